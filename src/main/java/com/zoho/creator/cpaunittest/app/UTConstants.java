/*
 * Collects shared string keys, resource file names and a date format used across the unit tests.
 * The resource directory is resolved from the configured root directory when the class loads.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class UTConstants {

    /**
     * Formats as a four-digit year, month and day joined by dots, then the era, the literal word
     * at, a 24-hour time and the time zone. SimpleDateFormat keeps mutable state, so concurrent
     * use of this shared instance needs outside synchronisation.
     */
    public static final SimpleDateFormat DATA_FORMATTER = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z");
    public static final String ADDED_USER_STR = "Added_User";
    public static final String MODIFIED_USER_STR = "Modified_User";
    
    /**
     * Keys of the subfields inside address and name composite values.
     */
    public static final String ADDRESS_FIRST_LINE_STR = "address_line_1";
    public static final String ADDRESS_SECOND_LINE_STR = "address_line_2";
    public static final String STATE_STR = "state_province";
    public static final String POSTAL_CODE_STR = "postal_Code";
    public static final String COUNTRY_STR="country";
    public static final String CITY_STR = "district_city";
    public static final String LATITUDE_STR = "latitude";
    public static final String LONGITUDE_STR = "longitude";
    public static final String PREFIX_STR = "prefix";
    public static final String SUFFIX_STR = "suffix";
    public static final String FIRST_NAME_STR = "first_name";
    public static final String LAST_NAME_STR = "last_name";
    public static final String RECORD_STATUS_STR = "Record_Status";
    /**
     * System-level keys for the record id and its sequence number.
     */
    public static final String RECORD_LINK_STR = "ID";
    public static final String RECORD_SEQUENCE_NUMBER_STR = "SEQUENCE_NUMBER";
            
    
    public static final String CPA_UNIT_TEST_BEAN = "CPAUnitTestBean";
    public static final String CPA_TEST_IMG_PNG = "cpa_test_img.png";
    public static final String CUSTOM_OCR_TEST_IMG_PNG = "custom_ocr_test_img.png";
    public static final String CPA_OBJECT_DETECTION_TEST_IMG_PNG = "phone_test_img.jpg";
    public static final String CPA_OCR_TEST_FILE_PDF = "hello_test_pdf.pdf";
    /**
     * The root directory plus a cpaunittest subfolder, joined with the platform separator;
     * computed once when the class is initialised.
     */
    public static final String TEST_RESOURCE_PATH=PropertiesUtil.getRootDir()+File.separator+"cpaunittest";
    /**
     * Alias of TEST_RESOURCE_PATH holding the same string.
     */
    public static final String testResourcePath = TEST_RESOURCE_PATH;
    /**
     * The image the Zia OCR field tests store and read (the same file as CPA_TEST_IMG_PNG).
     */
    public static final String cpaOcrTestImage = CPA_TEST_IMG_PNG;
}
