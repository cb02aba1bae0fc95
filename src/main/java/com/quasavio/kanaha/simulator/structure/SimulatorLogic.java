package com.quasavio.kanaha.simulator.structure;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;

public interface SimulatorLogic {
	public static final String  IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n" +
        "5724-F75\n" + 
        "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract" +
        " with Example Corp.";

	/**
	 * Receives both the application and its use-case object. It returns nothing, so any update
	 * happens through these arguments or the implementer's own state.
	 */
	public void updatePerformanceData(ApplicationUC theApplicationUC, Application application);
	
}
