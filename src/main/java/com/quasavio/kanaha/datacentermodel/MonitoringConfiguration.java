/*
 * Stores monitoring configurations, each linked to a monitoring application id, and reads them
 * back through one static DAO shared by every instance; the configuration's id is the DcmObject
 * id. The create methods build an object, insert it, then overwrite its id with the value the
 * insert returns. Deletion checks resource allocations and group associations first and throws if
 * either exists, then removes type associations, child objects and finally the configuration row.
 * SQLExceptions from the DAO are rethrown wrapped in DataCenterSystemException, which methods
 * without a throws clause can raise, so it is unchecked.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.MonitoringConfigurationDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class MonitoringConfiguration extends DcmObject {

    /**
     * Declared as the dao-package type but holds the oracle-package implementation imported above;
     * all static methods and doUpdate go through this one instance.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.MonitoringConfigurationDAO dao = new MonitoringConfigurationDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5724-F75\n" + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * Resolved once when the class initializes; the Class object is looked up by name through
     * class$ and cached in the static field at the end of the class. Constructors tag objects with
     * this type, and delete uses it when removing child objects.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType((MonitoringConfiguration.class$com$quasavio$kanaha$datacentermodel$MonitoringConfiguration == null
            ? (class$com$quasavio$kanaha$datacentermodel$MonitoringConfiguration = class$("com.quasavio.kanaha.datacentermodel.MonitoringConfiguration"))
            : MonitoringConfiguration.class$com$quasavio$kanaha$datacentermodel$MonitoringConfiguration));

    /**
     * Id of the owning monitoring application; findByMonitoringApplication selects configurations
     * by this value.
     */
    private int monitorAppId;

    /**
     * May be null, but getDescription turns null into an empty string.
     */
    private String description;

    /**
     * Base MonitoringConfiguration constructor.
     */
    public MonitoringConfiguration() {
        // Only the object type is set here; id, name and description stay at their defaults until
        // set.
        super.setObjectType(TYPE);

    }

    /**
     * Sets given field values.
     * 
     * @param monitorConfigId
     * @param name
     * @param description
     */
    private MonitoringConfiguration(String name, String description, int monitorAppId, int monitorConfigId) {
        // monitorConfigId becomes the DcmObject id; the public overload without an id passes -1
        // here.
        super(monitorConfigId, TYPE, name);
        this.monitorAppId = monitorAppId;
        this.description = description;
    }

    /**
     * Builds a configuration that has only an application id, with name and description left
     * unset, then inserts it and adopts the id the DAO returns.
     */
    static MonitoringConfiguration createMonitoringConfiguration(Connection context, int appId) {
        MonitoringConfiguration conf = new MonitoringConfiguration();
        conf.setMonitorAppId(appId);
        conf.setMonitorConfigId(createMonitoringConfiguration(context, conf));
        return conf;
    }

    /**
     * Supplies -1 as the id, which the delegate overwrites with the id the insert returns.
     */
    public static MonitoringConfiguration createMonitoringConfiguration(Connection context, String name, String description, int monitorAppId) {
        return createMonitoringConfiguration(context, -1, name, description, monitorAppId);
    }

    /**
     * @param name
     * @param description
     * @param monitorAppId
     * @return the created monitoring configuration
     */
    public static MonitoringConfiguration createMonitoringConfiguration(Connection context, int monitorConfigId, String name, String description, int monitorAppId) {
        MonitoringConfiguration conf = new MonitoringConfiguration(name, description, monitorAppId, monitorConfigId);
        // The object's id is replaced by the DAO result, so the caller gets back the id as stored.
        conf.setMonitorConfigId(createMonitoringConfiguration(context, conf));
        return conf;
    }

    /**
     * Inserts monitoring configuration into database.
     * 
     * @param context
     * @param monitoringConfiguration
     * @return monitorConfigId for monitoringConfiguration
     */
    public static int createMonitoringConfiguration(Connection context, MonitoringConfiguration monitoringConfiguration) {
        try {
            // Returns the DAO's insert result unchanged; callers use it as the configuration id.
            return dao.insert(context, monitoringConfiguration);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The hash is the id, and the id changes when the create methods store the insert result; an
     * object added to a hash-based collection before that point will not be found afterwards.
     */
    public int hashCode() {
        return getId();
    }

    public int getMonitorConfigId() {
        // Same value as getId; the configuration id is stored only in DcmObject.
        return getId();
    }

    public void setMonitorConfigId(int monitorConfigId) {
        setId(monitorConfigId);
    }

    /**
     * Never returns null, so callers can use the result without a null check.
     */
    public String getDescription() {
        if (description == null)
            return "";
        else
            return description;
    }

    public int getMonitorAppId() {
        return monitorAppId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMonitorAppId(int monitorAppId) {
        this.monitorAppId = monitorAppId;
    }

    /**
     * Updates fields in database
     * 
     * @param context
     */
    protected void doUpdate(Connection context) {
        try {
            // Writes the current field values of this object; there is no separate dirty tracking
            // here.
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static MonConfigTypeAssociation getTypeAssociation(Connection context, boolean forUpdate, int monitorConfigId, int resourceTypeId) {
        // forUpdate is passed through to the association lookup unchanged.
        return MonConfigTypeAssociation.findById(context, forUpdate, monitorConfigId, resourceTypeId);
    }

    public static MonConfigTypeAssociation createTypeAssociation(Connection context, int monitorConfigId, int resourceTypeId) {
        return MonConfigTypeAssociation.createMonConfigTypeAssociation(context, monitorConfigId, resourceTypeId);
    }

    /**
     * Finds monitoringConfiguration for given monitoring application
     */
    public static Collection findByMonitoringApplication(Connection context, int monitorAppId) {
        try {
            return dao.findByMonitorAppId(context, monitorAppId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds all monitoring configurations
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds resource allocations for given monitoring configuration
     * 
     * @param context
     * @param monitorConfigId
     * @return Collection
     */
    private static Collection getResourceAllocations(Connection context, int monitorConfigId) {
        // Private because only delete uses it, to test whether any resource still has this
        // configuration deployed.
        return MonAppConfigResourceAssociation.findByDeployedMonitoringConfig(context, monitorConfigId);
    }

    /**
     * Finds group associations for given configuration
     * 
     * @param context
     * @param monitorConfigId
     * @return Collection
     */
    public static Collection getGroupAssociations(Connection context, int monitorConfigId) {
        return MonAppConfigGroupAssociation.findByMonitoringConfig(context, monitorConfigId);
    }

    /**
     * Finds type associations for given configuration
     * 
     * @param context
     * @param monitorConfigId
     * @return Collection
     */
    public static Collection getTypeAssociations(Connection context, int monitorConfigId) {
        return MonConfigTypeAssociation.findByMonitoringConfig(context, monitorConfigId);
    }

    public static void deleteTypeAssociation(Connection context, int monitorConfigId, int associationId) {
        MonConfigTypeAssociation.delete(context, monitorConfigId, associationId);
    }

    /**
     * Deletes Monitoring Configuration, checks first if the one is assigned to resource or group
     * 
     * @param context
     * @throws DataCenterException
     */
    public void delete(Connection context) throws DataCenterException {
        // check first if the one is assigned to resource or group
        // if it is, throw exception
        delete(context, this.getId());
    }

    /**
     * Throws DataCenterException (checked) when the configuration is still in use; the error names
     * only the first resource or group found. Resource allocations are checked before group
     * associations, so if both exist the resource is reported.
     */
    public static void delete(Connection context, int monitorConfigId) throws DataCenterException {
        try {
            Iterator maraList = getResourceAllocations(context, monitorConfigId).iterator();
            if (maraList.hasNext()) {
                MonAppConfigResourceAssociation mara = (MonAppConfigResourceAssociation) maraList.next();
                DcmObject resource = DcmObject.findDcmObjectById(context, false, mara.getResourceDcmObjectId());
                throw new DataCenterException(ErrorCode.COPCOM152EdcmMonitoringConfigInUseByResource, resource.getName());
            }

            Iterator mcgaList = getGroupAssociations(context, monitorConfigId).iterator();
            if (mcgaList.hasNext()) {
                MonAppConfigGroupAssociation mcga = (MonAppConfigGroupAssociation) mcgaList.next();
                DcmObject group = DcmObject.findDcmObjectById(context, false, mcga.getGroupDcmObjectId());
                throw new DataCenterException(ErrorCode.COPCOM151EdcmMonitoringConfigInUseByGroup, group.getName());
            }

            // first remove resource type associations
            Iterator resTypeAssocList = getTypeAssociations(context, monitorConfigId).iterator();
            // Each type association is removed one by one before the child objects and the
            // configuration row, so no association row is left pointing at a deleted
            // configuration.
            while (resTypeAssocList.hasNext()) {
                MonConfigTypeAssociation mcta = (MonConfigTypeAssociation) resTypeAssocList.next();
                mcta.delete(context);
            }

            // remove child objects and their associations
            deleteChildObjectsAndAssociations(context, monitorConfigId, TYPE);

            // Removed last, after everything that references it has been deleted.
            dao.delete(context, monitorConfigId);
        } catch (SQLException e) {
            // A failure in any step is wrapped here. This method does not roll back deletions that
            // already succeeded, so the caller's connection decides whether the earlier steps
            // persist.
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds monitoring configuration by monitoring configuration id.
     * 
     * @param context
     * @param monitorConfigId
     */
    public static MonitoringConfiguration findById(Connection context, int monitorConfigId) {
        try {
            return dao.findByMonitorConfigId(context, monitorConfigId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds monitoring configuration by name.
     * 
     * @param context
     * @param name
     * @return monitoring configuration
     */
    public static MonitoringConfiguration findByName(Connection context, String name) {
        try {
            return dao.findByName(context, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Loads a class by name for the cached TYPE lookup; a missing class becomes
     * NoClassDefFoundError, so class initialization fails instead of leaving TYPE null.
     */
    static /* synthetic */Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cache for the Class object used when computing TYPE; null until the first lookup.
     */
    static /* synthetic */Class class$com$quasavio$kanaha$datacentermodel$MonitoringConfiguration;
}
