package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareModuleRequirementAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareModuleRequirementAudit extends AuditBase
{

    /** public IBM copyright statement */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +

        "5724-F75\n" +

        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +

        "US Government Users Restricted Rights -Use, duplication or \n" +

        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static SoftwareModuleRequirementAuditDAO dao = new SoftwareModuleRequirementAuditDAO();

    private int softwareModuleId;

    private int requirementId;

    // constructors
    /**
     * Default constructor
     */
    public SoftwareModuleRequirementAudit()
    {
        // -1 marks an audit row that has not been inserted yet;
        // createSoftwareModuleRequirementAudit replaces it with the id the insert returns.
        setAuditId( -1 );
    }

    /**
     * Audit rows are created only through createSoftwareModuleRequirementAudit, which inserts them
     * at once.
     */
    private SoftwareModuleRequirementAudit( int softwareModuleId, int requirementId,
                                            int auditId, Date auditTime, String auditUsername,
                                            String auditBusinessContext, int auditOperationTypeId )
    {
        super( auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
        this.softwareModuleId = softwareModuleId;
        this.requirementId = requirementId;
    }

    // Public methods

    /**
     * Get value of softwareModuleId.
     * @return Value of softwareModuleId.
     */
    public int getSoftwareModuleId()
    {
        return softwareModuleId;
    }

    /**
     * Set new value to softwareModuleId.
     * @param softwareModuleId New value for softwareModuleId.
     */
    public void setSoftwareModuleId( int softwareModuleId )
    {
        this.softwareModuleId = softwareModuleId;
    }

    /**
     * Get value of requirementId.
     * @return Value of requirementId.
     */
    public int getRequirementId()
    {
        return requirementId;
    }

    /**
     * Set new value to requirementId.
     * @param requirementId New value for requirementId.
     */
    public void setRequirementId( int requirementId )
    {
        this.requirementId = requirementId;
    }
    
    /**
     * static method to create a new object in audit table
     * 
     * @param connContext
     * @param softwareModuleId
     * @param requirementId
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     * @return the created audit object
     */
    public static SoftwareModuleRequirementAudit createSoftwareModuleRequirementAudit( Connection connContext, 
        int softwareModuleId, int requirementId, int auditId, Date auditTime, String auditUsername,
                                            String auditBusinessContext, int auditOperationTypeId )
    {
        // The auditId argument is passed on, but the value dao.insert returns overwrites it, so
        // the object ends up with the id the insert returned.
        SoftwareModuleRequirementAudit auditObject =
            new SoftwareModuleRequirementAudit( softwareModuleId, requirementId, auditId, auditTime, auditUsername,
                                         auditBusinessContext, auditOperationTypeId );
        try
        {
            // If the insert fails, the exception is rethrown and the object is never returned.
            auditObject.setAuditId( dao.insert( connContext, auditObject ) );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    

        return auditObject;
    }

    /**
     * deletes row by primary key
     * 
     * @param connContext
     *            connection object
     * @param id
     *            primary key
     */
    public static void delete( Connection connContext, int id )
    {
        try
        {
            dao.delete( connContext, id );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }
    
    /**
     * delete row from audit table
     * 
     * @param connContext
     *            connection object
     * @param e_date
     *            audit end time
     */
    public static void obsolete( Connection connContext, Date e_date )
    {
        try
        {
            dao.obsolete( connContext, e_date );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }

    /**
     * This method is only to audit, but keeps consistent with common datacentermodel. *
     * finds all rows
     * 
     * @param connContext
     *            connection object
     * @param forUpdate
     *            not used
     * @return collection (empty if not found)
     */
    public static Collection findAll( Connection connContext, boolean forUpdate )
    {
        try
        {
            return dao.findAll( connContext );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }

    /**
     * finds by audit id
     * 
     * @param connContext
     *            connection object
     * @param forUpdate
     *            not used
     * @param auditId
     *            audit id parameter
     * @return the audit object
     */
    public static SoftwareModuleRequirementAudit findByAuditId( Connection connContext, boolean forUpdate, int auditId )
    {
        try
        {
            return dao.findByAuditId( connContext, auditId );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }

    /**
     * finds rows by end time (audit end time)
     * 
     * @param connContext
     *            connection object
     * @param forUpdate
     *            not used
     * @param endTime
     *            audit end time
     * @return collection (empty if not found)
     */
    public static Collection findByEndTime( Connection connContext, boolean forUpdate, Date endTime )
    {
        try
        {
            return dao.findByEndTime( connContext, endTime );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }
 
    /**
     * finds rows by start time (audit start time)
     * 
     * @param connContext
     *            connection object
     * @param forUpdate
     *            not used
     * @param startTime
     *            audit start time
     * @return collection (empty if not found)
     */
    public static Collection findByStartTime( Connection connContext, boolean forUpdate, Date startTime )
    {
        try
        {
            return dao.findByStartTime( connContext, startTime );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }
    
    /**
     * finds rows by time period (audit start and end time)
     * 
     * @param connContext
     *            connection object
     * @param forUpdate
     *            not used
     * @param startTime
     *            audit start time
     * @param endTime
     *            audit end time
     * @return collection (empty if not found)
     */
    public static Collection findByTime( Connection connContext, boolean forUpdate, Date startTime, 
    	Date endTime)
    {
        try
        {
            return dao.findByTime( connContext, startTime, endTime );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }

 
    
    /**
     * finds rows by user name
     * 
     * @param connContext
     *            connection object
     * @param forUpdate
     *            not used
     * @param userName
     *            audit user name
     * @return collection (empty if not found)
     */
    public static Collection findByUserName( Connection connContext, boolean forUpdate, String userName )
    {
        try
        {
            return dao.findByUserName( connContext, userName );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }
    
    /**
     * find rows by audit user name and time period (conects AND operator using user_name and time)
     * 
     * @param connContext
     *            connection object
     * @param forUpdate
     *            not used
     * @param userName
     *            user name
     * @param startTime
     *            audit start time
     * @param endTime
     *            audit end time
     * @return collection (empty if not found)
     */
    public static Collection findByUserNameAndTime( Connection connContext, boolean forUpdate, String userName,
        Date startTime, Date endTime)
    {
        try
        {
            return dao.findByUserNameAndTime( connContext, userName, startTime, endTime );
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }
    
    /**
     * Audit rows are write-once, so every update attempt throws.
     */
    protected void doUpdate( Connection connContext )
    {
        throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "SoftwareModuleRequirementAudit" );
    }

}
