package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.AdminDomainAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Persistent audit record for an admin domain; adds only an id to the shared audit fields, and
 * every data store call goes through the shared static DAO below.
 */
public class AdminDomainAudit extends com.quasavio.kanaha.datacentermodel.AuditBase
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // class attributes
  
  private static AdminDomainAuditDAO dao = new AdminDomainAuditDAO();

  // instance attributes
	
	private int id;

	public AdminDomainAudit()
	{
    // Minus one marks an audit record that has not been inserted yet; only createAdminDomainAudit
    // assigns a real audit id.
    this.setAuditId( -1 );
	}

	private AdminDomainAudit(int id, int auditId,Date auditTime,String auditUsername,String auditBusinessContext,int auditOperationTypeId)
	{
    super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.id = id;
	}
  
	/**
	  * Getter method for id
	  */
	public int getId()
	{
		return this.id;
	}
	/**
	  * Setter method for id
	  */
	public void setId(int id)
	{
		this.id = id;
	}
	/**
   * Creates a AdminDomainAudit instance and stores it in the data store
   * @return Returns the newly created AdminDomainAudit
   */
  public static AdminDomainAudit createAdminDomainAudit(Connection connContext, int id, int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId)
  {
    // The private constructor keeps the supplied audit id only until the insert below overwrites
    // it.
    AdminDomainAudit auditObject = new AdminDomainAudit(id, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
    
    try {
      // The audit id passed in is replaced by the value the DAO insert returns, so callers must
      // read it back from the returned object rather than reuse their own.
      auditObject.setAuditId(dao.insert(connContext, auditObject));
    } catch(SQLException e) {
      // SQLException is checked, so it is wrapped here; callers see an unchecked
      // DataCenterSystemException and nothing is returned on failure.
      throw new DataCenterSystemException(e);
    }

    return auditObject;
  }
  /**
   * Remove a AdminDomainAudit instance from the data store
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
   * Remove AdminDomainAudit records which are older than the specified date
   */
  public static void obsolete(Connection connContext, Date e_date)
  {
	try {
		// Deletes by age in one call; rows dated before e_date are removed, per the method
		// contract, and a failure leaves the caller with an exception rather than a partial count.
		dao.obsolete(connContext, e_date);
	}
	catch ( SQLException e ) {
		throw new DataCenterSystemException( e );
	}
  }
	/** Finds and returns a collection of all persistent instances of the  AdminDomainAudit type
	 * @return collection of AdminDomainAudit
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate)
	{
		try {
			// The forUpdate flag is accepted for a uniform finder signature but is not passed on,
			// so no row locking is requested.
			return dao.findAll(connContext);
		}
		catch(SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


  /** Finds and returns  AdminDomainAudit instance for the specified id
   * @return  AdminDomainAudit instance
   */
  public static AdminDomainAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
    try {
      // As in the other finders here, forUpdate is ignored and only the audit id reaches the DAO.
      return dao.findByAuditId(connContext, auditId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /** Finds and returns  AdminDomainAudit instances for the specified parameters
   * @return  AdminDomainAudit instances
   */
  public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
    try {
      return dao.findByEndTime(connContext, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
}
	/** Finds and returns  AdminDomainAudit instances for the specified parameters
	 * @return  AdminDomainAudit instances
	 */
  public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
	try {
	  return dao.findByStartTime(connContext, startTime);
	} catch (SQLException e) {
	  throw new DataCenterSystemException(e);
	}
  }

  /** Finds and returns  AdminDomainAudit instances for the specified parameters
   * @return  AdminDomainAudit instances
   */
  public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
    try {
      // Both bounds go to the DAO unchanged; no ordering check between startTime and endTime is
      // made here.
      return dao.findByTime(connContext, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
}

  /** Finds and returns  AdminDomainAudit instances for the specified parameters
   * @return  AdminDomainAudit instances
   */
  public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
    try {
      return dao.findByUserName(connContext, userName);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
}

  /** Finds and returns  AdminDomainAudit instances for the specified parameters
   * @return  AdminDomainAudit instances
   */
  public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    try {
      // User name and time range are passed through together, so the filter is applied in one
      // query.
      return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
}
	
  /** Finds and returns  AdminDomainAudit instances for the specified parameters
   * 
   * @return Returns a Collection of AdminDomainAudit instances
   */
  public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
    try {
      // Unlike the other finders this one takes no forUpdate flag at all.
      return dao.findByDcmObjectID( connContext, dcmObjectId );
    } catch ( SQLException e ) {
      throw new DataCenterSystemException( e );
    }
  }

  /** Finds and returns  AdminDomainAudit instances for the specified parameters
   * 
   * @return Returns a Collection of AdminDomainAudit instances
   */
  public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
    try {
      return dao.findByDcmObjectIDAndTime( connContext, dcmObjectId, startTime, endTime );
    } catch ( SQLException e ) {
      throw new DataCenterSystemException( e );
    }
  }
  /** Finds and returns  AdminDomainAudit instances for the specified parameters
   * 
   * @return Returns a Collection of AdminDomainAudit instances
   */
  public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
    try {
      return dao.findByDcmObjectIDUserAndTime( connContext, dcmObjectId, username, startTime, endTime );
    } catch ( SQLException e ) {
      throw new DataCenterSystemException( e );
    }
  }

  // audit records are never updated
  protected void doUpdate(Connection connContext)
  {
    // Audit rows are write-once: any update request, including one routed through the base class,
    // fails here instead of changing the stored record.
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "AdminDomainAudit");
  }    
}
