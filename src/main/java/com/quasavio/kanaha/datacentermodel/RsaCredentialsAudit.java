/*
 * Stores and queries audit snapshots of RSA credentials: the credentials id, public and private
 * keys, pass phrase and user name, next to the audit metadata kept by AuditBase. Snapshots
 * carrying full audit data come only from the static factory, which inserts through a shared DAO
 * and assigns the returned audit id. The static finders pass their filters straight to that DAO,
 * and every SQLException is rethrown as DataCenterSystemException. doUpdate always throws, so a
 * stored snapshot is never written back through the update path.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RsaCredentialsAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class RsaCredentialsAudit extends AuditBase {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * One DAO shared by every static method; each call uses the connection the caller passes in.
     */
    private static RsaCredentialsAuditDAO dao = new RsaCredentialsAuditDAO();

    /**
     * Id of the audited RSA credentials, separate from the audit id held by AuditBase.
     */
    private int id;
    private String publicKey;
    private String privateKey;
    private String passPhrase;
    /**
     * Copy of the credentials' user name, distinct from auditUsername, which is passed to
     * AuditBase.
     */
    private String username;

    /**
     * Starts with audit id -1 until a stored id is set, as the factory does with the id returned
     * by the DAO insert.
     */
    public RsaCredentialsAudit() {
        setAuditId(-1);
    }

    /**
     * Private, so a fully populated snapshot can only be created through
     * createRsaCredentialsAudit, which also persists it.
     */
    private RsaCredentialsAudit(int id, String publicKey, String privateKey, String passPhrase, String username, 
		    int auditId, Date auditTime,
		    String auditUsername, String auditBusinessContext, 
		    int auditOperationTypeId) {
	super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
        this.id = id;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.passPhrase = passPhrase;
        this.username = username;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

    public String getUsername() {
        return username;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }


    /**
     * Copies the key material and pass phrase into the audit row exactly as given. After the
     * insert, the audit id is replaced by the DAO's returned value; on SQLException the wrapped
     * exception propagates and no object is returned.
     */
    public static RsaCredentialsAudit createRsaCredentialsAudit(Connection connContext,
            int id, String publicKey, String privateKey, String passPhrase, String username,
		    int auditId, Date auditTime,
		    String auditUsername, String auditBusinessContext, 
		    int auditOperationTypeId)
    {
        RsaCredentialsAudit auditObject =
                new RsaCredentialsAudit(id, publicKey, privateKey, passPhrase, username, 
                		                auditId, auditTime, auditUsername, auditBusinessContext, 
                		                auditOperationTypeId);
        try {
            auditObject.setAuditId(dao.insert( connContext, auditObject ));
            return auditObject; 
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }
    
    public static void delete( Connection connContext, int id ) {
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException( e );
        }
    } 

    /**
     * Passes the cutoff date to the DAO's obsolete operation; which snapshots it affects relative
     * to e_date is decided by the DAO query.
     */
    public static void obsolete( Connection connContext, Date e_date )
    {
        try {
            dao.obsolete( connContext, e_date );
        } catch (SQLException e) {
            throw new DataCenterSystemException( e );
        }
    } 

    public static Collection findAll( Connection connContext, boolean forUpdate ) {
        try {
            return dao.findAll( connContext );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Returns the DAO's result as is; what comes back when no snapshot matches auditId is decided
     * by the DAO.
     */
    public static RsaCredentialsAudit findByAuditId( Connection connContext, boolean forUpdate, int auditId )
    {
        try {
            return dao.findByAuditId( connContext, auditId );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByEndTime( Connection connContext, boolean forUpdate, Date endTime )
    {
        try {
            return dao.findByEndTime( connContext, endTime );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByStartTime( Connection connContext, boolean forUpdate, Date startTime )
    {
        try {
            return dao.findByStartTime( connContext, startTime );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByTime( Connection connContext, boolean forUpdate, Date startTime, Date endTime )
    {
        try {
            return dao.findByTime( connContext, startTime, endTime );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByUserName( Connection connContext, boolean forUpdate, String userName )
    {
        try {
            return dao.findByUserName( connContext, userName );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Combines the user name and time range filters in a single DAO query; null handling for any
     * argument is left to the DAO.
     */
    public static Collection findByUserNameAndTime( Connection connContext, boolean forUpdate, String userName,
            Date startTime, Date endTime )
    {
        try {
            return dao.findByUserNameAndTime( connContext, userName, startTime, endTime );
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Snapshots are write-once: any update that reaches doUpdate fails with the not-supported
     * error code naming this class.
     */
    protected void doUpdate(Connection connContext) {
	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "RsaCredentialsAudit");
    }
}
