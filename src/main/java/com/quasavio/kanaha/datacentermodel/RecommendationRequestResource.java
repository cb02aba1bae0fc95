/*
 * Keeps one row that ties a recommendation request to a resource object, together with the manager
 * that locked it and that manager's lock key. Rows are loaded, stored and removed through one
 * shared DAO. The static create, findById, findByRequestId and delete methods are the entry
 * points, and the instance delete and doUpdate reuse the same DAO with the object's own fields.
 * Every SQLException is rethrown as the unchecked DataCenterSystemException, so callers never
 * handle checked database errors from these methods.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RecommendationRequestResourceDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class RecommendationRequestResource extends DomainObject {
	/**
	 * Shared by every persistence method below; it is declared with the dao-package type and
	 * filled with the oracle-package class.
	 */
	public static com.quasavio.kanaha.datacentermodel.dao.RecommendationRequestResourceDAO dao = new RecommendationRequestResourceDAO();
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final int LOCK_MANAGER = 0;
	public static final int SPARE_POOL_MANAGER = 1;
	
	 /**
    *
    * Creates a <code>RecommendationRequestResource</code> object and
    * stores it in the datastore.
    * @param connContext - database connection
    * @param requestId - id of the <code>Recommendation Request</code> object
    * @param objectId - id of the logical object owner
    * @param managerId - id of the manager which locked the resource
    * @param lockKey -  lockKey of the manager which locked the resource
    * @return RecommendationRequestResource object
    *
    */	
	public static RecommendationRequestResource create(Connection connContext, int requestId, int objectId, int managerId, long lockKey) {
		// The row is built in memory first and returned only after the insert succeeds. Nothing is
		// written back to the object afterwards, because the caller supplies both ids.
		RecommendationRequestResource rrr = new RecommendationRequestResource(requestId, objectId, managerId, lockKey);
		try {
			dao.insert(connContext, rrr);
			return rrr;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Looks the row up by the pair of request id and object id, the same two values that delete
	 * uses to select a row.
	 */
	public static RecommendationRequestResource findById(Connection context, int reqId, int objId) {
		try {
			return dao.findByPrimaryKey(context, reqId, objId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public RecommendationRequestResource(int requestId, int objectId, int managerId, long lockKey) {
		this.requestId = requestId;
		this.objectId = objectId;
		this.managerId = managerId;
		this.lockKey = lockKey;
	}
	
	public RecommendationRequestResource() {
		
	}
	
	public int getRequestId() {
		return requestId;
	}
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	
	public int getObjectId() {
		return objectId;
	}
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	
	public long getLockKey() {
		return lockKey;
	}
	public void setLockKey(long lockKey) {
		this.lockKey = lockKey;
	}
	
	public int getManagerId() {
		return managerId;
	}
	public void setManagerId(int managerId) {
		this.managerId = managerId;
	}
	
	public boolean equals(Object object) {
		boolean rv = false;
		// All four fields must match, so two rows for the same request and object that were locked
		// with different keys are not equal.
		if (object != null && object instanceof RecommendationRequestResource) {
			RecommendationRequestResource other = (RecommendationRequestResource) object;
			rv = (requestId == other.requestId)
					&& (objectId == other.objectId)
					&& (managerId == other.managerId)
					&& (lockKey == other.lockKey);
		}
		return rv;
	}
	
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Package-private; returns every row the DAO finds for one request id.
	 */
	static Collection findByRequestId(Connection context, int reqId) {
		try {
			return dao.findByRequestId(context, reqId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public void delete(Connection context) {
		// Only the request id and object id select the row, so managerId and lockKey play no part
		// in the delete.
		delete(context, getRequestId(), getObjectId());
	}
	public static void delete(Connection context, int reqId, int objId) {
		try {
			dao.delete(context, reqId, objId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	private int requestId;
	private int objectId;
	private long lockKey;
	private int managerId;
	
}//end of class
