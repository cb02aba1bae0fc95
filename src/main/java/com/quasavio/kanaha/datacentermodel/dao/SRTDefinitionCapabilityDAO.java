/*
 * Declares storage for links between a capability and an SRT definition. Insert returns nothing,
 * and rows are addressed by the two ints given to delete and findByPrimaryKey.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SRTDefinitionCapability;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SRTDefinitionCapabilityDAO 
{
	public void insert( Connection conn, SRTDefinitionCapability obj ) throws SQLException;
	public void delete( Connection conn, int capabilityId, int srtDefinitionId ) throws SQLException;
	public SRTDefinitionCapability findByPrimaryKey( Connection conn, int capabilityId, int srtDefinitionId ) throws SQLException;
	public Collection findBySrtDefinitionId( Connection conn, int srtDefinitionId ) throws SQLException;
	/**
	 * Looks up by capability id alone yet returns one object, not a Collection like
	 * findBySrtDefinitionId.
	 */
	public SRTDefinitionCapability findByCapabilityId( Connection conn, int capabilityId ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
