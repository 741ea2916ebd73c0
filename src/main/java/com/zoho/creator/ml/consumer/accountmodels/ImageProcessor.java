package com.zoho.creator.ml.consumer.accountmodels;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * It emphasizes on the image compression and cropping an image
 * 
 * 1. Converting any form of images to a desired thumbnail size
 * 2. Crop an original image ratio and 1:1 and returns
 *
 */
public class ImageProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(ImageProcessor.class.getName());
	
	/**
	 * Default edge length in pixels, so getThumbnail() yields 200x200.
	 */
	int maxThumbSize = 200;
	BufferedImage originalImage;	
	BufferedImage squareImage;
	String fileExt;
	
	/**
	 * The thumbnail format comes from the file name's extension, not from the file content.
	 * ImageIO.read returns null when no reader fits, and cropping then throws.
	 */
	public ImageProcessor(File imgFile, String fileName) throws IOException {
		this.fileExt = FilenameUtils.getExtension(fileName);
		this.originalImage = ImageIO.read(imgFile);		
		this.cropImageSquare();	// crop the orignal image to 1:1 ratio		
	}

	/**
	 * Takes the thumbnail format from the file's own name.
	 */
	public ImageProcessor(File imgFile) throws IOException {
		this(imgFile, imgFile.getName());
	}
	
	/**
	 * @return thumbnail
	 * @throws IOException
	 */
	public InputStream getThumbnail() throws IOException {
		return this.getThumbnail(this.maxThumbSize);
	}
	
	/**
	 * Resizes the square cropped image to the given size
	 * @param thumbSize - Integer 
	 * @return
	 */
	public InputStream getThumbnail(int thumbSize) {		
		 // buffering the resized image
        BufferedImage resizedImage = this.resizeImage(this.squareImage, thumbSize, thumbSize);
        return this.getImageStream(resizedImage);
        
    }

	/**
	 * Resizes the square cropped image to the given width and height.
	 */
	public InputStream getThumbnail(int width, int height) {
		BufferedImage resizedImage = this.resizeImage(this.squareImage, width, height);
		return this.getImageStream(resizedImage);
	}
	
	public InputStream getImageStream(BufferedImage resizedImage) {
		try(ByteArrayOutputStream os = new ByteArrayOutputStream())
		{			
			ImageIO.write(resizedImage, this.fileExt, os);
			try(InputStream input = new ByteArrayInputStream(os.toByteArray()))
			{
				return input;
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage());
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return null;
	}
	
	/**
     * Resize the image with desired height and width
     * 
     * @param bufferedImage
     * @param width
     * @param height
     * @return
     */
    public BufferedImage resizeImage(BufferedImage bufferedImage, int width, int height)
    {      
    	
		// Opaque sources get RGB. Any transparency, or a null source, gets ARGB so alpha survives.
		int type = (bufferedImage != null && bufferedImage.getTransparency() == Transparency.OPAQUE)
				? BufferedImage.TYPE_INT_RGB
				: BufferedImage.TYPE_INT_ARGB;
		
		BufferedImage scaledImage = new BufferedImage(width, height, type);
		Graphics2D graphics = scaledImage.createGraphics();
		// Src copies source pixels, alpha included, instead of blending them over the blank
		// target.
		graphics.setComposite(AlphaComposite.Src);

		//below three lines are for RenderingHints for better image quality at cost of higher processing time
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Stretches to the exact size given. The aspect ratio is kept only when the source is
		// already square.
		graphics.drawImage(bufferedImage, 0, 0, width, height, null);
		graphics.dispose();
        
        return scaledImage;
    }
    
    /**
     * This method takes an original image and crops to 1:1 ratio
     * @throws IOException
     */    
    private void cropImageSquare() throws IOException
    {
    	int height = this.originalImage.getHeight();
		int width = this.originalImage.getWidth();
		if(height != width)	// if not square crop the image
		{
			// Centre crop to the shorter side. For example, 300x200 gives size 200, centre
			// (150,100), origin (50,0).
			int squareSize = (height > width ? width : height);
			int xc = width / 2;
			int yc = height / 2;
			// getSubimage shares pixel data with the original image rather than copying it.
			this.squareImage = this.originalImage.getSubimage(xc - (squareSize / 2), yc - (squareSize / 2), squareSize, squareSize);
		}
		else
		{
			this.squareImage = this.originalImage;
		}
    }
    
    /**
     * Compresses the original image as a JPEG at half quality
     */
    public InputStream getCompressedImage() throws IOException
    {
    	try(
		    ByteArrayOutputStream os = new ByteArrayOutputStream();)
    	{
    		
    		// Always writes JPEG, whatever the input format was.
    		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
				
			try(ImageOutputStream ios = ImageIO.createImageOutputStream(os))
			{
				writer.setOutput(ios);
				ImageWriteParam param = writer.getDefaultWriteParam();
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				// A quality of 0.5 is on ImageWriteParam's scale of 0.0 (smallest) to 1.0 (best).
				param.setCompressionQuality(0.5f);  // Change the quality value you prefer
				writer.write(null, new IIOImage(this.originalImage, null, null), param);
				
				writer.dispose();
				
				return new ByteArrayInputStream(os.toByteArray());
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage());
			}
    	}
    	catch(Exception e)
    	{
    		LOGGER.log(Level.SEVERE, e.getMessage());
    	}
    	return null;
    }
	
}
