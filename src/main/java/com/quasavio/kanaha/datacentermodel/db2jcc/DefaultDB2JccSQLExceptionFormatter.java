/*
 * Catch-all formatter for DB2 JCC driver exceptions that adds no details.
 */
package com.quasavio.kanaha.datacentermodel.db2jcc;

import java.sql.Connection;
import java.sql.SQLException;

public class DefaultDB2JccSQLExceptionFormatter extends AbstractDB2JccExceptionFormatter {
    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of IBM\n"
          + "5724-F75\n"
          + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
          + "All Rights Reserved\n"
          + "US Government Users Restricted Rights -Use, duplication or \n"
          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    public boolean accepts(SQLException e) {
        return isDB2Exception(e);
    }
    public String format(Connection conn, SQLException e) throws SQLException {
        // Null makes the inherited getException build the message from the driver's sqlca message,
        // or from the exception's own message, with no DETAILS line.
        return null;
    }

}
