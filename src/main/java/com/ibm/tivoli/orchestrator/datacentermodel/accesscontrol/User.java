/*
 * Represents a user record with a name, superuser flag and default access domain id. Static
 * finders, insert, update and delete all go through one shared DAO, and each wraps SQLException in
 * DataCenterSystemException. Deleting a user first removes its domain role assignments and then
 * the user row. Equality is by name alone, and copyUserDomainRoles assigns a target user the
 * source user's domain roles that it lacks.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.UserDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * edcm representation of the user object
 */
public class User extends DomainObject {
    private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.UserDAO dao = new UserDAO();
    private boolean superuser;
    private int userId;
    private String name;
    private int defaultAccessDomainId;

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
            + "5724-F75\n"
            + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule "
            + "Contract with Example Vendor.";

    public User() {

    }
    
    /**
     * Used by createUser with id -1, which stays in place until the insert returns the real id.
     */
    private User(int id, String name, boolean superuser, int defaultAccessDomainId) {
        this.userId = id;
        this.name = name;
        this.superuser = superuser;
        this.defaultAccessDomainId = defaultAccessDomainId;
    }
    
    public static User findByPrimaryKey(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static User findById(Connection context, int id) {
        return findByPrimaryKey(context, id);
    }

    public static User findByName(Connection context, String name) {
        try {
            return dao.findByName(context, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * defaultAccessDomain must be non-null, since its id is read. The -1 placeholder id is
     * replaced by the id that the DAO insert returns.
     */
    public static User createUser(Connection context, String name, boolean superuser, AccessDomain defaultAccessDomain) {
        User user = new User(-1, name, superuser, defaultAccessDomain.getAccessDomainId());
        user.setUserId(createUser(context, user));
        return user;
    }

    /**
     * Only returns the new id from the DAO; it does not set it on the given user, so the caller
     * must do that.
     */
    public static int createUser(Connection context, User user) {
        try {
            return dao.insert(context, user);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public String getName() {
        return name;
    }

    public int getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The DAO is given only the domain and role ids, so both arguments must be non-null.
     */
    public static Collection findByDomainAndRole(Connection connection, AccessDomain domain, InstanceAccessRole role) {
        try {
            return dao.findByDomainAndRole(connection, domain.getAccessDomainId(), role.getInstanceAccessRoleId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }
    }
    
    public static Collection findByDefaultAccessDomainId(Connection connection, int accessDomainId) {
        try {
            return dao.findByDefaultAccessDomainId(connection, accessDomainId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);            
        }
    }
    
    /**
     * @return Whether the user is a superuser
     */
    public boolean isSuperuser() {
        return superuser;
    }

    /**
     * Set whether the user is a superuser
     * 
     * @param superuser
     */
    public void setSuperuser(boolean superuser) {
        this.superuser = superuser;
    }

    public void delete(Connection context) {
        delete(context, getUserId());
    }
    
    /**
     * Assignments are removed before the user row, so no assignment for this user is left when the
     * row goes. An SQLException from the row delete is wrapped.
     */
    public static void delete(Connection context, int id) {
        try {
            deleteDomainRoleAssignments(context, id);
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    private static void deleteDomainRoleAssignments(Connection context, int id) {
        // Each assignment found for the user id is deleted one at a time through its own delete.
        Iterator iter = DomainRoleAssignment.findByUserId(context, id).iterator();
        while (iter.hasNext()) {
            DomainRoleAssignment assigment = (DomainRoleAssignment)iter.next();
            assigment.delete(context);
        }
    }
    /**
     * @return the defaultAccessDomainId
     */
    public int getDefaultAccessDomainId() {
        return defaultAccessDomainId;
    }

    /**
     * @param defaultAccessDomainId the defaultAccessDomainId to set
     */
    public void setDefaultAccessDomainId(int defaultAccessDomainId) {
        this.defaultAccessDomainId = defaultAccessDomainId;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        // Users with the same name but different ids are equal. A user whose name is null equals
        // no user, not even itself.
        return (o != null && (o instanceof User) && ((User)o).name != null && ((User)o).name.equals(name));
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Equal users share a non-null name and therefore a hash code. A user with a null name
        // falls back to its id.
        return name == null ? userId : name.hashCode();
    }
    
    public Collection getDomainRoles(Connection connection) {
        return DomainRole.findByUser(connection, this);        
    }
    
    /**
     * Both users are loaded by id and their current domain roles are read once, before any
     * assignment is made. The source user's roles are left unchanged.
     */
    public static void copyUserDomainRoles(Connection conn, int sourceUserId, int targetUserId) {
        User sourceUser = User.findById(conn, sourceUserId);
        User targetUser = User.findById(conn, targetUserId);
        Collection collOfDomainRoles = sourceUser.getDomainRoles(conn);
        Collection targetUsersDRs = targetUser.getDomainRoles(conn);
        
        for( Iterator rolesIter = collOfDomainRoles.iterator(); rolesIter.hasNext(); ) {
            DomainRole role = (DomainRole)rolesIter.next();
            // A role the target already holds, as judged by the collection's contains, is skipped.
            // For example, if the source has roles A and B and the target has B, only A is
            // assigned.
            if(!targetUsersDRs.contains(role)) {
                role.assignTo(conn, targetUser);
            }
        }
    }
}
