package com.adventnet.appcreator.compression;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Uses imageName, pathName, imageWidth, imageHeight, leftPosition, topPosition and mediaTracker
 * inherited from CSSGenerator. These are per-instance fields, so one instance must not draw two
 * sprites at once.
 */
class ImageCreator extends CSSGenerator
{	
	Image imageObject = null;
	Graphics2D graphics2D;
	String[] splitPathname;
	String[] xyPosition;
	// generate Sprite Image
	public void generateSpriteImage(HashMap curImageInfo,int spriteWidth,int spriteHeight, String outputImagesPath){
	    try
 	    {
			// getting backgroundImage details for generating sprite/non sprite image generation.
			Set keySet = curImageInfo.keySet();
			Iterator keySetIterator = keySet.iterator();
			// Sprite Image Skeleton creating
			BufferedImage spriteImage = new BufferedImage(spriteWidth, spriteHeight,BufferedImage.TYPE_INT_ARGB);
			graphics2D = spriteImage.createGraphics();
			keySet = curImageInfo.keySet();  // get back the Iterator
			keySetIterator = keySet.iterator();

			while (keySetIterator.hasNext()) 
			{
				imageName    = (String)keySetIterator.next();             // Image Names
				pathName     = (String)curImageInfo.get(imageName);       // All details

				splitPathname  = pathName.split("\\|");
				imageObject = Toolkit.getDefaultToolkit().getImage(splitPathname[0]);
				mediaTracker.addImage(imageObject, 0);
				// Waits until the image is loaded, so getWidth and getHeight return real sizes
				// instead of -1.
				mediaTracker.waitForID(0);

				imageWidth = imageObject.getWidth(null);                      // get Image Width
				imageHeight = imageObject.getHeight(null);                     // get Image Height
				// Removing the image leaves ID 0 holding only the next image.
				mediaTracker.removeImage(imageObject, 0);
				
				xyPosition = splitPathname[1].split(" ");
				leftPosition = Integer.valueOf(xyPosition[0]);
				topPosition = Integer.valueOf(xyPosition[1]); 
				// drawImage Sprite images in image object
				graphics2D.drawImage(imageObject, leftPosition, topPosition, imageWidth, imageHeight, null);
			}
			OutputStream fo = null;
			try {
				fo = new BufferedOutputStream(new FileOutputStream(outputImagesPath));
				// Write failures are passed on to the caller.
				// The stream is still closed.
				ImageIO.write(spriteImage, "png", fo);
			} catch (Exception e) {
				throw e;
			} finally {
				if (fo != null) {
					fo.close();
				}
			}
	    }
	    catch(Exception e)
	    {
	      throw new RuntimeException(e);
	    }
	}
}
