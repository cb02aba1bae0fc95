/*
 * Defines the agent identifier kinds as shared instances of a dictionary entry type, all bound to
 * one static Dictionary that the static lookups and listings read. It is built like AgentStatus,
 * with the dictionary initialized before the constants.
 */
package com.ibm.tivoli.tpm.infrastructure.base.model;

import com.quasavio.kanaha.datacentermodel.Dictionary;
import com.quasavio.kanaha.datacentermodel.DictionaryEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class AgentType extends DictionaryEntry 
	implements Serializable {
		
    /**
     * Declared before CAS and the other constants so that it is already non-null when their
     * constructors pass it to DictionaryEntry.
     */
    private static transient Dictionary dictionary = 
        new Dictionary(AgentType.agentTypeClass == null ? (agentTypeClass = loadClass("com.ibm.tivoli.tpm.infrastructure.base.model.AgentType")) : AgentType.agentTypeClass, "agent_type");
	
	public static final transient AgentType CAS =
		new AgentType(0, "CAS", "Common Agent Services GUID");
	public static final transient AgentType TMF_OBJECT_ID =
		new AgentType(1, "TMF_OBJECT_ID", "TMF Object Id");
	public static final transient AgentType TMF_INVENTORY_ID =
		new AgentType(2, "TMF_INVENTORY_ID", "TMF Inventory Id");

    static Class agentTypeClass;

    public AgentType() {
    }

    /**
     * Every entry, whether a constant or one made by addExtension, is built through this
     * constructor with the shared dictionary.
     */
    private AgentType(int id, String entryKey, String entryValue) {
        super(id, entryKey, entryValue, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }

    public static AgentType getAgentType(int id) {
        return getAgentType(new Integer(id));
    }

	public static AgentType getAgentType(Integer id) {
		return (AgentType) dictionary.get(id);
	}

    public static AgentType getAgentType(int id, Locale locale) {
        return (AgentType) dictionary.get(id, locale);
    }

    public static AgentType getAgentType(String entryKey) {
        return (AgentType) dictionary.get(entryKey);
    }

    public boolean equals(Object object) {
        // Rejects non-AgentType objects, so an AgentStatus with the same id is never equal to an
        // AgentType.
        if (object == null || !(object instanceof AgentType)) {
            return false;
        }
        return super.equals(object);
    }

	public static Collection getAll() {
		return dictionary.getAll();
	}

	public static Collection getAll(Locale locale) {
		return dictionary.getAll(locale);
	}

    public static void addExtension(int id, String entryKey, String entryValue) {
        new AgentType(id, entryKey, entryValue);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // An unchecked Error lets this run inside the static initializer above.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
