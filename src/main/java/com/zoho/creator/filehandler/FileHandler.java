package com.zoho.creator.filehandler;

import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.form.live.CreatorTempFileAPI;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.deluge.file.File;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class FileHandler {

  private static Logger logger = Logger.getLogger(FileHandler.class.getName());              
  
  /**
   * Seconds: 3 × 86400.
   */
  public static final int TEMP_FILE_TTL = 259200;   //3 Days
  
  /**
   * Seconds: 1,296,000.
   */
  public static final int RECORD_DRAFT_TEMP_FILE_TTL = 86400 * 15;  // 15 days
  
  public static final int OP_PERM_FILE_TTL = -1;

  /**
   * This method stores the file received from stratus in ZFS and returns the filepath.
   * 
   * @param fileJson The JSONObject of stratus.
   * @return The ZFS file path.
   * @throws Exception
   */
  public static String uploadStratusFileToZFS(JSONObject fileJson) throws Exception {
    // Both keys are required; this check sits outside the try, so the IllegalArgumentException
    // below is not logged.
    if(fileJson.has("docName") && fileJson.has("docKey")) {
       String docKey = (String) fileJson.get("docKey");
       String fileName = (String)fileJson.get("docName");
       // Try-with-resources closes the Stratus stream after the write or on failure. Failures are
       // logged here and rethrown.
       try (BufferedInputStream is = new BufferedInputStream(getFileFromStratus(AppCreatorUtil.getOwnerZuid(), docKey))){
      	String ZFSFileName="";
         // Only the presence of the key matters here, not its value; uploadFileToZFS also requires
         // it to be true.
         if(fileJson.has("isImageField")) {
         	ImageWrapper imageWrapper = new ImageWrapper(is);
         	imageWrapper.setFileName(fileName);
         	ZFSFileName = WriteStreamtoEncryptedZFS(imageWrapper.getInputStream(),fileName);
         }
         else {
         	ZFSFileName = WriteStreamtoEncryptedZFS(is,fileName);
         }
         // Runs only after the encrypted write succeeded. A preview failure propagates to the
         // caller here, unlike generateFilePreview, which swallows it.
         FileViewerEvents.getInstance().generatePreview(ZFSFileName);
         return ZFSFileName;
       }
       catch (Exception ex) {
        logger.log(Level.SEVERE, "Exception while storing file", ex);
        throw ex;
      	}
    }
    else {
      throw new IllegalArgumentException("Invalid stratus JSON");
    }
  }
  
  /**
   * This method stores the cloud file in ZFS and returns the filepath.
   * <br>If the file is an image field, the image tag will be returned.
   * 
   * @param fileJson The JSONObject of external cloud files.
   * @return The ZFS file path.
   * @throws Exception
   */
  public static String uploadFileToZFS(JSONObject fileJson) throws Exception {
    String filepath = fileJson.getString("docName");
    try(BufferedInputStream is = new BufferedInputStream(FileHandler.downloadFile(fileJson))){
      if (fileJson.has("isImageField") && (Boolean) fileJson.getBoolean("isImageField")) {
        ImageWrapper imageWrapper = new ImageWrapper(is);
        filepath = WriteStreamtoEncryptedZFS(imageWrapper.getInputStream(), filepath);
        // Both qualities point at the one stored file. getImgTag also reads "original", which must
        // already be in fileJson or getString throws.
        fileJson.put("low", filepath);
        fileJson.put("med", filepath);
        // For image fields the caller gets an img tag, not a path.
        filepath = getImgTag(fileJson);
      } else {
        filepath = WriteStreamtoEncryptedZFS(is,filepath);
      }
    }
    return filepath;
  }
  
  /**
   * This method duplicates an existing file from one location in ZFS to another location in ZFS and returns the filepath
   * <br>If the file is an image field, the duplicate image tag will be returned.
   * 
   * @param fileJson The JSON of file needs to be duplicated.
   * @return The duplicated ZFS file path.
   * @throws Exception
   */
  public static String duplicateZFSFileToPermanent(JSONObject fileJson) throws Exception {
      // The returned path has no leading slash.
      String duplicatedFilePath = duplicateZFSFile(fileJson.getString("docName"));
      if (fileJson.has("isImageField") && (Boolean) fileJson.getBoolean("isImageField")) {
        JSONObject duplicatedFileJson = new JSONObject();
        duplicatedFileJson.put("docName", duplicatedFilePath);
        duplicatedFileJson.put("low", duplicatedFilePath);
        duplicatedFileJson.put("med", duplicatedFilePath);
        duplicatedFileJson.put("original", duplicatedFilePath);
        duplicatedFileJson.put("isImageField", true);
        return getImgTag(duplicatedFileJson);
      }
     return duplicatedFilePath;
  }  

  
  /**
   * This method returns the inputstream of the file received.
   *
   * @param fileInput JSONObject  or filepath of the file that needs to be fetched as inputstream. 
   * @return The inputstream of the file.
   * @throws Exception
   */
  public static InputStream downloadFile(Object fileInput) throws Exception {
    InputStream inputStream = null;
    // Compares exact class names, so subclasses of JSONObject or String fall through to the
    // exception.
    if(fileInput.getClass().getName().equals(JSONObject.class.getName())) {
      JSONObject fileJson = (JSONObject) fileInput;
      if(!fileJson.has("source")) {
        throw new Exception("Invalid argument passed");
      }
      // Source 0 is read from Stratus. Any other value goes to a cloud-docs integration.
      if(fileJson.getInt("source") == 0) {
        Long zuid  = AppCreatorUtil.getOwnerZuid();
        String key = fileJson.getString("docKey");
       inputStream = FileHandler.getFileFromStratus(zuid, key);
      }
      else {          
          inputStream = downloadCloudFile(fileJson);
      }
    } else if(fileInput.getClass().getName().equals(String.class.getName())) {
      
    	// The string path is expected without a leading slash; one is always prepended.
    	inputStream =   CreatorFileAPI.getInstance().getFile("/"+fileInput);
    }
    else {
      throw new Exception("Invalid argument passed");
    }
    return inputStream;
  }
  
  /**
   * This method returns the InputStream for the docs file.
   * 
   * @param fileJson JSON of external cloud files.
   * @return The Inputstream of the docs file
   * @throws Exception
   */
  public static InputStream downloadCloudFile(JSONObject fileJson) throws Exception {
  	// "source" may be stored as a number or a numeric String, as getInt above also accepts.
  	int serviceType = fileJson.getInt("source");
    // Needs the per-thread auth variables to carry a scope.
    String scopeId = AuthUtil.variables.get().getScope().getScopeId().toString();
    DocsIntegration doc = DocsIntegration.getDocsObject(serviceType, scopeId);
    InputStream inputStream = doc.downloadDocument(fileJson);
    return inputStream;
   }
  
  /**
   * This method fetches the inputstream of the file from stratus.
   * @param zuid The ZUID of app where the file is stored.
   * @param key The key of the file.
   * @return The inputStream of the file.
   * @throws Exception
   */
  public static InputStream getFileFromStratus(Long zuid,String key) throws Exception{
    StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.COMMON);
    stratusObject.setKey(key);
    stratusObject.setOwner(zuid);
    return StratusApi.downloadObject(stratusObject);
   }
  
   /**
    * This method checks the existence of the file in ZFS.
    * 
    * @param filepath The path of the file.
    * @return True if the file exist or False.
    */
  public static boolean isFileExist(String filepath) {
    try {
      if(!filepath.startsWith("/")) {
        filepath = "/"+filepath;
      }
        return CreatorFileAPI.getInstance().doesFileExist(filepath);
    }
    catch (Exception e) {
    	logger.log(Level.SEVERE, "Exception while checking existence of the file. File path: "+filepath, e);
    	return false;
    }
  }
  
  /**
   * 
   * This method duplicates the existing file and returns the duplicated filepath.
   * 
   * @param sourceFilePath The filepath that needs to be duplicated.
   * @return The duplicated filepath.
   * @throws Exception
   */
  public static String duplicateZFSFile(String sourceFilePath) throws Exception{
      if(isFileExist(sourceFilePath)){
          // Keeps the text after the first underscore and prefixes a fresh timestamp, e.g.
          // "123_a.pdf" becomes "/<new>_a.pdf".
          String destinationFilePath = updateTimeStampInZFSFilePath(sourceFilePath);
          try {
          	CreatorFileAPI.getInstance().copyFile(getSlashPrependedFilePath(sourceFilePath), destinationFilePath);
          }
          catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while copying ZFS file from file path : " + sourceFilePath, e);
			throw e;
          }
          // indexOf("/") is always 0 here, so this only strips the leading slash.
          return destinationFilePath.substring( destinationFilePath.indexOf("/") + 1 );
      }
      else {
          throw new Exception("File does not exist in the specified file path");
      }
  }  
  
  /**
   * This method construct the image tag in specific syntax for the image.
   * 
   * @param imgJson The JSONObject that consists details of the file.
   * @return The constructed image tag.
   */
  public static String getImgTag(JSONObject imgJson)
  {
    // "original" is mandatory, and "low" is mandatory whenever "med" is present; getString throws
    // otherwise.
    String original = imgJson.getString("original");
    if(imgJson.has("med"))
    {
      String low = imgJson.getString("low");
      String med = imgJson.getString("med");
      // A value that already carries the prefix is only logged; the tag is still built and the
      // prefix ends up doubled.
      if(original!= null && original.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/") || med!=null && med.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/") || low!=null && low.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/"))
      {
        logger.log(Level.SEVERE, "Invalid image path construction", new Exception("Invalid path construction exception"));
      }
      // Only double quotes are escaped, which keeps a value from closing the attribute. downqual
      // reuses the original.
      return "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + encodeAttributeValue(original) + "\" lowqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + encodeAttributeValue(low)
        + "\" medqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + encodeAttributeValue(med) + "\" downqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + encodeAttributeValue(original) + "\" border = \"0\"></img>";

    }
    if(original!=null && original.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image/")){
      logger.log(Level.SEVERE, "Invalid image path construction", new Exception("Invalid path construction exception"));
    }
    return "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + encodeAttributeValue(original) + "\" border = \"0\"></img>";
  }

  /**
   * Null passes through and is concatenated as the text "null".
   */
  private static String encodeAttributeValue(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("\"", "&quot;");
  }
  
   /**
    * This method return the filepath of the file specified in the JSON.
    * 
    * @param fileJson The json of the file needs to be fetched.
    * @return The filepath of the file.
    */
  public static String getFilepath(JSONObject fileJson) {
      
    if (fileJson.has("isImageField") && (Boolean) fileJson.getBoolean("isImageField")) {
      return FileHandler.getImgTag(fileJson);
    } else {
      return fileJson.getString("docName");
    }
    
  }
  
  /**
   * This method stores the inputstream as file in ZFS.
   * 
   * @param inputStream Inputstream of the file.
   * @param filePath Filepath needs to be set for the file.
   * @return The filepath.
   * @throws Exception
   */
  public static String WriteStreamtoEncryptedZFS(InputStream inputStream,String filePath) throws Exception {
    // Characters matching the excluded pattern become "_". The sanitized path is returned without
    // a leading slash, while ZFS receives it with one.
    filePath=filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
	boolean success = CreatorFileAPI.getInstance().addEncryptedFile("/"+filePath, inputStream);
    if (!success) {
    	 throw new IOException("Failed to upload the file to ZFS: "+filePath);
    }
    return filePath;
  }
  
  /**
   * Same sanitizing as above, but stored as a temp file with the caller's TTL.
   */
  public static String WriteStreamtoEncryptedZFS(InputStream inputStream,String filePath, int ttl) throws Exception {
	  filePath=filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
	  boolean result = CreatorTempFileAPI.getInstance().uploadFile(inputStream, getSlashPrependedFilePath(filePath), ttl);
	  if (result) {
		  return filePath;
	  }
	  throw new IOException("Failed to upload the file to ZFS: "+filePath);
  }
  
  /**
   * 
   * This method checks whether the image URL is ZFS image or not.
   * 
   * @param imgtag The image tag.
   * @return True if it's ZFS image else false.
   * @throws Exception
   */
  public static boolean isZFSImage(String imgtag) throws Exception
  {
    // Parse errors are logged, not thrown, so an unparseable tag has an empty source and yields
    // false.
    Hashtable imageTable = FileHandler.parseImgString(imgtag);
    String url = (String)imageTable.get("imgsource");
    if(url != null && url.contains("/sharedBy/appLinkName/viewLinkName"))
    {
      return true;
    }
    return false;
  }

  /**
   * 
   * This method checks whether the image URL is ZFS image or not.
   * 
   * @param imageTable The table which consists details of the image tag.
   * @return True if it's ZFS image else false.
   * @throws Exception
   */
  public static boolean isZFSImage(Hashtable imageTable) throws Exception {
    String url = (String) imageTable.get("imgsource");
    if (url != null && url.contains("/sharedBy/appLinkName/viewLinkName")) {
      return true;
    }
    return false;
  }

  /**
   * This method stores the file in ZFS.
   * 
   * @param inputStream Inputstream of the file.
   * @param filePath Filepath needs to be set for the file.
   * @return The filepath.
   * @throws Exception
   */
  public static String addEncryptedFile(InputStream inputStream, String filePath) throws Exception  {
    try {
      return FileHandler.WriteStreamtoEncryptedZFS(inputStream, filePath);
    } catch (Exception ex) {
      logger.log(Level.SEVERE, "Exception", ex);
      throw ex;
    }
  }
  
  /**
   * This method duplicates the temp file and returns the duplicated JSON.
   * 
   * @param stratusJSON The JSON of the temp file.
   * @return The JSONObject of the duplicated file.
   * @throws Exception
   */
  public static JSONObject duplicateTempFile(JSONObject stratusJSON) throws Exception
  {
    // Copies every top-level key, then overrides the naming keys below.
    JSONObject duplicatedJSON = new JSONObject(stratusJSON,JSONObject.getNames(stratusJSON));
    String fileName = stratusJSON.getString("docName");
    // Drops everything up to and including the first underscore, then trims the name to the length
    // limit.
    fileName =FileUtil.trimFileBasedonMaxChars(fileName.substring(fileName.indexOf("_") + 1),null);
    duplicatedJSON.put("docName", fileName);
    if(stratusJSON.has("isImageField"))
    {
      // The stripped name must still contain an underscore; otherwise indexOf returns -1 and
      // substring throws.
      String timeStamp = fileName.substring(0, fileName.indexOf("_"));
      String thumbImg = timeStamp + "_220";
      String prevImg =  timeStamp + "_710";
      duplicatedJSON.put("low", prevImg);
      duplicatedJSON.put("med", prevImg);
      duplicatedJSON.put("thumbImg", thumbImg);
      duplicatedJSON.put("original",fileName);
    }
    return duplicatedJSON;
  }
  
  /**
   * This method will upload the file as tempfile in ZFS and returns it's json. 
   * 
   * @param field The formField which this file is associated.
   * @param file The file that needs to be uploaded.
   * @return The json of the temp file. 
   * @throws Exception
   */
  public static JSONObject uploadTempFile(ZCFormField field, File file)
      throws Exception {
    try (InputStream inputStream = file.getInputStream()) {
    String fileName = file.getName();
    if (field.getComponentType() == ZCDBFormField.ComponentType.VIDEO || field.getComponentType() == ZCDBFormField.ComponentType.AUDIO) {
      // Media names get a size prefix, e.g. 2048 and "clip.mp4" give "2048_clip.mp4".
      fileName = file.getSize() + "_" + fileName;
    }
    return uploadTempFile(field, fileName, inputStream);
    }
  }
  
  public static JSONObject uploadTempFile(ZCFormField field, String zfsFilePath) throws Exception {
	  if (!zfsFilePath.startsWith("/")) {
		  zfsFilePath = "/" + zfsFilePath;
	  }
	  // Everything after the first underscore becomes the new file name.
	  try (InputStream inputStream = AppCreatorUtil.getFileAsStream(null, AppCreatorUtil.getOwnerDisplayName(), zfsFilePath)) {
		  String fileName = zfsFilePath.substring(zfsFilePath.indexOf("_") + 1);
		  return uploadTempFile(field,fileName, inputStream);
	  }
  }

  public static JSONObject uploadTempFile(
      ZCFormField field, String fileName, InputStream istream) throws Exception{
    JSONObject fileJson = new JSONObject();
    // Always null here, so trimming is by name alone.
    Long fileSize = null;
    ZCDBFormField.ComponentType fieldType = field.getComponentType();
    if (fieldType == ZCDBFormField.ComponentType.VIDEO || fieldType == ZCDBFormField.ComponentType.AUDIO) {
      fileJson.put("isMediaField", true);
    }
    
    fileName = FileUtil.trimFileBasedonMaxChars(fileName, fileSize);
    // Stored with the 3-day TTL. A failed upload throws rather than returning null.
    String zfsFilePath = uploadTempFileAndGeneratePreview(fileName,istream);
    if (zfsFilePath != null) {
      fileJson.put("docName", zfsFilePath);
      fileJson.put("isTempFile", true);
      // 0 is the source value that downloadFile routes to Stratus.
      fileJson.put("source", 0);
      fileJson.put("status", "success");
      if(fieldType == ZCDBFormField.ComponentType.IMAGE)
      {
        // The timestamp is the part before the first underscore of the stored name.
        String timeStamp = zfsFilePath.substring(0, zfsFilePath.indexOf("_"));
        String thumbImg = timeStamp + "_220";
        fileJson.put("low", zfsFilePath);
        fileJson.put("med", zfsFilePath);
        fileJson.put("thumbImg", thumbImg);
        fileJson.put("isImageField", true);
        fileJson.put("original",zfsFilePath);
      }
    } else {
      fileJson.put("status", "failure");
    }
    return fileJson;
  }

  /**
   * This method parses the image String into a table.
   * 
   * @param value the image tag
   * @return The hash table consisting the details of the image.
   */
  public static Hashtable parseImgString(String value) throws Exception {
    return parseImgString(value, false);
  }

  /**
   * This method parse the image String into a table.
   * 
   * @param value the image String
   * @param canThrowError true if need to throw parse exception, false otherwise.
   * @return The table consisting the details of the image.
   * @throws Exception
   */
  public static Hashtable parseImgString(String value, boolean canThrowError) throws Exception {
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
    try {
      // Null or empty input skips parsing, so every field below stays an empty string.
      if (!StringUtils.isEmpty(value)) {
        logger.log(Level.SEVERE, "#JJ - URL Expression Parser in FileHandler parseImgString");
        URLExpressionParser urlpa = new URLExpressionParser(new StringReader(value));
        splitHash = (Hashtable) urlpa.Input(true);
      }
    } catch (ParseException | TokenMgrError pe) {
      if (canThrowError) {
        throw pe;
      } else {
        logger.log(Level.SEVERE, "Exception while parsing image String :: {0,e} :: {1}", new Object[]{value, pe});
      }
    }
    // Compression counts as enabled only when all three quality keys are present.
    boolean isCompressed = splitHash.get("zclowquality-") != null && splitHash.get("zcmediumquality-") != null
        && splitHash.get("zchighquality-") != null;

    if(splitHash.get("zctarget-") != null && ((String)splitHash.get("zctarget-")).equalsIgnoreCase("new"))
    isNewWindow = true;

    if(splitHash.get("zcfieldlink-") != null)
      img_link = (String)splitHash.get("zcfieldlink-");
    if(splitHash.get("zcsource-") != null)
      img_src = (String)splitHash.get("zcsource-");
    if(splitHash.get("zctitle-") != null)
      img_title = (String)splitHash.get("zctitle-");
    if(splitHash.get("zcalttext-") != null)
      img_alt = (String)splitHash.get("zcalttext-");
    if(splitHash.get("zclowquality-") != null)
      img_low = (String)splitHash.get("zclowquality-");
    if(splitHash.get("zcmediumquality-") != null)
      img_medium = (String)splitHash.get("zcmediumquality-");
    if(splitHash.get("zchighquality-") != null)
      img_high = (String)splitHash.get("zchighquality-");

    // Exactly one of imgtargetnew or imgtargetsame is set.
    if(isNewWindow)
    {
      String newWindow = "checked";
      imgparseTable.put("imgtargetnew",newWindow);
    }
    else
    {
      String sameWindow = "checked";
      imgparseTable.put("imgtargetsame",sameWindow);
    }

    imgparseTable.put("isCompressionEnabled", isCompressed);
    imgparseTable.put("compressedImgUrl", value);
    imgparseTable.put("imgsource",img_src);
    imgparseTable.put("imgtitle",img_title);
    imgparseTable.put("imgalttext",img_alt);
    imgparseTable.put("imgfieldlink",img_link);
    imgparseTable.put("splitHash",splitHash);
    imgparseTable.put("imglow",img_low);
    imgparseTable.put("imgmed",img_medium);
    imgparseTable.put("imghigh",img_high);
    return imgparseTable;
  }

  /**
   * This method updates the TTL of the temp file.
   *
   * @param docKey stratus docKey of the temp file.
   * @param ttl New TTL of the file.
   * @throws Exception
   */
  public static void updateFileTTL(String docKey, int ttl) throws Exception {
  	// A null key is a silent no-op.
  	if (docKey != null) {
  		StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.COMMON);
  		stratusObject.setKey(docKey);
  		stratusObject.setTtl(ttl);
  		StratusApi.updateObjectTTl(stratusObject);
  	}
  }
  
  public static int getMaxFileSize(ZCDBFormField.ComponentType componentType) {
  	// toIntExact throws ArithmeticException if the limit exceeds the int range.
  	return Math.toIntExact(FileUsageOperation.getInstance().getMaxFileSize(componentType));
  }
  
  
  /**
   * gets File Name from ZFS path
   * @param filePath
   */
  public static String getFileNameFromZFSFilePath(String filePath){
	  
	  if(StringUtils.isEmpty(filePath)) {
		  return filePath;
	  }
	  // With no underscore, indexOf is -1 and the whole path is returned.
	  return filePath.substring(filePath.indexOf("_")+1);
  }

  /**
   * updates time stamp in ZFS file path
   * @param filePath
   */
  public static String updateTimeStampInZFSFilePath(String filePath){
	  String fileName = getFileNameFromZFSFilePath(filePath);
	  // The result always starts with "/".
	  return "/"+generateHighPrecisionTimeStamp()+"_"+fileName;
  }
  
  /**
   * This method returns the Unique FileName in given Map
   *
   * @param filename name of file to be verified
   * @param fileMap map of file names
   * @return String of unique file name
   */
  
  public static String getUniqueFilename(String filename, Map fileMap){
    // filename is reassigned each round, so suffixes accumulate: "a.txt", then "a1.txt", then
    // "a12.txt". A name with no dot gets the counter at the end.
    int counter=1;
      while (fileMap.containsKey(filename)) {
          int dotIndex = filename.lastIndexOf('.');
          String baseName = dotIndex >= 0 ? filename.substring(0, dotIndex) : filename;
          String extension = dotIndex >= 0 ? filename.substring(dotIndex) : "";
          filename = baseName + counter + extension;
          counter++;
      }
      return filename;
  }
  
  
  /********** High precision timestamp for file names: millis followed by three random digits *****/
  public static String generateHighPrecisionTimeStamp() {
    // The random part is always three digits, so the result has a fixed length, e.g. 1700000000000
    // and 457 give "1700000000000457".
    return String.valueOf(new Date().getTime()) + (100 + new SecureRandom().nextInt(900)); // millis followed by 100 to 999
  }
  
  public static String uploadTempFileAndGeneratePreview(String filePath, InputStream inputStream) throws Exception   {
	  boolean result;
	  try{
		  filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		  // Temp uploads here always use TEMP_FILE_TTL.
		  result = CreatorTempFileAPI.getInstance().uploadFile(inputStream, getSlashPrependedFilePath(filePath), TEMP_FILE_TTL);
	  }
	  catch (Exception e) {
		logger.log(Level.SEVERE,"Exception while uploading temp file in zfs",e);  
		throw e;
	  }
	  
	  if (result) {
		// The preview runs only after a successful upload, and its failures never fail the upload.
		generateFilePreview(filePath);
		return filePath;
	  }
	  throw new IOException("Failed to upload the file to ZFS: "+filePath);
  }
	
  private static void generateFilePreview(String filePath)	{
	try{
	  FileViewerEvents.getInstance().generatePreview(filePath);
	}
	catch (Exception e){
	  logger.log(Level.SEVERE,"Exception while generating preview",e);
	}
  }

  /**
	 * get annotated image path in the ZFS and return all the annotated, non annotated image path in list.
	 *
	 * @param fileName
	 * 		Temp file name of the original image.
	 * @param formComponentId
	 * 		Form Component Id of the image field.
	 * @return List
	 * 		annotated image path.
   * @throws Exception
	 */
  public static List<String> getAnnotatedImagePath(String fileName, Long formComponentId) throws Exception {
	List<String> annotatedImagePaths = new ArrayList<>();
    // The name must contain an underscore, or substring throws.
    String timestamp = fileName.substring(0, fileName.indexOf("_"));
    String annotatedImagePath = "/" + timestamp + "_" + formComponentId + "_" + "annotate";
	String nonAnnotatedImagePath = "/" + timestamp + "_" + formComponentId + "_" + "nonAnnotatedOrigImg";

	// Each path is added only if it exists; the list may be empty, and the annotated image comes
	// first.
	if (CreatorFileAPI.getInstance().isFileExist(annotatedImagePath)) {
	  annotatedImagePaths.add(annotatedImagePath);
	}

	if (CreatorFileAPI.getInstance().isFileExist(nonAnnotatedImagePath)) {
	  annotatedImagePaths.add(nonAnnotatedImagePath);
    }
    return annotatedImagePaths;
  }

	public static boolean isFileTypeField(ZCDBFormField.ComponentType componentType) {
		return Fields.fileTypeFields.contains(componentType);
	}

	public static String getSlashPrependedFilePath(String filePath) {
		// Null or empty input returns null, not "/".
		if (filePath == null || filePath.isEmpty()) {
			return null;
		}
		return filePath.startsWith("/") ? filePath : "/" + filePath;
	}

  public static boolean isImagePath(String value) {
    // The three substrings may appear anywhere and in any order.
    return value.contains("<img") && value.contains("src") && value.contains("/sharedBy/");
  }

  public static DFileInfo getFileDetails(String zfsFilePath) throws Exception {
		return CreatorFileAPI.getInstance().getFileDetails(zfsFilePath.startsWith("/") ? zfsFilePath : "/" + zfsFilePath);
  }
}
