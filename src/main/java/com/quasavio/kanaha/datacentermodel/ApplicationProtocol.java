package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ApplicationProtocolDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Application protocol, such as SSH, SNMP or FTP.
 *
 */
public final class ApplicationProtocol extends DomainObject implements Serializable {
    
    private static com.quasavio.kanaha.datacentermodel.dao.ApplicationProtocolDAO dao = new ApplicationProtocolDAO();

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Protocol name constants. TELNET's value is mixed case, "Telnet", while the others are upper
     * case, so an upper-cased name will not equal it.
     */
    public static final String SSH    = "SSH";
    public static final String SNMP   = "SNMP";
    public static final String FTP    = "FTP";
    public static final String TELNET = "Telnet";
    public static final String SCP    = "SCP";
    public static final String ICMP   = "ICMP";
    public static final String LOCAL_EXEC   = "LOCAL-EXEC";
    public static final String RXA    = "RXA";
    public static final String CIM_XML = "CIM-XML";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String LDAP = "LDAP";
    public static final String LDAPS = "LDAPS";
    public static final String REMBO = "REMBO";
    public static final String SOA="SOA";
    public static final String TMF="TMF";
    public static final String HTTP = "HTTP";
    public static final String HTTPS = "HTTPS";
    
    
    
    /**
     * Identifier. Unique key.
     */
    private int id;

    /**
     * Protocol type identifier.
     */
    private int typeId;

    /**
     * A string identifying this object for database purposes.
     */
    private String name;

    /**
     * A textual description of this object.
     */
    private String description;

    /**
    * Default client and host ports.
    */
   private Integer defaultClientPort;
   /**
    * Ports are Integer so that null can stand for "no default"; the constructor starts both as
    * null.
    */
   private Integer defaultHostPort;
   


    /**
     * Supports no-args constructor as per the Java Beans (TM) specification.
     */
    public ApplicationProtocol() {
        // -1 marks an object with no id or type assigned yet.
        id = -1;
        typeId = -1;
        name = null;
        description = null;
        defaultClientPort = null;
        defaultHostPort = null;
    }

    /**
     * Creates an object in the database.
     *
     * @param context
     * @return Newly created object
     */
    public static ApplicationProtocol createApplicationProtocol(Connection context) {
        // Inserts the protocol in its default state: id and type -1, all other fields null. The
        // returned object then carries only the id from the insert.
        ApplicationProtocol app = new ApplicationProtocol();
        try {
            app.setId(dao.insert(context, app));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return app;
    }

    /**
     * Gets the id property.
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the typeId property.
     * @return Returns the typeId.
     */
    public int getTypeId() {
        return typeId;
    }

    /**
     * Gets the name property.
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the description property.
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the id property.
     * @param id The id to set.
     */
    public void setId(int id) {
        // Unlike the setters of ApplicationModuleEntry, the setters here do not call setDirty.
        this.id = id;
    }

    /**
     * Sets the typeId property.
     * @param typeId The typeId to set.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Sets the name property.
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the description property.
     * @param d The description to set.
     */
    public void setDescription(String d) {
        description = d;
    }

    /**
    	* @return Returns the default client port.
    	*/
       public Integer getDefaultClientPort() {
           return defaultClientPort;
       }

       /**
       	 * @return Returns the default host port.
       	 */
       public Integer getDefaultHostPort() {
           return defaultHostPort;
       }

       /**
       	 * @param defaultClientPort The default client port to set.
       	 */
       public void setDefaultClientPort(Integer defaultClientPort) {
           this.defaultClientPort = defaultClientPort;
       }

       /**
       	 * @param defaultHostPort The default host port to set.
       	 */
       public void setDefaultHostPort(Integer defaultHostPort) {
           this.defaultHostPort = defaultHostPort;
       }

    /**
     * Updates the model entity into the database
     * @param context
     */
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Convenience static method to find a protocol by name
     * @param context
     * @param name
     * @return the protocol with the given name
     */
    public static ApplicationProtocol findByName(Connection context, String name) {
        try {
            return dao.findByName(context, name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Convenience static method to find a protocol by id
     * @param context
     * @param id
     * @return the protocol with the given id
     */
    public static ApplicationProtocol findById(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Runs the same DAO query as findAllByType.
     */
    public static Collection findByTypeId(Connection conn,int typeId)
    {
    	try {
    		return dao.findByTypeId(conn,typeId);
    	}catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    	
    }    

    /**
     * Convenience static method to find all protocols of a type
     * @param context
     * @param type
     * @return the protocols of the given type
     */
    public static Collection findAllByType(Connection context, int type) {
        try {
            return dao.findByTypeId(context, type);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Convenience method to find all elements
     * @param context
     * @return all protocols
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Delete
     * @param context
     */
    public void delete(Connection context) {
        // Deletes by the in-memory id, which is -1 if this protocol was never inserted.
        delete(context,id);
    }
    
    public static void delete(Connection context,int id) {
        try {
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
