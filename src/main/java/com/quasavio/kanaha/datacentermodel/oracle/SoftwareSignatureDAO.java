/*
 * Maps rows of SOFTWARE_SIGNATURE to SoftwareSignature objects and back. Each finder is a private
 * method with a forUpdate flag, wrapped by a public overload that passes false. The private method
 * subclasses SqlSelectStatementTemplate to give the SQL, its bound values and the row mapper
 * newSoftwareSignature, then calls selectOne for single-object finders or select for collections.
 * Writes subclass SqlUpdateStatementTemplate and share bindEntity. findUsingSQL builds its query
 * from the SoftwareSignature metadata entity held in a field, and every method works on the
 * caller's Connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareSignature;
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

/**
 * Provides CRUD and finder methods for
 * SoftwareSignature entities.
 */
public class SoftwareSignatureDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareSignatureDAO
{
	/**
	 * Create a new object from the current row of the ResultSet.
	 */
	public static SoftwareSignature newSoftwareSignature(ResultSet rset) throws SQLException
	{
		SoftwareSignature newObject = new SoftwareSignature();

		// Columns are read by position 1 to 7. Every finder here, whether it uses the a1 or the
		// ssig alias, must therefore list id, guid, name, version, platform, software_module_id
		// and is_custom in that order. The same holds for whatever SQL customFinder returns for
		// findUsingSQL.
		newObject.setId(rset.getInt(1));
		newObject.setGuid(rset.getString(2));
		newObject.setName(rset.getString(3));
		newObject.setVersion(rset.getString(4));
		newObject.setPlatform(rset.getString(5));
		// software_module_id is a nullable column, as findByOSAndExistingSoftwareModule shows by
		// testing it with IS NOT NULL. It is read through SqlStatementHelper.getInteger, and
		// is_custom through getBoolean.
		newObject.setSoftwareModuleId(SqlStatementHelper.getInteger(rset, 6));
		newObject.setIsCustom(SqlStatementHelper.getBoolean(rset, 7));
		return newObject;
	}

	/**
	 * Find an object by primary key.
	 */
	public SoftwareSignature findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException
	{
		// forUpdate only decides whether the DcmObjectId row is fetched with locking first; the
		// select itself is passed false regardless.
		if (forUpdate)
		{
			// Lock through the DCM object id row; the select itself is not locking.
			new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
		}
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.id, a1.guid, a1.name, a1.version, a1.platform, a1.software_module_id, "
					+ "a1.is_custom",
					"SOFTWARE_SIGNATURE a1",
					"a1.id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return (SoftwareSignature)template.selectOne(false);
	}
	/**
	 * Like every public finder overload in this class, this one runs without locking by passing
	 * false.
	 */
	public SoftwareSignature findByPrimaryKey(Connection conn, final int id) throws SQLException
	{
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Unlike findByPrimaryKey, forUpdate is handed straight to selectOne, and no DcmObjectId row
	 * is touched.
	 */
	private SoftwareSignature findByGuid(Connection conn, boolean forUpdate, final String guid) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.id, a1.guid, a1.name, a1.version, a1.platform, a1.software_module_id, "
					+ "a1.is_custom",
					"SOFTWARE_SIGNATURE a1",
					"a1.guid = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, guid);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return (SoftwareSignature)template.selectOne(forUpdate);
	}
	public SoftwareSignature findByGuid(Connection conn, final String guid) throws SQLException
	{
		return findByGuid(conn, false, guid);
	}

