/*
 * Declares persistence for RsaCredentials. Most lookups are made under a protocol end point id,
 * optionally narrowed by a search key or a user name.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.RsaCredentials;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface RsaCredentialsDAO 
{
	public int insert( Connection conn, RsaCredentials obj ) throws SQLException;
	public void update( Connection conn, RsaCredentials obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	/**
	 * Has the same (Connection, int) parameter list as findByPrimaryKey at the end of the
	 * interface.
	 */
	public RsaCredentials findById( Connection conn, int id ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	public Collection findByProtocolEndPoint( Connection conn, int protocolEndPointId ) throws SQLException;
	public RsaCredentials findByProtocolEndPointAndSearchKey( Connection conn, int protocolEndPointId, String searchKey ) throws SQLException;
	public RsaCredentials findByProtocolEndPointAndUserName( Connection conn, int protocolEndPointId, String userName ) throws SQLException;
	/**
	 * Unlike the protocol end point lookups, this search-key query is not tied to one end point
	 * and returns a Collection.
	 */
	public Collection findAllBySearchKey( Connection conn, String searchKey ) throws SQLException;
	public RsaCredentials findByPrimaryKey( Connection conn, int id ) throws SQLException;
	
}
