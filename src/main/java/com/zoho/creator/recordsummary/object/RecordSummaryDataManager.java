/*
 * Builds and runs one record query for a form from a JSON list of fields to select, then keeps the
 * resulting record set for getRecordSet. The constructor supplies the form, the criteria, the
 * select and sort configuration and the row limit. setFieldCriteria may be called before process,
 * and process must run before getRecordSet returns anything but null. process turns each
 * configured field into select columns, splitting composite fields into their grouped parts and
 * reaching related fields through relationship paths. It then adds sort fields and the row range
 * before handing the query to QueryManager.
 */
package com.zoho.creator.recordsummary.object;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordSummaryDataManager {
	private static Logger logger = Logger.getLogger(RecordSummaryDataManager.class.getName());
	
	ZCForm formObj = null;
	JSONArray selectFields = null;
	Criteria cri = null;
	RecordSet recSet = null;
	/**
	 * Row limit for process. The value -1 means no range is set, and the default of 1 also applies
	 * after the no-argument constructor.
	 */
	int limt = 1;
	JSONArray sortFields = null;
	FieldCriteria fieldCriteria = null;
	public RecordSummaryDataManager(ZCForm form,JSONArray selectFields,Criteria criteria,JSONArray sortFields, int limt){
		this.formObj = form;
		this.selectFields = selectFields;
		this.cri = criteria;
		this.limt = limt;
		this.sortFields = sortFields;
	}
	/**
	 * Leaves every field at its default, and process dereferences formObj and selectFields, so
	 * both must be assigned before it runs.
	 */
	public RecordSummaryDataManager(){
		
	}
	/**
	 * Field criteria applied together with the Criteria given to the constructor.
	 */
	public void setFieldCriteria(FieldCriteria fieldCriteria){
		this.fieldCriteria = fieldCriteria;
	}
	/**
	 * Null until process reaches the query, and it stays null when process returns early for an
	 * empty select list.
	 */
	public RecordSet getRecordSet(){
		return recSet;
	}
	public void process() throws Exception{
		RecordQuery recordQuery = RecordQuery.getInstance(formObj.getFormId());
		// The constructor criteria are set first. When field criteria exist, setCriteria is called
		// a second time with them.
		recordQuery.setCriteria(cri);
		if(fieldCriteria != null) {
			recordQuery.setCriteria(fieldCriteria);
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// With no select fields the query is never executed, so recSet keeps its previous value,
		// which is null on a fresh instance.
		if(selectFields.length() == 0 ) {
			return;
		}
		// Public-login sessions lose blanket access: each field is then kept only when
		// ViewUtil.validateFieldPermissions returns SC_BAD_REQUEST (400) for it.
		boolean permissionGranted = true;
		if(TemplatesUtil.checkIsPublicLogin()) {
			permissionGranted = false;
		}
		for (int i = 0; i < selectFields.length(); i++) {
			JSONObject fieldJSON = selectFields.getJSONObject(i);
			// Every entry must carry formCompId. A missing key aborts the whole query with an
			// exception that names the entry.
			if(!fieldJSON.has("formCompId")){
				throw new Exception("Invalid JSON configuration for the fields"+selectFields.get(i));
			}
			// The markers "0" and "-1" add no columns here; processRecordData maps them to
			// live-template placeholders instead.
			if (!fieldJSON.get("formCompId").equals("0") && !fieldJSON.get("formCompId").equals("-1")) {
				Long formCompId = Long.valueOf(fieldJSON.get("formCompId").toString());
				ZCFormField field = mmb.getFormField(formCompId);
				if(permissionGranted || ((ViewUtil.validateFieldPermissions(field,null,false))==HttpServletResponse.SC_BAD_REQUEST)) {
					// A composite field is fetched through its grouped components, one select per
					// part, rather than by its own id.
					if(field.isCompositeField()) {
						Iterator<Form_Component_Group>formComponentGroupIter =  field.getFormComponentGroupEntities();
						while(formComponentGroupIter.hasNext()) {
							Form_Component_Group formComponentGroup = formComponentGroupIter.next();
							Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
							recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{groupedFormCompId}));
						}
					}else {
						recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{formCompId}));
					}
					// relFields makes formCompId a relationship hop. The referenced form's
					// Added_Time column is always selected through that hop.
					if(fieldJSON.has("relFields")) {
						RelationshipPath relations = RelationshipPath.getInstance(new Long[]{formCompId});
						Long time = field.getRefForm().getFormComponentByLabelName("Added_Time").getFormComponentId();
						recordQuery.addSelectField(FormFieldSet.getInstance(relations, new Long[]{time}));
						// For a subform, its sorting fields are selected too. A lookup sorting
						// field is reached with a two-step path (the subform, then the lookup) and
						// reads the sorting field's component there.
						if(field.isSubForm()) {
							List<FormFieldMetaUtil.SubFormSortingField> subFormSortFields = FormFieldMetaUtil.getInstance(field).getSubFormSortingFields();
							if(!subFormSortFields.isEmpty()) {
								for(FormFieldMetaUtil.SubFormSortingField subFormSortingField : subFormSortFields) {
									if(subFormSortingField.isLookupField()) {
										recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{formCompId, subFormSortingField.getRelatedSortingField().getFormComponentId()}),new Long[] {subFormSortingField.getSortingField().getFormComponentId()}));
									}else {
										recordQuery.addSelectField(FormFieldSet.getInstance(relations,new Long[] {subFormSortingField.getSortingField().getFormComponentId()}));
									}	
								}
							}	
						}
						JSONArray relFields = fieldJSON.getJSONArray("relFields");
						for (int relIndex = 0; relIndex < relFields.length(); relIndex++) {
							// Each related id is checked for permission against the parent field,
							// then selected according to its own type.
							Long relFcId = Long.valueOf(relFields.get(relIndex).toString());
							ZCFormField refFormField = mmb.getFormField(relFcId);
							if(permissionGranted || ((ViewUtil.validateFieldPermissions(refFormField,field,false))==HttpServletResponse.SC_BAD_REQUEST)) {
								if(refFormField.isSubForm()) {
									// A nested subform is selected through the two-step path
									// [formCompId, relFcId], reading its reference form component
									// id.
									recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{formCompId, relFcId}), new Long[] {refFormField.getRefFormComponentId()}));
								}else if(refFormField.isLookupField()){
									// A lookup contributes every combined display component in one
									// select. For example, display ids 501 and 502 are both read
									// under the path [formCompId, relFcId].
									List<Long> displayFields = new ArrayList<Long>();
									List<Form_Select_Fields> formSelectFields = refFormField.getCombinedLookupComponents();
									for(Form_Select_Fields fields : formSelectFields){
										displayFields.add(fields.getFormComponentId());
									}
									recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{formCompId, relFcId}),displayFields.toArray(new Long[displayFields.size()])));
								}else if(refFormField.isCompositeField()){
									Iterator<Form_Component_Group>formComponentGroupIter =  refFormField.getFormComponentGroupEntities();
									while(formComponentGroupIter.hasNext()) {
										Form_Component_Group formComponentGroup = formComponentGroupIter.next();
										Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
										recordQuery.addSelectField(FormFieldSet.getInstance(relations, new Long[]{groupedFormCompId}));
									}
								}else {
									recordQuery.addSelectField(FormFieldSet.getInstance(relations, new Long[]{relFcId}));
								}
							}
						} 
					}
				}	
			}
		}
		
		// Each sort entry uses formCompId. With relFields, only the first related id is used,
		// reached through formCompId, and order must be a JSON boolean because of the cast.
		if(sortFields != null) {
			JSONObject sortfld = null;
			for(int i=0;i<sortFields.length();i++) {
				sortfld = sortFields.getJSONObject(i);
				Long fcid = Long.valueOf(sortfld.get("formCompId")+"");
				FormField formField = null;
				if(sortfld.has("relFields")) {
					formField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{fcid}), Long.parseLong(sortfld.getJSONArray("relFields").get(0)+""));
				}else{
					formField = FormField.getInstance(fcid);
				}
				SortField sortField = SortField.getInstance(formField, (Boolean)sortfld.get("order"));
				recordQuery.addSortField(sortField);
			}
		}
		// With limt 1 the range starts at 0 and spans one row, so at most the first matching
		// record is fetched.
		if(limt != -1)
			recordQuery.setRange(0, limt);
		QueryManager qMgr = QueryManager.getInstance();
		recSet = qMgr.getRecordSet(recordQuery);
	}
}
