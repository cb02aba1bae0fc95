/*
 * Models a protocol access point on a managed system (protocol type, application protocol, port,
 * context, domain, host or client flag and default credentials) as a DcmObject, with static
 * methods that persist it through one shared DAO and turn every SQLException they catch into
 * DataCenterSystemException. Creation inserts the row and then gives the new id a default access
 * domain. Deletion removes default end point mappings and credentials before the row itself.
 * copySAPs copies every end point of one system onto another through cloneToDcmObject, which also
 * carries over credentials, workflow associations, default mappings and properties. Several
 * getters replace null or "null" values as they read them.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.ProtocolEndPointDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class ProtocolEndPoint
    extends 
        DcmObject
    {

    /**
     * Shared by every static finder, the create and delete paths and doUpdate; it is typed as the
     * DAO interface but built from the oracle implementation.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.ProtocolEndPointDAO dao = new ProtocolEndPointDAO();

	public static final String IBM_COPYRIGHT ="Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";
		
    public static final int DEFAULT_PROTOCOL_ID = 0;
    /**
     * getContext returns this when the stored context is blank, and the context finders send it in
     * place of a null ctxt.
     */
    public static final String DEFAULT_CONTEXT = "NOCONTEXT";
    public static final String READONLY_CONTEXT="Read";
    public static final String READWRITE_CONTEXT="Write";
    /**
     * setRole compares against this ignoring case; any other role, ROLE_CLIENT included, clears
     * the host flag.
     */
    public static final String ROLE_HOST = "host";
    public static final String ROLE_CLIENT = "client";
    
    /**
     * getManagedSystemId returns this instead of null, so callers always receive an Integer.
     */
    private static final Integer DEFAULT_SYSTEM_ID = new Integer(0);
    
    /**
     * Resolved once, during class initialisation; the Class is cached in protocolEndPointClass,
     * and loadClass turns a missing class into NoClassDefFoundError.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(ProtocolEndPoint.protocolEndPointClass == null ? ProtocolEndPoint.protocolEndPointClass = loadClass("com.quasavio.kanaha.datacentermodel.ProtocolEndPoint") : ProtocolEndPoint.protocolEndPointClass);

   	private int protocolTypeId;
    private int appProtocolId;
    private String domain;
    private String context;
    private int port;
    /**
     * These defaults only matter for the no-argument constructor; the full constructor sets both.
     */
    private boolean authentication = false;
    private boolean host = true;
    private Integer managedSystemId;
    private String otherTypeDescription;
    private Integer defaultCredentialsId;
    /**
     * Neither constructor sets this; only setIcPortId does.
     */
    private Integer icPortId;
    /**
     * Only setRole writes this, and setHost does not touch it, so role and host can disagree after
     * a direct setHost call.
     */
    private String role;    
   
    
    /**
     * Passes -1 as the id and a null name, so getName builds a label until a name is set.
     */
    public ProtocolEndPoint() {
        super(-1, TYPE, null);
        setProtocolTypeId(ProtocolType.UNKNOWN.getId());
    }

    /**
     * Every field goes through its setter; nothing is written to the database here.
     */
    public ProtocolEndPoint(
        int id, 
        String name, 
        int protocolTypeId,
        int appProtocolId,
        boolean authentication,
        int portNumber,
        Integer sysId,
        String domain,
        String context,
        String other,
        Integer credId,
        boolean host) 
    {
    	super(id, TYPE, name);
        setProtocolTypeId(protocolTypeId);
        setAppProtocolId(appProtocolId);
        setAuthentication(authentication);
        setPort(portNumber);
        setManagedSystemId(sysId);
        setDomain(domain);
        setContext(context);
        setOtherTypeDescription(other);
        setDefaultCredentialsId(credId);
        setHost(host);
    }
 
    /**
     * Creates a protocol end point and inserts it into the datacentermodel
     * (using the connection provided)
     */
    public static ProtocolEndPoint createProtocolEndPoint(Connection conn,
        					String name, 
        					int protocolTypeId,
        					int appProtocolId,
        					boolean authentication,
        					int port,
        					Integer sysId,
        					String domain,
        					String cntxt,
        					String other,
        					Integer defCredId,
        					boolean host) {
        // The -1 id does not last, because the overload below replaces the id with the one
        // returned by the insert.
        return createProtocolEndPoint(
            conn,
            -1,
            name,
            protocolTypeId,
            appProtocolId,
            authentication,
            port,
            sysId,
            domain,
            cntxt,
            other,
            defCredId,
            host);
    }
    
    /**
     * Creates a protocol end point and inserts it into the datacentermodel
     * (using the connection provided)
     */

    public static ProtocolEndPoint createProtocolEndPoint(Connection conn,
        int id, 
        String name, 
        int protocolTypeId,
        int appProtocolId,
        boolean authentication,
        int port,
        Integer sysId,
        String domain,
        String cntxt,
        String other,
        Integer defCredId,
        boolean host) {
        // The end point is built in memory first, and the next line inserts it and overwrites its
        // id with the new key.
        ProtocolEndPoint pep = new ProtocolEndPoint(
            id,
            name,
            protocolTypeId,
            appProtocolId,
            authentication,
            port,
            sysId,
            domain,
            cntxt,
            other,
            defCredId,
            host);
        pep.setId(createProtocolEndPoint(conn, pep));
        return pep;
    }


    /**
     * Inserts the protocol end point into the database (using the connection provided)
     * Returns the new protocol end point Id
     */
    public static int createProtocolEndPoint(Connection conn, ProtocolEndPoint pep) {
        try {
            // The access domain is set only after the insert, because it needs the new id; a
            // SQLException from either call is rethrown unchecked.
            int pepId = dao.insert(conn, pep);
            AccessControlManager.setDefaultAccessDomain(conn, pepId);
            return pepId;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	public String getName() {
		// When no name is stored, a label of the form type name, port and context is built. For
		// example, a type named T on port 22 with context "Read" gives "T:22 (Read)". The raw
		// context field is used here, so a null context prints as "null", not as NOCONTEXT.
		String name = super.getName();
		if (name == null) {
			name = new StringBuffer()
				.append(ProtocolType.getProtocolType(this.protocolTypeId).getName())
				.append(":")
				.append(this.port)
				.append(" (")
				.append(this.context)
				.append(')')
				.toString();
		}
		return name;
	}


    public boolean isAuthentication() {
        return authentication;
    }

    public String getContext() {
    	// A null context, the text "null" in any case, or a context of only whitespace all read as
    	// NOCONTEXT; the field itself is left unchanged.
    	return context != null && !context.equalsIgnoreCase("null") 
    	        && context.trim().length() != 0 ? context : DEFAULT_CONTEXT;
    }

    public Integer getDefaultCredentialsId() {
        return defaultCredentialsId;
    }

    public String getDomain() {
    	// Unlike getContext, this writes "" back into the field. A whitespace-only domain is
    	// returned as it is.
    	if(domain == null || domain.equalsIgnoreCase("null")) {
    		domain = "";
    	}
        return domain;
    }

    public Integer getManagedSystemId() {
        return managedSystemId == null ? DEFAULT_SYSTEM_ID : managedSystemId;
    }

    public String getOtherTypeDescription() {
    	// Same normalisation as getDomain: null or "null" becomes "" and is stored back.
    	if(otherTypeDescription == null || otherTypeDescription.equalsIgnoreCase("null")) {
    		otherTypeDescription = "";
    	}
        return otherTypeDescription;
    }

    public int getPort() {
        return port;
    }

    public int getProtocolTypeId() {
        return protocolTypeId;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDefaultCredentialsId(Integer defaultCredentialsId) {
        this.defaultCredentialsId = defaultCredentialsId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public void setOtherTypeDescription(String otherTypeDescription) {
        this.otherTypeDescription = otherTypeDescription;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocolTypeId(int protocolTypeId) {
        this.protocolTypeId = protocolTypeId;
    }    
    
    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String newRole){
        this.role = newRole;
        // newRole must not be null, or equalsIgnoreCase throws after role has already been
        // assigned. "HOST" sets host to true; "client" or any other value sets it to false.
        if( role.equalsIgnoreCase(ROLE_HOST)) {
            setHost(true);
        }
        else {
            setHost(false);
        }
    }

    public int getAppProtocolId() {
        return appProtocolId;
    }
    
    public void setAppProtocolId(int appProtocolId){
        this.appProtocolId = appProtocolId;
    }
    
    public Integer getIcPortId() {
        return icPortId;
    }

    public void setIcPortId(Integer icPortId) {
        this.icPortId = icPortId;
    }
    
    @Override
    protected void doUpdate(Connection conn) {
        try {
            // Writes the current in-memory state through the DAO, and wraps any SQLException.
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByManagedSystem(Connection conn, int id) {
        try {
            // The system id is boxed because the DAO takes it as an Integer.
            return dao.findByManagedSystem(conn, new Integer(id));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	public static Collection findByManagedSystemAndType(
		Connection conn,
		int id,
		int typeId) {
		try {
			// The DAO takes the type id before the system id, the reverse of this method's
			// parameter order.
			return dao.findByTypeAndManagedSystem(conn, typeId, new Integer(id));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByManagedSystemAndAppProtocolAndType(
			Connection conn,
			int id,
			int appProtocolId,
			int typeId) {
			try {
				return 
                    dao.findByTypeAppProtocolAndManagedSystem(
                        conn, 
                        typeId, 
                        appProtocolId, 
                        new Integer(id));
			} catch (SQLException e) {
				throw new DataCenterSystemException(e);
			}
		}

    public static ProtocolEndPoint findByManagedSystemAndAppProtocolAndPortAndContext(
        Connection conn, 
        int id, 
        int appProtocol,
        int port, 
        String ctxt) {
        // Only null is mapped to DEFAULT_CONTEXT; an empty or "null" string is passed on as it is,
        // unlike in getContext.
        if( ctxt == null )
            ctxt=DEFAULT_CONTEXT; 
        try {
            return 
                dao.findBySystemAppProtocolPortContext(
                    conn, 
                    new Integer(id), 
                    appProtocol, 
                    port, 
                    ctxt);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    } 
    
    static Collection findByManagedSystemAndAppProtocolAndContext(
        Connection conn, 
        int id, 
        int appProtocol,
        String ctxt) {
        if( ctxt == null )
            ctxt=DEFAULT_CONTEXT; 
        try {
            return 
                dao.findBySystemAppProtocolContext(
                    conn, 
                    new Integer(id), 
                    appProtocol, 
                    ctxt);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    } 
    
    
    static Collection findByManagedSystemAndAppProtocolAndHost(
        Connection conn, 
        int id, 
        int appProtocol, 
        boolean host) {
        try {
            // copySAPs uses this to find destination end points with the same application protocol
            // and host flag, so it can replace them.
            return 
                dao.findByManagedSystemAppProtocolHost(
                    conn, 
                    new Integer(id), 
                    appProtocol,
                    host);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Finds a list of hosts that can be used
     * for the given operation type against a system
     * @param id - managedSystemId
     * @param typeId - operation type Id
     */
    static Collection findHostByManagedSystemAndOperationType(
        Connection conn, 
        int id, 
        int typeId) {
        try {
            return 
                dao.findHostsByManagedSystemAndOperationType(
                    conn, 
                    new Integer(id), 
                    typeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	public static ProtocolEndPoint findById(Connection conn, int id) {
		try {
			return dao.findById(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
	public static ProtocolEndPoint findByName(Connection conn, String name) {
		try {
			return dao.findByName(conn, name);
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
    
    static Collection getDefaultProtocolEndPoints(Connection conn, int id) {
        // Returns the default-end-point mappings that point at this end point id; delete and
        // cloneToDcmObject use it.
        return DefaultProtocolEndPoint.findByEndPoint(conn, id);
    }

    public static Collection getUserCredentials(
        Connection conn, 
        boolean forUpdate, 
        int id) {
        // forUpdate is passed straight through: deleteCredentials passes true and cloneToDcmObject
        // passes false.
        return UserCredentials.findByProtocolEndpoint(
            conn, 
            forUpdate, 
            id);
    }

    public void delete(Connection conn) {
     	delete(conn, getId());
    }
        
    public static void delete(Connection conn, int id) {
        try {
            // Default mappings and credentials that reference the id are removed before child
            // objects and the row itself.
            deleteDefaultProtocolEndPoints(conn, id);
            deleteCredentials(conn, id);
            deleteChildObjectsAndAssociations(conn, id, TYPE);
            dao.delete(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	public static void deleteCredentials(Connection conn, int id) {
		// The credentials are loaded with forUpdate true and then deleted one at a time through
		// each credential's own delete.
		Iterator iter = getUserCredentials(conn, true, id).iterator();
		while (iter.hasNext()) {
			final UserCredentials creds = (UserCredentials) iter.next();
			creds.delete(conn);
		}
	}
        
    private static void deleteDefaultProtocolEndPoints(Connection conn, int id) {
        for (Iterator i = getDefaultProtocolEndPoints(conn, id).iterator(); i.hasNext();) {
            DefaultProtocolEndPoint defaultPEP = (DefaultProtocolEndPoint)i.next();
            defaultPEP.delete(conn);
        }
    }
    
    static ProtocolEndPoint findByInterfaceCardPort(Connection conn, int id) {
        try {
            return dao.findByInterfaceCardPort(conn, new Integer(id));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	//rsa
	public static Collection getRsaCredentials(Connection conn, int id) {
		// Pure delegation to the credential class, with no SQLException handling here, unlike the
		// DAO-backed finders.
		return RsaCredentials.findByProtocolEndPoint(conn, id);
    }
	
	//rsa
	public static RsaCredentials getRsaCredentialsByUsername(
			Connection conn,
			int id,
			String username) {
			return RsaCredentials.findByProtocolEndPointAndUsername(
					conn,
					id,
					username);
		}
	
	//password
	public static Collection getPasswordCredentials(Connection conn, int id) {
		// Same pattern as the RSA lookups, but for password credentials.
		return PasswordCredentials.findByProtocolEndPoint(conn, id);
    }

	//password
	public static PasswordCredentials getPasswordCredentialsByUsername(
			Connection conn,
			int id,
			String username) {
			return PasswordCredentials.findByProtocolEndPointAndUsername(
					conn,
					id,
					username);
		}

	//SNMP
	public static Collection getSNMPCredentials(Connection conn, int id) {
		// SNMP lookups key on the community string where the other credential types use a
		// username.
		return SNMPCredentials.findByProtocolEndPoint(conn, id);
    }

	//SNMP
	public static SNMPCredentials getSNMPCredentialsByCommunity(
			Connection conn,
			int id,
			String community) {
			return SNMPCredentials.findByProtocolEndPointAndCommunity(
					conn,
					id,
					community);
		}

	private static void setWorkflowAssociations(Connection conn, ProtocolEndPoint oldSap, ProtocolEndPoint newSap) {
	    
	    // set the workflow assocs to those from SAP
	    Collection sapWorkflowAssocs = DcmObject.getDCMObjectWorkflowAssociations(conn, oldSap.getId());
	    Iterator iterSAPWorkflowAssocs = sapWorkflowAssocs.iterator();
	    while (iterSAPWorkflowAssocs.hasNext()) {
	        final DCMObjectWorkflowAssoc oldSAPWorkflowAssoc = (DCMObjectWorkflowAssoc) iterSAPWorkflowAssocs.next();
	        DCMObjectWorkflowAssoc.createDCMObjectWorkflowAssoc(
	            	conn, 
					newSap.getId(),
					oldSAPWorkflowAssoc.getWorkflowName());
	    }
	}

	private ProtocolEndPoint cloneToDcmObject(Connection conn, int destinationManagedSystemId) {
			// getName() is copied, so a source with no stored name gives the clone its generated
			// label as a real name. The raw domain and context fields are copied, and the default
			// credentials start as null until they are remapped below.
			ProtocolEndPoint newSAP =
		    createProtocolEndPoint(
				conn,
				getName(),
				protocolTypeId,
				appProtocolId,
				authentication,
				port,
				new Integer(destinationManagedSystemId),
				domain,
				context,
				otherTypeDescription,
				null,
				host);
		    
		    // These two values are only set in memory here; the update call below saves them.
		    newSAP.setDeviceModelId(getDeviceModelId());
		    newSAP.setLocale(getLocale());
		    
		    // copy the user credentials to the new SAP
		    Collection userCredentials = UserCredentials.findByProtocolEndpoint(conn, false, getId());
		    Iterator iterUserCredentials = userCredentials.iterator();
		    while (iterUserCredentials.hasNext()) {
		        final UserCredentials userCredential = (UserCredentials) iterUserCredentials.next();
		        // Each credential is cloned under the new end point. If the source's default
		        // credential is among them, the new default points at the clone. For example, if
		        // the source default is 17 and credentials 17 and 18 clone to 40 and 41, the new
		        // default becomes 40.
		        int newCredId =
		            userCredential.cloneToProtocolEndPoint(conn, newSAP.getId()).getId();
		            
		        if (getDefaultCredentialsId() != null && getDefaultCredentialsId().intValue() == userCredential.getId()) {
		            newSAP.setDefaultCredentialsId(new Integer(newCredId));
		        }
		    }
		    // A single update saves the remapped default credentials, the device model and the
		    // locale; until then, the inserted row holds null default credentials.
		    newSAP.update(conn);
		    
		    
		    // set the workflow assocs to those from SAP
		    setWorkflowAssociations(conn, this, newSAP);
		    
			// set the default protocol endpoints

		    Collection defaultSaps = DefaultProtocolEndPoint.findByEndPoint(conn, getId());
			Iterator iterDefaultSaps = defaultSaps.iterator();
			while (iterDefaultSaps.hasNext()) {
			    final DefaultProtocolEndPoint defaultSap =
			        (DefaultProtocolEndPoint) iterDefaultSaps.next();
				    
                // For each operation type the source serves as default for, any default the
                // destination system already has for that type is deleted and replaced with a
                // mapping to the clone.
                DefaultProtocolEndPoint defaultSAP =
                    DefaultProtocolEndPoint.findByManagedSystemAndOperationType(
                        conn,
                        destinationManagedSystemId,
                        defaultSap.getOperationTypeId());

                if (defaultSAP != null) {
                    defaultSAP.delete(conn);
                }					
                DefaultProtocolEndPoint.createDefaultProtocolEndPoint(
                        conn,
                        destinationManagedSystemId,
                        defaultSap.getOperationTypeId(),
                        newSAP.getId());
			}
						
			// Properties are copied last, from the source id to the clone's id.
			DcmObject.copyProperties(conn, getId(), newSAP.getId());

			return newSAP;
	}
        
	/**
	 * For each source end point, any destination end points with the same application protocol and
	 * host flag are deleted first, so repeated copies replace rather than duplicate. Copies made
	 * during this call are kept, so source end points sharing protocol and role are all copied.
	 */
	public static void copySAPs(Connection conn, int sourceDcmObjectId, int destinationDcmObjectId) {
	
		Collection sourceSaps = ProtocolEndPoint.findByManagedSystem(conn, sourceDcmObjectId);
		// This holds the ids of the clones made in this call. For example, sources A and B both
		// use app protocol 5 as host: while handling A, the old destination end point X is deleted
		// and A is cloned as 90. While handling B, 90 is found but skipped because it is in this
		// set, and B is cloned as 91.
		Collection clonedIds = new HashSet();
		Iterator iterSaps = sourceSaps.iterator();
		while (iterSaps.hasNext()) {
		    ProtocolEndPoint sourceSap = (ProtocolEndPoint) iterSaps.next();

		    // remove destination SAPs that match
			Collection oldSAPs = ProtocolEndPoint.findByManagedSystemAndAppProtocolAndHost(conn, destinationDcmObjectId, sourceSap.getAppProtocolId(), sourceSap.isHost());
			Iterator iterOldSAPs = oldSAPs.iterator();
			while (iterOldSAPs.hasNext()) {
			    ProtocolEndPoint oldSAP = (ProtocolEndPoint) iterOldSAPs.next();
			    if (!clonedIds.contains(new Integer(oldSAP.getId()))) {
			        oldSAP.delete(conn);
			    }
			}
			
		    clonedIds.add(new Integer(sourceSap.cloneToDcmObject(conn, destinationDcmObjectId).getId()));
		}
	}
        
	static Class loadClass( String className ){

		try{
			// Any ClassNotFoundException becomes a NoClassDefFoundError that carries the same
			// message.
			return Class.forName( className );
		} catch (ClassNotFoundException e){
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	/**
	 * This is filled the first time TYPE is initialised.
	 */
	static Class protocolEndPointClass;         
}
