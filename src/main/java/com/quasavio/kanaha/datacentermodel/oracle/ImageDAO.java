/*
 * Reads and writes Image records whose data spans three tables: an image row keyed by image_id, a
 * software_product row whose product_id equals it, and a dcm_object row whose id equals it. Each
 * finder builds an anonymous SqlSelectStatementTemplate that supplies the select list, tables,
 * where clause and order, binds any ? parameters in order, and hands each result row to newImage,
 * which maps the 25 columns by position. Inserts and updates go to the software product parent
 * through SoftwareProductDAO first and to the image table second. Deletes run in the reverse
 * order. A write may also add an image_AUD row when AuditScope reports the image table as
 * auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Image;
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
 * OracleDAO presents the methods to create, update, delete and find the
 * com.quasavio.kanaha.datacentermodel.Image object using the database.
 */
public class ImageDAO implements com.quasavio.kanaha.datacentermodel.dao.ImageDAO {
    /**
     * Builds an Image from the current row by column position, so the select list of every query
     * handed to it must keep this exact 25-column order. The image id is in column 1, dcm_object
     * fields are in 2 to 8, software_product fields in 9 to 19, and image fields in 20 to 25.
     * Columns read with plain getInt, such as row version, status, image type and boot server,
     * come back as 0 for SQL NULL, as JDBC defines. The SqlStatementHelper getters are used for
     * the other numeric and flag columns.
     */
    public static Image newImage(ResultSet rset) throws SQLException {
        Image newObject = new Image();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // Column 8 is dcm_object.type_id, a numeric code turned into a DcmObjectType rather than
        // kept as a number.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDescription(rset.getString(9));
        newObject.setVersion(rset.getString(10));
        newObject.setBuildNumber(rset.getString(11));
        // Column 12 is installable_status_id. Several later software product columns map under
        // different setter names: install_dir to installPath, is_draft to draft, software_type_id
        // to typeId.
        newObject.setStatusId(rset.getInt(12));
        newObject.setInstallPath(rset.getString(13));
        newObject.setConfigurationData(rset.getString(14));
        newObject.setLicenceFile(rset.getString(15));
        newObject.setService(SqlStatementHelper.getBoolean(rset, 16));
        newObject.setDraft(SqlStatementHelper.getBoolean(rset, 17));
        newObject.setTypeId(SqlStatementHelper.getInteger(rset, 18));
        newObject.setFileRepositoryId(SqlStatementHelper.getInteger(rset, 19));
        // Read as a Timestamp so the time of day is kept, not only the date.
        newObject.setCreationDatetime(rset.getTimestamp(20));
        newObject.setCreateUser(rset.getString(21));
        newObject.setImageTypeId(rset.getInt(22));
        newObject.setBootServerId(rset.getInt(23));
        newObject.setPending(SqlStatementHelper.getBoolean(rset, 24));
        newObject.setSourceServerId(SqlStatementHelper.getInteger(rset, 25));
        return newObject;
    }

    /**
     * Shared body for the lookup by id. It joins image a1 to software_product a2 and dcm_object a3
     * on the common id and binds the single ? to id. The forUpdate flag is passed straight to
     * selectOne; the only caller shown passes false.
     */
    private Image findByImageId(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (Image) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The where clause both restricts by id and ties the three tables together;
                // dropping either join condition would turn the query into a cross product of the
                // tables. There is no order clause, as the query filters on a single id.
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.image_id = ? AND a1.image_id = a2.product_id AND a2.product_id = a3.id", null);
            }

            // Slot 1 is the only ? in the where clause; the value comes from the final parameter
            // captured by this anonymous class.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            // Each row becomes an Image through newImage, which depends on the select list above
            // keeping its column order.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            // Reports the dcm object id of a row as column 1, the image id, which equals
            // dcm_object.id through the join.
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            // Qualified key column in the alias this query uses, a1. The queries that alias the
            // table as image return image.image_id instead, so this value has to follow the from
            // clause of its own query.
            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            // Metadata for the Image entity, fetched from the singleton each time a template
            // instance is created, so once per call of the enclosing finder.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    /**
     * findByImageId finds the Image object from the database.
     * 
     */
    public Image findByImageId(Connection conn, int id) throws SQLException {
        // Public lookup by id, always a plain read with forUpdate false. The shown code treats a
        // null from selectOne as no matching row, as deleteEntity does.
        return findByImageId(conn, false, id);
    }

