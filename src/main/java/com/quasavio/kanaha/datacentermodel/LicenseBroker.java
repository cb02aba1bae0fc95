/*
 * Holds one licence broker row and maps its finders, update and delete onto a shared DAO,
 * rethrowing each SQLException as DataCenterSystemException. Every setter calls setDirty after
 * storing its value, so any field change marks the object for writing; doUpdate then passes the
 * whole object to the DAO.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LicenseBrokerDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A licence broker, named by its JNDI name, that hands out the licences of a licence pool.
 */
public class LicenseBroker extends DomainObject {

	private static com.quasavio.kanaha.datacentermodel.dao.LicenseBrokerDAO dao = new LicenseBrokerDAO();

	/**
	 * Starts as NEW_DOMAIN_OBJECT_ID, the marker for a broker with no stored row; delete passes
	 * whatever id is held.
	 */
	private int brokerId = NEW_DOMAIN_OBJECT_ID;
	private String jndiName;
	/**
	 * Integer, so a broker need not belong to any pool.
	 */
	private Integer licensePoolId;
	private String description;

	public LicenseBroker() {
	}

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
		setDirty();
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
		setDirty();
	}

	public Integer getLicensePoolId() {
		return licensePoolId;
	}

	public void setLicensePoolId(Integer licensePoolId) {
		this.licensePoolId = licensePoolId;
		setDirty();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		setDirty();
	}

	/**
	 * Find the broker with the given id; null if there is none.
	 */
	public static LicenseBroker findById(Connection context, int brokerId) {
		try {
			return dao.findByPrimaryKey(context, brokerId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find the brokers of a licence pool.
	 */
	public static Collection findByLicensePool(Connection context, int licensePoolId) {
		try {
			// Boxed because the DAO takes an Integer pool id; an int argument means this finder
			// can never ask for brokers with no pool.
			return dao.findByLicensePoolId(context, Integer.valueOf(licensePoolId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection context) {
		try {
			dao.delete(context, getBrokerId());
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
