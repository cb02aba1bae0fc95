/*
 * Keeps one order of a subscription in memory, with its order document, its status and the time
 * that status last changed, and loads or saves it through one static DAO. Setters raise the
 * inherited dirty flag before storing each value. The three finders return raw Collections
 * straight from the DAO, and doUpdate writes the whole object; all four rethrow SQLException as
 * the unchecked DataCenterSystemException. No method here inserts or deletes an order.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SPOrderDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * An order placed on a subscription; its order document holds the agreement.
 */
public class SPOrder extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.SPOrderDAO dao = new SPOrderDAO();

	private int spOrderId = NEW_DOMAIN_OBJECT_ID;
	/**
	 * Integer, so an order can hold no subscription at all as null. findBySubscription likewise
	 * takes an Integer.
	 */
	private Integer spSubscriptionId;
	private String orderDoc;
	private Timestamp orderTime;
	private String status;
	private Timestamp lastModifiedStatusTime;
	/**
	 * A bare int. This class gives its values no meaning and does not check them.
	 */
	private int type;

	public int getSpOrderId() {
		return spOrderId;
	}

	public void setSpOrderId(int spOrderId) {
		dirty = true;
		this.spOrderId = spOrderId;
	}

	public Integer getSpSubscriptionId() {
		return spSubscriptionId;
	}

	public void setSpSubscriptionId(Integer spSubscriptionId) {
		dirty = true;
		this.spSubscriptionId = spSubscriptionId;
	}

	public String getOrderDoc() {
		return orderDoc;
	}

	public void setOrderDoc(String orderDoc) {
		dirty = true;
		this.orderDoc = orderDoc;
	}

	public Timestamp getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Timestamp orderTime) {
		dirty = true;
		this.orderTime = orderTime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Setting the status does not touch lastModifiedStatusTime. If the two should agree, a caller
	 * that changes one must set the other itself.
	 */
	public void setStatus(String status) {
		dirty = true;
		this.status = status;
	}

	public Timestamp getLastModifiedStatusTime() {
		return lastModifiedStatusTime;
	}

	public void setLastModifiedStatusTime(Timestamp lastModifiedStatusTime) {
		dirty = true;
		this.lastModifiedStatusTime = lastModifiedStatusTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		dirty = true;
		this.type = type;
	}

	public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByStatus(Connection context, String status) {
		try {
			return dao.findByStatus(context, status);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findBySubscription(Connection context, Integer subscriptionId) {
		try {
			return dao.findBySubscription(context, subscriptionId);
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
}
