/*
 * String identifiers for database types; Derby has two, an embedded one and a plain "derby" one.
 */
package com.quasavio.kanaha.util;

//Constant values 
public final class DatabaseType {
	public static final String OracleDatabase = "oracle";
	public static final String DB2Database = "db2";
	public static final String DB2JccDatabase = "db2jcc";
	public static final String DerbyDatabase = "derby-embedded";	
	public static final String DerbyNetworkDatabase = "derby";	
	
}
