/*
 * Stores, resizes and compresses uploaded images in the file store. validateAndUploadImage is the
 * upload entry: it validates the file, writes 220 and 710 pixel copies through generateLowQulImg,
 * resizeAndUploadImage, resizeImage and writeImageToZFS, then stores the original. For annotated
 * images it first stores the annotation JSON and the untouched original. Compression is a separate
 * path: isImageCompressible gates it, getCompressedImage copies the stream to a temp path and
 * calls generateThumbnailForImage, which posts form data to a thumbnail service and records each
 * result under the path built by getCompressedThumbnailPath.
 */
package com.zoho.creator.zcfilehandler;

import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.fileviewer.FileViewerConstants;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.validator.ImageValidator;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.zfs.DFileAPI;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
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
	 * 10 MiB, the same size cap that isImageCompressible checks with its own literal.
	 */
	public static final int MIN_MARK_LIMIT =  10*1024*1024;
	/**
	 * Marker searched for in img-tag URLs; getZFSImageFromImgTag keeps the URL from this prefix
	 * onward.
	 */
	public static final String IMAGE_PATH_PREFIX = "/sharedBy/appLinkName/viewLinkName/fieldName/image/";
	
	/**
	 * Writes the wrapper's image to the file store, adding a leading slash for the store path but
	 * returning filename exactly as passed in. JPEG and JPG go through an ImageWriter with the
	 * wrapper's metadata and optimized Huffman tables; every other format goes through
	 * ImageIO.write straight to the store stream.
	 */
	public static String writeImageToZFS(ImageWrapper imageWrapper, String filename) throws Exception
	{
		String extension = imageWrapper.getFormat();
		
		IIOMetadata metadata = imageWrapper.getIioMetadata();
		BufferedImage bufferedImage = imageWrapper.getBufferedImage();
		
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		OutputStream outputStream = creatorFileAPI.addFile(filename.startsWith("/") ? filename : "/"+filename);
		
		ImageOutputStream ios = null;
		ImageWriter writer = null;
		// The JPEG is built in memory first, so a failed write leaves no partial bytes in the file.
		ByteArrayOutputStream jpegBuffer = new ByteArrayOutputStream();
		try 
		{
			ios = ImageIO.createImageOutputStream(jpegBuffer);
			Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(extension);
			// Takes the first writer registered for the format; if none is registered, next()
			// throws NoSuchElementException before any image bytes are written.
			writer = iter.next();
			writer.setOutput(ios);
			if(!"jpeg".equalsIgnoreCase(extension) && !"jpg".equalsIgnoreCase(extension))
			{
				ImageIO.write(bufferedImage, extension, outputStream);
			}
			else
			{
				try
				{
					ImageWriteParam iwParam = writer.getDefaultWriteParam();
					if(iwParam instanceof JPEGImageWriteParam) {
					    ((JPEGImageWriteParam)iwParam).setOptimizeHuffmanTables(true);
					}
					// Passing the wrapper's IIOMetadata keeps the source image metadata in the
					// output; no stream metadata is written.
					writer.write(null,new IIOImage(bufferedImage, null, metadata),iwParam);
					ios.flush();
				}
				catch(Exception e)
				{
					out.log(Level.SEVERE,"Error while storing image image with metadata", e);
					// Discards whatever the failed write left in the buffer, then re-encodes with
					// plain ImageIO.write, which drops the metadata.
					jpegBuffer.reset();
					ImageIO.write(bufferedImage, extension, jpegBuffer);
				}
				jpegBuffer.writeTo(outputStream);
			}	
		}
		finally 
		{
			// Writer, image stream and store stream are released in this order even when encoding
			// throws.
			if(writer!=null)
			{
				writer.dispose();
			}
			if (ios != null) 
			{
				ios.close();
			}
			if(outputStream!=null)
			{
				outputStream.close();
			}
		}
		return filename;
	}

	/**
	 * Replaces everything after the last '.' (char 46) with ".jpeg": "a.b.png" becomes "a.b.jpeg".
	 * A name with no dot comes back unchanged and gets no extension.
	 */
	public static String changeFileExtension(String filename)
	{
		int lastIndex = filename.lastIndexOf(46);
		if (lastIndex == -1) {
			return filename;
		}

		String baseName = filename.substring(0, lastIndex);
		String newFilename = baseName + ".jpeg";
		return newFilename;
	}

	/**
	 * Builds a compressed copy's path from the text before the last '_' (char 95), then "_", then
	 * the larger side of a "WxH" dimension. With "2560x1440", "/temp/123" has no underscore and
	 * becomes "/temp/123_2560". Non-numeric sides make parseInt throw.
	 */
	public static String getCompressedThumbnailPath(String filePath, String dimension) {
		String[] dimensionArray = dimension.split("x");
		int indexOfUnderscore = filePath.lastIndexOf(95);

		int width = Integer.parseInt(dimensionArray[0]);
		int height = Integer.parseInt(dimensionArray[1]);
		int extension = Math.max(width, height);

		if (indexOfUnderscore == -1) {
			indexOfUnderscore = filePath.length();
		}
		return filePath.substring(0, indexOfUnderscore) + "_" + extension;
	}

	/**
	 * Returns false above 10 MiB, or when the extension is not in IMAGECOMPRESSIONFORMATS. Any
	 * other non-JPEG image with nonzero sides returns true. A JPEG returns true only when its
	 * larger side exceeds 2560.
	 */
	public static boolean isImageCompressible(ImageWrapper imageWrapper) throws Exception {        
		String fileName = imageWrapper.getFileName();	  
		// Without a dot, lastIndexOf gives -1, so the whole name is taken as the extension.
		String extn = fileName.substring(fileName.lastIndexOf(".") + 1);		

		if (imageWrapper.getFileSize() > 10 * 1024 * 1024) {
			out.log(Level.SEVERE, "COMPRESSIONFAILURE : file size greater than {0}", new Object[] {imageWrapper.getFileSize() });
			return false;
		}
		if (extn.isBlank())
			extn = "jpeg";
		if (!FileViewerConstants.IMAGECOMPRESSIONFORMATS.contains(extn)) {
			out.log(Level.SEVERE, "Unsupported compression type :: {0}", new Object[] {extn });
			return false;
		}

		int height = 0;
		int width = 0;
		
		if (imageWrapper != null) {
			height = imageWrapper.getHeight();
			width = imageWrapper.getWidth();
		}

		String format = imageWrapper.getFormat();
		// An unknown format is treated as 2560 square, so the zero-size check passes and, because
		// isJpeg is false, the result is true.
		if (format == null) {
			width = 2560;
			height = 2560;
		}
		int maxDimension = Math.max(height, width);
		
		boolean isJpeg = (format != null) && ("jpeg".equalsIgnoreCase(format) || "jpg".equalsIgnoreCase(format));
		// A 4000x3000 JPEG gives true, a 2000x1500 JPEG gives false, and a 100x100 PNG gives true.
		return (height != 0) && (width != 0) && (!isJpeg || maxDimension > 2560);
	}

	/**
	 * Returns the service's metadata for one copy fitted inside 2560, with "thumbnailpath" added,
	 * or null for zero dimensions or a null result. On an exception it deletes the temp file and
	 * any thumbnail path already derived, then resets the input stream so the caller can read the
	 * original again.
	 */
	public static JSONObject getCompressedImage(ImageWrapper imageWrapper) throws Exception {		
		String filePath = "/temp/" + new Date().getTime();
		out.log(Level.SEVERE, "File compression started :: original file path {0}", new Object[] { filePath });
		String dimension = "";
		try {
			int height = 0;
			int width = 0;
			if (imageWrapper != null) {
				height = imageWrapper.getHeight();
				width = imageWrapper.getWidth();
			}

			String format = imageWrapper.getFormat();
			if (format == null) {
				width = 2560;
				height = 2560;
			}

			if ((height == 0) || (width == 0)) 
				return null;					                

			// Dev setups store the temp copy plain; all others store it encrypted, matching the
			// isEncrypted flag generateThumbnailForImage sends.
			if (PropertiesUtil.StaticResource.getIsDevSetup()) {
				CreatorFileAPI.getInstance().addFile(filePath, imageWrapper.getInputStream());
			} else {
				CreatorFileAPI.getInstance().addEncryptedFile(filePath, imageWrapper.getInputStream());
			}

			// For example, 5120x2880 becomes 2560x1440, so the dimension is "2560x1440" and the
			// thumbnail path ends in "_2560".
			int[] adjustedDimension = resizeToMax(width, height, 2560);
			dimension = adjustedDimension[0] + "x" + adjustedDimension[1];
			
			JSONArray responseArray = generateThumbnailForImage(filePath, new String[] { dimension });
			if (responseArray == null) {
				return null;
			}
			String thumbnailPath = getCompressedThumbnailPath(filePath, dimension);
			JSONObject jsonObject = responseArray.getJSONObject(0);			
			jsonObject.put("thumbnailpath", thumbnailPath);

			return jsonObject;
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception while compressing image", e);
			CreatorFileAPI.getInstance().deleteFile(filePath);
			// The dimension is set only after the temp file was written, so a failure before that
			// leaves no thumbnail path to clean up.
			if (!dimension.isEmpty()) {
				CreatorFileAPI.getInstance().deleteFile(getCompressedThumbnailPath(filePath, dimension));
			}
			imageWrapper.getInputStream().reset();
			return null;
		}
	}

	/**
	 * Shrinks the longer side to maxSize, scaling the other side and truncating it; square images
	 * use the width branch. For example, 3000x2000 with 2560 gives 2560x1706, since 2000/3000*2560
	 * is 1706.67. Sizes that already fit come back unchanged.
	 */
	public static int[] resizeToMax(int width, int height, int maxSize) {
		int newWidth = width;
		int newHeight = height;
		
		if ((width >= height) && (width > maxSize)) {
			newWidth = maxSize;
			newHeight = (int) ((double) height / width * maxSize);
		}else if ((height > width) && (height > maxSize)) {
			newHeight = maxSize;
			newWidth = (int) ((double) width / height * maxSize);
		}
		
		int[] adjustedSize = new int[] { newWidth, newHeight };
		return adjustedSize;
	}

	/**
	 * Dev setups use a fixed URL; otherwise the host is built from the creator domain. For each
	 * "WxH" it pre-generates a DFS path and lists it in file_details with quality 90 and no crop.
	 * After a 200 reply, each thumbnailsMeta entry is size-checked and registered with
	 * updateDFileInfo. It throws on any other status.
	 */
	public static JSONArray generateThumbnailForImage(String filePath, String[] fileSizeArray) throws Exception {
		String url = "https://previewengine.example/thumbnailgen";

		if (!PropertiesUtil.StaticResource.getIsDevSetup()) {
			url = "https://internalthumbnailengine" + PropertiesUtil.ZCProperties.getCreatorDomain() + "/thumbnailgen";
		}

		DFileInfo dinfo = CreatorFileAPI.getInstance().getFileDetails(filePath);
		Map<String, String> data = new HashMap();

		data.put("iscsignature", SecurityUtil.sign());
		data.put("serviceId", "CREATOR");
		data.put("author", dinfo.getZid());
		data.put("resource_id", Long.valueOf(dinfo.getFileId()).toString());
		data.put("extn", "jpeg");
		data.put("block_id", dinfo.getBlockID());
		data.put("file_path", dinfo.getDfsPath());
		data.put("isCompressed", "true");
		data.put("file_size", Long.valueOf(dinfo.getFileSize()).toString());
		data.put("dfs_service", "zfs");

		JSONArray fileDetailsArray = new JSONArray();
		JSONArray dfsDetailsArray = new JSONArray();

		// dfsDetailsArray entry i belongs to fileSizeArray entry i; the response loop reads both
		// by the same index as the i-th thumbnailsMeta entry.
		for (int i = 0; i < fileSizeArray.length; i++) {
			String thumbnailPath = getCompressedThumbnailPath(filePath, fileSizeArray[i]);
			JSONObject dfsdetails = new JSONObject(DFileAPI.generateDFSPath(dinfo.getZid(), "CREATOR", thumbnailPath, false));
			dfsDetailsArray.put(dfsdetails);

			JSONObject fileJson = new JSONObject();
			fileJson.put("dimension", fileSizeArray[i]);
			fileJson.put("filepath", dfsdetails.get("DFS_PATH"));
			fileJson.put("quality", 90);
			fileJson.put("crop", false);
			fileDetailsArray.put(fileJson);
		}

		data.put("file_details", fileDetailsArray.toString());

		int timeoutDuration = 15;

		if (!PropertiesUtil.StaticResource.getIsDevSetup()) {
			data.put("isEncrypted", "true");
			JSONObject encryptionJSON = new JSONObject();
			encryptionJSON.put("type", 3);
			encryptionJSON.put("service", "CREATOR");
			encryptionJSON.put("KMSOrgId", Long.valueOf(dinfo.getZid()));
			data.put("encryptionDetails", encryptionJSON.toString());
		}

		// Builds the form body: each key and value is URL-encoded as UTF-8, and pairs are joined
		// with '&'.
		StringBuilder postData = new StringBuilder();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			if (postData.length() != 0) {
				postData.append('&');
			}
			postData.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8));
			postData.append('=');
			postData.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
		}

		HttpClient httpClient = HttpClient.newHttpClient();
		HttpRequest request = HttpRequest.newBuilder().uri(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded").timeout(Duration.ofSeconds(timeoutDuration)).POST(HttpRequest.BodyPublishers.ofString(postData.toString())).build();

		HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());

		int statusCode = response.statusCode();
		if (statusCode != 200) {
			out.log(Level.SEVERE, "Compression Failed :: {0}", new Object[] { response.body() });
			throw new Exception("Compression Failed");
		}

		String responseBody = response.body();
		JSONArray responseArray = new JSONObject(responseBody).getJSONArray("thumbnailsMeta");

		for (int i = 0; i < responseArray.length(); i++) {
			JSONObject jsonObject = responseArray.getJSONObject(i);
			long compressedFileSize = jsonObject.getLong("filesize");

			// A copy larger than the source aborts the call with an exception, but entries
			// registered in earlier iterations stay registered.
			if (compressedFileSize > dinfo.getFileSize()) {
				out.log(Level.SEVERE, "Compressed file size :: {0} greater than original file size :: {1}", new Object[] { Long.valueOf(compressedFileSize), Long.valueOf(dinfo.getFileSize()) });
				throw new Exception("Compression file size greater than original file size");
			}

			JSONObject dfsdetails = dfsDetailsArray.getJSONObject(i);
			String thumbnailPath = getCompressedThumbnailPath(filePath, fileSizeArray[i]);
			// Registers the thumbnail with the file id and DFS path reserved before the request,
			// and the size and block id reported by the service.
			DFileAPI.updateDFileInfo(dinfo.getZid(), "CREATOR", thumbnailPath, dfsdetails.getLong("FILE_ID"), dfsdetails.getString("DFS_PATH"), compressedFileSize, (String) jsonObject.get("block_id"), false, 0);
		}

		return responseArray;
	}
	
	/**
	 * Fits the image inside size by size without upscaling: each target side is capped at the
	 * original, then the shorter side is derived from the longer one by integer division. For
	 * example, 1000x500 with size 220 gives 220x110. If nothing changes, the same instance is
	 * returned.
	 */
	public static BufferedImage resizeImage(BufferedImage originalImage, int size)
	{
		int origWidth = originalImage.getWidth();
		int origHt = originalImage.getHeight();
		
		int newHeight = size;
		int newWidth = size;
		if(origWidth < newWidth && origHt < newHeight)
		{
			newWidth = origWidth;
			newHeight = origHt;
		}
		else if(origWidth < newWidth)
		{
			newWidth = origWidth;
		}
		else if(origHt < newHeight)
		{
			newHeight = origHt;
		}
			
		if(origWidth > origHt) 
		{
			newHeight = (newWidth * origHt) / origWidth;
		}
		else
		{
			newWidth = (newHeight * origWidth) / origHt;
		}
		BufferedImage biResizedImg;
		if(newWidth == origWidth && newHeight == origHt)
		{
			biResizedImg = originalImage;
		}
		else
		{
			int imgType = originalImage.getType();
			// Type 0 is BufferedImage.TYPE_CUSTOM, which the BufferedImage constructor rejects, so
			// 5 (TYPE_3BYTE_BGR) is used instead.
			if(imgType == 0)
			{
				imgType = 5;
			}
			biResizedImg = new BufferedImage(newWidth, newHeight, imgType);
			Graphics2D graphics2D = biResizedImg.createGraphics();		
			graphics2D.drawImage(originalImage, 0, 0, newWidth, newHeight, null);
			graphics2D.dispose();
		}
		return biResizedImg;
	}
	
	/**
	 * The resized image is set on a clone rather than on imageWrapper; the clone's format and
	 * metadata are reused when writing.
	 */
	public static String resizeAndUploadImage(ImageWrapper imageWrapper, String filename, int size) throws Exception
	{
		BufferedImage resizedImage = resizeImage(imageWrapper.getBufferedImage(), size);
		ImageWrapper newImageWrapper = imageWrapper.clone();
		newImageWrapper.setBufferedImage(resizedImage);
		
		return writeImageToZFS(newImageWrapper, filename);
	}
	
	/**
	 * Writes one resized copy per size, named "<prefix>_<size>"; prefix "123" with sizes {220,
	 * 710} gives "123_220" and "123_710".
	 */
	public static void generateLowQulImg(ImageWrapper imageWrapper, String prefix, int[] sizes) throws Exception
	{
		for (int i = 0; i < sizes.length; i++) 
		{	
			int size = sizes[i];
			String filename = prefix+"_"+size;
			resizeAndUploadImage(imageWrapper, filename, size);
		}		
	}
	
	/**
	 * All files from one upload share a millisecond timestamp prefix. Validation runs before
	 * anything is written. Without an annotation, resized copies are made only when a
	 * BufferedImage exists, and the original stream is stored encrypted. With an annotation, the
	 * returned file and the resized copies are drawn from the annotated image.
	 */
	public static String validateAndUploadImage(ImageWrapper imageWrapper, ZCFormField zcFormField) throws Exception
	{
		InputStream inputStream = imageWrapper.getInputStream();
		int[] sizes = new int[]{220, 710};
		String milliSecs = ""+new Date().getTime();
		ImageValidator imageValidator = new ImageValidator(zcFormField, imageWrapper);
		imageValidator.validateFile();
		if(imageWrapper.getAnnotateJSON() == null)
		{
			if(imageWrapper.getBufferedImage()!=null) //Ignore if bufferedImage is not present
			{
				generateLowQulImg(imageWrapper, milliSecs, sizes);
			}
			return FileHandler.WriteStreamtoEncryptedZFS(inputStream, imageWrapper.getPrependedFileName(milliSecs, false));		
		}
		else
		{
			long formComponentId = zcFormField.getFormComponentId();
			try(InputStream annotateJSONis = new ByteArrayInputStream(imageWrapper.getAnnotateJSON().toString().getBytes())) 
			{				
				FileHandler.WriteStreamtoEncryptedZFS(annotateJSONis, milliSecs+"_"+formComponentId+"_annotate"); 
			}
			 String origFilePath = milliSecs+"_"+formComponentId+"_nonAnnotatedOrigImg";
			// The original bytes are stored before drawShapes alters the BufferedImage, so this
			// copy has no annotations.
			FileHandler.WriteStreamtoEncryptedZFS(inputStream, origFilePath);
			ImageAnnotationUtil.drawShapes(imageWrapper.getAnnotateJSON(),imageWrapper.getBufferedImage());
			// Runs after drawShapes, so the 220 and 710 copies also show the annotations.
			generateLowQulImg(imageWrapper, milliSecs, sizes);
			return writeImageToZFS(imageWrapper, imageWrapper.getPrependedFileName(milliSecs, false));
		}
	}	
	
	/**
	 * Returns the img source from IMAGE_PATH_PREFIX onward. A blank tag yields a null URL, and a
	 * URL without the prefix gives index -1; in both cases substring throws.
	 */
	public static String getZFSImageFromImgTag(String imgTag)throws Exception
	{
		String url = getUrlFromImg(imgTag);
		return url.substring(url.indexOf(IMAGE_PATH_PREFIX));
	}
	
	/**
	 * Parses the tag with FileHandler.parseImgString and returns its "imgsource" entry, or null
	 * for a null or blank tag.
	 */
	public static String getUrlFromImg(String imgTag) throws Exception
	{
		if(StringUtils.isNotBlank(imgTag))
		{
			Hashtable imageTable = FileHandler.parseImgString(imgTag);
			String url = (String)imageTable.get("imgsource");
			return url;
		}
		return null;
	}
}
