/*
 * Reads and writes rows of the srt_definition_aud audit table over a caller-supplied JDBC
 * Connection, converting each row to and from an SRTDefinitionAudit. Every select uses the same
 * fourteen-column list, so newSRTDefinitionAudit can read results by position, and insert binds
 * that same order through bindSRTDefinition. Each operation is an anonymous
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate subclass that supplies the SQL, binds
 * the parameters and, for selects, maps each row. The public finders delegate to private overloads
 * with forUpdate set to false, and every finder orders results newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionAudit;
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

public class SRTDefinitionAuditDAO {

    /**
     * Column order here is the contract for newSRTDefinitionAudit (positions 1 to 14) and matches
     * the insert column list, so adding or reordering a column means changing all three together.
     * Names are prefixed with the alias srt_definition, which is why every finder gives the table
     * that alias in its FROM clause.
     */
    protected static final String FIELDS =
        " srt_definition.audit_id "+
        ",srt_definition.audit_time "+
        ",srt_definition.audit_username "+
        ",srt_definition.audit_business_context "+
        ",srt_definition.audit_operation_type_id "+
        ",srt_definition.srt_definition_id "+
        ",srt_definition.name "+
        ",srt_definition.description "+
        ",srt_definition.software_resource_type_id "+
        ",srt_definition.resource_device_model_id "+
        ",srt_definition.parent_srt_definition_id "+
        ",srt_definition.multiplicity_type_id "+
        ",srt_definition.software_configuration_type_id "+
        ",srt_definition.is_selected";

    /**
     * Reads the current row by column index, not by name, so it depends on FIELDS order. Plain
     * rset.getInt yields 0 for an SQL NULL, so only columns 10, 11 and 14 go through
     * SqlStatementHelper instead of the raw getters.
     */
    protected SRTDefinitionAudit newSRTDefinitionAudit(ResultSet rset) throws SQLException {
        SRTDefinitionAudit newObject = new SRTDefinitionAudit();
        
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setDescription(rset.getString(8));
        newObject.setSoftwareResourceType(rset.getInt(9));
        newObject.setResourceDeviceModelId(SqlStatementHelper.getInteger(rset, 10));
        newObject.setParentSRTDefinitionId(SqlStatementHelper.getInteger(rset, 11));
        newObject.setMultiplicityType(rset.getInt(12));
        newObject.setSoftwareConfigurationType(rset.getInt(13));
        newObject.setSelected(SqlStatementHelper.getBoolean(rset, 14));

        return newObject;
    }

    /**
     * Binds the fourteen insert parameters in the same order as the INSERT column list. The audit
     * id is taken as an argument rather than from value, because insert may have just drawn a new
     * one from the sequence.
     */
    protected void bindSRTDefinition(PreparedStatement stmt, int auditId, SRTDefinitionAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setString(8, value.getDescription());
        stmt.setInt(9, value.getSoftwareResourceType());
        SqlStatementHelper.setInteger(stmt, 10, value.getResourceDeviceModelId());
        SqlStatementHelper.setInteger(stmt, 11, value.getParentSRTDefinitionId());
        stmt.setInt(12, value.getMultiplicityType());
        stmt.setInt(13, value.getSoftwareConfigurationType());
        SqlStatementHelper.setBoolean(stmt, 14, value.isSelected());
    }

    public int insert(Connection conn, SRTDefinitionAudit value) throws SQLException {
        // A negative audit id on the value means none is assigned yet, so one is fetched from the
        // sq_audit_id sequence; for example -1 triggers a fetch, while 0 or 42 are inserted as
        // given.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous template below can only capture final locals, hence this final copy of the
        // parameter.
        final SRTDefinitionAudit finalValue = value;

        // Insert this object into the database
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO srt_definition_aud"+
                    " ("+
                    "    audit_id,"+
                    "    audit_time,"+
                    "    audit_username,"+
                    "    audit_business_context,"+
                    "    audit_operation_type_id,"+
                    "    srt_definition_id,"+
                    "    name,"+
                    "    description,"+
                    "    software_resource_type_id,"+
                    "    resource_device_model_id,"+
                    "    parent_srt_definition_id,"+
                    "    multiplicity_type_id,"+
                    "    software_configuration_type_id,"+
                    "    is_selected"+
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Uses the resolved auditId, not value.getAuditId(), so a sequence-generated id is
                // what gets stored.
                bindSRTDefinition(stmt, auditId, finalValue);
            }
        }.update();

        // Returns the id actually written; the passed value object is not updated with it, so
        // callers that need the generated id must take it from here.
        return auditId;
    }

    /**
     * Removes the row with the given audit id; if no row has that id the DELETE simply affects
     * nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM srt_definition_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * To discard obsolete audit data up until the specified time.
     */
    public void obsolete(Connection conn, final Date endTime)
    throws SQLException {
        // The bound is inclusive: rows stamped exactly at endTime are deleted too. It uses the
        // same condition as findByEndTime, so findByEndTime with the same date lists exactly what
        // this would remove.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM srt_definition_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * Passes null as the WHERE part, so the whole audit table is read in one collection.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "srt_definition_aud srt_definition",
                    null,
                    "srt_definition.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public read-only entry point; never asks the template to select for update.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne and casts its Object result to SRTDefinitionAudit, relying on
     * newSRTDefinitionAudit being the row mapper.
     */
    private SRTDefinitionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        return (SRTDefinitionAudit)
        new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "srt_definition_aud srt_definition",
                    "srt_definition.audit_id = ?",
                    "srt_definition.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Read-only lookup of a single audit row by its id.
     */
    public SRTDefinitionAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped exactly
     * 10:00 or 11:00 are returned. A startTime later than endTime matches no rows.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "srt_definition_aud srt_definition",
                    "srt_definition.audit_time >= ? AND srt_definition.audit_time <= ?",
                    "srt_definition.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                // Parameter indexes follow the order of the placeholders in the WHERE clause,
                // start bound first.
                SqlStatementHelper.setDate(stmt, 2, endTime);            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the inclusive time-range query.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Open-ended range: returns every row at or after startTime, inclusive.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "srt_definition_aud srt_definition",
                    "srt_definition.audit_time >= ?",
                    "srt_definition.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the start-time query.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Open-ended range: returns every row at or before endTime, inclusive, the same set obsolete
     * would delete for that date.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "srt_definition_aud srt_definition",
                    "srt_definition.audit_time <= ?",
                    "srt_definition.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the end-time query.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Exact equality match on audit_username; under SQL comparison rules a null username matches
     * no rows, even rows whose username is NULL.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "srt_definition_aud srt_definition",
                    "srt_definition.audit_username = ?",
                    "srt_definition.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the username query.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the username match with the inclusive time range; all three conditions must hold
     * for a row to be returned.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    FIELDS,
                    "srt_definition_aud srt_definition",
                    "srt_definition.audit_username = ? AND srt_definition.audit_time >= ? AND srt_definition.audit_time <= ?",
                    "srt_definition.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Binding order mirrors the WHERE clause: username at 1, start bound at 2, end
                // bound at 3.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSRTDefinitionAudit(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the combined username and time-range query.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
