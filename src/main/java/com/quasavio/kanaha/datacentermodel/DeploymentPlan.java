/*
 * Stores named deployment plans, each with two plan strings and an optional property template id,
 * through one static DAO, and rethrows every SQLException as DataCenterSystemException. Single
 * lookups return null when canRead refuses the connection, and findAll passes its rows through
 * filter. Creation inserts first, keeps the id the DAO returns, then assigns the default access
 * domain to that id. Delete and update both call assertCanUpdate before touching the DAO, and
 * delete removes child objects and associations before the plan row.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.DeploymentPlanDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class DeploymentPlan extends DcmObject{
    private String deploymentPlan;
    private String deploymentPlanByValues;
    /**
     * Integer rather than int so it can be null; the create overloads without this argument pass
     * null.
     */
    private Integer propertyTemplateId;

    private static DeploymentPlanDAO dao = new DeploymentPlanDAO();
    public  static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Passed both to the superclass constructor and to deleteChildObjectsAndAssociations when a
     * plan is deleted.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(DeploymentPlan.class);
    
    public DeploymentPlan() {
    }
    
    /**
     * Callers going through createDeploymentPlan may pass -1 here; that id is replaced by the
     * value the DAO insert returns.
     */
    public DeploymentPlan(int id, String name, String deploymentPlan, String deploymentPlanByValues, Integer propertyTemplateId) {
        super(id, TYPE, name);
        this.deploymentPlan = deploymentPlan;
        this.deploymentPlanByValues = deploymentPlanByValues;
        this.propertyTemplateId = propertyTemplateId;
    }

    public String getDeploymentPlan() {
        return deploymentPlan;
    }

    public void setDeploymentPlan(String token) {
        this.deploymentPlan = token;
    }

    public String getDeploymentPlanByValues() {
        return deploymentPlanByValues;
    }

    public void setDeploymentPlanByValues(String data) {
        this.deploymentPlanByValues = data;
    }
    
    public Integer getPropertyTemplateId() {
        return propertyTemplateId;
    }

    public void setPropertyTemplateId(Integer propertyTemplateId) {
        this.propertyTemplateId = propertyTemplateId;
    }
        
    /**
     * Find a deployment plan based on the id.
     * @return a single DeploymentPlan, or null if not found.
     */
    public static DeploymentPlan findById(Connection conn, int id) {
        try {
            DeploymentPlan deploymentPlan = dao.findByPrimaryKey(conn, id);
            // Null here means either no row or a row this connection may not read; callers cannot
            // tell the two apart.
            return canRead(conn, deploymentPlan) ? deploymentPlan : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
        
    /**
     * Find a deployment plan based on the name.
     * @return a single DeploymentPlan, or null if not found.
     */
    public static DeploymentPlan findByName(Connection conn, String name) {
        try {
            DeploymentPlan deploymentPlan = dao.findByName(conn,name);
            return canRead(conn, deploymentPlan) ? deploymentPlan : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find all deployment plans.
     * @return a Collection of  all DeploymentPlans
     */
    public static Collection findAll(Connection conn){
        try {
            // The full DAO list goes through filter with this connection, the collection
            // counterpart of the canRead check in findById and findByName.
            return filter(conn, dao.findAll(conn));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static DeploymentPlan createDeploymentPlan(Connection conn, String name, String deploymentPlan, String deploymentPlanByValues, Integer propertyTemplateId) {
    	// An id of -1 stands until the DAO insert returns the real one.
    	return createDeploymentPlan(conn,-1, name,deploymentPlan,deploymentPlanByValues, propertyTemplateId);
    }
    
    public static DeploymentPlan createDeploymentPlan(Connection conn, String name, String deploymentPlan, String deploymentPlanByValues) {
        return createDeploymentPlan(conn,-1, name,deploymentPlan,deploymentPlanByValues, null);
    }
    
    public static DeploymentPlan createDeploymentPlan(Connection conn, int id, String name, String deploymentPlan, String deploymentPlanByValues) {
        return createDeploymentPlan(conn, id, name, deploymentPlan, deploymentPlanByValues, null);
    }

    public static DeploymentPlan createDeploymentPlan(Connection conn, int id, String name, String deploymentPlan, String deploymentPlanByValues, Integer propertyTemplateId){
        DeploymentPlan dp = new DeploymentPlan(id, name, deploymentPlan,deploymentPlanByValues, propertyTemplateId);              
        try {
              // The id must be set before the next line, because setDefaultAccessDomain is keyed
              // on dp.getId().
              dp.setId(dao.insert(conn, dp));
              AccessControlManager.setDefaultAccessDomain(conn, dp.getId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
        return dp;
    }

    public void delete(Connection conn) throws DataCenterException {
        delete(conn, getId());
    }
    
    public static void delete(Connection conn, int id) throws DataCenterException {
        // Update permission is checked before the lookup; findById then also applies canRead, so a
        // plan this connection cannot read returns null and nothing is deleted.
        assertCanUpdate(conn, id);
        try {
            DeploymentPlan deploymentPlan = DeploymentPlan.findById(conn, id);
            if (deploymentPlan != null) {
                // Child objects and associations of this id and TYPE are removed first, then the
                // plan row itself.
                deleteChildObjectsAndAssociations(conn, id, TYPE);
                dao.delete(conn, id);                
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }            
    }

    protected void doUpdate(Connection conn){ 
    	// The same update permission check as delete runs before the DAO writes this object's
    	// fields.
    	assertCanUpdate(conn, getId());
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Equality requires superclass equality plus equal deploymentPlan and deploymentPlanByValues;
     * propertyTemplateId is not compared.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeploymentPlan)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DeploymentPlan other = (DeploymentPlan) o;
        // Null-safe comparison: two null strings count as equal, while null against non-null does
        // not.
        if(deploymentPlan!=null ? !deploymentPlan.equals(other.deploymentPlan) :
            other.deploymentPlan!=null){
            return false;
        }
        if(deploymentPlanByValues!=null ? !deploymentPlanByValues.equals(other.deploymentPlanByValues) :
            other.deploymentPlanByValues!=null){
            return false;
        } 

        return true;
    }
}
