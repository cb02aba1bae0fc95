package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PortConnectionDAO;

import java.sql.Connection;
import java.sql.SQLException;

public class PortConnection  extends com.quasavio.kanaha.datacentermodel.DomainObject {

    public static final String IBM_COPYRIGHT =
	"Licensed Materials - Property of Example Corp\n"
	+"5724-F75\n"
	+"(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n"
	+"All Rights Reserved\n"
	+"US Government Users Restricted Rights -Use, duplication or \n"
	+"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static com.quasavio.kanaha.datacentermodel.dao.PortConnectionDAO dao = new PortConnectionDAO();

    public static PortConnection createPortConnection(Connection context,
            int portId1, int portId2) {

        PortConnection pconn = new PortConnection();
        pconn.setPortId1(portId1);
        pconn.setPortId2(portId2);

        try {
            // The DAO returns the generated id; until it is stored, the object still carries the
            // -1 placeholder from the constructor.
            int connectionId = dao.insert(context, pconn);
            pconn.setConnectionId(connectionId);
            return pconn;
        } catch (SQLException e) {
            // SQL failures are rethrown unchecked, so callers see DataCenterSystemException rather
            // than SQLException.
            throw new DataCenterSystemException(e);
        }
    }

    // These fields identify the id of the PortConnection and the 2 Ports that are connected
    private int connectionId;
    private int portId1;
    private int portId2;

    public PortConnection() {
        // -1 marks a connection not yet persisted; equals compares only this id, so any two
        // unsaved connections compare equal.
        setConnectionId(-1);
    }

    /**
     * Check to see if either of the port id's exist in an existing Port
     * Connection. 
     * 
     * @param context Connection to DB
     * @param portId1 
     * @param portId2 
     * @return boolean true if connection exists, false if not.
     */
    public static boolean doesPortConnectionExist(Connection context,
            int portId1, int portId2) {

        // Returns true if either port takes part in any connection at all, not only a connection
        // joining these two ports.
        PortConnection pc1 = findByPortId(context, portId1);
        if (pc1 != null) {
            return true;
        }
        PortConnection pc2 = findByPortId(context, portId2);
        if (pc2 != null) {
            return true;
        }

        return false;
    }

    /**
     * Compare with another PortConnection.  Two PortConnection objects
     * are equal if and only if their connectionIds are the same.
     * 
     * @param obj -- The object being compared
     * @return boolean true only if the two PC's have the same id.
     */
    public boolean equals(Object obj) {
        // No hashCode override accompanies this equals, so hashed collections may not treat equal
        // connections as duplicates.
        if (obj instanceof PortConnection)
            return (((PortConnection) obj).getConnectionId() == this.getConnectionId());
        else
            return false;
    }

    /**
     * @return Returns the connectionId.
     */
    public int getConnectionId() {
        return connectionId;
    }

    /**
     * @return Returns the portId1.
     */
    public int getPortId1() {
        return portId1;
    }

    /**
     * @return Returns the portId2.
     */
    public int getPortId2() {
        return portId2;
    }

    /**
     * @param connectionId
     *            The connectionId to set.
     */
    public void setConnectionId(int connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * @param portId1
     *            The portId1 to set.
     */
    public void setPortId1(int portId1) {
        this.portId1 = portId1;
    }

    /**
     * @param portId2
     *            The portId2 to set.
     */
    public void setPortId2(int portId2) {
        this.portId2 = portId2;
    }

    /**
     * Persist the changes to the PortConnection
     */
    protected void doUpdate(Connection context) {

        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Find a PortConnection that has these 2 ports as its Port members in the
     * order they are passed in. i.e. look for a PortConnection whose portId1
     * equals param portId1 and whose port2 equals param port2
     * 
     * @param context
     *            Connection to DB
     * @param portId1
     *            The first port in the connection
     * @param portId2
     *            The other port in the connection
     * 
     * @return PortConnection - returns the 1st PortConnection that has its
     *         portIds in the same order as the parameter order of portId1 and
     *         portId2
     */
    public static PortConnection findByPorts(Connection context, int portId1,
            int portId2) {
        PortConnection pc = null;
        try {
            pc = dao.findByPortIds(context,portId1,portId2);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return pc;

    }

    /**
     * Find a PortConnection where one of the ports is the port parameter
     * 
     * @param context
     *            Connection to DB
     * @param portId
     *            The port to use to find a PortConnection.
     * @return PortConnection - Returns a PortConnection that uses parameter port.
     *         (either as portId1 or as portId2.)
     */
    public static PortConnection findByPortId(Connection context, int portId) {
        try {
            PortConnection pc = null;
            // Searches the portId1 side first; if the port appears on both sides, the portId1
            // match is the one returned.
            pc = dao.findByPortId1(context,portId);
            if (pc != null) {
                return pc;
            } else {
                pc = dao.findByPortId2(context,portId);
                if (pc != null) {
                    return pc; 
                }
                else 
                    return null;
            }
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the InterfaceCardPort that is connected to this InterfaceCardPort
     * by a PortConnection
     * 
     * @param context
     *            Connection to DB
     * @param portId
     *            The port whose connected port is looked up
     * @return InterfaceCardPort for portId - either portId1 or portid2
     */
    public static InterfaceCardPort getConnectedInterfaceCardPort(
            Connection context, int portId) {
        try {
           PortConnection pc=null;
           // Whichever side matches, the port on the opposite side is the one returned, so the
           // result is never the queried port itself.
           pc = dao.findByPortId1(context,portId);
           if (pc!=null){
               return InterfaceCardPort.findByPortId(context, pc.getPortId2());
           }
           else {
               pc = dao.findByPortId2(context,portId);
                if (pc!=null){
                    return InterfaceCardPort.findByPortId(context,pc.getPortId1());
                }
                else {
                    // Null means the port has no connection on either side.
                    return null;
                }
            }
        } catch (SQLException e){
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Deletes a PortConnection.
	 *
	 * @param context  Connection to DB
	 */
	public void delete(Connection context) {
		try {
			// Uses the in-memory id, so calling this on an unsaved instance passes -1 to the DAO.
			dao.delete(context, getConnectionId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Deletes the PortConnection using the ConnectionId
	 *
	 * @param context  Connection to DB
	 * @param id  Identifies the PortConnection
	 */
	public static void delete(Connection context, int id) {
		try {
			dao.delete(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Finds a PortConnection by Port1
	 *
	 * @param context  Connection for DB
	 * @param id  Specifies the Port
	 * @return PortConnection
	 */
	public static PortConnection findByPort1(Connection context, int id) {
		try {
			return dao.findByPortId1(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Finds a PortConnection by Port2
	 *
	 * @param context  Connection for DB
	 * @param id  Specifies the Port
	 * @return PortConnection
	 */
	public static PortConnection findByPort2(Connection context, int id) {
		try {
			return dao.findByPortId2(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Finds a PortConnection by ConnectionID
	 *
	 * @param context  Connection for DB
	 * @param connectionId  Specifies the PortConnection
	 * @return PortConnection
	 */
	public static PortConnection findByConnection(Connection context, int connectionId) {
		try {
			return dao.findByConnectionId(context, connectionId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
