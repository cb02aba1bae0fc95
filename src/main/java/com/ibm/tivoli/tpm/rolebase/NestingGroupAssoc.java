package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.NestingGroupAssocDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Links a parent user group to a child user group.
 *
 */
public class NestingGroupAssoc extends com.quasavio.kanaha.datacentermodel.DomainObject {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example" 
        + "\n5724-F75"
        + "\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006" 
        + "\nAll Rights Reserved" 
        + "\nUS Government Users Restricted Rights -Use, duplication or "
        + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private int parentUserGroupId;
    private int childUserGroupId;
    private int nestingGroupAssocId;
    
    /**
     * The field is typed by the dao interface but holds the oracle implementation, and it is
     * shared by all instances.
     */
    private static com.ibm.tivoli.tpm.rolebase.dao.NestingGroupAssocDAO nestingGroupAssocDAO = new NestingGroupAssocDAO();
    /**
     * Creates a new NestingGroupAssoc instance.
     * 
     * @param conn A Connection object to the database.
     * @param parentUserGroupId Parent nesting id.
     * @param childUserGroupId Child nesting id.
     * @return A new NestingGroupAssoc object.
     */
    public static NestingGroupAssoc createNestingGroupAssoc(Connection conn, int parentUserGroupId, int childUserGroupId){
        // An id of -1 is passed as the initial id, and the insert below replaces it.
        return NestingGroupAssoc.createNestingGroupAssoc(conn, -1, parentUserGroupId, childUserGroupId);
    }
    
    public static NestingGroupAssoc createNestingGroupAssoc(Connection conn, int id, int parentUserGroupId, int childUserGroupId){
        try{
            // The object is built before the insert so the DAO can read the parent and child ids
            // from it.
            NestingGroupAssoc nestingGroupAssoc = new NestingGroupAssoc(id, parentUserGroupId, childUserGroupId);
            // The id from the insert overwrites the id argument, so the returned object carries
            // the stored key.
            nestingGroupAssoc.setNestingGroupAssocId(nestingGroupAssocDAO.insert(conn, nestingGroupAssoc));
            return nestingGroupAssoc;
        }catch (SQLException e){
            // A SQLException becomes the unchecked DataCenterSystemException. Every DAO call in
            // this class wraps it the same way.
            throw new DataCenterSystemException(e);
        }
    }
    
    public NestingGroupAssoc(){
        
    }
    
    /**
     * Only sets fields and writes nothing to the database; use createNestingGroupAssoc to store
     * the link.
     */
    public NestingGroupAssoc(int id, int parentUserGroupId, int childUserGroupId){
        this.nestingGroupAssocId = id;
        this.parentUserGroupId = parentUserGroupId;
        this.childUserGroupId = childUserGroupId;
    }
    
    /**
     * Writes the current field values through the DAO. The setters change memory only until this
     * runs.
     */
    @Override
    protected void doUpdate(Connection context) {
        try {
            nestingGroupAssocDAO.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Sets a new NestingGroupAssoc id for this object.
     * 
     * @param id the unique identifier for objects of this type.
     */
    public void setNestingGroupAssocId(int id){
        this.nestingGroupAssocId = id;
    }
    
    /**
     * Sets a new parent UserGroup id for this object.
     * 
     * @param parentId an a int that contains the unique identifier 
     * 			for objects of this type.
     */
    public void setParentUserGroupId(int parentId){
    	this.parentUserGroupId = parentId;
    }
    
    /**
     * Sets a new child UserGroup id for this object.
     * 
     * @param childId an a int that contains the unique identifier 
     * 			for objects of this type.
     */
    public void setChildUserGroupId(int childId){
    	this.childUserGroupId = childId;
    }
    
    /**
     * Gets the parent UserGroup group id of this object.
     * 
     * @return the unique identifier for the type.
     */
    public int getParentUserGroupId(){
    	return this.parentUserGroupId;
    }
    
    /**
     * Gets the child UserGroup group id of this object.
     * 
     * @return the unique identifier for the type.
     */
    public int getChildUserGroupId(){
    	return this.childUserGroupId;
    }
    
    /**
     * Gets the NestingGroupAssoc id of this object.
     * 
     * @return the unique identifier for the type.
     */
    public int getNestingGroupAssocId(){
        return this.nestingGroupAssocId;
    }
    
    /**
     * Deletes this NestingGroupAssoc from the database
     *
     * @param conn A connection to the database
     */
    public void delete(Connection conn){
        // Uses the id held at call time, so call this after the insert has set the stored id.
        delete(conn, this.nestingGroupAssocId);
    }
    
    public static void delete(Connection conn, int id){
        try{
            nestingGroupAssocDAO.delete(conn, id);
        }catch (SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Returns a NestingGroupAssoc identified by the nesting
     * group association id parameter.
     *
     * @param conn The connection object.
     * @param id The id for the NestingGroupAssoc object being identified.
     * @return A NestingGroupAssoc object.
     */
    public static NestingGroupAssoc findById(Connection conn, boolean forUpdate, int id) {
    	try {
    		// forUpdate is passed through here, unlike the two-argument overload below.
    		return nestingGroupAssocDAO.findById(conn, forUpdate, id);
			
		}catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
    }
    
	public static NestingGroupAssoc findById(Connection conn, int id) {
		try {
			return nestingGroupAssocDAO.findById(conn, id);
			
		}catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
            
    public static Collection findByParentUserGroupId(Connection conn, int parentUserGroupId) {
    	try {
    		return nestingGroupAssocDAO.findByParentUserGroupId(conn, parentUserGroupId);
			
		}catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
    }
    
    public static Collection findByChildUserGroupId(Connection conn, int childUserGroupId) {
    	try {
    		return nestingGroupAssocDAO.findByChildUserGroupId(conn, childUserGroupId);
			
		}catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
    }
    
	/**
	 * Looks up the single link for an exact parent and child pair, returning one object rather
	 * than a collection.
	 */
	public static NestingGroupAssoc findByParentChildUserGroupIds(Connection conn, int parentUserGroupId, int childUserGroupId) {
		try {
			return nestingGroupAssocDAO.findByParentChildUserGroupIds(conn, parentUserGroupId, childUserGroupId);
			
		}catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
}
