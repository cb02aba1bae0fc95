/*
 * Declares the persistence operations for ResourceReservation records; each call takes the
 * caller's JDBC Connection and reports database errors as SQLException. Records are found by id,
 * by object id or by reserver id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ResourceReservation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ResourceReservationDAO 
{
	public int insert( Connection conn, ResourceReservation obj ) throws SQLException;
	public void update( Connection conn, ResourceReservation obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public ResourceReservation findByPrimaryKey( Connection conn, int id ) throws SQLException;
	/**
	 * Overload of findByPrimaryKey that puts a boolean lockForUpdate flag before the id; the
	 * two-argument form above has no flag.
	 */
	public ResourceReservation findByPrimaryKey( Connection conn, boolean lockForUpdate, int id ) throws SQLException;
	public Collection findByObjectId( Connection conn, int objectId ) throws SQLException;
	public Collection findByReserverId( Connection conn, int reserverId ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
