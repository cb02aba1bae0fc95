/*
 * Adds details to DB2 check-constraint violations, SQLCODE -545, raised through the JCC driver. It
 * reads the error tokens and passes the single token on to SQL0545.
 */
package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.quasavio.kanaha.datacentermodel.db2.SQL0545;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 * SQLCODE -545
 * --------------------------
 * 
 * The requested operation is not allowed because a row does not satisfy the check constraint
 * "constraint-name".
 * 
 */
public class SQL0545Jcc extends AbstractDB2JccExceptionFormatter {
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    public boolean accepts(SQLException exc) {
        // A -545 error from a driver other than JCC is not accepted here.
        return AbstractDB2JccExceptionFormatter.isDB2Exception(exc) 
            && (exc.getErrorCode() == -545);
    }

    public String format(Connection conn, SQLException exc) throws SQLException {
        String[] errmc = AbstractDB2JccExceptionFormatter.getErrmcTokens(exc);
        // Any other token count returns null, as does a null token array when reflection fails,
        // and the message then gets no DETAILS line.
        if(errmc != null && errmc.length == 1){
            return SQL0545.getDetails(conn, errmc[0]);
        }else{
            return null;
        }
    }
}
