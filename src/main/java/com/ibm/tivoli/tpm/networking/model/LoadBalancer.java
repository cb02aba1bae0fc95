package com.ibm.tivoli.tpm.networking.model;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A load balancer that spreads the traffic of clusters over their servers. One load balancer can
 * serve several clusters, one load_balancer_cluster row each, and can be marked failed.
 */
public class LoadBalancer extends DcmObject {

	private boolean failed;

	public LoadBalancer() {
		super();
	}

	public boolean isFailed() {
		return failed;
	}

	/**
	 * Finds the load balancers that serve the given cluster, failed ones included.
	 */
	public static Collection findByCluster(Connection conn, final int clusterId) {
		try {
			return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					// Ordered by id, so the result order is stable across calls.
					return new SqlStatement(
						"lb.load_balancer_id, lb.failed",
						"load_balancer lb, load_balancer_cluster lbc",
						"lbc.cluster_id = ? AND lbc.load_balancer_id = lb.load_balancer_id",
						"lb.load_balancer_id");
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					// Binds the single placeholder, the cluster id.
					stmt.setInt(1, clusterId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					LoadBalancer newObject = new LoadBalancer();
					// Column positions follow the select list: 1 is the id, 2 is failed.
					newObject.setId(rset.getInt(1));
					newObject.failed = SqlStatementHelper.getBoolean(rset, 2);
					return newObject;
				}
			}.select(false);
		} catch (SQLException e) {
			// The SQLException is rethrown unchecked, so callers declare nothing.
			throw new DataCenterSystemException(e);
		}
	}
}
