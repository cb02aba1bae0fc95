/*
 * Models one service-provider subscription row, with static finders that wrap a shared DAO and
 * some business helpers over subscriptions, their orders and their service instances. Every DAO
 * call is wrapped so that a SQLException comes out as an unchecked DataCenterSystemException.
 * Setters mark the object dirty, and doUpdate writes it back through the same DAO. Several helpers
 * parse the XML order document of an SPOrder into an SPOrderAgreement and read its named terms.
 * Status strings drive most decisions: display and group statuses are derived from the stored
 * status, and several queries filter on them.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.spagreement.SPAgreementException;
import com.ibm.tivoli.orchestrator.datacentermodel.spagreement.SPAgreementTerms;
import com.ibm.tivoli.orchestrator.datacentermodel.spagreement.SPOrderAgreement;
import com.ibm.tivoli.orchestrator.datacentermodel.spagreement.SPTerm;
import com.ibm.tivoli.orchestrator.sp.reservation.SPTimeslot;
import com.quasavio.kanaha.datacentermodel.oracle.SPSubscriptionDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import org.jdom.JDOMException;

/**
 * Each instance mirrors one stored subscription; the static methods are the entry points that
 * load, create, filter and delete rows through the shared DAO.
 */
public class SPSubscription
        extends DomainObject implements Serializable {

    /**
     * Copyright statement.
     */
    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n" +
            "5724-F75\n" +
            "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule " +
            "Contract with Example Corp.";

    /** constant attribute: TYPE_SUBSCRIBER */
    public static final java.lang.String TYPE_SUBSCRIBER = "U";

    /** constant attribute: TYPE_DEPARTMENT */
    public static final java.lang.String TYPE_DEPARTMENT = "O";

    /** constant attribute: STATUS_NEW */
    public static final java.lang.String STATUS_NEW = "New";

    /** constant attribute: STATUS_ACCEPTED */
    public static final java.lang.String STATUS_ACCEPTED = "Accepted";

    /** constant attribute: STATUS_ACTIVE */
    public static final java.lang.String STATUS_ACTIVE = "Active";

    /** constant attribute: STATUS_INACTIVE */
    public static final java.lang.String STATUS_INACTIVE = "Inactive";

    /** constant attribute: STATUS_CANCELLING */
    public static final java.lang.String STATUS_CANCELLING = "Cancelling";

    /** constant attribute: STATUS_DELETED */
    public static final java.lang.String STATUS_DELETED = "Deleted";

    /** constant attribute: STATUS_INACTIVE_FAILED */
    public static final java.lang.String STATUS_INACTIVE_FAILED = "Inactive_Failed";

    /** constant attribute: STATUS_INACTIVE_EXPIRED */
    public static final java.lang.String STATUS_INACTIVE_EXPIRED = "Inactive_Expired";

    /** constant attribute: STATUS_INACTIVE_TERMINATED */
    public static final java.lang.String STATUS_INACTIVE_TERMINATED = "Inactive_Terminated";

    /** constant attribute: STATUS_INACTIVE_CANCELLED */
    public static final java.lang.String STATUS_INACTIVE_CANCELLED = "Inactive_Cancelled";

	/** constant attribute: INTERNAL_STATUS_PROCESSING */
	public static final java.lang.String INTERNAL_STATUS_PROCESSING = "Processing";

    /** constant attribute: INTERNAL_STATUS_DEPROVISION_PROCESSING */
    public static final java.lang.String INTERNAL_STATUS_DEPROVISION_PROCESSING = "Deprovision_Processing";
    
    /** constant attribute: STATUS_GROUP_ACTIVE*/
    public static final java.lang.String STATUS_GROUP_ACTIVE = "Active Group";
    
    /** constant attribute: STATUS_GROUP_INACTIVE*/
    public static final java.lang.String STATUS_GROUP_INACTIVE = "Inactive Group";

    // fields
    private int spSubscriptionId;
    /**
     * Fields stay null until set, either by the private constructor or by the setters; finders
     * return instances filled in by the DAO.
     */
    private java.lang.String subscriptionName = null;
    private java.lang.String description = null;
    private java.lang.String subscriberId = null;
    private java.lang.String ownerId = null;
    private java.lang.String ownerType = null;
    /**
     * Filled after the insert in createSubscriptionWithNewState and then stored by a second write.
     */
    private java.sql.Timestamp subscribeDate = null;
    /**
     * Compared with plain equals against the STATUS_ constants and the literal "Inactive" prefix,
     * so any new status value must keep that spelling and case.
     */
    private java.lang.String status = null;
    /**
     * Never set by hand in this class; setStatus stamps it with the current time on every status
     * change, including the one made by the constructor.
     */
    private java.sql.Timestamp lastModifiedStatusTime = null;
    private java.sql.Timestamp startTime = null;
    private java.sql.Timestamp endTime = null;
    /**
     * Passed as null by createSubscriptionWithNewState, so subscriptions created from an order
     * have no contract key until something sets it.
     */
    private java.lang.String contractKey = null;
    /**
     * Milliseconds, so ONE_MINUTE is 60,000 and TWO_MINUTES is 120,000; the latter is the delay
     * added to the start time of new subscriptions.
     */
    public final static long ONE_MINUTE = 60000L;
    public final static long TWO_MINUTES = 2 * ONE_MINUTE;
    /**
     * One DAO instance is shared by every static and instance method of the class; it is declared
     * by the DAO type and built from the oracle implementation.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.SPSubscriptionDAO dao = new SPSubscriptionDAO();

    /** Creates a new instance of type SPSubscription */
    public SPSubscription () {
        // -1 marks an object with no stored row; createSubscription replaces it with the id that
        // the insert returns.
        setSpSubscriptionId(-1);
    }

    /**
     * Private so that outside code goes through createSubscription, which also stores the row;
     * description and subscribe date are not taken here and stay null.
     */
    private SPSubscription(int inSpSubscriptionId,
                           java.lang.String inSubscriptionName,
                           java.lang.String inSubscriberId,
                           java.lang.String inOwnerId,
                           java.lang.String inOwnerType,
                           java.lang.String inStatus,
                           java.sql.Timestamp inStartTime,
                           java.sql.Timestamp inEndTime,
						   java.lang.String inContractKey
                           ) {
        setSpSubscriptionId(inSpSubscriptionId);
        setSubscriptionName(inSubscriptionName);
        setSubscriberId(inSubscriberId);
        setOwnerId(inOwnerId);
        setOwnerType(inOwnerType);
        // Goes through setStatus, so the status time is stamped with the creation moment.
        setStatus(inStatus);
        setStartTime(inStartTime);
        setEndTime(inEndTime);
		setContractKey(inContractKey);
    }

    /** create method */
    public static SPSubscription createSubscription(java.sql.Connection context,
                                                    java.lang.String subscriptionName,
                                                    java.lang.String subscriberId,
                                                    java.lang.String ownerId,
                                                    java.lang.String ownerType,
                                                    java.lang.String status,
                                                    java.sql.Timestamp startTime,
                                                    java.sql.Timestamp endTime,
													java.lang.String contractKey
                                                    )
           {
        // Starts with id -1, then the insert below assigns the real key, so the returned object
        // carries its new id.
        SPSubscription subscription = new SPSubscription(-1,
                                                         subscriptionName,
                                                         subscriberId,
                                                         ownerId,
                                                         ownerType,
                                                         status,
                                                         startTime,
                                                         endTime,
														 contractKey
                                                         );
        try {
            // If the insert fails, the SQLException becomes a DataCenterSystemException and no
            // object is returned.
            subscription.setSpSubscriptionId(dao.insert(context,
                                                        subscription));
            return subscription;
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    
     /** create method */
    public static int createSPSubscription(java.sql.Connection context,
                                                    SPSubscription subscription)
           {
        try {
            // Unlike createSubscription, this only returns the new key and leaves the id of the
            // passed object as it was; a caller that keeps using the object must set the id
            // itself.
            return dao.insert(context,
                                              subscription);
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /** implementation of abstract method: doUpdate */
    protected void doUpdate(java.sql.Connection context) {
        try {
            // Writes every field of this object through the shared DAO; the setters only mark the
            // object dirty, so the change is not stored until this runs.
            dao.update(context,
                       this);
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /** find various entities */

    /** find method */
    public static java.util.Collection findAll(java.sql.Connection context) {
        try {
            return dao.findAll(context);
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * Returns whatever the DAO returns for the key; the callers in this class treat a null result
     * as "not found".
     */
    public static SPSubscription findByPrimaryKey
            (java.sql.Connection context
             , int spSubscriptionId
             ) {
        try {
            return dao.findByPrimaryKey(context
                                        , spSubscriptionId
                                        );
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Same lookup as findByPrimaryKey under another name.
     */
    public static SPSubscription findById
            (java.sql.Connection context
             , int spSubscriptionId
             ) {
        return findByPrimaryKey
                (context
                 , spSubscriptionId
                 );
    }
    /**
     * Delegates to findById, which delegates to findByPrimaryKey, so all three names give the same
     * result.
     */
    public static SPSubscription findBySpSubscriptionId
            (java.sql.Connection context
             , int spSubscriptionId
             ) {
        return findById
                (context
                 , spSubscriptionId
                 );
    }

    /**
     * Returns a collection because names are not assumed to be unique.
     */
    public static java.util.Collection findByName
            (java.sql.Connection context
             , java.lang.String subscriptionName
             ) {
        try {
            return dao.findByName(context
                                  , subscriptionName
                                  );
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Matches on the subscriber id column as the DAO defines it.
     */
    public static java.util.Collection findBySubscriber
            (java.sql.Connection context
             , java.lang.String subsciberId
             ) {
        try {
            return dao.findBySubscriber(context
                                        , subsciberId
                                        );
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    public static java.util.Collection findByOwner
            (java.sql.Connection context
             , java.lang.String ownerId
             ) {
        try {
            return dao.findByOwner(context
                                   , ownerId
                                   );
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Accepts either a stored status or one of the two group statuses; status must not be null,
     * because isGroupStatus calls equals on it.
     */
    public static java.util.Collection findByStatus
            (java.sql.Connection context
             , java.lang.String status
             ) {
        try {
            if (isGroupStatus(status))
            {
                //This is a group status, therefore we need to
                //use a different equals function
                ArrayList resultList = new ArrayList();
                // Group statuses are not stored in the table, so every subscription is loaded and
                // compared in memory by its derived group status.
                Collection allSubscriptions = dao.findAll(context);
                Iterator iterAllSubscriptions = allSubscriptions.iterator();
                while (iterAllSubscriptions.hasNext())
                {
                    //filter by status
                    SPSubscription tempSubscription = (SPSubscription) iterAllSubscriptions.next();
                    // For example, a row stored as Processing displays as Accepted and so matches
                    // "Active Group".
                    if (tempSubscription.getGroupStatus().equals(status))
                        resultList.add(tempSubscription);
                }
                return resultList;
            }
            else
                return dao.findByStatus(context
                                        , status
                                        );
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
   
    
    /**
     * Drops rows whose stored status is exactly Deleted; any other status, including the Inactive
     * ones, is kept.
     */
    public static Collection findAllNonDeletedSubscriptions(java.sql.Connection context)
    {
        Collection all = findAll(context);
        // With no rows the collection from findAll is returned as it is, not a new empty list.
        if(all.size() > 0)
        {
            Collection allNonDeleted = new ArrayList();
            Iterator allIte = all.iterator();
            while(allIte.hasNext())
            {
                SPSubscription aSubscription = (SPSubscription) allIte.next();
                // Every subscription needs a non-null status here, because equals is called on it.
                if(!aSubscription.getStatus().equals(STATUS_DELETED))
                {
                    allNonDeleted.add(aSubscription);
                }
            }
            return allNonDeleted;
        }
        else
        {
            return all;
        }
    }// findAllNonDeletedSubscriptions

    /** delete method */
    public void delete(java.sql.Connection context) {
        // Removes the stored row with this object's id; the object itself keeps its field values
        // afterwards.
        delete(context,
               getSpSubscriptionId());
    }

    /** delete method */
    public static void delete(java.sql.Connection context,
                              int spSubscriptionId) {
        try {
            dao.delete(context,
                       spSubscriptionId);
        } catch (java.sql.SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * With no subscriber, a null state returns all orders; a non-null state returns orders with
     * an exact status match. With a
     * subscriber, the state filter ignores case.
     */
    public static java.util.Collection getOrders(java.sql.Connection context,
                                                 String subscriberId,
                                                 String state)
    {
        // With no subscriber the orders come straight from SPOrder, and a given state must match
        // the order status exactly.
        if (subscriberId == null)
        {
            if (state == null)
                return SPOrder.findAll(context);
            else
                return SPOrder.findByStatus(context, state);
        }
        // With a subscriber, the orders of each of its subscriptions are gathered in turn, so the
        // result is grouped by subscription in the order that findBySubscriber returns them.
        Collection subscriptions = findBySubscriber(context, subscriberId);
        Iterator iterSubscriptions = subscriptions.iterator();
        Collection resultOrders = new ArrayList();
        while (iterSubscriptions.hasNext())
        {
            SPSubscription aSub = (SPSubscription) iterSubscriptions.next();
            // SPOrder.findBySubscription takes the id boxed as an Integer.
            Collection orders = SPOrder.findBySubscription(context, new Integer(aSub.getSpSubscriptionId()));
            if (state == null)
                resultOrders.addAll(orders);
            else
            {
                ArrayList ordersList = new ArrayList(orders);
                for (int j=0; j<ordersList.size(); j++)
                {
                    SPOrder order = (SPOrder)ordersList.get(j);
                    // Case is ignored here, so a state of "fulfilled" keeps orders stored as
                    // "Fulfilled"; the path without a subscriber would not match them.
                    if (order.getStatus().equalsIgnoreCase(state))
                        resultOrders.add(order);
                }
            }
        }
        return resultOrders;
    }

	/**
	 * Collects the Server objects named in the agreement terms of this subscription's fulfilled
	 * orders; a subscription that is not exactly Active gives an empty list.
	 */
	public Collection getServers(java.sql.Connection context)
	{
		Collection servers = new ArrayList();
		// Only the stored status counts, so a row in Processing is skipped even though it displays
		// as Accepted.
		if(getStatus().equals(SPSubscription.STATUS_ACTIVE))
		{
            Collection orders = SPOrder.findBySubscription(context, new Integer(getSpSubscriptionId()));
			Iterator iter = orders.iterator();
			try
			{
				while(iter.hasNext())
				{
					SPOrder order = (SPOrder)iter.next();
					// Orders in any other status, such as Fulfilling, add no servers.
					if(order.getStatus().equals("Fulfilled"))
					{
						String orderDoc = order.getOrderDoc();
						SPOrderAgreement orderAgreement =  
											new SPOrderAgreement(orderDoc);
						com.ibm.tivoli.orchestrator.datacentermodel.spagreement.SPAgreementTerms terms =
										orderAgreement.getAgreementTerms();
						Collection agrementTerms = terms.getAllAgreementTerms();
						// An agreement with no terms at all is skipped before any term is looked
						// up by name.
						if(agrementTerms == null || agrementTerms.size() <= 0)
							continue;
						// The count term says how many numbered server terms to read; for example
						// "2" leads to lookups of "server1" and "server2".
						SPTerm num = terms.getAgreementTermByName("numberOfServers");
						int numberOfServers = 0;
						if(num!= null)
						{
							numberOfServers = Integer.parseInt(num.getTermValue());
						
							// Numbering starts at 1 and includes the count; a missing numbered
							// term is skipped and the loop goes on with the next one.
							for(int i=1; i<=numberOfServers; i++)
							{
								String serverId = "server"+i;
								SPTerm term = terms.getAgreementTermByName(serverId);
								if(term!= null)
								{
									// Each server term value must parse as a server id; ids that
									// find no server are left out.
									Server server = Server.findById(context, false, 
													Integer.parseInt(term.getTermValue()));
									if(server!=null)
										servers.add(server);
								}
							}
						}
					}
				}
			}
			catch (NumberFormatException e) 
			{
				// Any failure to parse a number or an order document ends the scan for all
				// remaining orders; the stack trace is printed and the servers found so far are
				// still returned.
				e.printStackTrace();
			}
			catch(SPAgreementException e)
			{
				e.printStackTrace();
			}
			catch(JDOMException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		return servers;
	}//getServers

    /**
     * Filter subscriptions by a certain subscriber/owner
     * @param subscriberId the sub id of the subscriber
     * @return the subscriptions belonging to the given subscriber
     */
    private static Collection filterBySubscriber(Collection subscriptions,
                                                String subscriberId)
    {
        //if the sub id is empty, then we return all items without filtering
        if (subscriptions == null || subscriberId == null || subscriberId.trim().length() == 0)
            return subscriptions;

        // Reached only with a non-blank subscriber id; a null collection, or a null or blank id,
        // returns the input unchanged.
        ArrayList resultList = new ArrayList();
        Iterator iterSubscriptions = subscriptions.iterator();

        //loop through all subscriptions
        while (iterSubscriptions.hasNext())
        {
            //filter by subscriber
            SPSubscription tempSubscription = (SPSubscription) iterSubscriptions.next();
            // Exact, case-sensitive match, and each subscription needs a non-null subscriber id
            // since equals is called on it.
            if (tempSubscription.getSubscriberId().equals(subscriberId))
                resultList.add(tempSubscription);
        }

        return resultList;
    }

    /**
     * Filter subscriptions by status
     * @param status the status of the subscription
     */
    private static Collection filterByStatus(Collection subscriptions,
                                                String status)
    {
        //If the status is null or empty, then no filtering is done
        if (subscriptions == null || status == null || status.trim().length() == 0)
            return subscriptions;

        // Reached only with a non-blank status; otherwise the input is returned without filtering.
        ArrayList resultList = new ArrayList();

        Iterator iterSubscriptions = subscriptions.iterator();
        //loop through all subscriptions
        while (iterSubscriptions.hasNext())
        {
            //filter by status
            SPSubscription tempSubscription = (SPSubscription) iterSubscriptions.next();
            // Chosen per element, which compares against the group status when the filter is
            // "Active Group" or "Inactive Group" and against the stored status otherwise.
            String tempStatus = null;

            //check whether the status we are filtering on is a group status
            if (isGroupStatus(status))
            {
                //then use the group status
                tempStatus = tempSubscription.getGroupStatus();
            }
            else
                //we are working with a single status, the subscription's own status
                tempStatus = tempSubscription.getStatus();
            //perform the filtering operation by comparing the statuses
            if (tempStatus.equals(status))
                resultList.add(tempSubscription);
        }

        return resultList;
    }

    /**
     * Get a list of current subscriptions
     * @param subscriberId - The id of a subscriber to filter by. If null, then does not filter by subscriber (all subscribers)
     * @param offering -The offering to filter by. If null, then does not filter by offering.
     * @param status the status of a subscription to filter by. If null, then does not filter by status.
     * @return Collection of SPSubscription instances
     */
    public static Collection getSubscriptions(java.sql.Connection context,
                                            String subscriberId,
                                            SPOffering offering,
                                            String status)
    {
        // Blank strings count as not set for subscriber and status; the offering counts as set
        // whenever it is non-null.
        boolean isSubscriberIdSet = true;
        if (subscriberId == null || subscriberId.trim().length() == 0)
            isSubscriberIdSet = false;

        boolean isOfferingSet = true;
        if (offering == null)
            isOfferingSet = false;

        boolean isStateSet = true;
        if (status == null || status.trim().length() == 0)
            isStateSet = false;

        // Loaded first in every case, even when one of the single-filter shortcuts below runs its
        // own query instead.
        Collection allSubscriptions = findAll(context);

        // Each filter set alone has its own query; only combinations of two or three filters fall
        // through to the in-memory filtering at the end.
        if (!isSubscriberIdSet && !isOfferingSet && !isStateSet)
            return allSubscriptions;

        if (isSubscriberIdSet && !isOfferingSet && !isStateSet)
            return findBySubscriber(context, subscriberId);

        if (!isSubscriberIdSet && isOfferingSet && !isStateSet)
            return getSubscriptionsByOffering(context, offering);

        if (!isSubscriberIdSet && !isOfferingSet && isStateSet)
           return findByStatus(context, status);

       //otherwise filter by offering, subscriber and status
       //offering filtering

        Collection filteredSubscriptions1 = null;
        // For example, with a subscriber and a status but no offering, all subscriptions are
        // filtered first by subscriber and then by status; with an offering too, the offering's
        // subscriptions are the starting set.
        if (isOfferingSet)
            filteredSubscriptions1 = getSubscriptionsByOffering(context, offering);
        else
            filteredSubscriptions1 = allSubscriptions;
        //filter by subscriber
        Collection filteredSubscriptions2 = filterBySubscriber(filteredSubscriptions1, subscriberId);
        //filter by status
        return filterByStatus(filteredSubscriptions2, status);
    }

    /**
     * Get the available subscriptions by offering
     * @param offering the offering for which subscriptions to return
     * @return a list of available subscriptions to this offering, empty if none
     */
    public static Collection getSubscriptionsByOffering(Connection context,
                                                SPOffering offering)
    {
        // A null offering yields this empty list, not null.
        ArrayList resultList = new ArrayList();

        //no offering given
        if (offering == null)
            return resultList;
        //offering given
        int serviceId = offering.getSpServiceId();
        // The offering leads to its service, and the service instances of that service lead to the
        // subscriptions.
        Collection serviceInstances = SPServiceInstance.findByService(context, serviceId);

        //find the subscription ids for the current service instances
        Iterator iterServiceInstances = serviceInstances.iterator();
        while (iterServiceInstances.hasNext())
        {
            SPServiceInstance tempServiceInstance = (SPServiceInstance) iterServiceInstances.next();
            int tempSubscriptionId = tempServiceInstance.getSpSubscriptionId();
            SPSubscription tempSubscription = findById(context, tempSubscriptionId);
            // One entry is added per service instance, so a subscription with two instances of the
            // service appears twice, and an id that finds no row adds whatever findById returns.
            resultList.add(tempSubscription);
        }
        return resultList;
    }
    /**
     * Get the available subscriptions by offering id
     * @param context - Connection
     * @param offeringId - int
     * @return a list of available subscriptions to this offering, empty if none
     */

    public static Collection getSubscriptionsByOfferingId(Connection context,
                                                	int offeringId)
    {
  		// Unlike getSubscriptionsByOffering, an unknown id is an error here instead of an empty
  		// result.
  		SPOffering offering = SPOffering.findById(context, offeringId);

  		if(offering == null)
  		  throw new DataCenterSystemException(ErrorCode.
  		  		COPCOM080EdcmObjectNotFound, new String[] {"SPOffering", offeringId+""});

  		return SPSubscription.getSubscriptionsByOffering(context, offering);
                                                
    }


    /**
     * Retrieve the orders for the given subscription
     * @return java.util.Collection of orders belonging to this subscription
     */
    public static java.util.Collection retrieveOrdersBySubscriptionId(java.sql.Connection context,
                                                                        int subscriptionId)
    {
        // Boxes the id because SPOrder.findBySubscription takes an Integer.
        return SPOrder.findBySubscription(context, new Integer(subscriptionId));
    }

    /**
     * Returns the fulfilled order of the given type with the latest order time, or null when the
     * subscription has none.
     */
    public static SPOrder retrieveLastFulfilledOrderForSubscription(java.sql.Connection context,
            int subscriptionId,int orderType)
	{
    	ArrayList orders = new ArrayList(retrieveOrdersBySubscriptionId(context, subscriptionId));
    	int i;
    	SPOrder result = null;
    	// The first loop stops at the first fulfilled order of the type; if none exists, i ends at
    	// the list size and the second loop does not run.
    	for (i=0; i<orders.size(); i++ )
    	{
    		SPOrder aOrder = (SPOrder) orders.get(i);
    		if (aOrder.getStatus().equals("Fulfilled") && orderType==aOrder.getType()){
    			result = aOrder;
    			break;
    		}
    	
    	}
    	// Later orders replace the result only when strictly newer, so of two matching orders with
    	// the same time the earlier one in the list wins.
    	for (int j=i+1; j<orders.size(); j++ )
    	{
    		SPOrder aOrder = (SPOrder) orders.get(j);
    		if (aOrder.getStatus().equals("Fulfilled"))
    			if (aOrder.getOrderTime().after(result.getOrderTime()) && orderType==aOrder.getType()){
    				result = aOrder;
    		}    	
		}    	
    	return result;
	}
    
    /**
     * Same search as retrieveLastFulfilledOrderForSubscription, but for orders still in the
     * Fulfilling state.
     */
    public static SPOrder retrieveLastFulfillingOrderForSubscription(java.sql.Connection context,
            int subscriptionId,int orderType)
	{
    	ArrayList orders = new ArrayList(retrieveOrdersBySubscriptionId(context, subscriptionId));
    	int i;
    	SPOrder result = null;
    	for (i=0; i<orders.size(); i++ )
    	{
    		SPOrder aOrder = (SPOrder) orders.get(i);
    		if (aOrder.getStatus().equals("Fulfilling") && orderType==aOrder.getType()){
    			result = aOrder;
    			break;
    		}
    	}
    	// Starts just past the first match, so the result stays non-null whenever this loop body
    	// runs.
    	for (int j=i+1; j<orders.size(); j++ )
    	{
    		SPOrder aOrder = (SPOrder) orders.get(j);
    		if (aOrder.getStatus().equals("Fulfilling"))
    			if (aOrder.getOrderTime().after(result.getOrderTime()) && orderType==aOrder.getType()){
    				result = aOrder;
    		}    	
		}    	
    	return result;
	}
    
    /**
     * Get the agreement from the order object.
     * @param order com.quasavio.kanaha.datacentermodel.SPOrder
     * @return com.ibm.tivoli.orchestrator.datacentermodel.spagreement.SPOrderAgreement
     */
     protected static SPOrderAgreement getOrderAgreementFromOrder(SPOrder order)
     {
          // Parses the stored order document; any of the three parse failures becomes a
          // DataCenterSystemException carrying the order id and the cause.
          String orderDoc = order.getOrderDoc();
          SPOrderAgreement orderAgreement = null;

          try
          {
        	  orderAgreement = new SPOrderAgreement(orderDoc);
          }
          catch (JDOMException je)
          {
             throw new DataCenterSystemException(ErrorCode.COPCOM345Ecannot_subscribe_order_doc,
                    order.getSpOrderId()+"", je);
          }
          catch (IOException e)
          {
             throw new DataCenterSystemException(ErrorCode.COPCOM345Ecannot_subscribe_order_doc,
                                order.getSpOrderId()+"", e);
          }
          catch (SPAgreementException ae)
          {
              throw new DataCenterSystemException(ErrorCode.COPCOM345Ecannot_subscribe_order_doc,
                  order.getSpOrderId()+"", ae);
          }
          return orderAgreement;
     }

      /**
       * Create a new subscription in the new state with the given start and end time
       * @param orderAgreement com.ibm.tivoli.orchestrator.datacentermodel.spagreement.SPOrderAgreement
       * @param subscriberId
       * @param ownerId
       * @param ownerType
       * @param startTime
       * @param endTime
       * @return SPSubscription
       */
      protected static SPSubscription createSubscriptionWithNewState(java.sql.Connection context,
                                                                    SPOrderAgreement orderAgreement,
                                                                    String subscriberId,
                                                                    String ownerId,
                                                                    String ownerType,
                                                                    Timestamp startTime,
                                                                    Timestamp endTime
                                                                    )
      {
          // The name comes from a "subscriptionName" agreement term when present, else from the
          // offer name in the agreement.
          String subscriptionName = null;
          SPAgreementTerms terms = orderAgreement.getAgreementTerms();
          SPTerm foundTerm = terms.getAgreementTermByName(
                            "subscriptionName");
          if (foundTerm != null)
              subscriptionName = foundTerm.getTermValue();

          if (subscriptionName == null)
            subscriptionName = orderAgreement.getOfferName();
          String subscriptionDesc = orderAgreement.getDescription();
          String status = STATUS_NEW;
          // Both the comparison and the delay below use the time at which this method runs.
          Timestamp now = new Timestamp(Calendar.getInstance().getTimeInMillis());
          
          //a start time in the past is moved to now
          if (startTime.compareTo(now)<0)
            startTime = now;

          //the request actually starts 2 minutes after
          Timestamp delayedStartTime = new Timestamp(startTime.getTime()+TWO_MINUTES);
          // For example, with a requested start of 10:00 at 10:05, the start is moved to 10:05 and
          // stored as 10:07; a start of 11:00 is stored as 11:02. The end time is kept as
          // requested.
          SPSubscription subscription = SPSubscription.createSubscription(context,
                                            subscriptionName,
                                            subscriberId,
                                            ownerId,
                                            ownerType,
                                            status,
                                            delayedStartTime,
                                            endTime,
                                            null);
          //set other attributes
          subscription.setDescription(subscriptionDesc);
          // Subscribe date and description are set after the insert, so the update call below is
          // needed to store them.
          subscription.setSubscribeDate(new Timestamp(Calendar.getInstance().getTimeInMillis()));
          subscription.update(context);
          return subscription;
      }

      /**
       * Creates a New service instance for the subscription, with the current time as start and no
       * end time.
       */
      protected static SPServiceInstance createServiceInstance(java.sql.Connection context,
                                              SPOrderAgreement orderAgreement,
                                              int subscriptionId)
      {
          // Both values come from the agreement, so the name is there to fall back on if the id is
          // not positive or finds no service.
          String serviceName = orderAgreement.getServiceName();
          int serviceId = orderAgreement.getServiceId();
          //first try matching by id, then by name
          SPService service = null;
          // The id lookup is only tried when the id is positive; the name lookup is tried whenever
          // the id lookup was skipped or found nothing.
          if (serviceId > 0)
          {
	          service = SPService.findById(context, serviceId);
          }
          if (service==null)
          	service = SPService.findByName(context, serviceName);
          if (service==null)
          {
          		// The error reports the id from the agreement even when the failed lookup was by
          		// name.
          		throw new DataCenterSystemException(ErrorCode.COPCOM080EdcmObjectNotFound,
          				new String[]{"SPService",serviceId+""});
          }

          //Now create a service instance
          Timestamp current = new Timestamp(Calendar.getInstance().getTimeInMillis());
          // The instance takes the id of the service found, also when it was found by name.
          SPServiceInstance inst = SPServiceInstance.createServiceInstance(context,
                  subscriptionId,
                  service.getId(),
                  "New",
                  current,
                  null,
                  service.getDcmObjectId());
          return inst;
      }

    /**
     * Delete a subscription.
     * A subscription in a final (Inactive...) state is marked 'deleted';
     * otherwise an exception is thrown.
     */
    public static void deleteSubscription(java.sql.Connection context,
                                             int subscriptionId)
    {
      //Check the final states (start with Inactive)
      //then mark it deleted.
      SPSubscription subscription = SPSubscription.findById(context, subscriptionId);
      // The subscription must exist, since getStatus is called on the result without a null check.
      String status = subscription.getStatus();
      // Every status starting with "Inactive" passes, such as Inactive or Inactive_Expired;
      // Deleted does not, so deleting the same subscription twice throws.
      if (status.startsWith("Inactive"))
      {
          subscription.setStatus(STATUS_DELETED);
          subscription.update(context);
      }
      else
      //it means that the subscription is not in a final state
          throw new DataCenterSystemException(ErrorCode.COPCOM333Ecannot_delete_subscription_state,
                                              subscriptionId+"");
    }

    /**
     * Check whether the additional timeslot we are requesting is among the
     * available timeslots of the service within the offering's availability period
     */
    protected static boolean isAdditionalTimeslotAvailable(java.sql.Connection conn,
                                                           SPTimeslot additionalSlot,
                                                           int subscriptionId,
                                                           SPServiceInstance inst)
    {
        // The availability window comes from the agreement in the subscription's latest matching
        // order.
        SPOrderAgreement orderAgreement = getOrderAgreementBySubscriptionId(conn, subscriptionId);
        Timestamp offerStartTime = orderAgreement.getOfferAvailStartTime();
        Timestamp offerEndTime = orderAgreement.getOfferAvailEndTime();

        // Asks the service for its free slots within the offer window, sized by the period of the
        // requested slot.
        Collection avaialbeTimeSlots = SPService.getAvailableTimeSlots(conn,
                                        inst.getSpServiceId(),
                                        offerStartTime,
                                        offerEndTime,
                                        additionalSlot.getTimeslotPeriod());

        // The result depends only on whether the requested slot is among those free slots.
        return SPTimeslot.isATimeSlotAvailable(additionalSlot, avaialbeTimeSlots);
    }

    /**
     * Finds the order agreement behind a subscription, throwing when the subscription or a
     * suitable order is missing or when the order document cannot be parsed.
     */
    protected static SPOrderAgreement getOrderAgreementBySubscriptionId(java.sql.Connection conn,
                                                                        int subscriptionId)
    {
        SPSubscription subscription = findById(conn, subscriptionId);
        if (subscription==null)
            throw new DataCenterSystemException(ErrorCode.COPCOM080EdcmObjectNotFound,
            			new String[]{"SPSubscription",subscriptionId+""});

        //find the latest order
        SPOrder order = null;
        // New and Accepted are matched ignoring case; such subscriptions use their latest
        // Fulfilling order, all others their latest Fulfilled order, in both cases of order type
        // 0.
        if (subscription.getStatus().equalsIgnoreCase(SPSubscription.STATUS_NEW)
                || subscription.getStatus().equalsIgnoreCase(SPSubscription.STATUS_ACCEPTED))
        {
            order = retrieveLastFulfillingOrderForSubscription(conn, subscriptionId, 0);
        }
        else
            order = retrieveLastFulfilledOrderForSubscription(conn, subscriptionId, 0);
        // No order of that state and type means no agreement can be built.
        if (order==null)
        	throw new DataCenterSystemException(ErrorCode.COPCOM372Ecannot_find_fulfilled_order_by_subscription_id,
        					subscriptionId+"");

        String orderDoc = order.getOrderDoc();
        SPOrderAgreement orderAgreement = null;
        try
        {
            // Parse failures here use their own error code, not the one used by
            // getOrderAgreementFromOrder.
            orderAgreement = new SPOrderAgreement(orderDoc);
        }
        catch (JDOMException je)
        {
           throw new DataCenterSystemException(ErrorCode.COPCOM373Ecannot_create_order_agreement_from_order_doc,
              order.getSpOrderId()+"", je);
        }
        catch (IOException e)
        {
           throw new DataCenterSystemException(ErrorCode.COPCOM373Ecannot_create_order_agreement_from_order_doc,
                              order.getSpOrderId()+"", e);
        }
        catch (SPAgreementException ae)
        {
            throw new DataCenterSystemException(ErrorCode.COPCOM373Ecannot_create_order_agreement_from_order_doc,
                order.getSpOrderId()+"", ae);
        }
        return orderAgreement;
    }

    /**
 	 * Gets the status to display when presenting to the user
     * @return java.lang.String
     */
    public java.lang.String getDisplayStatus()
    {
    	// Processing is shown as Accepted and Deprovision_Processing as Inactive; every other
    	// status is shown unchanged.
    	if (this.getStatus().equals(INTERNAL_STATUS_PROCESSING))
    		return STATUS_ACCEPTED;
    	else if (this.getStatus().equals(INTERNAL_STATUS_DEPROVISION_PROCESSING))
    	    return STATUS_INACTIVE;
    	else
    		return this.getStatus();
    }
    
    /**
     * Get the group status for filtering purposes (Active Group/Inactive Group)
     */
    public java.lang.String getGroupStatus()
    {
        // Starts from the display status, so the internal processing states are grouped like the
        // statuses they are shown as.
        String tempStatus = getDisplayStatus();
    	// New, Accepted and Active form the active group; everything else, including Cancelling
    	// and Deleted, is in the inactive group.
    	if (tempStatus.equals(STATUS_NEW) ||
        	tempStatus.equals(STATUS_ACCEPTED) ||
        	tempStatus.equals(STATUS_ACTIVE)
        	)
        	return STATUS_GROUP_ACTIVE;
        else
        	return STATUS_GROUP_INACTIVE;
    }
    
    /**
     * Check whether the specified status is a display group status
     * @param status java.lang.String status to check
     */
    public static boolean isGroupStatus(String status)
    {
        // Exact, case-sensitive comparison with the two group constants; a null status throws,
        // since equals is called on it.
        return status.equals(STATUS_GROUP_ACTIVE) ||
               status.equals(STATUS_GROUP_INACTIVE);
    }

    // field accessors
    public java.sql.Timestamp getEndTime() {
        return endTime;
    }
    public java.sql.Timestamp getLastModifiedStatusTime() {
        return lastModifiedStatusTime;
    }
    public java.lang.String getOwnerId() {
        return ownerId;
    }
    public java.lang.String getOwnerType() {
        return ownerType;
    }
    public int getSpSubscriptionId() {
        return spSubscriptionId;
    }
    public java.sql.Timestamp getStartTime() {
        return startTime;
    }
    public java.lang.String getStatus() {
        return status;
    }
    public java.sql.Timestamp getSubscribeDate() {
        return subscribeDate;
    }
    public java.lang.String getSubscriberId() {
        return subscriberId;
    }
    public java.lang.String getSubscriptionName() {
        return subscriptionName;
    }
    /**
     * Every setter marks the object dirty, so a change is stored only once doUpdate runs through
     * the DAO.
     */
    public void setEndTime(java.sql.Timestamp value) {
        endTime = value;
        setDirty();
    }
    public void setLastModifiedStatusTime(java.sql.Timestamp value) {
        lastModifiedStatusTime = value;
        setDirty();
    }
    public void setOwnerId(java.lang.String value) {
        ownerId = value;
        setDirty();
    }
    public void setOwnerType(java.lang.String value) {
        ownerType = value;
        setDirty();
    }
    public void setSpSubscriptionId(int value) {
        spSubscriptionId = value;
        setDirty();
    }
    public void setStartTime(java.sql.Timestamp value) {
        startTime = value;
        setDirty();
    }
    public void setStatus(java.lang.String value) {
        status = value;
        // Each call stamps the status time with now, even when the new status equals the old one.
        setLastModifiedStatusTime(new Timestamp(Calendar.getInstance().getTimeInMillis()));
        setDirty();
    }
    public void setSubscribeDate(java.sql.Timestamp value) {
        subscribeDate = value;
        setDirty();
    }
    public void setSubscriberId(java.lang.String value) {
        subscriberId = value;
        setDirty();
    }
    public void setSubscriptionName(java.lang.String value) {
        subscriptionName = value;
        setDirty();
    }
	/**
	 * @return Returns the description.
	 */
	public String getDescription()
	{
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description)
	{
		this.description = description;
		setDirty();
	}
	/**
	 * @return Returns the contractKey.
	 */
	public String getContractKey()
	{
		return contractKey;
	}
	/**
	 * @param contractKey The contractKey to set.
	 */
	public void setContractKey(String contractKey)
	{
		// Like the other setters, this marks the object dirty so that the next update stores the
		// key.
		this.contractKey = contractKey;
		setDirty();
	}
}
