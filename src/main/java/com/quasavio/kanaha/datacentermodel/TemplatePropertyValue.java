package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplatePropertyValueDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * One value of a TemplateProperty, linked by templatePropertyId. The defaultValue flag marks the
 * value that TemplateProperty.getDefaultValue returns.
 */
public class TemplatePropertyValue extends DomainObject {
    private static com.quasavio.kanaha.datacentermodel.dao.TemplatePropertyValueDAO dao = new TemplatePropertyValueDAO();
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5724-F75\n" //$NON-NLS-1$
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
            + "All Rights Reserved\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


    private int id;
    private String value = null;
    /**
     * Nothing here limits a property to one value flagged true. getDefaultValue takes the first
     * one it finds.
     */
    private boolean defaultValue;
    private Integer templatePropertyId = null;

    public TemplatePropertyValue() {
    }

    /**
     * Builds an unsaved value without setting an id, so id keeps the field default of 0 rather
     * than -1.
     */
    public TemplatePropertyValue(String value,
                                 boolean defaultValue,
                                 Integer templatePropertyId) {
        this.value = value;
        this.defaultValue = defaultValue;
        this.templatePropertyId = templatePropertyId;
    }


    protected TemplatePropertyValue(int id,
                                    String value,
                                    boolean defaultValue,
                                    Integer templatePropertyId) {
        this.id = id;
        this.value = value;
        this.defaultValue = defaultValue;
        this.templatePropertyId = templatePropertyId;
    }

    public static TemplatePropertyValue createTemplatePropertyValue(Connection connection, String value, boolean defaultValue, int templatePropertyId) {
		// Boxes the int id and delegates. Use the Integer overload to pass a null template
		// property.
		return createTemplatePropertyValue(connection, value, defaultValue, new Integer(templatePropertyId));
	}

    /**
     * createTemplatePropertyValue
     *
     * @param connection         The connection object to identify the current transaction
     * @param value
     * @param defaultValue
     * @param templatePropertyId
     * @return The created TemplatePropertyValue Object
     */
    public static TemplatePropertyValue createTemplatePropertyValue(Connection connection,
                                                                    String value,
                                                                    boolean defaultValue,
                                                                    Integer templatePropertyId) {
        try {
			// -1 marks the value as unsaved until insert returns its id.
			TemplatePropertyValue templatePropertyValue = new TemplatePropertyValue(-1, value, defaultValue, templatePropertyId);
			// setId also calls setDirty, so the returned object is dirty right after creation.
			templatePropertyValue.setId(dao.insert(connection, templatePropertyValue));
            return templatePropertyValue;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * getTemplatePropertyId
     *
     * @return TemplatePropertyValue.template_property_id
     */
    public Integer getTemplatePropertyId() {
        return this.templatePropertyId;
    }


    /**
     * getValue
     *
     * @return TemplatePropertyValue.value
     */
    public String getValue() {
        return this.value;
    }


    /**
     * isDefaultValue
     *
     * @return TemplatePropertyValue.default_value
     */
    public boolean isDefaultValue() {
        return this.defaultValue;
    }


    /**
     * getId
     *
     * @return TemplatePropertyValue.id
     */
    public int getId() {
        return this.id;
    }


    /**
     * setTemplatePropertyId
     *
     * @param templatePropertyId
     */
    public void setTemplatePropertyId(Integer templatePropertyId) {
        this.templatePropertyId = templatePropertyId;
        // Every setter marks the object dirty so that doUpdate will persist the change.
        setDirty();
    }


    /**
     * setValue
     *
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
        setDirty();
    }


    /**
     * setDefaultValue
     *
     * @param defaultValue
     */
    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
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
     * doUpdate
     *
     * @param connection The connection object to identify the current transaction
     */
    protected void doUpdate(Connection connection) {
        try {
            dao.update(connection, this);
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
        // Removes only this row. Deleting a TemplateProperty calls this for each of its values
        // first.
        delete(connection, getId());
    }

    public static void delete(Connection connection, int templatePropertyValueId) {
        try {
            dao.delete(connection, templatePropertyValueId);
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
     * @return TemplatePropertyValue Object
     */
    public static TemplatePropertyValue findById(Connection connection, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(connection, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * findByValue
     *
     * @param connection The connection object to identify the current transaction
     * @param forUpdate  If the result to be used for a future update
     * @param value
     * @return Collection Object
     */
    public static Collection findByValue(Connection connection, boolean forUpdate, String value) {
        // Returns a Collection, because several rows may share the same value text.
        try {
            return dao.findByValue(connection, forUpdate, value);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Used by TemplateProperty both to cascade deletes and to read values. No forUpdate flag is
     * passed here.
     */
    public static Collection findByTemplateProperty(Connection connection, Integer templatePropertyId) {
    	try {
            return dao.findByTemplatePropertyId(connection, templatePropertyId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public String toString() {
        return new StringBuffer()
                .append("TemplatePropertyValue{")
                .append("id=").append(this.id)
                .append(", value='").append(this.value).append("'")
                .append(", defaultValue=").append(this.defaultValue)
                .append(", templatePropertyId=").append(this.templatePropertyId)
                .append("}")
                .toString();
    }
}
