package com.quasavio.kanaha.util.logging;

import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility that repackages the DCM log directory into a zip file. 
 * Create new files that do not already exist or over writes if the file 
 * name of an already existing file. 
 * The format of the output log file is LogPackageyyyyMMdd_HHmmss.zip

 * If the input log directory is not given on the command line, the system 

 * property kanaha.logs names the input kanaha log directory.  
 * Latest output file name will always be 
 * 'LogPackage' + current time + '.zip'.  

 *

 * For example, if the log directory is located at

 * c:\\logs\\kanaha then the output file is created as

 * c:\\logs\\LogPackage20030103_152415.zip

 *

 * The command line arguments are

 *      logs\kanaha logs\Config logs\WASLogs [tpmconfig]

 * where 

 *      logs\kanaha is the kanaha log directory

 *      logs\Config is the kanaha Config directory

 *      logs\WASLogs is the WebSphere log directory

 *      tpmconfig includes the directory named by eclipse.tpmconfig

 * a log file named LogPackage20030103_152415.zip (assume that run on

 * 2003/01/03 at 15:24:15) is produced and moved to the user's current directory

 */

public class FilePacker {

	

	static final public String IBM_COPYRIGHT =

		"Licensed Materials - Property of Example Vendor\n" +

		"5724-F75\n" +

		"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +

		"All Rights Reserved\n" +

		"US Government Users Restricted Rights -" +

		"Use, duplication or \ndisclosure restricted by GSA ADP" +

		" Schedule Contract with Example Vendor.";

	

	private static TIOLogger log = TIOLogger.getTIOLogger(FilePacker.class);

	private final static String ZIP_FILENAME_PREFIX = "LogPackage";

	private final static String ZIP_CONFIG_PREFIX = "Config";

	private final static String ZIP_WAS_PREFIX = "WASLogs";

	private final static String ZIP_FILENAME_EXT = ".zip";

	private final static String TPMCONFIG = "tpmconfig";
	private final static String PACKAGELOGS_TPMCONFIG_DIR = "packageLogs";

	//System properties naming the default directories

	private final static String KANAHA_LOGS = "kanaha.logs";

	private final static String KANAHA_CONFIG = "kanaha.config";
	private final static String ECLIPSE_TPMCONFIG = "eclipse.tpmconfig";

	private static class LogPackerException extends KanahaApplicationException {
		private final FilePacker filePacker;
		
		public LogPackerException(FilePacker filePacker, ErrorCode code) {
			super(code);
			this.filePacker = filePacker;
		}

		public LogPackerException(FilePacker filePacker, ErrorCode code,
				String messageParameter) {
			super(code, messageParameter);
			this.filePacker = filePacker;
		}

		public LogPackerException(FilePacker filePacker, ErrorCode code,
				String messageParameter, Throwable nestedException) {
			super(code, messageParameter, nestedException);
			this.filePacker = filePacker;
		}

		public LogPackerException(FilePacker filePacker, ErrorCode code,
				String[] messageParameters) {
			super(code, messageParameters);
			this.filePacker = filePacker;
		}
	}
	

	public static void main(String[] args) {

		try {

			String inputDir = null;

			String configDir = null;

			String wasLogsDir = null;

			String tpmconfigDir = null;

			ArrayList dirs = new ArrayList();

			// Every argument except tpmconfig (matched case-insensitively, any position) keeps its
			// order in dirs, so positions 0, 1, 2 are logs, config and WAS directories.
			boolean includeTpmconfig = extractParameter(TPMCONFIG, args, dirs);

			if ((dirs.size() > 0) && (dirs.get(0) != null)) {

				inputDir = (String)dirs.get(0);

			} else {

				// Default log directory is defined by the

				// kanaha.logs system property

				inputDir = System.getProperty(KANAHA_LOGS);

				// Only the logs directory is mandatory; without an argument or kanaha.logs the run
				// stops with an error.
				if (inputDir == null) {

					FilePacker packer = new FilePacker();
					throw

						new LogPackerException(packer,

							ErrorCode.COPCOM256EdcmNoDefaultLogDirectoryFound,

							"");

				}

			}

			if ((dirs.size() > 1) && (dirs.get(1) != null)) {

				configDir = (String)dirs.get(1);

			} else {

				// Default config directory is defined by the

				// kanaha.config system property

				configDir = System.getProperty(KANAHA_CONFIG);

			}

			if ((dirs.size() > 2) && (dirs.get(2) != null)) {

				// The WAS directory has no property default and is skipped when not given.
				wasLogsDir = (String)dirs.get(2);

			}
			
			if (includeTpmconfig) {

				tpmconfigDir = System.getProperty(ECLIPSE_TPMCONFIG);

			}
			
			FilePacker packer = new FilePacker();
			packer.packageLogs(inputDir, configDir, wasLogsDir, tpmconfigDir);

		} catch (Exception ex) {

			log.errorMessage(ex);

			System.exit(1);

		}

	}

	

