/*
 * Defines a fixed set of agent status values as shared instances of a dictionary entry type, all
 * bound to one static Dictionary. Static lookups by numeric id, by key and by locale, and the
 * whole-set listings, all read that same dictionary. Static initialization runs top to bottom: the
 * dictionary is built first, then each constant is constructed against it.
 */
package com.ibm.tivoli.tpm.infrastructure.base.model;

import com.quasavio.kanaha.datacentermodel.Dictionary;
import com.quasavio.kanaha.datacentermodel.DictionaryEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public final class AgentStatus extends DictionaryEntry 
	implements Serializable {
		
    /**
     * Must stay above the constants, because static initializers run in text order and moving it
     * below them would hand each constant a null dictionary. The ternary resolves the Class object
     * through loadClass and stores it in agentStatusClass.
     */
    private static transient Dictionary dictionary = 
        new Dictionary(AgentStatus.agentStatusClass == null ? (agentStatusClass = loadClass("com.ibm.tivoli.tpm.infrastructure.base.model.AgentStatus")) : AgentStatus.agentStatusClass, "tpm_agent_status");
	
    public static final transient AgentStatus STATUS_UNKNOWN =
		new AgentStatus(0, "STATUS_UNKNOWN", "Unknown");
    public static final transient AgentStatus STATUS_OTHER =
		new AgentStatus(1, "STATUS_OTHER", "Other");
	public static final transient AgentStatus STATUS_STARTING =
		new AgentStatus(2, "STATUS_STARTING", "Starting");
	public static final transient AgentStatus STATUS_STOPPING =
		new AgentStatus(3, "STATUS_STOPPING", "Stopping");
	public static final transient AgentStatus STATUS_SHUTTING_DOWN =
		new AgentStatus(4, "STATUS_SHUTTING_DOWN", "Shutting Down");
	public static final transient AgentStatus STATUS_RUNNING =
		new AgentStatus(5, "STATUS_RUNNING", "Running");
	public static final transient AgentStatus STATUS_OFFLINE =
		new AgentStatus(6, "STATUS_OFFLINE", "Offline");
	public static final transient AgentStatus STATUS_STOPPED =
		new AgentStatus(7, "STATUS_STOPPED", "Stopped");
	public static final transient AgentStatus STATUS_ABORTED =
		new AgentStatus(8, "STATUS_ABORTED", "Aborted");
	public static final transient AgentStatus STATUS_COMPLETE =
		new AgentStatus(9, "STATUS_COMPLETE", "Complete");
	public static final transient AgentStatus STATUS_BLOCKED =
		new AgentStatus(10, "STATUS_BLOCKED", "Blocked");
	public static final transient AgentStatus STATUS_UNINSTALLED =
		new AgentStatus(11, "STATUS_UNINSTALLED", "Uninstalled");

    /**
     * Has no initializer, so the Class stored while dictionary is being built is not overwritten
     * when this declaration's turn comes.
     */
    static Class agentStatusClass;

    public AgentStatus() {
    }

    private AgentStatus(int id, String entryKey, String entryValue) {
        super(id, entryKey, entryValue, dictionary);
    }

    public static int size() {
        return dictionary.size();
    }

    public static AgentStatus getAgentStatus(int id) {
        // Boxes the id and reuses the Integer lookup, whereas the locale variant passes the int
        // straight to the dictionary.
        return getAgentStatus(new Integer(id));
    }

	public static AgentStatus getAgentStatus(Integer id) {
		return (AgentStatus) dictionary.get(id);
	}

    public static AgentStatus getAgentStatus(int id, Locale locale) {
        return (AgentStatus) dictionary.get(id, locale);
    }

    public static AgentStatus getAgentStatus(String entryKey) {
        return (AgentStatus) dictionary.get(entryKey);
    }

    public boolean equals(Object object) {
        // An entry of another dictionary type, such as AgentType, never compares equal here, even
        // with a matching id and key.
        if (object == null || !(object instanceof AgentStatus)) {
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
        // The new instance is not kept here; any effect comes from the DictionaryEntry
        // constructor, which receives the shared dictionary.
        new AgentStatus(id, entryKey, entryValue);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Rethrows as an unchecked Error so the call can sit inside a static field
            // initializer, which cannot throw checked exceptions.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
