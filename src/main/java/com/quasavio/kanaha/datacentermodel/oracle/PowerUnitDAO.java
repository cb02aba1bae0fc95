/*
 * Reads and writes power unit records. Each record is spread over three tables joined by one
 * shared id: power_unit, managed_system and dcm_object. Every query selects the same eight columns
 * in the same order, and newPowerUnit turns each row into a PowerUnit by reading those columns by
 * position. Finders are anonymous SqlSelectStatementTemplate subclasses, and writes are
 * SqlUpdateStatementTemplate subclasses. Inserts write the managed-system part first through
 * ManagedSystemDAO, then the power_unit row. Deletes run in the reverse order, and both insert and
 * delete add a row to power_unit_AUD when AuditScope reports the table as auditable.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.PowerUnit;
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
 * Data Access Object (DAO) for PowerUnit objects.
 */
public class PowerUnitDAO implements com.quasavio.kanaha.datacentermodel.dao.PowerUnitDAO
{
    /* 
     * Factory method for instantiating rows from the given ResultSet.
     */
    public static PowerUnit newPowerUnit(ResultSet rset) throws SQLException
    {
        // Columns are read by position, so the select lists in this class must keep this exact
        // order: id, name, locked_until, device_model_id, physical_container_id, locale,
        // row_version, type_id. Columns 1, 7 and 8 use plain getInt, which under JDBC yields 0 for
        // SQL NULL. Columns 3 to 5 are read through SqlStatementHelper instead.
        PowerUnit newObject = new PowerUnit();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The stored numeric type id is turned into a DcmObjectType through
        // DcmObjectType.getDcmObjectType rather than being kept as a number.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));       
        return newObject;
    }
    
    /*
     * Retrieve a single row by primary key.
     */
    private PowerUnit findByPrimaryKey(Connection conn, boolean forUpdate, final int id)
        throws SQLException
    {
        // The SqlStatement arguments are the select list, the FROM list, the WHERE clause and an
        // ORDER BY, which is null here. The WHERE clause links power_unit to managed_system and
        // managed_system to dcm_object on the same id, so a power unit is found only when all
        // three rows exist. selectOne's result is cast to PowerUnit.
        return (PowerUnit)new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.power_unit_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id",
                    "power_unit a1, " +
                    "managed_system a2, " +
                    "dcm_object a3",
                    "a1.power_unit_id = ? AND " +
                    "a1.power_unit_id = a2.managed_system_id AND " +
                    "a2.managed_system_id = a3.id",
                    null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Fills the single ? placeholder, the first condition of the WHERE clause, with
                // the requested id.
                stmt.setInt(1, id);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newPowerUnit(rset);
            }
            
            // Reports the object id of each row to the template, taken from column 1, which is
            // a1.power_unit_id.
            protected int getDcmObjectId(ResultSet rset) throws SQLException
            {
                return rset.getInt(1);
            }
            
            // This alias and column must match the a1 alias and the power_unit_id column used in
            // the FROM list and the select list above.
            protected String getPkAliasAndName()
            {
                return "a1.power_unit_id";
            }
            
            // This field initializer runs each time the anonymous template is built, so the
            // PowerUnit metadata is fetched from MetadataSingleton once per finder call.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("PowerUnit");
            
