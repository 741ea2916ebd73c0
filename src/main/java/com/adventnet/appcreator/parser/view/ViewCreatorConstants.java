/*
 * Numbers every token kind of a scanner whose keywords include table, list, calendar, summary,
 * spreadsheet and chart, together with their sort, filter, permission and display settings. Each
 * kind is paired with its printable text in tokenImage, which is indexed by kind number. Only one
 * lexical state, DEFAULT, is named.
 */
package com.adventnet.appcreator.parser.view;

public interface ViewCreatorConstants {

  int EOF = 0;
  int TABLE = 5;
  int LIST = 6;
  int CALENDAR = 7;
  int SUMMARY = 8;
  int SPREADSHEET = 9;
  int CHART = 10;
  int SHOW = 11;
  int INCLUDE = 12;
  int ALL = 13;
  int ROWS = 14;
  int FROM = 15;
  int AS = 16;
  int DOT = 17;
  /**
   * The separate words sort, order and group pair with BY at 21. SORTBY, ORDERBY and GROUPBY are
   * the joined single-word forms, so both spellings give distinct kinds.
   */
  int SORT = 18;
  int ORDER = 19;
  int GROUP = 20;
  int BY = 21;
  int SORTBY = 22;
  int ORDERBY = 23;
  int GROUPBY = 24;
  /**
   * ASC and DESC print in angle brackets in tokenImage, as SPREADSHEET, WEEKDAYS, FILTERS,
   * DATE_TYPE, AND, FIELDS and WIDTHTYPE also do. They name patterns, so their matched text is not
   * fixed.
   */
  int ASC = 25;
  int DESC = 26;
  int DISPLAY = 27;
  int COMMA = 28;
  /**
   * Several kinds match multi-word phrases whose text differs from the constant name: LIMIT is
   * "display rows", RECORD_LIMIT is "display records per row", EDITABLE is "allow others to edit"
   * and WEEK_STARTS_ON is "week start day".
   */
  int LIMIT = 29;
  int RECORD_LIMIT = 30;
  int LABEL_WIDTH = 31;
  int EDITABLE = 32;
  int SHOW_CALENDAR = 33;
  int DISPLAY_TYPE = 34;
  int WEEK_STARTS_ON = 35;
  int WEEKDAYS = 36;
  int DISPLAY_FIELD = 37;
  int START_DATE = 38;
  int END_DATE = 39;
  int MONTH = 40;
  int WEEK = 41;
  int DAY = 42;
  int TOTAL = 43;
  int OPTIONS = 44;
  int AVERAGE = 45;
  int FILTERS = 46;
  int DATE_TYPE = 47;
  int AND = 48;
  int TRUE = 49;
  int FALSE = 50;
  int PERMISSION = 51;
  int ADD = 52;
  int EDIT = 53;
  int DELETE = 54;
  int DUPLICATE = 55;
  int BULK = 56;
  int XAXIS = 57;
  int YAXIS = 58;
  int FIELDS = 59;
  int TYPE = 60;
  int TITLE = 61;
  int HEIGHT = 62;
  int WIDTH = 63;
  int LEGEND = 64;
  /**
   * Kinds 65 to 79 are chart types, and their text keeps mixed case, for example "column3D" and
   * "pie3D".
   */
  int COLUMN = 65;
  int STACKEDCOLUMN = 66;
  int COLUMN3D = 67;
  int STACKEDCOLUMN3D = 68;
  int BAR = 69;
  int STACKEDBAR = 70;
  int BAR3D = 71;
  int STACKEDBAR3D = 72;
  int XYLINE = 73;
  int STEPCHART = 74;
  int PIE = 75;
  int PIE3D = 76;
  int XYAREA = 77;
  int XYSTACKEDAREA = 78;
  int SPIDERWEB = 79;
  int CUSTOM = 80;
  int ACTIONS = 81;
  int AUTO = 82;
  int WIDTHTYPE = 83;
  int DISPLAYNAME = 84;
  int BASED = 85;
  int ON = 86;
  int FOR = 87;
  int EACH = 88;
  int RECORD = 89;
  int HEADER = 90;
  int IN = 91;
  int VIEW = 92;
  int VIEWS = 93;
  int ACTION = 94;
  int FUNCTION = 95;
  int REPORT = 96;
  /**
   * Kind 97 prints as "execute action for collection of records" and kind 98 as "execute action
   * for each record".
   */
  int SINGLE_EXECUTION = 97;
  int MULTI_EXECUTION = 98;
  int SUCCESS_MSG = 99;
  int COLUMN_HEADER_NAME = 100;
  int LINK = 101;
  int OPEN = 102;
  /**
   * Bracket pairs run open then close: ( and ) at 102 and 103, [ and ] at 104 and 105, { and } at
   * 106 and 107.
   */
  int CLOSE = 103;
  int SQ_OPEN = 104;
  int SQ_CLOSE = 105;
  int FL_OPEN = 106;
  int FL_CLOSE = 107;
  int NUMERIC = 108;
  int IDENTIFIER = 109;
  int S_QUOTED_IDENTIFIER = 110;
  int DATE = 111;
  int TIME = 112;
  int LETTER = 113;
  int DIGIT = 114;
  int SPLCHAR = 115;
  int EQUALS = 116;