    /**
     * Lists every image whose is_pending column is 'N', ordered by dcm_object name. Pending images
     * are left out here but are returned by findByCreateUser, findByType and the other
     * single-column finders, which have no such filter.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The pending filter compares to the literal 'N' inside the SQL, so this template
                // binds nothing and needs no bindParams override.
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.is_pending = 'N' AND a1.image_id = a2.product_id AND a2.product_id = a3.id", "a3.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * findAll finds the Image object from the database.
     * 
     */
    public Collection findAll(Connection conn) throws SQLException {
        // Unlimited form of findAll, read with forUpdate false.
        return findAll(conn, false);
    }

    /**
     * findAll finds limited number of Image
     * object from the database
     * 
     */
    public TruncatedCollection findAll(Connection conn, final int maxResults) throws SQLException {
        // Same query as findAll, but the limit is passed to the template through
        // select(maxResults), which returns a TruncatedCollection. No forUpdate flag is involved
        // on this path.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The SQL is identical to findAll, so both return images in the same name order.
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.is_pending = 'N' AND a1.image_id = a2.product_id AND a2.product_id = a3.id", "a3.name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(maxResults);
    }

    /**
     * Equality match on dcm_object.name with no pending filter, unlike the LOWER and LIKE
     * comparison used by findByNameSearch. selectOne is used, so the caller gets a single Image
     * rather than a collection.
     */
    private Image findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (Image) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.image_id = a2.product_id AND a2.product_id = a3.id AND a3.name = ?", "a3.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    /**
     * Read-only entry point for the exact name lookup; forUpdate is false.
     */
    public Image findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Case-insensitive pattern search. The name column is lowered in SQL and the argument is
     * lowered in bindParams, and the comparison is LIKE, so adding wildcards is up to the caller.
     * For example, the argument "Web%" is bound as "web%", matches "WebServer Image" but not
     * "MyWeb". A null argument throws NullPointerException from toLowerCase when parameters are
     * bound. Pending images are included.
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // No order clause, so matches come back in whatever order the database yields.
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.image_id = a2.product_id AND a2.product_id = a3.id AND LOWER(a3.name) LIKE ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Lowered here so the bound pattern compares against LOWER(a3.name); without it
                // any argument containing capitals could never match.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the unlimited pattern search.
     */
    public Collection findByNameSearch(Connection conn, String name) throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * findByNameSearch finds limited number of Image
     * object from the database
     * 
     */
    public TruncatedCollection findByNameSearch(Connection conn, final int maxResults, final String name) throws SQLException {
        // Capped variant of findByNameSearch with the same pattern rules; maxResults goes to the
        // template in place of a forUpdate flag.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.image_id = a2.product_id AND a2.product_id = a3.id AND LOWER(a3.name) LIKE ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // Same lowering as the unlimited search, so a null name throws here as well.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(maxResults);
    }

