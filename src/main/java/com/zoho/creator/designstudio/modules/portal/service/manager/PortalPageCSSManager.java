/*
 * Produces CSS for the portal's sign-in, reset-password and create-password elements and merges it
 * into the CSS stored as a blob for each element type. updateLiveCSSForPortalIframeElements picks
 * those elements out of the page JSON. updatePortalElementCSS renders each element through its
 * face template in canvas mode and concatenates the results. modifyAndWriteCSSRules merges that
 * text by selector with the stored sheet and writes it back. The manager shares the handler's
 * content bean, so the portal id, mobile flag and storage location come from whatever the handler
 * has loaded.
 */
package com.zoho.creator.designstudio.modules.portal.service.manager;

import com.steadystate.css.dom.CSSStyleSheetImpl;
import com.steadystate.css.parser.CSSOMParser;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.dao.PortalPageContentBlobManager;
import com.zoho.creator.designstudio.modules.portal.exception.PortalErrorCode;
import com.zoho.creator.designstudio.modules.portal.face.PortalTemplate;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.modules.portal.service.generator.PortalPageCssTemplateGenerator;
import com.zoho.creator.designstudio.modules.portal.service.handler.PortalPageContentHandler;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.io.CharArrayReader;
import java.util.Map;

import org.json.simple.JSONObject;
import org.w3c.css.sac.InputSource;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;

public class PortalPageCSSManager {
	/**
	 * Taken from the handler, so changes made through either object are seen by the other.
	 */
	private final PortalPageContentBean contentBean;
	private final PortalPageContentHandler handler;
	
	public PortalPageCSSManager(PortalPageContentHandler handler) {
		this.handler = handler;
		this.contentBean = handler.getContentBean();
	}
	
