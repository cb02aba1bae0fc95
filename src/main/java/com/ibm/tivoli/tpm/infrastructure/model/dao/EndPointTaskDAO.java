/*
 * Declares JDBC operations on EndPointTask records keyed by an int id: an insert that returns an
 * int, update, delete, and lookups by id, exact name, name search or all rows. Each call runs on
 * the caller's Connection and may throw SQLException.
 */
package com.ibm.tivoli.tpm.infrastructure.model.dao;

import com.ibm.tivoli.tpm.infrastructure.model.EndPointTask;

public interface EndPointTaskDAO {
	public int insert(java.sql.Connection conn, EndPointTask value) throws java.sql.SQLException;
	public void update(java.sql.Connection conn, EndPointTask value) throws java.sql.SQLException;
	public void delete(java.sql.Connection conn, int id) throws java.sql.SQLException;

	public EndPointTask findByPrimaryKey(java.sql.Connection conn, int id) throws java.sql.SQLException;
	public EndPointTask findByName(java.sql.Connection conn, String name) throws java.sql.SQLException;
	public java.util.Collection findByNameSearch(java.sql.Connection conn, String nameSearch) throws java.sql.SQLException;
	public java.util.Collection findAll(java.sql.Connection conn) throws java.sql.SQLException;

}
