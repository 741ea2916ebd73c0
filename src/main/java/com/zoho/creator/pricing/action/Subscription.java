/*
 * A web action that answers subscription and upgrade requests by writing responses straight to the
 * servlet response. getPlanDetails settles on a plan number from the user's space and transaction
 * records, gets a store URL for it and writes that URL as JSON. upgradepopup checks its branches
 * in order: rendered HTML upgrade content, a SUCCESS result for users who may not subscribe, JSON
 * redirects or skips, and finally a JSON description of an add-on limit. Apart from the SUCCESS
 * path, each method returns null after writing its own body. Exceptions are logged and swallowed,
 * so a failure can leave the body empty.
 */
package com.zoho.creator.pricing.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Takes the request, response, login user and value-stack helpers from HomePage, and reads request
 * parameters and attributes through them.
 */
public class Subscription extends HomePage {

    protected static Logger logger = Logger.getLogger(Subscription.class.getName());
    
    /**
     * Add-on action names that upgradepopup still describes in full but marks with result
     * "failure" instead of "success".
     */
    private static List<String> nonStoreAddOns;
	static {
		nonStoreAddOns = new ArrayList<String>();
		nonStoreAddOns.add("webcomponents");
		nonStoreAddOns.add("developerApi");
		nonStoreAddOns.add("senderEmail");
		nonStoreAddOns.add("domainAuthentication");
		// Wrapped once during class initialisation, so this shared static list cannot change
		// afterwards.
		nonStoreAddOns = Collections.unmodifiableList(nonStoreAddOns);
    }
    
