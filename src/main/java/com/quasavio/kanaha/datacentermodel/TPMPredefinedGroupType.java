/*
 * Defines a fixed set of named permission-group entries, each with an integer id, a name and a
 * text description, built as static constants that all share one Dictionary. Static fields are
 * initialized top to bottom: the dictionary first, then each constant. Each constant's private
 * constructor passes its id, name, description and that dictionary to the DictionaryEntry
 * superclass. The static lookups (by int, Integer, int with Locale, or name), size and getAll all
 * read that one dictionary and cast results back to this type. addExtension adds further entries
 * at run time through the same constructor path.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

/**
 * Enumeration containing common user group names.
 * 
 */
public final class TPMPredefinedGroupType extends DictionaryEntry implements Serializable {

    /**
     * Static initializers run in textual order, so this field must come before the constants: it
     * then holds a Dictionary by the time each constant's constructor passes it on, whereas placed
     * below them the constants would hand the superclass null. The ternary fills
     * tpmPredefinedGroupTypeClass if it is still null and reuses it otherwise. That field,
     * declared near the end, has no initializer of its own, so the value assigned here is not
     * overwritten later. The second argument is passed to the Dictionary exactly as given.
     */
    private static transient Dictionary dictionary = new Dictionary(
            TPMPredefinedGroupType.tpmPredefinedGroupTypeClass == null 
            ? (TPMPredefinedGroupType.tpmPredefinedGroupTypeClass = classForName("com.quasavio.kanaha.datacentermodel.TPMPredefinedGroupType")) 
            : TPMPredefinedGroupType.tpmPredefinedGroupTypeClass, "tpm_role");

    /**
     * Ids run from 0 through 62 in declaration order with no gaps, 63 constants in all, so any id
     * in that range passed to addExtension repeats one assigned here. The description strings,
     * including their runs of spaces, are stored exactly as written. The transient keyword has no
     * effect on static fields, since they never belong to an object's serialized form.
     */
    public static final transient TPMPredefinedGroupType APPLICATIONSADMINEDIT = new TPMPredefinedGroupType(
            0, "ApplicationsAdminEdit", "Add and edit access to Applications, including resource        pools, cluster domains, distributed deployments, and resource reservations. ");
    
    public static final transient TPMPredefinedGroupType APPLICATIONSADMINVIEW = new TPMPredefinedGroupType(
            1, "ApplicationsAdminView", "View access to Applications, including resource pools,        cluster domains, distributed deployments, and resource reservations.");
    
    public static final transient TPMPredefinedGroupType AUTOMATIONEDIT = new TPMPredefinedGroupType(
            2, "AutomationEdit", "Run workflows to install software packages.");
    
    public static final transient TPMPredefinedGroupType AUTOMATIONVIEW = new TPMPredefinedGroupType(
            3, "AutomationView", "View access to workflows that install software packages.");
    
    public static final transient TPMPredefinedGroupType COMMONAGENTMANAGE = new TPMPredefinedGroupType(
            4, "CommonAgentManage", "Install the common agent to the endpoint.");
    
    public static final transient TPMPredefinedGroupType COMPLIANCEEDIT = new TPMPredefinedGroupType(
            5, "ComplianceEdit", "Edit Compliance Settings for Computers and Groups");
    
    public static final transient TPMPredefinedGroupType COMPLIANCEVIEW = new TPMPredefinedGroupType(
            6, "ComplianceView", "View Compliance for Computers and Groups");
    
    public static final transient TPMPredefinedGroupType COMPUTEREDIT = new TPMPredefinedGroupType(
            7, "ComputerEdit", "Edit current computers and add new computers to the inventory.");
    
    public static final transient TPMPredefinedGroupType COMPUTERVIEW = new TPMPredefinedGroupType(
            8, "ComputerView", "View the computers that are currently listed in the inventory.");
    
    public static final transient TPMPredefinedGroupType CUSTOMEREDIT = new TPMPredefinedGroupType(
            9, "CustomerEdit", "Add, edit, and delete access for customer accounts.");
    
