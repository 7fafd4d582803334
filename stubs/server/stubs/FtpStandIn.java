/*
 * Stand-in for the FTP server the uploads go to (UploadManager): Apache FtpServer on 127.0.0.1,
 * one user with the name and password the app sends, home = root, may write; passive data
 * connections on 127.0.0.1. Not part of the app.
 */
package stubs;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn {

	private static FtpServer server;

	public static synchronized void start(int port, File root) {
		if (server != null) {
			return;
		}
		try {
			root.mkdirs();
			BaseUser user = new BaseUser();
			user.setName("FTP_USER");
			user.setPassword("FTP_PASSWORD");
			user.setHomeDirectory(root.getAbsolutePath());
			user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
			UserManager users = new PropertiesUserManagerFactory().createUserManager(); // 无文件, 只在内存
			users.save(user);

			DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
			data.setPassiveAddress("127.0.0.1");
			data.setPassiveExternalAddress("127.0.0.1");
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress("127.0.0.1");
			listener.setPort(port);
			listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

			FtpServerFactory factory = new FtpServerFactory();
			factory.setUserManager(users);
			factory.addListener("default", listener.createListener());
			FtpServer s = factory.createServer();
			s.start();
			server = s;
		} catch (Exception e) {
			throw new IllegalStateException("FTP stand-in on 127.0.0.1:" + port, e);
		}
	}
}
