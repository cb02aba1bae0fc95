package com.quasavio.kanaha.util.heartbeat;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.exception.MessageCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**

 * It opens the log file named by a system property (de.heartbeat.log,

 * pe.heartbeat.log, as.heartbeat.log or apm.heartbeat.log) and seeks to

 * its end. It then loops for up to 30 seconds, reading newly written

 * lines, until the heartbeat message is found.

 *

 * HeartBeatStat - Check whether the deployment engine, policy engine,

 *                 agent shell server and activity plan engine have

 *                 been started.

 *

 */

public class HeartBeatStat {

	

	static final public String IBM_COPYRIGHT =

		"Licensed Materials - Property of Example Vendor\n" +

		"5724-F75\n" +

		"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +

		"All Rights Reserved\n" +

		"US Government Users Restricted Rights -" +

		"Use, duplication or \ndisclosure restricted by GSA ADP" +

		" Schedule Contract with Example Vendor.";

	

	//Defines how long the log file is watched for a heartbeat: 30 seconds

	private final static long LOOP_TIME = 30 * 1000;

	

	//All the log files defined in System property we are interested

	private static final String DE_HEARTBEAT_LOG = "de.heartbeat.log";

	private static final String PE_HEARTBEAT_LOG = "pe.heartbeat.log";

	private static final String AS_HEARTBEAT_LOG = "as.heartbeat.log";

	private static final String APM_HEARTBEAT_LOG = "apm.heartbeat.log";

	

	private static final String DE_HEARTBEAT_MESSAGEID = "COPDEX190I";

	private static final String PE_HEARTBEAT_MESSAGEID = "COPPEZ122I";

	private static final String AS_HEARTBEAT_MESSAGEID = "COPDEX173I";

	private static final String APM_HEARTBEAT_MESSAGEID = "COPAPM005I";

	

	private String logfileName;

	private String messageID;

	

	private RandomAccessFile file;

	private static TIOLogger log =

	    TIOLogger.getLogger(HeartBeatStat.class.getName());

	

	// For producing usage message

	private static final String CR = System.getProperty ("line.separator");

	private final static String usage =

		"HeartBeatStat" + CR +

		"   <all>" + CR +

		"   <de | deploymentengine>" + CR +	

		"   <pe | policyengine>" + CR +

		"   <as | agentshellserver>" + CR +

		"   <apm | activityplan>";

	

	public HeartBeatStat() {

	}

		

	/**
	 * Used only by main; the public no-argument constructor leaves both fields null.
	 */
	private HeartBeatStat(String hearbeatLog,String heartBeatMsgId) {

		this.logfileName = hearbeatLog;

		this.messageID = heartBeatMsgId;

	}

	

	/**

	 * Check whether the heartbeat is active

	 *

	 * Seeks to the end of the log file and keeps reading new lines

	 * for up to 30 seconds. If a line containing the heartbeat message

	 * id is found, the heartbeat is active; otherwise it is not.

	 * A missing log file means the heartbeat is not active.

	 *

	 * @throw exception if the log file cannot be read

	 */

	public boolean isHeartBeatActive() throws KanahaSystemException {

		String line = null;

		try { 

			// A null logfileName (property not set) is not caught here as a missing file; it
			// surfaces as a runtime exception, which main catches.
			file = new RandomAccessFile(logfileName, "r");

			

			long currentLength = file.length();

			// Seeking to the current end means only lines written after this call are examined; a
			// heartbeat logged earlier is ignored, so the target must log again within the window.
			file.seek( currentLength );

			long ti = System.currentTimeMillis();

			long tf = System.currentTimeMillis();

	

			do {

				// readLine returns null at end of file without blocking, so this loop spins
				// continuously until new data arrives or the time runs out.
				line = file.readLine();

			

				if ((line != null) && line.indexOf(messageID) != -1) {

					return true;

				}

			

				tf = System.currentTimeMillis();

							

			} while( tf - ti < LOOP_TIME );

		

			return false;

		} catch (FileNotFoundException ex) {

			// Can't find the log file

			return false;

		} catch (IOException ioException) {

			throw new KanahaSystemException(

					    ErrorCode.COPCOM031EccFailedtoloadthe_eCannotreadfile_, 

					    logfileName,ioException);

		}

	}

	

