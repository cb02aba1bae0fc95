/*
 * Binds DeploymentEngineUC to CommonUCImpl and adds no members besides the notice constant, so as
 * a concrete class it gets any interface methods from CommonUCImpl.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;

public class DeploymentEngineUCImpl extends CommonUCImpl implements DeploymentEngineUC {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" 
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -"
        + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
}
