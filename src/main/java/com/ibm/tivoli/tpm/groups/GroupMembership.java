/*
 * Represents one membership row linking a data center object to a group. The row records whether
 * the member is itself a group, whether it was added directly, and how many indirect references
 * keep it. A new object is saved with the static insert. After that, changes to the indirect count
 * write the whole row back at once through doUpdate. All persistence goes through one shared DAO,
 * and static finders and deleters turn SQLException into DataCenterSystemException.
 */
package com.ibm.tivoli.tpm.groups;

import com.ibm.tivoli.tpm.groups.oracle.GroupMembershipDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class GroupMembership extends DomainObject {
	
	public static final String IBM_COPYRIGHT =  "Licensed Materials - Property of Sample Vendor\n" +
	   "5724-F75\n" +
	   "(C) Copyright Sample Vendor  2003, 2004, 2005, 2006\n" +
	   "All Rights Reserved\n" +
	   "US Government Users Restricted Rights -" +
	   "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
	   "Contract with Sample Vendor.";

	/**
	 * Stays -1 until setId assigns it. The static insert in this class does not set it.
	 */
	private int id=-1;
    private int groupId;
    private int dcmObjectId;
    /**
     * A fresh membership defaults to a direct, non-nested member with no indirect references.
     */
    private boolean nestedGroup = false;
    private boolean directMember = true;
    private int indirectMemberRefCount = 0;
    
    /**
     * Declared as the DAO type and backed by the Oracle implementation. It is shared by all
     * instances and static calls.
     */
    private static com.ibm.tivoli.tpm.groups.dao.GroupMembershipDAO dao = new GroupMembershipDAO();
        
    public GroupMembership() {		
	}
    
	/**
	 * Always builds a direct membership with an indirect count of 0.
	 */
	public GroupMembership(int object_id, int grp_id, boolean isNestedGroup) {
		this(object_id, grp_id, isNestedGroup, true, 0);
	}
	
    private GroupMembership(int object_id, int grp_id, boolean isNestedGroup, boolean isDirect, int indirectMemberRefCount) {
    	this.dcmObjectId = object_id;
    	this.groupId = grp_id;
    	this.nestedGroup = isNestedGroup;
    	this.directMember = isDirect;
    	this.indirectMemberRefCount = indirectMemberRefCount;
    }
    
    public int getId() {
    	return this.id;
    }
    
    public void setId(int id) {
    	this.id = id;
    }
    
    public int getGroupId() {
        return this.groupId;
    }
    
    public void setGroupId(int grp_id) {
        this.groupId = grp_id;
    }

    public int getDcmObjectId() {
        return this.dcmObjectId;
    }
    
    /**
     * Boxes the object id for callers that need an Integer. Each call creates a new Integer.
     */
    public Integer getDcmObjectIntegerId() {
    	return new Integer(this.dcmObjectId);
    }
    
    public void setDcmObjectId(int object_id) {
        this.dcmObjectId = object_id;
    }
    
    public boolean isNestedGroup() {
        return this.nestedGroup;
    }

    public void setNestedGroup(boolean nestedGroup) {
        this.nestedGroup = nestedGroup;
    }

    public boolean isDirectMember() {
        return this.directMember;
    }

    public void setDirectMember(boolean direct) {
        this.directMember = direct;
    }

    public int getIndirectMemberRefCount() {
        return this.indirectMemberRefCount;
    }

    public void setIndirectMemberRefCount(int countIsProtected) {
        this.indirectMemberRefCount = countIsProtected;
    }

    /**
     * Package-private, so only code in this package changes the count. It increments first and
     * then writes the row, so a count of 2 becomes 3 in both the object and the database. If the
     * write throws, the object keeps 3.
     */
    void incIndirectMemberRefCount(Connection conn) {
        indirectMemberRefCount++;
        doUpdate(conn);
    }
    
    /**
     * No lower bound is applied: a count of 0 becomes -1 and is written as such.
     */
    void decIndirectMemberRefCount(Connection conn) {
        indirectMemberRefCount--;
        doUpdate(conn);
    }

    public static void insert(Connection conn, GroupMembership gm)
    {
        try {
        	dao.insert(conn, gm);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Writes every field of this object through the DAO in one update.
     */
    protected void doUpdate(Connection conn) {
        try {
        	dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
    }

    /**
     * Deletes by the group, object and direct flag rather than by this object's id, so a
     * membership whose id was never set can still be removed.
     */
    public void delete(Connection conn) {
    	delete(conn, groupId, dcmObjectId, directMember);
    }
    
    /**
     * Works in two steps on the same connection: it finds the row matching the group, the object
     * and the direct flag, then deletes it by its id. The flag is part of the match, so only the
     * row with that flag is removed.
     */
    public static void delete(Connection conn, int group_id, int object_id, boolean direct) {
    	try {
        	GroupMembership gm = dao.findByGroupIdAndDcmObjectIdAndDirect(conn, group_id, object_id, direct);
        	dao.delete(conn, gm.getId());
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
       
    /**
     * Bulk delete of every row for the group. This is the group side of the object-id bulk delete
     * below.
     */
    public static void deleteByGroupId(Connection conn, int grpId) {
    	try {
    		dao.deleteAllByGroupId(conn, grpId);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static void deleteByDcmObjectId(Connection conn, int objectId) {
    	try {
    		dao.deleteAllByDcmObjectId(conn, objectId);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}    	
    }
   
    /**
     * Looks up one membership by its own row id.
     */
    public static GroupMembership findByPrimaryKey(Connection conn, int id) {
    	try {
    		return dao.findByPrimaryKey(conn, id);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static GroupMembership findbyGroupIdAndObjectId(Connection conn, 
													       int grpId, 
													       int objectId, 
													       boolean direct) {    	
    	try {
    		return dao.findByGroupIdAndDcmObjectIdAndDirect(conn, grpId, objectId, direct);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    
    /**
     * The DcmObjectType is passed whole to the DAO, which filters the group's rows by member type.
     */
    public static Collection findByGroupIdAndDcmObjectTypeId(Connection conn, 
									   int grp_id, 
									   DcmObjectType type) {

    	try {
    		return dao.findByGroupIdAndDcmObjectTypeId(conn, grp_id, type);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}   	
    }
    
    /**
     * The Direct finders return only direct rows, while the All finders also include rows that
     * exist through nesting.
     */
    public static Collection findDirectByObjectId(Connection conn, int object_id) {
    	try{
    		return dao.findDirectByDcmObjectId(conn, object_id);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    public static Collection findAllByObjectId(Connection conn, int object_id) {
    	try{
    		return dao.findAllByDcmObjectId(conn, object_id);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    public static Collection findDirectByGroupId(Connection conn, int group_id) {
    	try{
    		return dao.findDirectByGroupId(conn, group_id);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    public static Collection findAllByGroupId(Connection conn, int group_id) {
    	try{
    	   return dao.findAllByGroupId(conn, group_id);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
}
