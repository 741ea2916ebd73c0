/*
 * Token kinds for a page-customization grammar; kind k indexes its image in tokenImage. FORM (1)
 * is "form", SCRIPT_START (7) and SCRIPT_END (8) are "<%" and "%>", and HTML_TAG1 and HTML_TAG2
 * are "<" and ">".
 */
package com.adventnet.appcreator.parser.page;

public interface PageCustomizerConstants {

  int EOF = 0;
  int FORM = 1;
  int VIEW = 2;
  int SQ_OPEN = 3;
  int SQ_CLOSE = 4;
  int FL_OPEN = 5;
  int FL_CLOSE = 6;
  int SCRIPT_START = 7;
  int SCRIPT_END = 8;
  int HTML_TAG1 = 9;
  int HTML_TAG2 = 10;
  int NUMERIC = 11;
  int SP1 = 12;
  int SP2 = 13;
  int SP3 = 14;
  int SPLCHAR1 = 15;
  int IDENTIFIER1 = 16;
  int IDENTIFIER = 17;
  int S_QUOTED_IDENTIFIER = 18;
  int DTIME = 19;
  int LETTER = 20;
  int DIGIT = 21;
  int SPLCHAR = 22;
  int SPACE = 23;

  /**
   * DEFAULT is a lexical-state number, not a token kind, so sharing 0 with EOF is no clash.
   */
  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "\"form\"",
    "\"view\"",
    "\"[\"",
    "\"]\"",
    "\"{\"",
    "\"}\"",
    "\"<%\"",
    "\"%>\"",
    "\"<\"",
    "\">\"",
    "<NUMERIC>",
    "<SP1>",
    "<SP2>",
    "<SP3>",
    "<SPLCHAR1>",
    "<IDENTIFIER1>",
    "<IDENTIFIER>",
    "<S_QUOTED_IDENTIFIER>",
    "<DTIME>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
    "<SPACE>",
  };
}
