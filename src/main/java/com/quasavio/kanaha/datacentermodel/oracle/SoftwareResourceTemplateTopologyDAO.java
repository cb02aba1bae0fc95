/*
 * Maintains rows of the srt_topology_assoc link table, each pairing a software resource template
 * id with a topology id, and adds a row to srt_topology_assoc_AUD for inserts and deletes when
 * AuditScope reports the table as auditable. The static entity methods do the work, and the
 * instance methods that implement the DAO interface delegate to them. An insert writes the link
 * row first and then its audit row. A delete first reads the existing row, audits it and only then
 * removes it, so the audit row records the values from before removal. Finders select the two key
 * columns and map them by position.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateTopology;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class SoftwareResourceTemplateTopologyDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceTemplateTopologyDAO {

	/**
	 * Column 1 goes to the template id and column 2 to the topology id, matching the "a1.srt_id,
	 * a1.tdm_topology_id" select list that every query here uses. The method is static so that the
	 * static deleteEntity can use it.
	 */
	public static SoftwareResourceTemplateTopology newSoftwareResourceTemplateTopology(ResultSet rset) throws SQLException {
		SoftwareResourceTemplateTopology newObject = new SoftwareResourceTemplateTopology();
		newObject.setSoftwareResourceTemplateId(rset.getInt(1));
		newObject.setTopologyId(rset.getInt(2));
		return newObject;
	}

	/**
	 * Constrains both key columns, so it looks up one specific link.
	 */
	private SoftwareResourceTemplateTopology findByPrimaryKey(final Connection conn, final boolean forUpdate, final int softwareResourceTemplateId, final int topologyId) throws SQLException {
		return (SoftwareResourceTemplateTopology) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement(
				"a1.srt_id, a1.tdm_topology_id",
				"srt_topology_assoc a1",
				"(a1.srt_id = ? AND a1.tdm_topology_id = ?)", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareResourceTemplateId);
				stmt.setInt(2, topologyId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopology(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareResourceTemplateTopology findByPrimaryKey(final Connection conn, final int softwareResourceTemplateId, final int topologyId) throws SQLException {
		return findByPrimaryKey(conn, false, softwareResourceTemplateId, topologyId);
	}

	/**
	 * Constrains only srt_id and gives no ORDER BY, returning the result of selectOne for the
	 * template id alone.
	 */
	private SoftwareResourceTemplateTopology findBySoftwareResourceTemplateId(final Connection conn, final boolean forUpdate, final int softwareResourceTemplateId) throws SQLException {
		return (SoftwareResourceTemplateTopology) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.srt_id, a1.tdm_topology_id", "srt_topology_assoc a1", "a1.srt_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareResourceTemplateId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopology(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareResourceTemplateTopology findBySoftwareResourceTemplateId(final Connection conn, final int softwareResourceTemplateId) throws SQLException {
		return findBySoftwareResourceTemplateId(conn, false, softwareResourceTemplateId);
	}

	/**
	 * Constrains only tdm_topology_id and gives no ORDER BY, returning the result of selectOne for
	 * the topology id alone.
	 */
	private SoftwareResourceTemplateTopology findByTopologyId(final Connection conn, final boolean forUpdate, final int topologyId) throws SQLException {
		return (SoftwareResourceTemplateTopology) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() { return new SqlStatement("a1.srt_id, a1.tdm_topology_id", "srt_topology_assoc a1", "a1.tdm_topology_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, topologyId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSoftwareResourceTemplateTopology(rset);
			}
		}.selectOne(forUpdate);
	}

	public SoftwareResourceTemplateTopology findByTopologyId(final Connection conn, final int topologyId) throws SQLException {
		return findByTopologyId(conn, false, topologyId);
	}

	/**
	 * Binds the two key columns in the order of the INSERT column list and returns 2, the number
	 * of parameters bound; insertEntity ignores the return value.
	 */
	protected static int bindEntity(PreparedStatement stmt, int softwareResourceTemplateId, int topologyId, SoftwareResourceTemplateTopology value) throws SQLException {
		stmt.setInt(1, softwareResourceTemplateId);
		stmt.setInt(2, topologyId);
		return 2;
	}

	/**
	 * Fills the seven audit columns in the order of the audit INSERT. The audit time is the
	 * current time when binding happens, the user comes from AuditManager, and the business
	 * context is always the fixed text "No business context". Only the key values are taken from
	 * value.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final SoftwareResourceTemplateTopology value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getSoftwareResourceTemplateId());
		stmt.setInt(7, value.getTopologyId());
	}

	public static void insertEntity(final Connection conn, final SoftwareResourceTemplateTopology value) throws SQLException {
		// The link row is written before any audit work, so an exception thrown by this insert
		// means no audit row or sequence id is produced.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() { return "INSERT INTO srt_topology_assoc (srt_id, tdm_topology_id) VALUES (?, ?)";}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getSoftwareResourceTemplateId(), value.getTopologyId(), value);
			}
		}.update();

		// An audit id is drawn from sq_audit_id only inside this check, so no sequence values are
		// used when the table is not audited.
		if (AuditScope.isTableAuditable(conn, "srt_topology_assoc", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() { return
					"INSERT INTO srt_topology_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_id, tdm_topology_id)" +						" VALUES (?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void insert(Connection conn, SoftwareResourceTemplateTopology value) throws SQLException {
		insertEntity(conn, value);
	}

	public static void updateEntity(final Connection conn, final SoftwareResourceTemplateTopology value) throws SQLException {
	}

	/**
	 * Order matters: the row is read and audited before the DELETE runs, because once it is
	 * deleted there is nothing left to copy into the audit table.
	 */
	public static void deleteEntity(final Connection conn, final int softwareResourceTemplateId, final int topologyId) throws SQLException {
		if (AuditScope.isTableAuditable(conn, "srt_topology_assoc", 1)) {
			final SoftwareResourceTemplateTopology value = (SoftwareResourceTemplateTopology) new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() { return new SqlStatement("a1.srt_id, a1.tdm_topology_id", "srt_topology_assoc a1", "(a1.srt_id = ? AND a1.tdm_topology_id = ?)", null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, softwareResourceTemplateId);
					stmt.setInt(2, topologyId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSoftwareResourceTemplateTopology(rset);
				}
			}.selectOne(false);
			// When no link matches the keys, no audit row is written, but the DELETE below still
			// runs and removes nothing.
			if ( value != null ) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() { return "INSERT INTO srt_topology_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, srt_id, tdm_topology_id)" +						" VALUES (?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// Runs whether or not auditing is enabled and whether or not a matching row was found.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() { return "DELETE FROM srt_topology_assoc WHERE srt_id = ? AND tdm_topology_id = ?";}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, softwareResourceTemplateId);
				stmt.setInt(2, topologyId);
			}
		}.update();
	} 

	/**
	 * Delegates to the static deleteEntity, which handles both the auditing and the delete.
	 */
	public void delete(Connection conn, int softwareResourceTemplateId, int topologyId) throws SQLException {
		deleteEntity(conn, softwareResourceTemplateId, topologyId);
	}
}
