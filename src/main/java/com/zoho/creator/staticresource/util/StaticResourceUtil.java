/*
 * Turns relative static-file paths into URLs a browser can load. For each path it picks one of
 * three forms: a CDN mapping, a region-specific CDN prefix, or a build-numbered path under a
 * server prefix that the caller supplies. getResolvedFilePath is the core. The es-version variant
 * rewrites paths before delegating to it. The two map builders call those for every module and
 * return the results as a JSON object keyed by module name, with ".js" stripped. When a CDN
 * mapping exists on the cloud setup, the prefix depends on the caller's region. That region is
 * read from a request attribute, then a cookie, then an IP lookup cached in Redis, and the result
 * is written back to the attribute and a cookie so later calls skip the lookup. The configuration
 * flags are static finals, read once when the class initialises, so property changes made later
 * are not seen here.
 */
package com.zoho.creator.staticresource.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;
import com.zoho.commons.cache.shards.ShardsHandler;
import com.zoho.commons.cache.shards.redis.RedisCategory;
import com.zoho.creator.cdn.StaticResourceMapper;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Holds only static members. Per-request state lives in a servlet request attribute and a response
 * cookie, and the only mutable static field is the lazily set Redis category.
 */
public class StaticResourceUtil 
{
	private static final Logger LOGGER = Logger.getLogger(StaticResourceUtil.class.getName());
	/**
	 * True only on on-premise installs whose stratusCDNDomain property differs from
	 * creatorservername, meaning static files come from a separate host. Because equals is called
	 * on the stratusCDNDomain value, a null value would throw during class initialisation.
	 */
	public static final Boolean IS_STATIC_SERVER_CONFIGURED_ONPREMISE = !PropertiesUtil.ZCProperties.get("stratusCDNDomain").equals(PropertiesUtil.ZCProperties.get("creatorservername")) && PropertiesUtil.ZCProperties.isOnPremiseVersion();

	private static final String CDN_SERVER_DOMAIN = ((!PropertiesUtil.ZCProperties.isOnPremiseVersion()) || IS_STATIC_SERVER_CONFIGURED_ONPREMISE ? ("https://" + PropertiesUtil.ZCProperties.get("stratusCDNDomain") + "/creator/")  : "/creator/");
	/**
	 * Whether this deployment's setup property is exactly "cn". It is fixed at class
	 * initialisation like the other flags.
	 */
	private static final boolean IS_CN_DC = PropertiesUtil.ZCProperties.get("setup").equals("cn");
	/**
	 * For non-cn deployments this is an absolute prefix on the CNStratusCDNDomain host, used for
	 * callers detected as CN. In a cn deployment it simply equals CDN_SERVER_DOMAIN, and decideCDN
	 * never returns it there because it tests IS_CN_DC first.
	 */
	private static final String CN_CDN_SERVER_PREFIX = (!IS_CN_DC ? "https://" + PropertiesUtil.ZCProperties.get("CNStratusCDNDomain") +"/creator/" : CDN_SERVER_DOMAIN);
	/**
	 * Governs whether the CDN mapper is consulted. It is true on any non-dev setup, and also on a
	 * dev setup flagged as on-premise production.
	 */
	private static final Boolean IS_PRODUCTION = !PropertiesUtil.StaticResource.getIsDevSetup() || PropertiesUtil.StaticResource.isOnPremiseProduction();
	/**
	 * Passed as the expiry to every jedis.set of an IP-to-region entry (60*60*24 = 86400). Both
	 * the loader and the blank-value rewrite in getClientRegion use it.
	 */
	private static final int IP_REGION_REDIS_CACHE_TTL = 60 * 60 * 24; // 1 day
	/**
	 * Looked up by the category name "ip_rgn_track" on the first getClientRegion call that has a
	 * usable remote address, then reused. The check-then-assign has no locking, so concurrent
	 * first calls may each perform the lookup and store their result.
	 */
	private static RedisCategory ipRegionRedisCacheShardCategory = null;

	public static String getResolvedFilePath(String path,String prefixserver)
	{
		// Starting from an empty string means non-production setups skip the mapper and go
		// straight to the build-numbered branch. An empty answer from the mapper is likewise
		// treated as no mapping.
		String cdnFilePath="";

		if(IS_PRODUCTION)
		{
			// The mapper is given the original relative path, before any build number or prefix is
			// added.
			cdnFilePath = StaticResourceMapper.getCDNResource(path);
		}
		if(cdnFilePath.isEmpty())
		{
			// Paths starting with "zcs" are used without the build-number folder. All others are
			// nested under it, so each new build changes their URLs.
			if(!path.startsWith("zcs"))
			{
				path = PropertiesUtil.StaticResource.getBuildNumber()+"/"+path;
			}
			// On premise the caller's prefixserver is ignored and CDN_SERVER_DOMAIN, which already
			// ends in a slash, is used. On the cloud a slash is inserted between prefixserver and
			// the path.
			path=(PropertiesUtil.ZCProperties.isOnPremiseVersion()?CDN_SERVER_DOMAIN:prefixserver+"/")+path;
		}
		else
		{
			// A mapped CDN path never gets the build number; only its prefix is chosen per
			// request. Choosing it can set the region cookie on the current response as a side
			// effect.
			path = decideCDNServerPrefix()+cdnFilePath;
		}

		return path;
	}

	public static String getJqueryFilePath(HttpServletRequest request){
		String jsApacheServer = PropertiesUtil.StaticResource.getIsDevSetup()? AppCreatorUtil.getServerPrefix(request, false) : PropertiesUtil.StaticResource.getJsServer();

        String jsServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup()?"/creator":request.getScheme()+"://"+jsApacheServer+"/creator";

		// The jquery file sits under the static label. When the CDN mapper answers for it on
		// production, the returned URL uses a CDN prefix and jsServerPrefix plays no part.
		return getResolvedFilePath(PropertiesUtil.StaticResource.getZCStaticLabel()+"/js/jquery.js",jsServerPrefix);
	}
	
