/*
 * Reads and writes deployment plans that are split over two tables: deployment_plan holds the plan
 * texts and template id, and dcm_object holds the shared fields such as name, locale and row
 * version, both keyed by the same id. Every query joins the two tables, selects the same eleven
 * columns and hands each row to newDeploymentPlan, so the column order there and in the select
 * lists must stay in step. Writes go to DcmObjectDAO for the dcm_object row and to this class for
 * the deployment_plan row. Inserts and updates touch dcm_object first, while deletes remove it
 * last. The public instance methods call the private or static versions with forUpdate set to
 * false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeploymentPlan;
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
 * This class implements the Data Access Object design pattern for the deployment_plan
 * database table.
 */
public class DeploymentPlanDAO implements com.quasavio.kanaha.datacentermodel.dao.DeploymentPlanDAO {
    
    /**
     * This method creates a Java object of class
     * {@link DeploymentPlan}
     * from the current row of the specified {@link java.sql.ResultSet ResultSet}.
     * It does not advance to the next row or close the ResultSet.
     */
    public static DeploymentPlan newDeploymentPlan(ResultSet rset) throws SQLException {
    
        // Values are read by position, in the order of the select lists: 1 id, 2 name, 3
        // locked_until, 4 device_model_id, 5 physical_container_id, 6 locale, 7 row_version, 8
        // type_id, 9 and 10 the two plan texts, 11 the property template id.
        DeploymentPlan newObject = new DeploymentPlan();
    
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The stored type_id integer is turned into a DcmObjectType here rather than kept as a raw
        // number.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDeploymentPlan(SqlStatementHelper.getClob(rset, 9));
        newObject.setDeploymentPlanByValues(SqlStatementHelper.getClob(rset, 10));
        newObject.setPropertyTemplateId(SqlStatementHelper.getInteger(rset, 11));
    
        return newObject;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the deployment_plan table and returns a
     * single object of class {@link DeploymentPlan}.
     * @return a single object of class {@link DeploymentPlan},
     *         or null if no matching row is found.
     */
    private DeploymentPlan findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // Returns null when no plan has this id, or when the deployment_plan row has no matching
        // dcm_object row, because the join in the where clause drops such rows.
        return (DeploymentPlan) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                // Alias a1 is deployment_plan and a2 is dcm_object; the name, lock, locale,
                // version and type columns come from a2, and the plan columns come from a1.
                return new SqlStatement(
                                "a1.deployment_plan_id, a2.name, a2.locked_until, a2.device_model_id,"
                                  + " a2.physical_container_id, a2.locale, a2.row_version, a2.type_id,"
                                  + " a1.deployment_plan, a1.deployment_plan_byval,"
                                  + " a1.dcm_object_prop_templ_id",
                                "deployment_plan a1, dcm_object a2",
                                "a1.deployment_plan_id = ? AND a1.deployment_plan_id = a2.id", // Where clause
                                        null);
            }
    
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
    
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeploymentPlan(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public DeploymentPlan findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the deployment_plan table and returns a
     * single object of class {@link DeploymentPlan}.
     * @return a single object of class {@link DeploymentPlan},
     *         or null if no matching row is found.
     */
    private DeploymentPlan findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (DeploymentPlan) new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                // The name is stored only in dcm_object, so the match is made on a2.name after
                // joining on the shared id.
                return new SqlStatement(
                                "a1.deployment_plan_id, a2.name, a2.locked_until, a2.device_model_id,"
                                  + " a2.physical_container_id, a2.locale, a2.row_version, a2.type_id,"
                                  + " a1.deployment_plan, a1.deployment_plan_byval,"
                                  + " a1.dcm_object_prop_templ_id",
                                "deployment_plan a1, dcm_object a2",
                                "a1.deployment_plan_id = a2.id AND a2.name = ?", // Where clause
                                        "a2.name");
            }
    
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }
    
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeploymentPlan(rset);
            }
        }.selectOne(forUpdate);
    }
    
    public DeploymentPlan findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * This method queries the deployment_plan table and returns a
     * java.util.Collection of all rows.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // Returns one DeploymentPlan for each deployment_plan row that has a dcm_object row with
        // the same id; an empty table gives an empty collection.
        return new SqlSelectStatementTemplate(conn) {
            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                                "a1.deployment_plan_id, a2.name, a2.locked_until, a2.device_model_id,"
                                  + " a2.physical_container_id, a2.locale, a2.row_version, a2.type_id,"
                                  + " a1.deployment_plan, a1.deployment_plan_byval,"
                                  + " a1.dcm_object_prop_templ_id",
                                "deployment_plan a1, dcm_object a2",
                                "a1.deployment_plan_id = a2.id",
                                        "a1.deployment_plan_id");
            }
    
            // No bindParams override is needed because this where clause holds only the join
            // condition and no placeholders.
            @Override
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeploymentPlan(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Bind parameters to the PreparedStatement.
     * @return number of bound parameters
     */
    protected static int bindEntity(PreparedStatement stmt, int id, DeploymentPlan value)
    throws SQLException {
        // The order of binding serves both write statements, with the three plan columns first and
        // the id last: it matches the INSERT column list and also UPDATE ... SET three columns
        // WHERE deployment_plan_id = ?. The counter ends at 5, so the method returns 4.
        int col = 1;
        SqlStatementHelper.setClob(stmt, col++, value.getDeploymentPlan());
        SqlStatementHelper.setClob(stmt, col++, value.getDeploymentPlanByValues());
        SqlStatementHelper.setInteger(stmt, col++, value.getPropertyTemplateId());
        stmt.setInt(col++, id);
        return col-1;
    }
    
    /**
     * Insert a single object of class
     * {@link DeploymentPlan}
     */
    public static void insertEntity(Connection conn, final DeploymentPlan value) throws SQLException {
        // The dcm_object row is written first with the same id, so value.getId() must already be
        // set before this call, as insert() does.
        DcmObjectDAO.insertEntity(conn, value);
    
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return "INSERT INTO deployment_plan (deployment_plan,"
                     + " deployment_plan_byval, dcm_object_prop_templ_id, deployment_plan_id"
                     + ") VALUES (?, ?, ?, ?)";
            }
    
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The dcm_object id is reused as deployment_plan_id, which ties the two rows
                // together for the joins in the find methods.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }
    
    /**
     * Insert a single object.
     */
    public int insert(Connection conn, final DeploymentPlan value) throws SQLException {
        // A negative id means none has been assigned, so one is drawn from the sq_object_id
        // sequence. For example, -1 gets the next sequence value, while 0 or 42 is kept as given.
        // The id is stored on value before insertEntity because insertEntity and DcmObjectDAO read
        // it from there.
        int id = value.getId() >=0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Update a single object of class
     * {@link DeploymentPlan}
     * matching the primary key of the specified object.
     */
    public static void updateEntity(Connection conn, final DeploymentPlan value) throws SQLException {
        // The shared dcm_object fields are updated first and the plan columns second; both updates
        // are keyed by value.getId().
        DcmObjectDAO.updateEntity(conn, value);
    
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return "UPDATE deployment_plan SET deployment_plan = ?,"
                     + " deployment_plan_byval = ?, dcm_object_prop_templ_id = ?"
                     + " WHERE deployment_plan_id = ?";
            }
       
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The same bindEntity order is used as for the insert, which puts the id in the
                // fourth slot, the WHERE placeholder.
                bindEntity(stmt, value.getId(), value);
        }
        }.update();
    }
    
    /**
     * Update a single object.
     */
    public void update(Connection conn, final DeploymentPlan value) throws SQLException {
        updateEntity(conn, value);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Delete a single object of class
     * {@link DeploymentPlan}
     * matching the primary key specified.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
    
        // The deployment_plan row is removed before its dcm_object row, the reverse of the insert
        // order.
        new SqlUpdateStatementTemplate(conn) {
            @Override
            protected String getSql() {
                return "DELETE FROM deployment_plan WHERE deployment_plan_id = ?";
            }
            @Override
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    
        // The shared dcm_object row with the same id is deleted last, after the plan row is gone.
        DcmObjectDAO.deleteEntity(conn, id);
    }
    
    /**
     * Delete a single object.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
    
}
