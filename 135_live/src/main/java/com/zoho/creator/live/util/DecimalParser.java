/*
 * Splits a trimmed decimal string into whole and fraction digits, blanks any part whose value is
 * zero, strips trailing fraction zeros, and counts the characters the shortened number needs. All
 * three results are set once in the constructor and only read afterward.
 */
package com.zoho.creator.live.util;

import java.math.BigInteger;

import org.apache.commons.lang3.StringUtils;

public class DecimalParser {
	private String wholeNumberPart = "";
	private String fractionPart = "";
	private int totalLength = 0;
	public DecimalParser(String value) {
		value = value.trim();
		if(StringUtils.isNotEmpty(value)){
			boolean hasDot = value.contains(".");
			boolean isNegative = value.contains("-");
			wholeNumberPart = (hasDot)?value.substring(0,value.indexOf('.')):value;
			fractionPart = (hasDot)?value.substring(value.indexOf('.')+1):"";
			
			
			if(!fractionPart.equals("")){
				// For example, "1.2500" keeps "25", while "1.000" becomes empty.
				fractionPart = (new BigInteger(fractionPart).signum()==0)?"":fractionPart;
				while(fractionPart.endsWith("0")){
					fractionPart = fractionPart.substring(0,fractionPart.length()-1);
				}
			}
			
			wholeNumberPart = wholeNumberPart.replace("-","");
			if(!wholeNumberPart.equals("")){
				wholeNumberPart = (new BigInteger(wholeNumberPart).signum()==0)?"":wholeNumberPart;
			}
			int inputDecimalLength = fractionPart.length();
			// For example, "-12.50" gives 2 + 1 digits, plus a dot and a minus, for 5.
			totalLength = inputDecimalLength + (wholeNumberPart).length();
			if(hasDot && fractionPart.length()!=0){
				++totalLength;
			}
			if(isNegative){
				++totalLength;
			}
		}
	}
	
	public String getWholeNumberPart(){
		return wholeNumberPart;
	}
	
	public String getFractionPart(){
		return fractionPart;
	}
	
	public int getTotalLength(){
		return totalLength;
	}
}
