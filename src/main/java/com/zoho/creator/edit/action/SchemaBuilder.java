/*
 * Serves schema-builder requests for one application by building a JSON graph of its forms, their
 * fields, the lookup and subform links between forms, and the application each form belongs to.
 * showBuilderTemplate gathers the form ids and fills one SchemaDataHolder. For each form,
 * addFormMapData registers it once and calls addFormFieldData per field. That method calls
 * addFormMapData again for every referenced form, so forms from other applications also join the
 * graph. The other actions read request parameters and put field, report and relation lists on the
 * value stack for a view. Failures are mostly logged, and the affected piece is left out instead
 * of failing the request.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.UserAgentParser;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action bean whose public String methods return a result name; the request and response objects
 * used here are inherited from ApplicationEditBean.
 */
public class SchemaBuilder extends ApplicationEditBean
{
	private static final Logger LOGGER = Logger.getLogger(SchemaBuilder.class.getName());
	
	private static final long serialVersionUID = 7754869029963310255L;

	/**
	 * Reads the link name from a request attribute rather than a parameter. When the ER display is
	 * enabled it returns "schemabuilder" at once, without building the schema. Otherwise it builds
	 * schemaMeta now and returns the success result.
	 */
	public String showBuilder() throws Exception
	{
		String appLinkName = (String) (request.getAttribute("appLinkName"));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		addToValueStack("isManagedApp",app.isManagedApp());
		if(isERDispPropertyEnabled())
		{
			return "schemabuilder";
		}
		addToValueStack("schemaMeta", showBuilderTemplate());
		return getSuccess();
	}

	/**
	 * The ER display is enabled for every browser that isIEBrowser does not report as IE.
	 */
	public static boolean isERDispPropertyEnabled()
	{
		return ! isIEBrowser();
	}

	/**
	 * Returns true only when the parsed browser string has a hyphen and its part before the first
	 * hyphen equals "IE", ignoring case. For example "IE-11" splits into ["IE","11"] and gives
	 * true, while "Chrome-120" or a bare "IE" gives false. A missing request, an empty header or
	 * any exception also gives false.
	 */
	public static boolean isIEBrowser() 
	{
		try 
		{
			HttpServletRequest request = IAMUtil.getCurrentRequest();
			if(request == null)
			{
				return false;
			}
			String userAgent = request.getHeader("User-Agent");
			// Covers both a null and an empty header.
			if(!StringUtils.isNotEmpty(userAgent))
			{
				return false;
			}
			String[] browser = UserAgentParser.getBrowserAndVersion(userAgent).split("-");
			if (browser.length > 1)
			{
				String browserName = browser[0];
				if(!browserName.equalsIgnoreCase("IE"))
				{
					return false;
				}
				return true;

			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION ||  While checking if the browser is IE", e);
		}
		return false;
	}
	
	/**
	 * Both fromFormId and toFormId must be numeric, or parseLong throws. For each form the method
	 * builds a list of {dispName, linkName} maps, adds the source form's relations when present,
	 * and sets isStateless to true if either form is stateless.
	 */
	public String createRelationship() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm fromForm = mmb.getForm(Long.parseLong(request.getParameter("fromFormId")));
		ZCForm toForm = mmb.getForm(Long.parseLong(request.getParameter("toFormId")));
		ZCApplication app = mmb.getApplication(getAppLinkName());
		List<Object> fieldDetails1 = new ArrayList<Object>();
		List<Object> fieldDetails2 = new ArrayList<Object>();
		List<HashMap<String,String>> fieldRel = new ArrayList<HashMap<String,String>>();
		boolean isStateless = false;
		// The lookup response is fetched for the target form only. Its FIELD object is keyed by
		// form link name and is also read for the source form below, so getJSONArray throws if
		// either key is missing.
		JSONObject responseJson = PopulationUtil.getLookupRelation(app.getApplicationLinkName(), toForm.getFormLinkName(), false, getSharedBy(), null,false);
		JSONObject fieldlistJson = responseJson.getJSONObject("FIELD");
		// For a stateless form no field list is read, so its list stays empty.
		if(!toForm.isStatelessForm())
		{
			JSONArray fieldArray = fieldlistJson.getJSONArray(toForm.getFormLinkName());
			for( int i = 0; i < fieldArray.length(); i++)
			{
				JSONObject fieldDetailsarr = fieldArray.getJSONObject(i);
				// A single array element can hold several linkName-to-displayName pairs, and each
				// pair becomes its own entry.
				Iterator<String> keys = fieldDetailsarr.keys();
				while (keys.hasNext())
				{
					Map<String,Object> fields = new HashMap<String,Object>();
					String key = (String) keys.next();
					fields.put("dispName", fieldDetailsarr.get(key));
					fields.put("linkName", key);
					fieldDetails1.add(fields);
				}
			}
		}
		else
		{
			isStateless = true;
		}
		// RELATION is optional. tofieldRelation is set whenever RELATION exists, even when it
		// holds nothing for the source form and the list is empty.
		JSONObject relJson = responseJson.optJSONObject("RELATION");
		if(relJson !=null)
		{
			// Each key under the source form is a relation name. A missing DISPLAY_NAME or
			// ISSUBFORM becomes "".
			relJson = relJson.optJSONObject(fromForm.getFormLinkName());
			if(relJson != null)
			{
				Iterator<String> jsonKeys = relJson.keys();
				while(jsonKeys.hasNext())
				{
					HashMap<String,String> relations = new HashMap<String,String>();
					String key = (String) jsonKeys.next();
					JSONObject relation = relJson.getJSONObject(key);
					relations.put("relationName", key);
					relations.put("relationdispName", relation.optString("DISPLAY_NAME"));
					relations.put("isSubformRelation",relation.optString("ISSUBFORM"));
					fieldRel.add(relations);
				}
			}
			addToValueStack("tofieldRelation",fieldRel);
		}
		addToValueStack("tofieldDetails",fieldDetails1);
		if(!fromForm.isStatelessForm())
		{
			JSONArray fieldArray = fieldlistJson.getJSONArray(fromForm.getFormLinkName());
			for( int i = 0; i < fieldArray.length(); i++)
			{
				JSONObject fieldDetailsarr = fieldArray.getJSONObject(i);
				Iterator<String> keys = fieldDetailsarr.keys();
				while (keys.hasNext())
				{
					Map<String,Object> fields = new HashMap<String,Object>();
					String key =  keys.next();
					fields.put("dispName", fieldDetailsarr.get(key));
					fields.put("linkName", key);
					fieldDetails2.add(fields);
				}
			}
		}
		else
		{
			isStateless = true;
		}
		addToValueStack("isStateless",isStateless);
		addToValueStack("fromfieldDetails",fieldDetails2);
		addToValueStack("fromForm",fromForm.getDisplayName());
		addToValueStack("toForm",toForm.getDisplayName());
		return getSuccess();
	}

