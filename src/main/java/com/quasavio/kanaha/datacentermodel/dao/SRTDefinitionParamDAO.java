/*
 * Declares persistence for SRTDefinitionParam records looked up by an SRT definition id. Each
 * finder comes in a plain form and in a form that adds a leading lockForUpdate boolean. Besides
 * the general listing by definition id, separate findParams and findXprs queries each return a
 * Collection for the same srtDefinitionId.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SRTDefinitionParam;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SRTDefinitionParamDAO 
{
	public int insert( Connection conn, SRTDefinitionParam obj ) throws SQLException;
	public void update( Connection conn, SRTDefinitionParam obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public SRTDefinitionParam findByPrimaryKey( Connection conn, int id ) throws SQLException;
	public SRTDefinitionParam findByPrimaryKey( Connection conn, boolean lockForUpdate, int id ) throws SQLException;
	public Collection findBySrtDefinitionId( Connection conn, int srtDefinitionId ) throws SQLException;
	public Collection findBySrtDefinitionId( Connection conn, boolean lockForUpdate, int srtDefinitionId ) throws SQLException;
	/**
	 * Returns one object for a definition id and a name, while findBySrtDefinitionId returns a
	 * Collection.
	 */
	public SRTDefinitionParam findBySrtDefinitionIdAndName( Connection conn, int srtDefinitionId, String name ) throws SQLException;
	public SRTDefinitionParam findBySrtDefinitionIdAndName( Connection conn, boolean lockForUpdate, int srtDefinitionId, String name ) throws SQLException;
	public Collection findParams( Connection conn, int srtDefinitionId ) throws SQLException;
	public Collection findParams( Connection conn, boolean lockForUpdate, int srtDefinitionId ) throws SQLException;
	/**
	 * Takes the same parameters as findParams; the two differ only in name at this interface.
	 */
	public Collection findXprs( Connection conn, int srtDefinitionId ) throws SQLException;
	public Collection findXprs( Connection conn, boolean lockForUpdate, int srtDefinitionId ) throws SQLException;
	
}
