package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.AdminDomainMembershipAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Persistent audit copy of an admin domain membership: keeps the membership, domain and resource
 * ids alongside the shared audit fields.
 */
public class AdminDomainMembershipAudit extends com.quasavio.kanaha.datacentermodel.AuditBase
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // class attributes
  
  private static AdminDomainMembershipAuditDAO dao = new AdminDomainMembershipAuditDAO();

  // instance attributes
	
	private int adminDomainMembershipId;
	
	private int adminDomainId;
	
	private int resourceId;
	
	public AdminDomainMembershipAudit()
	{
    // Minus one marks an audit object not yet stored; only createAdminDomainMembershipAudit sets
    // the real audit id.
    setAuditId( -1 );
	}

	/**
	 * Private so that stored audit objects come only from the create method, which inserts them
	 * immediately.
	 */
	private AdminDomainMembershipAudit(int adminDomainMembershipId, int adminDomainId, int resourceId, int auditId,Date auditTime,String auditUsername,String auditBusinessContext,int auditOperationTypeId)
	{
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.adminDomainMembershipId = adminDomainMembershipId;

		this.adminDomainId = adminDomainId;

		this.resourceId = resourceId;
	}
  
	/**
	  * Getter method for adminDomainMembershipId
	  */
	public int getAdminDomainMembershipId()
	{
	  
		return this.adminDomainMembershipId;
	}
	/**
	  * Setter method for adminDomainMembershipId
	  */
	public void setAdminDomainMembershipId(int adminDomainMembershipId)
	{
		this.adminDomainMembershipId = adminDomainMembershipId;
	}
	/**
	  * Getter method for adminDomainId
	  */
	public int getAdminDomainId()
	{
	  
		return this.adminDomainId;
	}
	/**
	  * Setter method for adminDomainId
	  */
	public void setAdminDomainId(int adminDomainId)
	{
		this.adminDomainId = adminDomainId;
	}
	/**
	  * Getter method for resourceId
	  */
	public int getResourceId()
	{
	  
		return this.resourceId;
	}
	/**
	  * Setter method for resourceId
	  */
	public void setResourceId(int resourceId)
	{
		this.resourceId = resourceId;
	}
	/**
   * Creates a AdminDomainMembershipAudit instance and stores it in the data store
   * @return Returns the newly created AdminDomainMembershipAudit
   */
  public static AdminDomainMembershipAudit createAdminDomainMembershipAudit(Connection connContext, int adminDomainMembershipId, int adminDomainId, int resourceId, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
  {
    // Membership, domain and resource ids are copied as given; nothing here checks that the
    // membership still exists, so audits can outlive their source rows.
    AdminDomainMembershipAudit auditObject = new AdminDomainMembershipAudit(adminDomainMembershipId, adminDomainId, resourceId, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    
    try {
      // The audit id given by the caller is only provisional; the DAO insert result replaces it on
      // the returned object.
      auditObject.setAuditId(dao.insert(connContext, auditObject));
    } catch(SQLException e) {
      // The checked SQLException is rethrown unchecked; no object is returned when the insert
      // fails.
      throw new DataCenterSystemException(e);
    }

    return auditObject;
  }
  /**
   * Remove a AdminDomainMembershipAudit instance from the data store
   */
  public static void delete(Connection connContext, int id)
  {
    try {
      dao.delete(connContext, id);
    } catch(SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  /**
   * Remove AdminDomainMembershipAudit records which are older than the specified date
   */
  public static void obsolete(Connection connContext, Date e_date)
  {
    try {
      // Removes every audit row older than e_date in one DAO call.
      dao.obsolete(connContext, e_date);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
	/** Finds and returns a collection of all persistent instances of the  AdminDomainMembershipAudit type
	 * @return collection of AdminDomainMembershipAudit
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate)
	{
		try {
			// forUpdate is accepted but not forwarded, so no locking is requested for the read.
			return dao.findAll(connContext);
		}
		catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


  /** Finds and returns  AdminDomainMembershipAudit instance for the specified id
   * @return  AdminDomainMembershipAudit instance
   */
  public static AdminDomainMembershipAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
    try {
      // Only the audit id reaches the DAO; forUpdate is ignored here as in the other finders of
      // this class.
      return dao.findByAuditId(connContext, auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /** Finds and returns  AdminDomainMembershipAudit instances for the specified parameters
   * @return  AdminDomainMembershipAudit instances
   */
  public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
    try {
      return dao.findByEndTime(connContext, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
}
	/** Finds and returns  AdminDomainMembershipAudit instances for the specified parameters
	 * @return  AdminDomainMembershipAudit instances
	 */
  public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
	try {
	  return dao.findByStartTime(connContext, startTime);
	} catch (SQLException e) {
	  throw new DataCenterSystemException(e);
	}
  }

  /** Finds and returns  AdminDomainMembershipAudit instances for the specified parameters
   * @return  AdminDomainMembershipAudit instances
   */
  public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
    try {
      // Start and end times are forwarded unchanged without checking that start precedes end.
      return dao.findByTime(connContext, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
}

  /** Finds and returns  AdminDomainMembershipAudit instances for the specified parameters
   * @return  AdminDomainMembershipAudit instances
   */
  public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
    try {
      return dao.findByUserName(connContext, userName);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
}

  /** Finds and returns  AdminDomainMembershipAudit instances for the specified parameters
   * @return  AdminDomainMembershipAudit instances
   */
  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    try {
      // Filters by user and time range in a single DAO query.
      return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
}
	

  // audit records are never updated
  protected void doUpdate(Connection connContext)
  {
    // Audit rows are write-once; updating one is always rejected with the not-supported error
    // code.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "AdminDomainMembershipAudit");
  }    
}
