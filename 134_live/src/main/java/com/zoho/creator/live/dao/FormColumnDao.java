/*
 * Builds the rendering tree for one column of a live form. FormColumnDao exposes a single
 * ColumnBlock processor; its data object holds one column processor, which in turn holds one
 * processor per field that passes the column's field-id filter and the visibility and permission
 * checks. Each level fills its child map lazily on the first getDataMap call, so a holder must
 * have getDataMap run before its processors are read. The HTML, JSON and client JSON builders
 * render each child list into one key of the parent's map: COLUMNBLOCK for the block and COLUMN
 * for the column. Visibility and lookup checks read request parameters and login details from the
 * thread-bound AuthUtil variables, so this code runs inside a request.
 */
package com.zoho.creator.live.dao;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.form.FieldFilter;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.processor.FormFieldProcessor;
import com.zoho.creator.live.processor.SubformFieldProcessor;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;

/**
 * Acts as both a renderer data source and a processor holder, so a parent can render it and also
 * look up its child processor by a string key.
 */
public class FormColumnDao implements RendererDao,CreatorProcessorHolder {

	private FormAttribute formAttr;

	private FormLiveContext context;

	/**
	 * Form component ids taken from the layout map, in that map's iteration order; they become the
	 * selected-field filter of the column block.
	 */
	private List<Long> fieldCompIdList = new ArrayList<Long>();

	/**
	 * Turned into the column's CSS class by FieldColumn.
	 */
	private int columnNo;

	/**
	 * Empty until getDataMap runs, so getProcessor returns null before the first getDataMap call.
	 */
	private Map<String, Object> childProcessorMap = new HashMap<String, Object>();

	public FormColumnDao(FormLiveContext context,Map<Integer, Long> fieldLayoutMap, int columnNo) throws Exception {
		this.context = context;
		formAttr = context.getFormAttr();
		// Only the values are kept and the integer keys are dropped, so field order follows
		// fieldLayoutMap's own iteration order.
		for (Map.Entry<Integer, Long> field : fieldLayoutMap.entrySet()) {
			fieldCompIdList.add(field.getValue());
		}
		this.columnNo = columnNo;
	}

	@Override
	public DataMap getDataMap() throws Exception {
		// The isEmpty check builds the ColumnBlock once per DAO; each call still returns a fresh
		// empty DataMap, so this level adds no keys of its own.
		if (childProcessorMap.isEmpty()) {
			// Stored as a single processor, not a list, so callers read it back through
			// getProcessor.
			childProcessorMap.put("COLUMN_BLOCK_PROCESSORS", new ColumnBlock(new FieldFilter().withSelectedFields(fieldCompIdList)));
		}
		return new DataMap();
	}

	@Override
	public CreatorProcessor<?> getProcessor(String key) {
		return (CreatorProcessor<?>) childProcessorMap.get(key);
	}

	@Override
	public List<CreatorProcessor<?>> getProcessorsList(String key) {
		return (List<CreatorProcessor<?>>) childProcessorMap.get(key);
	}
	
