/*
 * Turns file and image values from script execution into temporary or permanent stored files, and
 * reads stored files back into maps that carry a status. A path-keyed map of JSON file details is
 * the shared state. uploadTempFile adds entries, and the read, duplicate and lookup methods
 * consult it. An entry holding "docKey" sends work through detail-based calls such as
 * downloadFile, duplicateTempFile and uploadFileToZFS instead of path-based ones. Values arriving
 * as File objects are scanned for malware before they are uploaded.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.commons.io.IOUtils;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.form.live.CreatorTempFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.DFSErrorHandlingUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.file.File;
import com.zoho.deluge.respget.ResponseObject;
import com.zoho.waf.api.ma.FileScanResult;
import com.zoho.waf.api.ma.zohomalware.ZohoMalwareConfiguration;
import com.zoho.waf.api.ma.zohomalware.ZohoMalwareScanner;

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

import org.apache.tika.Tika;
import org.json.JSONObject;

public class CreatorDelugeFileSource implements DelugeFileSource {

    private static final Logger LOGGER = Logger.getLogger(CreatorDelugeFileSource.class.getName());

    /**
     * Keys are file paths, or image names for image values. Values are the JSON details recorded
     * for temp files or passed to the constructor. Entries are added and overwritten but never
     * removed here.
     */
    private final Map<String, JSONObject> fileDetails;

    private CreatorDelugeFileSource() {
        this.fileDetails = new HashMap<>();
    }

    private CreatorDelugeFileSource(Map<String, JSONObject> fileDetailsMap) {
        // Copies the caller's map so later setFileDetails calls do not change it; the JSONObject
        // values themselves are shared, since HashMap's copy constructor is shallow.
        this.fileDetails = new HashMap<>(fileDetailsMap);
    }

    public static CreatorDelugeFileSource getInstance() {
        return new CreatorDelugeFileSource();
    }

    public static CreatorDelugeFileSource getInstance(Map<String, JSONObject> fileDetailsMap) {
        return new CreatorDelugeFileSource(fileDetailsMap);
    }

    public void setFileDetails(String filePath, JSONObject fileDetails) {
        this.fileDetails.put(filePath, fileDetails);
    }

    public JSONObject getFileDetails(String filePath) {
        return this.fileDetails.get(filePath);
    }

    public boolean containsFileDetails(String filePath) {
        return this.fileDetails.containsKey(filePath);
    }

    public Map<String, Object> getFileOrImageDetailsMapWithSizeRestr(String filePath, String adminName) {
        // Loads content under a fixed 50 MB cap (52428800 = 50 × 1024 × 1024) and passes -1 as the
        // line reported if the limit is hit.
        return getFileDetailsWithSizeRestr(filePath, adminName, true, 52428800, -1);
    }

    public Map<String, Object> getFileOrImageDetailsMap(String filePath, String adminName, int maxSize, boolean isContentNeeded) {
        // Image strings are reduced to their image name so the lookup key matches the one
        // uploadTempFile stores for image fields.
        if (DelugeFileUtil.isImagePath(filePath)) {
            filePath = FormFieldElementUtil.getImageName(filePath);
        }
        return getFileDetailsMap(filePath, adminName, maxSize, isContentNeeded);
    }

    public Map<String, Object> getFileDetailsMap(String filePath, String adminName, int maxSize) {
        return getFileDetailsMap(filePath, adminName, maxSize, true);
    }
    /**
     * Every return leaves a "status" entry of SUCCESS, LIMITEXCEEDED or FAILURE, and exceptions
     * are logged rather than rethrown. On failure the map holds only the status plus whatever was
     * put before the error. On success it holds filename, actualFileName, filetype, filelength
     * and, when requested, filecontent.
     */
    public Map<String, Object> getFileDetailsMap(String filePath, String adminName, int maxSize, boolean isContentNeeded) {
        Map<String, Object> returnMap = new HashMap<>();
        InputStream fileStream = null;
        try {
            byte[] bytes = null;
            if (isContentNeeded) {
                // Details with a docKey are downloaded from their JSON, and filePath becomes the
                // stored docName, so filename and actualFileName below come from that name. Other
                // paths are read under the admin with a leading slash added.
                if (this.fileDetails.containsKey(filePath) && this.fileDetails.get(filePath).has("docKey")) {
                    JSONObject fileDetails = getFileDetails(filePath);
                    fileStream = AppCreatorUtil.downloadFile(fileDetails);
                    filePath = (String) fileDetails.get("docName");
                } else {
                    fileStream = AppCreatorUtil.getFileAsStream(adminName, null, "/" + filePath, true);
                }
                // The caller's limit can lower the 50 MB cap but never raise it. For example,
                // maxSize 100 MB still becomes 52428800.
                maxSize = Math.min(maxSize, 52428800);
                fileStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);
                bytes = AppCreatorUtil.getByteArray(fileStream);
                returnMap.put("filecontent", bytes);
            }

            // Keeps the text after the first underscore, so "1234_report.pdf" gives "report.pdf".
            // A name with no underscore stays whole, because indexOf returns -1 and substring(0)
            // is taken.
            String actualFileName = filePath.substring(filePath.indexOf("_") + 1);

            returnMap.put("filename", filePath);
            returnMap.put("actualFileName", actualFileName);
            returnMap.put("filetype", "mixed");
            // When content was not requested, length is reported as 0 rather than the file's real
            // size.
            returnMap.put("filelength", bytes != null ? bytes.length : 0);
        } catch (RuntimeException rex) {
            LOGGER.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath", rex);
            // A SizeLimitExceededException raised while reading, directly or as the cause of a
            // RuntimeException, is reported as LIMITEXCEEDED. Checked exceptions fall to the next
            // catch and always become FAILURE.
            if (rex instanceof SizeLimitExceededException || rex.getCause() instanceof SizeLimitExceededException) {
                returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
            } else {
                returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            }
            return returnMap;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error While Fetching File from FilePath :: filepath :: {0} :: error :: {1}", new Object[]{filePath, e});
            returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            return returnMap;
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, "Exception while closing filestream ", e);
                }
            }
        }
        returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
        return returnMap;
    }

    public String getFilePath(String fileName, Long fileSize) throws Exception {

        // Each match of the excluded-character pattern becomes "_" before the name is trimmed to
        // the allowed length. checkAndUpdateFileToZFS passes a size only for compTypes 137 and
        // 138.
        String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
        return FileUtil.trimFileBasedonMaxChars(filePath, fileSize);
    }

    /**
     * Checks run in a fixed order: the image type check for 44, then the per-type caps for 43 and
     * 44, then the general cap. Only after all of them is the file written encrypted and the
     * admin's file count raised. The stored name is returned.
     */
    public String checkAndUpdateFileToZFS(File file, int compType, Long adminZUID) throws Exception {
        try {
            if (compType == 44) {
                Tika tika = new Tika();
                // Only the major MIME type before "/" is compared with "image". For example,
                // "image/png" passes and "application/pdf" raises fileUploadError.
                String mimeType = tika.detect(file.getInputStream()).split("/")[0];
                if (!"IMAGE".toLowerCase().equals(mimeType)) {
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "fileUploadError", -1);
                }
            }
            // Caps are 52428800 (50 MB) for 43 and 10485760 (10 MB) for 44. The reported limit
            // strings "50" and "10" match them.
            if ((compType == 43 && file.getSize() > 52428800L)
                    || (compType == 44 && file.getSize() > 10485760L)) {
                String errorMessageKey = (compType == 43) ? "multifileSizeExceed" : "multiImageSizeExceed";
                String allowedSizeLimit = (compType == 43) ? "50" : "10";
                throw ExecutionException.getInstance(109, errorMessageKey, errorMessageKey, new String[]{allowedSizeLimit}, -1);
            }

            long fileUploadSize = FileUsageOperation.getInstance().getCustomFileSize();
            // A custom size of zero or less falls back to 50 MB. This cap applies to every
            // compType, after the narrower checks above.
            long maxFileSize = fileUploadSize > 0 ? fileUploadSize : 52428800L;
            String filePath = null;
            if (compType == 137 || compType == 138) {
                filePath = this.getFilePath(file.getName(), (long) file.getSize());
            }
            else {
                filePath = this.getFilePath(file.getName(), null);
            }

            if (file.getSize() > maxFileSize) {
                // Integer division gives whole megabytes. A limit of 52428800 reports "50", and
                // one of 15 MB plus one byte reports "15".
                long fileSizeInMB = maxFileSize / (1024 * 1024);
                throw ExecutionException.getInstance(109, "insertStatementErrorCause", "fileSizeExceeded", new String[]{fileSizeInMB + ""}, -1);
            }

            String fileName = FileHandler.WriteStreamtoEncryptedZFS(file.getInputStream(), filePath);
            List filePathList = new ArrayList();
            filePathList.add(FileHandler.getSlashPrependedFilePath(fileName));
            // The count is updated with the slash-prepended path, and only after the write
            // returned a name.
            BusinessUtil.updateFileCnt("" + adminZUID, filePathList, true);
            return fileName;
        } catch (ExecutionException e) {
            throw e;
        } catch (Exception e) {
            if (DFSErrorHandlingUtil.logDFSExceptionFromDelugeAndReturnIsDFSException(e)) {
                throw e;
            }
            throw ExecutionException.getInstance(109, "insertStatementErrorCause", "fileUploadError", -1, e);
        }
    }

    /**
     * compTypes 18, 137, 138, 43 and 44 are stored through uploadFilePermanently, and 20 is
     * handled as an image below. Any other compType returns value unchanged.
     */
    public Object getDuplicatedFilePath(Object value, int compType, String classType, Long adminZUID) throws Exception {
        boolean isFileComp = (compType == 18 || compType == 137
                || compType == 138 || compType == 43
                || compType == 44);
        boolean isImageComp = (compType == 20);

        if (isFileComp) {
            value = this.uploadFilePermanently(value, compType, classType, adminZUID);
        } else if (isImageComp) {
            if (value instanceof File) {
                value = ImageHandler.removeDomainFromImageURL(ImageHandler.uploadImageAndReturnURL((File) value));
            } else if (value instanceof String) {
                String imgValue = String.valueOf(value);
                String filePath = FormFieldElementUtil.getImageName(imgValue);

                // A known temp image is re-uploaded from its details when it has a docKey, and
                // otherwise duplicated into permanent storage. Failures go through the DFS error
                // helper.
                if (this.containsFileDetails(filePath)) {
                    try {
                        if (this.getFileDetails(filePath).has("docKey")) {
                            value = FileHandler.uploadFileToZFS(this.getFileDetails(filePath));
                        } else {
                            value = FileHandler.duplicateZFSFileToPermanent(this.getFileDetails(filePath));
                        }
                    } catch (Exception e) {
                        throw DFSErrorHandlingUtil.logDFSExceptionFromDelugeAndReturnException(
                                e);
                    }
                } else {
                    // An unknown string that is a temporary image path is copied to permanent
                    // storage, and any other image path just loses its domain. A string that is
                    // not an image path is returned as given.
                    DelugeFileUtil.logFileCorruptions(imgValue, classType, 20);
                    if (DelugeFileUtil.isImagePath(imgValue)) {
                        // A temporary image path is copied to permanent storage
                        if (CreatorTempFileAPI.getInstance().isTemporaryFile(FileHandler.getSlashPrependedFilePath(filePath))) {
                            JSONObject fileJson = new JSONObject();
                            fileJson.put("docName", filePath);
                            fileJson.put("isImageField", true);
                            value = FileHandler.duplicateZFSFileToPermanent(fileJson);
                        } else {
                            value = ImageHandler.removeDomainFromImageURL(imgValue);
                        }
                    }
                }
            } else {
                // Other value types are only logged, at most 100 characters of their text, and
                // returned unchanged.
                LOGGER.log(Level.SEVERE, "Unsupported value type for Image: expected File or String, but got :::: value class - {0} and value - {1,e}", new Object[]{value.getClass().toString(), value.toString().substring(0, Math.min(100, value.toString().length()))});
            }
        }
        return value;
    }

    /**
     * Creates a temp file for a field value and records its details under its path, so later calls
     * can find it. A ResponseObject is first unwrapped to a File. A String reuses cached docKey
     * details when they exist, and otherwise uploads from the path through the form field of
     * compID.
     */
    public JSONObject uploadTempFile(int compType, Object value, Long compID) throws Exception {
        if (value instanceof ResponseObject) {
            value = ((ResponseObject) value).getValueAsFile();
        }
        JSONObject fileDetails = null;
        if (value instanceof String) {
            String filePath = (String) value;
            // Image strings are looked up by image name, matching the key used at setFileDetails
            // below.
            filePath = FileHandler.isZFSImage(filePath) ? FormFieldElementUtil.getImageName(filePath) : filePath;
            if (this.containsFileDetails(filePath) && this.getFileDetails(filePath).has("docKey")) {
                fileDetails = AppCreatorUtil.duplicateTempFile(this.getFileDetails(filePath));
            } else {
                DelugeFileUtil.logFileCorruptions(filePath, "Assignment", compType);
                ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compID);
                fileDetails = FileHandler.uploadTempFile(zcFormField, filePath);
            }
        } else if (value instanceof File) {
            File fileObj = (File) value;
            ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compID);
            // The scan runs before upload; a MALWARE_DETECTED result throws and nothing is
            // uploaded.
            performAntiMalwareScan(fileObj);
            fileDetails = FileHandler.uploadTempFile(zcFormField, fileObj);
        } else if (value instanceof Hashtable) {
            LOGGER.log(Level.SEVERE, "Valid case for Hashtable captured :::: {0}", new Object[]{value});
            Hashtable fileDetail = (Hashtable) value;
            String filePath = (String) fileDetail.get("filename");
            ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compID);
            DelugeFileUtil.logFileCorruptions(filePath, "Assignment", compType);
            fileDetails = FileHandler.uploadTempFile(zcFormField, filePath);
        } else {
            LOGGER.log(Level.SEVERE, "Value not an instance of String/FILE/Hashtable :::: value class - {0} and value - {1,e} and component type - {2}", new Object[]{value.getClass().toString(), value.toString().substring(0, Math.min(100, value.toString().length())), compType});
        }
        String completeFilePath = AppCreatorUtil.getFilepath(fileDetails);
        // The cache key for compType 20 is the image name, and other types use the complete path.
        // This keeps later lookups in getStratusFileDetails and getFileOrImageDetailsMap
        // consistent.
        String actualFilePath = (compType == 20) ? FormFieldElementUtil.getImageName(completeFilePath) : completeFilePath;
        this.setFileDetails(actualFilePath, fileDetails);
        return fileDetails;

    }

    public Object uploadFilePermanently(Object value, int compType, Long adminZUID) throws Exception {
        // "Assignment" is the default classType, used only in the corruption and empty-path logs.
        return this.uploadFilePermanently(value, compType, "Assignment", adminZUID);
    }

    public Object uploadFilePermanently(Object value, int compType, String classType, Long adminZUID) throws Exception {
        Object filePathVal;
        // Only an ArrayList is processed element by element, and other collections take the
        // single-value route. An element that resolves to "" aborts with invalidFileUploadValue,
        // and nothing here undoes elements already stored.
        if (value instanceof ArrayList) {
            ArrayList<String> uploadedFiles = new ArrayList<>();
            for (Object file : (ArrayList)value) {
                String filePath = this.duplicateAndStorePermanentlyInZFS(file, compType, classType, adminZUID);
                if (!filePath.isEmpty()) {
                    uploadedFiles.add(filePath);
                } else {
                    throw ExecutionException.getInstance(109, "invalidFileUploadValue", "invalidFileUploadValue", -1);
                }
            }
            filePathVal = uploadedFiles;
        } else {
            filePathVal = this.duplicateAndStorePermanentlyInZFS(value, compType, classType, adminZUID);
        }
        return filePathVal;
    }

    /**
     * Returns the stored file name, or "" when the value cannot be resolved to a path. A File is
     * scanned and written through checkAndUpdateFileToZFS. Strings and Hashtables give a path,
     * which is validated for 43 and 44. That path is then either re-uploaded from cached docKey
     * details or duplicated by path.
     */
    public String duplicateAndStorePermanentlyInZFS(Object value, int compType, String classType, Long adminZUID) throws Exception {
        if (value instanceof ResponseObject) {
            value = ((ResponseObject) value).getValueAsFile();
        }
        if (value instanceof File) {
            File file = (File) value;
            performAntiMalwareScan(file);
            return this.checkAndUpdateFileToZFS(file, compType, adminZUID);
        }
        String filePath = "";

        if (value instanceof String) {
            // For 43 and 44 the stored file must already exist, and its recorded size must fit the
            // same caps used for new uploads, 50 MB and 10 MB.
            if (compType == 44 || compType == 43) {
                filePath = (String) value;
                if (FileHandler.isImagePath(filePath)) {
                    filePath = FormFieldElementUtil.getImageName(filePath);
                }
                if (!filePath.isEmpty()) {
                    DFileInfo fileDetail = FileHandler.getFileDetails(filePath);
                    if (fileDetail == null) {
                        throw ExecutionException.getInstance(109, "invalidFileUploadValue", "invalidFileUploadValue", -1);
                    }

                    if (compType == 44) {
                        Tika tika = new Tika();
                        // Type is detected from the name after the first underscore. For example,
                        // "123_photo.jpg" is detected from "photo.jpg", giving "image/jpeg", whose
                        // major type "image" passes.
                        String mimeType = tika.detect(filePath.substring(filePath.indexOf("_") + 1)).split("/")[0];
                        if (!"IMAGE".toLowerCase().equals(mimeType)) {
                            throw ExecutionException.getInstance(109, "invalidFileType", "invalidFileType", -1);
                        }
                    }
                    long fileSize = fileDetail.getFileSize();
                    if ((compType == 43 && fileSize > 52428800L)
                            || (compType == 44 && fileSize > 10485760L)) {
                        String errorMessageKey = (compType == 43) ? "multifileSizeExceed" : "multiImageSizeExceed";
                        String allowedSizeLimit = (compType == 43) ? "50" : "10";
                        throw ExecutionException.getInstance(109, errorMessageKey, errorMessageKey, new String[]{allowedSizeLimit}, -1);
                    }
                }
            } else {
                filePath = (String) value;
                filePath = FileHandler.isZFSImage(filePath) ? FormFieldElementUtil.getImageName(filePath) : filePath;
            }
        } else if (value instanceof Hashtable) {
            LOGGER.log(Level.SEVERE, "Valid case for Hashtable captured :: ValidateAndGetValue :::: {0}", new Object[]{value});
            Hashtable fileDetail = (Hashtable) value;
            filePath = (String) fileDetail.get("filename");
        } else if (value == null) {
            LOGGER.log(Level.SEVERE, "Value not an instance of String/FILE/Hashtable :::: null");
        } else {
            LOGGER.log(Level.SEVERE, "Value not an instance of String/FILE/Hashtable :::: value class - {0} and value - {1,e} and component type - {2}", new Object[]{value.getClass().toString(), value.toString().substring(0, Math.min(100, value.toString().length())), compType});
        }
        // A leading slash is removed so the path matches cache keys; "/123_a.pdf" becomes
        // "123_a.pdf".
        filePath = filePath.startsWith("/") ? filePath.substring(1) : filePath;
        // Empty strings, null and unsupported types all end here with "". uploadFilePermanently
        // treats that as an invalid value for list elements.
        if (filePath.isEmpty()) {
            LOGGER.log(Level.SEVERE, "TBT - Received empty file path as input - classType ::::{0}", new Object[]{classType});
            return filePath;
        }
        if (this.containsFileDetails(filePath) && this.getFileDetails(filePath).has("docKey")) {
            JSONObject newStratusJSON = AppCreatorUtil.duplicateTempFile(this.getFileDetails(filePath));
            try {
                filePath = FileHandler.uploadFileToZFS(newStratusJSON);
                // For 43 and 44, an image-form result is reduced to the last path segment of its
                // imgsource.
                if (compType == 44 || compType == 43) {
                    if (FileHandler.isImagePath(filePath)) {
                        Hashtable imgTable = FileHandler.parseImgString(filePath);
                        filePath = (String) imgTable.get("imgsource");
                        filePath = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                    }
                }
                return filePath;
            } catch (Exception e) {
                throw DFSErrorHandlingUtil.logDFSExceptionFromDelugeAndReturnException(e);
            }
        }
        DelugeFileUtil.logFileCorruptions(filePath, classType, compType);
        try {
            String newFileName = FileHandler.duplicateZFSFile(filePath);
            if (newFileName != null) {
                return newFileName;
            } else {
                LOGGER.log(Level.SEVERE, "TBT - File name null after ZFS write - classType ::::{0}", new Object[]{classType});
            }
        } catch (Exception e) {
            throw DFSErrorHandlingUtil.logDFSExceptionFromDelugeAndReturnException(e);
        }
        return filePath;
    }
    
    /**
     * Scan the file using the Zoho Malware scanner if not an on-premise instance. If
     * the file is detected as malware, a file error is raised.
     * 
     * @param file The file object
     */
    private void performAntiMalwareScan(File file) {
        // On-premise instances skip the scan entirely.
        if (ZohoCreatorUtil.IS_ONPREMISE) {
            return;
        }
        FileScanResult result = ZohoMalwareScanner.scanForByte(file.getContentByteArray(),
                new ZohoMalwareConfiguration("antivirus1", 9220));
        // A null result or a FAILED scan is only logged and the upload continues. Only
        // MALWARE_DETECTED, or a status outside these cases, throws IllegalStateException to the
        // caller.
        if (result == null) {
            LOGGER.log(Level.SEVERE, "Malware scan result is null for file: {0}", file.getName());
            return;
        }
        FileScanResult.Status status = result.status();
        
        switch (status) {
            case COMPLETED:
                break;
            case MALWARE_DETECTED:
                LOGGER.log(Level.SEVERE, "Malware detected in file: {0}", file.getName());
                ErrorConstants.fileError(1, "fileUploadFailure", -1);
                throw new IllegalStateException("Malware detected in file: " + file.getName());
            case FAILED:
                LOGGER.log(Level.SEVERE, "Malware scan failed with cause: {0}", result.getScanFailureInfo());
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + status);
        }
    }

    public String getFilePath(JSONObject fileDetails) {
        return AppCreatorUtil.getFilepath(fileDetails);
    }

    @Override
    public Object getZFSFilePathValue(Object value, int compType, Long adminZUID) throws Exception {
        boolean isImageField = compType == 20;
        if (value instanceof JSONObject) {
            JSONObject stratusJSON = (JSONObject) value;
            value = this.getFilePath(stratusJSON);
        } else if (!isImageField) {
            return this.uploadFilePermanently(value, compType, "Assignment", adminZUID);
        }
        return value;
    }

    @Override
    public Object getTempFileValue(Object value, int compType, Long compId) throws Exception {
        boolean isImageField = compType == 20;
        // An image field string that is not recognised as a stored image is treated as an external
        // link and kept as is.
        boolean isExternalImageLink = isImageField && value instanceof String && !AppCreatorUtil.isZFSImage((String) value);
                             
        // An empty string is returned unchanged without any upload.
        if (value instanceof String && ((String) value).isEmpty()) {
            return value;
        }else if (isExternalImageLink) {
            DelugeFileUtil.logFileCorruptions(value.toString(), "Assignment", 20);
            return value;
        }
        try {    
            // Any failure, including a malware IllegalStateException, goes through the DFS error
            // helper, which returns the exception to throw.
            return this.uploadTempFile(compType, value, compId);
        } catch (Exception e) {
            throw DFSErrorHandlingUtil.logDFSExceptionFromDelugeAndReturnException(e);
        }
        
    }
    /**
     * When the fetch reports LIMITEXCEEDED, a file error is raised with the limit in whole
     * megabytes, so 52428800 reports "50". Otherwise the map is returned as fetched.
     */
    public Map<String, Object> getFileDetailsWithSizeRestr(String filePath, String adminName, boolean isContentNeeded, int maxContentSize, int line) {
                
        Map<String, Object> fileDetails = getFileOrImageDetailsMap(filePath, adminName,maxContentSize, isContentNeeded);
        if(fileDetails.get("status") == SendMailUtil.attachmentsStatus.LIMITEXCEEDED ) {
            int oneMB = 1024*1024;
            int size = maxContentSize/oneMB;
            ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeExceeded",new String[]{""+size}, line);
            ErrorUtil.fileError(eex);
         }
        return fileDetails;
    }

    public boolean isFileOrImagePath(String text) {
        // matches() needs the whole text to be digits, an underscore and then anything.
        // "123_report.pdf" qualifies and "report.pdf" does not, unless DelugeFileUtil sees it as
        // an image path.
        String fileNamePattern = "[0-9]+_(.*?)";
        Pattern pattern = Pattern.compile(fileNamePattern);
        Matcher matcher = pattern.matcher(text);
        boolean isFilePath = matcher.matches();
        return isFilePath || DelugeFileUtil.isImagePath(text);
    }
    
    public boolean isFailureStatus(Map<String, Object> fileDetails) {
    	// A map without a status entry yields false here and in isSizeLimitExceedStatus.
    	return fileDetails.get("status") == SendMailUtil.attachmentsStatus.FAILURE;
    }
    
    public boolean isSizeLimitExceedStatus(Map<String, Object> fileDetails) {
        return fileDetails.get("status") == SendMailUtil.attachmentsStatus.LIMITEXCEEDED;
    }

    /**
     * value must be a String. Image fields fall back to the raw value when no details are cached,
     * while other types return the cached details or null.
     */
    public Object getStratusFileDetails(Object value, int compType) {
        boolean isImageField = compType == 20;
        String filePath = isImageField ? FormFieldElementUtil.getImageName((String) value) : (String) value;
        if(isImageField) {
            return this.containsFileDetails(filePath) ? this.getFileDetails(filePath) : value;
        }
        return this.getFileDetails(filePath);
    }
    
}
