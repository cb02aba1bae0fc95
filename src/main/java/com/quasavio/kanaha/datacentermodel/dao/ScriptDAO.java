/*
 * Declares persistence for Script records, whose ids are long rather than int. The id and name
 * lookups each have a lockForUpdate twin.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Script;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ScriptDAO 
{
	/**
	 * Returns a long, the same type that delete and findByPrimaryKey take.
	 */
	public long insert( Connection conn, Script obj ) throws SQLException;
	public void update( Connection conn, Script obj ) throws SQLException;
	public void delete( Connection conn, long id ) throws SQLException;
	public Script findByPrimaryKey( Connection conn, long id ) throws SQLException;
	public Script findByPrimaryKey( Connection conn, boolean lockForUpdate, long id ) throws SQLException;
	/**
	 * The name lookup returns a single Script, not a Collection.
	 */
	public Script findByName( Connection conn, String name ) throws SQLException;
	public Script findByName( Connection conn, boolean lockForUpdate, String name ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
