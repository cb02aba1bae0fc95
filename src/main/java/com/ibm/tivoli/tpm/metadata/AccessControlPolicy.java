package com.ibm.tivoli.tpm.metadata;

/**
 * How the finders of an entity apply instance access control.
 * <ul>
 * <li>ON: only objects that are members of an access domain the user may view are returned.</li>
 * <li>OFF: no access domain check is made.</li>
 * <li>MIXED: each row is checked against the policy of its concrete DCM object type, so objects
 * of unprotected types are returned together with the members of the user's access domains.</li>
 * </ul>
 */
public enum AccessControlPolicy {
	/**
	 * Metadata reads these with valueOf on the accessControl attribute, so the document must spell
	 * them exactly, in upper case.
	 */
	ON, OFF, MIXED
}
