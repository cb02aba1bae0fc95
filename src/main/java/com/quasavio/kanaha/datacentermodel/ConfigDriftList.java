/*
 * Pairs a DcmObject with its list of configuration entries and the date of its latest drift, and
 * makes such pairs sortable by that date. Neither constructor sets latestDrift, so setLatestDrift
 * must be called before instances are compared or sorted.
 */
package com.quasavio.kanaha.datacentermodel;

import java.util.ArrayList;
import java.util.Date;

public class ConfigDriftList implements Comparable {
	
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" + 
		"5724-F75\n" + 
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
		"All Rights Reserved\n" + 
		"US Government Users Restricted Rights -Use, duplication or \n" + 
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private DcmObject dcmObj;
    private ArrayList configList;
    private Date latestDrift;
    
    public ConfigDriftList(){		
    }
    
    public ConfigDriftList(DcmObject dcmObj, ArrayList configList){
        this.dcmObj = dcmObj;
        this.configList = configList;
    }
    
    public DcmObject getDcmObject() {
        return dcmObj;
    }
    public void setDcmObject(DcmObject dcmObj) {
        this.dcmObj = dcmObj;
    }
    public ArrayList getConfigList() {
        return configList;
    }
    public void setConfigList(ArrayList configList) {
        this.configList = configList;
    }
    public Date getLatestDrift() {
        return latestDrift;
    }
    public void setLatestDrift(Date latestDrift) {
        this.latestDrift = latestDrift;
    }
    /**
     * Orders ascending by latestDrift, so an earlier drift date sorts first. Both this object and
     * the argument need latestDrift set, or Date.compareTo throws NullPointerException; an
     * argument that is not a ConfigDriftList throws ClassCastException.
     */
    public int compareTo(Object list) {
        Date newDate = ((ConfigDriftList)list).getLatestDrift();
        return latestDrift.compareTo(newDate);
    }    
}
