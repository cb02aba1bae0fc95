/*
 * Declares the database contract for User records: insert, update, delete, lookup by id or name,
 * and collections of all users, users by domain and role, or users by default access domain. Each
 * call takes a caller-supplied Connection and throws SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.User;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface UserDAO {
	
	public int insert(Connection conn, User bean) throws SQLException;

	public void update(Connection conn, User bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public User findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	public User findByName(Connection conn, String name) throws SQLException;
	
    public Collection findAll(Connection conn) throws SQLException;
	
    /**
     * Both an access domain id and an instance access role id are required, and the matching users
     * come back as a raw Collection.
     */
    public Collection findByDomainAndRole(Connection conn, int accessDomainId, int instanceAccessRoleId) throws SQLException;
		
	/**
	 * This finder filters on the user's default access domain id instead of role assignments.
	 */
	public Collection findByDefaultAccessDomainId(Connection conn, int accessDomainId) throws SQLException;	

}
