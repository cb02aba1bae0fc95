package com.quasavio.kanaha.datacentermodel.db2jcc;

import com.quasavio.kanaha.datacentermodel.db2.SQL0530;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 * SQLCODE -530
 * --------------------------
 * 
 * The insert or update value of the foreign key constraint "constraint-name" is invalid.
 * The foreign key constraint rejected the insert or update with a reason code of "reason-code".
 * 
 * If a RI violation was caused by an insert statement, the Primary Key or Unique Key column(s)
 * identified in the message token represent the combined column name and value pairs from the
 * row attempting to be inserted. If the violation was caused by an update statement then the
 * Primary Key or Unique Key column(s) identified in the message token represent the existing
 * column name and value pairs from the row in the parent table being updated.
 * 
 * The reason code hints you to the actual reason of the RI violation:
 * 
 * '01' An INSERT or UPDATE on the child table is attempting to set
 * the foreign key column to a value that is not equal
 * to null and is not equal to the parent key value of
 * any row in the parent table.
 * '02' An insert into a parent table produced a parent
 * row with a NULL parent key. The DB2 concurrency
 * protocol has temporarily inserted the NULL key,
 * but has deleted it because an insert is not allowed
 * to produce such a result. Must retry the statement.
 * '03' It could not be determined when the violation was
 * detected. A pseudo delete in a protected unit of
 * work could cause this reason code to be returned.
 * '04' A delete from the parent table was attempted, but
 * the updaterule is RESTRICT.
 * '05' A delete from the parent table was attempted and an
 * incomplete cascade operation ended in a restricted
 * delete, or an incomplete set null operation ended in
 * the delete of a parent row because the set null
 * operation did not complete.
 * '06' A delete from the parent table was attempted, but
 * the updaterule is SET NULL.
 * '07' An UPDATE of the parent table was attempted, but
 * the update row in the parent table was modified by
 * a program named in the reason-code.
 * '08' The RI violation was caused by an invalid insert by
 * a trigger or an invalid update by a trigger caused by
 * a delete.
 * 
 */
public class SQL0530Jcc extends AbstractDB2JccExceptionFormatter {
    public static final String IBM_COPYRIGHT =
          "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    public boolean accepts(SQLException exc) {
        return AbstractDB2JccExceptionFormatter.isDB2Exception(exc) 
            && (exc.getErrorCode() == -530);
    }

    /**
     * The token array is expected to hold a single token, which is passed to SQL0530.getDetails.
     */
    public String format(Connection conn, SQLException exc) throws SQLException {
        String[] errmc = AbstractDB2JccExceptionFormatter.getErrmcTokens(exc);
        // Null, empty or multi-token arrays give no details and leave just the driver message.
        if(errmc != null && errmc.length == 1){
            return SQL0530.getDetails(conn, errmc[0]);
        }else{
            return null;
        }
    }
}
