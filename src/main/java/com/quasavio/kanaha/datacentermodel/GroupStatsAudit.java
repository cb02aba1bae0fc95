package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.util.Date;

/**
 * Audit record of a group statistics sample, as its audit DAO reads and writes it. Rows are
 * written once and never updated.
 */
public class GroupStatsAudit extends AuditBase {

	/**
	 * Time the statistics sample was taken.
	 */
	private Date timestamp;
	/**
	 * The group id and the counts are Integer rather than int, so an audit row can hold null for
	 * any of them.
	 */
	private Integer groupID;
	private Integer min;
	private Integer max;
	private Integer total;
	private Integer available;
	private Integer assigned;
	/**
	 * The pool, cluster, application and customer are held by name, not by id.
	 */
	private String poolName;
	private String clusterName;
	private String applicationName;
	private String customerName;

	public GroupStatsAudit() {
		// An audit id of -1 marks an object that has no stored row yet.
		setAuditId(-1);
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * Keeps the Date reference given; later changes to that Date object show here.
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getGroupID() {
		return groupID;
	}

	public void setGroupID(Integer groupID) {
		this.groupID = groupID;
	}

	public Integer getMin() {
		return min;
	}

	public void setMin(Integer min) {
		this.min = min;
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getAvailable() {
		return available;
	}

	public void setAvailable(Integer available) {
		this.available = available;
	}

	public Integer getAssigned() {
		return assigned;
	}

	public void setAssigned(Integer assigned) {
		this.assigned = assigned;
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Not a valid operation: audit records are immutable once created.
	 */
	protected void doUpdate(Connection connContext) {
		// The class name goes into the error so it shows which audit type was asked to update.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "GroupStatsAudit");
	}
}
