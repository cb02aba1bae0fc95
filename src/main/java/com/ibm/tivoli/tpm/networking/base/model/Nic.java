package com.ibm.tivoli.tpm.networking.base.model;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.ibm.tivoli.tpm.networking.base.model.oracle.NicDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Failable;
import com.quasavio.kanaha.datacentermodel.Resource;
import com.quasavio.kanaha.datacentermodel.ResourceType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Nic
 * This object represents a physical network device
 */
public class Nic extends Resource implements Failable {
	
	/**
	 * Internal DAO to handle database access.
	 */
	private static com.ibm.tivoli.tpm.networking.base.model.dao.NicDAO dao = new NicDAO();
	
	/**
	    * The copyright statement.
	    */
	   public static final String IBM_COPYRIGHT =  //
	               "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";  

	/**
	 * DCMObjectType for Nic objects.
	 */
	public static final DcmObjectType TYPE = DcmObjectType.getType(Nic.class);


	/**
	 * The MAC address for this Nic.
	 */
	private String macaddress;

    /**
     * A boolean "failed" variable.
     * Used to help identify failed and dangling objects.
     */
    private boolean failed;

    /**
     * A boolean "management" variable.
     * Used to indicate if this NIC is a management NIC.
     */
    private boolean management;

    /**
     * Default constructor.
     */
    public Nic()
    {
		// Every Nic is a resource of type NIC. The type is set here so that objects built by the
		// default constructor, such as in createNic(conn, systemId), carry it before they are
		// inserted.
		setResourceType(ResourceType.NIC.getId());
    };

    /**
     * Full private constructor.
     */
    private Nic(int id,
    			DcmObjectType type,
    			String name,
    			String macaddress,
    			boolean managed,
    			boolean management,
    			boolean failed,
    			int systemId,
    			String groupName)
    {
    	// The Nic type is always set here, whatever the caller passes. The final false is a fixed
    	// argument to Resource.
    	super(id, name, systemId, ResourceType.NIC.getId(), groupName, managed, false);
    	setObjectType(type);
		// The MAC address is canonicalized at construction. Stored and compared values then share
		// one form, and an invalid address fails here with InvalidMACAddress.
		this.macaddress = macaddressToCanonicalForm(macaddress);
    	this.failed = failed;
    	// A new Nic always starts with netboot disabled. It can be turned on afterwards with
    	// setNetbootEnabled.
    	this.netbootEnabled = false;
    	this.management = management;
    }

    /*
     * Constructor with a null groupName.
     */
    public Nic(int id,
			DcmObjectType type,
			String name,
			String macaddress,
			boolean managed,
			boolean management,
			boolean failed,
			int systemId) {
		this(
    			id,
    			type,
    			name,
    			macaddress,
    			managed,
    			management,
    			failed,
    			systemId,
    			null);
    }

    /**
     * Create a new NIC from with a systemId.
     */
    public static Nic createNic(Connection conn,
    				int systemId) {
    	Nic nic = new Nic();
    	nic.setObjectType(TYPE);
    	nic.setSystemId(systemId);
    	// The id comes from the database insert. The object has no valid id until this line runs.
    	nic.setId(createNic(conn, nic));
    	return nic;
    }
    
    /**
     * Creates a new NIC.
     */
    public static Nic createNic(
    				Connection conn,
    				String name,
    				String macaddress,
    				boolean managed,
    				boolean management,
    				boolean failed,
    				int systemId,
    				String groupName) {
    	// An id of -1 is passed for the case where no specific ID is given, and the id returned by
    	// the insert replaces it.
    	return createNic(conn, -1, name, macaddress, managed, management, failed, systemId, groupName);
    }
     
    /**
     * Creates a new NIC specifying a specific ID.
     */
    public static Nic createNic(
    				Connection conn,
			int id,
    				String name,
    				String macaddress,
    				boolean managed,
    				boolean management,
    				boolean failed,
    				int systemId,
    				String groupName) {
    	Nic nic = new Nic(id, TYPE, name, macaddress, managed, management, failed, systemId, groupName);
    	// Whatever id was passed in, the object ends up with the id that the insert returns.
    	nic.setId(createNic(conn, nic));
    	return nic;
    }
    
    /**
     * Creates a new NIC with a null groupName
     */
    public static Nic createNic(
			Connection conn,
			String name,
			String macaddress,
			boolean managed,
			boolean management,
			boolean failed,
			int systemId) {
    	return createNic(conn, -1, name, macaddress, managed, management, failed, systemId, null);
    }
    
