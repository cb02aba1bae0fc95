package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DCMObjectWorkflowAssocAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row linking a DCM object id to a workflow name. Rows are insert-only: doUpdate always
 * throws, so a record changes only by delete and re-create.
 */
public class DCMObjectWorkflowAssocAudit extends AuditBase {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM" + "\n5724-F75" + "\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006"
			+ "\nAll Rights Reserved" + "\nUS Government Users Restricted Rights -Use, duplication or "
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One DAO instance shared by every caller of the static finders. It holds no per-call state
	 * here; the connection is passed in on each call.
	 */
	private static DCMObjectWorkflowAssocAuditDAO dao = new DCMObjectWorkflowAssocAuditDAO();

	private int dcmObjectId;

	private String workflowName;

	/**
	 * Create a new empty instance of workflow association audit 
	 */
	public DCMObjectWorkflowAssocAudit() {
		// -1 marks an instance that has not been stored; createDCMObjectWorkflowAssocAudit
		// replaces it with the id returned by the insert.
		setAuditId(-1);
	}

	/**
	 * Create a new instance of workflow association audit with given parameters
	 */
	private DCMObjectWorkflowAssocAudit(
		int dcmObjectId,
		String workflowName,
		int auditId,
		Date auditTime,
		String auditUsername,
		String auditBusinessContext,
		int auditOperationTypeId) {

		// The auditId passed in is provisional; the value kept is the one the DAO insert returns.
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.dcmObjectId = dcmObjectId;
		this.workflowName = workflowName;
	}

	public int getDcmObjectId() {
		return dcmObjectId;
	}

	public void setDcmObjectId(int objectId) {
		this.dcmObjectId = objectId;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	/**
	 * Create a new instance of workflow association audit and store it
	 * 
	 * @param connContext
	 * @param dcmObjectId
	 * @param workflowName
	 * @param auditId
	 * @param auditTime
	 * @param auditUsername
	 * @param auditBusinessContext
	 * @param auditOperationTypeId
	 * @return the stored audit object
	 */
	public static DCMObjectWorkflowAssocAudit createDCMObjectWorkflowAssocAudit(
		Connection connContext,
		int dcmObjectId,
		String workflowName,
		int auditId,
		Date auditTime,
		String auditUsername,
		String auditBusinessContext,
		int auditOperationTypeId) {

		// Builds the object first so the DAO can read every field from it; the id comes back only
		// after the insert.
		DCMObjectWorkflowAssocAudit auditObject =
			new DCMObjectWorkflowAssocAudit(
				dcmObjectId,
				workflowName,
				auditId,
				auditTime,
				auditUsername,
				auditBusinessContext,
				auditOperationTypeId);
		try {
			// The id written here is the DAO's return value, overwriting the auditId argument. A
			// SQLException leaves nothing returned and is rethrown unchecked.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch (SQLException e) {
			// Wraps the checked SQLException so callers need not declare it; getSqlException on
			// the wrapper recovers it.
			throw new DataCenterSystemException(e);
		}
	}

	/** 
	 * Delete a DCMObjectWorkflowAssocAudit object
	 * @param connContext
	 * @param id primary key of the audit trail to be deleted
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Remove old audit records that are no longer needed
	 * @param connContext
	 * @param threshold the latest acceptable date
	 * @throws DataCenterSystemException
	 */
	public static void obsolete(Connection connContext, Date threshold) {
		try {
			// Rows are selected by comparison with threshold inside the DAO; a null threshold is
			// passed through unchanged.
			dao.obsolete(connContext, threshold);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * List all DCMObjectWorkflowAssocAudit records in audit trail
	 * @param connContext
	 * @param forUpdate currently ignored
	 * @return Collection of DCMObjectWorkflowAssocAudit
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			// forUpdate is accepted for signature compatibility but never reaches the DAO, so no
			// row lock is requested.
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find a DCMObjectWorkflowAssocAudit by its unique identifier
	 * @param connContext
	 * @param forUpdate currently ignored
	 * @param id of the audit record
	 * @return the matching audit record
	 * @throws DataCenterSystemException
	 */
	public static DCMObjectWorkflowAssocAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
		try {
			// Returns whatever the DAO yields for an unknown id; this method adds no null check.
			return dao.findByAuditId(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all DCMObjectWorkflowAssocAudit that are older than the cut-off date
	 * @param connContext
	 * @param forUpdate currently ignored
	 * @param endTime the date at which records expire
	 * @return Collection of DCMObjectWorkflowAssocAudit
	 * @throws DataCenterSystemException
	 */
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all DCMObjectWorkflowAssocAudit records that have been created after the cut-off date
	 * @param connContext
	 * @param forUpdate currently ignored
	 * @param startTime the cut-off date
	 * @return Collection of DCMObjectWorkflowAssocAudit
	 * @throws DataCenterSystemException
	 */
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all DCMObjectWorkflowAssocAudit records that have been created after the start time
	 * but no later than endTime
	 * @param connContext
	 * @param forUpdate currently ignored
	 * @param startTime the earliest date acceptable
	 * @param endTime the latest date acceptable
	 * @return Collection of DCMObjectWorkflowAssocAudit
	 * @throws DataCenterSystemException
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all audit records made by given user
	 * @param connContext
	 * @param forUpdate currently ignored
	 * @param userName whom the search focuses within entire audit trail
	 * @return Collection of DCMObjectWorkflowAssocAudit
	 * @throws DataCenterSystemException
	 */
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
		try {
			return dao.findByUserName(connContext, userName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all audit records made by given user later than after startTime and before endTime
	 * @param connContext
	 * @param forUpdate currently ignored
	 * @param userName who created the record
	 * @param startTime the earliest date considered
	 * @param endTime the latest date considered
	 * @return Collection of DCMObjectWorkflowAssocAudit
	 * @throws DataCenterSystemException
	 */
	public static Collection findByUserNameAndTime(
		Connection connContext,
		boolean forUpdate,
		String userName,
		Date startTime,
		Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Updates are not supported for a DCMObjectWorkflowAssocAudit 
	 */
	protected void doUpdate(Connection connContext) {
		// Any attempt to persist changes to an existing audit row fails here, keeping the trail
		// append-only.
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported,
			"DCMObjectWorkflowAssocAudit");
	}

	/**
	 * Find all audit records pertaining to a given object
	 * @param conn
	 * @param dcmObjectId primary key of DCM object to audit
	 * @return collection of audit objects
	 * @throws DataCenterSystemException
	 */
	public static Collection findByDcmObjectID(Connection conn, int dcmObjectId) {
		try {
			return dao.findByDcmObjectID(conn, dcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Find all audit records pertaining to a given object in a given time window
	 * @param conn
	 * @param dcmObjectId
	 * @param startTime
	 * @param endTime
	 * @return collection of audit objects
	 */
	public static Collection findByDcmObjectIDAndTime(Connection conn, int dcmObjectId, Date startTime, Date endTime ) {
		try {
			return dao.findByDcmObjectIDAndTime(conn, dcmObjectId, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	/**
	 * Find all audit records pertaining to a given object, made by a given user in a given time window
	 * @param conn
	 * @param dcmObjectId
	 * @param auditUsername
	 * @param startTime
	 * @param endTime
	 * @return collection of audit objects
	 */
	public static Collection findByDcmObjectIDUserAndTime(Connection conn, int dcmObjectId,String auditUsername, Date startTime, Date endTime ) {
		try {
			return dao.findByDcmObjectIDUserAndTime(conn, dcmObjectId, auditUsername, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
}
