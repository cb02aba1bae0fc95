/*
 * Records and reads audit entries for the link between a software resource template and a
 * topology, keeping the two linked ids next to the audit fields inherited from AuditBase. A single
 * static data-access object performs every insert, delete and query on the Connection supplied by
 * the caller. New entries are created only through the factory, which stores the id returned by
 * the insert; updates are refused. Each SQLException is rethrown as DataCenterSystemException,
 * which no method declares.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateTopologyAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceTemplateTopologyAudit extends AuditBase {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One instance serves all static methods and every object of this class.
     */
    private static SoftwareResourceTemplateTopologyAuditDAO dao = new SoftwareResourceTemplateTopologyAuditDAO();
    private int softwareResourceTemplateId;
    private int topologyId;
    
    /**
     * Starts with audit id -1 instead of 0; the factory path sets the id from the database insert.
     */
    public SoftwareResourceTemplateTopologyAudit() {
        super();
        setAuditId(-1);
    }

    /**
     * Private and used only by the factory, so outside code cannot build an entry with a chosen
     * audit id.
     */
    private SoftwareResourceTemplateTopologyAudit(int softwareResourceTemplateId,
                                                  int topologyId,
                                                  int auditId,
                                                  Date auditTime,
                                                  String auditUsername,
                                                  String auditBusinessContext,
                                                  int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.softwareResourceTemplateId = softwareResourceTemplateId;
        this.topologyId = topologyId;
    }

    public int getSoftwareResourceTemplateId() {
        return softwareResourceTemplateId;
    }

    public void setSoftwareResourceTemplateId(int softwareResourceTemplateId) {
        this.softwareResourceTemplateId = softwareResourceTemplateId;
    }

    public int getTopologyId() {
        return topologyId;
    }

    public void setTopologyId(int topologyId) {
        this.topologyId = topologyId;
    }

    /**
     * Inserts the new entry and overwrites its audit id with the value the insert returns; with
     * auditId 0 passed and 17 returned, the result holds 17. An insert failure surfaces as
     * DataCenterSystemException and no object is returned.
     */
    public static SoftwareResourceTemplateTopologyAudit createSoftwareResourceTemplateTopologyAudit(Connection connContext,
                                                                                                    int softwareResourceTemplateId,
                                                                                                    int topologyId,
                                                                                                    int auditId,
                                                                                                    Date auditTime,
                                                                                                    String auditUsername,
                                                                                                    String auditBusinessContext,
                                                                                                    int auditOperationTypeId) {
        SoftwareResourceTemplateTopologyAudit auditObject = new SoftwareResourceTemplateTopologyAudit(softwareResourceTemplateId, topologyId, auditId, 
            auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Deletes one audit entry by id; the id is not checked here.
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
    }
    
    /**
     * Hands the date to the data-access object's obsolete operation, which decides what is removed
     * or marked.
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
    }
    
    /**
     * The raw Collection leaves the element type to the caller.
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareResourceTemplateTopologyAudit findByAuditId(Connection connContext, boolean forUpdate,
         int auditId) {
          try {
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
     * Start and end are passed through as given; no order or null check is made here.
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
    
    /**
     * Combines the user-name filter with the time range in a single data-access call.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }      
    }     
    
    /**
     * Always throws the update-not-supported error, so an audit entry cannot be changed after it
     * is written.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceTemplateTopologyAudit");
    }
}
