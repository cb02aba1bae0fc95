package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.software.WindowsPatchManager;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwarePatchDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Software Patch
 */
public class SoftwarePatch extends SoftwareModule {

    /** public IBM copyright statement */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5724-F75\n" + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
	    + "US Government Users Restricted Rights -Use, duplication or \n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Severity of the patch
     */
    public final static int SERVERITY_CRITICAL = 0;
    public final static int SERVERITY_HIGH = 1;
    public final static int SERVERITY_MEDIUM = 2;
    public final static int SERVERITY_LOW = 3;
    public final static int SERVERITY_UNSPECIFIED = 4;

    public final static int[] SEVERITIES = {SERVERITY_CRITICAL, SERVERITY_HIGH, SERVERITY_MEDIUM,
            SERVERITY_LOW, SERVERITY_UNSPECIFIED};

    public static final DcmObjectType TYPE = DcmObjectType.getType(SoftwarePatch.class);

    private static com.quasavio.kanaha.datacentermodel.dao.SoftwarePatchDAO dao = new SoftwarePatchDAO();

    private boolean coexist;
    private boolean reboot;
    private boolean restart;
    private Integer severity;
    private int statusId;

    public SoftwarePatch() {
    }

    private SoftwarePatch(int id, String name, String locale, String version, String vendor,
            String title, String description, boolean coexist, boolean restart, boolean reboot,
            Integer severity, int statusId, boolean draft) {
        super(id, TYPE, name, locale, version, vendor, title, description, draft);

        this.coexist = coexist;
        this.restart = restart;
        this.reboot = reboot;
        this.severity = severity;
        this.statusId = statusId;
    }

    public static SoftwarePatch createSoftwarePatch(Connection context, String name, String locale,
            String version, String vendor, String title, String description, boolean coexist,
            boolean restart, boolean reboot, Integer severity, int statusId, boolean draft) {
        SoftwarePatch softwarePatch = new SoftwarePatch(-1, name, locale, version, vendor, title,
                description, coexist, restart, reboot, severity, statusId, draft);

        // The -1 placeholder id is replaced by the id returned from the insert.
        softwarePatch.setId(createSoftwarePatch(context, softwarePatch));

        return softwarePatch;
    }

