package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SoftwareAssociation;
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
 * SoftwareAssociationDAO
 * 
 * <p> Manages the persistent state of SoftwareAssociation objects. </p>
 * 
 * @see com.quasavio.kanaha.datacentermodel.SoftwareAssociation
 * @see com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO
 */
public class SoftwareAssociationDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO {

    /**
     * Creates a SoftwareAssociation from a database record.
     * @param rset a connected, non-empty java.sql.ResultSet
     * @return the SoftwareAssociation
     * @throws SQLException top level exception
     */
    public static SoftwareAssociation newSoftwareAssociation(ResultSet rset) throws SQLException{
        // Columns are read by position, so the select lists in this class must keep this order: 1
        // to 8 come from dcm_object, 9 to 11 from software_association.
        SoftwareAssociation newObject = new SoftwareAssociation();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // Nullable columns go through SqlStatementHelper so that they are not read as primitive
        // zeros.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // Column 8 is the numeric type_id, turned into a DcmObjectType here.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setProductId(rset.getInt(9));
        newObject.setManagedSystemId(rset.getInt(10));
        newObject.setSoftwareState(rset.getInt(11));
        return newObject;
    }

    /**
     * Finds an existing SoftwareAssociation by its primary key.
     * @param conn an open connection to a SQL database
     * @param forUpdate if the records are to be updated
     * @param id of the SoftwareAssociation to be found
     * @return the SoftwareAssociation found, or null
     * @throws SQLException top level exception
     * @see #findByPrimaryKey
     */
    private SoftwareAssociation findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // The select joins software_association to dcm_object on id, so a row lacking either half
        // is not found and null is returned.
        return (SoftwareAssociation) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id" + 
                    ", a1.product_id, a1.managed_system_id, a1.state",
                    "software_association a1, dcm_object a2",
                    "a1.id = ? AND a1.id = a2.id", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareAssociationDAO.newSoftwareAssociation(rset);
            }
        }.selectOne(forUpdate);
    }
    
    /**
     * Finds an existing SoftwareAssociation by its primary key.
     * @param conn an open connection to a SQL database
     * @param id of the SoftwareAssociation to be found
     * @return the SoftwareAssociation found, or null
     * @throws SQLException top level exception
     * @see com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO#findByPrimaryKey(java.sql.Connection,int)
     */
    public SoftwareAssociation findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Finds an existing SoftwareAssociation by its combination of ProductId and ManagedSystemId.
     * @param conn an open connection to a SQL database
     * @param forUpdate if the records are to be updated
     * @param productId of the SoftwareAssociation to be found
     * @param managedSystemId of the SoftwareAssociation to be found
     * @return the SoftwareAssociation found, or null
     * @throws SQLException top level exception
     * @see #findByProductAndManagedSystemId
     */
    private SoftwareAssociation findByProductAndManagedSystemId(Connection conn, boolean forUpdate, final int productId, final int managedSystemId) throws SQLException {
        // The product and managed system pair is looked up with selectOne, which assumes at most
        // one association per pair.
        return (SoftwareAssociation) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id" + 
                    ", a1.product_id, a1.managed_system_id, a1.state",
                    "software_association a1, dcm_object a2",
                    "(a1.product_id = ? AND a1.managed_system_id = ?) AND a1.id = a2.id", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, productId);
                stmt.setInt(2, managedSystemId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareAssociationDAO.newSoftwareAssociation(rset);
            }
        }.selectOne(forUpdate);
    }
    
    /**
     * Finds an existing SoftwareAssociation by its combination of ProductId and ManagedSystemId.
     * @param conn an open connection to a SQL database
     * @param productId of the SoftwareAssociation to be found
     * @param managedSystemId of the SoftwareAssociation to be found
     * @return the SoftwareAssociation found, or null
     * @throws SQLException top level exception
     * @see com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO#findByProductAndManagedSystemId(java.sql.Connection,int,int)
     */
    public SoftwareAssociation findByProductAndManagedSystemId(Connection conn, int productId, int managedSystemId) throws SQLException {
        return findByProductAndManagedSystemId(conn, false, productId, managedSystemId);
    }

    /**
     * Finds the SoftwareAssociations with a given ProductId.
     * @param conn an open connection to a SQL database
     * @param forUpdate if the records are to be updated
     * @param productId of the SoftwareAssociations to be found
     * @return a Collection of the SoftwareAssociations found
     * @throws SQLException top level exception
     * @see #findByProductId
     */
    private Collection findByProductId(Connection conn, boolean forUpdate, final int productId) throws SQLException {
        // Returns every matching association as a Collection, which may be empty when none match.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id" + 
                    ", a1.product_id, a1.managed_system_id, a1.state",
                    "software_association a1, dcm_object a2",
                    "a1.product_id = ? AND a1.id = a2.id", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, productId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareAssociationDAO.newSoftwareAssociation(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Finds the SoftwareAssociations with a given ProductId.
     * @param conn an open connection to a SQL database
     * @param productId of the SoftwareAssociations to be found
     * @return a Collection of the SoftwareAssociations found
     * @throws SQLException top level exception
     * @see com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO#findByProductId(java.sql.Connection,int)
     */
    public Collection findByProductId(Connection conn, int productId) throws SQLException {
        return findByProductId(conn, false, productId);
    }

    /**
     * Finds the SoftwareAssociations with a given ManagedSystemId.
     * @param conn an open connection to a SQL database
     * @param forUpdate if the records are to be updated
     * @param managedSystemId of the SoftwareAssociations to be found
     * @return a Collection of the SoftwareAssociations found
     * @throws SQLException top level exception
     * @see #findByManagedSystemId
     */
    private Collection findByManagedSystemId(Connection conn, boolean forUpdate, final int managedSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id" + 
                    ", a1.product_id, a1.managed_system_id, a1.state",
                    "software_association a1, dcm_object a2",
                    "a1.managed_system_id = ? AND a1.id = a2.id", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, managedSystemId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return SoftwareAssociationDAO.newSoftwareAssociation(rset);
            }
        }.select(forUpdate);
    }
    
    /**
     * Finds the SoftwareAssociations with a given ManagedSystemId.
     * @param conn an open connection to a SQL database
     * @param managedSystemId of the SoftwareAssociations to be found
     * @return a Collection of the SoftwareAssociations found
     * @throws SQLException top level exception
     * @see com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO#findByManagedSystemId(java.sql.Connection,int)
     */
    public Collection findByManagedSystemId(Connection conn, int managedSystemId) throws SQLException {
        return findByManagedSystemId(conn, false, managedSystemId);
    }

    /**
     * Binds the data from the current object into an update/insert statement.
     * @param stmt the statement to be bound with parameters from the entity
     * @param id to be used
     * @param value the entity bean to be inserted
     * @return the index of the last bound parameter
     * @throws SQLException on error
     */
    protected static int bindEntity(PreparedStatement stmt, int id, SoftwareAssociation value) throws SQLException {
        // Parameter order matches both the INSERT column list and the UPDATE SET list, where id is
        // last, in the WHERE clause. Either SQL must keep id as parameter 4.
        stmt.setInt(1, value.getProductId());
        stmt.setInt(2, value.getManagedSystemId());
        stmt.setInt(3, value.getSoftwareState());
        stmt.setInt(4, id);
        // Returns 4, the number of parameters bound.
        return 4;
    }

    /**
     * Binds the data from the current object into an audit statement.
     * @param stmt the statement to be bound with parameters from the entity
     * @param auditOperationTypeId to be set in the audit record
     * @param auditOperationId to be set in the audit record
     * @param value the entity bean to be inserted
     * @throws SQLException on error
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareAssociation value) throws SQLException {
        // The nine parameters follow the column order of the software_association_AUD insert
        // statements in this class.
        stmt.setInt(1, auditOperationId);
        // The audit time is the moment of binding, not any time stored on the entity.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        // Every audit row written by this class stores the same fixed business context string.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getProductId());
        stmt.setInt(8, value.getManagedSystemId());
        stmt.setInt(9, value.getSoftwareState());
    }

    /**
     * Insert the new entity.
     * @param conn the connection to be used
     * @param value the entity bean to be inserted
     * @throws SQLException top level exception
     */
    public static void insertEntity(Connection conn, final SoftwareAssociation value) throws SQLException {

        // The dcm_object row is inserted first because software_association shares its id. The
        // join in the finders needs both rows.
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO software_association" +
                    " (product_id, managed_system_id, state" +
                    ", id) VALUES (?, ?, ?" +
                    ", ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The id is taken from value, so insert must assign it before this runs.
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The audit row is written only when auditing is enabled for this table, and it takes a
        // fresh id from sq_audit_id.
        if (AuditScope.isTableAuditable(conn, "software_association", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_association_AUD" +
                        " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id" +
                        ", id, product_id, managed_system_id, state) VALUES (?, ?, ?, ?" +
                        ", ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Insert a new entity.
     * @param conn the connection to be used
     * @param value the entity bean to be inserted
     * @return the id of the inserted entity
     * @throws SQLException top level exception
     * @see com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO#insert
     */
    public int insert(Connection conn, SoftwareAssociation value) throws SQLException {
        // A negative id means unassigned, and a new one is drawn from sq_object_id. Zero or more
        // is kept as given, so the caller must make sure it is unique. For example, -1 becomes the
        // next sequence value, while 42 stays 42.
        int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id"));
        // The id is written back into value so that insertEntity and the caller see the same id.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Update the entity.
     * @param conn the connection to be used
     * @param value the entity bean to be updated
     * @throws SQLException top level exception
     */
    public static void updateEntity(Connection conn, final SoftwareAssociation value) throws SQLException {

        // Updates the shared dcm_object columns first, then the software_association columns with
        // the same id.
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE software_association SET" +
                    " product_id = ?, managed_system_id = ?, state = ?" +
                    " WHERE id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        // The UPDATE audit row records the values from the passed object, not the earlier database
        // state.
        if (AuditScope.isTableAuditable(conn, "software_association", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO software_association_AUD" +
                        " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id" +
                        ", id, product_id, managed_system_id, state) VALUES (?, ?, ?, ?" +
                        ", ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Update an existing entity.
     * @param conn the connection to be used
     * @param value the entity bean to be updated
     * @throws SQLException top level exception
     * @see com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO#update
     */
    public void update(Connection conn, SoftwareAssociation value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes an existing entity.
     * @param conn the connection to be used
     * @param id of the entity to be deleted
     * @throws SQLException top level exception
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {

        // The row is read before deletion so the audit record can hold its last values. This must
        // happen before the DELETE statements below.
        if (AuditScope.isTableAuditable(conn, "software_association", 1)) {
            final SoftwareAssociation value =
                (SoftwareAssociation) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id" + 
                        ", a1.product_id, a1.managed_system_id, a1.state",
                        "software_association a1, dcm_object a2",
                        "a1.id = ? AND a1.id = a2.id", null);
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return SoftwareAssociationDAO.newSoftwareAssociation(rset);
                }
            }.selectOne(false);
            // If the id does not exist, no audit row is written, and the deletes below still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO software_association_AUD" +
                            " (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id" +
                            ", id, product_id, managed_system_id, state) VALUES (?, ?, ?, ?" +
                            ", ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // The child row is deleted before its dcm_object row, the reverse of the insert order.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM software_association WHERE id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();

        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delete an existing entity.
     * @param conn the connection to be used
     * @param id of the entity to be deleted
     * @throws SQLException top level exception
     * @see com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO#delete
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
