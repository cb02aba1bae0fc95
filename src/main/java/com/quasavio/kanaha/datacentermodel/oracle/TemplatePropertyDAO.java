/*
 * Implements the template property DAO interface over the template_property table. When AuditScope
 * reports the table as auditable, each insert, update and delete also writes a row to
 * template_property_AUD. Finders select five columns in a fixed order and map them with
 * newTemplateProperty. Inserts and updates share bindEntity, which binds the key last so one
 * binder fits both the INSERT column list and the UPDATE's SET-then-WHERE layout. Audit rows are
 * bound by bindEntityAudit in the column order TemplatePropertyAuditDAO reads them. The static
 * entity methods do the work, and the instance methods delegate to them.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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
 * This class is a Data Access Object for the <tt>template_property</tt> table.
 */
public class TemplatePropertyDAO implements com.quasavio.kanaha.datacentermodel.dao.TemplatePropertyDAO
{

    /**
     * Maps one row by position in the order id, name, description, is_array,
     * dcm_object_prop_templ_id. Every select in this class lists its columns in exactly this order
     * so the mapping stays valid.
     */
    public static com.quasavio.kanaha.datacentermodel.TemplateProperty newTemplateProperty(ResultSet rset) throws SQLException {
        com.quasavio.kanaha.datacentermodel.TemplateProperty newObject = new com.quasavio.kanaha.datacentermodel.TemplateProperty();
        int index = 0;
        newObject.setId(rset.getInt(++index));
        newObject.setName(rset.getString(++index));
        newObject.setDescription(rset.getString(++index));
        newObject.setIsarray(SqlStatementHelper.getBoolean(rset, ++index));
        newObject.setDcmObjectPropertyTemplateId(SqlStatementHelper.getInteger(rset, ++index));
        return newObject;
    }

