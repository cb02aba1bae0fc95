/*
 * Declares persistence for SNMPCredentials with the same shape as the RSA credentials interface.
 * The narrowing lookup under a protocol end point uses a community string instead of a user name.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SNMPCredentials;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SNMPCredentialsDAO 
{
	public int insert( Connection conn, SNMPCredentials obj ) throws SQLException;
	public void update( Connection conn, SNMPCredentials obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	/**
	 * Has the same parameter list as findByPrimaryKey at the end of the interface.
	 */
	public SNMPCredentials findById( Connection conn, int id ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	public Collection findByProtocolEndPoint( Connection conn, int protocolEndPointId ) throws SQLException;
	public SNMPCredentials findByProtocolEndPointAndSearchKey( Connection conn, int protocolEndPointId, String searchKey ) throws SQLException;
	/**
	 * Returns a single SNMPCredentials, whereas findByProtocolEndPoint returns a Collection.
	 */
	public SNMPCredentials findByProtocolEndPointAndCommunity( Connection conn, int protocolEndPointId, String community ) throws SQLException;
	public SNMPCredentials findByPrimaryKey( Connection conn, int id ) throws SQLException;
	
}
