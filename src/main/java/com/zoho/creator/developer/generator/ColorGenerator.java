package com.zoho.creator.developer.generator;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.IOException;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders a name's initial as a bold element in one of five colors.
 */
public class ColorGenerator extends TagSupport {

	protected static Logger logger=Logger.getLogger(ColorGenerator.class.getName());
	private String input;
	private static Random generator = new Random();
	private String[] charColors = new String[]{"#AAB5DA","#9FD4E2","#D0BCD8","#BABD9A","#F1C7AC"};
	/**
	 * Writes the upper-cased first character of the name in a randomly chosen color.
	 * 
	 * @return status of the traversal of subnodes
	 */
	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			// The color is picked on each render from a shared Random, so the same name can change
			// color between page loads.
			int charcolorIndex = generator.nextInt(charColors.length);
			// The name must be non-null and non-empty. Otherwise the exception leaves the tag,
			// since only IOException is caught.
			Character firstCharacter = input.toUpperCase().charAt(0);
			String colorHtml ="";
			// Requests on the platform URL host get class initialCharacter2. All other hosts get
			// initialCharacter.
			if(SecurityUtil.getCurrentRequest().getServerName().equals(PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorplatformurl"))){
				colorHtml = "<b class=\"initialCharacter2\" style=\"color:"+charColors[charcolorIndex]+"\">"+firstCharacter+"</b>";
			}else{
				colorHtml = "<b class=\"initialCharacter\" style=\"color:"+charColors[charcolorIndex]+"\">"+firstCharacter+"</b>";
			}
			out.println(colorHtml);
			
		} catch (IOException e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return SKIP_BODY;
	}

	/**
	 * Sets the name whose first character is shown
	 * 
	 * @param input
	 *            the name that is being set
	 */
	public void setName(String input) {
		this.input = input;
	}

	/**
	 * Returns the name
	 * 
	 * @return name value
	 */
	public String getName() {
		return this.input;
	}

}