	/**
	 * Builds the ordered processor list for one column: the column filter picks candidate fields,
	 * parent-form fields then pass several skip checks, and each remaining field becomes a
	 * FormFieldProcessor or, for a subform, a SubformFieldProcessor. In a subform context no skip
	 * check runs, and filterSubformFields with the parent field does all the selection.
	 */
	private List<CreatorProcessor<?>> addFieldsTransformer(FieldFilter columnFilter) throws Exception {
		List<CreatorProcessor<?>> processorsList = new ArrayList<CreatorProcessor<?>>();
		
		String viewLinkName = formAttr.getViewLinkName();
		boolean editOnlyVisibleFields = false;
		List<Long> visibleFields = new ArrayList<Long>();
		
		// The visible-field restriction is looked up only for a parent form opened through a view;
		// otherwise editOnlyVisibleFields stays false and no field is skipped for visibility.
		if (viewLinkName != null && !viewLinkName.isEmpty() && context.isParentForm()) {
			ZCForm form = context.getForm();
			ZCView view = null;
			// When the request names zc_childappname_1, the view is resolved in that application
			// instead of in the form's own application.
			if(((Variables)AuthUtil.variables.get()).getRequest().getParameter("zc_childappname_1") != null) {
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				ZCApplication childApp = mmbi.getApplication(((Variables)AuthUtil.variables.get()).getRequest().getParameter("zc_childappname_1"));
				view = childApp.getView(viewLinkName);
			} else {
				view = form.getApplication().getView(viewLinkName);
			}
			editOnlyVisibleFields = view.isAllowToEditOnlyVisibleFields();
			if (editOnlyVisibleFields) {
				// Collect the component ids of the fields shown in the view
				Iterator<ZCViewField> viewFieldsItr = view.getViewFields().iterator();
				while (viewFieldsItr.hasNext()) {
					ZCViewField viewField = viewFieldsItr.next();
					ZCFormField formField = viewField.getFormField();
					// For a view column mapped from a subform, the subform field's id replaces the
					// plain form field's id in the visible list.
					if (viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm()) {
						formField = viewField.getMappingSelectField();
					}
					if (formField != null) {
						visibleFields.add(formField.getFormComponentId());
					}
				}
			}
		}
		Iterator<ZCFormField> fieldsItr = context.isParentForm() ? 
			FieldFilter.FieldFilterFactory.filter(formAttr, columnFilter) : 
			FieldFilter.FieldFilterFactory.filterSubformFields(formAttr, columnFilter, context.getParentField());
		LiveUtil.AccessType formAccessType = formAttr.getAccessType();
		while (fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			
			if (context.isParentForm()) {
				// The visibility limit applies only under VIEW_EDIT access. Example: the view
				// shows ids 5 and 7, access is VIEW_EDIT, so field 9 is skipped; under any other
				// access type field 9 is kept.
				if(editOnlyVisibleFields && formAccessType.equals(LiveUtil.AccessType.VIEW_EDIT) && !visibleFields.contains(field.getFormComponentId())) {
					continue;
				}
				
				// Skip a bidirectional lookup that points back to the requesting child form
				if(field.isLookupField() && field.isBidirectionalLookup() && field.getDisplayType() != 102 && field.getDisplayType() != 103){
					// Both the form link name and the application link name must match the
					// childFormLinkName and childAppLinkName request parameters. Because equals is
					// called on the referenced form's values, an absent parameter fails the match
					// and the field is kept.
					ZCForm form = field.getRefForm();
					String childFormLinkName = ((Variables)AuthUtil.variables.get()).getRequest().getParameter("childFormLinkName");
					String childAppLinkName = ((Variables)AuthUtil.variables.get()).getRequest().getParameter("childAppLinkName");
					if(form.getFormLinkName().equals(childFormLinkName) && form.getApplicationMeta().getApplicationLinkName().equals(childAppLinkName)){
						continue;
					}
				}
				
				// For non-admins, a subform whose referenced form has no user fields is dropped
				// before the permission predicate is built.
				if (field.isSubForm()  && !((Variables)AuthUtil.variables.get()).isAdmin() && field.getRefForm().getUserFields().size() == 0) 
				{
					continue;
				}
				
				// Skip subforms where the current user may see none of the fields
				if (field.isSubForm() ) 
				{
					ZCForm subForm = field.getRefForm();
					SortedMap<Integer, ZCFormField> allFormFields = subForm.getUserFields();
					boolean isPublish = context.isPublishForm();
					Long loginZuid = ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid();
					// A published form gets no group lookup, so the predicate receives a null
					// group id.
					Long loginGroupId = isPublish ? null : ShareUtil.getCurrentUserGroupId(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
					// The filtered iterator is only probed with hasNext, so the predicate runs
					// until the first allowed field is found rather than over all fields.
					Iterator<ZCFormField> allowedFields = IteratorUtils.filteredIterator(allFormFields.values().iterator(), FieldFilter.FieldFilterFactory.getSubformFieldFilterPredicate(loginZuid,loginGroupId,field,isPublish));
					if(!allowedFields.hasNext()) {
						continue;
					}
				}
			}
			
			// Subform fields get their own processor type; every other field that survives the
			// checks, lookups included, gets a FormFieldProcessor.
			processorsList.add(
				!field.isSubForm() ? new FormFieldProcessor(field, context) : new SubformFieldProcessor(field, context)
			);
		}
		return processorsList;
	}

	/**
	 * Joins both interfaces so the anonymous data objects below can be returned as RendererDao and
	 * cast back to CreatorProcessorHolder by the builders.
	 */
	private interface ProcessorHolderDao extends RendererDao, CreatorProcessorHolder {

	}

	/**
	 * Processor for the block that wraps a column; its data object holds one FORM_COLUMNS entry
	 * chosen by access type.
	 */
	class ColumnBlock extends CreatorProcessor<ZCForm> {

		private FieldFilter columnBlockFilter;

		public ColumnBlock(FieldFilter filter) throws Exception {
			super((ZCForm) formAttr.getMeta());
			columnBlockFilter = filter;
		}

		@Override
		protected RendererDao generateDataObject() throws Exception {
			return new ProcessorHolderDao() {
				
				private Map<String, Object> holderMap = new HashMap<String, Object>();

				@Override
				public DataMap getDataMap() throws Exception {
					if (holderMap.isEmpty()) {
						List<CreatorProcessor<?>> formColumns = new ArrayList<CreatorProcessor<?>>();
						// BULK_EDIT uses the bulk-edit field set; every other access type gets a
						// FieldColumn over a new FieldFilter constructed from the block filter.
						if (formAttr.getAccessType() == LiveUtil.AccessType.BULK_EDIT) {
							formColumns.add(new BulkEditColumn(columnBlockFilter));
						} else {

							FieldFilter userFieldFilter = new FieldFilter(columnBlockFilter);
							formColumns.add(new FieldColumn(userFieldFilter));
						}
						// The list holds exactly one column processor, so the rendered COLUMNBLOCK
						// wraps a single column.
						holderMap.put("FORM_COLUMNS", formColumns);
					}
					return new DataMap();
				}

				@Override
				public CreatorProcessor<?> getProcessor(String key) {
					return (CreatorProcessor<?>) holderMap.get(key);
				}

				@Override
				public List<CreatorProcessor<?>> getProcessorsList(String key) {
					return (List<CreatorProcessor<?>>) holderMap.get(key);
				}
			};
		}

		@Override
		public ResourceBuilder getResourceBuilder() throws Exception {
			return new ResourceBuilder() {

				@Override
				public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
					return new HTMLBuilder(dao){
						@SuppressWarnings("unchecked")
						@Override
						public DataMap getDataMap() throws Exception {
							// Unlike the JSON builders, this one writes into the map returned by
							// super instead of wrapping it in a new DataMap.
							DataMap dataMap = super.getDataMap();
							CreatorProcessorHolder holder = (CreatorProcessorHolder)getDao();
							String colBlockStr = buildCollection(holder.getProcessorsList("FORM_COLUMNS"));
							dataMap.put(RendererCons.COLUMNBLOCK, colBlockStr);
							return dataMap;
						}

						@Override
						public CreatorTemplate getTemplate() throws Exception {
							return CreatorTemplate.getColumnBlockTemplate();
						}
					};
				}

				@Override
				public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
					return new JSONBuilder(dao) {
						@SuppressWarnings("unchecked")
						@Override
						public DataMap getDataMap() throws Exception {
							DataMap dataMap = new DataMap(super.getDataMap());
							CreatorProcessorHolder holder = (CreatorProcessorHolder)getDao();
							JSONArray colBlockStr = buildCollection(holder.getProcessorsList("FORM_COLUMNS"));
							dataMap.put(RendererCons.COLUMNBLOCK, colBlockStr);
							return dataMap;
						}

						@Override
						public List<RendererCons> getAllowedKeys() {
							return null;
						}
					};
				}

				@Override
				public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception {
					return new ClientJSONBuilder(dao) {
						@SuppressWarnings("unchecked")
						@Override
						public DataMap getDataMap() throws Exception {
							DataMap dataMap = new DataMap(super.getDataMap());
							CreatorProcessorHolder holder = (CreatorProcessorHolder)getDao();
							JSONArray colBlockStr = buildCollection(holder.getProcessorsList("FORM_COLUMNS"));
							dataMap.put(RendererCons.COLUMNBLOCK, colBlockStr);
							return dataMap;
						}

						@Override
						public List<RendererCons> getAllowedKeys() {
							return null;
						}
					};
				}
			};
		}

	}

	/**
	 * Shared base that keeps the column's FieldFilter; the no-argument constructor leaves the
	 * filter null.
	 */
	abstract class FormColumn extends CreatorProcessor<ZCForm> {

		private FieldFilter filter;

		public FormColumn() {
		}

		public FormColumn(FieldFilter filter) throws Exception {
			super((ZCForm) formAttr.getMeta());
			this.filter = filter;
		}

		public FieldFilter getFilter() {
			return filter;
		}
	}

	/**
	 * Column used for every access type except bulk edit; its field processors come from
	 * addFieldsTransformer and are built on the first getDataMap.
	 */
	class FieldColumn extends FormColumn {

		public FieldColumn(FieldFilter filter) throws Exception {
			super(filter);
		}

		@Override
		protected RendererDao generateDataObject() throws Exception {

			return new ProcessorHolderDao() {

				private DataMap dataMap = null;

				private Map<String, Object> processorHolderMap = new HashMap<String, Object>();

				@Override
				public DataMap getDataMap() throws Exception {
					// dataMap doubles as the built-once flag. Processors and column keys are
					// computed on the first call, and later calls return the same map, including
					// keys the builders added.
					if (dataMap == null) {
						dataMap = new DataMap();
						processorHolderMap.put("FIELD_PROCESSORS", addFieldsTransformer(getFilter()));

						// Example: columnNo 1 gives first-column, 2 gives second-column and 3
						// gives column-3; any other value, 0 included, also takes the column-
						// form, such as column-0.
						String className = (columnNo == 1) ? "first-column" : (columnNo == 2) ? "second-column" : "column-" + columnNo;
						dataMap.put(RendererCons.COLUMNCLASS, className);
						dataMap.put(RendererCons.ISPARENFORM, context.isParentForm());
					}
					return dataMap;
				}

				@Override
				public CreatorProcessor<?> getProcessor(String key) {
					return (CreatorProcessor<?>) processorHolderMap.get(key);
				}

				@Override
				public List<CreatorProcessor<?>> getProcessorsList(String key) {
					return (List<CreatorProcessor<?>>) processorHolderMap.get(key);
				}
			};

		}

		@Override
		public ResourceBuilder getResourceBuilder() throws Exception {
			return new ResourceBuilder() {
				@Override
				public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
					return new HTMLBuilder(dao){
						@SuppressWarnings("unchecked")
						@Override
						public DataMap getDataMap() throws Exception {
							// Calling getDataMap first is what fills FIELD_PROCESSORS; reading the
							// list before that call would return null.
							DataMap dataMap = getDao().getDataMap();
							CreatorProcessorHolder processorHolder = (CreatorProcessorHolder) getDao();
							String columnStr = buildCollection(processorHolder.getProcessorsList("FIELD_PROCESSORS"));
							// Writes into the DAO's cached map, so each render overwrites the same
							// COLUMN key instead of building a new map.
							dataMap.put(RendererCons.COLUMN, columnStr);
							return dataMap;
						}
						@Override
						public CreatorTemplate getTemplate() throws Exception {
							return CreatorTemplate.getFormColumnTemplate();
						}

					};
				}

				@Override
				public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
					return new JSONBuilder(dao){
						@SuppressWarnings("unchecked")
						@Override
						public DataMap getDataMap() throws Exception {
							// Same order as the HTML builder: getDataMap first fills the list,
							// which is then rendered to a JSONArray.
							DataMap dataMap = getDao().getDataMap();
							CreatorProcessorHolder processorHolder = (CreatorProcessorHolder) getDao();
							JSONArray columnArr = buildCollection(processorHolder.getProcessorsList("FIELD_PROCESSORS"));
							dataMap.put(RendererCons.COLUMN, columnArr);
							return dataMap;
						}

						@Override
						public List<RendererCons> getAllowedKeys() {
							return null;
						}

					};
				}

				@Override
				public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception {
					return new ClientJSONBuilder(dao){
						@SuppressWarnings("unchecked")
						@Override
						public DataMap getDataMap() throws Exception {
							DataMap dataMap = getDao().getDataMap();
							CreatorProcessorHolder processorHolder = (CreatorProcessorHolder) getDao();
							JSONArray columnArr = buildCollection(processorHolder.getProcessorsList("FIELD_PROCESSORS"));
							dataMap.put(RendererCons.COLUMN, columnArr);
							return dataMap;
						}

						@Override
						public List<RendererCons> getAllowedKeys() {
							return null;
						}

					};
				}

			};
		}
	}

	/**
	 * Bulk-edit column. It overrides getDataObject itself instead of generateDataObject and builds
	 * its own field list without addFieldsTransformer.
	 */
	class BulkEditColumn extends FieldColumn {

		public BulkEditColumn(FieldFilter filter) throws Exception {
			super(filter);
		}

		@Override
		public RendererDao getDataObject() throws Exception {
			return new ProcessorHolderDao() {

				private DataMap dataMap = null;

				private Map<String, Object> processorHolderMap = new HashMap<String, Object>();

				@Override
				public DataMap getDataMap() throws Exception {
					if (dataMap == null) {
						dataMap = new DataMap();
						ZCForm form = context.getForm();
						String viewLinkName = formAttr.getViewLinkName();
						ZCView view = null;
						// Here the child application comes from the childAppLinkName parameter,
						// not from zc_childappname_1 as in addFieldsTransformer.
						if(((Variables)AuthUtil.variables.get()).getRequest().getParameter("childAppLinkName") != null) {
							MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
							ZCApplication childApp = mmbi.getApplication(((Variables)AuthUtil.variables.get()).getRequest().getParameter("childAppLinkName"));
							view = childApp.getView(viewLinkName);
						} else {
							view = form.getApplication().getView(viewLinkName);
						}
						List<CreatorProcessor<?>> processorsList = new ArrayList<CreatorProcessor<?>>();
						boolean editOnlyVisibleFields = false;
						List<Long> visibleFields = new ArrayList<Long>();
						editOnlyVisibleFields = view.isAllowToEditOnlyVisibleFields();
						if (editOnlyVisibleFields) {
							Iterator<ZCViewField> viewFieldsItr = view.getViewFields().iterator();
							while (viewFieldsItr.hasNext()) {
								ZCViewField viewField = viewFieldsItr.next();
								ZCFormField formField = viewField.getFormField();
								if (viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm()) {
									formField = viewField.getMappingSelectField();
								}
								if (formField != null) {
									visibleFields.add(formField.getFormComponentId());
								}
							}
						}
						Iterator<ZCFormField> fieldsItr = FieldFilter.FieldFilterFactory.getBulkEditFilter(formAttr, getFilter());
						while (fieldsItr.hasNext()) {
							ZCFormField field = fieldsItr.next();
							// Unlike the regular column, the visibility limit here applies under
							// any access type.
							if(editOnlyVisibleFields && !visibleFields.contains(field.getFormComponentId())) {
								continue;
							}
							// Every field that passes becomes a FormFieldProcessor; this path
							// never creates a SubformFieldProcessor.
							processorsList.add(new FormFieldProcessor(field, context));
						}
						// Bulk edit always renders as first-column and sets no ISPARENFORM key.
						dataMap.put(RendererCons.COLUMNCLASS, "first-column");
						processorHolderMap.put("FIELD_PROCESSORS", processorsList);
					}
					return dataMap;
				}

				@Override
				public CreatorProcessor<?> getProcessor(String key) {
					return (CreatorProcessor<?>) processorHolderMap.get(key);
				}

				@Override
				public List<CreatorProcessor<?>> getProcessorsList(String key) {
					return (List<CreatorProcessor<?>>) processorHolderMap.get(key);
				}
			};
		}
	}

}
