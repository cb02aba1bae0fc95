package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.DomainRoleDAO;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.InstanceAccessRoleDAO;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.PermissionRoleAssocDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** 
 * This class defines the logical access control role required to access an instance.
 * It provides methods D.B. access functions, setters and getters and methods to manage
 * the container hierarchy of roles. This hierarchy represents the fact that some roles
 * <em>imply</em> other roles, e.g. that an administrator role implies a super user role,
 * both roles can exist within the same domain without a hierarchy. A role implication
 * hierarchy similar to class inheritance.
 * 
 */
public class InstanceAccessRole extends DomainObject {
/**
 * The DAOs are shared static instances used by every role operation.
 */
private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.InstanceAccessRoleDAO dao = new InstanceAccessRoleDAO();
    
	private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.PermissionRoleAssocDAO permissionRoleAssocDao = new PermissionRoleAssocDAO();
	
	private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.DomainRoleDAO domainRoleDao= new DomainRoleDAO();
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * The default constructor
	 */
    public InstanceAccessRole() {
    }
    
    /**
     * The constructor, only used from the method which creates instances.
     * @param instanceAccessRoleId	The identifier assigned to the role
     * @param name					The name of the role
     * @param description 			The natural language description of the role
     */
    private InstanceAccessRole(
    	int instanceAccessRoleId, 
    	String name , 
    	String description
	) {
        this.instanceAccessRoleId = instanceAccessRoleId;
        this.name = name;
        this.description = description;
    }
    
