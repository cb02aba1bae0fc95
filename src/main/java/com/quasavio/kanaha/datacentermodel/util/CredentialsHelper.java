package com.quasavio.kanaha.datacentermodel.util;

import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.CredentialsType;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DefaultProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.DeviceOperationType;
import com.quasavio.kanaha.datacentermodel.LocaleType;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.ProtocolType;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

public class CredentialsHelper {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String SSH = "SSH";

	public static final String SCP = "SCP";

	public static final String TELNET = "Telnet";

	public static final String FTP = "FTP";

	public static final String RXA = "RXA";

	public static final String SOA = "SOA";

	public static final String TMF = "TMF";

	public static final String DEVMOD_SSH = "SSH Service Access Point";

	public static final String DEVMOD_TELNET = "Telnet Service Access Point";

	public static final String DEVMOD_FTP = "FTP Service Access Point";

	public static final String DEVMOD_RXA = "Tivoli Remote Execution and Access Service Access Point";

	public static final String SAP_SSHCLIENT = "sshclient";

	public static final String SAP_SCPCLIENT = "scpclient";

	public static final String SAP_SSHHOST = "sshhost";

	public static final String SAP_SCPHOST = "scphost";

	public static final String SAP_TELNETCLIENT = "telnetclient";

	public static final String SAP_FTPCLIENT = "ftpclient";

	public static final String SAP_TELNETHOST = "telnethost";

	public static final String SAP_FTPHOST = "ftphost";

	public static final String SAP_RXACLIENT = "rxaclient";

	public static final String SAP_RXAHOST = "rxahost";

	public static final String SAP_SOAHOST = "soahost";

	public static final String SAP_TMFHOST = "tmfhost";

	/**
	 * @param connection
	 * @param sourceObjectId
	 * @param targetObjectId
	 * @param deviceOperationType
	 * @param pep
	 * @param originalPep
	 */
	public static void copyDefaultProtocolEndPoint(Connection connection,
			int sourceObjectId, int targetObjectId,
			DeviceOperationType deviceOperationType, ProtocolEndPoint pep,
			int originalPep) {
		// Copies the source system's default end point for one operation type onto the target,
		// pointing it at the target's new end point.
		DefaultProtocolEndPoint sourceDpep = DefaultProtocolEndPoint
				.findByManagedSystemAndOperationType(connection, sourceObjectId,
						deviceOperationType.getId());
		DefaultProtocolEndPoint targetDpep = DefaultProtocolEndPoint
				.findByManagedSystemAndOperationType(connection, targetObjectId,
						deviceOperationType.getId());
		// if there is nothing on the source and there is an entry in target,
		// then delete the entry in target
		if (null == sourceDpep && null != targetDpep) {
			// With no default on the source, any default on the target is removed so the target
			// matches the source.
			targetDpep.delete(connection);
		}
		// if there is an entry in the source, and if the default protocol end
		// is the same as the original pepId used, then we have a default pep to be set for the device
		if (null != sourceDpep && sourceDpep.getDefaultEndPointId()==originalPep) {
			// any existing default on the target is replaced by the new one
			if (null != targetDpep) {
				targetDpep.delete(connection);
			}
			targetDpep = DefaultProtocolEndPoint
					.createDefaultProtocolEndPoint(connection, targetObjectId,
							deviceOperationType.getId(), pep.getId());
		}

	}
	
	/**
	 * @param connection
	 * @param objectId
	 * @param deviceOperationType
	 * @param pep
	 */
	public static void setDefaultProtocolEndPoint(Connection connection,
			int objectId,
			DeviceOperationType deviceOperationType, ProtocolEndPoint pep) {
		DefaultProtocolEndPoint targetDpep = DefaultProtocolEndPoint
				.findByManagedSystemAndOperationType(connection, objectId,
						deviceOperationType.getId());
		// if there is no entry for the target yet, then create one
		if (null == targetDpep) {
			DefaultProtocolEndPoint.createDefaultProtocolEndPoint(connection, objectId,
					deviceOperationType.getId(), pep.getId());
		}

	}
	
	
	
