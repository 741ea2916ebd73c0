package com.zoho.creator.packages.v2.Logging;

import java.util.HashMap;
import java.util.List;

/**
 * Mail notifier for a stage-2 publish: the subject names the app and the target environment and
 * tells whether the publish succeeded.
 */
public class Stage2LogMailNotifier extends LogMailNotifier {

    public Stage2LogMailNotifier(List<String> toAddressList) {
        super(toAddressList);
    }

    @Override
    public String getSubjectString(HashMap<String, Object> values, boolean publishStatus) {
        Object appName = values.get("APP_DISPLAY_NAME");
        Object envName = values.get("ENV_NAME");
        StringBuilder subject = new StringBuilder("Stage 2 Publish");
        if (appName != null) {
            subject.append(" of ").append(appName);
        }
        if (envName != null) {
            subject.append(" to ").append(envName);
        }
        subject.append(" - ").append(publishStatus ? "Success" : "Failed");
        return subject.toString();
    }
}
