/*
 * Maps application modules between Java objects and an Oracle schema in which each module spans
 * three tables, application_module, software_module and dcm_object, joined on one shared id. Each
 * finder builds an anonymous SqlSelectStatementTemplate that supplies the SQL pieces, binds the
 * parameters and turns every row into an ApplicationModule through newApplicationModule, so every
 * select list keeps the same fifteen-column order. Writes touch only the application_module row
 * directly and hand the rest to SoftwareModuleDAO, calling it before the application_module insert
 * and after the application_module delete. Only findByPrimaryKey exposes the forUpdate flag
 * publicly; the other public finders pass false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationModule;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Implements the dao interface of the same simple name, which is why both types are written fully
 * qualified.
 */
public class ApplicationModuleDAO implements com.quasavio.kanaha.datacentermodel.dao.ApplicationModuleDAO {

    /**
     * Reads one row by column position, so it depends on the select-list order shared by every
     * finder here: column 1 is the id, columns 2 to 8 come from dcm_object and columns 9 to 15
     * from software_module. Columns 3 to 5, 14 and 15 go through SqlStatementHelper, while the
     * rest use plain ResultSet getters, where getInt gives 0 for SQL NULL.
     */
    public static com.quasavio.kanaha.datacentermodel.ApplicationModule newApplicationModule(ResultSet rset) throws SQLException {
        com.quasavio.kanaha.datacentermodel.ApplicationModule newObject = new com.quasavio.kanaha.datacentermodel.ApplicationModule();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The type_id column is stored as an integer code and turned into a DcmObjectType here.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setVersion(rset.getString(9));
        newObject.setBuildNumber(rset.getString(10));
        newObject.setTitle(rset.getString(11));
        newObject.setDescription(rset.getString(12));
        newObject.setVendor(rset.getString(13));
        newObject.setModuleTypeId(SqlStatementHelper.getInteger(rset, 14));
        newObject.setDraft(SqlStatementHelper.getBoolean(rset, 15));
        return newObject;
    }

