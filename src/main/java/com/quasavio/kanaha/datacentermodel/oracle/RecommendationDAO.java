/*
 * Maps rows of the recommendation table to Recommendation objects and writes them back, over a
 * JDBC Connection that the caller supplies. Every finder builds an anonymous
 * SqlSelectStatementTemplate: getSql gives the twelve columns in one fixed order, bindParams fills
 * the ? placeholders, and getValueObject hands the row to newRecommendation, which reads by those
 * same positions. Each public finder delegates to a private overload with forUpdate set to false.
 * Writes use SqlUpdateStatementTemplate with bindEntity or bindEntityAudit; when AuditScope
 * reports the table auditable, each insert, update or delete also adds a row to
 * recommendation_AUD. The class keeps no fields, so all state comes from the connection and the
 * arguments.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.Recommendation;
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
 * The interface shares this class's simple name, so it is named with its full package in the
 * implements clause; a plain import would clash with the class itself.
 */
public class RecommendationDAO  
implements com.quasavio.kanaha.datacentermodel.dao.RecommendationDAO
{
    
    /**
     * Builds one Recommendation from the current result-set row by column position, not by name.
     * It relies on every select list in this class putting the twelve columns in the same order; a
     * column moved in one getSql would silently fill the wrong setter here.
     */
    public static Recommendation newRecommendation(ResultSet rset) throws SQLException {
        Recommendation newObject = new Recommendation();
        newObject.setId(rset.getInt(1));
        // Only server_id is read through SqlStatementHelper.getInteger, which yields an Integer,
        // matching the Integer server id that bindEntity writes back with setInteger.
        newObject.setServerId( SqlStatementHelper.getInteger( rset, 2 ) );
        // ResultSet.getInt returns 0 for an SQL NULL, so a NULL in cluster_id, type, number of
        // servers, status or mode reaches the object as 0 rather than as a missing value.
        newObject.setClusterId(rset.getInt(3));
        newObject.setRecommendationTypeId(rset.getInt(4));
        newObject.setNumberOfServers(rset.getInt(5));
        newObject.setStatus(rset.getInt(6));
        newObject.setMode(rset.getInt(7));
        // The three timestamps come back through getTimestamp, so an SQL NULL here leaves the
        // matching time field null on the object.
        newObject.setCreationTime(rset.getTimestamp(8));
        newObject.setApprovalTime(rset.getTimestamp(9));
        newObject.setCompletionTime(rset.getTimestamp(10));
        newObject.setApprovedBy(rset.getString(11));
        newObject.setDescription(rset.getString(12));
        return newObject;
    }
    
    /**
     * Loads at most one recommendation by its id, passing forUpdate straight to selectOne.
     * deleteEntity runs the same query and treats a null result as no matching row.
     */
    public Recommendation findByPrimaryKey( Connection conn, boolean forUpdate, final int id )
    throws SQLException
    {        
        // selectOne returns Object, so the result is cast; getValueObject below only ever returns
        // a Recommendation, which keeps the cast from failing.
        return (Recommendation)( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The four arguments are the select list, the from list with its alias a1, the
                // where condition and the ordering. The ordering is null here because a
                // primary-key match yields at most one row.
                return new SqlStatement(
                        "a1.recommendation_id, "+
                        "a1.server_id, "+
                        "a1.cluster_id, "+
                        "a1.recommendation_type_id, "+
                        "a1.number_of_servers, "+
                        "a1.status_id, "+
                        "a1.opmode_id, "+
                        "a1.creation_time, "+
                        "a1.approval_time, "+
                        "a1.completion_time, "+
                        "a1.approved_by, "+
                        "a1.description",
                        
                        "recommendation a1",
                        "a1.recommendation_id = ?",
                        null );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Fills the single placeholder in the where clause, a1.recommendation_id = ?, with
                // the requested id.
                stmt.setInt( 1, id );
            }
            
            protected Object getValueObject( ResultSet rset )
            throws SQLException
            {
                // Each row becomes a Recommendation through the shared mapper, so this query and
                // newRecommendation must agree on column order.
                return newRecommendation( rset );
            }
        } ).selectOne( forUpdate );        
    }
    
    /**
     * Public lookup by id; it always passes forUpdate false, so this path never asks selectOne for
     * a locking read.
     */
    public Recommendation findByPrimaryKey( Connection conn, int id )
    throws SQLException
    {
        return findByPrimaryKey( conn, false, id );
    }
    
    
    /**
     * Returns every recommendation row. It declares no bindParams because its where text holds no
     * placeholder.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Unlike most finders here, this one passes null as the ordering argument, so
                // callers should not rely on any order of the returned rows.
                return new SqlStatement(
                        "a1.recommendation_id, "+
                        "a1.server_id, "+
                        "a1.cluster_id, "+
                        "a1.recommendation_type_id, "+
                        "a1.number_of_servers, "+
                        "a1.status_id, "+
                        "a1.opmode_id, "+
                        "a1.creation_time, "+
                        "a1.approval_time, "+
                        "a1.completion_time, "+
                        "a1.approved_by, "+
                        "a1.description",
                        
                        "recommendation a1",
                        "",
                        null );
            }
            
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findAll; forUpdate is fixed to false.
     */
    public Collection findAll(Connection conn)
    throws SQLException
    {
        return findAll(conn, false);
    }
    
    /**
     * Selects the rows whose status_id equals 1, newest id first.
     */
    private Collection findInProgress(Connection conn, boolean forUpdate)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The status value 1 is written into the SQL text rather than bound, so this query
                // has no placeholders and needs no bindParams.
                return new SqlStatement(
                        "a1.recommendation_id, "+
                        "a1.server_id, "+
                        "a1.cluster_id, "+
                        "a1.recommendation_type_id, "+
                        "a1.number_of_servers, "+
                        "a1.status_id, "+
                        "a1.opmode_id, "+
                        "a1.creation_time, "+
                        "a1.approval_time, "+
                        "a1.completion_time, "+
                        "a1.approved_by, "+
                        "a1.description",
                        
                        "recommendation a1",
                        "a1.status_id = 1",
                        "a1.recommendation_id DESC" );
            }
            
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findInProgress; it always runs without a locking read.
     */
    public Collection findInProgress(Connection conn)
    throws SQLException
    {
        return findInProgress(conn,false);
    }
    
    /**
     * Finds recommendations whose cluster belongs to the given application, joining through
     * cluster_of_servers.
     */
    private Collection findByApplication(Connection conn, boolean forUpdate, final int applicationId)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The join aliases cluster_of_servers as a1 and recommendation as a2, so the
                // select list reads from a2. A recommendation is returned once for each
                // cluster_of_servers row that shares its cluster_id and has the application id;
                // rows are ordered by creation_time, newest first, unlike the id ordering used
                // elsewhere.
                return new SqlStatement(
                        "a2.recommendation_id, "+
                        "a2.server_id, "+
                        "a2.cluster_id, "+
                        "a2.recommendation_type_id, "+
                        "a2.number_of_servers, "+
                        "a2.status_id, "+
                        "a2.opmode_id, "+
                        "a2.creation_time, "+
                        "a2.approval_time, "+
                        "a2.completion_time, "+
                        "a2.approved_by, "+
                        "a2.description",
                        
                        "cluster_of_servers a1, recommendation a2",
                        "a1.application_id = ? AND a1.cluster_id = a2.cluster_id",
                        "a2.creation_time DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // The application id fills the only placeholder, a1.application_id = ?.
                stmt.setInt( 1, applicationId );
            }
           
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByApplication, with forUpdate fixed to false.
     */
    public Collection findByApplication(Connection conn, int applicationId)
    throws SQLException
    {
        return findByApplication(conn,false,applicationId);
    }
    
    /**
     * Returns the recommendations of one cluster, read directly from the recommendation table
     * without a join.
     */
    private Collection findByCluster(Connection conn, boolean forUpdate, final int clusterId)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Filters on the recommendation's own cluster_id and orders by recommendation_id
                // descending, so the highest id comes first.
                return new SqlStatement(
                        "a1.recommendation_id, "+
                        "a1.server_id, "+
                        "a1.cluster_id, "+
                        "a1.recommendation_type_id, "+
                        "a1.number_of_servers, "+
                        "a1.status_id, "+
                        "a1.opmode_id, "+
                        "a1.creation_time, "+
                        "a1.approval_time, "+
                        "a1.completion_time, "+
                        "a1.approved_by, "+
                        "a1.description",
                        
                        "recommendation a1",
                        "a1.cluster_id = ?",
                        "a1.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Binds the cluster id to the single placeholder.
                stmt.setInt( 1, clusterId );
            }
           
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByCluster; it never requests a locking read.
     */
    public Collection findByCluster(Connection conn, int clusterId)
    throws SQLException
    {
        return findByCluster(conn,false,clusterId);
    }
    
    /**
     * Combines a status filter with a cluster filter on the recommendation table.
     */
    private Collection findByStatusAndCluster(Connection conn, boolean forUpdate, 
            final int statusId, final int clusterId)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The where clause lists the status placeholder before the cluster placeholder;
                // bindParams depends on that order.
                return new SqlStatement(
                        "a1.recommendation_id, "+
                        "a1.server_id, "+
                        "a1.cluster_id, "+
                        "a1.recommendation_type_id, "+
                        "a1.number_of_servers, "+
                        "a1.status_id, "+
                        "a1.opmode_id, "+
                        "a1.creation_time, "+
                        "a1.approval_time, "+
                        "a1.completion_time, "+
                        "a1.approved_by, "+
                        "a1.description",
                        
                        "recommendation a1",
                        "(a1.status_id = ? AND a1.cluster_id = ?)",
                        "a1.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Placeholder 1 is status_id and 2 is cluster_id; swapping these two calls would
                // still run but would match the wrong rows.
                stmt.setInt( 1, statusId );
                stmt.setInt( 2, clusterId );
            }
           
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByStatusAndCluster, forUpdate false.
     */
    public Collection findByStatusAndCluster(Connection conn, int statusId, int clusterId)
    throws SQLException
    {
        return findByStatusAndCluster(conn,false,statusId,clusterId);
    }
    
    /**
     * Finds recommendations linked to a server through recommendation_request and restricted to
     * status_id 0. The server id is an Integer here, while the period-based server finders take an
     * int.
     */
    private Collection findCurrentByServer(Connection conn, boolean forUpdate, 
            final Integer requestServerId)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The filter uses the request table's server_id (a1.server_id), not the server_id
                // column on the recommendation itself, so a recommendation is matched by the
                // server named in its request. It appears once per matching request row.
                return new SqlStatement(
                        "a2.recommendation_id, "+
                        "a2.server_id, "+
                        "a2.cluster_id, "+
                        "a2.recommendation_type_id, "+
                        "a2.number_of_servers, "+
                        "a2.status_id, "+
                        "a2.opmode_id, "+
                        "a2.creation_time, "+
                        "a2.approval_time, "+
                        "a2.completion_time, "+
                        "a2.approved_by, "+
                        "a2.description",
                        
                        "recommendation_request a1, recommendation a2",
                        "a1.server_id = ? AND a1.recommendation_id = a2.recommendation_id " +
                        	"AND a2.status_id = 0",
                        "a2.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Binds through SqlStatementHelper.setInteger because the parameter is an Integer
                // rather than an int.
                SqlStatementHelper.setInteger( stmt, 1, requestServerId );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findCurrentByServer; it always passes forUpdate false.
     */
    public Collection findCurrentByServer(Connection conn, Integer requestServerId)
    throws SQLException
    {
        return findCurrentByServer(conn,false,requestServerId);
    }
    
    /**
     * Finds every recommendation whose cluster belongs to the given pool, through
     * cluster_of_servers.
     */
    private Collection findByPool(Connection conn, boolean forUpdate, 
            final Integer poolId)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The join matches a1.cluster_id to a2.cluster_id and filters on a1.pool_id, so a
                // recommendation appears once per matching cluster_of_servers row.
                return new SqlStatement(
                        "a2.recommendation_id, "+
                        "a2.server_id, "+
                        "a2.cluster_id, "+
                        "a2.recommendation_type_id, "+
                        "a2.number_of_servers, "+
                        "a2.status_id, "+
                        "a2.opmode_id, "+
                        "a2.creation_time, "+
                        "a2.approval_time, "+
                        "a2.completion_time, "+
                        "a2.approved_by, "+
                        "a2.description",
                        
                        "cluster_of_servers a1, recommendation a2",
                        "a1.pool_id = ? AND a1.cluster_id = a2.cluster_id",
                        "a2.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // poolId is an Integer, so it is bound through setInteger rather than stmt.setInt.
                SqlStatementHelper.setInteger( stmt, 1, poolId );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByPool, forUpdate false.
     */
    public Collection findByPool(Connection conn, Integer poolId)
    throws SQLException
    {
        return findByPool(conn,false,poolId);
    }
    
    /**
     * The same pool join as findByPool, narrowed to rows with status_id 1.
     */
    private Collection findInProgressByPool(Connection conn, boolean forUpdate, 
            final Integer poolId)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The status value is literal SQL, so only the pool id is bound. Ordering is by
                // recommendation_id descending.
                return new SqlStatement(
                        "a2.recommendation_id, "+
                        "a2.server_id, "+
                        "a2.cluster_id, "+
                        "a2.recommendation_type_id, "+
                        "a2.number_of_servers, "+
                        "a2.status_id, "+
                        "a2.opmode_id, "+
                        "a2.creation_time, "+
                        "a2.approval_time, "+
                        "a2.completion_time, "+
                        "a2.approved_by, "+
                        "a2.description",
                        
                        "cluster_of_servers a1, recommendation a2",
                        "a1.pool_id = ? AND a1.cluster_id = a2.cluster_id " +
                            "AND a2.status_id = 1",
                        "a2.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                SqlStatementHelper.setInteger( stmt, 1, poolId );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findInProgressByPool; it never requests a locking read.
     */
    public Collection findInProgressByPool(Connection conn, Integer poolId)
    throws SQLException
    {
        return findInProgressByPool(conn,false,poolId);
    }
    
    /**
     * Selects recommendations with status_id 0 and opmode_id 2 whose creation_time lies in the
     * given period. The alias equals the table name, so columns are qualified as recommendation.
     */
    private Collection findByPendingAndPeriod(Connection conn, boolean forUpdate, 
    		final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // BETWEEN includes both ends under SQL rules: with a start of 10:00 and an end of
                // 11:00, a row created at exactly 11:00 is returned. If the start is later than
                // the end, no row matches.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation",
                        "recommendation.status_id = 0 AND "+
                        "recommendation.opmode_id = 2 AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // The period start and end fill placeholders 1 and 2 through
                // SqlStatementHelper.setDate.
                SqlStatementHelper.setDate(stmt,1,startTime);
                SqlStatementHelper.setDate(stmt,2,endTime);
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }

    /**
     * Public form of findByPendingAndPeriod, forUpdate false.
     */
    public Collection findByPendingAndPeriod(Connection conn, Date startTime, Date endTime)
    throws SQLException
    {
        return findByPendingAndPeriod(conn,false,startTime,endTime);
    }

    /**
     * Like the period query above, but with the status supplied by the caller and no opmode
     * filter.
     */
    private Collection findByStatusAndPeriod(Connection conn, boolean forUpdate,
            final int statusId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation",
                        "recommendation.status_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // The status placeholder comes first in the where clause, so the two dates move to
                // positions 2 and 3.
                stmt.setInt(1,statusId);
                SqlStatementHelper.setDate(stmt,2,startTime);
                SqlStatementHelper.setDate(stmt,3,endTime);
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByStatusAndPeriod; it always runs without a locking read.
     */
    public Collection findByStatusAndPeriod(Connection conn, int statusId, Date startTime, Date endTime)
    throws SQLException
    {
        return findByStatusAndPeriod(conn,false,statusId,startTime,endTime);
    }

    /**
     * Selects rows that either have status_id 5 or have opmode_id 3 together with status_id 0, and
     * were created within the period.
     */
    private Collection findByCancelledAndPeriod(Connection conn, boolean forUpdate, 
    		final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The outer parentheses matter: AND binds tighter than OR, so without them a
                // status 5 row created outside the period would also match. For example, a status
                // 5 row created the day before the start is excluded only because the OR is
                // grouped.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation",
                        "(recommendation.status_id = 5 OR "+
                        	"(recommendation.opmode_id = 3 AND "+
                        	"recommendation.status_id = 0)) AND "+
                        	"recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Only the two period bounds are bound here; the status and mode values are
                // literal SQL.
                SqlStatementHelper.setDate(stmt,1,startTime);
                SqlStatementHelper.setDate(stmt,2,endTime);
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }

    /**
     * Public form of findByCancelledAndPeriod, forUpdate false.
     */
    public Collection findByCancelledAndPeriod(Connection conn, Date startTime, Date endTime)
    throws SQLException
    {
        return findByCancelledAndPeriod(conn,false,startTime,endTime);
    }

    /**
     * Combines the status 0 and opmode 2 filter with an application filter through
     * cluster_of_servers and a creation period.
     */
    private Collection findByPendingByApplicationAndPeriod(Connection conn, boolean forUpdate, 
    		final int applicationId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The application placeholder comes before the two period placeholders in the
                // where text. A recommendation is returned once per cluster_of_servers row that
                // matches both its cluster and the application.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, cluster_of_servers clustr ",
                        "recommendation.cluster_id = clustr.cluster_id AND clustr.application_id = ? AND "+
                        "recommendation.status_id = 0 AND "+
                        "recommendation.opmode_id = 2 AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Binding order follows the placeholders in the where clause: application id, then
                // period start, then period end.
                stmt.setInt( 1, applicationId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByPendingByApplicationAndPeriod; it passes forUpdate false.
     */
    public Collection findByPendingByApplicationAndPeriod(Connection conn, int applicationId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByPendingByApplicationAndPeriod(conn,false,applicationId,startTime,endTime);
    }
    
    /**
     * Filters by a caller-given status, an application reached through cluster_of_servers, and a
     * creation period.
     */
    private Collection findByStatusApplicationAndPeriod(Connection conn, boolean forUpdate, 
    		final int statusId, final int applicationId,
    		final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Here status_id = ? is written before the application placeholder, so status
                // binds at 1 and application at 2, the reverse of the pending variant above.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, cluster_of_servers clustr ",
                        "recommendation.status_id = ? AND "+
                        "recommendation.cluster_id = clustr.cluster_id AND clustr.application_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Positions 1 to 4 are status, application, start and end; reordering the where
                // clause requires renumbering these calls.
                stmt.setInt( 1, statusId );
                stmt.setInt( 2, applicationId );
                SqlStatementHelper.setDate( stmt, 3, startTime );
                SqlStatementHelper.setDate( stmt, 4, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByStatusApplicationAndPeriod, forUpdate false.
     */
    public Collection findByStatusApplicationAndPeriod(Connection conn, int statusId, int applicationId, 
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByStatusApplicationAndPeriod(conn,false,statusId,applicationId,startTime,endTime);
    }
    
    /**
     * The status 5, or opmode 3 with status 0, filter applied within one application and a
     * creation period.
     */
    private Collection findByCanceledByApplicationAndPeriod(Connection conn, boolean forUpdate, 
    		final int applicationId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The grouped OR keeps both status alternatives inside the application and period
                // limits; only the application id and the two dates are bound.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, cluster_of_servers clustr ",
                        "recommendation.cluster_id = clustr.cluster_id AND clustr.application_id = ? AND "+
                        "(recommendation.status_id = 5 OR "+
                        	"(recommendation.opmode_id = 3 "+
                        	"AND recommendation.status_id = 0)) AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Application id at 1, then the period bounds at 2 and 3.
                stmt.setInt( 1, applicationId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByCanceledByApplicationAndPeriod; it never asks for a locking read.
     */
    public Collection findByCanceledByApplicationAndPeriod(Connection conn, int applicationId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByCanceledByApplicationAndPeriod(conn,false,applicationId,startTime,endTime);
    }
    
    /**
     * All recommendations of one application created within the period, with no status or mode
     * filter.
     */
    private Collection findAllByApplicationAndPeriod(Connection conn, boolean forUpdate, 
    		final int applicationId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The join through cluster_of_servers is the only restriction besides the period,
                // so duplicate cluster rows for the same cluster and application would repeat a
                // recommendation.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, cluster_of_servers clustr ",
                        "recommendation.cluster_id = clustr.cluster_id AND clustr.application_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, applicationId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }

    /**
     * Public form of findAllByApplicationAndPeriod, forUpdate false.
     */
    public Collection findAllByApplicationAndPeriod(Connection conn, int applicationId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findAllByApplicationAndPeriod(conn,false,applicationId,startTime,endTime);
    }

    /**
     * The status 0 and opmode 2 filter for one cluster and a creation period, read from the
     * recommendation table alone.
     */
    private Collection findByPendingByClusterAndPeriod(Connection conn, boolean forUpdate, 
    		final int clusterId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The cluster placeholder is the first ? in the text, ahead of the two period
                // bounds.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation",
                        "recommendation.status_id = 0 AND "+
                        "recommendation.opmode_id = 2 AND "+
                        "recommendation.cluster_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, clusterId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByPendingByClusterAndPeriod; forUpdate is fixed to false.
     */
    public Collection findByPendingByClusterAndPeriod(Connection conn, int clusterId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByPendingByClusterAndPeriod(conn,false,clusterId,startTime,endTime);
    }

    /**
     * Caller-chosen status within one cluster and a creation period.
     */
    private Collection findByStatusClusterAndPeriod(Connection conn, boolean forUpdate, 
    		final int statusId, final int clusterId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Four placeholders in order: status, cluster, start and end.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation",
                        "recommendation.status_id = ? AND "+
                        "recommendation.cluster_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, statusId );
                stmt.setInt( 2, clusterId );
                SqlStatementHelper.setDate( stmt, 3, startTime );
                SqlStatementHelper.setDate( stmt, 4, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByStatusClusterAndPeriod, forUpdate false.
     */
    public Collection findByStatusClusterAndPeriod(Connection conn, int statusId, int clusterId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByStatusClusterAndPeriod(conn,false,statusId,clusterId,startTime,endTime);
    }
    
    /**
     * The status 5, or opmode 3 with status 0, filter for one cluster and a period.
     */
    private Collection findByCanceledByClusterAndPeriod(Connection conn, boolean forUpdate, 
    		final int clusterId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The cluster and period conditions follow the grouped OR, so the first ? is the
                // cluster id and the dates are 2 and 3.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation",
                        "(recommendation.status_id = 5 OR "+
                        	"(recommendation.opmode_id = 3 AND "+
                        	"recommendation.status_id = 0)) AND "+
                        	"recommendation.cluster_id = ? AND "+
                        	"recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, clusterId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByCanceledByClusterAndPeriod; it always runs without a locking read.
     */
    public Collection findByCanceledByClusterAndPeriod(Connection conn, int clusterId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByCanceledByClusterAndPeriod(conn,false,clusterId,startTime,endTime);
    }

    /**
     * Every recommendation of one cluster created within the period.
     */
    private Collection findAllByClusterAndPeriod(Connection conn, boolean forUpdate, 
    		final int clusterId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Only the cluster id and period restrict this query, with the highest
                // recommendation_id first.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation",
                        "recommendation.cluster_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, clusterId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findAllByClusterAndPeriod, forUpdate false.
     */
    public Collection findAllByClusterAndPeriod(Connection conn, int clusterId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findAllByClusterAndPeriod(conn,false,clusterId,startTime,endTime);
    }

    /**
     * The status 0 and opmode 2 filter for recommendations linked to a server through
     * recommendation_request, within a creation period.
     */
    private Collection findByPendingByServerAndPeriod(Connection conn, boolean forUpdate, 
    		final int requestServerId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The join aliases recommendation_request as request, and the server filter is on
                // request.server_id; a recommendation is returned once per matching request row.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, recommendation_request request ",
                        "recommendation.recommendation_id = request.recommendation_id AND "+
                        "request.server_id = ? AND "+
                        "recommendation.status_id = 0 AND "+
                        "recommendation.opmode_id = 2 AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // The server id is an int here and bound with setInt, so unlike
                // findCurrentByServer it cannot be given as null.
                stmt.setInt( 1, requestServerId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByPendingByServerAndPeriod; it passes forUpdate false.
     */
    public Collection findByPendingByServerAndPeriod(Connection conn, int requestServerId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByPendingByServerAndPeriod(conn,false,requestServerId,startTime,endTime);
    }

    /**
     * Caller-chosen status for recommendations requested for one server within a period.
     */
    private Collection findByStatusServerAndPeriod(Connection conn, boolean forUpdate, 
    		final int statusId, final int requestServerId, 
    		final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // status_id = ? comes first, then the request's server_id, then the two period
                // bounds.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, recommendation_request request ",
                        "recommendation.status_id = ? AND "+
                        "recommendation.recommendation_id = request.recommendation_id AND "+
                        "request.server_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, statusId );
                stmt.setInt( 2, requestServerId );
                SqlStatementHelper.setDate( stmt, 3, startTime );
                SqlStatementHelper.setDate( stmt, 4, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByStatusServerAndPeriod, forUpdate false.
     */
    public Collection findByStatusServerAndPeriod(Connection conn, int statusId, int requestServerId,
    		Date startTime, Date endTime)
    throws SQLException
    {
        return findByStatusServerAndPeriod(conn,false,statusId,requestServerId,startTime,endTime);
    }
    
    /**
     * The status 5, or opmode 3 with status 0, filter applied to one server's requests and a
     * period.
     */
    private Collection findByCanceledByServerAndPeriod(Connection conn, boolean forUpdate, 
    		final int requestServerId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The grouped OR precedes the join and server conditions, so the server id is
                // still the first bound value.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, recommendation_request request ",
                        "(recommendation.status_id = 5 OR "+
                        	"(recommendation.opmode_id = 3 AND "+
                        	"recommendation.status_id = 0)) AND "+
                        "recommendation.recommendation_id = request.recommendation_id AND "+
                        "request.server_id = ? AND "+
                        	"recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, requestServerId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findByCanceledByServerAndPeriod; it never requests a locking read.
     */
    public Collection findByCanceledByServerAndPeriod(Connection conn, int requestServerId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByCanceledByServerAndPeriod(conn,false,requestServerId,startTime,endTime);
    }
    
    /**
     * Every recommendation requested for one server and created within the period.
     */
    private Collection findAllByServerAndPeriod(Connection conn, boolean forUpdate, 
    		final int requestServerId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Restricted only by the request join, the server id and the period, newest id
                // first.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, recommendation_request request ",
                        "recommendation.recommendation_id = request.recommendation_id AND "+
                        "request.server_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, requestServerId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }
    
    /**
     * Public form of findAllByServerAndPeriod, forUpdate false.
     */
    public Collection findAllByServerAndPeriod(Connection conn, int requestServerId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findAllByServerAndPeriod(conn,false,requestServerId,startTime,endTime);
    }

    /**
     * The status 0 and opmode 2 filter for recommendations whose cluster is in the given pool,
     * within a creation period.
     */
    private Collection findByPendingByPoolAndPeriod(Connection conn, boolean forUpdate, 
    		final int poolId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // The pool is reached through cluster_of_servers aliased clustr; the pool id is
                // the first placeholder and the period bounds follow.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, cluster_of_servers clustr ",
                        "recommendation.cluster_id = clustr.cluster_id AND "+
                        "clustr.pool_id = ? AND "+
                        "recommendation.status_id = 0 AND "+
                        "recommendation.opmode_id = 2 AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, poolId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }

    /**
     * Public form of findByPendingByPoolAndPeriod; forUpdate is fixed to false.
     */
    public Collection findByPendingByPoolAndPeriod(Connection conn, int poolId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByPendingByPoolAndPeriod(conn,false,poolId,startTime,endTime);
    }

    /**
     * Caller-chosen status within one pool and a creation period.
     */
    private Collection findByStatusPoolAndPeriod(Connection conn, boolean forUpdate, 
    		final int statusId, final int poolId, 
            final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Placeholders run status, pool, start, end, matching the four binds below.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, cluster_of_servers clustr ",
                        "recommendation.status_id = ? AND "+
                        "recommendation.cluster_id = clustr.cluster_id AND "+
                        "clustr.pool_id = ? AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, statusId );
                stmt.setInt( 2, poolId );
                SqlStatementHelper.setDate( stmt, 3, startTime );
                SqlStatementHelper.setDate( stmt, 4, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }

    /**
     * Public form of findByStatusPoolAndPeriod, forUpdate false.
     */
    public Collection findByStatusPoolAndPeriod(Connection conn, int statusId, int poolId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByStatusPoolAndPeriod(conn,false,statusId,poolId,startTime,endTime);
    }

    /**
     * The status 5, or opmode 3 with status 0, filter for recommendations in one pool and a
     * period.
     */
    private Collection findByCanceledByPoolAndPeriod(Connection conn, boolean forUpdate, 
    		final int poolId, final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Pool id binds first, then the two dates; the status and mode values are literal
                // SQL.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation, cluster_of_servers clustr ",
                        "recommendation.cluster_id = clustr.cluster_id AND "+
                        "clustr.pool_id = ? AND "+
                        "(recommendation.status_id = 5 OR "+
                        	"(recommendation.opmode_id = 3 AND "+
                        	"recommendation.status_id = 0)) AND "+
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, poolId );
                SqlStatementHelper.setDate( stmt, 2, startTime );
                SqlStatementHelper.setDate( stmt, 3, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }

    /**
     * Public form of findByCanceledByPoolAndPeriod; it always runs without a locking read.
     */
    public Collection findByCanceledByPoolAndPeriod(Connection conn, int poolId,
            Date startTime, Date endTime)
    throws SQLException
    {
        return findByCanceledByPoolAndPeriod(conn,false,poolId,startTime,endTime);
    }

    /**
     * Every recommendation created within the period, with no other filter.
     */
    private Collection findAllAndPeriod(Connection conn, boolean forUpdate, 
    		final Date startTime, final Date endTime)
    throws SQLException
    {
        return ( new SqlSelectStatementTemplate( conn ) {
            
            protected SqlStatement getSql()
            {
                // Two placeholders only, the period start and end, both inclusive under BETWEEN.
                return new SqlStatement(
                        "recommendation.recommendation_id, "+
                        "recommendation.server_id, "+
                        "recommendation.cluster_id, "+
                        "recommendation.recommendation_type_id, "+
                        "recommendation.number_of_servers, "+
                        "recommendation.status_id, "+
                        "recommendation.opmode_id, "+
                        "recommendation.creation_time, "+
                        "recommendation.approval_time, "+
                        "recommendation.completion_time, "+
                        "recommendation.approved_by, "+
                        "recommendation.description",
                        
                        "recommendation recommendation",
                        "recommendation.creation_time between ? AND ?",
                        "recommendation.recommendation_id DESC" );
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                SqlStatementHelper.setDate( stmt, 1, startTime );
                SqlStatementHelper.setDate( stmt, 2, endTime );
            }
                       
            protected Object getValueObject( ResultSet rset ) throws SQLException {
                return newRecommendation( rset );
            }
        } ).select( forUpdate );
    }

    /**
     * Public form of findAllAndPeriod, forUpdate false.
     */
    public Collection findAllAndPeriod(Connection conn, Date startTime, Date endTime)
    throws SQLException
    {
        return findAllAndPeriod(conn,false,startTime,endTime);
    }

    
    
    /**
     * Fills the twelve placeholders shared by the INSERT and the UPDATE: the eleven data columns
     * at 1 to 11 and the id at 12. Both SQL texts therefore put recommendation_id last, the INSERT
     * in its column list and the UPDATE in its WHERE clause.
     */
    protected static int bindEntity( PreparedStatement stmt, int id, Recommendation value )
    throws SQLException
    {
        // The server id is an Integer and goes through setInteger, the counterpart of getInteger
        // in newRecommendation.
        SqlStatementHelper.setInteger( stmt, 1, value.getServerId() );
        stmt.setInt( 2, value.getClusterId() );
        stmt.setInt( 3, value.getRecommendationTypeId() );
        stmt.setInt( 4, value.getNumberOfServers() );
        stmt.setInt( 5, value.getStatus() );
        stmt.setInt( 6, value.getMode() );
        SqlStatementHelper.setDate( stmt, 7, value.getCreationTime() );
        SqlStatementHelper.setDate( stmt, 8, value.getApprovalTime() );
        SqlStatementHelper.setDate( stmt, 9, value.getCompletionTime() );
        stmt.setString( 10, value.getApprovedBy() );
        stmt.setString( 11, value.getDescription() );
        // The id comes from the separate parameter, not from value; both shown callers pass
        // value.getId().
        stmt.setInt( 12, id );
        // Returns the index of the last bound placeholder, 11 data columns plus the id, which is
        // 12.
        return 11 + 1;
    }
    
    /**
     * Fills the seventeen placeholders of a recommendation_AUD insert: five audit fields first,
     * then the recommendation id and its eleven columns in the same order as bindEntity.
     */
    protected static void bindEntityAudit( PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, Recommendation value )
    throws SQLException
    {
        stmt.setInt( 1, auditOperationId );
        // The audit time is taken when the parameters are bound, not when the recommendation
        // itself was changed.
        SqlStatementHelper.setDate( stmt, 2, new Date() );
        // The user name comes from AuditManager at bind time, and the business context column
        // always receives the same fixed text.
        stmt.setString( 3, AuditManager.getAuditUserName() );
        stmt.setString( 4, "No business context");
        stmt.setInt( 5, auditOperationTypeId );
        // The audited values come from the object passed in, not from a fresh read, so an insert
        // or update audit records what was written.
        stmt.setInt( 6, value.getId());
        SqlStatementHelper.setInteger( stmt, 7, value.getServerId() );
        stmt.setInt( 8, value.getClusterId());
        stmt.setInt( 9, value.getRecommendationTypeId());
        stmt.setInt( 10, value.getNumberOfServers());
        stmt.setInt( 11, value.getStatus());
        stmt.setInt( 12, value.getMode());
        SqlStatementHelper.setDate( stmt, 13, value.getCreationTime() );
        SqlStatementHelper.setDate( stmt, 14, value.getApprovalTime() );
        SqlStatementHelper.setDate( stmt, 15, value.getCompletionTime() );
        stmt.setString( 16, value.getApprovedBy() );
        stmt.setString( 17, value.getDescription() );
    }
    
    
    /**
     * Inserts one row using the id already set on value, then adds an INSERT audit row when the
     * table is auditable. The base insert runs first, so if it throws, no audit row or audit id is
     * produced.
     */
    public static void insertEntity( Connection conn, final Recommendation value )
    throws SQLException
    {
        // The anonymous template supplies the SQL and the parameter binding; update() executes it
        // on the given connection.
        new SqlUpdateStatementTemplate( conn ) {
            
            protected String getSql()
            {
                // recommendation_id is listed last so that its placeholder, the twelfth, matches
                // where bindEntity binds the id.
                return "INSERT INTO recommendation (" + 
                "server_id, " + 
                "cluster_id, " + 
                "recommendation_type_id, " + 
                "number_of_servers, " + 
                "status_id, " + 
                "opmode_id, " + 
                "creation_time, " + 
                "approval_time, " + 
                "completion_time, " + 
                "approved_by, " + 
                "description, " + 
                "recommendation_id" + 
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Passes value.getId() as the id, so the caller must set the id on value first;
                // insert does this.
                RecommendationDAO.bindEntity( stmt, value.getId(), value );
            }
        }.update();
        
        // Auditing depends on AuditScope.isTableAuditable for this table; when it returns false,
        // no audit id is drawn and no audit row is written.
        if(AuditScope.isTableAuditable(conn, "recommendation", 1))
        {
            // A fresh audit id is obtained for each audited change, through
            // DatabaseHelper.getNextId with the name sq_audit_id.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate( conn ) {
                
                protected String getSql()
                {
                    // The seventeen columns follow the order that bindEntityAudit binds, so a
                    // column added here must also be added there at the same position.
                    return "INSERT INTO recommendation_AUD (" + 
                    "audit_id, " + 
                    "audit_time, " + 
                    "audit_username, " + 
                    "audit_business_context, " + 
                    "audit_operation_type_id, " + 
                    "recommendation_id, " + 
                    "server_id, " + 
                    "cluster_id, " + 
                    "recommendation_type_id, " + 
                    "number_of_servers, " + 
                    "status_id, " + 
                    "opmode_id, " + 
                    "creation_time, " + 
                    "approval_time, " + 
                    "completion_time, " + 
                    "approved_by, " + 
                    "description" + 
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                
                protected void bindParams( PreparedStatement stmt )
                throws SQLException
                {
                    // Tags the audit row with the INSERT operation type.
                    RecommendationDAO.bindEntityAudit( stmt, AuditOperationType.INSERT.getId(),auditOperationId,value );
                }
            }.update();
        }

        
    }
    
    /**
     * Chooses the id, stores it on value and inserts the row, returning the id used. Because value
     * is changed, after the call the caller's object carries the chosen id.
     */
    public int insert( Connection conn, Recommendation value )
    throws SQLException
    {
        // A negative id asks for a new one from sq_object_id; zero and above are kept. For
        // example, -1 yields a newly obtained id, while 0 is inserted as 0.
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId( conn ,"sq_object_id");
        // The id must be stored before insertEntity, since bindEntity reads it from value.
        value.setId(id);
        insertEntity( conn, value );
        return id;
    }
        
    /**
     * Overwrites the eleven data columns of the row with value's id, then adds an UPDATE audit row
     * when the table is auditable.
     */
    public static void updateEntity( Connection conn, final Recommendation value )
    throws SQLException
    {
        new SqlUpdateStatementTemplate( conn ) {
            
            protected String getSql()
            {
                // The WHERE id is the twelfth placeholder, which lets bindEntity serve both this
                // UPDATE and the INSERT unchanged.
                return "UPDATE recommendation SET " + 
                "server_id = ?, " + 
                "cluster_id = ?, " + 
                "recommendation_type_id = ?, " + 
                "number_of_servers = ?, " + 
                "status_id = ?, " + 
                "opmode_id = ?, " + 
                "creation_time = ?, " + 
                "approval_time = ?, " + 
                "completion_time = ?, " + 
                "approved_by = ?, " + 
                "description = ? " + 
                "WHERE recommendation_id = ?";
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                // Same binding as the insert; the id in value selects which row is updated.
                RecommendationDAO.bindEntity( stmt, value.getId(), value );
            }
        }.update(); 
        
        // The audit step follows the update, so the audit row records the values that were just
        // written.
        if(AuditScope.isTableAuditable(conn, "recommendation", 1))
        {
            // Each audited update gets its own audit id, drawn only when auditing is on.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate( conn ) {
                
                protected String getSql()
                {
                    return "INSERT INTO recommendation_AUD (" + 
                    "audit_id, " + 
                    "audit_time, " + 
                    "audit_username, " + 
                    "audit_business_context, " + 
                    "audit_operation_type_id, " + 
                    "recommendation_id, " + 
                    "server_id, " + 
                    "cluster_id, " + 
                    "recommendation_type_id, " + 
                    "number_of_servers, " + 
                    "status_id, " + 
                    "opmode_id, " + 
                    "creation_time, " + 
                    "approval_time, " + 
                    "completion_time, " + 
                    "approved_by, " + 
                    "description" + 
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                
                protected void bindParams( PreparedStatement stmt )
                throws SQLException
                {
                    // Marks the audit row with the UPDATE operation type.
                    RecommendationDAO.bindEntityAudit( stmt, AuditOperationType.UPDATE.getId(),auditOperationId,value );
                }
            }.update();
        }

    }
    
    /**
     * Public update; it delegates to updateEntity, which includes the audit step.
     */
    public void update( Connection conn, Recommendation value )
    throws SQLException
    {
        updateEntity( conn, value );
    }
    
    /**
     * Deletes one recommendation by id, writing a DELETE audit row first when the table is
     * auditable.
     */
    public static void deleteEntity( Connection conn, final int id )
    throws SQLException
    {        
        // The current row has to be read before the DELETE runs, because afterwards there is
        // nothing left to copy into the audit table.
        if(AuditScope.isTableAuditable(conn, "recommendation", 1))
        {
            // Re-reads the row with the same query as findByPrimaryKey, without a locking read, so
            // the audit captures the values stored at delete time.
            final Recommendation value = (Recommendation)(  new SqlSelectStatementTemplate( conn ) {
                
                protected SqlStatement getSql()
                {
                    return new SqlStatement(
                            "a1.recommendation_id, "+
                            "a1.server_id, "+
                            "a1.cluster_id, "+
                            "a1.recommendation_type_id, "+
                            "a1.number_of_servers, "+
                            "a1.status_id, "+
                            "a1.opmode_id, "+
                            "a1.creation_time, "+
                            "a1.approval_time, "+
                            "a1.completion_time, "+
                            "a1.approved_by, "+
                            "a1.description",
                            
                            "recommendation a1",
                            "a1.recommendation_id = ?",
                            null );
                }
                
                protected void bindParams( PreparedStatement stmt )
                throws SQLException
                {
                    stmt.setInt( 1, id );
                }
                
                protected Object getValueObject( ResultSet rset )
                throws SQLException
                {
                    return newRecommendation( rset );
                }
            } ).selectOne( false );
            // When no row has this id, no audit row is written, but the DELETE below still runs.
            if(value != null)
            {
                // The audit id is drawn only once a row to audit has been found.
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate( conn ) {
                    
                    protected String getSql()
                    {
                        return "INSERT INTO recommendation_AUD (" + 
                        "audit_id, " + 
                        "audit_time, " + 
                        "audit_username, " + 
                        "audit_business_context, " + 
                        "audit_operation_type_id, " + 
                        "recommendation_id, " + 
                        "server_id, " + 
                        "cluster_id, " + 
                        "recommendation_type_id, " + 
                        "number_of_servers, " + 
                        "status_id, " + 
                        "opmode_id, " + 
                        "creation_time, " + 
                        "approval_time, " + 
                        "completion_time, " + 
                        "approved_by, " + 
                        "description" + 
                    ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    
                    protected void bindParams( PreparedStatement stmt )
                    throws SQLException
                    {
                        // Uses the DELETE operation type and the values read just before.
                        RecommendationDAO.bindEntityAudit( stmt, AuditOperationType.DELETE.getId(),auditOperationId,value );
                    }
                }.update();
            }
        }
            
        // The DELETE runs whether or not auditing is on or a row was found; with an unknown id it
        // simply removes nothing.
        new SqlUpdateStatementTemplate( conn ) {
            
            protected String getSql()
            {
                return "DELETE FROM recommendation WHERE recommendation_id = ?";
            }
            
            protected void bindParams( PreparedStatement stmt )
            throws SQLException
            {
                stmt.setInt( 1, id );
            }
        }.update();        
    }
    
    /**
     * Public delete; it delegates to deleteEntity, which handles the audit step before removing
     * the row.
     */
    public void delete( Connection conn, int id )
    throws SQLException
    {
        deleteEntity( conn, id );
    }

}
