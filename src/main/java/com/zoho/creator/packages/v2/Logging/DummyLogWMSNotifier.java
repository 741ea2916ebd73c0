package com.zoho.creator.packages.v2.Logging;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

// DummyLogWMSNotifier is to be used as a layover
// in case particular notifiers are not set for an operation
public class DummyLogWMSNotifier implements LogWMSNotifier {
    public final static Logger LOGGER = Logger.getLogger(DummyLogWMSNotifier.class.getName());

    /**
     * The arguments are accepted only to match the real notifier's constructor shape. They are
     * ignored.
     */
    public DummyLogWMSNotifier(String scopeName, String zuidString) {}

    // implemented methods for interface LogWMSNotifier
    @Override
    public void updateProgress(JSONObject arr) {}

    @Override
    public void onFinalSuccessUpdate(JSONObject json, Map<Long, Map<String, Object>> appStatusMap) {}

    @Override
    public void onFinalFailureUpdate(JSONObject successJson, Map<Long, Map<String, Object>> queuedApps){}

}
