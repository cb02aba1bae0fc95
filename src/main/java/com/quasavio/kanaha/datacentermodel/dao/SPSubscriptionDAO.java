/*
 * Declares persistence for SPSubscription records. Every lookup other than the primary key lookup
 * takes one String and returns a raw Collection, so callers must cast the elements themselves.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SPSubscription;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SPSubscriptionDAO 
{
	public int insert( Connection conn, SPSubscription obj ) throws SQLException;
	public void update( Connection conn, SPSubscription obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public SPSubscription findByPrimaryKey( Connection conn, int id ) throws SQLException;
	/**
	 * Returns a Collection, whereas the findByName of SPServiceDAO returns a single object.
	 */
	public Collection findByName( Connection conn, String name ) throws SQLException;
	public Collection findBySubscriber( Connection conn, String subscriber ) throws SQLException;
	public Collection findByOwner( Connection conn, String owner ) throws SQLException;
	public Collection findByStatus( Connection conn, String status ) throws SQLException;
	public Collection findByContractKey( Connection conn, String contractKey ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
