package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.quasavio.kanaha.datacentermodel.db2.SQL0803;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * 
 * SQLCODE -803
 * --------------------------
 * 
 * An inserted or updated value is invalid because the index in index space "indexspace-name"
 * constrains columns of the table so no two rows can contain duplicate values in those columns.
 * RID of existing row is "existing-rid", DBID is "dbid", OBID is "obid".
 * 
 *  
 */
public class SQL0803Jcc extends AbstractDB2JccExceptionFormatter {
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    public boolean accepts(SQLException exc) {
        return AbstractDB2JccExceptionFormatter.isDB2Exception(exc) 
            && (exc.getErrorCode() == -803);
    }

    public String format(Connection conn, SQLException exc) throws SQLException {
        String[] errmc = AbstractDB2JccExceptionFormatter.getErrmcTokens(exc);

        // The tokens are expected as the index name and a qualified "SCHEMA.TABLE" name.
        if(errmc != null && errmc.length == 2){
            String index    = errmc[0];
            StringTokenizer st = new StringTokenizer(errmc[1], ".");
            // For example, "DB2ADMIN.HOST" gives schema DB2ADMIN and table HOST; a name without a
            // dot throws NoSuchElementException on the next call.
            String schema = st.nextToken();
            String table = st.nextToken();
            return SQL0803.format(conn, index, schema, table);
        }else{
            return null;
        }
    }
}
