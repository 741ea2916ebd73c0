package com.adventnet.appcreator.parser.expression;

/**
 * Token literal values and constants.
 */

public interface ExpressionParserConstants {

	/** End of File. */
	public static final int EOF = 0;
	/** RegularExpression Id. */
	public static final int WORKFLOW = 6;
	/** RegularExpression Id. */
	public static final int EXECUTEUSERTASK = 7;
	/** RegularExpression Id. */
	public static final int OUTPUT = 8;
	/** RegularExpression Id. */
	public static final int BOOLEAN = 9;
	/** RegularExpression Id. */
	public static final int NUMBER = 10;
	/** RegularExpression Id. */
	public static final int DECIMAL = 11;
	/** RegularExpression Id. */
	public static final int LIST = 12;
	/** RegularExpression Id. */
	public static final int MAP = 13;
	/** RegularExpression Id. */
	public static final int XML = 14;
	/** RegularExpression Id. */
	public static final int VAR = 15;
	/** RegularExpression Id. */
	public static final int HTMLPAGE = 16;
	/** RegularExpression Id. */
	public static final int STRING = 17;
	/** RegularExpression Id. */
	public static final int DATETIME = 18;
	/** RegularExpression Id. */
	public static final int VOID = 19;
	/** RegularExpression Id. */
	public static final int THIS = 20;
	/** RegularExpression Id. */
	public static final int INPUT = 21;
	/** RegularExpression Id. */
	public static final int CRITERIA = 22;
	/** RegularExpression Id. */
	public static final int GIVEN = 23;
	/** RegularExpression Id. */
	public static final int DECLARE = 24;
	/** RegularExpression Id. */
	public static final int FETCH = 25;
	/** RegularExpression Id. */
	public static final int EQUALS = 26;
	/** RegularExpression Id. */
	public static final int ENSURE = 27;
	/** RegularExpression Id. */
	public static final int ALL = 28;
	/** RegularExpression Id. */
	public static final int FROM = 29;
	/** RegularExpression Id. */
	public static final int TIMES = 30;
	/** RegularExpression Id. */
	public static final int IF = 31;
	/** RegularExpression Id. */
	public static final int ELSEIF = 32;
	/** RegularExpression Id. */
	public static final int ELSE = 33;
	/** RegularExpression Id. */
	public static final int IFNULL = 34;
	/** RegularExpression Id. */
	public static final int COALESCE = 35;
	/** RegularExpression Id. */
	public static final int WHILE = 36;
	/** RegularExpression Id. */
	public static final int DO = 37;
	/** RegularExpression Id. */
	public static final int ASSUMED = 38;
	/** RegularExpression Id. */
	public static final int UNIQUE = 39;
	/** RegularExpression Id. */
	public static final int ONE = 40;
	/** RegularExpression Id. */
	public static final int FOR = 41;
	/** RegularExpression Id. */
	public static final int EACH = 42;
	/** RegularExpression Id. */
	public static final int INDEX = 43;
	/** RegularExpression Id. */
	public static final int MATCHING = 44;
	/** RegularExpression Id. */
	public static final int ROW = 45;
	/** RegularExpression Id. */
	public static final int IN = 46;
	/** RegularExpression Id. */
	public static final int UPDATE = 47;
	/** RegularExpression Id. */
	public static final int DELETE = 48;
	/** RegularExpression Id. */
	public static final int INSERT = 49;
	/** RegularExpression Id. */
	public static final int INTO = 50;
	/** RegularExpression Id. */
	public static final int PRINT = 51;
	/** RegularExpression Id. */
	public static final int INFO = 52;
	/** RegularExpression Id. */
	public static final int ALERT = 53;
	/** RegularExpression Id. */
	public static final int CANCEL = 54;
	/** RegularExpression Id. */
	public static final int RETURN = 55;
	/** RegularExpression Id. */
	public static final int SUBMIT = 56;
	/** RegularExpression Id. */
	public static final int INCLUDE = 57;
	/** RegularExpression Id. */
	public static final int EXCLUDE = 58;
	/** RegularExpression Id. */
	public static final int JOIN = 59;
	/** RegularExpression Id. */
	public static final int WHERE = 60;
	/** RegularExpression Id. */
	public static final int SUCCESS_MESSAGE = 61;
	/** RegularExpression Id. */
	public static final int SENDMAIL = 62;
	/** RegularExpression Id. */
	public static final int LANGUAGE = 63;
	/** RegularExpression Id. */
	public static final int REPLY = 64;
	/** RegularExpression Id. */
	public static final int CONTENT = 65;
	/** RegularExpression Id. */
	public static final int TRIM = 66;
	/** RegularExpression Id. */
	public static final int TAGS = 67;
	/** RegularExpression Id. */
	public static final int TYPE = 68;
	/** RegularExpression Id. */
	public static final int SUBJECT = 69;
	/** RegularExpression Id. */
	public static final int MESSAGE = 70;
	/** RegularExpression Id. */
	public static final int CC = 71;
	/** RegularExpression Id. */
	public static final int BCC = 72;
	/** RegularExpression Id. */
	public static final int TO = 73;
	/** RegularExpression Id. */
	public static final int TRUE = 74;
	/** RegularExpression Id. */
	public static final int FALSE = 75;
	/** RegularExpression Id. */
	public static final int PATTERN = 76;
	/** RegularExpression Id. */
	public static final int AS = 77;
	/** RegularExpression Id. */
	public static final int WEBINSERT = 78;
	/** RegularExpression Id. */
	public static final int INIT = 79;
	/** RegularExpression Id. */
	public static final int BULK = 80;
	/** RegularExpression Id. */
	public static final int POINTER = 81;
	/** RegularExpression Id. */
	public static final int SHOW = 82;
	/** RegularExpression Id. */
	public static final int HIDE = 83;
	/** RegularExpression Id. */
	public static final int CLEAR = 84;
	/** RegularExpression Id. */
	public static final int FIELD = 85;
	/** RegularExpression Id. */
	public static final int SELECT = 86;
	/** RegularExpression Id. */
	public static final int DESELECT = 87;
	/** RegularExpression Id. */
	public static final int SELECTALL = 88;
	/** RegularExpression Id. */
	public static final int DESELECTALL = 89;
	/** RegularExpression Id. */
	public static final int SET = 90;
	/** RegularExpression Id. */
	public static final int ADD = 91;
	/** RegularExpression Id. */
	public static final int APPEND = 92;
	/** RegularExpression Id. */
	public static final int UI = 93;
	/** RegularExpression Id. */
	public static final int ENABLE = 94;
	/** RegularExpression Id. */
	public static final int DISABLE = 95;
	/** RegularExpression Id. */
	public static final int INSERTHTML = 96;
	/** RegularExpression Id. */
	public static final int EDITORTYPE = 97;
	/** RegularExpression Id. */
	public static final int TASKTYPE = 98;
	/** RegularExpression Id. */
	public static final int SHARE = 99;
	/** RegularExpression Id. */
	public static final int UNSHARE = 100;
	/** RegularExpression Id. */
	public static final int APPLICATION = 101;
	/** RegularExpression Id. */
	public static final int SECTION = 102;
	/** RegularExpression Id. */
	public static final int PAGE = 103;
	/** RegularExpression Id. */
	public static final int TAB = 104;
	/** RegularExpression Id. */
	public static final int FORM = 105;
	/** RegularExpression Id. */
	public static final int VIEW = 106;
	/** RegularExpression Id. */
	public static final int REPORT = 107;
	/** RegularExpression Id. */
	public static final int DISPLAYNAME = 108;
	/** RegularExpression Id. */
	public static final int ATTACHMENTS = 109;
	/** RegularExpression Id. */
	public static final int FILE = 110;
	/** RegularExpression Id. */
	public static final int XLS = 111;
	/** RegularExpression Id. */
	public static final int PDF = 112;
	/** RegularExpression Id. */
	public static final int CSV = 113;
	/** RegularExpression Id. */
	public static final int TSV = 114;
	/** RegularExpression Id. */
	public static final int JSON = 115;
	/** RegularExpression Id. */
	public static final int FILLPOPUP = 116;
	/** RegularExpression Id. */
	public static final int SQ_OPEN = 117;
	/** RegularExpression Id. */
	public static final int SQ_CLOSE = 118;
	/** RegularExpression Id. */
	public static final int FL_OPEN = 119;
	/** RegularExpression Id. */
	public static final int FL_CLOSE = 120;
	/** RegularExpression Id. */
	public static final int NEW = 121;
	/** RegularExpression Id. */
	public static final int PERSIST = 122;
	/** RegularExpression Id. */
	public static final int FIND = 123;
	/** RegularExpression Id. */
	public static final int MATCHES = 124;
	/** RegularExpression Id. */
	public static final int REPLACE = 125;
	/** RegularExpression Id. */
	public static final int REPLACE_ALL = 126;
	/** RegularExpression Id. */
	public static final int REPLACE_FIRST = 127;
	/** RegularExpression Id. */
	public static final int GROUP_COUNT = 128;
	/** RegularExpression Id. */
	public static final int STRING_START_INDEX = 129;
	/** RegularExpression Id. */
	public static final int STRING_END_INDEX = 130;
	/** RegularExpression Id. */
	public static final int STRING_GROUP_INDEX = 131;
	/** RegularExpression Id. */
	public static final int COUNT = 132;
	/** RegularExpression Id. */
	public static final int SUMMATION = 133;
	/** RegularExpression Id. */
	public static final int AVERAGE = 134;
	/** RegularExpression Id. */
	public static final int MAXIMUM = 135;
	/** RegularExpression Id. */
	public static final int MINIMUM = 136;
	/** RegularExpression Id. */
	public static final int MEDIAN = 137;
	/** RegularExpression Id. */
	public static final int DISTINCT = 138;
	/** RegularExpression Id. */
	public static final int EMPTY = 139;
	/** RegularExpression Id. */
	public static final int IS = 140;
	/** RegularExpression Id. */
	public static final int NOT = 141;
	/** RegularExpression Id. */
	public static final int NULL = 142;
	/** RegularExpression Id. */
	public static final int EXISTS = 143;
	/** RegularExpression Id. */
	public static final int CONTAINS = 144;
	/** RegularExpression Id. */
	public static final int NOT_CONTAINS = 145;
	/** RegularExpression Id. */
	public static final int STARTS_WITH = 146;
	/** RegularExpression Id. */
	public static final int ENDS_WITH = 147;
	/** RegularExpression Id. */
	public static final int GETSUM = 148;
	/** RegularExpression Id. */
	public static final int GET_AVERAGE = 149;
	/** RegularExpression Id. */
	public static final int GET_MAX_VAL = 150;
	/** RegularExpression Id. */
	public static final int GET_MIN_VAL = 151;
	/** RegularExpression Id. */
	public static final int DISTINCT_VAL_COUNT = 152;
	/** RegularExpression Id. */
	public static final int DISTINCT_VAL_SUM = 153;
	/** RegularExpression Id. */
	public static final int SORT = 154;
	/** RegularExpression Id. */
	public static final int BY = 155;
	/** RegularExpression Id. */
	public static final int ASCENDING = 156;
	/** RegularExpression Id. */
	public static final int DESCENDING = 157;
	/** RegularExpression Id. */
	public static final int RANGE = 158;
	/** RegularExpression Id. */
	public static final int NAMESPACE = 159;
	/** RegularExpression Id. */
	public static final int FUNCTION = 160;
	/** RegularExpression Id. */
	public static final int USING = 161;
	/** RegularExpression Id. */
	public static final int IDENTIFIER = 162;
	/** RegularExpression Id. */
	public static final int SPLIDENTIFIER = 163;
	/** RegularExpression Id. */
	public static final int VARIABLE = 164;
	/** RegularExpression Id. */
	public static final int LETTER = 165;
	/** RegularExpression Id. */
	public static final int DIGIT = 166;
	/** RegularExpression Id. */
	public static final int SPLCHAR = 167;
	/** RegularExpression Id. */
	public static final int INTEGER_LITERAL = 168;
	/** RegularExpression Id. */
	public static final int DECIMAL_LITERAL = 169;
	/** RegularExpression Id. */
	public static final int S_QUOTED_IDENTIFIER = 170;
	/** RegularExpression Id. */
	public static final int S_QUOTED_IDENTIFIER_WITH_NEWLINE = 171;
	/** RegularExpression Id. */
	public static final int INCR_OR_DECR = 172;
	/** RegularExpression Id. */
	public static final int INCR_OR_DECR_TIME = 173;
	/** RegularExpression Id. */
	public static final int PATTERN_STRING = 174;
	/** RegularExpression Id. */
	public static final int START_PATTERN_STRING = 175;
	/** RegularExpression Id. */
	public static final int END_PATTERN_STRING = 176;
	/** RegularExpression Id. */
	public static final int PATTERN_CONST_S = 177;
	/** RegularExpression Id. */
	public static final int PATTERN_CONST_C = 178;
	/** RegularExpression Id. */
	public static final int PATTERN_CONST_D = 179;
	/** RegularExpression Id. */
	public static final int PATTERN_CONST_M = 180;
	/** RegularExpression Id. */
	public static final int SEMI_COLON = 181;
	/** RegularExpression Id. */
	public static final int COLON = 182;
	/** RegularExpression Id. */
	public static final int COMMA = 183;
	/** RegularExpression Id. */
	public static final int DTIME_FMT_1 = 184;
	/** RegularExpression Id. */
	public static final int DTIME_FMT_2 = 185;
	/** RegularExpression Id. */
	public static final int DTIME_FMT_3 = 186;
	/** RegularExpression Id. */
	public static final int DTIME_FMT_4 = 187;
	/** RegularExpression Id. */
	public static final int DTIME_FMT_5 = 188;
	/** RegularExpression Id. */
	public static final int DATE_FMT_1 = 189;
	/** RegularExpression Id. */
	public static final int DATE_FMT_2 = 190;
	/** RegularExpression Id. */
	public static final int DATE_FMT_3 = 191;
	/** RegularExpression Id. */
	public static final int DATE_FMT_4 = 192;
	/** RegularExpression Id. */
	public static final int DATE_FMT_5 = 193;
	/** RegularExpression Id. */
	public static final int TIME = 194;
	/** RegularExpression Id. */
	public static final int MONTHS_3 = 195;
	/** RegularExpression Id. */
	public static final int MONTHS_F = 196;
	/** RegularExpression Id. */
	public static final int DAY = 197;
	/** RegularExpression Id. */
	public static final int MONTH = 198;
	/** RegularExpression Id. */
	public static final int SEPRATOR = 199;
	/** RegularExpression Id. */
	public static final int LINE_COMMENT = 200;
	/** RegularExpression Id. */
	public static final int MULTI_LINE_COMMENT = 201;

