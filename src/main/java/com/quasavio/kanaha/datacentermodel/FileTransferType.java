/*
 * Defines the transfer mechanism values CDS and TMF as entries of one shared Dictionary, with id,
 * name, locale and list lookups and an addExtension hook for more values.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class FileTransferType extends DictionaryEntry implements Serializable {

	/**
	 * Declared before CDS and TMF because static initializers run top to bottom and each constant
	 * passes this dictionary to its super constructor.
	 */
	private static transient Dictionary dictionary = new Dictionary(FileTransferType.class, "transfer_type");
	public static final transient FileTransferType CDS = new FileTransferType(0, "CDS", "File transfer mechanism is CDS");
	public static final transient FileTransferType TMF = new FileTransferType(1, "TMF", "File transfer mechanism is TMF");

	public FileTransferType() {
	}

	private FileTransferType(int id, String name, String description) {
		super(id, name, description, dictionary);
	}

	public static int size() {
		return dictionary.size();
	}

	public static FileTransferType getFileTransferType(int id) {
		return getFileTransferType(new Integer(id));
	}

	public static FileTransferType getFileTransferType(Integer id) {
		return (FileTransferType) dictionary.get(id);
	}

	/**
	 * Unlike the one-argument int overload, this passes the int to the dictionary without boxing
	 * it first.
	 */
	public static FileTransferType getFileTransferType(int id, Locale locale) {
		return (FileTransferType) dictionary.get(id, locale);
	}

	public static FileTransferType getFileTransferType(String name) {
		return (FileTransferType) dictionary.get(name);
	}

	public boolean equals(Object object) {
		return (object != null) && (object instanceof FileTransferType) && super.equals(object);
	}

	public static Collection getAll() {
		return dictionary.getAll();
	}

	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}

	/**
	 * The created entry is discarded here; only the DictionaryEntry constructor, given the shared
	 * dictionary, can make it reachable.
	 */
	public static void addExtension(int id, String name, String description) 
	{
		new FileTransferType(id, name, description);
	} 
	
}
