/*
 * Wraps the software stack linked to one managed system and treats that stack's entries as
 * recommendation substacks. The link from system to stack is a DcmObjectSoftwareStack row, which
 * createRecommendationStackForSystem writes and findForManagedSystem follows. Each substack is
 * stored as an entry of the wrapped stack whose module id holds the substack's stack id.
 * createRecommendationsSubstack writes entries that way, and getRecommendationsSubstacks and
 * getRecommendationSubstack read them back.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A RecommendationStack defines the wanted content of a system.
 * It is unique for a system, and is made of recommandations substacks.
 */
public class RecommendationsStack {
    
    /**
     * Copyright notice
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";
    
    /**
     * The wrapped stack, set once by the private constructor, so instances come only from the two
     * static factories.
     */
    private SoftwareStack stack;

    private RecommendationsStack(SoftwareStack stack) {
        this.stack = stack; 
    }
    
    /**
     * @return the RecommendationsStack dedicated for the managedSystem, null if not found
     */
    public static RecommendationsStack findForManagedSystem(Connection conn, int managedSystemId) {
        // Returns null only when the system id has no stack association.
        DcmObjectSoftwareStack rs = DcmObjectSoftwareStack.findByDcmObject(conn, managedSystemId);
        if (rs != null) {
            return new RecommendationsStack(SoftwareStack.findSoftwareStackById(conn, false, rs.getStackId()));
        } else {
            return null;
        }
    }
    
    /**
     * @return the RecommendationsStack 
     */
    public SoftwareStack getStack() {
        return stack;
    }
    
    public SoftwareStack[] getRecommendationsSubstacks(Connection conn) {
        List result = new ArrayList();
        Collection entries = stack.getSoftwareStackEntries(conn);
        // Each entry's module id is resolved as a stack id, matching how
        // createRecommendationsSubstack stores it. Ids that resolve to no stack are dropped, so
        // the result can be shorter than the entry list but keeps entry order.
        for ( Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            SoftwareStackEntry entry = (SoftwareStackEntry) iterator.next();
            SoftwareStack recommandationStack = SoftwareStack.findStackById(conn, entry.getModuleId());
            if (recommandationStack != null) {
                result.add(recommandationStack);
            }
        }
        return (SoftwareStack[]) result.toArray(new SoftwareStack[result.size()]);
    }
    
    /**
     * @param managedSystemId
     * @return
     */
    public static RecommendationsStack createRecommendationStackForSystem(Connection conn, int managedSystemId) {
        // The name is built from the system id, so system 42 gives "_RecommendationStackFor_42".
        // The stack must be created first because its id is needed for the association on the next
        // line.
        SoftwareStack softwareStack = SoftwareStack.createSoftwareStack(conn, "_RecommendationStackFor_" + managedSystemId, null, null, null, null, null, SoftwareStackType.DECLARED.getId(), true);
        DcmObjectSoftwareStack.createDcmObjectSoftwareStack(conn, softwareStack.getId(), managedSystemId);
        RecommendationsStack rs = new RecommendationsStack(softwareStack);
        return rs;
    }

    /**
     * @param conn
     * @param stackName
     * @return
     */
    public SoftwareStack getRecommendationSubstack(Connection conn, String stackName) {
        // A null name returns null without loading any substacks. Otherwise the first substack in
        // entry order whose name equals stackName exactly is returned, so a later substack with
        // the same name is never found.
        if (stackName != null) {
            SoftwareStack[] recommendationsGroups = getRecommendationsSubstacks(conn);
            for (int i = 0; i < recommendationsGroups.length; i++) {
                SoftwareStack recommendationsSubstack = recommendationsGroups[i];
                if (stackName.equals(recommendationsSubstack.getName())) {
                    return recommendationsSubstack;
                }
            }
        }
        return null;
    }

    /**
     * Creates a new RecommendationsSubstack
     * @param substackName
     * @throws DataCenterException
     */
    public SoftwareStack createRecommendationsSubstack(Connection conn, String substackName) throws DataCenterException {
        // The new stack's id goes into the entry's module id slot, which
        // getRecommendationsSubstacks reads back as a stack id.
        SoftwareStack substack = SoftwareStack.createSoftwareStack(conn, 
                substackName, null, null, null, null, null, SoftwareStackType.DECLARED.getId(), true);
        stack.createSoftwareStackEntry(conn, substack.getId(), null, null);
        return substack;
    }

}
