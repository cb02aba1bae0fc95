/*
 * Keeps an audit trail of template parameters in the templ_param_aud table. insert writes one
 * snapshot row, delete and obsolete remove rows, and a family of finders reads rows back. Every
 * read uses the shared FIELDS select list with alias tp, and newTemplateParamAudit decodes each
 * row by column position, so the two must stay in step. Writes bind through bindTemplateParam,
 * whose order follows the INSERT column list. Each finder pairs a private method taking a
 * forUpdate flag with a public overload that passes false, and every finder sorts by audit_time
 * descending, newest first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TemplateParamAudit;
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
 * Data Access Object for table templ_param_aud.
 */
public class TemplateParamAuditDAO
{

    /**
     * Lists fifteen columns in a fixed order: five audit columns first, then the ten parameter
     * columns. newTemplateParamAudit reads them as positions 1 to 15, so any column added or moved
     * here must be matched there.
     */
    protected final static String FIELDS = " tp.audit_id "
	    + ",tp.audit_time " + ",tp.audit_username "
	    + ",tp.audit_business_context " + ",tp.audit_operation_type_id "
	    + ",tp.templ_param_id " + ",tp.template_id " + ",tp.param_name "
	    + ",tp.description " + ",tp.param_value " + ",tp.parameter_type "
	    + ",tp.multiplicity_type " + ",tp.hidden " + ",tp.changeable "
	    + ",tp.encrypted";

    /**
     * Maps positions 1 to 15 back to setters. hidden, changeable and encrypted go through
     * SqlStatementHelper.getBoolean rather than ResultSet.getBoolean, and audit_time is read as a
     * timestamp.
     */
    protected TemplateParamAudit newTemplateParamAudit(ResultSet rset)
	    throws SQLException
    {

	TemplateParamAudit newObject = new TemplateParamAudit();
	newObject.setAuditId(rset.getInt(1)); // audit_id
	newObject.setAuditTime(rset.getTimestamp(2)); // audit_time
	newObject.setAuditUsername(rset.getString(3)); // audit_username
	newObject.setAuditBusinessContext(rset.getString(4)); // audit_business_context
	newObject.setAuditOperationTypeId(rset.getInt(5)); // audit_operation_type_id
	newObject.setId(rset.getInt(6)); // templ_param_id
	newObject.setTemplateId(rset.getInt(7)); // template_id
	newObject.setName(rset.getString(8)); // param_name
	newObject.setDescription(rset.getString(9)); // description
	newObject.setValue(rset.getString(10)); // param_value
	newObject.setParameterType(rset.getInt(11)); // parameter_type
	newObject.setMultiplicityType(rset.getInt(12)); // multiplicity_type
	newObject.setHidden(SqlStatementHelper.getBoolean(rset, 13)); // hidden
	newObject.setChangeable(SqlStatementHelper.getBoolean(rset, 14)); // changeable
	newObject.setEncrypted(SqlStatementHelper.getBoolean(rset, 15)); // encrypted

	return newObject;
    }

    /**
     * Pre-incrementing index starts the binding at 1 and advances once per column, so the fifteen
     * values land at positions 1 to 15. That is the same order as the INSERT column list. The
     * audit id comes from the parameter, not from value.
     */
    protected void bindTemplateParam(PreparedStatement stmt, int auditId,
	    TemplateParamAudit value) throws SQLException
    {

	int index = 0;
	stmt.setInt(++index, auditId);
	SqlStatementHelper.setDate(stmt, ++index, value.getAuditTime());
	stmt.setString(++index, value.getAuditUsername());
	stmt.setString(++index, value.getAuditBusinessContext());
	stmt.setInt(++index, value.getAuditOperationTypeId());
	stmt.setInt(++index, value.getId());
	stmt.setInt(++index, value.getTemplateId());
	stmt.setString(++index, value.getName());
	stmt.setString(++index, value.getDescription());
	stmt.setString(++index, value.getValue());
	stmt.setInt(++index, value.getParameterType());
	stmt.setInt(++index, value.getMultiplicityType());
	SqlStatementHelper.setBoolean(stmt, ++index, value.isHidden());
	SqlStatementHelper.setBoolean(stmt, ++index, value.isChangeable());
	SqlStatementHelper.setBoolean(stmt, ++index, value.isEncrypted());
    }