	/**
	 * Only the cloud setup varies the prefix by caller. On premise, when there is no current
	 * request, or when no region can be found, the result is CDN_SERVER_DOMAIN.
	 */
	private static String decideCDNServerPrefix() {
       	if(!PropertiesUtil.ZCProperties.isOnPremiseVersion()){
    		HttpServletRequest request = SecurityUtil.getCurrentRequest();
    		if(request != null){
    			String clientRegion = extractClientRegionAndSetInResponseCookies(request);
    			// A null or blank region means the lookup found nothing, so the default domain is
    			// used instead of guessing.
    			if(clientRegion != null && !clientRegion.isBlank()){
            		// Only a region of exactly "CN" leads decideCDN to consider the CN prefix. Any
            		// other code, including the "NaR" placeholder, ends with the default domain.
            		return decideCDN(clientRegion.equals("CN"));
            	}
    		}
    	}
    	return CDN_SERVER_DOMAIN;
	}

	/**
	 * Checks three sources in order and stops at the first hit: the "cli_rgn_attr" request
	 * attribute, the "cli_rgn" cookie, then an IP lookup. A hit from the cookie or the lookup is
	 * copied into the attribute, so repeated calls in the same request return at the first check.
	 * The result can be null or blank when nothing is found, and a null request throws
	 * NullPointerException from requireNonNull.
	 */
	private static String extractClientRegionAndSetInResponseCookies(HttpServletRequest request) {
		// The attribute is cast to String, so anything else stored under "cli_rgn_attr" would
		// throw ClassCastException here.
		String clientRegion = (String) Objects.requireNonNull(request).getAttribute("cli_rgn_attr");
		if (clientRegion == null) {
			// The servlet API returns null rather than an empty array when the request carries no
			// cookies, hence the check before looping.
			if (request.getCookies() != null) {
				for (Cookie cookie : request.getCookies()) {
					// The first cookie named cli_rgn with a non-null value ends the search, even
					// if that value is blank. A blank value is then treated below like a missing
					// cookie.
					if (cookie != null && cookie.getName().equals("cli_rgn") && cookie.getValue() != null) {
						clientRegion = cookie.getValue();
						break;
					}
				}
			}
			// The IP lookup runs only when a current response is available, since its result is
			// meant to go into a cookie. Without a response the method returns the null or blank
			// value, and the next call repeats the whole search.
			if (clientRegion == null || clientRegion.isBlank()){
				HttpServletResponse httpServletResponse = AppScriptUtil.CURRENT_RESPONSE.get();
				if (httpServletResponse != null) {
					// The lookup may query Redis and, on a cache miss, the IP-details service, so
					// it is the slow path this cookie and attribute exist to avoid.
					clientRegion = getClientRegion(request);
					if (clientRegion != null && !clientRegion.isBlank()) {
						// The cookie and attribute are set only for a non-blank result. A null
						// result from a failed lookup leaves nothing behind and is retried on the
						// next call.
						Cookie clientRegionCookie = new Cookie("cli_rgn", clientRegion);
						// 6*60*60 = 21600 seconds, so the browser resends the region for six hours
						// before a fresh lookup is needed.
						clientRegionCookie.setMaxAge(6 * 60 * 60);
						// Path "/" makes the browser send the cookie with requests to every path
						// on the host, not just the current one.
						clientRegionCookie.setPath("/");
						// Secure restricts the cookie to HTTPS requests, and HttpOnly keeps it out
						// of reach of page scripts.
						clientRegionCookie.setSecure(true);
						clientRegionCookie.setHttpOnly(true);
						httpServletResponse.addCookie(clientRegionCookie);
						// Cached so later calls in this same request return at the attribute check
						// without scanning cookies again.
						request.setAttribute("cli_rgn_attr", clientRegion);
					}
				}
			}
			else {
				// A region taken from the cookie is cached in the attribute but not added to the
				// response again, so the cookie's six-hour lifetime is not renewed here.
				request.setAttribute("cli_rgn_attr", clientRegion);
			}
		}
		return clientRegion;
	}

    /**
     * Returns the CN prefix only when this deployment is not cn and the caller is CN; in a cn
     * deployment every caller gets CDN_SERVER_DOMAIN. The Boolean parameter is unboxed in the
     * condition, so a null argument would throw. The callers shown pass the result of equals,
     * which is never null.
     */
    private static String decideCDN(Boolean isCNUser) {
		if(!IS_CN_DC && isCNUser){
			return CN_CDN_SERVER_PREFIX;
		}	
		return CDN_SERVER_DOMAIN;
	}
	
	/**
	 * Maps the caller's remote address to a country code through a Redis entry keyed
	 * "ip.rgn.<ip>", for example "ip.rgn.203.0.113.5". The entry is filled from an IP-details
	 * lookup when missing. The result is the stored or newly found code, or "NaR" when no country
	 * code came back. It is null when the address is null or blank, or when computeIfAbsent yields
	 * null, which the loader produces after an IOException.
	 */
	private static String getClientRegion(HttpServletRequest request) {
		String redisKey;
		String remoteIp = null;
		String clientRegion = null;
		remoteIp = request.getRemoteAddr();
		// Without a usable address there is no key to build, so the method returns null and
		// neither Redis nor the IP-details service is contacted.
		if(remoteIp != null && !remoteIp.isBlank()) {
			redisKey = "ip.rgn." + remoteIp;
			if (ipRegionRedisCacheShardCategory == null) {
				ipRegionRedisCacheShardCategory = (RedisCategory) ShardsHandler.getInstance().getCategoryByName("ip_rgn_track");
			}
			// The loader passed to computeIfAbsent receives a supplier of Redis connections. It
			// writes the value itself with the one-day expiry and then returns the same value as
			// its result.
			String resultFromRedis = RedisAccessApi.getInstance().computeIfAbsent(ipRegionRedisCacheShardCategory, redisKey, jedisSupplier -> {
				String clientRegionInternal = null;
				try {
					JSONObject jsonObject = BusinessUtil.ipDetailsNewJSON(request);
					// optString returns an empty string, not null, for a missing key, so the blank
					// check below also covers a response with no COUNTRY_CODE at all.
					String countryCode = jsonObject.optString("COUNTRY_CODE");
					if (countryCode != null && !countryCode.isBlank()) {
						clientRegionInternal = countryCode;
					} else {
						// Every placeholder written is logged at SEVERE, together with the raw
						// JSON and the address, so repeated lookups that return nothing show up in
						// the logs.
						LOGGER.log(Level.SEVERE, "IP_REGION_EMPTY :: json : {0, e}, ip : {1, e}", new Object[]{jsonObject, request.getRemoteAddr()});
						clientRegionInternal = "NaR"; // Not a region: no country code found for the ip
					}
					// try-with-resources closes the connection after the write, including when set
					// throws.
					try (JJedis jedis = jedisSupplier.get()) {
						jedis.set(redisKey, clientRegionInternal, IP_REGION_REDIS_CACHE_TTL);
					}
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Exception :: " + e.getMessage(), e);
				}
				return clientRegionInternal;
			});
			// A non-null but blank value is replaced by "NaR". This covers, for example, an empty
			// string already stored under the key. The replacement is written back with a fresh
			// one-day expiry over a connection opened directly for this key's shard. A null value
			// is left unchanged.
			if (resultFromRedis != null && resultFromRedis.isBlank()) {
				resultFromRedis = "NaR"; // Not a region
				try (JJedis jedis = RedisAccessApi.getInstance().connectToRedisShardCategory(ipRegionRedisCacheShardCategory, redisKey)) {
					jedis.set(redisKey, resultFromRedis, IP_REGION_REDIS_CACHE_TTL);
				}
			}
			clientRegion = resultFromRedis;
			// Logged at SEVERE on every call that has a usable address, including plain cache
			// hits.
			LOGGER.log(Level.SEVERE, "ip_rgn_track :: remoteIp : {0, e}, redisKey : {1, e}, clientRegion : {2}", new Object[]{remoteIp, redisKey, clientRegion});
		}
		return clientRegion;
	}

