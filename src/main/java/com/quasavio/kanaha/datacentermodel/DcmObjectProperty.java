package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PropertiesDAO;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is to manupulate the native Configuration Properties of objects in the Data Center Model
 * a domain object class. 
 *
 * <p>The following code sample illustrate how the propeties of a DcmObject
 * can be fetched.
 *
 * <p>Example usage:
 * <pre>
 *	Collection propertyCollection = DcmObjectProperty.getProperties(conn, KanahaComponent.SERVER,
 *			serverId);
 *  if (propertyCollection != null) {
 *      Iterator iterator = propertyCollection.iterator();
 *      while (iterator.hasNext()) {
 *          DcmObjectProperty property = (DcmObjectProperty) iterator.next();
 *          // Then process each property
 *      }
 *  }
 * </pre>
 *	 
 * <p>The values of array properties are stored as <code>PropertyValue</code> instances.
 * 
 * @see PropertyValue
 */
public class DcmObjectProperty extends DomainObject {
    /**
     * An instance of the Data Access Object for this class.
     */
    public static com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO dao = new PropertiesDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    protected int id;

    protected int objectId;

    protected KanahaComponent component;

    protected String key;

    protected String value;

    protected String description;

    protected String deviceDriverName;

    protected String defaultValue;
    
    protected boolean isArray = false;
    
    public DcmObjectProperty() {
    }
 
    public DcmObjectProperty(
        int propertyId,
        KanahaComponent component,
        int objectId,
        String key,
        String value) {
        this.id = propertyId;
        this.objectId = objectId;
        this.component = component;
        this.key = key;
        this.value = value;
    }
    
    public DcmObjectProperty(
        int propertyId,
        KanahaComponent component,
        int objectId,
        String key,
        String value, boolean isArray) {
        this.id = propertyId;
        this.objectId = objectId;
        this.component = component;
        this.key = key;
        this.value = value;
        this.isArray = isArray;
    }
    
    public DcmObjectProperty(
            int propertyId,
            KanahaComponent component,
            int objectId,
            String key,
            String value,
            String description,
            String deviceDriverName,
            String defaultValue) {
            this.id = propertyId;
            this.objectId = objectId;
            this.component = component;
            this.key = key;
            this.value = value;
            this.description = description;
            this.deviceDriverName = deviceDriverName;
            this.defaultValue = defaultValue;
        }
    
