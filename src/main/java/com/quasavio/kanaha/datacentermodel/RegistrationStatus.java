/*
 * Holds the two registration states of a software package, registered with id 1 and not_registered
 * with id 2, as dictionary entries in a static Dictionary tied to the REG_STATUS name. Unlike the
 * recommendation dictionaries, the built-in entries are exposed as constant instances rather than
 * int ids. Further entries come from addExtension.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class RegistrationStatus
    extends DictionaryEntry
    implements Serializable
{
    /**
     * Declared before REGISTERED and NOT_REGISTERED so it already exists when their constructors
     * pass it to DictionaryEntry.
     */
    private static transient Dictionary dictionary = 
             new Dictionary((RegistrationStatus.registrationStatusClass == null) ? (RegistrationStatus.registrationStatusClass = classForName("com.quasavio.kanaha.datacentermodel.RegistrationStatus")) : RegistrationStatus.registrationStatusClass,"REG_STATUS");
    /**
     * The lookup name is the lower-case string, so getRegistrationStatus("registered") finds this
     * entry.
     */
    public static final transient RegistrationStatus REGISTERED = 
             new RegistrationStatus(1, "registered", "This package is registered with the software distribution application and ready for distribution");
    public static final transient RegistrationStatus NOT_REGISTERED = 
             new RegistrationStatus(2, "not_registered", "This package is not registered with the software distribution application and may not be ready for distribution");

    public RegistrationStatus()
    {

    }

    private RegistrationStatus(int id, String name, String description)
    {
        super(id, name, description, dictionary);
    }

    public static int size()
    {
        return dictionary.size();
    }

    public static RegistrationStatus getRegistrationStatus(int id)
    {
        return getRegistrationStatus(new Integer(id));
    }

    public static RegistrationStatus getRegistrationStatus(Integer id)
    {
        return (RegistrationStatus) dictionary.get(id);
    }

    public static RegistrationStatus getRegistrationStatus(int id, Locale locale)
    {
        return (RegistrationStatus) dictionary.get(id, locale);
    }

    public static RegistrationStatus getRegistrationStatus(String name)
    {
        return (RegistrationStatus) dictionary.get(name);
    }

    /**
     * Both the type check and DictionaryEntry equality must hold, so an entry of another
     * dictionary class with id 1 is not equal to REGISTERED.
     */
    public boolean equals(Object object)
    {
        return object != null && object instanceof RegistrationStatus && super.equals(object);
    }

    public static Collection getAll()
    {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale)
    {
        return dictionary.getAll(locale);
    }

    public static void addExtension(int id, String name, String description)
    {
        new RegistrationStatus(id, name, description);
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

   /**
    * Left without an initializer, so the class object cached during the dictionary initializer
    * keeps its value.
    */
   static Class registrationStatusClass;
}
