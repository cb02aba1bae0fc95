package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * @see BaseObject
 */
public final class MonitorState extends DictionaryEntry implements Serializable
{

    /**
     * Cached class object, loaded lazily by name.
     */
    static Class monitorStateClass;

    /**
     * This must be initialised before the constants below, because their constructors register
     * into it. Static initialisers run in source order, so moving this line below them would hand
     * them a null dictionary.
     */
    private static transient Dictionary dictionary = new Dictionary((monitorStateClass == null
            ? (monitorStateClass = loadClass("com.quasavio.kanaha.datacentermodel.MonitorState"))
            : monitorStateClass), "monitor_state");

    /**
     *                 Representation of the error monitor state
     */
    public static final transient MonitorState ERROR = new MonitorState(0, "Error", "Error occured while performing the action");

    /**
     *                 Representation of stopped monitor state
     */
    public static final transient MonitorState STOPPED = new MonitorState(1, "Stopped", "Stopped Monitoring");

    /**
     *                 Representation of started monitor state
     */
    public static final transient MonitorState STARTED = new MonitorState(2, "Started", "Started Monitoring");

    /**
     *                 Representation of Deployed monitor state
     */
    public static final transient MonitorState DEPLOYED = new MonitorState(3, "Deployed",
    		"Deployed Monitoring");
    /**
     * Default constructor.
     */
    public MonitorState()
    {
    }

    /**
     * Actual constructor using the Dictionary class.
     * 
     * @param id
     *                state id.
     * @param name
     *                state name.
     * @param description
     *                state description.
     */
    private MonitorState(int id, String name, String description)
    {
        super(id, name, description, dictionary);
    }

    /**
     * Returns the number of monitor states.
     * 
     * @return the number of monitor states.
     */
    public static int size()
    {
        return dictionary.size();
    }

    /**
     * Returns the state corresponding to the passed identifier.
     * 
     * @param id
     *                the state identifier.
     * @return the corresponding state, if any.
     */
    public static MonitorState getMonitorState(int id)
    {
        // Boxes the id so that the lookup goes through the same Integer key path as the overload
        // below.
        return getMonitorState(new Integer(id));
    }

    /**
     * Returns the state corresponding to the passed {@link Integer}
     * identifier.
     * 
     * @param id
     *                the state identifier.
     * @return the state constant.
     */
    public static MonitorState getMonitorState(Integer id)
    {
        // Returns null when no state is registered under the id; the cast does not fail on null.
        return (MonitorState) dictionary.get(id);
    }

    /**
     * Returns the state corresponding to the passed identifier.
     * 
     * @param id
     *                the state identifier.
     * @param locale
     *                the locale to be applied to the state.
     * @return the state constant.
     */
    public static MonitorState getMonitorState(int id, Locale locale)
    {
        return (MonitorState) dictionary.get(id, locale);
    }

    /**
     * Returns monitor state corresponding to the passed name.
     * 
     * @param name
     *                the monitor state name.
     * @return the matching monitor state, if any.
     */
    public static MonitorState getMonitorState(String name)
    {
        return (MonitorState) dictionary.get(name);
    }

    /**
     * Checks the equality against another object. If the object is not also a
     * state representation no comparison can be made.
     * 
     */
    public boolean equals(Object object)
    {
        // The instanceof test already rejects null. Equality of the id and other fields is left to
        // DictionaryEntry.
        return object != null && object instanceof MonitorState && super.equals(object);
    }

    /**
     * Returns all monitor states.
     * 
     * @return the monitor states
     */
    public static Collection getAll()
    {
        return dictionary.getAll();
    }

    /**
     * Returns all monitor states localized to a locale.
     * 
     * @param locale
     *                the locale to be applied to each state
     * @return the collection of localized states
     */
    public static Collection getAll(Locale locale)
    {
        return dictionary.getAll(locale);
    }

    /**
     * Adds an extended valid monitor state. This may be referenced using
     * {@link #getMonitorState(int) getMonitorState} with the passed identifier.
     * 
     * @param id
     *                the extended state id.
     * @param name
     *                the extended state name.
     * @param description
     *                the extended state description.
     */
    public static void addExtension(int id, String name, String description)
    {
        // The new instance is discarded on purpose: the constructor's registration in the
        // dictionary is the whole effect. Registering a duplicate id depends on Dictionary's
        // behaviour.
        new MonitorState(id, name, description);
    }

    /**
     * Attempts to load the passed class.
     * 
     * @param className
     *                the class to be loaded.
     * @return the loaded class.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an Error, because a failure here happens during static initialisation,
            // where checked exceptions cannot propagate.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
