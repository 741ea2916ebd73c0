/*
 * Declares how the current request's access log entry is filled with request, app and error
 * details, and how developer API call counts are fetched. Counts are grouped by app or by action,
 * limited to a time range and a usage bucket.
 */
package com.zoho.creator.zcapi.logging;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public interface ApiLoggingUtil {
    void fillLogData(HttpServletRequest request);

    void fillErrorLogData(HttpServletRequest request, APIV2Exception.ApiV2ErrorCodes errorCode);

    Optional<JSONArray> getDevApiCountByApp(LocalDateTime fromDateTime, LocalDateTime toDateTime, boolean isAscending, int count, DataModelConstants.UsageBucket usageBucket);

    Optional<JSONArray> getDevApiCountByAction(LocalDateTime fromDateTime, LocalDateTime toDateTime, boolean isAscending, int count, DataModelConstants.UsageBucket usageBucket);
}
