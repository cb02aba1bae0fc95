/*
 * Persists protocol end point records that are split across two tables, joined on a common id:
 * protocol_end_point holds the endpoint columns and dcm_object holds the shared object columns.
 * Every finder builds a SqlSelectStatementTemplate whose select list yields the same nineteen
 * columns in the same order, so one row mapper, newProtocolEndPoint, converts rows from all
 * queries. Writes go through SqlUpdateStatementTemplate. Insert and update touch dcm_object
 * through DcmObjectDAO before this table, while delete removes this table's row first and the
 * dcm_object row last. When AuditScope reports the table auditable, each write also appends a
 * snapshot row to protocol_end_point_AUD, stamped with a fresh id from the sq_audit_id sequence.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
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
 * Implements the dao interface that has the same simple name, so the interface is named by its
 * full package path to avoid clashing with this class. Each public instance method delegates to a
 * private worker or a static entity method, and the static methods can be called without an
 * instance.
 */
public class ProtocolEndPointDAO implements com.quasavio.kanaha.datacentermodel.dao.ProtocolEndPointDAO {

    /**
     * Maps the current result-set row to a new ProtocolEndPoint purely by column position, so any
     * select list in this class must keep this order: 1 is the id, 2 to 8 come from dcm_object and
     * 9 to 19 from protocol_end_point. Plain getInt reads return 0 for SQL NULL under JDBC, while
     * the columns read here through SqlStatementHelper are the ones stored as boxed types on the
     * entity.
     */
    public static ProtocolEndPoint newProtocolEndPoint(ResultSet rset) throws SQLException {
        ProtocolEndPoint newObject = new ProtocolEndPoint();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The numeric type_id column is turned into a DcmObjectType through its lookup rather than
        // kept as a number.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setDomain(rset.getString(9));
        newObject.setProtocolTypeId(rset.getInt(10));
        newObject.setAppProtocolId(rset.getInt(11));
        newObject.setContext(rset.getString(12));
        newObject.setAuthentication(SqlStatementHelper.getBoolean(rset, 13));
        newObject.setHost(SqlStatementHelper.getBoolean(rset, 14));
        newObject.setManagedSystemId(SqlStatementHelper.getInteger(rset, 15));
        newObject.setOtherTypeDescription(rset.getString(16));
        newObject.setDefaultCredentialsId(SqlStatementHelper.getInteger(rset, 17));
        newObject.setPort(rset.getInt(18));
        newObject.setIcPortId(SqlStatementHelper.getInteger(rset, 19));
        return newObject;
    }

