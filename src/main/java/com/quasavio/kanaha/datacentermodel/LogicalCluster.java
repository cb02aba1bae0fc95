/*
 * Represents a logical cluster row with its own id, optional virtual-IP and software-module ids,
 * and a product name that is derived rather than stored. Each finder loads rows through the shared
 * DAO and then calls initialize, which looks up the SoftwareModule by moduleId to fill
 * productName. Objects from the constructors or createLogicalCluster skip that step, so
 * getProductName() returns null on them until initialize runs. Deletion first notifies the
 * networking component and then removes the row. SQLExceptions are rethrown as the unchecked
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.LogicalClusterDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Logical cluster bound to a virtual IP and a software module.
 */
public class LogicalCluster extends DomainObject {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The field is declared with the dao package type but holds the oracle implementation; one
     * instance serves every static method.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.LogicalClusterDAO logicalClusterDAO = new LogicalClusterDAO();

    private int logicalClusterId;
    /**
     * vipId and moduleId are Integer, so either can be null.
     */
    private Integer vipId;
    private Integer moduleId;
    private String productName;

    /**
     * No-arg constructor for LogicalCluster.
     */
    public LogicalCluster() {
    }

    /**
     * Constructor taking all fields of LogicalCluster.
     */
    public LogicalCluster(int logicalClusterId, Integer vipId, Integer moduleId) {
        this.logicalClusterId = logicalClusterId;
        this.vipId = vipId;
        this.moduleId = moduleId;
    }

    public int getLogicalClusterId() {
        return this.logicalClusterId;
    }

    public Integer getModuleId() {
        return this.moduleId;
    }

    public Integer getVipId() {
        return this.vipId;
    }

    public void setLogicalClusterId(int i) {
        this.logicalClusterId = i;
    }

    public void setModuleId(Integer i) {
        this.moduleId = i;
    }

    public void setVipId(Integer i) {
        this.vipId = i;
    }

    public java.lang.String getProductName() {
        return this.productName;
    }

    /**
     * Initializes values for the transient variables.
     */
    public void initialize(Connection context) {
        // Reset first, so a repeated initialize call clears an earlier name when the module id is
        // now null or not positive, or when no module is found.
        this.productName = "";
        // Only positive ids trigger a lookup: null, 0 and -3 all leave productName as "", while 5
        // calls SoftwareModule.findById(context, false, 5) and, if a module comes back, takes its
        // name.
        if ((this.getModuleId() != null) && (this.getModuleId().intValue() > 0)) {
            SoftwareModule oModule = SoftwareModule.findById(context, false, this.getModuleId());
            if (oModule != null) {
                this.productName = oModule.getName();
            }
        }
    }

    public static LogicalCluster findById(Connection context, int id) {
        try {
            LogicalCluster logicalCluster = logicalClusterDAO.findByPrimaryKey(context, id);
            // A null from the DAO is returned as it is, without initialize being called.
            if (logicalCluster != null) {
                logicalCluster.initialize(context);
            }
            return logicalCluster;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection context) {
        try {
            Collection col = logicalClusterDAO.findAll(context);
            // Each element is initialized in place, one module lookup per cluster with a positive
            // moduleId, before the DAO's own collection is returned.
            for (Iterator it = col.iterator(); it.hasNext();) {
                ((LogicalCluster) it.next()).initialize(context);
            }
            return col;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    //insert
    public static LogicalCluster createLogicalCluster(Connection context, Integer vipId, Integer moduleId) {
        try {
            // Built with id -1, which the id returned by insert then replaces; initialize is not
            // called, so productName stays null.
            LogicalCluster logicalCluster = new LogicalCluster(-1, vipId, moduleId);

            logicalCluster.setLogicalClusterId(logicalClusterDAO.insert(context, logicalCluster));
            return logicalCluster;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    //update
    protected void doUpdate(Connection context) {
        try {
            // Sends the current vipId, moduleId and id to the DAO; productName plays no part in
            // the update call.
            logicalClusterDAO.update(context, this);
        }
        catch (SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    //delete
    public void delete(Connection context) {
        // Deletes by the current logicalClusterId, so changing that id first changes which row
        // goes.
        delete(context, this.getLogicalClusterId());
    }

    public static void delete(Connection context, int logicalClusterId) {
        try {

            // let the networking component react before the row is removed
            ComponentFactory.getNetworkingComponent().onDeleteLogicalCluster(context, logicalClusterId);

            // Reached only after the networking call returns normally; if that call throws, this
            // delete never runs.
            logicalClusterDAO.delete(context, logicalClusterId);
        }
        catch (SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }
    
    public static LogicalCluster findByVirtualIp(Connection context, Integer vipId) {
        try {
            // Like findById and findAll, this result is initialized, so its getProductName()
            // is set.
            LogicalCluster logicalCluster = logicalClusterDAO.findByVipId(context, vipId);
            if (logicalCluster != null) {
                logicalCluster.initialize(context);
            }
            return logicalCluster;
        }
        catch (SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

}
