/*
 * Declares JDBC operations for AdminDomainMembership records on a caller-supplied Connection. It
 * covers insert, update and delete, plus finders by key, by resource, by domain and by the
 * domain-resource pair. Each of the resource, domain and pair finders has a second overload that
 * takes a cascade flag ahead of its ids.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.AdminDomainMembership;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface AdminDomainMembershipDAO {

	int insert(final Connection conn, final AdminDomainMembership membership) throws SQLException;

	void update(final Connection conn, final AdminDomainMembership adminDomainMembership) throws SQLException;

	void delete(final Connection conn, final int resourceId) throws SQLException;

	AdminDomainMembership findByPrimaryKey(final Connection conn, final int id) throws SQLException;

	Collection findAll(final Connection conn) throws SQLException;

	Collection findByResourceId(final Connection conn, final int resourceId) throws SQLException;

	/**
	 * The boolean cascade comes before the id, so the two findByResourceId overloads differ by
	 * arity and by argument order.
	 */
	Collection findByResourceId(final Connection conn, final boolean cascade, final int resourceId) throws SQLException;

	Collection findByDomainId(final Connection conn, final int domainId) throws SQLException;

	Collection findByDomainId(final Connection conn, final boolean cascade, final int domainId) throws SQLException;

	AdminDomainMembership findByDomainAndResourceId(final Connection conn, final int domainId, final int resourceId) throws SQLException;
	
	AdminDomainMembership findByDomainAndResourceId(final Connection conn, final boolean cascade, final int domainId, final int resourceId) throws SQLException;
}
