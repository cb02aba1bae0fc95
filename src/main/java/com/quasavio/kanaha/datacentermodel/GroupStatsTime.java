/*
 * Carries a group's statistics timestamp and two group ids, read through a shared DAO.
 * findLatestTime is the only query, and updates are refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.GroupStatsTimeDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class GroupStatsTime extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.GroupStatsTimeDAO dao = new GroupStatsTimeDAO();
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private Date time = null; 
	private int groupID = 0;
	private int sameGroupID = 0;
	
	/**
	 * Requires the timestamp to be set, since it is dereferenced.
	 */
	public String toString() {
		return "latest time = " + time.toString();
	}
	
	public int getGroupID() {
		return groupID;
	}
	
	public int getSameGroupID() {
		return sameGroupID;
	}
	
	public Date getTimestamp() {
		return time;
	}
	
	public void setGroupID(int i) {
		groupID = i;
	}
	
	public void setSameGroupID(int i) {
		sameGroupID = i;
	}
	
	public void setTimestamp(Date date) {
		time = date;
	}

	/**
	 * Passes groupStatsID as both id arguments of the DAO lookup and returns its result;
	 * GroupStats.findLastestGroupStats treats a null result as no snapshot.
	 */
	public static GroupStatsTime findLatestTime(Connection context, int groupStatsID) {
		try {
			return dao.findLatestEntry(context, groupStatsID, groupStatsID);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "GroupStatsTime");
	}
	
}