    /**
     * Looks up a single row by primary key through selectOne, and forUpdate is passed straight
     * through to the template.
     */
    public com.quasavio.kanaha.datacentermodel.TemplateProperty findByPrimaryKey(java.sql.Connection conn, boolean forUpdate, final int id) throws SQLException {
        com.quasavio.kanaha.datacentermodel.TemplateProperty result = (com.quasavio.kanaha.datacentermodel.TemplateProperty) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.template_property_id, a1.name, a1.description, a1.is_array, a1.dcm_object_prop_templ_id",
                    "template_property a1",
                    "a1.template_property_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                stmt.setInt(++index, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateProperty(rset);
            }
        }.selectOne(forUpdate);

        return result;
    }

    /**
     * Read-only lookup by key; it passes forUpdate as false.
     */
    public com.quasavio.kanaha.datacentermodel.TemplateProperty findByPrimaryKey(java.sql.Connection conn, int id)
        throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Matches name exactly through selectOne; nothing in this method requires names to be unique.
     */
    public com.quasavio.kanaha.datacentermodel.TemplateProperty findByName(java.sql.Connection conn, boolean forUpdate, final String name)
        throws SQLException {
        com.quasavio.kanaha.datacentermodel.TemplateProperty result = (com.quasavio.kanaha.datacentermodel.TemplateProperty) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.template_property_id, a1.name, a1.description, a1.is_array, a1.dcm_object_prop_templ_id",
                    "template_property a1",
                    "a1.name = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                stmt.setString(++index, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateProperty(rset);
            }
        }.selectOne(forUpdate);

        return result;
    }

    /**
     * Read-only lookup by name.
     */
    public com.quasavio.kanaha.datacentermodel.TemplateProperty findByName(java.sql.Connection conn, String name)
        throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Returns every property whose template id and array flag both match. The Integer id goes
     * through SqlStatementHelper.setInteger, and the flag through setBoolean, which is the same
     * path used when they are written.
     */
    public java.util.Collection findByDcmObjectPropertyTemplateIdAndIsArray(java.sql.Connection conn, boolean forUpdate, final Integer dcmObjectPropertyTemplateId, final boolean isarray)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.template_property_id, a1.name, a1.description, a1.is_array, a1.dcm_object_prop_templ_id",
                    "template_property a1",
                    "(a1.dcm_object_prop_templ_id = ? AND a1.is_array = ?)",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                SqlStatementHelper.setInteger(stmt, ++index, dcmObjectPropertyTemplateId);
                SqlStatementHelper.setBoolean(stmt, ++index, isarray);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateProperty(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the search by template id and array flag.
     */
    public java.util.Collection findByDcmObjectPropertyTemplateIdAndIsArray(java.sql.Connection conn, final Integer dcmObjectPropertyTemplateId, final boolean isarray)
        throws SQLException {
        return findByDcmObjectPropertyTemplateIdAndIsArray(conn, false, dcmObjectPropertyTemplateId, isarray);
    }

    /**
     * Returns every property attached to the given template id, whatever its array flag.
     */
    public java.util.Collection findByDcmObjectPropertyTemplateId(java.sql.Connection conn, boolean forUpdate, final Integer dcmObjectPropertyTemplateId)
        throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.template_property_id, a1.name, a1.description, a1.is_array, a1.dcm_object_prop_templ_id",
                    "template_property a1",
                    "a1.dcm_object_prop_templ_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                SqlStatementHelper.setInteger(stmt, ++index, dcmObjectPropertyTemplateId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplateProperty(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Read-only form of the search by template id.
     */
    public java.util.Collection findByDcmObjectPropertyTemplateId(java.sql.Connection conn, final Integer dcmObjectPropertyTemplateId)
        throws SQLException {
        return findByDcmObjectPropertyTemplateId(conn, false, dcmObjectPropertyTemplateId);
    }

    /**
     * Binds name, description, is_array and the template id at positions 1 to 4, then the key at
     * position 5. This order fits the INSERT, whose column list ends with template_property_id,
     * and the UPDATE, whose only placeholder after SET is the WHERE key. It returns 5, the last
     * index used, which the callers in this class ignore.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, com.quasavio.kanaha.datacentermodel.TemplateProperty value) throws SQLException {
        int index = 0;
        stmt.setString(++index, value.getName());
        stmt.setString(++index, value.getDescription());
        SqlStatementHelper.setBoolean(stmt, ++index, value.isIsarray());
        SqlStatementHelper.setInteger(stmt, ++index, value.getDcmObjectPropertyTemplateId());
        stmt.setInt(++index, id);
        return index;
    }

    /**
     * Fills the ten audit placeholders. The audit id and operation type come from the caller, the
     * time is the clock at binding, the user comes from AuditManager and the business context is a
     * fixed text. The remaining five are copied from the entity.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, com.quasavio.kanaha.datacentermodel.TemplateProperty value) throws SQLException {
        int index = 0;
        stmt.setInt(++index, auditOperationId);
        // Each audit row is stamped with a new Date taken while binding, not with any time held by
        // the entity.
        SqlStatementHelper.setDate(stmt, ++index, new Date());
        stmt.setString(++index,
            AuditManager.getAuditUserName());
        stmt.setString(++index,
            "No business context");
        stmt.setInt(++index, auditOperationTypeId);
        stmt.setInt(++index, value.getId());
        stmt.setString(++index, value.getName());
        stmt.setString(++index, value.getDescription());
        SqlStatementHelper.setBoolean(stmt, ++index, value.isIsarray());
        SqlStatementHelper.setInteger(stmt, ++index, value.getDcmObjectPropertyTemplateId());
    }

    /**
     * Inserts using the id already on the value and allocates none, so callers must set the id
     * first, as insert does. The main row is written before the audit row, so a failure there
     * stops the method before any audit row is written.
     */
    public static void insertEntity(Connection conn, final com.quasavio.kanaha.datacentermodel.TemplateProperty value) throws SQLException {

        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO template_property (name, description, is_array, dcm_object_prop_templ_id, template_property_id) VALUES (?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit step runs only when AuditScope reports the table as auditable on this
        // connection; otherwise the insert is the whole operation.
        if (AuditScope.isTableAuditable(conn, "template_property", 1)) {
            // An audit id is taken from sq_audit_id only inside this branch, so the sequence is
            // not consumed when auditing is off.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO template_property_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_property_id, name, description, is_array, dcm_object_prop_templ_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * A negative id is replaced by the next sq_template_property_id value and written back onto
     * the value before the insert, so the row, the audit row and the caller all see it. For
     * example, an id of -1 with a sequence value of 42 stores 42, leaves getId() at 42 and returns
     * 42. Any id of 0 or above is kept as given.
     */
    public int insert(Connection conn, final com.quasavio.kanaha.datacentermodel.TemplateProperty value) throws SQLException {
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_template_property_id"));
        value.setId( id );
        insertEntity(conn, value);
        return id;
    }

    /**
     * Overwrites all four non-key columns of the row matching the value's id. When auditing is on,
     * it then records the new state under the UPDATE operation type.
     */
    public static void updateEntity(Connection conn, final com.quasavio.kanaha.datacentermodel.TemplateProperty value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE template_property SET name = ?, description = ?, is_array = ?, dcm_object_prop_templ_id = ? WHERE template_property_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        if (AuditScope.isTableAuditable(conn, "template_property", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO template_property_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_property_id, name, description, is_array, dcm_object_prop_templ_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Delegates to the static updateEntity so callers that hold only the static path and callers
     * that use the interface behave the same.
     */
    public void update(Connection conn, final com.quasavio.kanaha.datacentermodel.TemplateProperty value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * When auditing is on, the current row is read first (without locking), because after the
     * DELETE there would be nothing left to copy into the audit table. The audit row therefore
     * holds the values being removed, tagged with the DELETE operation type.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "template_property", 1)) {
            com.quasavio.kanaha.datacentermodel.TemplateProperty value = (com.quasavio.kanaha.datacentermodel.TemplateProperty) new SqlSelectStatementTemplate(conn) {

                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.template_property_id, a1.name, a1.description, a1.is_array, a1.dcm_object_prop_templ_id",
                        "template_property a1",
                        "a1.template_property_id = ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    int index = 0;
                    stmt.setInt(++index, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newTemplateProperty(rset);
                }

            }.selectOne(false);

            // If no row has this id, no audit row is written, but the DELETE below still runs.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO template_property_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_property_id, name, description, is_array, dcm_object_prop_templ_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // Runs whether or not auditing is on and whether or not the row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM template_property WHERE template_property_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                int index = 0;
                stmt.setInt(++index, id);
            }
        }.update();
    }

    /**
     * Delegates to the static deleteEntity, which handles both the audit row and the removal.
     */
    public void delete(Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);
    }


}
