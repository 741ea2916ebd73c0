/*
 * Builds a JSON summary of row counts for one account: its scope id and screen name, an account
 * data summary string and one AppRowCountSummary per app. Gson serializes these under the
 * hyphenated names given in the annotations. getSummary renders everything. getSummaryDigest
 * renders the summary again without scopeId and screenName and hashes the result, so two accounts
 * holding the same data give the same digest.
 */
package com.zoho.creator.dmo.rowCountSummary;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class AccountRowCountSummary extends RowCountSummary {

    @SerializedName("scope-id")
    private Long scopeId;

    @SerializedName("screen-name")
    private String screenName;

    @SerializedName("account-data-summary")
    private String accountDataSummary;

    @SerializedName("app-row-count-summaries")
    private List<AppRowCountSummary> appRowCountSummaries;

    public AccountRowCountSummary() {
        // A fresh summary serializes an empty app list instead of leaving the key out.
        this.appRowCountSummaries = new LinkedList<>();
    }

    public Long getScopeId() {
        return this.scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public String getScreenName() {
        return this.screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getAccountDataSummary() {
        return this.accountDataSummary;
    }

    public void setAccountDataSummary(String accountDataSummary) {
        this.accountDataSummary = accountDataSummary;
    }

    public List<AppRowCountSummary> getAppRowCountSummaries() {
        return this.appRowCountSummaries;
    }

    /**
     * Appends in call order and keeps duplicates. Both the order and any duplicates change the
     * digest.
     */
    public void addAppRowCountSummary(AppRowCountSummary appRowCountSummary) {
        this.appRowCountSummaries.add(appRowCountSummary);
    }

    public String getSummary() {
        return (new Gson()).toJson(this);
    }

    public String getSummaryDigest() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Fields are excluded by Java field name, not by serialized name. The exclusion applies to
        // a field of either name in any class Gson visits while serializing.
        gsonBuilder.setExclusionStrategies(new FieldNamesExclusionStrategy("screenName", "scopeId"));
        String json = gsonBuilder.create().toJson(this);
        return getSummaryDigest(json);

    }

}
