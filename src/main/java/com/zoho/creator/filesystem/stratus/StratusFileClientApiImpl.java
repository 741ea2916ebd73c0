/*
 * Implements StratusFileClientApi on buckets obtained from StratusAccessApi, where the bucket is
 * named by the object's type string. getBucketFromStratusObject creates a missing bucket on first
 * use, so upload, download, info and TTL calls work even before the bucket exists. deleteObject
 * and deleteObjects instead check hasBucket first and do nothing when it is absent. On versioned
 * buckets, delete and TTL calls that get no version first look up the current version id.
 * ZOSException from bucket lookup or creation is wrapped in RuntimeException.
 */
package com.zoho.creator.filesystem.stratus;

import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.commons.file.stratus.StratusAccessApi;
import com.zoho.commons.file.stratus.config.ObjectCreateConfig;
import com.zoho.creator.stratus.StratusFileClientApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.zos.sdk.application.exception.ZOSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class StratusFileClientApiImpl implements StratusFileClientApi {
    
    @Override
    public boolean uploadObject(StratusObject object, InputStream is) throws Exception {
        // Declared outside the try so that the finally block can close the stream.
        OutputStream outputStream = null;
        Bucket bucket = getBucketFromStratusObject(object);
        try {
            // Bytes from the input are copied into the stream that createObject returns,
            // configured by getObjectParams.
            outputStream = bucket.createObject(object.getKey(), getObjectParams(object));
            IOUtils.copy(is, outputStream);
        } 
        catch (Exception e) {
            throw e;
        }
        finally {
            // The stream is closed even when the copy fails, and an IOException raised while
            // closing is rethrown.
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException e) {
                    throw e;
                }
            }
        }
        // Returns true whenever no exception was raised; a failure is never reported as false.
        return true;
    }

    @Override
    public InputStream downloadObject(StratusObject object) throws Exception {
        Bucket bucket = getBucketFromStratusObject(object);
        return bucket.getObjectInfoWithContent(object.getKey(), object.getVersion(), true).getContentStream();
    }
    
    @Override
    public void deleteObject(StratusObject object) throws Exception {
        // Skips deletion entirely when the bucket does not exist, so a delete never creates a
        // bucket.
        if ( hasBucket(object) ) {
            Bucket bucket = getBucketFromStratusObject(object);
            if ( bucket.isVersioned() ) {
                if (object.getVersion() != null) {
                    bucket.trashObject(object.getKey(), object.getVersion());
                }
                else {
                    // Without an explicit version, the current version id is fetched first, which
                    // costs one extra lookup.
                    bucket.trashObject(object.getKey(), bucket.getObjectInfo(object.getKey()).getCurrentVersionId());
                }
            }
            else {
                bucket.trashObject(object.getKey());
            }
        }
    }
    
    @Override
    public void deleteObjects(StratusObject object) throws Exception {
        if ( hasBucket(object) ) {
            Bucket bucket = getBucketFromStratusObject(object);
            // Trashes all objects whose keys start with the object's prefix.
            bucket.trashMultiObjects(object.getPrefix());
        }
    }
    
    @Override
    public boolean hasObject(StratusObject object) throws Exception {
        Bucket bucket = getBucketFromStratusObject(object);
        // Existence means the key and version lookup returned info; a null result counts as
        // absent.
        return bucket.getObjectInfo(object.getKey(), object.getVersion()) != null;
    }
    
    @Override
    public JSONObject getObjectInfo(StratusObject object) throws Exception {
        Bucket bucket = getBucketFromStratusObject(object);
        ObjectInfo objectInfo = bucket.getObjectInfo(object.getKey(), object.getVersion(), true);
        return getJsonFromObjectInfo(objectInfo);
    }

    @Override
    public List<JSONObject> getObjectsInfo(StratusObject object) throws Exception {
        Bucket bucket = getBucketFromStratusObject(object);
        List<ObjectInfo> objectInfos = bucket.getMultiObjectsInfo(object.getPrefix(), true);
        return getJsonFromObjectInfos(objectInfos);
    }

    @Override
    public String getDownloadUrl(StratusObject object, Object bucketObj) throws Exception {
        Bucket bucket;
        // A bucket the caller already holds is reused to skip the lookup; it must be a Bucket
        // instance or the cast throws ClassCastException.
        if(bucketObj == null) {
            bucket = getBucketFromStratusObject(object);
        } else {
            bucket = (Bucket) bucketObj;
        }
        return bucket.getURLForRESTApi(object.getKey());
    }

    @Override
    public Object getBucket(StratusObject object) throws Exception {
        return getBucketFromStratusObject(object);
    }

    /**
     * A TTL of 0 leaves the config without a TTL; each additional metadata entry is set
     * separately; overwriting is enabled only when the object asks for it.
     */
    private static ObjectCreateConfig getObjectParams(StratusObject object) {
        ObjectCreateConfig objectCreateConfig = ObjectCreateConfig.newInstance();
        if (object.getTtl() != 0l) {
            objectCreateConfig.setTTL(object.getTtl());
        }
        if (object.getAdditionalMeta() != null) {
            for (String additionalMeta : object.getAdditionalMeta()) {
                objectCreateConfig.setMetaData(additionalMeta);
            }
        }
        if (object.isOverwrite()) {
            objectCreateConfig.overwriteExisting();
        }
        return objectCreateConfig;
    }
    
    /**
     * Unlike getBucketFromStratusObject, this only checks whether the bucket exists and never
     * creates it.
     */
    private static boolean hasBucket(StratusObject object) {
        String bucketType = object.getType().getStringValue();
        Bucket bucket = null;
        try {
            bucket = StratusAccessApi.getBucket(bucketType);
            return bucket != null;
        } 
        catch (ZOSException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * When the first lookup returns null, the bucket is created with the object's owner and then
     * fetched again.
     */
    private static Bucket getBucketFromStratusObject(StratusObject object){
        try {
            String bucketType = object.getType().getStringValue();
            Bucket bucket = StratusAccessApi.getBucket(bucketType);
            if ( bucket == null ) {
                createBucket(bucketType, object.getOwner());
                bucket = StratusAccessApi.getBucket(bucketType);
            }
            return bucket;
        }
        catch (ZOSException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Maps ObjectInfo into a JSON object with the keys objectId, currentVersion, contentLength,
     * additionalMeta and noOfVersions.
     */
    private static JSONObject getJsonFromObjectInfo(ObjectInfo objectInfo) throws Exception {
        JSONObject json = new JSONObject();
        json.put("objectId", objectInfo.getObjectId());
        json.put("currentVersion", objectInfo.getCurrentVersionId());
        json.put("contentLength", objectInfo.getContentLength());
        json.put("additionalMeta", objectInfo.getAdditionalMetaData());
        json.put("noOfVersions", objectInfo.getNumberOfVersions());
        return json;
    }

    private static List<JSONObject> getJsonFromObjectInfos(List<ObjectInfo> objectInfos) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (ObjectInfo oi : objectInfos) {
            list.add(getJsonFromObjectInfo(oi));
        }
        return list;
    }

    public static void createBucket(String bucketType , long ownerId) {
        try {
            StratusAccessApi.createBucket(bucketType, false, true, ownerId);
        }
        catch (ZOSException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void resetTTL(StratusObject object) {
        try {
            Bucket bucket = getBucketFromStratusObject(object);
            if ( bucket.isVersioned() ) {
                if (object.getVersion() != null) {
                    bucket.resetObjectTTL(object.getKey(), object.getVersion());
                }
                else {
                    bucket.resetObjectTTL(object.getKey(), bucket.getObjectInfo(object.getKey()).getCurrentVersionId());
                }
            }
            else {
                bucket.resetObjectTTL(object.getKey());
            }
          }
          catch (ZOSException e) {
              throw new RuntimeException(e);
          }
    }

    @Override
    public void updateTTL(StratusObject object) {
        try {
            Bucket bucket = getBucketFromStratusObject(object);
            if ( bucket.isVersioned() ) {
                if (object.getVersion() != null) {
                    bucket.updateObjectTTL(object.getKey(),object.getVersion(), object.getTtl());
                }
                else {
                    bucket.updateObjectTTL(object.getKey(), bucket.getObjectInfo(object.getKey()).getCurrentVersionId(), object.getTtl());
                }
            }
            else {
                bucket.updateObjectTTL(object.getKey(), object.getTtl());
            }
          }
          catch (ZOSException e) {
              throw new RuntimeException(e);
          }
    }
}
