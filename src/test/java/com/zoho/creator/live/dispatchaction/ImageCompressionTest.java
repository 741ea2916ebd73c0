package com.zoho.creator.live.dispatchaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The compressed copy a page image keeps beside its original. */
class ImageCompressionTest
{
	@Test
	void bitmapPageImageOverTheByteBudgetStillGetsItsCompressedCopy() throws Exception
	{
		// A bitmap's 210x210 copy is about 130 KB, over the 50 KB budget, and its writer takes no quality setting
		BufferedImage picture = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = picture.createGraphics();
		graphics.setColor(Color.ORANGE);
		graphics.fillRect(0, 0, 400, 300);
		graphics.dispose();
		ByteArrayOutputStream bitmap = new ByteArrayOutputStream();
		ImageIO.write(picture, "bmp", bitmap);

		InputStream compressed = ImageCompression.compressImageForPage(new ByteArrayInputStream(bitmap.toByteArray()), "banner.bmp");
		BufferedImage copy = ImageIO.read(compressed);
		assertNotNull(copy);
		assertEquals(210, copy.getWidth());
		assertEquals(210, copy.getHeight());
	}
}
