/*
 * Declares the contract a provider meets: four checks, each given a JDBC connection, that report
 * whether given usages, requirement types or hosting requirements are satisfied, or list the
 * requirement types it satisfies.
 */
package com.quasavio.kanaha.datacentermodel;

import java.sql.Connection;
import java.util.List;

/**
 * Every Provider implementation should implement this interface.
 */
public interface Provider {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    boolean areRelevantRequirementsSatisfied(Connection conn, List usageList);

    String[] getSatisfiedRequirementTypes(Connection conn);

    boolean satisfiesRequirementTypes(Connection conn, String[] target);

    boolean areHostingRequirementsSatisfied(Connection conn, Requirement[] requirements);

}
