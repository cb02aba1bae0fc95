/*
 * Creates one MessageCode object for each public static MessageCode field of this class when the
 * class is first loaded, naming each object after its field, and rejects any two codes whose names
 * share the same first ten characters. The static block calls init, which walks the declared
 * fields by reflection, calls the String constructor with the field name and stores the result
 * back into the field. The constructor registers every new instance in the shared allCodes map
 * through addToList. getMessage then hands the full name to MessageExtractor, which resolves it
 * against the message bundles for the JVM default locale.
 */
package com.quasavio.kanaha.util.exception;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MessageCode implements Serializable {
    /** IBM Copyright*/
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // ===================

    /* Variables, assigned by init() from their field names. */
    public static MessageCode COPJDS001IjobSubmitted;
    /**
     * Each field here stays null until the static block runs init. Its own name becomes the bundle
     * key that getMessage passes on, so renaming a field changes which message text it finds. The
     * field must stay public, static and not final: init skips a field that is not public static,
     * and setting a static final field throws IllegalAccessException.
     */
    public static MessageCode COPJDS002IjobCancelled;
    public static MessageCode COPJDS003IjobRemoved;
    public static MessageCode COPJEE117IPatchApplyInProgress;
    public static MessageCode COPJEE121IRequestTurnPortOn;
    public static MessageCode COPJEE122IRequestTurnPortOff;
    public static MessageCode COPJEE123IRequestCreateVLAN;
    public static MessageCode COPJEE124IRequestRemoveVLAN;
    public static MessageCode COPJEE125IRequestMovePort;
    public static MessageCode COPJEE126IRequestCreateVIP;
    public static MessageCode COPJEE127IRequestRemoveVIP;
    public static MessageCode COPJEE128IRequestAddServerVIP;
    public static MessageCode COPJEE129IRequestRemoveServerVIP;
    public static MessageCode COPJEE130IRequestCreateConnection;
    public static MessageCode COPJEE131IRequestRemoveConnection;
    public static MessageCode COPJEE132IRequestCreateSubnetConnection;
    public static MessageCode COPJEE133IRequestRemoveACL;
    public static MessageCode COPJEE134IRequestEnableACL;
    public static MessageCode COPJEE135IRequestDisableACL;
    public static MessageCode COPJEE136IRequestHardwareReboot;
    public static MessageCode COPJEE137IRequestSoftwareReboot;
    public static MessageCode COPJEE138IRequestDeviceInitialize;
    public static MessageCode COPJEE141IProcessRequest;
    public static MessageCode COPJEE151IInitiatedInteraction;
    public static MessageCode COPJEE155IApprovedRecomendation;
    public static MessageCode COPJEE156ICanceledRecomendation;
    public static MessageCode COPJEE157IAddServerToCluster;
    public static MessageCode COPJEE158IRemoveServerFromCluster;
    public static MessageCode COPJEE159IRemoveServeridFromCluster;
    public static MessageCode COPJEE162ISuccessfullInteraction;
    public static MessageCode COPJEE164IMultipleServerTransfer;
    public static MessageCode COPJEE165ISingleServerTransfer;
    public static MessageCode COPJEE166IProcessPoolRequest;
    public static MessageCode COPJEE180IAddingVirtualIP;
    public static MessageCode COPJEE182IRemovingVIP;
    public static MessageCode COPJEE189IRequestRemovingRealIP;
    public static MessageCode COPJEE191IAddingRealIP;
    public static MessageCode COPJEE215IMonitoringWorkflowLaunched;
    public static MessageCode COPJEE216IDiscoveryWorkflowLaunched;
    public static MessageCode COPJEE219IRebuildWorkflowLaunched;
    public static MessageCode COPJEE236WVariablesModifyWarning;
    public static MessageCode COPJEE290ISwitchNotARouter;
    public static MessageCode COPJEE321IRequestDeleteWorkflow;
    public static MessageCode COPJEE383ITooManyRecordsFound;
    public static MessageCode COPJEE388IimpossibleDeleteApplication;
    public static MessageCode COPJEE389WServerDidNotMatch;
    public static MessageCode COPJEE390WGroupServerDidNotMatch;
    public static MessageCode COPJEE391WSoftwareDidNotMatch;
    public static MessageCode COPJEE392WAllServerDidNotMatch;
    public static MessageCode COPJEE393WNoServerMatched;
    public static MessageCode COPJEE394WSelectedServersDidNotMatch;
    public static MessageCode COPJEE395WServersDidNotMatch;
    public static MessageCode COPJEE396WImportReportNotValid;
    public static MessageCode COPJEE397WImportReportFailed;
    public static MessageCode COPJEE398WImportReportFileNotfound;
    public static MessageCode COPJEE399WNoReportsInCategory;
    public static MessageCode COPJEE400WReportCouldNotBeCreated;
    public static MessageCode COPJEE401WReportCouldNotBeDeletedIO;
    public static MessageCode COPJEE402WDistributeSoftwareDidNotMatch;
    public static MessageCode COPJEE403WRunReportFailed;
    public static MessageCode COPJEE404WNoReportSelected;
    public static MessageCode COPJEE405WTruncatedResultSet;
    public static MessageCode COPJEE406WReportCouldNotBeDeletedValidation;
    public static MessageCode COPJEE407WRunReportOnce;
    public static MessageCode COPJEE408WAllServerInTierDidNotMatch;
    public static MessageCode COPJEE409WAllServerInPoolDidNotMatch;
    public static MessageCode COPJEE410WTierServerDidNotMatch;
    public static MessageCode COPJEE411WPoolServerDidNotMatch;
    public static MessageCode COPJEE412WSomeFromAllGroupsDidNotMatch;
    public static MessageCode COPJEE413WNoFromAllGroupsDidNotMatch;
    public static MessageCode COPJEE414WSomeFromAllTiersDidNotMatch;
    public static MessageCode COPJEE415WNoFromAllTiersDidNotMatch;
    public static MessageCode COPJEE416WSomeFromAllPoolsDidNotMatch;
    public static MessageCode COPJEE417WNoFromAllPoolsDidNotMatch;
    public static MessageCode COPJEE418WSomeFromAllComputersDidNotMatch;
    public static MessageCode COPJEE419WNoFromAllComputersDidNotMatch;
    public static MessageCode COPJEE420WNoSAPforComputer;
    public static MessageCode COPJEE431WReportQueryVerifyFailed;
    public static MessageCode COPJEE432IReportQueryVerifySuccess;
    public static MessageCode COPJEE433WServerDidNotMatchAgent;
    public static MessageCode COPJEE434WNoFromAllComputersDidNotMatchAgent;
    public static MessageCode COPJEE435WSomeFromAllComputersDidNotMatchAgent;
    public static MessageCode COPJEE436WAllServerDidNotMatchAgent;
    public static MessageCode COPJEE437WGroupServerDidNotMatchAgent;
    public static MessageCode COPJEE438WNoFromAllGroupsDidNotMatchAgent;
    public static MessageCode COPJEE439WSomeFromAllGroupsDidNotMatchAgent;
    public static MessageCode COPJEE440WAllServerInTierDidNotMatchAgent;
    public static MessageCode COPJEE441WTierServerDidNotMatchAgent;
    public static MessageCode COPJEE442WNoFromAllTiersDidNotMatchAgent;
    public static MessageCode COPJEE443WSomeFromAllTiersDidNotMatchAgent;
    public static MessageCode COPJEE444WAllServerInPoolDidNotMatchAgent;
    public static MessageCode COPJEE445WPoolServerDidNotMatchAgent;
    public static MessageCode COPJEE446WNoFromAllPoolsDidNotMatchAgent;
    public static MessageCode COPJEE447WSomeFromAllPoolsDidNotMatchAgent;
    public static MessageCode COPJEE448WNoSrtMatchingAllTargets;
    public static MessageCode COPJEE449IReportLimitSet;

    /**
     * The ten-character uniqueness check spans every group in this class. A code added here must
     * therefore not share its first ten characters, such as COPCOM259I, with any other field in
     * the class.
     */
    public static MessageCode COPCOM259IValueIsEncrypted;
    public static MessageCode COPCOM260ISendTECEventsIsTrue;
    public static MessageCode COPCOM262WBufferedTheTECEvent;
    public static MessageCode COPCOM402WDeviceModelNotFound;
    public static MessageCode COPCOM421IdeploymentEngineStarted;
    public static MessageCode COPCOM422IdeploymentEngineNotStarted;
    public static MessageCode COPCOM423IpolicyEngineStarted;
    public static MessageCode COPCOM424IpolicyEngineNotStarted;
    public static MessageCode COPCOM427IdiscoveyAlreadyExist;
    public static MessageCode COPCOM447IpasswordToBeChanged;
    public static MessageCode COPCOM448IpasswordChanged;
    public static MessageCode COPCOM449IpasswordResetLDAP;
    public static MessageCode COPCOM450IpasswordResetWAS;
    public static MessageCode COPCOM469ItioStatusCommandUsageInfo;
    public static MessageCode COPCOM484IagentShellServerStarted;
    public static MessageCode COPCOM485IagentShellServerNotStarted;
    public static MessageCode COPCOM537ITaskStart;
    public static MessageCode COPCOM538ITaskSuccess;
    public static MessageCode COPCOM546IReportRanSuccesfully;
    public static MessageCode COPCOM547IReportEmailAttachment;
    public static MessageCode COPCOM549IComplianceAlreadyExist;
    public static MessageCode COPCOM554IpackageLogsUsage;
    public static MessageCode COPDEX173IagentShellServerHeartBeat;
    public static MessageCode COPCOM560IactivityPlanEngineStarted;
    public static MessageCode COPCOM561IactivityPlanEngineNotStarted;
    public static MessageCode COPPEZ107IeffectiveModeChanged;
    public static MessageCode COPPEZ108WnoObjectiveAnalyzers;
    public static MessageCode COPPEZ122IpolicyEngineHeartBeat;

    public static MessageCode COPTDM002ItdmDriverDir;
    public static MessageCode COPTDM003ItdmInstallDriver;
    public static MessageCode COPTDM004ItdmConfigDir;
    public static MessageCode COPTDM006ItdmCreateDcm;
    public static MessageCode COPTDM007ItdmMissingWkf;
    public static MessageCode COPTDM008ItdmMissingWkfList;
    public static MessageCode COPTDM009ItdmAllowRemoveWkf;
    public static MessageCode COPTDM010ItdmAllowRemoveJp;
    public static MessageCode COPTDM011ItdmInstallItem;
    public static MessageCode COPTDM012ItdmCreateDm;
    public static MessageCode COPTDM014ItdmDmAlreadyInstalled;
    public static MessageCode COPTDM015ItdmCreateDmProp;
    public static MessageCode COPTDM016ItdmCreateDmPropTemp;
    public static MessageCode COPTDM017ItdmAssocWkfDm;
    public static MessageCode COPTDM018ItdmUninstallItem;
    public static MessageCode COPTDM019ItdmRemoveTcdriverDcm;
    public static MessageCode COPTDM020ItdmExecPostWkf;
    public static MessageCode COPTDM021ItdmDeleteDmData;
    public static MessageCode COPTDM022ItdmDissDmData;
    public static MessageCode COPTDM023ItdmManifestGeneratorStarts;
    public static MessageCode COPTDM024ItdmManifestGeneratorEnds;
    public static MessageCode COPTDM025ItdmProcessingFolder;
    public static MessageCode COPTDM026ItdmProcessingFile;

    // ===================

    private static Map allCodes = new HashMap();
    
    /**
     * Holds the full field name, which is the bundle lookup key; only its first ten characters are
     * used as the registry key.
     */
    private String name;

    /** Message Code Class*/
    static Class messageCodeClass;
    /** String Class*/
    static Class stringClass;

    /**
     * Constructor for the MessageCode object
     *
     * @param name Required parameter name is the code id. 
     */
    public MessageCode(String name) {
        // The name is set before registration because addToList reads it through getName to build
        // the key.
        this.name = name;

        // Every instance claims its ten-character prefix here, whether init or other code created
        // it. A second instance whose prefix is already taken makes this constructor throw.
        addToList(this);
    }

    /**
     * Uses the first ten characters of the name as the key, so COPJEE117IPatchApplyInProgress
     * registers as COPJEE117I. A name shorter than ten characters makes substring throw
     * StringIndexOutOfBoundsException. The method is synchronized so that the lookup and the put
     * on the shared HashMap happen as one step.
     */
    private static synchronized void addToList(MessageCode messageCode) {
        String id = messageCode.getName().substring(0, 10);
        // A taken key raises a RuntimeException that names it. Inside init, the reflective call
        // wraps that exception in InvocationTargetException, and init wraps it again in a
        // RuntimeException. During the static block this surfaces as ExceptionInInitializerError.
        if (allCodes.get(id) != null) {
            throw new RuntimeException("The message code '" + id +"' already exists.");
        }
        allCodes.put(id, messageCode);
    }

    /**
     * returns the localized message for this messageCode.
     */
    public String getMessage() {
        // Looks up the full name, not the ten-character key, using the JVM default locale and no
        // parameters. MessageExtractor reads, once, the bundle names listed in every
        // META-INF/services/com.ibm.tivoli.tpm.messages resource and passes them to BundleBase.
        return MessageExtractor.getMessage(Locale.getDefault(), name);
    }

    public String getName() {
        return name;
    }

    /**
     * Return a String describing this MessageCode.
     *
     * @return    A String representing the contents of this obect.
     */
    public String toString() {
        // For example, the first code field above gives Name:COPJDS001IjobSubmitted.
        return "Name:" + getName();
    }
    /**
     * Takes the class whose fields should be filled, so it also accepts a subclass that declares
     * its own MessageCode fields. Each field's declared type supplies the constructor, so a field
     * typed as a subclass receives an instance of that subclass. Calling init twice for the same
     * class builds the same names again and fails on the duplicate check.
     */
    public static void init(Class messageCodeClass) {
        Field[] fields = messageCodeClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++)
        {
            // Only public static fields qualify. The IBM_COPYRIGHT String also passes this test
            // and is dropped by the type check below.
            if (Modifier.isPublic(fields[i].getModifiers()) && Modifier.isStatic(fields[i].getModifiers()))
            {
                // isAssignableFrom accepts fields declared as MessageCode or any subtype of it.
                // The class object is loaded once and then cached in messageCodeClass.
                if ((MessageCode.messageCodeClass == null ? (MessageCode.messageCodeClass = loadClass("com.quasavio.kanaha.util.exception.MessageCode")) : MessageCode.messageCodeClass).isAssignableFrom(fields[i].getType()))
                {
                    try
                    {
                        // getConstructor finds only public constructors, so every field type needs
                        // a public constructor that takes a single String; otherwise
                        // NoSuchMethodException is thrown. The String class object is cached in
                        // stringClass the same way.
                        Constructor ctor = fields[i].getType().getConstructor(new Class[]{stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
                        Object newMessageCode = ctor.newInstance(new Object[]{fields[i].getName()});
                        // The target is null because the field is static.
                        fields[i].set(null, newMessageCode);
                    }
                    catch (NoSuchMethodException e)
                    {
                        // Each reflective failure is rethrown unchecked. During the static block,
                        // a bad field therefore fails class initialization instead of being left
                        // null.
                        throw new RuntimeException(e);
                    }
                    catch (InstantiationException e)
                    {
                        throw new RuntimeException(e);
                    }
                    catch (IllegalAccessException e)
                    {
                        throw new RuntimeException(e);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /** Class initialization code executed when this class is first loaded.  Fields and static blocks are (recursively) initialized in order.*/
    static
    {
        // This block must stay below the allCodes initializer, because static initializers run in
        // textual order and addToList would otherwise find allCodes still null. messageCodeClass
        // is still null here, so loadClass runs; Class.forName returns this class even though the
        // same thread is still initializing it.
        init(messageCodeClass == null ? (messageCodeClass = loadClass("com.quasavio.kanaha.util.exception.MessageCode")) : messageCodeClass);
    }

    /** Load the given class using reflection without throwing Checked Exceptions.*/
    static /*synthetic*/ Class loadClass(String className)
    {
        try
        {
            // ClassNotFoundException is turned into NoClassDefFoundError, an unchecked Error, so
            // field initializers and static blocks can call this without a try block.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
