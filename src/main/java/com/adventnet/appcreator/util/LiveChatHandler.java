package com.adventnet.appcreator.util;

import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.IOException;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class LiveChatHandler {

    /**
     * Each constant carries the department string that the getters here return. Callers get this
     * string, never the constant name.
     */
    public enum Departments {
        SOLUTIONS("Zoho Creator Solutions"),
        SOLUTIONS_US("ZC Solutions - US"),
        SOLUTIONS_LATAM("ZC Solutions - LATAM"),
        SOLUTIONS_MEA("ZC Solutions: MEA"),
        SOLUTIONS_IN_ANZ_APAC("ZC Solutions: IN/ANZ/APAC"),
        SOLUTIONS_UK_CONEU("ZC Solutions: UK/ConEU"),
        ZO_PREMIUM("Zoho One Premium"),
        ZC_PREMIUM("Zoho Creator Premium Supp"),
        ZO("Zoho One"),
        BASIC("Basic"),
        CLASSIC("Classic"),
        SALES("Zoho Creator Sales"),
        ACCOUNT_MANAGEMENT("Zoho Creator Account Mana");

        private final String departmentName;

        Departments(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }

    private static final Logger LOGGER = Logger.getLogger(LiveChatHandler.class.getName());

    /**
     * The IP-based lookup runs only on a cloud setup whose name is neither "local" nor "dev",
     * compared ignoring case. Every other setup gets null without a lookup, which callers must
     * allow for.
     */
    public static String getCountryCode() throws IOException {
        if (!ZohoCreatorUtil.IS_ONPREMISE && !DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("local") && !DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("dev")) {
            JSONObject ipJSON = BusinessUtil.ipDetailsNewJSON(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
            // A missing result or one without COUNTRY_CODE is logged at SEVERE and falls through
            // to null rather than throwing.
            if (ipJSON != null && ipJSON.has("COUNTRY_CODE")) {
                return ipJSON.getString("COUNTRY_CODE");
            }
            else {
                LOGGER.log(Level.SEVERE, "getRegionBasedOnIPAddress :: unable to find country COUNTRY_CODE using IP Address");
            }
        }
        return null;
    }
    
    /**
     * Returns true only when the country code has an entry and the current IST time falls strictly
     * inside that entry's window. A null code, including the null that getCountryCode returns
     * off-cloud or on lookup failure, gives false, and so does an unlisted code.
     */
    public static boolean isBusinessHour(String country_code) throws Exception {
        boolean chat_Allowed_Business_Hrs = false;
        // The outer checks leave the result false, so the method never throws for a missing or
        // unknown country.
        if (country_code != null) {
            LiveChatHandler.BusinessHourList businessHours = LiveChatHandler.BusinessHourList.getBusinessHourByCountryCode(country_code);
            if (businessHours != null) {
                // Business hours are stored in IST
                ZonedDateTime istTime = ZonedDateTime.now(ZoneId.of("Asia/Kolkata"));
                // Only the time of day is compared and the date is dropped. The same window
                // therefore applies on every day of the week.
                LocalTime currentTime = istTime.toLocalTime();
                LocalTime startTime = businessHours.getFormattedStartTime();
                LocalTime endTime = businessHours.getFormattedEndTime();
                // A range whose end is before its start runs past midnight
                boolean wrapsMidnight = endTime.isBefore(startTime);
                // Both ends are exclusive, so a time exactly at the start or end is outside the
                // window. For US (18:00 to 05:00, wrapping), 02:00 IST passes because it is before
                // 05:00, and 12:00 fails both tests. For IN (09:00 to 19:00, not wrapping), both
                // tests must hold, so 12:00 passes. If start equals end, wrapsMidnight is false
                // and no time can be both after and before it, so the result is always false.
                if (wrapsMidnight ? (currentTime.isAfter(startTime) || currentTime.isBefore(endTime)) : (currentTime.isAfter(startTime) && currentTime.isBefore(endTime))) {
                    chat_Allowed_Business_Hrs = true;
                }
            }
        }
        return chat_Allowed_Business_Hrs;
    }

    /**
     * The region must match exactly, including case, so "ConEurope" matches but "coneurope" does
     * not. Several regions share one department: MEA and EMEA, APAC, ANZ and INDIA, and UK and
     * ConEurope. Null, an empty string or any other value gets the general SOLUTIONS department,
     * so the result is never empty.
     */
    public static String getRegionBasedSolutionDepartment(String region) {
        String dept = "";
        if ("US".equals(region)) { // NO I18N
            dept = Departments.SOLUTIONS_US.getDepartmentName();
        } else if ("LATAM".equals(region)) { // NO I18N
            dept = Departments.SOLUTIONS_LATAM.getDepartmentName();
        } else if ("MEA".equals(region) || "EMEA".equals(region)) { // NO I18N
            dept = Departments.SOLUTIONS_MEA.getDepartmentName();
        } else if ("APAC".equals(region) || "ANZ".equals(region) || "INDIA".equals(region)) { // NO I18N
            dept = Departments.SOLUTIONS_IN_ANZ_APAC.getDepartmentName();
        } else if ("UK".equals(region) || "ConEurope".equals(region)) { // NO I18N
            dept = Departments.SOLUTIONS_UK_CONEU.getDepartmentName();
        } else {
            dept = Departments.SOLUTIONS.getDepartmentName();
        }
        return dept;
    }

    /**
     * Each constant name is a country code matched against the COUNTRY_CODE value. Start and end
     * are IST times of day in HH:mm:ss form. An end earlier than the start marks a window that
     * crosses midnight, as in US, IR or PN. The region strings are the same ones
     * getRegionBasedSolutionDepartment tests for, so a new region value here has to be added there
     * too. Otherwise it falls through to the default department.
     */
    public enum BusinessHourList {
        AI("US", "17:30:00", "03:30:00"), // ANGUILLA
        AQ("US", "01:30:00", "11:30:00"), // ANTARCTICA
        BS("US", "17:30:00", "03:30:00"), // THE BAHAMAS
        BM("US", "16:30:00", "02:30:00"), // BERMUDA
        CA("US", "17:30:00", "03:30:00"), // CANADA
        KY("US", "18:30:00", "04:30:00"), // CAYMAN ISLANDS
        CW("US", "17:30:00", "03:30:00"), // CURAÇAO
        FK("US", "16:30:00", "02:30:00"), // FALKLAND ISLANDS (ISLAS MALVINAS)
        JE("US", "17:30:00", "03:30:00"), // JERSEY
        PR("US", "17:30:00", "03:30:00"), // PUERTO RICO
        PM("US", "15:30:00", "01:30:00"), // SAINT PIERRE AND MIQUELON
        SX("US", "17:30:00", "03:30:00"), // SINT MAARTEN (DUTCH PART)
        GS("US", "09:30:00", "19:30:00"), // SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS
        UM("US", "01:30:00", "11:30:00"), // UNITED STATES MINOR OUTLYING ISLANDS
        US("US", "18:00:00", "05:00:00"), // UNITED STATES OF AMERICA (THE)
        VG("US", "17:30:00", "03:30:00"), // BRITISH VIRGIN ISLANDS
        VI("US", "17:30:00", "03:30:00"), // U.S. VIRGIN ISLANDS
        GB("UK", "12:30:00", "22:30:00"), // United Kingdom of Great Britain and Northern Ireland (The)
        UK("UK", "12:30:00", "22:30:00"), // UNITED KINGDOM OF GREAT BRITAIN AND NORTHERN IRELAND
        DZ("MEA", "12:30:00", "22:30:00"), // ALGERIA
        AO("MEA", "12:30:00", "22:30:00"), // ANGOLA
        BH("MEA", "10:30:00", "20:30:00"), // BAHRAIN
        BW("MEA", "11:30:00", "21:30:00"), // BOTSWANA
        BF("MEA", "13:30:00", "23:30:00"), // BURKINA FASO
        BI("MEA", "11:30:00", "21:30:00"), // BURUNDI
        CV("MEA", "14:30:00", "00:30:00"), // CABO VERDE
        CM("MEA", "12:30:00", "22:30:00"), // CAMEROON
        CF("MEA", "12:30:00", "22:30:00"), // CENTRAL AFRICAN REPUBLIC (THE)
        TD("MEA", "12:30:00", "22:30:00"), // CHAD
        KM("MEA", "10:30:00", "20:30:00"), // COMOROS (THE)
        CG("MEA", "12:30:00", "22:30:00"), // CONGO (THE)
        CD("MEA", "12:30:00", "22:30:00"), // CONGO (THE DEMOCRATIC REPUBLIC OF THE)
        CI("MEA", "13:30:00", "23:30:00"), // CÔTE D' IVOIRE
        CY("MEA", "10:30:00", "20:30:00"), // CYPRUS
        DJ("MEA", "10:30:00", "20:30:00"), // DJIBOUTI
        EG("MEA", "11:30:00", "21:30:00"), // EGYPT
        GQ("MEA", "12:30:00", "22:30:00"), // EQUATORIAL GUINEA
        ER("MEA", "10:30:00", "20:30:00"), // ERITREA
        SZ("MEA", "11:30:00", "21:30:00"), // ESWATINI
        ET("MEA", "11:30:00", "21:30:00"), // ETHIOPIA
        GA("MEA", "12:30:00", "22:30:00"), // GABON
        GM("MEA", "13:30:00", "23:30:00"), // GAMBIA (THE)
        GH("MEA", "13:30:00", "23:30:00"), // GHANA
        GN("MEA", "13:30:00", "23:30:00"), // GUINEA
        GW("MEA", "13:30:00", "23:30:00"), // GUINEA-BISSAU
        IR("MEA", "09:00:00", "07:00:00"), // IRAN (ISLAMIC REPUBLIC OF)
        IQ("MEA", "10:30:00", "20:30:00"), // IRAQ
        IL("MEA", "10:30:00", "20:30:00"), // ISRAEL
        JO("MEA", "10:30:00", "20:30:00"), // JORDAN
        KE("MEA", "10:30:00", "20:30:00"), // KENYA
        KW("MEA", "10:30:00", "20:30:00"), // KUWAIT
        LB("MEA", "10:30:00", "20:30:00"), // LEBANON
        LS("MEA", "11:30:00", "21:30:00"), // LESOTHO
        LR("MEA", "13:30:00", "23:30:00"), // LIBERIA
        LY("MEA", "11:30:00", "21:30:00"), // LIBYA
        MG("MEA", "10:30:00", "20:30:00"), // MADAGASCAR
        MW("MEA", "11:30:00", "21:30:00"), // MALAWI
        ML("MEA", "13:30:00", "23:30:00"), // MALI
        MR("MEA", "13:30:00", "23:30:00"), // MAURITANIA
        MU("MEA", "09:30:00", "19:30:00"), // MAURITIUS
        MA("MEA", "12:30:00", "22:30:00"), // MOROCCO
        MZ("MEA", "11:30:00", "21:30:00"), // MOZAMBIQUE
        NA("MEA", "11:30:00", "21:30:00"), // NAMIBIA
        NE("MEA", "12:30:00", "22:30:00"), // NIGER (THE)
        NG("MEA", "12:30:00", "22:30:00"), // NIGERIA
        OM("MEA", "09:30:00", "19:30:00"), // OMAN
        QA("MEA", "10:30:00", "20:30:00"), // QATAR
        RW("MEA", "11:30:00", "21:30:00"), // RWANDA
        ST("MEA", "13:30:00", "23:30:00"), // SAO TOME AND PRINCIPE
        SA("MEA", "10:30:00", "20:30:00"), // SAUDI ARABIA
        SN("MEA", "13:30:00", "23:30:00"), // SENEGAL
        SC("MEA", "09:30:00", "19:30:00"), // SEYCHELLES
        SL("MEA", "13:30:00", "23:30:00"), // SIERRA LEONE
        SO("MEA", "10:30:00", "20:30:00"), // SOMALIA
        ZA("MEA", "11:30:00", "21:30:00"), // SOUTH AFRICA
        SS("MEA", "11:30:00", "21:30:00"), // SOUTH SUDAN
        SD("MEA", "11:30:00", "21:30:00"), // SUDAN (THE)
        SY("MEA", "10:30:00", "20:30:00"), // SYRIAN ARAB REPUBLIC
        TZ("MEA", "10:30:00", "20:30:00"), // TANZANIA, THE UNITED REPUBLIC OF (THE)
        TG("MEA", "13:30:00", "23:30:00"), // TOGO
        TN("MEA", "12:30:00", "22:30:00"), // TUNISIA
        UG("MEA", "10:30:00", "20:30:00"), // UGANDA
        AE("MEA", "09:30:00", "19:30:00"), // UNITED ARAB EMIRATES (THE)
        YE("MEA", "10:30:00", "20:30:00"), // YEMEN
        ZM("MEA", "11:30:00", "21:30:00"), // ZAMBIA
        ZW("MEA", "11:30:00", "21:30:00"), // ZIMBABWE
        AG("LATAM", "17:30:00", "03:30:00"), // ANTIGUA AND BARBUDA
        AR("LATAM", "16:30:00", "02:30:00"), // ARGENTINA
        AW("LATAM", "17:30:00", "03:30:00"), // ARUBA
        BB("LATAM", "17:30:00", "03:30:00"), // BARBADOS
        BZ("LATAM", "19:30:00", "05:30:00"), // BELIZE
        BO("LATAM", "17:30:00", "03:30:00"), // BOLIVIA (PLURINATIONAL STATE OF)
        BR("LATAM", "17:30:00", "03:30:00"), // BRAZIL
        CL("LATAM", "17:30:00", "03:30:00"), // CHILE
        CO("LATAM", "18:30:00", "04:30:00"), // COLOMBIA
        CR("LATAM", "19:30:00", "05:30:00"), // COSTA RICA
        CU("LATAM", "17:30:00", "03:30:00"), // CUBA
        DM("LATAM", "17:30:00", "03:30:00"), // DOMINICA
        DO("LATAM", "17:30:00", "03:30:00"), // DOMINICAN REPUBLIC (THE)
        EC("LATAM", "18:30:00", "04:30:00"), // ECUADOR
        SV("LATAM", "19:30:00", "05:30:00"), // EL SALVADOR
        GF("LATAM", "16:30:00", "02:30:00"), // FRENCH GUIANA
        GD("LATAM", "17:30:00", "03:30:00"), // GRENADA
        GP("LATAM", "17:30:00", "03:30:00"), // GUADELOUPE
        GT("LATAM", "19:30:00", "05:30:00"), // GUATEMALA
        GY("LATAM", "17:30:00", "03:30:00"), // GUYANA
        HT("LATAM", "17:30:00", "03:30:00"), // HAITI
        HN("LATAM", "19:30:00", "05:30:00"), // HONDURAS
        JM("LATAM", "17:30:00", "03:30:00"), // JAMAICA
        MQ("LATAM", "17:30:00", "03:30:00"), // MARTINIQUE
        MX("LATAM", "18:30:00", "04:30:00"), // MEXICO
        NI("LATAM", "19:30:00", "05:30:00"), // NICARAGUA
        PA("LATAM", "18:30:00", "04:30:00"), // PANAMA
        PY("LATAM", "17:30:00", "03:30:00"), // PARAGUAY
        PE("LATAM", "18:30:00", "04:30:00"), // PERU
        KN("LATAM", "17:30:00", "03:30:00"), // SAINT KITTS AND NEVIS
        LC("LATAM", "17:30:00", "03:30:00"), // SAINT LUCIA
        MF("LATAM", "17:30:00", "03:30:00"), // SAINT MARTIN (FRENCH PART)
        VC("LATAM", "17:30:00", "03:30:00"), // SAINT VINCENT AND THE GRENADINES
        SR("LATAM", "16:30:00", "02:30:00"), // SURINAME
        TT("LATAM", "17:30:00", "03:30:00"), // TRINIDAD AND TOBAGO
        UY("LATAM", "16:30:00", "02:30:00"), // URUGUAY
        VE("LATAM", "17:30:00", "03:30:00"), // VENEZUELA (BOLIVARIAN REPUBLIC OF)
        IN("INDIA", "09:00:00", "19:00:00"), // INDIA
        AX("EMEA", "10:30:00", "20:30:00"), // ÅLAND ISLANDS
        AM("EMEA", "09:30:00", "19:30:00"), // ARMENIA
        BJ("EMEA", "12:30:00", "22:30:00"), // BENIN
        FO("EMEA", "12:30:00", "22:30:00"), // FAROES
        KG("EMEA", "07:30:00", "17:30:00"), // KYRGYZSTAN
        YT("EMEA", "10:30:00", "20:30:00"), // MAYOTTE
        MS("EMEA", "17:30:00", "03:30:00"), // MONTSERRAT
        PS("EMEA", "10:30:00", "20:30:00"), // PALESTINE, STATE OF
        RE("EMEA", "09:30:00", "19:30:00"), // RÉUNION
        TJ("EMEA", "08:30:00", "18:30:00"), // TAJIKISTAN
        TM("EMEA", "08:30:00", "18:30:00"), // TURKMENISTAN
        UZ("EMEA", "08:30:00", "18:30:00"), // UZBEKISTAN
        EH("EMEA", "13:30:00", "23:30:00"), // Western Sahara
        AL("ConEurope", "11:30:00", "21:30:00"), // ALBANIA
        AD("ConEurope", "11:30:00", "21:30:00"), // ANDORRA
        AT("ConEurope", "11:30:00", "21:30:00"), // AUSTRIA
        AZ("ConEurope", "09:30:00", "19:30:00"), // AZERBAIJAN
        BY("ConEurope", "11:30:00", "21:30:00"), // BELARUS
        BE("ConEurope", "11:30:00", "21:30:00"), // BELGIUM
        BA("ConEurope", "11:30:00", "21:30:00"), // BOSNIA AND HERZEGOVINA
        BG("ConEurope", "10:30:00", "20:30:00"), // BULGARIA
        HR("ConEurope", "11:30:00", "21:30:00"), // CROATIA
        CZ("ConEurope", "11:30:00", "21:30:00"), // CZECH REPUBLIC (THE)
        DK("ConEurope", "11:30:00", "21:30:00"), // DENMARK
        EE("ConEurope", "10:30:00", "20:30:00"), // ESTONIA
        FI("ConEurope", "10:30:00", "20:30:00"), // FINLAND
        FR("ConEurope", "11:30:00", "21:30:00"), // FRANCE
        GE("ConEurope", "09:30:00", "19:30:00"), // GEORGIA
        DE("ConEurope", "11:30:00", "21:30:00"), // GERMANY
        GI("ConEurope", "11:30:00", "21:30:00"), // GIBRALTAR
        GR("ConEurope", "10:30:00", "20:30:00"), // GREECE
        GL("ConEurope", "17:30:00", "03:30:00"), // GREENLAND
        GG("ConEurope", "12:30:00", "22:30:00"), // GUERNSEY
        VA("ConEurope", "11:30:00", "21:30:00"), // Holy See (the)
        HU("ConEurope", "11:30:00", "21:30:00"), // HUNGARY
        IS("ConEurope", "13:30:00", "23:30:00"), // ICELAND
        IE("ConEurope", "12:30:00", "22:30:00"), // IRELAND
        IM("ConEurope", "12:30:00", "22:30:00"), // ISLE OF MAN
        IT("ConEurope", "11:30:00", "21:30:00"), // ITALY
        KZ("ConEurope", "07:30:00", "17:30:00"), // KAZAKHSTAN
        LV("ConEurope", "10:30:00", "20:30:00"), // LATVIA
        LI("ConEurope", "11:30:00", "23:30:00"), // LIECHTENSTEIN
        LT("ConEurope", "10:30:00", "20:30:00"), // LITHUANIA
        LU("ConEurope", "11:30:00", "21:30:00"), // LUXEMBOURG
        MT("ConEurope", "11:30:00", "21:30:00"), // MALTA
        MD("ConEurope", "10:30:00", "20:30:00"), // MOLDOVA (THE REPUBLIC OF)
        MC("ConEurope", "11:30:00", "21:30:00"), // MONACO
        ME("ConEurope", "16:30:00", "02:30:00"), // MONTENEGRO
        NL("ConEurope", "11:30:00", "21:30:00"), // NETHERLANDS (THE)
        NO("ConEurope", "11:30:00", "21:30:00"), // NORWAY
        PL("ConEurope", "11:30:00", "21:30:00"), // POLAND
        PT("ConEurope", "12:30:00", "22:30:00"), // PORTUGAL
        MK("ConEurope", "11:30:00", "21:30:00"), // NORTH MACEDONIA
        RO("ConEurope", "10:30:00", "20:30:00"), // ROMANIA
        RU("ConEurope", "10:30:00", "20:30:00"), // RUSSIAN FEDERATION (THE)
        SM("ConEurope", "11:30:00", "21:30:00"), // SAN MARINO
        RS("ConEurope", "11:30:00", "21:30:00"), // SERBIA
        SK("ConEurope", "11:30:00", "21:30:00"), // SLOVAKIA
        SI("ConEurope", "11:30:00", "21:30:00"), // SLOVENIA
        ES("ConEurope", "11:30:00", "21:30:00"), // SPAIN
        SJ("ConEurope", "11:30:00", "21:30:00"), // SVALBARD AND JAN MAYEN
        SE("ConEurope", "11:30:00", "21:30:00"), // SWEDEN
        CH("ConEurope", "11:30:00", "21:30:00"), // SWITZERLAND
        TR("ConEurope", "10:30:00", "20:30:00"), // TURKEY
        UA("ConEurope", "10:30:00", "20:30:00"), // UKRAINE
        AF("APAC", "09:00:00", "19:00:00"), // AFGHANISTAN
        AS("APAC", "00:30:00", "10:30:00"), // AMERICAN SAMOA
        BD("APAC", "07:30:00", "17:30:00"), // BANGLADESH
        BT("APAC", "07:30:00", "17:30:00"), // BHUTAN
        BQ("APAC", "17:30:00", "03:30:00"), // BONAIRE, SINT EUSTATIUS AND SABA
        BV("APAC", "12:30:00", "22:30:00"), // BOUVET ISLAND
        IO("APAC", "07:30:00", "17:30:00"), // BRITISH INDIAN OCEAN TERRITORY (THE)
        BN("APAC", "05:30:00", "15:30:00"), // BRUNEI DARUSSALAM
        KH("APAC", "06:30:00", "16:30:00"), // CAMBODIA
        CN("APAC", "05:30:00", "15:30:00"), // CHINA
        CX("APAC", "06:30:00", "16:30:00"), // CHRISTMAS ISLAND
        CC("APAC", "07:00:00", "17:00:00"), // COCOS (KEELING) ISLANDS (THE)
        CK("APAC", "23:30:00", "09:30:00"), // COOK ISLANDS (THE)
        FJ("APAC", "01:30:00", "11:30:00"), // FIJI
        PF("APAC", "23:30:00", "09:30:00"), // FRENCH POLYNESIA
        TF("APAC", "08:30:00", "18:30:00"), // FRENCH SOUTHERN TERRITORIES (THE)
        GU("APAC", "03:30:00", "13:30:00"), // GUAM
        HM("APAC", "08:30:00", "18:30:00"), // HEARD ISLAND AND McDONALD ISLANDS
        HK("APAC", "05:30:00", "15:30:00"), // HONG KONG
        ID("APAC", "06:30:00", "16:30:00"), // INDONESIA
        JP("APAC", "04:30:00", "14:30:00"), // JAPAN
        KI("APAC", "01:30:00", "11:30:00"), // KIRIBATI
        KP("APAC", "04:30:00", "14:30:00"), // KOREA (THE DEMOCRATIC PEOPLE'S REPUBLIC OF)
        KR("APAC", "04:30:00", "14:30:00"), // KOREA (THE REPUBLIC OF)
        LA("APAC", "06:30:00", "16:30:00"), // LAO PEOPLE'S DEMOCRATIC REPUBLIC (THE)
        MO("APAC", "05:30:00", "15:30:00"), // MACAO
        MY("APAC", "05:30:00", "15:30:00"), // MALAYSIA
        MV("APAC", "08:30:00", "18:30:00"), // MALDIVES
        MH("APAC", "01:30:00", "11:30:00"), // MARSHALL ISLANDS (THE)
        FM("APAC", "02:30:00", "12:30:00"), // MICRONESIA (FEDERATED STATES OF)
        MN("APAC", "05:30:00", "15:30:00"), // MONGOLIA
        MM("APAC", "07:00:00", "17:00:00"), // MYANMAR
        NR("APAC", "01:30:00", "11:30:00"), // NAURU
        NP("APAC", "07:45:00", "17:45:00"), // NEPAL
        NC("APAC", "02:30:00", "12:30:00"), // NEW CALEDONIA
        NU("APAC", "00:30:00", "10:30:00"), // NIUE
        NF("APAC", "02:30:00", "12:30:00"), // NORFOLK ISLAND
        MP("APAC", "03:30:00", "13:30:00"), // NORTHERN MARIANA ISLANDS (THE)
        PK("APAC", "08:30:00", "18:30:00"), // PAKISTAN
        PW("APAC", "04:30:00", "14:30:00"), // PALAU
        PG("APAC", "03:30:00", "13:30:00"), // PAPUA NEW GUINEA
        PH("APAC", "05:30:00", "15:30:00"), // PHILIPPINES (THE)
        PN("APAC", "21:30:00", "07:30:00"), // PITCAIRN
        BL("APAC", "17:30:00", "03:30:00"), // SAINT BARTHÉLEMY
        SH("APAC", "13:30:00", "23:30:00"), // SAINT HELENA, ASCENSION AND TRISTAN DA CUNHA
        WS("APAC", "00:30:00", "10:30:00"), // SAMOA
        SG("APAC", "05:30:00", "15:30:00"), // SINGAPORE
        SB("APAC", "02:30:00", "12:30:00"), // SOLOMON ISLANDS
        LK("APAC", "08:00:00", "18:00:00"), // SRI LANKA
        TW("APAC", "05:30:00", "15:30:00"), // TAIWAN
        TH("APAC", "06:30:00", "16:30:00"), // THAILAND
        TL("APAC", "04:30:00", "14:30:00"), // TIMOR-LESTE
        TK("APAC", "00:30:00", "10:30:00"), // TOKELAU
        TO("APAC", "00:30:00", "10:30:00"), // TONGA
        TC("APAC", "17:30:00", "03:30:00"), // TURKS AND CAICOS ISLANDS (THE)
        TV("APAC", "01:30:00", "11:30:00"), // TUVALU
        VU("APAC", "02:30:00", "12:30:00"), // VANUATU
        VN("APAC", "06:30:00", "16:30:00"), // VIET NAM
        WF("APAC", "01:30:00", "11:30:00"), // WALLIS AND FUTUNA
        AU("ANZ", "05:30:00", "15:30:00"), // AUSTRALIA
        NZ("ANZ", "01:30:00", "11:30:00"); // NEW ZEALAND

        private final String region;
        private final String startTime;
        private final String endTime;
        /**
         * This formatter needs two-digit 24-hour fields with seconds. A constant written as "9:00"
         * or "09:00" still loads, but throws DateTimeParseException when its times are first
         * parsed in isBusinessHour.
         */
        private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");

        BusinessHourList(String region, String startTime, String endTime) {
            this.region = region;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getRegion() {
            return region;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
        
        /**
         * The string is parsed again on every call, and no parsed value is cached.
         */
        public LocalTime getFormattedStartTime() {
            return LocalTime.parse(startTime, formatter);
        }

        public LocalTime getFormattedEndTime() {
            return LocalTime.parse(endTime, formatter);
        }

        /**
         * This is a linear scan over all constants, and the match ignores case, so "us" and "US"
         * return the same entry. A null code or one with no constant returns null. GB and UK are
         * separate constants with equal values, so either code gives the same window and region.
         */
        public static BusinessHourList getBusinessHourByCountryCode(String countryCode) {
            for (BusinessHourList value : BusinessHourList.values()) {
                if (value.name().equalsIgnoreCase(countryCode)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Onboarding regions, one per region string that BusinessHourList uses. The region of a user is
     * taken from the country's BusinessHourList entry; the state is accepted for callers that have
     * it but no entry here is kept per state.
     */
    public enum OnboardRegionList {
        US("US"), // NO I18N
        LATAM("LATAM"), // NO I18N
        MEA("MEA"), // NO I18N
        EMEA("EMEA"), // NO I18N
        APAC("APAC"), // NO I18N
        ANZ("ANZ"), // NO I18N
        INDIA("INDIA"), // NO I18N
        UK("UK"), // NO I18N
        CONEUROPE("ConEurope"); // NO I18N

        private final String region;

        OnboardRegionList(String region) {
            this.region = region;
        }

        public String getRegion() {
            return region;
        }

        /**
         * Null when the country has no BusinessHourList entry.
         */
        public static OnboardRegionList getOnboardRegion(String state, String country) {
            BusinessHourList businessHours = BusinessHourList.getBusinessHourByCountryCode(country);
            if (businessHours != null) {
                for (OnboardRegionList value : OnboardRegionList.values()) {
                    if (value.getRegion().equals(businessHours.getRegion())) {
                        return value;
                    }
                }
            }
            return null;
        }
    }

}
