/*
 * Reads and writes rows of the tdm_topology_aud table, each row a snapshot of a topology's id,
 * name and XML content tagged with audit id, time, user, business context and operation type.
 * Every finder runs a select template whose SQL comes from FIELDS and whose rows become
 * TDMTopologyAudit objects in newTDMTopologyAudit, so the column list and the reader's column
 * indexes have to stay in step. Writes go through an update template, with bindTDMTopology filling
 * the insert parameters. Each public finder delegates to a private overload with forUpdate set to
 * false, and every finder sorts by audit_time, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TDMTopologyAudit;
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

public class TDMTopologyAuditDAO  
{
	/**
	 * Select list shared by every finder; its eight columns are read by position in
	 * newTDMTopologyAudit, so reordering or adding one here means changing the indexes there too.
	 * The tdmtopology prefix is the alias each finder gives tdm_topology_aud.
	 */
	protected static final String FIELDS =
		" tdmtopology.audit_id " +
		",tdmtopology.audit_time " +
		",tdmtopology.audit_username " +
		",tdmtopology.audit_business_context " +
		",tdmtopology.audit_operation_type_id " +
		",tdmtopology.tdm_topology_id " +
		",tdmtopology.name " +
		",tdmtopology.xml_content";

	/**
	 * Maps the current row using positions 1 to 8 of FIELDS; column 6, tdm_topology_id, becomes
	 * the object's id, and the XML content is read as a CLOB through SqlStatementHelper.
	 */
	protected TDMTopologyAudit newTDMTopologyAudit(ResultSet rset)
		throws SQLException
	{
		TDMTopologyAudit newObject = new TDMTopologyAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setName(rset.getString(7));
		newObject.setXml(SqlStatementHelper.getClob(rset, 8));
		return newObject;
	}

	/**
	 * Binds the eight insert parameters in the column order of the INSERT in insert; auditId is
	 * passed separately so the id chosen there, not the one on the object, is what gets written.
	 */
	protected void bindTDMTopology(PreparedStatement stmt, int auditId, TDMTopologyAudit value)
		throws SQLException
	{
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setString(7, value.getName());
		SqlStatementHelper.setClob(stmt, 8, value.getXml());
	}


	public int insert(Connection conn, final TDMTopologyAudit value)
		throws SQLException
	{
		// A non-negative audit id on the value is kept as given, including zero; a negative one is
		// replaced by the next value of sq_audit_id. For example getAuditId() of -1 makes the row
		// take the sequence value, while 7 is inserted as 7.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return
					" INSERT INTO tdm_topology_aud (" +
					"    audit_id," +
					"    audit_time," +
					"    audit_username," +
					"    audit_business_context," +
					"    audit_operation_type_id," +
					"    tdm_topology_id," +
					"    name," +
					"    xml_content" +
					" ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)"
					;
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				bindTDMTopology(stmt, auditId, value);
			}
		}.update();

		// Returns the id actually written, which differs from value.getAuditId() whenever the
		// sequence supplied it, because the value object itself is not given the new id.
		return auditId;
	}

	public void delete(Connection conn, final int auditId)
		throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM tdm_topology_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Removes every audit row at or before endTime; the bound is inclusive, so a row stamped
	 * exactly at endTime is deleted too.
	 */
	public void obsolete(Connection conn, final Date endTime)
		throws SQLException
	{
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM tdm_topology_aud WHERE audit_time <= ?";
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * Loads all audit rows with no where clause (the where argument is null), newest first;
	 * forUpdate is handed straight to the template's select.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
					FIELDS,
					"tdm_topology_aud tdmtopology",
					null,
					"tdmtopology.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException
	{
		return findAll(conn, false);

	}

	/**
	 * Looks up a single audit row by audit id through the template's selectOne, reusing the shared
	 * column list and sort.
	 */
	private TDMTopologyAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException
	{
		return (TDMTopologyAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
					FIELDS,
					"tdm_topology_aud tdmtopology",
					"tdmtopology.audit_id = ?",
					"tdmtopology.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopologyAudit(rset);
			}
		}.selectOne(forUpdate);
	}

	public TDMTopologyAudit findByAuditId(Connection conn, final int auditId) throws SQLException
	{
		return findByAuditId(conn, false, auditId);

	}

	/**
	 * Returns rows whose audit_time lies in the closed range from startTime to endTime; both ends
	 * are inclusive, so with equal bounds only rows stamped at exactly that instant match.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
					FIELDS,
					"tdm_topology_aud tdmtopology",
					"tdmtopology.audit_time >= ? AND tdmtopology.audit_time <= ?",
					"tdmtopology.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				// Parameter 1 is the lower bound and 2 the upper, matching the order of the two
				// placeholders in the where clause.
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException
	{
		return findByTime(conn, false, startTime, endTime);

	}

	/**
	 * Rows stamped at or after startTime, newest first.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
					FIELDS,
					"tdm_topology_aud tdmtopology",
					"tdmtopology.audit_time >= ?",
					"tdmtopology.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException
	{
		return findByStartTime(conn, false, startTime);

	}

	/**
	 * Rows stamped at or before endTime, newest first; this is the same condition obsolete deletes
	 * by, so for the same date it returns exactly the rows obsolete would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
					FIELDS,
					"tdm_topology_aud tdmtopology",
					"tdmtopology.audit_time <= ?",
					"tdmtopology.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException
	{
		return findByEndTime(conn, false, endTime);

	}

	/**
	 * Rows written by the given user, matched by exact string equality on audit_username.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
					FIELDS,
					"tdm_topology_aud tdmtopology",
					"tdmtopology.audit_username = ?",
					"tdmtopology.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, final String username) throws SQLException
	{
		return findByUserName(conn, false, username);

	}

	/**
	 * Combines the user filter with the inclusive time range; the three parameters are bound as
	 * username, start, end to match the placeholder order.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement (
					FIELDS,
					"tdm_topology_aud tdmtopology",
					"tdmtopology.audit_username = ? AND tdmtopology.audit_time >= ? AND tdmtopology.audit_time <= ?",
					"tdmtopology.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException
			{
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException
			{
				return newTDMTopologyAudit(rset);
			}
		}.select(forUpdate);
	}

	public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException
	{
		return findByUserNameAndTime(conn, false, username, startTime, endTime);

	}

}
