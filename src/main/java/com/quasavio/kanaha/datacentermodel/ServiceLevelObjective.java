package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ServiceLevelObjectiveDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Java object wrapper for a service level objective.
 * <p>
 * 
 * Attributes {@link #id id}
 * {@link #typeId typeId}
 * {@link #clusterId clusterId}
 * {@link #slaId slaId}
 * {@link #value value}
 */

public class ServiceLevelObjective extends DomainObject {
    /**
     * One stateless DAO instance is shared by every objective, so all persistence goes through
     * these static helpers.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.ServiceLevelObjectiveDAO dao =
        new ServiceLevelObjectiveDAO();

	public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private int id;
    private int typeId;
    private Integer clusterId;
    private int slaId;
    private double value;

	public ServiceLevelObjective() {
	}

	/**
	 * Note the argument order differs from the field order: value comes before slaId and clusterId
	 * is last.
	 */
	public ServiceLevelObjective(int id, int typeId, double value, int slaId, Integer clusterId) {
	    this.id = id;
	    this.typeId = typeId;
	    this.value = value;
	    this.slaId = slaId;
	    this.clusterId = clusterId;
	}

	/**
	 * Unique ID for this objective
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the primary key for this objective
	 * @param id Key value
	 */
	public void setId(int id) {
		// Every setter marks the object dirty so the base class knows the stored row no longer
		// matches; a new setter that skips this flag will not be persisted.
		dirty = true;
		this.id = id;
	}

	/**
	 * Returns the id of the type of this objective.
	 */
	public int getTypeId() {
		return typeId;
	}

	/**
	 * Sets the type of this objective
	 * @param typeId Type id
	 */
	public void setTypeId(int typeId) {
		dirty = true;
		this.typeId = typeId;
	}

	/**
	 * Returns the id of the cluster for which this objective applies. May be null.
	 */
	public Integer getClusterId() {
		return clusterId;
	}

	/**
	 * Sets the cluster for which this objective applies.
	 * @param clusterId Cluster id, may be null
	 */
	public void setClusterId(Integer clusterId) {
		dirty = true;
		this.clusterId = clusterId;
	}

	/**
	 * Returns the SLA id this objective belongs to
	 */
	public int getSlaId() {
		return slaId;
	}

	/**
	 * Sets the SLA id this objective belongs to
	 * @param slaId
	 */
	public void setSlaId(int slaId) {
		dirty=true;
		this.slaId = slaId;
	}

	/**
	 * Returns the value associated to this objective.
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Sets the value associated with this objective
	 * @param value
	 */
	public void setValue(double value) {
		dirty = true;
		this.value = value;
	}

    /**
     * Package-private; wraps the checked SQLException in the unchecked DataCenterSystemException
     * so callers need no throws clause. The DAO method name suggests only external objectives are
     * returned.
     */
    static Collection findServiceLevelObjectivesForApplication(final Connection context, final int applicationId) {
        try {
            return dao.findExternalByApplicationId(context, applicationId);
        } catch (SQLException e) {
            throw new DataCenterSystemException((e));
        }
    }

    /**
     * Called by the base class to persist changes; writes all fields of this object back through
     * the DAO.
     */
    protected void doUpdate(final Connection context) {
        try {
			dao.update(context, this);
		} catch (SQLException e) {
            throw new DataCenterSystemException((e));
		}
    }


    /**
     * Deletes this object
     * @param context
     */
    public void delete(final Connection context) {
        // Deletes by the current id, so an id changed with setId but not yet saved selects a
        // different row.
        delete(context, getId());
    }

    /**
     * Deletes the object with the specified id.
     * @param context
     * @param id
     */
    public static void delete(final Connection context, final int id) {
        try {
	        dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The cluster id is boxed and may be null; how null is matched is decided by the DAO.
     */
    public static Collection findByCluster(Connection context, Integer clusterId) {
        try {
            return dao.findByClusterId(context, clusterId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
