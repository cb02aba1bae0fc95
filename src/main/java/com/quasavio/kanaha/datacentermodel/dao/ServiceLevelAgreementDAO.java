/*
 * Declares insert, delete and two single-row lookups for service level agreements, one by
 * agreement id and one by application id, each on a caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ServiceLevelAgreement;

import java.sql.Connection;
import java.sql.SQLException;

public interface ServiceLevelAgreementDAO
{
    int insert(Connection con, ServiceLevelAgreement serviceLevelAgreement)
            throws SQLException;

    void delete(Connection con, int serviceLevelAgreementId) throws SQLException;

    ServiceLevelAgreement findByPrimaryKey(Connection con, int serviceLevelAgreementId)
            throws SQLException;

    ServiceLevelAgreement findByApplicationId(Connection con, int applicationId)
            throws SQLException;

}
