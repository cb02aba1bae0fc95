package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LicenseAllocationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * A licence taken from a licence pool, through a broker, for a software resource. The allocation
 * is active while it has no end date-time.
 */
public class LicenseAllocation extends DomainObject {

	/**
	 * One DAO instance, from the oracle package, is shared by all allocations.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.LicenseAllocationDAO dao = new LicenseAllocationDAO();

	/**
	 * NEW_DOMAIN_OBJECT_ID until the stored id is set.
	 */
	private int licenseAllocationId = NEW_DOMAIN_OBJECT_ID;
	private int licensePoolId;
	private Date startDateTime;
	private Date endDateTime;
	/**
	 * Integer rather than int, so an allocation can store null for the software resource.
	 */
	private Integer softwareResourceId;
	private int brokerId;

	public LicenseAllocation() {
	}

	public int getLicenseAllocationId() {
		return licenseAllocationId;
	}

	/**
	 * Every setter marks the object dirty, this one included, so even a changed id marks the
	 * object as changed.
	 */
	public void setLicenseAllocationId(int licenseAllocationId) {
		this.licenseAllocationId = licenseAllocationId;
		setDirty();
	}

	public int getLicensePoolId() {
		return licensePoolId;
	}

	public void setLicensePoolId(int licensePoolId) {
		this.licensePoolId = licensePoolId;
		setDirty();
	}

	public Date getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
		setDirty();
	}

	/**
	 * @return the end of the allocation, null while it is active
	 */
	public Date getEndDateTime() {
		return endDateTime;
	}

	/**
	 * A non-null end date-time ends the allocation; it then no longer matches
	 * findActiveBySoftwareResourceId.
	 */
	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
		setDirty();
	}

	public Integer getSoftwareResourceId() {
		return softwareResourceId;
	}

	public void setSoftwareResourceId(Integer softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
		setDirty();
	}

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
		setDirty();
	}

	/**
	 * Find the allocation with the given id; null if there is none.
	 */
	public static LicenseAllocation findById(Connection context, int licenseAllocationId) {
		try {
			return dao.findByPrimaryKey(context, licenseAllocationId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find the active allocation (the one with no end date-time) of a software resource; null if
	 * there is none.
	 */
	public static LicenseAllocation findActiveBySoftwareResourceId(Connection context, int softwareResourceId) {
		try {
			// The DAO takes the resource id boxed, matching the Integer field. One allocation
			// comes back, so at most one allocation of a resource is expected to have no end
			// date-time.
			return dao.findBySoftwareResourceIdAndNullEndDateTime(context, Integer.valueOf(softwareResourceId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all allocations, active or ended, of a software resource.
	 */
	public static Collection findBySoftwareResourceId(Connection context, int softwareResourceId) {
		try {
			return dao.findBySoftwareResourceId(context, Integer.valueOf(softwareResourceId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all allocations of a licence pool.
	 */
	public static Collection findByPoolId(Connection context, int licensePoolId) {
		try {
			return dao.findByLicensePoolId(context, licensePoolId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection context) {
		try {
			// Deletes by the stored id; the in-memory fields are left unchanged.
			dao.delete(context, getLicenseAllocationId());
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
