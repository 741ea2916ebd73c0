/*
 * Moves file content between sources and the encrypted file store behind CreatorFileAPI, and
 * stages temporary uploads in Stratus with a time-to-live. A file JSON (docName, docKey, source
 * and flags) describes a file, and downloadFile turns one into a stream according to its source.
 * The upload methods write that stream through WriteStreamtoEncryptedZFS, which cleans the path
 * and returns it, or null on failure. Image fields also get preview images at sizes 220 and 710
 * and an img tag from getImgTag, whose URL prefix isZFSImage later checks through parseImgString.
 * Several methods read the current application or scope from AuthUtil.variables, so they need that
 * state to be set.
 */
package com.zoho.creator.zcfilehandler;

import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.delugecpa.datatype.File;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.live.dispatchaction.ImageCompression;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.creator.zcfilehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**Stores files in ZFS and temporary files in Stratus.
 * 
 * File JSON{isMediaField, isImageField, isTempFile, docName, docKey, source, status}
 */
public class FileHandler {
	private static Logger logger = Logger.getLogger(FileHandler.class.getName());
	/**
	 * The value works out to 259200, passed as the time-to-live of every temp upload made through
	 * uploadTempFile.
	 */
	public static final int TEMP_FILE_TTL = 3 * 24 * 60 * 60;//3 days
	
