package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * This class represents the possible (enumerated) policy assertions
 * that may appear within the context of this version of the DCM.  
 */
public final class PolicyAssertion extends DictionaryEntry implements Serializable {

    /*
     * Cached class object used to key the dictionary.
     */
    static Class policyAssertionClass;

    /*
     * The policy_assertion dictionary.
     */
    private static transient Dictionary dictionary = new Dictionary(
        policyAssertionClass == null 
            ? policyAssertionClass = loadClass(
                "com.quasavio.kanaha.datacentermodel.PolicyAssertion") 
            : policyAssertionClass, 
        "policy_assertion");

    /**
     * A policy assertion on a new device.
     */
    public static final transient PolicyAssertion NEW 
        = new PolicyAssertion(1, "NEW", "New Device");

    /**
     * A policy assertion on a existing device.
     */
    public static final transient PolicyAssertion EXIST 
        = new PolicyAssertion(2, "EXIST", "Existing Device");

    /**
     * A policy assertion on a device to be removed.
     */
    public static final transient PolicyAssertion REMOVE 
        = new PolicyAssertion(3, "REMOVE", "Remove Device");


    /**
     * Construct a new PolicyAssertion.
     */
    public PolicyAssertion() {
        super();
    }


    /**
     * Construct a new PolicyAssertion. Asserted privately; use one of 
     * the declared static constants to obtain an instance of this type.
     */
    private PolicyAssertion(int id, String name, String description) {
        // Registers this entry in the class's dictionary via the superclass constructor, so the
        // static dictionary field must be initialized before any constant is declared; static
        // initializers run in textual order.
        super(id, name, description, dictionary);
    }


    /**
     * Returns the number of elements in the policy_assertion dictionary.
     */
    public static int size() {
        return dictionary.size();
    }


    /**
     * Returns an instance of PolicyAssertion by its Dictionary id.
     */
    public static PolicyAssertion getPolicyAssertion(int id) {
        // Boxes the id and delegates to the Integer overload, so both int and Integer lookups go
        // through the same dictionary key.
        return getPolicyAssertion(new Integer(id));
    }


    /**
     * Returns an instance of PolicyAssertion by its Dictionary id.
     */
    public static PolicyAssertion getPolicyAssertion(Integer id) {
        return (PolicyAssertion) dictionary.get(id);
    }


    /**
     * Returns an instance of PolicyAssertion by its Dictionary id.
     */
    public static PolicyAssertion 
        getPolicyAssertion(int id, Locale locale) {

        return (PolicyAssertion) dictionary.get(id, locale);
    }


    /**
     * Returns an instance of PolicyAssertion by its Dictionary name.
     */
    public static PolicyAssertion getPolicyAssertion(String name) {
        return (PolicyAssertion) dictionary.get(name);
    }


    /**
     * Compares one PolicyAssertion with another.
     */
    public boolean equals(Object object) {
        // Requires the exact PolicyAssertion type before comparing dictionary state, so an entry
        // from another dictionary with the same id is never equal.
        return object != null 
            && object instanceof PolicyAssertion 
            && super.equals(object);
    }


    /**
     * Returns a collection of objects representing the complete set of  
     * entries in the Policy Assertion dictionary.
     */
    public static Collection getAll() {
        return dictionary.getAll();
    }


    /**
     * Returns a collection of objects representing the complete set of  
     * entries in the Policy Assertion dictionary for a given locale.
     */
    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }


    /**
     * Adds an extension to the Policy Assertion dictionary.  
     *
     * @param id an integer representing the policy assertion id
     * @param name the name
     * @param description a description of the policy assertion.
     */
    public static void addExtension(int id,
                                    String name, 
                                    String description) {

        // The instance is discarded on purpose; the constructor's side effect of registering with
        // the dictionary is the whole point of this call.
        new PolicyAssertion(id, name, description);
    }


    /**
     * Resolves the class used to key the dictionary, turning the checked lookup failure into an
     * error because static initialization cannot throw a checked exception.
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
