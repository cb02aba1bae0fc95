package com.quasavio.kanaha.datacentermodel.derby;

import com.quasavio.kanaha.datacentermodel.util.AbstractSQLExceptionFormatter;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Shared message formatting for Derby violations, backed by the package's "derbyerr" bundle.
 */
abstract public class AbstractDerbyViolationFormatter
        extends AbstractSQLExceptionFormatter
{
    /**
     * Messages of this package's "derbyerr" bundle, loaded lazily by init().
     */
    private static ResourceBundle messages = null; 

    /**
     * Synchronized so that concurrent first callers load the bundle only once.
     */
    protected static synchronized void init()
    {
        if (messages == null)
        {
            final String pkg = AbstractDerbyViolationFormatter.class.getPackage().getName();
            messages = ResourceBundle.getBundle(pkg + ".derbyerr");
        }
    }

	/**
     * format pulls out the correct information using the sqlcode
     */
    protected static synchronized String format(int sqlCode, Object[] params)
    {
        init();
        try
        {
            // The bundle key is the absolute code padded to five digits, e.g. -803 gives "00803"
            // and 23505 gives "23505".
            String key = new DecimalFormat("00000").format(Math.abs(sqlCode));
            return MessageFormat.format(messages.getString(key), params);
        }
        catch (MissingResourceException e)
        {
        }
        // Reached only when the bundle has no entry for the key.
        return null;
    }
    

	/**
	 * Looks up the message template for the given key in the Derby message
	 * bundles, or returns null if no bundle contains it.
	 */
	protected static String loadErrorMessageTemplate(String messageKey) {
		final String MSG_FILES_PREFIX = "org.apache.derby.loc.m";
		final int MSG_FILES_CNT = 50;
		String templateMessage = null;
		// Bundles m0 to m49 are tried in order; the first that holds the key wins.
		for (int iMsgFile = 0; iMsgFile < MSG_FILES_CNT; ++iMsgFile) {
			try {
				templateMessage = ResourceBundle.getBundle(
						MSG_FILES_PREFIX + iMsgFile, Locale.getDefault(),
						DerbyFlavour.getDbClassLoader()).getString(messageKey);
				break;
			} catch (MissingResourceException ignored) {
			}
		}
		return templateMessage;
	}
    
    /**
     * Parses the formatted message against its template; null if it does not match.
     */
    protected static Object[] getVariablesContent(String unformattedMessage, String formattedMessage) {
        MessageFormat form = new MessageFormat(unformattedMessage);
        try {
			return form.parse(formattedMessage);
		} catch (ParseException e) {
			return null;
		}
    }

    /**
     * Returns the variable at the given index of the parsed message, or null.
     */
    protected static String getVariableContent(String unformattedMessage, String formattedMessage, int variableIndex) {
    	Object[] variablesContent = getVariablesContent(unformattedMessage, formattedMessage);
    	// Throws ArrayIndexOutOfBoundsException when variableIndex is beyond the parsed values.
    	return variablesContent != null ? (String)variablesContent[variableIndex] : null;        
    }
}
