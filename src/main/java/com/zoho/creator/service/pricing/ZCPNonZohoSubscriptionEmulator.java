/*
 * Extends the base subscription emulator for the PLATFORM service. It adds dueNow, recurringDue
 * and transactionId to the add, modify and cancel payloads, while the trial payloads stay as the
 * base class builds them. Its Builder fixes the service to PLATFORM and only collects the three
 * extra values. doSubscription in the base class then calls these overrides.
 */
package com.zoho.creator.service.pricing;

import com.zoho.zcpi.pricing.constants.PricingConstants;

import org.json.JSONObject;

public class ZCPNonZohoSubscriptionEmulator extends ZCPSubscriptionEmulator{
    private static final String DUE_NOW = "dueNow";
    private static final String RECURRING_DUE = "recurringDue";
    private static final String TRANSACTION_ID = "transactionId";

    /**
     * The constructor overwrites these initializers with the builder's values, so the builder's
     * defaults are the ones that take effect.
     */
    private Double dueNow = 0D;
    private Double recurringDue = 0D;
    private String transactionId = null;
    private ZCPNonZohoSubscriptionEmulator(Builder builder) {
        super(builder);
        this.dueNow = builder.dueNow;
        this.recurringDue = builder.recurringDue;
        this.transactionId = builder.transactionId;
    }

    @Override
    protected JSONObject generateAddSubscriptionJSON() {
        return super.generateAddSubscriptionJSON()
                .put(DUE_NOW, dueNow)
                .put(RECURRING_DUE, recurringDue)
                .put(TRANSACTION_ID, transactionId);
    }

    @Override
    protected JSONObject generateModifySubscriptionJSON() {
        // A modify request sends exactly what an add request sends, including the three extra
        // keys.
        return generateAddSubscriptionJSON();
    }

    @Override
    protected JSONObject generateCancelSubscriptionJSON() {
        return super.generateCancelSubscriptionJSON()
                .put(DUE_NOW, dueNow)
                .put(RECURRING_DUE, recurringDue)
                .put(TRANSACTION_ID, transactionId);
    }

    public static class Builder extends ZCPSubscriptionEmulator.Builder<Builder> {

        private Double dueNow = 0D;
        private Double recurringDue = 0D;
        private String transactionId = "";

        public Builder(PricingConstants.SubscriptionMode subscriptionMode) {
            // Callers only choose the mode, because the service passed to the base builder is
            // always PLATFORM.
            super(PricingConstants.Service.PLATFORM, subscriptionMode);
        }

        @Override
        public ZCPSubscriptionEmulator build() {
            return new ZCPNonZohoSubscriptionEmulator(this);
        }

        public Builder withDueNow(Double dueNow) {
            this.dueNow = dueNow;
            return this;
        }

        public Builder withRecurringDue(Double recurringDue) {
            this.recurringDue = recurringDue;
            return this;
        }

        public Builder withTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
