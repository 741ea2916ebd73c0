package com.zoho.creator.edit.util;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.FormDeletionUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.FieldDeletionTask;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulationUtil {
	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());

	/**
	 * Deletes a field's metadata and its dependent rows, then schedules clean-up of the field's
	 * data. One snapshot query runs before any delete, and every later step reads from that
	 * snapshot, so those rows can still be read after they are gone from the database.
	 */
	public static void deleteField(String sharedBy, ZCFormField field, boolean updateSequence, FormDSHolder formDSHolder, PivotAnalyticsData pivotAnalyticsData) throws Exception {
		Long ziaModelID = field.getZiaModelID();
		Long appId = field.getForm().getApplicationMetaId();
		if (!field.getForm().isStatelessForm() && field.isLookupField() && field.isBidirectionalLookup()) {
			Long formcomponentId = field.getOtherSideComponent().getFormComponentId();
			int formComponentDisplayType = field.getOtherSideComponent().getDisplayType();
			if (formcomponentId != null && formComponentDisplayType != 99 && formComponentDisplayType != 97 && formComponentDisplayType != 98) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMLOOKUPFIELD, formcomponentId, PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			// The other side of a bidirectional lookup is handled while this field's own rows
			// still exist.
			handleBidirectionalRelTableOnFieldDeletion(field, formDSHolder);
			
		}
		long formComponentId = field.getFormComponentId();
		Criteria formCompCriteria;
		// Ids here go to dropCPAIndexConstraint. The paired system field is added only when there
		// is no holder, matching the rows the criteria will delete.
		Set<Long> delFormCompIds = new HashSet<>();
		delFormCompIds.add(formComponentId);
		// sequence numbers -8 and -5 come paired with the system fields at -9 and -6, which are deleted along with them
		if (field.getSequenceNumber() == -8) {
			// With a holder, only this field's row is matched and its pair is left out of the
			// query and the delete.
			if (formDSHolder != null) {
				formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
			}
			else {
				Long modifiedLocFormCompId = field.getForm().getFormField(-9).getFormComponentId();
				formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), new Long[] { formComponentId, modifiedLocFormCompId }, 8);
				delFormCompIds.add(modifiedLocFormCompId);
			}
			// In IDE apps both fields of the pair are recorded as deleted, whether or not a holder
			// is given.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(field.getForm().getApplicationId())) {
				AppUpdateManager.getInstance(field.getForm().getApplicationId()).updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getFormComponentId(), field.getForm().getFormId());
				AppUpdateManager.getInstance(field.getForm().getApplicationId()).updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getForm().getFormField(-9).getFormComponentId(), field.getForm().getFormId());
			}
		}
		else if (field.getSequenceNumber() == -5) {
			if (formDSHolder != null) {
				formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
			}
			else {
				Long modifiedIPFormCompId = field.getForm().getFormField(-6).getFormComponentId();
				formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), new Long[] { formComponentId, modifiedIPFormCompId }, 8);
				delFormCompIds.add(modifiedIPFormCompId);
			}
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(field.getForm().getApplicationId())) {
				AppUpdateManager.getInstance(field.getForm().getApplicationId()).updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getFormComponentId(), field.getForm().getFormId());
				AppUpdateManager.getInstance(field.getForm().getApplicationId()).updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getForm().getFormField(-6).getFormComponentId(), field.getForm().getFormId());
			}
		}
		else {
			formCompCriteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
		}
		
		SelectQuery formSelQuery = new SelectQueryImpl(new Table("Form_Component"));
		Join formVsFormComp = new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2);
		Join formCompVsSubViewComp = null;

		// Composite fields reach subview components through their grouped children. This join
		// needs Form_Component_Group, so that join is added before it below.
		if (field.isCompositeField()) {
			formCompVsSubViewComp = new Join("Form_Component_Group", "SubView_Components", new String[] { "GROUPED_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		}
		else {
			formCompVsSubViewComp = new Join("Form_Component", "SubView_Components", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		}
		Join formCompVsSubViewPath = new Join("Form_Component", "SubView_Path", new String[] { "FORM_COMPONENT_ID" }, new String[] { "MAPPING_SELECT_COMPONENT" }, 1);
		// The SVC_ alias keeps subview components reached through SubView_Path apart from those
		// linked to the field directly.
		Join subViewPathVsSubViewComp = new Join(Table.getTable("SubView_Path", "SubView_Path"), Table.getTable("SubView_Components", "SVC_SubView_Components"), new String[] { "REFERENCE_SUBVIEW_ID" }, new String[] { "SUBVIEW_ID" }, 1);
		
		Join subViewCompVsViewComp = new Join("SubView_Components", "View_Component", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1);
		Join viewCompVsPageCompTableSelCol = new Join("View_Component", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
		Join viewCompVsZRTableSelCol = new Join("View_Component", "ZRTable_Select_Columns", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1);
		Join zrTableSelColVsZRTableCol = new Join("ZRTable_Select_Columns", "ZRTable_Columns", new String[] { "COLUMN_ID" }, new String[] { "COLUMN_ID" }, 1);
		Join zrTableColvsZcCompRepTab = new Join("ZRTable_Columns", "ZCComp_Vs_ReportsTable", new String[] { "ZC_TABLE_ID" }, new String[] { "ZC_TABLE_ID" }, 1);
		Join formCompVsformCompAct = new Join("Form_Component", "FormCompAction", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		@SuppressWarnings("unused")
		Join formScriptVsformScriptField = new Join("Form_Component", "Form_Script_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVsformScriptWf = new Join("Form_Component", "Form_Script_Workflow", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVsFormSelTab = new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVsFormSelOpt = new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVsSubformCompAct = new Join("Form_Component", "SubFormComp_CompAction", new String[] { "FORM_COMPONENT_ID" }, new String[] { "SUB_FORM_COMPONENT_ID" }, 1);
		Join formCompVsformComponentGroup = new Join("Form_Component", "Form_Component_Group", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		// GROUP_ aliases keep the grouped child components and their view components apart from
		// the field's own rows. They are deleted one by one in the try block.
		Join formComponentGroupVsformComp = new Join(Table.getTable("Form_Component_Group"), Table.getTable("Form_Component", "GROUP_Form_Component"), new String[] { "GROUPED_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVssubviewComp = new Join(Table.getTable("Form_Component", "GROUP_Form_Component"), Table.getTable("SubView_Components", "GROUP_SubView_Components"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join subviewCompVsviewComp = new Join(Table.getTable("SubView_Components", "GROUP_SubView_Components"), Table.getTable("View_Component", "GROUP_View_Component"), new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1);
		Join formCompVsformARField = new Join("Form_Component", "Form_AR_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formARFieldVsformComp = new Join(Table.getTable("Form_AR_Field"), Table.getTable("Form_Component", "ANNOTATION_Form_Component"), new String[] { "ANNOTATION_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		
		// The lookup config is matched on either option id, so the row is found whichever end of
		// the relation this field is on.
		Criteria formSelOptVsFormSelLookupConfObj;
		formSelOptVsFormSelLookupConfObj = new Criteria(new Column("Form_Select_Option", "OPTION_ID"), new Column("Form_Select_Lookup_Conf", "LEFT_OPTION_ID"), 0);
		formSelOptVsFormSelLookupConfObj = formSelOptVsFormSelLookupConfObj.or(new Criteria(new Column("Form_Select_Option", "OPTION_ID"), new Column("Form_Select_Lookup_Conf", "RIGHT_OPTION_ID"), 0));
		Join formSelOptVsFormSelLookupConf = new Join("Form_Select_Option", "Form_Select_Lookup_Conf", formSelOptVsFormSelLookupConfObj, 1);
		
		// Selects every column of every joined table. The resulting DataObject is the snapshot
		// used by all later steps and by the scheduled deletion task.
		formSelQuery.addSelectColumn(new Column(null, "*"));
		formSelQuery.addJoin(formVsFormComp);
		formSelQuery.addJoin(formCompVsformComponentGroup);
		formSelQuery.addJoin(formCompVsSubViewComp);
		formSelQuery.addJoin(formCompVsSubViewPath);
		formSelQuery.addJoin(subViewPathVsSubViewComp);
		formSelQuery.addJoin(subViewCompVsViewComp);
		formSelQuery.addJoin(viewCompVsPageCompTableSelCol);
		formSelQuery.addJoin(viewCompVsZRTableSelCol);
		formSelQuery.addJoin(zrTableSelColVsZRTableCol);
		formSelQuery.addJoin(formCompVsformCompAct);
		formSelQuery.addJoin(zrTableColvsZcCompRepTab);
		formSelQuery.addJoin(formCompVsformScriptWf);
		formSelQuery.addJoin(formCompVsFormSelTab);
		formSelQuery.addJoin(formCompVsFormSelOpt);
		formSelQuery.addJoin(formCompVsSubformCompAct);
		formSelQuery.addJoin(formSelOptVsFormSelLookupConf);
		formSelQuery.addJoin(formComponentGroupVsformComp);
		formSelQuery.addJoin(formCompVssubviewComp);
		formSelQuery.addJoin(subviewCompVsviewComp);
		formSelQuery.addJoin(formCompVsformARField);
		formSelQuery.addJoin(formARFieldVsformComp);
		formSelQuery.setCriteria(formCompCriteria);

		DataObject formCompDo = ZohoCreatorUtil.getPersistenceLite().get(formSelQuery);
		
		Long applicationId = (Long) AppScriptUtil.currentAppId.get();
		// Only for one-way lookups outside a package publish with a current app. If this field's
		// option is the right side of a lookup config, the field owning the left option is marked
		// modified.
		if (applicationId != null && !(Boolean) AppScriptUtil.isPackagePublish.get() && field.isLookupField() && !field.isBidirectionalLookup()) {
			Long formSelectOptionID = field.getFormSelectOptionEntity().getOptionId();
			if(formSelectOptionID != null && formCompDo.getRow("Form_Select_Lookup_Conf") != null) {
				Long formSelectLookupConfRightOptionId = (Long)formCompDo.getFirstValue("Form_Select_Lookup_Conf", "RIGHT_OPTION_ID");
				if(formSelectLookupConfRightOptionId!= null && formSelectOptionID.equals(formSelectLookupConfRightOptionId)) {
					Long formSelectLookupConfLeftOptionId = (Long)formCompDo.getFirstValue("Form_Select_Lookup_Conf", "LEFT_OPTION_ID");
					SelectQuery formSelOptionQuery =  new SelectQueryImpl(new Table("Form_Select_Option"));
					formSelOptionQuery.addSelectColumn(new Column(null, "*"));
					Criteria criteria = new Criteria(new Column("Form_Select_Option", "OPTION_ID"), formSelectLookupConfLeftOptionId, 0);
					formSelOptionQuery.setCriteria(criteria);
					DataObject formSelectOptionDo = ZohoCreatorUtil.getPersistenceLite().get(formSelOptionQuery);
					Long biDirectionalformComponentId = (Long) formSelectOptionDo.getFirstValue("Form_Select_Option", "FORM_COMPONENT_ID");
					AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMLOOKUPFIELD, biDirectionalformComponentId, PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
			}
		}
		Long formId = (Long) formCompDo.getFirstValue("Form", "FORM_ID");
		int formType = Integer.valueOf(String.valueOf(formCompDo.getFirstValue("Form", "FORM_TYPE")));
		
		// Deletes each view component tied to the field and resequences its view. Tracking info is
		// updated only when the view's page id is non-zero.
		if (formCompDo.containsTable("SubView_Components") || formCompDo.containsTable("SVC_SubView_Components")) {
			Iterator itr = formCompDo.getRows("SubView_Components");

			while (itr.hasNext()) {
				Row subviewCompRow = (Row) itr.next();
				Long delViewCompId = (Long) subviewCompRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId, 0);
				Long viewId = (Long) formCompDo.getValue("View_Component", "VIEW_ID", viewCompCrit);
				Long viewPageId = (Long) formCompDo.getValue("Page_Component", "PAGE_ID", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));

				ZohoCreatorUtil.getPersistenceLite().delete(viewCompCrit);

				ViewUtil.sortViewCompSeqNum(viewId);
				if (viewPageId.longValue() != 0L) {
					ReportBuilderUtil.updateTrackingInfo(viewId);
				}
			}

			// View_Component in the snapshot is joined only from the direct SubView_Components.
			// For components reached through a subview path, the view id is read again from the
			// database.
			Iterator itr1 = formCompDo.getRows("SVC_SubView_Components");
			while (itr1.hasNext()) {
				Row subviewCompRow = (Row) itr1.next();
				Long delViewCompId = (Long) subviewCompRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId, 0);
				DataObject viewCompDo = ZohoCreatorUtil.getPersistenceLite().get("View_Component", viewCompCrit);

				Long viewId = (Long) viewCompDo.getRow("View_Component").get("VIEW_ID");
				ZohoCreatorUtil.getPersistenceLite().delete(viewCompCrit);
				ViewUtil.sortViewCompSeqNum(viewId);
				ReportBuilderUtil.updateTrackingInfo(viewId);
			}
		}
		// This reads only the first Form_Component row of the snapshot. Other matched rows are
		// reached only through the paired criteria below.
		Long formCompId = (Long) formCompDo.getFirstValue("Form_Component", "FORM_COMPONENT_ID");

		Criteria formCompCri;
		// For a -8/-5 field without a holder, the criteria matching both ids is reused so both
		// rows go. Otherwise only the first row's id is deleted.
		if (formDSHolder != null || (field.getSequenceNumber() != -5 && field.getSequenceNumber() != -8)) {
			formCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0);
		}
		else {
			formCompCri = formCompCriteria;
		}
		int compType = (Integer) formCompDo.getFirstValue("Form_Component", "COMPONENT_TYPE");
		int sequenceNumber = (Integer) formCompDo.getFirstValue("Form_Component", "SEQUENCE_NUMBER");
		
		if (compType == 31) {
			// The auto-number sequence state is keyed by this component's auto-number context and
			// removed with the field.
			Criteria seqGenCri = new Criteria(new Column("SeqGenState", "SEQNAME"), ZohoCreatorUtil.getAutoNumberContext(formCompId), 0);
			ZohoCreatorUtil.getPersistenceLite().delete(seqGenCri);
		}
		
		if (compType == 25) {

			SelectQuery externalField = new SelectQueryImpl(new Table("Form_Component"));

			externalField.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
			externalField.addSelectColumn(new Column(null, "*"));
			// Finds a field whose LINK_FORM_COMPONENT_ID is this component; that linked field is
			// deleted too.
			externalField.addJoin(new Join("Form_Component", "Form_External_Link_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "LINK_FORM_COMPONENT_ID" }, 2));

			DataObject externalFieldDO = ZohoCreatorUtil.getPersistenceLite().get(externalField);
			Row formExternalLinkRow = externalFieldDO.getRow("Form_External_Link_Field");

			if (formExternalLinkRow != null) {
				ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkRow.get("FORM_COMPONENT_ID"), 0));
			}

		}

		if (compType == 30) {
			// Settings rows owned by this component are deleted only if any exist.
			Criteria syslookupCrit = new Criteria(new Column("Component_Settings", "RECORD_OWNER"), Long.valueOf(formComponentId), 0);
			DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get("Component_Settings", syslookupCrit);
			if (dobj.size("Component_Settings") > 0) {
				ZohoCreatorUtil.getPersistenceLite().delete(syslookupCrit);
			}

		}
		// A subform whose reference form has page id 0 is treated as blank. Its form is deleted
		// after the field row.
		boolean isBlankSubform = false;
		ZCForm referenceForm = field.getRefForm();
		if (field.isSubForm() && (referenceForm != null) && (referenceForm.getPageId().longValue() == 0L)) {
			isBlankSubform = true;
		}
		
		// Read before any delete because it is used only at the very end.
		boolean isBlueprintJobLookupfield = field.isBlueprintJobLookupfield();
		
		// Captured before deletion for the reference removal later. Both stay null for
		// non-integration fields.
		Long connectionId = null;
		Long serviceModuleId = null;
		if (field.isIntegrationField()) {
			serviceModuleId = field.getServiceModuleId();
			if (serviceModuleId != null) {
				connectionId = ZCDataSource.getInstance(serviceModuleId).getConnectionId();
			}
			checkMappingAndDeleteThirdPartyForm(field.getRefForm(), sharedBy, false, formDSHolder);
		}
		// The index constraint is dropped before the component rows are deleted.
		FieldDeletionTask.dropCPAIndexConstraint(field.getForm().getFormId(), delFormCompIds);
		ZohoCreatorUtil.getPersistenceLite().delete(formCompCri);
		// Only positive sequence numbers are compacted. Negative ones leave the other fields'
		// positions unchanged.
		if (sequenceNumber > 0 && updateSequence) {
			adjustSequenceNumber(formId, sequenceNumber, true);
		}
		if (isBlankSubform && (referenceForm != null)) {
			// The iterator is taken before deleteForm so the subform's fields can still be
			// recorded as deleted afterwards.
			Iterator<ZCFormField> formFieldsItr = referenceForm.getFormFields();
			deleteForm(sharedBy, referenceForm, appId, formDSHolder);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				while(formFieldsItr.hasNext()) {
					ZCFormField formfield = formFieldsItr.next();
					AppUpdateManager.getInstance(appId).updateDeletedComponents(CreatorComponentType.FORMFIELD,formfield.getFormComponentId(),field.getFormComponentId());
				}
				AppUpdateManager.getInstance(appId).updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, referenceForm.getFormId(), field.getFormComponentId());
				AppUpdateManager.getInstance(appId).updateDeletedComponents(CreatorComponentType.FORMFIELD,field.getFormComponentId(),field.getFormId());
			}
		}
		Long updateDDLNViewFormId = null;
		List<String> relTableList = new ArrayList<>();
		// Failures in this dependent clean-up are logged and not rethrown, so the field deletion
		// is still scheduled below.
		try {
			Set<String> mainFormTableNameList = new HashSet<>();
			if (formCompDo.containsTable("Form_Component_Group")) {
				Iterator<Row> formCompItr = formCompDo.getRows("GROUP_Form_Component");
				while (formCompItr.hasNext()) {
					ZohoCreatorUtil.getPersistenceLite().delete(formCompItr.next());
				}

				Iterator<Row> viewCompItr = formCompDo.getRows("GROUP_View_Component");
				while (viewCompItr.hasNext()) {
					ZohoCreatorUtil.getPersistenceLite().delete(viewCompItr.next());
				}
			}
			if (formCompDo.containsTable("Form_AR_Field")) {
				Row annotationFormComp = formCompDo.getRow("ANNOTATION_Form_Component");
				if (annotationFormComp != null) {
					ZohoCreatorUtil.getPersistenceLite().delete(annotationFormComp);
				}
			}
			
			if(formCompDo.containsTable("Form_Select_Option")) {
				List<Long> refFormIds = new ArrayList<>();
				Boolean isStartFormTableSchedule = Boolean.FALSE;
				Boolean isStartRelTableSchedule = Boolean.FALSE;
				// Only the first select option row of the snapshot is considered.
				Row formSelOptRow = formCompDo.getFirstRow("Form_Select_Option");
				Long refFormComponentID = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
				String relTableName = (String) formSelOptRow.get("TABLE_NAME");
				// The relation table is queued for dropping only when the form type is not 2 and
				// the field has no lookup config row.
				if(formType != 2 && !formCompDo.containsTable("Form_Select_Lookup_Conf")) {
					isStartRelTableSchedule = Boolean.TRUE;
					relTableList.add(relTableName);
				}
				int selectType = (int) formCompDo.getValue("Form_Select", "SELECT_TYPE", new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formCompId, 0));
				
				// For select type 1 the referenced form is removed: its NView, the page component
				// with the form's id, and its table through the scheduled drop.
				if(selectType == 1) {
					
					SelectQuery refFormSelQuery = new SelectQueryImpl(new Table("Form_Component"));
					refFormSelQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormComponentID, 0));
					refFormSelQuery.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
					refFormSelQuery.addSelectColumn(new Column(null, "*"));

					DataObject refFDO = ZohoCreatorUtil.getPersistenceLite().get(refFormSelQuery);
					Row refFormRow = refFDO.getRow("Form");
					Row refFormCompRow = refFDO.getRow("Form_Component");
					Long refFormID = (Long) refFormRow.get("FORM_ID");
					String refTableName = (String)refFormRow.get("TABLE_NAME");
					// With a holder, NView updates and relation table drops are deferred. The form
					// id and table list are passed to handleFieldDeletionForDSHolder at the end
					// instead of running here.
					if(formDSHolder != null) {
						FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, refFormID);
					}
					NViewUtil.deleteNView(refFormID.toString()); // NO I18N
					ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormID, 0));
					isStartFormTableSchedule = Boolean.TRUE;
					mainFormTableNameList.add(refTableName);
				
				}
				if(formType != 2) {
					if(formDSHolder != null) {
						updateDDLNViewFormId = formId;
					}
					else {
						NViewUtil.updateFormNView(formId);
					}
				}
				if(isStartRelTableSchedule && formDSHolder == null) {
					FormDeletionUtil.invokeDeleteRelTableSchedule("RelTableDropAsyncTask", relTableList.iterator());
				}
				if(isStartFormTableSchedule) {
					FormDeletionUtil.invokeDeleteAppSchedule("FormTableDropTask", new HashSet<>(),mainFormTableNameList, formDSHolder); // NO I18N
				}
			}
			if (ziaModelID != null) {
				ZiaPredictionManager.scheduleModelDeletion(ziaModelID);
			}

			TableUpdateManager.getInstance().updateModifiedTime(formId.longValue());
			// Cache clearing has its own catch so a failure here does not skip the connection and
			// datasource reference removal.
			try {
				clearRecordSummaryTemplateCache(formId);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm Form = mmb.getForm(formId);
				List<Long> refForms = Form.getDependentForms();
				for (Long refFormId : refForms) {
					clearRecordSummaryTemplateCache(refFormId);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error Occurred while clearing the cache of the related templates", e);
			}
			// Called even when connectionId or serviceModuleId is still null, as it is for
			// non-integration fields.
			ConnectionReferenceUtil.deleteApplicationConnection(connectionId,applicationId);
			DatasourceReferenceUtil.removeDatasourceReference(serviceModuleId, applicationId);
		} 
		catch (Exception e) {
			// The full snapshot is logged with the error so the rows being deleted can be seen.
			String mailMsg = "\n********************************************";
			mailMsg = mailMsg + "\n The dataObject received ::: \n" + formCompDo + "*************************************\n"; // NO I18N
			logger.log(Level.SEVERE, "{0} :: Error Occurred while deletion of fields in the new edit mode {1,e} {2}", new Object[] { CreatorExceptionTag.NEW_EDIT_MODE_FIELD_DELETION_ISSUE.toString(), mailMsg, e });
			logger.log(Level.SEVERE, "Error Occurred while deletion of fields in the new edit mode is-",e);
		}
		
		// schedules the clean-up of the deleted field's data and its dependencies
		SystemScheduler schedulerObj = FieldDeletionTask.invokeFieldDeleteAndDependencies(formCompDo, field, formDSHolder, pivotAnalyticsData);
		// The holder also gets the scheduler, the relation tables and the deferred NView form id
		// collected above.
		if(formDSHolder != null) {
			FormDSHolderOperations.handleFieldDeletionForDSHolder(formDSHolder, field, relTableList, updateDDLNViewFormId, schedulerObj);
		}
		// The blueprint job reference form is deleted last, after the field deletion has been
		// scheduled.
		if (isBlueprintJobLookupfield && referenceForm != null) {
			deleteForm(sharedBy, referenceForm, appId, formDSHolder);
		}
	}
	
}
