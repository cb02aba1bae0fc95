/*
 * Reads and writes deployment plan templates stored across two tables that share one id. The
 * dcm_object row holds name, lock time, device model, container, locale, row version and type, and
 * the deployment_plan_template row holds the XML and the property template id. Every query joins
 * the two tables on that id and passes each result row to newDeploymentPlanTemplate, which reads
 * the columns by position. Writes go through the static entity methods, which call DcmObjectDAO
 * for the shared row and then run their own statement on the template row. bindEntity supplies the
 * template row's parameters for both insert and update.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeploymentPlanTemplate;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class DeploymentPlanTemplateDAO implements com.quasavio.kanaha.datacentermodel.dao.DeploymentPlanTemplateDAO {

    /**
     * Builds a template from the current row by column position 1 to 10, so the select list of
     * every query in this class must keep exactly this order. Nullable columns are read through
     * the SqlStatementHelper getters, while id, row version and type id are read as plain ints.
     */
    public static DeploymentPlanTemplate newDeploymentPlanTemplate(ResultSet rset) throws SQLException {
        DeploymentPlanTemplate newObject = new DeploymentPlanTemplate();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The stored numeric type id is turned into its DcmObjectType through the lookup.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setTemplateXml(SqlStatementHelper.getClob(rset, 9));
        newObject.setPropertyTemplateId(SqlStatementHelper.getInteger(rset, 10));
        
        return newObject;
    }
    
    /**
     * Looks up one template by id, and the join on a1 id = a2 id means only ids with a row in both
     * tables are found. The forUpdate flag is passed unchanged to selectOne.
     */
    private DeploymentPlanTemplate findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (DeploymentPlanTemplate) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.deployment_plan_template_id, a2.name, a2.locked_until, a2.device_model_id, " +
                    "a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                    "a1.deployment_plan_template_xml, a1.dcm_object_prop_templ_id",
                    "deployment_plan_template a1, dcm_object a2",
                    "a1.deployment_plan_template_id = ? AND a1.deployment_plan_template_id = a2.id",
                    null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeploymentPlanTemplate(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public lookup without the forUpdate option; it always passes false.
     */
    public DeploymentPlanTemplate findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }
    
    /**
     * Matches the name held in dcm_object, which is bound as the only parameter, and returns the
     * result of selectOne.
     */
    private DeploymentPlanTemplate findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (DeploymentPlanTemplate) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.deployment_plan_template_id, a2.name, a2.locked_until, a2.device_model_id, " +
                    "a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                    "a1.deployment_plan_template_xml, a1.dcm_object_prop_templ_id",
                    "deployment_plan_template a1, dcm_object a2",
                    "a1.deployment_plan_template_id = a2.id AND a2.name = ?",
                    "a2.name");
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeploymentPlanTemplate(rset);
            }
        }.selectOne(forUpdate);
    }

    public DeploymentPlanTemplate findByName(Connection conn, final String name) throws SQLException {
        return findByName(conn, false, name);
    }
    
    /**
     * Returns every template that has rows in both tables, ordered by id. There is no bindParams
     * override because the query has no placeholders.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return  new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.deployment_plan_template_id, a2.name, a2.locked_until, a2.device_model_id, " +
                    "a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, " +
                    "a1.deployment_plan_template_xml, a1.dcm_object_prop_templ_id",
                    "deployment_plan_template a1, dcm_object a2",
                    "a1.deployment_plan_template_id = a2.id",
                    "a1.deployment_plan_template_id");
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDeploymentPlanTemplate(rset);
            }
        }.select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Binds the template's own columns in the order xml, property template id, id. That order
     * matches both the INSERT column list and the UPDATE SET ... WHERE layout, so both statements
     * share this binder. It returns the number of values bound: col starts at 1 and ends at 4,
     * giving 3.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, DeploymentPlanTemplate value) throws SQLException {
        int col = 1;
        SqlStatementHelper.setClob(stmt, col++, value.getTemplateXml());
        SqlStatementHelper.setInteger(stmt, col++, value.getPropertyTemplateId());
        stmt.setInt(col++, id);
        return col - 1;
    }

    /**
     * Inserts the shared dcm_object row first through DcmObjectDAO, then the template row under
     * the same id. The value must already carry its final id, which insert sets.
     */
    public static void insertEntity(Connection conn, final DeploymentPlanTemplate value) throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return 
                "INSERT INTO deployment_plan_template " +
                    "(deployment_plan_template_xml, dcm_object_prop_templ_id, deployment_plan_template_id) " +
                    "VALUES (?, ?, ?)";
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    /**
     * An id of zero or more on the value is kept, so 0 stays 0. A negative id such as -1 is
     * replaced with the next value of the sq_object_id sequence. The id is stored on the value
     * before insertEntity runs, so both rows and the caller see the same number.
     */
    public int insert(Connection conn, DeploymentPlanTemplate value) throws SQLException {
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }
    
    /**
     * Updates the shared row first, then the template's XML and property template id. bindEntity
     * puts the id last, where the WHERE clause expects it.
     */
    public static void updateEntity(Connection conn, final DeploymentPlanTemplate value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return 
                "UPDATE deployment_plan_template SET deployment_plan_template_xml = ?, dcm_object_prop_templ_id = ? " +
                    "WHERE deployment_plan_template_id = ?";
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    public void update(Connection conn, DeploymentPlanTemplate value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes the template row before the shared dcm_object row, the reverse of the order
     * insertEntity uses.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return 
                "DELETE FROM deployment_plan_template WHERE deployment_plan_template_id = ?";
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to deleteEntity, which removes both rows.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
