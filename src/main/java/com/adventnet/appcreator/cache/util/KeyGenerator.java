package com.adventnet.appcreator.cache.util;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * <code>KeyGenerator</code> is a utility class for generating the cache key
 * for views, forms and pages.
 */
public class KeyGenerator
{
  /**
   * Created on first request; the class has no instance fields.
   */
  private static KeyGenerator handle = null;
  public static final String CONNECTOR = "_"; 
  private static final Logger LOGGER = Logger.getLogger(KeyGenerator.class.getName());
  
  /**
   * Default constructor .
   */
  private KeyGenerator()
  {
  }

  /**
   * To get the Instance of KeyGenerator Class
   *
   * @return KeyGenerator instance
   */
  public static KeyGenerator getInstance()
  {
    if (handle == null)
    {
      handle = new KeyGenerator();
    }

    return handle;
  }

  /**
   * This generate the key for the Form. Basically the string buffer holds the key.
   * The string is built from query string and request attributes. 
   *
   * Request attributes to be appended are scheme, isOwner, isDev.
   * Browser, language, country to be appended.
   *
   * Appending the parameters is done in a sorted order and it is appended in the buffer
   * so as in some cases hashCode might differ.
   *
   * @return String key
   */
  public String generateKeyForForm(HttpServletRequest request)
  {
    // The fixed order of URI, parameters, language and user agent defines the key. Changing it
    // changes every key, so existing entries stop matching.
    if (request != null)
    {
      StringBuffer buff = new StringBuffer();
      appendURI(buff, request);
      appendParams(buff, request);
      appendLang(buff, request);
      appendUserAgent(buff, request);

      return buff.toString();
    }

    return null;
  }

  /**
   * This generate the key from the view. Basically the string buffer holds the key.
   * The string is built from query string and request attributes.
   *
   * Request attributes to be appended are scheme, isOwner, isDev.
   * Language, country to be appended.
   *
   * Appending the parameters is done in a sorted order and it is appended in the buffer
   * so as in some cases hashCode might differ.
   *
   * @return String key
   */
  public String generateKeyForView(HttpServletRequest request)
  {
    // View keys leave out the user agent, so all browsers share one view entry.
    if (request != null)
    {
      StringBuffer buff = new StringBuffer();

      appendURI(buff, request);
      appendParams(buff, request);
      appendLang(buff, request);

      return buff.toString();
    }

    return null;
  }

  /**
   * This generate the key for the Form Fragment. Basically the string buffer holds the key.
   * The string is built from query string and request attributes.
   *
   * Request attributes to be appended are scheme, isOwner, isDev.
   * Browser, language, country to be appended.
   *
   * Appending the parameters is done in a sorted order and it is appended in the buffer
   * so as in some cases hashCode might differ.
   *
   * @return String key
   */
  public String generateKeyForFormFragment(HttpServletRequest request)
  {
    if (request != null)
    {
      StringBuffer buff = new StringBuffer();

      appendURI(buff, request);
      appendParams(buff, request);
      appendLang(buff, request);
      appendUserAgent(buff, request);

      return buff.toString();
    }

    return null;
  }

  /**
   * This generate the key from the ViewFragment. Basically the string buffer holds the key.
   * The string is built from query string and request attributes.
   *
   * Request attributes to be appended are scheme, isOwner, isDev.
   * Language, country to be appended.
   *
   * Appending the parameters is done in a sorted order and it is appended in the buffer
   * so as in some cases hashCode might differ.
   *
   * @return String key
   */
  public String generateKeyForViewFragment(HttpServletRequest request)
  {
    if (request != null)
    {
      StringBuffer buff = new StringBuffer();

      appendURI(buff, request);
      appendParams(buff, request);
      appendLang(buff, request);
      return buff.toString();
    }

    return null;
  }

