/*
 * Turns an ORA-00001 unique constraint error into a message naming the owner, table and key
 * columns of the violated constraint. getSql lists the constraint's columns from
 * user_cons_columns, with its two placeholders taking owner and constraint name, and format
 * gathers them in key position order.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Decompose unique contraint violation e.g.
ORA-00001: unique constraint (DCMADMIN.PK_NODE) violated
 */
public class Ora00001 extends AbstractContraintViolationFormatter {
    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final int ERROR_CODE = 1;

    protected String getSql() {
        return "" + "SELECT owner, table_name, column_name, position" + " FROM user_cons_columns" +
               " WHERE owner = ? AND constraint_name = ?" + " ORDER by position ";
    }

    public boolean accepts(SQLException exc) {
        return exc.getErrorCode() == ERROR_CODE;
    }

    protected String format(ResultSet rset) throws SQLException {
        String owner = null;
        String tableName = null;
        ArrayList columns = new ArrayList();
        // There is one row per key column, and owner and table are the same on every row, so the
        // last values stand. With no rows, owner and table stay null and the column list is empty.
        while (rset.next()) {
            owner = rset.getString("owner");
            tableName = rset.getString("table_name");
            columns.add(rset.getString("column_name"));
        }
        return format(ERROR_CODE, new Object[] {owner, tableName, format(columns)});
    }
}

// END OF FILE
