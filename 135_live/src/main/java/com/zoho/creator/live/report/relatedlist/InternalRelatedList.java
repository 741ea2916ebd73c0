/*
 * Builds the rows and the block metadata for a related list: a block in one report that shows
 * records from a second report's form that are tied to the record being viewed.
 * getRelatedListDataMap resolves the block's linking field from the report template for the
 * request's device type. It turns that field and the current record's link id into a criteria on
 * the related form, then returns one page of the related view's rows fetched through Finder.
 * fillRelatedBlockInfo resolves the same field in the same way and writes its ids, access flags
 * and the request's sort order into the block's JSON. getFilterCriteriaForRelatedReport parses the
 * request's encoded filter string into criteria on the related form. All three read the
 * constructor's dataBlock and viewAttr, and getRelatedListDataMap also writes attributes back into
 * viewAttr.
 */
package com.zoho.creator.live.report.relatedlist;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.APIFormatter;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.report.data.Range;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.ua.UAFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternalRelatedList extends RelatedList {
	/**
	 * Supplies the base view through getBaseZCView, the related view through getZCView, and the
	 * identifier that selects this block's related-list entity in the template.
	 */
	private DataBlock dataBlock;
	/**
	 * Request attributes read here: device type, record link id, linked-view info, start index,
	 * filter and sort strings, and access mode. getRelatedListDataMap also writes to it.
	 */
	private ViewAttribute viewAttr;
	private static Logger logger = Logger.getLogger(InternalRelatedList.class.getName());

	/**
	 * Both arguments are stored unchecked and dereferenced by every method.
	 */
	public InternalRelatedList(ViewAttribute viewAttr, DataBlock dataBlock) {
		this.viewAttr = viewAttr;
		this.dataBlock = dataBlock;
	}

	@Override
	public JSONArray getRelatedListDataMap() throws Exception {
		String identifier = dataBlock.getBaseIdentifier();
		ZCView zcView = dataBlock.getBaseZCView();
		ZCForm form = zcView.getBaseForm();
		ZCView relatedView = dataBlock.getZCView();
		ZCForm relatedForm = relatedView.getBaseForm();
		Integer actualDeviceType = viewAttr.getDeviceType();
		// The template is chosen for the device type adjusted by the base view's configuration,
		// not the raw request value; fillRelatedBlockInfo repeats this lookup and must stay in
		// step.
		Integer deviceType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(actualDeviceType,zcView);
		Integer templateType = LayoutConstants.getTemplateType(deviceType,true);
		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(identifier);
		Long formComponentId = internalRelatedList.getFormComponentId();
		// A "destrecordid" from linked-view info takes precedence over the request's own record
		// link id.
		Object recLinkId = viewAttr.getLinkedViewInfo() != null
				? viewAttr.getLinkedViewInfo().get("destrecordid") : viewAttr.getRecLinkID();
		// If the configured component belongs to the base form, the base record's own field values
		// select the related records; otherwise the field lives on the related form and is matched
		// against recLinkId.
		Boolean isSameRelationShip = form.getFormField(formComponentId) != null;
		ZCFormField relatedFormField = isSameRelationShip ? form.getFormField(formComponentId)
				: relatedForm.getFormField(formComponentId);
		// Both branches filter on the column of the component that the field's select options
		// refer to.
		String criteriaColumnName = MetaManagerBeanImpl.getInstance().getFormField(relatedFormField.getFormSelectOptionEntity().getRefFormComponentId()).getColumnName();
		
		// Stored on the request for code that runs later with the same viewAttr.
		viewAttr.setAttrVal("relatedFormField", relatedFormField);

		Criteria recordCriteria = null;
		if(isSameRelationShip)
		{
			// Reads only the linking field from base-form records whose record link id matches
			// recLinkId under comparator 0, in batches of a hundred.
			RecordQuery recordQueryImplFromSameRel = RecordQuery.getInstance(form.getFormId());
			recordQueryImplFromSameRel.addSelectField(FormFieldSet.getInstance(new Long[]{relatedFormField.getFormComponentId()}));
			Criteria basedRecordCriteria= CDACriteria.get(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID),recLinkId,0);
			recordQueryImplFromSameRel.setCriteria(basedRecordCriteria);
			RecordSet rset = QueryManager.getInstance().getRecordSet(recordQueryImplFromSameRel, CPAEnums.BatchSize.HUNDRED);
			logger.log(Level.INFO,"RecordSet \n\n\n "+rset);
			logger.log(Level.INFO,"ZCFormField \n\n\n "+relatedFormField.getFormComponentId());
			List<Object> recLinkIdList = new ArrayList<>();
			// The first batch is already loaded, so the body runs before fillNextBatch is asked
			// for more.
			do {
				Iterator<Optional<Record>> recordsItr = rset.getRecords();
				while (recordsItr.hasNext()) {
					Optional<Record> optRecord = recordsItr.next();
					if (optRecord.isPresent()) {
						Record record = optRecord.get();
						// Component type 13 yields a list. A Long element is added as is, a Record
						// element adds its referenced component's value, and other elements are
						// skipped; for example, [101L, a record whose referenced value is 202]
						// adds 101 and 202.
						if(relatedFormField.getComponentType().getIntValue() == 13) {
							List valList=((List) record.getValue(relatedFormField.getFormComponentId()));
							if(valList!=null) {
								int valListSize=valList.size();
								for(int k=0;k<valListSize;k++) {
									if(valList.get(k) instanceof Long) {
										recLinkIdList.add(valList.get(k));
									} else if(valList.get(k) instanceof Record){
										Record subformReccord = (Record)valList.get(k);
										recLinkIdList.add(subformReccord.getValue(relatedFormField.getRefFormComponentId()));
									}
								}
							}
							
							
						} else {
							// Any other type adds its single value, even when that value is null.
							recLinkIdList.add(record.getValue(relatedFormField.getFormComponentId()));
						}
					}
				}
			} while (rset.fillNextBatch());
		
		// Every collected value goes into one criteria with comparator 8 on the related form's
		// table; if no rows matched, the array is empty.
		recordCriteria = CDACriteria.get(new Column(relatedForm.getTableName(), criteriaColumnName),
				recLinkIdList.toArray(), 8);
		}
		else {
		// The column is qualified by the field's referenced-form table alias and compared with
		// recLinkId under comparator 0.
		recordCriteria = CDACriteria.get(new Column(relatedFormField.getRefFormTableAlias(), criteriaColumnName),
				recLinkId, 0);
		}
		Range relatedListRange = Range.getInstance(relatedView, viewAttr);
		// A start index of -1 in the request means none was given, so paging starts at 1; each
		// call is capped at 50 rows.
		Integer startIndex = 1;
		if (viewAttr.getFromIDX() != -1) {
			startIndex = viewAttr.getFromIDX();
		}
		relatedListRange.setFrom(startIndex);
		relatedListRange.setLimit(50);
		// Set before Finder.getInstance so the finder receives it with viewAttr.
		viewAttr.setAttrVal("isRelatedView", true);
		Finder finder = Finder.getInstance(relatedView, zcView, viewAttr, zcView.getApplication(), relatedListRange,
				recordCriteria);
		// In "apiMode" the API formatter replaces the finder's default output format.
		if (viewAttr.getAttrVal("accessMode").equals("apiMode")) {
			APIFormatter apiFormatter = new APIFormatter();
			finder.setFormatter(apiFormatter);
		}
		JSONArray dataJSONArray = (JSONArray) finder.getData();
		JSONArray recordList = new JSONArray();
		// Only the first element's "data" array is read and its rows are copied into a new array;
		// an empty finder result gives an empty array.
		if (dataJSONArray.length() != 0) {
			dataJSONArray = dataJSONArray.getJSONObject(0).getJSONArray("data");
			for (int recordIndex = 0; recordIndex < dataJSONArray.length(); recordIndex++) {
				JSONObject recordObject = dataJSONArray.getJSONObject(recordIndex);
				recordList.put(recordObject);
			}
		}
		return recordList;
	}

	public Criteria getFilterCriteriaForRelatedReport() throws Exception {
		ZCForm relatedForm = dataBlock.getZCView().getBaseForm();
		ZCApplication app = dataBlock.getBaseZCView().getApplication();
		Criteria filterCrit = null;
		String filterVal = viewAttr.getFilterVal();
		List filterValList = new ArrayList();
		String[] filterValArr = filterVal.split(";");
		for (int filterCount = 0; filterCount < filterValArr.length; filterCount++) {
			String filter = filterValArr[filterCount];
			if (!"All".equals(filter)) {
				// The split is at the first colon, so the value keeps any colons after it.
				int colonIDX = filter.indexOf(":");
				String delugeName = filter.substring(0, colonIDX);
				String critVal = filter.substring(colonIDX + 1);
				// Escaped tokens are restored only after the string has been split on ";" and ":",
				// so encoded separators stay inside the value.
				critVal = critVal.replaceAll("@#zohocolon#@", ":");
				critVal = critVal.replaceAll("@#zohosemicolon#@", ";");
				critVal = critVal.replaceAll("@#zohoquots#@", "\"");
				critVal = critVal.replaceAll("zohooslash", "/");
				if (!delugeName.equalsIgnoreCase("CustomFilter")) {
					// The multi-value separator is split after the tokens are restored, so each
					// piece is a complete value.
					String[] filterMulArr = critVal.split("@#zoho-comma#@");
					for (int idx = 0; idx < filterMulArr.length; idx++) {
						filterValList.add(delugeName + ":" + filterMulArr[idx]);
					}
					// Passed to the alias lookup for plain (undotted) names.
					String nViewName = AppCreatorUtil.getNViewName(relatedForm.getFormId());
					// These defaults mark a plain name: type 0 never takes the 33/34 alias branch.
					Integer mappingCompType = 0;
					Long mappingCompFCID = -1l;
					Long formCompId = null;
					Integer compType = null;
					ZCFormField formField = null;
					// A dotted name "lookup.field" names a lookup on the related form and a field
					// on its referenced form. The referenced field's type picks the alias and the
					// criteria branch, and the field supplies the column.
					if (delugeName.indexOf(".") != -1) {
						String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
						delugeName = delugeName.substring((delugeName.indexOf(".") + 1));
						ZCFormField mappingFormField = relatedForm.getFormField(mappingCompName);
						ZCForm refForm = mappingFormField.getRefForm();
						ZCFormField refformField = refForm.getFormField(delugeName);
						formField = refformField;
						mappingCompType = refformField.getComponentType().getIntValue();
						mappingCompFCID = mappingFormField.getFormComponentId();
						formCompId = refformField.getFormComponentId();
						compType = refformField.getComponentType().getIntValue();
					} else {
						formField = relatedForm.getFormField(delugeName);
						formCompId = formField.getFormComponentId();
						compType = formField.getComponentType().getIntValue();
					}
					DataObject pathDobj = AppCreatorUtil.getPersistence().constructDataObject();
					String tableAliasName = null;
					// For referenced types 33 and 34 the alias is the mapping component id, "_",
					// then the name from getALTableName; otherwise ReportsUtil derives it from the
					// field part of the name.
					if ((mappingCompType.intValue() == 33) || (mappingCompType.intValue() == 34)) {
						String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
						tableAliasName = mappingCompFCID + "_" + alTableName;
					} else {
						tableAliasName = ReportsUtil.getTableAliasFromDelugeName(delugeName, nViewName, pathDobj);
					}
					// Types 12 and 13 compare the field's referenced-form column under the alias.
					if ((compType.intValue() == 12) || (compType.intValue() == 13)) {
						String columnName = formField.getRefFormField().getColumnName();
						Criteria tempCrit = null;
						for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
							Criteria mulCrit = new Criteria(new Column(tableAliasName, columnName), filterMulArr[valIDX],
									0);
							tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
						}
						filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
					} else if ((compType.intValue() == 10) || (compType.intValue() == 22)) {
						Criteria tempCrit = null;
						for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
							Criteria mulCrit = AppCreatorUtil.getCriteriaForDateCrit(formCompId, filterMulArr[valIDX],app.getTimeZone(), app.getDateFormat());
							tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
						}
						filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
					} else {
						String critTableName = relatedForm.getTableName();
						// Falls back to the related form's table when no alias was resolved.
						critTableName = tableAliasName != null ? tableAliasName : critTableName;
						Criteria tempCrit = null;
						for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
							Criteria mulCrit = new Criteria(new Column(critTableName, formField.getColumnName()),
									filterMulArr[valIDX], 0);
							tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
						}
						filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
					}
				}
			}
		}
		return filterCrit;
	}

	@Override
	public void fillRelatedBlockInfo(JSONObject dataBlockJSONObject) throws Exception {
		String identifier = dataBlock.getBaseIdentifier();
		ZCView zcView = dataBlock.getBaseZCView();
		ZCForm form = zcView.getBaseForm();
		ZCView relatedView = dataBlock.getZCView();
		ZCForm relatedForm = relatedView.getBaseForm();
		Integer deviceType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(viewAttr.getDeviceType(),zcView);
		Integer templateType = LayoutConstants.getTemplateType(deviceType,true);
		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(deviceType,templateType);
		Internal_Related_List internalRelatedList = zcReportTemplate.getInternalRelatedListEntity(identifier);
		Long formComponentId = internalRelatedList.getFormComponentId();
		Boolean isSameRelationShip = form.getFormField(formComponentId) != null;
		ZCFormField relatedFormField = isSameRelationShip ? form.getFormField(formComponentId)
				: relatedForm.getFormField(formComponentId);
		dataBlockJSONObject.put("RELATED_FIELD_FORM_COMPONENT_ID", relatedFormField.getFormComponentId());
		// The key is named for the deluge name, but the value written is the field's label name.
		dataBlockJSONObject.put("RELATED_FIELD_DELUGE_NAME", relatedFormField.getLabelName());
		dataBlockJSONObject.put("RELATED_APP_LINK_NAME",
				relatedFormField.getForm().getApplication().getApplicationLinkName());
		dataBlockJSONObject.put("RELATED_VIEW_ID", relatedView.getViewId());
		dataBlockJSONObject.put("RELATED_FORM_LINK_NAME",
				isSameRelationShip ? form.getFormLinkName() : relatedForm.getFormLinkName());
		dataBlockJSONObject.put("ISSAMEFORMRELATION", isSameRelationShip);
		// Reflects whether the current user may access the linking field.
		dataBlockJSONObject.put("VISIBILITY", (UAFormField.getInstance(relatedFormField.getFormComponentId()).isFieldAccessible()));
		boolean isShowToAddRecord = false;
		// Adding a record is offered only when the field is on the related form, the two forms
		// differ and the field is not a subform; the user's add permission on the related form
		// then decides.
		if ((!isSameRelationShip) && (form.getFormId() != relatedForm.getFormId()) && (!relatedFormField.isSubForm())) {
			UAForm uaForm = UAForm.getInstance(relatedForm.getFormId());
			isShowToAddRecord = uaForm.isAddRecordAllowed();
		}
		boolean isViewSortingPresented = false;
		// Each entry is a String array whose index 1 holds the direction and index 2 the field;
		// the entries are copied unchanged into VIEW_SORTING.
		List sortByList =viewAttr.getOrderByList(true);
		if (!sortByList.isEmpty()) {
			List finalList = new ArrayList();
			String orderStr = "";
			for (int i = 0; i < sortByList.size(); i++) {
				String[] orderArr = (String[]) sortByList.get(i);
				String isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
				orderStr = orderStr + orderArr[2] + ":" + isAsc + ";";
				finalList.add(sortByList.get(i));
			}
			dataBlockJSONObject.put("VIEW_SORTING", finalList);
		}
		// True exactly when VIEW_SORTING was written.
		dataBlockJSONObject.put("ISVIEW_SORTING", !sortByList.isEmpty());
		dataBlockJSONObject.put("ISSHOW_ADDRECORD", isShowToAddRecord);
	}
}
