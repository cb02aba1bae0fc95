/*
 * Creates Derby's embedded pooled data source by reflection through a caller-supplied class
 * loader. It then sets the database name, user and password on it.
 */
package com.quasavio.kanaha.datacentermodel.derby;

import com.ibm.tivoli.tpm.common.reflect.ReflectionHelper;

import javax.sql.DataSource;

public class DerbyDatasourceFactory {

    private static final String CLASSNAME = "org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource";

    /**
     * @param dbName the name of the database
     * @param username
     * @param password
     */
    public DataSource createDataSource(ClassLoader cl, String dbName, String username, String password) {
	    DataSource dataSource = (DataSource) ReflectionHelper.newInstance(cl, CLASSNAME);
	    try {
            // If any setter throws NoSuchMethodException, the remaining settings are skipped, but
            // the data source is still returned.
            ReflectionHelper.setAttribute(dataSource, "DatabaseName", dbName);
            ReflectionHelper.setAttribute(dataSource, "User", username);
            ReflectionHelper.setAttribute(dataSource, "Password", password);
        } catch (NoSuchMethodException e) {
            // ignored
        }
        
        return dataSource;
    }

}
