/*
 * Defines the group source type values Local, MSAD and TCM as entries of one shared Dictionary,
 * found by id, by name or by id with a locale, with addExtension for more values.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class GroupSourceType extends DictionaryEntry implements Serializable
{

	/**
	 * Has to precede the three constants, since static fields initialize in textual order and each
	 * constant passes this dictionary to its super constructor.
	 */
	private static transient Dictionary dictionary =new Dictionary(GroupSourceType.class,"group_source_type");
	public static final transient GroupSourceType LOCAL = new GroupSourceType(0,"Local","Local Group");
	public static final transient GroupSourceType MSAD = new GroupSourceType(1,"MSAD","MSAD Group");
	public static final transient GroupSourceType TCM = new GroupSourceType(2,"TCM","TCM Group");
	

	public GroupSourceType()
	{
	}

	private GroupSourceType(int id, String name, String description)
	{
		super(id, name, description, dictionary);
	}

	public static int size()
	{
		return dictionary.size();
	}

	public static GroupSourceType getGroupSourceType (int id)
	{
		return getGroupSourceType(new Integer(id));
	}

	public static GroupSourceType getGroupSourceType (Integer id)
	{
		return (GroupSourceType)dictionary.get(id);
	}

	public static GroupSourceType getGroupSourceType (int id, Locale locale)
	{
		return (GroupSourceType)dictionary.get(id, locale);
	}

	public static GroupSourceType getGroupSourceType(String name) {
		return (GroupSourceType)dictionary.get(name);
	}

	/**
	 * An entry equals only another GroupSourceType that also passes the base-class comparison, so
	 * entries of other dictionary types never compare equal, even with the same id.
	 */
	public boolean equals(Object object) {
		return (object != null)
				&& (object instanceof GroupSourceType)
				&& super.equals(object);
	}

	public static Collection getAll() {
		return dictionary.getAll();
	}

	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}

	/**
	 * Only the DictionaryEntry constructor sees the new entry, since the reference is dropped.
	 */
	public static void addExtension(int id, String name, String description) 
	{ 
		new GroupSourceType(id, name, description); 
	} 
}
