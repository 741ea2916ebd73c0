/*
 * Decodes the first image of a marked stream to record its format, pixels, width, height and, for
 * JPEG only, its metadata. The stream is then rewound so callers can still read the original
 * bytes. clone makes a copy that skips decoding and reuses the same stream, image and metadata
 * objects.
 */
package com.zoho.creator.zcfilehandler.wrapper;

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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ImageWrapper extends FileWrapper {

	private String format;
	private BufferedImage bufferedImage;
	private IIOMetadata iioMetadata;
	private int width;
	private int height;
	private JSONObject annotateJSON;
	private static Logger out = Logger.getLogger(ImageWrapper.class.getName());
	public ImageWrapper(BufferedInputStream inputStream) throws IOException {
		super(inputStream);
		if(inputStream != null){
			// The finally block's reset() depends on this mark. If the readers consume more than
			// 10 MiB past the mark, BufferedInputStream may reject the reset with an IOException.
			inputStream.mark(10 * 1024 * 1024);
			try (ImageInputStream iis = ImageIO.createImageInputStream(inputStream)) {
				Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
				// When no reader recognises the data, nothing is thrown. Format and image stay
				// null, and width and height stay 0.
				if (readers.hasNext()) {
					ImageReader reader = readers.next();
					try {
						String format = reader.getFormatName();
						// A reader with no format name stores "" instead of null. The IIOException
						// branch below treats that as "format not read".
						format = format == null ? "" : format;
						setFormat(format);
						reader.setInput(iis);
						setBufferedImage(reader.read(0));
						if("jpeg".equalsIgnoreCase(format) || "jpg".equalsIgnoreCase(format)) {
							IIOMetadata metadata = reader.getImageMetadata(0);
			                setIioMetadata(metadata);
						}
						setWidth(reader.getWidth(0));
		                setHeight(reader.getHeight(0));
					} catch (IIOException e) {
						// Width and height are set after the metadata step, so on this swallowed
						// path they may remain 0.
						if(StringUtils.isNotEmpty(getFormat()) && getBufferedImage() != null) { // format and image were read, only the metadata failed
							out.log(Level.SEVERE, " Error while reading the meta of the {0} image :: {1}", new Object[]{getFormat(), e});
						} else { 
							out.log(Level.SEVERE, " Error while reading the format and bufferedimage of the image :: ", e);
							throw e;
						}
					} finally {
						// The reader is disposed on every path, including when the exception is
						// rethrown.
						reader.dispose();
					}
				}
			} catch (IOException e) {
				// This also catches the IIOException rethrown above, which is a subclass of
				// IOException, so that error is logged twice before propagating.
				out.log(Level.SEVERE, " Error while reading the image :: ", e);
				throw e;
			} finally {
				inputStream.reset();
			}
		}
	}
	
	/**
	 * Used only by clone, so a copy can be built without decoding the stream again.
	 */
	private ImageWrapper() {
		super(null);
	}
	
	/**
	 * Copies the references, not the objects, so both wrappers share one stream and image. File
	 * name, size, MIME type and annotateJSON are not carried over and keep their defaults.
	 */
	public ImageWrapper clone(){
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
