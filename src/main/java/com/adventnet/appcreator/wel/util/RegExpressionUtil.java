/*
 * Parses a regular expression written as "<<pattern>>" followed by option letters. It keeps the
 * pattern between the markers and turns the letters into flags. All parsing happens once in the
 * constructor, and the getters only return its results.
 */
package com.adventnet.appcreator.wel.util;

import java.util.logging.Logger;

/**
 * This class is used to process the regular expression
 */
public class RegExpressionUtil											 
{
  private static Logger out = Logger.getLogger(RegExpressionUtil.class.getName()); 
 
  public static String REGEX_LEFT_PATTERN = "<<";
  public static String REGEX_RIGHT_PATTERN = ">>";

  String regExpression = "";
  String actualRegEx = "";
  
  boolean multiline = false;
  boolean dotall = false;
  boolean comments = false;
  boolean case_insensitive = false;
  
	/**
	 * Only the last four characters are searched for the closing marker, and the first two are
	 * skipped as the opening marker without being checked. Input shorter than four characters
	 * makes substring throw. For example, with "<<a.b>>si" the tail is ">>si", closeStart is 0,
	 * and the pattern is substring(2, 9-4) = "a.b".
	 */
	public RegExpressionUtil(String regExpression)
	{
		this.regExpression = regExpression;

        // the last four characters hold the closing pattern and the option flags
        String operator1 = regExpression.substring(regExpression.length()-4);

        int index = operator1.indexOf(">>");
        int closeStart = index;
        if(index > -1){
            operator1 = operator1.substring(index + 1);
        }
        else{
            index = operator1.indexOf(">");
            if(index > -1){
                operator1 = operator1.substring(index + 1);
                // closeStart marks the first '>' of the closing marker, one before the lone '>'
                // found at the start of the tail.
                closeStart = index - 1;
            }
        }

        // With no '>' in the tail, exactly four option letters are assumed, so six characters
        // (">>" plus four letters) are cut from the end.
        if(index != -1){
            actualRegEx = regExpression.substring(2, regExpression.length()-(4-closeStart)); //without the enclosing patterns
        }else{
            actualRegEx = regExpression.substring(2, regExpression.length()-6);
        }

        // Letters count in either case, anywhere in the tail: S sets case-insensitive, D dot-all,
        // C comments and M multiline.
        if(operator1.indexOf("S") > -1 || operator1.indexOf("s") > -1){
            case_insensitive = true;
        }
        if(operator1.indexOf("D") > -1 || operator1.indexOf("d") > -1){
            dotall = true;
        }
        if(operator1.indexOf("C") > -1 || operator1.indexOf("c") > -1){
            comments = true;
        }
        if(operator1.indexOf("M") > -1 || operator1.indexOf("m") > -1){
            multiline = true;
        }
    }

  public void setRegExpression(String regExpression){
    this.regExpression = regExpression;
  }

  public String getActualRegExpression(){
    return actualRegEx;
  }

  public boolean getMultiline(){
    return multiline;
  }

  public boolean isDotAll(){
    return dotall;
  }

  public boolean getCommentsSupport(){
    return comments;
  }

  public boolean isCaseInsensitive(){
    return case_insensitive;
  }

  public static void main(String[] args) {

  }

}