    public static final transient TPMPredefinedGroupType CUSTOMERVIEW = new TPMPredefinedGroupType(
            10, "CustomerView", "View customer account details.");
    
    public static final transient TPMPredefinedGroupType DEPOTEDIT = new TPMPredefinedGroupType(
            11, "DepotEdit", "Create and Edit Depots, Regions and Zones");

    /**
     * Related entries are separate values with their own ids, numbered by declaration order and
     * not by strength of permission. For depots, DepotEdit is 11, DepotManage 12 and DepotView 13.
     */
    public static final transient TPMPredefinedGroupType DEPOTMANAGE = new TPMPredefinedGroupType(
            12, "DepotManage", "Publish and Unpublish Files on Depots");

    public static final transient TPMPredefinedGroupType DEPOTVIEW = new TPMPredefinedGroupType(
            13, "DepotView", "View Depots, Regions and Zones");

    public static final transient TPMPredefinedGroupType DISCOVERYEDIT = new TPMPredefinedGroupType(
            14, "DiscoveryEdit", "Create and edit discovery operations and resources within Inventory, Reports, and Software Management.");
    
    public static final transient TPMPredefinedGroupType DISCOVERYVIEW = new TPMPredefinedGroupType(
            15, "DiscoveryView", "View access to discovery resources within Inventory, discovery reports within Reports, and software         signatures within Software Management.");
    
    public static final transient TPMPredefinedGroupType DISTRIBUTEDAPPLICATIONEDIT = new TPMPredefinedGroupType(
            16, "DistributedApplicationEdit", "Add, edit, and delete the distributed applications in the        Software Catalog.");
    
    public static final transient TPMPredefinedGroupType DISTRIBUTEDAPPLICATIONMANAGE = new TPMPredefinedGroupType(
            17, "DistributedApplicationManage", "Install and uninstall the distributed applications in the software catalog.");
    
    public static final transient TPMPredefinedGroupType DISTRIBUTEDAPPLICATIONVIEW = new TPMPredefinedGroupType(
            18, "DistributedApplicationView", "View the distributed applications in the Software Catalog.");
    
    public static final transient TPMPredefinedGroupType ENDPOINTTASKVIEW = new TPMPredefinedGroupType(
            19, "EndpointTaskView", "View Endpoint Task and Endpoint Task properties");
    
    public static final transient TPMPredefinedGroupType ENDPOINTTASKRUN = new TPMPredefinedGroupType(
            20, "EndpointTaskRun", "Run EndpointTask");
    
    public static final transient TPMPredefinedGroupType GROUPEDIT = new TPMPredefinedGroupType(
            21, "GroupEdit", "Create, edit, and delete groups in the Software Catalog.");
    
    public static final transient TPMPredefinedGroupType GROUPVIEW = new TPMPredefinedGroupType(
            22, "GroupView", "View current groups in the Software Catalog.");
    
    public static final transient TPMPredefinedGroupType INFRASTRUCTUREEDIT = new TPMPredefinedGroupType(
            23, "InfrastructureEdit", "Add, edit, and delete the infrastructure resources, including applications,         software catalogs, file repositories, boot servers and depots. ");
    
    public static final transient TPMPredefinedGroupType INFRASTRUCTUREVIEW = new TPMPredefinedGroupType(
            24, "InfrastructureView", "View the infrastructure resources, including applications, software         catalogs, file repositories, boot servers and depots.");
    
    public static final transient TPMPredefinedGroupType NETWORKEDIT = new TPMPredefinedGroupType(
            25, "NetworkEdit", "Edit, add, and delete the networking items in the inventory,        including ACLs, firewalls, load balancers, routers, switches, subnetworks, and VLANS.");
    
    public static final transient TPMPredefinedGroupType NETWORKVIEW = new TPMPredefinedGroupType(
            26, "NetworkView", "View the networking items in the inventory, including ACLs,         firewalls, load balancers, route s, switches, subnetworks, and VLANS.");
    
