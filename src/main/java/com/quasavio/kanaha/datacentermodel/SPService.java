package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SPServiceDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * A service provider service: the DCM object it runs on, how many instances of it may exist at a
 * time and the logical operations that provision, unprovision, modify and reserve it.
 */
public class SPService extends DcmObject {
	/**
	 * Shared by all services; only this line picks the Oracle DAO behind the interface.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.SPServiceDAO dao = new SPServiceDAO();

	private int dcmObjectId;
	/**
	 * Passed to the time slot search as the limit on instances reserved at a time; 0 until set.
	 */
	private int maxInstancesCount;
	private String provisionLDOName;
	private String unprovisionLDOName;
	private String modifyLDOName;
	private String reserveLDOName;
	/**
	 * Plain int code; this class defines no values for it.
	 */
	private int serviceType;

	public int getDcmObjectId() {
		return dcmObjectId;
	}

	public void setDcmObjectId(int dcmObjectId) {
		dirty = true;
		this.dcmObjectId = dcmObjectId;
	}

	public int getMaxInstancesCount() {
		return maxInstancesCount;
	}

	public void setMaxInstancesCount(int maxInstancesCount) {
		dirty = true;
		this.maxInstancesCount = maxInstancesCount;
	}

	public String getProvisionLDOName() {
		return provisionLDOName;
	}

	public void setProvisionLDOName(String provisionLDOName) {
		dirty = true;
		this.provisionLDOName = provisionLDOName;
	}

	public String getUnprovisionLDOName() {
		return unprovisionLDOName;
	}

	public void setUnprovisionLDOName(String unprovisionLDOName) {
		dirty = true;
		this.unprovisionLDOName = unprovisionLDOName;
	}

	public String getModifyLDOName() {
		return modifyLDOName;
	}

	public void setModifyLDOName(String modifyLDOName) {
		dirty = true;
		this.modifyLDOName = modifyLDOName;
	}

	public String getReserveLDOName() {
		return reserveLDOName;
	}

	public void setReserveLDOName(String reserveLDOName) {
		dirty = true;
		this.reserveLDOName = reserveLDOName;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		dirty = true;
		this.serviceType = serviceType;
	}

	/**
	 * Returns the service, or null.
	 */
	public static SPService findById(Connection context, int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the service with this name, or null.
	 */
	public static SPService findByName(Connection context, String name) {
		try {
			return dao.findByName(context, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the SPTimeslots between startTime and endTime (null: no end) in which one more
	 * instance of the service, lasting period milliseconds, can be reserved, given that at most
	 * getMaxInstancesCount() instances may be reserved at a time.
	 */
	public static Collection getAvailableTimeSlots(Connection context, int serviceId, Timestamp startTime, Timestamp endTime, long period) {
		// Looked up first, so a missing service fails with an object-not-found error instead of
		// passing null into the time slot search.
		SPService service = findById(context, serviceId);
		if (service == null) {
			// serviceId + "" turns the id into text for the error arguments; for example, 42
			// becomes "42".
			throw new DataCenterSystemException(ErrorCode.COPCOM080EdcmObjectNotFound, new String[] {"SPService", serviceId + ""});
		}
		// The single service is passed as a one-element composite with a count of 1, meaning one
		// more instance of it. A period of 3600000 asks for one-hour slots.
		return ResourceReservation.getAvailableTimeSlotsFromComposite(context, new int[] {serviceId}, new int[] {1},
				service.getMaxInstancesCount(), startTime, endTime, period);
	}

	protected void doUpdate(Connection context) {
		try {
			// Writes all fields through the DAO regardless of the dirty flag.
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
