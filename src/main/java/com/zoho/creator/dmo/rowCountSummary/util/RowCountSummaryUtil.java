/*
 * Counts the rows behind an app's forms to fill an app or account row-count summary.
 * getFormVsIdentifier first maps each form that is not stateless, plus inline subforms and
 * blueprint forms reached through its fields, to a text identifier. constructAppRowCountSummary
 * then runs COUNT(*) queries on each form's table and on the extra tables some fields use, storing
 * each count under a key built from a prefix, a field label and that identifier.
 * constructAccountRowCountSummary repeats this for every app id.
 */
package com.zoho.creator.dmo.rowCountSummary.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.rowCountSummary.AccountRowCountSummary;
import com.zoho.creator.dmo.rowCountSummary.AppRowCountSummary;
import com.zoho.creator.dmo.unittestutil.split.util.SplitBRTestUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RowCountSummaryUtil {

	/**
	 * Runs COUNT(*) over the whole table and reads column 1 of the single result row; the value
	 * goes through toString, so whatever object type the data set returns is parsed to a Long.
	 */
	public static Long fetchTableRecordCount(String tableName) throws Exception {
		Table table = Table.getTable(tableName);
		SelectQuery countQuery = new SelectQueryImpl(table);
		Column column = Column.getColumn(null, "*").count();
		countQuery.addSelectColumn(column);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
			zcDataSet.next();
			return (Long.parseLong(zcDataSet.getValue(1).toString()));
		}
	}
	
	/**
	 * Counts one form's comments by joining Comment to Post and Post to Record_Post on POST_ID,
	 * matching Record_Post.FORM_ID to formId and testing Comment.LEVEL against 0; unlike
	 * fetchTableRecordCount, it queries through CPADataAccess.
	 */
	public static Long fetchCommentsRecordCount(Long formId) throws Exception {
		Table table = Table.getTable("Comment");
		SelectQuery countQuery = new SelectQueryImpl(table);
		Join join = new Join("Comment", "Post", new String[] {"POST_ID"}, new String[] {"POST_ID"}, 2);
		Join join1 = new Join("Post", "Record_Post", new String[] {"POST_ID"}, new String[] {"POST_ID"}, 2);
		countQuery.addJoin(join);
		countQuery.addJoin(join1);
		Criteria criteria = new Criteria(Column.getColumn("Record_Post","FORM_ID"), formId, 0);
		Criteria levelCriteria = new Criteria(Column.getColumn("Comment","LEVEL"), 0, 1);
		Column column = Column.getColumn(null, "*").count();
		countQuery.setCriteria(criteria.and(levelCriteria));
		countQuery.addSelectColumn(column);
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(countQuery)) {
			zcDataSet.next();
			return (Long.parseLong(zcDataSet.getValue(1).toString()));
		}
	}
	
	/**
	 * Each app summary is built in full by constructAppRowCountSummary and added in list order; an
	 * empty list adds no app summaries.
	 */
	public static AccountRowCountSummary constructAccountRowCountSummary(List<Long> appIds) throws Exception {
		AccountRowCountSummary accountRowCountSummary = new AccountRowCountSummary();
		accountRowCountSummary.setScopeId(AppCreatorUtil.getZohoSpaceId());
		AppRowCountSummary appRowCountSummary = null;
		for (Long appId : appIds) {
			appRowCountSummary = constructAppRowCountSummary(appId);
			accountRowCountSummary.addAppRowCountSummary(appRowCountSummary);
		}
		return accountRowCountSummary;
	}
	
	public static AppRowCountSummary constructAppRowCountSummary(Long appId) throws Exception {
		AppRowCountSummary appRowCountSummary = new AppRowCountSummary();
		appRowCountSummary.setAppId(appId);
		appRowCountSummary.setAppLinkName(AppCreatorUtil.getAppLinkName(appId));
		appRowCountSummary.setScopeId(AppCreatorUtil.getZohoSpaceId());
		Long recordCount = null;
		String fileName = null;
		Map<ZCForm, String> zcFormVsIdentifier = getFormVsIdentifier(appId);
		for (ZCForm zcForm : zcFormVsIdentifier.keySet()) {
			recordCount = fetchTableRecordCount(zcForm.getTableName());
			// The form's own table count is keyed by the parts "basic", "#" and the form
			// identifier; the keys below follow the same pattern with a field label inserted.
			fileName = CPAUtil.concatenate(new String[] {"basic", "#", zcFormVsIdentifier.get(zcForm)});
			appRowCountSummary.put(fileName, recordCount);
			List<ZCFormField> zcFormFields = zcForm.getFormFieldsList();
			SplitBRTestUtil.sortByLabelName(zcFormFields);
			for (ZCFormField zcFormField : zcFormFields) {
				if(zcFormField.isIntegrationField()) {
					continue;
				}
				// A multi-select selection field uses two tables: the referenced form's table is
				// counted under "hidden" and the mapping table under "opt", so a field labelled
				// Items on form orders gives keys from "hidden", "#", "Items", "#", "orders" and
				// the same parts with "opt".
				if(CPAImplUtil.isSelectionMSField(zcFormField)) {
					recordCount = fetchTableRecordCount(zcFormField.getRefFormTableName());
					fileName = CPAUtil.concatenate(new String[] {"hidden","#",zcFormField.getLabelName(),"#",zcFormVsIdentifier.get(zcForm)});
					appRowCountSummary.put(fileName, recordCount);
					recordCount = fetchTableRecordCount(zcFormField.getMappingTableName());
					fileName = CPAUtil.concatenate(new String[] {"opt","#",zcFormField.getLabelName(),"#",zcFormVsIdentifier.get(zcForm)});
					appRowCountSummary.put(fileName, recordCount);
				} else {
					// These two checks are independent, so a field that passes both stores both a
					// "rel" and a "user" count.
					if(zcFormField.isRelatedField() && !(CPAImplUtil.isOldSingleSelectField(zcFormField))) {
						recordCount = fetchTableRecordCount(zcFormField.getMappingTableName());
						fileName = CPAUtil.concatenate(new String[] {"rel","#",zcFormField.getLabelName(),"#",zcFormVsIdentifier.get(zcForm)});
						appRowCountSummary.put(fileName, recordCount);
					}
					if(CPAImplUtil.isMultiUserField(zcFormField)){
						recordCount = fetchTableRecordCount(zcFormField.getSystemLookupTableName());
						fileName = CPAUtil.concatenate(new String[] {"user","#",zcFormField.getLabelName(),"#",zcFormVsIdentifier.get(zcForm)});
						appRowCountSummary.put(fileName, recordCount);
					}
				}
			}
			// Inline subforms get no comment count, and every other form adds one under the "cmt",
			// "_", "actual" prefix.
			if(!zcForm.isInlineSubForm()) {
				Long formId = zcForm.getFormId();
				recordCount = fetchCommentsRecordCount(formId);
				fileName = CPAUtil.concatenate(new String[] {"cmt","_","actual","#",zcFormVsIdentifier.get(zcForm)});
				appRowCountSummary.put(fileName, recordCount);
			}
		}
		return appRowCountSummary;
	}
	
	/**
	 * The LinkedHashMap returns forms in insertion order; putting a form that is already present
	 * replaces its identifier but keeps its first position.
	 */
	private static Map<ZCForm, String> getFormVsIdentifier(Long appId) throws Exception{
		Map<ZCForm, String> zcFormVsFormIdentifier = new LinkedHashMap<>();
		for(Form form : CPAImplUtil.MMB.getApplication(appId).getFormEntitiesList()) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
			// Stateless forms are left out together with any subforms reached only through them.
			if(!zcForm.isStatelessForm()) {
				zcFormVsFormIdentifier.put(zcForm, zcForm.getFormLinkName());
				for(Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
					ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
					// The referenced form's identifier joins the field label and the parent's
					// identifier with @, so the blueprint lookup field Approval on form orders
					// maps its blueprint form to Approval@orders.
					if(CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
						zcFormVsFormIdentifier.put(zcFormField.getRefForm(), zcFormField.getLabelName()+"@"+(Objects.nonNull(zcFormVsFormIdentifier.get(zcForm)) ? zcFormVsFormIdentifier.get(zcForm) : zcForm.getFormLinkName()));
						}
					// Blueprint forms are searched one level deeper, so an inline subform field
					// Steps inside that blueprint form maps to Steps@Approval@orders through the
					// entry just stored.
					if(zcFormField.isBlueprintJobLookupfield()) {
						ZCForm bluePrintForm = zcFormField.getRefForm();
						for(Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName()) {
							ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
							if(CPAImplUtil.isInlineSubForm(blueprintFormField)) {
								zcFormVsFormIdentifier.put(blueprintFormField.getRefForm(), blueprintFormField.getLabelName()+"@"+(Objects.nonNull(zcFormVsFormIdentifier.get(bluePrintForm)) ? zcFormVsFormIdentifier.get(bluePrintForm) : bluePrintForm.getFormLinkName()));
								}
							}
					}
				}
			}
		}
		return zcFormVsFormIdentifier;
	}	
}
