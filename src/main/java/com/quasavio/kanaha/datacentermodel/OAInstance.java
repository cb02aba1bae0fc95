package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.OAInstanceDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * An objective analyzer instance of an application: an OA type with its own parameter values,
 * valid between a start and an end time (each may be null, meaning open) and carrying an
 * OAStatus. Instances of type OAType.RESERVE_APPLICATION are the application's reservations.
 */
public class OAInstance extends DcmObject {
	private static com.quasavio.kanaha.datacentermodel.dao.OAInstanceDAO dao = new OAInstanceDAO();

	public static final DcmObjectType TYPE = DcmObjectType.getType(OAInstance.class);

	private int oaTypeId;
	private int applicationId;
	private Timestamp startDatetime;
	private Timestamp endDatetime;
	private Timestamp creationDatetime;
	private String createdByUser;
	private String approvedByUser;
	private int oaStatusId;

	public OAInstance() {
		super();
	}

	/**
	 * Used only by createOAInstance: start, end and approver stay null, and the id is
	 * NEW_DCM_OBJECT_ID until the insert returns one.
	 */
	private OAInstance(int oaTypeId, int applicationId, int oaStatusId, Timestamp creationDatetime, String createdByUser) {
		super(NEW_DCM_OBJECT_ID, TYPE, null);
		this.oaTypeId = oaTypeId;
		this.applicationId = applicationId;
		this.oaStatusId = oaStatusId;
		this.creationDatetime = creationDatetime;
		this.createdByUser = createdByUser;
	}

	public int getOaTypeId() {
		return oaTypeId;
	}

