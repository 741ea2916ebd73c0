package com.adventnet.appcreator.parser.sendmail;

/**
 * Each kind indexes tokenImage, so entry 5 is SPACE1 ("&nbsp;"), entry 9 is SP4 ("%") and entry 10
 * is SP5 ("&").
 */
public interface SendMailExpressionParserConstants {

  int EOF = 0;
  int SCRIPT_START = 1;
  int SCRIPT_END = 2;
  int OPEN_TAG = 3;
  int CLOSE_TAG = 4;
  int SPACE1 = 5;
  int SP1 = 6;
  int SP2 = 7;
  int SP3 = 8;
  int SP4 = 9;
  int SP5 = 10;
  int SPLCHAR1 = 11;
  int IDENTIFIER = 12;
  int LETTER = 13;
  int DIGIT = 14;
  int SPLCHAR = 15;
  int SPACE = 16;
  int UTF = 17;

  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "\"<%=\"",
    "\"%>\"",
    "\"<\"",
    "\">\"",
    "\"&nbsp;\"",
    "<SP1>",
    "<SP2>",
    "<SP3>",
    "\"%\"",
    "\"&\"",
    "<SPLCHAR1>",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
    "<SPACE>",
    "<UTF>",
  };

}
