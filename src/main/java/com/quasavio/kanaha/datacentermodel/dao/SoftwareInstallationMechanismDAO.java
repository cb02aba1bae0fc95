/*
 * Declares the storage operations for software installation mechanisms: insert, update and delete
 * by int id, bulk delete by module or product, and lookups by id, module, product, or module with
 * a given or null product, each lookup except findAll offered with and without a deep flag. All
 * run on a Connection the caller supplies.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareInstallationMechanism;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_INSTALLATION_MECHANISM table.
 *
 */
public interface SoftwareInstallationMechanismDAO
{

    int insert(Connection con, SoftwareInstallationMechanism installationMechanism)
            throws SQLException;

    void update(Connection con, SoftwareInstallationMechanism m)
            throws SQLException;

    void delete(Connection con, int installationMechanismId) throws SQLException;

    SoftwareInstallationMechanism findByPrimaryKey(Connection con, int installationMechanismId)
            throws SQLException;
    
    SoftwareInstallationMechanism findByPrimaryKey(Connection con, boolean deep, int id)
			throws SQLException;

    Collection findByModuleId(Connection con, int softwareModuleId)
			throws SQLException;
    
    Collection findByModuleId(Connection con, boolean deep, int softwareModuleId)
			throws SQLException;
    
    /**
     * Removes by module id in one call, rather than through the single-id delete.
     */
    void deleteByModuleId(Connection con, int softwareModuleId)
			throws SQLException;
    
    Collection findByProductId(Connection con, Integer productId)
			throws SQLException;
    
    Collection findByProductId(Connection con, boolean deep, Integer productId)
			throws SQLException;
    
    void deleteByProductId(Connection con, Integer productId)
			throws SQLException;
    
    /**
     * productId is an Integer while softwareModuleId is an int; findByModuleIdAndNullProductId is
     * the separate lookup for a null product.
     */
    SoftwareInstallationMechanism findByModuleIdAndProductId(Connection con, int softwareModuleId, Integer productId)
			throws SQLException;
    
    /**
     * Same lookup with deep placed before the ids, as in the other deep overloads here.
     */
    SoftwareInstallationMechanism findByModuleIdAndProductId(Connection con, boolean deep, int softwareModuleId, Integer productId)
			throws SQLException;
    
    SoftwareInstallationMechanism findByModuleIdAndNullProductId(Connection con, int softwareModuleId)
			throws SQLException;

    SoftwareInstallationMechanism findByModuleIdAndNullProductId(Connection con, boolean deep, int softwareModuleId)
            throws SQLException;

    Collection findAll(Connection con) throws SQLException;

}
