/*
 * Builds readable text for violated unique, primary-key and foreign-key constraints from the Derby
 * system catalogs. Both public entry points look up the constraint by name and return the bare
 * name when no row matches. Otherwise they fill a message template through the inherited format.
 * The key's column numbers come from its conglomerate descriptor and are resolved to names one
 * catalog query at a time. The foreign-key path also queries the referenced key's table and
 * columns.
 */
package com.quasavio.kanaha.datacentermodel.derby;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.util.SQLExceptionFormatter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

public abstract class AbstractConstraintViolationFormatter
        extends AbstractDerbyViolationFormatter
            implements SQLExceptionFormatter {
    
    /**
     * Constructor for AbstractConstraintViolationFormatter.
     */
    public AbstractConstraintViolationFormatter() {
        super();
    }
    
    /**
     * Takes its connection from ConnectionManager and reuses it for the nested column lookups.
     */
    public String getNonForeignKeyConstraint(int sqlState, String constraintName) throws SQLException {  
        Connection conn = ConnectionManager.getConnection();
        // Joins constraints through SYSKEYS to their conglomerate, whose DESCRIPTOR holds the
        // key's column numbers. Rows with STATE 'D' are excluded.
        PreparedStatement stmt = conn.prepareStatement("SELECT CS.CONSTRAINTNAME," +
                " CS.TYPE, CS.TABLEID, CG.DESCRIPTOR, ST.TABLENAME " +
                "FROM SYS.SYSCONSTRAINTS CS, SYS.SYSCONGLOMERATES CG, SYS.SYSKEYS K, SYS.SYSTABLES ST " +
                "WHERE CS.STATE != 'D' " +
                "AND CS.CONSTRAINTID = K.CONSTRAINTID " +
                "AND CG.CONGLOMERATEID = K.CONGLOMERATEID " +
                "AND ST.TABLEID = CS.TABLEID " +
                "AND CS.CONSTRAINTNAME=?");
        stmt.setString(1, constraintName);        
        ResultSet rs = stmt.executeQuery();        
        String constraintDetails = "";
        if (rs.next()) {
            // Only the first character of TYPE is used; for example, P becomes Primary Key.
            char constraintType = rs.getString("TYPE").charAt(0);
            // The placeholders are {0} for the type text, {1} for the table, {2} for the column
            // list and {3} for the constraint name. The column lookup runs while rs is still open,
            // using the same connection.
            constraintDetails = format(sqlState, new String[] { 
                    getConstraintTypeString(constraintType),
                    rs.getString("TABLENAME"),
                    getDescriptorColumnNames(conn, rs.getString("TABLEID"), rs.getString("DESCRIPTOR")),
                    rs.getString("CONSTRAINTNAME")}); 
            rs.close();
        } else {
            // With no catalog row, the message is just the name that was passed in.
            constraintDetails = constraintName;
        }
        return constraintDetails;
    }
    
    /**
     * Has the same shape as getNonForeignKeyConstraint, but joins SYSFOREIGNKEYS and adds a fifth
     * argument describing the referenced key.
     */
    public String getForeignKeyConstraint(int sqlState, String constraintName) throws SQLException {  
        Connection conn = ConnectionManager.getConnection();
        PreparedStatement stmt = conn.prepareStatement("SELECT CS.CONSTRAINTNAME," +
                " CS.TYPE, CS.TABLEID, CS.CONSTRAINTID, CS.SCHEMAID, CG.DESCRIPTOR, CG.ISCONSTRAINT, " +
                "K.DELETERULE, K.UPDATERULE, K.KEYCONSTRAINTID, ST.TABLENAME " +
                "FROM SYS.SYSCONSTRAINTS CS, SYS.SYSCONGLOMERATES CG, SYS.SYSFOREIGNKEYS K, SYS.SYSTABLES ST " +
                "WHERE CS.STATE != 'D' " +
                "AND CS.CONSTRAINTID = K.CONSTRAINTID " +
                "AND CG.CONGLOMERATEID = K.CONGLOMERATEID " +
                "AND ST.TABLEID = CS.TABLEID " +
                "AND CS.CONSTRAINTNAME=?");
        stmt.setString(1, constraintName);        
        ResultSet rs = stmt.executeQuery();        
        String constraintDetails = "";
        if (rs.next()) {
            char constraintType = rs.getString("TYPE").charAt(0);
            // The placeholders are {0} for the type, {1} for the table, {2} for the local columns,
            // {3} for the referenced table(columns) and {4} for the name.
            constraintDetails = format(sqlState, new String[] { 
                    getConstraintTypeString(constraintType),
                    rs.getString("TABLENAME"),
                    getDescriptorColumnNames(conn, rs.getString("TABLEID"), rs.getString("DESCRIPTOR")),
                    getForeignKeyDetails(conn, rs.getString("KEYCONSTRAINTID")),
                    rs.getString("CONSTRAINTNAME")});
            rs.close();
        } else {
            constraintDetails = constraintName;
        } 
        return constraintDetails;
    }
    
    /**
     * constraintId is the KEYCONSTRAINTID of the referenced key. Its SYSKEYS row leads to the
     * conglomerate and table it belongs to.
     */
    public String getForeignKeyDetails(Connection conn, String constraintId) throws SQLException {        
        PreparedStatement stmt = conn.prepareStatement("SELECT CG.TABLEID, CG.DESCRIPTOR, ST.TABLENAME " +
                "FROM SYS.SYSCONGLOMERATES CG, SYS.SYSKEYS K, SYS.SYSTABLES ST " +
                "WHERE K.CONSTRAINTID = ? " +
                "AND K.CONGLOMERATEID = CG.CONGLOMERATEID " +
                "AND CG.TABLEID = ST.TABLEID");
        stmt.setString(1,constraintId);
        ResultSet rs = stmt.executeQuery();        
        if (rs.next()) {
            // The result has the form TABLE(COL1, COL2), for example DEPT(ID).
            String foreignReference = rs.getString("TABLENAME") + "(";
            foreignReference = foreignReference + getDescriptorColumnNames(conn, rs.getString("TABLEID"), rs.getString("DESCRIPTOR"));
            foreignReference = foreignReference + ")";
            return foreignReference;
        }
        // If the referenced key is not found, the raw id is returned so the message still has text
        // in that slot.
        return constraintId;
    }
 
    public String getDescriptorColumnNames(Connection conn, String tableId, String descriptor) throws SQLException {
        String columnNames = "";
        // Requires the descriptor to contain '(' and ')'. For example, (2,1) becomes 2,1.
        String columnNumbers = descriptor.substring(descriptor.indexOf('(') + 1, descriptor.lastIndexOf(')'));
        
        // With delimiters returned as tokens, each comma fails Integer.valueOf and is skipped, so
        // only the numbers are looked up.
        StringTokenizer commaTokenizer = new StringTokenizer(columnNumbers, ",", true);
        boolean firstIndex = true;
        
        while ( commaTokenizer.hasMoreTokens() ) {
            String columnToken = commaTokenizer.nextToken();
            try {
                Integer columnIndex = Integer.valueOf(columnToken);
                // A separator is added before every name except the first.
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
        // Returns null when no column has that number in the table.
        return null;
    }
    
    /**
     * Only F, U and P are mapped. Any other character, such as C, gives the unknown text.
     */
    private String getConstraintTypeString(char constraintType) {
    	switch (constraintType) {
    		case 'F' :
    			return "Foreign Key";
    		case 'U' :
    			return "Unique Key";
    		case 'P' :
    			return "Primary Key";
    		default :
    			return "Unknown constraint type";
    	}
    }
}
