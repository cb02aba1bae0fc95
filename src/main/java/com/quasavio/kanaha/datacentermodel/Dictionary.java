/*
 * Keeps a set of DictionaryEntry objects indexed both by integer id and by name, and builds
 * localized copies of them on demand. put fills the two base maps, and the id and name lookups
 * read them directly. The get and getAll methods that take a locale both go through
 * getCollectionByLocale. On the first call for a locale, it creates a fresh entryClass instance
 * per entry and fills its name and description from resource keys built from bundlePrefix and the
 * id. It then caches a list sorted by description and an id map for that locale. Entries put after
 * a locale has been cached do not appear in that locale's views.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Dictionary {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    private static TIOLogger log = TIOLogger.
        getLogger(Dictionary.class.getName());

    /**
     * Base lookups; put writes every entry into both maps together, so an entry's id and its name
     * resolve to the same object.
     */
    private Map mapById = new HashMap();
    private Map mapByName = new HashMap();

    /**
     * Per-locale caches, filled together by getCollectionByLocale: a List sorted by localized
     * description, and a Map from Integer id to the localized entry.
     */
    private Map listsByLocale = new HashMap();
    private Map mapsByLocale = new HashMap();

    /**
     * Instantiated once per entry for each localized copy; if newInstance fails, localization
     * falls back to the base entries.
     */
    private Class entryClass;
    /**
     * First segment of the resource keys: with prefix "p" and id 5 the keys are "p.5.name" and
     * "p.5.description".
     */
    private String bundlePrefix;

    public Dictionary (Class entryClass, String bundlePrefix)
    {
        this.entryClass = entryClass;
        this.bundlePrefix = bundlePrefix;
    }

    /**
     * Putting an entry whose id and name both already map to an equal entry is a no-op. Any other
     * clash on id or name throws. For example, with (3,"a") stored, putting (3,"a") returns
     * quietly, (3,"b") reports the entry found by id, and (4,"a") reports the entry found by name.
     */
    public void put (DictionaryEntry entry)
    {
        Integer keyAsInteger = new Integer (entry.getId());
        String keyAsString = entry.getName();

        if (mapById.containsKey(keyAsInteger) || mapByName.containsKey(keyAsString))
        {
            DictionaryEntry deById = (DictionaryEntry) mapById.get(keyAsInteger);
            DictionaryEntry deByName = (DictionaryEntry) mapByName.get(keyAsString);

            // When only one key is taken, the other lookup gives null, equals returns false for
            // null, and the method goes on to throw.
            if (entry.equals(deById) && entry.equals(deByName))
            {
                return;
            }

            // An id clash is reported in preference to a name clash; the name-based entry is
            // reported only when the id is free.
            if (mapById.containsKey(keyAsInteger))
            {
                throw new DataCenterSystemException(ErrorCode.COPCOM347Eduplicate_Dictionary_key,
                    new String[] {keyAsString, keyAsInteger.toString(),
                        entry.getClass().getName(), deById.getName(),
                        String.valueOf(deById.getId())});
            }
            else
            {
                throw new DataCenterSystemException(ErrorCode.COPCOM347Eduplicate_Dictionary_key,
                    new String[] {keyAsString, keyAsInteger.toString(),
                        entry.getClass().getName(), deByName.getName(),
                        String.valueOf(deByName.getId())});

            }
        }

        mapById.put(keyAsInteger, entry);
        mapByName.put(keyAsString, entry);
    }

    private Object getCollectionByLocale (Locale locale, boolean getList)
    {
        // getList picks which cache to read; both caches are written one after the other, so a hit
        // in one means the other is filled too.
        Object result = (getList ? listsByLocale : mapsByLocale).get(locale);
        if (result  != null)
        {
            return result;
        }

        try
        {
            List entries = new ArrayList();
            Map map = new HashMap();

            Iterator it = getAll().iterator();
            while (it.hasNext())
            {
                DictionaryEntry de = (DictionaryEntry) it.next();
                // Each localized entry is a new object, so the base entries in mapById keep their
                // own name and description.
                DictionaryEntry localeSpecificDe = (DictionaryEntry)
                    entryClass.newInstance();

                // Copies the id onto the new entry and keeps it for building the two resource
                // keys.
                int id = localeSpecificDe.id = de.id;
                localeSpecificDe.name = DictionaryEntry.getString(locale,
                    bundlePrefix + '.' + id + ".name");
                localeSpecificDe.description = DictionaryEntry.getString(locale,
                    bundlePrefix + '.' + id + ".description");

                entries.add(localeSpecificDe);
                map.put(new Integer(id), localeSpecificDe);
            }

            // Sorts by description using the locale's collation rules, not raw character order.
            final Collator collator = Collator.getInstance(locale);
            Collections.sort(entries, new Comparator() {
                public int compare (Object o1, Object o2)
                {
                    // The comparator rejects null elements; the entries built above are never
                    // null.
                    if (o1 == null || o2 == null)
                    {
                        throw new IllegalArgumentException();
                    }
                    return collator.compare(
                        ((DictionaryEntry) o1).description,
                        ((DictionaryEntry) o2).description
                    );
                }
                public boolean equals(Object obj)
                {
                    return this == obj;
                }
            });

            listsByLocale.put(locale, entries);
            mapsByLocale.put(locale, map);

            return (getList ? entries : map);

        }
        catch (InstantiationException e)
        {
            // On an instantiation failure the error is only logged, and the unlocalized collection
            // is returned without being cached, so the next call for that locale tries again.
            log.error(e, e);
        }
        catch (IllegalAccessException e)
        {
            log.error(e, e);
        }
        return getList ? getAll() : mapById;
    }

    public int size ()
    {
        // Counts entries by id; because put writes both maps together, the name map has the same
        // size.
        return mapById.size();
    }

    public DictionaryEntry get (int id)
    {
        return get(new Integer(id));
    }

    public DictionaryEntry get (Integer id)
    {
        return (DictionaryEntry) mapById.get(id);
    }

    /**
     * Returns null when the id has no entry in the localized map.
     */
    public DictionaryEntry get (int id, Locale locale)
    {
        return (DictionaryEntry)
            ((Map) getCollectionByLocale(locale, false)).get(new Integer(id));
    }

    public DictionaryEntry get (String name)
    {
        return (DictionaryEntry) mapByName.get(name);
    }

    /**
     * Returns the map's live values view, so it reflects later puts and is in hash order, not
     * sorted.
     */
    public Collection getAll ()
    {
        return mapById.values();
    }

    /**
     * Returns the list sorted by localized description, or the unsorted base values if
     * localization failed.
     */
    public Collection getAll (Locale locale)
    {
        return (Collection) getCollectionByLocale(locale, true);
    }

}
