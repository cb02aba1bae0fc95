/*
 * Declares storage for links between a requirement and an SRT definition, listed by either side or
 * all at once.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SRTDefinitionRequirement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SRTDefinitionRequirementDAO 
{
	public void insert( Connection conn, SRTDefinitionRequirement obj ) throws SQLException;
	/**
	 * The key order is requirementId then srtDefinitionId; both are ints, so a swapped call still
	 * compiles.
	 */
	public void delete( Connection conn, int requirementId, int srtDefinitionId ) throws SQLException;
	public SRTDefinitionRequirement findByPrimaryKey( Connection conn, int requirementId, int srtDefinitionId ) throws SQLException;
	public Collection findBySrtDefinitionId( Connection conn, int srtDefinitionId ) throws SQLException;
	public Collection findByRequirementId( Connection conn, int requirementId ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
