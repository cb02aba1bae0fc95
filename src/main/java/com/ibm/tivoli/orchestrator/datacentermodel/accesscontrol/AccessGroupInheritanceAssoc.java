/*
 * Represents a parent-to-child link between two ids with a description and an enabled flag, stored
 * through one shared DAO. Links are added by createInheritanceAssoc, which always stores them
 * enabled and returns the DAO's insert result instead of an object. They are removed by loading
 * the row, either by parent and child or by key, and then deleting it by its inheritanceAssocId.
 * toggleEnabled flips the flag and writes the whole row back. Lookups by parent or child and
 * creation rethrow SQLException as DatabaseConstraintSystemException; the other paths use
 * DataCenterSystemException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessGroupInheritanceAssocDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DatabaseConstraintSystemException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class AccessGroupInheritanceAssoc {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * The field is typed by the dao-package DAO with an oracle-package instance, and all static
     * and instance methods share it.
     */
    private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessGroupInheritanceAssocDAO dao = new AccessGroupInheritanceAssocDAO();
    
    private int inheritanceAssocId;
    private int parentId;
    private int childId;
    private String description;
    private boolean enabled;
    
	/**
	 * Constructor
	 */
    public AccessGroupInheritanceAssoc() {
    }
    
    /**
     * inheritanceAssocId is -1 here; createInheritanceAssoc does not set the inserted key on the
     * object it builds.
     */
    public AccessGroupInheritanceAssoc(int parentInherId, int childInherId, String desc, boolean flag) {
        parentId = parentInherId;
        childId = childInherId;
        inheritanceAssocId = -1;
        description = desc;
        enabled = flag;
    }
    
    /**
	 * delete the inheritance relationship 
	 * @param conn
	 */
    public void delete(Connection conn) {
    	try {
    		dao.delete(conn, inheritanceAssocId);
    	} catch (SQLException sqlex) {
    		throw new DataCenterSystemException(sqlex);
    	}
    }
    
    /**
     * find all inheritance relationship
     * @param conn
     */
    public static Collection findAll(Connection conn) {
    	try {
    		return dao.findAll(conn);
    	} catch (SQLException sqlex) {
    		throw new DataCenterSystemException(sqlex);
    	}
    	
    }
    
    public static AccessGroupInheritanceAssoc findById(Connection conn, int id) {
    	try {
    		return dao.findByPrimaryKey(conn, id);
    	} catch (SQLException sqlex) {
    		throw new DataCenterSystemException(sqlex);
    	}
    }
    
    /**
	 * find the inheritance relationships with the given parent
	 * @param conn
	 * @param parentId
	 */
    public static Collection findByParentId(Connection conn, int parentId) {
         try {
            return dao.findByParentId(conn, parentId);
        } catch (SQLException sqlex) {
            // Unlike findAll and findById, failures here surface as
            // DatabaseConstraintSystemException.
            throw new DatabaseConstraintSystemException(sqlex);
        }
    }
    
    /**
     * The parameter is named parentId but is passed as the child id to findByChildId.
     */
    public static Collection findByChildId(Connection conn, int parentId) {
        try {
           return dao.findByChildId(conn, parentId);
       } catch (SQLException sqlex) {
           throw new DatabaseConstraintSystemException(sqlex);
       }
   }
    
    public static int createInheritanceAssoc(Connection conn, int parentInherId, int childInherId) {
    	// Delegates with a null description; the link is still created enabled.
    	return createInheritanceAssoc(conn, parentInherId, childInherId, null);
    }
    
    /**
     * Always creates the link enabled, and returns the int from dao.insert rather than the built
     * object.
     */
    public static int createInheritanceAssoc(Connection conn, int parentInherId, int childInherId, String description) {
    	try {
    		AccessGroupInheritanceAssoc aia = new AccessGroupInheritanceAssoc(parentInherId, childInherId, description, true);
    		return dao.insert(conn, aia);
    	} catch (SQLException sqlex) {
    		// An insert failure is reported as DatabaseConstraintSystemException, the same type as
    		// the parent and child lookups.
    		throw new DatabaseConstraintSystemException(sqlex);
    	}
    }
    
    public static void removeInheritanceAssoc(Connection conn, int parentInherId, int childInherId) {
    	try {
    		// The pair lookup loads the full row, so the delete below can use the stored key.
    		AccessGroupInheritanceAssoc aia = dao.findByParentAndChildIds(conn, parentInherId, childInherId);
    		aia.delete(conn);
    	} catch (SQLException sqlex) {
    		throw new DataCenterSystemException(sqlex);
    	}
    }
    
    public void update(Connection conn) {
    	try {
    		// Writes every field of this object, so a stale copy overwrites the stored description
    		// and flag.
    		dao.update(conn, this);
    	} catch (SQLException sqlex) {
    		throw new DataCenterSystemException(sqlex);
    	}
    }
    
    /**
     * toggle enable/disable the relationship
     * @param conn
     */
    public void toggleEnabled(Connection conn) {
    	// The flag changes in memory before the write; if update throws, this object keeps the
    	// flipped value.
    	setEnabled(!enabled);
    	update(conn);
    }
    
    /**
     * remove inheritance relationship by its database key
     * @param conn
     * @param id
     */
    public static void removeInheritanceAssoc(Connection conn, int id) {
    	try {
    		// The row is loaded first and then deleted through its own inheritanceAssocId, the
    		// same path removal by pair uses.
    		AccessGroupInheritanceAssoc aia = dao.findByPrimaryKey(conn, id);
    		aia.delete(conn);
    	} catch (SQLException sqlex) {
    		throw new DataCenterSystemException(sqlex);
    	}
    }   
    /**
     * @param id The inheritanceAssocId to set.
     */
    public void setInheritanceAssocId(int id) {
        this.inheritanceAssocId = id;
    }
    /**
     * @param id The parentId to set.
     */
    public void setParentId(int id) {
        this.parentId = id;
    }
    /**
     * @param id The childId to set.
     */
    public void setChildId(int id) {
        this.childId = id;
    }
    /**
     * @param desc The description to set.
     */
    public void setDescription(String desc) {
        this.description = desc;
    }
    /**
     * @param flag The enabled to set.
     */
    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }
    /**
     * @return Returns the parentId.
     */
    public int getParentId() {
        return parentId;
    }
    /**
     * @return Returns the childId.
     */
    public int getChildId() {
        return childId;
    }
    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }
    /**
     * @return Returns the enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
    /**
     * @return Returns the inheritanceAssocId.
     */
    public int getInheritanceAssocId() {
        return inheritanceAssocId;
    }
    
    
    
}
