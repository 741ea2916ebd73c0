/*
 * Token kinds for scanning HTML pages with embedded script markers; kind k indexes its image in
 * tokenImage, so SCRIPT_START1 (1) prints as "<%=" and SP4 (8) as "%".
 */
package com.adventnet.appcreator.parser.htmlpage;

public interface HtmlPageParserConstants {

  int EOF = 0;
  int SCRIPT_START1 = 1;
  int SCRIPT_START = 2;
  int OPEN_TAG = 3;
  int CLOSE_TAG = 4;
  int SP1 = 5;
  int SP2 = 6;
  int SP3 = 7;
  int SP4 = 8;
  int SPLCHAR1 = 9;
  int IDENTIFIER = 10;
  int LETTER = 11;
  int DIGIT = 12;
  int SPLCHAR = 13;
  int SPACE = 14;
  int UTF = 15;

  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "\"<%=\"",
    "\"<%\"",
    "\"<\"",
    "\">\"",
    "<SP1>",
    "<SP2>",
    "<SP3>",
    "\"%\"",
    "<SPLCHAR1>",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
    "<SPACE>",
    "<UTF>",
  };
}