    public int insert(Connection conn, final TemplateParamAudit value)
	    throws SQLException
    {
	// A non-negative audit id on value is used as given. A negative one, for example -1, draws the
	// next number from the sq_audit_id sequence. The chosen id is bound and returned but not
	// stored back into value, so a caller that needs it must use the return value.
	final int auditId =
		(value.getAuditId() >= 0 ? value.getAuditId()
			: DatabaseHelper.getNextId(conn, "sq_audit_id"));
	(new SqlUpdateStatementTemplate(conn) {
	    @Override
	    protected String getSql()
	    {
		// The three groups of five placeholders give fifteen ? marks, one for each listed column.
		return " INSERT INTO templ_param_aud ("
			+ "    audit_id," + "    audit_time,"
			+ "    audit_username,"
			+ "    audit_business_context,"
			+ "    audit_operation_type_id,"
			+ "    templ_param_id," + "    template_id,"
			+ "    param_name," + "    description,"
			+ "    param_value," + "    parameter_type,"
			+ "    multiplicity_type," + "    hidden,"
			+ "    changeable," + "    encrypted" + " ) VALUES ("
			+ " ?, ?, ?, ?, ?,"// 5
			+ " ?, ?, ?, ?, ?,"// 10
			+ " ?, ?, ?, ?, ?)";// 15
	    }

	    @Override
	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException
	    {
		bindTemplateParam(stmt, auditId, value);
	    }
	}).update();
	return auditId;
    }

    /**
     * Removes the audit row with the given id.
     */
    public void delete(Connection conn, final int auditId)
	    throws SQLException
    {
	(new SqlUpdateStatementTemplate(conn) {
	    @Override
	    protected String getSql()
	    {
		return " DELETE FROM templ_param_aud WHERE audit_id = ?";
	    }

	    @Override
	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException
	    {
		stmt.setInt(1, auditId);
	    }
	}).update();
    }

    /**
     * Purges every audit row whose audit_time is at or before endTime. The bound is inclusive, so
     * a row stamped exactly at endTime is deleted too.
     */
    public void obsolete(Connection conn, final Date endTime)
	    throws SQLException
    {
	(new SqlUpdateStatementTemplate(conn) {
	    @Override
	    protected String getSql()
	    {
		return " DELETE FROM templ_param_aud WHERE audit_time <= ?";
	    }

	    @Override
	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException
	    {
		SqlStatementHelper.setDate(stmt, 1, endTime);
	    }
	}).update();
    }

