/*
 * Parses metadata.xml, found beside this class on the classpath, once when the class initializes,
 * and hands its root element to the Metadata constructor. A missing or unparsable resource throws
 * a KanahaSystemException, so class initialization fails.
 */
package com.ibm.tivoli.tpm.metadata;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.io.IOException;
import java.io.InputStream;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The metadata of the data-centre model, read once from the classpath resource metadata.xml
 * beside this class.
 */
public class MetadataSingleton extends Metadata {

	private static final String RESOURCE = "metadata.xml";

	private static final MetadataSingleton instance = new MetadataSingleton();

	private MetadataSingleton() {
		// load() is static because it runs before the superclass constructor, when no instance
		// field can be used yet.
		super(load());
	}

	public static MetadataSingleton getInstance() {
		return instance;
	}

	private static org.jdom.Element load() {
		InputStream in = MetadataSingleton.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			throw new KanahaSystemException(ErrorCode.COPCOM140EunexpectedKanahaException, RESOURCE);
		}
		try {
			return new SAXBuilder().build(in).getRootElement();
		} catch (JDOMException e) {
			throw new KanahaSystemException(ErrorCode.COPCOM140EunexpectedKanahaException, RESOURCE, e);
		} catch (IOException e) {
			throw new KanahaSystemException(ErrorCode.COPCOM140EunexpectedKanahaException, RESOURCE, e);
		} finally {
			try {
				// Closes the stream after parsing succeeds or fails; the returned element no
				// longer needs it.
				in.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}
}