    /**
     * Private worker behind findById; forUpdate is handed to selectOne unchanged, and the public
     * overload passes false. The query filters on the id and inner-joins dcm_object on the same
     * id, so a protocol_end_point row without a matching dcm_object row is not returned.
     */
    private ProtocolEndPoint findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
        // selectOne yields a single Object that is cast here; what it gives when no row matches is
        // decided by the template, and deleteEntity tests that result for null.
        return (ProtocolEndPoint) new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                // Arguments are the select list, the from clause with aliases a1 and a2, and the
                // where clause with ? placeholders. The trailing column list is null for the
                // single-row lookups and a1.port for most collection lookups.
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "a1.id = ? AND a1.id = a2.id", null);
            }

            // Binds the only placeholder, the id, at index 1.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            // Called by the template for each fetched row; delegating to the shared mapper keeps
            // every lookup producing identical objects.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }

        }.selectOne(forUpdate);
    }

    /**
     * Public read without the for-update flag; it runs the same query and binding as
     * findByPrimaryKey.
     */
    public ProtocolEndPoint findById(Connection conn, int id) throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * Returns every endpoint of one protocol type on one managed system. managedSystemId is boxed
     * and bound through SqlStatementHelper.setInteger. Under standard SQL an equality test against
     * a NULL parameter matches no row, so if null is bound as SQL NULL, this finder returns
     * nothing for endpoints that lack a managed system.
     */
    private Collection findByTypeAndManagedSystem(Connection conn, boolean forUpdate, final int protocolTypeId, final Integer managedSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                // Uses the same nineteen columns as every other finder so that newProtocolEndPoint
                // can read them, with a1.port as the trailing column list.
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "(a1.protocol_type_id = ? AND a1.managed_system_id = ?) AND a1.id = a2.id", "a1.port");
            }

            // Placeholder indexes follow the where clause from left to right: protocol type at 1,
            // managed system at 2.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, protocolTypeId);
                // The nullable managed system id goes through the helper, while the primitive
                // protocol type uses setInt directly.
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form; it always reads with forUpdate false.
     */
    public Collection findByTypeAndManagedSystem(Connection conn, int protocolTypeId, Integer managedSystemId) throws SQLException {
        return findByTypeAndManagedSystem(conn, false, protocolTypeId, managedSystemId);
    }

    /**
     * Narrows findByTypeAndManagedSystem by also matching app_protocol_id, which gives three
     * placeholders with the managed system last.
     */
    private Collection findByTypeAppProtocolAndManagedSystem(Connection conn, boolean forUpdate, final int protocolTypeId, final int appProtocolId, final Integer managedSystemId)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "(a1.protocol_type_id = ? AND a1.app_protocol_id = ? AND a1.managed_system_id = ?) AND a1.id = a2.id", "a1.port");
            }

            // Index 3 carries the nullable managed system id, matching its position at the end of
            // the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, protocolTypeId);
                stmt.setInt(2, appProtocolId);
                SqlStatementHelper.setInteger(stmt, 3, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public Collection findByTypeAppProtocolAndManagedSystem(Connection conn, int protocolTypeId, int appProtocolId, Integer managedSystemId) throws SQLException {
        return findByTypeAppProtocolAndManagedSystem(conn, false, protocolTypeId, appProtocolId, managedSystemId);
    }

    /**
     * Lists all endpoints attached to one managed system, whatever their protocol, with a1.port as
     * the trailing column list.
     */
    private Collection findByManagedSystem(Connection conn, boolean forUpdate, final Integer managedSystemId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "a1.managed_system_id = ? AND a1.id = a2.id", "a1.port");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The single placeholder is the boxed managed system id, bound through the helper.
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public Collection findByManagedSystem(Connection conn, Integer managedSystemId) throws SQLException {
        return findByManagedSystem(conn, false, managedSystemId);
    }

    /**
     * Looks up an endpoint by the name column, which lives in dcm_object (a2), not in
     * protocol_end_point. The join on id is therefore needed for the filter itself, not only for
     * the extra columns.
     */
    private ProtocolEndPoint findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
        return (ProtocolEndPoint) new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "a1.id = a2.id AND a2.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form with forUpdate false; returns a single endpoint through selectOne.
     */
    public ProtocolEndPoint findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Finds the single endpoint bound to an interface card port id; ic_port_id is boxed on the
     * entity and bound through the helper.
     */
    private ProtocolEndPoint findByInterfaceCardPort(Connection conn, boolean forUpdate, final Integer icPortId) throws SQLException {
        return (ProtocolEndPoint) new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "a1.ic_port_id = ? AND a1.id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, icPortId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public ProtocolEndPoint findByInterfaceCardPort(Connection conn, Integer icPortId) throws SQLException {
        return findByInterfaceCardPort(conn, false, icPortId);
    }

    /**
     * Filters by managed system, application protocol and the host flag. The boolean is bound via
     * SqlStatementHelper.setBoolean, the same helper bindEntity uses to write the host column, so
     * both sides use one encoding.
     */
    private Collection findByManagedSystemAppProtocolHost(Connection conn, boolean forUpdate, final Integer managedSystemId, final int appProtocolId, final boolean host)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "(a1.managed_system_id = ? AND a1.app_protocol_id = ? AND a1.host = ?) AND a1.id = a2.id", "a1.port");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                stmt.setInt(2, appProtocolId);
                SqlStatementHelper.setBoolean(stmt, 3, host);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public Collection findByManagedSystemAppProtocolHost(Connection conn, Integer managedSystemId, int appProtocolId, boolean host) throws SQLException {
        return findByManagedSystemAppProtocolHost(conn, false, managedSystemId, appProtocolId, host);
    }

    /**
     * Finds the host endpoints of a managed system whose application protocol supports a given
     * operation type, by joining app_protocol_operation on app_protocol_id. With no DISTINCT, an
     * endpoint appears once for each app_protocol_operation row that matches both the operation
     * type and its app_protocol_id.
     */
    private Collection findHostsByManagedSystemAndOperationType(Connection conn, boolean forUpdate, final Integer managedSystemId, final int operationTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                // Aliases shift here: a2 is protocol_end_point and a3 is dcm_object, but the
                // columns keep the same order, so newProtocolEndPoint still reads them correctly.
                // The host test is the literal 'Y' rather than a bound parameter, so it must match
                // the value SqlStatementHelper.setBoolean stores for true.
                return new SqlStatement("a2.id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.domain, a2.protocol_type_id, a2.app_protocol_id, a2.context, a2.authentication, a2.host, a2.managed_system_id, a2.other_type_description, a2.default_credentials_id, a2.port, a2.ic_port_id",
                        "app_protocol_operation a1, protocol_end_point a2, dcm_object a3",
                        "a1.operation_type_id = ? AND a1.app_protocol_id = a2.app_protocol_id AND (a2.managed_system_id = ? AND a2.host = 'Y') AND a2.id = a3.id", "a2.port");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The indexes are set out of order, but JDBC binds by index, so the managed system
                // goes to the second placeholder and the operation type to the first, matching the
                // where clause.
                SqlStatementHelper.setInteger(stmt, 2, managedSystemId);
                stmt.setInt(1, operationTypeId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public Collection findHostsByManagedSystemAndOperationType(Connection conn, Integer managedSystemId, int operationTypeId) throws SQLException {
        return findHostsByManagedSystemAndOperationType(conn, false, managedSystemId, operationTypeId);
    }

    /**
     * Matches endpoints by managed system, protocol type and port and returns a collection.
     * findBySystemProtocolPortContext adds the context and expects one row.
     */
    private Collection findBySystemProtocolPort(Connection conn, boolean forUpdate, final Integer managedSystemId, final int protocolTypeId, final int port) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                // Here the trailing column list names protocol type, managed system and port,
                // instead of only a1.port.
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "(a1.managed_system_id = ? AND a1.protocol_type_id = ? AND a1.port = ?) AND a1.id = a2.id", "a1.protocol_type_id, a1.managed_system_id, a1.port");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                stmt.setInt(2, protocolTypeId);
                stmt.setInt(3, port);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public Collection findBySystemProtocolPort(Connection conn, Integer managedSystemId, int protocolTypeId, int port) throws SQLException {
        return findBySystemProtocolPort(conn, false, managedSystemId, protocolTypeId, port);
    }

    /**
     * Adds the context to the managed system, protocol type and port match and expects at most one
     * row, hence selectOne and the cast.
     */
    private ProtocolEndPoint findBySystemProtocolPortContext(Connection conn, boolean forUpdate, final Integer managedSystemId, final int protocolTypeId, final int port,
            final String context) throws SQLException {
        return (ProtocolEndPoint) new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement(
                        "a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "(a1.managed_system_id = ? AND a1.protocol_type_id = ? AND a1.port = ? AND a1.context = ?) AND a1.id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                stmt.setInt(2, protocolTypeId);
                stmt.setInt(3, port);
                // The context is bound as the fourth placeholder with setString; the where clause
                // compares it with =.
                stmt.setString(4, context);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public ProtocolEndPoint findBySystemProtocolPortContext(Connection conn, Integer managedSystemId, int protocolTypeId, int port, String context) throws SQLException {
        return findBySystemProtocolPortContext(conn, false, managedSystemId, protocolTypeId, port, context);
    }

    /**
     * Same shape as findBySystemProtocolPortContext, but keyed on app_protocol_id instead of
     * protocol_type_id.
     */
    private ProtocolEndPoint findBySystemAppProtocolPortContext(Connection conn, boolean forUpdate, final Integer managedSystemId, final int appProtocolId, final int port, final String context)
            throws SQLException {
        return (ProtocolEndPoint) new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "(a1.managed_system_id = ? AND a1.app_protocol_id = ? AND a1.port = ? AND a1.context = ?) AND a1.id = a2.id", null);
            }

            // Placeholders run managed system, application protocol, port and context, in the
            // order of the where clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                stmt.setInt(2, appProtocolId);
                stmt.setInt(3, port);
                stmt.setString(4, context);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public ProtocolEndPoint findBySystemAppProtocolPortContext(Connection conn, Integer managedSystemId, int appProtocolId, int port, String context) throws SQLException {
        return findBySystemAppProtocolPortContext(conn, false, managedSystemId, appProtocolId, port, context);
    }

    /**
     * Matches managed system, application protocol and context without a port, so it returns a
     * collection. Its trailing column list is null, unlike the other collection finders.
     */
    private Collection findBySystemAppProtocolContext(Connection conn, boolean forUpdate, final Integer managedSystemId, final int appProtocolId, final String context)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "(a1.managed_system_id = ? AND a1.app_protocol_id = ? AND a1.context = ?) AND a1.id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setInteger(stmt, 1, managedSystemId);
                stmt.setInt(2, appProtocolId);
                stmt.setString(3, context);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public Collection findBySystemAppProtocolContext(Connection conn, Integer managedSystemId, int appProtocolId, String context) throws SQLException {
        return findBySystemAppProtocolContext(conn, false, managedSystemId, appProtocolId, context);
    }

    /**
     * Reads every joined endpoint row. There are no placeholders, so this template overrides no
     * bindParams.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "a1.id = a2.id", null);
            }

            // Each row still goes through the shared mapper, so the objects match those of the
            // filtered finders.
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.select(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * The query and binding are identical to findById, so the two return the same result for the
     * same id.
     */
    private ProtocolEndPoint findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (ProtocolEndPoint) new SqlSelectStatementTemplate(conn) {

            @Override
            protected SqlStatement getSql() {
                return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                        "protocol_end_point a1, dcm_object a2",
                        "a1.id = ? AND a1.id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newProtocolEndPoint(rset);
            }
        }.selectOne(forUpdate);
    }

    /**
     * Public form with forUpdate false.
     */
    public ProtocolEndPoint findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the eleven protocol_end_point columns at indexes 1 to 11 and the id at 12. This one
     * order serves both the INSERT, whose column list ends with id, and the UPDATE, whose WHERE id
     * = ? is the twelfth placeholder, so reordering either statement without changing this method
     * breaks it. The id comes from the parameter rather than from value, and the callers here pass
     * value.getId().
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ProtocolEndPoint value) throws SQLException {
        stmt.setString(1, value.getDomain());
        stmt.setInt(2, value.getProtocolTypeId());
        stmt.setInt(3, value.getAppProtocolId());
        stmt.setString(4, value.getContext());
        SqlStatementHelper.setBoolean(stmt, 5, value.isAuthentication());
        SqlStatementHelper.setBoolean(stmt, 6, value.isHost());
        SqlStatementHelper.setInteger(stmt, 7, value.getManagedSystemId());
        stmt.setString(8, value.getOtherTypeDescription());
        SqlStatementHelper.setInteger(stmt, 9, value.getDefaultCredentialsId());
        stmt.setInt(10, value.getPort());
        SqlStatementHelper.setInteger(stmt, 11, value.getIcPortId());
        stmt.setInt(12, id);
        // Returns the last index used, 12; the callers in this class ignore it.
        return 12;
    }

    /**
     * Fills the 17 placeholders of the protocol_end_point_AUD insert: five audit columns, then the
     * id, then the eleven endpoint columns from value. Only protocol_end_point columns are
     * captured, so dcm_object fields such as the name are not part of the snapshot.
     */
    protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final ProtocolEndPoint value) throws SQLException {
        stmt.setInt(1, auditOperationId);
        // The timestamp is taken from the current clock at the moment the statement is bound.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        // The business context is always this fixed text.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // The entity id follows audit_operation_type_id, matching the column list of the audit
        // insert.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getDomain());
        stmt.setInt(8, value.getProtocolTypeId());
        stmt.setInt(9, value.getAppProtocolId());
        stmt.setString(10, value.getContext());
        SqlStatementHelper.setBoolean(stmt, 11, value.isAuthentication());
        SqlStatementHelper.setBoolean(stmt, 12, value.isHost());
        SqlStatementHelper.setInteger(stmt, 13, value.getManagedSystemId());
        stmt.setString(14, value.getOtherTypeDescription());
        SqlStatementHelper.setInteger(stmt, 15, value.getDefaultCredentialsId());
        stmt.setInt(16, value.getPort());
        SqlStatementHelper.setInteger(stmt, 17, value.getIcPortId());
    }

    /**
     * Writes a new endpoint whose id is already set: the dcm_object row through DcmObjectDAO, then
     * the protocol_end_point row, then an audit row when auditing is on. Every finder joins the
     * two rows on id, so both must exist for the endpoint to be found.
     */
    public static void insertEntity(Connection conn, final ProtocolEndPoint value) throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {

            @Override
            protected String getSql() {
                return "INSERT INTO protocol_end_point (domain, protocol_type_id, app_protocol_id, context, authentication, host, managed_system_id, other_type_description, default_credentials_id, port, ic_port_id, id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // bindEntity receives value.getId() as the id; insert has already filled it in.
                ProtocolEndPointDAO.bindEntity(stmt, value.getId(), value);
            }

        }.update();
        // The audit row is written only when AuditScope reports this table auditable. It comes
        // after the data rows, so if the main insert throws, no audit row is written.
        if (AuditScope.isTableAuditable(conn, "protocol_end_point", 1)) {
            // Each audit row takes its own id from sq_audit_id; the id is fetched once and
            // captured by the anonymous template.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

                @Override
                protected String getSql() {
                    return "INSERT INTO protocol_end_point_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, domain, protocol_type_id, app_protocol_id, context, authentication, host, managed_system_id, other_type_description, default_credentials_id, port, ic_port_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    ProtocolEndPointDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }

            }.update();
        }
    }

    /**
     * Keeps a caller-supplied id when it is zero or positive, and otherwise draws one from
     * sq_object_id. For example, id 57 is used as is, id 0 also stays 0, and id -1 is replaced by
     * the next sequence value. The chosen id is stored back in value before insertEntity runs, so
     * every later bind sees it, and it is also returned.
     */
    public int insert(Connection conn, ProtocolEndPoint value) throws SQLException {
        int id = (value.getId() >= 0)
            ? value.getId()
            : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates the dcm_object part through DcmObjectDAO first, then this table's row by id. It then
     * records an UPDATE audit snapshot when auditing is on. That snapshot is built from value, so
     * it holds the new field values, not the row as it was before.
     */
    public static void updateEntity(Connection conn, final ProtocolEndPoint value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {

            @Override
            protected String getSql() {
                return "UPDATE protocol_end_point SET domain = ?, protocol_type_id = ?, app_protocol_id = ?, context = ?, authentication = ?, host = ?, managed_system_id = ?, other_type_description = ?, default_credentials_id = ?, port = ?, ic_port_id = ? WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The insert's binder works here too, because the UPDATE lists the eleven columns
                // in bindEntity's order and has id as its twelfth placeholder.
                ProtocolEndPointDAO.bindEntity(stmt, value.getId(), value);
            }

        }.update();
        // Same audit gate as in insertEntity, but the operation type recorded is UPDATE.
        if (AuditScope.isTableAuditable(conn, "protocol_end_point", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {

                @Override
                protected String getSql() {
                    return "INSERT INTO protocol_end_point_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, domain, protocol_type_id, app_protocol_id, context, authentication, host, managed_system_id, other_type_description, default_credentials_id, port, ic_port_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    ProtocolEndPointDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }

            }.update();
        }
    }

    /**
     * Public entry; all the work, including auditing, is in the static updateEntity.
     */
    public void update(Connection conn, ProtocolEndPoint value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes in the reverse order of insert. The audit snapshot is taken from the current row
     * before anything is removed, then the protocol_end_point row is deleted, then the dcm_object
     * row through DcmObjectDAO.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "protocol_end_point", 1)) {
            // Re-reads the row with the same query as findById, without for-update, so the DELETE
            // audit record holds the values being removed. The instance finders are not reachable
            // from this static method, so the query is repeated inline.
            final ProtocolEndPoint value = (ProtocolEndPoint) new SqlSelectStatementTemplate(conn) {

                @Override
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.domain, a1.protocol_type_id, a1.app_protocol_id, a1.context, a1.authentication, a1.host, a1.managed_system_id, a1.other_type_description, a1.default_credentials_id, a1.port, a1.ic_port_id",
                            "protocol_end_point a1, dcm_object a2",
                            "a1.id = ? AND a1.id = a2.id", null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newProtocolEndPoint(rset);
                }
            }.selectOne(false);
            // If no joined row exists for the id, no audit row is written, but the deletes below
            // still run.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {

                    @Override
                    protected String getSql() {
                        return "INSERT INTO protocol_end_point_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, id, domain, protocol_type_id, app_protocol_id, context, authentication, host, managed_system_id, other_type_description, default_credentials_id, port, ic_port_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        ProtocolEndPointDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }

                }.update();
            }
        }
        // The protocol_end_point row is removed before the dcm_object row, mirroring the order in
        // insertEntity.
        new SqlUpdateStatementTemplate(conn) {

            @Override
            protected String getSql() {
                return "DELETE FROM protocol_end_point WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

        }.update();
        // Runs last, after the endpoint row and any audit row are done.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Public entry; it delegates to the static deleteEntity.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }

}
