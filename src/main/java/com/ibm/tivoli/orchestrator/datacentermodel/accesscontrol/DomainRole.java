package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.DomainRoleDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Links one instance access role to one access domain; users get that role in that domain through
 * DomainRoleAssignment rows.
 */
public class DomainRole extends DomainObject {

    private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.DomainRoleDAO dao = new DomainRoleDAO();
    private int domainRoleId;

    private int instanceAccessRoleId;

    private int accessDomainId;

    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** Default Constructor */
    public DomainRole() {
    }

    private DomainRole(int id, int roleId, int accessDomainId) {
        this.domainRoleId = id;
        this.instanceAccessRoleId = roleId;
        this.accessDomainId = accessDomainId;
    }

    protected void doUpdate(Connection context) {
        try {
            dao.update(context,this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static DomainRole createDomainRole(Connection context, InstanceAccessRole role, AccessDomain domain) {
        // -1 stands until the insert returns the real primary key.
        DomainRole domainRoleAssoc = new DomainRole(-1, role.getInstanceAccessRoleId(), domain.getAccessDomainId());
        try {
            domainRoleAssoc.setDomainRoleId(dao.insert(context, domainRoleAssoc));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return domainRoleAssoc;
    }

    /**
     *Find a domainRole by its primary key
     *
     *@param context - DB connection
     *@param id - primary key of table mapping to domainRole class
     *@return appropriate domainRole object
     */
    public static DomainRole findById(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context,id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Gets all domainRoles
     *
     * @param context - DB connection
     * @return Collection of all domainRoles
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Gets all domainRoles which contain user
     * @param context - DB connection
     * @param user - user object
     * @return Collection of domainRoles
     */
    public static Collection findByUser(Connection context, User user) {
        try {
            return dao.findByUserId(context,user.getUserId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Gets the accessDomainId attribute of the DomainRole object
     *
     * @return The accessDomainId value
     */
    public int getAccessDomainId() {
        return accessDomainId;
    }

    /**
     * Gets the domainRoleId attribute of the DomainRole object
     *
     * @return The domainRoleId value
     */
    public int getDomainRoleId() {
        return domainRoleId;
    }

    /**
     * Gets the instanceAccessRoleId attribute of the DomainRole object
     *
     * @return The instanceAccessRoleId value
     */
    public int getInstanceAccessRoleId() {
        return instanceAccessRoleId;
    }

    /**
     * Sets the accessDomainId attribute of the DomainRole object
     *
     * @param accessDomainId The new accessDomainId value
     */
    public void setAccessDomainId(int accessDomainId) {
        this.accessDomainId = accessDomainId;
    }

    /**
     * Sets the domainRoleId attribute of the DomainRole object
     *
     * @param domainRoleId The new domainRoleId value
     */
    public void setDomainRoleId(int domainRoleId) {
        this.domainRoleId = domainRoleId;
    }

    /**
     * Sets the instanceAccessRoleId attribute of the DomainRole object
     *
     * @param instanceAccessRoleId The new instanceAccessRoleId value
     */
    public void setInstanceAccessRoleId(int instanceAccessRoleId) {
        this.instanceAccessRoleId = instanceAccessRoleId;
    }

    /**
     * Assigns domainRole to user
     * @param context - DB connection
     * @param toUser - user to whom domainRole will be assigned
     * @return The newly create domainRoleAssignment
     */
    public DomainRoleAssignment assignTo(Connection context, User toUser) {
        return DomainRoleAssignment.createDomainRoleAssignment(context, this, toUser);
    }

    /**
     * Retrieves domainRole by (domain, role) couple, or null if it doesnt exist
     * @param context - DB connection
     * @param accessDomain - access domain
     * @param accessRole - instance access role
     * @return The domainRole instance, or null if it doesnt exist
     */
    public static DomainRole findByDomainAndRole(Connection context, AccessDomain accessDomain, InstanceAccessRole accessRole) {
        // Linear scan of every DomainRole in memory; the delete by domain and role below uses a
        // direct DAO lookup instead.
        Iterator iter = findAll(context).iterator();
        while (iter.hasNext()) {
            DomainRole domainRole = (DomainRole) iter.next();
            // Returns the first match, so if duplicates of a (domain, role) pair exist the rest
            // are ignored.
            if (domainRole.getInstanceAccessRoleId() == accessRole.getInstanceAccessRoleId() &&
                domainRole.getAccessDomainId() == accessDomain.getAccessDomainId())
                return domainRole;
        }
        return null;
    }

    /**
     * Deletes the domainRole
     * @param context - DB connection
     */
    public void delete(Connection context) {
        delete(context, domainRoleId);
    }

    /** Removes all DomainRoleAssignment referencing this DomainRole, and removes this DomainRole
     * @param context - DB connection
     * @param domainRoleId - domainRoleId to be deleted
     */
    public static void delete(Connection context, int domainRoleId) {
        try {
            Collection domainRoleAssignments = DomainRoleAssignment.findByDomainRole(context, domainRoleId);
            Iterator it = domainRoleAssignments.iterator();
            while (it.hasNext()) {
                DomainRoleAssignment domainRoleAssignment = (DomainRoleAssignment) it.next();
                domainRoleAssignment.delete(context);
            }
            dao.delete(context,domainRoleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** 
     * Deletes a domainRole given an access domain and an instance access role
     * @param context - DB connection
     * @param accessDomain - access domain
     * @param accessRole - instance access role
     */
    public static void delete(Connection context, AccessDomain accessDomain, InstanceAccessRole accessRole) {
        try {
            // Deleting a pair that does not exist does nothing and raises no error.
            DomainRole domainRole = dao.findByDomainAndRoleId(context,accessDomain.getAccessDomainId(),accessRole.getInstanceAccessRoleId());
            if (domainRole != null) {
                domainRole.delete(context);
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Gets all domainRoles which contain a specific access domain
     * @param context - DB connection
     * @param accessDomain - access domain object
     * @return Collection of all domainRoles containing domain
     */
    public static Collection findByAccessDomain(Connection context, AccessDomain accessDomain) {
        try {
            return dao.findByDomainId(context,accessDomain.getAccessDomainId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Removes the domainRoleAssignment associating this domainRole with the specified user
     * @param context - DB connection
     * @param user - user from whom the role will be removed
     */
    public void removeUser(Connection context, User user) {
        // Does nothing if the user holds no assignment for this domain role.
        DomainRoleAssignment.delete(context, this, user);
    }

    /**
     * Two DomainRoles are equal when their ids match, so unsaved objects still at -1 all compare
     * equal; hashCode is not overridden to match.
     */
    public boolean equals(Object obj) {
        if (obj instanceof DomainRole) {
            DomainRole toCompare = (DomainRole)obj;
            return toCompare.getDomainRoleId() == this.getDomainRoleId();
        } else return super.equals(obj);        
    }

}
