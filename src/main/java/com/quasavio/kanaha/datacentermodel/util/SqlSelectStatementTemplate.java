package com.quasavio.kanaha.datacentermodel.util;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstancePermission;
import com.ibm.tivoli.tpm.metadata.AccessControlPolicy;
import com.ibm.tivoli.tpm.metadata.DcmObjectTypeValue;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * All SQL statements are to be formulated as SELECTS with join.
 *
 * A user is only allowed to view those objects for which she has
 * access control to.
 *
 * When access control applies, this is the approach taken:
 * <ul>
 * <li>If the number of domains against wich access has to be verified is larger than
 * the number of items that can be used in an IN list, the SELECT statement
 * is executed and every returned record is checked by the access control manager.</li>
 * <li>Otherwise the access domain condition is embedded in the query.</li>
 * </ul>
 *
 */
public abstract class SqlSelectStatementTemplate
{

    private static TIOLogger log = TIOLogger
            .getTIOLogger(SqlSelectStatementTemplate.class);

    private final static int SELECT_ALL = 0;

    private final static int SELECT_UNIQUE = 1;

    private final Connection conn;

    public SqlSelectStatementTemplate(Connection connection)
    {
        conn = connection;
    }

    /**
     * Execute the SELECT INTO statement and return a single object based
     * on the sql available with the method getSql. Usually return the
     * primary key as an Integer for a FirstClassEntity.
     * 
     * @param forUpdate
     *            if true, lock the record.
     * @return null if no record can be found
     * @throws SQLException
     *             if more than one record
     */
    public final Object selectOne(boolean forUpdate) throws SQLException
    {
        return select(SELECT_UNIQUE, forUpdate, -1);
    }

    /**
     * Execute the SELECT INTO statement and return multiple objects based
     * on the sql available with the method getSql. Usually return the
     * primary keys as a Collection of Integer for FirstClassEntity.
     * 
     * @param forUpdate
     *            if true, lock the records.
     * @return empty collection when no record can be found (null is never
     *         returned).
     * @throws SQLException
     */
    public final Collection select(boolean forUpdate) throws SQLException
    {
        return (Collection) select(SELECT_ALL, forUpdate, -1);
    }

    /**
     * Execute the SELECT INTO statement and return multiple objects based
     * on the sql available with the method getSql. Usually return the
     * primary keys as a Collection of Integer for FirstClassEntity.
     * At most <maxRows> objects are returned; the returned collection
     * also carries the total number of rows.
     * 
     * @param maxRows The maximum number of rows to return.
     * @return empty collection when no record can be found.
     * @throws SQLException
     */
    public final TruncatedCollection select(int maxRows) throws SQLException
    {

        // A negative limit is rejected here because -1 is the internal marker for "no limit" used
        // by the other two select methods.
        if ( maxRows < 0 )
        {
            throw new IllegalArgumentException(Integer.toString(maxRows));
        }

        Object result = select(SELECT_ALL, false, maxRows);

        // Make sure the returned value is a TruncatedCollection.
        if ( !(result instanceof TruncatedCollection) )
        {
            // doSelect returns a plain collection when fewer than maxRows rows came back or when
            // the total equals maxRows, so the total is simply its size.
            result = new TruncatedCollection((Collection) result, ((Collection) result).size());
        }
        return (TruncatedCollection) result;
    }