    public static final transient TPMPredefinedGroupType OSIMAGEEDIT = new TPMPredefinedGroupType(
            27, "OSImageEdit", "Add, edit, and delete an operating system or image in the Software Catalog.");
    
    public static final transient TPMPredefinedGroupType OSIMAGEMANAGE = new TPMPredefinedGroupType(
            28, "OSImageManage", "View the installation page for any images and operating systems.");
    
    public static final transient TPMPredefinedGroupType OSIMAGEVIEW = new TPMPredefinedGroupType(
            29, "OSImageView", "View the properties of operating systems or images in the Software Catalog.");
    
    public static final transient TPMPredefinedGroupType PATCHEDIT = new TPMPredefinedGroupType(
            30, "PatchEdit", "Add, edit, and delete patches in the Software Catalog.");
    
    public static final transient TPMPredefinedGroupType PATCHMANAGE = new TPMPredefinedGroupType(
            31, "PatchManage", "Run patch-related wizards to install, distribute, and uninstall patches.");
    
    public static final transient TPMPredefinedGroupType PATCHVIEW = new TPMPredefinedGroupType(
            32, "PatchView", "View the patch properties in the Software Catalog.");
    
    public static final transient TPMPredefinedGroupType REPORTAUDITVIEW = new TPMPredefinedGroupType(
            33, "ReportAuditView", "View audit reports.");
    
    public static final transient TPMPredefinedGroupType REPORTCOMPLIANCEVIEW = new TPMPredefinedGroupType(
            34, "ReportComplianceView", "View compliance reports.");
    
    public static final transient TPMPredefinedGroupType REPORTCUSTOMVIEW = new TPMPredefinedGroupType(
            35, "ReportCustomView", "View customized reports.");
    
    public static final transient TPMPredefinedGroupType REPORTDEPLOYMENTVIEW = new TPMPredefinedGroupType(
            36, "ReportDeploymentView", "View deployment reports.");
    
    public static final transient TPMPredefinedGroupType REPORTDISCOVERYVIEW = new TPMPredefinedGroupType(
            37, "ReportDiscoveryView", "View discovery reports.");
    
    public static final transient TPMPredefinedGroupType REPORTGLOBALEDIT = new TPMPredefinedGroupType(
            38, "ReportGlobalEdit", "Create and run a report with the reports wizard.");
    
    /**
     * Nothing in this class links related entries. ReportGlobalEditSQL (39) is a distinct entry
     * from ReportGlobalEdit (38), and holding one implies nothing about the other here.
     */
    public static final transient TPMPredefinedGroupType REPORTGLOBALEDITSQL = new TPMPredefinedGroupType(
            39, "ReportGlobalEditSQL", "Create and run a report with the reports wizard, including editing         the report SQL tables not available in the wizard.");
    
    public static final transient TPMPredefinedGroupType REPORTINVENTORYVIEW = new TPMPredefinedGroupType(
            40, "ReportInventoryView", "View inventory reports.");
    
    public static final transient TPMPredefinedGroupType RESOURCEADMINEDIT = new TPMPredefinedGroupType(
            41, "ResourceAdminEdit", "Edit Advanced Settings for Resources");
    
    public static final transient TPMPredefinedGroupType RESOURCEADMINVIEW = new TPMPredefinedGroupType(
            42, "ResourceAdminView", "View Advanced Settings for Resources");
    
    public static final transient TPMPredefinedGroupType SERVICECATALOGEDIT = new TPMPredefinedGroupType(
            43, "ServiceCatalogEdit", "View and edit access to the service catalog.");
    
    public static final transient TPMPredefinedGroupType SERVICECATALOGMANAGE = new TPMPredefinedGroupType(
            44, "ServiceCatalogManage", "Publish, unpublish, and order items in the service catalog.");
    
    public static final transient TPMPredefinedGroupType SERVICECATALOGVIEW = new TPMPredefinedGroupType(
            45, "ServiceCatalogView", "View access to the service catalog.");
    
