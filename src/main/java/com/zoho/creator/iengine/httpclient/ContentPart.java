/*
 * Collects named multipart body parts (files, byte arrays, streams and strings) and turns them
 * into a MultipartEntityBuilder on demand. Each setter wraps its input in an HttpMime ContentBody
 * and stores it in one map keyed by part name. getBuilder then copies every stored part into a
 * fresh builder, so parts must be set before the builder is taken.
 */
package com.zoho.creator.iengine.httpclient;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class ContentPart {

    public ContentPart() {
    }

    /**
     * The map is keyed by part name, so setting a second part with the same name replaces the
     * first. HashMap iteration, not the order of setter calls, decides the order of parts in the
     * built entity.
     */
    HashMap<String, ContentBody> contentPartMap = new HashMap<>();
    /**
     * This charset is attached to content types built from a HttpClientFactory.ContentType; the
     * four-argument setStringPart uses its own argument instead.
     */
    private String encodingType = "UTF-8";

    public void setFilePart(String paramName, File file) {
        contentPartMap.put(paramName,new FileBody(file));
    }

    public void setFilePart(String paramName, File file, HttpClientFactory.ContentType contentType) {
        contentPartMap.put(paramName,new FileBody(file,ContentType.create(contentType.getContentType(),encodingType)));
    }

    public void setFilePart(String paramName, byte[] byteContent,String fileName) {
        contentPartMap.put(paramName,new ByteArrayBody(byteContent,fileName));
    }
    
    public void setFilePart(String paramName, InputStream inputStream, HttpClientFactory.ContentType contentType) {
        contentPartMap.put(paramName,new InputStreamBody(inputStream,ContentType.create(contentType.getContentType(),encodingType)));
    }

    public void setFilePart(String paramName, InputStream inputStream,String fileName) {
        contentPartMap.put(paramName,new InputStreamBody(inputStream,fileName));
    }

    /**
     * Uses the library's default text content type rather than building one from encodingType.
     */
    public void setStringPart(String key,String value) {
        contentPartMap.put(key,new StringBody(value,ContentType.DEFAULT_TEXT));
    }
    
    public void setStringPart(String key,String value, HttpClientFactory.ContentType contentType) {
        contentPartMap.put(key,new StringBody(value,ContentType.create(contentType.getContentType(),encodingType)));
    }

    /**
     * The encodingType parameter shadows the field, so only this overload lets a caller choose a
     * charset other than UTF-8.
     */
    public void setStringPart(String key,String value, HttpClientFactory.ContentType contentType, String encodingType) {
        contentPartMap.put(key, new StringBody(value,ContentType.create(contentType.getContentType(),encodingType)));
    }

    public void setPart(String key, ContentBody contentBody) {
        contentPartMap.put(key, contentBody);
    }

    /**
     * Returns a new builder on each call, so parts added to it later do not change this object's
     * map.
     */
    public MultipartEntityBuilder getBuilder() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        if (contentPartMap != null) {
            for (Map.Entry<String, ContentBody> entry : contentPartMap.entrySet()) {
                builder.addPart(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }
}
