/*
 * Prints one DCM database setting from GenericConfig to standard output, chosen by the single
 * command-line argument, so scripts can capture it.
 */
package com.quasavio.kanaha.util;

/**
 * Helperfile for scripts that requires retrieval of DCM properties
 * 
 */

public class DCMHelper {

  public static final String CR = System.getProperty("line.separator");
  private static final String USAGE = "Usage: GetDBInfo [option]" + CR +
		                              "    option:" + CR +
		                              "        USER" + CR +
		                              "        NAME" + CR +
		                              "        PWD" + CR +
		                              "        SID" + CR +
		                              "        TYPE" + CR +
		                              "        HOME";

  public static void main(String[] args) {
	 
	  // Any argument count other than one prints the usage and exits with status 1.
	  if (args.length != 1) {
		  System.err.println(USAGE);
		  System.exit(1);
	  }
	  
	  String option = args[0];
	  
	  // Options match case-insensitively; an unmatched option prints nothing and exits normally.
	  if (option.equalsIgnoreCase("NAME")) {
		  System.out.println(GenericConfig.getDCMDatabaseName());
	  } else if (option.equalsIgnoreCase("USER")) {
		  System.out.println(GenericConfig.getDCMDatabaseUsername());
	  } else if (option.equalsIgnoreCase("PWD")) {
		  System.out.println(GenericConfig.getDCMDatabasePassword());
	  } else if (option.equalsIgnoreCase("TYPE")) {
		  // Upper-cased, so "oracle" prints as ORACLE.
		  System.out.println(GenericConfig.getDCMDatabaseType().toUpperCase());
	  } else if (option.equalsIgnoreCase("HOME")) {
		  System.out.println(GenericConfig.getDCMDatabaseHome());
	  } else if (option.equalsIgnoreCase("SID") ||
			     option.equalsIgnoreCase("URL") ) {
		  System.out.println(GenericConfig.getDCMDatabaseURL());
	  }
	  
  }
}