	/**
	 * Stores a script-supplied file's bytes under a name that getPrependedFileName builds from the
	 * current time in milliseconds and from whether the field is a media field. Only file-type
	 * fields other than IMAGE pass the check; any other field raises IllegalArgumentException, and
	 * try-with-resources still closes the stream.
	 */
	public static String uploadDelugeFileToZFS (ZCFormField formField, File delugeCpaFile) throws Exception {
		try (BufferedInputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(delugeCpaFile.getContent()))) {
			ZCDBFormField.ComponentType componentType = formField.getComponentType();
			FileWrapper fileWrapper = new FileWrapper(inputStream);
			fileWrapper.setFileName(delugeCpaFile.getName());
			if (!Fields.fileTypeFields.contains(componentType.getIntValue()) || componentType.equals(ZCDBFormField.ComponentType.IMAGE)) {
				throw new IllegalArgumentException("Form field should be FileUpload, Audio or video");
			}
			String milliSecs = "" + new Date().getTime();
			return WriteStreamtoEncryptedZFS(inputStream, fileWrapper.getPrependedFileName(milliSecs, Fields.mediaFields.contains(componentType.getIntValue())));
		}
	}
	
	/**
	 * uploads file from stratus to zfs
	 * 
	 * @param fileJson - File JSON
	 * @return The file path of the uploaded file
	 */
	public static String uploadStratusFileToZFS(JSONObject fileJson) throws Exception{
		// Joins three paths into the single string that ImageCompression.JSONConstrution receives.
		String delimiter = "-----------";
		if(fileJson.has("docName") && fileJson.has("docKey")){
			String docKey = (String) fileJson.get("docKey");
			String fileName = (String) fileJson.get("docName");
			try(BufferedInputStream is = new BufferedInputStream(getFileFromStratus(AppCreatorUtil.getOwnerZuid(),docKey))){
				String ZFSFileName = "";
				// Only the presence of "isImageField" is tested here, not its value, unlike
				// uploadFileToZFS, which also requires it to be true.
				if (fileJson.has("isImageField") && ZohoCreatorUtil.isCreator5App(AuthUtil.variables.get().getApplication().getAppId())) {
					ImageWrapper imageWrapper = new ImageWrapper(is);
					imageWrapper.setFileName(fileName);
					String extension = imageWrapper.getFormat();
					String compressedZFSFileName ="";
					// The original is stored before previews are generated, and its cleaned stored
					// path becomes the last segment of the joined string.
					ZFSFileName = WriteStreamtoEncryptedZFS(imageWrapper.getInputStream(), fileName);
					if(extension != null && DataModelConstants.imageFileExtensionsList.contains(extension.toLowerCase())){
						String prevImg = (String) fileJson.get("med");
						int[] sizes = {220,710};
						// The timestamp is the text before the first "_" of docName, e.g.
						// "1712_cat.png" gives "1712". A docName without "_" makes substring
						// throw.
						String timeStamp = fileName.substring(0,fileName.indexOf("_"));
						ImageHandler.generateLowQulImg(imageWrapper, timeStamp, sizes);
						// A supported extension gives "med + delimiter + med + delimiter + stored
						// path". Any other extension repeats the stored path three times.
						compressedZFSFileName = prevImg + delimiter + prevImg + delimiter + ZFSFileName ;
					}else{
						compressedZFSFileName = ZFSFileName + delimiter + ZFSFileName + delimiter + ZFSFileName;
					}					
					ZFSFileName = ImageCompression.JSONConstrution(compressedZFSFileName, 1,1);
				} else {
					ZFSFileName = WriteStreamtoEncryptedZFS(is, fileName);
				}
				return ZFSFileName;
			}catch(Exception ex){
				// Logs the failure and rethrows it, so the caller still sees it.
				logger.log(Level.SEVERE,"Exception while storing file",ex);
				throw ex;
			}
		}
		// Reached only when docName or docKey is absent.
		throw new IllegalArgumentException("Invalid stratus JSON");
	}
	
	/**
	 * Resolves the JSON to a stream through downloadFile and stores it under docName. The
	 * non-image branch returns the stored path, or null if the store refuses the write. The image
	 * branch writes "original" (and sometimes "low" and "med") back into the caller's fileJson.
	 */
	public static String uploadFileToZFS(JSONObject fileJson) throws Exception{
		String filepath = fileJson.getString("docName");
		try(BufferedInputStream is = new BufferedInputStream(downloadFile(fileJson))){
			// In the image branch the stored path becomes "original". The return value is an img tag
			// built from the JSON fields, and unsupported extensions overwrite the caller's "low"
			// and "med" with the original path.
			if(fileJson.has("isImageField") && fileJson.getBoolean("isImageField")){
				if(ZohoCreatorUtil.isCreator5App(AuthUtil.variables.get().getApplication().getAppId())){
					ImageWrapper imageWrapper = new ImageWrapper(is);
					filepath = WriteStreamtoEncryptedZFS(imageWrapper.getInputStream(), filepath);
					String extension = imageWrapper.getFormat();
					if(extension != null && DataModelConstants.imageFileExtensionsList.contains(extension.toLowerCase())){
						// Here the timestamp comes from the stored, cleaned path rather than from
						// docName, so the path must contain "_".
						String timeStamp = filepath.substring(0,filepath.indexOf("_"));
						int[] sizes = {220,710};
						ImageHandler.generateLowQulImg(imageWrapper,timeStamp,sizes);
						} else {
						fileJson.put("low", filepath);
						fileJson.put("med", filepath);
					}
				}else{
					filepath = WriteStreamtoEncryptedZFS(is, filepath);
				}
				// A failed write raises an exception only on this image path; the non-image branch
				// returns the null unchanged.
				if(filepath == null){
					throw new Exception("Unable to store file");
				}
				fileJson.put("original", filepath);
				filepath = getImgTag(fileJson);
			}else{
				filepath = WriteStreamtoEncryptedZFS(is, filepath);
			}
		}
		return filepath;
	}
	
	/**
	 * Accepts only an exact JSONObject or String, since class names are compared, so subclasses
	 * fall to the error branch. Source 0 reads from Stratus under the owner's zuid, any other
	 * source goes to downloadCloudFile, and a String is a store path that gets a leading "/". The
	 * caller must close the returned stream.
	 */
	public static InputStream downloadFile(Object fileInput) throws Exception{
		InputStream inputStream = null;
		if(fileInput.getClass().getName().equals(JSONObject.class.getName())){
			JSONObject fileJson = (JSONObject) fileInput;
			if(fileJson.has("source")) {
				if(fileJson.getInt("source") == 0){//file stored in stratus
					Long zuid = AppCreatorUtil.getOwnerZuid();
					String key = fileJson.getString("docKey");
					inputStream = getFileFromStratus(zuid, key);
				}else{
					inputStream = downloadCloudFile(fileJson);
				}
			}else{
				throw new Exception("Invalid argument passed");
			}
		}else if(fileInput.getClass().getName().equals(String.class.getName())){//file path in ZFS
			inputStream = CreatorFileAPI.getInstance().getFile("/" + fileInput);
		}else{
			throw new Exception("Invalid argument passed");
		}
		return inputStream;
	}
	/**
	 * Chooses a DocsIntegration by the numeric source and the current scope id, then lets it fetch
	 * the document that the JSON describes.
	 */
	public static InputStream downloadCloudFile(JSONObject fileJson) throws Exception{
		// "source" may be a number or a numeric string, as downloadFile accepts through getInt.
		int serviceType = fileJson.getInt("source");
		String scopeId = AuthUtil.variables.get().getScope().getScopeId().toString();
		DocsIntegration doc =  DocsIntegration.getDocsObject(serviceType, scopeId);
		InputStream inputStream = doc.downloadDocument(fileJson);
		return inputStream;
	}
	/**
	 * Builds a COMMON-type Stratus object keyed by key and owned by zuid. Unlike getStratusObject,
	 * it sets no time-to-live, since it only reads.
	 */
	public static InputStream getFileFromStratus(Long zuid, String key) throws Exception{
		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.COMMON);
		stratusObject.setKey(key);
		stratusObject.setOwner(zuid);
		return StratusApi.downloadObject(stratusObject);
	}
	/**
	 * Copies an existing stored file under a fresh name: the text after the first "_" gets a new
	 * millisecond prefix, e.g. "1700_a.txt" becomes "<now>_a.txt". A name without "_" is kept
	 * whole, because indexOf gives -1 and +1 gives 0. A missing source file throws before anything
	 * is read.
	 */
	public static String DuplicateFiles(String oldFilePath) throws Exception {
		if (CreatorFileAPI.getInstance().doesFileExist("/"+oldFilePath)) {
			try(InputStream inputStream = CreatorFileAPI.getInstance().getFile("/" + oldFilePath);){
				String newFilePath = oldFilePath.substring(oldFilePath.indexOf("_") + 1);
				return WriteStreamtoEncryptedZFS(inputStream, (new Date().getTime()) + "_" + newFilePath);
			}catch(Exception e){
				throw e;
			}
		} else {
			throw new Exception("File does not exist in the specified file path");
		}
	}
	
	/**
	 * Concatenates the JSON's "original", "low" and "med" values unchanged behind a fixed URL
	 * prefix. The isNewPopulation form adds lowqual, medqual and downqual, with downqual repeating
	 * original. JSONObject.get throws if a key is absent. The fixed prefix is what isZFSImage
	 * looks for.
	 */
	public static String getImgTag (JSONObject imgJson) {
		if (BusinessUtil.isNewPopulation()) {
			return "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + imgJson.get("original")  + "\" lowqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + imgJson.get("low") + "\" medqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + imgJson.get("med") + "\" downqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + imgJson.get("original") + "\" border = \"0\"></img>";
		}
		return "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + imgJson.get("original") + "\" border = \"0\"></img>";
	}
	
	/**
	 * returns filepath from file object, if file object is an image the returns the img tag which contain image url 
	 * 
	 * @param fileJson - file JSON
	 * @return The file path of the file, for image fields it returns the image tag.
	 */
	public static String getFilepath(JSONObject fileJson){
		// Image fields need "isImageField" both present and true. Everything else returns the raw
		// docName.
		if(fileJson.has("isImageField") && fileJson.getBoolean("isImageField")) {
			return getImgTag(fileJson);
		}
		return fileJson.getString("docName");
	}

	/**
	 * Replaces every match of the zfsExcludedParamList regex with "_" before writing. It returns
	 * the cleaned path without the leading "/", or null when addEncryptedFile reports false, so
	 * callers must keep the returned name, not the one they passed.
	 */
	public static String WriteStreamtoEncryptedZFS(InputStream inputStream, String filePath) throws Exception {
		filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		boolean success = CreatorFileAPI.getInstance().addEncryptedFile("/" + filePath, inputStream);
		if (!success) {
			return null;
		}
		return filePath;
	}
	/**
	 * Returns true only when the parsed source contains the fixed prefix. A string that fails to
	 * parse leaves the source empty and yields false.
	 */
	public static boolean isZFSImage(String imgtag) throws Exception{
		java.util.Hashtable imageTable = parseImgString(imgtag);
		String url = (String)imageTable.get("imgsource");
		if(url != null && url.contains("/sharedBy/appLinkName/viewLinkName")){
			return true;
		}
		return false;
	}
	
	/**
	 * Turns any upload exception into a logged false return. The stream is left open for the
	 * caller to close.
	 */
	public static boolean uploadFileToStratus(Long zuid,String fileKey,InputStream istream,int ttl){
		try{
			StratusApi.uploadObject(getStratusObject(fileKey, zuid, ttl), istream);
			return true;
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while storing file to stratus",e);
		}
		return false;
	}
	/**
	 * Same result as WriteStreamtoEncryptedZFS, but logs any exception before rethrowing it.
	 */
	public static String addEncryptedFile(InputStream inputStream,String filePath)throws Exception{
		try{
			return WriteStreamtoEncryptedZFS(inputStream, filePath);
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception",ex);
			throw ex;
		}
	}
	/**
	 * copies the temp file JSON with an updated file name
	 * 
	 * @param stratusJSON - File JSON
	 * @return updated file json
	 */
	public static JSONObject duplicateTempFile(JSONObject stratusJSON) throws Exception{
		// Copies every top-level key, then replaces docName with the name after the first "_",
		// trimmed by FileUtil. Non-image files keep that unprefixed name.
		JSONObject duplicatedJSON = new JSONObject(stratusJSON, JSONObject.getNames(stratusJSON));
		String fileName = stratusJSON.getString("docName");
		fileName = fileName.substring(fileName.indexOf("_") + 1);
		fileName = FileUtil.trimFileBasedonMaxChars(fileName, null);
		
		duplicatedJSON.put("docName", fileName);
		
		// Only the key's presence is checked here, not its value.
		if(stratusJSON.has("isImageField")){
			// Images get a new timestamp prefix, and the preview names share it. Example:
			// "1_a.png" becomes docName "<now>_a.png" and low "<now>_710".
			String timeStamp = "" + new Date().getTime();
			fileName = timeStamp + "_" + fileName;
			duplicatedJSON.put("docName", fileName);
			String thumbImg = timeStamp + "_220";
			String prevImg =  timeStamp + "_710";
			duplicatedJSON.put("low", prevImg);
			duplicatedJSON.put("med", prevImg);
			duplicatedJSON.put("thumbImg", thumbImg);
			duplicatedJSON.put("original", fileName);
		}
		
		return duplicatedJSON;
	}
	/**
	 * Scopes the key by application, form and field, e.g. "12/34/56/tempFiles/1700_a.png", so
	 * equal file names in different fields do not collide.
	 */
	public static String getTempFileKey(ZCFormField field, String fileName) throws MissingMetaObjectException, DataAccessException {
		return field.getForm().getApplicationId() + "/" + field.getFormId() + "/" + field.getFormComponentId() + "/tempFiles/" + fileName;
	}
	/**
	 * Prefixes the name before upload: video and audio get the file size, images get the current
	 * milliseconds, and other types get nothing. The try block closes the stream after the upload.
	 */
	public static JSONObject uploadTempFile(ZCFormField field, com.zoho.deluge.file.File file) throws Exception{
		try(InputStream inputStream = file.getInputStream()){
		String fileName = file.getName();
		if(field.getComponentType() == ZCDBFormField.ComponentType.VIDEO || field.getComponentType() == ZCDBFormField.ComponentType.AUDIO) {
			fileName = file.getSize() +"_"+ fileName;
		} else if(field.getComponentType() == ZCDBFormField.ComponentType.IMAGE) {
			fileName = new Date().getTime() + "_" + fileName;
		}
		return uploadTempFile(field, fileName, inputStream);
		}
	}
	/**
	 * Reads a stored file by path and re-uploads it as a temp file for the field. Non-image fields
	 * keep the bare name.
	 */
	public static JSONObject uploadTempFile(ZCFormField field, String zfsFilePath) throws Exception{
		// Ensures a leading "/". The name kept is the text after the first "_", e.g. "/123_a.png"
		// gives "a.png"; images then get a new timestamp prefix.
		if(!zfsFilePath.startsWith("/")){
			zfsFilePath = "/" + zfsFilePath;
		}
		try(InputStream inputStream = AppCreatorUtil.getFileAsStream(null, AppCreatorUtil.getOwnerDisplayName(), zfsFilePath);){
			String fileName = zfsFilePath.substring(zfsFilePath.indexOf("_") + 1);
			if(field.getComponentType() == ZCDBFormField.ComponentType.IMAGE) {
				fileName = new Date().getTime() + "_" + fileName;
			}
			return uploadTempFile(field, fileName, inputStream);
		}
	}
	/**
	 * Builds the file JSON for a temp upload. On success it sets docKey, isTempFile, status, and
	 * source 0, which later makes downloadFile read the file back from Stratus. On failure it
	 * holds only docName, status "failure" and, for media, isMediaField.
	 */
	public static JSONObject uploadTempFile(ZCFormField field, String fileName, InputStream istream)throws Exception{
		JSONObject stratusJson = new JSONObject();
		Long fileSize = null;
		ZCDBFormField.ComponentType fieldType = field.getComponentType();
		if(fieldType == ZCDBFormField.ComponentType.VIDEO || fieldType == ZCDBFormField.ComponentType.AUDIO){
			stratusJson.put("isMediaField",true);
		}
		// Trimming happens before the key is built, so docKey ends with exactly the stored
		// docName.
		fileName = FileUtil.trimFileBasedonMaxChars(fileName,fileSize);
		stratusJson.put("docName",fileName);
		String stratusKey = getTempFileKey(field, fileName);
		if(uploadFileToStratus(AppCreatorUtil.getOwnerZuid(),stratusKey ,istream,TEMP_FILE_TTL)){
			stratusJson.put("docKey",stratusKey);
			stratusJson.put("isTempFile",true);
			stratusJson.put("source",0);
			stratusJson.put("status","success");
			// Preview names come from the text before the first "_", so image names must already
			// carry a prefix. For example, "1700_a.png" gives low and med "1700_710" and thumbImg
			// "1700_220".
			if(fieldType == ZCDBFormField.ComponentType.IMAGE){
				String timeStamp = fileName.substring(0, fileName.indexOf("_"));
				String thumbImg = timeStamp + "_220";
				String prevImg =  timeStamp + "_710";
				stratusJson.put("low", prevImg);
				stratusJson.put("med", prevImg);
				stratusJson.put("thumbImg", thumbImg);
				stratusJson.put("isImageField" ,true);
				stratusJson.put("original",fileName);
			}
		}else{
			stratusJson.put("status","failure");
		}
		return stratusJson;
	}
	/**
	 * Older form keyed by component type only. It passes the file name unprefixed to the Stratus
	 * upload.
	 */
	@Deprecated
	public static JSONObject uploadTempFile(ZCDBFormField.ComponentType fieldType, com.zoho.deluge.file.File file) throws Exception{
		try(InputStream inputStream = file.getInputStream()){
		String fileName = file.getName();
		return uploadTempFile(fieldType, fileName, inputStream);
		}
	}
	/**
	 * Strips everything up to the first "_" and adds no new prefix, so an image name reaching the
	 * IMAGE branch of the three-argument form must still contain "_".
	 */
	@Deprecated
	public static JSONObject uploadTempFile(ZCDBFormField.ComponentType fieldType, String zfsFilePath) throws Exception{
		if(!zfsFilePath.startsWith("/")){
			zfsFilePath = "/" + zfsFilePath;
		}
		try(InputStream inputStream = AppCreatorUtil.getFileAsStream(null, AppCreatorUtil.getOwnerDisplayName(), zfsFilePath);){
			String fileName = zfsFilePath.substring(zfsFilePath.indexOf("_") + 1);
			return uploadTempFile(fieldType, fileName, inputStream);
		}
	}
	/**
	 * Uses the bare file name itself as the Stratus key rather than a field-scoped path from
	 * getTempFileKey.
	 */
	@Deprecated
	public static JSONObject uploadTempFile(ZCDBFormField.ComponentType fieldType, String fileName, InputStream istream)throws Exception{
		JSONObject stratusJson = new JSONObject();
		Long fileSize = null;
		if(fieldType == ZCDBFormField.ComponentType.VIDEO || fieldType == ZCDBFormField.ComponentType.AUDIO){
			stratusJson.put("isMediaField",true);
			fileSize = (long) istream.available();
		}
		fileName = FileUtil.trimFileBasedonMaxChars(fileName,fileSize);
		stratusJson.put("docName",fileName);
		if(uploadFileToStratus(AppCreatorUtil.getOwnerZuid(),fileName,istream,TEMP_FILE_TTL)){
			stratusJson.put("docKey",fileName);
			stratusJson.put("isTempFile",true);
			stratusJson.put("source",0);
			stratusJson.put("status","success");
			if(fieldType == ZCDBFormField.ComponentType.IMAGE){
				String timeStamp = fileName.substring(0, fileName.indexOf("_"));
				String thumbImg = timeStamp + "_220";
				String prevImg =  timeStamp + "_710";
				stratusJson.put("low", prevImg);
				stratusJson.put("med", prevImg);
				stratusJson.put("thumbImg", thumbImg);
				stratusJson.put("isImageField" ,true);
				stratusJson.put("original",fileName);
			}
		}else{
			stratusJson.put("status","failure");
		}
		return stratusJson;
	}
	
	/**
	 * Same object as getFileFromStratus, plus the time-to-live needed for uploads.
	 */
	private static StratusObject getStratusObject(String key,Long zuid,int ttl)throws Exception{
		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.COMMON);
		stratusObject.setKey(key);
		stratusObject.setOwner(zuid);
		stratusObject.setTtl(ttl);
		return stratusObject;
	}
	
	/**
	 * Used to parse the image string 
	 * @param value
	 * @return java.util.Hashtable
	 * @throws Exception
	 */
	
	public static java.util.Hashtable parseImgString(String value) throws Exception
	{		  	
		String img_link= "";
		String img_title = "";
		String img_src = "";
		String img_alt = "";	
		String img_low = "";
		String img_medium = "";
			String img_high = "";
		boolean isCompressed = false;
		boolean isNewWindow = false;

		java.util.Hashtable imgparseTable = new java.util.Hashtable();
		java.util.Hashtable splitHash = new java.util.Hashtable();
		String modImgString = value;

		// On ParseException or TokenMgrError the error is only logged and splitHash stays empty.
		// Every field then keeps its empty default, and the method still returns a full table.
		try{
			URLExpressionParser urlpa = new URLExpressionParser(new StringReader(value));			
			splitHash = urlpa.Input(true);
		}
		catch(ParseException pe)
		{
			logger.log(Level.SEVERE, "Exception while parsing image String :: {0,e} :: {1}", new Object[]{value, pe});
		}
		catch(TokenMgrError tme)
		{
			logger.log(Level.SEVERE, "Exception while parsing image String :: {0,e} :: {1}", new Object[]{value, tme});
		}
                 // Counts as compressed only when all three quality keys are present.
                 isCompressed = splitHash.get("zclowquality-")!=null && splitHash.get("zcmediumquality-")!=null && splitHash.get("zchighquality-")!=null;

		// The target is compared case-insensitively, and exactly one of imgtargetnew or
		// imgtargetsame is set to "checked".
		if(splitHash.get("zctarget-")!=null && ((String)splitHash.get("zctarget-")).equalsIgnoreCase("new"))
		{			

			isNewWindow=true;
		}
		if(splitHash.get("zcfieldlink-")!=null)
			img_link += (String)splitHash.get("zcfieldlink-");        	

		if(splitHash.get("zcsource-")!=null)
			img_src = (String)splitHash.get("zcsource-");
		if(splitHash.get("zctitle-")!=null)
			img_title = (String)splitHash.get("zctitle-");
		if(splitHash.get("zcalttext-")!=null)
			img_alt = (String)splitHash.get("zcalttext-");
		if(splitHash.get("zclowquality-")!=null)
			img_low = (String)splitHash.get("zclowquality-");
		if(splitHash.get("zcmediumquality-")!=null)
			img_medium = (String)splitHash.get("zcmediumquality-");
		if(splitHash.get("zchighquality-")!=null)
			img_high = (String)splitHash.get("zchighquality-");
		
		if(isNewWindow){
			String newWindow = "checked";
			imgparseTable.put("imgtargetnew",newWindow);
		}else {
			String sameWindow = "checked";
			imgparseTable.put("imgtargetsame",sameWindow);
		}
		
		imgparseTable.put("isCompressionEnabled",isCompressed);
		// Keeps the raw input string unchanged, whether or not parsing succeeded.
		imgparseTable.put("compressedImgUrl",value);
		imgparseTable.put("imgsource",img_src);
		imgparseTable.put("imgtitle",img_title);
		imgparseTable.put("imgalttext",img_alt);
		imgparseTable.put("imgfieldlink",img_link);
		imgparseTable.put("splitHash", splitHash);
		imgparseTable.put("imglow", img_low);
		imgparseTable.put("imgmed", img_medium);
		imgparseTable.put("imghigh", img_high);
		return imgparseTable;

	}
}
