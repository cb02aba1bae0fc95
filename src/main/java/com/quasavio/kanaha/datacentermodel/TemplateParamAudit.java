package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplateParamAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit record for TemplateParam.
 */
public class TemplateParamAudit extends AuditBase {

    /**
     * Copyright notice.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
            + "5724-F75\n"
            + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 
            
    /**
     * A handle to persistence service.
     */
    private static TemplateParamAuditDAO dao = new TemplateParamAuditDAO();
    
    /**
     * The TemplateParam ID.
     */
    private int id;
    
    /**
     * The TemplateParam's Template ID.
     */
    private int templateId;
    
    /**
     * The TemplateParam name.
     */
    private String name;
    
    /**
     * The TemplateParam description.
     */
    private String description;
    
    /**
     * The TemplateParam value.
     */
    private String value;
    
    /**
     * The TemlplateParam parameter type.
     */
    private int parameterType;
    
    /**
     * The TemplateParam multiplicity type.
     */
    private int multiplicityType;
    
    /**
     * Flag indicating whether the parameter is hidden.
     */
    private boolean hidden;
    
    /**
     * Flag indicating whether a TemplateParam can be changed in a request for the
     * model, compared to the template.
     */
    private boolean changeable;
    
    /**
     * Flag indicating whether the param is encrypted in the database or not.
     */
    private boolean encrypted;

    /**
     * Constructor for TemplateParamAudit.java
     */
    public TemplateParamAudit() {
        // -1 marks an audit record that has not yet been given an ID by an insert.
        setAuditId(-1);
    }

    /**
     * Default private constructor.
     * 
     * @param id
     * @param templateId
     * @param name
     * @param description
     * @param value
     * @param parameterType
     * @param multiplicityType
     * @param hidden
     * @param changeable
     * @param encrypted
     * @param auditId
     * @param auditTime
     * @param auditUsername
     * @param auditBusinessContext
     * @param auditOperationTypeId
     */
    private TemplateParamAudit(
            int id, 
            int templateId, 
            String name,
            String description,
            String value, 
            int parameterType,
            int multiplicityType,
            boolean hidden,
            boolean changeable,
            boolean encrypted,
            int auditId,
            Date auditTime, 
            String auditUsername, 
            String auditBusinessContext, 
            int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, 
                auditOperationTypeId);
        
