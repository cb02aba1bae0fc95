/*
 * Holds an id, a name and a description, with equality and hash based on id and name only. The
 * four-argument constructor registers the new entry in a Dictionary as it is built, and Dictionary
 * fills the package-private fields directly when making localized copies. getString resolves a
 * dotted resource key to text. It looks up metadata for the key's first segment and reads the
 * "enums" bundle of the package that metadata points to.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.resources.BundleBase;
import com.ibm.tivoli.tpm.metadata.DcmObjectTypeValue;
import com.ibm.tivoli.tpm.metadata.Enumeration;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.io.Serializable;
import java.util.Locale;

public class DictionaryEntry implements Serializable
{

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    int id;
    String name;
    String description;

    /**
     * Dictionary creates localized copies through newInstance and then sets the fields itself.
     */
    public DictionaryEntry ()
    {
    }

    protected DictionaryEntry (int id, String name, String description)
    {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * Registration can throw DataCenterSystemException if the dictionary already holds a different
     * entry with this id or name.
     */
    protected DictionaryEntry (int id, String name, String description, Dictionary dictionary)
    {
        this(id, name, description);
        dictionary.put(this);
    }

    public int getId() {
        return id;
    }

    public Integer getIntegerId() {
        return new Integer(id);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof DictionaryEntry)) return false;

        final DictionaryEntry de = (DictionaryEntry) o;
        // Description is ignored: two entries with the same id and name are equal even when their
        // descriptions differ.
        return de.id == id && name.equals(de.name);
    }

    public int hashCode()
    {
        int result;
        result = id;
        // Mixes the same two fields that equals compares, so equal entries get equal hashes.
        result = 29 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    // ----- localization -----
    public static String getString (Locale locale, String key)
    {
        //First find out the package in which the BundleBase for this entry is located
        String prefix = key.substring(0, key.indexOf('.'));
        // The key needs at least one dot; the text before the first dot names the metadata table,
        // and an unknown table raises KanahaSystemException.
        Enumeration enumeration = MetadataSingleton.getInstance().getEnumerationByTable(prefix);
        if (enumeration == null) {
            throw new KanahaSystemException(ErrorCode.COPCOM081EdcmObjectTypeNotFound, prefix);
        }

        String packageName = null;
        // For a DcmObjectType key, the package comes from the concrete type's entity instead of
        // the enumeration.
        if(isDcmObjectType(enumeration)) {
            // For DcmObjectType we need to get the package the concrete DcmObjectType is defined in
            DcmObjectTypeValue dcmObjectType = getDcmObjectType(key);
            packageName = dcmObjectType.getDcmObjectEntity().getPackage().getName();
        }
        else {
            packageName = enumeration.getPackage().getName();
        }

        // For package "a.b" the strings are read from bundle "a.b.enums".
        String bundleName = packageName + ".enums";

        String result = BundleBase.getString(bundleName, locale, key);
        return result;
    }

    private static DcmObjectTypeValue getDcmObjectType(String enumerationValueKey) {
        // Takes the segment between the first and second dots, so "p.7.name" looks up type "7";
        // the key must contain two dots.
        int idx1 = enumerationValueKey.indexOf('.');
        int idx2 = enumerationValueKey.indexOf('.', idx1+1);
        String dcmObjectTypeId = enumerationValueKey.substring(idx1+1, idx2);

        return MetadataSingleton.getInstance().getDcmObjectType(dcmObjectTypeId);
    }

    // Check if the passed in Enumeration instance is dcmObjectTypeEnum.
    private static boolean isDcmObjectType(Enumeration e) {
        return e.getPackageQualifiedName().equals(DcmObjectType.class.getName());
    }
}