	public static PasswordCredentials getValidPassCred(Connection connection, String searchKey,
			String userId, String password,
			String enablePassword, String keyFingerPrint,
			ProtocolEndPoint pep) throws DataCenterException {
		log.debug("findByProtocolEndPointAndSearchKey:" + pep.getId() + ":"
				+ searchKey);
		PasswordCredentials passCred = null;
		// Returns null when the search key is already taken on this end point by a password
		// credential. A key held by another credential type throws instead.
		if (!isCredentialAlreadyBeingUsedWithSearchKey(connection, pep, searchKey,
				CredentialsType.PASSWORD.getId())) {
			log.debug("createPasswordCredentials:" + searchKey
					+ ":" + userId + ":" + pep.getId());
			passCred = PasswordCredentials.createPasswordCredentials(connection,
					searchKey, userId, password, enablePassword,
					keyFingerPrint, pep.getId());
		}
		return passCred;
	}

	public static RsaCredentials getValidRsaCred(Connection connection, String searchKey,
			String userId, String passphrase, String publicKey,
			String privateKey, ProtocolEndPoint pep)
			throws DataCenterException {
		RsaCredentials rsaCred = null;
		// Same rule as for passwords: null when an RSA credential already uses the key, an
		// exception when another type does.
		if (!isCredentialAlreadyBeingUsedWithSearchKey(connection, pep, searchKey,
				CredentialsType.RSA.getId())) {
			rsaCred = RsaCredentials.createRsaCredentials(connection, searchKey,
					userId, publicKey, privateKey, passphrase, pep.getId());
		}
		return rsaCred;
	}

	public static ProtocolEndPoint getValidPep(Connection connection, int appProtocolTypeId,
			int protocolTypeId, int objectId, int port, String cxtx,
			String pepName, boolean host, String domain, String other, boolean authentication) {
		ProtocolEndPoint pep = ProtocolEndPoint
				.findByManagedSystemAndAppProtocolAndPortAndContext(connection,
						objectId, appProtocolTypeId, port, cxtx);
		log
				.debug("PEP.findByManagedSystemAndAppProtocolAndPortAndContext:"
						+ objectId + ":" + appProtocolTypeId + ":" + port + ":"
						+ cxtx);
		// Reuses an end point matching system, application protocol, port and context. Only a
		// newly created one gets the name, domain, other and authentication values passed in.
		if (null == pep) {
			log.debug("PEP.createProtocolEndpoint");
			Integer sysID = new Integer(objectId);
			pep = ProtocolEndPoint.createProtocolEndPoint(connection, pepName,
					protocolTypeId, appProtocolTypeId, authentication, port, sysID, domain, cxtx,
					other, null, host);
			pep.update(connection);
		} 
		return pep;
	}

