/*
 * Token kind numbers for a scheduling language of keywords such as Schedule, Workflow, every and
 * daily, with tokenImage holding one image per kind at the index equal to the number. Kinds 1 to 5
 * are whitespace images with no named constant, so named kinds start at 6. The same word maps to
 * other numbers in the other schedule constants interfaces (DAILY is 20 here), so a kind must be
 * read against this interface only.
 */
package com.adventnet.appcreator.parser.schedulecustom;

public interface ScheduleCustomParserConstants {

  int EOF = 0;
  /**
   * SCHEDULE and SCHEDULED are separate kinds, 6 and 7, even though one image is a prefix of the
   * other.
   */
  int SCHEDULE = 6;
  int SCHEDULED = 7;
  int WORKFLOW = 8;
  int CREATE = 9;
  int MODIFY = 10;
  int DELETE = 11;
  int ENABLE = 12;
  int DISABLE = 13;
  int EXECUTE = 14;
  int ON = 15;
  int AT = 16;
  int FROM = 17;
  int TO = 18;
  int EVERY = 19;
  int DAILY = 20;
  int WEEKLY = 21;
  int MONTHLY = 22;
  int YEARLY = 23;
  int TRUE = 24;
  int FALSE = 25;
  int AS = 26;
  int UNION = 27;
  int INTERSECTION = 28;
  int DIFFERENCE = 29;
  int EVENT = 30;
  int TILL = 31;
  int REPEAT = 32;
  int HOURS = 33;
  int MINUTES = 34;
  int SECONDS = 35;
  int INTEGER_LITERAL_SUFFIX = 36;
  int DAY_STRING = 37;
  int MONTH_STRING = 38;
  int DAY = 39;
  int WEEK = 40;
  int MONTH = 41;
  int OF = 42;
  int IDENTIFIER = 43;
  int LETTER = 44;
  int DIGIT = 45;
  int SPLCHAR = 46;
  int AM = 47;
  int PM = 48;
  int INTEGER_LITERAL = 49;
  int DATE = 50;
  int TIME = 51;
  int DTIME = 52;
  int LINE_COMMENT = 53;
  int MULTI_LINE_COMMENT = 54;

  /**
   * DEFAULT equals EOF's value, 0, but is not one of the token kinds listed above.
   */
  int DEFAULT = 0;

  /**
   * Indexed by kind: SCHEDULE at 6 reads "Schedule" and MULTI_LINE_COMMENT at 54 reads
   * <MULTI_LINE_COMMENT>. Entries 55 to 58, the dot, braces and semicolon, have images but no
   * named constants, and keyword images mix lower, capitalised and upper case exactly as written.
   */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\r\\n\"",
    "\" \"",
    "\"Schedule\"",
    "\"Scheduled\"",
    "\"Workflow\"",
    "\"create\"",
    "\"Modify\"",
    "\"Delete\"",
    "\"Enable\"",
    "\"Disable\"",
    "\"execute\"",
    "\"on\"",
    "\"at\"",
    "\"from\"",
    "\"to\"",
    "\"every\"",
    "\"daily\"",
    "\"weekly\"",
    "\"monthly\"",
    "\"yearly\"",
    "\"TRUE\"",
    "\"FALSE\"",
    "\"AS\"",
    "\"UNION\"",
    "\"INTERSECTION\"",
    "\"DIFFERENCE\"",
    "\"EVENT\"",
    "\"TILL\"",
    "\"REPEAT\"",
    "<HOURS>",
    "<MINUTES>",
    "<SECONDS>",
    "<INTEGER_LITERAL_SUFFIX>",
    "<DAY_STRING>",
    "<MONTH_STRING>",
    "\"DAY\"",
    "\"WEEK\"",
    "\"MONTH\"",
    "\"OF\"",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
    "\"am\"",
    "\"pm\"",
    "<INTEGER_LITERAL>",
    "<DATE>",
    "<TIME>",
    "<DTIME>",
    "<LINE_COMMENT>",
    "<MULTI_LINE_COMMENT>",
    "\".\"",
    "\"{\"",
    "\"}\"",
    "\";\"",
  };

}
