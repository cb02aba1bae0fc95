package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareSignatureContentDAO;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Holds the signature text of one SoftwareSignature in its own row, linked by signatureId. It is
 * created, changed and deleted from SoftwareSignature.create, updateSignatureContent and delete.
 */
public class SoftwareSignatureContent extends DomainObject {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";
    
    private static com.quasavio.kanaha.datacentermodel.dao.SoftwareSignatureContentDAO dao = 
        new SoftwareSignatureContentDAO();
    
    /**
     * Caches the resolved Class in this class's own softwareSignatureClass field. The logger is
     * obtained for the SoftwareSignature class name.
     */
    private static TIOLogger log = TIOLogger.getTIOLogger( (SoftwareSignatureContent.softwareSignatureClass == null ? (SoftwareSignatureContent.softwareSignatureClass = classForName("com.quasavio.kanaha.datacentermodel.SoftwareSignature")) : SoftwareSignatureContent.softwareSignatureClass));

    private int signatureContentId;
    private int signatureId;
    private String signature;


    public SoftwareSignatureContent(){
        super();

    }

    /**
     * Constructor.
     * 
     * @param softwareModuleId Software module ID.
     * @param signature The signature.
     */
    private SoftwareSignatureContent(int softwareModuleId, String signature){
        super();

        // -1 until create stores the key returned by the insert.
        this.signatureContentId = -1;
        this.signature = signature;
        // The softwareModuleId argument is stored as signatureId. SoftwareSignature.create passes
        // the new signature's id here.
        this.signatureId = softwareModuleId;        
    }

    /**
     * Creates new software signature content.
     * 
     * @param context The current <code>Connection</code>.
     * @param softwareModuleId Software module ID.
     * @param signature The signature.
     * @return the new software signature content object.
     */
    static public SoftwareSignatureContent create(Connection context, int softwareModuleId, String signature ){
        log.debug("Create SoftwareSignatureContent....Starting...");

        SoftwareSignatureContent signatureContent = new SoftwareSignatureContent(softwareModuleId, signature);

        try {

            int signatureContentId = dao.insert(context, signatureContent);
            signatureContent.setSignatureContentId(signatureContentId);

            // Marked updatable only after the insert has returned a key.
            signatureContent.setUpdatable(true);                 
           

        }
        catch (SQLException e) {

            throw new DataCenterSystemException(e);
        }
        log.debug("Create SoftwareSignatureContent....Successfullly.");
        return signatureContent;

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

    /**
     * @param conn Connection
     */    
    public void delete(Connection conn){
        // Deletes by content id, not by signature id. An object never inserted holds -1, or 0 from
        // the default constructor.
        delete(conn, getSignatureContentId());
    }
    /**
     * @param connection Connection.
     * @param signatureContentId Signature content ID.
     */    
    public static void delete(Connection connection, int signatureContentId){        
        try{  
            dao.delete(connection, signatureContentId); 
        }catch(SQLException e){
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find signature conent by signatureContentId
     * 
     * @param context Connection
     * @param forUpdate whether it is for update.
     * @param signatureContentId Signature content ID.
     * @return
     */
    public static SoftwareSignatureContent findBySoftwareSignatureContentId (Connection context, boolean forUpdate, int signatureContentId) {
      
        try {
            return dao.findByPrimaryKey(context, forUpdate, signatureContentId);
           
        }catch (SQLException e) {
            
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Find signature conent by software signature ID
     * 
     * @param context Connection
     * @param forUpdate whether it is for update.
     * @param softwareSignatureId Software signature id
     * @return
     */
    public static SoftwareSignatureContent findBySoftwareSignatureId (Connection context, boolean forUpdate, int softwareSignatureId) {
        
        try {
            // Looks up by the owning signature's id, not by the content row's own key, and passes
            // forUpdate on to the DAO.
            return dao.findBySignatureId(context, forUpdate, softwareSignatureId);
            
         }catch (SQLException e) {
             
             throw new DataCenterSystemException(e);
         }
    }
    
    /**
     * @return Returns the signature.
     */
    public String getSignature() {
        return signature;
    }
    /**
     * @param signature The signature to set.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }
    /**
     * @return Returns the signatureContentId.
     */
    public int getSignatureContentId() {
        return signatureContentId;
    }
    /**
     * @param signatureContentId The signatureContentId to set.
     */
    public void setSignatureContentId(int signatureContentId) {
        this.signatureContentId = signatureContentId;
    }
    /**
     * @return Returns the signatureId.
     */
    public int getSignatureId() {
        return signatureId;
    }
    /**
     * @param signatureId The signatureId to set.
     */
    public void setSignatureId(int signatureId) {
        this.signatureId = signatureId;
    }
    

    /* (non-Javadoc)
     * @see java.lang.Class#forName(java.lang.String)
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Same rule as in SoftwareSignature: no initializer, or the class cached by the log
     * initializer would be reset to null.
     */
    static Class softwareSignatureClass;
}
