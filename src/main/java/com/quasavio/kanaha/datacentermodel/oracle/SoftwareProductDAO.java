/*
 * Reads and writes software products, each stored as a software_product row paired with a
 * dcm_object row whose id equals product_id. Every finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL parts, binds the '?' placeholders and turns
 * each result row into a SoftwareProduct through newSoftwareProduct, so every select list has to
 * keep the same 19-column order. Writes go through SqlUpdateStatementTemplate: insert and update
 * call DcmObjectDAO before touching software_product, delete calls it after, and each write also
 * adds a software_product_AUD row when AuditScope reports the table as auditable. Most public
 * finders delegate to a private overload with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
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

/**
 * Implements the dao-package SoftwareProductDAO interface. It declares no fields of its own, so a
 * call's only state is held in the templates it builds, and one instance can be used with any
 * connection passed in.
 */
public class SoftwareProductDAO
       implements com.quasavio.kanaha.datacentermodel.dao.SoftwareProductDAO
{

    /**
     * 
     * Method to populate a SoftwareProduct value object using 
     * a result set.
     */
    public static SoftwareProduct newSoftwareProduct(ResultSet rset)
        throws SQLException
    {
        // Reads by position, not by name. Column 1 is product_id, columns 2 to 8 come from
        // dcm_object and columns 9 to 19 from software_product, so reordering any finder's select
        // list shifts every field below.
        SoftwareProduct newObject = new SoftwareProduct();
        // Columns read with plain rset.getInt (1, 7, 8 and 12) yield 0 for SQL NULL, as JDBC
        // specifies. Columns 3, 4, 5 and 16 to 19 go through the SqlStatementHelper getters
        // instead.
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // Column 8 is dcm_object.type_id, turned into a DcmObjectType. It is a different column
        // from software_type_id at position 18, which ends up in setTypeId.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDescription(rset.getString(9));
        newObject.setVersion(rset.getString(10));
        newObject.setBuildNumber(rset.getString(11));
        // installable_status_id becomes statusId, the same column that findByStatus filters on.
        newObject.setStatusId(rset.getInt(12));
        // The install_dir column fills installPath, so the property name and the column name
        // differ here and in bindEntity.
        newObject.setInstallPath(rset.getString(13));
        newObject.setConfigurationData(rset.getString(14));
        newObject.setLicenceFile(rset.getString(15));
        // The finders compare is_draft with the literals 'Y' and 'N', so that is how these two
        // flag columns are stored; getBoolean reads them at positions 16 and 17.
        newObject.setService(SqlStatementHelper.getBoolean(rset, 16));
        newObject.setDraft(SqlStatementHelper.getBoolean(rset, 17));
        // software_type_id feeds typeId, which findByType binds and findNotIncludingPatches tests
        // against fixed values.
        newObject.setTypeId(SqlStatementHelper.getInteger(rset, 18));
        newObject.setFileRepositoryId(SqlStatementHelper.getInteger(rset, 19));
        return newObject;
    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     * 
     * When forUpdate is set, the dcm object row is locked first.
     */
    public SoftwareProduct findByProductId(Connection conn, boolean forUpdate, final int id)
        throws SQLException
    {
        // Only the three-argument public overload can reach this branch with true; the
        // two-argument overload always passes false.
        if (forUpdate)
        {
            // The returned object is discarded. The call is made only for its effect with the flag
            // set to true, and it can reuse the product id because product_id equals dcm_object.id
            // under the join below.
            new DcmObjectIdDAO().findByPrimaryKey(conn, true, id);
        }
        // selectOne is always passed false here, whatever forUpdate was, so any locking in this
        // method comes from the DcmObjectIdDAO call above.
        return (SoftwareProduct)
                new SqlSelectStatementTemplate(conn)
                {
                    // Supplies the select list, the FROM list with aliases a1 and a2, and the
                    // WHERE text; the fourth part is null in this query.
                    protected SqlStatement getSql()
                    {
                        // The WHERE text filters on a1.product_id and joins to dcm_object in the
                        // same clause, so only one placeholder exists.
                        return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                                 "software_product a1, dcm_object a2",
                                                 "a1.product_id = ? AND a1.product_id = a2.id",
                                                 null);
                    }

                    protected void bindParams(PreparedStatement stmt)
                        throws SQLException
                    {
                        // Binds the id to the only '?' in the WHERE text.
                        stmt.setInt(1, id);
                    }

                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        // Each row is mapped by the shared static mapper, which relies on the
                        // 19-column order written in getSql.
                        return newSoftwareProduct(rset);
                    }

                    protected int getDcmObjectId(ResultSet rset)
                        throws SQLException
                    {
                        // Column 1 is a1.product_id, which the join makes equal to a2.id, so it
                        // also serves as the dcm object id.
                        return rset.getInt(1);
                    }

                    protected String getPkAliasAndName()
                    {
                        // Must name the same alias as the FROM list; a finder that renames a1 has
                        // to change this string too.
                        return "a1.product_id";
                    }

                    // Initialised whenever the anonymous template is created, so the metadata
                    // lookup for "SoftwareProduct" runs once per query built.
                    private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

                    protected Entity getEntity()
                    {
                        return entity;
                    }

                    protected int getDcmObjectTypeId(ResultSet rset)
                        throws SQLException
                    {
                        // Position 8 is a2.type_id, the same column newSoftwareProduct hands to
                        // DcmObjectType.
                        return rset.getInt(8);
                    }

                    protected String getDcmObjectTypeAliasAndName()
                    {
                        // Names column 8 by alias and column; it must stay in step with the alias
                        // used for dcm_object in the FROM list.
                        return "a2.type_id";
                    }
                }.selectOne(false);
    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     */
    public SoftwareProduct findByProductId(Connection conn, final int id)
        throws SQLException
    {
        // Passes false, so neither the DcmObjectIdDAO call nor any locking happens.
        return findByProductId(conn, false, id);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Non-draft products that use the given file repository.
     */
    private Collection findByFileRepositoryId(Connection conn, boolean forUpdate, final Integer fileRepositoryId)
        throws SQLException
    {
        // select, unlike selectOne, yields a Collection holding one SoftwareProduct per matching
        // row, possibly none.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Draft rows are excluded by the literal is_draft = 'N'; only file_repository_id
                // is bound.
                return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                         "software_product a1, dcm_object a2",
                                         "(a1.file_repository_id = ? AND a1.is_draft = 'N') AND a1.product_id = a2.id",
                                         null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // The repository id arrives as an Integer and goes to
                // SqlStatementHelper.setInteger rather than setInt, so it is never unboxed here.
                SqlStatementHelper.setInteger(stmt, 1, fileRepositoryId);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Non-draft products that use the given file repository.
     */
    public Collection findByFileRepositoryId(Connection conn, Integer fileRepositoryId)
        throws SQLException
    {
        // The only caller of the private overload, always with false.
        return findByFileRepositoryId(conn, false, fileRepositoryId);    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     * 
     * Name is not saved in this table, the dcm
     * object is looked up to get the name.
     */
    private SoftwareProduct findByName(Connection conn, boolean forUpdate, final String name)
        throws SQLException
    {
        // The name lives only in dcm_object, so the lookup filters on a2.name and relies on the
        // join to reach the product columns.
        return (SoftwareProduct)
                new SqlSelectStatementTemplate(conn)
                {
                    protected SqlStatement getSql()
                    {
                        // An exact, case-sensitive comparison with no is_draft filter, so drafts
                        // can match; findByNameSearch is the case-insensitive, non-draft variant.
                        return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                                 "software_product a1, dcm_object a2",
                                                 "a1.product_id = a2.id AND a2.name = ?",
                                                 null);
                    }

                    protected void bindParams(PreparedStatement stmt)
                        throws SQLException
                    {
                        // Binds the name unchanged, with no lower-casing or wildcard handling.
                        stmt.setString(1, name);
                    }

                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newSoftwareProduct(rset);
                    }

                    protected int getDcmObjectId(ResultSet rset)
                        throws SQLException
                    {
                        return rset.getInt(1);
                    }

                    protected String getPkAliasAndName()
                    {
                        return "a1.product_id";
                    }

                    private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

                    protected Entity getEntity()
                    {
                        return entity;
                    }

                    protected int getDcmObjectTypeId(ResultSet rset)
                        throws SQLException
                    {
                        return rset.getInt(8);
                    }

                    protected String getDcmObjectTypeAliasAndName()
                    {
                        return "a2.type_id";
                    }
                }.selectOne(forUpdate);
    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     * 
     * Name is not saved in this table, the dcm
     * object is looked up to get the name.
     */
    public SoftwareProduct findByName(Connection conn, String name)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByName(conn, false, name);    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     * 
     * Looks up a product by name and version identifier.
     */
    private SoftwareProduct findByNameAndVersion(Connection conn, boolean forUpdate, final String name, final String version)
        throws SQLException
    {
        // Both conditions have to hold: a2.name from dcm_object and a1.version from
        // software_product.
        return (SoftwareProduct)
                new SqlSelectStatementTemplate(conn)
                {
                    protected SqlStatement getSql()
                    {
                        // For name "agent" and version "2.1", a row named "agent" with version
                        // "2.0" fails the second test and is not returned.
                        return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                                 "software_product a1, dcm_object a2",
                                                 "a1.product_id = a2.id AND (a2.name = ? AND a1.version = ?)",
                                                 null);
                    }

                    protected void bindParams(PreparedStatement stmt)
                        throws SQLException
                    {
                        // Placeholder order follows the WHERE text: name at index 1, then version
                        // at index 2.
                        stmt.setString(1, name);
                        stmt.setString(2, version);
                    }

                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newSoftwareProduct(rset);
                    }

                    protected int getDcmObjectId(ResultSet rset)
                        throws SQLException
                    {
                        return rset.getInt(1);
                    }

                    protected String getPkAliasAndName()
                    {
                        return "a1.product_id";
                    }

                    private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

                    protected Entity getEntity()
                    {
                        return entity;
                    }

                    protected int getDcmObjectTypeId(ResultSet rset)
                        throws SQLException
                    {
                        return rset.getInt(8);
                    }

                    protected String getDcmObjectTypeAliasAndName()
                    {
                        return "a2.type_id";
                    }
                }.selectOne(forUpdate);
    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     * 
     * Looks up a product by name and version identifier.
     */
    public SoftwareProduct findByNameAndVersion(Connection conn, String name, String version)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByNameAndVersion(conn, false, name, version);    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     * 
     * Looks up a product by name of the dcm object
     * together with build number.
     */
    private SoftwareProduct findByNameAndBuildNumber(Connection conn, boolean forUpdate, final String name, final String buildNumber)
        throws SQLException
    {
        // The same pattern as the version lookup, with build_number from software_product
        // replacing version.
        return (SoftwareProduct)
                new SqlSelectStatementTemplate(conn)
                {
                    protected SqlStatement getSql()
                    {
                        // No is_draft test, so draft and non-draft products alike can match.
                        return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                                 "software_product a1, dcm_object a2",
                                                 "a1.product_id = a2.id AND (a2.name = ? AND a1.build_number = ?)",
                                                 null);
                    }

                    protected void bindParams(PreparedStatement stmt)
                        throws SQLException
                    {
                        // Index 1 is the dcm_object name and index 2 the build number, matching
                        // the order of the two '?' in the WHERE text.
                        stmt.setString(1, name);
                        stmt.setString(2, buildNumber);
                    }

                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newSoftwareProduct(rset);
                    }

                    protected int getDcmObjectId(ResultSet rset)
                        throws SQLException
                    {
                        return rset.getInt(1);
                    }

                    protected String getPkAliasAndName()
                    {
                        return "a1.product_id";
                    }

                    private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

                    protected Entity getEntity()
                    {
                        return entity;
                    }

                    protected int getDcmObjectTypeId(ResultSet rset)
                        throws SQLException
                    {
                        return rset.getInt(8);
                    }

                    protected String getDcmObjectTypeAliasAndName()
                    {
                        return "a2.type_id";
                    }
                }.selectOne(forUpdate);
    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     * 
     * Looks up a product by name of the dcm object
     * together with build number.
     */
    public SoftwareProduct findByNameAndBuildNumber(Connection conn, String name, String buildNumber)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByNameAndBuildNumber(conn, false, name, buildNumber);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Get all software products with given build number.
     */
    private Collection findByBuildNumber(Connection conn, boolean forUpdate, final String buildNumber)
        throws SQLException
    {
        // Yields every product that shares the build number, in a Collection, with drafts included
        // because the WHERE text has no is_draft test.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Only one value is bound; the join condition follows the filter in the WHERE
                // text.
                return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                         "software_product a1, dcm_object a2",
                                         "a1.build_number = ? AND a1.product_id = a2.id",
                                         null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // A plain setString, so the build number is compared exactly as given.
                stmt.setString(1, buildNumber);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Get all software products with given build number.
     */
    public Collection findByBuildNumber(Connection conn, String buildNumber)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByBuildNumber(conn, false, buildNumber);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * This is for searching non-draft products whose name
     * matches the given LIKE pattern.
     * 
     * 
     * This will cause conversion of the incoming term (name) to lower case
     * and the used name (instance variable having name property)
     * is converted into lower case before searching.
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name)
        throws SQLException
    {
        // Case-insensitive pattern search over non-draft products, returning every match.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Both sides are lowered: the stored name through SQL LOWER and the pattern in
                // Java. For the pattern "Web%", the bound value is "web%", which matches a stored
                // name "WebServer" because LOWER gives "webserver".
                return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                         "software_product a1, dcm_object a2",
                                         "a1.product_id = a2.id AND (LOWER(a2.name) LIKE ? AND a1.is_draft = 'N')",
                                         null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // No wildcards are added, so the caller has to supply any % or _; a pattern
                // without them matches whole names only. A null name throws NullPointerException
                // from toLowerCase before the query runs.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * This is for searching non-draft products whose name
     * matches the given LIKE pattern.
     * 
     * 
     * This will cause conversion of the incoming term (name) to lower case
     * and the used name (instance variable having name property)
     * is converted into lower case before searching.
     */
    public Collection findByNameSearch(Connection conn, String name)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByNameSearch(conn, false, name);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * This is for searching non-draft products whose name
     * matches the given LIKE pattern.
     * 
     * 
     * This will cause conversion of the incoming term (name) to lower case
     * and the used name (instance variable having name property)
     * is converted into lower case before searching.
     * 
     * Max results will be respected
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name)
        throws SQLException
    {
        // Same query and binding as the unbounded search, but it calls the select overload that
        // takes maxResults and yields a TruncatedCollection; no forUpdate flag is involved.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // The WHERE text must stay identical to the unbounded search so both overloads
                // return the same matches.
                return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                         "software_product a1, dcm_object a2",
                                         "a1.product_id = a2.id AND (LOWER(a2.name) LIKE ? AND a1.is_draft = 'N')",
                                         null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // Lower-cased to match LOWER(a2.name); a null name fails here just as it does in
                // the other overload.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "a2.type_id";
            }
        }.select(maxResults);

    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Non-draft products with the given status.
     */
    private Collection findByStatus(Connection conn, boolean forUpdate, final int statusId)
        throws SQLException
    {
        // Non-draft products whose installable_status_id equals the given id, in a Collection.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // The status comparison and the draft filter are grouped in parentheses before the
                // join condition; only one placeholder is bound.
                return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                         "software_product a1, dcm_object a2",
                                         "(a1.installable_status_id = ? AND a1.is_draft = 'N') AND a1.product_id = a2.id",
                                         null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // statusId is a primitive int, bound with setInt.
                stmt.setInt(1, statusId);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Non-draft products with the given status.
     */
    public Collection findByStatus(Connection conn, int statusId)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByStatus(conn, false, statusId);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all non-draft products of a given software type
     */
    private Collection findByType(Connection conn, boolean forUpdate, final Integer typeId)
        throws SQLException
    {
        // Non-draft products whose software_type_id equals the given Integer.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Filters on software_type_id, not on dcm_object.type_id, although both are
                // selected.
                return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                         "software_product a1, dcm_object a2",
                                         "(a1.software_type_id = ? AND a1.is_draft = 'N') AND a1.product_id = a2.id",
                                         null);
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // Passed as an Integer through SqlStatementHelper.setInteger, the same way the
                // repository id is bound.
                SqlStatementHelper.setInteger(stmt, 1, typeId);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all non-draft products of a given software type
     */
    public Collection findByType(Connection conn, Integer typeId)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByType(conn, false, typeId);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all non-draft products
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException
    {
        // Every non-draft product, with no parameter at all.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // No placeholders appear in the WHERE text, which is why this template overrides
                // no bindParams.
                return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                         "software_product a1, dcm_object a2",
                                         "a1.is_draft = 'N' AND a1.product_id = a2.id",
                                         null);
            }

            // Mapping goes through the shared row mapper like every other finder.
            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all non-draft products
     */
    public Collection findAll(Connection conn)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findAll(conn, false);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all drafts
     */
    private Collection findAllDraft(Connection conn, boolean forUpdate)
        throws SQLException
    {
        // The counterpart of findAll that keeps only rows with is_draft = 'Y'.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Again no placeholders, so no bindParams override is given.
                return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                         "software_product a1, dcm_object a2",
                                         "a1.is_draft = 'Y' AND a1.product_id = a2.id",
                                         null);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "a2.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all drafts
     */
    public Collection findAllDraft(Connection conn)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findAllDraft(conn, false);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * This method returns all software products associated with a software module.
     */
    private Collection findByAssociatedModuleId(Connection conn, boolean forUpdate, final int moduleId)
        throws SQLException
    {
        // Joins a third table, sftw_installation_mech, and keeps non-draft products linked to the
        // given module id.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // The aliases here are sp and DcmObject, and the fourth statement part is
                // sim.priority where the other finders pass null. The join has no DISTINCT, so a
                // product linked to the module through two sftw_installation_mech rows appears
                // twice.
                return new SqlStatement("sp.product_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id",
                                         "software_product sp, dcm_object DcmObject, sftw_installation_mech sim ",
                                         "sp.product_id = DcmObject.id AND sp.product_id = sim.software_product_id AND sim.software_module_id = ? AND sp.is_draft = 'N'",
                                         "sim.priority");
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // The module id fills the only placeholder, sim.software_module_id.
                stmt.setInt(1, moduleId);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                // Follows the sp alias of this query's FROM list instead of a1.
                return "sp.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                // Must name DcmObject.type_id because this query does not use the alias a2.
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * This method returns all software products associated with a software module.
     */
    public Collection findByAssociatedModuleId(Connection conn, int moduleId)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByAssociatedModuleId(conn, false, moduleId);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all products that does not include software patches.
     */
    private Collection findNotIncludingPatches(Connection conn, boolean forUpdate)
        throws SQLException
    {
        // Non-draft products whose software_type_id is one of three fixed values, with no
        // parameter bound.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // Only software_type_id 0, 1 or 3 pass; 2 and any other value, including SQL NULL,
                // are excluded.
                return new SqlStatement("sp.product_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id",
                                         "software_product sp, dcm_object DcmObject",
                                         "sp.product_id = DcmObject.id AND (sp.software_type_id = 0 OR sp.software_type_id = 1 OR sp.software_type_id = 3) AND sp.is_draft = 'N'",
                                         null);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                // Uses the sp alias to match this query's FROM list.
                return "sp.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all products that does not include software patches.
     */
    public Collection findNotIncludingPatches(Connection conn)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findNotIncludingPatches(conn, false);    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all standalone softwares,
     * i.e. which are not included in any installation mechanism
     */
    private Collection findAllStandalones(Connection conn, boolean forUpdate)
        throws SQLException
    {
        // Products whose id never appears as software_product_id in sftw_installation_mech. There
        // is no is_draft test, so drafts are returned too.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                // The subquery drops NULL software_product_id values because, under SQL rules, a
                // NOT IN list holding a NULL makes the test unknown for every row, so the query
                // would return nothing.
                return new SqlStatement("sp.product_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id",
                                         "software_product sp, dcm_object DcmObject",
                                         "sp.product_id = DcmObject.id AND sp.product_id not in (SELECT DISTINCT software_product_id FROM sftw_installation_mech where software_product_id is not null)",
                                         null);
            }

            protected Object getValueObject(ResultSet rset)
                throws SQLException
            {
                return newSoftwareProduct(rset);
            }

            protected int getDcmObjectId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "sp.product_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

            protected Entity getEntity()
            {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset)
                throws SQLException
            {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName()
            {
                return "DcmObject.type_id";
            }
        }.select(forUpdate);
    }

    /**
     * 
     * Method to find SoftwareProduct value objects.
     * 
     * Used for getting all standalone softwares,
     * i.e. which are not included in any installation mechanism
     */
    public Collection findAllStandalones(Connection conn)
        throws SQLException
    {
        return findAllStandalones(conn, false);    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     */
    private SoftwareProduct findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
        throws SQLException
    {
        // Same SQL as findByProductId, but forUpdate is passed straight to selectOne here, with no
        // separate DcmObjectIdDAO call.
        return (SoftwareProduct)
                new SqlSelectStatementTemplate(conn)
                {
                    protected SqlStatement getSql()
                    {
                        // product_id is both the filter and the join key, so at most one
                        // software_product row joins to its dcm_object row.
                        return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                                 "software_product a1, dcm_object a2",
                                                 "a1.product_id = ? AND a1.product_id = a2.id",
                                                 null);
                    }

                    protected void bindParams(PreparedStatement stmt)
                        throws SQLException
                    {
                        // Binds the id to the single placeholder.
                        stmt.setInt(1, id);
                    }

                    protected Object getValueObject(ResultSet rset)
                        throws SQLException
                    {
                        return newSoftwareProduct(rset);
                    }

                    protected int getDcmObjectId(ResultSet rset)
                        throws SQLException
                    {
                        return rset.getInt(1);
                    }

                    protected String getPkAliasAndName()
                    {
                        return "a1.product_id";
                    }

                    private final Entity entity = MetadataSingleton.getInstance().getEntity("SoftwareProduct");

                    protected Entity getEntity()
                    {
                        return entity;
                    }

                    protected int getDcmObjectTypeId(ResultSet rset)
                        throws SQLException
                    {
                        return rset.getInt(8);
                    }

                    protected String getDcmObjectTypeAliasAndName()
                    {
                        return "a2.type_id";
                    }
                }.selectOne(forUpdate);
    }

    /**
     * 
     * Method to find a single SoftwareProduct value object.
     */
    public SoftwareProduct findByPrimaryKey(Connection conn, int id)
        throws SQLException
    {
        // Delegates with forUpdate false.
        return findByPrimaryKey(conn, false, id);    }

    /**
     * 
     * Set the entity into the statement.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareProduct value)
        throws SQLException
    {
        // Indexes 1 to 11 follow the column order of both the INSERT column list and the UPDATE
        // SET list, so either statement can use this binder unchanged.
        stmt.setString(1, value.getDescription());
        stmt.setString(2, value.getVersion());
        stmt.setString(3, value.getBuildNumber());
        stmt.setInt(4, value.getStatusId());
        stmt.setString(5, value.getInstallPath());
        stmt.setString(6, value.getConfigurationData());
        stmt.setString(7, value.getLicenceFile());
        SqlStatementHelper.setBoolean(stmt, 8, value.isService());
        SqlStatementHelper.setBoolean(stmt, 9, value.isDraft());
        // Type and repository ids are Integers, bound through the helper instead of setInt.
        SqlStatementHelper.setInteger(stmt, 10, value.getTypeId());
        SqlStatementHelper.setInteger(stmt, 11, value.getFileRepositoryId());
        // The id goes last because product_id closes the INSERT column list and forms the UPDATE
        // WHERE clause.
        stmt.setInt(12, id);
        // Returns the index of the last parameter bound, which equals the number of '?' in either
        // statement; the callers shown ignore it.
        return 12;
    }

    /**
     * 
     * Set the auditable entity into the statement.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareProduct value)
        throws SQLException
    {
        // Binds all 17 audit placeholders in the order of the software_product_AUD column list:
        // five audit columns first, then the product id and the 11 data fields.
        stmt.setInt(1, auditOperationId);
        // The timestamp is taken from the JVM clock at the moment bindParams runs, not from the
        // database.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        // The user name comes from AuditManager for each audit row written.
        stmt.setString(3, AuditManager.getAuditUserName());
        // Every audit row written here carries this fixed text as its business context.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // Only software_product columns are audited; name and the other dcm_object fields are not
        // written to this table.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getDescription());
        stmt.setString(8, value.getVersion());
        stmt.setString(9, value.getBuildNumber());
        stmt.setInt(10, value.getStatusId());
        stmt.setString(11, value.getInstallPath());
        stmt.setString(12, value.getConfigurationData());
        stmt.setString(13, value.getLicenceFile());
        SqlStatementHelper.setBoolean(stmt, 14, value.isService());
        SqlStatementHelper.setBoolean(stmt, 15, value.isDraft());
        SqlStatementHelper.setInteger(stmt, 16, value.getTypeId());
        SqlStatementHelper.setInteger(stmt, 17, value.getFileRepositoryId());
    }

    /**
     * 
     * Method to insert a SoftwareProduct value object into a
     * row of the database.
     */
    public static void insertEntity(Connection conn, final SoftwareProduct value)
        throws SQLException
    {
        // The dcm_object row is written before software_product. The finders join on product_id =
        // id, so a product row without its matching dcm_object row would never be returned.
        DcmObjectDAO.insertEntity(conn, value);
        // Runs the product INSERT on the same connection, so it shares whatever transaction the
        // caller opened.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                // The 12 placeholders line up with bindEntity's indexes, and product_id comes
                // last.
                return "INSERT INTO software_product (description, version, build_number, installable_status_id, install_dir, configuration_data, licence_file, service, is_draft, software_type_id, file_repository_id, product_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // The id comes from the value, so a direct caller of this static method must
                // already have set it; insert does so.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row is written only when AuditScope reports the table as auditable, checked on
        // every call.
        if (AuditScope.isTableAuditable(conn, "software_product", 1))
        {
            // An audit id is drawn from sq_audit_id only when an audit row will be written.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn)
            {
                protected String getSql()
                {
                    // The column list matches bindEntityAudit's indexes 1 to 17.
                    return "INSERT INTO software_product_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, product_id, description, version, build_number, installable_status_id, install_dir, configuration_data, licence_file, service, is_draft, software_type_id, file_repository_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    // Records the values as inserted, tagged with the INSERT operation type id.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * 
     * Method to insert a SoftwareProduct value object into a
     * row of the database.
     */
    public int insert(final Connection conn, final SoftwareProduct value)
        throws SQLException
    {
        // A non-negative id is kept, including 0; a negative one is replaced by the next
        // sq_object_id value. For getId() = -1 and a next sequence value of 4107, the product is
        // written as 4107.
        final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // Written back before insertEntity because bindEntity and the audit binder both read the
        // id from the value; without this the negative id would be bound.
        value.setId(id);
        insertEntity(conn, value);
        // The caller gets the id actually used, the same one now held by the value.
        return id;
    }

    /**
     * 
     * Method to update a SoftwareProduct value object in the
     * database.
     * 
     */
    public static void updateEntity(Connection conn, final SoftwareProduct value)
        throws SQLException
    {
        // The dcm_object part is updated first, through DcmObjectDAO, on the same connection.
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                // Rewrites all 11 product columns from the value, so fields left unset in the
                // value overwrite what is stored.
                return "UPDATE software_product SET description = ?, version = ?, build_number = ?, installable_status_id = ?, install_dir = ?, configuration_data = ?, licence_file = ?, service = ?, is_draft = ?, software_type_id = ?, file_repository_id = ? WHERE product_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                // The same binder as insert; the id at index 12 fills the WHERE clause.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The same audit test as insert, run after the update statement has executed.
        if (AuditScope.isTableAuditable(conn, "software_product", 1))
        {
            // A fresh audit id is drawn for each auditable update.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn)
            {
                protected String getSql()
                {
                    return "INSERT INTO software_product_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, product_id, description, version, build_number, installable_status_id, install_dir, configuration_data, licence_file, service, is_draft, software_type_id, file_repository_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    // The audit row holds the values just written, tagged with the UPDATE
                    // operation type id.
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * 
     * Method to update a SoftwareProduct value object in the
     * database.
     * 
     */
    public void update(Connection conn, SoftwareProduct value)
        throws SQLException
    {
        // Delegates to the static updateEntity with no further checks.
        updateEntity(conn, value);
    }

    /**
     * 
     * Method to delete a SoftwareProduct value object in the
     * database.
     */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException
    {
        // When auditing is on, the current row is read first so that the audit record can hold the
        // deleted values.
        if (AuditScope.isTableAuditable(conn, "software_product", 1))
        {
            // This snapshot has to be read before the DELETE below, since afterwards the joined
            // row no longer exists.
            final SoftwareProduct value =
                    (SoftwareProduct)
                    new SqlSelectStatementTemplate(conn)
                    {
                        protected SqlStatement getSql()
                        {
                            // Selects the same 19 columns as the other finders so the shared
                            // mapper can build the snapshot.
                            return new SqlStatement("a1.product_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.description, a1.version, a1.build_number, a1.installable_status_id, a1.install_dir, a1.configuration_data, a1.licence_file, a1.service, a1.is_draft, a1.software_type_id, a1.file_repository_id",
                                                     "software_product a1, dcm_object a2",
                                                     "a1.product_id = ? AND a1.product_id = a2.id",
                                                     null);
                        }

                        protected void bindParams(PreparedStatement stmt)
                            throws SQLException
                        {
                            // Binds the id being deleted.
                            stmt.setInt(1, id);
                        }

                        protected Object getValueObject(ResultSet rset)
                            throws SQLException
                        {
                            // This template overrides only the SQL, binding and mapping hooks, and
                            // it calls selectOne with false.
                            return newSoftwareProduct(rset);
                        }
                    }.selectOne(false);
            // A null snapshot means no joined row matched the id; then no audit row is written,
            // but the deletes below still run.
            if (value != null)
            {
                // The audit id is drawn only once a snapshot exists.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn)
                {
                    protected String getSql()
                    {
                        return "INSERT INTO software_product_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, product_id, description, version, build_number, installable_status_id, install_dir, configuration_data, licence_file, service, is_draft, software_type_id, file_repository_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                        throws SQLException
                    {
                        // Writes the snapshot's values under the DELETE operation type id.
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();

            }
        }
        // The software_product row is removed before the dcm_object row, the reverse of insert's
        // order.
        new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                // Deletes by product_id only; an id with no row deletes nothing.
                return "DELETE FROM software_product WHERE product_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setInt(1, id);
            }
        }.update();
        // The dcm_object row goes last, after its product row is gone.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * 
     * Method to delete a SoftwareProduct value object in the
     * database.
     */
    public void delete(Connection conn, int id)
        throws SQLException
    {
        // Delegates to the static deleteEntity, which handles the audit snapshot and both deletes.
        deleteEntity(conn, id);
    }
}
