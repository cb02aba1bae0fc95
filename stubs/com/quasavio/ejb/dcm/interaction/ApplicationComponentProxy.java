/*
 * Stand-in for com.quasavio.ejb.dcm.interaction.ApplicationComponentProxy, the client of the
 * application component EJB (a J2EE server that deploys and undeploys whole applications on the
 * data centre's machines), which is not part of this project. Only the members
 * ResourceReservationScheduler calls are here.
 */
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.util.logging.TIOLogger;

/**
 * Asks the application component to deploy or undeploy an application.
 */
public class ApplicationComponentProxy {

	private static TIOLogger log = TIOLogger.getTIOLogger(ApplicationComponentProxy.class);

	public ApplicationComponentProxy() {
	}

	/**
	 * Deploys the application. No application component server runs beside this project, so the
	 * request is only logged.
	 */
	public void deploy(int appId) throws DcmInteractionException {
		log.info("no application component: deploy of application " + appId + " not run");
	}

	/**
	 * Undeploys the application. No application component server runs beside this project, so the
	 * request is only logged.
	 */
	public void unDeploy(int appId) throws DcmInteractionException {
		log.info("no application component: undeploy of application " + appId + " not run");
	}
}
