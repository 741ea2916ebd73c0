/*
 * Stores, compresses and references images held in the encrypted file store, and converts between
 * stored file paths and the img tags that point at them. Uploads go through validation, an
 * optional annotation step and then either a raw stream copy or a re-encode of the wrapper's
 * BufferedImage, into permanent or time-limited storage. Compressed copies are named by keeping
 * the path up to its first underscore and appending the target size. Img-tag helpers read and
 * rewrite the quality entries and the domain-qualified source URL so that tags link the original
 * and its compressed copies.
 */
package com.zoho.creator.filehandler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.compressor.CompressionInfo;
import com.zoho.creator.filehandler.compressor.ImageCompressor;
import com.zoho.creator.filehandler.validator.ImageValidator;
import com.zoho.creator.filehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.fileviewer.FileViewerConstants;
import com.zoho.creator.form.live.CreatorTempFileAPI;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.file.File;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImageHandler {

	private static Logger out = Logger.getLogger(ImageHandler.class.getName());
	/**
	 * Largest file size, in bytes, that isImageCompressible accepts: 10485760 is 10 × 1024 × 1024.
	 */
	public static final int MIN_MARK_LIMIT = 10485760;
	/**
	 * Path segment that follows the export domain in image URLs; it is 51 characters long, which
	 * extractFilePathfromSrcValue depends on.
	 */
	public static final String IMAGE_PATH_PREFIX = "/sharedBy/appLinkName/viewLinkName/fieldName/image/";
	
	public static String writeImageToZFS(ImageWrapper imageWrapper, String filename)throws Exception{
		return writeImageToZFSInternal(imageWrapper, filename, 0, false);
	}
	public static String writeImageToZFS(ImageWrapper imageWrapper, String filename,int ttlInSeconds)throws Exception{
		return writeImageToZFSInternal(imageWrapper, filename, ttlInSeconds, true);
	}
	
	/**
	 * The output stream is opened in temporary storage with the given TTL when useTTL is set, and
	 * in permanent storage otherwise. The image is encoded from the BufferedImage, so annotations
	 * drawn on it are included. Returns the name it was given.
	 */
	private static String writeImageToZFSInternal(ImageWrapper imageWrapper, String filename,int ttlInSeconds, boolean useTTL)throws Exception{
		String extension = imageWrapper.getFormat();
		IIOMetadata metadata = imageWrapper.getIioMetadata();
		BufferedImage bufferedImage = imageWrapper.getBufferedImage();
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		ImageWriter writer = null;
		
		try(OutputStream outputStream = useTTL ? CreatorTempFileAPI.getInstance().addFileEncrypted(FileHandler.getSlashPrependedFilePath(filename),ttlInSeconds) : creatorFileAPI.addFileEncrypted(FileHandler.getSlashPrependedFilePath(filename)); ImageOutputStream ios = ImageIO.createImageOutputStream(outputStream);) {		
			Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(extension);
			// next() throws if no ImageIO writer is registered for the wrapper's format.
			writer = iter.next();
			writer.setOutput(ios);
			if ("jpeg".equalsIgnoreCase(extension) || "jpg".equalsIgnoreCase(extension)) {
			    try {
			        // Set write param
			        ImageWriteParam iwParam = writer.getDefaultWriteParam();
			        if (iwParam instanceof JPEGImageWriteParam) {
			            ((JPEGImageWriteParam) iwParam).setOptimizeHuffmanTables(true);
			        }
			        
                    // Only the JPEG path passes the wrapper's metadata to the writer, together
                    // with optimized Huffman tables.
                    writer.write(null, new IIOImage(bufferedImage, null, metadata), iwParam); 
				} catch (Exception e) {
					out.log(Level.SEVERE,"Error while storing image image with metadata", e);
					// Falls back to a plain encode straight onto the output stream, without
					// metadata.
					ImageIO.write(bufferedImage, extension, outputStream);
				}
			}else {
				ImageIO.write(bufferedImage, extension, outputStream);
			}
		}finally {
			if (writer != null) {
				// The try-with-resources streams are closed before this block runs; the writer is
				// disposed afterwards.
				writer.dispose();
			}
		}
		
		return filename;
	}
	
	/**
	 * Replaces only the text after the last dot, so "a.b.png" becomes "a.b.jpeg"; a name with no
	 * dot is returned unchanged.
	 */
	public static String changeFileExtensionToJpeg(String filename) {
	    int lastIndex = filename.lastIndexOf('.');
	    if (lastIndex == -1) {
	    	return filename;
	    }
	    String baseName = filename.substring(0, lastIndex);
	    String newFilename = baseName + ".jpeg";
	    return newFilename;
	}
	
	/**
	 * Keeps the path up to its first underscore and appends the size, so "/123_pic.png" with 710
	 * gives "/123_710". With no underscore, the whole path is kept, giving "/123_710" for "/123".
	 */
	public static String getCompressedThumbnailPath(String filePath,int extension){
		int indexOfUnderscore = filePath.indexOf('_');
		if(indexOfUnderscore == -1){
			indexOfUnderscore = filePath.length();
		}
		String timeStamp = filePath.substring(0, indexOfUnderscore);
		return timeStamp+"_"+extension;
	}
	
	/**
	 * The extension comes from the file name, not from the decoded format; a name with no dot
	 * counts as jpeg.
	 */
	public static boolean isImageCompressible(ImageWrapper imageWrapper,int size)throws Exception{
		String fileName = imageWrapper.getFileName(),extn="jpeg";
		if(fileName.contains(".")) {
			extn = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
		}
		// Files over MIN_MARK_LIMIT are rejected before any format check.
		if(imageWrapper.getFileSize()>MIN_MARK_LIMIT) {
			out.log(Level.SEVERE,"COMPRESSIONFAILURE : file size greater than {0}",imageWrapper.getFileSize());
			return false;
		}
		if(extn.isBlank()) {
			extn = "jpeg";
		}
		
		if(!FileViewerConstants.IMAGECOMPRESSIONFORMATS.contains(extn)){
			out.log(Level.SEVERE,"Unsupported compression type :: {0}",extn);
			return false;
		}

		int height = 0,width = 0;
		if(imageWrapper!=null){
			height=imageWrapper.getHeight();
			width=imageWrapper.getWidth();
		}
		String format = imageWrapper.getFormat();
		// Without a known format, treat the image as size x size so that it is compressed
		if(format==null){
			width=size;
			height=size;
		}

		int maxDimension = Math.max(height, width);
		boolean isJpeg = format != null && ("jpeg".equalsIgnoreCase(format) || "jpg".equalsIgnoreCase(format));
	
		// JPEG images are compressed only when larger than the requested size
		boolean isCompressable = height != 0 && width != 0 && (!isJpeg || maxDimension > size);
		return isCompressable;
	}
	
	/**
	 * Copies the upload to a timestamped temp path (unencrypted only on a dev setup) and
	 * compresses it synchronously to 2560 pixels at "<timestamp>_2560". It returns the first
	 * result entry.
	 */
	public static JSONObject getCompressedImage(ImageWrapper imageWrapper)throws Exception{
		String filePath = "/temp/"+FileHandler.generateHighPrecisionTimeStamp();
		try{
			if(PropertiesUtil.StaticResource.getIsDevSetup()){
				CreatorFileAPI.getInstance().addFile(filePath, imageWrapper.getInputStream());
			}else{
				CreatorFileAPI.getInstance().addEncryptedFile(filePath, imageWrapper.getInputStream());
			}
			
			CompressionInfo compressionInfo = new CompressionInfo(2560,ImageHandler.getCompressedThumbnailPath(filePath,2560));
			ImageCompressor compressor = new ImageCompressor(Arrays.asList(compressionInfo));
			JSONArray responseArray = compressor.compressImagesSynchronously(filePath);
			if(responseArray != null){
				return responseArray.getJSONObject(0);
			}else{
				CreatorFileAPI.getInstance().deleteFile(filePath);
				// When no result is produced or an exception occurs, the temp copy is deleted and
				// the wrapper's stream is reset so the caller can read it again. The method then
				// returns null.
				imageWrapper.getInputStream().reset();
			}
		}catch(Exception e){
			out.log(Level.SEVERE,"Exception while compressing image",e);
			CreatorFileAPI.getInstance().deleteFile(filePath);
			imageWrapper.getInputStream().reset();
		}
		return null;
		
	}
	
	/**
	 * Scales the longer side down to maxSize and keeps the aspect ratio, so 4000×3000 with 2560
	 * gives 2560×1920. Images already within maxSize are returned unchanged. With 0×0, both sides
	 * become maxSize.
	 */
	public static int[] resizeToMax(int width,int height,int maxSize){
		if(width==0 && height == 0){
			width=maxSize;
			height=maxSize;
		}
		int newWidth = width,newHeight = height;
		if(width>=height){
			if(width>maxSize){
				newWidth=maxSize;
				newHeight=(int)(((double)height/width)*maxSize);
			}
		}else{
			if(height>maxSize){
				newHeight=maxSize;
				newWidth=(int)(((double)width/height)*maxSize);
			}
		}
		int[] adjustedSize = {newWidth,newHeight};
		return adjustedSize;
	}
	
	public static boolean isCompressedCopyGenerated(Hashtable splitHash)throws Exception{
		if(splitHash.containsKey("zcmediumquality-")){
			String mediumQuality = (String)splitHash.get("zcmediumquality-");
			String source = (String)splitHash.get("zcsource-");
			// True only when a medium-quality entry exists, differs from the source and names the
			// 710 copy.
			return !(source.equals(mediumQuality)) && mediumQuality.endsWith("_710");
		}
		return false;
	}
	
	/**
	 * When the source contains filePath, the medium and low quality entries point to the 710 copy
	 * (for source "/123_a.png" that is "/123_710") and the high quality entry points to the
	 * source. The tag is then rebuilt. Otherwise returns null.
	 */
	public static String addCompressedQualityToImgTag(String imgValue,String filePath)throws Exception{
		Hashtable map = AppScriptUtil.setImageValueInOrder(imgValue);
		Hashtable splitHash = (Hashtable) map.get("splitHash");
		String source = (String) splitHash.get("zcsource-"); 
		if(source.contains(filePath)) {
			String preview = source.substring(0,source.indexOf("_"))+"_710"; 
			splitHash.put("zcmediumquality-", preview);
			splitHash.put("zclowquality-", preview);
			splitHash.put("zchighquality-", source);
			return AppCreatorUtil.parseImageField(splitHash, "");
		}else {
			return null;	
		}		
	}
	
	public static String extractFilePathfromSrcValue(String srcPath){
		// For a value that begins with the 51-character image prefix, index 50 is the prefix's
		// final slash, so the result is the slash-prepended file path.
		return srcPath.substring(50);
	}
	
	public static boolean isFileStoredInCreator(String srcPath){
		return srcPath.contains("/sharedBy/appLinkName/viewLinkName/fieldName/image");
	}
	
	public static String validateAndUploadTempImage(ImageWrapper imageWrapper, ZCFormField zcFormField, boolean applyAnnotation, String existingTimeStamp) throws Exception{
		return validateAndUploadImageInternal(imageWrapper, zcFormField, applyAnnotation, existingTimeStamp, true);	
	}
	
	/**
	 * The timestamp is the current time in milliseconds unless a non-empty existingTimeStamp is
	 * given; it prefixes every file this call writes. Validation runs before anything is stored.
	 * Here 259200 seconds is 72 hours.
	 */
	private static String validateAndUploadImageInternal(ImageWrapper imageWrapper, ZCFormField zcFormField, boolean applyAnnotation, String existingTimeStamp, boolean useTTL) throws Exception{
		InputStream inputStream = imageWrapper.getInputStream();
		String milliSecs = ""+new Date().getTime();
		if (existingTimeStamp != null && !existingTimeStamp.isEmpty()) {
			milliSecs = existingTimeStamp;
		}
		ImageValidator imageValidator = new ImageValidator(zcFormField, imageWrapper);
		imageValidator.validateFile();
		if(imageWrapper.getAnnotateJSON()!=null && (imageWrapper.getAnnotateJSON()==null || imageWrapper.getAnnotateJSON().length() !=0) ){
			long formComponentId = zcFormField.getFormComponentId();
			try (InputStream annotateJSONis = new ByteArrayInputStream(imageWrapper.getAnnotateJSON().toString().getBytes())) {				
				if(useTTL) {
					// The annotation JSON is always saved as "<timestamp>_<componentId>_annotate"
					// when present, whether or not it is applied.
					FileHandler.WriteStreamtoEncryptedZFS(annotateJSONis, milliSecs+"_"+formComponentId+"_annotate", 259200);
				}else {
					FileHandler.WriteStreamtoEncryptedZFS(annotateJSONis, milliSecs+"_"+formComponentId+"_annotate");
				}
			}
			String origFilePath = milliSecs+"_"+formComponentId+"_nonAnnotatedOrigImg";
			if (applyAnnotation) {
				// drawShapes changes the BufferedImage itself, so the input stream written next
				// still holds the unannotated bytes, while the re-encode below carries the drawn
				// shapes.
				ImageAnnotationUtil.drawShapes(imageWrapper.getAnnotateJSON(), imageWrapper.getBufferedImage());
				
				if(useTTL) {
					FileHandler.WriteStreamtoEncryptedZFS(inputStream, origFilePath, 259200);
				}else {
					FileHandler.WriteStreamtoEncryptedZFS(inputStream, origFilePath);
				}
				if(useTTL) {
					return ImageHandler.writeImageToZFS(imageWrapper, imageWrapper.getPrependedFileName(milliSecs, false), 259200);
				}else {
					return ImageHandler.writeImageToZFS(imageWrapper, imageWrapper.getPrependedFileName(milliSecs, false));
				}
			}
			// Without applyAnnotation, the caller receives the non-annotated path name rather than
			// the uploaded file's name.
			return origFilePath;
		}else{
			if(useTTL) {
				// With no annotation, the uploaded bytes are copied as they are, under the
				// wrapper's timestamp-prefixed name.
				return FileHandler.WriteStreamtoEncryptedZFS(inputStream, imageWrapper.getPrependedFileName(milliSecs, false), 259200);
			}else {
				return FileHandler.WriteStreamtoEncryptedZFS(inputStream, imageWrapper.getPrependedFileName(milliSecs, false));
			}
		}
	}
	
	public static String validateAndUploadImage(ImageWrapper imageWrapper, ZCFormField zcFormField, boolean applyAnnotation, String existingTimeStamp) throws Exception{
		return validateAndUploadImageInternal(imageWrapper, zcFormField, applyAnnotation, existingTimeStamp, false);
	}

	public static String getZFSImageFromImgTag(String imgTag)throws Exception{
		String url = getUrlFromImg(imgTag);
		// Returns the URL from the image prefix onwards, dropping the scheme and domain.
		return url.substring(url.indexOf("/sharedBy/appLinkName/viewLinkName/fieldName/image/"));
	}

	public static String getUrlFromImg(String imgTag)throws Exception{
		if(StringUtils.isNotBlank(imgTag)){
			Hashtable imageTable = FileHandler.parseImgString(imgTag);
			String url = (String) imageTable.get("imgsource");
			return url;
		}
		return null;
	}

	/**
	 * The size is first normalized by checkDeviceSize and the path is given a leading slash, so
	 * the compressed copy's name matches getCompressedThumbnailPath.
	 */
	public static String getThumbnailPath(String filePath, int size, ZCFormField field, Long recLinkId)throws Exception{
		size = ImageAnnotationUtil.checkDeviceSize(size);
		filePath = (filePath != null && !filePath.isEmpty() && filePath.charAt(0) != '/') ? "/"+ filePath : filePath;
		String modifiedFilePath = getCompressedThumbnailPath(filePath,size);
		if(CreatorFileAPI.getInstance().isFileExist(modifiedFilePath)){
			return modifiedFilePath;
		}
		JSONObject obj = new JSONObject();
		obj.put("record_link_id", recLinkId);
		obj.put("column_name", field.getColumnName());
		obj.put("table_name", field.getForm().getTableName());
		obj.put("module", "forms_live");
		CompressionInfo compressionInfo = new CompressionInfo(size,modifiedFilePath);
		ImageCompressor compressor = new ImageCompressor(Arrays.asList(compressionInfo));
		// On a miss, compression is queued asynchronously with the record and column context, and
		// the original path is returned for this request.
		compressor.compressImagesAsynchronously(filePath, obj);
		return filePath;
	}
	
	public static String uploadImageAndReturnURL(File file) throws Exception{
		// Characters matched by the excluded-parameter pattern become underscores; a null name
		// gives an empty base before the timestamp is prefixed.
		String filePath = file.getName() != null ?file.getName().replaceAll(DataModelConstants.zfsExcludedParamList, "_") : "";
		filePath = FileWrapper.getTrimmedFileName(FileHandler.generateHighPrecisionTimeStamp()+"_"+filePath);
		// The returned tag uses the absolute export-server URL; removeDomainFromImageURL turns it
		// back into a relative "/sharedBy/" path.
		return "<img src = \"https://"+ PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver") +"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+FileHandler.WriteStreamtoEncryptedZFS(file.getInputStream(), filePath) + "\" border = \"0\"></img>";
    }

	public static Object removeDomainFromImageURL(String imgValue) {
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		imgValue = imgValue.replaceAll("https://"+creatorExportUrl+"/sharedBy/","/sharedBy/");
		return imgValue;
	}

	public static Object addDomainInImageURL(String imgValue) {
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		// Every "/sharedBy/" occurrence is prefixed, so a value that already holds the absolute
		// form gets the domain a second time.
		imgValue = imgValue.replaceAll("/sharedBy/","https://"+creatorExportUrl+"/sharedBy/");
		return imgValue;
	}

}
