/*
 * Declares the database contract for DomainRoleAssignment records, which connect a domain role id
 * with a user id. Records can be fetched by id, by the role and user pair, or as collections per
 * user or per domain role. Each call takes a caller-supplied Connection and throws SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.DomainRoleAssignment;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface DomainRoleAssignmentDAO {
	
	
	public int insert(Connection conn, DomainRoleAssignment bean) throws SQLException;

	public void update(Connection conn, DomainRoleAssignment bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public DomainRoleAssignment findByPrimaryKey(Connection conn, int id) throws SQLException;
    
	/**
	 * The role and user pair returns one assignment, while the single-key finders below return
	 * Collections.
	 */
	public DomainRoleAssignment findByRoleAndUser(Connection conn, int idRole, int idUser) throws SQLException;
	
    public Collection findByUser(Connection conn, int idUser) throws SQLException;
    
    /**
     * The parameter is a domain role id, not an access domain id.
     */
    public Collection findByDomainRole(Connection conn, int idDomainRole) throws SQLException;
    
    public Collection findAll(Connection conn) throws SQLException;

}
