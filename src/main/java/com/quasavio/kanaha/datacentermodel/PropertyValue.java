/*
 * Models one stored value of a property, made of an id, a position, a string value and the id of
 * the owning property, and reads and writes such rows through one shared DAO. Each static helper
 * takes the caller's JDBC Connection, makes a single DAO call and rethrows any SQLException as
 * DataCenterSystemException, so callers handle no checked exceptions. The position lookups all
 * fetch the property's values with findByPropertyId and pick from them by the order in which the
 * collection iterates. doUpdate and delete write an existing object's changes or removal.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PropertyValueDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Represents a single positioned value of a <code>Property</code>.
 */
public class PropertyValue extends DomainObject {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /**
     * A single DAO shared by all instances and static methods; its declared type comes from the
     * dao package while the object built is the oracle package class of the same name.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.PropertyValueDAO propertyValueDao = new PropertyValueDAO();

    private int id;

    /**
     * Ordinal of this value among the values of the same property, used by the position lookups
     * below.
     */
    private int position;

    private String value;

    /**
     * Id of the owning property; every finder below selects values by it.
     */
    private int propertyId;

    /**
     * Default constructor.
     */
    public PropertyValue() {
    }

    public PropertyValue(int id, int position, String value, int propertyId) {
        this.id = id;
        this.position = position;
        this.value = value;
        this.propertyId = propertyId;
    }

    /* Getter and Setter Methods */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Builds a value with id -1 and inserts it on the caller's connection, returning that same
     * object; an SQLException from the insert is rethrown wrapped in DataCenterSystemException.
     */
    static PropertyValue createPropertyValue(Connection conn, int position,
            String value, int propertyId) {
        PropertyValue propValue = new PropertyValue(-1, position, value,
                propertyId);
        try {
            propertyValueDao.insert(conn, propValue);
        } catch (SQLException ex) {
            // The method declares no throws clause, so this wrapper is unchecked; every DAO call
            // in this class is wrapped the same way.
            throw new DataCenterSystemException(ex);
        }
        return propValue;
    }

    protected void doUpdate(Connection conn) {
        try {
            propertyValueDao.update(conn, this);
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }

    /**
     * Removes the row with this object's id through the static delete; the object's own fields are
     * left as they were.
     */
    public void delete(Connection conn) {
        delete(conn, id);
    }
    
    static void delete(Connection conn, int propertyValueId) {
        try {
            propertyValueDao.delete(conn, propertyValueId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    static PropertyValue findById(Connection context, int propertyValueId) {
        try {
            return propertyValueDao.findById(context, propertyValueId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Scans every value of the property, keeps the position of the last one in the DAO's iteration
     * order, then adds one. Values at positions 1, 2, 3 give 4; no values give 0 + 1 = 1. The
     * result is one past the highest position only when the DAO returns values ordered by
     * position.
     */
    static int findNextPositionForDCMProperty(Connection conn, int propertyId) {
        int nextPosition;
        try {
            Collection coll = propertyValueDao.findByPropertyId(conn,
                    propertyId);
            nextPosition = 0;
            for (Iterator iter = coll.iterator(); iter.hasNext();) {
                PropertyValue propValue = (PropertyValue) iter.next();
                nextPosition = propValue.getPosition();
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return nextPosition + 1;
    }

    /**
     * Returns the first value in the DAO's iteration order, or null when the property has none;
     * the loop returns on its first pass.
     */
    static PropertyValue findFirstValueByDCMProperty(Connection conn,
            int propertyId) {
        try {
            Collection coll = propertyValueDao.findByPropertyId(conn,
                    propertyId);
            if (coll.size() > 0) {
                for (Iterator iter = coll.iterator(); iter.hasNext();) {
                    return (PropertyValue) iter.next();
                }
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return null;
    }

    /**
     * Walks the whole collection so propValue ends as the last element; an empty collection leaves
     * it null.
     */
    static PropertyValue findLastValueByDCMProperty(Connection conn,
            int propertyId) {
        try {
            Collection coll = propertyValueDao.findByPropertyId(conn,
                    propertyId);
            PropertyValue propValue = null;
            for (Iterator iter = coll.iterator(); iter.hasNext();) {
                propValue = (PropertyValue) iter.next();
            }
            return propValue;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * What comes back when no value sits at that position is decided by the DAO.
     */
    static PropertyValue findByDCMPropertyAndPosition(Connection conn,
            int propertyId, int position) {
        try {
            return propertyValueDao.findByPropertyIdAndPosition(
                    conn, propertyId, position);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the DAO's collection unchanged, in the same order the other finders iterate.
     */
    static Collection findByDCMPropertyId(Connection conn, int propertyId) {
        try {
            return propertyValueDao.findByPropertyId(conn, propertyId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