    /**
     * Execute one of the select methods defined above. Filter the records
     * based on the user's access.
     */
    private final Object select(int mode, boolean forUpdate, int maxRows)
            throws SQLException
    {

        SqlStatement sql = null;
        boolean filterAfterSelect = false;
        AccessControlPolicy effectiveAccessControl = getAccessControl();
        if ( effectiveAccessControl == AccessControlPolicy.ON )
        {
            // check read access when accessing any record.
            Collection accessDomainIds = AccessControlManager.getAccessDomainIds(this.conn,
                    InstancePermission.DCM_VIEW);

            // With access control ON and no readable domain, nothing can be returned, so the query
            // is skipped entirely; the return type still matches the caller: null, an empty
            // TruncatedCollection when a limit was given, or an empty list.
            if ( accessDomainIds.size() == 0 )
            {
                if ( mode == SELECT_UNIQUE )
                {
                    return null;
                }
                else
                {
                	if ( maxRows != -1) {
                		return new TruncatedCollection(Collections.EMPTY_LIST, 0);
                	} else {
                		return Collections.EMPTY_LIST;
                	}
                }
            }
            else if ( accessDomainIds.size() <= getMaximumNumberOfIdsInAccessControlQuery() )
            {
                // embed query
                filterAfterSelect = false;
                sql = getSqlWithDomainMembershipAccessControl(getSql(), accessDomainIds);
                log.debug("Select with embeded filtering against " + accessDomainIds.size()
                        + " access domains.");
            }
            else
            {
                // check permission of every record that is selected.
                filterAfterSelect = true;
                sql = getSql();
                log.debug("Select and filter against " + accessDomainIds.size() + " access domains.");
            }
        }
        else if ( effectiveAccessControl == AccessControlPolicy.MIXED )
        {
            // Check permissions on every object type when it does be protected,
            // otherwise
            // we can take that object as descendent of the top object regarding
            // its objecttype
            // That means we have to return a record when
            // - membership exists
            // - the object type is not protected
            Collection accessDomainIds = AccessControlManager.getAccessDomainIds(this.conn,
                    InstancePermission.DCM_VIEW);

            // Both the domain ids and the unprotected type ids end up in IN lists, so their sum is
            // compared against the limit.
            if ( (accessDomainIds.size() + getUnprotectedDcmObjectTypes().size()) <= getMaximumNumberOfIdsInAccessControlQuery() )
            {
                // embed query
                filterAfterSelect = false;
                sql = getSqlWithMixedAccessControl(getSql(), accessDomainIds);
                log.debug("Select with embeded filtering against " + accessDomainIds.size()
                        + " access domains or DcmObjectType check");
            }
            else
            {
                // check permission of every record that is selected.
                filterAfterSelect = true;
                sql = getSql();
                log.debug("Select and filter against " + accessDomainIds.size() + " access domains.");
            }
        }
        else
        {
            // no read access check required
            filterAfterSelect = false;
            sql = getSql();
            log.debug("Select without filtering");
        }

        // Select and filter results
        Object result = doSelect(sql, filterAfterSelect, mode, forUpdate, maxRows);

        return result;
    }

    /**
     * maximum number of access domains that can be used when evaluating membership.<br>
     * High number embeds the evaluation in the SQL query (which is more efficient)<br>
     * but low number is safer.<br>
     * For greater flexibility, this value can be overriden in the subclass.
     */
    protected int getMaximumNumberOfIdsInAccessControlQuery()
    {
        return 2000;
    }

