package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Runs an operating system command and keeps what it writes to its standard output. The error
 * stream of the command goes to the error stream of this process.
 */
public class ShellCommandHelper {

	private final String command;
	private String resultStreamContent = null;

	/**
	 * @param command the command and its arguments, separated by white space
	 */
	public ShellCommandHelper(String command) {
		this.command = command;
	}

	/**
	 * Runs the command and waits for its end.
	 *
	 * @throws ShellCommandException if the command cannot be started or read, or ends with a
	 *         non-zero exit code
	 */
	public void execute() throws ShellCommandException, TimeOutException {
		List arguments = new ArrayList();
		// Splits on white space only, with no shell, so quotes, pipes and variables reach the
		// command as literal text.
		StringTokenizer st = new StringTokenizer(command);
		while (st.hasMoreTokens()) {
			arguments.add(st.nextToken());
		}
		Process process;
		try {
			// The error stream goes straight to this process, so only standard output needs
			// draining and a full error pipe cannot stall the command.
			process = new ProcessBuilder(arguments).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		} catch (IOException e) {
			throw new ShellCommandException(ErrorCode.COPCOM123EshellCommandError, command, e);
		}
		try {
			// Standard output is read to its end before waitFor, because waiting first could hang
			// once the command fills the pipe buffer.
			resultStreamContent = read(process.getInputStream());
		} catch (IOException e) {
			throw new ShellCommandException(ErrorCode.COPCOM038EccUnexpectedshell_ortheinputstream, command, e);
		}
		int exitCode;
		try {
			exitCode = process.waitFor();
		} catch (InterruptedException e) {
			throw new ShellCommandException(ErrorCode.COPCOM143EunexpectedShellCommandError, command, e);
		}
		// The output already read stays available from getResultStreamContent even when this
		// throws.
		if (exitCode != 0) {
			throw new ShellCommandException(ErrorCode.COPCOM123EshellCommandError,
					new String[] { command, String.valueOf(exitCode) }, null);
		}
	}

	/**
	 * @return what the command wrote to its standard output; null before execute
	 */
	public String getResultStreamContent() {
		return resultStreamContent;
	}

	private static String read(InputStream in) throws IOException {
		// Decodes with the platform default charset.
		Reader reader = new InputStreamReader(in);
		try {
			StringBuffer content = new StringBuffer();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				content.append(buffer, 0, count);
			}
			return content.toString();
		} finally {
			reader.close();
		}
	}
}
