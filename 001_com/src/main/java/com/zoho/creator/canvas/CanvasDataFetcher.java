/*
 * Loads one record of a form and renders its field values as HTML fragments for a canvas. Each
 * constructor stores its inputs and calls getFirstRecord, which selects the form's fields plus ID,
 * narrows the query by a view's base criteria or by a record id, and keeps at most one record in
 * firstRecord, which every later call reads. getValue dispatches on the integer component type to
 * a format helper; text is mostly HTML-encoded, while image-type values get markup built from JSON
 * metadata made by fillMediaFieldMeta. With no record, the id getters return 0L and getValue
 * returns placeholders.
 */
package com.zoho.creator.canvas;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CanvasDataFetcher {
	private static Logger logger = Logger.getLogger(CanvasDataFetcher.class.getName());
	private ZCForm zcForm;
	private ZCView zcView;
	private ZCApplication zcApp;
	/**
	 * Set by the constructors; null when the query found nothing or failed, which
	 * getRelatedRecordId, getRecLinkId and the main getValue check first.
	 */
	private Record firstRecord;

	/**
	 * Read only by getFirstRecord to narrow the query when no view is given; set only by the
	 * five-argument constructor.
	 */
	private Boolean isOtherFormLookup;
	private Boolean isMultiSelect;
	private Long relFormComponenId;
	private Long recLinkId;

	/**
	 * No view and no record id, so the query gets no criteria and keeps whichever record the
	 * record set yields first.
	 */
	public CanvasDataFetcher(ZCForm zcForm) throws Exception {
		this.zcForm = zcForm;
		this.firstRecord = getFirstRecord();
	}

	public CanvasDataFetcher(ZCApplication zcApp, ZCForm zcForm, ZCView zcView) throws Exception {
		this.zcForm = zcForm;
		this.zcView = zcView;
		this.zcApp = zcApp;
		this.firstRecord = getFirstRecord();
	}

	/**
	 * When recLinkId is non-null both Booleans are unboxed in getFirstRecord, so a null flag
	 * throws there, is logged, and leaves firstRecord null.
	 */
	public CanvasDataFetcher(ZCForm zcForm, Long recLinkId, Boolean isOtherFormLookup, Boolean isMultiSelect, Long relFormComponenId) throws Exception {
		this.zcForm = zcForm;
		this.recLinkId = recLinkId;
		this.isOtherFormLookup = isOtherFormLookup;
		this.isMultiSelect = isMultiSelect;
		this.relFormComponenId = relFormComponenId;
		this.firstRecord = getFirstRecord();
	}

	/**
	 * Any exception is logged and turned into a null return, so a failed query looks to callers
	 * the same as an empty form.
	 */
	private Record getFirstRecord() throws Exception {
		try {
			RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
			// The ID field is selected separately after the loop so getRecLinkId and formatImage
			// can always read the record id.
			Long recLinkFormCompId = zcForm.getFormField("ID").getFormComponentId();
			Iterator<Long> componentItr = zcForm.getFormComponentIds().iterator();
			while (componentItr.hasNext()) {
				Long formCompId = componentItr.next();
				ZCFormField zcFormField = zcForm.getFormField(formCompId);
				// Section fields, composite components and component type 14 stay out of the
				// select list.
				if (!zcFormField.isSectionField() && !zcFormField.isCompositeComponent() && zcFormField.getComponentType().getIntValue() != 14) {
					// A composite field is selected as one CompoundSubFieldSet of only the
					// children whose visibility type is 1, e.g. a group of three children with two
					// of type 1 selects those two sub-fields.
					if (zcFormField.isCompositeField()) {
						Collection<ZCFormField> childFields = zcFormField.getCompositeGroupFields().values();
						List<String> childFieldList = new ArrayList<String>();
						for (ZCFormField compField : childFields) {
							if (compField.getVisiblityType() == 1) {
								childFieldList.add(compField.getLabelName());
							}
						}
						query.addSelectField(new CompoundSubFieldSet(zcFormField.getLabelName(), childFieldList.toArray(new String[childFieldList.size()])));
					} else {
						ViewUtil.addSelectFields(zcForm, zcFormField.getLabelName(), query, true);
					}
				}
			}
			query.addSelectField(FormFieldSet.getInstance(new Long[] {recLinkFormCompId}));
			// View criteria take precedence; when a view is set, recLinkId is ignored even if
			// present.
			if (zcView != null) {
				// criteria
				Criteria viewBaseCrit = ViewUtil.getBaseCriteria(zcApp, zcView);
				if (viewBaseCrit != null) {
					query.setCriteria(viewBaseCrit);
				}
			} else if (recLinkId != null) {
				Long refIdFormCompId = isOtherFormLookup ? relFormComponenId : zcForm.getFormField("ID").getFormComponentId();
				// For a multi-select other-form lookup the id is wrapped in a one-element list and
				// matched with IN, otherwise compared with EQUAL; e.g. recLinkId 42 with both
				// flags true becomes [42] IN the field relFormComponenId.
				Object criteriaValue = isOtherFormLookup && isMultiSelect ? new ArrayList<Long>(Arrays.asList(new Long[] {recLinkId })) : recLinkId;
				FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(refIdFormCompId), criteriaValue, isOtherFormLookup && isMultiSelect ? MultiSelectDeprecatedOperator.IN : BasicFieldOperator.EQUAL);
				query.setCriteria(recIdCrit);
				
			}
			// BatchSize ONE and reading only the first iterator entry keep at most one record; an
			// empty Optional leaves firstRecord null.
			RecordSet recSet = QueryManager.getInstance().getRecordSet(query, CPAEnums.BatchSize.ONE);
			Iterator<Optional<Record>> recordSetItr = recSet.getRecords();
			if (recordSetItr.hasNext()) {
				Optional<Record> optRecord = recordSetItr.next();
				if (optRecord.isPresent()) {
					this.firstRecord = optRecord.get();
				}
			}
			return firstRecord;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Returns 0L when there is no record or the component has no related record; otherwise parses
	 * the related record's ID display value, which must be a numeric String.
	 */
	public Long getRelatedRecordId(Long formComponentId) throws Exception {
		Record relatedRecord = null;
		if (firstRecord == null) {
			return 0L;
		}
		relatedRecord = firstRecord.getRelatedRecord(formComponentId);
		if (relatedRecord == null) {
			return 0L;
		}
		return Long.valueOf((String) relatedRecord.getDisplayValue("ID"));
	}

	public Long getRecLinkId() throws Exception {
		if (firstRecord == null) {
			return 0L;
		}
		return Long.valueOf((String) firstRecord.getDisplayValue("ID"));
	}

	/**
	 * Passes no mapping field or parent id, so image values are linked to firstRecord's own ID.
	 */
	public String getValue(ZCFormField zcFormField, String viewLinkName, String appLinkName) {
		return getValue(zcFormField.getFormComponentId(), null, null, viewLinkName, appLinkName, zcFormField.getComponentType().toValue());
	}

	/**
	 * The mapping field must be non-null because its component id is read directly; image values
	 * then use parentRecLinkId and a dotted label.
	 */
	public String getValue(ZCFormField zcFormField, ZCFormField mappingSeleectField, Long parentRecLinkId, String viewLinkName, String appLinkName) {
		return getValue(zcFormField.getFormComponentId(), mappingSeleectField.getFormComponentId(), parentRecLinkId, viewLinkName, appLinkName, zcFormField.getComponentType().toValue());
	}
	
	/**
	 * Any exception from a helper is logged and yields the literal "Error", so callers always get
	 * a String.
	 */
	public String getValue(Long formComponentId, Long mappingFormComponentId, Long parentRecLinkId, String viewLinkName, String appLinkName, int componentType) {
		try {
			if (firstRecord == null) {
				// Without a record, type 20 gets the preview image placeholder and every other
				// type "N/A".
				if (componentType == 20) {
				return "<img src=\"/appbuilder/edit/templates/images/canvasPreviewImage.png\" style=\"background-color: #f4f4f4; max-height: 100%; max-width: 100%; max-height: 90%; max-width: 90%; object-fit: contain !important\" class=\"zcanvas_image\">";
				} else {
					return "N/A";
				}
			}
			Object defaultValue = firstRecord.getDisplayValue(formComponentId);
			// Types 33, 34, 20 and 36 skip the empty check: composites read their sub-fields
			// instead of this display value, and formatImage builds its own output for an empty
			// value.
			if (componentType != 33 && componentType != 34 && componentType != 20 && componentType != 36) {
				if (defaultValue == null || defaultValue.toString().isEmpty()) {
					return "";
				}
			}
			
			// Types 20 and 36 both go to formatImage, with media type 1 and 2; unlisted types fall
			// to HTML-encoded text.
			switch (componentType) {
				case 20:
					return formatImage(formComponentId, mappingFormComponentId, parentRecLinkId, viewLinkName, appLinkName, defaultValue, 1);
				case 24:
					return formatRichText(defaultValue);
				case 13:
					return formatSelect(formComponentId, defaultValue);
				case 3:
					return formatMultiLine(defaultValue);
				case 21:
					return formatURL(defaultValue);
				case 33:
				case 34:
					return formatComposite(formComponentId, null);
				case 36:
					return formatImage(formComponentId, mappingFormComponentId, parentRecLinkId, viewLinkName, appLinkName, defaultValue, 2);
				default:
					return formatDefault(defaultValue);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "Error";
	}

	private String formatDefault(Object value) {
		return IAMEncoder.encodeHTML(value.toString());
	}

	/**
	 * Joins the formatted, HTML-encoded sub-field values from relatedRecord, or firstRecord when
	 * that is null, skipping null values; the separator is ", " for type 34 and a space otherwise.
	 * E.g. "A" and "B" with type 34 build "A, B, " and return "A, B".
	 */
	private String formatComposite(Long formComponentId, Record relatedRecord) throws Exception {
		Record record = relatedRecord == null ? firstRecord : relatedRecord;
		ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		Collection<ZCFormField> compFields = zcFormField.getCompositeGroupFields().values();
		String separator = zcFormField.getComponentType().getIntValue() == 34 ? ", " : " ";
		StringBuffer compFieldLabels = new StringBuffer();
		Iterator<ZCFormField> compFieldItr = compFields.iterator();

		while (compFieldItr.hasNext()) {
			ZCFormField compField = compFieldItr.next();
			String compFieldValue = (String) record.getFormattedValue(new CompoundSubField(zcFormField.getLabelName(), compField.getLabelName()));
			if (compFieldValue == null) {
				continue;
			}
			compFieldLabels.append(IAMEncoder.encodeHTML(compFieldValue) + separator);
		}
		// An empty buffer is returned as is, so deleteCharAt never runs on an empty string.
		if (!(compFieldLabels.length() > 0)) {
			return compFieldLabels.toString();
		}
		// Removes the trailing separator: one character always, a second when the separator is two
		// characters long.
		compFieldLabels.deleteCharAt(compFieldLabels.length() - 1);
		if (separator.length() == 2) {
			compFieldLabels.deleteCharAt(compFieldLabels.length() - 1);
		}
		return compFieldLabels.toString();
	}

	private String formatMultiLine(Object value) {
		// Encoding runs before replaceNewline, so whatever replaceNewline adds is not escaped.
		return "<span class='zc-multi-line-space'>"+HtmlParser.replaceNewline(IAMEncoder.encodeHTML(value.toString()))+"</span>";
	}

	/**
	 * Returned without HTML encoding, unlike the other text formats.
	 */
	private String formatRichText(Object value) {
		return value.toString();
	}

	/**
	 * Only a value starting with "<a" is changed: every "<a" in it gains an elname attribute and
	 * inline padding and border styles; other values pass through.
	 */
	private String formatURL(Object value) {
		if(value!=null && String.valueOf(value).startsWith("<a")) {
			value = String.valueOf(value).replace("<a", "<a elname='hreflink' style=\"padding:0px !important; border:none !important\"");
		}
		return value.toString();
	}


	/**
	 * Media type 1 builds markup through ReportsUtil.getDownloadUrlForImage; media type 2 builds
	 * an img inside a placeholder anchor from ReportsUtil.getUdUrl. An empty value gives the
	 * preview image for type 1 and "" for type 2.
	 */
	private String formatImage(Long formComponentId, Long mappingFormComponentId, Long parentRecLinkId, String viewLinkName, String appLinkName, Object value, int mediaType) throws Exception{
		if (value != null && !value.toString().isEmpty()) {
			if(mediaType==1) {
				value = ReportsUtil.encodeImgString(value.toString());
			}
			ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			ZCFormField mappingFormField = mappingFormComponentId == null ? null : (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
			String labelName = zcFormField.getLabelName();
			Long recLinkId = null;
			// A mapping field prefixes the label, e.g. mapping label "Address" and field "Photo"
			// give "Address.Photo", and the parent record id is used instead of firstRecord's.
			if (mappingFormField != null) {
				// For mapping field the primary recordid should be passed
				labelName = mappingFormField.getLabelName() + "." + labelName;
				recLinkId = parentRecLinkId;
			} else {
				recLinkId = Long.valueOf((String)firstRecord.getDisplayValue(zcForm.getFormField("ID").getFormComponentId()));
			}
			JSONObject fieldMeta = fillMediaFieldMeta(mediaType, appLinkName, viewLinkName, recLinkId);
			fieldMeta.put("fieldLinkName", labelName);
			String valueStr = (String) value;
			fieldMeta.put("value", valueStr);
			// paramsObj is kept in fieldMeta as a JSON string, so it is parsed, extended and
			// written back.
			JSONObject paramsObj = new JSONObject(fieldMeta.getString("paramsObj"));
			paramsObj.put("fieldlinkname", labelName);
			if (mediaType == 2) {
				paramsObj.put("filepath", value);
				String filePath = value.toString();
				// The file name is the part after the first underscore, e.g. "123_report.pdf"
				// gives "report.pdf"; with no underscore indexOf is -1 and the whole path is kept.
				paramsObj.put("fileName", filePath.substring(filePath.indexOf("_")+1));
			}
			fieldMeta.put("paramsObj", paramsObj.toString());
			if (mediaType == 1) {
				fieldMeta.put("isCanvasBuilder", true);
				String returnVal = ReportsUtil.getDownloadUrlForImage(fieldMeta);
				return returnVal.replace("<img ","<img class=\"zcanvas_image\" ");
			}
			String src = ReportsUtil.getUdUrl(fieldMeta.getString("paramsObj"), false, false, false, paramsObj.getBoolean("isAttachment"));
			String val="<img labelName='" + zcFormField.getLabelName() + "' src='" + src + "' width='100'>";
			val="<a class='zc-sign-placeholder' elname='zc-ShowPlaceHolder' >" + val + "</a>";
			return val;
		}
		if(mediaType==1) {
			return "<img src=\"/appbuilder/edit/templates/images/canvasPreviewImage.png\" style=\"background-color: #f4f4f4; max-height: 100%; max-width: 100%; object-fit: contain !important\" class=\"zcanvas_image\">";
		}
		return "";
	}

	/**
	 * For a subform field, renders each user component of the referenced form from the record
	 * returned by firstRecord.getRelatedRecord, space-separated with the trailing space removed;
	 * types 35 and 14 are skipped and composites go through formatComposite.
	 */
	private String formatSelect(Long formComponentId, Object value) throws Exception {
		ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if (zcFormField.isSubForm()) {
			Iterator<Form_Component> userFormComps = zcFormField.getRefForm().getUserFormComponents();
			StringBuffer subformFieldsStrBuffer = new StringBuffer();
			while(userFormComps.hasNext()) {
				Form_Component subFormComponent = userFormComps.next();
				if (subFormComponent.getComponentType().intValue() == 35 || subFormComponent.getComponentType().intValue() == 14) {
					continue;
				}
				Long firstSubFieldFCId = (Long) subFormComponent.get("FORM_COMPONENT_ID");
				if(subFormComponent.getComponentType().intValue() ==34 || subFormComponent.getComponentType().intValue() ==33) {
					subformFieldsStrBuffer.append(formatComposite(firstSubFieldFCId, firstRecord.getRelatedRecord(formComponentId)));
					subformFieldsStrBuffer.append(" ");
					continue;
				}
				Object returnVal =  firstRecord.getRelatedRecord(formComponentId).getDisplayValue(firstSubFieldFCId);
				subformFieldsStrBuffer.append(returnVal==null?"":IAMEncoder.encodeHTML(returnVal.toString()));
				subformFieldsStrBuffer.append(" ");
			}
			String subformFieldsStr = subformFieldsStrBuffer.toString();
			return subformFieldsStr.isEmpty() ? subformFieldsStr : subformFieldsStr.substring(0,subformFieldsStr.length()-1);
		}
		// A Collection becomes its encoded items, each followed by "<br>"; any other value is
		// encoded as one string.
		if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object val : (Collection<Object>) value) {
                sb.append(IAMEncoder.encodeHTML(val.toString()) + "<br>");
            }
            return sb.toString();
        }
		return IAMEncoder.encodeHTML(value.toString());
	}
	
	/**
	 * Builds the metadata formatImage reads: top-level media type, server, scope, app, view and
	 * record id, plus a paramsObj JSON string with the login user's zuid and email, the ids under
	 * lower-case keys, and isAttachment and isPublic false. recId must be non-null because
	 * toString is called on it.
	 */
	private JSONObject fillMediaFieldMeta(int mediaType, String appLinkName, String viewLinkName, Object recId) throws Exception {
		JSONObject fieldMeta = new JSONObject();
		fieldMeta.put("mediaType", mediaType);
		fieldMeta.put("serverName", getServerNameForMediaFields());
		JSONObject paramsObj = new JSONObject();
		String scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
		// A non-numeric login zuid throws NumberFormatException here, which reaches getValue and
		// becomes "Error".
		Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
		fieldMeta.put("scopeName", scopeName);
		fieldMeta.put("appLinkName", appLinkName);
		fieldMeta.put("componentLinkName", viewLinkName);
		fieldMeta.put("recordID", recId);
		paramsObj.put("loginZuid", loginUserZuid.toString());
		paramsObj.put("recordid", recId.toString());
		paramsObj.put("applinkname", appLinkName);
		paramsObj.put("viewlinkname", viewLinkName);
		paramsObj.put("loginEmailid", zcAccountUser.getEmailFromZuid(loginUserZuid));
		paramsObj.put("isAttachment", false);
		paramsObj.put("isPublic", false);
		paramsObj.put("scopename", scopeName);
		StringBuilder sb = new StringBuilder();
		if(sb.length()!=0)
		{
			fieldMeta.put("queryParams", sb.toString());
		}
		fieldMeta.put("paramsObj", paramsObj.toString());
		return fieldMeta;
	}
	
	/**
	 * Prefixes the qualified domain name of creatorexportserver with the https scheme.
	 */
	private String getServerNameForMediaFields() {
		return " https://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
	}
}
