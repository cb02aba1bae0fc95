/*
 * Reads and writes rows of the DISCOVERY_PROFILE_CHANGE table as DiscoveryProfileChange objects
 * over a JDBC Connection that the caller supplies. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the select list, the table, the where clause and the
 * ordering, binds the parameters, and maps each row through newDiscoveryProfileChange. Every
 * select must therefore list its columns in the order that mapper reads them. Inserts, updates and
 * deletes go through SqlUpdateStatementTemplate, and insert and update share bindEntity, which
 * needs both statements to list the four data columns first and the key last. Public finders pass
 * forUpdate false to private overloads; findByPrimaryKey is the only one with a public locking
 * variant.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DiscoveryProfileChange;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 *
 * A data access object (DAO) providing persistence and search support for DiscoveryProfileChange entities.
 *
 */
public class DiscoveryProfileChangeDAO  implements com.quasavio.kanaha.datacentermodel.dao.DiscoveryProfileChangeDAO {
	/**
	 * Reads the current row by position: 1 id, 2 discovery id, 3 device id, 4 profile type id, 5
	 * the updated flag through SqlStatementHelper.getBoolean. The cursor must already sit on a
	 * row, and the select must list its columns in this order.
	 */
	public static DiscoveryProfileChange newDiscoveryProfileChange(ResultSet rset) throws java.sql.SQLException {
		 DiscoveryProfileChange newObject = new DiscoveryProfileChange();
		 newObject.setId(rset.getInt(1));
		 newObject.setDiscoveryId(rset.getInt(2));
		 newObject.setDeviceId(rset.getInt(3));
		 newObject.setProfileTypeId(rset.getInt(4));
		 newObject.setIsUpdated(SqlStatementHelper.getBoolean(rset,5));
		 return newObject;
	}

	public DiscoveryProfileChange findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {

		if (forUpdate)
		{
			// Lock the row through DCM_OBJECT instead of this table
			new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
		}

	    // The select itself always passes false to selectOne. When forUpdate is true, the lock
	    // therefore comes only from the DcmObjectIdDAO lookup above, which is made with this same
	    // id.
	    DiscoveryProfileChange discoveryprofilechange = (DiscoveryProfileChange) new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				// The SqlStatement arguments are the select list, the from clause, the where
				// clause and the ordering; null here gives no ordering for the single-row lookup.
				return new SqlStatement(
					 "a1.discovery_profile_change_id, a1.discovery_id, a1.device_id, a1.profile_type_id, a1.is_updated",
					 "DISCOVERY_PROFILE_CHANGE a1", "a1.discovery_profile_change_id = ?", null);
			}

