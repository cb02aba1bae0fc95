/*
 * Declares the persistence contract for Query records; every operation runs on a Connection
 * supplied by the caller and may throw SQLException. Single-row finders return one Query,
 * multi-row finders a raw Collection.
 */
package com.ibm.tivoli.tpm.report.dao;

import com.ibm.tivoli.tpm.report.Query;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface QueryDAO {
	int insert(Connection conn, Query value) throws SQLException;

	void update(Connection conn, Query value) throws SQLException;

	void delete(Connection conn, int id) throws SQLException;

	Collection findAll(Connection conn) throws SQLException;

	Query findByName(Connection conn, String name) throws SQLException;

	Collection findByNameSearch(Connection conn, String name) throws SQLException;

	Query findById(Connection conn, int id) throws SQLException;

	/**
	 * Variant of findById taking a forUpdate flag; in the implementation under the oracle package
	 * the two-argument form above passes false.
	 */
	Query findById(Connection conn, boolean forUpdate, int id) throws SQLException;

	Collection findByPrimaryIdField(Connection conn, String primaryIdField) throws SQLException;

	Query findByPrimaryKey(Connection conn, int id) throws SQLException;
}