    /**
     * Compute the number of rows that the passed SQL statement would return.
     * 
     * @param origSql -
     *            the sql statement in its original form.
     * @return the total number of rows.
     */
    private final int getCount(SqlStatement origSql) throws SQLException
    {
        StringBuffer sql = new StringBuffer("SELECT COUNT(*) FROM ( SELECT ");
        sql.append(origSql.getSelectList());
        sql.append(" FROM ");
        sql.append(origSql.getFromList());
        if ( (origSql.getWhereClause() != null) && (origSql.getWhereClause().length() > 0) )
        {
            sql.append(" WHERE ");
            sql.append(origSql.getWhereClause());
        }
        // The derived table needs a correlation name; "anything" is only a name.
        sql.append(") anything");
        log.debug(sql.toString());
        // Prepares the select statement
        PreparedStatement stmt = conn.prepareStatement(sql.toString(),
                ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

        this.bindParams(stmt);
        ResultSet rset = null;

        try
        {
            // execute the SQL.
            rset = stmt.executeQuery();

            // get the first record
            if ( !rset.next() )
            {
                return -1;
            }
            return rset.getInt(1); // column number is the first.
        }
        catch (SQLException exc)
        {
            throw SqlStatementHelper.getSQLException(conn, exc);
        }

        finally
        {
            log.debug("/");

            if ( rset != null )
            {
                rset.close();
            }
            stmt.close();
        }
    }

    /**
     * Execute the passed SQL and returned the expected kind of objects
     * (object, collectio of object).
     */
    private Object doSelect(SqlStatement sqlStatement, boolean filterAfterSelect, int mode,
            boolean forUpdate, int maxRows) throws SQLException
    {
        int resultSetType = ResultSet.TYPE_FORWARD_ONLY;

        // A scrollable result set lets the total number of rows be read directly.
        if ( !filterAfterSelect && maxRows >= 0 )
        {
            resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
        }

        String sql = sqlStatement.toString();
        if ( forUpdate )
        {
            sql = sql + " " + DatabaseHelper.getForupdateSuffix();
        }

        log.debug(sql);

        // Prepares the select statement
        PreparedStatement stmt = conn.prepareStatement(sql, resultSetType,
                ResultSet.CONCUR_READ_ONLY);

        this.bindParams(stmt);
        ResultSet rset = null;

        try
        {
            // execute the SQL.
            try
            {
                rset = stmt.executeQuery();
            }
            catch (SQLException exc)
            {
                // A scrollable result set may not be supported; retry forward only.
                if ( resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE )
                {
                    rset = null;
                    resultSetType = ResultSet.TYPE_FORWARD_ONLY;
                }
                else
                {
                    throw SqlStatementHelper.getSQLException(conn, exc);
                }
            }

            // rset is still null only after the scrollable attempt failed; the old statement is
            // closed before a forward-only one is prepared and bound again.
            if ( rset == null )
            {
                stmt.close();

                // Prepares the select statement
                stmt = conn.prepareStatement(sql, resultSetType, ResultSet.CONCUR_READ_ONLY);
                this.bindParams(stmt);
                rset = stmt.executeQuery();
            }

            if ( mode == SELECT_UNIQUE )
            {
                // get the first record
                if ( rset.next() )
                {
                    // All records has to pass the check
                    Object obj = null;
                    // When a post-select filter rejects the single row, null is returned as if
                    // nothing had been found, but a second row still raises the not-unique error.
                    if ( (!filterAfterSelect) || canRead(rset) )
                    {
                        obj = getValueObject(rset);
                    }
                    if ( rset.next() )
                    {
                        // this should never occur
                        throw new DataCenterSystemException(
                                ErrorCode.COPCOM084EdcmRecordNotUnique);
                    }
                    return obj;
                }
                else
                {
                    return null;
                }
            }
            else if ( mode == SELECT_ALL )
            {
                // read every record
                Collection set = new java.util.ArrayList();
                // The size test comes after rset.next(), so with a limit one row past the page is
                // fetched before the loop stops; filtered rows do not count toward the limit.
                while (rset.next() && ((maxRows < 0) || (set.size() < maxRows)))
                {
                    // Filter, then fill the collection
                    if ( (!filterAfterSelect) || canRead(rset) )
                    {
                        set.add(getValueObject(rset));
                    }
                }
                // Equality with maxRows only happens when a limit was given (maxRows is -1
                // otherwise and set size is never negative); e.g. maxRows 0 always lands here.
                if ( set.size() == maxRows )
                {
                    // add information about the total number of rows.
                    int totalRows;
                    if ( filterAfterSelect )
                    {
                        // With per-row filtering the number of readable rows is unknown without
                        // reading them all, so the total is reported as -1.
                        totalRows = -1;
                    }
                    else
                    {
                        if ( resultSetType == ResultSet.TYPE_FORWARD_ONLY )
                        {
                            // we must run another statement to compute the
                            // number of rows.
                            totalRows = getCount(sqlStatement);
                        }
                        else
                        {
                            // the resultset cursor is still available to count
                            // number of rows.
                            rset.last();
                            totalRows = rset.getRow();
                        }
                    }

                    // Exactly maxRows rows in total means nothing was cut off, so a plain
                    // collection is returned.
                    if ( maxRows == totalRows )
                    {
                    	// all rows fit in the page, no need to create the TruncatedCollection
                        return set;
                    }
                    TruncatedCollection truncset = new TruncatedCollection(set, totalRows);
                    return truncset;
                }
                return set;
            }
            else
            {
                throw new IllegalArgumentException(mode + "");
            }
        }
        catch (SQLException exc)
        {
            throw SqlStatementHelper.getSQLException(conn, exc);
        }

        finally
        {
            log.debug("/");

            if ( rset != null )
            {
                rset.close();
            }
            stmt.close();
        }
    }

    private SqlStatement getSqlWithMixedAccessControl(SqlStatement origSql, Collection accessDomainIds)
    {
        // This search condition implements the following logic:
        // access AND ((member of one of the accessdomains) OR (not protected
        // DcmObjectType))
        String accessControlSql = getSearchCondition(getDomainMembershipSql(accessDomainIds),
                getDcmObjectTypeSql(), "OR");

        // Result is (original WHERE) AND ((membership) OR (unprotected type)); either side drops
        // out when it is empty, and null means no WHERE clause at all.
        String where = getSearchCondition(origSql.getWhereClause(), accessControlSql, "AND");

        return new SqlStatement(origSql.getSelectList(), origSql.getFromList(), where, origSql
                .getOrderBy());
    }

    private SqlStatement getSqlWithDomainMembershipAccessControl(SqlStatement origSql,
            Collection accessDomainIds)
    {
        // This new search condition combines the existing search condition with
        // the access domain condition.
        String where = getSearchCondition(origSql.getWhereClause(), getDomainMembershipSql(accessDomainIds), "AND");

        return new SqlStatement(origSql.getSelectList(), origSql.getFromList(), where, origSql
                .getOrderBy());
    }

    /**
     * @param predicate1 Predicate 1, may be null or empty
     * @param predicate2 Predicate 2, may be null or empty
     * @param logicalOperator Either AND or OR.
     * @return Search condition comprising the two conditions in parentheses and the
     * logical operator, the only non-empty predicate, or null if both are empty.
     */
    private static String getSearchCondition(String predicate1, String predicate2,
            String logicalOperator)
    {
        // Each predicate is wrapped in parentheses so that an OR inside one cannot bind across the
        // added operator.
        if ( (predicate1 != null) && (predicate1.length() > 0) && (predicate2 != null)
                && (predicate2.length() > 0) )
        {
            StringBuffer b = new StringBuffer();
            b.append("(");
            b.append(predicate1);
            b.append(") ");
            b.append(logicalOperator);
            b.append(" (");
            b.append(predicate2);
            b.append(")");
            return b.toString();
        }
        else if ( (predicate1 != null) && (predicate1.length() > 0) )
        {
            return predicate1;
        }
        else if ( (predicate2 != null) && (predicate2.length() > 0) )
        {
            return predicate2;
        }
        else
        {
            return null;
        }
    }

    private String getDcmObjectTypeSql()
    {
        Collection unprotectedTypes = getUnprotectedDcmObjectTypes();
        // No unprotected types gives null, so the mixed condition falls back to membership alone.
        if ( unprotectedTypes.size() <= 0 )
        {
            return null;
        }
        StringBuffer where = new StringBuffer();
        where.append(getDcmObjectTypeAliasAndName().toUpperCase());
        where.append(" IN ( ");

        for (Iterator iter = unprotectedTypes.iterator(); iter.hasNext();)
        {
            DcmObjectTypeValue type = (DcmObjectTypeValue) iter.next();
            where.append(type.getId());
            if ( iter.hasNext() )
            {
                where.append(",");
            }
        }
        where.append(" ) ");
        return where.toString();
    }

    /**
     * Returns the DcmObjectTypes whose access control policy is MIXED or OFF.
     * @return the DcmObjectTypes as a collection of DcmObjectTypeValue
     */
    protected Collection getUnprotectedDcmObjectTypes()
    {

        List unprotectedTypes = new ArrayList();

        unprotectedTypes.addAll(Arrays.asList(this.getEntity().getPackage().getMetadata()
                .getDcmObjectTypes(AccessControlPolicy.MIXED)));
        unprotectedTypes.addAll(Arrays.asList(this.getEntity().getPackage().getMetadata()
                .getDcmObjectTypes(AccessControlPolicy.OFF)));

        return unprotectedTypes;
    }

    /**
     * Returns the sql snippet to be added to filter by domain memberships.
     * The AND keyword is not part of this snippet.
     */
    private String getDomainMembershipSql(Collection accessDomainIds)
    {

        // An empty id list gives null rather than an empty IN (), which would not be valid SQL.
        if ( accessDomainIds.size() <= 0 )
        {
            return null;
        }

        StringBuffer where = new StringBuffer();
        where.append(" EXISTS (SELECT * ");
        where.append("FROM ACCESS_DOMAIN_MEMBERSHIP WHERE ");
        where.append(getPkAliasAndName().toUpperCase());
        where
                .append(" = ACCESS_DOMAIN_MEMBERSHIP.DCM_OBJECT_ID AND ACCESS_DOMAIN_MEMBERSHIP.ACCESS_DOMAIN_ID IN (");
        // Ids are inlined as integers rather than bound, so the bound parameters of subclasses
        // keep their positions.
        for (Iterator iterator = accessDomainIds.iterator(); iterator.hasNext();)
        {
            Integer nextId = (Integer) iterator.next();
            where.append(nextId);
            if ( iterator.hasNext() )
            {
                where.append(",");
            }
        }
        where.append(") ) ");

        return where.toString();
    }

    private boolean canRead(ResultSet rset) throws SQLException
    {
        int id = getDcmObjectId(rset);
        // Rows whose concrete type is not ON pass without a membership lookup, which is how MIXED
        // and OFF types stay visible.
        return (getAccessControl(rset) != AccessControlPolicy.ON)
                || AccessControlManager.checkPermission(conn, InstancePermission.DCM_VIEW, id);
    }

    /**
     * This uses the DcmObjectTypeId of the current record to identify
     * if this record is to be read or not.
     * This why an objecttype must be concrete otherwise the object id can't be
     * read on a single object.
     */
    private AccessControlPolicy getAccessControl(ResultSet rs) throws SQLException
    {
        int dcmObjectTypeId = getDcmObjectTypeId(rs);
        Entity concreteType = this.getEntity().getPackage().getMetadata().getDcmObjectType(
                String.valueOf(dcmObjectTypeId)).getDcmObjectEntity();
        return concreteType.getAccessControlPolicy();
    }

    /**
     * Returns the internal tio object id of the given object.
     * @param rset
     * @throw UnsupportedOperationException if this method is not overriden.
     */
    protected int getDcmObjectId(ResultSet rset) throws SQLException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the internal tio object type id of the given object.
     * @param rset
     * @throw UnsupportedOperationException if this method is not overriden.
     */
    protected int getDcmObjectTypeId(ResultSet rset) throws SQLException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Used by children classes to return the information used to fill the
     * test clause.
     * 
     * @return qualified column name with table alias
     */
    protected String getPkAliasAndName()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Used by children classes to return the information used to fill the
     * test clause.
     * 
     * @return qualified column name with table alias
     */
    protected String getDcmObjectTypeAliasAndName()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Children classes can override this method to return the entity associated with
     * the current select statement.
     * This entity is used to determine if security is enabled or not.
     * Entity is used to support access control filter.
     * When null, no access control check will happen.
     * When not null access control filtering can be done.
     * 
     */
    protected Entity getEntity()
    {
        return null;
    }

    /**
     * Provides the access control to be applied to current invocation.
     * This takes into account the entity level setting and the current
     * existence of a thread under which such filter applies.
     */
    private AccessControlPolicy getAccessControl()
    {
        if ( getEntity() == null )
        {
            return AccessControlPolicy.OFF;
        }

        if ( AccessControlManager.isAccessControlEnabled(conn)
                && AccessControlManager.isThreadAccessControlOn()
                && !AccessControlManager.isCurrentUserSuperuser(conn) )
        {
            return getEntity().getAccessControlPolicy();
        }
        else
        {
            return AccessControlPolicy.OFF;
        }
    }

    /**
     * Return a description of the select statement.
     */
    protected abstract SqlStatement getSql();

    /**
     * Loads the value object from the current row of the result set passed
     * in parameter. By default the first column is returned as an Integer.
     */
    protected Object getValueObject(ResultSet rset) throws SQLException
    {
        return SqlStatementHelper.getInteger(rset, 1);
    }

    /**
     * Bind the parameters on the passed in sql-statement.
     * Overwrite this method when using parameters.
     */
    protected void bindParams(PreparedStatement stmt) throws SQLException
    {

    }

}
