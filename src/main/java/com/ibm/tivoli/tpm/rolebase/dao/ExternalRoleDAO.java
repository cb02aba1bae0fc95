/*
 * Declares the persistence operations for ExternalRole objects over a caller-supplied JDBC
 * Connection, covering insert, update, delete by id or name, and lookups by id, name, primary key
 * or all rows. Every method lets SQLException reach the caller.
 */
package com.ibm.tivoli.tpm.rolebase.dao;

import com.ibm.tivoli.tpm.rolebase.ExternalRole;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ExternalRoleDAO {
	public int insert(Connection context, ExternalRole role) throws SQLException;
	public void update(Connection context, ExternalRole role) throws SQLException;
	public void delete(Connection context, int id) throws SQLException;
	public ExternalRole findById(Connection context, int id) throws SQLException;
	/**
	 * Adds a forUpdate flag to the id lookup; the overload above takes only the id.
	 */
	public ExternalRole findById(Connection context, boolean forUpdate, int id) throws SQLException;
	public Collection findByName(Connection context, String roleName) throws SQLException;
	public void deleteByName(Connection context, String roleName) throws SQLException;
	public ExternalRole findByPrimaryKey(Connection context, int primaryKey) throws SQLException;
	public Collection findAll(Connection context) throws SQLException;

}
