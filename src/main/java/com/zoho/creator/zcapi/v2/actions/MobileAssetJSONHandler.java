/*
 * Serves the app-link verification JSON that mobile platforms fetch from a host, choosing its
 * content by the request's server name. Both actions first decide whether the host is a portal:
 * its name ends in a parent suffix taken from either portal-domain constant and it is not a new
 * live domain, or it is a non-public portal domain with a stored custom-domain record. That flag
 * picks which association file under the config directory is read, and the Android action may
 * append a statement built from the portal app's signing details. Each action puts the text on the
 * value stack as "assetJSON" and returns "success".
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MobileAssetJSONHandler extends ApiActionBean {
	
	private static Logger logger = Logger.getLogger(MobileAssetJSONHandler.class.getName());

	/**
	 * Builds the Android asset-links statement list; a non-portal host that is not a live domain
	 * gets "{}" without any file being read.
	 */
	public String androidAssetLinksJson(){
		String result = "";
		String domain = request.getServerName();
		boolean isPortal = false;
		JSONObject codeSignedPortalAppDetails = null;
		String defaultPortalDomain = ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
		// Drops the first label so any sibling host matches, e.g. "portal.example.com" becomes
		// "example.com"; a value without a dot is used whole.
		defaultPortalDomain = defaultPortalDomain.contains(".") ? defaultPortalDomain.substring(defaultPortalDomain.indexOf(".")+1) : defaultPortalDomain;
		String defaultUniqPortalDomain = ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
		defaultUniqPortalDomain = defaultUniqPortalDomain.contains(".") ? defaultUniqPortalDomain.substring(defaultUniqPortalDomain.indexOf(".")+1) : defaultUniqPortalDomain;
		if((domain.endsWith(defaultPortalDomain) || domain.endsWith(defaultUniqPortalDomain)) && !DomainUtil.isNewLiveDomain(domain)){
			isPortal = true;
		}else if(DomainUtil.isPortalDomain(domain) && !DomainUtil.isPublicDomain(domain)){
			try{
				// A custom domain counts as a portal only when a record is found; an exception is
				// logged and leaves isPortal false.
				if(PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain) != null){
					isPortal = true;
				}
			} catch(Exception e){
				logger.log(Level.SEVERE, "Exception while checking isPortal :: "+e.getMessage(), e);
			}
		}
		String associationFilePath = ConfigUtil.getCreatorConfDir() + File.separator;
		if(isPortal){
			associationFilePath = associationFilePath + "AndroidPortalAppAssociation.json";
			try{
				// Resolves owner, app link name and subdomain from this host's https URL.
				Map<String, String> portalAppDetails = ClientPortalUtil.getAppDetailsFromPortalUrl("https://" + domain);
				JSONObject portalDetails = ClientPortalUtil.getPortalInfoForApi(portalAppDetails.get("sharedBy"), portalAppDetails.get("appLinkName"), portalAppDetails.get("subdomain"));
				// Both sharedBy and appLinkName are needed before the owner's bean can be looked
				// up.
				if(!portalAppDetails.isEmpty() && portalAppDetails.containsKey("sharedBy") && portalAppDetails.containsKey("appLinkName")){
				    ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", portalAppDetails.get("sharedBy"));
				    // The application id is turned into text and then parsed as a long, so a
				    // missing or non-numeric id throws into the catch below.
				    JSONObject deepLinkResponse = zcBean.getDeepLinkResponse(Long.parseLong(portalDetails.get("applicationId")+""), 2);
				    // Without both package name and certificate hash no extra statement is added,
				    // but the portal file is still served.
				    if(deepLinkResponse.has("package_name") && deepLinkResponse.has("secure_hash")){
						codeSignedPortalAppDetails = new JSONObject();
						JSONArray relation = new JSONArray();
						// The relation and the target (namespace, package name, SHA-256
						// fingerprints) follow the Android Digital Asset Links statement layout.
						relation.put("delegate_permission/common.handle_all_urls");
	
						codeSignedPortalAppDetails.put("relation", relation);
						JSONObject target = new JSONObject();
						target.put("namespace", "android_app");
						target.put("package_name", deepLinkResponse.get("package_name")+"");
						JSONArray sha256fingerprints = new JSONArray();
						sha256fingerprints.put(deepLinkResponse.get("secure_hash"));
						target.put("sha256_cert_fingerprints", sha256fingerprints);
						codeSignedPortalAppDetails.put("target", target);
				    } else {
				    	logger.log(Level.SEVERE, "Invalid deeplink response : package_name and secure_hash are not present", domain);
				    }
				} else {
					logger.log(Level.SEVERE, "Invalid Portal URL : servername - {0}", domain);
				}
			} catch (Exception e) {
				// Any failure in the portal lookup is logged and falls through to serving the
				// portal file without an appended statement.
				logger.log(Level.SEVERE, "Exception while checking isPortal :: "+e.getMessage(), e);
			}
		} else {
			if(!DomainUtil.isLiveDomain(domain)){
				addToValueStack("assetJSON", String.valueOf(new JSONObject()));
				return "success";
			}
			associationFilePath = associationFilePath + "AndroidCreatorAppAssociation.json";
		}
		try{
			// The file must hold a JSON array; the signed portal statement, if any, is appended
			// after its entries.
			JSONArray deepLinkResponse = new JSONArray(FileUtils.readFileToString(new File(associationFilePath)));
			if(codeSignedPortalAppDetails != null){
				deepLinkResponse.put(codeSignedPortalAppDetails);
			}
			result = deepLinkResponse.toString();
		} catch(Exception e){
			logger.log(Level.SEVERE, "Exception while computing verification json :: "+e.getMessage(), e);
			// An unreadable or non-array file yields "{}" rather than an error response.
			result = String.valueOf(new JSONObject());
		}
		addToValueStack("assetJSON", result);
		return "success";
	}

	/**
	 * Uses the same portal test as the Android action, but returns the chosen Apple file as raw
	 * text, with no parsing, no per-app entry, and no early "{}" for non-live hosts.
	 */
	public String iOSAssetLinksJson(){
		String result = "";
		String domain = request.getServerName();
        boolean isPortal = false;
        String defaultPortalDomain = ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
        defaultPortalDomain = defaultPortalDomain.contains(".") ? defaultPortalDomain.substring(defaultPortalDomain.indexOf(".")+1) : defaultPortalDomain;
        String defaultUniqPortalDomain = ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
        defaultUniqPortalDomain = defaultUniqPortalDomain.contains(".") ? defaultUniqPortalDomain.substring(defaultUniqPortalDomain.indexOf(".")+1) : defaultUniqPortalDomain;
        if((domain.endsWith(defaultPortalDomain) || domain.endsWith(defaultUniqPortalDomain)) && !DomainUtil.isNewLiveDomain(domain)){
            isPortal = true;
        }else if(DomainUtil.isPortalDomain(domain) && !DomainUtil.isPublicDomain(domain)){
            try{
                if(PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain) != null){
                    isPortal = true;
                }
            } catch(Exception e){
                logger.log(Level.SEVERE, "Exception while checking isPortal :: "+e.getMessage(), e);
            }
        }
		String associationFilePath = ConfigUtil.getCreatorConfDir() + File.separator;
		if(isPortal){
			associationFilePath = associationFilePath + "ApplePortalAppAssociation.json";
		} else {
			associationFilePath = associationFilePath + "AppleAppAssociation.json";
		}
		try{
			result = FileUtils.readFileToString(new File(associationFilePath));
		} catch(Exception e){
			logger.log(Level.SEVERE, "Exception while computing verification json :: "+e.getMessage(), e);
			// A missing or unreadable file yields "{}".
			result = String.valueOf(new JSONObject());
		}
		addToValueStack("assetJSON", result);
		return "success";
	}
	
}
