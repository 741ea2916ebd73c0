/*
 * Numbers the token kinds of an HTML scanner, from EOF at 0 to SPLCHAR at 16, and names one
 * lexical state, DEFAULT.
 */
package com.adventnet.appcreator.parser.search;

public interface HtmlParserConstants {

  int EOF = 0;
  int BODY = 5;
  int STYLE = 6;
  int SCRIPT = 7;
  int STYLE_END = 8;
  int SCRIPT_END = 9;
  int IDENTIFIER1 = 10;
  int HTML_TAG1 = 11;
  int HTML_TAG2 = 12;
  int SPLCHAR1 = 13;
  int LETTER = 14;
  int DIGIT = 15;
  int SPLCHAR = 16;

  int DEFAULT = 0;

  /**
   * Indexed by kind. Entries 1 to 4 are space, tab, newline and return, which have no named
   * constant.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"<body\"",
    "\"<style\"",
    "\"<script\"",
    "\"</style\"",
    "\"</script\"",
    "<IDENTIFIER1>",
    "\"<\"",
    "\">\"",
    "<SPLCHAR1>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
  };

}
