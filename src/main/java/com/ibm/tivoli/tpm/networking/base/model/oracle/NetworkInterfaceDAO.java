/*
 * Maps rows of the network_interface table, joined with the shared dcm_object table on iface_id =
 * id, to NetworkInterface objects, and writes them back. Every finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the SQL, binds its parameters, and turns each row into
 * an object through newNetworkInterface. Because of that shared row mapper, every SELECT list must
 * keep the same 17 columns in the same order. Each write updates dcm_object through DcmObjectDAO
 * and then network_interface. When the table is auditable, each write also adds a snapshot row to
 * network_interface_AUD. Inserts write the parent row first, and deletes remove the child row
 * first.
 */
package com.ibm.tivoli.tpm.networking.base.model.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.networking.base.model.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectIdDAO;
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
 * Oracle-side implementation of the networking DAO interface; it holds no fields, so every method
 * works only on the Connection it is given and can be shared freely across callers.
 */
public class NetworkInterfaceDAO implements
      com.ibm.tivoli.tpm.networking.base.model.dao.NetworkInterfaceDAO {

   /**
    * Generates an instance of a NetworkInterface from a row in a resultset.
    */
    public static NetworkInterface newNetworkInterface(ResultSet rset)
         throws SQLException {
      // Reads strictly by column position, so the numbers here are tied to the select list used by
      // every finder: position 1 is a1.iface_id, 2 to 8 come from dcm_object, and 9 to 17 come
      // from network_interface.
      NetworkInterface newObject = new NetworkInterface();

      newObject.setId(rset.getInt(1));
      newObject.setName(rset.getString(2));
      // Columns read through SqlStatementHelper are the ones mapped to wrapper or boolean
      // properties, while plain getInt and getString are used for id, row_version, type_id,
      // system_id and the text columns.
      newObject.setLockedUntil(SqlStatementHelper.getLong(rset,3));
      newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset,4));
      newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset,5));
      newObject.setLocale(rset.getString(6));
      newObject.setRowVersion(rset.getInt(7));
      // Column 8 is a2.type_id, stored as a number and turned into a DcmObjectType by looking up
      // that id.
      newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
      newObject.setManaged(SqlStatementHelper.getBoolean(rset,9));
      newObject.setManagement(SqlStatementHelper.getBoolean(rset,10));
      newObject.setIpaddress(rset.getString(11));
      newObject.setIftype(rset.getString(12));
      // system_id is read with plain getInt, so a NULL in the database would come back as 0 here,
      // unlike nic_id and subnet_id, which go through the Integer helper.
      newObject.setSystemId(rset.getInt(13));
      newObject.setNicId(SqlStatementHelper.getInteger(rset,14));
      newObject.setSubnetworkId(SqlStatementHelper.getInteger(rset,15));
      newObject.setFailed(SqlStatementHelper.getBoolean(rset,16));
      newObject.setDynamicIpaddress(SqlStatementHelper.getBoolean(rset,17));

      return newObject;
   }

   /**
    * Implements: See com.ibm.tivoli.tpm.networking.base.model.dao.NetworkInterfaceDAO
    */
   public NetworkInterface findByPrimaryKey(Connection conn, boolean forUpdate,
         final int id) throws SQLException {
      // With forUpdate set, DcmObjectIdDAO.findByPrimaryKey is called with true before the join
      // query runs. Its result is discarded, and the join query below is still run with false.
      if (forUpdate)
         (new DcmObjectIdDAO()).findByPrimaryKey(conn, true, id);

      SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate (conn) {
               protected SqlStatement getSql () {
                  // The where clause has one placeholder, for iface_id. The join condition means
                  // an interface row with no matching dcm_object row is never returned.
                  return new SqlStatement (
                        "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                        "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                        "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                        "network_interface a1, dcm_object a2",
                        "a1.iface_id = ? AND a1.iface_id = a2.id", null);
               }

               protected void bindParams (PreparedStatement stmt)
                     throws SQLException {
                  stmt.setInt (1, id);
               }

               protected Object getValueObject(ResultSet rset)
                     throws SQLException {
                  return NetworkInterfaceDAO.newNetworkInterface(rset);
               }
            };

      // The whole object is built from a single row, and selectOne handles the zero-row and
      // many-row cases. Callers should be ready for a null or for whatever selectOne signals when
      // no row matches.
      return (NetworkInterface)template.selectOne(false);
   }

   /** See findByPrimaryKey
    */
   public NetworkInterface findByPrimaryKey (Connection conn, final int id)
      throws SQLException {
      // The public shortcut never asks for the DcmObjectIdDAO step; only the three-argument
      // overload can trigger it.
      return findByPrimaryKey(conn, false, id);
   }

   /**
    * Private variant that carries a forUpdate flag through to template.select. Every public finder
    * in this class calls it with false, so the flag is only exercised from inside the class.
    */
   private Collection/*<NetworkInterface>*/ findByIpaddress(Connection conn, boolean forUpdate,
         final String ipaddress) throws SQLException {

      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql () {
               return new SqlStatement (
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "a1.ipaddress = ? AND a1.iface_id = a2.id", null);
            }
            protected void bindParams (PreparedStatement stmt)
                  throws SQLException {
                  // Bound as a plain string, so the comparison is an exact SQL equality on the
                  // stored address text, with no normalisation of the address format.
                  stmt.setString(1,ipaddress);
               }
            protected Object getValueObject (ResultSet rset)
                  throws SQLException {
                  return NetworkInterfaceDAO.newNetworkInterface(rset);
            }
         };

      // Returns every matching row as a collection of NetworkInterface objects, since one address
      // may appear on more than one interface, for example on different systems.
      return template.select(forUpdate);
   }

   /**
    * Implements: findByIpaddress
    */
   public Collection findByIpaddress(Connection conn, final String ipaddress)
      throws SQLException {
      // Delegates with forUpdate false.
      return findByIpaddress(conn, false, ipaddress);
   }

   /**
    * Narrows the address lookup by subnet and expects at most one row. It is the only
    * address-based finder that returns a single object rather than a collection.
    */
   private NetworkInterface findByIpaddressAndSubnet(Connection conn, boolean forUpdate,
      final String ipaddress, final Integer subnetworkId) throws SQLException {

      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql () {
               return new SqlStatement (
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "(a1.ipaddress = ? AND a1.subnet_id = ?) AND a1.iface_id = a2.id", null);
            }

            protected void bindParams (PreparedStatement stmt)
                  throws SQLException {
               stmt.setString (1, ipaddress);
               // subnetworkId is an Integer and is bound through the helper. Under SQL rules,
               // "subnet_id = ?" cannot match a NULL column, so interfaces with no subnet are
               // never found this way.
               SqlStatementHelper.setInteger(stmt, 2, subnetworkId);
            }

            protected Object getValueObject (ResultSet rset)
                  throws SQLException {
               return NetworkInterfaceDAO.newNetworkInterface(rset);
            }
         };

      // Uses selectOne, so this finder relies on ipaddress and subnet_id together picking out at
      // most one interface.
      return (NetworkInterface) template.selectOne(forUpdate);
   }

   /**
    * Implements: findByIpaddressAndSubnet
    */
   public NetworkInterface findByIpaddressAndSubnet(Connection conn, final String ipaddress, final Integer subnetworkId)
      throws SQLException {
      // Delegates with forUpdate false.
      return findByIpaddressAndSubnet(conn, false, ipaddress, subnetworkId);
   }

   /**
    * Placeholder order in the where clause is system_id first, then ipaddress, and bindParams
    * below must keep that order.
    */
   private Collection/*<NetworkInterface>*/ findBySystemIdAndIpaddress(Connection conn, boolean forUpdate,
        final int systemId, final String ipaddress) throws SQLException {

      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql () {
               return new SqlStatement (
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "(a1.system_id = ? AND a1.ipaddress = ?) AND a1.iface_id = a2.id", null);
            }

            protected void bindParams (PreparedStatement stmt)
                  throws SQLException {
               stmt.setInt(1, systemId);
               stmt.setString(2, ipaddress);
            }

            protected Object getValueObject(ResultSet rset)
                  throws SQLException {
               return NetworkInterfaceDAO.newNetworkInterface(rset);
            }
         };

      return template.select(forUpdate);
   }

   /**
    * Implements: findBySystemIdAndIpaddress
    */
   public Collection/*<NetworkInterface>*/ findBySystemIdAndIpaddress(Connection conn, final int systemId, final String ipaddress)
       throws SQLException {
      // Delegates with forUpdate false.
      return findBySystemIdAndIpaddress(conn, false, systemId, ipaddress);
   }

   /**
    * The name filter is on a2.name, because the interface name lives in dcm_object, while
    * system_id comes from network_interface.
    */
   private Collection/*<NetworkInterface>*/ findBySystemIdAndName(Connection conn, boolean forUpdate,
         final int systemId, final String name) throws SQLException {
      SqlSelectStatementTemplate template =
            new SqlSelectStatementTemplate (conn) {
               protected SqlStatement getSql () {
                  // Unlike the other finders, the join condition comes first here. The two
                  // placeholders are still system_id and then name, matching bindParams.
                  return new SqlStatement (
                        "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                        "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                        "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                        "network_interface a1, dcm_object a2",
                        "a1.iface_id = a2.id AND (a1.system_id = ? AND a2.name = ?)", null);
               }

               protected void bindParams (PreparedStatement stmt)
                     throws SQLException {
                  stmt.setInt (1, systemId);
                  stmt.setString(2, name);
               }

               protected Object getValueObject(ResultSet rset)
                     throws SQLException {
                  return NetworkInterfaceDAO.newNetworkInterface(rset);
               }
            };

      return template.select(forUpdate);
   }

   /**
    * Implements: findBySystemIdAndName
    */
   public Collection/*<NetworkInterface>*/ findBySystemIdAndName(Connection conn, final int systemId, final String name)
       throws SQLException {
      // Delegates with forUpdate false.
      return findBySystemIdAndName(conn, false, systemId, name);
   }

   /**
    * Lists all interfaces of one system, including ones with or without a NIC or subnet, because
    * only system_id is filtered.
    */
   private Collection findBySystemId(Connection conn, boolean forUpdate,
         final int systemId) throws SQLException {

      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql () {
               return new SqlStatement (
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "a1.system_id = ? AND a1.iface_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                  throws SQLException {
                  stmt.setInt(1,systemId);
               }

            protected Object getValueObject (ResultSet rset)
                  throws SQLException {
                  return NetworkInterfaceDAO.newNetworkInterface(rset);
            }
         };

      return template.select(forUpdate);
   }

   /**
    * Implements: findBySystemId
    */
   public Collection/*<NetworkInterface>*/ findBySystemId(Connection conn, final int systemId)
      throws SQLException {
      // Delegates with forUpdate false.
      return findBySystemId(conn, false, systemId);
   }

   /**
    * Looks up the management interface of a system by filtering on the is_management flag and
    * expects at most one such row per system.
    */
   private NetworkInterface findManagementBySystemId(Connection conn, boolean forUpdate,
         final int systemId) throws SQLException {

      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql () {
               // The flag is compared with the literal 'Y' instead of a bound parameter, so only
               // rows whose is_management column holds exactly 'Y' count as management interfaces.
               return new SqlStatement (
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "(a1.system_id = ? AND a1.is_management = 'Y') AND a1.iface_id = a2.id", null);
            }

            protected void bindParams (PreparedStatement stmt)
                  throws SQLException {
               stmt.setInt(1, systemId);
            }

            protected Object getValueObject (ResultSet rset)
                  throws SQLException {
               return NetworkInterfaceDAO.newNetworkInterface (rset);
            }
         };

      // If a system has no management interface, the result follows selectOne's no-row behaviour.
      // If it has several, selectOne decides how that is handled.
      return (NetworkInterface) template.selectOne(forUpdate);
   }

   /**
    * Implements: findManagementBySystemId
    */
   public NetworkInterface findManagementBySystemId(Connection conn, final int systemId)
      throws SQLException {
      // Delegates with forUpdate false.
      return findManagementBySystemId(conn, false, systemId);
   }

   /**
    * Lists the interfaces attached to one subnet. A null subnetworkId cannot match any row through
    * the "= ?" test.
    */
   private Collection/*<NetworkInterface>*/ findBySubnetworkId(Connection conn, boolean forUpdate,
         final Integer subnetworkId)	throws SQLException {

      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql () {
               return new SqlStatement (
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "a1.subnet_id = ? AND a1.iface_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                  throws SQLException {
                  SqlStatementHelper.setInteger(stmt, 1,subnetworkId);
               }

            protected Object getValueObject (ResultSet rset)
                  throws SQLException {
                  return NetworkInterfaceDAO.newNetworkInterface(rset);
            }
         };

      return template.select(forUpdate);
   }

   /**
    * Implements: findBySubnetworkId
    */
   public Collection/*<NetworkInterface>*/ findBySubnetworkId(Connection conn, final Integer subnetworkId)
      throws SQLException {
      // Delegates with forUpdate false.
      return findBySubnetworkId(conn, false, subnetworkId);
   }

   /**
    * Lists the interfaces bound to one NIC. As with the subnet lookup, a null nicId finds nothing,
    * and findBySystemIdWithNullNic covers the unbound case.
    */
   private Collection/*<NetworkInterface>*/ findByNicId(Connection conn, boolean forUpdate,
         final Integer nicId)	throws SQLException {

      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql () {
               return new SqlStatement (
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "a1.nic_id = ? AND a1.iface_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt)
                  throws SQLException {
                  SqlStatementHelper.setInteger(stmt, 1,nicId);
               }

            protected Object getValueObject (ResultSet rset)
                  throws SQLException {
                  return NetworkInterfaceDAO.newNetworkInterface(rset);
            }
         };

      return template.select(forUpdate);
   }

   /**
    * Implements: findByNicId
    */
   public Collection/*<NetworkInterface>*/ findByNicId(Connection conn, final Integer nicId) throws SQLException {
      // Delegates with forUpdate false.
      return findByNicId(conn, false, nicId);
   }

   /**
    * Returns every joined row, with no filter other than the join. There is no limit or ordering,
    * so the whole table is loaded into memory.
    */
   private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
               return new SqlStatement(
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "a1.iface_id = a2.id", null);
            }

            // No bindParams override is given, because the where clause has no placeholders.
            protected Object getValueObject(ResultSet rset)
                  throws SQLException {
                  return NetworkInterfaceDAO.newNetworkInterface(rset);
               }
            };

      return template.select(forUpdate);
   }

   /**
    * Implements: findAll()
    */
   public Collection findAll(Connection conn) throws SQLException {
      // Delegates with forUpdate false.
      return findAll(conn, false);
   }

   /**
    * Finds a system's interfaces that have no NIC assigned.
    */
   private Collection/*<NetworkInterface>*/ findBySystemIdWithNullNic(Connection conn, boolean forUpdate,
         final int systemId) throws SQLException {
      SqlSelectStatementTemplate template =
         new SqlSelectStatementTemplate (conn) {
            protected SqlStatement getSql () {
               // IS NULL is written into the SQL because a bound "= ?" cannot match NULL. That is
               // also why this query takes only the one systemId parameter.
               return new SqlStatement (
                     "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                     "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                     "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                     "network_interface a1, dcm_object a2",
                     "(a1.system_id = ? AND a1.nic_id IS NULL) AND a1.iface_id = a2.id", null);
            }

            protected void bindParams (PreparedStatement stmt)
                  throws SQLException {
               stmt.setInt(1, systemId);
            }

            protected Object getValueObject (ResultSet rset)
                  throws SQLException {
               return NetworkInterfaceDAO.newNetworkInterface(rset);
            }
         };

      return template.select(forUpdate);
   }

   /**
    * Implements: findBySystemIdWithNullNic
    */
   public Collection/*<NetworkInterface>*/ findBySystemIdWithNullNic(Connection conn, final int systemId)
      throws SQLException {
      // Delegates with forUpdate false.
      return findBySystemIdWithNullNic(conn, false, systemId);
   }

   /**
    * Binds the nine network_interface data columns in positions 1 to 9 and the key in position 10.
    * This order matches both the INSERT column list, where iface_id is last, and the UPDATE
    * statement, where "WHERE iface_id = ?" is the tenth placeholder, so one binder serves both.
    */
   protected static int bindEntity(PreparedStatement stmt, int id, NetworkInterface value) throws SQLException {
      SqlStatementHelper.setBoolean(stmt,1,value.isManaged());
      SqlStatementHelper.setBoolean(stmt,2,value.isManagement());
      stmt.setString(3,value.getIpaddress());
      stmt.setString(4,value.getIftype());
      stmt.setInt(5,value.getSystemId());
      SqlStatementHelper.setInteger(stmt, 6, value.getNicId());
      SqlStatementHelper.setInteger(stmt, 7, value.getSubnetworkId());
      SqlStatementHelper.setBoolean(stmt,8,value.isFailed());
      SqlStatementHelper.setBoolean(stmt,9,value.isDynamicIpaddress());
      // The id comes from the parameter rather than value.getId(); every caller in this class
      // passes value.getId(). The return value 10 is the count of parameters bound.
      stmt.setInt(10,id);
      return 10;
   }

   /**
    * Binds all 15 placeholders of the network_interface_AUD insert. Positions 1 to 5 are audit
    * metadata, 6 is the interface id, and 7 to 15 are the same nine data columns in the same order
    * as bindEntity.
    */
   protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, NetworkInterface value) throws SQLException {
      stmt.setInt(1,auditOperationId);
      // The audit time is taken when the parameters are bound, not from the entity, so each audit
      // row records the moment of the write.
      SqlStatementHelper.setDate(stmt,2,new Date());
      stmt.setString(3,AuditManager.getAuditUserName());
      // The business context is always this fixed text, so audit rows written here never carry a
      // caller-supplied context.
      stmt.setString(4,"No business context");
      stmt.setInt(5,auditOperationTypeId);
      stmt.setInt(6,value.getId());
      SqlStatementHelper.setBoolean(stmt,7,value.isManaged());
      SqlStatementHelper.setBoolean(stmt,8,value.isManagement());
      stmt.setString(9,value.getIpaddress());
      stmt.setString(10,value.getIftype());
      stmt.setInt(11,value.getSystemId());
      SqlStatementHelper.setInteger(stmt, 12, value.getNicId());
      SqlStatementHelper.setInteger(stmt, 13, value.getSubnetworkId());
      SqlStatementHelper.setBoolean(stmt,14,value.isFailed());
      SqlStatementHelper.setBoolean(stmt,15,value.isDynamicIpaddress());
   }

   /**
    * Expects value to already hold its final id, which insert sets before calling this. The
    * dcm_object row is written first, so the joined finders can see the new interface once both
    * inserts are done.
    */
   public static void insertEntity(Connection conn, final NetworkInterface value) throws SQLException {
      DcmObjectDAO.insertEntity(conn,value);

      (new SqlUpdateStatementTemplate(conn) {
         protected String getSql() {
            return "INSERT INTO network_interface (managed,is_management,ipaddress,iftype,system_id,nic_id,subnet_id,failed,is_dynamic_ipaddress,iface_id) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException {
            NetworkInterfaceDAO.bindEntity(stmt, value.getId(),value);
         }
      }).update();

      // The audit row is only written when AuditScope reports the table as auditable for this
      // connection. If it is not, the insert is complete at this point.
      if (AuditScope.isTableAuditable(conn, "network_interface", 1)) {
         // Each audited write takes a fresh id from the sq_audit_id sequence, so three writes of
         // the same interface produce three separate audit rows.
         final int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");

         (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
               return "INSERT INTO network_interface_AUD (audit_id,audit_time,audit_username,audit_business_context,audit_operation_type_id,iface_id,managed,is_management,ipaddress,iftype,system_id,nic_id,subnet_id,failed,is_dynamic_ipaddress) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
               // Records the state just written, with the INSERT operation type.
               NetworkInterfaceDAO.bindEntityAudit(stmt,AuditOperationType.INSERT.getId(), auditOperationId, value);
            }
         }).update();
      }
   }

   /**
    * See com.ibm.tivoli.tpm.networking.base.model.dao.NetworkInterfaceDAO.insert().
    */
   public int insert(Connection conn, NetworkInterface value) throws SQLException {
      // A caller-supplied id is kept whenever it is zero or more, and only a negative id draws a
      // new number from sq_object_id. For example, getId() of -1 gets the next sequence value,
      // while 0 and 42 are used as they are.
      int id = value.getId() >= 0 ? value.getId() :
         DatabaseHelper.getNextId(conn,"sq_object_id");
      // The id is stored back on the object before insertEntity runs, because both
      // DcmObjectDAO.insertEntity and bindEntity read it from value.
      value.setId(id);

      insertEntity(conn,value);

      // Returns the id that was used, which the caller can also read back from value.
      return id;
   }

   /**
    * Updates dcm_object first and then network_interface, both keyed by value.getId(). All nine
    * data columns are always rewritten, so the object passed in must be fully populated.
    */
   public static void updateEntity(Connection conn, final NetworkInterface value) throws SQLException {
      DcmObjectDAO.updateEntity(conn,value);

      (new SqlUpdateStatementTemplate(conn) {
         protected String getSql() {
            return "UPDATE network_interface SET managed = ?, is_management = ?, ipaddress = ?, " +
               "iftype = ?, system_id = ?, nic_id = ?, subnet_id = ?, failed = ?, is_dynamic_ipaddress = ? " +
               "WHERE iface_id = ?";
         }
         protected void bindParams(PreparedStatement stmt) throws SQLException {
            // Same binder as the insert. Here the tenth parameter fills the WHERE iface_id
            // placeholder, so a value whose id matches no row updates nothing in
            // network_interface.
            NetworkInterfaceDAO.bindEntity(stmt,value.getId(), value);
         }
      }).update();

      // As with insert, the audit snapshot is optional and is taken from the in-memory value, not
      // re-read from the database after the update.
      if (AuditScope.isTableAuditable(conn, "network_interface",1)) {
         final int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");

         (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
               return "INSERT INTO network_interface_AUD (audit_id,audit_time,audit_username,audit_business_context,audit_operation_type_id,iface_id,managed,is_management,ipaddress,iftype,system_id,nic_id,subnet_id,failed,is_dynamic_ipaddress) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
               NetworkInterfaceDAO.bindEntityAudit(stmt,AuditOperationType.UPDATE.getId(), auditOperationId, value);
            }
         }).update();
      }
   }

   /**
    * See com.ibm.tivoli.tpm.networking.base.model.dao.NetworkInterfaceDAO.update().
    */
   public void update(Connection conn, NetworkInterface value) throws SQLException {
      // Thin instance wrapper over the static updateEntity.
      updateEntity(conn,value);
   }

   /**
    * Deletes by id. When auditing is on, the current row is read first, because the audit snapshot
    * must be taken before the row is gone.
    */
   public static void deleteEntity(Connection conn, final int id) throws SQLException {
      if (AuditScope.isTableAuditable(conn,"network_interface",1)) {
         // This read repeats the findByPrimaryKey query and always passes false to selectOne.
         final NetworkInterface value = (NetworkInterface)
            (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                  return new SqlStatement(
                        "a1.iface_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, " +
                        "a2.row_version, a2.type_id, a1.managed, a1.is_management, a1.ipaddress, " +
                        "a1.iftype, a1.system_id, a1.nic_id, a1.subnet_id, a1.failed, a1.is_dynamic_ipaddress",
                        "network_interface a1, dcm_object a2",
                        "a1.iface_id = ? AND a1.iface_id = a2.id", null);
               }

               protected void bindParams(PreparedStatement stmt) throws SQLException {
                  stmt.setInt(1, id);
               }

               protected Object getValueObject(ResultSet rset) throws SQLException {
                  return NetworkInterfaceDAO.newNetworkInterface(rset);
               }
            }).selectOne(false);

         // If no row exists for the id, no audit row is written. The deletes below still run and
         // simply affect no rows.
         if (value != null) {
            final int auditOperationId = DatabaseHelper.getNextId(conn,"sq_audit_id");

            (new SqlUpdateStatementTemplate(conn) {
               protected String getSql() {
                  return "INSERT INTO network_interface_AUD (audit_id,audit_time,audit_username,audit_business_context,audit_operation_type_id,iface_id,managed,is_management,ipaddress,iftype,system_id,nic_id,subnet_id,failed,is_dynamic_ipaddress) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
               }

               protected void bindParams(PreparedStatement stmt) throws SQLException {
                  NetworkInterfaceDAO.bindEntityAudit(stmt,AuditOperationType.DELETE.getId(), auditOperationId, value);
               }
            }).update();
         }
      }

      (new SqlUpdateStatementTemplate(conn) {
         // The network_interface row is removed before the dcm_object row, the reverse of the
         // order used on insert.
         protected String getSql() {
            return "DELETE FROM network_interface WHERE iface_id = ?";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException {
            stmt.setInt(1,id);
         }
      }).update();

      // The parent dcm_object row is deleted last, through DcmObjectDAO, using the same id.
      DcmObjectDAO.deleteEntity(conn,id);
   }

   /**
    * Thin instance wrapper over the static deleteEntity.
    */
   public void delete(Connection conn, final int id) throws SQLException {
      deleteEntity(conn,id);
   }
}
