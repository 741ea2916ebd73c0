package com.zoho.zos.sdk.interfaces.api;

import com.zoho.zos.commons.entity.object.ZOSObject;
import com.zoho.zos.sdk.application.exception.ZOSException;

import java.util.List;

// Stand-in for the object store SDK's client API. The object store server is not part of this build, so
// calls fail with a ZOSException (SERVICE_UNAVAILABLE).
public class StratusClientAPI {

    public static List<ZOSObject> listObjectsByKeys(String bucketName, List<String> keys) throws ZOSException {
        throw unavailable("listObjectsByKeys(" + bucketName + ")");
    }

    public static List<Object> listAllBuckets() throws ZOSException {
        throw unavailable("listAllBuckets");
    }

    private static ZOSException unavailable(String call) {
        return new ZOSException(ZOSException.ErrorCode.SERVICE_UNAVAILABLE, "Object store server is not part of this build; " + call + " not run");
    }
}
