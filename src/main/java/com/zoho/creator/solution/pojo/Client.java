/*
 * Holds one solution client's details in an immutable object assembled through the nested Builder
 * and turned into a JSON object by toJSON. Each Builder setter stores one value and returns the
 * same Builder so calls can be chained, and build copies all six values into a new Client.
 */
package com.zoho.creator.solution.pojo;

import org.json.JSONObject;

public class Client {
    private final String emailId;
    private final String plan;
    private final String createdDatetime;
    private final String version;
    private final String logs;
    private final String accountId;

    /**
     * Mutable holder of the six values; any setter left uncalled leaves that field null in the
     * built Client.
     */
    public static class Builder {
        private String emailId;
        private String plan;
        private String createdDatetime;
        private String version;
        private String logs;
        private String accountId;

        public Builder emailId(String emailId) {
            this.emailId = emailId;
            return this;
        }

        public Builder plan(String plan) {
            this.plan = plan;
            return this;
        }

        public Builder createdDatetime(String createdDatetime) {
            this.createdDatetime = createdDatetime;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder logs(String logs) {
            this.logs = logs;
            return this;
        }

        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * Each call creates a new Client from the Builder's current values, so one Builder can
         * produce several clients.
         */
        public Client build() {
            return new Client(this);
        }
    }

    private Client(Builder builder) {
        this.emailId = builder.emailId;
        this.plan = builder.plan;
        this.createdDatetime = builder.createdDatetime;
        this.version = builder.version;
        this.logs = builder.logs;
        this.accountId = builder.accountId;
    }

    /**
     * Builds a fresh JSONObject on each call with snake_case keys; org.json's put with a null
     * value removes the key, so unset fields are left out rather than written as null.
     */
    public JSONObject toJSON() {
        JSONObject client = new JSONObject();
        client.put("email_id", emailId);
        client.put("plan", plan);
        client.put("created_datetime", createdDatetime);
        client.put("version", version);
        client.put("logs", logs);
        client.put("account_id", accountId);
        return client;
    }
}
