// Stand-in for the maker's image check: reads an image only when its width x height stays within the given pixel area.
package com.adventnet.iam.security;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageUtil {
	public static BufferedImage getBufferedImageWithDimensionsCheck(File file, long maxAreaInPixels) throws IOException {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			if (in == null) {
				throw new IOException("Cannot read image " + file);
			}
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				throw new IOException("Not an image: " + file);
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				long area = (long) reader.getWidth(0) * reader.getHeight(0);
				if (area > maxAreaInPixels) {
					throw new IOException("Image area " + area + " exceeds " + maxAreaInPixels + " pixels");
				}
				return reader.read(0);
			} finally {
				reader.dispose();
			}
		}
	}
}
