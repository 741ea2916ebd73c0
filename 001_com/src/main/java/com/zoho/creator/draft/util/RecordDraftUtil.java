/*
 * Stores, lists, reads and deletes each user's form drafts through RecordDraftApi, and converts
 * field values between the app's display formats and a stored default format. On save, addDraft
 * and updateDraft run three steps in order: getDefaultFormat drops fields the user may not see,
 * moves values of component types 10, 11 and 22 into the default timezone and format, and sets a
 * 15-day TTL on files referenced by a docKey. getEncryptedContent then moves encrypted values into
 * a separate privacy object and leaves an ENCRYPTED placeholder. getPreviewContent finally builds
 * up to three short display values keyed by component id. On read, getDraft merges the privacy
 * values back, prunes fields by permission again and turns stored values into app formats and
 * lookup option JSON, while getAllDrafts turns each stored preview into HTML-encoded text keyed by
 * label name.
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
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.FileHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state: every method is static, and the draft store is reached through
 * RecordDraftApi.getInstance() on each call.
 */
public class RecordDraftUtil {

	/**
	 * Every message, including successful add, update and delete events, is written at
	 * Level.SEVERE.
	 */
	private static final Logger LOGGER = Logger.getLogger(RecordDraftUtil.class.getName());

	/**
	 * These four strings are the results callers receive. getDraft and getAllDrafts put
	 * permission_denied under the key named by error, while addDraft and updateDraft put these
	 * strings under "status".
	 */
	public static String success = "success";
	public static String error = "error";
	public static String draft_limit_exceeded = "Draft limit exceeded";
	public static String permission_denied = "Draft not supported";

	/**
	 * Unlike the other public entry points, this one does not check draft support or the -100 user
	 * id. Any failure yields {"status":"error"} with no draft_present key.
	 */
	public static JSONObject hasDrafts(Long loginZuid, Long formId) throws Exception {
		JSONObject responseJson = new JSONObject();
		try {
			responseJson.put("status", "success");
			responseJson.put("draft_present", RecordDraftApi.getInstance().hasDrafts(formId, loginZuid));
		} catch (Exception e) {
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while getting drafts count:::", e);
		}
		return responseJson;
	}

	/**
	 * Permission is checked against the current user's group in the form's application. subform is
	 * null for top-level fields and is the parent subform field for fields inside a subform row.
	 */
	private static boolean isFieldPermitted(Long loginZuid, ZCForm form, ZCFormField formField, ZCFormField subform)
			throws Exception {
		Long appId = form.getApplicationId();
		Long loginGroupId = ShareUtil.getCurrentUserGroupId(appId);
		return formField.isPermitted(loginZuid, loginGroupId, subform);
	}