  /**
   * For PageCache this returns a HashMap instead of a sorted string key.
   * The uri, language and browser are stored under "zccacheparams" and the
   * request parameters and attributes are put as separate entries.
   *
   * @return HashMap of attributes along with uri and parameter as mentioned above.
   */
  public HashMap generateKeyForCreatorPageCache(HttpServletRequest request)
  {
    // Uri, language and IE version are joined under "zccacheparams". Parameters and attributes
    // stay as separate, unsorted map entries.
    if (request != null)
    {
      HashMap keyMap = new HashMap();
      StringBuffer buff = new StringBuffer();
      appendURI(buff, request);
      appendLang(buff, request);
      appendUserAgent(buff, request);
      keyMap.put("zccacheparams", buff.toString());

      putParamsInMap(keyMap, request);
      return keyMap;
    }

    return null;
  }

  /**
   * Append the request scheme, URI to be used.
   */
  private void appendURI(StringBuffer buff, HttpServletRequest request)
  {
    String scheme = AppCreatorUtil.getScheme(request);
    // Only "https" is written, so any other scheme adds nothing and shares keys for the same URI.
    if (scheme.equals("https"))
    {
      buff.append(scheme);
    }

    String reqURI = request.getRequestURI();
    buff.append(reqURI);
  }
  
  
  /**
   * System parameters that contribute only their first value to the key even when repeated.
   */
  private static final Set<String> systemParams = Collections.unmodifiableSet(new HashSet<String>() {{
    add("sharedBy");
    add("appLinkName");
    add("formLinkName");
    add("viewLinkName");
    add("formAccessType");
    add("compType");
    add("privatelink");
  }});

  /**
   * Append the request parameters to be used as key.
   */
  private void appendParams(StringBuffer buff, HttpServletRequest request)
  {
    String sharedBy = (String) request.getAttribute("sharedBy");
    String loginUser = (String) request.getAttribute("loginUser");
    // isOwner is always written, even when false, so owner and non-owner requests never share a
    // key.
    buff.append("?" + "isOwner=" + request.isUserInRole("2") + "&");


   
    String appOwner = (String) request.getAttribute("appOwner");
    if (appOwner != null)
    {
      // Written only when an appOwner attribute exists; a null loginUser gives false.
      buff.append("isDev=" + appOwner.equals(loginUser)+ "&");
    }

    Enumeration<String> paramNames = request.getParameterNames();
    // Names are sorted and empty names dropped, so the same parameters in any order give the same
    // key. For example, "?b=2&a=1" and "?a=1&b=2" both append "a=1&b=2&".
    SortedSet<String> parmNameList = new TreeSet<String>();
    String[] vals;
    while (paramNames.hasMoreElements())
    {
      String paramName = paramNames.nextElement();
      if (paramName != null && !"".equals(paramName))
      {
        parmNameList.add(paramName);
      }

    }
    Iterator<String> iter = parmNameList.iterator();
    while (iter.hasNext())
    {
      String paramName = iter.next();
      vals = request.getParameterValues(paramName);

      buff.append(paramName + "=");

      int len = vals.length;
      // The urlParams JSON is rewritten as a sorted map so its key order does not matter; for
      // example, {"y":1,"x":2} appends "{x=2, y=1}". Only the first value is parsed. If parsing
      // fails, that raw value is appended instead.
      if("urlParams".equals(paramName))
      {
        try
        {
          SortedMap<String, String> map = new TreeMap<String, String>();
          JSONObject jsonval = new JSONObject(request.getParameter("urlParams"));
          Iterator itr = jsonval.keys();
          String key;
          Object value;
          while(itr.hasNext())
          {
            key = (String)itr.next();
            value = jsonval.get(key);
            map.put(key, value!=null?String.valueOf(value):""+value);
          }
          buff.append(map);
          }
          catch(Throwable t)
          {
          LOGGER.log(Level.SEVERE, "Error Generating key : {0}", t);
          buff.append(vals[0]);  
          }
      }
      else if (len != 1 && !(systemParams.contains(paramName)))
      {
        // Repeated values are sorted and comma-joined, so c=3&c=1 appends "c=1,3".
        List<String> valueList = Arrays.asList(vals);
        Collections.sort(valueList);
        for (int i = 0; i < len; i++)
        {
          buff.append(valueList.get(i));
          if (i < (len - 1))
          {
            buff.append(",");
          }
        }
      }
      else
      {
        // Single values, and repeated system parameters, contribute only their first value.
        buff.append(vals[0]);
      }
      buff.append("&");

    }
  }

