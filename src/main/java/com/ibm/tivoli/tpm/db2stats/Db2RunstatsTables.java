/*
 * Supplies the table lists for the two RUNSTATS passes.
 */
package com.ibm.tivoli.tpm.db2stats;

public interface Db2RunstatsTables {
	public String[] getTablesOnInitialization();
	public String[] getTablesAfterInitialization();
}
