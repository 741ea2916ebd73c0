/*
 * Builds the render data for one form column as a chain of nested processors. The constructor
 * keeps the column's field component ids. getDataMap registers a ColumnBlock once, and the
 * ColumnBlock's data object registers one column processor under "FORM_COLUMNS": a BulkEditColumn
 * for bulk-edit access, a FieldColumn otherwise. That column's data object builds one field or
 * subform processor per field that survives the filters in addFieldsTransformer. The HTML, JSON
 * and client JSON builders at each level render the child processor list under COLUMNBLOCK or
 * COLUMN. The inner classes share the outer instance's formAttr, context and columnNo.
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;

/**
 * Acts both as a renderer dao and as a holder from which the renderer fetches child processors by
 * key.
 */
public class FormColumnDao implements RendererDao,CreatorProcessorHolder{

	private FormAttribute formAttr;	
	private FormLiveContext context;
	/**
	 * Component ids of the fields placed in this column; they become the selected fields of the
	 * ColumnBlock's filter.
	 */
	private List<Long> fieldCompIdList = new ArrayList<Long>();
	/**
	 * Picks the CSS class in FieldColumn: 1 gives "first-column", 2 gives "second-column", and 3
	 * gives "column-3".
	 */
	private int columnNo;
	
	public FormColumnDao(FormLiveContext context, Map<Integer, Long> fieldLayoutMap, int columnNo) throws Exception
	{
		this.context = context;
		this.formAttr = context.getFormAttr();
		// Only the values are kept, in the map's own iteration order; the layout keys are dropped.
		for(Map.Entry<Integer, Long> field : fieldLayoutMap.entrySet())
		{			
			fieldCompIdList.add(field.getValue());			
		}
		this.columnNo = columnNo;
	}
	@Override
	public DataMap getDataMap() throws Exception {
		// The ColumnBlock is created only on the first call, so repeated calls reuse the same
		// processor. getProcessor returns null until this method has run once.
		if (childProcessorMap.isEmpty()) {
			childProcessorMap.put("COLUMN_BLOCK_PROCESSORS", new ColumnBlock(new FieldFilter().withSelectedFields(fieldCompIdList)));
		}
		return new DataMap();
	}
	
	/**
	 * Holds the ColumnBlock as a single processor, so it is read through getProcessor rather than
	 * getProcessorsList.
	 */
	private Map<String, Object> childProcessorMap = new HashMap<String, Object>();	

	@Override
	public CreatorProcessor<?> getProcessor(String key) {
		return (CreatorProcessor<?>) childProcessorMap.get(key);
	}

	@Override
	public List<CreatorProcessor<?>> getProcessorsList(String key) {
		return (List<CreatorProcessor<?>>) childProcessorMap.get(key);
	}
	
