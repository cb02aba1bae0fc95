/*
 * Declares JDBC operations for ApplicationDeploymentTemplateData records on a caller-supplied
 * Connection. It covers an insert that returns an int, update, delete, single-result lookup by key
 * or name, and list queries that return raw Collections.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ApplicationDeploymentTemplateData;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface ApplicationDeploymentTemplateDataDAO {

    int insert(final Connection conn, final ApplicationDeploymentTemplateData data) throws SQLException;

    void update(final Connection conn, final ApplicationDeploymentTemplateData data) throws SQLException;

    void delete(final Connection conn, final int id) throws SQLException;

    ApplicationDeploymentTemplateData findByPrimaryKey(final Connection conn, final int id) throws SQLException;

    ApplicationDeploymentTemplateData findByName(final Connection conn, final String name) throws SQLException;

    Collection findAll(final Connection conn) throws SQLException;

    /**
     * findByNttId and findByLdtId each filter by one int id and return a raw Collection whose
     * elements callers must cast.
     */
    Collection findByNttId(final Connection conn, final int nttId) throws SQLException;

    Collection findByLdtId(final Connection conn, final int ldtId) throws SQLException;

}
