package com.quasavio.kanaha.datacentermodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds the result of a server compliance check.
 */
public class ServerComplianceReport {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Both lists start empty, so a new report counts as compliant until modules are added.
     */
    private List missingSoftwareModules = new ArrayList();
    private List extraInstalledModules = new ArrayList();

    /**
     * Returns an array of all the missing software modules.
     */
    public SoftwareModule[] getMissingModules() {
    	// Returns a new array on each call, so changing it leaves the report unchanged; the
    	// element type matches the list contents, so a non-SoftwareModule entry makes this throw
    	// ArrayStoreException.
    	return (SoftwareModule[])missingSoftwareModules.toArray( new SoftwareModule[missingSoftwareModules.size()]);
    }
            
    /**
     * Add a software module to the list of missing ones.
     */
    public void addMissingSoftwareModule(SoftwareModule missingModule) {
    	missingSoftwareModules.add(missingModule);
    }

    /**
     * Set the list of the missing software modules.
     * @param missingSoftwareModules List of the missing software modules
     */
    public void setMissingSoftwareModules(List missingSoftwareModules) {
    	// The given list is stored by reference rather than copied, and a null list makes later
    	// getters and isServerCompliant throw NullPointerException.
    	this.missingSoftwareModules = missingSoftwareModules;
    }

    /**
     * Set the list of the extra installed software modules.
     * @param extraInstalledModules List of the extra software modules
     */
    public void setExtraInstalledModules(List extraInstalledModules) {
        this.extraInstalledModules = extraInstalledModules;
    }

    /**
     * Add an extra installed module.
     * @param extraModule An extra software module installed on the server.
     */
    public void addExtraInstalledSoftwareModule(SoftwareModule extraModule) {
        // Null modules are dropped, for example when the module lookup by id finds nothing, so an
        // installed module with no row does not count against compliance.
        if(extraModule != null) {
            extraInstalledModules.add(extraModule);
        }
    }

    /**
     * Returns an array of all the extra software modules.
     * @return an array of extra installed software modules.
     */
    public SoftwareModule[] getExtraInstalledModules() {
        return (SoftwareModule[])extraInstalledModules.toArray( new SoftwareModule[extraInstalledModules.size()]);
    }
	
    /**
     * Checks if server is compliant according to the server template.
     * 
     * @return True if server is compliant and false otherwise.
     */
    public boolean isServerCompliant() {
    	// A server is compliant only if nothing from the template is missing and nothing outside
    	// it is installed.
    	if(missingSoftwareModules.size() != 0) {
    		return false;
    	}
        if(extraInstalledModules.size() != 0) {
            return false;
        }
    	return true;
    }   
}
