/*
 * Static helpers over java.io.File that read, write, copy, size, count and delete files by path
 * string. The writers open a FileOutputStream, which replaces any existing content. The add
 * methods call createFile first so that missing parent folders exist before writing.
 */
package com.zoho.creator.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

public class FileSystem
{

	/**
	 * Prefix for the exceptions thrown when a path is missing or is not a directory; the offending
	 * path is appended to it.
	 */
	private final static String INVALID_FILE_PATH = "[FILESYSTEM]Invalid File Path :";

	/**
	 * Existence is checked first, so a missing file raises a plain Exception that carries the
	 * path, rather than the FileNotFoundException the stream constructor would throw.
	 */
	public static InputStream getFileInputStream(String filePath) throws Exception
	{
		File file = new File(filePath);
		if (!file.exists())
		{
			throw new Exception(INVALID_FILE_PATH + filePath);
		}
		FileInputStream fileInputStream = new FileInputStream(file);
		return fileInputStream;
	}

	public static OutputStream getFileOutputStream(String filePath) throws Exception
	{
		FileOutputStream fileOutputStream = new FileOutputStream(filePath);
		return fileOutputStream;
	}

	public static void copyFiles(String sourceFilePath, String destFilePath) throws Exception
	{
		File source = new File(sourceFilePath);
		File dest = new File(destFilePath);
		// Commons IO copyFile overwrites an existing destination and creates the destination's
		// parent folders if they are missing.
		FileUtils.copyFile(source, dest);
	}

	public static void addFileContent(String filePath, byte[] bytes) throws Exception
	{
		createFile(filePath);
		updateFileContent(filePath, bytes);
	}

	public static void addFileContent(String filePath, InputStream inpStream) throws Exception
	{
		createFile(filePath);
		updateFileContent(filePath, inpStream);
	}

	public static void updateFileContent(String filePath, byte[] bytes) throws Exception
	{
		try (FileOutputStream fileOutputStream = new FileOutputStream(filePath))
		{
			fileOutputStream.write(bytes);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes are written as
	 * 1024, 1024 and 452. The input stream is left open for the caller.
	 */
	public static void updateFileContent(String filePath, InputStream inpStream) throws Exception
	{
		byte[] byteArray = new byte[1024];

		try (FileOutputStream fileOutputStream = new FileOutputStream(filePath))
		{
			int length;
			while ((length = inpStream.read(byteArray)) != -1)
			{
				fileOutputStream.write(byteArray, 0, length);
			}
		}
	}

	/**
	 * The boolean results of mkdirs and createNewFile are ignored, so a false result, such as for
	 * a file that already exists, is not treated as an error here.
	 */
	public static void createFile(String filePath) throws Exception
	{
		File file = new File(filePath);
		// a bare file name has no parent folder to create
		File parentDir = file.getParentFile();
		if (parentDir != null)
		{
			parentDir.mkdirs();
		}
		file.createNewFile();
	}

	public static long getFileSize(String filePath) throws Exception
	{
		File file = new File(filePath);
		if (!file.exists())
		{
			throw new Exception(INVALID_FILE_PATH + filePath);
		}
		return file.length();
	}

	public static boolean isFileExists(String filePath) throws Exception
	{
		File file = new File(filePath);
		if (file.exists())
		{
			return true;
		}
		return false;
	}

	/**
	 * Counts direct entries, files and subfolders alike, without recursion. A missing path or a
	 * plain file throws.
	 */
	public static int getNumberOfFilesInDirectory(String dirPath) throws Exception
	{
		File file = new File(dirPath);
		if (file.isDirectory())
		{
			return file.list().length;
		}

		throw new Exception(INVALID_FILE_PATH + dirPath);
	}

	public static boolean deleteFile(String filePath) throws Exception
	{
		File file = new File(filePath);
		if (file.exists())
		{
			return file.delete();
		}
		return false;
	}

}
