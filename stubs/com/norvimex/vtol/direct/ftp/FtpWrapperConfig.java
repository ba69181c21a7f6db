/*
 * Stand-in for the POS application's FtpWrapperConfig (com.norvimex.vtol.direct.ftp): an FTP client on
 * Apache commons-net, configured from the keys prefix.host, prefix.port, prefix.user and prefix.password
 * (each followed by the key suffix); only the members the connector calls.
 */
package com.norvimex.vtol.direct.ftp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpWrapperConfig {

	protected String protocol = "FTP";

	private FTPClient ftpClient = new FTPClient();

	private String host, user, password;

	private int port;

	public FtpWrapperConfig(Properties config, String prefix, String keySuffix) {
		this.host = config.getProperty(prefix + ".host" + keySuffix);
		this.port = Integer.parseInt(config.getProperty(prefix + ".port" + keySuffix, "21"));
		this.user = config.getProperty(prefix + ".user" + keySuffix);
		this.password = config.getProperty(prefix + ".password" + keySuffix);
	}

	/**
	 * @return false when no host is configured, the server refuses the connection or the login.
	 */
	public boolean connectAndLogin() throws IOException {
		if (host == null || host.equals(""))
			return false;
		ftpClient.connect(host, port);
		if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			ftpClient.disconnect();
			return false;
		}
		return ftpClient.login(user, password);
	}

	public boolean changeWorkingDirectory(String path) throws IOException {
		return ftpClient.changeWorkingDirectory(path);
	}

	public String printWorkingDirectory() throws IOException {
		return ftpClient.printWorkingDirectory();
	}

	public void setPassiveMode(boolean passive) {
		if (passive)
			ftpClient.enterLocalPassiveMode();
		else
			ftpClient.enterLocalActiveMode();
	}

	/**
	 * @return the names of the files in the working directory.
	 */
	public Vector listFileNames() throws IOException {
		String[] names = ftpClient.listNames();
		return names != null ? new Vector(Arrays.asList(names)) : new Vector();
	}

	public void ascii() throws IOException {
		ftpClient.setFileType(FTP.ASCII_FILE_TYPE);
	}

	public boolean downloadFile(String remoteFile, String localFile) throws IOException {
		OutputStream out = new FileOutputStream(localFile);
		try {
			return ftpClient.retrieveFile(remoteFile, out);
		} finally {
			out.close();
		}
	}

	public void logout() throws IOException {
		ftpClient.logout();
	}

	public void disconnect() throws IOException {
		ftpClient.disconnect();
	}
}
