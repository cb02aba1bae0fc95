/*
 * Builds readable text for a violated check constraint. getCheckConstraint finds the constraint by
 * name in the Derby system catalogs and passes its table, check definition and name to the
 * inherited format. If no row matches, it returns the bare name instead. The other two methods
 * turn a descriptor's column numbers into column names, using one catalog query per number.
 */
package com.quasavio.kanaha.datacentermodel.derby;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public abstract class AbstractCheckViolationFormatter
        extends AbstractDerbyViolationFormatter
            implements SQLExceptionFormatter {
        
    public AbstractCheckViolationFormatter() {
        super();
    }
    
    /**
     * The connection comes from ConnectionManager, not from a parameter. sqlState picks the
     * message template: -23513 and 23513 both become the zero-padded key 23513.
     */
    public String getCheckConstraint(int sqlState, String constraintName) throws SQLException {  
        Connection conn = ConnectionManager.getConnection();
        // Rows whose STATE is 'D' are left out of the join.
        PreparedStatement stmt = conn.prepareStatement("SELECT CS.CONSTRAINTNAME," +
                "CK.CHECKDEFINITION, ST.TABLENAME " +
                "FROM SYS.SYSCONSTRAINTS CS, SYS.SYSCHECKS CK, SYS.SYSTABLES ST " +
                "WHERE CS.CONSTRAINTID = CK.CONSTRAINTID AND CS.STATE != 'D' " +
                "AND ST.TABLEID = CS.TABLEID " +
                "AND CS.CONSTRAINTNAME=?");

        stmt.setString(1, constraintName);        
        ResultSet rs = stmt.executeQuery();        
        String constraintDetails = "";
        if (rs.next()) {
            // The argument order fills the placeholders: {0} is the table, {1} the check
            // definition and {2} the constraint name. format returns null if the bundle lacks the
            // key.
            constraintDetails = format(sqlState, new String[] { 
                    rs.getString("TABLENAME"),
                    rs.getString("CHECKDEFINITION"),
                    rs.getString("CONSTRAINTNAME")});
            rs.close();
        } else {
            constraintDetails = constraintName;
        }
        return constraintDetails;        
    }
    
 
    public String getDescriptorColumnNames(Connection conn, String tableId, String descriptor) throws SQLException {
        String columnNames = "";
        // Keeps the text between the first '(' and the last ')', so (3,1) yields 3,1. Without both
        // brackets, substring throws.
        String columnNumbers = descriptor.substring(descriptor.indexOf('(') + 1, descriptor.lastIndexOf(')'));
        
        // Delimiters are returned as tokens. The comma tokens fail Integer.valueOf and are
        // skipped, leaving column 3 and then column 1.
        StringTokenizer commaTokenizer = new StringTokenizer(columnNumbers, ",", true);
        boolean firstIndex = true;
        
        while ( commaTokenizer.hasMoreTokens() ) {
            String columnToken = commaTokenizer.nextToken();
            try {
                Integer columnIndex = Integer.valueOf(columnToken);
                if ( firstIndex ) {
                    firstIndex = false;
                } else {
                    columnNames += ", ";
                }
                columnNames += getColumnName(conn, tableId, columnIndex);
            } catch (NumberFormatException e) {
                // ignore-- it's not a Integer so we ignore it
            }
        }
        return columnNames;
    }
    
    public String getColumnName(Connection conn, String tableId, Integer columnIndex ) throws SQLException {        
        PreparedStatement stmt = conn.prepareStatement("SELECT SC.COLUMNNAME " +
                    "FROM SYS.SYSCOLUMNS SC WHERE REFERENCEID = ? " +
                    "AND COLUMNNUMBER = ?");
        stmt.setString(1,tableId);
        stmt.setInt(2, columnIndex.intValue());
        ResultSet rs = stmt.executeQuery();        
        if (rs.next()) {
            return rs.getString("COLUMNNAME");
        }
        // Returns null when the table has no column with that number.
        return null;
    }
}
