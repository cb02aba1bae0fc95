/*
 * Persists template_property_value rows and, when AuditScope reports the table as auditable,
 * mirrors each insert, update and delete into template_property_value_AUD. Reads select four
 * columns in a fixed order that newTemplatePropertyValue decodes by position. The static
 * insertEntity, updateEntity and deleteEntity do the work, and the instance insert, update and
 * delete wrap them; insert first settles the entity's id. Every audit row gets a fresh id from
 * sq_audit_id and is stamped with the current time and AuditManager's user, all bound by
 * bindEntityAudit.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.TemplatePropertyValue;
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

public class TemplatePropertyValueDAO implements com.quasavio.kanaha.datacentermodel.dao.TemplatePropertyValueDAO {

    /**
     * Factory method - creates a new instance of entity
     */
    public static TemplatePropertyValue newTemplatePropertyValue(final ResultSet rset) throws SQLException {
        // Column positions 1 to 4 must match the select lists in this class: id, value,
        // is_default, template_property_id.
        TemplatePropertyValue newObject = new TemplatePropertyValue();
        newObject.setId(rset.getInt(1));
        newObject.setValue(rset.getString(2));
        newObject.setDefaultValue(SqlStatementHelper.getBoolean(rset, 3));
        newObject.setTemplatePropertyId(SqlStatementHelper.getInteger(rset, 4));
        return newObject;
    }

	/**
	 * Looks up a single row by its id; forUpdate goes straight to selectOne, and the two-argument
	 * overload passes false.
	 */
	public TemplatePropertyValue findByPrimaryKey(final Connection conn, final boolean forUpdate, final int id) throws SQLException {

        return (TemplatePropertyValue)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.template_property_value_id, a1.value, a1.is_default, a1.template_property_id",
                	"template_property_value a1",
                    "a1.template_property_value_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValue(rset);
            }
        }.selectOne(forUpdate);
    }

    public TemplatePropertyValue findByPrimaryKey(final Connection conn, final int id) throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

    /**
     * Exact equality on the value column; several rows may share a value, hence a Collection.
     */
    public Collection findByValue(final Connection conn, final boolean forUpdate, final String value) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.template_property_value_id, a1.value, a1.is_default, a1.template_property_id",
                	"template_property_value a1",
                    "a1.value = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, value);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValue(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByValue(final Connection conn, final String value) throws SQLException {
		return findByValue(conn, false, value);
	}

    public Collection findByTemplatePropertyId(final Connection conn, final boolean forUpdate, final Integer templatePropertyId) throws SQLException {

        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.template_property_value_id, a1.value, a1.is_default, a1.template_property_id",
                	"template_property_value a1",
                    "a1.template_property_id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // The Integer id is bound through SqlStatementHelper.setInteger rather than
                // setInt, matching the Integer type of the parameter.
                SqlStatementHelper.setInteger(stmt, 1, templatePropertyId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTemplatePropertyValue(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTemplatePropertyId(final Connection conn, final Integer templatePropertyId) throws SQLException {
		return findByTemplatePropertyId(conn, false, templatePropertyId);
	}

    /**
     * Bind all the TemplatePropertyValue values
     */
    protected static int bindEntity(final PreparedStatement stmt, int id, final TemplatePropertyValue value) throws SQLException {
        // The id goes in position 4 because both the INSERT column list and the UPDATE's WHERE
        // clause put it last, which lets one binder serve both statements. The return value 4 is
        // the number of parameters bound.
        stmt.setString(1, value.getValue());
        SqlStatementHelper.setBoolean(stmt, 2, value.isDefaultValue());
        SqlStatementHelper.setInteger(stmt, 3, value.getTemplatePropertyId());
		stmt.setInt(4, id);

		return 4;
    }

	/**
	 * Bind all the TemplatePropertyValue values
	 */
	protected static void bindEntityAudit(final PreparedStatement stmt, final int auditOperationTypeId
            , final int auditOperationId, final TemplatePropertyValue value)
	        throws SQLException {
		// The signature takes the operation type before the audit id, while the audit id fills
		// placeholder 1 and the type fills 5, so callers must pass them in that order. The time is
		// taken at binding rather than from the entity, and the business context column gets a
		// fixed text.
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getValue());
        SqlStatementHelper.setBoolean(stmt, 8, value.isDefaultValue());
        SqlStatementHelper.setInteger(stmt, 9, value.getTemplatePropertyId());

	}

 	public static void insertEntity(final Connection conn, final TemplatePropertyValue value) throws SQLException {

	    new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
			    return "INSERT INTO template_property_value (value, is_default, template_property_id, template_property_value_id) VALUES (?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}

		}.update();

        // The audit row is written after the main insert, so if that insert throws, no audit row
        // is created; the row records the values just inserted.
        if (AuditScope.isTableAuditable(conn, "template_property_value", 1)) {
	        final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
		    new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return	"INSERT INTO template_property_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_property_value_id, value, is_default, template_property_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}

			}.update();
		}
	}

	public int insert(final Connection conn, final TemplatePropertyValue value) throws SQLException {
        // Non-negative ids are kept and negative ones draw from sq_templ_prop_value_id. Example: a
        // getId() of -1 with the sequence at 42 sets the entity's id to 42 before insertEntity
        // binds it, so the caller's object and the return value both carry 42.
        final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_templ_prop_value_id");
        value.setId(id);

        insertEntity(conn, value);
        return id;
    }

 	public static void updateEntity(final Connection conn, final TemplatePropertyValue value) throws SQLException {

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
			    return "UPDATE template_property_value SET value = ?, is_default = ?, template_property_id = ? WHERE template_property_value_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}

		}.update();

        // The audit snapshot comes from the object passed in, so it holds the new values with
        // operation type UPDATE; the values before the update are not recorded.
        if (AuditScope.isTableAuditable(conn, "template_property_value", 1)) {
	        final int auditOperationId2 = DatabaseHelper.getNextId(conn, "sq_audit_id");
		    new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return	"INSERT INTO template_property_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_property_value_id, value, is_default, template_property_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId2, value);
				}

			}.update();
		}
	}

	public void update(final Connection conn, final TemplatePropertyValue value) throws SQLException {

        updateEntity(conn, value);
    }

 	public static void deleteEntity(final Connection conn, final int id) throws SQLException {

        // The row is read before it is deleted because the audit entry needs its last values,
        // which can't be read afterwards. This read and the audit insert happen only when the
        // table is auditable.
        if (AuditScope.isTableAuditable(conn, "template_property_value", 1)) {
			final TemplatePropertyValue value = (TemplatePropertyValue)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.template_property_value_id, a1.value, a1.is_default, a1.template_property_id",
                        "template_property_value a1",
                        "a1.template_property_value_id = ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newTemplatePropertyValue(rset);
                }
            }.selectOne(false);
            // If the lookup yields no entity, the audit insert is skipped, but the DELETE below
            // still runs.
            if (value != null) {
                final int auditOperationId2 = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return	"INSERT INTO template_property_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, template_property_value_id, value, is_default, template_property_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId2, value);
					}

				}.update();
    		}
		}

		// Runs whether or not auditing is on, and always after any audit row has been written.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
			    return "DELETE FROM template_property_value WHERE template_property_value_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    stmt.setInt(1, id);
			}

		}.update();
    }

	public void delete(final Connection conn, final int id) throws SQLException {
        deleteEntity(conn, id);

    }

}
