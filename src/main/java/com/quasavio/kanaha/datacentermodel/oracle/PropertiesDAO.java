/*
 * Stores and reads property rows of the properties table, each tied to a data center object and a
 * component, over a JDBC connection the caller supplies. Each operation builds an anonymous
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate that provides the SQL text and the
 * parameter binding. Select results are turned into DcmObjectProperty objects by
 * getPropertiesRecord. Inserts, updates and deletes also write audit rows through PropertiesAudit
 * when AuditScope reports the table as auditable, and deletes read the affected rows first so the
 * audit can record their last values. Lookups rethrow SQLException as DataCenterSystemException,
 * while the write methods declare SQLException for the caller to handle.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.PropertiesAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the dao.PropertiesDAO interface and holds no instance state, so each call works only
 * through the connection passed into it.
 */
public class PropertiesDAO implements
		com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO {

	/**
	 * Builds a property object from the current row of the result set.
	 */
	protected DcmObjectProperty getPropertiesRecord(ResultSet rset)
			throws SQLException {
		// Reads columns by position, so every select list below must keep the order properties_id,
		// component_id, dcm_object_id, key_name, value, description, device_driver_name,
		// default_value, is_array; the array flag becomes true only for the exact string "Y".
		return new DcmObjectProperty(rset.getInt(1), KanahaComponent
				.getKanahaComponent(rset.getInt(2)), rset.getInt(3), rset
				.getString(4), rset.getString(5), rset.getString(6), rset
				.getString(7), rset.getString(8), rset.getString(9).equals("Y"));
	}

	/**
	 * Binds the columns of the update statement; the id goes last for the WHERE clause.
	 */
	protected void bindDcmObjectProperty(PreparedStatement stmt, int id,
			DcmObjectProperty value) throws SQLException {
		// Positions follow the SET list of update(), not the INSERT column list: is_array is
		// parameter 7 and default_value is parameter 8, the reverse of insert(), and the id fills
		// the ninth marker in WHERE properties_id = ?.
		stmt.setInt(1, value.getComponent().getId());
		stmt.setInt(2, value.getObjectId());
		stmt.setString(3, value.getKey());
		stmt.setString(4, value.getValue());
		stmt.setString(5, value.getDescription());
		stmt.setString(6, value.getDeviceDriverName());
		stmt.setString(7, value.isArray() ? "Y" : "N");
		stmt.setString(8, value.getDefaultValue());
		stmt.setInt(9, id);
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#insert(java.sql.Connection, com.quasavio.kanaha.datacentermodel.DcmObjectProperty)
	 */
	public int insert(final Connection conn, final DcmObjectProperty value)
			throws SQLException {
		int propertyId;
		// A non-negative id on the object is kept as the row key, so 0 is accepted as a
		// caller-chosen id; a negative one, such as -1, makes the method draw the next value of
		// the sq_properties_id sequence instead.
		if (value.getId() >= 0) {
			propertyId = value.getId();
		} else {
			propertyId = DatabaseHelper.getNextId(conn,
					"sq_properties_id");
		}
		// The chosen id is written back into the caller's object, so after the call value.getId()
		// equals the returned key.
		value.setId(propertyId);
		// A final copy is needed because the anonymous template below can only capture final
		// locals.
		final int propertyId1 = propertyId;
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO " + PropertiesDAO.TABLE_NAME + " (properties_id "
						+ "      ,component_id "
						+ "      ,dcm_object_id "
						+ "      ,key_name "
						+ "      ,value "
						+ "      ,description "
						+ "      ,device_driver_name "
						+ "      ,default_value "
						+ "      ,is_array) VALUES "
						+ "(?, ?, ?, ?, ?, ?, ?, ?, ?) ";
			}

			// Binds in the column order of the INSERT text; here default_value comes before
			// is_array, unlike the update path, and the flag is stored as "Y" or "N".
			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, propertyId1);
				stmt.setInt(2, value.getComponent().getId());
				stmt.setInt(3, value.getObjectId());
				stmt.setString(4, value.getKey());
				stmt.setString(5, value.getValue());
				stmt.setString(6, value.getDescription());
				stmt.setString(7, value.getDeviceDriverName());
				stmt.setString(8, value.getDefaultValue());
				if (value.isArray())
					stmt.setString(9, "Y");
				else
					stmt.setString(9, "N");
			}
		}).update();

		// Meta data auditing
		if (AuditScope.isTableAuditable(conn, PropertiesDAO.TABLE_NAME,
				1)) {
			// The audit row is written only after the INSERT has run, so an insert that throws
			// leaves no audit entry; the entry records object id, key, component id and the new
			// value under the INSERT operation code.
			PropertiesAudit.createPropertiesAudit(conn, value
					.getObjectId(), value.getKey(), value.getComponent()
					.getId(), value.getValue(), -1,
					new Date(), AuditManager.getAuditUserName(),
					"No business context",
					AuditOperationType.INSERT.getId());
		}

		// Returns the same id that was placed into value, whether the caller supplied it or it was
		// drawn from the sequence.
		return propertyId;
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#insert(java.sql.Connection, com.quasavio.kanaha.datacentermodel.DcmObjectProperty[])
	 */
	public DcmObjectProperty[] insert(final Connection conn,
			final DcmObjectProperty[] values) throws SQLException {
		// The array length is passed to update(count); the same array is returned afterwards
		// without ids being filled in.
		int count = values.length;

		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO " + PropertiesDAO.TABLE_NAME + " (properties_id "
						+ "      ,component_id "
						+ "      ,dcm_object_id "
						+ "      ,key_name "
						+ "      ,value "
						+ "      ,description "
						+ "      ,device_driver_name "
						+ "      ,default_value "
						+ "      ,is_array) VALUES "
						+ "(?, ?, ?, ?, ?, ?, ?, ?, ?) ";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// The element to bind is chosen by current, a counter inherited from the template,
				// so binding follows whichever row the template is preparing.
				DcmObjectProperty value = values[current];

				// The id is bound from the element as is; unlike the single insert, no sequence
				// value replaces a negative id, so each element must already carry its
				// properties_id.
				stmt.setInt(1, value.getId());
				stmt.setInt(2, value.getComponent().getId());
				stmt.setInt(3, value.getObjectId());
				stmt.setString(4, value.getKey());
				stmt.setString(5, value.getValue());
				stmt.setString(6, value.getDescription());
				stmt.setString(7, value.getDeviceDriverName());
				stmt.setString(8, value.getDefaultValue());
				if (value.isArray())
					stmt.setString(9, "Y");
				else
					stmt.setString(9, "N");

				// Meta data auditing
				if (AuditScope.isTableAuditable(conn, PropertiesDAO.TABLE_NAME,
						1)) {
					// Auditing runs inside bindParams, so an audit row is created as each element
					// is bound rather than once after the whole set has been written.
					PropertiesAudit
							.createPropertiesAudit(conn, value.getObjectId(),
									value.getKey(), value.getComponent()
											.getId(), value.getValue(),
									-1, new Date(),
									AuditManager.getAuditUserName(),
									"No business context",
									AuditOperationType.INSERT.getId());
				}

			}
		}).update(count);

		// Returns the caller's own array, in its original order.
		return values;
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#findProperties(java.sql.Connection, int, int, java.lang.String)
	 */
	public Map findProperties(final Connection conn, final int componentId,
			final int objectId, final String prefix) {
		// Maps key_name to value only; the other columns of the matched rows are dropped.
		Map rv = new HashMap();
		try {
			Collection prc = (new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"properties_id "
									+ "      ,component_id "
									+ "      ,dcm_object_id "
									+ "      ,key_name "
									+ "      ,value "
									+ "      ,description "
									+ "      ,device_driver_name "
									+ "      ,default_value "
									+ "      ,is_array ",
									PropertiesDAO.TABLE_NAME,
							"component_id = ? AND dcm_object_id = ? "
									+ "    AND key_name LIKE ?",
							null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, componentId);
					stmt.setInt(2, objectId);
					// The prefix is matched with LIKE by appending %, so "net." matches "net.ip"
					// and "net.mask"; a % or _ inside the prefix also acts as a wildcard, and a
					// null prefix becomes the literal text "null%".
					stmt.setString(3, prefix + "%");
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return getPropertiesRecord(rset);
				}
			}).select(false);
			for (Iterator pi = prc.iterator(); pi.hasNext();) {
				DcmObjectProperty p = (DcmObjectProperty) pi.next();
				// With no ORDER BY, if two rows share a key, the row iterated later overwrites the
				// earlier one in the map.
				rv.put(p.getKey(), p.getValue());
			}
			return rv;

		} catch (SQLException exc) {
			// SQL failures are rethrown as DataCenterSystemException, so callers of the lookups
			// never handle a checked SQLException.
			throw new DataCenterSystemException(exc);
		}
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#findProperties(java.sql.Connection, int)
	 */
	public Collection findProperties(final Connection conn, final int objectId) {
		try {
			// Returns rows for every component of the object, sorted by key_name and then
			// component_id, so the same key from two components sits side by side.
			Collection prc = (new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"properties_id "
									+ "      ,component_id "
									+ "      ,dcm_object_id "
									+ "      ,key_name "
									+ "      ,value "
									+ "      ,description "
									+ "      ,device_driver_name "
									+ "      ,default_value "
									+ "      ,is_array ",
									PropertiesDAO.TABLE_NAME, "dcm_object_id=?",
							"key_name, component_id");
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, objectId);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return getPropertiesRecord(rset);
				}
			}).select(false);
			return prc;
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#findProperties(java.sql.Connection, int, java.lang.String, java.lang.String)
	 */
	public Collection findProperties(final Connection conn,
			final int componentId, final String key, final String value) {
		try {
			// All three conditions are exact matches, so the result lists every object whose given
			// key holds this value for the component, in dcm_object_id order.
			Collection prc = (new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"properties_id "
									+ "      ,component_id "
									+ "      ,dcm_object_id "
									+ "      ,key_name "
									+ "      ,value "
									+ "      ,description "
									+ "      ,device_driver_name "
									+ "      ,default_value "
									+ "      ,is_array ",
									PropertiesDAO.TABLE_NAME,
							"component_id=?   AND key_name=?   AND value=?",
							"dcm_object_id");
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, componentId);
					stmt.setString(2, key);
					stmt.setString(3, value);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return getPropertiesRecord(rset);
				}
			}).select(false);

			return prc;
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#findProperties(java.sql.Connection, int, boolean)
	 */
	public Collection findProperties(final Connection conn,
			final int objectId, final boolean generatedFromTemplate) {
		try {
			Collection prc = (new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					// The flag is spliced into the SQL text rather than bound: true keeps only
					// rows that have a device_driver_name and false keeps only rows without one,
					// and the ordering matches the other object lookups.
					return new SqlStatement(
							"properties_id "
									+ "      ,component_id "
									+ "      ,dcm_object_id "
									+ "      ,key_name "
									+ "      ,value "
									+ "      ,description "
									+ "      ,device_driver_name "
									+ "      ,default_value "
									+ "      ,is_array ",
									PropertiesDAO.TABLE_NAME,
							"dcm_object_id=?   AND device_driver_name is "
									+ (generatedFromTemplate ? "not null"
											: "null"), "key_name, component_id");
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, objectId);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return getPropertiesRecord(rset);
				}
			}).select(false);

			return prc;
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#findProperties(java.sql.Connection, int, int)
	 */
	public Collection findProperties(Connection conn, final int componentId,
			final int objectId) {
		try {
			// Uses the same columns and ordering as the object-only lookup, narrowed to one
			// component.
			Collection prc = (new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"properties_id "
									+ "      ,component_id "
									+ "      ,dcm_object_id "
									+ "      ,key_name "
									+ "      ,value "
									+ "      ,description "
									+ "      ,device_driver_name "
									+ "      ,default_value "
									+ "      ,is_array ",
									PropertiesDAO.TABLE_NAME,
							"component_id=? AND dcm_object_id=?",
							"key_name, component_id");
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, componentId);
					stmt.setInt(2, objectId);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return getPropertiesRecord(rset);
				}
			}).select(false);

			return prc;
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#findById(java.sql.Connection, int)
	 */
	public DcmObjectProperty findById(Connection conn, final int propertyId) {
		try {
			// The caller receives whatever selectOne yields for the id; deletePropertyById treats
			// a null result here as meaning no row exists.
			DcmObjectProperty p = (DcmObjectProperty) (new SqlSelectStatementTemplate(
					conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"properties_id "
									+ "      ,component_id "
									+ "      ,dcm_object_id "
									+ "      ,key_name "
									+ "      ,value "
									+ "      ,description "
									+ "      ,device_driver_name "
									+ "      ,default_value "
									+ "      ,is_array ",
									PropertiesDAO.TABLE_NAME,
							"properties_id=?", "key_name, component_id");
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, propertyId);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return getPropertiesRecord(rset);
				}
			}).selectOne(false);

			return p;
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}

	/**
	 * Returns property object for the given key, dcm_object_id and component_id.
	 * @param conn
	 * @param key
	 * @param objectId
	 * @param componentId
	 * @return Property object if exist, null otherwise
	 */
	public DcmObjectProperty findProperty(Connection conn, final String key,
			final int objectId, final int componentId) {
		DcmObjectProperty p = null;

		try {
			// Matches component, object and exact key name; the returned object carries every
			// column, not only the value.
			p = (DcmObjectProperty) (new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"properties_id "
									+ "      ,component_id "
									+ "      ,dcm_object_id "
									+ "      ,key_name "
									+ "      ,value "
									+ "      ,description "
									+ "      ,device_driver_name "
									+ "      ,default_value "
									+ "      ,is_array ",
									PropertiesDAO.TABLE_NAME,
							"component_id = ? AND dcm_object_id = ? AND key_name = ? ",
							null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, componentId);
					stmt.setInt(2, objectId);
					stmt.setString(3, key);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return getPropertiesRecord(rset);
				}
			}).selectOne(false);
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
		return p;
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#findProperty(java.sql.Connection, int, int, java.lang.String)
	 */
	public String findProperty(Connection conn, int componentId,
			int objectId, String key) {
		DcmObjectProperty p = null;

		// Delegates to the overload above, whose parameters come in a different order (key,
		// objectId, componentId), and reduces its result to the value string, or null when no
		// property was returned.
		p = findProperty(conn, key, objectId, componentId);
		return p == null ? null : p.getValue();
	}
	
	/**
	 * Checks whether a property exists for the given key, dcm_object_id and component_id.
	 * @param conn
	 * @param componentId
	 * @param objectId
	 * @param key
	 * @return true if exist, false otherwise
	 */
	public boolean isPropertyExist(Connection conn, final int componentId,
			final int objectId, final String key) {
		DcmObjectProperty p = null;

		try {
			// Runs the same query as findProperty and fetches the full row, but only whether a row
			// came back is used.
			p = (DcmObjectProperty) (new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
							"properties_id "
									+ "      ,component_id "
									+ "      ,dcm_object_id "
									+ "      ,key_name "
									+ "      ,value "
									+ "      ,description "
									+ "      ,device_driver_name "
									+ "      ,default_value "
									+ "      ,is_array ",
									PropertiesDAO.TABLE_NAME,
							"component_id = ? AND dcm_object_id = ? AND key_name = ? ",
							null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, componentId);
					stmt.setInt(2, objectId);
					stmt.setString(3, key);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return getPropertiesRecord(rset);
				}
			}).selectOne(false);
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
		return p != null;
	}
	
	

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#update(java.sql.Connection, com.quasavio.kanaha.datacentermodel.DcmObjectProperty)
	 */
	public void update(final Connection conn, final DcmObjectProperty value)
			throws SQLException {
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				// Rewrites every column of the row except properties_id, which selects the row;
				// bindDcmObjectProperty binds the parameters in this SET order.
				return " UPDATE " + PropertiesDAO.TABLE_NAME + " SET " + "   "
						+ " component_id = ?," + "   dcm_object_id = ?,"
						+ "   key_name = ?," + "   value = ?,"
						+ "   description = ?,"
						+ "   device_driver_name = ?," + "   is_array = ?,"
						+ "   default_value = ?" + " WHERE " + "   "
						+ "  properties_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				// The row is chosen by the object's own id, so that id must belong to an existing
				// row for the update to change anything.
				bindDcmObjectProperty(stmt, value.getId(), value);
			}
		}).update();

		// Meta data auditing
		if (AuditScope.isTableAuditable(conn, PropertiesDAO.TABLE_NAME,
				1)) {
			// As with insert, the audit entry follows the statement and records the new value with
			// the UPDATE code; it is written whether or not any row matched the id.
			PropertiesAudit.createPropertiesAudit(conn, value
					.getObjectId(), value.getKey(), value.getComponent()
					.getId(), value.getValue(), -1,
					new Date(), AuditManager.getAuditUserName(),
					"No business context",
					AuditOperationType.UPDATE.getId());
		}
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#delete(java.sql.Connection, int, int)
	 */
	public void delete(final Connection conn, final int componentId,
			final int objectId) throws SQLException {
		// Rows are read before deleting so that their last values can go into the audit.
		Collection props = findProperties(conn,componentId,objectId);
		// processDeleteAudit returns false only when auditing is on and no rows were found, and
		// then the DELETE is skipped because there is nothing to remove; with auditing off it
		// returns true and the DELETE always runs.
		if (!processDeleteAudit(conn, objectId, componentId, WILDCARD_KEY, props))
			return;
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE " + "  FROM "
						+ PropertiesDAO.TABLE_NAME
						+ "  WHERE component_id = ? AND dcm_object_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, componentId);
				stmt.setInt(2, objectId);
			}
		}).update();
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#deletePropertyById(java.sql.Connection, int)
	 */
	public void deletePropertyById(final Connection conn,
			final int propertyId) throws SQLException {
		DcmObjectProperty value;

		// For audit auditing, lookup in db before delete
		value = findById(conn, propertyId);
		// Meta data auditing
		if (AuditScope.isTableAuditable(conn, PropertiesDAO.TABLE_NAME,
				1)) {
			// With auditing on and no row for this id, the method returns without issuing the
			// DELETE; with auditing off the lookup result is not checked and the DELETE runs for
			// the id regardless.
			if (value == null) {
				return;
			}
			PropertiesAudit.createPropertiesAudit(conn, value
					.getObjectId(), value.getKey(), value.getComponent()
					.getId(), value.getValue(), -1,
					new Date(), AuditManager.getAuditUserName(),
					"No business context",
					AuditOperationType.DELETE.getId());
		}

		(new SqlUpdateStatementTemplate(conn) {
			// Removes at most the rows carrying this properties_id; the audit entry above has
			// already been written by this point.
			protected String getSql() {
				return "DELETE " + "  FROM "
						+ PropertiesDAO.TABLE_NAME
						+ "  WHERE properties_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, propertyId);
			}
		}).update();
	}

	/**
	 * @param conn
	 * @param objectId
	 * @param componentId
	 * @param key
	 * @param propsOrig
	 * @return true if Object value needs to be deleted,  false otherwise
	 */
	private boolean processDeleteAudit(Connection conn, int objectId, int componentId, String key, Collection propsOrig) {
		DcmObjectProperty value;

		// Meta data auditing
		if (AuditScope.isTableAuditable(conn, PropertiesDAO.TABLE_NAME,
				1)) {
			// A null or empty collection means there is nothing to delete, so false tells the
			// caller to skip its DELETE; this check is reached only when the table is auditable.
			if (propsOrig == null || propsOrig.size() == 0)
				return false;
			Iterator iterProps = propsOrig.iterator();
			while (iterProps.hasNext()) {
				value = (DcmObjectProperty) iterProps.next();
				// Writes one DELETE audit row per property, each carrying that row's last value,
				// before the caller removes the rows.
				PropertiesAudit.createPropertiesAudit(conn,
						value.getObjectId(), value.getKey(), value.getComponent()
								.getId(), value.getValue(),
						-1, new Date(),
						AuditManager.getAuditUserName(),
						"No business context",
						AuditOperationType.DELETE.getId());
			}
		}
		// Every other case, including auditing being off, lets the caller go ahead with its
		// DELETE.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#delete(java.sql.Connection, int)
	 */
	public void delete(final Connection conn, final int objectId)
			throws SQLException {
		// Collects the object's properties across all components, so the audit covers every row
		// that the DELETE by dcm_object_id below will remove.
		Collection props = findProperties(conn,objectId);
		if (!processDeleteAudit(conn, objectId, WILDCARD_COMPONENT, WILDCARD_KEY, props))
			return;
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE " + "  FROM "
						+ PropertiesDAO.TABLE_NAME
						+ "  WHERE dcm_object_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, objectId);
			}
		}).update();
	}

	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#delete(java.sql.Connection, int, int, java.lang.String)
	 */
	public void delete(final Connection conn, final int componentId,
			final int objectId, final String key) throws SQLException {
		DcmObjectProperty value;

		// For audit auditing, lookup in db before delete
		value = findProperty(conn, key, objectId, componentId);
		// The single lookup result is wrapped in a list so the shared audit helper can be reused;
		// an empty list, with auditing on, causes the DELETE to be skipped.
		Collection props = new ArrayList();
		if (value != null)
			props.add(value);
		if (!processDeleteAudit(conn, objectId, componentId, key, props))
			return;
		// end audit
		(new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE " + "  FROM "
						+ PropertiesDAO.TABLE_NAME
						+ "  WHERE component_id = ? AND dcm_object_id = ? AND key_name = ? ";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, componentId);
				stmt.setInt(2, objectId);
				stmt.setString(3, key);
			}
		}).update();
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO#findDcmObjectIdsByProperty(java.sql.Connection, java.lang.String, java.lang.String)
	 */
	public Collection findDcmObjectIdsByProperty(Connection conn, final String propertyName, final String propertyValue) {
		try {
			// Returns a collection of Integer object ids matched on key and value across all
			// components; with no DISTINCT, an object holding the same key and value under two
			// components appears twice.
			final Collection dcmObjectIds = new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("dcm_object_id ", TABLE_NAME, "key_name=? AND value=?", null);
				}

				protected void bindParams(final PreparedStatement stmt) throws SQLException {
					stmt.setString(1, propertyName);
					stmt.setString(2, propertyValue);
				}

				protected Object getValueObject(final ResultSet rset) throws SQLException {
					// The id is boxed into an Integer because the template collects Object values.
					return new Integer(rset.getInt(1));
				}
			}.select(false);
			return dcmObjectIds;
	    } catch (SQLException exc) {
	        throw new DataCenterSystemException(exc);
	    }					
	}
	
	/**
	 * Table name concatenated into every statement in this class and passed to AuditScope.
	 */
	private static final String TABLE_NAME = "properties";

	/**
	 * Key passed to processDeleteAudit by the deletes that remove every key of an object.
	 */
	private static final String WILDCARD_KEY = "*";

	/**
	 * Component id passed to processDeleteAudit by delete(conn, objectId), whose DELETE spans all
	 * components.
	 */
	private static final int WILDCARD_COMPONENT = -1;

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\nAll Rights Reserved";

}
