package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * OBJECT ID Data Access Object
 *
 */
public interface DcmObjectIdDAO {

	/**
	 * Return a DcmObjectId by id.
	 * 
	 * @param conn JDBC Connection
	 * @param id Object id
	 * 
	 * @return a DcmObjectId
	 * @throws SQLException if a database access error occurs
	 */
	public DcmObjectId findByPrimaryKey(Connection conn, int id) throws SQLException;

	/**
	 * Return a DcmObjectId by id.
	 * 
	 * @param conn JDBC Connection
	 * @param full 
	 * @param id Object id
	 * 
	 * @return a DcmObjectId
	 * @throws SQLException if a database access error occurs
	 */
	public DcmObjectId findByPrimaryKey(Connection conn, boolean full, int id) throws SQLException;

	/**
	 * Return a DcmObjectId by name and obj type.
	 * 
	 * @param conn JDBC Connection
	 * @param objType obj type
	 * @param name obj name 
	 * 
	 * @return DcmObjectId
	 * @throws SQLException if a database access error occurs
	 */
	public DcmObjectId findByTypeAndName(Connection conn, DcmObjectType objType, String name) throws SQLException;

}
