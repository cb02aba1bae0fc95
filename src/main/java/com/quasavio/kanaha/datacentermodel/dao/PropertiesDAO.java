/*
 * Declares storage for DcmObjectProperty rows attached to DCM objects. Each row is addressed by
 * object id, by object id and type, or by its own property id. The overloads of findProperties,
 * findProperty and delete differ only in their parameter lists. Every find and exist method omits
 * SQLException, so an implementation has to handle database failures itself. The insert, delete
 * and update methods declare SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

public interface PropertiesDAO {

    /**
     * Implicitly public static final, like any interface field, so every implementation inherits
     * this notice text.
     */
    public final static String  IBM_COPYRIGHT = 
    "Licensed Materials - Property of ExampleCo\n"
    +"5724-F75\n"
    +"(C) Copyright ExampleCo Corp.  2003, 2004, 2005, 2006\n"
    +"All Rights Reserved\n"
    +"US Government Users Restricted Rights -Use, duplication or \n"
    +"disclosure restricted by GSA ADP Schedule Contract with ExampleCo Corp.";

  
    /**
     * Batch form of insert, returning an array instead of the single int that the one-object
     * overload returns.
     */
    public DcmObjectProperty[] insert(Connection aConnection, DcmObjectProperty[] anArray) throws SQLException;
    
    public int insert(Connection aConnection, DcmObjectProperty anObject) throws SQLException;
    
    public Collection findProperties(Connection aConnection, int dcmObjectId);

    /**
     * The only findProperties overload that returns a Map. It also takes an extra credential
     * string.
     */
    public Map findProperties(Connection aConnection, int dcmObjectId, int dcmObjectType, String aPassCredential);

    /**
     * Overload resolution picks this form when two strings follow the object id, and picks the
     * int-type form when an int follows.
     */
    public Collection findProperties(Connection aConnection, int dcmObjectId, String aName, String aValue);

    /**
     * A boolean third argument selects this overload. It takes no object type.
     */
    public Collection findProperties(Connection aConnection, int dcmObjectId, boolean aFlag);

    public Collection findProperties(Connection aConnection, int dcmObjectId, int dcmObjectType);
  
    
    public void delete(Connection aConnection, int dcmObjectId, int dcmObjectType) throws SQLException;
  
  
    public void delete(Connection aConnection, int dcmObjectId) throws SQLException;
  
  
    public void deletePropertyById(Connection aConnection, int id) throws SQLException;
    
    /**
     * A trailing String separates this delete from the two-int delete above.
     */
    public void delete(Connection aConnection, int dcmObjectId, int dcmObjectType, String cdaClientIPAddress) throws SQLException;
    


    public void update(Connection aConnection, DcmObjectProperty aDcmObjectProperty) throws SQLException;


    /**
     * Returns only the property's String value. The next method takes the same arguments in the
     * order (name, id, type) and returns the whole DcmObjectProperty instead, so argument order
     * alone chooses between them.
     */
    String findProperty(Connection aConnection, int dcmObjectId, int dcmObjectType, String aName);

    
    DcmObjectProperty findProperty(Connection aConnection, String aName, int dcmObjectId, int dcmObjectType);

    /**
     * Declares no SQLException, so an implementation has to report failure through the boolean or
     * an unchecked exception.
     */
    public boolean isPropertyExist(final Connection aConnection, int dcmObjectId, int dcmObjectType, String aName);
  
    /**
     * Reverse lookup: takes a name and value pair and returns the ids of the objects that carry
     * it.
     */
    public Collection findDcmObjectIdsByProperty(Connection aConnection, final String propertyName, final String propertyValue);
    
    
    public DcmObjectProperty findById(Connection aConnection, int id);
    
    
}
