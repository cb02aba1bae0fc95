package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.DomainRoleAssignmentDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Grants a DomainRole to one user; the row holds only the domain role id and user id.
 */
public class DomainRoleAssignment extends DomainObject {
    private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.DomainRoleAssignmentDAO dao = new DomainRoleAssignmentDAO();
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private int domainRoleAssignmentId;

    private int domainRoleId;

    private int userId;

    /** Default Constructor */
    public DomainRoleAssignment() {
    }

    private DomainRoleAssignment(int domainRoleAssignmentId, int domainRoleId, int userId) {
        this.domainRoleAssignmentId = domainRoleAssignmentId;
        this.domainRoleId = domainRoleId;
        this.userId = userId;
    }

    protected void doUpdate(Connection context) {
        try {
            dao.update(context,this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Package-private so assignments are made through DomainRole.assignTo; nothing here stops a
     * second assignment for the same role and user.
     */
    static DomainRoleAssignment createDomainRoleAssignment(Connection context, DomainRole domainRole, User user) {
        // -1 is replaced by the id the insert returns.
        DomainRoleAssignment domainRoleUserAssoc = new DomainRoleAssignment(-1, domainRole.getDomainRoleId(), user.getUserId());
        try {
            domainRoleUserAssoc.setDomainRoleAssignmentId(dao.insert(context,domainRoleUserAssoc));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return domainRoleUserAssoc;
    }

    /**
     *Gets the domainRoleId attribute of the DomainRoleAssignment object
     *
     *@return The domainRoleId value
     */
    public int getDomainRoleId() {
        return domainRoleId;
    }

    /**
     * Gets the domainRoleAssignmentId attribute of the DomainRoleAssignment object
     *
     * @return The domainRoleAssignmentId value
     */
    public int getDomainRoleAssignmentId() {
        return domainRoleAssignmentId;
    }
    /**
     *Gets the userId attribute of the DomainRoleAssignment object
     *
     *@return The userId value
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Sets the domainRoleId attribute of the DomainRoleAssignment object
     *
     * @param domainRoleId The new domainRoleId value
     */
    public void setDomainRoleId(int domainRoleId) {
        this.domainRoleId = domainRoleId;
    }

    /**
     * Sets the domainRoleAssignmentId attribute of the DomainRoleAssignment object
     *
     * @param domainRoleAssignmentId The new domainRoleAssignmentId value
     */
    public void setDomainRoleAssignmentId(int domainRoleAssignmentId) {
        this.domainRoleAssignmentId = domainRoleAssignmentId;
    }
    /**
     * Sets the userId attribute of the DomainRoleAssignment object
     *
     * @param userId The new userId value
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** lookup domain role assignment for this user in context of this role 
     * @param context - DB connection
     * @param domainRole - domain role
     * @param user - user
     * @return domain role assignment object, or null if it does not exist
     */
    public static DomainRoleAssignment findByRoleAndUserId(Connection context, DomainRole domainRole, User user) {
        try {
            return dao.findByRoleAndUser(context,domainRole.getDomainRoleId(),user.getUserId());
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** delete the domain role assignment associated with domain role and user
     * @param context - DB connection
     * @param domainRole - domain role
     * @param user - user
     */
    public static void delete(Connection context, DomainRole domainRole, User user) {
        // Looks the assignment up first, so removing one that does not exist is silently a no-op.
        try {
            DomainRoleAssignment domainRoleAssignment = dao.findByRoleAndUser(context,domainRole.getDomainRoleId(),user.getUserId());
            if (domainRoleAssignment != null) {
                domainRoleAssignment.delete(context);
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** 
     *Deletes this domain role assignment
     *@param context - DB connection
     */
    public void delete(Connection context) {
        // Uses the stored id; on an object never inserted this is -1.
        delete(context, domainRoleAssignmentId);
    }
    /**
     * Deletes by primary key only; callers such as DomainRole.delete rely on this to clear
     * assignments before removing the role.
     */
    public static void delete(Connection context, int domainRoleAssignmentId) {
        try {
            dao.delete(context,domainRoleAssignmentId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
            
    }

    /**
     * find all domain role assignments for a this user
     * @param context - DB connection
     * @param user - User object
     * @return Collection of domain role assignment objects
     */
    public static Collection findByUser(Connection context, User user) {
        // Only the user id is read from the User object.
        return findByUserId(context, user.getUserId());
    }
    /**find all domainRole assignments for this user
     *@param context - DB connection
     *@param userId
     *@return Collection of DomainRoleAssigment objects
     */
    public static Collection findByUserId(Connection context, int userId) {
        try {
            return dao.findByUser(context,userId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** find all domainRole assignments for this domainRole
     *@param context - DB connection
     * @param domainRoleId
     *@return Collection of DomainRoleAssignement objects
     */
    public static Collection findByDomainRole(Connection context, int domainRoleId) {
        try {
            return dao.findByDomainRole(context,domainRoleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
