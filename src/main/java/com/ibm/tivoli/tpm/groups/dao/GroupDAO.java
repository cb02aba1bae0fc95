/*
 * Declares the database operations for groups: insert, update and delete by id, and lookups of
 * single groups by id, name, member type or access domain. It also declares collection queries
 * split by dynamic versus non-dynamic, typed versus untyped and top-level groups. It covers the
 * links between groups and data-center objects in both directions, as direct or all memberships.
 * Every method takes the caller's Connection and may throw SQLException, leaving transaction and
 * connection handling to the caller.
 */
package com.ibm.tivoli.tpm.groups.dao;

import com.ibm.tivoli.tpm.groups.Group;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface GroupDAO {

	public int insert(Connection connContext, Group group) throws SQLException;

	public void update(Connection connContext, Group group)
			throws SQLException;


	public void delete(Connection connContext, int id) throws SQLException;
                                  
		
	public Group findById(Connection connContext, int id) throws SQLException;
		
	public Group findByName(Connection connContext, String name) throws SQLException;
		
	/**
	 * Member type is a boxed Integer, so null can be passed at the type level; this interface does
	 * not fix how an implementation treats null.
	 */
	public Collection findByMemberTypeId(Connection connContext, Integer memberTypeId) throws SQLException;

	public Group findByNameAndMemberTypeId(Connection connContext, String name, Integer memberTypeId) throws SQLException;
	
	public Group findByAccessDomainId(Connection connContext, Integer accessDomainId) throws SQLException;

	public Collection findUntyped(Connection connContext) throws SQLException;
		
	public Group findUntypedByName(Connection connContext, String name) throws SQLException;
                                   
	public Collection findAll(Connection connContext) throws SQLException;
		
	/**
	 * This overload is bounded by maxRows and returns a TruncatedCollection instead of a plain
	 * Collection, the same pairing used by findByNameSearch below.
	 */
	public TruncatedCollection findAll(Connection connContext, int maxRows) throws SQLException;
		
	public Collection findAllDynamic(Connection connContext) throws SQLException ;
		
	public Collection findAllNonDynamic(Connection connContext) throws SQLException;
		
	public Collection findAllDynamicUntyped(Connection connContext) throws SQLException;
		
	public Collection findAllNonDynamicUntyped(Connection connContext) throws SQLException;
		
	public Collection findAllDynamicByDcmObjectType(Connection connContext, Integer dcmObjectTypeId) throws SQLException;
									
	public Collection findAllNonDynamicByDcmObjectType(Connection connContext, Integer dcmObjectTypeId) throws SQLException;
		
	/**
	 * Direct and all membership lookups by object come in find and delete pairs, so a caller can
	 * read the links before removing the same set.
	 */
	public Collection findDirectMembershipsByDcmObjectId(Connection connContext, int dcmObjectId) throws SQLException;
		
	public void deleteDirectMembershipsByDcmObjectId(Connection connContext, int dcmObjectId) throws SQLException;
		
	public Collection findAllMembershipsByDcmObjectId(Connection connContext, int dcmObjectId) throws SQLException;
		
	public void deleteAllMembershipsByDcmObjectId(Connection connContext, int dcmObjectId) throws SQLException;

	public Collection findDcmObjectsByGroupId(Connection connContext, int groupId) throws SQLException;

	public Collection findDirectNonGroupMembersByGroupId(Connection connContext, int groupId) throws SQLException;
	
	/**
	 * Takes a DcmObjectType object, whereas the ByDcmObjectType finders above take an Integer type
	 * id.
	 */
	public Collection findDcmObjectsByGroupIdAndDcmObjectType(Connection connContext, int groupId, DcmObjectType dcmObjectType) throws SQLException;

	public Collection findByNameSearch(Connection connContext, String name) throws SQLException;

	public TruncatedCollection findByNameSearch(Connection connContext, int maxRows, String name) throws SQLException;

	public Collection findAllTopLevel(Connection connContext) throws SQLException;
		
	public Collection findAllTopLevelUntyped(Connection connContext) throws SQLException;

	public Collection findAllTopLevelByDcmObjectType(Connection connContext, DcmObjectType dcmObjectType) throws SQLException;
		
	public Collection findDirectGroupMembersByGroupId(Connection connContext, int groupId) throws SQLException;					        
	
	public Group findByPrimaryKey(Connection connContext, int id) throws SQLException;		
	
}
