/*
 * Represents an external role (id, name, description and external id string) and persists it
 * through one static ExternalRoleDAO that every instance shares. Static factories insert a new
 * role and store the id the DAO returns. Finders, deletes and the doUpdate hook inherited from
 * DomainObject all delegate to the DAO. They rethrow any SQLException as an unchecked
 * DataCenterSystemException, so callers handle no checked SQL errors.
 */
package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.ExternalRoleDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class ExternalRole extends DomainObject {

    public static final String IBM_COPYRIGHT =
       "Licensed Materials - Property of IBM\n" + 
       "5724-F75\n" + 
       "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
       "All Rights Reserved\n" + 
       "US Government Users Restricted Rights -Use, duplication or \n" + 
       "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private int     externalRoleId;
    private String  name;
    private String  description;
    private String  externalIdString;

     /**
      * Declared as the rolebase.dao interface type and assigned the oracle implementation once for
      * the whole class.
      */
     private static com.ibm.tivoli.tpm.rolebase.dao.ExternalRoleDAO externalRoleDAO =
 	new ExternalRoleDAO();
   
     /**
      * Writes the object's current field values through the DAO's update; an SQLException comes
      * back wrapped.
      */
     protected void doUpdate (Connection conn)  { 
   	  try {
   		  externalRoleDAO.update(conn, this);
   	  }catch ( SQLException e ) {
   		  throw new DataCenterSystemException(e);
   	  }
     }

    public ExternalRole() {
    }

    public ExternalRole (int external_role_id, String name, String description, String externalIdString) {
        this.externalRoleId  = external_role_id;
        this.name            = name;
        this.description     = description;
        this.externalIdString   = externalIdString;
    }
    
    /**
     * Passes -1 as the id, leaving the DAO's insert to decide the stored id.
     */
    public static ExternalRole createExternalRole ( Connection conn, String name, String desc, String idString ){
        return createExternalRole(conn, -1, name, desc, idString);
    }
    public static ExternalRole createExternalRole ( Connection conn, int id, String nameParam, String descriptionParam, String externalIdStringParam){
        ExternalRole externalRole;
    
        try {
            externalRole = new ExternalRole(id, nameParam, descriptionParam, externalIdStringParam);
            // The object is built with the requested id, then that id is replaced with the one
            // insert returns, so the returned role carries the id actually stored.
            externalRole.setExternalRoleId(externalRoleDAO.insert(conn, externalRole));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    
        return externalRole;
    }
    


    public void setExternalRoleId(int externalRoleId) {
        this.externalRoleId = externalRoleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExternalIdString(String externalIdString) {
        this.externalIdString = externalIdString;
    }
    
    /**
     * Deletes the row with this object's current id; the object's own fields are left unchanged.
     */
    public void delete(Connection conn) {
        delete(conn, externalRoleId);
    }
    
    public String getName() {
     return name;
    }

    public String getDescription() {
     return description;
    }

    public String getExternalIdString() {
     return externalIdString;
    }

    public int getExternalRoleId() {
     return externalRoleId;
    }
    public static void delete(Connection conn, int id) {
        try {
            externalRoleDAO.delete(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findAll(Connection conn){
        try {
            return externalRoleDAO.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Passes forUpdate straight to the DAO; the two-argument overload below calls the DAO's own
     * overload without it.
     */
    public static ExternalRole findById(Connection conn, boolean forUpdate, int id){
        try{
            return externalRoleDAO.findById(conn, forUpdate, id);
        } catch (SQLException sqlex){
            throw new DataCenterSystemException(sqlex);
        }
    }
    
    public static ExternalRole findById(Connection conn, int id){
        try{
            return externalRoleDAO.findById(conn, id);
        } catch (SQLException sqlex){
            throw new DataCenterSystemException(sqlex);
        }
    }
    
    /**
     * Returns a Collection, since the DAO may match more than one role by name.
     */
    public static Collection findByName(Connection conn, String name){
        try{
            return externalRoleDAO.findByName(conn, name);
        } catch (SQLException sqlex){
            throw new DataCenterSystemException(sqlex);
        }
    }
}
