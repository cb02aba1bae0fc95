/*
 * A fixed set of Objective Analyzer status values. Each is built as a constant that registers
 * itself, through the superclass constructor, in one shared Dictionary created with the
 * "oa_status" string. Lookups by id, by name or with a locale, and both getAll listings, read that
 * dictionary. addExtension lets further entries join it at run time.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * An enumeration of the status of an Objective Analyzer.
 */
public final class OAStatus extends DictionaryEntry implements Serializable {

  /**
   * Declared before the constants, so static initialisation sets it before their constructors pass
   * it to the superclass; if it were moved below them, they would receive null.
   */
  private static transient Dictionary dictionary = new Dictionary(OAStatus.class, "oa_status");

  /**
   * Ids run from 1 to 10 with no gaps; these are the numbers getOAStatus(int) looks up, for
   * example getOAStatus(5) for APPROVED.
   */
  public static final transient OAStatus NEW = new OAStatus(1, "NEW", "New");
  public static final transient OAStatus PENDING = new OAStatus(2, "PENDING", "Pending");
  public static final transient OAStatus OVERBOOKED = new OAStatus(3, "OVERBOOKED", "Overbooked");
  public static final transient OAStatus CANCELED = new OAStatus(4, "CANCELED", "Canceled");
  public static final transient OAStatus APPROVED = new OAStatus(5, "APPROVED", "Approved");
  public static final transient OAStatus DECLINED = new OAStatus(6, "DECLINED", "Declined");
  public static final transient OAStatus DEPLOYINPROGRESS = new OAStatus(7, "DEPLOYINPROGRESS", "Deployment in process");
  public static final transient OAStatus DEPLOYED = new OAStatus(8, "DEPLOYED", "Sucessfully deployed");
  public static final transient OAStatus COMPLETED = new OAStatus(9, "COMPLETED", "Completed");
	public static final transient OAStatus NOACTION = new OAStatus(10, "NOACTION", "No Action Taken");

  /**
   * This constructor passes no dictionary to the superclass, unlike the private one.
   */
  public OAStatus() {
  }

  private OAStatus(int id, String name, String description) {
    super(id, name, description, dictionary);
  }

  public static int size() {
    return dictionary.size();
  }

  public static OAStatus getOAStatus(int id) {
    // Boxes the int and delegates, so both id overloads go through the same dictionary lookup.
    return getOAStatus(new Integer(id));
  }

  public static OAStatus getOAStatus(Integer id) {
    return (OAStatus) dictionary.get(id);
  }

  public static OAStatus getOAStatus(int id, java.util.Locale locale) {
    return (OAStatus) dictionary.get(id, locale);
  }

  public static OAStatus getOAStatus(String name) {
    return (OAStatus) dictionary.get(name);
  }

  public boolean equals(Object object) {
    // The superclass comparison runs only after the type check, so an entry of another
    // DictionaryEntry subclass with the same id is never equal to this one.
    return (object != null && object instanceof OAStatus && super.equals(object));
  }

  public static java.util.Collection getAll() {
    return dictionary.getAll();
  }

  public static java.util.Collection getAll(java.util.Locale locale) {
    return dictionary.getAll(locale);
  }

  public static void addExtension(int id, String name, String description) {
    // The object is thrown away; its only effect is the constructor giving the dictionary to the
    // superclass, which lets later lookups find the new entry.
    new OAStatus(id, name, description);
  }

}
