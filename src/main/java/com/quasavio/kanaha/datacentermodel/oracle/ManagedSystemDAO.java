/*
 * Reads ManagedSystem objects by joining the managed_system table with the dcm_object row that
 * shares its id; in the insert, managed_system holds only that id, while dcm_object supplies the
 * name, lock time, device model, container, locale, row version and type. Each finder builds an
 * anonymous SqlSelectStatementTemplate that supplies the SQL, the parameter binding and the column
 * positions. Every select list puts the same eight columns in the same order, so newManagedSystem
 * can map a row from any of them. Public finders call private overloads with forUpdate set to
 * false. Inserts write the dcm_object row first, deletes remove it last, and updates touch
 * dcm_object only.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * ManagedSystemDAO Selects, updates, inserts and deletes <code>ManagedSystem</code> objects.
 */

public class ManagedSystemDAO implements com.quasavio.kanaha.datacentermodel.dao.ManagedSystemDAO {


    public ManagedSystemDAO() {
    }

    /**
     * Maps the current result row by position: 1 id, 2 name, 3 locked_until, 4 device model id, 5
     * physical container id, 6 locale, 7 row version, 8 type id. Any query whose rows come here
     * must keep that column order, so a new column has to be appended to every select list in this
     * class.
     */
    public static ManagedSystem newManagedSystem(ResultSet rset) throws SQLException {
        ManagedSystem newObject = new ManagedSystem();
        
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // Columns 3 to 5 are read through SqlStatementHelper rather than plain ResultSet getters,
        // unlike the id, name, locale and row version.
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The numeric type id is turned into a DcmObjectType through its lookup, so the object
        // type comes from the stored row and not from which finder ran.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        
        return newObject;
    }

    /**
     * Loads one system by id, where a1 is the managed_system row and a2 is the dcm_object row with
     * the same id.
     */
    private ManagedSystem findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
      SqlSelectStatementTemplate tpl = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          // The arguments are the select list, the from list and the where clause. The join
          // a1.managed_system_id = a2.id ties each system to its dcm_object row.
          return new SqlStatement("a1.managed_system_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id", "managed_system a1, dcm_object a2", "a1.managed_system_id = ? AND a1.managed_system_id = a2.id", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          // The where clause has a single placeholder, so parameter index 1 is the id.
          stmt.setInt(1, id);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newManagedSystem(rset);
        }

        // Column 1 holds the system id and column 8 holds the type id. These getters must stay in
        // step with the select list above.
        protected int getDcmObjectId(ResultSet rset) throws SQLException {
          return rset.getInt(1);
        }

        // Qualified with the alias used in this query's from clause, so the value differs from
        // finder to finder: a1 here, a2 or a3 elsewhere.
        protected String getPkAliasAndName() {
          return "a1.managed_system_id";
        }

        // Looked up each time this anonymous template is constructed, because it is a field
        // initializer of the anonymous class.
        private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

        protected Entity getEntity() {
          return entity;
        }

        protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
          return rset.getInt(8);
        }

        // Like the key alias, this names the dcm_object alias of this particular query.
        protected String getDcmObjectTypeAliasAndName() {
          return "a2.type_id";
        }
      };
      // selectOne returns Object, and the cast matches because getValueObject builds only
      // ManagedSystem instances.
      return (ManagedSystem)tpl.selectOne(forUpdate);
    }

    public ManagedSystem findByPrimaryKey(Connection conn, int id) throws SQLException {
      // Every public finder in this class delegates in this way with forUpdate set to false.
      return findByPrimaryKey(conn, false, id);
    }

    public ManagedSystem findByNetworkInterface(Connection conn, int networkInterfaceId) throws SQLException {
      return findByNetworkInterface(conn, false, networkInterfaceId);
    }

    /**
     * Walks from network_interface to the owning system: iface_id selects the interface, system_id
     * links it to managed_system, and the id links that to dcm_object. A single object is returned
     * through selectOne.
     */
    private ManagedSystem findByNetworkInterface(Connection conn, boolean forUpdate, final int networkInterfaceId) throws SQLException {
      SqlSelectStatementTemplate tpl = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a2.managed_system_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id", "network_interface a1, managed_system a2, dcm_object a3", "a1.iface_id = ? AND a1.system_id = a2.managed_system_id AND a2.managed_system_id = a3.id", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setInt(1, networkInterfaceId);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newManagedSystem(rset);
        }

        protected int getDcmObjectId(ResultSet rset) throws SQLException {
          return rset.getInt(1);
        }

        protected String getPkAliasAndName() {
          // The system id comes from a2 here, because a1 is the interface table in this join.
          return "a2.managed_system_id";
        }

        private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

        protected Entity getEntity() {
          return entity;
        }

        protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
          return rset.getInt(8);
        }

        protected String getDcmObjectTypeAliasAndName() {
          return "a3.type_id";
        }
      };
      return (ManagedSystem)tpl.selectOne(forUpdate);
    }

    public Collection findByIpaddress(Connection conn, String ipaddress) throws SQLException {
      return findByIpaddress(conn, false, ipaddress);
    }

    /**
     * Uses the same join as findByNetworkInterface but matches on ipaddress and returns every row
     * through select. With no DISTINCT, a system produces one entry for each of its interfaces
     * that carries the address.
     */
    private Collection findByIpaddress(Connection conn, boolean forUpdate, final String ipaddress) throws SQLException {
      SqlSelectStatementTemplate tpl = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a2.managed_system_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id", "network_interface a1, managed_system a2, dcm_object a3", "a1.ipaddress = ? AND a1.system_id = a2.managed_system_id AND a2.managed_system_id = a3.id", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setString(1, ipaddress);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newManagedSystem(rset);
        }

        protected int getDcmObjectId(ResultSet rset) throws SQLException {
          return rset.getInt(1);
        }

        protected String getPkAliasAndName() {
          return "a2.managed_system_id";
        }

        private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

        protected Entity getEntity() {
          return entity;
        }

        protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
          return rset.getInt(8);
        }

        protected String getDcmObjectTypeAliasAndName() {
          return "a3.type_id";
        }
      };
      // select returns all matching rows as a raw Collection of ManagedSystem objects.
      return tpl.select(forUpdate);
    }

    public ManagedSystem findByMacIpaddress(Connection conn, String macaddress, String ipaddress) throws SQLException {
      return findByMacIpaddress(conn, false, macaddress, ipaddress);
    }

    /**
     * Joins nic to network_interface by nic_id, so a row matches only when the MAC address and the
     * IP address belong to the same NIC. The join then follows system_id to managed_system and on
     * to dcm_object.
     */
    private ManagedSystem findByMacIpaddress(Connection conn, boolean forUpdate, final String macaddress, final String ipaddress) throws SQLException {
      SqlSelectStatementTemplate tpl = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a3.managed_system_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id", "nic a1, network_interface a2, managed_system a3, dcm_object a4", "a1.macaddress = ? AND a1.nic_id = a2.nic_id AND a2.ipaddress = ? AND a2.system_id = a3.managed_system_id AND a3.managed_system_id = a4.id", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          // Binding order follows placeholder order: the MAC address is parameter 1 and the IP
          // address is parameter 2.
          stmt.setString(1, macaddress);
          stmt.setString(2, ipaddress);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newManagedSystem(rset);
        }

        protected int getDcmObjectId(ResultSet rset) throws SQLException {
          return rset.getInt(1);
        }

        protected String getPkAliasAndName() {
          return "a3.managed_system_id";
        }

        private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

        protected Entity getEntity() {
          return entity;
        }

        protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
          return rset.getInt(8);
        }

        protected String getDcmObjectTypeAliasAndName() {
          return "a4.type_id";
        }
      };
      return (ManagedSystem)tpl.selectOne(forUpdate);
    }

    public ManagedSystem findByMacIpaddressType(Connection conn, String macaddress, String ipaddress, DcmObjectType objectType) throws SQLException {
      return findByMacIpaddressType(conn, false, macaddress, ipaddress, objectType);
    }

    /**
     * Uses the same four-table join as findByMacIpaddress, with an added filter on a4.type_id.
     */
    private ManagedSystem findByMacIpaddressType(Connection conn, boolean forUpdate, final String macaddress, final String ipaddress, final DcmObjectType objectType) throws SQLException {
      SqlSelectStatementTemplate tpl = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a3.managed_system_id, a4.name, a4.locked_until, a4.device_model_id, a4.physical_container_id, a4.locale, a4.row_version, a4.type_id", "nic a1, network_interface a2, managed_system a3, dcm_object a4", "a1.macaddress = ? AND a1.nic_id = a2.nic_id AND a2.ipaddress = ? AND a2.system_id = a3.managed_system_id AND a3.managed_system_id = a4.id AND a4.type_id = ?", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setString(1, macaddress);
          stmt.setString(2, ipaddress);
          // The type is bound by its numeric id, so a null objectType throws NullPointerException
          // here, when the statement is bound.
          stmt.setInt(3, objectType.getId());
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newManagedSystem(rset);
        }

        protected int getDcmObjectId(ResultSet rset) throws SQLException {
          return rset.getInt(1);
        }

        protected String getPkAliasAndName() {
          return "a3.managed_system_id";
        }

        private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

        protected Entity getEntity() {
          return entity;
        }

        protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
          return rset.getInt(8);
        }

        protected String getDcmObjectTypeAliasAndName() {
          return "a4.type_id";
        }
      };
      return (ManagedSystem)tpl.selectOne(forUpdate);
    }

    public Collection findByIpaddressType(Connection conn, String ipaddress, DcmObjectType objectType) throws SQLException {
      return findByIpaddressType(conn, false, ipaddress, objectType);
    }

    /**
     * An IP address lookup limited to one object type, which returns a Collection as
     * findByIpaddress does.
     */
    private Collection findByIpaddressType(Connection conn, boolean forUpdate, final String ipaddress, final DcmObjectType objectType) throws SQLException {
      SqlSelectStatementTemplate tpl = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a2.managed_system_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id", "network_interface a1, managed_system a2, dcm_object a3", "a1.ipaddress = ? AND a1.system_id = a2.managed_system_id AND a2.managed_system_id = a3.id AND a3.type_id = ?", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setString(1, ipaddress);
          // The type id fills the second placeholder, after the IP address, matching the order in
          // the where clause.
          stmt.setInt(2, objectType.getId());
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newManagedSystem(rset);
        }

        protected int getDcmObjectId(ResultSet rset) throws SQLException {
          return rset.getInt(1);
        }

        protected String getPkAliasAndName() {
          return "a2.managed_system_id";
        }

        private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

        protected Entity getEntity() {
          return entity;
        }

        protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
          return rset.getInt(8);
        }

        protected String getDcmObjectTypeAliasAndName() {
          return "a3.type_id";
        }
      };
      return tpl.select(forUpdate);
    }

    public Collection findByName(Connection conn, String name) throws SQLException {
      return findByName(conn, false, name);
    }

    /**
     * Matches dcm_object.name by exact equality, so no wildcards apply, and returns all matching
     * rows as a Collection.
     */
    private Collection findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
      SqlSelectStatementTemplate tpl = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a1.managed_system_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id", "managed_system a1, dcm_object a2", "a1.managed_system_id = a2.id AND a2.name = ?", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
          stmt.setString(1, name);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newManagedSystem(rset);
        }

        protected int getDcmObjectId(ResultSet rset) throws SQLException {
          return rset.getInt(1);
        }

        protected String getPkAliasAndName() {
          return "a1.managed_system_id";
        }

        private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

        protected Entity getEntity() {
          return entity;
        }

        protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
          return rset.getInt(8);
        }

        protected String getDcmObjectTypeAliasAndName() {
          return "a2.type_id";
        }
      };
      return tpl.select(forUpdate);
    }

    public Collection findByInstalledModule(Connection conn, Integer softwareModuleId) throws SQLException {
      return findByInstalledModule(conn, false, softwareModuleId);
    }

    /**
     * Finds systems that have a software_resource row for the given module, joining
     * software_resource to managed_system on managed_system_id.
     */
    private Collection findByInstalledModule(Connection conn, boolean forUpdate, final Integer softwareModuleId) throws SQLException {
      SqlSelectStatementTemplate tpl = new SqlSelectStatementTemplate(conn) {
        protected SqlStatement getSql() {
          return new SqlStatement("a2.managed_system_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id", "software_resource a1, managed_system a2, dcm_object a3", "a1.software_module_id = ? AND a1.managed_system_id = a2.managed_system_id AND a2.managed_system_id = a3.id", null);
        }

        protected void bindParams(PreparedStatement stmt) throws SQLException {
      	  // The module id is a boxed Integer, so it is bound through SqlStatementHelper.setInteger
      	  // instead of stmt.setInt, which would need unboxing.
      	  SqlStatementHelper.setInteger(stmt, 1, softwareModuleId);
        }

        protected Object getValueObject(ResultSet rset) throws SQLException {
          return newManagedSystem(rset);
        }

        protected int getDcmObjectId(ResultSet rset) throws SQLException {
          return rset.getInt(1);
        }

        protected String getPkAliasAndName() {
          return "a2.managed_system_id";
        }

        private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

        protected Entity getEntity() {
          return entity;
        }

        protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
          return rset.getInt(8);
        }

        protected String getDcmObjectTypeAliasAndName() {
          return "a3.type_id";
        }
      };
      return tpl.select(forUpdate);
    }
    
    public Collection findBySoftwareResourceName(Connection conn, java.lang.String resourceName) throws java.sql.SQLException {
        return findBySoftwareResourceName(conn, false, resourceName);
    }
    
    /**
     * dcm_object is joined twice: DcmObject supplies the system's own columns, and
     * DcmObjectForResource supplies the name of each software resource. DISTINCT keeps one row per
     * system. For example, a system with resources db2-a and db2-b matched with the pattern db2%
     * yields one row, not two.
     */
    private Collection findBySoftwareResourceName(Connection conn, boolean forUpdate, final java.lang.String resourceName) throws java.sql.SQLException {
        SqlSelectStatementTemplate st = new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                SqlStatement s = new SqlStatement("DISTINCT ms.managed_system_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id", "managed_system ms, dcm_object DcmObject, dcm_object DcmObjectForResource, software_resource softwareResource ",
                    							 "ms.managed_system_id = DcmObject.id AND " + 
                						          "DcmObjectForResource.name LIKE ? AND " + 
                						          "ms.managed_system_id = softwareResource.managed_system_id AND " +
                						          "softwareResource.software_resource_id = DcmObjectForResource.id", 
                 null);
                return s;
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The name is matched with LIKE and passed exactly as given, so any % or _ in
                // resourceName act as wildcards. Callers write their own pattern, such as db2% for
                // a prefix match.
                stmt.setString(1, resourceName);
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return ManagedSystemDAO.newManagedSystem(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                // This query uses named aliases instead of a1 to a4, so the key and type getters
                // refer to ms and DcmObject columns.
                return "ms.managed_system_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("ManagedSystem");

            protected Entity getEntity() {
                return entity;
            }

            protected int getDcmObjectTypeId(ResultSet rset) throws SQLException {
                return rset.getInt(8);
            }

            protected String getDcmObjectTypeAliasAndName() {
                return "DcmObject.type_id";
            }
        };
        return st.select(forUpdate);
    }

    /**
     * Sets only parameter 1, because the insert writes nothing but the id column. It returns 1,
     * the number of parameters it set, and insertEntity ignores that value.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ManagedSystem value) throws SQLException {
        stmt.setInt(1, id);
        return 1;
    }

    public static void insertEntity(Connection conn, final ManagedSystem value) throws SQLException {
        // The dcm_object row is written first through DcmObjectDAO. The managed_system row then
        // reuses value.getId(), so both rows carry the same id and the finders' joins connect
        // them. If the first insert throws, the second is not attempted.
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO managed_system (managed_system_id) VALUES (?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                ManagedSystemDAO.bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    public static void updateEntity(Connection conn, ManagedSystem value) throws SQLException {
        // Only the dcm_object row is updated, because the managed_system insert stores nothing
        // beyond the key.
        DcmObjectDAO.updateEntity(conn, value);
    }

    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        // Removes the managed_system row before the dcm_object row, which is the reverse of
        // insertEntity. If this delete throws, DcmObjectDAO.deleteEntity is not reached.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM managed_system WHERE managed_system_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        DcmObjectDAO.deleteEntity(conn, id);
    }
}
