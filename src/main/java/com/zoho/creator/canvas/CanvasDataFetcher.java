/*
 * Loads a single sample record of a form and turns its field values into HTML snippets for a
 * canvas preview. Each constructor stores its scope (form only, application plus view, or a
 * record-link filter) and then runs getFirstRecord, whose result is cached in firstRecord and read
 * by every getter and formatter. getValue picks a formatter by the numeric component type, and the
 * media formatters share fillMediaFieldMeta to build the JSON that the MediaUtil URL builders
 * take. When no record was found, getters fall back to 0, "N/A", an empty string or the
 * placeholder image from getBlankImage.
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.live.report.MediaUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CanvasDataFetcher 
{
	private static Logger logger = Logger.getLogger(CanvasDataFetcher.class.getName()); 
	private ZCForm zcForm;
	private ZCView zcView;
	private ZCApplication zcApp;
	/**
	 * Set once by the constructors and never refreshed, so every value this object returns comes
	 * from the same record.
	 */
	private Record firstRecord;
	/**
	 * These three fields, with recLinkId, are read only by getFirstRecord, and only when zcView is
	 * null and recLinkId is set.
	 */
	private Boolean isOtherFormLookup;
	private Boolean isMultiSelect;
	private Long relFormComponenId;
	private Long recLinkId;
	
	/**
	 * Each constructor assigns its fields before calling getFirstRecord, because the query reads
	 * zcView, recLinkId and the lookup flags; reversing that order would build an unfiltered
	 * query.
	 */
	public CanvasDataFetcher(ZCForm zcForm) throws Exception
	{
		this.zcForm = zcForm;
		this.firstRecord = getFirstRecord();
	}
	
	public CanvasDataFetcher(ZCApplication zcApp, ZCForm zcForm, ZCView zcView) throws Exception
	{
		this.zcForm = zcForm;
		this.zcView = zcView;
		this.zcApp = zcApp;
		this.firstRecord = getFirstRecord();
	}
	
	/**
	 * isOtherFormLookup is unboxed when recLinkId is non-null, and it must be non-null then;
	 * otherwise the NullPointerException is caught inside getFirstRecord and the record stays
	 * null.
	 */
	public CanvasDataFetcher(ZCForm zcForm, Long recLinkId, Boolean isOtherFormLookup, Boolean isMultiSelect, Long relFormComponenId) throws Exception
	{
		this.zcForm = zcForm;
		this.recLinkId = recLinkId;
		this.isOtherFormLookup = isOtherFormLookup;
		this.isMultiSelect = isMultiSelect;
		this.relFormComponenId = relFormComponenId;
		this.firstRecord = getFirstRecord();
	}
	
	/**
	 * Builds a query over the form's fields, narrows it by the view's base criteria or a record-id
	 * criteria, and reads at most one record. Any exception is logged and turned into null, so
	 * callers see the same state as an empty form.
	 */
	private Record getFirstRecord() throws Exception
	{
		try 
		{
			RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
			Long recLinkFormCompId = zcForm.getFormField("ID").getFormComponentId();
			
			for(Long formCompId : zcForm.getFormComponentIds()) 
			{
				ZCFormField zcFormField = zcForm.getFormField(formCompId);
				// These components add nothing to the select list; every other field is either
				// selected as a compound set or passed to ViewUtil.
				if(zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.getComponentType().getIntValue() == 14 )
				{
					continue;
				}
				else if (zcFormField.isCompositeField())
				{
					Collection<ZCFormField> childFields = zcFormField.getCompositeGroupFields().values();
					List<String> childFieldList = new ArrayList<String>();
					// Only child fields whose visibility type is 1 are selected, so a composite
					// with no such children is added with an empty sub-field array.
					for(ZCFormField compField : childFields)
					{
						if(compField.getVisiblityType() == 1)
						{
							childFieldList.add(compField.getLabelName());
						}
					}
					query.addSelectField(new CompoundSubFieldSet(zcFormField.getLabelName(), childFieldList.toArray(new String[childFieldList.size()] )));
				}
				else 
				{
					ViewUtil.addSelectFields(zcForm, zcFormField.getLabelName(), query, true);
				}
			}
			
			// The form's ID field is selected explicitly, because getRecLinkId and the media
			// formatters later read its display value.
			query.addSelectField(FormFieldSet.getInstance(new Long[]{recLinkFormCompId})); //to fetch record link id field
			
			// View criteria take precedence: when a view is given, recLinkId is not consulted at
			// all.
			if(zcView != null)
			{
				Criteria viewBaseCrit = ViewUtil.getBaseCriteria(zcApp, zcView);
				if(viewBaseCrit != null)								
				{
					query.setCriteria(viewBaseCrit);
				}
			}
			else if(recLinkId != null)
			{
				// For a lookup from another form, the filter is on the relFormComponenId field;
				// otherwise it is on this form's own ID field.
				Long refIdFormCompId = isOtherFormLookup ? relFormComponenId : zcForm.getFormField("ID").getFormComponentId();
				// A multi-select lookup holds a list, so the id is wrapped and matched with IN;
				// for example, recLinkId 42 becomes [42] IN, while a single lookup uses 42 with
				// EQUAL.
				Object criteriaValue = isOtherFormLookup && isMultiSelect ? new ArrayList<>(Arrays.asList(recLinkId)) : recLinkId;
				FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(refIdFormCompId), criteriaValue, isOtherFormLookup && isMultiSelect ? MultiSelectDeprecatedOperator.IN : BasicFieldOperator.EQUAL);
				query.setCriteria(recIdCrit);
			}
			// Third-party forms are read from the third-party origin, and batch size ONE keeps the
			// fetch to a single record.
			RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER, zcForm.isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR).getRecordSet(query, CPAEnums.BatchSize.ONE);
			Iterator<Optional<Record>> recordSetItr = recSet.getRecords();
			// An empty result set or an empty Optional leaves firstRecord unchanged, which is null
			// during construction.
			if (recordSetItr.hasNext())
			{
				Optional<Record> optRecord = recordSetItr.next();
				if(optRecord.isPresent())
				{
					firstRecord = optRecord.get();
				}
			}
			
			return firstRecord;
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Returns 0 when there is no record, when the field is not in the record's form, or when the
	 * record has no related record for it. Otherwise the related record's ID display value is
	 * parsed, so a non-numeric value throws NumberFormatException to the caller.
	 */
	public Long getRelatedRecordId(Long formComponentId) throws Exception {
		Record relatedRecord = null;
		if(firstRecord == null)
			return 0l;
		if (!MetaManagerBeanImpl.getInstance().getForm(firstRecord.getRecordStore().getId()).getFormFieldsMap().containsKey(formComponentId))
			return 0l;
		relatedRecord = firstRecord.getRelatedRecord(formComponentId);
		if (relatedRecord == null)
			return 0l;
		
		return Long.valueOf((String)relatedRecord.getDisplayValue("ID"));
	}
	
	/**
	 * Returns 0 when no record was loaded; otherwise it parses the ID display value, which must be
	 * a numeric string.
	 */
	public Long getRecLinkId() throws Exception {
		if(firstRecord == null) {
			return 0l;
		}
		return Long.valueOf((String)firstRecord.getDisplayValue("ID"));
	}
	
	/**
	 * Passes null for the mapping field and parent id, so media formatters use this form's own ID
	 * as the record id.
	 */
	public Object getValue(ZCFormField zcFormField, String viewLinkName, String appLinkName, boolean isRelatedBlock)
	{
		return getValue(zcFormField.getFormComponentId(), null, null, viewLinkName, appLinkName, zcFormField.getComponentType().toValue(), isRelatedBlock);
	}
	
	/**
	 * Used for fields reached through another field; its component id becomes the label prefix,
	 * and parentRecLinkId becomes the media record id.
	 */
	public Object getValue(ZCFormField zcFormField, ZCFormField mappingSeleectField, Long parentRecLinkId, String viewLinkName, String appLinkName, boolean isRelatedBlock)
	{
		return getValue(zcFormField.getFormComponentId(), mappingSeleectField.getFormComponentId(), parentRecLinkId, viewLinkName, appLinkName, zcFormField.getComponentType().toValue(), isRelatedBlock);
	}
	
	/**
	 * Never throws: a missing record yields placeholders, and any exception during formatting is
	 * logged and yields the string "Error".
	 */
	public Object getValue(Long formComponentId, Long mappingFormComponentId, Long parentRecLinkId, String viewLinkName, String appLinkName, int componentType, boolean isRelatedBlock)
	{
		try
		{
			if(firstRecord == null) 
			{
				// Without a record, types 20 and 42 get the placeholder image. Type 44 gets a
				// one-element array of it, or the bare image inside a related block. Every other
				// type gets "N/A".
				if(componentType == 20 || componentType == 42)
					return getBlankImage();
				else if(componentType == 44)
				{
					JSONArray multiImage = new JSONArray();
					multiImage.put(getBlankImage());
					if(isRelatedBlock) {
						return getBlankImage();
					}
					return multiImage;
				}
				return "N/A";
			}
			Object defaultValue = firstRecord.getDisplayValue(formComponentId);
			// Types 20, 33, 34, 36 and 42 are formatted even when the display value is empty.
			// Other types need a non-empty value or they return "". For example, a type 44 value
			// of an empty list prints as "[]", which is non-empty, so it reaches
			// formatMultiFileField's empty branch.
			if(componentType == 33 || componentType == 34 
					|| componentType == 20 || componentType == 36 
					|| componentType == 42 
					|| (defaultValue!=null && !defaultValue.toString().isEmpty())) 
			{
				switch(componentType)
				{
					case 3: return formatMultiLine(defaultValue);
					case 21: return formatURL(defaultValue);
					case 24: return formatRichText(defaultValue);
					case 13: return formatSelect(formComponentId, defaultValue);
					case 20: return formatImage(formComponentId, mappingFormComponentId, parentRecLinkId, viewLinkName, appLinkName, defaultValue, 1);
					case 36: return formatImage(formComponentId, mappingFormComponentId, parentRecLinkId, viewLinkName, appLinkName, defaultValue, 2);
					case 43: 
					case 44:
						return formatMultiFileField(formComponentId, mappingFormComponentId, parentRecLinkId, viewLinkName, appLinkName, defaultValue, 1, isRelatedBlock);
					case 42: return formatBarcode(formComponentId, mappingFormComponentId, parentRecLinkId, viewLinkName, appLinkName, defaultValue);
					case 33:
					case 34: 
						return formatComposite(formComponentId, null);
					default: return formatDefault(defaultValue);
				}
			}
			return "";
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "Error";
	}
	
	/**
	 * HTML-encodes the value; value is non-null here because getValue only routes non-empty values
	 * to this method.
	 */
	private String formatDefault(Object value)
	{
		return IAMEncoder.encodeHTML(value.toString());
	}
	
	/**
	 * Joins the composite's sub-field values from the given related record, or from firstRecord
	 * when it is null. Type 34 uses ", " and other types use " ". Null sub-values are skipped, and
	 * the trailing separator is removed: "A", "B" with ", " becomes "A, B, " and then "A, B".
	 */
	private String formatComposite(Long formComponentId, Record relatedRecord) throws Exception
	{
		Record record = relatedRecord == null ? firstRecord : relatedRecord;
		ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		Collection<ZCFormField> compFields = zcFormField.getCompositeGroupFields().values();
		String separator = zcFormField.getComponentType().getIntValue() == 34 ? ", " : " ";
		StringBuffer compFieldLabels = new StringBuffer();
		Iterator<ZCFormField> compFieldItr = compFields.iterator();
		while (compFieldItr.hasNext()) 
		{
			ZCFormField compField = compFieldItr.next();
			String compFieldValue = (String) record.getFormattedValue(new CompoundSubField(zcFormField.getLabelName(), compField.getLabelName()));
			if (compFieldValue == null)
				continue;
			compFieldLabels.append(IAMEncoder.encodeHTML(compFieldValue) + separator);
		}
		if (compFieldLabels.length() > 0)
		{
			compFieldLabels.deleteCharAt(compFieldLabels.length() - 1);
			// The two-character separator needs a second deletion to remove both the comma and the
			// space.
			if (separator.length() == 2) 
			{
				compFieldLabels.deleteCharAt(compFieldLabels.length() - 1);
			}
		}
		return compFieldLabels.toString();
	}
	
	private String formatMultiLine(Object value)
	{
		// Encoding runs before replaceNewline, so whatever replaceNewline inserts is not escaped
		// afterwards.
		return "<span class='zc-multi-line-space'>" + HtmlParser.replaceNewline(IAMEncoder.encodeHTML(value.toString()))+"</span>";
	}
	
	private String formatRichText(Object value)
	{
		// Rich text is returned as stored, without HTML encoding, so its markup renders in the
		// canvas.
		return value.toString();
	}
	
	private String formatURL(Object value)
	{
		if(value != null && String.valueOf(value).startsWith("<a"))
		{
			// Inserts attributes after every "<a"; for example "<a href='x'>" becomes "<a
			// elname='hreflink' style=\"...\" href='x'>".
			value = String.valueOf(value).replace("<a", "<a elname='hreflink' style=\"padding:0px !important; border:none !important\"");
		}
		return value.toString();
	}
	
	/**
	 * mediaType 1 produces an image URL through MediaUtil's image path. Any other value, 2 as used
	 * by getValue, produces a fixed-width img inside a placeholder anchor. The record id comes
	 * from the parent when a mapping field is given, and from this form's ID field otherwise.
	 */
	private String formatImage(Long formComponentId, Long mappingFormComponentId, Long parentRecLinkId, String viewLinkName, String appLinkName, Object value, int mediaType) throws Exception
	{
		if(value != null && !value.toString().isEmpty())
		{
			
			ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			ZCFormField mappingFormField = mappingFormComponentId == null ? null : (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
			
			String labelName = zcFormField.getLabelName();
			Long relatedrecordid = null;
			Long recLinkId = null;
			if(mappingFormField != null)
			{
				// A mapped field is addressed as "mapping.label", and the current record's ID
				// becomes relatedrecordid, which is sent only for multi-select mappings of type
				// 44.
				labelName = mappingFormField.getLabelName() + "." + labelName;
				recLinkId = parentRecLinkId;
				relatedrecordid = (Long) firstRecord.get("ID");
			}
			else
			{
				recLinkId = Long.valueOf((String)firstRecord.getDisplayValue(zcForm.getFormField("ID").getFormComponentId()));
			}
			
			// Type 44 values arrive from formatMultiFileField as an img tag built there, so only
			// other image values go through encodeImgString.
			if(mediaType == 1 && zcFormField.getComponentType().toValue() != 44)
			{
				value = ReportsUtil.encodeImgString(value.toString());
				
			}
			JSONObject fieldMeta = fillMediaFieldMeta(mediaType, appLinkName, viewLinkName, recLinkId);
			fieldMeta.put("fieldLinkName", labelName);
			// value must be a String at this point, or the cast throws and getValue returns
			// "Error".
			String valueStr = (String) value;
			fieldMeta.put("value", valueStr);
			// paramsObj is held in fieldMeta as a JSON string, so it is parsed here, edited, and
			// written back before the URL is built.
			JSONObject paramsObj = new JSONObject(fieldMeta.getString("paramsObj"));
			paramsObj.put("fieldlinkname", labelName);
			
			if(zcFormField.getComponentType().toValue() == 44) 
			{
				if(mappingFormField != null && mappingFormField.isMultiSelectField())
				{
					paramsObj.put("relatedrecordid", relatedrecordid);
					fieldMeta.put("relatedrecordid", relatedrecordid);
				}
				paramsObj.put("size","710");
			}
			
			if(mediaType == 2) {
				paramsObj.put("filepath", value);
				String filePath = value.toString();
				// The file name is the part after the first underscore: "123_sign.png" gives
				// "sign.png". A path with no underscore gives index -1 + 1 = 0, so the whole path
				// is kept.
				paramsObj.put("fileName", filePath.substring(filePath.indexOf("_") +1));
			}
			
			fieldMeta.put("paramsObj", paramsObj.toString());
			fieldMeta.put("isCanvasBuilder", true);
			if(mediaType == 1) {
				String returnVal = MediaUtil.getDownloadUrlForImage(fieldMeta);
				return returnVal.replace("<img ","<img class=\"zcanvas_image\" ");
			}
			else
			{
				// On-premise installs replace the computed URL with the file download URL.
				String src = MediaUtil.getUdUrl(fieldMeta.getString("paramsObj"), false, false, false, paramsObj.getBoolean("isAttachment"));
				if(ZohoCreatorUtil.IS_ONPREMISE) {
					src = MediaUtil.getDownloadUrlForFiles(fieldMeta);
				}
				
				String val = "<img labelName='"+zcFormField.getLabelName()+"' src='" + src + "' width='100'>";
				val = "<a class='zc-sign-placeholder' elname='zc-ShowPlaceHolder' >" + val + "</a>";
				return val;
			}
		}
		// An empty value yields the placeholder for mediaType 1 and "" otherwise.
		return mediaType == 1 ? getBlankImage() : "";
		
	}
	
	/**
	 * Renders a list of file names as HTML. Type 43 gives file-name tiles and type 44 gives image
	 * tiles, and type 44 outside a related block returns a JSONArray of per-image HTML instead. A
	 * null value or an empty list "[]" takes the placeholder branch.
	 */
	public Object formatMultiFileField(Long formComponentId, Long mappingFormComponentId, Long parentRecLinkId, String viewLinkName, String appLinkName, Object value, int mediaType, boolean isRelatedBlock) throws Exception {
		ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(value != null && !(value.toString().equals("[]")) )
		{
			String returnValue = "";
			JSONArray multiImageValues = new JSONArray();
			ZCFormField mappingFormField = mappingFormComponentId == null ? null : (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
			
			String labelName = zcFormField.getLabelName();
			Long recLinkId = null;
			if(mappingFormField != null)
			{
				labelName = mappingFormField.getLabelName() + "." + labelName;
				recLinkId = parentRecLinkId;
			}
			else
			{
				recLinkId = Long.valueOf((String)firstRecord.getDisplayValue(zcForm.getFormField("ID").getFormComponentId()));
			}
			try {
				// Type 44 shows one entry and other types show two; later entries are rendered
				// with display:NONE. For example, three type 43 files show two tiles, hide the
				// third, and add a "View All 3 Files" link.
				int multiFileShowLimit = zcFormField.getComponentType().toValue() == 44 ? 1 : 2;
				// The value must be a List of Strings; a failed cast is caught below and logged,
				// and whatever HTML was built so far is returned.
				List<String> fileValues = (List) value;
				for(int i=0;i<fileValues.size();i++) {
					String fileName = fileValues.get(i);
					// The split is at the last dot: "report.final.pdf" gives the name
					// "report.final" and the extension "pdf". A name with no dot gets an empty
					// extension and no dot is shown.
					int dotIndex = fileName.lastIndexOf('.');
					String fileExt = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
					String style = "";
					if(i >=multiFileShowLimit) {
						style = "display:NONE";
					}
					if(zcFormField.getComponentType().toValue() == 43) {
						
					returnValue += "<div class='zc-file-attachment-list zc-uploading-completed' preview-nav-tag='zc-preview-nav' isMultiFile='true' filename='"+IAMEncoder.encodeHTML(fileName)+"' style='"+style+"'> "
							+ "<div class='zc-file-list "+ViewUtil.getMultiFileFieldIcons(fileExt.toLowerCase())+"'>"
							+ "<div class='zc-upload-filetype-icon'></div>"
							+ "<div class='zc-attach-file-name'>"
							+ "<span class='zc-file-name'>"+IAMEncoder.encodeHTML(dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName)+"</span>"
							+ "<span class='zc-file-extension'>"+(dotIndex >= 0 ? "." : "")+IAMEncoder.encodeHTML(fileExt)+"</span>"
							+ "</div></div></div>";
					}
					else if(zcFormField.getComponentType().toValue() == 44) 
					{
						String imageValue = "";
						// The file-count badge goes only on the first image, only inside a related
						// block, and only when there is more than one file.
						if(i == 0 && fileValues.size() > 1 && isRelatedBlock) 
						{
							imageValue = "<span class='zc-badge-filecount'>"+fileValues.size()+"</span>" + imageValue;
						}
						// The parsed document only supplies an owner for creating the img element;
						// its contents are not used.
						Document doc  = Jsoup.parse(returnValue);
						Element img = doc.createElement("img");
						img.attr("src", "/sharedBy/appLinkName/viewLinkName/fieldName/image/"+fileName);
						img.attr("border", "0");
						// The img tag is passed as the value with mediaType 1, and formatImage
						// skips encodeImgString for type 44.
						imageValue += formatImage(formComponentId, mappingFormComponentId, parentRecLinkId, viewLinkName, appLinkName, img.toString(), 1);
						multiImageValues.put(imageValue);
						returnValue += "<div class='zc-file-attachment-list zc-uploading-completed'  "
								+ " style='"+style+"'> "
								+ "<div class='zc-img-list'>"+ imageValue +"</div></div>";
					}
				}
				if(returnValue != "")
				{
					String className	 = zcFormField.getComponentType().toValue() == 44 ? "zc-file-attachment-list-wrap zc-image-grid-wrap" : "zc-file-attachment-list-wrap";
					returnValue = "<div class='"+className+"'>"+returnValue+"</div>";
					if((fileValues.size() > multiFileShowLimit) && zcFormField.getComponentType().toValue() == 43) 
					{
						returnValue += "<a class='view-alink' id='showAllFiles'>View All "+fileValues.size()+" Files</a>";
					}
				}
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Exception occured while formatting multiLineField :::"
						+ " formID : " + zcFormField.getFormId()
						+ " :: formComponentID :: " + zcFormField.getFormComponentId()
						+ " :: fieldLabelName : " + zcFormField.getLabelName()
						+ " :: recordId :: " + recLinkId + " ::: ", e);
			}
			if(zcFormField.getComponentType().toValue() == 44 && !isRelatedBlock) 
			{
				return multiImageValues;
			}
			return returnValue;
		}
		else
		{
			Object returnValue = "";
			// With no files, type 44 still gets the placeholder image, wrapped in a one-element
			// array outside a related block, so callers receive the same shape as a non-empty
			// result.
			if(zcFormField.getComponentType().toValue() == 44) {
				returnValue = getBlankImage();
				if(!isRelatedBlock) {
					JSONArray multiImage = new JSONArray();
					for(int i=0;i<1;i++)
					{
						multiImage.put(returnValue);
					}
					returnValue = multiImage;
				}
			}
			return returnValue;
		}
	}
	
	/**
	 * Subform fields are joined from the related record, other collections are encoded one per
	 * line, and any other value is encoded as a single string.
	 */
	private String formatSelect(Long formComponentId, Object value) throws Exception
	{
		ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(zcFormField.isSubForm())
		{
			Iterator<Form_Component> userFormComps = zcFormField.getRefForm().getUserFormComponents();
			StringBuffer subformFieldsStrBuffer = new StringBuffer();
			while (userFormComps.hasNext()) 
			{
				Form_Component subFormComponent = userFormComps.next();
				// These sub-field types are left out of the joined subform text.
				if(subFormComponent.getComponentType().intValue() == 35 || subFormComponent.getComponentType().intValue() == 44 || subFormComponent.getComponentType().intValue() == 43 || subFormComponent.getComponentType().intValue() == 14)
				{
					continue;
				}
				Long firstSubFieldFCId = (Long) subFormComponent.get("FORM_COMPONENT_ID");
				Record relatedRecord = firstRecord.getRelatedRecord(formComponentId);
				Object returnVal = null;
				// When the related record is missing, each sub-field still adds an empty string
				// plus a space, so the result may be only spaces.
				if (relatedRecord != null ) 
				{
					if(subFormComponent.getComponentType().intValue() == 34 || subFormComponent.getComponentType().intValue() == 33)
					{
						subformFieldsStrBuffer.append(formatComposite(firstSubFieldFCId, relatedRecord));
						subformFieldsStrBuffer.append(" ");
						continue;
					}
					returnVal = relatedRecord.getDisplayValue(firstSubFieldFCId);
				}
				subformFieldsStrBuffer.append(returnVal == null ? "" : IAMEncoder.encodeHTML(returnVal.toString()));
				subformFieldsStrBuffer.append(" ");

			}
			String subformFieldsStr = subformFieldsStrBuffer.toString();
			// The single trailing space is removed: "Ann 5 " becomes "Ann 5", and an empty buffer
			// stays empty.
			return subformFieldsStr.isEmpty() ? subformFieldsStr : subformFieldsStr.substring(0, subformFieldsStr.length() - 1);
		}
		else if(value instanceof Collection)
		{
			StringBuilder sb = new StringBuilder();
			for(Object val: (Collection<Object>) value) 
			{
				// Every entry, including the last, is followed by "<br>".
				sb.append(IAMEncoder.encodeHTML(val.toString()) + "<br>");
			}
			return sb.toString();
		}
		return IAMEncoder.encodeHTML(value.toString());
	}
	
	/**
	 * Returns an img for a stored barcode, or the placeholder when the value is empty or no
	 * barcode was generated. The storage lookup uses relatedrecordid for mapped fields and the
	 * record link id otherwise.
	 */
	private String formatBarcode(Long formComponentId, Long mappingFormComponentId, Long parentRecLinkId, String viewLinkName, String appLinkName, Object value) throws Exception
	{
		ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(value != null && !value.toString().isEmpty())
		{
			ZCFormField mappingFormField = mappingFormComponentId == null ? null : (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
			
			String labelName = zcFormField.getLabelName();
			Long recLinkId = null;
			Long relatedrecordid = null;
			if(mappingFormField != null)
			{
				labelName = mappingFormField.getLabelName() + "." + labelName;
				recLinkId = parentRecLinkId;
				relatedrecordid = (Long) firstRecord.get("ID");
			}
			else
			{
				recLinkId = Long.valueOf((String)firstRecord.getDisplayValue(zcForm.getFormField("ID").getFormComponentId()));
			}
			
			// Barcode storage is keyed by the field's application, form and component ids.
			BarcodeStorageImpl barcodeStorageImpl = new BarcodeStorageImpl(zcFormField.getForm().getApplicationMeta().getApplicationId(), zcFormField.getForm().getFormId(), zcFormField.getFormComponentId());
			if(!barcodeStorageImpl.isBarcodeGenerated(relatedrecordid != null ? relatedrecordid : recLinkId))
			{
				return getBlankImage();
			}
			String filePath = barcodeStorageImpl.getObjectFilePath(relatedrecordid != null ? relatedrecordid : recLinkId);
			JSONObject fieldMeta = fillMediaFieldMeta(6, appLinkName, viewLinkName, recLinkId);
			fieldMeta.put("fieldLinkName", labelName);
			fieldMeta.optString("queryParams");
			JSONObject paramsObj = new JSONObject(fieldMeta.getString("paramsObj"));
			paramsObj.put("filepath", filePath);
			fieldMeta.put("filepath", filePath);
			if(mappingFormField != null && mappingFormField.isMultiSelectField())
			{
				paramsObj.put("relatedrecordid", relatedrecordid);
				fieldMeta.put("relatedrecordid", relatedrecordid);
			}
			
			paramsObj.put("fieldlinkname", labelName);
			fieldMeta.put("paramsObj", paramsObj.toString());
			fieldMeta.put("isCanvasBuilder", true);
			
			String src = null;
			// On-premise and dev setups use the barcode download URL; other setups use a Stratus
			// URL resolved through the barcode storage.
			if(ZohoCreatorUtil.IS_ONPREMISE || PropertiesUtil.StaticResource.getIsDevSetup()) 
			{
				src = MediaUtil.getDownloadUrlForBarcode(fieldMeta);
			}
			else
			{
				fieldMeta.put("paramsObj", paramsObj.toString());
				
				src = MediaUtil.getStratusUrl(paramsObj.toString(), false, false, barcodeStorageImpl,relatedrecordid != null ? relatedrecordid : recLinkId); 
			}
			String returnValue = "";
			Document doc = Jsoup.parse(returnValue);
			Element img = doc.createElement("img");
			img.addClass("zcanvas_image");
			img.attr("src", src);
			img.attr("border", "0");
			returnValue = img.toString();
			return returnValue;
		}
		else
		{
			return getBlankImage();
		}
	}
	
	/**
	 * Builds the shared media metadata with paramsObj stored as a JSON string. recId must be
	 * non-null because its toString is taken, and the login zuid must parse as a long.
	 */
	private JSONObject fillMediaFieldMeta(int mediaType, String appLinkName, String viewLinkName, Object recId) throws Exception
	{
		JSONObject fieldMeta = new JSONObject();
		fieldMeta.put("mediaType", mediaType);
		fieldMeta.put("serverName", getServerNameForMediaFields());
		JSONObject paramsObj = new JSONObject();
		String scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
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
		// barcode media
		if (mediaType == 6)
		{
			paramsObj.put("module", "reports");
		}
		StringBuilder sb = new StringBuilder();
		if (sb.length() != 0)
		{
			fieldMeta.put("queryParams", sb.toString());
		}
		fieldMeta.put("paramsObj", paramsObj.toString());
		return fieldMeta;
	}
	
	/**
	 * Prefixes the export server's qualified domain with the https scheme, for use as the media
	 * server name.
	 */
	private String getServerNameForMediaFields()
	{
		return " https://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
	}
	
	/**
	 * The placeholder used wherever a media value is absent; its inline styles keep it within its
	 * container.
	 */
	private String getBlankImage() {
		String src = CanvasUtil.getStaticImageUrl("canvasPreviewImage.png");
		return "<img src=\""+src+"\" style=\"background-color: #f4f4f4; max-height: 100%; max-width: 100%;\" class=\"zcanvas_image zc-dem-preview-img\">";
	}
}
