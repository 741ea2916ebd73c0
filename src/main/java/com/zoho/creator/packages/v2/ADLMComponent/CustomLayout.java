/*
 * Declares a custom layout component under the framework's component and JSON contracts, but every
 * method here has an empty body, so each call does nothing and revert ignores its data.
 */
package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.JsonBase;

import org.json.JSONObject;

public class CustomLayout extends ADLMComponent implements JsonBase {
    @Override
    public void track() {}

    @Override
    public void getDependency() {}

    @Override
    public void rename() {}

    @Override
    public void delete() {}

    @Override
    public void revert(JSONObject data) throws Exception{}

    @Override
    public void getDiffContent() {}

    @Override
    public void getJson() {}

    @Override
    public void updateJson(JSONObject dataJson){}
}
