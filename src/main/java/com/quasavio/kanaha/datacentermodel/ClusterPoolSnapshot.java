/*
 * Keeps one record of a server's stay in a cluster or pool and saves it through a static DAO.
 * Every setter calls setDirty after assigning, so any change marks the object as changed. doUpdate
 * writes the whole object with dao.update and wraps any SQLException in the unchecked
 * DataCenterSystemException. Apart from that update, the class offers no insert, find or delete of
 * its own.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterPoolSnapshotDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Record of a server's stay in a cluster or pool: owner, cluster, pool, server, application and
 * customer with their names, the server's cpu and memory, and the times it came in and went out.
 */
public class ClusterPoolSnapshot extends DomainObject {

	// The DAO to access this type
	private static com.quasavio.kanaha.datacentermodel.dao.ClusterPoolSnapshotDAO dao = new ClusterPoolSnapshotDAO();

	/**
	 * Holds NEW_DOMAIN_OBJECT_ID until setId assigns a stored id, and that call marks the object
	 * dirty too.
	 */
	private int id = NEW_DOMAIN_OBJECT_ID;
	/**
	 * Each reference other than id is an Integer, so an absent owner, cluster, pool, server,
	 * application or customer is held as null rather than a number.
	 */
	private Integer ownerId;
	private Integer clusterId;
	/**
	 * Each name is set on its own, and nothing here checks it against its matching id.
	 */
	private String clusterName;
	private Integer poolId;
	private String poolName;
	private Integer serverId;
	private String serverName;
	private Integer applicationId;
	private String applicationName;
	private Integer customerId;
	private String customerName;
	/**
	 * cpu and memory are plain strings, so this class sets no unit or format for them.
	 */
	private String cpu;
	private String memory;
	/**
	 * The getters return, and the setters keep, the same Date objects, so changing one of them in
	 * place alters the record without a call to setDirty.
	 */
	private Date timeIn;
	private Date timeOut;

	public ClusterPoolSnapshot() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setDirty();
	}

	public Integer getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Integer ownerId) {
		this.ownerId = ownerId;
		setDirty();
	}

	public Integer getClusterId() {
		return clusterId;
	}

	public void setClusterId(Integer clusterId) {
		this.clusterId = clusterId;
		setDirty();
	}

	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
		setDirty();
	}

	public Integer getPoolId() {
		return poolId;
	}

	public void setPoolId(Integer poolId) {
		this.poolId = poolId;
		setDirty();
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
		setDirty();
	}

	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
		setDirty();
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
		setDirty();
	}

	public Integer getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Integer applicationId) {
		this.applicationId = applicationId;
		setDirty();
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
		setDirty();
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Integer customerId) {
		this.customerId = customerId;
		setDirty();
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
		setDirty();
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
		setDirty();
	}

	public String getMemory() {
		return memory;
	}

	public void setMemory(String memory) {
		this.memory = memory;
		setDirty();
	}

	public Date getTimeIn() {
		return timeIn;
	}

	public void setTimeIn(Date timeIn) {
		this.timeIn = timeIn;
		setDirty();
	}

	/**
	 * @return the time the server left, or null while it is still there
	 */
	public Date getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(Date timeOut) {
		this.timeOut = timeOut;
		setDirty();
	}

	/**
	 * Writes every field in one update call. A failing SQL call comes back as an unchecked
	 * DataCenterSystemException carrying the SQLException, so callers need no SQL handling.
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
	}
}
