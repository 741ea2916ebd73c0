/*
 * Builds storage paths for app-version files in the file store, deletes folders or files there,
 * and reads selected entries out of a stored zip archive. VersionFileNames fills its path
 * templates with String.format. fetchVersionFileContentFromZFS scans the archive's entries once
 * and decodes each requested entry by name into a DS meta object, raw bytes, a JSON object or a
 * JSON array. It uses the stream helpers, which read only the current entry to its end.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.CreatorFolderAPI;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMFileStorageUtil {

	 private static Logger logger = Logger.getLogger(ADLMFileStorageUtil.class.getName());
	 
	 /**
	  * Example: PKG_MASTER_FILE.getFileName(42L, "v3") gives
	  * "/adlm/appversions/42/v3/Master_File.zip". PKG_APP_COMPS takes five arguments, in the order
	  * integer, string, string, string, integer.
	  */
	 public enum VersionFileNames {
			
			PKG_PATH_PREFIX("/adlm/appversions/%d/"),
			PKG_MASTER_FILE("/adlm/appversions/%d/%s/Master_File.zip"),
			PKG_APP_COMPS("/adlm/appversions/%d/%s/appcomp/%s/%s_%d"),
			PUBLISH_SUMMARY("/adlm/appversions/publishsummary/%s/%d.json"),
			STACKED_VERSIONS_SUMMARY("/adlm/appversions/Stacked_Versions_Summary.json");
			
			
			private final String formatStr;
			
			private VersionFileNames(String value) {
				this.formatStr = value ; 
			}
			
			public String getFormat() {
				return this.formatStr;
			}
			
			/**
			 * Arguments must match the template's specifiers. A string passed for %d throws
			 * IllegalFormatConversionException, too few arguments throw
			 * MissingFormatArgumentException, and extra arguments are ignored.
			 */
			public String getFileName(Object... args) {
				return String.format(this.formatStr, args);
			}
	}
	 
	    //Deletes ZFS Directory, if no files exists returns false
	    public static boolean deleteZFSFolder(String folderPrefix) throws Exception {
	    	boolean zfsStatus = Boolean.FALSE ; 
	    	// A null or empty listing also returns false, and no delete call is made in that case.
	    	List<String> listoOfFiles = CreatorFileAPI.getInstance().getFileNames(folderPrefix, 0, 1);
	    	if(listoOfFiles != null && !listoOfFiles.isEmpty()) {
	    		zfsStatus =  CreatorFolderAPI.getInstance().deleteFolderWithoutRetention(folderPrefix);
	    	}
	        logger.log(Level.SEVERE, "Removing Folder from ZFS--:::{0}", zfsStatus);
	        return zfsStatus;
	    }
	    
	    /**
	     * Each path is deleted on its own, and a false status is only logged. An exception from
	     * deleteFile stops the loop, leaving the remaining paths untouched.
	     */
	    public static void deleteFromZFS(String... filePath)  throws Exception {
	        CreatorFileAPI zfsAPI = CreatorFileAPI.getInstance();
	        for (String eachFile : filePath) {
	        	boolean status = zfsAPI.deleteFile(eachFile);
	        	logger.log(Level.SEVERE, "Removing File from ZFS--{0}:::Status--{1}", new Object[]{eachFile, status});
			}
	    }
	    
	    /**
	     * On a ZipInputStream, read returns -1 at the end of the current entry. This copies just
	     * that entry and leaves the stream ready for getNextEntry. The stream is not closed.
	     */
	    public static byte[] readBytesFromStream(ZipInputStream zipmasterInputStream) throws Exception
		  {
			   ByteArrayOutputStream baos = new ByteArrayOutputStream();
			   byte[] buffer = new byte[2048]; // You can adjust the buffer size according to your needs

			   int size;
			   
			   while ((size = zipmasterInputStream.read(buffer, 0, buffer.length)) != -1) {
				   
			    baos.write(buffer, 0, size);
			   }

			   byte[]res = baos.toByteArray();
			   return res;
		  }
	    
	    /**
	     * Lines are joined with "\n", so any line terminators are normalised before parsing. Empty
	     * input throws JSONException. The reader is left open, because closing it would close the
	     * stream it wraps.
	     */
	    public static JSONObject readJSONFromStream(BufferedReader bufferedReader) throws Exception {
	    	StringBuffer nb = new StringBuffer(); 
	    	String ss = null;
	   
	    	while((ss = bufferedReader.readLine()) != null) { 

	    	    nb.append(ss);
	    	    nb.append("\n");
	    	} 

	    	String content = nb.toString();
	    	JSONObject json = new JSONObject(content);
	    	return json ; 
	    }
	 
	  public static JSONArray readJSONArrayFromStream(BufferedReader bufferedReader) throws Exception {
	    	StringBuffer nb = new StringBuffer(); 
	    	String ss = null;
	   
	    	while((ss = bufferedReader.readLine()) != null) { 

	    	    nb.append(ss);
	    	    nb.append("\n");
	    	} 

	    	String content = nb.toString();
	    	JSONArray json = new JSONArray(content);
	    	return json ; 
	    }

	    /**
	     * The per-entry readers are deliberately left unclosed, since closing one would close the
	     * shared zip stream and end the scan.
	     */
	    @SuppressWarnings("resource")
	    public static HashMap<String, Object> fetchVersionFileContentFromZFS(String filePath,String... fileNames) throws Exception
	    {
	    	 HashMap<String,Object> toRet= new HashMap<>();
	    	 try(InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath))
	    	 {
		     try(
			 BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream,16*1024);
		     ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
		     ) 
		     { 
				 // Entries whose names are not requested are skipped undecoded. A requested name
				 // that matches no branch below is never added to the result.
				 List<String> fileNamesList = Arrays.asList(fileNames);
				 BufferedReader bufferedReader = null;
				 while (true) {
				   ZipEntry entry = null;				  
				   if((entry = zipmasterInputStream.getNextEntry()) == null) {
					   break;		   
				   }
				   String name= entry.getName();
				   if(!fileNamesList.contains(name)) {
					   continue;
				   }
				   if(name.equals("Installation_DS"))
				   {
					  DSZipMetaEntity dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(readBytesFromStream(zipmasterInputStream));
					  toRet.put(name, dsZipMetaEntity);
					  
				   }
				   else if(name.equals("Full_App_DS.zip"))
				   {
				     toRet.put(name, IOUtils.toByteArray(zipmasterInputStream));
				   }
				   else if(name.equals("Installation_JSON"))
				   {
				     bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
				     JSONObject ins_JSON = readJSONFromStream(bufferedReader);
				     toRet.put(name, ins_JSON);
				   }
				   else if(name.equals("Installation_Action_Rename"))
				   {
				     bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
				     JSONArray  renameAction= readJSONArrayFromStream(bufferedReader);
				     toRet.put(name, renameAction);
				   }
				   else if(name.equals("Installation_Action_Delete"))
				   {
			         bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
			         JSONArray deleteAction = readJSONArrayFromStream(bufferedReader);
			         toRet.put(name, deleteAction);
				   }
				   else if(name.equals("State_Maintenance_File"))
				   {
					 bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
					 JSONObject stateMaintenanceJson= readJSONFromStream(bufferedReader);
					 toRet.put(name, stateMaintenanceJson);
				   }
				   else if(name.equals("Summary_File_Changeset"))
				   {
					 bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
					 JSONObject summaryFileChangesetJSON= readJSONFromStream(bufferedReader);
					 toRet.put(name, summaryFileChangesetJSON);
				   }
				   else if(name.startsWith("Diff_File_Group_"))
				   {
				     bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
				     JSONObject diffFileGroupContent = readJSONFromStream(bufferedReader);
				     toRet.put(name, diffFileGroupContent);							 
				   }
				   else if(name.startsWith("Diff_File_"))
				   {
					 bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
					 JSONObject diffFileContent = readJSONFromStream(bufferedReader);
					 toRet.put(name, diffFileContent);
				   }
				   
				  // The scan stops early once every requested name has been decoded. Example:
				  // requesting Installation_JSON and Summary_File_Changeset stops after both are
				  // read, even if more entries follow. If a name is repeated in fileNames or never
				  // matched, the sizes can never be equal, so the scan runs to the end of the
				  // archive.
				  if(fileNamesList.size() ==  toRet.size()) {
					  break;
				  }
				   
				 }
		     }
		     
		     // Requested entries that are not in the archive are simply absent from the map.
		     // Storage, zip and parse errors propagate to the caller.
		     return toRet ; 

	      }
	    }
}

/***
 *
 * Below are the stored file names in each file type key :
 *	
 * Installation_Action_Rename, Installation_Action_Delete , State_Maintenance_File,Summary_File_Changeset,Installation_JSON
 * Installation_DS, Full_App_DS.zip, Diff_File_Group_* , Diff_File_*
 *
 */
