/*
 * Runs a subclass's transaction body on a connection from ConnectionManager and closes that
 * connection once the body finishes. update commits after the body returns, while select never
 * commits, so the rollback in closeConnection discards anything select's body changed. The body
 * reaches its connection through getConnection and returns a result by setting value. Because the
 * connection and the result live in instance fields, each instance should run only one call at a
 * time.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class TransactionTemplate {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" 
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -"
        + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static TIOLogger log = TIOLogger.getTIOLogger(TransactionTemplate.class);

    /**
     * Null outside update and select.
     */
    private Connection context;

    /**
     * Reset to null at the start of each call; whatever the body leaves here is returned.
     */
    protected Object value;
    
    public final Object update() throws DataCenterException {
        value = null;
        context = ConnectionManager.getConnection();
        log.debug("transaction started " + context.toString());
        try {
            transaction();
            context.commit();
            log.debug("transaction commited " + context.toString());
            return value;
        } catch (SQLException exc) {
            // SQL errors become the unchecked DataCenterSystemException, while a
            // DataCenterException from the body passes through unchanged.
            throw new DataCenterSystemException(exc);
        } finally {
            log.debug("transaction cleaned up " + context.toString());
            // The field is cleared before closing, so getConnection returns null even if
            // closeConnection throws.
            Connection _context = context;
            context = null;
            ConnectionManager.closeConnection(_context);
        }
    }

    public final Object select() {
        value = null;
        context = ConnectionManager.getConnection();
        log.debug("transaction started " + context.toString());
        try {
            transaction();
            return value;
        } catch (DataCenterException exc) {
            // A DataCenterException makes select return null, the same result as a body that set
            // no value.
            return null;
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        } finally {
            log.debug("transaction cleaned up " + context.toString());
            Connection _context = context;
            context = null;
            ConnectionManager.closeConnection(_context);
        }
    }
    
    protected abstract void transaction() throws SQLException, DataCenterException;

    protected Connection getConnection() {
        return context;
    }
}