	private static boolean extractParameter(

			String parameterName, String[] source, ArrayList destination) {

		

		boolean isFound = false;

		

		for (int i=0; i<source.length; i++) {

			String currentArgument = source[i];

			

			if (parameterName.equalsIgnoreCase(currentArgument)) {

				isFound = true;

			} else {

				destination.add(currentArgument);

			}

		}

		

		return isFound;

	}

	

	

	/**

	 * Package the log files

	 *

	 * @param logsDirectory the kanaha log directory

	 * @param configDirectory the Config directory, or null

	 * @param wasLogsDir the WebSphere log directory, or null

	 * @param tpmconfigDir the tpmconfig directory, or null

	 * @throw exception if :

	 *        1. the output zip file cannot be created

	 *        2. an input directory does not exist or

	 *           is not a directory

	 */

	public void packageLogs(String logsDirectory, String configDirectory, String wasLogsDir,
			String tpmconfigDir) throws LogPackerException, IOException {


		// Zip the Config directory if that has been specified
		if (configDirectory != null) {

			// Each side archive is first written beside its source directory, then renamed into
			// the logs directory so it is included in the main package. The old copy is deleted
			// first because renameTo may fail when the destination exists.
			configDirectory = PathHelper.stripFileURLPrefix(configDirectory);
			// Set complete file name for the new zip file for Config directory
			String configZipName =
				new File(configDirectory).getParent() + File.separator + ZIP_CONFIG_PREFIX + ZIP_FILENAME_EXT;

			File destinationFile = new File(logsDirectory + File.separator + ZIP_CONFIG_PREFIX + ZIP_FILENAME_EXT);
			destinationFile.delete();

			zipDirectory(configDirectory, configZipName);
			(new File(configZipName)).renameTo(destinationFile);
		}

		// Zip the WASLogs directory if that has been specified

		if (wasLogsDir != null) {

			wasLogsDir = PathHelper.stripFileURLPrefix(wasLogsDir);
			String wasLogsZipName =
				new File(wasLogsDir).getParent() + File.separator +
				ZIP_WAS_PREFIX + ZIP_FILENAME_EXT;


			File destinationFile = new File(logsDirectory + File.separator + ZIP_WAS_PREFIX + ZIP_FILENAME_EXT);
			destinationFile.delete();

			zipDirectory(wasLogsDir, wasLogsZipName);
			(new File(wasLogsZipName)).renameTo(destinationFile);
		}

		if (tpmconfigDir != null) {

			tpmconfigDir = PathHelper.stripFileURLPrefix(tpmconfigDir);
			String tpmconfigZipName =
				new File(tpmconfigDir).getParent() + File.separator + TPMCONFIG + ZIP_FILENAME_EXT;

			File destinationFile = new File(logsDirectory + File.separator + TPMCONFIG + ZIP_FILENAME_EXT);
			destinationFile.delete();

			// Subdirectories named packageLogs directly under tpmconfig are left out of the
			// archive.
			zipDirectory(tpmconfigDir, tpmconfigZipName, PACKAGELOGS_TPMCONFIG_DIR);
			(new File(tpmconfigZipName)).renameTo(destinationFile);
		}

		// Package up the kanaha log file into zip format
		String zipFileName = getLatestOutputFileName(logsDirectory);
		// Must run after the side archives are moved in, or they would be missing from the
		// package.
		zipDirectory(logsDirectory, zipFileName);

		File zipFile = new File(zipFileName);
		File zipFileDestination =
			new File(System.getProperty("user.dir") + File.separator + zipFile.getName());

		// If the move to the current directory fails, the zip stays next to the logs directory and
		// that path is logged instead.
		boolean isRenamed = zipFile.renameTo(zipFileDestination);

		if (isRenamed) {

			log.info(zipFileDestination);

		} else {

			log.info(zipFile.getAbsolutePath());

		}
	}

