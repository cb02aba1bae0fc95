/*
 * Holds a copy of each ApplicationDeployment field (id, lasId, adtId, both deployment plans and
 * the initialized flag) next to whatever AuditBase adds. Its setters only assign. Unlike
 * ApplicationDeployment's setters, they never set dirty.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

/**
 * Audit record of one ApplicationDeployment row; written by the DAOs, never updated.
 */
public class ApplicationDeploymentAudit extends AuditBase {
	private int id;
	private int lasId;
	private int adtId;
	private String deploymentPlan;
	private String deploymentPlanByValues;
	private boolean initialized;

	public ApplicationDeploymentAudit() {
		// Every new record starts at audit id -1, the same start value the other audit classes
		// here use.
		setAuditId(-1);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLasId() {
		return lasId;
	}

	public void setLasId(int lasId) {
		this.lasId = lasId;
	}

	public int getAdtId() {
		return adtId;
	}

	public void setAdtId(int adtId) {
		this.adtId = adtId;
	}

	public String getDeploymentPlan() {
		return deploymentPlan;
	}

	public void setDeploymentPlan(String deploymentPlan) {
		this.deploymentPlan = deploymentPlan;
	}

	public String getDeploymentPlanByValues() {
		return deploymentPlanByValues;
	}

	public void setDeploymentPlanByValues(String deploymentPlanByValues) {
		this.deploymentPlanByValues = deploymentPlanByValues;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	protected void doUpdate(Connection connContext) {
		// Any update fails with COPCOM168EdcmUpdateNotSupported, and the error names this class so
		// the failing audit type can be seen.
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ApplicationDeploymentAudit");
	}
}
