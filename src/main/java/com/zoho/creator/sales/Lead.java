/*
 * Builds a sales-lead record for a signed-up user and carries it from the signup request, through
 * a stored schedule, to a CRM push. The request-based constructors run fixed steps in a fixed
 * order: identity from the user object, then location and account data from the user and an IP
 * lookup, then marketing data from request parameters, cookies and an optional packed reference
 * string. Later steps overwrite what earlier steps wrote. getLeadAttributes exposes most fields as
 * named, typed adapters bound to this instance; the stored-data constructors use them to rebuild a
 * lead from name/value pairs, and toString uses them to dump one. getCustomFieldData turns
 * selected fields into a JSON object of CRM custom fields, and triggerSchedule hands the lead to a
 * bean for delayed processing.
 */
package com.zoho.creator.sales;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Instances are mutable and have no synchronization. Every fetch step writes into shared fields.
 * Once the lead-source field holds the referral value, it is locked against later changes through
 * setLeadSource.
 */
public class Lead {

    private static final Logger LOGGER = Logger.getLogger(Lead.class.getName());
    /**
     * Declared false, so IsUSSalesPushEnabled returns false for every setup name.
     */
    private static final Boolean USCRM_PUSHENABLED = false;

    /*START: COMMON*/
    private CreatorUser user = null;
    private HttpServletRequest request = null;
    private Long zuid = null;
    private String displayName = null;
    private String phoneNumber = null;
    private String email = null;
    /**
     * Starts as an empty string. It is replaced only by getPlanName in the plan-taking
     * constructors, or by the PLANNO attribute when a lead is restored.
     */
    private String plan = "";
    /**
     * When non-empty, fetchMarketingInfo forces the lead source to the product registration value
     * after the source has been derived.
     */
    private String computedPlan = null;
    /**
     * Writes normally go through setLeadSource, which ignores changes once the value is the
     * referral constant. computeLeadSource is the one place that assigns this field directly.
     */
    private String leadSource = null;
    private String registrationDate = null;
    /**
     * Cut to 240 characters on each path that fills it: the cookie, the mref parameter and the
     * packed reference string.
     */
    private String marketingReferralURL = null; /*ZohoMarkRef*/
    private String landingURL = null; /*zc_landingURL*/
    private String countryName = null;
    private String countryCode = "";
    private String countryNameByCode = "";
    private String state = null;
    private String city = "";
    private String ipAddress = "";
    /**
     * Keeps this default if fetchUserInfo fails before it reaches its setters.
     */
    private String accountStatus = "Unconfirmed";
    private String contactID = null;
    private String marketingSource = null; /*MarketingFirstSource*/
    private String marketingLeadSource = null;
    private String marketingLastSource = null;
    private String marketingUserId = null; /*cookie-uid*/
    private String marketingSignupURL = null;
    private String adCampaign = null; /*creator_cd*/
    private String keyword = null; /*creator_cd*/
    private String marketingReferralPage = null; /*creator_cd*/
    private Boolean isNewCode = false;
    private Boolean newsLetterStatus = false;
    private String miOrgId = "";
    /**
     * fetchBasicInfo overwrites this with SETUPNAME. The Is*Setup checks test substrings of
     * whatever is stored here.
     */
    private String setupName = "us";
    /**
     * Read only by getDataCenter, and only when the setup name matches none of the region checks.
     */
    private String dataCenter = "India";
    /*END: COMMON*/

    /*START: Leads and Accounts Fields Only*/
    private String organizationName = "";
    private String organizationWebsite = "";
    /*END: Leads and Accounts Fields Only*/

    /*START: Additional Fields*/
    private String crmAction = "";
    private String fieldName = "";
    private Object fieldValue = "";
    private String presalesStatus = "";
    /**
     * After a restore, the elements are plain strings split out of a bracketed, comma-separated
     * text.
     */
    private List<Object> crmModuleList = new ArrayList<Object>();
    private boolean isWFEnabled = false;
    private String postMasterUUID = "";
    private String postMasterTPath = "";
    private boolean isPricingVisited = false;
    private boolean isHelpDocVisited = false;
    private String timeSpent = "";
    private String mobileDevice = "";
    /*END: Additional Fields*/

    private String webpageURL = "/creator";

    public static final Boolean POSTMASTER_ENABLED = false;
    public static final Boolean CRMPUSH_ENABLED = false;

    /**
     * Boolean.parseBoolean gives true only for the text "true" in any letter case. A missing
     * property yields false.
     */
    public static final Boolean WEBANALYTICS_PUSH = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableWebAnalytics"));