    @Deprecated
    private String getNewStoreUrlDeprecated(String sharedBy, HttpServletRequest req, int planNo) throws Exception {
        String planUrl = DataModelConstants.PRICING_URL;
        // A missing parameter becomes "", so the log line below is written only when a caller
        // names where the link came from.
        String subscriptionaccessfrom = request.getParameter("subscriptionaccessfrom") != null ? request.getParameter("subscriptionaccessfrom") : "";
        if (!"".equals(subscriptionaccessfrom)) {
            logger.severe("SUBSCRIPTION LINK ACCESS FROM :: "+  sharedBy +" : "+ subscriptionaccessfrom);
        }
        if(!DataModelConstants.ZC_SETUPNAME.equals("dev")) {
            ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
            // Without a login user this falls back to parsing sharedBy as a long. A non-numeric
            // value throws NumberFormatException out of the method.
            boolean canChangeSubscriptionLink = ((zorg != null) ? zorg.canChangeSubscription((getLoginUserZuid() != null) ? getLoginUserZuid() : Long.parseLong(getSharedBy())) : false);
            if (canChangeSubscriptionLink) {
                planUrl = ZohoOneUtil.getRedirectURL(zorg.getOrgId(), "subscription" , "ZohoCreator",null);
            } else {
                // -1 means no plan was chosen; it stays -1 unless the "plan" parameter or the
                // trial mapping below supplies one.
                int selectedPlan = -1;
                String paramPlanStr = req.getParameter("plan");
                if (paramPlanStr != null && !"".equals(paramPlanStr)) {
                    int paramPlanInt = Integer.parseInt(paramPlanStr);
                    // A parameter naming a plan that is not paid is ignored. A non-numeric
                    // parameter throws NumberFormatException.
                    selectedPlan = (AccountProfile.isPaidPlan(paramPlanInt)) ? paramPlanInt : selectedPlan;
                }
                PlanConfig planObj = Config.getPlanDetails(planNo);
                // The trial fallback applies only when no paid plan came from the request. It maps
                // the current trial plan to its paid counterpart.
                if (selectedPlan == -1 && planObj != null && planObj.isTrialPlan()) {
                    selectedPlan = ZCPricingConfig.getInstance().getPaidPlanForTrial(planObj.getCreatorPlanId());
                }
                String encryptedVal = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.STOREHANDLER, "ZohoPayments", sharedBy, true);
                logger.log(Level.SEVERE, "SUBSCRIPTION VERSION sharedBy:{0} ::SELECTEDPLAN:{1} ::  ENCRYPTED:{2} ", new Object[] {sharedBy,selectedPlan,encryptedVal});
                planUrl = DataModelConstants.STOREURL + "/html/store/index.html#subscription?serviceId=" + 901 + "&customId=" + encryptedVal;                
                // A subscription is pre-created in the store only when a plan is known. It is
                // always requested with yearly payment.
                if (selectedPlan != -1) {
                    JSONObject subscriptionDetails = new JSONObject();
                    subscriptionDetails.put("planid", PricingUtil.getStorePlanID(selectedPlan));
                    subscriptionDetails.put("frequency", PricingUtil.PlanDuration.YEARLY_PAYMENT.getStorePayPeriod());
                    JSONObject subscriptionObj = new JSONObject();
                    subscriptionObj.put("serviceid", 901);
                    subscriptionObj.put("zuid", ZohoCreatorUtil.getLoginUserZuid());
                    subscriptionObj.put("zId", sharedBy);
                    subscriptionObj.put("subscription", subscriptionDetails);
                    subscriptionObj.put("remoteuserip", req.getRemoteAddr());
                    JSONObject responseJson = ZCStore.getInstance().populateSubscription(subscriptionObj);
                    // The id is appended only when the store answers with result "success" and an
                    // id other than -1. Any other response leaves the base URL as it is.
                    if (responseJson.has("result") && "success".equals(responseJson.get("result"))) {
                        long subscriptionId = responseJson.getLong("id");
                        planUrl = (subscriptionId != -1)? (planUrl + ("&subscriptionId=" + subscriptionId)) : planUrl;
                    }
                }
            }   
        }
        return planUrl;
    }

    /**
     * Writes {"storeurl": url} as JSON for the plan chosen below, or nothing if no URL is
     * returned. Always returns null, so the framework renders no view.
     */
    public String getPlanDetails() {
        try {
            ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
            // Starts from the free plan; both branches below overwrite it.
            int planNo = zcPlanMeta.getFreePlan();
            if (SpaceUtil.isNoSpaceUser(getSharedBy())) {
                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(getLoginUserZuid());
                // The plans string is split on "-". For example "12-3" gives ["12","3"]. When the
                // current plan is free and more than one entry exists, the first entry is used in
                // its place.
                String[] plans = zuidVsPlanNew.getAllPlans().split("-");
                planNo = zuidVsPlanNew.getPlan();
                if (ZCPlanMeta.getInstance().isFreePlan(planNo) && plans.length > 1) {
                    planNo = Integer.parseInt(plans[0]) ;
                }
            } else {
                planNo = zcPlanMeta.getCurrentPlanNo();
                // A free account that has exactly two transaction rows, and whose first row holds
                // a trial plan, is priced as that trial's creator plan id.
                if(zcPlanMeta.isFreePlan(planNo)) {
                    UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
                    DataObject dObj = planBean.getZCTransActionObj();
                    int size = dObj.size("ZCTransactionDetails");
                    if (size == 2) {
                        Row row = dObj.getFirstRow("ZCTransactionDetails");
                        // PLANNAME is read through its string form. A non-numeric value throws
                        // NumberFormatException, which the outer catch logs.
                        Integer registeredPlan = Integer.parseInt("" + row.get("PLANNAME"));
                        PlanConfig regPlanObj = Config.getPlanDetails(registeredPlan);
                        if (regPlanObj != null ) {
                            if (AccountProfile.isTrialPlan(registeredPlan))
                                planNo = regPlanObj.getCreatorPlanId();
                        }
                    }   
                }
            }
            String planUrl = null;
            planUrl = AccountProfile.getSubscriptionUrl(getSharedBy(),request, planNo);
            // A null URL writes no body at all. The caller then gets an empty response rather than
            // JSON.
            if (planUrl != null) {
                JSONObject responseObj = new JSONObject();
                responseObj.put("storeurl", planUrl);
                response.setContentType("json");
                PrintWriter out = response.getWriter();
                out.print(responseObj);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Handles the upgrade popup for the action named by zcaction. The first matching branch wins:
     * feature parameters, then no permission, then the users and developers limits, then a
     * free-plan redirect, then free-edition skip, then a paid v3–v6 redirect. Anything that falls
     * through gets the add-on JSON at the end.
     */
    public String upgradepopup() {
       
        String zcaction = request.getParameter("zcaction");
        String zcFeatureName = request.getParameter("zcFeatureName");
        String zcFeatureType = request.getParameter("featureType");
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccount zcAccount = mmb.getAccount();
            AccountPlanMeta zcAccountPlan = zcAccount.getPlanDetails();            
            ZCPlanMeta zcplan = ZCPlanMeta.getInstance();           
            int planNo = zcplan.getCurrentPlanNo();
            ZCTransactionDetails zcTransaction= zcAccountPlan.getZCTransactionDetailsEntity();
            String profileId=zcTransaction.getProfileid();
            PlanConfig planObj = Config.getPlanDetails(planNo);
            // A missing isOrg attribute counts as false.
            boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg") : false;
            boolean isPermitted = AccountProfile.isSubscriptionPermited(isOrg, getLoginUserEmail());
            String setup = DataModelConstants.ZC_SETUPNAME;
            String sharedBy = (String) request.getAttribute("sharedBy");
            // Pushed before any branch, so the SUCCESS view for users without permission can read
            // it.
            addToValueStack("isPermitted", isPermitted);
            // Both the feature name and its type must be present. If either is missing, the
            // request is handled as an zcaction instead.
            if (zcFeatureName != null && zcFeatureType != null) {
                JSONObject featureDetails = new JSONObject();
                // The names are HTML-encoded before they go into the data used to build the
                // template output.
                featureDetails.put("featureType", IAMEncoder.encodeHTML(zcFeatureType));
                featureDetails.put("zcFeatureName", IAMEncoder.encodeHTML(zcFeatureName));
                // valueOf throws IllegalArgumentException for an unknown name. The outer catch
                // logs it and no body is written.
                featureDetails.put("zcFeatureId", zcFeatureType.equals("ZC_FEATURE") ? Feature.valueOf(zcFeatureName).getFeatureId(): Limit.valueOf(zcFeatureName).getLimitId());
                if (zcFeatureName.equals("APPS")) {
                    Long maxAppCount = zcplan.getMaxLimit(Limit.APPS);
                    // The word follows the count: a limit of 1 gives "1" and "application", while
                    // 5 gives "5" and "applications". With no plan config the plan name shown is
                    // "Free Edition".
                    String appLimitText = AppCreatorUtil.getMessage(request.getLocale(), "zc.upgrade.createapplimit", new String[] {maxAppCount + "", maxAppCount == 1 ? "application" : "applications", (planObj != null ? planObj.getPlanName() : "Free Edition")});
                    featureDetails.put("maxAppLimit", appLimitText);
                }
                String upgradeContent = AccountProfile.executeFTLFile(request, featureDetails);
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(upgradeContent);
                out.close();
                return null;
            }
            // Users who may not subscribe get text asking them to contact the owner. The normal
            // view renders it instead of JSON.
            if (!isPermitted) {
                String heading = getText("zc.share.users");
                String message = getText("zc.upgradepopup.contactOwner");
                String message1 = getText("zc.upgradepopup.addons.usertextForDeveloper");
                Map<String, String> textMap = new HashMap<String, String>();
                textMap.put("header", heading);
                textMap.put("message", message);
                textMap.put("message1", message1);
                addToValueStack("zcaction", zcaction);
                addToValueStack("textMap", textMap);
                return SUCCESS;
            }
            // The users limit page is shown on the "cn" setup, for a plan that is not paid, or
            // when the profile id is empty, "-1" or starts with "NS".
            if (("users".equals(zcaction)) && ("cn".equals(setup) || (planObj != null && !planObj.isPaidPlan())|| ("".equals(profileId) || "-1".equals(profileId) || profileId.startsWith("NS")))) {
                // disable for existing customer , allow only for trial
                JSONObject featureDetails = new JSONObject();
                featureDetails.put("featureType", "ZC_LIMIT");
                featureDetails.put("zcFeatureName", "USERS");
                featureDetails.put("zcFeatureId", Limit.USERS.getLimitId());
                String upgradeContent = AccountProfile.executeFTLFile(request, featureDetails);
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(upgradeContent);
                out.close();
                return null;
            } else if (("developers".equals(zcaction)) && SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && ("cn".equals(setup) || (planObj != null && !planObj.isPaidPlan()) || ("".equals(profileId) || "-1".equals(profileId) || profileId.startsWith("NS")))) {
                // enabling developers limit for trial user.
                JSONObject featureDetails = new JSONObject();
                featureDetails.put("featureType", "ZC_LIMIT");
                featureDetails.put("zcFeatureName", "DEVELOPERS");
                featureDetails.put("zcFeatureId", Limit.DEVELOPERS.getLimitId());
                String upgradeContent = AccountProfile.executeFTLFile(request, featureDetails);
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(upgradeContent);
                out.close();
                return null;
            } else if (ZCPlanMeta.getInstance().isFreePlan(planNo)) {
                // The URL is built for the free plan number, not planNo. If it comes back null or
                // empty, control falls through to the add-on JSON below.
                String storeurl=AccountProfile.getSubscriptionUrl(sharedBy, request , ZCPlanMeta.getInstance().getFreePlan());
                if (storeurl != null && !"".equals(storeurl)) {
                    JSONObject respObject = new JSONObject();
                    respObject.put("result", "redirection");
                    respObject.put("storeurl", storeurl);
                    response.setContentType("json");
                    PrintWriter out = response.getWriter();
                    out.println(respObject);
                    return null;
                }
            } else {
                // Free edition
                if (PricingUtil.isFreeEdition(planNo)) {
                    JSONObject respObject = new JSONObject();
                    respObject.put("result", "skip");
                    response.setContentType("json");
                    PrintWriter out = response.getWriter();
                    out.println(respObject);
                    return null;
                } else if (planObj != null && planObj.isPaidPlan() && ("v3".equals(planObj.getVersion()) || "v4".equals(planObj.getVersion()) || "v5".equals(planObj.getVersion()) || "v6".equals(planObj.getVersion())) && !"users".equals(zcaction) && !"yearlypromotion".equals(zcaction)) {
                    String storeurl = AccountProfile.getSubscriptionUrl(sharedBy, request, planNo);
                    if (storeurl != null && !"".equals(storeurl)) {
                        JSONObject respObject = new JSONObject();
                        respObject.put("result", "redirection");
                        respObject.put("storeurl", storeurl);
                        response.setContentType("json");
                        PrintWriter out = response.getWriter();
                        out.println(respObject);
                        return null;
                    }
                }
            }

            // Defaults used when planObj is null or zcaction matches no branch below. Such a
            // request still gets a JSON reply with "Message", "Purchase Addon" and code "USER".
            long maximumCount = 0;
            long currentCount = 0;
            String message = "Message";
            String label = getText("zc.upgradepopup.done");
            String title = "Purchase Addon";
            String code = "USER";
            String result = "success";
            if (planObj != null) {
                if ("users".equals(zcaction)) {
                    maximumCount = zcplan.getMaxLimit(Limit.USERS);
                    message = getText("zc.upgradepopup.addons.usertext", new String[] { "" + maximumCount });
                    title = getText("zc.upgradepopup.addons.userbutton");
                } else if ("records".equals(zcaction)) {
                    code = "RECORDS";
                    // Unlike the users branch, the other limits are read with the two-argument
                    // getMaxLimit.
                    maximumCount = zcplan.getMaxLimit(Limit.RECORDS, 1);
                    long currentValue = maximumCount;
                    message = getText("zc.upgradepopup.addons.recordtext", new String[] { "" + currentValue });
                    title = getText("zc.upgradepopup.addons.recordheader");
                } else if ("emails".equals(zcaction)) {
                    code = "EMAIL";
                    maximumCount = zcplan.getMaxLimit(Limit.EMAILS, 1);
                    long currentValue = maximumCount;
                    message = getText("zc.upgradepopup.addons.emailtext", new String[] { "" + currentValue });
                    title = getText("zc.upgradepopup.addons.emailheader");
                } else if ("schedules".equals(zcaction)) {
                    code = "SCHEDULES";
                    maximumCount = zcplan.getMaxLimit(Limit.SCHEDULES, 1);
                    long currentValue = maximumCount;
                    message = getText("zc.upgradepopup.addons.scheduletext", new String[] { "" + currentValue });
                    title = getText("zc.upgradepopup.addons.scheduleheader");
                } else if ("files".equals(zcaction)) {
                    code = "FILES";
                    maximumCount = zcplan.getMaxLimit(Limit.FILE_ATTACHMENTS, 1);
                    // limit is in bytes; shown in MB or GB
                    long mbValue = (maximumCount) / (1024L * 1024L);
                    String arg = "";
                    if (mbValue < 1024L) {
                        arg = "" + (mbValue) + (" MB");
                    } else {
                        double gb = (mbValue) / 1024.0;
                        arg = "" + (gb) + (" GB");
                    }
                    message = getText("zc.upgradepopup.addons.filetext", new String[] { "" + (arg) });
                    title = getText("zc.upgradepopup.addons.fileheader");
                } else if ("sms".equals(zcaction)) {
                    code = "SMS_CREDITS";
                    maximumCount = zcplan.getMaxLimit(Limit.SMS, 1);
                    // currentCount is still 0 at this point, so the value shown equals
                    // maximumCount.
                    long currentValue = (maximumCount) - (currentCount);
                    message = getText("zc.upgradepopup.addons.smstext", new String[] { "" + currentValue });
                    title = getText("zc.upgradepopup.addons.smsbutton");
                } else if ("webhooks".equals(zcaction)) {
                    code = "WEBHOOKS";
                    maximumCount = zcplan.getMaxLimit(Limit.WEBHOOKS, 1);
                    long currentValue = maximumCount;
                    message = getText("zc.upgradepopup.addons.webhookstext", new String[] { "" + currentValue });
                    title = getText("zc.upgradepopup.addons.webhooksheader");
                } else if ("integrationApi".equals(zcaction)) {
                    code = "INTEGRATION_API";
                    maximumCount = zcplan.getMaxLimit(Limit.INTEGRATION_APIS, 1);
                    long currentValue = maximumCount;
                    message = getText("zc.upgradepopup.addons.integrationtext", new String[] { "" + currentValue });
                    title = getText("zc.upgradepopup.addons.integrationheader");
                }
            }
            // These actions still get message, title and counts filled in, but the result reports
            // failure.
            if (nonStoreAddOns.contains(zcaction)) {
                result = "failure";
            }
            JSONObject respObject = new JSONObject();
            respObject.put("result", result);
            respObject.put("message", message);
            respObject.put("label", label);
            respObject.put("title", title);
            respObject.put("customid", sharedBy);
            respObject.put("currentCount", currentCount);
            // previousCount carries the plan's maximum limit, and currentCount is the value set
            // above.
            respObject.put("previousCount", maximumCount);
            respObject.put("code", code);
            response.setContentType("json");
            PrintWriter out = response.getWriter();
            out.println(respObject);
        } catch (Exception ex) {
            // Errors from any branch end here. The "[UPGRADEPOPUP ERROR]" prefix marks them in the
            // log, and whatever part of the body was already written is left as it is.
            logger.log(Level.SEVERE, "[UPGRADEPOPUP ERROR] " + ex.getMessage(), ex);
        }
        return null;
    }
}
