/*
 * Wraps an uploaded image stream and, on construction, reads its format, size, JPEG metadata and
 * optionally its decoded pixels with the first ImageIO reader that accepts it. The stream is then
 * rewound so it can still be stored byte for byte. ImageHandler uses these fields to resize,
 * re-encode and store the image, and clone gives it a copy whose decoded image can be replaced
 * without touching this one.
 */
package com.zoho.creator.zcfilehandler.wrapper;

import com.zoho.creator.zcfilehandler.ImageHandler;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.json.JSONObject;

public class ImageWrapper extends FileWrapper {
	
	private String format;
	private BufferedImage bufferedImage;
	/**
	 * Set only for JPEG input, and left null when reading it fails.
	 */
	private IIOMetadata iioMetadata;
	private int width;
	private int height;
	
	/**
	 * When set, ImageHandler.validateAndUploadImage stores the annotation and draws on the image.
	 */
	private JSONObject annotateJSON;
	private static Logger out = Logger.getLogger(ImageWrapper.class.getName());
	
	
	/**
	 * With a null stream nothing is read; if no reader recognises the data, format stays null and
	 * width and height stay 0.
	 */
	private void fillImageInfo(boolean readBufferedImage) throws Exception{
		if( inputStream != null){
			// The mark keeps everything read after it, so the reset below still works after the
			// whole image has been decoded.
			inputStream.mark(Integer.MAX_VALUE);
			
			try(ImageInputStream iis = ImageIO.createImageInputStream(inputStream);){// closing the ImageInputStream
			
				// Find a matching ImageReader
				Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
				
				if (readers.hasNext()) {
					
					ImageReader reader = readers.next();
					
					try {
						// Fill format name 
						String format = reader.getFormatName();
						format = format == null ? "" : format;
						setFormat(format);
						
						reader.setInput(iis);
						
						// Fill format meta
						try{
							if (("jpeg".equalsIgnoreCase(format)) || (("jpg".equalsIgnoreCase(format)) )  ) {
								IIOMetadata metadata = reader.getImageMetadata(0); 
								setIioMetadata(metadata);
							}
						}
						catch(IIOException e){
							out.log(Level.SEVERE, " Error while reading the meta {0} of the image :: {1}", new Object[]{getFormat(), e});   
						}
						
						// Fill image width and height information
						setWidth(reader.getWidth(0));
						// Width and height come from the reader without decoding pixels, so they
						// are known even when decoding is skipped.
						setHeight(reader.getHeight(0));
						
						// The long cast keeps the product from overflowing int, e.g. 50000 by
						// 50000 is 2,500,000,000; above 64,000,000 pixels, or with
						// readBufferedImage false, the decoded image stays null.
						if(readBufferedImage && ((long) getHeight() * getWidth()) <= 64000000){
							// Fill buffered image information
							setBufferedImage(reader.read(0));
						}
					} catch(IIOException e){
						out.log(Level.SEVERE," Error while reading the format and bufferedimage of the image ::",e);            
						throw e;
	                } finally {
						reader.dispose();
					}
				}
			}
			catch (IOException e) {
				out.log(Level.SEVERE, " Error while reading the image :: ", e);
				throw e;
			}
			finally{
				// The reset runs even when reading fails, so the stream is always handed back at
				// its start.
				inputStream.reset();
			}
		}
	}

	public ImageWrapper(BufferedInputStream inputStream) throws Exception {
		this(inputStream, true);
	}
	/**
	 * Passing false still fills format, size and metadata but skips decoding the pixels.
	 */
	public ImageWrapper(BufferedInputStream inputStream, boolean canReadBufferedImage) throws Exception {
		super(inputStream);
		fillImageInfo(canReadBufferedImage);
	}

	/**
	 * Used only by clone; the null stream means nothing is read.
	 */
	private ImageWrapper(){
		super((BufferedInputStream)null);
	}

	@Override
	public ImageWrapper clone(){
		// The copy shares stream, metadata and decoded image by reference; annotateJSON is not
		// copied and stays null.
		ImageWrapper imageWrapper = new ImageWrapper();
		imageWrapper.setInputStream(inputStream);
		imageWrapper.setIioMetadata(iioMetadata);
		imageWrapper.setBufferedImage(bufferedImage);
		imageWrapper.setFormat(format);
		imageWrapper.setHeight(height);
		imageWrapper.setWidth(width);
		return imageWrapper;
	}
	
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public BufferedImage getBufferedImage() {
		return bufferedImage;
	}

	public void setBufferedImage(BufferedImage bufferedImage) {
		this.bufferedImage = bufferedImage;
	}

	public IIOMetadata getIioMetadata() {
		return iioMetadata;
	}

	public void setIioMetadata(IIOMetadata iioMetadata) {
		this.iioMetadata = iioMetadata;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public JSONObject getAnnotateJSON() {
		return annotateJSON;
	}

	public void setAnnotateJSON(JSONObject annotateJSON) {
		this.annotateJSON = annotateJSON;
	}

}
