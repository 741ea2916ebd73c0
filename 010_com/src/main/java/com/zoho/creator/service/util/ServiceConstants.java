/*
 * Holds the service layer's shared constants, code-lookup enums and default e-mail content, all
 * fixed once when the class is first initialized. Fields read through
 * BusinessUtil.getRebrandValForKey are resolved once, and the derived domain values are built from
 * them in declaration order. The nested enums convert between stored integer or string codes and
 * their constants, mostly by linear scans that throw IllegalArgumentException when nothing
 * matches. ServiceSubscriptionMode links to EmailTemplateType through getEmailTemplateFromSubType.
 * Two static blocks then fill the e-mail maps, keyed by EmailTemplateType string value, with
 * default subjects, default HTML bodies and the placeholder fields each template may use, and they
 * also fill the internal-domain and limit lists.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.CreatorPlan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Has only static members, so it is never instantiated. Static initializers run in textual order:
 * every field initializer above runs first, including the collections declared further down, and
 * then the two static blocks run one after the other. By the time either block runs, every map and
 * list it writes to already exists.
 */
public class ServiceConstants {

    /**
     * Written to only by CurrencyType.getDefaultCurrencyTypeForSetup, which logs the rejected
     * setup name and the exception there instead of passing the failure on to the caller.
     */
    public static final Logger LOGGER = Logger.getLogger(ServiceConstants.class.getName());

    /**
     * Every getRebrandValForKey field is read once during class initialization and kept as static
     * final, so the value cannot change while this class stays loaded. A later change to the
     * rebrand configuration is not seen until the class is loaded again.
     */
    public static final String ZCP_TEAM_EMAILID = BusinessUtil.getRebrandValForKey("platformMailId");
    public static final String ZCP_ERROR_EMAILID = BusinessUtil.getRebrandValForKey("platformErrorMailId");
    public static final String BOOKINGS_EM_EMAILID = BusinessUtil.getRebrandValForKey("bookingsEMMailId");
    public static final String PARTNER_SUPPORT_EMAILID = BusinessUtil.getRebrandValForKey("partnerSupportMailId");
    public static final String REVIEW_EMAILID = BusinessUtil.getRebrandValForKey("platformReviewMailId");
    public static final String BOOKINGS_NOREPLY_EMAILID = BusinessUtil.getRebrandValForKey("bookingsNoReplyMailId");
    public static final String CREATOR_PLATFORM_DOMAIN = BusinessUtil.getRebrandValForKey("creatorPlatformDomain");
    /**
     * Plain prefixing with no separator, so a base domain of "abc" gives "preabc". The value
     * depends on CREATOR_PLATFORM_DOMAIN, which must be declared above it, because static fields
     * initialize in textual order.
     */
    public static final String PRE_CREATOR_PLATFORM_DOMAIN = "pre" + CREATOR_PLATFORM_DOMAIN;
    /**
     * Plain suffixing, so a base of "abc" gives "abcstage". Like the field above, it reads
     * CREATOR_PLATFORM_DOMAIN and must stay below that declaration.
     */
    public static final String CREATOR_PLATFORM_STAGE_DOMAIN = CREATOR_PLATFORM_DOMAIN + "stage";
    /**
     * String.split takes a regular expression, so the dot is escaped to split on literal dots. An
     * unescaped "." would match every character and return an empty array, so index 0 would throw.
     * For "a.b.c" the result is "a"; a value with no dot is kept whole.
     */
    public static final String CREATOR_PLATFORM_DEVZONE_DOMAIN = BusinessUtil.getRebrandValForKey("creatorplatformurl").split("\\.")[0];
    /**
     * Arrays.asList gives a fixed-size list in the order base, pre, stage. contains works on it,
     * but add or remove throws UnsupportedOperationException. Entries are copied when the class
     * initializes, so the list always matches the three fields above.
     */
    public static final List<String> CREATOR_PLATFORM_DOMAINS = Arrays.asList(CREATOR_PLATFORM_DOMAIN, PRE_CREATOR_PLATFORM_DOMAIN, CREATOR_PLATFORM_STAGE_DOMAIN);
    public static final String REVIEW_CREATOR_APP_EMAIL_ID = BusinessUtil.getRebrandValForKey("reviewCreatorAppMailId");;
    /**
     * The keys come in pairs, plain and "_del", for name, link and e-mail. ZCP_USER_NAME has no
     * "_del" twin.
     */
    public static final String ZCP_NAME = "zcp_name";
    public static final String ZCP_USER_NAME = "zcp_user";
    public static final String ZCP_NAME_DELETED_SPACE = "zcp_name_del";
    public static final String ZCP_LINK = "zcp_link";
    public static final String ZCP_LINK_DELETED_SPACE = "zcp_link_del";
    public static final String ZCP_EMAIL = "zcp_email";
    public static final String ZCP_EMAIL_DELETED_SPACE = "zcp_email_del";
    public static final int REVIEW_SUCCESS = 101;
    public static final int REVIEW_ADD_CLIENT_BLOCKED = 102;
    public static final int REVIEW_REQUIRE_CHANGES = 103;
    public static final int REVIEW_SENT=104;
    public static final int REVIEW_ACCOUNT_ERROR = 105;
    public static final String ZOHO_SERVICE_BOOKINGS = "bookings";
    public static final String ZOHO_SERVICE_JEEVES = "jeeves";
    public static final String ZOHO_SERVICE_PRE_BOOKINGS_SUBDOMAIN = "prebookings";
    public static final String ZOHO_SERVICE_BOOKINGS_LAB_SUBDOMAIN = "bookingslab";
    public static final String ZOHO_SERVICE_NAME_JEEVES = "ZohoJeeves";
    public static final String ZOHO_SERVICE_NAME_BOOKINGS = "ZohoBookings";
    public static final String ZOHO_SERVICE_NAME_CREATOR = "ZohoCreator";
    public static final String ZOHO_SERVICES = "zohoServices";
    public static final String NON_ZOHO_SERVICES = "nonZohoServices";
    /**
     * Zero lies outside the 1 to 6 range used by CreatorPlatformClientStatus, so this code never
     * equals any of that enum's int values.
     */
    public static final int OLD_UNCONFIRMED_CLIENT_STATUS = 0;
    public static final int MAX_ATTEMPT_COUNT = 3;
    /**
     * The two values here are repeated as separate literals at the start of
     * ZOHO_INTERNAL_EMAIL_DOMAINS. Changing either constant does not change that list.
     */
    public static final String ZOHOCORP_MAIL_DOMAIN = "zohocorp.com";
    public static final String ZOHOTEST_MAIL_DOMAIN = "zohotest.com";
    public static final String BOOKINGS_TEAM_MAIL_ID = "bookings-team@vendor.example";
    public static final int UNPUBLISHED_COMPONENT_THRESHOLD = 12;
    public static final int UNPUBLISHED_COMPONENT_LIMIT = 15;
    public static final int UNPUBLISHED_VERSION_LIMIT = 10;
    /**
     * Resolved through the rebrand lookup when the class initializes, like the other
     * getRebrandValForKey fields, and fixed afterwards.
     */
    public static final String BOOKINGS_DEVELOPER_SCOPEID = BusinessUtil.getRebrandValForKey("bookingsDeveloperScopeId");
    public static final String BOOKINGS_SUB_DOMAIN = BusinessUtil.getRebrandValForKey("bookingssubdomain");
    /**
     * Entries have no leading dot and are lower case. HashSet.contains is exact and
     * case-sensitive, so a caller must strip the dot and lower-case the extension first: "css"
     * matches, while ".css" and "CSS" do not.
     */
    public static final Set<String> STATIC_RESOURCE_EXTENSIONS = new HashSet<>(
            Arrays.asList("css", "js", "png", "svg", "ico", "jpg", "ttf", "woff", "woff2", "eot"));
    /**
     * Each main-domain value starts with a dot, so appending it to a bare subdomain label gives a
     * host name. A suffix test against it can match only on a label boundary, never in the middle
     * of a label.
     */
    public static final String US_MAINDOMAIN = ".zoho.com";
    public static final String EU_MAINDOMAIN = ".zoho.eu";
    public static final String IN_MAINDOMAIN = ".zoho.in";
    public static final String JP_MAINDOMAIN = ".zoho.jp";
    public static final String AU_MAINDOMAIN = ".zoho.com.au";
    public static final String CN_MAINDOMAIN = ".zoho.com.cn";
    public static final String CA_MAINDOMAIN = ".zohocloud.ca";
    public static final String SA_MAINDOMAIN = ".zoho.sa";
    public static final String AE_MAINDOMAIN = ".zoho.ae";
    public static final String LOCAL_MAINDOMAIN = ".localzoho.com";

