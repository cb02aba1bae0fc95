package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateRequirementDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Link between a software resource template and a requirement, keyed by the two ids; rows are only
 * added or removed, never updated.
 */
public class SoftwareResourceTemplateRequirement {

	/**
	 * One DAO instance shared by all static calls; each call takes the caller's connection.
	 */
	private static SoftwareResourceTemplateRequirementDAO dao = new SoftwareResourceTemplateRequirementDAO();
	
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private int softwareResourceTemplateId;
	private int requirementId;
	
	public SoftwareResourceTemplateRequirement() {
		super();
	}

	/**
	 * 
	 * @param softwareModuleId the softwareResourceTemplateId of the new object
	 * @param requirementId the requirementId of the new object
	 */
	private SoftwareResourceTemplateRequirement( int softwareModuleId, int requirementId) {
		super();
		// The parameter is named softwareModuleId, but it fills the template id.
		this.softwareResourceTemplateId = softwareModuleId;
		this.requirementId = requirementId;
	}
	
    /**
     * @return Returns the softwareResourceTemplateId.
     */
    public int getSoftwareResourceTemplateId() {
        return softwareResourceTemplateId;
    }
    /**
     * @param softwareResourceTemplateId The softwareResourceTemplateId to set.
     */
    public void setSoftwareResourceTemplateId(int softwareResourceTemplateId) {
        this.softwareResourceTemplateId = softwareResourceTemplateId;
    }
    /**
     * @return Returns the requirementId.
     */
    public int getRequirementId() {
        return requirementId;
    }
    /**
     * @param requirementId The requirementId to set.
     */
    public void setRequirementId(int requirementId) {
        this.requirementId = requirementId;
    }
	
	/**
     * This object does not support updating so this method is set to throw an Exception.
     * 
     * @param context Connection context for DB interaction
     * @throws DataCenterSystemException Automatically thrown for any call to this method.
     */
    protected void doUpdate( Connection context)
    {
        // Both fields are key columns, so changing either means deleting the row and creating a
        // new one.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceTemplateRequirement");
    }
	
    /**
     * Delete this SRTRequirement object from the database.
     * 
     * @param context Connection context for DB interaction
     */
    public void delete( Connection context )
    {
		// Deletes by the current field values, so a setter called earlier changes which row is
		// removed.
		delete(context, getSoftwareResourceTemplateId(), getRequirementId());
    }
	
	/**
     * This method deletes a specific SRTRequirement object that matches the specified parameters.
     * 
     * @param context Connection context for DB interaction
     * @param softwareResourceTemplateId SoftwareResourceTemplateId of the SRTRequirement to delete
     * @param requirementId RequirementId of the SRTRequirement to delete
     */
    public static void delete(Connection context, int softwareResourceTemplateId, int requirementId)
    {
    	try {
			dao.delete(context, softwareResourceTemplateId, requirementId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

	/**
	 * @param context Connection context for DB interaction
	 * @param softwareResourceTemplateId SoftwareResourceTemplateId of the new object
	 * @param requirementId RequirementId of the new object
	 * @return SoftwareResourceTemplateRequirement
	 */
	static SoftwareResourceTemplateRequirement create(Connection context, int softwareResourceTemplateId, int requirementId) {

    	try {
			// Only this factory uses the private constructor, so each new object is inserted
			// immediately.
			SoftwareResourceTemplateRequirement srtRequirement = new
				SoftwareResourceTemplateRequirement(softwareResourceTemplateId, requirementId);

			// An SQLException here, for example a duplicate pair, leaves nothing returned and is
			// rethrown unchecked.
			dao.insert(context, srtRequirement );
	        return srtRequirement;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
	
	/**
	 * @param context Connection context for DB interaction
	 * @param srtRequirement  SoftwareResourceTemplateRequirement object to create in the database
	 * @return SoftwareResourceTemplateRequirement
	 */
	public static SoftwareResourceTemplateRequirement createSoftwareResourceTemplateRequirement(Connection context, SoftwareResourceTemplateRequirement srtRequirement) {
		
		// Unlike the capability version, this builds a new object from the two ids, so the one
		// passed in is not the one returned.
		return create(context, srtRequirement.getSoftwareResourceTemplateId(), srtRequirement.getRequirementId());
		
	}


    /**
     * This method constructs a collection of SoftwareResourceTemplateRequirement objects whose properties all match the corresponding specified properties.
     * 
     * @param conn              Connection context for DB interaction
     * @param softwareResourceTemplateId        softwareResourceTemplateId to find
     * @return                  Collection of SoftwareResourceTemplateRequirement objects
     */
	public static Collection findBySoftwareResourceTemplateId(Connection conn, int softwareResourceTemplateId) {
    	try {
			return dao.findBySoftwareResourceTemplateId(conn, softwareResourceTemplateId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	
    /**
     * This method gets the SoftwareResourceTemplateRequirement specified by the requirementId passed in.
     * 
     * @param context Connection context for DB interaction
     * @param requirementId RequirementId used to look up the SoftwareResourceTemplateRequirement
     * 
     * @return SoftwareResourceTemplateRequirement
     */
	public static SoftwareResourceTemplateRequirement findByRequirementId(Connection context, int requirementId)
	{
	   	try {
			// Returns a single object for a requirement id; if several templates share it, the DAO
			// decides which one is returned.
			return dao.findByRequirementId(context, requirementId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    /**
     * This method returns a SoftwareResourceTemplateRequirement objects whose properties all match the corresponding specified properties.
     * 
     * @param context           Connection context for DB interaction
     * @param srtId             softwareResourceTemplateId to find
     * @param reqId             requirementId to find
     * @return                  SoftwareResourceTemplateRequirement objects matching the primary key requested
     */
	public static SoftwareResourceTemplateRequirement findByPrimaryKey(Connection context, int srtId, int reqId) {
    	try {
			// Looks up by both key parts; what comes back when nothing matches is left to the DAO.
			return dao.findByPrimaryKey(context, srtId, reqId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    /**
     * This method constructs a collection of all SoftwareResourceTemplateRequirement objects.
     * 
     * @param context Connection context for DB interaction
     * 
     * @return Collection of SoftwareResourceTemplateRequirement objects
     */
	public static Collection findAll(Connection context) {
    	try {
			// The DAO's collection is returned as is.
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
}
