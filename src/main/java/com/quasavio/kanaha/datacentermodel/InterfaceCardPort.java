/*
 * Models one port on an interface card as a Resource whose id is the port id and whose system id
 * is the owning card's id, persisted through a shared DAO. The static factories fill in a new
 * object, derive its name from the card's name and the port number, insert it, and store the
 * generated id back on the object. The finders and updates turn SQLException into the unchecked
 * DataCenterSystemException. Deletion first removes any connection on the port, then hands fibre
 * ports to the storage component and deletes every other port type directly through the DAO.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.InterfaceCardPortDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * An Interface card Port Object
*/
public
class InterfaceCardPort extends Resource implements Failable {

    /**
     * One DAO instance, typed by its interface, serves every instance and static method of this
     * class.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.InterfaceCardPortDAO dao = new InterfaceCardPortDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final DcmObjectType TYPE = DcmObjectType.getType(InterfaceCardPort.class);

    /**
     * Owning card id; it is -1 until a card is assigned and is mirrored into the Resource system
     * id.
     */
    private int interfaceCardId;

    /**
     * Holds a PortType id; the default constructor sets PortType.UNKNOWN.
     */
    private int portType;

    private int portNumber;

    /**
     * Boxed speed, so callers may pass null; the default constructor sets 0.
     */
    private Integer speed;

    private boolean enabled;

    /**
     * Neither constructor sets this flag, so it starts false.
     */
    private boolean failed;

    /**
    * Instantiate this object with default values; no id is assigned yet.
    */
    public InterfaceCardPort() {
       // Starts with id -1 and card id -1, meaning "not yet stored" and "no card", until a factory
       // or setter replaces them.
       super();
       setResourceType(ResourceType.GENERIC.getId());
       setObjectType(TYPE);
       setEnabled(true);
       setInterfaceCardId(-1);
       setPortId(-1);
       setPortNumber(0);
       setPortType(PortType.UNKNOWN.getId());
       setSpeed(new Integer(0)); 
    }

    
    /**
     * Passes a port id of -1, which is overwritten by the id returned from the insert.
     */
    static InterfaceCardPort createInterfaceCardPort(Connection conn, int interfaceCardId, int portType, int portNumber) {
       return createInterfaceCardPort(conn, interfaceCardId, -1, portType, portNumber);
    }
    

    /**
     * Uses an unknown type and port number 0 when only the card is known.
     */
    static InterfaceCardPort createInterfaceCardPort(Connection conn,int interfaceCardId) {
       return createInterfaceCardPort(conn, interfaceCardId, -1, PortType.UNKNOWN.getId(), 0);
    }

    /**
     * @param interfaceCardId
     * @param portId
     * @param portType
     * @param portNumber
     */
    static InterfaceCardPort createInterfaceCardPort(Connection conn, int interfaceCardId, int portId, int portType, int portNumber) {
       InterfaceCardPort interfaceCardPort = new InterfaceCardPort();
       interfaceCardPort.setPortId(portId);
       interfaceCardPort.setPortType(portType);
       interfaceCardPort.setPortNumber(portNumber);
       // The card id must be set before the insert, because updateName looks up the card by this
       // id to build the name.
       interfaceCardPort.setInterfaceCardId(interfaceCardId);
       // The id returned by the DAO insert replaces the -1 or caller-supplied port id, so the
       // returned object carries its stored key.
       interfaceCardPort.setId(createInterfaceCardPort(conn, interfaceCardPort));
       return interfaceCardPort;
    }

    
    public static int createInterfaceCardPort(Connection conn, InterfaceCardPort interfaceCardPort) {
       try {
          // Sets the name before the insert so the stored row gets "<card name>:<port number>";
          // for example, a card named "cardA" and port 3 give "cardA:3".
          interfaceCardPort.updateName(conn);
          return dao.insert(conn, interfaceCardPort);
       } catch (SQLException se) {
          throw new DataCenterSystemException(se);
       }
    }

