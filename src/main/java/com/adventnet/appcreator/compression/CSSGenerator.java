package com.adventnet.appcreator.compression;

import java.awt.Canvas;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Reads a CSS bundle from the webapps temp folder, picks the rules whose background is one
 * no-repeat image, lays those images one below the other in one sprite and writes the CSS
 * again as "sprite_" + the file name, pointing those rules at the sprite with a background
 * position (rules that set their own background-position are left alone). ImageCreator then draws
 * the sprite from the map this returns.
 */
class CSSGenerator
{
	private static final Logger LOGGER = Logger.getLogger(CSSGenerator.class.getName());

	private static final Pattern RULE_PATTERN = Pattern.compile("([^{}]+)\\{([^{}]*)\\}");
	private static final Pattern URL_PATTERN = Pattern.compile("url\\(\\s*['\"]?([^'\")]+?\\.(?:png|gif|jpg|jpeg))['\"]?\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern BACKGROUND_PATTERN = Pattern.compile("background(?:-image)?\\s*:[^;]*", Pattern.CASE_INSENSITIVE);

	// Per image, set while a sprite is built (see ImageCreator).
	String imageName;
	String pathName;
	int imageWidth;
	int imageHeight;
	int leftPosition;
	int topPosition;
	MediaTracker mediaTracker = new MediaTracker(new Canvas());

	private int spriteWidth = 0;
	private int spriteHeight = 0;

	/**
	 * Returns image url -> "file path|left top" of every image placed in the sprite (empty when no
	 * rule qualifies); the sprite size is then given by getSpriteWidth and getSpriteHeight.
	 */
	public HashMap getBackgroundImageInfo(String webappsDir, String cssFileName, String spriteMode, String spriteImagePath) throws Exception
	{
		Path tempDir = Path.of(webappsDir, "temp");
		String css = new String(Files.readAllBytes(tempDir.resolve(cssFileName)), StandardCharsets.UTF_8);
		Map<String, String> imageInfo = new LinkedHashMap<String, String>();
		StringBuilder out = new StringBuilder();
		Matcher rule = RULE_PATTERN.matcher(css);
		int last = 0;
		while (rule.find())
		{
			out.append(css, last, rule.start());
			last = rule.end();
			String selector = rule.group(1);
			String body = rule.group(2);
			Matcher background = BACKGROUND_PATTERN.matcher(body);
			String newBody = body;
			String lowerBody = body.toLowerCase();
			if (lowerBody.contains("no-repeat") && !lowerBody.contains("background-position") && background.find())
			{
				Matcher url = URL_PATTERN.matcher(background.group());
				if (url.find() && isLocal(url.group(1)))
				{
					String imageUrl = url.group(1);
					String position = imageInfo.containsKey(imageUrl) ? imageInfo.get(imageUrl).split("\\|")[1] : placeImage(webappsDir, imageUrl, imageInfo);
					if (position != null)
					{
						String[] xy = position.split(" ");
						String newBackground = background.group().substring(0, url.start()) + "url(" + spriteImagePath + ")" + background.group().substring(url.end());
						newBody = body.substring(0, background.start()) + newBackground + body.substring(background.end())
							+ (body.trim().endsWith(";") || body.trim().isEmpty() ? "" : ";")
							+ "background-position:-" + xy[0] + "px -" + xy[1] + "px;";
					}
				}
			}
			out.append(selector).append('{').append(newBody).append('}');
		}
		out.append(css.substring(last));
		Files.write(tempDir.resolve("sprite_" + cssFileName), out.toString().getBytes(StandardCharsets.UTF_8));
		return new HashMap(imageInfo);
	}

	public int getSpriteWidth()
	{
		return spriteWidth;
	}

	public int getSpriteHeight()
	{
		return spriteHeight;
	}

	private static boolean isLocal(String imageUrl)
	{
		String lower = imageUrl.toLowerCase();
		return !lower.startsWith("data:") && !lower.startsWith("http:") && !lower.startsWith("https:") && !lower.startsWith("//");
	}

	/**
	 * Puts the image below the ones placed so far; returns "left top", or null when the file
	 * cannot be read as an image.
	 */
	private String placeImage(String webappsDir, String imageUrl, Map<String, String> imageInfo)
	{
		File imageFile = new File(webappsDir, imageUrl);
		try
		{
			BufferedImage image = ImageIO.read(imageFile);
			if (image == null)
			{
				return null;
			}
			String position = "0 " + spriteHeight;
			imageInfo.put(imageUrl, imageFile.getPath() + "|" + position);
			spriteWidth = Math.max(spriteWidth, image.getWidth());
			spriteHeight += image.getHeight();
			return position;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.INFO, "Image not added to the sprite : {0}", imageFile.getPath());
			return null;
		}
	}
}
