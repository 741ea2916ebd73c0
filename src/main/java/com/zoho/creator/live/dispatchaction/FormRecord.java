package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

/**
 * Renders one record of a form for a viewer it was shared with, either through a record template
 * or as a list of label/value pairs. Because execute is overridden, every request comes here
 * whatever the dispatch parameter holds.
 */
public class FormRecord extends DispatchAction{
	
	private static Logger logger = Logger.getLogger(FormRecord.class.getName());
	@Override
	 public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		
		String appLinkName = request.getParameter("appLinkName");
		String formLinkName = request.getParameter("formLinkName");
		String recTempLinkName = request.getParameter("templateLinkName");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String sharedBy = (String) request.getAttribute("sharedBy");
		String recLinkID = request.getParameter("recLinkID");
		String loginUser = ZohoCreatorUtil.getLoginUserZuid();
		try
		{
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			boolean isPermited = baseContext.getIsOrg();

			if(isPermited)
			{
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApp = mmbi.getApplication(appLinkName);
				String cssPath = zcApp.getWebApplicationEntity().getCssPath();
				Integer layoutType = zcApp.getWebApplicationEntity().getLayoutType();
				String buildLabel = PropertiesUtil.StaticResource.getBuildNumber();
				String localPathForDefaultTheme = "/creator/"+ buildLabel + "/css/";
				String prefix = "";
				if(!PropertiesUtil.StaticResource.getIsDevSetup()){
					// On a dev setup the prefix stays empty, so the CSS path is site-relative, for
					// example "/creator/<build>/css/<cssPath>.css".
					prefix = AppCreatorUtil.getScheme(request)+ "://" + PropertiesUtil.StaticResource.getCssServer();
				}
				String appCssPath = prefix + localPathForDefaultTheme + cssPath + ".css";
				ZCForm formObj = zcApp.getForm(formLinkName);
				ZCSharedForm sharedForm = mmbi.getSharedForm(Long.parseLong(loginUser), zcApp.getApplicationId(), formObj.getFormId());
				// A null or non-numeric recLinkID throws NumberFormatException, which is caught
				// below and forwards to "error". A non-numeric loginUser does the same.
				Criteria recCriteria = new Criteria(new Column(formObj.getTableName(),DataModelConstants.COLUMN_RECORDLINKID), Long.valueOf(Long.parseLong(recLinkID)), 0);
				SelectQuery baseQuery = new SelectQueryImpl(new Table(formObj.getTableName()));
				baseQuery.addSelectColumn(new Column(null,"*"));
				baseQuery.setCriteria(recCriteria);
				DataObject dobj = AppCreatorUtil.getPersistence().get(baseQuery);
				// Access requires an org context and that the fetched record also matches the
				// shared form's "R" rule criteria. If no row matches, the viewer gets "noaccess".
				isPermited = dobj.getRow(formObj.getTableName(), sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ)) != null;
				if(isPermited)
				{
					Map<String, Object> userObjectField = new HashMap<String, Object>();
					if(recTempLinkName != null)
					{
						ZCRecordTemplate template = formObj.getTemplate(recTempLinkName);
						// Hashtable rejects null values, so a missing sharedByDisp or sharedBy
						// attribute throws here and the request ends on the "error" forward.
						Map<String, Object> paramsMap = new Hashtable();
						paramsMap.put("serverURL", AppCreatorUtil.getServerPrefix(request));
						paramsMap.put("sharedBy", sharedByDisp);
						paramsMap.put("sharedByZUID", sharedBy);
						paramsMap.put("appLinkName", appLinkName);
						paramsMap.put("formLinkName", formLinkName);
						paramsMap.put("templateLinkName", template.getLinkName());
						paramsMap.put("recordLinkId", recLinkID);
						paramsMap.put("isFormBased", true);
						paramsMap.put("isLiveTemplate", Boolean.TRUE);
						String templatecontent = template.getLiveHTMLTemplate(Long.parseLong(recLinkID), paramsMap);
						
						request.setAttribute("templateString", templatecontent);
					}
					else
					{
						List<String> recordIdList = new ArrayList<String>();
						recordIdList.add(recLinkID);
						FormBaseRecords formBaseRecords = new FormBaseRecords(formObj, recordIdList);
						// If the record is absent, recordMap is null and the next lookup throws,
						// which ends on "error".
						Map<String, Object> recordMap = (Map) formBaseRecords.getAllRecordsMap().get(recLinkID);
						List<Map> recordsArray = new ArrayList<Map>();
						Iterator<ZCFormField> formFields = formObj.getFormFields();
						int secLevel = zcApp.getSecLevel();
						while(formFields.hasNext())
						{
							ZCFormField formField = formFields.next();
							if(formField.isUserInputField())
							{
								String labelName = formField.getLabelName();
								if(recordMap.containsKey(labelName))
								{
									String dispVal = "";
									if(formField.isSubForm())
									{
										// A subform shows only the field at index 1 of the
										// referenced form. Its rows are joined with "<br>", so
										// rows "a" and "b" give "a<br>b", and an empty subform
										// gives "".
										ZCFormField subFormField = formField.getRefForm().getFormField(1);
										String defaultFieldName = subFormField.getLabelName();
										List subformArray = (ArrayList) recordMap.get(labelName);
										for (int i=0;i<subformArray.size();i++) {
											Map subformMap = (Map) subformArray.get(i);
											// A null entry becomes the string "null", which
											// getEncodedValue turns into "".
											String value = subformMap.get(defaultFieldName)+"";
											value = getEncodedValue(value,request,secLevel,subFormField,Long.parseLong(recLinkID));
											dispVal = (i>0)?dispVal+"<br>"+value:value;
										}
									}
									else
									{
										dispVal = recordMap.get(labelName)+"";
										dispVal = getEncodedValue(dispVal,request,secLevel,formField,Long.parseLong(recLinkID));
									}
									String fieldDispName = IAMEncoder.encodeHTML(formField.getDisplayName());
									// A fresh map per field keeps each entry already added to
									// recordsArray unchanged.
									userObjectField = new HashMap();
									userObjectField.put("displayName",fieldDispName);
									userObjectField.put("value",dispVal);
									recordsArray.add(userObjectField);
								}
							}
						}
						request.setAttribute("recordDetailsObj", recordsArray);
					}
					request.setAttribute("appCssPath", appCssPath);
					request.setAttribute("layoutType", layoutType);
					return mapping.findForward("success");
				}
			}
			// Reaching here without an exception means one of the two access checks failed.
			if(!isPermited)
			{
				return mapping.findForward("noaccess");
			}
		}
		catch(Exception e)
		{
			// Any failure is logged and falls through to the "error" forward.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return mapping.findForward("error");
	}
	
	// Formats a raw field value for display according to the field's component type
	private String getEncodedValue(String value,HttpServletRequest request,int secLevel,ZCFormField formField,long recLinkID) throws DataAccessException, Exception 
	{
		// "null" is what string concatenation yields for a missing value.
		if(("null".equals(value)) || ("".equals(value)))
		{
			return "";
		}
		int fcType = formField.getComponentType().getIntValue();
		String xssFilName = ((fcType == 20) || (ViewUtil.isThumbNailField(value, fcType)) ? "htmlfilter_excludes_image" : "htmlfilter");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String delugeName = formField.getLabelName();
		if ((secLevel == 1) && (fcType != 20) && (fcType != 21) && (fcType != 18) && (fcType != 4) && (fcType != 24) && (fcType != 25)) {
			value = IAMEncoder.encodeHTML(value);
		}
		if ((fcType == 20) && (request != null))
		{
			String appLinkName = formField.getForm().getApplication().getApplicationLinkName();
			if ((value.indexOf("img") != -1) && (value.indexOf("src") != -1) && (value.indexOf("sharedBy") != -1))
			{
				JSONObject fieldMeta = new JSONObject();
				fieldMeta.put("value", value);
				fieldMeta.put("recordID", recLinkID);
				fieldMeta.put("scopeName", sharedByDisp);
				fieldMeta.put("appLinkName", appLinkName);
				fieldMeta.put("fieldLinkName", delugeName);
				fieldMeta.put("isFormBased", true);
				fieldMeta.put("componentLinkName", formField.getForm().getLinkName());
				value = ZohoCreatorUtil.formatImageURL(fieldMeta);
			}
			value = ViewUtil.encodeImgString(value);
			// Tells the view this request carries image HTML.
			request.setAttribute("showHTMLOnly", Boolean.valueOf(false));
		}
		if (fcType == 18)
		{
			JSONObject fieldMeta = new JSONObject();
			// Keeps the text after the first underscore, so "123_report.pdf" shows "report.pdf".
			// With no underscore, indexOf gives -1, and the whole value is kept.
			String fileName = value.substring(value.indexOf("_") + 1);
			fieldMeta.put("value", value);
			fieldMeta.put("recordID", recLinkID);
			fieldMeta.put("scopeName", sharedByDisp);
			fieldMeta.put("fieldLinkName", delugeName);
			fieldMeta.put("isFormBased", true);
			fieldMeta.put("componentLinkName", formField.getForm().getLinkName());
			fieldMeta.put("appLinkName", formField.getForm().getApplication().getApplicationLinkName());
			fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
			value = "<a href='" + ZohoCreatorUtil.formatFileFields(fieldMeta) + "'>" + IAMEncoder.encodeHTML(fileName) + "</a>";
		}
		// Types 4, 21, 24 and 5/6/7 are mutually exclusive branches. Types 18, 20 and 25 are
		// independent checks.
		if (fcType == 4)
		{
			String encodedMail = IAMEncoder.encodeHTML(value);
			value = "<a href='mailto:" + encodedMail + "'>" + encodedMail + "</a>";
		}
		else if ((fcType == 21) && (request != null))
		{
			value = ViewUtil.encodeUrlField(value);
		}
		else if ((fcType == 24) && (request != null))
		{
			value = AppScriptUtil.filterXssContent(value);
		}
		else if ((fcType == 6) || (fcType == 7) || (fcType == 5))
		{
			int decimalLength = formField.getDecimalLength();
			// The length check always passes, since empty values returned earlier.
			if ((decimalLength > 0) && (value.length() > 0))
			{
				// A non-numeric value throws here and propagates to the caller.
				Double doubleVal = Double.valueOf(value);
				// new BigDecimal(double) takes the exact binary value. For example 2.675 is really
				// 2.67499…, so rounding to 2 places gives 2.67.
				BigDecimal decimalVal = new BigDecimal(doubleVal.doubleValue());
				// 5 is BigDecimal.ROUND_HALF_DOWN.
				value = decimalVal.setScale(decimalLength, 5).toString();
			}
			value = AppCreatorUtil.getCurrValuesCorrectedToDecimal(value, decimalLength);
			if (fcType == 6)
			{
				String curtype = null;
				int Cur = formField.getFormCurrencyEntity().getCurrencyType();
				String currencyName = AppCreatorUtil.getCurrencyDisplay(Cur);
				// Takes the first three characters of the currency display. A shorter string
				// throws StringIndexOutOfBoundsException.
				curtype = currencyName.substring(0, 3);
				value = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), value.toString(), decimalLength, curtype);
			}
		}
		if (fcType == 25)
		{
			// Type 25 values must be a JSON object. A null displayValue renders as "".
			JSONObject externalFieldObj = new JSONObject(value);
			if (externalFieldObj.isNull("displayValue")) {
				return "";
			}
			String dispVal = (String)externalFieldObj.get("displayValue");
			int key = ((Integer)externalFieldObj.get("linkValue")).intValue();
			// The external service and module ids are narrowed from long to int.
			Integer serviceType = Integer.valueOf((int)formField.getFormExternalFieldEntity().getExternalService().longValue());
			Integer moduleType = Integer.valueOf((int)formField.getFormExternalFieldEntity().getExternalModule().longValue());
			long val = key;
			String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, val);
			value = "<a href='" + urlString + "' target='_blank'>" + IAMEncoder.encodeHTML(dispVal) + "</a>";
		}
		return value;
	}

}
