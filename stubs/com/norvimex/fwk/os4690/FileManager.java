/*
 * Stand-in for the Norvimex framework's 4690 FileManager (com.norvimex.fwk.os4690): the 4690 file calls the
 * connector makes, over a local folder given by the system property os4690.dir (default: the working folder).
 * A 4690 name "LOGICAL:file" is the file LOGICAL/file of that folder. Every call opens and closes the file.
 */
package com.norvimex.fwk.os4690;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.log4j.Logger;

public class FileManager {

	static final Logger logger = Logger.getLogger(FileManager.class);

	/** 4690 return code of a file that does not exist */
	public static final int ERR_NO_ENTRY = -5;

	private static final FileManager instance = new FileManager();

	public static FileManager getInstance() {
		return instance;
	}

	private File getFile(String accessName) {
		return new File(System.getProperty("os4690.dir", "."), accessName.replace(':', File.separatorChar));
	}

	/**
	 * Creates the file empty, replacing one that exists.
	 * @return 0, or -1 on error
	 */
	public int create(String accessName, int size) {
		File file = getFile(accessName);
		file.getParentFile().mkdirs();
		return write(file, 0, new byte[0], true);
	}

	/**
	 * @return 0, or -1 on error
	 */
	public int writeBinary(String accessName, long offset, int length, byte[] data) {
		byte[] bytes = new byte[length];
		System.arraycopy(data, 0, bytes, 0, length);
		return write(getFile(accessName), offset, bytes, false);
	}

	private int write(File file, long offset, byte[] data, boolean truncate) {
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				if (truncate)
					raf.setLength(0);
				raf.seek(offset);
				raf.write(data);
			} finally {
				raf.close();
			}
			return 0;
		} catch (IOException e) {
			logger.error(new StringBuffer("Error writing 4690 file ").append(file).toString(), e);
			return -1;
		}
	}

	/**
	 * @return the length of the file, ERR_NO_ENTRY when it does not exist
	 */
	public long length(String accessName) {
		File file = getFile(accessName);
		return file.exists() ? file.length() : ERR_NO_ENTRY;
	}

	/**
	 * Reads length bytes from the offset of the file into the buffer.
	 * @return the bytes read, or -1 on error
	 */
	public int readBinary(String accessName, byte[] buffer, long offset, int length) {
		try {
			RandomAccessFile raf = new RandomAccessFile(getFile(accessName), "r");
			try {
				raf.seek(offset);
				return raf.read(buffer, 0, length);
			} finally {
				raf.close();
			}
		} catch (IOException e) {
			logger.error(new StringBuffer("Error reading 4690 file ").append(accessName).toString(), e);
			return -1;
		}
	}

	/**
	 * Nothing stays open between calls here, so there is nothing to close.
	 */
	public void close(String accessName) {
	}
}
