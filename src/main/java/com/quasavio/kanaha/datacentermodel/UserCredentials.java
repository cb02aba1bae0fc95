package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.UserCredentialsDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Generic representation of a credentials to access a Resource.
 */

public class UserCredentials extends DomainObject implements Serializable {
    /**
     * Declared with the dao interface type but created with the oracle implementation. One
     * instance is shared by every static method.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.UserCredentialsDAO dao = new UserCredentialsDAO();
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
                                                "5724-F75\n" +
                                                "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n" +
                                                "All Rights Reserved\n" +
                                                "US Government Users Restricted Rights -" +
                                                "Use, duplication or \n" +
                                                "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /** The id of this UserCredentials. */
    private int id = -1;
    /** The type of the credentials, PASSWORD, RSA or SNMP. */
    private int credentialsTypeId;
    /** The id of the protocol endpoint using this UserCredentials. */
    private int protocolEndPointId;
    /** The search key. */
    protected String searchKey;
    
    /** The 'default' keyword used when looking up for default credentials */
    public final static String DEFAULT_KEY = "default";

    /**
     * Empty constructor.
     */
    public UserCredentials() {
    }

    /**
     * Constructor used when creating new UserCredentials.
     * @param id The id of this UserCredentials.
     * @param credentialsTypeId The type of the credentials, PASSWORD, RSA or SNMP.
     * @param searchKey The search key.
     * @param pepId The id of the protocol endpoint using this UserCredentials.
     */
    public UserCredentials(int id, int credentialsTypeId, String searchKey, int pepId) {
        // Goes through the setters rather than the fields, so any subclass override of a setter
        // also applies during construction.
        setId(id);
        setCredentialsTypeId(credentialsTypeId);
        setSearchKey(searchKey);
        setProtocolEndPointId(pepId);
    }

    /**
     * Return the id of this UserCredentials.
     * @return int The id.
     */
    public int getId() {
        return id;
    }

    /**
     * Return the search key.
     * @return String The search key.
     */
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Set the id.
     * @param id The value of the id.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Set the search key.
     * @param searchKey The value of the search key.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Return the credentials type id.
     * @return the credentialsTypeId id of the credentialsType
     */
    public int getCredentialsTypeId() {
        return credentialsTypeId;
    }

    /**
     * Set the credentials type id.
     * @param credentialsTypeId id of the credentialsType
     */
    public void setCredentialsTypeId(int credentialsTypeId) {
        this.credentialsTypeId = credentialsTypeId;
    }

    /**
     * Return the id of the protocol end point.
     * @return the protocolEndPointId id of the pep that uses the credentials
     */
    public int getProtocolEndPointId() {
        return protocolEndPointId;
    }

    /**
     * Set the id of the protocol end point.
     * @param protocolEndPointId id of the pep that uses credentials
     */
    public void setProtocolEndPointId(int protocolEndPointId) {
        this.protocolEndPointId = protocolEndPointId;
    }

    /**
     * Writes this object's current field values through the DAO. A SQLException is rethrown
     * unchecked.
     */
    protected void doUpdate(Connection conn) {
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * forUpdate is ignored, so no row locking follows from it.
     */
    public static Collection findAll(Connection conn,boolean forUpdate) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Convenience overload that passes forUpdate as false. The flag has no effect in the overload
     * it calls either.
     */
    public static Collection findByProtocolEndpoint(Connection conn, int id) {
       return findByProtocolEndpoint(conn,false,id);
    }
    public static Collection findByProtocolEndpoint(Connection conn,boolean forUpdate, int id) {
        try{
        return dao.findByProtocolEndPoint(conn,id);
        }catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Passes the id through to the DAO; the result may be null if no row matches.
     */
    public static UserCredentials findById(Connection conn,int id) {
        try {
            return dao.findById(conn, id);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Looks up the credentials for one protocol endpoint and one search key, for example
     * DEFAULT_KEY.
     */
    public static UserCredentials findUserCredentialsByProtocolEndPointAndSearchKey(Connection conn, int protocolEndPointId, String searchKey) {
        try {
        	return dao.findByProtocolEndPointAndSearchKey(conn, protocolEndPointId, searchKey);
        } catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Delete the user credentials of the desired id.
     * @param conn
     * @param id
     */
    public static void delete(Connection conn, int id) {
        // Loads the row first so that the delete can be sent to the subclass matching its
        // credentials type. If no row matches, creds is null and the next line throws
        // NullPointerException.
        UserCredentials creds = findById(conn,id);
        creds.delete(conn);
    }

    /**
     * Delete this UserCredentials through the subclass matching its credentials type.
     * @param conn
     */
    public void delete(Connection conn) {
        // Only the PASSWORD, RSA and SNMP types are handled. Any other type id is silently skipped
        // and nothing is deleted.
        int typeId = getCredentialsTypeId();
        if (typeId == CredentialsType.PASSWORD.getId()) {
            PasswordCredentials.delete(conn, getId());
        } else if (typeId == CredentialsType.RSA.getId()) {
            RsaCredentials.delete(conn, getId());
        } else if (typeId == CredentialsType.SNMP.getId()) {
            SNMPCredentials.delete(conn, getId());
        }
    }

    /**
     * Clear the default credentials of the protocol end point if they are this UserCredentials.
     * @param conn
     */
    protected void resetProtocolEndPointCredentials(Connection conn) {
        // The endpoint is loaded by this object's protocolEndPointId. The default credentials id
        // may be null, so it is checked before unboxing.
        ProtocolEndPoint pep = ProtocolEndPoint.findById(conn, getProtocolEndPointId());
        // The default is cleared only when it points at this credential. A default that points at
        // other credentials is left alone.
        if (pep.getDefaultCredentialsId() != null && pep.getDefaultCredentialsId().intValue() == getId()) {
            pep.setDefaultCredentialsId(null);
            // The update is persisted only when the default actually changed, which avoids a
            // needless write.
            pep.update(conn);
        }
    }
    
    /**
     * Reloads this credential as its concrete subclass and lets that subclass copy itself to the
     * target endpoint. This object only carries the type id and the id.
     */
    public UserCredentials cloneToProtocolEndPoint(Connection conn, int destinationProtocolEndPointId){
    	if(this.credentialsTypeId == CredentialsType.RSA.getId()){
    		RsaCredentials rsaCred = RsaCredentials.findRsaCredentialsById(conn, this.getId());
    		return rsaCred.cloneToProtocolEndPoint(conn, destinationProtocolEndPointId);
    	}
    	if(this.credentialsTypeId == CredentialsType.PASSWORD.getId()){
    		PasswordCredentials passCred = PasswordCredentials.findPasswordCredentialsById(conn, this.getId());
    		return passCred.cloneToProtocolEndPoint(conn, destinationProtocolEndPointId);
    	}
        if(this.credentialsTypeId == CredentialsType.SNMP.getId()){
            SNMPCredentials snmpCredential = SNMPCredentials.findSNMPCredentialsById( conn, this.getId() );
            return snmpCredential.cloneToProtocolEndPoint(conn, destinationProtocolEndPointId);
        }
    	// Unlike delete, an unknown credentials type fails loudly here with
    	// IllegalArgumentException.
    	throw new IllegalArgumentException("credentialsTypeId="+this.credentialsTypeId);
    }
}