    /**
     * Starts empty and gets its seven entries in the second static block. Since class
     * initialization finishes before any other code can read the field, readers always see the
     * filled list.
     */
    public static final List<String> ZOHO_INTERNAL_EMAIL_DOMAINS = new ArrayList<>();


    /**
     * Pairs a stored int code, 1 to 6, with a display label. The enum has no reverse lookup, so
     * code that reads a stored code must match getIntValue itself. The REINVITED label is the same
     * text as SpaceMappingType.RE_INVITE's description.
     */
    public enum CreatorPlatformClientStatus {
        UNCONFIRMED (1, "UnConfirmed"),
        CONFIRMED (2, "Confirmed"),
        DELETED (3, "Deleted"),
        INACTIVE (4, "InActive"),
        REINVITED(5,"Re-Invite"),
        SIGNUP_REQUEST(6,"Signup_Request");

        /**
         * Boxed Integer storage; getIntValue unboxes it to int on every call.
         */
        private final Integer intValue;
        private final String stringValue;

        CreatorPlatformClientStatus(Integer intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }


    /**
     * Stores sign-up kinds as codes 1 to 3 with display labels. As with the client-status enum,
     * there is no reverse lookup here.
     */
    public enum CreatorPlatformSignUpType {
        PUBLIC (1, "Public"),
        PRIVATE (2, "Private"),
        RESTRICTED (3, "Restricted");

        private final Integer intValue;
        private final String stringValue;

