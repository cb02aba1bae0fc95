/*
 * Models one audit record of a group: the group's own fields sit beside the audit metadata that
 * AuditBase holds. A record is built and inserted in one step through createGroupAudit. It is read
 * back or removed through static methods that each forward to one shared DAO on the caller's
 * Connection and rethrow SQLException as DataCenterSystemException. Updates are refused, so a
 * stored record changes only by deletion or by obsolete.
 */
package com.ibm.tivoli.tpm.groups;

import com.ibm.tivoli.tpm.groups.oracle.GroupAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class GroupAudit extends AuditBase {

    public static final String IBM_COPYRIGHT =  "Licensed Materials - Property of Sample Vendor\n" +
                                                "5724-F75\n" +
                                                "(C) Copyright Sample Vendor  2003, 2004, 2005, 2006\n" +
                                                "All Rights Reserved\n" +
                                                "US Government Users Restricted Rights -" +
                                                "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
                                                "Contract with Sample Vendor.";
    
    /**
     * One DAO shared by every static method. It keeps no connection of its own here, because each
     * call passes the caller's Connection through.
     */
    private static GroupAuditDAO dao = new GroupAuditDAO();

    /**
     * Id of the audited group record. It is separate from the audit id kept in AuditBase.
     */
    private int id;
    private String description;
    /**
     * These Integer fields may be null, unlike id and hidden, which are primitives.
     */
    private Integer memberTypeId;
    private Integer queryObjectId;
    private Integer accessDomainId;
    private Integer groupSourceTypeId;
    private boolean hidden;
    
    /**
     * The audit id -1 marks a record that has not been inserted. createGroupAudit builds its
     * objects with the private constructor instead.
     */
    public GroupAudit()
    {
    	setAuditId(-1);
    }
    
    /**
     * Only createGroupAudit calls this constructor, so every object built with values is also
     * inserted right away.
     */
    private GroupAudit(int id,
                String description,
                Integer memberTypeId,
                Integer queryObjectId,
                Integer accessDomainId,
                Integer groupSourceTypeId,
                boolean hidden,
                int auditId,
                Date auditTime,
                String auditUsername,
                String auditBusinessContext,
                int auditOperationTypeId) 
    {
    	// AuditBase takes the audit metadata. The group fields are assigned after it returns.
    	super(auditId, auditTime, auditUsername, auditBusinessContext,auditOperationTypeId);
        this.id = id;
        this.description = description;
        this.memberTypeId = memberTypeId;
        this.queryObjectId = queryObjectId;
        this.accessDomainId = accessDomainId;
        this.groupSourceTypeId = groupSourceTypeId;
        this.hidden = hidden;
    }

    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMemberTypeId() {
        return memberTypeId;
    }

    public void setMemberTypeId(Integer memberTypeId) {
        this.memberTypeId = memberTypeId;
    }

    public Integer getQueryObjectId() {
        return queryObjectId;
    }
    
    public void setQueryObjectId(Integer queryObjectId) {
        this.queryObjectId = queryObjectId;
    }

    public Integer getAccessDomainId() {
        return this.accessDomainId;
    }

    public void setAccessDomainId(Integer accessDomainId) {
        this.accessDomainId = accessDomainId;
    }

    public Integer getGroupSourceTypeId() {
        return this.groupSourceTypeId;
    }

    public void setGroupSourceTypeId(Integer groupSourceTypeId) {
        this.groupSourceTypeId = groupSourceTypeId;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    /**
     * The auditId argument only seeds the object, because the id returned by the insert overwrites
     * it. For example, with auditId -1 and an insert returning 57, the returned record carries
     * audit id 57.
     */
    public static GroupAudit createGroupAudit(Connection connContext,
    										  int id, 
    										  String description, 
    										  Integer memberTypeId, 
    										  Integer queryObjectId, 
    										  Integer accessDomainId, 
    										  Integer sourceTypeId, 
    										  boolean hidden, 
    										  int auditId, 
    										  Date auditTime,
    										  String auditUsername,
    										  String auditBusinessContext,
    										  int auditOperationTypeId)
    {
    	GroupAudit auditObject = new GroupAudit(id, description, memberTypeId, queryObjectId, accessDomainId, sourceTypeId, hidden, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
        	// setAuditId runs only after the insert succeeds. On SQLException no object is
        	// returned, and the caller gets the unchecked DataCenterSystemException instead.
        	auditObject.setAuditId(dao.insert(connContext, auditObject));
        	return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Removes the record by its audit id, not by the group id.
     */
    public static void delete(Connection connContext, int auditId) {
        try {
            dao.delete(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    	
    }
    
    /**
     * Forwards the date unchanged to the DAO's obsolete operation. A database error surfaces as
     * DataCenterSystemException, as in the other static methods.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    	
    }   
    
	/**
	 * Returns the DAO's Collection as is. It is a raw type, so callers cast each element.
	 */
	public static Collection findAll(Connection connContext, boolean lockItems) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
    	}
	}
	
    /**
     * Looks up a single record by audit id. Whatever the DAO returns for an unknown id is passed
     * straight back.
     */
    public static GroupAudit findByAuditId(Connection connContext, boolean lockItems, int id)
    {
        try {
            return dao.findByAuditId(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * This finder and the time and user finders below each call the DAO method of the same name
     * with the same filter arguments and wrap SQLException the same way.
     */
    public static Collection findByEndTime(Connection connContext, boolean lockItems, Date a_end_time)
    {
    	try {
    		return dao.findByEndTime(connContext, a_end_time);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    public static Collection findByStartTime(Connection connContext, boolean lockItems, Date a_begin_time)
    {
    	try {
    		return dao.findByStartTime(connContext, a_begin_time);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    /**
     * Both ends of the time window go to the DAO together. How the two bounds combine is decided
     * there.
     */
    public static Collection findByTime(Connection connContext, boolean lockItems, Date a_begin_time, Date a_end_time)
    {
    	try {
    		return dao.findByTime(connContext, a_begin_time, a_end_time);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
 
    public static Collection findByUserName(Connection connContext, boolean lockItems, String auditUsername)
    {
    	try {
    		return dao.findByUserName(connContext, auditUsername);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static Collection findByUserNameAndTime(Connection connContext, boolean lockItems, String auditUsername, Date a_begin_time, Date a_end_time)
    {
    	try {
    		return dao.findByUserNameAndTime(connContext, auditUsername, a_begin_time, a_end_time);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    /**
     * Filters by the id of the audited data center object instead of by audit id.
     */
    public static Collection findByDcmObjectID(Connection connContext, int dcm_id)
    {      try {
    	return dao.findByDcmObjectID(connContext, dcm_id);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
    }
    
    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcm_id, Date a_begin_time, Date a_end_time)
    {
    	try {
    		return dao.findByDcmObjectIDAndTime(connContext, dcm_id, a_begin_time, a_end_time);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    /**
     * Combines the object id, user name and time window in one DAO query.
     */
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcm_id, String auditUsername, Date a_begin_time, Date a_end_time)
    {
    	try {
    		return dao.findByDcmObjectIDUserAndTime(connContext, dcm_id, auditUsername, a_begin_time, a_end_time);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
 
    /**
     * Every update attempt throws, with error code COPCOM168EdcmUpdateNotSupported and the type
     * name. A stored audit record therefore cannot be rewritten through this class.
     */
    protected void doUpdate(Connection connContext)
    {       	
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "GroupAudit");
    }
}