	/**
	 * Finds or creates the end point for the protocol on the system, attaches a new credential of
	 * the given type unless its search key is taken, and saves the end point.
	 */
	public static ProtocolEndPoint commonCredentialsLoop(Connection connection, String appProtocolName,
			int objectId, String pepName, CredentialsType ct,
			String searchKey, String userId, String password,
			String passphrase, boolean host, String deviceModel, String locale) throws ObjectNotFoundException,
			DataCenterException {
		// validate the locale
		LocaleType locType = LocaleType.findByName(connection,locale);
		// An unknown locale is rejected before any end point or credential is created.
		if (null==locType) {
			throw new ObjectNotFoundException(ErrorCode.COPCOM063EdcmDcmObjectId_NotFound, locale);
		}
		
		// get the default protocol type for the system (IPV4)
		ProtocolType pt = ProtocolType.IPV4;
		ApplicationProtocol appProtocolType = ApplicationProtocol.findByName(connection,
				appProtocolName);

		// get the device model associated
		Integer devModId = null;		
		if (null!=deviceModel) {
			DeviceModel devMod = null;
			devMod = DeviceModel.findByName(connection,deviceModel);
			if (null==devMod) {
				throw new ObjectNotFoundException(ErrorCode.COPCOM066EdcmDeviceModel_NotFound, deviceModel);
			}
			devModId = new Integer(devMod.getId());
		}

		// get the default port for the access point
		Integer portInt = null;
		// With no default port for the protocol and direction, port 0 is used. For example, a host
		// lookup with a null default host port searches for port 0.
		if (host) portInt = appProtocolType.getDefaultHostPort();
		else portInt = appProtocolType.getDefaultClientPort();
		int port = 0;
		if (null!=portInt) port = portInt.intValue();

		// retrieve the appropriate PEP
		ProtocolEndPoint pep = CredentialsHelper.getValidPep(connection, appProtocolType.getId(),
				pt.getId(), objectId, port, null, pepName,
				host, null, null, false);

		if (ct.equals(CredentialsType.RSA)) {
			RsaCredentials rsaCred = CredentialsHelper.getValidRsaCred(connection,
					searchKey, userId,
					passphrase, null, null, pep);
			// A null credential means the search key is already in use, so the end point keeps its
			// current default credentials.
			if (rsaCred != null) {
				pep.setDefaultCredentialsId(new Integer(rsaCred.getId()));
			}
		}
		else if (ct.equals(CredentialsType.PASSWORD)) {
			PasswordCredentials passCred = CredentialsHelper.getValidPassCred(connection,
					searchKey, userId, password, null, null, pep);
			if (passCred != null) {
				pep.setDefaultCredentialsId(new Integer(passCred.getId()));
			}
		}
		
		// The device model and locale are written on every call, including when an existing end
		// point was reused.
		if (null!=deviceModel) pep.setDeviceModelId(devModId);		
		
		pep.setLocale(locale);
		pep.update(connection);
		return pep;
	}

	/**
	 * Used to validate if the search key passed as a parameter is being used by
	 * an existing credential. If the search key is used the method checks if
	 * the type of the credential is of the same kind as the one in the parameter.
	 * @param connection
	 * @param pep 
	 *            the parent PEP of the credential
	 * @param searchKey
	 *            the target searchKey by which someone is trying to find the
	 *            credential
	 * @param currentCredentialsType
	 *            tells if that credential is of the same type as the credential
	 *            trying to be created
	 * @return if that credentials is already being used or not. If <code>false</code>
	 *         the searchKey isn't being used and can be used in a create
	 *         operation. If true the searchKey is which is being used and
	 *         therefore a create operation cannot be performed
	 * @throws DataCenterException
	 *             If the credential being fetched and has the same searchKey, and
	 *             is not of the same type, then a search Key Not Unique exception
	 *             is thrown
	 */
	private static boolean isCredentialAlreadyBeingUsedWithSearchKey(
		Connection connection, ProtocolEndPoint pep,
		String searchKey, int currentCredentialsType)
		throws DataCenterException {
	boolean isUsed = false;
	Collection credentialsOfPep = UserCredentials.findByProtocolEndpoint(connection,
					false, pep.getId());
	Iterator credentialsOfPepIte = credentialsOfPep
			.iterator();
	while (credentialsOfPepIte.hasNext()) {
		UserCredentials aCredential = (UserCredentials) credentialsOfPepIte
				.next();
		aCredential.getCredentialsTypeId();
		// Every credential of the end point is checked, so a type clash throws even after a
		// matching key of the same type has been found.
		if (aCredential.getSearchKey().equals(searchKey)) {
			isUsed = true;
			if (aCredential.getCredentialsTypeId() != currentCredentialsType) {
					throw new DataCenterException(ErrorCode.COPJEE387EsearchKeyNotUnique,searchKey);
			}
		}
	}
	return isUsed;
	}

	private static final TIOLogger log = TIOLogger
			.getTIOLogger(CredentialsHelper.class);
	
	
}
