/*
 * Records and queries audit entries for resource type extensions, each holding the extension's id,
 * name and description next to the audit metadata kept by AuditBase. Entries carrying full audit
 * data are built only by the static factory, which inserts them through a shared DAO and sets the
 * returned audit id on the object. The static finders pass their filters straight to that DAO.
 * Every SQLException is rethrown wrapped in DataCenterSystemException, and stored entries cannot
 * be changed through doUpdate, which always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResourceTypeExtensionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ResourceTypeExtensionAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Single DAO instance shared by every static method here; the caller's connection is passed on
     * each call and is neither stored nor closed by this class.
     */
    private static ResourceTypeExtensionAuditDAO dao = new ResourceTypeExtensionAuditDAO();

    /**
     * Id of the resource type extension this entry describes, separate from the audit id held by
     * AuditBase.
     */
    private int id;
    private String name;
    private String description;

    /**
     * Starts with audit id -1 until a stored id is set, as the factory does with the id returned
     * by the DAO insert.
     */
    public ResourceTypeExtensionAudit() {
        setAuditId(-1);
    }

    /**
     * Private, so an entry with full audit metadata can only be built through
     * createResourceTypeExtensionAudit, which also persists it.
     */
    private ResourceTypeExtensionAudit(int id, String name, String description, 
			    int auditId, Date auditTime,
			    String auditUsername, String auditBusinessContext, 
			    int auditOperationTypeId) {
	super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Builds the entry, inserts it, then overwrites its audit id with the value the DAO returns,
     * so the auditId argument does not survive a successful call. On SQLException nothing is
     * returned and the wrapped exception propagates to the caller.
     */
    public static ResourceTypeExtensionAudit createResourceTypeExtensionAudit(
            Connection connContext, int id, String name, String description,
		    int auditId, Date auditTime,
		    String auditUsername, String auditBusinessContext, 
		    int auditOperationTypeId)
    {
        ResourceTypeExtensionAudit auditObject =
                new ResourceTypeExtensionAudit(id, name, description, 
                		                       auditId, auditTime, auditUsername, auditBusinessContext, 
                		                       auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert( connContext, auditObject ));
            return auditObject; 
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    public static void delete( Connection connContext, int id ) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException( e );
        }
    } 

    /**
     * Hands the cutoff date to the DAO's obsolete operation; which rows it touches relative to
     * e_date is decided by the DAO query.
     */
    public static void obsolete( Connection connContext, Date e_date )
    {
        try {
            dao.obsolete( connContext, e_date );
        } catch (SQLException e) {
            throw new DataCenterSystemException( e );
        }
    } 

    public static Collection findAll( Connection connContext, boolean forUpdate ) {
        try {
            return dao.findAll( connContext );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static ResourceTypeExtensionAudit findByAuditId( Connection connContext, boolean forUpdate, int auditId )
    {
        try {
            return dao.findByAuditId( connContext, auditId );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByEndTime( Connection connContext, boolean forUpdate, Date endTime )
    {
        try {
            return dao.findByEndTime( connContext, endTime );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByStartTime( Connection connContext, boolean forUpdate, Date startTime )
    {
        try {
            return dao.findByStartTime( connContext, startTime );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Both bounds go to the DAO unchanged, so whether they are inclusive and what a null bound
     * means are settled by the DAO query.
     */
    public static Collection findByTime( Connection connContext, boolean forUpdate, Date startTime, Date endTime )
    {
        try {
            return dao.findByTime( connContext, startTime, endTime );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByUserName( Connection connContext, boolean forUpdate, String userName )
    {
        try {
            return dao.findByUserName( connContext, userName );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByUserNameAndTime( Connection connContext, boolean forUpdate, String userName,
            Date startTime, Date endTime )
    {
        try {
            return dao.findByUserNameAndTime( connContext, userName, startTime, endTime );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Audit entries are write-once: any update that reaches doUpdate fails with the not-supported
     * error code naming this class.
     */
    protected void doUpdate(Connection connContext) {
	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ResourceTypeExtensionAudit");
    }
}