	/**
	 * Builds the schema graph for the current application, puts it and the page components on the
	 * value stack, and returns it as JSON. A form that throws while being filled is logged and its
	 * remaining meta is skipped, but later forms are still processed. The value-stack copy and the
	 * returned JSON come from two prepareData calls on the same holder.
	 */
	public JSONObject showBuilderTemplate() throws Exception
	{
		// The log level is checked once, so the timer only runs when INFO logging is enabled.
		boolean isInfoLoggable = LOGGER.isLoggable(Level.INFO);
		long startTime = 0;
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());

		addToValueStack("ZCAPP", app);
		addToValueStack("modulename", "schemaBuilder");

		List<Form> formEntitiesList = app.getFormEntitiesList();
		List<Long> formIds = formEntitiesList.stream().map(formEntity -> formEntity.getFormId()).collect(Collectors.toList());
		
		// Third-party forms are added only when the browser is not IE, so IE users get this
		// application's own forms only.
		if(isERDispPropertyEnabled())
		{
			formIds.addAll(app.getVisibleThirdPartyFormIds());
		}

		SchemaDataHolder dataHolder = new SchemaDataHolder();

		if(isInfoLoggable)
		{
			startTime = System.currentTimeMillis();
		}
		// The current application is recorded first, so it appears under "apps" even when it has
		// no forms.
		addAppMeta(dataHolder.getAppsMeta(), app);
		Collection<ZCForm> currentForms = mmb.getForms(formIds);

		currentForms.stream().forEach(zcForm -> {
			try {
				// Passing false as the same-application flag makes addFormMapData record each
				// form's own application. This adds nothing for this application's forms, which
				// are already present, but adds the owner of each third-party form.
				addFormMapData(dataHolder, zcForm,false, null);
				// Every form gathered here, third-party ones included, is listed under the current
				// application in appToForms.
				addAppToFormRelation(dataHolder, zcForm, app);
			} catch (Exception e) {
				
				LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || While filling meta : ", e);
			}	
		});
		
