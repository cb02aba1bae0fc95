package com.ibm.tivoli.tpm.groups;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.groups.oracle.ServerGroupDAO;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.ServerTemplate;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A group whose member type is always Server; nested server groups are added by id.
 */
public class ServerGroup extends Group {
    
	public static final String IBM_COPYRIGHT =  "Licensed Materials - Property of Sample Vendor\n" +
    "5724-F75\n" +
    "(C) Copyright Sample Vendor  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
    "Contract with Sample Vendor.";

	// the class reference is resolved lazily and cached in serverGroupClass
	public static final DcmObjectType TYPE =
		DcmObjectType.getType(ServerGroup.serverGroupClass == null ? (ServerGroup.serverGroupClass = classForName("com.ibm.tivoli.tpm.groups.ServerGroup")): ServerGroup.serverGroupClass);
	/**
	 * Every server group gets this member type in the private constructor.
	 */
	private static final Integer SERVER_TYPE_INTEGER = Server.TYPE.getIntegerId();
	private static com.ibm.tivoli.tpm.groups.dao.ServerGroupDAO dao = new ServerGroupDAO();

	private Integer complianceElementsGroupId = null;
	
	public ServerGroup() {
	}
	
    /**
     * Builds an unsaved group; an id of -1 is replaced after the insert.
     */
    private ServerGroup(int id, 
    					DcmObjectType type,
                        String name, 
                        String description,
                        Integer queryObjectId,
                        Integer accessDomainId) {
    	setId(id);
    	setObjectType(type);
        setName(name);
        setDescription(description);
        setQueryObjectId(queryObjectId);
        setMemberTypeId(SERVER_TYPE_INTEGER);
        setAccessDomainId(accessDomainId);        
    }
    
    /**
     * This method creates the static server group.  Please note that this method does not
     * create a new access domain automatically.
     */
    public static ServerGroup createServerGroup(Connection conn,
                                                String name, 
                                                String description)
    {
        // No query object and no access domain: a plain static group.
        Integer queryObjectId = null;
        boolean createAccessDomain = false;
        return createServerGroup(conn,name,description,queryObjectId,createAccessDomain);
    }
    
    
    /**
     * create a server group from a dynamic server group
     */
    public static ServerGroup createServerGroup(Connection conn,
                                                String name, 
                                                String description, 
                                                Integer queryObjectId) {
        // Passing a query object also rules out an access domain in the five-argument overload.
        boolean createAccessDomain = false;
        return createServerGroup(conn,name,description,queryObjectId,createAccessDomain);
    }
    
    
    /**
     * This method creates a static server group and populates its members to the supplied
     * initial members.  Please note that this method does not create a new access domain 
     * automatically.
     */
    public static ServerGroup createServerGroup(Connection conn,
                                                String name, 
                                                String description, 
                                                Collection initialMembers) {
    	boolean createAccessDomain = false;
        return createServerGroup(conn,name,description,initialMembers,createAccessDomain);
    }
    
