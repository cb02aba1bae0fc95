/*
 * Represents a link between an application protocol and an operation type. Rows are read through a
 * static DAO shared by all callers. Instances can't be saved back, because the update hook always
 * throws. Rows are therefore only fetched through the two static finders, which turn any
 * SQLException into the unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ApplicationProtocolOperationDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;

public final class ApplicationProtocolOperation extends DomainObject  implements java.io.Serializable {
    /**
     * One DAO instance is shared by every caller of the static finders.
     */
    private static ApplicationProtocolOperationDAO dao = new ApplicationProtocolOperationDAO();
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * -1 marks an id that has not been set; the setters accept any int.
     */
    private int appProtocolID = -1;


    private int operationTypeID = -1;



    public int getAppProtocolID() {
        return appProtocolID;
    }

    public int getOperationTypeID() {
        return operationTypeID;
    }

    public void setAppProtocolID(int appProtocolID) {
        this.appProtocolID = appProtocolID;
    }

    public void setOperationTypeID(int operationTypeID) {
        this.operationTypeID = operationTypeID;
    }

    protected void doUpdate(java.sql.Connection conn) {
        // Always throws, so any update path that reaches this object fails with the not-supported
        // error code naming this class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ApplicationProtocolOperation");
    }


    static public java.util.Collection findByApplicationProtocolId(java.sql.Connection conn, int applicationProtocolId) {
        try {
            return dao.findByApplicationProtocol(conn, applicationProtocolId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public java.util.Collection findByOperationType(java.sql.Connection conn, int operationTypeId) {
        try {
            return dao.findByOperationType(conn, operationTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
