/*
 * Declares insert, update, delete and lookups for software component associations, keyed by an int
 * id and searchable by product id, managed system id, or both together, each on a caller-supplied
 * Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_COMPONENT_ASSOC table.
 *
 */
public interface SoftwareAssociationDAO
{
	int insert(Connection con, SoftwareAssociation association)
			throws SQLException;

	void update(Connection con, SoftwareAssociation m) throws SQLException;

	void delete(Connection con, int softwareAssociation) throws SQLException;

	SoftwareAssociation findByPrimaryKey(Connection con,
                                         int softwareAssociationId)
			throws SQLException;
    
    /**
     * The product and managed system pair yields one association, while each id alone yields a
     * Collection.
     */
    SoftwareAssociation findByProductAndManagedSystemId(Connection con,
            int productId, int managedSystemId) throws SQLException;

	Collection findByProductId(Connection con, int productId)
			throws SQLException;

	Collection findByManagedSystemId(Connection con, int managedSystemId)
			throws SQLException;

}