			// Binds the final id captured by the anonymous class to the one placeholder in the
			// where clause.
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
			     stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
			     return newDiscoveryProfileChange(rset);
			}
		}.selectOne(false);

		return discoveryprofilechange;
	}

	public DiscoveryProfileChange findByPrimaryKey(Connection conn, final int id) throws SQLException
	{
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Unlike findByPrimaryKey, this overload passes forUpdate straight to select. Rows come back
	 * ordered by discovery_profile_change_id.
	 */
	private Collection findByDiscoveryId(Connection conn, boolean forUpdate, final int discoveryId) throws SQLException {
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					 "a1.discovery_profile_change_id, a1.discovery_id, a1.device_id, a1.profile_type_id, a1.is_updated",
					 "DISCOVERY_PROFILE_CHANGE a1", "a1.discovery_id = ?", "a1.discovery_profile_change_id");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
			     stmt.setInt(1, discoveryId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
			     return newDiscoveryProfileChange(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDiscoveryId(Connection conn, final int discoveryId) throws SQLException
	{
		return findByDiscoveryId(conn, false, discoveryId);
	}

	/**
	 * The placeholders are filled in the order they appear in the where clause, first discoveryId
	 * and then profileTypeId, so swapping the condition order would also need the binds swapped.
	 */
	private Collection findByDiscoveryIdAndProfileTypeId(Connection conn, boolean forUpdate, final int discoveryId, final int profileTypeId) throws SQLException {
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					 "a1.discovery_profile_change_id, a1.discovery_id, a1.device_id, a1.profile_type_id, a1.is_updated",
					 "DISCOVERY_PROFILE_CHANGE a1", "(a1.discovery_id = ? AND a1.profile_type_id = ?)", "a1.discovery_profile_change_id");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
			     stmt.setInt(1, discoveryId);
			     stmt.setInt(2, profileTypeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
			     return newDiscoveryProfileChange(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDiscoveryIdAndProfileTypeId(Connection conn, final int discoveryId, final int profileTypeId) throws SQLException
	{
		return findByDiscoveryIdAndProfileTypeId(conn, false, discoveryId, profileTypeId);
	}

	/**
	 * Matches on three columns and returns a single object through selectOne, passing forUpdate
	 * through to it.
	 */
	private DiscoveryProfileChange findByDiscoveryIdAndDeviceIdAndProfileTypeId(Connection conn, boolean forUpdate, final int discoveryId, final int deviceId, final int profileTypeId) throws SQLException {

	    DiscoveryProfileChange discoveryprofilechange = (DiscoveryProfileChange) new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					 "a1.discovery_profile_change_id, a1.discovery_id, a1.device_id, a1.profile_type_id, a1.is_updated",
					 "DISCOVERY_PROFILE_CHANGE a1", "(a1.discovery_id = ? AND a1.device_id = ? AND a1.profile_type_id = ?)", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
			     // Bind order 1 discovery, 2 device, 3 profile type follows the where clause.
			     stmt.setInt(1, discoveryId);
			     stmt.setInt(2, deviceId);
			     stmt.setInt(3, profileTypeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
			     return newDiscoveryProfileChange(rset);
			}
		}.selectOne(forUpdate);

		return discoveryprofilechange;
	}

	public DiscoveryProfileChange findByDiscoveryIdAndDeviceIdAndProfileTypeId(Connection conn, final int discoveryId, final int deviceId, final int profileTypeId) throws SQLException
	{
		return findByDiscoveryIdAndDeviceIdAndProfileTypeId(conn, false, discoveryId, deviceId, profileTypeId);
	}

	private Collection findByProfileTypeId(Connection conn, boolean forUpdate, final int profileTypeId) throws SQLException {
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				// No ordering is given, so unlike the other collection finders the row order is
				// left to the database.
				return new SqlStatement(
					 "a1.discovery_profile_change_id, a1.discovery_id, a1.device_id, a1.profile_type_id, a1.is_updated",
					 "DISCOVERY_PROFILE_CHANGE a1", "a1.profile_type_id = ?", null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
			     stmt.setInt(1, profileTypeId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
			     return newDiscoveryProfileChange(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByProfileTypeId(Connection conn, final int profileTypeId) throws SQLException
	{
		return findByProfileTypeId(conn, false, profileTypeId);
	}

	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
	    return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				// The empty where string selects every row. No placeholders means bindParams is
				// not overridden.
				return new SqlStatement(
					 "a1.discovery_profile_change_id, a1.discovery_id, a1.device_id, a1.profile_type_id, a1.is_updated",
					 "DISCOVERY_PROFILE_CHANGE a1", "", "a1.discovery_profile_change_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException
			{
			     return newDiscoveryProfileChange(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * Fills parameters 1 to 4 with discovery id, device id, profile type id and the updated flag,
	 * then puts id at position 5. The return value is 5, because counter is not incremented after
	 * the last bind. Both the INSERT and the UPDATE text depend on this layout.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, DiscoveryProfileChange value) throws SQLException {
		int counter = 1;
	    stmt.setInt(counter++, value.getDiscoveryId());
		stmt.setInt(counter++, value.getDeviceId());
		stmt.setInt(counter++, value.getProfileTypeId());
		SqlStatementHelper.setBoolean(stmt, counter++, value.isIsUpdated());
		// The key goes last, so it fills VALUES position 5 in the insert and the WHERE placeholder
		// in the update.
		stmt.setInt(counter, id);
		return counter;
	}


	/**
	 * Inserts with whatever id the value already holds and draws nothing from the sequence, so the
	 * caller must set the id first.
	 */
	public static void insertEntity(Connection conn, final DiscoveryProfileChange value) throws SQLException {
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO DISCOVERY_PROFILE_CHANGE (discovery_id, device_id, profile_type_id, is_updated, discovery_profile_change_id) VALUES (?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
	}

    /**
     * Any id of zero or more, including 0, counts as explicit. For example, a value with id -1
     * takes the next number from sq_discovery_profile_change_id instead.
     */
    public int insert(Connection conn, DiscoveryProfileChange value) throws SQLException
    {
		// If an explicit primary key has been specified, use it.
		// Otherwise, ask the database to create one in the sequence.
	    int id = (value.getId() >= 0 ? value.getId() :
    	            DatabaseHelper.getNextId(conn, "sq_discovery_profile_change_id"));
		// The id is written back before insertEntity runs because bindEntity reads it from
		// value.getId(). The caller's object is also left holding the stored key.
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Rewrites all four data columns of the row whose key equals value.getId(); a key with no row
	 * changes nothing in the SQL itself.
	 */
	public static void updateEntity(Connection conn, final DiscoveryProfileChange value) throws SQLException {
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "UPDATE DISCOVERY_PROFILE_CHANGE SET discovery_id = ?, device_id = ?, profile_type_id = ?, is_updated = ? WHERE discovery_profile_change_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
	}

    /**
     * Performs no id check; the value's current id alone selects the row to rewrite.
     */
    public void update(Connection conn, DiscoveryProfileChange value) throws SQLException
    {
		updateEntity(conn, value);
	}


	/**
	 * Removes the row with this key by running a single parameterised DELETE through the update
	 * template.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "DELETE FROM DISCOVERY_PROFILE_CHANGE WHERE discovery_profile_change_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
			     stmt.setInt(1, id);
			}
		}.update();
	}

    /**
     * Delegates to the static deleteEntity, so this instance method and the static form share one
     * statement.
     */
    public void delete(Connection conn, int id) throws SQLException
    {
        deleteEntity(conn, id);
	}

}
