/*
 * Represents a link between an end user and a user-defined role, identified by its own association
 * id. Static factories insert the link and keep the id the DAO returns. Finders by id, by role, by
 * user or by both, plus delete and the DomainObject doUpdate hook, all go through one static
 * GroupEndUserAssocDAO. Each rethrows any SQLException as an unchecked DataCenterSystemException.
 */
package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.GroupEndUserAssocDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class GroupEndUserAssoc extends DomainObject
{

	public static final String IBM_COPYRIGHT =
	   "Licensed Materials - Property of IBM\n" + 
	   "5724-F75\n" + 
	   "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
	   "All Rights Reserved\n" + 
	   "US Government Users Restricted Rights -Use, duplication or \n" + 
	   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private int groupEndUserAssocId;
	private int endUserId;
	private int userDefinedRoleId;

	private static com.ibm.tivoli.tpm.rolebase.dao.GroupEndUserAssocDAO groupEndUserAssocDAO = new GroupEndUserAssocDAO();
	
	// Factories
	
	public static GroupEndUserAssoc createGroupEndUserAssoc(Connection conn, int endUserId, int userDefinedRoleId)
	{
		// Uses -1 as the requested id, leaving the DAO's insert to choose the stored id.
		return createGroupEndUserAssoc(conn, -1, endUserId, userDefinedRoleId);
	}
	
	public static GroupEndUserAssoc createGroupEndUserAssoc(Connection conn, int id, int endUserId, int userDefinedRoleId)
	{
		GroupEndUserAssoc groupEndUserGroup;
	
		try
		{
			groupEndUserGroup = new GroupEndUserAssoc(id, endUserId, userDefinedRoleId);
			// Replaces the requested id with the one insert returns, so the returned link matches
			// the stored row.
			groupEndUserGroup.setGroupEndUserAssocId(groupEndUserAssocDAO.insert( conn, groupEndUserGroup));
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	
		return groupEndUserGroup;
	}


	// Constructors
	
	public GroupEndUserAssoc()
	{
	}

	public GroupEndUserAssoc(int id, int endUserId, int userDefinedRoleId)
	{
		this.groupEndUserAssocId = id;
		this.endUserId = endUserId;
		this.userDefinedRoleId = userDefinedRoleId;
	}

	/**
	 * Writes this link's current state through the DAO's update.
	 */
	protected void doUpdate(Connection context)
	{
		try
		{
			groupEndUserAssocDAO.update(context, this);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public void setGroupEndUserAssocId(int id)
	{
		groupEndUserAssocId = id;
	}

	public void setUserDefinedRoleId(int userDefinedRoleId)
	{
		this.userDefinedRoleId = userDefinedRoleId;
	}

	public void setEndUserId(int endUserId)
	{
		this.endUserId = endUserId;
	}

	public int getUserDefinedRoleId()
	{
		return userDefinedRoleId;
	}

	public int getEndUserId()
	{
		return endUserId;
	}

	public int getGroupEndUserAssocId()
	{
		return groupEndUserAssocId;
	}

	/**
	 * Deletes by this object's current association id, via the static delete.
	 */
	public void delete(Connection conn)
	{
		delete(conn, groupEndUserAssocId);
	}

	public static void delete(Connection conn, int id)
	{
		try
		{
			groupEndUserAssocDAO.delete(conn, id);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static GroupEndUserAssoc findById(Connection conn, boolean forUpdate, int id)
	{
		try
		{
			return groupEndUserAssocDAO.findById(conn, forUpdate, id);
		}
		catch (SQLException sqlex)
		{
			throw new DataCenterSystemException(sqlex);
		}
	}

	public static GroupEndUserAssoc findById(Connection conn, int id)
	{
		try
		{
			return groupEndUserAssocDAO.findById(conn, id);
		}
		catch (SQLException sqlex)
		{
			throw new DataCenterSystemException(sqlex);
		}
	}

	/**
	 * The id here is the user-defined role id, not an association id. The result is a Collection,
	 * since several links may share one role.
	 */
	public static Collection findByUserDefinedRoleId(Connection conn, int id)
	{
		try
		{
			return groupEndUserAssocDAO.findByUserDefinedRoleId(conn, id);
		}
		catch (SQLException sqlex)
		{
			throw new DataCenterSystemException(sqlex);
		}
	}
	
	/**
	 * Returns the links for one end user as a Collection.
	 */
	public static Collection findByUserId(Connection conn, int userid) {
		try
		{
			return groupEndUserAssocDAO.findByUserId(conn, userid);
		}
		catch (SQLException sqlex)
		{
			throw new DataCenterSystemException(sqlex);
		}
	}

	/**
	 * groupId is passed in the position the DAO uses for the user-defined role id, and userId in
	 * the end user position. A single link is returned for the pair.
	 */
	public static GroupEndUserAssoc findByUserDefinedRoleAndUserIds(Connection conn, boolean forUpdate, int groupId, int userId)
	{
		try
		{
			return groupEndUserAssocDAO.findByUserDefinedRoleAndUserIds(conn, forUpdate, groupId, userId);
		}
		catch (SQLException sqlex)
		{
			throw new DataCenterSystemException(sqlex);
		}
	}

	/**
	 * Same lookup without forUpdate, using the DAO's own overload.
	 */
	public static GroupEndUserAssoc findByUserDefinedRoleAndUserIds(Connection conn, int groupId, int userId)
	{
		try
		{
			return groupEndUserAssocDAO.findByUserDefinedRoleAndUserIds(conn, groupId, userId);
		}
		catch (SQLException sqlex)
		{
			throw new DataCenterSystemException(sqlex);
		}
	}
	
}
