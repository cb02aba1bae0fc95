/*
 * Turns a software template's flat parameters into backup objects. Names like
 * BackupSystem.<n>.<attr> or BackupResource.<n>.<attr> are grouped by the number n, and each group
 * becomes one BackupSystem or BackupResource. Type and Description are passed to the creator, and
 * a BackupSystem's ManagedSystem may link the installation's managed system. Every other attribute
 * is stored as a property. Both public methods share parseParameterName to split the names.
 */
package com.quasavio.kanaha.datacentermodel;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BackupHelper 
{
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\nUS Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor";
    
    /**
     * Prefix that selects backup-system definitions. The three keys below are handled specially,
     * and every other attribute of a definition becomes a property.
     */
    private static final String BACKUP_SYSTEM_PREFIX = "BackupSystem.";
    private static final String BACKUP_SYSTEM_TYPE = "Type";
    private static final String BACKUP_SYSTEM_DESCRIPTION = "Description";
    private static final String BACKUP_SYSTEM_MANAGED_SYSTEM = "ManagedSystem";

    /**
     * Compared case-insensitively with a definition's ManagedSystem value. Only this value causes
     * the installation's own managed system to be linked.
     */
    private static final String LOCALHOST = "localhost";
        
    private static final String BACKUP_RESOURCE_PREFIX = "BackupResource.";
    private static final String BACKUP_RESOURCE_TYPE = "Type";
    private static final String BACKUP_RESOURCE_DESCRIPTION = "Description";


    /*===========================================================================
     * Backup utilities
     */

    /**
     * Creates the BackupSystems for a SoftwareInstallation based on the parameters of its resource template
     * 
     * @see #parseParameterName(String, String)
     */
    public static void createBackupSystems(Connection connectionContext, SoftwareInstallation softwareInstallation)
    {
        // Without a resource template there are no parameters to read, so nothing is created.
        if (softwareInstallation.getResourceTemplateId() == null)
            return;
            
        //Get the installation attributes from the TemplateParams and create the objects
        SoftwareResourceTemplate template = SoftwareResourceTemplate.findById(connectionContext, false, softwareInstallation.getResourceTemplateId());
        // Maps each definition number, kept as a string, to a map of attribute name to value. For
        // example, BackupSystem.1.Type=X and BackupSystem.1.Description=Y both land in the inner
        // map under key "1".
        Map paramsMap = new HashMap();
        Iterator parameters = template.getParams(connectionContext, false).iterator();
        while (parameters.hasNext())
        {
            TemplateParam nextParameter = (TemplateParam) parameters.next();
            if (nextParameter.getName().startsWith(BACKUP_SYSTEM_PREFIX))
            {
                String[] indexName = parseParameterName(nextParameter.getName(), BACKUP_SYSTEM_PREFIX);
                if (indexName != null)
                {
                    // The inner map is created on the first attribute seen for an index. A
                    // repeated attribute name for the same index overwrites the earlier value.
                    Map map = (Map) paramsMap.get(indexName[0]);
                    if (map == null)
                    {
                        map = new HashMap();
                        paramsMap.put(indexName[0], map);            
                    }
                    
                    map.put(indexName[1], nextParameter.getValue());
                }                 
            }
        }
        
        // Now we have all BackupSystems and can create them
        Iterator it = paramsMap.values().iterator();
        // One BackupSystem is created per distinct index, in HashMap iteration order rather than
        // numeric order.
        while (it.hasNext())
        {
            Map map = (Map) it.next();
            // Type or Description is null when the template defines no such attribute for this
            // index.
            String type = (String) map.get(BACKUP_SYSTEM_TYPE);            
            String description = (String) map.get(BACKUP_SYSTEM_DESCRIPTION);
            BackupSystem backupSystem = softwareInstallation.createBackupSystem(connectionContext, type, description);
            
            String managedSystem = (String) map.get(BACKUP_SYSTEM_MANAGED_SYSTEM);
            // Any other ManagedSystem value, or none, adds no managed system here. The
            // installation's Integer id is unboxed, so it must be non-null when localhost is
            // given.
            if (LOCALHOST.equalsIgnoreCase(managedSystem))
                backupSystem.addManagedSystem(connectionContext, softwareInstallation.getManagedSystemId().intValue());          

            //All non-special def's are properties
            Iterator entries = map.entrySet().iterator();
            while (entries.hasNext())
            {
                Map.Entry entry = (Map.Entry) entries.next();
                String name = (String) entry.getKey();
                // Skipping the special keys keeps them out of the properties. For example,
                // BackupSystem.2.Port=5000 becomes property Port=5000 under the KANAHA component
                // id.
                if (name.equals(BACKUP_SYSTEM_TYPE) ||
                    name.equals(BACKUP_SYSTEM_DESCRIPTION) ||
                    name.equals(BACKUP_SYSTEM_MANAGED_SYSTEM))
                    continue;
                String value = (String) entry.getValue();

                backupSystem.setProperty(connectionContext, KanahaComponent.KANAHA.getId(), name, value);
            }
        }   
    }


    /**
     * Creates the BackupResources for a SoftwareResource based on the parameters of its resource template
     * @see #parseParameterName(String, String)
     */
    public static void createBackupResources(Connection connectionContext, SoftwareResource softwareResource)
    {
        // Same two-pass flow as createBackupSystems, but with the BackupResource prefix and no
        // ManagedSystem handling, so only Type and Description are special.
        if (softwareResource.getResourceTemplateId() == null)
            return;
            
        //Get the installation attributes from the TemplateParams and create the objects
        SoftwareResourceTemplate template = SoftwareResourceTemplate.findById(connectionContext, false, softwareResource.getResourceTemplateId());
        Map paramsMap = new HashMap();
        Iterator parameters = template.getParams(connectionContext, false).iterator();
        while (parameters.hasNext())
        {
            TemplateParam nextParameter = (TemplateParam) parameters.next();
            if (nextParameter.getName().startsWith(BACKUP_RESOURCE_PREFIX))
            {
                String[] indexName = parseParameterName(nextParameter.getName(), BACKUP_RESOURCE_PREFIX);
                if (indexName != null)
                {
                    Map map = (Map) paramsMap.get(indexName[0]);
                    if (map == null)
                    {
                        map = new HashMap();
                        paramsMap.put(indexName[0], map);            
                    }
                    
                    map.put(indexName[1], nextParameter.getValue());
                }                 
            }
        }

        // Now we have all BackupResources and can create them
        Iterator it = paramsMap.values().iterator();
        // One BackupResource per distinct index, again in HashMap order.
        while (it.hasNext())
        {
            Map map = (Map) it.next();
            String type = (String) map.get(BACKUP_RESOURCE_TYPE);            
            String description = (String) map.get(BACKUP_RESOURCE_DESCRIPTION);
            BackupResource backupResource = softwareResource.createBackupResource(connectionContext, type, description);
            
            //All non-special def's are properties            
            Iterator entries = map.entrySet().iterator();
            while (entries.hasNext())
            {
                Map.Entry entry = (Map.Entry) entries.next();
                String name = (String) entry.getKey();
                // Any attribute other than Type and Description, including one named
                // ManagedSystem, becomes a property of the resource.
                if (name.equals(BACKUP_RESOURCE_TYPE) ||
                    name.equals(BACKUP_RESOURCE_DESCRIPTION))
                    continue;
                String value = (String) entry.getValue();

                backupResource.setProperty(connectionContext, KanahaComponent.KANAHA.getId(), name, value);
            }
        }   
    }
  

    /**
     * Parses parameter names of the following form:
     * 
     * <prefix>.<DefinitionNumber>.<Attribute>
     *          
     * Returns an array with 2 elements:
     * 0: Index (DefinitionNumber)
     * 1: Name (Attribute)
     */
    private static String[] parseParameterName(String parameter, String prefix)
    {
        //BackupSystem.n.Name :
        // 012345678901234567
        
        if (parameter.startsWith(prefix) == false)
            return null;
        
        // The search starts at position 0, so the first dot found is the one that ends the prefix.
        // This holds because each prefix passed here has exactly one dot, at its end.
        int first = parameter.indexOf('.');
        if (first == -1)
            return null;
        int second = parameter.indexOf('.', first + 1);
        if (second == -1)
            return null;

        // Rejects an empty index or empty attribute. For BackupSystem..Type, second - first is 1.
        // For BackupSystem.1. nothing follows the second dot.
        if (second - first <= 1  || parameter.length() - second <= 1)
            return null;
        
        String index = parameter.substring(first + 1, second);
        // Everything after the second dot is the name, so BackupSystem.1.a.b gives index 1 and
        // name a.b. For BackupSystem.1.Type the dots are at 12 and 14, giving {"1", "Type"}.
        String name = parameter.substring(second + 1);
        
        return new String[] {index, name};
    }


}
