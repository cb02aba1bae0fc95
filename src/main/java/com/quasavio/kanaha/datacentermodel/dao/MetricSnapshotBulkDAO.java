/*
 * Writes many metric snapshots to the metric_snapshot table through one update template bound to a
 * caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.MetricSnapshot;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class MetricSnapshotBulkDAO {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n" 
                                  + "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n"
                                  + "All Rights Reserved\n"
                                  + "US Government Users Restricted Rights -"
                                  + "Use, duplication or \ndisclosure restricted by GSA " 
                                  + "ADP Schedule Contract with Acme Corp.";
    
    /**
     * Builds an anonymous SqlUpdateStatementTemplate that supplies the UPDATE text and binds one
     * element per call. It then hands the element count to update. The array must be final so the
     * anonymous class can read it, and a null array fails with NullPointerException at
     * sample.length.
     */
    public void bulkUpdate(Connection conn, final MetricSnapshot sample[]) throws SQLException {                
        new SqlUpdateStatementTemplate(conn) {
            // Three placeholders, in order: time_stamp, value, and the system_id that selects the
            // row. A snapshot whose system id has no row changes nothing.
            protected String getSql() {
                return 
                " UPDATE metric_snapshot SET "
                + "   time_stamp = ?, "
                + "   value = ? "
                + "WHERE "
                + "    system_id = ?";
            }
            
            // Binds the element at the template's current index, so that index must stay between 0
            // and sample.length minus 1 during the run. Example: an element with value 42.5 and
            // system id 7 binds parameter 2 to 42.5 and parameter 3 to 7, updating the row where
            // system_id is 7.
            protected void bindParams(PreparedStatement stmt) throws SQLException {                
                MetricSnapshot value = sample[current];
                SqlStatementHelper.setDate(stmt, 1, value.getTimestamp());
                stmt.setDouble(2, value.getValue());
                // Reads the same element as value, through sample[current] again.
                stmt.setInt(3, sample[current].getSystemId());                
            } 
            
        }.update(sample.length);                
    }
}
