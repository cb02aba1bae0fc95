package com.quasavio.kanaha.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * This class contains some Encoding related methods.
 * 
 * 
 */
public class EncodingHelper {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String UTF8 = "UTF8";
    public static final String UTF16 = "UTF16";
    /**
     * Paths starting with this are rewritten to a drive letter by getRealPath.
     */
    private static final String CYGDRIVE_PREFIX = "/cygdrive/";

    public EncodingHelper() {
    }

    /**
     * This method is used to convert a file's content to a new file in the old location, saving the old file as _old, in a specified encoding
     * 
     * @param fromEncoding the encoding of the original file
     * @param toEncoding the encoding of the converted file
     * @param filePath the path of the file
     * @throws IOException
     */
    public static void convert(String fromEncoding, String toEncoding, String filePath) throws IOException {
        File inFile = new File(getRealPath(filePath));

        // Appends underscores until the name is free, so an earlier backup is never overwritten:
        // a_old, then a_old_, then a_old__.
        String oldPath = filePath + "_old";
        File dest = new File(getRealPath(oldPath));

        while (dest.exists()) {
            oldPath += "_";
            dest = new File(getRealPath(oldPath));
        }
        // The return value of renameTo is ignored; if the rename fails the next step reads a
        // missing backup and throws, or writes over the original.
        inFile.renameTo(dest);

        convert(fromEncoding, toEncoding, oldPath, filePath);
    }

    /**
     * This method is used to convert a file from UTF-16 to UTF-8 encoding
     * 
     * @param filePath the file's path
     * @throws IOException
     */
    public static void convertToUTF8(String filePath) throws IOException {
        convert(UTF16, UTF8, filePath);
    }

    /**
     * This method is used to convert a file's content to a new file with a new encoding
     * 
     * @param fromEncoding the encoding of the input file
     * @param toEncoding the encoding of the output file
     * @param filePath the input file path
     * @param destination the output file path
     * @throws IOException
     */
    public static void convert(String fromEncoding, String toEncoding, String filePath, String destination) throws IOException {
        // we get the original file content
        InputStream is = new FileInputStream(new File(EncodingHelper.getRealPath(filePath)));
        // Lines are re-read and rewritten, so original line terminators become the platform
        // separator and a missing final newline is added.
        BufferedReader br = new BufferedReader(new InputStreamReader(is, fromEncoding));

        // We create the output file with the new encoding
        OutputStream os = new FileOutputStream(new File(EncodingHelper.getRealPath(destination)));
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, toEncoding));

        String tmpline = null;
        tmpline = br.readLine();

        while (tmpline != null) {
            bw.write(tmpline, 0, tmpline.length());
            bw.newLine();
            tmpline = br.readLine();
        }

        // Streams are closed only on success; an IOException while copying leaves both open.
        bw.close();
        br.close();
    }

    /**
     * This will return the full path name for Cygwin drive name
     * 
     * @param path the path, possibly starting with /cygdrive/
     * @return the path with the Cygwin drive prefix replaced by a drive letter
     */
    public static String getRealPath(String path) {
        // Take care of Cygdrive first
        if (path != null && path.startsWith(CYGDRIVE_PREFIX) && path.length() >= (CYGDRIVE_PREFIX.length() + 2)) {
            int cygPLength = CYGDRIVE_PREFIX.length();
            // Only the single character after the prefix is taken as the drive letter.
            return path.substring(cygPLength, cygPLength + 1) + ":" + path.substring(cygPLength + 1);
        }
        else
            return path;
    }

}