    /**
    * Instantiate this object to contain the specified values.
    */
    protected InterfaceCardPort(final String name,
                      final int    id,
                      final int interfaceCardId,
                      final int portType,
                      final int portNumber,
                      final Integer speed,
                      final boolean enabled,
                      final String groupName) {
        // Passes the port id as the Resource id and the card id into the super constructor.
        super( id, name, interfaceCardId, ResourceType.GENERIC.getId(), groupName, true, false );
        setObjectType(TYPE);
        setPortId(id);
        setInterfaceCardId(interfaceCardId);
        setPortType(portType);
        setPortNumber(portNumber);
        setSpeed(speed);
        setEnabled(enabled);
    }

    public boolean isFailed() {
       return failed;
    }
    public void setFailed(boolean failed) {
       this.failed = failed;
    }


    /**
    * Determine if the specified object is equal to this object; two
    * InterfaceCardPorts are equal if their ids are equal.
    * @param object The object to compare against.
    * @return Return true if equal.
    */
    public boolean equals( final Object object ) {
        if (object instanceof InterfaceCardPort) {
            // Equality compares port ids only, so two unsaved ports that both still hold id -1
            // count as equal.
            return ((InterfaceCardPort)object).getPortId() == getPortId();
        }
        return false;
    }

    /**
     * Determine if this port is enabled.
     * @return Return true if enabled;
     */
    public boolean isEnabled() {
        return this.enabled;
    }
 
    /**
    * Return the id of the interface card this port belongs to.
    * @return Return the interface card id.
    */
    public int getInterfaceCardId() {
        return this.interfaceCardId;
    }
  
    /**
    * Return the id for this InterfaceCardPort.
    * @return Return the id.
    */
    public int getPortId() {
        // The port id and the Resource id are the same value, and setPortId writes through setId.
        return getId();
    }

    /**
     * Get the port number for this port.
     * @return Return the port number.
     */
    public int getPortNumber() {
        return this.portNumber;
    }

    /**
     * Get the port speed.
     * @return Returns the speed.
     */
    public Integer getSpeed() {
        return this.speed;
    }
    
    /**
    * @param enabled
    */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
    * @param interfaceCardId
    */
    public void setInterfaceCardId(int interfaceCardId) {
        this.interfaceCardId = interfaceCardId;
        // Keeps the Resource system id equal to the card id, so both always change together.
        setSystemId( interfaceCardId );
    }

    /**
    * @param portId
    */
    public void setPortId(int portId) {
        setId(portId);
    }

    /**
     * @param portNumber The portNumber to set.
    */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * @param speed The speed to set.
    */
    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    /**
    * @param portType The portType to set.
    */
    public void setPortType(final int portType) {
        this.portType = portType;
    }

    /**
    * @return Returns the portType.
    */
    public int getPortType() {
        return portType;
    }

    
    protected void doUpdate(Connection conn) {
       try {
          // Rebuilds the name before the update, so a changed port number or a renamed card shows
          // up in the stored name.
          updateName(conn);
          dao.update(conn, this);
       } catch (SQLException se) {
          throw new DataCenterSystemException(se);
       }
    }
    
    protected void updateName(Connection conn)  {
       // Loads the card through the connection and uses its name directly, so the card must exist
       // for this call to succeed.
       setName(this.getInterfaceCard(conn).getName() + ":" + this.getPortNumber());
    }
   
    static java.util.Collection findByInterfaceCardAndType(Connection conn, int interfaceCardId, int portType) {
       try {
          // Returns the DAO's collection of ports on the card that have the given type.
          return dao.findByCardIdAndPortType(conn, interfaceCardId, portType);
       } catch (SQLException se) {
          throw new DataCenterSystemException(se);
       }
    }
    
    static java.util.Collection findByCardId(Connection conn, int interfaceCardId) {
       try {
          return dao.findByCardId(conn, interfaceCardId);
       } catch (SQLException se) {
          throw new DataCenterSystemException(se);
       }
    }
    
