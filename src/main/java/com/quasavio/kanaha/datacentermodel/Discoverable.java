/*
 * Contract for discovered objects. Each exposes an id, an object type id and a name, plus a flag
 * and a timestamp about when it was newly discovered. It also offers a delete that works on the
 * caller's connection.
 */
package com.quasavio.kanaha.datacentermodel;

import java.sql.Connection;
import java.util.Date;

/**
 * Interface for discoverable objects.
 */

public interface Discoverable {

    String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    public int getId();
    public int getObjectTypeId();

    public boolean isNewDiscovered();
    public void setNewDiscovered(boolean isNewDiscovered);
    public Date getDiscoveredTime();
    public void setDiscoveredTime(Date discoveredTime);
    public String getName();

    /**
     * The caller supplies the JDBC connection.
     */
    public void delete(Connection conn);
}
