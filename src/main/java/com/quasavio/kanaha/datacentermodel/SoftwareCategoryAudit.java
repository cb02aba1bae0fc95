/*
 * Keeps audit records for software categories. Each record copies a category's id, name,
 * description and nullable parent id, alongside the audit fields kept by AuditBase.
 * createSoftwareCategoryAudit builds a record, inserts it through the shared DAO and takes the key
 * insert returns as its audit id. The finders, delete and obsolete delegate to the same DAO,
 * turning an SQLException into DataCenterSystemException. doUpdate always throws, so a record is
 * written once and then only read, deleted or obsoleted.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareCategoryAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * This class is the audit record for a software category.
 */
public class SoftwareCategoryAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n" +
        "(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /**
     * A single DAO is shared by all static methods of this class and every record.
     */
    private static SoftwareCategoryAuditDAO dao = new SoftwareCategoryAuditDAO();

    //the software category Id, plus category and auditbase attributes
    private int id;
    private String name;
    private String description;
    /**
     * This is an Integer so that a category with no parent can be recorded as null, matching
     * SoftwareCategory.
     */
    private Integer parentCategoryId;

    /**
     * Starts with audit id -1 and empty category fields, which the setters can fill. The factory
     * builds records through the private constructor instead.
     */
    public SoftwareCategoryAudit() {
        super();
        setAuditId(-1);
    }

    /**
     * The audit fields go to AuditBase before the category fields are copied, since the super call
     * has to come first.
     */
    private SoftwareCategoryAudit( int id, String name, String description, Integer parentCategoryId,
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        this.id = id;
        this.name = name;
        this.description = description;
        this.parentCategoryId = parentCategoryId;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(Integer parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    /** Creates and stores an audit record for a SoftwareCategory. 
     */   
    public static SoftwareCategoryAudit createSoftwareCategoryAudit(Connection connContext, 
            int id, String name, String description, Integer parentCategoryId,
            int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

        SoftwareCategoryAudit auditObject = new SoftwareCategoryAudit(id, name, description, parentCategoryId, auditId,
                auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

        try {
            // The caller's auditId is replaced by the key dao.insert returns, so the returned
            // object, not the argument, holds the stored audit id.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
        } catch (SQLException e) {
            // On failure no record is returned and nothing is undone on the connection. The
            // SQLException becomes an unchecked DataCenterSystemException.
            throw new DataCenterSystemException(e);
        }    

        return auditObject;
    }

    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The cutoff date goes unchanged to the DAO, which decides which audit rows it affects.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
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

    public static SoftwareCategoryAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
            // The DAO's result for this audit id is returned as is.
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

    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
            // Both dates go to the DAO unchanged, and the DAO alone defines how the range bounds
            // and null dates behave.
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
            // The user name and time range are combined into one query by the DAO, not filtered
            // here.
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }

    protected void doUpdate(Connection connContext) {
        // Any update that reaches this method fails with the not-supported error code, with this
        // class named in the error.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareCategoryAudit");
    }
}
