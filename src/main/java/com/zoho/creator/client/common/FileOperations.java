/*
 * Splits an input CSV into numbered files in a temporary directory and returns them as a list. The
 * pieces are either CSV files of at most 3000 data rows, each with the header repeated, or XML
 * add-or-update documents that roll over once they reach about 1,450,000 characters. The static
 * initializer creates the temporary and error directories when the class loads. Both split methods
 * give the shared static fileList a fresh list and then fill it through addFileToList, so a list
 * returned earlier is not changed by a later call.
 */
package com.zoho.creator.client.common;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * This class will execute some basic file operations
 */
public class FileOperations
{

	/**
	 * Accumulator that addFileToList appends to; it is reassigned at the start of each split call.
	 */
	private static List<File> fileList;

	/**
	 * Runs once, before any method, so that the FileWriter calls below find their target
	 * directory; mkdir creates only the last path level.
	 */
	static
	{
		createTempDirectory();
		createErrorDirectory();
	}

	public static List<File> getSplittedFilesCSVFiles(File inputFile) throws Exception
	{
		fileList = new ArrayList<>();
		List<String[]> csvRows = getCSVRows(inputFile);
		// The first row is taken as the header, so an input with no rows fails here.
		String[] headerArr = csvRows.get(0);
		csvRows.remove(0);
		int rowsCount = csvRows.size();
		// Example: 6500 data rows gives 2.17, which rounds up to 3 files covering rows 0–2999,
		// 3000–5999 and 6000–6499; 3000 rows or fewer, including zero, goes to the copy branch.
		float noOfFilesRequired = (float) (rowsCount / 3000.0);
		noOfFilesRequired = (float) Math.ceil(noOfFilesRequired);
		if (noOfFilesRequired > 1)
		{
			int fromIndex = 0;
			int toIndex = 3000;
			String headerStr = toCSVLine(headerArr);
			StringBuilder csvStringBuilder = new StringBuilder();
			for (int i = 0; i < noOfFilesRequired; i++)
			{
				// Clamps the end of the last chunk to the row count so subList stays in range.
				toIndex = rowsCount < toIndex ? rowsCount : toIndex;
				csvStringBuilder.append(headerStr + "\n");
				for (String[] row : csvRows.subList(fromIndex, toIndex))
				{
					String rowStr = toCSVLine(row);
					csvStringBuilder.append(rowStr + "\n");
				}
				addFileToList(csvStringBuilder.toString(), ZohoConstants.TEMPORARY_FILES_DIRECTORY + "/dataFile" + i + ".csv");
				csvStringBuilder = new StringBuilder();
				fromIndex += 3000;
				toIndex += 3000;
			}
		}
		else
		{
			// A previous copy with the same name is removed before the input is copied unchanged
			// into the temporary directory.
			File oldFile = new File(ZohoConstants.TEMPORARY_FILES_DIRECTORY + "/" + inputFile.getName());
			if (oldFile.exists())
			{
				oldFile.delete();
			}
			File tempDirectory = new File(ZohoConstants.TEMPORARY_FILES_DIRECTORY);
			FileUtils.copyFileToDirectory(inputFile, tempDirectory);
			// The list holds the copy, not the caller's file.
			fileList.add(new File(ZohoConstants.TEMPORARY_FILES_DIRECTORY + "/" + inputFile.getName()));
		}
		return fileList;
	}