    /**
     * This method creates a static server group and populates its members to the supplied
     * initial members.  You can specify if you want to create an access domain for this
     * static server group.
     */
    public static ServerGroup createServerGroup(Connection conn,
                                                String name, 
                                                String description, 
                                                Collection initialMembers,
                                                boolean createAccessDomain) {
    	Integer queryObjectId = null;
        ServerGroup newServerGroup = createServerGroup(conn,name,description,queryObjectId,createAccessDomain);
        // Members are added one by one after the group row exists, so a failure part way leaves a
        // partially filled group; initialMembers must not be null.
        Iterator iter = initialMembers.iterator();
        while (iter.hasNext()) {
            newServerGroup.add(conn, ((DcmObject)iter.next()).getId());
        }
        return newServerGroup;
    }
    
    
    /**
     * This method creates a server group, optionally from a dynamic server group (queryObjectId).
     * An access domain is associated only if createAccessDomain is set and no queryObjectId
     * is given.
     */
    public static ServerGroup createServerGroup(Connection conn,
                                                String name, 
                                                String description, 
                                                Integer queryObjectId,
                                                boolean createAccessDomain)
    {
    	Integer accessDomainId = null;
        // Dynamic groups, those with a queryObjectId, never get an access domain, even when one is
        // requested.
        if (createAccessDomain && (queryObjectId == null)) {
            accessDomainId = associateAccessDomain(conn,name,createAccessDomain);
        }
        
        ServerGroup newServerGroup = new ServerGroup (
                                             -1,
						     				 TYPE,
                                             name,
                                             description,
                                             queryObjectId,
                                             accessDomainId); 
        try {
        	// The default access domain is set only after the insert, because it needs the new id.
        	newServerGroup.setId(dao.insert(conn,newServerGroup));
        	AccessControlManager.setDefaultAccessDomain(conn, newServerGroup.getId());
        	return newServerGroup;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public Integer getComplianceElementsGroupId() {
        return complianceElementsGroupId;
    }

    public void setComplianceElementsGroupId(Integer complianceElementsGroupId) {
        this.complianceElementsGroupId = complianceElementsGroupId;
    }
    
    /**
     * This is a convenience method that allows us to add a server object to the group
     * as opposed to a server id.
     */
    public boolean add(Connection conn,Server server)
    {
        return super.add(conn,server.getId());
    }
    
    /**
     * This is a convenience method that allows us to add a server group object to the group
     * (supports nested server groups)
     */
    public boolean add(Connection conn,ServerGroup serverGroup)
    {
        return super.add(conn,serverGroup.getId());
    }
    
    /**
     * This is a convenience method that allows us to validate if the server object is already
     * a member of the group
     */
    public boolean contains(Connection conn,Server server)
    {
        return super.contains(conn,server.getId());
    }
    
    /**
     * This is a convenience method that allows us to validate if the server group object is already
     * a member of the group
     */
    public boolean contains(Connection conn,ServerGroup serverGroup)
    {
        return super.contains(conn,serverGroup.getId());
    }

    /**
     * This is a convenience method that allows us to remove a server object from the group 
     * as opposed to a server Id
     */
    public boolean remove(Connection conn,Server server)
    {
        return super.remove(conn,server.getId());
    }
    
    /**
     * This is a convenience method that allows us to remove a server group object from the
     * group as opposed to a server group Id (supports nested server groups)
     */
    public boolean remove(Connection conn,ServerGroup serverGroup)
    {
        return super.remove(conn,serverGroup.getId());
    }

    public static ServerGroup findByServerGroupId(Connection conn, int id) {
    	try {
    		return dao.findByPrimaryKey(conn, id);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static ServerGroup findByServerGroupName(Connection conn, String name) {
    	try {
    		return dao.findByServerGroupName(conn, name);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    
    public static Collection findAllServerGroups(Connection conn) {
    	try {
    		return dao.findAllServerGroups(conn);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    	
    }
    
    public static Collection findAllDynamicServerGroups(Connection conn) {
    	try {
    		return dao.findAllDynamicServerGroups(conn);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static Collection findAllNonDynamicServerGroups(Connection conn) {
    	try {
    		return dao.findAllNonDynamicServerGroups(conn);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    /**
     * Finds all the top level servers of the group (e.g. if a server group contains
     * two server objects explicitly, findTopLevelServers() will return those two server
     * objects).
     */
    public Collection findTopLevelServers(Connection conn)
    {
        Collection allMembers = Group.findDcmObjectIdsInGroupByDcmObjectType(conn, getId(), Server.TYPE);
        return convertObjectIdsToServers(conn,allMembers);
    }
    
    /**
     * Recursively expands nested groups to get a collection of <b> all </b> servers in this
     * group.  Note that this could be an expensive call if the group has many elements
     * (it may also require a LOT of memory).
     */
    public Collection findAllServers(Connection conn)
    {
    	Collection allMembers = Group.findAllNestedDcmObjectIdsInGroupByDcmObjectType(conn, getId(), Server.TYPE);
    	// Includes servers reached through nested groups, not only direct members.
    	return convertObjectIdsToServers(conn,allMembers);
    }

    /**
     * this is a convenience method which returns only the server groups that are
     * top level members of this group.  This method assumes that adding server groups
     * with the Group.add method will create nested server groups.
     */
    public Collection findTopLevelServerGroups(Connection conn)
    {
        Collection allMembers = Group.findDcmObjectIdsInGroupByDcmObjectType(conn,getId(),TYPE);
        // The lookup uses this class's TYPE, so only nested server groups come back, not servers.
        return convertObjectIdsToServerGroups(conn,allMembers);
    }
    
    public void delete(Connection conn)
    {
        delete(conn,getId());
    }
    
    
    static Class serverGroupClass;
    
    /**
     * This method deletes the child objects and associations of the server group,
     * notifies the compliance component and then removes the server group from
     * the database.
     */
    public static void delete(Connection conn,int serverGroupId) {
    	// The permission check runs first, so nothing is deleted when the caller may not update
    	// the group.
    	assertCanUpdate(conn, serverGroupId);
    	// A static group is cleared first, as Group.delete does, so the indirect rows its members
    	// hold in outer groups go with it; a dynamic group keeps its query.
    	Group groupToDelete = Group.findById(conn, serverGroupId);
    	if (groupToDelete != null && !groupToDelete.isDynamic()) {
    		groupToDelete.clear(conn);
    	}
    	// Child objects and associations are removed, and the compliance component is told, before
    	// the group row itself, so they never point at a missing group.
    	DcmObject.deleteChildObjectsAndAssociations(conn, serverGroupId, TYPE);
        ComponentFactory.getComplianceComponent().onDeleteGroup(conn, serverGroupId);
        try {
        	dao.delete(conn, serverGroupId);
        } catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
    
    protected void doUpdate(Connection conn) {
    	// Checks permission before preUpdate and the DAO write.
    	assertCanUpdate(conn, this.getId());
        try {
        	preUpdate(conn);
        	dao.update(conn, this);
        } catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }
    
    
    private Collection convertObjectIdsToServers(Connection conn, Collection allMembers) {
        Collection topLevelServers = new LinkedList();
        Iterator i = allMembers.iterator();
        while (i.hasNext()) {
            int dcmObjectId = ((Integer)i.next()).intValue();
            // Each id costs one lookup, so large groups mean many queries; the order of allMembers
            // is kept.
            topLevelServers.add(Server.findById(conn,dcmObjectId));
        }
        return topLevelServers;        	
    }
    
    private Collection convertObjectIdsToServerGroups(Connection conn, Collection allMembers) {
        Collection topLevelServers = new LinkedList();
        Iterator i = allMembers.iterator();
        while (i.hasNext()) {
            int dcmObjectId = ((Integer)i.next()).intValue();
            // Uses the inherited findById, so each id is expected to be a server group.
            topLevelServers.add(findById(conn,dcmObjectId));
        }
        return topLevelServers;        	
    }
    
    /**
     * Returns true if the first server template owned by the server group has a storage template
     */
    public static boolean hasStorageTemplate(Connection conn, int id)
    {
    	// Only the first template found for the owner is checked; others are ignored.
    	ServerTemplate servTemp = ServerTemplate.findFirstByOwner(conn, new Integer(id));
    	return (servTemp != null && servTemp.getStorageTemplateId() != null); 
    }
    
    
    public static Collection findByNameSearch(Connection conn,
    										  String sqlMatch) {
    	try {
    		return dao.findByNameSearch(conn, sqlMatch);    		
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    
    /**
     * maxResults caps the rows; the TruncatedCollection return type suggests it also records a
     * cut-off, but that class is not shown here.
     */
    public static TruncatedCollection findByNameSearch(Connection conn,
    										  int maxResults,
    										  String sqlMatch) {
    	try {
    		return dao.findByNameSearch(conn, maxResults,sqlMatch);    		
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    /**
     * Turns the checked lookup failure into an Error, because it is called from a static
     * initializer, which cannot throw checked exceptions.
     */
    static Class classForName(String className) {
    	try {
    		return Class.forName(className);
    	}
    	catch (ClassNotFoundException ex) {
    		throw new java.lang.NoClassDefFoundError(ex.getMessage());
    	}
    }

}
