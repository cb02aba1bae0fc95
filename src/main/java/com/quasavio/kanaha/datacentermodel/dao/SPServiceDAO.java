/*
 * Declares persistence for SPService records, found by id, by name or by a DCM object id. The name
 * and DCM object lookups each return a single service rather than a Collection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SPService;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SPServiceDAO 
{
	public int insert( Connection conn, SPService obj ) throws SQLException;
	public void update( Connection conn, SPService obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public SPService findByPrimaryKey( Connection conn, int id ) throws SQLException;
	/**
	 * Adds a leading lockForUpdate flag ahead of the id.
	 */
	public SPService findByPrimaryKey( Connection conn, boolean lockForUpdate, int id ) throws SQLException;
	public SPService findByName( Connection conn, String name ) throws SQLException;
	public SPService findByDCMObject( Connection conn, int DCMObject ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
