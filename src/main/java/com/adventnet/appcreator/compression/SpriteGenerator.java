package com.adventnet.appcreator.compression;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SpriteGenerator 
{

	private static final Logger LOGGER = Logger.getLogger(SpriteGenerator.class.getName());
	
	HashMap curImageInfo = null;
	String spriteImagePath="";
	Set keySet;
	Iterator  keySetIterator;
	
	/**
	 * Arguments are the webapps dir, the CSS file name, the output image name without extension
	 * and the output image dir. The mode is always AUTO.
	 */
	public static void main(String[] args){
		String webAppsDir = args[0];
		String cssFileName = args[1];
		String outImageFileName = args[2];
		String outImageDir = args[3];
		String spriteMode = "AUTO";
	    try
	    {
	    	SpriteGenerator spriteGenerator = new SpriteGenerator();
	    	spriteGenerator.generate(webAppsDir, cssFileName, outImageFileName, outImageDir,spriteMode);
	    }
	    catch(Exception e)
	    {
	    	LOGGER.log(Level.SEVERE,e.getMessage(),e);	    
	    }   
	}
	
	
	
	/**
	 * Errors are logged here and never thrown.
	 */
	public void generate(String webappsDir, String cssFileName, String outImageFileName, String outImageDir,String spriteMode){
	    try
	    {
		/*Create a Object of CSSGenerator*/
		CSSGenerator CSSObject = new CSSGenerator();
		
		// Parts are joined with no separator, so outImageDir needs a trailing "/". For example
		// "/images/" + "sprite" gives "/images/sprite.png", and webappsDir is added in front at
		// write time.
		spriteImagePath = outImageDir+outImageFileName+".png";
		/*call getBackgroundImageInfo() method in CSSGenerator and */
		curImageInfo =CSSObject.getBackgroundImageInfo(webappsDir,cssFileName,spriteMode,spriteImagePath);
		/*call getSpriteWidth() method in CSSGenerator and get the sprite Image width */
		int totalWidth = CSSObject.getSpriteWidth();
		/*call getSpriteHeight() method in CSSGenerator and get the sprite Image height */
		int totalHeight = CSSObject.getSpriteHeight();
		
		/*Create a Object of ImageCreator*/
		ImageCreator imageObject = new ImageCreator();
		
		/*call generateSpriteImage() method in ImageCreator */
		if(totalWidth>1 && totalHeight>1){
			// The sprite is drawn only when both sizes exceed 1 pixel. The directory is created
			// first because FileOutputStream does not create parent directories.
			new File(webappsDir+outImageDir).mkdirs();
			imageObject.generateSpriteImage(curImageInfo,totalWidth,totalHeight,webappsDir+spriteImagePath);
		}
		
	    }
	    catch(Exception e)
	    {
	    	LOGGER.log(Level.SEVERE,"Exception",e);	    
	    }   
	}
}
