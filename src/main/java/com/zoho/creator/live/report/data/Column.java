/*
 * Works out which columns a report request must read, then adds them as select fields to a record
 * query. The constructor splits the show and hide column lists, builds the criteria string and
 * fills groupColumns from the view's sorting and grouping and from the request's order-by list. It
 * then either selects only the ID field or calls constructColumns. constructColumns gathers
 * candidate view fields, drops any that permission, hidden-column or export rules exclude, and
 * turns each remaining one into ColumnComponent entries through indexColumns. select later walks
 * those entries to build the query. During export or print it also records the display names of
 * PII and ePHI fields.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Column {
	private ZCView view;
	private ZCView parentView;
	private ViewAttribute viewAttr;
	private FinderAttribute finderAttr;
	private ZCForm baseForm;
	/**
	 * Starts empty so that getCritStr returns an empty string when neither a show list nor a hide
	 * list was given.
	 */
	private String critStr = "";
	/**
	 * Keyed by deluge name, with "mapping.field" form for related fields; the value is the
	 * ascending flag, and insertion order is kept. In constructColumns a key here exempts a field
	 * from the permission lookup and from the hidden and shown column filters.
	 */
	private LinkedHashMap<String, Boolean> groupColumns = new LinkedHashMap<String, Boolean>();
	/**
	 * Split from semicolon-separated strings; because "".split(";") yields one empty element,
	 * neither list is ever empty.
	 */
	List<String> hiddenFields;
	List<String> showFields;
	private static Logger logger = Logger.getLogger(ViewOperation.class.getName());
	/**
	 * Stays null until constructColumns meets its first field during export or print, so
	 * getExportedColumnsMap can return null.
	 */
	private JSONObject exportedFieldsJson;
	/**
	 * Holds view component ids already passed to fillExportedFields, so a field listed twice is
	 * recorded only once.
	 */
	private List<Long> exportedFieldUniqueList;
	
	/**
	 * One field to select: columnId is the form component id, and relationColumnId is the mapping
	 * field it is reached through, or 0 for a local field. Custom action entries carry null ids.
	 */
	public class ColumnComponent {
		private Long columnId;
		private Long relationColumnId;
		/**
		 * Defaults to 0, so only components built with the four-argument constructor report
		 * isRelatedLookupColumn as true.
		 */
		private Long relationLookupColumnId = 0L;
		private ZCViewField viewField;
		private boolean isThirdParty = false;

		ColumnComponent(Long columnId, Long relationColumnId, ZCViewField viewField) {
			this.columnId = columnId;
			this.relationColumnId = relationColumnId;
			this.viewField = viewField;
		}

		/**
		 * Used only for the link component of an external field, with relation 0.
		 */
		ColumnComponent(Long columnId, Long relationColumnId, ZCViewField viewField, boolean isThirdParty) {
			this.columnId = columnId;
			this.relationColumnId = relationColumnId;
			this.viewField = viewField;
			this.isThirdParty = isThirdParty;
		}

		/**
		 * The lookup relation comes before the main relation here, unlike in the other
		 * constructors; select walks the main relation first and then the lookup.
		 */
		ColumnComponent(Long columnId, Long relationLookupColumnId,  Long relationColumnId, ZCViewField viewField) {
			this.columnId = columnId;
			this.relationLookupColumnId = relationLookupColumnId;
			this.relationColumnId = relationColumnId;
			this.viewField = viewField;
		}
		
		public Long getColumnId() {
			return columnId;
		}

		public Long getRelationColumnId() {
			return relationColumnId;
		}
		
		public Long getRelationLookupColumnId() {
			return relationLookupColumnId;
		}
		
		public boolean isThirdParty() {
			return isThirdParty;
		}

		public ZCViewField getViewField() {
			return viewField;
		}
		
		/**
		 * Unboxes relationColumnId, so custom action components with a null id must be filtered
		 * out before this call, as select does.
		 */
		public boolean isRelatedColumn() {
			return (relationColumnId != 0);
		}

		public boolean isRelatedLookupColumn() {
			return (relationLookupColumnId != 0);
		}
		
	}

	/**
	 * ccs holds selected fields in the order they are indexed. nonColumnComponents holds extra
	 * subform fields that are selected only so rows can be ordered, such as sorting fields or
	 * added time.
	 */
	private List<ColumnComponent> ccs = new ArrayList<ColumnComponent>();
	private List<ColumnComponent> nonColumnComponents = new ArrayList<ColumnComponent>();

	public Iterator<ColumnComponent> getColumnComponents() {
		return ccs.iterator();
	}

	public Iterator<ColumnComponent> getNonColumnComponents() {
		return nonColumnComponents.iterator();
	}
	
	/**
	 * Returns the backing list itself, so anything a caller adds or removes changes what select
	 * adds to the query.
	 */
	public List getColumnComponentsList(){
		return ccs;
	}

	/**
	 * Subforms whose merge fields constructColumns has already indexed; each subform is expanded
	 * once.
	 */
	private List<Long> subformList = new ArrayList<Long>();
	/**
	 * Subforms whose sorting components indexColumns has already added, so a second field from the
	 * same subform adds none again.
	 */
	private List<Long> nonColSubFormList = new ArrayList<Long>(); 
	/**
	 * Turns one view field into one or more components: helper components first, then the field
	 * itself last.
	 */
	private void indexColumns(ZCViewField viewField) throws Exception {

		// Custom actions get a placeholder with null ids; select skips it, but the field stays in
		// order.
		if (viewField.isCustomAction()) {
			ccs.add(new ColumnComponent(null, null, viewField));
			return;
		}

		ZCFormField formField = viewField.getFormField();
		Long colId = formField.getFormComponentId();
		// Stays 0 for fields local to the view's form; for fields reached through a mapping field
		// it becomes that field's component id.
		Long relationId = 0L;
		if(!viewField.isInLocalSubView()){
			ZCFormField mField = viewField.getMappingSelectField();
			Long mappingFieldFCID  =  mField.getFormComponentId();
			relationId = mappingFieldFCID;
			// The first time a subform mapping is seen, its configured sorting fields are added as
			// non-column components. If none are configured, the added-time column of the field's
			// form is used instead, so subform rows always have something to order by.
			if(mField.isSubForm() && !nonColSubFormList.contains(mappingFieldFCID)){
				nonColSubFormList.add(mappingFieldFCID);
				List<ZCFormFieldWrapper.SubFormSortingField> subFormSortingFieldlist = ZCFormFieldWrapper.getInstance(mField).getSubFormSortingFields();
				if(!subFormSortingFieldlist.isEmpty()){
					for (ZCFormFieldWrapper.SubFormSortingField subFormSortingField : ZCFormFieldWrapper.getInstance(mField).getSubFormSortingFields()) {
						// A lookup sorting field needs a two-step path, first through the subform
						// and then through the lookup, so it uses the four-argument constructor.
						if (subFormSortingField.isLookupField()) {
							nonColumnComponents.add(new ColumnComponent(subFormSortingField.getSortingField().getFormComponentId(),subFormSortingField.getRelatedSortingField().getFormComponentId(), relationId,null));
						}else{
							nonColumnComponents.add(new ColumnComponent(subFormSortingField.getSortingField().getFormComponentId(), relationId,null));
						}
					}
				}else{
					ZCFormField addedTimeField = formField.getForm().getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_ADDEDTIME);
					nonColumnComponents.add(new ColumnComponent(addedTimeField.getFormComponentId(), relationId,null));
				}
			}
			// A composite field inside a subform also selects each visible non-primary group
			// sub-field, each reached through the subform relation.
			if(mField.isSubForm() && viewField.getFormField().isCompositeComponent()){
				List<ZCFormField> visibleFormFields =  viewField.getFormField().getGroupField().getVisibleGroupFields();
				for(int i=0;i<visibleFormFields.size();i++){
					if(!visibleFormFields.get(i).isPrimaryGroupField()){
						Long subFieldColId = visibleFormFields.get(i).getFormComponentId();
						ccs.add(new ColumnComponent(subFieldColId, relationId,null));
					}
				}
			}
		}

		// Fields with component type value 39 whose wrapper reports an AR field also select their
		// AR annotation field, using the same relation.
		if (formField.getComponentType().toValue() == 39) {
			ZCFormFieldWrapper formFieldMeta = ZCFormFieldWrapper.getInstance(formField);
			if (formFieldMeta.isARField()) {
				ccs.add(new ColumnComponent(formFieldMeta.getARAnnotationField()
						.getFormComponentId(), relationId,null));
			}
		}

		// An external field local to the view also selects its link component, marked third-party
		// with no relation.
		if (viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD
				&& viewField.isInLocalSubView()) {
			ccs.add(new ColumnComponent(viewField.getFormField().getExternalLinkFormComponent().getFormComponentId(),0L,viewField,true));
		}

		ccs.add(new ColumnComponent(colId, relationId, viewField));
	}

	/**
	 * All the work happens in the constructor; this method only forwards its arguments.
	 */
	public static Column getInstance(ZCView view, ZCView parentView,
			ViewAttribute viewAttr, FinderAttribute finderAttr) throws Exception {
		return new Column(view, parentView, viewAttr, finderAttr);
	}

	private Column(ZCView view, ZCView parentView, ViewAttribute viewAttr,
			FinderAttribute finderAttr) throws Exception {
		this.view = view;
		this.viewAttr = viewAttr;
		this.parentView = parentView;
		this.finderAttr = finderAttr;
		// Uses the parent view's base form unless the request is a linked view, in which case the
		// view's own form is used.
		baseForm = parentView.getBaseForm();
		if (finderAttr.isLinkedView()) {
			baseForm = view.getBaseForm();
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String showColumns = viewAttr.getShowColumns();
		String hideColumns = viewAttr.getHideColumns();
		hiddenFields = new ArrayList<String>(Arrays.asList(hideColumns
				.split(";")));
		showFields = new ArrayList<String>(Arrays.asList(showColumns
				.split(";")));
		// Example: hide "a;b" and show "c" give "hideColumns=a;b&showColumns=c". Hide "" and show
		// "c" give "showColumns=c".
		if (!(hideColumns.equals(""))) {
			critStr = "hideColumns=" + hideColumns;
		}
		if (!(critStr.equals("")) && !(showColumns.equals(""))) {
			critStr = critStr + "&showColumns=" + showColumns;
		} else if (!(showColumns.equals(""))) {
			critStr = critStr + "showColumns=" + showColumns;
		}
		// Sorting entries are keyed by the plain field name. Grouping entries for related fields
		// are prefixed with the mapping field name, and a related grouping field without a mapping
		// field is left out.
		Iterator<Object> groups = view.getGrouping();
		while (groups.hasNext()) {
			Object obj = groups.next();
			if (obj instanceof View_Sorting) {
				View_Sorting group = (View_Sorting) obj;
				groupColumns.put(mmb
						.getViewField(group.getViewComponentId()).getFormField()
						.getDelugeName(), group.getIsAscending());
			}
			if (obj instanceof View_Grouping) {
				View_Grouping group = (View_Grouping) obj;
				ZCViewField zcViewField = mmb.getViewField(group.getViewComponentId());
				String delugeName = zcViewField.getFormField().getDelugeName();
				if(!mmb.getViewField(group.getViewComponentId()).isInLocalSubView()){
					if(zcViewField.getMappingSelectField() != null) {
						groupColumns
						.put(zcViewField.getMappingSelectField().getDelugeName()+ "." + delugeName , group.getIsAscending());
					}
				}else{
					groupColumns
					.put(delugeName , group.getIsAscending());
				}
			}
		}
		// Runs after the view's own grouping, so order-by entries overwrite matching keys;
		// LinkedHashMap keeps each overwritten key's first position.
		getGroupColumnsMap();

		// A print template needs only the record ID, so no column building or permission checks
		// happen.
		if(viewAttr.isPrintTemplate()){
			ccs.add(new ColumnComponent(baseForm.getFormField("ID").getFormComponentId(),0L,null));
		}else{
			constructColumns();
		}
	}

	private void constructColumns() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Cleared after the first kept field that is not in hiddenColsMap, so only that field
		// becomes the group header.
		boolean flag = true;
		Collection<ZCViewField> fields = null;
		List<Long> subFormIdList = new ArrayList<Long>();
		JSONObject permissions = finderAttr.getPermissions();
		// Used as is only when selected columns or API mode supply the fields; the report-template
		// branch recomputes it from the device type.
		Integer templateType = viewAttr.isDetailedView() ? 2 : 1;
		// Uses the parent view unless the request is linked or in API mode, or the view has a
		// non-zero page id without calendar columns.
		ZCView currentView = !finderAttr.isLinkedView() && !finderAttr.isApiMode() && (view.getPageId() == 0 || finderAttr.isCalColNeeded()) ? parentView : view;
		HashMap<String, String> hiddenColsMap = viewAttr.getHiddenColsMap();
		Long adminUserId = viewAttr.getSharedById();
		Long loginUserId = viewAttr.getLoginUserId();
		Boolean adminUserViewComps = false;
		Boolean loginUserViewComps = false;
		// User view components are checked only for views of type 1.
		boolean hasUserViewComps = view.getType() == 1 ? view.hasUserViewComps() : false;
		if(viewAttr.getSelectedColumns() != null) {
			Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(viewAttr.getDeviceType()));
			fields = viewAttr.getSelectedColumns();
			// Group-by fields for PDF output are added before retainAll, so they survive only if
			// they are in the device layout.
			if(viewAttr.isNewExportSettings() && (viewAttr.isPDFPreview() || viewAttr.getIsPDFGeneration()) && !viewAttr.getGroupByList().isEmpty()) {
				List<ZCViewField> groupFieldList = ViewUtil.getViewFieldList(view, viewAttr.getGroupByList(), deviceBasedfields);
				fields.addAll(groupFieldList);
			}
			fields.retainAll(deviceBasedfields);
			// Sorting and grouping fields are added after retainAll, so they are kept even when
			// missing from the device layout.
			if(viewAttr.isNewExportSettings() && (viewAttr.getIsPDFGeneration() || viewAttr.isPDFPreview()) ) {
				Iterator<Object> groups = view.getGrouping();
				while (groups.hasNext()) {
					Object obj = groups.next();
					if (obj instanceof View_Sorting) {
						ZCViewField sortViewComp = mmb.getViewField(((View_Sorting) obj).getViewComponentId());
						if(!fields.contains(sortViewComp)) {
							fields.add(sortViewComp);
						}
					}
					if (obj instanceof View_Grouping) {
						ZCViewField groupViewComp = mmb.getViewField(((View_Grouping) obj).getViewComponentId());
						if(!fields.contains(groupViewComp)) {
							fields.add(groupViewComp);
						}
					}
				}
			}
		}
		else{
			// API mode takes every layout field of the current view. A blueprint lookup field, if
			// the form has one, goes straight into ccs ahead of all others.
			if(finderAttr.isApiMode()) {
				fields = IteratorUtils.toList(currentView.getViewFieldsBasedOnLayout(viewAttr.getDeviceType()));
				ZCFormField blueprintField = baseForm.getBlueprintJobLookupField();
				if (blueprintField != null) {
					ccs.add(new ColumnComponent(blueprintField.getFormComponentId(),0L,null));
				}
			}else{
				int viewType = currentView.getType();
				Integer deviceType = viewAttr.getDeviceType();
				// A missing device type falls back to 1.
				deviceType = deviceType!=null ? ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(deviceType,currentView): 1;
				templateType = LayoutConstants.getTemplateType(deviceType, viewAttr.isDetailedView());
				// Export filter type 2 forces the detailed template.
				if(viewAttr.isNewExportSettings() && viewAttr.getExportFilterType() == 2) {
					templateType = LayoutConstants.getTemplateType(deviceType, true);
				}
				fields =  currentView.getReportTemplate(deviceType, templateType).getViewFieldsBasedOnLayout();
				// Merges the current template with the detailed template; LinkedHashSet drops
				// repeats and keeps the order in which fields were first seen.
				if((viewAttr.isNewExportSettings() && viewAttr.getExportFilterType() == 3) || (viewAttr.isAttachmentGeneration() && viewType != 1 && viewType != 6))  {
					LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<ZCViewField>();
					uniqueViewFields.addAll(fields);
					Integer exportTemplateType = LayoutConstants.getTemplateType(deviceType, true);
					uniqueViewFields.addAll(currentView.getReportTemplate(deviceType,  exportTemplateType).getViewFieldsBasedOnLayout());
					fields = new ArrayList<ZCViewField>(uniqueViewFields);
				}
			}
			if (!finderAttr.isBulkReadMode()) {
				if (finderAttr.isCalColNeeded()) {
					Calendar_View_Conf calConf = parentView.getCalViewConfEntity();
					if(calConf != null) {
						if(calConf.getDisplayComponentId() != null) {
							fields.add(parentView.getViewFieldForSubViewComponent(calConf.getDisplayComponentId()));
						}
						if(calConf.getEnddateComponentId() != null) {
							fields.add(parentView.getViewFieldForSubViewComponent(calConf.getEnddateComponentId()));
						}
						// The subview component is added whenever a calendar configuration exists,
						// while display and end date fields are added only when set.
						fields.add(parentView.getViewFieldForSubViewComponent(calConf
								.getSubviewComponentId()));
					}
				}
				Iterator<Object> groups = view.getGrouping();
				while (groups.hasNext()) {
					Object obj = groups.next();
					if (obj instanceof View_Sorting) {
						View_Sorting group = (View_Sorting) obj;
						fields
						.add(mmb.getViewField(group.getViewComponentId()));
					}
					if (obj instanceof View_Grouping) {
						View_Grouping group = (View_Grouping) obj;
						fields
						.add(mmb.getViewField(group.getViewComponentId()));
					}
				}
			}
			// Fields named in a custom action's single-record confirmation message are added, if
			// absent, so their values can fill that message.
			if (!finderAttr.isRestApiMode() && !viewAttr.getIsRelatedView()) {
				List<Actions> customActionList = currentView.getReportCustomActions();
				Iterator<Actions> customActionItr = customActionList.iterator();
				while (customActionItr.hasNext()) {
					Actions customAction = customActionItr.next();
					ActionMessage singleRecConfirmMessage = ((Actions) customAction).getSingleRecConfirmMsg();
					if (singleRecConfirmMessage != null && singleRecConfirmMessage.isConfirmMsgFieldMappingPresent()) {
						Map<Integer, ZCViewField> fieldMap = singleRecConfirmMessage.getFieldMap();
						Iterator<Integer> fieldMapItr = fieldMap.keySet().iterator();
						while (fieldMapItr.hasNext()) {
							Integer fieldIdentifier = fieldMapItr.next();
							ZCViewField zcViewField = fieldMap.get(fieldIdentifier);
							if (zcViewField != null && !fields.contains(zcViewField)) {
								fields.add(zcViewField);
							}
						}
					}
				}
			}
			if(viewAttr.isNewExportSettings() && (viewAttr.isExportPrintPreview() || viewAttr.getIsPDFGeneration()) && (viewAttr.getExportFilterType() == 2 || viewAttr.isoneRecPerPage()) && !viewAttr.getGroupByList().isEmpty()) {
				Collection<ZCViewField> groupingFields = getSelectedViewFields(currentView, viewAttr.getGroupByList());
				fields.addAll(groupingFields);
			}
		}
		// Fields that pass every filter below are indexed; a continue drops the field entirely.
		Iterator<ZCViewField> viewFields = fields.iterator();
		while (viewFields.hasNext()) {
			ZCViewField zcViewField = viewFields.next();
			// New export settings never export custom actions.
			if(viewAttr.isNewExportSettings() && zcViewField.isCustomAction()){
				continue;
			}
			if (!zcViewField.isCustomAction()) {
				ZCFormField formField = zcViewField.getFormField();
				String delugeName = formField.getDelugeName();
				// Composite sub-fields are named by their parent group field, so checks against
				// show, hide and group lists use the parent's name.
				if(zcViewField.getFormField().isCompositeComponent()) {
					delugeName = formField.getParentGroupField().getDelugeName();
				}
				if(!zcViewField.isInLocalSubView()){
					ZCFormField mField = zcViewField.getMappingSelectField();
					if(mField != null) {
						delugeName = mField.getDelugeName() + "." + delugeName;
					}
				}
				if (!finderAttr.isLinkedView()) {
					boolean hasAccess = true;
					boolean isReadOnly = false;
					// Grouping fields and group columns skip the permission lookup and keep full
					// access.
					if (!zcViewField.isGroupField() && groupColumns.get(delugeName) == null) {
						HashMap<String, Boolean> permissionDetails = ViewOperation.getPermissionDetails(zcViewField);
						hasAccess = permissionDetails.get("hasAccess");
						isReadOnly = permissionDetails.get("isReadOnly");
					}
					if (viewAttr.getShowHTMLOnly()) {
						isReadOnly = true;
					}
					// Written before the access check, so fields the user cannot see still get a
					// read-only entry in permissions.
					permissions.put(delugeName, isReadOnly);
					if (!hasAccess) {
						continue;
					}
				}
				// New export drops two kinds of field. In HTML format it drops downloadable types,
				// type 18 and AR fields. With filter type 1 it drops hidden fields, but for PDF or
				// HTML output only those that are neither group columns nor grouping fields.
				if(viewAttr.isNewExportSettings() && ((("html".equals(viewAttr.getExportFormatType())) && (DataModelConstants.DOWNLOADABLE_FIELDS.contains(formField.getComponentType().getIntValue()) || formField.getComponentType().getIntValue() == 18 || (formField.getComponentType().toValue() == 39 && ZCFormFieldWrapper.getInstance(formField).isARField()))) || (viewAttr.getExportFilterType() == 1 && hiddenFields.contains(delugeName) && ((!viewAttr.isPDFPreview() && !viewAttr.getIsPDFGeneration() && !viewAttr.getExportFormatType().equals("html")) || (groupColumns.get(delugeName) == null && !zcViewField.isGroupField()))))) {
					continue;
				}
				// In a view with user view components, on a non-detailed template, a field is kept
				// only if the admin or login user has an entry for it, it is in the show list, it
				// is a group column or grouping field, or the request is an API, REST or
				// attachment request.
				if (!(viewAttr.isPrint() && viewAttr.isoneRecPerPage()) && (!viewAttr.isNewExportSettings() || viewAttr.isNewExportSettings() && viewAttr.getExportFilterType() == 1) && templateType != 2  && templateType != 4 && templateType != 6 && hasUserViewComps) {
					adminUserViewComps = zcViewField.getUserViewCompsEntity(adminUserId, view.getViewId());
					if (adminUserId != loginUserId) {
						loginUserViewComps = zcViewField.getUserViewCompsEntity(loginUserId, view.getViewId());
					}
					if (!finderAttr.isApiMode() && !finderAttr.isRestApiMode() && !viewAttr.isAttachmentGeneration() && !adminUserViewComps && !loginUserViewComps && !showFields.contains(delugeName) && groupColumns.get(delugeName) == null && !(zcViewField.isGroupField())) {
						continue;
					}
				}
				// Outside export, HTML-only and multi-record print, every field is kept; inside
				// them a hidden field is dropped unless one of the later exemptions applies.
				if (!(viewAttr.getAttrVal("accessMode").toString().equalsIgnoreCase("exportMode") || (viewAttr.getShowHTMLOnly() && viewAttr.getIsHTML()) || (viewAttr.isPrint() && !viewAttr.isoneRecPerPage())) || templateType == 2 || templateType == 4
						|| !hiddenFields.contains(delugeName) || finderAttr.isApiMode() || groupColumns.get(delugeName) != null || (zcViewField.isGroupField()) || finderAttr.isViewUnSavedLogsNeeded() || viewAttr.isAttachmentGeneration() || viewAttr.isNewExportSettings()) {
					if (!hiddenColsMap.containsKey(delugeName)) {
						if (flag) {
							finderAttr.setGroupHeader(delugeName);
							flag = false;
						}
					}
				} else {
					continue;
				}
			}
			indexColumns(zcViewField);
			if(!zcViewField.isCustomAction() && zcViewField.getFormField().isCompositeComponent()) {
				for(ZCViewField subField : zcViewField.getSubViewCompsMergeFields()) {
					indexColumns(subField);
				}
			}
			// The first field seen from each subform also indexes all of that subform's merge
			// fields, once per subform.
			if (!zcViewField.isCustomAction() && !zcViewField.isInLocalSubView()
					&& zcViewField.getMappingSelectField().isSubForm() && !subformList.contains(zcViewField.getMappingSelectField().getFormComponentId())) {
				subformList.add(zcViewField.getMappingSelectField().getFormComponentId());
				for(ZCViewField mergeField :zcViewField.getSubViewCompsMergeFields()){
					indexColumns(mergeField);
				}
			}
			// Subform merge fields are not recorded on their own; the first field of their subform
			// records them through its merge list.
			if(finderAttr.isExportOrPrint() && !zcViewField.isCustomAction()) {
				ZCFormField formField = zcViewField.getFormField();
				ZCFormField mappingField = zcViewField.getMappingSelectField();
				if(formField.isCompositeComponent()) {
					formField = formField.getParentGroupField();
				}
				if(exportedFieldsJson == null) {
					exportedFieldsJson = new JSONObject();
					exportedFieldUniqueList = new ArrayList<Long>();
				}
				if(!(exportedFieldUniqueList.contains(zcViewField.getViewComponentId()))){
					if(mappingField == null || (!mappingField.isSubForm()) || !(zcViewField.isSubformMergeField())){
						fillExportedFields(zcViewField.getDisplayName(), formField);
						if(mappingField != null && mappingField.isSubForm()){
							Iterator<ZCViewField> mergeFieldsItr = zcViewField.getSubViewCompsMergeFields().iterator();
							while(mergeFieldsItr.hasNext()){
								ZCViewField mergeField = mergeFieldsItr.next();
								ZCFormField mergeFormField = mergeField.getFormField();
								if(mergeFormField.isCompositeComponent()) {
									mergeFormField = mergeFormField.getParentGroupField(); 
								}
								fillExportedFields(mergeField.getDisplayName(), mergeFormField);
							}
						}
						exportedFieldUniqueList.add(zcViewField.getViewComponentId());
					}
				}
			}
		}
	}

	/**
	 * Takes the current view's layout fields for the device, maps the group-by names to view
	 * fields and keeps only those in that layout.
	 */
	private Collection<ZCViewField> getSelectedViewFields(ZCView currentView,List<String> selectedFields) throws Exception {
		Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(currentView.getViewFieldsBasedOnLayout(viewAttr.getDeviceType()));
		List<ZCViewField> fields = ViewUtil.getViewFieldList(view, viewAttr.getGroupByList(), deviceBasedfields);
		fields.retainAll(deviceBasedfields);
		return fields;
	}

	/**
	 * ePHI takes priority, so a field marked both ePHI and PII is listed only under ephiFields.
	 * exportedFieldsJson must already exist, as constructColumns ensures.
	 */
	public void fillExportedFields(String displayName, ZCFormField formField) throws JSONException{
		if (formField.isEphi()) {
			if (exportedFieldsJson.has("ephiFields")) {
				exportedFieldsJson.getJSONArray("ephiFields").put(displayName);
			} else {
				JSONArray ephiFieldsList = new JSONArray();
				ephiFieldsList.put(displayName);
				exportedFieldsJson.put("ephiFields", ephiFieldsList);
			}
		} else if (formField.isPii()) {
			if (exportedFieldsJson.has("piiFields")) {
				exportedFieldsJson.getJSONArray("piiFields").put(displayName);
			} else {
				JSONArray piiFieldsList = new JSONArray();
				piiFieldsList.put(displayName);
				exportedFieldsJson.put("piiFields", piiFieldsList);
			}
		}
	}

	public String getCritStr() {
		return critStr;
	}

	/**
	 * Returns null when no field was processed during export or print.
	 */
	public JSONObject getExportedColumnsMap(){
		return exportedFieldsJson;
	}

	/**
	 * Each order-by entry is a String array with the direction at index 1 and the deluge name at
	 * index 2; only an exact "Asc" counts as ascending.
	 */
	private void getGroupColumnsMap() throws Exception {
		String tempDelugeName;
		Boolean isAsc;
		List groupByOrder = viewAttr.getOrderByList(false);
		if (groupByOrder.size() > 0) {
			for (int i = 0; i < groupByOrder.size(); i++) {
				String[] sortBy = (String[]) groupByOrder.get(i);
				tempDelugeName = sortBy[2];
				isAsc = "Asc".equals(sortBy[1]) ? true : false;
				groupColumns.put(tempDelugeName, isAsc);
			}
		}
	}

	/**
	 * Adds every column component and then every non-column component as a select field, plus map
	 * coordinates when needed.
	 */
	public void select(RecordQuery query) throws Exception {
		
		// This local iterator hides the ccs field inside this method.
		Iterator<ColumnComponent> ccs = this.getColumnComponents();
		Iterator<ColumnComponent> nonColumns = this
				.getNonColumnComponents();
		while (ccs.hasNext()) {
			Column.ColumnComponent cc = ccs.next();
			if (cc.getViewField() != null && cc.getViewField().isCustomAction()) {
				continue;
			}
			if (cc.isRelatedColumn()) {
				// A link field whose parent module is 1 is selected through a module relation path
				// that reads "_DisplayName", not through a form relation.
				if (cc.getViewField() != null && ZCFormFieldWrapper.getLinkFieldParentModule(cc.getViewField().getFormField()) != null && ZCFormFieldWrapper.getLinkFieldParentModule(cc.getViewField().getFormField()).intValue() == 1){
					 query.addSelectField(new ModuleFieldSet( new RelationshipPath(new Relation[] { new FormRelation(cc.getRelationColumnId()), new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname()) } ),new String[] {"_DisplayName"}));
				}else{
					query.addSelectField(FormFieldSet.getInstance(
						RelationshipPath.getInstance(new Long[] {cc.getRelationColumnId()}),
						new Long[] {cc.getColumnId()}));
				}
			} else {
				query.addSelectField(FormFieldSet.getInstance(
						new Long[] { cc.getColumnId() }));
			}

		}
		while (nonColumns.hasNext()) {
			Column.ColumnComponent cc = nonColumns.next();
			if (cc.isRelatedLookupColumn()) {
				query.addSelectField(FormFieldSet.getInstance(
						RelationshipPath.getInstance(new Long[] { cc.getRelationColumnId(), cc.getRelationLookupColumnId() }),
						new Long[] { cc.getColumnId() }));
			} else	{
					// Non-column components always come from a subform, so they are always
					// selected through a relation path.
					query.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {cc.getRelationColumnId()}),
							new Long[] {cc.getColumnId()}));
			}
		}
		// Map output outside export mode also selects the map expression and the latitude and
		// longitude fields.
		if(finderAttr.isMapFormat() && !finderAttr.isExportMode()) {
			query.addExpressionField(viewAttr.getMapExpressionField());
			HashMap<String, ZCFormField> mapFields = viewAttr.getMapFields();
			ZCFormField latitudeField = mapFields.get("latitudeField");
			ZCFormField longitudeField = mapFields.get("longitudeField");
			query.addSelectField(FormFieldSet.getInstance(new Long[] {latitudeField.getFormComponentId()}));
			query.addSelectField(FormFieldSet.getInstance(new Long[] {longitudeField.getFormComponentId()}));
		}
	}

	public void setAggregateFieldForAggregateQuery(AggregateQuery agQuery, ZCFormField groupingField) throws Exception
	{
		addAggregateField(agQuery, groupingField);
	}
	/**
	 * Adds a DISTINCT aggregate on the grouping field, so the query yields each distinct value of
	 * that field.
	 */
	private void addAggregateField(AggregateQuery query, ZCFormField groupingField) throws Exception {
		FormField ff = FormField.getInstance(groupingField.getFormComponentId());
		query.addAggregateField(AggregateField.getInstance(ff, AggregateField.Operation.DISTINCT));
	}
}
