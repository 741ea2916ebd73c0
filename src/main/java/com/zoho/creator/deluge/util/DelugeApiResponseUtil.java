/*
 * Rewrites response entries in place. Each entry whose compType is one of four listed values and
 * whose FUNCTION_NAME is setvariable has its fieldValue parsed as JSON and passed to
 * AppCreatorUtil.uploadFile, then replaced by the returned path.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DelugeApiResponseUtil {
    
    private static final Logger LOGGER = Logger.getLogger(DelugeApiResponseUtil.class.getName());
    public static JSONArray modifyJSONForOldApps(JSONArray resultJSONArray){
        try{
            for (Object respObj : resultJSONArray) {
                JSONObject jsonObj = (JSONObject) respObj;
                Integer compType =jsonObj.getInt("compType");
                if(compType == 18 || compType == 20 || compType == 137 || compType == 138){
                    String funcName =jsonObj.getString("FUNCTION_NAME");
                    // setvariable values hold stratus file details; replace them with the uploaded file path
                    if(funcName.equals("setvariable")){
                        String value =jsonObj.getString("fieldValue");
                        JSONObject stratusJson = new JSONObject(value);
                        String filePath = AppCreatorUtil.uploadFile(stratusJson);
                        jsonObj.put("fieldValue", filePath);
                    }
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error While Modifying Response JSON",e);
        }
        return resultJSONArray;
    }
    
}
