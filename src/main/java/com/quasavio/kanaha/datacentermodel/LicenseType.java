package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Enumeration of License types
 */
public final class LicenseType extends DictionaryEntry implements Serializable 
{
    static Class licenseTypeClass;

    /**
     * The dictionary is created before the constants that follow, because their constructors
     * register into it, so this line must stay first.
     */
    private static transient Dictionary dictionary = new Dictionary( (licenseTypeClass == null) ? (licenseTypeClass = classForName("com.quasavio.kanaha.datacentermodel.LicenseType")) : licenseTypeClass, "license_type");

    //Cumulative license type
    public static final transient LicenseType C = new LicenseType(1, "c", "Cumulative");
    //Basic license type
    public static final transient LicenseType B = new LicenseType(2, "b", "Basic");
    //Named license type
    public static final transient LicenseType N = new LicenseType(3, "n", "Named");
    
    /**
     * Public no-arg constructor; it leaves the entry unregistered with no value set.
     */
    public LicenseType() {
    }

    private LicenseType( int value, String name, String resourceName )
    {
        super(value, name, resourceName, dictionary);
    }

    /**
     * Counts how many types are defined
     */
    public static int size()
    {
        return dictionary.size();
    }

    /**
     * Gets license type by its int value
     */
    public static LicenseType getLicenseType( int value )
    {
         return getLicenseType( new Integer(value) );
    }

    /**
     * Gets license type by its int value
     */
    public static LicenseType getLicenseType( Integer value )
    {
        return (LicenseType) dictionary.get(value);
    }

    /**
     * Gets license type by its int value and locale
     */
    public static LicenseType getLicenseType( int value, Locale locale )
    {
        // Locale-aware lookup by value.
        return (LicenseType) dictionary.get(value, locale);
    }

    /**
     * Gets LicenceType by its name (not resource name)
     */
    public static LicenseType getLicenseType( String name )
    {
        return (LicenseType )dictionary.get( name );
    }

    /**
     * Return true if value matches
     */
    public boolean equals( Object obj )
    {
        // Needs the same class as well as an equal value, so an entry of another dictionary type
        // with the same number is not equal.
        return ( obj!= null && obj instanceof LicenseType && super.equals(obj));
    }

    /**
     * Get all currently defined license types
     */
    public static Collection getAll() 
    {
        return dictionary.getAll();
    }
    
    /**
     * Get all currently defined license types in passed in locale
     */
    public static Collection getAll(Locale locale) 
    {
        return dictionary.getAll(locale);
    }
    
    /**
     * Adding a type relies on the constructor registering it as a side effect; the new object
     * itself is discarded. Note that the message argument becomes the name and shortMessage
     * becomes the resource name.
     */
    public static void addExtension(int value, String message, String shortMessage) {
        new LicenseType(value, message, shortMessage);
    }
    
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
