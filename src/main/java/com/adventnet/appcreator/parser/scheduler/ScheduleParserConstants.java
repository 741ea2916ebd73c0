/*
 * Token kind numbers for a schedule rule language of execute, event, repeat every, until, ordinal
 * and date words, with tokenImage giving one image per kind at the index of that number. Kinds 1
 * to 5 are unnamed whitespace, and named kinds run from 6 to 81. Numbers differ from the other
 * schedule interfaces for the same word (DAILY is 62 here), so a kind is meaningful only against
 * this interface.
 */
package com.adventnet.appcreator.parser.scheduler;

public interface ScheduleParserConstants {

  int EOF = 0;
  int FL_OPEN = 6;
  int FL_CLOSE = 7;
  int PERCENTAGE = 8;
  int SQ_OPEN = 9;
  int SQ_CLOSE = 10;
  int S_QUOTED_IDENTIFIER = 11;
  int EXECUTE = 12;
  int EVENT = 13;
  int AT = 14;
  /**
   * ARROW's image at index 15 is the three-character text -->.
   */
  int ARROW = 15;
  int REPEAT = 16;
  int EVERY = 17;
  int DAYS = 18;
  int DAY = 19;
  int MONTH = 20;
  int YEAR = 21;
  /**
   * HOUR is 22, and its image at that index is "hours", the plural form.
   */
  int HOUR = 22;
  int MINUTES = 23;
  int SECONDS = 24;
  int UNTIL = 25;
  int WEEK = 26;
  int SUNDAY = 27;
  int MONDAY = 28;
  int TUESDAY = 29;
  int WEDNESDAY = 30;
  int THURSDAY = 31;
  int FRIDAY = 32;
  int SATURDAY = 33;
  int FIRST = 34;
  int SECOND = 35;
  int THIRD = 36;
  int FOURTH = 37;
  int FIFTH = 38;
  /**
   * Month kinds run in calendar order from JANUARY at 39 to DECEMBER at 50, so the month number
   * for kind k is k minus 38; for example APRIL, 42, gives 4.
   */
  int JANUARY = 39;
  int FEBRUARY = 40;
  int MARCH = 41;
  int APRIL = 42;
  int MAY = 43;
  int JUNE = 44;
  int JULY = 45;
  int AUGEST = 46;
  int SEPTEMBER = 47;
  int OCTOBER = 48;
  int NOVEMBER = 49;
  int DECEMBER = 50;
  int ON = 51;
  int FROM = 52;
  /**
   * ST, ND, TH and RD, kinds 53 to 56, hold ordinal suffixes as separate kinds, in the order st,
   * nd, th, rd rather than numeric order.
   */
  int ST = 53;
  int ND = 54;
  int TH = 55;
  int RD = 56;
  int OF = 57;
  int AFTER = 58;
  int BEFORE = 59;
  int TILL = 60;
  int DUEDAY = 61;
  int DAILY = 62;
  int MONTHLY = 63;
  int YEARLY = 64;
  int WEEKLY = 65;
  int VALUE = 66;
  int THE = 67;
  int FIELD = 68;
  int ITERATION_TYPE = 69;
  int NUMERIC = 70;
  int DECIMAL_LITERAL = 71;
  int LETTER = 72;
  int SPLCHAR = 73;
  int DIGIT = 74;
  int IDENTIFIER = 75;
  int LINKNAME_IDENTIFIER = 76;
  int HYPEN = 77;
  int DOT = 78;
  int COLON = 79;
  int SLASH = 80;
  int COMMA = 81;

  /**
   * DEFAULT has the same value as EOF, 0, but is declared apart from the token kinds.
   */
  int DEFAULT = 0;

  /**
   * Indexed by kind: 12 is "execute" for EXECUTE and 81 is "," for COMMA. The final entry, a
   * single quote at index 82, has an image but no named constant.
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
    "\"execute\"",
    "\"event\"",
    "\"at\"",
    "\"-->\"",
    "\"repeat\"",
    "\"every\"",
    "\"days\"",
    "\"day\"",
    "\"month\"",
    "\"year\"",
    "\"hours\"",
    "\"minutes\"",
    "\"seconds\"",
    "\"until\"",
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
    "\"on\"",
    "\"from\"",
    "\"st\"",
    "\"nd\"",
    "\"th\"",
    "\"rd\"",
    "\"of\"",
    "\"after\"",
    "\"before\"",
    "\"till\"",
    "\"dueday\"",
    "\"daily\"",
    "\"monthly\"",
    "\"yearly\"",
    "\"weekly\"",
    "\"value\"",
    "\"the\"",
    "\"field\"",
    "<ITERATION_TYPE>",
    "<NUMERIC>",
    "<DECIMAL_LITERAL>",
    "<LETTER>",
    "<SPLCHAR>",
    "<DIGIT>",
    "<IDENTIFIER>",
    "<LINKNAME_IDENTIFIER>",
    "\"-\"",
    "\".\"",
    "\":\"",
    "\"/\"",
    "\",\"",
    "\"\\\'\"",
  };

}
