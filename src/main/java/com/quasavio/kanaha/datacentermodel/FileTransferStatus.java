/*
 * Defines the fixed file transfer status values as dictionary entries held in one shared
 * Dictionary. Lookups go by numeric id, by name, or by id with a locale, and all entries can be
 * listed. addExtension adds further statuses at run time.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class FileTransferStatus extends DictionaryEntry implements Serializable
{

	/**
	 * Must stay above the constants: static fields initialize in textual order, and each constant
	 * hands this dictionary to its super constructor, which would otherwise receive null.
	 */
	private static transient Dictionary dictionary = new Dictionary(FileTransferStatus.class, "transfer_status");
	public static final transient FileTransferStatus PUBLISHED = new FileTransferStatus(0, "PUBLISHED", "File published to CDS");
	public static final transient FileTransferStatus DOWNLOADED = new FileTransferStatus(1, "DOWNLOADED", "File downloaded by client");
	public static final transient FileTransferStatus DELETED = new FileTransferStatus(2, "DELETED", "File removed from CDS");
	public static final transient FileTransferStatus PRE_PUBLISHED = new FileTransferStatus(3, "PRE_PUBLISHED", "File published to CDS Depots");

	public FileTransferStatus()
	{
	}

	private FileTransferStatus(int id, String name, String description)
	{
		super(id, name, description, dictionary);
	}

	public static int size()
	{
		return dictionary.size();
	}

	public static FileTransferStatus getFileTransferStatus(int id)
	{
		// Boxes the id and reuses the Integer lookup, so int and Integer ids resolve the same way.
		return getFileTransferStatus(new Integer(id));
	}

	public static FileTransferStatus getFileTransferStatus(Integer id)
	{
		return (FileTransferStatus) dictionary.get(id);
	}

	public static FileTransferStatus getFileTransferStatus(int id, Locale locale)
	{
		return (FileTransferStatus) dictionary.get(id, locale);
	}

	public static FileTransferStatus getFileTransferStatus(String name)
	{
		return (FileTransferStatus) dictionary.get(name);
	}

	public boolean equals(Object object)
	{
		return (object != null) && (object instanceof FileTransferStatus) && super.equals(object);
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
	 * The new instance is not kept; any effect comes from the DictionaryEntry constructor, which
	 * receives the shared dictionary with the id, name and description.
	 */
	public static void addExtension(int id, String name, String description) 
	{
		new FileTransferStatus(id, name, description);
	} 
	
}
