/*
 * Maps rows of the config_drift table to ConfigDrift value objects and writes them back through a
 * caller-supplied JDBC Connection. Each finder builds an anonymous SqlSelectStatementTemplate that
 * supplies the SQL pieces, binds the parameters and maps each row through newConfigDrift, so every
 * select list must keep the thirteen columns in the order that method reads them. Inserts and
 * updates bind the same twelve value columns plus the id through bindEntity. When AuditScope
 * reports the table as auditable, each insert, update and delete also writes a row to
 * config_drift_AUD, keyed by a value drawn from the sq_audit_id sequence and filled by
 * bindEntityAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ConfigDrift;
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
 * The class declares no fields, so one instance can serve any number of connections; the public
 * instance methods only forward to private finders or to the static entity helpers.
 */
public class ConfigDriftDAO implements com.quasavio.kanaha.datacentermodel.dao.ConfigDriftDAO {

	// newConfigDrift
	public static ConfigDrift newConfigDrift(ResultSet rset) throws SQLException {
		// Reads the thirteen columns by position, not by name, so it works for both the a1 and cd
		// aliased select lists as long as their order matches these indexes.
		ConfigDrift newObject = new ConfigDrift();
		// ResultSet.getInt returns 0 for an SQL NULL, so an empty id, discovery_id, drift_action
		// or discovery_state column arrives here as 0 rather than failing.
		newObject.setConfigDriftId(rset.getInt(1));
		newObject.setDiscoveryId(rset.getInt(2));
		newObject.setCreated(rset.getTimestamp(3));
		newObject.setLastUpdated(rset.getTimestamp(4));
		newObject.setDriftAction(rset.getInt(5));
		newObject.setDiscoveryState(rset.getInt(6));
		// Columns 7 to 9 go through SqlStatementHelper.getInteger instead of getInt; these are the
		// Integer-typed properties that the finders also bind as Integer.
		newObject.setDeviceId(SqlStatementHelper.getInteger(rset, 7));
		newObject.setParentObjectId(SqlStatementHelper.getInteger(rset, 8));
		newObject.setObjectId(SqlStatementHelper.getInteger(rset, 9));
		newObject.setObjectType(rset.getString(10));
		newObject.setAttributeName(rset.getString(11));
		newObject.setAttributeType(rset.getString(12));
		newObject.setNewValue(rset.getString(13));
		return newObject;
	}

	//method findByPrimaryKey: returns a ConfigDrift value object
	private ConfigDrift findByPrimaryKey(Connection conn, boolean forUpdate, final int configDriftId) throws SQLException {
		// selectOne yields a single mapped object, cast to ConfigDrift; forUpdate is handed to the
		// template unchanged.
		return (ConfigDrift) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Column order here must match the indexes read by newConfigDrift; inserting or
				// moving a column means changing both places together.
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "a1.config_drift_id = ?";
				// No ORDER BY is needed because the filter is on config_drift_id, which the update
				// and delete statements also use as the row key.
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, configDriftId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.selectOne(forUpdate);
	}
	/**
	 * The public overload always passes forUpdate as false, so callers of the interface never
	 * reach the locking variant of the private method.
	 */
	public ConfigDrift findByPrimaryKey(Connection conn, int configDriftId) throws SQLException {
		return this.findByPrimaryKey(conn, false, configDriftId);
	}
	
	// finder findByConfigDriftId: returns a ConfigDrift value object
	private ConfigDrift findByConfigDriftId(Connection conn, boolean forUpdate, final int configDriftId) throws SQLException {
		// Runs exactly the same query and binding as findByPrimaryKey; both public entry points
		// return the same row for the same id.
		return (ConfigDrift) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "a1.config_drift_id = ?";
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, configDriftId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.selectOne(forUpdate);
	}
	public ConfigDrift findByConfigDriftId(Connection conn, int configDriftId) throws SQLException {
		return this.findByConfigDriftId(conn, false, configDriftId);
	}

