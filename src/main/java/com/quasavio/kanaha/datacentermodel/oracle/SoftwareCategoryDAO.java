/*
 * Maps rows of the software_category table to SoftwareCategory objects and writes inserts, updates
 * and deletes, adding a copy of each written row to software_category_AUD whenever AuditScope
 * reports the table as auditable. Each finder builds an anonymous SqlSelectStatementTemplate that
 * supplies the select list, table, where clause and ordering, binds any placeholders, and maps
 * rows through newSoftwareCategory. Writes go through SqlUpdateStatementTemplate, with bindEntity
 * and bindEntityAudit filling positional parameters in the order the SQL strings list their
 * columns. Every method runs on the Connection the caller passes in, and the class keeps no state
 * between calls.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareCategory;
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

public class SoftwareCategoryDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareCategoryDAO {

    /**
     * Reads columns by position, so every select list in this class must name category_id, name,
     * description and parent_category_id in that order. The parent id goes through
     * SqlStatementHelper.getInteger into an Integer rather than through getInt.
     */
    public static SoftwareCategory newSoftwareCategory(ResultSet rset) throws SQLException {
        SoftwareCategory newObject = new SoftwareCategory();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setDescription(rset.getString(3));
        newObject.setParentCategoryId(SqlStatementHelper.getInteger(rset, 4));
        return newObject;
    }

    /**
     * The forUpdate flag is passed straight to selectOne, and the result is cast because the
     * template returns Object. deleteEntity treats a null result from the same query as meaning
     * that no row was found.
     */
    private SoftwareCategory findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (SoftwareCategory) 
         new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The four arguments are select list, from clause, where clause and ordering; a
                // lookup by primary key matches at most one row, so no ordering is given.
                return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "software_category a1", "a1.category_id = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id); 
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategory(rset); 
            }}.selectOne(forUpdate);
    }

    /**
     * The public finders all call their private variants with forUpdate false, so callers of the
     * interface never request a locking select.
     */
    public SoftwareCategory findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Same shape as the key lookup, but it matches on name and returns whatever single row
     * selectOne yields.
     */
    private SoftwareCategory findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (SoftwareCategory) 
         new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "software_category a1", "a1.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name); 
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategory(rset); 
            }}.selectOne(forUpdate);
    }

    public SoftwareCategory findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    private Collection findByParentCategoryId(Connection conn, boolean forUpdate, final Integer parentCategoryId) throws SQLException {
        return 
         new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Children are ordered by name, so callers get a stable alphabetical listing.
                return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "software_category a1", "a1.parent_category_id = ?", "a1.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // SqlStatementHelper.setInteger is used because the argument is an Integer object.
                // Since SQL equality never matches NULL, root categories are fetched through
                // findByNullParent rather than through this query, even if null is bound here.
                SqlStatementHelper.setInteger(stmt, 1, parentCategoryId); 
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategory(rset); 
            }}.select(forUpdate);
    }

    public Collection findByParentCategoryId(Connection conn, Integer parentCategoryId) throws SQLException {
        return findByParentCategoryId(conn, false, parentCategoryId);
    }

    private Collection findByNullParent(Connection conn, boolean forUpdate) throws SQLException {
        return 
         new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // There is no bindParams override, because IS NULL needs no placeholder.
                return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "software_category a1", "a1.parent_category_id IS NULL", "a1.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategory(rset); 
            }}.select(forUpdate);
    }

    public Collection findByNullParent(Connection conn) throws SQLException {
        return findByNullParent(conn, false);
    }

    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return 
         new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The where clause is empty and there are no placeholders, so every row is
                // returned, ordered by name.
                return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "software_category a1", "", "a1.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareCategory(rset); 
            }}.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

//------- Methods for basic CRUD operation
//	Insert, Update, delete
    protected static int bindEntity(final PreparedStatement stmt, final int id, final SoftwareCategory value) throws SQLException {
        // The order name, description, parent, id fits both the INSERT column list and the
        // UPDATE's SET ... WHERE category_id = ?, so one binder serves both statements.
        stmt.setString(1, value.getName()); 
        stmt.setString(2, value.getDescription()); 
        SqlStatementHelper.setInteger(stmt, 3, value.getParentCategoryId()); 
        stmt.setInt(4, id);
        // Returns the count of parameters bound, which is four.
        return 4; 
    }

    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareCategory value) throws SQLException {
        // Fills the nine placeholders of the audit INSERT: audit id, the current time, the user
        // from AuditManager, a fixed business-context text, the operation type, then the entity's
        // id, name, description and parent.
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId()); 
        stmt.setString(7, value.getName()); 
        stmt.setString(8, value.getDescription()); 
        SqlStatementHelper.setInteger(stmt, 9, value.getParentCategoryId()); 
    }

    /**
     * Expects value.getId() to be set already, since the id is bound as the fourth column.
     * insert() assigns it before calling here.
     */
    public static void insertEntity(Connection conn, final SoftwareCategory value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO software_category (name, description, parent_category_id, category_id) VALUES (?, ?, ?, ?)";
                }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value); 
            }
            }.update();
        // The base row is written first, and the audit row follows on the same connection, with
        // its id drawn from the sq_audit_id sequence.
        if (AuditScope.isTableAuditable(conn, "software_category",
                1))
        {
            //write audit	
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            // Records the inserted values under the INSERT operation type.
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_category_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
                     + "category_id, name, description, parent_category_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }

    }

    public int insert(Connection conn, SoftwareCategory value) throws SQLException {
        // A non-negative id is kept as given, so 0 is a valid id. A negative one, such as -1, is
        // replaced by the next sq_dictionary_id value; if the sequence yields 57, the row is
        // inserted with 57 and 57 is returned.
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_dictionary_id"));
        // The id must be stored on the object before insertEntity runs, because bindEntity and
        // bindEntityAudit both read it from value.
        value.setId(id);
        insertEntity(conn, value);
        return id;

    }

    /**
     * The audit row copies the values from the passed object, so it records the state after the
     * update, not the row as it stood before.
     */
    public static void updateEntity(Connection conn, final SoftwareCategory value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE software_category SET name = ?, description = ?, parent_category_id = ? WHERE category_id = ?";
                }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value); 
            }
            }.update();
        if (AuditScope.isTableAuditable(conn, "software_category",1)) 
        {
            //write audit	
             final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            // Same audit INSERT as on insert, tagged with the UPDATE operation type.
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_category_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
                     + "category_id, name, description, parent_category_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Delegates to the static updateEntity, which other code can also call without an instance.
     */
    public void update(Connection conn, SoftwareCategory value) throws SQLException {
        updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // When auditing is on, the row is read before it is deleted, since after the DELETE there
        // would be nothing left to copy into the audit table.
        if (AuditScope.isTableAuditable(conn, "software_category", 1))
        {
            // Repeats the primary-key query inline because this method is static and cannot call
            // the private instance finder.
            final SoftwareCategory value = (SoftwareCategory)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.category_id, a1.name, a1.description, a1.parent_category_id", "software_category a1", "a1.category_id = ?", null);
                }
    
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id); 
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareCategory(rset); 
                }}.selectOne(false);
        		
            // If no row has that id, no audit row is written, but the DELETE below still runs.
            if(value!=null)
            {
                //write audit	
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_category_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
                         + "category_id, name, description, parent_category_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not auditing applies.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM software_category WHERE category_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Delegates to the static deleteEntity, so audit handling is the same for both entry points.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
