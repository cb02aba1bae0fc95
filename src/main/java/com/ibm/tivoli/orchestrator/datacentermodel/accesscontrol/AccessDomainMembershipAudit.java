/*
 * Keeps an audit snapshot of one domain-to-object membership: its membership id, access domain id
 * and DCM object id, plus the AuditBase audit data. createAccessDomainMembershipAudit is the only
 * path that adds a record; it inserts the snapshot and keeps the id the DAO hands back. The
 * finders, delete and obsolete call one shared DAO and turn SQLException into
 * DataCenterSystemException. Audit rows cannot be changed, because doUpdate always throws.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessDomainMembershipAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * AuditBase holds the audit id, time, user name, business context and operation type that the
 * private constructor forwards to it.
 */
public class AccessDomainMembershipAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * A single DAO shared by every instance and static method of this class.
   */
  private static AccessDomainMembershipAuditDAO dao = new AccessDomainMembershipAuditDAO();

  private int accessDomainMembershipId;
  private int accessDomainId;
  private int dcmObjectId;

  /**
   * Default constructor.
   */
  public AccessDomainMembershipAudit() {
  	// -1 is the audit id until an insert supplies a real one.
  	this.setAuditId(-1);
  }

  /**
   * Private, so callers needing all fields must go through createAccessDomainMembershipAudit.
   */
  private AccessDomainMembershipAudit(int accessDomainMembershipId, int accessDomainId, int dcmObjectId,int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
  	super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.accessDomainMembershipId = accessDomainMembershipId;  	
    this.accessDomainId = accessDomainId;
    this.dcmObjectId = dcmObjectId;
  }

    public int getAccessDomainMembershipId()
    {
        return accessDomainMembershipId;
    }
	
	
    public void setAccessDomainMembershipId(int accessDomainMembershipId)
    {
        this.accessDomainMembershipId = accessDomainMembershipId;
    }


    public int getAccessDomainId()
    {
        return accessDomainId;
    }
	
	
    public void setAccessDomainId(int accessDomainId)
    {
        this.accessDomainId = accessDomainId;
    }


    public int getDcmObjectId()
    {
        return dcmObjectId;
    }
	
	
    public void setDcmObjectId(int dcmObjectId)
    {
        this.dcmObjectId = dcmObjectId;
    }


	
	/**
	 * Builds the snapshot, inserts it, and returns it with the id from dao.insert; e.g. an auditId
	 * argument of 0 with an insert result of 12 yields an object whose audit id is 12.
	 */
	public static AccessDomainMembershipAudit createAccessDomainMembershipAudit(Connection connContext, 
		int accessDomainMembershipId, 
		int accessDomainId, 
		int dcmObjectId, 
		int auditId, 
	 	Date auditTime, 
		String auditUsername, 
		String auditBusinessContext, 
		int auditOperationTypeId) {
		AccessDomainMembershipAudit auditObject = new AccessDomainMembershipAudit(accessDomainMembershipId, accessDomainId, dcmObjectId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		try {
			// The auditId argument is overwritten here by the insert result.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		} catch(SQLException e) {
			// Rethrown unchecked, so no throws clause is needed, though the caller still sees a
			// failure.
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
		// Which records count as obsolete for e_date is decided entirely by the DAO.
		dao.obsolete(connContext,e_date);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
}

/**
 * forUpdate is not forwarded, so this and the finders below behave the same for true and false.
 */
public static Collection findAll(Connection connContext, boolean forUpdate) {
	try {
		return dao.findAll(connContext);
	} catch(SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
/**
 * Returns the DAO's result for that audit id; the DAO alone determines what comes back when no
 * record matches.
 */
public static AccessDomainMembershipAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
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
 * Passes both bounds straight to the DAO, which decides how they are compared.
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
 * Narrows by user name and time range together in one DAO call.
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
	// Names this class in the error so the refused update can be traced to membership audits.
	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,"AccessDomainMembershipAudit");

}
}
