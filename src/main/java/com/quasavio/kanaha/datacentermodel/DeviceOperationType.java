/*
 * Builds a fixed set of device operation types, ids 1 to 6, in one shared static Dictionary that
 * each entry's constructor passes to the superclass. All lookups by id, id plus locale, or name,
 * as well as size and getAll, go through that dictionary. addExtension creates further entries at
 * runtime the same way.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Device operation types
 */
public final class DeviceOperationType extends DictionaryEntry implements Serializable {

    /**
     * The class argument is resolved lazily: when deviceOperationTypeClass is null, loadClass
     * loads the class by name and caches it in that field.
     */
    private static transient Dictionary dictionary = new Dictionary(
        (DeviceOperationType.deviceOperationTypeClass == null ?
        	(DeviceOperationType.deviceOperationTypeClass = loadClass("com.quasavio.kanaha.datacentermodel.DeviceOperationType")) :
        	DeviceOperationType.deviceOperationTypeClass),
        "device_operation_type");

	/**
	 * Static initializers run in textual order, so the dictionary above is already set when these
	 * constants are constructed; declaring it below them would pass null.
	 */
	public static final transient DeviceOperationType EXECUTE_COMMAND = new DeviceOperationType(1, "execute-command", "Executing command");
	public static final transient DeviceOperationType FILE_TRANSFER = new DeviceOperationType(2, "file-transfer", "Transfering file");
	public static final transient DeviceOperationType GET_ATTRIBUTE = new DeviceOperationType(3, "get-attribute", "Query system attribute");
	public static final transient DeviceOperationType SET_ATTRIBUTE = new DeviceOperationType(4, "set-attribute", "set system attribute");
	public static final transient DeviceOperationType PING = new DeviceOperationType(5, "ping", "Return system status");
	public static final transient DeviceOperationType ENDPOINT_OPERATIONS = new DeviceOperationType(6, "endpoint-operations", "Endpoint operations");
	
	public DeviceOperationType() {
		super();
	}
    
	private DeviceOperationType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}
    
    public static int size() {
		return dictionary.size();
	}
    
	public static DeviceOperationType getDeviceOperationType(int id) {
		return getDeviceOperationType(Integer.valueOf(id));
	}
    
	public static DeviceOperationType getDeviceOperationType(Integer id) {
		return (DeviceOperationType)dictionary.get(id);
	}
    
	public static DeviceOperationType getDeviceOperationType(int id, Locale locale) {
		return (DeviceOperationType)dictionary.get(id, locale);
	}
    
	public static DeviceOperationType getDeviceOperationType(String name) {
		return (DeviceOperationType)dictionary.get(name);
	}
    
	public boolean equals(Object object) {
		// Limits equality to DeviceOperationType instances before handing the comparison to the
		// superclass.
		return object != null && object instanceof DeviceOperationType && super.equals(object);
	}
    
	public static Collection getAll() {
		return dictionary.getAll();
	}
    
	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}
    
    /**
     * The new instance is discarded, so any effect comes only from the superclass constructor
     * receiving the shared dictionary.
     */
    public static void addExtension(int id, String name, String description) {
		new DeviceOperationType(id, name, description);
    }
    
    static Class loadClass(String className) {
        try {
            Class classObj = Class.forName(className);
            return classObj;
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so a failure here makes the static
            // initialization above fail.
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }

    static Class deviceOperationTypeClass;
}
