/*
 * Defines software resource types as dictionary entries, each with an integer id, a code name and
 * a description, and finds them by id, name or locale. One static Dictionary, tied to the
 * software_resource_type key, is handed to DictionaryEntry by the private constructor for every
 * constant and every addExtension call.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class SoftwareResourceType extends DictionaryEntry implements Serializable {
	/**
	 * Must come before the constants: static fields initialize in source order and each constant's
	 * constructor passes this dictionary on, so placed later it would still be null. The class
	 * object is loaded once by name and cached in softwareResourceTypeClass.
	 */
	private static transient Dictionary dictionary = 
		new Dictionary(
				(SoftwareResourceType.softwareResourceTypeClass == null ? SoftwareResourceType.softwareResourceTypeClass = 
					loadClass("com.quasavio.kanaha.datacentermodel.SoftwareResourceType") : 
						SoftwareResourceType.softwareResourceTypeClass), 
				"software_resource_type");
    public static final transient SoftwareResourceType INSTALLATION = new SoftwareResourceType(0, "INSTALLATION", "Installation");
    public static final transient SoftwareResourceType INSTANCE = new SoftwareResourceType(1, "INSTANCE", "Instance");
    public static final transient SoftwareResourceType CONFIGURATION = new SoftwareResourceType(2, "CONFIGURATION", "Configuration");
    public static final transient SoftwareResourceType APPLICATION_DATA = new SoftwareResourceType(3, "APPLICATION-DATA", "Application data");
    public static final transient SoftwareResourceType FOREIGN_CONFIGURATION = new SoftwareResourceType(4, "FOREIGN-CONFIGURATION", "Foreign configuration");
    public static final transient SoftwareResourceType FEATURE = new SoftwareResourceType(5, "FEATURE", "Feature");
    public static final transient SoftwareResourceType PLACEHOLDER = new SoftwareResourceType(6, "PLACEHOLDER", "Unspecified resource instantiation; used only as parent for other templates");
    public static final transient SoftwareResourceType CLUSTERDOMAIN = new SoftwareResourceType(7, "CLUSTERDOMAIN", "Cluster Domain");
    public static final transient SoftwareResourceType APPLICATION_DEPLOYMENT = new SoftwareResourceType(8, "APPLICATION-DEPLOYMENT", "Application Deployment");
    public static final transient SoftwareResourceType ADMIN_DOMAIN = new SoftwareResourceType(9, "ADMIN-DOMAIN", "Administrative Domain");
    
    public SoftwareResourceType() {
    }

    private SoftwareResourceType(int id, String name, String description) {
        super(id, name, description, dictionary);
    }

    public static int size() {
    	return dictionary.size();
    }     
    
    /***
     * @param id int of the constant
     * @return constant
     */
    public static SoftwareResourceType getSoftwareResourceType(int id) {
    	// Boxes the id and delegates, so the int and Integer lookups behave the same.
    	return getSoftwareResourceType(new Integer(id));
    }

    /***
     * @param id Integer of the constant
     * @return constant
     */
    public static SoftwareResourceType getSoftwareResourceType(Integer id) {
    	return (SoftwareResourceType)dictionary.get(id);
    }

    /***
     * @param id int of the constant
     * @param locale
     * @return DictionaryEntry constant
     */
    public static SoftwareResourceType getSoftwareResourceType(int id, Locale locale) {
    	return (SoftwareResourceType)dictionary.get(id, locale);
    }

    /***
     * @param name String of the constant
     * @return DictionaryEntry constant
     */
    public static SoftwareResourceType getSoftwareResourceType(String name) {
    	return (SoftwareResourceType)dictionary.get(name);
    }
    
    public boolean equals(Object object) {
    	// Beyond the superclass check, the object must be of this final class, so an entry of
    	// another DictionaryEntry subclass is never equal.
    	return (object != null && object instanceof SoftwareResourceType && super.equals(object));
    }
    
    public static Collection getAll() {
        return dictionary.getAll();    	
    }
    
    public static Collection getAll(Locale locale){
        return dictionary.getAll(locale);
    }

	/**
	 * It has no initializer, so the value set while the dictionary field was initialized is not
	 * reset when initialization reaches this declaration.
	 */
	static Class softwareResourceTypeClass;
    
	/**
	 * Registers an additional software resource type in the dictionary.
	 */
    public static void addExtension(int id, String name, String description) {
        // The new object is discarded; only the constructor's hand-off of the shared dictionary
        // has any effect.
        new SoftwareResourceType(id, name, description);
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError because it runs from a static field
     * initializer, which cannot throw a checked exception.
     */
    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
