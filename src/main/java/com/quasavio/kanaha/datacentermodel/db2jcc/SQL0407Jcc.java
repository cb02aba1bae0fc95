package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.quasavio.kanaha.datacentermodel.db2.SQL0407;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 * SQLCODE -407
 * --------------------------
 * 
 * An assignment to “coldef” is not valid because its null attribute is "N". “coldef” is either the name
 * of a column identified as “corr-name.column-name”, the identity column, the row change timestamp
 * column, or the ROWID column.
 * 
 */
public class SQL0407Jcc extends AbstractDB2JccExceptionFormatter {
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    public boolean accepts(SQLException exc) {
        return AbstractDB2JccExceptionFormatter.isDB2Exception(exc) 
            && (exc.getErrorCode() == -407);
    }

    /**
     * The error tokens are expected to hold exactly one token, the column definition.
     */
    public String format(Connection conn, SQLException exc) throws SQLException {
        String[] errmc = AbstractDB2JccExceptionFormatter.getErrmcTokens(exc);
        // Any other token count, or no tokens at all, means no details, and the driver message
        // alone is reported.
        if(errmc != null && errmc.length == 1){
            return SQL0407.getDetails(conn, errmc[0]);
        }else{
            return null;
        }
    }
}
