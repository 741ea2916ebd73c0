/*
 * Serves a form chain's inputs from a prebuilt map instead of an HTTP request. Each getter casts
 * the value stored under one RecordModelEnums.ContextKeys key, so a missing key yields null and a
 * value of the wrong type throws ClassCastException. getFormContext gathers those getters into one
 * FormContext, built on its first call and then reused, and pushes the system values into the
 * entity list. Each instance owns a fresh ChainConfiguration and returns it unchanged.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.ChainConfiguration;
import com.zoho.creator.chain.context.ContextController;
import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;
import java.util.Map;

public class APIDataProcessor implements ChainDataProcessor {
    /**
     * Holds the caller's map itself, not a copy, so entries changed before the first
     * getFormContext call show up in the context.
     */
    private final Map<Object,Object> apiContext;
    private FormContext formContext;
    private final ChainConfiguration chainConfiguration = new ChainConfiguration();

    private APIDataProcessor(Map<Object, Object> apiContext) {
        this.apiContext = apiContext;
    }

    /**
     * Only wraps the private constructor, so each call gives a new processor with its own
     * configuration and its own cached context.
     */
    public static APIDataProcessor getInstance(Map<Object, Object> apiContext) throws Exception {
        return new APIDataProcessor(apiContext);
    }

    @Override
    public List<FormEntity> getEntityList() throws Exception {
        return (List<FormEntity>) apiContext.get(RecordModelEnums.ContextKeys.ENTITY_LIST);
    }

    @Override
    public ZCApplication getAppMeta() throws Exception {
        return (ZCApplication) apiContext.get(RecordModelEnums.ContextKeys.ZC_APPLICATION);
    }

    @Override
    public ZCForm getFormMeta() throws Exception {
        return (ZCForm) apiContext.get(RecordModelEnums.ContextKeys.ZC_FORM);
    }

    @Override
    public SystemValues getSystemValues() throws Exception {
        return (SystemValues) apiContext.get(RecordModelEnums.ContextKeys.SYSTEM_VALUES);
    }

    @Override
    public String getPrivateLink() {
        return (String) apiContext.get(RecordModelEnums.ContextKeys.FORM_PRIVATE_LINK);
    }

    @Override
    public Boolean isPortal() {
        return (Boolean)apiContext.get(RecordModelEnums.ContextKeys.IS_PORTAL);
    }

    @Override
    public RecordModelEnums.RequestType getRequestType() {
        return (RecordModelEnums.RequestType) apiContext.get(RecordModelEnums.ContextKeys.REQUEST_TYPE);
    }

    @Override
    public ChainConfiguration getChainConfiguration() {
        return chainConfiguration;
    }

    @Override
    public FormContext getFormContext() throws Exception {
        // The context is built once per processor: later calls return the same FormContext even if
        // the map has changed since, so the puts and the system-value fill below run a single
        // time.
        if (formContext == null) {
            formContext = new FormContext(getEntityList());
            // FORM_ACCESS_TYPE has no typed getter and is copied straight from the map, null if
            // absent.
            formContext.put(RecordModelEnums.ContextKeys.FORM_ACCESS_TYPE,apiContext.get(RecordModelEnums.ContextKeys.FORM_ACCESS_TYPE));
            formContext.put(RecordModelEnums.ContextKeys.ZC_FORM, getFormMeta());
            formContext.put(RecordModelEnums.ContextKeys.ZC_APPLICATION, getAppMeta());
            formContext.put(RecordModelEnums.ContextKeys.FORM_PRIVATE_LINK,getPrivateLink());
            formContext.put(RecordModelEnums.ContextKeys.IS_PORTAL,isPortal());
            formContext.put(RecordModelEnums.ContextKeys.REQUEST_TYPE,getRequestType());
            formContext.put(RecordModelEnums.ContextKeys.SYSTEM_VALUES, getSystemValues());
            // Reads the entity list and system values back out of the context, so this call has to
            // follow the SYSTEM_VALUES put above.
            ContextController.fillSystemValuesToEntity(((List<FormEntity>) formContext.get(RecordModelEnums.ContextKeys.ENTITY_LIST)), (SystemValues) formContext.get(RecordModelEnums.ContextKeys.SYSTEM_VALUES));
        }
        return formContext;
    }
}
