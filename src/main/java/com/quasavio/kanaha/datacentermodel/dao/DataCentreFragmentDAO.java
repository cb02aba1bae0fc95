package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DataCentreFragment;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object interface for managing the persistent state of
 * a DataCentreFragment.  You should write one implementation of this
 * interface for each supported kind of persistent data store.
 */
public interface DataCentreFragmentDAO {

    /**
     * Insert a new persistent record for this data object.
     *
     * @param conn      JDBC Connection for the database to store this data into
     * @param dcFragment the DataCentreFragment to be added
     *
     * @return The id of the inserted DataCentreFragment.
     * @throws SQLException if a database access error occurs
     */
    public int insert(Connection conn, DataCentreFragment dcFragment) throws SQLException;

    /**
     * Update the persistent record for this data object.
     *
     * @param conn      JDBC Connection for the database to update this in
     * @param dcFragment the DataCentreFragment DataObject to be updated
     *
     * @throws SQLException if a database access error occurs
     */
    public void update(Connection conn, DataCentreFragment dcFragment) throws SQLException;

    /**
     * Delete the persistent record for this data object.
     *
     * @param conn      JDBC Connection for the database to delete this from
     * @param id the id of the DataCenterFragment to be deleted
     *
     * @throws SQLException if a database access error occurs
     */
    public void delete(Connection conn, int id) throws SQLException;

    /**
     * Based on the primary key, get the DataCentreFragment by the supplied id.
     *
     * @param conn   JDBC Connection for the database to retreive this DcmObject
     * @param id the primary key to retrieve the Data Centre Fragment
     *
     * @return  The DataCentreFragment.
     * @throws SQLException if a database access error occurs
     */
    public DataCentreFragment findByPrimaryKey(Connection conn, int id) throws SQLException;

    /**
     * Return the first available Data Centre Fragment based on the supplied name.
     *
     * @param conn   JDBC Connection for the database to retreive this DcmObject
     * @param name
     * @return the DataCentreFragment
     * @throws SQLException if a database access error occurs
     */
    public DataCentreFragment findByName(Connection conn, String name) throws SQLException;

    /**
     * Return the first available Data Centre Fragment object for a DCF id.
     *
     * @param conn  JDBC Connection for the database to retreive this DcmObject
     * @param dcf
     * @return the DataCentreFragment
     * @throws SQLException if a database access error occurs
     */
    public DataCentreFragment findByDCFId(Connection conn, int dcf) throws SQLException;

    /**
     * Return a collection of Data Center Fragments for a NTT id.
     *
     * @param conn  JDBC Connection for the database to retrieve this DcmObject
     * @param ntt  NetworkTopologyTemplate ID
     *
     * @return Data Center Fragments for an ID
     * @throws SQLException if a database access error occurs
     */
    public Collection findByNTTId(Connection conn, int ntt) throws SQLException;

    /**
     * Return a Collection of DataCentreFragment.
     *
     * @param conn JDBC Connection for the database to retreive this DcmObject
     * @return A collection of DataCentreFragments.
     * @throws SQLException if a database access error occurs
     */
    public Collection findAll(Connection conn) throws SQLException;

    /**
     * Return a Collection of DataCentreFragment for the ServerGroups.
     *
     * @param conn JDBC Connection for the database to retreive this DcmObject
     * @return A collection of DataCentreFragments
     * @throws SQLException if a database access error occurs
     */
    public Collection findAllServerGroups(Connection conn) throws SQLException;


}
