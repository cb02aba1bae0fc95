package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ApplicationProtocolAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit object for ApplicationProtocol
 */
public class ApplicationProtocolAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static ApplicationProtocolAuditDAO dao = new ApplicationProtocolAuditDAO();

    /**
     * Identifier. Unique key.
     */
    private int id;

    /**
     * Protocol type identifier.
     */
    private int typeId;

    /**
     * A string identifying this object for database purposes.
     */
    private String name;

    /**
     * A textual description of this object.
     */
    private String description;

    /**
     * Default client and host ports.
     */
    private Integer defaultClientPort;
    private Integer defaultHostPort;

    /**
     * Supports no-args constructor; the audit id is not yet assigned.
     */
    public ApplicationProtocolAudit() {
        // The audit id stays -1 until an insert assigns one.
        super();
        setAuditId(-1);
    }

    /**
     * Private, so populated audit objects are made only through createApplicationProtocolAudit,
     * which also stores them.
     */
    private ApplicationProtocolAudit(int id, int typeId, String name,
            String description, Integer defaultClientPort,
            Integer defaultHostPort, int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {
        // The audit fields go to AuditBase; the remaining arguments are the protocol fields being
        // recorded.
        super(auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        this.id = id;
        this.typeId = typeId;
        this.name = name;
        this.description = description;
        this.defaultClientPort = defaultClientPort;
        this.defaultHostPort = defaultHostPort;
    }

    /**
     * Gets the id property.
     * 
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the id property.
     * 
     * @param id
     *            The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the typeId property.
     * 
     * @return Returns the typeId.
     */
    public int getTypeId() {
        return typeId;
    }

    /**
     * Sets the typeId property.
     * 
     * @param typeId
     *            The typeId to set.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Gets the name property.
     * 
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name property.
     * 
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the description property.
     * 
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description property.
     * 
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the default client port.
     */
    public Integer getDefaultClientPort() {
        return defaultClientPort;
    }

    /**
     * @return Returns the default host port.
     */
    public Integer getDefaultHostPort() {
        return defaultHostPort;
    }

    /**
     * @param defaultClientPort
     *            The default client port to set.
     */
    public void setDefaultClientPort(Integer defaultClientPort) {
        this.defaultClientPort = defaultClientPort;
    }

    /**
     * @param defaultHostPort
     *            The default host port to set.
     */
    public void setDefaultHostPort(Integer defaultHostPort) {
        this.defaultHostPort = defaultHostPort;
    }

    /**
     * Audit objects cannot be updated.
     * 
     * @param connContext
     */
    protected void doUpdate(Connection connContext) {
        // Audit rows are never updated; every update fails with COPCOM168EdcmUpdateNotSupported.
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "ApplicationProtocolAudit");
    }

    public static ApplicationProtocolAudit createApplicationProtocolAudit(
            Connection connContext, int id, int typeId, String name,
            String description, Integer defaultClientPort,
            Integer defaultHostPort, int auditId, Date auditTime,
            String auditUsername, String auditBusinessContext,
            int auditOperationTypeId) {
        ApplicationProtocolAudit auditObject = new ApplicationProtocolAudit(id,
                typeId, name, description, defaultClientPort, defaultHostPort,
                auditId, auditTime, auditUsername, auditBusinessContext,
                auditOperationTypeId);
        try {
            // The auditId argument is overwritten with the id returned by the insert, so the
            // caller's value is not kept.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Deletes the audit object from the database.
     * 
     * @param connContext
     * @param id
     */
    public static void delete(Connection connContext, int id) {
        // Removes a single audit row by the given id.
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Defers to the DAO to remove obsolete audit objects up to the passed
     * date.
     * 
     * @param connContext
     * @param e_date
     */
    public static void obsolete(Connection connContext, Date e_date) {
        // Removes audit rows up to e_date; the DAO decides how the cut-off is applied.
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * ifUpdate is ignored here and in every other finder of this class.
     */
    public static Collection findAll(Connection connContext, boolean ifUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // For a specified auditId
    public static ApplicationProtocolAudit findByAuditId(
            Connection connContext, boolean ifUpdate, int auditId) {

        try {
            return dao.findByAuditId(connContext, auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // For a specified end_date
    public static Collection findByEndTime(Connection connContext,
            boolean ifUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // For a specified start_date
    public static Collection findByStartTime(Connection connContext,
            boolean ifUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // Between a specified start_date and end_date
    public static Collection findByTime(Connection connContext,
            boolean ifUpdate, Date startTime, Date endTime) {
        try {
            // Both dates are passed to the DAO unchanged; whether the bounds are inclusive is
            // decided there.
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // For a specified user
    public static Collection findByUserName(Connection connContext,
            boolean ifUpdate, String userName) {
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // For a specified user between start_date and end_date
    public static Collection findByUserNameAndTime(Connection connContext,
            boolean ifUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime,
                    endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
