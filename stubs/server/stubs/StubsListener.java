/*
 * Starts the stand-in servers once per test JVM, before any test or the start runs: the backend
 * (HTTP, reached through the JVM's http proxy setting) and the FTP server of the uploads.
 * Named as surefire's JUnit listener in pom.xml. Not part of the app.
 */
package stubs;

import java.io.File;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubsListener extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		File target = new File(System.getProperty("stubs.dir", "stubs")).getAbsoluteFile().getParentFile();
		Backend.start(Integer.getInteger("backend.port", 18080));
		FtpStandIn.start(Integer.getInteger("cj.ftp.port", 2121), new File(target, "target/stubs/ftp"));
	}
}
