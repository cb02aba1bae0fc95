/*
 * Carries out the application and objective analyzer data calls, each inside its own
 * TransactionTemplate. Every method builds an anonymous template whose transaction() makes one or
 * more model calls on getConnection() and puts the result in the inherited value field. Reads run
 * through select() and writes through update(), and the method casts what that returns to its own
 * result type. Creating an analyzer instance is the one method that spans several writes: it finds
 * the type, creates the instance, then stores one value for each of the type's parameters.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.OAInstance;
import com.quasavio.kanaha.datacentermodel.OAParameter;
import com.quasavio.kanaha.datacentermodel.OAParameterValue;
import com.quasavio.kanaha.datacentermodel.OAStatus;
import com.quasavio.kanaha.datacentermodel.OAType;
import com.quasavio.kanaha.datacentermodel.ObjectiveAnalyzerInfo;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public class ApplicationUCImpl extends CommonUCImpl implements ApplicationUC {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
				+ "All Rights Reserved\n"
					+ "US Government Users Restricted Rights -Use, duplication or \n"
						+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Returns whatever SparePool.findAll puts in value, cast to Collection.
	 */
	public Collection findAllSparePools() {
		return (Collection)new TransactionTemplate() {
			protected void transaction() {
				value = SparePool.findAll(getConnection());
			}
		}.select();
	}

	/**
	 * The parameters are final so that the anonymous template can use them.
	 */
	public Collection findObjectiveAnalyzerInfoListByApplicationIDStatus(final int applicationId, final OAStatus status) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.findObjectiveAnalyzerInfoListByApplicationIDStatus(getConnection(), applicationId, status);
			}
		}.select();	
	}

	/**
	 * Looks up one analyzer instance by its id through a read-only select.
	 */
	public OAInstance findOAInstanceByID(final int oaInstanceId) {
		return (OAInstance) new TransactionTemplate() {
			protected void transaction() {
				value = OAInstance.findById(getConnection(), oaInstanceId);
			}
		}.select();	
	}

	/**
	 * Returns the new instance id, which update() hands back as the Integer set in value.
	 */
	public int createObjectiveAnalyzerInstance(final int applicationId, final String type, final String creationUser, final Properties params) throws DataCenterException {
		return ((Integer) new TransactionTemplate() {
			protected void transaction() throws DataCenterException {
				OAType _type = OAType.findByName(getConnection(), type);
				
				// An unknown type name stops the work before anything is written, and the name is
				// passed along in the exception.
				if (_type == null) {
					throw new DataCenterException(ErrorCode.COPCOM079EdcmObjectNameNotFound, type);
				} 
				
				// New instances always start with status DEPLOYED and the current time as their
				// creation timestamp.
				OAInstance _instance = OAInstance.createOAInstance(
						getConnection(),
						_type.getId(),
						applicationId,
						OAStatus.DEPLOYED.getId(),
						new Timestamp((new Date()).getTime()),
						creationUser);
				// The id is stored before the parameter loop, so it is already the result once the
				// loop ends.
				this.value = new Integer(_instance.getId());
				// Each parameter defined for the type gets exactly one stored value, whether or
				// not the caller supplied it.
				for (Iterator _typeParamsIter = OAType.getOAParameters(getConnection(), _type.getId()).iterator(); _typeParamsIter.hasNext();) {
					OAParameter _param = (OAParameter)_typeParamsIter.next();
					String _paramValue = _param.getDefaultValueOrDomain();
					// A null params object, or a missing key, keeps the default; with params
					// {threshold=80}, threshold is stored as "80" and every other parameter keeps
					// its default.
					if (params != null) {
						String _inputParamValue = params.getProperty(_param.getName());
						if (_inputParamValue != null) {
							_paramValue = _inputParamValue;
						}
					}
					OAParameterValue.createOAParameterValue(getConnection(), _instance.getId(), _param.getId(), _paramValue);
				}
			}
		}.update()).intValue();
	}

	/**
	 * Reads the combined analyzer info for one instance id.
	 */
	public ObjectiveAnalyzerInfo findObjectiveAnalyzerInfo(final int instanceId) {
		return (ObjectiveAnalyzerInfo) new TransactionTemplate() {
			protected void transaction() {
				value = OAInstance.findObjectiveAnalyzerInfo(getConnection(), instanceId);
			}
		}.select();
	}

	/**
	 * The delete goes through update() rather than select() because it writes.
	 */
	public void deleteObjectiveAnalyzerInstance(final int id) throws DataCenterException {
		new TransactionTemplate() {
			protected void transaction() {
				OAInstance.delete(getConnection(), id);
			}
		}.update();
	}

	/**
	 * Lists the application's analyzer instances whose type matches the given name.
	 */
	public Collection findObjectiveAnalyzerInstancesByApplicationAndType(final int applicationId, final String type) {
		return (Collection) new TransactionTemplate() {
			protected void transaction() {
				value = Application.getObjectiveAnalyzerInstancesByType(getConnection(), applicationId, type);
			}
		}.select();
	}
}
