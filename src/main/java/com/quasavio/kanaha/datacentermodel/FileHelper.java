/*
 * Creates file records for a software resource from the parameters of its resource template. Each
 * parameter whose name begins with "File" and has two or three dot-separated parts becomes a file,
 * with the parameter's value passed as the first argument and the third part, if there is one, as
 * the qualifier.
 */
package com.quasavio.kanaha.datacentermodel;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class FileHelper {

	private static final String FILE_PREFIX = "File";
	
	public static void createFiles(Connection conn, SoftwareResource softwareResource) {
		
		// A resource without a template id gets no files and causes no database reads.
		if (softwareResource.getResourceTemplateId() == null) {
			return;
		}
		
		SoftwareResourceTemplate template = SoftwareResourceTemplate.findById(conn, false, softwareResource.getResourceTemplateId());
		Collection collection = template.getParams(conn, false);
		Iterator iterator = collection.iterator();


		while(iterator.hasNext()) {
			TemplateParam nextParameter = (TemplateParam)iterator.next();
			String name = nextParameter.getName();
			
			// The prefix test is case-sensitive and has no dot, so "Filename" also passes and is
			// then judged by its token count.
			if (!name.startsWith(FILE_PREFIX))
				continue;
			
			StringTokenizer tokenizer = new StringTokenizer(name, ".");
						
			// StringTokenizer skips empty tokens. "File.main" gives 2 tokens and a null qualifier,
			// "File.main.x86" gives qualifier "x86", "File..x" counts as 2, and counts of 1 or 4
			// or more create nothing.
			int numberOfTokens = tokenizer.countTokens();
			if (numberOfTokens == 2) {
				softwareResource.createFile(conn, nextParameter.getValue(), null);
			} else if (numberOfTokens == 3) {
				tokenizer.nextToken(); //ignore prefix
				tokenizer.nextToken(); //ignore name
				String qualifier = tokenizer.nextToken();
				softwareResource.createFile(conn, nextParameter.getValue(), qualifier);
			}
		}

	}
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Systems\n" + "5724-F75\n" + "(C) Copyright Example Systems Inc.  2003, 2004, 2005, 2006\n" +
                "All Rights Reserved\n" + "US Government Users Restricted Rights -" +
                "Use, duplication or \n" +
                "disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";
}
