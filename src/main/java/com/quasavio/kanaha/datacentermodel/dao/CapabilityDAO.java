/*
 * Declares JDBC operations for Capability records on a caller-supplied Connection. It covers
 * insert, update, delete, lookup by key, and list queries by name id, by requirement type id, or
 * for all records. Four findByAssociated queries each take the id of a related software module,
 * software resource template, srtDefinition or software resource.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Capability;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface CapabilityDAO {

    int insert(final Connection conn, final Capability capability) throws SQLException;

    void update(final Connection conn, final Capability capability) throws SQLException;

    void delete(final Connection conn, final int capabilityId) throws SQLException;

    Capability findByPrimaryKey(final Connection conn, final int capabilityId) throws SQLException;

    Collection findByNameId(final Connection conn, final int nameId) throws SQLException;

    /**
     * The only finder here that takes a boxed Integer, so null is a legal argument.
     */
    Collection findByRequirementTypeId(final Connection conn, final Integer typeId) throws SQLException;

    Collection findAll(final Connection conn) throws SQLException;

    Collection findByAssociatedSoftwareModuleId(final Connection conn, final int softwareModuleId)
            throws SQLException;

    Collection findByAssociatedSoftwareResourceTemplateId(final Connection conn, final int softwareResourceTemplateId)
            throws SQLException;

    Collection findByAssociatedSrtDefinitionId(final Connection conn, final int srtDefinitionId)
            throws SQLException;

    Collection findByAssociatedSoftwareResourceId(final Connection conn, final int softwareResourceId)
            throws SQLException;

}
