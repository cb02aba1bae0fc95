package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventSubscriptionDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * A subscription of one event consumer to event types. Its event types, filter expressions and
 * properties are stored as separate rows that reference the subscription id.
 */
public class EventSubscription extends DomainObject {
	 public static final String IBM_COPYRIGHT="Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\n"+
			"US Government Users Restricted Rights -Use, duplication or \n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";	
	private static com.quasavio.kanaha.datacentermodel.dao.EventSubscriptionDAO dao = new EventSubscriptionDAO();
	private int id;
	private int eventConsumerId;
	private String name;
	private boolean paused;
	private boolean usingOnEvent;
	private Timestamp createdTime;
	private int usedNumber;

	public EventSubscription() {
		super();
	}

	/**
	 * createdTime is set to the moment of construction and usedNumber starts at 0, both before any
	 * insert.
	 */
	public EventSubscription( int id, int eventConsumerId, String name, boolean paused, boolean useOnEvent) {
		super();
		this.id = id;
		this.eventConsumerId = eventConsumerId;
		this.name = name;
		this.paused = paused;
		this.usingOnEvent = useOnEvent;
		this.createdTime = new Timestamp(new Date().getTime());
		this.usedNumber = 0;
		
	}

	/**
	   * @return all of EventSubscriptions <code>Collection</code>
	   */
	public static Collection findAll(Connection context) {
		try {
			return (dao.findAll(context));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * find EventSubscription by Id value
	 * @param id int
	 * @return <code> EventSubscription </code>, null if not found the EventSubscription
	 */
	public static EventSubscription findById(Connection context, int id) {
		try {
			return (dao.findByPrimaryKey(context, id));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * find EventSubscription by name
	 * @param name String
	 * @return <code> EventSubscription </code>, null if not found the EventSubscription
	 */
	public static EventSubscription findByName(Connection context, String name) {
		try {
			return (dao.findByName(context, name));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * create and store a new event subscription in the DataCenter Model
	 */
	public static EventSubscription createEventSubscription(
		Connection context,
		int eventConsumerId,
		String name,
		boolean paused,
		boolean useOnEvent) {
		// The -1 id is a placeholder. It is replaced by the id returned from the DAO insert.
		EventSubscription eventSubscription = new EventSubscription(-1, eventConsumerId, name, paused, useOnEvent);
		try {
			eventSubscription.setId(dao.insert(context, eventSubscription));
			return eventSubscription;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
		
	}
	
	/**
	 * store the given eventSubscription in the DataCenter Model
	 */
	public static int createEventSubscription(
		Connection context,
		EventSubscription eventSubscription) {
		try {
			return dao.insert(context, eventSubscription);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		
	}
	
	/**
	 * delete this event subsrciption in the DataCenter Model
	 */
	
	public void delete( Connection context ) {
		delete( context, getId());
	}
	/**
	* delete the event subscription for the specific eventSubscriptionId 
	* in the DataCenter Model
	 */
	public static void delete( 
		Connection context,
		int eventSubscriptionId ) {
		// Child rows go first: events, then filter expressions, then properties. The subscription
		// row is deleted only after its dependants are gone.
		try {
			// remove the events first 
			
			deleteEventSubscriptionEvents(context, eventSubscriptionId);
				
			// delete the detail subscription filter expression 
			deleteEventFilterXprs(context, eventSubscriptionId);
				
			// delete subscription rules properties 
			deleteEventSubscriptionProperties(context, eventSubscriptionId);
				
			// delete the event subscription
			dao.delete(context, eventSubscriptionId);
			
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Clones using this object's id, so the source is read back from the store, not taken from
	 * this instance's in-memory fields.
	 */
	public EventSubscription clone( Connection context)
	{
		return clone(context, getId());

	}
	public static EventSubscription clone(  
		Connection context,
		int eventSubscriptionId ) 
	{
		// findById returns null for an unknown id, and the next statement dereferences the result.
		EventSubscription sourceSubscription = findById(context, eventSubscriptionId);
		//first clone the Subscription object
	    EventSubscription newSubscription = createEventSubscription(context,
	    																						sourceSubscription.getEventConsumerId(),
	    																						 sourceSubscription.getName(),
	    																						sourceSubscription.isPaused(), 
	    																						sourceSubscription.isUsingOnEvent() );
		int newSubscriptionId = newSubscription.getId();
		
		//now create the subscriptionEvents objects
		Collection eventTypes =  sourceSubscription.getEventSubscriptionEvents(context);
		Iterator eventTypesIte = eventTypes.iterator();
		while(eventTypesIte.hasNext()){
			EventSubscriptionEvent subscribedType = (EventSubscriptionEvent)(eventTypesIte.next());
			EventSubscriptionEvent
			.createEventSubscriptionEvent(context,
										newSubscriptionId,
										subscribedType.getEventTypeId());
			
		}
		
		//now create the events props objects
		Collection subscriptionProps = sourceSubscription.getEventSubscriptionProperties(context);
		Iterator subscriptionPropsIte = subscriptionProps.iterator();
		while(subscriptionPropsIte.hasNext()){
			EventSubscriptionProperties property = (EventSubscriptionProperties)subscriptionPropsIte.next();
			EventSubscriptionProperties.createEventSubscriptionProperties(context,
																			 newSubscriptionId,
																			 property.getPropertyName(),
																			 property.getPropertyValue());
		}

		//now create the filter expressions and their parameters
		Iterator filterXprsIte = sourceSubscription.getEventFilterXprs(context).iterator();
		while(filterXprsIte.hasNext()){
			EventFilterXpr filterXpr = (EventFilterXpr)filterXprsIte.next();
			EventFilterXpr newFilterXpr = EventFilterXpr.createEventFilterXpr(context,
																			 newSubscriptionId,
																			 filterXpr.getEventFilterXprTypeId());
			Iterator paramsIte = filterXpr.getEventFilterXprParams(context).iterator();
			while(paramsIte.hasNext()){
				newFilterXpr.createEventFilterXprParam(context, ((EventFilterXprParam)paramsIte.next()).getParamValue());
			}
		}

		return newSubscription;
	}
	

	/**
	 * Deletes each child through its own delete method, one row at a time. A null collection is
	 * treated as nothing to delete.
	 */
	private static void deleteEventSubscriptionEvents(Connection context, int eventSubscriptionId)
	{
			Collection collEvents = getEventSubscriptionEvents(context, eventSubscriptionId);
			if (collEvents == null) 
				return;
			Iterator iterEvents  = collEvents.iterator();
			while (iterEvents.hasNext()) {
				EventSubscriptionEvent event = (EventSubscriptionEvent) iterEvents.next();
				event.delete(context);
			}
		
	}
	
	private static void deleteEventFilterXprs(Connection context, int eventSubscriptionId)
	{
		Collection collXprs = getEventFilterXprs(context, eventSubscriptionId);
		if (collXprs == null) 
			return;
		Iterator iterXprs  = collXprs.iterator();
		while (iterXprs.hasNext()) {
			EventFilterXpr xpr = (EventFilterXpr) iterXprs.next();
			xpr.delete(context);
		}
	}
	private static void deleteEventSubscriptionProperties(Connection context, int eventSubscriptionId)
	{
		Collection properties =  getEventSubscriptionProperties(context, eventSubscriptionId);
		if (properties == null) 
			return;
		Iterator propIte  = properties.iterator();
		while (propIte.hasNext()) {
			EventSubscriptionProperties property = (EventSubscriptionProperties) propIte.next();
			property.delete(context);
		}
	}
	
	protected void doUpdate(Connection context) {
		try {
			// Writes this object's current fields through the DAO, which is called by the
			// DomainObject update path.
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}	    
	}
	
	/**
	 * The consumer id may belong to either consumer kind. The workflow consumer is looked up
	 * first, then the Java consumer. If neither exists, the result is null.
	 */
	public DcmObject getEventConsumer( Connection context){
		DcmObject eventConsumer = EventConsumerWkf.findById(context, eventConsumerId);
		if (eventConsumer == null) {
			eventConsumer = EventConsumerJava.findById(context, eventConsumerId);
		}
		if (eventConsumer == null) {
			return null;
		} else {
			return eventConsumer;
		}
	}
	
	/**
	 * to find subscription by XPr type id and XPr value
	 */
	public static Collection findByFilterXprTypeIdAndParamValue(Connection context, int eventFilterXprTypeId, String paramValue) {
		try {
			// The DAO takes these arguments in the opposite order: paramValue first, then the type
			// id.
			return dao.findByFilterXprTypeAndParamValue(context, paramValue, eventFilterXprTypeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}		
	}
	
	/**
	 * to find subscription by property name and property value
	 */
	public static Collection findByPropertyNameAndValue(Connection context, String paramName, String paramValue) {
		try {
			return dao.findByPropertyNameAndValue(context, paramName, paramValue);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}	
	}

	/**
	 * get the filter expressions associateed this subscription
	 */
	public static Collection getEventFilterXprs(Connection context, int eventSubscriptionId)
	{
		return EventFilterXpr.findByEventSubscriptionId(context, eventSubscriptionId);
	}
	
	/**
	 * The instance getters use this object's id field. After createEventSubscription that is the
	 * stored id; on an unstored object built with -1 it matches nothing real.
	 */
	public  Collection getEventFilterXprs(Connection context){
			return EventFilterXpr.findByEventSubscriptionId(context, id);

	}
	/**
	 * get the filter events associateed to the subscription
	 */
	public static Collection getEventSubscriptionEvents(Connection context, int eventSubscriptionId)
	{
		return EventSubscriptionEvent.findByEventSubscriptionId(context, eventSubscriptionId);
	}
	
	public Collection getEventSubscriptionEvents(Connection context) {
		return EventSubscriptionEvent.findByEventSubscriptionId(context, id);
	}
	
	/**
	 * get the subscription properties
	 */
	public static Collection getEventSubscriptionProperties(Connection context, int eventSubscriptionId)
	{
		return EventSubscriptionProperties.findByEventSubscriptionId(context, eventSubscriptionId);
	}
	
	public Collection getEventSubscriptionProperties(Connection context) {
		return EventSubscriptionProperties.findByEventSubscriptionId(context, id);
	}
	/**
	 * find all active Subscription given a event type id, including
	 * subscriptions to its parent event types
	 */
	public static Collection findActiveSubscriptionsByEventTypeId(Connection conn, int eventTypeId)
	{
		// Results are not deduplicated. A subscription registered for both a type and one of its
		// ancestors appears once per match.
		Collection activeSubscriptions = new ArrayList();
		Integer currentEventTypeId =new Integer(eventTypeId); 
		
		do {
			Collection subscriptionEvents = EventSubscriptionEvent.findByEventTypeId(conn, currentEventTypeId);		
			Iterator iterSubs;
			if (subscriptionEvents != null && !subscriptionEvents.isEmpty()) {
				iterSubs = subscriptionEvents.iterator();
				while (iterSubs.hasNext())
				{
					EventSubscriptionEvent eventSubsEvent = (EventSubscriptionEvent) iterSubs.next();
					// Each match needs a separate lookup of its subscription, so the cost grows
					// with the number of matching rows.
					EventSubscription eventSubs = findById(conn, eventSubsEvent.getEventSubscriptionId());
					if (!eventSubs.isPaused())
					{
						activeSubscriptions.add(eventSubs);
					}
				}
			}
			
			// The type must exist for each id visited, because its parent id is read without a
			// null check.
			EventType eventType = EventType.findById(conn, currentEventTypeId);
			currentEventTypeId = eventType.getParentEventTypeId();
			
		} while (currentEventTypeId != null);
		
		return activeSubscriptions;
	}
	
	/**
	 * Returns the eventConsumerId.
	 * @return int
	 */
	public int getEventConsumerId() {
		return eventConsumerId;
	}

	/**
	 * Returns whether the subscription is paused.
	 * @return boolean
	 */
	public boolean isPaused() {
		return paused;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the id.
	 * @return int
	 */
	public int getId() {
		return id;
	}


	public boolean isUsingOnEvent() {
		return this.usingOnEvent;
	}
	/**
	 * Sets the eventConsumerId.
	 * @param eventConsumerId The eventConsumerId to set
	 */
	public void setEventConsumerId(int eventConsumerId) {
		this.eventConsumerId = eventConsumerId;
	}

	/**
	 * Sets whether the subscription is paused.
	 * @param paused The paused flag to set
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the id.
	 * @param id The id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	public void setUsingOnEvent(boolean useOnEvent) {
		this.usingOnEvent = useOnEvent;
	}


	/**
	 * Returns the createdTime.
	 * @return Timestamp
	 */
	public Timestamp getCreatedTime() {
		return createdTime;
	}

	/**
	 * Sets the createdTime.
	 * @param createdTime The createdTime to set
	 */
	public void setCreatedTime(Timestamp createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * Returns the usedNumber.
	 * @return int
	 */
	public int getUsedNumber() {
		return usedNumber;
	}

	/**
	 * Sets the usedNumber.
	 * @param usedNumber The usedNumber to set
	 */
	public void setUsedNumber(int usedNumber) {
		this.usedNumber = usedNumber;
	}

}
