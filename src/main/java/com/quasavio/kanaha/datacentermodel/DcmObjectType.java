/*
 * Keeps a dictionary of DCM object types, each with an id, a name and a description. Callers can
 * look a type up by id, by id with a locale, by name, or through the metadata entity of a Java
 * class. Class loading fills the dictionary: the dictionary field is built first, then KANAHA with
 * id 0, and then the static block adds one entry for each DCM object type that the metadata
 * singleton reports. getEntity goes the other way, scanning the metadata entities for the one
 * whose type id equals this type's id.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.EnumerationValue;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class DcmObjectType extends DictionaryEntry implements Serializable {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Corp\n" +
        "5724-F75\n" +
        "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule" +
        " Contract with Example Corp.";

    /**
     * Must stay declared above KANAHA and the static block: static initializers run in text order,
     * and a later declaration would still be null when those constructors pass it to super.
     */
    private static transient Dictionary dictionary = new Dictionary(DcmObjectType.class, "dcm_object_type");
    private static TIOLogger log   = TIOLogger.getTIOLogger(Script.class);

    public static transient DcmObjectType KANAHA   = new DcmObjectType(0, "managedSystem", "Entire system");

    public DcmObjectType() {
    }

    private DcmObjectType(int id, String name, String description) {
        super(id, name, description, dictionary);
    }

    public static int size() {
         return dictionary.size();
    }
    
    /**
     * Boxes the id and delegates, so the int and Integer forms use the same dictionary lookup.
     */
    public static DcmObjectType getDcmObjectType(int id) {
    	return getDcmObjectType(new Integer(id));
    }
    
    public static DcmObjectType getDcmObjectType(Integer id) {
        return (DcmObjectType)dictionary.get(id);
    }

    /**
     * Uses the dictionary's id-and-locale lookup, a different call from the plain id form.
     */
    public static DcmObjectType getDcmObjectType(int id, Locale locale) {
        return (DcmObjectType)dictionary.get(id, locale);
    }

    public static DcmObjectType getDcmObjectType(String name) {
        return (DcmObjectType)dictionary.get(name);
    }
    
    /**
     * Requires the other object to be a DcmObjectType before the DictionaryEntry comparison runs,
     * so an object of any other class is never equal.
     */
    public boolean equals(Object object) {
        return ((object != null) && (object instanceof DcmObjectType) && (super.equals(object)));
    }
    
    public static Collection getAll() {
        return dictionary.getAll();
    }

    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }
    
    /**
     * @return the metadata entity whose DCM object type has this type's id
     */
    public Entity getEntity() {
        Entity[] entities = MetadataSingleton.getInstance().getEntities();
        for (int i = 0; i < entities.length; i++) {
            // Metadata type ids are strings, so each is parsed with Integer.parseInt, and a
            // non-numeric id throws NumberFormatException. Example: KANAHA has id 0 and matches
            // the first entity whose type id is "0".
            if ((entities[i].getDcmObjectType() != null) && (this.id == Integer.parseInt(entities[i].getDcmObjectType().getId()))) {
                return entities[i];
            }
        }
        // Reached when no entity's type id matches, including when the metadata has no entities at
        // all.
        throw new KanahaSystemException(ErrorCode.COPCOM140EunexpectedKanahaException);
    }

    /**
     * Return the DcmObjectType for the given class. This method will throw a
     * KanahaSystemException if the DcmObjectType isn't found.
     * 
     * @param clazz
     * @return DcmObjectType
     */
    public static DcmObjectType getType(Class clazz) {
        Entity dcmEntity = MetadataSingleton.getInstance().getEntity(clazz);
        if (dcmEntity != null) {
            EnumerationValue type = dcmEntity.getDcmObjectType();
            if (type != null) {
                // Looks the type up by its real name, not by its id, so the name in the metadata
                // must match a registered entry's name.
                return getDcmObjectType(type.getRealName());
            }
        }
        
        // Covers both a class with no entity and an entity with no DCM object type; the error is
        // logged before it is thrown.
        KanahaSystemException e = new KanahaSystemException(ErrorCode.COPCOM081EdcmObjectTypeNotFound, clazz.toString());
        log.errorMessage(e);
        throw e;
    }
    	
    static {
        // Register every DCM object type defined in the metadata
        EnumerationValue[] types = MetadataSingleton.getInstance().getDcmObjectTypes();
        for(int i=0 ; i< types.length ; i++){
        	// The new object is not kept in a local; later lookups reach it only through the
        	// dictionary handed to the super constructor. A non-numeric id makes parseInt throw
        	// during class initialization.
        	new DcmObjectType(Integer.parseInt(types[i].getId()), types[i].getRealName(), types[i].getDescription());
        }
    }
    
}
