/*
 * Represents one stored total for a group at a timestamp, read and deleted through a shared Oracle
 * DAO. The object keeps its id, timestamp, group id and total as plain fields. findAll and
 * findByGroupId return stored rows, delete removes the row for this object's id, and updates are
 * refused. SQLExceptions are rethrown wrapped in DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RawGroupStatsDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class RawGroupStats extends DomainObject implements Serializable {
    private static com.quasavio.kanaha.datacentermodel.dao.RawGroupStatsDAO dao = new RawGroupStatsDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Starts at -1, so delete skips an object that was never given a positive id.
     */
    private int id = -1;

    private Date timestamp = null;

    private Integer groupID = null;

    private int total = 0;

    // ///////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    // ///////////////////////////////////////////////////////////////////////
    public RawGroupStats() {
        super();
    }

    /**
     * The id stays -1 here, so an object built with this constructor cannot be deleted until setId
     * gives it a positive value.
     */
    public RawGroupStats(Date timestamp, Integer groupID, int total) {
        super();
        this.timestamp = timestamp;
        this.groupID = groupID;
        this.total = total;
    }

    public String toString() {
        // For timestamp null, group 7 and total 3 the result reads timestamp = null, groupID = 7,
        // total = 3.
        String s = new String();
        s += "timestamp = " + timestamp;
        s += ", groupID = " + groupID;
        s += ", total = " + total;

        return s;
    }

    // GETTERS AND SETTERS ////////////////////////////////////////////////////
    public Integer getGroupID() {
        return this.groupID;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public int getTotal() {
        return this.total;
    }

    public void setGroupID(Integer aGroupID) {
        this.groupID = aGroupID;
    }

    public void setTimestamp(Date aTimestamp) {
        this.timestamp = aTimestamp;
    }

    public void setTotal(int aTotal) {
        this.total = aTotal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // FINDER
    public static Collection findAll(Connection connContext) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByGroupId(Connection connContext, Integer key) {
        try {
            return dao.findByGroupID(connContext, key);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public void delete(Connection connContext) {
        delete(connContext, this.getId());
    }

    private void delete(Connection connContext, int key) {
        // Keys of zero or below never reach the DAO: for a new object with id -1, delete returns
        // without a database call.
        if (key > 0) {
            try {
                dao.delete(connContext, key);
            } catch (SQLException e) {
                throw new DataCenterSystemException(e);
            }
        }
    }

    @Override
    protected void doUpdate(Connection connContext) {
        // Stored rows are not updated through this class; any update attempt fails with the
        // not-supported error.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RawGroupStats");
    }
}
