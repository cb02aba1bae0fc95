/*
 * Signals a rejected MAC address as a data center system exception. It carries the COPCOM522E
 * error code, with the offending address string as the message parameter.
 */
package com.ibm.tivoli.tpm.networking.base.model;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class InvalidMACAddress extends DataCenterSystemException {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
            "5724-F75\n" +
            "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -" +
            "Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * The address string goes to the superclass as given, with no checking or formatting here.
     */
    public InvalidMACAddress(String macAddress) {
        super(ErrorCode.COPCOM522EInvalidMACAddress, macAddress);
    }
}
