/*
 * Holds one audit record of a software resource discovery entry, together with the static
 * operations that store, remove and query such records. Every static operation passes the caller's
 * JDBC Connection to one shared DAO. Each one rethrows any SQLException wrapped in a
 * DataCenterSystemException, so callers need not catch SQLException.
 * createSoftwareResourceDiscoveryAudit builds a fully filled record, inserts it and stores the
 * audit id the insert returns. doUpdate always throws, so records are not changed in place; they
 * are only deleted by audit id or made obsolete by date.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDiscoveryAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceDiscoveryAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Exemplar\n"
			+ "5724-F75\n"
			+ "(C) Copyright Exemplar Ltd.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd.";
	
	/**
	 * Static and shared by every caller; the class keeps no connection of its own, so each call
	 * must be handed an open Connection.
	 */
	private static SoftwareResourceDiscoveryAuditDAO dao = new SoftwareResourceDiscoveryAuditDAO();
	
	private int id;
	/**
	 * parentId and moduleId are Integer so they can hold null, while id and discoveryId are int
	 * and default to 0.
	 */
	private Integer parentId;
	private Integer moduleId;
	private int discoveryId;
	private boolean optional;
	private String osType;
	private String recognitionPattern;

	
	/**
	 * Sets the audit id to -1 instead of an id from the database. Nothing is written here; the
	 * setters fill the record fields afterwards.
	 */
	public SoftwareResourceDiscoveryAudit() {
		//TODO: Clean up setAuditId.  Is it necessary?
		setAuditId(-1);
	}

	/**
	 * The five audit values must go to AuditBase first, as Java requires, before the seven record
	 * fields are copied unchanged.
	 */
	private SoftwareResourceDiscoveryAudit(int id, Integer parentId, Integer moduleId, int discoveryId,
			boolean optional, String osType, String recognitionPattern, 
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.id = id;
		this.parentId = parentId;
		this.moduleId = moduleId;
		this.discoveryId = discoveryId;
		this.optional = optional;
		this.osType = osType;
		this.recognitionPattern = recognitionPattern;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getParentId() {
		return parentId;
	}
	
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleID) {
		this.moduleId = moduleID;
	}
	
	public int getDiscoveryId() {
		return discoveryId;
	}

	public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getRecognitionPattern() {
		return recognitionPattern;
	}

	public void setRecognitionPattern(String recognitionPattern) {
		this.recognitionPattern = recognitionPattern;
	}
	
	/**
	 * Builds the record, inserts it on the given connection, then overwrites the passed auditId
	 * with the value the insert returns. For example, passing auditId 0 when the insert returns 57
	 * gives an object whose audit id is 57. If the insert throws, no object is returned and the
	 * error surfaces wrapped.
	 */
	public static SoftwareResourceDiscoveryAudit createSoftwareResourceDiscoveryAudit(Connection connContext, int id, Integer parentId,
			Integer moduleId, int discoveryId, boolean optional,
			String osType, String recognitionPattern, 
			
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

		SoftwareResourceDiscoveryAudit auditObject = 
			new SoftwareResourceDiscoveryAudit(id, parentId, moduleId, discoveryId, optional, osType, recognitionPattern,
					auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		try {
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

		return auditObject;
	}
	
	
	/**
	 * Removes the record keyed by this audit id; a database failure surfaces as
	 * DataCenterSystemException.
	 */
	public static void delete(Connection connContext, int auditId) {
		try {
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
	
	/**
	 * Hands the cutoff date to the DAO's obsolete operation, which decides which records it
	 * affects relative to e_date.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
	
	/**
	 * Returns the DAO's raw Collection, which has no element type, so callers cast each element
	 * themselves.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate)
	{
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    /**
     * Only the id reaches the DAO; the record, or the DAO's result for an unknown id, is returned
     * as is.
     */
    public static SoftwareResourceDiscoveryAudit findByAuditId(Connection connContext, boolean forUpdate, int id)
    {
        try {
            return dao.findByAuditId(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date startTime)
    {
        try {
            return dao.findByEndTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
    {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Both window bounds go to the DAO unchanged; any check of their order is left to it.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
    {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext, boolean forUpdate, String AuditUserName)
    {
        try {
            return dao.findByUserName(connContext, AuditUserName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Narrows by user name and time window in one DAO query rather than filtering in memory.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String auditUserName, Date startTime, Date endTime)
    {
        try {
            return dao.findByUserNameAndTime(connContext, auditUserName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Always throws the update-not-supported error code, naming this class, so an audit record
	 * cannot be updated through this method.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceDiscoveryAudit");		
	}
}
