/*
 * Defines the storage client contract that StratusApi instantiates by class name and forwards
 * every call to. Each method takes a StratusObject that identifies one object or, for the plural
 * methods, a group of objects. The opaque Object returned by getBucket is the value getDownloadUrl
 * accepts back.
 */
package com.zoho.creator.stratus;

import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public interface StratusFileClientApi {

    public boolean uploadObject(StratusObject stratusObject, InputStream istream) throws Exception;

    public InputStream downloadObject(StratusObject stratusObject) throws Exception;

    public void deleteObject(StratusObject stratusObj) throws Exception;

    public void deleteObjects(StratusObject obj) throws Exception;

    public boolean hasObject(StratusObject stratusObject) throws Exception;

    public void resetTTL(StratusObject stratusObject) throws Exception;

    public void updateTTL(StratusObject stratusObject) throws Exception;

    public JSONObject getObjectInfo(StratusObject stratusObject) throws Exception;

    public List<JSONObject> getObjectsInfo(StratusObject obj) throws Exception;

    public String getDownloadUrl(StratusObject stratusObject, Object bucket) throws Exception;

    public Object getBucket(StratusObject stratusObject) throws Exception;
}
