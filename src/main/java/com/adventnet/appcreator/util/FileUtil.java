/*
 * Static file helpers for an import and app-building workflow, with no instance state; they share
 * only the logger and the import-directory paths. The largest flow turns an uploaded spreadsheet,
 * CSV or TSV into one cleaned CSV or TSV file per sheet under the import directory, resolved
 * through getFileForImport. Each file is stored through addFileToZFS, and the stored id is
 * recorded in a caller-supplied map. Other helpers find, list, sort, copy, zip and delete files.
 * The rest build LOAD DATA SQL, fetch sequence generators, normalise imported column values, check
 * image sizes and schedule file deletion. orderFiles chains getFileArray, one of the bubble sorts,
 * then getVectorOfFiles.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.google.common.io.Files;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.CollationKey;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.apache.commons.io.FileUtils;
import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtil
{
	/**
	 * Shared by every method for logging; copyFile and zipDirectory hide it behind a local or
	 * parameter named out, which is why zipDirectory refers to it as FileUtil.out.
	 */
	private static Logger out = Logger.getLogger(FileUtil.class.getName());

	/**
	 * Delimiter names kept as plain strings; the shown code never compares against them itself.
	 */
	public static final String TAB = "TAB";
	public static final String PIPE = "PIPE";
	public static final String COMMA = "COMMA";
	public static final String SPACE = "SPACE";
	public static final String SEMICOLON = "SEMICOLON";
	public static final String SINGLE_QUOTE = "SINGLE_QUOTE";
	public static final String DOUBLE_QUOTE = "DOUBLE_QUOTE";
	/**
	 * dataFormat values; saveAsCSVOrTSVFile checks only TSV_FORMAT for the output extension and
	 * EXCEL_FORMAT for the spreadsheet branch.
	 */
	public static final String CSV_FORMAT   = "CSV_FORMAT";
	public static final String TSV_FORMAT   = "TSV_FORMAT";
	public static final String EXCEL_FORMAT  = "EXCEL_FORMAT";
	public static final String ZIP_FORMAT  = "ZIP_FORMAT";
	/**
	 * Exception messages: NOFILE when no sheet produced a file, FILETOOLARGE with the same text as
	 * the literal thrown by throwErrorIfLimitExceeds.
	 */
	public static final String NOFILE = "NOFILE";
	public static final String EMPTYFILE = "EMPTYFILE";
	public static final String FILETOOLARGE = "FILETOOLARGE";
	/**
	 * Upload content types, matched with exact equals in saveAsCSVOrTSVFile; XLS_CONTENT_TYPE
	 * alone chooses the jxl or HSSF readers, and the other four choose XSSF.
	 */
	public static final String XLS_CONTENT_TYPE = "application/msoffice";
	public static final String XLSX_CONTENT_TYPE = "application/zip";
	public static final String XLSX_CONTENT_TYPE1 = "application/ooxml";
	public static final String XLSX_X_OOXML_CONTENT_TYPE = "application/x-ooxml";
	public static final String XLSX_X_MS_OFFICE_CONTENT_TYPE = "application/x-msoffice";
	/**
	 * 5242880 bytes is 5 * 1024 * 1024.
	 */
	public static final long MAX_FILESIZE_TO_IMPORT    = 5242880L;
	/**
	 * Computed once when the class loads, whereas getFileForImport reads the custom dir path again
	 * on every call.
	 */
	private static final String IMPORT_FILES_DIR=PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles";
	/**
	 * The trailing separator makes the startsWith check in saveAsFile reject a sibling directory
	 * whose name merely begins with importfiles.
	 */
	private static final String IMPORT_FILES_DIR_PATH=IMPORT_FILES_DIR + File.separator;
	/**
	 * Any criteria other than BY_SIZE sorts by name, and any order other than INCREASING sorts
	 * decreasing.
	 */
	public static final int BY_NAME = 1;
	public static final int BY_SIZE = 2;
	public static final int INCREASING = 1;
	public static final int DECREASING = 2;
	
    public static void throwErrorIfLimitExceeds(String data, long limitInByte)  throws Exception
    {
        // A null string reaches requireNonNull, so the caller gets a NullPointerException carrying
        // this message instead of a bare one.
        if(data == null)
        {
            Objects.requireNonNull(data, "Argument 'data' can't be 'null'");
        }
        // Bytes are counted in the platform default charset, so a multi-byte character counts more
        // than once; with limit 5 and UTF-8, a five-letter word with one accented letter is 6
        // bytes and throws.
        if(data.getBytes().length > limitInByte )
        {
            throw new Exception("FILETOOLARGE");
        }
    }

	/**
	 * Depth-first search that returns the first absolute path whose last name equals fileName,
	 * ignoring case. Directories never match; only non-directories are compared. When startDir is
	 * not a directory it is matched on its own name, whether or not it exists. An exception inside
	 * a nested call is logged and yields null there, so the search carries on with the next
	 * sibling. Which of several matches wins depends on the order listFiles returns.
	 */
	public static String findFile(String fileName,String startDir)
	{
		try{
			File f=new File(startDir);
			String filePath=null;
			if(f.isDirectory()){
				File[] files = f.listFiles();
				for(int i=0;i<files.length;i++){
					String temp = findFile(fileName, files[i].getAbsolutePath());
					if(temp!=null)
					{
						return temp;
					}
				}
				return filePath;
			}
			else{
				if(!fileName.equalsIgnoreCase(f.getName().toString())){
					return filePath;
				}
				return f.getAbsolutePath();
			}
		}
		catch(Exception ee){
			out.log(Level.SEVERE, "Exception",ee);
			return null;
		}
	}
	public static String getFileContents(File file){
		// Lines are joined with "\n" whatever the original endings were, and a newline follows the
		// last line too; FileReader decodes with the platform default charset.
		StringBuffer buff= new StringBuffer();
		String contents=null;
		try{
			BufferedReader in = new BufferedReader( new FileReader(file) );
			String line;
			while ( (line=in.readLine()) != null ){
				buff.append(line);
				buff.append("\n");
			}
			in.close();
		}
		catch(IOException e){
			out.log(Level.SEVERE, "Exception",e);
		}
		// On an IOException the text read so far is returned, so the result is never null but may
		// be partial or empty.
		contents=buff.toString();
		return contents;
	}
	/**
	 * The Vector must hold File objects, or getFileArray throws ClassCastException. A null Vector
	 * passes through as null and ends as an empty Vector. The sort reorders the array built from
	 * the Vector, and the result is a new Vector.
	 */
	public static Vector orderFiles(Vector files,int whichOrder,int criteria){
		Vector sortedFiles = null;
		if(criteria==BY_SIZE){
			File[] sortedArray = FileUtil.orderFileBySize(getFileArray(files),whichOrder);
			if(sortedArray!=null) sortedFiles = getVectorOfFiles(sortedArray);
			if(sortedFiles==null) sortedFiles = new Vector();
			return sortedFiles;
		}
		else{
			File[] sortedArray = FileUtil.orderFileByName(getFileArray(files),whichOrder);
			if(sortedArray!=null) sortedFiles = getVectorOfFiles(sortedArray);
			if(sortedFiles==null) sortedFiles = new Vector();
			return sortedFiles;
		}
	}
	/**
	 * Bubble sort on file lengths, in place; the same array is returned. keys is swapped in step
	 * with retFile so each length stays beside its file. A missing file has length 0. Because only
	 * strictly greater pairs swap, equal sizes keep their input order. Example, increasing with
	 * sizes 30, 10, 20: the first pass gives 10, 20, 30, and the second pass swaps nothing and
	 * returns.
	 */
	public static File[] orderFileBySize(File[] retFile, int whichOrder){
		if(retFile==null) return null;
		long[] keys=new long[retFile.length];
		for(int i=0;i<keys.length;i++){
			keys[i]=retFile[i].length();	
		}
		
		boolean oneSwaped= false;
		if(whichOrder==INCREASING){
			for(int i=0;i<keys.length-1;i++){
				oneSwaped=false;
				for(int j=0;j<keys.length-1;j++){
					if(keys[j]>keys[j+1]){
						long tmpKey=keys[j];

						keys[j]=keys[j+1];
						keys[j+1]=tmpKey;

						File tmpFile=retFile[j];
						retFile[j]=retFile[j+1];
						retFile[j+1]=tmpFile;

						oneSwaped=true;
					}
				}
				// A pass with no swaps means the array is ordered, so remaining passes are
				// skipped.
				if(!oneSwaped)
					return retFile;
			}
			return retFile;
		}
		else{
			for(int i=0;i<keys.length-1;i++){
				oneSwaped=false;
				for(int j=0;j<keys.length-1;j++){
					// Decreasing order uses the same passes with the comparison reversed.
					if(keys[j]<keys[j+1]){
						long tmpKey=keys[j];

						keys[j]=keys[j+1];
						keys[j+1]=tmpKey;

						File tmpFile=retFile[j];
						retFile[j]=retFile[j+1];
						retFile[j+1]=tmpFile;

						oneSwaped=true;
					}
				}
				if(!oneSwaped)
					break;
			}
			return retFile;
		}
	}
	public static File[] orderFileByName(File[] retFile, int whichOrder){
		if(retFile==null){
			return null;
		}
		// The Collator for the default locale gives a locale-aware order rather than raw char-code
		// order.
		Collator myCollator = Collator.getInstance();

		CollationKey[] keys=new CollationKey[retFile.length];
		for(int i=0;i<retFile.length;i++){
			// The key is built from File.toString, which is the whole path as given, so directory
			// parts take part in the comparison, not just the file name.
			keys[i]=myCollator.getCollationKey(retFile[i].toString());
		}
		
		boolean oneSwaped= false;
		if(whichOrder==INCREASING){
			for(int i=0;i<keys.length-1;i++){
				oneSwaped=false;
				for(int j=0;j<keys.length-1;j++){
					// Same bubble sort with early exit as orderFileBySize, driven by the collation
					// keys.
					if(keys[j].compareTo(keys[j+1])>0){
						CollationKey tmpKey=keys[j];

						keys[j]=keys[j+1];
						keys[j+1]=tmpKey;

						File tmpFile=retFile[j];
						retFile[j]=retFile[j+1];
						retFile[j+1]=tmpFile;

						oneSwaped=true;
					}
				}
				if(!oneSwaped)
					return retFile;
			}
			return retFile;
		}
		else{
			for(int i=0;i<keys.length-1;i++){
				oneSwaped=false;
				for(int j=0;j<keys.length-1;j++){
					if(keys[j].compareTo(keys[j+1])<0){
						CollationKey tmpKey=keys[j];

						keys[j]=keys[j+1];
						keys[j+1]=tmpKey;

						File tmpFile=retFile[j];
						retFile[j]=retFile[j+1];
						retFile[j+1]=tmpFile;

						oneSwaped=true;
					}
				}
				if(!oneSwaped)
					break;
			}
			return retFile;
		}
	}
	/**
	 * null gives null, and an empty Vector gives a zero-length array; each element is cast to
	 * File.
	 */
	public static File[] getFileArray(Vector files){
		if(files==null) return null;
		File[] fileArray = new File[files.size()];
		if(files.size()>0){				
			for(int i=0;i<files.size();i++){
				fileArray[i]=(File)files.elementAt(i);
			}
			return fileArray;
		}
		else
			return fileArray;
	}
	/**
	 * Copies the array into a fresh Vector; null stays null.
	 */
	public static Vector getVectorOfFiles(File[] files){
		if(files==null) return null;
		Vector v= new Vector();
		if(files.length>0){			
			for(int i=0;i<files.length;i++){
				v.addElement(files[i]);
			}
			return v;
		}
		else{
			return new Vector();
		}
	}
	public static void main(String[] args) throws Exception
	{
		// With two or more arguments the first path is copied onto the second; with fewer, nothing
		// happens.
		if (args.length >= 2) {
			long start = System.currentTimeMillis();
			copyFile(new File(args[0]), new File(args[1]));
		}
	}
	public static String getDirectory(String file) {
		if (file == null)
		{
			return null;
		}
		// Change the / on Unix to \ on Windows and vice versa.
		char separatorChar = File.separator.toCharArray()[0];
		// Both slash kinds become the platform separator first. On Unix "a\\b/c.txt" becomes
		// "a/b/c.txt", and everything before the last separator, "a/b", is returned.
		file = file.replace('/', separatorChar);
		file = file.replace('\\', separatorChar);

		String name = null;
		String dir = null;

		// Get the file name
		name = file.substring(file.lastIndexOf(separatorChar) + 1);
		// With no separator at all, lastIndexOf gives -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		dir = file.substring(0, file.lastIndexOf(separatorChar));
		return dir;
	}
	public static String getFileName(String file) {
		if (file == null)
		{
			return null;
		}
		char separatorChar = File.separator.toCharArray()[0];
		file = file.replace('/', separatorChar);
		file = file.replace('\\', separatorChar);

		String name = null;
		// Get the file name
		name = file.substring(file.lastIndexOf(separatorChar) + 1);
		return name;
	}
	public static void createFile(File file) throws IOException
	{
		// Missing parent directories are created first; a bare name with no parent makes getParent
		// return null, and new File(null) throws.
		if(!new File(file.getParent()).exists())
		{
			new File(file.getParent()).mkdirs();
		}
		FileWriter fw=null;
		// Opening a FileWriter creates the file, or truncates an existing one to zero length.
		fw = new FileWriter(file);
		fw.close();
		fw = null;
		file = null;
	}
	/**
	 * Deletes children before their directory, because File.delete removes only empty directories.
	 * Results of delete are ignored, so true is returned even when something could not be removed,
	 * and also for a path that does not exist.
	 */
	public static boolean deleteDir(File tempDir)
	{
		if (!tempDir.exists())
		{
			return true;
		}
		else if (!tempDir.isDirectory())
		{
			tempDir.delete();
		}
		else
		{
			File[] files = getListOfFiles(tempDir);
			for (int i = 0, length=files.length; i < length; i++)
			{
				deleteDir(files[i]);
			}
			tempDir.delete();
		}
		return true;
	}
	public static String appendFileSeparator(String path)
	{
		if (path == null)
		{
			// null becomes the separator alone; "a" becomes "a/" on Unix, and "a/" is returned
			// unchanged.
			return File.separator;
		}
		else if(!path.endsWith(File.separator))
		{
			return (path + File.separator);
		}
		else
		{
			return(path);
		}
	}
	public static File[] getListOfFiles(File src)
	{
		String tmpStr = src.getAbsolutePath() + File.separator;
		// list() returns null when src is not a readable directory, and the next line then throws
		// NullPointerException.
		String [] fileArr = src.list();
		File [] file = new File [fileArr.length];
		for (int i = 0; i < fileArr.length; i++)
		{
			file[i] = new File(tmpStr + fileArr[i]);
		}
		return file;
	}
	public static Vector listFiles(File src)
	{
		return listFiles(src, new Vector());
	}
	/**
	 * Appends into the caller's Vector and returns that same Vector. A directory's contents are
	 * added before the directory itself, recursively, so deeper entries precede their parents.
	 */
	public static Vector listFiles(File src, Vector retV)
	{
		String tmpStr = src.getAbsolutePath() + File.separator;
		String [] fileArr = src.list();
		for (int i = 0; i < fileArr.length; i++)
		{
			File tmpFile = new File(tmpStr + fileArr[i]);
			if (tmpFile.isDirectory())
			{
				listFiles(tmpFile, retV);
			}
			retV.addElement(tmpFile);
		}
		return retV;
	}
	public static String relativePath(String path) throws Exception
	{
		File curr = new File(".");
		File full = new File(path);
		String fullPathStr = full.getAbsolutePath();
		// new File(".").getAbsolutePath() ends in a "." segment, for example "/srv/.", so this
		// call drops its length plus one characters from path.
		return relativePath(path, curr.getAbsolutePath());
	}
	public static String relativePath(String path, String basePath)
	{
		// Cuts basePath.length() + 1 leading characters without checking that path actually begins
		// with basePath; a shorter path throws StringIndexOutOfBoundsException.
		return path.substring(basePath.length() + 1);
	}
	public static Vector getRelativePathVector(Vector vectOfFiles)
	{
		if(vectOfFiles == null){
			return null;
		}
		int vectOfFiles_size = vectOfFiles.size();
		Vector vectOfRelFiles = new Vector(vectOfFiles_size);
		File currentFile = new File(".");
		File file;
		String fileStr, currentStr;
		int index;
		currentStr = currentFile.getAbsolutePath();
		// Removing the trailing "." leaves the working directory with a trailing separator, for
		// example "/srv/".
		currentStr = currentStr.substring(0,currentStr.length()-1);
		int currentStrLength = currentStr.length();
		for(int i=0; i<vectOfFiles_size; i++){		
			// Elements must be String paths, not File objects.
			file = new File((String)vectOfFiles.elementAt(i));
			fileStr = file.getAbsolutePath();
			index = fileStr.indexOf(currentStr);
			// When that prefix occurs in the absolute path, its length is cut from the front; with
			// working directory /srv, "/srv/data/a.csv" becomes "data/a.csv".
			if(index!= -1){
				fileStr = fileStr.substring(currentStrLength);
			}
			vectOfRelFiles.addElement(fileStr);
		}
		return vectOfRelFiles;
	}
	/**
	 * Single-path form of getRelativePathVector, with the same prefix handling.
	 */
	public static String getRelativePath(String path)
	{
		File currentFile = new File(".");
		File file = new File(path);
		String currentStr = currentFile.getAbsolutePath();
		currentStr = currentStr.substring(0,currentStr.length()-1);
		int currentStrLength = currentStr.length();
		String fileStr = file.getAbsolutePath();
		int index = fileStr.indexOf(currentStr);
		if(index!= -1)
			fileStr = fileStr.substring(currentStrLength);
		return fileStr;
	}
	public static boolean makeDirectory(String name) {
		boolean created = true;
		File dir = new File(name);
		// Returns true when the path already exists, even as a plain file, and otherwise returns
		// what mkdirs reports.
		if (!dir.exists())
			created = dir.mkdirs();
		return created;
	}
	public static void copyFile(File src, File dst) throws IOException
	{
		// dst is created or overwritten; this local out hides the class logger inside the method.
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		// read returns 0 only for an empty buffer, so with this 1 KB buffer the loop ends only at
		// end of stream (-1).
		while ((len = in.read(buf)) > 0)
		{
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}
	public static File saveAsFile(String pastedData,String fileName) throws Exception 
	{
		String filePath=IMPORT_FILES_DIR_PATH + fileName;
		File file=new File(filePath);
		// getCanonicalPath resolves ".." and symbolic links, so a fileName such as "../x" is
		// rejected before anything is written. The textual prefix test holds only when the
		// configured directory path is itself in canonical form.
		if(!file.getCanonicalPath().startsWith(IMPORT_FILES_DIR_PATH))
		{
			throw new IllegalAccessException("Attempting to create file in non-authorized path");
		}
		OutputStream fileStream= new FileOutputStream(file);
		try( fileStream )
		{
			// The text is encoded in the platform default charset, and any existing file of that
			// name is overwritten.
			fileStream.write(pastedData.getBytes());
		}
		return file;
	}
	public static File saveAsCSVOrTSVFile(File uploadedFile,String dataFormat,String formID,String dateFormat, Map sheetNamesMap, String fileContentType, String sharedBy) throws Exception
	{
		// Only TSV_FORMAT yields tsv; spreadsheet sheets are always written as csv.
		String fileExtn = "TSV_FORMAT".equals(dataFormat) ? "tsv" : "csv";
		File csvFile    = null;
		out.severe(" CONTENT-TYPE ------> "+fileContentType + " FILE-EXTRN ----> "+fileExtn);
		// An EXCEL_FORMAT upload whose content type matches none of the listed types enters
		// neither inner branch, so nothing is stored and null is returned.
		if ( EXCEL_FORMAT.equals( dataFormat ) )
		{
			String sheetName="";
			String fileName="";
			// The time part is added so that date cells keep their time of day; "dd-MM-yyyy"
			// becomes "dd-MM-yyyy HH:mm:ss".
			dateFormat=dateFormat+ " HH:mm:ss";
			// The jxl reader is used only for XLS uploads while feature 216 is off; otherwise XLS
			// goes to POI's HSSF in the next branch.
			boolean isPoiParserEnable = FeatureUtil.isFeatureEnabled(216);

			if (fileContentType.equals(XLS_CONTENT_TYPE) && isPoiParserEnable == false)
			{
				Workbook workBook=  Workbook.getWorkbook(uploadedFile);
				String[] sheetNames=workBook.getSheetNames();
				List sheetNameList=new ArrayList();
				for(int i=0;i<sheetNames.length;i++)
				{
					sheetName=sheetNames[i];
		      Sheet firstSheet = workBook.getSheet(i);
					if (firstSheet!=null)
					{
						int numOfRows = firstSheet.getRows();
						// This reader skips sheets with fewer than two rows, while the POI branch
						// writes any sheet with at least one row.
						if(numOfRows>1)
						{

							// Each sheet becomes formID_sheetName.csv; getFileForImport throws
							// IllegalArgumentException if the sheet name would place the file
							// outside the import directory.
							fileName=formID +"_" + sheetName + "." + fileExtn;
							sheetNameList.add( fileName );

							csvFile = FileUtil.getFileForImport( fileName );
							FileWriter fileWriter = new FileWriter(csvFile);
							CSVPrinter csvPrinter=new CSVPrinter(fileWriter, CSVStrategy.EXCEL_STRATEGY);

							for ( int rowCount = 0 ; rowCount < numOfRows ; rowCount++ )
							{
								Cell[] currRow=firstSheet.getRow(rowCount);
								int numOfCells=currRow.length;
								String[] currRowArr=new String[numOfCells];
								boolean isEmpty = true;
								for( int cellCount = 0 ; cellCount < numOfCells ; cellCount++ )
								{
									Cell currCell= currRow[cellCount];
									String cellContent= currCell.getContents();
									if( currCell.getType() == CellType.DATE || currCell.getType() == CellType.DATE_FORMULA )
									{
										DateCell dc = (DateCell) currCell;
										Date dateval = dc.getDate();
										// jxl dates are formatted in GMT, whereas the POI branch
										// passes null and so uses the JVM default time zone.
										cellContent=FileUtil.dateFormatChange(dateval ,dateFormat, "GMT");
									}

									if(cellContent != null && !"".equals(cellContent)){
										isEmpty = false;
									}
									currRowArr[cellCount] = cellContent;
								}
								// Rows whose cells are all empty are left out of the CSV.
								if(currRowArr.length > 0 && !isEmpty)
								{
									csvPrinter.println( currRowArr );
								}
							}
							fileWriter.close();
							// The map key is the stored id plus extension and the value is the
							// sheet name; the caller's map is filled in place.
							Long docId =  addFileToZFS(csvFile,fileName,fileExtn,fileContentType,sharedBy);
							sheetNamesMap.put(docId+"."+fileExtn,sheetName);
						}
					}
				}
				if(sheetNameList.size()==0)
				{
					throw new Exception(NOFILE);
				}
				// csvFile currently points at the last sheet written, so the first sheet's file is
				// resolved again and returned.
				String firstfilename=( String ) sheetNameList.get(0);
				csvFile=FileUtil.getFileForImport( firstfilename );
			}
			else if(fileContentType.equals(XLS_CONTENT_TYPE) || fileContentType.equals(XLSX_CONTENT_TYPE) || fileContentType.equals(XLSX_CONTENT_TYPE1) || fileContentType.equals(XLSX_X_MS_OFFICE_CONTENT_TYPE) || fileContentType.equals(XLSX_X_OOXML_CONTENT_TYPE))
			{
				org.apache.poi.ss.usermodel.Workbook workbook = null;
				if (fileContentType.equals(XLS_CONTENT_TYPE))
				{
					// HSSF reads the old binary .xls format and XSSF reads the zip-based .xlsx
					// format.
					workbook = new HSSFWorkbook(new FileInputStream(uploadedFile));
				}
				else
				{
					workbook = new XSSFWorkbook(new FileInputStream(uploadedFile));
				}
				List sheetNameList=new ArrayList();

				int noofSheet = (workbook.getNumberOfSheets());
				for(int i=0;i<noofSheet;i++)
				{
					org.apache.poi.ss.usermodel.Sheet sheet = workbook.getSheetAt(i);
					if (sheet != null)
					{
						sheetName = sheet.getSheetName();
						int rowCount =sheet.getPhysicalNumberOfRows() ;
						if(rowCount > 0)
						{
							fileName=formID +"_" + sheetName + "." + fileExtn;
							sheetNameList.add( fileName );
							csvFile = FileUtil.getFileForImport( fileName );
							FileWriter fileWriter = new FileWriter(csvFile);
							CSVPrinter csvPrinter=new CSVPrinter(fileWriter, CSVStrategy.EXCEL_STRATEGY);
							Row row;
							int columnCnt=0;
							boolean header = true;
							Iterator rowItr = sheet.rowIterator();
							while (rowItr.hasNext())
							{
								row = (Row) rowItr.next();
								if(header)
								{
									// The column count is fixed by the number of defined cells in
									// the first row. If that row has cells at indices 0, 1 and 3,
									// the count is 3, so indices 0 to 2 are read in every row and
									// index 3 is not.
									columnCnt = row.getPhysicalNumberOfCells();
									header=false;
								}
								String[] currRowArr=new String[columnCnt];
								org.apache.poi.ss.usermodel.Cell cell;
								String cellContent;
								boolean isEmpty = true;
								int colCnt = 0;
								for(int cellIndex = 0; cellIndex < columnCnt; cellIndex++)
								{
									cell= row.getCell(cellIndex);
									cellContent = "";
									if (cell != null)
									{
										switch (cell.getCellType())
										{
                    case NUMERIC:
											if (DateUtil.isCellDateFormatted(cell))
											{
												Date dateValue = cell.getDateCellValue();
												cellContent = FileUtil.dateFormatChange(dateValue ,dateFormat,null);
											}
											else
											{
												// Switching a numeric cell to STRING gives POI's
												// text form, then ".0" is removed, so 12.0 becomes
												// "12".
												cell.setCellType(org.apache.poi.ss.usermodel.CellType.STRING);
												cellContent = cell.getStringCellValue();
												if (cellContent.endsWith(".0"))
												{
													cellContent = cellContent.replace(".0", "");
												}
											}
											break;
										case STRING:
											cellContent = cell.getStringCellValue();
											Hyperlink hyperLink = cell.getHyperlink();
											if(hyperLink != null)
											{
												if(hyperLink.getType() == HyperlinkType.URL )
												{
													String address = hyperLink.getAddress();
													// A URL hyperlink is kept by wrapping the cell text
													// in an HTML anchor pointing at the link address.
													cellContent = "<a href=\"" + address +"\">"+cellContent +"</a>";
												}
											}
											break;
										case BOOLEAN:
											Boolean boolValue = cell.getBooleanCellValue();
											cellContent = Boolean.toString(boolValue);
											break;
										// Formula, blank and error cells give an empty string, but
										// because the cell exists they still raise colCnt.
										default:
											break;
                    }
										colCnt++;
									}
									if(!"".equals(cellContent)){
										isEmpty = false;
									}
									currRowArr[cellIndex] = cellContent;
								}
								// A row is written only when it has at least one existing cell and
								// at least one non-empty value.
								if(colCnt > 0 && !isEmpty)
								{
									csvPrinter.println(currRowArr);
								}
							}
							fileWriter.close();
							Long docId =  addFileToZFS(csvFile,fileName,fileExtn,fileContentType,sharedBy);
							sheetNamesMap.put(docId+"."+fileExtn,sheetName);
						}
					}
				}
				if (sheetNameList.size() == 0){
					throw new Exception(NOFILE);
				}
				String firstfilename=( String ) sheetNameList.get(0);
				csvFile=FileUtil.getFileForImport( firstfilename );
			}
		}
		else
		{
			// Plain uploads are stored as formID plus extension, and the map value below is that
			// file name rather than a sheet name.
			String storeCsvFile = formID+"."+fileExtn;
			if(fileExtn.equals("csv"))
			{
				csvFile=FileUtil.getFileForImport( storeCsvFile );
				FileWriter fileWriter = new FileWriter(csvFile);
				CSVPrinter csvPrinter = new CSVPrinter(fileWriter, CSVStrategy.EXCEL_STRATEGY);
				// The whole upload is parsed into memory with comma and double quote and comments
				// disabled, then rewritten in Excel CSV style.
				CSVParser csvParser = new CSVParser(new FileReader( uploadedFile), new CSVStrategy(',','"', CSVStrategy.COMMENTS_DISABLED)) ;
				String[][] fileData = csvParser.getAllValues();
				for(int i=0;i<fileData.length;i++)
				{
					String[] rowData = fileData[i];
					Boolean emptyRow = true;
					for(int k=0;k<rowData.length;k++)
					{
						// A row counts as empty only when every field is the empty string; such
						// rows are dropped.
						if(!rowData[k].equals(""))
						{
							emptyRow = false;
							break;
						}
					}
					if(!emptyRow)
					{
						csvPrinter.println(rowData);
					}
				}
				fileWriter.close();
			}
			else
			{
				csvFile=FileUtil.getFileForImport( storeCsvFile );
				// TSV uploads are copied byte for byte without any row filtering.
				FileUtil.copyFile(uploadedFile, csvFile);
			}
			Long docId =  addFileToZFS(csvFile,storeCsvFile,fileExtn,fileContentType,sharedBy);
			sheetNamesMap.put(docId+"."+fileExtn,storeCsvFile);
		}
		return csvFile;
	}

	@Deprecated
	public static Long addFileToZFS( File csvFile, String fileName, String fileExtn, String fileContentType, String sharedBy ) throws Exception
	{

		InputStream istream = null;
		Long docId = 0L;

		try
		{
			// The stream is closed in finally whether or not addFile succeeds.
			istream = new FileInputStream(csvFile);
			String desp = "Each sheet - Files";
			CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(sharedBy));
			// sharedBy must be a decimal long, or parseLong throws NumberFormatException before
			// anything is stored; it also selects the file store instance through
			// SpaceUtil.zfsToConnect.
			docId = zfileObj.addFile( istream , fileName , desp , fileContentType , fileExtn , Long.parseLong(sharedBy) ,false);
		}
		finally
		{
			AppCreatorUtil.closeResource(istream);
		}
		return docId;		
	}

	public static String dateFormatChange(Date dateval ,String dateFormat, String timezone)
	{
		// A fresh SimpleDateFormat per call avoids sharing that class, which is not thread-safe,
		// between callers.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		simpleDateFormat.setLenient(false);
		simpleDateFormat.applyPattern(dateFormat);
		if(timezone !=null)
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
		String strValue = simpleDateFormat.format(dateval);
		return 	strValue;
	}

	public static File getFileForImport(String fileName)
	{
		String importDir = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles";
		String filePath = importDir + File.separator + fileName;
		File file = new File(filePath);
		// normalize removes ".." segments lexically, so "../x.csv" resolves to the parent of the
		// import directory and is rejected; unlike saveAsFile, symbolic links are not resolved.
		Path importDirPath = Paths.get(importDir).toAbsolutePath().normalize();
		if(!file.toPath().toAbsolutePath().normalize().startsWith(importDirPath))
		{
			throw new IllegalArgumentException("File path is outside the import directory");
		}
		return file;
	}
	public static String getFileExtension(String fileName)
	{
		// Without a dot, lastIndexOf gives -1 and the whole name comes back; "a.tar.gz" gives
		// "gz".
		return fileName.substring(fileName.lastIndexOf(".")+1);
	}

	public static String getFileNameAlone(String fileName)
	{
		// Without a dot, substring(0, -1) throws StringIndexOutOfBoundsException; "a.tar.gz" gives
		// "a.tar".
		return fileName.substring(0,fileName.lastIndexOf("."));
	}

	public static CSVParser getCSVParser(File uploadedFile) throws Exception
	{
		String fileName = uploadedFile.getName();
		// The extension alone decides the parsing: "xls" goes through jxl, "tsv" uses tab, and
		// anything else uses comma.
		String fileExt = fileName.substring(fileName.lastIndexOf(".")+1);
		CSVParser csvParser = null;
		if("xls".equals(fileExt))
		{
			Workbook workBook = Workbook.getWorkbook(uploadedFile);
      Sheet firstSheet = workBook.getSheet(0);
			if(firstSheet!=null)
			{
				int numOfRows = firstSheet.getRows();
				// An xls file whose first sheet has no rows leaves csvParser null, and null is
				// returned.
				if(numOfRows>0)
				{
					// The name drops one more character than the extension: "data.xls" is written
					// as "dat.csv" in the import directory.
					File csvFile = new File(PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles" + File.separator+fileName.substring(0,fileName.lastIndexOf(".")-1)+".csv");
					FileWriter fileWriter = new FileWriter(csvFile);
					CSVPrinter csvPrinter=new CSVPrinter(fileWriter, CSVStrategy.EXCEL_STRATEGY);
					for(int rowCount=0;rowCount<numOfRows;rowCount++)
					{
						Cell[] currRow=firstSheet.getRow(rowCount);
						int numOfCells=currRow.length;
						String[] currRowArr=new String[numOfCells];
						for(int cellCount=0;cellCount<numOfCells;cellCount++)
						{
							Cell currCell= currRow[cellCount];
							String cellContent= currCell.getContents();
							currRowArr[cellCount]=cellContent;
						}
						csvPrinter.println(currRowArr);
					}
					fileWriter.close();
					// The returned parser holds an open FileReader that the caller must close.
					csvParser = new CSVParser( new FileReader(csvFile), CSVStrategy.EXCEL_STRATEGY);
				}
			}
		}
		else
		{
			csvParser = new CSVParser( new FileReader( uploadedFile), new CSVStrategy( "tsv".equals(fileExt) ? '\t' : ',', '"', CSVStrategy.COMMENTS_DISABLED));
		}
		return csvParser;
	}

	public static String getLoadDataSQL(String tableName, String filePath, List columnNames) throws Exception
	{
		// Backslashes are doubled first, then quotes escaped, so the backslash added before a
		// quote is not doubled again; C:\a'b becomes C:\\a\'b.
		filePath=filePath.replaceAll("\\\\", "\\\\\\\\");
		// Escape quotes so the path cannot end the string literal
		filePath=filePath.replace("'", "\\'");
		StringBuilder loadDataQuery = new StringBuilder();
		// tableName and the column names are appended as given; rows must end in CRLF and fields
		// be comma-separated and double-quoted.
		loadDataQuery.append( " LOAD DATA LOCAL INFILE '"+filePath+"' INTO TABLE "+tableName+" FIELDS TERMINATED BY ','  ENCLOSED BY '\"'  LINES TERMINATED BY '\r\n'" );
		if( columnNames != null && !columnNames.isEmpty() )
		{
			// The column list is added only when columnNames is non-empty, and then the file's
			// fields map to those columns in order.
			loadDataQuery.append(" (");
			int totalColumns = columnNames.size();
			for ( int colCount = 0; colCount<totalColumns; colCount++ )
			{
				if ( colCount > 0 )
				{
					loadDataQuery.append(",");
				}
				loadDataQuery.append(columnNames.get(colCount));
			}
			loadDataQuery.append(")");
		}
		return loadDataQuery.toString();
	}

	public static SequenceGenerator getSequenceGenerator(String tableName, String columnName) throws Exception
	{
		TableDefinition tableDefinition=MetaDataUtil.getTableDefinitionByName(tableName);
		// Generator values for the table are initialised before the lookup, so the generator
		// fetched by name is ready to use.
		SequenceGeneratorRepository.initGeneratorValues(tableDefinition);
		ColumnDefinition colDefinition=tableDefinition.getColumnDefinitionByName(columnName);
		UniqueValueGeneration columnUVG=colDefinition.getUniqueValueGeneration();
		return SequenceGeneratorRepository.get(columnUVG.getGeneratorName());
	}

	public static void setSequenceGenerators(HashMap seqGenMap, TableDefinition tableDefinition, String[] columnNames) throws Exception
	{
		String tableName = tableDefinition.getTableName();
		SequenceGeneratorRepository.initGeneratorValues(tableDefinition);
		for ( int colCount=0, colLength = columnNames.length; colCount<colLength; colCount++ )
		{
			String columnName = columnNames[colCount];
			ColumnDefinition colDefinition = tableDefinition.getColumnDefinitionByName(columnName);
			UniqueValueGeneration columnUVG = colDefinition.getUniqueValueGeneration();
			SequenceGenerator columnSeqGen = SequenceGeneratorRepository.get(columnUVG.getGeneratorName());
			// Keys take the form table.column, so one map can hold generators for several tables.
			seqGenMap.put(tableName+"."+columnName, columnSeqGen);
		}
	}

	public static String formatColumnValue(String columnValue, int formCompType,String dateFormat,String timeZone) throws Exception
	{
		// Values are normalised by the numeric formCompType; any code not listed is returned
		// unchanged.
		if(formCompType == 4)
		{
			// An address that fails validation becomes the empty string.
			columnValue = Validation.isValidEmailAddress(columnValue) ? columnValue : ""; 
		}
		else if(formCompType == 1)
		{
			if(columnValue.length()>250)
			{
				// Text longer than 250 characters is cut to its first 250.
				columnValue = columnValue.substring(0,250);
			}
		}
		else if(formCompType == 10)
		{
			columnValue = String.valueOf( DateTimeUtil.getDateObject( columnValue, dateFormat ) );
		}
		else if(formCompType == 22)
		{
			// The parsed date-time is converted from DataModelConstants.DEFAULTTIMEZONE to
			// timeZone before being turned into a string.
			columnValue = String.valueOf(DateTimeUtil.convertTimeZone(DateTimeUtil.getDateAndTimeObject(columnValue, dateFormat), DataModelConstants.DEFAULTTIMEZONE, timeZone));
		}
		else if(formCompType == 9)
		{
			// Only the exact lower-case strings are kept, so "TRUE" becomes the empty string.
			columnValue = ("true".equals(columnValue) || "false".equals(columnValue))?columnValue:""; 
		}
		else if(formCompType == 5)
		{
			columnValue =  getNumStr( columnValue, formCompType );
		}
		else if(formCompType == 7)
		{
			// Percent signs and commas are stripped before parsing; "1,250%" becomes "1250" and
			// then "1250.0".
			columnValue = columnValue.replaceAll("[%,]{1,}", "");
			columnValue =  getNumStr( columnValue, formCompType );
		}
		else if(formCompType == 6)
		{
			columnValue =  getNumStr( columnValue, formCompType );
		}
		return columnValue;
	}

	private static String getNumStr( String columnValue, int formCompType )
	{
		try
		{
			// A value wrapped in parentheses is read as negative: "(1,200)" becomes "-1200" and
			// then "-1200.0".
			if ( columnValue.indexOf("(")==0 && columnValue.indexOf(")")==columnValue.length()-1 )
			{
				columnValue=columnValue.replaceAll("[(),]{1,}", "");
				columnValue = "-".concat( columnValue );
			}
			else if ( formCompType==6 && !columnValue.isEmpty() && !Character.isDigit(columnValue.charAt(0)) )
			{
				columnValue=columnValue.substring(1);
			}
			// Double.toString always adds a decimal part and switches to exponent form from 10^7
			// up, so "12000000" becomes "1.2E7"; text that cannot be parsed, including "", becomes
			// "".
			columnValue = (Double.parseDouble(columnValue)+"");
		}
		catch (NumberFormatException excp)
		{
			columnValue="";
		}
		return columnValue;
	}

	public static void copyDirectory(File sourceLocation , File targetLocation) throws IOException
	{
		// Copies recursively, keeping the same names under the target. mkdir creates only one
		// level, so each target's parent must already exist; recursion guarantees that for nested
		// entries, but not for the top-level target.
		if (sourceLocation.isDirectory())
		{
			if (!targetLocation.exists())
			{
                            targetLocation.setExecutable(true);
                            targetLocation.mkdir();
			}

			String[] children = sourceLocation.list();
			for (int i=0; i<children.length; i++)
			{
				copyDirectory(new File(sourceLocation, children[i]),
						new File(targetLocation, children[i]));
			}
		}
		else
		{
                    targetLocation.setExecutable(true);
                    // Each file overwrites any existing target and is copied with a 1 KB buffer.
                    InputStream in = new FileInputStream(sourceLocation);
                    OutputStream out = new FileOutputStream(targetLocation);

                    // Copy the bits from instream to outstream
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0)
                    {
                            out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
		}
	}

	/**
	 * Adds every file under dir, recursively, to a stream the caller owns and must close. Entry
	 * names are file paths with every match of filepath removed, and filepath is used as a regular
	 * expression. Directories get no entries of their own, so empty directories are left out. A
	 * failure on one file is logged and the walk continues.
	 */
	public static void zipDirectory(String filepath, File dir, ZipOutputStream out) throws IOException,IllegalArgumentException
	{

		if (!dir.isDirectory()){
			throw new IllegalArgumentException("Not a directory:  " + dir.getPath());
		}
		String[] entries = dir.list();
		byte[] buffer = new byte[4096]; // Create a buffer for copying
		int bytesRead;

		for (int i = 0; i < entries.length; i++)
		{
			File f = new File(dir, entries[i]);

			if (f.isDirectory())
			{
				zipDirectory(filepath,f,out);
			}
			else
			{
				String fPath = f.getPath();
				String path = new String(fPath.replaceAll(filepath, ""));
				FileInputStream in = new FileInputStream(f);
				try
				{
					ZipEntry entry = new ZipEntry(path);
					// putNextEntry closes any entry still open, so entries need no explicit
					// closeEntry.
					out.putNextEntry(entry);
					while ((bytesRead = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, bytesRead);
					}
				}
				catch (Exception e)
				{
					FileUtil.out.log(Level.SEVERE, "Exception",e);
				}
				finally{
					in.close();
				}
			}
		}
	}


	/**
	 * Copies a template .app bundle from a path relative to the working directory into a new temp
	 * directory as appFileName.app. It rewrites Contents/Resources/appdetails.txt in the copy,
	 * marks the binary executable, and zips the bundle. The zip path is returned even when a step
	 * failed, so the file may not exist.
	 */
	public static String genIPAFile(HashMap replaceParams,String appFileName)  throws IOException
	{
		File tmpDir=Files.createTempDir();
		String tmpFolderPath=tmpDir.getPath();
		String tmpAbFolderPath=tmpDir.getAbsolutePath();
		try {
			String line=null;
			String orgFilePath="ZohoInHouseAppTool";
			File sourcePath = new File("./../InHouseApp/"+orgFilePath+".app");
			tmpDir = new File(tmpDir,appFileName+".app");
			FileUtils.copyDirectory(sourcePath, tmpDir);
			File sourcePaths = new File(tmpDir.getAbsolutePath()+"/Contents/MacOS/"+appFileName);
			sourcePaths.setExecutable(true);
			// The template's appdetails.txt is read while the copy's version is written, so the
			// copied file is replaced rather than edited in place.
			FileReader fr = new FileReader("./../InHouseApp/"+orgFilePath+".app/Contents/Resources/appdetails.txt");
			BufferedReader br = new BufferedReader(fr);
			FileWriter fw = new FileWriter(tmpDir.getPath()+"/Contents/Resources/appdetails.txt");
			BufferedWriter bw = new BufferedWriter(fw);
			line=null;
			while((line = br.readLine()) != null) {
				Iterator it=replaceParams.entrySet().iterator();
				while(it.hasNext())
				{
					Map.Entry<String,String> entry=(Map.Entry<String, String>)it.next();
					// Keys are regular expressions and values are replacement strings, so "$" and
					// "\" in a value are treated specially by replaceAll.
					line=line.replaceAll(entry.getKey(), entry.getValue());
				}
				bw.write(line+"\n");
			}

			bw.close();
			fr.close();
			fw.close();
			// The zip is written beside the bundle, not inside it, so zipping the bundle directory
			// never includes the zip itself.
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmpFolderPath+"/"+appFileName+".zip"));
			// Removing the temp folder path leaves entry names that start with a separator
			// followed by appFileName.app.
			zipDirectory(tmpFolderPath, tmpDir, out);
			out.close();
		}
		catch (Exception e)
		{
			// The ZipOutputStream named out exists only inside try, so out here is the class
			// logger.
			out.log(Level.SEVERE, "Exception",e);
		}
		return tmpAbFolderPath+"/"+appFileName+".zip";
	}



	public static void write(String file, byte[] b)
	{
		FileOutputStream fos = null;
		try
		{
			File f = new File(file);
			// Any existing file is removed and then rewritten; all failures are logged at FINEST
			// and swallowed, so the caller cannot tell whether the write happened.
			if (f.exists())
				f.delete();

			fos = new FileOutputStream(f);
			fos.write(b);
			fos.flush();
		}
		catch (Exception e)
		{
			out.log(Level.FINEST, "Exception in write",e);
		}
		finally
		{
			try
			{
				if (fos != null)
					fos.close();
			}
			catch (Exception ee)
			{
				out.log(Level.FINEST, "Exception in write finally",ee);
			}
		}
	}
	public static byte[] read(String file)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(file);
			// The whole file is read into memory; a missing or unreadable file gives null instead
			// of an exception.
			return AppCreatorUtil.readStream(fis);
		}
		catch (Exception e)
		{
			out.log(Level.FINEST, "Exception in read",e); 
			return null;
		}
		finally
		{
			try
			{
				if (fis != null)
					fis.close();
			}
			catch (Exception e)
			{
				out.log(Level.FINEST, "Exception in read finally",e);
			}
		}
	}

       /**
        * Both lists are stored in one JSON document, ids as strings under "fileIds" and paths
        * under "filePaths", and a deletion task is scheduled with that document's id. Null or
        * empty lists are left out, and when both are missing nothing is stored or scheduled.
        */
       public static void deleteFilesViaSchedule(List<Long> fileIds, List<String> filePaths)
       {
          try
          {
             JSONObject obj = new JSONObject();
             boolean doDelete = false;
             if(CollectionUtils.isNotEmpty(fileIds))
             {
                List<String> fileIDList = fileIds.stream().map(String::valueOf).collect(Collectors.toList());
                obj.put("fileIds", new JSONArray(fileIDList));
                doDelete = true;
             }
             if(CollectionUtils.isNotEmpty(filePaths))
             {
                obj.put("filePaths", new JSONArray(filePaths));
                doDelete = true;
             }
             if(!doDelete)
             {
                return;
             }
             out.log(Level.INFO, "File content being deleted is :: \n\n {0}", obj);
             InputStream inputStream = null;
             Long fileId = null;
             try
             {
                inputStream = new ByteArrayInputStream(obj.toString().getBytes("UTF8"));
                CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
                // The JSON document is stored under owner id 0 so the scheduled task can load it
                // by id.
                fileId = fileAPI.addFile(inputStream,"fileInfo","","text","json",0L, true);
             }
             catch (Exception e)
             {
              out.log(Level.SEVERE, "Exception in file add  :: ",e);
             }
             finally
             {
              AppCreatorUtil.closeResource(inputStream);
             }
             // If storing failed, fileId is still null and the task is scheduled with the input
             // "null"; it runs about one second from now.
             long execTime = System.currentTimeMillis()+1000L;
             SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
             zcSystemSchedule.addScheduleInput("FILEID", "LONG", String.valueOf(fileId));
             zcSystemSchedule.create("DeleteFilesTask", "com.zoho.creator.task.DeleteFilesTask", execTime);
          }
          catch(Exception e)
          {
           out.log(Level.SEVERE,"Exception in deleting files via schedule :: ", e);
          }
       }

	/**
	 * This method returns the width and height of the supplied image stream as a JSON object,
	 * if any error occurs then this will returns an empty JSON object;
	 */
	public static JSONObject getImageDimension(InputStream inputStream) throws IOException
	{
		// The first ImageReader that recognises the stream reports the width and height of image
		// 0. On an unrecognised format, or any error, the object comes back without those keys.
		// The ImageInputStream is closed here; the caller's InputStream is left open.
		JSONObject imageObj = new JSONObject();
		ImageInputStream iis = null;
		try
		{
			iis = ImageIO.createImageInputStream(inputStream);
			Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
			if (readers.hasNext())
			{
				ImageReader reader = readers.next();
				try
				{
					reader.setInput(iis);
					imageObj.put("width", reader.getWidth(0));
					imageObj.put("height", reader.getHeight(0));
				}
				catch(Exception e)
				{
					out.log(Level.SEVERE,"Exception while fetching image dimension",e);
				}
				finally
				{
					if (reader != null)
					{
						reader.dispose();
					}
				}
			}
		}
		catch(Exception ex)
		{
			out.log(Level.SEVERE,"Exception while fetching image dimension",ex);
		}
		finally
		{
		  if(iis != null)
		  {
			  iis.close();
		  }
		}
		return imageObj;
	}
	/**
	 * Missing dimensions count as valid and return true. Images over 4,000,000 pixels are only
	 * logged. The limit is 64,000,000 pixels, 8000 by 8000, so 10000 by 7000 gives 70,000,000 and
	 * returns false. An exception returns false.
	 */
	public static boolean isValidDimension(InputStream inputStream)
	{
		try
		{
			JSONObject imageDimension = getImageDimension(inputStream);
			if(!imageDimension.has("width") || !imageDimension.has("height"))
			{
				out.log(Level.SEVERE,"Can not fetch image width and height.");
				return true;
			}
			int width = (int) imageDimension.getInt("width");
			int height = (int) imageDimension.getInt("height");
			if(width*height > 4_000_000)
			{
				out.log(Level.SEVERE,"Image has been used with width - {0} and height - {1}",new Object[]{width,height});
			}
			return ((width*height) <= (4_000_000L*16L)); // 8000 * 8000 //invalidate if the image pixel exceed this
		}
		catch(Exception ex)
		{
			out.log(Level.SEVERE,"Exception while fetching image dimension",ex);
			return false;
		}
	}
	
	/**
	 * To append date and file size prefix to the file name and file name should not exceed 170 characters
	 */
	public static String trimFileBasedonMaxChars(String filePath,Long fileSize) throws Exception{

		// Example with a 13-digit millisecond count and fileSize 2048: the prefix is 19 characters
		// and maxFileLength is 150. A path of 150 or more characters keeps its extension and is
		// cut to exactly 150, so the result is 169 characters, within 170.
		Date date = new Date();
		
		String prefixPath = fileSize == null ? date.getTime()+"_" : date.getTime()+"_"+fileSize+"_"; 

		int maxFileLength = 170 - prefixPath.length() - 1; 

		//Should be less than 171 Bytes
		if(filePath.length() >= maxFileLength) { //Taking one extra character space to deduct from entire set
			String fileExtension = filePath.substring(filePath.lastIndexOf(".")+1, filePath.length());
			filePath =  filePath.substring(0, (maxFileLength - fileExtension.length()-1)) + "." + fileExtension;
		}

		return prefixPath + filePath;
	}
}
