package com.quasavio.kanaha.util.exception;

import java.sql.SQLException;

/**
 * An SQLException that the database reported as a deadlock or lock timeout; a transaction that
 * meets it may be retried.
 */
public class DatabaseDeadlockException extends SQLException {

	public DatabaseDeadlockException(SQLException original) {
		// Message, SQL state and vendor code are copied so callers can inspect them as on the
		// original, which becomes the cause.
		super(original.getMessage(), original.getSQLState(), original.getErrorCode(), original);
	}
}
