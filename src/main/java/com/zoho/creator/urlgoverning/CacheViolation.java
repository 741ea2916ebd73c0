/*
 * Loads three path-to-methods tables (bypass, loggable, blockable) from XML files under the
 * app.home conf folder into a lazily built singleton, then uses them to mark the current request
 * in CacheUtil thread-locals. The maps are filled only in the constructor and afterwards only
 * read. A missing file leaves its table empty, so no URL matches it. setCacheViolationVariables
 * combines table hits with the setup name to decide the flags.
 */
package com.zoho.creator.urlgoverning;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.conf.Configuration;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CacheViolation {
    private static final Logger LOGGER = Logger.getLogger(CacheViolation.class.getName());
    /**
     * volatile lets the double-checked locking in getInstance publish a fully loaded instance to
     * other threads.
     */
    private static volatile CacheViolation cacheViolation;
    private final HashMap<String, List<String>> loggableUrls;
    private final HashMap<String, List<String>> bypassUrls;
    private final HashMap<String, List<String>> blockableUrls;

    private CacheViolation() throws Exception {
        loggableUrls = new HashMap<>();
        bypassUrls = new HashMap<>();
        blockableUrls = new HashMap<>();
        loadXmlData("cache-violation-bypass-urls.xml", bypassUrls);
        loadXmlData("cache-violation-loggable-urls.xml", loggableUrls);
        loadXmlData("cache-violation-blockable-urls.xml", blockableUrls);
    }

    /**
     * A constructor that throws leaves the field null, so the next call tries loading again.
     */
    public static CacheViolation getInstance() throws Exception {
        if (cacheViolation == null) {
            synchronized (CacheViolation.class) {
                if (cacheViolation == null) {
                    cacheViolation = new CacheViolation();
                }
            }
        }
        return cacheViolation;
    }

    public boolean isLoggableUrl(String path, String method) {
        // The request method is lowercased before lookup while stored methods keep their XML case,
        // so an entry written "get" matches a "GET" request but one written "GET" never matches.
        return loggableUrls.containsKey(path) && loggableUrls.get(path).contains(method.toLowerCase());
    }

    public boolean isBypassedUrl(String path, String method) {
        return bypassUrls.containsKey(path) && bypassUrls.get(path).contains(method.toLowerCase());
    }

    public boolean isBlockableUrl(String path, String method) {
        return blockableUrls.containsKey(path) && blockableUrls.get(path).contains(method.toLowerCase());
    }

    private void loadXmlData(String filename, HashMap<String, List<String>> urlsMap) throws Exception {
        // With app.home "/opt/app" on a Unix host this gives "/opt/app/conf/" followed by the file
        // name.
        String pathName = Configuration.getString("app.home") + File.separator + "conf" + File.separator + filename;
        File inputFile = new File(pathName);
        if (inputFile.exists()) {
            DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
            Document document = documentBuilder.parse(inputFile);
            document.getDocumentElement().normalize();
            NodeList urlList = document.getElementsByTagName("url");
            for (int i = 0; i < urlList.getLength(); i++) {
                Node node = urlList.item(i);
                Element url = (Element) node;
                // Each path maps to a list of methods; repeated url elements for one path append
                // to the same list, keeping duplicates.
                if (!urlsMap.containsKey(url.getAttribute("path"))) {
                    urlsMap.put(url.getAttribute("path"), new ArrayList<>());
                }
                urlsMap.get(url.getAttribute("path")).add(url.getAttribute("method"));
            }
        }
    }

    /**
     * Reads url_group, path and method from the matched URL rule; only sets flags to TRUE and adds
     * segments, never clears them.
     */
    public void setCacheViolationVariables(SecurityRequestWrapper secureRequest) {
        try {
            String url_group = (String) secureRequest.getURLActionRule().getCustomAttribute("url_group");
            String path = secureRequest.getURLActionRule().getPath();
            String method = secureRequest.getURLActionRule().getMethod();

            // A group counts as governed only when it is non-empty and not the literal text
            // "null"; on-premise installs skip all flagging.
            boolean isUrlUnderGovernance = !StringUtils.isEmpty(url_group) && !url_group.equals("null");
            boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
            if (isUrlUnderGovernance && !isOnPremise) {
                boolean isLoggable = isLoggableUrl(path, method);
                boolean isBlockable = isBlockableUrl(path, method);
                boolean isBypassedUrl = isBypassedUrl(path, method);
                boolean isDevSetup = DataModelConstants.ZC_SETUPNAME.equals("dev");
                boolean isLocalSetup = DataModelConstants.ZC_SETUPNAME.equals("local");
                // Dev and local setups enter even for URLs in no table, so every governed URL is
                // tracked there.
                if (isLoggable || isBlockable || isDevSetup || isLocalSetup) {
                    // An explicitly loggable URL is flagged even when bypassed; a local setup
                    // flags the rest unless bypassed.
                    if (isLoggable || (isLocalSetup && !isBypassedUrl)) {
                        CacheUtil.IS_LOGGABLE_URL.set(Boolean.TRUE);
                    }
                    // Bypass overrides both explicit blockable entries and the dev setup; for
                    // example, on dev an unlisted URL is flagged blockable but not loggable.
                    if ((isBlockable || isDevSetup) && !isBypassedUrl) {
                        CacheUtil.IS_BLOCKABLE_URL.set(Boolean.TRUE);
                    }
                    String custAttrDroppableCacheSegment = (String) secureRequest.getURLActionRule().getCustomAttribute("droppable-cache-segments");
                    // A missing attribute becomes an empty string; the split does not trim, so "a,
                    // b" adds "a" and " b".
                    String droppableCacheSegments = custAttrDroppableCacheSegment != null ? custAttrDroppableCacheSegment : "";
                    String[] values = droppableCacheSegments.split(",");
                    for (String value : values) {
                        ((HashSet<String>) CacheUtil.droppableCacheSegments.get()).add(value);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed so request handling continues with whatever
            // flags were already set.
            LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: Exception occurred while setting thread local variable ", e);
        }
    }
}