        this.id = id;
        this.templateId = templateId;
        this.name = name;
        this.description = description;
        this.value = value;
        this.parameterType = parameterType;
        this.multiplicityType = multiplicityType;
        this.hidden = hidden;
        this.changeable = changeable;
        this.encrypted = encrypted;
    }

    /**
     * @return the TemplateParam ID.
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the TemplateParam ID.
     * 
     * @param id the ID of the TemplateParam.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the TemplateParam's template ID.
     */
    public int getTemplateId() {
        return templateId;
    }

    /**
     * Sets the TemplateParam's template ID.
     * 
     * @param templateId the TemplateParam's template ID.
     */
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * @return the name of the TemplateParam.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the TemplateParam.
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the TemplateParam's description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the TemplateParam.
     * 
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the value of this TemplateParam.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the TemplateParam.
     * 
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the TemplateParam's parameterType.
     */
    public int getParameterType() {
        return parameterType;
    }

    /**
     * Sets the value of the parameterType.
     * 
     * @param parameterType the parameterType to set.
     */
    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    /**
     * @return the TemplateParam's multiplicityType.
     */
    public int getMultiplicityType() {
        return multiplicityType;
    }

    /**
     * Sets the value of the multiplicityType.
     * 
     * @param multiplicityType the multiplicityType to set.
     */
    public void setMultiplicityType(int multiplicityType) {
        this.multiplicityType = multiplicityType;
    }

    
    /**
     * @return returns whether the parameter is hidden or not.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Sets the visibility of the parameter.
     * 
     * @param hidden indicates whether or not the parameter is hidden.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    /**
     * @return whether the param can be changed in the model from the template.
     */
    public boolean isChangeable() {
        return changeable;
    }

    /**
     * @param changeable whether the param can be changed in the model from the template or not.
     */
    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }
    
    /**
     * @return whether the param is encrypted in the database or not.
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * @param encrypted whether the param is encrypted in the database or not.
     */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * @return Returns the TemplateParamAudit for the specified parameters.
     */
    public static TemplateParamAudit createTemplateParamAudit(
            Connection connContext,
            int id, 
            int templateId, 
            String name,
            String description,
            String value, 
            int parameterType,
            int multiplicityType,
            boolean hidden,
            boolean changeable,
            boolean encrypted,
            int auditId,
            Date auditTime, 
            String auditUsername, 
            String auditBusinessContext, 
            int auditOperationTypeId) {
        TemplateParamAudit auditObject = new TemplateParamAudit(
                id, 
                templateId, 
                name,
                description,
                value, 
                parameterType,
                multiplicityType,
                hidden,
                changeable,
                encrypted,
                auditId,
                auditTime, 
                auditUsername, 
                auditBusinessContext, 
                auditOperationTypeId);        
        try {
            // The audit ID returned by the insert replaces the one passed in, so the auditId
            // argument only lasts until storage.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /**
     * Deletes the audit record with the specified audit ID from traditional DB storage.
     * 
     * @param connContext the connection context.
     * @param id the audit ID of the record to delete.
     */
    public static void delete(Connection connContext, int id) {
        try {
            // The id here is the audit ID, not the TemplateParam ID.
            dao.delete(connContext, id);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /**
     * Obsolete audit records older than e_date.
     * 
     * @param connContext the connection to the underlying persistence service.
     * @param e_date the date before which data should be cleared from the audit system.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // Removes audit rows older than the given date in one DAO call; a SQL error becomes a
            // DataCenterSystemException.
            dao.obsolete(connContext, e_date);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    
    /**
     * Finds all records in the audit system.
     * 
     * @param connContext the connection to the backend DB.
     * @param forUpdate If 'true', the returned objects would be updated (created / updated / deleted) at a later time.
     * @return all records in the audit system.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // The forUpdate flag is accepted for signature compatibility but not passed to the
            // DAO; the same holds for the finders below.
            return dao.findAll(connContext);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /** 
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(Connection connContext) {
        // Audit records are write-once, so any update through the DomainObject path fails with
        // this error code.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "TemplateParamAudit");
    }
    
    /** 
     * @see com.quasavio.kanaha.datacentermodel.AuditBase#findByAuditId(java.sql.Connection, boolean, int)
     */
    public static TemplateParamAudit findByAuditId(
            Connection connContext, 
            boolean forUpdate,
            int auditId) {
        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    
    /** 
     * @see com.quasavio.kanaha.datacentermodel.AuditBase#findByEndTime(java.sql.Connection, boolean, java.util.Date)
     */
    public static Collection findByEndTime(
            Connection connContext,
            boolean forUpdate,
            Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    
    /** 
     * @see com.quasavio.kanaha.datacentermodel.AuditBase#findByStartTime(java.sql.Connection, boolean, java.util.Date)
     */
    public static Collection findByStartTime(
            Connection connContext,
            boolean forUpdate,
            Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /** 
     * @see com.quasavio.kanaha.datacentermodel.AuditBase#findByTime(java.sql.Connection, boolean, java.util.Date, java.util.Date)
     */
    public static Collection findByTime(
            Connection connContext, 
            boolean forUpdate,
            Date startTime, 
            Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /** 
     * @see com.quasavio.kanaha.datacentermodel.AuditBase#findByUserName(java.sql.Connection, boolean, java.lang.String)
     */
    public static Collection findByUserName(
            Connection connContext,
            boolean forUpdate, 
            String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /** 
     * @see com.quasavio.kanaha.datacentermodel.AuditBase#findByUserNameAndTime(java.sql.Connection, boolean, java.lang.String, java.util.Date, java.util.Date)
     */
    public static Collection findByUserNameAndTime(
            Connection connContext, 
            boolean forUpdate,
            String userName, 
            Date startTime, 
            Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
}
