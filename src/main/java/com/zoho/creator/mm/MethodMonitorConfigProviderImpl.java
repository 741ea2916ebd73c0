/*
 * Supplies the method-monitor client with locations. These are a local directory for its trees,
 * placed relative to the working directory, URLs for its CSS, JavaScript and image files, and the
 * HTTPS address of the live service domain.
 */
package com.zoho.creator.mm;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.methodmonitor.client.MethodMonitorConfigProvider;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import javax.servlet.http.HttpServletRequest;

public class MethodMonitorConfigProviderImpl implements MethodMonitorConfigProvider {

	@Override
	public String getMethodMonitorLocalDirPath() {
		String userDir=System.getProperty("user.dir");
		return userDir+"/../tomcat/webapps/ROOT/WEB-INF/conf/ZCL/MethodMonitorTrees";
	}

	@Override
	public String getStaticFilePath(HttpServletRequest req, StaticFileType fileType, String fileName) {
		// On a dev setup both prefixes are the relative path "/creator", so files resolve against
		// the page's own host. Otherwise each prefix is an absolute URL built from the request
		// scheme and the configured CSS or JS server host.
		boolean isDevSetup = PropertiesUtil.StaticResource.getIsDevSetup();
		String cssApacheServer =  ( isDevSetup?req.getServerName():PropertiesUtil.StaticResource.getCssServer());
		String jsApacheServer =  ( isDevSetup?req.getServerName():PropertiesUtil.StaticResource.getJsServer());
		String cssServerPrefix = ( isDevSetup?"/creator":req.getScheme()+"://"+cssApacheServer+"/creator");
		String jsServerPrefix = (isDevSetup?"/creator":req.getScheme()+"://"+jsApacheServer+"/creator");
		String filePath=null;
		switch(fileType) {
				case CSS :
					filePath=StaticResourceUtil.getResolvedFilePath("admin/css/mm/" + fileName, cssServerPrefix);
					break;
					case JS:
						filePath=StaticResourceUtil.getResolvedFilePath("admin/js/mm/" + fileName, jsServerPrefix);
						break;
						// Images resolve against the CSS server prefix, not the JS one.
						case IMAGE:
							filePath=StaticResourceUtil.getResolvedFilePath("admin/images/mm/" + fileName, cssServerPrefix);
						break;
		}
		return filePath;

	}

	@Override
	public String getServiceDomainHttpsUrl() {
		return "https://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN;
	}

}
