/*
 * Holds one snapshot of a group's min, max, total, available and assigned counts, with its pool,
 * cluster, application and customer names. Snapshots are read and written through a shared DAO,
 * inserted by createGroupStats and never updated. findLastestGroupStats works in two steps:
 * GroupStatsTime supplies the latest timestamp for a group, then the snapshot at that timestamp is
 * fetched. The id helpers gather group ids from Cluster and SparePool records. DAO SQLExceptions
 * are rethrown as the unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.GroupStatsDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class GroupStats extends DomainObject implements Serializable {
	/**
	 * Typed by the DAO interface but filled with the oracle implementation; every static method
	 * shares it.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.GroupStatsDAO dao = new GroupStatsDAO();
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Every field is a boxed number or a reference and starts null, so a snapshot can leave any
	 * count or name unset.
	 */
	private Date timestamp = null;
	private Integer groupID = null;
	private Integer min = null;
	private Integer max = null;
	private Integer total = null;
	private Integer available = null;
	private Integer assigned = null;
	private String poolName = null;
	private String clusterName = null;
	private String applicationName = null;
	private String customerName = null;
	
	public GroupStats() 
	{
	}
	
	private GroupStats(
		Date timestamp,
		Integer groupID, 
		Integer min,
		Integer max,
		Integer total,
		Integer available,
		Integer assigned,
		String poolName,
		String clusterName,
		String applicationName,
		String customerName
	) 
	{
		this.timestamp = timestamp;
		this.groupID = groupID;
		this.min = min;
		this.max = max;
		this.total = total;
		this.available = available;
		this.assigned = assigned;
		this.poolName = poolName;
		this.clusterName = clusterName;
		this.applicationName = applicationName;
		this.customerName = customerName;
	}
	
	/**
	 * Unset Integer and String fields print as "null" through string concatenation, but the
	 * timestamp is dereferenced directly, so it must be set before calling this.
	 */
	public String toString() {
		String result = new String();
		result += "timestamp = " + timestamp.toString();
		result += " groupID = " + groupID;
		result += " min = " + min;
		result += " max = " + max;
		result += " total =" + total;
	    result += " assigned =" + assigned;
		result += " available =" + available;
		result += " poolName =" + poolName;
		result += " clusterName =" + clusterName;
		result += " applicationName =" + applicationName;
		result += " customerName =" + customerName;
		return result;
	}
	
	public Integer getAssigned() {
		return assigned;
	} 

	public Integer getAvailable() {
		return available;
	} 

	public Integer getGroupID() {
		return groupID;
	} 

	public Integer getMax() {
		return max;
	} 

	public Integer getMin() {
		return min;
	} 

	public Integer getTotal() {
		return total;
	} 

	public Date getTimestamp() {
		return timestamp;
	} 
	
	public String getPoolName() {
		return poolName;
	} 
	
	public String getClusterName() {
		return clusterName;
	}
	
	public String getApplicationName() {
		return applicationName;
	}

	public String getCustomerName() {
		return customerName;
	}
	
	public void setGroupID(Integer i) {
		groupID = i;
	} 

	public void setMax(Integer i) {
		max = i;
	} 
	
	public void setMin(Integer i) {
		min = i;
	} 

	public void setTimestamp(Date date) {
		timestamp = date;
	} 
	
	public void setAssigned(Integer f) {
		assigned = f;
	} 
	
	public void setAvailable(Integer f) {
		available = f;
	} 

	public void setTotal(Integer i) {
		total = i;
	} 
	public void setPoolName(String name) {
		poolName = name;
	}
	public void setClusterName(String name) {
		clusterName = name;
	}
	public void setApplicationName(String name) {
		applicationName = name;
	}
	public void setCustomerName(String name) {
		customerName = name;
	}
	/**
	 * Inserts the snapshot and returns the object as it was built.
	 */
	public static GroupStats createGroupStats (
		Connection conn,
		Date timestamp,
		Integer groupID, 
		Integer min,
		Integer max,
		Integer total,
		Integer available,
		Integer assigned,
		String poolName,
		String clusterName,
		String applicationName,
		String customerName 
	) 
	{
		GroupStats groupStats = new GroupStats(timestamp, groupID, min, max, total, 
								available, assigned, poolName, clusterName, applicationName, customerName
		  );
		
		try 
		{
			dao.insert(conn, groupStats);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return groupStats;
	} 
	
	public static Collection findAll(Connection conn) {
		try {
			return dao.findAll(conn);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByGroupId (Connection conn, Integer groupId) {
		try {
			return dao.findByGroupId(conn, groupId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	public static Collection findLatestByGroupId (Connection conn, Integer groupId) {
		try {
			return dao.findLatestByGroupID(conn, groupId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static GroupStats findByGroupIdAndTimestamp (Connection conn, Integer groupId,Date date) {
		try {
			return dao.findByGroupIdAndTimestamp(conn, groupId, date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Returns null when no time entry exists for the group, and groupStatsID must not be null
	 * because it is unboxed for findLatestTime. Example: if the latest time for group 4 is T, the
	 * result is group 4's snapshot stamped T.
	 */
	public static GroupStats findLastestGroupStats (Connection conn, Integer groupStatsID) {
	    GroupStatsTime gsTime = GroupStatsTime.findLatestTime(conn, groupStatsID);
	    GroupStats result = null;
		if (gsTime != null) {
			result = findByGroupIdAndTimestamp(conn, groupStatsID, gsTime.getTimestamp());
		}
		return result;
	}
	
	/**
	 * Cluster ids come first in cluster order, then spare-pool group ids not yet present; clusters
	 * 3 and 5 with spare-pool rows 5, 8, 8 give [3, 5, 8]. Only spare-pool ids are checked for
	 * duplicates, by Integer value, with a linear contains per item.
	 */
	public static Collection getAllGroupIDs(Connection conn) {
		// get clusters first
	    Collection coll = Cluster.findAll(conn); 
	    Iterator iter = coll.iterator();
	    ArrayList result = new ArrayList();
	    Integer item = null;
	    while (iter.hasNext()) {
	    	item = new Integer(((Cluster)iter.next()).getId());
	    	result.add(item);
	    }
	    // get spare pool
	    coll = SparePool.findGroupStats(conn);
	    iter = coll.iterator();
	    while (iter.hasNext()) {
	    	GroupStatsSparePool sparePool = (GroupStatsSparePool)iter.next();
	    	item = new Integer(sparePool.getGroupID());
	    	if (!result.contains(item)) {
	    		result.add(item);
	    	}
	    }
	    return result;
	}
	
	/**
	 * Same cluster pass as getAllGroupIDs without the spare-pool part, so ids are not
	 * deduplicated.
	 */
	public static Collection getAllClusterIDs(Connection conn) {
	    Collection coll = Cluster.findAll(conn); 
	    Iterator iter = coll.iterator();
	    ArrayList result = new ArrayList();
	    Integer item = null;
	    while (iter.hasNext()) {
	    	item = new Integer(((Cluster)iter.next()).getId());
	    	result.add(item);
	    }
	    return result;
	}
	
	/**
	 * Reads SparePool.findAll, so these are spare pool record ids, not the group ids that
	 * getAllGroupIDs takes from SparePool.findGroupStats.
	 */
	public static Collection getAllPoolIDs(Connection conn) {
	    Collection coll = SparePool.findAll(conn); 
	    Iterator iter = coll.iterator();
	    ArrayList result = new ArrayList();
	    Integer item = null;
	    while (iter.hasNext()) {
	    	SparePool sparePool = (SparePool)iter.next();
	    	item = new Integer(sparePool.getId());
	    	result.add(item);
	    }
	    return result;
	}
	
	/**
	 * Snapshots are insert-only; any update through this hook fails with the not-supported error
	 * code.
	 */
	protected void doUpdate(Connection conn) {
		throw new DataCenterSystemException (ErrorCode.COPCOM168EdcmUpdateNotSupported, "GroupStats");
	}
}
