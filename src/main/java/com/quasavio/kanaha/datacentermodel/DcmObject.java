package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstancePermission;
import com.ibm.tivoli.tpm.groups.GroupMembership;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Primary base class for all the data center object in EDCM. This class
 * represents entities in the database that have an ID - so all the objects that
 * EDCM knows about except pure relationships.
 * 
 * The member variables in the derived classes will typically map one-to-one
 * with columns in the database.
 * 
 */
public class DcmObject extends DomainObject implements Serializable {

    /**
     * A single DAO instance is shared by all static lookups.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.DcmObjectDAO dao = new DcmObjectDAO();


    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final int NEW_DCM_OBJECT_ID = -1;

    private int id;

    private DcmObjectType type;

    private String name;

    private Integer deviceModelId;

    private Integer physicalContainerId;

    private Long lockedUntil;

    private int rowVersion;

    /**
     * New objects start with NEW_DCM_OBJECT_ID (-1) until a database id is assigned.
     */
    public DcmObject() {
        id = NEW_DCM_OBJECT_ID;
    }

    /**
     * The type is required because equals, getObjectTypeId and getObjectId dereference it. The
     * name may be null.
     */
    public DcmObject(int id, DcmObjectType type, String name) {
        this.id = id;
        
        if (type == null)
            throw new IllegalArgumentException();
        
        this.type = type;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public Integer getIntegerId() {
        return new Integer(id);
    }

    public DcmObjectId getObjectId() {
        return new DcmObjectId(type, id);
    }

    public void setId(int id) {
        // The object is only marked dirty when the id actually changes. The other setters mark
        // dirty unconditionally.
        if (this.id != id) {
            this.dirty = true;
            this.id = id;
        }
    }

    public DcmObjectType getObjectType() {
        return type;
    }

    /**
     * Throws NullPointerException for objects built with the no-argument constructor until a type
     * is set.
     */
    public int getObjectTypeId() {
        return type.getId();
    }

    public void setObjectType(DcmObjectType type) {
        this.dirty = true;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.dirty = true;
        this.name = name;
    }

    public Integer getDeviceModelId() {
        return deviceModelId;
    }

    public void setDeviceModelId(Integer id) {
        this.dirty = true;
        this.deviceModelId = id;
    }

    public Integer getPhysicalContainerId() {
        return physicalContainerId;
    }

    public void setPhysicalContainerId(Integer id) {
        this.dirty = true;
        this.physicalContainerId = id;
    }

    /**
     * Any non-null physical container id, including 0, marks the object as virtual.
     */
    public boolean isVirtual() {
        return physicalContainerId != null;
    }

    public Long getLockedUntil() {
        return lockedUntil;
    }

    public void setLockedUntil(Long lockedUntil) {
        this.dirty = true;
        this.lockedUntil = lockedUntil;
    }

    public int getRowVersion() {
        return rowVersion;
    }

    /**
     * The row version is not a persisted change, so this setter leaves the dirty flag untouched.
     */
    public void setRowVersion(int rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Two objects are equal only when both have been given a real id (neither is
     * NEW_DCM_OBJECT_ID) and both id and object type id match, so two unsaved objects are never
     * equal, not even to themselves. The other object's type must be non-null or this throws.
     */
    public boolean equals(Object other) {
        return other != null && other instanceof DcmObject
                && ((DcmObject) other).id == id && ((DcmObject) other).id != NEW_DCM_OBJECT_ID
                && id != NEW_DCM_OBJECT_ID && ((DcmObject) other).type.getId() == type.getId();
    }

    /**
     * Locale of this DcmObject.
     */
    private String locale = null;

    /**
     * Gets the locale in java format ( langauge_country ).
     * @return Returns the locale.
     */
    public String getLocale()
    {
        return locale;
    }

    /**
     * Sets the locale in java format ( langauge_country ).
     * @param locale The locale to set.
     */
    public void setLocale(String locale)
    {
        this.dirty = true;
        this.locale = locale;
    }
    
    /**
     * Helper to get language and territory part of locale.
     * 
     * @return language and territory part of locale as XX_XX or null if not set
     */
    public String getLanguageTerritory ()
    {
        // Returns null when no locale is set, as documented for LocaleType.
        return LocaleType.getLanguageTerritory(locale);
    }
    
    /**
     * Helper to get encoding part of locale.
     * 
     * @return encoding part of locale or null if not set
     */
    public String getEncoding ()
    {
        return LocaleType.getEncoding(locale);
    }

    /**
     * SQLException is wrapped in the unchecked DataCenterSystemException, so callers need no
     * throws clause. The same pattern is used by the other DAO lookups.
     */
    public static DcmObject findDcmObjectById(Connection conn, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(conn, forUpdate, id);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    
    public static Collection findByAssociatedDiscovery(Connection conn, int discoveryId) {
        try {
            return dao.findByAssociatedDiscoveryId(conn, discoveryId);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }        
    }
    
    public static void delete(Connection conn, int dcmObjectId, DcmObjectType dcmObjectType) {

        deleteChildObjectsAndAssociations(conn, dcmObjectId, dcmObjectType);
    }

    private final static void deleteDiscoveredBy(Connection conn, int dcmObjectId) {
        // disassociated DiscoveredBy objects
        Collection discoveredByColl = DiscoveredBy.findByDcmObjectId(conn, dcmObjectId);
        Iterator discoveredByIter = discoveredByColl.iterator();
        while (discoveredByIter.hasNext()) {
            ((DiscoveredBy) discoveredByIter.next()).delete(conn);
        }
    }

    public final static void deleteProperties(Connection conn, int dcmObjectId) {
        DcmObjectProperty.deleteProperties(conn, dcmObjectId);
    }
    
    public static void deleteConfigDriftForDevice(Connection conn,int dcmObjectId) {
         // disassociated ConfigDrift objects
       Collection deviceColl = ConfigDrift.findByDeviceId(conn, dcmObjectId);
       Iterator deviceIter = deviceColl.iterator();
       while (deviceIter.hasNext()) {
           ((ConfigDrift) deviceIter.next()).delete(conn);
       }
    }

    private static void deleteConfigDriftForParent(Connection conn, int dcmObjectId) {
        // disassociated ConfigDrift objects
      Collection deviceColl = ConfigDrift.findByParentObjectId(conn, dcmObjectId);
      Iterator deviceIter = deviceColl.iterator();
      while (deviceIter.hasNext()) {
          ((ConfigDrift) deviceIter.next()).delete(conn);
      }
    }
    
    /**
     * Records are fetched by object id and then filtered by type in memory, so drift rows for the
     * same id but another type are kept.
     */
    private static void deleteConfigDriftForObject(Connection conn, int dcmObjectId, String objectType) {
        // disassociated ConfigDrift objects
      Collection deviceColl = ConfigDrift.findByObjectId(conn, dcmObjectId);
      Iterator deviceIter = deviceColl.iterator();
      while (deviceIter.hasNext()) {
    	  ConfigDrift configDrift = (ConfigDrift) deviceIter.next();
    	  if(configDrift.getObjectType().equals(objectType)){
    		  configDrift.delete(conn);
    	}
    }
  }
    
    /**
     * Each flag selects one independent deletion. With all flags false, nothing is removed.
     * objectType is used only when forObject is true.
     */
    public static void deleteConfigDriftByObjectId(Connection conn,int dcmObjectId, 
      boolean forDevice, boolean forParent, boolean forObject, String objectType){
  	if (forDevice) deleteConfigDriftForDevice(conn, dcmObjectId);
    if (forParent) deleteConfigDriftForParent(conn, dcmObjectId);
    if (forObject) deleteConfigDriftForObject(conn, dcmObjectId, objectType);
    }

    
    public static void deleteDcmObjectWorkflows(Connection conn, int dcmObjectId) {
         Iterator it = DCMObjectWorkflowAssoc.findByDcmObjectId(conn, dcmObjectId).iterator();
         while (it.hasNext()) {
        	DCMObjectWorkflowAssoc  obj =  (DCMObjectWorkflowAssoc)it.next();
        	obj.delete(conn);
         }       
    }

    public static Collection getDiscoveryAssociations(Connection conn, int id) {
        return DiscoveryAssociation.findByDcmObject(conn, id);
    }

    public static void deleteDiscoveryAssociation(Connection conn, int dcmObjectId) {
        
        Collection collDiscoveryAssociation = getDiscoveryAssociations(conn, dcmObjectId);
        Iterator iterDiscoveryAssociation = collDiscoveryAssociation.iterator();
        while (iterDiscoveryAssociation.hasNext()) {
            DiscoveryAssociation discoveryAssociation = 
                (DiscoveryAssociation) iterDiscoveryAssociation.next();
            discoveryAssociation.delete(conn);
        }
    }

    public static void deleteDiscoveryExecution(Connection conn, int dcmObjectId) {
        
        Collection collDiscoveryExecution = ManagedSystem.getDiscoveryExecutions(conn, dcmObjectId);
        Iterator iterDiscoveryExecution = collDiscoveryExecution.iterator();
        while (iterDiscoveryExecution.hasNext()) {
            DiscoveryExecution discoveryExecution = 
                (DiscoveryExecution) iterDiscoveryExecution.next();
            discoveryExecution.delete(conn);
            
        }
    }

    private static void deleteDiscoveryLastScan(Connection conn, int dcmObjectId) {
        
        Collection collDiscoveryLastScan = ManagedSystem.getDiscoveryLastScan(conn, dcmObjectId);
        Iterator iterDiscoveryLastScan = collDiscoveryLastScan.iterator();
        while (iterDiscoveryLastScan.hasNext()) {
            DiscoveryLastScan discoveryLastScan = 
                (DiscoveryLastScan) iterDiscoveryLastScan.next();
            discoveryLastScan.delete(conn);
        }
    }
    
    /**
     * Helper method to delete a discoverable entry
     * @param conn DB connection
     * @param dcmObjectId DcmObject id
     * @param checkEntryFirst Selector to do an lookup before delete.
     *  True -> a lookup is performed before the delete.
     */
    private static void deleteDiscoverable(Connection conn, int dcmObjectId, boolean checkEntryFirst) {

        // When checkEntryFirst is true and no entry exists, neither branch runs and nothing is
        // deleted. When it is false, the delete always runs.
        if ((checkEntryFirst) && (getDiscoverable(conn, dcmObjectId) != null)) {
            deleteDiscoverable(conn, dcmObjectId);
        } else if (!checkEntryFirst) {
            deleteDiscoverable(conn, dcmObjectId);
        }

    }

    /**
     * Helper method to delete group memberships
     */
    private static void deleteGroupMemberships(Connection conn, int dcmObjectId) {
        GroupMembership.deleteByDcmObjectId(conn, dcmObjectId);
    }

    
    public static DcmObjectSoftwareStack getDcmObjectSoftwareStack(Connection conn, int id) {
        return DcmObjectSoftwareStack.findByDcmObject(conn, id);
    }

    /**
     * Helper to delete the DcmObjectSoftwareStack of the given id.
     */
    public static void deleteDcmObjectSoftwareStack(Connection conn, int dcmObjectId) {
        
        DcmObjectSoftwareStack dcmObjectSoftwareStack = 
            DcmObject.getDcmObjectSoftwareStack(conn, dcmObjectId);
        // An object with no software stack is a no-op, not an error.
        if (dcmObjectSoftwareStack != null) {
            dcmObjectSoftwareStack.delete(conn);
        }
    }    
    
    private static Discoverable getDiscoverable(Connection conn, int dcmObjectId) {
        return DiscoverableImpl.findById(conn, dcmObjectId);
    }

    private static void deleteDiscoverable(Connection conn, int dcmObjectId) {
        DiscoverableImpl.delete(conn, dcmObjectId);
    }

        
    public static void setNullableProperty(Connection conn, int dcmObjectId,  
            int componentId, String key, String pValue)
    {
        DcmObjectProperty.setNullableProperty(conn, dcmObjectId, componentId, key, pValue);
    }
    	
    /**
     * Sets a property for the object represented by this class.
     * 
     * @param conn A Connection to the database.
     * @param pValue The string representation of the property value to be set
     *               or null if the attribute should be deleted.
     */
    public void setProperty(Connection conn, int componentId, String key, String pValue) {
        
        // Uses this object's current id, so calling this on an unsaved object targets id -1.
        setProperty(conn, this.id, componentId, key, pValue);
    }
        
    /**
     * Sets a property for the object represented by this class.
     * 
     * @param conn A Connection to the database.
     * @param pValue The string representation of the property value to be set.
     */
    public static void setProperty(Connection conn, int dcmObjectId, 
    		int componentId, String key, String pValue) {
    	
        // Delegates with a null description.
        setProperty(conn, dcmObjectId, componentId, key, pValue, null);
    }
    
    /**
     * Sets a property for the object represented by this class.
     * 
     * @param conn A Connection to the database.
     * @param pValue The string representation of the property value to be set.
     */
    public static void setProperty(Connection conn, int dcmObjectId, 
    		int componentId, String key, String pValue, String description) {
    	
        DcmObjectProperty.setProperty(conn, dcmObjectId, componentId, key, pValue, description);
    }
    
    /**
     * Sets a set of properties for the object represented by this class.
     * 
     * @param conn A Connection to the database.
     * @param pValues A string,string map of properties associated with a certain object.
     */
    public static void setProperties(Connection conn, int dcmObjectId, 
    		int componentId, Map pValues) {
    	
        DcmObjectProperty.setProperties(conn, dcmObjectId, componentId, pValues); 
    }
    
    public void setNullableProperty(Connection conn, 
    		int componentId, String key, String pValue)
    {
        // Like setProperty, this targets getId(), which is -1 until the object is saved.
        setNullableProperty(conn, getId(), componentId, key, pValue);
    }
    
    static void deleteNullableProperty(Connection conn, int dcmObjectId, int componentId, 
    		String key) {
    	
        DcmObjectProperty.deleteNullableProperty(conn, dcmObjectId, componentId, key);
    }

    public static void deleteProperty(Connection conn, int dcmObjectId, int componentId, 
    		String key) {
    	
        deleteNullableProperty(conn, dcmObjectId, componentId, key);
    }

    /**
     * Loads the stored row without locking and compares device models. Template properties are
     * rebuilt when the model changes to another value or is cleared (non-null to null). A change
     * from null to null, or an unchanged id, leaves properties alone. If no row is found, nothing
     * is rebuilt.
     */
    protected void doPreUpdate(Connection conn) {
    	
        DcmObject dcmObject = findDcmObjectById(conn, false, getId());
        if (dcmObject != null) 
        {
	        // if deviceModelId changed, we should update properties from template
        	if ((this.getDeviceModelId() != null && !this.getDeviceModelId().equals(dcmObject.getDeviceModelId())) 
                || ((this.getDeviceModelId() == null) && (dcmObject.getDeviceModelId() != null)))
            {
	        	updateDcmObjectProperties(conn);
	        }
        }
    }

	/**
	 * The DCM_UPDATE permission is asserted before the row is written, so a denied update never
	 * reaches the DAO. SQL failures are rethrown unchecked as DataCenterSystemException.
	 */
	protected void doUpdate(Connection conn) {
		// check permission before
        assertCanUpdate(conn, getId());
        
        try
        {
            dao.update(conn, this);
        }
        catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }      
    }

    static Collection findByDeviceModel(Connection conn, int deviceModelId) {
        
        try {
            return dao.findByDeviceModelId(conn, new Integer(deviceModelId));
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    public static String getProperty(Connection conn, int componentId, int dcmObjectId, 
    		String propertyName, String defValue) {
    	
        return DcmObjectProperty.getProperty(conn, componentId, dcmObjectId, propertyName, defValue);
    }
    
    public static String getProperty(Connection conn, int componentId, int dcmObjectId, 
    		String propertyName) {
    	
        return DcmObjectProperty.getProperty(conn, componentId, dcmObjectId, propertyName);
    }

    public static Map getProperties(Connection conn, int dcmObjectId, int componentId, 
    		String prefix) {
    	
        return DcmObjectProperty.getProperties(conn, dcmObjectId, componentId, prefix);
    }
    
    public Collection getProperties(Connection conn) {
    	
        return DcmObjectProperty.getProperties(conn, this.id);
    }
    
    /**
     * Get all Template Properties of the dcmObject (including overrided properties).
     * So only properties associated to device model will be retrieved.
     * @param conn
     */
    public Collection getTemplateProperties(Connection conn) {
    	
        return DcmObjectProperty.getProperties(conn, this.id, true);
    }
    
    /**
     * Get all self Properties of the dcmObject (excluding overrided properties).
     * So only properties associated with the dcmObjectId will be retrieved.
     * @param conn
     */
    public Collection getOwnProperties(Connection conn) {
    	return DcmObjectProperty.getProperties(conn, this.id, false);
    }
    
    /**
     * The returned properties are the object's own properties, with each component replaced by a
     * copy resolved for the given locale. The collection is changed in place before it is
     * returned.
     */
    public Collection getOwnProperties(Connection conn, Locale locale) {
    	Collection properties = DcmObjectProperty.getProperties(conn, this.id, false);
		Iterator propertiesIte =properties.iterator();
		while (propertiesIte.hasNext()){
		  DcmObjectProperty property =(DcmObjectProperty ) propertiesIte.next();
		  property.setCompoment(KanahaComponent.getKanahaComponent(property.getComponent().getId(), locale));
		}				  
    	return properties;
    }
    
	public static Collection getProperties( 
			Connection conn, int dcmObjectId) {
		return DcmObjectProperty.getProperties( conn, dcmObjectId );
	}

    public String getProperty(Connection conn, int componentId, String propertyName) {
    	
        return getProperty(conn, componentId, this.getId(), propertyName);
    }
    
    /**
     * Copy the properties from one resource to another.
     * @param conn DB connection
     * @param sourceObjectId from where the properties should be copied
     * @param targetObjectId were the properties should be added 
     */
    public static void copyProperties(Connection conn, int sourceObjectId, int targetObjectId) {

        Collection sourceProperties = DcmObject.getProperties(conn, sourceObjectId);
        Iterator iterSourceProperties = sourceProperties.iterator();
        while (iterSourceProperties.hasNext()) {
            DcmObjectProperty dcmProperty = (DcmObjectProperty) iterSourceProperties.next();
            DcmObject.setProperty(conn, targetObjectId, 
                    dcmProperty.getComponent().getId(),
                    dcmProperty.getKey(), dcmProperty.getValue());
        }
    }

    public static Collection getConfigDriftsByAttributeName(Connection conn, 
            int id, String name) {
        return ConfigDrift.findByDcmObjectAndAttributeName(conn, id, name);
    }

    /**
     * Get list of all dataCentreFragment Ids associated with dcmObjectId
     * @param conn DB connection
     * @param id dcmObjectId
     * @return Collection of dataCentreFragment ids
     */
    public static Collection getDataCentreFragmentIds(Connection conn, int id) {
        return DataCentreFragment.findIdsByDcmObject(conn, id);   
    }

    /**
     * Get DcmPolicy collection of the given DcmObject id.
     * @param conn DB connection
     * @param forUpdate boolean
     * @param id Id of the DcmObject.
     * @return DcmPolicy Collecction
     */
    public static Collection getDcmPolicy(Connection conn, boolean forUpdate, int id) {
        return DcmPolicy.findByDcmObjectId(conn, id);
    }
    
    /**
     * A null object is reported as unreadable without consulting access control.
     */
    protected static boolean canRead (Connection conn, DcmObject object)
    {
        if (object == null)
            return false;
        return AccessControlManager.checkPermission(conn, InstancePermission.DCM_VIEW, object.getId());
    }

    protected static void assertCanUpdate(Connection conn, int dcmObjectId)
    {
        AccessControlManager.assertPermission(conn, InstancePermission.DCM_UPDATE, dcmObjectId);
    }

    public static Collection getDCMObjectWorkflowAssociations(Connection conn, int dcmObjectId) {
        return DCMObjectWorkflowAssoc.findByDcmObjectId(conn, dcmObjectId);
    }
    
    /**
     * Consistent with equals: equal objects share an id and so share a hash. Unsaved objects all
     * hash to -1, which is allowed because they never compare equal.
     */
    public int hashCode() {
        return id;         
    }

    /**
     * @param conn
     * @param id is target id
     * @param type is type of source
     * @param relTypeGuid relationship type which links source and target
     * @return list of association objects
     */
    public static Collection findByTargetAndRelationshipType(Connection conn, int id, 
            DcmObjectType type, byte[] relTypeGuid) {
        try 
        {
            return dao.findByTargetAndRelationshipType(conn, id, type, relTypeGuid);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    
    /**
     * @param conn
     * @param relTypeGuid relationship type which links source and target
     * @return list of association objects
     */
    public static Collection findBySourceAndRelationshipType(Connection conn, int id, 
            DcmObjectType type, byte[] relTypeGuid) {
        try 
        {
            return dao.findBySourceAndRelationshipType(conn, id, type, relTypeGuid);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    private void deleteDcmObjectTemplateProperties (Connection conn)
    {
        // first, delete old template property
        Collection objectProperties = DcmObjectProperty.getProperties(conn, getId());
        Iterator propIterator = objectProperties.iterator();
        while (propIterator.hasNext())
        {
	        DcmObjectProperty property = (DcmObjectProperty)propIterator.next();
	        // A property counts as template-derived when it has a device driver name. The creation
	        // below stores the device model's name in that slot. Properties without it are the
	        // object's own and survive.
	        if (property.getDeviceDriverName() != null)
	        {
	    		DcmObjectProperty.deletePropertyById(conn, property.getId());
	        }
        }
    }
    
    /**
     * If device model has changed, we should delete all old template properties, and
     * associate with a new template properties defined by new device model.
     * 
     * @param conn
     */
    protected void updateDcmObjectProperties (Connection conn)
    {	
	// Template is null
	if (deviceModelId == null) {
		deleteDcmObjectTemplateProperties(conn);
	    return;
	}

	// first, check the deviceModelId
        DeviceModel deviceModel = DeviceModel.findById(conn, deviceModelId);
        // An id that names no device model fails with an error that carries that id, before any
        // existing properties are touched.
        if (deviceModel == null)
        {
            throw new DataCenterSystemException(ErrorCode.COPCOM066EdcmDeviceModel_NotFound, deviceModelId.toString());
        }
    
        // Old template properties are deleted before new ones are created, so properties from the
        // previous model never sit alongside the new model's.
        deleteDcmObjectTemplateProperties (conn);
        // second, associate with new template properties
        DcmObjectPropertyTemplate propertyTemplate = 
        	        DcmObjectPropertyTemplate.findByDeviceModel(conn, false, deviceModelId);
        if (propertyTemplate != null)
	        {
		        Collection templateProperties = propertyTemplate.getTemplateProperties(conn);
		        Iterator templPropIterator = templateProperties.iterator();
		        while (templPropIterator.hasNext())
		        {
			        TemplateProperty templateProperty = (TemplateProperty)templPropIterator.next();
			        String defaultValue = null;
			        Collection templatePropertyValues = templateProperty.getTemplatePropertyValues (conn);
					Iterator templPropValuesIterator = templatePropertyValues.iterator();
			        // Each template property is created with a null value under the deployment
			        // engine component and tagged with the device model's name. Its value is set
			        // below only when the template marks a default.
			        DcmObjectProperty property = DcmObjectProperty.createProperty(
			                conn, 
			                KanahaComponent.DEPLOYMENT_ENGINE.getId(), 
			                getId(), 
			                templateProperty.getName(), 
			                null, 
			                templateProperty.getDescription(),
			                deviceModel.getName(),
			                null,
			                templateProperty.isIsarray());
					int valueSize = templatePropertyValues.size();
					while (templPropValuesIterator.hasNext())
					{
						TemplatePropertyValue value = (TemplatePropertyValue)templPropValuesIterator.next();
			            // When several values are flagged as default, the last one in iteration
			            // order wins.
			            if (value.isDefaultValue()) {
				    		defaultValue = value.getValue();
				    		} 
				        // Value options are recorded only when the template offers more than one
				        // value. A single value becomes at most the default, with no option list.
				        // For example, three values give three option rows, and one value gives
				        // none.
				        if (valueSize > 1) {
				        	DcmObjectPropertyValueOption.createDcmObjectPropertyValueOption(conn, property.getId(), value.getValue(), value.isDefaultValue());
					    }
			        }
			        
		            // we will set default value for these template properties.
				    if (defaultValue != null) {
				    	// Array properties receive the default as a one-element array, for example
				    	// "x" becomes {"x"}. Scalar properties receive the plain string.
				    	if(templateProperty.isIsarray()) {
				    		String[] values=new String[1];
				    		values[0]= defaultValue;
				    		DcmObjectProperty.setProperty(conn, getId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(), templateProperty.getName(), values);
				    	} else {
				    		DcmObjectProperty.setProperty(conn, getId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(), templateProperty.getName(), defaultValue);
				    	}
				    }
		        }
	        
	        }
    }
   
    /**
     * Deletes all children and associated objects from the given DcmObject.
     * @param conn
     * @param dcmObjectId
     * @param dcmObjectType
     */
    protected static void deleteChildObjectsAndAssociations(Connection conn, 
            int dcmObjectId, DcmObjectType dcmObjectType) {
        
        deleteConfigDriftForParent(conn, dcmObjectId);
        // Only drift records whose object type string equals the type's name are removed. Drift
        // rows for the same id under another type are kept.
        deleteConfigDriftForObject(conn, dcmObjectId, dcmObjectType.getName());
        deleteDiscoveryAssociation(conn, dcmObjectId);
        deleteDiscoveryExecution(conn, dcmObjectId);
        deleteDiscoveryLastScan(conn, dcmObjectId);
        deleteDiscoveredBy(conn, dcmObjectId);
        // Passing true looks the entry up first, so an object that was never discoverable is
        // skipped rather than handed to a delete.
        deleteDiscoverable(conn, dcmObjectId, true);
        deleteDcmObjectWorkflows(conn, dcmObjectId);
        deleteGroupMemberships(conn, dcmObjectId);
        deleteProperties(conn, dcmObjectId);
        deleteSAPs(conn, dcmObjectId);
        deleteClusterNodes(conn, dcmObjectId);
        AccessControlManager.deleteAccessDomainMembership(conn, dcmObjectId);
    }

    private static void deleteClusterNodes(Connection conn, int dcmObjectId)
    {
    	final Collection nodes = ClusterNode.findByReferencedNodeId(conn, dcmObjectId);
    	final Iterator nodesIterator = nodes.iterator();
    	while(nodesIterator.hasNext())
    	{
    		ClusterNode node = (ClusterNode) nodesIterator.next();
    		// Null entries in the result are skipped rather than dereferenced.
    		if (node != null)
    		{
    			node.delete(conn);
    		}
    	}
	}

	private static void deleteSAPs(Connection conn, int dcmObjectId)
    {
    	final Collection peps = ProtocolEndPoint.findByManagedSystem(conn, dcmObjectId);
    	final Iterator pepsIterator = peps.iterator();
    	while (pepsIterator.hasNext())
    	{
    		ProtocolEndPoint pep = (ProtocolEndPoint) pepsIterator.next();
    		// Null endpoints are skipped. Only endpoints found by managed system id are deleted.
    		if (pep != null)
    		{
    			pep.delete(conn);
    		}
    	}
    }
    
}
