/*
 * Resolves file and image values for scripts: it reads file content under a size cap into maps
 * tagged with a status, uploads files to temporary or permanent storage, and converts field values
 * between script and client forms. A per-instance map from file path to JSON detail object works
 * as a cache. uploadTempFile fills it, and the read, duplicate and permanent-upload paths check it
 * first, falling back to path-based storage calls only on a miss. Image values arrive as markup
 * and are reduced to a bare name with FormFieldElementUtil.getImageName before lookup. Read
 * failures are not thrown; they are reported in the "status" entry, which isFailureStatus and
 * isSizeLimitExceedStatus test.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.commons.exception.SizeLimitExceededException;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.zcfilehandler.FileHandler;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.file.File;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CreatorDelugeFileSource implements DelugeFileSource 
{
	private static final Logger LOGGER = Logger.getLogger(CreatorDelugeFileSource.class.getName());
	/**
	 * Keyed by file path, or by image name for images, with the JSON details from the temp-upload
	 * helpers as values; a plain HashMap with no synchronization.
	 */
	private Map<String, JSONObject> fileDetails;
	
	public CreatorDelugeFileSource() 
	{
		this.fileDetails = new HashMap<String, JSONObject>();
	}

	public CreatorDelugeFileSource(Map<String, JSONObject> fileDetailsMap) 
	{
		// Copies the given map, so later setFileDetails calls do not write into the caller's map.
		this.fileDetails = new HashMap<String, JSONObject>(fileDetailsMap);
	}

	@Override
	public void setFileDetails(String filePath, JSONObject fileDetails) {
		this.fileDetails.put(filePath, fileDetails);
	}
	
	public JSONObject getFileDetails(String filePath) 
	{
		return this.fileDetails.get(filePath);
	}
	
	public boolean containsFileDetails(String filePath) 
	{
		return this.fileDetails.containsKey(filePath);
	}
	
	public Map<String, Object> getFileOrImageDetailsMapWithSizeRestr(String filePath, String adminscope) 
	{
		// Reads with content, a 50 MB cap and line number -1; a LIMITEXCEEDED result raises a
		// script error inside getFileDetailsWithSizeRestr.
		return getFileDetailsWithSizeRestr(filePath, adminscope, true, 52428800, -1);
	}
	
	public Map<String, Object> getFileOrImageDetailsMap(String filePath, String adminscope, int maxSize) 
	{
		return getFileOrImageDetailsMap(filePath, adminscope, maxSize, true);
	}
	
	public Map<String, Object> getFileOrImageDetailsMap(String filePath, String adminscope, int maxSize, boolean isContentNeeded) 
	{
		// Image markup becomes the bare image name so it matches cache keys and storage paths;
		// plain file paths pass through unchanged.
		if(isImagePath(filePath)) 
		{
			filePath = FormFieldElementUtil.getImageName(filePath);
		}

		return getFileDetailsMap(filePath, adminscope, maxSize, isContentNeeded);
	}
	
	
	@Override
	public Map<String, Object> getFileDetailsMap(String filePath, String adminscope, int maxSize) {
		return getFileDetailsMap(filePath, adminscope, maxSize, true);
	}

	public Map<String, Object> getFileDetailsMap(String filePath, String adminscope, int maxSize, boolean isContentNeeded) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		InputStream fileStream = null;
		try
		{
			byte[] bytes = null;
			// When content is not needed, no stream is opened and "filelength" ends up 0.
			if (isContentNeeded == true) {

				// A cached entry takes priority: its stream comes from downloadFile, and filePath
				// is replaced by the stored "docName" so the returned names describe that
				// document.
				if (fileDetails.containsKey(filePath)) {
					JSONObject fileDetails = getFileDetails(filePath);
					fileStream = AppCreatorUtil.downloadFile(fileDetails);
					filePath = (String) fileDetails.get("docName");
				} else {
					// Uncached paths are read from the admin scope's storage, with a leading slash
					// added.
					fileStream = AppCreatorUtil.getFileAsStream(adminscope, null, "/" + filePath, true);
				}
				// content size is capped at 50 MB
				maxSize = maxSize > 52428800 ? 52428800 : maxSize;
				// The wrapper makes the read fail once more than maxSize bytes are read, and the
				// catch below maps that to LIMITEXCEEDED; for example, a requested 100 MB is first
				// lowered to 52428800.
				fileStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);
				bytes = AppCreatorUtil.getByteArray(fileStream);
				returnMap.put("filecontent", bytes); //No I18N
			}

			// Drops everything up to and including the first underscore, so "1700_report.pdf"
			// gives "report.pdf"; with no underscore, indexOf returns -1 and the whole name is
			// kept.
			String actualFileName = filePath.substring(filePath.indexOf("_") + 1);

			returnMap.put("filename", filePath); //No I18N
			returnMap.put("actualFileName", actualFileName); //No I18N
			returnMap.put("filetype", "mixed"); //No I18N
			returnMap.put("filelength", bytes != null ? bytes.length : 0);	//No I18N
		}
		catch(RuntimeException rex)
		{
			LOGGER.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath", rex);
			// The size-limit error may arrive directly or wrapped as the cause, so both are
			// checked.
			if(rex instanceof SizeLimitExceededException || rex.getCause() instanceof SizeLimitExceededException)
			{
				returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED); 
			}
			else
			{
				returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE); //No I18N
			}
			// The finally block still closes the stream after this return; SUCCESS is set below
			// only when the try block completed.
			return returnMap;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error While Fetching File from FilePath :: filepath :: {0} :: error :: {1}", new Object[]{filePath, e});
			returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE); //No I18N
			return returnMap;
		}
		finally
		{
			if(fileStream != null)
			{
				try 
				{
					fileStream.close();
				} 
				catch (IOException e) 
				{
					LOGGER.log(Level.SEVERE, "Exception while closing filestream ", e);
				}
			}
		}

		returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS); //No I18N
		return returnMap;
	}
	
	public String getFilePath(String fileName,Long fileSize) throws Exception
	{
		// Each match of the excluded-parameter pattern becomes an underscore before trimming;
		// fileSize is passed only for audio/video and is null otherwise.
		String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList,"_");
		return FileUtil.trimFileBasedonMaxChars(filePath, fileSize);
	}
	
	public String checkAndUpdateFileToZFS(File file, boolean isAudioOrVideo, Long adminZUID)
	{
		try
		{
			long fileUploadSize = FileUsageOperation.getInstance().getCustomFileSize(); 
			// A positive custom upload size from the usage settings overrides the 50 MB default.
			long maxFileSize = fileUploadSize > 0 ? fileUploadSize : 52428800L;
			
			String filePath = isAudioOrVideo ? getFilePath(file.getName(), Long.valueOf(file.getSize().intValue())) : getFilePath(file.getName(),null);
			if(file.getSize().intValue() > maxFileSize)
			{
				// Integer division reports whole megabytes, so 52428800 gives 50.
				long fileSizeInMB = maxFileSize / (1024 * 1024);
				throw ExecutionException
						.getInstance(
								109,
								"insertStatementErrorCause", //No I18N
								"fileSizeExceeded", //No I18N
								new String[]{fileSizeInMB+""}, -1);
			}
			// The stored name returned here becomes the field value, and the admin's file count is
			// updated with the same name prefixed by a slash.
			String fileName = AppCreatorUtil.WriteStreamtoEncryptedZFS(adminZUID+"", file.getInputStream(), filePath);
			List filePathList = new ArrayList();
			filePathList.add("/" + fileName);
			BusinessUtil.updateFileCnt(adminZUID+"", filePathList, true);
			return fileName;
		}
		catch (ExecutionException e) 
		{
			throw e;
		}
		catch(Exception e)
		{
			throw ExecutionException
					.getInstance(
							109,
							"insertStatementErrorCause", //No I18N
							"fileUploadError", -1);
		}
	}
	
	@Override
	public Object getDuplicatedFilePath(Object value,int compType, String loginUserName, Long adminZUID) throws Exception {
		
		// 18: file upload, 137 / 138: audio / video upload, 20: image upload
		Boolean isFileComp = (compType == 18) || (compType == 137)|| (compType == 138);
		Boolean isImageComp = (compType == 20) ;
		
		// File components are copied to permanent storage; for image components the value is taken
		// from the cache or stripped of the export server's absolute prefix, and any other
		// component type is returned unchanged.
		if(isFileComp)
		{
			value = uploadFilePermanently(value, compType, loginUserName, adminZUID);
		}
		else if(isImageComp)
		{
			String imgValue = String.valueOf(value);
			String filePath = FormFieldElementUtil.getImageName(imgValue);

			if (containsFileDetails(filePath))
			{
				// Cached temp image details are uploaded, and the upload result replaces the
				// value.
				value = AppCreatorUtil.uploadFile(getFileDetails(filePath));
			}
			else if(isImagePath(imgValue))
			{
				String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");	//No I18N
				imgValue = imgValue.replaceAll("https://" + creatorExportUrl + "/sharedBy/", "/sharedBy/");
				value = imgValue;
			}	
		}
		return value;
	}
	
	public JSONObject uploadTempFile(int compType, Object value, Long compID) throws Exception
	{
		JSONObject fileDetails = null;
		ZCDBFormField.ComponentType.fromValue(compType);
		
		// For strings, a cache hit duplicates the cached temp file, and a miss uploads the path
		// through the form field looked up by compID; File objects and Hashtables (via their
		// "filename" entry) always go through the form field.
		if(value instanceof String)
		{
			String filePath = compType == 20 ? FormFieldElementUtil.getImageName((String)value) : (String)value;
			if (containsFileDetails(filePath))
			{
				fileDetails = AppCreatorUtil.duplicateTempFile(getFileDetails(filePath));
			}
			else
			{
				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compID);
				fileDetails = FileHandler.uploadTempFile(zcFormField, filePath);
			}
		}
		else if(value instanceof File)
        {
                File fileObj = (File) value;
                ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compID);
                fileDetails = FileHandler.uploadTempFile(zcFormField, fileObj);
        }
		else if(value instanceof Hashtable)
		{
			Hashtable fileDetail = (Hashtable) value;
			String filePath = (String) fileDetail.get("filename");
			ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compID);
			fileDetails = FileHandler.uploadTempFile(zcFormField, filePath);
		}
		
		String completeFilePath = AppCreatorUtil.getFilepath(fileDetails);
		String actualFilePath = compType == 20 ?  FormFieldElementUtil.getImageName(completeFilePath) : completeFilePath;
		// The new details are cached under their own path (the image name for images), so later
		// calls with that path find them.
		setFileDetails(actualFilePath,fileDetails);
		return fileDetails;
	}
	
	public  Object uploadFilePermanently(Object value,int compType, String loginUserName, Long adminZUID) throws Exception
	{
		Object filePathVal = value;

		Boolean isAudioOrVideoComp = (compType == 137)|| (compType == 138);
		if (value instanceof File)
		{
			// Raw File objects are written to storage directly; the other value types are treated
			// as references to existing files and duplicated.
			filePathVal = checkAndUpdateFileToZFS((File) value, isAudioOrVideoComp, adminZUID);
		}
		else
		{
			String filePath = "";
			if (value instanceof String)
			{
				filePath = compType == 20 ? FormFieldElementUtil.getImageName((String) value) : (String) value;
				filePath = (String) value;
			}
			else if(value instanceof Hashtable)
			{
				LOGGER.log(Level.SEVERE, "Stats For Hashtable Datatype Fileupload Fields :: ValidateAndGetValue  ::: ");
				Hashtable fileDetail = (Hashtable) value;
				filePath = (String) fileDetail.get("filename");
			}
			else
			{
				// Any other type leaves filePath empty, so the method returns "" below.
				LOGGER.log(Level.SEVERE, "Value not an instance of String/FILE/Hashtable :: value {0}", value);
			}
			
			// The leading slash is removed so the path matches cache keys.
			filePath = filePath.startsWith("/") ? filePath.substring(1, filePath.length()) : filePath;
			if (filePath.isEmpty()) 
			{
				return filePath;
			}

			// For a cached temp entry, the temp file is duplicated first and the duplicate is
			// uploaded; otherwise DuplicateFiles copies the stored file, and the original path is
			// kept if it returns null.
			if (containsFileDetails(filePath)) 
			{
				JSONObject newStratusJSON = AppCreatorUtil.duplicateTempFile(getFileDetails(filePath));
				filePathVal = AppCreatorUtil.uploadFile(newStratusJSON);
			}
			else 
			{
				String newFileName = AppCreatorUtil.DuplicateFiles(filePath);
				filePathVal = (newFileName!= null) ? newFileName : filePath;
			}
		}

		return filePathVal;
	}


	public String getFilePath(JSONObject fileDetails) {
		return AppCreatorUtil.getFilepath(fileDetails);
	}

	public Object getFileUploadEntityValue(Object value, int compType, String loginUserName, Long adminZUID) throws Exception
	{

		boolean isImageField = compType == 20;
		// In new-live mode, JSON details are reduced to their file path; other non-image values
		// are uploaded permanently, and image values that are not in that JSON case are returned
		// unchanged.
		if (DelugeUtil.isNewLive() && value instanceof JSONObject) 
		{
			JSONObject stratusJSON = (JSONObject) value;
			value = getFilePath(stratusJSON);
		}
		else if(!isImageField){
			return uploadFilePermanently(value, compType, loginUserName, adminZUID);
		}
		return value;
	}

	public Object getFileUploadClientVal(Object value, int compType, Long compId) throws Exception 
	{
		// Only new-live mode converts the value: empty strings and image strings that are not
		// isZFSImage links pass through, and everything else is uploaded as a temp file whose JSON
		// details are returned.
		if (DelugeUtil.isNewLive())
		{
			boolean isImageField = compType == 20;
			boolean isExternalImageLink = isImageField && value instanceof String && !AppCreatorUtil.isZFSImage((String) value);
			
			if (value instanceof String && ((String)value).isEmpty()) 
			{
				return value;
			}
			else
			{
				return isExternalImageLink ? value : uploadTempFile(compType, value, compId);
			}
		}
		return value;
	}

	@Override
	public Map<String, Object> getFileDetailsWithSizeRestr(String filePath, String adminUserDisp,
			boolean isContentNeeded, int maxContentSize, int linenum) 
	{
		Map<String, Object> fileDetails = getFileOrImageDetailsMap(filePath, adminUserDisp, maxContentSize, isContentNeeded);
		// Statuses are compared by identity against the same constants put into the map; the size
		// in the message uses whole-megabyte division, and the error carries the caller's line
		// number.
		if(fileDetails.get("status") == SendMailUtil.attachmentsStatus.LIMITEXCEEDED) 
		{
			int oneMB = 1024 * 1024;
			int size = maxContentSize/oneMB;
			ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeExceeded",new String[]{size+""}, linenum);
			ErrorUtil.fileError(eex);
		}
		return fileDetails;
	}
	
	public boolean isFileOrImagePath(String text) 
	{
		// Matches digits, an underscore, then anything, for example "123_a.txt"; the pattern is
		// compiled again on each call.
		String fileNamePattern = "[0-9]+_(.*?)";
		Pattern pattern = Pattern.compile(fileNamePattern);
		Matcher matcher = pattern.matcher(text);
		boolean isFilePath = matcher.matches();
		return isFilePath || isImagePath(text);
	}
	
	public boolean isImagePath(String text) 
	{
		// Only substring checks, not parsing: any text containing "<img", "src" and "/sharedBy/"
		// anywhere counts as an image path.
		return text.indexOf("<img") >= 0 && text.indexOf("src") >= 0 && text.indexOf("/sharedBy/") >= 0;
	}

	@Override
	public boolean isFailureStatus(Map<String, Object> fileDetails) 
	{
		return fileDetails.get("status") == SendMailUtil.attachmentsStatus.FAILURE;
	}

	public boolean isSizeLimitExceedStatus(Map<String, Object> fileDetails) 
	{
		return fileDetails.get("status") == SendMailUtil.attachmentsStatus.LIMITEXCEEDED;
	}

	public Object getStratusFileDetails(Object value, int compType) 
	{
		if (DelugeUtil.isNewLive()) 
		{
			boolean isImageField = compType == 20;
			// The value is cast to String, so in new-live mode a non-String value throws
			// ClassCastException.
			String filePath = isImageField ?  FormFieldElementUtil.getImageName((String) value) : (String) value;
			if(isImageField) 
			{
				// Images fall back to the original value when they are not cached; files return
				// the cached details, or null when absent.
				return containsFileDetails(filePath) ? getFileDetails(filePath) :value;
			}
			else 
			{
				return getFileDetails(filePath);
			}
		}
		return value;
	}
}
