/*
 * Defines the fixed set of recommendation states, ids 0 through 5 from CURRENT to CANCELED, as
 * dictionary entries. The entries are held in one static Dictionary tied to the
 * recommendation_status name. The static block registers the built-in states when the class loads,
 * addExtension adds more at run time, and the getters look entries up by id, by id and locale, or
 * by name.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class RecommendationStatus
    extends DictionaryEntry
    implements Serializable
{
    /**
     * Must stay above the static block. Static initializers run in textual order, and each entry
     * constructor hands dictionary to DictionaryEntry, so a null dictionary would break class
     * loading. The class object is looked up once and cached in recommendationStatusClass.
     */
    private static transient Dictionary dictionary = 
             new Dictionary((RecommendationStatus.recommendationStatusClass == null) ? (RecommendationStatus.recommendationStatusClass = classForName("com.quasavio.kanaha.datacentermodel.RecommendationStatus")) : RecommendationStatus.recommendationStatusClass, "recommendation_status");
    public static final transient int CURRENT = 0;
    public static final transient int BEING_DEPLOYED = 1;
    public static final transient int DEPLOYED = 2;
    public static final transient int FAILURE = 3;
    public static final transient int OBSOLETE = 4;
    public static final transient int CANCELED = 5;

    public RecommendationStatus()
    {
    }

    private RecommendationStatus(int id, String name, String description)
    {
        super(id, name, description, dictionary);
    }

    public static int size()
    {
        return dictionary.size();
    }

    public static RecommendationStatus getRecommendationStatus(int id)
    {
        return getRecommendationStatus(new Integer(id));
    }

    public static RecommendationStatus getRecommendationStatus(Integer id)
    {
        return (RecommendationStatus) dictionary.get(id);
    }

    public static RecommendationStatus getRecommendationStatus(int id, Locale locale)
    {
        return (RecommendationStatus) dictionary.get(id, locale);
    }

    public static RecommendationStatus getRecommendationStatus(String name)
    {
        return (RecommendationStatus) dictionary.get(name);
    }

    /**
     * Requires the same subclass as well as DictionaryEntry equality, so a RecommendationType with
     * the same id is never equal to a status.
     */
    public boolean equals(Object object)
    {
        return object != null && object instanceof RecommendationStatus && super.equals(object);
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
        new RecommendationStatus(id, name, description);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so this can be called from a static
     * field initializer, where checked exceptions are not allowed.
     */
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

    static {
        new RecommendationStatus(CURRENT, "CURRENT", "Currently active recommendation");
        new RecommendationStatus(BEING_DEPLOYED, "BEING_DEPLOYED", "Recommendation is being deployed");
        new RecommendationStatus(DEPLOYED, "DEPLOYED", "Recommendation was deployed successfully");
        new RecommendationStatus(FAILURE, "FAILURE", "Deployment failed");
        new RecommendationStatus(OBSOLETE, "OBSOLETE", "Recommendation became obsolete due to a more recent recommendation");
        new RecommendationStatus(CANCELED, "CANCELED", "Deployment of a recommendation was canceled by a user request");
     }

   /**
    * Declared without an initializer, so the value cached while dictionary was being built is not
    * reset when this declaration is reached.
    */
   static Class recommendationStatusClass;
}
