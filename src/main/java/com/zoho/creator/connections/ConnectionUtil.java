/*
 * Static helpers for connection servlets and queries: writing a JSON string or a Deluge File to an
 * HTTP response, building scheme plus host, and fetching ConnectionBasicInfo lists by criteria.
 * fetchByApp builds the base per-app query, adding the development and previous environment apps
 * when environments are enabled; fetchByTypeAndApp and fetchByInstalledAndApp filter its result in
 * memory. The string constants are shared keys and URI fragments for callers.
 */
package com.zoho.creator.connections;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.deluge.file.File;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConnectionUtil {

    public static final String RESPONSE_TYPE = "response_type";
    public static final String STATUS = "status";
    public static final String STATUS_MESSAGE = "statusMessage";
    public static final String AUTH_TYPE_OAUTH_2 = "oauth2";
    public static final String SYMBOL_QUESTION = "?";
    public static final String SYMBOL_EQUAL_TO = "=";
    public static final String SYMBOL_AMPERSAND = "&";
    public static final String SYMBOL_UTF8 = "UTF-8";
    public static final String DELIMITER = "__";
    public static final String DENIED = "denied";
    public static final String ERROR = "error";
    public static final String INVALID_RESUME_URL = "invalid resume url";
    public static final String POST_MESSAGE_URI = "/delugeauth/postMessage";
    public static final String BOOKINGS_CALLBACK_URI = "/integration/oauth/bookings/callback";
    public static final String MESSAGE = "message";
    public static final String STATE = "state";

    /**
     * \n This method used to give the response as JSON text in servlet.
     *
     */
    public static void flushResponse(HttpServletResponse response, String responseString) throws IOException {
    	// The content type is set before getWriter so the UTF-8 charset applies to the writer.
    	response.setContentType("application/json; charset=utf-8");
        PrintWriter writer = response.getWriter();
        // println adds a line separator after the text.
        writer.println(responseString);
        writer.flush();
    }

    /**
     * \n This method used to give the response as file in servlet,
     * \n with the file's format as content type.
     *
     */
    public static void flushResponse(HttpServletResponse response, File file) throws IOException {
        // The file's format string is used as the Content-Type header as it stands, and all bytes
        // are written in one call.
        response.setHeader("Content-Type", file.getFormat());
        OutputStream writer = response.getOutputStream();
        writer.write(file.getContentByteArray());
        writer.flush();
    }

    /**
     * This method is used to get the server name
     */
    public static String getServerName(HttpServletRequest request) {
        // Only the scheme, "://" and host are joined; port and path are not included.
        return request.getScheme() + "://" + request.getServerName();
    }

    /**
     * fetch connections by connection type
     */
    public static List<ConnectionBasicInfo> fetchByType(String connectionType) throws Exception {
        BeanPredicate typepredicate = null;

        // Integer.parseInt throws NumberFormatException for a non-numeric type string.
        typepredicate = new BeanPredicate("Connection_Details", "TYPE", (Integer.parseInt(connectionType)), 0);
        // Both conditions must hold: the given type and visible set to true.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{typepredicate,Connection_Details.visibleEqual(true)});
        return ZCConnections.getInstance().fetchByCriteria(predicate);
    }

    /**
     * fetch managed (installed) connections
     */
    public static List<ConnectionBasicInfo> fetchByInstalled(boolean isInstalled) throws Exception {
        BeanPredicate predicate = null;
        // Matches connections whose IS_MANAGED column is true.
        predicate = new BeanPredicate("Connection_Details", "IS_MANAGED",  Boolean.TRUE, 0);

        return ZCConnections.getInstance().fetchByCriteria(predicate);
    }
    /**
     * fetch connections by application id
     */
    public static List<ConnectionBasicInfo> fetchByApp(Long appId) throws Exception {
        List<Long> appIdList = new ArrayList<Long>();
        // With environments enabled, three ids are queried: development, previous environment and
        // the app itself; equal ids are not merged.
        if (EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
            Long devAppId = EnvironmentUtil.getDevelopmentAppID(appId);
            Long stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(appId);
            appIdList.add(devAppId);
            appIdList.add(stageAppId);
            appIdList.add(appId);
        } else {
            appIdList.add(appId);
        }
        BeanPredicate appPredicate = new BeanPredicate("Application_Connection", "APPLICATION_ID", appIdList, 8);
        // Of the rows found, only application connections marked as referenced are kept.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{appPredicate,Application_Connection.isReferencedEqual(true)});
        return ZCConnections.getInstance(appId).fetchByCriteria(predicate);
    }

    /**
     * fetch connections by application id and connection type
     */
    public static List<ConnectionBasicInfo> fetchByTypeAndApp(String connectionType, Long appId) throws Exception {
        // A new list is built, so the list from fetchByApp is not changed.
        List<ConnectionBasicInfo> connections = new ArrayList<ConnectionBasicInfo>();
        List<ConnectionBasicInfo> appConnectionList = fetchByApp(appId);
        for (ConnectionBasicInfo connectionBasicInfo : appConnectionList) {
            // Types are compared as numbers, e.g. connectionType "2" keeps entries whose type
            // value is 2; parseInt runs on each pass, so non-numeric input throws only when the
            // app has connections.
            if (connectionBasicInfo.getConnectionType().getValue() == Integer.parseInt(connectionType)) {
                connections.add(connectionBasicInfo);
            }
        }
        return connections;
    }

    /**
     * fetch managed (installed) connections by application id
     */
    public static List<ConnectionBasicInfo> fetchByInstalledAndApp(boolean isInstalled, Long appId) throws Exception {
        List<ConnectionBasicInfo> connections = new ArrayList<ConnectionBasicInfo>();
        List<ConnectionBasicInfo> appConnectionList = fetchByApp(appId);
        for (ConnectionBasicInfo connectionBasicInfo : appConnectionList) {
            // Keeps the managed entries from fetchByApp in their original order.
            if (connectionBasicInfo.isManaged()) {
                connections.add(connectionBasicInfo);
            }
        }
        return connections;
    }
}
