package com.quasavio.kanaha.simulator.traffic;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.util.XmlSetting;

import org.jdom.Element;

/**
 * TrafficGenerator is an object factory for LoadObjects.
 */
public class TrafficGenerator {
	/**
	 * TrafficGenerator is a single shared factory that builds a LoadObject for each application
	 * function element.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Systems\n5724-F75\n(C) Copyright Example Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Systems";

	private static TrafficGenerator gen = null;

	/**
	 * Constructor for TrafficGenerator.
	 */
	private TrafficGenerator() {
	}

	/**
	 * Gets an instance of TrafficGenerator.
	 * @return an instance of TrafficGenerator.
	 */
	public static TrafficGenerator getInstance() {
		// Lazy creation without synchronization, so two threads calling this together for the
		// first time may each create an instance.
		if(gen == null) {
			gen = new TrafficGenerator();
		}
		return gen;
	}

	/**
	 * Create a load object for given application function.
	 * @param dcm
	 * @param appFnc	application function
	 * @param initTime	initial time
	 * @return new LoadObject
	 */
	public LoadObject createLoadObject(ApplicationUC dcm, Element appFnc, double initTime) {
		String app_name = XmlSetting.getAttrStringValue(appFnc, "app_name");
		Application app = dcm.findApplication(app_name);
		// An app_name unknown to the data centre model gives null instead of an exception, so
		// callers must check for null.
		if (app == null)
			return null;
		else {
			int idApp = app.getId();
			return (new LoadObject(appFnc, initTime, idApp));
		}
	}

}