    /**
     * Falls back to "us" when the configured setup name is null or empty. IsUSSetup therefore
     * holds for that fallback.
     */
    public static final String SETUPNAME = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME)
            ? DataModelConstants.ZC_SETUPNAME
            : "us";

    /**
     * With fetchLeadInfo false, only ZUID, display name, email and setup name are filled, and
     * every other field keeps its declared default. The request is still stored, and fetchUserInfo
     * and fetchMarketingInfo read it when they run.
     */
    public Lead(CreatorUser user, HttpServletRequest request, boolean fetchLeadInfo) {

        this.user = user;
        this.request = request;
        this.fetchBasicInfo();

        if (fetchLeadInfo) {
            this.fetchUserInfo();
            this.fetchMarketingInfo();
        }
    }

    /**
     * The reference string is parsed after the cookies and URL parameters, so its parts override
     * them when present. Then the signup URL can replace the lead source with a matching
     * landing-page name. The mobile device comes only from the fourth part of the reference
     * string, if that part exists.
     */
    public Lead(CreatorUser user, String planNo, String computedPlan, String leadSource, String signupURL, String refValue, HttpServletRequest request) {
        this.user = user;
        // getPlanName runs before any fetch step and depends only on the plan number passed in. A
        // non-numeric plan number throws out of the constructor, because this call is not wrapped
        // in a try.
        this.plan = getPlanName(planNo);
        this.leadSource = leadSource;
        this.request = request;
        this.computedPlan = computedPlan;
        this.fetchBasicInfo();
        this.fetchUserInfo();
        this.fetchMarketingInfo();
        this.fetchMarketingInfoFromRefValue(refValue);
        this.computeLeadSource(signupURL);
        this.setMarketingSignupURL(signupURL);
    }

    /**
     * Same steps as the reference-string constructor, but the device comes from the User-Agent
     * header. That header is read outside any try block, so the request must be non-null here.
     */
    public Lead(CreatorUser user, String planNo, String computedPlan, String leadSource, String signupURL, HttpServletRequest request) {
        this.user = user;
        this.plan = getPlanName(planNo);
        this.leadSource = leadSource;
        this.request = request;
        this.computedPlan = computedPlan;
        this.fetchBasicInfo();
        this.fetchUserInfo();
        this.fetchMarketingInfo();
        this.computeLeadSource(signupURL);
        this.setMarketingSignupURL(signupURL);
        this.setMobileDevice(getMobileDeviceFromUserAgent(request.getHeader("User-Agent")));
    }

    /**
     * Returns the input unchanged when it is null or empty, or when classification throws. Android
     * is tested before the Apple devices, and "Mobile" inside an Android agent separates phone
     * from tablet. For example, an agent with both "Android" and "Mobile" yields "Mobile -
     * Android", and one with only "iPad" yields "Tablet - iPad".
     */
    public static String getMobileDeviceFromUserAgent(String userAgent) {

        try {

            if (userAgent == null || StringUtils.isEmpty(userAgent)) {
                return userAgent;
            }

            // Splitting on the pipe yields six tokens. The last one keeps its "/i" suffix as
            // literal text.
            String[] mobileUserAgent = "webOS|iPod|BlackBerry|IEMobile|MeeGo|Opera Mini/i".split("\\|");

            // The last branch tests list membership, which is whole-string equality. An agent is
            // called "Mobile" only when it equals one of the six tokens exactly, such as
            // "IEMobile"; every other agent becomes "Desktop".
            String mobileDevice = userAgent.indexOf("Android") > -1 && userAgent.indexOf("Mobile") > -1
                    ? "Mobile - Android"
                    : (userAgent.indexOf("Android") > -1 && -1 == userAgent.indexOf("Mobile")
                    ? "Tablet - Android"
                    : (userAgent.indexOf("iPad") > -1
                    ? "Tablet - iPad"
                    : (userAgent.indexOf("iPhone") > -1
                    ? "Mobile - iPhone"
                    : Arrays.asList(mobileUserAgent).contains(userAgent) ? "Mobile" : "Desktop")));

            LOGGER.log(Level.INFO, "Lead : Mobile Device from UserAgent - {0}, mobile - {1}", new Object[]{userAgent, mobileDevice});

            return mobileDevice;

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception : Lead getMobileDeviceFromUserAgent - {0} {1}", new Object[]{userAgent, e});
        }

        return userAgent;
    }

    /**
     * Parses a comma-separated reference string: the source triple, then referral URL, marketing
     * user id and device. For example "a|b|c,ref,uid,Desktop" sets source a, lead source b, last
     * source c, referral "ref", user "uid" and device "Desktop". A null input throws inside the
     * try and is only logged, which leaves every field as it was.
     */
    private void fetchMarketingInfoFromRefValue(String refValue) {

        try {

            LOGGER.log(Level.SEVERE, "Lead fetchMarketingInfoFromRefValue - {0,e} ", refValue);

            String marketingInfo[] = refValue.split(",");
            String sourceInfo[] = marketingInfo[0].split("\\|");

            // Setters fire only for the parts present. "a|b" sets source and lead source and
            // leaves the last source untouched.
            switch (sourceInfo.length) {
                case 1:
                    this.setMarketingSource(sourceInfo[0]);
                    break;
                case 2:
                    this.setMarketingSource(sourceInfo[0]);
                    this.setMarketingLeadSource(sourceInfo[1]);
                    break;
                case 3:
                    this.setMarketingSource(sourceInfo[0]);
                    this.setMarketingLeadSource(sourceInfo[1]);
                    this.setMarketingLastSource(sourceInfo[2]);
                    break;
                // Four or more pipe parts set none of the three source fields; the part is only
                // logged.
                default:
                    LOGGER.log(Level.INFO, "Lead fetchMarketingInfoFromRefValue Marketing Source Data - {0,e} ", new Object[]{marketingInfo[0]});
                    break;
            }

            if (marketingInfo.length > 1) {

                String value = marketingInfo[1];
                // The value is cut to 240 characters before the quotes are stripped. A quoted
                // 250-character value therefore keeps its opening quote removed but may lose its
                // closing one.
                value = value.length() > 240 ? value.substring(0, 240) : value;
                value = value.replaceAll("^\"", "");
                value = value.replaceAll("\"$", "");
                // Spaces are removed only on this path. The cookie and mref paths keep them.
                value = value.replaceAll(" ", "");
                this.setMarketingReferralURL(value);
            }
            if (marketingInfo.length > 2) {
                this.setMarketingUserId(marketingInfo[2]);
            }
            if (marketingInfo.length > 3) {
                this.setMobileDevice(marketingInfo[3]);
            }

            LOGGER.log(Level.SEVERE, "Lead fetchMarketingInfoFromRefValue parsed MarketingInfo  {0,e} ", toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Lead fetchMarketingInfoFromRefValue - Exception occurred", e);
        }
    }

    /**
     * With an empty or null plan number, the name is that of the default trial plan. Otherwise the
     * number is parsed as an int, and a non-numeric value throws NumberFormatException to the
     * caller.
     */
    public String getPlanName(String plan) {

        int defaultPlan = ZCPlanMeta.getInstance().getDefaultTrial();
        String planName = Config.getPlanDetails(defaultPlan).getPlanName();
        if (StringUtils.isNotEmpty(plan)) {
            planName = PricingUtil.getPlanName(Integer.parseInt(plan));
        }
        return planName;
    }

    /**
     * Rebuilds a lead from stored scheduler task inputs. For each attribute, the row whose
     * variable name equals the attribute's name supplies the value, and the value is passed to the
     * attribute's typed setter. The user and request stay null, so nothing here can fetch fresh
     * data.
     */
    public Lead(DataObject dao) {

        try {

            Iterator<LeadAttribute> attributesItr = getLeadAttributes().iterator();
            while (attributesItr.hasNext()) {

                LeadAttribute attribute = attributesItr.next();

                // One lookup per attribute, so the attribute list fixes which stored names are
                // read. Any other stored variable is ignored.
                Criteria valueCriteria = new Criteria(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), attribute.getName(), 0);
                Object value = dao.getValue("Scheduler_Def_Task_Input", "VARIABLE_VALUE", valueCriteria);

                // Null and empty values are skipped, so those fields keep their declared defaults
                // rather than being set to null.
                if (value != null && !"".equals(value)) {
                    switch (attribute.getType()) {
                        case "STRING":
                            ((StringLeadAttribute) attribute).setValue("" + value);
                            break;
                        // A non-numeric text makes new Long throw NumberFormatException. Only
                        // DataAccessException is caught here, so that error leaves the
                        // constructor.
                        case "LONG":
                            ((LongLeadAttribute) attribute).setValue(new Long("" + value));
                            break;
                        case "INT":
                            ((IntegerLeadAttribute) attribute).setValue(Integer.parseInt("" + value));
                            break;
                        case "BOOLEAN":
                            ((BooleanLeadAttribute) attribute).setValue(Boolean.parseBoolean("" + value));
                            break;
                        case "OBJECT":
                            ((ObjectLeadAttribute) attribute).setValue(value);
                            break;
                        // Expects the form List.toString produces. "[Leads, Contacts]" becomes
                        // "Leads, Contacts" once the first and last characters are dropped, and
                        // then the list [Leads, Contacts]. "[]" yields a list holding one empty
                        // string.
                        case "LIST":
                            List<Object> listObjValues = new ArrayList<Object>();
                            String[] strArrayValues = value.toString().substring(1, value.toString().length() - 1).toString().split(", ");
                            for (int ind = 0; strArrayValues.length > ind; ind++) {
                                listObjValues.add(strArrayValues[ind].toString());
                            }
                            ((ListLeadAttribute) attribute).setValue(listObjValues);
                            break;
                    }
                }
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + dae.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead Attribute from Schedule :: \n" + toString(), dae);
        }
    }

    /**
     * Each row is a map whose KEY entry names an attribute and whose VALUE entry holds its text.
     * Unknown names and empty values are skipped. Values are parsed by the attribute's type, as in
     * the stored-data constructor.
     */
    public Lead(Iterator<Map<String, String>> leadAttributesData) {

        try {

            while (leadAttributesData.hasNext()) {

                Map<String, String> inputRow = leadAttributesData.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                // Rows keep being read until the iterator is exhausted. A row whose name repeats
                // an earlier one overwrites it.
                if (varValue != null && !varValue.isEmpty()) {
                    LeadAttribute attribute = this.getLeadAttribute(varName);
                    if (attribute != null) {
                        switch (attribute.getType()) {
                            case "STRING":
                                ((StringLeadAttribute) attribute).setValue(varValue);
                                break;
                            case "LONG":
                                ((LongLeadAttribute) attribute).setValue(new Long(varValue));
                                break;
                            case "INT":
                                ((IntegerLeadAttribute) attribute).setValue(Integer.parseInt(varValue));
                                break;
                            case "BOOLEAN":
                                ((BooleanLeadAttribute) attribute).setValue(Boolean.parseBoolean(varValue));
                                break;
                            case "OBJECT":
                                ((ObjectLeadAttribute) attribute).setValue(varValue);
                                break;
                            case "LIST":
                                List<Object> listObjValues = new ArrayList<Object>();
                                String[] strArrayValues = varValue.substring(1, varValue.length() - 1).split(", ");
                                for (int ind = 0; strArrayValues.length > ind; ind++) {
                                    listObjValues.add(strArrayValues[ind].toString());
                                }
                                ((ListLeadAttribute) attribute).setValue(listObjValues);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a bad number, stops processing at that row. Values set by
            // earlier rows are kept.
            LOGGER.log(Level.SEVERE, "Error Message :: " + e.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead Attribute from Schedule :: \n" + toString(), e);
        }
    }

    /**
     * Must run first, because fetchMarketingInfo passes the email set here to the shared-user
     * check. A null user throws inside the try, which leaves ZUID, name and email null.
     */
    private void fetchBasicInfo() {

        try {

            this.setZUID(user.getZuid());
            this.setDisplayName(user.getDisplayName());
            this.setEmail(user.getPrimaryEmail());
            this.setSetupName(SETUPNAME);

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead BasicInfo :: \n" + this.toString(), ex);
        }
    }

    /**
     * Compares against the NGO registration value, which setZohoMarketingCampaignLeadSource can
     * store. A null lead source makes the equals call throw.
     */
    public boolean isNGOLead() {
        if (this.getLeadSource().equals(LeadConstants.REGISTRATION_TECHSOUP)) {
            return true;
        }
        return false;
    }

    /**
     * Collects every value into locals first and applies them only at the end. A failure anywhere,
     * such as in the IP lookup or the preference call, leaves this whole group at its defaults.
     */
    private void fetchUserInfo() {

        try {

            String phoneNumber = user.getAddress() != null
                    ? user.getAddress().getPhone()
                    : null;
            String accountStatus = user.isConfirmed()
                    ? "Confirmed"
                    : "Unconfirmed";

            // Missing keys in the lookup result give empty strings, not nulls.
            JSONObject jsonObj = BusinessUtil.ipDetailsNewJSON(this.request, true);
            String countryName = jsonObj.has("COUNTRY_NAME") ? jsonObj.getString("COUNTRY_NAME") : "";
            String state = jsonObj.has("REGION") ? jsonObj.getString("REGION") : "";
            String city = jsonObj.has("CITY") ? jsonObj.getString("CITY") : "";

            // Formats today in the JVM's default time zone as two-digit month, two-digit day and
            // four-digit year, separated by slashes. The lenient flag affects only parsing, so it
            // does not change this output.
            SimpleDateFormat crmDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            crmDateFormat.setLenient(false);
            String crmDate = crmDateFormat.format(new Date(System.currentTimeMillis()));
            String countryNameByCode = "";
            String countryCodeValue = user.getCountry();

            // Without a valid country code, the IP-derived country name stands in and the stored
            // code is empty. Otherwise the code is turned into a name in the JVM's default locale;
            // for example FR gives France under an English default.
            if (!IAMUtil.isValid(countryCodeValue)) {
                countryNameByCode = countryName;
                countryCodeValue = "";
            } else {
                Locale locale = new Locale("", countryCodeValue);
                countryNameByCode = locale.getDisplayCountry();
            }

            String ipAddress = BusinessUtil.getClientIpAddress(this.request);
            UserAPI userapi = IAMProxy.getInstance().getUserAPI();
            UserPreference userPreference = userapi.getUserPreference(user.getZuid());
            // True only when a preference exists and its subscription value is non-zero.
            Boolean newsLetterSubscriptionEnabled = userPreference != null && userPreference.getNewsLetterSubscription() != 0;

            this.setPhoneNumber(phoneNumber);
            this.setAccountStatus(accountStatus);
            this.setCountryName(countryName);
            this.setState(state);
            this.setCity(city);
            this.setIpAddress(ipAddress);

            this.setRegistrationDate(crmDate);
            // A code the Locale class does not know gives an empty display name, so the IP country
            // is used instead.
            this.setCountryNamebyCode(countryNameByCode.isEmpty() ? countryName : countryNameByCode);
            this.setCountryCode(countryCodeValue);
            this.setNewsLetterStatus(newsLetterSubscriptionEnabled);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead UserBasedInfo :: \n" + this.toString(), ex);
        }
    }

    /**
     * Derives the lead source only when the constructor supplied none. The chain is: the SDP
     * service value, then the shared-user check, then the spreadsheet service with its campaign
     * value; anything else counts as another service. After that, cookies and URL parameters fill
     * the marketing fields.
     */
    private void fetchMarketingInfo() {

        try {

            String service = request.getParameter("service");
            String landingURL = request.getParameter("zc_landingURL");
            String signUpCampaign = request.getParameter("signUpCampaign");
            request.getParameter("referrerUrl");

            // A source passed to a constructor always skips this whole chain, but the
            // computed-plan override below still applies.
            if (this.leadSource == null || this.leadSource.isEmpty()) {

                String leadSource = LeadConstants.REGISTRATION_PRODUCT;
                if ("SDP".equals(service)) {
                    leadSource = LeadConstants.REGISTRATION_SDP;
                } else if (SpaceUtil.isSharedUser(String.valueOf(user.getZuid()), email)) {
                    leadSource = LeadConstants.REGISTRATION_SHAREDAPPS;
                } else if ("Sheet2App".equals(service)) {
                    if ("Sheet2Campaign".equals(signUpCampaign)) {
                        leadSource = LeadConstants.REGISTRATION_SHEET2CAMPAIGN;
                    }
                    if ("direct".equals(signUpCampaign)) {
                        leadSource = LeadConstants.REGISTRATION_SHEET2APP;
                    }
                } else {
                    leadSource = LeadConstants.REGISTRATION_OTHERSERVICE;
                }

                // Another-service signups made on the root path count as root registrations
                // instead.
                if (leadSource.equals(LeadConstants.REGISTRATION_OTHERSERVICE) && "/".equals(request.getRequestURI())) {
                    leadSource = LeadConstants.REGISTRATION_ZOHO;
                }

                if (isReferralSource()) {
                    leadSource = LeadConstants.REGISTRATION_REFERRAL;
                    LOGGER.log(Level.SEVERE, "Lead : Lead Source Set as Referral");
                }
                this.setLeadSource(leadSource);
                LOGGER.log(Level.SEVERE, "Lead : Lead Source Set {0}", leadSource.toString());
            }

            // Runs after the derivation, so a computed plan replaces any source, including one
            // given to the constructor. The only exception is the referral lock in setLeadSource.
            if (computedPlan != null && !"".equals(computedPlan)) {
                this.setLeadSource(LeadConstants.REGISTRATION_PRODUCT);
            }

            this.setLandingURL(landingURL);
            this.setOrganizationName(request.getParameter("zcOrgName"));
            this.setOrganizationWebsite(request.getParameter("zcOrgWebsite"));

            // Cookies run last, so the skip cookie can still replace the lead source with the none
            // value.
            this.fetchCookieInfo();

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead MarketingInfo :: \n" + this.toString(), ex);
        }

    }

    /**
     * Keeps only the part of the URL after the first "/creator" and looks it up among the known
     * landing pages. For example, a URL ending in
     * "/creator/lp/build-powerful-solutions-faster/earlybirdoffer.html" sets the lead source to
     * "EARLYBIRDOFFER". Without a match, the source is unchanged.
     */
    public void computeLeadSource(String signupURL) {

        if (StringUtils.isEmpty(signupURL)) {
            return;
        }

        // When "/creator" is absent, indexOf returns -1, so the substring starts at index 7 and
        // the first seven characters are dropped.
        signupURL = signupURL.substring(signupURL.indexOf(this.webpageURL) + this.webpageURL.length());
        String source = SignupSource.getName(signupURL);

        // Assigns the field directly, bypassing the referral lock in setLeadSource. The stored
        // value is the enum constant's name, not a registration constant.
        leadSource = (source != null) ? source : leadSource;
        LOGGER.log(Level.SEVERE, "LEAD SOURCE SET : {0}", leadSource);
    }

    private boolean isReferralSource() {
        return false;
    }

    /**
     * Reads the marketing-source, campaign-detail, referral, user-id and skip cookies, and ignores
     * cookies with an empty name or value. Afterwards, the msrc and mref URL parameters can
     * override what the cookies set. That second part has its own try, so a decoding error keeps
     * the cookie values.
     */
    private void fetchCookieInfo() {

        Cookie[] cookies = request.getCookies();

        if (cookies != null) {

            for (Cookie cookie : cookies) {

                String cookieName = cookie.getName();
                String cookieVal = cookie.getValue();

                if (StringUtils.isNotEmpty(cookieName) && StringUtils.isNotEmpty(cookieVal)) {

                    // The marketing-source cookie. It has its own if, so it is tested separately
                    // from the chain that follows.
                    if (cookieName.equals("ZohoMarkSrc")) {

                        // The pipe is preferred over the colon. "a:b|c" splits on the pipe into
                        // "a:b" and "c". A value with neither delimiter sets nothing.
                        String[] cookieSrc = cookieVal.contains("|") ? cookieVal.split("\\|")
                                : cookieVal.contains(":") ? cookieVal.split(":")
                                : null;

                        if (cookieSrc != null && cookieSrc.length > 2) {
                            this.setMarketingLastSource(cookieSrc[2]);
                        }

                        if (cookieSrc != null && cookieSrc.length > 1) {
                            this.setMarketingLeadSource(cookieSrc[1]);
                        }

                        if (cookieSrc != null && cookieSrc.length >= 1) {
                            this.setMarketingSource(cookieSrc[0]);
                        }

                        LOGGER.log(Level.INFO, "LEAD_PARAMS ::: ZohoMarkSrc:{0,e}", new Object[]{cookieVal});
                    }

                    // The campaign-detail cookie fills campaign, keyword and referral page in the
                    // same positional way. The else-if chain below belongs to this test.
                    if (cookieName.equals("creator_cd")) {

                        String[] cookieSrc = cookieVal.contains("|") ? cookieVal.split("\\|")
                                : cookieVal.contains(":") ? cookieVal.split(":")
                                : null;

                        if (cookieSrc != null && cookieSrc.length > 2) {
                            this.setMarketingReferralPage(cookieSrc[2]);
                        }

                        if (cookieSrc != null && cookieSrc.length > 1) {
                            this.setKeyword(cookieSrc[1]);
                        }

                        if (cookieSrc != null && cookieSrc.length >= 1) {
                            this.setAdCampaign(cookieSrc[0]);
                        }

                        LOGGER.log(Level.INFO, "LEAD_PARAMS ::: creator_cd:{0,e}", new Object[]{cookieVal});

                    } else if (cookieName.equals("ZohoMarkRef")) {
                        // The referral cookie is cut to 240 characters, then one leading and one
                        // trailing double quote are removed. Spaces are kept.
                        cookieVal = cookieVal.length() > 240 ? cookieVal.substring(0, 240) : cookieVal;
                        cookieVal = cookieVal.replaceAll("^\"", "");
                        cookieVal = cookieVal.replaceAll("\"$", "");
                        this.setMarketingReferralURL(cookieVal);
                        LOGGER.log(Level.INFO, "LEAD_PARAMS ::: ZohoMarkRef:{0,e}", new Object[]{cookieVal});

                    } else if (cookieName.equals("cookie-uid")) {
                        this.setMarketingUserId(cookieVal);
                        LOGGER.log(Level.INFO, "LEAD_PARAMS ::: MarketingUserId:{0,e}", new Object[]{cookieVal});
                    } else if (cookieName.equals("IsMarketingSkip")) {
                        if (Boolean.parseBoolean(cookieVal)) {
                            this.setLeadSource(LeadConstants.REGISTRATION_NONE);
                        }
                    }
                }
            }
        }

        /* Fetching data straight from URL parameters */
        try {

            // URL-decodes the parameter first, so "a%7Cb%7Cc" becomes "a|b|c" before it is split.
            String msrc = (request.getParameter("msrc") != null) ? URLDecoder.decode(request.getParameter("msrc").toString(), "UTF-8") : "";
            String msrcVal[] = msrc.contains("|") ? msrc.split("\\|") : msrc.contains(":") ? msrc.split(":") : null;

            // Needs at least three parts. "a|b" is ignored, so the cookie-derived source fields
            // stay as they were.
            if (msrcVal != null && msrcVal.length > 2) {
                this.setMarketingSource(msrcVal[0]);
                this.setMarketingLeadSource(msrcVal[1]);
                this.setMarketingLastSource(msrcVal[2]);
                LOGGER.log(Level.SEVERE, "LEAD_PARAMS ::: SETTING FROM PARAMS ::: MSRC: {0}", new Object[]{msrc});
            }

            // A present mref parameter always replaces the referral URL after decoding and the
            // 240-character cut. Unlike the cookie path, no quotes are stripped.
            String mref = (request.getParameter("mref") != null) ? URLDecoder.decode(request.getParameter("mref").toString(), "UTF-8") : null;

            if (mref != null) {
                mref = mref.length() > 240 ? mref.substring(0, 240) : mref;
                this.setMarketingReferralURL(mref);
            }

            LOGGER.log(Level.SEVERE, "LEAD_PARAMS ::: MSRC: {0}, MREF :{1} ", new Object[]{msrc, mref});

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message while getting lead source param:: {0} ", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Maps a campaign name to a registration source through zmcLeadRegistrationSource. The lookup
     * key is "registration_" plus the trimmed name, and the match is case-sensitive. Unknown names
     * write the current source back unchanged. Given a non-empty name, the lead source must be
     * non-null, because it is compared before the lookup.
     */
    public void setZohoMarketingCampaignLeadSource(String zohoMarketingCampaign) {

        if (StringUtils.isEmpty(zohoMarketingCampaign) || this.getLeadSource().equals(LeadConstants.REGISTRATION_REFERRAL)) {
            return;
        }

        // A name that maps to no value gives null, and isNotEmpty treats that like a missing
        // mapping.
        String zmcRegistration = zmcLeadRegistrationSource.get("registration_" + zohoMarketingCampaign.trim());
        String mcleadSource = StringUtils.isNotEmpty(zmcRegistration) ? zmcRegistration : this.getLeadSource();
        this.setLeadSource(mcleadSource);
        LOGGER.log(Level.SEVERE, "Lead  ZMC  : Lead Source Set {0}", mcleadSource);
    }

    /**
     * Passes this lead and the delay to the public bean. The bean lookup and the call are retried
     * exactly once on any exception. A second failure is only logged, so callers never see an
     * error.
     */
    public void triggerSchedule(int delayTime) {
        try {
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("Public");
            zcBean.doSalesStuff(this, delayTime);

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while triggerSchedule :: \n" + this.toString(), ex);

            try {
                /* Re-Schedule once on failure */
                ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("Public");
                zcBean.doSalesStuff(this, delayTime);

            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "Error Message :: " + exp.getMessage() + "\n [CRM TRACKING SETUP] - Error while trigger Re-Schedule :: \n" + this.toString(), exp);
            }
        }
    }

    /**
     * True only when the setup name matches the EU, IN or AU checks and the US push flag is on.
     */
    public Boolean IsUSSalesPushEnabled() {

        if ((!this.IsEUSetup() && !this.IsINSetup() && !this.IsAUSetup()) || !USCRM_PUSHENABLED) {
            return false;
        }
        return true;
    }

    /**
     * Substring tests: any setup name containing "us" or "local" counts as US, for example "us" or
     * "localdev".
     */
    public Boolean IsUSSetup() {
        return this.getSetupName().contains("us") || this.getSetupName().contains("local");
    }

    public Boolean IsCHINASetup() {
        return this.getSetupName().contains("cn");
    }

    public Boolean IsEUSetup() {
        return this.getSetupName().contains("eu");
    }

    /**
     * Like the other region checks, this matches "in" anywhere in the setup name, not only a whole
     * name.
     */
    public Boolean IsINSetup() {
        return this.getSetupName().contains("in");
    }

    public Boolean IsAUSetup() {
        return this.getSetupName().contains("au");
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Object getFieldValue() {
        return this.fieldValue;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }

    public List<Object> getCRMModuleList() {
        return this.crmModuleList;
    }

    public void setCRMModuleList(List<Object> crmModuleList) {
        this.crmModuleList = crmModuleList;
    }

    public String getCRMAction() {
        return this.crmAction;
    }

    public void setCRMAction(String crmAction) {
        this.crmAction = crmAction;
    }

    public String getSetupName() {
        return this.setupName;
    }

    public void setSetupName(String setupName) {
        this.setupName = setupName;
    }

    /**
     * Checks regions in order: China, then EU, then US, then AU. The stored dataCenter is returned
     * only when none of them matches. With the "us" default, the result is the USA constant, not
     * the "India" default.
     */
    public String getDataCenter() {

        return IsCHINASetup()
                ? LeadConstants.CHINA
                : IsEUSetup()
                ? LeadConstants.EUROPE
                : ((IsUSSetup())
                ? LeadConstants.USA
                : IsAUSetup() ? LeadConstants.AUSTRALIA : this.dataCenter);
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public Boolean getIsNewCode() {
        return this.isNewCode;
    }

    public void setIsNewCode(Boolean isNewCode) {
        this.isNewCode = isNewCode;
    }

    public Boolean getNewsLetterStatus() {
        return this.newsLetterStatus;
    }

    public void setNewsLetterStatus(Boolean newsLetterStatus) {
        this.newsLetterStatus = newsLetterStatus;
    }

    public Long getZuid() {
        return this.zuid;
    }

    private void setZUID(Long zuid) {
        this.zuid = zuid;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    private void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPlan() {
        return this.plan;
    }

    private void setPlan(String plan) {
        this.plan = plan;
    }

    public String getLeadSource() {
        return this.leadSource;
    }

    /**
     * Once the current value is the referral constant, every later call is ignored, including
     * calls made while restoring attributes. A null new value is stored when no lock applies.
     */
    public void setLeadSource(String leadSource) {
        if (this.leadSource == null || !this.leadSource.equals(LeadConstants.REGISTRATION_REFERRAL)) {
            this.leadSource = leadSource;
        }
    }

    public String getRegistrationDate() {
        return this.registrationDate;
    }

    private void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    private void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getMarketingReferralURL() {
        return this.marketingReferralURL;
    }

    private void setMarketingReferralURL(String marketingReferralURL) {
        this.marketingReferralURL = marketingReferralURL;
    }

    public String getMarketingSource() {
        return this.marketingSource;
    }

    private void setMarketingSource(String marketingSource) {
        this.marketingSource = marketingSource;
    }

    public String getMarketingLeadSource() {
        return this.marketingLeadSource;
    }

    private void setMarketingLeadSource(String marketingLeadSource) {
        this.marketingLeadSource = marketingLeadSource;
    }

    public String getMarketingLastSource() {
        return this.marketingLastSource;
    }

    private void setMarketingLastSource(String marketingLastSource) {
        this.marketingLastSource = marketingLastSource;
    }

    public String getMarketingUserId() {
        return this.marketingUserId;
    }

    private void setMarketingUserId(String marketingUserId) {
        this.marketingUserId = marketingUserId;
    }

    private void setMobileDevice(String mobileDevice) {
        this.mobileDevice = mobileDevice;
    }

    public String getMobileDevice() {
        return this.mobileDevice;
    }

    /**
     * Reading trims the stored URL to 240 characters and writes the trimmed value back. Later
     * reads and the attribute adapter then see the shortened text.
     */
    public String getMarketingSignupURL() {
        this.marketingSignupURL = (StringUtils.isNotEmpty(this.marketingSignupURL) && this.marketingSignupURL.length() > 240) ? this.marketingSignupURL.substring(0, 240) : this.marketingSignupURL;
        return this.marketingSignupURL;
    }

    private void setMarketingSignupURL(String marketingSignupURL) {
        this.marketingSignupURL = marketingSignupURL;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    private void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationWebsite() {
        return this.organizationWebsite;
    }

    private void setOrganizationWebsite(String organizationWebsite) {
        this.organizationWebsite = organizationWebsite;
    }

    public String getAdCampaign() {
        return this.adCampaign;
    }

    private void setAdCampaign(String adCampaign) {
        this.adCampaign = adCampaign;
    }

    public String getKeyword() {
        return this.keyword;
    }

    private void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMarketingReferralPage() {
        return this.marketingReferralPage;
    }

    private void setMarketingReferralPage(String marketingReferralPage) {
        this.marketingReferralPage = marketingReferralPage;
    }

    public String getLandingURL() {
        return this.landingURL;
    }

    private void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public String getCountryName() {
        return this.countryName;
    }

    private void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNamebyCode() {
        return this.countryNameByCode;
    }

    private void setCountryNamebyCode(String countryName) {
        this.countryNameByCode = countryName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    private void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getState() {
        return this.state;
    }

    private void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return this.city;
    }

    private void setCity(String city) {
        this.city = city;
    }

    public String getContactID() {
        return this.contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    /**
     * Defaults to 1 and has no lead attribute, so it is neither restored nor printed by toString.
     */
    private int accountType=1;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getMIORGID() {
        return this.miOrgId;
    }

    public void setMIORGID(String miOrgId) {
        this.miOrgId = miOrgId;
    }

    public String getPresalesStatus() {
        return this.presalesStatus;
    }

    public void setPresalesStatus(String presalesStatus) {
        this.presalesStatus = presalesStatus;
    }

    public Boolean getWFTriggerStatus() {
        return this.isWFEnabled;
    }

    public void setWFTriggerStatus(boolean isWFEnabled) {
        this.isWFEnabled = isWFEnabled;
    }

    public String getPostMasterUUID() {
        return this.postMasterUUID;
    }

    private void setPostMasterUUID(String postMasterUUID) {
        this.postMasterUUID = postMasterUUID;
    }

    public String getPostMasterTPath() {
        return this.postMasterTPath;
    }

    private void setPostMasterTPath(String tPath) {
        this.postMasterTPath = tPath;
    }

    public void setIsPricingVisited(boolean isPricingVisited) {
        this.isPricingVisited = isPricingVisited;
    }

    public Boolean getIsPricingVisited() {
        return this.isPricingVisited;
    }

    public void setIsHelpDocVisited(boolean isHelpDocVisited) {
        this.isHelpDocVisited = isHelpDocVisited;
    }

    public Boolean getIsHelpDocVisited() {
        return this.isHelpDocVisited;
    }

    public String getTimeSpent() {
        return this.timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    /**
     * False for a null source and for the shared-apps, other-service and none sources. Every other
     * value, including the root-registration source, can be scheduled.
     */
    public boolean isSchedulable() {

        return this.getLeadSource() != null && !this.getLeadSource().equals(LeadConstants.REGISTRATION_SHAREDAPPS) && !this.getLeadSource().equals(LeadConstants.REGISTRATION_OTHERSERVICE) && !this.getLeadSource().equals(LeadConstants.REGISTRATION_NONE);
    }

    /**
     * Returns the class-level constant, which is declared false.
     */
    public boolean isSandboxPushEnabled() {
        return POSTMASTER_ENABLED;
    }

    /**
     * Hands the lead to the marketing campaigns service. Like the postmaster and CRM pushes above, that
     * service is off on this installation (no campaigns service is reachable), so the lead is only logged.
     */
    public void pushToMarketingCampaigns() {
        LOGGER.log(Level.SEVERE, "[CRM TRACKING SETUP] - No marketing campaigns service, lead not pushed :: {0,e}", this.getEmail());
    }

    /**
     * Substring test on the stored email: an address containing either marker anywhere matches. A
     * null or empty email counts as not internal.
     */
    private boolean isInternalUser() {

        String emailId = this.getEmail();
        if (StringUtils.isNotEmpty(emailId) && (emailId.contains("@corp.example") || emailId.contains("@test.example"))) {
            LOGGER.log(Level.SEVERE, "Lead : Is Internal User : {0,e}", emailId);
            return true;
        }

        LOGGER.log(Level.SEVERE, "Lead : Is Not Internal User : {0,e}", emailId);
        return false;
    }

    /**
     * Builds a fresh attribute list on every call and does an exact, case-sensitive name search.
     * It returns null for unknown names, and a null name throws when equals is called on it.
     */
    public LeadAttribute getLeadAttribute(String attributeName) {

        List<LeadAttribute> attributes = this.getLeadAttributes();

        for (LeadAttribute attribute : attributes) {
            if (attributeName.equals(attribute.getName())) {

                return attribute;
            }
        }

        return null;
    }

    /**
     * Each call creates new anonymous adapters bound to this Lead. Setting a value through one
     * writes straight into the matching field, including fields with private setters. The names
     * here are the keys used by both restoring constructors and by toString.
     */
    public List<LeadAttribute> getLeadAttributes() {

        List<LeadAttribute> attributes = new ArrayList<LeadAttribute>();

        attributes.add(new LongLeadAttribute() {
            public void setValue(Long value) {
                Lead.this.setZUID(value);
            }

            public Long getValue() {
                return Lead.this.getZuid();
            }

            public String getName() {
                return "ZUID";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setDisplayName(value);
            }

            public String getValue() {
                return Lead.this.getDisplayName();
            }

            public String getName() {
                return "DISPLAYNAME";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setEmail(value);
            }

            public String getValue() {
                return Lead.this.getEmail();
            }

            public String getName() {
                return "EMAIL";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setPhoneNumber(value);
            }

            public String getValue() {
                return Lead.this.getPhoneNumber();
            }

            public String getName() {
                return "PHONENUMBER";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setPlan(value);
            }

            public String getValue() {
                return Lead.this.getPlan();
            }

            public String getName() {
                return "PLANNO";
            }
        });

        // Goes through setLeadSource, so a restored referral value locks the source for the rest
        // of the restore.
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setLeadSource(value);
            }

            public String getValue() {
                return Lead.this.getLeadSource();
            }

            public String getName() {
                return "LEADSOURCE";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setRegistrationDate(value);
            }

            public String getValue() {
                return Lead.this.getRegistrationDate();
            }

            public String getName() {
                return "REGISTRATIONDATE";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setAccountStatus(value);
            }

            public String getValue() {
                return Lead.this.getAccountStatus();
            }

            public String getName() {
                return "ACCOUNTSTATUS";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setMarketingReferralURL(value);
            }

            public String getValue() {
                return Lead.this.getMarketingReferralURL();
            }

            public String getName() {
                return "MARKETING_REFERRAL_URL";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setMarketingSource(value);
            }

            public String getValue() {
                return Lead.this.getMarketingSource();
            }

            public String getName() {
                return "MARKETING_SOURCE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setMarketingLeadSource(value);
            }

            public String getValue() {
                return Lead.this.getMarketingLeadSource();
            }

            public String getName() {
                return "MARKETING_LEAD_SOURCE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setMarketingLastSource(value);
            }

            public String getValue() {
                return Lead.this.getMarketingLastSource();
            }

            public String getName() {
                return "MARKETING_LAST_SOURCE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setMarketingUserId(value);
            }

            public String getValue() {
                return Lead.this.getMarketingUserId();
            }

            public String getName() {
                return "MARKETING_USER_ID";
            }
        });
        // Reading through this adapter applies the 240-character cut of getMarketingSignupURL.
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setMarketingSignupURL(value);
            }

            public String getValue() {
                return Lead.this.getMarketingSignupURL();
            }

            public String getName() {
                return "MARKETING_SIGNUP_URL";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setAdCampaign(value);
            }

            public String getValue() {
                return Lead.this.getAdCampaign();
            }

            public String getName() {
                return "AD_CAMPAIGN";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setKeyword(value);
            }

            public String getValue() {
                return Lead.this.getKeyword();
            }

            public String getName() {
                return "KEYWORD";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setMarketingReferralPage(value);
            }

            public String getValue() {
                return Lead.this.getMarketingReferralPage();
            }

            public String getName() {
                return "MARKETING_REFERRAL_PAGE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setLandingURL(value);
            }

            public String getValue() {
                return Lead.this.getLandingURL();
            }

            public String getName() {
                return "LANDINGURL";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setCountryName(value);
            }

            public String getValue() {
                return Lead.this.getCountryName();
            }

            public String getName() {
                return "COUNTRYNAME";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setCountryNamebyCode(value);
            }

            public String getValue() {
                return Lead.this.getCountryNamebyCode();
            }

            public String getName() {
                return "COUNTRYNAMEBYCODE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setCountryCode(value);
            }

            public String getValue() {
                return Lead.this.getCountryCode();
            }

            public String getName() {
                return "COUNTRYCODE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setState(value);
            }

            public String getValue() {
                return Lead.this.getState();
            }

            public String getName() {
                return "STATE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setCity(value);
            }

            public String getValue() {
                return Lead.this.getCity();
            }

            public String getName() {
                return "CITY";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setContactID(value);
            }

            public String getValue() {
                return Lead.this.getContactID();
            }

            public String getName() {
                return "CONTACTID";
            }
        });
        attributes.add(new BooleanLeadAttribute() {
            public void setValue(Boolean value) {
                Lead.this.setIsNewCode(value);
            }

            public Boolean getValue() {
                return Lead.this.getIsNewCode();
            }

            public String getName() {
                return "ISNEWCODE";
            }
        });
        attributes.add(new BooleanLeadAttribute() {
            public void setValue(Boolean value) {
                Lead.this.setNewsLetterStatus(value);
            }

            public Boolean getValue() {
                return Lead.this.getNewsLetterStatus();
            }

            public String getName() {
                return "NEWSLETTERSTATUS";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setSetupName(value);
            }

            public String getValue() {
                return Lead.this.getSetupName();
            }

            public String getName() {
                return "SETUPNAME";
            }
        });
        // The setter stores the raw field, but the getter returns the region derived from the
        // setup name. A restored value is therefore seen only when no region matches.
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setDataCenter(value);
            }

            public String getValue() {
                return Lead.this.getDataCenter();
            }

            public String getName() {
                return "DATACENTER";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setMIORGID(value);
            }

            public String getValue() {
                return Lead.this.getMIORGID();
            }

            public String getName() {
                return "MI_ORGID";
            }
        });

        // The organization name travels under ACCOUNT_NAME, and the organization website under
        // DESCRIPTION, the next entry.
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setOrganizationName(value);
            }

            public String getValue() {
                return Lead.this.getOrganizationName();
            }

            public String getName() {
                return "ACCOUNT_NAME";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setOrganizationWebsite(value);
            }

            public String getValue() {
                return Lead.this.getOrganizationWebsite();
            }

            public String getName() {
                return "DESCRIPTION";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setCRMAction(value);
            }

            public String getValue() {
                return Lead.this.getCRMAction();
            }

            public String getName() {
                return "CRMACTION";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setFieldName(value);
            }

            public String getValue() {
                return Lead.this.getFieldName();
            }

            public String getName() {
                return "FIELDNAME";
            }
        });
        attributes.add(new ObjectLeadAttribute() {
            public void setValue(Object value) {
                Lead.this.setFieldValue(value);
            }

            public Object getValue() {
                return Lead.this.getFieldValue();
            }

            public String getName() {
                return "FIELDVALUE";
            }
        });
        attributes.add(new ListLeadAttribute() {
            public void setValue(List<Object> value) {
                Lead.this.setCRMModuleList(value);
            }

            public List<Object> getValue() {
                return Lead.this.getCRMModuleList();
            }

            public String getName() {
                return "CRMMODULELIST";
            }
        });
        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setPresalesStatus(value);
            }

            public String getValue() {
                return Lead.this.getPresalesStatus();
            }

            public String getName() {
                return "PRESALES_STATUS";
            }
        });
        attributes.add(new BooleanLeadAttribute() {
            public void setValue(Boolean value) {
                Lead.this.setWFTriggerStatus(value);
            }

            public Boolean getValue() {
                return Lead.this.getWFTriggerStatus();
            }

            public String getName() {
                return "IS_CRM_WF_TRIGGER_ENABLED";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setPostMasterUUID(value);
            }

            public String getValue() {
                return Lead.this.getPostMasterUUID();
            }

            public String getName() {
                return "POSTMASTER_UUID";
            }
        });

        attributes.add(new BooleanLeadAttribute() {
            public void setValue(Boolean value) {
                Lead.this.setIsHelpDocVisited(value);
            }

            public Boolean getValue() {
                return Lead.this.getIsHelpDocVisited();
            }

            public String getName() {
                return "VISITED_HELP_DOC";
            }
        });

        attributes.add(new BooleanLeadAttribute() {
            public void setValue(Boolean value) {
                Lead.this.setIsPricingVisited(value);
            }

            public Boolean getValue() {
                return Lead.this.getIsPricingVisited();
            }

            public String getName() {
                return "VISITED_PRICING";
            }
        });

        attributes.add(new StringLeadAttribute() {
            public void setValue(String value) {
                Lead.this.setTimeSpent(value);
            }

            public String getValue() {
                return Lead.this.getTimeSpent();
            }

            public String getName() {
                return "TIME_SPENT";
            }
        });

        // IP address, mobile device, account type and the post-master path have no entry. They are
        // never restored from stored data and never appear in toString.
        return attributes;
    }

    /**
     * Prints one "NAME = value" line per attribute whose value is non-null. Empty strings still
     * print. It is called inside error handlers, so it must tolerate half-filled leads.
     */
    public String toString() {

        String logStr = "";
        Iterator<LeadAttribute> leadAttributeItr = getLeadAttributes().iterator();

        while (leadAttributeItr.hasNext()) {

            Object leadAttributeValue = null;
            LeadAttribute leadAttribute = leadAttributeItr.next();
            switch (leadAttribute.getType()) {
                case "STRING":
                    leadAttributeValue = ((StringLeadAttribute) leadAttribute).getValue();
                    break;
                case "LONG":
                    leadAttributeValue = ((LongLeadAttribute) leadAttribute).getValue();
                    break;
                case "INT":
                    leadAttributeValue = ((IntegerLeadAttribute) leadAttribute).getValue();
                    break;
                case "BOOLEAN":
                    leadAttributeValue = ((BooleanLeadAttribute) leadAttribute).getValue();
                    break;
                case "OBJECT":
                    leadAttributeValue = ((ObjectLeadAttribute) leadAttribute).getValue();
                    break;
                case "LIST":
                    leadAttributeValue = ((ListLeadAttribute) leadAttribute).getValue();
                    break;
            }

            if (leadAttributeValue != null) {
                logStr += leadAttribute.getName() + " = " + leadAttributeValue + "\n";
            }
        }

        return logStr;
    }

    /**
     * String values used as lead sources, CRM module names and data-center names. Compile-time
     * constants are allowed here even though the class is not static.
     */
    public class LeadConstants {

        public static final String CONTACTS = "Contacts";
        public static final String REGISTRATION = "Registration";
        public static final String POTENTIALS = "Potentials";
        public static final String ADD = "add";
        public static final String UPDATE = "update";
        public static final String REGISTRATION_ZOHO = "Registration Zoho";
        public static final String REGISTRATION_PRODUCT = "Registration Product";
        public static final String REGISTRATION_SDP = "Registration SDP";
        public static final String REGISTRATION_GAPPS = "Registration Gapps";
        public static final String REGISTRATION_SHAREDAPPS = "Registration SharedApps";
        public static final String REGISTRATION_OTHERSERVICE = "Registration Others";
        public static final String REGISTRATION_NONE = "Registration None";
        public static final String REGISTRATION_SHEET2CAMPAIGN = "Registration SpreadSheet Campaign";
        public static final String REGISTRATION_SHEET2APP = "Registration Sheet2App";
        public static final String REGISTRATION_REFERRAL = "Registration Referral";
        public static final String REGISTRATION_TECHSOUP = "TECHSOUP";
        public static final String REGISTRATION_C6BETA = "Registration C6Beta";
        public static final String SOURCE_TYPE_INDUSTRY = "Industry";
        public static final String SOURCE_TYPE_NGO = "NGO";
        public static final String SOURCE_TYPE_PROMO = "PROMO";
        public static final String PIPE_DELIMITER = "|";
        public static final String COLON_DELIMITER = ":";
        public static final String INDIA = "India";
        public static final String USA = "USA";
        public static final String CHINA = "China";
        public static final String EUROPE = "Europe";
        public static final String AUSTRALIA = "Australia";
        public static final String EMAIL = "EmailId";
        public static final String PHONENUMBER = "PhoneNumber";
        public static final String ACCOUNTNAME = "Account Name";
        public static final String DESCRIPTION = "Description";
        public static final String PRESALES_STATUS = "Presales Status";
    }

    /**
     * Only Signup_URL values are URL-decoded. A decoding error, such as a stray "%" followed by
     * non-hex characters, turns the value into an empty string instead of failing the push.
     */
    private Object formatData(String apiName, Object value) {

        Object data = value;

        if (apiName.equals("Signup_URL")) {
            try {
                data = URLDecoder.decode(value.toString(), "UTF-8");
            } catch (Exception e) {
                data = "";
                LOGGER.log(Level.SEVERE, "CRM PUSH - WARNING - ERROR OCCURED WHILE FORMATING CUSTOM FIELDS DATA", e);
            }
        }
        return data;
    }

    /**
     * Rejects null, empty text and the exact texts "null" and "NULL". Mixed-case "Null" counts as
     * valid.
     */
    private boolean isValidData(Object value) {

        boolean isValid = true;

        if (value == null || value.equals("null") || value.equals("NULL") || value.equals("")) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Adds each CRM custom field only when its value passes isValidData. The lead source is added
     * only if it is listed in creatorCustomLeadSource. The signup and referral URLs must also
     * match their patterns, and a value that fails is logged and left out. The object is logged
     * and returned even if an exception stops filling it partway.
     */
    public JSONObject getCustomFieldData() {

        JSONObject data = new JSONObject();

        try {

            String apiName = "Lead_Source";
            Object value = this.getLeadSource();
            // Only the referral constant is in the custom list, so other lead sources are never
            // sent in this object.
            if (isValidData(value) && isCustomLeadSource(value.toString())) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "Signup_URL";
            value = this.getMarketingSignupURL();
            if (isValidData(value)) {
                // The pattern is checked before decoding, so the encoded form must match. Percent
                // signs are among the allowed characters.
                if (Lead.CRMPushPatterns.matches(value.toString(), CRMPushPatterns.SIGNUP_URL)) {
                    data.put(apiName, this.formatData(apiName, value));
                } else {
                    LOGGER.log(Level.SEVERE, "Signup_URL's Pattern is invalid - {0}", new Object[]{value});
                }
            }

            apiName = "Edition_Registered";
            value = this.getPlan();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "IP_Country";
            value = this.getCountryName();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "IP_Address";
            value = this.getIpAddress();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "Address_Country";
            value = this.getCountryNamebyCode();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "Marketing_Source";
            value = this.getMarketingSource();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "Marketing_Lead_Source";
            value = this.getMarketingLeadSource();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "Marketing_Last_Source";
            value = this.getMarketingLastSource();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "Marketing_Referral_URL";
            value = this.getMarketingReferralURL();
            if (isValidData(value)) {
                if (Lead.CRMPushPatterns.matches(value.toString(), CRMPushPatterns.MARKETING_REFERRAL_URL)) {
                    data.put(apiName, this.formatData(apiName, value));
                } else {
                    LOGGER.log(Level.SEVERE, "Marketing_Referral_URL's Pattern is invalid - {0}", new Object[]{value});
                }
            }

            apiName = "Mobile_Device";
            value = this.getMobileDevice();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

            apiName = "Marketing_User_id";
            value = this.getMarketingUserId();
            if (isValidData(value)) {
                data.put(apiName, this.formatData(apiName, value));
            }

        } catch (Exception ex) {
            // Fields added before the failure stay in the returned object.
            LOGGER.log(Level.SEVERE, "CRM PUSH - WARNING - EXCEPTION OCCURRED CUSTOM FIELDS DATA", ex);
        }

        LOGGER.log(Level.SEVERE, "CRM PUSH - INFO - CUSTOM FIELDS DATA : {0,e}", data);
        return data;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    /**
     * Exact, case-sensitive membership in the one-entry custom list.
     */
    private boolean isCustomLeadSource(String value) {
        return Lead.creatorCustomLeadSource.contains(value);
    }

    private void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Regular expressions used to check values before a CRM push. Each constant compiles its
     * pattern once, when the enum is initialized.
     */
    public enum CRMPushPatterns {
        PHONE(
                "^([\\+]?)(?![\\.-])(?>(?>[\\.-]?[ ]?[\\da-zA-Z]+)+|([ ]?\\((?![\\.-])(?>[ \\.-]?[\\da-zA-Z]+)+\\)(?![\\.])([ -]?[\\da-zA-Z]+)?)+)+(?>(?>([,]+)?[;]?[\\da-zA-Z]+)+(([#][\\da-zA-Z]+)+)?)?[#;]?$"), MARKETING_REFERRAL_URL(
                "^((ht|f)tp(s?)\\:\\/\\/)?[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\!\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\$#_@]*)?$"), SIGNUP_URL(
                "^((ht|f)tp(s?)\\:\\/\\/)?[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\!\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\$#_@]*)?$");

        private String regex;
        private Pattern pattern;

        private CRMPushPatterns(String regex) {
            this.regex = regex;
            this.pattern = Pattern.compile(regex);
        }

        /**
         * Looks up the constant whose name equals the given enum's name, so an enum of another
         * type with a matching name also selects a pattern. The whole input must match. If no name
         * matches, the result is false.
         */
        public static boolean matches(String inputValue, Enum pushPatternEnum) {

            String keyName = pushPatternEnum.name();

            for (CRMPushPatterns eachdata : values()) {
                if (eachdata.name().equals(keyName)) {
                    return eachdata.pattern.matcher(inputValue).matches();
                }
            }

            return false;
        }
    }

    /**
     * Read-only list holding the referral constant. The wrapper throws on any attempt to modify
     * it.
     */
    public static List<String> creatorCustomLeadSource = Collections.unmodifiableList(
            new ArrayList<String>() {
                {
                    add(LeadConstants.REGISTRATION_REFERRAL);
                }
            });

    /**
     * Read-only map from "registration_" plus a lowercase campaign name to a registration source.
     * It has one entry, which leads to the NGO source.
     */
    public static Map<String, String> zmcLeadRegistrationSource = Collections.unmodifiableMap(
            new HashMap<String, String>() {
                {
                    put("registration_techsoup", LeadConstants.REGISTRATION_TECHSOUP);
                }
            });

    /**
     * Known landing pages, written as paths after "/creator", each tagged with a category:
     * industry, NGO or promotion. computeLeadSource uses the constant's name as the lead source.
     */
    public enum SignupSource {

        HOSPITALITY("/industries/hospitality-services-management-software/", LeadConstants.SOURCE_TYPE_INDUSTRY),
        MANUFACTURING("/industries/manufacturing-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        MEDIA("/industries/media-management-software-solutions.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        REALESTATE("/industries/real-estate-development-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        HEALTHCARE("/industries/healthcare-management-software-solutions.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        IT("/industries/it-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        NONPROFIT("/industries/nonprofits-organization-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        LOGISTICS("/industries/logistics-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        EDUCATION("/industries/educational-school-erp-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        RETAIL("/industries/retail-software-solutions.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
        TECHSOUP("/non-profits/techsoup.html", LeadConstants.SOURCE_TYPE_NGO),
        EARLYBIRDOFFER("/lp/build-powerful-solutions-faster/earlybirdoffer.html", LeadConstants.SOURCE_TYPE_PROMO);

        String url;
        String category;

        SignupSource(String url, String category) {
            this.url = url;
            this.category = category;
        }

        /**
         * Exact, case-sensitive match on the whole path. A trailing query string or a different
         * case gives null.
         */
        public static String getName(String signupURL) {
            for (SignupSource d : values()) {
                if (d.url.equals(signupURL)) {
                    return d.name();
                }
            }

            return null;
        }

        /**
         * Matches the constant name in any letter case, so "earlybirdoffer" returns the promotion
         * category. It returns an empty string, not null, when nothing matches.
         */
        public static String getCategoryByName(String name) {

            for (SignupSource d : values()) {
                if (d.name().equalsIgnoreCase(name)) {
                    return d.category;
                }
            }

            return "";
        }
    }
}
