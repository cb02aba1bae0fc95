/*
 * Turns an ORA-02290 check constraint error into a message with the constraint's owner, table and
 * check condition, read from user_constraints with owner and constraint name filling the two
 * placeholders.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Decompose a violation of check contraint e.g.
ORA-02290: check constraint (SYS_C0011860) violated
 */
public class Ora02290 extends AbstractContraintViolationFormatter {
    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final int ERROR_CODE = 2290;

    protected String getSql() {
        return "" + "SELECT owner, table_name, search_condition" + " FROM user_constraints" +
               " WHERE owner = ? AND constraint_name = ?";
    }

    public boolean accepts(SQLException exc) {
        return exc.getErrorCode() == ERROR_CODE;
    }

    /**
     * A check constraint is one row in user_constraints, so only the first row is read;
     * search_condition holds the condition text, which is the third message argument.
     */
    protected String format(ResultSet rset) throws SQLException {
        rset.next();
        String owner = rset.getString("owner");
        String tableName = rset.getString("table_name");
        String condition = rset.getString("search_condition");
        return format(ERROR_CODE, new Object[] {owner, tableName, condition});
    }
}

// END OF FILE