    public DcmObjectProperty(
            int propertyId,
            KanahaComponent component,
            int objectId,
            String key,
            String value,
            String description,
            String deviceDriverName,
            String defaultValue,
            boolean isArray) {
            this.id = propertyId;
            this.objectId = objectId;
            this.component = component;
            this.key = key;
            this.value = value;
            this.description = description;
            this.deviceDriverName = deviceDriverName;
            this.defaultValue = defaultValue;
            this.isArray = isArray;
        }    
    /**
     * Creates a non-array property with the passed parameters.
     * @param conn The DB Connection for the active Request.
     * @param componentId The Component ID.
     * @param objectId The DCM Object for which this property is being created.
     * @param key The Property's Name.
     * @param value The Property's value.
     * @param description The Property's description.
     * @param deviceDriverName The Property's device driver name.
     * @param defaultValue The Property's default value.
     * @return DcmObjectProperty - The new Property being created.
     */    
    static DcmObjectProperty createProperty(
        Connection conn,
        int componentId,
        int objectId,
        String key,
        String value,
        String description,
        String deviceDriverName,
        String defaultValue)
    {
        try {
            DcmObjectProperty dcmObjectProperty = 
                new DcmObjectProperty(
                    -1, 
                    KanahaComponent.getKanahaComponent(componentId), 
                    objectId, 
                    key,
                    value,
                    description,
                    deviceDriverName,
                    defaultValue);
            // The -1 id is only a placeholder until the insert returns the id assigned to the new
            // row, which then replaces it.
            dcmObjectProperty.setId(dao.insert(conn, dcmObjectProperty));
            return dcmObjectProperty;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Creates a property with the passed parameters, optionally as an array property.
     * @param conn The DB Connection for the active Request.
     * @param componentId The Component ID.
     * @param objectId The DCM Object for which this property is being created.
     * @param key The Property's Name.
     * @param value The Property's value.
     * @param description The Property's description.
     * @param deviceDriverName The Property's device driver name.
     * @param defaultValue The Property's default value.
     * @param isPropertyArray Whether the property is an array property.
     * @return DcmObjectProperty - The new Property being created.
     */
    public static DcmObjectProperty createProperty(
            Connection conn,
            int componentId,
            int objectId,
            String key,
            String value,
            String description,
            String deviceDriverName,
            String defaultValue, boolean isPropertyArray)
    {
            try {
                DcmObjectProperty dcmObjectProperty =
                    new DcmObjectProperty(
                        -1,
                        KanahaComponent.getKanahaComponent(componentId),
                        objectId,
                        key,
                        value,
                        description,
                        deviceDriverName,
                        defaultValue,
                        isPropertyArray);
                dcmObjectProperty.setId(dao.insert(conn, dcmObjectProperty));

                // array properties keep their value as the first property value
                if (isPropertyArray && (value != null)) {
                    // An array property keeps no value in its own row. A single value passed in is
                    // stored as the property value at position 1, then the property's value is
                    // cleared to null and written back. Reordering these three steps would leave
                    // the value in both places or in neither.
                    PropertyValue.createPropertyValue(conn, 1, value, dcmObjectProperty.id);
                    dcmObjectProperty.setValue(null);
                    dcmObjectProperty.update(conn);
                }
                return dcmObjectProperty;
            } catch (SQLException e) {
                throw new DataCenterSystemException(e);
            }       
    }
    
    /**
     * @param conn
     * @param componentId
     * @param objectId
     * @param key
     * @param value
     * @param description
     * @param deviceDriverName
     * @param defaultValue
     * @return DcmObjectProperty 
     * @throws DataCenterSystemException
     */
    static DcmObjectProperty createProperty(
        Connection conn,
        int componentId,
        int objectId,
        String key,
        String[] value,
        String description,
        String deviceDriverName,
        String defaultValue)
    { 
        DcmObjectProperty dcmObjectProperty = null;
        // A null array is treated as empty, so the result is an array property with no values
        // rather than a failure.
        if (value == null) { value = new String[0]; }
        
        // The property is created with a null value so that the single-value path above adds no
        // row at position 1. This loop alone decides the positions.
        dcmObjectProperty = 
            createProperty(conn, componentId, objectId, key, 
                null, description, deviceDriverName, defaultValue, true);
        
        // This clears any value rows already tied to the new id before positions are written, so
        // the loop always starts from an empty set.
        deletePropertyValues(conn, dcmObjectProperty.getId());
        // Positions are 1-based and follow array order. For example, {"a", "b", "c"} becomes
        // positions 1, 2 and 3.
        for( int i=0; i<value.length; i++){
            PropertyValue.createPropertyValue(conn, (i+1), value[i], dcmObjectProperty.getId());
        }
                
        return dcmObjectProperty;
    }

    public boolean isGeneratedFromTemplate() {
        // A property counts as generated from a template exactly when it has a device driver name.
        // The description and default value are not considered.
        return (deviceDriverName != null);
    }
    
    //----------------------------------------------------------------
    //Method overloading 
    //----------------------------------------------------------------
    /**
     * Creates a new {@link #DcmObjectProperty} with the specified <code>componentId</code>,
     * <code>objectId</code>, <code>key</code> and <code>value</code>.
     * 
     * @param conn The {@link java.sql#Connection} to use.
     * @param componentId The component Id to which this property is associated.
     * @param objectId The DcmObjectId for which the property is set.
     * @param key The key of the property to create.
     * @param value The value of the property to create.
     */
    public static DcmObjectProperty createProperty(
        Connection conn,
        int componentId,
        int objectId,
        String key,
        String value)
    {
        // This creates a non-array property with no template metadata; description, device driver
        // name and default value are all null.
        return createProperty(conn, componentId, objectId, key, value, null, null, null);
    }
   
    /**
     * Creates a new {@link #DcmObjectProperty} with the specified <code>objectId</code>,
     * <code>componentId</code>, <code>key</code> and multiple string values.
     * 
     * @param conn The {@link java.sql#Connection} to use.
     * @param componentId The component Id to which this property is associated.
     * @param key The key of the property to create.
     * @param objectId The DcmObjectId for which the property is set.
     * @param value An array of strings containing the values of the property.
     * 
     */
    public static DcmObjectProperty createProperty(
            Connection conn,
            int componentId,
            String key,
            int objectId,
            String[] value)
    {
        // The key and objectId parameters are in the reverse order from the single-value overload.
        // Callers must keep that order, because both are passed positionally.
        return createProperty(conn, componentId, objectId, key, value, null, null, null);
    }

    /**
    * Sets or resets a batch of Properties.
     * @param conn The DB Connection for the active Request.
     * @param componentId componentId to which this property is associated.
     * @param objectId The DCM Object for which this property is being set.
     * @param properties Name,Value (Map) pairs for the properties and their values.
     * @return DcmObjectProperty The inserted list.
     * @see setProperties
	 */
    public static DcmObjectProperty[] createProperty(
        Connection conn,
        int componentId,
        int objectId,
        Map properties) 
    {
        // This goes straight to the batch insert without deleting existing properties first,
        // unlike setProperties(conn, id, id, Map). A key that already exists on the object gets a
        // second row.
        return setProperties(conn, objectId, componentId, properties, null, null, null);
    }

// Get for Properties Object

    /**
     * Returns the Property's ID.
     * @return Returns the Property's ID.
     */
    public int getId() {
        return id;
    }
    
    /**
     * Returns the Property's DCM Object_id
     * @return Returns the Property's DCM Object_id.
     */

    public int getObjectId() {
        return objectId;
    }

    /**
     * Returns the Property's Dcm Component.
     * @return Returns the Property's Dcm Component.
     */      
    public KanahaComponent getComponent() {
        return component;
    }
    /**
     * Returns the Property's Name.
     * @return Returns the Property's Name.
     */       
    public String getKey() {
        return key;
    }
    /**
     * Returns the Property's Value as a single string.
     * @return Returns the Property's Value as a single string.
     */        
    public String getValue() {
        return value;
    }

    /**
      * This has the defaultValue fetched from the template metadata of a property
      * discovered at some earlier point through a driver module.
      * @return Returns the defaultValue.
      */
     public String getDefaultValue() {
         return defaultValue;
     }
     /**
      * This has the description fetched from the template metadata of a property
      * discovered at some earlier point through a driver module.
      * @return Returns the description.
      */
     public String getDescription() {
         return description;
     }
     
     /**
      * This has the deviceDriverName fetched from the template metadata of a property
      * discovered at some earlier point through a driver module.
      * @return Returns the deviceDriverName.
      */
     public String getDeviceDriverName() {
         return deviceDriverName;
     }
     
     /**
      * returns if the property is array or not
      * @return true if the property is an array property.
      */
     public boolean isArray(){
         return isArray;
     }

     /* Set methods for Properties */
     
     /**
     	* Sets the Property's ID.  
    	* 
    	* @param id Used in creating a Properties Object and inserted into DB.
    	*/
    public void setId(int id) {
        this.id = id;
    }
    
     /** 
      * Sets the Property's DCM Object Id.
      *
      * @param id Used in creating a Properties Object and inserted into DB.
     	*/	
    public void setObjectId(int id) {
        objectId = id;
    }
     /**
      * Sets the DCM component.
     	 *
    	 * @param component Used in creating a Properties Object and inserted into DB.
      * @see KanahaComponent
     	*/	
    public void setCompoment(KanahaComponent component) {
        this.component = component;
    }
     /** 
      * Sets the Property's Attribute Name.
      *
      * @param key Used in creating a Properties Object and inserted into DB.
     	*/
    public void setKey(String key) {
        this.key = key;
    }
     /** 
      *Sets the Property's Attribute Value.
      *
      * @param value Used in creating a Properties Object and inserted into DB.
     	*/	
    public void setValue(String value) {
        this.value = value;
    }
     /**
      * Sets the Default Value of the Property. 
      * This maybe fetched from the template meta-data of a 
      * driver module discovering the objects. 
      *
      * @param defaultValue Used in creating a Properties Object and inserted into DB.
     	*/	
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
     /** 
      * Sets the description of the Property. 
      * This maybe fetched from the template meta-data of a 
      * driver module discovering the objects. 
      *
      * @param description Used in creating a Properties Object and inserted into DB.
     	*/	
    public void setDescription(String description) {
        this.description = description;
    }
     /**  
      * Sets the Device Driver Name which discover the Property. 
      * This maybe fetched from the template meta-data of a 
      * driver module discovering the objects. 
      *
      * @param deviceDriverName Used in creating a Properties Object and inserted into DB.
     	*/	
    public void setDeviceDriverName(String deviceDriverName) {
        this.deviceDriverName = deviceDriverName;
    }
    
    public void setIsArray(boolean isArray){
    	this.isArray = isArray;
    }

    
    
    /**
     * Updates the Property's Attribute Value in the pre-existing Properties object which is being manipulated.
     * @param conn The DB Connection for the active Request.
     * @throws DataCenterSystemException 
     */
    protected void doUpdate(Connection conn) {
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Deletes properties which relate to the DcmObject being deleted. 
     * When a DCM Object is deleted from the Data Center Model , all the properties associated with it are also deleted.
     * @param conn The DB Connection for the active Request.
     * @param dcmObjectId The DcmObject Id for which all the  properties are to be deleted.
     * @see setNullableProperty
     */ 
    static final void deleteProperties(
        Connection conn,
        int dcmObjectId) {
        // This removes every property of the object across all components, each through
        // deletePropertyById so that dependent rows go too.
        delete(conn, dcmObjectId);
    }

    /** 
     * Sets a Property value for an Attribute. These are typically standard properties of any Dcm Object which are defined in the data model. 
     * The method should be used to set a pre-defined or commonly referred property values of a DCM Object with single value.
     * In case this is called on an Attribute which already has a Property Value, it overwrites that value.
     * @param conn The DB Connection for the active Request.
     * @param dcmObjectId The dcm object id for which the property is to be reset.
     * @param componentId The component id for the property being reset.
     * @param key The attribute name of the key whose value is being reset.
     * @param value New value of the key to be reset.
     */
    public static void setNullableProperty(
        Connection conn,
        int dcmObjectId,
        int componentId,
        String key,
        String value) {
        // Delete-then-create means the property always receives a new id and loses its template
        // metadata and value options. Callers that kept the old id hold a stale reference
        // afterwards.
        delete(conn, componentId, dcmObjectId, key);
        createProperty(conn, componentId, dcmObjectId, key, value, null, null, null);
    }
    
    /**
     * Sets multiple values indexed for an Attribute of the discovered or runtime driverModule property. 
     * This method should be used to set such attributes to the DCM Object instance.
     * The values are stored as property values indexed by their position.
     * @param conn The DB Connection for the active Request.
     * @param objectId The dcm object id for which the property is to be reset.
     * @param componentId The component id for the property being reset.
     * @param key The name of the key whose value is being reset.
     * @param values Array of new values of the key whose property is being reset.
     * @return DcmObjectProperty
     */ 
    public static DcmObjectProperty setProperty(
            Connection conn,
            int objectId,
            int componentId,
            String key,
            String[] values) {
            return setProperty(conn, objectId, componentId, key, values, null);
    }    
    
    /**
     * Sets multiple values indexed for an Attribute of the discovered or runtime driverModule property. 
     * This method should be used to set such attributes to the DCM Object instance.
     * The values are stored as property values indexed by their position.
     * @param conn The DB Connection for the active Request.
     * @param objectId The dcm object id for which the property is to be reset.
     * @param componentId The component id for the property being reset.
     * @param key The name of the key whose value is being reset.
     * @param values Array of new values of the key whose property is being reset.
     * @param description Description.
     * @return DcmObjectProperty
     */ 
    public static DcmObjectProperty setProperty(
            Connection conn,
            int objectId,
            int componentId,
            String key,
            String[] values,
            String description) 
    {
            
        // A null array is treated as empty. For an existing property this removes all of its
        // values.
        if (values == null) { values = new String[0]; }
            
        DcmObjectProperty dcmObjectProperty =
            findByObjectIdComponentIdAndPropertyKey(conn, objectId, componentId, key);
            // A new property is created as an array property with the description. An existing one
            // keeps its row, id, description and array flag; only its value rows are replaced.
            if(dcmObjectProperty == null){
                dcmObjectProperty = createProperty(conn, componentId, objectId, key, values, description, null, null); 
            } else {
                // Existing value rows are removed before the new ones are written, so the stored
                // positions are always exactly 1..values.length with no leftovers.
                deletePropertyValues(conn, dcmObjectProperty.getId());
                for( int i=0; i<values.length; i++){
                    PropertyValue.createPropertyValue(conn, (i+1), values[i], dcmObjectProperty.getId());
                }
        }
        return dcmObjectProperty;
    }
/**
 * <p>The function adds an Attribute. When you use this methid it overwrites if an Object with the attribute already exists.
 * The method accepts String value.
 * 
 * @param conn The DB Connection for the active Request.
 * @param objectId The dcm object id for which the property is to be reset.
 * @param componentId The component id for the property being reset.
 * @param key The attribute name of the key whose value is being reset.
 * @param value New value of the key to be reset.
 * @return DcmObjectProperty
 */ 
    public static DcmObjectProperty setProperty(
        Connection conn,
        int objectId,
        int componentId,
        String key,
        String value) 
    {
        // This passes a null description, so an existing property's description is cleared on
        // update.
        return setProperty(conn, objectId, componentId, key, value, null);
    }

    /**
     * <p>The function adds an Attribute. When you use this methid it overwrites if an Object with the attribute already exists.
     * The method accepts String value.
     * 
     * @param conn The DB Connection for the active Request.
     * @param objectId The dcm object id for which the property is to be reset.
     * @param componentId The component id for the property being reset.
     * @param key The attribute name of the key whose value is being reset.
     * @param value New value of the key to be reset.
     * @param description The Property's description.
     * @return DcmObjectProperty
     */ 
    public static DcmObjectProperty setProperty(
            Connection conn,
            int objectId,
            int componentId,
            String key,
            String value,
            String description) 
        {
            DcmObjectProperty dcmObjectProperty =
                findByObjectIdComponentIdAndPropertyKey(conn, objectId, componentId, key);
                // The existing row is updated in place, keeping its id and device driver name, but
                // its description is always overwritten, including with null. The isArray flag is
                // not changed, so an array property's value column gets set here as well.
                if (dcmObjectProperty!=null){
                    dcmObjectProperty.setValue(value);
                    dcmObjectProperty.setDescription(description);
                    dcmObjectProperty.update(conn);
                } else {
                    // A property that does not exist yet is created as a non-array property
                    // carrying the given description.
                    dcmObjectProperty = createProperty(conn, componentId, objectId, key, value, description, null, null); 
                }
            return dcmObjectProperty;
    }


    /** 
     * Sets a collection of attributes which are standard properties of a dcm object defined in the data model. 
     * This method should be used to set the commonly referred or pre-defined to the DCM Object instance.
     * All existing properties of the component on the dcm object are deleted first.
     *
     * @param conn The DB Connection for the active Request.
     * @param dcmObjectId The dcm object id for which the property is to be reset.
     * @param componentId The component id for the property being reset.
     * @param pValues The properties set  to be added/overwritten to the dcm object..
     * @return DcmObjectProperty The inserted list.
     */
    public static DcmObjectProperty[] setProperties(
        Connection conn,
        int dcmObjectId,
        int componentId,
        Map pValues)
    {
    	DcmObjectProperty[] dcmObjectProperties = new DcmObjectProperty[0];
        // All properties of this component on the object are deleted before the map is inserted,
        // so keys missing from the map are removed. A null map therefore clears the component's
        // properties and returns an empty array.
        delete(conn, componentId, dcmObjectId);
        
        if(pValues != null) {
            dcmObjectProperties = setProperties(conn, dcmObjectId, componentId, pValues, null, null, null);
        }
        return dcmObjectProperties;
    }
    
    /**
     * Sets the property values and all of the property attributes for a properties object.
     * 
     * @param conn The DB Connection for the active Request.
     * @param objectId The dcm object id for which the property is to be reset.
     * @param componentId The component id for the property being reset.
     * @param properties Name,Value (Map) pairs for the properties and their values.
     * @param description Description.
     * @param deviceDriverName The device driver for this property being reset.
     * @param defaultValue The default value for the property.
     * @return DcmObjectProperty
     */
    public static DcmObjectProperty[] setProperties(
        Connection conn,
        int objectId,
        int componentId,
        Map properties,
        String description,
        String deviceDriverName,
        String defaultValue)
    {
        try {
            // The map must be non-null, and its keys and values must be Strings, or the casts
            // below fail. Every property in the batch shares the same description, device driver
            // name and default value.
            int count = properties.size();
            //Gets the properties collection and converts to array.
            Object[] keys = properties.keySet().toArray();
            DcmObjectProperty[] dcmObjectProperties = new DcmObjectProperty[count];
            String key, value;
            for (int index = 0; index < count; index++) {
                key = (String) keys[index];
                value = (String) properties.get(key);
                
                // An id is drawn from the sequence for each entry before the batch insert, so a
                // two-entry map consumes two sequence numbers even if the insert later fails.
                int id =
                    DatabaseHelper.getNextId(conn, "sq_properties_id");
                
                //Creates the new properties object.
                DcmObjectProperty dcmObjectProperty =
                    new DcmObjectProperty(
                        id,
                        KanahaComponent.getKanahaComponent(componentId),
                        objectId,
                        key,
                        value,
                        description,
                        deviceDriverName,
                        defaultValue);
                //Set to array.
                dcmObjectProperties[index] = dcmObjectProperty;
            }
            //Inserts into DB.
            return dao.insert(conn, dcmObjectProperties);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    	
    }
    
    /**
     * Deletes the property with the given key.
     * @param conn The DB Connection for the active Request.
     * @param dcmObjectId The dcm object id for which the property is to be deleted.
     * @param componentId The component id for the property being deleted.
     * @param key The attribute name of the key being deleted.
     */ 
    static void deleteNullableProperty(
        Connection conn,
        int dcmObjectId,
        int componentId,    
        String key) {
        delete(conn, componentId, dcmObjectId, key);
    }

    /**
     * Deletes some specific atributes which exist for a DcmObject .
     * <code>setNullableProperty</code> method is for fixed properties. 
     * @param conn The DB Connection for the active Request.
     * @param dcmObjectId The dcm object id for which the property is to be deleted.
     * @param componentId The component id for the property being deleted.
     * @param key The attribute name of the key whose values are being deleted.
     */ 
    public static void deleteProperty(Connection conn, int dcmObjectId, int componentId, String key){
    	deleteNullableProperty(conn, dcmObjectId, componentId, key);
    }

    /**
     * Gets property's Value, or the given default value if the property has none.
     * @param conn The DB Connection for the active Request.
     * @param componentId The component id for the property
     * @param dcmObjectId The DcmObjectId for which the property is set
     * @param propertyName The name of the key whose value is fetched.
     * @param defaultValue Default value of the attribute.
     * @return the property value
     */
    public static String getProperty(
        Connection conn,       
        int componentId,
        int dcmObjectId,
        String propertyName,
        String defaultValue) {
        String value =
            dao.findProperty(conn, componentId, dcmObjectId, propertyName);
        // A missing property, or one whose stored value is null, yields the given default value.
        // This includes array properties, whose own value is null.
        return (value == null) ? defaultValue : value;
    }

	/**
	* Gets Property's value for a property attribute.
	* @param conn The DB Connection for the active Request.
	* @param componentId The component id for the property.
	* @param dcmObjectId The DcmObject Id for which the property is set.
	* @param propertyName The name of the key whose value is fetched.
	* @return Returns the property value
	*/
    public static String getProperty(
        Connection conn,       
        int componentId,
        int dcmObjectId,
        String propertyName) {
        // This returns null when no property matches. For array properties the value is null as
        // well, because their values live in property value rows.
        return dao.findProperty(conn, componentId, dcmObjectId, propertyName);
    }

    /**
	* This is second method to fetch the property attribute.
	* It accepts the attributeName and returns the Property.
	* @param conn The DB Connection for the active Request.
	* @param propertyName The name of the key whose property is fetched. 
	* @param dcmObjectId The dcm object id for which the property is fetched.	
	* @param componentId The component id for the property.
	* @return Returns the DcmObjectProperty Object
	*/
    public static DcmObjectProperty getProperty(
    	Connection conn,
   		String propertyName,
   		int dcmObjectId,
   		int componentId) {

		return dao.findProperty(conn, propertyName, dcmObjectId, componentId);
    }

    /**
     * Finds all the properties of a specific component on an object as a <key,value>> set.
     * @param propertyPrefix The names of the keys whose values are fetched.
     * @param objectId The dcm object id for which the property is to be fetched.
     * @param componentId The component id for the property.
     * @param conn The DB Connection for the active Request.
     * @return Hash Map
     */ 
    public static Map getProperties(
            Connection conn,
            int objectId,
            int componentId,
            String propertyPrefix
        ) {
            return dao.findProperties(conn, componentId, objectId, propertyPrefix);
        }
    
    
    public static Collection getProperties (Connection conn, int objectId) {
        return dao.findProperties(conn, objectId);
    }

    /**
     * Finds all the properties of a physical resource object.
     * @param conn The DB Connection for the active Request.
     * @param objectId The DcmObject Id.
     * @param generatedFromTemplate Whether the properties were generated from a template.
     * @return Collection of DcmObject Property instances.
     */
	public static Collection getProperties(
            Connection conn,
            int objectId,
            boolean generatedFromTemplate) {
            return dao.findProperties(conn, objectId, generatedFromTemplate);
        }

    /**
     * Finds all the properties of a specified component and physical resource object.
     * @param conn The DB Connection for the active Request.
     * @param componentId The component id for the property being fetched.
     * @param objectId The DcmObject Id of the component which is having the property.
     * @return Collection of properties of matched component and object.
     */
    public static Collection getProperties
                    (Connection conn, int componentId, int objectId) {
        return dao.findProperties(conn, componentId, objectId);
    }
    
	/**
	 * Finds all the properties with specified component and property value.
	 * @param conn The DB Connection for the active Request.
	 * @param componentId The componentId for which the property is set.
	 * @param propertyName The property name of the key.
	 * @param propertyValue The value of the property.
	 * @return Collection of properties
	 */    
    public static Collection getProperties(Connection conn,
					 					   int componentId,
					 					   String propertyName,
					 					   String propertyValue) {
        return dao.findProperties(conn, componentId, propertyName,propertyValue);
    }
    
	/**
	* This method is used to check if Propeerty with specific Name exists in
	* Data Center Model or not.
	* @param conn The DB Connection for the active Request.
	* @param componentId The Component Id for which the property is set.
	* @param dcmObjectId The DcmObjectId for which the property is set.
	* @param key The name of the key.
	* @return boolean
	*/    
    public static boolean isPropertyExist(Connection conn, int componentId, int dcmObjectId, String key)
    {
        return dao.isPropertyExist(conn, componentId, dcmObjectId, key);
    }

    /**
     * Deletes the PropertyDiscoveredBy entries of the specified property id.
     * @param conn  The Connection object
     * @param propertyId  The Id of the property
     */
    private static void deletePropertyDiscoveredBy(Connection conn,
                                                   int propertyId)
    {
        // Each discovered-by row is deleted individually through its own object rather than in one
        // statement.
        Collection discByColl = PropertyDiscoveredBy.findByPropertyId(conn, propertyId);
        Iterator discByIter = discByColl.iterator();
        while (discByIter.hasNext()) {
            PropertyDiscoveredBy discBy = (PropertyDiscoveredBy)discByIter.next();
            discBy.delete(conn);
        }
    }

    /**
     * Deletes the properties of the specified component id and DCM Object id.
     * @param conn  The Connection object
     * @param componentId  The Id of the component
     * @param objectId  The DCM Object Id
     */
    public static void delete(Connection conn, int componentId, int objectId)
    {
        // Properties are deleted one by one through deletePropertyById so that value options,
        // discovered-by rows and value rows go with them.
        Collection propsColl = getProperties(conn, componentId, objectId);
        DcmObjectProperty dcmObjectProperty;
        Iterator iter = propsColl.iterator();
        while (iter.hasNext()) {
            dcmObjectProperty= (DcmObjectProperty)iter.next();
            deletePropertyById(conn, dcmObjectProperty.getId());
        }
    }

    /**
     * Deletes the properties of specified DCM Object id.
     * @param conn  The Connection object
     * @param objectId  The DCM Object Id
     */
    public static void delete(Connection conn, int objectId)
    {
        Collection propsColl = getProperties(conn, objectId);
        DcmObjectProperty dcmObjectProperty;
        Iterator iter = propsColl.iterator();
        while (iter.hasNext()) {
            dcmObjectProperty= (DcmObjectProperty)iter.next();
            deletePropertyById(conn, dcmObjectProperty.getId());
        }
    }
    
    /**
     * Delete all property values for a specific array property
     * @param conn The connection to use.
     * @param dcmPropertyId
     */
   private static void deletePropertyValues(Connection conn, int dcmPropertyId){
    	// Each value row is deleted individually. A property with no values is left untouched.
    	Collection propertyValues = PropertyValue.findByDCMPropertyId(conn, dcmPropertyId);
    	Iterator iterator = propertyValues.iterator();
    	while(iterator.hasNext()){
    		PropertyValue  propertyValue = (PropertyValue) iterator.next();
    		propertyValue.delete(conn);
    	}
    }    
    /**
     * Deletes the property of the specified property id.
     * @param conn The connection to use.
     * @param propertyId The id of the property to delete.
     */
    public static void deletePropertyById(Connection conn, int propertyId)
    {
        try {
        	//find out property values options for the property id
        	Collection valueOptions = DcmObjectPropertyValueOption.findByPropertyId(conn, true, propertyId);
        	Iterator iterator = valueOptions.iterator();
        	while(iterator.hasNext()){
        		DcmObjectPropertyValueOption valueOption = (DcmObjectPropertyValueOption) iterator.next();
        		valueOption.delete(conn);
        	}
        	//delete PropertyDiscoveredBy
        	deletePropertyDiscoveredBy(conn, propertyId);        	
        	deletePropertyValues(conn, propertyId);
            // The property row is deleted last, after everything that refers to its id.
            dao.deletePropertyById(conn, propertyId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Deleates the Property value for the given propertyValueId. The property must be an array property.
     * @param conn The connection to use.
     * @param propertyValueId The id of the property value being deleted.
     */
    public static void deletePropertyValueByPropertyValueId(Connection conn, int propertyValueId) {
    	
    	PropertyValue propertyValue  = PropertyValue.findById (conn, propertyValueId);
    	// An unknown value id is reported with its own error code rather than silently ignored.
    	if( propertyValue == null ){
    		throw new DataCenterSystemException (ErrorCode.COPCOM526ENotExistPropertyValueId, String.valueOf(propertyValueId));
    	}
    	int dcmPropertyId = propertyValue.getPropertyId();
    	DcmObjectProperty dcmProperty =  findById(conn, dcmPropertyId);
    	
    	// Values may only be deleted one at a time from array properties. This check runs after
    	// the value row is found, using its owning property.
    	if(!dcmProperty.isArray){
    		throw new DataCenterSystemException (ErrorCode.COPCOM527ECannotDeletePropertyValueForNonArrayProperty, String.valueOf(propertyValueId));
    	}
    	
    	// Deleting a value leaves a gap in the positions. For example, removing position 2 of 1..3
    	// leaves 1 and 3; the remaining values are not renumbered.
    	PropertyValue.delete (conn, propertyValueId);
    }
    
    /**
     * Deleates the Property value for the given propertyId and position, if it exists.
     * @param conn
     * @param propertyId
     * @param position
     * @throws DataCenterSystemException
     */
    public static void deletePropertyValueByDCMPropertyIdAndPropertyValuePosition(Connection conn, int propertyId, int position) {

    	PropertyValue propertyValue  =  PropertyValue.findByDCMPropertyAndPosition (conn, propertyId, position);
    	
    	// A missing position is silently ignored, unlike deletion by value id.
    	if( propertyValue != null ){
    		PropertyValue.delete (conn, propertyValue.getId());	    	
    	}
    }    

     
    /**
     * Delete the record from 'properties' table with the combination of 3 keys 
     * @param conn
     * @param componentId
     * @param objectId
     * @param key
     */
    public static void delete(
        Connection conn,
        int componentId,
        int objectId,
        String key)
    {
        // The lookup argument order is (key, objectId, componentId), which differs from this
        // method's parameter order.
        DcmObjectProperty property = getProperty(conn, key, objectId, componentId);
        // A missing key is a no-op rather than an error.
        if(property != null){
            deletePropertyById(conn, property.getId());    
        }
    }
    
    /**
     * This will delete the property rows with the given values. All the property value options availble for the property rows which are to be deleted will be deleted.
     * @param conn
     * @param compId
     * @param objectId
     * @param key
     */
    public static void deleteByComponentAndObjectAndKey (Connection conn, int  compId, int objectId, String key ){
    	//first delete options and all of the values of that options. 
    	DcmObjectPropertyValueOption.deleteByComponentAndObjectAndKey(conn, compId, objectId, key);
    	
    	// This removes every row matching the three keys with one statement, so duplicates created
    	// by the batch insert all go. Value options are removed beforehand, but discovered-by and
    	// array value rows are not touched here.
    	String sql = "delete from properties where component_id = ? and dcm_object_id = ? and key_name = ?";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, compId);
			stmt.setInt(2, objectId);
			stmt.setString(3, key);
			stmt.executeUpdate();
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ignore) {
				}
	
			}
		}
    }
    
	     
    /**
     * Adds an array value to the array property identified by the given property id.
     * @param conn The connection to use.
     * @param propertyId The id of the dcm array property to which the new array property value has to be added.
     * @param value The new value to be added to the array property.
     * @return The newly added property value.
     * @throws DataCenterSystemException If the property can not be found or if the propertyId 
     *            is not a dcm array property.
     * @see DcmObjectProperty#setProperty(Connection, int, int, String, String[])
     * @see DcmObjectProperty#setProperty(Connection, int, int, String, String[], String)
     */
    public static PropertyValue addPropertyValue(Connection conn, int propertyId, String value){
        
    	DcmObjectProperty dcmObjectProperty = findById(conn, propertyId);
    	
        // An unknown property id fails with its own error code before the array check.
        if(dcmObjectProperty == null){
            throw new DataCenterSystemException (ErrorCode.COPCOM525EcannotFoundDcmPropertyId,
                                                 String.valueOf (propertyId));
        }
        // Only array properties accept positional values. A non-array property keeps its single
        // value in its own row.
        if(!dcmObjectProperty.isArray) {
            throw new DataCenterSystemException (ErrorCode.COPCOM528ECannotAddPropertyValueForNonArrayProperty,
                                                 String.valueOf (propertyId));
        }
        // The new value goes at the next position after the last one used. For example, with
        // values at 1 and 3 the next position follows 3, so gaps left by deletions are not reused.
        int nextInsertPosition = findNextPropertyValuePositionForDCMProperty(conn, propertyId);
        return PropertyValue.createPropertyValue(conn, nextInsertPosition, value, propertyId);
    }
    
    /**
     * Adds array values to the array property identified by the given property id.
     * @param conn The connection to use.
     * @param propertyId The id of the dcm array property to which the new array property values have to be added.
     * @param values The new values to be added to the array property.
     * @return The newly added property values.
     * @throws DataCenterSystemException If the propertyId is not a dcm array property.
     * @see DcmObjectProperty#setProperty(Connection, int, int, String, String[])
     * @see DcmObjectProperty#setProperty(Connection, int, int, String, String[], String)
     */    
    public static PropertyValue[] addPropertyValues(Connection conn, int propertyId, String[] values){
        
    	DcmObjectProperty dcmObjectProperty = findById(conn, propertyId);
        // The property is checked once up front. Each value is then added through
        // addPropertyValue, which looks the property up again.
        if(!dcmObjectProperty.isArray) {
            throw new DataCenterSystemException (ErrorCode.COPCOM528ECannotAddPropertyValueForNonArrayProperty,
                                                 String.valueOf (propertyId));
        }
       
        PropertyValue[] propValues  = new PropertyValue[values.length];
        for( int i=0; i<values.length; i++){
        	// Values are added one at a time, each reading the next position anew. An array of
        	// three values therefore lands on three consecutive positions after the current last
        	// one, in array order.
        	propValues[i] = addPropertyValue(conn, propertyId, values[i]);
        }
        return propValues;
    }

    /**
    *Finds all the dcm Object ids by the property name and property value
    * @param conn  The Connection object
    * @param name The property name for which the values need to be fetched
    * @param value The property value of the given property name
    * @return Collection of dcmObjects ids
    */
    public static Collection findDcmObjectIdsByProperty(Connection conn,
                                                 String name,String value) {
        return dao.findDcmObjectIdsByProperty(conn,name,value);
    }
    
    /**
     * Finds the property with the given id.
     * @param conn
     * @param id
     * @return DcmObjectProperty - The property.
     */
    public static DcmObjectProperty findById(Connection conn, int id){
        // This returns whatever the DAO yields for an unknown id. Callers above either check it
        // for null or use it directly.
        return dao.findById(conn, id);
    }
    
    /**
     * Finds the property for the dcm object, component and for the key.
     * @param conn The connection to use.
     * @param objectId The dcm Object Id.
     * @param componentId The component Id.
     * @param key The property key.
     * @return The property for the given dcm object, component and for the key.
     */
    public static DcmObjectProperty findByObjectIdComponentIdAndPropertyKey(Connection conn, int objectId, int componentId, String key){
        return dao.findProperty(conn, key, objectId, componentId );
    }

    /**
     * Finds the next property value position for the
     * given dcm property. i.e. the dcm property value
     * position will be next to the last inserted property value position.
     * @param conn The connection to use.
     * @param propertyId The property to look for.
     * @return The next property value position for the
     * given dcm property.
     */
    public static int findNextPropertyValuePositionForDCMProperty(Connection conn, int propertyId){
        // A position obtained here is only meaningful until another value is added to the same
        // property on this connection.
        return PropertyValue.findNextPositionForDCMProperty(conn, propertyId);
    }
    
    /**
     * Finds the first property value of the dcm property with the property id.
     * @param conn The connection to use for db access.
     * @param propertyId The dcm property id for which first property value is to be found.
     * @return The first property value of the dcm property with the property id.
     */
    public static PropertyValue findFirstPropertyValueByDCMProperty(Connection conn, int propertyId){
        return PropertyValue.findFirstValueByDCMProperty(conn, propertyId);
    }
    
    /**
     * Finds the last property value of the dcm property with the property id.
     * @param conn The connection to use for db access.
     * @param propertyId The dcm property id for which last property value is to be found.
     * @return The last property value of the dcm property with the property id.
     */ 
    public static PropertyValue findLastPropertyValueByDCMProperty(Connection conn, int propertyId){
        return PropertyValue.findLastValueByDCMProperty(conn, propertyId);
    }
    
    /**
     * Finds the property value of the dcm property with the property id and position.
     * @param conn The connection to use for db access.
     * @param propertyId The dcm property id to look for.
     * @param position This could be the first or last position or some position in between.
     * @return The property value of the dcm property with the property id and position.
     */
    public static PropertyValue findPropertyValueByDCMPropertyAndPosition(Connection conn, int propertyId, int position){
        return PropertyValue.findByDCMPropertyAndPosition(conn, propertyId, position);
    }
    
    /**
     * Finds the property values of the dcm property with the property id.
     * @param conn The connection to use for db access.
     * @param propertyId The dcm property id to look for.
     * @return The property values of the dcm property with the property id.
     */
    public static Collection findPropertyValueByDCMPropertyId(Connection conn, int propertyId){
        return PropertyValue.findByDCMPropertyId(conn, propertyId);
    }
   
	/**
	* Copies properties from source object to destination object.
	* 
	* @param conn The Connection object
	* @param sourceObjectId  Source object id whose properties are to be copied.
	* @param destObjectId   Destination object id in which the properties of source object are to be copied to.
	*/
    public static void copySourceObjectPropertiesToDestObject(Connection conn, int sourceObjectId,
    														int destObjectId)
    	throws SQLException{
    	Collection properties = getProperties(conn, sourceObjectId);
    	Iterator propsIterator = properties.iterator();
    	while(propsIterator.hasNext()){
    		DcmObjectProperty property = (DcmObjectProperty)(propsIterator.next());
    		// The copy is always created as a non-array property from the source's single value.
    		// Array value rows of the source are not copied, only its value options below.
    		createProperty( conn, property.getComponent().getId(), destObjectId, property.getKey(), property.getValue());
    		// The new property is fetched again by key rather than using the created object, then
    		// the template metadata is copied onto it and saved. If the destination already had
    		// this key, the lookup may return a different row.
    		DcmObjectProperty newProperty = getProperty (conn,
					property.getKey(),
   		destObjectId,
   		property.getComponent().getId()) ;
    		newProperty.setDeviceDriverName(property.getDeviceDriverName());
    		newProperty.setDefaultValue(property.getDefaultValue());
    		newProperty.setDescription(property.getDescription());
    		// Copying the device driver name makes the copy count as generated from a template
    		// exactly when the source did.
    		newProperty.update(conn);
    		// Value options are read from the source property id and recreated under the new
    		// property's id, keeping each option's default flag.
    		Collection values = DcmObjectPropertyValueOption.findByPropertyId(conn, false, property.getId());
    		Iterator valuesIterator = values.iterator();
    		while(valuesIterator.hasNext()){
    			DcmObjectPropertyValueOption value = (DcmObjectPropertyValueOption)(valuesIterator.next());
    			DcmObjectPropertyValueOption.createDcmObjectPropertyValueOption(conn, newProperty.getId(), value.getValue(), value.isDefaultValue());
    		}
    	}
    }    
}
