package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.quasavio.kanaha.datacentermodel.db2.SQL0532;
import com.quasavio.kanaha.util.exception.IntegrityConstraintException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 * SQLCODE -532
 * --------------------------
 * 
 * The relationship 'relationship-name' restricts the request because one or more
 * dependent rows exist.
 * 
 * If executing a SQL DELETE on a referenced item, with ON DELETE RESTRICT in the
 * child table, a SQLCode -532 is returned.
 * 
 */
public class SQL0532Jcc extends AbstractDB2JccExceptionFormatter {
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    public boolean accepts(SQLException exc) {
        return AbstractDB2JccExceptionFormatter.isDB2Exception(exc) 
            && (exc.getErrorCode() == -532);
    }

    /**
     * The relationship name is expected as the only token and is passed to SQL0532.getDetails.
     */
    public String format(Connection conn, SQLException exc) throws SQLException {
        String[] errmc = AbstractDB2JccExceptionFormatter.getErrmcTokens(exc);
        if(errmc != null && errmc.length == 1){
            return SQL0532.getDetails(conn, errmc[0]);
        }else{
            return null;
        }
    }
    
    /**
     * The error is wrapped as an IntegrityConstraintException with the composed message, so
     * callers can catch a restricted delete by type.
     */
    protected SQLException newSQLException(SQLException original, String message) {
        return new IntegrityConstraintException(original, message);
    }
}
