/*
 * Reads and writes event consumer log entries, each a single event_consumer_log row with a
 * subscription id, log time, error text, event text and request id. newEventConsumerLog maps a row
 * to an object, and bindEntity binds parameters for both inserts and updates. There is no parent
 * row and no audit table, so each write is one statement.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.EventConsumerLog;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class EventConsumerLogDAO implements
		com.quasavio.kanaha.datacentermodel.dao.EventConsumerLogDAO {

	/**
	 * Reads columns by position 1 to 6, matching the select list of both queries; log time comes
	 * back as a Timestamp and request id as a long.
	 */
	public static EventConsumerLog newEventConsumerLog(ResultSet rset)
			throws SQLException {
		EventConsumerLog newObject = new EventConsumerLog();

		// retrieve values from result set
		newObject.setId(rset.getInt(1));
		newObject.setSubscriptionId(rset.getInt(2));
		newObject.setLogTime(rset.getTimestamp(3));
		newObject.setError(rset.getString(4));
		newObject.setEvent(rset.getString(5));
		newObject.setRequestId(rset.getLong(6));

		return newObject;
	}

	/**
	 * Fetches one log entry by id; the public overload always passes false for forUpdate.
	 */
	private EventConsumerLog findByPrimaryKey(Connection conn,
			boolean forUpdate, final int id) throws SQLException {
		return (EventConsumerLog) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.event_consumer_log_id, a1.subscription_id, a1.log_time, a1.error, a1.event, a1.request_id",
						"event_consumer_log a1", "a1.event_consumer_log_id = ?",
						null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventConsumerLog(rset);
			}
		}.selectOne(forUpdate);
	}

	public EventConsumerLog findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Passes an empty where string and the id column as the last SqlStatement argument, and binds
	 * no parameter.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
						"a1.event_consumer_log_id, a1.subscription_id, a1.log_time, a1.error, a1.event, a1.request_id",
						"event_consumer_log a1", "",
						"a1.event_consumer_log_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newEventConsumerLog(rset);
			}
		}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Binds the five data columns at 1 to 5 and the id at 6, returning 6; the INSERT column list
	 * and the UPDATE's SET list followed by its WHERE both use this order, so the two statements
	 * share it. Log time is written through SqlStatementHelper.setDate.
	 */
	protected static int bindEntity(PreparedStatement stmt, int id,
			EventConsumerLog value) throws SQLException {
		int columnIndex = 0;
		stmt.setInt(++columnIndex, value.getSubscriptionId());
		SqlStatementHelper.setDate(stmt, ++columnIndex, value.getLogTime());
		stmt.setString(++columnIndex, value.getError());
		stmt.setString(++columnIndex, value.getEvent());
		stmt.setLong(++columnIndex, value.getRequestId());
		stmt.setInt(++columnIndex, id);
		return columnIndex;
	}

	/**
	 * Expects the id already set on the value, which insert takes care of.
	 */
	public static void insertEntity(Connection conn, final EventConsumerLog value)
			throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO event_consumer_log (subscription_id, log_time, error, event, request_id, event_consumer_log_id) VALUES (?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
    		}
		}.update();
	}

	/**
	 * Ids below zero are replaced by the next value from sq_event_consumer_log_id, so -1 becomes a
	 * new id while 0 or 7 are kept; the chosen id is stored on the object and returned.
	 */
	public int insert(Connection conn, EventConsumerLog value)
			throws SQLException {
		int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper
				.getNextId(conn, "sq_event_consumer_log_id");
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	public static void updateEntity(Connection conn, final EventConsumerLog value)
			throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE event_consumer_log SET subscription_id = ?, log_time = ?, error = ?, event = ?, request_id = ? WHERE event_consumer_log_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getId(), value);
    		}
		}.update();
	}

	public void update(Connection conn, EventConsumerLog value)
			throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Removes only the event_consumer_log row with this id, in one statement.
	 */
	public static void deleteEntity(Connection conn, final int id)
			throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM event_consumer_log WHERE event_consumer_log_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
