/*
 * Turns an ORA-02292 child-record-found error into a message naming the foreign key table and
 * columns and the referenced parent table and columns, and raises it as an
 * IntegrityConstraintException. The query and row handling match Ora02291: the named constraint's
 * columns (cc1) are joined by position to those of the key it references (cc2). The
 * newSQLException override is the only addition, and it sets the type of exception built around
 * the formatted message.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.util.exception.IntegrityConstraintException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Decompose a violation of child contraint e.g. when child records can be found
ORA-02292: integrity constraint (DCMADMIN.FK_PHYSICALCOMPONENTNODE) violated - child record found

Create custom SQLException for integrity constraints. 
 */
public class Ora02292 extends AbstractContraintViolationFormatter {
    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final int ERROR_CODE = 2292;

    /**
     * Here the named constraint is the child's foreign key, so cc1 describes the child table whose
     * rows block the change and cc2 the parent key being deleted or updated.
     */
    protected String getSql() {
        return "" + "SELECT cc1.owner as owner, cc1.position as position," +
               "        cc1.table_name, cc1.column_name," +
               "        cc2.owner as r_owner, cc2.table_name as r_table_name," +
               "        cc2.column_name as r_column_name" + " FROM user_constraints c," +
               " user_cons_columns cc1, user_cons_columns cc2" +
               " WHERE c.owner = cc1.owner AND c.constraint_name = cc1.constraint_name" +
               "   AND c.owner = cc2.owner AND c.r_constraint_name = cc2.constraint_name" +
               "   AND cc1.position = cc2.position" +
               "   AND c.owner = ? AND c.constraint_name = ?" +
               " ORDER BY cc1.owner, cc1.constraint_name, cc1.position";
    }

    public boolean accepts(SQLException exc) {
        return exc.getErrorCode() == ERROR_CODE;
    }

    protected String format(ResultSet rset) throws SQLException {
        String owner = null;
        String tableName = null;
        ArrayList columns = new ArrayList();
        String rOwner = null;
        String rTableName = null;
        ArrayList rColumns = new ArrayList();
        while (rset.next()) {
            owner = rset.getString("owner");
            tableName = rset.getString("table_name");
            columns.add(rset.getString("column_name"));
            rOwner = rset.getString("r_owner");
            rTableName = rset.getString("r_table_name");
            rColumns.add(rset.getString("r_column_name"));
        }
        // Argument order is child owner, table and columns, then parent owner, table and columns;
        // with no rows all names are null and both lists are empty.
        return format(ERROR_CODE, new Object[] {owner, tableName, format(columns), rOwner, rTableName,
                                                format(rColumns)});
    }

    /**
     * Makes this error surface as an IntegrityConstraintException carrying both the original
     * exception and the formatted message.
     */
    protected SQLException newSQLException(SQLException original, String message) {
        return new IntegrityConstraintException(original, message);
    }
}

// END OF FILE
