package com.ibm.tivoli.tpm.networking.base.model.dao;

import com.ibm.tivoli.tpm.networking.base.model.Nic;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Class declaration to represent the table NIC
 * @table NIC
 */
public interface NicDAO {
	/**
	 * @param connection
	 * @param nic
	 * @return NIC.NIC_ID
	 * @throws java.sql.SQLException
	 */
	public int insert(final Connection connection, final Nic nic) throws SQLException;

	/**
	 * @param connection
	 * @param nic
	 * @throws java.sql.SQLException
	 */
	public void update(final Connection connection, final Nic nic) throws SQLException;

	/**
	 * Delete from NIC where NIC_ID = nicId
	 * @param connection
	 * @param nicId
	 * @throws java.sql.SQLException
	 */
	public void delete(final Connection connection, final int nicId) throws SQLException;

	/**
	 * @param connection
	 * @param nicId
	 * @return Nic if found, null otherwise
	 * @throws java.sql.SQLException
	 */
	public Nic findByPrimaryKey(final Connection connection, final int nicId) throws SQLException;

	/**
	 * @param connection
	 * @param forUpdate
	 * @param nicId
	 * @return Nic if found, null otherwise
	 * @throws java.sql.SQLException
	 */
	public Nic findByPrimaryKey(final Connection connection, final boolean forUpdate, final int nicId) throws SQLException;

	/**
	 * @param connection
	 * @param systemId
	 * @return Collection of Nic if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findBySystemId(final Connection connection, final int systemId) throws SQLException;

	/**
	 * @param connection
	 * @param systemId
	 * @return Collection of Nic if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findManagementBySystemId(final Connection connection, final int systemId) throws SQLException;

	/**
	 * @param connection
	 * @param systemId
	 * @return Nic if found, null otherwise
	 * @throws java.sql.SQLException
	 */
	public Nic findNetbootBySystemId(final Connection connection, final int systemId) throws SQLException;

	/**
	 * @param connection
	 * @param macaddress
	 * @return Collection of Nic if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findByMacaddress(final Connection connection, final String macaddress) throws SQLException;

	/**
	 * @param connection
	 * @param macaddress
	 * @param systemId
	 * @return Nic if found, null otherwise
	 * @throws java.sql.SQLException
	 */
	public Nic findByMacaddressAndSystemId(final Connection connection, final String macaddress, final int systemId) throws SQLException;

	/**
	 * @param connection
	 * @return Collection of all Nic if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findAll(final Connection connection) throws SQLException;

	/**
	 * Finds all nics not connected to a network interface within a system
	 * @param connection
	 * @param systemId
	 * @return Collection of Nic if found, empty Collection otherwise
	 * @throws java.sql.SQLException
	 */
	public Collection findBySystemIdWithNoNetworkInterface(final Connection connection, final int systemId) throws SQLException;

}
