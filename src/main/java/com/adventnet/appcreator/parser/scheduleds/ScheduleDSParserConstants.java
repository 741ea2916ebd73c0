/*
 * Token kind numbers for a schedule description language of repeat units, weekdays, ordinals,
 * month names and form field settings, with tokenImage holding the image for each kind at the
 * index equal to its number. Kinds 1 to 5 are whitespace with no named constants, and every kind
 * from 6 to 82 has both a constant and an image. The same word carries a different number in the
 * other schedule interfaces (DAILY is 14 here), so kinds must be read against this interface only.
 */
package com.adventnet.appcreator.parser.scheduleds;

public interface ScheduleDSParserConstants {

  int EOF = 0;
  /**
   * Per their images at 6, 7, 9 and 10, FL_OPEN and FL_CLOSE are the curly braces and SQ_OPEN and
   * SQ_CLOSE the square brackets.
   */
  int FL_OPEN = 6;
  int FL_CLOSE = 7;
  int PERCENTAGE = 8;
  int SQ_OPEN = 9;
  int SQ_CLOSE = 10;
  int S_QUOTED_IDENTIFIER = 11;
  int DIGIT = 12;
  int REPEAT = 13;
  int DAILY = 14;
  int MONTHLY = 15;
  int WEEKLY = 16;
  int YEARLY = 17;
  int DAYS = 18;
  int DAY = 19;
  int MONTH = 20;
  int YEAR = 21;
  int HOURS = 22;
  int MINUTES = 23;
  int SECONDS = 24;
  int WEEK = 25;
  /**
   * Weekday kinds run in order from SUNDAY at 26 to SATURDAY at 32, so the weekday at kind k is
   * position k minus 25, counting Sunday as 1.
   */
  int SUNDAY = 26;
  int MONDAY = 27;
  int TUESDAY = 28;
  int WEDNESDAY = 29;
  int THURSDAY = 30;
  int FRIDAY = 31;
  int SATURDAY = 32;
  int FIRST = 33;
  int SECOND = 34;
  int THIRD = 35;
  int FOURTH = 36;
  int FIFTH = 37;
  /**
   * Month kinds run in calendar order from JANUARY at 38 to DECEMBER at 49, so the month number
   * for kind k is k minus 37; for example MARCH, 40, gives 3.
   */
  int JANUARY = 38;
  int FEBRUARY = 39;
  int MARCH = 40;
  int APRIL = 41;
  int MAY = 42;
  int JUNE = 43;
  int JULY = 44;
  int AUGEST = 45;
  int SEPTEMBER = 46;
  int OCTOBER = 47;
  int NOVEMBER = 48;
  int DECEMBER = 49;
  int AFTER = 50;
  int BEFORE = 51;
  int DUEDAY = 52;
  int OF = 53;
  int ENABLE = 54;
  int DISABLE = 55;
  int TYPE = 56;
  int CUSTOM = 57;
  int FORM = 58;
  int START = 59;
  int DATE = 60;
  int STATUS = 61;
  int UNIT = 62;
  int PERIODIC = 63;
  int FIELD = 64;
  int NAME = 65;
  int END = 66;
  int DUE = 67;
  int DELAY = 68;
  int HOUR = 69;
  int MINUTE = 70;
  /**
   * Kinds 71 to 77 appear in angle brackets in tokenImage, marking named patterns rather than
   * fixed words, while 78 to 82 are single punctuation characters.
   */
  int ITERATION_TYPE = 71;
  int NUMERIC = 72;
  int DECIMAL_LITERAL = 73;
  int LETTER = 74;
  int SPLCHAR = 75;
  int IDENTIFIER = 76;
  int LINKNAME_IDENTIFIER = 77;
  int HYPEN = 78;
  int DOT = 79;
  int COLON = 80;
  int SLASH = 81;
  int COMMA = 82;

  /**
   * DEFAULT shares the value 0 with EOF but is not among the token kinds.
   */
  int DEFAULT = 0;

  /**
   * Indexed by kind: index 0 is <EOF>, 13 is "repeat" for REPEAT and 82 is "," for COMMA, so the
   * last entry's index equals the highest constant.
   */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\r\\n\"",
    "\" \"",
    "\"{\"",
    "\"}\"",
    "\"%\"",
    "\"[\"",
    "\"]\"",
    "<S_QUOTED_IDENTIFIER>",
    "<DIGIT>",
    "\"repeat\"",
    "\"daily\"",
    "\"monthly\"",
    "\"weekly\"",
    "\"yearly\"",
    "\"days\"",
    "\"day\"",
    "\"month\"",
    "\"year\"",
    "\"hours\"",
    "\"minutes\"",
    "\"seconds\"",
    "\"weeks\"",
    "\"sunday\"",
    "\"monday\"",
    "\"tuesday\"",
    "\"wednesday\"",
    "\"thursday\"",
    "\"friday\"",
    "\"saturday\"",
    "\"first\"",
    "\"second\"",
    "\"third\"",
    "\"fourth\"",
    "\"fifth\"",
    "\"january\"",
    "\"februrary\"",
    "\"march\"",
    "\"april\"",
    "\"may\"",
    "\"june\"",
    "\"july\"",
    "\"augest\"",
    "\"september\"",
    "\"october\"",
    "\"november\"",
    "\"december\"",
    "\"after\"",
    "\"before\"",
    "\"dueday\"",
    "\"of\"",
    "\"enable\"",
    "\"disable\"",
    "\"type\"",
    "\"custom\"",
    "\"form\"",
    "\"start\"",
    "\"date\"",
    "\"status\"",
    "\"unit\"",
    "\"periodic\"",
    "\"field\"",
    "\"name\"",
    "\"end\"",
    "\"due\"",
    "\"delay\"",
    "\"hour\"",
    "\"minute\"",
    "<ITERATION_TYPE>",
    "<NUMERIC>",
    "<DECIMAL_LITERAL>",
    "<LETTER>",
    "<SPLCHAR>",
    "<IDENTIFIER>",
    "<LINKNAME_IDENTIFIER>",
    "\"-\"",
    "\".\"",
    "\":\"",
    "\"/\"",
    "\",\"",
  };

}
