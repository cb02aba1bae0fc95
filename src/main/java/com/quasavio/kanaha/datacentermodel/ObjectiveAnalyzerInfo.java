/*
 * Carries an instance id, a class name and a Properties set together; the constructor fills all
 * three and the getters only read them back.
 */
package com.quasavio.kanaha.datacentermodel;

import java.util.Properties;

public class ObjectiveAnalyzerInfo {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private int instanceIdentifier = 0;
  private String className = "";
  private Properties oaProperties = null;

  public ObjectiveAnalyzerInfo(int instanceIdentifier, String className, Properties prop) {

    this.instanceIdentifier = instanceIdentifier;
    this.className = className;

    // The Properties reference is stored as given, not copied, so changes made by the caller, or
    // through getOaProperties, appear in both places.
    oaProperties = prop;
  }

  public String getClassName() {
    return className;
  }

  public int getInstanceIdentifier() {
    return instanceIdentifier;
  }

  public Properties getOaProperties() {
    return oaProperties;
  }
  
}
