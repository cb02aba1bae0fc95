/*
 * Tests reports and their queries against the Derby test database: import from a datacenter XML
 * document, SQL generation, stored results, export, deletion and lookup by user. Queries are run
 * through plain JDBC on the SQL text the model builds, and the rows are compared as text. Each
 * test rolls back and closes its connection in a finally block.
 */
package com.ibm.tivoli.tpm.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class ReportTest {

	/**
	 * One report with one query. The query joins server and dcm_object on server id equal to
	 * object id, keeps names starting with rep-, and orders by name. An AND condition with no
	 * values stands between the two conditions, and user-name rep-user is the user that deletes
	 * the report at 388.
	 */
	private static final String XML = "<datacenter>"
		+ "<report41 name='rep-ports' renderType='table' description='ports' category='Inventory' subcategory='Servers' user-name='rep-user'>"
		+ "<query name='rep-ports-q' primary-id-field='srv.server_id'>"
		+ "<select><field name='o.name'/><field name='srv.tcp_port'/></select>"
		+ "<join firstTable='server srv' type=','><join firstTable='dcm_object o'/></join>"
		+ "<where><condition name='srv.server_id' operation='='><values><value name='o.id'/></values></condition>"
		+ "<condition operation='AND'><values/></condition>"
		+ "<condition name='o.name' operation='LIKE'><values><value name=\"'rep-%'\"/></values></condition></where>"
		+ "<orderby><field name='o.name'/></orderby>"
		+ "</query></report41></datacenter>";

	/**
	 * A report and its query are imported from a datacenter document, saved, found back by name,
	 * and their query run against the model; the rows it returns are stored as the report's
	 * result.
	 */
	@Test
	public void importsRunsAndStoresAReport() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			// Servers are created b before a, so the a-first order checked at 379 comes from the
			// query's orderby, not insertion order.
			Server.createServer(conn, "rep-b", false, false, 80, null, null, null);
			Server.createServer(conn, "rep-a", false, false, 22, null, null, null);
			Document doc = new SAXBuilder().build(new StringReader(XML));
			for (Iterator i = doc.getRootElement().getChildren().iterator(); i.hasNext();) {
				// Each child of the datacenter root is imported on its own; here there is one
				// report41 element.
				Report41.importElement(conn, (Element) i.next());
			}

			Report41 report = Report41.findByReportName(conn, "rep-ports");
			assertEquals("Servers", report.getSubcategory());
			Query query = report.getQueryObject(conn);
			assertEquals("rep-ports-q", query.getName());
			StringBuffer rows = new StringBuffer();
			Statement stmt = conn.createStatement();
			// The query's SQL is run directly, one row per server as name then port.
			ResultSet rs = stmt.executeQuery(query.getQueryStringToExecute());
			while (rs.next()) {
				rows.append(rs.getString(1)).append(',').append(rs.getInt(2)).append('\n');
			}
			stmt.close();
			assertEquals("rep-a,22\nrep-b,80\n", rows.toString());

			// The rows are stored as the report's CSV result, encoded as UTF-8 and decoded with
			// the same charset at 384.
			ReportResult.createReportResult(conn, report.getId(), new Date(), "csv", rows.toString().getBytes("UTF-8"), "run", null);
			Collection results = Report41.findResultsByReportId(conn, report.getId());
			assertEquals(1, results.size());
			assertEquals(rows.toString(), new String(((ReportResult) results.iterator().next()).getValue(), "UTF-8"));

			// The exported document keeps the query's join element.
			Element exported = report.exportReport(conn).getRootElement().getChild("report41");
			assertNotNull(exported.getChild("query").getChild("join"));
			// Deleting the report removes its stored results too, as 389 checks.
			report.delete(conn, "rep-user");
			assertEquals(0, ReportResult.findByReportId(conn, report.getId()).size());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A query's group fields make the GROUP BY of the SQL it runs.
	 */
	@Test
	public void groupsRowsByTheQuerysGroupFields() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server.createServer(conn, "grp-a", false, false, 22, null, null, null);
			Server.createServer(conn, "grp-b", false, false, 80, null, null, null);
			Server.createServer(conn, "grp-c", false, false, 80, null, null, null);
			// With ports 22, 80 and 80, grouping by port gives two groups, 22 with count 1 and 80
			// with count 2, ordered by port.
			Query query = Query.createQuery(conn, "<query name='grp-q'><select><field name='srv.tcp_port'/><field name='COUNT(*)'/></select>"
				+ "<join firstTable='server srv' type=','><join firstTable='dcm_object o'/></join>"
				+ "<where><condition name='srv.server_id' operation='='><values><value name='o.id'/></values></condition>"
				+ "<condition operation='AND'><values/></condition>"
				+ "<condition name='o.name' operation='LIKE'><values><value name=\"'grp-%'\"/></values></condition></where>"
				+ "<groupby><field name='srv.tcp_port'/></groupby><orderby><field name='srv.tcp_port'/></orderby></query>");
			StringBuffer rows = new StringBuffer();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(query.getQueryStringToExecute());
			while (rs.next()) {
				rows.append(rs.getInt(1)).append(',').append(rs.getInt(2)).append('\n');
			}
			stmt.close();
			assertEquals("22,1\n80,2\n", rows.toString());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A user's reports are found by the start of the user's name.
	 */
	@Test
	public void findsTheReportsOfAUser() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Report41.createReport(conn, "rep-alice", "table", null, "Custom", null, null, "alice");
			Report41.createReport(conn, "rep-bob", "table", null, "Custom", null, null, "bob");
			// Only the alice report matches; bob's report is left out.
			Collection reports = Report41.findByUserName(conn, "alice");
			assertEquals(1, reports.size());
			assertEquals("rep-alice", ((Report41) reports.iterator().next()).getName());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
