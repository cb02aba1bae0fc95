/*
 * Maps rows of the SIGNATURE_CONTENT table to SoftwareSignatureContent objects and back. Each
 * finder subclasses SqlSelectStatementTemplate to supply three things: the query through getSql,
 * the bound key through bindParams, and the row mapper newSoftwareSignatureContent through
 * getValueObject. The finder then calls selectOne or select. Insert, update and delete subclass
 * SqlUpdateStatementTemplate in the same way. Insert and update share bindEntity, which is why
 * both statements put the key column last. Every method works on the caller's Connection, and the
 * class keeps no fields.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SoftwareSignatureContent;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Provides CRUD and finder methods for
 * SoftwareSignatureContent entities.
 */
public class SoftwareSignatureContentDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareSignatureContentDAO
{
	/**
	 * Create a new object from the current row of the ResultSet.
	 */
	public static SoftwareSignatureContent newSoftwareSignatureContent(ResultSet rset) throws SQLException
	{
		SoftwareSignatureContent newObject = new SoftwareSignatureContent();

		// Columns are read by position, so every select here must list signature_content_id,
		// signature_id and signature in that order. If a column list is reordered without changing
		// these indexes, values land in the wrong fields. The signature column is read through
		// SqlStatementHelper.getClob.
		newObject.setSignatureContentId(rset.getInt(1));
		newObject.setSignatureId(rset.getInt(2));
		newObject.setSignature(SqlStatementHelper.getClob(rset, 3));
		return newObject;
	}

	/**
	 * Find an object by primary key.
	 */
	public SoftwareSignatureContent findByPrimaryKey(Connection conn, boolean forUpdate, final int signatureContentId) throws SQLException
	{
		// forUpdate only decides whether the DcmObjectId row is fetched with locking first;
		// selectOne is passed false either way.
		if (forUpdate)
		{
			// Lock through the DCM object id row; the select itself is not locking.
			new DcmObjectIdDAO().findByPrimaryKey(conn, true, signatureContentId);
		}
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.signature_content_id, a1.signature_id, a1.signature",
					"SIGNATURE_CONTENT a1",
					"a1.signature_content_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, signatureContentId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignatureContent(rset);
			}
		};
		return (SoftwareSignatureContent)template.selectOne(false);
	}
	/**
	 * Convenience overload that never locks.
	 */
	public SoftwareSignatureContent findByPrimaryKey(Connection conn, final int signatureContentId) throws SQLException
	{
		return findByPrimaryKey(conn, false, signatureContentId);
	}

	public SoftwareSignatureContent findBySignatureId(Connection conn, boolean forUpdate, final int signatureId) throws SQLException
	{
		// Here the DcmObjectId lookup is keyed by signatureId, so the row fetched is the one whose
		// key equals the signature id, not the content id.
		if (forUpdate)
		{
			// Lock through the DCM object id row; the select itself is not locking.
			new DcmObjectIdDAO().findByPrimaryKey(conn, true, signatureId);
		}
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.signature_content_id, a1.signature_id, a1.signature",
					"SIGNATURE_CONTENT a1",
					"a1.signature_id = ?",
					null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, signatureId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignatureContent(rset);
			}
		};
		return (SoftwareSignatureContent)template.selectOne(false);
	}
	public SoftwareSignatureContent findBySignatureId(Connection conn, final int signatureId) throws SQLException
	{
		return findBySignatureId(conn, false, signatureId);
	}

	/**
	 * The empty where string selects every row, and ordering by signature_content_id returns them
	 * in ascending key order. Only this private form can pass forUpdate to select; the public
	 * overload passes false.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		SqlSelectStatementTemplate template = new SqlSelectStatementTemplate(conn)
		{
			protected SqlStatement getSql()
			{
				return new SqlStatement(
					"a1.signature_content_id, a1.signature_id, a1.signature",
					"SIGNATURE_CONTENT a1",
					"",
					"a1.signature_content_id");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException
			{
				return newSoftwareSignatureContent(rset);
			}
		};
		return template.select(forUpdate);
	}
	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);
	}


	/**
	 * Bind all the non-relationship fields of the entity and the primary key
	 * into the given PreparedStatement.
	 */
	protected static int bindEntity(PreparedStatement stmt, int signatureContentId, final SoftwareSignatureContent value) throws SQLException
	{
		// Parameters are bound as signature_id, signature, signature_content_id, which matches
		// both the INSERT column list and the UPDATE SET ... WHERE order. The key therefore has to
		// go last. i ends at 4 after three increments, so 3, the number bound, is returned.
		int i=1;
		stmt.setInt(i++, value.getSignatureId());
		SqlStatementHelper.setClob(stmt, i++, value.getSignature());
		stmt.setInt(i++, signatureContentId);
		return i-1;
	}

	/**
	 * Executes an <i>INSERT INTO</i> statement for the given entity.
	 */
	public static void insertEntity(Connection conn, final SoftwareSignatureContent value) throws SQLException
	{
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "INSERT INTO SIGNATURE_CONTENT (signature_id, signature, signature_content_id) VALUES (?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// The key is read from the value itself, so insert must set it before calling
				// this.
				bindEntity(stmt, value.getSignatureContentId(), value);
			}
		};
		template.update();
	}

	/**
	 * Inserts the contained entity.
	 */
	public int insert(Connection conn, final SoftwareSignatureContent value) throws SQLException
	{
		// Generate a primary key for the entity.
        int signatureContentId = (value.getSignatureContentId() >= 0) ? value.getSignatureContentId()
            : DatabaseHelper.getNextId(conn, "sq_software_signature_id");
		// A non-negative id, zero included, is kept as given; a negative one such as -1 is
		// replaced by the next value of the sequence. The key is written back onto value, so the
		// caller's object holds the stored key after the insert.
		value.setSignatureContentId(signatureContentId);

		insertEntity(conn, value);
		return signatureContentId;
	}

	/**
	 * Executes an <i>UPDATE</i> statement for the given entity using its primary key.
	 */
	public static void updateEntity(Connection conn, final SoftwareSignatureContent value) throws SQLException
	{
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "UPDATE SIGNATURE_CONTENT SET signature_id = ?, signature = ? WHERE signature_content_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				// bindEntity fills the two SET columns first and then the WHERE key, as this
				// statement expects.
				bindEntity(stmt, value.getSignatureContentId(), value);
			}
		};
		template.update();
	}

	/**
	 * Updates the contained entity.
	 */
	public void update(Connection conn, final SoftwareSignatureContent value) throws SQLException
	{
		updateEntity(conn, value);
	}


	/**
	 * Executes a <i>DELETE</i> statement for the given entity using its primary key.
	 */
	public static void deleteEntity(Connection conn, final int signatureContentId) throws SQLException
	{
		SqlUpdateStatementTemplate template = new SqlUpdateStatementTemplate(conn)
		{
			protected String getSql()
			{
				return "DELETE FROM SIGNATURE_CONTENT WHERE signature_content_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException
			{
				stmt.setInt(1, signatureContentId);
			}
		};
		template.update();
	}

	/**
	 * Deletes the contained entity.
	 */
	public void delete(Connection conn, final int signatureContentId) throws SQLException
	{
		deleteEntity(conn, signatureContentId);
	}

}
