package com.quasavio.kanaha.dataacquisitionengine;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Server;

/**
 * What a driver polls: a logical object (a cluster or a server) whose metrics
 * are read from a physical object, e.g. the load balancer of the cluster.
 */
public class MetricContext {

	private int logicalTypeId;

	private int id;

	private DcmObject dcmObject;

	/**
	 * @param logicalType the type of the logical object, Cluster.TYPE or Server.TYPE
	 * @param id the id of the logical object
	 * @param dcmObject the physical object polled
	 */
	public MetricContext(DcmObjectType logicalType, int id, DcmObject dcmObject) {
		// Only the type id is kept, so isCluster() and isServer() compare ids rather than type
		// objects.
		this.logicalTypeId = logicalType.getId();
		this.id = id;
		this.dcmObject = dcmObject;
	}

	/**
	 * A type that is neither Cluster.TYPE nor Server.TYPE makes both isCluster() and isServer()
	 * false.
	 */
	public boolean isCluster() {
		return logicalTypeId == Cluster.TYPE.getId();
	}

	public boolean isServer() {
		return logicalTypeId == Server.TYPE.getId();
	}

	/**
	 * Returns the id of the logical cluster or server.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns the physical object polled.
	 */
	public DcmObject getDcmObject() {
		return dcmObject;
	}

	public String toString() {
		// Throws NullPointerException if the context was built with a null dcmObject.
		return "logicalTypeId=" + logicalTypeId + " id=" + id + " dcmObjectId=" + dcmObject.getId();
	}
}