	public static void main(String[] args) {

		HeartBeatStat deHeartBeat = null;

		HeartBeatStat peHeartBeat = null;

		HeartBeatStat asHeartBeat = null;

		HeartBeatStat apmHeartBeat = null;

		

		//Checking the command line input, validate and initialize related data structure

		if (args.length == 1) {

			String command = args[0];

			

			if (command.equalsIgnoreCase("all")) {

				deHeartBeat = 

					new HeartBeatStat(System.getProperty(DE_HEARTBEAT_LOG),

								 	  DE_HEARTBEAT_MESSAGEID);

				peHeartBeat = 

					new HeartBeatStat(System.getProperty(PE_HEARTBEAT_LOG),

								 	  PE_HEARTBEAT_MESSAGEID);

				asHeartBeat = 

					new HeartBeatStat(System.getProperty(AS_HEARTBEAT_LOG),

								 	  AS_HEARTBEAT_MESSAGEID);

				apmHeartBeat = 

					new HeartBeatStat(System.getProperty(APM_HEARTBEAT_LOG),

								 	  APM_HEARTBEAT_MESSAGEID);

			} else if (command.equalsIgnoreCase("de") ||

					   command.equalsIgnoreCase("deploymentengine")) {

				deHeartBeat = new HeartBeatStat(System.getProperty(DE_HEARTBEAT_LOG),

											    DE_HEARTBEAT_MESSAGEID);

				

			} else if (command.equalsIgnoreCase("pe") || 

					   command.equalsIgnoreCase("policyengine")) {

				peHeartBeat = new HeartBeatStat(System.getProperty(PE_HEARTBEAT_LOG),

											    PE_HEARTBEAT_MESSAGEID);

				

			} else if (command.equalsIgnoreCase("as") || 

					   command.equalsIgnoreCase("agentshellserver")) {

				asHeartBeat = new HeartBeatStat(System.getProperty(AS_HEARTBEAT_LOG),

											    AS_HEARTBEAT_MESSAGEID);

				

			} else if (command.equalsIgnoreCase("apm") || 

					   command.equalsIgnoreCase("activityplan")) {

				apmHeartBeat = new HeartBeatStat(System.getProperty(APM_HEARTBEAT_LOG),

											    APM_HEARTBEAT_MESSAGEID);

				

			} else {

				log.errorMessage(

					ErrorCode.COPCOM425Eusage,

					usage);

				System.exit(1);

			}			

		} else {

			log.errorMessage(

					ErrorCode.COPCOM425Eusage,

					usage);

			System.exit(1);

		}

		

		// With "all", the four checks run in sequence, each taking up to 30 seconds, so a full run
		// can last about two minutes.
		try {	

			if (deHeartBeat != null) {
				if (deHeartBeat.isHeartBeatActive()) {
					log.infoMessage(MessageCode.COPCOM421IdeploymentEngineStarted);
				} else {
					log.infoMessage(MessageCode.COPCOM422IdeploymentEngineNotStarted);
				}
			}
				
			if (peHeartBeat != null) {
				if (peHeartBeat.isHeartBeatActive()) {
					log.infoMessage(MessageCode.COPCOM423IpolicyEngineStarted);
				} else {
					log.infoMessage(MessageCode.COPCOM424IpolicyEngineNotStarted);
				}
			}
				
			
			if (asHeartBeat != null) {
				if (asHeartBeat.isHeartBeatActive()) {
					log.infoMessage(MessageCode.COPCOM484IagentShellServerStarted);
				} else {
					log.infoMessage(MessageCode.COPCOM485IagentShellServerNotStarted);
				}
			}

			if (apmHeartBeat != null) {
				if (apmHeartBeat.isHeartBeatActive()) {
					log.infoMessage(MessageCode.COPCOM560IactivityPlanEngineStarted);
				} else {
					log.infoMessage(MessageCode.COPCOM561IactivityPlanEngineNotStarted);
				}
			}

		} catch (RuntimeException exception) {

			log.errorMessage(exception);

			System.exit(1);

		}

	}

}
