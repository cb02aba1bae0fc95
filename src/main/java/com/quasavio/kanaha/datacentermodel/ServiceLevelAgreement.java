package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ServiceLevelAgreementDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The service level agreement of an application; an application has at most one.
 */
public class ServiceLevelAgreement extends DomainObject {
	/**
	 * One static DAO instance is shared by every agreement.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ServiceLevelAgreementDAO dao = new ServiceLevelAgreementDAO();

	/**
	 * Keeps NEW_DOMAIN_OBJECT_ID until setId is called.
	 */
	private int id = NEW_DOMAIN_OBJECT_ID;
	private int applicationId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		// These setters assign the inherited dirty field directly, and set it before the value.
		dirty = true;
		this.id = id;
	}

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		dirty = true;
		this.applicationId = applicationId;
	}

	/**
	 * Returns the agreement of the application, or null if it has none.
	 */
	public static ServiceLevelAgreement findByApplication(Connection context, int applicationId) {
		try {
			return dao.findByApplicationId(context, applicationId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection context) {
		try {
			// Deletes by the current id. An SQLException is rethrown wrapped in
			// DataCenterSystemException.
			dao.delete(context, getId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The DAO has no update; an agreement only links an application.
	 */
	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ServiceLevelAgreement");
	}
}
