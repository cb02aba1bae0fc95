package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareSignatureContent;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for signature content rows. insert returns the generated primary key.
 * Content can be looked up either by its own primary key or by the owning signature id, using
 * findBySignatureId. The overloads with a readWholeRow flag are documented both as a filtered
 * column read and as reading with LOCK IN SHARE MODE. Callers should not assume either behavior
 * beyond what the implementation does, and in both cases the result is tied to the caller's
 * Connection and transaction.
 */
public interface SoftwareSignatureContentDAO {

	/**
	 * Insert software signature to SoftwareSignatureContentDAO
	 *
	 * @param con       Database connection
	 * @param signature SoftwareSignatureContent object
	 * @return          primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, SoftwareSignatureContent signature) throws SQLException;

	/**
	 * Update software signature to SoftwareSignatureContentDAO
	 *
	 * @param con       Database connection
	 * @param signature SoftwareSignatureContent object
	 * @throws SQLException
	 */
	public void update(Connection con, SoftwareSignatureContent signature) throws SQLException;

	/**
	 * Delete software signature for the given primary key in SoftwareSignatureContentDAO
	 *
	 * @param con       Database connection
	 * @param id        primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Find software signature for the given primary key in SoftwareSignatureContentDAO
	 *
	 * @param con       Database connection
	 * @param id        primary key
	 * @return          SoftwareSignatureContent object
	 * @throws SQLException
	 */
	public SoftwareSignatureContent findByPrimaryKey(Connection con, int id) throws SQLException;

	/**
	 * Find software signature for the given primary key in SoftwareSignatureContentDAO using filtered column read option.
	 *
	 * @param con       Database connection
	 * @param readWholeRow whether to read a row with LOCK IN SHARE MODE
	 * @param id        primary key
	 * @return          SoftwareSignatureContent object
	 * @throws SQLException
	 */
	public SoftwareSignatureContent findByPrimaryKey(Connection con, boolean readWholeRow, int id) throws SQLException;


	/**
	 * Find software signature for the given signature id in SoftwareSignatureContentDAO
	 *
	 * @param con       Database connection
	 * @param sigId     signature id
	 * @return          SoftwareSignatureContent object
	 * @throws SQLException
	 */
	public SoftwareSignatureContent findBySignatureId(Connection con, int sigId) throws SQLException;

	/**
	 * Find software signature for the given signature id in SoftwareSignatureContentDAO using filtered column read option.
	 *
	 * @param con       Database connection
	 * @param readWholeRow whether to read a row with LOCK IN SHARE MODE
	 * @param sigId     signature id
	 * @return          SoftwareSignatureContent object
	 * @throws SQLException
	 */
	public SoftwareSignatureContent findBySignatureId(Connection con, boolean readWholeRow, int sigId) throws SQLException;

	/**
	 * Find all software signatures in SoftwareSignatureContentDAO
	 *
	 * @param con       Database connection
	 * @return          Collection of SoftwareSignatureContent
	 * @throws SQLException
	 */
	public Collection /* SoftwareSignatureContent */ findAll(Connection con) throws SQLException;
}