	/** Lexical state. */
	public static final int DEFAULT = 0;

	/** Literal token values. */
	public static final String[] tokenImage = { "<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"&nbsp;\"", "\"Workflow\"", "\"execute usertask\"", "\"output\"", "\"bool\"", "<NUMBER>", "\"float\"", "\"list\"", "\"map\"", "\"xml\"", "\"var\"", "\"htmlpage\"", "\"string\"", "\"date\"", "\"void\"", "\"this\"", "\"input\"", "\"criteria\"", "\"given\"", "\"declare\"", "\"fetch\"", "\"=\"", "\"ensure\"", "\"all\"", "\"from\"", "\"times\"", "\"if\"", "\"else if\"", "\"else\"", "\"ifnull\"", "\"coalesce\"", "\"while\"", "\"do\"", "\"assumed\"", "\"unique\"", "\"one\"", "\"for\"", "\"each\"", "\"index\"", "\"matching\"", "\"row\"", "\"in\"", "\"update\"", "\"delete\"", "\"insert\"", "\"into\"", "\"print\"", "\"info\"", "\"alert\"", "\"cancel\"", "\"return\"", "\"submit\"", "\"include\"", "\"exclude\"", "\"join\"", "\"where\"", "\"success message\"", "\"sendmail\"", "\"language\"", "\"reply\"", "\"content\"", "\"trim\"", "\"tags\"", "\"type\"", "\"subject\"", "\"message\"", "\"cc\"", "\"bcc\"", "\"to\"", "\"TRUE\"", "\"FALSE\"", "\"pattern\"", "\"AS\"", "\"webinsert\"", "\"init\"", "\"BULK\"", "\"->\"", "\"show\"", "\"hide\"", "\"clear\"", "\"field\"", "\"select\"", "\"deselect\"", "\"selectall\"", "\"deselectall\"", "\"set\"", "\"add\"", "\"append\"", "\"ui\"", "\"enable\"", "\"disable\"", "\"inserthtml\"", "\"editortype\"", "\"tasktype\"", "\"share\"", "\"unshare\"", "\"application\"", "\"section\"", "\"page\"", "\"tab\"", "\"form\"", "\"view\"", "\"report\"", "\"displayname\"", "\"attachments\"", "\"file\"", "\"xls\"", "\"pdf\"", "\"csv\"", "\"tsv\"", "\"json\"", "\"fillpopup\"", "\"[\"", "\"]\"", "\"{\"", "\"}\"", "\"new\"", "\"persist\"", "\"find\"", "\"matches\"", "\"replace\"", "\"replaceAll\"", "\"replaceFirst\"", "\"groupCount\"", "<STRING_START_INDEX>", "<STRING_END_INDEX>", "<STRING_GROUP_INDEX>", "\"count\"", "\"sum\"", "\"avg\"", "\"maximum\"", "\"minimum\"", "\"median\"", "\"distinct\"", "\"empty\"", "\"is\"", "\"not\"", "\"null\"", "\"exists\"", "\"contains\"", "\"!contain\"", "\"startsWith\"", "\"endsWith\"", "\"getSum\"", "\"getAverage\"", "\"getMaxVal\"", "\"getMinVal\"", "\"getDistinctValCount\"", "\"getDistinctValSum\"", "\"sort\"", "\"by\"", "<ASCENDING>", "<DESCENDING>", "\"range\"", "\"namespace\"", "\"function\"", "\"using\"", "<IDENTIFIER>", "<SPLIDENTIFIER>", "<VARIABLE>", "<LETTER>", "<DIGIT>", "<SPLCHAR>", "<INTEGER_LITERAL>", "<DECIMAL_LITERAL>", "<S_QUOTED_IDENTIFIER>", "<S_QUOTED_IDENTIFIER_WITH_NEWLINE>", "<INCR_OR_DECR>", "<INCR_OR_DECR_TIME>", "<PATTERN_STRING>", "\"<<\"", "\">>\"", "\"S\"", "\"C\"", "\"D\"", "\"M\"", "\";\"", "\":\"", "\",\"", "<DTIME_FMT_1>", "<DTIME_FMT_2>", "<DTIME_FMT_3>", "<DTIME_FMT_4>", "<DTIME_FMT_5>", "<DATE_FMT_1>", "<DATE_FMT_2>", "<DATE_FMT_3>", "<DATE_FMT_4>", "<DATE_FMT_5>", "<TIME>", "<MONTHS_3>", "<MONTHS_F>", "<DAY>", "<MONTH>", "<SEPRATOR>", "<LINE_COMMENT>", "<MULTI_LINE_COMMENT>", "\"(\"", "\")\"", "\"==\"", "\"!=\"", "\">\"", "\">=\"", "\"<\"", "\"<=\"", "\".\"", "\"||\"", "\"&&\"", "\"!\"", "\"+\"", "\"-\"", "\"*\"", "\"/\"", "\"%\"", "\"<%{\"", "\"%>\"" };

}
