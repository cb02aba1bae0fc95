/*
 * Keeps audit records for software associations. Each record holds the association id, product id,
 * managed system id and software state, plus the audit fields kept by AuditBase.
 * createSoftwareAssociationAudit builds a record, inserts it through the shared DAO and stores the
 * key that insert returns as the audit id. The static finders, delete and obsolete pass straight
 * to the same DAO, and each turns an SQLException into an unchecked DataCenterSystemException.
 * doUpdate always throws, so a stored record can be read, deleted or obsoleted but not rewritten
 * in place.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareAssociationAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * This class is the audit record for a SoftwareAssociation.
 */
public class SoftwareAssociationAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n" +
        "(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /**
     * A single DAO instance is shared by every static method here and by all audit records. Each
     * call gets its connection as an argument.
     */
    private static SoftwareAssociationAuditDAO dao = new SoftwareAssociationAuditDAO();

    //the SoftwareAssociation Id, plus SA and auditbase attributes
    private int id;
    private int productId;
    private int managedSystemId;
    private int softwareState;

    /**
     * An object built this way starts with audit id -1 and all association fields at 0 until the
     * setters fill them. The factory method does not use this constructor.
     */
    public SoftwareAssociationAudit() {
        super();
        setAuditId(-1);
    }

    /**
     * Only the factory calls this constructor. The audit fields go to AuditBase first because the
     * super call must come before the field assignments.
     */
    private SoftwareAssociationAudit(int id, int productId, int managedSystemId, int softwareState, int auditId,
            Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.id = id;
        this.productId = productId;
        this.managedSystemId = managedSystemId;
        this.softwareState = softwareState;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getManagedSystemId() {
        return managedSystemId;
    }

    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public int getSoftwareState() {
        return softwareState;
    }

    public void setSoftwareState(int softwareState) {
        this.softwareState = softwareState;
    }

    /** Creates and stores an audit record for a SoftwareAssociation. 
     */   
    public static SoftwareAssociationAudit createSoftwareAssociationAudit(Connection connContext, 
            int id, int productId, int managedSystemId, int softwareState, int auditId, Date auditTime, 
            String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

        SoftwareAssociationAudit auditObject = new SoftwareAssociationAudit(id, productId, managedSystemId, softwareState,
                auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        try {
            // The auditId passed into the factory is kept only until this line. After it, the
            // object carries whatever key dao.insert returns, so callers should read getAuditId()
            // from the returned object rather than rely on their own value.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {
            // The SQLException is rethrown unchecked so callers need not declare it. The record is
            // not returned, and nothing here rolls back the connection's work; that stays with
            // whoever owns the connection.
            throw new DataCenterSystemException(e);
        }    

        return auditObject;
    }

    /**
     * Removes the audit record with the given id. A failure surfaces as DataCenterSystemException.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // e_date is handed unchanged to the DAO, which decides which records it affects.
            dao.obsolete(connContext, e_date);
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

    public static SoftwareAssociationAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // Returns whatever the DAO yields for this audit id, with no check added here.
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
     * Both bounds go to the DAO as given. How open or closed the range is, and how nulls are
     * treated, is decided there.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }

    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }

    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, 
            String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }

    //used to find audit records for SoftwareAssociations that are associated with dcmObjectID
    public static Collection findByDcmObjectID(Connection connContext, int dcmObjectId) {
        try {
            return dao.findByDcmObjectID(connContext, dcmObjectId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    //used to find audit records for dcmObjectID for a given time range.
    public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    //used to find audit records for dcmObjectID by a given user for a given time range.
    public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection connContext) {
        // Any update that reaches doUpdate fails with the not-supported error code, naming this
        // class in the error.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareAssociationAudit");
    }
}
