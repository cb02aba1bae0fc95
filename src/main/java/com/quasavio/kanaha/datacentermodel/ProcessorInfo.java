/*
 * Holds one pairing of a processor id with a cluster id, plus an optional property map. It
 * persists the pairing through two shared DAOs: one for the pairing row and one for its
 * properties. createProcessorInfo inserts the row and adopts the id the insert returns. Deletion
 * removes the properties before the row, and doUpdate writes the current fields back through the
 * main DAO. SQLExceptions from these paths are rethrown as the unchecked
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ProcessorInfoDAO;
import com.quasavio.kanaha.datacentermodel.oracle.ProcessorInfoPropertiesDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

/**
 * ProcessorInfo associates a processor with a cluster and holds properties for that pairing.
 */
public class ProcessorInfo extends DomainObject {

    private static ProcessorInfoDAO dao = new com.quasavio.kanaha.datacentermodel.oracle.ProcessorInfoDAO();

    /**
     * Separate DAO for the property rows kept per processor info id; delete and the property
     * methods below use it.
     */
    private static ProcessorInfoPropertiesDAO propertiesDao = new com.quasavio.kanaha.datacentermodel.oracle.ProcessorInfoPropertiesDAO();

    /**
     * Creates an empty ProcessorInfo. The instance is not added to the database.
     */
    public ProcessorInfo() {
    }

    /**
     * Constructs a ProcessorInfo with the given parameters. The instance is not added to the
     * database.
     */
    public ProcessorInfo(int id, int processorId, int clusterId) {
        // The properties map is left null here and is set only through setProperties.
        this.id = id;

        this.processorId = processorId;
        this.clusterId = clusterId;
    }

    public static ProcessorInfo createProcessorInfo(Connection context, int processorId, int clusterId) {
        // -1 is only a placeholder id: the overload below replaces it with the id the insert
        // returns. For example, createProcessorInfo(c, 7, 3) builds (-1, 7, 3) and then takes the
        // inserted row's id.
        return createProcessorInfo(context, -1, processorId, clusterId);
    }

    public static ProcessorInfo createProcessorInfo(Connection context, int id, int processorId, int clusterId) {
        ProcessorInfo pInfo = new ProcessorInfo(id, processorId, clusterId);
        try {
            // setId runs only after a successful insert, so on SQLException the caller gets
            // DataCenterSystemException and no object.
            pInfo.setId(dao.insert(context, pInfo));
            return pInfo;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Map getProperties() {
        // Returns the stored reference itself, so changes to the returned map are seen by this
        // object.
        return this.properties;
    }

    public void setProperties(Map properties) {
        this.properties = properties;
    }

    public int getProcessorId() {
        return this.processorId;
    }

    public void setProcessorId(int id) {
        this.processorId = id;
    }

    public int getClusterId() {
        return this.clusterId;
    }

    public void setClusterId(int id) {
        this.clusterId = id;
    }

    public int getWorkloadClassId() {
        return 0;
    }

    protected void doUpdate(Connection context) {
        try {
            // Writes this object's current fields through the main DAO; a failure is wrapped in
            // DataCenterSystemException.
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByCluster(Connection context, int clusterId) {
        try {
            // Returns the pairings the DAO finds for the given cluster id.
            return dao.findByClusterId(context, clusterId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public void delete(Connection context) {
        // Reuses the static delete with this object's id, so the same properties-first order
        // applies; the instance keeps its field values afterwards.
        ProcessorInfo.delete(context, this.getId());
    }

    public static void delete(Connection context, int id) {
        try {
            // Property rows go first. If this call throws, the pairing row is not deleted, because
            // the exception skips the next line.
            propertiesDao.deleteByProcessorInfoId(context, id);
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Map getProcessorInfoProperties(Connection context, int processorId) {
        return propertiesDao.findByProcessorInfoId(context, processorId);
    }

    public static void createProcessorInfoProperties(Connection context, int processorInfoId, Map processorInfoProp) {
        try {
            // Stores the given map under the processor info id through the properties DAO. It does
            // not touch the properties field of any loaded instance.
            propertiesDao.storeByProcessorInfoId(context, processorInfoId, processorInfoProp);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    private int id;

    private Map properties;

    private int processorId;

    private int clusterId;

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

}
