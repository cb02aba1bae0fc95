package com.quasavio.kanaha.util.heartbeat;

import com.quasavio.kanaha.util.exception.MessageCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.Date;
import java.util.TimerTask;

/**
 * This implementation of the HeartBeatTask logs the configured message 
 * with the current date and also logs the memory statistic at debug level 
 * whenever the timer task is triggered.  The memory statistic shows 
 *     free memory : the amount of memory available to this run time
 *     total memory: the total amount of memory currently available 
 *     max memory  : the maximum amount of memory available for this 
 *                   virtual machine 
 */
public class HeartBeatTimerTask extends TimerTask {
	
	static final public String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n" +
		"5724-F75\n" +
		"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP" +
		" Schedule Contract with Example Vendor.";
	
	private static final TIOLogger log =
		TIOLogger.getTIOLogger(HeartBeatTimerTask.class);
	
	/**
	 * The key is passed to infoMessage together with the current Date on every run.
	 */
	private MessageCode messageKey;
	
	public HeartBeatTimerTask(MessageCode messageKey) {
		this.messageKey = messageKey;
	}

	public void run() {
        // Failures are printed and rethrown; an exception escaping run cancels the owning Timer,
        // so no further heartbeats are logged.
        try {
            log.infoMessage(
            		this.messageKey,
                    new Date());
                               
    	    log.debug("Free Memory: " + Runtime.getRuntime().freeMemory()
    	    		+ ", Total Memory: " + Runtime.getRuntime().totalMemory()
    	    		+ ", Max Memory: " + Runtime.getRuntime().maxMemory());
        
        }catch (RuntimeException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (Error ex) {
            ex.printStackTrace();            
            throw ex;
        }
	}
	
}
