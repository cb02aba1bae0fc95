package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmPolicy;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO interface for DcmPolicy. insert returns the new primary key, or -1 on failure, so callers
 * must check the result before using it as an id. The lookup by policy type and assertion also
 * takes firstId and secondId as Integer. Because they are Integer rather than int, null can be
 * passed, and how null narrows the match is up to the implementation.
 */
public interface DcmPolicyDAO {

    /**
     * Insert a new DcmPolicy
     *
     * @param conn  database connection
     * @param dcmPolicy
     * @return primary key value of the inserted row or -1 if not successful
     * @throws SQLException if a database access error occurs
     */
    public int insert(Connection conn, DcmPolicy dcmPolicy) throws SQLException;

    /**
     * Update DcmPolicy
     *
     * @param conn  database connection
     * @param dcmPolicy
     * @throws SQLException if a database access error occurs
     */
    public void update(Connection conn, DcmPolicy dcmPolicy) throws SQLException;

    /**
     * Delete a DcmPolicy
     *
     * @param conn  database connection
     * @param id
     * @throws SQLException if a database access error occurs
     */
    public void delete(Connection conn, int id) throws SQLException;

    /**
     * Get all DcmPolicies
     *
     * @param conn  database connection
     * @return Collection DcmPolicy instances
     * @throws SQLException if a database access error occurs
     */
    public Collection findAll(Connection conn) throws SQLException;

    /**
     * DcmPolicy find by id.
     *
     * @param conn	database connection
     * @param id	DcmPolicyID
     * @return DcmPolicy
     * @throws SQLException if a database access error occurs
     */
    public DcmPolicy findByPrimaryKey(Connection conn, int id) throws SQLException;

    /**
     * DcmPolicy find by id.
     *
     * @param conn	database connection
     * @param full	full flag
     * @param id	DcmPolicyID
     * @return DcmPolicy
     * @throws SQLException if a database access error occurs
     */
    public DcmPolicy findByPrimaryKey(Connection conn, boolean full, int id) throws SQLException;

    /**
     * DcmPolicy find by policyTypeId and policyAssertionId.
     *
     * @param conn	database connection
     * @param policyTypeId	Policy Type Id
	 * @param policyAssertionId	Policy Assertion Id
     * @return DcmPolicy
     * @throws SQLException if a database access error occurs
     */
    public DcmPolicy findByPolicyTypeAndPolicyAssertion(Connection conn, Integer policyTypeId, Integer policyAssertionId, Integer firstId, Integer secondId) throws SQLException;

    /**
     * DcmPolicy find by policyTypeId and policyAssertionId.
     *
     * @param conn	database connection
     * @param full	full option
     * @param policyTypeId	Policy Type Id
	 * @param policyAssertionId	Policy Assertion Id
     * @return DcmPolicy
     * @throws SQLException if a database access error occurs
     */
    public DcmPolicy findByPolicyTypeAndPolicyAssertion(Connection conn, boolean full, Integer policyTypeId, Integer policyAssertionId, Integer firstId, Integer secondId) throws SQLException;

    /**
     * Find DcmPolicy by the policy type id
     *
     * @param conn	database connection
     * @param policyTypeId	Policy Type Id
     * @return a collection of DcmPolicy
     * @throws SQLException if a database access error occurs
     */
    public Collection findByPolicyTypeId(Connection conn, Integer policyTypeId) throws SQLException;

    /**
     * Find DcmPolicy by the dcmObject id
     *
     * @param conn	database connection
     * @param dcmObjectId	dcmObject Id
     * @return a collection of DcmPolicy
     * @throws SQLException if a database access error occurs
     */
    public Collection findByDcmObjectId(Connection conn, Integer dcmObjectId) throws SQLException;

}
