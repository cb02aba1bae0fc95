/*
 * Runs ReplaceUserPassword on a small SQL file and expects each $NEWUSER and $NEWPASSWD replaced,
 * with CRLF line ends written as LF.
 */
package com.quasavio.kanaha.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ReplaceUserPasswordTest {

	@Test
	public void replacesUserAndPassword() throws Exception {
		File dir = Files.createTempDirectory("replace").toFile();
		File source = new File(dir, "in.sql");
		File destination = new File(dir, "out.sql");
		Files.writeString(source.toPath(), "CREATE USER $NEWUSER PASSWORD '$NEWPASSWD';\r\nGRANT ALL TO $NEWUSER;\n");
		// The password holds $ and a backslash, which must come out unchanged.
		ReplaceUserPassword.main(new String[] { source.getPath(), destination.getPath(), "tio", "pa$1\\x" });
		assertEquals("CREATE USER tio PASSWORD 'pa$1\\x';\nGRANT ALL TO tio;\n", Files.readString(destination.toPath()));
	}
}
