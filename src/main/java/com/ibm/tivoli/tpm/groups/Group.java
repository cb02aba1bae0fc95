package com.ibm.tivoli.tpm.groups;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomain;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomainMembership;
import com.ibm.tivoli.tpm.groups.oracle.GroupDAO;
import com.ibm.tivoli.tpm.metadata.DcmObjectTypeValue;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.ibm.tivoli.tpm.report.Query;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.GroupSourceType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateGroup;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a group in the data center model.
 * 
 * <p> A <b>static group</b> is simply a container for a collection of managed objects which allows the user to specify and locate objects
 * in the group by name without additional criteria.
 * 
 * <p> A <b>dynamic group</b> is a group that performs a query operation and retrieves a set of managed resources satisfying the specified 
 * criteria.
 * 
 * <p> A <b>typed group</b> is a group which has been declared to contain resources of a particular type.  An untyped group can
 * contain any type of resource or another group.
 */
public class Group extends DcmObject {
    
	private static final Integer DEFAULT_GROUP_SOURCE_TYPE = GroupSourceType.LOCAL.getIntegerId();
	/**
	 * Passing this value to getDcmObjectsByQuery leaves the query without a row limit.
	 */
	private static final int NO_TRUNCATION = -1;
	
 	public static final String ACCESS_DOMAIN_NAME_SUFFIX = "AG"; //$NON-NLS-1$
    
    public final static String IBM_COPYRIGHT = 
    	"Licensed Materials - Property of Example Vendor Corp.\n5724-F75\n(C) Copyright Example Vendor Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    

	public final static DcmObjectType TYPE = DcmObjectType.getType(Group.class);
	/**
	 * Set the memberTypeId to this value to designate the type of the Group
	 * is both <i>untyped as well as ambiguous (i.e. no objects present).</i>
	 * <ol>
	 * <li>A <b>typed group</b> is a group for which the memberTypeId value 
	 * is not equal to UNTYPED_GROUP.
	 * <li>An <b>untyped group</b> is one with memberTypeId = UNTYPED_GROUP
	 * and which contains zero or more (GroupMember objects).</li>
	 * <li>A <b>ambiguous group</b> is one with memberTypeId = UNTYPED_GROUP
	 * and contains NO group members.  In other words, the object is being used
	 * <i>as a simple <tt>GroupMember</tt> <b>or</b> a group.</i>
	 * For example, this deals with situations where a group is created with
	 * memberTypeId = UNTYPED_GROUP and a separate group is added to it.  At
	 * this point the group has 0 members.  This is ambiguous since the group
	 * could be harvested as is (no members) <b>or</b> another object
	 * could be added to it.</li>
	 * </ol>
	 */
	public final static Integer UNTYPED_GROUP = null;
	
	
    private static com.ibm.tivoli.tpm.groups.dao.GroupDAO dao = new GroupDAO();
    private static com.quasavio.kanaha.datacentermodel.dao.DcmObjectDAO dcmObjectDao = new DcmObjectDAO();
    private static TIOLogger log = TIOLogger.getTIOLogger( Group.class );
    
    private static final boolean NOT_FOR_UPDATE = false;
    
    
    
    private String description;

    private Integer memberTypeId = null;
    private Integer queryObjectId = null;
    private Integer accessDomainId = null;
    private Integer groupSourceTypeId = DEFAULT_GROUP_SOURCE_TYPE;
    private boolean hidden = false;

    
	public Group(){}
	
	private Group( int id, DcmObjectType dcmObjectType, String name, 
		String description, Integer memberTypeId, Integer queryObjectId,
		Integer accessDomainId )
	{
		super( id, dcmObjectType, name );
		setDescription(description);
		setMemberTypeId(memberTypeId);
		setQueryObjectId(queryObjectId);
		setAccessDomainId( accessDomainId );
	}
	
	/**
	 * Creates a new group.  For typed groups use the memberTypeId parameter to
	 * identify the type of resource objects (i.e. Server, Location, Software) 
	 * that will be included within this group.
	 * This value can be set to Group.UNTYPED_GROUP and remains ambiguous until
	 * a member is added to the group.
	 * The group will be a static group (i.e. queryObjectId is set to null).
	 * An access domain will not be created (i.e. accessDomainId is set to null).
	 * 
	 * @param conn A valid database connection.
	 * @param name The new group name.  Cannot be null or zero length.
	 * @param description A description for the new group.  Can be null.
	 * @param memberTypeId The DCM object type of the members in the new group.
	 * @return Group A new group
	 */
	public static Group createGroup( Connection conn, String name, String description,
		Integer memberTypeId ) 
	{
	    Integer queryObjectId = null;
	    boolean createAccessDomain = false;
	    return createGroup( conn, name, description, memberTypeId, queryObjectId, createAccessDomain );
	}	
	
	public static Group createGroup( Connection conn, String name, String description,
		Integer memberTypeId, Integer queryObjectId  ) {
	    
	    boolean createAccessDomain = false;
	    return createGroup( conn, name, description, memberTypeId, queryObjectId, createAccessDomain );
	}
	
	

    /**
	 * Create a new static group.
	 *  
	 * @param conn A valid database connection.
	 * @param name The new group name.  Cannot be null or zero length.
	 * @param description A description for the new group.  Can be null.
	 * @param memberTypeId The DCM object type of the members in the new group.
	 * @param members A collection of DcmObjects to add to the group.
	 * @return Group A new group
	 */
	public static Group createGroup( Connection conn, String name, String description,
		Integer memberTypeId, Collection members )
	{
		Group newGroup;
	    boolean createAccessDomain = false;
	    newGroup = createGroup( conn, name, description, memberTypeId, members, createAccessDomain );
		return newGroup;
	}

	
	/**
	 * Create a new static group.
	 *  
	 * @param conn A valid database connection.
	 * @param name The new group name.  Cannot be null or zero length.
	 * @param description A description for the new group.  Can be null.
	 * @param memberTypeId The DCM object type of the members in the new group.
	 * @param members A collection of DcmObjects to add to the group.
	 * @param createAccessDomain The flag tells to create the access domain.
	 * @return Group A new group
	 */
	public static Group createGroup( Connection conn, String name, String description,
		Integer memberTypeId, Collection members, boolean createAccessDomain )
	{
		Group newGroup;
	    Integer queryObjectId = null;
	    newGroup = createGroup( conn, name, description, memberTypeId, queryObjectId, createAccessDomain );
		// Each element must be a DcmObject. Every add runs the full checks, so a single bad member
		// can throw after the group has already been created.
		Iterator iter = members.iterator();
		while( iter.hasNext() ) {
			DcmObject objectToAdd = (DcmObject) iter.next();
			newGroup.add( conn, objectToAdd.getId() );
		}
		return newGroup;
	}
	
	
	/**
	 * Returns a new group.
	 * 
	 * @param conn A valid database connection.
	 * @param name The new group name.  Cannot be null or zero length.
	 * @param description A description for the new group.  Can be null.
	 * @param queryObjectId The ID of a query object that specifies the members
	 * 		of the group.  If set to null, this will be a static group instead of
	 * 		a dynamic group.
	 * @param createAccessDomain The flag tells to create the access domain.
	 * @return Group A new group
	 */
	public static Group createGroup( Connection conn, String name, String description,
		Integer memberTypeId, Integer queryObjectId, boolean createAccessDomain ) 
	{
		Group newGroup;
		
		// Groups typed to Server are created by ServerGroup instead. This method passes on the
		// query id and the access domain flag unchanged.
		if( memberTypeId != null && memberTypeId.equals( Server.TYPE.getIntegerId() ) ) {
			newGroup = ServerGroup.createServerGroup( conn, name, description, queryObjectId, createAccessDomain );
		} else {
		    Integer accessDomainId = null;
		    // Access domains are only created for static groups. A dynamic group gets none even
		    // when one is requested.
		    if ( createAccessDomain && queryObjectId == null ) {
		    	accessDomainId = associateAccessDomain( conn, name, createAccessDomain );
		    }
		    
			newGroup = new Group( -1, TYPE, name, description, 
				memberTypeId, queryObjectId, accessDomainId );

			try
			{
				// The id comes from the insert, so the default access domain can only be set after
				// the row exists.
				newGroup.setId( dao.insert( conn, newGroup ) );
				AccessControlManager.setDefaultAccessDomain( conn, newGroup.getId() );			
			}
			catch( SQLException e )
			{
				throw new DataCenterSystemException(e);
			}
		}
		return newGroup;
	}

