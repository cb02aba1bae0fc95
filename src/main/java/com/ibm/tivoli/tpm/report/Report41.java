package com.ibm.tivoli.tpm.report;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.report.oracle.Report41DAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Locale;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Report41 is a stored report definition with name, render type, category, subcategory, owning
 * user and an optional query id. It can be exported to and imported from a "report41" XML element.
 */
public class Report41 extends DcmObject
{

   public static final String IBM_COPYRIGHT =
   "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -" +
   "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
   
/**
 * Report categories
 */
public static String INVENTORY_CATEGORY = "Inventory";
public static final String DISCOVERY_CATEGORY = "Discovery";
public static final String COMPLIANCE_CATEGORY = "Compliance";
public static final String DEPLOYMENT_CATEGORY = "Deployment";
public static final String AUDIT_CATEGORY = "Audit";
public static final String CUSTOM_CATEGORY = "Custom";

/**
 *  Attribute(s) used in Xml export of reports
 */
   public static final String XMLIMPORT_DTD_URI = "http://dtd.vendor.example/dtd/xmlimport.dtd";
   public static final String ROOT_ELEMENT_NAME = "datacenter";
   public static final String CHART_ENABLED="chart_enabled";

   /**
    * One DAO instance is shared by every Report41 and every thread, so it must not keep per-call
    * state.
    */
   private static com.ibm.tivoli.tpm.report.dao.Report41DAO reportDAO = new Report41DAO();

   public static final DcmObjectType TYPE = DcmObjectType.getType(com.ibm.tivoli.tpm.report.Report41.class);

   private String description;
   private String category;
   private String subcategory;
   private Integer queryId;
   private String userName;
   private String renderType;
   /**
    * -1 means no row limit. It is only applied when getQueryObject loads the query, and it is
    * never persisted.
    */
   private int limit = -1;

   public Report41()
   {
   }

/**
 *  this is the only private constructor
 */
   private Report41(int id, String name, DcmObjectType dcmObjectType, String renderType, String description,
                    String category, String subcategory, Integer query, String userName)
   {
      super( id, dcmObjectType, name );
      setRenderType( renderType );
      setDescription( description );
      setCategory( category );
      setSubcategory( subcategory );
      setUserName( userName );
      setQueryId( query );
   }

