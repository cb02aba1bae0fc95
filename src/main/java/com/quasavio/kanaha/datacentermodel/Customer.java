package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.CustomerDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * A customer, which is the top-level owner of applications, clusters and spare pools. Deleting one
 * cascades to its child objects.
 */
public class Customer extends DcmObject {
	private static com.quasavio.kanaha.datacentermodel.dao.CustomerDAO dao = new CustomerDAO();
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final DcmObjectType TYPE = DcmObjectType.getType(Customer.class);
    
/**
 * Create a Customer
 */
public Customer() {
	super();
}
/**
 * Create a Customer
 */
private Customer(int id, String name) {
	super(id, TYPE, name);
}
/**
 * Find all Customer objects
 */
public static Collection findAll(Connection context) {
    try {
		return dao.findAll(context);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
}

/**
 * Returns at most maxResults customers, wrapped so that callers can tell the result was cut off.
 */
public static TruncatedCollection findAll(Connection conn, int maxResults) {
    try {
		return dao.findAll(conn, maxResults);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
}
public static Customer findById(Connection context, int id) {
    try {
		return dao.findByPrimaryKey(context, id);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
}
/**
 * Find a Customer by name
 */
public static Customer findByName(Connection context, String name) {
	try {
		return dao.findByName(context, name);
	} catch (SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
/**
 * Create and persist a Customer with the given name.
 */
public static Customer createCustomer(Connection context, String name) {
	// An id of -1 lets the store choose the id.
	return createCustomer(context, -1, name);
}
/**
 * Create and persist a Customer with the given Id and name.
 */
public static Customer createCustomer(Connection context, int id, String name) {
	Customer customer = new Customer(id, name);
	// The id from the insert overwrites the one passed to the constructor, so the returned object
	// carries the stored id.
	customer.setId(createCustomer(context, customer));
	return customer;
}
/**
 * Create a persistent copy of the Customer passed in
 */
public static int createCustomer(Connection context, Customer customer) {
    try {
    	int customerId = dao.insert(context, customer);
    	// The default access domain is set right after the insert, on the same connection, so the
    	// new id is available before anything else can read the customer.
    	AccessControlManager.setDefaultAccessDomain(context, customerId);
		return customerId;
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }	
}
/**
 * Update the persistent instance.
 */
protected void doUpdate(Connection context) {

	// The access check runs before any write, so an unauthorised caller changes nothing.
	assertCanUpdate(context, getId());
    try {
		dao.update(context, this);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
}
/**
 * Delete the receiver and all of the records contained inside.
 */
public void delete(Connection context) {
	// The networking component is told before the rows are removed, while the customer still
	// exists.
	ComponentFactory.getNetworkingComponent().onDeleteCustomer(context, getId());
	delete(context, getId());
}
/**
 * Delete the customer with the given id and all of the records contained inside.
 */
public static void delete(Connection context, int id) {
	// The access check comes first. Child objects and associations are then deleted before the
	// customer row, so no children are left pointing at a missing owner.
	assertCanUpdate(context, id);
    try {
		deleteChildObjectsAndAssociations(context, id, TYPE);
		dao.delete(context, id);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
}
/**
 * Answer the set of applications owned by this customer.
 */
public Collection getApplications(Connection context) {
	return getApplications(context, getId());
}
/**
 * Answer the set of applications owned by the given customer.
 */
public static Collection getApplications(Connection context, int id) {
	return Application.findByCustomer(context, id);
}
/**
 * Answer the set of clusters owned by this customer.
 */
public static Collection getAllClusters(Connection context, int id) {
	return Cluster.findByCustomerId(context, id);
}
/**
 * Answer the spare pools for this customer
 */
public static Collection getAllPools(Connection context, int id) {
    return SparePool.findByCustomerId(context, id);
}
/**
 * Return OA instances based on parameters customerID, applicationID, clusterID, statusID,startDate, endDate.
 */
public static Collection findOAInstancesByCustApplClusStatDate(Connection context, int customerID, int applicationID,
		int clusterID, int statusID, Date startDate, Date endDate) {
	
	// Make sure the default reservation policy plugins exist
	if(OAType.findAll(context).isEmpty())
		OAType.createDefaultReservationPolicyPlugins(context);
	
	// Find by clusterID
	if (clusterID != 0)
	{
		// Filter precedence is cluster, then application, then customer, then all. The first
		// non-zero id wins and the others are ignored, and statusID 0 means any status.
		Collection oas = null;
		
		// The query matches only on the parameter name, so the exact cluster id is checked in the
		// loop below.
		if (statusID == 0)
			oas = OAInstance.findByParamaterNamePeriod(context, "cluster-id", startDate, endDate);
		else
			oas = OAInstance.findByParamaterNameStatusPeriod(context, "cluster-id", statusID, startDate, endDate);
		
		Iterator iter = oas.iterator();
		ArrayList c = new ArrayList();
		while (iter.hasNext())
		{
			OAInstance oa = (OAInstance)iter.next();
			// This assumes every matching instance has a numeric cluster-id value. A missing or
			// non-numeric value throws.
			int oaClusterId = Integer.parseInt(oa.getParameterValue(context, "cluster-id").getValue());
			if (clusterID ==  oaClusterId)
				c.add(oa);
		}
		
		return c;
	}
		
	//Find by applicationID
	if (applicationID != 0)
	{
		if (statusID == 0)
			return Application.getOAInstancesByPeriod(context, applicationID, startDate, endDate);
		else
			return Application.getOAInstancesByStatusPeriod(context, applicationID, statusID, startDate, endDate);
	}
	
	//Find by customerID
	if (customerID != 0)
	{
		// The customer's OA instances are the union over its applications. An instance will appear
		// twice if two applications return it.
		Collection apps = getApplications(context, customerID);
	
		Iterator iter = apps.iterator();
		ArrayList c = new ArrayList();
		while (iter.hasNext())
		{
			Application app = (Application)iter.next();
			if (statusID == 0)
				c.addAll(Application.getOAInstancesByPeriod(context, app.getId(), startDate, endDate));
			else
				c.addAll(Application.getOAInstancesByStatusPeriod(context, app.getId(), statusID, startDate, endDate));	
		}		
		
		return c;
	}
	
	//Find all
	if (statusID == 0)
		return OAInstance.findByPeriod(context, startDate, endDate);
	else
		return OAInstance.findByStatusPeriod(context, statusID, startDate, endDate);
 }
/**
 * Find Customer objects matching the specified search string.
 */
public static Collection findByNameSearch(Connection conn, String name) {
    try {
		return dao.findByNameSearch(conn, name);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
}
/**
 * Find Customer objects matching the specified search string. Limits the
 * maximum number of returned results.
 */
public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
    try {
		return dao.findByNameSearch(conn, maxResults, name);
    } catch (SQLException e) {
        throw new DataCenterSystemException(e);
    }
}

}
