package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Type enumeration for template parameters.
 */
public final class TemplateParamType extends DictionaryEntry implements Serializable {

    /**
     * The dictionary.
     */
    private transient static Dictionary dictionary 
        = new Dictionary(TemplateParamType.class, "templ_param_type");
        
    /* Static members that define the currently supported types. */
    
    /**
     * Value.
     */
    public static transient final TemplateParamType VALUE
        = new TemplateParamType(1, "Value", "Contains the value of the parameter");
        
    /**
     * Expression.
     */
    public static transient final TemplateParamType EXPRESSION
        = new TemplateParamType(2, "Expression", "Contains an expression with reference(s) to other parameters values");

    /** 
     * Default no-args constructor.
     */
    public TemplateParamType() {
    }

    /**
     * Constructs a template parameter type.
     * 
     * @param id the ID of the parameter type to create.
     * @param name the name of the parameter type to create.
     * @param description the description of the parameter type to create.
     */
    private TemplateParamType(int id, String name, String description) {
        // Constructing an entry registers it in the dictionary through the superclass, which is
        // why addExtension discards the new object.
        super(id, name, description, dictionary);
    }

    /** 
     * @return The size of the TemplateParamType dictionary.
     */
    public static int size() {
        return dictionary.size();
    }

    /** 
     * @param id ID of the representing the Template Parameter Type
     * @return The Template Parameter Type represented by the ID.
     */
    public static TemplateParamType getTemplateParamType(int id) {
        return getTemplateParamType(new Integer(id));
    }
        
    /** 
     * @param id ID of the representing the Template Parameter Type
     * @return The Template Parameter Type represented by the ID.
     */
    public static TemplateParamType getTemplateParamType(Integer id) {
        return (TemplateParamType) dictionary.get(id);
    }
    
    /** 
     * @param id ID of the representing the Template Parameter Type
     * @param locale
     * @return The Template Parameter Type represented by the ID.
     */
    public static TemplateParamType getTemplateParamType(int id, Locale locale) {
        return (TemplateParamType) dictionary.get(id, locale);
    }

    /** 
     * Retrieves the type corresponding to the specified name or null, if there is no such type.
     * 
     * @param name the name of the type to fetch.
     * @return the type corresponding to the specified name or null, if there is no such type. 
     */    
    public static TemplateParamType getTemplateParamType(String name) {
        return (TemplateParamType) dictionary.get(name);
    }

    /** 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object object) {
        // The type check stops equal IDs from other DictionaryEntry subclasses from comparing
        // equal.
        return object != null && object instanceof TemplateParamType && super.equals(object);
    }

    /**
     * @return Collection of all TemplateParamTypes.
     */
    public static Collection getAll() {
        return dictionary.getAll();
    }

    /**
     * @param locale
     * @return Collection of all TemplateParamTypes localized.
     */
    public static Collection getAll(Locale locale) {
        return dictionary.getAll(locale);
    }
    
    /**
     * Adds support for an extension for Template Parameter Types.
     * 
     * @param id Integer ID of the extension.
     * @param name name of the extension.
     * @param description description of the extension.     
     */
    public static void addExtension(int id, String name, String description) {
        // The instance is kept only by the dictionary; reusing an existing ID is left to the
        // Dictionary to handle.
        new TemplateParamType(id, name, description);
    }
}
