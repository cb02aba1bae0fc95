/*
 * Common support for the DB2 formatters: it recognises a DB2 driver exception, reads the driver's
 * message tokens by reflection, and turns an SQL code plus parameters into text from a resource
 * bundle. The driver class is found by name through the exception's own class loader. All static
 * methods here synchronize on the class, so they share one lock and one lazily loaded bundle.
 */
package com.quasavio.kanaha.datacentermodel.db2;

import com.quasavio.kanaha.datacentermodel.util.AbstractSQLExceptionFormatter;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractDB2ExceptionFormatter extends AbstractSQLExceptionFormatter implements SQLExceptionFormatter
{
  private static String DB2_EXCEPTION_CLASSNAME = "COM.ibm.db2.jdbc.DB2Exception";

  private static String getErrmc_METHODNAME = "getErrmc";

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
                            
  /**
   * Null until the first format call, then shared by all subclasses.
   */
  private static ResourceBundle messages;

  protected static synchronized void init()
  {
    if (messages == null)
    {
      String pkg = (AbstractDB2ExceptionFormatter.class).getPackage().getName();
      messages = ResourceBundle.getBundle(pkg + ".db2err");
    }
  }

  protected static synchronized String format(int sqlCode, Object[] params)
  {
    // Initialize
    init();
    try
    {
        // Get the message
        String key = new DecimalFormat("00000").format(Math.abs(sqlCode));
        return MessageFormat.format(messages.getString(key), params);
    }
    catch (MissingResourceException e)
    {
      return null;
    }
  }

  public static synchronized boolean isDB2Exception(SQLException exc)
  {
    Class cls = loadDB2ExceptionClass(exc.getClass().getClassLoader());
      
    return (cls != null? cls.isAssignableFrom(exc.getClass()):false);
  }  
  
  protected static Class loadDB2ExceptionClass(ClassLoader classLoader)
  {
    try
    {
      // Passing false skips static initialization; when the loader cannot see the class, null is
      // returned and isDB2Exception answers false.
      return Class.forName(DB2_EXCEPTION_CLASSNAME, false, classLoader);
    } catch (ClassNotFoundException e)
    {
      return null;     
    }     
  }

  static synchronized String getErrmc(SQLException exc)
  {
    Class ex = loadDB2ExceptionClass(exc.getClass().getClassLoader());
    if (ex == null)
      return null;
      
    Method getErrmc;
    try
    {  
        // getDeclaredMethod finds only methods declared on that class itself. Any reflective
        // failure becomes null, which subclasses treat as nothing to format.
        getErrmc = ex.getDeclaredMethod(getErrmc_METHODNAME);
        return (String) getErrmc.invoke(exc, null); 
    } catch (NoSuchMethodException e)
    {
        return null;
    } catch (IllegalAccessException e)
    {
        return null;
    } catch (InvocationTargetException e)
    {
        return null;
    }
  }
}
