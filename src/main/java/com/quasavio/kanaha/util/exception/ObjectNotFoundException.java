/*
 * Passes an ErrorCode and its message parameters unchanged to DcmAccessException. The two int
 * constructors fill ErrorCode.COPJEE031EdcmObjectNotFound with an object type name and an id.
 */
package com.quasavio.kanaha.util.exception;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;

public class ObjectNotFoundException extends DcmAccessException {
	/** IBM Copyright */
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public ObjectNotFoundException(DcmObjectType info,int id) {
		// The parameters become the type name and the id as text; for example, a type whose
		// getName is Server with id 42 gives {"Server", "42"}. A null info throws
		// NullPointerException while the array is built.
		super(ErrorCode.COPJEE031EdcmObjectNotFound, new String[] { info.getName(), Integer.toString(id) });
	}
	public ObjectNotFoundException(final int id) {
		// Without a type, the literal text null fills the first parameter.
		super(ErrorCode.COPJEE031EdcmObjectNotFound, new String[] { "null", Integer.toString(id) });	
	}
	
	public ObjectNotFoundException(ErrorCode resource) {
		super(resource);
	}

	public ObjectNotFoundException(ErrorCode resource, String messageParameter) {
		super(resource, messageParameter);
	}
	
	public ObjectNotFoundException(ErrorCode resource, String p1, String p2) {
		super(resource, new String[] {p1, p2});
	}
	
	public ObjectNotFoundException(ErrorCode resource, String p1, String p2, String p3) {
		super(resource, new String[] {p1, p2, p3});
	}

    public ObjectNotFoundException(ErrorCode resource, Throwable nestedException) {
        super(resource,nestedException);
    }

	public ObjectNotFoundException(ErrorCode resource, String messageParameter, Throwable nestedException) {
		super(resource, messageParameter);
	}

	public ObjectNotFoundException(ErrorCode resource, String[] messageParameters) {
		super(resource, messageParameters);
	}
}