   public static Report41 createReport( Connection connection, String name,String renderType, String description, String category, String subcategory, Integer query, String userName )
   {
      // The id starts as -1 and is replaced by the key that insert returns. Callers only see the
      // object after it has a real id.
      Report41 theReport = new Report41( -1, name, TYPE, renderType, description, category, subcategory, query, userName);

      try {
         int reportId = reportDAO.insert( connection, theReport );
         theReport.setId( reportId );
         // The default access domain needs the new id, so it must be set after the insert and on
         // the same connection.
         AccessControlManager.setDefaultAccessDomain( connection, theReport.getId() );
         return theReport;
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }

   protected void doUpdate( Connection connection )
   {
      try {
         reportDAO.update( connection, this );
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }

   public static void delete( Connection connection, int id, String userName )
   {
      // The access check runs before the lookup, so an id the caller may not update fails even if
      // no report exists for it.
      assertCanUpdate( connection, id );
      try {
         Report41 report =  findById(connection, id);
         // A missing report makes the delete a silent no-op rather than an error.
         if (report != null) {
            // Results and child objects go before the report row, so nothing is left pointing at a
            // deleted report.
            ReportResult.deleteByReportId( connection, id );
            DcmObject.deleteChildObjectsAndAssociations( connection, id, TYPE );
            reportDAO.delete( connection, id );
         }
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }

   /**
    * Delete the Report41
    * @param connection this database connection
    * @param userName the user name
    */
   public void delete (Connection connection, String userName)
   {
      delete( connection, getId(), userName);
   }

   public static Report41 findByReportId( Connection connection, int id )
   {
      Report41 theReport = null;
      try {
         theReport = reportDAO.findByPrimaryKey( connection, id );
         return theReport;
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }

   public static Report41 findById( Connection connection, int id )
   {
      Report41 theReport = null;
      try {
         theReport = reportDAO.findById( connection, id );
         return theReport;
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }
   
   /**
    * The locale is not used; this returns the same row as findByReportId.
    */
   public static Report41 findByReportIdLocale( Connection connection, int id, Locale locale) 
   {
      Report41 theReport = null;
      try {
         theReport = reportDAO.findByPrimaryKey( connection, id );
         return theReport;
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }
   
   public static Collection findAll( Connection connection )
   {
      Collection reports = null;
      try {
         reports = reportDAO.findAll( connection );
         return reports;
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }

   public static Report41 findByReportName( Connection connection, String name )
   {
      Report41 reports = null;
      try {
         // A null name is searched as the empty string instead of being passed through as null.
         name = name == null ? "" : name;
         reports = reportDAO.findByName( connection, name );
         return reports;
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }

   public static Collection findByCategoryId( Connection connection, String cat )
   {
      Collection reports = null;
      try {
         reports = reportDAO.findByCategory( connection, cat );
         return reports;
         }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
         }
   }

   /**
    * Find a list of Report41 based on category and username
    * @param connection the database connection
    * @param cat the category
    * @param name the name/e-mail id of the user
    * @return the collection of Report41
    */
   public static Collection findByCategoryIdUserName( Connection connection, String cat, String name )
   {
      Collection reports = null;
      try
      {
          reports = reportDAO.findByCategoryAndUserName( connection, cat, name );
          return reports;
      }
      catch( SQLException e )
      {
          throw new DataCenterSystemException( e );
      }
   }

   public static Collection findByUserName( Connection connection, String userName )
   {
      Collection reports = null;
      try {
         // The user name is used as a prefix pattern: "bob" becomes "bob%", so "bobby" also
         // matches. A null name becomes "%", which matches every name.
         userName = userName == null ? "%" : new StringBuffer().append(userName).append("%").toString();
         reports = reportDAO.findByUserName( connection, userName );
         return reports;
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }

   public static Collection findByAnyField( Connection connection, String field )
   {
      Collection reports = null;
      try {
         // The text is wrapped as "%text%" and the same pattern is passed for all five searched
         // fields. A null field becomes "%", which matches everything.
         field = field == null ? "%" : new StringBuffer().append( "%" ).append( field ).append( "%" ).toString();
         reports = reportDAO.findByAnyField( connection, field, field, field, field, field );
      return reports;
      }
      catch( SQLException e ) {
         throw new DataCenterSystemException( e );
      }
   }

   public static Collection findResultsByReportId( Connection connection, int reportId )
   {
      return ReportResult.findByReportId( connection, reportId );
   }

   public String getDescription()
   {
      return description;
   }

   public void setDescription( String string )
   {
      description = string;
   }

   public Integer getQueryId()
   {
      return queryId;
   }

   public void setQueryId( Integer id )
   {
      queryId = id;
   }

   /**
    * Each call looks the query up again and copies this report's limit onto it. Returns null when
    * no query id is set.
    */
   public Query getQueryObject(Connection conn)
   {
       Query result = null;
       if (queryId != null)
       {
           result = Query.findById(conn, queryId);
           result.setLimit(limit);
       }
       return result;
   }


   public String getCategory()
   {
      return category;
   }

   public void setCategory( String category )
   {
      this.category = category;
   }

/**
 * Get the name of the user who created passed Report41.
 * @return the name of the user
 */
   public String getUserName()
   {
      // Null is reported as "". Export and equality therefore treat a missing user and an empty
      // user the same.
      return userName == null ? "" : userName;
   }

   public void setUserName( String string )
   {
      userName = string;
   }

   public String getSubcategory()
   {
      return subcategory;
   }

   public void setSubcategory( String subcategory )
   {
      this.subcategory = subcategory;
   }

/**
 * Import a Report41 given a valid XML DOM element.
 * @param conn The database connection
 * @param data  The data
 * @return int id of the new Report41
 */
public static int importElement (Connection conn, Element data)
{
   // Anything other than a "report41" element is ignored and returns -1, with no rows written.
   int id = -1;
   if (data.getName().equalsIgnoreCase("report41"))
   {
        Integer queryId = null;
        // A nested query element is created first, because the report row stores the new query's
        // id.
        if (null != getQuery(data))
        {
            Query query = Query.createQuery(conn,getQuery(data));
            queryId = query.getIntegerId();
        }
        Report41 theReport = createReport (conn,
                                               getName (data),
                                               getRenderType (data),
                                               getDescription (data),
                                               getCategory(data),
                                               getSubcategory(data),
                                               queryId,
                                               getUsername(data));
        id = theReport.getId();
    }
   return id;
}

/**
 * Export a Report41.
 * @param conn database connection
 * @return org.jdom.Document document
 */
    public Document exportReport (Connection conn)
    {
        // Builds a fresh document whose root is "datacenter" and whose DOCTYPE points at the
        // import DTD, then appends this report to it.
        Element rootElement = new Element(ROOT_ELEMENT_NAME);
        Document  reportDoc = new Document(rootElement);

        DocType docType = new DocType(ROOT_ELEMENT_NAME);
        docType.setSystemID(XMLIMPORT_DTD_URI);
        reportDoc.setDocType(docType);

        return exportReport(conn, reportDoc);
    }

/**
 * Export a Report41 on an existing document.
 * @param conn database connection
 * @param existingReportDoc existing document
 * @return org.jdom.Document document
 */
    public Document exportReport (Connection conn, Document existingReportDoc)
    {
        // Appends to whatever root the caller's document has, so several reports can be collected
        // in one document.
        existingReportDoc.getRootElement().addContent(getElement(conn));
        return existingReportDoc;
    }

 /**
  * Get xml element for specific Report41.
  * @param conn database connection
  * @return org.jdom.Element element
  */
    public Element getElement(Connection conn)
    {
        Element e = new Element("report41");
        e.setAttribute("name", format(getName()));
        e.setAttribute("renderType", format(getRenderType()));
        e.setAttribute("description", format(getDescription()));
        e.setAttribute("category", format(getCategory()));
        e.setAttribute("subcategory", format(getSubcategory()));
        // getQueryObject hits the database each time it is called, so a report with a query loads
        // it twice here.
        if (getQueryObject(conn) != null)
        {
            e.addContent(getQueryObject(conn).getElement());
        }
        e.setAttribute("user-name", format(getUserName()));
        return e;
    }

/**
 * returns empty string if name is null else name
 * @param name
 * @return formatted name
 */
    public String format(String name)
    {
        // Nulls become "", because a JDOM attribute value cannot be null.
        return name == null ? "" : name;
    }

/**
 * Get username of Report41 from XML element.
 * @param data witch container for Report41 attributes
 * @return username that created Report41
 */
    public static String getUsername(Element data)
    {
        return data.getAttributeValue("user-name");
    }

/**
 * Get query of Report41 from XML element.
 * @param data witch container for Report41 attributes
 * @return query of Report41
 */
    public static Element getQuery(Element data)
    {
        return data.getChild("query");
    }

   public static String getDescription(Element data)
   {
       return data.getAttributeValue("description");
   }

/**
 * Get category (inventory, discovery, deployment...) given an XML document/element representation.
 * @param data element to get category
 * @return category
 */
   public static  String getCategory(Element data)
   {
       return data.getAttributeValue("category");
   }

/**
 * Get sub-category given an XML document/element representation.
 * @param data element to get subcategory
 * @return subcategory
 */
   public static String getSubcategory(Element data)
   {
       return data.getAttributeValue("subcategory");
   }

   public String getRenderType()
   {
       return renderType;
   }

   public void setRenderType( String renderType )
   {
      this.renderType = renderType;
   }

   private static String getRenderType(Element data)
   {
       return data.getAttributeValue("renderType");
   }

   public static  String getName(Element data)
   {
       return data.getAttributeValue("name");
   }

/**
 * Get string representation of object.
 * @return String representation of object
 */
   public String toString()
   {
      return new StringBuffer().append(getId()).append(" ")
                  .append(getName()).append(" ")
                  .append(getCategory()).append(" ")
                  .append(getSubcategory()).append(" ")
                  .append(getQueryId()).append(" ")
                  .append(getUserName())
                  .toString();
   }

/**
 * Return true if provided object is the same as <code>this</code> object.
 * @param other other object to test
 * @return true if equals
 */
   public boolean equals(Connection conn, Object other) 
   {
      // Compares name, description, category, subcategory, user and query. Render type and id are
      // not compared. Different query ids still count as equal when both queries load and compare
      // equal.
      boolean temp = other instanceof Report41;

      if (temp) {
         Report41 o = (Report41)other;
         return equals(getName(), o.getName()) &&
                equals(getDescription(), o.getDescription()) &&
                equals(getCategory(), o.getCategory()) &&
                equals(getSubcategory(), o.getSubcategory()) &&
                equals(getUserName(), o.getUserName()) &&
                (equals(getQueryId(), o.getQueryId()) || (getQueryId() != null && o.getQueryId() != null
                      && equals(Query.findById(conn, getQueryId().intValue()), Query.findById(conn, o.getQueryId().intValue()))));
      }
      return temp;
   }

/**
 * Handle comparing objects with empty strings and nulls.
 * @param first first Object to compare
 * @param second second Object to compare
 * @return true if equivalent, otherwise false
 */
   private boolean equals(Object first, Object second) 
   {
      // Null and "" are treated as equal. Otherwise the two values are compared by their toString
      // text, so Integer 5 equals "5".
      return (first == null && (second == null || second.equals("")) ||
             (second == null && (first == null || first.equals("")) ||
             (first != null  && second != null  && first.toString().equals(second.toString()))));
   }

/**
 * Set the query limit
 * @param limit
 */
   public void setLimit(Object limit)
   {
      // The limit must be null or a String holding an integer. Any other type throws
      // ClassCastException, and non-numeric text throws NumberFormatException.
      this.limit = (limit == null ? -1 : new Integer((String)limit).intValue());
   }

}
