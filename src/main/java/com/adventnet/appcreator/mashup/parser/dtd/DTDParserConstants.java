/*
 * Defines the numeric token kinds and their printable images for the DTD parser. The kind number
 * is the index into tokenImage, so tokenImage[PCDATA] (10) is "#PCDATA" and tokenImage[CTYPE] (15)
 * is "CDATA".
 */
package com.adventnet.appcreator.mashup.parser.dtd;

/**
 * Token kinds and token images used by the DTD parser.
 */

public interface DTDParserConstants {
  int EOF = 0;
  int LINE_BREAK = 5;
  int EQUAL = 6;
  int SPACE = 7;
  int ATTRIBUTE_TYPE = 8;
  int DEFAULT_VALUE = 9;
  int PCDATA = 10;
  int REQIRED = 11;
  int IMPLIED = 12;
  int FIXED = 13;
  int NMTOKEN = 14;
  int CTYPE = 15;
  int ID = 16;
  int ATTLIST = 17;
  int ELEMENT = 18;
  int ENTITY = 19;
  int EMPTY = 20;
  int ITERATION_TYPE = 21;
  int NUMERIC = 22;
  int DECIMAL_LITERAL = 23;
  int IDENTIFIER = 24;
  int S_QUOTED_IDENTIFIER = 25;
  int LETTER = 26;
  int DIGIT = 27;
  int SPLCHAR = 28;

  int DEFAULT = 0;

  /**
   * Entries 1 to 4 (tab, newline, carriage return, CRLF) and 29 to 34 (angle brackets,
   * parentheses, bar, comma) have no named constant. Inserting or reordering entries shifts every
   * later kind and breaks the mapping with the constants above.
   */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\r\\n\"",
    "<LINE_BREAK>",
    "\"=\"",
    "\" \"",
    "<ATTRIBUTE_TYPE>",
    "<DEFAULT_VALUE>",
    "\"#PCDATA\"",
    "\"#REQUIRED\"",
    "\"#IMPLIED\"",
    "\"#FIXED\"",
    "\"NMTOKEN\"",
    "\"CDATA\"",
    "\"ID\"",
    "\"!ATTLIST\"",
    "\"!ELEMENT\"",
    "\"!ENTITY\"",
    "\"EMPTY\"",
    "<ITERATION_TYPE>",
    "<NUMERIC>",
    "<DECIMAL_LITERAL>",
    "<IDENTIFIER>",
    "<S_QUOTED_IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
    "\"<\"",
    "\">\"",
    "\"(\"",
    "\"|\"",
    "\")\"",
    "\",\"",
  };

}
