/*
 * Declares JDBC operations on TpmRegion records keyed by an int id, covering insert, update,
 * delete and finders by id, name, region type or all rows, each run on the caller's Connection.
 */
package com.ibm.tivoli.tpm.infrastructure.model.dao;

import com.ibm.tivoli.tpm.infrastructure.model.TpmRegion;

public interface TpmRegionDAO {
	public int insert(java.sql.Connection conn, TpmRegion value) throws java.sql.SQLException;
	public void update(java.sql.Connection conn, TpmRegion value) throws java.sql.SQLException;
	public void delete(java.sql.Connection conn, int id) throws java.sql.SQLException;

	public TpmRegion findByPrimaryKey(java.sql.Connection conn, int id) throws java.sql.SQLException;
	/**
	 * Same id lookup with a forUpdate flag, matching the overloads in the depot and zone DAOs.
	 */
	public TpmRegion findByPrimaryKey(java.sql.Connection conn, boolean forUpdate, int id) throws java.sql.SQLException;
	public TpmRegion findByName(java.sql.Connection conn, String name) throws java.sql.SQLException;
	public java.util.Collection findAll(java.sql.Connection conn) throws java.sql.SQLException;
	public java.util.Collection findByRegionType(java.sql.Connection conn, int regionType) throws java.sql.SQLException;

}
