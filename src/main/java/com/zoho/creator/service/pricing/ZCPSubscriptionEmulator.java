/*
 * Builds the JSON payloads for store subscription calls and sends them to a SubscriptionBean
 * implementation created by class name from StoreConf. Values arrive through the generic Builder
 * and are copied once by the protected constructor. doSubscription uses subscriptionMode to choose
 * both the payload generator and the store method. Subclasses change the payloads by overriding
 * the protected generate methods, which all start from fillBasicParams. The store result is always
 * logged, and the input payload is logged as well when the result is not "success".
 */
package com.zoho.creator.service.pricing;

import com.zoho.store.StoreConf;
import com.zoho.store.bean.SubscriptionBean;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPSubscriptionEmulator {

    private static final Logger LOGGER = Logger.getLogger(ZCPSubscriptionEmulator.class.getName());

    protected static final String EXPIRY_DATE = "expirydate";
    protected static final String ZID = "zid";
    protected static final String ADDONS = "addons";
    protected static final String SERVICE_ID = "serviceId";
    protected static final String PLAN_ID = "planid";
    protected static final String FREQUENCY = "frequency";
    protected static final String PROFILE_ID = "profileid";
    protected static final String ZUID = "zuid";
    protected static final String IS_PLATFORM_STAGE_SUBSCRIPTION = "isPlatformStageSubscription";

    protected PricingConstants.SubscriptionMode subscriptionMode;
    protected PricingConstants.Service service;
    protected Long expiryDate;
    protected Long zid;
    protected Long zuid;
    protected JSONArray addonArray;
    protected Long serviceId;
    protected Long planId;
    protected Integer frequency;
    /**
     * Sent as the profile id in place of profileId whenever isStage is true; the constructor does
     * not read the builder's copy of this value.
     */
    protected String stageProfileId = "PLATFORM_EMULATOR_TEMP";
    protected String profileId;
    protected boolean isStage;

    /**
     * Every payload starts here: the stage flag, zid, serviceId and planId, plus a profile id
     * chosen by isStage.
     */
    private JSONObject fillBasicParams() {
        JSONObject planDetails = new JSONObject();
        planDetails.put(IS_PLATFORM_STAGE_SUBSCRIPTION, isStage);
        planDetails.put(ZID, zid);
        planDetails.put(SERVICE_ID, serviceId);
        planDetails.put(PLAN_ID, planId);
        planDetails.put(PROFILE_ID, isStage ? stageProfileId : profileId);
        return planDetails;
    }

    /**
     * Trial enable is the only payload that carries zuid.
     */
    protected JSONObject generateSetTrialJSON() {
        return fillBasicParams()
                .put(EXPIRY_DATE, expiryDate)
                .put(FREQUENCY, frequency)
                .put(ZUID, zuid)
                .put(ADDONS, addonArray);
    }

    protected JSONObject generateCancelTrialJSON() {
        return fillBasicParams();
    }

    protected JSONObject generateAddSubscriptionJSON() {
        return fillBasicParams()
                .put(EXPIRY_DATE, expiryDate)
                .put(FREQUENCY, frequency)
                .put(ADDONS, addonArray);
    }

    protected JSONObject generateModifySubscriptionJSON() {
        return generateAddSubscriptionJSON();
    }

    protected JSONObject generateCancelSubscriptionJSON() {
        return fillBasicParams();
    }

    public JSONObject doSubscription() throws Exception {
        // A new implementation instance is loaded reflectively on every call, using the class name
        // returned by StoreConf.
        SubscriptionBean storeSubscription = (SubscriptionBean) Class.forName(StoreConf.getSubscriptionImpl()).newInstance(); // NO I18N
        JSONObject inputJSON;
        JSONObject result;
        // FIRST_TIME_UPGRADE and UPGRADE both map to addSubscription. Any mode without a case
        // throws IllegalArgumentException before the store is called.
        switch (subscriptionMode) {
            case FIRST_TIME_UPGRADE:
            case UPGRADE: {
                inputJSON = generateAddSubscriptionJSON();
                // zid is required in every branch because its string form is the first argument; a
                // null zid throws NullPointerException here.
                result = storeSubscription.addSubscription(zid.toString(), inputJSON);
                break;
            }
            case SUBSCRIPTION_MODIFIED: {
                inputJSON = generateModifySubscriptionJSON();
                result = storeSubscription.modifySubscription(zid.toString(), inputJSON);
                break;
            }
            case CANCELLED: {
                inputJSON = generateCancelSubscriptionJSON();
                result = storeSubscription.cancelSubscription(zid.toString(), inputJSON);
                break;
            }
            case TRIAL_ENABLE: {
                inputJSON = generateSetTrialJSON();
                result = storeSubscription.setTrial(zid.toString(), inputJSON);
                break;
            }
            case TRIAL_CANCEL: {
                inputJSON = generateCancelTrialJSON();
                result = storeSubscription.cancelTrial(zid.toString(), inputJSON);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unsupported Subscription Mode");
            }
        }
        // The result is logged at SEVERE on every call, whether it succeeded or not.
        LOGGER.log(Level.SEVERE,"[ZCP][INFO]DO SUBSCRIPTION ->  RESULT :: {0}", result); // NO I18N
        // getString throws if the result has no "result" key. The input payload is logged only
        // when the value differs from "success".
        if (!result.getString("result").equals("success")) {
            LOGGER.log(Level.SEVERE,"[ZCP][INFO]DO SUBSCRIPTION ->  INPUT JSON :: {0}", inputJSON); // NO I18N
        }
        return result;
    }

    /**
     * Reached only through a builder's build method; it copies the builder fields one by one.
     */
    protected ZCPSubscriptionEmulator(Builder<?> builder) {
        this.subscriptionMode = builder.subscriptionMode;
        this.expiryDate = builder.expiryDate;
        this.zid = builder.zid;
        this.addonArray = builder.addonArray;
        this.serviceId = builder.serviceId;
        this.planId = builder.planId;
        this.frequency = builder.frequency;
        this.profileId = builder.profileId;
        this.zuid = builder.zuid;
        this.isStage = builder.isStage;
    }

    /**
     * Self-typed builder: T is the concrete builder class, so calls such as new
     * ZCPNonZohoSubscriptionEmulator.Builder(mode).withZid(id).withDueNow(5.0) still type-check,
     * because withZid returns the subclass builder.
     */
    public static class Builder<T extends Builder<T>> {

        protected PricingConstants.SubscriptionMode subscriptionMode;
        protected PricingConstants.Service service;
        protected Long expiryDate;
        protected Long zid;
        /**
         * Unless overridden, a request carries an empty addon array and frequency 1.
         */
        protected JSONArray addonArray = new JSONArray();
        protected Long serviceId;
        protected Long planId;
        protected Long zuid;
        protected Integer frequency = 1;
        protected String stageProfileId = "PLATFORM_EMULATOR_TEMP"; // NO I18N
        protected String profileId;
        protected boolean isStage;

        public Builder(PricingConstants.Service service, PricingConstants.SubscriptionMode subscriptionMode) {
            this.service = service;
            this.subscriptionMode = subscriptionMode;
        }

        public T withExpiryDate(Long expiryDate) {
            this.expiryDate = expiryDate;
            return self();
        }

        public T withZid(Long zid) {
            this.zid = zid;
            return self();
        }

        public T withAddonArray(JSONArray addonArray) {
            this.addonArray = addonArray;
            return self();
        }

        public T withServiceId(Long serviceId) {
            this.serviceId = serviceId;
            return self();
        }

        public T withPlanId(Long planId) {
            this.planId = planId;
            return self();
        }

        public T withFrequency(int frequency) {
            this.frequency = frequency;
            return self();
        }

        public T withProfileId(String profileId) {
            this.profileId = profileId;
            return self();
        }

        public T withZuid(Long zuid) {
            this.zuid = zuid;
            return self();
        }

        public T withIsStage(boolean isStage) {
            this.isStage = isStage;
            return self();
        }

        public ZCPSubscriptionEmulator build() {
            return new ZCPSubscriptionEmulator(this);
        }
        /**
         * Unchecked cast that holds only when T is the builder's own class; subclasses override
         * this method to return this.
         */
        protected T self() {
            return (T) this;
        }
    }
}
