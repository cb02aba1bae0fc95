/*
 * Builds a pooled Oracle DataSource from the database section of the data center model XML
 * configuration. The driver classes are loaded by name through the given class loader, so this
 * code needs no compile-time link to them. It reads the URL and optional pool size, creates a
 * connection pool data source with the supplied credentials, then wraps it in a connection cache
 * limited to that size with a fixed wait scheme.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.common.reflect.ReflectionHelper;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.logging.TIOLogger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;

import org.jdom.Element;

public class OracleDatasourceFactory {
    private static final String DATASOURCE_CLASSNAME = "oracle.jdbc.pool.OracleConnectionPoolDataSource";
    private static final String CONNECTIONCACHE_CLASSNAME = "oracle.jdbc.pool.OracleConnectionCacheImpl";

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static TIOLogger log = TIOLogger.getTIOLogger(OracleDatasourceFactory.class);
    private static int MAX_POOL_SIZE = 10; //XML configuration will override

    public DataSource createDataSource(ClassLoader cl, String username, String password) {
        //Get database configuration and create data source
        Element config = XmlSetting.getDataCenterModelConfig().getChild("database");
        String url = config.getChildText("url");
        try {
            Element pool = config.getChild("connection-pool");
            // A missing connection-pool element or size attribute, or a non-numeric size, throws
            // here and is caught below, leaving MAX_POOL_SIZE at its current value. The field is
            // static, so a size parsed by an earlier call stays in effect for later calls.
            MAX_POOL_SIZE = Integer.parseInt(pool.getAttributeValue("size"));
        } catch (Exception exc) {
            log.debug("No connection-pool/size element, using default");
        }
        // Only the URL and username are logged; the password is not.
        log.info("url=[" + url + "] username=[" + username + "]");
        log.debug("Connection pool size is " + MAX_POOL_SIZE);
        
        DataSource ocpds = (DataSource) ReflectionHelper.newInstance(cl, DATASOURCE_CLASSNAME);
        try {
            ReflectionHelper.setAttribute(ocpds, "URL", url);
            ReflectionHelper.setAttribute(ocpds, "User", username);
            ReflectionHelper.setAttribute(ocpds, "Password", password);
            
            // The connection cache is built over the pool data source and given its size limit and
            // wait scheme. It is the data source that is returned.
            Object ods = ReflectionHelper.newInstance(cl, CONNECTIONCACHE_CLASSNAME, ocpds,
                ConnectionPoolDataSource.class);
            ReflectionHelper.setAttribute(ods, "MaxLimit", new Integer(MAX_POOL_SIZE));
            // The scheme value is read reflectively from the cache class's own FIXED_WAIT_SCHEME
            // constant.
            ReflectionHelper.setAttribute(ods, "CacheScheme", 
                ReflectionHelper.getField(ods, "FIXED_WAIT_SCHEME"));
            return (DataSource) ods;
        } catch (NoSuchMethodException e) {
            log.error(e.getMessage(), e);
        }
        
        return ocpds;
    }
}

// END OF FILE