	/**
	 * Returns {draft_id, draft_content} on success. Content is read back in three passes:
	 * encrypted values are merged in, fields are pruned by permission, and stored values are
	 * converted to display form.
	 */
	public static JSONObject getDraft(Long loginZuid, Long formId, Long draftId) throws Exception {
		JSONObject draft = new JSONObject();
		// loginZuid is unboxed for this comparison, so a null loginZuid throws
		// NullPointerException here instead of returning permission_denied.
		if (!FormUtil.isDraftFeatureSupported(formId) || (loginZuid == -100)) {
			draft.put(error, permission_denied);
			return draft;
		}
		// The form is fetched outside the try, so a metadata failure propagates to the caller. Any
		// failure inside the try is logged and leaves draft as an empty object.
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		try {
			DraftKey draftkey = new DraftKey(formId, loginZuid, draftId);
			RecordDraft recdraft = RecordDraftApi.getInstance().getDraft(draftkey);
			JSONObject draftcontent = recdraft.getFieldsContent();
			JSONObject decryptedcontent = recdraft.getPrivacyFieldsContent();
			// getEncryptedContent stored the real values of encrypted fields separately and left
			// the placeholder ENCRYPTED in the fields content. They are copied back before the
			// permission pass, so that pass also removes restored values the user may not see.
			if (decryptedcontent != null && decryptedcontent.length() != 0) {
				for (String key : JSONObject.getNames(decryptedcontent)) {
					ZCFormField zcformfield = form.getFormField(key);
					if (zcformfield != null) {
						if (zcformfield.isSubForm()) {
							JSONArray rows = decryptedcontent.getJSONObject(key).getJSONArray("rows");
							for (int i = 0; i < rows.length(); i++) {
								// Privacy rows are written by index, so a row without encrypted
								// fields sits as a JSON null. For example, if only row 1 held an
								// encrypted value, the stored array is [null, {...}].
								// optJSONObject returns null for that gap, and the gap is skipped.
								JSONObject fields = rows.optJSONObject(i);
								if (fields == null)
									continue;
								Iterator<String> field = fields.keys();
								while (field.hasNext()) {
									String fieldlabelname = field.next();
									String val = fields.getJSONObject(fieldlabelname).getString("field_value");
									// Privacy row i maps to fields-content row i, so the
									// placeholder in the same row and field is overwritten.
									draftcontent.getJSONObject(key).getJSONArray("rows").getJSONObject(i)
											.getJSONObject(fieldlabelname).put("field_value", val);
								}
							}
						} else {
							draftcontent.getJSONObject(key).put("field_value",
									decryptedcontent.getJSONObject(key).get("field_value"));
						}
					}
				}
			}
			// Second pass: unpermitted fields are removed, and stored default-format or id values
			// are turned into what the form displays.
			Iterator<String> keys = draftcontent.keys();
			while (keys.hasNext()) {
				String labelname = keys.next();
				ZCFormField zcformfield = form.getFormField(labelname);
				// Labels that are not in the form, and skipped component types, stay in the
				// content untouched.
				if (zcformfield != null && !skipField(zcformfield.getComponentType().getIntValue())) {
					if (!isFieldPermitted(loginZuid, form, zcformfield, null)) {
						// Removing through the iterator deletes the key from draftcontent itself,
						// so unpermitted fields never reach the response.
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
								if (subformformfield != null) {
									// Subform fields are checked with the parent subform field
									// passed in. An unpermitted column is removed from that row
									// only.
									if (!isFieldPermitted(loginZuid, form, subformformfield, zcformfield)) {
										field.remove();
										continue;
									}
									int componentType = subformformfield.getComponentType().getIntValue();
									if (skipField(componentType))
										continue;
									String val = fields.getJSONObject(fieldlabelname).getString("field_value");
									// Empty values are returned as stored, with no conversion.
									if (StringUtils.isNotEmpty(val)) {
										// Types 10, 11 and 22 go from the stored default format to
										// the app's date format, timezone and 12/24-hour setting
										// through getAppFormat.
										if (componentType == 10 || componentType == 11 || componentType == 22) {
											draftcontent.getJSONObject(labelname).getJSONArray("rows")
													.getJSONObject(i).getJSONObject(fieldlabelname)
													.put("field_value", getAppFormat(form, labelname, val, componentType));
										} else if (componentType == 30) {
											// System lookups (type 30) become option JSON with an
											// id and display text, either as an array or as a
											// single object.
											if (subformformfield.isMultiSelectSystemLookupField()) {
												draftcontent.getJSONObject(labelname).getJSONArray("rows")
														.getJSONObject(i).getJSONObject(fieldlabelname)
														.put("field_value",
																getSystemLookupMultiSelectOptions(subformformfield, val));
											} else {
												draftcontent.getJSONObject(labelname).getJSONArray("rows")
														.getJSONObject(i).getJSONObject(fieldlabelname)
														.put("field_value",
																getSystemLookupSingleSelectOptions(subformformfield, val));
											}
										} else if (subformformfield.isLookupField() && subformformfield.isSingleSelectField()
												&& !subformformfield.isIntegrationField() && !subformformfield.isIntegField()) {
											draftcontent.getJSONObject(labelname).getJSONArray("rows")
													.getJSONObject(i).getJSONObject(fieldlabelname)
													.put("field_value", getLookupSingleSelectOptions(subformformfield, val));
										} else if (subformformfield.isLookupField() && subformformfield.isMultiSelectField()
												&& val.length() >= 4) {
											draftcontent.getJSONObject(labelname).getJSONArray("rows")
													.getJSONObject(i).getJSONObject(fieldlabelname)
													.put("field_value", getLookupMultiSelectOptions(subformformfield, val));
										}
									}
								}
							}
						}
					} else {
						// Top-level fields use the same conversion rules as subform cells, applied
						// to the field's own field_value.
						String val = draftcontent.getJSONObject(labelname).getString("field_value");
						int componentType = zcformfield.getComponentType().getIntValue();
						if (StringUtils.isNotEmpty(val)) {
							if (componentType == 10 || componentType == 11 || componentType == 22) {
								String value = getAppFormat(form, labelname, val, componentType);
								draftcontent.getJSONObject(labelname).put("field_value", value);
							} else if (componentType == 30) {
								if (zcformfield.isMultiSelectSystemLookupField()) {
									draftcontent.getJSONObject(labelname).put("field_value",
											getSystemLookupMultiSelectOptions(zcformfield, val));
								} else {
									draftcontent.getJSONObject(labelname).put("field_value",
											getSystemLookupSingleSelectOptions(zcformfield, val));
								}
							} else if (zcformfield.isLookupField() && zcformfield.isSingleSelectField()
									&& !zcformfield.isIntegrationField() && !zcformfield.isIntegField()) {
								draftcontent.getJSONObject(labelname).put("field_value",
										getLookupSingleSelectOptions(zcformfield, val));
							} else if (!zcformfield.isSubForm() && zcformfield.isLookupField()
									&& zcformfield.isMultiSelectField()) {
								draftcontent.getJSONObject(labelname).put("field_value",
										getLookupMultiSelectOptions(zcformfield, val));
							}
						}
					}
				}
			}
			// Reached only when every step above succeeds.
			draft.put("draft_id", draftId);
			draft.put("draft_content", draftcontent);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "View Draft - Error while user viewing a draft:::", e);
		}
		return draft;
	}

	/**
	 * Returns {preview_drafts: [...]}, one entry per stored draft with its preview content,
	 * draft_id and modified_date. Any failure in the loop is logged and leaves out preview_drafts
	 * entirely.
	 */
	public static JSONObject getAllDrafts(Long loginZuid, Long formId) throws Exception {
		JSONObject responseJson = new JSONObject();
		if (!FormUtil.isDraftFeatureSupported(formId) || (loginZuid == -100)) {
			responseJson.put(error, permission_denied);
			return responseJson;
		}
		try {
			Iterator<RecordDraftPreview> previewDrafts = RecordDraftApi.getInstance().getDrafts(formId, loginZuid);
			JSONArray arr = new JSONArray();
			ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			Boolean is24HrFormat = zcform.getApplication().is24HourFormat();
			String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
			String toTimeZone = AppScriptUtil.getAppTimeZone(zcform.getApplicationId());
			String appDateFormat = AppCreatorUtil.getDateFormat(zcform.getApplicationId());
			while (previewDrafts.hasNext()) {
				RecordDraftPreview previewdraft = previewDrafts.next();
				// The key's time is the draft id, which addDraft and updateDraft take from
				// System.currentTimeMillis(), so it also serves as the modified date.
				Long draftId = previewdraft.getDraftKey().getTime();
				// The time is moved from the default timezone to the app timezone, then formatted
				// as type 22 in the app date format and 12/24-hour setting.
				String modifiedDate = (String) DateTimeUtil.handleTimeStampField(
						DateTimeUtil.convertTimeZone(new Date(draftId), fromTimeZone, toTimeZone),
						22, appDateFormat);
				modifiedDate = DateTimeUtil.getFormattedTime(modifiedDate, 22, is24HrFormat, true,
						appDateFormat);
				JSONObject previewcontent = previewdraft.getPreviewContent();
				JSONArray content = previewcontent.getJSONArray("content");
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				// Each content entry is an object keyed by component id. getPreviewContent builds
				// each entry with a single key.
				for (int i = 0; i < content.length(); i++) {
					JSONObject obj = content.getJSONObject(i);
					Iterator<String> keys = obj.keys();
					while (keys.hasNext()) {
						String formComponentId = keys.next();
						// Keys are parsed as longs, so a non-numeric key throws and ends the whole
						// listing through the outer catch.
						ZCFormField zcformfield = form.getFormField(Long.valueOf(Long.parseLong(formComponentId)));
						if (zcformfield == null || !isFieldPermitted(loginZuid, form, zcformfield, null)) {
							keys.remove();
							continue;
						}
						String labelname = zcformfield.getLabelName();
						int componentType = zcformfield.getComponentType().getIntValue();
						String val = obj.getString(formComponentId);
						// Empty values and encrypted fields are left as stored. The label
						// re-keying below still applies to them.
						if (StringUtils.isNotEmpty(val) && !zcformfield.isEncrypted()) {
							if (componentType == 10 || componentType == 11 || componentType == 22) {
								String value = getAppFormat(form, labelname, val, componentType);
								content.getJSONObject(i).put(formComponentId, IAMEncoder.encodeHTML(value));
							} else if (componentType == 30) {
								if (zcformfield.isMultiSelectSystemLookupField()) {
									if (val.length() > 4) {
										// preview values are stored in list form: ["id1", "id2"]
										String[] ids = val.substring(2, val.length() - 2).split("\", \"");
										String displayval = "";
										for (int j = 0; j < ids.length; j++) {
											displayval += CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(ids[j]),
													zcformfield.getSystemLookupTemplate()) + ",";
										}
										// The loop leaves a trailing comma, which is dropped
										// before HTML encoding. For example, "A,B," becomes "A,B".
										content.getJSONObject(i).put(formComponentId, IAMEncoder
												.encodeHTML(displayval.substring(0, displayval.length() - 1)));
									} else {
										content.getJSONObject(i).put(formComponentId, "");
									}
								} else {
									content.getJSONObject(i).put(formComponentId, IAMEncoder.encodeHTML(
											CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(val),
													zcformfield.getSystemLookupTemplate())));
								}
							} else if (zcformfield.isLookupField() && zcformfield.isSingleSelectField()
									&& !zcformfield.isIntegrationField() && !zcformfield.isIntegField()) {
								LookupData lookupdata = new LookupData(zcformfield);
								// A null display value becomes an empty string instead of being
								// encoded.
								String displayVal = lookupdata.getSingleSelectLookupDisplayValue(val);
								if (displayVal != null) {
									content.getJSONObject(i).put(formComponentId, IAMEncoder.encodeHTML(displayVal));
								} else {
									content.getJSONObject(i).put(formComponentId, "");
								}
							} else if (zcformfield.isLookupField() && zcformfield.isMultiSelectField()) {
								// Values of four characters or fewer, such as [] or [""], have no
								// id and display as an empty string.
								if (val.length() > 4) {
									String[] ids = val.substring(2, val.length() - 2).split("\", \"");
									LookupData lookupdata = new LookupData(zcformfield);
									Map<String, String> values = lookupdata.getMultiSelectLookupDisplayValueMap(ids);
									String displayval = "";
									// Display values are joined in the order the returned map
									// iterates its keys.
									for (String key : values.keySet()) {
										displayval += values.get(key) + ",";
									}
									if (displayval.length() > 0) {
										content.getJSONObject(i).put(formComponentId,
												IAMEncoder.encodeHTML(displayval.substring(0, displayval.length() - 1)));
									} else {
										content.getJSONObject(i).put(formComponentId, "");
									}
								} else {
									content.getJSONObject(i).put(formComponentId, "");
								}
							} else {
								// Every other value type is shown as stored, HTML-encoded.
								content.getJSONObject(i).put(formComponentId, IAMEncoder.encodeHTML(val));
							}
						}
						// re-key the preview entry from component id to label name
						String objStr = obj.toString();
						// The entry is re-keyed by rewriting its JSON text, so the quoted
						// component id followed by a colon becomes the quoted label name. A new
						// object is parsed from that text.
						objStr = objStr.replace("\"" + formComponentId + "\":", "\"" + labelname + "\":");
						obj = new JSONObject(objStr);
					}
					// The re-keyed object replaces the original entry, because the edits above
					// were made on the entry still held in content.
					content.put(i, obj);
				}
				// draft_id and modified_date are added beside content in each preview object.
				previewcontent.put("draft_id", draftId);
				previewcontent.put("modified_date", modifiedDate);
				arr.put(previewcontent);
			}
			responseJson.put("preview_drafts", arr);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "View Drafts - Error while user viewing all drafts:::", e);
		}
		return responseJson;
	}

	/**
	 * Adds a draft for user identified by loginZuid and form identified by formId,
	 * with draftcontent
	 *
	 * @param loginZuid    - Identifier of user to add draft for
	 * @param formId       - Identifier of form to add draft for
	 * @param draftcontent - Fields and content of the draft, from which the
	 *                     preview of the draft is also built
	 * @return responseJson - status - indicates status of draft addition, draft_id
	 *         - identifier of the added draft
	 */
	public static JSONObject addDraft(Long loginZuid, Long formId, JSONObject draftcontent) throws Exception {
		// Formatting, encryption and preview building run outside the try, so their exceptions
		// propagate to the caller. Only insert failures become status values.
		JSONObject responseJson = new JSONObject();
		if (!FormUtil.isDraftFeatureSupported(formId) || (loginZuid == -100)) {
			responseJson.put("status", permission_denied);
			return responseJson;
		}
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		// The order matters: getDefaultFormat rewrites draftcontent in place and returns it, so
		// getEncryptedContent then captures default-format values and places its placeholders in
		// that same object.
		JSONObject formattedcontent = getDefaultFormat(loginZuid, draftcontent, form);
		JSONObject encryptedcontent = getEncryptedContent(formattedcontent, form);
		// The draft id is the creation time in milliseconds. getAllDrafts and deleteDraft read it
		// back as a timestamp.
		Long draftId = System.currentTimeMillis();
		DraftKey draftkey = new DraftKey(formId, loginZuid, draftId);
		RecordDraft recdraft = new RecordDraft(draftkey);
		// The preview is built from the already rewritten content, so it sees pruned fields and
		// default-format values, and it skips encrypted fields itself.
		JSONObject previewcontent = getPreviewContent(draftcontent, formId);
		recdraft.setFieldsContent(draftcontent);
		// The privacy content is null when no encrypted field had a value.
		recdraft.setPrivacyFieldsContent(encryptedcontent);
		try {
			RecordDraftApi.getInstance().insertDraft(recdraft, previewcontent);
			responseJson.put("status", success);
			responseJson.put("draft_id", draftId);
			LOGGER.log(Level.SEVERE, "Draft {0} added for form {1}", new Object[]{draftId, formId});
		} catch (DraftLimitReachedException e) {
			LOGGER.log(Level.SEVERE, "Draft Addition - Limit reached:::", e);
			responseJson.put("status", draft_limit_exceeded);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Addition - Error while adding a draft:::", e);
			responseJson.put("status", error);
		}
		return responseJson;
	}

	/**
	 * This method is used to update a draft for user identified by loginZuid and
	 * form identified by formId, with draftcontent. Earlier draft is deleted and
	 * new draft is added
	 *
	 * @param loginZuid    - Identifier of user to update draft for
	 * @param formId       - Identifier of form to update draft for
	 * @param oldDraftId   - Identifier of the draft to be replaced
	 * @param draftcontent - Fields and content of the draft, from which the
	 *                     preview of the draft is also built
	 * @return responseJson - status - indicates status of draft update, draft_id -
	 *         identifier of the new draft
	 */
	public static JSONObject updateDraft(Long loginZuid, Long formId, Long oldDraftId, JSONObject draftcontent)
			throws Exception {
		// Follows the same preparation steps as addDraft, but all of them run inside the try, so
		// any failure becomes a status after restoreDraft runs.
		JSONObject responseJson = new JSONObject();
		if (!FormUtil.isDraftFeatureSupported(formId) || (loginZuid == -100)) {
			responseJson.put("status", permission_denied);
			return responseJson;
		}
		RecordDraft olddraft = null;
		try {
			// The new draft is built first, then the old draft is deleted and the new one inserted.
			// If the insert fails, including on the draft limit, the old draft is put back. The new
			// draft gets a new id, so callers must use the returned draft_id.
			DraftKey draftkey = new DraftKey(formId, loginZuid, oldDraftId);
			Long draftId = System.currentTimeMillis();
			RecordDraft recdraft = new RecordDraft(new DraftKey(formId, loginZuid, draftId));
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			JSONObject formattedcontent = getDefaultFormat(loginZuid, draftcontent, form);
			JSONObject encryptedcontent = getEncryptedContent(formattedcontent, form);
			JSONObject previewcontent = getPreviewContent(draftcontent, formId);
			recdraft.setFieldsContent(draftcontent);
			recdraft.setPrivacyFieldsContent(encryptedcontent);
			RecordDraft existing = RecordDraftApi.getInstance().getDraft(draftkey);
			RecordDraftApi.getInstance().deleteDraft(draftkey);
			// olddraft is set only after the delete succeeds, so restoreDraft re-inserts only when
			// the old draft was really removed.
			olddraft = existing;
			RecordDraftApi.getInstance().insertDraft(recdraft, previewcontent);
			responseJson.put("status", success);
			responseJson.put("draft_id", draftId);
			LOGGER.log(Level.SEVERE, "Draft {0} updated for form {1}", new Object[]{draftId, formId});
		} catch (DraftLimitReachedException e) {
			LOGGER.log(Level.SEVERE, "Draft Updation - Limit reached:::", e);
			// The old draft is put back before reporting the limit, so a failed update does not
			// lose the earlier draft.
			restoreDraft(olddraft, formId);
			responseJson.put("status", draft_limit_exceeded);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Updation - Error while adding a draft:::", e);
			restoreDraft(olddraft, formId);
			responseJson.put("status", error);
		}
		return responseJson;
	}

	/**
	 * A null olddraft means nothing was deleted, so nothing is restored.
	 */
	private static void restoreDraft(RecordDraft olddraft, Long formId) {
		if (olddraft == null) {
			return;
		}
		try {
			// The preview is rebuilt from the old draft's stored fields content. A failure is
			// logged and swallowed so the caller's status is still returned.
			RecordDraftApi.getInstance().insertDraft(olddraft, getPreviewContent(olddraft.getFieldsContent(), formId));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Updation - Error while restoring the earlier draft:::", e);
		}
	}

	/**
	 * Deletes a particular users draft identified by loginZuid and form identified
	 * by formId having draftId
	 *
	 * @param loginZuid - Identifier of user to delete draft for
	 * @param formId    - Identifier of form to delete draft of
	 * @param draftId   - Identifier of the draft to be deleted
	 * @return permission_denied - when Draft feature is not supported for the form
	 *         success - when draft is deleted successfully error - error occurred
	 *         while deleting a draft
	 */
	public static String deleteDraft(Long loginZuid, Long formId, Long draftId) throws Exception {
		// Deleting goes through the store key (form, user, draft id), so only the caller's own
		// draft can be addressed.
		if (!FormUtil.isDraftFeatureSupported(formId) || (loginZuid == -100)) {
			return permission_denied;
		}
		try {
			DraftKey draftkey = new DraftKey(formId, loginZuid, draftId);
			RecordDraftApi.getInstance().deleteDraft(draftkey);
			// The age in whole days uses integer division of the elapsed milliseconds by
			// 86,400,000. For example, a draft created 3.5 days earlier logs 3.
			LOGGER.log(Level.SEVERE, "Draft {0} deleted by user or on record submission for form {1} on {2} days", new Object[]{draftId, formId, (System.currentTimeMillis() - draftId) / (1000 * 60 * 60 * 24)});
			return success;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Deletion - Error while user deleting a draft:::", e);
			return error;
		}
	}

	/**
	 * Deletes all the drafts of a user identified by loginZuid and form identified
	 * by formId
	 *
	 * @param loginZuid - Identifier of user to delete draft for
	 * @param formId    - Identifier of form to delete draft of
	 * @return permission_denied - when Draft feature is not supported for the form
	 *         success - when drafts are deleted successfully error - error occurred
	 *         while deleting drafts
	 */
	public static String deleteAllDrafts(Long loginZuid, Long formId) throws Exception {
		// Removes every draft of this user for this form with a single store call.
		if (!FormUtil.isDraftFeatureSupported(formId) || (loginZuid == -100)) {
			return permission_denied;
		}
		try {
			RecordDraftApi.getInstance().deleteDrafts(formId, loginZuid);
			LOGGER.log(Level.SEVERE, "Available drafts deleted by user for form {0}", formId);
			return success;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Deletion - Error while user deleting all drafts:::", e);
			return error;
		}
	}

	/**
	 * Deletes all the drafts for the form(identified by formId) of all users
	 *
	 * @param formId - Identifier of form to delete drafts of
	 */
	public static void deleteAllDrafts(Long formId) throws Exception {
		// Removes all users' drafts for the form. There is no support or user check, and failures
		// are only logged.
		try {
			RecordDraftApi.getInstance().deleteDrafts(formId);
			LOGGER.log(Level.SEVERE, "Drafts deleted for all users during formbuilder/workflow changes for form {0}", formId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Draft Deletion - Error while deleting drafts during formbuilder/workflow changes:::", e);
		}
	}

	/**
	 * Returns {content: [...]} with up to three one-key objects, each mapping a field's component
	 * id to a short display string, in field sequence order.
	 */
	private static JSONObject getPreviewContent(JSONObject draftcontent, Long formId) throws Exception {
		JSONArray arr = new JSONArray();
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		List<ZCFormField> formComps = form.getFormFieldsSortBySeqNoAsList();
		// the preview holds at most three visible fields
		for (int i = 0, j = 0; i < formComps.size() && j < 3; i++) {
			ZCFormField zcformfield = formComps.get(i);
			int componentType = zcformfield.getComponentType().getIntValue();
			String labelname = zcformfield.getLabelName();
			// Encrypted fields, skipped component types, type 24 and subforms never appear in a
			// preview.
			if (zcformfield.isEncrypted() || skipField(componentType) || componentType == 24
					|| zcformfield.isSubForm()) {
				continue;
			}
			if (!draftcontent.has(labelname)) {
				continue;
			}
			// Fields the draft marks as hidden are left out.
			if (draftcontent.getJSONObject(labelname).has("is_hidden")
					&& draftcontent.getJSONObject(labelname).getBoolean("is_hidden")) {
				continue;
			}
			ZCFormField dependentFormField = zcformfield.getParentSectionField();
			// A field whose parent section is marked hidden in the draft is also left out.
			if (dependentFormField != null && draftcontent.has(dependentFormField.getLabelName())
					&& draftcontent.getJSONObject(dependentFormField.getLabelName()).has("is_hidden")
					&& draftcontent.getJSONObject(dependentFormField.getLabelName()).getBoolean("is_hidden")) {
				continue;
			}
			// j counts only included fields, so skipped fields do not use up any of the three
			// slots.
			j++;
			JSONObject prev = new JSONObject();
			// getString throws when the field has no field_value, and that failure aborts the
			// preview.
			String fieldval = draftcontent.getJSONObject(labelname).getString("field_value");
			if (StringUtils.isEmpty(fieldval)) {
				prev.put(zcformfield.getFormComponentId().toString(), "");
			} else if (componentType == 34 || componentType == 33) {
				JSONObject val = new JSONObject(fieldval);
				prev.put(zcformfield.getFormComponentId().toString(),
						getDisplayValueforPreview(getPreviewForCompositeFields(zcformfield, val, componentType)));
			} else if (ZCFormFieldWrapper.getInstance(zcformfield).isARField()) {
				JSONObject val = new JSONObject(fieldval);
				if (val.has("model")) {
					prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview((String) val.getJSONObject("model").get("model_name")));
				} else {
					prev.put(zcformfield.getFormComponentId().toString(), "");
				}
			} else if (componentType == 18 || componentType == 137
					|| componentType == 138) {
				prev.put(zcformfield.getFormComponentId().toString(),
						getDisplayValueforPreview(getDocName(fieldval, componentType)));
			} else if (componentType == 20) {
				prev.put(zcformfield.getFormComponentId().toString(),
						getDisplayValueforPreview(getDocName(fieldval, componentType)));
			} else if (zcformfield.isIntegrationField() || zcformfield.isIntegField()
					|| componentType == 25) {
				JSONObject val = new JSONObject(fieldval);
				if (val.has(LiveFormUtil.Choices.TEXT)) {
					prev.put(zcformfield.getFormComponentId().toString(),
							getDisplayValueforPreview(val.getString(LiveFormUtil.Choices.TEXT)));
				} else if (val.has("UserName")) {
					prev.put(zcformfield.getFormComponentId().toString(),
							getDisplayValueforPreview(val.getString("UserName")));
				} else {
					prev.put(zcformfield.getFormComponentId().toString(), "");
				}
			} else if (zcformfield.isMultiSelectField() || zcformfield.isMultiSelectSystemLookupField()) {
				if (fieldval.length() > 4) {
					String[] ids = fieldval.substring(2, fieldval.length() - 2).split("\",\"");
					List<String> displayval = new ArrayList<String>();
					for (int k = 0; k < ids.length && k < 3; k++) {
						displayval.add("\"" + ids[k] + "\"");
					}
					prev.put(zcformfield.getFormComponentId().toString(), displayval.toString());
				} else {
					prev.put(zcformfield.getFormComponentId().toString(), "");
				}
			} else {
				// Other values are stored as is, cut to 50 characters.
				prev.put(zcformfield.getFormComponentId().toString(), getDisplayValueforPreview(fieldval));
			}
			arr.put(prev);
		}
		JSONObject previewcontent = new JSONObject();
		previewcontent.put("content", arr);
		return previewcontent;
	}

	/**
	 * For example, a 60-character value becomes its first 50 characters plus "...", 53 in all.
	 * Values of 50 characters or fewer pass unchanged.
	 */
	private static String getDisplayValueforPreview(String value) throws Exception {
		return (value.length() > 50) ? (value.substring(0, 50) + "...") : value;
	}

	/**
	 * Joins the non-empty values of the group's visible subfields, in visible order, with a space
	 * for type 33 and a comma otherwise. For example, Ann, empty and Lee with type 33 give "Ann
	 * Lee".
	 */
	private static String getPreviewForCompositeFields(ZCFormField zcformfield, JSONObject content, int componentType)
			throws Exception {
		List<String> compositeValues = new ArrayList<String>();
		String sep = componentType == 33 ? " " : ",";
		List<ZCFormField> visibleFormFields = zcformfield.getGroupField().getVisibleGroupFields();
		for (int i = 0; i < visibleFormFields.size(); i++) {
			// getString throws if a visible subfield is missing from the stored object.
			String subFieldVal = content.getString(visibleFormFields.get(i).getLabelName());
			if (StringUtils.isNotEmpty(subFieldVal)) {
				compositeValues.add(subFieldVal);
			}
		}
		return StringUtils.join(compositeValues, sep);
	}

	/**
	 * Rewrites draftcontent in place and returns the same object. It removes unpermitted fields,
	 * converts types 10, 11 and 22 to the default format, and sets file TTLs.
	 */
	private static JSONObject getDefaultFormat(Long loginZuid, JSONObject draftcontent, ZCForm form) throws Exception {
		Iterator<String> keys = draftcontent.keys();
		while (keys.hasNext()) {
			String labelname = keys.next();
			ZCFormField zcformfield = form.getFormField(labelname);
			// Unknown labels and skipped types are kept unchanged.
			if (zcformfield != null && !skipField(zcformfield.getComponentType().getIntValue())) {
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
							if (subformformfield != null) {
								if (!isFieldPermitted(loginZuid, form, subformformfield, zcformfield)) {
									field.remove();
									continue;
								}
								int componentType = subformformfield.getComponentType().getIntValue();
								if (skipField(componentType))
									continue;
								String val = fields.getJSONObject(fieldlabelname).getString("field_value");
								// Empty values are left empty, since the date conversion needs a
								// value to parse.
								if (componentType == 10 || componentType == 11 || componentType == 22) {
									if (StringUtils.isNotEmpty(val)) {
										fields = getDefaultDateTime(fields, form, subformformfield, fieldlabelname, val,
												componentType);
									}
								} else if (componentType == 137
										|| componentType == 138
										|| componentType == 20
										|| componentType == 18) {
									// For component types 137, 138, 20 and 18, the file named by
									// the value's docKey gets a TTL of 1,296,000 seconds, which is
									// 15 days. getDocKey yields null when the value is not JSON or
									// has no docKey.
									FileHandler.updateFileTTL(getDocKey(val), (int) TimeUnit.DAYS.toSeconds(15));
								}
							}
						}
						// getDefaultDateTime edits the row object in place, so these writes store
						// the same row and subform objects back.
						rows.put(i, fields);
					}
					draftcontent.getJSONObject(labelname).put("rows", rows);
				} else {
					int componentType = zcformfield.getComponentType().getIntValue();
					String val = draftcontent.getJSONObject(labelname).getString("field_value");
					if (componentType == 10 || componentType == 11 || componentType == 22) {
						if (StringUtils.isNotEmpty(val)) {
							draftcontent = getDefaultDateTime(draftcontent, form, zcformfield, labelname, val,
									componentType);
						}
					} else if (componentType == 137
							|| componentType == 138
							|| componentType == 20
							|| componentType == 18) {
						FileHandler.updateFileTTL(getDocKey(val), (int) TimeUnit.DAYS.toSeconds(15));
					}
				}
			}
		}
		return draftcontent;
	}

	/**
	 * Converts one field's value from app input form to the stored form and writes it into the
	 * given object, which is returned. getAppFormat converts in the other direction, from the
	 * default timezone to the app timezone.
	 */
	private static JSONObject getDefaultDateTime(JSONObject draftcontent, ZCForm form, ZCFormField zcformfield,
			String labelname, String val, int componentType) throws Exception {
		String toTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		String fromTimeZone = AppScriptUtil.getAppTimeZone(form.getApplicationId());
		String appDateFormat = AppCreatorUtil.getDateFormat(form.getApplicationId());
		String defaultDateFormat = "dd-MMM-yyyy";
		// Type 22 is normalized to the app format, parsed, moved from the app timezone to the
		// default timezone, and stored as Date.toString() text.
		if (componentType == 22) {
			Date value = DateTimeUtil
					.convertTimeZone(DateTimeUtil.getDateAndTimeObject(
							DateTimeUtil.getFormattedTime(val, componentType, true, true, appDateFormat),
							appDateFormat), fromTimeZone, toTimeZone);
			draftcontent.getJSONObject(labelname).put("field_value", value.toString());
		}
		// Type 10 is parsed in the app date format and stored as Date.toString() text, with no
		// timezone shift.
		if (componentType == 10) {
			Date value = DateTimeUtil.getDateAndTimeObject(val, appDateFormat);
			draftcontent.getJSONObject(labelname).put("field_value", value.toString());
		}
		// Type 11 is reformatted with the fixed dd-MMM-yyyy pattern and the 24-hour flag set.
		if (componentType == 11) {
			String value = DateTimeUtil.getFormattedTime(val, componentType, true, true, defaultDateFormat);
			draftcontent.getJSONObject(labelname).put("field_value", value);
		}
		return draftcontent;
	}

	/**
	 * Turns a stored value of type 10, 11 or 22 into the app's date format, timezone and
	 * 12/24-hour setting. Any other type is returned unchanged.
	 */
	private static String getAppFormat(ZCForm form, String labelname, String datetime, int componentType)
			throws Exception {
		Boolean is24HrFormat = form.getApplication().is24HourFormat();
		String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		String defaultDateFormat = "dd-MMM-yyyy";
		String toTimeZone = AppScriptUtil.getAppTimeZone(form.getApplicationId());
		String appDateFormat = AppCreatorUtil.getDateFormat(form.getApplicationId());
		// Type 22 is parsed with dd-MMM-yyyy, moved from the default timezone to the app timezone,
		// and then formatted.
		if (componentType == 22) {
			String val = (String) DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone(
					DateTimeUtil.getDateAndTimeObject(datetime, defaultDateFormat), fromTimeZone, toTimeZone),
					componentType, appDateFormat);
			return DateTimeUtil.getFormattedTime(val, componentType, is24HrFormat, true, appDateFormat);
		}
		// Type 10 is parsed with dd-MMM-yyyy and formatted with the app date format, with no
		// timezone shift.
		if (componentType == 10) {
			SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat);
			return sdf.format(DateTimeUtil.getDateAndTimeObject(datetime, defaultDateFormat));
		}
		if (componentType == 11) {
			return DateTimeUtil.getFormattedTime(datetime, componentType, is24HrFormat, true, appDateFormat);
		}
		return datetime;
	}

	/**
	 * Moves each non-empty encrypted value out of draftcontent into a new object with the same
	 * shape, and leaves the text ENCRYPTED in its place. Returns null when nothing was moved.
	 */
	private static JSONObject getEncryptedContent(JSONObject draftcontent, ZCForm form) throws Exception {
		Iterator<String> keys = draftcontent.keys();
		JSONObject encryptedcontent = new JSONObject();
		while (keys.hasNext()) {
			String labelname = keys.next();
			ZCFormField zcformfield = form.getFormField(labelname);
			if (zcformfield != null && !skipField(zcformfield.getComponentType().getIntValue())) {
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
							if (subformformfield != null) {
								Boolean isEncrypted = subformformfield.isEncrypted();
								if (skipField(subformformfield.getComponentType().getIntValue()))
									continue;
								String val = fields.getJSONObject(fieldlabelname).getString("field_value");
								// Empty encrypted values stay in the fields content and are not
								// copied.
								if (isEncrypted && StringUtils.isNotEmpty(val)) {
									JSONObject encryptJson = new JSONObject();
									encryptJson.put("field_value", val);
									encryptedFields.put(fieldlabelname, encryptJson);
									draftcontent.getJSONObject(labelname).getJSONArray("rows")
											.getJSONObject(i).getJSONObject(fieldlabelname).put("field_value",
											"ENCRYPTED");
								}
							}
						}
						rows.put(i, fields);
						if (encryptedFields.length() > 0) {
							// The row is stored at its original index so getDraft can match it.
							// Earlier rows without encrypted values become JSON nulls.
							encryptedRows.put(i, encryptedFields);
						}
					}
					// A subform appears in the result only if at least one of its rows held an
					// encrypted value.
					if (encryptedRows.length() > 0) {
						JSONObject obj = new JSONObject();
						encryptedcontent.put(labelname, obj.put("rows", encryptedRows));
					}
				} else {
					Boolean isEncrypted = zcformfield.isEncrypted();
					String val = draftcontent.getJSONObject(labelname).getString("field_value");
					if (isEncrypted && StringUtils.isNotEmpty(val)) {
						JSONObject encryptJson = new JSONObject();
						encryptJson.put("field_value", val);
						draftcontent.getJSONObject(labelname).put("field_value", "ENCRYPTED");
						encryptedcontent.put(labelname, encryptJson);
					}
				}
			}
		}
		return encryptedcontent.length() == 0 ? null : encryptedcontent;
	}

	/**
	 * Returns {id, text} JSON for a lookup id, or an empty string when no display value is found.
	 */
	private static String getLookupSingleSelectOptions(ZCFormField zcformfield, String val) throws Exception {
		LookupData lookupdata = new LookupData(zcformfield, zcformfield.getParentFieldForInlineSubformField());
		String dispValue = lookupdata.getSingleSelectLookupDisplayValue(val);
		JSONObject option = new JSONObject();
		if (StringUtils.isNotEmpty(dispValue)) {
			option.put(LiveFormUtil.Choices.ID, val);
			option.put(LiveFormUtil.Choices.TEXT, dispValue);
		}
		return option.has(LiveFormUtil.Choices.ID) ? option.toString() : "";
	}

	/**
	 * Values shorter than three characters return an empty string. Otherwise the brackets and
	 * outer quotes are stripped and the value is split on ",": for example, ["5","6"] gives 5 and
	 * 6.
	 */
	private static String getLookupMultiSelectOptions(ZCFormField zcformfield, String val) throws Exception {
		if (val.length() < 3) {
			return "";
		}
		String[] ids = val.substring(2, val.length() - 2).split("\",\"");
		LookupData lookupdata = new LookupData(zcformfield, zcformfield.getParentFieldForInlineSubformField());
		// Each found id becomes an {id, text} option in the map's iteration order. An empty map
		// gives an empty string.
		Map<String, String> values = lookupdata.getMultiSelectLookupDisplayValueMap(ids);
		JSONArray arr = new JSONArray();
		if (values.size() > 0) {
			for (String key : values.keySet()) {
				JSONObject option = new JSONObject();
				option.put(LiveFormUtil.Choices.ID, key);
				option.put(LiveFormUtil.Choices.TEXT, values.get(key));
				arr.put(option);
			}
		}
		return arr.length() > 0 ? arr.toString() : "";
	}

	/**
	 * Needs a numeric id: Long.valueOf throws on anything else, and getDraft then catches that
	 * failure and returns no content.
	 */
	private static String getSystemLookupSingleSelectOptions(ZCFormField zcformfield, String val) throws Exception {
		JSONObject option = new JSONObject();
		if (StringUtils.isNotEmpty(val)) {
			option.put(LiveFormUtil.Choices.ID, val);
			option.put(LiveFormUtil.Choices.TEXT, CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(val),
					zcformfield.getSystemLookupTemplate()));
		}
		return option.has(LiveFormUtil.Choices.ID) ? option.toString() : "";
	}

	/**
	 * Uses the same bracket stripping as getLookupMultiSelectOptions, but looks up each id through
	 * the system lookup template. Each id must be numeric.
	 */
	private static String getSystemLookupMultiSelectOptions(ZCFormField zcformfield, String val) throws Exception {
		if (val.length() < 3) {
			return "";
		}
		String[] Ids = val.substring(2, val.length() - 2).split("\",\"");
		JSONArray arr = new JSONArray();
		for (int i = 0; i < Ids.length; i++) {
			JSONObject option = new JSONObject();
			option.put(LiveFormUtil.Choices.ID, Ids[i]);
			option.put(LiveFormUtil.Choices.TEXT,
					CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(Ids[i]), zcformfield.getSystemLookupTemplate()));
			arr.put(option);
		}
		return arr.length() > 0 ? arr.toString() : "";
	}

	/**
	 * Reports whether the text parses as a JSON object. Any parse failure, including null input,
	 * gives false.
	 */
	private static boolean hasJSONdata(String dataVal) throws Exception {
		try {
			new JSONObject(dataVal);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the docKey of a JSON file value, or null for non-JSON text or a missing key.
	 */
	private static String getDocKey(String val) throws Exception {
		if (hasJSONdata(val)) {
			JSONObject value = new JSONObject(val);
			if (value.has("docKey")) {
				return value.getString("docKey");
			}
		}
		return null;
	}

	/**
	 * Uses docName from a JSON value, otherwise the raw text. getString throws if JSON lacks
	 * docName.
	 */
	private static String getDocName(String val, int componentType) throws Exception {
		String fileName = val;
		if (hasJSONdata(val)) {
			JSONObject value = new JSONObject(val);
			fileName = value.getString("docName");
		}
		// Drops everything up to the first underscore, for example 123_report.pdf becomes
		// report.pdf. Text without an underscore is kept whole, since indexOf returns -1.
		fileName = fileName.substring(fileName.indexOf('_') + 1);
		// Types 137 and 138 drop one more prefix, for example a_b_report.pdf becomes report.pdf.
		if (componentType == 137 || componentType == 138) {
			fileName = fileName.substring(fileName.indexOf('_') + 1);
		}
		return fileName;
	}

	/**
	 * Types 35, 31, 14 and 36 are ignored by formatting, encryption, preview building and display
	 * conversion.
	 */
	private static boolean skipField(int componentType) throws Exception {
		if (componentType == 35 || componentType == 31
				|| componentType == 14 || componentType == 36) {
			return true;
		}
		return false;
	}
}
