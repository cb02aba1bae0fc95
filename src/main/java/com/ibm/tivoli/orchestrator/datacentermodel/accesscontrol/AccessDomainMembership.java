/*
 * Links one access domain id to one DCM object id, and keeps the access-inheritance records in
 * step with each link. Creation first looks up the domain/object pair and returns any existing
 * row, so a pair is inserted only once; a new row is inserted, and then AccessControlInheritance
 * is told about the object. Deletion runs the other way: inheritance entries are removed first,
 * then the row. The static methods share one DAO, and every SQLException is rethrown as
 * DataCenterSystemException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessDomainMembershipDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class AccessDomainMembership extends DomainObject
{
	/**
	 * The field is typed by the dao-package DAO while the instance comes from the oracle package;
	 * all static and instance methods use this single object.
	 */
	private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessDomainMembershipDAO dao = new AccessDomainMembershipDAO();

	private int accessDomainMembershipId;
	private int accessDomainId;
	private int dcmObjectId;

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


	/**
	 * Default constructor.
	 */
	public AccessDomainMembership()
	{
	}

	/**
	 * Private, so new rows are built only in createAccessDomainMembership, which passes -1 as the
	 * id until the insert supplies one.
	 */
	private AccessDomainMembership(int id, int accessDomainId, int dcmObjectId)
	{
		this.accessDomainMembershipId = id;
		this.accessDomainId = accessDomainId;
		this.dcmObjectId = dcmObjectId;
	}

	/**
	 * Writes all current field values through dao.update; a maintainer adding a field must make
	 * sure the DAO maps it.
	 */
	protected void doUpdate(Connection context)
	{
		try
			{
				dao.update(context, this);
			}
		catch (SQLException e)
			{
				throw new DataCenterSystemException(e);
			}
	}

    /**
     * This is package-private and idempotent per pair: calling it twice for domain 5 and object 9
     * inserts one row, and the second call returns that row unchanged without touching
     * inheritance.
     */
    static AccessDomainMembership createAccessDomainMembership(Connection context, AccessDomain accessDomain, int dcmObjectId)
    {
        // The lookup runs with forUpdate false, so the existing row is read without asking for an
        // update lock.
        AccessDomainMembership adMem = AccessDomainMembership.findByDomainAndObjectId(context, false, accessDomain.getAccessDomainId(), dcmObjectId);

        if(null == adMem){
            AccessDomainMembership domainDCMAssoc =
                new AccessDomainMembership(-1, accessDomain.getAccessDomainId(), dcmObjectId);
        	try
    		{

                // The generated id is stored on the object before the inheritance step, so the
                // returned object already carries it.
                domainDCMAssoc.setAccessDomainMembershipId(dao.insert(context, domainDCMAssoc));
           	 
                //Access inheritance
                AccessControlInheritance.addAccessInheritanceMembership(context, dao, dcmObjectId);		
                return domainDCMAssoc;

    		}
    	catch (SQLException e)
    		{
    			throw new DataCenterSystemException(e);
    		}          
        } else {
            return adMem;
        }
    }

	public int getAccessDomainId()
	{
		return accessDomainId;
	}

	public int getDcmObjectId()
	{
		return dcmObjectId;
	}

	public int getAccessDomainMembershipId()
	{
		return accessDomainMembershipId;
	}

	public void setAccessDomainId(int i)
	{
		this.accessDomainId = i;
	}

	public void setDcmObjectId(int i)
	{
		this.dcmObjectId = i;
	}

	public void setAccessDomainMembershipId(int i)
	{
		this.accessDomainMembershipId = i;
	}

	public static Collection findByObjectId(Connection context, boolean forUpdate, int objectId)
	{
		try
			{
				return dao.findByObjectId(context, forUpdate, objectId);
			}
		catch (SQLException e)
			{
				throw new DataCenterSystemException(e);
			}
	}

	public static Collection findByDomainId(Connection context, int domainId)
	{
		try
			{
				// The lock flag is fixed at false here, unlike findByObjectId, which lets the
				// caller choose.
				return dao.findByDomainId(context, false, domainId);
			}
		catch (SQLException e)
			{
				throw new DataCenterSystemException(e);
			}

	}

	public static AccessDomainMembership findByDomainAndObjectId(Connection conn, boolean forUpdate, int domainId, int objectId)
	{
		try	{
				return dao.findByDomainAndObjectId(conn, forUpdate, domainId, objectId);
			}
		catch (SQLException e)
			{
				throw new DataCenterSystemException(e);
			}
	}

    public void delete(Connection context)
    {
        // Passes this object's own id, domain and object so the static path can clean up
        // inheritance first.
        AccessDomainMembership.delete(context, this.getAccessDomainMembershipId(), this.getAccessDomainId(), this.getDcmObjectId()); 
    }

	public static void delete(Connection context, int id, int domainId, int dcmObjId)
	{
		try	{
			//Access inheritance
			AccessControlInheritance.deleteAccessControlMembership(context, dao, dcmObjId, domainId);
            dao.delete(context, id);            		
			}
		catch (SQLException sqlex)	{
			throw new DataCenterSystemException(sqlex);
			}
	}
}
