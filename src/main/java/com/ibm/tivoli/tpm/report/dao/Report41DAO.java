/*
 * Declares the persistence contract for Report41 records: insert returning an int, update, delete
 * by int id, and finders by id, name, category, subcategory and user name. Each call works on a
 * caller-supplied Connection, and multi-row finders return a raw Collection whose element type the
 * signature does not fix.
 */
package com.ibm.tivoli.tpm.report.dao;

import com.ibm.tivoli.tpm.report.Report41;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface Report41DAO {
	int insert(Connection conn, Report41 value) throws SQLException;

	void update(Connection conn, Report41 value) throws SQLException;

	void delete(Connection conn, int id) throws SQLException;

	Collection findAll(Connection conn) throws SQLException;

	Report41 findById(Connection conn, int id) throws SQLException;

	Report41 findById(Connection conn, boolean forUpdate, int id) throws SQLException;

	Report41 findByName(Connection conn, String name) throws SQLException;

	Collection findByCategory(Connection conn, String category) throws SQLException;

	Collection findByCategoryAndUserName(Connection conn, String category, String user_name) throws SQLException;

	Collection findBySubcategory(Connection conn, String subcategory) throws SQLException;

	Collection findByUserName(Connection conn, String userName) throws SQLException;

	/**
	 * Five String arguments share one type, so the compiler cannot catch swapped positions; pass
	 * them in the declared order.
	 */
	Collection findByAnyField(Connection conn, String value, String accessLevel, String userName, String category, String subcategory) throws SQLException;

	Report41 findByPrimaryKey(Connection conn, int id) throws SQLException;
}
