/*
 * Declares persistence for server groups: insert, update and delete, lookups by primary key or
 * exact name, listings of all, dynamic and non-dynamic groups, and name searches. Like the other
 * DAO interfaces, it works on a caller-supplied Connection and reports database errors as
 * SQLException.
 */
package com.ibm.tivoli.tpm.groups.dao;

import com.ibm.tivoli.tpm.groups.ServerGroup;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ServerGroupDAO
{
	public int insert(Connection connContext, ServerGroup serverGroup) throws SQLException;
	
	public void update(Connection connContext, ServerGroup serverGroup) throws SQLException;

	public void delete(Connection connContext, int id) throws SQLException;
	
	public ServerGroup findByPrimaryKey(Connection connContext, int id) throws SQLException;
	
	/**
	 * Adds a forUpdate flag to the primary-key lookup; the interface leaves what the flag changes
	 * to the implementation.
	 */
	public ServerGroup findByPrimaryKey(Connection connContext, boolean forUpdate, int id) throws SQLException;

	public ServerGroup findByServerGroupName(Connection connContext, String serverGroupName) throws SQLException;
		
	public Collection findAllServerGroups(Connection connContext) throws SQLException;

	public Collection findAllDynamicServerGroups(Connection connContext) throws SQLException;

	public Collection findAllNonDynamicServerGroups(Connection connContext) throws SQLException;

	public Collection findByNameSearch(Connection connContext, String name) throws SQLException;
	
	/**
	 * Runs the same name search capped by maxRows and returns a TruncatedCollection rather than a
	 * Collection.
	 */
	public TruncatedCollection findByNameSearch(Connection connContext, int maxRows, String name) throws SQLException;

}
