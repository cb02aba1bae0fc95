/*
 * Builds a DB2 JCC simple data source by instantiating the driver class reflectively through the
 * given class loader. It then fills the data source from the configured database URL and the
 * supplied credentials. parseUrl splits the URL into an Info record, and createDataSource copies
 * its fields onto the data source as named attributes.
 */
package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.ibm.tivoli.tpm.common.reflect.ReflectionHelper;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.StringTokenizer;

import javax.sql.DataSource;

public class DB2JccDatasourceFactory {
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static final String DB2_URL_PREFIX = "jdbc:db2:";
    private static final String TYPE4_SIMPLE_DATA_SOURCE_CLASSNAME = "com.ibm.db2.jcc.DB2SimpleDataSource";
    
    
    static final class Info {
        String server;
        String port;
        String dbname;
        /**
         * Stays "2" unless parseUrl finds a "//" server part, which switches it to "4".
         */
        String type = "2";
    }
    
    public static DataSource createDataSource(ClassLoader cl, String username, String password) {
        DataSource sds = (DataSource) ReflectionHelper.newInstance(cl, TYPE4_SIMPLE_DATA_SOURCE_CLASSNAME);
        try {
            // An invalid URL throws DataCenterSystemException from parseUrl. It is not caught
            // here, so the new data source is never returned.
            Info info = parseUrl(GenericConfig.getDCMDatabaseURL());
            ReflectionHelper.setAttribute(sds, "DatabaseName", info.dbname);
            // Server and port are filled only for "//" URLs, so a type-2 URL leaves them unset on
            // the data source.
            if (info.server != null) {
                ReflectionHelper.setAttribute(sds, "ServerName", info.server);
            }
            if (info.port != null) {
                ReflectionHelper.setAttribute(sds, "PortNumber", info.port);
            }
            // If any setter is missing, the attributes after it in this block are skipped and the
            // partly configured data source is still returned.
            ReflectionHelper.setAttribute(sds, "User", username);
            ReflectionHelper.setAttribute(sds, "Password", password);
            ReflectionHelper.setAttribute(sds, "DriverType", info.type);
        }
        catch (NoSuchMethodException e) {
            // a missing attribute setter is ignored
        }
        return sds;
    }
    
    static Info parseUrl(String url) {
        if (url == null || !url.startsWith(DB2_URL_PREFIX) || url.length() <= DB2_URL_PREFIX.length()) {
            throw new DataCenterSystemException(ErrorCode.COPCOM513EInvalidDbUrl, url);
        }
        Info result = new Info();
        String urlSuffix = url.substring(DB2_URL_PREFIX.length());
        if (urlSuffix.startsWith("//")) {
            // Empty tokens are skipped, so "//host:50000/SAMPLE" yields exactly "host:50000" and
            // "SAMPLE", while "//host/a/b" gives three tokens and is rejected.
            StringTokenizer st = new StringTokenizer(urlSuffix, "/");
            result.type = "4";
            if (st.countTokens() != 2) {
                throw new DataCenterSystemException(ErrorCode.COPCOM513EInvalidDbUrl, new String[] {url, "DB2"});
            }
            String server = st.nextToken();
            result.dbname = st.nextToken();
            // Splits at the first colon: "host:50000" gives server "host" and port "50000".
            // Without a colon the whole token is the server and the port stays null.
            int idx = server.indexOf(':');
            if (idx != -1) {
                result.port = server.substring(idx+1);
                result.server = server.substring(0, idx);
            }
            else {
                result.server = server;
            }
        }
        else {
            // we assume it is type2
            result.dbname = urlSuffix;
        }
        return result;
    }
    
}
