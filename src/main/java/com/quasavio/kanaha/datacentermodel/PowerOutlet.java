package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PowerOutletDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class PowerOutlet extends DomainObject {

    public static final String IBM_COPYRIGHT =
	"Licensed Materials - Property of Example Corp\n"
	+"5724-F75\n"
	+"(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"
	+"All Rights Reserved\n"
	+"US Government Users Restricted Rights -Use, duplication or \n"
	+"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static com.quasavio.kanaha.datacentermodel.dao.PowerOutletDAO dao = new PowerOutletDAO();

	public PowerOutlet() {}

	static PowerOutlet createPowerOutlet(Connection context,
		Integer deviceId,
		int powerUnitId,
		String outletNumber) {

		// Outlets created through this overload start out powered.
		return createPowerOutlet(context, deviceId, powerUnitId, outletNumber, true);
	}

	static PowerOutlet createPowerOutlet(Connection context,
										 Integer deviceId,
		int powerUnitId, String outletNumber,
		boolean powered) {

		PowerOutlet po = new
			PowerOutlet(deviceId,
			powerUnitId, outletNumber, powered);
		try {
		    // The DAO return value is ignored; the outlet is identified by power unit id and
		    // outlet number, both already set.
		    dao.insert(context, po);
		} catch (SQLException e) {
		    throw new DataCenterSystemException(e);
		}

		return po;
	}



	/**
	* Constructor for a Power Outlet.
	*
	**/
	private PowerOutlet (	Integer deviceId,
		int powerUnitId,
		String outletNumber,
		boolean powered) {

		this.deviceId = deviceId;
		this.powerUnitId = powerUnitId;
		this.outletNumber = outletNumber;
		this.powered = powered;
	}

	/**
	* deviceId is associated with this outlet. This may be
	* null if this outlet is not associated with a device.
	*/
	private Integer deviceId = null;

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	/**
	* powerUnitId is associated with this power outlet
	*/
	private int powerUnitId = 0;

	public int getPowerUnitId() {
		return powerUnitId;
	}

	public void setPowerUnitId(int powerUnitId) {
		this.powerUnitId = powerUnitId;
	}

	/**
	* outlet number is part of the key for the table.
	*/
	private String outletNumber = null;

	public String getOutletNumber() {
		return outletNumber;
	}

	public void setOutletNumber(String outletNumber) {
		this.outletNumber = outletNumber;
	}

	/**
	* Powered Flag
	*/

	private boolean powered = true;

	public boolean isPowered() {
		return powered;
	}

	public void setPowered(boolean b) {
		powered = b;
	}

	/**
	 * Persist the changes made to this Power Outlet
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}

    /**
     * Lookup uses the composite key of power unit id and outlet number.
     */
    public static PowerOutlet findById(
            Connection context,
            int unitId,
            String outletNumber) {
        try {
            return dao.findByPrimaryKey(context, unitId, outletNumber);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	static Collection findByPowerUnit(Connection context, int unitId) {
		try {
			return dao.findByPowerUnitId(context, unitId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	static Collection findByDeviceId(Connection context, boolean forUpdate, int id) {
		try {
			// The int id is boxed because the DAO takes an Integer device id, which may be null
			// for outlets with no device.
			return dao.findByDeviceId(context, forUpdate, new Integer(id));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes a PowerOutlet. This method will NOT check 
	 * if the outlet is in use before deleting it
	 *
	 * @param context  Connection to DB
	 */
	public void delete(Connection context) {
		// Deletes by the composite key held in this object, so both fields must match the stored
		// row.
		delete(context, powerUnitId, outletNumber);
	}

	/**
	 * Deletes a PowerOutlet. This method will NOT check 
	 * if the outlet is in use before deleting it
	 *
	 * @param context  Connection to DB
	 * @param powerUnitId  Power Unit ID
	 * @param outletNumber  Outlet number
	 */
	public static void delete(Connection context, int powerUnitId, String outletNumber) {
		try {
			dao.delete(context, powerUnitId, outletNumber);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

}
