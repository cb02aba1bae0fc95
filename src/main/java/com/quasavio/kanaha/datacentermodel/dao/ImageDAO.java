/*
 * Declares the persistence operations for Image records through JDBC. Every method takes a
 * Connection from the caller and may throw SQLException; the interface itself holds no connection.
 * Besides insert, update, delete and single-column finders, it declares a group of search methods.
 * Each search takes four text filters and some combination of boot server, OS, stack and
 * date-range filters. Results come back as a single Image, a raw Collection, or a
 * TruncatedCollection when the caller sets a row cap.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.Image;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Implementations supply the SQL; callers see only these signatures. Collections are raw, so
 * callers must cast each element themselves.
 */
public interface ImageDAO {
 
    /**
     * Returns an int, whereas update and delete return nothing; the meaning of that number is left
     * to the implementing class.
     */
    public int insert(Connection conn, Image value) throws SQLException;

    public void update(Connection conn, Image value) throws SQLException;

    public void delete(Connection conn, int imageId) throws SQLException;

    /**
     * Takes the same parameter list as findByPrimaryKey below, so both look up a single Image by
     * its int id.
     */
    public Image findByImageId(Connection conn, int imageId) throws SQLException;

    public Collection findAll(Connection conn) throws SQLException;

    /**
     * Overload of findAll with a row cap, returning a TruncatedCollection instead of a plain
     * Collection.
     */
    public TruncatedCollection findAll(Connection conn, int maxRows) throws SQLException;

    public Image findByName(Connection conn, String name) throws SQLException;

    public Collection findByNameSearch(Connection conn, String value) throws SQLException;

    /**
     * Row-capped form of findByNameSearch; maxRows comes before the search value, which reverses
     * the order used by the uncapped form.
     */
    public TruncatedCollection findByNameSearch(Connection conn, int maxRows, String value) throws SQLException;

    public Collection findByCreateUser(Connection conn, String createUser) throws SQLException;

    public Collection findByType(Connection conn, int type) throws SQLException;

    public Collection findByPending(Connection conn, boolean pending) throws SQLException;

    /**
     * Takes the boot server as a primitive int, while the match-criteria finders take it as a
     * nullable Integer.
     */
    public Collection findByBootServerId(Connection conn, int bootServer) throws SQLException;

    public Collection findByBootServerAndType(Connection conn, int bootServer, int type) throws SQLException;

    /**
     * The source server is an Integer, so a null can be passed at the type level.
     */
    public Collection findBySourceServer(Connection conn, Integer sourceServer) throws SQLException;

    public Collection findByAssociatedModuleId(Connection conn, int associatedModuleId) throws SQLException;
    
    /**
     * Base of the match-criteria family: servername, name, owner and status, always in that order.
     * Each variant below adds one or more of bootServerId, osId, stackId and a startDate/endDate
     * pair. Every one of the sixteen combinations of those four filters has exactly one method.
     */
    public Collection findToMatchCriteria(Connection conn, String servername, String name, String owner, String status) throws SQLException ;
    
    public Collection findByBootServerAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer bootServerId) throws SQLException ;
    
    public Collection findByOsAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer osId) throws SQLException ;
    
    public Collection findByStackAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer stackId) throws SQLException ;
    
    /**
     * The date range is passed as two java.util.Date values, start before end.
     */
    public Collection findByDateRangeAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Date startDate, Date endDate) throws SQLException ;
    
    public Collection findByBootServerOsAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer bootServerId, Integer osId) throws SQLException ;
    
    public Collection findByBootServerOsDateRangeAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer bootServerId, Integer osId, Date startDate, Date endDate) throws SQLException ;
    
    public Collection findByBootServerStackAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer bootServerId, Integer stackId) throws SQLException ;
    
    public Collection findByBootServerStackDateRangeAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer bootServerId, Integer stackId, Date startDate, Date endDate) throws SQLException ;
    
    public Collection findByOsStackAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer osId, Integer stackId) throws SQLException ;
    
    public Collection findByOsStackDateRangeAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer osId, Integer stackId, Date startDate, Date endDate) throws SQLException ;
    
    public Collection findByBootServerOsStackAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer bootServerId, Integer osId, Integer stackId) throws SQLException ;
    
    /**
     * Takes all four extra filters, in the fixed order used by every variant: bootServerId, osId,
     * stackId, startDate, endDate.
     */
    public Collection findByBootServerOsStackDateRangeAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer bootServerId, Integer osId, Integer stackId, Date startDate, Date endDate) throws SQLException ;
    
    public Collection findByBootServerDateRangeAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer bootServerId, Date startDate, Date endDate) throws SQLException ;
    
    public Collection findByOsDateRangeAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer osId, Date startDate, Date endDate) throws SQLException ;
    
    public Collection findByStackDateRangeAndMatchCriteria(Connection conn, String servername, String name, String owner, String status, Integer stackId, Date startDate, Date endDate) throws SQLException ;

    // Base Value Object finder.
    public Image findByPrimaryKey(Connection conn, int imageId) throws SQLException;

    /**
     * Takes raw clause text in the order where, order by, from, which is not the order these
     * clauses have in a SELECT statement.
     */
    public Collection findUsingSQL(Connection conn, String sqlWhereClause, String sqlOrderByClause, String sqlFromClause) throws SQLException;

}
