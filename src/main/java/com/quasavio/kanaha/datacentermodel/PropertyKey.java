package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A property key made of an id, a component and a description.
 *
 * Every instance registers itself in a shared map under the key
 * "id:componentId", so it can be looked up by id and component.
 */

public final class PropertyKey implements Serializable {

    /**
     * Registry of every key created, under "id:componentId"; it is filled only by the constants
     * below when the class loads.
     */
    private static Map map = new HashMap();

    //-------------------------------------------------------------
    //Predefined property keys of the KANAHA component.
    public static final transient PropertyKey SNMP_COMMUNITY_READ = new PropertyKey("snmp.community.read", KanahaComponent.KANAHA, "SNMP community name for reading data");
    /**
     * Each constant registers itself in the map from its constructor, so the map must be declared
     * before these fields.
     */
    public static final transient PropertyKey SNMP_COMMUNITY_WRITE = new PropertyKey("snmp.community.write", KanahaComponent.KANAHA, "SNMP community name for writing data");
    //-------------------------------------------------------------

    private String id;
    private KanahaComponent component;
    private String description;

    /**
     * Private, so no keys other than the constants are ever created or registered.
     */
    private PropertyKey(String id, KanahaComponent component, String description) {
        this.id = id;
        this.component = component;
        this.description = description;

        // The char ':' is appended as text because the left operand is a String; for example id
        // "snmp.community.read" with component id 3 gives "snmp.community.read:3". A repeated pair
        // replaces the earlier entry.
        map.put(id + ':' + component.getId(), this);
    }

    public String getId() {
        return id;
    }

    public KanahaComponent getComponent() {
        return component;
    }

    public String getDescription() {
        return description;
    }

    public static int size() {
        return map.size();
    }

    public static PropertyKey getPropertyKey(String id, KanahaComponent component) {
        return getPropertyKey(id, component.getId());
    }

    public static PropertyKey getPropertyKey(String id, int componentId) {
        // Returns null when no key has that id and component pair.
        return (PropertyKey) map.get(id + ':' + componentId);
    }
}