    /**
     * Looks a module up by its dcm_object name, passing forUpdate on to selectOne. The join needs
     * matching rows in all three tables, so a name that belongs to a dcm_object with no
     * application_module row yields no module.
     */
    private ApplicationModule findByName(Connection conn, final boolean forUpdate, final String name) throws SQLException {
        return (ApplicationModule)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.application_module_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id, " +
                    "a2.version, " +
                    "a2.build_number, " +
                    "a2.title, " +
                    "a2.description, " +
                    "a2.vendor, " +
                    "a2.module_type_id, " +
                    "a2.is_draft",
                    "application_module a1, software_module a2, dcm_object a3",
                    "a1.application_module_id = a2.module_id AND a2.module_id = a3.id AND a3.name = ?",
                    null
                );
            }

            // The single placeholder in the WHERE clause is the name.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationModule(rset);
            }

            // Column 1 is the shared id, equal to the dcm_object id through the join, so it serves
            // as the object id the template asks for.
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.application_module_id";
            }

            // Fetched once per template instance, which means once per call of the enclosing
            // finder.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("ApplicationModule");
            protected Entity getEntity() {
                return entity;
            }
        }).selectOne(forUpdate);
    }

    /**
     * Public lookup that never asks for update.
     */
    public ApplicationModule findByName(Connection conn, final String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * When forUpdate is true, the dcm_object id row is first read through DcmObjectIdDAO with
     * forUpdate true; the joined select below always runs with false, so the flag affects only
     * that first call.
     */
    public ApplicationModule findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        if (forUpdate) {
            new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
        }
        return (ApplicationModule)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.application_module_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id, " +
                    "a2.version, " +
                    "a2.build_number, " +
                    "a2.title, " +
                    "a2.description, " +
                    "a2.vendor, " +
                    "a2.module_type_id, " +
                    "a2.is_draft",
                    "application_module a1, software_module a2, dcm_object a3",
                    "a1.application_module_id = ? AND a1.application_module_id = a2.module_id AND a2.module_id = a3.id",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationModule(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.application_module_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("ApplicationModule");
            protected Entity getEntity() {
                return entity;
            }
        }).selectOne(false);
    }

    public ApplicationModule findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Returns every module present in all three tables, sorted by id; this is the only finder in
     * the class with an ORDER BY.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.application_module_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id, " +
                    "a2.version, " +
                    "a2.build_number, " +
                    "a2.title, " +
                    "a2.description, " +
                    "a2.vendor, " +
                    "a2.module_type_id, " +
                    "a2.is_draft",
                    "application_module a1, software_module a2, dcm_object a3",
                    "a1.application_module_id = a2.module_id AND a2.module_id = a3.id",
                    "a1.application_module_id"
                );
            }

            // No bindParams override here, since this query has no placeholder.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationModule(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.application_module_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("ApplicationModule");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Walks business_application through business_application_module to the three module tables,
     * so the aliases shift to a3, a4 and a5 while the fifteen columns stay in the order
     * newApplicationModule reads. No ORDER BY is given, so result order is left to the database.
     */
    private Collection findByBusinessApplicationId(Connection conn, final boolean forUpdate, final int businessApplicationId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a3.application_module_id, " +
                    "a5.name, " +
                    "a5.locked_until, " +
                    "a5.device_model_id, " +
                    "a5.physical_container_id, " +
                    "a5.locale, " +
                    "a5.row_version, " +
                    "a5.type_id, " +
                    "a4.version, " +
                    "a4.build_number, " +
                    "a4.title, " +
                    "a4.description, " +
                    "a4.vendor, " +
                    "a4.module_type_id, " +
                    "a4.is_draft",
                    "business_application a1, business_application_module a2, application_module a3, software_module a4, dcm_object a5",
                    "a1.business_application_id = ? AND a1.business_application_id = a2.business_application_id AND a2.application_module_id = a3.application_module_id AND a3.application_module_id = a4.module_id AND a4.module_id = a5.id",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, businessApplicationId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationModule(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            // Must name the same alias as column 1 of this query, a3 here rather than a1.
            protected String getPkAliasAndName() {
                return "a3.application_module_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("ApplicationModule");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findByBusinessApplicationId(Connection conn, final int businessApplicationId) throws SQLException {
        return findByBusinessApplicationId(conn, false, businessApplicationId);
    }

    /**
     * Binds the id as the only parameter of the insert and returns how many parameters it set.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, final com.quasavio.kanaha.datacentermodel.ApplicationModule value) throws SQLException {
        stmt.setInt(1, id);
        return 1;
    }

    /**
     * Calls SoftwareModuleDAO first and then adds the application_module row, both using the id
     * already on value; a caller that goes straight here instead of through insert must set that
     * id beforehand.
     */
    public static void insertEntity(Connection conn, final com.quasavio.kanaha.datacentermodel.ApplicationModule value) throws SQLException {
        SoftwareModuleDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO application_module (application_module_id) VALUES (?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    public int insert(Connection conn, final com.quasavio.kanaha.datacentermodel.ApplicationModule value) throws SQLException {
        // An id of zero or more is kept; a negative one draws a new value from the sq_object_id
        // sequence. For example a module built with id -1 gets the next sequence number, while one
        // with id 42 keeps 42.
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // Stored on value before insertEntity, whose bind step reads value.getId().
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * The only application_module column this class writes is its id, so an update has nothing to
     * change in that table and goes entirely to SoftwareModuleDAO.
     */
    public static void updateEntity(Connection conn, com.quasavio.kanaha.datacentermodel.ApplicationModule value) throws SQLException {
        SoftwareModuleDAO.updateEntity(conn, value);
    }

    public void update(Connection conn, com.quasavio.kanaha.datacentermodel.ApplicationModule value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Removes the application_module row first and only then calls SoftwareModuleDAO, the reverse
     * of the order insertEntity uses.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM application_module WHERE application_module_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        SoftwareModuleDAO.deleteEntity(conn, id);
    }

    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