            protected com.ibm.tivoli.tpm.metadata.Entity getEntity()
            {
                return entity;
            }
        }.selectOne(forUpdate);            
    }

    /**
     * Public entry point. It always passes forUpdate as false; only the private overload could
     * request the locking form.
     */
    public PowerUnit findByPrimaryKey(Connection conn, int id) throws SQLException
    {
        return findByPrimaryKey(conn, false, id);
    }
    
    /*
     * Retrieve a single row for the given name.
     */
    private PowerUnit findByName(Connection conn, boolean forUpdate, final String name)
        throws SQLException
    {
        // Exact match on dcm_object.name, with the same three-table join as the key lookup. The
        // result comes from selectOne and is cast to PowerUnit.
        return (PowerUnit)new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.power_unit_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id",
                    "power_unit a1, " +
                    "managed_system a2, " +
                    "dcm_object a3",
                    "a1.power_unit_id = a2.managed_system_id AND " +
                    "a2.managed_system_id = a3.id AND " +
                    "a3.name = ?",
                    null);
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // The name is bound as given, so the match follows the database's own comparison
                // rules for a3.name.
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newPowerUnit(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException
            {
                return rset.getInt(1);
            }
            
            protected String getPkAliasAndName()
            {
                return "a1.power_unit_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("PowerUnit");
            
            protected com.ibm.tivoli.tpm.metadata.Entity getEntity()
            {
                return entity;
            }
        }.selectOne(forUpdate);
    }
    
    /**
     * Passes forUpdate as false, like the key lookup.
     */
    public PowerUnit findByName(Connection conn, String name) throws SQLException
    {
        return findByName(conn, false, name);
    }
    
    /*
     * Retrieve all rows.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
    {
        // Returns every power unit that has all three joined rows, ordered by a3.name, the fourth
        // SqlStatement argument. There is no bindParams override because this SQL has no
        // placeholders.
        return new SqlSelectStatementTemplate(conn)
        {            
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.power_unit_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id",
                    "power_unit a1, " +
                    "managed_system a2, " +
                    "dcm_object a3",
                    "a1.power_unit_id = a2.managed_system_id AND a2.managed_system_id = a3.id",
                    "a3.name");
            }
            
            // Each row becomes a PowerUnit through the shared factory, so this select list must
            // keep the column order that newPowerUnit expects.
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newPowerUnit(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.power_unit_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("PowerUnit");
            
            protected com.ibm.tivoli.tpm.metadata.Entity getEntity()
            {
                return entity;
            }
        }.select(forUpdate);    
    }
    
    /**
     * Passes forUpdate as false and returns the untruncated collection.
     */
    public Collection findAll(Connection conn) throws SQLException
    {
        return findAll(conn, false);
    }
    
    /*
     * Retrieve all rows, limiting the number of results.
     */
    public TruncatedCollection findAll(Connection conn, int maxResults)
        throws SQLException
    {
        // Same query and ordering as findAll, but it calls select(maxResults) and returns a
        // TruncatedCollection capped by maxResults.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.power_unit_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id",
                    "power_unit a1, " +
                    "managed_system a2, " +
                    "dcm_object a3",
                    "a1.power_unit_id = a2.managed_system_id AND a2.managed_system_id = a3.id",
                    "a3.name");
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newPowerUnit(rset);
            }
            
            protected int getDcmObjectId(ResultSet rset) throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.power_unit_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("PowerUnit");
            
            protected com.ibm.tivoli.tpm.metadata.Entity getEntity()
            {
                return entity;
            }
        }.select(maxResults);        
    }
    
    /*
     * Find PowerUnits by Name (LIKE search).
     */
    private Collection findByNameSearch(Connection conn, boolean forUpdate, final String name)
        throws SQLException
    {
        // Case-insensitive LIKE search: both the stored name and the bound value are lowercased.
        // Wildcards are not added here and must come from the caller. For example, "PDU%" becomes
        // "pdu%" and matches "Pdu-01", while "PDU-01" with no wildcard matches only names equal to
        // it ignoring case.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.power_unit_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id",
                    "power_unit a1, " +
                    "managed_system a2, " +
                    "dcm_object a3",
                    "a1.power_unit_id = a2.managed_system_id AND " +
                    "a2.managed_system_id = a3.id AND " +
                    "LOWER(a3.name) LIKE ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // Calling toLowerCase on a null name throws NullPointerException before the query
                // runs.
                stmt.setString(1, name.toLowerCase());
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newPowerUnit(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.power_unit_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("PowerUnit");

            protected com.ibm.tivoli.tpm.metadata.Entity getEntity()
            {
                return entity;
            }
        }.select(forUpdate);
    }
    
    /**
     * Passes forUpdate as false.
     */
    public Collection findByNameSearch(Connection conn, String name) throws SQLException
    {
        return findByNameSearch(conn, false, name);
    }
    
    /*
     * Find PowerUnits by Name (LIKE search), limiting the number of results.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxResults, final String name)
        throws SQLException
    {
        // Same lowercase LIKE match as the uncapped search, with results limited through
        // select(maxResults). The ORDER BY argument is null here.
        return new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                    "a1.power_unit_id, " +
                    "a3.name, " +
                    "a3.locked_until, " +
                    "a3.device_model_id, " +
                    "a3.physical_container_id, " +
                    "a3.locale, " +
                    "a3.row_version, " +
                    "a3.type_id",
                    "power_unit a1, " +
                    "managed_system a2, " +
                    "dcm_object a3",
                    "a1.power_unit_id = a2.managed_system_id AND " +
                    "a2.managed_system_id = a3.id AND " +
                    "LOWER(a3.name) LIKE ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // As in the uncapped search, the caller's pattern is lowercased, so "ABC%" is
                // bound as "abc%".
                stmt.setString(1, name.toLowerCase());
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException
            {
                return newPowerUnit(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException
            {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName()
            {
                return "a1.power_unit_id";
            }
            
            private final Entity entity = MetadataSingleton.getInstance().getEntity("PowerUnit");

            protected com.ibm.tivoli.tpm.metadata.Entity getEntity()
            {
                return entity;
            }
        }.select(maxResults);
    }
    
    /*
     * PowerUnit does not have any attributes of its own.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, PowerUnit value) throws SQLException
    {
        // Binds only the key as parameter 1, because power_unit has no other columns. It returns
        // the count of bound parameters, 1 here, so the next free index is i + 1.
        int i = 0;
        
        stmt.setInt(++i, id);
        
        return i;
    }

    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, PowerUnit value) throws SQLException
    {
        // Binds six parameters in the order of the power_unit_AUD column list: audit id, the
        // current time, the audit user from AuditManager, a fixed business-context text, the
        // operation type, and the power unit id. Changing one list without the other shifts every
        // value.
        int i = 0;
        
        stmt.setInt(++i, auditOperationId);
        SqlStatementHelper.setDate(stmt, ++i, new Date());
        stmt.setString(++i, AuditManager.getAuditUserName());
        stmt.setString(++i, "No business context");
        stmt.setInt(++i, auditOperationTypeId);
        stmt.setInt(++i, value.getId());
    }

    /*
     * Insert the PowerUnit object into the database.
     */
    public static void insertEntity(Connection conn, final PowerUnit value) throws SQLException
    {
        // The managed-system part is written first with the same value, so both inserts use
        // value.getId(). The finders join the tables on that shared id.
        ManagedSystemDAO.insertEntity(conn, value);
        
        final SqlUpdateStatementTemplate usBase = new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return 
                    "INSERT INTO power_unit " +
                    "(power_unit_id) VALUES " +
                    "(?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
                // The id is read from value at bind time, after insert has already assigned it.
                bindEntity(stmt, value.getId(), value);
            }
        };

        // Runs the power_unit insert before the audit check, so the data row is written whether or
        // not auditing applies.
        usBase.update();

        // Insert the audit trail, if necessary.
        if (AuditScope.isTableAuditable(conn, "power_unit", 1))
        {
            // A fresh audit id is taken from the sq_audit_id sequence for each audited insert. The
            // number of audit rows written is one per call.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            
            (new SqlUpdateStatementTemplate(conn)
             {
                 protected String getSql()
                 {
                     return 
                         "INSERT INTO power_unit_AUD " +
                         "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, power_unit_id) " +
                         "VALUES (?, ?, ?, ?, ?, ?)";
                 }
                 
                 protected void bindParams(PreparedStatement stmt) throws SQLException
                 {
                     // The insert audit row records AuditOperationType.INSERT along with the id of
                     // the row just written.
                     bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                 }
             }).update();
        }
    }

    /**
     * A non-negative id is kept as given, and a negative id draws the next sq_object_id value. For
     * example, id -1 with the sequence at 1001 sets value's id to 1001 and returns 1001. Id 0 is
     * kept as 0.
     */
    public int insert(Connection conn, PowerUnit value) throws SQLException
    {
        // Use the given id, or take the next one from the object id sequence.
        int newId = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id"));
        
        // Set the new Id
        value.setId(newId);

        // The id is stored on value before this call, so insertEntity and ManagedSystemDAO both
        // see the final id.
        insertEntity(conn, value);
        
        return newId;
    }

    /*
     * Update the PowerUnit object.
     */
    public static void updateEntity(Connection conn, final PowerUnit value) throws SQLException
    {
        // Only the managed-system part is updated, since power_unit holds nothing but its key.
        ManagedSystemDAO.updateEntity(conn, value);
    }
    
    public void update(Connection conn, PowerUnit value) throws SQLException
    {
        // Delegates directly; unlike insert, no id is assigned or checked.
        updateEntity(conn, value);
    }
    
    /*
     * Delete the PowerUnit object.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException
    {        
        // Retrieve the old values, if necessary.
        if (AuditScope.isTableAuditable(conn, "power_unit", 1))
        {
            // Get the pre-operation values
            final PowerUnit value = (PowerUnit)new SqlSelectStatementTemplate(conn)
            {
                // When the table is auditable, the row is read before it is deleted so the audit
                // entry can refer to it. This template overrides only the SQL, the binding and the
                // row mapping, unlike the finders above. It uses the key-lookup query with
                // selectOne(false).
                protected SqlStatement getSql()
                {
                    return new SqlStatement(
                        "a1.power_unit_id, " +
                        "a3.name, " +
                        "a3.locked_until, " +
                        "a3.device_model_id, " +
                        "a3.physical_container_id, " +
                        "a3.locale, " +
                        "a3.row_version, " +
                        "a3.type_id",
                        "power_unit a1, " +
                        "managed_system a2, " +
                        "dcm_object a3",
                        "a1.power_unit_id = ? AND " +
                        "a1.power_unit_id = a2.managed_system_id AND " +
                        "a2.managed_system_id = a3.id",
                        null);
                }
                
                protected void bindParams(PreparedStatement stmt) throws SQLException
                {
                    stmt.setInt(1, id);
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException
                {
                    return newPowerUnit(rset);
                }
            }.selectOne(false);
            
            // Insert the audit trail.
            if (value != null)
            {
                // The audit row is written only when the pre-delete read found the power unit. If
                // it is missing, nothing is audited, but the deletes below still run.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                (new SqlUpdateStatementTemplate(conn)
                 {
                     protected String getSql()
                     {
                         return 
                             "INSERT INTO power_unit_AUD " +
                             "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, power_unit_id) " +
                             "VALUES (?, ?, ?, ?, ?, ?)";
                     }
                     
                     protected void bindParams(PreparedStatement stmt) throws SQLException
                     {
                         // The delete audit row records AuditOperationType.DELETE along with the
                         // looked-up value's id.
                         bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                     }
                 }).update();
            }
            
        }

        (new SqlUpdateStatementTemplate(conn)
         {
             protected String getSql()
             {
                 // The power_unit row is removed before the managed-system part, the reverse of
                 // the insert order.
                 return "DELETE FROM power_unit WHERE power_unit_id = ?";
             }
             
             protected void bindParams(PreparedStatement stmt) throws SQLException
             {
                 stmt.setInt(1, id);
             }
         }).update();
        // The shared managed-system data is deleted last, by the same id.
        ManagedSystemDAO.deleteEntity(conn, id);
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        // Delegates to deleteEntity, which does the audit check and both deletes.
        deleteEntity (conn, id);
    }
}
