/*
 * Windows-specific patch helpers on top of PatchManager. They classify a patch by its membership
 * in two groups found through their identity property, and keep two timestamps as KANAHA component
 * properties. The cabinet-import timestamp is stored on the scan cabinet software module's id,
 * while the policy timestamp is read from, and written by captureApprovedPatchListChange to,
 * object id 0. Both save methods update an existing property or create it when it is missing.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import com.ibm.tivoli.tpm.groups.Group;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.SoftwarePatch;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class WindowsPatchManager extends PatchManager {
    
    //define some well known Windows patch categories for running software scan
    public static final String WSUSSCAN_CAB_FILE_NAME = "WSUS Scan Cabinet File";
    public static final String CAB_FILE_IMPORT_TIME_STAMP = "cabFileImportTimeStamp";
    public static final String POLICY_TIME_STAMP = "policyTimeStamp";    
    /**
     * These values are matched against the identity property to locate the two update groups used
     * by getMSPatchGroup and getOSPatchGroup.
     */
    public static final String WSSSCAN_COMPANY_UPDATE_ID = "56309036-4c77-4dd9-951a-99ee9c246a94";
    public static final String WSSSCAN_OS_PRODUCT_FAMILY_UPDATE_ID = "6964aab4-c5b5-43bd-a17d-ffb4346a8e1d";
    public static final String UPDATE_ID_PROPERTY_NAME = "identity";

    public static Group getMSPatchGroup(Connection conn) {
        return getGroupByIdentity(conn, UPDATE_ID_PROPERTY_NAME, WSSSCAN_COMPANY_UPDATE_ID);
    }

    public static Group getOSPatchGroup(Connection conn) {
        return getGroupByIdentity(conn, UPDATE_ID_PROPERTY_NAME, WSSSCAN_OS_PRODUCT_FAMILY_UPDATE_ID);
    }
    
    public static boolean isMicrosoftPatch(Connection conn, SoftwarePatch softwarePatch) {
        if (softwarePatch == null) {
            return false;
        }
        Group MSPatchGroup = getMSPatchGroup(conn);
        if (MSPatchGroup == null) {
            return false;
        }
        // The group's nested non-group members are checked for the patch's Integer id, and since
        // contains relies on equals, a match needs the collection to hold Integer ids. A null
        // patch or a missing group gives false before any member lookup.
        Collection patchCol = Group.findAllNestedNonGroupsForGroup(conn, MSPatchGroup.getId());

        return patchCol.contains(softwarePatch.getIntegerId());
    }
    
    public static boolean isWindowsOSPatch(Connection conn, SoftwarePatch softwarePatch){
        if (softwarePatch == null) {
            return false;
        }
        Group OSPatchGroup = getOSPatchGroup(conn);
        if (OSPatchGroup == null) {
            return false;
        }
        // Same membership test as isMicrosoftPatch, against the OS product family group.
        Collection patchCol = Group.findAllNestedNonGroupsForGroup(conn, OSPatchGroup.getId());
        
        return patchCol.contains(softwarePatch.getIntegerId());
    }

    public static String getCabFileImportTimeStamp(Connection conn) {
        // Returns null when no module carries the scan cabinet name; otherwise reads the timestamp
        // stored on that module's id.
        SoftwareModule cabSM = getCabModule(conn);
        if (cabSM!=null) {
            return getStackCabFileImportTimeStamp(conn, cabSM.getId());
        } 
        return null;
    }
    
    public static String getStackCabFileImportTimeStamp(Connection conn, int patchStackId) {        
        // This getProperty overload takes component, object id and name and returns the value
        // string. The save methods use another overload, ordered name, object id, component, that
        // returns the property object.
        return DcmObjectProperty.getProperty(conn, KanahaComponent.KANAHA.getId(), patchStackId, CAB_FILE_IMPORT_TIME_STAMP);
    }
   
    public static String getPolicyChangeTimeStamp(Connection conn) {
        return getStackPolicyChangeTimeStamp(conn, 0);
    }
    
    public static String getStackPolicyChangeTimeStamp(Connection conn, int patchStackId) {
        return DcmObjectProperty.getProperty(conn, KanahaComponent.KANAHA.getId(), patchStackId, POLICY_TIME_STAMP);
    }
   
    public static SoftwareModule getCabModule(Connection conn) {
        return SoftwareModule.findByName(conn, WSUSSCAN_CAB_FILE_NAME);
    }
    
    public static void captureApprovedPatchListChange(Connection conn) {
        savePolicyTimeStamp(conn, getCurrentDateTime(), 0);
    }
    
    public static String getCurrentDateTime(){
        // The US locale keeps day and month names in English, and SSSS pads milliseconds to four
        // digits, so 45 ms prints as 0045. The zone name comes from the default time zone.
        DateFormat dateFormater = new SimpleDateFormat("EEE MMM dd HH:mm:ss:SSSS zzz yyyy",
                Locale.US);
        return dateFormater.format(new Date());
    }
    
    public static void saveCabAndPolicyTimeStamp(Connection connection, String CabFileImportTime, String policyChangeTimeStamp,
    		int cabObjectId, int policyObjectId) {
    	saveCabFileImportTime(connection, CabFileImportTime, cabObjectId);
    	savePolicyTimeStamp(connection, policyChangeTimeStamp, policyObjectId);
    }
    
    public static void saveCabFileImportTime(Connection connection, String CabFileImportTime,
    		int cabObjectId) {
        // An existing property is updated in place, otherwise a new one is created;
        // savePolicyTimeStamp follows the same path for the policy timestamp.
        DcmObjectProperty cabProp = DcmObjectProperty.getProperty(connection, CAB_FILE_IMPORT_TIME_STAMP, cabObjectId, KanahaComponent.KANAHA.getId());
        
        if (cabProp != null) {
            cabProp.setValue(CabFileImportTime);
            cabProp.update(connection);
        } else {
            DcmObjectProperty.createProperty(connection, KanahaComponent.KANAHA.getId(), cabObjectId, CAB_FILE_IMPORT_TIME_STAMP, CabFileImportTime);
        } 
    }
    
    public static void savePolicyTimeStamp(Connection connection, String policyChangeTimeStamp, int policyObjectId) {
        DcmObjectProperty policyProp = DcmObjectProperty.getProperty(connection, POLICY_TIME_STAMP, policyObjectId, KanahaComponent.KANAHA.getId());

        if (policyProp != null) {
            policyProp.setValue(policyChangeTimeStamp);
            policyProp.update(connection);
        } else {
            DcmObjectProperty.createProperty(connection, KanahaComponent.KANAHA.getId(), policyObjectId, POLICY_TIME_STAMP, policyChangeTimeStamp);
        }

    }

}