	public static List<File> getSplittedXMLFilesFromCSVFile(String appLinkName, String formLinkName, String criteriaField, File inputFile) throws Exception
	{
		fileList = new ArrayList<>();
		List<String[]> csvRows = getCSVRows(inputFile);
		String[] headerArr = csvRows.get(0);
		for (int i = 0; i < headerArr.length; i++)
		{
			// Header names become field names, e.g. " First Name" becomes "First_Name".
			headerArr[i] = headerArr[i].trim().replaceAll(" ", "_");
		}
		csvRows.remove(0);
		int fileCount = 0;
		StringBuilder xmlStringBuilder = new StringBuilder();
		xmlStringBuilder.append("<ZohoCreator><applicationlist><application name=\"" + appLinkName + "\"><formlist><form name=\"" + formLinkName + "\">");
		for (String[] row : csvRows)
		{
			xmlStringBuilder.append("<addorupdate>");
			for (int i = 0; i < row.length; i++)
			{
				// Split any CDATA terminator so a cell value cannot close the section early
				xmlStringBuilder.append("<field name=\"" + headerArr[i] + "\"><value><![CDATA[" + row[i].trim().replace("]]>", "]]]]><![CDATA[>") + "]]></value></field>");
			}
			xmlStringBuilder.append("</addorupdate>");
			// The size is checked only after a whole record is added, so a record is never split
			// across files and a file can pass the threshold by one record plus the closing tags.
			if (xmlStringBuilder.length() >= 1450000)
			{
				xmlStringBuilder.append("</form></formlist></application></applicationlist></ZohoCreator>");
				addFileToList(xmlStringBuilder.toString(), ZohoConstants.TEMPORARY_FILES_DIRECTORY + "/dataFile" + fileCount + ".xml");
				xmlStringBuilder = new StringBuilder();
				xmlStringBuilder.append("<ZohoCreator><applicationlist><application name=\"" + appLinkName + "\"><formlist><form name=\"" + formLinkName + "\">");
				fileCount++;
			}
		}
		// The final document is always written, even with no records, e.g. a header-only input or
		// a rollover on the last row.
		xmlStringBuilder.append("</form></formlist></application></applicationlist></ZohoCreator>");
		addFileToList(xmlStringBuilder.toString(), ZohoConstants.TEMPORARY_FILES_DIRECTORY + "/dataFile" + fileCount + ".xml");
		return fileList;
	}

	public static void deleteFile(File file)
	{
		file.delete();
	}

	public static void makeDirectory(String path)
	{
		new File(path).mkdir();
	}

	public static void removeDirectory(String path)
	{
		new File(path).delete();
	}

	/**
	 * Unlike addFileToList, this does not record the file in fileList.
	 */
	public static void createFile(String fileContent, String filePath) throws Exception
	{
		FileWriter fileWriter = new FileWriter(filePath);
		fileWriter.write(fileContent.toString());
		fileWriter.close();
	}

	protected static void createConfDirectory()
	{
		File tempDirectory = new File(ZohoConstants.CLIENT_CREDENTIALS_DIRECTORY);
		if (!tempDirectory.exists())
		{
			tempDirectory.mkdir();
		}
	}

	private static void createTempDirectory()
	{
		File tempDirectory = new File(ZohoConstants.TEMPORARY_FILES_DIRECTORY);
		if (!tempDirectory.exists())
		{
			tempDirectory.mkdir();
		}
	}

	private static void createErrorDirectory()
	{
		File tempDirectory = new File(ZohoConstants.ERROR_FILES_DIRECTORY);
		if (!tempDirectory.exists())
		{
			tempDirectory.mkdir();
		}
	}

	/**
	 * readAll loads the whole file into memory; a backslash escapes the next character inside
	 * fields.
	 */
	private static List<String[]> getCSVRows(File inputFile) throws Exception
	{
		FileReader fileReader = new FileReader(inputFile);
		try
		{
			char delimiter = ',';
			char qualifier = '"';
			char escape = '\\';
			CSVReader csvReader = new CSVReader(fileReader, delimiter, qualifier, escape);
			List<String[]> csvRows = csvReader.readAll();
			csvReader.close();
			return csvRows;
		}
		finally
		{
			fileReader.close();
		}
	}

	/**
	 * A cell containing a comma, quote, CR or LF is wrapped in quotes with inner quotes doubled,
	 * e.g. a"b becomes "a""b"; null becomes an empty cell.
	 */
	private static String toCSVLine(String[] row)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.length; i++)
		{
			if (i > 0)
			{
				sb.append(',');
			}
			String cell = row[i] == null ? "" : row[i];
			if (cell.indexOf(',') >= 0 || cell.indexOf('"') >= 0 || cell.indexOf('\n') >= 0 || cell.indexOf('\r') >= 0)
			{
				sb.append('"').append(cell.replace("\"", "\"\"")).append('"');
			}
			else
			{
				sb.append(cell);
			}
		}
		return sb.toString();
	}

	/**
	 * The path is added to fileList only after the write and close succeed.
	 */
	private static void addFileToList(String fileContent, String filePath) throws Exception
	{
		FileWriter fileWriter = new FileWriter(filePath);
		try
		{
			fileWriter.write(fileContent.toString());
		}
		finally
		{
			fileWriter.close();
		}
		fileList.add(new File(filePath));
	}

}
