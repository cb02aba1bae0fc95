package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * This class represents the possible (enumerated) port types that may  
 * appear within the context of this version of the DCM.  
 */
public final class PortType extends DictionaryEntry implements Serializable {

    /**
     * Cached class object used to key the dictionary.
     */
    static Class portTypeClass;

    /**
     * The port_type dictionary.
     */
    private static transient Dictionary dictionary = new Dictionary(
        portTypeClass == null 
            ? portTypeClass = loadClass(
                "com.quasavio.kanaha.datacentermodel.PortType") 
            : portTypeClass, 
        "port_type");

    /**
     * An instance of PortType for an unknown port type. 
     */
    public static final transient PortType UNKNOWN 
        = new PortType(0, "UNKNOWN", "UNKNOWN");

    /**
     * An instance of PortType for the RS-232 standard. 
     */
    public static final transient PortType RS232 
        = new PortType(1, "RS232", "Serial Port"); 

    /**
     * An instance of PortType for the LPT standard. 
     */
    public static final transient PortType LPT 
        = new PortType(2, "LPT", "Parallel Port");

    /**
     * An instance of PortType for the USB standard. 
     */
    public static final transient PortType USB 
        = new PortType(3, "USB", "Universal Serial Bus Port");
    public static final transient PortType IEEE1394 
        = new PortType(4, "IEEE1394", "Firewire Port");
    public static final transient PortType SCSI 
        = new PortType(5, "SCSI", "SCSI Port");
    public static final transient PortType SCSI2 
        = new PortType(6, "SCSI2", "SCSI2 Port");
    public static final transient PortType FIBRE 
        = new PortType(7, "FIBRE", "Fibre Port");
    
    
    /**
     * Construct a new PortType.
     */
    public PortType() {
        super();
    }


    /**
     * Construct a new PortType. Asserted privately; use one of the 
     * declared static constants to obtain an instance of this type.
     */
    private PortType(int id, String name, String description) {
        // Registers the entry in the port_type dictionary; the dictionary field must stay declared
        // above UNKNOWN and the other constants.
        super(id, name, description, dictionary);
    }


    /**
     * Returns the number of instances of PortType.
     */
    public static int size() {
        return dictionary.size();
    }


    /**
     * Returns an instance of PortType from its integer constant.
     */
    public static PortType getPortType(int id) {
        // Boxes the int and delegates, so every id lookup goes through the Integer overload.
        return getPortType(new Integer(id));
    }

    
    /**
     * Returns an instance of PortType from its Integer constant.
     */
    public static PortType getPortType(Integer id) {
         return (PortType) dictionary.get(id);
    }

    
    /**
     * Returns an instance of PortType from its integer constant for a locale.
     */
    public static PortType 
        getPortType(int id, Locale locale) {

        return (PortType) dictionary.get(id, locale);
    }


    /**
     * Returns an instance of PortType from its string name.
     */
    public static PortType getPortType(String name) {
         return (PortType) dictionary.get(name);
    }


    /**
     * Compares one PortType with another.
     */
    public boolean equals(Object object) {
        // The type check keeps entries of other dictionaries with equal ids from comparing equal.
        return object != null 
            && object instanceof PortType 
            && super.equals(object);
    }
    

    /**
     * Returns a collection of objects representing the complete set of  
     * entries in the Port Type dictionary.
     */
    public static Collection getAll() {
        return dictionary.getAll();
    }
    
    
    /**
     * Returns a collection of objects representing the complete set of  
     * entries in the Port Type dictionary for a given locale.
     */
    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }
    

    /**
     * Adds an extension to the Port Type dictionary.  
     *
     * @param id an integer representing the port type id
     * @param name the name
     * @param description a description of the port type
     */
    public static void addExtension(int id,
                                    String name, 
                                    String description) {

        // Registration happens inside the constructor, so the new object is not kept here.
        new PortType(id, name, description);
    }


    /**
     * Static-initializer helper; ClassNotFoundException is wrapped in NoClassDefFoundError because
     * checked exceptions cannot escape an initializer.
     */
    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        }

        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
