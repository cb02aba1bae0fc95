/*
 * Decides whether the current thread's user may act on a data-center object, and keeps the
 * object's access-domain memberships in step. A per-thread context holds the principal set by
 * pushPrincipal and cleared by the matching popPrincipal. The permission checks read that
 * principal and look up the user. They then collect the object's domains plus their ancestor
 * domains, expand the user's roles in each domain through nested roles, and compare permission
 * ids. A process-wide flag, loaded lazily from a stored property under the class lock, turns every
 * check off when it is false.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.ObjectInvalidAccessAudit;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.security.Principal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class AccessControlManager {
    public static final String IBM_COPYRIGHT = 
            "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" + 
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * This method will write into the AccessDomainMembership table appropriate
	 * entries that will allow the inheritorId object to inherit the access
	 * rights of the sourceId object.  That is, it will add the inheritorId
	 * to those Domains that had the sourceId as a member.
	 * 
	 */
	public static  void inheritAccessMembership( Connection conn,int sourceId, int inheritorId )
	{
		Collection accessMembership =
			AccessDomainMembership.findByObjectId(conn, false, sourceId);
		if (accessMembership != null)
		{
			for(Iterator iterator=accessMembership.iterator();iterator.hasNext();){
				AccessDomainMembership domainMembership =(AccessDomainMembership)iterator.next();
				if (domainMembership != null) {					
					int accessDomainId = domainMembership.getAccessDomainId();
					AccessDomain accesdDomain = AccessDomain.findById(conn, accessDomainId);
					// A membership whose domain no longer resolves is passed over rather than
					// causing a failure.
					if (accesdDomain != null) {
						//add this objectId to the AccessDomain
						AccessDomainMembership foundADM = AccessDomainMembership.findByDomainAndObjectId(conn, false, accessDomainId, inheritorId);
						// Skipping existing memberships makes the call repeatable. If the source
						// is in domains 3 and 7 and the inheritor is already in 7, only domain 3
						// gains a row.
						if(foundADM == null) {
							accesdDomain.addObject(conn, inheritorId);
						}
					}
				}
			}
		}
	}
	
    /**
     * The enable flag is stored as a property keyed by this core object id and component id.
     */
    private static final int ENABLED_PROPERTY_OBJECT_ID = DcmObjectId.KANAHA.getId();
    private static final int ENABLED_PROPERTY_COMPONENT_ID = KanahaComponent.KANAHA.getId();

    /**
     * Per-thread state: the outermost principal pushed, and how many pushes are still open.
     */
    static class Context {
        Principal principal;
        int principalCount;
    }

    private static Logger log = Logger.getLogger(AccessControlManager.class);
    public static final String ENABLE_PROPERTY = "enable.access.control";

    /**
     * Holds one Context per thread, created on first use by getContext, so threads never see each
     * other's principal.
     */
    static final ThreadLocal context = new ThreadLocal();

    /**
     * Cached enable flag. It stays null until the first read or write, then is shared by all
     * threads under the class lock.
     */
    private static Boolean enabled;

    static Context getContext() {
        Context ctx = (Context) context.get();
        if (ctx == null) {
            ctx = new Context();
            context.set(ctx);
        }
        return ctx;
    }

    /**
     * Nested pushes keep the first principal and only raise the count, so an inner caller cannot
     * replace the identity of an outer one.
     */
    public static void pushPrincipal(Principal principal) {
        Context ctx = getContext();
        if (ctx.principal == null) {
            ctx.principal = principal;
        }
        ++ctx.principalCount;
    }

    /**
     * The principal is cleared only when the last open push is popped. Push A, push B, then pop
     * leaves A with count 1; the next pop clears it. An unmatched pop drives the count below zero,
     * and it is reset to 0.
     */
    public static void popPrincipal() {
        Context ctx = getContext();
        if (--ctx.principalCount <= 0) {
            ctx.principal = null;
            ctx.principalCount = 0;
        }
    }

    /**
     * Throws InstanceAccessDeniedException when checkPermission denies, after recording the
     * attempt. Callers that only need a yes or no answer use checkPermission instead.
     */
    public static void assertPermission(Connection conn, InstancePermission permission, int dcmObjectId){
        if(!checkPermission(conn, permission, dcmObjectId)){
            Principal principal = getContext().principal;
            String username = principal != null ? principal.getName() : "UNAUTHENTICATED";
            InstanceAccessDeniedException instanceAccessEx = new InstanceAccessDeniedException(username, permission, dcmObjectId);
            // In a seperate transaction, audit invalid access attempt
            Connection immediateCommitConn = null;
            // The audit row is written on its own connection and committed at once, so it survives
            // even if the caller later rolls back conn. Audit and close failures are only logged,
            // and the denial is still thrown afterwards.
            try {
                immediateCommitConn = ConnectionManager.getConnection();
                ObjectInvalidAccessAudit.createObjectInvalidAccessAudit(immediateCommitConn ,dcmObjectId, instanceAccessEx.getMessage(), -1, new Date(), username, "No business context" , AuditOperationType.INVALID_OBJECT_ACCESS.getId());
                immediateCommitConn.commit();
            }catch (SQLException e ) {
                    log.error("Cannot audit invalid object access: " + e.getMessage(), e);
            }
            finally{
                try{
                    ConnectionManager.closeConnection(immediateCommitConn);
                }catch(DataCenterSystemException exc){
                    log.error("Cannot close connection for audit invalid object access: " + exc.getMessage(), exc);
                }
            }
            // throw exception to application code obj
            throw instanceAccessEx;
        }
    }

    /**
     * Grants when access control is disabled or no principal is pushed on this thread. Otherwise
     * it denies unknown users and grants superusers. Any other user is granted only if some role
     * they hold in one of the object's domains, or in an ancestor of one, carries the permission.
     */
    public static boolean checkPermission(Connection conn, InstancePermission permission, int dcmObjectId) {
//      Without access control everyone has permission
        if(!isAccessControlEnabled(conn))
            return true;

        if(!isThreadAccessControlOn())
            return true;

        User user = User.findByName(conn, getContext().principal.getName());

        if(user == null)
            return false;

//      Superusers will always have permission
        if(user.isSuperuser())
            return true;

//      Get domains this object belongs to
        Set domainIds = new HashSet();
        for(Iterator domainIter = AccessDomain.findByObjectId(conn, dcmObjectId).iterator(); domainIter.hasNext();){
            AccessDomain domain = (AccessDomain) domainIter.next();
            domainIds.add(new Integer(domain.getAccessDomainId()));

            // Climbs toward the root and stops at a parent already collected, so shared ancestors
            // are walked once and a loop in parent ids cannot spin forever. Example: an object in
            // domain 4, whose chain runs 4 to 2 to 1, yields {4, 2, 1}.
            while(domain.getParentAccessDomainId() != null && !domainIds.contains(domain.getParentAccessDomainId())) {
            	domainIds.add(domain.getParentAccessDomainId());
                domain = AccessDomain.findById(conn, domain.getParentAccessDomainId().intValue());
            }
        }

//      See if the user has the permission in any of these domains
        for(Iterator domainIdIter = domainIds.iterator(); domainIdIter.hasNext();){
            int domainId = ((Integer) domainIdIter.next()).intValue();
            if(checkDomainPermission(conn, user, permission, domainId))
                return true;
        }

        return false;
    }

    public static boolean isThreadAccessControlOn() {
        return getContext().principal != null;
    }
    
    /**
     * Requires a pushed principal. Returns the ids of domains where the user holds the permission,
     * including their nested child domains; an unknown user gets an empty list. Superusers raise
     * IllegalArgumentException, so callers should test isCurrentUserSuperuser first.
     */
    public static Collection getAccessDomainIds(Connection conn, InstancePermission permission){
        User user = User.findByName(conn, getContext().principal.getName());

        if(user == null)
            return Collections.EMPTY_LIST;

//      Superusers are not restricted to domains and are rejected here
        if(user.isSuperuser())
            throw new IllegalArgumentException(user.getName());

        return AccessDomain.findIdsByInstancePermissionAndUser(conn, permission, user.getUserId());
    }

    /**
     * Requires a pushed principal. A name with no matching user counts as not a superuser.
     */
    public static boolean isCurrentUserSuperuser(Connection conn) {
        User user = User.findByName(conn, getContext().principal.getName());

        if(user == null)
            return false;

        return user.isSuperuser();
    }

    /**
     * Only role grants whose domain id equals domainId count. Each such role is expanded with all
     * its nested roles before the permission ids are compared.
     */
    private static boolean checkDomainPermission(Connection conn, User user, InstancePermission permission, int domainId) {

//      get all roles that user has in the domain we care about
        Set roleIds = new HashSet();
        for(Iterator domainRoleIter = DomainRole.findByUser(conn, user).iterator(); domainRoleIter.hasNext();){
            DomainRole domainRole = (DomainRole)domainRoleIter.next();
            if(domainRole.getAccessDomainId() == domainId){
                addNestedRole(conn, roleIds, domainRole.getInstanceAccessRoleId());
            }
        }

//      see if any of those roles allow user this permission
        for(Iterator roleIdIter = roleIds.iterator(); roleIdIter.hasNext();){
            int id = ((Integer) roleIdIter.next()).intValue();
            if(checkRolePermission(conn, permission, id))
                return true;
        }

        return false;
    }

    private static void addNestedRole(Connection conn, Set roleIds, int roleId) {
        Integer id = new Integer(roleId);
        // The visited check stops the recursion on a role reached twice, such as a role nested
        // under two parents or a loop in role parents.
        if(!roleIds.contains(id)) {
            roleIds.add(id);
            for(Iterator roleIter = InstanceAccessRole.findByParentId(conn, roleId).iterator(); roleIter.hasNext();){
                InstanceAccessRole nested = (InstanceAccessRole)roleIter.next();
                addNestedRole(conn, roleIds, nested.getInstanceAccessRoleId());
            }
        }
    }

    /**
     * Matches by permission id, not object identity, so any instance loaded for the same
     * permission row qualifies.
     */
    private static boolean checkRolePermission(Connection conn, InstancePermission permission, int roleId) {
        for(Iterator permIter = InstancePermission.findByRoleId(conn, roleId).iterator(); permIter.hasNext();){
            InstancePermission perm = (InstancePermission)permIter.next();
            if(perm.getInstancePermissionId() == permission.getInstancePermissionId())
                return true;
        }

        return false;
    }

    /**
     * The first call loads the flag from the stored property. Later calls reuse the cache until
     * setAccessControlEnabled or refreshCache changes it.
     */
    public static synchronized boolean isAccessControlEnabled(Connection conn) {
        if(enabled == null){
            refreshCache(conn);
        }
        return enabled.booleanValue();
    }

    /**
     * Updates the cache first, then stores the flag as the string "true" or "false" through conn,
     * whose transaction the caller controls.
     */
    public static synchronized void setAccessControlEnabled(Connection conn, boolean value) {
        enabled = new Boolean(value);
        DcmObjectProperty.setProperty(conn, ENABLED_PROPERTY_OBJECT_ID, ENABLED_PROPERTY_COMPONENT_ID, ENABLE_PROPERTY,
            enabled.toString());
    }

    public static synchronized void refreshCache(Connection conn) {
        String prop = DcmObjectProperty.getProperty(conn, ENABLED_PROPERTY_COMPONENT_ID, ENABLED_PROPERTY_OBJECT_ID,
            ENABLE_PROPERTY);
        // Only a case-insensitive "true" enables: "TRUE" enables, while a missing property, "yes"
        // or "1" disables.
        if(prop == null || !"true".equalsIgnoreCase(prop))
            enabled = Boolean.FALSE;
        else
            enabled = Boolean.TRUE;
    }

    /**
     * Removes every membership row of the object and leaves the domains themselves in place.
     */
    public static void deleteAccessDomainMembership( Connection conn, int id ){
        for(Iterator iter = AccessDomainMembership.findByObjectId(conn, true, id).iterator(); iter.hasNext();){
            AccessDomainMembership membership = (AccessDomainMembership)iter.next();
            membership.delete(conn);
        }
    }

    /**
     * Places a newly created object in the current user's default domain. Nothing happens when
     * access control is off, when no principal is pushed, or when the user is unknown.
     */
    public static void setDefaultAccessDomain( Connection conn, int id){
        if (!isAccessControlEnabled(conn) || getContext().principal == null)
            return;
        User user = User.findByName(conn, getContext().principal.getName());
        if (user == null)
            return;
        AccessDomain domain = AccessDomain.findById(conn, user.getDefaultAccessDomainId());
        domain.addObject(conn, id);
    }

    /** Adds a member to the given access domains if it is not
     * already a member.
     * @param newMemberId    member to add
     * @param accessDomainIds IDs
     */
    public static void addMemberToAccessDomains( int newMemberId, int[] accessDomainIds ) throws SQLException
    {
        // Uses and commits its own connection, so all additions land together and do not depend on
        // any caller transaction. An exception skips the commit, and the connection is still
        // closed. An empty array commits with no changes.
        Connection conn = ConnectionManager.getConnection();
        try
        {
            for (int i=0; i < accessDomainIds.length; i++)
            {
				AccessDomainMembership membership = AccessDomainMembership.findByDomainAndObjectId(conn,false,accessDomainIds[i],newMemberId);
                if (membership == null)
                {
					AccessDomain domain = AccessDomain.findById( conn, accessDomainIds[i] );
					domain.addObject( conn, newMemberId );
                }
            }
            conn.commit();
        }
        finally
        {
            ConnectionManager.closeConnection(conn);
        } 
    }

    /**
     * Returns null when no principal is pushed on this thread, unlike the lookups above, which
     * need one.
     */
    public static String getUserName() {
    	if(getContext().principal == null)
    		return null;
    	else
    		return getContext().principal.getName();
    }
}