	private void zipDirectory(String directoryName, String zipFileName, String excludeSubDirectoryName)
	throws LogPackerException, IOException {

		File directory = new File(directoryName);

		// Anything that is not an existing directory is rejected with the directory's name in the
		// error.
		if (directory.isDirectory() && directory.exists()) {

			//Make sure that the output file is valid

			checkValidOutputFile(zipFileName);

			ZipOutputStream zipOutStream =

				new ZipOutputStream(new FileOutputStream(zipFileName));

			// If zipping throws, the stream is not closed and the partial file remains.
			zipSubDirectory(directory, zipOutStream, excludeSubDirectoryName);

			zipOutStream.close();

		} else {

			throw

				new LogPackerException(this, ErrorCode.COPCOM257EdcmInvalidInputLogDirectoryName_,

					directory.getName());

		}
	}

	public void zipDirectory(String directoryName, String zipFileName)
	throws LogPackerException, IOException {

		zipDirectory(directoryName, zipFileName, null);

	}


	private void zipSubDirectory(File subDirectory, ZipOutputStream zipOutStream, String excludeSubDirectoryName)

	    throws IOException {

		byte[] buffer = new byte[4096];

		// list returns null for an unreadable directory, which would fail the loop here.
		String[] fileNames = subDirectory.list();

		for (int i=0; i<fileNames.length; i++ ) {

			File tempFile = new File(subDirectory, fileNames[i]);

			if (tempFile.isDirectory()) {

				// The exclusion only applies to the top level directory
				if (excludeSubDirectoryName == null || !excludeSubDirectoryName.equalsIgnoreCase(fileNames[i])) {
					zipSubDirectory(tempFile, zipOutStream, null);
				}

			} else {

				FileInputStream inStream = new FileInputStream(tempFile);

				// Entries use the file's path as built from the given directory, so the archive
				// holds that full path rather than names relative to the directory.
				ZipEntry zipEntry = new ZipEntry(tempFile.getPath());

				zipOutStream.putNextEntry(zipEntry);

				int bytes_read;

				while ((bytes_read = inStream.read(buffer)) != -1) {

					zipOutStream.write(buffer, 0, bytes_read);

				}

				inStream.close();

			}

		}

	}

	

	/**
	 * The name has one-second resolution, so two runs in the same second target the same file and
	 * the second overwrites the first.
	 */
	private static String getLatestOutputFileName(String inputDir) {

		StringBuffer buffer = new StringBuffer();

		Calendar now = Calendar.getInstance();

		

		buffer.append(now.get(Calendar.YEAR));

		// Calendar.MONTH is zero-based; adding one and zero-padding gives e.g. 20030103_152415 for
		// 3 January 2003 at 15:24:15.
		int month = now.get(Calendar.MONTH)+1;

		if (month < 10) {

			buffer.append("0");

		}

		buffer.append(month);

		int date = now.get(Calendar.DATE);

		if (date < 10) {

			buffer.append("0");

		}

		buffer.append(date);

		buffer.append("_");

		int hour = now.get(Calendar.HOUR_OF_DAY);

		if (hour < 10) {

			buffer.append("0");

		}

		buffer.append(hour);

		int minute = now.get(Calendar.MINUTE);

		if (minute < 10) {

			buffer.append("0");

		}

		buffer.append(minute);

		int second = now.get(Calendar.SECOND);

		if (second < 10) {

			buffer.append("0");

		}

		buffer.append(second);

		

		String timeStamp = buffer.toString();

		

		//The latest output file name will always be LogPackageyyyyMMdd_HHmmss.zip

		//and is created in the parent of the kanaha log directory

		return

			new File(inputDir).getParent() + 

			File.separator + ZIP_FILENAME_PREFIX + timeStamp + ZIP_FILENAME_EXT;

	}

	

	/**

	 * Check whether the output file is valid in directory that we

	 * have permission to access and remove the testing file

	 *

	 * @param inFileName the output file name

	 * @throw exception if cannot open the output file

	 */

	private void checkValidOutputFile(String inFileName) 

	    throws LogPackerException, IOException {

		

		File tempFile = new File(inFileName);		

		//If the file already exists, overwrite it.

		if (tempFile.exists() && !tempFile.delete()) {

			throw

				new LogPackerException(this, ErrorCode.COPCOM258EdcmCannotWriteLogPackageFile_ToSystem,

					inFileName);

		}

		

		// createNewFile tests write permission; the empty file is removed so the zip stream
		// creates it fresh.
		if (tempFile.createNewFile()) {

			tempFile.delete();

		} else {

			throw

				new LogPackerException(this, ErrorCode.COPCOM258EdcmCannotWriteLogPackageFile_ToSystem,

					inFileName);

		}

	}

}
