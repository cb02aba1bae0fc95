/*
 * Records audit rows for a processor template, pairing its id and class with the audit fields kept
 * by the base class. New rows are made through the factory, which builds the object, inserts it
 * with the shared DAO and stores the audit id that the insert returns. The static finders and the
 * delete and obsolete calls pass straight to the same DAO. Each turns a SQLException into the
 * unchecked DataCenterSystemException, so callers need no throws clause. Updates are refused, so a
 * stored row is written only once.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ProcessorTemplateAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class ProcessorTemplateAudit extends AuditBase{
	public static final java.lang.String IBM_COPYRIGHT =
	"Licensed Materials - Property of Example Vendor\n" +
	"5724-F75\n" +
	"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -" +
	"Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * One DAO instance, made when the class loads, serves every static method and is shared by all
	 * callers.
	 */
	private static ProcessorTemplateAuditDAO dao = new ProcessorTemplateAuditDAO();	
	
	private int    processorId;
	private String processorClass;
   
    /** Creates a new instance of ProcessorTemplateAudit */
    public ProcessorTemplateAudit() {
        // An object built this way carries audit id -1 until a database id is set on it.
        setAuditId(-1);
    }
    
    /** Creates a new instance of ProcessorTemplateAudit, used by the factory method */
    private ProcessorTemplateAudit( int processorId, String processorClass,
					int auditId, Date auditTime, String auditUsername, 
					String auditBusinessContext, int auditOperationTypeId ) {
    	// The base class keeps the audit id, time, user, business context and operation type, and
    	// this class adds only the processor fields.
    	super( auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
        this.processorId = processorId;
        this.processorClass = processorClass;
    }

   
	/** Getter for processor id */
    public int getProcessorId() {
		return processorId;
	}
	/** Setter for processor id */
	public void setProcessorId(int processorId) {
		this.processorId = processorId;
	}
    
	/** Getter for processor class */
    public String getProcessorClass() {
		return processorClass;
	}
	/** Setter for processor class */
	public void setProcessorClass(String processorClass) {
		this.processorClass = processorClass;
	}

	public static ProcessorTemplateAudit createProcessorTemplateAudit(Connection connContext, int processorId, String processorClass, 
									int auditId, Date auditTime, String auditUsername, 
									String auditBusinessContext, int auditOperationTypeId) {
    	ProcessorTemplateAudit auditObject = new ProcessorTemplateAudit(processorId, processorClass, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
	    try {
	    	// The value that insert returns becomes the audit id and replaces the auditId passed
	    	// in. If the insert fails, the object is dropped and nothing is returned.
	    	auditObject.setAuditId(dao.insert(connContext, auditObject));
	    	return auditObject;
	    } catch (SQLException e) {
	    	// DataCenterSystemException must be unchecked, since no method here declares throws;
	    	// it wraps the SQLException.
	    	throw new DataCenterSystemException(e);
	    }
	}
	
	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Passes the cut-off time to the DAO unchanged, and any SQL failure surfaces as
	 * DataCenterSystemException.
	 */
	public static void obsolete(Connection conn, Date obsoleteTime) { 
		try {
			dao.obsolete(conn, obsoleteTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    public static Collection findAll(Connection connContext, boolean forUpdate) {
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
   
    /**
     * Finds an instance of ProcessorTemplateAudit by its audit id
     */
	public static ProcessorTemplateAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
		try {
			return dao.findByAuditId(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
		try {
			return dao.findByEndTime(connContext, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
		try {
			return dao.findByStartTime(connContext, startTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Both bounds go to the DAO in start, end order.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
		try {
			return dao.findByTime(connContext, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String auditUsername) {
		try {
			return dao.findByUserName(connContext, auditUsername);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String auditUsername, Date startTime, Date endTime) {
		try {
			return dao.findByUserNameAndTime(connContext, auditUsername, startTime, endTime);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    protected void doUpdate(Connection connContext) {
    	// Throwing here makes any update of this audit object fail with the not-supported error
    	// code, passing this class name along.
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,"ProcessorTemplateAudit");
    }  
}
