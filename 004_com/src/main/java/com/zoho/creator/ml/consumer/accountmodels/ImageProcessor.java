/*
 * Reads an image file once at construction, then produces PNG thumbnails by center-cropping the
 * decoded image to the requested aspect ratio and scaling that crop to the exact target size. The
 * getThumbnail overloads funnel into the width/height form. That form calls resizeImage, which
 * calls cropImage, then encodes the result into an in-memory PNG stream and logs the elapsed time.
 * The decoded image is held in a field and read, not modified, by every thumbnail request.
 */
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
import java.time.Duration;
import java.time.Instant;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ImageProcessor {

    private static final Logger LOGGER = Logger.getLogger(ImageProcessor.class.getName());
    /**
     * Default edge length used by the no-argument getThumbnail, giving a 200x200 square.
     */
    int maxThumbSize = 200;
    BufferedImage originalImage;
    File imgFile;
    public ImageProcessor(File imgFile) throws Exception {
        this.imgFile = imgFile;
        // Decoded once here; every later thumbnail call works from this image.
        originalImage = ImageIO.read(imgFile);
    }

    public InputStream getThumbnail() throws Exception {
        return getThumbnail(maxThumbSize);
    }

    public InputStream getThumbnail(int thumbSize) throws Exception {
        return getThumbnail(thumbSize, thumbSize);
    }

    public InputStream getThumbnail(int width, int height) throws Exception {
        Instant startTime = Instant.now();
        BufferedImage resizedImage = resizeImage(width, height);
        InputStream thumbStream = getImageStream(resizedImage);
        // The elapsed milliseconds cover both crop-and-scale and PNG encoding; the file name tells
        // which image they belong to.
        LOGGER.log(Level.SEVERE, "[ML-INFO] ::: TIME TAKEN {0} FOR {1} IMAGE CROP", new Object[] { Duration.between(startTime, Instant.now()).toMillis(), imgFile.getName() });
        return thumbStream;
    }

    public InputStream getImageStream(BufferedImage resizedImage) throws Exception {
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            // Encodes the whole image as PNG into memory, so the returned stream is backed by a
            // byte array.
            ImageIO.write(resizedImage, "PNG", os);
            try(InputStream is = new ByteArrayInputStream(os.toByteArray())) {

                return is;
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public BufferedImage resizeImage(int width, int height) throws IOException {
        BufferedImage croppedImg = cropImage(width, height);
        // Opaque crops get an RGB canvas; anything with transparency gets an alpha channel so
        // transparent pixels survive scaling.
        int type = croppedImg != null && croppedImg.getTransparency() == Transparency.OPAQUE 
                ? BufferedImage.TYPE_INT_RGB
                : BufferedImage.TYPE_INT_ARGB;
        BufferedImage scaledImage = new BufferedImage(width, height, type);
        Graphics2D graphics = scaledImage.createGraphics();

        // The Src composite copies source pixels, alpha included, instead of blending them over
        // the empty canvas.
        graphics.setComposite(AlphaComposite.Src);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Stretches the crop over the full width x height canvas; the crop already has the target
        // aspect ratio, so only rounding distorts it.
        graphics.drawImage(croppedImg, 0, 0, width, height, null);

        graphics.dispose();
        return scaledImage;
    }

    private BufferedImage cropImage(int width, int height) throws IOException {

        // Example: a 200x100 target gives a ratio of 2.0.
        double outputImageAspectRatio = width / (double) height;

        int inputWidth = originalImage.getWidth();
        int inputHeight = originalImage.getHeight();
        double inputImageAspectRatio = inputWidth / (double) inputHeight;

        int outputWidth = inputWidth;
        int outputHeight = inputHeight;

        // Example: a 1000x400 input (ratio 2.5) against a 200x200 target (ratio 1.0) is too wide,
        // so the width becomes 400 and x = (1000-400)/2 = 300, keeping the centered 400x400
        // square.
        if (inputImageAspectRatio > outputImageAspectRatio) {
            outputWidth = (int) (inputHeight * outputImageAspectRatio);
            return originalImage.getSubimage((inputWidth - outputWidth) / 2, 0, outputWidth, outputHeight);
        } else if (inputImageAspectRatio < outputImageAspectRatio) {
            // The input is too tall, so the full width is kept and the height is cut to width /
            // ratio, centered vertically; for example, 300x900 to a square keeps rows 300 to 599.
            outputHeight = (int) (inputWidth / outputImageAspectRatio);
            return originalImage.getSubimage(0, (inputHeight - outputHeight) / 2, outputWidth, outputHeight);
        }
        // Equal aspect ratios need no crop, so the decoded image is returned as it is.
        return originalImage;
    }
}
