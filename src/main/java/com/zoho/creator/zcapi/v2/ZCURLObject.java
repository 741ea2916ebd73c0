/*
 * Parses a Creator URL into its application, component and owner scope, plus flags for the kind of
 * page it points to. The constructor tests the host in order against customer portal, custom
 * portal domain, live domain, builder server and public domains. The first match decides how path
 * segments are read, and a host matching none sets validURL to false. Live and portal URLs then go
 * through setPathDetails, which takes the component from the fragment or from a perma or embed
 * path, and last the scope ID is looked up from the scope name unless already set.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class ZCURLObject {
    private static final Logger LOGGER = Logger.getLogger(ZCURLObject.class.getName());
    private String url = "";
    private String appLinkName = "";
    /**
     * Set directly only by the custom-domain branch; otherwise filled at the end of the
     * constructor from scopeName.
     */
    private Long scopeID = null;
    private String scopeName = "";
    private String componentLinkName = "";
    private Boolean isPublish = false;
    private Boolean isPortal = false;
    private Boolean isBuilder = false;
    private Boolean isWorkflow = false;
    private Boolean isSettings = false;
    private Boolean isLive = false;
    private Boolean isPerma = false;
    private Boolean isEmbed = false;
    private Boolean isDashboard = false;
    private Boolean isSetup = false;
    private Boolean isSubscription = false;
    private Boolean isCustomDomain = false;
    /**
     * True by default and set false only when the host matches no branch; all the other flags
     * start false.
     */
    private Boolean validURL = true;

    public static ZCURLObject getInstance(String url) throws Exception {
        return new ZCURLObject(url);
    }

    /**
     * A malformed url makes new URI throw after only url is stored, so no object is returned.
     */
    public ZCURLObject(String url) throws Exception {
        this.url = url;
        URI link = new URI(url);
        String host = link.getHost();
        String path = link.getPath();
        String hash = link.getFragment();
        // split on "/" keeps a leading empty string, so "/owner/app" gives ["", "owner", "app"]
        // and index 1 is the first segment.
        String pathParts[] = path.split("/");
        LOGGER.severe("Host " + host);

        if (DomainUtil.isPortalDomain(host) && host.endsWith(BusinessUtil.getRebrandValForKey("customerportaldomainpattern"))) {
            String subdomain = ClientPortalUtil.getSubDomainFromServerName(host);
            List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
            // The portal owner's name is item 1 of the user details for the subdomain, and the app
            // is the second path segment.
            scopeName = userDetails.get(1);
            isPortal = true;
            appLinkName = pathParts[2];
            setPathDetails(hash, path);
        }
        else if (DomainUtil.isPortalDomain(host) && host.endsWith(BusinessUtil.getRebrandValForKey("portaldomainpattern"))) {
            isCustomDomain = true;
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(host);
            // When no account matches the custom domain, only isCustomDomain is set; the app,
            // component and scope name stay at their defaults.
            if (zidDetails != null) {
                HashMap<String, String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(host, String.valueOf(zidDetails.getZid()));
                appLinkName = domainDetails.get("portalName");
                scopeID = zidDetails.getZid();
                setPathDetails(hash, path);
            }
        }
        else if (DomainUtil.isNewLiveDomain(host)) {
            scopeName = pathParts[1];
            appLinkName = pathParts[2];
            isLive = true;
            setPathDetails(hash, path);
        }
        else if (host.equals(DomainUtil.getRebrandDomainForKey("creatorservername"))) {
            isBuilder = true;
            // Example: "/appbuilder/owner/app/form/orders" splits into six items, so scopeName is
            // "owner", appLinkName "app", and since item 4 is "form", componentLinkName is
            // "orders".
            if (path.startsWith("/appbuilder")) {
                scopeName = pathParts[2];
                appLinkName = pathParts[3];

                if (pathParts.length <= 4) {
                    // only owner and application name in the path
                }
                else if (pathParts[4].equals("form") || pathParts[4].equals("report") || pathParts[4].equals("page") || pathParts[4].equals("formbuilder") || pathParts[4].equals("reportbuilder") || pathParts[4].equals("pagebuilder")) {
                    componentLinkName = pathParts[5];
                }
                else if (pathParts[4].equals("settings")) {
                    isSettings = true;
                }
                else if (pathParts[4].equals("workflow")) {
                    isWorkflow = true;
                }
            }
            else if (path.startsWith("/userhome")) {
                if (path.endsWith("dashboard")) {
                    // A fragment of exactly "upgrade" on the dashboard path marks a subscription
                    // page instead of the dashboard.
                    if (hash != null && !hash.isEmpty() && hash.equals("upgrade")) {
                        isSubscription = true;
                    }
                    else {
                        isDashboard = true;
                    }
                }
                else if (path.endsWith("setup")) {
                    isSetup = true;
                }
            }
        }
        else if (host.equals(DomainUtil.getRebrandDomainForKey("creatorpublicdomain")) || host.equals(DomainUtil.getRebrandDomainForKey("creatornewpublicdomain"))) {
            // Public URLs take owner, app and component from items 1, 2 and 4; item 3 isn't read.
            scopeName = pathParts[1];
            appLinkName = pathParts[2];
            componentLinkName = pathParts[4];
            isPublish = true;
        }
        else {
            validURL = false;
        }

        // Keeps a scope ID already found for a custom domain; every other branch, the invalid one
        // included, looks it up from scopeName.
        scopeID = scopeID != null ? scopeID : SpaceUtil.getZidFromScreenName(scopeName);

    }

    /**
     * A fragment takes priority over the path: "Form:orders" gives "orders", and a fragment with
     * no ':' is used whole. Only without a fragment are the perma and then the embed markers
     * checked, and the component is then path item 4, so "/owner/app/report-perma/All_Orders"
     * gives "All_Orders".
     */
    private void setPathDetails(String hash, String path) {
        String pathParts[] = path.split("/");
        if (hash != null && !hash.isEmpty()) {
            if (hash.indexOf(":") == -1) {
                componentLinkName = hash;
            }
            else {
                componentLinkName = hash.substring(hash.indexOf(":") + 1);
            }
        }
        else {
            if (path.contains("page-perma") || path.contains("form-perma") || path.contains("report-perma") || path.contains("view-perma")) {
                isPerma = true;
            }
            else if (path.contains("page-embed") || path.contains("form-embed") || path.contains("report-embed") || path.contains("view-embed")) {
                isEmbed = true;
            }
            if (isPerma || isEmbed) {
                componentLinkName = pathParts[4];
            }
        }
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public String getComponentLinkName() {
        return componentLinkName;
    }

    public Long getScopeID() {
        return scopeID;
    }

    public String getScopeName() {
        return scopeName;
    }

    public Boolean isPortal() {
        return isPortal;
    }

    public Boolean isPublish() {
        return isPublish;
    }

    public Boolean isBuilder() {
        return isBuilder;
    }

    public Boolean isLive() {
        return isLive;
    }

    public Boolean isPerma() {
        return isPerma;
    }

    public Boolean isEmbed() {
        return isEmbed;
    }

    public Boolean isCustomDomain() {
        return isCustomDomain;
    }

    public Boolean isWorkflow() {
        return isWorkflow;
    }

    public Boolean isSettings() {
        return isSettings;
    }

    public Boolean isDashboard() {
        return isDashboard;
    }

    public Boolean isSetup() {
        return isSetup;
    }

    public Boolean isSubscription() {
        return isSubscription;
    }

    public String getURL() {
        return url;
    }

    public Boolean isValidURL() {
        return validURL;
    }
}
