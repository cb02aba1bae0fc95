/*
 * Declares the JDBC operations for AdminDomain records: create, change, remove and look up. Each
 * runs on a Connection that the caller passes in, so opening, committing and closing it stay with
 * the caller. Single-result finders return one AdminDomain. Multi-result finders return a raw
 * Collection whose elements callers must cast. Two of the searches also have a maxRows overload
 * that returns a TruncatedCollection instead.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.AdminDomain;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface AdminDomainDAO {

	int insert(final Connection conn, final AdminDomain adminDomain) throws SQLException;

	void update(final Connection conn, final AdminDomain adminDomain) throws SQLException;

	void delete(final Connection conn, final int id) throws SQLException;

	AdminDomain findById(final Connection conn, final int id) throws SQLException;

	/**
	 * Takes a boxed Integer rather than an int, so callers may pass null as the id.
	 */
	Collection findByManagedSystemId(final Connection conn, final Integer id) throws SQLException;

	AdminDomain findByName(final Connection conn, final String name) throws SQLException;

	Collection findByDisplayName(final Connection conn, final String displayName) throws SQLException;

	Collection findByParentResourceId(final Connection conn, final Integer parentResourceId) throws SQLException;

	Collection findAll(final Connection conn) throws SQLException;

	Collection findByModuleId(final Connection conn, final Integer id) throws SQLException;

	Collection findByNullParent(final Connection conn) throws SQLException;

	/**
	 * Overloads findByNullParent with a maxRows argument and returns a TruncatedCollection rather
	 * than a plain Collection.
	 */
	TruncatedCollection findByNullParent(final Connection conn, final int maxRows) throws SQLException;

	Collection findByNameSearch(final Connection conn, final String value) throws SQLException;

	TruncatedCollection findByNameSearch(final Connection conn, final int maxRows, final String value) throws SQLException;

	Collection findByMemberResourceId(final Connection conn, final int resourceId) throws SQLException;

    Collection findAllInRootByManagedSystemId(Connection conn, final Integer managedSystemId)throws SQLException;

	/**
	 * Has the same parameter and return types as findById above; both take an int and yield one
	 * AdminDomain.
	 */
	AdminDomain findByPrimaryKey(Connection conn, int id) throws SQLException;
}
