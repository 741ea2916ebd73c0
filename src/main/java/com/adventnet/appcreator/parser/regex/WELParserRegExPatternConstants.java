/*
 * Integer kind numbers for the tokens of a small pattern language, with tokenImage giving a
 * printable image for each kind at the index equal to its number. Named kinds run only from 0 to
 * 9, and every later entry, starting with the one at index 10, has an image but no named constant.
 */
package com.adventnet.appcreator.parser.regex;

public interface WELParserRegExPatternConstants {

  int EOF = 0;
  int PATTERN = 1;
  int EQUALS = 2;
  /**
   * LETTER, DIGIT and SPLCHAR appear in angle brackets in tokenImage, marking named patterns,
   * while PATTERN and EQUALS carry quoted literal text.
   */
  int LETTER = 3;
  int DIGIT = 4;
  int SPLCHAR = 5;
  int INTEGER_LITERAL = 6;
  int ALPHABETIC = 7;
  int ALPHA_NUMERIC = 8;
  int RANGE = 9;

  /**
   * DEFAULT is declared apart from the kinds and shares the value 0 with EOF, so 0 alone does not
   * say which of the two is meant.
   */
  int DEFAULT = 0;

  /**
   * Index i holds the image for kind i: index 1 is "pattern" for PATTERN and index 9 is <RANGE>
   * for RANGE. Entries are Java string literals, so each backslash in an image appears doubled
   * here.
   */
  String[] tokenImage = {
    "<EOF>",
    "\"pattern\"",
    "\"=\"",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
    "<INTEGER_LITERAL>",
    "<ALPHABETIC>",
    "<ALPHA_NUMERIC>",
    "<RANGE>",
    "\"<<\"",
    "\">>\"",
    "\"|\"",
    "\"(\"",
    "\")\"",
    "\"\\\\*\"",
    "\"\\\\+\"",
    "\"\\\\?\"",
    "\"\\\\^\"",
    "\"\\\\$\"",
    "\"\\\\\\\\b\"",
    "\"\\\\\\\\B\"",
    "\"\\\\\\\\A\"",
    "\"\\\\\\\\G\"",
    "\"\\\\\\\\Z\"",
    "\"\\\\\\\\z\"",
    "\"~\"",
    "\"`\"",
    "\"!\"",
    "\"@\"",
    "\"#\"",
    "\"%\"",
    "\"&\"",
    "\"\\\\(\"",
    "\"\\\\)\"",
    "\"_\"",
    "\"-\"",
    "\"\\\\{\"",
    "\"\\\\}\"",
    "\"\\\\|\"",
    "\"\\\\\\\\\"",
    "\":\"",
    "\";\"",
    "\"\\\"\"",
    "\"\\\'\"",
    "\"<\"",
    "\">\"",
    "\",\"",
    "\"\\\\.\"",
    "\" \"",
    "\"/\"",
    "\"[\"",
    "\"^\"",
    "\"]\"",
    "\"&&\"",
    "\".\"",
    "\"\\\\d\"",
    "\"\\\\D\"",
    "\"\\\\s\"",
    "\"\\\\S\"",
    "\"\\\\w\"",
    "\"\\\\W\"",
    "\"$\"",
    "\"*\"",
    "\"+\"",
    "\"{\"",
    "\"}\"",
    "\"\\\\\"",
    "\"?\"",
    "\"??\"",
    "\"?+\"",
    "\"*?\"",
    "\"*+\"",
    "\"+?\"",
    "\"++\"",
    "\"\\\\b\"",
    "\"\\\\B\"",
    "\"\\\\A\"",
    "\"\\\\G\"",
    "\"\\\\Z\"",
    "\"\\\\z\"",
    "\"\\\\Q\"",
    "\"\\\\n\"",
    "\"\\\\t\"",
    "\"\\\\r\"",
    "\"\\\\f\"",
    "\"\\\\a\"",
    "\"\\\\e\"",
    "\"\\\\E\"",
  };

}
