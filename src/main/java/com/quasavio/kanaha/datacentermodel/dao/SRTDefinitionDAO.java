/*
 * Declares persistence and queries for SRTDefinition records, with many lookups keyed on a parent
 * SRT definition id. Callers can list entries with no parent, list entries under a parent
 * (optionally filtered by an int type), or pick one by parent and name. Every finder except
 * findAll has a twin that takes a leading lockForUpdate boolean. Parent ids are Integer, so null
 * can be passed to those lookups.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SRTDefinition;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SRTDefinitionDAO 
{
	public int insert( Connection conn, SRTDefinition obj ) throws SQLException;
	public void update( Connection conn, SRTDefinition obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public SRTDefinition findByPrimaryKey( Connection conn, int id ) throws SQLException;
	public SRTDefinition findByPrimaryKey( Connection conn, boolean lockForUpdate, int id ) throws SQLException;
	public Collection findBySoftwareResourceTypeId( Connection conn, int softwareResourceTypeId ) throws SQLException;
	public Collection findBySoftwareResourceTypeId( Connection conn, boolean lockForUpdate, int softwareResourceTypeId ) throws SQLException;
	/**
	 * The device model id is an Integer, unlike the primitive software resource type id above, so
	 * null can be passed.
	 */
	public Collection findByResourceDeviceModelId( Connection conn, Integer resourceDeviceModelId ) throws SQLException;
	public Collection findByResourceDeviceModelId( Connection conn, boolean lockForUpdate, Integer resourceDeviceModelId ) throws SQLException;
	public Collection findByParentSRTDefinitionId( Connection conn, Integer parentSRTDefinitionId ) throws SQLException;
	public Collection findByParentSRTDefinitionId( Connection conn, boolean lockForUpdate, Integer parentSRTDefinitionId ) throws SQLException;
	public Collection findByParentSRTDefinitionAndType( Connection conn, Integer parentSRTDefinitionId, int type ) throws SQLException;
	public Collection findByParentSRTDefinitionAndType( Connection conn, boolean lockForUpdate, Integer parentSRTDefinitionId, int type ) throws SQLException;
	/**
	 * Returns a single SRTDefinition for a parent and a name, while
	 * findByParentSRTDefinitionAndType returns a Collection.
	 */
	public SRTDefinition findByParentSRTDefinitionAndName( Connection conn, Integer parentSRTDefinitionId, String name ) throws SQLException;
	public SRTDefinition findByParentSRTDefinitionAndName( Connection conn, boolean lockForUpdate, Integer parentSRTDefinitionId, String name ) throws SQLException;
	/**
	 * Returns one object, whereas findByName below returns a Collection.
	 */
	public SRTDefinition findByNameNoParent( Connection conn, String name ) throws SQLException;
	public SRTDefinition findByNameNoParent( Connection conn, boolean lockForUpdate, String name ) throws SQLException;
	public Collection findByName( Connection conn, String name ) throws SQLException;
	public Collection findByName( Connection conn, boolean lockForUpdate, String name ) throws SQLException;
	public Collection findWithNoParent( Connection conn) throws SQLException;
	public Collection findWithNoParent( Connection conn, boolean lockForUpdate) throws SQLException;
	/**
	 * The only finder here without a lockForUpdate overload.
	 */
	public Collection findAll(Connection conn ) throws SQLException;
	
}
