/*
 * Models one filter expression attached to an event subscription: a type id says which event field
 * it tests, and its EventFilterXprParam rows hold the accepted values. Creation, update and
 * deletion go through one shared DAO, and deleting an expression first deletes its params so none
 * are left pointing at a removed id. applyEventFilterXpr is the evaluating path: it loads a
 * subscription's expressions, reads each one's params and matches them against an event's source
 * id, reporter or source object type. SQLExceptions are rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.EventFilterXprDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class EventFilterXpr extends DomainObject {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n"
			+ "5724-F75"
			+ "\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006"
			+ "\n"
			+ "All Rights Reserved"
			+ "\n"
			+ "US Government Users Restricted Rights -Use, duplication or "
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Declared with the DAO type from the dao package but built from the oracle-package class; all
	 * persistence calls use this one shared instance.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.EventFilterXprDAO dao = new EventFilterXprDAO();

	private int id;

	private int eventSubscriptionId;

	private int eventFilterXprTypeId;

	public EventFilterXpr() {
	}

	public EventFilterXpr(int id, int eventSubscriptionId,
			int eventFilterXprTypeId) {
		this.id = id;
		this.eventSubscriptionId = eventSubscriptionId;
		this.eventFilterXprTypeId = eventFilterXprTypeId;
	}

	// create
	public static EventFilterXpr createEventFilterXpr(Connection context,
			int eventSubscriptionId, int eventFilterXprTypeId) {
		// The object starts with id -1; the id returned by the insert replaces it before the
		// object is returned.
		EventFilterXpr eventFilterXpr = new EventFilterXpr(-1,
				eventSubscriptionId, eventFilterXprTypeId);
		try {
			eventFilterXpr.setId(dao.insert(context, eventFilterXpr));
			return eventFilterXpr;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/*
	 * Special creators
	 */

	public static int createEventFilterXpr(Connection context,
			EventFilterXpr eventFilterXpr) {
		// Unlike the overload above, this leaves the passed object's id unchanged and only returns
		// the id the insert produced.
		try {
			return dao.insert(context, eventFilterXpr);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static EventFilterXprParam createEventFilterXprParam(
			Connection context, int eventFilterXprId, String paramValue) {
		return EventFilterXprParam.createEventFilterXprParam(context,
				eventFilterXprId, paramValue);
	}

	public EventFilterXprParam createEventFilterXprParam(Connection context,
			String paramValue) {
		// Uses this object's current id as the parent id, so on an object still holding -1 the
		// param is inserted with -1 as its parent.
		return EventFilterXprParam.createEventFilterXprParam(context, id,
				paramValue);
	}

	public void delete(Connection context) {
		EventFilterXpr.delete(context, getId());
	}

	public static void delete(Connection context, int eventFilterXprId) {
		try {
			// Delete EventFilterXprParams that have eventFilterXprId
			EventFilterXpr.deleteEventFilterXprParams(context, eventFilterXprId);

			// Runs only after the params are gone, so the expression row is removed last.
			dao.delete(context, eventFilterXprId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	private static void deleteEventFilterXprParams(Connection context,
			int eventFilterXprId) {

		// Reads the params through EventFilterXprParam's finder and deletes them one at a time; a
		// null collection means there is nothing to delete.
		Collection collParams = EventFilterXpr.getEventFilterXprParams(context,
				eventFilterXprId);

		if (collParams == null)
			return;
		for (Iterator iterParams = collParams.iterator(); iterParams.hasNext();) {
			EventFilterXprParam param = (EventFilterXprParam) iterParams.next();
			param.delete(context);
		}

	}

	public static EventFilterXpr findById(Connection context, int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByEventSubscriptionId(Connection context,
			int eventSubscriptionId) {
		try {
			return dao.findByEventSubscriptionId(context, eventSubscriptionId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Get EventFilterXprParams that have eventFilterXprId
	 * 
	 */
	public static Collection getEventFilterXprParams(Connection context,
			int eventFilterXprId) {
		return EventFilterXprParam
				.findByEventFilterXprId(context, eventFilterXprId);
	}

	/**
	 * Get EventFilterXprParams of this filter expression
	 * 
	 */
	public Collection getEventFilterXprParams(Connection context) {
		return EventFilterXprParam.findByEventFilterXprId(context, id);
	}

	/**
	 * Applies the filter expressions of the subscription to the given source and
	 * reporter. Parameters of the same filter type are ORed, different filter
	 * types are ANDed. Returns true when there are no filter expressions.
	 * 
	 */
	public static boolean applyEventFilterXpr(Connection conn, int subscriptionId, int sourceId, String reporter) {
		// Starts true, so a subscription with no expressions, or whose expressions have no params,
		// passes.
		boolean passFilterXpr = true;

		EventSubscription subs = EventSubscription.findById(conn, subscriptionId);
		Collection filterXprs = subs.getEventFilterXprs(conn);
		if (filterXprs != null && !filterXprs.isEmpty()) {
			Collection allFilterTypes = EventFilterXprType.getAll();
			// One slot per filter type id, indexed directly by that id, with one extra slot so an
			// id equal to the number of types still fits; a slot stays null until a param of that
			// type is seen.
			Boolean[] passFilterForType = new Boolean[allFilterTypes.size()+1];
			for(int i=0; i<allFilterTypes.size(); i++){
				passFilterForType[i] = null;
			}
			for(Iterator iterFilterXpr=filterXprs.iterator(); iterFilterXpr.hasNext(); ) {
				EventFilterXpr eFilterXpr = (EventFilterXpr) iterFilterXpr.next();
				int filterType = eFilterXpr.getEventFilterXprTypeId();
				Collection filterXprsParams = eFilterXpr.getEventFilterXprParams(conn);
				if (filterXprsParams != null && !filterXprsParams.isEmpty()) {
					for(Iterator iterFilterXprParam=filterXprsParams.iterator(); iterFilterXprParam.hasNext(); ) {
						EventFilterXprParam filterXprParam = (EventFilterXprParam) iterFilterXprParam.next();
						// Each param is tested only against the event field its expression type
						// names; a type id matching none of the three branches leaves matched
						// false.
						boolean matched = false;
						// Comparisons ignore case, and the source id is compared as decimal text,
						// so a param "15" matches sourceId 15; a null reporter is compared as the
						// text "null".
						if (filterType == EventFilterXprType.SOURCE.getId())
							matched = filterXprParam.getParamValue().equalsIgnoreCase(String.valueOf(sourceId));
						else if (filterType == EventFilterXprType.REPORTER.getId())
							matched = filterXprParam.getParamValue().equalsIgnoreCase(String.valueOf(reporter));
						else if (filterType == EventFilterXprType.SOURCE_TYPE.getId()) {
							// If no object is found for the source id, sourceType stays empty and
							// only a param with an empty value matches.
							String sourceType = "";
							DcmObject dcmObject = DcmObject.findDcmObjectById(conn, false, sourceId);
							if (dcmObject != null) 
								sourceType = dcmObject.getObjectType().getName();
							matched = filterXprParam.getParamValue().equalsIgnoreCase(sourceType);
						}
						// Params of the same type are ORed: once a slot is true it stays true, so
						// source params "12" and "15" with sourceId 15 give false, then true.
						if(passFilterForType[filterType]!=null){
							passFilterForType[filterType] = new Boolean(passFilterForType[filterType].booleanValue() || matched);
						}
						else
							passFilterForType[filterType] = new Boolean(matched);
					}
				}				
			}
			// Different types are ANDed: any slot that saw params but matched none fails the
			// filter, e.g. a true source slot plus a false reporter slot returns false. Slots left
			// null are ignored, and the loop starts at 1, so slot 0 is never checked.
			for(int i=1; i<passFilterForType.length; i++){
				if(passFilterForType[i]!=null && !passFilterForType[i].booleanValue()){
					passFilterXpr = false;
					break;
				}
			}
		}
		
		return passFilterXpr;
	}

	// get methods
	public int getId() {
		return id;
	}

	public int getEventFilterXprTypeId() {
		return eventFilterXprTypeId;
	}

	public int getEventSubscriptionId() {
		return eventSubscriptionId;
	}

	// set methods
	public void setId(int id) {
		this.id = id;
	}

	public void setEventFilterXprTypeId(int eventFilterXprTypeId) {
		this.eventFilterXprTypeId = eventFilterXprTypeId;
	}

	public void setEventSubscriptionId(int eventSubscriptionId) {
		this.eventSubscriptionId = eventSubscriptionId;
	}

}
