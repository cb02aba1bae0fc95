/*
 * Reads and writes groups, each stored as a dcm_object row plus a BASIC_GROUP row that share one
 * id. Every query builds an anonymous SqlSelectStatementTemplate that supplies the select list,
 * the joins, the bound parameters and a row mapper, either newGroup or DcmObjectDAO.newDcmObject.
 * The column order in each select list must therefore match the mapper it feeds. Insert and update
 * write the dcm_object row through DcmObjectDAO before BASIC_GROUP, and delete works in the
 * reverse order. When the table is auditable, inserts, updates and deletes of an existing row also
 * add a BASIC_GROUP_AUD row; each public finder wraps a private overload that takes a forUpdate
 * flag and passes false.
 */
package com.ibm.tivoli.tpm.groups.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.groups.Group;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * A Data Access Object that represents Group objects.
 */
public class GroupDAO implements com.ibm.tivoli.tpm.groups.dao.GroupDAO {

	/** Creates a new Group object based on specific object from result set. */
	public static Group newGroup(ResultSet rset) throws SQLException {
		// Reads all 14 columns by position, so any select list that feeds this method must keep
		// this order: Group_Id, name, locked_until, device_model_id, physical_container_id,
		// locale, row_version, type_id, then DESCRIPTION, MEMBER_TYPE, QUERY_OBJECT_ID,
		// ACCESSDOMAIN_ID, GROUP_SOURCE_TYPE_ID, HIDDEN. Inserting or reordering a column in any
		// query shifts every later setter onto the wrong value.
		Group newObject = new Group();
		int i = 1;
		// Column 1 is BASIC_GROUP.Group_Id, which every group query joins to dcm_object.id, so it
		// is the id of both rows. Plain getInt returns 0 for SQL NULL under JDBC. The nullable
		// columns are read through the SqlStatementHelper readers instead.
		newObject.setId(rset.getInt(i++));
		newObject.setName(rset.getString(i++));
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, i++));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, i++));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, i++));
		newObject.setLocale(rset.getString(i++));
		newObject.setRowVersion(rset.getInt(i++));
		// The stored type_id integer is turned into a DcmObjectType through DcmObjectType's own
		// lookup, and only that object is kept on the Group.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(i++)));
		newObject.setDescription(rset.getString(i++));
		newObject.setMemberTypeId(SqlStatementHelper.getInteger(rset, i++));
		newObject.setQueryObjectId(SqlStatementHelper.getInteger(rset, i++));
		newObject.setAccessDomainId(SqlStatementHelper.getInteger(rset, i++));
		newObject.setGroupSourceTypeId(SqlStatementHelper.getInteger(rset, i++));
		// HIDDEN is the fourteenth and last column. After this read the counter stands at 15, one
		// past the final column.
		newObject.setHidden(SqlStatementHelper.getBoolean(rset, i++));
		return newObject;
	}

	// -----------------------------------------------------------------
	// Select methods.
	// -----------------------------------------------------------------

	private Group findById(Connection conn, final boolean forUpdate, final int id) throws SQLException {
		// Finds a group only when both its BASIC_GROUP and dcm_object rows exist, because the
		// inner join on the shared id drops a half-written group. selectOne returns Object, and
		// the cast matches what getValueObject builds.
		return (Group) new SqlSelectStatementTemplate(conn) {
			// The SqlStatement arguments are the select list, the from list with aliases a1 and
			// a2, the where clause and a trailing null. The single ? in the where clause is filled
			// by bindParams.
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = ? AND a1.Group_Id = a2.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, id); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			// The template reads the object id from column 1, which is Group_Id and equal to
			// dcm_object.id here.
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			// The key is named with the alias used in this from list. Renaming a1 in getSql
			// without changing this string would make the two disagree.
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			// The Group metadata entity is looked up once, when this anonymous template is
			// constructed, and getEntity returns that same reference on each call.
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.selectOne(forUpdate);
	}

	/**
	 * Always reads without the update flag. It runs the same SQL as findByPrimaryKey.
	 */
	public Group findById(Connection conn, final int id) throws SQLException {
		return findById(conn, false, id);
	}

	/**
	 * Matches dcm_object.name with plain equality, unlike findByNameSearch, which lowercases both
	 * sides and uses LIKE. Because selectOne is used, the name is treated as naming a single
	 * group.
	 */
	private Group findByName(Connection conn, final boolean forUpdate, final String name) throws SQLException {
		return (Group) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = a2.id AND a2.name = ?", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setString(1, name); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.selectOne(forUpdate);
	}

	public Group findByName(Connection conn, final String name) throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Uses '=' against MEMBER_TYPE. Groups whose MEMBER_TYPE is NULL are therefore reached through
	 * findUntyped, which tests IS NULL, rather than through this method.
	 */
	private Collection findByMemberTypeId(Connection conn, final boolean forUpdate, final Integer memberTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.MEMBER_TYPE = ? AND a1.Group_Id = a2.id", null); }
			// The boxed Integer is bound through SqlStatementHelper.setInteger rather than
			// stmt.setInt, because memberTypeId is an Integer.
			protected void bindParams(PreparedStatement stmt) throws SQLException { SqlStatementHelper.setInteger(stmt, 1, memberTypeId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	/**
	 * Public entry point that passes false for forUpdate and returns every matching group as a
	 * Collection of Group.
	 */
	public Collection findByMemberTypeId(Connection conn, final Integer memberTypeId) throws SQLException {
		return findByMemberTypeId(conn, false, memberTypeId);
	}

	/**
	 * Both conditions must hold. For example, name "web" with member type 3 finds only the group
	 * called "web" whose MEMBER_TYPE is 3, and the two placeholders are bound in that order.
	 */
	private Group findByNameAndMemberTypeId(Connection conn, final boolean forUpdate, final String name, final Integer memberTypeId) throws SQLException {
		return (Group) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = a2.id AND (a2.name = ? AND a1.MEMBER_TYPE = ?)", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setString(1, name); SqlStatementHelper.setInteger(stmt, 2, memberTypeId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.selectOne(forUpdate);
	}

	public Group findByNameAndMemberTypeId(Connection conn, final String name, final Integer memberTypeId) throws SQLException {
		return findByNameAndMemberTypeId(conn, false, name, memberTypeId);
	}

	/**
	 * Filters on ACCESSDOMAIN_ID but still calls selectOne, so the result is a single Group rather
	 * than a collection.
	 */
	private Group findByAccessDomainId(Connection conn, final boolean forUpdate, final Integer accessDomainId) throws SQLException {
		return (Group) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.ACCESSDOMAIN_ID = ? AND a1.Group_Id = a2.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { SqlStatementHelper.setInteger(stmt, 1, accessDomainId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.selectOne(forUpdate);
	}

	/**
	 * Public entry point that passes false for forUpdate.
	 */
	public Group findByAccessDomainId(Connection conn, final Integer accessDomainId) throws SQLException {
		return findByAccessDomainId(conn, false, accessDomainId);
	}

	/**
	 * No bindParams override is needed, because the where clause has no placeholder. It returns
	 * the groups whose MEMBER_TYPE is NULL.
	 */
	private Collection findUntyped(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.MEMBER_TYPE IS NULL AND a1.Group_Id = a2.id", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findUntyped(Connection conn) throws SQLException {
		return findUntyped(conn, false);
	}

	/**
	 * Combines the NULL member type test with an exact name match, the untyped counterpart of
	 * findByNameAndMemberTypeId.
	 */
	private Group findUntypedByName(Connection conn, final boolean forUpdate, final String name) throws SQLException {
		return (Group) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = a2.id AND (a1.MEMBER_TYPE IS NULL AND a2.name = ?)", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setString(1, name); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.selectOne(forUpdate);
	}

	public Group findUntypedByName(Connection conn, final String name) throws SQLException {
		return findUntypedByName(conn, false, name);
	}

	/**
	 * The where clause holds only the join condition, so every group with both rows is returned.
	 */
	private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = a2.id", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Same SQL as findAll, but it passes maxResults to select and returns a TruncatedCollection.
	 * It takes no forUpdate flag.
	 */
	public TruncatedCollection findAll(Connection conn, int maxResults) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = a2.id", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(maxResults);
	}

	/**
	 * Selects groups whose QUERY_OBJECT_ID is set. findAllNonDynamic selects the complementary
	 * set, the groups where it is NULL.
	 */
	private Collection findAllDynamic(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.QUERY_OBJECT_ID IS NOT NULL AND a1.Group_Id = a2.id", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllDynamic(Connection conn) throws SQLException {
		return findAllDynamic(conn, false);
	}

	/**
	 * Together with findAllDynamic, this splits every group by whether QUERY_OBJECT_ID is NULL.
	 */
	private Collection findAllNonDynamic(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.QUERY_OBJECT_ID IS NULL AND a1.Group_Id = a2.id", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllNonDynamic(Connection conn) throws SQLException {
		return findAllNonDynamic(conn, false);
	}

	/**
	 * Narrows findAllDynamic to the groups whose MEMBER_TYPE is also NULL.
	 */
	private Collection findAllDynamicUntyped(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "(a1.QUERY_OBJECT_ID IS NOT NULL AND a1.MEMBER_TYPE IS NULL) AND a1.Group_Id = a2.id", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllDynamicUntyped(Connection conn) throws SQLException {
		return findAllDynamicUntyped(conn, false);
	}

	/**
	 * Groups with neither a query object id nor a member type. This is the fourth cell of the
	 * split by QUERY_OBJECT_ID and MEMBER_TYPE.
	 */
	private Collection findAllNonDynamicUntyped(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "(a1.QUERY_OBJECT_ID IS NULL AND a1.MEMBER_TYPE IS NULL) AND a1.Group_Id = a2.id", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllNonDynamicUntyped(Connection conn) throws SQLException {
		return findAllNonDynamicUntyped(conn, false);
	}

	/**
	 * Despite the parameter name, the bound value is compared with BASIC_GROUP.MEMBER_TYPE, not
	 * with dcm_object.type_id. It returns groups that have a query object id and that member type.
	 */
	private Collection findAllDynamicByDcmObjectType(Connection conn, final boolean forUpdate, final Integer dcmObjectTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "(a1.QUERY_OBJECT_ID IS NOT NULL AND a1.MEMBER_TYPE = ?) AND a1.Group_Id = a2.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { SqlStatementHelper.setInteger(stmt, 1, dcmObjectTypeId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllDynamicByDcmObjectType(Connection conn, final Integer dcmObjectTypeId) throws SQLException {
		return findAllDynamicByDcmObjectType(conn, false, dcmObjectTypeId);
	}

	/**
	 * Same member type filter as findAllDynamicByDcmObjectType, restricted to groups whose
	 * QUERY_OBJECT_ID is NULL.
	 */
	private Collection findAllNonDynamicByDcmObjectType(Connection conn, final boolean forUpdate, final Integer dcmObjectTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "(a1.QUERY_OBJECT_ID IS NULL AND a1.MEMBER_TYPE = ?) AND a1.Group_Id = a2.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { SqlStatementHelper.setInteger(stmt, 1, dcmObjectTypeId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllNonDynamicByDcmObjectType(Connection conn, final Integer dcmObjectTypeId) throws SQLException {
		return findAllNonDynamicByDcmObjectType(conn, false, dcmObjectTypeId);
	}

	/**
	 * Returns the groups that directly contain the given object. It walks object row a1, then
	 * membership a2 with Is_Direct_Member 'Y', then group a3 and the group's own dcm_object row
	 * a4.
	 */
	private Collection findDirectMembershipsByDcmObjectId(Connection conn, final boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			// Every selected column comes from a3 and a4, the group side. The object's dcm_object
			// row a1 only anchors the bound id and requires that row to exist.
			protected SqlStatement getSql() { return new SqlStatement("a3.Group_Id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a3.DESCRIPTION, a3.MEMBER_TYPE, a3.QUERY_OBJECT_ID, a3.ACCESSDOMAIN_ID, a3.GROUP_SOURCE_TYPE_ID, a3.HIDDEN", "dcm_object a1, GROUP_MEMBERSHIP a2, BASIC_GROUP a3, dcm_object a4", "a1.id = ? AND a1.id = a2.Dcm_Object_Id AND a2.Is_Direct_Member = 'Y' AND a2.GROUP_ID = a3.Group_Id AND a3.Group_Id = a4.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, dcmObjectId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			// The key alias is a3 here, not a1, because a1 is the member object in this from list.
			protected String getPkAliasAndName() { return "a3.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findDirectMembershipsByDcmObjectId(Connection conn, final int dcmObjectId) throws SQLException {
		return findDirectMembershipsByDcmObjectId(conn, false, dcmObjectId);
	}

	/**
	 * Calls delete on each Group that findDirectMembershipsByDcmObjectId returns, in iteration
	 * order, on the same connection. An empty result does nothing.
	 */
	public void deleteDirectMembershipsByDcmObjectId(Connection conn, final int dcmObjectId) throws SQLException {
		Collection c = findDirectMembershipsByDcmObjectId(conn, dcmObjectId);
		for (Iterator it = c.iterator(); it.hasNext(); ) {
			Group item = (Group) it.next();
			// An SQLException from any call ends the loop. Calls already made for earlier groups
			// are not undone by this method.
			item.delete(conn);
		}
	}

	/**
	 * Like findDirectMembershipsByDcmObjectId, but without the Is_Direct_Member filter, so it
	 * returns every group that has a GROUP_MEMBERSHIP row for the object.
	 */
	private Collection findAllMembershipsByDcmObjectId(Connection conn, final boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			// DISTINCT collapses repeated rows. If the same object and group are linked by more
			// than one membership row, the group still appears once.
			protected SqlStatement getSql() { return new SqlStatement("DISTINCT a3.Group_Id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id, a3.DESCRIPTION, a3.MEMBER_TYPE, a3.QUERY_OBJECT_ID, a3.ACCESSDOMAIN_ID, a3.GROUP_SOURCE_TYPE_ID, a3.HIDDEN", "dcm_object a1, GROUP_MEMBERSHIP a2, BASIC_GROUP a3, dcm_object a4", "a1.id = ? AND a1.id = a2.Dcm_Object_Id AND a2.Group_Id = a3.Group_Id AND a3.Group_Id = a4.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, dcmObjectId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a3.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllMembershipsByDcmObjectId(Connection conn, final int dcmObjectId) throws SQLException {
		return findAllMembershipsByDcmObjectId(conn, false, dcmObjectId);
	}

	/**
	 * Calls delete on each group from the all-memberships query, which covers both direct and
	 * non-direct rows. It otherwise behaves like deleteDirectMembershipsByDcmObjectId.
	 */
	public void deleteAllMembershipsByDcmObjectId(Connection conn, final int dcmObjectId) throws SQLException {
		Collection c = findAllMembershipsByDcmObjectId(conn, dcmObjectId);
		for (Iterator it = c.iterator(); it.hasNext(); ) {
			Group item = (Group) it.next();
			item.delete(conn);
		}
	}

	/**
	 * Returns the direct members of a group as plain dcm objects built by
	 * DcmObjectDAO.newDcmObject. There is no Is_Nested_Group filter, so member groups are
	 * included.
	 */
	private Collection findDcmObjectsByGroupId(Connection conn, final boolean forUpdate, final int groupId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			// Only the eight dcm_object columns are selected, in the order newDcmObject reads
			// them.
			protected SqlStatement getSql() { return new SqlStatement("a3.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id", "BASIC_GROUP a1, GROUP_MEMBERSHIP a2, dcm_object a3", "a1.Group_Id = ? AND a1.Group_Id = a2.GROUP_ID AND a2.Is_Direct_Member = 'Y' AND a2.Dcm_Object_Id = a3.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, groupId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return DcmObjectDAO.newDcmObject(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a3.id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
			protected Entity getEntity() { return entity; }
			// Column 8 of this eight-column list is a3.type_id. The template is given both its
			// position and its alias, and the two must stay in step if the list changes.
			protected int getDcmObjectTypeId(ResultSet rset) throws SQLException { return rset.getInt(8); };
			protected String getDcmObjectTypeAliasAndName() { return "a3.type_id"; }
		}.select(forUpdate);
	}

	public Collection findDcmObjectsByGroupId(Connection conn, final int groupId) throws SQLException {
		return findDcmObjectsByGroupId(conn, false, groupId);
	}

	/**
	 * Same as findDcmObjectsByGroupId, but with Is_Nested_Group 'N', so member groups are left out
	 * and only non-group members remain.
	 */
	private Collection findDirectNonGroupMembersByGroupId(Connection conn, final boolean forUpdate, final int groupId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a3.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id", "BASIC_GROUP a1, GROUP_MEMBERSHIP a2, dcm_object a3", "a1.Group_Id = ? AND a1.Group_Id = a2.GROUP_ID AND (a2.Is_Direct_Member = 'Y' AND a2.Is_Nested_Group = 'N') AND a2.Dcm_Object_Id = a3.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, groupId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return DcmObjectDAO.newDcmObject(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a3.id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
			protected Entity getEntity() { return entity; }
			protected int getDcmObjectTypeId(ResultSet rset) throws SQLException { return rset.getInt(8); };
			protected String getDcmObjectTypeAliasAndName() { return "a3.type_id"; }
		}.select(forUpdate);
	}

	public Collection findDirectNonGroupMembersByGroupId(Connection conn, final int groupId) throws SQLException {
		return findDirectNonGroupMembersByGroupId(conn, false, groupId);
	}

	/**
	 * The DcmObjectType parameter must be non-null, because bindParams calls getId on it. A null
	 * would end in a NullPointerException when the statement is bound.
	 */
	private Collection findDcmObjectsByGroupIdAndDcmObjectType(Connection conn, final boolean forUpdate, final int groupId, final DcmObjectType dcmObjectTypeId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a3.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id", "BASIC_GROUP a1, GROUP_MEMBERSHIP a2, dcm_object a3", "a1.Group_Id = ? AND a1.Group_Id = a2.GROUP_ID AND a2.Is_Direct_Member = 'Y' AND a2.Dcm_Object_Id = a3.id AND a3.type_id = ?", null); }
			// The group id fills the first ?, and the type id fills the second, the one that tests
			// a3.type_id.
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, groupId); stmt.setInt(2, dcmObjectTypeId.getId()); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return DcmObjectDAO.newDcmObject(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a3.id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("DcmObject");
			protected Entity getEntity() { return entity; }
			protected int getDcmObjectTypeId(ResultSet rset) throws SQLException { return rset.getInt(8); };
			protected String getDcmObjectTypeAliasAndName() { return "a3.type_id"; }
		}.select(forUpdate);
	}

	public Collection findDcmObjectsByGroupIdAndDcmObjectType(Connection conn, final int groupId, final DcmObjectType dcmObjectTypeId) throws SQLException {
		return findDcmObjectsByGroupIdAndDcmObjectType(conn, false, groupId, dcmObjectTypeId);
	}

	/**
	 * Case-insensitive pattern search. The SQL lowercases the stored name, and bindParams
	 * lowercases the pattern.
	 */
	private Collection findByNameSearch(Connection conn, final boolean forUpdate, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = a2.id AND LOWER(a2.name) LIKE ?", null); }
			// The pattern is bound as given apart from lowercasing, so the caller supplies any %
			// or _ wildcards. For example, "Web%" becomes "web%" and matches "WebServers" and
			// "webfarm". A null name throws a NullPointerException here.
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setString(1, name.toLowerCase()); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findByNameSearch(Connection conn, final String name) throws SQLException {
		return findByNameSearch(conn, false, name);
	}

	/**
	 * Same search as findByNameSearch, but capped by maxResults through select(maxResults),
	 * returning a TruncatedCollection without a forUpdate flag.
	 */
	public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = a2.id AND LOWER(a2.name) LIKE ?", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setString(1, name.toLowerCase()); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(maxResults);
	}

	/**
	 * Returns groups that never appear as dcm_object_id in any group_membership row, direct or
	 * not, meaning groups that are not members of another group.
	 */
	private Collection findAllTopLevel(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			// This query uses the aliases bgroup and DcmObject instead of a1 and a2.
			// getPkAliasAndName below must name the same alias.
			protected SqlStatement getSql() { return new SqlStatement("bgroup.Group_Id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, bgroup.DESCRIPTION, bgroup.MEMBER_TYPE, bgroup.QUERY_OBJECT_ID, bgroup.ACCESSDOMAIN_ID, bgroup.GROUP_SOURCE_TYPE_ID, bgroup.HIDDEN", "BASIC_GROUP bgroup, dcm_object DcmObject", "bgroup.Group_Id = DcmObject.id AND bgroup.group_id NOT IN (select dcm_object_id from group_membership)", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "bgroup.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllTopLevel(Connection conn) throws SQLException {
		return findAllTopLevel(conn, false);
	}

	/**
	 * Adds a NULL member_type test to the top-level query.
	 */
	private Collection findAllTopLevelUntyped(Connection conn, final boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("bgroup.Group_Id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, bgroup.DESCRIPTION, bgroup.MEMBER_TYPE, bgroup.QUERY_OBJECT_ID, bgroup.ACCESSDOMAIN_ID, bgroup.GROUP_SOURCE_TYPE_ID, bgroup.HIDDEN", "BASIC_GROUP bgroup, dcm_object DcmObject", "bgroup.Group_Id = DcmObject.id AND bgroup.member_type IS NULL AND bgroup.group_id NOT IN (select dcm_object_id from group_membership)", null); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "bgroup.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllTopLevelUntyped(Connection conn) throws SQLException {
		return findAllTopLevelUntyped(conn, false);
	}

	/**
	 * Top-level groups whose member_type equals the id of the given DcmObjectType.
	 */
	private Collection findAllTopLevelByDcmObjectType(Connection conn, final boolean forUpdate, final DcmObjectType dcmObjectType) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("bgroup.Group_Id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, bgroup.DESCRIPTION, bgroup.MEMBER_TYPE, bgroup.QUERY_OBJECT_ID, bgroup.ACCESSDOMAIN_ID, bgroup.GROUP_SOURCE_TYPE_ID, bgroup.HIDDEN", "BASIC_GROUP bgroup, dcm_object DcmObject", "bgroup.Group_Id = DcmObject.id AND bgroup.member_type = ? AND bgroup.group_id NOT IN (select dcm_object_id from group_membership)", null); }
			// dcmObjectType must be non-null, because getId is called on it while binding.
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, dcmObjectType.getId()); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "bgroup.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findAllTopLevelByDcmObjectType(Connection conn, final DcmObjectType dcmObjectType) throws SQLException {
		return findAllTopLevelByDcmObjectType(conn, false, dcmObjectType);
	}

	/**
	 * Returns the child groups placed directly in the given group. group_membership.group_id is
	 * bound to the parent id, and dcm_object_id is joined to bgroup.group_id, so the rows returned
	 * are the children.
	 */
	private Collection findDirectGroupMembersByGroupId(Connection conn, final boolean forUpdate, final int groupId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			// Both flags must be 'Y': is_direct_member keeps only immediate children, and
			// is_nested_group keeps only members that are groups.
			protected SqlStatement getSql() { return new SqlStatement("bgroup.Group_Id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, bgroup.DESCRIPTION, bgroup.MEMBER_TYPE, bgroup.QUERY_OBJECT_ID, bgroup.ACCESSDOMAIN_ID, bgroup.GROUP_SOURCE_TYPE_ID, bgroup.HIDDEN", "BASIC_GROUP bgroup, dcm_object DcmObject, group_membership ", "bgroup.Group_Id = DcmObject.id AND group_membership.group_id = ? AND group_membership.is_direct_member = 'Y' AND group_membership.is_nested_group = 'Y' AND bgroup.group_id = group_membership.dcm_object_id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, groupId); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "bgroup.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.select(forUpdate);
	}

	public Collection findDirectGroupMembersByGroupId(Connection conn, final int groupId) throws SQLException {
		return findDirectGroupMembersByGroupId(conn, false, groupId);
	}

	/**
	 * Same query and binding as the private findById.
	 */
	private Group findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException {
		return (Group) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = ? AND a1.Group_Id = a2.id", null); }
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, id); }
			protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			protected int getDcmObjectId(ResultSet rset) throws SQLException { return rset.getInt(1); };
			protected String getPkAliasAndName() { return "a1.Group_Id"; }
			private final Entity entity = MetadataSingleton.getInstance().getEntity("Group");
			protected Entity getEntity() { return entity; }
		}.selectOne(forUpdate);
	}

	public Group findByPrimaryKey(Connection conn, final int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	// -----------------------------------------------------------------
	// Insert methods.
	// -----------------------------------------------------------------

	protected static int bindEntity(PreparedStatement stmt, final int id, final Group value) throws SQLException {
		// Binds the six BASIC_GROUP columns and then the id. Both the INSERT column list and the
		// UPDATE statement (six SET columns, then WHERE Group_Id) put Group_Id last, so this one
		// order serves both statements.
		int i = 1;
		stmt.setString(i++, value.getDescription());
		SqlStatementHelper.setInteger(stmt, i++, value.getMemberTypeId());
		SqlStatementHelper.setInteger(stmt, i++, value.getQueryObjectId());
		SqlStatementHelper.setInteger(stmt, i++, value.getAccessDomainId());
		SqlStatementHelper.setInteger(stmt, i++, value.getGroupSourceTypeId());
		SqlStatementHelper.setBoolean(stmt, i++, value.isHidden());
		stmt.setInt(i++, id);
		// The counter starts at 1 and is 8 after seven binds, so this returns 7, the number of
		// parameters bound.
		return i - 1;
	}

	/**
	 * Fills the twelve BASIC_GROUP_AUD placeholders in column order: five audit fields, then
	 * Group_Id, then the same six data columns that bindEntity binds.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final Group value) throws SQLException {
		int i = 1;
		stmt.setInt(i++, auditOperationId);
		// audit_time is the moment the parameters are bound, not a time carried on the Group.
		SqlStatementHelper.setDate(stmt, i++, new Date());
		stmt.setString(i++, AuditManager.getAuditUserName());
		// Every audit row written through this method gets the same fixed business context text.
		stmt.setString(i++, "No business context");
		stmt.setInt(i++, auditOperationTypeId);
		// The audited id is read from the value itself, so the Group must already carry its id.
		// insert assigns it first.
		stmt.setInt(i++, value.getId());
		stmt.setString(i++, value.getDescription());
		SqlStatementHelper.setInteger(stmt, i++, value.getMemberTypeId());
		SqlStatementHelper.setInteger(stmt, i++, value.getQueryObjectId());
		SqlStatementHelper.setInteger(stmt, i++, value.getAccessDomainId());
		SqlStatementHelper.setInteger(stmt, i++, value.getGroupSourceTypeId());
		SqlStatementHelper.setBoolean(stmt, i++, value.isHidden());
	}
	
	public static void insertEntity(Connection conn, final Group value) throws SQLException {
		// The dcm_object part is written first, and the BASIC_GROUP row then uses the same
		// value.getId() as Group_Id. Callers of this static method must set the id beforehand, as
		// insert does.
		DcmObjectDAO.insertEntity(conn, value);

		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() { return "INSERT INTO BASIC_GROUP (DESCRIPTION, MEMBER_TYPE, QUERY_OBJECT_ID, ACCESSDOMAIN_ID, GROUP_SOURCE_TYPE_ID, HIDDEN, Group_Id) VALUES (?, ?, ?, ?, ?, ?, ?)"; }
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException { GroupDAO.bindEntity(stmt, value.getId(), value); }
		}.update();
		// The audit row is only written when AuditScope reports BASIC_GROUP as auditable for this
		// connection. Otherwise only the two data rows are written.
		if (AuditScope.isTableAuditable(conn, "BASIC_GROUP", 1)) {
			// Each audit row takes a fresh id from the sq_audit_id sequence. This id is separate
			// from the group's own id.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() { return "INSERT INTO BASIC_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, Group_Id, DESCRIPTION, MEMBER_TYPE, QUERY_OBJECT_ID, ACCESSDOMAIN_ID, GROUP_SOURCE_TYPE_ID, HIDDEN) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; }
				@Override
				protected void bindParams(PreparedStatement stmt) throws SQLException { GroupDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value); }
			}.update();
		}
	}

	/**
	 * Returns the id under which the group was stored, either the caller's or a newly drawn one.
	 */
	public int insert(Connection conn, final Group value) throws SQLException {
		final int id;
		// Any id of 0 or above is kept as given. Only a negative id counts as unassigned. For
		// example, with id -1 the next sq_object_id value is set on the Group before anything is
		// written, and that value is returned.
		if (value.getId() >= 0) { id = value.getId(); }
		else { id = DatabaseHelper.getNextId(conn, "sq_object_id"); value.setId(id); }
		// insertEntity reads value.getId() for both rows and for the audit row, so setId must come
		// before this call.
		insertEntity(conn, value);
		return id;
	}

	// -----------------------------------------------------------------
	// Update method.
	// -----------------------------------------------------------------

	public static void updateEntity(Connection conn, final Group value) throws SQLException {
		// Updates the dcm_object part first, then the BASIC_GROUP columns keyed by the same id.
		DcmObjectDAO.updateEntity(conn, value);

		// The UPDATE lists its six SET columns in bindEntity's order, with Group_Id last for the
		// WHERE clause, which is why bindEntity can be reused unchanged.
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() { return "UPDATE BASIC_GROUP SET DESCRIPTION = ?, MEMBER_TYPE = ?, QUERY_OBJECT_ID = ?, ACCESSDOMAIN_ID = ?, GROUP_SOURCE_TYPE_ID = ?, HIDDEN = ? WHERE Group_Id = ?"; }
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException { GroupDAO.bindEntity(stmt, value.getId(), value); }
		}.update();
		// When auditing is on, the audit row records the new values just written, tagged with the
		// UPDATE operation type.
		if (AuditScope.isTableAuditable(conn, "BASIC_GROUP", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() { return "INSERT INTO BASIC_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, Group_Id, DESCRIPTION, MEMBER_TYPE, QUERY_OBJECT_ID, ACCESSDOMAIN_ID, GROUP_SOURCE_TYPE_ID, HIDDEN) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; }
				@Override
				protected void bindParams(PreparedStatement stmt) throws SQLException { GroupDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value); }
			}.update();
		}
	}

	/**
	 * Instance entry point that delegates to the static updateEntity.
	 */
	public void update(Connection conn, final Group value) throws SQLException {
		updateEntity(conn, value);
	}

	// -----------------------------------------------------------------
	// Delete method.
	// -----------------------------------------------------------------

	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		// The audit snapshot has to be read before the rows are removed, because after the delete
		// there would be nothing left to copy into BASIC_GROUP_AUD.
		if (AuditScope.isTableAuditable(conn, "BASIC_GROUP", 1)) {
			// This template overrides only getSql, bindParams and getValueObject. It runs the same
			// join as findById without the update flag.
			Group value = (Group) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() { return new SqlStatement("a1.Group_Id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.DESCRIPTION, a1.MEMBER_TYPE, a1.QUERY_OBJECT_ID, a1.ACCESSDOMAIN_ID, a1.GROUP_SOURCE_TYPE_ID, a1.HIDDEN", "BASIC_GROUP a1, dcm_object a2", "a1.Group_Id = ? AND a1.Group_Id = a2.id", null); }
				protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, id); }
				protected Object getValueObject(ResultSet rset) throws SQLException { return GroupDAO.newGroup(rset); }
			}.selectOne(false);
			// If no group has this id, no audit row is written, but both delete statements below
			// still run.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() { return "INSERT INTO BASIC_GROUP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, Group_Id, DESCRIPTION, MEMBER_TYPE, QUERY_OBJECT_ID, ACCESSDOMAIN_ID, GROUP_SOURCE_TYPE_ID, HIDDEN) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; }
					@Override
					protected void bindParams(PreparedStatement stmt) throws SQLException { GroupDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value); }
				}.update();
			}
		}

		// The BASIC_GROUP row is removed before the dcm_object row, the reverse of the order used
		// by insertEntity.
		new SqlUpdateStatementTemplate(conn) {
			@Override
			protected String getSql() { return "DELETE FROM BASIC_GROUP WHERE Group_Id = ?"; }
			@Override
			protected void bindParams(PreparedStatement stmt) throws SQLException { stmt.setInt(1, id); }
		}.update();

		// The shared dcm_object part is deleted last, through DcmObjectDAO, with the same id.
		DcmObjectDAO.deleteEntity(conn, id);
	}

	/**
	 * Instance entry point that delegates to the static deleteEntity.
	 */
	public void delete(Connection conn, final int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
