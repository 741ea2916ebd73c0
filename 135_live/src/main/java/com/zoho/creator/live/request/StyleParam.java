/*
 * Holds one style request parameter and renders it as a CSS declaration chosen by its type tag.
 * Colour values pass through isHexadecimal, and size values get a px unit when they lack one.
 * getParentValue exposes the raw value instead.
 */
package com.zoho.creator.live.request;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyleParam extends CreatorParam
{
	public enum StyleParamTypes
	{
		BGCOLOR,BDRCOLOR,COLOR,BOOLEAN,TEXT,COUNT,WIDTH,MAXWIDTH, HEIGHT,SIZE,DISPLAY,FONT
	}
	
	private StyleParamTypes type;
	
	private static final Pattern COLOR_VALUE_PATTERN = Pattern.compile("^[#A-Za-z0-9(),.%/ -]*$");
	
	public StyleParam(String paramName, Object value, StyleParamTypes type)
	{
		super(paramName, value);
		this.type = type;
	}
	public StyleParam( Object value, StyleParamTypes type)
	{
		super(null, value);
		this.type = type;
	}
	
	public Object getValue()
	{
		switch(type)
		{
			case BGCOLOR :
				return "background-color:"+isHexadecimal(value+"");
			case BDRCOLOR :
				if(value != null && !"".equals(value)){
					return "border:1px solid " +isHexadecimal(value+"")+" !important;";
				}
				return "border:";
			case COLOR:
				return "color:"+isHexadecimal(value+"");
			case WIDTH :
			    // Appends px only when px appears nowhere in the string form, so 200 becomes
			    // width:200px and 50px stays as given; MAXWIDTH, HEIGHT and SIZE follow the same
			    // rule.
			    if(value!=null){
					value=value.toString().indexOf("px")!=-1?value:value+"px";
				}
				return "width:"+value;
			case MAXWIDTH :
			    if(value!=null){
					value=value.toString().indexOf("px")!=-1?value:value+"px";
				}
				return "max-width:"+value;
			case HEIGHT :
			    if(value!=null){
					value=value.toString().indexOf("px")!=-1?value:value+"px";
				}
				return "height:"+value;
			case DISPLAY :
				return "display:"+value;
			case FONT :
				return "font-family:"+value;
			case SIZE :
		 	    if(value!=null){
					value=value.toString().indexOf("px")!=-1?value:value+"px";
				}
				return "line-height: "+value+" !important; font-size: "+value ;
			// BOOLEAN, TEXT and COUNT reach this branch and return the base value unchanged.
			default :
				break;
			
		}
		return super.getValue();
	}
	
	public String getParentValue()
	{
		return super.getValue().toString();
	}
	
	/**
	 * Underscores become #, then a bare 4, 6 or 8 digit hex string gets a # prefix (ff0000 becomes
	 * #ff0000); anything else is kept only if every character is in the COLOR_VALUE_PATTERN set,
	 * and otherwise replaced by the empty string.
	 */
	public String isHexadecimal(String val)
    {
    	val=val.toString().replaceAll("_","#");
	    String HEX_PATTERN = "^([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{4})$";
	    Pattern pattern = Pattern.compile(HEX_PATTERN); 
	     Matcher matcher=pattern.matcher(val);
	    if(matcher.matches()) {
	    	val="#"+val;  
	    }
	    else if(!COLOR_VALUE_PATTERN.matcher(val).matches()) {
	    	val="";
	    }
	    return val;
   }
}
