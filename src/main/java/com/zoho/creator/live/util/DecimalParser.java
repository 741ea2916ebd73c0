/*
 * Splits a decimal string into whole-number and fraction digit strings, strips minus signs from
 * the whole part, blanks parts whose value is zero and trims trailing fraction zeros. It then
 * computes a length that counts those digits, a point if a fraction remains, and a minus sign; all
 * work runs in the constructor.
 */
package com.zoho.creator.live.util;

import java.math.BigInteger;

import org.apache.commons.lang.StringUtils;

public class DecimalParser {

    private String wholeNumberPart = "";
    private String fractionPart = "";
    private int totalLength = 0;
    
    /**
     * Null input throws on trim; blank input leaves both parts empty and length 0; non-digit text
     * makes BigInteger throw NumberFormatException.
     */
    public DecimalParser(String value) {
        value = value.trim();
        if (StringUtils.isNotEmpty(value)) {
            boolean hasDot = value.contains(".");
            // A minus anywhere in the string counts, not only a leading one.
            boolean isNegative = value.contains("-");
            wholeNumberPart = hasDot ? value.substring(0, value.indexOf('.')) : value;
            fractionPart = hasDot ? value.substring(value.indexOf('.') + 1) : "";
            if (!fractionPart.equals("")) {
                // An all-zero fraction becomes empty.
                fractionPart = new BigInteger(fractionPart).signum() == 0 ? "" : fractionPart;
                // For example "3.1400" leaves fraction "14".
                while (fractionPart.endsWith("0")) {
                    fractionPart = fractionPart.substring(0, fractionPart.length() - 1);
                }
            }
            wholeNumberPart = wholeNumberPart.replace("-", "");
            if (!wholeNumberPart.equals("")) {
                // For example "-0.50": whole "0" becomes empty, fraction "5", length 1 + 0 + 1 + 1
                // = 3.
                wholeNumberPart = new BigInteger(wholeNumberPart).signum() == 0 ? "" : wholeNumberPart;
            }
            
            // digits, plus one each for the decimal point and the minus sign
            int inputDecimalLength = fractionPart.length();
            totalLength = inputDecimalLength + wholeNumberPart.length();
            // "7.000" keeps no fraction, so no point is counted and the length is 1.
            if (hasDot && fractionPart.length() != 0) {
                totalLength++;
            }
            if (isNegative) {
                totalLength++;
            }
        }
    }
    
    public String getWholeNumberPart() {
        return wholeNumberPart;
    }

    public String getFractionPart() {
        return fractionPart;
    }

    public int getTotalLength() {
        return totalLength;
    }
}
