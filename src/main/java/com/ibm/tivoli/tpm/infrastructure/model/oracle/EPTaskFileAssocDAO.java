/*
 * Implements the association DAO over the ep_task_file_assoc table, which pairs end-point task ids
 * with file resource ids. Reads use anonymous SqlSelectStatementTemplate subclasses that supply
 * the SQL parts, bind the placeholders and map each row. Writes use SqlUpdateStatementTemplate
 * subclasses in the same way. The public methods delegate to static helpers, or to private
 * variants with forUpdate fixed to false.
 */
package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.tpm.infrastructure.model.EPTaskFileAssoc;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.oracle.FileDAO;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;

public class EPTaskFileAssocDAO implements com.ibm.tivoli.tpm.infrastructure.model.dao.EPTaskFileAssocDAO {
	public EPTaskFileAssocDAO() {
	}

	/**
	 * Maps the current row by position: column 1 is the task id and column 2 is the file id, so
	 * any select feeding it must list end_point_task_id before file_resource_id.
	 */
	public static EPTaskFileAssoc newEPTaskFileAssoc(ResultSet rset) throws java.sql.SQLException {
		EPTaskFileAssoc newObject = new EPTaskFileAssoc();
		newObject.setEpTaskId(rset.getLong(1));
		newObject.setFileId(rset.getLong(2));
		return newObject;
	}

	/**
	 * Runs the actual lookup; forUpdate is passed to selectOne, and the result is cast to
	 * EPTaskFileAssoc.
	 */
	private EPTaskFileAssoc findByPrimaryKey(Connection conn, boolean forUpdate, long epTaskId, long fileId) throws java.sql.SQLException {
		return (EPTaskFileAssoc) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The arguments are the select list, the FROM clause and the WHERE clause;
				// bindParams below fills the two placeholders in the same order.
				return new SqlStatement(
					      "a1.end_point_task_id, a1.file_resource_id",
					      "ep_task_file_assoc a1",
					      "(a1.end_point_task_id = ? AND a1.file_resource_id = ?)",
					      null);
			}

			protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setLong(1, epTaskId);
				stmt.setLong(2, fileId);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newEPTaskFileAssoc(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * The public lookup always reads with forUpdate set to false.
	 */
	public EPTaskFileAssoc findByPrimaryKey(Connection conn, long epTaskId, long fileId) throws java.sql.SQLException {
		return this.findByPrimaryKey(conn, false, epTaskId, fileId);
	}

	/**
	 * Joins the association to file_resource and dcm_object on the file id, so one task id yields
	 * one row per linked file. Each row goes to FileDAO.newFile, so the result holds file objects
	 * rather than association objects.
	 */
	private Collection findByTaskId(Connection conn, boolean forUpdate, long taskId) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					      "a2.file_resource_id, a3.name, a3.locked_until, a3.device_model_id, a3.physical_container_id, a3.locale, a3.row_version, a3.type_id, a2.owner_id, a2.path, a2.qualifier, a2.checksum_type, a2.checksum, a2.last_antivirus_check, a2.version, a2.description, a2.managed_system_id",
					      "ep_task_file_assoc a1, file_resource a2, dcm_object a3",
					      "a1.end_point_task_id = ? AND a1.file_resource_id = a2.file_resource_id AND a2.file_resource_id = a3.id",
					      null);
			}

			protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setLong(1, taskId);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return FileDAO.newFile(rset);
			}
		}.select(forUpdate);
	}

	public java.util.Collection findByTaskId(Connection conn, long taskId) throws java.sql.SQLException {
		return this.findByTaskId(conn, false, taskId);
	}



	/**
	 * Fills the two placeholders with the task id and then the file id, and returns 2, the number
	 * of indexes it used.
	 */
	protected static int bindEntity(PreparedStatement stmt, long epTaskId, long fileId, EPTaskFileAssoc value) throws java.sql.SQLException {
		stmt.setLong(1, epTaskId);
		stmt.setLong(2, fileId);
		return 2;
	}

	/**
	 * Static, so it can run without a DAO instance; the column order in the INSERT matches the
	 * indexes that bindEntity sets.
	 */
	public static void insertEntity(Connection conn, final EPTaskFileAssoc value) throws java.sql.SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO ep_task_file_assoc (end_point_task_id, file_resource_id) VALUES (?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
				EPTaskFileAssocDAO.bindEntity(stmt, value.getEpTaskId(), value.getFileId(), value);
			}
		}.update();
	}

	public void insert(Connection conn, final EPTaskFileAssoc value) throws java.sql.SQLException {
		insertEntity(conn, value);
	}

	public static void updateEntity(Connection conn, final EPTaskFileAssoc value) throws java.sql.SQLException {
		// no updatable columns
	}



	/**
	 * Removes the row that matches both ids; a pair with no row matches nothing at the SQL level.
	 */
	public static void deleteEntity(Connection conn, final long epTaskId, final long fileId) throws java.sql.SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM ep_task_file_assoc WHERE end_point_task_id = ? AND file_resource_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setLong(1, epTaskId);
				stmt.setLong(2, fileId);
			}
		}.update();
	}

	public void delete(Connection conn, long epTaskId, long fileId) throws java.sql.SQLException {
		deleteEntity(conn, epTaskId, fileId);
	}

}
