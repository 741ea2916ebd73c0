/*
 * Makes scaled, re-encoded copies of an uploaded image and reports their stored names as JSON.
 * compressImageNew decodes the stream once and fits the image into a 950x950 box and a 100x100 box
 * with getScaledDimension. Each fitted size goes through compressImageWith, which scales the image
 * and then lowers encoder quality toward a byte target; uploadFile then writes the result to
 * encrypted storage. JSONConstrution joins the low, medium and original names into one JSON array.
 * compressImageForPage runs the same compression to 210x210 but returns the bytes instead of
 * storing them, and the brightness helpers are independent per-pixel transforms.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageCompression {

	private static Logger logger = Logger.getLogger(ImageCompression.class.getName());
	/**
	 * Bounding box for the medium copy; getScaledDimension keeps the aspect ratio inside it.
	 */
	private static Dimension mediumQualityDimention = new Dimension(950,950);
	private static Dimension lowQualityDiemension = new Dimension(100,100);
	/**
	 * Joins the three stored names and is later passed to String.split as a regex; plain hyphens
	 * match literally, so names must not themselves contain this run.
	 */
	public static final String DELIMITER = "-----------";


	/**
	 * The prefix before the first underscore of ZFSFileName is reused for both copies: with
	 * ZFSFileName "123_x.png" and fileName "cat.png", the names become "123_low_cat.png" and
	 * "123_medium_cat.png". A name with no underscore makes substring(0, -1) throw.
	 */
	public static String compressImageNew(String scopeID, InputStream is ,String fileName,String ZFSFileName) throws IOException, JSONException{

		logger.info("IMAGE_COMPRESSION_STARTED at ImageCompression class");
		String ZFSFileNameMedium = null;
		String ZFSFileNameLow = null;
		BufferedImage image = null;
		int DBType = 1;
		int fieldType = 1;
		int index = fileName.lastIndexOf(".");
		// Text after the last dot, so "a.b.png" gives "png"; with no dot the writer format falls
		// back to "jpg".
		String extension = index != - 1 ? fileName.substring(index + 1) : "jpg";

		// ImageIO.read returns null when no reader recognises the data, leaving the original
		// dimensions at 0x0.
		image = ImageIO.read(is);
		int originalWidth = 0;
		int originalHeight = 0;
		if(image != null) {
			originalWidth = image.getWidth();
			originalHeight = image.getHeight();
		}
		Dimension originalImageDimention = new Dimension(originalWidth, originalHeight);
		Dimension medQualScaledDimension = getScaledDimension(originalImageDimention, mediumQualityDimention);
		Dimension lowQualScaledDimension = getScaledDimension(originalImageDimention, lowQualityDiemension);
		String ZFS_timestamp = ZFSFileName.substring(0,ZFSFileName.indexOf("_"));
		ZFSFileNameLow = ZFS_timestamp+"_low_"+fileName;
		ZFSFileNameMedium = ZFS_timestamp+"_medium_"+fileName;
		BufferedImage processedImage;
		// The medium copy is uploaded before the low one, so a failure on the low copy can leave
		// the medium file already stored; any failure is rethrown as IOException.
		try {
			processedImage = compressImageWith(image,extension, (int)medQualScaledDimension.getWidth(),(int)medQualScaledDimension.getHeight());
			uploadFile(scopeID,processedImage,ZFSFileNameMedium,extension);

			processedImage = compressImageWith(image,extension, (int)lowQualScaledDimension.getWidth(),(int)lowQualScaledDimension.getHeight());
			uploadFile(scopeID,processedImage,ZFSFileNameLow,extension); 
		} catch (Exception e) {

			logger.log(Level.SEVERE, "IMAGE_COMPRESSION_Exception", e);
			throw new IOException("Compressed File cannot be uploaded",e);
		}

		// The order low, medium, original matches the indexes JSONConstrution reads; with
		// fieldType 1 and DBType 1 the result holds only those three keys.
		String compressedZFSFileName = ZFSFileNameLow + DELIMITER + ZFSFileNameMedium + DELIMITER + ZFSFileName;
		return JSONConstrution(compressedZFSFileName,fieldType,DBType);
	}

	public static InputStream compressImageForPage(InputStream inputStream,String fileName) throws IOException {
		BufferedImage image =null;
		image = ImageIO.read(inputStream);
		int index = fileName.lastIndexOf(".");
		String extension = index != - 1 ? fileName.substring(index + 1) : "jpg";

		// The fixed 210x210 target is passed straight through, so compressImageByScaling stretches
		// any image with a side over 210 to exactly 210x210, e.g. 400x200 becomes 210x210.
		BufferedImage processedImage =compressImageWith(image,extension,210,210);
		InputStream is =null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(processedImage, extension, baos);
		is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	/**
	 * Encodes to memory first because ImageIO.write reports a missing writer only through its
	 * false return, which is turned into an exception here.
	 */
	private static void uploadFile(String scopeId,BufferedImage processedImage,String filePath,String extension) throws Exception{

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (!ImageIO.write(processedImage, extension, baos)) {
			throw new IOException("No image writer for " + extension);
		}
		InputStream is = new ByteArrayInputStream(baos.toByteArray()); 
		AppCreatorUtil.WriteStreamtoEncryptedZFS(scopeId,is,filePath);
		is.close();
		baos.close();
	}

	/**
	 * Caps width first, then height, keeping the ratio with truncating integer division. For
	 * 2000x1000 in 950x950: width 950, height 950*1000/2000 = 475. For 1000x3000: width 950 gives
	 * height 2850, which is then capped to 950 with width 950*1000/3000 = 316. Images already
	 * inside the box, including 0x0, come back unchanged.
	 */
	private static Dimension getScaledDimension(Dimension imgSize, Dimension boundary) {

		int original_width = imgSize.width;
		int original_height = imgSize.height;
		int bound_width = boundary.width;
		int bound_height = boundary.height;
		int new_width = original_width;
		int new_height = original_height;

		if (original_width > bound_width) {
			new_width = bound_width;
			new_height = (new_width * original_height) / original_width;
		}

		if (new_height > bound_height) {
			new_height = bound_height;
			new_width = (new_height * original_width) / original_height;
		}

		return new Dimension(new_width, new_height);
	}

	private static BufferedImage compressImageWith(BufferedImage image , String fileType , int toWidth, int toHeight) throws IOException  {

		// Encoded bytes divided by one MiB with integer division, so a 2.5 MiB source counts as 2
		// and falls in the 100 KiB tier.
		int imageSize = getImageSize(image,fileType) / (1024*1024);

		// Tiers pick the byte target from the source size: under 1 MiB aims for 50 KiB, 1 to 2 for
		// 100 KiB, 3 for 150 KiB, and 4 or more for 200 KiB. Exceptions here are logged, and
		// whatever image had been reached so far is returned.
		try {
			if (imageSize < 1) {  
				image = compressImageByScaling(image, toWidth, toHeight);
				int size = getImageSize(image,fileType);
				image = reduceImageQualityWith(image, fileType, (float) 0.9, size, 50*1024);
			}
			else  if (imageSize < 3 && imageSize >= 1) { 
				image = compressImageByScaling(image, toWidth, toHeight);
				int size = getImageSize(image,fileType);
				image = reduceImageQualityWith(image, fileType, (float) 0.9, size, 100*1024);
			}
			else if (imageSize < 4 && imageSize >= 3) {
				image = compressImageByScaling(image, toWidth, toHeight);
				int size = getImageSize(image,fileType);
				image = reduceImageQualityWith(image, fileType, (float) 0.9, size, 150*1024);
			}
			else {
				image = compressImageByScaling(image, toWidth, toHeight);
				int size = getImageSize(image,fileType);
				image = reduceImageQualityWith(image, fileType, (float) 0.9, size, 200*1024);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "IMAGE_COMPRESSION_Exception in compressImageWith", e);
		}
		return image;
	}

	/**
	 * Returns the length of the encoding in fileType; when no writer exists, ImageIO.write returns
	 * false, the size is 0, and reduceImageQualityWith returns its input at once.
	 */
	public static int getImageSize(BufferedImage image,String fileType) throws IOException{

		ByteArrayOutputStream imageArray = new ByteArrayOutputStream();
		ImageIO.write(image,fileType,imageArray);
		imageArray.close();

		return imageArray.size();
	}

	public static BufferedImage compressImageByScaling(BufferedImage image , int maxWidth , int maxHeight){

		int actualWidth = 0;
		int actualHeight = 0;
		BufferedImage scaledImage = null;
		if(image != null) {
			actualWidth = image.getWidth();
			actualHeight = image.getHeight();
		}
		// Both sides are set to the limits, so the aspect ratio is kept only when the caller has
		// already fitted maxWidth and maxHeight to it, as compressImageNew does.
		if (actualHeight > maxHeight || actualWidth > maxWidth) {

			actualWidth = maxWidth;
			actualHeight = maxHeight;
		}

		try {
			// Opaque sources use RGB; any other transparency uses ARGB so alpha survives the
			// redraw.
			int type = image != null && image.getTransparency() == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
			scaledImage = new BufferedImage(actualWidth, actualHeight, type);
			Graphics2D graphics = scaledImage.createGraphics();
			// Src copies source pixels including alpha instead of blending them over the new
			// image's transparent background.
			graphics.setComposite(AlphaComposite.Src);

			// below three lines are for RenderingHints for better quality
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.drawImage(image, 0, 0, actualWidth, actualHeight, null);
			graphics.dispose();

		} catch (Exception e) {
			logger.log(Level.SEVERE, "IMAGE_COMPRESSION_Exception in compressImageByScaling", e);
		}
		return scaledImage;
	}

	/**
	 * Each pass encodes with the current quality, decodes the bytes and measures them, and stops
	 * once under finalImageSize. Quality falls by 0.9 per pass (0.9, 0.81, 0.729, 0.6561) and the
	 * loop returns once it reaches 0.6 or lower, so there are at most four encodes. The method
	 * returns decoded pixels, so the caller re-encodes them with writer defaults.
	 */
	private static BufferedImage reduceImageQualityWith(BufferedImage image ,String fileType , float quality , int imageSize , int finalImageSize) throws IOException {

		int size = 0;
		BufferedImage reducedImage = null;
		size = imageSize;
		float adjustmentFactor = 0.9f;
		if(size < finalImageSize) {
			return image;
		}
		while(true) {
			try {
				// next() throws when no writer matches the suffix; the catch below then returns
				// the original image.
				ImageWriter imageWriter = ImageIO.getImageWritersBySuffix(fileType).next();
				ImageWriteParam param = imageWriter.getDefaultWriteParam();
				// The comparison is case-sensitive. For "png" no quality is set, so the passes
				// repeat the same encoding until the quality counter ends the loop.
				if (!fileType.equals("png")) {
					param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					param.setCompressionQuality(quality);
				}

				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(32768);		  
				ImageOutputStream imageOutputStream = ImageIO.createImageOutputStream(byteArrayOutputStream);
				try {
					imageWriter.setOutput(imageOutputStream);
					imageWriter.write(null, new IIOImage(image, null, null), param);
					imageOutputStream.flush();
				} finally {
					imageOutputStream.close();
					imageWriter.dispose();
				}
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
				reducedImage = ImageIO.read(byteArrayInputStream);
				size = byteArrayOutputStream.toByteArray().length;

			} catch (Exception e) {
				logger.log(Level.SEVERE, "IMAGE_COMPRESSION_Exception in reduceImageQualityWith", e);
				return reducedImage != null ? reducedImage : image;
			}
			if(size < finalImageSize) {
				return reducedImage;
			}
			quality = quality * adjustmentFactor;
			if(quality <= 0.6f) {
				return reducedImage;
			}

		}
	}

	/**
	 * Integer division on each channel, so a factor of 2 turns 200 into 100 and a factor of 0
	 * throws ArithmeticException; the RGB output drops any alpha.
	 */
	public static BufferedImage reduceImageBrightness(BufferedImage image, int decreasingFactor) throws Exception {

						int width = 0, height = 0;
						if(image != null) {
							width = image.getWidth();
							height = image.getHeight();
						}
						BufferedImage brightReducedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
						for(int i = 0 ; i < width; i++) {
							for(int j = 0; j < height; j++) {
								Color color = new Color(image.getRGB(i, j));
								int red = color.getRed() / decreasingFactor;
								int green = color.getGreen() / decreasingFactor;
								int blue = color.getBlue() / decreasingFactor;
								brightReducedImage.setRGB(i, j, new Color(red, green, blue).getRGB());
							}
						}
						return brightReducedImage;
					}


	public static BufferedImage increaseImageBrightness(BufferedImage image, int increasingFactor) {

		int width = 0; int height = 0;
		if(image != null) {
			width = image.getWidth();	
			height = image.getHeight();
		}
		BufferedImage brightIncreasedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for(int i = 0 ; i < width; i++) {
			for(int j = 0; j < height; j++) {
				Color color = new Color(image.getRGB(i, j));
				int red = color.getRed();
				int green = color.getGreen();
				int blue = color.getBlue();

				// Scales by an integer factor and clamps to 0..255, so with factor 2 a channel of
				// 100 becomes 200 and one of 150 becomes 255.
				red = (int) Math.min(255, Math.max(0, Math.round(red * increasingFactor)));
				green = (int) Math.min(255, Math.max(0, Math.round(green * increasingFactor)));
				blue = (int) Math.min(255, Math.max(0, Math.round(blue * increasingFactor)));
				brightIncreasedImage.setRGB(i, j, new Color(red, green, blue).getRGB());
			}
		}
		return brightIncreasedImage;
	}

	/**
	 * Always returns a one-element JSON array. With fieldType 1, only DBType 1 adds names, and any
	 * other DBType yields [{}]. Otherwise "type" is added, and DBType 1 or 3 fills the name keys,
	 * using the string "NULL" for absent ones. "a-----------b-----------c" gives low "a", med "b"
	 * and original "c", and fewer than two delimiters makes the index read throw.
	 */
	public static String JSONConstrution(String stringName, int fieldType, int DBType) throws JSONException{

		JSONArray DBString = new JSONArray(); 
		JSONObject jsonobj = new JSONObject();
		if(fieldType == 1) {

			if(DBType == 1) { 

				String[] nameList = stringName.split(DELIMITER);
				jsonobj.put("low",nameList[0]);
				jsonobj.put("med",nameList[1]);
				jsonobj.put("original",nameList[2]);
			}
		} else {

			jsonobj.put("type",DBType);
			if(DBType == 1) {  

				String[] nameList = stringName.split(DELIMITER);
				jsonobj.put("low",nameList[0]);
				jsonobj.put("med",nameList[1]);
				jsonobj.put("original",nameList[2]);
				jsonobj.put("file","NULL");
			} else if(DBType == 3) {      

				jsonobj.put("low","NULL");
				jsonobj.put("med","NULL");
				jsonobj.put("original","NULL");
				jsonobj.put("file",stringName);
			}
		}
		DBString.put(jsonobj);
		String JSONString = DBString.toString();
		return JSONString;
	}
}
