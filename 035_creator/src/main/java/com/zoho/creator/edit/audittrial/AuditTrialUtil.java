/*
 * Collects shared constants and helpers for audit trails. It holds the type codes that
 * AuditOperation.getInstance switches on, the key names used in audit data, and lookups for an
 * application's forms, day boundaries, scope and current user. The IP and user-agent helpers both
 * check the same application property first. They return null when capture is off or the lookup
 * fails, so callers must handle null.
 */
package com.zoho.creator.edit.audittrial;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class AuditTrialUtil {

    private static Logger logger = Logger.getLogger(AuditAttribute.class.getName());


    /**
     * Type codes matched by AuditOperation.getInstance; any other value there produces null.
     */
    public static final int RECORD_AUDIT = 1;
    public static final int EXPORT_AUDIT = 2;
    public static final int MAXIMUM_RANGE_LIMIT=200;
    public static final int CUSTOM_DATE = 8;
    public static final int CUSTOM_RANGE = 9;

    public enum AuditType {
        RECORD , META
    }

    /**
     * Key names for audit data, with both the upper-case codes and the lower-case names kept
     * exactly as written.
     */
    public enum AuditTrailCons{
        PREVRECD,
        CURRRECD,
        RECDATE,
        FLDS,
        IP,
        RECOP,
        RECTIME,
        RECUSER,
        TIMESTAMP,
        RECHOURS,
        RECID,
        ISRECDELETED,
        RECKEY,
        RECUSERNAME,
        FORMDISPNAME,
        FIELDDISPNAME,
        FIELDVALUE,
        REPORT_DISPLAYNAME,
        ISDELETEDREPORT,
        FORMAT,
        PASSWORDPROTECTED,
        ACTION,
        USERAGENT,
        RECORDCOUNT,
        ACCESSED_DATETIME,
        ACCESSED_DATE,
        EXPORTCOLUMNS,
        EXPORTCRITERIA,
        previous_value,
        modified_value,
        value,
        display_name,
        time,
        timestamp,
        date,
        operation,
        user_name,
        user_email,
        format,
        ip,
        record_key,
        record_id,
        is_deleted_report,
        report_display_name,
        record_count,
        user_agent,
        criteria,
        fields,
        action,
        password_protected,
        export_columns,
        export_criteria,
        pii_fields,
        ephi_fields,
        has_fields,
        auto_filter,
        custom_filter,
        search_filter
        ;

        @Override
        public String toString() {
            // Returns the bare constant name, so each key prints exactly as spelled; for example,
            // user_name stays user_name.
            return name();
        }
    }

    /* Get FormList */
    public static Map<String, String> getFormList(ZCApplication app) throws DataAccessException {
        // Form IDs are gathered in the application's entity order, and the LinkedHashMap below
        // keeps that order when it maps each link name to a display name.
        List<Long> formIds = app.getFormEntitiesList().stream().map(formEntity -> formEntity.getFormId()).collect(Collectors.toList());
        Map<String, String> formLinkMap = new LinkedHashMap<>();
        formIds.forEach(formId -> {
            try {
                ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                formLinkMap.put(form.getFormLinkName(), form.getDisplayName());
            } catch (Exception e) {
                logger.severe("AUDITTRIALUTIL :: " + e.getMessage());
            }
        });
        return formLinkMap;
    }

    /**
     * Calendar.getInstance uses the JVM's default time zone, so a time such as 14:30:15.250
     * becomes 00:00:00.000 of the same local day.
     */
    public static Date getStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Gives the last millisecond of the same local day: 14:30:15.250 becomes 23:59:59.999. An
     * inclusive range from getStartOfDay to this value therefore covers the whole day.
     */
    public static Date getEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    public static Long getScopeId() {
        return ClientServiceFactory.getInstance().getZohoSpaceId();
    }


    public static Long getLoginUserZuid() {
        // Falls back to -100 when no user is signed in. The current user is fetched twice, once
        // for the null check and once to read the ZUID.
        return CreatorIAMUtil.getCurrentUser() == null ?-100L:  CreatorIAMUtil.getCurrentUser().getZUID();
    }

    public static InetAddress getInetAddress(Long appId) {
        try {
            // Capture is on only when property 757 is present and parses as true; a missing or
            // non-true value leads to a null result.
            String captureIpValue = ApplicationProperties.getAppProperty(null, appId, 757);
            Boolean captureIp = captureIpValue != null ? Boolean.parseBoolean(captureIpValue) : false;
            // Resolves the request IP held by AppScriptUtil. If the address cannot be resolved,
            // the error is logged and null is returned.
            return captureIp ? InetAddress.getByName((String) AppScriptUtil.requestIPAddress.get()) : null;
        } catch (UnknownHostException e) {
            logger.log(Level.SEVERE, "Unknown Host - IP Address", e);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching Application Property", e);
        }
        return null;
    }


    public static String getUserAgent(Long appId) {
        try {
            String captureIpValue = ApplicationProperties.getAppProperty(null, appId, 757);
            Boolean captureIp = captureIpValue != null ? Boolean.parseBoolean(captureIpValue) : false;
            // Uses the same property gate as getInetAddress, then reads the header from the
            // current request. Any exception is logged and yields null.
            return captureIp ? CreatorIAMUtil.getCurrentRequest().getHeader("user-agent"): null;
        }  catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching Application Property", e);
        }
        return null;
    }

}
