/*
 * Finds files anywhere under a source tree whose content duplicates a file under source/creator
 * and moves each duplicate to a target tree at the same relative path. main first fills the shared
 * md5FileName map by walking source/creator, then walks the whole source tree with deleteFiles.
 * That walk skips the creator subtree and anything under on-premise-client, and main logs the
 * total bytes moved. The map must be filled before deleteFiles runs, because that walk only reads
 * it.
 */
package com.zoho.creator.filechanges;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.RegexFileFilter;

class SizeReduction{

	/**
	 * Maps the MD5 hex of a file's content to the first path seen with that content; later files
	 * with equal content do not replace it.
	 */
	private static HashMap<String,String> md5FileName = new HashMap<String,String>();
	private static Logger logger = Logger.getLogger(SizeReduction.class.getName());
	private static File buildLabelDir;
	private static String source;
	private static String target;

	private static File[] searchByRegex (String dirPath, String regex){
		File file = new File (dirPath);
		FileFilter fileFilter = new RegexFileFilter(regex);
		File[] SearchResults = file.listFiles(fileFilter);
		return SearchResults;
	}

	/**
	 * Rebuilds the file's path relative to rootFile under outputDir: with rootFile /b, file
	 * /b/lib/x.jar and outputDir /t the result is /t/lib/x.jar. The original is deleted only after
	 * the copy succeeds.
	 */
	private static void moveFile(String fileToMove, String rootFile, String outputDir) throws IOException{
		Path rootPath = Paths.get(fileToMove);
		Path relativePath = Paths.get(rootFile).toAbsolutePath().relativize(rootPath);
		Path outputDirPath = Paths.get(outputDir);
		Path outputPath = outputDirPath.resolve(relativePath);
		try {
			// createDirectories does not fail when the folders already exist, so this catch only
			// handles other I/O errors, which are logged; the copy below then throws if the folder
			// is still missing.
			Files.createDirectories(outputPath.getParent());
		} catch (IOException e) {
			logger.log(Level.INFO, "Folder already exists :: No need to be created ");
		}
		Files.copy(rootPath, outputPath,StandardCopyOption.REPLACE_EXISTING);
		FileUtils.deleteQuietly(new File(fileToMove));
	}

	private static void addFiles(File dirPath) throws IOException
	{
		File[] filesList = dirPath.listFiles();
		for(File file : filesList)
		{
			if(file.isFile())
			{
				// The hash is taken over the content read as text in the default charset, not over
				// the raw bytes.
				String content=FileUtils.readFileToString(file);
				String md5value=DigestUtils.md5Hex(content);
				if(!md5FileName.containsKey(md5value))
				{
					md5FileName.put(md5value, file.getAbsolutePath());
				}
			}
			else
			{
				addFiles(file);
			}
		}
	}

	private static long deleteFiles(File dirPath) throws IOException, InterruptedException {
		// Returning 0 here keeps the reference files in source/creator from matching themselves
		// and being moved.
		if(dirPath.getAbsolutePath().equals(buildLabelDir.getAbsolutePath()) || dirPath.getAbsolutePath().startsWith(new File(source).getAbsolutePath()+"/on-premise-client")) return 0;
		File[] filesList = dirPath.listFiles();
		long totalSpace = 0;
		for(File file : filesList)
		{
			if(file.isFile())
			{
				String content=FileUtils.readFileToString(file);
				String md5value=DigestUtils.md5Hex(content);
				if(md5FileName.containsKey(md5value))
				{
					logger.log(Level.INFO, "Deleted {0} :: Duplicate of {1}", new Object[]{file.getCanonicalFile(),md5FileName.get(md5value)});
					// The size is read before the move, so the total counts the bytes of the moved
					// files.
					totalSpace += file.length();
					moveFile(file.getAbsolutePath(),source,target);
				}
			}
			else
			{
				totalSpace += deleteFiles(file);
			}
		}
		return totalSpace;
	}

	public static void main(String args[]) throws Exception {
		long startTime = System.currentTimeMillis();

		source = args[0];
		target = args[1];

		buildLabelDir = new File(source+"/creator/");

		logger.log(Level.INFO, "Build Label Directory :: {0}", buildLabelDir.getName());
		logger.log(Level.INFO, "Adding files...");
		addFiles(buildLabelDir); // adding files to hash map to find duplicates
		logger.log(Level.INFO, "Successfully added files");

		// deleteFiles starts at the source root, so duplicates anywhere outside the skipped
		// folders are moved.
		logger.log(Level.INFO, "Total Space saved :: {0}", deleteFiles(new File(source)));

		long endTime = System.currentTimeMillis();
		// Integer division truncates, so a run of 1999 ms is reported as 1 second.
		logger.log(Level.INFO, "Process Completed in :: {0} seconds", (endTime-startTime)/1000);
	}
}