	public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

	public Integer getMemberTypeId() {
		return memberTypeId;
	}

	public void setMemberTypeId( Integer memberDcmObjectTypeId ) {
		this.memberTypeId = memberDcmObjectTypeId;
	}

	public Integer getQueryObjectId() {
		return queryObjectId;
	}

	public void setQueryObjectId( Integer queryObjectId ) {
		this.queryObjectId = queryObjectId;
	}

    public Integer getAccessDomainId()
    {
        return accessDomainId;
    }

    public void setAccessDomainId( Integer accessDomainId )
    {
        this.accessDomainId = accessDomainId;
    }
    
	public Integer getGroupSourceTypeId() {
		return groupSourceTypeId;
	}

	public void setGroupSourceTypeId( Integer groupSourceTypeId ) {
		// An unknown source type id is replaced with the LOCAL default rather than rejected.
		if ( GroupSourceType.getGroupSourceType( groupSourceTypeId ) == null ) {
			log.debug( "Invalid groupSourceTypeId value <<" + groupSourceTypeId + ">>. The default value will be used instead." );
			this.groupSourceTypeId = DEFAULT_GROUP_SOURCE_TYPE;	
		}
		else {
			this.groupSourceTypeId = groupSourceTypeId;
		}
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden( boolean hidden ) {
		this.hidden = hidden;
	}
    
	public DcmObjectType getMemberType() {
		if ( getMemberTypeId() == null )
			return null;
		else
			return DcmObjectType.getDcmObjectType( getMemberTypeId().intValue() );
	}
    
    public boolean isTopLevel( Connection conn ) {
        // A group is top level when no direct membership row lists it as a member.
        Collection groupMemberships = GroupMembership.findDirectByObjectId( conn, getId() );
        return groupMemberships.isEmpty();
    }
    
    public boolean isTypedGroup() {
		// If getMemberTypeId() == null, then this is an untyped group
		return UNTYPED_GROUP != getMemberTypeId();
	}

	public boolean isDynamic() {
		return queryObjectId != null;
	}

	/**
	 * Add the specified DcmObject to this group.  If the member is a group the membership 
	 * is considered directly.  If the member is a DcmObject 
	 * candidate for membership to this group then it is added as the 
	 * indirect membership to all parent groups not already assigned 
	 * direct membership.  
	 * 
	 * @param conn A valid database connection.
	 * @param dcmObjectId The ID of the DcmObject to add.
	 * 
	 * @return boolean <CODE>true</CODE> if the DcmObject is added successfully, 
	 *  <CODE>false</CODE> if the DcmObject is already in the group.
	 * @throws DataCenterSystemException if the specified DcmObject cannot 
	 *  be added to the group since this group is dynamic
	 * @throws DataCenterSystemException if the specified DcmObject cannot 
	 *  be added to the group since adding the specified DcmObject 
	 *  would create a group cycle.  For example, if the specified
	 *  Group contains an instance of this Group or a group 
	 *  that contains this Group, then a cycle would have been created.
	 * @throws DataCenterSystemException if the specified DcmObject cannot 
	 *  be added to the group since it is of an incompatible type or
	 *  group type for a typed group.
	 * @throws DataCenterSystemException if the specified DcmObject cannot 
	 *  be added to the group since an unexpected database error occured.
	 */
	public boolean add( Connection conn, int dcmObjectId ) {
		// Members of a dynamic group are defined only by its query, so explicit adds are refused.
		if ( isDynamic() ) {
			DcmObject dcmObjectToAdd = DcmObject.findDcmObjectById( conn, false, dcmObjectId );
			String[] errorArgs = { dcmObjectToAdd.getName(), getName() };
			throw new DataCenterSystemException( ErrorCode.COPGRP008ECannotAddMemberToDynamicGroup, errorArgs );
		}
		// Adding an existing member is not an error. It returns false before the cycle and type
		// checks run.
		if ( contains( conn, dcmObjectId ) ) {
			return false;
		}
		if ( addWillCreateCycle( conn, dcmObjectId ) ) {
			DcmObject dcmObjectToAdd = DcmObject.findDcmObjectById( conn, false, dcmObjectId );
			String[] errorArgs = { dcmObjectToAdd.getName(), getName() };
			throw new DataCenterSystemException( ErrorCode.COPGRP002ECannotAddToGroupCausesCycle, errorArgs );
		}

		if ( isValidType( conn, dcmObjectId ) ) {
			// The direct row records whether the member is itself a group, which later tells the
			// nested walks whether to descend into it.
			GroupMembership gm = new GroupMembership( dcmObjectId, getId(), isAGroup( conn, dcmObjectId ) );
			GroupMembership.insert( conn, gm );
			addIndirectGroupMemberships( conn, dcmObjectId );			
			addToAccessDomain( conn, dcmObjectId );
			return true;
		} else {
			// Reaching this branch means the group is typed, since untyped groups accept any
			// object. getMemberType is therefore not null here.
			DcmObject dcmObjectToAdd = DcmObject.findDcmObjectById( conn, false, dcmObjectId );
			String[] errorArgs = { dcmObjectToAdd.getName(), dcmObjectToAdd.getObjectType().getName(), getName(), getMemberType().getName() };
			throw new DataCenterSystemException( ErrorCode.COPGRP001ECannotAddToGroupWrongType, errorArgs );
		}
	}
	
	
	/**
	 * This method is called after the given object is added to this group.
	 * Every group that nests this group must also record the object, and
	 * the members of an added static group, as indirect members.
	 */
	private void addIndirectGroupMemberships( Connection conn, int dcmObjectId ) {
		Group groupToAdd = findById( conn, dcmObjectId );
		boolean addingANonDynamicGroup = ( groupToAdd != null && ! groupToAdd.isDynamic() );
		
		if ( addingANonDynamicGroup ) {
			// When a static group is added, its own members, at every depth, become indirect
			// members of this group. A dynamic group contributes only itself.
			addAllMembersAsIndirectMembers( conn, dcmObjectId, this );
		}
		
		// Each parent of this group needs the dcmObject to be tagged as
		// an indirect member.  If dcmObjectId is a group, then 
		// all elements in the group must be tagged as indirect
		// members.
		Collection indirectGroups = findGroupsWithDCMObjectNested( conn, getId() );
		for ( Iterator iter = indirectGroups.iterator(); iter.hasNext(); ) {
			Group indirectGroup = (Group) iter.next();

			addIndirectMember( conn, dcmObjectId, indirectGroup );
			if ( addingANonDynamicGroup ) {
				addAllMembersAsIndirectMembers( conn, dcmObjectId, indirectGroup );
			}
		}
	}
	
	private void addAllMembersAsIndirectMembers( Connection conn, int groupIdToAdd, Group indirectGroup ) {
		Collection membersToAdd = findDcmObjectIdsInGroup( conn, groupIdToAdd );
		for( Iterator iterator = membersToAdd.iterator(); iterator.hasNext(); ) {
			Integer objectIdToAdd = (Integer) iterator.next();
			
			addIndirectMember( conn, objectIdToAdd.intValue(), indirectGroup );
			if ( isAGroup( conn, objectIdToAdd.intValue() ) ) {
				addAllMembersAsIndirectMembers( conn, objectIdToAdd.intValue(), indirectGroup );
			}
		}
	}
						
	private void addIndirectMember( Connection conn, int dcmObjectId, Group indirectGroup ) {
					
		GroupMembership existingIndirect = GroupMembership.findbyGroupIdAndObjectId( conn, indirectGroup.getId(), dcmObjectId, NOT_FOR_UPDATE );
		
		if ( existingIndirect != null ) {
			// Indirect rows are reference counted. A single object can reach a parent group
			// through several nested paths, and each path adds one to the count instead of
			// inserting a second row.
			existingIndirect.incIndirectMemberRefCount( conn );
		} else {
			GroupMembership gm = new GroupMembership( dcmObjectId, indirectGroup.getId(), isAGroup( conn, dcmObjectId ) );
			gm.setDirectMember( false );
			// A new indirect row starts at 1, matching the single path that created it.
			// removeIndirectMember depends on this starting value.
			gm.setIndirectMemberRefCount( 1 );
			GroupMembership.insert( conn, gm );
		}
	}
	

	public boolean isValidToAdd( Connection conn, int dcmObjectId ) {
		return isValidType( conn, dcmObjectId ) &&
			! addWillCreateCycle( conn, dcmObjectId ) &&
			! isDynamic();
	}
	
	private boolean isValidType( Connection conn, int dcmObjectId ) {
	    if ( isTypedGroup() ) {
	        if ( isAGroup( conn, dcmObjectId ) ) {
	            Group groupToAdd = Group.findById( conn, dcmObjectId );
	            // A nested group is accepted when its member type equals this group's type or is a
	            // subtype of it. An untyped nested group gives a null type here.
	            if ( getMemberTypeId().equals( groupToAdd.getMemberTypeId() ) || ( groupToAdd.getMemberType() != null && isSuperClassOf( groupToAdd.getMemberType() ) ) )
	                return true;
	            else {
	                return false;
	            }
	        } else {
	            DcmObject dcmObject = DcmObject.findDcmObjectById( conn, false, dcmObjectId );
	            DcmObjectType dcmObjectType = dcmObject.getObjectType(); 
				Integer dcmObjectTypeId = dcmObjectType.getIntegerId();
				if ( dcmObjectTypeId.equals( getMemberTypeId() ) || isSuperClassOf( dcmObjectType ) ) {
					return true;
				} else {
					return false;
				}
			}
	    } else {
			return true;
		}
	}
	
	private boolean isSuperClassOf( DcmObjectType dcmObjectType ) {
		return dcmObjectType.getEntity().inheritedFrom( getMemberType().getEntity() );
	}

	
	public static boolean isAGroup( Connection conn, int dcmObjectId ) {
		return null != findById( conn, dcmObjectId );
	}
	
	/**
	 * @param conn A valid database connection.
	 * @param objectId
	 * @return boolean <CODE>true</CODE> if the DcmObject exists somewhere
	 *  in this group.
	 * @throws DataCenterSystemException if an unexpected database error occured
	 */
	public boolean contains( Connection conn, int objectId ) {
		if ( isDynamic() ) {
			Collection dcmObjects = getDcmObjectsByObjectIdByQuery( conn, objectId );
			return ( dcmObjects.size() > 0 );
		} else {
			// Static membership is a lookup of a single row. This lookup passes true, while the
			// indirect-count lookups pass NOT_FOR_UPDATE.
			GroupMembership gm = GroupMembership.findbyGroupIdAndObjectId( conn, getId(), objectId, true );
			return gm != null;
		}
	}	
	
	/**
	 * @param conn
	 * @param dcmObjectId
	 * 
	 * @return boolean <CODE>true</CODE> if the DcmObject was removed successfully, 
	 *  <CODE>false</CODE> if the DcmObject was not a member of the group.
	 *  
	 *  @throws DataCenterSystemException if the specified DcmObject cannot 
	 *  be removed from the group since this group is dynamic
	 */
	public boolean remove( Connection conn, int dcmObjectId ) {
		if ( isDynamic() ) {
			DcmObject dcmObjectToRemove = DcmObject.findDcmObjectById( conn, false, dcmObjectId );
			String[] errorArgs = { dcmObjectToRemove.getName(), getName() };
			throw new DataCenterSystemException( ErrorCode.COPGRP009ECannotRemoveMemberFromDynamicGroup, errorArgs );
		}
		if ( contains( conn, dcmObjectId ) ) {
			// Access domain links and indirect counts are undone while the object is still a
			// direct member. The direct row itself is deleted last.
			removeFromAccessDomain( conn, dcmObjectId );
			removeIndirectGroupMemberships( conn, dcmObjectId );
			GroupMembership.delete( conn, this.getId(), dcmObjectId, true );
			return true;
		} else {
			return false;
		}
	}
	
	private void removeIndirectGroupMemberships( Connection conn, int dcmObjectId ) {
		Group groupToRemove = findById( conn, dcmObjectId );
		boolean removingANonDynamicGroup = ( groupToRemove != null && ! groupToRemove.isDynamic() );
		
		if ( removingANonDynamicGroup ) {
			removeAllMembersAsIndirectMembers( conn, dcmObjectId, this );
		}
		
		Collection indirectGroups = findGroupsWithDCMObjectNested( conn, getId() );
		for ( Iterator iter = indirectGroups.iterator(); iter.hasNext(); ) {
			Group indirectGroup = (Group) iter.next();
			removeIndirectMember( conn, dcmObjectId, indirectGroup );
			if ( removingANonDynamicGroup ) {
				removeAllMembersAsIndirectMembers( conn, dcmObjectId, indirectGroup );
			}
		}
	}

	
	private void removeAllMembersAsIndirectMembers( Connection conn, int groupIdToRemove, Group indirectGroup ) {
		Collection membersToRemove = findDcmObjectIdsInGroup( conn, groupIdToRemove );
		for( Iterator iterator = membersToRemove.iterator(); iterator.hasNext(); ) {
			Integer objectIdToRemove = (Integer) iterator.next();
			
			removeIndirectMember( conn, objectIdToRemove.intValue(), indirectGroup );
			if ( isAGroup( conn, objectIdToRemove.intValue() ) ) {
				removeAllMembersAsIndirectMembers( conn, objectIdToRemove.intValue(), indirectGroup );
			}
		}
	}


	private void removeIndirectMember( Connection conn, int dcmObjectId, Group indirectGroup ) {
		GroupMembership existingIndirect = GroupMembership.findbyGroupIdAndObjectId( conn, indirectGroup.getId(), dcmObjectId, false );
		if ( existingIndirect != null ) {
			// The count only decrements while more than one path still holds the row. The last
			// path deletes it, so a count of 2 drops to 1 and a count of 1 removes the row.
			if ( existingIndirect.getIndirectMemberRefCount() > 1 ) {
				existingIndirect.decIndirectMemberRefCount( conn );
			} else {
				existingIndirect.delete( conn );
			}
		}
	}


	/**
     * Remove all objects from the group.
	 * @param conn
	 *  
	 *  @throws DataCenterSystemException if all members are being requested
	 *   to be removed from this group since this group is dynamic
	 */
	public void removeAll( Connection conn ) {
		clear( conn );
	}

	
	/**
	 * Remove all objects from the group.
	 * @param conn
	 *  
	 *  @throws DataCenterSystemException if all members are being requested
	 *   to be removed from this group since this group is dynamic
	 */
	public void clear( Connection conn ) {
		if ( isDynamic() ) {
	        throw new DataCenterSystemException( ErrorCode.COPGRP010ECannotRemoveAllMembersFromDynamicGroup,
	        new String[] { getName() } );
	    }
		Collection allDirectMembers = getDirectMemberDcmObjectIds( conn );
		for ( Iterator iter = allDirectMembers.iterator(); iter.hasNext(); ) {
			Integer memberId = (Integer) iter.next();
			remove( conn, memberId.intValue() );
		}
	}

	
	
    /**
     * Updates the state in the datacenter model that corresponds to this object.
     */
    protected void doUpdate(Connection conn)
    {
        try
        {
        	assertCanUpdate( conn, getId() );            
        	preUpdate( conn );
            dao.update(conn, this);
        }
        catch( SQLException e )
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Called before updating the object state.
     * @param conn the database connection object.
     */
	protected void preUpdate(Connection conn)
    {
        Group g = findById(conn, getId());
        
        // This check only applies on a change from static to dynamic. A group that was already
        // dynamic, or that stays static, is not checked here.
        if (!g.isDynamic() && isDynamic())
        {
	        int size = size(conn);
	        if (size > 0)
	        {
	            // We cannot have dynamic groups with static members
	            setQueryObjectId(null);
	            throw new DataCenterSystemException(ErrorCode.COPGRP011EAGroupWithMembersCannotBecomeDynamic,
	                    new String[] { getName() });
	        }
        }

        // verify name
        if(!getName().equals(g.getName()))
        {
        	updateAccessDomainName( conn, getName() );
        }
    }

	public static Group findById( Connection conn, int grpId ) {
		Group group;
		try {
			group = dao.findById( conn, grpId );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return group;
	}

	/**
	 * Search for a group with the given name.
	 * <p>
	 * This method produces the correct behaviour in the event the group name is not unique.
	 * For example, there may be more than one group named "sos" defined in the data center
	 * if it contains both untyped and typed groups.  For example, 
	 * one could be an untyped Group containing one Software component and 
	 * one Server.  The other could be a typed Group containing one Software
	 * component and a another Group.  In other words, it is left to the 
	 * caller to determine what to do if more than one group is found.
	 * 
	 * @param theName The name of the requested group.
	 * @return Group representing the first matching group for the 
	 *  given name.  <CODE>null</CODE> if no group is found 
	 *  with the request name.
	 */
	public static Group findByName( Connection conn, String theName ) {

		Group group;
		try {
			group = dao.findByName( conn, theName );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return group;
	}
	
	
	/**
	 * Search for a group with the given name.
	 * <p>
	 * This method produces the correct behaviour in the event the group name is not unique.
	 * For example, there may be more than one group named "sos" defined in the data center
	 * if it contains both untyped and typed groups.  For example, 
	 * one could be an untyped Group containing one Software component and 
	 * one Server.  The other could be a typed Group containing one Software
	 * component and a another Group.  In other words, it is left to the 
	 * caller to determine what to do if more than one group is found.
	 * 
	 * @param theName The name of the requested group.
	 * @param dcmObjectType The DcmObjectType of the requested group.
	 * @return Group representing the requested group.  <CODE>null</CODE> if no group
	 *  is found matching the parameters.
	 */
	public static Group findByNameAndMemberTypeId( 
		Connection conn, String theName, DcmObjectType dcmObjectType ) {

		Group group;
		try {
			if ( dcmObjectType != null ) {
				Integer memberType = dcmObjectType.getIntegerId();
				group = dao.findByNameAndMemberTypeId( conn, theName, memberType );
			} else {
				group = dao.findUntypedByName( conn, theName );
			}
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return group;
	}
	
	
	
	/**
	 * @param accessDomainId The unique Id of the access domain used to find the group.
	 * @return Group The access group associated with the specified accessDomainId. <CODE>null</CODE> if no group associated with the specified accessDomainId can be found.
	 */
	public static Group findByAccessDomainId( Connection conn, Integer accessDomainId ) {

		Group group;
		try {
			group = dao.findByAccessDomainId( conn, accessDomainId );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return group;
	}
	
	
	public static Collection findByMemberTypeId( Connection conn, DcmObjectType dcmObjectType ) {
		Collection groups;
		try {
			if ( dcmObjectType == null ) {
				groups = dao.findUntyped( conn );
			} else {
				groups = dao.findByMemberTypeId( conn, dcmObjectType.getIntegerId() );
			}
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}	
	
	
	/**
	 * Finds all groups, passed through the inherited filter.
	 */
	public static Collection findAll( Connection conn ) {
		Collection groups;
		try {
			groups = filter( conn, dao.findAll( conn ) ) ;
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}	
	
	public static TruncatedCollection findAll( Connection conn, int maxResults ) {
		TruncatedCollection groups;
		try {
			groups = dao.findAll( conn, maxResults );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}

	

	public static Collection findAllDynamic( Connection conn ) {
		Collection groups;
		try {
			groups = dao.findAllDynamic( conn );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}


	public static Collection findAllNonDynamic( Connection conn ) {
		Collection groups;
		try {
			groups = dao.findAllNonDynamic( conn );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}
	
	
	public static Collection findAllDynamicByDcmObjectType( Connection conn, DcmObjectType dcmObjectType ) {
		Collection groups;
		try {
			if ( dcmObjectType == null ) {
				groups = dao.findAllDynamicUntyped( conn );
			} else {
				groups = dao.findAllDynamicByDcmObjectType( conn, dcmObjectType.getIntegerId() );
			}
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}


	public static Collection findAllNonDynamicByDcmObjectType( Connection conn, DcmObjectType dcmObjectType ) {
		Collection groups;
		try {
			if ( dcmObjectType == null ) {
				groups = dao.findAllNonDynamicUntyped( conn );
			} else {
				groups = dao.findAllNonDynamicByDcmObjectType( conn, dcmObjectType.getIntegerId() );
			}
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}	

	
	public static Collection findGroupsWithDCMObject( Connection conn, int dcmId ) {
		Collection allGroups;
		try {
			// A HashSet is used so that a group found both through stored memberships and through
			// a dynamic query appears only once.
			allGroups = new HashSet( dao.findDirectMembershipsByDcmObjectId( conn, dcmId ) );
			if ( ! isAGroup( conn, dcmId ) ) {
				allGroups.addAll( findDynamicGroupsWithDCMObject( conn, dcmId ) );
			}
			return allGroups;
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
	}
	
	
	/**
	 * @param conn
	 * @param dcmId
	 * @return Collection of dynamic groups that contain the specified dcmObjectId.
	 */
	private static Collection findDynamicGroupsWithDCMObject( Connection conn, int dcmId ) {
		
		DcmObjectType dcmObjectType = DcmObject.findDcmObjectById( conn, false, dcmId ).getObjectType();
		Collection dynamicGroups = getPossibleDynamicGroupsForDcmObjectType( conn, dcmObjectType );

    	Collection containingGroups = new HashSet();
		for ( Iterator i = dynamicGroups.iterator(); i.hasNext(); ) {
			Group dynamicGroup = (Group) i.next();
			try {
				if ( dynamicGroup.contains( conn, dcmId ) ) {
					containingGroups.add( dynamicGroup );
				}
			} catch ( DataCenterSystemException e ) {
				// Ignore the group that throws an error since we should still be able
				// to find the other groups this group is in.  Log the error though.
				log.error( "An error occurred when executing the query that is used to define the group <<" + dynamicGroup.getName() + ">>." );
			}
		}
		return containingGroups;
		
	}
	
	
	/**
	 * Get the list of possible dynamic groups that a DcmObject of the specified type
	 * could belong to.  This method traverses up the inheritance hierarchy and collects
	 * the dynamic groups typed with the given type or any of its super classes,
	 * plus all untyped dynamic groups.
	 * @param dcmObjectType
	 * @return Collection
	 */
	private static Collection getPossibleDynamicGroupsForDcmObjectType( Connection conn, DcmObjectType dcmObjectType ) {
		Collection dynamicGroups = new HashSet();
		if ( dcmObjectType != null ) {
			dynamicGroups.addAll( findAllDynamicByDcmObjectType( conn, dcmObjectType ) );
			// The walk climbs the inheritance chain and stops when the superclass is DcmObject
			// itself. Dynamic groups typed with any intermediate ancestor therefore also count as
			// candidates.
			while ( dcmObjectType != null && ! dcmObjectType.getEntity().getSuperclass().getEntity().getName().equals( "DcmObject" ) ) {
				// Climb the inheritance hierarchy looking for a super class.
		        try {	        
					DcmObjectTypeValue dotv = dcmObjectType.getEntity().getSuperclass().getEntity().getDcmObjectType();
					dcmObjectType = DcmObjectType.getDcmObjectType( Integer.parseInt( dotv.getId() ) );
					dynamicGroups.addAll( findAllDynamicByDcmObjectType( conn, dcmObjectType ) );
		        } catch ( NumberFormatException e1 ) {
		        	dcmObjectType = null;
		        }
		    }
		}
		
		// Find any untyped dynamic groups.  This needs to be checked no matter
		// what we were passed.
		dynamicGroups.addAll( findAllDynamicByDcmObjectType( conn, null ) );

		return dynamicGroups;
	}	
	
	public static Collection findGroupObjectIdsWithDCMObjectNested( Connection conn, int dcmId ) {
		return getObjectIdsForDcmObjectCollection( findGroupsWithDCMObjectNested( conn, dcmId ) );
	}
	
	
	public static Collection findGroupsWithDCMObjectNested( Connection conn, int dcmId ) {
		Collection allGroups;
		try {
			allGroups = new HashSet( dao.findAllMembershipsByDcmObjectId( conn, dcmId ) );
		
			// Only non-group objects are checked against dynamic group queries. For each dynamic
			// group that matches, the groups containing that dynamic group are added recursively
			// as well.
			if ( ! isAGroup( conn, dcmId ) ) {
				Collection dynamicGroups = findDynamicGroupsWithDCMObject( conn, dcmId );
				allGroups.addAll( dynamicGroups );
	    	
				for ( Iterator iter = dynamicGroups.iterator(); iter.hasNext(); ) {
					Group dynamicGroup = (Group) iter.next();
					allGroups.addAll( findGroupsWithDCMObjectNested( conn, dynamicGroup.getId() ) );
				}
			}
			return allGroups;

		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
	}
	
	
	
	/**
     * @param conn
     * @return the direct members of this group
     */
    public Collection getDirectMemberDcmObjects( Connection conn ) {
    	return findDcmObjectsByGroupId( conn, getId() );
    }
    
    public static Collection findDcmObjectsByGroupId( Connection conn, int groupId ) {
    	Collection members;
		try {
			Group group = findById( conn, groupId );
			if ( group.isDynamic() ) {
	    		if ( group.isTypedGroup() ) {
					members = group.getDcmObjectsByTypeByQuery( conn, group.getMemberType() );
				} else {
					members = group.getDcmObjectsByQuery( conn, null );
				}
	    	} else {
	    		members = dao.findDcmObjectsByGroupId( conn, groupId );
	    	}
			return members;
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
    }

    /**
     * helper to return object ids collection
     */
    public Collection getDirectMemberDcmObjectIds( Connection conn ) {
    	return findDcmObjectIdsInGroup( conn, getId() );
    }
    
    public static Collection findDcmObjectIdsInGroup( Connection conn, int groupId ) {
    	Collection entries = findDcmObjectsByGroupId( conn, groupId );
    	return getObjectIdsForDcmObjectCollection( entries );
    }
    
    
    public Collection getDirectGroupMembers( Connection conn ) {
    	return findDirectGroupMembersByGroupId( conn, getId() );
	}
    
	public static Collection findDirectGroupMembersByGroupId( Connection conn, int groupId ) {
		Collection members;
		try {
			Group group = findById( conn, groupId );
			if ( group.isDynamic() ) {
				Collection allMembers;
	    		if ( group.isTypedGroup() ) {
					allMembers = group.getDcmObjectsByTypeByQuery( conn, group.getMemberType() );
				} else {
					allMembers = group.getDcmObjectsByQuery( conn, null );
				}
				members = new HashSet();
				if ( allMembers != null ) {
					for ( Iterator i = allMembers.iterator(); i.hasNext(); ) {
						DcmObject dcmObject = (DcmObject) i.next();
						if ( Group.isAGroup( conn, dcmObject.getId() ) ) {
							members.add( Group.findById( conn, dcmObject.getId() ) );
						}
					}
				}
	    	} else {
	    		members = dao.findDirectGroupMembersByGroupId( conn, groupId );
	    	}
			return members;
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
	}

	
    public Collection getDirectNonGroupMembers( Connection conn ) {
		return findDirectNonGroupMembersByGroupId( conn, getId() );
	}

	
	public static Collection findDirectNonGroupMembersByGroupId( Connection conn, int groupId ) {
		Collection members;
		try {
			Group group = findById( conn, groupId );
			if ( group.isDynamic() ) {
				Collection allMembers;
	    		if ( group.isTypedGroup() ) {
					allMembers = group.getDcmObjectsByTypeByQuery( conn, group.getMemberType() );
				} else {
					allMembers = group.getDcmObjectsByQuery( conn, null );
				}
	    		
				members = new HashSet();
				if ( allMembers != null ) {
					for ( Iterator i = allMembers.iterator(); i.hasNext(); ) {
						DcmObject dcmObject = (DcmObject) i.next();
						if ( ! Group.isAGroup( conn, dcmObject.getId() ) ) {
							members.add( dcmObject );
						}
					}
				}
	    	} else {
	    		members = dao.findDirectNonGroupMembersByGroupId( conn, groupId );
	    	}
			return members;
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
	}
	
	
	
    public static Collection findDcmObjectsByGroupIdAndDcmObjectType( Connection conn, int groupId, DcmObjectType dcmObjectType ) {

		Collection members;
		try {
			Group group = findById( conn, groupId );
			if ( group.isDynamic() ) {
				members = group.getDcmObjectsByTypeByQuery( conn, dcmObjectType );
			} else {
				members = dao.findDcmObjectsByGroupIdAndDcmObjectType( conn, groupId, dcmObjectType );
			}
			return members;
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
    }
    
    
    /**
     * helper to return the ids of the direct members of the given type
     */
    public static Collection findDcmObjectIdsInGroupByDcmObjectType( Connection conn, int groupId, DcmObjectType dcmObjectType ) {
    	Collection entries = findDcmObjectsByGroupIdAndDcmObjectType( conn, groupId, dcmObjectType );
    	return getObjectIdsForDcmObjectCollection( entries );
    }


	/**
	 * @param conn
	 * @param groupId
	 * @param dbTruncValue 
	 * @return Collection of the unique nested members of the specified group.
	 *  Non-group members are simply added to the collection.
	 *  Groups that are not Dynamic are examined for non-group as well as group members.
	 *  Groups that are Dynamic do not have their members examined.
	 */
	public static Collection findAllNestedForGroup( Connection conn, int groupId, int dbTruncValue )
	{
		Collection nestedMembers = new HashSet();		
		return findAllNestedForGroupTruncated( conn, groupId, nestedMembers, dbTruncValue );
	}


	/**
	 * @param conn
	 * @param groupId
	 * @param nestedMembers
	 * @param dbTruncValue 
	 * @return Collection of the unique nested members of the specified group.
	 *  Non-group members are simply added to the collection.
	 *  Groups that are not Dynamic are examined for non-group as well as group members.
	 *  Groups that are Dynamic do not have their members examined.
	 */
	private static Collection findAllNestedForGroupTruncated( Connection conn, int groupId, Collection nestedMembers, int dbTruncValue )
	{
		Group group = findById( conn, groupId );
		Collection allMemberIds;	
		if ( group.isDynamic() ) {
			allMemberIds = getObjectIdsForDcmObjectCollection( group.getDcmObjectsByQuery( conn, null, dbTruncValue ) );
		} else {
			allMemberIds = getObjectIdsForMembershipCollection( GroupMembership.findDirectByGroupId( conn, groupId ) );
		}
		
		if ( allMemberIds != null ) {
			// Collection stops once nestedMembers reaches dbTruncValue. The same shared set is
			// passed into each recursion, so the limit applies to the whole nested result and not
			// to each level. For example, with a limit of 100 the walk stops at 100 distinct ids.
			for ( Iterator i = allMemberIds.iterator(); i.hasNext() && nestedMembers.size() < dbTruncValue ; ) {
				int memberId = ( (Integer) i.next() ).intValue();
				nestedMembers.add( new Integer( memberId ) );
				// Members of a dynamic group are listed but never expanded, because their
				// membership comes from a query rather than from stored rows.
				if ( ! group.isDynamic() && isAGroup( conn, memberId ) ) {
					nestedMembers = findAllNestedForGroupTruncated( conn, memberId, nestedMembers, dbTruncValue );
				}
			}
		}
		
		return nestedMembers;
	}





	/**
	 * @param conn
	 * @param groupId
	 * @param dcmObjectType
	 * @param nestedDcmObjectTypeIds = this is the collection that we are adding to.
	 * @return the collection that the IDs will be added onto
	 */
	private static Collection findAllNestedDcmObjectIdsInGroupByDcmObjectType( Connection conn, int groupId, DcmObjectType dcmObjectType, Collection nestedDcmObjectTypeIds ) {
		
		Collection directDcmObjectTypeIds = findDcmObjectIdsInGroupByDcmObjectType( conn, groupId, dcmObjectType );
		nestedDcmObjectTypeIds.addAll( directDcmObjectTypeIds );

		// Get the list of members in this group.  If the group is dynamic, get the 
		// members by querying the database using the queryObjectId that defines the 
		// group.
		Group group = Group.findById( conn, groupId );
		Collection allMemberIds;
		if ( group.isDynamic() ) {
			allMemberIds = getObjectIdsForDcmObjectCollection( group.getDcmObjectsByQuery( conn, null ) );
		} else {
			allMemberIds = getObjectIdsForMembershipCollection( GroupMembership.findDirectByGroupId( conn, groupId ) );
		}
		
		if ( allMemberIds != null ) {
			for ( Iterator i = allMemberIds.iterator(); i.hasNext(); ) {
				Integer memberId = (Integer) i.next();
				// A member already counted as a direct match of the requested type is not
				// descended into again. Only the other members that are groups are searched
				// recursively.
				if ( ! directDcmObjectTypeIds.contains( memberId ) ) {
					if ( isAGroup( conn, memberId.intValue() ) ) {
						nestedDcmObjectTypeIds = findAllNestedDcmObjectIdsInGroupByDcmObjectType( conn, memberId.intValue(), dcmObjectType, nestedDcmObjectTypeIds );
					}
				}
			}
		}
		
		return nestedDcmObjectTypeIds;
	}
	
	

	
	/**
	 * @param conn
	 * @param groupId
	 * @param dcmObjectType
	 * @return Collection of the unique nested members of the specified type in a group.
	 */
	public static Collection findAllNestedDcmObjectIdsInGroupByDcmObjectType( Connection conn, int groupId, DcmObjectType dcmObjectType )
	{
		Collection nestedMembers = new HashSet();
		return findAllNestedDcmObjectIdsInGroupByDcmObjectType( conn, groupId, dcmObjectType, nestedMembers );
	}

	
	
	/**
	 * @param conn
	 * @param groupId
	 * @return Collection of the unique nested members of the specified group.
	 *  Non-group members are simply added to the collection.
	 *  Groups that are not Dynamic are examined for non-group as well as group members.
	 *  Groups that are Dynamic do not have their members examined.
	 */
	public static Collection findAllNestedForGroup( Connection conn, int groupId )
	{
		Collection nestedMembers = new HashSet();		
		Group group = findById( conn, groupId );
		return findAllNestedGeneric(conn, group, nestedMembers, true, true, null);
	}

	public static Collection findAllNestedForGroupByDcmObjectType( Connection conn, int groupId, DcmObjectType dcmObjectType )
	{
		Collection nestedMembers = new HashSet();		
		Group group = findById( conn, groupId );
		return findAllNestedGeneric(conn, group, nestedMembers, true, true, dcmObjectType);
	}
	

	/**
	 * @param conn
	 * @param groupId
	 * @return Collection of the unique nested groups.
	 */
	public static Collection findAllNestedGroupsForGroup( Connection conn, int groupId )
	{
		Collection nestedGroups = new HashSet();
		Group group = findById( conn, groupId );
		return findAllNestedGeneric(conn, group, nestedGroups, false, true, null);
	}
	

	/**
	 * @param conn
	 * @param groupId
	 * @return Collection of the unique nested nonGroups.
	 */
	public static Collection findAllNestedNonGroupsForGroup( Connection conn, int groupId )
	{
		Collection nestedGroups = new HashSet();
		Group group = findById( conn, groupId );
		// An unknown group id yields an empty set rather than an exception.
		if ( group == null ) return nestedGroups;
		return findAllNestedGeneric(conn, group, nestedGroups, true, false, null);
	}
	

	
	private static Collection findAllNestedGeneric( Connection conn, Group group, Collection results, boolean includeNonGroups, boolean includeGroups, DcmObjectType dcmObjectType )
	{
		Collection groupsInGroup = group.getDirectGroupMembers( conn );
		
		// A non-null type filter takes precedence over both include flags.
		if ( dcmObjectType != null ) {
			results.addAll( findDcmObjectIdsInGroupByDcmObjectType( conn, group.getId(), dcmObjectType ) );
		} else if ( includeNonGroups && includeGroups ) {
			results.addAll( group.getDirectMemberDcmObjectIds( conn ) );
		} else if ( includeNonGroups && ! includeGroups ) {
			results.addAll( getObjectIdsForDcmObjectCollection( group.getDirectNonGroupMembers( conn ) ) );
		} else if ( ! includeNonGroups && includeGroups ) {
			results.addAll( getObjectIdsForDcmObjectCollection( groupsInGroup ) );
		}
		
		
		for ( Iterator i = groupsInGroup.iterator(); i.hasNext(); ) {
			Group groupInGroup = (Group) i.next();
			// Groups found inside a dynamic group are included in the results but never walked
			// further, matching the rule in findAllNestedForGroupTruncated.
			if ( ! group.isDynamic() ) {
				results = findAllNestedGeneric( conn, groupInGroup, results, includeNonGroups, includeGroups, dcmObjectType );
			}
		}
		return results;
	}

	
	
	
	
	/**
	 * This method finds all groups of all types which do not belong
	 * to another group.
	 * 
	 * @param conn
	 * @return Collection containing all top-level groups.
	 * @throws DataCenterSystemException if an unexpected database error 
	 * occured while while performing the operation.
	 */
	public static Collection findTopLevelGroups( Connection conn ) {
		Collection topLevelGroups;
		try {
			topLevelGroups = dao.findAllTopLevel( conn );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return topLevelGroups;
	}
	
	
	public static Collection findTopLevelGroupsByMemberTypeId( Connection conn, DcmObjectType dcmObjectType ) {
			
		Collection groups;
		try {
			if ( dcmObjectType == null ) {
				groups = dao.findAllTopLevelUntyped( conn );
			} else {
				groups = dao.findAllTopLevelByDcmObjectType( conn, dcmObjectType );
			}
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}					
	
	
	public void delete( Connection conn ) {
	    delete( conn, getId() );
	}
	
	
	/**
	 * deletes a group given its Id
	 * @param groupId
	 */
	public static void delete( Connection conn, int groupId ) {
	   
	    assertCanUpdate( conn, groupId );

	    ComponentFactory.getComplianceComponent().onDeleteGroup( conn, groupId);

	    Group groupToDelete = Group.findById( conn, groupId );
	    if ( groupToDelete != null ) {
	    	// we don't want to remove the contents of a dynamic group
	    	if ( ! groupToDelete.isDynamic() ) {
	    		groupToDelete.clear( conn );
	    	}
	    	// The access domain is removed before the group row, while the group still holds its
	    	// id.
	    	groupToDelete.deleteAccessDomain( conn );
			
	    }
	    // Template associations and child objects are deleted before the group row itself.
	    deleteSRTGroupsAssociations( conn, groupId );
	    
	    DcmObject.deleteChildObjectsAndAssociations( conn, groupId, TYPE );
	    
	    try {
	        dao.delete( conn, groupId );
	    } catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}    
	}
	
	private static void deleteSRTGroupsAssociations( Connection conn, int groupId )
	{
	    /* delete all associated SRTs associations */
	    Iterator it = SoftwareResourceTemplateGroup.findByGroupId( conn, groupId ).iterator(); 
	     while( it.hasNext()) {
	         SoftwareResourceTemplateGroup srtGroupAssociation = ( SoftwareResourceTemplateGroup )it.next();
	         srtGroupAssociation.delete( conn );
	     }
	}
	
	private boolean addWillCreateCycle( Connection conn, int dcmObjectId ) {
		     
		if ( isAGroup( conn, dcmObjectId ) ) {
			Group groupToAdd = Group.findById( conn, dcmObjectId );
			// Adding a group to itself is the shortest cycle, so it is rejected before the more
			// costly nested search.
			if ( groupToAdd.equals( this ) ) {
				return true;
			} else {
				// A cycle would also form if this group already sits anywhere inside the group
				// being added. The check walks every group nested under the candidate and looks
				// for this group's id.
				Collection nestedGroupsInGroupToAdd = findAllNestedGroupsForGroup( conn, groupToAdd.getId() );
				if ( nestedGroupsInGroupToAdd.contains( getIntegerId() ) ) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}
			
	/**
	 * @param conn
	 * @return int representing the number of DcmObjects in this group.
	 *  Note that if this group is dynamic then the size of the group
	 *  indicates the number of DcmObjects returned by executing
	 *  the query to find the members of the group.
	 * @throws DataCenterSystemException if an unexpected database error occured
	 */
	public int size( Connection conn ) {
		return findDcmObjectIdsInGroup( conn, getId() ).size();
	}

	public boolean isEmpty( Connection conn ) {
		return findDcmObjectsByGroupId( conn, getId() ).isEmpty();
	}

	
	/**
	 * @param entries
	 * @return Collection of DcmObject Ids, or Integers.
	 */
	protected static Collection getObjectIdsForDcmObjectCollection( Collection entries ) {
		Collection dcmObjectIdsInGroup = new HashSet();
		if ( entries != null ) {
			for ( Iterator i = entries.iterator(); i.hasNext(); ) {
				DcmObject dcmObject = (DcmObject) i.next();
				dcmObjectIdsInGroup.add( dcmObject.getIntegerId() );
			}
		}
		return dcmObjectIdsInGroup;
	}
	
	
	/**
	 * @param entries Collection of GroupMembership objects.
	 * @return Collection of the DcmObject Ids, or Integers, of the memberships.
	 */
	protected static Collection getObjectIdsForMembershipCollection( Collection entries ) {
		Collection dcmObjectIdsInGroup = new HashSet();
		if ( entries != null ) {
			for( Iterator i = entries.iterator(); i.hasNext(); ) {
				GroupMembership membership = (GroupMembership) i.next();
				dcmObjectIdsInGroup.add( membership.getDcmObjectIntegerId() );
			}
		}
		return dcmObjectIdsInGroup;
	}
	
	
	
	/**
     * Executes the query that defines this group against the DcmObject table.
     */
	protected Collection getDcmObjectsByQuery( Connection conn, String[] addedConditions ) {
	    
		return getDcmObjectsByQuery(conn, addedConditions, NO_TRUNCATION);
	    
	}
	
	
	
	/**
     * Executes the query that defines this group against the DcmObject table.
	 * @param conn
	 * @param addedConditions
	 * @param dbTruncValue 
	 * @return Collection of objects belonging to this group.
	 */
	protected Collection getDcmObjectsByQuery( Connection conn, String[] addedConditions, int dbTruncValue ) {

		Query query = Query.findById( conn, getQueryObjectId() );
        
		if ( query != null ) {
		    String fromClause = query.getTable().toString();
		    String whereClause = query.getExecutableWhere();
			String primaryIdField = query.getPrimaryIdField();
			if ( null==primaryIdField || primaryIdField.length()==0 ) {
				log.error( "No primary ID field is defined for the query <<" + query.getName() + ">> that is used to define the group <<" + getName() + ">>." );
				// With no primary id field set, the placeholder still produces a where clause. The
				// log entry above records the misconfiguration.
				primaryIdField = "NO-PRIMARY-ID-FIELD-IS-SET";
			}

			if ( null==whereClause || whereClause.length()==0 ) {
				// The query's table list is joined to DcmObject through the primary id field. For
				// example, with a where clause of "X" and a field of "T.ID", the result is "X AND
				// DcmObject.ID=T.ID".
				whereClause = "DcmObject.ID=" + primaryIdField ;
			} else {
				whereClause = whereClause + " AND DcmObject.ID=" + primaryIdField ;
			}
			for ( int i=0; ( null != addedConditions && i<addedConditions.length ); i++ ) {
				whereClause = whereClause + " AND " + addedConditions[i];
			}
			            
	        try {
				log.debug( "Querying members of dynamic group named <<"+getName()+">>" );
				log.debug( "from clause  = <<"+fromClause+">>" );
				log.debug( "where clause = <<"+whereClause+">>" );
				log.debug( "trunc value  = <<"+dbTruncValue+">>" );
				// NO_TRUNCATION selects the finder overload without a row limit. Any other value
				// is passed on as the maximum number of rows.
				if ( dbTruncValue == NO_TRUNCATION ) {
					return dcmObjectDao.findUsingSQL( conn, fromClause, whereClause,  null );  
				} else {
					return dcmObjectDao.findUsingSQL( conn, dbTruncValue, fromClause, whereClause,  null );
				}
			} catch ( SQLException e1 ) {
			    throw new DataCenterSystemException( ErrorCode.COPJEE336EReportSQLException,
			    		new String[] { "\"from "+fromClause+" where "+whereClause+"\" , "+e1.getMessage(), "\""+query.getName()+"\"" } );
			}
		} else {
			// A dynamic group whose query object cannot be found has no members, rather than
			// raising an error.
			return new LinkedList();
		}
	}
	
	
	/**
	 * @param conn
	 * @param dcmObjectType
	 * @return Collection of objects matching the specified DcmObjectType, and belonging to this group.
	 */
	protected Collection getDcmObjectsByTypeByQuery( Connection conn, DcmObjectType dcmObjectType ) {

		// This narrows the group's query to one type. For example, a type id of 7 appends
		// "DcmObject.TYPE_ID=7".
		String[] addedConditions = { "DcmObject.TYPE_ID=" + dcmObjectType.getId() }; 
		return getDcmObjectsByQuery( conn, addedConditions );
	}
	
	protected Collection getDcmObjectsByObjectIdByQuery( Connection conn, int objectId ) {
		// Membership in a dynamic group is tested by re-running its query restricted to the single
		// object id.
		String[] addedConditions = { "DcmObject.ID=" + objectId }; 
		return getDcmObjectsByQuery( conn, addedConditions );
	}
	
	
	/**
	 * Finds the DcmObjects with a particular name and type.
	 * 
	 * @param conn
	 * @param name
	 * @param typeId
	 * @return Collection of DcmObjects with the specified name, and typeId.
	 * @throws SQLException
	 */
	public static Collection getDcmObjectsByNameAndTypeId( Connection conn, String name, Integer typeId ) throws SQLException {
		StringBuffer whereClause = new StringBuffer( "DcmObject.name='" );
		// Quotes in the name are doubled so the value stays a single SQL literal
		whereClause.append( name == null ? null : name.replace( "'", "''" ) );
		whereClause.append( "' AND DcmObject.type_id=" );
		whereClause.append( typeId.toString() );
		return dcmObjectDao.findUsingSQL( conn, null, whereClause.toString(), null );	
	}
	
		
	
	public static TruncatedCollection findByNameSearch( Connection conn, int maxResults, String theName ) {
		TruncatedCollection groups;
		try {
			groups = dao.findByNameSearch( conn, maxResults, theName );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}	

	public static Collection findByNameSearch( Connection conn, String theName ) {
	    return findByNameSearch( conn, NOT_FOR_UPDATE, theName );
	}

	
	public static Collection findByNameSearch( Connection conn, boolean forUpdate, String theName ) {
		Collection groups;
		try {
			groups = dao.findByNameSearch( conn, theName );
		} catch ( SQLException e ) {
			throw new DataCenterSystemException( e );
		}
		return groups;
	}	

	
	public static String generateAccessDomainName( String name ) {
		// For example, a group named web gets an access domain named webAG.
		return name + ACCESS_DOMAIN_NAME_SUFFIX; 
	}
	
	
    /**
     * @param conn
     * @param grpName
     */
    protected void updateAccessDomainName(Connection conn, String grpName)
    {
    	Integer accDomId = getAccessDomainId();
        if(accDomId != null) {
	        AccessDomain accessDomain = AccessDomain.findById( conn, accDomId );
	        if(accessDomain != null) {
	            accessDomain.setName( generateAccessDomainName( grpName ) );
	            accessDomain.update( conn );
	        }
        }
    }


    /**
     * @param conn
     * @param name
     * @param createAccessDomain
     * @return the ID of the created access domain, or null if none was created
     */
    protected static Integer associateAccessDomain( Connection conn,
            String name, boolean createAccessDomain )
    {
        Integer accessDomainId = null;
        if ( createAccessDomain ) {
        	AccessDomain accDomain = AccessDomain.createAccessDomain( conn, generateAccessDomainName( name ), null, true );
        	if ( accDomain != null ) {
        		accessDomainId = new Integer( accDomain.getAccessDomainId() );
        	}
        }
        return accessDomainId;
    }
    

    /**
     * @param conn
     * @param dcmObjectId
     */
    private void addToAccessDomain( Connection conn, int dcmObjectId )
    {
    	Integer accDomId = getAccessDomainId();
        if(accDomId == null)
            return;

        AccessDomain accessDomain = AccessDomain.findById( conn, accDomId );
        if(accessDomain == null)
            return;
        
		accessDomain.addObject( conn, dcmObjectId );
		accessDomain.update( conn );
		
        if( isAGroup( conn, dcmObjectId ) ) {
    	    Group addedGroup = Group.findById( conn, dcmObjectId );
    	    Integer nestedAccessDomainId = addedGroup.getAccessDomainId();
    	    if ( nestedAccessDomainId != null ) {
        	    AccessDomain nestedAccessDomain = AccessDomain.findById( conn, nestedAccessDomainId );
        	    // A nested group's own access domain becomes a child of this group's domain.
        	    nestedAccessDomain.setParentAccessDomainId( accDomId );
        	    nestedAccessDomain.update( conn );
    	    }
        }
    }
    

    /**
     * @param conn
     * @param dcmObjectId
     */
    private void removeFromAccessDomain( Connection conn, int dcmObjectId ) {
    	Integer accDomId = getAccessDomainId();
    	if ( accDomId == null ) {
    		return;
    	}
    	
    	AccessDomainMembership membership = AccessDomainMembership.findByDomainAndObjectId( conn, true, accDomId, dcmObjectId );
    	if ( membership != null ) {
    		membership.delete( conn );
    	}
		// Any parent link is detached even when no membership row existed for the object.
		removeParentChildAccessDomainRels( conn, dcmObjectId );
    }
    

    private void clearAccessDomain( Connection conn ) {
    	Integer accDomId = getAccessDomainId();
    	if ( accDomId == null ) {
    		return;
    	}
    	
        Collection allMemberships = AccessDomainMembership.findByDomainId( conn, accDomId );
    	for ( Iterator iter = allMemberships.iterator(); iter.hasNext(); ) {
    		AccessDomainMembership membership = (AccessDomainMembership) iter.next();
    		int dcmObjectId = membership.getDcmObjectId();
    		removeParentChildAccessDomainRels( conn, dcmObjectId );
    		membership.delete( conn );
    	}
    }


	private void deleteAccessDomain( Connection conn ) {
		Integer accDomId = getAccessDomainId();
    	if ( accDomId == null ) {
    		return;
    	}
        AccessDomain accessDomain = AccessDomain.findById( conn, accDomId );
        if ( accessDomain != null ) {
        	// Memberships are cleared and nested domains detached first. The group's link is then
        	// set to null and saved before the domain is deleted, so no stored group points to a
        	// domain that no longer exists.
        	clearAccessDomain( conn );
        	setAccessDomainId( null );
        	update( conn );
        	accessDomain.delete( conn );
        }
    }

    
    /**
	 * @param conn
	 * @param dcmObjectId
	 */
	private void removeParentChildAccessDomainRels( Connection conn, int dcmObjectId ) {
	    if( isAGroup( conn, dcmObjectId ) ) {
    	    Group removedGroup = Group.findById( conn, dcmObjectId );
    	    Integer nestedAccessDomainId = removedGroup.getAccessDomainId();
    	    if ( nestedAccessDomainId != null ) {
        	    AccessDomain nestedAccessDomain = AccessDomain.findById( conn, nestedAccessDomainId );
        	    // Removal only clears the nested domain's parent. The nested domain itself is not
        	    // deleted.
        	    nestedAccessDomain.setParentAccessDomainId( null );
        	    nestedAccessDomain.update( conn );
    	    }
        }
	}

	/**
     * Adds an SRT to this group.
     * 
     * @param conn
     * @param srt The SRT to be added to this group
     * @return the association between the SRT and this group
     */
    public SoftwareResourceTemplateGroup addSoftwareResourceTemplate( Connection conn, SoftwareResourceTemplate srt ) {
    	return SoftwareResourceTemplateGroup.create( conn, srt.getId(), getId() );
    }
    
    /**
     * Retrieves the SRTs associated with this group
     * 
     * @param conn
     * @return the SRTs associated with this group
     */
    public SoftwareResourceTemplate[] getSoftwareResourceTemplates( Connection conn ) {    	
    	Iterator it = SoftwareResourceTemplateGroup.findByGroupId( conn, getId() ).iterator();
    	List srts = new ArrayList();
    	SoftwareResourceTemplateGroup srtGroupAssociation;
    	
        while( it.hasNext()) {
            srtGroupAssociation = ( SoftwareResourceTemplateGroup )it.next();
            srts.add( SoftwareResourceTemplate.findById( conn, false, srtGroupAssociation.getSoftwareResourceTemplateId() ) );
        }
        
        return ( SoftwareResourceTemplate[] )srts.toArray( new SoftwareResourceTemplate[srts.size()] );
        
    }

}