	/**
	 * Matches name, version and platform exactly with =. selectOne is used, so the three together
	 * are treated as identifying a single signature.
	 */
	private SoftwareSignature findByNameAndVersionAndPlatform(Connection conn, boolean forUpdate, final String name, final String version, final String platform) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.id, a1.guid, a1.name, a1.version, a1.platform, a1.software_module_id, "
					+ "a1.is_custom",
					"SOFTWARE_SIGNATURE a1",
					"(a1.name = ? AND a1.version = ? AND a1.platform = ?)",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, name);
				stmt.setString(2, version);
				stmt.setString(3, platform);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return (SoftwareSignature)template.selectOne(forUpdate);
	}
	public SoftwareSignature findByNameAndVersionAndPlatform(Connection conn, final String name, final String version, final String platform) throws SQLException
	{
		return findByNameAndVersionAndPlatform(conn, false, name, version, platform);
	}

	/**
	 * The Integer is bound through SqlStatementHelper.setInteger. Because the test is =, rows
	 * whose software_module_id is NULL never match, since SQL equality with NULL is not true.
	 */
	private Collection findBySoftwareModuleId(Connection conn, boolean forUpdate, final Integer softwareModuleId) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.id, a1.guid, a1.name, a1.version, a1.platform, a1.software_module_id, "
					+ "a1.is_custom",
					"SOFTWARE_SIGNATURE a1",
					"a1.software_module_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findBySoftwareModuleId(Connection conn, final Integer softwareModuleId) throws SQLException
	{
		return findBySoftwareModuleId(conn, false, softwareModuleId);
	}

	/**
	 * findByName and findByPlatform order by id. The other collection finders give no ORDER BY,
	 * except findAll, so their row order is left to the database.
	 */
	private Collection findByName(Connection conn, boolean forUpdate, final String name) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.id, a1.guid, a1.name, a1.version, a1.platform, a1.software_module_id, "
					+ "a1.is_custom",
					"SOFTWARE_SIGNATURE a1",
					"a1.name = ?",
					"a1.id");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, name);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findByName(Connection conn, final String name) throws SQLException
	{
		return findByName(conn, false, name);
	}

	private Collection findByPlatform(Connection conn, boolean forUpdate, final String platform) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.id, a1.guid, a1.name, a1.version, a1.platform, a1.software_module_id, "
					+ "a1.is_custom",
					"SOFTWARE_SIGNATURE a1",
					"a1.platform = ?",
					"a1.id");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, platform);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findByPlatform(Connection conn, final String platform) throws SQLException
	{
		return findByPlatform(conn, false, platform);
	}

	/**
	 * isCustom is bound with the same SqlStatementHelper.setBoolean that bindEntity uses to write
	 * the column, so the queried and stored forms agree.
	 */
	private Collection findByIsCustom(Connection conn, boolean forUpdate, final boolean isCustom) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.id, a1.guid, a1.name, a1.version, a1.platform, a1.software_module_id, "
					+ "a1.is_custom",
					"SOFTWARE_SIGNATURE a1",
					"a1.is_custom = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				SqlStatementHelper.setBoolean(stmt, 1, isCustom);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findByIsCustom(Connection conn, final boolean isCustom) throws SQLException
	{
		return findByIsCustom(conn, false, isCustom);
	}

	/**
	 * The empty where string selects every row, ordered by id.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.id, a1.guid, a1.name, a1.version, a1.platform, a1.software_module_id, "
					+ "a1.is_custom",
					"SOFTWARE_SIGNATURE a1",
					"",
					"a1.id");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}

	/**
	 * The column is upper-cased but the pattern is bound unchanged, so callers must pass an
	 * upper-case pattern with their own wildcards. For example, "JAVA%" matches a name "Java
	 * Runtime", while "java%" matches nothing that has letters.
	 */
	private Collection findByLikeName(Connection conn, boolean forUpdate, final String name) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"ssig.id, ssig.guid, ssig.name, ssig.version, ssig.platform, ssig.software_module_id, "
					+ "ssig.is_custom",
					"SOFTWARE_SIGNATURE ssig",
					"(UPPER(ssig.name) LIKE ?)",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, name);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findByLikeName(Connection conn, final String name) throws SQLException
	{
		return findByLikeName(conn, false, name);
	}

	/**
	 * Platform is an exact match, and name uses the same upper-case LIKE as findByLikeName.
	 * Platform is bound first to follow the order of the placeholders.
	 */
	private Collection findByPlatformAndLikeName(Connection conn, boolean forUpdate, final String platform, final String name) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"ssig.id, ssig.guid, ssig.name, ssig.version, ssig.platform, ssig.software_module_id, "
					+ "ssig.is_custom",
					"SOFTWARE_SIGNATURE ssig",
					"(ssig.platform = ? AND UPPER(ssig.name) LIKE ?)",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, platform);
				stmt.setString(2, name);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findByPlatformAndLikeName(Connection conn, final String platform, final String name) throws SQLException
	{
		return findByPlatformAndLikeName(conn, false, platform, name);
	}

	/**
	 * Returns signatures for the given platform that are linked to a software module; IS NOT NULL
	 * drops rows whose software_module_id is NULL.
	 */
	private Collection findByOSAndExistingSoftwareModule(Connection conn, boolean forUpdate, final String platform) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"ssig.id, ssig.guid, ssig.name, ssig.version, ssig.platform, ssig.software_module_id, "
					+ "ssig.is_custom",
					"SOFTWARE_SIGNATURE ssig",
					"(ssig.PLATFORM = ?  AND ssig.software_module_id IS NOT NULL)",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setString(1, platform);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findByOSAndExistingSoftwareModule(Connection conn, final String platform) throws SQLException
	{
		return findByOSAndExistingSoftwareModule(conn, false, platform);
	}

	// Find using custom SQL.
	private Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareSignature");
	/**
	 * The entity field is read from MetadataSingleton once per DAO instance and shared by both
	 * overloads. customFinder combines it with the caller's from, where and orderBy strings to
	 * build the whole statement. No bindParams is supplied, so any value in the query must already
	 * be written into those strings.
	 */
	public Collection findUsingSQL(Connection conn, final String from, final String where, final String orderBy) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return CustomSelectStatement.customFinder(entity, from, where, orderBy).getSql();
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		}.select(false);
	}
	/**
	 * Same query as the overload above, but maxResults is passed to the template's select, which
	 * here returns a TruncatedCollection instead of a plain Collection.
	 */
	public TruncatedCollection findUsingSQL(Connection conn, final int maxResults, final String from, final String where, final String orderBy) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return CustomSelectStatement.customFinder(entity, from, where, orderBy).getSql();
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignature(rset);
			}
		}.select(maxResults);
	}


	/**
	 * Bind all the non-relationship fields of the entity and the primary key
	 * into the given PreparedStatement.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, final SoftwareSignature value) throws SQLException
	{
		// The six data columns are bound first and the id last, which matches both the INSERT
		// column list and the UPDATE SET ... WHERE id order. i ends at 8, so 7 is returned.
		int i=1;
		stmt.setString(i++, value.getGuid());
		stmt.setString(i++, value.getName());
		stmt.setString(i++, value.getVersion());
		stmt.setString(i++, value.getPlatform());
		SqlStatementHelper.setInteger(stmt, i++, value.getSoftwareModuleId());
		SqlStatementHelper.setBoolean(stmt, i++, value.isIsCustom());
		stmt.setInt(i++, id);
		return i-1;
	}

	/**
	 * Executes an <i>INSERT INTO</i> statement for the given entity.
	 */
	public static void insertEntity(Connection conn, final SoftwareSignature value) throws SQLException
	{
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO SOFTWARE_SIGNATURE (guid, name, version, platform, software_module_id, is_custom, id) VALUES (?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// The id is taken from the value, so insert must set it before this runs.
				bindEntity(stmt, value.getId(), value);
			}
		};
		template.update();
	}

	/**
	 * Inserts the contained entity.
	 */
	public int insert(Connection conn, final SoftwareSignature value) throws SQLException
	{
		// Generate a primary key for the entity.
        int id = (value.getId() >= 0) ? value.getId()
            : DatabaseHelper.getNextId(conn, "sq_software_signature_id");
		// Zero or a positive id is used as given; a negative id draws the next value from
		// sq_software_signature_id. The key is written onto value before insertEntity binds it, so
		// the caller sees the stored id afterwards.
		value.setId(id);

		insertEntity(conn, value);
		return id;
	}

	/**
	 * Executes an <i>UPDATE</i> statement for the given entity using its primary key.
	 */
	public static void updateEntity(Connection conn, final SoftwareSignature value) throws SQLException
	{
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "UPDATE SOFTWARE_SIGNATURE SET guid = ?, name = ?, version = ?, platform = ?, software_module_id = ?, is_custom = ? WHERE id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// bindEntity's order fills the six SET columns and then the WHERE id, so it must
				// stay in step with this statement.
				bindEntity(stmt, value.getId(), value);
			}
		};
		template.update();
	}

	/**
	 * Updates the contained entity.
	 */
	public void update(Connection conn, final SoftwareSignature value) throws SQLException
	{
		updateEntity(conn, value);
	}


	/**
	 * Executes a <i>DELETE</i> statement for the given entity using its primary key.
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException
	{
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "DELETE FROM SOFTWARE_SIGNATURE WHERE id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, id);
			}
		};
		template.update();
	}

	/**
	 * Deletes the contained entity.
	 */
	public void delete(Connection conn, final int id) throws SQLException
	{
		deleteEntity(conn, id);
	}

}
