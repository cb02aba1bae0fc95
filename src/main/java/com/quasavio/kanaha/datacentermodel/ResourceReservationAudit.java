package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResourceReservationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row for one resource reservation, holding a snapshot of its fields plus the audit data
 * kept in AuditBase. Audit rows are only inserted, deleted or purged; updating one throws.
 */
public class ResourceReservationAudit extends AuditBase {
	public static final String IBM_COPYRIGHT
	= "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	private static ResourceReservationAuditDAO dao = new ResourceReservationAuditDAO();

    /** 
     * resource_reservation audit internal_identifier 
     * <pre> 
     * <b>Description</b>
     * Used to identify the table internal_identifier in the database.
     * </pre>
     */
	private int id;
	
    /** 
     * resource_reservation audit object_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the object being reserved.
     * </pre>
     */
	private int objectId;
	
	private int reserverId;
	private int reservedUnits;
	private Date startTime;
	private Date endTime;

	/**
	 * An audit id of -1 marks an audit object that has not been stored yet.
	 */
	public ResourceReservationAudit() {
		setAuditId(-1);
	}

	/**
	 * Private, so new audit rows are made only through createResourceReservationAudit, which
	 * stores them at once.
	 */
	private ResourceReservationAudit(
		int id, int objectId, int reserverId, int reservedUnits,
		Date startTime, Date endTime, int auditId, Date auditTime,
		String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.objectId = objectId;
		this.reserverId = reserverId;
		this.reservedUnits = reservedUnits;
		this.startTime = startTime;
		this.endTime = endTime;
	}
    /** 
     * resource_reservation audit internal_identifier 
     * <pre> 
     * <b>Description</b>
     * Used to identify the table internal_identifier in the database.
     * </pre>
     */
    public int getId() {
        return id;
    }

    /** 
     * resource_reservation audit internal_identifier 
     * <pre> 
     * <b>Description</b>
     * Used to identify the table internal_identifier in the database.
     * </pre>
     * @param id value to assign
     */
    public void setId(int id) {
        this.id = id;
    }

    /** 
     * resource_reservation audit object_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the object being reserved.
     * </pre>
     */
    public int getObjectId() {
        return objectId;
    }

    /** 
     * resource_reservation audit object_identifier 
     * <pre> 
     * <b>Description</b>
     * This is the internal_identifier of the object being reserved.
     * </pre>
     * @param objectId value to assign
     */
    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    /** 
     * resource_reservation audit reserver_identifier 
     */
    public int getReserverId() {
        return reserverId;
    }

    /** 
     * resource_reservation audit reserver_identifier 
     * @param reserverId value to assign
     */
    public void setReserverId(int reserverId) {
        this.reserverId = reserverId;
    }

    /** 
     * resource_reservation audit reserved_units 
     */
    public int getReservedUnits() {
        return reservedUnits;
    }

    /** 
     * resource_reservation audit reserved_units 
     * @param reservedUnits value to assign
     */
    public void setReservedUnits(int reservedUnits) {
        this.reservedUnits = reservedUnits;
    }

    /** 
     * resource_reservation audit start_time 
     */
    public Date getStartTime() {
        return startTime;
    }

    /** 
     * resource_reservation audit start_time 
     * @param startTime value to assign
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /** 
     * resource_reservation audit end_time 
     */
    public Date getEndTime() {
        return endTime;
    }

    /** 
     * resource_reservation audit end_time 
     * @param endTime value to assign
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

	/**
	 * Stores a snapshot of the reservation. The auditId argument is replaced by the id the insert
	 * returns, and the returned object carries that id. A SQLException is rethrown as
	 * DataCenterSystemException.
	 */
	public static ResourceReservationAudit createResourceReservationAudit(
		Connection connContext, 
		int id, 
		int objectId, 
		int reserverId,
		int reservedUnits, 
		Date startTime, 
		Date endTime, 
		int auditId, 
		Date auditTime,
		String auditUsername, 
		String auditBusinessContext, 
		int auditOperationTypeId) {
		ResourceReservationAudit auditObject = new ResourceReservationAudit(
		    id, objectId, reserverId, reservedUnits, startTime, endTime, 
	      auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	
	}

	/**
	 * Deletes by the id passed, which goes straight to the DAO delete.
	 */
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
	/**
	 * Delegates to the DAO obsolete with the given date, for audit rows tied to that date.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The forUpdate flag is accepted but not passed on, so no lock is taken. The same holds for
	 * every finder below.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {	
		try {
			return dao.findAll(connContext);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static ResourceReservationAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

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
	 * Both bounds are passed unchanged to the DAO; how null bounds behave is up to the DAO.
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
	 * Audit rows cannot be changed. Any update fails with COPCOM168EdcmUpdateNotSupported.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(
			ErrorCode.COPCOM168EdcmUpdateNotSupported,
			"ResourceReservationAudit");
	}
}
