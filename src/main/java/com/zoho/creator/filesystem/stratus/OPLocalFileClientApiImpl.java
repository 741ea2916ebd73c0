/*
 * Implements StratusFileClientApi on local file storage through DLocalFileApiBean, using each
 * object's key or prefix as the file name under a scope id. Every storage call first resolves that
 * scope id again through getDefaultScopeId, so no scope is cached between calls. Upload, download,
 * delete, existence and TTL calls are forwarded to the bean. The info and bucket methods return
 * null, and getDownloadUrl returns the key itself.
 */
package com.zoho.creator.filesystem.stratus;

import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.stratus.StratusFileClientApi;
import com.zoho.creator.stratus.StratusObject;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OPLocalFileClientApiImpl implements StratusFileClientApi {

    private static final Logger LOGGER = Logger.getLogger(OPLocalFileClientApiImpl.class.getName());

    /**
     * Takes the current scope id from MetaDataProvider and maps it through getResolvedScopeId; on
     * any exception it logs and returns null, and that null is then passed on to the file call.
     */
    private static String getDefaultScopeId(){
        String resolvedScope = null;
        try {
            String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
            resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while resolving scope for File Client :: "+e.getMessage(),e);
        }
        return resolvedScope;
    }

    @Override
    public boolean uploadObject(StratusObject object, InputStream is) throws Exception {
        // A TTL of 0 is passed as null, so the file is stored without an expiry; any other value
        // is passed as is.
        return DLocalFileApiBean.getInstance().addFile(getDefaultScopeId(),object.getKey(), is,
                object.getTtl() != 0l ? object.getTtl() : null);
    }

    @Override
    public InputStream downloadObject(StratusObject object) throws Exception {
        return DLocalFileApiBean.getInstance().getFile(getDefaultScopeId(),object.getKey());
    }

    @Override
    public void deleteObject(StratusObject object) throws Exception {
        DLocalFileApiBean.getInstance().deleteFile(getDefaultScopeId(),object.getKey());
    }

    @Override
    public boolean hasObject(StratusObject object) throws Exception {
        return DLocalFileApiBean.getInstance().isFileExist(getDefaultScopeId(), object.getKey());
    }

    @Override
    public void deleteObjects(StratusObject object) throws Exception {
        // Removes every file whose key starts with the object's prefix within the resolved scope.
        DLocalFileApiBean.getInstance().deleteFilesWithPrefix(getDefaultScopeId() ,object.getPrefix());
    }

    @Override
    public JSONObject getObjectInfo(StratusObject object) throws Exception {
        return null;
    }

    @Override
    public List<JSONObject> getObjectsInfo(StratusObject object) throws Exception {
        return null;
    }

    @Override
    public String getDownloadUrl(StratusObject object, Object bucket) throws Exception {
        // No URL is built; the caller gets back the same key it passed in.
        return object.getKey();
    }

    @Override
    public Object getBucket(StratusObject object) throws Exception {
        return null;
    }

    @Override
    public void resetTTL(StratusObject object) throws Exception {
        DLocalFileApiBean.getInstance().resetTTL(getDefaultScopeId(), object.getKey());
    }

    @Override
    public void updateTTL(StratusObject object) throws Exception {
        DLocalFileApiBean.getInstance().updateTTL(getDefaultScopeId(), object.getKey(), object.getTtl());
    }
}
