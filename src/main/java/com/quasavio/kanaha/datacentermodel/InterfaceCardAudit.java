/*
 * Audit records of interface cards: each one holds the card id, system id and card type id, plus
 * the audit id, time, user, business context and operation type kept by AuditBase. Records are
 * written only through createInterfaceCardAudit, which inserts through a static DAO and stores the
 * generated audit id. They are read back by audit id, by time window, by user or by the audited
 * card id, and removed by delete or obsolete. doUpdate always throws, so an audit record cannot be
 * changed once stored. Each SQLException from the DAO is rethrown as a DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.InterfaceCardAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class InterfaceCardAudit extends AuditBase{

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"  +  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Shared DAO instance, declared with the concrete oracle type.
     */
    private static InterfaceCardAuditDAO dao = new InterfaceCardAuditDAO();
    
    /**
     * Id of the audited card, separate from the audit record's own id held in AuditBase.
     */
    private int id                     ;
    private int systemId               ;
    private int interfaceCardTypeId; 
    
    public InterfaceCardAudit(){
        // -1 audit id marks a record that has not been inserted.
        setAuditId(-1);
    }
    
    /**
     * Private, so the only way to build a populated record is createInterfaceCardAudit, which
     * inserts it at once.
     */
    private InterfaceCardAudit(int id_, int systemId_, int interfaceCardTypeId_, int auditId_, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId){
        super(auditId_, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        id                     = id_;
        systemId               = systemId_;
        interfaceCardTypeId    = interfaceCardTypeId_; 
        
    }

    public int getId() {
        return id;
    }

    public void setId(int i) {
        id = i;
    }
    
    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int i) {
        systemId = i;
    }

    public int getInterfaceCardTypeId() {
        return interfaceCardTypeId;
    }

    public void setInterfaceCardTypeId(int i) {
        interfaceCardTypeId = i;
    }

    public static InterfaceCardAudit createInterfaceCardAudit(Connection connContext, int _Id, int _systemId, int _interfaceCardTypeId, int _auditId, Date _auditTime, String _auditUsername, String _auditBusinessContext, int _auditOperationTypeId){
        InterfaceCardAudit auditObject= new InterfaceCardAudit(_Id, _systemId, _interfaceCardTypeId, _auditId,  _auditTime, _auditUsername, _auditBusinessContext, _auditOperationTypeId);        
        // The -1 never reaches the caller: either the insert succeeds and sets a real id, or an
        // exception is thrown and no object is returned.
        int genAuditId = -1;
        try {
            genAuditId = dao.insert(connContext, auditObject);
            // The returned object carries the audit id generated by the insert, not the _auditId
            // argument.
            auditObject.setAuditId(genAuditId);
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }

    public static void delete(Connection connContext, int id){
        try {
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }

    public static void obsolete(Connection connContext, Date e_date){
        try {
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }

    public static Collection/*<InterfaceCardAudit>*/ findAll(Connection connContext, boolean forUpdate){
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }  

    /**
     * Matches the audit record's own id, not the audited card's id.
     */
    public static InterfaceCardAudit findByAuditId(Connection connContext, boolean forUpdate, int id){
        try {
            return dao.findByAuditId(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }  

    public static Collection/*<InterfaceCardAudit>*/ findByEndTime(Connection connContext, boolean forUpdate, Date endTime){
        try {
            return dao.findByEndTime(connContext, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }
        
    public static Collection/*<InterfaceCardAudit>*/ findByStartTime(Connection connContext, boolean forUpdate, Date startTime){
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }
        
    public static Collection/*<InterfaceCardAudit>*/ findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime){
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }
        
    public static Collection/*<InterfaceCardAudit>*/ findByUserName(Connection connContext, boolean forUpdate, String userName){
        try {
            return dao.findByUserName(connContext, userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }        
    
    /**
     * Combines the user filter with the same start and end bounds as findByTime, all passed to one
     * DAO query.
     */
    public static Collection/*<InterfaceCardAudit>*/ findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime){
        try {
            return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }    
    /**
     * The id here is the audited card's id, so this returns every audit record for that card.
     */
    public static Collection/*<InterfaceCardAudit>*/ findByDcmObjectID(Connection connContext, int id){
        try {
            return dao.findByDcmObjectID(connContext, id );        
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }           
    }    

    /**
     * Narrows the per-card history to the start and end bounds, both passed to the DAO.
     */
    public static Collection/*<InterfaceCardAudit>*/ findByDcmObjectIDAndTime(Connection connContext, int id, Date startTime, Date endTime){
        try {
            return dao.findByDcmObjectIDAndTime(connContext, id, startTime, endTime);         
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }           
    }    

    /**
     * Narrows the per-card history further by username as well as the time bounds.
     */
    public static Collection/*<InterfaceCardAudit>*/ findByDcmObjectIDUserAndTime(Connection connContext, int id, String username, Date startTime, Date endTime){
        try {
            return dao.findByDcmObjectIDUserAndTime(connContext, id, username, startTime, endTime);         
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }           
    }    

	protected void doUpdate(Connection connContext) {
        // Audit records are immutable: any update through the DcmObject update path fails with
        // COPCOM168, naming this class.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "InterfaceCardAudit");
	}

}
