/*
 * Reads and writes rows of the template_property_value_aud table, each a snapshot of a template
 * property value plus who changed it, when, and the operation type. Every query goes through an
 * anonymous SqlSelectStatementTemplate or SqlUpdateStatementTemplate that supplies the SQL and
 * binds the parameters. For selects, each row is turned into an object by
 * newTemplatePropertyValueAudit. All reads select the FIELDS columns from the table aliased tpv
 * and order by audit_time, newest first, and each public finder delegates to a private overload
 * with forUpdate set to false. Writes cover inserting one audit row, deleting by audit id, and
 * purging rows up to a cutoff time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TemplatePropertyValueAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class TemplatePropertyValueAuditDAO {
    /**
     * Column order here is the contract with newTemplatePropertyValueAudit, which reads by
     * position 1 to 9, so adding, removing or reordering a column means changing both. The tpv
     * prefix only resolves because every query in this class names the table with that alias.
     */
    protected static final String FIELDS = " tpv.audit_id ," +
                "tpv.audit_time ," +
                "tpv.audit_username ," +
                "tpv.audit_business_context ," +
                "tpv.audit_operation_type_id ," +
                "tpv.template_property_value_id ," +
                "tpv.value ," +
                "tpv.is_default ," +
                "tpv.template_property_id";

    /**
     * Builds one audit object from the current row by column position, so the result set must have
     * been produced from FIELDS. The default flag and the template property id are read through
     * SqlStatementHelper; the id lands in an Integer setter, unlike the int columns read with
     * getInt.
     */
    protected TemplatePropertyValueAudit newTemplatePropertyValueAudit(ResultSet rset) throws SQLException {
        final TemplatePropertyValueAudit newObject = new TemplatePropertyValueAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setValue(rset.getString(7));
        newObject.setDefaultValue(SqlStatementHelper.getBoolean(rset, 8));
        newObject.setTemplatePropertyId(SqlStatementHelper.getInteger(rset, 9));
        return newObject;
    }

    /**
     * Bind all the TemplatePropertyValue values
     */
    protected void bindTemplatePropertyValue(final PreparedStatement stmt, final int auditId, final TemplatePropertyValueAudit value) throws SQLException {
        // The audit id is bound from the parameter rather than from value, so the id that insert
        // settled on, possibly fresh from the sequence, is what gets stored. Positions 1 to 9
        // follow the column list of the INSERT in insert.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getValue());
        SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultValue());
        SqlStatementHelper.setInteger(stmt, 9, value.getTemplatePropertyId());
    }

    /** insert a TemplatePropertyValueAudit object
     */
    public int insert(final Connection conn, final TemplatePropertyValueAudit value) throws SQLException {
        // A non-negative audit id on the object is kept as is, so 0 is used verbatim, and any
        // negative id draws the next value from sq_audit_id. Example: auditId 7 inserts row 7,
        // while auditId -1 inserts whatever the sequence returns, say 1200. The object itself is
        // not given the new id, so callers must use the returned value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO template_property_value_aud (" + 
                    "    audit_id," + 
                    "    audit_time," + 
                    "    audit_username," + 
                    "    audit_business_context," + 
                    "    audit_operation_type_id," + 
                    "    template_property_value_id," + 
                    "    value," + 
                    "    is_default," + 
                    "    template_property_id" + 
                    " ) VALUES (" + 
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?" + 
                    ")";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindTemplatePropertyValue(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /** delete a TemplatePropertyValueAudit object
     */
    public void delete(final Connection conn, final int auditId) throws SQLException {

        // Removes the rows whose audit_id equals the given id; the count returned by update() is
        // not looked at, so a missing id passes silently.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM template_property_value_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row with audit_time at or before endTime, inclusive, so a cutoff equal to
     * a row's timestamp deletes that row too.
     */
    public void obsolete(final Connection conn, final Date endTime) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM template_property_value_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * The WHERE part is null, so every audit row is returned, newest first; the forUpdate flag is
     * handed to the template's select unchanged.
     */
    private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "template_property_value_aud tpv",
                    null,
                    "tpv.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValueAudit(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * find all TemplatePropertyValueAudit objects
     */
    public Collection findAll(final Connection conn) throws SQLException {
		// Every public reader in this class passes false for forUpdate.
		return findAll(conn, false);
	}

    private TemplatePropertyValueAudit findByAuditId(final Connection conn, final boolean forUpdate, final int auditId) throws SQLException {

        // The cast relies on getValueObject building a TemplatePropertyValueAudit, and selectOne
        // is used because audit_id is looked up as a single key.
        return (TemplatePropertyValueAudit)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,
                    "template_property_value_aud tpv",
                    "tpv.audit_id = ?",
                    "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValueAudit(rset);
            }
        }.selectOne(forUpdate);
    }
    
    /**
     * find TemplatePropertyValueAudit objects given the primary key
     */
    public TemplatePropertyValueAudit findByAuditId(final Connection conn, final int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

    private Collection findByTime(final Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped
                // exactly 10:00 and 11:00 are returned, newest first. Bind order must match the
                // placeholders, with start at 1 and end at 2.
                return new SqlStatement(FIELDS,
                    "template_property_value_aud tpv",
                    "tpv.audit_time >= ? AND tpv.audit_time <= ?",
                    "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValueAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByTime(final Connection conn, final Date startTime, final Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

    private Collection findByStartTime(final Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Open-ended range: every row from startTime onward, inclusive.
                return new SqlStatement(FIELDS,
                    "template_property_value_aud tpv",
                    "tpv.audit_time >= ?",
                    "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValueAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByStartTime(final Connection conn, final Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

    private Collection findByEndTime(final Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Every row up to and including endTime, which is the same set that obsolete would
                // delete for the same cutoff.
                return new SqlStatement(FIELDS,
                    "template_property_value_aud tpv",
                    "tpv.audit_time <= ?",
                    "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValueAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByEndTime(final Connection conn, final Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

    private Collection findByUserName(final Connection conn, final boolean forUpdate, final String username) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Equality match on audit_username, with the string bound as given.
                return new SqlStatement(FIELDS,
                    "template_property_value_aud tpv",
                    "tpv.audit_username = ?",
                    "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValueAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByUserName(final Connection conn, final String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

    private Collection findByUserNameAndTime(final Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Three placeholders are bound in the order username, start, end, and the time
                // window is inclusive at both ends as in findByTime.
                return new SqlStatement(FIELDS,
                    "template_property_value_aud tpv",
                    "tpv.audit_username = ?"
                    		+ " AND tpv.audit_time >= ?"
                			+ " AND tpv.audit_time <= ?",
                    "tpv.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValueAudit(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findByUserNameAndTime(final Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
