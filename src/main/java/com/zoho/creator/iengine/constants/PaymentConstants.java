/*
 * Holds the string keys used to read and build payment data: organization setup, payment pages
 * with their amounts and recurrence, hosted pages, invoices, subscriptions, gateways, webhooks and
 * workflow rules. Three nested enums turn raw values into other strings; two map a hosted page or
 * transaction status to a display label, and the third maps a country given as name, code or
 * constant name to its three-letter code. Each lookup scans values() and returns null on blank
 * input or no match; only the country lookup trims and ignores case.
 */
package com.zoho.creator.iengine.constants;

public class PaymentConstants {
    /**
     * A key is not always the constant's name in lower case: ORG_NAME is "name", ORGANIZATION_NAME
     * is "orgName" and BOOKINGS_APP_NAME is "appLinkName", so callers must use the constant rather
     * than build the key themselves.
     */
    public static final String ORG_NAME = "name";
    public static final String ADDRESS = "address";
    public static final String COUNTRY ="country";
    public static final String STATE_CODE = "state_code";
    public static final String TIME_ZONE = "time_zone";
    public static final String CURRENCY_CODE = "currency_code";
    public static final String COUNTRY_CODE = "country_code";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String QUICK_SETUP_STATUS = "quick_setup_status";
    public static final String SOURCE = "source";
    public static final String COUNTRY_DISPLAY_NAME = "Country";
    public static final String CURRENCY_DISPLAY_NAME = "Currency";
    public static final String ALL_COUNTRY = "All";
    /**
     * USA_LOCAL and USA differ only by the final period, "U.S.A." against "U.S.A", so an exact
     * comparison matches one spelling and not the other.
     */
    public static final String USA_LOCAL = "U.S.A.";
    public static final String USA = "U.S.A";
    public static final String ORGANIZATION = "organization";
    public static final String ORGANIZATION_ID = "organization_id";
    public static final String ORGANIZATION_NAME = "orgName";
    public static final String BOOKINGS_APP_NAME = "appLinkName";
    public static final String PAYMENT_PAGE = "form";
    public static final String PAYMENT_PAGE_ID = "form_id";
    public static final String PAGE_URL = "url";
    public static final String PAYMENT_PAGE_TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String AMOUNT_TYPE = "amount_type";
    public static final String AMOUNTS = "amounts";
    public static final String FORM_TYPE = "form_type";
    public static final String PRODUCT_ID = "product_id"; 
    public static final String FREQUENCY = "frequency";
    public static final String FREQUENCY_INTERVAL = "frequency_interval";
    public static final String RECURRING = "recurring";
    public static final String RECURRING_DAY = "recurring_day";
    public static final String SPECIFIC_DAY = "specific_day";
    public static final String FIXED_DAY = "fixed_day";
    public static final String WEEK = "week";
    public static final String BILLING_CYCLES = "billing_cycles";
    public static final String LIMITED = "limited";
    public static final String SUCCESS_ACTION = "action_on_successful_payment";
    public static final String LICENSE_AGREEMENT = "license_agreement";
    public static final String TERMS_URL = "terms_url";
    public static final String EXPIRY_TYPE = "expiry_type";
    public static final String IS_ADDITIONAL_DETAILS_NEEDED = "is_additional_details_needed";
    /**
     * Written without an underscore, as are GATEWAY_CODE, GATEWAY_STATE, NEW_SUBSCRIPTON and
     * NEW_PAYMENT, unlike most keys in this class.
     */
    public static final String HOSTED_PAGE = "hostedpage";
    public static final String DECRYPTED_HOSTED_PAGE_ID = "decrypted_hosted_page_id";
    public static final String PAYMENT_STATUS = "status";
    public static final String INVOICE = "invoice";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_EMAIL = "email";
    public static final String CURRENCY_SYMBOL = "currency_symbol";
    public static final String PAYMENT_MADE = "payment_made";
    public static final String SUBSCRIPTION = "subscription";
    public static final String SUBSCRIPTION_ID = "subscription_id";
    public static final String NEXT_BILLING = "next_billing_at";
    public static final String TOTAL = "total";
    public static final String CHECKOUT_FORM_ID = "checkout_form_id";
    public static final String PAGE_NAME = "page_name";
    public static final String PAGE_DESCRIPTION = "page_description";
    public static final String ITEMS = "items";
    public static final String CANCEL_URL = "cancel_url";
    public static final String CUSTOMER = "customer";
    public static final String NEW_SUBSCRIPTON = "newsubscription";
    public static final String NEW_PAYMENT = "newpayment";
    public static final String GATEWAY_TRANSACTION_ID = "gateway_transaction_id";
    public static final String PAYMENT_MODE_FORMATTED = "payment_mode_formatted";
    public static final String PAYMENT_GATEWAY = "payment_gateway";
    public static final String PAYMENT_GATEWAYS = "payment_gateways";
    public static final String GATEWAY = "gateway";
    public static final String GATEWAY_NAME = "gateway_name";
    public static final String GATEWAY_CODE = "gatewaycode";
    public static final String GATEWAY_STATE = "gatewaystate";
    public static final String CURRENCY_ID = "currency_id";
    public static final String CARD = "card";
    public static final String PAYMENT_METHODS = "payment_methods";
    public static final String PUBLIC_KEY = "public_key";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String BASE_CURRENCY = "base_currency";
    public static final String DISABLE_NOTIFICATION = "disable_email_notifications";
    public static final String RESULTS = "results";
    /**
     * The generic literals "id" and "text" carry no country prefix.
     */
    public static final String COUNTRY_ID = "id";
    public static final String COUNTRY_TEXT="text";
    public static final String STATES = "states";
    public static final String THEMES = "themes";
    public static final String THEME_ID = "theme_id";
    public static final String PAYMENTS = "payments";
    public static final String WEBHOOK = "webhook";
    public static final String WEBHOOK_ID = "webhook_id";
    public static final String WEBHOOK_NAME = "webhook_name";
    public static final String ENTITY = "entity";
    public static final String ENTITY_PARAMETERS = "entity_parameters";
    public static final String METHOD = "method";
    public static final String USER_DEFINED_FORMAT_VALUE = "user_defined_format_value";
    public static final String ADDITIONAL_PARAMS = "additional_parameters";
    public static final String HEADERS = "headers";
    public static final String WORKFLOW = "workflow";
    public static final String WORKFLOWS = "workflows";
    public static final String WORKFLOW_NAME = "workflow_name";
    public static final String RULE = "rule";
    public static final String RULE_TYPE = "rule_type";
    public static final String DAY_DIFFERENCE = "day_difference";
    public static final String ACTION_TYPE = "action_type";
    public static final String ACTION_ID = "action_id";
    public static final String INSTANT_ACTIONS = "instant_actions";
    public static final String TIME_BASED_ACTIONS = "time_based_actions";
    public static final String CODE = "code";
    public static final String RESPONSE = "response";
    public static final String STATE = "state";
    