    public static final transient TPMPredefinedGroupType SERVERTEMPLATEEDIT = new TPMPredefinedGroupType(
            46, "ServerTemplateEdit", "View, add, edit and delete the server templates that are currently listed in the inventory.");
    
    public static final transient TPMPredefinedGroupType SERVERTEMPLATEVIEW = new TPMPredefinedGroupType(
            47, "ServerTemplateView", "View the list of server templates that are currently listed in the inventory.");
    
    public static final transient TPMPredefinedGroupType SOFTWAREEDIT = new TPMPredefinedGroupType(
            48, "SoftwareEdit", "Create, edit, and distribute software patches.");
    
    public static final transient TPMPredefinedGroupType SOFTWAREMANAGE = new TPMPredefinedGroupType(
            49, "SoftwareManage", "Install, uninstall, publish, and distribute software to selected targets.");
    
    public static final transient TPMPredefinedGroupType SOFTWAREVIEW = new TPMPredefinedGroupType(
            50, "SoftwareView", "View the list of software products in the Software Catalog.");
    
    public static final transient TPMPredefinedGroupType STORAGEEDIT = new TPMPredefinedGroupType(
            51, "StorageEdit", "View and edit storage components including SAN, pools, subsystems, and managers.");
    
    public static final transient TPMPredefinedGroupType STORAGEVIEW = new TPMPredefinedGroupType(
            52, "StorageView", "View storage components including SAN, pools, subsystems, and managers.");
    
    public static final transient TPMPredefinedGroupType STORAGETEMPLATEEDIT = new TPMPredefinedGroupType(
            53, "StorageTemplateEdit", "Add, edit, and delete the storage templates that are listed in the inventory.");
    
    public static final transient TPMPredefinedGroupType STORAGETEMPLATEVIEW = new TPMPredefinedGroupType(
            54, "StorageTemplateView", "View the storage templates that are currently listed in the inventory.");
    public static final transient TPMPredefinedGroupType SUBSCRIPTIONEDIT = new TPMPredefinedGroupType(
            55, "SubscriptionEdit", "Initiate the Subscription Edit");
    
    public static final transient TPMPredefinedGroupType SUBSCRIPTIONVIEW = new TPMPredefinedGroupType(
            56, "SubscriptionView", "Initiate the Subscription View");
    
    public static final transient TPMPredefinedGroupType SYSTEMMANAGEMENTEDIT = new TPMPredefinedGroupType(
            57, "SystemManagementEdit", "Add, edit, and delete access to the system management features        including, global settings, user information, and validation settings.");
    
    public static final transient TPMPredefinedGroupType SYSTEMMANAGEMENTVIEW = new TPMPredefinedGroupType(
            58, "SystemManagementView", "View access to the system management features including,        global settings, user information, and validation settings.");
    
    public static final transient TPMPredefinedGroupType TASKEDIT = new TPMPredefinedGroupType(
            59, "TaskEdit", "Create, edit, and delete tasks.");
    
    public static final transient TPMPredefinedGroupType TASKVIEW = new TPMPredefinedGroupType(
            60, "TaskView", "View tasks and task properties.");
    
    /**
     * This name begins with a lowercase letter, unlike every other constant's name in this class.
     * Name lookups should use the exact spelling "uiLogin".
     */
    public static final transient TPMPredefinedGroupType UILOGIN = new TPMPredefinedGroupType(
            61, "uiLogin", "Permission to log into the product.");
    
    public static final transient TPMPredefinedGroupType WORKFLOWRUN = new TPMPredefinedGroupType(
            62, "WorkflowRun", "Run workflows and view the workflow execution log.");
    
    /**
     * Passes nothing to the superclass, so unlike the private constructor it supplies no id, name,
     * description or dictionary. No code in this class calls it.
     */
    public TPMPredefinedGroupType() {
        super();
    }
    
    /**
     * Every predefined constant and every addExtension call goes through here. The class keeps no
     * collection of its own beyond the static constant fields, so joining the group set depends on
     * what the superclass does with the dictionary argument.
     */
    private TPMPredefinedGroupType(int id, String name, String description) {
        super(id, name, description, dictionary);
    }
    
