/*
 * Contract for components whose content is kept as a file: fetch it as JSON, or replace it from a
 * stream for a given app and component id.
 */
package com.zoho.creator.packages.v2.ADLMFramework;

import java.io.InputStream;

import org.json.JSONObject;

public interface FileBase {

    public JSONObject getFile() throws Exception;

    public void updateFile(Long appId, Long srcCompId, InputStream ipFileSource) throws Exception;

}
