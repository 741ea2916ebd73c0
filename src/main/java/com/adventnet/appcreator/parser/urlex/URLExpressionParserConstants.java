/*
 * Numbers the token kinds of a scanner for anchor and image markup, maps each kind to its
 * printable text in tokenImage, and names two lexical states, DEFAULT and S1.
 */
package com.adventnet.appcreator.parser.urlex;

public interface URLExpressionParserConstants {

  int EOF = 0;
  int ANCHOR = 5;
  int HREF = 6;
  int TITLE = 7;
  int TARGET = 8;
  int REL = 9;
  int SRC = 10;
  int LOWQUAL = 11;
  int MEDQUAL = 12;
  int DOWNQUAL = 13;
  int ALT = 14;
  int GREATERTHAN = 15;
  /**
   * Kind 16 prints as "/>", while IMAGETAG_CLOSE at 21 prints as "</img>" and ANCHOR_CLOSE at 18
   * as "/a>".
   */
  int IMAGE_CLOSE = 16;
  int IMAGE = 17;
  int ANCHOR_CLOSE = 18;
  int EQUAL = 19;
  int BORDER = 20;
  int IMAGETAG_CLOSE = 21;
  int NUMERIC = 22;
  int IDENTIFIER = 23;
  int S_QUOTED_IDENTIFIER = 24;
  int D_QUOTED_IDENTIFIER = 25;
  int DD_QUOTED_IDENTIFIER = 26;
  int LETTER = 27;
  int DIGIT = 28;
  int SPLCHAR = 29;
  int LINKNAME = 30;

  int DEFAULT = 0;
  int S1 = 1;

  /**
   * Holds 32 entries. The last one, index 31 for "<", has no named constant, and neither do the
   * whitespace kinds 1 to 4.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"<a\"",
    "\"href\"",
    "\"title\"",
    "\"target\"",
    "\"rel\"",
    "\"src\"",
    "\"lowqual\"",
    "\"medqual\"",
    "\"downqual\"",
    "\"alt\"",
    "\">\"",
    "\"/>\"",
    "\"<img\"",
    "\"/a>\"",
    "\"=\"",
    "\"border\"",
    "\"</img>\"",
    "<NUMERIC>",
    "<IDENTIFIER>",
    "<S_QUOTED_IDENTIFIER>",
    "<D_QUOTED_IDENTIFIER>",
    "<DD_QUOTED_IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
    "<LINKNAME>",
    "\"<\"",
  };

}