    /**
     * Maps a raw hosted page status (key) to a display label (value); the five keys are all
     * distinct, so at most one constant matches a status.
     */
    public enum HostedPageStatusVsDisplayStatus {
      /**
       * Names and labels do not follow the raw key: IN_PROGRESS holds "read" and shows
       * "Transaction Aborted", and FAILED holds "force_cancelled".
       */
      INITIATED("fresh","Transaction Initiated"),IN_PROGRESS("read","Transaction Aborted"),FAILED("force_cancelled","Failed"),SUCCESS("success","Success"),PENDING("pending","Pending");
      String key;
      String value;
      public String getKey() {
        return this.key;
      }
      public String getValue() {
        return this.value;
      }

      private HostedPageStatusVsDisplayStatus(String key, String value) {
          this.key = key;
          this.value = value;
      }
      /**
       * Scans values() in declaration order with case-sensitive equals; "read" gives "Transaction
       * Aborted", while "Read" or " read" gives null because the input is neither trimmed nor
       * case-folded.
       */
      public static String getDisplayStatus(String key) {
        if(key!=null && !key.equals("")) {
          for(HostedPageStatusVsDisplayStatus hostedPageStatus:values()) {
              if (key.equals(hostedPageStatus.getKey())) {
                return hostedPageStatus.getValue();
            } 
          }
             
         }
        // Returned both for null or empty input and for a status that matches no constant.
        return null;
    }
    }
    
    public enum TransactionStatusVsDisplayStatus {
      /**
       * SENT and OVERDUE both show "Pending", so a label cannot be turned back into a single
       * status.
       */
      PAID("paid","Success"),SENT("sent","Pending"),OVERDUE("overdue","Pending");
      String key;
      String value;
      public String getKey() {
        return this.key;
      }
      public String getValue() {
        return this.value;
      }

      private TransactionStatusVsDisplayStatus(String key, String value) {
          this.key = key;
          this.value = value;
      }
      /**
       * Exact, case-sensitive match on the key: "overdue" returns "Pending", while "PAID" returns
       * null.
       */
      public static String getDisplayStatus(String key) {
        if(key!=null && !key.equals("")) {
          for(TransactionStatusVsDisplayStatus hostedPageStatus:values()) {
              if (key.equals(hostedPageStatus.getKey())) {
                return hostedPageStatus.getValue();
            } 
          }
             
         }
        return null;
    }
    }
    
    /**
     * Country region code sent to the paytabs gateway, looked up from the connection's country
     * (the picklist display name, or the code itself). Unknown or empty countries give null.
     */
    public enum PayTabsCountryCode {
      UNITED_ARAB_EMIRATES("United Arab Emirates","ARE"),SAUDI_ARABIA("Saudi Arabia","SAU"),OMAN("Oman","OMN"),JORDAN("Jordan","JOR"),EGYPT("Egypt","EGY"),IRAQ("Iraq","IRQ"),KUWAIT("Kuwait","KWT"),QATAR("Qatar","QAT"),BAHRAIN("Bahrain","BHR");
      String country;
      String code;
      public String getCountry() {
        return this.country;
      }
      public String getCode() {
        return this.code;
      }

      private PayTabsCountryCode(String country, String code) {
          this.country = country;
          this.code = code;
      }

      /**
       * Accepts any of three forms: " oman " trims to "oman", matches the name "Oman" ignoring
       * case and gives "OMN"; "are" matches the code and gives "ARE"; "saudi_arabia" matches the
       * constant name SAUDI_ARABIA and gives "SAU".
       */
      public static String getCountryCode(String country) {
        // Whitespace-only input trims to the empty string, so like null it skips the scan.
        if(country!=null && !country.trim().equals("")) {
          String value = country.trim();
          for(PayTabsCountryCode countryCode:values()) {
              // No constant's name, code or enum name equals another constant's, so the
              // declaration order of the scan does not change which code is returned.
              if (value.equalsIgnoreCase(countryCode.getCountry()) || value.equalsIgnoreCase(countryCode.getCode()) || value.equalsIgnoreCase(countryCode.name())) {
                return countryCode.getCode();
            } 
          }
         }
        // Also the result for input that matches none of the nine countries.
        return null;
    }
    }
}
