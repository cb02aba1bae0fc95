package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateGroupAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record of a template-group link; the common audit fields come from AuditBase.
 */
public class SoftwareResourceTemplateGroupAudit extends AuditBase 
{
   
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static SoftwareResourceTemplateGroupAuditDAO dao = new SoftwareResourceTemplateGroupAuditDAO();

    private int softwareResourceTemplateId;

    private int groupId;


    /**
     * Default constructor.
     */
    public SoftwareResourceTemplateGroupAudit()
    {
        // Marks the audit as not yet stored; the default constructor leaves every other field
        // empty.
        setAuditId(-1);
    }

    /**
     * Constructor of SoftwareResourceTemplateGroupAudit objects
     * 
     * @param softwareResourceTemplateId        SoftwareResourceTemplateId of this object audit
     * @param groupId           GroupId of this object audit
     * @param auditId       Id of the audit
     * @param auditTime     Audit Time
     * @param auditUserName Name of the user which made the change
     * @param auditBusinessContext    Context of the change
     * @param auditOperationTypeId    Type of the change (create/delete)
     */
    private SoftwareResourceTemplateGroupAudit( int softwareResourceTemplateId,
            int groupId,
            int auditId,
            Date auditTime, 
            String auditUserName, 
            String auditBusinessContext, 
            int auditOperationTypeId)

    {
        // AuditBase stores the common fields; auditId may be any value here because create
        // overwrites it after the insert.
        super(auditId, auditTime, auditUserName, auditBusinessContext, auditOperationTypeId);
        
        // The ids are copied as given; nothing is checked against any group or template.
        this.softwareResourceTemplateId = softwareResourceTemplateId;        
        this.groupId = groupId;

    }


    /**
     * Returns the softwareResourceTemplateId
     * @return int
     */
    public int getSoftwareResourceTemplateId()
    {
        return softwareResourceTemplateId;
    }


    /**
    * Sets the softwareResourceTemplateId
    * @param softwareResourceTemplateId The softwareResourceTemplateId to set
    */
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
	 * Creates a new Audit object
	 * 
	 * @param connContext       Connection context for DB interaction
	 * @param softwareResourceTemplateId        SoftwareResourceTemplateId of this object audit
     * @param groupId           GroupId of this object audit
     * @param auditId       Id of the audit
     * @param auditTime     Audit Time
     * @param auditUserName Name of the user which made the change
     * @param auditBusinessContext    Context of the change
     * @param auditOperationTypeId    Type of the change (create/delete)
	 * 
     * @return SoftwareResourceTemplateGroupAudit newly-created SoftwareResourceTemplateGroupAudit object
     */
    public static SoftwareResourceTemplateGroupAudit createSoftwareResourceTemplateGroupAudit( Connection connContext,
    							int softwareResourceTemplateId,
                                int groupId,
                                int auditId,
                                Date auditTime, 
                                String auditUserName, 
                                String auditBusinessContext, 
                                int auditOperationTypeId)
    
    {
        // Built first so the DAO insert can read every field from one object.
        SoftwareResourceTemplateGroupAudit auditObject = new SoftwareResourceTemplateGroupAudit( softwareResourceTemplateId, groupId, auditId, auditTime, auditUserName, auditBusinessContext, auditOperationTypeId);
        
        try {
        	// The object passed to insert keeps the generated id, so later delete or find calls
        	// can use getAuditId().
        	auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
            } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Delete Audit object with a given Id
	 * 
	 * @param connContext Connection context for DB interaction
	 * @param id Id of the audit object to delete
	 * 
	 */
    public static void delete(Connection connContext, int id)
    {
        try {
            // Removes a single audit by id; obsolete() handles bulk removal by date.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Obsolete Audit objects by a given date
	 * 
	 * @param connContext Connection context for DB interaction
	 * @param e_date Date to obsolete the old audit objects
	 * 
	 */
    public static void obsolete(Connection connContext, Date e_date)
    {
        try {
            // Bulk cut-off by date; which rows count as older is decided by the DAO.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	/**
	 * Find all the audit objects
	 * @param connContext Connection context for DB interaction
	 * @param forUpdate Not used
	 * 
	 * @return Collection this collection contains all the audit objects
	 */
    public static Collection findAll(Connection connContext, boolean forUpdate)
    {
        try {
            // forUpdate is dropped, so no rows are locked even when true is passed.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }

	/**
	 * Find the audit object with a given Id
	 * 
	 * @param connContext Connection context for DB interaction
	 * @param forUpdate Not used
	 * @param auditId Id of the audit
	 * 
	 * @return The audit object with the given Id
	 */
    public static SoftwareResourceTemplateGroupAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId)
    {
        try {
            // forUpdate is dropped here as well.
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    

    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime)
    {
        try {
            // Open-start range: only the end bound is given.
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
    {
        try {
            // Open-end range: only the start bound is given.
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
    {
        try {
            // Neither bound is checked for null or order before the DAO call.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName)
    {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime)
    {
        try {
            // The user name is passed through as given; how it is matched is up to the DAO.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
			throw new DataCenterSystemException(e);
        }

    }


	/**
	 * Updating is not supported for Audit objects; this method always throws.
	 */
	protected void doUpdate(java.sql.Connection connContext){
		// Audit rows are never changed in place, so any update attempt fails.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceTemplateGroupAudit");
	}

}
