package com.ibm.tivoli.orchestrator.datacentermodel.audit;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.util.logging.TIOLogger;

/**
 * The AuditManager class is a static class that helps get the audit user
 * name.
 */
public abstract class AuditManager {
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
      "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
      "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by " +
      "GSA ADP Schedule Contract with IBM Corp.";

  public static final long UNDEFINED_REQUEST_ID = 0;

  /**
   * The Class is cached in cachedAuditManagerClass so it is loaded only once.
   */
  private static TIOLogger log = TIOLogger.getTIOLogger(AuditManager.cachedAuditManagerClass == null? (AuditManager.cachedAuditManagerClass = loadClass("com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager")) : AuditManager.cachedAuditManagerClass);
  public static final String UNKNOWN_USER = "Unknown user";
  private static ThreadLocal threadLocalDeploymentRequestUser = new ThreadLocal() {
    // Each thread starts with an empty string rather than null, so getAuditUserName can call trim
    // on the value without a null check.
    protected synchronized Object initialValue() {// each thread starts without a request user
      return "";
    }
  };

  /**
   * Get the audit user name
   */
  public static String getAuditUserName() {
    // Used for the audit_username column of audit records.
    String auditUserName = AccessControlManager.getUserName();
    // The access-control user name takes precedence. The thread's request user is used only when
    // that name is null.
    if (auditUserName == null) {
      // get the user who is sending the request
      auditUserName = getThreadDeploymentRequestUser();
      // A request user that is blank or only whitespace is treated as missing.
      if (auditUserName.trim().length() == 0) {
        auditUserName = null;
      }
    }

    // Audit records always get a non-null user name, falling back to UNKNOWN_USER.
    if (auditUserName == null) {
      auditUserName = UNKNOWN_USER;
    }
    return auditUserName;
  }

  // records the request user for the current thread
  public static void setThreadDeploymentRequestUser(String requestUser) {
    String currentUser = AuditManager.getThreadDeploymentRequestUser();
    // Blank input is ignored, and non-blank input is stored trimmed.
    if (currentUser == null || currentUser.length() <= 0) {
      if (requestUser == null || requestUser.trim().length() == 0) return;
      else {
        AuditManager.threadLocalDeploymentRequestUser.set(requestUser.trim());
        return;
      }
    } else {
      // Pooled threads serve many requests, so a different non-blank name replaces the current one.
      // Passing the same name again does nothing.
      if (requestUser != null && requestUser.trim().length() > 0 && !currentUser.equals(requestUser.trim())) {
        AuditManager.threadLocalDeploymentRequestUser.set(requestUser.trim());
        return;
      }
    }
  }

  // returns the request user of the current thread
  public static String getThreadDeploymentRequestUser() {
    return (String) AuditManager.threadLocalDeploymentRequestUser.get();
  }

  // generated
  static Class cachedAuditManagerClass;

  // generated
  static Class loadClass(String className) {
    Class result;
    try {
      // A missing class is rethrown as NoClassDefFoundError, an unchecked error, so this can be
      // called from a static field initializer.
      result = Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return result;
  }

}
