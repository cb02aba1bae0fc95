package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

import java.util.StringTokenizer;

/**
 * Helper methods for manipulating file paths.
 */
public class PathHelper  {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * This holds null until the first probe, then caches the result for the life of the class. It
	 * is not synchronized, so concurrent first calls may each run the probe.
	 */
	static Boolean isCygwin = null;
	/**
	 * Add a '/' on the end of the path if it does not exist already
	 * If the supplied path is null, a value of null will be returned
	 * If the supplied path is "", a value of '/' will be returned
	 */
	public static String addEndSlash(String path) {
		if ( path == null)
			return null;
		if ( path.length() == 0)
			return "/";
		
		char lastChar = path.charAt(path.length()-1);
		// A path already ending in either kind of separator is returned as is. Only a missing
		// separator gets '/' added.
		if ( (lastChar != '/') && (lastChar != '\\'))
			return path+'/';
		
		return path;
	}
	
	/**
	 * Add a '/' to the beginning of the path if it does not exist already
	 * If the supplied path is null, a value of null will be returned
	 * If the supplied path is "", a value of '/' will be returned
	 */	
	public static String addStartSlash(String path){
		if (path == null)
			return null;
		if (path.length() == 0)
			return "/";
			
		char firstChar = path.charAt(0);
		if ((firstChar != '/') && ( firstChar != '\\'))
			return '/' + path;

		return path;
	}
	
	/**
	 * Removes all forward or backward slashes from beginning of the path string
	 * If the supplied path is null, a value of null will be returned
	 * If the supplied path is "", the returned value is ""
	 */		
	public static String trimEndSlashes(String path){
		if (path == null)
			return null;
		// Despite the method name, this strips leading separators. For example, "//a/" gives "a/".
		while ( (path.length()>0) && (path.charAt(0) == '/' || path.charAt(0) == '\\'))
			path = path.substring(1);

		return path;			
	}
	
	/**
	 * Removes all forward or backward slashes from end of the path string
	 * If the supplied path is null, a value of null will be returned
	 * If the supplied path is "", the returned value is ""
	 */	
	public static String trimStartSlashes(String path){
		if (path == null)
			return null;
		// Despite the method name, this strips trailing separators.
		while ( (path.length()>0) && (path.charAt(path.length()-1) == '/' || path.charAt(path.length()-1) == '\\'))
			path = path.substring(0,path.length()-1);
		
		return path;
							
	}
	
	/**
	 * Removes all forward or backward slashes from beginning or end of the path string
	 * If the supplied path is null, a value of null will be returned
	 * If the supplied path is "", the returned value is ""
	 */		
	public static String trimSlashes(String path){
		// trim the slashes in both directions
		return trimEndSlashes(trimStartSlashes(path));
	}

	/**
	 * Removes all supplied character from path string
	 * If the supplied path is null, a value of null will be returned
	 * If the supplied path is "", the returned value is ""
	 */		
	public static String removeChar(String path,char c){
		if (path == null)
			return null;
		
		// Because the character is used as a tokenizer delimiter, runs of it vanish together.
		StringTokenizer st = new StringTokenizer(path,String.valueOf(c));
		StringBuffer sb = new StringBuffer(path.length());
		
		
		while (st.hasMoreTokens()){
			sb.append(st.nextToken());
		}

		return sb.toString();
	}

	/**
	 * Ensures that only character '/' is used in the path
	 * If the supplied path is null, a value of null will be returned
	 * If the supplied path is "", the returned value is ""
	 */	
	public static String onlyForwardSlash(String path){
		if (path == null)
			return null;
			
		return path.replace('\\','/');
	}
	
	/**
	 * Ensures that only character '\' is used in the path
	 * If the supplied path is null, a value of null will be returned
	 * If the supplied path is "", the returned value is ""
	 */	
	public static String onlyBackwardSlash(String path){
		if (path == null)
			return null;
			
		return path.replace('/','\\');
	}


	/**
	 * Get the directory for this file
	 * path of c:\testdir\file would return c:\testdir\
	 * path of / would return / 
	 * path of //host/share/file would return //host/share/	 
	 */	
	public static String getDirectoryNameFromPath(String path){
		if (path == null)
			return null;
			
		path = path.trim();
		String fileName = getFileNameFromPath(path);
		
		// No file name means the path already ends in a separator, or it is empty.
		if ((fileName == null) || (fileName.length() == 0))	
			return path;
			
		// A bare name with no separator has no directory part.
		if (fileName.length() == path.length())
			return null;
		
		return path.substring(0,path.length()-fileName.length());
	}
	
	/**
	 * Get the filename of this path
	 * path of c:\testdir\file would return file
	 * path of / would return path of null
	 * path of // would return path of null
	 * path of //host/share/file would return file
	 */	
	public static String getFileNameFromPath(String path){
		if (path == null)
			return null;

		path = path.trim();

		// we get the last value in the path whether it is separated by \\ or /	
		int index = Math.max(path.lastIndexOf('\\'),path.lastIndexOf('/'));
		
		// return null path if only / ot \\ is entered
		// return null if last char is separator
		if (index == path.length()-1)
			return null;
		
		// if we have a file
		if (index!=-1)
			return path.substring(index+1);
		// if we have only a filename 
		return path;
		
	}
	
