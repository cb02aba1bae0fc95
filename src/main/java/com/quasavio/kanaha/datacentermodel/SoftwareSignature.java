package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareSignatureDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Domain object for one software signature row. The signature text itself lives in a separate
 * SoftwareSignatureContent row keyed by this object's id. Every database call goes through the
 * shared static dao, and SQLException is always rethrown as the unchecked
 * DataCenterSystemException.
 */
public class SoftwareSignature extends DomainObject {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    
    
    /**
     * Declared with the dao interface type but bound to the oracle implementation, so every finder
     * and write below goes through this one shared instance.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.SoftwareSignatureDAO dao = 
        new SoftwareSignatureDAO();

    
    /**
     * Resolves the Class on first use and caches it in softwareSignatureClass. classForName turns
     * the checked ClassNotFoundException into an Error, so this can run inside a static
     * initializer.
     */
    private static TIOLogger log = TIOLogger.getTIOLogger( (SoftwareSignature.softwareSignatureClass == null ? (SoftwareSignature.softwareSignatureClass = classForName("com.quasavio.kanaha.datacentermodel.SoftwareSignature")) : SoftwareSignature.softwareSignatureClass));
         
    public static final String SOFTWARE_SIGNATURE_GUID = "Software-Signature-Guid";
    
    public static final String OS_NAME_WINDOWS = "WINDOWS";
    public static final String OS_NAME_AIX = "AIX";
    public static final String OS_NAME_SOLARIS = "SOLARIS";
    public static final String OS_NAME_LINUX = "LINUX";
    public static final String OS_NAME_HP_UX = "HPUX";
    public static final String OS_NAME_UNIX = "UNIX";
    public static final String OS_NAME_NOT_SUPPORTED = "Not supported OS";
    public static final String NONE = "NONE";
    /**
     * Matched exactly, case-sensitive, against the custom argument of the truncating finders. Any
     * other value, including null, adds no custom filter.
     */
    public static final String CUSTOM = "CUSTOM";
    
    private int id;
    private String guid;
    private String name;
    private String version;
    private String platform;
    private boolean isCustom;
    private Integer softwareModuleId;
    
    /**
     * Default constructor.<br>
     */
    public SoftwareSignature(){
        // Leaves id at 0, unlike the private constructor, which marks an unsaved object with -1.
        super();
        
    }
    
    /**
     * @param guid the <code>guid</code> of the SoftwareSignature.
     * @param name the <code>name</code> of the SoftwareSignature.
     * @param platform the <code>platform</code> of the SoftwareSignature.
     */
    private SoftwareSignature(String guid, String name, String version, String platform, Integer softwareModuleId, boolean isCustom){

        // -1 marks an object not yet inserted. create replaces it with the key returned by the
        // DAO.
        this.id = -1;
        this.guid = guid;
        this.name = name;
        this.version = version;
        this.platform = platform;
        this.softwareModuleId = softwareModuleId;
        this.isCustom = isCustom;
    }


    /**
     * Creates new software signature.<br>
     * 
     * @param context The current <code>Connection</code>.
     * @param guid the <code>guid</code> of the SoftwareSignature.
     * @param name the <code>name</code> of the SoftwareSignature.
     * @param version the <code>version</code> of the SoftwareSignature.
     * @param platform the <code>platform</code> of the SoftwareSignature.
     * @param signature the <code>signature</code> of the SoftwareSignature.
     * @param softwareModuleId the <code>softwareModuleId</code> of the SoftwareSignature.
     * @param isCustom the <code>isCustom</code> of the SoftwareSignature.
     * @return the new <code>SoftwareSignature</code>.
     */
    static public SoftwareSignature create(Connection context, String guid, String name, String version, String platform, String signature, Integer softwareModuleId, boolean isCustom ){
        log.debug("Create SoftwareSignature....Starting...");
        
        
        SoftwareSignature theSoftwareSignature = new SoftwareSignature(guid, name, version, platform, softwareModuleId, isCustom);
        
        try {
            
            // The signature row must go in first, because its generated id is the key the content
            // row is created under.
            int signatureId = dao.insert(context, theSoftwareSignature);
            theSoftwareSignature.setId(signatureId);
            // Flagged updatable only once the row exists and the id is set.
            theSoftwareSignature.setUpdatable(true);         
            
            // If this insert fails, the signature row inserted above is not removed here. Undoing
            // it is left to the transaction on the caller's connection.
            SoftwareSignatureContent.create(context, signatureId, signature);
        }
        catch (SQLException e) {
           
            throw new DataCenterSystemException(e);
        }
        log.debug("Create SoftwareSignature....Successfullly.");
        return theSoftwareSignature;
       
    }
    
