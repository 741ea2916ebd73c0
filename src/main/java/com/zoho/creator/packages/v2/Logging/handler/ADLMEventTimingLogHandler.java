/*
 * Records named events with their timestamps in insertion order and writes them to the JDK logger
 * as per-event time gaps under a tag. performEventLogging dispatches on the operation: LOG records
 * one event, CLEAR resets the record and first writes it out if asked, and L_WRITE writes it out.
 * The on*Update methods write under outcome tags. The map is the only instance state, and every
 * operation reads or replaces it.
 */
package com.zoho.creator.packages.v2.Logging.handler;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONObject;

public class ADLMEventTimingLogHandler<T> {

    private static final Logger LOGGER = Logger
            .getLogger(ADLMEventTimingLogHandler.class.getName());

    public static enum EVENT_LOGGING {
        LOG, CLEAR, L_WRITE;
    }

    // events in insertion order with the time each was logged
    private LinkedHashMap<T, Long> eventsLoggedTimeInstances = new LinkedHashMap<>();

    public static <T> ADLMEventTimingLogHandler<T> getInstance() {
        ADLMEventTimingLogHandler<T> thisObj = new ADLMEventTimingLogHandler<>();
        thisObj.eventsLoggedTimeInstances = new LinkedHashMap<>();
        return thisObj;
    }

    public void performEventLogging(EVENT_LOGGING opr, final Object... args) {
        Objects.nonNull(opr);
        switch (opr) {
            case CLEAR:
                // The record is written out before the reset only when the first argument is
                // Boolean true, so those timings reach the log before they are dropped. A
                // non-Boolean value there throws ClassCastException.
                if (!ArrayUtils.isEmpty(args) && Objects.nonNull(args[0]) && (Boolean) args[0]) {
                    writeInNativeLogger("EVENT_LOG_INVOKE");
                }
                this.eventsLoggedTimeInstances = new LinkedHashMap<>();
                break;
            case LOG:
                // LOG needs a non-null first argument. It is cast to T without a check.
                Objects.requireNonNull(args[0]);
                logEventTime((T) args[0]);
                break;
            case L_WRITE:
                writeInNativeLogger("EVENT_LOG_INVOKE");
                break;
            default:
                break;
        }
    }

    public void logEventTime(T obj) {
        // Logging the same event again overwrites its time, but LinkedHashMap keeps the event at
        // its first position.
        getEventsAndLoggedTiming().put(obj, System.currentTimeMillis());
    }

    public LinkedHashMap<T, Long> getEventsAndLoggedTiming() {
        return this.eventsLoggedTimeInstances;
    }

    public void onSuccessUpdate() {
        writeInNativeLogger("EVENT_LOG_SUCCESSFUL_OPERATION");
    }

    public void onfinalFailureUpdate() {
        writeInNativeLogger("EVENT_LOG_FAILURE_OPERATION");
    }

    public void onSuccessAndMigrationUpdate() {
        writeInNativeLogger("EVENT_LOG_SUCCESSFUL_OPERATION_MIGRATION_INITATED");
    }

    public JSONObject getEventTimingAsJson() {
        return getEventTimingAsJson(new JSONObject());
    }

    public JSONObject getEventTimingAsJson(final JSONObject obj) {
        // Keys become strings, so two events with the same toString collapse into one JSON field,
        // and the later one wins.
        getEventsAndLoggedTiming().forEach((key, value) -> obj.put(key.toString(), value));
        return obj;
    }

    public void writeInNativeLogger(final String tag) {

        StringBuilder sb = new StringBuilder(tag);
        sb.append(System.lineSeparator());
        // The baseline starts at 0, so the first line shows the raw epoch milliseconds and each
        // later line shows the gap since the previous entry. For example, A at 1000 and B at 1250
        // print "A ::: 1000 ms" and "B ::: 250 ms". A re-logged event keeps its early position, so
        // the gap after it can come out negative.
        Long prevTime = 0L;
        for (Map.Entry<T, Long> each : getEventsAndLoggedTiming().entrySet()) {
            sb.append(each.getKey().toString()).append(" ::: ")
                    .append(each.getValue() - prevTime).append(" ms");
            prevTime = each.getValue();
            sb.append(System.lineSeparator());
        }
        log(sb.toString());
    }

    private void log(final String msg) {
        LOGGER.log(Level.SEVERE, msg);
    }

    private void log(final String msg, final Throwable e) {
        LOGGER.log(Level.SEVERE, (ADLMLogUtil.ADLMLoggerErrPrefix.OPR + ":::" + msg), e);
    }
}