  int DEFAULT = 0;

  /**
   * Holds 118 entries, one for each kind from 0 to 117. Entries 1 to 4 are whitespace, and entry
   * 117, ":", has no named constant.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"table\"",
    "\"list\"",
    "\"calendar\"",
    "\"summary\"",
    "<SPREADSHEET>",
    "\"chart\"",
    "\"show\"",
    "\"include\"",
    "\"all\"",
    "\"rows\"",
    "\"from\"",
    "\"as\"",
    "\".\"",
    "\"sort\"",
    "\"order\"",
    "\"group\"",
    "\"by\"",
    "\"sortby\"",
    "\"orderby\"",
    "\"groupby\"",
    "<ASC>",
    "<DESC>",
    "\"display\"",
    "\",\"",
    "\"display rows\"",
    "\"display records per row\"",
    "\"label width\"",
    "\"allow others to edit\"",
    "\"show calendar based on\"",
    "\"display type\"",
    "\"week start day\"",
    "<WEEKDAYS>",
    "\"display field\"",
    "\"start date\"",
    "\"end date\"",
    "\"month\"",
    "\"week\"",
    "\"day\"",
    "\"total\"",
    "\"options\"",
    "\"average\"",
    "<FILTERS>",
    "<DATE_TYPE>",
    "<AND>",
    "\"true\"",
    "\"false\"",
    "\"permission\"",
    "\"add\"",
    "\"edit\"",
    "\"delete\"",
    "\"duplicate\"",
    "\"bulk\"",
    "\"x-axis\"",
    "\"y-axis\"",
    "<FIELDS>",
    "\"type\"",
    "\"title\"",
    "\"height\"",
    "\"width\"",
    "\"legend\"",
    "\"column\"",
    "\"stackedcolumn\"",
    "\"column3D\"",
    "\"stackedcolumn3D\"",
    "\"bar\"",
    "\"stackedbar\"",
    "\"bar3D\"",
    "\"stackedbar3D\"",
    "\"xyline\"",
    "\"stepchart\"",
    "\"pie\"",
    "\"pie3D\"",
    "\"xyarea\"",
    "\"xystackedarea\"",
    "\"spiderweb\"",
    "\"custom\"",
    "\"actions\"",
    "\"auto\"",
    "<WIDTHTYPE>",
    "\"displayname\"",
    "\"based\"",
    "\"on\"",
    "\"for\"",
    "\"each\"",
    "\"record\"",
    "\"header\"",
    "\"in\"",
    "\"view\"",
    "\"views\"",
    "\"action\"",
    "\"function\"",
    "\"report\"",
    "\"execute action for collection of records\"",
    "\"execute action for each record\"",
    "\"success message\"",
    "\"column header\"",
    "\"link\"",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\"{\"",
    "\"}\"",
    "<NUMERIC>",
    "<IDENTIFIER>",
    "<S_QUOTED_IDENTIFIER>",
    "<DATE>",
    "<TIME>",
    "<LETTER>",
    "<DIGIT>",
    "<SPLCHAR>",
    "\"=\"",
    "\":\"",
  };

}
