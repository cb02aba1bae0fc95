/*
 * Models SNMP credentials, which add a community string to the search key, type and end point id
 * kept by UserCredentials. Static factories insert through one shared DAO, and finders and updates
 * delegate to it, wrapping SQLException in DataCenterSystemException. Deletion calls
 * resetProtocolEndPointCredentials before removing the row, and cloning inserts a copy for another
 * end point.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SNMPCredentialsDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SNMPCredentials extends UserCredentials {
    
    private static com.quasavio.kanaha.datacentermodel.dao.SNMPCredentialsDAO dao = new SNMPCredentialsDAO();
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private String community;
    
    /**
     * Sets only the credentials type to SNMP; the community stays null until set.
     */
    public SNMPCredentials() {
        setCredentialsTypeId(CredentialsType.SNMP.getId());
    }
    
    /**
     * The object starts with id -1 and takes the id the DAO insert returns.
     */
    public static SNMPCredentials createSNMPCredentials(Connection conn, String searchKey, String community, int pepId) {
        try {
            SNMPCredentials snmpCred = new SNMPCredentials(-1, searchKey, community, pepId);
            snmpCred.setId(dao.insert(conn, snmpCred));
            return snmpCred;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Keeps the caller's credentialsId: the insert's return value is not applied, so the returned
     * object carries exactly the id passed in.
     */
    public static SNMPCredentials createSNMPCredentials(Connection conn, int credentialsId, String searchKey, String community, int pepId) {
        try {
            SNMPCredentials snmpCred = new SNMPCredentials(credentialsId, searchKey, community, pepId);
            dao.insert(conn, snmpCred);
            return snmpCred;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the DAO's id without setting it on snapshotCred's caller object, whose own id is
     * left as it was.
     */
    public static int createSNMPCredentials(Connection conn, SNMPCredentials snmpCred) {
        try {
            return dao.insert(conn, snmpCred);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public SNMPCredentials(int id, String searchKey, String community, int pepId) {
        super(id, CredentialsType.SNMP.getId(), searchKey, pepId);
        setCommunity(community);
    }

    public String getCommunity() {
        return community;
    }
    
    public void setCommunity(String community) {
        this.community = community;
    }

    protected void doUpdate(Connection conn) {
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static SNMPCredentials findSNMPCredentialsById(Connection conn, int id) {
        try {
            return dao.findById(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }
    
    /**
     * The reset runs before the DAO delete and outside the try, so if it throws, the row is not
     * deleted and the exception is not wrapped.
     */
    public void delete(Connection conn) {
        resetProtocolEndPointCredentials(conn);
        try {
            dao.delete(conn, getId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Loads the stored credentials by id so that deletion goes through the instance method and its
     * end point reset step.
     */
    public static void delete(Connection conn, int id) {
        SNMPCredentials creds = findSNMPCredentialsById(conn, id);
        creds.delete(conn);
    }

    static Collection findByProtocolEndPoint (Connection conn, int pepId) {
        try {
            return dao.findByProtocolEndPoint(conn, pepId);        
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        
    }
    
    /**
     * Package-private lookup by end point and community; the community string is passed to the DAO
     * unchanged.
     */
    static SNMPCredentials findByProtocolEndPointAndCommunity (Connection conn, int pepId, String community) {
        try {
            return dao.findByProtocolEndPointAndCommunity(conn, pepId, community);        
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        
    }
    
    /**
     * Inserts a new row for the destination end point with this object's search key and community;
     * the copy gets a fresh id from the DAO.
     */
    public UserCredentials cloneToProtocolEndPoint(Connection conn, int destinationProtocolEndPointId)
    {
        return createSNMPCredentials(conn, searchKey, community, destinationProtocolEndPointId);
    }
}
