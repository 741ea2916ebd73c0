/*
 * Builds the data-access pieces that load, check and recompute live form records. One part builds
 * select queries that load a form's records with their single select lookups, composite fields,
 * multi select fields and system lookups; the single select and composite joins are packed into
 * batches that stay within a join limit. Other helpers check request-supplied lookup values
 * against the referenced table and turn choice options into JSON. updateFormula recomputes a
 * formula field over one page of stored records and writes each result back. It uses
 * getFormWorkflowTempHash to turn each record into script variables and returns paging data so the
 * caller can continue with the next page.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.form.DynamicMeta;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.Resultant;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFormUtil {

	private static final Logger LOGGER = Logger.getLogger(LiveFormUtil.class.getName());
	/**
	 * Parameter names to be ignored. The list is built once in the static block and wrapped as
	 * unmodifiable, so any add or remove call on it throws UnsupportedOperationException.
	 */
	public static final List<String> functionalParamsIgnoreList;
	/**
	 * Maps a size code "1", "2" or "3" to a style class name; get returns null for any other code.
	 */
	public static final HashMap<String, String> FIELDSIZECLASS;

	static {
		// Both "recLinkId" and "recLinkID" are listed because List.contains compares with equals,
		// which is case-sensitive.
		String[] tempArr = {"recLinkId", "recLinkID", "viewPrivateLink", "privateLink", "formAccessType",
				"viewLinkName", "zc_Focus", "zc_SuccMsg", "zc_OpenUrlIn", "zc_NextUrl"};
		functionalParamsIgnoreList = Collections.unmodifiableList(Arrays.asList(tempArr));
		FIELDSIZECLASS = new HashMap<>();
		FIELDSIZECLASS.put("1", "smallSizeLive");
		FIELDSIZECLASS.put("2", "mediumSizeLive");
		FIELDSIZECLASS.put("3", "largeSizeLive");
	}

	/**
	 * Keys for record data. Each constant holds the literal key text, so editing a value changes
	 * the key itself, while renaming a constant leaves the key unchanged.
	 */
	public class RecordDataKeys {
		public static final String ID = "ID";
		public static final String PKVALUE = "PKVALUE";
		public static final String RECORD = "RECORD";
		public static final String SUBFORM_RECORDS = "SUBFORM_RECORDS";
		public static final String IDFIELD = "IDFIELD";
		public static final String FIELD_VAL = "FIELDVALUE";
		public static final String SUBFORMROWNO = "SUBFORMROWNO";
		public static final String SUBFORMROWID = "ROWID";
		public static final String TOTALROWS = "TOTALROWS";
		public static final String RECSTATUS = "RECSTATUS";
		/**
		 * Unlike the upper-case keys above, these values are in lower or mixed case and are
		 * matched exactly as written.
		 */
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String recID = "recID";
		public static final String urlSRC = "urlSRC";
		public static final String urlTitle = "urlTitle";
		public static final String urlLinkName = "urlLinkName";
		public static final String sameWindow = "sameWindow";
		public static final String newWindow = "newWindow";
		public static final String imgBrowse = "imgBrowse";
		public static final String imgSRC = "imgSRC";
		public static final String imgAltTxt = "imgAltTxt";
		public static final String imgLink = "imgLink";
		public static final String imgTitle = "imgTitle";
		public static final String zcImgType = "zcImgType";
		public static final String isLocalImgSRC="isLocalImgSRC";
		public static final String EXTIDVALUE = "EXTIDVALUE";
	}

	/**
	 * One option of a choice list. toJSON turns it into a JSON object whose keys are the names
	 * held in TEXT, ID and IS_SELECTED.
	 */
	public static class Choices {
		/**
		 * toJSON reads these three names on each call, so the JSON keys are whatever the fields
		 * hold at that moment.
		 */
		public static String TEXT = "text";
		public static String ID = "id";
		public static String IS_SELECTED = "isSelected";
		private Object value;
		private Object text;
		private boolean isSelected;

		/**
		 * Both value and text are stored as their toString result. A null argument therefore
		 * throws NullPointerException here, and later changes to the passed object do not reach
		 * the choice.
		 */
		public Choices(Object value, Object text, boolean isSelected) {
				this.value = value.toString();
				this.text = text.toString();
				this.isSelected = isSelected;
		}

        public Choices(Object value, Object text, boolean isSelected, boolean encodeChoices) {
            this.value = value.toString();
            this.text = text.toString();
            this.isSelected = isSelected;
        }

		private Object getValue () {
				return value;
		}

		private Object getText () {
			// Gives the empty string when the stored text is the four letters "null" or only
			// whitespace. For example, "  " becomes "", while " a " is returned untrimmed.
			return text == null || text.toString().equals("null") || text.toString().trim().length() <= 0 ? "" : text;
		}

		private boolean isSelected () {
			return isSelected;
		}

		/**
		 * Builds a new object on each call. For example, new Choices(7, "Red", true) gives
		 * {"id":"7","text":"Red","isSelected":true}, with id as a string because the constructor
		 * stored it that way.
		 */
		public JSONObject toJSON() throws JSONException {
			JSONObject choices = new JSONObject();

			   choices.put(ID, getValue());
			   choices.put(TEXT, getText());
			   choices.put(IS_SELECTED, isSelected());

			return choices;
		}
	}

	/**
	 * Collects, in component order, the label names of the form's user components that appear as
	 * request parameters. getParameter returns a non-null empty string for a parameter sent with
	 * no value, so such a label is included too.
	 */
	public static List<String> getFormFieldQueryParams (HttpServletRequest request, ZCForm form) throws DataAccessException, MissingMetaObjectException {
		List<String> fieldParamList = new ArrayList();
		Iterator<Form_Component> itr = form.getUserFormComponents();
		while (itr.hasNext()) {
			Form_Component formCompEntity = itr.next();
			String labelName = formCompEntity.getLabelName();
			if (request.getParameter(labelName) != null) {
				fieldParamList.add(labelName);
			}
		}

		return fieldParamList;
	}

	/**
	 * Reads the dynamic flag from the criteria workflow entity when new population mode is on, and
	 * from the select workflow entity otherwise. A field lacking the entity for the active mode is
	 * reported as not dynamic.
	 */
	public static boolean isDynamicLookup (ZCFormField field) {
		if (BusinessUtil.isNewPopulation()) {
			if (field.getFormSelectCriteriaWorkflowEntity() != null) {
				return field.getFormSelectCriteriaWorkflowEntity().getIsDynamic();
			}
		}
		else {
			if(field.getFormSelectWorkflowEntity() != null) {
				Form_Select_Workflow formSelectWF = (Form_Select_Workflow) field.getFormSelectWorkflowEntity();
				return formSelectWF.getIsDynamic();
			}
		}

		return false;
	}

	/**
	 * Chooses the entity by mode the same way as isDynamicLookup, but returns whether its criteria
	 * holds a live variable. The result is false when that entity is absent.
	 */
	public static boolean isLiveVariableCriteriaLookup (ZCFormField field) {
	  if (BusinessUtil.isNewPopulation()) {
	    if (field.getFormSelectCriteriaWorkflowEntity() != null) {
        return field.getFormSelectCriteriaWorkflowEntity().getHasLiveVariable();
      }
	  }
	  else {
	    if (field.getFormSelectWorkflowEntity() != null) {
	      Form_Select_Workflow formSelectWF = field.getFormSelectWorkflowEntity();
	      return formSelectWF.getHasLiveVariable();
      }
	  }
	  return false;
	}

    /**
     * LOOKUP is always first, and FORM_PARAM is appended except for bulk edit access. The list
     * therefore holds one entry for bulk edit and two otherwise, in that order.
     */
    public static List<DynamicMeta> getDynamicMetaList(FormAttribute attr, FormLiveContext context) throws Exception {
      List<DynamicMeta> list = new ArrayList();
      list.add(DynamicMeta.Factory.create(DynamicMeta.Factory.Type.LOOKUP, context));
      if (!attr.getAccessType().equals(LiveUtil.AccessType.BULK_EDIT)) {
        list.add(DynamicMeta.Factory.create(DynamicMeta.Factory.Type.FORM_PARAM, context));
      }
      return list;
    }

    /**
     * Keeps only those submitted values that exist in the referenced form's lookup column. It
     * selects the matching rows of the reference table through the cached persistence and collects
     * that column from them.
     */
    public static String[] validateMultiSelectQueryParam (ZCFormField formField, String valArr[]) throws DataAccessException, MissingMetaObjectException, JSONException {
        String refFormTable = formField.getRefFormTableName();
        String refFieldColName = formField.getRefFieldColumnName();

        SelectQuery selQuery = new SelectQueryImpl(new Table(refFormTable));
        selQuery.addSelectColumn(new Column(null, "*"));
        // One criteria covers the whole value array, so a single query checks every submitted
        // value.
        selQuery.setCriteria(ZCCriteria.get(new Column(refFormTable, refFieldColName), valArr, 8));

        DataObject dObj = ZohoCreatorUtil.getCachedPer().get(selQuery);
        Iterator<Row> rowItr = dObj.getRows(refFormTable);
        List<String> validatedChoiceList = new ArrayList();

        while (rowItr.hasNext()) {
            Row row = rowItr.next();
            // Values come back in the order the rows are returned, not the order of valArr. A
            // value with no matching row is dropped, so the result can be shorter than the input.
            validatedChoiceList.add((String)row.get(refFieldColName));
        }

        return validatedChoiceList.toArray(new String[validatedChoiceList.size()]);
    }

    /**
     * Works out the ORDER BY for one subform query. The configured sort field is used only when
     * the table it lives on is part of this query, which is checked against the columns or joins
     * already collected. Otherwise, or when no sort field is set, rows are ordered by added time
     * and then by record link id, both ascending.
     */
    private static List<SortColumn> getSortColumns(ZCFormField subformfield,  ZCFormFieldWrapper.SubFormSortingField subFormSortingField, List<Join> joinList, List<Column> columnList) throws Exception {
        List<SortColumn> sortColumnList=new ArrayList<SortColumn>();
        if(subFormSortingField!=null){
            String sortingFieldColumnName=subFormSortingField.getSortingField().getColumnName();
            Boolean isAscSort=subFormSortingField.getIsAscending();

            // A composite sub field lives in its own table, joined under the alias
            // formComponentId_tableName. For example, component 42 with table name T gives the
            // alias 42_T, which must match the alias used when the join was built.
            if(subFormSortingField.isCompositeComponent()){
                ZCFormField compositeField=subFormSortingField.getSortingField().getParentGroupField();
                String alTableName = AppCreatorUtil.getALTableName(compositeField.getComponentType().toValue());
                String alTableAlias = compositeField.getFormComponentId() + "_" + alTableName;

                // Sort only on tables that are part of this query
                if(columnList.contains(new Column(alTableAlias, "*"))){
                    sortColumnList.add(new SortColumn(new Column(alTableAlias, sortingFieldColumnName),isAscSort));
                }
            }
            else if(subFormSortingField.isLookupField()){
                // A lookup sort field sorts on the referenced form's table alias. That alias is in
                // the column list only when the mapping and reference joins were put into this
                // query.
                ZCFormField relatedField=subFormSortingField.getRelatedSortingField();
                // Sort only on tables that are part of this query
                if(columnList.contains(new Column(relatedField.getRefFormTableAlias(), "*"))){
                    sortColumnList.add(new SortColumn(new Column(relatedField.getRefFormTableAlias(),sortingFieldColumnName),isAscSort));
                }
            }
            else if(ZCFormFieldWrapper.getInstance(subFormSortingField.getSortingField()).isARField()) {
                // Sort only on tables that are part of this query
                if(joinList.contains(new Join(subformfield.getRefFormTableName(), "AR_Model", new String[]{sortingFieldColumnName},
                    new String[]{"AR_MODEL_ID"}, 1))){
                    // For this kind of field the sort goes on DISPLAY_NAME of the joined AR_Model
                    // table. It is used only when the join found above is equal to one already
                    // collected for the query.
                    sortColumnList.add(new SortColumn(new Column("AR_Model", "DISPLAY_NAME"),isAscSort));
                }
            }
            else{
                // Any other sort field is sorted directly on the subform reference table, with no
                // presence check.
                sortColumnList.add(new SortColumn(new Column(subformfield.getRefFormTableName(), sortingFieldColumnName), isAscSort));
            }
        }

        // The fallback also covers a sort field whose table was left out of this query, so every
        // returned list is non-empty.
        if(subFormSortingField==null || (sortColumnList.isEmpty())){
            sortColumnList.add(new SortColumn(new Column(subformfield.getRefFormTableName(), DataModelConstants.COLUMN_ADDEDTIME), true));
            sortColumnList.add(new SortColumn(new Column(subformfield.getRefFormTableName(), DataModelConstants.COLUMN_RECORDLINKID), true));
        }

        return sortColumnList;
    }

    /**
     * Entry point for a form with no subform field. Since sort columns are only computed when a
     * subform field is given, these queries get no ORDER BY.
     */
    public static List<SelectQuery> getSingleSelectQueryList(ZCForm form) throws Exception {
        return getSingleSelectQueryList(form, null);
    }

    /**
     * Builds the queries that load a form's records with their single select lookups and composite
     * fields. Each lookup costs two left joins (base to mapping table, mapping to reference
     * table), plus one per new composite display table, and each composite field costs one join.
     * The joins are packed into queries of at most MAX_JOINS, and a new query on the base table
     * starts when the next field would go over. Every query selects all base columns alongside its
     * share of the joined data.
     */
    public static List<SelectQuery> getSingleSelectQueryList(ZCForm form, ZCFormField subformfield) throws Exception {
        List<SelectQuery> queryList = new ArrayList<>();
        List<Join> joinList = new ArrayList<>();
        List<Column> columnList = new ArrayList<>();
        List<SortColumn> sortColumnList = new ArrayList<>();
        // Aliases of the composite tables already joined. The set is not cleared when a new query
        // starts, so each alias is joined only once across the whole list.
        Set<String> alTableAliasSet = new HashSet<>();

        String baseTableName = form.getTableName();

        Table baseTable = new Table(baseTableName);
        SelectQuery currentQuery = new SelectQueryImpl(baseTable);
        columnList.add(new Column(baseTableName, "*"));
        // Counts the joins in the query being filled; it is compared with MAX_JOINS before each
        // field is added.
        int currentNumOfJoins = 0;
        final int MAX_JOINS = 60;

        // Only the first configured sorting field of the subform is used.
        ZCFormFieldWrapper.SubFormSortingField subFormSortingField=null;
        if(subformfield!=null){
            List<ZCFormFieldWrapper.SubFormSortingField> subFormSortingFields = ZCFormFieldWrapper.getInstance(subformfield).getSubFormSortingFields();
            subFormSortingField = subFormSortingFields.size()>0?subFormSortingFields.get(0):null;
            // The sort field's joins are added before any other field, so they land in the first
            // query. The later loops skip that field so it is not joined twice.
            if(subFormSortingField!=null){
                String sortingFieldColumnName=subFormSortingField.getSortingField().getColumnName();
                if(subFormSortingField.isCompositeComponent()){
                    ZCFormField compositeField=subFormSortingField.getSortingField().getParentGroupField();
                    String alTableName = AppCreatorUtil.getALTableName(compositeField.getComponentType().toValue());
                    String alTableAlias = compositeField.getFormComponentId() + "_" + alTableName;
                    if (!alTableAliasSet.contains(alTableAlias)) {
                        Join compositeJoin = new Join(baseTableName, alTableName, new String[]{compositeField.getColumnName()}, new String[]{alTableName + "_PK"}, form.getTableName(), alTableAlias, Join.LEFT_JOIN);
                        Column altTableColumns = new Column(alTableAlias, "*");

                        joinList.add(compositeJoin);
                        columnList.add(altTableColumns);
                        alTableAliasSet.add(alTableAlias);
                        currentNumOfJoins++;
                    }
                }else if(subFormSortingField.isLookupField()){
                    ZCFormField field= subFormSortingField.getRelatedSortingField();
                    String mappingTableName = field.getMappingTableName();
                    Table mappingTable = new Table(mappingTableName);
                    // An aliased field names its reference table by the referenced field's real
                    // table name under the field's alias; otherwise the alias itself is used as
                    // the table name.
                    Table refTable = field.isAliasedField() ? new Table(field.getRefFormField().getTableName(), field.getRefFormTableAlias()) : new Table(field.getRefFormTableAlias());

                    Join baseToMappingTableJoin = new Join(baseTable, mappingTable, new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, Join.LEFT_JOIN);
                    Join mappingToRefTableJoin = new Join(mappingTable, refTable, new String[]{field.getRelRefPkColumnName()}, new String[]{field.getRefFormPKColumnName()}, Join.LEFT_JOIN);

                    columnList.add(new Column(mappingTableName, "*"));
                    columnList.add(new Column(refTable.getTableAlias(), "*"));
                    joinList.add(baseToMappingTableJoin);
                    joinList.add(mappingToRefTableJoin);
                    currentNumOfJoins += 2;
                    if (field.isCombinedLookupField()) {
                        Iterator<ZCFormField> displayFieldsItr = field.getCombinedLookupFormFields();
                        while (displayFieldsItr.hasNext()) {
                            ZCFormField dispField = displayFieldsItr.next();

                            // HERE WE NEED TO INCLUDE ONLY THE COMPOSITE FIELDS IN THE COMBINED LOOKUP FORM FIELDS.
                            if (dispField.isCompositeComponent()) {
                                ZCFormField parentField = dispField.getForm().getFormField(dispField.getGroupComponentEntity().getFormComponentId());
                                String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
                                // The alias carries both the lookup field's and the composite
                                // parent's component ids. For example, lookup 5 and parent 9 with
                                // table T give 5_9_T, so the same composite reached through two
                                // lookups gets two separate joins.
                                String alTableAlias = field.getFormComponentId() + "_" + parentField.getFormComponentId() + "_" + alTableName;

                                if (!alTableAliasSet.contains(alTableAlias)) {
                                    // This join hangs off the reference table alias rather than
                                    // the base table, which is why it needs the lookup joins above
                                    // in the same query.
                                    joinList.add(new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName + "_PK"}, field.getRefFormTableAlias(), alTableAlias, Join.LEFT_JOIN));
                                    columnList.add(new Column(alTableAlias, alTableName + "_PK"));
                                    alTableAliasSet.add(alTableAlias);
                                    currentNumOfJoins++;
                                }
                                columnList.add(new Column(alTableAlias, dispField.getColumnName()));
                            }
                        }
                    }
                }
                else if(ZCFormFieldWrapper.getInstance(subFormSortingField.getSortingField()).isARField()) {
                    // No columns are added for this join; getSortColumns finds it by comparing the
                    // join itself.
                    joinList.add(new Join(subformfield.getRefFormTableName(), "AR_Model", new String[]{sortingFieldColumnName},
                        new String[]{"AR_MODEL_ID"}, Join.LEFT_JOIN));
                    currentNumOfJoins++;
                }
            }
        }

        // Each single select field is first built into its own join and column lists, so the whole
        // field can move to a new query as one unit.
        Iterator<ZCFormField> itr = form.getSingleSelectFields();
        while (itr.hasNext()) {
            ZCFormField field = itr.next();
            // Skips the lookup already joined for sorting above.
            if((subFormSortingField!=null) && (field.equals(subFormSortingField.getRelatedSortingField()))){
                continue;
            }
            List<Join> currentJoinList = new ArrayList<>();
            List<Column> currentColumnList = new ArrayList<>();

            String mappingTableName = field.getMappingTableName();
            Table mappingTable = new Table(mappingTableName);
            Table refTable = field.isAliasedField() ? new Table(field.getRefFormField().getTableName(), field.getRefFormTableAlias()) : new Table(field.getRefFormTableAlias());

            Join baseToMappingTableJoin = new Join(baseTable, mappingTable, new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, Join.LEFT_JOIN);
            Join mappingToRefTableJoin = new Join(mappingTable, refTable, new String[]{field.getRelRefPkColumnName()}, new String[]{field.getRefFormPKColumnName()}, Join.LEFT_JOIN);

            currentColumnList.add(new Column(mappingTableName, "*"));
            currentColumnList.add(new Column(refTable.getTableAlias(), "*"));
            currentJoinList.add(baseToMappingTableJoin);
            currentJoinList.add(mappingToRefTableJoin);

            // Starts at two for the mapping and reference joins; each new composite table adds
            // one.
            int joinsNeeded = 2;

            if (field.isCombinedLookupField()) {
                Iterator<ZCFormField> displayFieldsItr = field.getCombinedLookupFormFields();
                while (displayFieldsItr.hasNext()) {
                    ZCFormField dispField = displayFieldsItr.next();

                    // HERE WE NEED TO INCLUDE ONLY THE COMPOSITE FIELDS IN THE COMBINED LOOKUP FORM FIELDS.
                    if (dispField.isCompositeComponent()) {
                        ZCFormField parentField = dispField.getForm().getFormField(dispField.getGroupComponentEntity().getFormComponentId());
                        String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
                        String alTableAlias = field.getFormComponentId() + "_" + parentField.getFormComponentId() + "_" + alTableName;

                        if (!alTableAliasSet.contains(alTableAlias)) {
                            currentJoinList.add(new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName + "_PK"}, field.getRefFormTableAlias(), alTableAlias, Join.LEFT_JOIN));
                            currentColumnList.add(new Column(alTableAlias, alTableName + "_PK"));
                            alTableAliasSet.add(alTableAlias);
                            joinsNeeded++;
                        }
                        currentColumnList.add(new Column(alTableAlias, dispField.getColumnName()));
                    }
                }
            }

            // Checks whether this field still fits. For example, with 58 joins collected, a field
            // needing 2 fits (60 is not over 60), but one needing 3 makes 61. In that case the
            // collected joins become a finished query and this field opens the next one.
            if ((currentNumOfJoins + joinsNeeded) > MAX_JOINS) {
                // Sort columns are computed against the joins and columns of the query being
                // closed. The subform sort joins sit only in the first query, so later queries
                // fall back to added time and record link id.
                currentQuery.addSelectColumns(columnList);
                if(subformfield!=null){
                    List<SortColumn> sortColumns = getSortColumns(subformfield, subFormSortingField, joinList, columnList);
                    sortColumnList.addAll(sortColumns);
                }
                for (Join j : joinList) {
                    currentQuery.addJoin(j);
                }
                for (SortColumn s : sortColumnList) {
                    currentQuery.addSortColumn(s);
                }
                queryList.add(currentQuery);
                currentNumOfJoins = 0;
                joinList.clear();
                sortColumnList.clear();
                columnList.clear();
                // The new query again starts with all base columns, then takes the pending field's
                // columns and joins, and its join count starts at that field's joins.
                currentQuery = new SelectQueryImpl(baseTable);
                columnList.add(new Column(baseTableName, "*"));
                columnList.addAll(currentColumnList);
                joinList.addAll(currentJoinList);
                currentNumOfJoins = joinsNeeded;
            } else {
                joinList.addAll(currentJoinList);
                columnList.addAll(currentColumnList);
                currentNumOfJoins += joinsNeeded;
            }
        }

        // Each composite field of the form needs one join to its own table. The composite already
        // joined for sorting is skipped.
        Iterator<ZCFormField> compsiteFieldsItr = form.getCompositeFields().iterator();
        while (compsiteFieldsItr.hasNext()) {
            ZCFormField compositeField = compsiteFieldsItr.next();
            if((subFormSortingField!=null) && (compositeField.equals(subFormSortingField.getSortingField().getParentGroupField()))){
                continue;
            }
            String alTableName = AppCreatorUtil.getALTableName(compositeField.getComponentType().toValue());
            String alTableAlias = compositeField.getFormComponentId() + "_" + alTableName;

            // An alias already joined, whether for sorting or through a lookup above, is not added
            // again.
            if (!alTableAliasSet.contains(alTableAlias)) {
                Join compositeJoin = new Join(baseTableName, alTableName, new String[]{compositeField.getColumnName()}, new String[]{alTableName + "_PK"}, form.getTableName(), alTableAlias, Join.LEFT_JOIN);
                Column altTableColumns = new Column(alTableAlias, "*");
            // A single join is added here while fewer than MAX_JOINS are collected, so a query
            // closes when it holds exactly 60.
            if (currentNumOfJoins < MAX_JOINS) {
                joinList.add(compositeJoin);
                columnList.add(altTableColumns);
                alTableAliasSet.add(alTableAlias);
                currentNumOfJoins++;
            } else {
                // Same flush as in the lookup loop. After it, this composite join becomes the
                // first join of the new query, and its count starts at one.
                currentQuery.addSelectColumns(columnList);
                if(subformfield!=null){
                    List<SortColumn> sortColumns = getSortColumns(subformfield, subFormSortingField, joinList, columnList);
                    sortColumnList.addAll(sortColumns);
                }
                for (Join j : joinList) {
                    currentQuery.addJoin(j);
                }
                for (SortColumn s : sortColumnList) {
                            currentQuery.addSortColumn(s);
                        }
                queryList.add(currentQuery);
                        currentNumOfJoins = 0;
                        joinList.clear();
                        sortColumnList.clear();
                        columnList.clear();
                        currentQuery = new SelectQueryImpl(baseTable);
                        columnList.add(new Column(baseTableName, "*"));
                        columnList.add(altTableColumns);
                        joinList.add(compositeJoin);
                        currentNumOfJoins = 1;
                    }
                }
            }
        // Sort columns for the last open query, computed against its own joins and columns.
        if(subformfield!=null){
            List<SortColumn> sortColumns = getSortColumns(subformfield, subFormSortingField, joinList, columnList);
            sortColumnList.addAll(sortColumns);
        }
        // Every batch starts with the base column, so this last query is always added and the
        // result holds at least one query.
        if (!columnList.isEmpty()) {
            currentQuery.addSelectColumns(columnList);
            for (Join j : joinList) {
                currentQuery.addJoin(j);
            }
            for (SortColumn s : sortColumnList) {
                currentQuery.addSortColumn(s);
            }
            queryList.add(currentQuery);
        }
        LOGGER.log(Level.INFO, "Query list size ---- {0}", queryList.size());
        return queryList;
    }

	/**
	 * Includes subform fields, with their rows ordered by added time and record link id.
	 */
	public static List<SelectQuery> getMultiSelectQueryList(ZCForm form) throws DataAccessException, MetaDataException, MissingMetaObjectException {
		return getMultiSelectQueryList(form, true);
	}

	/**
	 * As getMultiSelectQueryList(form), but with fetchSubform false the subform fields get no
	 * query.
	 */
	public static List<SelectQuery> getMultiSelectQueryList(ZCForm form, boolean fetchSubform) throws DataAccessException, MetaDataException, MissingMetaObjectException {
		// Builds one query per multi select field, joining base table, mapping table and reference
		// table with inner joins. A base record with no selected entries therefore gives no rows
		// in that field's query.
		Iterator<ZCFormField> multiSelectFields = form.getMultiSelectFields();
		// Composite aliases already joined, shared by all queries of this call.
		List<String> alTableList = new ArrayList<>();

		// With no multi select fields, an immutable empty list is returned, so callers must not
		// add to it.
		if (!multiSelectFields.hasNext()) {
		    return Collections.<SelectQuery>emptyList();
		}

		List<SelectQuery> multiSelectQueries = new ArrayList<>();

		while (multiSelectFields.hasNext()) {
			// Each query selects the base primary key next to the mapping and reference columns.
			SelectQuery query = new SelectQueryImpl(new Table(form.getTableName()));
			query.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));

			ZCFormField field = multiSelectFields.next();
			// With fetchSubform false, a subform field is skipped and no query for it is added to
			// the list.
			if (!fetchSubform && field.isSubForm()) {
				continue;
			}
			query.addSelectColumn(new Column(field.getMappingTableName(), "*"));
			query.addSelectColumn(new Column(field.getRefFormTableAlias(), "*"));

			// A combined lookup also selects the lookup column and each display field. A display
			// field that is a composite component is read from its composite alias table; any
			// other display field is read from the reference table.
			if (field.isCombinedLookupField()) {
			    query.addSelectColumn(new Column(field.getRefFormTableAlias(), field.getRefFieldColumnName()));
				Iterator<ZCFormField> combinedLookupFields = field.getCombinedLookupFormFields();
				while (combinedLookupFields.hasNext()) {
				    ZCFormField combinedLookupField = combinedLookupFields.next();
				    if(combinedLookupField.isCompositeComponent()){
		                ZCFormField parentField = combinedLookupField.getForm().getFormField(combinedLookupField.getGroupComponentEntity().getFormComponentId());
		                String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
		                String alTableAlias = field.getFormComponentId() + "_" + parentField.getFormComponentId() + "_" + alTableName;
	                    query.addSelectColumn(new Column(alTableAlias, combinedLookupField.getColumnName()));
				    }else{
				        query.addSelectColumn(new Column(field.getRefFormTableAlias(), combinedLookupField.getColumnName()));
				    }
				}
			}
			else if(field.isSubForm()){
				// A subform reads every reference column and orders its rows by added time and
				// then by record link id, both ascending.
				query.addSelectColumn(new Column(field.getRefFormTableAlias(), "*"));
				query.addSortColumn(new SortColumn(new Column(field.getRefFormTableAlias(), DataModelConstants.COLUMN_ADDEDTIME), true));
	            query.addSortColumn(new SortColumn(new Column(field.getRefFormTableAlias(), DataModelConstants.COLUMN_RECORDLINKID), true));
			}
			            else if (field.getSelectType() == 1) {
                boolean isSortEnabled = field.getFormSelectEntity().getSortEnabled();
                String sortColumnName = isSortEnabled ? field.getRefFieldColumnName() : DataModelConstants.COLUMN_SEQUENCE_NUMBER;
                SortColumn sortColumn = new SortColumn(field.getRefFormTableAlias(), sortColumnName, true);

                query.addSelectColumn(new Column(field.getRefFormTableAlias(), field.getRefFieldColumnName()));
                query.addSortColumn(sortColumn);
            }

			// Inner join from base to mapping table on the base primary key, then from mapping
			// table to reference table on the relation's reference key.
			query.addJoin(new Join(form.getTableName(), field.getMappingTableName(), new String[] { form.getPKColumnName() }, new String[] { form.getPKColumnName() }, Join.INNER_JOIN));
			// As in the single select case, an aliased field joins the referenced field's real
			// table under the field's alias.
			if (field.isAliasedField()) {
				query.addJoin(new Join(new Table(field.getMappingTableName()), new Table(field.getRefFormField().getTableName(), field.getRefFormTableAlias()), new String[] { field.getRelRefPkColumnName() }, new String[] { field.getRefFormPKColumnName() }, Join.INNER_JOIN));
			}
			else {
				query.addJoin(new Join(field.getMappingTableName(), field.getRefFormTableAlias(), new String[] { field.getRelRefPkColumnName() }, new String[] { field.getRefFormPKColumnName() }, Join.INNER_JOIN));
			}

			// A second pass over the display fields adds the left joins for the composite alias
			// tables whose columns were selected in the first pass. The alias is rebuilt the same
			// way so that those selected columns resolve.
			if (field.isCombinedLookupField()) {
			    Iterator<ZCFormField> combinedLookupFields = field.getCombinedLookupFormFields();
			    while (combinedLookupFields.hasNext()) {
			        ZCFormField combinedLookupField = combinedLookupFields.next();
			            if(combinedLookupField.isCompositeComponent()){
			                ZCFormField parentField = combinedLookupField.getForm().getFormField(combinedLookupField.getGroupComponentEntity().getFormComponentId());
			                String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
            				String alTableAlias = field.getFormComponentId() + "_" + parentField.getFormComponentId() + "_" + alTableName;

            				// alTableList keeps one join per alias, even when several display
            				// fields share a composite parent.
            				if (!alTableList.contains(alTableAlias)) {
            					Join compositeJoin = new Join(parentField.getTableName(), alTableName, new String[] { parentField.getColumnName() }, new String[] { alTableName + "_PK" }, field.getRefFormTableAlias(), alTableAlias, Join.LEFT_JOIN);
			                    query.addJoin(compositeJoin);
			                    query.addSelectColumn(new Column(alTableAlias, alTableName + "_PK"));
			                    alTableList.add(alTableAlias);
                        }
			            }
			    }
			}

			multiSelectQueries.add(query);
		}

		return multiSelectQueries;
	}

	/**
	 * Builds one query per system lookup field. Each left joins the base table to the field's
	 * system lookup table on the base primary key and selects all of that table's columns.
	 */
	public static List<SelectQuery> getSystemLookupSelectQueryList(ZCForm form) throws DataAccessException, MetaDataException, MissingMetaObjectException {
		Iterator<ZCFormField> singleSelectFields = form.getSystemLookupFields();
		List<String> alTableList = new ArrayList<>();

		List<SelectQuery> queryList = new ArrayList<>();
		while (singleSelectFields.hasNext()) {
		    ZCFormField field = singleSelectFields.next();

		    // Fields with system display type 100 get no query.
		    if (field.getSystemDisplayType() == 100) {
		        continue;
		    }

		    String mappingTableName = field.getSystemLookupTableName();
			String mappingColumnName = "USER_ID"; //No I18N
			SelectQuery query = new SelectQueryImpl(new Table(form.getTableName()));
			query.addSelectColumn(new Column(mappingTableName, "*"));
			query.addJoin(new Join(form.getTableName(), mappingTableName, new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, Join.LEFT_JOIN));

			queryList.add(query);
		}

		return queryList;
	}
	
	/**
	 * Recomputes a formula field for one batch of at most 500 records and writes each result into
	 * the field's column. Records come either by range from startRange or, when startRange is
	 * null, in ascending record link id order after lastRecLinkId. The returned map holds
	 * lastRecLinkId when known, and needSchedule, which tells the caller whether another call is
	 * needed for the remaining records.
	 */
	public static HashMap<String,Object> updateFormula(Long scriptFormComponentID,String adminUser,String adminMailID,String loginUserDisp,
			String loginMailID,Integer startRange,Object lastRecLinkId) throws MissingMetaObjectException, Exception
	{
		int limitObjs = 500;
		boolean isNewPopulation = BusinessUtil.isNewPopulation();

		// adminUser must be a numeric id string; Long.valueOf throws NumberFormatException
		// otherwise.
		Long sharedBy = Long.valueOf(adminUser);
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		// The user entry is looked up by the space id; its getIsOrg flag decides below whose id
		// the app runs under.
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId);

		String sharedByDisp;
		Long appZuid;

                // For an org space, the sharer's display name comes from the user bean and the
                // space owns the app id. Otherwise, the sharer's screen name is used and the
                // sharer owns the app id.
                if (zcuser.getIsOrg()) {
                    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
                    sharedByDisp = zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(sharedBy));
                    appZuid = spaceId;
                } else {
                    sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(sharedBy);
                    appZuid = sharedBy;
                }

                String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminUser);

                ZCFormField scriptField = MetaManagerBeanImpl.getInstance().getFormField(scriptFormComponentID);
                ZCForm mainForm = scriptField.getForm();
                ZCApplication appMeta = mainForm.getApplicationMeta();
                Long appId = appMeta.getApplicationId();
                String appLinkName = appMeta.getApplicationLinkName();
                // Sets the current app link name only if none is set yet, so a name already set by
                // the caller is kept.
                if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null && StringUtils.isNotBlank(appLinkName)) {
                    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
                }
                Long formId = mainForm.getFormId();
                String formLinkName = mainForm.getFormLinkName();
                String tableName = mainForm.getTableName();
                // In new population mode, the script is identified by the script workflow entity's
                // file id; the old mode uses the script field entity's workflow id.
                // formScriptWorkflow is null in the old mode and is read only on the new path.
                Form_Script_Workflow formScriptWorkflow = isNewPopulation ? scriptField.getFormScriptWorkflowEntity() : null;
                Long scriptWorkflowID = isNewPopulation ? formScriptWorkflow.getFileId() : scriptField.getFormScriptFieldEntity().getWorkflowId();
                String scriptColumnName = scriptField.getColumnName();
                // Component id of the record link id field. It is used to read each record's id
                // and to page through the records.
                Long recLinkId = mainForm.getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId();
                Iterator<Optional<Record>> iterator = null;
                RecordSet recSet = null;

                // Component ids to fetch. A composite field adds its sub field ids instead of its
                // own id.
                Set<Long> selectFieldsSet = new HashSet();

                // Fields whose values are passed to the script, in the order
                // getFormulaDependentFields gives them. Composite components are left out, and
                // getFormWorkflowTempHash skips them as well.
                List<ZCFormField> workflowMapFields = new ArrayList();
                try {

				Iterator<ZCFormField> itr = scriptField.getFormulaDependentFields().iterator();
				while (itr.hasNext())
				{
                            ZCFormField depField = itr.next();
                            // Only dependents on the same table as the formula field are fetched;
                            // fields from other forms are ignored.
                            if (tableName.equals(depField.getForm().getTableName())) {
                                if (!selectFieldsSet.contains(depField.getFormComponentId())) {
                                    if (!depField.isCompositeComponent()) {
                                        workflowMapFields.add(depField);
                                    }
                                    if (depField.isCompositeField()) {
                                        Iterator<Form_Component_Group> subFieldItr = depField.getGroupedFormComponentEntities();
                                        while (subFieldItr.hasNext()) {
                                            selectFieldsSet.add(subFieldItr.next().getGroupedFormComponentId());
                                        }
                                    } else
                                        selectFieldsSet.add(depField.getFormComponentId());
                                }
                            }
				}

                    RecordQuery recQuery = RecordQuery.getInstance(formId);
                    // With no dependent fields on this table, no select field is added to the
                    // query.
                    if (selectFieldsSet.size() > 0) {
                        recQuery.addSelectField(FormFieldSet.getInstance(selectFieldsSet.toArray(new Long[selectFieldsSet.size()])));
                    }
                    // WITH startRange THE RECORDS ARE FETCHED BY RANGE, OTHERWISE THEY CONTINUE AFTER lastRecLinkId
                    if (startRange != null) {
                        recQuery.setRange(startRange, limitObjs);
                    } else {
                        // Pages by key: records are sorted ascending by record link id and only
                        // those above lastRecLinkId are taken, so each call continues after the
                        // last record of the previous one.
                        FormField recLinkIdField = FormField.getInstance(recLinkId);
                        recQuery.addSortField(SortField.getInstance(recLinkIdField, true));
                        recQuery.setCriteria(new FieldCriteria(recLinkIdField, lastRecLinkId, BasicFieldOperator.GREATER_THAN));
                        recQuery.setLimit(limitObjs);
                    }
					recSet = QueryManager.getInstance().getRecordSet(recQuery);
                } catch (Exception e1) {
				// Any failure while building or running the query is rethrown as a
				// DataAccessException that carries only the message.
				LOGGER.log(Level.SEVERE,"Exception in constructing/fetching records",e1);
				throw new DataAccessException(e1.getMessage());
			}

			// A non-zero file id from the population util replaces the script workflow id before
			// execution.
			Long fileId = FilePopulationUtil.getFileID(scriptWorkflowID);
			
			if(fileId!= 0L)
			{
				scriptWorkflowID = fileId;
			}

                // The expression data type is read from the script entity once, on first use, and
                // reused for every record.
                String dataType = null;
			boolean is24HourFormat = appMeta.is24HourFormat();

			// System properties exist only for the new path; the old path works with the admin and
			// login details alone.
			HashMap<String,Object> systemProps = isNewPopulation ? ExecutionUtil.getSystemProps(appZuid, loginUserZuid, sharedByDisp, adminMailID, loginUserDisp, loginMailID, appLinkName, "") : null;// No I18N
			Hashtable adminAndLoginDetails = new Hashtable();
				// These details are merged into each record's variables by putAll, overwriting any
				// field with the same label.
				AppScriptUtil.setAdminAndLoginDetails(adminAndLoginDetails, loginUserDisp, adminMailID, loginUserDisp, loginMailID, "");

			iterator = recSet.getRecords();

			while(iterator.hasNext())
			{
                    Optional<Record> optRecord = iterator.next();
                    // Empty optionals are skipped without an update.
                    if (optRecord.isPresent()) {
                        Record record = optRecord.get();
                        Object curRecLinkId = null;
                        Object value = null;
                        String fieldValue = null;
                        try {
					curRecLinkId = record.getValue(recLinkId);
                            // USED FOR GETTING THE RECORDLINKID FOR THE UPDATING THE CRITERIA NEXT TIME IF ITS CALLED MORE THAN ONCE
                            if (startRange == null) {
                                // The last processed id is remembered only in key paging mode.
                                // Since records come sorted ascending, it ends as the highest id
                                // of the batch.
                                lastRecLinkId = curRecLinkId;
                            }
					// A new client object per record carries the app, form and sharer, plus the
					// admin's time zone used for date conversions.
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formId, sharedBy);
                            clientObject.setUserTimeZone(userTimeZone);
					Hashtable workflowTemplateVars = getFormWorkflowTempHash(workflowMapFields, record, clientObject);
					workflowTemplateVars.putAll(adminAndLoginDetails);
                            try {
							// New path: the formula runs through the execution util. The first
							// JSON object of its response holds fieldValue as text, which is then
							// converted according to the expression data type.
							if (isNewPopulation) {
                                    Resultant resultant = ExecutionUtil.calculateFormula(appLinkName, formLinkName, systemProps, workflowTemplateVars, scriptWorkflowID);
                                    if (!resultant.isFailure()) {
                                        JSONArray resultJSONArray = ExecutionUtil.getResponse(resultant, null, null, null, null, 25, false, false, true);
                                        JSONObject formulaJson = resultJSONArray.getJSONObject(0);
                                        if (formulaJson.has("fieldValue")) {
                                            if (dataType == null) {
                                                dataType = formScriptWorkflow.getExpDatatype();
                                            }
                                            fieldValue = (String) formulaJson.get("fieldValue");
                                            // BOOLEAN is parsed even when the text is blank, so a
                                            // blank result stores false. For the other types, a
                                            // blank result is stored as the blank string itself.
                                            if (dataType.equalsIgnoreCase("BOOLEAN")) {
										value = Boolean.parseBoolean(fieldValue);
								}
                                            else if (StringUtils.isNotBlank(fieldValue)) {
                                                if (dataType.equalsIgnoreCase("BIGINT")) {
                                                    value = Long.parseLong(fieldValue);
                                                } else if (dataType.equalsIgnoreCase("DATETIME")) {
                                                    // The pattern is the app's date format followed by a
                                                    // 24 or 12 hour time. For example, format dd-MM-yyyy
                                                    // gives dd-MM-yyyy HH:mm:ss or dd-MM-yyyy hh:mm:ss
                                                    // a. The parsed time is converted with the flag
                                                    // true.
                                                    String dateFormat = AppCreatorUtil.getDateFormat(appId) + (is24HourFormat ? " HH:mm:ss" : " hh:mm:ss a");
                                                    value = (Timestamp) clientObject.getConvertedTimeZone(DateTimeUtil.getTimestamp(fieldValue, dateFormat), true);
                                                } else if (dataType.equalsIgnoreCase("DOUBLE")) {
                                                    value = Double.valueOf(fieldValue);
                                                } else if (dataType.equalsIgnoreCase("TIME")) {
                                                    value = Time.from(fieldValue).getSQLTime();
								}
                                            else
								{
                                                    value = fieldValue;
								}
							}
								else
								{
                                                value = fieldValue;
                                            }
                                        }
                                    }
                                } else {
                                    // Old path: the workflow runs with the record's variables, and
                                    // the result is read from the message's template data under
                                    // the workflow name and the formula field's label.
                                    ExecuteWorkFlow exec = new ExecuteWorkFlow();
                                    exec.start("appcreatorgen", scriptWorkflowID, workflowTemplateVars, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
									WorkFlowMessage wfMessage = exec.getMessage();
									value = wfMessage.getTemplateData(CommonUtil.getWorkflowNameWithoutNSpace(scriptWorkflowID),scriptField.getLabelName());
									
                                    // A BigDecimal result becomes a Double through its string
                                    // form; for example, 2.50 becomes 2.5.
                                    if (value instanceof BigDecimal) {
									Double valDouble = Double.valueOf(((BigDecimal)value).toString());
									value = valDouble;
								}
                                    else if (value instanceof Timestamp && value != null) {
                                        Timestamp time = (Timestamp) clientObject.getConvertedTimeZone((Timestamp) value, true);
                                        value = time;
                                    }
                                }
                            } catch (Exception e) {
                                // A failure in computing the value is logged, and the update below
                                // still runs with value as the completed steps left it, which is
                                // null when none assigned it.
                                LOGGER.log(Level.SEVERE, "Exception While updating formula field data for formId-{0}, formCompId-{1}, recLinkId-{2}.with fieldValue-{3}.", new Object[]{formId, scriptFormComponentID, curRecLinkId, fieldValue});
                                LOGGER.log(Level.SEVERE, "Exception in FormulaCalculation Deluge API or Response parsing", e);
                            }
                            // The update targets base table rows through the record link id column
                            // with the current record's id, and sets only the formula column.
                            UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
                            updateQuery.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), curRecLinkId, 0));
                            updateQuery.setUpdateColumn(scriptColumnName, value);
					AppCreatorUtil.getPersistenceLite().update(updateQuery);
                        } catch (Exception e) {
                            // Any failure for one record is logged and the loop moves on, so one
                            // bad record does not stop the batch.
                            LOGGER.log(Level.SEVERE, "Exception While updating formula field data for formId-{0}, formCompId-{1}, recLinkId-{2}.with value:{3}.", new Object[]{formId, scriptFormComponentID, curRecLinkId, value});
                            LOGGER.log(Level.SEVERE, "Exception in workflowHashMap construction or updateQuery", e);
					continue;
				}
			}
                }
			// Report syncing runs after the batch; its failures are logged at INFO and never fail
			// the call.
			try {
				AppScriptUtil.syncRecordstoZohoReports();
            } catch (Exception exp) {
				LOGGER.log(Level.INFO, "ReportSync exception in updateFormula", exp);
			}
		HashMap<String,Object> respMap =  new HashMap<String,Object>();
            if (lastRecLinkId != null) {
                respMap.put("lastRecLinkId", lastRecLinkId);
            }

            // needSchedule is true only when a full batch of 500 came back and there is a way to
            // continue. For example, 500 records in key mode gives true and the caller passes
            // lastRecLinkId back; 320 records gives false.
            respMap.put("needSchedule", (startRange != null || lastRecLinkId != null) && recSet.size() >= limitObjs); // limitObjs- MAX RECORDS WE CAN GET IN SINGLE CALL
		return respMap;
	}

	/**
	 * Turns one record into script variables keyed by field label. Hashtable accepts no null
	 * values, so a null field value is either skipped or replaced by an empty DataObject or empty
	 * list, depending on the field kind.
	 */
	public static Hashtable getFormWorkflowTempHash(List<ZCFormField> workflowMapFields, Record record, ClientInterfaceImpl clientObject) throws Exception{
		Hashtable workflowTemplateVars = new Hashtable();
		Iterator<ZCFormField> itr = workflowMapFields.iterator();
		while (itr.hasNext())
		{
			ZCFormField field = itr.next();
			String labelName = field.getLabelName();
			int fieldType = field.getComponentType().getIntValue();
			Long formCompId = field.getFormComponentId();
			// Composite components are skipped; their values are gathered through their composite
			// parent in the branch for types 33 and 34.
			if(field.isCompositeComponent()){
				continue;
			}
			
			// Any field with a select entity, except types 29 and 39, passes its stored value.
			// Type 12 is treated as single select and is never read as a subform.
			if (fieldType != 29 && fieldType != 39 && field.getFormSelectEntity() != null) {
				Boolean isSingleSelect = (fieldType == 12);
				boolean isSubForm = isSingleSelect ? false : field.isSubForm();
				Object value = record.getValue(formCompId);
				if(isSubForm)
				{
					// A subform with no rows gets an empty DataObject, so the variable is still
					// defined for the script.
					if (value == null)
					{
						workflowTemplateVars.put(labelName, DataAccess.constructDataObject());
						continue;
					}
					ZCFormField refFormField = field.getRefFormField();
					String refTableName = refFormField.getTableName();
					
					// Otherwise the value must be a List of referenced keys, or the cast fails.
					// All matching rows of the subform table are loaded in one call.
					DataObject dObj = AppCreatorUtil.getPersistenceLite().get(refTableName, ZCCriteria.get(new Column(refTableName, refFormField.getColumnName()), ((List) value).toArray(), 8));
					workflowTemplateVars.put(labelName, dObj);
					
				}
				else
				{
					// An empty single select is left out, while any other empty select value gets
					// an empty list.
					if(value == null && isSingleSelect)
					{
						continue;
					}
					workflowTemplateVars.put(labelName, (value == null? new ArrayList() : value));
				}
			}
			else if (fieldType == 33 || fieldType == 34) {
				// Types 33 and 34 pack their sub fields into one CompositeData keyed by sub field
				// label, with a missing sub value stored as the empty string.
				CompositeData cd = new CompositeData();
				Iterator<Form_Component_Group> subFieldItr = field.getGroupedFormComponentEntities();
				while (subFieldItr.hasNext()) {
					Form_Component_Group groupEntity = subFieldItr.next();
					Long subFieldFormCompId = groupEntity.getGroupedFormComponentId();
					ZCFormField subField = MetaManagerBeanImpl.getInstance().getFormField(subFieldFormCompId);
					cd.setCD(subField.getLabelName(), record.getValue(subFieldFormCompId) != null ? record.getValue(subFieldFormCompId).toString() : "");
				}
				workflowTemplateVars.put(labelName, cd);
			}
			else if (field.getFormDateFieldEntity() != null)
			{
				// Date fields copy only non-null values. Type 22 values are first time zone
				// converted with the flag false, the opposite of the flag updateFormula uses on
				// results.
				if(record.getValue(formCompId) != null){
					if (fieldType == 22) {
						Timestamp ts = (Timestamp) record.getValue(formCompId);
						if (ts != null) {
							ts = (Timestamp) clientObject.getConvertedTimeZone(ts, false);
							workflowTemplateVars.put(labelName, ts);
						}
					}
					else {
						workflowTemplateVars.put(labelName, record.getValue(formCompId));
					}
				}
			}
			else if (fieldType == 15 && field.getFormScriptWorkflowEntity() != null) {
				// Formula fields (type 15 with a script workflow entity) whose expression type is
				// DATETIME are converted the same way; other formula values are copied as they
				// are.
				if(record.getValue(formCompId) != null) {//No i18n
					if ("DATETIME".equals(field.getExpDataType())) {
						Timestamp ts = (Timestamp) record.getValue(formCompId);
						if (ts != null) {
							ts = (Timestamp) clientObject.getConvertedTimeZone(ts, false);
							workflowTemplateVars.put(labelName, ts);
						}
					}
					else {
						workflowTemplateVars.put(labelName, record.getValue(formCompId));
					}
				}
			}
			else if(!field.isSectionField() && fieldType != 14)
			{
				// Any other field that is not a section and not type 14 is copied when non-null.
				if(record.getValue(formCompId) != null){
					workflowTemplateVars.put(labelName, record.getValue(formCompId));
				}	
			}
		}
		return workflowTemplateVars;
	}

	/**
	 * Brings a computed formula value to the form its column stores: a BigDecimal result becomes a
	 * Long for a BIGINT formula and a Double (through its string form) otherwise. Other values are
	 * returned as they are.
	 */
	public static Object formatFormulaValue(ZCFormField formulaField, Object value) {
		if (value instanceof BigDecimal) {
			return formatFormulaValue(formulaField.getExpDataType(), (BigDecimal) value);
		}
		return value;
	}

	/**
	 * Same conversion as for a form field, with the data type taken from the view component.
	 */
	public static Object formatFormulaValue(NViewComponent nviewComp, Object value) {
		if (value instanceof BigDecimal) {
			return formatFormulaValue(nviewComp.getDataType(), (BigDecimal) value);
		}
		return value;
	}

	/**
	 * The type check ignores case. For example, a BIGINT value of 12.7 gives 12 because longValue
	 * drops the fraction, while any other type turns 3.50 into 3.5.
	 */
	private static Object formatFormulaValue(String dataType, BigDecimal value) {
		if ("BIGINT".equalsIgnoreCase(dataType)) {
			return value.longValue();
		}
		return Double.valueOf(value.toString());
	}

	/**
	 * Reads the stored entries of an array field (multi file / image upload) for one record: the
	 * VALUE column of the nested form's rows that hang off the base row in the data object.
	 */
	public static String[] getArrayFieldValueFromDB(ZCFormField field, DataObject dataObject, Row baseRow) throws MetaException, DataAccessException {
		// The nested form's table holds one row per stored entry. getRows with the base row
		// returns only the rows linked to it, and an empty array comes back when there are none.
		ZCFormField nestedField = com.zoho.creator.form.metautil.ZCFormFieldUtil.getNestedFormField(field);
		String nestedTableName = nestedField.getForm().getTableName();
		List<String> values = new ArrayList<String>();
		Iterator<Row> rows = dataObject.getRows(nestedTableName, baseRow);
		while (rows.hasNext()) {
			values.add(rows.next().getString("VALUE"));
		}
		return values.toArray(new String[values.size()]);
	}

}
