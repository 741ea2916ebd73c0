package com.adventnet.appcreator.util;

import com.zoho.creator.compression.ClosureCompressionImpl;
import com.zoho.creator.live.util.LiveUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class UserAgentParser
{

    private static final Logger LOGGER = Logger.getLogger(UserAgentParser.class.getName());


    /**
     * <p>Get device type</p>
     * 
     * <ul>
     * <li>OS | Device Name</li>
     * <li>IOS | IPhone/IPad</li>
     * <li>Android | Android Phone/Tablet</li>
     * <li>Any other | Laptop/PC</li>
     * </ul>
     * 
     * 
     * @param os the OS name.
     *
     * @return String DEVICE NAME.
     */
    public static String getDevice(String os) {
        String device;
        // Matching is exact and case-sensitive; anything but "IOS" or "Android", including
        // "unknown", maps to Laptop/PC. A null os throws NullPointerException.
        switch (os) {
            case "IOS":
                device = "IPhone/IPad";
                break;
            case "Android":
                device = "Android Phone/Tablet";
                break;
            default:
                device = "Laptop/PC";
                break;
        }
        return device;
    }


    /**
     * <p>Get OS </p>
     * 
     * @param userAgent the user agent.
     *
     * @return A String OS
     */
    public static String getOS(String userAgent)
    {
        String OS;
        String user = userAgent.toLowerCase();

        // The first match wins: an agent containing both "mac" and "iphone" returns "Mac". A null
        // userAgent throws NullPointerException.
        if( user.contains("windows")) {  
            OS = "Windows";  
        } else if(user.contains("mac")) {  
            OS = "Mac";  
        } else if(user.contains("x11")) {  
            OS = "Unix";  
        } else if(user.contains("android")) {  
            OS = "Android";  
        } else if(user.contains("iphone")) {  
            OS = "IOS";  
        } else {  
            OS = "unknown";  
        }
        return OS;
    }

    /**
    * <p>Get browser name & version</p>
    * 
    * @param userAgent the user agent.
    *
    * @return A String Browser name and version. E.g: "Opera-107.0.0.0"
    */

    public static String getBrowserAndVersion(String userAgent){
        // Check order matters because tokens overlap: "OPR" is tested before "Chrome", and Safari
        // needs "Version" so Chrome agents that also carry "Safari" fall through. getJsVersion
        // splits this "name-version" result on "-".
        String browser = "unknown-unknown";
        
        if((userAgent.contains("Opera"))){
            if(userAgent.contains("Version")) {
                browser = "Opera-" + getBrowserVersion(userAgent, "Version");
            }
            else {
                browser = "Opera-" + getBrowserVersion(userAgent, "Opera");
            }
        }
        else if(userAgent.contains("OPR"))  // new opera  
        {  
            browser = "Opera-" + getBrowserVersion(userAgent, "OPR");  
        }  
        else if(userAgent.contains("MSIE"))  // IE browser  
        {  
            browser = "IE-" + getBrowserVersion(userAgent, "MSIE");  
        }  
        else if(userAgent.contains("Safari") && userAgent.contains("Version"))  
        {  
            // The number comes from the Safari token, e.g. "605.1.15" from "Safari/605.1.15".
            browser = "Safari-" + getBrowserVersion(userAgent, "Safari");  
        }  
        else if(userAgent.contains("Chrome"))  
        {  
            browser = "Chrome-" + getBrowserVersion(userAgent, "Chrome");  
        }  
        else if(userAgent.contains("Firefox"))  
        {  
            browser = "Firefox-" + getBrowserVersion(userAgent, "Firefox");  
        }  
        else if(userAgent.contains("rv")) { // IE 11, no MSIE token is sent
            browser = "IE-unknown";  
        }  

        return browser;
    }

    /**
    * Returns the version that follows the given browser token,
    * e.g: it will return "30.0" for "Firefox/30.0"
    * 
    * @param userAgent the user agent.
    * @param browserName the browser token to look for.
    *
    * @return String browser version, or "unknown"
    */

    static String getBrowserVersion(String userAgent, String browserName)  
    {  
        String browser;

        // This is a reference comparison; it matches because the "MSIE" literal from
        // getBrowserAndVersion is the same interned string.
        if (browserName=="MSIE"){
            // "MSIE 10.0; Windows NT" cuts to "MSIE 10.0", which has no slash, so the space split
            // returns "10.0".
            browser = userAgent.substring(userAgent.indexOf(browserName)).split(";")[0];    
        }
        else{
            // The token must be present: indexOf returns -1 otherwise and substring throws.
            // Callers only pass tokens they have already checked with contains.
            browser = userAgent.substring(userAgent.indexOf(browserName)).split(" ")[0]; 
            }

        if (browser.contains("/")) {
            return browser.split("/")[1];
        }
        else if (browser.contains(" ")) {
            return browser.split(" ")[1];
        }
        else 
            return "unknown";
    } 

    /**
    * Method to return whether browser is deprecated; currently always false.
    *
    * @param request the request.
    *
    * @return boolean
    */

    public static boolean isBrowserDeprecated(HttpServletRequest request) {
        boolean isBrowserDeprecated = false;
        return isBrowserDeprecated;
    }

    /**
    * Method to return the JS file version which will be loaded.
    *
    * @param request the request.
    *
    * @return String JS file version
    */

    public static String getJsVersion(HttpServletRequest request) {
        String jsVersion = "";
        try {
            String userAgentHeader = "User-Agent";
            String browserSeparator = "-";
            String agent = request.getHeader(userAgentHeader);
            // Mobile and iPad requests always get ES5 without parsing the agent.
            if (LiveUtil.isMobile(request) || AppCreatorUtil.isIpad(request)) {
                jsVersion = ClosureCompressionImpl.JSVersion.ES5.getPath();
                return jsVersion;
            }
            String browserData = getBrowserAndVersion(agent);
            // "IE-unknown" gives "unknown", which has no dot, so it is logged and verInt stays 0.
            String[] browserArray = browserData.split(browserSeparator);
        
            String verString = "";
            if (!StringUtils.isEmpty(browserArray[1])) {
                int dotIndex = browserArray[1].indexOf(".");
                if(dotIndex > 0){
                    verString = browserArray[1].substring(0, dotIndex);
                } else {
                    LOGGER.log(Level.SEVERE, "Browser version Invalid for Es6 loading :: {0}", browserArray[1]);
                }
            }
            int verInt = NumberUtils.isNumber(verString) ? Integer.parseInt(verString) : 0;
            String browser = browserArray[0];
            int ver = ClosureCompressionImpl.ES6BrowserCompt.getSupportedVersion(browser);
            jsVersion = ClosureCompressionImpl.JSVersion.ES5.getPath();
            // A supported version of 0 means the browser has no ES6 entry, so it stays on ES5.
            if (verInt >= ver && ver != 0) {
                jsVersion = ClosureCompressionImpl.JSVersion.ES6.getPath();
            } 
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting browser version :: "+e.getMessage(), e);
            jsVersion = ClosureCompressionImpl.JSVersion.ES5.getPath();
        }
        return jsVersion;
    }

    
}
