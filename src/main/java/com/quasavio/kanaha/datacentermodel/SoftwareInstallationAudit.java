/*
 * Stores and queries audit records for operations on software installations through one shared
 * DAO, converting every SQLException into DataCenterSystemException. A record carries an id and a
 * software product id on top of the audit fields held by AuditBase.
 * createSoftwareInstallationAudit builds the record, inserts it and replaces the supplied audit id
 * with the one the insert returns. The finders, delete and obsolete pass their arguments to the
 * DAO, and updates are refused because doUpdate always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareInstallationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Represents an audit log record corresponding to an operation on SoftwareInstallation
 * that needs to be audited.
 * 
 */
public class SoftwareInstallationAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Shared by every static method; each call uses the Connection the caller supplies, so the
     * caller controls transactions.
     */
    private static SoftwareInstallationAuditDAO dao = new SoftwareInstallationAuditDAO();
    
    /**
     * Kept apart from the audit id held in AuditBase; the insert result updates only the audit id
     * and never this field.
     */
    private int id;       
    private Integer softwareProductId; 
    
    public SoftwareInstallationAudit()
    {
      // The audit id stays -1 until one is assigned, either by a setter or by the insert in
      // createSoftwareInstallationAudit.
      super();
      // Defaults
      setAuditId(-1);
    }
    
    /**
     * Private, so outside code gets fully populated records only through
     * createSoftwareInstallationAudit or the no-argument constructor plus setters.
     */
    private SoftwareInstallationAudit(
            		  int id,
            		  Integer softwareProductId,
            		  int _auditId,
            		  Date _auditTime,
                      String _auditUsername,
                      String _auditBusinessContext,
                      int _auditOperationTypeId
                    ) {
    
      super (_auditId,
              _auditTime,
              _auditUsername,
              _auditBusinessContext,
              _auditOperationTypeId);
      
      this.id = id ;
      this.softwareProductId = softwareProductId ;
    }
    

    public int getId(){
        return id;
    }
    
    public void setId( int id ) {
        this.id = id;
    }

    
    public Integer getSoftwareProductId(){
        return softwareProductId;
    }
    
    public void setSoftwareProductId( Integer _softwareProductId ) {
        this.softwareProductId = _softwareProductId;
    }
    
    /**
     *  creates a software installation audit record from the given parameters
     */
    public static SoftwareInstallationAudit createSoftwareInstallationAudit(Connection connContext, 
        	int id,
        	Integer softwareProductId,
            int _auditId,
            Date _auditTime,
            String _auditUsername,
            String _auditBusinessContext,
            int _auditOperationTypeId )  {
        
        SoftwareInstallationAudit auditObject = new SoftwareInstallationAudit(
                id, softwareProductId, 
                _auditId,
                _auditTime,
                _auditUsername,
                _auditBusinessContext,
                _auditOperationTypeId );
        
        try {
        	// Whatever _auditId the caller passed is overwritten by the value insert returns. On
        	// SQLException no record is returned and the exception is wrapped instead.
        	auditObject.setAuditId(dao.insert(connContext, auditObject));
        	
        } catch( SQLException e ) {
            throw new DataCenterSystemException( e ) ;
        }
        return auditObject;
    }
    
    /**
     * The id is forwarded to the DAO unchanged, and a database failure surfaces as
     * DataCenterSystemException.
     */
    public static void delete( Connection connContext, int id ) {
        try {
            dao.delete( connContext, id );
        }
        catch( SQLException e ) {
            throw new DataCenterSystemException( e );
        }
    }
    
    /**
     * The date is forwarded unchanged; which records count as obsolete for it is decided by the
     * DAO.
     */
    public static void obsolete( Connection connContext, java.util.Date e_date ) {
        try {
            dao.obsolete( connContext, e_date );
        }
        catch( SQLException e ) {
            throw new DataCenterSystemException( e );
        }
    }

    public static Collection findAll( Connection connContext, boolean forUpdate ) {
        try {
            return dao.findAll( connContext );
        }
        catch( SQLException e ) {
            throw new DataCenterSystemException( e );
        }
    }

    public static SoftwareInstallationAudit findByAuditId(Connection connContext, boolean forUpdate,
            int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByEndTime(Connection connContext, boolean forUpdate,
            Date e_date) {
        try {
            return dao.findByEndTime(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByStartTime(Connection connContext, boolean forUpdate,
            Date s_date) {
        try {
            return dao.findByStartTime(connContext, s_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Both date bounds are forwarded unchanged, and how start and end times are compared is left
     * to the DAO query.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate,
            Date s_date, Date e_date) {
        try {
            return dao.findByTime(connContext, s_date, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext, boolean forUpdate,
            String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Combines the user name filter with the same start and end bounds that findByTime uses.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
            String userName, Date s_date, Date e_date)  {
        try {
        	return dao.findByUserNameAndTime(connContext, userName, s_date, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * objectID selects records by the audited data center object, not by audit id.
     */
    public static Collection findByDcmObjectID(Connection connContext, int objectID) {
      try {
    	return dao.findByDcmObjectID(connContext, objectID);
      } catch (SQLException ex) {
    	throw new DataCenterSystemException(ex);
      }
    }
    
    public static Collection findByDcmObjectIDAndTime(Connection connContext, int objectID,
                                Date startTime, Date endTime) {
      try {
    	return dao.findByDcmObjectIDAndTime(connContext, objectID, startTime, endTime);
      } catch (SQLException ex) {
    	throw new DataCenterSystemException(ex);
      }
    }

    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int objectID, String username,
                            Date startTime, Date endTime) {
      try {
    	return dao.findByDcmObjectIDUserAndTime(connContext, objectID, 
    		   						  username, startTime, endTime);
      } catch (SQLException ex) {
    	throw new DataCenterSystemException(ex);
      }
    }

    

    /**
     * Always throws with the update-not-supported error code and this class name, so any save path
     * that reaches doUpdate fails for audit records.
     */
    protected void doUpdate( Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "SoftwareInstallationAudit");
    }

}
