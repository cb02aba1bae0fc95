package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for entries that tie a software module to a stack. insert returns the
 * generated primary key. findByStackIdAndModuleId returns a single entry, so a module appears at
 * most once in a given stack. findByModuleId and findByStackId return collections because a module
 * can sit in many stacks and a stack holds many modules. findByExpectedState takes an Integer,
 * which allows a null state to be passed. The readWholeRow overload reads with LOCK IN SHARE MODE
 * on the caller's Connection.
 */
public interface SoftwareStackEntryDAO {

	/**
	 * Insert software stack entry to SoftwareStackEntryDAO
	 *
	 * @param con DatabaseConnection
	 * @param ds  SoftwareStackEntry object
	 * @return primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, SoftwareStackEntry ds) throws SQLException;

	/**
	 * Update software stack entry in SoftwareStackEntryDAO
	 *
	 * @param con DatabaseConnection
	 * @param ds  SoftwareStackEntry object
	 * @throws SQLException
	 */
	public void update(Connection con, SoftwareStackEntry ds) throws SQLException;

	/**
	 * Delete software stack entry for the given primary key in
	 * SoftwareStackEntryDAO
	 *
	 * @param con DatabaseConnection
	 * @param id  primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Finds software stack entry for the given primary key in
	 * SoftwareStackEntryDAO
	 *
	 * @param con DatabaseConnection
	 * @param id  primary key
	 * @return SoftwareStackEntry object
	 * @throws SQLException
	 */
	public SoftwareStackEntry findByPrimaryKey(Connection con, int id) throws SQLException;

	/**
	 * Finds software stack entry for the given primary key in
	 * SoftwareStackEntryDAO
	 *
	 * @param con          DatabaseConnection
	 * @param readWholeRow whether to read a row with LOCK IN SHARE MODE
	 * @param id           primary key
	 * @return SoftwareStackEntry object
	 * @throws SQLException
	 */
	public SoftwareStackEntry findByPrimaryKey(Connection con, boolean readWholeRow, int id) throws SQLException;

	/**
	 * Finds software stack entries for the given software module id in
	 * SoftwareStackEntryDAO
	 *
	 * @param con DatabaseConnection
	 * @param moduleId software module id
	 * @return Collection of SoftwareStackEntry objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStackEntry */ findByModuleId(Connection con, int moduleId) throws SQLException;

	/**
	 * Finds software stack entries for the given stack id in
	 * SoftwareStackEntryDAO
	 *
	 * @param con         DatabaseConnection
	 * @param softwareStackId software stack id
	 * @return Collection of SoftwareStackEntry objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStackEntry */ findByStackId(Connection con, int softwareStackId) throws SQLException;

	/**
	 * Finds software stack entries for the given expected state in
	 * SoftwareStackEntryDAO
	 *
	 * @param con           DatabaseConnection
	 * @param expectedState expected state
	 * @return Collection of SoftwareStackEntry objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStackEntry */ findByExpectedState(Connection con, Integer expectedState) throws SQLException;

	/**
	 * Finds the software stack entry for the given stack id and software module id
	 * in SoftwareStackEntryDAO
	 *
	 * @param con       DatabaseConnection
	 * @param stackId   software stack id
	 * @param moduleId  software module id
	 * @return the stack entry
	 * @throws SQLException
	 */
	public SoftwareStackEntry findByStackIdAndModuleId(Connection con, int stackId, int moduleId) throws SQLException;

	/**
	 * Finds all software stack entries in SoftwareStackEntryDAO
	 *
	 * @param con DatabaseConnection
	 * @return Collection of SoftwareStackEntry objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareStackEntry */ findAll(Connection con) throws SQLException;

}
