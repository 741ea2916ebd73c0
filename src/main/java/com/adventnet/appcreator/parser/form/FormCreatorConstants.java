/*
 * Lists the token kinds of a lexer for a form-definition language, with words like "form",
 * "subform" and "picklist". Each int constant is a kind number, and tokenImage maps that number to
 * the text shown for the token, so code holding a kind can look up tokenImage[kind]. Kinds run
 * from EOF at 0 to SPLCHAR at 297, with no constants for 1 to 4. DEFAULT is a separate constant
 * that names a lexical state rather than a token.
 */
package com.adventnet.appcreator.parser.form;

public interface FormCreatorConstants {
    

    /**
     * Each kind doubles as an index into tokenImage, so tokenImage[EOF] is the text <EOF>. Kinds 1
     * to 4 have no constant, yet their slots hold the quoted space, tab, newline and
     * carriage-return characters, which keeps every later kind aligned with its slot.
     */
    int EOF = 0;
    /**
     * CURRENCY, INR and USD appear in tokenImage as names in angle brackets, so they have no
     * single fixed spelling there. Every code from AFN at 8 to NGN at 112 is a fixed lowercase
     * word, for example tokenImage[AFN] is "afn".
     */
    int CURRENCY = 5;
    int INR = 6;
    int USD = 7;
    int AFN = 8;
    int ALL = 9;
    int DZD = 10;
    int ARS = 11;
    int AUD = 12;
    int ATS = 13;
    int BSD = 14;
    int BHD = 15;
    int BDT = 16;
    int BBD = 17;
    int BEF = 18;
    int BMD = 19;
    int BRL = 20;
    int BGN = 21;
    int CAD = 22;
    int CLP = 23;
    int CNY = 24;
    int COP = 25;
    int CRC = 26;
    int HRK = 27;
    int CYP = 28;
    int CZK = 29;
    int DKK = 30;
    int DOP = 31;
    int XCD = 32;
    int EGP = 33;
    int EEK = 34;
    /**
     * Kinds are dense and ordered, so EUR at 35 must sit at tokenImage[35]. Adding or removing any
     * constant means renumbering every later one and inserting or removing the matching array
     * entry at the same position.
     */
    int EUR = 35;
    int FJD = 36;
    int FIM = 37;
    int FRF = 38;
    int DEM = 39;
    int GRD = 40;
    int NLG = 41;
    int HKD = 42;
    int HUF = 43;
    int ISK = 44;
    int IDR = 45;
    int IRR = 46;
    int IQD = 47;
    int IEP = 48;
    int ILS = 49;
    int ITL = 50;
    int JMD = 51;
    int JPY = 52;
    int JOD = 53;
    int KES = 54;
    int KRW = 55;
    int KWD = 56;
    int LBP = 57;
    int LUF = 58;
    int MYR = 59;
    int MTL = 60;
    int MUR = 61;
    int MXN = 62;
    int MAD = 63;
    int NZD = 64;
    int NOK = 65;
    int OMR = 66;
    int PKR = 67;
    int PEN = 68;
    int PHP = 69;
    int PLN = 70;
    int PTE = 71;
    int QAR = 72;
    int RON = 73;
    int ROL = 74;
    int RUB = 75;
    int SAR = 76;
    int SGD = 77;
    int SKK = 78;
    int SIT = 79;
    int ZAR = 80;
    int ESP = 81;
    int LKR = 82;
    int SDD = 83;
    int SEK = 84;
    int CHF = 85;
    int TWD = 86;
    int THB = 87;
    int TTD = 88;
    int TND = 89;
    int YTL = 90;
    int TRY = 91;
    int AED = 92;
    int GBP = 93;
    int VEB = 94;
    int VEF = 95;
    int VND = 96;
    int ZMK = 97;
    int GTQ = 98;
    int TZS = 99;
    int ANG = 100;
    int GHS = 101;
    int HNL = 102;
    int MMK = 103;
    int PAB = 104;
    int XPF = 105;
    int UAH = 106;
    int LTL = 107;
    int LYD = 108;
    int PGK = 109;
    int UGX = 110;
    int KYD = 111;
    int NGN = 112;
    /**
     * FORM (113) and DELETE (114) follow directly after the last currency code and are spelled
     * "form" and "delete".
     */
    int FORM = 113;
    int DELETE = 114;
    /**
     * Field-type kinds run from 115 to 136. Text, phone number, e-mail, number, percentage, radio
     * buttons and file upload are bracketed in tokenImage and have no single spelling. The rest
     * are plain words such as "decimal" and "picklist".
     */
    int TEXT_TYPE = 115;
    int PHONENO_TYPE = 116;
    int EMAIL_TYPE = 117;
    int NUMBER_TYPE = 118;
    int DECIMAL_TYPE = 119;
    int PERCENTAGE_TYPE = 120;
    int DATE_TYPE = 121;
    int DATETIME_TYPE = 122;
    int CHECKBOX_TYPE = 123;
    int TEXTAREA_TYPE = 124;
    int CHECKBOXES_TYPE = 125;
    int LIST_TYPE = 126;
    int CONTENT = 127;
    int RADIOBUTTONS_TYPE = 128;
    int PICKLIST_TYPE = 129;
    int PLAINTEXT_TYPE = 130;
    /**
     * SCRIPT_TYPE is spelled "formula" in tokenImage, so its text does not follow its name.
     */
    int SCRIPT_TYPE = 131;
    int FILEUPLOAD_TYPE = 132;
    int IMAGE_TYPE = 133;
    int URL_TYPE = 134;
    int SUBFORM_TYPE = 135;
    int RICHTEXT_TYPE = 136;
    /**
     * NEW, WINDOW and SAME are the bare words "new", "window" and "same", each with its own kind.
     */
    int NEW = 137;
    int WINDOW = 138;
    int SAME = 139;
    int TOOLBAR = 140;
    int DISABLE = 141;
    /**
     * The rich-text option kinds from 143 to 156 use hyphens in their text, for example
     * STRIKE_THROUGH is "strike-through" and BULLETS_AND_NUMBERING is "bullets-and-numbering". The
     * whole hyphenated word is one token's text.
     */
    int STYLE = 142;
    int STRIKE_THROUGH = 143;
    int INDENT = 144;
    int FONT_COLOR = 145;
    int BACKGROUND_COLOR = 146;
    int REMOVE_FORMATTING = 147;
    int RULER = 148;
    int BULLETS_AND_NUMBERING = 149;
    int SCRIPT_TEXT = 150;
    int CODE = 151;
    int HTML = 152;
    int QUOTE = 153;
    int FONT_SIZE = 154;
    int FONT_FAMILY = 155;
    int BIDIRECTIONAL = 156;
    int SEARCHABLE = 157;
    int DISPLAYFORMAT = 158;
    int MAXROW = 159;
    int DEFAULTROW = 160;
    /**
     * INITIALVALUE is a bracketed kind, while ISVISIBLE is spelled "visibility". DEFAULTVALUE is
     * "default value", text with a space in it, so one kind covers both words.
     */
    int INITIALVALUE = 161;
    int ISVISIBLE = 162;
    int DEFAULTVALUE = 163;
    int NULL_VALUE = 164;
    int VALUE = 165;
    /**
     * DEFAULTSTR is just "default", the first word of DEFAULTVALUE's text. Which of the two an
     * input yields is decided by the lexer's matching, not by this list.
     */
    int DEFAULTSTR = 166;
    int DISPLAYNAME = 167;
    int SUCCESS_MSG = 168;
    int TYPE = 169;
    /**
     * COMPONENTSIZE is spelled "width" and NOOFCHARS "maxchar". SUCCESS_MSG and TYPE just above
     * are bracketed kinds.
     */
    int COMPONENTSIZE = 170;
    int NOOFCHARS = 171;
    int TOOLTIP = 172;
    int CONFIRMATIONLABLE = 173;
    int NEEDCONFIRMATION = 174;
    int DECIMALPLACE = 175;
    int CHECKED = 176;
    int UNCHECKED = 177;
    int VALUES = 178;
    /**
     * SORTORDER and ASCENDING are bracketed kinds. TRUE and FALSE are the plain words "true" and
     * "false" at 181 and 182.
     */
    int SORTORDER = 179;
    int ASCENDING = 180;
    int TRUE = 181;
    int FALSE = 182;
    /**
     * MUST, CAN, HAVE and UNIQUE are separate one-word kinds, numbered 183 to 186.
     */
    int MUST = 183;
    int CAN = 184;
    int HAVE = 185;
    int UNIQUE = 186;
    int ISPRIVATE = 187;
    int PRIMARY = 188;
    int PRIVATE = 189;
    /**
     * Kinds 190 to 193 are single punctuation characters. For example tokenImage[SEMICOLON] is the
     * three-character text ";" with its double quotes included.
     */
    int EQUALS = 190;
    int SEMICOLON = 191;
    int COMMA = 192;
    int PLUS_SIGN = 193;
    int WEB = 194;
    /**
     * Several event kinds leave "on" out of their text: WEB_CALL is "call", ON_INIT is "init" and
     * ON_CHANGE is "change". ON at 199 is the separate word "on".
     */
    int WEB_CALL = 195;
    int ON_INIT = 196;
    int DOT = 197;
    int AS = 198;
    int ON = 199;
    int ON_CHANGE = 200;
    int USER = 201;
    int INPUT = 202;
    int SUBMIT = 203;
    int UPDATE = 204;
    int GENERATE = 205;
    int TABLE = 206;
    int STORE = 207;
    int DATA = 208;
    int IN = 209;
    int ZOHOCREATOR = 210;
    int RESET = 211;
    int CANCEL = 212;
    /**
     * ON_CLICK is "click". The next three differ from their names: ON_UPDATE is "modify",
     * ON_SUBMIT is "validate" and ON_COMMIT is "success". ON_LOAD, ON_ADD and ON_EDIT are "load",
     * "add" and "edit", and COLUMN is bracketed.
     */
    int ON_CLICK = 213;
    int ON_UPDATE = 214;
    int ON_SUBMIT = 215;
    int ON_COMMIT = 216;
    int ON_LOAD = 217;
    int COLUMN = 218;
    int ON_ADD = 219;
    int ROW = 220;
    int ON_EDIT = 221;
    int CAPTCHA = 222;
    int ENABLE = 223;
    int LINK = 224;
    int LINKNAME = 225;
    int TARGET = 226;
    int TITLE = 227;
    int ALT_TEXT = 228;
    int BUTTON = 229;
    int ACTIONS = 230;
    int LABEL = 231;
    int FIELD = 232;
    /**
     * WIDTHTYPE is a bracketed kind, and the alignment words after it are plain lowercase text
     * such as "left" and "top".
     */
    int WIDTHTYPE = 233;
    int AUTO = 234;
    int ALIGNMENT = 235;
    int LEFT = 236;
    int RIGHT = 237;
    int TOP = 238;
    int HEIGHT = 239;
    /**
     * ALLOW_NEW_ENTRIES, PICK_ADDED_VALUE, MULTIPLE_ENTRIES and BASED_ON are each a single kind
     * whose text contains spaces, for example "allow new entries" at 240.
     */
    int ALLOW_NEW_ENTRIES = 240;
    int BOTTOM = 241;
    int PICK_ADDED_VALUE = 242;
    int MULTIPLE_ENTRIES = 243;
    int BASED_ON = 244;
    int APPEARANCE = 245;
    int POPUP = 246;
    int INLINE = 247;
    int GRID = 248;
    int ZOHOCRM = 249;
    int GOOGLEAPPS = 250;
    int MODULE = 251;
    int USERS = 252;
    int SERVICE = 253;
    /**
     * Some later kinds use mixed case or underscores in their text, so their spelling can't be
     * derived from the name. PRECOMMIT is "PreSubmit" and PUBLIC_URL is "public_url".
     */
    int PRECOMMIT = 254;
    int LAYOUT = 255;
    int SOURCE = 256;
    int PUBLIC_URL = 257;
    int FILE = 258;
    int BROWSE = 259;
    int GOOGLE_DOCS = 260;
    int ZOHO_DOCS = 261;
    int ALLOWEDDAYS = 262;
    int ALLOWEDHOURS = 263;
    /**
     * Kinds 264 to 279 run from "Selling" to "recurduration". SELLING, DONATION, SANDBOX and LIVE
     * are capitalised in tokenImage, and the rest are lowercase.
     */
    int SELLING = 264;
    int DONATION = 265;
    int SANDBOX = 266;
    int LIVE = 267;
    int ENVIRONMENT = 268;
    int PAYPALACCOUNT = 269;
    int AMOUNT = 270;
    int QUANTITY = 271;
    int DESCRIPTION = 272;
    int DONATIONREMARK = 273;
    int ITEMNAME = 274;
    int NEEDPAYERADDRESS = 275;
    int YES = 276;
    int NO = 277;
    int RECURDURATION = 278;
    int PAYMENT = 279;
    int INCLUDE = 280;
    /**
     * The bracket kinds come in open and close pairs: OPEN and CLOSE are parentheses, SQ_OPEN and
     * SQ_CLOSE are square brackets, and FL_OPEN and FL_CLOSE are curly braces. HYPHEN is "-".
     */
    int OPEN = 281;
    int CLOSE = 282;
    int SQ_OPEN = 283;
    int SQ_CLOSE = 284;
    int FL_OPEN = 285;
    int FL_CLOSE = 286;
    int HYPHEN = 287;
    /**
     * From NUMERIC at 288 to SPLCHAR at 297, every kind is bracketed in tokenImage, including
     * DECIMAL_LITERAL, IDENTIFIER, DATE and TIME.
     */
    int NUMERIC = 288;
    int WEEKDAYS = 289;
    int DECIMAL_LITERAL = 290;
    int IDENTIFIER = 291;
    int S_QUOTED_IDENTIFIER = 292;
    int DATE = 293;
    int TIME = 294;
    int LETTER = 295;
    int DIGIT = 296;
    /**
     * SPLCHAR is the highest named kind, but tokenImage continues past it with nineteen
     * one-character symbols, from "%" at 298 to "|" at 316, that have no constant. So
     * tokenImage.length is 317, not 298.
     */
    int SPLCHAR = 297;

