/*
 * Stores SNMP credentials across two tables joined on id. credentials_pep supplies
 * credentials_type_id, pep_id and search_key, and credentials_snmp holds the encrypted community
 * string. Rows in credentials_pep are written and removed through UserCredentialsDAO. Every read
 * joins both tables and builds an SNMPCredentials through newSNMPCredentials. Writes follow a
 * fixed order: insert writes the superclass row before the SNMP row, delete removes the SNMP row
 * before the superclass row, and update changes the superclass row first. When AuditScope reports
 * credentials_snmp as auditable, each insert, update and delete also appends a row to
 * credentials_snmp_AUD. That row uses the same seven-column layout that SNMPCredentialsAuditDAO
 * reads.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.util.CryptoUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SNMPCredentialsDAO implements
        com.quasavio.kanaha.datacentermodel.dao.SNMPCredentialsDAO {

    /**
     * creates a new `SNMPCredentials' object and populates with results from
     * ResultSet.
     */
    public static SNMPCredentials newSNMPCredentials(ResultSet rset) throws SQLException {
        // Positions 1 to 5 follow the select list repeated in every query here: a1.id,
        // a2.credentials_type_id, a2.pep_id, a2.search_key, a1.community. Changing that list in
        // one query without the others breaks this reader.
        SNMPCredentials newObject = new SNMPCredentials();
        newObject.setId(rset.getInt(1));
        newObject.setCredentialsTypeId(rset.getInt(2));
        newObject.setProtocolEndPointId(rset.getInt(3));
        newObject.setSearchKey(rset.getString(4));
        // The stored community is encrypted, so it is decrypted before the object is handed out.
        newObject.setCommunity(CryptoUtils.dbDecrypt(rset.getString(5)));
        return newObject;
    }

    /**
     * Return one SNMPCredentials object.
     */
    private SNMPCredentials findById(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        // The comma join with a1.id = a2.id finds a credential only when both its credentials_snmp
        // row and its credentials_pep row exist.
        return (SNMPCredentials) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.community",
                        "credentials_snmp a1, credentials_pep a2", "a1.id = ? AND a1.id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentials(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Return one SNMPCredentials object.
     */
    public SNMPCredentials findById(Connection conn, final int id) throws SQLException {
        // forUpdate is always false through this public entry point.
        return findById(conn, false, id);
    }

    /**
     * Return all SNMPCredentials objects.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Only the join condition filters, so every credential that has both rows is
                // returned. There is no order clause, so the row order is left to the database.
                return new SqlStatement(
                        "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.community",
                        "credentials_snmp a1, credentials_pep a2", "a1.id = a2.id", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentials(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Return all SNMPCredentials objects.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Return objects from/on a specific pep.
     */
    private Collection findByProtocolEndPoint(Connection conn, boolean forUpdate,
            final int protocolEndPointId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Adds a filter on a2.pep_id, returning every SNMP credential attached to that
                // protocol end point.
                return new SqlStatement(
                        "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.community",
                        "credentials_snmp a1, credentials_pep a2",
                        "a1.id = a2.id AND a2.pep_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, protocolEndPointId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentials(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByProtocolEndPoint(Connection conn, final int protocolEndPointId)
            throws SQLException {
        return findByProtocolEndPoint(conn, false, protocolEndPointId);
    }

    /**
     * Return one SNMPCredentials object.
     */
    private SNMPCredentials findByProtocolEndPointAndSearchKey(Connection conn,
            boolean forUpdate, final int protocolEndPointId, final String searchKey)
            throws SQLException {
        return (SNMPCredentials) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // Both the end point and the search key must match. The result goes through
                // selectOne, so a single object or nothing comes back.
                return new SqlStatement(
                        "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.community",
                        "credentials_snmp a1, credentials_pep a2",
                        "a1.id = a2.id AND (a2.pep_id = ? AND a2.search_key = ?)", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, protocolEndPointId);
                stmt.setString(2, searchKey);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentials(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Return one SNMPCredentials object.
     */
    public SNMPCredentials findByProtocolEndPointAndSearchKey(Connection conn,
            final int protocolEndPointId, final String searchKey) throws SQLException {
        return findByProtocolEndPointAndSearchKey(conn, false, protocolEndPointId, searchKey);
    }

    /**
     * Return one SNMPCredentials object.
     */
    private SNMPCredentials findByProtocolEndPointAndCommunity(Connection conn,
            boolean forUpdate, final int protocolEndPointId, final String community)
            throws SQLException {
        return (SNMPCredentials) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // a1.community holds encrypted text, so the comparison is made against an
                // encrypted argument, not against the plain string.
                return new SqlStatement(
                        "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.community",
                        "credentials_snmp a1, credentials_pep a2",
                        "a1.id = a2.id AND (a2.pep_id = ? AND a1.community = ?)", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, protocolEndPointId);
                // The match succeeds only when dbEncrypt gives the same text for the same input
                // each time, because the database compares the stored encrypted strings directly.
                stmt.setString(2, CryptoUtils.dbEncrypt(community));
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentials(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Return one SNMPCredentials object.
     */
    public SNMPCredentials findByProtocolEndPointAndCommunity(Connection conn,
            final int protocolEndPointId, final String community) throws SQLException {
        return findByProtocolEndPointAndCommunity(conn, false, protocolEndPointId, community);
    }

    /**
     * Return one SNMPCredentials object.
     */
    private SNMPCredentials findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        return (SNMPCredentials) new SqlSelectStatementTemplate(conn) {

            protected SqlStatement getSql() {
                // The query is the same one findById uses.
                return new SqlStatement(
                        "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.community",
                        "credentials_snmp a1, credentials_pep a2", "a1.id = ? AND a1.id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSNMPCredentials(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Return one SNMPCredentials object.
     */
    public SNMPCredentials findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Sets query's parameters according to the fields of SNMPCredentials
     * object. Returns the index of the last bound parameter.
     */
    protected static int bindEntity(PreparedStatement stmt, final int id,
            SNMPCredentials value) throws SQLException {
        // The binding order is community, then id. That order fits both statements that call this
        // method: INSERT (community, id) VALUES (?, ?) and UPDATE ... SET community = ? WHERE id =
        // ?.
        int index = 1;
        stmt.setString(index++, CryptoUtils.dbEncrypt(value.getCommunity()));
        stmt.setInt(index++, id);
        // After the two post-increments index is 3, so 2 is returned: the position of the last
        // parameter bound.
        return index - 1;
    }

    /**
     * Sets query's parameters according to the fields of SNMPCredentials
     * object.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId,
            final int auditOperationId, SNMPCredentials value) throws SQLException {

        // Seven parameters, in the column order of the credentials_snmp_AUD inserts: audit id,
        // time, user, business context, operation type, credential id and community.
        int index = 1;
        stmt.setInt(index++, auditOperationId);
        // The audit time is the moment of binding, not a value taken from the credential.
        SqlStatementHelper.setDate(stmt, index++, new Date());
        // The user name comes from AuditManager, and the business context is always the same fixed
        // text.
        stmt.setString(index++, AuditManager.getAuditUserName());
        stmt.setString(index++, "No business context");
        stmt.setInt(index++, auditOperationTypeId);
        stmt.setInt(index++, value.getId());
        // The community is stored encrypted here too, matching SNMPCredentialsAuditDAO, which
        // decrypts column 7.
        stmt.setString(index++, CryptoUtils.dbEncrypt(value.getCommunity()));
    }

    /**
     * Insert a tuple into the database. This method will also insert tuples
     * into superclass table first.
     */
    public static void insertEntity(Connection conn, final SNMPCredentials value)
            throws SQLException {

        // The superclass row is written first, keyed by value.getId(). The id must therefore
        // already be set, which insert() ensures before calling here.
        UserCredentialsDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "INSERT INTO credentials_snmp (community, id)"
                        + " VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The credential's own id is passed as the id parameter, so both rows share it.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // insert into audit table
        if (AuditScope.isTableAuditable(conn, "credentials_snmp", 1)) {
            // A new audit id is drawn from sq_audit_id only when an audit row will actually be
            // written.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO credentials_snmp_AUD (audit_id, audit_time, audit_username,"
                            + " audit_business_context, audit_operation_type_id,"
                            + " id, community)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The entry is tagged with the INSERT operation type, and the values bound are
                    // the ones just inserted.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Insert a tuple into the database. This method will also insert tuples
     * into superclass table first.
     */
    public int insert(Connection conn, SNMPCredentials value) throws SQLException {

        // The same rule applies as for audit ids: an id of 0 or above is kept, and a negative id
        // such as -1 draws the next value from sq_credentials.
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_credentials"));
        // The id is written back before insertEntity runs, because insertEntity and bindEntity
        // read it from value and not from a parameter.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * updates values of SNMPCredentials from the database. This method will
     * also update tuples from the superclass table.
     */
    public static void updateEntity(Connection conn, final SNMPCredentials value)
            throws SQLException {

        // The superclass row is updated first, then the SNMP row. If no credentials_snmp row has
        // this id, the UPDATE matches nothing.
        UserCredentialsDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "UPDATE credentials_snmp SET community = ? WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // insert into audit table
        if (AuditScope.isTableAuditable(conn, "credentials_snmp", 1)) {
            // The audit row records the new values, because they are bound from value after the
            // update.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

                protected String getSql() {
                    return "INSERT INTO credentials_snmp_AUD (audit_id, audit_time, audit_username,"
                            + " audit_business_context, audit_operation_type_id,"
                            + " id, community)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // The entry is tagged with the UPDATE operation type.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * updates values of SNMPCredentials from the database. This method will
     * also update tuples from the superclass table.
     */
    public void update(Connection conn, SNMPCredentials value) throws SQLException {
        // All the work, including auditing, happens in the static updateEntity.
        updateEntity(conn, value);
    }

    /**
     * Fills in field values of an object and deletes the tuple from database.
     * This method will also delete tuples from superclass table.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // selecting record before deletion to insert in to audit table.
        if (AuditScope.isTableAuditable(conn, "credentials_snmp", 1)) {
            // The row is read before the delete so the audit entry can record the community as
            // stored. The read uses selectOne(false), so it takes no update lock.
            SNMPCredentials value = (SNMPCredentials) new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.id, a2.credentials_type_id, a2.pep_id, a2.search_key, a1.community",
                            "credentials_snmp a1, credentials_pep a2", "a1.id = ? AND a1.id = a2.id", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSNMPCredentials(rset);
                }
            }.selectOne(false);

            // if the record we tried to select does not exist in database
            // we should just do nothing - just do the deletion
            if (value != null) {
                // An audit id is drawn only when the row was found, so deleting a missing id
                // writes no audit entry.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {

                    protected String getSql() {
                        return "INSERT INTO credentials_snmp_AUD (audit_id, audit_time, audit_username,"
                                + " audit_business_context, audit_operation_type_id,"
                                + " id, community)"
                                + " VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        // The entry is tagged with DELETE and carries the values read just before
                        // removal.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId,
                                value);
                    }
                }.update();
            }
        }
        // The SNMP row is removed before the superclass row, the reverse of the order in
        // insertEntity.
        new SqlUpdateStatementTemplate(conn) {

            protected String getSql() {
                return "DELETE FROM credentials_snmp WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

        // The superclass row goes last, through UserCredentialsDAO.
        UserCredentialsDAO.deleteEntity(conn, id);
    }

    /**
     * Fills in field values of an object and deletes the tuple from database.
     * This method will also delete tuples from superclass table.
     */
    public void delete(Connection conn, int id) throws SQLException {
        // Auditing and the deletion of both rows happen in the static deleteEntity.
        deleteEntity(conn, id);
    }

}
