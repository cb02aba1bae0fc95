/*
 * Represents a report definition with a name, description, category, start and end URLs and owning
 * user name. These definitions are stored, updated, deleted and found through one static DAO.
 * Lookups that take a Locale pass each result through setReportInfo, which fills an empty name and
 * description from a resource bundle keyed by the start URL. The category
 * REPORT_CREATOR_CUSTOM_REPORT_CATEGORY_ID holds per-user reports, so
 * findByCategoryIdLocaleUserName filters it by the principal's name, and delete allows removal
 * only by the stored owner. Every SQLException is rethrown as the unchecked
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.resources.BundleBase;
import com.quasavio.kanaha.datacentermodel.oracle.ReportDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ValidationException;

import java.security.Principal;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class Report
extends DomainObject
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static com.quasavio.kanaha.datacentermodel.dao.ReportDAO reportDAO = new ReportDAO();

    private int id;
    private String name;
    private String description;
    private int categoryId;
    private String startUrl;
    private String endUrl;
    private String userName;

    public Report()
    {
    }

    /**
     * Assigns fields directly, bypassing the setters that turn null into an empty string. The id
     * stays -1 until createReport stores the report.
     */
    private Report( 
    	String name, 
        String description,
        int categoryId,
        String startUrl,
        String endUrl,
        String userName)
    {
    	setId(-1);
        this.name = name;
        this.description = description;
        this.categoryId = categoryId;
        this.startUrl = startUrl;
        this.endUrl = endUrl;
        this.userName = userName;
    }

    public static Report createReport(
    	Connection connection,
     	String name, 
        String description,
        int categoryId,
        String startUrl,
        String endUrl,
        String userName) 
    {
        Report theReport = new Report( 
            name, 
            description,
            categoryId,
            startUrl,
            endUrl,
            userName);
        try {
            // The DAO returns the new report's id, which replaces the -1 placeholder before the
            // report is handed back.
            int reportId = reportDAO.insert(connection, theReport);
            theReport.setId(reportId);
            return theReport;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Writes all current field values of this report through the DAO; a database failure surfaces
     * as DataCenterSystemException.
     */
    protected void doUpdate(Connection connection)
    {
        try
        {
            reportDAO.update(connection, this);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static void delete(Connection connection, int id, String userName) 
    throws ValidationException
    {
    	try {
            // Loads the report first so ownership can be checked. If no report has the id, the
            // check is skipped and the DAO delete still runs.
            Report report = findByReportId(connection, id);

            // The owner must match in an exact, case-sensitive string comparison. A different user
            // gets a ValidationException naming the report, and nothing is deleted.
            if (report != null && !report.getUserName().equals(userName)) {
	    		throw new ValidationException(ErrorCode.COPJEE384EReportCannotDelete_notOwner, report.getName());
            }
            reportDAO.delete(connection, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public void delete(Connection connection, String userName)
    throws ValidationException
    {
        // Uses this object's id but rereads the stored owner, so a changed userName field in
        // memory does not get past the check.
        delete(connection, getId(), userName);
    }

    public static Report findByReportId(Connection connection, int id)
    {
        try
        {
            Report theReport = reportDAO.findByPrimaryKey(connection, id);

            return theReport;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Same lookup as findByReportId, then fills an empty name and description from the bundle for
     * the given locale.
     */
    public static Report findByReportIdLocale(Connection connection, int id, Locale locale)
    {
        try
        {
            Report theReport = reportDAO.findByPrimaryKey(connection, id);
            setReportInfo(theReport, locale);
            return theReport;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findAll(Connection connection)
    {
        try
        {
            Collection reports = reportDAO.findAll(connection);

            return reports;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByReportName(Connection connection, String name)
    {
        try
        {
            // Builds a prefix pattern with the SQL '%' wildcard: "disk" becomes "disk%", and null
            // becomes "%".
            name = (name == null) ? "%" : name + "%";
            Collection reports = reportDAO.findByName(connection, name);

            return reports;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByCategoryId(Connection connection, int catId)
    {
        try
        {
            Collection reports = reportDAO.findByCategoryId(connection, catId);

            return reports;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByCategoryIdLocale(Connection connection, int catId, Locale locale)
    {
        try
        {
            Collection reports = reportDAO.findByCategoryId(connection, catId);
			// Localizes each report in place within the collection the DAO returned, so that same
			// collection comes back.
			Iterator it = reports.iterator();
			while ( it.hasNext() ) {
				Report theReport = (Report)it.next();
				setReportInfo ( theReport, locale );
			}
            return reports;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByCategoryIdLocaleUserName(Connection connection, int catId, Locale locale, Principal user)
    {
        try
        {
        	Collection reports;
            // Custom reports are filtered by the caller's principal name and are not localized.
            // Every other category is localized and not filtered by user.
            if ( catId == REPORT_CREATOR_CUSTOM_REPORT_CATEGORY_ID ) {
            	reports = reportDAO.findByCategoryIdUserName(connection, catId, user.getName());
            } else {
            	reports = findByCategoryIdLocale(connection, catId, locale);
            }
            return reports;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByCategoryIdUserName(Connection connection, int catId, String name)
    {
        try
        {
			Collection reports = reportDAO.findByCategoryIdUserName(connection, catId, name);
            return reports;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByUserName(Connection connection, String userName)
    {
        try
        {
            // Same prefix rule as findByReportName: "adm" becomes "adm%", and null becomes "%".
            userName = (userName == null) ? "%" : userName + "%";
            Collection reports = reportDAO.findByUserName(connection, userName);
            return reports;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public String getDescription()
    {
        return description;
    }

    public String getEndUrl()
    {
        return endUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getStartUrl()
    {
        return startUrl;
    }

    public void setDescription(String value)
    {
        // Null becomes an empty string here and in the other string setters, so values set through
        // them are never null.
        if (value == null) {
	        description = "";
        }
        else {
        	description = value;
        }
    }

    public void setEndUrl(String value)
    {
        if (value == null) {
	        endUrl = "";
        }
        else {
        	endUrl = value;
        }
    }

    public void setName(String name)
    {
        if (name == null) {
	        this.name = "";
        }
        else {
        	this.name = name;
        }
    }

    public void setStartUrl(String value)
    {
        if (value == null) {
	        startUrl = "";
        }
        else {
        	startUrl = value;
        }
    }
    
    public int getCategoryId() {
		return categoryId;
	}
    
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
    public String getUserName() {
		return userName;
	}
	
    public void setUserName(String value) {
        if (value == null) {
	        userName = "";
        }
        else {
        	userName = value;
        }
	}
    
    /**
     * Runs only for reports whose name is null or empty; a report with a stored name keeps its own
     * name and description untouched.
     */
    private static void setReportInfo ( Report theReport, Locale locale) {
		if (theReport.getName() == null || theReport.getName().length() == 0) {
			// for predefined report, report name and report description are stored
			// into resource bundle
			final String bundleName = "com.ibm.tivoli.orchestrator.webui.resources.Reporting";
 			final String STARTURLFORMAT = "{0}.{1}";
			final String REPORT_NAME_KEY = "reportName";
			final String REPORT_DESC_KEY = "reportDesc";
			// Builds the bundle key from the start URL. For example, start URL "inventory" gives
			// "inventory.reportName" for the name and "inventory.reportDesc" for the description.
			final Object[] urlArgs = {
							theReport.getStartUrl(), REPORT_NAME_KEY
			};
			String name = BundleBase.getString(bundleName, locale, MessageFormat.format(STARTURLFORMAT, urlArgs));
			Object[] arg={
					theReport.getStartUrl(), REPORT_DESC_KEY
			};
			String description = BundleBase.getString(bundleName, locale, MessageFormat.format(STARTURLFORMAT, arg));

			// Name fallback order: the bundle text if it is non-empty, else the start URL, else an
			// empty string.
			if ( name != null && name.length() > 0) {
				theReport.setName(name);
			} else {
				if ( theReport.getStartUrl() != null && theReport.getStartUrl().length() != 0 ) {
					theReport.setName(theReport.getStartUrl());
				} else {
					theReport.setName("");
				}
			}
			// The description has no start-URL fallback, so a missing bundle entry leaves it
			// empty.
			if ( description != null && description.length() > 0) {
				theReport.setDescription(description);
			} else {
				theReport.setDescription("");
			}
		}
    }
    
    static final String bundleName = "com.ibm.tivoli.orchestrator.webui.resources.Reporting";
    static final String REPORT_NAME_KEY = "reportName";
    static final String REPORT_DESC_KEY = "reportDesc";
    /**
     * Category id whose reports belong to individual users, used by findByCategoryIdLocaleUserName
     * to filter by the principal's name.
     */
    public static final int REPORT_CREATOR_CUSTOM_REPORT_CATEGORY_ID = 1;
}
