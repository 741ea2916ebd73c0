/*
 * Serves criteria-builder requests for pages as a Struts action that answers in JSON. Struts calls
 * withParameters to copy request parameters into the CriteriaBuilderForm model and into this
 * action's own properties, and getModel hands that model out. getCriteriaString builds criteria
 * text from the raw request, validates it against the current app and form link name, stores it
 * for the page, and returns the stored file id and referenced component ids.
 * populateDuplicatedPanelCriteria reads each listed criteria file and stores its text again for
 * the given page.
 */
package com.zoho.creator.page.action;

import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.draft.util.ElementValidator;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.util.PagesUtil;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts2.action.ParametersAware;
import org.apache.struts2.dispatcher.HttpParameters;
import org.apache.struts2.dispatcher.Parameter;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopulateElementCriteria extends ApplicationEditBean implements ModelDriven<CriteriaBuilderForm>, ParametersAware{
	
	private static Logger logger = Logger.getLogger(PopulateElementCriteria.class.getName());
	String formLinkName;
	Long formId;
	String currentApp;
	/**
	 * This is the model that withParameters fills and getModel returns. getCriteriaString builds
	 * its own form instead and does not read this one.
	 */
	CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();

	
	public String getFormLinkName() 
	{
		return formLinkName;
	}
	public void setFormLinkName(String formLinkName) 
	{
		this.formLinkName = formLinkName;
	}

	public Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public String getCurrentApp() {
		return currentApp;
	}
	public void setCurrentApp(String currentApp) {
		this.currentApp = currentApp;
	}
		
	@Override
	public void withParameters(HttpParameters parameters)
	{
		try {
			Map<String, String[]> paramMap = new HashMap<String, String[]>();
			parameters.entrySet().forEach((parameter)->{
				// Each parameter keeps all its values as a String array, so a repeated name such
				// as field=a&field=b reaches the form with both values.
				paramMap.put(parameter.getKey(), ((Parameter) parameter.getValue()).getMultipleValues());
			});
			BeanUtils.populate(criteriaBuilderForm, paramMap);
			BeanUtils.populate(this, parameters);
		} catch (Exception e) {
			// A populate failure is only logged. The form may stay partly filled, and the action
			// still runs.
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		
	}

	@Override
	public CriteriaBuilderForm getModel() 
	{
		return criteriaBuilderForm;
	}
	public void getCriteriaString() throws Exception
	{	
		JSONObject respJSONArr = new JSONObject();
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		try 
		{				
			// This fresh local form shadows the model field, so the criteria comes only from the
			// raw request map below.
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			
			Map<String,String[]> paramMap = request.getParameterMap();
			// formid is required. If it is absent, the array lookup throws and the client gets the
			// error response, and a non-numeric value fails the same way.
			ZCForm form = mmb.getForm(Long.parseLong("" + paramMap.get("formid")[0]));
			
			paramMap.remove("formid");
					
			// isSearch is a presence flag: any value, even an empty one, makes it true.
			boolean isSearch = paramMap.containsKey("isSearch");
			paramMap.remove("isSearch");
			
			BeanUtils.populate(criteriaBuilderForm, paramMap);
						
			String criteria=criteriaBuilderForm.getCriteriaString();	
			// This runs before populatePageCriteria, so if it throws, nothing is stored and the
			// catch builds the error response.
			ElementValidator.isValidCriteria(getCurrentApp(), formLinkName, criteria, request.getParameter("pageId"), null, isSearch);
			String fileID = null;
			// A supplied criteriaFileId is passed on with the criteria, and null is passed without
			// it. Both branches need pageId, and a missing one throws NumberFormatException.
			if (paramMap.containsKey("criteriaFileId"))
			{
				fileID = PagesUtil.populatePageCriteria(criteria, form.getFormId(), Long.valueOf(""+paramMap.get("criteriaFileId")[0]), Long.valueOf(request.getParameter("pageId")));//No Tranlation
			}
			else
			{
				fileID = PagesUtil.populatePageCriteria(criteria, form.getFormId(), null, Long.valueOf(request.getParameter("pageId")));//NO I18N
			}
			respJSONArr.put("criteriaFileId", fileID); 
			// CriteriaIds carries the formCompsId array that the deluge parser returns for this
			// criteria and form.
			respJSONArr.put("CriteriaIds", (JSONArray)PageDelugeParser.getConfigFromDeluge(criteria, form).get("formCompsId"));
			
			respJSONArr.put("STATUS", "success");				
			respJSONArr.put("VALUE", criteria);
						
		} 
		catch (Exception exp) 
		{				
			respJSONArr.put("STATUS", "error");				
			respJSONArr.put("VALUE", exp.getMessage());
			logger.log(Level.SEVERE,"Exception while getting criteriaString",exp);
		}			
		
		// This prints on both outcomes, giving one JSON object whose STATUS is success or error.
		out.print(respJSONArr);
	}
	
	public void populateDuplicatedPanelCriteria() throws Exception
	{
		JSONObject respJSON = new JSONObject();
		PrintWriter out = response.getWriter();
		response.setContentType("application/json");
		try {
			// criteria must be a JSON array of objects, each carrying a formId and a
			// criteriaFileId.
			JSONArray criteriaArr = new JSONArray(request.getParameter("criteria")); // NO I18N
			JSONArray newCriteriaFileIds = new JSONArray();
			String criteria = null, criteriaFileId = null;
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = null;
			JSONObject criteriaObj = new JSONObject();
			Long pageId = Long.valueOf(request.getParameter("pageId")); //NO I18N
			
			for (int itr  =0 ; itr < criteriaArr.length(); itr++) {
				criteriaObj = criteriaArr.getJSONObject(itr);
				// The application is looked up per entry from that entry's own formId, and it is
				// used to read the old criteria file.
				zcapp = mmb.getForm(criteriaObj.getLong("formId")).getApplication(); // NO I18N "formId"
				criteria = PagesUtil.getPageCriteriaFromFile(criteriaObj.getLong("criteriaFileId"),zcapp); // NO I18N "criteriaFileId"
				// The text read from the old file is stored with a null file id under the target
				// pageId. The returned ids are collected in input order.
				criteriaFileId = PagesUtil.populatePageCriteria(criteria, criteriaObj.getLong("formId"), null, pageId); // NO I18N
				newCriteriaFileIds.put(criteriaFileId);
			}
			respJSON.put("criteriaFileIds", newCriteriaFileIds); // NO I18N
		} catch (Exception e) {
			// The id array is put only after the whole loop, so any failing entry leaves the
			// response as an empty object.
			logger.log(Level.SEVERE,"Exception while getting criteriaString",e);
		}
		out.print(respJSON);
	}
	
	
}
