/*
 * Records audit rows that link a business application id to an application module id, on top of
 * the audit fields kept in AuditBase. New rows are written through
 * createBusinessApplicationModuleAudit, which builds the object and keeps the id that the shared
 * DAO's insert returns. Rows are removed by audit id or by date through delete and obsolete, and
 * read back through the find methods. Each static method hands its work to the one DAO instance
 * and rethrows any SQLException as DataCenterSystemException, so callers handle no checked
 * database exceptions, and updating an existing row is refused in doUpdate.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BusinessApplicationModuleAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class BusinessApplicationModuleAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * A single DAO instance is created when the class loads and is used by every static method,
     * with each call passing in its own Connection.
     */
    private static BusinessApplicationModuleAuditDAO dao = new BusinessApplicationModuleAuditDAO();

    // ------------------- Instance variables -------------------------
    private int id;
    /**
     * These two ids are the link this audit row records, and they are stored as given, with no
     * check that either one refers to an existing row.
     */
    private int businessApplicationId;
    private int applicationModuleId;

    /**
     * Constructor - Creates an empty instance of a BusinessApplicationModuleAudit.
     */
    public BusinessApplicationModuleAudit() {
        // An instance built here keeps audit id -1 until a setter changes it, because only
        // createBusinessApplicationModuleAudit assigns an id from the insert, and that path uses
        // the private constructor instead.
        setAuditId(-1);
    }

    /**
     * Constructor - Creates an instance of a BusinessApplicationModuleAudit.
     */
    private BusinessApplicationModuleAudit( 
            int Id,
            int businessApplicationId,
            int applicationModuleId,
            int audit_id, Date audit_timestamp, String audit_user,
            String audit_business_context, int audit_operation_id) {
        
        // The five audit values go to AuditBase before the link ids are set, and because this
        // constructor is private, createBusinessApplicationModuleAudit is the only way to build a
        // filled object from outside the class.
        super( audit_id, audit_timestamp, audit_user, audit_business_context, audit_operation_id);
        this.id = Id;
        this.businessApplicationId = businessApplicationId;
        this.applicationModuleId = applicationModuleId;
    }


    /**
     * Returns the id.
     * 
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the id.
     * 
     * @param id
     *            The id to set
     */
    public void setId(int id) {
        this.id = id;
    }  
    
    
    /**
     * Returns the businessApplicationId.
     */
    public int getBusinessApplicationId() {
        return businessApplicationId;
    }

    /**
     * Sets the businessApplicationId.
     * 
     * @param businessApplicationId
     *            The businessApplicationId to set
     */
    public void setBusinessApplicationId(int businessApplicationId) {
        this.businessApplicationId = businessApplicationId;
    }
    
    
    /**
     * Returns the applicationModuleId.
     */
    public int getApplicationModuleId() {
        return applicationModuleId;
    }

    /**
     * Sets the applicationModuleId.
     * 
     * @param applicationModuleId
     *            The applicationModuleId to set
     */
    public void setApplicationModuleId(int applicationModuleId) {
        this.applicationModuleId = applicationModuleId;
    }
    
    
    
    /**
     * Creates a new BusinessApplicationModuleAudit and inserts it into the database.
     */
    public static BusinessApplicationModuleAudit createBusinessApplicationModuleAudit(
            Connection conn,
            int id,
            int businessApplicationId,
            int applicationModuleId,
            int audit_id,
            Date audit_timestamp,
            String audit_user,
            String audit_business_context,
            int audit_operation_id) {
        
        BusinessApplicationModuleAudit auditObject = new BusinessApplicationModuleAudit(id, businessApplicationId,
                applicationModuleId, audit_id, audit_timestamp, audit_user, audit_business_context, audit_operation_id);
        
        
        // Insert into Data-Base
        try {
            // The insert's return value replaces the audit_id argument, so a caller that passes 0
            // and whose insert yields 57 gets back an object whose audit id is 57.
            auditObject.setAuditId(dao.insert(conn, auditObject));
            return auditObject;
        } catch (SQLException sqle) {
            // SQLException is checked and this method declares no throws clause, so it is wrapped
            // in DataCenterSystemException, which callers need not catch.
            throw new DataCenterSystemException(sqle);
        }
    }
    
    /**
     * Delete the corresponding audit row by ID.
     */
    public static void delete(Connection connContext, int audit_id) {
        try {            
            // The delete goes by audit id, the value set after the insert, and not by the linked
            // application or module id.
            dao.delete(connContext, audit_id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Obsolete audit table entries with an end date before the one specified.
     * 
     * @param e_date
     *            The date before which table entries should be deleted.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // Cleanup by age is handed entirely to the DAO, and no check on the date is made here,
            // so a null date reaches the DAO unchanged.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }   
    
    
    /**
     * Retrieve all DomainObjects
     */
    public static Collection findAll(Connection connContext, boolean cacheForUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static BusinessApplicationModuleAudit findByAuditId(Connection connContext, boolean cacheForUpdate,
            int audit_id) {
        try {
            // This is a single-object lookup, and the DAO's result is passed back unchanged,
            // including null if the DAO returns one.
            return dao.findByAuditId(connContext, audit_id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    public static Collection findByEndTime(Connection connContext, boolean cacheForUpdate,
            java.util.Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    public static Collection findByStartTime(Connection connContext, boolean cacheForUpdate,
            java.util.Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    public static Collection findByTime(Connection connContext, boolean cacheForUpdate,
            java.util.Date startTime, java.util.Date endTime) {
        try {
            // Both bounds go to the DAO together, so whether the range includes its end points is
            // settled there.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    public static Collection findByUserName(Connection connContext,
            boolean cacheForUpdate, String user) {
        try {
            return dao.findByUserName(connContext, user);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    public static Collection findByUserNameAndTime(Connection connContext,
            boolean cacheForUpdate, String user, java.util.Date startTime, java.util.Date endTime) {
        try {
            // The user filter and the time range are applied in one DAO query, rather than by
            // narrowing the results of findByUserName here.
            return dao.findByUserNameAndTime(connContext, user, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
    }

    //-----------------------------------------------------------------------------------------------

    /**
     * @see DomainObject#doUpdate(Connection)
     */
    protected void doUpdate(Connection connContext) {
        // Any update routed through DomainObject ends here with an update-not-supported error that
        // names this class, so a stored audit row is never changed.
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "BusinessApplicationModuleAudit");
    }

}
