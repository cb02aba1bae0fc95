/*
 * Keeps an audit snapshot of an access domain: its id, description, optional parent id, name and
 * derived flag, plus the audit data held by AuditBase. Records are only added through
 * createAccessDomainAudit, which inserts the snapshot and stores the id the DAO returns. The
 * static finders, delete and obsolete all pass through to one shared DAO and rethrow any
 * SQLException as an unchecked DataCenterSystemException. An existing record is never rewritten,
 * because doUpdate always throws.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessDomainAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * AuditBase receives the audit id, time, user name, business context and operation type through
 * the five-argument super call in the private constructor.
 */
public class AccessDomainAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * One DAO instance is shared by every object and every static method of the class.
   */
  private static AccessDomainAuditDAO dao = new AccessDomainAuditDAO();

  private int accessDomainId;
  private String description;
  /**
   * This is boxed, so unlike accessDomainId it can hold null.
   */
  private Integer parentAccessDomainId;
  private String name;
  private boolean derived;

  /**
   * Default constructor.
   */
  public AccessDomainAudit() {
  	// The audit id starts at -1; only the id returned by dao.insert in createAccessDomainAudit
  	// replaces it.
  	this.setAuditId(-1);
  }

  /**
   * This is private, so the full-field form is reached only through createAccessDomainAudit;
   * outside callers otherwise get the -1 default object.
   */
  private AccessDomainAudit(int accessDomainId, String description, Integer parentAccessDomainId, String name, boolean derived,int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
  	super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.accessDomainId = accessDomainId;  	
    this.description = description;
    this.parentAccessDomainId = parentAccessDomainId;
    this.name = name;
    this.derived = derived;
  }

    public int getAccessDomainId()
    {
        return accessDomainId;
    }
	
	
    public void setAccessDomainId(int accessDomainId)
    {
        this.accessDomainId = accessDomainId;
    }


  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

    public Integer getParentAccessDomainId()
    {
        return parentAccessDomainId;
    }
	
	
    public void setParentAccessDomainId(Integer parentAccessDomainId)
    {
        this.parentAccessDomainId = parentAccessDomainId;
    }


  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isDerived() {
    return derived;
  }

  public void setDerived(boolean derived) {
    this.derived = derived;
  }
	
	/**
	 * Builds the snapshot, inserts it on the caller's connection and returns it with the DAO's id;
	 * e.g. a call with auditId 0 whose insert returns 57 gives back an object whose audit id is
	 * 57.
	 */
	public static AccessDomainAudit createAccessDomainAudit(Connection connContext, 
		int accessDomainId, String description, 
		Integer parentAccessDomainId, 
		String name, 
		boolean derived, 
		int auditId, 
	 	Date auditTime, 
		String auditUsername, 
		String auditBusinessContext, 
		int auditOperationTypeId) {
		AccessDomainAudit auditObject = new AccessDomainAudit(accessDomainId, description, parentAccessDomainId, name, derived, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			// The auditId argument only reaches the constructor; the value kept afterwards is
			// whatever insert returns.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch(SQLException e) {
			// Wrapping in the unchecked exception lets callers skip a throws clause, but they must
			// still handle DataCenterSystemException.
			throw new DataCenterSystemException(e);
		}

	}
	
	/**
	  * delete the audit record with the given id
  */
  public static void delete(Connection connContext, int id) {	
	try {
		dao.delete(connContext, id );
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
	
}

/**
 * obsolete the audit records based on the provided entry end time
 */
public static void obsolete(Connection connContext,Date e_date) {	
	try {
		// The DAO alone decides which records e_date selects; this method adds no filtering.
		dao.obsolete(connContext,e_date);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
}

/**
 * forUpdate is not passed to the DAO, so the result is the same for true and false; this also
 * holds for every finder below.
 */
public static Collection findAll(Connection connContext, boolean forUpdate) {
	try {
		return dao.findAll(connContext);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
/**
 * Returns whatever the DAO yields for that audit id; the DAO alone determines what comes back when
 * no record matches.
 */
public static AccessDomainAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
	try {
		return dao.findByAuditId( connContext, auditId);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
	try {
		return dao.findByEndTime( connContext, endTime);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
}

public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
	try {
		return dao.findByStartTime( connContext, startTime);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}

}

/**
 * Both bounds go to the DAO unchanged, so their ordering and null handling depend on it.
 */
public static Collection findByTime(Connection connContext, boolean forUpdate, 
		Date startTime, Date endTime) {
	try {
		return dao.findByTime( connContext, startTime, endTime);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
			
}
	
public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
	try {
		return dao.findByUserName( connContext, userName);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}

}

/**
 * Combines the user-name filter with the time range in a single DAO query.
 */
public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, 
		String userName, Date startTime, Date endTime) {
	try {
		return dao.findByUserNameAndTime( connContext, userName, startTime, endTime);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
protected void doUpdate(Connection connContext) {
	// The error carries the class name, so callers can tell which audit type refused the update.
	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,"AccessDomainAudit");

}
}
