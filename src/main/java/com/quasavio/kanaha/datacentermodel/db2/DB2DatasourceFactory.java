/*
 * Builds a DB2 driver DataSource by reflection through the given class loader, so the driver need
 * not be on the compile path, and sets its database name, user and password.
 */
package com.quasavio.kanaha.datacentermodel.db2;

import com.ibm.tivoli.tpm.common.reflect.ReflectionHelper;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.ErrorCode;

import javax.sql.DataSource;

public class DB2DatasourceFactory
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  private static final String TYPE2_DATA_SOURCE_CLASSNAME = "COM.ibm.db2.jdbc.DB2DataSource";
  private static final String DB2_URL_PREFIX = "jdbc:db2:";

  public static DataSource createDataSource(ClassLoader cl, String username, String password)
  {
    DataSource sds = (DataSource) ReflectionHelper.newInstance(cl, TYPE2_DATA_SOURCE_CLASSNAME);

    // A NoSuchMethodException from setAttribute leaves the remaining attributes unset, but the
    // data source is still returned. An invalid URL from getDbName is not caught here and
    // propagates as DataCenterSystemException.
    try
    {
      String dbName = getDbName(GenericConfig.getDCMDatabaseURL());
      ReflectionHelper.setAttribute(sds, "DatabaseName",  dbName);
      ReflectionHelper.setAttribute(sds, "User",         username);
      ReflectionHelper.setAttribute(sds, "Password",     password);
    }
    catch (NoSuchMethodException x)
    {
      // attributes could not be set; the data source is returned as it is
    }

    return sds;
  }

  static String getDbName(String databaseURL)
  {
    // The URL must start with jdbc:db2: and have something after it. For example, jdbc:db2:SAMPLE
    // gives SAMPLE, while null, another prefix or jdbc:db2: alone throws.
    if (databaseURL == null || !databaseURL.startsWith(DB2_URL_PREFIX) || databaseURL.length() <= DB2_URL_PREFIX.length())
      throw new DataCenterSystemException(ErrorCode.COPCOM513EInvalidDbUrl, new String[] { databaseURL, "DB2" });
      
    return databaseURL.substring(DB2_URL_PREFIX.length());
  }
}
