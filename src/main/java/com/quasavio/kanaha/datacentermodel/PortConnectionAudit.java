package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PortConnectionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class PortConnectionAudit extends AuditBase {

    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Corp\n"
        + "5724-F75\n"
        + "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static PortConnectionAuditDAO dao = new PortConnectionAuditDAO();

    private int connectionId;
    private int portId1;
    private int portId2;

    public PortConnectionAudit() {
        // -1 marks an audit row not yet inserted; createPortConnectionAudit replaces it with the
        // DAO-generated id.
        setAuditId(-1);
    }
    
    private PortConnectionAudit(int connectionId, int portId1, int portId2,
            int auditId, Date auditTime, String auditUsername,
            String auditBusinessContext, int auditOperationTypeId) {
        // The audit fields are kept by AuditBase; only the connection snapshot fields live in this
        // class.
        super(auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId);
        this.connectionId = connectionId;
        this.portId1 = portId1;
        this.portId2 = portId2;
     }

    /**
     * @return connectionId
     */
    public int getConnectionId() {
        return connectionId;

    }
    /**
     * @param connectionId connectionId to set
     */
    public void setConnectionId(int connectionId) {
        this.connectionId = connectionId;
    }
    /**
     * @return portId1
     */
    public int getPortId1() {
        return portId1;

    }
    /**
     * @param portId1 portId1 to set
     */
    public void setPortId1(int portId1) {
        this.portId1 = portId1;
    }
    /**
     * @return portId2
     */
    public int getPortId2() {
        return portId2;

    }
    /**
     * @param portId2 portId2 to set
     */
    public void setPortId2(int portId2) {
        this.portId2 = portId2;
    }
    
    /**
     * Create a new PortConnectionAudit in the database.
     *
     * @param connContext  Database Connection
     * @param connectionId Connection id
     * @param portId1      Port Id 1
     * @param portId2      Port Id 2
     * @param auditId      Audit Id
     * @param auditTime    Audit Time
     * @param auditUsername User name
     * @param auditBusinessContext Business Context
     * @param auditOperationTypeId Operation Type
     * @return PortConnectionAudit A new PortConnectionAudit from the DB
     * @throws DataCenterSystemException Database Error
     */
    public static PortConnectionAudit createPortConnectionAudit(Connection connContext,
            int connectionId, int portId1, int portId2, int auditId,
            Date auditTime, String auditUsername,
            String auditBusinessContext, int auditOperationTypeId) {
        PortConnectionAudit auditObject = new PortConnectionAudit(connectionId, portId1, portId2,
                auditId, auditTime, auditUsername,
                auditBusinessContext, auditOperationTypeId);

        try {
            // The auditId passed in is overwritten by the id the DAO returns on insert.
            int id = dao.insert(connContext, auditObject);
            auditObject.setAuditId(id);
            
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Delete the PortConnectionAudit for the given id
     * @param connContext Database Connection
     * @param id Audit ID
     * @throws DataCenterSystemException Database Error
     */
    public static void delete(Connection connContext, int id) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Obsolete the PortConnectionAudit for the given date
     * @param connContext Database Connection
     * @param e_date End date
     * @throws DataCenterSystemException Database Error
     */
    public static void obsolete(Connection connContext, Date e_date) {
        try {
            // Passes the date straight to the DAO; which rows count as obsolete relative to it is
            // decided there.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.AuditBase#doUpdate()
     */
    protected void doUpdate(Connection connContext) {
        // Inherited from AuditBase, not implemented in PortConnectionAudit
        throw new DataCenterSystemException(
                ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "PortConnectionAudit");
    }

    /**
     * Find all PortConnectionAudit records
     *
     * @param connContext Database Connection
     * @param forUpdate True if updating the record
     * @return Collection of PortConnectionAudit found
     * @throws DataCenterSystemException Database Error
     */
    public static Collection findAll(Connection connContext, boolean forUpdate) {
        // The forUpdate flag is accepted but not passed on, so no row locking follows from it.
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * forUpdate is ignored here as in the other finders; the lookup goes by audit id only.
     */
    public static PortConnectionAudit findByAuditId(Connection connContext,
            boolean forUpdate, int auditId) {
        try {
            return dao.findByAuditId(connContext,auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the DAO's collection as is; forUpdate has no effect.
     */
    public static Collection findByEndTime(Connection connContext,

    boolean forUpdate, Date endTime) {
        try {
            return dao.findByEndTime(connContext,endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByStartTime(Connection connContext,

    boolean forUpdate, Date startTime) {
        try {
            return dao.findByStartTime(connContext,startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Both bounds are passed unchanged; whether they are inclusive is decided by the DAO query.
     */
    public static Collection findByTime(Connection connContext,

    boolean forUpdate, Date startTime, Date endTime) {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connContext,

    boolean forUpdate, String userName) {
        try {
            return dao.findByUserName(connContext,userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Combines the user filter with the time range in one DAO call; forUpdate is not used.
     */
    public static Collection findByUserNameAndTime(Connection connContext,

    boolean forUpdate, String userName, Date startTime, Date endTime) {
        try {
            return dao.findByUserNameAndTime(connContext,userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