    static InterfaceCardPort findByCardIdPortTypeAndPortNumber(Connection conn, int interfaceCardId, int portType, int portNumber) {
       try {
          // Looks up a single port by card, type and number; the result is whatever the DAO
          // returns for that key.
          return dao.findByCardIdAndPortTypeAndPortNumber(conn, interfaceCardId, portType, portNumber);
       } catch (SQLException se) {
          throw new DataCenterSystemException(se);
       }
    }

    static InterfaceCardPort findByCardIdAndName(Connection conn, int interfaceCardId, String name) {
       try {
          return dao.findByCardIdAndName(conn, interfaceCardId, name);
       } catch (SQLException se) {
          throw new DataCenterSystemException(se);
       }
    }
    
   /**
    * Looks up by primary key; this is the lookup that delete and findCardByPort build on.
    */
   public static InterfaceCardPort findByPortId(Connection conn, int portId) {
       try {
          return dao.findByPrimaryKey(conn, portId);
       } catch (SQLException se) {
          throw new DataCenterSystemException(se);
       }
    }


    /**
     * Method findCardByPort.
     * @param portId
     * @return InterfaceCard
     */
    public static InterfaceCard findCardByPort(Connection conn, int portId) {
        // Makes two lookups: the port by id, then its card by the port's stored card id.
        InterfaceCardPort interfaceCardPort = findByPortId(conn, portId);
        return interfaceCardPort.getCard(conn);
    }
 
    /**
     * Method getCard.
     * @return InterfaceCard
      */
    private InterfaceCard getCard(Connection conn) {
        return InterfaceCard.findById(conn, interfaceCardId);
    }

    private static PortConnection getPortConnection(Connection conn, int portId) {
        return PortConnection.findByPortId(conn, portId);
    }

    public void delete(Connection conn) throws DataCenterException {
       delete(conn, this.getId());
    }

    public static void delete (Connection conn, int interfaceCardPortId) throws DataCenterException {
        // Any connection attached to the port is deleted before the port itself.
        PortConnection p = getPortConnection(conn, interfaceCardPortId);
        if (p!=null) {
           p.delete(conn);
        }
        // The port is reloaded by id so the type test uses the stored port type, not a value on
        // the caller's object.
        InterfaceCardPort interfaceCardPort=InterfaceCardPort.findByPortId( conn, interfaceCardPortId);
        // fibre ports are removed through the storage component
        if ((interfaceCardPort.getPortType()==PortType.FIBRE.getId())) {
           // For fibre ports the storage component receives the port id and takes over the
           // removal; the DAO delete below is not called.
           ComponentFactory.getStorageComponent().onDeleteInterfaceCardPort(conn, interfaceCardPortId);
        }
        else {
           try {
              dao.delete(conn, interfaceCardPortId);
           } catch (SQLException se) {
              throw new DataCenterSystemException(se);
           }
        }
    }

    /**
     * Method getProtocolEndPoint.
     * @param interfaceCardPortId
     * @return ProtocolEndPoint
     */
    public static ProtocolEndPoint getProtocolEndPoint(Connection conn, int interfaceCardPortId) {
        // Looks up the protocol end point by the port id, without loading the port.
        return ProtocolEndPoint.findByInterfaceCardPort(conn, interfaceCardPortId);
    }

    /**
     * Method getInterfaceCard.
     * @return InterfaceCard
     */
    public InterfaceCard getInterfaceCard(Connection conn) {
        return InterfaceCard.findById(conn, getInterfaceCardId());
    }
    
    /**
     * Method getConnectedInterfaceCardPort.
     * @return InterfaceCardPort
     */
    public InterfaceCardPort getConnectedInterfaceCardPort(Connection conn) {
        // Delegates to PortConnection with this port's id to find the port on the far side of its
        // connection.
        return PortConnection.getConnectedInterfaceCardPort(conn, getId());
    }
    
}
