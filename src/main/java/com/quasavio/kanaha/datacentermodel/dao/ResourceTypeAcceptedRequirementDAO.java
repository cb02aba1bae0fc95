/*
 * Declares storage for pairings of a resource type with a requirement. Rows are keyed by two ints
 * rather than a single id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ResourceTypeAcceptedRequirement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ResourceTypeAcceptedRequirementDAO 
{
	/**
	 * Returns nothing, unlike the int-returning inserts of the single-id interfaces.
	 */
	public void insert( Connection conn, ResourceTypeAcceptedRequirement obj ) throws SQLException;
	/**
	 * Both keys are plain ints, so swapping resourceTypeId and requirementId still compiles;
	 * findByPrimaryKey uses the same order.
	 */
	public void delete( Connection conn, int resourceTypeId, int requirementId ) throws SQLException;
	public ResourceTypeAcceptedRequirement findByPrimaryKey( Connection conn, int resourceTypeId, int requirementId ) throws SQLException;
	public Collection findByResourceType( Connection conn, int resourceType ) throws SQLException;
	public Collection findByRequirementName( Connection conn, int requirementName ) throws SQLException;
	
}
