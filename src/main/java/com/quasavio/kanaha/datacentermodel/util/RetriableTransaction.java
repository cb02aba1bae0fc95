/*
 * Runs a subclass's run() and retries it when it throws a RuntimeException caused, at any depth,
 * by DatabaseDeadlockException. Each retry waits a randomised delay that grows with the attempt
 * number. The interval and attempt limit are read once from the database element of the
 * data-center-model settings, and default to 2000 ms and 6 attempts.
 */
package com.quasavio.kanaha.datacentermodel.util;

import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.DatabaseDeadlockException;

import java.util.Random;

import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class RetriableTransaction {

    public static final String IBM_COPYRIGHT =  "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    private static final Logger log = Logger.getLogger(RetriableTransaction.retriableTransactionClass == null ?
							(RetriableTransaction.retriableTransactionClass = loadClass("com.quasavio.kanaha.datacentermodel.util.RetriableTransaction")) :
								RetriableTransaction.retriableTransactionClass);
			
    static int INTERVAL = 2000; // milliseconds	
	static int RETRY_COUNT = 6;
	private static boolean inited = false;
	
	static final Random rnd = new Random(); // NOSONAR
	
	static Class retriableTransactionClass;
	
    /**
     * Reads retry-interval and maxretry at most once. An unparsable value is logged and its
     * default kept; a missing database element leaves both defaults.
     */
    private static synchronized void init() {
        if (inited) {
            return;
        }
        Element config = XmlSetting.getDataCenterModelConfig().getChild("database");
        if (config != null) {
	        String retryInterval = config.getChildText("retry-interval");
	        String maxretry = config.getChildText("maxretry");

	        try {
	            if (retryInterval != null)
	                INTERVAL = Integer.parseInt(retryInterval);
	        } catch (NumberFormatException e) {
	            log.warn("Invalid configuration for retry interval:" + retryInterval);
	        }
	        try {
	            if (maxretry != null)
	                RETRY_COUNT = Integer.parseInt(maxretry);
	        } catch (NumberFormatException e) {
	            log.warn("Invalid configuration for max retry:" + maxretry);
	        }
        }
        inited = true;
	}

	public abstract Object run();

	
	public Object execute() {
	    init();
	    int retry_count = 0;
	    while (true) {
	    	try {
	    		return run();
	    	} catch (RuntimeException e) {
	    		// RETRY_COUNT bounds total runs: with 6, retries happen while retry_count is 0 to
	    		// 4, so run() executes at most six times. Non-deadlock exceptions are rethrown at
	    		// once.
	    		if (retry_count < RETRY_COUNT-1 && isRetriableException(e)) {
	    		    int delay = randomDelay(retry_count+2);
	    		    log.info("Transaction deadlock, retrying in " + delay + " milliseconds", e);
	    		    try {
	    		        Thread.sleep(delay);
	    		        retry_count++;
	    		    } catch (InterruptedException ie) {
	    		        // An interrupted sleep ends retrying and rethrows the deadlock exception.
	    		        throw e;
	    		    }
	    		} else {
	    		    throw e;
	    		}
	    	}
	    }
	}
	
	static boolean isRetriableException(Exception val) {
		for (Throwable e = val; e != null; e = e.getCause())
			if (e instanceof DatabaseDeadlockException)
				return true;
		return false;
	}
	
    static synchronized int randomDelay(int attempt) {
        // For attempt n, the delay is (n-1)*INTERVAL plus a random value below n*INTERVAL. The
        // first retry uses n=2, which gives 2000 to 5999 ms with the defaults. INTERVAL must be
        // positive, because nextInt rejects a zero bound.
        int delay = (attempt-1)*INTERVAL+rnd.nextInt(INTERVAL * attempt);
        return delay;
    }
    
    /**
     * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
     * @param className
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
