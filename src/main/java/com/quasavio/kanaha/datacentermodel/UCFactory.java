/*
 * Creates the data-center-model use-case objects: each static method returns a new in-process
 * implementation typed as its interface, so callers depend only on the interface. Nothing is
 * cached, so two calls always give two separate objects.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.inprocess.ApplicationUCImpl;
import com.quasavio.kanaha.datacentermodel.inprocess.CommonUCImpl;
import com.quasavio.kanaha.datacentermodel.inprocess.DataAcquisitionEngineUCImpl;
import com.quasavio.kanaha.datacentermodel.inprocess.DeploymentEngineUCImpl;
import com.quasavio.kanaha.datacentermodel.inprocess.UserInterfaceUCImpl;

public class UCFactory {
	
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
												"5724-F75\n" +
												"(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n" +
												"All Rights Reserved\n" +
												"US Government Users Restricted Rights -" +
												"Use, duplication or \n" +
												"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Every factory method follows this shape; pointing an interface at another implementation
     * only means changing the one constructor call inside it.
     */
    public static CommonUC newCommonUC() {
        CommonUC result = new CommonUCImpl();
        return result;
    }
    
    public static DataAcquisitionEngineUC newDataAcquisitionEngineUC() {
        DataAcquisitionEngineUC result = new DataAcquisitionEngineUCImpl();
        return result;
    }
    
    public static ApplicationUC newApplicationUC() {
        ApplicationUC result = new ApplicationUCImpl();
        return result;
    }

    public static DeploymentEngineUC newDeploymentEngineUC() {
    	DeploymentEngineUC result = new DeploymentEngineUCImpl();
    	return result;
    }

    public static UserInterfaceUC newUserInterfaceUC() {
		UserInterfaceUC result = new UserInterfaceUCImpl();
		return result;
	}
}
