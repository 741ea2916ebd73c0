/*
 * Adapts a UI hub project to the framework's file and pre-entry contracts by delegating to
 * UIHubUtil. revert and updateFile both upload a project stream for a component id, and makeEntry
 * records a project entry from JSON. The other hooks do nothing, and getFile and getEntry return
 * null.
 */
package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;

import java.io.InputStream;

import org.json.JSONObject;

public class UIHub extends ADLMComponent implements FileBase, PreDsEntryBase{
    @Override
    public void track() {}

    @Override
    public void getDependency() {}

    @Override
    public void rename() {}

    @Override
    public void delete() {}

    @Override
    public void revert(JSONObject data) throws Exception{
        // Expects a Long under CompId and an InputStream under CompValue; any other value type
        // fails the cast.
        UIHubUtil.uploadAppStudioProject((Long) data.get("CompId"), (InputStream) data.get("CompValue"));
    }

    @Override
    public void getDiffContent() {

    }

    @Override
    public JSONObject getFile() throws Exception {
        return null;
    }

    @Override
    public void updateFile(Long appId, Long compId, InputStream ipFileSource) throws Exception {
        UIHubUtil.uploadAppStudioProject(compId, ipFileSource);
    }

    @Override
    public JSONObject getEntry(){
        return null;
    }

    @Override
    public void makeEntry(JSONObject jsonObj) throws Exception{
        UIHubUtil.markProjectEntry(jsonObj);
    }


}