	public void setOaTypeId(int oaTypeId) {
		dirty = true;
		this.oaTypeId = oaTypeId;
	}

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		dirty = true;
		this.applicationId = applicationId;
	}

	public Timestamp getStartDatetime() {
		return startDatetime;
	}

	public void setStartDatetime(Timestamp startDatetime) {
		dirty = true;
		this.startDatetime = startDatetime;
	}

	public Timestamp getEndDatetime() {
		return endDatetime;
	}

	public void setEndDatetime(Timestamp endDatetime) {
		dirty = true;
		this.endDatetime = endDatetime;
	}

	public Timestamp getCreationDatetime() {
		return creationDatetime;
	}

	public void setCreationDatetime(Timestamp creationDatetime) {
		dirty = true;
		this.creationDatetime = creationDatetime;
	}

	public String getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(String createdByUser) {
		dirty = true;
		this.createdByUser = createdByUser;
	}

	public String getApprovedByUser() {
		return approvedByUser;
	}

	public void setApprovedByUser(String approvedByUser) {
		dirty = true;
		this.approvedByUser = approvedByUser;
	}

	public int getOaStatusId() {
		return oaStatusId;
	}

	public void setOaStatusId(int oaStatusId) {
		dirty = true;
		this.oaStatusId = oaStatusId;
	}

	/**
	 * Creates and stores an instance with no start or end time; the id is drawn by the insert.
	 */
	public static OAInstance createOAInstance(Connection context, int oaTypeId, int applicationId, int oaStatusId,
			Timestamp creationDatetime, String createdByUser) {
		OAInstance instance = new OAInstance(oaTypeId, applicationId, oaStatusId, creationDatetime, createdByUser);
		try {
			// If the insert fails the SQL error is wrapped and no instance is returned.
			instance.setId(dao.insert(context, instance));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return instance;
	}

	public static OAInstance findById(Connection context, int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByApplicationID(Connection context, int applicationId) {
		try {
			return dao.findByApplicationId(context, applicationId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByApplicationIDStatus(Connection context, int applicationId, OAStatus status) {
		try {
			// status must not be null: its id is read before the DAO call, so a null status throws
			// NullPointerException.
			return dao.findByApplicationIdStatus(context, applicationId, status.getId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByApplicationAndType(Connection context, int applicationId, int oaTypeId) {
		try {
			return dao.findByApplicationIdOAType(context, applicationId, oaTypeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The period finders return the instances whose time span overlaps startDate..endDate.
	 */
	public static Collection findByPeriod(Connection context, Date startDate, Date endDate) {
		try {
			return dao.findByPeriod(context, startDate, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByStatusPeriod(Connection context, int statusId, Date startDate, Date endDate) {
		try {
			return dao.findByStatusPeriod(context, statusId, startDate, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Instances whose OA type has a parameter of this name.
	 */
	public static Collection findByParamaterNamePeriod(Connection context, String parameterName, Date startDate, Date endDate) {
		try {
			return dao.findByParameternamePeriod(context, parameterName, startDate, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByParamaterNameStatusPeriod(Connection context, String parameterName, int statusId, Date startDate, Date endDate) {
		try {
			return dao.findByParameternameStatusPeriod(context, parameterName, statusId, startDate, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByApplicationPeriod(Connection context, int applicationId, Date startDate, Date endDate) {
		try {
			return dao.findByApplicationIdPeriod(context, applicationId, startDate, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByApplicationStatusPeriod(Connection context, int applicationId, int statusId, Date startDate, Date endDate) {
		try {
			return dao.findByApplicationIdStatusPeriod(context, applicationId, statusId, startDate, endDate);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * True if the application has reservations, that is instances of type RESERVE_APPLICATION.
	 */
	public static boolean hasAppOAInstances(Connection context, int applicationId) {
		// Only application and type select here; any status or time span counts.
		return !findByApplicationAndType(context, applicationId, OAType.RESERVE_APPLICATION).isEmpty();
	}

	/**
	 * Returns the application's reservation that started last at or before the given time, or
	 * null if none has started by then.
	 */
	public static OAInstance findCurrentAppOAInstance(Connection context, int applicationId, Date current) {
		try {
			// The result is the first element in the DAO's order, so which reservation counts as
			// the latest rests on that order.
			return first(dao.findByApplicationIdOATypeLeStartTime(context, applicationId, OAType.RESERVE_APPLICATION, current));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the application's first reservation that starts after the given time, or null.
	 */
	public static OAInstance findNextAppOAInstance(Connection context, int applicationId, Date when) {
		try {
			// As above, the earliest following reservation is simply the first element the DAO
			// returns.
			return first(dao.findByApplicationIdOATypeGtStartTime(context, applicationId, OAType.RESERVE_APPLICATION, when));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Null for an empty collection; any further elements are ignored.
	 */
	private static OAInstance first(Collection instances) {
		Iterator iter = instances.iterator();
		return iter.hasNext() ? (OAInstance) iter.next() : null;
	}

	/**
	 * APPROVED instances whose time span has begun and not yet ended.
	 */
	public static Collection findAllOAInstancesReadyToActivate(Connection context) {
		// One Date serves as both bounds, so start and end are compared against the same instant.
		Date now = new Date();
		try {
			return dao.findByStatusLeStartTimeGtEndTime(context, OAStatus.APPROVED.getId(), now, now);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * APPROVED or DEPLOYED instances whose end time has passed.
	 */
	public static Collection findAllOAInstancesReadyToWithdraw(Connection context) {
		try {
			// No single instance is asked for, so only the status and end time select.
			return dao.findByStatusesLeEndTime(context, NEW_DCM_OBJECT_ID, OAStatus.APPROVED.getId(), OAStatus.DEPLOYED.getId(), new Date());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Throws if no instance has this id; otherwise only the status changes, and update writes the
	 * object back.
	 */
	public static void setOAStatus(Connection context, int id, OAStatus status) {
		OAInstance instance = findById(context, id);
		if (instance == null) {
			throw new DataCenterSystemException(ErrorCode.COPCOM080EdcmObjectNotFound, new String[] {"OAInstance", id + ""});
		}
		instance.setOaStatusId(status.getId());
		instance.update(context);
	}

	/**
	 * Returns the class name of the instance's OA type and the instance's parameter values keyed
	 * by parameter name, or null if there is no such instance. Parameters without a value are
	 * left out.
	 */
	public static ObjectiveAnalyzerInfo findObjectiveAnalyzerInfo(Connection context, int id) {
		OAInstance instance = findById(context, id);
		return instance == null ? null : instance.getObjectiveAnalyzerInfo(context);
	}

	/**
	 * One info per matching instance, in the finder's order; each one costs further queries for
	 * values, parameter names and type.
	 */
	public static Collection findObjectiveAnalyzerInfoListByApplicationIDStatus(Connection context, int applicationId, OAStatus status) {
		List infos = new ArrayList();
		for (Iterator iter = findByApplicationIDStatus(context, applicationId, status).iterator(); iter.hasNext();) {
			infos.add(((OAInstance) iter.next()).getObjectiveAnalyzerInfo(context));
		}
		return infos;
	}

	/**
	 * One parameter lookup per stored value and one type lookup for the class name.
	 */
	private ObjectiveAnalyzerInfo getObjectiveAnalyzerInfo(Connection context) {
		Properties properties = new Properties();
		for (Iterator iter = OAParameterValue.findByOAInstance(context, getId()).iterator(); iter.hasNext();) {
			OAParameterValue value = (OAParameterValue) iter.next();
			// Properties rejects null values with NullPointerException, so unset values must be
			// skipped here.
			if (value.getValue() != null) {
				// If two values share a parameter name, the later one replaces the earlier.
				properties.setProperty(OAParameter.findById(context, value.getOaParameterId()).getName(), value.getValue());
			}
		}
		return new ObjectiveAnalyzerInfo(getId(), OAType.findById(context, oaTypeId).getOaClassName(), properties);
	}

	/**
	 * Returns this instance's value of the named parameter, or null.
	 */
	public OAParameterValue getParameterValue(Connection context, String parameterName) {
		return OAParameterValue.findByOAInstanceAndParameterName(context, getId(), parameterName);
	}

	public void delete(Connection context) {
		delete(context, getId());
	}

	/**
	 * Deletes the instance together with its parameter values.
	 */
	public static void delete(Connection context, int id) {
		// Values are deleted before the instance row, so none is left referring to a missing
		// instance.
		for (Iterator iter = OAParameterValue.findByOAInstance(context, id).iterator(); iter.hasNext();) {
			OAParameterValue.delete(context, ((OAParameterValue) iter.next()).getId());
		}
		try {
			// Each delete is its own DAO call on the caller's connection; this method does no
			// rollback if one fails part way.
			dao.delete(context, id);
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