	/**
	 * Get the extension of the file name in this path
	 * If path is of c:\file.exe would return "exe"
	 * If path is of //server/share/file.exe would return "exe"
	 */	
	public static String getExtensionFromPath(String path){
		if (path == null)
			return null;

		path = path.trim();

		if (path.length() == 0)
			return null;
			

		String fileName = getFileNameFromPath(path);
		if (fileName == null)
			return null;
		int index = fileName.lastIndexOf('.');
		
		// A name starting with a dot, such as ".profile", returns everything after that dot.
		if ( index >= 0 )
			return fileName.substring(index+1);
		
		return null;
	}
	
	/**
	 * Strip the extension of this file
	 * If filename is of c:\file.exe would return "c:\file"
	 * If filename is of //server/share/file.exe would return "//server/share/file"
	 */	
	public static String stripExtension(String fileName){
		if (fileName == null)
			return null;
			
		// The last dot may sit in a directory name. For example, "a.b/c" gives "a".
		int index = fileName.lastIndexOf('.');
		if ( index >= 0 )
			return fileName.substring(0,index);
			
		return fileName;
	}
	
	/**
	 * Cygwin uses different file syntax from Windows.  
	 * Windows : c:\dir\file.ext
	 * Cygwin  : /cygdrive/c/dir/file.ext
	 * When running under cygwin the following heuristics will be used to convert a windows path to 
	 * cygwin path:
	 * 		c:\winnt\a\b\file.ext : /cygdrive/c/winnt/a/b/file.ext
	 * The main difference is //server/share/file.exe will not be converted
	 * @param windowsPath : Windows path to convert to cygwin
	 * @return String : Path translated for cygwin
	 */
	public static String convertToCygwinPath(String windowsPath) {
		// A null path throws here.
		windowsPath = onlyForwardSlash(windowsPath);
		if (usingCygwin()) {
			 int at = windowsPath.indexOf(':');
			 // The letter just before the colon is used as the drive. Any quote before it is
			 // re-added, but other leading text is dropped.
			 if (at > 0) {
			 	char driveLetter = windowsPath.charAt(at-1);
			 	char firstCharInPath = windowsPath.charAt(0);
			 	windowsPath = "/cygdrive/" + driveLetter + windowsPath.substring(at + 1);
			 	// Keep a leading quote of the windows path
			 	if ((firstCharInPath == '\"') || (firstCharInPath == '\'')){
			 		windowsPath = firstCharInPath + windowsPath;
			 	}
			 }
		 }
		return windowsPath;
	}
	
	/**
	 * Determine if using cygwin
	 */
	private static boolean usingCygwin() {
		if (isCygwin == null) {
			// This probes the host once by running "uname". Failures become unchecked exceptions
			// so that the public signatures stay unchanged.
			ShellCommandHelper helper = new ShellCommandHelper("uname");
			try {
				helper.execute();
	
				boolean cygwin = false;  
				cygwin =  (helper.getResultStreamContent().toLowerCase().indexOf("cygwin") == -1) ? false : true;
				isCygwin = new Boolean(cygwin);
	
			}catch (ShellCommandException e){
				// Escalate to preserve public protocol
				throw new RuntimeException(e);
	
			}catch (TimeOutException e){
				// Escalate the problem to preserve public protocol
				throw new RuntimeException(e);
			}
		}
		return isCygwin.booleanValue();
	}
	
	/**
	 * Escapes any spaces in the given string.
	 * @param path : string to be escaped for spaces
	 * @return : escaped string
	 */
	public static String escapeSpaces(String path){
		if (path == null)
			return null;
			
		// Runs of spaces collapse into a single escaped space.
		StringTokenizer st = new StringTokenizer(path, " ");
		StringBuffer sb = new StringBuffer(path.length());
		sb.append('"');	
		boolean firstToken = true;
		boolean foundSpaces = false;
		
		while (st.hasMoreTokens())
		{
			if (!firstToken)
			{
				sb.append("\\ ");
				foundSpaces = true;
			}
				sb.append(st.nextToken());
				firstToken = false;
		}	
		sb.append('"');
			
		// if any changes are made return converted string
		if (foundSpaces) 
			return sb.toString();
		else
			return path;
	}
	
	/**
	 * Normalize a Unix file name
	 * @param path : String
	 * @param fileName : String
	 * @return String : Normalized unix file name
	 */
	public static String normalizeUnixFileName(String path, String fileName) throws FileNameException
	{
		// A blank name is rejected even when a path is given.
		if ((fileName == null) || (fileName.trim().length() == 0))
		{
			throw new FileNameException(ErrorCode.COPCOM110EinvalidFileName, fileName);
		}
		else
		{
			fileName = fileName.trim();
		}
		
		// if path is specificed
		if ((path != null) && (path.trim().length() > 0))
		{
			// append end slash to path
			path = path.trim();
			// The slash is added before conversion, so a trailing backslash is kept and then
			// turned into '/'.
			path = addEndSlash(path);
			// convert backward slashes to forward slashes
			path = onlyForwardSlash(path);
			// concatenate the path with filename
			fileName = path + fileName;
		}
		return fileName;
	}
	
	/**
	 * Subtract file: url prefix
	 * 
	 * @param path
	 * @return filename
	 */
	public static String stripFileURLPrefix(String path){
		if (path.startsWith("file:")) {
			return path.substring(5);
		} else {
			return path;
		}
	}	
}
