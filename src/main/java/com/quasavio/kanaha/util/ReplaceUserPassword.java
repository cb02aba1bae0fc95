/*
 * Copies a text file line by line to a new file, putting a given username and password in place of
 * two placeholders. It runs from the command line with four arguments in order: source file,
 * destination file, username, password.
 */
package com.quasavio.kanaha.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

/**
 * Copies a SQL file, replacing the $NEWUSER and $NEWPASSWD placeholders.
 */
public class ReplaceUserPassword {

        public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
                + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
                + "US Government Users Restricted Rights -Use, duplication or \n"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static void main(String[] args) {
		// Any other argument count prints the usage text and returns without opening any file.
		if (args.length != 4) { 
			printUsage();
			return;
		}

		try {
			BufferedReader sqlFileReader = 
				new BufferedReader(new InputStreamReader(new FileInputStream(args[0])));
		
			FileWriter passwordSqlFile = new FileWriter(args[1]);		
			String currentLine;
			while ((currentLine = sqlFileReader.readLine()) != null) {
				// The pattern escapes $ so it matches a literal dollar sign, and quoteReplacement
				// keeps any $ or backslash in the given value literal.
				currentLine = currentLine.replaceAll("\\$NEWUSER", Matcher.quoteReplacement(args[2]));
				currentLine = currentLine.replaceAll("\\$NEWPASSWD", Matcher.quoteReplacement(args[3]));
				// Every line is written with a '\n' ending, whatever line ending the source used.
				passwordSqlFile.write(currentLine + '\n');
				}
			passwordSqlFile.close();
			sqlFileReader.close();
		}	
		catch (FileNotFoundException e) {
			// Errors are printed to standard output and main then returns normally.
			System.out.println("Error: " + e.getMessage());
		}
		catch (IOException e) {
			System.out.println("Error: " + e.getMessage());
		}

	}

	public static void printUsage() {
		System.out.println("*** Usage ***");
		System.out.println("ReplaceUserPassword <source_file> <destination_file> <username> <password>");
	}
}
