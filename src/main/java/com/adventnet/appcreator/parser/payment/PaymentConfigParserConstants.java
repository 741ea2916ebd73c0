/*
 * Defines the integer token kinds shared by the payment configuration parser and its tokenizer,
 * plus a parallel table of printable images used in messages. Each constant's value is its index
 * into tokenImage, so tokenImage[AFN] with AFN = 13 yields the quoted word "afn". Kinds 1 through
 * 5 are whitespace forms (tab, newline, carriage return, carriage-return-newline and space) that
 * have images but no named constant, which is why the named kinds start at 6. Period units,
 * currency words, language codes, brackets, keywords, separators, configuration keys and
 * pattern-based kinds each occupy a contiguous run of values.
 */
package com.adventnet.appcreator.parser.payment;

public interface PaymentConfigParserConstants {

    /**
     * Kind 0 marks end of input; it shares the value 0 with DEFAULT, but one names a token kind
     * and the other a lexical state, so the two never compare against each other.
     */
    public static final int EOF = 0;
    /**
     * DAYS through YEARS have images written in angle brackets, so messages print the pattern name
     * such as "<DAYS>" rather than the text that matched.
     */
    public static final int DAYS = 6;
    public static final int MONTHS = 7;
    public static final int WEEKS = 8;
    public static final int YEARS = 9;
    /**
     * CURRENCY, INR and USD also have bracketed images, unlike the currency words that follow,
     * whose images are exact quoted lowercase words.
     */
    public static final int CURRENCY = 10;
    public static final int INR = 11;
    /**
     * From AFN to UAH (values 13 to 111) each kind has a fixed lowercase three-letter image, and
     * the constant name is that word in uppercase, e.g. AFN is "afn".
     */
    public static final int USD = 12;
    public static final int AFN = 13;
    public static final int ALL = 14;
    public static final int DZD = 15;
    public static final int ARS = 16;
    public static final int AUD = 17;
    public static final int ATS = 18;
    public static final int BSD = 19;
    public static final int BHD = 20;
    public static final int BDT = 21;
    public static final int BBD = 22;
    public static final int BEF = 23;
    public static final int BMD = 24;
    public static final int BRL = 25;
    public static final int BGN = 26;
    public static final int CAD = 27;
    public static final int CLP = 28;
    public static final int CNY = 29;
    public static final int COP = 30;
    public static final int CRC = 31;
    public static final int HRK = 32;
    public static final int CYP = 33;
    public static final int CZK = 34;
    public static final int DKK = 35;
    public static final int DOP = 36;
    public static final int XCD = 37;
    public static final int EGP = 38;
    public static final int EEK = 39;
    public static final int EUR = 40;
    public static final int FJD = 41;
    public static final int FIM = 42;
    public static final int FRF = 43;
    public static final int DEM = 44;
    public static final int GRD = 45;
    public static final int NLG = 46;
    public static final int HKD = 47;
    public static final int HUF = 48;
    public static final int ISK = 49;
    public static final int IDR = 50;
    public static final int IRR = 51;
    public static final int IQD = 52;
    public static final int IEP = 53;
    public static final int ILS = 54;
    public static final int ITL = 55;
    public static final int JMD = 56;
    public static final int JPY = 57;
    public static final int JOD = 58;
    public static final int KES = 59;
    public static final int KRW = 60;
    public static final int KWD = 61;
    public static final int LBP = 62;
    public static final int LUF = 63;
    public static final int MYR = 64;
    public static final int MTL = 65;
    public static final int MUR = 66;
    public static final int MXN = 67;
    public static final int MAD = 68;
    public static final int NZD = 69;
    public static final int NOK = 70;
    public static final int OMR = 71;
    public static final int PKR = 72;
    public static final int PEN = 73;
    public static final int PHP = 74;
    public static final int PLN = 75;
    public static final int PTE = 76;
    public static final int QAR = 77;
    public static final int RON = 78;
    public static final int ROL = 79;
    public static final int RUB = 80;
    public static final int SAR = 81;
    public static final int SGD = 82;
    public static final int SKK = 83;
    public static final int SIT = 84;
    public static final int ZAR = 85;
    public static final int ESP = 86;
    public static final int LKR = 87;
    public static final int SDD = 88;
    public static final int SEK = 89;
    public static final int CHF = 90;
    public static final int TWD = 91;
    public static final int THB = 92;
    public static final int TTD = 93;
    public static final int TND = 94;
    public static final int YTL = 95;
    public static final int TRY = 96;
    public static final int AED = 97;
    public static final int GBP = 98;
    public static final int VEB = 99;
    public static final int VEF = 100;
    public static final int VND = 101;
    public static final int ZMK = 102;
    public static final int GTQ = 103;
    public static final int TZS = 104;
    public static final int ANG = 105;
    public static final int GHS = 106;
    public static final int HNL = 107;
    public static final int MMK = 108;
    public static final int PAB = 109;
    public static final int XPF = 110;
    public static final int UAH = 111;
    /**
     * PAYPALLANGUAGE is the mixed-case key "paypalLanguage"; the language codes AU through JP (113
     * to 122) that follow are uppercase two-letter words, unlike the lowercase currency words
     * before them.
     */
    public static final int PAYPALLANGUAGE = 112;
    public static final int AU = 113;
    public static final int EN = 114;
    public static final int FR = 115;
    public static final int DE = 116;
    public static final int IT = 117;
    public static final int ES = 118;
    public static final int GB = 119;
    public static final int PT = 120;
    public static final int CN = 121;
    public static final int JP = 122;
    /**
     * OPEN through FL_CLOSE cover three bracket pairs in order: round, square, then curly, with
     * each opener one below its closer.
     */
    public static final int OPEN = 123;
    public static final int CLOSE = 124;
    public static final int SQ_OPEN = 125;
    public static final int SQ_CLOSE = 126;
    public static final int FL_OPEN = 127;
    public static final int FL_CLOSE = 128;
    /**
     * TYPE through DISABLE are lowercase keyword images, e.g. TRUE is "true" and ENABLE is
     * "enable".
     */
    public static final int TYPE = 129;
    public static final int TRUE = 130;
    public static final int FALSE = 131;
    public static final int ENABLE = 132;
    public static final int DISABLE = 133;
    /**
     * EQUALS through COMMA are the single-character separators "=", ";", ":" and ",".
     */
    public static final int EQUALS = 134;
    public static final int SEMICOLON = 135;
    public static final int COLON = 136;
    public static final int COMMA = 137;
    /**
     * SELLING, DONATION, SANDBOX and LIVE have capitalised images ("Selling", "Live"), in contrast
     * with the all-lowercase keys that start at ENVIRONMENT.
     */
    public static final int SELLING = 138;
    public static final int DONATION = 139;
    public static final int SANDBOX = 140;
    public static final int LIVE = 141;
    public static final int ENVIRONMENT = 142;
    /**
     * PAYPALACCOUNT through NEEDPAYERADDRESS, together with RECURDURATION and PAYMENT, are
     * lowercase key words such as "paypalaccount" and "needpayeraddress".
     */
    public static final int PAYPALACCOUNT = 143;
    public static final int AMOUNT = 144;
    public static final int QUANTITY = 145;
    public static final int DESCRIPTION = 146;
    public static final int DONATIONREMARK = 147;
    public static final int ITEMNAME = 148;
    public static final int NEEDPAYERADDRESS = 149;
    /**
     * YES and NO sit between the key words, which is why RECURDURATION is 152 rather than 150.
     */
    public static final int YES = 150;
    public static final int NO = 151;
    public static final int RECURDURATION = 152;
    public static final int PAYMENT = 153;
    /**
     * NUMERIC through SPLCHAR (154 to 162) are pattern-based kinds with bracketed images; because
     * they come last, inserting any fixed word before them shifts all of these values and their
     * tokenImage rows.
     */
    public static final int NUMERIC = 154;
    public static final int DECIMAL_LITERAL = 155;
    public static final int IDENTIFIER = 156;
    public static final int S_QUOTED_IDENTIFIER = 157;
    public static final int DATE = 158;
    public static final int TIME = 159;
    public static final int LETTER = 160;
    public static final int DIGIT = 161;
    public static final int SPLCHAR = 162;