	/**
	 * When esVersion lacks "/es6", the path is switched to its legacy form. Every "latest" becomes
	 * "legacy"; failing that, every "/es6" is removed. Examples: "appbuilder/js/es6/share.js"
	 * becomes "appbuilder/js/share.js", and ".../print-templates/latest/templates.js" becomes
	 * ".../print-templates/legacy/templates.js". A path containing "latest" keeps any "/es6"
	 * segments it has. When esVersion contains "/es6" the path passes through unchanged. esVersion
	 * must be non-null.
	 */
	public static String getResolvedEsVersionFilePath(String path,String prefixserver,String esVersion)
	{
		if(!esVersion.contains("/es6")){
			if(path.contains("latest")) {
				path =path.replace("latest","legacy");
			}
			else {
				path = path.replace("/es6", "");
			}
		}
		// The rewritten path then goes through the same CDN-or-build-number resolution as every
		// other path.
		return getResolvedFilePath(path,prefixserver);
	}

	public static JSONObject getResolvedLivePaths(String server) throws Exception
	{
		server=server+"/creator";
		// The label is read once and prefixed to the third-party paths. Whether those paths skip
		// the build number depends on whether the label starts with "zcs".
		String zcStaticLabel=PropertiesUtil.StaticResource.getZCStaticLabel();
		Map<String, String> pathMap = new HashMap<>();
		
		// Files under "app/js" and similar folders do not start with "zcs". When not CDN-mapped
		// they therefore always get the build-number folder.
		pathMap.put("admin", removeJsExtension(getResolvedFilePath("app/js/adminpanel.js",server)));
		pathMap.put("wakthrough", removeJsExtension(getResolvedFilePath("app/js/walkthrough.js",server)));
		pathMap.put("form", removeJsExtension(getResolvedFilePath("app/js/form.js",server)));
		pathMap.put("report", removeJsExtension(getResolvedFilePath("app/js/report.js",server)));
		pathMap.put("ztooltip", removeJsExtension(getResolvedFilePath("app/js/ztooltip.js",server)));
		pathMap.put("page", removeJsExtension(getResolvedFilePath("app/js/page.js",server)));
		pathMap.put("@zohocharts/d3", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/d3.js", server)));
		pathMap.put("zcomponents", removeJsExtension(getResolvedFilePath("app/js/zcomponents.js",server)));
		pathMap.put("zcchart", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/zcchart.js", server)));
		pathMap.put("pageresize", removeJsExtension(getResolvedFilePath("appbuilder/js/pageresize.js",server)));
		pathMap.put("approval", removeJsExtension(getResolvedFilePath("app/js/approval.js",server)));
		pathMap.put("Handsontable", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/jquery-handsontable.js", server)));
		pathMap.put("intltelinput", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/jquery-intlTelInput.js", server)));
		pathMap.put("zmapsSdk", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/zmaps-sdk-min.js", server)));
		pathMap.put("security", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/security.js", server)));
		pathMap.put("nucleo", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/nucleo.js", server)));
		pathMap.put("font-awesome", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/font-awesome.js", server)));
		pathMap.put("moment", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/moment.js", server)));
		pathMap.put("jquery", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/jquery.js", server)));
		pathMap.put("jqueryui", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/tp-live-deps.js", server)));
		pathMap.put("datepicker", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/dtpicker.js", server)));
		pathMap.put("datatables", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/datatable.js", server)));
		pathMap.put("tpForm", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/tp-liveform.js", server)));
		pathMap.put("tpReport", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/tp-livereport.js", server)));
		pathMap.put("tpPage", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/tp-livepage.js", server)));
		pathMap.put("fullcalendar", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/fullcalendar.js", server)));
		pathMap.put("widgetFramework", removeJsExtension(getResolvedFilePath("app/js/widgetFramework.js", server)));
		pathMap.put("handlebar", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/handlebars.js", server)));
		// Points at an es6 file through getResolvedFilePath directly, so unlike the builder
		// entries it gets no legacy rewrite.
		pathMap.put("comment", removeJsExtension(getResolvedFilePath("app/js/es6/zccomments.js", server)));
		pathMap.put("pdfjs-dist/build/pdf", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/pdf.js", server)));
		pathMap.put("pdfjs-dist/build/pdf.worker", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/pdf.worker.js", server)));
		pathMap.put("pdfjs-dist/web/pdf_viewer",removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/pdf_viewer.js",server)));
		pathMap.put("html5qrcode",removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/html5-qrcode.min.js",server)));
		pathMap.put("videojs", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/video.js", server)));
		pathMap.put("fileviewer", removeJsExtension(getResolvedFilePath("common/js/fileviewer.js", server)));
		// Built by plain concatenation, so it skips the CDN mapper and the build number, and keeps
		// its ".js" suffix unlike its neighbours.
		pathMap.put("mapboxgl", server+"/zmaps/js/mapbox-gl.js");
		pathMap.put("cmpath", server+"/"+zcStaticLabel+"/js/codemirror");
		//codemirror
		pathMap.put("cm/addon/search/match-highlighter", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/search/match-highlighter.js",server)));
		pathMap.put("cm/addon/search/matchesonscrollbar", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/search/matchesonscrollbar.js",server)));
		pathMap.put("cm/addon/search/searchcursor", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/search/searchcursor.js",server)));
		pathMap.put("cm/addon/scroll/annotatescrollbar", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/scroll/annotatescrollbar.js",server)));
		pathMap.put("cm/lib/codemirror", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/lib/codemirror.js",server)));
		pathMap.put("cm/mode/shell/shell", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/shell/shell.js",server)));
		pathMap.put("cm/mode/clike/clike", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/clike/clike.js",server)));
		pathMap.put("cm/mode/clojure/clojure", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/clojure/clojure.js",server)));
		pathMap.put("cm/mode/css/css", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/css/css.js",server)));
		pathMap.put("cm/mode/d/d", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/d/d.js",server)));
		pathMap.put("cm/mode/dart/dart", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/dart/dart.js",server)));
		pathMap.put("cm/mode/diff/diff", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/diff/diff.js",server)));
		pathMap.put("cm/mode/elm/elm", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/elm/elm.js",server)));
		pathMap.put("cm/mode/erlang/erlang", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/erlang/erlang.js",server)));
		pathMap.put("cm/mode/fortran/fortran", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/fortran/fortran.js",server)));
		pathMap.put("cm/mode/mllike/mllike", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/mllike/mllike.js",server)));
		pathMap.put("cm/mode/xml/xml", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/xml/xml.js",server)));
		pathMap.put("cm/mode/coffeescript/coffeescript", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/coffeescript/coffeescript.js",server)));
		pathMap.put("cm/mode/go/go", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/go/go.js",server)));
		pathMap.put("cm/mode/haml/haml", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/haml/haml.js",server)));
		pathMap.put("cm/mode/handlebars/handlebars", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/handlebars/handlebars.js",server)));
		pathMap.put("cm/mode/haskell/haskell", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/haskell/haskell.js",server)));
		pathMap.put("cm/mode/javascript/javascript", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/javascript/javascript.js",server)));
		pathMap.put("cm/mode/livescript/livescript", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/livescript/livescript.js",server)));
		pathMap.put("cm/mode/lua/lua", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/lua/lua.js",server)));
		pathMap.put("cm/mode/markdown/markdown", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/markdown/markdown.js",server)));
		pathMap.put("cm/mode/nsis/nsis", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/nsis/nsis.js",server)));
		pathMap.put("cm/mode/perl/perl", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/perl/perl.js",server)));
		pathMap.put("cm/mode/properties/properties", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/properties/properties.js",server)));
		pathMap.put("cm/mode/python/python", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/python/python.js",server)));
		pathMap.put("cm/mode/ruby/ruby", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/ruby/ruby.js",server)));
		pathMap.put("cm/mode/scheme/scheme", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/scheme/scheme.js",server)));
		pathMap.put("cm/mode/shell/shell", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/shell/shell.js",server)));
		pathMap.put("cm/mode/sql/sql", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/sql/sql.js",server)));
		pathMap.put("cm/mode/stylus/stylus", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/stylus/stylus.js",server)));
		pathMap.put("cm/mode/swift/swift", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/swift/swift.js",server)));
		pathMap.put("cm/mode/stex/stex", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/stex/stex.js",server)));
		pathMap.put("cm/mode/twig/twig", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/twig/twig.js",server)));
		pathMap.put("cm/mode/vbscript/vbscript", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/mode/vbscript/vbscript.js",server)));
		pathMap.put("cm/addon/edit/continuelist", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/edit/continuelist.js",server)));
		pathMap.put("cm/addon/comment/comment", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/comment/comment.js",server)));
		pathMap.put("cm/addon/comment/continuecomment", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/comment/continuecomment.js",server)));
		pathMap.put("cm/addon/mode/simple", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/mode/simple.js",server)));
		pathMap.put("cm/addon/mode/multiplex", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/codemirror/addon/mode/multiplex.js",server)));
		//Custom PageLoad
		pathMap.put("threeJs", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/ar/three.min.js", server)));
		pathMap.put("zccanvasLiveJs", removeJsExtension(getResolvedFilePath("appbuilder/js/zccanvasLive.js", server)));
		pathMap.put("fflate", removeJsExtension(getResolvedFilePath("app/js/es6/fflate.js", server)));
		pathMap.put("tweenJs", removeJsExtension(getResolvedFilePath("app/js/es6/tween.js", server)));
		pathMap.put("threeDLoad", removeJsExtension(getResolvedFilePath("app/js/es6/threeDLoad.js", server)));
		pathMap.put("threeDProcess", removeJsExtension(getResolvedFilePath("app/js/es6/threeDProcess.js", server)));

		//Admin Print Template
		pathMap.put("printTemplateLive", removeJsExtension(getResolvedFilePath("app/js/printtemplates_livejs.js", server)));

		// These files sit outside both the static label and the app folders, yet still follow the
		// build-number rule when not CDN-mapped.
		pathMap.put("lyteadapter", removeJsExtension(getResolvedFilePath("lyteclient/live/lyte_es5_adapter.js", server)));
		pathMap.put("lyte", removeJsExtension(getResolvedFilePath("lyteclient/live/lyte_files.js", server)));
		pathMap.put("lytecomponents", removeJsExtension(getResolvedFilePath("lyteclient/live/lyte_components.js", server)));

		//Theme Builder
		pathMap.put("themetemplate", removeJsExtension(getResolvedFilePath("app/js/themetemplate.js", server)));
		pathMap.put("tooltiplive", removeJsExtension(getResolvedFilePath("app/js/tooltiplive.js", server)));

		// No value here is null, since every entry is either a resolved path with three characters
		// removed or a direct concatenation.
		return new JSONObject(pathMap);
	}
	
	public static String removeJsExtension(String path) 
	{
		return path.substring(0, path.length()-3);
	}

	/**
	 * Same shape as getResolvedLivePaths, but most own files go through
	 * getResolvedEsVersionFilePath with esVersion. A client whose esVersion lacks "/es6" therefore
	 * gets the copies without "/es6". Third-party libraries mostly use getResolvedFilePath, so
	 * they are the same for both kinds of client. Keys are independent of getResolvedLivePaths, so
	 * names such as "comment" map to different files in the two objects.
	 */
	public static JSONObject getResolvedBuilderPaths(String server,String esVersion) throws Exception
	{
		server=server+"/creator";
		String zcStaticLabel=PropertiesUtil.StaticResource.getZCStaticLabel();
		Map<String, String> pathMap = new HashMap<>();

		//ZCodeMirror
		pathMap.put("sublime", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/sublime.js",server,esVersion)));
		pathMap.put("xml-fold", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/xml-fold.js",server,esVersion)));
		pathMap.put("matchtags", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/matchtags.js",server,esVersion)));
		pathMap.put("dialog", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/dialog.js",server,esVersion)));
		pathMap.put("searchcursor", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/searchcursor.js",server,esVersion)));
		pathMap.put("matchbrackets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/matchbrackets.js",server,esVersion)));
		pathMap.put("comment", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/comment.js",server,esVersion)));
		pathMap.put("mobile", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/mobile.js",server,esVersion)));
		pathMap.put("pageresize", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/pageresize.js",server,esVersion)));
		pathMap.put("reportappearance", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/reportappearance.js",server,esVersion)));
		pathMap.put("formbuilder", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/formbuilder.js",server,esVersion)));
		pathMap.put("reportbuilder", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/reportbuilder.js",server,esVersion)));
		pathMap.put("settings", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/settings.js",server,esVersion)));
		pathMap.put("themes", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/themes.js",server,esVersion)));
		pathMap.put("sections", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/sections.js",server,esVersion)));
		pathMap.put("share", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/share.js",server,esVersion)));
		pathMap.put("portal", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/portal.js",server,esVersion)));
		pathMap.put("publish", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/publish.js",server,esVersion)));
		pathMap.put("backup", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/backup.js",server,esVersion)));
		pathMap.put("localization", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/localization.js",server,esVersion)));
		pathMap.put("templates", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/templates.js",server,esVersion)));
		pathMap.put("contextualMessages", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/contextualMessages.js",server,esVersion)));
		pathMap.put("usagelog", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/usagelog.js",server,esVersion)));
		pathMap.put("recordAudit", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/recordAudit.js",server,esVersion)));
		pathMap.put("quickshare", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/quickshare.js",server,esVersion)));
		pathMap.put("custommousewheel", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/custommousewheel.js",server,esVersion)));
		pathMap.put("reachUs", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/reachUs.js",server,esVersion)));
                pathMap.put("codesign", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/codesign.js",server,esVersion)));
		pathMap.put("navigatorBaseContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/navigatorBaseContainer.js",server,esVersion)));
		pathMap.put("navigatorComponents", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/navigatorComponents.js",server,esVersion)));
		pathMap.put("navigatorElements", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/navigatorElements.js",server,esVersion)));
		pathMap.put("navigatorWorkArea", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/navigatorWorkArea.js",server,esVersion)));
		pathMap.put("navigatorIconContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/navigatorIconContainer.js",server,esVersion)));
		pathMap.put("ambWorkAreaComponent", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/ambWorkAreaComponent.js",server,esVersion)));
		pathMap.put("ambWorkAreaMoveMenu", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/ambWorkAreaMoveMenu.js",server,esVersion)));
		pathMap.put("ambWorkAreaSection", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/ambWorkAreaSection.js",server,esVersion)));
		pathMap.put("ambWorkAreaSeparator", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/ambWorkAreaSeparator.js",server,esVersion)));
		pathMap.put("codemirror", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/codemirror.js",server,esVersion)));
        pathMap.put("templateEngine", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/templateEngine.js",server,esVersion)));
		pathMap.put("pagesIntegration", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/pagesIntegration.js",server,esVersion)));
		pathMap.put("panelbuilder", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/panelbuilder.js",server,esVersion)));
		pathMap.put("pagebuildersplitjs", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/pagebuildersplitjs.js",server,esVersion)));
		pathMap.put("pagenotification", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/pagenotification.js",server,esVersion)));
		pathMap.put("pagebuilder", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/pagebuilder.js",server,esVersion)));
		pathMap.put("widgetControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/widgetControl.js",server,esVersion)));
		pathMap.put("arviewerControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/arviewerControl.js",server,esVersion)));
		pathMap.put("creatorPanelControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/creatorPanelControl.js",server,esVersion)));
		pathMap.put("customLayoutControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/customLayoutControl.js",server,esVersion)));
		pathMap.put("chartControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/chartControl.js",server,esVersion)));
		pathMap.put("gaugeControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/gaugeControl.js",server,esVersion)));
		pathMap.put("searchControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/searchControl.js",server,esVersion)));
		pathMap.put("embedControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/embedControl.js",server,esVersion)));
		pathMap.put("formControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/formControl.js",server,esVersion)));
		pathMap.put("reportControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/reportControl.js",server,esVersion)));
		pathMap.put("frameControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/frameControl.js",server,esVersion)));
		pathMap.put("boardControl", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/boardControl.js",server,esVersion)));
		pathMap.put("chunk-vendors", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/chunk-vendors.js",server,esVersion)));
		pathMap.put("chunk-common", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/vue/chunk-common.js",server,esVersion)));
		pathMap.put("pagesBaseContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pagesBaseContainer.js",server,esVersion)));
		pathMap.put("pageChartPopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageChartPopupContainer.js",server,esVersion)));
		pathMap.put("pageArViewerPopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageArViewerPopupContainer.js",server,esVersion)));
		pathMap.put("pageWidgetPopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageWidgetPopupContainer.js",server,esVersion)));
		pathMap.put("pageEmbedPopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageEmbedPopupContainer.js",server,esVersion)));
		pathMap.put("pageFramePopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageFramePopupContainer.js",server,esVersion)));
		pathMap.put("pageFormPopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageFormPopupContainer.js",server,esVersion)));
		pathMap.put("pageGaugePopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageGaugePopupContainer.js",server,esVersion)));
		pathMap.put("pageMBPopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageMBPopupContainer.js",server,esVersion)));
		pathMap.put("pageReportPopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageReportPopupContainer.js",server,esVersion)));
		pathMap.put("pageSearchPopupContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageSearchPopupContainer.js",server,esVersion)));
		pathMap.put("qvBaseContainer", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/qvBaseContainer.js",server,esVersion)));
		pathMap.put("panelBuilderButton", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/panelBuilderButton.js",server,esVersion)));
		pathMap.put("panelBuilderField", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/panelBuilderField.js",server,esVersion)));
		pathMap.put("panelBuilderImage", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/panelBuilderImage.js",server,esVersion)));
		pathMap.put("panelBuilderQvIcon", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/panelBuilderQvIcon.js",server,esVersion)));
		pathMap.put("panelBuilderQvImage", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/panelBuilderQvImage.js",server,esVersion)));
		pathMap.put("panelBuilderSearch", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/panelBuilderSearch.js",server,esVersion)));
		pathMap.put("panelBuilderText", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/panelBuilderText.js",server,esVersion)));
		pathMap.put("buttonPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/buttonPresets.js",server,esVersion)));
		pathMap.put("chartPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/chartPresets.js",server,esVersion)));
		pathMap.put("formPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/formPresets.js",server,esVersion)));
		pathMap.put("gaugePresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/gaugePresets.js",server,esVersion)));
		pathMap.put("listPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/listPresets.js",server,esVersion)));
		pathMap.put("reportPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/reportPresets.js",server,esVersion)));
		pathMap.put("searchPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/searchPresets.js",server,esVersion)));
		pathMap.put("snippetPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/snippetPresets.js",server,esVersion)));
		pathMap.put("tilePresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/tilePresets.js",server,esVersion)));
		pathMap.put("widgetsPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/widgetsPresets.js",server,esVersion)));
		pathMap.put("viewerPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/viewerPresets.js",server,esVersion)));
		pathMap.put("boardPresets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardPresets.js",server,esVersion)));
		pathMap.put("pageLeftPane", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageLeftPane.js",server,esVersion)));
		pathMap.put("mbContent", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/mbContent.js",server,esVersion)));
		pathMap.put("mbLeftPane", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/mbLeftPane.js",server,esVersion)));
		pathMap.put("mbRightPane", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/mbRightPane.js",server,esVersion)));
		pathMap.put("createWidgetPopupTemplate", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/createWidgetPopupTemplate.js",server,esVersion)));
		pathMap.put("PageSetting", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/PageSetting.js",server,esVersion)));
		pathMap.put("deletionReferencePopup", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/deletionReferencePopup.js",server,esVersion)));
		pathMap.put("pageToolbar", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageToolbar.js",server,esVersion)));
		pathMap.put("pageFunction", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/pageFunction.js",server,esVersion)));
		pathMap.put("Announcements", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/Announcements.js",server,esVersion)));
		pathMap.put("Assets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/Assets.js",server,esVersion)));
		pathMap.put("button1", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/button1.js",server,esVersion)));
		pathMap.put("button2", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/button2.js",server,esVersion)));
		pathMap.put("button3", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/button3.js",server,esVersion)));
		pathMap.put("button4", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/button4.js",server,esVersion)));
		pathMap.put("button5", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/button5.js",server,esVersion)));
		pathMap.put("button6", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/button6.js",server,esVersion)));
		pathMap.put("button7", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/button7.js",server,esVersion)));
		pathMap.put("form1", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/form1.js",server,esVersion)));
		pathMap.put("form2", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/form2.js",server,esVersion)));
		pathMap.put("form3", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/form3.js",server,esVersion)));
		pathMap.put("form4", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/form4.js",server,esVersion)));
		pathMap.put("formAppList", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/formAppList.js",server,esVersion)));
		pathMap.put("formReportChange", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/formReportChange.js",server,esVersion)));
		pathMap.put("TileFooter", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileFooter.js",server,esVersion)));
		pathMap.put("TileFooterB", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileFooterB.js",server,esVersion)));
		pathMap.put("TileHeader", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileHeader.js",server,esVersion)));
		pathMap.put("TileHeaderB", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileHeaderB.js",server,esVersion)));
		pathMap.put("TileNew1", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew1.js",server,esVersion)));
		pathMap.put("TileNew2", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew2.js",server,esVersion)));
		pathMap.put("TileNew3", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew3.js",server,esVersion)));
		pathMap.put("TileNew4", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew4.js",server,esVersion)));
		pathMap.put("TileNew5", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew5.js",server,esVersion)));
		pathMap.put("TileNew6", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew6.js",server,esVersion)));
		pathMap.put("TileNew7", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew7.js",server,esVersion)));
		pathMap.put("TileNew8", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew8.js",server,esVersion)));
		pathMap.put("TileNew9", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew9.js",server,esVersion)));
		pathMap.put("TileNew10", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew10.js",server,esVersion)));
		pathMap.put("TileNew11", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew11.js",server,esVersion)));
		pathMap.put("TileNew12", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew12.js",server,esVersion)));
		pathMap.put("TileNew13", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew13.js",server,esVersion)));
		pathMap.put("TileNew14", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew14.js",server,esVersion)));
		pathMap.put("TileNew15", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew15.js",server,esVersion)));
		pathMap.put("TileNew16", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew16.js",server,esVersion)));
		pathMap.put("TileNew17", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew17.js",server,esVersion)));
		pathMap.put("TileNew18", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew18.js",server,esVersion)));
		pathMap.put("TileNew19", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew19.js",server,esVersion)));
		pathMap.put("TileNew20", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew20.js",server,esVersion)));
		pathMap.put("TileNew21", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew21.js",server,esVersion)));
		pathMap.put("TileNew22", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew22.js",server,esVersion)));
		pathMap.put("TileNew23", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew23.js",server,esVersion)));
		pathMap.put("TileNew23Record", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew23Record.js",server,esVersion)));
		pathMap.put("TileNew24", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew24.js",server,esVersion)));
		pathMap.put("TileNew24Record", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew24Record.js",server,esVersion)));
		pathMap.put("TileNew25", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew25.js",server,esVersion)));
		pathMap.put("TileNew25Report", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew25Report.js",server,esVersion)));
		pathMap.put("TileNew26", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew26.js",server,esVersion)));
		pathMap.put("TileNew26Report", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew26Report.js",server,esVersion)));
		pathMap.put("TileNew27", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew27.js",server,esVersion)));
		pathMap.put("TileNew28", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew28.js",server,esVersion)));
		pathMap.put("TileNew29", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew29.js",server,esVersion)));
		pathMap.put("TileNew30", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew30.js",server,esVersion)));
		pathMap.put("TileNew31", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew31.js",server,esVersion)));
		pathMap.put("TileNew32", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew32.js",server,esVersion)));
		pathMap.put("TileNew33", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNew33.js",server,esVersion)));
		pathMap.put("TileNewB1", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB1.js",server,esVersion)));
		pathMap.put("TileNewB2", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB2.js",server,esVersion)));
		pathMap.put("TileNewB3", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB3.js",server,esVersion)));
		pathMap.put("TileNewB4", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB4.js",server,esVersion)));
		pathMap.put("TileNewB5", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB5.js",server,esVersion)));
		pathMap.put("TileNewB6", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB6.js",server,esVersion)));
		pathMap.put("TileNewB7", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB7.js",server,esVersion)));
		pathMap.put("TileNewB8", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB8.js",server,esVersion)));
		pathMap.put("TileNewB9", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB9.js",server,esVersion)));
		pathMap.put("TileNewB10", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB10.js",server,esVersion)));
		pathMap.put("TileNewB11", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB11.js",server,esVersion)));
		pathMap.put("TileNewB12", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB12.js",server,esVersion)));
		pathMap.put("TileNewB13", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB13.js",server,esVersion)));
		pathMap.put("TileNewB14", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB14.js",server,esVersion)));
		pathMap.put("TileNewB15", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB15.js",server,esVersion)));
		pathMap.put("TileNewB16", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB16.js",server,esVersion)));
		pathMap.put("TileNewB17", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB17.js",server,esVersion)));
		pathMap.put("TileNewB18", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB18.js",server,esVersion)));
		pathMap.put("TileNewB19", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB19.js",server,esVersion)));
		pathMap.put("TileNewB20", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB20.js",server,esVersion)));
		pathMap.put("TileNewB21", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB21.js",server,esVersion)));
		pathMap.put("TileNewB22", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB22.js",server,esVersion)));
		pathMap.put("TileNewB23", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB23.js",server,esVersion)));
		pathMap.put("TileNewB24", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB24.js",server,esVersion)));
		pathMap.put("TileNewB25", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB25.js",server,esVersion)));
		pathMap.put("TileNewB26", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB26.js",server,esVersion)));
		pathMap.put("TileNewB27", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB27.js",server,esVersion)));
		pathMap.put("TileNewB28", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB28.js",server,esVersion)));
		pathMap.put("TileNewB29", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB29.js",server,esVersion)));
		pathMap.put("TileNewB30", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB30.js",server,esVersion)));
		pathMap.put("TileNewB31", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB31.js",server,esVersion)));
		pathMap.put("TileNewB32", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB32.js",server,esVersion)));
		pathMap.put("TileNewB33", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/TileNewB33.js",server,esVersion)));
		pathMap.put("boardL1", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL1.js",server,esVersion)));
		pathMap.put("boardL2", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL2.js",server,esVersion)));
		pathMap.put("boardL3", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL3.js",server,esVersion)));
		pathMap.put("boardL4", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL4.js",server,esVersion)));
		pathMap.put("boardL5", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL5.js",server,esVersion)));
		pathMap.put("boardL6", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL6.js",server,esVersion)));
		pathMap.put("boardL7", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL7.js",server,esVersion)));
		pathMap.put("boardL8", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL8.js",server,esVersion)));
		pathMap.put("boardL9", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL9.js",server,esVersion)));
		pathMap.put("boardL10", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardL10.js",server,esVersion)));
		pathMap.put("boardD1", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD1.js",server,esVersion)));
		pathMap.put("boardD2", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD2.js",server,esVersion)));
		pathMap.put("boardD3", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD3.js",server,esVersion)));
		pathMap.put("boardD4", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD4.js",server,esVersion)));
		pathMap.put("boardD5", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD5.js",server,esVersion)));
		pathMap.put("boardD6", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD6.js",server,esVersion)));
		pathMap.put("boardD7", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD7.js",server,esVersion)));
		pathMap.put("boardD8", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD8.js",server,esVersion)));
		pathMap.put("boardD9", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD9.js",server,esVersion)));
		pathMap.put("boardD10", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/boardD10.js",server,esVersion)));
		pathMap.put("codeEditor", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/codeEditor.js",server,esVersion)));
		pathMap.put("dataElemDisplayOpt", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/dataElemDisplayOpt.js",server,esVersion)));
		pathMap.put("design", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/template/design.js",server,esVersion)));
		pathMap.put("mobilesdk", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/mobilesdk.js",server,esVersion)));
		pathMap.put("pagechart", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/pagechart.js",server,esVersion)));
		pathMap.put("foldcode", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/foldcode.js",server,esVersion)));
		pathMap.put("foldgutter", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/foldgutter.js",server,esVersion)));
		pathMap.put("bracefold", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/bracefold.js",server,esVersion)));
		pathMap.put("commentfold", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/commentfold.js",server,esVersion)));
		pathMap.put("lint", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/lint.js",server,esVersion)));
		pathMap.put("fullscreen", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/fullscreen.js",server,esVersion)));
		pathMap.put("activeline", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/activeline.js",server,esVersion)));
		pathMap.put("runmode", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/runmode.js",server,esVersion)));
		pathMap.put("xml", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/xml.js",server,esVersion)));
		pathMap.put("css", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/css.js",server,esVersion)));
		pathMap.put("workflowbuilder", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/workflowbuilder.js",server,esVersion)));
		pathMap.put("bpchartbuilder", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/bpchartbuilder.js",server,esVersion)));
		pathMap.put("blueprintcharts", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/blueprintcharts.js",server,esVersion)));
		pathMap.put("zcustomdateselect", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/zcustomdateselect.js",server,esVersion)));
		pathMap.put("blueprintbuilder", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/blueprintbuilder.js",server,esVersion)));
		pathMap.put("batchprocessbuilder", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/batchprocessbuilder.js",server,esVersion)));
		pathMap.put("delugeeditor", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/delugeeditor.js",server,esVersion)));
		pathMap.put("applicationide", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/applicationide.js",server,esVersion)));
		pathMap.put("widgets", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/widgets.js",server,esVersion)));
		pathMap.put("uihub", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/uihub.js",server,esVersion)));
		pathMap.put("appVariables", removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/appVariables.js",server,esVersion)));

		//Thirdparty
		pathMap.put("@zohocharts/d3", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/d3.js", server)));
		pathMap.put("zcchart", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/zcchart.js", server)));
		// This static-label entry does go through the es-version rewrite. Its fixed part holds
		// neither "latest" nor "/es6", so for a client without "/es6" any change comes only from
		// the label itself.
		pathMap.put("zohocomponents", removeJsExtension(getResolvedEsVersionFilePath(zcStaticLabel+"/js/zohocomponents.min.js", server,esVersion)));
		pathMap.put("zmapsSdk", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/zmaps-sdk-min.js", server)));
		pathMap.put("security", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/security.js", server)));
		pathMap.put("nucleo", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/nucleo.js", server)));
		pathMap.put("font-awesome", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/font-awesome.js", server)));
		pathMap.put("moment", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/moment.js", server)));
		pathMap.put("jquery", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/jquery.js", server)));
		pathMap.put("dtpicker", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/dtpicker.js", server)));
		pathMap.put("datatables", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/datatable.js", server)));
		pathMap.put("gojs", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/go.js", server)));
		pathMap.put("handleBar", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/handlebars.js", server)));
		pathMap.put("beautify-html", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/beautify-html.js",server)));
		pathMap.put("jsPlumb", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/jsPlumb.js",server)));
		pathMap.put("clipboard", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/clipboard.js", server)));

		pathMap.put("support-fcomponents", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/support-fcomponents.js",server)));
		pathMap.put("support-Feedback", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/support-Feedback.js", server)));
		pathMap.put("tp-colorpicker", removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/tp-colorpicker.js", server)));
		pathMap.put("zohoeditor",removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/zohoeditor.js",server)));
		pathMap.put("beautify",removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/beautify.js",server)));
		pathMap.put("beautify-css",removeJsExtension(getResolvedFilePath(zcStaticLabel+"/js/beautify-css.js",server)));
		//codemirror
		pathMap.put("codemirrorAddon", removeJsExtension(getResolvedFilePath("appbuilder/js/codemirror/lib/es6/codemirror.js",server)));
		//PT Editor
		pathMap.put("print-templates/color-picker-old",removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/print-templates/latest/color-picker-old.js",server,esVersion)));
		pathMap.put("print-templates/edit-html-dependencies",removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/print-templates/latest/edit-html-dependencies.js",server,esVersion)));
		pathMap.put("print-templates/templates",removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/print-templates/latest/templates.js",server,esVersion)));
		//Deluge Editor
		if(PropertiesUtil.ZCProperties.isOnPremiseVersion())
		{
			// This value keeps its ".js" suffix and gets a fixed query parameter appended, unlike
			// the stripped entries around it.
			String url=getResolvedEsVersionFilePath("appbuilder/js/es6/includeDelugeEditor.js",server,esVersion);
			pathMap.put("includeDelugeEditor",url+"?serviceName=ZohoCreatorOP");
			pathMap.put("dreCommonComponents",removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/dre-common-components.js",server,esVersion)));
			pathMap.put("dre",removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/dre.js",server,esVersion)));
			pathMap.put("dreEditorI18N",removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/delugeEditor-i18n.js",server,esVersion)));
		}
		else {
			pathMap.put("delugeide.min","https://dre."+PropertiesUtil.ZCProperties.get("integration.domain.name")+"/js/delugeide.min.js?serviceName=ZohoCreator");
		}
		//Theme Builder
		pathMap.put("themetemplatebuilder",removeJsExtension(getResolvedEsVersionFilePath("appbuilder/js/es6/themetemplatebuilder.js",server,esVersion)));
		return new JSONObject(pathMap);
	}

	/**
	 * Maps a setup name to a base static-content URL. "local" and "cn" have their own values, and
	 * any other name gets the default. The cn value is the default base with the setup name
	 * appended to it. A null setupName throws NullPointerException, as any switch on a null String
	 * does.
	 */
	public static String getStaticCdnDomain(String setupName) throws Exception
	{
		String staticCdnDomain;
		switch(setupName)
		{
			case "local":
			{
				staticCdnDomain = "https://static.localcdn.example";
				break;
			}
			case "cn":
			{
				staticCdnDomain = "https://static.cdn.example" + setupName;
				break;
			}
			default:
			{
				staticCdnDomain = "https://static.cdn.example" ;
				break;
			}
		}

		return staticCdnDomain;
	}

	/**
	 * Returns true if the user is a CN user hitting a non-CN DC.
	 */
	public static boolean isCNUserAndNotCNDC() {
		// Only the cloud setup in a non-cn deployment inspects the caller. On premise, or in a cn
		// deployment, the answer is false without touching the request.
		if(!PropertiesUtil.ZCProperties.isOnPremiseVersion() && !IS_CN_DC) {
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			if(request != null) {
				// Uses the same lookup as CDN prefix selection, so it may set the region cookie
				// and request attribute as a side effect.
				String clientRegion = extractClientRegionAndSetInResponseCookies(request);
				// An exact, case-sensitive match on "CN". "NaR", other country codes, null and
				// blank all give false.
				if(clientRegion != null && clientRegion.equals("CN")) {
					return true;
				}
			}
		}
		return false;
	}
}
