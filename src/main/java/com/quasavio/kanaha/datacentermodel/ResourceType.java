package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Enumeration (immutable set) of resource types.
 */
public final class ResourceType extends DictionaryEntry implements Serializable {
    
    /**
     * The dictionary must be created before the constants below. Each constructor registers itself
     * in it, and static fields are set in source order. The Class is loaded by name and cached in
     * classResourceType.
     */
    private static transient Dictionary dictionary = new Dictionary(ResourceType.classResourceType == null ? classResourceType = classForName("com.quasavio.kanaha.datacentermodel.ResourceType") : ResourceType.classResourceType, "resource_type");  //NOI18N
    /**
     * The numeric value is the lookup key used by getResourceType(int) and is kept in the
     * dictionary. The logical name is the key for getResourceType(String).
     */
    public static final transient ResourceType GENERIC = new ResourceType(0,"generic","Generic resource");
    public static final transient ResourceType NIC = new ResourceType(1,"nic","NIC");
    public static final transient ResourceType DISK = new ResourceType(2,"disk","Hard Disk");
    public static final transient ResourceType CPU = new ResourceType(3,"cpu","CPU"); 
    public static final transient ResourceType CDROM = new ResourceType(4,"cdrom","CD-ROM"); 
    public static final transient ResourceType FLOPPY = new ResourceType(5,"floppy","Floppy Disk"); 
    public static final transient ResourceType MEMORY = new ResourceType(6,"memory","Memory"); 
    public static final transient ResourceType FIBRE_CHANNEL = new ResourceType(7,"fibre-channel","Fibre Channel Port");
    public static final transient ResourceType PLATFORM = new ResourceType(8,"platform","Hardware Platform");
    public static final transient ResourceType PRINTER = new ResourceType(9,"printer","Printer");
    public static final transient ResourceType MODEM = new ResourceType(10,"modem","Modem");
    public static final transient ResourceType KEYBOARD = new ResourceType(11,"keyboard","KeyBoard");
    public static final transient ResourceType MONITOR = new ResourceType(12,"monitor","Monitor");
    public static final transient ResourceType DISK_PARTITION = new ResourceType(13,"disk-partition","Disk Partition");
    public static final transient ResourceType VIDEO = new ResourceType(14,"video","Video Device");
    public static final transient ResourceType BIOS = new ResourceType(15,"bios","Bios Information");
    public static final transient ResourceType MOUSE = new ResourceType(16,"mouse","Pointing Device");
    
    static Class classResourceType;
    
    /**
     * Public no-argument constructor, needed for bean-style creation. It registers nothing in the
     * dictionary.
     */
    public ResourceType() {
    }
    
    /**
     * Private so that registration in the dictionary happens only for the constants and
     * addExtension.
     */
    private ResourceType(int value, String logical, String description) {
        super(value, logical,description, ResourceType.dictionary);
    }

    /**
     * Counts built-in types plus any added through addExtension.
     */
    public static int size() {
      return dictionary.size();
    }
    
    /**
     * Retrieves a resource type by its value identifier.
     * @param value identifies the type.
     * @return resource type or null if none can be found.
     */
    public static ResourceType getResourceType(int value) {
        return getResourceType(new Integer(value));
    }
    
    /**
     * Retrieves a resource type by its value identifier.
     * @param i identifies the type.
     * @return resource type or null if none can be found.
     */
    public static ResourceType getResourceType(Integer i) {
        return (ResourceType)dictionary.get(i);
    }
    
    /**
     * Retrieves a resource type by its value identifier and its locale.
     * @param value identifies the type.
     * @param locale defines the desired locale.
     * @return resource type or null if none can be found.
     */
    public static ResourceType getResourceType(int value, Locale locale) {
        return (ResourceType)dictionary.get(value,locale);
    }
    
    /**
     * Retrieves a resource type by its logical name.
     * @param name of the resource type.
     * @return resource type or null if none can be found.
     */
    public static ResourceType getResourceType(String name) {
        return (ResourceType)dictionary.get(name);
    }
    
    /**
     * Tests equality of the two ResourceType values.
     * @return true if, and only if, both values identify the same resource type.
     */
    public boolean equals (Object object) {
        // Null or any other type gives false before the DictionaryEntry comparison is reached.
        return object == null
        || !(object instanceof ResourceType)
        ? false : super.equals(object);
    }
    
    /**
     * Retrieves the entry of all resource types.
     * @return collection of resource type elements.
     */
    public static Collection getAll() {
        return dictionary.getAll();
    }
    
    /**
     * Retrieves the entry of all resource types given a locale.
     * @param locale locale of the resource type
     * @return collection of resource type elements
     */
    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }
    
    /**
     * Adds new resource type to the list of types.
     * @param value of the type.
     * @param logical of the type.
     * @param description of the type.
     */
    public static void addExtension(int value, String logical, String description) {
        // The new instance is discarded. The call is made only for the registration side effect of
        // the constructor.
        new ResourceType(value, logical, description);
    }
    
    /**
     * Turns the checked ClassNotFoundException into an error, so it can be used in the static
     * field initializer.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
