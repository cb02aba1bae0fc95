/*
 * Declares JDBC operations on TpmDepot records keyed by an int id: insert, update, delete,
 * single-object finders and Collection finders by region, repository, type or name search.
 * Single-result finders return a TpmDepot, and the others return a raw Collection whose element
 * type the signature leaves open. Every call runs on the caller's Connection.
 */
package com.ibm.tivoli.tpm.infrastructure.model.dao;

import com.ibm.tivoli.tpm.infrastructure.model.TpmDepot;

public interface TpmDepotDAO {
	public int insert(java.sql.Connection conn, TpmDepot value) throws java.sql.SQLException;
	public void update(java.sql.Connection conn, TpmDepot value) throws java.sql.SQLException;
	public void delete(java.sql.Connection conn, int id) throws java.sql.SQLException;

	public TpmDepot findByPrimaryKey(java.sql.Connection conn, int id) throws java.sql.SQLException;
	/**
	 * Adds a forUpdate flag to the id lookup; in the shown Oracle DAO the same kind of flag is
	 * handed to SqlSelectStatementTemplate.selectOne.
	 */
	public TpmDepot findByPrimaryKey(java.sql.Connection conn, boolean forUpdate, int id) throws java.sql.SQLException;
	public TpmDepot findByName(java.sql.Connection conn, String name) throws java.sql.SQLException;
	public java.util.Collection findAll(java.sql.Connection conn) throws java.sql.SQLException;
	public java.util.Collection findByRegion(java.sql.Connection conn, int regionId) throws java.sql.SQLException;
	/**
	 * Takes a boxed Integer, unlike the other id finders, so a null argument compiles.
	 */
	public TpmDepot findByDepotId(java.sql.Connection conn, java.lang.Integer depotId) throws java.sql.SQLException;
	public TpmDepot findByServerId(java.sql.Connection conn, int serverId) throws java.sql.SQLException;
	public java.util.Collection findByFileRepositoryId(java.sql.Connection conn, int fileRepositoryId) throws java.sql.SQLException;
	public java.util.Collection findByNameSearch(java.sql.Connection conn, String nameSearch) throws java.sql.SQLException;
	public java.util.Collection findByDepotType(java.sql.Connection conn, int type) throws java.sql.SQLException;

}
