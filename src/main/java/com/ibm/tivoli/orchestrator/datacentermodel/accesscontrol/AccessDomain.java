/*
 * Represents a security group in the data-center model, loaded and saved through one shared DAO,
 * with an optional parent id that forms a domain tree. The static finders and the create and
 * delete methods wrap SQLException in DataCenterSystemException. Before saving, doPreUpdate
 * rejects a parent that would form a loop and doUpdate rejects a name held by another domain.
 * Deletion removes dependent memberships and role grants before the row itself. Permission lookups
 * widen the domains a user is granted down through their nested children.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessDomainDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * TIO Business object AccessDomain
 */
public class AccessDomain extends DomainObject {
    /**
     * One DAO instance serves all domains; each call receives its connection as an argument.
     */
    private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessDomainDAO dao = new AccessDomainDAO();
    private String description;
    /**
     * Null marks a root domain, the kind findByNullParent returns.
     */
    private Integer parentAccessDomainId = null;
    private String name;
    private int accessDomainId;
    /**
     * Set from the readOnly argument at creation; this class only stores and returns it.
     */
    private boolean derived;

    public static final String IBM_COPYRIGHT = 
            "Licensed Materials - Property of IBM\n" +
            "5724-F75\n" +
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" + 
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public AccessDomain() {
    }
	
	/**
	 * Id -1 marks an unsaved domain until createAccessDomain replaces it with the id returned by
	 * insert. New domains always start as roots.
	 */
	private AccessDomain(int id, String name, String description, boolean readOnly) {
		this.accessDomainId = id;
		this.name = name;
		this.parentAccessDomainId = null;
		this.description = description;
		
        this.derived = readOnly;
    }

    public String getDescription() {
        return description;
    }

    /** Setter for property description
     *  @param desc the new value for the parameter
     */
    public void setDescription( String desc ) {
        this.description = desc;
        setDirty();
    }

    public Integer getParentAccessDomainId() {
        return parentAccessDomainId;
    }

    /**
     * Null makes the domain a root. A non-null id is checked for loops in doPreUpdate, not here.
     */
    public void setParentAccessDomainId(Integer id) {
        this.parentAccessDomainId = id;
        setDirty();
    }

