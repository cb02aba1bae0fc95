package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.dao.MetricSnapshotBulkDAO;
import com.quasavio.kanaha.datacentermodel.oracle.MetricSnapshotDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * The last metric value sampled for a system, with its time. A system has at most one snapshot;
 * its id is the key.
 */
public class MetricSnapshot extends DomainObject {
	/**
	 * Two DAOs: dao for single-row work, bulkDao for the batch update.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.MetricSnapshotDAO dao = new MetricSnapshotDAO();
	private static MetricSnapshotBulkDAO bulkDao = new MetricSnapshotBulkDAO();

	/**
	 * systemId serves as the key: findBySystemId, delete and the batch update all go by it.
	 */
	private int systemId;
	private Date timestamp;
	private double value;

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		dirty = true;
		this.systemId = systemId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		dirty = true;
		this.timestamp = timestamp;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		dirty = true;
		this.value = value;
	}

	/**
	 * Builds the snapshot and inserts it in one step; an SQLException surfaces as
	 * DataCenterSystemException and no object is returned.
	 */
	public static MetricSnapshot createMetricSnapshot(Connection context, int systemId, Date timestamp, double value) {
		MetricSnapshot snapshot = new MetricSnapshot();
		snapshot.setSystemId(systemId);
		snapshot.setTimestamp(timestamp);
		snapshot.setValue(value);
		try {
			dao.insert(context, snapshot);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return snapshot;
	}

	/**
	 * Returns the snapshot of the system, or null if it has none.
	 */
	public static MetricSnapshot findBySystemId(Connection context, int systemId) {
		try {
			return dao.findBySystemId(context, systemId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Writes the time and value of every sample in one batch; systems without a snapshot row are
	 * left out.
	 */
	public static void updateMetricSnapshots(Connection context, MetricSnapshot[] samples) {
		// All samples go to bulkDao in one call rather than one update each; an empty array still
		// makes the call.
		try {
			bulkDao.bulkUpdate(context, samples);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection context) {
		try {
			// Deletes by systemId; the in-memory fields are left unchanged.
			dao.delete(context, systemId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
