/*
 * Defines the four recommendation kinds as dictionary entries in one static Dictionary tied to the
 * recommendation_type name. The kinds are adding or removing overflow servers, and adding repaired
 * or removing failed servers, on an application tier. Entries are registered by the static block
 * at class load or later through addExtension. They are read by id, by id and locale, or by name.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class RecommendationType
    extends DictionaryEntry
    implements Serializable
{
    /**
     * Must be initialized before the static block runs, because every entry constructor passes
     * this dictionary to DictionaryEntry.
     */
    private static transient Dictionary dictionary = 
             new Dictionary((RecommendationType.recommendationTypeClass == null) ? (RecommendationType.recommendationTypeClass = classForName("com.quasavio.kanaha.datacentermodel.RecommendationType")) : RecommendationType.recommendationTypeClass, "recommendation_type");
    public static final transient int OVERFLOW_ADD = 0;
    public static final transient int OVERFLOW_REMOVE = 1;
    public static final transient int FAILURE_ADD = 2;
    public static final transient int FAILURE_REMOVE = 3;

    public RecommendationType()
    {
    }

    private RecommendationType(int id, String name, String description)
    {
        super(id, name, description, dictionary);
    }

    public static int size()
    {
        return dictionary.size();
    }

    public static RecommendationType getRecommendationType(int id)
    {
        // Boxes the id and delegates to the Integer overload, so both forms use the same lookup.
        return getRecommendationType(new Integer(id));
    }

    public static RecommendationType getRecommendationType(Integer id)
    {
        return (RecommendationType) dictionary.get(id);
    }

    public static RecommendationType getRecommendationType(int id, Locale locale)
    {
        return (RecommendationType) dictionary.get(id, locale);
    }

    public static RecommendationType getRecommendationType(String name)
    {
        return (RecommendationType) dictionary.get(name);
    }

    public boolean equals(Object object)
    {
        return object != null && object instanceof RecommendationType && super.equals(object);
    }

    public static Collection getAll()
    {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale)
    {
        return dictionary.getAll(locale);
    }

    /**
     * The new entry is not returned; it can be found only through dictionary, which its
     * constructor receives. What happens on a reused id or name therefore depends on how
     * Dictionary handles duplicates.
     */
    public static void addExtension(int id, String name, String description)
    {
        new RecommendationType(id, name, description);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError because it runs inside a static field
     * initializer, which cannot throw checked exceptions.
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
        new RecommendationType(OVERFLOW_ADD, "OVERFLOW_ADD", "Add a number of overflow servers to an application tier");
        new RecommendationType(OVERFLOW_REMOVE, "OVERFLOW_REMOVE", "Remove a number of overflow servers from an application tier");
        new RecommendationType(FAILURE_ADD, "FAILURE_ADD", "Add repaired server to an application tier");
        new RecommendationType(FAILURE_REMOVE, "FAILURE_REMOVE", "Remove failed server from an application tier");
     }

   static Class recommendationTypeClass;
}
