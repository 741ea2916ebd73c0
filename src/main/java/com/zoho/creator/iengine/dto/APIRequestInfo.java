/*
 * Mutable holder for one outgoing API call: URL, HTTP method, body and content type, headers,
 * auth, payload, query parameters, and pre- and post-processing scripts. It also carries flags for
 * extra signed values and tickets to send, a payload-changed marker, and timing and size figures.
 * The constructor sets only the core request fields; everything else starts as null, false or zero
 * until its setter is called.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIRequestInfo {

    private String url;
    private HttpClientFactory.HttpMethod methodType;
    private HttpClientFactory.BodyType bodyType;
    private HttpClientFactory.ContentType contentType;
    private JSONObject headers;
    private AuthInfo authInfo;
    private Object payload;
    private Map<String,String> requestParam;
    /**
     * Script arrays stay null unless set, so readers must allow for no pre- or post-processing.
     */
    private JSONArray preprocessScript,postprocessScript;
    /**
     * These three flags start false, so none of these extras is sent unless a setter turns it on.
     */
    private boolean sendZSignedRemoteIP,sendIscSignature,sendCurrentTicket;
    /**
     * Starts false and is only changed through setPayloadChanged.
     */
    private boolean payloadChanged;

    /**
     * Timing and size fields start at zero and are filled only through their setters.
     */
    private long backendPreprocessEnd, backendPostprocessStart;
    private long buildRequestTime, execRequestTime;
    private int reqHeaderSize;
    private long reqBodySize;


    /**
     * Auth info, request params, scripts and flags are not taken here and must be set afterwards.
     */
    public APIRequestInfo(String url, HttpClientFactory.HttpMethod methodType, HttpClientFactory.BodyType bodyType, HttpClientFactory.ContentType contentType, JSONObject headers, Object payload) {
        this.url = url;
        this.methodType = methodType;
        this.bodyType = bodyType;
        this.contentType = contentType;
        // The given JSONObject is stored as passed, so later edits by the caller show up here.
        this.headers = headers;
        this.payload = payload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpClientFactory.HttpMethod getMethodType() {
        return methodType;
    }

    public void setMethodType(HttpClientFactory.HttpMethod methodType) {
        this.methodType = methodType;
    }

    public HttpClientFactory.BodyType getBodyType() {
        return bodyType;
    }

    public void setBodyType(HttpClientFactory.BodyType bodyType) {
        this.bodyType = bodyType;
    }

    public HttpClientFactory.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(HttpClientFactory.ContentType contentType) {
        this.contentType = contentType;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * Creates an empty HashMap on first call, so this never returns null and callers can put
     * parameters straight into the result. After setRequestParam(null), the next call makes a
     * fresh empty map.
     */
    public Map<String, String> getRequestParam() {
        if (requestParam == null){
            requestParam = new HashMap<>();
        }
        return requestParam;
    }

    /**
     * The map is stored as given and is not copied.
     */
    public void setRequestParam(Map<String, String> requestParam) {
        this.requestParam = requestParam;
    }

    public JSONArray getPreprocessScript() {
        return preprocessScript;
    }

    public void setPreprocessScript(JSONArray preprocessScript) {
        this.preprocessScript = preprocessScript;
    }

    public JSONArray getPostprocessScript() {
        return postprocessScript;
    }

    public void setPostprocessScript(JSONArray postprocessScript) {
        this.postprocessScript = postprocessScript;
    }

    public boolean isSendCurrentTicket() {
        return sendCurrentTicket;
    }

    public void setSendCurrentTicket(boolean sendCurrentTicket) {
        this.sendCurrentTicket = sendCurrentTicket;
    }

    public boolean isSendIscSignature() {
        return sendIscSignature;
    }

    public void setSendIscSignature(boolean sendIscSignature) {
        this.sendIscSignature = sendIscSignature;
    }

    public boolean isSendZSignedRemoteIP() {
        return sendZSignedRemoteIP;
    }

    public void setSendZSignedRemoteIP(boolean sendZSignedRemoteIP) {
        this.sendZSignedRemoteIP = sendZSignedRemoteIP;
    }

    /**
     * Replaces any existing headers. A null map gives an empty JSONObject, so getHeaders returns a
     * non-null object after this call. For example, {"Accept": "json"} becomes a JSONObject with
     * that single key.
     */
    public void setHeaderFromMap(Map<String, String> headerMap) {
        this.headers = headerMap != null ? new JSONObject(headerMap) : new JSONObject();
    }

    public boolean isPayloadChanged() {
        return payloadChanged;
    }

    public void setPayloadChanged(boolean payloadChanged) {
        this.payloadChanged = payloadChanged;
    }

    public long getBackendPreprocessEnd() {
        return backendPreprocessEnd;
    }

    public void setBackendPreprocessEnd(long backendPreprocessEnd) {
        this.backendPreprocessEnd = backendPreprocessEnd;
    }

    public long getBackendPostprocessStart() {
        return backendPostprocessStart;
    }

    public void setBackendPostprocessStart(long backendPostprocessStart) {
        this.backendPostprocessStart = backendPostprocessStart;
    }

    public long getBuildRequestTime() {
        return buildRequestTime;
    }

    public void setBuildRequestTime(long buildRequestTime) {
        this.buildRequestTime = buildRequestTime;
    }

    public long getExecRequestTime() {
        return execRequestTime;
    }

    public void setExecRequestTime(long execRequestTime) {
        this.execRequestTime = execRequestTime;
    }

    public int getReqHeaderSize() {
        return reqHeaderSize;
    }

    public void setReqHeaderSize(int reqHeaderSize) {
        this.reqHeaderSize = reqHeaderSize;
    }

    public long getReqBodySize() {
        return reqBodySize;
    }

    public void setReqBodySize(long reqBodySize) {
        this.reqBodySize = reqBodySize;
    }
}
