package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplatePropertyDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A named template property that can optionally link to a DCM object property template. Its values
 * are TemplatePropertyValue rows that point back to it by id.
 */
public class TemplateProperty extends DomainObject {
    private static com.quasavio.kanaha.datacentermodel.dao.TemplatePropertyDAO dao = new TemplatePropertyDAO();
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5724-F75\n" //$NON-NLS-1$
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
            + "All Rights Reserved\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


    private int id;
    private String name = null;
    private String description = null;
    private boolean isArray = false;
    private Integer dcmObjectPropertyTemplateId = null;
    /**
     * This list is only created by the public constructors. Objects built through the protected
     * constructors, which includes those from the factories, keep it null until a value is added.
     */
    private Collection templatePropertyValues = null;

    public TemplateProperty() {
    }

    public TemplateProperty(String name,
                            String description,
                            Integer dcmObjectPropertyTemplateId) {
        this.name = name;
        this.description = description;
        this.dcmObjectPropertyTemplateId = dcmObjectPropertyTemplateId;
        // This is an empty in-memory list for addTemplatePropertyValue(value). Nothing is written
        // to the database.
        this.templatePropertyValues = new ArrayList();
    }

    // Create new TemplateProperty for array type
    public TemplateProperty(String name, String description, boolean isArray) {
        this.name = name;
        this.description = description;
        this.isArray = isArray;
        // The array form leaves dcmObjectPropertyTemplateId null.
        this.templatePropertyValues = new ArrayList();
    }


    protected TemplateProperty(int id,
                               String name,
                               String description,
                               Integer dcmObjectPropertyTemplateId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.dcmObjectPropertyTemplateId = dcmObjectPropertyTemplateId;
    }

    // constructor for array type
    protected TemplateProperty(int id, String name, String description, boolean isArray, Integer dcmObjectPropertyTemplateId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.isArray = isArray;
        this.dcmObjectPropertyTemplateId = dcmObjectPropertyTemplateId;
    }

    /**
     * createTemplateProperty
     *
     * @param conn                          The connection object to identify the current transaction
     * @param name
     * @param description
     * @param dcmObjectPropertyTemplateId
     * @return The created TemplateProperty Object
     */
    public static TemplateProperty createTemplateProperty(Connection conn, String name,
                                                          String description, int dcmObjectPropertyTemplateId) {
        // Boxes the int and delegates. Callers that need no template link should use the Integer
        // overload with null.
        return createTemplateProperty(conn, name, description, new Integer(dcmObjectPropertyTemplateId));
    }

    public static TemplateProperty createTemplateProperty(Connection conn, String name, String description, boolean isArray, int dcmObjectPropertyTemplateId) {
        return createTemplateProperty(conn, name, description, isArray, new Integer(dcmObjectPropertyTemplateId));
    }

    /**
     * createTemplateProperty
     *
     * @param context                       The connection object to identify the current transaction
     * @param name
     * @param description
     * @param dcmObjectPropertyTemplateId
     * @return The created TemplateProperty Object
     */

