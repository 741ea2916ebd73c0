/*
 * Handles portal page editor requests through a ModelDriven action whose model is a
 * PortalPageContentBean. Each request method first fills the bean from the request's locale and
 * CSP nonce. Write methods then also fill it from the JSON body. Next it gets a fresh service from
 * PortalPageInstanceBuilder and writes JSON or HTML to the response. Any exception goes to
 * handleException, which logs it and, if the response is still uncommitted, replaces the output
 * with a JSON error body. Overloads that take a bean swap the model and return data, and a static
 * method drops cached page HTML without an action instance.
 */
package com.zoho.creator.designstudio.modules.portal.action;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.designstudio.action.DSEditorAction;
import com.zoho.creator.designstudio.constants.CommonConstants;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.exception.PortalErrorCode;
import com.zoho.creator.designstudio.modules.portal.mobile.PortalMobileViewJsonTransformer;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageResponseCode;
import com.zoho.creator.designstudio.modules.portal.service.PortalPageContentService;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageResponseBuilder;
import com.zoho.creator.designstudio.modules.portal.service.handler.PortalPageContentHandler;
import com.zoho.creator.designstudio.modules.portal.service.manager.PortalPageContentManager;
import com.zoho.creator.designstudio.util.CommonUtil;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PortalPageContentAction extends DSEditorAction implements ModelDriven<DSEditorContentBean> {
	
	private static final Logger LOGGER = Logger.getLogger(PortalPageContentAction.class.getName());
	
	/**
	 * The single per-action model that getModel exposes and every service call reads from; the
	 * bean-taking overloads replace it outright.
	 */
	private PortalPageContentBean portalPageContentBean = new PortalPageContentBean();
	
	/**
	 * Static, so one transformer instance serves every action object and request.
	 */
	private static final PortalMobileViewJsonTransformer mobileTransformer = new PortalMobileViewJsonTransformer();

	public PortalPageContentAction() {
		
	}
	/**
	 * A null argument keeps the empty bean created by the field initializer, so getModel never
	 * returns null from this constructor.
	 */
	public PortalPageContentAction(PortalPageContentBean portalPageContentBean) {
		if(portalPageContentBean != null) {
			this.portalPageContentBean = portalPageContentBean;
		}
	}

	@Override
	public PortalPageContentBean getModel() {
		return portalPageContentBean;
	}
	
	/**
	 * When the request has no locale, language falls back to "en" and locale to English. The nonce
	 * and editor type are set before super.initialize so the bean already carries them when the
	 * parent sees it.
	 */
	private void initialize() {
        portalPageContentBean.setEditorType(DSConstants.EditorType.PORTAL_BUILDER.getType());
        Locale locale = CreatorIAMUtil.getCurrentRequest().getLocale();
        portalPageContentBean.setLanguage(locale != null ? locale.getLanguage() : "en");
        portalPageContentBean.setLocale(locale != null ? locale : Locale.ENGLISH);
        SecurityRequestWrapper secureRequest = SecurityRequestWrapper.getInstance(request);
        portalPageContentBean.addProperty("nonce", secureRequest.getCSPNonce());
        super.initialize(portalPageContentBean);
    }

	/**
	 * Builds a new service from whatever bean is the model at call time, so a model swapped in by
	 * an overload is picked up.
	 */
	private PortalPageContentService getServiceInstance() {
		return PortalPageInstanceBuilder.getServiceInstance(getModel());
	}

	/**
	 * Only keys present with non-null values overwrite bean fields; absent keys leave earlier
	 * values intact, and a null payload returns without error. json-simple parses whole numbers as
	 * Long, so {"portalPageId": 42} sets 42L. A value of another type fails its cast and is
	 * rethrown as a PORTAL_GENERIC DesignStudioException. contentJSON is kept as its JSON text,
	 * not as an object.
	 */
	private void retrieveData() {
		JSONObject payload;
		try {
			payload = DSEditorUtil.convertStreamToJson(request.getInputStream());
			if (payload == null) return;
			if (payload.get("portalPageId") != null) {
				portalPageContentBean.setPortalPageId((Long) payload.get("portalPageId"));
			}
			if (payload.get("portalPageName") != null) {
				portalPageContentBean.setPortalPageName((String) payload.get("portalPageName"));
			}
			if(payload.get("portalPageLinkUrl") != null) {
				portalPageContentBean.setPortalPageLinkUrl((String) payload.get("portalPageLinkUrl"));
			}
			if(payload.get("portalPageImage") != null) {
				portalPageContentBean.setPortalPageImage((JSONArray) payload.get("portalPageImage"));
			}
			if(payload.get("contentJSON") != null) {
				portalPageContentBean.setContentJSON(payload.get("contentJSON").toString());
			}
		} catch (Exception e) {
            throw new DesignStudioException.Builder(PortalErrorCode.PORTAL_GENERIC)
            						.withMessage("Failed to read request payload")
                                    .withCause(e)
                                    .build();
        }
	}
	
	/* ---------------------------
    Response handling (USE BUILDER)
   ---------------------------- */
	private JSONObject buildResponse(PortalPageResponseCode code) {
		
		// A null code leaves the current status untouched but is still passed to the builder.
		if(code != null) {
			response.setStatus(code.getHttpStatus());
		}

	    return PortalPageResponseBuilder
	            .builder()
	            .code(code)
	            .data(portalPageContentBean)
	            .build();
	}
	
	/**
	 * An IOException while writing is only logged, so callers cannot tell that the body was not
	 * sent.
	 */
	private void writeJsonResponse(PortalPageResponseCode code) {
		try {
			CommonUtil.writeJsonResponse(response, buildResponse(code));
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Failed to write JSON response", e);
		}
	}

	@Override
	protected void handleException(String methodName, Exception e) {
		
	    // DesignStudioException is logged by code and metadata without the stack trace; every
	    // other exception is logged with its stack trace.
	    if (e instanceof DesignStudioException) {
	    	
	        DesignStudioException dse = (DesignStudioException) e;

	        LOGGER.log(Level.SEVERE,
	                "DesignStudioException in {0} | code={1} | metadata={2}",
	                new Object[]{methodName,
	                             dse.getErrorCode().getCode(),
	                             dse.getMetadata()});
	    } 
	    else {
	        LOGGER.log(Level.SEVERE, "Exception in " + methodName, e);
	    }

	    try {
	    	
	    	// After commit, headers and status are already sent and reset would throw
	    	// IllegalStateException, so only a warning is logged.
	    	if (response.isCommitted()) {
	        	
	            LOGGER.log(Level.WARNING,
	                    "Response already committed in {0} \u00e2\u0080\u0094 cannot send error body to client", methodName);
	            
	            return;
	        }
	        // Clears any partly written body, headers and status so the error JSON is not appended
	        // to earlier output.
	        response.reset();
	        PortalPageResponseCode code = resolvePortalResponseCode(e);
	        // Only DesignStudioException supplies a client message, taken from its error code;
	        // other exceptions send a null message.
	        String message = (e instanceof DesignStudioException)
	        		? ((DesignStudioException) e).getErrorCode().getMessage()
	                : null;
	        JSONObject errorBody = PortalPageResponseBuilder
	                .builder()
	                .code(code)
	                .message(message)
	                .build();

	        response.setStatus(code.getHttpStatus());
	        CommonUtil.writeJsonResponse(response, errorBody);

	    } catch (Exception writeEx) {
	    	
	        LOGGER.log(Level.SEVERE, "Failed to write error response in " + methodName, writeEx);
	    }
	}
	
	/**
	 * A PortalErrorCode maps to its own response code. Anything else, including a
	 * DesignStudioException carrying a different error code type, maps to UNKNOWN_ERROR.
	 */
	private static PortalPageResponseCode resolvePortalResponseCode(Exception e) {
        if (e instanceof DesignStudioException) {
            DesignStudioException dse = (DesignStudioException) e;
            if (dse.getErrorCode() instanceof PortalErrorCode) {
                return ((PortalErrorCode) dse.getErrorCode()).getResponseCode();
            }
        }
        return PortalPageResponseCode.UNKNOWN_ERROR;
    }
	
	/**
	 * Does not call initialize or touch the response; any failure is only logged, and the caller
	 * gets no signal.
	 */
	public void initializePortalPages(PortalContext pScopeCtx) {
		try {
			getServiceInstance().populateDefaultContentForPortalPages(pScopeCtx);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in initializePortalPages : " + e.getMessage(), e);
		}
	}
	
	public JSONArray getPortalPagesMeta(PortalPageContentBean portalPageContentBean) {
		try {
			// Skips initialize, so the passed bean must already hold what the service needs. After
			// handleException has written an error body, null is returned.
			this.portalPageContentBean = portalPageContentBean;
			this.response.setContentType(CommonConstants.MimeType.APPLICATION_JSON.getValue());
			return getServiceInstance().getPortalPagesMeta();
		}
		catch (Exception e) {
			handleException("getPortalPagesMeta", e);
		}
		return null;
	}
	
	public void getPortalPagesMeta() {
		try {
			initialize();
			// Try-with-resources closes the writer, which flushes and commits the response.
			try (PrintWriter out = response.getWriter()) {
	            out.println(getServiceInstance().getPortalPagesMeta());
	        }
		}catch (Exception e) {
			handleException("getPortalPagesMeta", e);
		}
	}
	
	public void getPortalImages() {
		try {
			initialize();
			response.setContentType("application/json");
			try (PrintWriter out = response.getWriter()) {
	            out.print(getServiceInstance().getImages());
	        }
		}catch (Exception e) {
			handleException("getPortalImages", e);
		}
	}
	
	public JSONObject getPortalPage(PortalPageContentBean portalPageContentBean) {
		this.portalPageContentBean = portalPageContentBean;
		this.response.setContentType(CommonConstants.MimeType.APPLICATION_JSON.getValue());
		// Starts as an empty object, so when the service or transformer throws, the caller gets {}
		// rather than null.
		JSONObject contentJson = new JSONObject();
		try {
			contentJson = getServiceInstance().getContentJson(true);
			contentJson = mobileTransformer.transform(contentJson, this.request);
			// The status is 404 only when the transformer returns null; a non-null result gives
			// 200.
			this.response.setStatus(contentJson != null ? CommonConstants.HTTPStatusCode.OK.getCode() : CommonConstants.HTTPStatusCode.NOT_FOUND.getCode());
		}catch (Exception e) {
			handleException("getPortalPage", e);
		}
		return contentJson;
	}
	
	public void getPortalPage() {
		try {
			initialize();
			String htmlContent = getServiceInstance().generateEditorContent();
			// A null result gives 404, and println then writes the text "null" as the body.
			this.response.setStatus(htmlContent != null ? 200 : 404);
			try (PrintWriter out = response.getWriter()) {
				out.println(htmlContent);
			}
		}catch (Exception e) {
			handleException("getPortalPage", e);
		}
	}
	
	public void createPortalPage() {
		try {
			initialize();
			// Pages created here are always custom pages and never the default home page;
			// retrieveData sets neither field, so the payload cannot change this.
			this.portalPageContentBean.setDefaultHomePage(false);
			retrieveData();
			this.portalPageContentBean.setPortalPageType(PortalPageConstants.PageType.CUSTOM.getType());
			PortalPageResponseCode responseCode = getServiceInstance().createPortalPage();
			writeJsonResponse(responseCode);
		}catch (Exception e) {
			handleException("createPortalPage", e);
		}
	}
	
	public void updatePortalPage() {
		try {
			initialize();
			retrieveData();
			// This local variable shadows the response field, which is why the servlet response is
			// reached through this.response below.
			JSONObject response = getServiceInstance().updatePortalPage();
			if(response != null && response.containsKey("status")) {
				// The "status" value must be an Integer; any other type throws and is handled by
				// handleException.
				this.response.setStatus(((Integer) response.get("status")).intValue());
			}
			this.response.setContentType("application/json");
			try(PrintWriter out = this.response.getWriter()) {
				out.println(response);
			}
		}catch (Exception e) {
			handleException("updatePortalPage", e);
		}
	}
	
	public void deletePortalPage() {
		try {
			initialize();
			boolean isDeleted = getServiceInstance().deletePortalPage();
			// A false result is reported as CONTENT_SAVE_FAILED rather than as a missing page.
			writeJsonResponse(isDeleted ? PortalPageResponseCode.SUCCESS : PortalPageResponseCode.CONTENT_SAVE_FAILED);
		}catch (Exception e) {
			handleException("deletePortalPage", e);
		}
	}
	
	public void updatePortalPageMeta() {
		try {
			initialize();
			retrieveData();
			// Validation
            String pageName = portalPageContentBean.getPortalPageName();
            String pageLinkUrl = portalPageContentBean.getPortalPageLinkUrl();
            // For example, a 51-character page name fails this check even if the link URL is
            // valid. Values missing from the payload count as null only if the bean held none
            // before.
            if (pageName == null || pageLinkUrl == null || pageName.length() > 50 || pageLinkUrl.length() > 50) {
            	// A missing name or link URL, or one longer than 50 characters, is rejected before
            	// the service is called.
            	writeJsonResponse(PortalPageResponseCode.INVALID_CHAR_LIMIT);
                return;
            }

            PortalPageResponseCode responseCode = getServiceInstance().updatePortalPageMeta();
            writeJsonResponse(responseCode);

		} catch (Exception e) {
			handleException("updatePortalPageMeta", e);
		}
	}

	/**
	 * Drops the stored HTML content of the app's portal pages after portal-level
	 * system changes, so that it gets regenerated.
	 */
	public static void regenerateHTMLBlobsForSystemChanges(String appLinkName, String sharedBy) {
		try {
			// A standalone bean carrying only the app link name and sharer, since no request or
			// action model is available in this static context.
			PortalPageContentBean portalPageContentBean = new PortalPageContentBean();
			portalPageContentBean.setAppLinkName(appLinkName);
			portalPageContentBean.setSharedBy(sharedBy);

			PortalPageContentHandler portalPageContentHandler = PortalPageInstanceBuilder
					.getContentHandlerInstance(portalPageContentBean);
			// The handler is initialized before the manager wraps it, so the manager works on a
			// portal that is already set up.
			portalPageContentHandler.initializePortal();

			PortalPageContentManager contentManager = new PortalPageContentManager(portalPageContentHandler);

			contentManager.dropHTMLContentForSystemChanges();

			LOGGER.log(Level.INFO,
					"DS portal HTML blobs regenerated after settings update for app: " + appLinkName);
		} catch (Exception pEntryExp) {
			LOGGER.log(Level.SEVERE,
					"Failed to regenerate DS portal HTML blobs for app: " + appLinkName, pEntryExp);
		}
	}
}