    public static AccessDomain findById( Connection context, int id ) {
        try {
            return dao.findByPrimaryKey(context, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static AccessDomain findByName( Connection context, String name ) {
        try {
            return dao.findByName(context, name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findAll( Connection context ) {
    	try {
    		return dao.findAll(context);
    	}
    	catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    /**
     * Returns the root domains, those with no parent.
     */
    public static Collection findByNullParent( Connection context ) {
    	try {
    		return dao.findByNullParent(context);
    	}
    	catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    /**
     * Returns direct children only; findAllNestedChildren walks the whole subtree.
     */
    public static Collection findByParentAccessDomainId( Connection context, int parentId ) {
    	try {
    		return dao.findByParentAccessDomainId(context, new Integer(parentId));
    	}
    	catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    /**
     * Raises COPGRP002E, naming this domain and the intended parent, when the new parent would
     * form a loop.
     */
    protected void doPreUpdate( Connection context ) {
        if( parentWillCauseCycle(context)) {
			AccessDomain parentToAdd = findById(context, parentAccessDomainId.intValue());
			String[] errorArgs = new String[]{getName(), parentToAdd.getName()};
 			throw new DataCenterSystemException(
 				ErrorCode.COPGRP002ECannotAddToGroupCausesCycle, errorArgs);
        }
    }
    
    /**
     * A domain may not be its own parent or sit under one of its own descendants. Example: with A
     * over B over C, giving A the parent C finds C among A's nested children and reports a loop.
     */
    protected boolean parentWillCauseCycle(Connection conn) {
    	if(parentAccessDomainId == null)
    		return false;
        if( parentAccessDomainId.intValue() == accessDomainId )
            return true;
        
        Collection children = findAllNestedChildren(conn);
        if(children.size() > 0) {
        	AccessDomain parentToAdd = findById(conn, parentAccessDomainId.intValue());
        	// contains relies on equals comparing ids only, so the freshly loaded parent matches
        	// its copy in the child list.
        	if(children.contains(parentToAdd))
        		return true;
        }
        return false;
    }

    /**
     * Walks stored parent links depth-first: direct children first, then each child's subtree. So
     * A with children B and C, and D under B, returns B, C, D. Requires the stored tree to have no
     * loops, which doPreUpdate enforces on updates.
     */
    public Collection findAllNestedChildren(Connection conn) {
    	Collection directChildren = findByParentAccessDomainId(conn, this.getAccessDomainId());
    	ArrayList allChildren = new ArrayList();
    	allChildren.addAll(directChildren);
    	for(Iterator iter = directChildren.iterator(); iter.hasNext();){
    		AccessDomain child = (AccessDomain) iter.next();
    		allChildren.addAll(child.findAllNestedChildren(conn));
    	}
    	return allChildren;
    }
   
    protected void doUpdate(Connection context ) {
    	try {
            AccessDomain existingAccessDomain = this.findByName(context, this.name);
            // A name found on the same id is this domain itself, so saving without a rename
            // passes.
            if( existingAccessDomain != null && existingAccessDomain.getAccessDomainId() != this.getAccessDomainId() ) {
                throw new DataCenterSystemException( ErrorCode.COPCOM465EdcmDuplicateSecurityGroupName, this.name );
            }

            dao.update(context, this);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static AccessDomain createAccessDomain( Connection context, String name,
                                                   String description, boolean readOnly ) {
        AccessDomain accessDomain = new AccessDomain(-1, name, description, readOnly);
        
        
        try {
            // Duplicate names are rejected with COPCOM465E before any insert.
            if (findByName(context, name) != null)
            {
                throw new DataCenterSystemException( ErrorCode.COPCOM465EdcmDuplicateSecurityGroupName, name );
            }            

            // insert returns the generated key, which replaces the -1 placeholder on the returned
            // object.
            accessDomain.setAccessDomainId(dao.insert(context, accessDomain));
            return accessDomain;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Shorthand that creates a domain that is not derived.
     */
    public static AccessDomain createAccessDomain( Connection context, String name, String description ) {
        return createAccessDomain(context, name, description, false);
    }

    public int getAccessDomainId() {
        return accessDomainId;
    }

    public String getName() {
        return name;
    }

    public void setAccessDomainId( int i ) {
        accessDomainId = i;
    }

    public void setName( String string ) {
        name = string;
    }

    public static Collection findByObjectId( Connection context, int dcmObjectId ) {
        try {
            return dao.findByObjectId(context, dcmObjectId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Equality and hashCode use only the id, so two loaded copies of one row are equal.
     */
    public boolean equals( Object obj ) {
        if( obj != null && obj instanceof AccessDomain ) {
            AccessDomain ac = (AccessDomain)obj;
            return ac.getAccessDomainId() == accessDomainId;
        }
        else
            return false;
    }
    
    public int hashCode()
    {
        return accessDomainId;
    }    

    /**
     * Does not check for an existing membership; AccessControlManager looks one up before calling.
     */
    public AccessDomainMembership addObject( Connection context, int dcmObjectId ) {
        return AccessDomainMembership.createAccessDomainMembership( context, this, dcmObjectId );
    }

    /**
     * Creates a new DcmObjectDAO on each call to list the objects that are members of this domain.
     */
    public Collection findObjects(Connection connection) {
        try {
            return new DcmObjectDAO().findByAccessDomainId(connection, accessDomainId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Only the parent's id is kept, not the parent object.
     */
    public void setParent( AccessDomain parent ) {
        setParentAccessDomainId( new Integer(parent.getAccessDomainId()) );
    }

    public void delete( Connection context ) {
        delete( context, accessDomainId );
    }

    /**
     * Refuses with COPCOM489E when any user has this domain as their default. The error names the
     * domain and the users joined by " , ", for example "u1 , u2". Otherwise it deletes the
     * memberships, then the role grants, then the row, so no dependent rows are left pointing at
     * it.
     */
    public static void delete( Connection context, int id ) {
        try {
            AccessDomain accessDomain = AccessDomain.findById( context, id );
            Collection users = User.findByDefaultAccessDomainId( context, id );
            // cannot delete the domain if any user has it as default domain
            if( users != null && users.size() > 0) 
            {
                Iterator userIter = users.iterator();
                String usersNameList = "";
                while(userIter.hasNext())
                {
                    User user = (User)userIter.next();
                    if (usersNameList.length() == 0)
                        usersNameList = user.getName();
                    else
                        usersNameList = usersNameList + " , " + user.getName();
                }
                throw new DataCenterSystemException(
                	ErrorCode.COPCOM489EcannotDeleteAccessDomain, new String[] {accessDomain.getName(), 
                		usersNameList});
            }
            // remove the memberships of this domain
            Iterator membershipIter = AccessDomainMembership.findByDomainId(context, id).iterator();
            while(membershipIter.hasNext()){
                AccessDomainMembership next = (AccessDomainMembership)membershipIter.next();
                next.delete(context);
            }

            Iterator domainRoleIter = DomainRole.findByAccessDomain(context, accessDomain).iterator();
            while(domainRoleIter.hasNext()){
                DomainRole domainRole = (DomainRole)domainRoleIter.next();
                domainRole.delete(context);
            }

            dao.delete(context, id);
        }
        catch (SQLException e) {
            // SQL failures are rethrown as COPCOM298E with the driver message. The default-domain
            // error is not an SQLException, so it passes through unchanged.
            throw new DataCenterSystemException(ErrorCode.COPCOM298ECannotPerformDelete, e.getMessage(), e);
        }
    }

    /**
     * Returns the domains where the given user holds the given role.
     */
    public static Collection findByInstanceAccessRoleAndUser( Connection conn, int instanceAccessRoleId, int userId) {
    	try {
    		return dao.findByInstanceAccessRoleAndUser(conn, instanceAccessRoleId, userId);
    	}
    	catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    /**
     * Returns a set of Integer domain ids where the user holds any role carrying the permission,
     * widened to every nested child domain. Example: role R grants the permission, the user has R
     * in domain 5, and 5 has child 8 with child 9, giving {5, 8, 9}.
     */
    public static Collection findIdsByInstancePermissionAndUser(Connection conn, InstancePermission instancePermission,
            int userId) {
            
//      Get roles with permission           
        Collection instanceAccessRoles = InstanceAccessRole.findIdsByInstancePermission(conn,
            instancePermission.getInstancePermissionId());
            
//      get domains that have those roles
        Collection domains = new ArrayList();
        Set domainIds = new HashSet();
        for(Iterator iter = instanceAccessRoles.iterator(); iter.hasNext();){
            Integer instanceAccessRoleId = (Integer) iter.next();
            Collection found = findByInstanceAccessRoleAndUser(conn, instanceAccessRoleId.intValue(), userId);
            for (Iterator iterator = found.iterator(); iterator.hasNext();) {
                AccessDomain accessDomain = (AccessDomain) iterator.next();
                Integer accessDomainId = new Integer(accessDomain.getAccessDomainId());
                if(domainIds.add(accessDomainId)) {
//                  added to Set ok
                }
                domains.add(accessDomain);
            }
        }
        
        // Children are expanded only after all direct grants are gathered, and the set absorbs ids
        // reached more than once.
        for(Iterator iter = domains.iterator(); iter.hasNext();){
           AccessDomain accessDomain = (AccessDomain) iter.next();
           Collection children = accessDomain.findAllNestedChildren(conn);
           for (Iterator iterator = children.iterator(); iterator.hasNext();) {
               AccessDomain child = (AccessDomain) iterator.next();
               domainIds.add(new Integer(child.getAccessDomainId()));
           }
        }
        
        return domainIds;
    }

	public void setDerived(boolean readOnly) {
		this.derived = readOnly;
	}

	/**
	 * @return Returns the derived.
	 */
	public boolean isDerived() {
		return derived;
	}

}
