/*
 * Models one audit-scope row (id, table name, audit level) and decides whether auditing applies. A
 * default row, fetched through findByDefaultMode, sets the global mode: none, all, or custom,
 * where each table's own row decides. Static methods wrap a shared DAO for insert, delete, update
 * and lookups. Each converts SQLException into the unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.AuditScopeDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

public class AuditScope {
    private static com.quasavio.kanaha.datacentermodel.dao.AuditScopeDAO dao = new AuditScopeDAO();
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   // default audit levels
   public final static String DEFAULT_TABLE_NAME = "default";
   /**
    * Zero is the one level both checks below treat as off; any other default level makes
    * isAuditEnabled return true.
    */
   public final static int DEFAULT_AUDIT_NONE = 0;
   // any positive value is considered to be "audited"
   public final static int DEFAULT_AUDIT_ALL = 1;
   // when default mode is set to custom, then per/table auditing arrangement is used
   public final static int DEFAULT_AUDIT_CUSTOM = 2;
    
	/**
	 * Holds -1 until the factory or a setter assigns it.
	 */
	protected long scopeId;
	protected String tableName;
	protected int auditLevel;

	public AuditScope(){
		scopeId = -1;
	}
	public AuditScope(long scopeId, String tableName, int auditLevel) {
		this.scopeId = scopeId;
		this.tableName = tableName;
		this.auditLevel = auditLevel;
	}


	static public AuditScope createAuditScope(Connection context,
			long scopeId, String tableName, int auditLevel) {
		try {
			// The scopeId argument is replaced by the id insert returns, so the returned object
			// reflects the stored row rather than the value passed in.
			AuditScope newScope = new AuditScope(scopeId, tableName, auditLevel);
			newScope.setScopeId(dao.insert(context, newScope));
			return newScope;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	static public void delete(Connection context, long scopeId) {
		try {
			dao.delete(context, scopeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void update(Connection context) {
		// Public entry point; persistence goes through doUpdate, which writes this object's
		// current fields via the DAO.
		doUpdate(context);
	}

	static public java.util.Collection findByAuditLevel(
			Connection context, int auditLevel) {
		try {
			return
			dao.findByAuditLevel(context, auditLevel);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	/**
	 * Calls the DAO's inclusive lookup; how it widens the match beyond findByAuditLevel is defined
	 * in the DAO.
	 */
	static public java.util.Collection findByInclusiveAuditLevel(
			Connection context, int auditLevel) {
		try {
			return
			dao.findByInclusiveAuditLevel(context, auditLevel);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public AuditScope findByAuditScopeId(
			Connection context, long auditScopeId) {
		try {
			return
			dao.findByAuditScopeId(context, auditScopeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public AuditScope findDefaultAuditScope(Connection context) {
		try {
			return
			dao.findByDefaultMode(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public java.util.Collection findByNondefaultTables(
			Connection context) {
		try {
			return
			dao.findByNondefaultTables(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	static public AuditScope findByTableName(Connection context,
			String tableName) {
		try {
			return
			dao.findByTableName(context, tableName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	static public boolean isTableAuditable(Connection context, String tableName, int auditScopeGroup) {
		// the auditing scope could be singular, global, or with per table grain
		// regarding levels of audit, we need to consider the default object to start with
		AuditScope ascope;
		try {
			ascope = dao.findByDefaultMode(context);
			// Only the default row's level is read first: 1 returns true and 0 returns false for
			// every table, without looking at per-table rows.
			if ( ascope.getAuditLevel() == DEFAULT_AUDIT_ALL)
				return true;
			
			if ( ascope.getAuditLevel() == DEFAULT_AUDIT_NONE)
				return false;
			
			// A default level outside 0, 1 and 2, such as 3, is reported as a query error rather
			// than mapped to a mode.
			if ( ascope.getAuditLevel() != DEFAULT_AUDIT_CUSTOM)
				throw new DataCenterSystemException(
						ErrorCode.COPCOM219EdcmErrorQueryDB);
			
			// audit scope is custom
			ascope = findByTableName(context, tableName);
			// Example: with default level 2 and a row for table foo at level 1, the result is
			// true. With foo at level 0, or with no row for foo at all, it is false. Negative
			// per-table levels also count as not audited.
			if (ascope == null)
				return false;
			
			return ascope.getAuditLevel() > DEFAULT_AUDIT_NONE;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}	
	}

	static public boolean isAuditEnabled(Connection context) {
		AuditScope ascope;
		try {
			ascope = dao.findByDefaultMode(context);
			// Custom mode (2) counts as enabled here even when no table row has a positive level.
			if (ascope.getAuditLevel() != DEFAULT_AUDIT_NONE)
				return true;
			
			return false;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	public int getAuditLevel() {
		return auditLevel;
	}

	public long getScopeId() {
		return scopeId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setAuditLevel(int auditLevel) {
		this.auditLevel = auditLevel;
	}

	public void setScopeId(long scopeId) {
		this.scopeId = scopeId;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}
