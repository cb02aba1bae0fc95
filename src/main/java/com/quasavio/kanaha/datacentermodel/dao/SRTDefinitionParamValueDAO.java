/*
 * Declares persistence for SRTDefinitionParamValue records, looked up by id or by an SRT
 * definition param id. Each finder has a lockForUpdate twin.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SRTDefinitionParamValue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SRTDefinitionParamValueDAO 
{
	public int insert( Connection conn, SRTDefinitionParamValue obj ) throws SQLException;
	public void update( Connection conn, SRTDefinitionParamValue obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public SRTDefinitionParamValue findByPrimaryKey( Connection conn, int id ) throws SQLException;
	public SRTDefinitionParamValue findByPrimaryKey( Connection conn, boolean lockForUpdate, int id ) throws SQLException;
	/**
	 * The param id is an Integer, so null may be passed; the primary key lookups take a primitive
	 * int.
	 */
	public Collection findBySrtDefinitionParamId( Connection conn, Integer srtDefinitionParamId ) throws SQLException;
	public Collection findBySrtDefinitionParamId( Connection conn, boolean lockForUpdate, Integer srtDefinitionParamId ) throws SQLException;
	
}
