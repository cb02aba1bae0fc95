package com.ibm.tivoli.tpm.infrastructure.model.oracle;

import com.ibm.tivoli.tpm.infrastructure.model.FileRequirementAssoc;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.oracle.RequirementDAO;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Internal use only. Implements the datastore-related operations of
 * {@code FileRequirementAssoc}.
 * 
 */
public class FileRequirementAssocDAO implements com.ibm.tivoli.tpm.infrastructure.model.dao.FileRequirementAssocDAO
{
	/**
	 * Create and initialize a new {@code FileRequirementAssoc} from the specified result
	 * set. The expected arguments are as follows:
	 * <p>
	 * <blockquote> <i>index</i> : <b>columns</b>
	 * <br>1 : <b>a1.file_resource_id</b>
	 * <br>2 : <b>a1.requirement_id</b>
	 * <br></blockquote>
	 * 
	 * @param rset the result set positioned on the row to read.
	 * @return a new {@code FileRequirementAssoc}.
	 * @throws SQLException
	 */
	public static FileRequirementAssoc newFileRequirementAssoc(ResultSet rset) throws SQLException
	{
		FileRequirementAssoc newObject = new FileRequirementAssoc();
		// Both columns form the composite key; they are read as long to match the long parameters
		// used by the finders and deletes.
		newObject.setFileId(rset.getLong(1));
		newObject.setRequirementId(rset.getLong(2));
		return newObject;
	}

	/**
	 * Finds the {@code FileRequirementAssoc} with the specified primary key.
	 * 
	 * @param conn the database connection.
	 * @param forUpdate specifies if the result set should be created with update concurrency.
	 * @param fileId the {@code file_resource_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @param requirementId the {@code requirement_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @return the value object or {@code null} if the object was not found.
	 * @throws SQLException if a data constraint is violated.
	 */
	private FileRequirementAssoc findByPrimaryKey(Connection conn, boolean forUpdate, final long fileId, final long requirementId) throws SQLException
	{
		// Returns null if no association exists for this exact pair of file and requirement.
		return (FileRequirementAssoc) new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.file_resource_id, a1.requirement_id",
					"file_requirement_assoc a1",
					"(a1.file_resource_id = ? AND a1.requirement_id = ?)",
					null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setLong(1, fileId);
				stmt.setLong(2, requirementId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return FileRequirementAssocDAO.newFileRequirementAssoc(rset);
			}

		}.selectOne(forUpdate);
	}

	/**
	 * Finds the {@code FileRequirementAssoc} with the specified primary key.
	 * 
	 * @param conn the database connection.
	 * @param fileId the {@code file_resource_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @param requirementId the {@code requirement_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @return the value object or {@code null} if the object was not found.
	 * @throws SQLException if a data constraint is violated.
	 */
	public FileRequirementAssoc findByPrimaryKey(Connection conn, long fileId, long requirementId) throws SQLException
	{
		return findByPrimaryKey(conn, false, fileId, requirementId);
	}

	/**
	 * Finds all requirements associated with the specified file.
	 * 
	 * @param conn the database connection.
	 * @param forUpdate specifies if the result set should be created with update concurrency.
	 * @param fileId the {@code file_resource_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @return the collection of requirement objects.
	 * @throws SQLException if a data constraint is violated.
	 */
	private Collection findByFileId(Connection conn, boolean forUpdate, final long fileId) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				// The select list is in the column order that RequirementDAO.newRequirement reads,
				// so the rows come back as requirement objects rather than association objects.
				return new SqlStatement(
					"a2.requirement_id, a2.name_id, a2.requirement_type_id, a2.enforcement, a2.hosting, " +
						"a2.accept_non_existing",
					"file_requirement_assoc a1, requirement a2",
					"a1.file_resource_id = ? AND a1.requirement_id = a2.requirement_id",
					null);
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setLong(1, fileId);
			}
			
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				// Each row becomes a requirement object, so the returned collection holds
				// requirements, not FileRequirementAssoc entries.
				return RequirementDAO.newRequirement(rset);
			}

		}.select(forUpdate);
	}

	/**
	 * Finds all requirements associated with the specified file.
	 * 
	 * @param conn the database connection.
	 * @param fileId the {@code file_resource_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @return the collection of requirement objects.
	 * @throws SQLException if a data constraint is violated.
	 */
	public Collection findByFileId(Connection conn, long fileId) throws SQLException
	{
		return findByFileId(conn, false, fileId);
	}

	/**
	 * Binds the parameters for an INSERT or UPDATE statement.
	 * 
	 * @param stmt the prepared statement.
	 * @param fileId the {@code file_resource_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @param requirementId the {@code requirement_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @param value the {@code FileRequirementAssoc} object.
	 */
	protected static int bindEntity(PreparedStatement stmt, long fileId, long requirementId, FileRequirementAssoc value) throws SQLException
	{
		// The value argument is not read; only the two key parts are bound, in the same order as
		// the INSERT column list.
		stmt.setLong(1, fileId);
		stmt.setLong(2, requirementId);
		// Two parameters are bound, so the return value is 2.
		return 2;
	}

	/**
	 * Creates the {@code FileRequirementAssoc} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param value the {@code FileRequirementAssoc} object.
	 * @throws SQLException if a data constraint is violated.
	 */
	public static void insertEntity(Connection conn, final FileRequirementAssoc value) throws SQLException
	{
		// The row holds only the two key columns. A duplicate pair or a missing referenced row is
		// rejected by the database as an SQLException, not checked here.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO file_requirement_assoc (file_resource_id, requirement_id) " +
						"VALUES (?, ?)";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				bindEntity(stmt, value.getFileId(), value.getRequirementId(), value);
			}
			
		}.update();
	}

	/**
	 * Creates the {@code FileRequirementAssoc} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param value the {@code FileRequirementAssoc} object.
	 * @throws SQLException if a data constraint is violated.
	 */
	public void insert(Connection conn, FileRequirementAssoc value) throws SQLException
	{
		insertEntity(conn, value);
	}

	/**
	 * Updates the {@code FileRequirementAssoc} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param value the {@code FileRequirementAssoc} object.
	 * @throws SQLException if a data constraint is violated.
	 */
	public static void updateEntity(Connection conn, FileRequirementAssoc value) throws SQLException
	{
		/* The primary key cannot be updated. */
	}

	/**
	 * Deletes the {@code FileRequirementAssoc} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param fileId the {@code file_resource_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @param requirementId the {@code requirement_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @throws SQLException if a data constraint is violated.
	 */
	public static void deleteEntity(Connection conn, final long fileId, final long requirementId) throws SQLException
	{
		// The delete matches on both key parts, so it removes at most one association; if the pair
		// is absent, nothing is removed and no error is raised here.
		new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "DELETE FROM file_requirement_assoc WHERE file_resource_id = ? AND requirement_id = ?";
			}
			
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setLong(1, fileId);
				stmt.setLong(2, requirementId);
			}
			
		}.update();
	}

	/**
	 * Deletes the {@code FileRequirementAssoc} object in the datastore.
	 * 
	 * @param conn the database connection.
	 * @param fileId the {@code file_resource_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @param requirementId the {@code requirement_id} column of the {@code file_requirement_assoc}
	 * table.
	 * @throws SQLException if a data constraint is violated.
	 */
	public void delete(Connection conn, long fileId, long requirementId) throws SQLException
	{
		deleteEntity(conn, fileId, requirementId);
	}

}
