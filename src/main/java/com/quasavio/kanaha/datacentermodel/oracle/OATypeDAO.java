/*
 * Implements the OATypeDAO interface for the oa_type table, with finders by id, name, class name
 * or all rows, and insert, update and delete operations that also write audit rows. The public
 * instance methods delegate to the static insertEntity, updateEntity and deleteEntity. Each of
 * these runs the data change and, when AuditScope.isTableAuditable passes for oa_type, adds a row
 * to oa_type_AUD. That audit row carries a fresh id from sq_audit_id, the current time, the
 * AuditManager user name and an operation type. Every select lists id, name, oa_class_name and
 * description in that order, so newOAType can read them by position.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.OAType;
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

public class OATypeDAO implements com.quasavio.kanaha.datacentermodel.dao.OATypeDAO {
    /**
     * Builds an OAType from positions 1 to 4 of the current row. Being public and static, it can
     * be called without a DAO instance, as long as the columns come in the same order.
     */
    public static OAType newOAType(ResultSet rset) throws SQLException {
        OAType newObject = new OAType();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setOaClassName(rset.getString(3));
        newObject.setDescription(rset.getString(4));
        return newObject;
    }

    /**
     * Fetches the row with the given id through selectOne and casts it to OAType. No ordering is
     * passed.
     */
    private OAType findByPrimaryKey(Connection conn, boolean forUpdate,
            final int id) throws SQLException {
        return (OAType) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.id, a1.name, a1.oa_class_name, a1.description",
                        "oa_type a1", "a1.id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAType(rset);
            }
        }.selectOne(forUpdate);
    }

    public OAType findByPrimaryKey(Connection conn, int id) throws SQLException {
        return this.findByPrimaryKey(conn, false, id);
    }

    /**
     * Runs the same lookup keyed on name. This code does not check that names are unique, so when
     * several rows match, the result is whatever selectOne returns.
     */
    private OAType findByName(Connection conn, boolean forUpdate,
            final String name) throws SQLException {
        return (OAType) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.id, a1.name, a1.oa_class_name, a1.description",
                        "oa_type a1", "a1.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAType(rset);
            }
        }.selectOne(forUpdate);
    }

    public OAType findByName(Connection conn, String name) throws SQLException {
        return this.findByName(conn, false, name);
    }
    
    /**
     * Runs the same single-row lookup keyed on oa_class_name.
     */
    private OAType findByOaClassName(Connection conn, boolean forUpdate,
            final String oaClassName) throws SQLException {
    	return (OAType) new SqlSelectStatementTemplate(conn) {
    		protected SqlStatement getSql() {
    			return new SqlStatement(
                        "a1.id, a1.name, a1.oa_class_name, a1.description",
    					"oa_type a1", "a1.oa_class_name = ?", null);
    		}

    		protected void bindParams(PreparedStatement stmt)
    				throws SQLException {
    			stmt.setString(1, oaClassName);
    		}

    		protected Object getValueObject(ResultSet rset) throws SQLException {
    			return newOAType(rset);
    		}
    	}.selectOne(forUpdate);
    }

    public OAType findByOaClassName(Connection conn, String oaClassName) throws SQLException {
    	return this.findByOaClassName(conn, false, oaClassName);
    }

    
    /**
     * Lists every row ordered by id. Here the condition is an empty string, whereas the other
     * finders pass null.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.id, a1.name, a1.oa_class_name, a1.description",
                        "oa_type a1", "", "a1.id");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newOAType(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds name, class name and description to positions 1 to 3 and id to position 4. This order
     * suits both statements that use it: the INSERT lists id last, and the UPDATE has three SET
     * placeholders followed by WHERE id = ?. Returns 4, the number of parameters bound, which the
     * callers here ignore.
     */
    protected static int bindEntity(PreparedStatement stmt, int id,
            OAType value) throws SQLException {
        stmt.setString(1, value.getName());
        stmt.setString(2, value.getOaClassName());
        stmt.setString(3, value.getDescription());
        stmt.setInt(4, id);
        return 4;
    }

    /**
     * Fills the nine audit placeholders in this order: the audit id, a timestamp taken at call
     * time rather than from value, the user from AuditManager.getAuditUserName, a fixed business
     * context text, the operation type id, and then the four entity fields.
     */
    protected static void bindEntityAudit(final PreparedStatement stmt,
            int auditOperationTypeId, int auditOperationId, OAType value)
            throws SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setString(8, value.getOaClassName());
        stmt.setString(9, value.getDescription());
    }

    /**
     * Inserts value under the id it already carries, so the caller must have assigned one
     * beforehand, as insert does.
     */
    public static void insertEntity(Connection conn, final OAType value)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO oa_type (name, oa_class_name, description, id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written after the data row, so if the data INSERT throws, no audit row
        // is written.
        if (AuditScope.isTableAuditable(conn, "oa_type", 1)) {
            // The audit id is drawn only inside the check, so inserts into a table that is not
            // audited consume no sq_audit_id values.
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO oa_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, oa_class_name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A non-negative id is kept, 0 included. A negative one such as -1 is replaced by the next
     * value for sq_oatype_id. The id is written back into value before insertEntity runs, because
     * both the data row and the audit row read value.getId().
     */
    public int insert(Connection conn, OAType value) throws SQLException {
        final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_oatype_id");
        value.setId(id);
    	OATypeDAO.insertEntity(conn, value);
        return id;
    }

    /**
     * Updates name, class name and description on the row matching value's id, then writes an
     * audit row with the UPDATE type. The audit row records the values passed in, not a fresh read
     * of the stored row.
     */
    public static void updateEntity(Connection conn, final OAType value)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE oa_type SET name = ?, oa_class_name = ?, description = ? WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        if (AuditScope.isTableAuditable(conn, "oa_type", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,
                    "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO oa_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, oa_class_name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
                            auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Delegates to the static updateEntity, which also writes the audit row.
     */
    public void update(Connection conn, OAType value) throws SQLException {
    	OATypeDAO.updateEntity(conn, value);
    }

    /**
     * Order matters here. When auditing applies, the row is read before it is deleted so that the
     * audit row can record the values being removed; a read after the delete would find nothing.
     * If no row has this id, no audit row is written, but the DELETE still runs.
     */
    public static void deleteEntity(Connection conn, final int id)
            throws SQLException {
        if (AuditScope.isTableAuditable(conn, "oa_type", 1)) {
            OAType value = (OAType) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                            "a1.id, a1.name, a1.oa_class_name, a1.description",
                            "oa_type a1", "a1.id = ?", null);
                }

                protected void bindParams(PreparedStatement stmt)
                        throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                        throws SQLException {
                    return newOAType(rset);
                }
            }.selectOne(false);
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn,
                        "sq_audit_id");
                final OAType fullValue = value;
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO oa_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, name, oa_class_name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE
                                .getId(), auditOperationId, fullValue);
                    }
                }.update();
            }
        }
        // Runs in every case, whether or not the table is audited and whether or not the row was
        // found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM oa_type WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Delegates to the static deleteEntity, which writes the audit row before removing the data
     * row.
     */
    public void delete(Connection conn, int id) throws SQLException {
    	OATypeDAO.deleteEntity(conn, id);
    }
}
