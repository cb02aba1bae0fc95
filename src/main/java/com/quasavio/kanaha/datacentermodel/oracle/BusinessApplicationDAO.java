package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.BusinessApplication;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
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
 * This is a Data Access Object (DAO).  This class contains all database handling that is needed
 * to permanently store and retrieve <CODE>BusinessApplication</CODE> object instances.
 *
 */

public class BusinessApplicationDAO implements com.quasavio.kanaha.datacentermodel.dao.BusinessApplicationDAO {

	/**
	 * Maps one row of the three-table join into a value object. Column positions must match the
	 * select list used by every finder in this class: 1 is the id, 2 to 8 come from dcm_object, 9
	 * to 15 from software_module. Adding or reordering a selected column means shifting every
	 * index here.
	 */
	public static BusinessApplication newBusinessApplication(ResultSet rset) throws SQLException {
		BusinessApplication newObject = new BusinessApplication();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		// Nullable columns go through SqlStatementHelper so a SQL NULL can come back as null
		// instead of the 0 or false a plain JDBC getter returns.
		newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
		newObject.setLocale(rset.getString(6));
		newObject.setRowVersion(rset.getInt(7));
		// The stored integer type id is turned back into a DcmObjectType here, so a type id with
		// no matching DcmObjectType depends on getDcmObjectType to handle it.
		newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
		newObject.setVersion(rset.getString(9));
		newObject.setBuildNumber(rset.getString(10));
		newObject.setTitle(rset.getString(11));
		newObject.setDescription(rset.getString(12));
		newObject.setVendor(rset.getString(13));
		newObject.setModuleTypeId(SqlStatementHelper.getInteger(rset, 14));
		newObject.setDraft(SqlStatementHelper.getBoolean(rset, 15));
		return newObject;
	}

	/**
	 * Loads one business application by id, joining business_application, software_module and
	 * dcm_object on the shared id. When forUpdate is true the row lock request is passed through
	 * to selectOne.
	 */
	public BusinessApplication findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// ---------------------------------------------------------------------
				// The inherited datacenter model objects have allways the same id as
				// SoftwareModule, which is the parent. We therefore does not need
				// to find the "proper" id when a business application id
				// ---------------------------------------------------------------------
				return new SqlStatement(
					"a1.business_application_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, "
						+ "a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft",
					"business_application a1, software_module a2, dcm_object a3",
					"a1.business_application_id = ? AND a1.business_application_id = a2.module_id AND a2.module_id = a3.id", 
					null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplication(rset);
			}

