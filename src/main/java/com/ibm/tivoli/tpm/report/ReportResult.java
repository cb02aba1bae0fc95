/*
 * Holds one stored result of a report (owning report id, timestamp, type, name, description and a
 * byte payload) and maps its creation, updates, lookups and deletes onto one shared static DAO.
 * createReportResult builds the object with id -1, inserts it, then stores the key the DAO
 * returns, so the object carries a real id only after that call finishes. Every DAO SQLException
 * is rethrown as the unchecked DataCenterSystemException, so callers handle no checked exceptions.
 * The distinct result dates of a report are read here directly with SQL built from the static
 * table and column names, not through the DAO.
 */
package com.ibm.tivoli.tpm.report;

import com.ibm.tivoli.tpm.report.oracle.ReportResultDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class ReportResult extends DomainObject {
   public static final String IBM_COPYRIGHT =
   "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -" + 
   "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";   
   
   /**
    * One DAO instance, created when the class loads, serves every static and instance method of
    * this class.
    */
   private static com.ibm.tivoli.tpm.report.dao.ReportResultDAO reportDAO = new ReportResultDAO();

   /**
    * Used only by findDatesByReportId to build its query text; they must match the table the DAO
    * reads and writes.
    */
   private static String DATE_COLUMN_NAME = "RESULT_DATE";
   private static String ID_COLUMN_NAME = "REPORT_ID";
   private static String TABLE_NAME = "REPORT_RESULT";


   private int id;
   private int reportId;
   private Date date;
   /**
    * Raw result payload; the getter returns and the setter keeps this same array reference, not a
    * copy.
    */
   private byte[] value;
   private String type;
   private String name;
   private String description;

   public ReportResult() { }

   /**
    * createReportResult passes -1 as id here, before the insert supplies the real key.
    */
   public ReportResult (int id, int reportId, Date timestamp, String type, byte[] value, String name, String description)
   {
      setId (id);
      setReportId(reportId);
      setValue(value);
      setDate(timestamp);
      setType(type);
      setName(name);
      setDescription(description);
   }

   public static ReportResult createReportResult (Connection connection, int reportId, Date timestamp, String type, byte[] value, String name, String description)
   {

      ReportResult theResult = new ReportResult (-1, reportId, timestamp, type, value, name, description);
      try {
         // The id is replaced only when the insert returns; if it throws, the exception propagates
         // and no object is returned.
         theResult.setId (reportDAO.insert (connection, theResult));
         return theResult;
      }
      catch (SQLException e) {
         throw new DataCenterSystemException (e);
      }
   }

   public int getId()
   {
      return id;
   }

   public void setId(int id)
   {
      this.id = id;
   }

   public int getReportId()
   {
      return reportId;
   }

   public void setReportId(int reportId)
   {
      this.reportId = reportId;
   }

   public byte[] getValue()
   {
      return value;
   }

   public void setValue(byte[] value)
   {
      this.value = value;
   }

   public Date getDate()
   {
      return date;
   }

   public void setDate(Date date)
   {
      this.date = date;
   }

   public String getType()
   {
      return type;
   }

   public void setType(String type)
   {
      this.type = type;
   }

   public String getDescription()
   {
      return description;
   }

   public void setDescription(String description)
   {
      this.description = description;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }


   /**
    * Writes the object's current field values through the DAO, keyed by whatever id it now holds.
    */
   protected void doUpdate(Connection context)
   {
      try {
         reportDAO.update (context, this);
      }
      catch (SQLException e) {
          throw new DataCenterSystemException(e);
      }
   }

   public static void delete (Connection conn, int resultId)
   {
      try {
         reportDAO.delete (conn, resultId);
      }
      catch (SQLException e) {
          throw new DataCenterSystemException(e);
      }

   }

   /**
    * Delete the ReportResult
    * @param conn this database connection
    */
   public void delete (Connection conn)
   {
      // Relies on the id set by createReportResult or setId.
      delete(conn, getId());
   }

   public static void deleteByReportId (Connection conn, int reportId)
   {

      try {
         // Removes all results of one report; Report41.delete calls this before removing the
         // report's child objects and the report row.
         reportDAO.deleteByReportId (conn, reportId);
      }
      catch (SQLException e) {
          throw new DataCenterSystemException(e);
      }
   }
   /**
    * Delete a ReportResult by the appropriate date.
    * @param conn database connection
    * @param date date to delete
    */
   public static void deleteByDate (Connection conn, Date date)
   {
       try
       {
           reportDAO.deleteByReportDate(conn, date);
       }
       catch (SQLException e)
       {
           throw new DataCenterSystemException(e);
       }
   }


   public static ReportResult findById (Connection conn, int id)
   {
      ReportResult  result = null;

      try {
         result = reportDAO.findByPrimaryKey (conn, id);
      }
      catch (SQLException e) {
          throw new DataCenterSystemException(e);
      }
      return result;
   }

   public static Collection findByReportId (Connection conn, int id)
   {
      Collection result  = null;

      try {
         result = reportDAO.findByReportId (conn, id);
      }
      catch (SQLException e) {
          throw new DataCenterSystemException(e);
      }
      return result;
   }

   /**
    * Find the distinct result dates of a report.
    * @param conn database connection
    * @param reportId report id
    * @return the distinct dates
    */
   public static Collection findDatesByReportId (Connection conn, int reportId)
   {
      // Starts empty rather than null, so a report with no results yields an empty collection.
      Collection result = new ArrayList();
      try
      {
          Collection timestamps = new ArrayList();
          Statement statement = conn.createStatement();
          // reportId is an int, so it is appended as digits; for reportId 7 the query is SELECT
          // DISTINCT RESULT_DATE FROM REPORT_RESULT WHERE REPORT_ID=7.
          ResultSet rs = statement.executeQuery("SELECT DISTINCT " + DATE_COLUMN_NAME +" FROM " +TABLE_NAME + " WHERE " + ID_COLUMN_NAME + "=" + reportId);
          while(rs.next())
          {
             // getTimestamp keeps the time of day, so DISTINCT separates results stored at
             // different times on the same day, and each appears as its own entry.
             Date timestamp = rs.getTimestamp(1);
             result.add(timestamp);
          }
          // Closing the statement also closes the result set it produced.
          rs.getStatement().close(); 
          
      }
      catch(SQLException e)
      {
          throw new DataCenterSystemException(e);
      }
      return result;
      
    }
   /** Find report results by date.
    * @param conn database connection
    * @param date to search
    * @return the reports
    */
   public static Collection findByDate (Connection conn, Date date)
   {
       Collection result = null;
       try
       {
           // The collection comes straight from the DAO; the date is passed through unchanged.
           result = reportDAO.findByReportDate(conn, date);
       }
       catch(SQLException e)
       {
           throw new DataCenterSystemException(e);
       }

       return result;
   }

    /**
     * Find a ReportResult by report id and date.
     * @param conn database connection
     * @param id report id
     * @param date report date
     * @return ReportResult
     */
    public static ReportResult findByReportIdAndDate (Connection conn, int id, Date date)
   {

      ReportResult result  = null;

      try {
         // Matches on both the report id and the date, returning one result rather than a
         // collection.
         result= reportDAO.findByReportIdAndDate (conn, id, date);
      }
      catch (SQLException e) {
          throw new DataCenterSystemException(e);
      }

      return result;
   }

   public static Collection findAll (Connection conn)
   {
      Collection results = null;

      try {
         results = reportDAO.findAll (conn);
      }
      catch (SQLException e) {
          throw new DataCenterSystemException(e);
      }

      return results;
   }

}
