package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.tivoli.srm.guid.GuidO;
import com.tivoli.srm.guid.GuidOFactory;
import com.tivoli.srm.guid.GuidStatusException;

/**
 * Example of usage:
 * <code>
 * String guid = GUIDGenerator.getNewGUID();
 * String guid2 = GUIDGenerator.parseGuid(guid).toString(); // reformatting the guid generated or given as a string so the format is the
 * same.
 *
 * </code>
 *
 */
public class GUIDGenerator {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Created once when the class loads and shared by all callers.
     */
    private static GuidOFactory guidFactory = null;

    static {
        try {
            guidFactory = new GuidOFactory();
        } catch (GuidStatusException ex) {
            // A failure here escapes class initialization, so the class cannot be used afterward
            // and later uses fail with NoClassDefFoundError.
            throw createNewSystemException(ex);
        }
    }

    /**
     * Create a globally unique identifier.
     */
    public static String getNewGUID() {
        try {
            GuidO guid = guidFactory.generateGuid();
            return guid.toString();
        } catch (GuidStatusException ex) {
            throw createNewSystemException(ex);
        }
    }

    /**
     * Returns a new GUID object.
     */
    public static GuidO generateGuid() {
        try {
            return guidFactory.generateGuid();
        } catch (GuidStatusException ex) {
            throw createNewSystemException(ex);
        }
    }

    /**
     * Returns a GUID object parsed from the given string.
     */
    public static GuidO parseGuid(String value) {
        try {
            // Parsing then calling toString gives one canonical format for GUIDs that came in as
            // strings.
            return new GuidO(value);
        } catch (GuidStatusException ex) {
            throw createNewSystemException(ex);
        }
    }

    private static KanahaSystemException createNewSystemException(GuidStatusException ex) {
        return new KanahaSystemException(
            ErrorCode.COPCOM108EguidGeneratorError,
            new String[] { ex.getStatus() + "", ex.getCause() != null ? ex.getCause().getMessage() : "[No message]" },
            ex);
    }
}
