package com.zoho.creator.zcfilehandler.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageWrapperTest
{
	@Test
	void anImageLargerThanTenMegabytesIsDecodedAndTheStreamRewound() throws Exception
	{
		// An uncompressed 2000x1800 bitmap is about 10.8 MB.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2000, 1800, BufferedImage.TYPE_INT_RGB), "bmp", bytes);
		byte[] data = bytes.toByteArray();

		BufferedInputStream stream = new BufferedInputStream(new ByteArrayInputStream(data));
		ImageWrapper imageWrapper = new ImageWrapper(stream);

		assertEquals(2000, imageWrapper.getWidth());
		assertEquals(1800, imageWrapper.getHeight());
		assertNotNull(imageWrapper.getBufferedImage());
		assertEquals(data[0], (byte) stream.read());
	}
}
