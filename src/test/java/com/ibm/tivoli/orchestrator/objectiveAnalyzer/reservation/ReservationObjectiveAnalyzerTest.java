/*
 * Creates an application with two clusters and two objective analyzer types, one for the whole
 * application and one taking a cluster id and a server count, and commits them. Analyzer instances
 * are then made through ApplicationUC, and an ObjectiveAnalyzerManager picks them up for the
 * application. The helper runs one decision cycle per cluster and renders each collected surface
 * as its breach probabilities at 0 to 5 servers, so each expected string shows where a step sits.
 */
package com.ibm.tivoli.orchestrator.objectiveAnalyzer.reservation;

import static org.junit.Assert.assertEquals;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.ApplicationUC;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Customer;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.OAType;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.resourcebroker.optimizer.ObjectiveAnalyzerManager;
import com.quasavio.kanaha.resourcebroker.optimizer.SurfaceAndProperties;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class ReservationObjectiveAnalyzerTest {

	/**
	 * The objective analyzer manager starts the application's deployed reservation analyzers on
	 * the model and, in a decision cycle, collects their surfaces for a cluster: the application
	 * analyzer's step at each cluster's minimum, the server analyzer's at its own server count and
	 * only for its own cluster.
	 */
	@Test
	public void surfacesStepAtTheReservedServerCount() throws Exception {
		// The setup is committed, not rolled back, because the ApplicationUC and manager calls
		// below take no connection from the test and must see these rows.
		int appId, webId, dbId;
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			appId = Application.createApplication(conn, "oa-res-app", 1.0, false,
					Customer.createCustomer(conn, "oa-res-customer").getId()).getId();
			// web's 2 and 6 and db's 1 and 2 set where the application analyzer steps: web reads
			// 1.0 at 0 and 1 servers, 0.5 at 2, then 0.0; db reads 1.0 at 0, 0.5 at 1, then 0.0.
			webId = Cluster.createCluster(conn, "oa-res-web", 1, true, 2, 6, false, appId, null).getId();
			dbId = Cluster.createCluster(conn, "oa-res-db", 2, true, 1, 2, false, appId, null).getId();
			OAType.createOAType(conn, "oa-res-app-type", null, AppResObjectiveAnalyzer.class.getName());
			int serverType = OAType.createOAType(conn, "oa-res-server-type", null, ServerResObjectiveAnalyzer.class.getName()).getId();
			// Both parameter names are declared on the server type; the instance created below
			// supplies a value for each.
			OAType.createOAParameter(conn, serverType, ServerResObjectiveAnalyzer.CLUSTER_ID_PARAMETER);
			OAType.createOAParameter(conn, serverType, ServerResObjectiveAnalyzer.NUM_SERVERS_PARAMETER);
			conn.commit();
		} finally {
			ConnectionManager.closeConnection(conn);
		}
		ApplicationUC dcm = UCFactory.newApplicationUC();
		dcm.createObjectiveAnalyzerInstance(appId, "oa-res-app-type", "TIO", new Properties());
		Properties params = new Properties();
		params.setProperty(ServerResObjectiveAnalyzer.CLUSTER_ID_PARAMETER, String.valueOf(webId));
		// The server analyzer targets web with 4 servers, so its surface reads 1.0 up to 3
		// servers, 0.5 at 4 and 0.0 at 5.
		params.setProperty(ServerResObjectiveAnalyzer.NUM_SERVERS_PARAMETER, "4");
		dcm.createObjectiveAnalyzerInstance(appId, "oa-res-server-type", "TIO", params);

		ObjectiveAnalyzerManager oam = new ObjectiveAnalyzerManager();
		oam.setDCM(dcm);
		oam.addApplication(appId);
		// web gets two surfaces, the application one and the server one; db gets only the
		// application one, since the server analyzer names web.
		assertEquals("[1.0 1.0 0.5 0.0 0.0 0.0, 1.0 1.0 1.0 1.0 0.5 0.0]", surfaces(oam, webId));
		assertEquals("[1.0 0.5 0.0 0.0 0.0 0.0]", surfaces(oam, dbId));
	}

	/**
	 * Runs a decision cycle on the cluster and reads each surface collected for it at 0 to 5
	 * servers.
	 */
	private static String surfaces(ObjectiveAnalyzerManager oam, int clusterId) throws Exception {
		// Surfaces are read between the start and the end of the cluster's decision cycle.
		oam.startDecisionCycle(clusterId);
		Collection list = oam.getSurfaceAndPropertiesList(clusterId);
		oam.endDecisionCycle(clusterId);
		// A TreeSet sorts the rendered surfaces, so the expected string does not depend on the
		// order the manager lists them; two identical surfaces would appear once.
		Set read = new TreeSet();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			SurfaceAndProperties surface = (SurfaceAndProperties) iter.next();
			StringBuffer values = new StringBuffer();
			for (int servers = 0; servers <= 5; servers++) {
				values.append(servers == 0 ? "" : " ").append(surface.getProbabilityOfBreach(servers, 0));
			}
			read.add(values.toString());
		}
		return read.toString();
	}
}