		if(isInfoLoggable)
		{
			LOGGER.log(Level.INFO, "Time taken for computing schemaMeta is "+(System.currentTimeMillis() - startTime));
		}

		addToValueStack("schemaMeta", new JSONObject(dataHolder.prepareData()));

		// Produces one page component per form id, in formIds order. An id whose lookup throws
		// yields null in that position.
		List<Page_Component> formEntities = formIds.stream().map(formId -> {
			try {
				return app.getPageComponentEntity(formId);
			} catch (DataAccessException e) {
				
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
			}
			return null;
		}).collect(Collectors.toList());
		
		addToValueStack("formEntities", formEntities);
		addToValueStack("scopeId", getSharedBy());
		
		return new JSONObject(dataHolder.prepareData());
	}

	/**
	 * Writes the schema JSON straight to the response and returns no result name.
	 */
	public void drawGraph() throws Exception
	{
		PrintWriter out = response.getWriter();
		out.print(showBuilderTemplate().toString());
	}

	public String printSchema() throws Exception
	{
		addToValueStack("schemaMeta", showBuilderTemplate());
		return getSuccess();
	}

	/**
	 * Builds one detail map per field for the field panel. Skipped types and system fields are
	 * left out. When loading the form or iterating its fields fails, the fields gathered so far
	 * are returned, possibly none. Icon rules run in order and the last match wins: component
	 * type, then display type, then lookup, then display type 99, then type 36. For example, a
	 * lookup field with display type 1100 ends with "zc-em zc-fb-look-up".
	 */
	private List<Map<String, Object>> getFieldProperties(Long formId)
	{
		List<Map<String, Object>> fieldsDetail = new ArrayList<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		try
		{
			ZCForm currentForm = mmb.getForm(formId);
			
			Iterator<ZCFormField> allFormField = currentForm.getFormFields();
			for(; allFormField.hasNext();)
			{
				ZCFormField formField = allFormField.next();
				// The map is created before the skip checks, so a skipped field just discards it.
				Map<String, Object> fieldDetails = new HashMap<String, Object>();
				if(skipMetaForFormField(formField))
					{
					continue;
					}
				if(formField.isSystemField())
				{
					continue;
				}
				int type = formField.getComponentType().toValue();
				fieldDetails.put("fieldname", formField.getDisplayName());
				fieldDetails.put("isMandatory", formField.isMandatory());
				fieldDetails.put("linkname", formField.getDelugeName());
				fieldDetails.put("isUnique", formField.isUnique());
				fieldDetails.put("isEncrypted", formField.isEncrypted());
				fieldDetails.put("permission", formField.getVisiblityType());
				fieldDetails.put("isPrivate", formField.isPii());
				fieldDetails.put("choices", formField.getOptions());
				fieldDetails.put("initalVal", formField.getInitialValue());
				fieldDetails.put("currencyType", formField.getFormCurrencySymbol());
				// A failure in these extras is logged, but the field is still added with the
				// common keys above.
				try
				{
					if (type == 20) {
						fieldDetails.put("imageType", formField.getImageType());
					}
					if (formField.isLookupField())
					{
						fieldDetails.put("isbidirectional", formField.isBidirectionalLookup());
						fieldDetails.put("refDisplayFields", formField.getDisplayFieldsString());
					}

					// DispFields is set for every field; for lookups it holds the same value as
					// refDisplayFields.
					fieldDetails.put("DispFields", formField.getDisplayFieldsString());
				}
				catch (Exception e1)
				{
					LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting form Details JSON : ",e1);
				}
				String iconClass = AppCreatorUtil.getIconNameForField(type);
				int dispType = formField.getDisplayType();
				switch(dispType)
				{
				case 102 : iconClass = "zc-em zc-fb-multiselect"; break;
				case 103 : iconClass = "zc-em zc-fb-check-box";   break;
				case 1100 : iconClass = "zc-em zc-fb-drop-down";  break;
				case 1101 : iconClass = "zc-em zc-fb-radio"; break;
				case 19   : iconClass = "zc-em zc-fb-decimal"; break;
				}
				if(formField.isLookupField())
				{
					iconClass = "zc-em zc-fb-look-up";
				}
				// A subform field recurses into its referenced form. A failure there leaves out
				// SubformFieldList, but the field itself is still added.
				if(dispType == 99)
				{
					iconClass = "zc-em zc-fb-subform";
					try
					{
						ZCForm subform = formField.getRefForm();
						fieldDetails.put("SubformFieldList", getFieldProperties(subform.getFormId()));
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting SubForm : ",e);
					}
				}
				if(type == 36)
				{
					iconClass = "zc-em zc-fb-signature";
				}
				fieldDetails.put("iconClass", iconClass);

				fieldsDetail.add(fieldDetails);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting Form : ", e);
		}
		return fieldsDetail;
	}

	/**
	 * Keeps the entries of the "reports" array whose "fcn" equals this form's link name, mapping
	 * cn to linkname and dn to displayname. The accordion JSON is rebuilt on every call. Any
	 * failure returns the reports matched so far.
	 */
	private List<Map<String, Object>> getReports(Long formId)
	{
		List<Map<String, Object>> reports = new ArrayList<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		try
		{
			ZCApplication app = mmb.getApplication(getAppLinkName());
			JSONObject compJSON = MetaDataUtil.getAccordionCompsJSON(app);
			ZCForm currentForm = mmb.getForm(formId);
			String linkName = currentForm.getLinkName();
			JSONArray arr = compJSON.getJSONArray("reports");
			for (int i = 0; i < arr.length(); i++)
			{
				Map<String, Object> relatedReports = new HashMap<String, Object>();
				JSONObject reportDetails = arr.getJSONObject(i);
				String formlinkName = reportDetails.get("fcn").toString();
				if (formlinkName.equals(linkName))
				{
					relatedReports.put("icon", reportDetails.get("icon"));
					relatedReports.put("linkname", reportDetails.get("cn").toString());
					relatedReports.put("displayname", reportDetails.get("dn").toString());
					reports.add(relatedReports);
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting Report JSON : ",e);
		}
		return reports;
	}

	/**
	 * Errors, including a non-numeric formId, are logged and the success result is still returned,
	 * with whichever values were already set. getReports and getFieldProperties each load the form
	 * again themselves.
	 */
	public String listFieldsAndReports()
	{
		try
		{
			Long formId = Long.parseLong(request.getParameter("formId"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm form = mmb.getForm(formId);
			addToValueStack("Reports", getReports(formId));
			addToValueStack("FieldsDetail", getFieldProperties(formId));
			addToValueStack("formName", form.getDisplayName());
			addToValueStack("isinline", form.isInlineSubForm());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting form Details : ",e);
		}
		return getSuccess();
	}

	/**
	 * Scans the form's fields for the one whose component id equals refid and returns its display
	 * and deluge names. If no field matches, an empty map is returned, and that empty map still
	 * counts as one entry in the caller's list.
	 */
	private Map<String, String> getRefFieldDetails(Long refid, Long formId)
	{
		Map<String, String> refFieldDetails = new HashMap<String, String>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		try
		{
			ZCForm form = mmb.getForm(formId);
			Iterator<ZCFormField> fields = form.getFormFields();
			while (fields.hasNext())
			{
				ZCFormField field = fields.next();
				if (refid.compareTo(field.getFormComponentId()) == 0)
				{
					refFieldDetails.put("fieldname", field.getDisplayName());
					LOGGER.log(Level.INFO, "SCHEMABUILDER || INFO || Referred Field name {0}", field.getDisplayName());
					refFieldDetails.put("delugename", field.getDelugeName());
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting Reference field Details : ",e);
		}
		return refFieldDetails;
	}

	/**
	 * For each direction, collects the non-system lookup fields of one form that point at the
	 * other form. A subform lookup records the referred subform name; other lookups resolve each
	 * display field id into names through getRefFieldDetails. The form ids are parsed outside the
	 * try, so a bad parameter throws to the caller. A failure on one field skips only that field.
	 * A failure while loading either form skips the value-stack entries not yet set.
	 */
	public String relationshipDetails()
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long formId_1 = Long.parseLong(request.getParameter("formId_1"));
		Long formId_2 = Long.parseLong(request.getParameter("formId_2"));
		List<Map<String, Object>> refFieldList1 = new ArrayList<>();
		List<Map<String, Object>> refFieldList2 = new ArrayList<>();
		try
		{
			ZCForm form = mmb.getForm(formId_1);
			Collection<ZCFormField> fields = form.getLookupFields();
			fields.forEach(field -> 
			{
				if(!field.isSystemField())
				{
					try
					{
						ZCForm referenceForm = field.getRefForm();
						Long fid = referenceForm.getFormId();
						if (fid.compareTo(formId_2) == 0)
						{
							LOGGER.log(Level.INFO, "SCHEMABUILDER || INFO || Form 1 - Referred Form Id {0}", fid.toString());
							Map<String, Object> refFields1 = new HashMap<String, Object>();
							refFields1.put("fieldname", field.getDisplayName());
							refFields1.put("delugename", field.getDelugeName());
							refFields1.put("isSubform", field.isSubForm());

							JSONArray groupFields = getDisplayFieldsForLookup(field, referenceForm);

							List<Map<String, String>> lookupFields = new ArrayList<>();
							if (field.isSubForm())
							{
								refFields1.put("referredSubform", field.getRefFormName());
							}
							else
							{
								refFields1.put("isBidirectional", field.isBidirectionalLookup());
								for (int i=0; i < groupFields.length(); i++)
								{
									// getDisplayFieldsForLookup returns component ids as strings,
									// so they are parsed back to Long here.
									Long fieldId = Long.parseLong(groupFields.getString(i));
									LOGGER.log(Level.INFO, "SCHEMABUILDER || INFO || Form 1 - Reffered Field Id {0}", fieldId.toString());
									lookupFields.add(getRefFieldDetails(fieldId, formId_2));
								}
							}
							refFields1.put("refFields", lookupFields);
							refFieldList1.add(refFields1);
						}
					}
					catch (Exception e1)
					{
						LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting Relationship Details : ",e1);
					}
				}
			});
			// Form names are HTML-encoded before they reach the view, while link names are passed
			// through unchanged.
			addToValueStack("form1name", IAMEncoder.encodeHTML(form.getDisplayName()));
			addToValueStack("form1linkname", form.getLinkName());
			// The second pass mirrors the first with the roles swapped, looking for lookups in
			// form 2 that point back to form 1.
			form = mmb.getForm(formId_2);
			fields = form.getLookupFields();
			fields.forEach(field -> 
			{
				if(!field.isSystemField())
				{
					try
					{
						ZCForm referenceForm = field.getRefForm();
						Long fid = referenceForm.getFormId();
						if (fid.compareTo(formId_1) == 0)
						{
							LOGGER.log(Level.INFO, "SCHEMABUILDER || INFO || Form 2 - Referred Form Id {0}", fid.toString());
							Map<String, Object> refFields2 = new HashMap<String, Object>();
							refFields2.put("fieldname", field.getDisplayName());
							refFields2.put("delugename", field.getDelugeName());
							refFields2.put("isSubform", field.isSubForm());

							JSONArray groupFields = getDisplayFieldsForLookup(field, referenceForm);

							List<Map<String, String>> lookupFields = new ArrayList<>();
							if (field.isSubForm())
							{
								refFields2.put("referredSubform", field.getRefFormName());
							}
							else
							{
								for (int i = 0; i < groupFields.length(); i++)
								{
									refFields2.put("isBidirectional", field.isBidirectionalLookup());
									Long fieldId = Long.parseLong(groupFields.getString(i));
									LOGGER.log(Level.INFO, "SCHEMABUILDER || INFO || Form 2 - Reffered Field Id{0}", fieldId.toString());
									lookupFields.add(getRefFieldDetails(fieldId, formId_1));
									refFields2.put("refFields", lookupFields);
								}
							}
							refFieldList2.add(refFields2);
						}
					}
					catch (Exception e1)
					{
						LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting Relationship Details : ",e1);
					}
				}
			});
			addToValueStack("form2name", IAMEncoder.encodeHTML(form.getDisplayName()));
			addToValueStack("form2linkname", form.getLinkName());
			// The reference counts are the list sizes, meaning the number of matching lookup
			// fields and not the number of display fields.
			addToValueStack("form1references", refFieldList1.size());
			addToValueStack("form2references", refFieldList2.size());
			addToValueStack("Form1RefFieldDetails", refFieldList1);
			addToValueStack("Form2RefFieldDetails", refFieldList2);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting Relationship Details :", e);
		}
		return getSuccess();
	}

	/**
	 * Adds an application entry keyed by its id only the first time that id is seen; later calls
	 * for the same application do nothing. The name is HTML-encoded.
	 */
	public void addAppMeta(Map<Long, JSONObject> appMeta, ZCApplication app) throws JSONException
	{
		if(!appMeta.containsKey(app.getApplicationId()))
		{
			JSONObject currentAppMeta = new JSONObject();
			currentAppMeta.put("appName", IAMEncoder.encodeHTML(app.getApplicationName()));
			currentAppMeta.put("appLinkName",app.getApplicationLinkName());
			appMeta.put(app.getApplicationId(), currentAppMeta);
		}
	}

	/**
	 * Appends the form id, as a string, to the application's array and creates the array on first
	 * use. There is no duplicate check, so each call adds one more entry.
	 */
	public void addAppToFormRelation(SchemaDataHolder dataHolder , ZCForm form, ZCApplication app) throws JSONException
	{
		JSONArray formsListArray = dataHolder.getAppToFormsMeta().containsKey(app.getApplicationId()) ? dataHolder.getAppToFormsMeta().get(app.getApplicationId()) : new JSONArray();
		formsListArray.put(String.valueOf(form.getFormId()));
		dataHolder.getAppToFormsMeta().put(app.getApplicationId(), formsListArray);
	}

	/**
	 * Records one form, keyed by id, in the holder and returns at once if it is already present.
	 * Because mapData is registered before its fields are filled, a lookup cycle stops there. For
	 * example, if A looks up B and B looks up A, then A is stored, B is reached through A's field,
	 * and B's lookup back to A returns immediately. Later puts into mapData still appear in the
	 * holder because the map stores the same object. When the form's page id is 0, parentFormField
	 * must be non-null, because its display name is used as the form name.
	 */
	public void addFormMapData(SchemaDataHolder dataHolder , ZCForm form, boolean isSameApplication, ZCFormField parentFormField) throws Exception
	{
		if(dataHolder.getFormsMeta().containsKey(form.getFormId()))
		{
			return;
		}
		JSONObject mapData = new JSONObject();
		dataHolder.getFormsMeta().put(form.getFormId(), mapData);
		boolean isInlineSubform = form.getPageId() == 0l;
		mapData.put("formName", IAMEncoder.encodeHTML( (isInlineSubform ? parentFormField.getDisplayName() : form.getDisplayName())));
		mapData.put("formLinkName",form.getLinkName());
		mapData.put("isStateless",form.isStatelessForm());
		mapData.put("inlineForm",isInlineSubform);
		mapData.put("isThirdParty",form.isThirdpartyForm());
		JSONObject formFieldsMeta = new JSONObject();

		List<ZCFormField> formFields = new LinkedList<> ();
		int lastSequenceNumber = 0;
		int lastRow = 0;
		boolean autoCreateSection = true;
		Iterator<ZCFormField> allFormFields =  form.getFormFields();

		// Skipped fields are left out of the field meta but still count toward lastSequenceNumber
		// and lastRow.
		while(allFormFields.hasNext()) {
			ZCFormField formField = allFormFields.next();
			if(!skipMetaForFormField(formField)) {
				formFields.add(formField);
			}
			if(formField.getSequenceNumber() > lastSequenceNumber) {
				lastSequenceNumber = formField.getSequenceNumber();
			}
			// A field with no position never affects lastRow.
			FieldPosition fieldPos = formField.getFormComponentEntity().getPosition() != null ? new FieldPosition(formField.getFormComponentEntity().getPosition()) : null;
			// lastRow is the highest row held by a section or subform field, and autoCreateSection
			// follows whichever kind first reached that row. A section sets it to false and a
			// subform sets it to true. Ties keep the earlier field because the comparison is
			// strict. For example, a subform at row 5 followed by a section at row 3 leaves
			// lastRow 5 and autoCreateSection true. With neither kind present the flag stays true.
			if(formField.isSectionField() && fieldPos != null && fieldPos.getRow() > lastRow) {
				lastRow = fieldPos.getRow();
				 autoCreateSection = false;
			} else if(formField.isSubForm() && fieldPos != null && fieldPos.getRow() > lastRow) {
				lastRow = fieldPos.getRow();
				autoCreateSection = true;
			}
		}

		// Field meta is built after the scan, and each lookup may add referenced forms to the
		// holder during this call.
		formFields.stream()
		.forEach(formField -> {
			addFormFieldData(formFieldsMeta, formField, dataHolder);
		});
		mapData.put("fields",formFieldsMeta);
		mapData.put("lastSequenceNumber", lastSequenceNumber);
		mapData.put("lastRow", lastRow);
		mapData.put("autoCreateSection", autoCreateSection);
		// When false, the form's own application is recorded; this does nothing if that
		// application is already present.
		if(!isSameApplication)
		{
			addAppMeta(dataHolder.getAppsMeta(), form.getApplication());
		}
	}

	/**
	 * Builds the meta for one field and stores it under its component id. SINGLE_SELECT lookups
	 * that are neither integration nor blueprint-job lookups, and every MULTI_SELECT lookup, add
	 * their reference and recurse into the referenced form. NAME and ADDRESS fields list their
	 * group members. A failure anywhere, including inside the recursion, leaves this field out
	 * entirely because the final put is never reached.
	 */
	public void addFormFieldData(JSONObject formFieldsMeta, ZCFormField formField, SchemaDataHolder dataHolder)
	{
		JSONObject mapData = new JSONObject();
		try
		{
			ZCFormField.ComponentType type = formField.getComponentType();
			mapData.put("fieldName", IAMEncoder.encodeHTML(formField.getDisplayName()));
			mapData.put("fieldLinkName",formField.getDelugeName());
			mapData.put("type",type.getIntValue());
			mapData.put("sequenceNo",formField.getSequenceNumber());
			mapData.put("isMandatory", formField.isMandatory());
			mapData.put("displayType", formField.getDisplayType());
			mapData.put("systemField",formField.isSystemField());
			mapData.put("iconClass", AppCreatorUtil.getIconNameForField(type.getIntValue()));
			boolean isLookupField = formField.isLookupField();
			boolean isSubform = formField.isSubForm();
			switch(type)
			{
			 case SINGLE_SELECT :
				 if(isLookupField && !formField.isIntegrationField() && !formField.isBlueprintJobLookupfield())
				 {
					 ZCForm referenceForm = formField.getRefForm();
					 mapData.put("refFormId",String.valueOf(referenceForm.getFormId()));
					 mapData.put("referedFields", getDisplayFieldsForLookup(formField, referenceForm));
					 mapData.put("isSingleSelect",true);
					 // The referenced form counts as same-application when its application id
					 // equals that of this field's form. Otherwise its application meta is added
					 // as well.
					 addFormMapData(dataHolder, referenceForm, referenceForm.getWebApplicationEntity().getApplicationId().equals(formField.getForm().getApplicationId()), formField);
				 }
				 break;
			 case MULTI_SELECT :
				if(isSubform)
				{
					Form_SubForm_Field entity = formField.getFormSubFormFieldEntity();
					if(entity != null)
					{
						mapData.put("maxRows", entity.getMaxRows());
						mapData.put("defRows",  entity.getDefRows());
					}
					// As in addFormMapData, a referenced form with page id 0 counts as inline.
					boolean isInlineSubform = formField.getRefForm().getPageId() == 0l;
					mapData.put("isInline", isInlineSubform);
				}
				if(isLookupField)
				{
					 ZCForm referenceForm = formField.getRefForm();
					 mapData.put("refFormId", String.valueOf(referenceForm.getFormId()));
					 mapData.put("isSingleSelect",false);
					 mapData.put("referedFields", getDisplayFieldsForLookup(formField, referenceForm));
					 // Subforms are always treated as same-application, so no application entry is
					 // added for them.
					 boolean isSameApplication = isSubform ? true : (referenceForm.getWebApplicationEntity().getApplicationId().equals(formField.getForm().getApplicationId()));
					 addFormMapData(dataHolder, referenceForm, isSameApplication, formField);
				}
				break;	
			 case NAME :
			 case ADDRESS :
				JSONArray groupFields = new JSONArray();
				// A member that fails is logged and left out, while the other members are kept in
				// the order getGroupFields yields them.
				formField.getGroupFields().forEach((seqNo, subFormField) -> {
					JSONObject groupFieldMeta = new JSONObject();
					try {
						groupFieldMeta.put("fieldName", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
						groupFieldMeta.put("fieldLinkName", subFormField.getDelugeName());
						groupFieldMeta.put("type", subFormField.getComponentType().getIntValue());
						groupFieldMeta.put("displayType", subFormField.getDisplayType());
						groupFields.put(groupFieldMeta);
					} catch(JSONException e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
				});
				mapData.put("groupFields", groupFields);
				break;
			 default: break;
			}
			formFieldsMeta.put(String.valueOf(formField.getFormComponentId()), mapData);
		}
		catch(JSONException | DataAccessException | MissingMetaObjectException e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			mapData = new JSONObject();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || In getting meta :: ", e);
			mapData = new JSONObject();
		}
	}

	/**
	 * Turns a lookup's display components into component ids of the referenced form, as strings. A
	 * part of a composite field is replaced by its parent group field, which is added only once.
	 * For example, two parts of group field 10 followed by plain field 7 give ["10","7"]. Plain
	 * fields are added without a duplicate check, and a part whose parent lookup fails is dropped.
	 */
	private static final JSONArray getDisplayFieldsForLookup(ZCFormField lookupField, ZCForm referenceForm)
	{
		List<Form_Select_Fields> fieldsInDisplay = lookupField.getCombinedLookupComponents();
		List<Long> fieldIds = Lists.newLinkedList();
		fieldsInDisplay.forEach(formSelectField -> {
			ZCFormField refFormField = referenceForm.getFormField(formSelectField.getFormComponentId());
			if(refFormField.isCompositeComponent()) {
				ZCFormField parentGroupField = null;
				try {
					parentGroupField = refFormField.getParentGroupField();
				} catch (DataAccessException | MissingMetaObjectException e) {
					LOGGER.log(Level.SEVERE, "SCHEMABUILDER || EXCEPTION || While fetching parent group field ::: "+e.getMessage(),e);
				}
				if(parentGroupField != null) {
					Long fCompId = parentGroupField.getFormComponentId();
					if(!fieldIds.contains(fCompId)) {
						fieldIds.add(fCompId);
					}
				}
			} else {
				fieldIds.add(formSelectField.getFormComponentId());
			}
		});
		
		JSONArray displayFields = new JSONArray();
		fieldIds.stream()
				.map(String::valueOf)
				.forEach(displayFields::put);
		return displayFields;
	}
	
	/**
	 * Component type values whose fields are left out of the schema meta and the field lists.
	 */
	private static final List<Integer> NO_DATA_FIELD_TYPES = Arrays.asList(14, 35);
	
	private static boolean skipMetaForFormField(ZCFormField formField) {
		return skipMetaForFormField(formField.getFormComponentEntity());
	}
	
	/**
	 * A field is skipped when its component type is listed in NO_DATA_FIELD_TYPES or its sequence
	 * number equals -2104.
	 */
	private static boolean skipMetaForFormField(Form_Component formComponentEntity) {
		
		if(NO_DATA_FIELD_TYPES.contains(formComponentEntity.getComponentType())){
			return true;
		}
		
		if(formComponentEntity.getSequenceNumber().equals(-2104)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Per-request accumulator with three maps: form meta by form id, application meta by
	 * application id, and form-id arrays by application id.
	 */
	private static class SchemaDataHolder
	{
		private final Map<Long,JSONObject> formsMeta = Maps.newHashMap();
		private final Map<Long,JSONObject> appsMeta = Maps.newHashMap();
		private final Map<Long,JSONArray> appToFormsRelation = Maps.newHashMap();

		public Map<Long,JSONObject> getFormsMeta()
		{
			return formsMeta;
		}

		public Map<Long,JSONObject> getAppsMeta()
		{
			return appsMeta;
		}

		public Map<Long,JSONArray> getAppToFormsMeta()
		{
			return appToFormsRelation;
		}

		@Override
		protected void finalize() throws Throwable
		{
			super.finalize();
			formsMeta.clear();
			appsMeta.clear();
			appToFormsRelation.clear();
		}

		/**
		 * Copies each map into a JSONObject keyed by String.valueOf(id) and returns them under
		 * "forms", "apps" and "appToForms". The inner JSON values are shared with the holder, not
		 * copied. An entry whose put fails is logged and left out.
		 */
		public Map<String,JSONObject> prepareData() 
		{
			JSONObject forms = new JSONObject();
			JSONObject apps = new JSONObject();
			JSONObject appToForms = new JSONObject();

			formsMeta.entrySet().forEach(entry -> {
				try {
					forms.put(String.valueOf(entry.getKey()), entry.getValue());
				}
				catch (JSONException e) {
					LOGGER.log(Level.SEVERE,"SCHEMABUILDER || EXCEPTION || While Filling meta : ", e);
				}
			});

			appsMeta.entrySet().forEach(entry -> {
				try {
					apps.put(String.valueOf(entry.getKey()), entry.getValue());
				}
				catch (JSONException e) {
					LOGGER.log(Level.SEVERE,"SCHEMABUILDER || EXCEPTION || While Filling meta : ", e);
				}
			});

			appToFormsRelation.entrySet().forEach(entry -> {
				try {
					appToForms.put(String.valueOf(entry.getKey()), entry.getValue());
				}
				catch (JSONException e) {
					LOGGER.log(Level.SEVERE,"SCHEMABUILDER || EXCEPTION || While Filling meta : ", e);
				}
			});

			Map<String,JSONObject> result = Maps.newHashMapWithExpectedSize(3);
			result.put("forms", forms);
			result.put("apps", apps);
			result.put("appToForms", appToForms);

			return result;
		}
	}
}
