/*
 * Declares the database contract for DomainRole records, which join an access domain id with an
 * instance access role id. Beyond the basic insert, update, delete and lookups, it finds roles by
 * user, by domain, by role, or by the domain and role pair. All calls take a caller-supplied
 * Connection and throw SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.DomainRole;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface DomainRoleDAO {
	
	public int insert(Connection conn, DomainRole bean) throws SQLException;

	public void update(Connection conn, DomainRole bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public DomainRole findByPrimaryKey(Connection conn, int id) throws SQLException;
	
	public Collection findAll(Connection conn) throws SQLException;
	
	public Collection findByUserId(Connection conn, int userId) throws SQLException;
	
	/**
	 * Both ids given together pick out one DomainRole, while each id alone returns a Collection.
	 */
	public DomainRole findByDomainAndRoleId(Connection conn, int accessDomainId, int instanceAccessRoleId) throws SQLException;
	
	public Collection findByInstanceAccessRoleId(Connection conn, int instanceAccessRoleId) throws SQLException;
	
    public Collection findByDomainId(Connection conn, int accessDomainId) throws SQLException;

}
