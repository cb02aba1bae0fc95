package com.quasavio.kanaha.resourcebroker.optimizer.searchspace;

import com.quasavio.kanaha.util.logging.TIOLogger;

public class NetInfrastructureChangeItem implements Cloneable {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor"
			+ "\n"
			+ "5724-F75"
			+ "\n"
			+ "(C) Copyright Example Vendor  2003, 2004, 2005, 2006"
			+ "\n"
			+ "All Rights Reserved"
			+ "\n"
			+ "US Government Users Restricted Rights -Use, duplication or "
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static TIOLogger log = TIOLogger
	.getTIOLogger( NetInfrastructureChangeItem.class.getName() );

	/**
	 * Cached hash, zero meaning not yet computed; every mutator resets it.
	 */
	private volatile int hashCode = 0;
	// server count delta per server type
	private int[] changeOfServers;

	private int clusterId;
	
/**
 * initial hash value
 */
	private static final int INITIAL_HASH_VALUE = 17;

	/**
	 * hash multiplier value
	 */
	private static final int HASH_MULTIPLIER = 37;

	/**
	 * Constructor of net infrastructure change item
	 * 
	 * @param newClusterId
	 *            an int identifier for a cluster
	 * @param newChangeOfServers
	 *            an array of integer with the delta in server count
	 */
	public NetInfrastructureChangeItem(int newClusterId, int[] newChangeOfServers) {
	    setClusterId(newClusterId);
		// The array is kept by reference, so later writes by the caller change this item without
		// resetting the cached hash.
		changeOfServers = newChangeOfServers;
	}

	/**
	 * get the number of servers changed with the specified server type
	 * 
	 * @param iSvrType
	 *            the index to the server type
	 * @return the delta in server count for the server type
	 */
	public int getServersChanged(int iSvrType) {
		// An index outside the array throws, unlike setServersChanged which only logs.
		return changeOfServers[iSvrType];
	}

	/**
	 * Set the number of servers changed with the specified server type
	 * 
	 * @param iSvrType
	 *            the index to the server type
	 * @param newChanged
	 *            an integer with the delta in server count
	 */
	public void setServersChanged(int iSvrType, int newChanged) {
		// Out-of-range indexes are logged and ignored rather than thrown; negative indexes still
		// throw.
		if (iSvrType < changeOfServers.length) {
			changeOfServers[iSvrType] = newChanged;
			hashCode = 0;
		} else {
			log.debug("Programmatic error on settings servers changed");
		}
	}

	public int hashCode() {
		if (hashCode == 0) {
			int result = INITIAL_HASH_VALUE;

			for (int iSvrType = 0; iSvrType < changeOfServers.length; iSvrType++) {
				// Fold each delta then the cluster id, e.g. deltas {1} and cluster 2 give
				// 37*(37*17+1)+2 = 23312.
				result = HASH_MULTIPLIER * result + changeOfServers[iSvrType];
			}
			result = HASH_MULTIPLIER * result + clusterId;
			
			hashCode = result;
		}

		return hashCode;
	}

	/**
	 * Set the id which identified by an integer
	 * 
	 * @param newClusterId
	 *            an int identifier for a cluster
	 */
	public void setClusterId(int newClusterId) {
		clusterId = newClusterId;
		hashCode = 0;
	}

	/**
	 * Get the id which identified by an integer
	 * 
	 * @return an integer with the id of the cluster
	 */
	public int getClusterId() {
		return clusterId;
	}

	/**
	 * @return int[] an array of integer with the server changed items
	 */
	public int[] getAllServersChanged() {

		// Returns the live array; writing into it bypasses the hash reset.
		return changeOfServers;
	}

	/**
	 * Test this NetInfrastructure Change Item is equal to the destination
	 * infrastructure change item
	 * 
	 * @param destObj
	 *            Object
	 * @return boolean
	 */
	public boolean equals(Object destObj) {
		if (!(destObj instanceof NetInfrastructureChangeItem)) {
			return false;
		}

		NetInfrastructureChangeItem destCc = (NetInfrastructureChangeItem) destObj;

		if (getClusterId() != destCc.getClusterId()) {
			return false;
		}

		int[] srcsvrs = getAllServersChanged();
		int[] destsvrs = destCc.getAllServersChanged();

		// Arrays of different length are unequal even when the shared prefix matches.
		if (srcsvrs.length != destsvrs.length) {
			return false;
		}

		for (int iType = 0; iType < srcsvrs.length; iType++) {
			if (srcsvrs[iType] != destsvrs[iType]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Copies the server change array into the new item.
	 */
	public Object clone() {
		// Fresh array so the clone and the original can be changed independently.
		int[] svrChng = new int[changeOfServers.length];
		System.arraycopy(changeOfServers, 0, svrChng, 0, changeOfServers.length);
		NetInfrastructureChangeItem newCc = new NetInfrastructureChangeItem(getClusterId(), svrChng);

		return newCc;		
	}
}
