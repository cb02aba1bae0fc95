/*
 * Maps service level objective types to the service_level_objective_type table. When AuditScope
 * reports the table as auditable, it also copies each insert, update and delete into
 * service_level_objective_ty_AUD, using the nine-column layout that
 * ServiceLevelObjectiveTypeAuditDAO reads. Each lookup has a private variant that takes a
 * forUpdate flag and a public wrapper that passes false, and each lookup maps rows through
 * newServiceLevelObjectiveType. The write methods are static and use the caller's Connection.
 * Insert and update write the entity first and then the audit row, while delete reads the current
 * row and audits it before removing it, so a delete's audit row holds the values from before
 * removal.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ServiceLevelObjectiveType;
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

public class ServiceLevelObjectiveTypeDAO implements com.quasavio.kanaha.datacentermodel.dao.ServiceLevelObjectiveTypeDAO {

    /**
     * Static and public; reads four columns by position. This only works when the select list is
     * slo_type_id, isinternal, name, description in that order, which every query in this class
     * uses.
     */
    public static ServiceLevelObjectiveType newServiceLevelObjectiveType( ResultSet rset ) throws SQLException {
        ServiceLevelObjectiveType newObject = new ServiceLevelObjectiveType();
        newObject.setId( rset.getInt( 1 ) );
        newObject.setInternal( SqlStatementHelper.getBoolean( rset, 2 ) );
        newObject.setName( rset.getString( 3 ) );
        newObject.setDescription( rset.getString( 4 ) );
        return newObject;
    }

    /**
     * Primary-key lookup through selectOne. The ordering argument is null because the query
     * filters on a single key.
     */
    private ServiceLevelObjectiveType findByPrimaryKey( Connection conn, boolean forUpdate, final int id ) throws SQLException {
        return (ServiceLevelObjectiveType) new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( "a1.slo_type_id, a1.isinternal, a1.name, a1.description", "service_level_objective_type a1", "a1.slo_type_id = ?", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                int a = 0;
                stmt.setInt( ++a, id );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveType( rset );
            }
        }.selectOne( forUpdate );
    }

    public ServiceLevelObjectiveType findByPrimaryKey( Connection conn, final int id ) throws SQLException {
        return findByPrimaryKey( conn, false, id );
    }

    /**
     * Matches on name and the internal flag together, so the same name can be looked up separately
     * for internal and non-internal types. selectOne yields a single object, which is then cast.
     */
    private ServiceLevelObjectiveType findByNameAndInternal( Connection conn, boolean forUpdate, final String name, final boolean internal )
            throws SQLException {
        return (ServiceLevelObjectiveType) new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( "a1.slo_type_id, a1.isinternal, a1.name, a1.description", "service_level_objective_type a1",
                        "(a1.name = ? AND a1.isinternal = ?)", null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                int a = 0;
                stmt.setString( ++a, name );
                SqlStatementHelper.setBoolean( stmt, ++a, internal );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveType( rset );
            }
        }.selectOne( forUpdate );
    }

    public ServiceLevelObjectiveType findByNameAndInternal( Connection conn, final String name, final boolean internal ) throws SQLException {
        return findByNameAndInternal( conn, false, name, internal );
    }

    /**
     * Returns every type whose isinternal equals the flag. No ordering argument is given, so SQL
     * guarantees no particular row order.
     */
    private Collection findByInternal( Connection conn, boolean forUpdate, final boolean internal ) throws SQLException {
        return new SqlSelectStatementTemplate( conn ) {
            protected SqlStatement getSql() {
                return new SqlStatement( "a1.slo_type_id, a1.isinternal, a1.name, a1.description", "service_level_objective_type a1", "a1.isinternal = ?",
                        null );
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                int a = 0;
                SqlStatementHelper.setBoolean( stmt, ++a, internal );
            }

            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newServiceLevelObjectiveType( rset );
            }
        }.select( forUpdate );
    }

    public Collection findByInternal( Connection conn, final boolean internal ) throws SQLException {
        return findByInternal( conn, false, internal );
    }

    /**
     * Binds the entity as isinternal, name, description, id. That order suits both statements that
     * use it: the INSERT lists slo_type_id last, and the UPDATE places it in the trailing WHERE.
     * Returns the number of parameters bound, which is 4.
     */
    protected static int bindEntity( PreparedStatement stmt, int id, ServiceLevelObjectiveType value ) throws SQLException {
        int a = 0;
        SqlStatementHelper.setBoolean( stmt, ++a, value.isInternal() );
        stmt.setString( ++a, value.getName() );
        stmt.setString( ++a, value.getDescription() );
        stmt.setInt( ++a, id );
        return a;
    }

    /**
     * Fills the nine audit placeholders with the pre-drawn audit id, the current time, the user
     * name from AuditManager and a fixed business-context text. It then adds the operation type
     * and a snapshot of the entity's id and fields. The time is taken at binding, so it records
     * when the audit row is written.
     */
    protected static void bindEntityAudit( PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ServiceLevelObjectiveType value )
            throws SQLException {
        int a = 0;
        stmt.setInt( ++a, auditOperationId );
        SqlStatementHelper.setDate( stmt, ++a, new Date() );
        stmt.setString( ++a, AuditManager.getAuditUserName() );
        stmt.setString( ++a, "No business context" );
        stmt.setInt( ++a, auditOperationTypeId );
        stmt.setInt( ++a, value.getId() );
        SqlStatementHelper.setBoolean( stmt, ++a, value.isInternal() );
        stmt.setString( ++a, value.getName() );
        stmt.setString( ++a, value.getDescription() );
    }

    /**
     * The primary key comes from value.getId() and no sequence is drawn, so the caller must set
     * the id before inserting.
     */
    public static void insertEntity( Connection conn, final ServiceLevelObjectiveType value ) throws SQLException {
        new SqlUpdateStatementTemplate( conn ) {
            protected String getSql() {
                return "INSERT INTO service_level_objective_type (isinternal, name, description, slo_type_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                bindEntity( stmt, value.getId(), value );
            }
        }.update();
        // The audit step runs only after the main insert returns. If that insert throws, no audit
        // id is drawn and no audit row is written.
        if ( AuditScope.isTableAuditable( conn, "service_level_objective_type", 1 ) ) {
            // Each audited change draws a fresh id from sq_audit_id, the same sequence that
            // ServiceLevelObjectiveTypeAuditDAO.insert falls back to.
            final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );
            new SqlUpdateStatementTemplate( conn ) {
                protected String getSql() {
                    return "INSERT INTO service_level_objective_ty_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, slo_type_id, isinternal, name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams( PreparedStatement stmt ) throws SQLException {
                    bindEntityAudit( stmt, AuditOperationType.INSERT.getId(), auditOperationId, value );
                }
            }.update();
        }
    }

    /**
     * Overwrites isinternal, name and description on the row with value's id. The audit row that
     * follows records these new values under the UPDATE operation type.
     */
    public static void updateEntity( Connection conn, final ServiceLevelObjectiveType value ) throws SQLException {
        new SqlUpdateStatementTemplate( conn ) {
            protected String getSql() {
                return "UPDATE service_level_objective_type SET isinternal = ?, name = ?, description = ? WHERE slo_type_id = ?";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                bindEntity( stmt, value.getId(), value );
            }
        }.update();
        if ( AuditScope.isTableAuditable( conn, "service_level_objective_type", 1 ) ) {
            final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );
            new SqlUpdateStatementTemplate( conn ) {
                protected String getSql() {
                    return "INSERT INTO service_level_objective_ty_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, slo_type_id, isinternal, name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams( PreparedStatement stmt ) throws SQLException {
                    bindEntityAudit( stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value );
                }
            }.update();
        }
    }

    /**
     * When the table is auditable, the row is read first so its values can go into the audit row.
     * The read must come before the DELETE, because afterwards the select would find nothing.
     */
    public static void deleteEntity( Connection conn, final int id ) throws SQLException {
        if ( AuditScope.isTableAuditable( conn, "service_level_objective_type", 1 ) ) {
            final ServiceLevelObjectiveType value = (ServiceLevelObjectiveType) new SqlSelectStatementTemplate( conn ) {
                protected SqlStatement getSql() {
                    return new SqlStatement( "a1.slo_type_id, a1.isinternal, a1.name, a1.description", "service_level_objective_type a1", "a1.slo_type_id = ?",
                            null );
                }

                protected void bindParams( PreparedStatement stmt ) throws SQLException {
                    int a = 0;
                    stmt.setInt( ++a, id );
                }

                protected Object getValueObject( ResultSet rset ) throws SQLException {
                    return newServiceLevelObjectiveType( rset );
                }
            }.selectOne( false );
            // A null result means no row had this id, so no audit row is written and no audit id
            // is drawn.
            if ( null != value ) {
                final int auditOperationId = DatabaseHelper.getNextId( conn, "sq_audit_id" );
                new SqlUpdateStatementTemplate( conn ) {
                    protected String getSql() {
                        return "INSERT INTO service_level_objective_ty_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, slo_type_id, isinternal, name, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams( PreparedStatement stmt ) throws SQLException {
                        bindEntityAudit( stmt, AuditOperationType.DELETE.getId(), auditOperationId, value );
                    }
                }.update();
            }
        }
        // The delete itself runs whether or not auditing is enabled for the table.
        new SqlUpdateStatementTemplate( conn ) {
            protected String getSql() {
                return "DELETE FROM service_level_objective_type WHERE slo_type_id = ?";
            }

            protected void bindParams( PreparedStatement stmt ) throws SQLException {
                stmt.setInt( 1, id );
            }
        }.update();
    }

}
