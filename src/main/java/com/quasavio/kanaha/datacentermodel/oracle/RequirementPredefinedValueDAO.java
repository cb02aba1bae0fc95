/*
 * Stores requirement predefined values, each a value string tied to a requirement name id, in the
 * requirement_predfn_value table. When AuditScope reports that table as auditable, each insert,
 * update and delete made here is also recorded in requirement_predfn_value_AUD. Reads share one
 * three-column select and the row mapper newRequirementPredefinedValue. Writes go through the
 * static insertEntity, updateEntity and deleteEntity, which the instance methods wrap. Each
 * audited write draws a fresh audit id from sq_audit_id and binds the audit row through
 * bindEntityAudit; for insert and update the audit row follows the change, while for delete it
 * comes before the removal.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.RequirementPredefinedValue;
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

/**
 * The purpose of this class is to interact with the persistence engine.
 */
public class RequirementPredefinedValueDAO implements
        com.quasavio.kanaha.datacentermodel.dao.RequirementPredefinedValueDAO {

    /**
     * Maps by position to match the three-column select used by every query here: id, requirement
     * name id, value. It is static because deleteEntity, itself static, reads rows through it.
     */
    public static RequirementPredefinedValue newRequirementPredefinedValue(ResultSet rset) throws SQLException {
        RequirementPredefinedValue newObject = new RequirementPredefinedValue();
        newObject.setId(rset.getInt(1));
        newObject.setRequirementNameId(rset.getInt(2));
        newObject.setValue(rset.getString(3));
        return newObject;
    }

    /**
     * Lists every value for one requirement name, ordered by the value text as the database
     * collates strings, so callers see a stable order.
     */
    private Collection findByRequirementNameId(Connection conn, boolean forUpdate, final int requirementNameId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.requirement_predfn_value_id, a1.requirement_name_id, a1.value",
                        "requirement_predfn_value a1", "a1.requirement_name_id = ?", "a1.value");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, requirementNameId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValue(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByRequirementNameId(Connection conn, final int requirementNameId) throws SQLException {
        return findByRequirementNameId(conn, false, requirementNameId);
    }

    /**
     * Fetches one value by id; findByPrimaryKey issues the same statement with the same binding.
     */
    private RequirementPredefinedValue findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (RequirementPredefinedValue) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.requirement_predfn_value_id, a1.requirement_name_id, a1.value",
                        "requirement_predfn_value a1", "a1.requirement_predfn_value_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValue(rset);
            }
        }.selectOne(forUpdate);
    }

    public RequirementPredefinedValue findById(Connection conn, final int id) throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * Returns every stored value with no sort column given.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.requirement_predfn_value_id, a1.requirement_name_id, a1.value",
                        "requirement_predfn_value a1", "", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValue(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    private RequirementPredefinedValue findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
            throws SQLException {
        return (RequirementPredefinedValue) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.requirement_predfn_value_id, a1.requirement_name_id, a1.value",
                        "requirement_predfn_value a1", "a1.requirement_predfn_value_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newRequirementPredefinedValue(rset);
            }
        }.selectOne(forUpdate);
    }

    public RequirementPredefinedValue findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds requirement_name_id, value and then id, an order that fits both the INSERT column list
     * and the UPDATE's SET-then-WHERE placeholders, so one binder serves both statements. Returns
     * 3, the number of placeholders it filled.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, RequirementPredefinedValue value)
            throws SQLException {
        stmt.setInt(1, value.getRequirementNameId());
        stmt.setString(2, value.getValue());
        stmt.setInt(3, id);
        return 3;
    }

    /**
     * The audit time is the current moment at binding, not a time taken from the entity, the user
     * name comes from AuditManager and the business context is a fixed text. Columns 6 to 8 copy
     * the entity, so the audit row holds the values the caller passed in.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId,
            RequirementPredefinedValue value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getRequirementNameId());
        stmt.setString(8, value.getValue());
    }

    /**
     * Writes the row with whatever id the value already holds and makes no sequence lookup, so the
     * id must be set first, as insert does.
     */
    public static void insertEntity(Connection conn, final RequirementPredefinedValue value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO requirement_predfn_value "
                        + "(requirement_name_id, value, requirement_predfn_value_id) " + "VALUES" + " (?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit step runs only after the data insert returns; if that insert throws, no audit
        // id is drawn and no audit row is written.
        if (AuditScope.isTableAuditable(conn, "requirement_predfn_value", 1)) {
            // Each audited change draws its own id from sq_audit_id, the same sequence
            // RequirementPredefinedValueAuditDAO.insert uses when given a negative audit id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO requirement_predfn_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_predfn_value_id, requirement_name_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A non-negative id is kept, so an object carrying 12 is stored as 12, while -1 takes the next
     * number from sq_requirement_predfn_value_id.
     */
    public int insert(Connection conn, final RequirementPredefinedValue value) throws SQLException {
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn,
                "sq_requirement_predfn_value_id");
        // The id is written back before insertEntity runs because insertEntity binds
        // value.getId(); it also leaves the caller's object carrying the stored id.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites the name id and value of the row whose id the value carries. The audit row then
     * records these new values, not the ones they replaced.
     */
    public static void updateEntity(Connection conn, final RequirementPredefinedValue value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE requirement_predfn_value "
                        + "SET requirement_name_id = ?, value = ? WHERE requirement_predfn_value_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // As with insert, the audit row is written only after the UPDATE statement has returned
        // without an exception.
        if (AuditScope.isTableAuditable(conn, "requirement_predfn_value", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO requirement_predfn_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_predfn_value_id, requirement_name_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, final RequirementPredefinedValue value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When the table is not auditable, no read is made and only the DELETE below runs.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "requirement_predfn_value", 1)) {
            // Read the row before deleting it so the audit record keeps its values
            RequirementPredefinedValue value = (RequirementPredefinedValue) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.requirement_predfn_value_id, a1.requirement_name_id, a1.value",
                            "requirement_predfn_value a1", "a1.requirement_predfn_value_id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newRequirementPredefinedValue(rset);
                }
            }.selectOne(false);
            // If no row has this id, no audit id is drawn and no audit row is written, yet the
            // DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO requirement_predfn_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_predfn_value_id, requirement_name_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // This DELETE runs whether or not auditing applies, and after any audit write, so an
        // exception from the audit read or insert stops the delete.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM requirement_predfn_value " + "WHERE requirement_predfn_value_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Entry point for the DAO interface; all of the work is done by the static deleteEntity.
     */
    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width:4
// End:
