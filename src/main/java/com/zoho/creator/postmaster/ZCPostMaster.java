/*
 * Entry points for visitor tracking. getUUID finds the visitor identifier in the request cookies,
 * and getAllParams loads the tracking data for that identifier through Storage as string pairs.
 * Both methods log a warning and return an empty result instead of throwing.
 */
package com.zoho.creator.postmaster;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;

public class ZCPostMaster
{
    enum PostMasterConst
    {
        UUID_KEY("postMasterUUID");

        public String key;

        PostMasterConst(String key)
        {
            this.key = key;
        }
    }
    
    protected static final Logger LOGGER = Logger.getLogger(ZCPostMaster.class.getName());
    
    /**
     * Returns the value of the first cookie named postMasterUUID, ignoring case. With no cookies,
     * or no match, it logs and returns "". A null cookie array logs both warnings.
     */
    public static String getUUID(Cookie[] cookies)
    {
        String uuid = "";
        if (cookies != null)
        {
            for (Cookie cookie : cookies)
            {
                String cookieName = cookie.getName();
                String cookieVal = cookie.getValue();
                if (cookieName.equalsIgnoreCase(PostMasterConst.UUID_KEY.key))
                {
                    return cookieVal;
                }
            }
        }
        else
        {
            LOGGER.log(Level.SEVERE, "POSTMASTER - WARNING - COOKIES Is empty");
        }
        LOGGER.log(Level.SEVERE, "POSTMASTER - WARNING - UUID Is empty");
        return uuid;
    }
    
    /**
     * Any exception is logged and yields an empty map, including a failure while Storage fetches
     * remote data in its constructor. Callers therefore cannot tell a failed fetch from a visitor
     * with no data.
     */
    public static Map<String,String> getAllParams (String uuid)
    {
        Map<String,String> params = new HashMap<String,String>();
        try
        {
            Storage storage = Storage.getInstance(uuid);
            params =  storage.getAllParams();
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "POSTMASTER - WARNING - EXCEPTION WHILE FETCHING DETAILS UUID : {0} EXCEPTION : {1}",new Object[] {uuid,e});
        }
        return params;
    }
}
