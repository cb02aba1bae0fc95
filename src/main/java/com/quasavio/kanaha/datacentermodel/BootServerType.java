package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * BootServerType.java
 * 
 * Boot Server Type Enumeration Class
 * 
 * 
 */
public final class BootServerType extends DictionaryEntry implements Serializable {

    /**
     * The class is loaded by name and cached in bootServerTypeClass before the dictionary is
     * built. The dictionary has to be initialised before the constants below, since each
     * constructor registers into it.
     */
    private static transient Dictionary dictionary = new Dictionary(BootServerType.bootServerTypeClass == null
            ? (BootServerType.bootServerTypeClass = loadClass("com.quasavio.kanaha.datacentermodel.BootServerType"))
            : BootServerType.bootServerTypeClass, "boot_server_type");

    /** unknown **/
    public final static transient BootServerType UNKNOWN = new BootServerType(0, "UNKNOWN", "Used for migration");

    /** Automated Deployment Services **/
    public final static transient BootServerType ADS = new BootServerType(1, "ADS", "Automated Deployment Services");

    /** Remote Deployment Manager **/
    public final static transient BootServerType RDM = new BootServerType(2, "RDM", "Remote Deployment Manager");

    /** Rapid Deployment Pack **/
    public final static transient BootServerType RDP = new BootServerType(3, "RDP", "Rapid Deployment Pack");

    /** Linux - kickstart **/
    public final static transient BootServerType KICKSTART = new BootServerType(4, "Kickstart", "Linux kickstart");

    /** Rembo **/
    public final static transient BootServerType REMBO = new BootServerType(5, "Rembo", "Rembo");

    /** Solaris - Jumpstart **/
    public final static transient BootServerType JUMPSTART = new BootServerType(6, "Jumpstart", "Solaris Jumpstart");

    /** HP - Ignite-UX **/
    public final static transient BootServerType IGNITE_UX = new BootServerType(7, "Ignite-UX", "HP Ignite-UX");

    /** AIX NIM **/
    public final static transient BootServerType NIM = new BootServerType(8, "NIM", "AIX Network Installation Management");
    
    /** CSM Management Server **/
    public final static transient BootServerType CSM_MANAGEMENT_SERVER = new BootServerType(9, "CSM-Management-Server", "CSM Management Server");

    /** YaST **/
    public final static transient BootServerType YAST = new BootServerType(10, "YaST", "Yet Another Setup Tool");

    /** z/VM **/
    public final static transient BootServerType ZVM = new BootServerType(11, "zVM", "z/VM");
    
    /**
     * Default constructor
     */
    public BootServerType() {
    }

    /**
     * Creates a boot server type and registers it in the dictionary.
     */
    private BootServerType(int value, String descr, String longName) {
        // Registering into the dictionary is a side effect of construction, so building an
        // instance adds a type. The values 0 to 11 are the ones used by the constants above.
        super(value, descr, longName, dictionary);
    }

    /**
     * Returns the number of entries in this dictionary (number of values).
     * 
     * @return size int
     */
    public static int size() {
        // Counts the built-in constants plus any types added through addExtension.
        return dictionary.size();
    }

    /**
     * Returns the boot server type object for the specified value, or null if the
     * specified value is invalid.
     * 
     * @param value
     *            class attribute
     * @return BootServerType boot server type to be returned
     */
    public static BootServerType getBootServerType(int value) {
        // Boxes the int and uses the Integer lookup, so both overloads give the same result: null
        // for an unknown value.
        return getBootServerType(new Integer(value));
    }

    /**
     * Returns the boot server type object for the specified value, or null if the
     * specified value is invalid.
     * 
     * @param value
     *            class attribute
     * @return BootServerType boot server type to be returned
     */
    public static BootServerType getBootServerType(Integer value) {
        return (BootServerType) dictionary.get(value);
    }

    /**
     * Returns the boot server type object for the specified value, or null if the
     * specified value is invalid.
     * 
     * @param value
     *            class attribute
     * @return BootServerType boot server type to be returned
     */
    public static BootServerType getBootServerType(int value, Locale locale) {
        // The lookup with a Locale goes to a different dictionary method, so names may come back
        // localised.
        return (BootServerType) dictionary.get(value, locale);
    }

    /**
     * Returns the boot server type object for the specified name, or null if the
     * specified name is invalid.
     * 
     * @param descr
     *            the name of the boot server type to be returned, or null
     * @return the boot server type object for the specified name, or null if the
     *         specified name is invalid
     */
    public static BootServerType getBootServerType(String descr) {
        // Looks up by the short name, such as "Kickstart", and not by the long description.
        return (BootServerType) dictionary.get(descr);
    }

    /**
     * Returns true if the two objects are equal.
     * 
     * @param object
     *            the specified reference object with which to compare
     * @return true if the two objects are equal
     */
    public boolean equals(Object object) {
        // Only another BootServerType can be equal, even if an entry of a different dictionary
        // class holds the same value.
        return object != null && object instanceof BootServerType && super.equals(object);
    }

    /**
     * Returns a list of all boot server types in the dictionary.
     * 
     * @return a list of all boot server types in the dictionary
     */
    public static Collection getAll() {
        return dictionary.getAll();
    }

    /**
     * Returns a list of all boot server types in the dictionary.
     * 
     * @return a list of all boot server types in the dictionary
     */
    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }

    /**
     * Adds a boot server type to the dictionary.
     * 
     * @param value
     *            The new value to add.
     * @param descr
     *            Name of the value.
     * @param longName
     *            Description of the value.
     */
    public static void addExtension(int value, String descr, String longName) {
        // Reference stored internally
        new BootServerType(value, descr, longName);
    }

    /**
     * Set only once, on first use by the static dictionary initialiser.
     */
    static Class bootServerTypeClass;

    /**
     * A missing class is turned into NoClassDefFoundError, so a failure during static
     * initialisation is raised as an Error.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is carried over, not the exception
            // itself.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
