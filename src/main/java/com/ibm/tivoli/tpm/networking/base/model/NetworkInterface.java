package com.ibm.tivoli.tpm.networking.base.model;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.ibm.tivoli.tpm.networking.base.model.oracle.NetworkInterfaceDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Failable;
import com.quasavio.kanaha.datacentermodel.ManagedElement;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Security;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class NetworkInterface extends ManagedElement implements Failable {
	/**
	 * Shared by every instance and static finder; it is replaced only by assignment, so all
	 * persistence goes through whatever object is held here.
	 */
	public static com.ibm.tivoli.tpm.networking.base.model.dao.NetworkInterfaceDAO dao;
	static {
		dao = new NetworkInterfaceDAO();
	}
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5724-F75\n" + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static TIOLogger log = TIOLogger
			.getTIOLogger(NetworkInterface.class);

	public static final DcmObjectType TYPE = DcmObjectType.getType(NetworkInterface.class);

	private boolean failed;

	private boolean managed;

	private String ipaddress;

	private Integer nicId;

	private Integer subnetworkId;

	private int systemId;

	private String iftype;

	private boolean management;
        
    private boolean dynamicIpaddress = false;
	
	/**
	 * Default constructor that initializes to default values.
	 */
	public NetworkInterface() {
	}

	/**
	 * Creates a new instance only for internal use.
	 */
	public NetworkInterface(int id, String name, boolean managed,
			boolean management, boolean failed, String ipaddress, int systemId,
			Integer nicId, Integer subnetworkId) {
		super(id, TYPE, name);

		this.managed = managed;
		this.failed = failed;
		this.ipaddress = ipaddress;
		this.systemId = systemId;
		this.nicId = nicId;
		this.subnetworkId = subnetworkId;
		this.management = management;
	}

	/**
	 * Creates the new <code>NetworkInterface</code> instance with the given
	 * field values.
	 */
	public static NetworkInterface createNetworkInterface(Connection conn,
			String name, boolean managed, boolean management, boolean failed,
			String ipaddress, int systemId, Integer nicId, Integer subnetworkId) {
		// An id of -1 and null iftype and locale are passed; the id is overwritten by the one the
		// insert returns.
		return createNetworkInterface(conn, -1, name, managed, management,
				failed, ipaddress, systemId, nicId, subnetworkId, null, null);
	}

	/**
	 * Creates the new <code>NetworkInterface</code> instance with the given
	 * field values.
	 */
	public static NetworkInterface createNetworkInterface(Connection conn,
			int id, String name, boolean managed, boolean management,
			boolean failed, String ipaddress, int systemId, Integer nicId,
			Integer subnetworkId, String iftype, String locale) {
		NetworkInterface networkInterface;
		networkInterface = new NetworkInterface(id, name, managed, management,
				failed, ipaddress, systemId, nicId, subnetworkId);
		networkInterface.setIftype(iftype);
		networkInterface.setLocale(locale);
		// The id returned by the insert replaces the one passed in, so the given id is not relied
		// on after creation.
		networkInterface.setId(createNetworkInterface(conn, networkInterface));
		return networkInterface;
	}

	/**
	 * Creates the new <code>NetworkInterface</code> instance and sets its id.
	 */
	public static int createNetworkInterface(Connection conn,
			NetworkInterface networkInterface) {
		try {
			return dao.insert(conn, networkInterface);
		} catch (SQLException e) {
			// SQL failures are wrapped in an unchecked exception, which the other DAO calls in
			// this class do too.
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns an indication of whether this network interface has failed or not.
	 */
	public boolean isFailed() {
		return failed;
	}

	/**
	 * Sets an indication of whether this network interface has failed or not.
	 */
	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	/**
	 * Returns an indication of whether this network interface is being managed
	 * or not.
	 */
	public boolean isManaged() {
		return managed;
	}

	/**
	 * Sets an indication of whether this network interface is being managed or
	 * not.
	 */
	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	/**
	 * Returns the IP Address.
	 */
	public String getIpaddress() {
		return ipaddress;
	}

	/**
	 * Sets the IP address.
	 */
	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	/**
	 * Returns the nic the <code>networkInterface</code> runs on.
	 */
	public Integer getNicId() {
		return nicId;
	}

	/**
	 * Sets the nic the <code>networkInterface</code> runs on.
	 */
	public void setNicId(Integer nicId) {
		this.nicId = nicId;
	}

	/**
	 * Returns the subnetwork Id.
	 */
	public Integer getSubnetworkId() {
		return subnetworkId;
	}

	/**
	 * Sets the subnetwork Id.
	 */
	public void setSubnetworkId(Integer subnetworkId) {
		this.subnetworkId = subnetworkId;
	}

	/**
	 * Returns the system id.
	 */
	public int getSystemId() {
		return systemId;
	}

	/**
	 * Sets the system Id.
	 */
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	/**
	 * Returns the type of the interface
	 */
	public String getIftype() {
		return iftype;
	}

	/**
	 * Sets the type of the interface
	 */
	public void setIftype(String iftype) {
		this.iftype = iftype;
	}

	public boolean isManagement() {
		return management;
	}

	public void setManagement(boolean management) {
		this.management = management;
	}

	/**
	 * Finds an instance of the <code>NetworkInterface</code> by its primary 
     * key, which is the ID. 
     */
    public static NetworkInterface findById(Connection conn, int id) 
    {
        return findById (conn, false, id);
    }

    /**
     * Finds an instance of the <code>NetworkInterface</code> by its primary 
     * key, which is the ID. 
     */
    public static NetworkInterface findById(Connection conn, boolean forUpdate, int id) 
	{
		try {
			return dao.findByPrimaryKey(conn, forUpdate, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Updates the database record for this instance.
	 */
	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns all <code>NetworkInterface</code> instances with the matching
	 * ipaddress.
	 */
	public static Collection findByIpAddress(Connection conn, String ipAddress) {
		try {
			return dao.findByIpaddress(conn, ipAddress);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the network interface with the matching managed system id and management
	 * set to true.
	 */
	public static NetworkInterface findManagementInterfaceBySystemId(
			Connection conn, int managedSystemId) {
		try {
			return dao.findManagementBySystemId(conn, managedSystemId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the Management Interface IP Address for this DcmObject.
	 */
	public static String findManagementIpAddressBySystemId(Connection context,
			int managedSystemId) {
		// Returns null when the system has no management interface.
		NetworkInterface managementNetworkInterface = NetworkInterface
				.findManagementInterfaceBySystemId(context, managedSystemId);
		if (managementNetworkInterface == null) {
			return null;
		}
        
        // The management interface could have a static or dynamic address
        if (!managementNetworkInterface.isDynamicIpaddress()) {
            return managementNetworkInterface.getIpaddress();
        }
        
		// for a dynamic address, resolve the dcm object name instead of
		// using the stored ip address of the interface

        // get the server name using the dcm object id
        DcmObject dcmObject = DcmObject.findDcmObjectById(context, false,
                managementNetworkInterface.getSystemId());
        // Throws NullPointerException if no DCM object exists for the system id.
        String systemName = dcmObject.getName();
        
		// Without a name there is nothing to resolve, so the stored address is the only answer.
		if (systemName == null) {
			// no name to resolve for this server
			return managementNetworkInterface.getIpaddress();
		}
        
		try {
            // dynamic addresses require the JVM not to cache name lookups
            String networkaddress_cache_ttl = Security
					.getProperty("networkaddress.cache.ttl");
			// Only the exact value "0" is accepted; an unset property (null) or any other value
			// fails, since a cached lookup could return an address the system no longer holds.
			if (!"0".equals(networkaddress_cache_ttl)) {
                throw new DataCenterSystemException(ErrorCode.COPCOM529EDynamicIPAddressesNotSupported, 
                    new String[] { "networkaddress.cache.ttl", networkaddress_cache_ttl});
			}
			String networkaddress_cache_negative_ttl = Security
					.getProperty("networkaddress.cache.negative.ttl");
			// Failed lookups must not be cached either, or a host that has just come up would stay
			// unresolvable.
			if (!"0".equals(networkaddress_cache_negative_ttl)) {
                throw new DataCenterSystemException(ErrorCode.COPCOM529EDynamicIPAddressesNotSupported, 
                    new String[] { "networkaddress.cache.negative.ttl", networkaddress_cache_negative_ttl});
			}

            // resolve the system name to its current address
            InetAddress addr = InetAddress.getByName(systemName);

			// Returns the textual form of the first resolved address.
			return addr.getHostAddress();
		} catch (UnknownHostException ex) {
			// The lookup failure is logged, not thrown, and the stored address is returned
			// instead.
			log.error(ex);
            // fall back to the statically configured address
			return managementNetworkInterface.getIpaddress();
		}
	}

	/**
	 * Returns all <code>NetworkInterface</code> instances with the matching
	 * system id.
	 */
	public static Collection findBySystemId(Connection conn, int systemId) {
		try {
			return dao.findBySystemId(conn, systemId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns all <code>NetworkInterface</code> instances with the matching
	 * system id and nic_id being null.
	 */
	public static Collection findBySystemIdWithNullNic(Connection conn,
			int systemId) {
		try {
			return dao.findBySystemIdWithNullNic(conn, systemId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns all <code>NetworkInterface</code> instances with the matching
	 * nic id.
	 */
	public static Collection findByNic(Connection conn, int nicId) {
		try {
			return dao.findByNicId(conn, new Integer(nicId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Return all NetworkInterface objects.
	 */
	public static Collection findAll(Connection conn) {
		try {
			return dao.findAll(conn);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes this <code>NetworkInterface</code> instance from the database.
	 */
	public void delete(Connection conn) {
		delete(conn, this.getId());
	}

	/**
	 * Deletes the specified <code>NetworkInterface</code> instance from the
	 * database.
	 */
	public static void delete(Connection conn, int networkInterfaceId) {
		try {
			// trigger networking component
			ComponentFactory.getNetworkingComponent()
					.onDeleteNetworkInterface(conn, networkInterfaceId);
			DcmObject
					.deleteChildObjectsAndAssociations(conn, networkInterfaceId,
							TYPE);
			// Child objects and associations are removed before the row itself.
			dao.delete(conn, networkInterfaceId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns all <code>NetworkInterface</code> instances with the matching
	 * subnetwork id.
	 */
	public static Collection findBySubnetwork(Connection conn, Integer subnetId) {
		try {
			return dao.findBySubnetworkId(conn, subnetId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Searches the database for the specified <code>NetworkInterface</code>
	 * instance.
	 */
	public static NetworkInterface findByIpaddressAndSubnetwork(
			Connection conn, String ipAddress, Integer subnetId) {
		try {
			return dao.findByIpaddressAndSubnet(conn, ipAddress, subnetId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns all <code>NetworkInterface</code> instances with the matching
	 * SystemId and IP address
	 */
	public static Collection findBySystemIdAndIpaddress(
			Connection conn, int systemId, String ipAddress) {
		try {
			return dao.findBySystemIdAndIpaddress(conn, systemId, ipAddress);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Try to find a single NetworkInterface with the matching ip address,
	 * constrained by system id. Throws DataCenterSystemException if multiple
	 * found.
	 */
	public static NetworkInterface findBySystemIdAndIpaddressUnique(
			Connection conn, int systemId, String ipAddress) {
		Collection networkInterfaces = findBySystemIdAndIpaddress(conn,
				systemId, ipAddress);
		// More than one match is an error instead of picking one arbitrarily; the message carries
		// the address and system id.
		if (networkInterfaces.size() > 1) {
			throw new DataCenterSystemException(
					ErrorCode.COPCOM505ENotUniqueNetworkInterface, new String[] {
							ipAddress, "" + systemId });
        }
		// No match returns null, not an exception.
		if (networkInterfaces.size() == 0) {
			return null;
		}
		return (NetworkInterface) networkInterfaces.iterator().next();
	}

	/**
	 * Returns all <code>NetworkInterface</code> instances with the matching
	 * SystemId and name
	 */
	public static Collection findBySystemIdAndName(
			Connection conn, int systemId, String name) {
		try {
			return dao.findBySystemIdAndName(conn, systemId, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Try to find a single NetworkInterface with the matching name.
	 * Throws DataCenterSystemException if multiple found.
	 */
	public static NetworkInterface findBySystemIdAndNameUnique(Connection conn, int systemId, String name) {
		Collection networkInterfaces = findBySystemIdAndName(conn, 
				systemId, name);
		// Same rule as the address lookup: several matches throw, none returns null.
		if (networkInterfaces.size() > 1) {
			throw new DataCenterSystemException(
					ErrorCode.COPCOM505ENotUniqueNetworkInterface, new String[] {
							name, "" + systemId });
        }
		if (networkInterfaces.size() == 0) {
			return null;
		}
		return (NetworkInterface) networkInterfaces.iterator().next();
	}

    public boolean isDynamicIpaddress() {
        return dynamicIpaddress;
    }

    public void setDynamicIpaddress(boolean dynamicIpaddress) {
        this.dynamicIpaddress = dynamicIpaddress;
    }
}