	// finder findByDeviceId
	private Collection findByDeviceId(Connection conn, boolean forUpdate, final Integer deviceId) throws SQLException {
		// Uses select rather than selectOne, so every row with the given device_id comes back as a
		// Collection of ConfigDrift objects.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "a1.device_id = ?";
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Whatever the helper binds for a null deviceId, an SQL "=" comparison is never
				// true against a NULL column, so rows with no device_id are not returned by this
				// finder.
				SqlStatementHelper.setInteger(stmt, 1, deviceId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDeviceId(Connection conn, Integer deviceId) throws SQLException {
		return this.findByDeviceId (conn, false, deviceId);
	}

	// finder findByParentObjectId
	private Collection findByParentObjectId(Connection conn, boolean forUpdate, final Integer parentObjectId) throws SQLException {
		// Same shape as findByDeviceId but filters on parent_object_id; the returned Collection
		// holds one ConfigDrift per matching row.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "a1.parent_object_id = ?";
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, parentObjectId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByParentObjectId(Connection conn, Integer parentObjectId) throws SQLException {
		return this.findByParentObjectId (conn, false, parentObjectId);
	}

	// finder findByObjectId
	private Collection findByObjectId(Connection conn, boolean forUpdate, final Integer objectId) throws SQLException {
		// Same shape again, filtering on object_id and returning all matching rows.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "a1.object_id = ?";
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, objectId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByObjectId(Connection conn, Integer objectId) throws SQLException {
		return this.findByObjectId (conn, false, objectId);
	}

	// finder findByDeviceIdandLastUpdateTimestamp
	private ConfigDrift findByDeviceIdandLastUpdateTimestamp(Connection conn, boolean forUpdate, final Integer deviceId, final java.util.Date lastUpdated) throws SQLException {
		// Returns one object through selectOne even though two conditions are combined; the match
		// on last_updated is exact equality against the bound date value.
		return (ConfigDrift) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "(a1.device_id = ? AND a1.last_updated = ?)";
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Parameter 1 must be the device id and parameter 2 the date, in the order the
				// placeholders appear in the WHERE clause.
				SqlStatementHelper.setInteger(stmt, 1, deviceId);
				SqlStatementHelper.setDate(stmt, 2, lastUpdated);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.selectOne(forUpdate);
	}
	public ConfigDrift findByDeviceIdandLastUpdateTimestamp(Connection conn, Integer deviceId, java.util.Date lastUpdated) throws SQLException {
		return this.findByDeviceIdandLastUpdateTimestamp(conn, false, deviceId, lastUpdated);
	}

	// finder findByDeviceIdandAttribute
	private Collection findByDeviceIdandAttribute(Connection conn, boolean forUpdate, final Integer deviceId, final String attributeName) throws SQLException {
		// Returns every row for the device whose attribute_name equals the given text; the
		// comparison is plain SQL equality on the string.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "(a1.device_id = ? AND a1.attribute_name = ?)";
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, deviceId);
				// The attribute name is bound directly with setString, while the device id goes
				// through the Integer helper.
				stmt.setString(2, attributeName);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDeviceIdandAttribute(Connection conn, Integer deviceId, String attributeName) throws SQLException {
		return this.findByDeviceIdandAttribute (conn, false, deviceId, attributeName);
	}

	// finder findByDeviceIdandDiscoveryId
	private Collection findByDeviceIdandDiscoveryId(Connection conn, boolean forUpdate, final Integer deviceId, final int discoveryId) throws SQLException {
		// Combines an Integer device id with a primitive discovery id; the discovery id is bound
		// with setInt and so is never null here.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "(a1.device_id = ? AND a1.discovery_id = ?)";
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setInteger(stmt, 1, deviceId);
				stmt.setInt(2, discoveryId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDeviceIdandDiscoveryId(Connection conn, Integer deviceId, int discoveryId) throws SQLException {
		return this.findByDeviceIdandDiscoveryId (conn, false, deviceId, discoveryId);
	}

	// finder findByDiscoveryId
	private Collection findByDiscoveryId(Connection conn, boolean forUpdate, final int discoveryId) throws SQLException {
		// Filters only on discovery_id and returns all matching rows, unordered, since orderby is
		// null.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"a1.config_drift_id, "+
					"a1.discovery_id, "+
					"a1.created, "+
					"a1.last_updated, "+
					"a1.drift_action, "+
					"a1.discovery_state, "+
					"a1.device_id, "+
					"a1.parent_object_id, "+
					"a1.object_id, "+
					"a1.object_type, "+
					"a1.attribute_name, "+
					"a1.attribute_type, "+
					"a1.new_value";
				String from = "config_drift a1";
				String where = "a1.discovery_id = ?";
				String orderby = null;
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, discoveryId);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDiscoveryId(Connection conn, int discoveryId) throws SQLException {
		return this.findByDiscoveryId (conn, false, discoveryId);
	}

	// finder findByDriftAction
	private Collection findByDriftAction(Connection conn, boolean forUpdate, final int driftAction) throws SQLException {
		// Unlike the finders above, this one uses the cd alias and joins dcm_object so the result
		// can be sorted by object name.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"cd.config_drift_id, "+
					"cd.discovery_id, "+
					"cd.created, "+
					"cd.last_updated, "+
					"cd.drift_action, "+
					"cd.discovery_state, "+
					"cd.device_id, "+
					"cd.parent_object_id, "+
					"cd.object_id, "+
					"cd.object_type, "+
					"cd.attribute_name, "+
					"cd.attribute_type, "+
					"cd.new_value";
				// The comma-separated FROM list together with the join condition below acts as an
				// inner join between config_drift and dcm_object.
				String from = "config_drift cd, dcm_object dcmObject ";
				// Because of the join, rows whose device_id is NULL or has no matching dcm_object
				// id are left out; only cd columns are selected, so newConfigDrift still maps the
				// same thirteen positions.
				String where = "cd.drift_action = ? AND cd.device_id = dcmObject.id";
				// Rows are grouped by the name of the device object, with device_id breaking ties;
				// for example a device named alpha with id 9 sorts before beta with id 3, and two
				// objects both named alpha are separated by id.
				String orderby = "dcmObject.name, cd.device_id";
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, driftAction);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDriftAction(Connection conn, int driftAction) throws SQLException {
		return this.findByDriftAction (conn, false, driftAction);
	}

	// finder findByDiscoveryAndDriftAction
	private Collection findByDiscoveryAndDriftAction(Connection conn, boolean forUpdate, final int discoveryId, final int driftAction) throws SQLException {
		// Same join and ordering as findByDriftAction, with an extra filter on discovery_id.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"cd.config_drift_id, "+
					"cd.discovery_id, "+
					"cd.created, "+
					"cd.last_updated, "+
					"cd.drift_action, "+
					"cd.discovery_state, "+
					"cd.device_id, "+
					"cd.parent_object_id, "+
					"cd.object_id, "+
					"cd.object_type, "+
					"cd.attribute_name, "+
					"cd.attribute_type, "+
					"cd.new_value";
				String from = "config_drift cd, dcm_object dcmObject ";
				String where = "cd.discovery_id = ? AND cd.drift_action = ? AND cd.device_id = dcmObject.id";
				String orderby = "dcmObject.name, cd.device_id";
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// discoveryId binds to the first placeholder and driftAction to the second,
				// matching their order in the WHERE clause.
				stmt.setInt(1, discoveryId);
				stmt.setInt(2, driftAction);
			}
	
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByDiscoveryAndDriftAction(Connection conn, int discoveryId, int driftAction) throws SQLException {
		return this.findByDiscoveryAndDriftAction (conn, false, discoveryId, driftAction);
	}

	// finder findAll
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		// No bindParams override is supplied because the WHERE clause has no placeholders; despite
		// the name, the inner join still drops rows without a matching dcm_object.
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				String select = 
					"cd.config_drift_id, "+
					"cd.discovery_id, "+
					"cd.created, "+
					"cd.last_updated, "+
					"cd.drift_action, "+
					"cd.discovery_state, "+
					"cd.device_id, "+
					"cd.parent_object_id, "+
					"cd.object_id, "+
					"cd.object_type, "+
					"cd.attribute_name, "+
					"cd.attribute_type, "+
					"cd.new_value";
				String from = "config_drift cd, dcm_object dcmObject ";
				String where = "cd.device_id = dcmObject.id";
				String orderby = "dcmObject.name, cd.device_id";
				return new SqlStatement(select, from, where, orderby);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return ConfigDriftDAO.newConfigDrift(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return this.findAll (conn, false);
	}


	// bindEntity: binds values from the value object to the sql parameters
	protected static int bindEntity(final PreparedStatement stmt, int configDriftId, ConfigDrift value) throws SQLException {
		// Parameters 1 to 12 receive the value columns in the order listed by both the INSERT
		// column list and the UPDATE SET clause.
		stmt.setInt(1, value.getDiscoveryId());
		SqlStatementHelper.setDate(stmt, 2, value.getCreated());
		SqlStatementHelper.setDate(stmt, 3, value.getLastUpdated());
		stmt.setInt(4, value.getDriftAction());
		stmt.setInt(5, value.getDiscoveryState());
		SqlStatementHelper.setInteger(stmt, 6, value.getDeviceId());
		SqlStatementHelper.setInteger(stmt, 7, value.getParentObjectId());
		SqlStatementHelper.setInteger(stmt, 8, value.getObjectId());
		stmt.setString(9, value.getObjectType());
		stmt.setString(10, value.getAttributeName());
		stmt.setString(11, value.getAttributeType());
		stmt.setString(12, value.getNewValue());

		// The id goes last, at index 13, because it is the final column of the INSERT and the
		// WHERE key of the UPDATE, so one binder serves both statements.
		stmt.setInt(13, configDriftId);
		// Returns the highest parameter index bound; none of the callers shown here use the
		// result.
		return 13;
	}

	// bindEntityAudit: binds values from the value object to the sql parameters
	protected static void bindEntityAudit(final PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ConfigDrift value) throws SQLException {
		// Parameters 1 to 5 fill the audit metadata columns; parameters 6 to 18 copy the entity,
		// with config_drift_id first.
		stmt.setInt(1, auditOperationId);
		// audit_time is taken from the clock at binding time, not from the created or last_updated
		// values of the entity.
		SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		// The business context column always receives this fixed string from this class.
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		// The id is read from the value object, so it must already hold the final id; insert sets
		// it before calling insertEntity for this reason.
		stmt.setInt(6, value.getConfigDriftId());
		stmt.setInt(7, value.getDiscoveryId());
		SqlStatementHelper.setDate(stmt, 8, value.getCreated());
		SqlStatementHelper.setDate(stmt, 9, value.getLastUpdated());
		stmt.setInt(10, value.getDriftAction());
		stmt.setInt(11, value.getDiscoveryState());
		SqlStatementHelper.setInteger(stmt, 12, value.getDeviceId());
		SqlStatementHelper.setInteger(stmt, 13, value.getParentObjectId());
		SqlStatementHelper.setInteger(stmt, 14, value.getObjectId());
		stmt.setString(15, value.getObjectType());
		stmt.setString(16, value.getAttributeName());
		stmt.setString(17, value.getAttributeType());
		stmt.setString(18, value.getNewValue());
	}

	public static void insertEntity(Connection conn, final ConfigDrift value) throws SQLException {
		// The main row is written first; the audit row follows only after this statement has run.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO config_drift (discovery_id, created, last_updated, drift_action, discovery_state, device_id, parent_object_id, object_id, object_type, attribute_name, attribute_type, new_value, config_drift_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				ConfigDriftDAO.bindEntity(stmt, value.getConfigDriftId(), value);
			}
		}.update();
		// The auditability check is repeated on each call with the table name and the flag 1, so
		// whether an audit row is written can differ from call to call.
		if (AuditScope.isTableAuditable(conn, "config_drift", 1)) {
			// An audit id is drawn from sq_audit_id only when auditing is on, so no sequence value
			// is consumed otherwise.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO config_drift_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, config_drift_id, discovery_id, created, last_updated, drift_action, discovery_state, device_id, parent_object_id, object_id, object_type, attribute_name, attribute_type, new_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Records the row as just inserted, tagged with the INSERT operation type id.
					ConfigDriftDAO.bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	public int insert(Connection conn, ConfigDrift value) throws SQLException {
		// A non-negative id on the value is kept as given, while a negative one is replaced by the
		// next sq_config_drift_id value; for example -1 becomes the next sequence number, but 0 is
		// inserted as id 0.
		int configDriftId = value.getConfigDriftId()>=0?value.getConfigDriftId():DatabaseHelper.getNextId(conn, "sq_config_drift_id");
		// The chosen id is written back into the caller's object before insertEntity, because
		// bindEntity and bindEntityAudit both read it from the value.
		value.setConfigDriftId(configDriftId);
		ConfigDriftDAO.insertEntity(conn, value);
		// Returns the id that was actually used, which equals value.getConfigDriftId() after this
		// call.
		return configDriftId;
	}

	public static void updateEntity(Connection conn, final ConfigDrift value) throws SQLException {
		// Every column except config_drift_id is overwritten from the value object, and the row is
		// located by that id.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE config_drift SET discovery_id = ?, created = ?, last_updated = ?, drift_action = ?, discovery_state = ?, device_id = ?, parent_object_id = ?, object_id = ?, object_type = ?, attribute_name = ?, attribute_type = ?, new_value = ? WHERE config_drift_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				ConfigDriftDAO.bindEntity(stmt, value.getConfigDriftId(), value);
			}
		}.update();
		// The audit row is written after the update and records the new values, tagged with the
		// UPDATE operation type id.
		if (AuditScope.isTableAuditable(conn, "config_drift", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO config_drift_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, config_drift_id, discovery_id, created, last_updated, drift_action, discovery_state, device_id, parent_object_id, object_id, object_type, attribute_name, attribute_type, new_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					ConfigDriftDAO.bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	/**
	 * Forwards unchanged to the static helper, which shares its audit logic with insertEntity.
	 */
	public void update(Connection conn, ConfigDrift value) throws SQLException {
		ConfigDriftDAO.updateEntity(conn, value);
	}

	public static void deleteEntity(Connection conn, final int configDriftId) throws SQLException {
		// The current row must be read before it is deleted, since the audit copy of a deleted row
		// comes from this select.
		if (AuditScope.isTableAuditable(conn, "config_drift", 1)) {
			ConfigDrift value = (ConfigDrift) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					String select = 
						"a1.config_drift_id, "+
						"a1.discovery_id, "+
						"a1.created, "+
						"a1.last_updated, "+
						"a1.drift_action, "+
						"a1.discovery_state, "+
						"a1.device_id, "+
						"a1.parent_object_id, "+
						"a1.object_id, "+
						"a1.object_type, "+
						"a1.attribute_name, "+
						"a1.attribute_type, "+
						"a1.new_value";
					String from = "config_drift a1";
					String where = "a1.config_drift_id = ?";
					String orderby = null;
					return new SqlStatement(select, from, where, orderby);
				}
				
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, configDriftId);
				}
		
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return ConfigDriftDAO.newConfigDrift(rset);
				}
			}.selectOne(false);
			// value is null when no row has this id; then no audit row is written, but the DELETE
			// below still runs and affects no rows.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO config_drift_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, config_drift_id, discovery_id, created, last_updated, drift_action, discovery_state, device_id, parent_object_id, object_id, object_type, attribute_name, attribute_type, new_value) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						// The audit row holds the values as they were just before deletion, tagged
						// with the DELETE operation type id.
						ConfigDriftDAO.bindEntityAudit(stmt, com.quasavio.kanaha.datacentermodel.AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		// This delete runs whether or not the table is auditable and whether or not the row was
		// found.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM config_drift WHERE config_drift_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, configDriftId);
			}
		}.update();
	}
	/**
	 * Forwards to deleteEntity, so the audit read and the delete both run on the caller's
	 * connection.
	 */
	public void delete(Connection conn, int configDriftId) throws SQLException {
		ConfigDriftDAO.deleteEntity(conn, configDriftId);
	}

}