    /**
     * @return the description of the role
     */
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String desc)
    {
        this.description = desc;
        // Only the description setter marks the object dirty; setName and the id setters do not.
        setDirty();
    }
       
    /**
     * Find an instance access role by its identifier.
     * @param context JDBC connection to use for database access
     * @param id      the identifier of the instance access role to get
     * @return (a copy of) the instance access role.
     */
    public static InstanceAccessRole findById(
    	Connection context, 
    	int id
	) {
        try {
            return dao.findByPrimaryKey(context,id);
        } 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }
    }

    /**
     * Find an instance access role by its name.
     * @param context JDBC connection to use for database access
     * @param name    the name of the instance access role to get
     * @return (a copy of) the instance access role.
     */
    public static InstanceAccessRole findByName(Connection context, String name) {
        try {
            return dao.findByName(context,name);
        } 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }
    }

    /**
     * Find all instance access role in the data center model.
     * @param context JDBC connection to use for database access
     * @return the collection of instance access roles in the class <code>InstanceAccessRole</code>
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }
    }

	protected void doUpdate(Connection context) {
    	try {
            dao.update(context,this);
        } 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }
    }

	/**
	 * Create an instance access role, throw an exception if a an instance
	 * access role with the same name exists.
	 * @param context     The JDBC connection to use for database access
	 * @param name        A string representing the instance access role
	 * @param description A human understandable description of the instance
	 *                    access role usage.
	 * @return the created instance access role.
	 */
	public static InstanceAccessRole createInstanceAccessRole(
		Connection context, 
		String name,
		String description
	) {
		
		// create a new role to hold the data
		InstanceAccessRole role = new InstanceAccessRole(-1, name, description);
		// The name check and the insert are separate calls, so uniqueness holds only if no other
		// insert of the same name runs between them.
		try {
			// check for duplicate role names
			InstanceAccessRole existingRole = findByName(context, name);
			// A duplicate name is rejected before any insert, with the name as the message
			// argument.
			if (existingRole != null) 
			{
				String sArray[] = { name };
				throw new DataCenterSystemException(
									ErrorCode.COPCOM460EdcmDuplicatedInstanceAccessRole, 
									sArray
								);
			}
			// OK to insert role 
			role.setInstanceAccessRoleId(dao.insert(context, role));

			// return the new role
			return role;
		}
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * @return the name of the instance access role
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the identifier of the instance access role
	 */
	public int getInstanceAccessRoleId() {
		return instanceAccessRoleId;
	}
	
	/**
	 * Set the name of the instance access role
	 */
	public void setName(String string) {
		name = string;
	}
	
	/**
	 * Set the identifier of the instance access role
	 */
	public void setInstanceAccessRoleId(int i) {
		instanceAccessRoleId = i;
	}
	
	/**
	 * Returns the parent access role if this role inherits by containment
	 * from another access role. Parents hierarchy implies that other roles
	 * have more access.
	 */
	public Integer getParentAccessRoleId() {
		return parentAccessRoleId;
	}

	/**
	 * Set the parent access role if this role inherits by containment from
	 * another access role. Parent hierarchy implies that other roles have
	 * more access if specified to be the parent
	 */
	public void setParentAccessRoleId(Integer integer) {
		parentAccessRoleId = integer;
	}
	
	/**
	 * Adds a permission to access an instance representation in a data center
	 * to the set used to control access to instances for this role
	 * @param context 		 the JDBC connection for database access
	 * @param instancePermission the requested instance access permission
	 * @return the persistent association between this role and the
	 *         permission to access instances
	 */
	public PermissionRoleAssoc addPermission(
		Connection context, 
		InstancePermission instancePermission
	) {
		return PermissionRoleAssoc.createPermissionRoleAssoc(context,
									instancePermission, this);
	}
	
	/** 
	 * This method is used to acquire the instance access detailed permissions
	 *  for Instances for a given role id.
	 * @return the collection of instance permissions that assigned to a role  
	 */
	public Set getPermissions(Connection conn) 
	{ 
		return InstancePermission.findByRoleId(conn,getInstanceAccessRoleId());
	}
	
	/**
	 * Set the parent access role if this role inherits by containment from
	 * another access role. Parent hierarchy implies that other roles have
	 * more access if specified to be the parent
	 */
	public void setParent(Connection context, InstanceAccessRole parent) 
	{
		// Only the id is stored; nothing is written to the database until the role is updated.
		setParentAccessRoleId(new Integer(parent.getInstanceAccessRoleId()));
	}

	/** 
	 * This method is used to find a given role's child roles
	 * @return the collection of roles having the given identifier 
	 *         as their immediate ancestor access role.
	 */
	public static Collection findByParentId(Connection context, int parentId)
	{
		try {
        	return dao.findByParentRoleId(context,new Integer(parentId));
        } 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }
	}

	/** 
	 * This method is used to find a list of roles which do not have an assigned parent role
	 */
	public static Collection findByNullParent(Connection context)
	{
		try {
        	return dao.findByNullParent(context);
        } 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }		
	}

	/**
	 * Find all instance access roles belonging to an access domain
	 * @param connection        JDBC connection for database access
	 * @param accessDomain      the access domain to which roles belong
	 * @return the roles belonging to the access domain
	 */
	public static Collection findByAccessDomain(
		Connection connection,
		AccessDomain accessDomain
	) {
		try {
			return dao.findByAccessDomainId(
				connection, 
				accessDomain.getAccessDomainId()
			);
        } 
        catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }
	}
	
	/**
	 * Find all instance access roles which allow a given permission.
	 * @param conn                 the JDBC connection for database access
	 * @param instancePermissionId the id of the permission to test for
	 * @return set of access role id's that allow the given permission
	 */
	public static Collection findIdsByInstancePermission(
		Connection conn,
		int instancePermissionId
	) {
		try {
			// get the roles that satisfy the criterion
			Collection roles=dao.findByInstancePermission(
								conn, 
								instancePermissionId
							);

			// construct a set 
			Collection iaRoleIds = new HashSet();
			// A HashSet drops ids reached through more than one role, e.g. two roles sharing
			// parent 5 add 5 once.
			Iterator iter = roles.iterator();

			// walk through the roles, grab id's and find any parents
			while (iter.hasNext()) {
				// Each role contributes its own id plus every ancestor id, so a permission granted
				// to a role also counts for the roles it inherits by containment.
				InstanceAccessRole role = (InstanceAccessRole)iter.next();
				// add the id for the role to the set
				iaRoleIds.add(new Integer(role.getInstanceAccessRoleId()));
				// recursively add all parent id's to the set
				iaRoleIds.addAll(role.getContainerIds(conn));
			}
			// return the list of identifiers
			return iaRoleIds;
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	// this finds the roles that define container for this role
	private Collection getContainerIds(Connection conn)
	{
		// get the parent id
		Integer parentId = getParentAccessRoleId();

		// if non-null, recursively find the container ids
		// of the parent and add to the result set
		if (parentId != null) {
			// create a set to which id's can be added
			Collection parents = new HashSet();
			// add the parent
			parents.add(parentId);
			// get the parent role
			InstanceAccessRole parent = findById(conn,parentId);
			// ask parent for more parents, and add to set
			parents.addAll(parent.getContainerIds(conn));
			// now return a complete set of ids
			return parents;
		}
		// no parent ids for a role without a parent
		else return Collections.EMPTY_LIST;
	}
	
	/* Delete the instance access role.
	 */
	public void delete(Connection context) throws DataCenterException {
		delete(context,instanceAccessRoleId);
	}

	// does the actual delete and clean up
	public static void delete(Connection context,int id) throws DataCenterException {
		try
		{
			// first make sure that there are no domain roles associated
			// with the access role we are attempting to delete
			Collection collOfDomainRole = domainRoleDao.findByInstanceAccessRoleId(context,id);
			
			// find all permissions associated this role
			Collection coll = permissionRoleAssocDao.findByInstanceAccessRoleId(context,id);
			
			// find all child roles
			Collection collOfRefParent = dao.findByParentRoleId(context,new Integer(id));
			
			// Deletion is refused while any domain role still refers to this role; nothing is
			// removed in that case.
			if(!collOfDomainRole.isEmpty())
			{
			    // The role is looked up again only to put its name in the error message.
			    InstanceAccessRole iar = dao.findByPrimaryKey(context,id);
				throw new DataCenterException( ErrorCode.COPCOM461EdcmCannotDeleteInstanceAccessRole,
					iar.getName() );
			}
			else
			{
				// Permission associations are removed first so no row still references the role
				// when it is deleted.
				Iterator iter = coll.iterator();
				while( iter.hasNext() )
				{
					PermissionRoleAssoc pra=(PermissionRoleAssoc) iter.next();
					permissionRoleAssocDao.delete(context,pra.getPermissionRoleAssocId());
				}
				
				// clear referencing parent's fk referral
				Iterator iterOfRefParent = collOfRefParent.iterator();
				// Children are detached by setting their parent to null, leaving them as root
				// roles rather than deleting them.
				while(iterOfRefParent.hasNext())
				{
					InstanceAccessRole iar = (InstanceAccessRole)iterOfRefParent.next();
					iar.setParentAccessRoleId(null);
					dao.update(context,iar);
				}
				
				// then delete itself
				dao.delete(context,id);
			}
		}
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }			
	}
	
	/**
	 * remove a permission from the list of permissions allowed by this role.
	 * @param context   the JDBC connection for database access
	 * @param instancePermission	the permission to remove
	 */
	public void removePermission(
		Connection context,
		InstancePermission instancePermission
	) {
		PermissionRoleAssoc.delete(context,instancePermission, this);
	}
	
	// documented by superclass
	public boolean equals(Object another)
	{
		// two objects are equal if they are the same object
		// or if they are roles with the same identifier
		return this == another || another instanceof InstanceAccessRole &&
			instanceAccessRoleId == ((InstanceAccessRole)another).getInstanceAccessRoleId();
	}

	// documented by superclass
	public int hashCode()
	{
		// identifier is a persistence identifer for an instance access
		// role object and is unique w/in the class of ids
		return instanceAccessRoleId;
	}

	private String description;

	private int instanceAccessRoleId;

	private String name;
	
	/**
	 * Null means the role has no parent and is a root of the hierarchy.
	 */
	private Integer parentAccessRoleId = null;

}
