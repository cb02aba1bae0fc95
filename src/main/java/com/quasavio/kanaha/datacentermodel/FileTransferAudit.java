/*
 * Keeps an audit record of one file transfer and stores it through one DAO shared by every static
 * method. A record is built and stored in one step by createFileTransferAudit, which adopts the id
 * the insert returns. After that, the only writes are deletion by audit id and obsoleting by
 * timestamp, because doUpdate refuses updates. The finders hand back the DAO's results as they
 * are. Every SQLException from the DAO is rethrown as the unchecked DataCenterSystemException, so
 * callers need no throws clause.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.FileTransferAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class FileTransferAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Shared by all instances and static methods, and declared with the concrete DAO class, so
	 * every persistence call here goes to that implementation.
	 */
	private static FileTransferAuditDAO dao = new FileTransferAuditDAO();

	private int fileTransferId;

	private int fileId;

	private String packageIdentifier;

	/**
	 * Boxed, unlike the other ids, so a transfer with no task can hold null here; targetListId
	 * below follows the same rule.
	 */
	private Integer taskId;

	private int transferTypeId;

	private int transferStatusId;

	private Integer targetListId;

	private int fileRepositoryId;


	/**
	 * -1 marks an audit id that the store has not yet assigned.
	 */
	public FileTransferAudit ( ) {
		this.setAuditId( -1 );
	}


	/**
	 * Private, so outside code gets stored records through createFileTransferAudit; the audit
	 * fields go to AuditBase, and the auditId given here is replaced once the insert succeeds.
	 */
	private FileTransferAudit ( int fileTransferId,
															int fileId,
															String packageIdentifier,
															Integer taskId,
															int transferTypeId,
															int transferStatusId,
															Integer targetListId,
															int fileRepositoryId,
															int auditId,
															Date auditTime,
															String auditUsername,
															String auditBusinessContext,
															int auditOperationTypeId ) {
		super( auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId );
		this.fileTransferId = fileTransferId;
		this.fileId = fileId;
		this.packageIdentifier = packageIdentifier;
		this.taskId = taskId;
		this.transferTypeId = transferTypeId;
		this.transferStatusId = transferStatusId;
		this.targetListId = targetListId;
		this.fileRepositoryId = fileRepositoryId;
	}


	public int getFileTransferId () {
	return this.fileTransferId;
	}
				

	public void setFileTransferId ( int fileTransferId ) {
	this.fileTransferId = fileTransferId;

	}
				

	public int getFileId () {
	return this.fileId;
	}
				

	public void setFileId ( int fileId ) {
	this.fileId = fileId;

	}
				

	public String getPackageIdentifier () {
	return this.packageIdentifier;
	}
				

	public void setPackageIdentifier ( String packageIdentifier ) {
	this.packageIdentifier = packageIdentifier;

	}
				

	public Integer getTaskId () {
	return this.taskId;
	}
				

	public void setTaskId ( Integer taskId ) {
	this.taskId = taskId;

	}
				

	public int getTransferTypeId () {
	return this.transferTypeId;
	}
				

	public void setTransferTypeId ( int transferTypeId ) {
	this.transferTypeId = transferTypeId;

	}
				

	public int getTransferStatusId () {
	return this.transferStatusId;
	}
				

	public void setTransferStatusId ( int transferStatusId ) {
	this.transferStatusId = transferStatusId;

	}
				

	public Integer getTargetListId () {
	return this.targetListId;
	}
				

	public void setTargetListId ( Integer targetListId ) {
	this.targetListId = targetListId;

	}
				

	public int getFileRepositoryId () {
	return this.fileRepositoryId;
	}
				

	public void setFileRepositoryId ( int fileRepositoryId ) {
	this.fileRepositoryId = fileRepositoryId;

	}
	
	/**
	 * Audit rows are not changed in place: any update routed through this hook fails with the
	 * not-supported error code, passing this class's name.
	 */
	protected void doUpdate ( Connection connContext ) {
		throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported, "FileTransferAudit" );
	}


	/**
	 * Builds the record, inserts it and copies the id returned by the insert into the object, so
	 * the passed auditId does not survive: passing 0 when the insert yields 57 returns an object
	 * whose audit id is 57.
	 */
	public static FileTransferAudit createFileTransferAudit ( Connection connContext,
																														 int fileTransferId,
																														 int fileId,
																														 String packageIdentifier,
																														 Integer taskId,
																														 int transferTypeId,
																														 int transferStatusId,
																														 Integer targetListId,
																														 int fileRepositoryId,
																														 int auditId,
																														 Date auditTime,
																														 String auditUsername,
																														 String auditBusinessContext,
																														 int auditOperationTypeId ) {
		FileTransferAudit auditObject;
		auditObject = new FileTransferAudit ( fileTransferId,
																					fileId,
																					packageIdentifier,
																					taskId,
																					transferTypeId,
																					transferStatusId,
																					targetListId,
																					fileRepositoryId,
																					auditId,
																					auditTime,
																					auditUsername,
																					auditBusinessContext,
																					auditOperationTypeId );
		try {
			// The id is set only after a successful insert; on SQLException the built object is
			// never returned.
			auditObject.setAuditId(dao.insert( connContext, auditObject ));
		}
		catch ( SQLException e ) {
			throw new DataCenterSystemException ( e );
		}
		return auditObject;
	}
	
	public static void delete ( Connection connContext, int auditId ) {
		try {
			dao.delete(connContext, auditId);
		} catch ( SQLException e ) {
			throw new DataCenterSystemException ( e );
		}
	}
	
	/**
	 * Passes the timestamp straight to the DAO's obsolete operation, which decides the rows it
	 * affects.
	 */
	public static void obsolete( Connection connContext, Date timeStamp ) {
		try {
			dao.obsolete(connContext, timeStamp);
		} catch ( SQLException e ) {
			throw new DataCenterSystemException ( e );
		}
	}
	
	public static Collection findAll( Connection connContext, boolean forUpdate ) {
		try {
			return dao.findAll (connContext);
		} catch ( SQLException e ) {
			throw new DataCenterSystemException ( e );
		}
	}
	
	public static FileTransferAudit findByAuditId( Connection connContext, boolean forUpdate, int auditId ) {
			try {
				return dao.findByAuditId(connContext, auditId);
			} catch ( SQLException e ) {
				throw new DataCenterSystemException ( e );
			}
		}
		
	/**
	 * The time and user finders share one shape: forward the search values to the matching DAO
	 * query and wrap SQLException; no value is checked here, so null handling rests with the DAO.
	 */
	public static Collection findByEndTime( Connection connContext, boolean forUpdate, Date endTime ) {
			try {
				return dao.findByEndTime (connContext, endTime);
			} catch ( SQLException e ) {
				throw new DataCenterSystemException ( e );
			}
		}
		
	public static Collection findByStartTime( Connection connContext, boolean forUpdate, Date startTime ) {
			try {
				return dao.findByStartTime (connContext, startTime);
			} catch ( SQLException e ) {
				throw new DataCenterSystemException ( e );
			}
		}
		
	public static Collection findByTime( Connection connContext, boolean forUpdate, Date startTime, Date endTime ) {
			try {
				return dao.findByTime (connContext, startTime, endTime);
			} catch ( SQLException e ) {
				throw new DataCenterSystemException ( e );
			}
		}
		
	public static Collection findByUserName( Connection connContext, boolean forUpdate, String userName ) {
			try {
				return dao.findByUserName (connContext, userName);
			} catch ( SQLException e ) {
				throw new DataCenterSystemException ( e );
			}
		}
		
	public static Collection findByUserNameAndTime( Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime ) {
			try {
				return dao.findByUserNameAndTime (connContext, userName, startTime, endTime);
			} catch ( SQLException e ) {
				throw new DataCenterSystemException ( e );
			}
		}
}