			// The value in column 1 is the id shared by all three tables, so it also serves as the
			// dcm object id the template needs.
			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.business_application_id";
			}
      private final Entity entity = MetadataSingleton.getInstance().getEntity("BusinessApplication");

      protected Entity getEntity() { return entity; }
		};
		// selectOne returns a single object or null, and the cast assumes getValueObject always
		// builds a BusinessApplication.
		return (BusinessApplication) sql.selectOne(forUpdate);
	}

	public BusinessApplication findById(Connection conn, int id) throws SQLException {
		return findById(conn, false, id);
	}

	/**
	 * Matches on dcm_object.name. Name uniqueness is not enforced here, so selectOne decides what
	 * happens when several rows match.
	 */
	private BusinessApplication findByName(Connection conn, boolean forUpdate, final String name) throws SQLException {
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// ---------------------------------------------------------------------
				// The inherited datacenter model objects have allways the same id as
				// SoftwareModule, which is the parent. We therefore does not need
				// to find the "proper" id when a business application name
				// ---------------------------------------------------------------------
				return new SqlStatement(
					"a1.business_application_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, "
						+ "a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft",
					"business_application a1, software_module a2, dcm_object a3",
					"a1.business_application_id = a2.module_id AND a2.module_id = a3.id AND a3.name = ?",
					null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplication(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.business_application_id";
			}
      private final Entity entity = MetadataSingleton.getInstance().getEntity("BusinessApplication");

      protected Entity getEntity() { return entity; }
		};
		return (BusinessApplication) sql.selectOne(forUpdate);
	}

	public BusinessApplication findByName(Connection conn, String name) throws SQLException {
		return findByName(conn, false, name);
	}

	/**
	 * Returns every business application ordered by id. The fourth SqlStatement argument is the
	 * order-by clause, and the other finders leave it null.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// ---------------------------------------------------------------------
				// The inherited datacenter model objects have allways the same id as
				// SoftwareModule, which is the parent. We therefore does not need
				// to find the "proper" id when a business application id
				// ---------------------------------------------------------------------
				return new SqlStatement(
					"a1.business_application_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, "
						+ "a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft",
					"business_application a1, software_module a2, dcm_object a3",
					"a1.business_application_id = a2.module_id AND a2.module_id = a3.id", 
          "a1.business_application_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newBusinessApplication(rset);
			}

			protected int getDcmObjectId(ResultSet rset) throws SQLException {
				return rset.getInt(1);
			}

			protected String getPkAliasAndName() {
				return "a1.business_application_id";
			}
      private final Entity entity = MetadataSingleton.getInstance().getEntity("BusinessApplication");

      protected Entity getEntity() { return entity; }
		};
		return sql.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}
  // -------------------------------------------------------------------------
  // Primary key
  // -------------------------------------------------------------------------
  private BusinessApplication findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
    SqlSelectStatementTemplate sql = new SqlSelectStatementTemplate(conn) {

      protected SqlStatement getSql() {
        // ---------------------------------------------------------------------
        // The inherited datacenter model objects have allways the same id as
        // SoftwareModule, which is the parent. We therefore does not need
        // to find the "proper" id when a business application id
        // ---------------------------------------------------------------------
        return new SqlStatement(
          "a1.business_application_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, "
            + "a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft",
          "business_application a1, software_module a2, dcm_object a3",
          "a1.business_application_id = ? AND a1.business_application_id = a2.module_id AND a2.module_id = a3.id", 
          null);
      }

      protected void bindParams(PreparedStatement stmt) throws SQLException {
        stmt.setInt(1, id);
      }

      protected Object getValueObject(ResultSet rset) throws SQLException {
        return newBusinessApplication(rset);
      }

      protected int getDcmObjectId(ResultSet rset) throws SQLException {
        return rset.getInt(1);
      }

      protected String getPkAliasAndName() {
        return "a1.business_application_id";
      }
      private final Entity entity = MetadataSingleton.getInstance().getEntity("BusinessApplication");

      protected Entity getEntity() { return entity; }
    };
    return (BusinessApplication) sql.selectOne(forUpdate);
  }

  public BusinessApplication findByPrimaryKey(Connection conn, int id) throws SQLException {
    return findByPrimaryKey(conn, false, id);
  }

	/**
	 * <CODE>bindEntity</CODE> binds the parameters of a <CODE>BusinessApplication</CODE>
	 * object to a prepared statement.
	 *
	 * @param stmt     The JDBC prepared statement to bind the parameters to
	 * @param id       The id of the object
	 * @param value    The value object to bind to the statement
	 * @return The number of bound parameters
	 */
	protected static int bindEntity(PreparedStatement stmt, int id, BusinessApplication value) throws SQLException {
		stmt.setInt(1, id);
		return 1;
	}

	/**
	 * <CODE>bindEntityAudit</CODE> binds the parameters of a <CODE>BusinessApplication</CODE>
	 * audit object to a prepared statement.
	 *
	 * @param stmt     The JDBC prepared statement to bind the parameters to
	 * @param auditOperationTypeId   The audit operation type id
	 * @param auditOperationId   The audit operation id
	 * @param value    The value object to bind to the statement
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, BusinessApplication value) throws SQLException {
		stmt.setInt(1, auditOperationId);
	    SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		// --------------------------------------------------------------------------------------
		// The inharited datacenter model objects have allways the same id as SoftwareModule,
		// which is the parent.
		// We therefore does not need to get the "proper" id when a business application id
		// --------------------------------------------------------------------------------------
		stmt.setInt(6, value.getId());
	}

	/**
	 * Stores a newly created <CODE>BusinessApplication</CODE> to the database.
	 *
	 * @param conn     A connection to a JDBC data source
	 * @param value    The value object containing information about the bean to be created
	 */
	public static void insertEntity(Connection conn, BusinessApplication value) throws SQLException {
		// ---------------------------------------------------
		// Call parent
		// ---------------------------------------------------
		SoftwareModuleDAO.insertEntity(conn, value);
		// ---------------------------------------------------
		// Insert entity
		// ---------------------------------------------------
		SqlUpdateStatementTemplate sql = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO business_application (business_application_id) VALUES (?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		};
		sql.update();
		// An audit row is written only when auditing is enabled for this table. It records only
		// the id and the operation type, not the inherited fields.
		if (AuditScope.isTableAuditable(conn, "business_application", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			sql = new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO business_application_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
						+ "business_application_id) VALUES (?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			};
			sql.update();
		}
	}

	/**
	 * A negative id on the value means no id has been assigned yet, so a new one is drawn from
	 * sq_object_id. An id of zero or more is kept as given. The value object is changed to carry
	 * the final id.
	 */
	public int insert(Connection conn, BusinessApplication value) throws SQLException {
		int id;
		id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	/**
	 * Updates the <CODE>BusinessApplication</CODE> identified by the specified
	 * value object in the database.
	 *
	 * @param conn     A connection to a JDBC data source
	 * @param value    The <CODE>BusinessApplication</CODE> to be updated
	 */
	public static void updateEntity(Connection conn, BusinessApplication value) throws SQLException {
		// ---------------------------------------------------
		// Call parent
		// ---------------------------------------------------
		SoftwareModuleDAO.updateEntity(conn, value);
	}

	public void update(Connection conn, BusinessApplication value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * <CODE>deleteEntity</CODE> deletes the specified <CODE>BusinessApplication</CODE> from
	 * the database.
	 *
	 * @param conn     A connection to a JDBC data source
	 * @param id       The id of the bean to be deleted
	 */
	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		SqlUpdateStatementTemplate sql;
		if (AuditScope.isTableAuditable(conn, "business_application", 1)) {
			// First, record an audit of the current "before image"
			SqlSelectStatementTemplate sqlSelect = new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					// ---------------------------------------------------------------------
					// The inharited datacenter model objects have allways the same id as
					// SoftwareModule, which is the parent. We therefore does not need
					// to find the "proper" id when a business application id
					// ---------------------------------------------------------------------
					return new SqlStatement(
						"a1.business_application_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, "
							+ "a2.version, a2.build_number, a2.title, a2.description, a2.vendor, a2.module_type_id, a2.is_draft",
						"business_application a1, software_module a2, dcm_object a3",
						"a1.business_application_id = ? AND a1.business_application_id = a2.module_id AND a2.module_id = a3.id", 
						null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newBusinessApplication(rset);
				}
			};
			// If no row exists for the id, no audit is written, but the delete below still runs
			// and affects zero rows.
			BusinessApplication value = (BusinessApplication) sqlSelect.selectOne(false);
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				// A final copy is needed because the anonymous class can capture only final
				// locals.
				final BusinessApplication theValue = value;
				sql = new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO business_application_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, "
							+ "business_application_id) VALUES (?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, theValue);
					}
				};
				sql.update();
			}
		}
		sql = new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM business_application WHERE business_application_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		};
		sql.update();
		// ---------------------------------------------------
		// Do not remove dcm object, as deleteEntity in parent
		// does exactly the same thing.
		// ---------------------------------------------------
		// ---------------------------------------------------
		// Call parent
		// ---------------------------------------------------
		SoftwareModuleDAO.deleteEntity(conn, id);
	}

	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
