package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.quasavio.kanaha.datacentermodel.db2.AbstractDB2ExceptionFormatter;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 * Abstract base class for the DB2 JCC exception formatters.
 * 
 * Provide a method to check if a given SQLException comes from the DB2 JCC driver.
 * 
 * 
 */
public abstract class AbstractDB2JccExceptionFormatter extends AbstractDB2ExceptionFormatter  
                                                       implements SQLExceptionFormatter {
    /**
     * Driver classes are named as strings and loaded reflectively, so this code compiles and runs
     * without the JCC driver on the classpath.
     */
    private static String DB2Sqlca_CLASS = "com.ibm.db2.jcc.DB2Sqlca";    

    // method names invoked reflectively on the DB2 exception and the DB2Sqlca
    private static String getSqlca_METHODNAME = "getSqlca";
    private static String getSqlErrmcTokens_METHODNAME = "getSqlErrmcTokens";
    private static String getMessage_METHODNAME = "getMessage";

    /**
     * The platform line separator is used, so the DETAILS line break matches the host the message
     * is logged on.
     */
    private static final String EOL = System.getProperty("line.separator");
    
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static final String DB2_JCC_EXCEPTION_CLASSNAME = "com.ibm.db2.jcc.DB2Diagnosable";

    /**
     * Trying to load the class
     *
     */
    private static Class loadDB2SqlcaClass(ClassLoader classLoader) {
        try {
            return classLoader.loadClass(DB2Sqlca_CLASS);
        } catch (ClassNotFoundException e) {
            // A missing driver class yields null, which callers treat as "not a JCC exception" or
            // "no tokens" rather than as an error.
            return null;
        }
    }

    /**
     * Check if the given SQLException comes from the IBM DB2 JDBC Universal driver.
     * @param e the SQLException 
     * @return true if the SQLException is an IBM DB2 JDBC Universal driver exception, false otherwise
     */
    public static synchronized boolean isDB2Exception(SQLException e) {
        // The class is looked up through the exception's own loader, because the driver may be
        // visible only to that loader and not to this class's loader.
        Class clazz = loadDB2ExceptionClass(e.getClass().getClassLoader());
        // DB2Diagnosable is an interface; assignability means any driver exception that carries
        // DB2 diagnostics is accepted.
        return clazz != null ? clazz.isAssignableFrom(e.getClass()) : false;
    }

    /**
     * Trying to load the class
     *
     */
    protected static Class loadDB2ExceptionClass(ClassLoader classLoader) {
        try {
            return Class.forName(DB2_JCC_EXCEPTION_CLASSNAME, false, classLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns a String[] object of token detailed information
     * @param e the SQLException 
     * @return  Returns null if no tokens are found.  
     */
    static synchronized String[] getErrmcTokens(SQLException e) {
        // Both driver classes must be loadable from the exception's loader; if either is absent
        // there is nothing to read and null is returned.
        Class sqlExceptionClass = loadDB2ExceptionClass(e.getClass().getClassLoader());
        Class sqlcaClass        = loadDB2SqlcaClass(e.getClass().getClassLoader());
        if(sqlExceptionClass == null || sqlcaClass == null){
            return null;
        }
        try{
            // the SQLException is a DB2Diagnosable holding a DB2Sqlca
            Method getSqlca = sqlExceptionClass.getDeclaredMethod(getSqlca_METHODNAME);
            // A null argument array means a call with no arguments.
            Object sqlca = getSqlca.invoke(e, null);    

            Method getErrmcMethod = sqlcaClass.getMethod(getSqlErrmcTokens_METHODNAME);
            // The result may itself be null when the SQLCA holds no tokens; callers check both
            // null and the expected token count.
            return (String[])getErrmcMethod.invoke(sqlca, null);
        } catch (NoSuchMethodException e1) {
        } catch (IllegalAccessException e1) {
        } catch (InvocationTargetException e1) {
        }
       
        // Any reflection failure is swallowed, so callers get null and fall back to the plain
        // message rather than losing the original error.
        return null;
    }
    
    /**
     * Returns a String containing DB2 sqlca error message string
     * @param e the SQLException 
     * @return null if an error message is not returned 
     */
    static synchronized String getMessage(SQLException e) {
        Class sqlExceptionClass = loadDB2ExceptionClass(e.getClass().getClassLoader());
        Class sqlcaClass        = loadDB2SqlcaClass(e.getClass().getClassLoader());
        if(sqlExceptionClass == null || sqlcaClass == null){
            return null;
        }
        try{
            // the SQLException is a DB2Diagnosable holding a DB2Sqlca
            Method getSqlca = sqlExceptionClass.getDeclaredMethod(getSqlca_METHODNAME);
            // This is the same SQLCA lookup as in getErrmcTokens, but here it reads the driver's
            // full message text.
            Object sqlca = getSqlca.invoke(e, null);    

            Method getErrmcMethod = sqlcaClass.getMethod(getMessage_METHODNAME);
            return (String)getErrmcMethod.invoke(sqlca, null);
        } catch (NoSuchMethodException e1) {
        } catch (IllegalAccessException e1) {
        } catch (InvocationTargetException e1) {
        }
        
        // Null makes getException fall back to the exception's own getMessage.
        return null;
    }
    
    public SQLException getException(Connection conn, SQLException exc) throws SQLException {
        String message = getMessage(exc);
        // The driver's SQLCA message is preferred over SQLException.getMessage when it can be
        // read.
        StringBuffer sb = new StringBuffer(message != null ? message : exc.getMessage());
        // Formatters that cannot add anything return null, and then no DETAILS line is appended.
        String details = format(conn, exc);
        if (details != null) {
            sb.append(EOL);
            sb.append("DETAILS: ").append(details);
        }
        // Subclasses override newSQLException to choose the wrapping type, for example integrity
        // or deadlock exceptions.
        return newSQLException(exc, sb.toString());
    }
    
}
