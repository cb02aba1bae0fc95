package com.quasavio.kanaha.datacentermodel.derby;

import com.ibm.tivoli.tpm.database.common.HILOGenerator;
import com.ibm.tivoli.tpm.database.common.TableIDRangeGenerator;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.inprocess.DatabaseFlavour;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Return flavour appropriate information about the Derby database.
 */
public class DerbyFlavour implements DatabaseFlavour {

	private static final String DERBY_URL_PREFIX = "jdbc:derby:"; //$NON-NLS-1$
	protected static final String TWO_SLASHES = "//"; //$NON-NLS-1$

    /**
     * Static, so every instance shares the loader set by the most recently constructed instance.
     */
    private static ClassLoader dbClassLoader = null;

    protected DerbyFlavour() {
        super();
    }

    /**
     * Uses the database URL from the configuration.
     * @param cl valid class loader
     * @param username
     * @param password
     */
    public DerbyFlavour(ClassLoader cl, String username, String password) {
        super();
        setDbClassLoader(cl);
        // The database name is taken from the configured URL; an invalid URL throws
        // DataCenterSystemException.
        String dbName = getDbFullName(GenericConfig.getDCMDatabaseURL());
        ds = new DerbyDatasourceFactory().createDataSource(dbClassLoader, dbName, username, password);
    }

    /**
     * @param cl valid class loader
     * @param dbUrl full JDBC URL of the database
     * @param username
     * @param password
     */
    public DerbyFlavour(ClassLoader cl, String dbUrl, String username, String password) {
        super();
        setDbClassLoader(cl);
        ds = new DerbyDatasourceFactory().createDataSource(dbClassLoader, getDbFullName(dbUrl), username, password);
    }

	protected void setDbClassLoader(ClassLoader cl) {
		dbClassLoader = cl;
	}

    public static ClassLoader getDbClassLoader() {
        return dbClassLoader;
    }

    /**
     * Return the SQL phrase placed at the end of select statements that are used
     * to select rows for update.
     * @return "WITH RS"
     */
    public String getForupdateSuffix() {
        // Appended to SELECTs that lock rows which are later updated. Read stability keeps a
        // shared lock on each row the select returns until the transaction ends; unlike FOR
        // UPDATE, Derby takes it on joins, DISTINCT and ORDER BY too.
        return "WITH RS"; //$NON-NLS-1$
    }

    /**
     * Return the SQL phrase used to select the current system time/date.
     * @return "VALUES CURRENT TIMESTAMP"
     */
    public String getSysdate() {
        return "VALUES CURRENT TIMESTAMP"; //$NON-NLS-1$
    }
    
    /**
     * Always returns false.
     */
    public boolean isRightTruncationException(SQLException sqlException) {
        // NOT IMPLEMENTED
        return false;
    }
    
	/**
	 * Return the known SQLException formatters for the products that we use.
	 * @return families of derby exceptions that we handle currently 
	 */
	public SQLExceptionFormatter[] getSQLExceptionFormatters() {
		return new SQLExceptionFormatter[] {
				new SQL23505(),
				new SQL23513(),
				new SQL23503(), 
				new SQL40001(),
		};
	}

	/**
	 * Return a where clause expression that will select only rows which have a
	 * timestamp value within the last specified number of hours.
	 */
	public String getRecentlyChangedWhere(String column, int hours) {
        // hours goes straight into the SQL text, e.g. 24 gives "col > CURRENT TIMESTAMP - 24
        // HOURS".
        return column + " > CURRENT TIMESTAMP - " + hours + " HOURS";
	}

    
	/**
	 * Return the phrase for comparing a column with time values with a range of days.
	 */
	public String getSelectBetweenDays(String column, String startDay, String endDay) {
		// The range covers whole days, from 00.00.00 on startDay to 23.59.59 on endDay.
		return column+" BETWEEN TIMESTAMP('"+startDay+"', '00.00.00') AND TIMESTAMP('"+endDay+"','23.59.59')";
	}
    
    /**
     * One HILO generator per sequence name, so ids are handed out from ranges kept in memory.
     */
    private final Map sequences = new HashMap();
    
    /**
     * Return the next unique number for the given sequence.
     */
    public int getNextId(Connection conn, String seq) throws SQLException {
        HILOGenerator gen;
        // Guards lookup and creation so that two threads never create separate generators for one
        // sequence.
        synchronized (sequences) {
            gen = (HILOGenerator) sequences.get(seq);
            if (gen == null) {
                gen = new HILOGenerator(new TableIDRangeGenerator(seq));
                sequences.put(seq, gen);
            }
        }
        // Called outside the lock; the generator is relied on for its own thread safety.
        return gen.next(null);
    }

	private DataSource ds = null;
	
	public DataSource getDataSource() {
		return ds;
	}
	
	protected void setDs(DataSource ds) {
		this.ds = ds;
	}

	protected String getUrlSpecificPart(String databaseURL) {
		// Rejects null, non-Derby URLs and the bare prefix "jdbc:derby:".
		if (databaseURL == null || !databaseURL.startsWith(DERBY_URL_PREFIX) || databaseURL.length() <= DERBY_URL_PREFIX.length())
			throw new DataCenterSystemException(ErrorCode.COPCOM513EInvalidDbUrl, databaseURL);
		return databaseURL.substring(DERBY_URL_PREFIX.length());
	}
	
	private String getStringBeforeSemiColon(String sourceString) {
		int indexSemiColon = sourceString.indexOf(';');
		if (indexSemiColon != -1)
			return sourceString.substring(0, indexSemiColon);
		return sourceString;
	}
	
	protected String getDbFullName(String databaseURL) {
		if (databaseURL == null || !databaseURL.startsWith(DERBY_URL_PREFIX) || databaseURL.length() <= DERBY_URL_PREFIX.length()) {
			throw new DataCenterSystemException(ErrorCode.COPCOM513EInvalidDbUrl, databaseURL);
		}
		String urlSpecificPart = getUrlSpecificPart(databaseURL);
		if (urlSpecificPart.startsWith(TWO_SLASHES)) {
			String serverOptionalColon = urlSpecificPart.substring(TWO_SLASHES.length());
			int indexSlash = serverOptionalColon.indexOf('/');
			if (indexSlash == -1) {
				// A network URL needs a '/' after the host to mark where the database name starts.
				throw new DataCenterSystemException(ErrorCode.COPCOM513EInvalidDbUrl, databaseURL);
			}
			return getStringBeforeSemiColon(serverOptionalColon.substring(indexSlash + 1));
		} 
		return getStringBeforeSemiColon(urlSpecificPart);
		
	}


}
