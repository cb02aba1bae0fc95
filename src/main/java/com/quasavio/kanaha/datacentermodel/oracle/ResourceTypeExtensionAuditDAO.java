/*
 * Reads and writes rows of the resource_type_aud audit table, turning each row into a
 * ResourceTypeExtensionAudit by column position. FIELDS fixes the order of the eight selected
 * columns, newResourceTypeExtensionAudit reads them back by index, and bindResourceTypeExtension
 * binds the insert in that same order, so all three must change together. Each query builds an
 * anonymous SqlSelectStatementTemplate that supplies the SQL, the parameters and the row mapping.
 * Private overloads take a forUpdate flag, and every public finder passes false. Every finder
 * sorts newest audit_time first, and writes go through SqlUpdateStatementTemplate.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ResourceTypeExtensionAudit;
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

public class ResourceTypeExtensionAuditDAO {

    /**
     * Column order here is the contract for newResourceTypeExtensionAudit, which reads index 1 as
     * audit_id through index 8 as description. The rt prefix only resolves because every query
     * names the table as "resource_type_aud rt".
     */
    protected static final String FIELDS = " rt.audit_id "
    + ",rt.audit_time "
    + ",rt.audit_username "
    + ",rt.audit_business_context "
    + ",rt.audit_operation_type_id "
    + ",rt.id "
    + ",rt.name "
    + ",rt.description";

    /**
     * Reads columns by position, not by name, so it is correct only for a row selected with
     * FIELDS. Under JDBC, a SQL NULL in an int column comes back as 0.
     */
    protected ResourceTypeExtensionAudit newResourceTypeExtensionAudit(ResultSet rset) throws SQLException {
        ResourceTypeExtensionAudit newObject = new ResourceTypeExtensionAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setDescription(rset.getString(8));
        return newObject;
    }

    /**
     * Positions 1 to 8 follow the column list of the INSERT in insert. The audit id is passed
     * separately, not read from value, because insert may have drawn a fresh id that value does
     * not hold.
     */
    protected void bindResourceTypeExtension(PreparedStatement stmt, final int auditId, final ResourceTypeExtensionAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setString(8, value.getDescription());
    }

    public int insert(Connection conn, final ResourceTypeExtensionAudit value) throws SQLException {
        // A negative audit id means none is assigned yet, so one is drawn from the sq_audit_id
        // sequence; zero and above are kept. For example, -1 becomes the next sequence value and 7
        // stays 7. The new id is not written back into value.
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " INSERT INTO resource_type_aud ("
                + "    audit_id,"
                + "    audit_time,"
                + "    audit_username,"
                + "    audit_business_context,"
                + "    audit_operation_type_id,"
                + "    id,"
                + "    name,"
                + "    description" 
                + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)"; }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindResourceTypeExtension(stmt, auditId, value);
            }
        } .update();

        // Returns the id actually stored, which is the only way a caller learns a sequence-drawn
        // id.
        return auditId;
    }

    /**
     * Removes the audit rows whose audit_id equals the given id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " DELETE FROM resource_type_aud"
                + " WHERE audit_id = ?"; }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        } .update();
    }

    /**
     * Purges every audit row at or before endTime. The bound is inclusive, so a row stamped
     * exactly at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return
                " DELETE FROM resource_type_aud"
                + " WHERE audit_time <= ?"; }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        } .update();
    }

    /**
     * A null where clause leaves the select unfiltered, so this returns the whole audit table,
     * newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                FIELDS,
                "resource_type_aud rt",
                null,
                "rt.audit_time DESC"); }
            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newResourceTypeExtensionAudit(rset); 
            }
        } .select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Uses selectOne and casts the single mapped object. Only the public overload below, which
     * passes forUpdate as false, calls it.
     */
    private ResourceTypeExtensionAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
        ResourceTypeExtensionAudit result;
        result = (ResourceTypeExtensionAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                FIELDS,
                "resource_type_aud rt",
                "rt.audit_id = ?",
                "rt.audit_time DESC"); }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newResourceTypeExtensionAudit(rset); 
            }
        } .selectOne(forUpdate);
        return result;
    }

    public ResourceTypeExtensionAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. With startTime 10:00 and endTime 11:00, rows stamped 10:00 and
     * 11:00 are both returned.
     */
    private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                FIELDS,
                "resource_type_aud rt",
                "rt.audit_time >= ? AND rt.audit_time <= ?",
                "rt.audit_time DESC"); }
            // Index 1 binds the lower bound and index 2 the upper, following the placeholder order
            // in the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newResourceTypeExtensionAudit(rset); 
            }
        } .select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Returns audit rows stamped at or after startTime, with no upper limit.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                FIELDS,
                "resource_type_aud rt",
                "rt.audit_time >= ?",
                "rt.audit_time DESC"); }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newResourceTypeExtensionAudit(rset); 
            }
        } .select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns audit rows stamped at or before endTime, the same set that obsolete would delete for
     * that time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                FIELDS,
                "resource_type_aud rt",
                "rt.audit_time <= ?",
                "rt.audit_time DESC"); }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newResourceTypeExtensionAudit(rset); 
            }
        } .select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the username exactly through a bound parameter.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                FIELDS,
                "resource_type_aud rt",
                "rt.audit_username = ?",
                "rt.audit_time DESC"); }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newResourceTypeExtensionAudit(rset); 
            }
        } .select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }

    /**
     * Combines the exact username match with the inclusive time window of findByTime.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement(
                FIELDS,
                "resource_type_aud rt",
                "rt.audit_username = ? AND rt.audit_time >= ? AND rt.audit_time <= ?",
                "rt.audit_time DESC"); }
            // The username takes index 1, so the two dates move to indices 2 and 3. Reordering the
            // where clause means changing these indices as well.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException { 
                return newResourceTypeExtensionAudit(rset); 
            }
        } .select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
