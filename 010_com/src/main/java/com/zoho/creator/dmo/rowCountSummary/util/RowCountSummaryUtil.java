/*
 * Counts the rows in the database tables behind each form of an application and records each count
 * in an AppRowCountSummary under a key naming the kind of table, the field label and the form's
 * identifier. constructAccountRowCountSummary runs constructAppRowCountSummary for each app id.
 * That method asks getFormVsIdentifier for an ordered map of forms to identifiers, then calls
 * fetchTableRecordCount for the form table and for the tables tied to multi-select, related and
 * multi-user fields. It calls fetchCommentsRecordCount for the comments of forms that are not
 * inline subforms. Any failing query throws out of the whole summary.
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
	 * Builds a COUNT(*) over the whole table with no criteria. The first column of the result is
	 * read as a string and parsed, so the returned Long does not depend on which numeric type the
	 * driver hands back.
	 */
	public static Long fetchTableRecordCount(String tableName) throws Exception {
		Table table = Table.getTable(tableName);
		SelectQuery countQuery = new SelectQueryImpl(table);
		Column column = Column.getColumn(null, "*").count();
		countQuery.addSelectColumn(column);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
			// The result of next() is not checked, because an ungrouped COUNT(*) always returns
			// exactly one row.
			zcDataSet.next();
			return Long.parseLong( zcDataSet.getValue(1).toString() );
		}
	}
	
	/**
	 * Counts Comment rows reached through Post and Record_Post on POST_ID. Criteria on
	 * Record_Post.FORM_ID (against formId) and on Comment.LEVEL are combined with AND. This count
	 * is read through CPADataAccess, unlike the plain table counts.
	 */
	public static Long fetchCommentsRecordCount(Long formId) throws Exception {
		Table table = Table.getTable("Comment");
		SelectQuery countQuery = new SelectQueryImpl(table);
		Join join = new Join("Comment", "Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
		Join join1 = new Join("Post", "Record_Post", new String[]{"POST_ID"}, new String[]{"POST_ID"}, 2);
		countQuery.addJoin(join);
		countQuery.addJoin(join1);
		Criteria criteria = new Criteria(Column.getColumn("Record_Post", "FORM_ID"), formId, 0);
		Criteria levelCriteria = new Criteria(Column.getColumn("Comment", "LEVEL"), 0, 1);
		Column column = Column.getColumn(null, "*").count();
		countQuery.setCriteria(criteria.and(levelCriteria));
		countQuery.addSelectColumn(column);
		try(ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(countQuery)){
			zcDataSet.next();
			return Long.parseLong( zcDataSet.getValue(1).toString() );
		}
	}
	
	/**
	 * Apps are processed in list order. An empty list yields a summary that has only its scope id
	 * set.
	 */
	public static AccountRowCountSummary constructAccountRowCountSummary(List<Long> appIds) throws  Exception {
		AccountRowCountSummary accountRowCountSummary = new AccountRowCountSummary();
		accountRowCountSummary.setScopeId( AppCreatorUtil.getZohoSpaceId());
		for(Long appId : appIds) {
			AppRowCountSummary appRowCountSummary = constructAppRowCountSummary( appId );
			accountRowCountSummary.addAppRowCountSummary(appRowCountSummary);
		}
		return accountRowCountSummary;
	}

	/**
	 * Each form first gets a "basic" entry for its own table, keyed from the parts "basic", "#"
	 * and the form's identifier. Its fields are then sorted by label, so their tables are counted
	 * in label order.
	 */
	public static AppRowCountSummary constructAppRowCountSummary(Long appId) throws Exception {
		AppRowCountSummary appRowCountSummary = new AppRowCountSummary();
		appRowCountSummary.setAppId( appId );
		appRowCountSummary.setAppLinkName( AppCreatorUtil.getAppLinkName(appId) );
		appRowCountSummary.setScopeId(AppCreatorUtil.getZohoSpaceId());
		Map<ZCForm, String> zcFormVsIdentifier = getFormVsIdentifier(appId);
		for(ZCForm zcForm : zcFormVsIdentifier.keySet()) {
			Long recordCount = fetchTableRecordCount(zcForm.getTableName());
			String fileName = CPAUtil.concatenate( new String[] {"basic", "#", zcFormVsIdentifier.get(zcForm)} );
			appRowCountSummary.put( fileName, recordCount);
			List<ZCFormField> zcFormFields = zcForm.getFormFieldsList();
			SplitBRTestUtil.sortByLabelName(zcFormFields);
			for(ZCFormField zcFormField : zcFormFields) {
				if(zcFormField.isIntegrationField()) {
					continue;
				}
				// A selection multi-select field adds two counts: the referenced form's table
				// under "hidden" and the mapping table under "opt". Other fields can add both a
				// "rel" count and a "user" count if they are both a related field and a multi-user
				// field.
				if(CPAImplUtil.isSelectionMSField(zcFormField)) {
					recordCount = fetchTableRecordCount(zcFormField.getRefFormTableName());
					fileName = CPAUtil.concatenate( new String[] {"hidden", "#", zcFormField.getLabelName(), "#", zcFormVsIdentifier.get(zcForm)} );
					appRowCountSummary.put( fileName, recordCount);
					recordCount = fetchTableRecordCount( zcFormField.getMappingTableName() );
					fileName = CPAUtil.concatenate( new String[] {"opt", "#", zcFormField.getLabelName(), "#", zcFormVsIdentifier.get(zcForm)} );
					appRowCountSummary.put( fileName, recordCount);
				}
				else {
					if(zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
						recordCount = fetchTableRecordCount( zcFormField.getMappingTableName() );
						fileName = CPAUtil.concatenate( new String[] {"rel", "#", zcFormField.getLabelName(), "#", zcFormVsIdentifier.get(zcForm)} );
						appRowCountSummary.put( fileName, recordCount);
					}
					if(CPAImplUtil.isMultiUserField(zcFormField)) {
						recordCount = fetchTableRecordCount(zcFormField.getSystemLookupTableName());
						fileName = CPAUtil.concatenate( new String[] {"user", "#", zcFormField.getLabelName(), "#", zcFormVsIdentifier.get(zcForm)} );
						appRowCountSummary.put( fileName, recordCount);
					}
				}
			}
			// This skip comes after the field loop, so inline subforms still get their basic and
			// field-table counts but no "cmt" entry.
			if(zcForm.isInlineSubForm()) {
				continue;
			}
			Long formId = zcForm.getFormId();
			recordCount = fetchCommentsRecordCount(formId);
			fileName = CPAUtil.concatenate( new String[] {"cmt", "_", "actual", "#", zcFormVsIdentifier.get(zcForm)} );
			appRowCountSummary.put( fileName, recordCount);
		}
		return appRowCountSummary;
	}

	/**
	 * LinkedHashMap keeps forms in the order they are found. A later put for the same form
	 * replaces its identifier but keeps its first position. A form reached both as an application
	 * form and as a subform therefore ends with whichever identifier was written last. Stateless
	 * forms are skipped, together with their components.
	 */
	private static Map<ZCForm, String> getFormVsIdentifier(Long appId) throws Exception {
		Map<ZCForm, String> zcFormVsFormIdentifier = new LinkedHashMap<ZCForm, String>();
		for(Form form : CPAImplUtil.MMB.getApplication(appId).getFormEntitiesList()) {
			ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(form.getFormId());
			if(zcForm.isStatelessForm()) {
				continue;
			}
			zcFormVsFormIdentifier.put(zcForm, zcForm.getFormLinkName());
			for(Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
				ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
				if(CPAImplUtil.isInlineSubForm(zcFormField) || zcFormField.isBlueprintJobLookupfield()) {
					// A subform or blueprint lookup target is keyed "label@parentIdentifier". For
					// example, field "Items" in form "Orders" gives "Items@Orders".
					zcFormVsFormIdentifier.put(zcFormField.getRefForm(), zcFormField.getLabelName()+"@"+ ( Objects.nonNull( zcFormVsFormIdentifier.get(zcForm)) ?  zcFormVsFormIdentifier.get(zcForm) : zcForm.getFormLinkName() ));
				}
				if(zcFormField.isBlueprintJobLookupfield()) {
					ZCForm bluePrintForm = zcFormField.getRefForm();
					for(Form_Component bluePrintComponent : bluePrintForm.getSortedFormComponentsByCompName()) {
						ZCFormField blueprintFormField = bluePrintForm.getFormField(bluePrintComponent.getFormComponentId());
						if(CPAImplUtil.isInlineSubForm(blueprintFormField)) {
							// The blueprint form was just registered at the line above, so its
							// subforms chain the identifiers. For example, "Items" under blueprint
							// field "Job" in "Orders" gives "Items@Job@Orders".
							zcFormVsFormIdentifier.put(blueprintFormField.getRefForm(), blueprintFormField.getLabelName()+"@"+ ( Objects.nonNull( zcFormVsFormIdentifier.get(bluePrintForm)) ?  zcFormVsFormIdentifier.get(bluePrintForm) : bluePrintForm.getFormLinkName() ));
						}
					}
				}
			}
		}
		return zcFormVsFormIdentifier;
	}
}
