/*
 * Saves, lists, reads and deletes one user's record drafts for a form through RecordDraftApi, and
 * converts field values between the form's entry format and a stored format. On save, addDraft and
 * updateDraft pass the submitted JSON through getDefaultFormat, which removes fields the user may
 * not access and rewrites date values. They then call getEncryptedContent, which moves encrypted
 * values into a separate privacy object, and updateTTLForTemporaryFiles, and finally build a
 * preview of at most three fields before inserting. On read, getDraft merges the privacy values
 * back and turns dates and lookup ids into app-format values or id/text option JSON. getAllDrafts
 * renames preview entries from component id to label and HTML-encodes them.
 */
package com.zoho.creator.draft.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.cassandra.draft.DraftKey;
import com.zoho.creator.cassandra.draft.DraftLimitReachedException;
import com.zoho.creator.cassandra.draft.RecordDraft;
import com.zoho.creator.cassandra.draft.RecordDraftApi;
import com.zoho.creator.cassandra.draft.RecordDraftPreview;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.form.live.CreatorTempFileAPI;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.form.MultiSelectLookupData;
import com.zoho.creator.live.form.SingleSelectLookupData;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, and LOGGER is the only field besides the string constants, so calls
 * share no mutable state; each call fetches form metadata from MetaManagerBeanImpl and draft
 * storage from RecordDraftApi.getInstance().
 */
public class RecordDraftUtil  {
	
	private final static Logger LOGGER = Logger.getLogger(RecordDraftUtil.class.getName());
	/**
	 * SUCCESS and ERROR go under the status key of the JSON responses, or are returned directly by
	 * the delete methods.
	 */
	public static final String SUCCESS = "success";
	public static final String ERROR = "error";
	/**
	 * Reported as status by addDraft and updateDraft when insertDraft throws
	 * DraftLimitReachedException; no draft_id is returned then.
	 */
	public static final String DRAFT_LIMIT_EXCEEDED = "Draft limit exceeded";
	/**
	 * Used when FormUtil.isDraftFeatureSupported is false or loginZuid is -100, under error in
	 * getDraft and getAllDrafts, under status in addDraft and updateDraft, and as the return value
	 * of the delete methods.
	 */
	public static final String PERMISSION_DENIED = "Draft not supported";
	
	/**
	 * Puts whatever RecordDraftApi.hasDrafts returns for this form and user under draft_present.
	 * status is set to success before the call, so a failure overwrites it with error and leaves
	 * draft_present absent. Unlike the other user-facing methods, it checks neither draft support
	 * nor the -100 user.
	 */
	public static JSONObject hasDrafts(Long loginZuid, Long formId) throws Exception {
		JSONObject responseJson = new JSONObject();
		try {
			responseJson.put("status", SUCCESS);	
			responseJson.put("draft_present",RecordDraftApi.getInstance().hasDrafts(formId, loginZuid));
		} catch (Exception e) {
			responseJson.put("status", ERROR);
			LOGGER.log(Level.SEVERE, "Error while getting drafts count:::", e);
		}
		return responseJson;	
	}
	
	//To validate the field access
	private static boolean isFieldPermitted(Long loginZuid, ZCForm form, ZCFormField formField, ZCFormField subform) throws Exception {
	    // Looks up the current user's group in the form's application and lets the field decide.
	    // subform is null for top-level fields, and is the enclosing subform field when a field
	    // inside a subform row is checked.
	    Long appId = form.getApplicationId();
		Long loginGroupId = ShareUtil.getCurrentUserGroupId(appId);
		return formField.isPermitted(loginZuid, loginGroupId, subform);
	}
	
