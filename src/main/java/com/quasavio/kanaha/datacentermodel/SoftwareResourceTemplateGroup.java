package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateGroupDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Link between a software resource template and a group. Unlike the capability and requirement
 * links, this class has no doUpdate guard.
 */
public class SoftwareResourceTemplateGroup 
{

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * One DAO instance shared by all static calls; the caller supplies the connection and owns its
     * transaction.
     */
    private static SoftwareResourceTemplateGroupDAO dao = new SoftwareResourceTemplateGroupDAO();

    private int softwareResourceTemplateId;
    private int groupId;
   

    /**
     * Default constructor.
     */
    public SoftwareResourceTemplateGroup()
    {
    }

    /**
     * Create a SoftwareResourceTemplateGroup object.
     * 
     * @param context Connection context for DB interaction
     * @param softwareResourceTemplateId the softwareResourceTemplateId for the SoftwareResourceTemplateGroup
     * @param groupId the groupId for the SoftwareResourceTemplateGroup
     * @return SoftwareResourceTemplateGroup, the created object
     */
    public static SoftwareResourceTemplateGroup create(Connection context, int softwareResourceTemplateId, int groupId) {
		try {
			// The object exists only if the insert works; on an SQLException nothing is returned.
			SoftwareResourceTemplateGroup srtGroup = new SoftwareResourceTemplateGroup(softwareResourceTemplateId, groupId);
	        dao.insert(context, srtGroup );
	        return srtGroup;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


    /**
     * @param softwareResourceTemplateId the softwareResourceTemplateId of the new object
     * @param groupId the groupId of the new object
     */
    private SoftwareResourceTemplateGroup( int softwareResourceTemplateId, int groupId) {
        // Calls Object's constructor, the direct superclass, so this line does nothing.
        super();
        this.softwareResourceTemplateId = softwareResourceTemplateId;
        this.groupId = groupId;
    }

    public int getSoftwareResourceTemplateId() {
        return softwareResourceTemplateId;
    }


    public void setSoftwareResourceTemplateId( int softwareResourceTemplateId )
    {
        this.softwareResourceTemplateId = softwareResourceTemplateId;
    }


    /**
    * Returns the groupId
    * @return int
    */
    public int getGroupId()
    {
        return groupId;
    }


    /**
    * Sets the groupId
    * @param groupId The groupId to set
    */
    public void setGroupId( int groupId )
    {
        this.groupId = groupId;
    }

    /**
     * Delete this SoftwareResourceTemplateGroup object from the database.
     * 
     * @param context Connection context for DB interaction
     *
     */
   public void delete(Connection context){
	// Uses the current field values, so a setter called after loading changes which row is
	// deleted.
	delete(context, getSoftwareResourceTemplateId(), getGroupId());
   }
   

    /**
     * Delete the SoftwareResourceTemplateGroup that matches the specified SoftwareResourceTemplateId and groupId.
     * 
     * @param conn Connection context for DB interaction
     * @param softwareResourceTemplateId the softwareResourceTemplateId to compare to
     * @param groupId the groupId to compare to
     */
    public static void delete( Connection conn, int softwareResourceTemplateId, int groupId ) {

    	try {
			// SQLException becomes the unchecked DataCenterSystemException, so callers need no
			// throws clause.
			dao.delete(conn, softwareResourceTemplateId, groupId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    	
    }


    /**
     * This method constructs a collection of SoftwareResourceTemplateGroup objects whose properties all match the corresponding specified properties.
     * 
     * @param conn              Connection context for DB interaction
     * @param groupId           groupId to find
     * @return                  Collection of SoftwareResourceTemplateGroup objects
     */
    public static Collection findByGroupId( Connection conn, int groupId ) 
    {
    	try {
			// One group can hold many templates, so a Collection comes back.
			return dao.findByGroupId(conn, groupId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
}
    
    /**
     * This method returns the SoftwareResourceTemplateGroup that matches the specified softwareResourceTemplateId.
     * 
     * @param conn              Connection context for DB interaction
     * @param srtId             softwareResourceTemplateId to find
     * @return                  The SoftwareResourceTemplateGroup object
     */
    public static SoftwareResourceTemplateGroup  findBySoftwareResourceTemplateId( Connection conn, int srtId ) 
    {
    	try {
			// Returns one object for a template id, which assumes a template is in at most one
			// group; if more rows exist, the DAO decides which one is returned.
			return dao.findBySoftwareResourceTemplateId(conn, srtId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

	public static Collection findAll(Connection conn) {
		try {
			// The DAO's collection is returned directly, without copying.
			return dao.findAll(conn);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    
}
