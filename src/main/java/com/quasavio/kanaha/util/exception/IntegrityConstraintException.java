package com.quasavio.kanaha.util.exception;

import java.sql.SQLException;

/**
 * An SQLException for a violated integrity constraint, with a message that names the constraint.
 */
public class IntegrityConstraintException extends SQLException {

	public IntegrityConstraintException(SQLException original, String message) {
		// The given message replaces the original's; SQL state, vendor code and cause are kept.
		super(message, original.getSQLState(), original.getErrorCode(), original);
	}
}
