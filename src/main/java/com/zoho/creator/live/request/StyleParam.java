/*
 * A named style value whose getValue turns it into CSS text by type. Colours pass through
 * isHexadecimal, sizes get a px suffix when it is missing, and types without a case return the raw
 * value. getParentValue gives the raw value as a string.
 */
package com.zoho.creator.live.request;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyleParam extends CreatorParam {

	private StyleParamTypes type;

	public enum StyleParamTypes {
		BGCOLOR,BDRCOLOR,COLOR,BOOLEAN,TEXT,COUNT,WIDTH,MAXWIDTH,HEIGHT,SIZE,DISPLAY,FONT
	}

	public StyleParam(String paramName,Object value,StyleParamTypes type) {
		super(paramName, value);
		this.type = type;
	}
	public StyleParam(Object value,StyleParamTypes type) {
		super(null, value);
		this.type = type;
	}
	
	public Object getValue()
	{
		switch (this.type) {
		case BGCOLOR:
			return "background-color:" + isHexadecimal(value+"");
		case BDRCOLOR:
			// A null or empty border colour yields only "border:".
			return (value !=null && !"".equals(value)) ? "border:1px solid " + isHexadecimal(value+"") + " !important;" : "border:";

		case COLOR:
			return "color:"	+ isHexadecimal(value+"");			
		case WIDTH:
			if(value != null){
				// A value of 120 becomes "120px", while "50px" is kept. value is rewritten, so
				// later calls see the suffixed form.
				value = value.toString().indexOf("px")!=-1?value:value+"px";
			}
			return "width:" + value;	
		case MAXWIDTH:
			if(value != null){
				value = value.toString().indexOf("px")!=-1?value:value+"px";
			}
			return "max-width:" + value;
		case HEIGHT:
			if(value != null){
				value = value.toString().indexOf("px")!=-1?value:value+"px";
			}
			return "height:" + value;
		case DISPLAY:
			return "display:" + value;
		case FONT:
			return "font-family:" +
			value;
		case SIZE:
			if(value != null){
				value = value.toString().indexOf("px")!=-1?value:value+"px";
			}
			// SIZE sets line height and font size to the same value; for example, 14 gives
			// "line-height: 14px !important; font-size: 14px".
			return "line-height: " + value + " !important; font-size: " + value;
		default:
			return super.getValue();
		}
	}
	
	public String getParentValue()
	{
		return super.getValue().toString();
	}
	
		/**
		 * Underscores become '#', then a value of exactly 4, 6 or 8 hex digits gets a leading '#'.
		 * For example, "ff0000" becomes "#ff0000", "_ff0000" becomes "#ff0000" through the replace
		 * alone, and "red" is unchanged.
		 */
		public String isHexadecimal(String val) {
		val = val.toString().replaceAll("_", "#");
		String HEX_PATTERN = "^([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{4})$";
		Pattern pattern = Pattern.compile(HEX_PATTERN);
		Matcher matcher = pattern.matcher(val);
		if (matcher.matches())
			val = "#" + val;
		return val;
	}
	
}
