/*
 * Starts the policy engine components through PolicyEngine.main, then holds the calling thread in
 * run until stop() sets the flag or the thread is interrupted. runApplication delegates to run and
 * returns null once run ends.
 */
package com.ibm.tivoli.orchestrator.engines;

import com.quasavio.kanaha.util.EnvironmentConfigurator;

/**
 * Runs the PolicyEngine and keeps running until stopped.
 */
public class OSGiPolicyEngine extends EnvironmentConfigurator {
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final long SLEEP_PERIOD = 1000; // 1 second

	private static final String POLICY_ENGINE = "policyengine";
	private boolean stop = false;

    public void run(String [] args) throws Exception {
    	// Run policy engine...
        PolicyEngine.main(args);
        
    	
        // Wait for stop().
        while (!stop) {
            try {
                Thread.sleep(SLEEP_PERIOD);
            }
            catch (InterruptedException ie) {
                // An interrupt ends the wait the same way stop() does, so run returns normally
                // instead of rethrowing.
                break;
            }
        }
        
    }

    public synchronized void stop() {
        stop = true;
    }
	
	protected String getApplicationDirectoryName() {
		return POLICY_ENGINE;
	}    

	public Object runApplication(String[] args) throws Exception {
		run(args);
		return null;
	}
}
