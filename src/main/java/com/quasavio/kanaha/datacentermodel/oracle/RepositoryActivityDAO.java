/*
 * Maps rows of the REPOSITORY_ACTIVITY table to RepositoryActivity objects with the same template
 * pattern as the report specification DAO. Each query hands its SQL and parameters to
 * SqlSelectStatementTemplate or SqlUpdateStatementTemplate, and rows become objects through
 * newRepositoryActivity. The two lookups return a single object, found by activity id or by
 * repository id. None of the writes here add audit rows.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RepositoryActivity;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RepositoryActivityDAO implements
		com.quasavio.kanaha.datacentermodel.dao.RepositoryActivityDAO {

	/**
	 * Reads five columns by position. The import request, catalog request and scheduled task ids
	 * are read through SqlStatementHelper.getInteger instead of getInt. bindEntity writes them
	 * back with SqlStatementHelper.setInteger, so those three columns are handled the same way on
	 * both paths.
	 */
	public static RepositoryActivity newRepositoryActivity(ResultSet rset)
			throws java.sql.SQLException {
		RepositoryActivity newObject = new RepositoryActivity();

		newObject.setId(rset.getInt(1));
		newObject.setRepositoryId(rset.getInt(2));
		newObject.setImportDeploymentRequestId(SqlStatementHelper.getInteger(
				rset, 3));
		newObject.setCatalogDeploymentRequestId(SqlStatementHelper.getInteger(
				rset, 4));
		newObject.setScheduledTaskId(SqlStatementHelper.getInteger(rset, 5));

		return newObject;
	}

	private RepositoryActivity findByPrimaryKey(Connection conn,
			boolean forUpdate, final int id) throws java.sql.SQLException {
		return (RepositoryActivity) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.REPOSITORY_ACTIVITY_ID, a1.REPOSITORY_ID, a1.IMPORT_REQUEST_ID, a1.CATALOG_REQUEST_ID, a1.SCHEDULED_TASK_ID",
						"REPOSITORY_ACTIVITY a1",
						"a1.REPOSITORY_ACTIVITY_ID = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRepositoryActivity(rset);
			}
		}.selectOne(forUpdate);

	}

	public RepositoryActivity findByPrimaryKey(Connection conn, int id)
			throws java.sql.SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Looks up by repository id, but it returns a single object through selectOne rather than a
	 * collection.
	 */
	private RepositoryActivity findByRepositoryId(Connection conn,
			boolean forUpdate, final int repositoryId)
			throws java.sql.SQLException {
		return (RepositoryActivity) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.REPOSITORY_ACTIVITY_ID, a1.REPOSITORY_ID, a1.IMPORT_REQUEST_ID, a1.CATALOG_REQUEST_ID, a1.SCHEDULED_TASK_ID",
						"REPOSITORY_ACTIVITY a1", "a1.REPOSITORY_ID = ?", null);
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, repositoryId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newRepositoryActivity(rset);
			}
		}.selectOne(forUpdate);
	}

	public RepositoryActivity findByRepositoryId(Connection conn,
			int repositoryId) throws java.sql.SQLException {
		return findByRepositoryId(conn, false, repositoryId);
	}

	/**
	 * Binds the four data columns to positions 1 to 4 and the key to 5. That order matches the
	 * INSERT list, where REPOSITORY_ACTIVITY_ID comes last, and the UPDATE, whose WHERE
	 * placeholder follows the SET list. Returns 5, the number of placeholders filled.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id,
			RepositoryActivity value) throws java.sql.SQLException {
		stmt.setInt(1, value.getRepositoryId());
		SqlStatementHelper.setInteger(stmt, 2, value
				.getImportDeploymentRequestId());
		SqlStatementHelper.setInteger(stmt, 3, value
				.getCatalogDeploymentRequestId());
		SqlStatementHelper.setInteger(stmt, 4, value.getScheduledTaskId());
		stmt.setInt(5, id);

		return 5;
	}

	/**
	 * Expects value to carry its final id already, and insert sets it before calling here.
	 */
	public static void insertEntity(Connection conn,
			final RepositoryActivity value) throws java.sql.SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO REPOSITORY_ACTIVITY "
						+ "(REPOSITORY_ID, IMPORT_REQUEST_ID, CATALOG_REQUEST_ID, SCHEDULED_TASK_ID, REPOSITORY_ACTIVITY_ID)"
						+ " VALUES (?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
	}

	/**
	 * Keeps an id of zero or more and replaces a negative one with the next
	 * sq_repository_activity_id value, storing it back into value. For example, id -1 becomes the
	 * next sequence value, and that number is returned.
	 */
	public int insert(Connection conn, RepositoryActivity value)
			throws java.sql.SQLException {
		final int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper
				.getNextId(conn, "sq_repository_activity_id"));
		value.setId(id);

		insertEntity(conn, value);

		return id;
	}

	/**
	 * Overwrites every data column of the row keyed by value.getId(), so each field in value must
	 * hold the wanted stored value.
	 */
	public static void updateEntity(Connection conn,
			final RepositoryActivity value) throws java.sql.SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE REPOSITORY_ACTIVITY SET "
						+ "REPOSITORY_ID = ?, IMPORT_REQUEST_ID = ?, CATALOG_REQUEST_ID = ?, SCHEDULED_TASK_ID = ? "
						+ "WHERE REPOSITORY_ACTIVITY_ID = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();
	}

	public void update(Connection conn, RepositoryActivity value)
			throws java.sql.SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Deletes by key with no audit step and no prior read.
	 */
	public static void deleteEntity(Connection conn, final int id)
			throws java.sql.SQLException {

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM REPOSITORY_ACTIVITY WHERE REPOSITORY_ACTIVITY_ID = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

	public void delete(Connection conn, int id) throws java.sql.SQLException {
		deleteEntity(conn, id);
	}
}