	/**
	 * Returns one processor per field that passes the column filter, in the filter iterator's
	 * order. For the parent form it drops these fields: fields missing from a linked view that
	 * allows editing only visible fields, bidirectional lookups back to the child form named in
	 * the request, and subforms that have no fields the current user may see. Subform contexts
	 * take every filtered subform field as is.
	 */
	private List<CreatorProcessor<?>> addFieldsTransformer(FieldFilter columnFilter) throws Exception
	{
		List<CreatorProcessor<?>> processorsList = new ArrayList<CreatorProcessor<?>>();
		String viewLinkName = formAttr.getViewLinkName();
		boolean editOnlyVisibleFields = false;
		List<Long> visibleFields = new ArrayList<Long>();
		// Visible fields are gathered only for the parent form when a view link name is set.
		// Otherwise editOnlyVisibleFields stays false and no field is dropped for visibility.
		if(viewLinkName != null && !viewLinkName.isEmpty() && context.isParentForm() )
		{
			ZCForm form = context.getForm();
			ZCView view = null;
			// The view is looked up in the application named by the zc_childappname_1 request
			// parameter when present, else in the form's own application.
			if (((Variables) AuthUtil.variables.get()).getRequest().getParameter("zc_childappname_1") != null) {
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				ZCApplication childApp = mmbi.getApplication(((Variables) AuthUtil.variables.get()).getRequest().getParameter("zc_childappname_1"));
				view = childApp.getView(viewLinkName);
			} else {
				view = form.getApplication().getView(viewLinkName);
			}
			editOnlyVisibleFields = view.isAllowToEditOnlyVisibleFields();
			if(editOnlyVisibleFields)
			{
				Iterator<ZCViewField> viewFieldsItr = view.getViewFields().iterator();
				while(viewFieldsItr.hasNext())
				{
					ZCViewField viewField = viewFieldsItr.next();
					ZCFormField formField = viewField.getFormField();
					// A view column mapped to a subform select field records that subform's
					// component id, so the subform itself passes the visibility check below.
					if(viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm())
					{
						formField = viewField.getMappingSelectField();
					}
					if(formField != null)
					{
						visibleFields.add(formField.getFormComponentId());
					}
				}
			}
		}
		
		// Parent forms filter their own fields by columnFilter; a subform context filters the
		// fields of the parent field's subform.
		Iterator<ZCFormField> fieldsItr = context.isParentForm() ? FieldFilter.FieldFilterFactory.filter(formAttr, columnFilter) : FieldFilter.FieldFilterFactory
				.filterSubformFields(formAttr, columnFilter, context.getParentField());
		LiveUtil.AccessType formAccessType = formAttr.getAccessType();
		
		while (fieldsItr.hasNext()) {

			ZCFormField field = fieldsItr.next();
			if (context.isParentForm()) {
				// The visibility limit applies only under VIEW_EDIT access; any other access type
				// keeps every field even when the view sets the flag.
				if(editOnlyVisibleFields && formAccessType.equals(LiveUtil.AccessType.VIEW_EDIT))
				{
					if(!visibleFields.contains(field.getFormComponentId()))
					{
						continue;
					}
				}
				// Display types 102 and 103 are excluded from this check. The lookup is skipped
				// only when its referenced form matches both request parameters, childFormLinkName
				// and childAppLinkName. If either parameter is missing or differs, the field
				// stays.
				if (field.isLookupField() && field.isBidirectionalLookup() && (field.getDisplayType() != 102) && (field.getDisplayType() != 103)) {
					ZCForm form = field.getRefForm();
					String childFormLinkName = ((Variables) AuthUtil.variables.get()).getRequest().getParameter("childFormLinkName");
					String childAppLinkName = ((Variables) AuthUtil.variables.get()).getRequest().getParameter("childAppLinkName");
					if (!(form.getFormLinkName().equals(childFormLinkName)
							&& form.getApplicationMeta().getApplicationLinkName().equals(childAppLinkName))) {
					} else {
						continue;
					}
				}
				// For non-admins, a subform whose referenced form has no user fields is left out;
				// admins still get it.
				if (field.isSubForm() && (!((Variables) AuthUtil.variables.get()).isAdmin()) && field.getRefForm().getUserFields().size() == 0) {
					continue;
				}
				if (field.isSubForm()) {
					ZCForm subForm = field.getRefForm();
					SortedMap<Integer, ZCFormField> allFormFields = subForm.getUserFields();
					// Published forms pass a null group id; otherwise the current user's group in
					// the current application is looked up for the predicate.
					boolean isPublish = context.isPublishForm();
					Long loginZuid = ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
					Long loginGroupId = isPublish ? null: ShareUtil.getCurrentUserGroupId(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
					// If the sharing predicate lets no subform field through, the whole subform is
					// omitted for this user.
					Iterator<ZCFormField> allowedFields = IteratorUtils.filteredIterator(allFormFields.values().iterator(),
							FieldFilter.FieldFilterFactory.getSubformFieldFilterPredicate(loginZuid, loginGroupId,field,isPublish));
					if (!allowedFields.hasNext()) {				
						continue;
					}
				}
			}
			// Subform fields get a SubformFieldProcessor and every other field gets a
			// FormFieldProcessor.
			processorsList.add(!field.isSubForm() ? new FormFieldProcessor(field,context) : new SubformFieldProcessor(field, context));
		}
		return processorsList;
	}
	
	/**
	 * Top processor of a column. Its data object holds exactly one column processor, and its
	 * builders render that processor into the COLUMNBLOCK entry.
	 */
	class ColumnBlock extends CreatorProcessor<ZCForm> {

		private FieldFilter columnBlockFilter;

		public ColumnBlock(FieldFilter fFilter) throws Exception {
			super(formAttr.getMeta());
			this.columnBlockFilter = fFilter;
		}

		@Override
		protected RendererDao generateDataObject() throws Exception {
			return new RendererDao_ProcessorHolder(){
				private Map<String, Object> holderMap = new HashMap<String, Object>();
				@Override
				public DataMap getDataMap() throws Exception {
					// The column processor is chosen only on the first call; each call still
					// returns a new empty DataMap, so this map is filled only as a side effect.
					if(holderMap.isEmpty()){
						List<CreatorProcessor<?>> formColumns = new ArrayList<CreatorProcessor<?>>();
						// Bulk edit passes the block filter itself to BulkEditColumn; other access
						// types pass a new FieldFilter built from it.
						if (formAttr.getAccessType() == LiveUtil.AccessType.BULK_EDIT) {
							formColumns.add(new BulkEditColumn(columnBlockFilter));
						} else {
							FieldFilter userFieldFilter = new FieldFilter(columnBlockFilter);
							formColumns.add(new FieldColumn(userFieldFilter));
						}
						holderMap.put("FORM_COLUMNS", formColumns);
					}
					return new DataMap();
				}

				@Override
				public CreatorProcessor<?> getProcessor(String key) {
					return (CreatorProcessor<?>)holderMap.get(key);
				}

				@Override
				public List<CreatorProcessor<?>> getProcessorsList(String key) {
					return (List<CreatorProcessor<?>>)holderMap.get(key);
				}
			};
		}

		@Override
		public ResourceBuilder getResourceBuilder() throws Exception {
			return new ResourceBuilder(){
				@Override
				public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
					return new HTMLBuilder(dao) {
						
						@Override
						public DataMap getDataMap() throws Exception {
							// The data object's getDataMap must have run before this, or the
							// "FORM_COLUMNS" list read below is null.
							DataMap dataMap = super.getDataMap();
							CreatorProcessorHolder holder = (CreatorProcessorHolder) getDao();						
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
						
						@Override
						public DataMap getDataMap() throws Exception {
							// Unlike the HTML builder, the JSON builders copy the parent's map
							// into a new DataMap before adding the column array.
							DataMap dataMap = new DataMap(super.getDataMap());
							CreatorProcessorHolder holder = (CreatorProcessorHolder) getDao();						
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
				public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception
				{
					return new ClientJSONBuilder(dao) {
						
						@Override
						public DataMap getDataMap() throws Exception {
							DataMap dataMap = new DataMap(super.getDataMap());
							CreatorProcessorHolder holder = (CreatorProcessorHolder) getDao();						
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
	 * Base for column processors that carry the FieldFilter; the no-argument constructor leaves
	 * the filter null.
	 */
	abstract class FormColumn extends CreatorProcessor<ZCForm> {

		private FieldFilter filter;

		public FormColumn() {
		}

		public FormColumn(FieldFilter filter) throws Exception {
			super(formAttr.getMeta());
			this.filter = filter;
		}
		
		public FieldFilter getFilter() {
			return filter;
		}
	}
	
	/**
	 * Renders a regular column: its data object holds the field processors from
	 * addFieldsTransformer and the column's CSS class.
	 */
	class FieldColumn extends FormColumn{

		public FieldColumn(FieldFilter filter) throws Exception {
			super(filter);
		}

		@Override
		protected RendererDao generateDataObject() throws Exception {
			return new RendererDao_ProcessorHolder(){
				private DataMap dataMap = null;
				private Map<String, Object> processorHolderMap = new HashMap<String, Object>();
				@Override
				public DataMap getDataMap() throws Exception {
					// Built once per data object: the field processors, the column class and the
					// parent-form flag are computed on the first call and the same map is returned
					// afterwards.
					if(dataMap == null){
						dataMap = new DataMap();
						processorHolderMap.put("FIELD_PROCESSORS", addFieldsTransformer(getFilter()));
						String className = columnNo == 1 ? "first-column" : (columnNo == 2 ? "second-column" : "column-" + columnNo) ;
						dataMap.put(RendererCons.COLUMNCLASS, className);
						boolean isParentForm = context.isParentForm();
						dataMap.put(RendererCons.ISPARENFORM, isParentForm);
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
					return new HTMLBuilder(dao) {
						@Override
						public DataMap getDataMap() throws Exception {
							// Reads the dao's cached map rather than super's, which also ensures
							// "FIELD_PROCESSORS" is filled before it is read. The COLUMN entry is
							// written into that cached map.
							DataMap dataMap = getDao().getDataMap();
							CreatorProcessorHolder processorHolder = (CreatorProcessorHolder) getDao();							
							String columnStr = buildCollection(processorHolder.getProcessorsList("FIELD_PROCESSORS"));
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
					return new JSONBuilder(dao) {
						
						@Override
						public DataMap getDataMap() throws Exception {
							// Like the HTML builder, this writes the array into the dao's cached
							// map, so the same map later holds the array under COLUMN.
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
				public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception
				{
					return new ClientJSONBuilder(dao) {
						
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
	 * Bulk-edit column. It inherits FieldColumn's builders, so they render the "FIELD_PROCESSORS"
	 * list built here. Each getDataObject call returns a new data object, and the cache below
	 * lives only inside that object.
	 */
	class BulkEditColumn extends FieldColumn {

		public BulkEditColumn(FieldFilter filter) throws Exception {
			super(filter);
		}
		
		@Override
		public RendererDao getDataObject()throws Exception
		{
			return new RendererDao_ProcessorHolder(){

				private DataMap dataMap = null;
				private Map<String, Object> processorHolderMap = new HashMap<String, Object>();
				
				@Override
				public DataMap getDataMap() throws Exception {
					// Filled once per data object; the view lookup, field filtering and processor
					// list run only on the first call.
					if(dataMap == null){
						dataMap = new DataMap();
						ZCForm form = context.getForm();
						String viewLinkName = formAttr.getViewLinkName();
						ZCView view = null;
						// Here the child application comes from the childAppLinkName request
						// parameter. The view is looked up whether or not this is the parent form.
						if (((Variables) AuthUtil.variables.get()).getRequest().getParameter("childAppLinkName") != null) {
							MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
							ZCApplication childApp = mmbi.getApplication(((Variables) AuthUtil.variables.get()).getRequest().getParameter("childAppLinkName"));
							view = childApp.getView(viewLinkName);
						} else {
							view = form.getApplication().getView(viewLinkName);
						}
						List<CreatorProcessor<?>> processorsList = new ArrayList<CreatorProcessor<?>>();
						boolean editOnlyVisibleFields = false;
						List<Long> visibleFields = new ArrayList<Long>();
						// The visibility limit applies here without the VIEW_EDIT access check
						// used in addFieldsTransformer.
						editOnlyVisibleFields = view.isAllowToEditOnlyVisibleFields();
						if(editOnlyVisibleFields)
						{
							Iterator<ZCViewField> viewFieldsItr = view.getViewFields().iterator();
							while(viewFieldsItr.hasNext())
							{
								ZCViewField viewField = viewFieldsItr.next();
								ZCFormField formField = viewField.getFormField();
								if(viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm())
								{
									formField = viewField.getMappingSelectField();
								}
								if(formField != null)
								{
									visibleFields.add(formField.getFormComponentId());
								}
							}
						}

						// Each field that passes gets a plain FormFieldProcessor; no
						// SubformFieldProcessor is made in bulk edit.
						Iterator<ZCFormField> fieldsItr = FieldFilter.FieldFilterFactory.getBulkEditFilter(formAttr,getFilter());
						
						while (fieldsItr.hasNext()) {
							ZCFormField field = fieldsItr.next();
							if(editOnlyVisibleFields)
							{
								if(!visibleFields.contains(field.getFormComponentId()))
								{
									continue;
								}
							}
							processorsList.add(new FormFieldProcessor(field,context));
						}
						// The bulk-edit column is always styled "first-column", whatever columnNo
						// is.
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
	/**
	 * Lets an anonymous data object act as both dao and holder, so builders can cast getDao() to
	 * CreatorProcessorHolder.
	 */
	private interface RendererDao_ProcessorHolder extends RendererDao,CreatorProcessorHolder{}
}
