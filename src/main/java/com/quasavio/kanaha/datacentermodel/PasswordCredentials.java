package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PasswordCredentialsDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Password credentials for a protocol end point: a search key plus a user name, a password, an
 * enable password and a key fingerprint. The DAO stores both passwords encrypted and hands them
 * back decrypted.
 */
public class PasswordCredentials extends UserCredentials {

	private static com.quasavio.kanaha.datacentermodel.dao.PasswordCredentialsDAO dao = new PasswordCredentialsDAO();

	private String username;
	private String password;
	private String enablePassword;
	private String keyFingerPrint;

	public PasswordCredentials() {
		// The type id is fixed to PASSWORD even for instances built empty.
		setCredentialsTypeId(CredentialsType.PASSWORD.getId());
	}

	/**
	 * The setters only store values; the credentials type is always PASSWORD.
	 */
	private PasswordCredentials(int id, String searchKey, String username, String password, String enablePassword, String keyFingerPrint, int pepId) {
		super(id, CredentialsType.PASSWORD.getId(), searchKey, pepId);
		setUsername(username);
		setPassword(password);
		setEnablePassword(enablePassword);
		setKeyFingerPrint(keyFingerPrint);
	}

	/**
	 * -1 is a placeholder id; it is replaced by the id the insert returns.
	 */
	public static PasswordCredentials createPasswordCredentials(Connection conn, String searchKey, String username, String password, String enablePassword, String keyFingerPrint, int pepId) {
		try {
			PasswordCredentials passCred = new PasswordCredentials(-1, searchKey, username, password, enablePassword, keyFingerPrint, pepId);
			// The insert's return value replaces the -1; on SQLException the error is wrapped and
			// nothing is returned.
			passCred.setId(dao.insert(conn, passCred));
			return passCred;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEnablePassword() {
		return enablePassword;
	}

	public void setEnablePassword(String enablePassword) {
		this.enablePassword = enablePassword;
	}

	public String getKeyFingerPrint() {
		return keyFingerPrint;
	}

	public void setKeyFingerPrint(String keyFingerPrint) {
		this.keyFingerPrint = keyFingerPrint;
	}

	/**
	 * Writes every field of this object back to both credentials rows through the DAO.
	 */
	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static PasswordCredentials findPasswordCredentialsById(Connection conn, int id) {
		try {
			return dao.findById(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	static Collection findByProtocolEndPoint(Connection conn, int pepId) {
		try {
			return dao.findByProtocolEndPoint(conn, pepId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	static PasswordCredentials findByProtocolEndPointAndUsername(Connection conn, int pepId, String username) {
		try {
			return dao.findByProtocolEndPointAndUserName(conn, pepId, username);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The end point's reference to these credentials is reset before the rows go, so no end point
	 * is left pointing at deleted credentials.
	 */
	public void delete(Connection conn) {
		resetProtocolEndPointCredentials(conn);
		try {
			dao.delete(conn, getId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Loads the row first so the instance delete can reset the end point. If no row has that id,
	 * this throws NullPointerException.
	 */
	public static void delete(Connection conn, int id) {
		PasswordCredentials creds = findPasswordCredentialsById(conn, id);
		creds.delete(conn);
	}

	/**
	 * Copies the search key, user name, passwords and fingerprint into a new row for the
	 * destination end point; the copy gets its own id.
	 */
	public UserCredentials cloneToProtocolEndPoint(Connection conn, int destinationProtocolEndPointId) {
		// searchKey is the inherited field; the copy keeps type PASSWORD and leaves the source row
		// as it was.
		return createPasswordCredentials(conn, searchKey, username, password, enablePassword, keyFingerPrint, destinationProtocolEndPointId);
	}
}
