/*
 * Declares the application-level operations a caller can invoke, on top of those inherited from
 * CommonUC. These cover finding clusters for an application and all spare pools. They also cover
 * looking up, creating and deleting objective analyzer instances and their info, filtered by
 * application, status or type.
 */
package com.quasavio.kanaha.datacentermodel;

import java.util.Collection;
import java.util.Properties;

public interface ApplicationUC extends CommonUC {
    
    public final static String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    public java.util.Collection findClustersByApplicationId(int id);
    public java.util.Collection findAllSparePools();
    public Collection findObjectiveAnalyzerInfoListByApplicationIDStatus(int applicationId, OAStatus status);
    public OAInstance findOAInstanceByID(int id);
    /**
     * This method and deleteObjectiveAnalyzerInstance are the only operations here that declare
     * DataCenterException, so callers of either must handle it.
     */
    public int createObjectiveAnalyzerInstance(int applicationId, String oaType, String oaName, Properties props) throws DataCenterException;
    public ObjectiveAnalyzerInfo findObjectiveAnalyzerInfo(final int oaInstanceId);
    public void deleteObjectiveAnalyzerInstance(int oaInstanceId)throws DataCenterException ;
    Collection findObjectiveAnalyzerInstancesByApplicationAndType(int applicationId, String oaType);
}
