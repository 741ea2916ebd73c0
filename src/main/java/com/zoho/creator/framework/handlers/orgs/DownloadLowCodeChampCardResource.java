/*
 * Builds a downloadable JPEG card for a developer named in the current request. fetchAll loads an
 * HTML template from the config directory and writes the developer_name request parameter into its
 * developerName element with Jsoup. It then swaps three image file names for static-server URLs
 * and passes the HTML to the SAS image generator. The returned bytes go back as a single
 * downloadable resource.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DownloadLowCodeChampCardResource extends ICRESTResourceHandler {

	private static Logger logger = Logger.getLogger(DownloadLowCodeChampCardResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			String developerDayTemplatePath = ConfigUtil.getCreatorConfDir() + File.separator + "low-code-champ-card.html";
			String developerDayTemplate = FileUtils.readFileToString(new File(developerDayTemplatePath));
			String cssserverPrefix=PropertiesUtil.StaticResource.getIsDevSetup()? "https://" + BusinessUtil.getRebrandValForKey("creatorliveserver") + "/creator" : SecurityUtil.getCurrentRequest().getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer() + "/creator";
			Document doc = Jsoup.parse(developerDayTemplate);
			Element element = doc.getElementById("developerName");
			String developerName = SecurityUtil.getCurrentRequest().getParameter("developer_name");
			// text() sets plain text, so Jsoup escapes any markup in the name instead of parsing
			// it.
			element.text(developerName);
			String replacedContent = doc.html();
			// Point the template's image references at the static resource server
			String champiconURL =StaticResourceUtil.getResolvedFilePath("appbuilder/images/low-code-champ-trophy-bg.png", cssserverPrefix);
			String creatorLogoURL =StaticResourceUtil.getResolvedFilePath("appbuilder/images/creator-logo.png", cssserverPrefix);
			String congratsURL =StaticResourceUtil.getResolvedFilePath("appbuilder/images/congratulations.png", cssserverPrefix);
			// Runs on the serialized HTML string, so it must follow doc.html(); each call replaces
			// every occurrence of the bare file name.
			replacedContent = replacedContent.replace("low-code-champ-trophy-bg.png", champiconURL);
			replacedContent = replacedContent.replace("creator-logo.png", creatorLogoURL);
			replacedContent = replacedContent.replace("congratulations.png", congratsURL);
			Map<Object,Object> imageProperties = new HashMap<>();
			imageProperties.put("html-content", replacedContent);
			imageProperties.put("format", "jpeg");
			// The developer name only names the generator's file; the download is always called
			// creator-lowcode-champ.jpeg.
			imageProperties.put("fileName", developerName);
			imageProperties.put("isSendMail", true);
			imageProperties.put("resize", false);
			Map<String, Object> imageDetails = SasPdfGenUtil.generateSASImage(imageProperties);
			List<ResourceObject> output= new ArrayList<ResourceObject>(); 
			// The JPEG bytes are read from the generator's "imageBytes" entry and cast to byte[].
			DownloadableResourceObject dro = new DownloadableResourceObject("creator-lowcode-champ.jpeg", "application/octet-stream", (byte[]) imageDetails.get("imageBytes"));
			output.add(dro);
			return output;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Export Users ErrorOccured", e);
			// Every failure, checked or not, is rethrown wrapped in a RuntimeException rather than
			// as an ICRESTException.
			throw new RuntimeException(e);
		}
	}
}
