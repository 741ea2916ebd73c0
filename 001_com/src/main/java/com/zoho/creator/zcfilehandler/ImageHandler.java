/*
 * Stores uploaded images in the Creator file store and makes reduced copies of them.
 * validateAndUploadImage validates the wrapper, writes two smaller copies named from a millisecond
 * timestamp through generateLowQulImg, resizeAndUploadImage and resizeImage, and then stores the
 * upload. That is the raw stream, or for annotated images the annotation JSON, the raw original
 * and a re-encoded image. Every writer reads format, metadata and decoded pixels from an
 * ImageWrapper filled beforehand.
 */
package com.zoho.creator.zcfilehandler;

import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.validator.ImageValidator;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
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

public class ImageHandler {
 
	private static Logger out = Logger.getLogger(ImageHandler.class.getName());
	
	/*
	Mark limit used while reading image streams
	MinMarkLimit : 10 * 1024 * 1024 = 10MB
 	*/
	public static final int MIN_MARK_LIMIT = 10 * 1024 * 1024; 
	
	/**
	 * getZFSImageFromImgTag keeps an image URL from the first occurrence of this prefix onward.
	 */
	public static final String IMAGE_PATH_PREFIX = "/sharedBy/appLinkName/viewLinkName/fieldName/image/";
	
	public static String writeImageToZFS(ImageWrapper imageWrapper, String filename) throws Exception{
        
		String extension = imageWrapper.getFormat();
		IIOMetadata metadata = imageWrapper.getIioMetadata();
		BufferedImage bufferedImage = imageWrapper.getBufferedImage();
		
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
        // The store gets a path with a leading slash, but filename is returned as passed, e.g.
        // "123_220" is written as "/123_220" and returned as "123_220".
        OutputStream outputStream = creatorFileAPI.addFile(filename.startsWith("/")? filename : "/"+filename); 
        ImageOutputStream ios = null;
        ImageWriter writer = null;
        try{
            ios = ImageIO.createImageOutputStream(outputStream);
            Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(extension);
            writer = iter.next();
            writer.setOutput(ios);
            
            if( ("jpeg".equalsIgnoreCase(extension)) || (("jpg".equalsIgnoreCase(extension))) ) {
                try {
                    ImageWriteParam iwParam = writer.getDefaultWriteParam();
                    if (iwParam instanceof JPEGImageWriteParam) {
                        ((JPEGImageWriteParam)iwParam).setOptimizeHuffmanTables(true);
                    }
                    // Writing JPEG through the writer keeps the metadata ImageWrapper read and
                    // optimizes Huffman tables; a null first argument lets the writer use default
                    // stream metadata.
                    writer.write(null, new IIOImage(bufferedImage, null, metadata), iwParam); 
                }    
                catch (Exception e) {
    				out.log(Level.SEVERE, "Error while storing image image with metadata", e);
                    // If the write with metadata fails, the image is written again without
                    // metadata straight onto the file stream.
                    ImageIO.write(bufferedImage, extension, outputStream);
    			}
            }
            else {
               ImageIO.write(bufferedImage, extension, outputStream);
            }
                    
        }
        finally{
        	// The image stream is closed before the file stream, so its buffered bytes reach the
        	// file first.
        	if(writer != null){
        		writer.dispose();
        	}
        	if(ios != null){
        		ios.close();
        	}
        	if(outputStream != null){
        		outputStream.close();
        	}
        }        
        return filename;
       
     }
	
	/**
	 * Fits the image inside a size by size box, keeping its aspect ratio and never enlarging it;
	 * the other side is scaled with integer division, e.g. 1000x500 at 220 gives 220x110, and
	 * 200x1000 at 710 gives 142x710.
	 */
	public static BufferedImage resizeImage(BufferedImage originalImage,int size){
		 
		 int origWidth = originalImage.getWidth();
		 int origHt = originalImage.getHeight();
		 
		 int newHeight = size;
		 int newWidth = size;
		   
		 BufferedImage biResizedImg;
		 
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
			 newHeight = ( newWidth * origHt ) / origWidth;
		 }
		 else
		 {
			 newWidth = ( newHeight * origWidth ) / origHt;
		 }
		 // An image already inside the box, such as 100x80 at 220, is returned as the same object.
		 if(newWidth == origWidth && newHeight == origHt) {
			 biResizedImg = originalImage;
		 }
		 else {
			 int imgType = originalImage.getType();
				// Type 0 is BufferedImage.TYPE_CUSTOM, which the constructor rejects, so such
				// images are redrawn as 3-byte BGR.
				if(imgType == 0)
				{
					imgType = BufferedImage.TYPE_3BYTE_BGR;
				}
				biResizedImg = new BufferedImage(newWidth, newHeight, imgType);
				Graphics2D graphics2D = biResizedImg.createGraphics();
				graphics2D.drawImage(originalImage, 0, 0, newWidth, newHeight, null);
				graphics2D.dispose();
		 }
		
