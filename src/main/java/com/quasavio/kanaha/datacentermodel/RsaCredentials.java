/*
 * Models RSA key credentials attached to a protocol end point: a user name, public key, private
 * key and pass phrase, on top of the search key, type and end point id kept by UserCredentials.
 * Static factories build an object and insert it through one shared DAO; two of them write the
 * DAO's returned id onto the object, one keeps the caller's id, and one returns the id without
 * setting it. Finders and updates delegate to the same DAO and wrap every SQLException in
 * DataCenterSystemException. Deletion first calls resetProtocolEndPointCredentials, and cloning
 * inserts a copy for another end point.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RsaCredentialsDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class RsaCredentials extends UserCredentials {
    
    /**
     * Typed as the dao-package interface but built from the oracle implementation; all persistence
     * in this class goes through this one shared instance.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.RsaCredentialsDAO dao = new RsaCredentialsDAO();
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private String publicKey;
    private String privateKey;
    private String passPhrase;
    private String username;
    
    /**
     * Sets only the credentials type to RSA; the user name, keys and pass phrase stay null until
     * set.
     */
    public RsaCredentials() {
        setCredentialsTypeId(CredentialsType.RSA.getId());
    }

    
    /**
     * Inserts credentials with a user name only, so keys and pass phrase are stored as null. The
     * object starts with id -1 and takes the id the DAO insert returns.
     */
    public static RsaCredentials createRsaCredentials(Connection conn, String searchKey, String userName, int pepId) {
        try {
            RsaCredentials rsaCred = new RsaCredentials(-1, searchKey, userName, pepId);
            rsaCred.setId(dao.insert(conn, rsaCred));
            return rsaCred;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Like the shorter factory, but the keys and pass phrase are set before the insert so they are
     * written in the same row.
     */
    public static RsaCredentials createRsaCredentials(Connection conn, String searchKey, String userName, String publicKey, String privateKey, String passPhrase, int pepId) {
        try {
            RsaCredentials rsaCred = new RsaCredentials(-1, searchKey, userName, pepId);
            rsaCred.setPublicKey(publicKey);
            rsaCred.setPrivateKey(privateKey);
            rsaCred.setPassPhrase(passPhrase);
            rsaCred.setId(dao.insert(conn, rsaCred));
            return rsaCred;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Keeps the caller's credentialsId: the value returned by the insert is not applied, so the
     * returned object's id is exactly the one passed in.
     */
    public static RsaCredentials createRsaCredentials(Connection conn, int credentialsId, String searchKey, String userName, String publicKey, String privateKey, String passPhrase, int pepId) {
        try {
            RsaCredentials rsaCred = new RsaCredentials(credentialsId, searchKey, userName, pepId);
            rsaCred.setPublicKey(publicKey);
            rsaCred.setPrivateKey(privateKey);
            rsaCred.setPassPhrase(passPhrase);
            dao.insert(conn, rsaCred);
            return rsaCred;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Inserts a caller-built object and returns the DAO's id without setting it on that object,
     * whose own id is left as it was.
     */
    public static int createRsaCredentials(Connection conn, RsaCredentials rsaCred) {
        try {
            return dao.insert(conn, rsaCred);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
    /**
     * Passes the RSA type id up, so every instance built this way is typed RSA whatever the caller
     * supplies.
     */
    public RsaCredentials(int id, String searchKey, String userName, int pepId) {
        super(id, CredentialsType.RSA.getId(), searchKey, pepId);
        setUsername(userName);
    }

    /**
     * Argument order differs from the factories: the pass phrase comes before the public and
     * private keys here.
     */
    public RsaCredentials(int id, String searchKey, String userName, String passPhrase, String publicKey, String privateKey, int pepId) {
        super(id, CredentialsType.RSA.getId(), searchKey, pepId);
        setUsername(userName);
        setPassPhrase(passPhrase);
        setPublicKey(publicKey);
        setPrivateKey(privateKey);
    }


    /** 
     * @return Returns the passPhrase.
     */
    public String getPassPhrase() {
        return passPhrase;
    }
    /** 
     * @return Returns a reference to the privateKey.
     */
    public String getPrivateKey() {
        return this.privateKey;
    }
    
    /** 
     * @return Returns the publicKey.
     */
    public String getPublicKey() {
        return this.publicKey;
    }
    /** 
     * @param passPhrase The passPhrase to set.
     */
    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }
    /** 
     * @param privateKey The privateKey to set.
     */
    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
    /** 
     * @param publicKey The publicKey to set.
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
    /**
     * @return the username of the entity which owns the public and private keys
     */
    public String getUsername() {
        return this.username;
    }
    /**
     * @param string the username of the entity which owns the public and private keys
     */
    public void setUsername(String string) {
        this.username = string;
    }

    public static Collection findBySearchKey(Connection conn, String searchKey) {
        try {
            return dao.findAllBySearchKey(conn, searchKey);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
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
    
    public static RsaCredentials findRsaCredentialsById(Connection conn, int id) {
        try {
            return dao.findById(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    
    }
    
    /**
     * Package-private lookups; each returns the DAO result as is.
     */
    static Collection findByProtocolEndPoint (Connection conn, int pepId) {
        try {
            return dao.findByProtocolEndPoint(conn, pepId);        
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        
    }
    
    static RsaCredentials findByProtocolEndPointAndUsername (Connection conn, int pepId, String userName) {
        try {
            return dao.findByProtocolEndPointAndUserName(conn, pepId, userName);        
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        
    }
    
    public static RsaCredentials findByProtocolEndPointAndSearchKey(Connection conn, int pepId, String searchKey) {
        try {
            return dao.findByProtocolEndPointAndSearchKey(conn, pepId, searchKey);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * The reset runs first and outside the try, so if it throws, the DAO delete is never reached
     * and its exception is not wrapped.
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
     * Loads the stored credentials by id so that deletion goes through the instance method,
     * including its end point reset step.
     */
    public static void delete(Connection conn, int id) {
        RsaCredentials creds = findRsaCredentialsById(conn, id);
        creds.delete(conn);
    }

    /**
     * Inserts a new row for the destination end point with this object's search key, user name,
     * keys and pass phrase. The copy gets a fresh id from the DAO, and this object is left
     * unchanged.
     */
    public UserCredentials cloneToProtocolEndPoint(Connection conn, int destinationProtocolEndPointId)
    {
        return createRsaCredentials(conn, searchKey, username, publicKey, privateKey, passPhrase, destinationProtocolEndPointId);
    }
}
