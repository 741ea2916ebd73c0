/*
 * Serves the portal page editor endpoints on one shared PortalPageContentBean that the framework
 * sees as the ModelDriven model. Each endpoint first calls initialize(), which sets the editor
 * type and request locale and runs the parent initialization. The create and update endpoints then
 * call retrieveData() to copy fields from the JSON request body into the same bean. A fresh
 * PortalPageContentServiceImpl bound to that bean does the work, and its result is written to the
 * response writer. The order matters because the service reads whatever the bean holds when it is
 * called: initialize, then retrieveData, then the service call. Most failures are logged, not
 * rethrown, so the client may get an empty body.
 */
package com.zoho.creator.designstudio.modules.portal.action;

import com.adventnet.persistence.DataAccessException;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.designstudio.action.DSEditorAction;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.PortalPageContentServiceImpl;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.face.compiler.exceptions.FaceException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class PortalPageContentAction extends DSEditorAction implements ModelDriven<DSEditorContentBean>{

	private static final Logger LOGGER = Logger.getLogger(PortalPageContentAction.class.getName());

	/**
	 * This single instance is the model, and every service created by getServiceInstance reads and
	 * writes it. The one-argument constructor swaps it out.
	 */
	private PortalPageContentBean portalPageContentBean = new PortalPageContentBean();

	public PortalPageContentAction(){}

	public PortalPageContentAction(PortalPageContentBean portalPageContentBean) {
		this.portalPageContentBean = portalPageContentBean;
	}

	/**
	 * Declared to return PortalPageContentBean although the interface is typed on
	 * DSEditorContentBean. The covariant return compiles only because the portal bean extends that
	 * class.
	 */
	public PortalPageContentBean getModel() {
		return portalPageContentBean;
	}

	/**
	 * If the request has no locale, language becomes "en" and locale Locale.ENGLISH. These fields
	 * are set before super.initialize so the parent sees them.
	 */
	private void initialize(){
		portalPageContentBean.setEditorType(DSConstants.EditorType.PORTAL_PAGE.getType());
		Locale locale = CreatorIAMUtil.getCurrentRequest().getLocale();
		portalPageContentBean.setLanguage(locale != null ? locale.getLanguage() : "en");
		portalPageContentBean.setLocale(locale != null ? locale : Locale.ENGLISH);
		super.initialize(portalPageContentBean);
	}

	/**
	 * Builds a new service on each call. getPortalPage calls it once per branch, and all such
	 * services share the same bean.
	 */
	private PortalPageContentServiceImpl getServiceInstance(){
		PortalPageContentServiceImpl service = new PortalPageContentServiceImpl();
		service.setContentBean(getModel());
		return service;
	}

	/**
	 * Only keys present and non-null overwrite bean fields; missing keys keep earlier values.
	 * json-simple parses whole numbers as Long, so a numeric portalPageId passes the cast. A
	 * string id such as "12" throws ClassCastException, which is logged, and the later fields are
	 * then left unset.
	 */
	private void retrieveData(){
                try {
                        JSONObject inputJSON = DSEditorUtil.convertStreamToJson(request.getInputStream());
                        if(inputJSON != null) {
				if(inputJSON.get("portalPageId") != null) portalPageContentBean.setPortalPageId( (Long) inputJSON.get("portalPageId") );
				if(inputJSON.get("portalPageName") != null) portalPageContentBean.setPortalPageName( (String) inputJSON.get("portalPageName") );
				if(inputJSON.get("portalPageLinkUrl") != null) portalPageContentBean.setPortalPageLinkUrl( (String) inputJSON.get("portalPageLinkUrl") );
				if(inputJSON.get("contentJSON") != null) portalPageContentBean.setContentJSON( inputJSON.get("contentJSON").toString() );
                        }
                } catch(Exception e) { LOGGER.log(Level.SEVERE, "Exception in retrieving param data :::: ", e); }
	}

	/**
	 * Does not call initialize(). It passes its three arguments straight to the service, and any
	 * exception is logged and swallowed.
	 */
	public void initializePortalPages(String layoutID, String accessType, String userPrompt){
		try {
			getServiceInstance().populateDefaultContentForPortalPages(layoutID, accessType, userPrompt);
		} catch (Exception e) { LOGGER.log(Level.SEVERE, "IOException in initializePortalPages method :::: " + e.getMessage(), e); }
	}

	public void getPortalPagesMeta(){
		initialize();
		try(PrintWriter out = response.getWriter()){
			out.println(getServiceInstance().getPortalPagesMeta());
		} catch (IOException e) { LOGGER.log(Level.SEVERE, "IOException in getPortalPages method :::: " + e.getMessage(), e); }
	}

	/**
	 * Sets the content type to application/json and also catches non-IO exceptions.
	 * getPortalPagesMeta does neither.
	 */
	public void getPortalImages(){
		initialize();
		try(PrintWriter out = response.getWriter()){
			response.setContentType("application/json");
			out.print(getServiceInstance().getImages());
		} catch (IOException e) { 
			LOGGER.log(Level.SEVERE, "IOException in getImages method :::: " + e.getMessage(), e); 
		}catch (Exception e) { 
			LOGGER.log(Level.SEVERE, "Exception in getImages method :::: " + e.getMessage(), e); 
		}
	}

	/**
	 * responseType=json returns getContentJson(true); any other value or none returns generated
	 * HTML. A null result sets status 404, and println then writes the text "null".
	 */
	public void getPortalPage(){
		initialize();
		String responseType = request.getParameter("responseType");
		try(PrintWriter out = response.getWriter()){
			if( (responseType != null) && (responseType.equals("json")) ) {
				JSONObject jsonContent = getServiceInstance().getContentJson(true);
				response.setStatus(jsonContent != null ? 200 : 404);
				out.println(jsonContent);
			} else {
				String htmlContent = getServiceInstance().generateEditorContent();
				response.setStatus(htmlContent != null ? 200 : 404);
				out.println(htmlContent);
			}
		} catch (Exception e) { LOGGER.log(Level.SEVERE, "Exception in getPortalEditorContent method :::: " + e.getMessage(), e); }
	}

	/**
	 * Forces the new page to be non-default and of CUSTOM type whatever the body holds. The local
	 * JSONObject named response hides the servlet response field, hence this.response. The status
	 * is set after printing, from the "status" key, which must hold an Integer for the (int) cast;
	 * any failure there is logged by the catch-all.
	 */
	public void createPortalPage(){
		initialize();
		portalPageContentBean.setDefaultHomePage(false);
		retrieveData();
		portalPageContentBean.setPortalPageType(PortalPageConstants.PageType.CUSTOM.getType());
		try(PrintWriter out = response.getWriter()){
			JSONObject response = getServiceInstance().createPortalPage();
			out.println(response);
			if(response != null && response.containsKey("status") ) this.response.setStatus( (int) response.get("status") );
		} catch (IOException e) { LOGGER.log(Level.SEVERE, "IOException in createPortalPage method :::: " + e.getMessage(), e); 
		} catch (Exception e) { LOGGER.log(Level.SEVERE, "DataAccessException in createPortalPage method :::: " + e.getMessage(), e); }
	}

	/**
	 * Only IOException, DataAccessException and FaceException are caught. Anything else, such as a
	 * failed status cast, propagates through the declared throws Exception.
	 */
	public void updatePortalPage() throws Exception {
		initialize();
		retrieveData();
		try(PrintWriter out = response.getWriter()){
			JSONObject response = getServiceInstance().updatePortalPage();
			out.println(response);
			if(response != null && response.containsKey("status") ) this.response.setStatus( (int) response.get("status") );
		} catch (IOException e) { LOGGER.log(Level.SEVERE, "IOException in updatePortalPage method :::: " + e.getMessage(), e); }
		catch (DataAccessException e) { LOGGER.log(Level.SEVERE, "DataAccessException in updatePortalPage method :::: " + e.getMessage(), e); }
		catch (FaceException e) { LOGGER.log(Level.SEVERE, " FaceException in updatePortalPage method :::: " + e.getMessage(), e); }
	}

	/**
	 * Reads no request body, so the service acts on whatever the bean holds after initialize(). It
	 * answers in plain text with "success" or "error" and leaves the status unchanged.
	 */
	public void deletePortalPage(){
		initialize();
		try(PrintWriter out = response.getWriter()){
			boolean isSuccess = getServiceInstance().deletePortalPage();
			out.println(isSuccess ? "success" : "error");
		} catch (IOException e) { LOGGER.log(Level.SEVERE, "IOException in deletePortalPage method :::: " + e.getMessage(), e); }
	}

	public void updatePortalPageMeta(){
		initialize();
		retrieveData();
		try(PrintWriter out = response.getWriter()){
			boolean isSuccess = getServiceInstance().updatePortalPageMeta();
			out.println(isSuccess ? "success" : "error");
		} catch (IOException e) { LOGGER.log(Level.SEVERE, "IOException in updatePortalPageMeta method :::: " + e.getMessage(), e); }
	}

}
