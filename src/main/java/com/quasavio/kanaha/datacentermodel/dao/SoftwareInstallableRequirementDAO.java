/*
 * Declares insert, delete and lookups for rows that link a software installable to a software
 * requirement, keyed by the pair of their int ids, each on a caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareInstallableRequirement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SOFTWARE_INSTALLABLE_REQUIREMENTS table.
 *
 */
public interface SoftwareInstallableRequirementDAO
{
    /**
     * Returns void rather than an id; delete and findByPrimaryKey identify the row by the
     * installable and requirement ids.
     */
    void insert(Connection con, SoftwareInstallableRequirement i)
		    throws SQLException;
  
    void delete(Connection con, int softwareInstallableId, int softwareRequirementId)
    throws SQLException;

    SoftwareInstallableRequirement findByPrimaryKey(Connection con, 
            int installableId, int softwareRequirementId)
            throws SQLException;
    
    Collection findBySoftwareInstallableId(Connection con,
			int installableId)
			throws SQLException;
    
    SoftwareInstallableRequirement findByRequirementId(Connection con,
			int requirementId)
			throws SQLException;
    
    Collection findAll(Connection con) throws SQLException;

	Collection findByRequirementTypeId(Connection con, int requirementTypeId)
		throws SQLException;
  
}
