package com.ibm.tivoli.orchestrator.datacentermodel.derby;

/**	This class contains utility functions required by the Data Center Model domain schema
 * 	Orchestrator.
 */
public class Functions 
{
	
	public static final String IBM_COPYRIGHT =
		   "Licensed Materials - Property of IBM\n"
		 + "5724-F75\n"
		 + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		 + "All Rights Reserved\n"
		 + "US Government Users Restricted Rights -Use, duplication or \n"
		 + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Returns the zero-based position in str of the first occurrence of token.
	 *  If token does not occur within str, the returned position value is 0.
	 */
    public static int inStr( String str, String token )
    {
    	// A match at the very start and no match at all both yield 0, so callers cannot tell these
    	// two cases apart from the result alone.
    	int index = str.indexOf( token );
    	if ( index == -1 )
            return(0);
    	else
    		return( index );
    }




}
