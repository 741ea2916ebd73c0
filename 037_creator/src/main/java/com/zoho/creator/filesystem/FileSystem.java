/*
 * Static helpers that read, write, copy, size, count and delete files on the local disk. Each
 * helper that writes, copies, creates or deletes first resolves the path with getCanonicalPath and
 * goes on only when the result starts with ConfigUtil.getZcFileSystemDir(). Resolving first means
 * a path such as base/a/../../x is judged by where it really lands. A path that fails the prefix
 * test is logged at SEVERE and then throws an Exception, except in deleteFile, which returns
 * false. The read helpers check only that the file exists.
 */
package com.zoho.creator.filesystem;

import com.adventnet.appcreator.util.ConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class FileSystem {
	private static final Logger LOGGER = Logger.getLogger(FileSystem.class.getName());
	private static final String INVALID_FILE_PATH = "[FILESYSTEM]Invalid File Path :";
	
	/**
	 * exists() is also true for a directory, in which case the FileInputStream constructor throws
	 * FileNotFoundException; the caller must close the returned stream.
	 */
	public static InputStream getFileInputStream(String filePath) throws Exception {
		FileInputStream fileInputStream = null;
		File file = new File(filePath);
		if(file.exists()) 
		{
			fileInputStream = new FileInputStream(file);
		}
		else {
			throw new Exception(INVALID_FILE_PATH + filePath);
		}
		return fileInputStream;
	}

	/**
	 * FileOutputStream truncates an existing file, and its parent directory must already exist;
	 * createFile is the helper that makes parent directories.
	 */
	public static OutputStream getFileOutputStream(String filePath) throws Exception {
		OutputStream fileOutputStream = null;
		if (new File(filePath).getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir())) 
		{
			fileOutputStream = new FileOutputStream(filePath);
		}
		else {
			LOGGER.log(Level.SEVERE, "Attempting to fetch file from an unauthorized path : {0} ", new Object[] { filePath });
			throw new Exception(INVALID_FILE_PATH + filePath);
		}
		return fileOutputStream;
	}

	/**
	 * Both paths must pass the prefix test; FileUtils.copyFile creates missing parent directories
	 * of dest and overwrites an existing dest.
	 */
	public static void copyFiles(String sourceFilePath, String destFilePath) throws Exception {
		File source = new File(sourceFilePath);
		File dest = new File(destFilePath);
		if (source.getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir()) && dest.getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir())) 
		{
			FileUtils.copyFile(source, dest);
		}
		else {
			LOGGER.log(Level.SEVERE, "Attempting to copy files from an unauthorized path  :  {0}  to : {1} ", new Object[] { sourceFilePath, destFilePath });
			// The two paths are joined with no separator in this message.
			throw new Exception(INVALID_FILE_PATH + sourceFilePath + destFilePath);
		}
	}

	/**
	 * createFile runs first so the parent directories exist before the write opens the file; each
	 * step checks the path prefix itself.
	 */
	public static void addFileContent(String filePath, byte[] bytes) throws Exception {
		createFile(filePath);
		updateFileContent(filePath, bytes);
	}

	public static void addFileContent(String filePath, InputStream inpStream) throws Exception {
		createFile(filePath);
		updateFileContent(filePath, inpStream);
	}

	public static void updateFileContent(String filePath, byte[] bytes) throws Exception {
		if (new File(filePath).getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir())) 
		{
			try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
				fileOutputStream.write(bytes);
			}
		}
		else {
			LOGGER.log(Level.SEVERE, "Attempting to update file from an unauthorized path : {0} ", new Object[] { filePath });
			throw new Exception(INVALID_FILE_PATH + filePath);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, so 2500 bytes are written as 1024, 1024
	 * and 452; inpStream is left open for the caller to close.
	 */
	public static void updateFileContent(String filePath, InputStream inpStream) throws Exception {
		byte[] byteArray = new byte[1024];
		int length;
		if (new File(filePath).getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir())) 
		{
			try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
				while ((length = inpStream.read(byteArray)) != -1) {
					fileOutputStream.write(byteArray, 0, length);
				}
			}
		}
		else {
			LOGGER.log(Level.SEVERE, "Attempting to update file from an unauthorized path : {0} ", new Object[] { filePath });
			throw new Exception(INVALID_FILE_PATH + filePath);
		}
	}

	/**
	 * mkdirs and createNewFile results are ignored: an existing file is left as it is, and the two
	 * writes then overwrite it.
	 */
	public static void createFile(String filePath) throws Exception {
		File file = new File(filePath);
		
		if (file.getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir())) 
		{
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		else {
			LOGGER.log(Level.SEVERE, "Attempting to create file from an unauthorized path : {0} ", new Object[] { filePath });
			throw new Exception(INVALID_FILE_PATH + filePath);
		}
	}

	/**
	 * Uses File.length, which reports 0 for an empty file, so 0 does not mean the file is missing;
	 * a missing path throws instead.
	 */
	public static long getFileSize(String filePath) throws Exception {
		File file = new File(filePath);
		if(file.exists()) 
		{
			return file.length();
		}
		throw new Exception(INVALID_FILE_PATH + filePath); 
	}

	public static boolean isFileExists(String filePath) throws Exception {
		File file = new File(filePath);
		if (file.exists()){
			return true;
		}
		return false;
	}

	/**
	 * Counts direct entries only, with files and subdirectories alike and no recursion; a missing
	 * path or a regular file throws.
	 */
	public static int getNumberOfFilesInDirectory(String dirPath) throws Exception {
		File file = new File(dirPath);
		if (file.isDirectory()) {
			return file.list().length;
		}
		throw new Exception(INVALID_FILE_PATH + dirPath); 
	}

	/**
	 * Returns false without throwing both when the path is outside the base directory and when it
	 * does not exist, and the same message is logged in both cases; File.delete also returns false
	 * for a non-empty directory.
	 */
	public static boolean deleteFile(String filePath) throws Exception {
		File file = new File(filePath);
		if (new File(filePath).getCanonicalPath().startsWith(ConfigUtil.getZcFileSystemDir()) && file.exists())
		{
			return file.delete();
		}
		LOGGER.log(Level.SEVERE, "Attempting to delete file from an unauthorized path : {0} ", new Object[] { filePath });
		return false;
	}
}