    private Collection findAll(Connection conn, boolean forUpdate)
	    throws SQLException
    {
	return (new SqlSelectStatementTemplate(conn) {
	    @Override
	    protected SqlStatement getSql()
	    {
		// A null where clause leaves the query unfiltered, so every audit row is returned, newest
		// first.
		return new SqlStatement(FIELDS, "templ_param_aud tp", null,
			"tp.audit_time DESC");
	    }

	    protected Object getValueObject(ResultSet rset)
		    throws SQLException
	    {
		return newTemplateParamAudit(rset);
	    }
	}).select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException
    {
	return findAll(conn, false);
    }

    /**
     * Returns the single object from selectOne for the given audit id, cast to TemplateParamAudit.
     */
    private TemplateParamAudit findByAuditId(Connection conn, boolean forUpdate,
	    final int auditId) throws SQLException
    {
	return (TemplateParamAudit) (new SqlSelectStatementTemplate(conn) {
	    @Override
	    protected SqlStatement getSql()
	    {
		return new SqlStatement(FIELDS, "templ_param_aud tp",
			"tp.audit_id = ?", "tp.audit_time DESC");
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException
	    {
		stmt.setInt(1, auditId);
	    }

	    protected Object getValueObject(ResultSet rset)
		    throws SQLException
	    {
		return newTemplateParamAudit(rset);
	    }
	}).selectOne(forUpdate);
    }

    public TemplateParamAudit findByAuditId(Connection conn, int auditId)
	    throws SQLException
    {
	return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive. For example, a start of 10:00 and an end of 11:00 include rows
     * stamped exactly 10:00 and exactly 11:00. If startTime is later than endTime, no row can
     * satisfy both conditions.
     */
    private Collection findByTime(Connection conn, boolean forUpdate,
	    final Date startTime, final Date endTime) throws SQLException
    {
	return (new SqlSelectStatementTemplate(conn) {
	    @Override
	    protected SqlStatement getSql()
	    {
		return new SqlStatement(FIELDS, "templ_param_aud tp",
			"tp.audit_time >= ? AND tp.audit_time <= ?",
			"tp.audit_time DESC");
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException
	    {
		SqlStatementHelper.setDate(stmt, 1, startTime);
		SqlStatementHelper.setDate(stmt, 2, endTime);
	    }

	    protected Object getValueObject(ResultSet rset)
		    throws SQLException
	    {
		return newTemplateParamAudit(rset);
	    }
	}).select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime, Date endTime)
	    throws SQLException
    {
	return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Applies only a lower bound: rows at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate,
	    final Date startTime) throws SQLException
    {
	return (new SqlSelectStatementTemplate(conn) {
	    @Override
	    protected SqlStatement getSql()
	    {
		return new SqlStatement(FIELDS, "templ_param_aud tp",
			"tp.audit_time >= ?", "tp.audit_time DESC");
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException
	    {
		SqlStatementHelper.setDate(stmt, 1, startTime);
	    }

	    protected Object getValueObject(ResultSet rset)
		    throws SQLException
	    {
		return newTemplateParamAudit(rset);
	    }
	}).select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime)
	    throws SQLException
    {
	return findByStartTime(conn, false, startTime);
    }

    /**
     * Applies only an upper bound, inclusive. It uses the same condition as obsolete, so it lists
     * exactly the rows that obsolete would remove for the same endTime.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate,
	    final Date endTime) throws SQLException
    {
	return (new SqlSelectStatementTemplate(conn) {
	    @Override
	    protected SqlStatement getSql()
	    {
		return new SqlStatement(FIELDS, "templ_param_aud tp",
			"tp.audit_time <= ?", "tp.audit_time DESC");
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException
	    {
		SqlStatementHelper.setDate(stmt, 1, endTime);
	    }

	    protected Object getValueObject(ResultSet rset)
		    throws SQLException
	    {
		return newTemplateParamAudit(rset);
	    }
	}).select(forUpdate);
    }

    public Collection findByEndTime(Connection conn, Date endTime)
	    throws SQLException
    {
	return findByEndTime(conn, false, endTime);
    }

    /**
     * Requires an exact match on audit_username and returns that user's entries newest first.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate,
	    final String username) throws SQLException
    {
	return (new SqlSelectStatementTemplate(conn) {
	    @Override
	    protected SqlStatement getSql()
	    {
		return new SqlStatement(FIELDS, "templ_param_aud tp",
			"tp.audit_username = ?", "tp.audit_time DESC");
	    }

	    protected void bindParams(PreparedStatement stmt)
		    throws SQLException
	    {
		stmt.setString(1, username);
	    }

	    protected Object getValueObject(ResultSet rset)
		    throws SQLException
	    {
		return newTemplateParamAudit(rset);
	    }
	}).select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username)
	    throws SQLException
    {
	return findByUserName(conn, false, username);
    }

    /**
     * Combines the user match with the inclusive time range. Parameters bind in where-clause
     * order: username at 1, startTime at 2, endTime at 3.
     */
    private Collection findByUserNameAndTime(Connection conn,
	    boolean forUpdate, final String username, final Date startTime,
	    final Date endTime) throws SQLException
    {
	return (new SqlSelectStatementTemplate(conn) {
	    @Override
	    protected SqlStatement getSql()
	    {
		return new SqlStatement(FIELDS, "templ_param_aud tp",
			"tp.audit_username = ? "
				+ "AND tp.audit_time >= ? "
				+ "AND tp.audit_time <= ?", "tp.audit_time DESC");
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
		return newTemplateParamAudit(rset);
	    }
	}).select(forUpdate);
    }

    /**
     * Public entry point that always passes forUpdate as false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username,
	    Date startTime, Date endTime) throws SQLException
    {
	return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
