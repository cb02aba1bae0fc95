/*
 * Models an interface card that belongs to a system and has a card type, stored through one static
 * DAO on connections the caller supplies. Each SQLException from the DAO is rethrown as a
 * DataCenterSystemException. Port lookups and port creation go to InterfaceCardPort, and the port
 * creators that take a type and number first reject a number already used for that type on the
 * card. Deleting a card notifies the storage component, deletes each port, then removes child
 * objects and associations, and removes the card row last.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.InterfaceCardDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class InterfaceCard extends DcmObject {

    /**
     * One DAO instance is shared by every static and instance method here; the field is declared
     * as the dao type but holds the oracle implementation.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.InterfaceCardDAO dao = new InterfaceCardDAO();
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"  +  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * The DcmObjectType for this class.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(InterfaceCard.class);
    
    /**
     * Id of the owning system; findSystemByCardId treats -1 as no system assigned.
     */
    private int systemId;

    private int interfaceCardTypeId;

    /**
     * Creates an empty InterfaceCard.
     */
    public InterfaceCard() {
        super();
        // -1 is the id used for a card built without one, the same value the creation overloads
        // pass when no id is given.
        setId(-1);
        setObjectType(TYPE);
    }

    public InterfaceCard(int id) {
        super();
        setId(id);
        setObjectType(TYPE);
    }

    public static InterfaceCard createInterfaceCard(Connection context,int systemId, int interfaceCardTypeId) {
        // Uses an empty name and id -1; the id is then replaced by the one the insert returns.
        return createInterfaceCard(context, -1,"", systemId, interfaceCardTypeId);
    }

    public static InterfaceCard createInterfaceCard(Connection context,
                                                    String name,
        int systemId, int interfaceCardTypeId) {
        return createInterfaceCard(context,-1, name, systemId, interfaceCardTypeId);
    }

    public static InterfaceCard createInterfaceCard(Connection context, int id,
        String name,
        int systemId, int interfaceCardTypeId) {
        InterfaceCard iCard = new InterfaceCard(id);

        iCard.setSystemId(systemId);
        iCard.setName(name);
        iCard.setInterfaceCardTypeId(interfaceCardTypeId);

        // The id returned by the insert overwrites whatever id was passed in, so the returned
        // object carries the id of its stored row.
        int genId = createInterfaceCard(context, iCard);
	iCard.setId(genId);
        return iCard;
    }

     /**
     * Inserts the card through the DAO.
     * @param card new instance
     * @return record id
     */
    public static int createInterfaceCard(Connection context, InterfaceCard card){
        try {
            return dao.insert(context, card);
        } catch (SQLException e) {
            // createInterfaceCard declares no checked exceptions, so DataCenterSystemException
            // must be unchecked and callers are not forced to handle database failures.
            throw new DataCenterSystemException(e);
        }
    }

    public static InterfaceCardPort createInterfaceCardPort(Connection context,int id) {
        // Unlike the overloads below, this one passes the id straight through with no duplicate
        // port check.
        return InterfaceCardPort.createInterfaceCardPort(context,id);
    }

    public static InterfaceCardPort createInterfaceCardPort(Connection context,int cardId, int portType,
        int portNumber) throws DataCenterException {
        // Duplicate check on card, type and number: if card 5 already has a port of type 1
        // numbered 3, a call with (5, 1, 3) throws COPCOM302 with "3" as its argument, while (5,
        // 2, 3) is allowed.
        InterfaceCardPort icp = findPortByTypeAndPortNumber(context,cardId,
                portType, portNumber);

        if (icp != null) {
            throw new DataCenterException(ErrorCode.COPCOM302EduplicatePortNumber,
                new String[] { Integer.toString( portNumber )});
        }

        return InterfaceCardPort.createInterfaceCardPort(context,cardId, portType,
            portNumber);
    }

    /**
     * Same duplicate check as the overload above, but the caller also supplies the port id.
     */
    public static InterfaceCardPort createInterfaceCardPort(Connection context, int cardId, int portId, int portType,
        int portNumber) throws DataCenterException {
        InterfaceCardPort icp = findPortByTypeAndPortNumber(context,cardId,
                portType, portNumber);

        if (icp != null) {
            throw new DataCenterException(ErrorCode.COPCOM302EduplicatePortNumber,
                new String[] {Integer.toString(portNumber)});
        }

        return InterfaceCardPort.createInterfaceCardPort(context, cardId, portId, portType,
                portNumber);
    }

    /**
     * Equality uses the id alone, so two cards still holding -1 compare equal whatever their other
     * fields are.
     */
    public boolean equals(Object obj) {
        if (obj instanceof InterfaceCard) {
            InterfaceCard ic = (InterfaceCard) obj;
            return ( ic.getId() == getId());
        }
        return false;
    }

    public int getInterfaceCardId() {
        return getId();
    }

    public int getSystemId() {
        return this.systemId;
    }

    public int getInterfaceCardTypeId() {
        return this.interfaceCardTypeId;
    }

    public void setInterfaceCardId(int interfaceCardId) {
        setId(interfaceCardId);
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public void setInterfaceCardTypeId(int interfaceCardTypeId) {
        this.interfaceCardTypeId = interfaceCardTypeId;
    }

    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection/*<InterfaceCard>*/ findBySystemId(Connection context, int systemId) {
        try {
            return dao.findBySystemId(context,systemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * find all interface cards belong to the specified system and has the specified type
     * @param systemId
     * @param interfaceCardType
     * @return all the interface cards belong to the specified system and has the specified type
     */
    public static Collection/*<InterfaceCard>*/ findBySystemIdAndInterfaceCardTypeId(Connection context, int systemId,
        int interfaceCardType) {
        try {
            return dao.findBySystemIdAndInterfaceCardTypeId(context,systemId,
                    interfaceCardType);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Package-private instance form of getInterfaceCardPortsByType that uses this card's own id.
	 */
	Collection getPortsByType(Connection context,int portType)
	{
		return InterfaceCardPort.findByInterfaceCardAndType(context,getId(),portType);
	}

	public static Collection /*<InterfaceCardPort>*/ getInterfaceCardPorts(Connection context,int cardId) {
		return InterfaceCardPort.findByCardId(context,cardId);
    }

    public static Collection /*InterfaceCardPort>*/ getInterfaceCardPortsByType(
    		Connection context,int id, int portType) {
        return InterfaceCardPort.findByInterfaceCardAndType(context,id, portType);
    }

    public static InterfaceCardPort getInterfaceCardPortByPortName(Connection context,int cardId,
        String portName) {
        return InterfaceCardPort.findByCardIdAndName(context,cardId, portName);
    }

	public static InterfaceCardPort findPortByTypeAndPortNumber(Connection context,
            int cardId, int portType, int portNumber) {
        return InterfaceCardPort.findByCardIdPortTypeAndPortNumber(context,cardId,
                portType, portNumber);
    }

    public static InterfaceCard findById(Connection context, int id){
        try {
            return dao.findByCardId(context,id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static InterfaceCard findByName(Connection context, String name){
        try {
            return dao.findByName(context,name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	public static Collection /*<InterfaceCard>*/ findByInterfaceCardType(Connection context, int interfaceCardType){
        try {
            return dao.findByInterfaceCardTypeId(context, interfaceCardType);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * Loads the system that holds the given card.
	 *
	 * @param forUpdate
	 * @return the system, or null if the card is missing or not assigned to a system
	 */
	public static DcmObject findSystemByCardId(Connection context,boolean forUpdate, int id){


		// findById may return null when no card has this id, and the null check below handles that
		// case.
		InterfaceCard card = findById(context,id);
		// A system id of -1 counts as unassigned; otherwise the system is loaded as a generic
		// DcmObject and the forUpdate flag is passed on.
		if(card != null && card.getSystemId() != -1)
		return findDcmObjectById(context,forUpdate,card.getSystemId());
		else
			return null;
	}

	/**
	 * Delegates to the static delete, so the cascade below also runs for instance deletes.
	 */
	public void delete(Connection context) throws DataCenterException {
        delete(context, getId());
	}

    public static void delete(Connection context, int id) throws DataCenterException {
        try {
            // The storage component is told first, then ports, child objects and associations are
            // removed, and the card row goes last; a DataCenterException from a port delete stops
            // the sequence before the card row is touched.
            ComponentFactory.getStorageComponent().onDeleteInterfaceCard(context, id);
            deleteIcPorts(context, id);
            deleteChildObjectsAndAssociations(context, id, TYPE);
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Refuses with COPCOM298 if the card still has any port, so the full delete that follows has
     * no ports to remove.
     */
    public static void deleteNoForce(Connection context, int id) throws DataCenterException {
        Collection coll = getInterfaceCardPorts(context, id);
        if (coll.size() > 0) {
            throw new DataCenterException(ErrorCode.COPCOM298ECannotPerformDelete);
        }
        delete(context, id);
    }

    private static void deleteIcPorts(Connection context, int id) throws DataCenterException {
        // Each port is deleted through its own delete method, not by a bulk DAO call.
        Iterator portIter = getInterfaceCardPorts(context, id).iterator();
        while (portIter.hasNext()) {
            InterfaceCardPort icPort = (InterfaceCardPort)portIter.next(); 
            icPort.delete(context);
        }
    }

    
    /**
     * Package-private lookup by system name and card name together.
     */
    static InterfaceCard findBySystemNameAndCardName(Connection context, String systemName,
			String cardName) {
    	try {
            return dao.findBySystemNameAndCardName(context, systemName, cardName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}

	/**
	 * Gets the system where the card is deployed in.
	 * 
	 * @param connection connection
	 * @return system system
	 */
	public ManagedSystem getManagedSystem(Connection connection) {
		return ManagedSystem.findManagedSystemById(connection, this.getSystemId());
	}
	
}
