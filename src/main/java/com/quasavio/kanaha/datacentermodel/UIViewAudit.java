/*
 * Writes and reads audit records for a UI view: the view's id, name, optional parent id, a user
 * name, an XML definition and a public flag, plus the audit fields kept by AuditBase. A record is
 * written once through createUIViewAudit, which builds it and inserts it in the same call. It is
 * read back through static finders that pass audit id, time range or user name unchanged to the
 * DAO. All database work goes through one shared DAO, and each SQLException is rethrown as
 * DataCenterSystemException. doUpdate always throws, so stored records are never changed through
 * this class.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.UIViewAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class UIViewAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
                                               "5724-F75\n" +
                                               "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n" +
                                               "All Rights Reserved\n" +
                                               "US Government Users Restricted Rights -" +
                                               "Use, duplication or \n" +
                                               "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Created once at class load and shared by every static method below.
     */
    private static UIViewAuditDAO dao = new UIViewAuditDAO();

    private int id;

    private String name;

    /**
     * Integer rather than int so the parent id can be stored as null.
     */
    private Integer parentId;

    /**
     * This username belongs to the view record and is separate from the audit username held by
     * AuditBase; the private constructor takes both as separate parameters.
     */
    private String username;

    /**
     * Kept as a raw string; nothing in this class parses or validates the XML.
     */
    private String xmlDefinition;

    private boolean publicView;

    /**
     * Builds an empty record whose audit id is -1; other fields keep Java defaults (0, null,
     * false) until set.
     */
    public UIViewAudit() {
        setAuditId(-1);
    }

    /**
     * Private, so a populated record is only built by createUIViewAudit, which inserts it straight
     * away; the audit values go to AuditBase before the view fields are assigned, as Java
     * requires.
     */
    private UIViewAudit(int id, String name, Integer parentId, String username, String xmlDefinition, boolean publicView, int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.username = username;
        this.xmlDefinition = xmlDefinition;
        this.publicView = publicView;
    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the parentId.
     */
    public Integer getParentId() {
        return parentId;
    }

    /**
     * @param parentId
     *            The parentId to set.
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    /**
     * @return Returns the username.
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username
     *            The username to set.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return Returns the xmlDefinition.
     */
    public String getXmlDefinition() {
        return xmlDefinition;
    }

    /**
     * @param xmlDefinition
     *            The xmlDefinition to set.
     */
    public void setXmlDefinition(String xmlDefinition) {
        this.xmlDefinition = xmlDefinition;
    }

    /**
     * @return Returns the publicView.
     */
    public boolean isPublicView() {
        return publicView;
    }

    /**
     * @param publicView
     *            The publicView to set.
     */
    public void setPublicView(boolean publicView) {
        this.publicView = publicView;
    }

    /**
     * The audit_id argument is only a starting value: after a successful insert the returned
     * object carries the id dao.insert produced. If the insert fails, no object is returned and a
     * DataCenterSystemException propagates.
     */
    public static UIViewAudit createUIViewAudit(Connection connContext, int id, String name, Integer parentId, String username, String xmlDefinition,
            boolean publicView, int audit_id, Date audit_time, String audit_username, String audit_business_context, int operation_type_id) {
        UIViewAudit obj = new UIViewAudit(id, name, parentId, username, xmlDefinition, publicView, audit_id, audit_time, audit_username, audit_business_context, operation_type_id);
        try {
            // The insert receives the whole object; its result then overwrites the audit id set by
            // the constructor.
            obj.setAuditId( dao.insert(connContext, obj) );
        } catch(SQLException e){
            // DataCenterSystemException is unchecked, since no method here declares throws; the
            // SQLException is handed to its constructor.
            throw new DataCenterSystemException(e);
        }
        return obj;
    }
    
    /**
     * Passes the id straight to dao.delete without loading the record first.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Hands e_date to dao.obsolete unchanged; which rows are affected is decided inside the DAO.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the DAO's result as a raw Collection; elements are not cast here.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the one object the DAO gives back for the audit id; how a missing row is reported is
     * left to the DAO.
     */
    public static UIViewAudit findByAuditId(Connection connContext, boolean forUpdate, int auditId) {
        try {
			return dao.findByAuditId(connContext, auditId);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

	public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
        try {
			return dao.findByEndTime(connContext, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}
    
	public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
        try {
			return dao.findByStartTime(connContext, startTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * startTime and endTime are passed in that order with no check that the range is ordered or
	 * non-null.
	 */
	public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
        try {
			return dao.findByTime(connContext, startTime, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}
	
	public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
        try {
			return dao.findByUserName(connContext, userName);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * Combines the user-name filter with the same start and end times as findByTime, all passed
	 * unchanged.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * Any update request ends in DataCenterSystemException with the not-supported error code and
	 * this class name.
	 */
	protected void doUpdate(Connection connContext) {
         throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported, "UIViewAudit");
    }

 }
