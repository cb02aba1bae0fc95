/*
 * Declares persistence and a wide set of queries for Server records. Lookups go by id, name,
 * cluster, application, pool, blade admin server, physical container, agent type with unique id,
 * discovery state, name search and software resource capability. Several queries come in pairs
 * whose second form adds an int maxRecords right after the Connection and returns a
 * TruncatedCollection instead of a Collection. findUsingSQL lets the caller supply the from,
 * additional where and order clauses as strings.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ServerDAO 
{
	public int insert( Connection conn, Server obj ) throws SQLException;
	public void update( Connection conn, Server obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public Server findByPrimaryKey( Connection conn, int id ) throws SQLException;
	public Server findByPrimaryKey( Connection conn, boolean lockForUpdate, int id ) throws SQLException;
	public Server findByName( Connection conn, String name ) throws SQLException;
	/**
	 * The cluster, pool, blade admin server and physical container ids are Integer, so null may be
	 * passed; the application id is a primitive int.
	 */
	public Collection findByClusterId( Connection conn, Integer clusterId ) throws SQLException;
	public Collection findByApplicationId( Connection conn, int applicationId ) throws SQLException;
	public Collection findByPoolId( Connection conn, Integer poolId ) throws SQLException;
	public Collection findByBladeAdminServerId( Connection conn, Integer bladeAdminServerId ) throws SQLException;
	public Collection findSpareByPoolId( Connection conn, Integer poolId ) throws SQLException;
	public Collection findDedicatedByClusterId( Connection conn, Integer clusterId ) throws SQLException;
	public Collection findNonOwner( Connection conn) throws SQLException;
	public Collection findDeadByClusterId( Connection conn, Integer clusterId ) throws SQLException;
	public Collection findOverflowByClusterId( Connection conn, Integer clusterId ) throws SQLException;
	/**
	 * The boolean is the filter value, not a lock flag; the only lockForUpdate overload in this
	 * interface is findByPrimaryKey.
	 */
	public Collection findByIgnoredByResourceBroker( Connection conn, boolean ignoredByResourceBroker ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	/**
	 * The overloads are told apart by the extra int, so findAll(conn, n) picks the
	 * TruncatedCollection form; every truncated variant here keeps maxRecords directly after the
	 * Connection.
	 */
	public TruncatedCollection findAll(Connection conn, int maxRecords ) throws SQLException;
	public Collection findByPhysicalContainerId( Connection conn, Integer physicalContainerId ) throws SQLException;
	public Collection findAllDiscovered(Connection conn ) throws SQLException;
	public Collection findByDiscoveredAndName( Connection conn, String searchName ) throws SQLException;
	/**
	 * Matches on two values at once and returns a single Server rather than a Collection.
	 */
	public Server findByAgentTypeUniqueId( Connection conn, int agentType, String uniqueId ) throws SQLException;
	public Collection findByNameSearch( Connection conn, String searchName ) throws SQLException;
	public TruncatedCollection findByNameSearch( Connection conn, int maxRecords, String searchName ) throws SQLException;
	public Collection findForBackup( Connection conn) throws SQLException;
	public Collection findBySoftwareResourceCapability( Connection conn, int capabilityId, String capabilityValue ) throws SQLException;
	public TruncatedCollection findBySoftwareResourceCapability( Connection conn, int maxRecords, int capabilityId, String capabilityValue ) throws SQLException;
	public Collection findByNameAndSoftwareResourceCapability( Connection conn, String searchName, int capabilityId, String capabilityValue ) throws SQLException;
	public TruncatedCollection findByNameAndSoftwareResourceCapability( Connection conn, int maxRecords, String searchName, int capabilityId, String capabilityValue ) throws SQLException;
	/**
	 * Takes the from, additional where and order clauses as separate Strings; the overload below
	 * takes the same three after maxRecords.
	 */
	public Collection findUsingSQL( Connection conn, String fromClause, String additionalWhereClause, String orderClause ) throws SQLException;
	public TruncatedCollection findUsingSQL( Connection conn, int maxRecords, String fromClause, String additionalWhereClause, String orderClause ) throws SQLException;
	
}
