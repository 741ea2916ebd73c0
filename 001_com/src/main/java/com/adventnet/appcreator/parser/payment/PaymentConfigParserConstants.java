/*
 * Numbers each token kind of a payment configuration grammar and pairs it with a printable image,
 * so that the constant k and tokenImage[k] describe the same token and code holding a kind can
 * print tokenImage[kind]. Quoted images are fixed words such as currency codes, PayPal language
 * codes, brackets and field keywords like "amount" or "recurduration". Angle-bracket images name
 * pattern tokens whose text varies, such as numbers, identifiers, dates and times.
 */
package com.adventnet.appcreator.parser.payment;

public interface PaymentConfigParserConstants {

  /**
   * EOF is kind 0. Kinds 1 to 5 have no named constant; their images are tab, newline, carriage
   * return, CRLF and space.
   */
  int EOF = 0;
  /**
   * DAYS to YEARS (6 to 9) and CURRENCY, INR and USD (10 to 12) have angle-bracket images, so a
   * pattern sets their spelling, not a fixed word.
   */
  int DAYS = 6;
  int MONTHS = 7;
  int WEEKS = 8;
  int YEARS = 9;
  int CURRENCY = 10;
  int INR = 11;
  /**
   * From AFN (13) to UAH (111), each kind's image is one quoted lowercase three-letter word; for
   * example, tokenImage[EUR] is tokenImage[40], the image "eur". Inserting a kind here shifts
   * every later number, so the constants and the array must move together.
   */
  int USD = 12;
  int AFN = 13;
  int ALL = 14;
  int DZD = 15;
  int ARS = 16;
  int AUD = 17;
  int ATS = 18;
  int BSD = 19;
  int BHD = 20;
  int BDT = 21;
  int BBD = 22;
  int BEF = 23;
  int BMD = 24;
  int BRL = 25;
  int BGN = 26;
  int CAD = 27;
  int CLP = 28;
  int CNY = 29;
  int COP = 30;
  int CRC = 31;
  int HRK = 32;
  int CYP = 33;
  int CZK = 34;
  int DKK = 35;
  int DOP = 36;
  int XCD = 37;
  int EGP = 38;
  int EEK = 39;
  int EUR = 40;
  int FJD = 41;
  int FIM = 42;
  int FRF = 43;
  int DEM = 44;
  int GRD = 45;
  int NLG = 46;
  int HKD = 47;
  int HUF = 48;
  int ISK = 49;
  int IDR = 50;
  int IRR = 51;
  int IQD = 52;
  int IEP = 53;
  int ILS = 54;
  int ITL = 55;
  int JMD = 56;
  int JPY = 57;
  int JOD = 58;
  int KES = 59;
  int KRW = 60;
  int KWD = 61;
  int LBP = 62;
  int LUF = 63;
  int MYR = 64;
  int MTL = 65;
  int MUR = 66;
  int MXN = 67;
  int MAD = 68;
  int NZD = 69;
  int NOK = 70;
  int OMR = 71;
  int PKR = 72;
  int PEN = 73;
  int PHP = 74;
  int PLN = 75;
  int PTE = 76;
  int QAR = 77;
  int RON = 78;
  int ROL = 79;
  int RUB = 80;
  int SAR = 81;
  int SGD = 82;
  int SKK = 83;
  int SIT = 84;
  int ZAR = 85;
  int ESP = 86;
  int LKR = 87;
  int SDG = 88;
  int SEK = 89;
  int CHF = 90;
  int TWD = 91;
  int THB = 92;
  int TTD = 93;
  int TND = 94;
  int YTL = 95;
  int TRY = 96;
  int AED = 97;
  int GBP = 98;
  int VEB = 99;
  int VEF = 100;
  int VND = 101;
  int ZMK = 102;
  int GTQ = 103;
  int TZS = 104;
  int ANG = 105;
  int GHS = 106;
  int HNL = 107;
  int MMK = 108;
  int PAB = 109;
  int XPF = 110;
  int UAH = 111;
  /**
   * PAYPALLANGUAGE (112) is the camel-cased word "paypalLanguage", and AU to JP (113 to 122) are
   * two-letter uppercase words.
   */
  int PAYPALLANGUAGE = 112;
  int AU = 113;
  int EN = 114;
  int FR = 115;
  int DE = 116;
  int IT = 117;
  int ES = 118;
  int GB = 119;
  int PT = 120;
  int CN = 121;
  /**
   * OPEN to FL_CLOSE (123 to 128) are round, square and then curly brackets, each open before its
   * close.
   */
  int JP = 122;
  int OPEN = 123;
  int CLOSE = 124;
  int SQ_OPEN = 125;
  int SQ_CLOSE = 126;
  int FL_OPEN = 127;
  int FL_CLOSE = 128;
  int TYPE = 129;
  int TRUE = 130;
  int FALSE = 131;
  int ENABLE = 132;
  int DISABLE = 133;
  int EQUALS = 134;
  int SEMICOLON = 135;
  int COLON = 136;
  int COMMA = 137;
  int SELLING = 138;
  int DONATION = 139;
  int SANDBOX = 140;
  int LIVE = 141;
  int ENVIRONMENT = 142;
  int PAYPALACCOUNT = 143;
  int AMOUNT = 144;
  int QUANTITY = 145;
  int DESCRIPTION = 146;
  int DONATIONREMARK = 147;
  int ITEMNAME = 148;
  int NEEDPAYERADDRESS = 149;
  int YES = 150;
  int NO = 151;
  int RECURDURATION = 152;
  /**
   * NUMERIC to SPLCHAR (154 to 162) are pattern tokens; 162 is the highest kind, so tokenImage
   * holds 163 entries.
   */
  int PAYMENT = 153;
  int NUMERIC = 154;
  int DECIMAL_LITERAL = 155;
  int IDENTIFIER = 156;
  int S_QUOTED_IDENTIFIER = 157;
  int DATE = 158;
  int TIME = 159;
  int LETTER = 160;
  int DIGIT = 161;
  int SPLCHAR = 162;

  /**
   * DEFAULT is a lexical-state number, not a token kind, so sharing 0 with EOF is no clash.
   */
  int DEFAULT = 0;

  /**
   * A token of kind COMMA (137), for example, prints as tokenImage[137], the quoted comma.
   */
  String[] tokenImage = {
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
    "\"lkp\"",
    "\"sdg\"",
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
