/*
 * Component handler for functions in which only file upload and revert do work: both send the
 * function source to WorkflowUtil.uploadZCloudFunction, while the tracking, dependency, rename,
 * delete and diff hooks are empty and getFile returns null.
 */
package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;

import java.io.InputStream;

import org.json.JSONObject;

public class Function extends ADLMComponent implements FileBase {

    public void track() {
    }

    public void getDependency() {

    }

    public void rename() {

    }

    public void delete() {

    }

    public JSONObject getFile() throws Exception {
        return null;
    }

    public void updateFile(Long appId, Long compId, InputStream ipFileSource) throws Exception {
        WorkflowUtil.uploadZCloudFunction(appId, compId, ipFileSource);
    }

    @Override
    public void revert(JSONObject data) throws Exception {
        // Expects targetAppID and CompId as Long and CompValue as an InputStream in the data; a
        // value of another type fails the cast.
        WorkflowUtil.uploadZCloudFunction((Long) data.get("targetAppID"), (Long) data.get("CompId"), (InputStream) data.get("CompValue"));
    }

    @Override
    public void getDiffContent() {

    }

}