  /**
   * Puts the owner / developer flags, the request parameters and the
   * loginUser, language and timeZone attributes into the page cache key map.
   */
  private void putParamsInMap(HashMap paramMap, HttpServletRequest request)
  {
    String sharedBy = (String) request.getAttribute("sharedBy");
    String loginUser = (String) request.getAttribute("loginUser");
    paramMap.put("isOwner", request.isUserInRole("2"));
    


    String appOwner = (String) request.getAttribute("appOwner");
    if (appOwner != null)
    {
      paramMap.put("isDev", appOwner.equals(loginUser));
    }

    Enumeration<String> paramNames = request.getParameterNames();
    String labelname;
    String[] vals;
    while (paramNames.hasMoreElements())
    {
      labelname = paramNames.nextElement();
      vals = request.getParameterValues(labelname);
      int len = vals.length;
      // Unlike the string key, only repeated system parameters become a single string here. Every
      // other parameter, even with one value, is stored as a list, so entry types differ by name.
      if (len > 1 && ((labelname.equals("sharedBy")) || (labelname.equals("appLinkName")) || (labelname.equals("formLinkName")) || (labelname.equals("viewLinkName")) || (labelname.equals("formAccessType")) || (labelname.equals("compType")) || (labelname.equals("privatelink"))))
      {
        paramMap.put(labelname, ""+vals[0]);
      }
      else
      {
        List values = new ArrayList();
        for (int i = 0; i < len; i++)
        {
          values.add(vals[i]);
        }
        paramMap.put(labelname, values);
      }
    }

    // loginUser is added only for org requests, making those entries per user.
    if (request.getAttribute("isOrg") != null && ((Boolean) request.getAttribute("isOrg")).booleanValue())
    {
      paramMap.put("loginUser", loginUser);
    }
    if(request.getAttribute("language")!=null){
      paramMap.put("language", request.getAttribute("language"));
    }
    if(request.getAttribute("timeZone")!=null){
      paramMap.put("timeZone",(String) request.getAttribute("timeZone"));
    }
  }

  /**
   * This append the locale to the key value
   */
  public void appendLang(StringBuffer buff, HttpServletRequest request)
  {
    Locale loc = AppCreatorUtil.getLocale(request);
    String tempStr;
    if (loc != null)
    {
      tempStr = loc.getLanguage();
      buff.append("lang=" + tempStr);

      tempStr = loc.getCountry();
      // Country is appended only when non-blank. For example, en_US gives "lang=en&country=US" and
      // plain en gives "lang=en".
      if (tempStr != null && tempStr.trim().length() != 0)
      {
        buff.append("&country=" + tempStr);
      }
    }
  }

  /**
   * This append the user agent to the key value
   */
  public void appendUserAgent(StringBuffer buff, HttpServletRequest request)
  {
    String userAgent = request.getHeader("User-Agent");
    String ieVersion;
    if (userAgent != null)
    {
      userAgent = userAgent.toUpperCase();

      boolean isMSIE = userAgent.indexOf("MSIE") != -1;
      if (isMSIE)
      {
        // Matches on the upper-cased agent and keeps the text from "MSIE" up to the next ';', or to
        // the end when there is none. For
        // example, "(COMPATIBLE; MSIE 9.0; WINDOWS" appends "&ieVersion=MSIE 9.0". Agents without
        // MSIE add nothing and share keys.
        userAgent = userAgent.substring(userAgent.indexOf("MSIE"), userAgent.length());
        int semiIndex = userAgent.indexOf(";");
        ieVersion = userAgent.substring(0, semiIndex != -1 ? semiIndex : userAgent.length());
        if (ieVersion != null && ieVersion.trim().length() != 0)
        {
          buff.append("&ieVersion=" + ieVersion);
        }
      }
    }
  }
}