    /**
     * Names the lexer's state rather than a token kind. It shares 0 with EOF, so comparing it with
     * a token's kind would only test for EOF.
     */
    int DEFAULT = 0;

    /**
     * Indexed by kind. A quoted entry holds the exact text of a fixed-spelling token inside double
     * quotes, and a bracketed entry holds only a name. Moving any entry breaks its match with the
     * constants above.
     */
    String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "<CURRENCY>",
        "<INR>",
        "<USD>",
        "\"afn\"",
        "\"all\"",
        "\"dzd\"",
        "\"ars\"",
        "\"aud\"",
        "\"ats\"",
        "\"bsd\"",
        "\"bhd\"",
        "\"bdt\"",
        "\"bbd\"",
        "\"bef\"",
        "\"bmd\"",
        "\"brl\"",
        "\"bgn\"",
        "\"cad\"",
        "\"clp\"",
        "\"cny\"",
        "\"cop\"",
        "\"crc\"",
        "\"hrk\"",
        "\"cyp\"",
        "\"czk\"",
        "\"dkk\"",
        "\"dop\"",
        "\"xcd\"",
        "\"egp\"",
        "\"eek\"",
        "\"eur\"",
        "\"fjd\"",
        "\"fim\"",
        "\"frf\"",
        "\"dem\"",
        "\"grd\"",
        "\"nlg\"",
        "\"hkd\"",
        "\"huf\"",
        "\"isk\"",
        "\"idr\"",
        "\"irr\"",
        "\"iqd\"",
        "\"iep\"",
        "\"ils\"",
        "\"itl\"",
        "\"jmd\"",
        "\"jpy\"",
        "\"jod\"",
        "\"kes\"",
        "\"krw\"",
        "\"kwd\"",
        "\"lbp\"",
        "\"luf\"",
        "\"myr\"",
        "\"mtl\"",
        "\"mur\"",
        "\"mxn\"",
        "\"mad\"",
        "\"nzd\"",
        "\"nok\"",
        "\"omr\"",
        "\"pkr\"",
        "\"pen\"",
        "\"php\"",
        "\"pln\"",
        "\"pte\"",
        "\"qar\"",
        "\"ron\"",
        "\"rol\"",
        "\"rub\"",
        "\"sar\"",
        "\"sgd\"",
        "\"skk\"",
        "\"sit\"",
        "\"zar\"",
        "\"esp\"",
        "\"lkp\"",
        "\"sdd\"",
        "\"sek\"",
        "\"chf\"",
        "\"twd\"",
        "\"thb\"",
        "\"ttd\"",
        "\"tnd\"",
        "\"ytl\"",
        "\"try\"",
        "\"aed\"",
        "\"gbp\"",
        "\"veb\"",
        "\"vef\"",
        "\"vnd\"",
        "\"zmk\"",
        "\"gtq\"",
        "\"tzs\"",
        "\"ang\"",
        "\"ghs\"",
        "\"hnl\"",
        "\"mmk\"",
        "\"pab\"",
        "\"xpf\"",
        "\"uah\"",
        "\"ltl\"",
        "\"lyd\"",
        "\"pgk\"",
        "\"ugx\"",
        "\"kyd\"",
        "\"ngn\"",
        "\"form\"",
        "\"delete\"",
        "<TEXT_TYPE>",
        "<PHONENO_TYPE>",
        "<EMAIL_TYPE>",
        "<NUMBER_TYPE>",
        "\"decimal\"",
        "<PERCENTAGE_TYPE>",
        "\"date\"",
        "\"datetime\"",
        "\"checkbox\"",
        "\"textarea\"",
        "\"checkboxes\"",
        "\"list\"",
        "\"content\"",
        "<RADIOBUTTONS_TYPE>",
        "\"picklist\"",
        "\"plaintext\"",
        "\"formula\"",
        "<FILEUPLOAD_TYPE>",
        "\"image\"",
        "\"url\"",
        "\"subform\"",
        "\"richtext\"",
        "\"new\"",
        "\"window\"",
        "\"same\"",
        "\"toolbar\"",
        "\"disable\"",
        "\"style\"",
        "\"strike-through\"",
        "\"indent\"",
        "\"font-color\"",
        "\"background-color\"",
        "\"remove-formatting\"",
        "\"ruler\"",
        "\"bullets-and-numbering\"",
        "\"script-text\"",
        "\"code\"",
        "\"html\"",
        "\"quote\"",
        "\"font-size\"",
        "\"font-family\"",
        "\"bidirectional\"",
        "\"searchable\"",
        "\"displayformat\"",
        "\"maxrow\"",
        "\"defaultrow\"",
        "<INITIALVALUE>",
        "\"visibility\"",
        "\"default value\"",
        "\"null\"",
        "\"value\"",
        "\"default\"",
        "\"displayname\"",
        "<SUCCESS_MSG>",
        "<TYPE>",
        "\"width\"",
        "\"maxchar\"",
        "\"tooltip\"",
        "\"confirmationlabel\"",
        "\"needconfirmation\"",
        "\"decimalplace\"",
        "\"checked\"",
        "\"unchecked\"",
        "\"values\"",
        "<SORTORDER>",
        "<ASCENDING>",
        "\"true\"",
        "\"false\"",
        "\"must\"",
        "\"can\"",
        "\"have\"",
        "\"unique\"",
        "\"isprivate\"",
        "\"primary\"",
        "\"private\"",
        "\"=\"",
        "\";\"",
        "\",\"",
        "\"+\"",
        "\"web\"",
        "\"call\"",
        "\"init\"",
        "\".\"",
        "\"as\"",
        "\"on\"",
        "\"change\"",
        "\"user\"",
        "\"input\"",
        "\"submit\"",
        "\"update\"",
        "\"generate\"",
        "\"table\"",
        "\"store\"",
        "\"data\"",
        "\"in\"",
        "<ZOHOCREATOR>",
        "\"reset\"",
        "\"cancel\"",
        "\"click\"",
        "\"modify\"",
        "\"validate\"",
        "\"success\"",
        "\"load\"",
        "<COLUMN>",
        "\"add\"",
        "\"row\"",
        "\"edit\"",
        "\"captcha\"",
        "\"enable\"",
        "\"link\"",
        "\"linkname\"",
        "\"target\"",
        "\"title\"",
        "\"alt-text\"",
        "\"button\"",
        "\"actions\"",
        "\"label\"",
        "\"field\"",
        "<WIDTHTYPE>",
        "\"auto\"",
        "\"alignment\"",
        "\"left\"",
        "\"right\"",
        "\"top\"",
        "\"height\"",
        "\"allow new entries\"",
        "\"bottom\"",
        "\"pick added value\"",
        "\"multiple entries\"",
        "\"based on\"",
        "\"appearance\"",
        "\"popup\"",
        "\"inline\"",
        "\"grid\"",
        "\"ZohoCrm\"",
        "\"gapps\"",
        "\"module\"",
        "\"users\"",
        "\"service\"",
        "\"PreSubmit\"",
        "\"layout\"",
        "\"source\"",
        "\"public_url\"",
        "\"file\"",
        "\"browse\"",
        "\"google_docs\"",
        "\"zoho_docs\"",
        "\"alloweddays\"",
        "\"allowedhours\"",
        "\"Selling\"",
        "\"Donation\"",
        "\"Sandbox\"",
        "\"Live\"",
        "\"environment\"",
        "\"paypalaccount\"",
        "\"amount\"",
        "\"quantity\"",
        "\"description\"",
        "\"donationremark\"",
        "\"itemname\"",
        "\"needpayeraddress\"",
        "\"yes\"",
        "\"no\"",
        "\"recurduration\"",
        "\"payment\"",
        "\"include\"",
        "\"(\"",
        "\")\"",
        "\"[\"",
        "\"]\"",
        "\"{\"",
        "\"}\"",
        "\"-\"",
        "<NUMERIC>",
        "<WEEKDAYS>",
        "<DECIMAL_LITERAL>",
        "<IDENTIFIER>",
        "<S_QUOTED_IDENTIFIER>",
        "<DATE>",
        "<TIME>",
        "<LETTER>",
        "<DIGIT>",
        "<SPLCHAR>",
        "\"%\"",
        "\"\\'\"",
        "\":\"",
        "\"`\"",
        "\"/\"",
        "\"\\\\\"",
        "\"_\"",
        "\"&\"",
        "\"*\"",
        "\"@\"",
        "\"#\"",
        "\"$\"",
        "\"!\"",
        "\"~\"",
        "\"^\"",
        "\"<\"",
        "\">\"",
        "\"?\"",
        "\"|\""
    };
}
