/*
 * Declares database access for Customer records: insert, update, delete, and lookups by id or by
 * exact name. Listing and name search each come in two forms, one unbounded and one capped by
 * maxResults that returns a TruncatedCollection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface CustomerDAO {

	public int insert(Connection conn, Customer dto) throws SQLException;

	public void update(Connection conn, Customer dto) throws SQLException;

	public void delete(Connection conn, int id) throws SQLException;

	public Customer findByPrimaryKey(Connection conn, int id) throws SQLException;

	public Customer findByName(Connection conn, String name) throws SQLException;

	public Collection findAll(Connection conn) throws SQLException;

	public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException;

	public Collection findByNameSearch(Connection conn, String name) throws SQLException;

	/**
	 * The capped search takes maxResults before the name, while the capped findAll above takes it
	 * last.
	 */
	public TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) throws SQLException;
	
}
