/*
 * Serves API requests for AR field data: marker downloads, AR set details, asset file downloads
 * and per-record AR details. Each public action first calls validateComponentForARField, which
 * checks the field against the form or view named in the request. It then reads request parameters
 * and either hands the request and response to ApiFileProcessor to write the file, or builds a
 * JSONObject with code 3000 and writes it through writeToStream.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.processor.ApiFileProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ARfieldApiHandler extends ApiActionBean
{
	private static Logger logger = Logger.getLogger(ARfieldApiHandler.class.getName());
	
	/**
	 * Download the ar marker for the corresponding set id
	 */
	public void getARMarkers() throws Exception
	{	
		validateComponentForARField();
		String[] setIds = null;
		// ar_set_ids is optional; when it is absent, setIds stays null and the processor receives
		// null.
		if (request.getParameterValues("ar_set_ids") != null) 
		{
			setIds = request.getParameterValues("ar_set_ids");
		}
		ApiFileProcessor apiFileProcessor = ApiFileProcessor.getInstance();
		apiFileProcessor.downloadARMarkers(request, response, setIds);
	}
	
	/**
	 * Return AR Set Details
	 */
	public void getARSets() throws Exception
	{
		validateComponentForARField();
		String[] setIds = null;
		if (request.getParameterValues("ar_set_ids") != null) 
		{
			setIds = request.getParameterValues("ar_set_ids");
		}
		List<Long> result = new ArrayList<Long>();
		// The null check in the loop condition leaves result empty when no ids were sent.
		// Long.parseLong throws NumberFormatException on a non-numeric id such as "12a", which
		// ends the call before anything is written.
		for (int i = 0; setIds != null && i < setIds.length; i++) 
		{
			result.add(Long.parseLong(setIds[i]));	
		}
		JSONObject responseObject = new JSONObject();
		responseObject.put("ar_sets", ARDetails.getInstance().getARSetDetails(result.iterator(), true));
		responseObject.put("code", 3000);
		writeToStream(responseObject);
	}
	
	/**
	 * Download the Ar File Assets (images, models, videos, etc.,) 
	 */
	public void downloadARFile() throws Exception
	{
		validateComponentForARField();
		// filepath is null when the parameter is absent and is passed on as is.
		String filePath = request.getParameter("filepath");
		ApiFileProcessor apiFileProcessor = ApiFileProcessor.getInstance();
		apiFileProcessor.downloadARAssets(request, response, filePath);
	}
	
	/**
	 * Return the details of AR for corresponding field
	 */
	public void getARDetailsForRecord() throws Exception
	{
		validateComponentForARField();
		String viewLinkName = getViewLinkName();
		String fieldLinkName = getFieldLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(viewLinkName);
		long recId = Long.parseLong(getRecordLinkId());
		JSONObject linkedViewJson = null;
		JSONObject relatedBlockJson = null;
		// relatedRecId is optional and becomes null when absent; a non-numeric value makes
		// parseLong throw.
		Long destRecLinkId = (request.getParameter("relatedRecId")!=null)?Long.parseLong(request.getParameter("relatedRecId")):null;
		String linkedViewInfo = request.getParameter("linkedviewinfo");
		// Linked view and related block info arrive as JSON text, and malformed text makes the
		// JSONObject constructor throw.
		if(linkedViewInfo != null)
		{
			linkedViewJson = new JSONObject(linkedViewInfo);
		}
		String relatedBlockInfo = request.getParameter("relatedblockinfo");
		if(relatedBlockInfo != null)
		{
			relatedBlockJson = new JSONObject(relatedBlockInfo);
		}
		JSONObject responseObj = ReportsUtil.getARDetails(app, view, fieldLinkName, recId, destRecLinkId, linkedViewJson, relatedBlockJson) ;
		responseObj.put("code", 3000);
		writeToStream(responseObj);
	}
	
	private void validateComponentForARField() throws Exception
	{
		String formLinkName = getFormLinkName();
		String viewLinkName = getViewLinkName();
		String fieldLinkName = getFieldLinkName();
		// A form link name takes precedence, so the view branch is skipped even when a view is
		// also named. When neither name is present, no validation runs.
		if(formLinkName != null)
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(formLinkName);
			ApiUtil.validateField(form, fieldLinkName);
		}
		else if(viewLinkName != null)
		{
			// The view path passes the raw linkedviewinfo and relatedblockinfo strings unparsed,
			// along with record and subform ids.
			ApiUtil.downloadValidation(fieldLinkName, getAppLinkName(), viewLinkName, getRecordLinkId(), getSubFormRecId(), request.getParameter("linkedviewinfo"), request.getParameter("relatedblockinfo"), request.getParameter("subFormLinkedViewId"), true);
		}
	}
}
