/*
 * Wraps an existing DataSource in a Commons DBCP connection pool. Connections come from the source
 * through a DataSourceConnectionFactory, a PoolableConnectionFactory turns them into pooled
 * connections kept in a GenericObjectPool, and a PoolingDataSource hands them out. The
 * one-argument overload applies the class defaults.
 */
package com.ibm.tivoli.tpm.dbcpool;

import javax.sql.DataSource;

import org.apache.commons.dbcp.DataSourceConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;

public class DatabaseConnectionPool {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" + "5724-F75\n" + "(C) Copyright Sample Vendor  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n" + "US Government Users Restricted Rights -"
			+ "Use, duplication or \ndisclosure restricted by GSA ADP Schedule "
			+ "Contract with Sample Vendor.";

	private static int DEFAULT_MAX_ACTIVE = 300;
	/**
	 * GenericObjectPool counts maxWait in milliseconds, so 30000 lets a caller wait up to 30
	 * seconds for a free connection.
	 */
	private static long DEFAULT_MAX_WAIT = 30000;

	public static DataSource getPoolFromSource(DataSource ds)
	{
		return getPoolFromSource(ds,DEFAULT_MAX_ACTIVE,DEFAULT_MAX_WAIT);
	}

	public static DataSource getPoolFromSource(DataSource ds, int maxActive, long maxWait)
	{
        DataSourceConnectionFactory dscf = new DataSourceConnectionFactory (ds);
        
        GenericObjectPool connPool = new GenericObjectPool();

        // the factory registers itself as the pool's object factory
        new PoolableConnectionFactory(dscf,
                                      connPool, // the pool
                                      null,  		// statement pool factory
                                      null,  		// validation query
                                      false, 		// defaultReadOnly
                                      false);   	// defaultAutoCommit

        connPool.setMaxActive(maxActive);
		connPool.setWhenExhaustedAction((byte)1);	//block when exhausted
		// With the blocking action set above, a borrow from a full pool (maxActive connections
		// out) waits up to maxWait ms and then fails instead of growing the pool. A non-positive
		// maxWait makes it wait without limit.
		connPool.setMaxWait(maxWait);

        return new PoolingDataSource(connPool);
	}

}
