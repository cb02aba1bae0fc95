/*
 * Loads and stores physical volume records, whose fields are spread over three tables
 * (physical_volume, dcm_resource, dcm_object) joined on a shared id. Each finder builds an
 * anonymous SqlSelectStatementTemplate that supplies the SQL, binds the parameters and maps each
 * row through newPhysicalVolume. The public overloads always pass forUpdate as false. Writes run
 * in a fixed order: ResourceDAO handles the shared tables first on insert and update but last on
 * delete. When AuditScope reports physical_volume as auditable, each write also adds a row to
 * physical_volume_AUD. Every method works on the Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.PhysicalVolume;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Implements the kanaha DAO interface of the same simple name, so the interface is written with
 * its full package name to avoid clashing with this class.
 */
public class PhysicalVolumeDAO implements com.quasavio.kanaha.datacentermodel.dao.PhysicalVolumeDAO
{
    /**
     * Reads columns by position, not by name, so the select list in every query here must keep
     * these 18 columns in exactly this order. Nullable columns go through SqlStatementHelper and
     * land in wrapper-typed setters. Columns read with plain getInt or getLong follow the JDBC
     * rule that SQL NULL comes back as 0.
     */
    public static PhysicalVolume newPhysicalVolume( ResultSet rset ) throws SQLException
    {
        PhysicalVolume newObject = new PhysicalVolume();
        newObject.setId( rset.getInt( 1 ) );
        newObject.setName( rset.getString( 2 ) );
        newObject.setLockedUntil( SqlStatementHelper.getLong( rset, 3 ) );
        newObject.setDeviceModelId( SqlStatementHelper.getInteger( rset, 4 ) );
        newObject.setPhysicalContainerId( SqlStatementHelper.getInteger( rset, 5 ) );
        newObject.setLocale( rset.getString( 6 ) );
        newObject.setRowVersion( rset.getInt( 7 ) );
        // The stored type_id number is turned into a DcmObjectType by
        // DcmObjectType.getDcmObjectType, not stored as a raw int.
        newObject.setObjectType( DcmObjectType.getDcmObjectType( rset.getInt( 8 ) ) );
        newObject.setSystemId( rset.getInt( 9 ) );
        newObject.setResourceType( rset.getInt( 10 ) );
        newObject.setGroupName( rset.getString( 11 ) );
        newObject.setManaged( SqlStatementHelper.getBoolean( rset, 12 ) );
        newObject.setPartitionable( SqlStatementHelper.getBoolean( rset, 13 ) );
        newObject.setTotalSize( rset.getLong( 14 ) );
        newObject.setStorageVolumeId( SqlStatementHelper.getInteger( rset, 15 ) );
        newObject.setVolumeContainerId( SqlStatementHelper.getInteger( rset, 16 ) );
        newObject.setHostLunNumber( SqlStatementHelper.getInteger( rset, 17 ) );
        newObject.setDeviceFileName( rset.getString( 18 ) );
        return newObject;
    }

    /**
     * Returns at most one volume through selectOne, so the Object result is cast. The inner join
     * means a physical_volume row without matching dcm_resource and dcm_object rows is never
     * found.
     */
    private PhysicalVolume findByPrimaryKey( Connection conn, boolean forUpdate, final int id ) throws SQLException
    {
        return ( PhysicalVolume ) new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                // The arguments are the select list, the from list, the where clause and a final
                // argument. That final argument is null everywhere except findAll, which passes
                // a3.name.
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.id = ? AND a1.id = a2.resource_id AND a2.resource_id = a3.id", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                // The id is the only placeholder in the where clause.
                stmt.setInt( 1, id );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.selectOne( forUpdate );
    }

    /**
     * Public entry point; it always reads without the forUpdate flag.
     */
    public PhysicalVolume findByPrimaryKey( Connection conn, int id ) throws SQLException
    {
        return findByPrimaryKey( conn, false, id );
    }

    /**
     * The name is matched against dcm_object.name and the system id against
     * dcm_resource.system_id, so a name is only looked up within one system.
     */
    private PhysicalVolume findByServerAndName( Connection conn, boolean forUpdate, final int systemId, final String name ) throws SQLException
    {
        return ( PhysicalVolume ) new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.id = a2.resource_id AND a2.resource_id = a3.id AND (a2.system_id = ? AND a3.name = ?)", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                stmt.setInt( 1, systemId );
                // A null name is bound as SQL NULL. Since "a3.name = NULL" is never true in SQL,
                // the result is then empty.
                stmt.setString( 2, name );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.selectOne( forUpdate );
    }

    public PhysicalVolume findByServerAndName( Connection conn, int systemId, String name ) throws SQLException
    {
        return findByServerAndName( conn, false, systemId, name );
    }