    /**
     * Get the number of type instances.
     * 
     * @return the size.
     */
    public static int size() {
        // Delegates to the shared dictionary, so the count is whatever that dictionary holds, not
        // a count of the constant fields declared in this class.
        return dictionary.size();
    }
    
    /**
     * Get the type instance with the specified id.
     * 
     * @param id The id.
     * @return The type.
     */
    public static TPMPredefinedGroupType getTPMPredefinedGroupType(int id) {
        // Boxes the int and goes through the Integer overload, so both forms give the same result
        // for the same id. For example, getTPMPredefinedGroupType(7) and
        // getTPMPredefinedGroupType(new Integer(7)) make the same dictionary.get call.
        return getTPMPredefinedGroupType(new Integer(id));
    }
    
    /**
     * Get the type instance with the specified id.
     * 
     * @param id The id.
     * @return The type.
     */
    public static TPMPredefinedGroupType getTPMPredefinedGroupType(Integer id) {
        // The cast expects each dictionary entry to be a TPMPredefinedGroupType. That holds for
        // entries made through this class's constructors, since each passes this same dictionary.
        return (TPMPredefinedGroupType) dictionary.get(id);
    }
    
    /**
     * Get the type instance with the specified id using the
     * language corresponding to locale.
     * 
     * @param id The id.
     * @param locale The locale.
     * @return The type.
     */
    public static TPMPredefinedGroupType getTPMPredefinedGroupType(int id, Locale locale) {
        // Unlike the plain int overload, this one neither boxes nor routes through the Integer
        // overload. It calls the dictionary's two-argument get directly with the primitive id and
        // the locale.
        return (TPMPredefinedGroupType) dictionary.get(id, locale);
    }
    
    /**
     * Get the type instance with the specified name.
     * 
     * @param name The name.
     * @return The type.
     */
    public static TPMPredefinedGroupType getTPMPredefinedGroupType(String name) {
        // Matches against the name string given at construction, such as "ComputerEdit" for the
        // entry with id 7.
        return (TPMPredefinedGroupType) dictionary.get(name);
    }
    
    /**
     * Determine if this instance is equal to another object.
     * 
     * @return True if the objects are equal.
     */
    public boolean equals(Object object) {
        // Requires the other object to be non-null and of this class before the superclass
        // comparison runs. An object of any other class therefore never compares equal here,
        // whatever the superclass comparison alone would say.
        return object != null && object instanceof TPMPredefinedGroupType && super.equals(object);
    }
    
    /**
     * Get all the instances of this class.
     * @return all instances of this class.
     */
    public static Collection getAll() {
        // Returns the dictionary's collection as a raw Collection, so callers cast each element to
        // TPMPredefinedGroupType themselves.
        return dictionary.getAll();
    }
    
    /**
     * Get all the instances of this class using the
     * language corresponding to locale.
     * @param locale The locale.
     * @return all instances of this class.
     */
    public static Collection getAll(Locale locale) {
        // Same as getAll() but asks the dictionary for its locale-specific view, passing the
        // caller's Locale through unchanged.
        return dictionary.getAll(locale);
    }
    
    /**
     * Add a group type "extension".
     *
     * @param id The id to assign to the extension.
     * @param name The name to assign to the extension.
     * @param description The description to assign to the extension.
     */
    public static void addExtension(int id, String name, String description) {
        // The new instance is neither stored nor returned. The call's only lasting effect comes
        // from the private constructor handing the dictionary to the superclass. This class does
        // not check the id, so a used one such as 0 for ApplicationsAdminEdit is passed straight
        // through.
        new TPMPredefinedGroupType(id, name, description);
    }

    /**
     * Caches this type's Class object. Only the dictionary field's initializer sets or reads it,
     * and it is still null when that initializer first checks it.
     */
    static Class tpmPredefinedGroupTypeClass;
    
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error,
     * because a static field initializer cannot throw checked exceptions. A failure here therefore
     * aborts initialization of the class.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
