/*
 * Supplies the method monitor client with its environment: a local directory for its trees, the
 * data centre taken from the setup property, URLs for its CSS, JS and image files, and the HTTPS
 * service domain address. Each method reads configuration or the request on every call and keeps
 * no state.
 */
package com.zoho.creator.mm;

import com.adventnet.appcreator.util.DomainUtil;
import com.zoho.commons.methodmonitor.client.MethodMonitorConfigProvider;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import javax.servlet.http.HttpServletRequest;

public class MethodMonitorConfigProviderImpl implements MethodMonitorConfigProvider {

    @Override
    public String getMethodMonitorLocalDirPath() {
        // Resolved against the JVM working directory, so the result depends on where the server
        // process was started.
        return System.getProperty("user.dir") + "/../tomcat/webapps/ROOT/WEB-INF/conf/ZCL/MethodMonitorTrees";
    }

    @Override
    public String getDataCentre() {
        return PropertiesUtil.ZCProperties.get("setup");
    }

    @Override
    public String getStaticFilePath(HttpServletRequest request, StaticFileType fileType, String filePath) {

        boolean isDevSetup = PropertiesUtil.StaticResource.getIsDevSetup();
        String cssApacheServer = isDevSetup ? request.getServerName() : PropertiesUtil.StaticResource.getCssServer();
        String jsApacheServer = isDevSetup ? request.getServerName() : PropertiesUtil.StaticResource.getJsServer();
        String cssServerPrefix = isDevSetup ? "/creator" : request.getScheme() + "://" + cssApacheServer + "/creator";
        String jsServerPrefix = isDevSetup ? "/creator" : request.getScheme() + "://" + jsApacheServer + "/creator";

        String path;

        switch (fileType) {
            case CSS -> path = StaticResourceUtil.getResolvedFilePath("admin/css/mm/" + filePath, cssServerPrefix);
            case JS -> path = StaticResourceUtil.getResolvedFilePath("admin/js/mm/" + filePath, jsServerPrefix);
            // Images share the CSS prefix, and any other type yields null.
            case IMAGE -> path = StaticResourceUtil.getResolvedFilePath("admin/images/mm/" + filePath, cssServerPrefix);
            default -> path = null;
        }

        return path;
    }

    @Override
    public String getServiceDomainHttpsUrl() {
        return "https://" + DomainUtil.getRebrandDomainForKey("creatorappservername");
    }

}
