/*
 * Declares persistence for ScriptParameter records with long ids, listed per script id or all
 * together. The id and script id lookups each have a lockForUpdate twin.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ScriptParameter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ScriptParameterDAO 
{
	/**
	 * Returns a long, the type taken by delete and findByPrimaryKey.
	 */
	public long insert( Connection conn, ScriptParameter obj ) throws SQLException;
	public void update( Connection conn, ScriptParameter obj ) throws SQLException;
	public void delete( Connection conn, long id ) throws SQLException;
	public ScriptParameter findByPrimaryKey( Connection conn, long id ) throws SQLException;
	public ScriptParameter findByPrimaryKey( Connection conn, boolean lockForUpdate, long id ) throws SQLException;
	/**
	 * The script id is a long, matching the id type used by ScriptDAO.
	 */
	public Collection findByScriptId( Connection conn, long scriptId ) throws SQLException;
	public Collection findByScriptId( Connection conn, boolean lockForUpdate, long scriptId ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