    /**
     * Looks up by name alone, across all systems. If more than one row matches, the outcome
     * depends on how selectOne treats several rows.
     */
    private PhysicalVolume findByName( Connection conn, boolean forUpdate, final String name ) throws SQLException
    {
        return ( PhysicalVolume ) new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.id = a2.resource_id AND a2.resource_id = a3.id AND a3.name = ?", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                stmt.setString( 1, name );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.selectOne( forUpdate );
    }

    public PhysicalVolume findByName( Connection conn, String name ) throws SQLException
    {
        return findByName( conn, false, name );
    }

    /**
     * Uses select rather than selectOne and returns every volume whose dcm_resource row has the
     * given system id.
     */
    private Collection findByServer( Connection conn, boolean forUpdate, final int systemId ) throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.id = a2.resource_id AND a2.system_id = ? AND a2.resource_id = a3.id", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                stmt.setInt( 1, systemId );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByServer( Connection conn, int systemId ) throws SQLException
    {
        return findByServer( conn, false, systemId );
    }

    /**
     * The storage volume id is an Integer bound through SqlStatementHelper.setInteger. Even if
     * that binds SQL NULL, "storage_volume_id = ?" cannot match NULL columns; findAllDasdVolumes
     * is the query that finds those rows.
     */
    private Collection findByStorageVolume( Connection conn, boolean forUpdate, final Integer storageVolumeId ) throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.storage_volume_id = ? AND a1.id = a2.resource_id AND a2.resource_id = a3.id", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                SqlStatementHelper.setInteger( stmt, 1, storageVolumeId );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByStorageVolume( Connection conn, Integer storageVolumeId ) throws SQLException
    {
        return findByStorageVolume( conn, false, storageVolumeId );
    }

    /**
     * Returns all volumes in one volume container, whatever their system.
     */
    private Collection findByVolumeContainerId( Connection conn, boolean forUpdate, final Integer volumeContainerId ) throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.volume_container_id = ? AND a1.id = a2.resource_id AND a2.resource_id = a3.id", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                SqlStatementHelper.setInteger( stmt, 1, volumeContainerId );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByVolumeContainerId( Connection conn, Integer volumeContainerId ) throws SQLException
    {
        return findByVolumeContainerId( conn, false, volumeContainerId );
    }

    /**
     * Narrows findByVolumeContainerId to one system. The two filters are ANDed, so both must
     * match.
     */
    private Collection findByVolumeContainerIdAndServerId( Connection conn, boolean forUpdate, final Integer volumeContainerId, final int systemId ) throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.id = a2.resource_id AND (a1.volume_container_id = ? AND a2.system_id = ?) AND a2.resource_id = a3.id", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                SqlStatementHelper.setInteger( stmt, 1, volumeContainerId );
                stmt.setInt( 2, systemId );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByVolumeContainerIdAndServerId( Connection conn, Integer volumeContainerId, int systemId ) throws SQLException
    {
        return findByVolumeContainerIdAndServerId( conn, false, volumeContainerId, systemId );
    }

    /**
     * Expects the pair of storage volume and host LUN number to pick out a single row, so it uses
     * selectOne. A null in either argument cannot match, for the same reason as in
     * findByStorageVolume.
     */
    private PhysicalVolume findByStorageVolumeAndHostLun( Connection conn, boolean forUpdate, final Integer storageVolumeId, final Integer hostLunNumber ) throws SQLException
    {
        return ( PhysicalVolume ) new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "(a1.storage_volume_id = ? AND a1.host_lun_number = ?) AND a1.id = a2.resource_id AND a2.resource_id = a3.id", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                SqlStatementHelper.setInteger( stmt, 1, storageVolumeId );
                SqlStatementHelper.setInteger( stmt, 2, hostLunNumber );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.selectOne( forUpdate );
    }

    public PhysicalVolume findByStorageVolumeAndHostLun( Connection conn, Integer storageVolumeId, Integer hostLunNumber ) throws SQLException
    {
        return findByStorageVolumeAndHostLun( conn, false, storageVolumeId, hostLunNumber );
    }