    /**
     * Insert the new NIC
     */
    public static int createNic(Connection conn, Nic nic) {
        int id;
        try {
			// The DAO assigns and returns the new row's id. An SQL failure becomes an unchecked
			// DataCenterSystemException.
			id = dao.insert(conn, nic);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return id;
    }

    /**
     * Returns the macaddress for this Nic.
     * @return the macaddress for this Nic.
     */
    public String getMacaddress() {
        return macaddress;
    }


    /**
     * Sets the Macaddress for this Nic
     * @param macaddress the macaddress to set for this Nic
     */
    public void setMacaddress(String macaddress) {
        // The value passes through the same canonical form as in the constructor. For example,
        // "1a:2:03-BC:4:5f" is stored as "1A0203BC045F". Null or blank input stores null.
        this.macaddress = macaddressToCanonicalForm(macaddress);
    }


    /**
	 * Get the failed status for this object.
	 * 
	 * @return boolean.
	 */
	public boolean isFailed() {
		return failed;
	}

    /**
     * Sets the failed field for this object.
     * @param f  the field's new value.
     */
    public void setFailed(boolean f) {
        failed = f;
    }
    /**
     * Returns the management flag for this Nic.
     */
    public boolean isManagement() {
        return management;
    }
    /**
     * Sets the management flag for this Nic
     */
    public void setManagement(boolean b) {
        management = b;
    }
    
    private boolean netbootEnabled;

	/**
	 * Returns the netboot flag for this Nic.
	 */
	public boolean isNetbootEnabled() {
		return netbootEnabled;
	}

	/**
	 * Sets the netboot flag for this Nic
	 */
	public void setNetbootEnabled(boolean netbootEnabled) {
		this.netbootEnabled = netbootEnabled;
	}	    
	
	/**
	 * Looks for a 'netboot' NIC for a system.
	 * 
	 * @param conn the database connection
	 * @param systemId the system to search for
	 * @return the NIC, or NULL if none exists
	 */
	public static Nic findNetbootBySystemId(Connection conn, int systemId) {
		try {
			return dao.findNetbootBySystemId(conn, systemId);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    /**
     * Find all NICs for a given managed system.
     * @param m_id the database ID of the managed system.
     * @return a list of Collection of Nic objects.
     */
    public static Collection findByManagedSystem(Connection conn, int m_id) {
        try {
            return dao.findBySystemId(conn, m_id);
        } catch (SQLException sqe) {
        	throw new DataCenterSystemException(sqe);
        }
    }

    /**
     * Find all NICs for a given managed system without having network interfaces.
     * @param m_id the database ID of the managed system.
     * @return a list of Collection of Nic objects.
     */
    public static Collection findByManagedSystemWithNoNetworkInterface(Connection conn, int m_id) {
        try {
            return dao.findBySystemIdWithNoNetworkInterface(conn, m_id);
        } catch (SQLException sqe) {
        	throw new DataCenterSystemException(sqe);
        }
    }

    /**
     * Returns the Nic with the specified ID.
     * @param id the Nic ID for which we're searching.
     * @return Nic object with specified id.
     */
   public static Nic findById(Connection conn, int id) {
	   // This plain overload reads the row without a lock, because it passes forUpdate as false.
	   return findById(conn, false, id);
   }

    public static Nic findById(Connection conn, boolean forUpdate, int id) {
		try {
			return dao.findByPrimaryKey(conn, forUpdate, id);
		} catch (SQLException sqe) {
			throw new DataCenterSystemException(sqe);
		}

	}

    /**
     * Returns the Nics with the given mac address.
     * @param macaddress the mac address in question
     * @return the NICs with the given mac address
     */
    public static Collection findByMacaddress(Connection conn, String macaddress) {
        try {
			// The search key is canonicalized so that it matches stored values whatever separators
			// or case the caller uses. A malformed address throws InvalidMACAddress before any
			// query runs.
			return dao.findByMacaddress(conn, macaddressToCanonicalForm(macaddress));
		} catch (SQLException sqe) {
			throw new DataCenterSystemException(sqe);
		}
    }
    
    /**
     * Finds the Nic for given MacAddress and SystemId
     * @param macaddress the mac address in question
     * @param systemId the system ID that the nic must belong to
     * @return the Nic for the given macAddress and systemId
     */
    public static Nic findByMacaddressAndSystemId(Connection conn, String macaddress, int systemId) {
    	try {
			// The same canonicalization is applied as in findByMacaddress, so "1a-2-3-bc-4-5f"
			// finds the row stored as "1A0203BC045F".
			return dao.findByMacaddressAndSystemId(conn, macaddressToCanonicalForm(macaddress), systemId);
		} catch (SQLException sqe) {
			throw new DataCenterSystemException(sqe);
		}
    }
    
    /**
     * Returns all Nic objects in DB.
     * @return Collection of Nic objects.
     */
    public static Collection findAll(Connection conn) {
        try {
			return dao.findAll(conn);
		} catch (SQLException sqe) {
			throw new DataCenterSystemException(sqe);
		}
    }

    /**
     * Update a Nic in the DB.
     */
    protected void doUpdate(Connection conn) {
        try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * Get the set of NetworkInterfaces for a Nic.
     * @return a collection of NetworkInterfaces.
     */
    public static Collection getNetworkInterfaces(Connection conn, int id) {
        return NetworkInterface.findByNic(conn, id);
    }

    /**
     * Delete this nic.
     */
    public void delete(Connection conn) 
    	throws DataCenterException {
    	// Delegates to the static delete, so the same clean-up steps run.
    	Nic.delete(conn, this.getId());
    }
    
    /**
     * Delete the nic with the given ID.
	 * @param nicId the ID number of the Nic to delete
     */
    public static void delete(Connection conn, int nicId) 
		throws DataCenterException {
		try {
        	// The order matters here. The virtualization and networking components are notified
        	// first, then child objects and associations are removed, and only then is the NIC row
        	// deleted. Deleting the row first would leave those dependents pointing at a missing
        	// NIC.
        	ComponentFactory.getVirtualizationComponent().onDeleteResource(conn, nicId);
			ComponentFactory.getNetworkingComponent().onDeleteNic(conn, nicId);
            DcmObject.deleteChildObjectsAndAssociations(conn, nicId, Nic.TYPE); 
			dao.delete(conn, nicId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * Delete the NetworkInterfaces associated with this NIC.
     * @param conn
     * @param nicId
     */
    public static void deleteNetworkInterfaces(Connection conn, int nicId) {
        Collection ifaces = getNetworkInterfaces(conn, nicId);
        // Each interface is deleted through its own delete method rather than by a bulk DAO call,
        // so any clean-up in NetworkInterface.delete runs for every interface.
        for(Iterator ifaceIter = ifaces.iterator(); ifaceIter.hasNext(); ) {
            NetworkInterface iface  = (NetworkInterface)ifaceIter.next();
            iface.delete(conn);
        }
    }
    
    /**
     * Converts a macaddress in any common representation to the canonical
     * representation, e.g. "1a:2:03-BC:4:5f"->"1A0203BC045F"
     * @param macaddress The macaddress string
     * @return      The canonicalized macaddress string
     */
	public static String macaddressToCanonicalForm(String macaddress) {
		// First check for null or empty string
		if (macaddress == null || macaddress.trim().length() == 0) {
			// Null and whitespace-only input both give null rather than an error, so a Nic may
			// have no MAC address.
			return null;
		}

		// Convert 1 digit tokens to 2 digit tokens and remove separators
		StringBuffer resultBuffer = new StringBuffer(12);
		// Colons, dots, dashes and spaces all count as separators. This means "1a:2:03-BC:4:5f"
		// and "1A.02.03.BC.04.5F" split into the same six tokens.
		StringTokenizer st = new StringTokenizer(macaddress, ":.- ");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			switch (token.length()) {
				case 0:
					resultBuffer.append("00");
					break;
				case 1:
					// A one-digit group is left-padded, so "2" becomes "02".
					resultBuffer.append('0').append(token);
					break;
				default:
					// Longer tokens are appended unchanged. An unseparated "001a2b3c4d5e"
					// therefore passes through whole, and a three-digit group only passes if the
					// total length still comes to 12.
					resultBuffer.append(token);
			}
		}

		// Convert to uppercase and verify result
		String result = resultBuffer.toString().toUpperCase();
		// The result must be exactly 12 characters, which is 6 bytes of 2 hex digits each.
		// "1:2:3:4:5" gives 10 and is rejected.
		if (result.length() != 12)			throw new InvalidMACAddress(macaddress);
		for (int i = 0; i < result.length(); i++) {
			char c = result.charAt(i);
			// Only 0-9 and A-F are allowed once uppercased. A "G", or any separator other than the
			// four handled above, makes it throw InvalidMACAddress with the original input.
			if ((c < '0' || c > '9') && (c < 'A' || c > 'F')) {
				throw new InvalidMACAddress(macaddress);
			}
		}

		return result;
	}
}