        CreatorPlatformSignUpType(Integer intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * Each constant carries three keys: an int code, a display name and a CreatorPlan. Every key
     * is distinct across the four constants, so each fromValue overload can match at most one. The
     * int codes are not consecutive: 2, 5, 10 and 0.
     */
    public enum CreatorBasePlanType {
        BASIC(2, "Basic", CreatorPlan.PLATFORM_BASIC_EDITION),
        PREMIUM(5, "Premium", CreatorPlan.PLATFORM_PREMIUM_EDITION),
        ULTIMATE(10, "Ultimate", CreatorPlan.PLATFORM_ULTIMATE_EDITION),
        PLATFORM_EDITION(0, "Platform Edition", CreatorPlan.PLATFORM_EDITION);

        private final Integer intValue;
        private final String stringValue;
        private final CreatorPlan creatorPlan;

        CreatorBasePlanType(Integer intValue, String stringValue, CreatorPlan creatorPlan) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.creatorPlan = creatorPlan;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        public CreatorPlan getCreatorPlan() {
            return creatorPlan;
        }

        /**
         * Linear scan on the int code, where the field is unboxed for the comparison. For example,
         * 0 returns PLATFORM_EDITION, 5 returns PREMIUM, and 3 matches nothing and throws
         * IllegalArgumentException.
         */
        public static CreatorBasePlanType fromValue(int value) {
            for (CreatorBasePlanType creatorBasePlanType : values()) {
                if (creatorBasePlanType.intValue == value) {
                    return creatorBasePlanType;
                }
            }
            throw new IllegalArgumentException("Invalid CreatorBasePlanType: " + value);
        }

        /**
         * Exact, case-sensitive match on the display name. "Premium" returns PREMIUM, "premium"
         * throws, and so does "PlatformEdition" because the stored name has a space. A null
         * argument matches nothing, since equals on a non-null stored name returns false, so it
         * also throws.
         */
        public static CreatorBasePlanType fromValue(String value) {
            for (CreatorBasePlanType creatorBasePlanType : values()) {
                if (creatorBasePlanType.stringValue.equals(value)) {
                    return creatorBasePlanType;
                }
            }
            throw new IllegalArgumentException("Invalid CreatorBasePlanType: " + value);
        }

        /**
         * Compares with ==, which is reference identity, so it needs the very CreatorPlan instance
         * that the constant holds, not an equal copy. No match, including null, throws
         * IllegalArgumentException.
         */
        public static CreatorBasePlanType fromValue(CreatorPlan value) {
            for (CreatorBasePlanType creatorBasePlanType : values()) {
                if (creatorBasePlanType.creatorPlan == value) {
                    return creatorBasePlanType;
                }
            }
            throw new IllegalArgumentException("Invalid CreatorBasePlanType: " + value);
        }
    }

    /**
     * Pairs each creation kind with the number of spaces it creates: 3 for INITIAL_SPACE and 1 for
     * each of the other three. The counts repeat, so they cannot be used to look a constant back
     * up.
     */
    public enum SpaceCreationType {

        INITIAL_SPACE(3, "Initial Space"),
        CREATE_AND_MAP_SPACE(1, "Create and Map Space"),
        ADD_SPACE(1, "Add Space"),
        REPLACEMENT_SPACE(1, "Replacement Space");

        private final Integer spaceCountValue;
        private final String stringValue;

        SpaceCreationType(Integer spaceCountValue, String stringValue) {
            this.spaceCountValue = spaceCountValue;
            this.stringValue = stringValue;
        }

        /**
         * Unboxes the stored Integer count, for example 3 for INITIAL_SPACE.
         */
        public int getNoSpacesToCreate() { return spaceCountValue; }

        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * Int codes 1 to 7 are unique, so fromValue maps back without ambiguity. The description text
     * is not unique: APPROVE_NONZOHO_SIGNUP_REQUEST and APPROVE_ZOHO_SIGNUP_REQUEST both read
     * "Signup Approve", so it works only for display, not as a key.
     */
    public enum SpaceMappingType {

        SEND_CONFIRMATION_MAIL(1, "Send Confirmation Mail"),
        SIGNUP_REQUEST(2, "Signup Request"),
        ZOHO_MAP_SPACE(3, "Zoho Service Map Space"),
        NON_ZOHO_MAP_SPACE(4, "NonZoho Service Map Space"),
        APPROVE_NONZOHO_SIGNUP_REQUEST(5,"Signup Approve"),
        RE_INVITE(6,"Re-Invite"),
        APPROVE_ZOHO_SIGNUP_REQUEST(7,"Signup Approve");

        private final Integer intValue;
        private final String descString;

        SpaceMappingType(Integer intValue, String descString) {
            this.intValue = intValue;
            this.descString = descString;
        }

        public int getIntValue() { return intValue; }

        public String getDescString() {
            return descString;
        }

        /**
         * The int argument is autoboxed for Integer.equals, which compares numeric value rather
         * than identity. findFirst gives the first constant in declaration order, and an unmatched
         * code leaves null, which leads to the throw below. For example, 7 gives
         * APPROVE_ZOHO_SIGNUP_REQUEST and 8 throws IllegalArgumentException.
         */
        public static SpaceMappingType fromValue(int value) {
            SpaceMappingType spaceMapType = Stream.of(values())
                    .filter(mappingType->mappingType.intValue.equals(value)).findFirst().orElse(null);
            if (spaceMapType!=null) {
                return spaceMapType;
            }
            throw new IllegalArgumentException("Invalid SpaceMappingType: " + value);
        }
    }

    /**
     * Each constant's symbol is read from BusinessUtil.ZCCURRENCYHASHCODE, keyed by a three-letter
     * code, when the enum first initializes. The EURO constant is keyed by "EUR", so its constant
     * name and its lookup key differ.
     */
    public enum CurrencyType {

        USD(BusinessUtil.ZCCURRENCYHASHCODE.get("USD"), 1 ),
        EURO(BusinessUtil.ZCCURRENCYHASHCODE.get("EUR"), 1 ),
        GBP(BusinessUtil.ZCCURRENCYHASHCODE.get("GBP"), 0.8 ),
        INR(BusinessUtil.ZCCURRENCYHASHCODE.get("INR"), 70 ),
        CNY(BusinessUtil.ZCCURRENCYHASHCODE.get("CNY"), 7 ),
        AUD(BusinessUtil.ZCCURRENCYHASHCODE.get("AUD"), 1.41 );

        private String symbol;
        /**
         * Set once per constant in the constructor and handed back unchanged by
         * getConversionConstant. Nothing in this enum computes with it.
         */
        private double conversionConstant;

        CurrencyType( String symbol, double conversionConstant) {
            this.symbol = symbol;
            this.conversionConstant = conversionConstant;
        }

        public String getSymbol() {
            return symbol;
        }

        public double getConversionConstant() {
            return conversionConstant;
        }

        /**
         * Linear scan that calls equals on each stored symbol with the argument, in declaration
         * order, and returns the first constant whose symbol matches. An argument that matches no
         * stored symbol throws IllegalArgumentException.
         */
        public static CurrencyType fromSymbol(String symbol) {
            for (CurrencyType currencyType : values()) {
                if (currencyType.symbol.equals(symbol)) {
                    return currencyType;
                }
            }
            throw new IllegalArgumentException("Invalid CurrencyType: " + symbol);
        }

        /**
         * Matches the Java constant name from name(), not the symbol or the map key. "EURO"
         * returns EURO while "EUR" throws, and "USD" returns USD.
         */
        public static CurrencyType fromStringValue(String stringValue) {
            for (CurrencyType currencyType : values()) {
                if (currencyType.name().equals(stringValue)) {
                    return currencyType;
                }
            }
            throw new IllegalArgumentException("Invalid CurrencyType: " + stringValue);
        }

        /**
         * Gives the currencies offered for a setup name, with the first element serving as that
         * setup's default. Every list comes from Arrays.asList and is fixed-size.
         */
        public static List<CurrencyType> getSupportedCurrencyTypesBySetup(String setup){

            // A switch on a String throws NullPointerException for a null setup before any case is
            // tested. Case labels are exact and case-sensitive, so "EU" falls to the default
            // branch.
            switch (setup) {
                case "local" :
                case "dev" :
                case "us" :
                    // "local", "dev" and "us" fall through to the same list. USD comes first, so
                    // it is the default currency for all three.
                    return Arrays.asList(USD, INR);
                case "eu" :
                    return Arrays.asList(EURO, GBP);
                case "in" :
                    return Arrays.asList(INR);
                case "cn" :
                    return Arrays.asList(CNY);
                case "au" :
                    return Arrays.asList(AUD);
                default:
                    throw new IllegalArgumentException("Invalid setup name: " + setup);
            }
        }

        /**
         * Returns element 0 of the supported list: "eu" gives EURO, "in" gives INR. An unknown
         * name, whose IllegalArgumentException is caught, or a null name, whose
         * NullPointerException is caught, both leave the result null. Callers must therefore
         * handle null instead of catching an exception.
         */
        public static CurrencyType getDefaultCurrencyTypeForSetup(String setup){
            CurrencyType currencyType = null;
            try {
                currencyType = getSupportedCurrencyTypesBySetup(setup).get(0);
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "[ZCP][ERROR] setup :: {0}", setup);
                LOGGER.log(Level.SEVERE, "[ZCP][ERROR]",exception);
            }
            return currencyType;
        }
    }

    /**
     * Codes are 0, 1 and 2, plus -1 for DELETED, so the code cannot be used as an array index.
     */
    public enum PlanStatus {
        INACTIVE(0, "INACTIVE"),
        ENABLED(1, "ENABLED"),
        DISABLED(2, "DISABLED"),
        DELETED(-1, "DELETED");

        private final Integer intValue;
        private final String stringValue;

        PlanStatus(Integer intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public Integer getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        /**
         * getIntValue returns a boxed Integer, but value is an int, so == unboxes and compares
         * numbers. If both sides were Integer, == would compare references and could fail for
         * equal codes. For example, -1 returns DELETED and 3 throws IllegalArgumentException.
         */
        public static PlanStatus fromValue(int value) {
            for (PlanStatus planStatus : values()) {
                if (planStatus.getIntValue() == value) {
                    return planStatus;
                }
            }
            throw new IllegalArgumentException("Invalid CreatorBasePlanType: " + value);
        }
    }

    /**
     * Codes 0 to 5, each with a display label. fromValue is the only way back from a stored code.
     */
    public enum SubscriptionStatus {
        TRIAL(0, "Trial"),
        TRIAL_EXPIRED(1, "Trial expired"),
        PAID_SUBSCRIPTION(2, "Paid subscription"),
        SUBSCRIPTION_CANCELLED(3, "Subscription Cancelled"),
        SUBSCRIPTION_EXPIRED(4, "Subscription expired"),
        EXTEND_TRIAL_DURATION(5, "Extended trial duration");

        private final Integer intValue;
        private final String stringValue;

        SubscriptionStatus(Integer intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public Integer getIntValue() {
            return intValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        /**
         * Same unboxing comparison as PlanStatus.fromValue. For example, 2 returns
         * PAID_SUBSCRIPTION and 6 throws IllegalArgumentException.
         */
        public static SubscriptionStatus fromValue(int value) {
            for (SubscriptionStatus subscriptionStatus : values()) {
                if (subscriptionStatus.getIntValue() == value) {
                    return subscriptionStatus;
                }
            }
            throw new IllegalArgumentException("Invalid SubscriptionStatus: " + value);
        }
    }

    /**
     * Names the subscription events. The two static methods here and
     * EmailTemplateType.getEmailTemplateFromSubType switch over these constants, so a new constant
     * needs a decision in all three places.
     */
    public enum ServiceSubscriptionMode {
        ADD_TRIAL,
        CANCEL_TRIAL,
        ADD_SUBSCRIPTION,
        CHANGE_PLAN,
        ADDON_UPGRADE,
        ADDON_DOWNGRADE,
        CANCEL_SUBSCRIPTION,
        RENEWAL_SUCCESS,
        RENEWAL_FAILURE,
        SUBSCRIPTION_EXPIRED,
        MONTHLY_TO_YEARLY;

        /**
         * Switch on the enum, which throws NullPointerException for a null argument.
         * CANCEL_SUBSCRIPTION and SUBSCRIPTION_EXPIRED both give "cancellation". The three modes
         * that reach the default null, ADD_TRIAL, CANCEL_TRIAL and RENEWAL_FAILURE, are exactly
         * the ones isExcludedModeForServiceHandler marks true. Keep those two methods in step.
         */
        public static String getPaymentHandlerType(ServiceSubscriptionMode serviceSubscriptionMode) {
            switch (serviceSubscriptionMode) {
                case CHANGE_PLAN:
                case ADD_SUBSCRIPTION:
                    return "plan_change";
                case RENEWAL_SUCCESS:
                    return "renewal";
                case ADDON_UPGRADE:
                    return "user_upgrade";
                case ADDON_DOWNGRADE:
                    return "user_downgrade";
                case CANCEL_SUBSCRIPTION:
                    return "cancellation";
                case MONTHLY_TO_YEARLY:
                    return "frequency_change";
                case SUBSCRIPTION_EXPIRED:
                    return "cancellation";
                default:
                    return null;
            }
        }

        /**
         * True only for ADD_TRIAL, CANCEL_TRIAL and RENEWAL_FAILURE, the same modes for which
         * getPaymentHandlerType returns null. Checking this first lets a caller skip the null
         * handler type.
         */
        public static boolean isExcludedModeForServiceHandler(ServiceSubscriptionMode serviceSubscriptionMode) {
            switch (serviceSubscriptionMode) {
                case ADD_TRIAL:
                case CANCEL_TRIAL:
                case RENEWAL_FAILURE:
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Each constant carries a lowercase storage key, a display name, a portal flag and a
     * description. The storage key, not name(), is what every e-mail map below is keyed by.
     */
    public enum EmailTemplateType {

        INVITE("invite", "Client Invite/Signup", false, "When a client subscribes to the solution"),
        ORG_USER_INVITE("org_user_invite", "User Invite by Client", false, "When a client invites a user"),
        PORTAL_INVITE("portal_invite", "Portal Invite", true, "When a client invites a portal user"),
        RESET_PASSWORD("reset_password", "Reset Password", false, "When a client initiates password reset"),
        PORTAL_RESET_PASSWORD("portal_reset_password", "Reset Password", true, "When a portal client initiates password reset"),
        TRIAL_REMINDER("trial_reminder", "Trial Reminder", false, "When the free trial for a client is about to expire in 2 days"),
        TRIAL_EXPIRED("trial_expired", "Trial Expired", false, "When the free trial for a client expires"),
        PLAN_CHANGE("plan_change", "Plan Purchase & Change", false, "When the client switches subscription plans"),
        SUBSCRIPTION_RENEWED("subscription_renewed", "Subscription Renewed", false, "When automatic plan renewal succeeds"),
        RENEWAL_FAILED("renewal_failed", "Renewal Failed", false, "When automatic plan renewal fails"),
        SUBSCRIPTION_EXPIRED("subscription_expired", "Subscription Expired", false, "When subscription for a client account expires"),
        CANCEL_SUBSCRIPTION("cancel_subscription", "Cancel Subscription", false, "When a client cancels the subscription"),
        USER_ADDON_PURCHASE("user_addon_purchase", "User Addon Purchase", false, "When a client purchases user addons"),
        USER_ADDON_DOWNGRADE("user_addon_downgrade", "User Addon Downgrade", false, "When a client downgrades user addons"),
        ACCOUNT_DELETION("account_deletion", "Account Deletion", false, "When a client deletes the account");

        private final String stringValue;
        private final String prettyName;
        /**
         * True only for PORTAL_INVITE and PORTAL_RESET_PASSWORD. It decides which side of
         * getEmailTemplateList a template lands on.
         */
        private final boolean isPortal;
        private final String description;

        EmailTemplateType(String stringValue, String prettyName, boolean isPortal, String description) {
            this.stringValue = stringValue;
            this.prettyName = prettyName;
            this.isPortal = isPortal;
            this.description = description;
        }

        public String getStringValue() {
            return stringValue;
        }

        public String getPrettyName() {
            return prettyName;
        }

        public boolean getIsPortal() {
            return isPortal;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Matches on the lowercase storage key, for example "plan_change" returns PLAN_CHANGE.
         * Passing "PLAN_CHANGE" or a null value throws IllegalArgumentException.
         */
        public static EmailTemplateType fromValue(String value) {
            for (EmailTemplateType emailTemplateType : values()) {
                if (emailTemplateType.stringValue.equals(value)) {
                    return emailTemplateType;
                }
            }
            throw new IllegalArgumentException("Invalid EmailTemplateType: " + value);
        }

        /**
         * Keeps declaration order because it streams values() sequentially. With isPortal true,
         * the result is PORTAL_INVITE and PORTAL_RESET_PASSWORD. With isPortal false and
         * isZohoService false, it is the 13 non-portal templates. With isPortal false and
         * isZohoService true, it is those 13 without RESET_PASSWORD, which leaves 12.
         */
        public static List<EmailTemplateType> getEmailTemplateList(boolean isZohoService, boolean isPortal) {
            return Stream.of(values())
                    .filter(templateType -> {
                        // RESET_PASSWORD is checked before the portal flag, so it is dropped
                        // whenever isZohoService is true. For isPortal true it would be dropped
                        // anyway, since it is not a portal template.
                        if(isZohoService && templateType == RESET_PASSWORD) {
                            return false;
                        }
                        return templateType.isPortal == isPortal;
                    }).collect(Collectors.toList());
        }

        /**
         * Only ADD_TRIAL reaches the default and gets null. MONTHLY_TO_YEARLY shares PLAN_CHANGE
         * with CHANGE_PLAN and ADD_SUBSCRIPTION, and CANCEL_TRIAL maps to TRIAL_EXPIRED. A null
         * mode throws NullPointerException from the enum switch.
         */
        public static EmailTemplateType getEmailTemplateFromSubType(ServiceSubscriptionMode serviceSubscriptionMode) {
            switch (serviceSubscriptionMode) {
                case CHANGE_PLAN:
                case ADD_SUBSCRIPTION:
                case MONTHLY_TO_YEARLY:
                    return PLAN_CHANGE;
                case RENEWAL_SUCCESS:
                    return SUBSCRIPTION_RENEWED;
                case ADDON_UPGRADE:
                    return USER_ADDON_PURCHASE;
                case ADDON_DOWNGRADE:
                    return USER_ADDON_DOWNGRADE;
                // Case labels are resolved against the switch's type, ServiceSubscriptionMode,
                // while the returned simple name is resolved inside EmailTemplateType. So the same
                // word picks a different enum on each side. SUBSCRIPTION_EXPIRED below works the
                // same way.
                case CANCEL_SUBSCRIPTION:
                    return CANCEL_SUBSCRIPTION;
                case SUBSCRIPTION_EXPIRED:
                    return SUBSCRIPTION_EXPIRED;
                case CANCEL_TRIAL:
                    return TRIAL_EXPIRED;
                case RENEWAL_FAILURE:
                    return RENEWAL_FAILED;
                default:
                    return null;
            }
        }

        /**
         * Builds a new nine-element list on each call and tests membership, so null gives false.
         * The six templates left out are INVITE, ORG_USER_INVITE, PORTAL_INVITE, RESET_PASSWORD,
         * PORTAL_RESET_PASSWORD and ACCOUNT_DELETION.
         */
        public static boolean isPaymentTemplate(EmailTemplateType emailTemplateType){
            return Arrays.asList(
                    PLAN_CHANGE,
                    TRIAL_REMINDER,
                    TRIAL_EXPIRED,
                    RENEWAL_FAILED,
                    SUBSCRIPTION_EXPIRED,
                    CANCEL_SUBSCRIPTION,
                    USER_ADDON_DOWNGRADE,
                    USER_ADDON_PURCHASE,
                    SUBSCRIPTION_RENEWED
            ).contains(emailTemplateType);
        }
    }

    /**
     * Pairs a display label with a template placeholder written as "${Group.Key}". Labels repeat:
     * "Name" appears three times and "Amount" twice. That matters for fromValue, which matches by
     * label.
     */
    public enum ReplaceableField {
        SOLUTION_NAME("Name", "${Solution.Name}"),
        SOLUTION_URL("Url", "${Solution.Url}"),
        SOLUTION_LOGO("Logo", "${Solution.LogoUrl}"),
        SOLUTION_SUPPORT_EMAIL("Support Email", "${Solution.SupportMailID}"),
        CLIENT_EMAIL("Email", "${Client.Email}"),
        CLIENT_USER_NAME("User Name", "${Client.UserName}"),
        CLIENT_NAME("Name", "${Client.Name}"),
        ACCEPT_INVITATION_URL("Accept Invitation URL", "${Link.ACCEPT_INVITATION}"),
        RESET_PASSWORD_URL("Reset Password URL", "${Link.RESET_PASSWORD_URL}"),
        OTP_VERIFICATION_CODE("Verification Code", "${OTP.VERIFICATION_CODE}"),
        OTP_VALIDITY_TIME("Validity Time", "${OTP.VALIDITY_TIME}"),
        SUBSCRIPTION_PAGE_LINK("Subscription Link", "${Link.Subscribe}"),
        PLAN_NAME("Name", "${Plan.Name}"),
        PLAN_AMOUNT("Amount", "${Plan.Amount}"),
        SUBSCRIPTION_ID("ID", "${Subscription.ID}"),
        TRANSACTION_ID("Transaction ID", "${Subscription.TransactionID}"),
        SUBSCRIPTION_PAYMENT_DATE("Payment date", "${Subscription.PurchasedDate}"),
        SUBSCRIPTION_EXPIRATION_DATE("Expiration Date", "${Subscription.ExpiryDate}"),
        SUBSCRIPTION_RENEWAL_DATE("Renewal Date", "${Subscription.RenewalDate}"),
        SUBSCRIPTION_FREQUENCY("Frequency", "${Subscription.Frequency}"),
        SUBSCRIPTION_AMOUNT("Amount", "${Subscription.Amount}"),
        NO_OF_USER_ADDONS_PURCHASED("No. of User Addons Purchased", "${Subscription.No_of_User_Addons}"),
        NO_OF_USER_ADDONS_DOWNGRADED("No. of User Addons Downgraded", "${Subscription.No_of_User_Addons_Downgraded}");

        private final String stringValue;
        /**
         * The part before the dot, such as "Solution" or "Subscription", matches the group key
         * that the per-template field maps use in the static block.
         */
        private final String patternString;

        ReplaceableField(String stringValue, String patternString) {
            this.stringValue = stringValue;
            this.patternString = patternString;
        }

        public String getstringValue() {
            return stringValue;
        }

        public String getpatternString() {
            return patternString;
        }

        // Pattern without the surrounding "${" and "}"
        public String getFieldKey() {
            // Cuts off the two leading characters and the one trailing character.
            // "${Solution.Name}" has 16 characters, so substring(2, 15) gives "Solution.Name". A
            // pattern shorter than three characters would make substring throw.
            return patternString.substring(2, patternString.length() - 1);
        }

        /**
         * Returns the first constant in declaration order whose label is equal, so "Name" always
         * gives SOLUTION_NAME and never CLIENT_NAME or PLAN_NAME. Likewise "Amount" gives
         * PLAN_AMOUNT. An unknown label, or null, throws IllegalArgumentException.
         */
        public static ReplaceableField fromValue(String value) {
            for (ReplaceableField replaceableField : values()) {
                if (replaceableField.stringValue.equals(value)) {
                    return replaceableField;
                }
            }
            throw new IllegalArgumentException("Invalid ReplaceableField: " + value);
        }
    }

    /**
     * Pairs an int key, 1 to 4, with the upper-case method name. Both keys are unique, so each
     * lookup returns at most one constant.
     */
    public enum ApiMethodType{
        POST(1, "POST"),
        GET(2, "GET"),
        PUT(3,"PUT"),
        DELETE(4, "DELETE");

        private int typeKey;
        private String typeValue;

        public int getTypeKey() { return typeKey; }

        public String getTypeValue() { return typeValue; }

        private ApiMethodType(int typeKey, String typeValue) {
            this.typeKey = typeKey;
            this.typeValue = typeValue;
        }

        /**
         * Linear scan on the int key: 3 gives PUT, and 0 or 5 throws IllegalArgumentException.
         */
        public static ApiMethodType fromKey(int key) {
            for (ApiMethodType val : values()) {
                if (val.typeKey == key) {
                    return val;
                }
            }
            throw new IllegalArgumentException("Invalid extensionStatus: " + key);
        }

        /**
         * Exact, case-sensitive match on the upper-case name: "GET" gives GET, while "get" and
         * null both throw IllegalArgumentException.
         */
        public static ApiMethodType fromString(String stringValue) {
            for (ApiMethodType val : values()) {
                if (val.typeValue.equals(stringValue)) {
                    return val;
                }
            }
            throw new IllegalArgumentException("Invalid extensionStatus: " + stringValue);
        }
    }

    /**
     * Maps an int key to a lowercase format name. Unlike the other lookups, fromKey returns the
     * String and not the constant.
     */
    public enum responseFormatType{
        JSON(1, "json"),
        XML(2, "xml");

        private int typeKey;
        private String typeValue;
        private responseFormatType(int typeKey, String typeValue) {
            this.typeKey = typeKey;
            this.typeValue = typeValue;
        }

        /**
         * Returns the typeValue directly: 1 gives "json", 2 gives "xml", and any other key throws
         * IllegalArgumentException.
         */
        public static String fromKey(int key) {
            for (responseFormatType val : values()) {
                if (val.typeKey == key) {
                    return val.typeValue;
                }
            }
            throw new IllegalArgumentException("Invalid extensionStatus: " + key);
        }
    }

    /**
     * Direction as a signed step, -1 for PREVIOUS and 1 for NEXT, with a lowercase label.
     */
    public enum FetchType {
        PREVIOUS(-1, "previous"),
        NEXT(1, "next");
        private final int intValue;
        private final String stringValue;

        FetchType(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
        public int getIntValue() {
            return intValue;
        }

        /**
         * Returns the label and not the constant: -1 gives "previous", 1 gives "next", and 0
         * throws IllegalArgumentException.
         */
        public static String fromInt(int fetchType) {
            for (FetchType val : values()) {
                if (val.intValue == fetchType) {
                    return val.stringValue;
                }
            }
            throw new IllegalArgumentException("Invalid fetchType: " + fetchType);
        }
    }

    /**
     * Filled in the second static block with five limit names in a fixed order: records, file
     * attachments, workflow statements, schedules, emails. Each name comes from the Limit
     * constant's getLimitName().
     */
    public static final List<String> LIMITS_TO_SHOW = new ArrayList<>();


    /**
     * Keyed by EmailTemplateType.getStringValue(). The first static block gives all 15 template
     * types an entry, so a lookup by any template's key finds a subject.
     */
    public static final Map<String, String> DEFAULT_SUBJECT_MAP = new HashMap<>();
    /**
     * Same keys as DEFAULT_SUBJECT_MAP, with one HTML body for each of the 15 template types. The
     * bodies contain "${...}" placeholders that are left unresolved here.
     */
    public static final Map<String, String> DEFAULT_CONTENT_MAP = new HashMap<>();
    /**
     * Two levels: template key, then group name such as "Solution", then the ReplaceableField
     * array for that group. Only 13 templates are registered; the two portal templates have no
     * entry, so get returns null for them.
     */
    public static final Map<String, Map<String, ReplaceableField[]>> REPLACEABLE_FIELD_MAP = new HashMap<>();

    /**
     * Each of these maps holds one template's groups and is filled in the static block before
     * REPLACEABLE_FIELD_MAP refers to it. Being HashMaps, they do not keep the order in which
     * groups were put.
     */
    public static final Map<String, ReplaceableField[]> INVITE_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> ORG_USER_INVITE_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> RESET_PASSWORD_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> TRIAL_REMINDER_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> TRIAL_EXPIRED_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> PLAN_CHANGE_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> RENEWAL_FAILED_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> SUBSCRIPTION_RENEWED_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> SUBSCRIPTION_EXPIRED_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> CANCEL_SUBSCRIPTION_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> USER_ADDON_PURCHASE_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> USER_ADDON_DOWNGRADE_FIELDS = new HashMap<>();
    public static final Map<String, ReplaceableField[]> ACCOUNT_DELETION_FIELDS = new HashMap<>();

    static {
        // Subjects are stored under each template's lowercase key, for example "invite". INVITE
        // and PORTAL_INVITE share one subject text, and so do the two reset-password templates.
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.INVITE.getStringValue(), "Confirm Your Registration");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.PORTAL_INVITE.getStringValue(), "Confirm Your Registration");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.ORG_USER_INVITE.getStringValue(), "Accept Your Invitation");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.RESET_PASSWORD.getStringValue(), "Reset Password");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue(), "Reset Password");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.TRIAL_REMINDER.getStringValue(), "Your free trial is about to expire!");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.TRIAL_EXPIRED.getStringValue(), "Your free trial has expired");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.PLAN_CHANGE.getStringValue(), "Your subscription was successful");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.SUBSCRIPTION_RENEWED.getStringValue(), "Your subscription renewal was successful");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.RENEWAL_FAILED.getStringValue(), "Your subscription renewal has failed");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.SUBSCRIPTION_EXPIRED.getStringValue(), "Your subscription has expired");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.CANCEL_SUBSCRIPTION.getStringValue(), "Your subscription has been canceled");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.USER_ADDON_PURCHASE.getStringValue(), "You've purchased user addons");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.USER_ADDON_DOWNGRADE.getStringValue(), "You've downgraded your user addons");
        DEFAULT_SUBJECT_MAP.put(EmailTemplateType.ACCOUNT_DELETION.getStringValue(), "Your account has been deleted");
        // Besides plain placeholders such as ${Client.Name}, this body uses a link form,
        // ${Link.ACCEPT_INVITATION::Confirm your Account}. There the text after "::" is the link
        // label, and the part before it equals ACCEPT_INVITATION_URL.getFieldKey().
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.INVITE.getStringValue(), "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hey ${Client.Name},</b></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Thank you for signing up to ${Solution.Name}. </div><div>Please click on the link below to confirm your account registration.</div><div><br></div><style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.ACCEPT_INVITATION::Confirm your Account}</div><div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div></body></html>");
        // The portal bodies use ${User.FULL_NAME}, ${User.EMAIL_ID}, ${Portal.SUBDOMAIN_NAME},
        // ${Portal.ADMINISTRATOR} and portal link keys. None of these is a ReplaceableField
        // pattern, and REPLACEABLE_FIELD_MAP has no portal entry.
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.PORTAL_INVITE.getStringValue(), "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body style=\"padding-bottom: 0; padding-left: 0; padding-right: 0; padding-top: 0; margin-bottom: 0; margin-left: 0; margin-right: 0; margin-top: 0; font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; background: #f5f5f5;\"><div style=\"background: #f5f5f5;\"><span class=\"preheader\" style=\"display: none\"></span><table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;\" bgcolor=\"\" class=\"table\"><tbody><tr><td class=\"cell\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;\"><tbody><tr><td class=\"cell\" style=\"padding: 5px 0 20px; margin: 0;\" align=\"left\"></td></tr></tbody></table><table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\"><tbody><tr><td class=\"cell\" align=\"left\"><span class=\"subsmall\" style=\"padding: 0px 50px 15px; display: block; font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color: #333; line-height: 24px;\"><span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span><span style=\"display: block; padding-top: 40px;\">You are invited to access ${Portal.SUBDOMAIN_NAME}'s ${Link.PORTAL_URL::Customer Self Service Portal}.</span> <span style=\"display: block; padding-top: 25px;\">Your email ID : ${User.EMAIL_ID}</span> <span style=\"display: block; padding-top: 25px;\">Please ${Link.ACCEPT_PORTAL_INVITATION::Click here} to accept invitation.</a></span> </td></tr><tr><td class=\"cell\" align=\"left\"><span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\"><div><span><span>Regards,</span></span><br></div><div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div></span></td></tr></tbody></table></td></tr></tbody></table></div></body></html>");
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.ORG_USER_INVITE.getStringValue(), "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hey ${Client.Name},</b></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>You are invited to access ${Solution.Name}. </div><div>Please click on the link below to accept the invite.</div><div><br></div><style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.ACCEPT_INVITATION::Confirm your Account}</div><div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div></body></html>");
        // Places ${OTP.VERIFICATION_CODE} and ${OTP.VALIDITY_TIME}, which match the OTP group
        // registered for this template below, next to a reset link that carries a label.
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.RESET_PASSWORD.getStringValue(), "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hi ${Client.Name},</b></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Seems like you forgot your password for ${Solution.Name}.</div><div>Please use the OTP below to verify yourself. This OTP is valid till ${OTP.VALIDITY_TIME}</div><div><h3>${OTP.VERIFICATION_CODE}</h3></div><style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;margin-top:10px;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div>Alternatively, you can click the link below to reset the password.</div><div class=\"invite-link\">${Link.RESET_PASSWORD_URL::Reset Your Password}</div><div style=\"color: gray;font-size: 14px;padding: 15px 0px 0px 0px;\">Please ignore, if you didn't request for password reset.</div><div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div></body></html>");
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue(), "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style></head><body style=\"padding-bottom: 0; padding-left: 0; padding-right: 0; padding-top: 0; margin-bottom: 0; margin-left: 0; margin-right: 0; margin-top: 0; font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; background: #f5f5f5;\"><div style=\"background: #f5f5f5;\"><span class=\"preheader\" style=\"display: none\"></span><table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;\" bgcolor=\"\" class=\"table\"><tbody><tr><td class=\"cell\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;\"><tbody><tr><td class=\"cell\" style=\"padding: 5px 0 20px; margin: 0;\" align=\"left\"></td></tr></tbody></table><table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\"><tbody><tr><td class=\"cell\" align=\"left\"><span class=\"subsmall\" style=\"padding: 0px 50px 15px; display: block; font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color: #333; line-height: 24px;\"><span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span><span style=\"display: block; padding-top: 40px;\">Please use the OTP below to verify yourself. This OTP is valid till ${OTP.VALIDITY_TIME}<br><h3>${OTP.VERIFICATION_CODE}</h3></span><span style=\"display: block;\">Alternatively, you can click the link below to reset the password.</span><span style=\"display: block; padding-top: 10px;\">${Link.RESET_PASSWORD_URL::Click here} to take you to the create a new password page.</span><span style=\"display: block; padding-top: 10px;\">If you have not made any password reset request, it is likely that another user entered your email address by mistake and you can simply disregard this email.</span></td></tr><tr><td class=\"cell\" align=\"left\"><span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\"><div><span><span>Regards,</span></span><br></div><div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div></span></td></tr></tbody></table></td></tr></tbody></table></div></body></html>");
        // Uses ${Subscription.ExpiryDate} and ${Link.Subscribe::Subscribe}, matching
        // SUBSCRIPTION_EXPIRATION_DATE and SUBSCRIPTION_PAGE_LINK in TRIAL_REMINDER_FIELDS.
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.TRIAL_REMINDER.getStringValue(), "<!DOCTYPE html> <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> <style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style> </head> <body class=\"ze_body\"> <div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Dear ${Client.Name},</b></div> <div><br></div> <div style=\"font-size: 16px;line-height: 1.7;\"> <div>Your free trial of ${Solution.Name} is about to end on ${Subscription.ExpiryDate}. We hope you've learned a lot during your trial period. If you'd like to upgrade, click on ${Link.Subscribe::Subscribe}.</div> <div><br></div> <div>You can also email us at ${Solution.SupportMailID} for any clarifications.</div> <div><br></div> <div>Regards,</div> <div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b></div></div></div> </body> </html>");
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.TRIAL_EXPIRED.getStringValue(), "<!DOCTYPE html> <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> <style type=\"text/css\">span.preheader {display: none !important;text-align: center !important;}@font-face {font-family: 'Open Sans';font-style: normal;font-weight: 400;src: local('Open Sans'), local('OpenSans'),url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff');}@media only screen and (max-device-width: 480px) {table[class=\"table\"], td[class=\"cell\"] {width: 300px !important;align: left;}table[class=\"table1\"] {margin: 0px auto 0px !important;width: 300px !important;align: left !important;}.headsmall {font-size: 17px !important;line-height: 24px !important;}.subsmall {font-size: 15px !important;line-height: 20px !important;padding-left: 20px !important;padding-right: 20px !important;}.download-link {font-size: 12px !important;padding: 10px 12px !important;}table[class=\"restable\"] {width: 300px !important;align: left;margin-left: 0px !important;margin-right: 0px !important;margin-top: 20px !important;display: block !important;}table[class=\"tblmrglft\"] {width: 300px !important;align: left;}span[class=\"bordernone\"] {border-right: none !important;}span[class=\"ask\"] {padding: 0 20px !important;}img[class=\"resimg\"] {width: 300px !important;}img[class=\"resimg1\"] {width: 260px !important;}img[class=\"socialimg\"] {width: 250px !important;}}</style> </head> <body class=\"ze_body\"> <div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Dear ${Client.Name},</b></div> <div><br></div> <div style=\"font-size: 16px;line-height: 1.7;\"> <div>Your free ${Plan.Name} subscription trial expired on ${Subscription.ExpiryDate}. Please upgrade your plan to continue using ${Solution.Name}. Click on the link below to upgrade:</div> <div><br></div>  <div class=\"invite-link\">${Link.Subscribe::Subscribe}</div> <div><br></div> <div>You can also email us at ${Solution.SupportMailID} for any clarifications.</div> <div><br></div><div>Regards,</div> <div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b></div></div></div> </body> </html>");
        // From here on the bodies are body fragments with the style block at the end rather than
        // in a head. Amounts use ${Subscription.Amount}, which matches SUBSCRIPTION_AMOUNT, not
        // PLAN_AMOUNT's ${Plan.Amount}.
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.PLAN_CHANGE.getStringValue(), "<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Thank you for subscribing to ${Solution.Name}. Here are your subscription details:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><div style=\"padding-bottom: 60px;border-bottom: 1px solid #d9e0e6;margin-bottom: 10px;\"><div style=\"display: inline-block;float: left;\">${Plan.Name}<br><div style=\"text-align: left;font-size: 13px;color: #2e445a;font-weight: 400;\">Plan<br></div></div><div style=\"padding-bottom: 10px;float: right;text-align: right;\"><div style=\"color: green;\">${Subscription.Amount}<br></div><div style=\"font-size: 13px;color: #2e445a;font-weight: 400;\">Amount Paid<br></div></div></div><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Transaction ID</td><td>${Subscription.TransactionID}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Payment date</td><td>${Subscription.PurchasedDate}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan expiration date</td><td>${Subscription.ExpiryDate}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Payment frequency</td><td>${Subscription.Frequency}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">No. of user addons</td><td>${Subscription.No_of_User_Addons}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Email Address</td><td>${Client.Email}</td></tr></tbody></table></div><div><br></div><div>You can also email us at ${Solution.SupportMailID} for any clarifications.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>");
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.SUBSCRIPTION_RENEWED.getStringValue(), "<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your subscription has been renewed successfully. Here are your subscription details: <br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><div style=\"padding-bottom: 60px;border-bottom: 1px solid #d9e0e6;margin-bottom: 10px;\"><div style=\"display: inline-block;float: left;\">${Plan.Name}<br><div style=\"text-align: left;font-size: 13px;color: #2e445a;font-weight: 400;\">Plan<br></div></div><div style=\"padding-bottom: 10px;float: right;text-align: right;\"><div style=\"color: green;\">${Subscription.Amount}<br></div><div style=\"font-size: 13px;color: #2e445a;font-weight: 400;\">Amount Paid<br></div></div></div><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Transaction ID</td><td>${Subscription.TransactionID}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Payment date</td><td>${Subscription.PurchasedDate}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan expiration date</td><td>${Subscription.ExpiryDate}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Payment frequency</td><td>${Subscription.Frequency}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">No. of user addons</td><td>${Subscription.No_of_User_Addons}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Email Address</td><td>${Client.Email}</td></tr></tbody></table></div><div><br></div><div>You can also email us at ${Solution.SupportMailID} for any clarifications.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>");
        // Shows ${Subscription.RenewalDate}, ${Plan.Name}, ${Subscription.Amount} and
        // ${Subscription.Frequency}. All of them are in RENEWAL_FAILED_FIELDS.
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.RENEWAL_FAILED.getStringValue(), "<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your next subscription renewal with ${Solution.Name} is overdue, as your default renewal transaction failed.<br></div><div><br></div><div>Please renew your subscription on or before ${Subscription.RenewalDate}. Here are your subscription details:<br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan</td><td>${Plan.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Amount</td><td>${Subscription.Amount}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Frequency</td><td>${Subscription.Frequency}</td></tr></tbody></table></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>");
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.SUBSCRIPTION_EXPIRED.getStringValue(), "<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your subscription has expired. Please check the details below:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan</td><td>${Plan.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan Expired Date</td><td>${Subscription.ExpiryDate}</td></tr></tbody></table></div><div><br></div><div>To resubscribe, click on ${Link.Subscribe::Subscribe}. You can also email us at ${Solution.SupportMailID} for any clarifications.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>");
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.CANCEL_SUBSCRIPTION.getStringValue(), "<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your subscription has been canceled as per your request. Following are the details of your canceled subscription:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan</td><td>${Plan.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Company</td><td>${Client.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Email Address</td><td>${Client.Email}</td></tr></tbody></table></div><div><br></div><div>Thank you for using ${Solution.Name}. Please contact ${Solution.SupportMailID} for a refund.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>");
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.USER_ADDON_PURCHASE.getStringValue(), "<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>Your user addons purchase was successful. Here are the details:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><div style=\"padding-bottom: 60px;border-bottom: 1px solid #d9e0e6;margin-bottom: 10px;\"><div style=\"display: inline-block;float: left;\">${Plan.Name}<br><div style=\"text-align: left;font-size: 13px;color: #2e445a;font-weight: 400;\">Plan<br></div></div><div style=\"padding-bottom: 10px;float: right;text-align: right;\"><div style=\"color: green;\">${Subscription.Amount}<br></div><div style=\"font-size: 13px;color: #2e445a;font-weight: 400;\">Amount Paid<br></div></div></div><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Transaction ID</td><td>${Subscription.TransactionID}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">No. of users purchased</td><td>${Subscription.No_of_User_Addons}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">Email Address</td><td>${Client.Email}</td></tr></tbody></table></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>");
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.USER_ADDON_DOWNGRADE.getStringValue(), "<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>As requested, the following addons have been downgraded:<br></div><div><br></div><div style=\"background: #f4f6f9;padding: 25px 30px;\"><table><tbody><tr><td style=\"padding-right:30px;color: #2e445a;\">Plan Name</td><td>${Plan.Name}</td></tr><tr><td style=\"padding-right:30px;color: #2e445a;\">No. of users downgraded</td><td>${Subscription.No_of_User_Addons_Downgraded}</td></tr></tbody></table></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>");
        // Needs only ${Client.Name} and ${Solution.Name}. ACCOUNT_DELETION_FIELDS accordingly
        // registers just the Solution and Client groups.
        DEFAULT_CONTENT_MAP.put(EmailTemplateType.ACCOUNT_DELETION.getStringValue(), "<body contenteditable=\"true\" class=\"ze_body\"><div style=\"padding: 30px;font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;margin: auto auto;max-width:800px\"><div style=\"font-size: 16px;font-weight: 600;\"><b>Dear ${Client.Name},</b><br></div><div><br></div><div style=\"font-size: 16px;line-height: 1.7;\"><div>This is to notify that your account has been deleted. In effect, access to your account has been revoked and the data associated with it are permanently deleted.<br></div><div><br></div><div>Regards,<br></div><div style=\"font-weight: 600;\"><b>${Solution.Name} Team</b><br></div></div></div><style type=\"text/css\">span.preheader{display:none !important;text-align:center !important}@font-face{font-family:'Open Sans';font-style:normal;font-weight:400;src:local('Open Sans'), local('OpenSans'), url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')format('woff')}@media only screen and (max-device-width: 480px){table[class=\"table\"],td[class=\"cell\"]{width:300px !important;align:left}table[class=\"table1\"]{margin:0px auto 0px !important;width:300px !important;align:left !important}.headsmall{font-size:17px !important;line-height:24px !important}.subsmall{font-size:15px !important;line-height:20px !important;padding-left:20px !important;padding-right:20px !important}.download-link{font-size:12px !important;padding:10px 12px !important}table[class=\"restable\"]{width:300px !important;align:left;margin-left:0px !important;margin-right:0px !important;margin-top:20px !important;display:block !important}table[class=\"tblmrglft\"]{width:300px !important;align:left}span[class=\"bordernone\"]{border-right:none !important}span[class=\"ask\"]{padding:0 20px !important}img[class=\"resimg\"]{width:300px !important}img[class=\"resimg1\"]{width:260px !important}img[class=\"socialimg\"]{width:250px !important}}</style></body>");


        // This single array object is stored as the "Solution" group in all 13 field maps.
        // Changing an element through any one map changes it for every template.
        ReplaceableField[] solutionReplaceableFields = new ReplaceableField[] {
                ReplaceableField.SOLUTION_NAME,
                ReplaceableField.SOLUTION_URL,
                ReplaceableField.SOLUTION_LOGO,
                ReplaceableField.SOLUTION_SUPPORT_EMAIL
        };

        // Shared the same way as the solution array. It holds CLIENT_NAME and CLIENT_EMAIL only;
        // CLIENT_USER_NAME is not in it.
        ReplaceableField[] clientReplaceableFields = new ReplaceableField[] {
                ReplaceableField.CLIENT_NAME,
                ReplaceableField.CLIENT_EMAIL
        };

        // Group keys must equal the part of each pattern before the dot, for example "Solution"
        // for "${Solution.Name}". The two invite templates get identical group contents.
        INVITE_FIELDS.put("Solution", solutionReplaceableFields);
        INVITE_FIELDS.put("Client", clientReplaceableFields);
        INVITE_FIELDS.put("Link", new ReplaceableField[] {
                ReplaceableField.ACCEPT_INVITATION_URL
        });

        ORG_USER_INVITE_FIELDS.put("Solution", solutionReplaceableFields);
        ORG_USER_INVITE_FIELDS.put("Client", clientReplaceableFields);
        ORG_USER_INVITE_FIELDS.put("Link", new ReplaceableField[] {
                ReplaceableField.ACCEPT_INVITATION_URL
        });

        RESET_PASSWORD_FIELDS.put("Solution", solutionReplaceableFields);
        RESET_PASSWORD_FIELDS.put("Client", clientReplaceableFields);
        // Lists both OTP fields, which the reset-password body uses, and keeps the reset link in a
        // separate "Link" group.
        RESET_PASSWORD_FIELDS.put("OTP", new ReplaceableField[] {
                ReplaceableField.OTP_VERIFICATION_CODE,
                ReplaceableField.OTP_VALIDITY_TIME
        });
        RESET_PASSWORD_FIELDS.put("Link", new ReplaceableField[] {
                ReplaceableField.RESET_PASSWORD_URL
        });

        TRIAL_REMINDER_FIELDS.put("Solution", solutionReplaceableFields);
        // Each group outside the shared Solution and Client arrays gets its own new array, so
        // editing it affects only this template.
        TRIAL_REMINDER_FIELDS.put("Subscription", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE
        });
        TRIAL_REMINDER_FIELDS.put("Link", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_PAGE_LINK
        });
        TRIAL_REMINDER_FIELDS.put("Client", clientReplaceableFields);

        TRIAL_EXPIRED_FIELDS.put("Solution", solutionReplaceableFields);
        TRIAL_EXPIRED_FIELDS.put("Subscription", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE
        });
        TRIAL_EXPIRED_FIELDS.put("Link", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_PAGE_LINK
        });
        TRIAL_EXPIRED_FIELDS.put("Plan", new ReplaceableField[] {
                ReplaceableField.PLAN_NAME
        });
        TRIAL_EXPIRED_FIELDS.put("Client", clientReplaceableFields);

        PLAN_CHANGE_FIELDS.put("Solution", solutionReplaceableFields);
        // The six entries match the placeholders in the PLAN_CHANGE body, which include the
        // transaction ID, payment date, expiry date, frequency, addon count and amount.
        PLAN_CHANGE_FIELDS.put("Subscription", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE,
                ReplaceableField.TRANSACTION_ID,
                ReplaceableField.SUBSCRIPTION_FREQUENCY,
                ReplaceableField.SUBSCRIPTION_PAYMENT_DATE,
                ReplaceableField.NO_OF_USER_ADDONS_PURCHASED,
                ReplaceableField.SUBSCRIPTION_AMOUNT
        });
        PLAN_CHANGE_FIELDS.put("Plan", new ReplaceableField[] {
                ReplaceableField.PLAN_NAME
        });
        PLAN_CHANGE_FIELDS.put("Client", clientReplaceableFields);

        SUBSCRIPTION_RENEWED_FIELDS.put("Solution", solutionReplaceableFields);
        SUBSCRIPTION_RENEWED_FIELDS.put("Client", clientReplaceableFields);
        // Holds the same six fields as PLAN_CHANGE_FIELDS but in a different order. The matching
        // body uses the same placeholders.
        SUBSCRIPTION_RENEWED_FIELDS.put("Subscription", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE,
                ReplaceableField.SUBSCRIPTION_FREQUENCY,
                ReplaceableField.SUBSCRIPTION_PAYMENT_DATE,
                ReplaceableField.NO_OF_USER_ADDONS_PURCHASED,
                ReplaceableField.SUBSCRIPTION_AMOUNT,
                ReplaceableField.TRANSACTION_ID
        });
        SUBSCRIPTION_RENEWED_FIELDS.put("Plan", new ReplaceableField[] {
                ReplaceableField.PLAN_NAME
        });

        RENEWAL_FAILED_FIELDS.put("Solution", solutionReplaceableFields);
        RENEWAL_FAILED_FIELDS.put("Plan", new ReplaceableField[] {
                ReplaceableField.PLAN_NAME
        });
        // Uses SUBSCRIPTION_RENEWAL_DATE, which no other template registers.
        RENEWAL_FAILED_FIELDS.put("Subscription", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_FREQUENCY,
                ReplaceableField.SUBSCRIPTION_RENEWAL_DATE,
                ReplaceableField.SUBSCRIPTION_AMOUNT
        });
        RENEWAL_FAILED_FIELDS.put("Client", clientReplaceableFields);
        RENEWAL_FAILED_FIELDS.put("Link", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_PAGE_LINK
        });

        SUBSCRIPTION_EXPIRED_FIELDS.put("Solution", solutionReplaceableFields);
        SUBSCRIPTION_EXPIRED_FIELDS.put("Subscription", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE
        });
        SUBSCRIPTION_EXPIRED_FIELDS.put("Plan", new ReplaceableField[] {
                ReplaceableField.PLAN_NAME
        });
        SUBSCRIPTION_EXPIRED_FIELDS.put("Client", clientReplaceableFields);
        SUBSCRIPTION_EXPIRED_FIELDS.put("Link", new ReplaceableField[] {
                ReplaceableField.SUBSCRIPTION_PAGE_LINK
        });

        CANCEL_SUBSCRIPTION_FIELDS.put("Solution", solutionReplaceableFields);
        CANCEL_SUBSCRIPTION_FIELDS.put("Plan", new ReplaceableField[] {
                ReplaceableField.PLAN_NAME
        });
        CANCEL_SUBSCRIPTION_FIELDS.put("Client", clientReplaceableFields);

        USER_ADDON_PURCHASE_FIELDS.put("Solution", solutionReplaceableFields);
        USER_ADDON_PURCHASE_FIELDS.put("Subscription", new ReplaceableField[] {
                ReplaceableField.NO_OF_USER_ADDONS_PURCHASED,
                ReplaceableField.SUBSCRIPTION_AMOUNT,
                ReplaceableField.TRANSACTION_ID
        });
        USER_ADDON_PURCHASE_FIELDS.put("Plan", new ReplaceableField[] {
                ReplaceableField.PLAN_NAME
        });
        USER_ADDON_PURCHASE_FIELDS.put("Client", clientReplaceableFields);

        USER_ADDON_DOWNGRADE_FIELDS.put("Solution", solutionReplaceableFields);
        // Registers only the downgraded-addon count. The purchase template's
        // NO_OF_USER_ADDONS_PURCHASED is a different placeholder.
        USER_ADDON_DOWNGRADE_FIELDS.put("Subscription", new ReplaceableField[] {
                ReplaceableField.NO_OF_USER_ADDONS_DOWNGRADED
        });
        USER_ADDON_DOWNGRADE_FIELDS.put("Plan", new ReplaceableField[] {
                ReplaceableField.PLAN_NAME
        });
        USER_ADDON_DOWNGRADE_FIELDS.put("Client", clientReplaceableFields);

        ACCOUNT_DELETION_FIELDS.put("Solution", solutionReplaceableFields);
        ACCOUNT_DELETION_FIELDS.put("Client", clientReplaceableFields);

        // Registers the field maps under the same lowercase keys as the subject and content maps.
        // PORTAL_INVITE and PORTAL_RESET_PASSWORD are not registered, so a lookup for them returns
        // null.
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.INVITE.getStringValue(), INVITE_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.ORG_USER_INVITE.getStringValue(), ORG_USER_INVITE_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.RESET_PASSWORD.getStringValue(), RESET_PASSWORD_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.TRIAL_REMINDER.getStringValue(), TRIAL_REMINDER_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.TRIAL_EXPIRED.getStringValue(), TRIAL_EXPIRED_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.PLAN_CHANGE.getStringValue(), PLAN_CHANGE_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.SUBSCRIPTION_RENEWED.getStringValue(), SUBSCRIPTION_RENEWED_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.RENEWAL_FAILED.getStringValue(), RENEWAL_FAILED_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.SUBSCRIPTION_EXPIRED.getStringValue(), SUBSCRIPTION_EXPIRED_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.CANCEL_SUBSCRIPTION.getStringValue(), CANCEL_SUBSCRIPTION_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.USER_ADDON_PURCHASE.getStringValue(), USER_ADDON_PURCHASE_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.USER_ADDON_DOWNGRADE.getStringValue(), USER_ADDON_DOWNGRADE_FIELDS);
        REPLACEABLE_FIELD_MAP.put(EmailTemplateType.ACCOUNT_DELETION.getStringValue(), ACCOUNT_DELETION_FIELDS);
    }

    static {
        // Runs after the e-mail block, in textual order. The first two literals repeat
        // ZOHOCORP_MAIL_DOMAIN and ZOHOTEST_MAIL_DOMAIN rather than referring to them. The entries
        // have no leading "@" or dot.
        ZOHO_INTERNAL_EMAIL_DOMAINS.add("zohocorp.com");
        ZOHO_INTERNAL_EMAIL_DOMAINS.add("zohotest.com");
        ZOHO_INTERNAL_EMAIL_DOMAINS.add("zodoor.com");
        ZOHO_INTERNAL_EMAIL_DOMAINS.add("zodoor.cn");
        ZOHO_INTERNAL_EMAIL_DOMAINS.add("zodoor.in");
        ZOHO_INTERNAL_EMAIL_DOMAINS.add("zodoor.eu");
        ZOHO_INTERNAL_EMAIL_DOMAINS.add("zodoor.com.au");


        // Evaluates Limit's getLimitName while this class initializes. The add order sets the
        // order in which LIMITS_TO_SHOW is iterated.
        LIMITS_TO_SHOW.add(Limit.RECORDS.getLimitName());
        LIMITS_TO_SHOW.add(Limit.FILE_ATTACHMENTS.getLimitName());
        LIMITS_TO_SHOW.add(Limit.WORKFLOW_STATEMENTS.getLimitName());
        LIMITS_TO_SHOW.add(Limit.SCHEDULES.getLimitName());
        LIMITS_TO_SHOW.add(Limit.EMAILS.getLimitName());
    }


}
