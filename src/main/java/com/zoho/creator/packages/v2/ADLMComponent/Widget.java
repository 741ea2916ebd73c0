/*
 * Component handler for widgets that works through WidgetsUtil: updateFile and revert upload a
 * file stream for a component id, and makeEntry records a widget entry from JSON. The tracking,
 * dependency, rename, delete and diff hooks are empty, and getFile and getEntry return null.
 */
package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;

import java.io.InputStream;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Widget extends ADLMComponent implements FileBase, PreDsEntryBase {

    private Logger logger = Logger.getLogger(Widget.class.getName());

    public void track() {
    }

    public void getDependency() {

    }

    @Override
    public void updateFile(Long appId, Long compId, InputStream ipFileSource) throws Exception {
        // The appId argument is not passed on; the upload is keyed by the component id alone.
        WidgetsUtil.uploadWidgetFile(compId, ipFileSource);
    }

    @Override
    public void revert(JSONObject data) throws Exception {
        // Reads CompId as Long and CompValue as an InputStream from the data; unlike the function
        // revert, no target app id is read.
        WidgetsUtil.uploadWidgetFile((Long) data.get("CompId"), (InputStream) data.get("CompValue"));
    }

    @Override
    public void getDiffContent() {

    }

    public void rename() {

    }

    public void delete() {

    }

    public JSONObject getFile() throws Exception {
        return null;
    }

    public JSONObject getEntry() {
        return null;
    }

    @Override
    public void makeEntry(JSONObject jsonObj) throws Exception {
        // The whole JSON object is handed to WidgetsUtil as it is, with no keys read here.
        WidgetsUtil.markWidgetEntry(jsonObj);

    }
}
