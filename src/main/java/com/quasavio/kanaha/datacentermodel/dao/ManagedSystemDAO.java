/*
 * Declares read-only JDBC lookups for ManagedSystem records; no insert, update or delete is
 * declared. Systems are found by id, IP address, name, MAC and IP, network interface, installed
 * module or software resource name. Some lookups are narrowed by a DcmObjectType.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ManagedSystemDAO {
 
    public ManagedSystem findByPrimaryKey(Connection conn, int systemId) throws SQLException;

    /**
     * An IP address alone can match several systems, so a Collection is returned.
     */
    public Collection findByIpaddress(Connection conn, String iPAddress) throws SQLException;

    public Collection findByName(Connection conn, String name) throws SQLException;

    /**
     * Pairing a MAC address with the IP address narrows the result to one ManagedSystem.
     */
    public ManagedSystem findByMacIpaddress(Connection conn, String macAddress, String iPAddress) throws SQLException;

    /**
     * Adds a DcmObjectType to the MAC and IP pair, as the last argument.
     */
    public ManagedSystem findByMacIpaddressType(Connection conn, String macAddress, String iPAddress, DcmObjectType systemType) throws SQLException;

    public Collection findByIpaddressType(Connection conn, String iPAddress, DcmObjectType systemType) throws SQLException;

    /**
     * Maps a network interface id back to the one system that owns it.
     */
    public ManagedSystem findByNetworkInterface(Connection conn, int aNetworkInterfaceId) throws SQLException;

    public Collection findByInstalledModule(Connection conn, Integer installedModuleId) throws SQLException;

    public Collection findBySoftwareResourceName(Connection conn, String softwareResourceName) throws SQLException;

}
