/*
 * Declares persistence for SPOrder records, with lookups by id, by status string and by
 * subscription.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SPOrder;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SPOrderDAO 
{
	public int insert( Connection conn, SPOrder obj ) throws SQLException;
	public void update( Connection conn, SPOrder obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public SPOrder findByPrimaryKey( Connection conn, int id ) throws SQLException;
	public Collection findByStatus( Connection conn, String status ) throws SQLException;
	/**
	 * Takes an Integer rather than an int, so the subscription id may be passed as null; every
	 * other key in this interface is a primitive int.
	 */
	public Collection findBySubscription( Connection conn, Integer subscriptionId ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
