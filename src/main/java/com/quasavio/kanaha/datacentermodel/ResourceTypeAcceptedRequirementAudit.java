/*
 * Holds one audit record of a link between a resource type and a requirement name, carrying the
 * two ids plus the audit metadata kept by AuditBase. Each static method forwards to one shared DAO
 * and rethrows any SQLException as a DataCenterSystemException. Outside code builds records only
 * through createResourceTypeAcceptedRequirementAudit, which stores the id the insert returns.
 * doUpdate refuses every update, so stored rows are only inserted, deleted or obsoleted through
 * this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResourceTypeAcceptedRequirementAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ResourceTypeAcceptedRequirementAudit extends AuditBase {
	public static final String IBM_COPYRIGHT
	= "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	/**
	 * Static and shared by all instances and calls; the connection is supplied to it on each call.
	 */
	private static ResourceTypeAcceptedRequirementAuditDAO dao = new ResourceTypeAcceptedRequirementAuditDAO();

    /** 
     * resource_type_accepted_requirement audit resource_type_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the resource type.
     * </pre>
     */
	private int resourceTypeId;
	
    /** 
     * resource_type_accepted_requirement audit requirement_name_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the requirement name.
     * </pre>
     */
	private int requirementNameId;

	/**
	 * Starts with audit id -1, so an instance built this way holds no id returned by an insert
	 * until one is set.
	 */
	public ResourceTypeAcceptedRequirementAudit() {
		setAuditId(-1);
	}

	/**
	 * Private, so outside code gets audit records only from the create method, which inserts them
	 * at once.
	 */
	private ResourceTypeAcceptedRequirementAudit(
		int resourceTypeId, int requirementNameId, int auditId, Date auditTime,
		String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		// The audit fields go to AuditBase first, because Java requires the superclass constructor
		// to run before any field is assigned.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.resourceTypeId = resourceTypeId;
		this.requirementNameId = requirementNameId;
	}
    /** 
     * resource_type_accepted_requirement audit resource_type_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the resource type.
     * </pre>
     */
    public int getResourceTypeId() {
        return resourceTypeId;
    }

    /** 
     * resource_type_accepted_requirement audit resource_type_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the resource type.
     * </pre>
     * @param resourceTypeId value to assign
     */
    public void setResourceTypeId(int resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    /** 
     * resource_type_accepted_requirement audit requirement_name_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the requirement name.
     * </pre>
     */
    public int getRequirementNameId() {
        return requirementNameId;
    }

    /** 
     * resource_type_accepted_requirement audit requirement_name_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the requirement name.
     * </pre>
     * @param requirementNameId value to assign
     */
    public void setRequirementNameId(int requirementNameId) {
        this.requirementNameId = requirementNameId;
    }

	/**
	 * Builds the record, inserts it and returns it. If the insert throws, nothing is returned and
	 * the wrapped exception propagates.
	 */
	public static ResourceTypeAcceptedRequirementAudit createResourceTypeAcceptedRequirementAudit(
		Connection connContext, 
		int resourceTypeId, 
		int requirementNameId,
		int auditId, 
		Date auditTime,
		String auditUsername, 
		String auditBusinessContext, 
		int auditOperationTypeId) {
		ResourceTypeAcceptedRequirementAudit auditObject = new ResourceTypeAcceptedRequirementAudit(
		    resourceTypeId, requirementNameId, 
	      auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		try {
			// The auditId argument is used only during construction and is replaced here by the
			// value the DAO insert returns.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	
	}

	/**
	 * id is handed unchanged to the DAO's delete, and its SQLException is wrapped like every other
	 * call here.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
	/**
	 * e_date is passed to the DAO's obsolete operation, which decides which audit rows the date
	 * selects.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAll(Connection connContext, boolean forUpdate) {	
		try {
			return dao.findAll(connContext);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static ResourceTypeAcceptedRequirementAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * endTime alone selects the rows, as interpreted by the DAO's findByEndTime query.
	 */
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByStartTime(
		Connection connContext,
		boolean		forUpdate,
		Date    startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Both bounds go to the DAO together, and its findByTime query decides how they limit the
	 * rows.
	 */
	public static Collection findByTime(
		Connection connContext,
		boolean		forUpdate,
		Date startTime,
		Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByUserName(
		Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Filters by user name and both time bounds in a single DAO call.
	 */
	public static Collection findByUserNameAndTime(
		Connection connContext,
		boolean		forUpdate,
		String userName,
		Date startTime,
		Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Every call throws with the update-not-supported error code and this class name, so no update
	 * of a stored audit record goes through this class.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported,
			"ResourceTypeAcceptedRequirementAudit");
	}
}
