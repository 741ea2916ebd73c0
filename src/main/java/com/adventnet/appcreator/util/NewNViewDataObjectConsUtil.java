/*
 * Turns submitted subform rows and grouped (composite) field values into persistence DataObjects
 * ready for update, and loads stored record data for scripts that run on delete or edit.
 * getTemplateNViewDataObj drives the main path. It loads the subform's component metadata with
 * getFormDetailsDO, flattens the SubFormData into an ordered list of row maps with
 * getSubFormValueList, and hands both to constructNewNViewDataObject. That method merges stored
 * rows from getExistingData, converts each value with getValue, builds side-table rows through
 * getGroupTemplateNViewDataObj and relation rows through constructDO, then runs formula and
 * barcode calculation. The caller's workflowTempHash is shared state: it supplies user, time and
 * IP values and receives row order, file paths and row-key maps, while the ClientInterfaceImpl
 * collects the subform's metadata and record-to-row-key mapping.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.chain.liveupdate.command.BarCodeCalculate;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.adapter.SubFormDataObjectToEntityListAdapter;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Holds only static helpers; callers pass every piece of state in, mostly through DataObjects and
 * the workflowTempHash map, and nothing is kept between calls apart from the logger.
 */
public class NewNViewDataObjectConsUtil
{
	/**
	 * Key under which each row or composite map carries its status string; for subform rows the
	 * value is one of the ROWSTATUS_ constants, for composite data a CompositeData.Status name.
	 */
	public static final String STATUS ="status";
	/**
	 * Row status for a stored row that is resubmitted; such rows carry RECID and are updated in
	 * place even when no value changed.
	 */
	public static final String ROWSTATUS_NOCHANGE="nochange";
	public static final String ROWSTATUS_ADDED ="added";
	/**
	 * Row status for a removed row; getSubFormValueList still records its RECID, but
	 * constructNewNViewDataObject skips the row entirely.
	 */
	public static final String ROWSTATUS_DELETED="deleted";
	/**
	 * Key holding the stored record's id: the RECORD_LINK_ID for subform rows, the side-table
	 * primary key for composite data.
	 */
	public static final String RECID ="recID";
	/**
	 * Key of the submitted record id in a row's single-value map; getSubFormValueList removes it
	 * so the single-value loop never meets it as a field label.
	 */
	public static final String ID ="ID";
	private static final String REF = "REF_";
	private static final String SLC = "SLC_";
	private static Logger out = Logger.getLogger(NewNViewDataObjectConsUtil.class.getName());