    /**
     * Finds the SoftwareSignature which has the <code>id</code>.<br>
     * 
     * @param context the current connection.
     * @param forUpdate if this Object can be updated.
     * @param id signatureId.
     * @return SoftwareSignature or null if not found
     */
    public static SoftwareSignature findSoftwareSignatureById (Connection context, boolean forUpdate, int id) {
     
        try {
            return dao.findByPrimaryKey(context, forUpdate, id);
           
        }catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }
        
    }
    
    /**
     * Finds the SoftwareSignature which has the <code>guid</code>.<br>
     * 
     * @param context the current connection.
     * @param guid the guid of the SoftwareSignature.
     * @return SoftwareSignature or null if not found
     */
    public static SoftwareSignature findByGuid (Connection context, String guid) {
     
        try {
            return dao.findByGuid(context, guid);
           
        }catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }
    }        
            
    /**
     * Finds the SoftwareSignature which has the <code>name, version and platform</code>.<br>
     * 
     * @param context the current connection.
     * @param name the <code>name</code> of the SoftwareSignature.
     * @return SoftwareSignature or null if not found
     */
    public static SoftwareSignature findByNameAndVersionAndPlatform (Connection context, String name, String version, String platform) {
     
        try {
            return dao.findByNameAndVersionAndPlatform(context, name, version, platform);
           
        }catch (SQLException e) {
          
            throw new DataCenterSystemException(e);
        }
        
    }
    
    /**
     *  Find the SoftwareSignatures by SoftwareModule ID.<br>
     * @param context the current connection.
     * @param softwareModuleId the software module ID.
     * @return the collection of SoftwareSignatures.
     *
     */

    public static Collection findBySoftwareModuleId(Connection context, Integer softwareModuleId) {
        
        try {
            return dao.findBySoftwareModuleId(context, softwareModuleId);
        }
        catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }
    }

    /**
     *  Find the SoftwareSignatures by   indicator.<br>
     * @param context the current connection.
     * @param isCustom the indicator.
     * @return the collection of SoftwareSignatures.
     *
     */

    public static Collection findByIsCustom(Connection context, boolean isCustom) {
        
        try {
            return dao.findByIsCustom(context, isCustom);
        }
        catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }
    }      
    
    /**
     * Find the SoftwareSignatures by  the <code>Name</code>.
     * @param context the current connection.
     * @param name the <code>Name</code>.
     * @return the collection of  SoftwareSignatures.
     * 
     */
    
    public static Collection findByName(Connection context, String name) {
        
        try {
            return dao.findByName(context, name);
        }
        catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }
    }
    

  
    /**
     * @param context the current connection.
     * @return the collection of all SoftwareSignature.
     */
    public static Collection findAll (Connection context) {
             
        try {            
            return dao.findAll(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     *  Find the SoftwareSignatures by  the <code>Platform</code>.
     * 
     * @param context the current connection.
     * @param platform the <code>Platform</code>.
     * @return the collection of SoftwareSignatures.
     */
   
    public static Collection findByPlatform(Connection context, String platform) {
        
        try {
            return dao.findByPlatform(context, platform);
        }
        catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }
    }
    
    
    /**
     * find Software Signature by ( custom ) or not , platform, and like name with truncate
     * @param context
     * @param custom
     * @param platform
     * @param name
     * @param truncateValue
     * @return
     */
    
    public static Collection findByCustomAndPlatformAndLikeNameTruncate(Connection context, String custom, String platform, String name, int truncateValue){
        
         
         try {
             // Values are placed into the SQL text, so their single quotes are doubled by
             // escapeQuotes. name is used unchanged as the LIKE pattern, so the caller supplies
             // any % or _ wildcards. Because the column is compared upper-cased, a lower-case
             // pattern such as 'db%' matches no row.
             String where = "ssig.platform = '" + escapeQuotes(platform) +"' AND UPPER(ssig.name) LIKE '" + escapeQuotes(name) + "'";
             // Only the exact CUSTOM value adds the is_custom filter. Anything else returns custom
             // and non-custom rows alike.
             if (SoftwareSignature.CUSTOM.equals(custom)){
                 where += " AND ssig.is_custom = 'Y'";
             }  
             
             // truncateValue is passed as the maximum number of results. Null from and orderBy
             // leave those clauses to the DAO.
             return dao.findUsingSQL(context, truncateValue, null, where, null);
         }
         catch (SQLException e) {
             
             throw new DataCenterSystemException(e);
         }

        
       
     }
    
    /**
     * find Software Signature by ( custom ) or not , platform with truncate
     * @param context
     * @param custom
     * @param platform
     * @param truncateValue
     * @return
     */
    
    public static Collection findByCustomAndPlatformTruncate(Connection context, String custom, String platform, int truncateValue){
        
         
         try {
             // A null platform passes through escapeQuotes as null and is concatenated as the text
             // null, giving ssig.platform = 'null'.
             String where = "ssig.platform = '" + escapeQuotes(platform) +"'";
             if (SoftwareSignature.CUSTOM.equals(custom)){
                 where += " AND ssig.is_custom = 'Y'";
             }            
             return dao.findUsingSQL(context, truncateValue, null, where, null);
         }
         catch (SQLException e) {
             
             throw new DataCenterSystemException(e);
         }
     }
    
    /**
     * Doubles single quotes so the value can be embedded in a SQL string literal.
     */
    private static String escapeQuotes(String value) {
        // Null stays null, so callers that concatenate the result get the four letters null in the
        // SQL.
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer();
        // Each single quote is written twice, so it's becomes it''s. No other character is
        // changed.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            escaped.append(c);
            if (c == '\'') {
                escaped.append('\'');
            }
        }
        return escaped.toString();
    }
    
    /**
     * Find the Software Signature by name pattern.
     * @param context
     * @param name
     * @return
     */
    
    public static Collection findByLikeName (Connection context, String name){
        
        try {
            return dao.findByLikeName(context, name);
        }
        catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }   
    }
    
    /**
     * Find the Software Signature by name and platform pattern.
     * @param context
     * @param platform
     * @param name
     * @return
     */
    public static Collection findByPlatformAndLikeName (Connection context, String platform, String name){
        
        try {
            return dao.findByPlatformAndLikeName(context, platform, name);
        }
        catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }  
    }
    
    /**
     * Find the software signature by OS type and software module Id is not null.
     * @param context
     * @param os
     * @return
     */
    public static Collection findByOSAndExistingSoftwareModule(Connection context, String os){
        
        try {
            return dao.findByOSAndExistingSoftwareModule(context, os);
        }
        catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }   
    }
    
    /**
     * @param conn Database connection object
     * @param maxResults Max number of results
     * @param where Subselect WHERE clause - may be empty, xxx AND yyy
     * @param orderBy Subselect of ORDER by clause - may be empty.
     * @return Collection of objects.
     */
    public static TruncatedCollection findUsingSQL(Connection conn, int maxResults, String from, String where, String orderBy) {

        try {
        	// where and orderBy are SQL fragments passed on unchanged. The truncating finders
        	// above build where with the ssig alias.
        	return dao.findUsingSQL(conn, maxResults, from, where, orderBy);
	    }
	    catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
    	
    }        
    
    /**
     * @param conn Connection.
     */
    protected void doUpdate(Connection conn) {
        try {
            dao.update(conn, this);
        }catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    
    public void updateSignatureContent(Connection conn, String singature){
        
        // Reads the content row for update by this object's id, so the signature must already have
        // been inserted.
        SoftwareSignatureContent theContent =  getSignatureContent(conn, true, getId());            
        theContent.setSignature(singature);
        theContent.update(conn);     
       
    }
    
    /**
     * @param conn Connection
     */
    public void delete(Connection conn){
        // Goes by this object's id. On an object never inserted, that id is -1, or 0 from the
        // default constructor.
        delete(conn, getId());
    }
    
    /**
     * @param connection Connection.
     * @param softwareSignatureId software signature Id.
     */
    public static void delete(Connection connection, int softwareSignatureId){
        
        try{  
            // The content row is located through the signature id, so it is removed first, while
            // that id still names a signature row.
            SoftwareSignatureContent theContent =  getSignatureContent(connection, true, softwareSignatureId);            
            theContent.delete(connection);

            dao.delete(connection, softwareSignatureId);
            
        }catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * @param connection
     * @param softwareSignatureId
     * @return SoftwareSignatureContent <code>SoftwareSignatureContent</code>
     */
    public static SoftwareSignatureContent getSignatureContent(Connection connection, boolean forUpdate, int softwareSignatureId){
        
        return SoftwareSignatureContent.findBySoftwareSignatureId(connection, forUpdate, softwareSignatureId);
    }
    
    /**
     * @param context
     * @param signatureId
     * @return
     */
    public static boolean isCustom(Connection context, int signatureId){
        boolean isCustom = false;
        
        // Reads without locking. An id with no signature row counts as not custom.
        SoftwareSignature signature = findSoftwareSignatureById(context, false, signatureId);
        
        if (null != signature && signature.isIsCustom())
        {
            isCustom =  true;
        }
        return isCustom;
        
    }
    
    /**
     * @return Returns the guid.
     */
    public String getGuid() {
        return guid;
    }
    /**
     * @param guid The guid to set.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }
    /**
     * @return Returns the isCustom.
     */
    public boolean isIsCustom() {
        return isCustom;
    }
    /**
     * @param isCustom The isCustom to set.
     */
    public void setIsCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }
    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return Returns the platform.
     */
    public String getPlatform() {
        return platform;
    }
    /**
     * @param platform The platform to set.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }
    /**
     * @return Returns the id as an Integer object.
     */
    public Integer getIntegerId() {
        // Returns a new Integer on each call, so compare results with equals, not ==.
        return new Integer(getId());
    }    
    /**
     * @param softwareSignatureId The softwareSignatureId to set.
     */
    public void setId(int softwareSignatureId) {
        this.id = softwareSignatureId;
    }
    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }
    /**
     * @param version The version to set.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return Returns the softwareModuleId.
     */
    public Integer getSoftwareModuleId() {
        return softwareModuleId;
    }

    /**
     * @param softwareModuleId The softwareModuleId to set.
     */
    public void setSoftwareModuleId(Integer softwareModuleId) {
        this.softwareModuleId = softwareModuleId;
    }


    /* (non-Javadoc)
     * @see java.lang.Class#forName(java.lang.String)
     */
    static Class classForName(String className) {
        try {
            // Rethrowing the checked exception as NoClassDefFoundError lets static field
            // initializers call this.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Must stay without an initializer. Static fields initialize in textual order, so an explicit
     * = null here would run after the log initializer and clear the class it cached.
     */
    static Class softwareSignatureClass;

}