    /**
     * createSoftwarePatch.
     * 
     * @param context
     *            connection lifecycle object
     * @param softwarePatch
     *            parameter
     * @return int
     */
    public static int createSoftwarePatch(Connection context, SoftwarePatch softwarePatch) {
        try {
            // The insert runs before the status capture and the access domain link, because both
            // rely on the new row and its id.
            int softwarePatchId = dao.insert(context, softwarePatch);

            // record the approved patch list change if it's a Microsoft Patch
            capturePatchStatusChange(context, softwarePatch, false);

            // associate with default access domain
            AccessControlManager.setDefaultAccessDomain(context, softwarePatchId);

            return softwarePatchId;
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    // Public methods
    /**
     * Get value of patchId.
     * 
     * @return Value of patchId.
     */
    public int getPatchId() {
        return getId();
    }

    /**
     * Set new value to patchId.
     * 
     * @param patchId
     *            New value for patchId.
     */
    public void setPatchId(int patchId) {
        setId(patchId);
        setDirty();
    }

    /**
     * Get value of coexist.
     * 
     * @return Value of coexist.
     */
    public boolean isCoexist() {
        return coexist;
    }

    /**
     * Set new value to coexist.
     * 
     * @param coexist
     *            New value for coexist.
     */
    public void setCoexist(boolean coexist) {
        this.coexist = coexist;
        setDirty();
    }

    /**
     * Get value of reboot.
     * 
     * @return Value of reboot.
     */
    public boolean isReboot() {
        return reboot;
    }

    /**
     * @return Returns the restart.
     */
    public boolean isRestart() {
        return restart;
    }

    public static boolean isApproved(SoftwarePatch softwarePatch) {
        return SoftwarePatchStatus.APPROVED.getId() == softwarePatch.getStatusId();
    }

    /**
     * Set new value to reboot.
     * 
     * @param reboot
     *            New value for reboot.
     */
    public void setReboot(boolean reboot) {
        this.reboot = reboot;
        setDirty();
    }

    /**
     * @param restart
     *            The restart to set.
     */
    public void setRestart(boolean restart) {
        this.restart = restart;
        setDirty();
    }

    /**
     * Get value of severity.
     * 
     * @return Value of severity.
     */
    public Integer getSeverity() {
        return severity;
    }

    /**
     * Get value of statusId.
     * 
     * @return Value of statusId.
     */
    public int getStatusId() {
        return statusId;
    }

    /**
     * Set new value to severity.
     * 
     * @param severity
     *            New value for severity.
     */
    public void setSeverity(Integer severity) {
        this.severity = severity;
        setDirty();
    }

    /**
     * Set new value to statusId.
     * 
     * @param statusId
     *            New value for statusId.
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
        setDirty();
    }

    // Searches
    /**
     * finds SoftwarePatch.
     * 
     * @param context
     *            connection lifecycle object
     * @param forUpdate
     *            is select to be a lock
     * @param id
     *            id parameter
     * @return SoftwarePatch
     */
    public static SoftwarePatch findByPrimaryKey(Connection context, boolean forUpdate, int id) {
        try {
            SoftwarePatch patch = dao.findByPrimaryKey(context, forUpdate, id);
            // A patch the caller may not read comes back as null, the same as a missing one, so
            // null alone does not say whether the row exists.
            return (!canRead(context, patch)) ? null : patch;
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Find SoftwarePatch by name.
     * 
     * @param context
     *            connection lifecycle object
     * @param name
     *            name parameter
     * @return the patch, or null if it cannot be read
     */
    public static SoftwarePatch findSoftwarePatchByName(Connection context, String name) {
        try {
            SoftwarePatch patch = dao.findByName(context, name);
            return (!canRead(context, patch)) ? null : patch;
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Finds all SoftwarePatches.
     * 
     * @param context
     *            connection lifecycle object
     * @return Collection collection (empty if not found)
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * finds all SoftwarePatches.
     * 
     * @param conn
     *            connection lifecycle object
     * @param maxResults
     *            maximum number of results returned.
     * @return collection (empty if not found)
     */
    public static TruncatedCollection findAll(Connection conn, int maxResults) {
        try {
            return dao.findAll(conn, maxResults);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * finds all draft SoftwarePatches
     * 
     * @param context
     *            connection lifecycle object
     * @return Collection collection (empty if not found)
     */
    public static Collection findAllDraft(Connection context) {
        try {
            return dao.findAllDraft(context);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Finds all SoftwarePatches that match a requirements (name, value).
     * 
     * @param context
     *            connection object
     * @param requirementNameId
     *            id of name property of the requirement
     * @param requirementValue
     *            value property of the requirement
     * @return collection (empty if not found)
     */
    public static Collection findByCapabilityNameAndValue(Connection context,
            int requirementNameId, String requirementValue) {
	try {
	    return dao.findByCapabilityNameAndValue(context, requirementNameId, requirementValue);
	} catch (SQLException e) {
	    throw new DataCenterSystemException(e);
	}
    }

    protected void doUpdate(Connection context) {
        // The access check runs before any write, so a refused update changes nothing.
        assertCanUpdate( context, getId() );
        try {
            dao.update(context, this);

            // record the approved patch list change if it's a Microsoft Patch
            capturePatchStatusChange(context, this, true);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public void delete( Connection context ) throws DataCenterException
    {
        deletePatch(context, getId());
    }

    public static void deletePatch( Connection context, int softwarePatchId ) throws DataCenterException
    {
    	try
        {
    		// Order matters: stack entries, then applicability rows, aggregates and linked
    		// resources are removed before the patch row itself.
    		assertCanUpdate( context, softwarePatchId );
    		
	    	// The patch is read before deletion so its name and id are still there for the error
	    	// message and the status capture.
	    	SoftwarePatch patch = findByPrimaryKey( context, false, softwarePatchId );
	    	
    		for (Iterator entries = getSoftwareStackEntries( context, softwarePatchId ).iterator(); entries.hasNext();)
    		{
    			SoftwareStackEntry entry = (SoftwareStackEntry) entries.next();
    			
    			SoftwareStack stack = SoftwareStack.findSoftwareStackById( context, false, entry.getStackId() );
    			
    			// The patch may be taken out of draft stacks only; the first non-draft stack stops
    			// the delete with an error. Entries from draft stacks already removed in this loop
    			// stay removed unless the caller rolls back.
    			if (!stack.isDraft())
    				throw new DataCenterException( 
    					ErrorCode.COPCOM054EdcmCantDeletePatchWhileInStack, new String[] {patch.getName(), String.valueOf(patch.getId()), stack.getName()} );
    			
    			SoftwareStackEntry.delete( context, entry.getEntryId() );
    		}
    		
    		//Remove the software patch applicability relationship
    		Collection applicabilityCache = SoftwarePatchApplicability.findBySoftwarePatchId( context, softwarePatchId );
    		Iterator iterator = applicabilityCache.iterator();
    		while( iterator.hasNext() )
    		{
	    		SoftwarePatchApplicability applicability = ( SoftwarePatchApplicability )iterator.next();
	    		applicability.delete( context );
    		}
    		
    		//delete all aggregate relationships
    		deleteAggregatedEntities( context, softwarePatchId );
	            decoupleSoftwareResources(context,softwarePatchId);
	            dao.delete( context, softwarePatchId );
	
	            // record the approved patch list change if it's a Microsoft Patch
	            capturePatchStatusChange(context, patch, false);
        }
        catch ( SQLException ex )
        {
            throw new DataCenterSystemException( ex );
        }
    }
    /**
     * Finds Software Patch that matches search criteria.
     * 
     */
    public static Collection findToMatch(Connection conn, String name, String title, String vendor,
                                         Integer severity, Integer statusId, Integer groupId) {
        try {
            // Matching is lower-case with SQL LIKE: null matches everything, '*' becomes '%',
            // otherwise it is a prefix match. "Win*SP" gives "win%sp", and "KB" gives "kb%".
            String myname = (name == null) ? "%" :
                           ((name.indexOf("*") != -1) ?
                            name.toLowerCase().replace('*', '%') :
                            new StringBuffer().append(name.toLowerCase()).append("%").toString());
            String mytitle = (title == null) ? "%" :
                           ((title.indexOf("*") != -1) ?
                            title.toLowerCase().replace('*', '%') :
                            new StringBuffer().append(title.toLowerCase()).append("%").toString());
            String myvendor = (vendor == null) ? "%" :
                           ((vendor.indexOf("*") != -1) ?
                            vendor.toLowerCase().replace('*', '%') : 
                            new StringBuffer().append(vendor.toLowerCase()).append("%").toString());
            
            // special code to set the titleNull and vendor null cases
            String myTitleNull = (mytitle.equals("%")) ? "%" : "";
            String myVendorNull = (myvendor.equals("%")) ? "%" : "";
            
            // translate negative selections into null for the query
            statusId = (statusId.intValue() < 0) ? null : statusId;
            severity = (severity.intValue() < 0) ? null : severity;
            groupId = (groupId.intValue() < 0) ? null : groupId;
            
            //If patch severity, status or group are not specified, app doesn't search on them
            if(severity == null && statusId == null && groupId == null)
            	return (dao.findToMatchCriteria(conn, myname, mytitle, myTitleNull, myvendor,
                        myVendorNull));
            
            //Only status specified
            else if( severity == null && groupId == null )
            	return (dao.findByStatusAndMatchCriteria(conn, myname, mytitle, myTitleNull, myvendor, myVendorNull, statusId));
            
            //Only severity specified
            else if( statusId == null && groupId == null )
            	return (dao.findBySeverityAndMatchCriteria(conn, myname, mytitle, myTitleNull, myvendor, myVendorNull, severity));
            
            //Only group specified
            else if( statusId == null && severity == null )
            	return (dao.findByGroupAndMatchCriteria(conn, myname, mytitle, myTitleNull, myvendor, myVendorNull, groupId));
            
            else if( groupId == null )
        		return (dao.findBySeverityStatusAndMatchCriteria(conn, myname, mytitle, myTitleNull, myvendor, myVendorNull, severity, statusId));
            
            else if( severity == null )
            	return (dao.findByStatusGroupAndMatchCriteria(conn, myname, mytitle, myTitleNull, myvendor, myVendorNull, statusId, groupId));
            
            else if( statusId == null )
            	return (dao.findBySeverityGroupAndMatchCriteria(conn, myname, mytitle, myTitleNull, myvendor, myVendorNull, severity, groupId));
            else
            //Severity, status and group are all specified
            	return (dao.findBySeverityStatusGroupAndMatchCriteria(conn, myname, mytitle, myTitleNull, myvendor, myVendorNull, severity, statusId, groupId));
        
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }


    /**
     * Checks if another software module satisfies this patch's hosting requirements.
     * 
     * @param conn
     *            connection object
     * @param sm
     *            The other software module.
     * @return true only if this patch has hosting requirements and sm satisfies them
     */
    public boolean isGenericallyApplicable(Connection conn, SoftwareModule sm) {
	Requirement[] hostingRequirements = this.getHostingRequirements(conn);
	// A patch with no hosting requirements is never generically applicable.
	if (hostingRequirements.length != 0) {
	    return sm.areHostingRequirementsSatisfied(conn, hostingRequirements);
	} else {
	    return false;
	}
    }

    public static Collection findUsingSQL(Connection context, String from, String where, String orderBy) {
        try {
            return dao.findUsingSQL(context, from, where, orderBy);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }
        
    public static Collection findByUIView(Connection context, UIView uiView) throws DataCenterException {
        // The view's SQL is joined on sm.module_id, so its from and where parts must use that
        // alias.
        uiView.setJoinColumn("sm.module_id");
        return findUsingSQL(context, uiView.getFromSQL(), uiView.getWhereSQL(), uiView.getOrderBySQL());
    }
    
    /**
     * A patch is generic when it has no module type or its module type is not EXTERNAL.
     */
    public boolean isGeneric(Connection conn) {
        // A patch with no module type counts as generic. If no EXTERNAL module type exists,
        // every patch counts as generic.
        if (moduleTypeId==null) return true;
        
        ModuleType externalModuleType = ModuleType.findByType(conn, "EXTERNAL");
        if (externalModuleType == null) return true;
        return (moduleTypeId.intValue() != externalModuleType.getTypeId());
    }
    
    /**
     * Returns all patches whose moduleTypeId is not the EXTERNAL module type;
     * if that module type does not exist, returns all patches.
     */
    public static Collection findGenericPatches(Connection conn) {
        List genericPatches = new ArrayList();
        Collection all = findAll( conn );
        
        ModuleType extType = ModuleType.findByType( conn, "EXTERNAL" );        
        if (extType != null) {
            Integer externalModuleTypeId = extType.getIntegerTypeId();
            for (Iterator iterator = all.iterator(); iterator.hasNext();) {
                SoftwarePatch patch = (SoftwarePatch) iterator.next();
                // equals is used because moduleTypeId is an Integer and may be null; patches with
                // a null type are kept.
                if (!externalModuleTypeId.equals(patch.moduleTypeId)) {
                    genericPatches.add( patch );
                }
            }
        
            return genericPatches;
        } else {
            // no EXTERNAL module type, return all patches
            return all;
        }        
    }

    /**
     * Find SoftwarePatches by name substring.
     * 
     * @param conn
     *            connection lifecycle object
     * @param name
     *            name parameter
     */
    public static Collection findByNameSearch(Connection conn, String name) {
	try {
	    return dao.findByNameSearch(conn, name);
	} catch (SQLException ex) {
	    throw new DataCenterSystemException(ex);
	}
    }

    /**
     * Find SoftwarePatches by name substring .
     * 
     * @param conn
     *            connection lifecycle object
     * @param maxResults
     *            maximum number of results returned.
     * @param name
     *            name parameter
     */
    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
	try {
	    return dao.findByNameSearch(conn, maxResults, name);
	} catch (SQLException ex) {
	    throw new DataCenterSystemException(ex);
	}
    }

    /**
     * Records an approved patch list change if the patch is a Microsoft patch whose
     * approval state is affected by the insert, update or delete.
     * @param conn
	 * @param softwarePatch
	 * @param isUpdate
     */
   private static void capturePatchStatusChange( Connection conn, SoftwarePatch softwarePatch, boolean isUpdate ) {
        // The stored row is read before any branch; on insert it is the row just written and on
        // update it still holds the old status, since the update runs first in doUpdate. An
        // unreadable row counts as absent because findByPrimaryKey returns null then.
        SoftwarePatch patchInDB = findByPrimaryKey(conn, false, softwarePatch.getId());
        // The list is captured only for Microsoft patches, and only if an approved patch is
        // inserted or deleted, or an update touches a patch that was approved before or after.
        if (WindowsPatchManager.isMicrosoftPatch(conn, softwarePatch) && (insertingApprovedPatch(softwarePatch, patchInDB) || 
                deletingApprovedPatch(softwarePatch, isUpdate, patchInDB) || changingTheApprovalStateOnUpdate(softwarePatch, isUpdate, patchInDB))) {
            WindowsPatchManager.captureApprovedPatchListChange(conn);
        }
    }

   private static boolean changingTheApprovalStateOnUpdate(SoftwarePatch softwarePatch, boolean isUpdate, SoftwarePatch patchInDB) {
        // True when either the new or the stored status is approved, so both approving and
        // unapproving count, and so does an edit of a patch that stays approved.
        return patchInDB != null && isUpdate && (isApproved(softwarePatch) || isApproved(patchInDB));
    }

   private static boolean deletingApprovedPatch(SoftwarePatch softwarePatch, boolean isUpdate, SoftwarePatch patchInDB) {
        // Called after dao.delete, so patchInDB is usually null here, and the delete branch fires
        // only if the row can still be read.
        return patchInDB != null && !isUpdate && isApproved(softwarePatch);
    }

   private static boolean insertingApprovedPatch(SoftwarePatch softwarePatch, SoftwarePatch patchInDB) {
        // On insert the patch is read back after dao.insert; this branch needs that read to return
        // null, otherwise the change is not captured.
        return patchInDB == null && isApproved(softwarePatch);
    }
}
