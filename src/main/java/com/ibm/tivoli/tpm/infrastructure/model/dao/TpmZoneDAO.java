/*
 * Declares JDBC operations on TpmZone records keyed by an int id, with the same insert, update,
 * delete and finder shape as the region DAO, plus a lookup of zones by region id.
 */
package com.ibm.tivoli.tpm.infrastructure.model.dao;

import com.ibm.tivoli.tpm.infrastructure.model.TpmZone;

public interface TpmZoneDAO {
	public int insert(java.sql.Connection conn, TpmZone value) throws java.sql.SQLException;
	public void update(java.sql.Connection conn, TpmZone value) throws java.sql.SQLException;
	public void delete(java.sql.Connection conn, int id) throws java.sql.SQLException;

	public TpmZone findByPrimaryKey(java.sql.Connection conn, int id) throws java.sql.SQLException;
	public TpmZone findByPrimaryKey(java.sql.Connection conn, boolean forUpdate, int id) throws java.sql.SQLException;
	public java.util.Collection findAll(java.sql.Connection conn) throws java.sql.SQLException;
	public TpmZone findByName(java.sql.Connection conn, String name) throws java.sql.SQLException;
	/**
	 * Returns a raw Collection, so callers must cast its elements.
	 */
	public java.util.Collection findByRegion(java.sql.Connection conn, int regionId) throws java.sql.SQLException;

}
