/*
 * Token kinds for a page-definition grammar; kind k indexes its printable image in tokenImage, so
 * HTMLPAGE (10) prints as "htmlpage".
 */
package com.adventnet.appcreator.parser.page;

public interface PageCreatorConstants {

  int EOF = 0;
  /**
   * Kinds 1 to 4 have no named constant; their images are space, tab, newline and carriage return,
   * which is why DELETE starts at 5.
   */
  int DELETE = 5;
  int FORM = 6;
  int VIEW = 7;
  int PAGENAME = 8;
  int EQUALS = 9;
  int HTMLPAGE = 10;
  int REPORT = 11;
  int SQ_OPEN = 12;
  int SQ_CLOSE = 13;
  int FL_OPEN = 14;
  int FL_CLOSE = 15;
  int SEMICOLON = 16;
  int NUMERIC = 17;
  int IDENTIFIER = 18;
  int S_QUOTED_IDENTIFIER = 19;
  int DTIME = 20;
  int LETTER = 21;
  int DIGIT = 22;
  int SPLCHAR = 23;

  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"delete\"",
    "\"form\"",
    "<VIEW>",
    "<PAGENAME>",
    "\"=\"",
    "\"htmlpage\"",
    "\"report\"",
    "\"[\"",
    "\"]\"",
    "\"{\"",
    "\"}\"",
    "\";\"",
    "<NUMERIC>",
    "<IDENTIFIER>",
    "<S_QUOTED_IDENTIFIER>",
    "<DTIME>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
  };
}
