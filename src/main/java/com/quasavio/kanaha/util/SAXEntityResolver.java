package com.quasavio.kanaha.util;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * The SAXEntityResolver class resolves a DTD with a known systemId prefix by
 * loading the file of the same name from the class path. Otherwise the parser's
 * default resolution is used.
 */
public class SAXEntityResolver implements EntityResolver {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * A systemId with this prefix is resolved from the class path.
     */
    public static final String DEFAULT_URI="http://www.quasavio.com/dtd";	// the default SystemId

     // Alternative systemId prefix for DTDs.
    public static final String APPTOPO_URI = "http://www.ibm.com/tivoli/orchestrator/dtd";
    /**
     * Any systemId starting with "file" also matches.
     */
    public static final String FILE = "file";


    /* (non-Javadoc)
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException {

                    // The context class loader is used so that DTDs are found on the calling
                    // thread's class path.
                    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

		//Only systemIds with a known prefix are resolved here, others are left to the parser.
		if ( (systemId.startsWith(DEFAULT_URI)) || (systemId.startsWith(APPTOPO_URI)) || (systemId.startsWith(FILE)) ) {

				//Retrieve the file name from the systemId location
				systemId = systemId.substring(systemId.lastIndexOf('/')+1);

				//Now load the DTD from the class path
                InputStream istream = classLoader.getResourceAsStream(systemId);

                // A DTD missing from the class path falls through to the parser's default
                // resolution.
                if (istream != null) {
                        return new InputSource(istream);
                }
		}
                // A null return tells the SAX parser to open the systemId itself.
                return null;
	}
}
