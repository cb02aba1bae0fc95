package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object interface for managing the persistent state of
 * a DcmObject.  You should write one implementation of this
 * interface for each supported kind of persistent data store.
 */
public interface DcmObjectDAO {

    /**
     * Update the persistent record for this data object.
     *
     * @param conn      JDBC Connection for the database to update this in
     * @param dcmObject the DcmObject to be updated
     *
     * @throws SQLException if a database access error occurs
     */
    public void update(Connection conn, DcmObject dcmObject) throws SQLException;

    /**
     * Retrieve a DcmObject from the database and create a DCMObject from that
     * id
     *
     * @param conn JDBC Connection for the database to retreive this DcmObject
     * @param id   the primary key to retrieve the DCMObject
     *
     * @return The DcmObject or <code>null</code>.
     * @throws SQLException if a database access error occurs
     */
    public DcmObject findByPrimaryKey(Connection conn, int id)
            throws SQLException;

    /**
     * Full populate for DcmObject
     *
     * @param conn  JDBC Connection for the database to retreive this DcmObject
     * @param full  populate the object fully
     * @param id    the primary key to retrieve the DCMObject
     * @return the populated DcmObject
     * @throws SQLException if a database access error occurs
     */
    public DcmObject findByPrimaryKey(Connection conn, boolean full, int id) throws SQLException;

    /**
     * Find by device model ID
     *
     * @param conn          JDBC Connection for the database to retreive this DcmObject
     * @param deviceModelId The id of the device model for which dcmobjects are desired.
     * @return a collection of DcmObjects
     * @throws SQLException if a database access error occurs
     */
    public Collection findByDeviceModelId(Connection conn, Integer deviceModelId)
            throws SQLException;

    /**
     * Return a list of DcmObjects which are associated with the designated discovery
     *
     * @param conn JDBC Connection for the database to retreive this DcmObject
     * @param id   the id of the associated discovery
     * @return a list of DcmObjects which are associated with the designated discovery
     */

    public Collection findByAssociatedDiscoveryId(Connection conn, int id)
            throws SQLException;

    /**
     * Return a list of DcmObjects which are in the designated access domain
     *
     * @param conn JDBC Connection for the database to retreive this DcmObject
     * @param id   the id of access domain
     * @return a list of DcmObjects which are in the designated access domain
     */
    public Collection findByAccessDomainId(Connection conn, int id) throws SQLException;

    /**
     * relationshipType is passed as a raw byte array. Here dcmObjectId is the target end of the
     * relationship, and the results are the objects related to it through that type.
     */
    public Collection findByTargetAndRelationshipType(Connection conn, int dcmObjectId, DcmObjectType dcmObjectType, byte[] relationshipType) throws SQLException;

    /**
     * This is the mirror of findByTargetAndRelationshipType. Here dcmObjectId is the source end of
     * the relationship, and the matching objects at the other end are returned.
     */
    public Collection findBySourceAndRelationshipType(Connection conn, int dcmObjectId, DcmObjectType dcmObjectType, byte[] relationshipType) throws SQLException;

    /**
     * Find by some SQL (fragment)
     * Please note that the parameters correspond directly to the parts of a well
     * formed SQL statement.
     *
     * @param select
     * @param from
     * @param where
     * @return a collection of DcmObjects
     * @throws SQLException if a database access error occurs
     */
    public Collection findUsingSQL(Connection conn, String select, String from, String where) throws SQLException;

    /**
     * Find by some SQL (fragment)
     * Please note that the parameters correspond directly to the parts of a well
     * formed SQL statement.
     *
     * @param max limit the returned list to this number of items. Use <b>0</b> to return the full list.
     * @param select
     * @param from
     * @param where
     * @return TruncatedCollection<DcmObject>
     * @throws SQLException if a database access error occurs
     */
    public TruncatedCollection findUsingSQL(Connection conn, int max, String select, String from, String where) throws SQLException;

}
