package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * This class represents the possible (enumerated) policy types that 
 * may appear within the context of this version of the DCM.  
 */
public final class PolicyType extends DictionaryEntry 
    implements Serializable {

    /*
     * Cached class object used to key the dictionary.
     */
    static Class policyTypeClass;

    /*
     * The policy_type dictionary.
     */
    private static transient Dictionary dictionary = new Dictionary(
        policyTypeClass == null 
            ? policyTypeClass = loadClass(
                "com.quasavio.kanaha.datacentermodel.PolicyType") 
            : policyTypeClass, 
        "policy_type");

    /**
     * An instance of PolicyType for discovery policy.
     */
    public static final transient PolicyType DISCOVERY 
        = new PolicyType(1, "DISCOVERY", "Discovery Policy");


    /**
     * Construct a new PolicyType.
     */
    public PolicyType() {
        super();
    }


    /**
     * Construct a new PolicyType. Asserted privately; use one of the 
     * declared static constants to obtain an instance of this type.
     */
    private PolicyType(int id, String name, String description) {
        // Registers the new entry with the policy_type dictionary, which is why the dictionary
        // field is declared above the DISCOVERY constant.
        super(id, name, description, dictionary);
    }


    /**
     * Returns the number of instances of PolicyType.
     */
    public static int size() {
        return dictionary.size();
    }


    /**
     * Returns an instance of PolicyType from its integer constant.
     */
    public static PolicyType getPolicyType(int id) {
        // Delegates to the Integer overload so int and Integer ids share one lookup path.
        return getPolicyType(new Integer(id));
    }


    /**
     * Returns an instance of PolicyType from its Integer constant.
     */
    public static PolicyType getPolicyType(Integer id) {
        return (PolicyType) dictionary.get(id);
    }


    /**
     * Returns an instance of PolicyType from its integer constant for a locale.
     */
    public static PolicyType 
        getPolicyType(int id, Locale locale) {

        return (PolicyType)dictionary.get(id, locale);
    }


    /**
     * Returns an instance of PolicyType from its string name.
     */
    public static PolicyType getPolicyType(String name) {
        return (PolicyType) dictionary.get(name);
    }


    /**
     * Compares one PolicyType with another.
     */
    public boolean equals(Object object) {
        // Rejects other DictionaryEntry subclasses first, so a PortType with id 1 never equals
        // DISCOVERY.
        return object != null 
            && object instanceof PolicyType 
            && super.equals(object);
    }


    /**
     * Returns a collection of objects representing the complete set of  
     * entries in the Policy Type dictionary.
     */
    public static Collection getAll() {
        return dictionary.getAll();
    }


    /**
     * Returns a collection of objects representing the complete set of  
     * entries in the Policy Type dictionary for a given locale.
     */
    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }


    /**
     * Adds an extension to the Policy Type dictionary.  
     *
     * @param id an integer representing the policy type id
     * @param name the name
     * @param description a description of the policy type
     */
    public static void addExtension(int id,
                                    String name, 
                                    String description) {

        // Constructing is enough to register the extension in the dictionary; no reference is kept
        // here.
        new PolicyType(id, name, description);
    }


    /**
     * Used only during static initialization; a missing class surfaces as NoClassDefFoundError
     * since checked exceptions cannot escape an initializer.
     */
    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        }

        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
