/*
 * Persists service level agreement rows, each made of an sla id and an application id. When
 * auditing is enabled for the table, every insert, update and delete also writes a matching row to
 * the audit table. The static entity methods do the work, and the instance insert and delete wrap
 * them. One binder serves both insert and update. Delete reads the row first, so the audit row can
 * record its application id before the row is removed.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ServiceLevelAgreement;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Data access object for ServiceLevelAgreement class.
 *
 */
public class ServiceLevelAgreementDAO implements com.quasavio.kanaha.datacentermodel.dao.ServiceLevelAgreementDAO {

    /**
     * Maps a row whose first two columns are sla_id and then application_id, the order every
     * select in this class lists them. It is public and static, so other code can reuse it with a
     * matching select list.
     */
    public static ServiceLevelAgreement newServiceLevelAgreement(ResultSet rset)
            throws SQLException {
        ServiceLevelAgreement newObject = new ServiceLevelAgreement();

        int col = 1;

        newObject.setId(rset.getInt(col++));
        newObject.setApplicationId(rset.getInt(col++));

        return newObject;
    }

    /**
     * Fetches one agreement by sla_id through selectOne, with no ordering, and casts the
     * template's Object result.
     */
    private ServiceLevelAgreement findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        return (ServiceLevelAgreement) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.sla_id, a1.application_id",
                    "service_level_agreement a1",
                    "a1.sla_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreement(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public lookups pass false for forUpdate to their private overloads.
     */
    public ServiceLevelAgreement findByPrimaryKey(Connection conn, int id)
            throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Works like the primary-key lookup but filters on application_id, again through selectOne.
     */
    private ServiceLevelAgreement findByApplicationId(Connection conn, boolean forUpdate, final int applicationId)
            throws SQLException {
        return (ServiceLevelAgreement) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.sla_id, a1.application_id",
                    "service_level_agreement a1",
                    "a1.application_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, applicationId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newServiceLevelAgreement(rset);
            }
        }.selectOne(forUpdate);
    }

    public ServiceLevelAgreement findByApplicationId(Connection conn, int applicationId)
            throws SQLException {
        return findByApplicationId(conn, false, applicationId);
    }


    /**
     * Binds application_id at position 1 and id at position 2. This order fits both the INSERT
     * column list (application_id, sla_id) and the UPDATE "SET application_id = ? WHERE sla_id =
     * ?", so one binder serves both. It returns the number of bound parameters: col ends at 3 and
     * is decremented to 2.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ServiceLevelAgreement value) throws SQLException {
        int col = 1;

        stmt.setInt(col++, value.getApplicationId());
        stmt.setInt(col++, id);
        return --col;
    }

    /**
     * Binds the seven audit columns in the order of the audit INSERT. The time is taken at the
     * moment of binding, the user name comes from AuditManager, and the business context is fixed
     * text. sla_id and application_id are copied from value, so the audit row records the state
     * that was written or removed.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ServiceLevelAgreement value) throws SQLException {
        int col = 1;

        stmt.setInt(col++, auditOperationId);
        SqlStatementHelper.setDate(stmt, col++, new java.util.Date());
        stmt.setString(col++, AuditManager.getAuditUserName());
        stmt.setString(col++, "No business context");
        stmt.setInt(col++, auditOperationTypeId);
        stmt.setInt(col++, value.getId());
        stmt.setInt(col++, value.getApplicationId());
     }

    /**
     * Inserts the row using value's id exactly as given, with no sequence draw here, unlike
     * insert. If auditing is enabled for the table, it then adds an INSERT-type audit row after
     * the entity insert's update() has returned.
     */
    public static void insertEntity(Connection conn, final ServiceLevelAgreement value)  throws SQLException {
        // Write the entity to the database
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO service_level_agreement" +
                        " (application_id, sla_id)" +
                        " VALUES (?, ?)";
             }

             protected void bindParams(PreparedStatement stmt) throws SQLException {
                 bindEntity(stmt, value.getId(), value);
             }
        }.update();

        // Write the associated audit data to the audit table if auditing is enabled
        if (AuditScope.isTableAuditable(conn, "service_level_agreement", 1)) {
            // The audit id is drawn only inside the auditing branch, so no sq_audit_id values are
            // used when auditing is off.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO service_level_agreement_AUD" +
                            " (audit_id, audit_time, audit_username, " +
                            "audit_business_context, audit_operation_type_id, sla_id, application_id)" +
                            " VALUES" +
                            " (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Insert a new instance in the database.
     *
     * @param conn        the connection to the database.
     * @param value       the ServiceLevelAgreement instance to be inserted in the database
     */
    public int insert(Connection conn, ServiceLevelAgreement value)
            throws SQLException {
        // A non-negative id is kept, 0 included, and a negative one draws from sq_object_id. setId
        // is required because insertEntity and both binders read the id back from value.
        int id = (value.getId()>=0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);

        insertEntity(conn, value);

        return id;
   }

    /**
     * Sets application_id on the row whose sla_id is value's id, then writes an UPDATE-type audit
     * row. That audit row holds the new application_id, because it is bound from value.
     */
    public static void updateEntity(Connection conn, final ServiceLevelAgreement value) throws SQLException {
        // Update the entity in the database
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE service_level_agreement SET" +
                        " application_id = ?" +
                        " WHERE sla_id = ?";
             }

             protected void bindParams(PreparedStatement stmt) throws SQLException {
                 ServiceLevelAgreementDAO.bindEntity(stmt, value.getId(), value);
             }
        }.update();

        // Write the associated audit data to the audit table if auditing is enabled
        if (AuditScope.isTableAuditable(conn, "service_level_agreement", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO service_level_agreement_AUD" +
                            " (audit_id, audit_time, audit_username, " +
                            "audit_business_context, audit_operation_type_id, sla_id, application_id)" +
                            " VALUES" +
                            " (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * When auditing is on, the current row is read before the DELETE so its application_id can be
     * copied into the audit row; after the delete it could no longer be read. The delete runs
     * whether or not auditing is enabled.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // Write the associated audit data to the audit table if auditing is enabled
        if (AuditScope.isTableAuditable(conn, "service_level_agreement", 1)) {
        	final ServiceLevelAgreement value = (ServiceLevelAgreement) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.sla_id, a1.application_id",
                        "service_level_agreement a1",
                        "a1.sla_id = ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newServiceLevelAgreement(rset);
                }
            }.selectOne(false);

             // A DELETE audit row is written only when the lookup returned an object. Otherwise
             // only the delete below runs.
             if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO service_level_agreement_AUD" +
                                " (audit_id, audit_time, audit_username, " +
                                "audit_business_context, audit_operation_type_id, sla_id, application_id)" +
                                " VALUES" +
                                " (?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // Delete the entity
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM service_level_agreement WHERE sla_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

    }

    /**
     * Delete the ServiceLevelAgreement instance with the specified id
     *
     * @param conn      the connection to the data store
     */
     public void delete(Connection conn, int id) throws SQLException {
        // Instance entry point for the interface; all the work, including auditing, happens in the
        // static deleteEntity.
        deleteEntity(conn, id);
    }

}
