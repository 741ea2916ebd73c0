/*
 * Moves file content between an object store reached through StratusApi, cloud document services
 * reached through DocsIntegration, and an encrypted file store reached through CreatorFileAPI, and
 * builds or parses the image tags that point at stored images. Uploads usually start from a JSON
 * descriptor ("docName", "docKey", "source", image flags), read the bytes through downloadFile or
 * getFileFromStratus, and end in WriteStreamtoEncryptedZFS, which cleans the name and returns the
 * stored path without its leading slash. The uploadTempFile overloads go the other way: they push
 * a stream into the object store with a TTL and return a descriptor of that same shape, which
 * uploadStratusFileToZFS and uploadFileToZFS can consume later. Stored names follow a
 * "prefix_name" pattern, and several methods drop everything up to the first underscore to recover
 * the name. Every member is static, and the class keeps no state beyond its logger and constants.
 */
package com.zoho.creator.filehandler;

import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.deluge.file.File;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class FileHandler {
	private static Logger logger = Logger.getLogger(FileHandler.class.getName());
	
	/**
	 * TTL in seconds given to every temporary upload: 3 * 24 * 60 * 60 = 259200, which is three
	 * days.
	 */
	public static final int TEMP_FILE_TTL = 3 * 24 * 60 * 60;
	// 15 days
	public static final int RECORD_DRAFT_TEMP_FILE_TTL = 15 * 24 * 60 * 60;
	public static final int OP_PERM_FILE_TTL = -1;
	/**
	 * Both "docName" and "docKey" must be present, or an IllegalArgumentException is thrown before
	 * anything is read. The object is fetched under the owner zuid and written to the encrypted
	 * store. A preview is then requested for the stored name. Failures are logged and rethrown.
	 */
	public static String uploadStratusFileToZFS(JSONObject fileJson) throws Exception
	{
		if(fileJson.has("docName") && fileJson.has("docKey"))
		{
			String docKey = (String) fileJson.get("docKey");
			String fileName = (String) fileJson.get("docName");
			// Try-with-resources closes the object store stream on every exit, including the
			// rethrow below.
			try(BufferedInputStream is = new BufferedInputStream(getFileFromStratus(AppCreatorUtil.getOwnerZuid(), docKey))) {
				String ZFSFileName = "";
				// Only the presence of "isImageField" is checked, not its value. So a false flag
				// still takes the image path here, unlike uploadFileToZFS.
				if(fileJson.has("isImageField")) 
				{
					ImageWrapper imageWrapper = new ImageWrapper(is);
					imageWrapper.setFileName(fileName);
					ZFSFileName = WriteStreamtoEncryptedZFS(imageWrapper.getInputStream(), fileName);
				}
				else
				{
					ZFSFileName = FileHandler.WriteStreamtoEncryptedZFS(is, fileName); 
				}
				FileViewerEvents.getInstance().generatePreview(ZFSFileName);
				return ZFSFileName;
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while storing file", ex);
				throw ex;
			}
		}
		else
		{
			throw new IllegalArgumentException("Invalid stratus JSON");
		}
	}
	/**
	 * The bytes come from downloadFile, so "source" picks the object store or a cloud service. For
	 * image fields the result is an img tag, not a plain path. In that tag src and downqual use
	 * the caller's "original" value, which must be present, while lowqual and medqual use the
	 * newly stored path.
	 */
	public static String uploadFileToZFS(JSONObject fileJson) throws Exception {
		String filepath = fileJson.getString("docName");
		// Either a local or a cloud file has been selected, which has to be uploaded
		try(BufferedInputStream is = new BufferedInputStream(downloadFile(fileJson))) {
			if (fileJson.has("isImageField")
					&& fileJson.getBoolean("isImageField")) {
				ImageWrapper imgWrapper = new ImageWrapper(is);
				filepath = WriteStreamtoEncryptedZFS(imgWrapper.getInputStream(), filepath);
				// Both quality slots point at the single stored file, because no reduced copies
				// are made here.
				fileJson.put("low", filepath);
				fileJson.put("med", filepath);
				filepath = getImgTag(fileJson);
			} else {
				filepath = FileHandler.WriteStreamtoEncryptedZFS(is, filepath);
			}
		}
		return filepath;
	}
	/**
	 * Dispatches on the exact runtime class name, so a subclass of JSONObject is rejected by the
	 * last branch, and a null argument fails at getClass.
	 */
	public static InputStream downloadFile(Object fileInput) throws Exception
	{
		InputStream inputStream = null;
		if(fileInput.getClass().getName().equals(JSONObject.class.getName()))
		{
			JSONObject fileJson = (JSONObject) fileInput;
			if(!fileJson.has("source"))
			{
				throw new Exception("Invalid argument passed");
			}
			// If the source is local file system(0) then get the file from stratus
			// Otherwise download it from the cloud service
			if(fileJson.getInt("source") == 0)
			{
				Long zuid = AppCreatorUtil.getOwnerZuid();
				String key = fileJson.getString("docKey");
				inputStream = getFileFromStratus(zuid, key);
			}
			else
			{
				inputStream = downloadCloudFile(fileJson);
			}
		}
		else if(fileInput.getClass().getName().equals(String.class.getName()))
		{
			// A String is taken as a file store path without its leading slash, the form
			// WriteStreamtoEncryptedZFS returns, so a slash is added.
			inputStream = CreatorFileAPI.getInstance().getFile("/" + (String)fileInput);
		}
		else
		{
			throw new Exception("Invalid argument passed");
		}
		return inputStream;
	}
	public static InputStream downloadCloudFile(JSONObject fileJson) throws Exception
	{
		// Here "source" may be held as a number or a numeric String.
		// downloadFile reads the same key with getInt.
		int serviceType = fileJson.getInt("source");
		// The current AuthUtil scope, together with the source number, selects which
		// DocsIntegration service object performs the download.
		String scopeId = AuthUtil.variables.get().getScope().getScopeId().toString();
		DocsIntegration doc = DocsIntegration.getDocsObject(serviceType, scopeId);
		InputStream inputStream = doc.downloadDocument(fileJson);
		return inputStream;
	}
	
	/**
	 * Reads an object by key and owner, with no TTL set, unlike the objects built by
	 * getStratusObject for uploads.
	 */
	public static InputStream getFileFromStratus(Long zuid, String key) throws Exception {
		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.COMMON);
		stratusObject.setKey(key);
		stratusObject.setOwner(zuid);
		return StratusApi.downloadObject(stratusObject);
	}
	/**
	 * Any exception, including a NullPointerException for a null path, is logged and reported as
	 * false, so callers cannot tell a lookup error from a missing file.
	 */
	public static boolean isFileExist(String filepath)
	{
		try
		{
			if(!filepath.startsWith("/")){
				filepath = "/" + filepath;
			}
			return CreatorFileAPI.getInstance().doesFileExist(filepath);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking existence of the file. File path: " + filepath, e);
			return false;
		}
	}
	
	/**
	 * Expects a path without a leading slash, since one is prepended for the read. The name part
	 * after the first underscore gets a fresh millisecond prefix, e.g. "123_report.pdf" is stored
	 * again as "<now>_report.pdf". With no underscore the whole path is kept as the name.
	 */
	public static String DuplicateFiles(String oldFilePath) throws Exception
	{
		if(isFileExist(oldFilePath))
		{
			try (InputStream inputStream = CreatorFileAPI.getInstance().getFile("/" + oldFilePath)) {
				String newFilePath = oldFilePath.substring(oldFilePath.indexOf("_") + 1);
				newFilePath = WriteStreamtoEncryptedZFS(inputStream, new Date().getTime() + "_" + newFilePath);
				return newFilePath;
			} catch (Exception e) {
				throw e;
			}
		}
		else
		{
			throw new Exception("File does not exist in the specified file path");
		}
	}
	/**
	 * Copies inside the file store rather than streaming through this process. The destination
	 * comes from updateTimeStampInZFSFilePath, and sourceFilePath is passed to copyFile unchanged.
	 */
	public static String duplicateZFSFile(String sourceFilePath) throws Exception
	{
		if(isFileExist(sourceFilePath)) {
			String destinationFilePath = updateTimeStampInZFSFilePath(sourceFilePath);
			try {
				CreatorFileAPI zfsFileApi = CreatorFileAPI.getInstance();
				zfsFileApi.copyFile(sourceFilePath, destinationFilePath);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while copying ZFS file from file path : " + sourceFilePath, e);
				throw e;
			}
			// The destination begins with "/", and dropping through the first slash returns it in
			// the slash-less form the other store methods return.
			destinationFilePath = destinationFilePath.substring(destinationFilePath.indexOf("/")+1);
			return destinationFilePath;
		} else {
			throw new Exception("File does not exist in the specified file path");
		}
	}
	/**
	 * Reads "original" with getString, which throws if the key is absent. When "med" exists, "low"
	 * is required as well. A value that already contains the image prefix is logged with a stack
	 * trace, but the tag is still built, so that prefix appears twice in the result. Example:
	 * original "12_a.png" without "med" gives src
	 * "/sharedBy/appLinkName/viewLinkName/fieldName/image/12_a.png" and border 0.
	 */
	public static String getImgTag(JSONObject imgJson)
	{
		String original = imgJson.getString("original");
		if(imgJson.has("med"))
		{
			String low = imgJson.getString("low");
			String med = imgJson.getString("med");
			if((original != null 
					&& original.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/")) 
						|| (med != null 
								&& med.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/")) 
									|| (low != null 
											&& low.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/")))
			{
				logger.log(Level.SEVERE,"Invalid image path construction",  new Exception("Invalid path construction exception"));
			}
			// downqual reuses the original path, so only lowqual and medqual can differ from src.
			return "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"
			+ escapeAttributeValue(original) + "\" lowqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"
			+ escapeAttributeValue(low) + "\" medqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"
			+ escapeAttributeValue(med) + "\" downqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"
			+ escapeAttributeValue(original) + "\" border = \"0\"></img>";
		}
		else
		{
			if(original != null 
					&& original.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/"))
			{
				logger.log(Level.SEVERE,"Invalid image path construction",  new Exception("Invalid path construction exception"));
			}
			return "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"
			+ escapeAttributeValue(original) +"\" border = \"0\"></img>";
		}
	}
	private static String escapeAttributeValue(String value)
	{
		// Only double quotes are escaped, e.g. a"b becomes a&quot;b. This keeps the value inside
		// the quoted attribute.
		return StringUtils.replace(value, "\"", "&quot;");
	}
	/**
	 * Builds the value for a descriptor without touching any store: an img tag when "isImageField"
	 * is true, else the plain "docName".
	 */
	public static String getFilepath(JSONObject fileJson)
	{
		if(fileJson.has("isImageField") && fileJson.getBoolean("isImageField"))
		{
			return getImgTag(fileJson);
		}
		else
		{
			return fileJson.getString("docName");
		}
	}
	
	
	/**
	 * This method will store the stream to encrypted folder
	 * 
	 * @param inputStream
	 * @param filePath
	 * @return filePath
	 * @throws Exception
	 */
	public static String WriteStreamtoEncryptedZFS(InputStream inputStream, String filePath) throws Exception
	{
		// The constant is used as a regular expression, and each match in the name becomes an
		// underscore before the write.
		filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		// Store paths are absolute, but the returned path omits the added slash, and callers such
		// as downloadFile and DuplicateFiles add it back.
		boolean success = CreatorFileAPI.getInstance().addEncryptedFile("/" + filePath, inputStream);
		if(!success)
		{
			// A failed write yields null instead of an exception, so callers receive null as the
			// stored name.
			return null;
		}
		return filePath;
	}
	
	/**
	 * The tag goes through parseImgString without rethrowing, so an unparsable tag ends with an
	 * empty source and false. The prefix checked is shorter than the one getImgTag writes, so any
	 * tag built there matches.
	 */
	public static boolean isZFSImage(String imgtag) throws Exception 
	{
		Hashtable imageTable = FileHandler.parseImgString(imgtag);
		String url = (String) imageTable.get("imgsource");
		if(url!=null && url.contains("/sharedBy/appLinkName/viewLinkName"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Same test for a table that has already been produced by parseImgString, skipping a second
	 * parse.
	 */
	public static boolean isZFSImage(Hashtable imageTable) throws Exception 
	{
		String url = (String) imageTable.get("imgsource");
		if(url!=null && url.contains("/sharedBy/appLinkName/viewLinkName"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Any upload exception is logged and reported as false. The stream is not closed here, so the
	 * caller keeps ownership of it, and the uploadTempFile overloads close it through
	 * try-with-resources.
	 */
	public static boolean uploadFileToStratus(Long zuid, String fileKey, java.io.InputStream istream, int ttl) 
	{
		try {
			StratusApi.uploadObject(getStratusObject(fileKey, zuid, ttl), istream);
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while storing file to stratus", e);
			return false;
		}	
	}
	/**
	 * Same as WriteStreamtoEncryptedZFS, including a null result on failure, but failures are
	 * logged before being rethrown.
	 */
	public static String addEncryptedFile(InputStream inputStream, String filePath) throws Exception 
	{
		try 
		{
				String ZFSFileName = FileHandler.WriteStreamtoEncryptedZFS(inputStream, filePath);
				return ZFSFileName;
		} catch (Exception ex) 
		{
			logger.log(Level.SEVERE, "Exception", ex);
			throw ex;
		}
	}
	
	
	/**
	 * Copies every top-level key, so "docKey" and the other keys keep their source values and the
	 * copy still refers to the same stored object. Only the name and the image fields are
	 * rewritten.
	 */
	public static JSONObject duplicateTempFile(JSONObject stratusJSON) throws Exception {
		JSONObject duplicatedJSON = new JSONObject(stratusJSON, JSONObject.getNames(stratusJSON));
		String fileName = stratusJSON.getString("docName");
		// Drops the prefix up to the first underscore, e.g. "11_22_a.png" becomes "22_a.png",
		// before trimming.
		fileName = FileUtil.trimFileBasedonMaxChars(fileName.substring(fileName.indexOf("_") + 1), null);
		
		duplicatedJSON.put("docName", fileName);
		
		if(stratusJSON.has("isImageField")) {
			// The timestamp is taken from the already stripped name, so "22_a.png" gives "22",
			// "22_220" and "22_710". A name with no remaining underscore makes substring throw.
			String timeStamp = fileName.substring(0, fileName.indexOf("_"));
			
			String thumbImg = timeStamp + "_220";
			String prevImg = timeStamp + "_710";
			
			duplicatedJSON.put("low", prevImg);
			duplicatedJSON.put("med", prevImg);
			duplicatedJSON.put("thumbImg", thumbImg);
			
			duplicatedJSON.put("original", fileName);
		}
		return duplicatedJSON;
	}
	
	/**
	 * Temporary keys group files by application, form and field, e.g. "5/7/9/tempFiles/12_a.png".
	 */
	public static String getTempFileKey(ZCFormField field, String fileName) throws MissingMetaObjectException, DataAccessException {
		return field.getForm().getApplicationId() + "/" + field.getFormId() + "/" + field.getFormComponentId() + "/tempFiles/" + fileName;
	}
	
	public static JSONObject uploadTempFile(ZCFormField field, File file) throws Exception {
		try(InputStream inputStream = file.getInputStream()) {
		String fileName = file.getName();
		// Media names get the size prefixed, e.g. 2048 bytes and "clip.mp4" give "2048_clip.mp4".
		if(field.getComponentType() == ComponentType.VIDEO || field.getComponentType() == ComponentType.AUDIO) {
			fileName = file.getSize() + "_" +fileName;
		}
		return uploadTempFile(field, fileName, inputStream);
		}
	}
	
	public static JSONObject uploadTempFile(ZCFormField field, String zfsFilePath) throws Exception {
		if(!zfsFilePath.startsWith("/")){
			zfsFilePath = "/" + zfsFilePath;
		}
		// The file is read from the owner's store, and the name kept is the text after the first
		// underscore, e.g. "/123_a.png" gives "a.png".
		try(InputStream inputStream = AppCreatorUtil.getFileAsStream(null, AppCreatorUtil.getOwnerDisplayName(), zfsFilePath)) {
			int indexOfUnderScore = zfsFilePath.indexOf("_");
			String fileName = zfsFilePath.substring(indexOfUnderScore + 1);
			return uploadTempFile(field, fileName, inputStream);
		}
	}
	
	/**
	 * Uploads under getTempFileKey with TEMP_FILE_TTL and returns the descriptor that the methods
	 * above accept. fileSize stays null in this overload. On failure the descriptor holds only
	 * "docName", the media flag if any, and status "failure".
	 */
	public static JSONObject uploadTempFile(ZCFormField field, String fileName, InputStream istream) throws Exception {
		JSONObject stratusJson = new JSONObject();
		Long fileSize = null;
		ComponentType fieldType = field.getComponentType();
		if(fieldType == ComponentType.VIDEO || fieldType == ComponentType.AUDIO) {
			stratusJson.put("isMediaField", true);
		}
		
		fileName = FileUtil.trimFileBasedonMaxChars(fileName, fileSize);
		
		stratusJson.put("docName", fileName);
		String stratusKey = getTempFileKey(field, fileName);
		if(uploadFileToStratus(AppCreatorUtil.getOwnerZuid(), stratusKey, istream, TEMP_FILE_TTL)) {
			stratusJson.put("docKey", stratusKey);
			stratusJson.put("isTempFile", true);
			// A source of 0 makes downloadFile read the object back from the store with "docKey".
			stratusJson.put("source",0);
			stratusJson.put("status", "success");
			if(fieldType == ComponentType.IMAGE) {
				// For image fields the name must contain an underscore, or substring throws. The
				// text before it becomes the base for the "_220" and "_710" names.
				String timeStamp = fileName.substring(0, fileName.indexOf("_"));
				
				String thumbImg = timeStamp + "_220";
				String prevImg = timeStamp + "_710";
				
				stratusJson.put("low", prevImg);
				stratusJson.put("med", prevImg);
				stratusJson.put("thumbImg", thumbImg);
				stratusJson.put("isImageField", true);
				
				stratusJson.put("original", fileName);
			}
		} 
		else {
			stratusJson.put("status", "failure");
		}
		return stratusJson;
	}
	
	/**
	 * Keyed only by the component type, so unlike the field-based overload no size prefix is added
	 * to media names.
	 */
	@Deprecated
	public static JSONObject uploadTempFile(ComponentType fieldType, File file) throws Exception {
		try(InputStream inputStream = file.getInputStream()) {
		String fileName = file.getName();
				
		return uploadTempFile(fieldType, fileName, inputStream);
		}
	}
	
	@Deprecated
	public static JSONObject uploadTempFile(ComponentType fieldType, String zfsFilePath) throws Exception {
		if(!zfsFilePath.startsWith("/")){
			zfsFilePath = "/" + zfsFilePath;
		}
		try(InputStream inputStream = AppCreatorUtil.getFileAsStream(null, AppCreatorUtil.getOwnerDisplayName(), zfsFilePath)) {
			int indexOfUnderScore = zfsFilePath.indexOf("_");
			String fileName = zfsFilePath.substring(indexOfUnderScore + 1);
			return uploadTempFile(fieldType, fileName, inputStream);
		}
	}
	
	@Deprecated
	public static JSONObject uploadTempFile(ComponentType fieldType, String fileName, InputStream istream) throws Exception {
		JSONObject stratusJson = new JSONObject();
		Long fileSize = null;
		if(fieldType == ComponentType.VIDEO || fieldType == ComponentType.AUDIO) {
			stratusJson.put("isMediaField", true);
			fileSize = (long) istream.available();
		}
		
		fileName = FileUtil.trimFileBasedonMaxChars(fileName, fileSize);
		
		stratusJson.put("docName", fileName);
		if(uploadFileToStratus(AppCreatorUtil.getOwnerZuid(), fileName, istream, TEMP_FILE_TTL)) {
			stratusJson.put("docKey", fileName);
			stratusJson.put("isTempFile", true);
			stratusJson.put("source",0);
			stratusJson.put("status", "success");
			if(fieldType == ComponentType.IMAGE) {
				String timeStamp = fileName.substring(0, fileName.indexOf("_"));
				
				String thumbImg = timeStamp + "_220";
				String prevImg = timeStamp + "_710";
				
				stratusJson.put("low", prevImg);
				stratusJson.put("med", prevImg);
				stratusJson.put("thumbImg", thumbImg);
				stratusJson.put("isImageField", true);
				
				stratusJson.put("original", fileName);
			}
		} 
		else {
			stratusJson.put("status", "failure");
		}
		return stratusJson;
	}
	
	/**
	 * Builds the upload target with a TTL in seconds.
	 */
	private static StratusObject getStratusObject(String key, Long zuid, int ttl) throws Exception {
		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.COMMON);
		stratusObject.setKey(key);
		stratusObject.setOwner(zuid);
		stratusObject.setTtl(ttl);
		return stratusObject;
	}
	public static Hashtable parseImgString(String value) throws Exception
	{
		return parseImgString(value, false);
	}
	/**
	 * With canThrowError false, a ParseException or TokenMgrError is logged and the split table
	 * stays empty. Every field then comes back as "", the same-window flag is set, and compression
	 * is false. Split keys end with "-". Compression is reported only when all three quality keys
	 * are present.
	 */
	public static Hashtable parseImgString(String value, boolean canThrowError) throws Exception
	{
		Hashtable imgparseTable = new Hashtable();
		String img_link = "";
		String img_title = "";
		String img_src = "";
		String img_alt = "";
        String img_low = "";
        String img_medium = "";
        String img_high = "";
		boolean isNewWindow = false;
        Hashtable splitHash = new Hashtable();
        try
        {
        	URLExpressionParser urlpa = new URLExpressionParser(new StringReader(value));
            splitHash = urlpa.Input(true);
        }
        catch (ParseException | TokenMgrError pe)
        {
        	if(canThrowError) {
        		throw pe;
        	}
        	logger.log(Level.SEVERE,"Exception while parsing image String :: {0,e} :: {1}",new Object[] {value,pe} );
        }
        boolean isCompressed = false;
        if (splitHash.get("zclowquality-") != null && splitHash.get("zcmediumquality-") != null && splitHash.get("zchighquality-") != null)
        {
            isCompressed = true;
        }
        // Only a target of "new", in any letter case, selects the new-window flag. Any other
        // value, or none, selects the same-window flag.
        if (splitHash.get("zctarget-") != null && ((String) splitHash.get("zctarget-")).equalsIgnoreCase("new"))
        {
            isNewWindow = true;
        }
        if (splitHash.get("zcfieldlink-") != null)
        {
            img_link = (String) splitHash.get("zcfieldlink-");
        }
        if (splitHash.get("zcsource-") != null)
        {
            img_src = (String) splitHash.get("zcsource-");
        }
        if (splitHash.get("zctitle-") != null)
        {
            img_title = (String) splitHash.get("zctitle-");
        }
        if (splitHash.get("zcalttext-") != null)
        {
            img_alt = (String) splitHash.get("zcalttext-");
        }
        if (splitHash.get("zclowquality-") != null)
        {
            img_low = (String) splitHash.get("zclowquality-");
        }
        if (splitHash.get("zcmediumquality-") != null)
        {
            img_medium = (String) splitHash.get("zcmediumquality-");
        }
        if (splitHash.get("zchighquality-") != null)
        {
            img_high = (String) splitHash.get("zchighquality-");
        }
        if (isNewWindow)
        {
            String newWindow = "checked";
            imgparseTable.put("imgtargetnew", newWindow);
        }
        else
        {
            String sameWindow = "checked";
            imgparseTable.put("imgtargetsame", sameWindow);
        }
        imgparseTable.put("isCompressionEnabled", isCompressed);
        // This key holds the whole raw input string, not a URL taken from it.
        imgparseTable.put("compressedImgUrl", value);
        imgparseTable.put("imgsource", img_src);
        imgparseTable.put("imgtitle", img_title);
        imgparseTable.put("imgalttext", img_alt);
        imgparseTable.put("imgfieldlink", img_link);
        imgparseTable.put("splitHash", splitHash);
        imgparseTable.put("imglow", img_low);
        imgparseTable.put("imgmed", img_medium);
        imgparseTable.put("imghigh", img_high);
        return imgparseTable;
	}
	
	/**
	 * To update the file TTL in stratus
	 * @param docKey document key at stratus
	 * @param ttl document time to live in seconds
	 * @throws Exception
	 */
	public static void updateFileTTL(String docKey, int ttl) throws Exception {
		if(docKey != null) {
			StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.COMMON);
			stratusObject.setKey(docKey);
			stratusObject.setTtl(ttl);

			StratusApi.updateObjectTTl(stratusObject);
		}
	}
	
	public static int getMaxFileSize(ComponentType componentType) {
		// Math.toIntExact throws ArithmeticException if the configured limit is outside the int
		// range.
		return Math.toIntExact(FileUsageOperation.getInstance().getMaxFileSize(componentType));
	}
	/**
	 * Null or empty input is returned unchanged. Otherwise the text after the first underscore is
	 * returned, e.g. "/123_a.png" gives "a.png". With no underscore the whole path comes back.
	 */
	public static String getFileNameFromZFSFilePath(String filePath) {
		if(StringUtils.isEmpty(filePath)) {
			return filePath;
		}
		return filePath.substring(filePath.indexOf("_") + 1);
	}
	/**
	 * Replaces the old prefix with the current millisecond time and adds a leading slash, e.g.
	 * "/123_a.png" becomes "/<now>_a.png".
	 */
	public static String updateTimeStampInZFSFilePath(String filePath) {
		String fileName = getFileNameFromZFSFilePath(filePath);
		String timeStamp = "" + (new Date().getTime()) ;
		String destinationFilePath = "/" + timeStamp + "_" + fileName;
		return destinationFilePath;
	}
	
}