    /**
     * DEFAULT is the only lexical state named here, with value 0.
     */
    public static final int DEFAULT = 0;

    /**
     * Indexed by token kind, so it must hold one more entry than the largest kind, 163 entries for
     * SPLCHAR = 162; images of fixed words keep their double quotes inside the string, e.g.
     * "\"afn\"", so messages show the word quoted.
     */
    public static final String[] tokenImage = {
        "<EOF>",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "\"\\r\\n\"",
        "\" \"",
        "<DAYS>",
        "<MONTHS>",
        "<WEEKS>",
        "<YEARS>",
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
        "\"lkr\"",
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
        "\"paypalLanguage\"",
        "\"AU\"",
        "\"EN\"",
        "\"FR\"",
        "\"DE\"",
        "\"IT\"",
        "\"ES\"",
        "\"GB\"",
        "\"PT\"",
        "\"CN\"",
        "\"JP\"",
        "\"(\"",
        "\")\"",
        "\"[\"",
        "\"]\"",
        "\"{\"",
        "\"}\"",
        "\"type\"",
        "\"true\"",
        "\"false\"",
        "\"enable\"",
        "\"disable\"",
        "\"=\"",
        "\";\"",
        "\":\"",
        "\",\"",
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
        "<NUMERIC>",
        "<DECIMAL_LITERAL>",
        "<IDENTIFIER>",
        "<S_QUOTED_IDENTIFIER>",
        "<DATE>",
        "<TIME>",
        "<LETTER>",
        "<DIGIT>",
        "<SPLCHAR>",
    };

}
