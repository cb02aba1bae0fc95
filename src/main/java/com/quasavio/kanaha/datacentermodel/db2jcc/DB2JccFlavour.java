/*
 * Specializes the DB2 flavour for the JCC driver. The constructor hands the superclass a data
 * source built from the class loader and credentials, and the class supplies the JCC
 * right-truncation test and the JCC exception formatters.
 */
package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.quasavio.kanaha.datacentermodel.db2.DB2Flavour;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.sql.SQLException;

public class DB2JccFlavour extends DB2Flavour {
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    public DB2JccFlavour(ClassLoader cl, String username, String password) {
        super(DB2JccDatasourceFactory.createDataSource(cl, username, password));
    }
  
    public boolean isRightTruncationException(SQLException sqlException) {
        // SQLSTATE 22001 is the standard string-data right-truncation state, and it counts here
        // only for exceptions from the JCC driver.
        return AbstractDB2JccExceptionFormatter.isDB2Exception(sqlException) 
            && "22001".equals(sqlException.getSQLState());
    }
    
    public SQLExceptionFormatter[] getSQLExceptionFormatters() {
        // Order is fixed. The last entry accepts any JCC exception, so it also matches every error
        // that the code-specific entries before it accept.
        return new SQLExceptionFormatter[] {
            new SQL0407Jcc(), 
            new SQL0530Jcc(),
            new SQL0545Jcc(),
            new SQL0803Jcc(),
            new SQL0532Jcc(),
            new SQL0911Jcc(),
            new DefaultDB2JccSQLExceptionFormatter(), 
        };
    }
    
}
