package com.quasavio.kanaha.datacentermodel.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Generate sequences.sql for CloudScape
 */
public final class SequencesSchemaGenerator {
    public static final String IBM_COPYRIGHT =  "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    private static final String SQL_CREATE = "CREATE";
    private static final String SQL_SEQUENCE = "SEQUENCE";
    private static final String SQL_START = "START";
    private static final String SQL_WITH = "WITH";
    private static final String INSERT_SEQUENCE = "INSERT INTO sequence VALUES ('";

    /**
        This method is called to process the list of tokens on a given input line.
        The line is the current line number.  When processing IBM DB2 sequences
        there are basically two token structures supported, with or without the
        optional start value.  The full sequence syntax (matched case-insensitively) is:

        CREATE SEQUENCE seqname [START WITH start]
    */
    private static void generateSequence(StringTokenizer st, int line, PrintStream out)
            throws ParseException {
        // Left as the last token read, so a ParseException reports the token it stopped at.
        String token = "";

        try {
            token = st.nextToken();

            // Statements other than CREATE SEQUENCE are ignored and produce no output.
            if (token.compareToIgnoreCase(SQL_SEQUENCE) == 0)
            {
                // Now get the sequence name and optional starting value
                // Note that we have to strip out any trailing semicolon
                String startWith = "1";
                    
                String sequenceName = st.nextToken();
                // A trailing semicolon is stripped; a lone ";" token would leave an empty sequence
                // name.
                if (sequenceName.charAt(sequenceName.length()-1) == ';')
                    sequenceName = sequenceName.substring(0, sequenceName.length()-1);

                // If we have more tokens, this better be an optional start with statement
                if (st.hasMoreTokens()) {
                    token = st.nextToken();
                        
                    // Any fourth token other than START is ignored and the default start value 1
                    // is kept.
                    if (token.compareToIgnoreCase(SQL_START) == 0)
                    {
                        token = st.nextToken();
                        if (token.compareToIgnoreCase(SQL_WITH) != 0)
                            throw new ParseException(token,line);
                
                        startWith = st.nextToken();
                        if (startWith.charAt(startWith.length()-1) == ';')
                            startWith = startWith.substring(0, startWith.length()-1);
                    }
                }
                out.println(INSERT_SEQUENCE + sequenceName + "', " + startWith + ");");
            }
        }
        catch (NoSuchElementException e) {
            // A statement cut short, such as "CREATE SEQUENCE" alone or "START WITH" with no
            // value, becomes a ParseException.
            throw new ParseException(token,line);
        }
    }


    /**
     * Tool entry point.
     */
    public static void main( String[] args ) {
        try {
            InputStream in = new FileInputStream("sql/sequences.sql");
            PrintStream out = new PrintStream(new FileOutputStream("sql/cloudscape/sequences.sql"));
            out.println("-- This file is generated from sql/sequences.sql\n");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            try {
                int lineNumber=0;
                // ready() stops the loop when no buffered input is immediately available; each
                // line is tokenised on whitespace, so a statement spanning several lines is not
                // joined.
                while (reader.ready()) {
                    StringTokenizer st = new StringTokenizer(reader.readLine());
                    lineNumber++;
                    if (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        if (token.compareToIgnoreCase(SQL_CREATE) == 0) {
                            generateSequence(st, lineNumber, out);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                // The first parse error stops generation; lines already written stay in the
                // output.
                System.err.println("Parse error in line "+e.getErrorOffset()+", token = "+e.getMessage());
                System.exit(-1);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            System.exit(-1);
        }
        System.out.println("sql/cloudscape/sequences.sql generated.");
        System.exit( 0);
    }
}