	/**
	 * Returns draft_id and draft_content for one draft, with encrypted values restored and stored
	 * values turned back into what the form's fields take on entry. An unsupported form or a -100
	 * user yields only an error key. Any exception during load or conversion is logged and yields
	 * an empty object with no error key, so callers must test for draft_content.
	 */
	public static JSONObject getDraft(Long loginZuid, Long formId, Long draftId) throws Exception  {
		JSONObject draft = new JSONObject();
		//Check draft support for the form and user
		if (!FormUtil.isDraftFeatureSupported(formId) || loginZuid == -100L) {
			draft.put("error", PERMISSION_DENIED);
			return draft;
		}
		
		// Fetched outside the try, so a metadata failure reaches the caller as an exception
		// instead of being logged.
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		

		try {
			
			DraftKey draftkey = new DraftKey(formId, loginZuid, draftId);
			
			RecordDraft recdraft = RecordDraftApi.getInstance().getDraft(draftkey);
			
			JSONObject draftcontent = recdraft.getFieldsContent();
			
			// Holds the real values of encrypted fields as written by getEncryptedContent; the
			// main content has the marker ENCRYPTED in their place. getEncryptedContent produces
			// null when no field is encrypted, hence the null-or-empty check.
			JSONObject decryptedcontent = recdraft.getPrivacyFieldsContent();
			
			if (decryptedcontent != null && decryptedcontent.length() != 0)	{
				for (String key : JSONObject.getNames(decryptedcontent)) {
					 ZCFormField zcformfield = form.getFormField(key);
					 if (zcformfield != null) {
						 if (zcformfield.isSubForm()) {
								// Privacy rows keep the index of their row in the main content, so
								// row i here is row i in draftcontent. Rows without an encrypted
								// field are JSON null slots, which optJSONObject returns as null
								// and the loop skips.
								JSONArray rows = decryptedcontent.getJSONObject(key).getJSONArray("rows");
								for (int i = 0; i < rows.length(); i++) {
									JSONObject fields = rows.optJSONObject(i);
									if (fields == null) {
										continue;
									}
									Iterator<String> field = fields.keys();
									while (field.hasNext()) {
										String fieldlabelname = field.next();
										String val = fields.getJSONObject(fieldlabelname).getString("field_value");
										//For InlineSubForm
										draftcontent.getJSONObject(key).getJSONArray("rows").getJSONObject(i).getJSONObject(fieldlabelname).put("field_value", val);
									}
								}
						 }
						 else {
							 // Top-level encrypted field: the marker is overwritten with the
							 // stored value, taken with get so its JSON type is kept.
							 draftcontent.getJSONObject(key).put("field_value", decryptedcontent.getJSONObject(key).get("field_value"));
						 }
					}
				}
			}
			
			// Second pass over every top-level label. Unknown fields and skipField types stay
			// untouched and unchecked, fields the user may not see are removed, and non-empty
			// values are converted.
			Iterator<String> keys = draftcontent.keys();
			while (keys.hasNext()) {
				String labelname = keys.next();
				ZCFormField zcformfield = form.getFormField(labelname);
				if (zcformfield == null || skipField(zcformfield.getComponentType().getIntValue())) {
					continue;
				}
				//check field permissions
				if (!isFieldPermitted(loginZuid, form, zcformfield, null)) {
					// Removing through the key iterator takes the field out of the content
					// returned to the caller.
					keys.remove();
					continue;
				}
				if (zcformfield.isSubForm()) {
					JSONArray rows = draftcontent.getJSONObject(labelname).getJSONArray("rows");
					for (int i = 0; i < rows.length(); i++) {
						JSONObject fields = rows.getJSONObject(i);
						Iterator<String> field = fields.keys();
						while (field.hasNext()) {
							String fieldlabelname = field.next();
							// Subform fields are resolved against the referenced form, while the
							// permission check still uses the parent form's application group,
							// with the subform field as context.
							ZCForm subform = form.getFormField(labelname).getRefForm();
							ZCFormField subformformfield = subform.getFormField(fieldlabelname);
							if (subformformfield == null) {
								continue;
							}
							//check field permissions in subform
							if (!isFieldPermitted(loginZuid, form, subformformfield, zcformfield)) {
								field.remove();
								continue;
							}
							int componentType = subformformfield.getComponentType().getIntValue();
							if (skipField(componentType)) {
								continue;
							}
							String val = fields.getJSONObject(fieldlabelname).getString("field_value");
							if (StringUtils.isEmpty(val)) {
								continue;
							}
							// Types 22, 10 and 11 were rewritten by getDefaultDateTime on save,
							// and getAppFormat converts them back to the app's date format, time
							// zone and hour setting.
							if (componentType == 22 || componentType == 10 || componentType == 11) {
								//For InlineSubForm
								draftcontent.getJSONObject(labelname).getJSONArray("rows").getJSONObject(i).getJSONObject(fieldlabelname).put("field_value", getAppFormat(form, labelname, val, componentType));
							} 
							else if (componentType == 30)	{
								// For type 30 the value is treated as system lookup ids and
								// becomes option JSON with each id and its display text from
								// CPAImplUtil.
								if (subformformfield.isMultiSelectSystemLookupField())	{
									//For InlineSubForm
									draftcontent.getJSONObject(labelname).getJSONArray("rows").getJSONObject(i).getJSONObject(fieldlabelname).put("field_value", getSystemLookupMultiSelectOptions(subformformfield, val));
								}
								else {
									//For InlineSubForm
									draftcontent.getJSONObject(labelname).getJSONArray("rows").getJSONObject(i).getJSONObject(fieldlabelname).put("field_value",getSystemLookupSingleSelectOptions(subformformfield, val));
								}
							} 
							else if (subformformfield.isLookupField() && subformformfield.isSingleSelectField() && !subformformfield.isIntegrationField() && !subformformfield.isIntegField())	{
								// A single lookup id becomes a serialized object with ID and TEXT,
								// or an empty string when the lookup has no display value for it.
								String dispValue = getLookupSingleSelectOptions(subformformfield, val);
								//For InlineSubForm
								draftcontent.getJSONObject(labelname).getJSONArray("rows").getJSONObject(i).getJSONObject(fieldlabelname).put("field_value",dispValue);
							} 
							else if ( subformformfield.isLookupField() && subformformfield.isMultiSelectField()) {
								// Values under 4 characters, such as [] , are left exactly as
								// stored. Longer ones are parsed as a quoted id list by
								// getLookupMultiSelectOptions.
								if(val.length() >= 4)
								{
									//For InlineSubForm
									draftcontent.getJSONObject(labelname).getJSONArray("rows").getJSONObject(i).getJSONObject(fieldlabelname).put("field_value",getLookupMultiSelectOptions(subformformfield, val));
								}
							}
						}
					}
					// Subform rows were converted in place, so the top-level value handling below
					// is skipped for this label.
					continue;
				}
				String val = draftcontent.getJSONObject(labelname).getString("field_value");
				
				int componentType = zcformfield.getComponentType().getIntValue();
				
				// Empty values are left as they are; only non-empty values are converted.
				if (StringUtils.isEmpty(val)) {
					continue;
				}
				// The same conversions as for subform cells, applied to the field's own
				// field_value.
				if (componentType == 22 || componentType == 10 || componentType == 11) {
					String value = getAppFormat(form, labelname, val, componentType);
					draftcontent.getJSONObject(labelname).put("field_value", value);
				} 
				else if (componentType == 30) {
					if (zcformfield.isMultiSelectSystemLookupField()) {
						draftcontent.getJSONObject(labelname).put("field_value",getSystemLookupMultiSelectOptions(zcformfield, val));
					}
					else
					{
						draftcontent.getJSONObject(labelname).put("field_value",getSystemLookupSingleSelectOptions(zcformfield, val));
					}
				}
				else if (zcformfield.isLookupField() && zcformfield.isSingleSelectField() && !zcformfield.isIntegrationField() && !zcformfield.isIntegField())	{
					String dispValue = getLookupSingleSelectOptions(zcformfield, val);
					draftcontent.getJSONObject(labelname).put("field_value",dispValue);
				} 
				else if ( !zcformfield.isSubForm() && zcformfield.isLookupField() && zcformfield.isMultiSelectField())	{
					draftcontent.getJSONObject(labelname).put("field_value",getLookupMultiSelectOptions(zcformfield, val));
				}
			}
			// draft_id and draft_content are set only after every field converts; an exception
			// midway leaves draft empty.
			draft.put("draft_id", draftId);
			draft.put("draft_content", draftcontent);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "View Draft - Error while user viewing a draft:::", e);
		}
		return draft;	
	}
	
	
	/**
	 * Returns preview_drafts, an array with one stored preview per draft of this user for the
	 * form. Each preview has its entries renamed from component id to label and its values turned
	 * into HTML-encoded display text, and gains draft_id and modified_date. An unsupported form or
	 * a -100 user yields only an error key. Any failure is logged and leaves preview_drafts out.
	 */
	public static JSONObject getAllDrafts(Long loginZuid, Long formId) throws Exception {
		JSONObject responseJson = new JSONObject();
		//Check draft support for the form and user
		if (!FormUtil.isDraftFeatureSupported(formId) || loginZuid == -100L) {
			responseJson.put("error", PERMISSION_DENIED);
			return responseJson;
		}
		
		try {
			
			Iterator<RecordDraftPreview> previewDrafts = RecordDraftApi.getInstance().getDrafts(formId,loginZuid);
			
			JSONArray arr = new JSONArray();
			
			//Time zone handling
			ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			// The app's hour setting, time zone and date format are read once and reused for every
			// draft's modified date.
			Boolean is24HrFormat = zcform.getApplication().is24HourFormat();
			String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
			String toTimeZone = AppScriptUtil.getAppTimeZone(zcform.getApplicationId());
			String appDateFormat = AppCreatorUtil.getDateFormat(zcform.getApplicationId());
			
			while (previewDrafts.hasNext()) {
				RecordDraftPreview previewdraft = previewDrafts.next();
				// The key's time part is the draftId, which addDraft and updateDraft take from
				// System.currentTimeMillis(), so it also serves as the last-saved time.
				Long draftId = previewdraft.getDraftKey().getTime();
				
				// The millisecond time is shifted from the default time zone to the app's,
				// formatted as a type 22 value in the app date format, then rendered with the
				// app's 12 or 24 hour setting.
				String modifiedDate = (String)DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone(new Date(draftId), fromTimeZone, toTimeZone), 22, appDateFormat);
				modifiedDate = DateTimeUtil.getFormattedTime(modifiedDate, 22, is24HrFormat, true,appDateFormat);
				
				JSONObject previewcontent = previewdraft.getPreviewContent();
			
				// Each element of content is a one-entry object from form component id to text, as
				// built by getPreviewContent, and there are at most three of them.
				JSONArray content = previewcontent.getJSONArray("content");
				
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				
				for (int i = 0; i < content.length(); i++) {
					JSONObject obj = content.getJSONObject(i);
					Iterator<String> keys = obj.keys();
					
					while (keys.hasNext()) {
						String formComponentId = keys.next();
						// Keys are component ids, so the field is looked up by the parsed long; a
						// non-numeric key makes parseLong throw, and the whole listing ends in the
						// logged error.
						ZCFormField zcformfield = form.getFormField(Long.parseLong(formComponentId));
						// Fields that no longer exist, or that this user may not see, are dropped
						// from the preview.
						if (zcformfield == null || !isFieldPermitted(loginZuid, form, zcformfield, null)) {
							keys.remove();
							obj.remove(formComponentId);
							continue;
						}
						String labelname = zcformfield.getLabelName();
						int componentType = zcformfield.getComponentType().getIntValue();
						String val = obj.getString(formComponentId);
						
						// Empty and encrypted values are not converted, only renamed from the
						// component id to the label.
						if (StringUtils.isEmpty(val) || zcformfield.isEncrypted())	{
							String objStr = obj.toString();
							// Renaming works on the serialized text: "123": becomes "Name": for a
							// field labelled Name, and the rebuilt object replaces element i of
							// content.
							objStr = objStr.replace("\""+formComponentId+"\":", "\""+labelname+"\":");
							obj = new JSONObject(objStr);
							content.put(i, obj);
							continue;
						}
						// Date types are reformatted as in getDraft. Every converted value below
						// is HTML-encoded before it replaces the stored text.
						if (componentType == 22 || componentType == 10 || componentType == 11) {
							String value = getAppFormat(form, labelname, val, componentType);
							content.getJSONObject(i).put(formComponentId, IAMEncoder.encodeHTML(value));
						}
						else if (componentType == 30)	{
							if (zcformfield.isMultiSelectSystemLookupField()) 
							{
									//System lookup decoding
									if (val.length() > 4)
									{
										// The preview stores multi-select ids as list text such as
										// ["1", "2"]. Stripping two characters from each end
										// leaves 1", "2, which the split on
										// quote-comma-space-quote turns into 1 and 2. Values of 4
										// characters or fewer become an empty string.
										String[] Ids = val.substring(2, val.length() - 2).split("\", \"");
										String displayval = "";
										for (int j = 0; j < Ids.length; j++) {
											displayval += CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(Ids[j]),zcformfield.getSystemLookupTemplate()) + ",";
										}
										// The trailing comma is cut before encoding, so display
										// values A and B give A,B.
										content.getJSONObject(i).put(formComponentId, IAMEncoder.encodeHTML(displayval.substring(0, displayval.length() - 1)));
									}
									else
									{
										content.getJSONObject(i).put(formComponentId, "");
									}
								}
								else
								{
									// A single system lookup value must parse as a long; otherwise
									// Long.valueOf throws and the listing ends in the logged
									// error.
									content.getJSONObject(i).put(formComponentId, IAMEncoder.encodeHTML(CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(val),zcformfield.getSystemLookupTemplate())));
								}
						}
						else if (zcformfield.isLookupField() && zcformfield.isSingleSelectField() && !zcformfield.isIntegrationField() && !zcformfield.isIntegField())	{
								//Lookup decoding
							String displayVal = new SingleSelectLookupData(zcformfield).getDisplayValue(val);
							// A lookup id with no display value is shown as empty rather than as
							// the raw id.
							if (displayVal != null) {
								content.getJSONObject(i).put(formComponentId,IAMEncoder.encodeHTML(displayVal));
							}
							else {
								content.getJSONObject(i).put(formComponentId, "");
							}
						} 
						else if (zcformfield.isLookupField() && zcformfield.isMultiSelectField())	{
								//Lookup decoding
							if (val.length() > 4)
							{
								// Same list parsing as above. MultiSelectLookupData returns an
								// id-to-text map, and the texts are joined with commas in the
								// map's iteration order.
								String[] Ids = val.substring(2, val.length()-2).split("\", \"");
								Map<String, String> values = new MultiSelectLookupData(zcformfield).getDisplayValue(Ids);
								String displayval = "";
								for(String key : values.keySet()) {
									displayval += values.get(key) + ",";
								}
								if (displayval.length() > 0) {
									content.getJSONObject(i).put(formComponentId, IAMEncoder.encodeHTML(displayval.substring(0, displayval.length() - 1)));
								}
								else {
									content.getJSONObject(i).put(formComponentId, "");
								}
							}
							else
							{
								content.getJSONObject(i).put(formComponentId, "");
							}
						} 
						else 
						{
							// Any other field's text was already cut to 50 characters by
							// getPreviewContent and is only HTML-encoded here.
							content.getJSONObject(i).put(formComponentId,IAMEncoder.encodeHTML(val));
						}
						// After conversion the id key is renamed to the label in the same way as
						// for empty values.
						String objStr = obj.toString();
						objStr = objStr.replace("\""+formComponentId+"\":", "\""+labelname+"\":");
						obj = new JSONObject(objStr);
						content.put(i, obj);
					}
					// Writes the current object back at index i, which also covers entries whose
					// only key was removed above.
					content.put(i, obj);
				}
				
				// draft_id and modified_date are added to the stored preview before it is returned
				// to the client.
				previewcontent.put("draft_id", draftId);
				previewcontent.put("modified_date", modifiedDate);
				arr.put(previewcontent);
			}
			responseJson.put("preview_drafts", arr);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "View Drafts - Error while user viewing all drafts:::", e);
		}
		return responseJson;
	}
	
	/**
	 * Saves a new draft under a key whose time part is the current milliseconds, which is returned
	 * as draft_id. getDefaultFormat and getEncryptedContent change draftcontent in place and
	 * formattedcontent is that same object, so the stored fields content already has unpermitted
	 * fields removed, dates in stored form and ENCRYPTED markers. Failures before insertDraft
	 * propagate as exceptions; only insertDraft failures become a status.
	 */
	public static JSONObject addDraft(Long loginZuid,Long formId, JSONObject draftcontent) throws Exception {
		JSONObject responseJson = new JSONObject();
		//Check draft support for the form and user
		if ( !FormUtil.isDraftFeatureSupported(formId) || loginZuid == -100L) {
			responseJson.put("status", PERMISSION_DENIED);
			return responseJson;
		}
		
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		
		JSONObject formattedcontent = getDefaultFormat(loginZuid, draftcontent, form);
		
		JSONObject encryptedcontent = getEncryptedContent(formattedcontent, form);

		// Extends the lifetime of temporary files the draft refers to, and may rewrite file field
		// values in the content that is then stored.
		updateTTLForTemporaryFiles(formattedcontent, form);
		
		// The id is a timestamp, so getAllDrafts can show it as the modified date and deleteDraft
		// can log the draft's age.
		Long draftId = System.currentTimeMillis();
		
		DraftKey draftkey = new DraftKey(formId, loginZuid, draftId);
		
		RecordDraft recdraft = new RecordDraft(draftkey);
		
		// Built from the content after its in-place formatting and encryption; getPreviewContent
		// skips encrypted fields anyway.
		JSONObject previewcontent = getPreviewContent(draftcontent, formId);
		
		recdraft.setFieldsContent(draftcontent);

		recdraft.setPrivacyFieldsContent(encryptedcontent);
		
		try {
			RecordDraftApi.getInstance().insertDraft(recdraft, previewcontent);
			responseJson.put("status", SUCCESS);
			responseJson.put("draft_id", draftId);
			LOGGER.log(Level.SEVERE, "Draft {0} added for form {1}", new Object[]{draftId, formId});
		}
		catch (DraftLimitReachedException e) {
			LOGGER.log(Level.SEVERE, "Draft Addition - Limit reached:::", e);
			responseJson.put("status", DRAFT_LIMIT_EXCEEDED);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Addition - Error while adding a draft:::", e);
			responseJson.put("status", ERROR);
		}
		
		return responseJson;
	}
	
	/**
	 * Replaces a draft by deleting the old key and inserting the content under a new timestamp
	 * key, so the returned draft_id differs from oldDraftId. Unlike addDraft, errors while
	 * formatting or building the preview are caught and reported as status error. If insertDraft
	 * throws after deleteDraft, the old draft has already been removed.
	 */
	public static JSONObject updateDraft(Long loginZuid, Long formId,Long oldDraftId, JSONObject draftcontent) throws Exception {
		JSONObject responseJson = new JSONObject();
		//Check draft support for the form and user
		if (!FormUtil.isDraftFeatureSupported(formId) || loginZuid == -100L) {
			responseJson.put("status", PERMISSION_DENIED);
			return responseJson;
		}
		
		try {
			DraftKey draftkey = new DraftKey(formId, loginZuid, oldDraftId);
			
			Long draftId = System.currentTimeMillis();
			
			RecordDraft recdraft = new RecordDraft(new DraftKey(formId, loginZuid, draftId));
			
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			
			JSONObject formattedcontent = getDefaultFormat(loginZuid, draftcontent, form);
			
			JSONObject encryptedcontent = getEncryptedContent(formattedcontent, form);

			updateTTLForTemporaryFiles(formattedcontent, form);
			
			JSONObject previewcontent = getPreviewContent(draftcontent, formId); 
			
			recdraft.setFieldsContent(draftcontent);
			recdraft.setPrivacyFieldsContent(encryptedcontent);
			// The old draft is deleted only once the new one is built, so a failure above keeps it.
			// Its deletion frees its place under the draft limit for the new one.
			RecordDraftApi.getInstance().deleteDraft(draftkey);
			RecordDraftApi.getInstance().insertDraft(recdraft, previewcontent);
			responseJson.put("status", SUCCESS);
			responseJson.put("draft_id", draftId);
			LOGGER.log(Level.SEVERE, "Draft {0} updated for form {1}", new Object[]{draftId, formId});
		}
		catch (DraftLimitReachedException e) {
			LOGGER.log(Level.SEVERE, "Draft Updation - Limit reached:::", e);
			responseJson.put("status", DRAFT_LIMIT_EXCEEDED);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Updation - Error while adding a draft:::", e);
			responseJson.put("status", ERROR);
		}
		
		return responseJson;
	}
	
	/**
	 * Deletes one draft and logs its age in whole days from the id's timestamp; for example, a
	 * draft saved 3.5 days earlier gives 302400000 / 86400000 = 3. Returns a status string rather
	 * than JSON.
	 */
	public static String deleteDraft(Long loginZuid, Long formId,Long draftId) throws Exception {
		//Check draft support for the form and user
		if (!FormUtil.isDraftFeatureSupported(formId) || loginZuid == -100L) {
			return PERMISSION_DENIED;
		}
		try {
			DraftKey draftkey = new DraftKey(formId, loginZuid, draftId);
			
			RecordDraftApi.getInstance().deleteDraft(draftkey);
			
			LOGGER.log(Level.SEVERE, "Draft {0} deleted by user or on record submission for form {1} on {2} days",
					new Object[]{draftId, formId, (System.currentTimeMillis()-draftId)/86400000L});
			
			return SUCCESS;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Deletion - Error while user deleting a draft:::", e);
			return ERROR;
		}
	}
	
	/**
	 * Deletes every draft this user has for the form, after the same support and -100 checks as
	 * the other user-facing methods.
	 */
	public static String deleteAllDrafts(Long loginZuid, Long formId) throws Exception	{
		//Check draft support for the form and user
		if (!FormUtil.isDraftFeatureSupported(formId) || loginZuid == -100L) {
			return PERMISSION_DENIED;
		}
		try {
			RecordDraftApi.getInstance().deleteDrafts(formId, loginZuid);
			LOGGER.log(Level.SEVERE, "Available drafts deleted by user for form {0}", formId);
			return SUCCESS;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Deletion - Error while user deleting all drafts:::", e);
			return ERROR;
		}

	}
	
	/**
	 * Deletes every user's drafts for the form with no support or user check. Errors are logged
	 * and swallowed, so callers cannot tell whether the deletion happened.
	 */
	public static void deleteAllDrafts(Long formId) throws Exception {

		try {
			RecordDraftApi.getInstance().deleteDrafts(formId);
			LOGGER.log(Level.SEVERE, "Drafts deleted for all users during formbuilder/workflow changes for form {0}", formId);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Deletion - Error while deleting drafts during formbuilder/workflow changes:::", e);
		}
	
	}
	
	/*********************************************************************************************************************************************************************
	 *************************************************************** Utility methods *******************************************************************************
	 
	 ********************************************************************************************************************************************************************/
	
	private static JSONObject getPreviewContent(JSONObject draftcontent, Long formId) throws Exception {
		// Builds the list preview from at most three fields in the form's sequence order, each as
		// a one-key object from form component id to a short string. A field is skipped when it is
		// encrypted, of a skipField type or type 24, a subform, absent from the draft, marked
		// is_hidden, or inside a section marked is_hidden; skipped fields do not count toward the
		// three.
		JSONArray arr = new JSONArray();
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		List<ZCFormField> formComps = form.getFormFieldsSortBySeqNoAsList();
		// j counts fields actually added to the preview, while i walks every form field.
		int j = 0;
		for (int i = 0; i < formComps.size(); i++) {
			if( j >= 3 ) {
				break;
			}
			ZCFormField zcformfield = formComps.get(i);
			int componentType = zcformfield.getComponentType().getIntValue();
			String labelname = zcformfield.getLabelName();
			//Skip encrypted, skipped-type, subform and absent fields
			if (zcformfield.isEncrypted() || skipField(componentType)|| componentType == 24 || zcformfield.isSubForm() || !draftcontent.has(labelname)) {
				continue;
			}
			// is_hidden is optional in the draft; when it is absent the field counts as shown.
			if (draftcontent.getJSONObject(labelname).has("is_hidden") && draftcontent.getJSONObject(labelname).getBoolean("is_hidden")) {
				continue;
			}
			if( zcformfield.getParentSectionField() != null && draftcontent.has(zcformfield.getParentSectionField().getLabelName())) {
				if ( draftcontent.getJSONObject(zcformfield.getParentSectionField().getLabelName()).has("is_hidden") && 
						draftcontent.getJSONObject(zcformfield.getParentSectionField().getLabelName()).getBoolean("is_hidden")) {
						continue;
				}
			}
			j++;
			JSONObject prev = new JSONObject();
			String fieldval = draftcontent.getJSONObject(labelname).getString("field_value");
			if (StringUtils.isEmpty(fieldval)) {
				prev.put(zcformfield.getFormComponentId().toString(), "");
			}
			else if (componentType == 33 || componentType == 34) {	
				JSONObject val = new JSONObject(fieldval);
				prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview(getPreviewForCompositeFields(zcformfield, val, componentType)));
			}
			else if (ZCFormFieldWrapper.getInstance(zcformfield).isARField()) {	
				JSONObject val = new JSONObject(fieldval);
				if(val.has("model")) {
					// AR fields show model.model_name, or nothing when no model is set.
					prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview((String)val.getJSONObject("model").get("model_name")));
				}
				else {
					prev.put(zcformfield.getFormComponentId().toString(), "");
				}
			}
			else if (componentType == 137 || componentType == 138  || componentType == 18) {	
				// Types 137, 138 and 18 show a file name from getDocName, with the prefix up to
				// the first underscore (or second, for 137 and 138) removed.
				prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview(getDocName(fieldval, componentType)));
			}
			else if (componentType == 20) {//For image fields
				prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview(getDocName(fieldval, componentType)));
			}
			else if (componentType == 43 || componentType == 44) {//For multiple file fields
				// The value is a JSON array of file entries whose names are joined with
				// comma-space, so files a and b give "a, b" before the 50-character cut.
				JSONArray filesArray = new JSONArray(fieldval);
				StringBuilder filePaths = new StringBuilder();
				for (int k = 0; k < filesArray.length(); k++) {
					filePaths.append(getDocName(filesArray.get(k).toString(), componentType));
					if(k != filesArray.length() - 1) {
						filePaths.append(", ");
					}
				}
				prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview(filePaths.toString()));
			} 
			else if (zcformfield.isIntegrationField() || zcformfield.isIntegField() || componentType == 25) { //Integration fields
				JSONObject val = new JSONObject(fieldval);
				// Integration values show their TEXT choice, else UserName, else nothing.
				if(val.has(LiveFormUtil.Choices.TEXT)) {
					prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview(val.getString(LiveFormUtil.Choices.TEXT)));
				}
				else if(val.has("UserName")) {
					prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview(val.getString("UserName")));
				}
				else {
					prev.put(zcformfield.getFormComponentId().toString(), "");
				}
			}
			else if (zcformfield.isMultiSelectField() || zcformfield.isMultiSelectSystemLookupField()) { //multiselect and multiselect system lookup 
				// Multi-select ids are kept as ids and not looked up. ["1","2","3","4"] is
				// stripped to 1","2","3","4, split on quote-comma-quote, and the first three
				// re-quoted, giving the list text ["1", "2", "3"] that getAllDrafts later parses.
				// Values of 4 characters or fewer give empty, and this branch is not cut to 50
				// characters.
				if(fieldval.length() > 4) {
					String[] ids = fieldval.substring(2, fieldval.length()-2).split("\",\"");
					List<String>  displayval = new  ArrayList<String> ();
					for (int k = 0; k < ids.length && k < 3 ; k++) {
						displayval.add("\"" + ids[k] + "\"");
					}
					prev.put(zcformfield.getFormComponentId().toString(),displayval.toString());
				}
				else {
					prev.put(zcformfield.getFormComponentId().toString(),"");
				}
			}
			else {
				// Everything else is shown as its raw text, cut to 50 characters.
				prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview(fieldval));
			}
			arr.put(prev);
		}
		JSONObject previewcontent = new JSONObject();
		previewcontent.put("content", arr);
		return previewcontent;
	}
	
	private static String getDisplayValueforPreview(String value) throws Exception {
		// Values over 50 characters keep their first 50 plus "...", so a 60-character value
		// becomes 53 characters; a null value would throw.
		return value.length() > 50 ? value.substring(0,50) + "..." : value;
	}
	
	private static String getPreviewForCompositeFields(ZCFormField zcformfield, JSONObject content, int componentType) throws Exception {
		List<String> compositeValues = new ArrayList<String>();
		// Type 33 joins sub-values with spaces and 34 with commas. Only the group's visible
		// sub-fields are used, in list order, and empty ones are dropped: A, empty, B under type
		// 33 gives "A B". Each visible sub-field label must be present in content, or getString
		// throws.
		String sep = componentType == 33 ? " " : ",";
		List<ZCFormField> visibleFormFields = zcformfield.getGroupField().getVisibleGroupFields();
		for (int i = 0; i < visibleFormFields.size(); i++) {
			String subFieldVal = content.getString(visibleFormFields.get(i).getLabelName());
			if(StringUtils.isNotEmpty(subFieldVal)) {
				compositeValues.add(subFieldVal);
			}
		}
		return StringUtils.join(compositeValues, sep);
	}
	
	private static JSONObject getDefaultFormat(Long loginZuid, JSONObject draftcontent, ZCForm form) throws Exception {
		// Prepares submitted content for storage by walking top-level fields and subform rows.
		// Unknown and skipField fields are kept untouched, unpermitted ones are removed, and
		// non-empty values of types 22, 10 and 11 are rewritten by getDefaultDateTime. It changes
		// and returns the same draftcontent object, which the callers rely on.
		Iterator<String> keys = draftcontent.keys();
		while (keys.hasNext()) {
			String labelname = keys.next();
			ZCFormField zcformfield = form.getFormField(labelname);
			if (zcformfield == null || skipField(zcformfield.getComponentType().getIntValue())) {
				continue;
			}
			//check field permissions
			if (!isFieldPermitted(loginZuid, form, zcformfield, null)) {
				keys.remove();
				continue;
			}
			if (zcformfield.isSubForm()) {
				JSONArray rows = draftcontent.getJSONObject(labelname).getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject fields = rows.getJSONObject(i);
					Iterator<String> field = fields.keys();
					while (field.hasNext()) {
						String fieldlabelname = field.next();
						ZCForm subform = form.getFormField(labelname).getRefForm();
						ZCFormField subformformfield = subform.getFormField(fieldlabelname);
						if (subformformfield == null) {
							continue;
						}
						//check field permissions in subform
						if (!isFieldPermitted(loginZuid, form, subformformfield, zcformfield)) {
							field.remove();
							continue;
						}
						int componentType = subformformfield.getComponentType().getIntValue();
						if (skipField(componentType)) {
							continue;
						}
						String val = fields.getJSONObject(fieldlabelname).getString("field_value");
						if ((componentType == 22 || componentType == 10 || componentType == 11) && StringUtils.isNotEmpty(val)) {
							// The row object is passed as the content, so getDefaultDateTime
							// rewrites field_value inside this row.
							fields = getDefaultDateTime(fields, form, subformformfield, fieldlabelname, val, componentType);
						}
					}
				rows.put(i,fields);
				}
				draftcontent.getJSONObject(labelname).put("rows", rows);
				continue;
			}
			int componentType = zcformfield.getComponentType().getIntValue();
			String val = draftcontent.getJSONObject(labelname).getString("field_value");
			if ((componentType == 22 || componentType == 10 || componentType == 11) && StringUtils.isNotEmpty(val)) {
				draftcontent = getDefaultDateTime(draftcontent, form, zcformfield, labelname, val, componentType);
			}
		}
		return draftcontent;
	}
	
	private static JSONObject getDefaultDateTime(JSONObject draftcontent, ZCForm form, ZCFormField zcformfield, String labelname, String val, int componentType) throws Exception {
		// Converts an entered value to the stored form; getAppFormat is the matching conversion
		// used on read. Type 22 is normalised, parsed in the app date format, shifted from the app
		// time zone to the default one and stored as Date.toString(). Type 10 is parsed without a
		// time zone change and also stored as Date.toString(). Type 11 is reformatted with
		// dd-MMM-yyyy and the 24-hour flag. Other types are left unchanged.
		String toTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		String fromTimeZone = AppScriptUtil.getAppTimeZone(form.getApplicationId());
		String appDateFormat = AppCreatorUtil.getDateFormat(form.getApplicationId());
		String defaultDateFormat = "dd-MMM-yyyy";
		if (componentType == 22) {
			Date value = DateTimeUtil.convertTimeZone(DateTimeUtil.getDateAndTimeObject(DateTimeUtil.getFormattedTime(val, componentType, true, true, appDateFormat), appDateFormat), fromTimeZone, toTimeZone);
			draftcontent.getJSONObject(labelname).put("field_value", value.toString());
		}
		if (componentType == 10) {
			Date value = DateTimeUtil.getDateAndTimeObject(val, appDateFormat);
			draftcontent.getJSONObject(labelname).put("field_value", value.toString());
		}
		if (componentType == 11) {
			String value = DateTimeUtil.getFormattedTime(val, componentType, true, true, defaultDateFormat);
			draftcontent.getJSONObject(labelname).put("field_value", value);
		}
		return draftcontent;
	}
	
	private static String getAppFormat(ZCForm form, String labelname, String datetime, int componentType) throws Exception {
		// Turns a stored value back into app display form. Type 22 is parsed with dd-MMM-yyyy,
		// shifted from the default time zone to the app's, and formatted with the app date format
		// and hour setting. Type 10 is formatted with a SimpleDateFormat of the app date format.
		// Type 11 only gets the hour setting applied. labelname is not read, and other types are
		// returned unchanged.
		Boolean is24HrFormat = form.getApplication().is24HourFormat();
		String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		String defaultDateFormat = "dd-MMM-yyyy";
		String toTimeZone = AppScriptUtil.getAppTimeZone(form.getApplicationId());
		String appDateFormat = AppCreatorUtil.getDateFormat(form.getApplicationId());
		if (componentType == 22) {
			String val = (String)DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone(DateTimeUtil.getDateAndTimeObject(datetime, defaultDateFormat), fromTimeZone, toTimeZone), componentType, appDateFormat);
			return DateTimeUtil.getFormattedTime(val, componentType, is24HrFormat, true, appDateFormat);
		}
		if (componentType == 10) {
			// No time zone is set on this SimpleDateFormat, so it formats in the JVM default time
			// zone.
			SimpleDateFormat  sdf = new SimpleDateFormat (appDateFormat);
			return sdf.format(DateTimeUtil.getDateAndTimeObject(datetime, defaultDateFormat));
		}
		if (componentType == 11) {
			return DateTimeUtil.getFormattedTime(datetime, componentType, is24HrFormat, true, appDateFormat);
		}	
		return datetime;
	}
	
	private static JSONObject getEncryptedContent(JSONObject draftcontent, ZCForm form) throws Exception {
		// Splits encrypted values out of draftcontent. Each non-empty value of an encrypted field
		// is copied into the returned object under the same label (and, for subforms, the same row
		// index), then replaced in draftcontent by the marker ENCRYPTED. Returns null instead of
		// an empty object when nothing was encrypted.
		Iterator<String> keys = draftcontent.keys();
		JSONObject encryptedcontent = new JSONObject();
		while (keys.hasNext()) {
			String labelname = keys.next();
			ZCFormField zcformfield = form.getFormField(labelname);
			if (zcformfield == null || skipField(zcformfield.getComponentType().getIntValue())) {
				continue;
			}
			if (zcformfield.isSubForm()) {
				JSONArray rows = draftcontent.getJSONObject(labelname).getJSONArray("rows");
				JSONArray encryptedRows = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject fields = rows.getJSONObject(i);
					Iterator<String> field = fields.keys();
					JSONObject encryptedFields = new JSONObject();
					while (field.hasNext()) {
						String fieldlabelname = field.next();
						ZCForm subform = form.getFormField(labelname).getRefForm();
						ZCFormField subformformfield = subform.getFormField(fieldlabelname);
						if (subformformfield == null) {
							continue;
						}
						Boolean isEncrypted = subformformfield.isEncrypted();
						if (skipField(subformformfield.getComponentType().getIntValue())) {
							continue;
						}
						String val = fields.getJSONObject(fieldlabelname).getString("field_value");
						if (isEncrypted && StringUtils.isNotEmpty(val)) {
							JSONObject encryptJson = new JSONObject();
							encryptJson.put("field_value",val);
							encryptedFields.put(fieldlabelname, encryptJson);
							draftcontent.getJSONObject(labelname).getJSONArray("rows").getJSONObject(i).getJSONObject(fieldlabelname).put("field_value", "ENCRYPTED");	
						}
					}
					rows.put(i, fields);
					if (encryptedFields.length() > 0) {
						// Rows keep their index, so encrypted data only in the third row gives
						// rows [null, null, {...}], because JSONArray.put(index, value) pads the
						// earlier slots with JSON null.
						encryptedRows.put(i, encryptedFields);
					}
				}
				if (encryptedRows.length() > 0) {
					JSONObject obj = new JSONObject();
					encryptedcontent.put(labelname, obj.put("rows", encryptedRows));
				}
				continue;
			}
			Boolean isEncrypted = zcformfield.isEncrypted();
			String val = draftcontent.getJSONObject(labelname).getString("field_value");

			if (isEncrypted && StringUtils.isNotEmpty(val)) {
				JSONObject encryptJson = new JSONObject();
				encryptJson.put("field_value",val);
				draftcontent.getJSONObject(labelname).put("field_value", "ENCRYPTED");
				encryptedcontent.put(labelname, encryptJson);
			}
		}
		return encryptedcontent.length() == 0 ? null : encryptedcontent;
	}
	
	private static String getLookupSingleSelectOptions(ZCFormField zcformfield, String val) throws Exception {
			// Asks the lookup data, with the field's inline subform parent as context, for the
			// display text of val. A text that is found gives a serialized object with ID val and
			// that TEXT; otherwise the result is an empty string.
			String dispValue = new SingleSelectLookupData(zcformfield,zcformfield.getParentFieldForInlineSubformField()).getDisplayValue(val);
			JSONObject option = new JSONObject();
			if(StringUtils.isNotEmpty(dispValue)) {
				option.put(LiveFormUtil.Choices.ID,val);
				option.put(LiveFormUtil.Choices.TEXT,dispValue);
			}
			return option.has(LiveFormUtil.Choices.ID) ? option.toString() : "";
	}
	
	private static String getLookupMultiSelectOptions(ZCFormField zcformfield, String val) throws Exception {
		// Expects list text like ["1","2"] with no space after the commas: two characters are
		// stripped from each end and the rest is split on quote-comma-quote. [] returns empty,
		// while [""] reaches the lookup with one empty id.
		if(val.length() < 3) {
			return "";
		}
		String[] ids = val.substring(2, val.length() - 2).split("\",\"");
		Map<String, String> values = new MultiSelectLookupData(zcformfield,zcformfield.getParentFieldForInlineSubformField()).getDisplayValue(ids);
		// Each id that is found becomes an ID/TEXT option in the map's order. Ids without a
		// display value are left out, and when none is found the result is an empty string.
		JSONArray arr = new JSONArray();
		if (values.size() > 0) {
			for(String key : values.keySet()) {
				JSONObject option = new JSONObject();
				option.put(LiveFormUtil.Choices.ID,key);
				option.put(LiveFormUtil.Choices.TEXT,values.get(key));
				arr.put(option);
			}
		}
		return arr.length() > 0 ? arr.toString() : "";
	}
	
	private static String getSystemLookupSingleSelectOptions(ZCFormField zcformfield, String val) throws Exception {
		// val must parse as a long; its display text comes from CPAImplUtil using the field's
		// system lookup template.
		JSONObject option = new JSONObject();
		if(StringUtils.isNotEmpty(val)) {
			option.put(LiveFormUtil.Choices.ID,val);
			option.put(LiveFormUtil.Choices.TEXT,CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(val),zcformfield.getSystemLookupTemplate()));
		}
		return option.has(LiveFormUtil.Choices.ID) ? option.toString() : "";
		
	}
	
	private static String getSystemLookupMultiSelectOptions(ZCFormField zcformfield, String val) throws Exception {
		// Same list parsing as getLookupMultiSelectOptions, but every id is kept and resolved one
		// at a time; a non-numeric id makes Long.valueOf throw.
		if(val.length() < 3) {
			return "";
		}
		String[] Ids = val.substring(2, val.length() - 2).split("\",\"");
		JSONArray arr = new JSONArray();
		for (int i = 0; i < Ids.length; i++) {
			JSONObject option = new JSONObject();
			option.put(LiveFormUtil.Choices.ID,Ids[i]);
			option.put(LiveFormUtil.Choices.TEXT,CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(Ids[i]),zcformfield.getSystemLookupTemplate()));
			arr.put(option);
		}
	    return arr.length() > 0 ? arr.toString() : "";
	}
	
	private static boolean hasJSONdata(String dataVal) throws Exception {
		// Reports whether the text parses as a JSON object; arrays and plain strings give false.
		// The parsed object is discarded, so callers parse the text again.
		try {
			new JSONObject(dataVal);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static String getDocKey(String val) throws Exception {
		// Returns docKey from a JSON object value, or null otherwise; updateFilesTTL uses a
		// non-null result to choose the upload path.
		if (hasJSONdata(val)) {
			JSONObject value = new JSONObject(val);
			if(value.has("docKey")) {
				return value.getString("docKey");
			}
		}
		return null;
	}

	private static String getDocName(String val) throws Exception {
		// Returns docName from a JSON object value, or else the value itself, so a plain path
		// string passes through unchanged.
		if (hasJSONdata(val)) {
			JSONObject value = new JSONObject(val);
			if(value.has("docName")) {
				return value.getString("docName");
			}
		}
		return val;
	}
	
	private static String getDocName(String val, int componentType) throws Exception {
		// Takes doc_name, then docName, then the raw text, and drops everything up to the first
		// underscore; types 137 and 138 also drop up to the next one. a_b_c.pdf gives b_c.pdf, or
		// c.pdf for type 137. A name without an underscore stays whole, since indexOf returns -1.
		String fileName = val;
		if (hasJSONdata(val)) {
			JSONObject value = new JSONObject(val);
			if(value.has("doc_name")) {
				fileName = value.getString("doc_name");
			}
			else if (value.has("docName")) {
				fileName = value.getString("docName");
			}
		}
		fileName = fileName.substring(fileName.indexOf('_') + 1);
		if (componentType == 137 || componentType == 138) {
			fileName = fileName.substring(fileName.indexOf('_') + 1);
		}
		return fileName;
	}
	
	private static boolean skipField(int componentType) throws Exception {
		// Component types 35, 31, 14 and 36 are passed over by formatting, encryption, TTL
		// collection, preview building and getDraft conversion. Such fields stay in the content
		// unchanged and skip the permission check.
		if (componentType == 35 || componentType == 31 || componentType == 14 || componentType == 36) {
			return true;
		}
		return false;
	}

	/**
	 * To increase the TTL for the temporary files
	 * @param formattedcontent
	 * @param form
	 * @throws Exception
	 */
	private static void updateTTLForTemporaryFiles(JSONObject formattedcontent, ZCForm form) throws Exception {
		// Collects file paths from every file-type field, top-level and in subform rows, and
		// extends their TTL in a single CreatorTempFileAPI call with 1296000. No call is made when
		// no path is found.
		Iterator<String> keys = formattedcontent.keys();
		List<String> files = new ArrayList<>();
		while (keys.hasNext()) {
			String labelName = keys.next();
			ZCFormField zcformfield = form.getFormField(labelName);
			if (zcformfield == null || skipField(zcformfield.getComponentType().getIntValue())) {
				continue;
			}
			if (zcformfield.isSubForm()) {
				JSONArray rows = formattedcontent.getJSONObject(labelName).getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject fields = rows.getJSONObject(i);
					Iterator<String> field = fields.keys();
					while (field.hasNext()) {
						String fieldlabelname = field.next();
						ZCForm subform = form.getFormField(labelName).getRefForm();
						ZCFormField subformformfield = subform.getFormField(fieldlabelname);
						if (subformformfield == null) {
							continue;
						}
						if (FileHandler.isFileTypeField(subformformfield.getComponentType())) {
							JSONObject jsonObject = fields.getJSONObject(fieldlabelname);
							files.addAll(updateFilesTTL(subformformfield, jsonObject));
						}
					}
				}
				continue;
			}
			if (FileHandler.isFileTypeField(zcformfield.getComponentType())) {
				JSONObject jsonObject = formattedcontent.getJSONObject(labelName);
				files.addAll(updateFilesTTL(zcformfield, jsonObject));
			}
		}
		if (!files.isEmpty()) {
			CreatorTempFileAPI.getInstance().updateFilesTTL(files, 1296000);
		}
	}
	
	/**
	 * This method is used to  create the file path for each file in jsonobject and return list of file paths
	 * @param zcFormField
	 * @param jsonObject
	 * @return
	 * @throws Exception
	 */
	private static List<String> updateFilesTTL(ZCFormField zcFormField, JSONObject jsonObject) throws Exception {
		// Extends nothing itself; it returns slash-prefixed paths for the caller's batched TTL
		// update. Types 43 and 44 hold a JSON array, and each element's docName or raw text is
		// added. A single value with a docKey is passed to uploadStratusDraftFileToZFS instead and
		// adds no path. Otherwise its docName path is added, plus annotated image paths for type
		// 20 when annotation is on.
		List<String> files = new ArrayList<>();
		if (jsonObject.has("field_value")) {
			String fieldValue = jsonObject.get("field_value").toString();
			int componentType = zcFormField.getComponentType().getIntValue();
			if (componentType == 43 || componentType == 44) {
				JSONArray value = new JSONArray(fieldValue);
				for (int i = 0; i < value.length(); i++) {
					fieldValue = value.get(i).toString();
					String filePath = getDocName(fieldValue);
					if(filePath!=null && !filePath.isEmpty()) {
						files.add(FileHandler.getSlashPrependedFilePath(filePath));
					}
				}
			} else {
				if (getDocKey(fieldValue) != null) {
					JSONObject stratusJson = new JSONObject(fieldValue);
					CreatorTempFileAPI.getInstance().uploadStratusDraftFileToZFS(stratusJson);
					// The JSON is written back after the upload, so any change the call made to
					// stratusJson ends up in the stored draft.
					jsonObject.put("field_value", stratusJson.toString());
				} else {
					String filePath = getDocName(fieldValue);
					if(filePath!=null && !filePath.isEmpty()) {
						files.add(FileHandler.getSlashPrependedFilePath(filePath));
						
						//adding image field annotated file if annotation is enabled
						if(componentType == 20 && zcFormField.getFormImageFieldEntity().getIsAnnotate()) {
							files.addAll(FileHandler.getAnnotatedImagePath(filePath,zcFormField.getFormComponentId()));
						}
					}
				}
			}
		}
		return files;
	}
	
}
