/*
 * Declares the database contract for AccessDomainMembership records, which link a domain id to an
 * object id. Besides insert, update, delete and id lookup, it offers finders by object, by domain,
 * and by the domain and object pair. Three of these finders also have overloads that take a
 * boolean flag. Every call runs on a Connection the caller supplies and can throw SQLException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomainMembership;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface AccessDomainMembershipDAO {
	
	
	public int insert(Connection conn, AccessDomainMembership bean) throws SQLException;

	public void update(Connection conn, AccessDomainMembership bean) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;
	
	public AccessDomainMembership findByPrimaryKey(Connection conn, int id) throws SQLException;
    
    public Collection findAll(Connection conn) throws SQLException;
    
    public Collection findByObjectId(Connection conn, int objectId) throws SQLException;
    
    /**
     * The boolean parameter is named for owned domains. How it narrows the result is up to the
     * implementing class, because the interface does not fix it.
     */
    public Collection findByObjectId(Connection conn, boolean getOwnedDomains, int objectId) throws SQLException;
    
    public Collection findByDomainId(Connection conn, int domainId) throws SQLException;
    
    /**
     * This overload of findByDomainId takes a boolean named for members in place of owned domains.
     */
    public Collection findByDomainId(Connection conn, boolean getMembers, int domainId) throws SQLException;
    
    public AccessDomainMembership findByDomainAndObjectId(Connection conn, int domainId, int objectId) throws SQLException;
    
    /**
     * The flag version of the pair lookup still returns one membership, not a Collection.
     */
    public AccessDomainMembership findByDomainAndObjectId(Connection conn, boolean isOwnedByDomain, int domainId, int objectId) throws SQLException;
    
    /**
     * The select, where and order-by clauses come in as separate strings, so callers build the
     * query text themselves instead of using a fixed finder.
     */
    public Collection findUsingSQL(Connection conn, String selectClause, String whereClause, String orderByClause) throws SQLException;

}
