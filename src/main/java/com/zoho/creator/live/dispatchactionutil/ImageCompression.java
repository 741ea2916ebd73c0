/*
 * Shrinks and re-encodes images for pages, adjusts brightness, and builds the JSON string that
 * records stored image names. compressImageForPage takes the format from the file name and calls
 * compressImageWith. That method chooses a byte target from the original encoded size, scales the
 * image with compressImageByScaling, and passes it to reduceImageQualityWith.
 * reduceImageQualityWith re-encodes at falling quality until the output is under the target or the
 * quality floor is reached. The brightness methods and JSONConstrution are standalone helpers.
 */
package com.zoho.creator.live.dispatchactionutil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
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

    private static Dimension mediumQualityDimention = new Dimension(950, 950);
    private static Dimension lowQualityDiemension = new Dimension(100, 100);

    /**
     * Separates the low, medium and original names inside the single string that JSONConstrution
     * splits.
     */
    public static final String DELIMITER = "-----------";

    /**
     * The result holds the processed image encoded in the format named by the file's extension.
     */
    public static InputStream compressImageForPage(BufferedImage image, String fileName) throws IOException {
        // The text after the last dot becomes the format, so "photo.png" gives "png" and a name
        // without a dot falls back to "jpg".
        int index = fileName.lastIndexOf(".");
        String extension;
        if (index != -1) {
            extension = fileName.substring(index + 1);
        } else {
            extension = "jpg";
        }
        // Page images are limited to 210 by 210 pixels.
        BufferedImage processedImage = compressImageWith(image, extension, 210, 210);
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(processedImage, extension, baos);
        is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

    /**
     * Exceptions from scaling or quality reduction are logged, and the image value reached so far
     * is returned; an encoding error in the first size check is thrown to the caller.
     */
    private static BufferedImage compressImageWith(BufferedImage image, String fileType, int toWidth, int toHeight) throws IOException {
        // Integer division gives whole megabytes, so 2,500,000 bytes becomes 2 and picks the 100
        // KB target.
        int imageSize = getImageSize(image, fileType) / (1024 * 1024);
        int size;
        try {
            // Targets rise with the source size: under 1 MB aims for 50 KB, 1–2 MB for 100 KB, 3
            // MB for 150 KB and 4 MB or more for 200 KB.
            if (imageSize < 1) {
                image = compressImageByScaling(image, toWidth, toHeight);
                size = getImageSize(image, fileType);
                image = reduceImageQualityWith(image, fileType, (float) 0.9, size, 50 * 1024); // 50 kb
            } else if ((imageSize < 3 && imageSize >= 1)) {
                image = compressImageByScaling(image, toWidth, toHeight);
                size = getImageSize(image, fileType);
                image = reduceImageQualityWith(image, fileType, (float) 0.9, size, 100 * 1024); // 100 kb
            } else if ((imageSize < 4 && imageSize >= 3)) {
                image = compressImageByScaling(image, toWidth, toHeight);
                size = getImageSize(image, fileType);
                image = reduceImageQualityWith(image, fileType, (float) 0.9, size, 150 * 1024); // 150 kb
            } else {
                image = compressImageByScaling(image, toWidth, toHeight);
                size = getImageSize(image, fileType);
                image = reduceImageQualityWith(image, fileType, (float) 0.9, size, 200 * 1024); // 200 kb
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "IMAGE_COMPRESSION_Exception in compressImageWith", e);
        }
        return image;
    }

    /**
     * Measures the size by fully encoding the image into memory in the given format.
     */
    public static int getImageSize(BufferedImage image, String fileType) throws IOException {
        ByteArrayOutputStream imageArray = new ByteArrayOutputStream();
        ImageIO.write(image, fileType, imageArray);
        imageArray.close();
        return imageArray.size();
    }

    /**
     * Draws the image onto a new canvas and returns that copy; exceptions are logged and may leave
     * null.
     */
    public static BufferedImage compressImageByScaling(BufferedImage image, int maxWidth, int maxHeight) {
        int actualWidth = 0, actualHeight = 0;
        BufferedImage scaledImage = null;
        if (image != null) {
            actualWidth = image.getWidth();
            actualHeight = image.getHeight();
        }
        // If either side is over its limit, both sides are set to the limit, so a 400 by 100 image
        // with 210 by 210 limits becomes 210 by 210.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            actualWidth = maxWidth;
            actualHeight = maxHeight;
        }
        try {
            // Opaque sources get an RGB canvas; all others, and a null image, get ARGB so alpha is
            // kept.
            int type = (image != null && image.getTransparency() == 1) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
            scaledImage = new BufferedImage(actualWidth, actualHeight, type);
            Graphics2D graphics = scaledImage.createGraphics();
            // Src composite writes source pixels, alpha included, straight over the empty canvas
            // instead of blending.
            graphics.setComposite(AlphaComposite.Src);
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
     * Returns the input unchanged when it is already under the target; otherwise returns the image
     * decoded from the last encoding tried.
     */
    private static BufferedImage reduceImageQualityWith(BufferedImage image, String fileType, float quality, int imageSize, int finalImageSize) throws IOException {
        BufferedImage reducedImage = null;
        ImageWriter imageWriter;
        ByteArrayOutputStream byteArrayOutputStream;
        ImageOutputStream imageOutputStream;
        ByteArrayInputStream byteArrayInputStream;
        ImageWriteParam param;
        int size = imageSize;
        float size_factor = (float) 0.9;
        if (imageSize < finalImageSize) {
            return image;
        }
        do {
            imageWriter = null;
            imageOutputStream = null;
            try {
                // The first writer registered for the format suffix is used; it is disposed in the
                // finally block on every pass.
                imageWriter = ImageIO.getImageWritersBySuffix(fileType).next();
                param = imageWriter.getDefaultWriteParam();
                // PNG writes skip explicit compression quality, so for "png" each pass writes at
                // the writer's defaults.
                if (!fileType.equals("png")) {
                    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    param.setCompressionQuality(quality);
                }
                byteArrayOutputStream = new ByteArrayOutputStream(32768);
                imageOutputStream = ImageIO.createImageOutputStream(byteArrayOutputStream);
                imageWriter.setOutput(imageOutputStream);
                imageWriter.write(null, new IIOImage(image, null, null), param);
                imageOutputStream.flush();
                byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                reducedImage = ImageIO.read(byteArrayInputStream);
                // The size check below uses the byte count of this pass; if the pass throws, the
                // previous size is kept.
                size = byteArrayOutputStream.toByteArray().length;
            } catch (Exception e) {
                logger.log(Level.SEVERE, "IMAGE_COMPRESSION_Exception in reduceImageQualityWith", e);
            } finally {
                if (imageOutputStream != null) {
                    try {
                        imageOutputStream.close();
                    } catch (IOException e) {
                        logger.log(Level.SEVERE, "IMAGE_COMPRESSION_Exception in reduceImageQualityWith", e);
                    }
                }
                if (imageWriter != null) {
                    imageWriter.dispose();
                }
            }
            if (size < finalImageSize) {
                break;
            }
            // Quality starts at 0.9 and falls by a factor of 0.9: 0.9, 0.81, 0.729 and 0.6561 are
            // tried, then 0.59049 ends the loop, so there are at most four passes.
            quality *= size_factor;
        } while (!(quality <= 0.6f));
        return reducedImage;
    }

    /**
     * Each channel is divided by the factor, so 200 with a factor of 2 becomes 100; a factor of 0
     * throws ArithmeticException.
     */
    public static BufferedImage reduceImageBrightness(BufferedImage image, int decreasingFactor) throws Exception {
        int width = 0, height = 0;
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
        // The output is RGB, so any alpha in the source is dropped; a null image gives a
        // zero-sized image before any pixel is read.
        BufferedImage brightReducedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                final Color color = new Color(image.getRGB(i, j));

                int red = (color.getRed()) / decreasingFactor;
                int green = (color.getGreen()) / decreasingFactor;
                int blue = (color.getBlue()) / decreasingFactor;
                final Color newColor = new Color(red, green, blue);
                brightReducedImage.setRGB(i, j, newColor.getRGB());
            }
        }
        return brightReducedImage;
    }

    /**
     * Each channel is multiplied by the factor and clamped to 0–255, so 100 times 3 gives 255; the
     * output is RGB with no alpha.
     */
    public static BufferedImage increaseImageBrightness(BufferedImage image, int increasingFactor) {
        int width = 0, height = 0;
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
        BufferedImage brightIncreasedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                final Color color = new Color(image.getRGB(i, j));

                int red = color.getRed();
                int green = color.getGreen();
                int blue = color.getBlue();
                red = Math.min(255, Math.max(0, Math.round((red) * increasingFactor)));
                green = Math.min(255, Math.max(0, Math.round((green) * increasingFactor)));
                blue = Math.min(255, Math.max(0, Math.round((blue) * increasingFactor)));

                final Color newColor = new Color(red, green, blue);
                brightIncreasedImage.setRGB(i, j, newColor.getRGB());
            }
        }
        return brightIncreasedImage;
    }

    /**
     * Builds a one-element JSON array as text; for example "a-----------b-----------c" with DBType
     * 1 gives low "a", med "b" and original "c".
     */
    public static String JSONConstrution(String stringName, int fieldType, int DBType) throws JSONException {
        JSONArray DBString = new JSONArray();
        JSONObject jsonobj = new JSONObject();
        // With fieldType 1 no "type" key is written, and any DBType other than 1 leaves the object
        // empty, giving "[{}]".
        if (fieldType == 1) {
            if (DBType == 1) {
                // The name must contain at least two delimiters, or reading the second or third
                // part throws ArrayIndexOutOfBoundsException.
                String[] nameList = stringName.split(DELIMITER);
                jsonobj.put("low", nameList[0]);
                jsonobj.put("med", nameList[1]);
                jsonobj.put("original", nameList[2]);
            }
        } else {
            // Other field types record the DB type; type 3 keeps the whole name as "file" and puts
            // the literal text "NULL" in the image slots.
            jsonobj.put("type", DBType);
            if (DBType == 1) {
                String[] nameList = stringName.split(DELIMITER);
                jsonobj.put("low", nameList[0]);
                jsonobj.put("med", nameList[1]);
                jsonobj.put("original", nameList[2]);
                jsonobj.put("file", "NULL");
            } else if (DBType == 3) {
                jsonobj.put("low", "NULL");
                jsonobj.put("med", "NULL");
                jsonobj.put("original", "NULL");
                jsonobj.put("file", stringName);
            }
        }
        DBString.put(jsonobj);
        String JSONString = DBString.toString();
        return JSONString;
    }
}
