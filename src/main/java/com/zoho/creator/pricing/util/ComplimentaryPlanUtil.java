/*
 * Decides, for a space id, whether the account came in through a campaign event and builds the
 * display details for it. The constructor runs three steps in order: resolve the event name, set
 * the access flag from it, then build the plan details. That last step reads the flag and, when a
 * campaign config exists, also fills the cross-sell fields, so the order cannot change. Getters
 * expose the results, and the static getCrossSellEventName builds the same style of label without
 * an instance.
 */
package com.zoho.creator.pricing.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GrowthCampaignUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.cassandra.campaign.GrowthCampaign;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ComplimentaryPlanUtil {

    private static final Logger LOGGER = Logger.getLogger(ComplimentaryPlanUtil.class.getName());
    private String eventName;
    private boolean isComplimentaryAccess;
    private boolean isCrossSellEvent = false;
    private CrossSellEvent crossSellEvent;
    /**
     * Both cross-sell strings stay empty unless a campaign config of cross-sell type is found.
     */
    private String crossSellEventName = "";
    private String crossSellServiceName = "";

    private JSONObject complimentaryPlanDetails;

    /**
     * Each constant matches an event name against its first argument and supplies the second
     * argument for cross-sell labels.
     */
    private enum CrossSellEvent {
        STANDARD("standard", "zcczfrmstd", "Zoho Forms"),
        PROFESSIONAL("professional", "zcczfrmprf", "Zoho Forms"),
        ENTERPRISE("enterprise", "zcczfrment", "Forms");

        private final String crossSellName;
        private final String name;
        private final String serviceName;

        CrossSellEvent(String crossSellName, String name, String serviceName) {
            this.crossSellName = crossSellName;
            this.name = name;
            this.serviceName = serviceName;
        }

        private String getName() {
            return name;
        }

        private String getCrossSellName() {
            return crossSellName;
        }

        private String getServiceName() {
            return serviceName;
        }

        /**
         * Linear scan with exact, case-sensitive equals. Returns null when nothing matches,
         * including when eventName is null.
         */
        private static CrossSellEvent getCrossSellEvent(String eventName) {
            for (CrossSellEvent event : CrossSellEvent.values()) {
                if (event.crossSellName.equals(eventName)) {
                    return event;
                }
            }
            return null;
        }
    }

    public ComplimentaryPlanUtil() {
        // Uses the current space id from AppCreatorUtil.
        this(AppCreatorUtil.getZohoSpaceId());
    }

    /**
     * The order matters: setComplimentaryAccess needs eventName, and setComplimentaryPlanDetails
     * needs the access flag.
     */
    public ComplimentaryPlanUtil(Long scopeId) {
        this.eventName = getComplimentaryEventName(scopeId);
        setComplimentaryAccess();
        setComplimentaryPlanDetails();
    }

    private static String getComplimentaryEventName(Long scopeId) {
        try {
            // Once a workspace exists, the event name is the description on the account's
            // transaction details. Otherwise it comes from the space's ZuidVsPlanNew record, and
            // is null when that record is absent or its event name is empty.
            if (SpaceUtil.isWorkspaceCreated(scopeId).intValue() == SpaceUtil.WORKSPACE_CREATED) {
                return MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity().getDescription();
            }
            ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeId);
            return zuidVsPlan.isPresent() && !zuidVsPlan.getEventName().isEmpty() ? zuidVsPlan.getEventName() : null;
        } catch (Exception ex) {
            // Any failure is logged and yields null, which leaves the account without
            // complimentary access.
            LOGGER.log(Level.SEVERE, "Getting error when trying to get complimentary access status", ex);
            return null;
        }
    }

    private void setComplimentaryAccess() {
        // Access is true only for a non-null, non-empty event name.
        isComplimentaryAccess = getEventName() != null && !"".equals(getEventName());
    }

    private void setCrossSellEvent(JSONObject growthCampaign) {
        crossSellEvent = CrossSellEvent.getCrossSellEvent(this.getEventName());
        // Cross-sell status comes only from the campaign's type field, while crossSellEvent is
        // looked up separately and may be null. For example, event "standard" gives "[ZC CROSS
        // SELL] - zcczfrmstd", and an unmatched event "promo" gives "[ZC CROSS SELL] - promo".
        isCrossSellEvent = growthCampaign.getInt("type") == GrowthCampaign.Type.CROSS_SELL.getIntValue();
        if (isCrossSellEvent()) {
            crossSellServiceName = growthCampaign.getString("service_name");
            crossSellEventName = "[ZC CROSS SELL] - " + (crossSellEvent != null ? crossSellEvent.getName() : (this.getEventName()));
        }
    }

    private void setComplimentaryPlanDetails() {
        JSONObject complimentaryJson = new JSONObject();
        String displayName = "";
        String description = "";
        // These defaults are what the output holds when there is no access or no campaign config:
        // empty text, all three flags true, and 0 trial days.
        boolean showSubscriptionCTA = true;
        boolean showSupportCTA = true;
        boolean showTrialExpireCountdown = true;
        int trial_days = 0;

        if (isComplimentaryAccess()) {
            JSONObject growthCampaign = GrowthCampaignUtil.getCampaignConfigurations(this.getEventName());
            if (growthCampaign != null) {
                setCrossSellEvent(growthCampaign);
                // plan_details is read with getJSONObject, which throws if the key is absent. Each
                // field inside it is optional and falls back to its default.
                JSONObject planDetails = growthCampaign.getJSONObject("plan_details");
                trial_days = planDetails.has("trial_days") ? planDetails.getInt("trial_days") : trial_days;
                displayName = planDetails.has("display_name") ? planDetails.getString("display_name") : displayName;
                description = planDetails.has("description") ? planDetails.getString("description") : description;
                // A missing flag stays true, and a present flag takes its stored boolean value.
                showSubscriptionCTA = !planDetails.has("show_subscription_cta") || planDetails.getBoolean("show_subscription_cta");
                showSupportCTA = !planDetails.has("show_support_cta") || planDetails.getBoolean("show_support_cta");
                showTrialExpireCountdown = !planDetails.has("show_trial_expire_countdown") || planDetails.getBoolean("show_trial_expire_countdown");
                // Only the "&#39;" apostrophe entity is decoded. Other entities are left as they
                // are.
                displayName = displayName.replace("&#39;", "'");
                description = description.replace("&#39;", "'");
            }
        }
        // All six keys are always written, so readers can rely on them being present.
        complimentaryJson.put("displayname", displayName);
        complimentaryJson.put("description", description);
        complimentaryJson.put("showSubscriptionCTA", showSubscriptionCTA);
        complimentaryJson.put("showSupportCTA", showSupportCTA);
        complimentaryJson.put("showTrialExpireCountdown", showTrialExpireCountdown);
        complimentaryJson.put("trialDays", trial_days);

        this.complimentaryPlanDetails = complimentaryJson;
    }

    public String getEventName() {
        return eventName;
    }

    public boolean isComplimentaryAccess() {
        return isComplimentaryAccess;
    }

    public CrossSellEvent getCrossSellEvent() {
        return crossSellEvent;
    }

    public JSONObject getComplimentaryPlanDetails() {
        return complimentaryPlanDetails;
    }

    public boolean isCrossSellEvent() {
        return isCrossSellEvent;
    }

    public String getCrossSellEventName() {
        return crossSellEventName;
    }

    public String getCrossSellServiceName() {
        return crossSellServiceName;
    }
    /**
     * Builds the same label format as the instance field but does not check the campaign type. For
     * example, "enterprise" gives "[ZC CROSS SELL] - zcczfrment".
     */
    public static String getCrossSellEventName(String eventName) {
        CrossSellEvent event = CrossSellEvent.getCrossSellEvent(eventName);
        return "[ZC CROSS SELL] - " + (event != null ? event.getName() : eventName);
     }
}
