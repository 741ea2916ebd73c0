/*
 * Handles payment-config requests for forms. edit switches off one Pmt_Config row by id, and
 * fetchAll lists, as a JSON array, every production-app form of the current account that has a
 * payment config. create, delete and fetch do nothing.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class C4PaymentsAction extends IntegrationExecutor
{
	public void create() throws Exception
	{

	}

	public void delete() throws Exception
	{

	}

	public void edit() throws Exception
	{
		String pmtConfigId = request.getParameter("pmtConfigId");
		// A missing or blank pmtConfigId returns silently, without an update and without a
		// response body.
		if (pmtConfigId == null || pmtConfigId.trim().isEmpty())
		 {
			return;
		 }
		UpdateQuery updateQuery = new UpdateQueryImpl("Pmt_Config");
		Criteria pmtConfigIdCri = ZCCriteria.get(new Column("Pmt_Config", "PMT_CONFIG_ID"), pmtConfigId, 0);
		updateQuery.setCriteria(pmtConfigIdCri);
		 // IS_ENABLED is always set to 0, so this handler can only disable a config, never enable
		 // it.
		 updateQuery.setUpdateColumn("IS_ENABLED", 0);
		 AppCreatorUtil.getPersistence().update(updateQuery);
	}

	
	public void fetch() throws Exception
	{
		
	}

	public void fetchAll() throws Exception
	{
		
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONArray resArr = new JSONArray();
		// Each production app is reloaded by link name, and then every form in it is checked for a
		// payment config.
		List<WebApplication> dashboardApps = MetaManagerBeanImpl.getInstance().getAccount().getProductionApps();
		for (WebApplication appEntity : dashboardApps)
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		    String appLinkName = appEntity.getLinkName();
		    ZCApplication app = mmb.getApplication(appLinkName.toString());
			Iterator<ZCForm> forms = app.getForms();
			while(forms.hasNext())
			{
				JSONObject componentDetails = new JSONObject();
				ZCForm form = forms.next();
				Long formId = form.getFormId();
				DataObject c4PaymentConfigObj = PaymentFeatureUtil.getPaymentConfigDOByFormId(formId);
				Iterator<Row> c4PaymentRows = c4PaymentConfigObj.getRows("Pmt_Config");
				// Only the first Pmt_Config row per form is reported; a form without a row leaves
				// componentDetails empty and is dropped by the length check.
				if(c4PaymentRows.hasNext())
				{
					Row c4PaymentRow = c4PaymentRows.next();
					// Display names are HTML-encoded, while ids and link names are written
					// unencoded.
					componentDetails.put("formName", IAMEncoder.encodeHTML(form.getDisplayName()));
					componentDetails.put("appName",IAMEncoder.encodeHTML( app.getApplicationDisplayName()));
					componentDetails.put("pmtConfigId",c4PaymentRow.get("PMT_CONFIG_ID").toString());
					// The IS_ENABLED value must be a Boolean, or the cast throws
					// ClassCastException and aborts the whole listing.
					componentDetails.put("is_enabled", (Boolean)c4PaymentRow.get("IS_ENABLED"));
					// scopeName comes from getSharedBy and is the same for every entry; a
					// non-numeric value throws NumberFormatException and aborts the listing before
					// anything is printed.
					componentDetails.put("scopeName", PublicUserHelperImpl.getInstance().getScreenName(Long.parseLong(getSharedBy()))); 
					componentDetails.put("appLinkName", appLinkName);
					componentDetails.put("formLinkName", form.getLinkName());
				}
				if(componentDetails.length() > 0)
				{
					resArr.put(componentDetails);
				}
			}
		}
	    out.print(resArr); 
		
	}

}
