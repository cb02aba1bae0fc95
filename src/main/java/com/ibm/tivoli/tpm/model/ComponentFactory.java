/*
 * Hands out the optional DCM components by loading a fixed implementation class name through
 * reflection for each of the four interfaces. Every getter goes through getComponent. When the
 * implementation class is not on the classpath, the getter falls back to the interface's NULL
 * object, whose callbacks do nothing, so callers never need a null check. Each call builds a fresh
 * instance, and nothing is cached in this class.
 */
package com.ibm.tivoli.tpm.model;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

/**
 * Factory of the optional DCM components (virtualization, networking,
 * compliance and storage).
 */
public class ComponentFactory {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
        "5724-F75\n" +
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Loads the named class and instantiates it through its no-argument constructor. Only a
     * missing class yields null; instantiation and access failures are wrapped in
     * KanahaSystemException with the original cause kept.
     */
    private static Object getComponent(String className) {
        try {
            Class implClass = Class.forName(className);
            return implClass.newInstance();
        } catch (ClassNotFoundException e) {
            // A missing class is the expected case for an optional component that is not
            // installed, so it is reported as null rather than as an error.
            return null;
        } catch (InstantiationException e) {
            throw new KanahaSystemException(
                    ErrorCode.COPCOM140EunexpectedKanahaException, e.getMessage(),
                    e);
        } catch (IllegalAccessException e) {
            throw new KanahaSystemException(
                    ErrorCode.COPCOM140EunexpectedKanahaException, e.getMessage(),
                    e);
        }
    }

    /** Returns an instance of VirtualizationComponent */
    public static VirtualizationComponent getVirtualizationComponent() {
        Object impl = getComponent(
                "com.ibm.tivoli.tpm.virtualization.model.VirtualizationComponentImpl");
        // A class that loads but does not implement VirtualizationComponent is not caught here:
        // the cast below throws ClassCastException instead of falling back to NULL.
        if (impl == null) {
            return VirtualizationComponent.NULL;
        } else {
            return (VirtualizationComponent) impl;
        }
    }

    /** Returns an instance of NetworkingComponent */
    public static NetworkingComponent getNetworkingComponent() {
        Object impl = getComponent(
                "com.ibm.tivoli.tpm.networking.model.NetworkingComponentImpl");
        if (impl == null) {
            return NetworkingComponent.NULL;
        } else {
            return (NetworkingComponent) impl;
        }
    }

    /** Returns an instance of ComplianceComponent */
    public static ComplianceComponent getComplianceComponent() {
        Object impl = getComponent(
                "com.ibm.tivoli.tpm.compliance.model.ComplianceComponentImpl");
        if (impl == null) {
            return ComplianceComponent.NULL;
        } else {
            return (ComplianceComponent) impl;
        }
    }

    /** Returns an instance of StorageComponent */
    public static StorageComponent getStorageComponent() {
        Object impl = getComponent(
                "com.ibm.tivoli.tpm.storage.model.StorageComponentImpl");
        if (impl == null) {
            return StorageComponent.NULL;
        } else {
            return (StorageComponent) impl;
        }
    }
}
