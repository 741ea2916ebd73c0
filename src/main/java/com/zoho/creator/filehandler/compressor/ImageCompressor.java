/*
 * Produces resized copies of a stored image, one for each CompressionInfo target path and size.
 * On-premise builds decode the file once, scale it in memory with resizeImage and write each
 * result through ImageHandler. Other builds either fire a preview-engine thumbnail event or POST
 * the file's storage details to the thumbnail service, then record each returned thumbnail with
 * DFileAPI. The compressionList given to the constructor drives every path, and its order must
 * match the order of the service's thumbnailsMeta reply.
 */
package com.zoho.creator.filehandler.compressor;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.fileviewer.FileViewerConstants;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.fileviewer.FileViewerUtil;
import com.zoho.zfs.DFileAPI;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageCompressor {
	private static Logger logger = Logger.getLogger(ImageCompressor.class.getName());

	/**
	 * Targets shared by all methods; each entry supplies the destination path and the square bound
	 * in pixels.
	 */
	public List<CompressionInfo> compressionList;
	
	public ImageCompressor(List<CompressionInfo> compressionList){
		this.compressionList = compressionList;
	}
	
	/**
	 * Returns true when the work was done or handed off. On-premise it runs the synchronous path
	 * and reports whether any thumbnail was produced; otherwise it returns the result of
	 * triggering the preview-engine event with taskJSON.
	 */
	public boolean compressImagesAsynchronously(String filePath, JSONObject taskJSON ) throws Exception{
		
		if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
			return compressImagesSynchronously(filePath)!=null;
		}
		else
		return FileViewerEvents.getInstance().triggerPreviewEngineThumbnailEvent(filePath,taskJSON,compressionList);
	}
	
	private ImageWrapper getImageWrapperFromFilePath(String filePath) throws Exception{
		// The stream opened here stays with the wrapper; compressImagesSynchronously closes it in
		// its finally block after all sizes are written.
		BufferedInputStream is = new BufferedInputStream(CreatorFileAPI.getInstance().getFile(filePath));
		return new ImageWrapper(is);
	}
	
	public JSONArray compressImagesSynchronously(String filePath) throws Exception {
		
		if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
			ImageWrapper imageWrapper = getImageWrapperFromFilePath(filePath);
			
			// Created lazily, so the method returns null rather than an empty array when no size
			// produced a file, for example when the image cannot be decoded.
			JSONArray jsonArray = null;
			try{
				for (CompressionInfo compressionInfo : compressionList) {
					// The same decoded image is resized for every entry; a null path means that
					// entry was skipped.
					String modifiedPath = resizeAndUploadImageInternally(imageWrapper,compressionInfo.getPath(),compressionInfo.getSize());
					if(modifiedPath!=null){
						if(jsonArray==null){
							jsonArray = new JSONArray();
						}
						JSONObject object = new JSONObject();
						object.put("file_path", modifiedPath);
						jsonArray.put(object);
					}
				}
			}
			finally{
				// Runs even when a resize or upload throws, so the stream is closed before the
				// exception leaves the method.
				if(imageWrapper.getInputStream()!=null)
					imageWrapper.getInputStream().close();
			}
			
			return jsonArray;
			
		}
		else {
			return compressImagesWithPreviewEngine(filePath);
		}
	}

	/**
	 * Returns the service's thumbnailsMeta array with modified_path added to each entry. After any
	 * failure inside the try it deletes every target path and returns null; a failure in
	 * getFileDetails, before the try, propagates instead.
	 */
	private JSONArray compressImagesWithPreviewEngine(String filePath) throws Exception {
		logger.log(Level.SEVERE,"File compression started :: original file path - {0}, compression size - {1}",new Object[] {filePath,compressionList.get(0).getSize()});
		String url = FileViewerUtil.getPreviewEngineDomain(FileViewerConstants.PREVIEWENGINEDOMAINNAME.THUMBNAILGEN,false)+"/thumbnailgen";
		DFileInfo dinfo = CreatorFileAPI.getInstance().getFileDetails(filePath);
		
		try{
		Map<String, String> data = new HashMap();
		data.put("iscsignature", SecurityUtil.sign());
		data.put("serviceId","CREATOR");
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
		
		// Reserves a DFS path for each target and asks for a square bound of that size at quality
		// 90 without cropping, so size 200 gives dimension 200x200. The reservations are kept by
		// index for recording the results.
		for (CompressionInfo compressionInfo : compressionList) {
			JSONObject dfsdetails = new JSONObject(DFileAPI.generateDFSPath(dinfo.getZid(), "CREATOR", compressionInfo.getPath(),false));
			dfsDetailsArray.put(dfsdetails);

			JSONObject fileJson = new JSONObject();
			fileJson.put("dimension", compressionInfo.getSize()+"x"+compressionInfo.getSize());
			fileJson.put("filepath", dfsdetails.get("DFS_PATH"));
			fileJson.put("quality",90 );
			fileJson.put("crop",false);

			fileDetailsArray.put(fileJson);
		}
		data.put("file_details", fileDetailsArray.toString());
		// Seconds the POST may wait for a response before send throws, which the catch turns into
		// a null result.
		int timeoutDuration = 15;
		// Encrypted sources also ask for encrypted previews. KMSOrgId parses the zid as a long, so
		// a non-numeric zid throws and ends in the catch.
		if (dinfo.isEncrypted()) {
			data.put("isEncrypted","true");
			data.put("encryptPreview", "true");
			JSONObject encryptionJSON = new JSONObject();
			encryptionJSON.put("type", 3);
			encryptionJSON.put("service", "CREATOR");
			encryptionJSON.put("KMSOrgId",Long.valueOf(dinfo.getZid()));
			data.put("encryptionDetails", encryptionJSON.toString());
		}
			
		
		// Builds an application/x-www-form-urlencoded body: each key and value is UTF-8 encoded
		// and the pairs are joined by '&', in the HashMap's iteration order.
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
	    HttpRequest request = HttpRequest.newBuilder()
	            .uri(URI.create(url))
	            .header("Content-Type", "application/x-www-form-urlencoded")
	            .timeout(Duration.ofSeconds(timeoutDuration))
	            .POST(HttpRequest.BodyPublishers.ofString(postData.toString()))
	            .build();
	    HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
	    
	    int statusCode = response.statusCode();
	    // Any status other than 200 counts as failure; the thrown exception is caught below, so
	    // the method returns null after cleanup.
	    if (statusCode != 200) {
	    	logger.log(Level.SEVERE,"Compression Failed :: {0}",response.body());
	    	throw new Exception();
	    }
	    
	    String responseBody = response.body();
	    JSONArray responseArray = new JSONObject(responseBody).getJSONArray("thumbnailsMeta");
	    // Entry i is matched to compressionList and dfsDetailsArray by position, so the service
	    // must return thumbnails in request order.
	    for (int i=0;i<responseArray.length();i++) {
	    	JSONObject jsonObject = responseArray.getJSONObject(i);
	    	
	    	long compressedFileSize = jsonObject.getLong("filesize");
	    	
	    	// A thumbnail larger than the original aborts the whole batch, for example 120000
	    	// bytes against an original of 100000.
	    	if(compressedFileSize>dinfo.getFileSize()) {
	    		logger.log(Level.SEVERE,"Compressed file size :: {0} greater than original file size :: {1}",new Object[] {compressedFileSize,dinfo.getFileSize()});
	    		throw new Exception();
	    	} 
	    	
	    	JSONObject dfsDetails = dfsDetailsArray.getJSONObject(i);
	    	
	    	responseArray.getJSONObject(i).put("modified_path", compressionList.get(i).getPath());
	    	
	    	// Records the thumbnail under the target path with the reserved file id and DFS path,
	    	// the size and block id the service reported, and the source's encryption flag as 1 or
	    	// 0.
	    	DFileAPI.updateDFileInfo(dinfo.getZid(), "CREATOR", compressionList.get(i).getPath(),  dfsDetails.getLong("FILE_ID"), dfsDetails.getString("DFS_PATH"),  compressedFileSize,	
	    										(String)jsonObject.get("block_id"), false, dinfo.isEncrypted()?1:0);
	    }
	    
	    return responseArray;
	    
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Compression failed for dfile :: {0}",new Object[] {dinfo.toString()});
			// Deletes every target path, including any already recorded by updateDFileInfo earlier
			// in the loop.
			for(CompressionInfo compressionInfo:compressionList) {
				CreatorFileAPI.getInstance().deleteFile(compressionInfo.getPath());
			}
			return null;
		}
	    
	}
	
	/**
	 * Returns the path written by ImageHandler, or null when the wrapper yields no decoded image.
	 */
	private String resizeAndUploadImageInternally(ImageWrapper imageWrapper,String compressedFileName, int size) throws Exception {
		
		java.awt.image.BufferedImage inputImage = imageWrapper.getBufferedImage();
			if(inputImage !=null){
				
				java.awt.image.BufferedImage resizedImage = resizeImage(inputImage,size);
				// The resized image is set on the clone, not on imageWrapper, which the caller
				// reuses for every size in its loop.
				ImageWrapper newImageWrapper = imageWrapper.clone();
				newImageWrapper.setBufferedImage(resizedImage);
				
				return (ImageHandler.writeImageToZFS(newImageWrapper,compressedFileName));
			}
		return null;
	}

    /**
     * Fits the image inside a size-by-size box, keeping its aspect ratio and never enlarging it.
     * For size 200, 800x600 gives 200x150, 600x800 gives 150x200, and 100x50 stays 100x50 and
     * returns the original object. Integer division truncates the derived side.
     */
    private BufferedImage resizeImage(BufferedImage originalImage,int size){

    		int origWidth = originalImage.getWidth();
    		int origHt = originalImage.getHeight();
    		
        	int newHeight = size;
        	int newWidth = size;
        	
        	// Caps each side of the box at the original's side, so a small image is not scaled up.
        	if(origWidth < newWidth && origHt < newHeight){
        		newWidth = origWidth;
        		newHeight = origHt;
        	}
        	else if(origWidth < newWidth){
        		newWidth = origWidth;
        	}
        	else if(origHt < newHeight){
        		newHeight = origHt;
        	}
        	
        	// The longer side keeps its bound and the shorter one is derived from the original
        	// ratio; a square image takes the else branch.
        	if(origWidth>origHt){
        		newHeight = ((newWidth * origHt)/origWidth);
        	}
        	else{
        		newWidth = ((newHeight * origWidth)/origHt);
        	}

            java.awt.image.BufferedImage resizedImage;
            if(newWidth == origWidth && newHeight == origHt){
            	resizedImage = originalImage;
            }
            else{
            	int imgType = originalImage.getType();
            	// Type 0 is BufferedImage.TYPE_CUSTOM, which the BufferedImage constructor
            	// rejects, so such images are redrawn as 3-byte BGR.
            	if(imgType == 0) {
                	imgType = BufferedImage.TYPE_3BYTE_BGR;
                }
	            resizedImage = new java.awt.image.BufferedImage(newWidth, newHeight, imgType);
	            Graphics2D graphics2D = resizedImage.createGraphics();
	            graphics2D.drawImage(originalImage, 0, 0, newWidth, newHeight, null);
	            graphics2D.dispose();
            }
	        return resizedImage;
		}
}
