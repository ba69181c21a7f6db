package com.norvimex.vtolConnector.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.log4j.Logger;

/**
 * Keeps a small text value (such as the cards file version) in the file path + fileName.
 */
public class FileDAO {

	static final Logger logger = Logger.getLogger(FileDAO.class);

	private File file;

	public FileDAO(String path, String fileName) {
		this.file = new File(new StringBuffer().append(path).append(fileName).toString());
	}

	/**
	 * @return the text of the file, null when there is none.
	 */
	public String getData() {
		if (!file.exists())
			return null;
		try {
			return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
		} catch (IOException e) {
			logger.error(new StringBuffer().append("Error reading file: ").append(file).toString(), e);
			return null;
		}
	}

	public void saveData(String data) {
		try {
			Files.write(file.toPath(), data.getBytes("ISO-8859-1"));
		} catch (IOException e) {
			logger.error(new StringBuffer().append("Error writing file: ").append(file).toString(), e);
		}
	}
}