	public String getLiveCSSContent(String contentId) {
		try {
			// Reloads the portal fields into the bean first, so the blob lookup uses the current
			// ids.
			handler.initializePortal();
			return PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean).getBlobContent(DSConstants.StorageType.CSS, contentId);
		} catch (Exception e) {
			throw new DesignStudioException.Builder(PortalErrorCode.CSS_CONTENT_RETRIEVAL_FAILED)
				.withMetadata("contentId", contentId)
				.withMetadata("portalId", contentBean.getPortalId())
				.withCause(e)
				.build();
		}
	}
	
	public void updateLiveCSSForPortalIframeElements(JSONObject contentJson) {
		try {
			// Each call returns the elements of one type keyed by element id; an empty map means
			// that type is absent, and its stored CSS is left alone.
			Map<String, Object> signInElements = DSEditorUtil.getElementsByType(contentJson, PortalPageConstants.PortalElementType.SIGN_IN.getJsonKey());
			Map<String, Object> forgotPasswordElements = DSEditorUtil.getElementsByType(contentJson, PortalPageConstants.PortalElementType.RESET.getJsonKey());
			Map<String, Object> createPasswordElements = DSEditorUtil.getElementsByType(contentJson, PortalPageConstants.PortalElementType.CREATE_PASSWORD.getJsonKey());
			
			updatePortalElementCSS(signInElements, PortalTemplate.SIGNIN_CSS, PortalPageConstants.PortalElementType.SIGN_IN.getValue());
			updatePortalElementCSS(forgotPasswordElements, PortalTemplate.FORGOT_PASSWORD_CSS, PortalPageConstants.PortalElementType.RESET.getValue());
			updatePortalElementCSS(createPasswordElements, PortalTemplate.CREATE_PASSWORD_CSS, PortalPageConstants.PortalElementType.CREATE_PASSWORD.getValue());
		} catch (Exception e) {
			throw new DesignStudioException.Builder(PortalErrorCode.CUSTOM_CSS_UPDATE_FAILED)
				.withMetadata("portalId", contentBean.getPortalId())
				.withCause(e)
				.build();
		}
	}
	
	/**
	 * Does nothing for an empty map. Otherwise each element's value is cast to a map and rendered,
	 * and all rules for the type are written in one merge under contentType; a value that is not a
	 * map throws, and the caller wraps the error.
	 */
	private void updatePortalElementCSS(Map<String, Object> elementsMap, FaceTemplate face, String contentType) {
		if(!elementsMap.isEmpty()) {
			StringBuilder cssString = new StringBuilder();
			for(String key: elementsMap.keySet()) {
				cssString.append(generateCSSContent(face, (Map<String, Object>) elementsMap.get(key), key, DSConstants.RenderingMode.CANVAS_MODE.getMode(), contentBean.getMobile()));
			}
			modifyAndWriteCSSRules(contentType, cssString.toString());
		}
	}
	
	/**
	 * Merges cssContent into the sheet stored under contentType and writes the result back. With
	 * no stored sheet, the new rules are stored as they are. Otherwise each new rule replaces the
	 * text of the first stored rule whose selector text is exactly equal, or is appended after the
	 * stored rules when none matches. For example, stored ".a{color:red}" merged with
	 * ".a{color:blue} .b{margin:0}" leaves the .a rule blue and adds a .b rule after it.
	 */
	public void modifyAndWriteCSSRules(String contentType, String cssContent) {
		CSSOMParser parser = new CSSOMParser();
        try {
        	PortalPageContentBlobManager instance = PortalPageInstanceBuilder.getBlobStorageManagerInstance(contentBean);
        	
        	String blobCSS = instance.getBlobContent(DSConstants.StorageType.CSS, contentType);
        	
        	InputSource cssSourceToBeUpdated = new InputSource(new CharArrayReader(cssContent.toCharArray()));
        	CSSStyleSheet styleSheetToBeUpdated = parser.parseStyleSheet(cssSourceToBeUpdated, null, null);
        	CSSRuleList cssRulesToBeUpdated = styleSheetToBeUpdated.getCssRules();
        	
        	CSSStyleSheet styleSheet = new CSSStyleSheetImpl();
        	
        	// An empty string counts the same as no stored sheet.
        	if (blobCSS != null && !blobCSS.isEmpty()) {
    			InputSource existingCSSSource = new InputSource(new CharArrayReader(blobCSS.toCharArray()));
    			styleSheet = parser.parseStyleSheet(existingCSSSource, null, null);
    			CSSRuleList existingCssRules = styleSheet.getCssRules();
    			
    			for (int i = 0; i < cssRulesToBeUpdated.getLength(); i++) {
    				// Every rule is cast to a style rule, so an at-rule reached here throws; the
    				// catch below wraps it with the content type.
    				CSSStyleRule cssElementRule = (CSSStyleRule) cssRulesToBeUpdated.item(i);
    				String selectorText = cssElementRule.getSelectorText();
    				boolean updated = false;

    				for (int j = 0; j < existingCssRules.getLength(); j++) {
    					CSSStyleRule cssStyleRule = (CSSStyleRule) existingCssRules.item(j);
    					if (selectorText.equals(cssStyleRule.getSelectorText())) {
    						cssStyleRule.setCssText(cssElementRule.getCssText());
    						updated = true;
    						break;
    					}
    				}

    				if (!updated) {
    					styleSheet.insertRule(cssElementRule.getCssText(), existingCssRules.getLength());
    				}
    			}
    		} else {
    			((CSSStyleSheetImpl) styleSheet).setCssRules(cssRulesToBeUpdated);
    		}
        	instance.storeBlobContent(DSConstants.StorageType.CSS, contentType, styleSheet.toString());	
        } catch (Exception ex) {
        	throw new DesignStudioException.Builder(PortalErrorCode.CUSTOM_CSS_UPDATE_FAILED)
        			.withMessage("Failed to modify and write CSS rules")
        			.withMetadata("contentType", contentType)
        			.withMetadata("portalId", contentBean.getPortalId())
        			.withCause(ex)
        			.build();
        }
	}
	
	/**
	 * Renders one element's CSS from its template. A failure is wrapped with the element id, mode
	 * and mobile flag, and the catch in updateLiveCSSForPortalIframeElements wraps it again.
	 */
	private String generateCSSContent(FaceTemplate face, Map<String, Object> elementJson, String elementId, String renderingMode, boolean mobileView) {
		try {
			PortalPageCssTemplateGenerator template = PortalPageCssTemplateGenerator.createTemplate(face, elementJson, elementId, renderingMode, mobileView);
			
			return template.getContent();
		} catch (Exception e) {
			throw new DesignStudioException.Builder(PortalErrorCode.CUSTOM_CSS_UPDATE_FAILED)
				.withMessage("Failed to generate CSS template")
				.withMetadata("elementId", elementId)
				.withMetadata("renderingMode", renderingMode)
				.withMetadata("mobileView", mobileView)
				.withMetadata("portalId", contentBean.getPortalId())
				.withCause(e)
				.build();
		}
	}
}