	/**
	 * Loads in one cached query the Form row for formID and, through left joins, every component
	 * with its number, select, option, integration, lookup-field, multi-select and single-select
	 * rows, so components lacking any of those still come back. The result feeds component
	 * classification in getTemplateNViewDataObj and the metadata lookups in constructDO.
	 */
	public static DataObject getFormDetailsDO(Long formID) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		sq.addSelectColumn(new Column(null,"*"));
		Table baseTable = new Table("Form");
		Table refTable = new Table("Form_Component");
		String [] baseCols = {"FORM_ID"};
		String [] refCols = {"FORM_ID"};
		Join join = new Join(baseTable,refTable,baseCols,refCols,Join.LEFT_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Component");
		refTable = new Table("Form_Number_Field");
		baseCols = new String [] {"FORM_COMPONENT_ID"};
		refCols = new String [] {"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,Join.LEFT_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Component");
		refTable = new Table("Form_Select");
		baseCols = new String [] {"FORM_COMPONENT_ID"};
		refCols = new String [] {"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Select");
		refTable = new Table("Form_Select_Option");
		baseCols = new String [] {"FORM_COMPONENT_ID"};
		refCols = new String [] {"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Select");
		refTable = new Table("Form_Integ_Field");
		baseCols = new String [] {"FORM_COMPONENT_ID"};
		refCols = new String [] {"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Select_Option");
	    // The referenced component table is aliased SLC_Form_Component so components of lookup
	    // target forms stay separate from this form's own Form_Component rows in the result.
	    refTable = new Table("Form_Component", "SLC_Form_Component");
		baseCols = new String [] {"REF_FORM_COMPONENT_ID"};
		refCols = new String [] {"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Select_Option");
		refTable = new Table("Form_Select_Fields");
		baseCols = new String [] {"OPTION_ID"};
		refCols = new String [] {"OPTION_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Select_Option");
		refTable = new Table("Form_Multi_Select");
		baseCols = new String [] {"FORM_COMPONENT_ID"};
		refCols = new String [] {"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Select_Option");
		refTable = new Table("Form_Single_Select");
		baseCols = new String [] {"FORM_COMPONENT_ID"};
		refCols = new String [] {"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		sq.addJoin(join);
		// Only the Form row is filtered; every other row comes along through the join chain from
		// it.
		Criteria cr = new Criteria(new Column("Form", "FORM_ID"), formID, QueryConstants.EQUAL);
		sq.setCriteria(cr);
		return AppCreatorUtil.getCachedPer().get(sq);
	}

	/**
	 * Form_Multi_Select display types for which getTemplateNViewDataObj leaves a related field out
	 * of the lookup list; the double-brace initializer fills an anonymous HashSet that is then
	 * wrapped read-only.
	 */
	private static final Set<Integer> SUBFORMTYPES = Collections.unmodifiableSet(
															 new HashSet<Integer>()
															 {
																 {
																	 add(99);
																	 add(97);
																 }
															 }
														 );

	/**
	 * Same as the full overload with isApi and isEmailData both false.
	 */
	public static DataObject getTemplateNViewDataObj(Long formID,String  formCompName, SubFormData subFormData, Map workflowTempHash, Map webAppsHash, ClientInterfaceImpl clientObject,int dispType) throws Exception
	{
		return getTemplateNViewDataObj(formID, formCompName, subFormData, workflowTempHash, webAppsHash, clientObject, dispType, false, false);
	}
	/**
	 * Returns the subform's rows as a DataObject and, as side effects, registers the subform
	 * metadata and display type on clientObject and stores the row order in workflowTempHash under
	 * formCompName plus "-rowOrder". formID is matched as the parent's PAGE_COMPONENT_ID and
	 * formCompName as the subform field's label; the subform's own form id is read from the lookup
	 * option of that field.
	 */
	public static DataObject getTemplateNViewDataObj(Long formID,String  formCompName, SubFormData subFormData, Map workflowTempHash, Map webAppsHash, ClientInterfaceImpl clientObject,int dispType, boolean isApi, boolean isEmailData) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
		sq.addSelectColumn( new Column(null,"*"));

		String [] basetabCols = {"PAGE_COMPONENT_ID"};
		String [] reftabCols = {"FORM_ID"};
		// Inner joins: the field must exist on the page and have a select option pointing to a
		// component, otherwise tempDO holds no REF_Form_Component row to read the subform form id
		// from.
		Join j1 = new Join("Page_Component", "Form_Component",basetabCols,reftabCols,Join.INNER_JOIN);
		sq.addJoin(j1);

		basetabCols = new String[]{"FORM_COMPONENT_ID"};
		reftabCols = new String[]{"FORM_COMPONENT_ID"};
		Join j2 = new Join("Form_Component","Form_Select_Option",basetabCols,reftabCols,Join.INNER_JOIN);
		sq.addJoin(j2);

		basetabCols = new String[]{"REF_FORM_COMPONENT_ID"};
		reftabCols = new String[]{"FORM_COMPONENT_ID"};
		// The option's referenced component is aliased REF_Form_Component; its FORM_ID is the form
		// whose table holds the subform rows.
		Join j3 = new Join(new Table("Form_Select_Option"), new Table("Form_Component", "REF_Form_Component"), basetabCols,reftabCols,Join.INNER_JOIN);
		sq.addJoin(j3);
		Criteria ct = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), formID, QueryConstants.EQUAL);
		ct = ct.and(new Criteria(new Column("Form_Component","LABEL_NAME"),formCompName,QueryConstants.EQUAL));

		sq.setCriteria(ct);
		DataObject tempDO = AppCreatorUtil.getCachedPer().get(sq);
		Long subFormFormID = (Long)tempDO.getRow("REF_Form_Component").get("FORM_ID");
		String formLinkName = (String) tempDO.getFirstValue("Page_Component","COMPONENT_NAME");
		DataObject formDetailsDO =	getFormDetailsDO(subFormFormID);
		// Registered before any row is built, so anything that reads the client object by subform
		// label during construction already finds the metadata.
		clientObject.addNewNViewFormDO(formCompName,formDetailsDO);
		clientObject.addNewNViewDisplayType(formCompName,dispType);

		Iterator<Row> formCmpRowsItr = formDetailsDO.getRows("Form_Component");
		List<Row> formCmpRowsList = new ArrayList<Row>();
		List<Row> urlCmpRowsList = new ArrayList<Row>();
		List<Row> imageCmpRowsList = new ArrayList<Row>();
		// Every component lands in the "all" list; type 21 rows also go to the list later passed
		// to parseSubFormUrlValues and type 20 rows to the one passed to parseSubFormImageValues.
		while(formCmpRowsItr.hasNext())
		{
			Row formCmpRow = formCmpRowsItr.next();
			if (formCmpRow.get("COMPONENT_TYPE").equals(21)) {
				urlCmpRowsList.add(formCmpRow);
			}else if (formCmpRow.get("COMPONENT_TYPE").equals(20)) {
				imageCmpRowsList.add(formCmpRow);
			}
			formCmpRowsList.add(formCmpRow);
		}

		// Components of lookup target forms, searched later by constructNewNViewDataObject to find
		// the parent field a lookup option points at.
		Iterator<Row> parentFrmCmpRowsItr = formDetailsDO.getRows("SLC_Form_Component");
		List parentFrmCmpRowsList = new ArrayList();
		while(parentFrmCmpRowsItr.hasNext())
		{
			parentFrmCmpRowsList.add(parentFrmCmpRowsItr.next());
		}

		List<Row> relCompsList = new ArrayList<Row>();
		List<Row> formSelOptList = new ArrayList<Row>();
		// Collects type 12 and 13 components together with their Form_Select_Option rows; the two
		// lists are appended in the same step so index i in one matches index i in the other,
		// which constructNewNViewDataObject relies on.
		ct = new Criteria(new Column("Form_Component","COMPONENT_TYPE"),new Integer[]{12, 13}, QueryConstants.IN);
		Iterator<Row> relatedFldsItr = formDetailsDO.getRows("Form_Component", ct);
		while (relatedFldsItr.hasNext()) {
			Row formComp = relatedFldsItr.next();
			Row formSelRow = formDetailsDO.getRow("Form_Select",formComp);
			Row formSelOptRow = formDetailsDO.getRow("Form_Select_Option",formSelRow);
			Row formMultiSel = formDetailsDO.getRow("Form_Multi_Select",formSelRow);
			// Components whose multi-select display type is in SUBFORMTYPES are left out of both
			// lists, so they end up with the ordinary components in constructNewNViewDataObject.
			if(formMultiSel !=null && SUBFORMTYPES.contains(formMultiSel.get("DISPLAY_TYPE")))
			{
				//Multi Select SubFormcases
				continue;
			}
			relCompsList.add(formComp);
			formSelOptList.add(formSelOptRow);
		}

		// Keys read back by constructNewNViewDataObject: "all" and "sl" split ordinary from lookup
		// components, "image" and "url" drive in-place value parsing.
		HashMap<String,List<Row>> cmpListMap = new HashMap<String,List<Row>>();
		cmpListMap.put("all",formCmpRowsList);
		cmpListMap.put("sl",relCompsList);
		cmpListMap.put("image", imageCmpRowsList);
		cmpListMap.put("url", urlCmpRowsList);

		// Row maps sorted by the numeric suffix of their row keys; each holds singlerecord,
		// multirecord, status and key.
		List addList = getSubFormValueList(subFormData, isApi);
		DataObject dataObject = new WritableDataObject();
		// dataObject starts empty and is filled in place; the returned list holds RECORD_LINK_ID
		// values in submission order.
		List<Object> rowOrder = constructNewNViewDataObject(formCompName,subFormFormID,formDetailsDO,addList,cmpListMap,formSelOptList,parentFrmCmpRowsList,dataObject,workflowTempHash,webAppsHash,clientObject,isApi, isEmailData);
		out.log(Level.INFO, "\n*****SUBFORM DO******\n {0} \n******END*****\n", new Object[]{dataObject} );
		workflowTempHash.put(formCompName+"-rowOrder", rowOrder);
		return dataObject;
	}

	/**
	 * Builds a DataObject with at most one row in the side table of a grouped field, added,
	 * updated or deleted depending on the composite data's status and values. With
	 * hasDeleteOnSuccess, a row about to be deleted has its stored sub-values copied back into
	 * compositeData so the caller still sees them after the delete.
	 */
	public static DataObject getGroupTemplateNViewDataObj(ZCForm form, ZCFormField field, CompositeData compositeData, Map webAppsHash, boolean hasDeleteOnSuccess) throws Exception
	{
		DataObject dataObject = new WritableDataObject();
		CompositeData dupCompData = new CompositeData();
		boolean hasValue = false, isMarkedDelete = true;
		Criteria cr = null;
		// Null or empty composite data yields an empty DataObject, which callers treat as nothing
		// to write.
		if (compositeData == null) {
			return dataObject;
		}
		// The side table is chosen by the field's component type, and its primary key column is
		// that table name plus "_PK".
		String tableName = AppCreatorUtil.getALTableName(field.getComponentType().toValue());//give tablennames for functions
		HashMap valueHash = compositeData.getRecordMap();
		if(valueHash.isEmpty()){
			return dataObject;
		}
		Row primeRow = null;
		String status = (String) valueHash.get(STATUS);
		// Status must be "add" or "edit"; a null status fails on equals and any other text throws.
		if(status.equals(CompositeData.Status.add.toString())){
			primeRow = new Row(tableName);
		}else if(status.equals(CompositeData.Status.edit.toString())){
			// Edit with a usable RECID (not null, empty or the text "null") loads the stored row
			// and merges it into the result, so the later updateRow or deleteRow acts on a row the
			// DataObject already holds.
			if(valueHash.get(RECID)!= null && !valueHash.get(RECID).equals("") && !valueHash.get(RECID).equals("null")){
				cr = new Criteria(new Column(tableName,tableName+"_PK"),valueHash.get(RECID), QueryConstants.EQUAL);
				SelectQuery query = new SelectQueryImpl(new Table(tableName));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(cr);
				DataObject exDO = AppCreatorUtil.getPersistence().get(query);
				dataObject.merge(exDO);
				primeRow = exDO.getRow(tableName, cr);
				// Snapshot of stored sub-values by label, restored into compositeData only if the
				// row ends up deleted.
				if(field.isCompositeField() && hasDeleteOnSuccess){
					Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
					while(groupFieldsItr.hasNext()){
						ZCFormField groupField = groupFieldsItr.next();
						dupCompData.setCD(groupField.getLabelName(), (String)primeRow.get(groupField.getColumnName()));
					}
				}
			}else{
				// Edit without a stored id is turned into an add, which also moves the final
				// decision from update/delete to addRow.
				primeRow = new Row(tableName);
				status = CompositeData.Status.add.toString();
			}
		}else{
			//needs to be handled
			throw new Exception("Problem in processing subform Data - Invalid status - "+status);
		}

		// Every entry of getEntireGroupFields is visited; hidden ones are skipped except the
		// latitude and longitude columns of a type 34 field, which are written even when hidden.
		Iterator<ZCFormField> groupFieldsItr = field.getEntireGroupFields().values().iterator();

		while (groupFieldsItr.hasNext()) {
			ZCFormField groupField = groupFieldsItr.next();
			boolean isSystemSubComponent = (field.getComponentType().getIntValue() == 34) && (groupField.getColumnName().equals("latitude") || groupField.getColumnName().equals("longitude"));
			if (FormUtil.getIsHidden(groupField.getFormComponentEntity(), null, null) && !isSystemSubComponent) {
				continue;
			}
			String fcName = groupField.getLabelName();
			ZCDBFormField.ComponentType fieldCompType = groupField.getComponentType();
			Object value = valueHash.get(fcName);
			ColumnDefinition colDef = getColumnDefiniton(tableName, groupField.getColumnName());
			// A missing key leaves the column untouched, in add and edit alike.
			if(value == null){
				//Dropdown field gives null value
				continue;
			}
			// Any non-blank value other than "-Select-" means the group is still in use. A blank
			// value is dropped in add and becomes null in edit, clearing the stored column; for
			// example an edit where every sub-value is "" nulls every column and keeps
			// isMarkedDelete true, so the row is deleted.
			if (!"".equals(value.toString().trim()) && !value.equals("-Select-")) {
				isMarkedDelete = false;
			}else {
				if(status.equals("add")){
					continue;
				}else if(status.equals("edit")){
					value = null;
				}
			}
			// The marker "-otherVal-" is replaced by the map entry stored under "othersVal" plus
			// the field label.
			if(value != null && value.equals("-otherVal-")) {
				value = valueHash.get("othersVal" + fcName);
			}
			Object val = value;
			if (value !=null) {
				// Strings are converted by the column's SQL type; the value is cast to String, so
				// the map must hold strings at this point.
				val = getValue(colDef,(String)value, webAppsHash, fieldCompType);
			}
			primeRow.set(colDef.getColumnName(), val);
			// hasValue turns true for nulled columns too, so an edit that clears fields still
			// yields an update or delete.
			hasValue = true;
		}
		// Outcome: an edit with any real value updates; an edit with no real value deletes, even
		// when every key was missing; an add writes a row only if some column was set, otherwise
		// the result stays empty.
		if(status.equals(CompositeData.Status.edit.toString())){
			if(hasValue && !isMarkedDelete){
				dataObject.updateRow(primeRow);
			}else if(isMarkedDelete){
				if(hasDeleteOnSuccess){
					Iterator dupKeyItr = dupCompData.getRecordMap().keySet().iterator();
					while(dupKeyItr.hasNext()){
						String key = (String)dupKeyItr.next();
						compositeData.setCD(key, (String)dupCompData.getRecordMap().get(key));
					}
				}
				dataObject.deleteRow(primeRow);
			}
		}else if(status.equals(CompositeData.Status.add.toString())){
			if(hasValue){
				dataObject.addRow(primeRow);
			}
		}
		return dataObject;
	}

	/**
	 * Builds a new row for the type 34 side table from the fixed CompositeDetails list for that
	 * type. Values are looked up by column name rather than label and every listed column is set,
	 * missing ones to null, so any non-empty map produces one added row as long as the list has
	 * entries.
	 */
	public static DataObject getSystemAddressDataObj(CompositeData compositeData) throws Exception
	{
		DataObject dataObject = new WritableDataObject();
		boolean hasValue = false;
		if (compositeData == null) {
			return dataObject;
		}
		String tableName = AppCreatorUtil.getALTableName(34);
		HashMap valueHash = compositeData.getRecordMap();
		if(valueHash.isEmpty()){
			return dataObject;
		}
		Row primeRow = new Row(tableName);
		Object val;
		List<ZohoCreatorUtil.CompositeDetails> compositeFlds = ZohoCreatorUtil.CompositeDetails.getCompositeField(34);
		Iterator<ZohoCreatorUtil.CompositeDetails> groupFieldsItr = compositeFlds.iterator();
		while (groupFieldsItr.hasNext()) {
			ZohoCreatorUtil.CompositeDetails field = groupFieldsItr.next();
			String fcName = field.getColumnName();
			Object value = valueHash.get(fcName);
			ColumnDefinition colDef = getColumnDefiniton(tableName, field.getColumnName());
			val = value;
			if (value !=null) {
				val = getValue(colDef,(String)value, null, null);
			}
			primeRow.set(colDef.getColumnName(), val);
			hasValue = true;
		}
		if(hasValue){
			dataObject.addRow(primeRow);
		}
		return dataObject;
	}

	/**
	 * Flattens SubFormData into a list of row maps sorted by the number after the last "_" of each
	 * row key. Each map holds the single- and multi-value maps, status, the key and, for nochange
	 * or deleted rows, RECID taken from the ID field.
	 */
	private static  List getSubFormValueList(SubFormData subFormData, boolean isApi) throws Exception
	{
		List returnList = new ArrayList();
		HashMap subFormrecMap = subFormData.getRecordsMap();
		Iterator keyItr = subFormrecMap.keySet().iterator();
		SortedMap sortedMap = new TreeMap();

		while(keyItr.hasNext())
		{
			Object  key = keyItr.next();
			if(key.equals("t::row_0"))
			{
				// Empty row need to be skipped
				continue;
			}
			FormData formData = (FormData)subFormrecMap.get(key);
			HashMap valueHash = new HashMap();
			Map singleValueMap = formData.getSingleValuedMap();
			// The status is removed before the map is stored so the field loops downstream do not
			// read it as a field value.
			String status = (String)singleValueMap.get("record::status");
			singleValueMap.remove("record::status");
			valueHash.put("singlerecord",singleValueMap);
			valueHash.put("multirecord",formData.getMultiValuedMap());
			valueHash.put(STATUS,status);
			valueHash.put("key", key); //ROW KEY
			// Only stored rows carry an id; the ID entry is removed and parsed through its string
			// form, so a missing ID ends in NumberFormatException on the text "null".
			if(status.equals(ROWSTATUS_NOCHANGE) || status.equals(ROWSTATUS_DELETED))
			{
				valueHash.put(RECID,new Long(""+singleValueMap.remove(ID)));
			}
			// Example: keys "t::row_10" and "t::row_3" give 10 and 3; as Integer keys the TreeMap
			// returns row 3 first, where string order would put row 10 first. A suffix that is not
			// a number throws, and two keys with the same suffix keep only the later one.
			String sortKey = ((String)key).substring(((String)key).lastIndexOf("_")+1);
			sortedMap.put(new Integer(sortKey),valueHash);

			// For API calls the status goes back into the same map object already stored under
			// "singlerecord", so it reaches constructNewNViewDataObject's single-value loop like
			// any other key.
			if (isApi) {
				singleValueMap.put("record::status", status);
			}

		}
		keyItr = sortedMap.keySet().iterator();
		while(keyItr.hasNext())
		{
			returnList.add(sortedMap.get(keyItr.next()));
		}
		return returnList;
	}

	/**
	 * This method used to get new NView Data Object for payment sub form on edit script
	 * @param clientObjectMain
	 * @param formComponent
	 * @param formComponentID
	 * @return
	 * @throws Exception
	 */
	public static DataObject getNewNViewDataObjectForPaymentSubformOnEditScript(ClientInterfaceImpl clientObjectMain,DataObject formComponent, Long formComponentID) throws Exception {
		// The subform field's option row gives the relation table that links parent records to
		// subform rows.
		Criteria cr = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentID,QueryConstants.EQUAL);
		Row formSelOpRow = formComponent.getRow("Form_Select_Option", cr);
		Long refFormCompID = (Long)formSelOpRow.get("REF_FORM_COMPONENT_ID");
		String relTableName = (String)formSelOpRow.get("TABLE_NAME");
		// Parent record id comes from the client object and is matched in the relation table under
		// the parent table's primary key column name.
		Long pk =  (Long)clientObjectMain.getPKIDValue();
		String baseTableName = (String)formComponent.getFirstValue("Form", "TABLE_NAME");
		String basePK = (String) MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0);
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column(null,"*"));
		// Resolves the referenced component's form, whose table holds the rows to load.
		sq.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formSelOpRow.get("REF_FORM_COMPONENT_ID"),QueryConstants.EQUAL));
		sq.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN));
		DataObject tempDO = AppCreatorUtil.getPersistence().get(sq);
		Row refFormRow = tempDO.getRow("Form");
		String refTableName = (String)refFormRow.get("TABLE_NAME");
		String refPK = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
		// Each relation row for this parent contributes one subform primary key; rows are then
		// loaded by primary key rather than by RECORD_LINK_ID.
		cr = new Criteria(new Column(relTableName,basePK),pk,QueryConstants.EQUAL);
		DataObject relDO = AppCreatorUtil.getPersistence().get(relTableName, cr);
		List pkList = new ArrayList();
		Row tempRow;
		Iterator<Row> ite = relDO.getRows(relTableName);
		while (ite.hasNext()) {
			tempRow = ite.next();
			pkList.add(tempRow.get(refPK));
		}
		return  getNewNViewDataObjectForOnDeleteCommitScript((Long)refFormRow.get("FORM_ID"),pkList,Boolean.TRUE);
	}

	/**
	 * Loads the stored rows of form formId whose primary key (fetchByPKColumn true) or
	 * RECORD_LINK_ID matches pkList, together with related-field relation and target rows, system
	 * lookup rows, array rows, multi-select rows and composite side-table rows. A null or empty
	 * list, or one with only nulls, returns an empty DataObject without querying.
	 */
	public static DataObject getNewNViewDataObjectForOnDeleteCommitScript(Long formId, List<Object> pkList, boolean fetchByPKColumn) throws Exception {

		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		List<Object> addressTablePk = new ArrayList<Object>(), nameTablePk = new ArrayList<Object>();
		String tableName = form.getTableName();
		String tablePK = form.getPKColumnName();
		DataObject dataObject;
		SelectQuery query;
		Criteria cr;
		int noOfJoins =0,maxJoins=58;
		java.util.Iterator<Row> i;
		boolean isNonNullValuePresent = false;
		dataObject = new WritableDataObject();

		if(pkList==null||pkList.size()<=0)
		{
			return dataObject;
		}

		for(Object value:pkList)
		{
			if(value!=null)
			{
				isNonNullValuePresent = true;
				break;
			}
		}

		if(!isNonNullValuePresent)
		{
			return dataObject;
		}

		// Nulls in a list that also has other values stay in the IN list.
		cr = new Criteria(new Column(tableName, fetchByPKColumn ? tablePK : DataModelConstants.COLUMN_RECORDLINKID), pkList.toArray(), QueryConstants.IN);
		query = new SelectQueryImpl(new Table(tableName));
		query.addSelectColumn(new Column(null,"*"));
		query.setCriteria(cr);

		// Joins accumulate on one query; once the count exceeds maxJoins the query is run, merged,
		// and restarted with the same criteria. Example: each related field adds 2, so after 30 of
		// them the count is 60 and the query is flushed before the 31st field's joins are added.
		Iterator<ZCFormField> iter = form.getFormFields();
		while(iter.hasNext())
		{
			ZCFormField formField = iter.next();
			if(noOfJoins > maxJoins)
			{
				dataObject.merge(AppCreatorUtil.getPersistence().get(query));
				noOfJoins=0;
				query = new SelectQueryImpl(new Table(tableName)); 
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(cr);
			}
			// Related single-value fields need two joins: base table to mapping table, then
			// mapping table to the target form under its alias.
			if(formField.isRelatedField() && !formField.isMultiSelectField())
			{
				query.addJoin(new Join(tableName, formField.getMappingTableName(),new String[]{tablePK},new String[]{tablePK},Join.LEFT_JOIN));
				query.addJoin(new Join(new Table(formField.getMappingTableName()),new Table(formField.getRefFormTableName(), formField.getRefFormTableAlias()),new String[]{formField.getRelRefPkColumnName()},new String[]{formField.getRefFormPKColumnName()},Join.LEFT_JOIN));
				noOfJoins = noOfJoins+2;
			}
			else if(formField.isSystemLookupField() && formField.getSystemDisplayType() == 101 )
			{
				query.addJoin(new Join(tableName, formField.getSystemLookupTableName(), new String[]{tablePK}, new String[]{tablePK}, Join.LEFT_JOIN));
				noOfJoins++;
			}
			else if(ZCFormFieldUtil.isArrayField(formField))
			{
				ZCFormField relatedField  = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(formField);
				String nestedTableName = relatedField.getForm().getTableName();
				query.addJoin(new Join(tableName, nestedTableName, new String[]{tablePK}, new String[]{tablePK}, Join.LEFT_JOIN));
				noOfJoins++;
			}
			
		}

		// Runs the last batch, including the case where no join was added at all.
		dataObject.merge(AppCreatorUtil.getPersistence().get(query));


		// Each multi-select field gets its own query that selects only the mapping and target
		// alias columns.
		Iterator<ZCFormField> iter1 = form.getMultiSelectFields();
		while(iter1.hasNext())
		{

			ZCFormField formField = iter1.next();
			query = new SelectQueryImpl(new Table(tableName));
			query.setCriteria(cr);
			query.addSelectColumn(new Column(formField.getMappingTableName(),"*"));
			query.addSelectColumn(new Column(formField.getRefFormTableAlias(),"*"));
			query.addJoin(new Join(tableName, formField.getMappingTableName(),new String[]{tablePK},new String[]{tablePK},Join.LEFT_JOIN));
			query.addJoin(new Join(new Table(formField.getMappingTableName()),new Table(formField.getRefFormTableName(), formField.getRefFormTableAlias()),new String[]{formField.getRelRefPkColumnName()},new String[]{formField.getRefFormPKColumnName()},Join.LEFT_JOIN));
			dataObject.merge(AppCreatorUtil.getPersistence().get(query));
		}


		// Composite columns of the loaded base rows hold side-table keys; type 34 keys and all
		// other composite keys are gathered separately, and each set is fetched with one IN query
		// on its table's _PK column.
		Iterator<ZCFormField> iter2 = form.getCompositeFields().iterator();
		while(iter2.hasNext()){

			ZCFormField formField = iter2.next();
			if(formField.getComponentType().getIntValue() == 34){
				Object pkValue;
				// The same criteria filter base rows in memory, so only rows matching pkList
				// contribute keys.
				i = dataObject.getRows(tableName,cr);
				while (i.hasNext()) {
					pkValue = i.next().get(formField.getColumnName());
					if (pkValue!=null) {
						addressTablePk.add(pkValue);
					}
				}
			}else{
				Object pkValue;
				i = dataObject.getRows(tableName,cr);
				while (i.hasNext()) {
					pkValue = i.next().get(formField.getColumnName());
					if (pkValue!=null) {
						nameTablePk.add(pkValue);
					}
				}
			}
		}

		if (!addressTablePk.isEmpty()) {
			String addressTableName = AppCreatorUtil.getALTableName(34);
			SelectQuery alTablequery = new SelectQueryImpl(new Table(addressTableName));
			alTablequery.addSelectColumn(new Column(null, "*"));
			alTablequery.setCriteria(ZCCriteria.get(new Column(addressTableName, addressTableName+"_PK"), addressTablePk.toArray(), QueryConstants.IN));
			dataObject.merge(AppCreatorUtil.getPersistence().get(alTablequery));
		}

		if(!nameTablePk.isEmpty()){
			String nameTableName = AppCreatorUtil.getALTableName(33);
			SelectQuery alTablequery = new SelectQueryImpl(new Table(nameTableName));
			alTablequery.addSelectColumn(new Column(null, "*"));
			alTablequery.setCriteria(ZCCriteria.get(new Column(nameTableName, nameTableName+"_PK"), nameTablePk.toArray(), QueryConstants.IN));
			dataObject.merge(AppCreatorUtil.getPersistence().get(alTablequery));
		}

		return dataObject;
	}

	/**
	 * Fills dataObject with the subform's rows: stored rows are loaded and updated, new rows
	 * added, deleted rows omitted, and each row gets audit columns, converted values, composite
	 * side rows and lookup relation rows. Returns RECORD_LINK_ID values in submission order.
	 * cmpListMap and fSOList must come from getTemplateNViewDataObj, since lookup components and
	 * option rows are matched by index.
	 */
	private static List<Object> constructNewNViewDataObject(String subformCompName,Long formID,DataObject formDetailsDO,List<Object> valueList,HashMap<String,List<Row>> cmpListMap,List<Row> fSOList,List<Row> parFCList, DataObject dataObject,Map  workflowTempHash, Map webAppsHash,ClientInterfaceImpl clientObject, boolean isApi, boolean isEmailData) throws Exception
	{
		String tableName = getTableName(formID);
		PrimaryKeyDefinition pkd=MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
		String tablePK = (String)pkd.getColumnList().get(0);
		ArrayList<Row> ptableRowList = new ArrayList<Row>();
		HashMap <String , ColumnDefinition> ordFCMap = new HashMap<String , ColumnDefinition>();
		HashMap <String , HashMap<String,Object>> mSSsLuMap = new HashMap<String , HashMap<String,Object>>();
		// Path metadata used to resolve the table aliases of lookup targets in constructDO and
		// getPFTableNameAlias.
		DataObject pathObject =getPathObjectForCorrespondingForm(formID);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm)mmb.getForm(formID);

		// Stored rows are merged first so nochange rows can be found by RECORD_LINK_ID below;
		// getExistingData has already marked their lookup relation rows deleted, so the submitted
		// values re-create them.
		dataObject.merge(getExistingData(formID, valueList));

		List<Row> fCList,mSSsLuList,imageList,urlList;
		fCList = cmpListMap.get("all"); //gives the subdo's Select Fields Ordinary Fields Row     List
		mSSsLuList = cmpListMap.get("sl");//gives the relationship Select Fields Like PickList,SingleSelect Row     List
		imageList = cmpListMap.get("image");//gives the Image details Row     List
		urlList = cmpListMap.get("url");//gives the URL details Row     List
		Row row;
		List<String> fileUpdFldList = new ArrayList<String>();
		// File path lists are shared through workflowTempHash across calls; both are created
		// together the first time, so only the new-path list is checked.
		List<String> newFileUpdPathList = (List<String>)workflowTempHash.get("system.subform.newFileUploadPaths");
		List<String> oldFileUpdPathList = (List<String>)workflowTempHash.get("system.subform.oldFileUploadPaths");
		
		if(newFileUpdPathList == null){
			newFileUpdPathList = new ArrayList<String>();
			oldFileUpdPathList = new ArrayList<String>();
			workflowTempHash.put("system.subform.newFileUploadPaths", newFileUpdPathList);
			workflowTempHash.put("system.subform.oldFileUploadPaths", oldFileUpdPathList);
		}
		
		// Image and URL entries are normalized in place in each row's single-value map before any
		// value is read.
		parseSubFormImageValues(imageList,valueList);
		parseSubFormUrlValues(urlList,valueList);
		
		String latLong = null;
		// latLong only gates location capture; the location itself comes from clientObject.
		if(webAppsHash.containsKey("geolocation")){
			latLong = (String)webAppsHash.get("geolocation");
		}
		
		// Non-lookup components map label to column definition in ordFCMap, except those with
		// sequence number -2104; type 18 labels are also kept in fileUpdFldList for path tracking.
		for (int i = 0; i < fCList.size(); i++) {

			row = (Row)fCList.get(i);
			if (!mSSsLuList.contains(row))
			{
				String lbl = (String)row.get("LABEL_NAME");
				if(((Integer)row.get("COMPONENT_TYPE")).intValue() == 18)
				{
					fileUpdFldList.add(lbl);
				}
				if(((Integer) row.get("SEQUENCE_NUMBER")).intValue() != -2104){
					ordFCMap.put(lbl, getColumnDefiniton(tableName,(String)row.get("COLUMN_NAME")));
				}
			}
		}

		// For each lookup component, finds among the SLC rows the one its option references and
		// stores the target table, its primary key, the relation table and the target column
		// definition, keyed by label.
		for (int i = 0; i < mSSsLuList.size(); i++)
		{
			Row mSSsLuRow = (Row) mSSsLuList.get(i);
			Row FSORow = fSOList.get(i);
			Row PFCRow = null;

			// PFCRow is the SLC row whose FORM_COMPONENT_ID equals the option's
			// REF_FORM_COMPONENT_ID.
			for(int j=0; j<parFCList.size(); j++){
				PFCRow = (Row)parFCList.get(j);
				if(FSORow.get("REF_FORM_COMPONENT_ID").equals(PFCRow.get("FORM_COMPONENT_ID"))){
					break;
				}
			}
			HashMap<String,Object> colDetails = new HashMap<String,Object>();
			String pfTableName=getTableName(PFCRow);//pftable
			String relTableName= (String)FSORow.get("TABLE_NAME");
			String colName = getColumnName(PFCRow);
			ColumnDefinition colDef = getColumnDefiniton(pfTableName,colName);
			colDetails.put("pftablename", pfTableName);
			colDetails.put("pfPK", MetaDataUtil.getTableDefinitionByName(pfTableName).getPrimaryKey().getColumnList().get(0));
			colDetails.put("rltablename", relTableName);
			colDetails.put("coldef", colDef);

			mSSsLuMap.put((String)mSSsLuRow.get("LABEL_NAME"), colDetails);
		}

		HashMap<String, String> subFormRowHash = new HashMap<String, String>();
		CompositeData subFormAddedLocation = null;
		CompositeData subFormModifiedLocation = null;
		List<Object> rowOrder = new ArrayList<Object>(); 
		Set<Long> skipFormulaCalcFields = new HashSet<Long>();
		// One pass per submitted row; the row maps are already sorted, so rowOrder and the row-key
		// maps follow that order.
		for (int i = 0; i < valueList.size(); i++)
		{
			Map valueHash = (Map) valueList.get(i);
			Map singleValueHash = (Map)valueHash.get("singlerecord");
			Map multiValueHash = (Map)valueHash.get("multirecord");
			Iterator keys;

			Row primeRow = null;
			String status = (String)valueHash.get(STATUS);
			// Deleted rows are neither added nor updated; getExistingData loads only nochange
			// rows, so they never enter dataObject here.
			if(status.equals(ROWSTATUS_DELETED))
			{
				continue;
			}else if(status.equals(ROWSTATUS_NOCHANGE))
			{
				// Stored rows are found by RECORD_LINK_ID in the data merged above.
				Long recID = (Long)valueHash.get(RECID);
				Criteria cr = new Criteria(new Column(tableName, "RECORD_LINK_ID"), recID, QueryConstants.EQUAL);
				primeRow = dataObject.getRow(tableName, cr);
			}
			else if(status.equals(ROWSTATUS_ADDED))
			{
				primeRow = new Row(tableName);
			}
			else
			{
				//needs to be handled
				throw new Exception("Problem in processing subform Data - Invalid status - "+status);
			}
			// The row key is recorded against the row's RECORD_LINK_ID, both on clientObject and
			// in subFormRowHash as subform label, ".", id, so a record can later be traced to its
			// submitted row.
			clientObject.addToNewNViewRecIDKeyMap(primeRow.get("RECORD_LINK_ID"), valueHash.get("key").toString());
			subFormRowHash.put(subformCompName + "." + primeRow.get("RECORD_LINK_ID").toString(), valueHash.get("key").toString());
			// The key holding the login user name depends on isNewPopulation.
			String loginUser = null;
			if(BusinessUtil.isNewPopulation()){
				loginUser = (String)workflowTempHash.get("System.loginuser");
			}else{
				loginUser = (String)workflowTempHash.get(OperatorConstants.MICKEY_USER);
			}
			Long loginUserId = null;

			// User ids are resolved only for forms that store them; an unknown user name falls
			// back to the public user id.
			if( (form.isAddedUserIDBased() || form.isBothAddedUserIDNameBased()) ) {
				loginUserId = AppCreatorAuthUtil.getUserIdForUserName(loginUser);
				if(loginUserId == null)	{
					loginUserId = AppCreatorAuthUtil.getPublicUserID();
				}
			}
			// Added-by columns are written only for new rows, choosing id, name or both as the
			// form is configured.
			if (status.equals(ROWSTATUS_ADDED)) {
				if(form.isAddedUserIDBased()){
					primeRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
				}else if(form.isBothAddedUserIDNameBased()){
					primeRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
					primeRow.set(DataModelConstants.COLUMN_ADDEDUSER, loginUser);
				}else{
					primeRow.set(DataModelConstants.COLUMN_ADDEDUSER, loginUser);
				}
				primeRow.set(DataModelConstants.COLUMN_ADDEDTIME, workflowTempHash.get(OperatorConstants.CURRENT_TIME));

				ZCFormField addedIPField = form.getFormField("Added_User_IP_Address");
				if(addedIPField !=null)
				{
					primeRow.set(addedIPField.getColumnName(), workflowTempHash.get("System.ipaddress"));
				}
				// The added location is converted once per call and reused for every new row.
				ZCFormField addedLocField = form.getFormField("Added_Location");
				if(addedLocField != null && form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) && latLong != null){

					
					if(subFormAddedLocation==null)
					{
						subFormAddedLocation = AddressUtil.convertJSONAddresstoCompositeData(clientObject.getCurrentLocation(), addedLocField);
					}
					addLocation(primeRow, subFormAddedLocation, dataObject, form, addedLocField);
				}
			}
			//converting single valued record
			// into the valueHash with both sinlerecord and multirecord.
			// where both are field name and values tuples.
			keys = singleValueHash.keySet().iterator();
			while (keys.hasNext())
			{
				Object fcName = keys.next();
				Object value = singleValueHash.get(fcName);
				ZCFormField parentField = form.getFormField(""+fcName);

				// Composite values may arrive as CompositeData or inside a RecordActionForm; any
				// other type leaves the freshly created CompositeData in place.
				if( value != null && parentField != null && parentField.isCompositeField()){
					CompositeData cd = new CompositeData();
					if (value instanceof CompositeData) {
						cd = (CompositeData) value;
					}else if(value instanceof RecordActionForm){
						RecordActionForm fInfo =  (RecordActionForm)value;
						cd = fInfo.getCF(parentField.getLabelName());
					}
					
					if(status.equals(ROWSTATUS_NOCHANGE) && cd.getCD("status").equals("edit") && primeRow.get(parentField.getColumnName())!=null){
						// Existing row being edited: point the composite data at its stored record
						cd.setCD(RECID, ""+primeRow.get(parentField.getColumnName()));
					}
					
					// The side-table row is built without hasDeleteOnSuccess; its primary key is
					// written to the subform column only when the label is in ordFCMap and the key
					// is already set.
					DataObject groupFieldsDO = NewNViewDataObjectConsUtil.getGroupTemplateNViewDataObj(form, parentField, cd, webAppsHash,false);
					if(!groupFieldsDO.isEmpty()){
						dataObject.merge(groupFieldsDO);
						if(ordFCMap.containsKey(fcName)){
							ColumnDefinition colDef = (ColumnDefinition)ordFCMap.get(fcName);
							String groupTableName = (String)groupFieldsDO.getTableNames().get(0);
							Row valObjectRow = groupFieldsDO.getRow(groupTableName);
							String alTablePkColName = (String)MetaDataUtil.getTableDefinitionByName(groupTableName).getPrimaryKey().getColumnList().get(0);
							Object alTablePkVal = valObjectRow.get(alTablePkColName);
							if (alTablePkVal != null) {
								primeRow.set(colDef.getColumnName(),alTablePkVal);
							}
						}
					}
		
				}else if (ordFCMap.containsKey(fcName)) {
					if (parentField.getComponentType().getIntValue() == 30
						&& parentField.getSystemDisplayType() == 101 )
					{
						constructSystemLookupDO(parentField,value, pathObject, primeRow, ptableRowList, webAppsHash, formDetailsDO, workflowTempHash, dataObject);
						continue;
					}else if(ZCFormFieldWrapper.getInstance(parentField).isARField()){
						ZCFormFieldWrapper arFieldMeta = ZCFormFieldWrapper.getInstance(parentField);
						// A non-empty value is parsed as a Long id; an annotation that parses to
						// an empty JSON object is stored as null.
						if(!(""+value).isEmpty()){
							primeRow.set(parentField.getColumnName(), new Long(""+value));							
							ZCFormField annotationField = arFieldMeta.getARAnnotationField();
							if(annotationField != null && arFieldMeta.hasARAnnotation() && singleValueHash.containsKey(annotationField.getLabelName())){
								JSONObject annotationValue = new JSONObject(""+singleValueHash.get(annotationField.getLabelName()));
								primeRow.set(annotationField.getColumnName(),(annotationValue != null && annotationValue.length()==0) ? null : annotationValue);
							}
						}else{
							// An empty value clears both the id column and the annotation column.
							primeRow.set(parentField.getColumnName(), null);
							ZCFormField annotationField = arFieldMeta.getARAnnotationField();
							if(annotationField != null){
								primeRow.set(annotationField.getColumnName(),null);
							}
						}
						continue;
					}else if (parentField.getComponentType().getIntValue() == 40) {
						continue;//PaymentField have seperate Dataobject
					}

					ColumnDefinition colDef = (ColumnDefinition) ordFCMap.get(fcName);
					// The column's field is found by column name to get its component type and
					// encryption setting.
					if (value != null && colDef!=null && colDef.getColumnName() != null) {
						ZCFormField formField = form.getFormFieldBasedOnColumnName(colDef.getColumnName());
						ZCDBFormField.ComponentType fieldCompType =  formField.getComponentType();
						boolean isFileUpd = fileUpdFldList.contains(fcName);
						
						// For stored rows the previous file path is recorded, with a leading "/",
						// before the column is overwritten.
						if(isFileUpd && status.equals(ROWSTATUS_NOCHANGE))
						{
							oldFileUpdPathList.add("/"+(String)primeRow.get(colDef.getColumnName()));
						}
						if (value.equals("-otherVal-"))
						{
							value = singleValueHash.get("othersVal" + fcName);
						}
						Object val = getValue(colDef,(String)value, webAppsHash, fieldCompType);
						
						// Blank strings and "-Select-" end up as null, so the column is cleared.
						if(val == null || "".equals(val) || val.equals("-Select-")){
							val = null;
						}
						// Encrypted date and date-time values are turned back into date objects by
						// parsing their string form with the pattern yyyy-MM-dd HH:mm:ss.S before
						// EARUtil wraps them; time values are wrapped as they are.
						if(val != null && formField.isEncrypted()){
							if(fieldCompType.equals(ZCDBFormField.ComponentType.DATE)){
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
								Date parsedDate = format.parse(""+val);
								Timestamp timestamp = new Timestamp(parsedDate.getTime());
								java.sql.Date dateVal = timestamp!=null ? new java.sql.Date(timestamp.getTime()) : null;
								val = EARUtil.getEncryptableValue(formField, dateVal);
							}else if(fieldCompType.equals(ZCDBFormField.ComponentType.DATE_TIME)){
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
								Date parsedDate = format.parse(""+val);
								Timestamp timestamp = new Timestamp(parsedDate.getTime());
								val = EARUtil.getEncryptableValue(formField, timestamp);
							}else if(fieldCompType.equals(ZCDBFormField.ComponentType.TIME)){
								val = EARUtil.getEncryptableValue(formField, val); 	
							}
						}
						// Script-type fields are collected from the first row only; the set is
						// handed to formula calculation further down.
						if(fieldCompType.equals(ZCDBFormField.ComponentType.SCRIPT) && i == 0){
							skipFormulaCalcFields.add(formField.getFormComponentId());
						}
						primeRow.set(colDef.getColumnName(), val);
					
						if(isFileUpd)
						{
							newFileUpdPathList.add("/" + (String)val);
						}
					}
				}
				else if(mSSsLuMap.containsKey(fcName) && (value != null && !"".equals(value) && !value.equals("-Select-") && !value.equals("{}"))){
					HashMap colDetails = (HashMap)mSSsLuMap.get(fcName);
					// colDetails is shared across rows and calls, so fcName is set on it before
					// each use.
					colDetails.put("fcName",fcName);
					constructDO(colDetails, value, pathObject, primeRow, ptableRowList, webAppsHash, formDetailsDO, workflowTempHash, dataObject);
				}
			} //End of Single value map Keys iterator - keys

			// Multi-value entries: lookups get one relation row per value; anything else is tried
			// as a system lookup or an array field.
			keys = multiValueHash.keySet().iterator();
			while (keys.hasNext())
			{
				String fcName = (String)keys.next();
				Object  value = multiValueHash.get(fcName);
				if(mSSsLuMap.containsKey(fcName) )
				{
					String[] valuearr;
					HashMap colDetails = (HashMap)mSSsLuMap.get(fcName);
					colDetails.put("fcName",fcName);
					String pfTableName = (String)colDetails.get("pftablename");
					String pfPK = (String)colDetails.get("pfPK");
					String rlTableName = (String)colDetails.get("rltablename");
					getPFTableNameAlias(rlTableName,pfTableName,pathObject);
					ColumnDefinition colDef = (ColumnDefinition)colDetails.get("coldef");
					// Multi values are String arrays; each element becomes its own relation row.
					valuearr = (String[])value;

					out.log(Level.INFO, ":::: CONST DO -- COL DETAILS :::: " + colDetails);

					for(int j = 0; j < valuearr.length; j++)
					{
						constructDO(colDetails, valuearr[j], pathObject, primeRow, ptableRowList, webAppsHash, formDetailsDO, workflowTempHash, dataObject);
					}
				}
				else
				{
					// A failure here is logged and the row goes on, so one bad multi-value field
					// does not stop the others.
					try{
						ZCFormField parentField = form.getFormField(""+fcName);
						if (parentField.getComponentType().getIntValue() == 30
							&& parentField.getSystemDisplayType() == 101 )
						{
							constructSystemLookupDO(parentField,value, pathObject, primeRow, ptableRowList, webAppsHash, formDetailsDO, workflowTempHash, dataObject);
						}else if(ZCFormFieldUtil.isArrayField(parentField)){
							constructArrayFieldDO(parentField,value, primeRow, dataObject, status);
						}
					}catch(Exception e){
						// Users Field Multiple values Handling.
						out.log( Level.SEVERE, "Users Field Multiple values Handling. :"+e.getMessage(),e);
					}
				}
			} //End of MultiValue Map keys Iterator
			
			// Modified-by columns are written on every row, stored or new.
			if(form.isAddedUserIDBased())
			{
				primeRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId); 
			}
			else if(form.isBothAddedUserIDNameBased())
			{
				primeRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId); 
				primeRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, loginUser); 
			}
			else
			{
				primeRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, loginUser); 
			}
			
			primeRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, workflowTempHash.get(OperatorConstants.CURRENT_TIME)); 
			
			ZCFormField modifiedIPfield = form.getFormField("Modified_User_IP_Address");
			if(modifiedIPfield != null)
			{
				primeRow.set(modifiedIPfield.getColumnName(), workflowTempHash.get("System.ipaddress"));
			}
			// Each row gets its own clone of the modified location; a stored row that already
			// points at a location row is switched to edit with that RECID, so the side row is
			// updated rather than added again.
			ZCFormField modifiedLocfield = form.getFormField("Modified_Location");
			if(modifiedLocfield != null && form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) && latLong != null)
			{
				if(subFormModifiedLocation==null)
				{
					subFormModifiedLocation = AddressUtil.convertJSONAddresstoCompositeData(clientObject.getCurrentLocation(), modifiedLocfield);
				}
				CompositeData cData = subFormModifiedLocation.cloneData();
				if(status.equals(ROWSTATUS_NOCHANGE) && primeRow.get(modifiedLocfield.getColumnName())!=null)
				{
					cData.setCD(STATUS, CompositeData.Status.edit.toString());
					cData.setCD(RECID, ""+primeRow.get(modifiedLocfield.getColumnName()));
				}
				addLocation(primeRow, cData, dataObject, form, modifiedLocfield);
			}

			//Here we are updating or adding the row to the dataObject which contains all rows of the subform.
			if(status.equals(ROWSTATUS_NOCHANGE))
			{
				dataObject.updateRow(primeRow);
			}
			else if(status.equals(ROWSTATUS_ADDED))
			{
				dataObject.addRow(primeRow);
			}
			rowOrder.add(primeRow.get("RECORD_LINK_ID"));
		} // End of value map iterator
		// Entries from earlier calls are copied in last, so they win on equal keys. Example: if
		// both maps hold "Items.5" with different row keys, the earlier value stays.
		if(workflowTempHash.containsKey("subformrowhash")){
			HashMap<String, String> prevSubFormRowHash = (HashMap<String, String>)workflowTempHash.get("subformrowhash");
			subFormRowHash.putAll(prevSubFormRowHash);
		}
		workflowTempHash.put("subformrowhash", subFormRowHash);

		// Formulas run only when the subform has a type 15 component. The script-field skip set is
		// handed over only when the caller set "skip-forumla-calc", which is then consumed; the
		// skip set itself is removed again after calculation.
		Criteria cr = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(15), QueryConstants.EQUAL);
		if(formDetailsDO.getRow("Form_Component", cr) != null){
			if(skipFormulaCalcFields.size()>0 && workflowTempHash.containsKey("skip-forumla-calc")){
				workflowTempHash.put(form.getLinkName() + "-skip-formula-calculation", skipFormulaCalcFields);
				workflowTempHash.remove("skip-forumla-calc");
			}
			calculateFormula(dataObject, formID, workflowTempHash, pathObject);
			workflowTempHash.remove(form.getLinkName() + "-skip-formula-calculation");
		}
		
		// Barcode fields are recomputed over all rows in dataObject through the subform entity
		// adapter.
		Set<Long> barcodeFields = ZCFormUtil.getFormFieldsSet(form, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
		if(!barcodeFields.isEmpty()){
			SystemValues systemValues = new SystemValues();
			SubFormDataObjectToEntityListAdapter subFormRowsEntityList = new SubFormDataObjectToEntityListAdapter(form, dataObject);
			BarCodeCalculate barCodeCalculate = new BarCodeCalculate();
			barCodeCalculate.fillSystemValues(systemValues, workflowTempHash);
			barCodeCalculate.calculateSubformBarcodeAndUpdateRow(subFormRowsEntityList, barcodeFields, form, systemValues, false, BarCodeCalculate.RECORD_CONTEXT_HANDLING.DEFAULT);
		}
		
		
		return rowOrder;
	}
	
	/**
	 * Builds the location side row with getGroupTemplateNViewDataObj and merges it into
	 * dataObject, then points the field's column on primeRow at the side row's key, or clears it
	 * when the result holds no table. getGroupTemplateNViewDataObj returns a DataObject in every
	 * path that does not throw, so the null check always passes.
	 */
	public static void addLocation(Row primeRow,CompositeData cData, DataObject dataObject, ZCForm form, ZCFormField field) throws Exception{
		String addedOrModified = field.getColumnName();
		DataObject valObject = null;
		valObject = NewNViewDataObjectConsUtil.getGroupTemplateNViewDataObj(form, field, cData, null,false);
		if(valObject != null){
			// A DataAccessException from merge is rethrown unchanged.
			try {
				dataObject.merge(valObject);
			} catch (DataAccessException dae) {
				throw dae;
			}
			if (valObject.getTableNames().size()>0) {
				String groupTableName = (String)valObject.getTableNames().get(0);
				Row valObjectRow = valObject.getRow(groupTableName);
				String alTablePkColName = (String)MetaDataUtil.getTableDefinitionByName(groupTableName).getPrimaryKey().getColumnList().get(0);
				Object alTablePkVal = valObjectRow.get(alTablePkColName);
				primeRow.set(addedOrModified, alTablePkVal);
			}else{
				primeRow.set(addedOrModified, null);
			}	
		}
	}
	
	/**
	 * Recomputes formulas for the rows of the subform behind formCompID that dataObj already
	 * holds, then persists dataObj. Every exception is logged and swallowed, so callers get no
	 * signal of failure.
	 */
	public static void calculateSubFormRecFormulas(Long formCompID, DataObject dataObj, Hashtable workflowTempHash)
	{
		try
		{
		    DataObject subFormCompDO = getSubFormCompDO(formCompID);
			Long formID = (Long)subFormCompDO.getRow("REF_Form").get("FORM_ID");
			// Runs only if the subform has a formula component and dataObj holds its table, named
			// "t_" plus the form id.
			if(isFormulaFieldExist(formID) && dataObj.containsTable("t_"+formID))
			{
				DataObject pathObject = getPathObjectForCorrespondingForm(formID);
				DataObject formDO = PersistenceUtil.getFormDetails(formID,false);

				// For a bidirectional lookup the other side's relation rows are merged in first,
				// so formula inputs built from dataObj can reach them.
				Long biDirLookupOptionID = getBiDirectionalLookupOptionID(subFormCompDO, formCompID);
				if(biDirLookupOptionID != null){
					includeBiDirLookupDetail(formID, formDO, pathObject, dataObj, biDirLookupOptionID);
				}

				calculateFormula(dataObj, formID, workflowTempHash, pathObject);
				AppCreatorUtil.getPersistence().update(dataObj);
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "Error calculating subform formula", e);
		}
	}

	/**
	 * Merges into dataDO the relation rows of the given option for every base row in dataDO,
	 * inner-joined to the referenced form's table. The referenced alias comes from the path: the
	 * Rename_Table_In_Path row for the relation table at sequence 1 gives the path, and that
	 * path's sequence 2 row gives the alias; with no such path the plain table name is used.
	 */
	private static void includeBiDirLookupDetail(Long formID, DataObject formDO, DataObject pathObject, DataObject dataDO, Long biDirLookupOptionID ) throws DataAccessException, MetaDataException{
		Criteria tempcr1 = null,tempcr2=null;
		Row renameTableInPathRow = null;
		
		Row formSelOptRow = new Row("Form_Select_Option");
		formSelOptRow.set("OPTION_ID", biDirLookupOptionID);
		formSelOptRow = formDO.findRow(formSelOptRow);
		
		Long refFormCompID = (Long)formSelOptRow.get("REF_FORM_COMPONENT_ID");  
		Row refFormCompRow = AppCreatorUtil.getCachedPer().get("Form_Component", new Criteria(Column.getColumn("Form_Component","FORM_COMPONENT_ID"), refFormCompID, QueryConstants.EQUAL)).getRow("Form_Component");
		String baseTableName = "t_"+formID;
		String relTableName = (String)formSelOptRow.get("TABLE_NAME");
		String refTableName = "t_"+refFormCompRow.get("FORM_ID");
		Table baseTable = new Table(baseTableName);
		String baseTablePK = (String) MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0);
		Table relTable = new Table(relTableName);
		Table refTable = new Table(refTableName);
		String refTablePK = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
		
		tempcr1 = new Criteria(Column.getColumn("Rename_Table_In_Path", "TABLE_NAME"),relTableName ,QueryConstants.EQUAL);
		tempcr2 = new Criteria(Column.getColumn("Rename_Table_In_Path", "SEQUENCE_ID"),1 ,QueryConstants.EQUAL);
		renameTableInPathRow = pathObject.getRow("Rename_Table_In_Path",tempcr1.and(tempcr2));
		if( renameTableInPathRow != null ){
			tempcr1 = new Criteria(Column.getColumn("Rename_Table_In_Path", "PATH_ID"),renameTableInPathRow.get("PATH_ID") ,QueryConstants.EQUAL);
			tempcr2 = new Criteria(Column.getColumn("Rename_Table_In_Path", "SEQUENCE_ID"),2 ,QueryConstants.EQUAL);
			Row row = pathObject.getRow("Rename_Table_In_Path",tempcr1.and(tempcr2));
			refTable = new Table(refTableName, (String) row.get("TABLE_ALIAS"));
		}
		
		List<Long> pkList = new ArrayList<Long>();
		Row tableRow;
		Iterator<Row> iter = dataDO.getRows(baseTableName);
		while (iter.hasNext()) {
			tableRow = iter.next();
			pkList.add((Long)tableRow.get(baseTablePK));
		}
		
		SelectQuery query = new SelectQueryImpl(relTable);
		query.addSelectColumn(new Column(null,"*"));
		// Relation rows are filtered by the base table's primary key column name, which the
		// relation table shares.
		query.setCriteria(new Criteria(Column.getColumn(relTableName, baseTablePK), pkList.toArray(), QueryConstants.IN));
		query.addJoin(new Join(relTable, refTable, new String[]{refTablePK}, new String[]{refTablePK}, Join.INNER_JOIN));
		dataDO.merge(AppCreatorUtil.getPersistence().get(query));
	}
	
	/**
	 * Returns the option id on the other side of a bidirectional lookup configuration, or null
	 * when none exists; the right-side configuration is checked before the left. Example:
	 * OPTION_ID 5 with LEFT_OPTION_ID 5 and RIGHT_OPTION_ID 9 returns 9; if OPTION_ID is neither,
	 * LEFT_OPTION_ID is returned.
	 */
	private static Long getBiDirectionalLookupOptionID(DataObject dataObj, Long formCompID) throws DataAccessException
	{
		Row formSelLookupConf = dataObj.getRow("right_Form_Select_Lookup_Conf");
		formSelLookupConf = (formSelLookupConf == null) ? dataObj.getRow("left_Form_Select_Lookup_Conf") : formSelLookupConf;
		if(formSelLookupConf != null)
		{
			Long optionID = (Long)dataObj.getRow("Form_Select_Option").get("OPTION_ID");
			Long leftOptionID = (Long)formSelLookupConf.get("LEFT_OPTION_ID");
			Long rightOptionID = (Long)formSelLookupConf.get("RIGHT_OPTION_ID");
			
			return (optionID.equals(leftOptionID)) ? rightOptionID : leftOptionID;
		}
		else{
			return null;
		}
	}
	
	/**
	 * True when the form has at least one type 15 component, answered from cached persistence.
	 */
	private static Boolean isFormulaFieldExist(Long formID) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Component"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		Criteria cr1 = new Criteria(Column.getColumn("Form_Component", "FORM_ID"), formID, QueryConstants.EQUAL);
		Criteria cr2 = new Criteria(Column.getColumn("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(15), QueryConstants.EQUAL);
		query.setCriteria(cr1.and(cr2));

		DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);		
		return (dataObj.getRow("Form_Component") != null);
	}
	
	
	/**
	 * Loads the form that contains component formCompID with that component's select, option and
	 * lookup-configuration rows from both sides, plus the option's referenced component and its
	 * form under the aliases REF_Form_Component and REF_Form. The criteria keep only the given
	 * component's rows.
	 */
	private static DataObject getSubFormCompDO(Long formCompID) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Form"));
		query.addSelectColumn( new Column(null,"*"));
		
		query.setCriteria( new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,QueryConstants.EQUAL));

		Table baseTable = Table.getTable("Form");
		Table refTable = Table.getTable("Form_Component");
		String[] baseCols = {"FORM_ID"};
		String[] refCols = {"FORM_ID"};
		Join join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		query.addJoin(join);
		baseTable = Table.getTable("Form_Component");
		refTable = Table.getTable("Form_Select");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		query.addJoin(join);
		baseTable = Table.getTable("Form_Select");
		refTable = Table.getTable("Form_Select_Option");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		query.addJoin(join);
		baseTable = Table.getTable("Form_Select_Option");
		refTable = Table.getTable("Form_Select_Lookup_Conf", "right_Form_Select_Lookup_Conf");
		baseCols = new String[]{"OPTION_ID"};
		refCols = new String[]{"RIGHT_OPTION_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		query.addJoin(join);
		baseTable = Table.getTable("Form_Select_Option");
		refTable = Table.getTable("Form_Select_Lookup_Conf", "left_Form_Select_Lookup_Conf");
		baseCols = new String[]{"OPTION_ID"};
		refCols = new String[]{"LEFT_OPTION_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		query.addJoin(join);
		baseTable = Table.getTable("Form_Select_Option");
		refTable = Table.getTable("Form_Component", "REF_Form_Component");
		baseCols = new String[]{"REF_FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		query.addJoin(join);
		baseTable = Table.getTable("Form_Component", "REF_Form_Component");
		refTable = Table.getTable("Form", "REF_Form");
		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
		query.addJoin(join);

		return AppCreatorUtil.getCachedPer().get(query);
	}

	/**
	 * Runs formula evaluation on every row of the form's table in dataObject and writes results
	 * back with updateRow; nothing is persisted here. A new ClientInterfaceImpl is built for the
	 * form's app with the owner zuid.
	 */
	private static void calculateFormula(DataObject dataObject,Long formID, Map workflowTempHash, DataObject pathObject) throws Exception{

		Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
		Long appId = AppCreatorUtil.getAppIdForPageCompId(formID);

		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, adminUserZuid, null);
		Hashtable workflowTemplateVars;
		List workflowIDList = new ArrayList();
		List columnNamesList = new ArrayList();
		List labelNamesList = new ArrayList();
		List formComponentList = new ArrayList();
		ZCForm form = BeanCreationUtil.getForm(formID);
		String tableName = form.getTableName();
		// Formula workflow ids, columns, labels and component ids are collected in matching order;
		// only the legacy path below reads them.
		Iterator<ZCFormField> iter = form.getFormFields();
		while(iter.hasNext()) {
			ZCFormField formField = iter.next();
			if(formField.isFormulaField()){

				Form_Script_Workflow formScriptWorkflow = formField.getFormScriptWorkflowEntity();
				if(formScriptWorkflow != null){
					// The workflow id comes from the script workflow entity when present,
					// otherwise from the script field entity.
					workflowIDList.add(formScriptWorkflow.getFileId());
				}else{
					Form_Script_Field formScriptField = formField.getFormScripFieldEntity();
					workflowIDList.add(formScriptField.getWorkflowId());
				}
				columnNamesList.add(formField.getFormComponentEntity().getColumnName());
				labelNamesList.add(formField.getLabelName());
				formComponentList.add(formField.getFormComponentId());
			}
		}
		String adminUser = (String)workflowTempHash.get(OperatorConstants.MICKEY_ADMIN);
		String adminMailID = (String)workflowTempHash.get(OperatorConstants.MICKEY_ADMINMAILID);
		String loginUser = (String)workflowTempHash.get(OperatorConstants.MICKEY_USER);
		String loginMailID = (String)workflowTempHash.get(OperatorConstants.MICKEY_USERMAILID);
		String ipAddress	=	(String)workflowTempHash.get("System.ipaddress");

		Iterator<Row> tableRowItr = dataObject.getRows(tableName);
		while(tableRowItr.hasNext())
		{
			Row tableRow = tableRowItr.next();
			// Variables are rebuilt per row from dataObject, so each evaluation sees that row's
			// values and its related rows.
			workflowTemplateVars = getWorkflowTempHash(dataObject , tableRow, formID, clientObject, pathObject);
			// An ID still holding a UniqueValueHolder is dropped from the variables.
			if(workflowTemplateVars.get("ID") instanceof UniqueValueHolder){
				workflowTemplateVars.remove("ID");
			}
			
			// The newer path passes the row's primary key, system properties and any skip set and
			// lets CalculateFormula write to the row; the legacy path hands the collected lists to
			// AppScriptUtil.
			if(BusinessUtil.isNewPopulation()){
				workflowTemplateVars.put(form.getPKColumnName(), tableRow.get(form.getPKColumnName()));
				workflowTemplateVars.putAll(ExecutionUtil.getSystemPropertiesMap((Hashtable)workflowTempHash));
				if(workflowTempHash.containsKey(form.getLinkName() + "-skip-formula-calculation")){
					workflowTemplateVars.put(form.getLinkName() + "-skip-formula-calculation", workflowTempHash.get(form.getLinkName() + "-skip-formula-calculation"));
				}
				CalculateFormula.calculateFormulaAndSetToRow(null, tableRow, 25, form, workflowTemplateVars);
			}else{
				AppScriptUtil.calculateFormula(appId, tableRow, workflowTemplateVars, workflowIDList, columnNamesList,labelNamesList, formComponentList, adminUser, adminMailID,
                                                                 loginUser, loginMailID, ipAddress, clientObject, adminUserZuid.toString());
			}
			dataObject.updateRow(tableRow);
		}
	}

	/**
	 * Builds a Hashtable of field values for one row, keyed by label with spaces replaced, for use
	 * as script variables. pathObject is loaded when null. Values missing from the row are left
	 * out rather than stored, since Hashtable accepts no null values.
	 */
	public static Hashtable getWorkflowTempHash(DataObject dataObject, Row tableRow, Long formId, ClientInterfaceImpl clientObject, DataObject pathObject) throws Exception
	{
		Hashtable workflowTemplateVars = new Hashtable();
		if(pathObject == null){
			pathObject =  getPathObjectForCorrespondingForm(formId);
		}
		ZCForm form = BeanCreationUtil.getForm(formId);
		Iterator<ZCFormField> iter = form.getFormFields();
		while(iter.hasNext())
		{
			ZCFormField formField = iter.next();
			String tempLabelName = formField.getLabelName();
			String colName = formField.getColumnName();
			int fieldType= formField.getComponentType().getIntValue();
			int seqNo = formField.getSequenceNumber();

			if( seqNo == -2104 || fieldType == 14 || fieldType == 35)
			{
				continue;//System Fields ignored
			}
			String  labelName = AppCreatorUtil.replaceSpace(tempLabelName);
			Long formComponentID = formField.getFormComponentId();
			int displayType = formField.getDisplayType();
			// Single selects with display type 100, 101 or 95 read the first value through the
			// relation table; 1100 and 1101 read the column directly; other display types add
			// nothing.
			if (formField.getFormSingleSelectEntity() != null) {
				if(displayType == 100 || displayType == 101 || displayType == 95) // mapped PickList mapped with relatedField which has singleValues
				{
					List valuesList =getPickValuesFromBaseTable(tableRow,dataObject , pathObject, formField.getMappingTableName(), formField.getRefFormComponentId());
					if (valuesList.size()>0) {
						workflowTemplateVars.put(labelName,valuesList.get(0));
					}
				}else{
					if(displayType == 1100 || displayType == 1101){
						Object value = tableRow.get(colName);
						if ( value != null) {
							workflowTemplateVars.put(labelName,value);	
						}
					}
				}
			}else if (formField.getFormMultiSelectEntity() != null) { //mappedMultipleSelect with relatedField mapped tohave tablename and columnname
				// Multi selects always add a list, which may be empty.
				List valuesList =getPickValuesFromBaseTable(tableRow,dataObject , pathObject, formField.getMappingTableName(), formField.getRefFormComponentId());
				workflowTemplateVars.put(labelName, valuesList);
			}else if(fieldType == 22 || fieldType == 10)
			{
				if (tableRow.get(colName) != null)
				{
					// Type 22 timestamps are passed through the client's time-zone conversion;
					// type 10 values are copied as they are.
					if (fieldType == 22) {
						Timestamp ts = (Timestamp) tableRow.get(colName);
						if(ts!=null)
						{
							ts = (Timestamp)clientObject.getConvertedTimeZone(ts, false);
							workflowTemplateVars.put(labelName,ts);
						}
					} else {
						workflowTemplateVars.put(labelName, tableRow.get(colName));
					}
				}
			}else if(formField.isCompositeField()) {
				// Composite columns hold a side-table key; UniqueValueHolder values are skipped
				// and the side row is converted to CompositeData from dataObject.
				if (tableRow.get(colName) != null && tableRow.get(colName)!= "" && !(tableRow.get(colName) instanceof UniqueValueHolder)) {
					Long pkVal = (Long)tableRow.get(colName);

					String altTableName = AppCreatorUtil.getALTableName(fieldType);
					if (altTableName!=null && pkVal!=null) {
						workflowTemplateVars.put(labelName,ZohoCreatorUtil.convertDOToCD(dataObject, altTableName, pkVal, formComponentID));
					}
				}
			}else if(fieldType == 43 || fieldType == 44){
				// Types 43 and 44 collect the nested table rows linked to this row as a String
				// array of their values under the nested field's label.
				ZCFormField relatedField  = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(formField);
				String nestedTableName = relatedField.getForm().getTableName();
				Iterator<Row> itr = dataObject.getRows(nestedTableName,tableRow);
				List<String> valuesList = new ArrayList<String>();
				while (itr.hasNext()) {
					Row row = (Row) itr.next();
					valuesList.add(row.getString(relatedField.getLabelName()));
				}
				workflowTemplateVars.put(labelName, valuesList.toArray(new String[0]));
			}else
			{
				if (tableRow.get(colName) != null) {
					workflowTemplateVars.put(labelName, tableRow.get(colName));
				}
			}
		}
		return workflowTemplateVars;
	}

	/**
	 * Returns the referenced field's values for every relation row linked to tableRow. The
	 * referenced form and column come from refFormComponentID; target rows are looked up in
	 * dataObject under the alias the path metadata gives the target table.
	 */
	private static List getPickValuesFromBaseTable(Row tableRow, DataObject dataObject ,DataObject pathObject,String relOptionTableName, Long refFormComponentID) throws Exception
	{
		List returnList = new ArrayList();
		SelectQuery childPageQuery = new SelectQueryImpl(new Table("Form"));
		childPageQuery.addSelectColumn( new Column(null,"*"));
		childPageQuery.addJoin (new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN) );
		Criteria childCT = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),refFormComponentID, QueryConstants.EQUAL );
		childPageQuery.setCriteria(childCT);
		DataObject refDataObject = CachedPersistenceWrapper.get(childPageQuery);
		String refColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
		String refTableName = (String) refDataObject.getRow("Form").get("TABLE_NAME");
		String refTablePK = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
		String refTableAlias = refTableName;

		Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), relOptionTableName,QueryConstants.EQUAL);

		// When the relation table is in a path, the target's alias is the row of that same path
		// whose TABLE_NAME is the target table and whose alias differs from the name.
		Row row = pathObject.getRow("Rename_Table_In_Path",cr);
		if(row!=null){
			Long pathID = (Long)row.get("PATH_ID");
			cr = new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), pathID,QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), refTableName,QueryConstants.EQUAL));
			cr = cr.and(ZCCriteria.get(new Column("Rename_Table_In_Path", "TABLE_NAME"), new Column("Rename_Table_In_Path", "TABLE_ALIAS"), QueryConstants.NOT_EQUAL));

			row = pathObject.getRow("Rename_Table_In_Path",cr);

			refTableAlias = (String)row.get("TABLE_ALIAS");
		}
		Iterator<Row> itr = dataObject.getRows(relOptionTableName,tableRow);
		while (itr.hasNext()) {
			Row relOptionTableRow = (Row) itr.next();
			// Relation rows that store the target key as "ref_" plus the primary key name use that
			// column; others use the plain name.
			String newrefTablePK = relOptionTableRow.getColumns().contains("ref_" + refTablePK) ? "ref_" + refTablePK : refTablePK;
			Criteria relCr  = ZCCriteria.get(new Column(refTableAlias, refTablePK), relOptionTableRow.get(newrefTablePK), QueryConstants.EQUAL);
			Row refTableRow = dataObject.getRow(refTableAlias,relCr);
			// Null target values are skipped, so the list can be shorter than the number of
			// relation rows.
			if (refTableRow.get(refColumnName)!= null) {
				returnList.add(refTableRow.get(refColumnName));
			}
		}
		return returnList;
	}

	/**
	 * Loads the stored subform rows listed as nochange in valueList, with their related, system
	 * lookup, multi-select and array rows, then marks deleted the relation rows of fields the
	 * first row submits, so the caller re-creates them from the new values. Returns an empty
	 * DataObject when no row is nochange.
	 */
	private static DataObject getExistingData(Long formId,List valueList) throws Exception {
		List<Long> existingList = new ArrayList<Long>();
		Map singleRecord;
		Map multiRecord;
		singleRecord = new HashMap();
		multiRecord = new HashMap();
		for (int i = 0; i < valueList.size(); i++) {
			HashMap valueMap = (HashMap) valueList.get(i);
			String status = (String)valueMap.get(STATUS);
			// Only the first row's maps decide which relation tables are cleared, and the choice
			// applies to every stored row.
			if(i==0){
				//For the first record taking the singlerecord and multirecord details
				//to determine the required relmap lookup tables
				singleRecord = (HashMap) valueMap.get("singlerecord");
				multiRecord = (HashMap) valueMap.get("multirecord");
			}
			if(ROWSTATUS_NOCHANGE.equals(status)){
				Long recID = (Long)valueMap.get(RECID);
				existingList.add(recID);
			}
		}

		List<String> relTableList;
		DataObject returnDataObject = new WritableDataObject();
		if (!existingList.isEmpty()) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			// Stored rows are matched by RECORD_LINK_ID, the RECID that getSubFormValueList put in
			// each map.
			Criteria cr = new Criteria(new Column(form.getTableName(), "RECORD_LINK_ID"), existingList.toArray(), QueryConstants.IN);
			relTableList = new ArrayList<String>();
			String tableName = form.getTableName();
			String tablePK = form.getPKColumnName();
			DataObject dataObject = null;
			SelectQuery query;
			int noOfJoins = 0, maxJoins=58;

			query = new SelectQueryImpl(new Table(tableName));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(cr);
			Iterator<ZCFormField> iter = form.getFormFields();
			while(iter.hasNext()){
				ZCFormField formField = iter.next();
				// Same join batching as in getNewNViewDataObjectForOnDeleteCommitScript, except
				// the first batch creates dataObject.
				if(noOfJoins > maxJoins)
				{
					if (dataObject == null) {
						dataObject = AppCreatorUtil.getPersistence().get(query);

					}else {
						dataObject.merge(AppCreatorUtil.getPersistence().get(query));
					}
					noOfJoins=0;
					query = new SelectQueryImpl(new Table(tableName)); 
					query.addSelectColumn(new Column(null,"*"));
					query.setCriteria(cr);
				}
				if (formField.isRelatedField() && !formField.isMultiSelectField()) {
					if (singleRecord.containsKey(formField.getLabelName()) || multiRecord.containsKey(formField.getLabelName())) {
						relTableList.add(formField.getMappingTableName());								
					}
					query.addJoin(new Join(tableName, formField.getMappingTableName(), new String[]{tablePK}, new String[]{tablePK}, Join.LEFT_JOIN));
					query.addJoin(new Join(new Table(formField.getMappingTableName()), new Table(formField.getRefFormTableName(), formField.getRefFormTableAlias()), new String[]{formField.getRefFormPKColumnName()}, new String[]{formField.getRefFormPKColumnName()}, Join.LEFT_JOIN));
					noOfJoins = noOfJoins+2;
				}else if(formField.getComponentType().getIntValue()==30 && formField.getSystemDisplayType() == 101 ){
					query.addJoin(new Join(tableName, formField.getSystemLookupTableName(), new String[]{tablePK}, new String[]{tablePK}, Join.LEFT_JOIN));
					if (singleRecord.containsKey(formField.getLabelName()) || multiRecord.containsKey(formField.getLabelName())) {
						relTableList.add(formField.getSystemLookupTableName());								
					}
					noOfJoins++;
				}
			}

			out.log(Level.INFO, ":::: DATA OBJECT -- QUERY :::: " + query);
			if (dataObject == null) {
				dataObject = AppCreatorUtil.getPersistence().get(query);
			}else {
				dataObject.merge(AppCreatorUtil.getPersistence().get(query));
			}

			// Multi-select and array fields each run a separate query; subform fields are skipped.
			// Multi-select mapping tables are cleared only if the field is in the first row's
			// multi-value map; array rows are loaded but not cleared here, since
			// constructArrayFieldDO deletes them itself for stored rows.
			Iterator<ZCFormField> iter1 = form.getFormFields();
			while(iter1.hasNext()){
				ZCFormField formField = iter1.next();
				if(formField.isSubForm()){
					continue;
				}
				if(formField.isMultiSelectField())
				{
					query = new SelectQueryImpl(new Table(tableName));
					query.setCriteria(cr);
					if (multiRecord.containsKey(formField.getLabelName())) {
						relTableList.add(formField.getMappingTableName());
					}
					query.addSelectColumn(new Column(formField.getMappingTableName(),"*"));
					query.addSelectColumn(new Column(formField.getRefFormTableAlias(),"*"));
					query.addJoin(new Join(tableName, formField.getMappingTableName(),new String[]{tablePK},new String[]{tablePK},Join.LEFT_JOIN));
					query.addJoin(new Join(new Table(formField.getMappingTableName()),new Table(formField.getRefFormTableName(), formField.getRefFormTableAlias()),new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()},Join.LEFT_JOIN));

					out.log(Level.INFO, ":::: DATA OBJECT -- MULTI SELECT QUERY :::: " + query);

					dataObject.merge(AppCreatorUtil.getPersistence().get(query));
				}else if(ZCFormFieldUtil.isArrayField(formField)){
					query = new SelectQueryImpl(new Table(tableName));
					query.setCriteria(cr);
					ZCFormField relatedField  = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(formField);
					String nestedTableName = relatedField.getForm().getTableName();
			
					query.addSelectColumn(new Column(nestedTableName,"*"));
					query.addJoin(new Join(tableName, nestedTableName, new String[]{tablePK}, new String[]{tablePK}, Join.LEFT_JOIN));
					dataObject.merge(AppCreatorUtil.getPersistence().get(query));
				}
			}

			// Rows are gathered first and deleted afterwards, so no iterator over dataObject is
			// open while it changes.
			List<Row> delRowList = new ArrayList<Row>();
			for (int i = 0; i < relTableList.size(); i++)
			{
				Iterator<Row> itr = dataObject.getRows(relTableList.get(i));
				while (itr.hasNext()) {
					delRowList.add(itr.next());
				}
			}
			out.log(Level.INFO, ":::: DATA OBJECT -- DELETE ROW LIST :::: " + delRowList);

			for(int i=0; i<delRowList.size(); i++){
				dataObject.deleteRow(delRowList.get(i));
			}

			returnDataObject.merge(dataObject);
		}
		return returnDataObject;
	}

	/**
	 * Loads through cached persistence the path metadata of the form: Form_To_SuperDO to
	 * Paths_In_SuperDO, Path_Definition, Rename_Table_In_Path and Tables_In_Path, all
	 * inner-joined, so a form with no paths gives an empty result. Callers search its
	 * Rename_Table_In_Path rows to turn table names into query aliases.
	 */
	public static DataObject getPathObjectForCorrespondingForm(Long formID) throws DataAccessException, MetaDataException
	{
		String  tableName = getTableName(formID);
		PrimaryKeyDefinition pkd=MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
		String tablePK = (String)pkd.getColumnList().get(0);

		// constructing the path object for the given form
		SelectQuery sq = new SelectQueryImpl(new Table("Form_To_SuperDO"));
		sq.addSelectColumn( new Column(null,"*"));

		Criteria ct = new Criteria(new Column("Form_To_SuperDO","FORM_ID"),formID,QueryConstants.EQUAL);
		sq.setCriteria(ct);

		String [] baseCol = {"NVIEW_ID"};
		String [] refCol = {"NVIEW_ID"};
		Join join = new Join("Form_To_SuperDO","Paths_In_SuperDO",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(join);

		baseCol = new String [] {"PATH_ID"};
		refCol = new String [] {"PATH_ID"};
		join = new Join("Paths_In_SuperDO","Path_Definition",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(join);

		baseCol = new String [] {"PATH_ID"};
		refCol = new String [] {"PATH_ID"};
		join = new Join("Path_Definition","Rename_Table_In_Path",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(join);

		baseCol = new String [] {"TABLE_ALIAS_ID"};
		refCol = new String [] {"TABLE_ALIAS_ID"};
		join = new Join("Rename_Table_In_Path","Tables_In_Path",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(join);
		return AppCreatorUtil.getCachedPer().get(sq);
	}

	/**
	 * Adds to dataDO the relation row linking primeRow to the parent-form record whose lookup
	 * column equals value, finding that record or creating it where the branches below allow.
	 * colDetails must carry fcName, set by the caller, and webAppsHash must hold "dateFormat".
	 */
	private static void constructDO(HashMap colDetails, Object value,DataObject pathObject, Row primeRow, List<Row> ptableRowList, Map webAppsHash,DataObject formDetailsDO, Map workflowTempHash, DataObject dataDO) throws Exception
	{
		String primeTableName = primeRow.getTableName();
		String primeTablePK = (String) primeRow.getPKColumns().get(0);

		String  pfTableName =(String)colDetails.get("pftablename") ;
		String pfPK = (String)colDetails.get("pfPK") ;
		String rlTableName = (String)colDetails.get("rltablename") ;
		JSONObject pathObj = new JSONObject();
		pathObj.put("app_date_format",webAppsHash.get("dateFormat").toString());

		String fcName = (String) colDetails.get("fcName");
		Row fcRow = formDetailsDO.getRow("Form_Component",new Criteria(new Column("Form_Component","LABEL_NAME"), fcName,QueryConstants.EQUAL));
		Long formCompID = (Long) fcRow.get("FORM_COMPONENT_ID");
		// Passing the component id lets getPFTableNameAlias pick the alias prefixed with it when
		// the path holds several for the same table.
		String pfTableNameAlias = getPFTableNameAlias(rlTableName,pfTableName,pathObject, formCompID);
		ColumnDefinition colDef = (ColumnDefinition) colDetails.get("coldef");
		value=getValue(colDef,(String) value, webAppsHash, null);

		// Fetches at most one matching record, the first in ascending order of the lookup column.
		SelectQuery sq = new SelectQueryImpl(new Table(pfTableName,pfTableNameAlias));
		sq.addSelectColumn( new Column(pfTableNameAlias,"*"));
		sq.setRange(new Range(1,1));
		sq.addSortColumn(new SortColumn(new Column(pfTableNameAlias, colDef.getColumnName()),true));

		// Enabling feature 305 makes the match case-insensitive.
		boolean isCaseSensitive = !FeatureUtil.isFeatureEnabled(305);

		Criteria ct = new Criteria(new Column(pfTableNameAlias, colDef.getColumnName()), value, QueryConstants.EQUAL,isCaseSensitive);
		sq.setCriteria(ct);
		List<Row> list = new ArrayList<Row>();
		DataObject resultant = AppCreatorUtil.getPersistence().get(sq);
		Row pfRow = resultant.getRow(pfTableNameAlias);
		boolean isExtFieldAdd = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField field = (ZCFormField)mmb.getFormField(formCompID);
		// With no match, three cases are tried in order: an integration row with service type 1, a
		// field flagged as an integration field, or a type 12 or 13 component with SELECT_TYPE 1;
		// anything else throws naming the missing value.
		if(pfRow == null)
		{
			Row formIntegFieldRow = formDetailsDO.getRow("Form_Integ_Field",new Criteria(new Column("Form_Integ_Field","FORM_COMPONENT_ID"),formCompID,QueryConstants.EQUAL));
			if(formIntegFieldRow != null)
			{
				Integer serType = (Integer)formIntegFieldRow.get("SERVICE_TYPE");
				Integer modType = (Integer)formIntegFieldRow.get("MODULE_TYPE");
				// Service type 1: external data fetched with the current ticket fills a new target
				// row, which is saved unless an equal row already exists; fetch errors are logged
				// and leave columnValues empty, so only the lookup and audit columns are set.
				if(serType.intValue() == 1)
				{
					Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formCompID,QueryConstants.EQUAL));
					Row formSelectFieldsRow = formDetailsDO.getRow("Form_Select_Fields",formSelOptionRow);
					Long extFcID = (Long)formSelectFieldsRow.get("FORM_COMPONENT_ID");
					Row extFormCompRow = formDetailsDO.getRow("SLC_Form_Component",new Criteria(new Column("SLC_Form_Component", "COLUMN_NAME"),colDef.getColumnName() ,QueryConstants.EQUAL));
					Long extFormID = (Long)extFormCompRow.get("FORM_ID");
					pfRow = new Row(pfTableName);
					HashMap columnValues = new HashMap();
					try
					{
					    String userTicket = IAMUtil.getCurrentTicket();
					    String result = ZohoIntegrationUtil.getZohoDataFromRecordID(userTicket, serType, modType, colDef.getColumnName());
						DocumentBuilder docBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
						InputStream xmlShareDetails = new ByteArrayInputStream(result.getBytes("UTF-8"));
						Document xmlDoc = docBuilder.parse(xmlShareDetails);
						xmlDoc.getDocumentElement().normalize();
					    columnValues = ZohoIntegrationUtil.getColumnValuesForModule(modType, xmlDoc, colDef.getColumnName(), (value+""), formCompID);
					}catch(Exception e)
					{
					    out.log(Level.SEVERE,"Exception",e);
					}
					// value must already be a Long here, as getValue produces for BIGINT columns.
					pfRow.set(colDef.getColumnName(),((Long)value)); //the field value to be made as visible along with others fields
					List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(extFormID, modType, null);
					for(int index=0; index<extFieldPropList.size(); index++)
					{
						HashMap extFieldPropMap = (HashMap)extFieldPropList.get(index);
						String extColName = (String)extFieldPropMap.get("colName");
						String extLabelName = (String)extFieldPropMap.get("labelName");
						if( !extColName.equals(colDef.getColumnName()) && (!columnValues.isEmpty()) )
						{
							String[] extValue = (String[])columnValues.get(extLabelName+"_"+formCompID);
							pfRow.set(extColName, extValue[0]);
						}
					}
					pfRow.set(DataModelConstants.COLUMN_ADDEDTIME, workflowTempHash.get(OperatorConstants.CURRENT_TIME));
					pfRow.set(DataModelConstants.COLUMN_ADDEDUSER, workflowTempHash.get(OperatorConstants.MICKEY_USER));
					pfRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, workflowTempHash.get(OperatorConstants.CURRENT_TIME));
					pfRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, workflowTempHash.get(OperatorConstants.MICKEY_USER));
					isExtFieldAdd = true;
					Persistence persistence = AppCreatorUtil.getPersistence();
					DataObject crmformDO = new WritableDataObject();
					SelectQuery selQuery =  new SelectQueryImpl(new Table(pfTableName));
					selQuery.addSelectColumn(new Column(pfTableName,"*"));
					// The whole target table is read to check for an equal row before saving.
					crmformDO = persistence.get(selQuery);
					if(pfRow!=null && (crmformDO.isEmpty() || crmformDO.findRow(pfRow)==null)){
						crmformDO.addRow(pfRow);
						persistence.update(crmformDO);
					}
				}
			}
			else if(field.isIntegrationField()){
				// Integration values are JSON with "id" and an optional "text"; the target row is
				// found by id or created with audit columns.
				JSONObject integrationFieldJson = new JSONObject(value.toString());
				boolean updateFlag = true;
				SelectQuery selQuery =  new SelectQueryImpl(new Table(pfTableName,pfTableNameAlias));		
				selQuery.addSelectColumn(new Column(pfTableNameAlias,"*"));
				selQuery.setRange(new Range(1,1));
				Criteria crit = new Criteria(new Column(pfTableNameAlias, colDef.getColumnName()), integrationFieldJson.get("id").toString(), QueryConstants.EQUAL);

				selQuery.setCriteria(crit);
				DataObject result = AppCreatorUtil.getPersistence().get(selQuery);
				pfRow = result.getRow(pfTableNameAlias);
				if(pfRow == null){
					pfRow = new Row(pfTableName);
					Long loginUserId = AppCreatorAuthUtil.getUserIdForUserName((String)workflowTempHash.get(OperatorConstants.MICKEY_USER));
					if(loginUserId == null)	{
						loginUserId = AppCreatorAuthUtil.getPublicUserID();
					}
					pfRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId); 
					pfRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId); 
					pfRow.set(DataModelConstants.COLUMN_ADDEDTIME, workflowTempHash.get(OperatorConstants.CURRENT_TIME));
					pfRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, workflowTempHash.get(OperatorConstants.CURRENT_TIME));
					updateFlag = false;
				}
				int counter = 0;
				Iterator<ZCFormField> lookedUpFields = field.getCombinedLookupFormFields();

				String val = integrationFieldJson.has("text")?String.valueOf(integrationFieldJson.get("text")):null;
				Object valueToSet = getValue(colDef, val, webAppsHash, field.getComponentType());
				if(valueToSet != null){
					// The display text is split on FILTER_COMMA_CONSTANT and the parts go in order
					// to the combined lookup fields; empty parts leave their column untouched and
					// parts beyond the field count are ignored.
					String[] valArr = valueToSet.toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);
					while (lookedUpFields.hasNext() && counter < valArr.length) {
						ZCFormField displayField = lookedUpFields.next();
						String fieldStringValue = valArr[counter++];
						if(StringUtils.isNotEmpty(fieldStringValue)){
							Object fieldValue = IntegrationUtil.transformIntegrationFieldDisplayValue(displayField, fieldStringValue);
							pfRow.set(displayField.getColumnName(), fieldValue);
						}
					}
				}
				pfRow.set(colDef.getColumnName(), integrationFieldJson.get("id").toString());//the field value to be made as visible along with others fields
				if(updateFlag)
				{
					result.updateRow(pfRow);
				}else {
					result.addRow(pfRow);
				}
				// Saved at once; the row is read back by alias when it was updated and by table
				// name when it was added, matching how it entered result.
				AppCreatorUtil.getPersistence().update(result);
				if(updateFlag){
					pfRow = result.getRow(pfTableNameAlias);
				}else{
					pfRow = result.getRow(pfTableName);
				}
			}
			else
			{
				Integer compType = (Integer)fcRow.get("COMPONENT_TYPE");
				Row formSelRow = formDetailsDO.getRow("Form_Select",new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),formCompID,QueryConstants.EQUAL));
				Integer selType = (Integer)formSelRow.get("SELECT_TYPE");
				// The new target row gets SEQUENCE_NUMBER one above the current maximum, read
				// through a descending sort; it is saved at once and merged into dataDO at the end
				// instead of being queued.
				if ((compType.intValue() == 13 || compType.intValue() == 12) && selType.intValue() == 1)
				{
					pfRow = new Row(pfTableNameAlias);
					pfRow.set(colDef.getColumnName(),value);//the field value to be made as visible along with others fields
					//Calculating final sequenceNumber value
					Table refTable = new Table(pfTableNameAlias);
					SelectQuery selectQuery = new SelectQueryImpl(refTable);
					selectQuery.addSelectColumn(new Column(pfTableNameAlias, "*"));
					SortColumn sortColumn = new SortColumn(new Column(pfTableNameAlias, "SEQUENCE_NUMBER"),false);
					selectQuery.setRange(new Range(-99, 1));
					selectQuery.addSortColumn(sortColumn);
					DataObject refDataObj = AppCreatorUtil.getPersistence().get(selectQuery);
					// Example: a largest SEQUENCE_NUMBER of 7 gives the new row 8.
					Long maxVal = new Long(String.valueOf(refDataObj.getFirstRow(pfTableNameAlias).get("SEQUENCE_NUMBER")));
					pfRow.set("SEQUENCE_NUMBER", maxVal.longValue()+1);
					resultant.addRow(pfRow);
					AppCreatorUtil.getPersistence().update(resultant);
					pfRow = resultant.getRow(pfTableNameAlias);
					isExtFieldAdd = true;
				}
				else
				{
					throw new Exception("Error Value '"+value+"' not found in the parent form");
				}
			}
		}
		// The relation row carries primeRow's key and the target key, under the column name
		// FormUtil resolves for the pair.
		Row relRow = new Row(rlTableName);
		relRow.set(primeTablePK,primeRow.get(primeTablePK));
		relRow.set(FormUtil.getResolvedRefFormPkName(primeTablePK,pfPK),pfRow.get(pfPK));
		// For bidirectional lookups whose other side is a custom-sorted subform, POSITION is the
		// number of relation rows dataDO already holds for this table, so the first gets 0 and the
		// next 1.
		if(field.isLookupField() && field.isBidirectionalLookup() && field.getOtherSideComponent().isSubForm() && ZCFormFieldWrapper.getSortType(field.getOtherSideComponent()) == FormConstants.CUSTOM_SORTING ){
			relRow.set("POSITION", Iterators.size(dataDO.getRows(rlTableName)));
		}
		// Existing target rows are queued in ptableRowList once per constructNewNViewDataObject
		// call, so rows pointing at the same target add it only once; newly created ones arrive
		// through resultant instead.
		if(!ptableRowList.contains(pfRow)&&!isExtFieldAdd){
			list.add(pfRow);
			ptableRowList.add(pfRow);
		}
		out.log(Level.INFO, ":::: CONST DO -- LIST :::: {0}", list);
		out.log(Level.INFO, ":::: CONST DO -- REL ROW :::: {0}", relRow);
		// Target rows are merged before the relation row is added.
		DataObject tempDO = new WritableDataObject(list.iterator());
		dataDO.merge(tempDO);

		dataDO.addRow(relRow);
		if(isExtFieldAdd){
			dataDO.merge(resultant);
		}
	}
	/**
	 * Writes one nested row per value of an array field, with VALUE and a 1-based SEQUENCE_NUMBER,
	 * linked through the parent primary key. Strings are split on ",", so "a,b,c" gives three rows
	 * numbered 1 to 3; null or empty values change nothing.
	 */
	private static void constructArrayFieldDO(ZCFormField field, Object value, Row primeRow, DataObject dataDO,String status ) throws Exception{
		if(value!=null && !value.equals("")){
			String[] fileArray = value instanceof String[] ? (String[])value : ((String)value).split(",");
			ZCFormField relatedField  = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(field);
			String refTableName = relatedField.getForm().getTableName();
			String parentPkColumn = field.getForm().getPKColumnName();
			// For stored rows the old nested rows are deleted first, so the submitted list
			// replaces them instead of adding to them.
			if(status.equals(ROWSTATUS_NOCHANGE)){
				//Delete the old rows
				Criteria deleteCriteria = ZCCriteria.get(new Column(refTableName, parentPkColumn), primeRow.get(parentPkColumn), QueryConstants.EQUAL);
				dataDO.deleteRows(refTableName, deleteCriteria);
			}
			for(int i=0;i<fileArray.length;i++)
			{
				String fileValue = fileArray[i];
				Row nestedRow = new Row(refTableName);
				nestedRow.set(parentPkColumn, primeRow.get(parentPkColumn));
				nestedRow.set("VALUE",(fileValue));
				nestedRow.set("SEQUENCE_NUMBER", Integer.valueOf(i+1));
				dataDO.addRow(nestedRow);
			}
		}
	}
	
	/**
	 * Adds one system lookup row per submitted user id, each holding USER_ID and primeRow's
	 * primary key. Nothing is written when the value is null, empty or its first entry is
	 * "-Select-" in any letter case; an id that is not a number throws NumberFormatException.
	 */
	private static void constructSystemLookupDO(ZCFormField formField, Object value, DataObject pathObject, Row primeRow, List<Row> ptableRowList, Map webAppsHash,DataObject formDetailsDO, Map workflowTempHash, DataObject dataDO) throws Exception{
		if(value!=null && !value.equals("")){
			String[] userValues = (value instanceof String[]) ? (String[])value : ((String)value).split(",");
			if(userValues.length>0){
				String userValue = (String) userValues[0];
				if(userValue!=null && !userValue.equalsIgnoreCase("-Select-")){
					String relTableName = formField.getSystemLookupTableName();
					String pkName = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey().getColumnList().get(0).toString();
					String origPKList = MetaDataUtil.getTableDefinitionByName(primeRow.getTableName()).getPrimaryKey().getColumnList().get(0).toString();
					Object origPKVal = primeRow.get(origPKList);
					for(int i=0;i<userValues.length;i++)
					{
						userValue = (String) userValues[i];
						Row relTableRow = new Row(relTableName);
						relTableRow.set("USER_ID", Long.parseLong(userValue));
						relTableRow.set(pkName, origPKVal);
						dataDO.addRow(relTableRow);
					}

				}	
			}
		}
	}

	/**
	 * Same as the four-argument form without a component id.
	 */
	public static String getPFTableNameAlias(String relTable,String pfTableName, DataObject pathObject) throws DataAccessException {
		return getPFTableNameAlias(relTable, pfTableName, pathObject, null);
	}
	/**
	 * Turns a lookup target table into the alias used in the path that contains the relation
	 * table. No alias gives the table name; with formCompId and several aliases in that path, the
	 * one starting with formCompId plus "_" wins, else the alias first read. Example: aliases
	 * "81_x" and "77_x" with formCompId 77 return "77_x".
	 */
	public static String getPFTableNameAlias(String relTable,String pfTableName, DataObject pathObject, Long formCompId) throws DataAccessException
	{
		Criteria ct = new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"), relTable, QueryConstants.EQUAL);
		Long pathid = (Long)pathObject.getValue("Rename_Table_In_Path","PATH_ID",ct);
		ct=new Criteria(new Column("Rename_Table_In_Path","PATH_ID"), pathid, QueryConstants.EQUAL );
		ct = ct.and( new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"), pfTableName, QueryConstants.EQUAL ) );
		Object pfTableNameAlias = pathObject.getValue("Rename_Table_In_Path","TABLE_ALIAS",ct);
		if(pfTableNameAlias == null) {
			pfTableNameAlias = pfTableName;
		} else {
			if(formCompId != null)
			{
				Iterator<Row> rows = pathObject.getRows("Rename_Table_In_Path", ct);
				Row r = rows.next();
				if(rows.hasNext())
				{
					rows = pathObject.getRows("Rename_Table_In_Path", ct);
					while(rows.hasNext())
					{
						r = rows.next();
						String value = r.get("TABLE_ALIAS").toString();
						if(value.startsWith(formCompId + "_"))
						{
							return value;
						}
						else
						{
							continue;
						}
					}
				}
			}
			pfTableNameAlias = pfTableNameAlias.toString();
		}
		return pfTableNameAlias.toString();
	}

	/**
	 * Converts a submitted string to the Java type the column's SQL type needs. Searchable
	 * encrypted text types go to encryptionDBHandling; CHAR and VARCHAR keep the string as is,
	 * empty included; other types turn null or blank into null. Numbers are parsed directly, so
	 * "12" in a BIGINT column gives 12L and "abc" throws NumberFormatException. Unlisted types
	 * give null.
	 */
	private static Object getValue(ColumnDefinition colDef,String value, Map webAppsHash, ZCDBFormField.ComponentType fieldComponentType) throws ParseException
	{


		if ( colDef.getDataType().equalsIgnoreCase("SEARCHABLE_CTEXT_CEK") || colDef.getDataType().equalsIgnoreCase("SEARCHABLE_CTEXT_OEK") || (colDef.getDataType().equalsIgnoreCase("SEARCHABLE_CTEXT"))) {
					return encryptionDBHandling(value, webAppsHash, fieldComponentType);
		} else if(colDef.getDataType().equalsIgnoreCase("CHAR") || colDef.getDataType().equalsIgnoreCase("VARCHAR"))
		{
			return value==null?null:value;
		}
		else if(value==null||value.trim().equals(""))
		{
			return null;
		}
		else
		{
			if(colDef.getDataType().equalsIgnoreCase("BIGINT"))
			{
				return new Long(value);
			}
			else if(colDef.getDataType().equalsIgnoreCase("DOUBLE"))
			{
				return new Double(value);
			}
			else if(colDef.getDataType().equalsIgnoreCase("INT") ||colDef.getDataType().equalsIgnoreCase("INTEGER") )
			{
				return new Integer(value);
			}
			else if(colDef.getDataType().equalsIgnoreCase("DATETIME"))
			{
				// Date-times are normalized by component type, parsed with the app date format,
				// then moved from the app time zone to the default one; fieldComponentType and
				// webAppsHash are both read here.
				String timeZone = (String)webAppsHash.get("timeZone");
				String dateFormat = (String)webAppsHash.get("dateFormat");
				String toTZone=DataModelConstants.DEFAULTTIMEZONE;
				Timestamp datetime = null;

				value = DateTimeUtil.formatTimeToCommonFormat(value, fieldComponentType.getIntValue(), dateFormat);
					datetime = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
				datetime = DateTimeUtil.convertTimeZone(datetime,timeZone,toTZone);
				return datetime;
			}
			else if(colDef.getDataType().equalsIgnoreCase("DATE"))
			{
				// Parsed with the app date format and turned into a java.sql.Date.
				String dateFormat = (String) webAppsHash.get("dateFormat");
				Timestamp date = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
				return new java.sql.Date(date.getTime());
			}
			else if(colDef.getDataType().equalsIgnoreCase("TIME"))
			{
				Time time = Time.from(value);
				return time.getSQLTime();
			}
			else if(colDef.getDataType().equalsIgnoreCase("BOOLEAN"))
			{
				// Any value other than "false" or "zc_unchecked" counts as true, so "0" or "no"
				// give TRUE.
				if(value!=null&&!value.equals("")&&!value.equals("false")&&!value.equals("zc_unchecked"))
				{
					return Boolean.TRUE;
				}
				else
				{
					return Boolean.FALSE;
				}
			}
		}
		return null;
	}

	/**
	 * Picks the stored form of an encrypted column value by component type name: date-times are
	 * parsed and moved to the default time zone, dates returned as the parsed Timestamp, times as
	 * SQL time, and text-like and numeric types as the raw string. A null or other component type
	 * gives null.
	 */
	private static Object encryptionDBHandling(String value, Map webAppsHash, ZCDBFormField.ComponentType fieldComponentType){
		// values of encrypted fields are taken depending on the component type
    	if(fieldComponentType!=null){
	    	if(fieldComponentType.toString().equals("DATE_TIME")){
	    		String timeZone = (String)webAppsHash.get("timeZone");
	    		String dateFormat = (String)webAppsHash.get("dateFormat");
	    		String toTZone=DataModelConstants.DEFAULTTIMEZONE;
	    		Timestamp datetime = null;
	    		datetime = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
				datetime = DateTimeUtil.convertTimeZone(datetime,timeZone,toTZone);
	    		return datetime;
	    	}else if(fieldComponentType.toString().equals("DATE")){
	    		String dateFormat = (String) webAppsHash.get("dateFormat");
				Timestamp date = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
				return date;
	    	}else if(fieldComponentType.toString().equals("TIME")){
	    		Time time = Time.from(value);
				return time.getSQLTime();
	    	}else if(fieldComponentType.toString().equals("TEXT") || fieldComponentType.toString().equals("EMAIL_ADDRESS") || fieldComponentType.toString().equals("NUMBER") || fieldComponentType.toString().equals("PERCENTAGE") || fieldComponentType.toString().equals("CURRENCY")){
	    		return value;
	    	}
    	}
    	return null;
    } 

	/**
	 * Reads the TABLE_NAME of the form that owns component row fcRow, through uncached
	 * persistence.
	 */
	private static String getTableName(Row fcRow) throws DataAccessException{
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		sq.addSelectColumn( new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form","FORM_ID"),fcRow.get("FORM_ID"),QueryConstants.EQUAL);
		sq.setCriteria(ct);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(sq);
		return (String)dataObj.getFirstValue("Form","TABLE_NAME");
	}

	private static String getColumnName(Row fcRow) throws DataAccessException
	{
		return (String)fcRow.get("COLUMN_NAME");
	}

	/**
	 * Same lookup by form id.
	 */
	private static String getTableName(Long formID) throws DataAccessException{
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		sq.addSelectColumn( new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form","FORM_ID"),formID,QueryConstants.EQUAL);
		sq.setCriteria(ct);
		DataObject dataObj  = AppCreatorUtil.getPersistence().get(sq);
		return (String)dataObj.getFirstValue("Form","TABLE_NAME");
	}

	private static ColumnDefinition getColumnDefiniton(String tableName, String colName) throws MetaDataException
	{
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
		return td.getColumnDefinitionByName(colName);
	}

	/**
	 * DISPLAY_TYPE of the component's Form_Multi_Select row, or -1 when the lookup throws, for
	 * example when no such row exists.
	 */
	public static int getSubFormFieldType(Long formCompID,DataObject dataObject){//For MultiselectField Table MultiSelectSubForm Get the displaytype
		try{
			Criteria cr1 = new Criteria(new Column("Form_Multi_Select","FORM_COMPONENT_ID"), formCompID, QueryConstants.EQUAL);
			return (Integer)AppCreatorUtil.getPersistence().get("Form_Multi_Select",cr1).getRow("Form_Multi_Select").get("DISPLAY_TYPE");
		}catch(Exception e){
			out.log(Level.SEVERE,"Exception",e);
		}
		return -1;
	}
	
	/**
	 * For every image component and every row, the single-value entry is replaced by
	 * parseImageField's result; when that result is empty the raw value stays, and a missing entry
	 * becomes "". The key is therefore present in every row afterwards.
	 */
	public static void parseSubFormImageValues(List<Row> imageList,List valueList)throws Exception
	{
		Row fcRow;
		for(int i=0;i<imageList.size();i++)
		{
			fcRow=imageList.get(i);
			String fcName = (String)fcRow.get("LABEL_NAME");
			for(int j=0;j<valueList.size();j++)
			{
				Map valueHash = (Map)valueList.get(j);
				Map singleValueHash = (Map)valueHash.get("singlerecord");
				String value=AppCreatorUtil.parseImageField(singleValueHash,fcName);
				if(value.equals(""))
				{
					if(singleValueHash.get(fcName)!=null)
					{
						value=(String)singleValueHash.get(fcName);
					}
				}
				singleValueHash.put(fcName, value);
			}
		}
	}
	
	/**
	 * Same as parseSubFormImageValues, using parseUrlField for URL components.
	 */
	public static void parseSubFormUrlValues(List<Row> urlList,List valueList) throws Exception
	{
		Row fcRow;
		for(int i=0;i<urlList.size();i++)
		{
			fcRow=urlList.get(i);
			String fcName = (String)fcRow.get("LABEL_NAME");
			for(int j=0;j<valueList.size();j++)
			{
				Map valueHash = (Map)valueList.get(j);
				Map singleValueHash = (Map)valueHash.get("singlerecord");
				String value=AppCreatorUtil.parseUrlField(singleValueHash,fcName);
				if(value.equals(""))
				{
					if(singleValueHash.get(fcName)!=null)
					{
						value=(String)singleValueHash.get(fcName);
					}
				}
				singleValueHash.put(fcName, value);
			}
		}
	}
}
