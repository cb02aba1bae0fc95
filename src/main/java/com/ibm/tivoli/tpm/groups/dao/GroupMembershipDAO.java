/*
 * Declares database operations on single group-membership rows, each linking a group to a
 * data-center object. Rows are inserted, updated and deleted one at a time, or read and removed in
 * bulk by group id or by object id, with a direct-only and an all variant for each. All methods
 * share the caller's Connection and report failures as SQLException.
 */
package com.ibm.tivoli.tpm.groups.dao;

import com.ibm.tivoli.tpm.groups.GroupMembership;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface GroupMembershipDAO {

	public int insert(Connection connContext, GroupMembership groupMembership) throws SQLException;
	
	public void update(Connection connContext, GroupMembership groupMembership) throws SQLException;

	public void delete(Connection connContext, int id) throws SQLException;
	
	public Collection findDirectByGroupId(Connection connContext, int groupId) throws SQLException;

	public void deleteDirectByGroupId(Connection connContext, int groupId) throws SQLException;

	public Collection findAllByGroupId(Connection connContext, int groupId) throws SQLException;

	public void deleteAllByGroupId(Connection connContext, int groupId) throws SQLException;

	public Collection findDirectByDcmObjectId(Connection connContext, int dcmObjectId) throws SQLException;

	public void deleteDirectByDcmObjectId(Connection connContext, int dcmObjectId) throws SQLException;

	public Collection findAllByDcmObjectId(Connection connContext, int dcmObjectId) throws SQLException;

	public void deleteAllByDcmObjectId(Connection connContext, int dcmObjectId) throws SQLException;

	/**
	 * Selects one membership by group, object and the direct flag together, so a direct and a
	 * non-direct link for the same pair are looked up separately.
	 */
	public GroupMembership findByGroupIdAndDcmObjectIdAndDirect(Connection connContext, int groupId, 
                                                                    int dcmObjectId, boolean isDirectMembership)
                                                                    throws SQLException;
        

        /**
         * Narrows one group's memberships to objects of the given DcmObjectType.
         */
        public Collection findByGroupIdAndDcmObjectTypeId(Connection connContext, int groupId, DcmObjectType dcmObjectType)
                throws SQLException;
	
		
	public GroupMembership findByPrimaryKey(Connection connContext, int id) throws SQLException;
}
