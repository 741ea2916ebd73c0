package com.adventnet.appcreator.parser.application;

/**
 * Token literal values and constants.
 */

public interface AppCreatorConstants {

	/** End of File. */
	public static final int EOF = 0;
	/** RegularExpression Id. */
	public static final int APPLICATION = 5;
	/** RegularExpression Id. */
	public static final int TYPE = 6;
	/** RegularExpression Id. */
	public static final int SYNTAX = 7;
	/** RegularExpression Id. */
	public static final int XSS = 8;
	/** RegularExpression Id. */
	public static final int SECURITY = 9;
	/** RegularExpression Id. */
	public static final int ALLOW = 10;
	/** RegularExpression Id. */
	public static final int HTML = 11;
	/** RegularExpression Id. */
	public static final int LINK_NAME = 12;
	/** RegularExpression Id. */
	public static final int APPLINK_NAME = 13;
	/** RegularExpression Id. */
	public static final int LOW = 14;
	/** RegularExpression Id. */
	public static final int HIGH = 15;
	/** RegularExpression Id. */
	public static final int PAGE = 16;
	/** RegularExpression Id. */
	public static final int FORM = 17;
	/** RegularExpression Id. */
	public static final int TABLE = 18;
	/** RegularExpression Id. */
	public static final int CALENDAR = 19;
	/** RegularExpression Id. */
	public static final int PUBLIC = 20;
	/** RegularExpression Id. */
	public static final int PRIVATE = 21;
	/** RegularExpression Id. */
	public static final int SECTION = 22;
	/** RegularExpression Id. */
	public static final int FUNCTIONS = 23;
	/** RegularExpression Id. */
	public static final int HIDE = 24;
	/** RegularExpression Id. */
	public static final int TRUE = 25;
	/** RegularExpression Id. */
	public static final int FALSE = 26;
	/** RegularExpression Id. */
	public static final int DATE = 27;
	/** RegularExpression Id. */
	public static final int FORMAT = 28;
	/** RegularExpression Id. */
	public static final int TIME = 29;
	/** RegularExpression Id. */
	public static final int ZONE = 30;
	/** RegularExpression Id. */
	public static final int CUSTOMIZE = 31;
	/** RegularExpression Id. */
	public static final int COLOR = 32;
	/** RegularExpression Id. */
	public static final int THEME = 33;
	/** RegularExpression Id. */
	public static final int LAYOUT = 34;
	/** RegularExpression Id. */
	public static final int DEFAULT1 = 35;
	/** RegularExpression Id. */
	public static final int SECURED = 36;
	/** RegularExpression Id. */
	public static final int CONNECTION = 37;
	/** RegularExpression Id. */
	public static final int DISPLAYNAME = 38;
	/** RegularExpression Id. */
	public static final int SCHEDULES = 39;
	/** RegularExpression Id. */
	public static final int ACTION = 40;
	/** RegularExpression Id. */
	public static final int DETAIL = 41;
	/** RegularExpression Id. */
	public static final int EVENT = 42;
	/** RegularExpression Id. */
	public static final int SCHEDULE = 43;
	/** RegularExpression Id. */
	public static final int FORMSCHEDULE = 44;
	/** RegularExpression Id. */
	public static final int VIEWSCHEDULE = 45;
	/** RegularExpression Id. */
	public static final int CUSTOMSCHEDULE = 46;
	/** RegularExpression Id. */
	public static final int VERBOSE = 47;
	/** RegularExpression Id. */
	public static final int CONCISE = 48;
	/** RegularExpression Id. */
	public static final int AS = 49;
	/** RegularExpression Id. */
	public static final int ENABLE = 50;
	/** RegularExpression Id. */
	public static final int DISABLE = 51;
	/** RegularExpression Id. */
	public static final int REPORT = 52;
	/** RegularExpression Id. */
	public static final int EXTERNAL = 53;
	/** RegularExpression Id. */
	public static final int PARAMETER = 54;
	/** RegularExpression Id. */
	public static final int INTEGRATED = 55;
	/** RegularExpression Id. */
	public static final int CONFIG = 56;
	/** RegularExpression Id. */
	public static final int VERSION = 57;
	/** RegularExpression Id. */
	public static final int KEY = 58;
	/** RegularExpression Id. */
	public static final int DOMAIN = 59;
	/** RegularExpression Id. */
	public static final int NAME = 60;
	/** RegularExpression Id. */
	public static final int SIGNIN = 61;
	/** RegularExpression Id. */
	public static final int USING = 62;
	/** RegularExpression Id. */
	public static final int APP = 63;
	/** RegularExpression Id. */
	public static final int ZOHOCRM = 64;
	/** RegularExpression Id. */
	public static final int FL_OPEN = 65;
	/** RegularExpression Id. */
	public static final int FL_CLOSE = 66;
	/** RegularExpression Id. */
	public static final int QUOTED_LINKNAME_IDENTIFIER = 67;
	/** RegularExpression Id. */
	public static final int S_QUOTED_IDENTIFIER = 68;
	/** RegularExpression Id. */
	public static final int LINKNAME_IDENTIFIER = 69;
	/** RegularExpression Id. */
	public static final int IDENTIFIER = 70;
	/** RegularExpression Id. */
	public static final int NUMERIC = 71;
	/** RegularExpression Id. */
	public static final int LETTER = 72;
	/** RegularExpression Id. */
	public static final int DIGIT = 73;
	/** RegularExpression Id. */
	public static final int HYPHEN = 74;
	/** RegularExpression Id. */
	public static final int SPLCHAR = 75;
	/** RegularExpression Id. */
	public static final int EQUALS = 76;
	/** RegularExpression Id. */
	public static final int COMMENT = 77;

	/** Lexical state. */
	public static final int DEFAULT = 0;

	/** Literal token values. */
	public static final String[] tokenImage = { "<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"application\"", "\"type\"", "\"syntax\"", "\"xss\"", "\"security\"", "\"allow\"", "\"html\"", "\"linkname\"", "\"applinkname\"", "\"low\"", "\"high\"", "\"page\"", "\"form\"", "\"table\"", "\"calendar\"", "\"public\"", "\"private\"", "\"section\"", "\"functions\"", "<HIDE>", "\"true\"", "\"false\"", "\"date\"", "\"format\"", "\"time\"", "\"zone\"", "\"customize\"", "\"color\"", "\"theme\"", "\"layout\"", "\"default\"", "\"secured\"", "\"connection\"", "\"displayname\"", "\"schedules\"", "\"action\"", "\"detail\"", "\"event\"", "\"schedule\"", "\"formschedule\"", "\"viewschedule\"", "\"customschedule\"", "\"verbose\"", "\"concise\"", "\"as\"", "\"enable\"", "\"disable\"", "\"reports\"", "\"external\"", "\"parameter\"", "\"integrated\"", "\"configuration\"", "\"Version\"", "\"Key\"", "\"domain\"", "\"name\"", "\"signin\"", "\"using\"", "\"app\"", "\"zohocrm\"", "\"{\"", "\"}\"", "<QUOTED_LINKNAME_IDENTIFIER>", "<S_QUOTED_IDENTIFIER>", "<LINKNAME_IDENTIFIER>", "<IDENTIFIER>", "<NUMERIC>", "<LETTER>", "<DIGIT>", "<HYPHEN>", "<SPLCHAR>", "\"=\"", "<COMMENT>" };

}
