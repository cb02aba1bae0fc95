/*
 * Declares insert, delete and lookups for ResourceTypeExtension records. This interface offers no
 * update, so an extension can only be added or removed through it.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ResourceTypeExtension;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ResourceTypeExtensionDAO 
{
	public int insert( Connection conn, ResourceTypeExtension obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public ResourceTypeExtension findByPrimaryKey( Connection conn, int id ) throws SQLException;
	/**
	 * The name lookup returns a single object rather than a Collection.
	 */
	public ResourceTypeExtension findByName( Connection conn, String name ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	
}