    /**
     * All images whose image.create_user equals the given user, unordered and including pending
     * ones.
     */
    private Collection findByCreateUser(Connection conn, boolean forUpdate, final String createUser) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.create_user = ? AND a1.image_id = a2.product_id AND a2.product_id = a3.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, createUser);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findByCreateUser(Connection conn, String createUser) throws SQLException {
        return findByCreateUser(conn, false, createUser);
    }

    /**
     * All images of one image_type_id, unordered and including pending ones. The id is bound with
     * setInt, so this finder cannot ask for rows with a null type.
     */
    private Collection findByType(Connection conn, boolean forUpdate, final int imageTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.image_type_id = ? AND a1.image_id = a2.product_id AND a2.product_id = a3.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, imageTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findByType(Connection conn, int imageTypeId) throws SQLException {
        return findByType(conn, false, imageTypeId);
    }

    /**
     * Selects images by their pending flag. The boolean is bound through
     * SqlStatementHelper.setBoolean, the same helper class newImage uses to read column 24.
     */
    private Collection findByPending(Connection conn, boolean forUpdate, final boolean pending) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Unlike findAll, the pending value here is a bound parameter, so either state can
                // be selected.
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.is_pending = ? AND a1.image_id = a2.product_id AND a2.product_id = a3.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setBoolean(stmt, 1, pending);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findByPending(Connection conn, boolean pending) throws SQLException {
        return findByPending(conn, false, pending);
    }

    /**
     * Images served by one boot server, ordered by name, pending ones included.
     */
    private Collection findByBootServerId(Connection conn, boolean forUpdate, final int bootServerId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.boot_server_id = ? AND a1.image_id = a2.product_id AND a2.product_id = a3.id", "a3.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, bootServerId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findByBootServerId(Connection conn, int bootServerId) throws SQLException {
        return findByBootServerId(conn, false, bootServerId);
    }

    /**
     * Narrows findByBootServerId to one image type as well. The two ? values are bound in the
     * order they appear: boot server first, then type.
     */
    private Collection findByBootServerAndType(Connection conn, boolean forUpdate, final int bootServerId, final int imageTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The parentheses only group the two filters; the AND chain gives the same rows
                // without them.
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "(a1.boot_server_id = ? AND a1.image_type_id = ?) AND a1.image_id = a2.product_id AND a2.product_id = a3.id", "a3.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, bootServerId);
                stmt.setInt(2, imageTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findByBootServerAndType(Connection conn, int bootServerId, int imageTypeId) throws SQLException {
        return findByBootServerAndType(conn, false, bootServerId, imageTypeId);
    }

    /**
     * Images taken from one source server, ordered by name. The id is an Integer and is bound
     * through setInteger rather than setInt.
     */
    private Collection findBySourceServer(Connection conn, boolean forUpdate, final Integer sourceServerId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.source_server_id = ? AND a1.image_id = a2.product_id AND a2.product_id = a3.id", "a3.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, sourceServerId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findBySourceServer(Connection conn, Integer sourceServerId) throws SQLException {
        return findBySourceServer(conn, false, sourceServerId);
    }

    /**
     * Images installed through an installation mechanism of the given software module.
     * sftw_installation_mech links the image id, as software_product_id, to software_module_id.
     * Draft products, whose sp.is_draft is anything but 'N', are left out; pending images are not.
     * Rows come back in sim.priority order rather than by name.
     */
    private Collection findByAssociatedModuleId(Connection conn, boolean forUpdate, final int moduleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // This query names its tables image, sp, DcmObject and sim instead of a1, a2 and
                // a3, but selects the same 25 columns in the same order, so newImage still
                // applies.
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sim ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.image_id = sim.software_product_id AND sim.software_module_id = ? AND sp.is_draft = 'N'", "sim.priority");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, moduleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            // The image table is aliased image here, so the key is image.image_id, not
            // a1.image_id.
            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point; the collection follows mechanism priority order.
     */
    public Collection findByAssociatedModuleId(Connection conn, int moduleId) throws SQLException {
        return findByAssociatedModuleId(conn, false, moduleId);
    }

    /**
     * Base of the match-criteria family; each other MatchCriteria finder repeats these conditions
     * and adds joins or filters. It keeps non-pending images whose lowered name matches the name
     * pattern and whose lowered description matches the description pattern. The source server
     * must be either a dcm object whose lowered name matches sourceServer, or absent when
     * sourceServerNull is exactly '%'. The patterns are bound as given, not lowered, so only
     * lowercase text in them can match. Per SQL, a null description never satisfies LIKE.
     */
    private Collection findToMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Worked case: name '%web%', description '%', sourceServer '%' and
                // sourceServerNull '%' return every non-pending image with "web" in its lowered
                // name that has a described product, whether or not it has a source server. With
                // sourceServerNull set to 'x', images without a source server drop out, because
                // 'x' = '%' is false.
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null))", "DcmObject.name");
            }

            // The four ? are bound in their order in the where clause: name, description,
            // sourceServer, then the value compared to '%' for the no-source-server case. Every
            // variant below keeps these first four slots and appends its own.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the base match criteria.
     */
    public Collection findToMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull) throws SQLException {
        return findToMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull);
    }

    /**
     * Match criteria plus image.boot_server_id equal to bootServer.
     */
    private Collection findByBootServerAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer bootServer) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Only the trailing image.boot_server_id=? differs from findToMatchCriteria.
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.boot_server_id=?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                // Boot server is an Integer bound through setInteger in slot 5, after the four
                // match slots.
                SqlStatementHelper.setInteger(stmt, 5, bootServer);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point; bootServer fills the fifth parameter.
     */
    public Collection findByBootServerAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer bootServer) throws SQLException {
        return findByBootServerAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, bootServer);
    }

    /**
     * Match criteria restricted to images with an installation mechanism whose module is a stack
     * holding the module os. The image joins sftw_installation_mech on software_product_id, the
     * mechanism's software_module_id joins software_stack_entry.stack_id, and the entry's
     * module_id must equal os. For example, if the image installs through module 30 and stack 30
     * has entries for modules 7 and 9, os 7 finds it and os 8 does not.
     */
    private Collection findByOsAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer os) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech,software_stack_entry sftw_stack_entry ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.image_id=sftw_install_mech.software_product_id AND sftw_install_mech.software_module_id=sftw_stack_entry.stack_id AND sftw_stack_entry.module_id=?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                // os fills slot 5, the value compared to the stack entry's module_id.
                SqlStatementHelper.setInteger(stmt, 5, os);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for the os path through stack entries.
     */
    public Collection findByOsAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer os) throws SQLException {
        return findByOsAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, os);
    }

    /**
     * Match criteria restricted to images whose installation mechanism uses module stackId
     * directly, with no stack entry join. findByOsAndMatchCriteria, by contrast, goes one level
     * further through software_stack_entry.
     */
    private Collection findByStackAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer stackId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The stack test appears before the join condition in the text, and its ? is slot
                // 5.
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND sftw_install_mech.software_module_id=? AND image.image_id=sftw_install_mech.software_product_id", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, stackId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point; stackId is compared to the mechanism's module id.
     */
    public Collection findByStackAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer stackId) throws SQLException {
        return findByStackAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, stackId);
    }

    /**
     * Match criteria plus a creation time window. The join to sftw_installation_mech has no
     * condition beyond the image id, so only images with at least one installation mechanism row
     * can appear. SQL BETWEEN includes both ends, so an image created exactly at either bound is
     * kept.
     */
    private Collection findByDateRangeAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Date rangeStartDate, final Date rangeEndDate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.image_id=sftw_install_mech.software_product_id AND image.creation_datetime between ? AND ?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                // The start bound goes in slot 5 and the end bound in slot 6, in the order of
                // BETWEEN ? AND ?. Swapped bounds select nothing, because BETWEEN needs the lower
                // value first.
                SqlStatementHelper.setDate(stmt, 5, rangeStartDate);
                SqlStatementHelper.setDate(stmt, 6, rangeEndDate);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point; rangeStartDate must not be after rangeEndDate for any image to match.
     */
    public Collection findByDateRangeAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Date rangeStartDate, Date rangeEndDate) throws SQLException {
        return findByDateRangeAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, rangeStartDate, rangeEndDate);
    }

    /**
     * Combines the boot server test with the stack-entry path of findByOsAndMatchCriteria.
     * bootServer goes in slot 5 and os in slot 6, as their ? appear in that order.
     */
    private Collection findByBootServerOsAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer bootServer, final Integer os) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech,software_stack_entry sftw_stack_entry ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.boot_server_id=? AND sftw_install_mech.software_module_id=sftw_stack_entry.stack_id AND image.image_id=sftw_install_mech.software_product_id AND sftw_stack_entry.module_id=?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, bootServer);
                // os is bound last, matching sftw_stack_entry.module_id=? at the end of the where
                // clause.
                SqlStatementHelper.setInteger(stmt, 6, os);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point taking boot server, then os.
     */
    public Collection findByBootServerOsAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer bootServer, Integer os) throws SQLException {
        return findByBootServerOsAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, bootServer, os);
    }

    /**
     * Adds the creation window to findByBootServerOsAndMatchCriteria. That makes eight parameters:
     * the four match slots, boot server, os, start and end.
     */
    private Collection findByBootServerOsDateRangeAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer bootServer, final Integer os, final Date rangeStartDate, final Date rangeEndDate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech,software_stack_entry sftw_stack_entry ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.boot_server_id=? AND sftw_install_mech.software_module_id=sftw_stack_entry.stack_id AND image.image_id=sftw_install_mech.software_product_id AND sftw_stack_entry.module_id=? AND image.creation_datetime between ? AND ?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, bootServer);
                SqlStatementHelper.setInteger(stmt, 6, os);
                SqlStatementHelper.setDate(stmt, 7, rangeStartDate);
                SqlStatementHelper.setDate(stmt, 8, rangeEndDate);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for boot server, os and creation window together.
     */
    public Collection findByBootServerOsDateRangeAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer bootServer, Integer os, Date rangeStartDate, Date rangeEndDate) throws SQLException {
        return findByBootServerOsDateRangeAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, bootServer, os, rangeStartDate, rangeEndDate);
    }

    /**
     * Boot server test plus a direct installation mechanism on module stackId, bound in slots 5
     * and 6 respectively. There is no stack entry join.
     */
    private Collection findByBootServerStackAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer bootServer, final Integer stackId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.boot_server_id=? AND image.image_id=sftw_install_mech.software_product_id AND sftw_install_mech.software_module_id=?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, bootServer);
                SqlStatementHelper.setInteger(stmt, 6, stackId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point taking boot server, then stack.
     */
    public Collection findByBootServerStackAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer bootServer, Integer stackId) throws SQLException {
        return findByBootServerStackAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, bootServer, stackId);
    }

    /**
     * As findByBootServerStackAndMatchCriteria, with the creation window in slots 7 and 8.
     */
    private Collection findByBootServerStackDateRangeAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer bootServer, final Integer stackId, final Date rangeStartDate, final Date rangeEndDate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.boot_server_id=? AND image.image_id=sftw_install_mech.software_product_id AND sftw_install_mech.software_module_id=? AND image.creation_datetime between ? AND ?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, bootServer);
                SqlStatementHelper.setInteger(stmt, 6, stackId);
                SqlStatementHelper.setDate(stmt, 7, rangeStartDate);
                SqlStatementHelper.setDate(stmt, 8, rangeEndDate);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for boot server, stack and creation window.
     */
    public Collection findByBootServerStackDateRangeAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer bootServer, Integer stackId, Date rangeStartDate, Date rangeEndDate) throws SQLException {
        return findByBootServerStackDateRangeAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, bootServer, stackId, rangeStartDate, rangeEndDate);
    }

    /**
     * Both the os and stack conditions fall on one sftw_installation_mech row. Its
     * software_module_id must equal stackId and must also be a stack whose entries include os. So
     * stackId 30 with os 7 finds an image installed through stack 30 only if stack 30 lists module
     * 7. An image installed through stack 30 and, separately, through another stack holding module
     * 7 does not qualify.
     */
    private Collection findByOsStackAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer os, final Integer stackId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech,software_stack_entry sftw_stack_entry ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND sftw_install_mech.software_module_id=sftw_stack_entry.stack_id AND sftw_stack_entry.module_id=? AND image.image_id=sftw_install_mech.software_product_id AND sftw_install_mech.software_module_id=?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, os);
                // os is bound before stackId because module_id=? comes before software_module_id=?
                // in the where clause.
                SqlStatementHelper.setInteger(stmt, 6, stackId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point; the os module has to be an entry of the given stack.
     */
    public Collection findByOsStackAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer os, Integer stackId) throws SQLException {
        return findByOsStackAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, os, stackId);
    }

    /**
     * Same single-mechanism rule as findByOsStackAndMatchCriteria, plus the creation window in
     * slots 7 and 8.
     */
    private Collection findByOsStackDateRangeAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer os, final Integer stackId, final Date rangeStartDate, final Date rangeEndDate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech,software_stack_entry sftw_stack_entry ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND sftw_install_mech.software_module_id=sftw_stack_entry.stack_id AND sftw_stack_entry.module_id=? AND image.image_id=sftw_install_mech.software_product_id AND sftw_install_mech.software_module_id=? AND image.creation_datetime between ? AND ?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, os);
                SqlStatementHelper.setInteger(stmt, 6, stackId);
                SqlStatementHelper.setDate(stmt, 7, rangeStartDate);
                SqlStatementHelper.setDate(stmt, 8, rangeEndDate);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for os, stack and creation window.
     */
    public Collection findByOsStackDateRangeAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer os, Integer stackId, Date rangeStartDate, Date rangeEndDate) throws SQLException {
        return findByOsStackDateRangeAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, os, stackId, rangeStartDate, rangeEndDate);
    }

    /**
     * Applies boot server, os and stack together, bound in that order to match the where clause.
     * The os and stack tests share one installation mechanism row, as in
     * findByOsStackAndMatchCriteria.
     */
    private Collection findByBootServerOsStackAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer bootServer, final Integer os, final Integer stackId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech,software_stack_entry sftw_stack_entry ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.boot_server_id=? AND sftw_install_mech.software_module_id=sftw_stack_entry.stack_id AND sftw_stack_entry.module_id=? AND image.image_id=sftw_install_mech.software_product_id AND sftw_install_mech.software_module_id=?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, bootServer);
                SqlStatementHelper.setInteger(stmt, 6, os);
                SqlStatementHelper.setInteger(stmt, 7, stackId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point taking boot server, os and stack.
     */
    public Collection findByBootServerOsStackAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer bootServer, Integer os, Integer stackId) throws SQLException {
        return findByBootServerOsStackAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, bootServer, os, stackId);
    }

    /**
     * The widest variant, with nine parameters: four match slots, boot server, os, stack, then the
     * creation start and end.
     */
    private Collection findByBootServerOsStackDateRangeAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer bootServer, final Integer os, final Integer stackId, final Date rangeStartDate, final Date rangeEndDate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech,software_stack_entry sftw_stack_entry ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.boot_server_id=? AND sftw_install_mech.software_module_id=sftw_stack_entry.stack_id AND sftw_stack_entry.module_id=? AND image.image_id=sftw_install_mech.software_product_id AND sftw_install_mech.software_module_id=? AND image.creation_datetime between ? AND ?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, bootServer);
                SqlStatementHelper.setInteger(stmt, 6, os);
                SqlStatementHelper.setInteger(stmt, 7, stackId);
                // Dates take the last two slots because BETWEEN ? AND ? ends the where clause.
                SqlStatementHelper.setDate(stmt, 8, rangeStartDate);
                SqlStatementHelper.setDate(stmt, 9, rangeEndDate);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point combining every filter the family offers.
     */
    public Collection findByBootServerOsStackDateRangeAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer bootServer, Integer os, Integer stackId, Date rangeStartDate, Date rangeEndDate) throws SQLException {
        return findByBootServerOsStackDateRangeAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, bootServer, os, stackId, rangeStartDate, rangeEndDate);
    }

    /**
     * Boot server and creation window without any installation mechanism join. Unlike
     * findByDateRangeAndMatchCriteria, it therefore also finds images that have no mechanism row.
     */
    private Collection findByBootServerDateRangeAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer bootServer, final Date rangeStartDate, final Date rangeEndDate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND image.boot_server_id=? AND image.creation_datetime between ? AND ?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, bootServer);
                SqlStatementHelper.setDate(stmt, 6, rangeStartDate);
                SqlStatementHelper.setDate(stmt, 7, rangeEndDate);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for boot server and creation window.
     */
    public Collection findByBootServerDateRangeAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer bootServer, Date rangeStartDate, Date rangeEndDate) throws SQLException {
        return findByBootServerDateRangeAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, bootServer, rangeStartDate, rangeEndDate);
    }

    /**
     * Stack-entry path for os plus the creation window; slots 5 to 7 hold os, start and end.
     */
    private Collection findByOsDateRangeAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer os, final Date rangeStartDate, final Date rangeEndDate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech,software_stack_entry sftw_stack_entry ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND sftw_install_mech.software_module_id=sftw_stack_entry.stack_id AND sftw_stack_entry.module_id=? AND image.image_id=sftw_install_mech.software_product_id AND image.creation_datetime between ? AND ?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, os);
                SqlStatementHelper.setDate(stmt, 6, rangeStartDate);
                SqlStatementHelper.setDate(stmt, 7, rangeEndDate);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for os and creation window.
     */
    public Collection findByOsDateRangeAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer os, Date rangeStartDate, Date rangeEndDate) throws SQLException {
        return findByOsDateRangeAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, os, rangeStartDate, rangeEndDate);
    }

    /**
     * Direct mechanism on stackId plus the creation window; slots 5 to 7 hold stack, start and
     * end.
     */
    private Collection findByStackDateRangeAndMatchCriteria(Connection conn, boolean forUpdate, final String name, final String description, final String sourceServer, final String sourceServerNull, final Integer stackId, final Date rangeStartDate, final Date rangeEndDate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("image.image_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, sp.description, sp.version, sp.build_number, sp.installable_status_id, sp.install_dir, sp.configuration_data, sp.licence_file, sp.service, sp.is_draft, sp.software_type_id, sp.file_repository_id, image.creation_datetime, image.create_user, image.image_type_id, image.boot_server_id, image.is_pending, image.source_server_id", "image image, software_product sp, dcm_object DcmObject, sftw_installation_mech sftw_install_mech ", "image.image_id = sp.product_id AND sp.product_id = DcmObject.id AND image.is_pending = 'N' AND DcmObject.id=image.image_id AND LOWER(DcmObject.name) LIKE ? AND LOWER(sp.description) LIKE ? AND ( (image.source_server_id IN (select dcm.id from dcm_object dcm where LOWER(dcm.name) like ?)) OR (? ='%' AND image.source_server_id is null)) AND sftw_install_mech.software_module_id=? AND image.image_id=sftw_install_mech.software_product_id AND image.creation_datetime between ? AND ?", "DcmObject.name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, description);
                stmt.setString(3, sourceServer);
                stmt.setString(4, sourceServerNull);
                SqlStatementHelper.setInteger(stmt, 5, stackId);
                SqlStatementHelper.setDate(stmt, 6, rangeStartDate);
                SqlStatementHelper.setDate(stmt, 7, rangeEndDate);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "image.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    /**
     * Read-only entry point for stack and creation window.
     */
    public Collection findByStackDateRangeAndMatchCriteria(Connection conn, String name, String description, String sourceServer, String sourceServerNull, Integer stackId, Date rangeStartDate, Date rangeEndDate) throws SQLException {
        return findByStackDateRangeAndMatchCriteria(conn, false, name, description, sourceServer, sourceServerNull, stackId, rangeStartDate, rangeEndDate);
    }

    /**
     * Same query, binding and row mapping as the private findByImageId, so both lookups return
     * equal data for the same id.
     */
    private Image findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (Image) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.image_id = ? AND a1.image_id = a2.product_id AND a2.product_id = a3.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.image_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Image");

            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    /**
     * findByPrimaryKey finds the Image object from the database.
     * 
     */
    public Image findByPrimaryKey(Connection conn, int id) throws SQLException {
        // Public primary key lookup, always read with forUpdate false.
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Image entity metadata held by this DAO instance. Only findUsingSQL uses it, where the
     * anonymous template reaches it through ImageDAO.this.
     */
    private Entity entity = MetadataSingleton.getInstance().getEntity("Image");

    /**
     * Runs a finder built from caller-supplied from, where and order-by text together with the
     * Image entity metadata. Rows still go through newImage by position, so the generated select
     * list has to keep the 25-column order. This template supplies no bindParams, so the query
     * gets no bound values from here, and the read is always made with forUpdate false.
     */
    public Collection findUsingSQL(Connection conn, final String from, final String where, final String orderBy) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return CustomSelectStatement.customFinder(ImageDAO.this.entity, from, where, orderBy).getSql();
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newImage(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                // The key alias is fixed as image.image_id whatever from text the caller gives.
                return "image.image_id";
            }

            protected Entity getEntity() {
                return ImageDAO.this.entity;
            }
        }.select(false);
    }

    /**
     * bindEntity is used to bind a entity to a sql statement
     *      
     */
    protected static int bindEntity(PreparedStatement stmt, int id, Image value) throws SQLException {
        // Fills the six image columns in the order both the INSERT and the UPDATE statements list
        // them, then the key in slot 7. INSERT expects image_id last, and UPDATE has it in its
        // WHERE clause. The returned 7 is the last index used. Changing a column in either SQL
        // string means changing it here and in the other string too.
        SqlStatementHelper.setDate(stmt, 1, value.getCreationDatetime());
        stmt.setString(2, value.getCreateUser());
        // Image type and boot server are bound with setInt, so these two columns always receive a
        // number, never SQL NULL.
        stmt.setInt(3, value.getImageTypeId());
        stmt.setInt(4, value.getBootServerId());
        SqlStatementHelper.setBoolean(stmt, 5, value.isPending());
        // Source server is an Integer and goes through setInteger, the counterpart of the
        // getInteger read for column 25 in newImage.
        SqlStatementHelper.setInteger(stmt, 6, value.getSourceServerId());
        //PK
        stmt.setInt(7, id);
        return 7;
    }

    /**
     * bindEntityAudit is used to bind the values to the audit statement.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Image value) throws SQLException {
        //auditId
        stmt.setInt(1, auditOperationId);
        //auditTime
        SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
        //auditUserName
        stmt.setString(3, AuditManager.getAuditUserName());
        //auditBusinessContext
        stmt.setString(4, "No business context");
        //operationTypeId
        stmt.setInt(5, auditOperationTypeId);
        //PK
        stmt.setInt(6, value.getId());
        // From slot 7 on, the image columns follow in the same order as bindEntity, shifted by six
        // behind the five audit fields and the key, matching the column list of the image_AUD
        // INSERT. The audit time in slot 2 is the moment of binding, not the image's creation
        // time.
        SqlStatementHelper.setDate(stmt, 7, value.getCreationDatetime());
        stmt.setString(8, value.getCreateUser());
        stmt.setInt(9, value.getImageTypeId());
        stmt.setInt(10, value.getBootServerId());
        SqlStatementHelper.setBoolean(stmt, 11, value.isPending());
        SqlStatementHelper.setInteger(stmt, 12, value.getSourceServerId());
    }

    /**
     * Writes a new image: the parent product through SoftwareProductDAO.insertEntity, then the
     * image row with the same id, then, when the image table is auditable, one image_AUD row
     * tagged INSERT. The value's id must already be set; insert does that, while direct callers of
     * this static method have to do it themselves. A SQLException at any step stops the remaining
     * steps, and earlier steps are not undone in this method.
     */
    public static void insertEntity(Connection conn, final Image value) throws SQLException {
        //First, insert the entity record into the parent table
        SoftwareProductDAO.insertEntity(conn, value);
        // The image row comes after the parent row and reuses the id it was written with;
        // bindEntity binds value.getId() into the image_id slot.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO image (creation_datetime, create_user, image_type_id, boot_server_id, is_pending, source_server_id, image_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit check runs after the insert, so the audit row records the values just written.
        if (AuditScope.isTableAuditable(conn, "image", 1)) {
            // Each audit row takes a fresh id from the sq_audit_id sequence. The local is final so
            // the anonymous template can read it.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO image_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, image_id, creation_datetime, create_user, image_type_id, boot_server_id, is_pending, source_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    // Operation type INSERT marks this audit row as the record of a creation.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Inserts the Image into the database and sets the generated id.   
     */
    public int insert(Connection conn, Image value) throws SQLException {
        // Keeps a caller-chosen id when it is zero or more, and draws one from sq_object_id only
        // when it is negative. For example, an Image whose id is -1 gets the next sequence value,
        // say 501, while one with id 0 is stored as 0.
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // The id is stored on the value before insertEntity, so the parent, image and audit
        // inserts all use it, and the caller sees it on the object as well as in the return value.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Rewrites the parent software product row and then the image row, both keyed by
     * value.getId(). When the table is auditable, it then appends an image_AUD row tagged UPDATE
     * that holds the new values. An id with no image row matches nothing in this UPDATE.
     */
    public static void updateEntity(Connection conn, final Image value) throws SQLException {
        //First  , update the entity record into the parent table
        SoftwareProductDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // All six image columns are overwritten from the value, so each is written as
                // whatever its getter returns.
                return "UPDATE image SET creation_datetime = ?, create_user = ?, image_type_id = ?, boot_server_id = ?, is_pending = ?, source_server_id = ? WHERE image_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
        // The audit row follows the update and carries the values as updated, not the ones they
        // replaced.
        if (AuditScope.isTableAuditable(conn, "image", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO image_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, image_id, creation_datetime, create_user, image_type_id, boot_server_id, is_pending, source_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Updates the Image in the database.   
     */
    public void update(Connection conn, Image value) throws SQLException {
        // Instance entry point for the static updateEntity.
        updateEntity(conn, value);
    }

    /**
     * Removes an image. When auditable, it first reads the full row and logs it as a DELETE audit
     * row; it then deletes the image row and has SoftwareProductDAO delete the parent. The read
     * has to come first, because after the DELETE there is nothing left to copy into the audit
     * table. The child row goes before the parent, the reverse of insertEntity.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "image", 1)) {
            // This lookup template overrides only getSql, bindParams and getValueObject, not the
            // entity, key alias or dcm id hooks the finders supply, and it reads with forUpdate
            // false.
            final Image value = (Image) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.image_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.description, a2.version, a2.build_number, a2.installable_status_id, a2.install_dir, a2.configuration_data, a2.licence_file, a2.service, a2.is_draft, a2.software_type_id, a2.file_repository_id, a1.creation_datetime, a1.create_user, a1.image_type_id, a1.boot_server_id, a1.is_pending, a1.source_server_id", "image a1, software_product a2, dcm_object a3", "a1.image_id = ? AND a1.image_id = a2.product_id AND a2.product_id = a3.id", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newImage(rset);
                }
            }.selectOne(false);
            //Insert audit record if value is not null
            if (value != null) {
                // An id that no longer exists yields a null value, so no audit row is written, but
                // the DELETE statements below still run.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO image_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, image_id, creation_datetime, create_user, image_type_id, boot_server_id, is_pending, source_server_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // Runs whether or not the table is auditable; a missing id matches no row in this
        // statement.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM image WHERE image_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        //Second, delete the entity record from the parent table
        SoftwareProductDAO.deleteEntity(conn, id);
    }

    public void delete(Connection conn, int id) throws SQLException {
        // Instance entry point for the static deleteEntity.
        deleteEntity(conn, id);
    }
}
