package com.ibm.tivoli.tpm.networking.base.model.dao;

import com.ibm.tivoli.tpm.networking.base.model.NetworkInterface;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Class declaration to represent the table NETWORK_INTERFACE
 * @table NETWORK_INTERFACE
 */
public interface NetworkInterfaceDAO {
	/**
	 * @param connection
	 * @param networkInterface
	 * @return NETWORK_INTERFACE.INTERFACE_ID
	 * @throws java.sql.SQLException
	 */
	public int insert(final Connection connection, final NetworkInterface networkInterface) throws SQLException;

	/**
	 * @param connection
	 * @param networkInterface
	 * @throws java.sql.SQLException
	 */
	public void update(final Connection connection, final NetworkInterface networkInterface) throws SQLException;

	/**
	 * Delete from NETWORK_INTERFACE where INTERFACE_ID = interfaceId
	 * @param connection
	 * @param interfaceId
	 * @throws java.sql.SQLException
	 */
	public void delete(final Connection connection, final int interfaceId) throws SQLException;

	/**
	 * @param connection
	 * @param interfaceId
	 * @return NetworkInterface if found, null otherwise
	 * @throws java.sql.SQLException
	 */
	public NetworkInterface findByPrimaryKey(final Connection connection, final int interfaceId) throws SQLException;

	/**
	 * @param connection
	 * @param forUpdate
	 * @param interfaceId
	 * @return NetworkInterface if found, null otherwise
	 * @throws java.sql.SQLException
	 */
	public NetworkInterface findByPrimaryKey(final Connection connection, final boolean forUpdate, final int interfaceId) throws SQLException;

	/**
	 * @param connection
	 * @param ipaddress
	 * @return Collection of NetworkInterface if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findByIpaddress(final Connection connection, final String ipaddress) throws SQLException;

	/**
	 * @param connection
	 * @param ipaddress
	 * @param subnetworkId
	 * @return NetworkInterface if found, null otherwise
	 * @throws java.sql.SQLException
	 */
	public NetworkInterface findByIpaddressAndSubnet(final Connection connection, final String ipaddress, final Integer subnetworkId) throws SQLException;

	/**
	 * @param connection
	 * @param systemId
	 * @param ipaddress
	 * @return Collection of NetworkInterface if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findBySystemIdAndIpaddress(final Connection connection, final int systemId, final String ipaddress) throws SQLException;

	/**
	 * @param connection
	 * @param systemId
	 * @param name
	 * @return Collection of NetworkInterface if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findBySystemIdAndName(final Connection connection, final int systemId, final String name) throws SQLException;

	/**
	 * @param connection
	 * @param systemId
	 * @return Collection of NetworkInterface if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findBySystemId(final Connection connection, final int systemId) throws SQLException;

	/**
	 * @param connection
	 * @param systemId
	 * @return NetworkInterface if found, null otherwise
	 * @throws java.sql.SQLException
	 */
	public NetworkInterface findManagementBySystemId(final Connection connection, final int systemId) throws SQLException;

	/**
	 * @param connection
	 * @param subnetworkId
	 * @return Collection of NetworkInterface if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findBySubnetworkId(final Connection connection, final Integer subnetworkId) throws SQLException;

	/**
	 * @param connection
	 * @param nicId
	 * @return Collection of NetworkInterface if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findByNicId(final Connection connection, final Integer nicId) throws SQLException;

	/**
	 * @param connection
	 * @return Collection of all NetworkInterface if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findAll(final Connection connection) throws SQLException;

	/**
	 * Finds all network interfaces not connected to a Nic within a system
	 * @param connection
	 * @param systemId
	 * @return Collection of NetworkInterface if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findBySystemIdWithNullNic(final Connection connection, final int systemId) throws SQLException;

}