		 return biResizedImg;
	}
	
	public static String resizeAndUploadImage(ImageWrapper imageWrapper,String filename,int size) throws Exception {
		BufferedImage resizedImage = resizeImage(imageWrapper.getBufferedImage(),size);
		// The clone shares the full decoded image, so each size is scaled from the original and
		// the caller's wrapper is unchanged.
		ImageWrapper newImageWrapper = imageWrapper.clone();
		newImageWrapper.setBufferedImage(resizedImage);
		return ImageHandler.writeImageToZFS(newImageWrapper,filename);
	}
	
	public static void generateLowQulImg(ImageWrapper imageWrapper,String prefix,int[] sizes) throws Exception {
		for(int i = 0 ; i < sizes.length ; i++){
			int size = sizes[i];
			String filename = prefix + "_" + size;
			resizeAndUploadImage(imageWrapper,filename,size);
		}
	}
	
	public static String validateAndUploadImage(ImageWrapper imageWrapper,ZCFormField zcFormField) throws Exception {
        
		InputStream inputStream = imageWrapper.getInputStream();
		int[] sizes = new int[2];
		sizes[0] = 220;
		sizes[1] = 710;
		
		// The shared timestamp prefix ties the copies, annotation and original of one upload
		// together.
		String milliSecs = ""+new Date().getTime();
		
		ImageValidator imageValidator = new ImageValidator(zcFormField,imageWrapper);
		// An exception from validation stops the upload before anything is stored.
		imageValidator.validateFile();

		if( imageWrapper.getAnnotateJSON() == null ){
			// The decoded image is null when ImageWrapper skipped decoding, e.g. above 64,000,000
			// pixels; then no reduced copies are made.
			if(imageWrapper.getBufferedImage() != null) {
				generateLowQulImg(imageWrapper,milliSecs,sizes);
			}
			return FileHandler.WriteStreamtoEncryptedZFS(inputStream, imageWrapper.getPrependedFileName(milliSecs, false));
		}
		
		long formComponentId = zcFormField.getFormComponentId();

		try(InputStream annotateJSONis = new ByteArrayInputStream(imageWrapper.getAnnotateJSON().toString().getBytes())){
			FileHandler.WriteStreamtoEncryptedZFS(annotateJSONis, milliSecs+"_"+formComponentId+"_annotate");
		}
		
		// The untouched original is kept under a name built from the timestamp and form component
		// id.
		String origFilePath = milliSecs+"_"+formComponentId+"_nonAnnotatedOrigImg";
		FileHandler.WriteStreamtoEncryptedZFS(inputStream, origFilePath);
		
		// drawShapes gets the wrapper's own decoded image, so the copies and final write after it
		// use the image as this call leaves it.
		ImageAnnotationUtil.drawShapes(imageWrapper.getAnnotateJSON(), imageWrapper.getBufferedImage());
		generateLowQulImg(imageWrapper,milliSecs,sizes);
		
		return writeImageToZFS(imageWrapper,imageWrapper.getPrependedFileName(milliSecs, false));
	}

	public static String getZFSImageFromImgTag(String imgTag) throws Exception {
		String url = getUrlFromImg(imgTag);
		// If the URL lacks the prefix, indexOf gives -1 and substring throws; a blank tag gives a
		// null URL and a NullPointerException.
		return url.substring(url.indexOf(IMAGE_PATH_PREFIX));
	}

	public static String getUrlFromImg(String imgTag) throws Exception{
		if(StringUtils.isNotBlank(imgTag)){
			Hashtable imageTable = FileHandler.parseImgString(imgTag);
			String url = (String) imageTable.get("imgsource");
			return url;
		}
		return null;
	}
}