    /**
     * Selects volumes with no storage volume id. There is no placeholder, so the template's
     * bindParams is not overridden.
     */
    private Collection findAllDasdVolumes( Connection conn, boolean forUpdate ) throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.storage_volume_id IS NULL AND a1.id = a2.resource_id AND a2.resource_id = a3.id", null );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.select( forUpdate );
    }

    public Collection findAllDasdVolumes( Connection conn ) throws SQLException
    {
        return findAllDasdVolumes( conn, false );
    }

    /**
     * Uses the opposite condition to findAllDasdVolumes (IS NOT NULL against IS NULL). Between
     * them, the two queries return every joined row exactly once.
     */
    private Collection findAllSanStorageVolumes( Connection conn, boolean forUpdate ) throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.storage_volume_id IS NOT NULL AND a1.id = a2.resource_id AND a2.resource_id = a3.id", null );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.select( forUpdate );
    }

    public Collection findAllSanStorageVolumes( Connection conn ) throws SQLException
    {
        return findAllSanStorageVolumes( conn, false );
    }

    /**
     * The only finder that passes a column, a3.name, as the last SqlStatement argument. All the
     * other finders pass null there.
     */
    private Collection findAll( Connection conn, boolean forUpdate ) throws SQLException
    {
        return new SqlSelectStatementTemplate( conn )
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.id = a2.resource_id AND a2.resource_id = a3.id", "a3.name" );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException
            {
                return newPhysicalVolume( rset );
            }
        }.select( forUpdate );
    }

    public Collection findAll( Connection conn ) throws SQLException
    {
        return findAll( conn, false );
    }

    /**
     * Binds the five physical_volume columns at positions 1 to 5 and the id at 6. The INSERT and
     * UPDATE strings both list those columns in this order with the id last (as the final inserted
     * column or in the WHERE clause), so one binder serves both. It returns 6, the index used for
     * the id.
     */
    protected static int bindEntity( PreparedStatement stmt, int id, PhysicalVolume value ) throws SQLException
    {
        int modifierIndex = 1;
        stmt.setLong( modifierIndex++, value.getTotalSize() );
        SqlStatementHelper.setInteger( stmt, modifierIndex++, value.getStorageVolumeId() );
        SqlStatementHelper.setInteger( stmt, modifierIndex++, value.getVolumeContainerId() );
        SqlStatementHelper.setInteger( stmt, modifierIndex++, value.getHostLunNumber() );
        stmt.setString( modifierIndex++, value.getDeviceFileName() );
        // No post-increment here, so the returned index is the last one actually used rather than
        // one past it.
        stmt.setInt( modifierIndex, id );
        return modifierIndex;
    }

    /**
     * Binds the 11 placeholders of the physical_volume_AUD insert in its column order. First come
     * five audit fields (audit id, timestamp, user, business context, operation type), then the
     * entity id and its five own columns. The dcm_resource and dcm_object fields of the value are
     * not written to this table.
     */
    protected static void bindEntityAudit( PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, PhysicalVolume value ) throws SQLException
    {
        int modifierIndex = 1;
        stmt.setInt( modifierIndex++, auditOperationId );
        // The timestamp is taken when the parameters are bound, not when the change was first
        // requested.
        SqlStatementHelper.setDate( stmt, modifierIndex++, new Date() );
        stmt.setString( modifierIndex++, AuditManager.getAuditUserName() );
        // The business context column always gets this fixed text.
        stmt.setString( modifierIndex++, "No business context" );
        stmt.setInt( modifierIndex++, auditOperationTypeId );
        stmt.setInt( modifierIndex++, value.getId() );
        stmt.setLong( modifierIndex++, value.getTotalSize() );
        SqlStatementHelper.setInteger( stmt, modifierIndex++, value.getStorageVolumeId() );
        SqlStatementHelper.setInteger( stmt, modifierIndex++, value.getVolumeContainerId() );
        SqlStatementHelper.setInteger( stmt, modifierIndex++, value.getHostLunNumber() );
        stmt.setString( modifierIndex++, value.getDeviceFileName() );
    }

    /**
     * The id must already be set on the value; insert assigns it when needed.
     * ResourceDAO.insertEntity writes the shared tables before the physical_volume row, and that
     * row reuses the same id.
     */
    public static void insertEntity( Connection conn, final PhysicalVolume value ) throws SQLException
    {
        ResourceDAO.insertEntity( conn, value );
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                return "INSERT INTO physical_volume (total_size, storage_volume_id, volume_container_id, host_lun_number, device_file_name, id) VALUES (?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                bindEntity( stmt, value.getId(), value );
            }
        }.update();
        // Audit is decided per call. When AuditScope says no, only the data rows are written.
        if ( AuditScope.isTableAuditable( conn, "physical_volume", 1 ) )
        {
            // The audit id is fetched from the sq_audit_id sequence before the template is built.
            // That lets the anonymous class capture it as a final local and use one id for that
            // one audit row.
            final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );
            new SqlUpdateStatementTemplate( conn )
            {
                protected String getSql()
                {
                    return "INSERT INTO physical_volume_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, total_size, storage_volume_id, volume_container_id, host_lun_number, device_file_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams( PreparedStatement stmt ) throws SQLException
                {
                    // The audit row is tagged with AuditOperationType.INSERT and holds the values
                    // just inserted.
                    bindEntityAudit( stmt, AuditOperationType.INSERT.getId(), auditOperationId, value );
                }
            }.update();
        }
    }

    /**
     * Any id of 0 or more on the value is kept as given. A negative id is replaced by the next
     * value of sq_object_id. For example, a value with id -1 gets the next sequence number, say
     * 5001; that number is written back into the value and returned, and 0 is kept as is. The
     * value is changed in place, so the caller sees the new id.
     */
    public int insert( Connection conn, PhysicalVolume value ) throws SQLException
    {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId( conn, "sq_object_id" );
        value.setId( id );
        insertEntity( conn, value );
        return id;
    }

    /**
     * Same order as insertEntity: ResourceDAO updates the shared tables first, then the
     * physical_volume columns are rewritten by id. The audit row holds the new values, not the
     * ones they replaced.
     */
    public static void updateEntity( Connection conn, final PhysicalVolume value ) throws SQLException
    {
        ResourceDAO.updateEntity( conn, value );
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                // Every one of the five columns is overwritten, so any null on the value replaces
                // what was stored.
                return "UPDATE physical_volume SET total_size = ?, storage_volume_id = ?, volume_container_id = ?, host_lun_number = ?, device_file_name = ? WHERE id = ?";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                bindEntity( stmt, value.getId(), value );
            }
        }.update();
        if ( AuditScope.isTableAuditable( conn, "physical_volume", 1 ) )
        {
            final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );
            new SqlUpdateStatementTemplate( conn )
            {
                protected String getSql()
                {
                    return "INSERT INTO physical_volume_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, total_size, storage_volume_id, volume_container_id, host_lun_number, device_file_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams( PreparedStatement stmt ) throws SQLException
                {
                    // Same audit insert as in insertEntity, but tagged AuditOperationType.UPDATE.
                    bindEntityAudit( stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value );
                }
            }.update();
        }
    }

    /**
     * Delegates to the static updateEntity, which other DAOs can also call without an instance.
     */
    public void update( Connection conn, PhysicalVolume value ) throws SQLException
    {
        updateEntity( conn, value );
    }

    /**
     * When auditing is on, the row is read before anything is deleted, so the audit entry keeps
     * its last values. The physical_volume row is then removed before ResourceDAO.deleteEntity
     * clears the shared rows, which is the reverse of the insert order.
     */
    public static void deleteEntity( Connection conn, final int id ) throws SQLException
    {
        if ( AuditScope.isTableAuditable( conn, "physical_volume", 1 ) )
        {
            // Repeats the findByPrimaryKey query inline because this method is static and cannot
            // call that instance method. It reads with forUpdate false.
            final PhysicalVolume value = ( PhysicalVolume ) new SqlSelectStatementTemplate( conn )
            {
                protected SqlStatement getSql()
                {
                    return new SqlStatement( "a1.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.system_id, a2.resource_type, a2.group_name, a2.managed, a2.partitionable, a1.total_size, a1.storage_volume_id, a1.volume_container_id, a1.host_lun_number, a1.device_file_name", "physical_volume a1, dcm_resource a2, dcm_object a3", "a1.id = ? AND a1.id = a2.resource_id AND a2.resource_id = a3.id", null );
                }

                protected void bindParams( PreparedStatement stmt ) throws SQLException
                {
                    stmt.setInt( 1, id );
                }

                protected Object getValueObject( ResultSet rset ) throws SQLException
                {
                    return newPhysicalVolume( rset );
                }
            }.selectOne( false );
            // If no joined row exists for the id, no audit entry is written, but both deletes
            // below still run.
            if ( value != null )
            {
                final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );
                new SqlUpdateStatementTemplate( conn )
                {
                    protected String getSql()
                    {
                        return "INSERT INTO physical_volume_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, total_size, storage_volume_id, volume_container_id, host_lun_number, device_file_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams( PreparedStatement stmt ) throws SQLException
                    {
                        // The audit row is tagged AuditOperationType.DELETE and holds the values
                        // read just before the delete.
                        bindEntityAudit( stmt, AuditOperationType.DELETE.getId(), auditOperationId, value );
                    }
                }.update();
            }
        }

        // Runs whether or not auditing is on, and whether or not the row was found above.
        new SqlUpdateStatementTemplate( conn )
        {
            protected String getSql()
            {
                return "DELETE FROM physical_volume WHERE id = ?";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException
            {
                stmt.setInt( 1, id );
            }
        }.update();
        // Removes the dcm_resource and dcm_object rows for the id, after the physical_volume row
        // that shares that id is gone.
        ResourceDAO.deleteEntity( conn, id );
    }

    /**
     * Delegates to the static deleteEntity, which does the audit and the ordered deletes.
     */
    public void delete( Connection conn, int id ) throws SQLException
    {
        deleteEntity( conn, id );
    }
}
