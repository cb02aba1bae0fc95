package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Defines valid types of Images
 */
public final class ImageType extends DictionaryEntry implements Serializable {
	/**
	 * Must be initialised before the constants below, since each constructor registers itself in
	 * this dictionary.
	 */
	private static transient Dictionary dictionary = new Dictionary(ImageType.class, "image_type");
	
	public static final transient ImageType UNKNOWN = new ImageType(0, "UNKNOWN", "Used for migration");
	public static final transient ImageType GOLDEN_MASTER = new ImageType(1, "Golden_Master", "Golden Master");
	public static final transient ImageType SNAPSHOT = new ImageType(2, "Snapshot", "Point-in-Time Snapshot");
	public static final transient ImageType SCRIPTED_OS = new ImageType(3, "Scripted_OS", "Scripted Install");
	
	public ImageType() {
	}

	/**
	 * Creates an image type and registers it in the dictionary.
	 * @param id
	 * @param name
	 * @param description
	 */
	private ImageType(int id, String name, String description) {
		// Registration happens in the constructor, so merely creating an instance adds it to the
		// dictionary.
		super(id, name, description, dictionary);
	}

	/**
	 * Return number of image types.
	 */
	public static int size() {
		return dictionary.size();
	}
	
	/**
	 * Returns the ImageType for the specified id in the default locale.
	 */
	public static ImageType getImageType(int id) {
		return getImageType(new Integer(id));
	}

	/**
	 * Returns the ImageType for the specified id in the default locale.
	 */
	public static ImageType getImageType(Integer id) {
		return (ImageType)dictionary.get(id);
	}
	
	/**
	 * Returns the ImageType for the specified id and locale.
	 */
	public static ImageType getImageType(int id, Locale locale) {
		return (ImageType)dictionary.get(id, locale);
	}
	
	/**
	 * Returns the ImageType for the specified name.
	 */
	public static ImageType getImageType(String name) {
		return (ImageType)dictionary.get(name);
	}

	/**
	 * Compares this object to the specified object. 
	 */
	public boolean equals(Object obj) {
		// The type check keeps an entry of another dictionary type with the same id from comparing
		// equal.
		return (obj != null && obj instanceof ImageType && super.equals(obj));
	}

	/**
	 * Returns a Collection of all image types in the system.
	 */
	public static Collection getAll() {
		return dictionary.getAll();
	}
	
	/**
	 * Returns a Collection of all image types in the system for the given locale.
	 */
	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}
	
	/**
	 * Registers an additional image type in the dictionary.
	 */
	public static void addExtension(int id, String name, String description) {
		// The new instance is discarded; only its registration in the dictionary is kept.
		new ImageType(id, name, description);
	}
}