    public static TemplateProperty createTemplateProperty(Connection context, String name, String description, Integer dcmObjectPropertyTemplateId) {
        try {
            // -1 stands for "not yet persisted" until insert returns the real id.
            TemplateProperty templateProperty = new TemplateProperty(-1, name, description, dcmObjectPropertyTemplateId);
            // setId also calls setDirty, so the freshly inserted object starts out dirty.
            templateProperty.setId(dao.insert(context, templateProperty));
            return templateProperty;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static TemplateProperty createTemplateProperty(Connection context, String name, String description, boolean isArray, Integer dcmObjectPropertyTemplateId) {
        try {
            // Same as the non-array factory, but it also records isArray.
            TemplateProperty templateProperty = new TemplateProperty(-1, name, description, isArray, dcmObjectPropertyTemplateId);
            templateProperty.setId(dao.insert(context, templateProperty));
            return templateProperty;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * getDcmObjectPropertyTemplateId
     *
     * @return TemplateProperty.dcm_object_property_template_id
     */
    public Integer getDcmObjectPropertyTemplateId() {
        return this.dcmObjectPropertyTemplateId;
    }


    /**
     * getName
     *
     * @return TemplateProperty.name
     */
    public String getName() {
        return this.name;
    }


    /**
     * getDescription
     *
     * @return TemplateProperty.description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * getId
     *
     * @return TemplateProperty.id
     */
    public int getId() {
        return this.id;
    }

    /**
     * isIsarray
     *
     * @return TemplateProperty.isarray
     */
    public boolean isIsarray() {
        return this.isArray;
    }

    /**
     * setDcmObjectPropertyTemplateId
     *
     * @param dcmObjectPropertyTemplateId
     */
    public void setDcmObjectPropertyTemplateId(
            Integer dcmObjectPropertyTemplateId) {
        this.dcmObjectPropertyTemplateId = dcmObjectPropertyTemplateId;
        // Every setter marks the object dirty so that doUpdate will write the change later.
        setDirty();
    }


    /**
     * setName
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
        setDirty();
    }


    /**
     * setDescription
     *
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
        setDirty();
    }


    /**
     * setId
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
        setDirty();
    }

    /**
     * setIsarray
     *
     * @param isArray
     */
    public void setIsarray(boolean isArray) {
        this.isArray = isArray;
        setDirty();
    }

    /**
     * doUpdate
     *
     * @param context The connection object to identify the current transaction
     */
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * delete
     *
     * @param connection The connection object to identify the current transaction
     */
    public void delete(Connection connection) {
        // Deletes by the current id. Calling this before the object is persisted passes -1.
        delete(connection, getId());
    }

    /**
     * Deletes the child values first, then the property row itself. Reversing the order could
     * leave value rows pointing at a missing template property. All deletes run on the same
     * connection, so they share that transaction.
     */
    public static void delete(Connection connection, int templatePropertyId) {
        try {
            // Delete all template_property_value entries pointing to this template_property
            Iterator templatePropertyValuesIterator = TemplatePropertyValue.findByTemplateProperty(connection, new Integer(templatePropertyId)).iterator();
            while (templatePropertyValuesIterator.hasNext()) {
                TemplatePropertyValue templatePropertyValue = (TemplatePropertyValue) templatePropertyValuesIterator.next();
                templatePropertyValue.delete(connection);
            }

            // Then delete the template_property itself
            dao.delete(connection, templatePropertyId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * findById
     *
     * @param connection The connection object to identify the current transaction
     * @param forUpdate  If the result to be used for a future update
     * @param id
     * @return TemplateProperty Object
     */
    public static TemplateProperty findById(Connection connection, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(connection, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * findByName
     *
     * @param connection The connection object to identify the current transaction
     * @param forUpdate  If the result to be used for a future update
     * @param name
     * @return TemplateProperty Object
     */
    public static TemplateProperty findByName(Connection connection, boolean forUpdate, String name) {
        // Returns a single object. How duplicate names are handled is up to the DAO.
        try {
            return dao.findByName(connection, forUpdate, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByDcmObjectPropertyTemplateId(Connection connection, Integer dcmObjectPropertyTemplateId) {
        try {
            return dao.findByDcmObjectPropertyTemplateId(connection, dcmObjectPropertyTemplateId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns only the in-memory list, which may be null. The overload that takes a Connection
     * reads the stored values instead.
     */
    public Collection getTemplatePropertyValues() {
        return templatePropertyValues;
    }

    /**
     * Reads from the database, not from the in-memory list. It returns the first value flagged as
     * default in the DAO's order, or null if none is flagged.
     */
    public TemplatePropertyValue getDefaultValue(Connection conn) {
        Collection values = getTemplatePropertyValues(conn);
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            TemplatePropertyValue propertyValue = (TemplatePropertyValue) iterator.next();
            if (propertyValue.isDefaultValue()) {
                return propertyValue;
            }
        }
        return null;
    }


    /**
     * Creates the list on objects built without it, such as loaded or factory-created ones. It
     * does not persist the value.
     */
    public void addTemplatePropertyValue(TemplatePropertyValue value) {
        if (templatePropertyValues == null) {
            templatePropertyValues = new ArrayList();
        }
        templatePropertyValues.add(value);
    }

    public Collection getTemplatePropertyValues(Connection context) {
        return TemplatePropertyValue.findByTemplateProperty(context, new Integer(this.id));
    }

    /**
     * Persists a new value linked to this property's id, so the property must already have been
     * inserted.
     */
    public TemplatePropertyValue addTemplatePropertyValue(Connection conn, String value, boolean defaultValue) {
        return TemplatePropertyValue.createTemplatePropertyValue(conn, value, defaultValue, this.id);
    }

    public String toString() {
        return new StringBuffer()
                .append("TemplateProperty{")
                .append("id=").append(this.id)
                .append(", name='").append(this.name).append("'")
                .append(", dcmObjectPropertyTemplateId=").append(this.dcmObjectPropertyTemplateId)
                .append(", templatePropertyValues.size=").append(this.templatePropertyValues == null ? "null" : "" + this.templatePropertyValues.size())
                .append("}")
                .toString();
    }
}
