package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.TPMVersion;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for product version rows. A product name alone, or a product name with a
 * version, can match several rows, so those finders return collections. The matching delete
 * methods remove every row that matches, not just one.
 */
public interface TPMVersionDAO {
    /**
     * insert tpm version
     *
     * @param connection
     * @param ver
     * @return primary key
     * @throws SQLException
     */
    public int insert(Connection connection, TPMVersion ver)
	    throws SQLException;

    /**
     * update tpm version
     *
     * @param connection
     * @param ver
     * @throws SQLException
     */
    public void update(Connection connection, TPMVersion ver)
	    throws SQLException;

    /**
     * delete tpm version
     *
     * @param connection
     * @param id
     * @throws SQLException
     */
    public void delete(Connection connection, int id) throws SQLException;

    /**
     * find all TPM versions
     *
     * @param connection
     * @return collection of TPMVersion
     * @throws SQLException
     */
    public Collection /* TPMVersion */findAll(Connection connection)
	    throws SQLException;

    /**
     * find TPM version by id
     *
     * @param connection
     * @param id
     * @return TPMVersion DAO
     * @throws SQLException
     */
    public TPMVersion findById(Connection connection, int id) throws SQLException;

    /**
     * find TPM version by id
     *
     * @param connection      Database connection
     * @param readWholeRow whether to read a row with LOCK IN SHARE MODE
     * @param id           primary key
     * @return TPMVersion DAO
     * @throws SQLException
     */
    public TPMVersion findById(Connection connection, boolean readWholeRow, int id) throws SQLException;

    /**
     * find TPM versions by product name
     *
     * @param connection
     * @param productName
     * @return collection of TPMVersion
     * @throws SQLException
     */
    public Collection /* TPMVersion */findByProductName(Connection connection,
	    String productName) throws SQLException;

    /**
     * delete TPM versions by product name
     *
     * @param connection
     * @param productName
     * @throws SQLException
     */
    public void deleteByProductName(Connection connection, String productName)
	    throws SQLException;

    /**
     * find TPM versions by product name and version
     *
     * @param connection
     * @param productName
     * @param version
     * @return collection of TPMVersion
     * @throws SQLException
     */
    public Collection /* TPMVersion */findByProductNameAndVersion(
	    Connection connection, String productName, String version)
	    throws SQLException;

    /**
     * delete TPM versions by product name and version
     *
     * @param connection
     * @param productName
     * @param version
     * @throws SQLException
     */
    public void deleteByProductNameAndVersion(Connection connection,
	    String productName, String version) throws SQLException;
    
    /**
     * Has the same signature as findById(Connection, int), and both methods look up a row by its
     * primary key id.
     */
    public TPMVersion findByPrimaryKey(Connection connection, int id) throws SQLException;
}
