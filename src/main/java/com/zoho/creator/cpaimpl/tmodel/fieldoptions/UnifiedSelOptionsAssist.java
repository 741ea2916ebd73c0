/*
 * Builds and runs paged database queries that return the options of one selection field. Two modes
 * exist: a limited window for a picklist, or the full list paged by a saved resume key. The
 * constructor loads the field and a digest from the request parameters. Each public entry then
 * branches on the field kind (inline single select in Form_Picklist_Value, old single select, or
 * multi select on a referenced form table) and on whether mapped, default or regular options are
 * wanted. Except the single-select default path, every path ends in setOptionsDigestForNextPhase,
 * which advances the digest and shrinks the remaining required count, so the returned digest
 * carries state into the next call.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LimitedOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.formfield.SelectFieldMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnifiedSelOptionsAssist {
	private static final Logger LOGGER = Logger.getLogger(UnifiedSelOptionsAssist.class.getName());
	
	/**
	 * Field definition loaded once in the constructor; its kind (inline single select, old single
	 * select, otherwise multi select) picks the query shape in every branch.
	 */
	private final ZCFormField formField;
	/**
	 * Request settings (sort, search term, in/not-in values, required and loaded counts); the
	 * required count is mutated by setOptionsDigestForNextPhase after each fetch.
	 */
	private final UnifiedOptionsParams optionsParams;
	/**
	 * Paging state taken from optionsParams; it is a limited-options digest on the
	 * getLimitedFieldOptions paths and an AllOptionsDigest on getAllFieldOptions, and it is
	 * mutated in place and returned with the options.
	 */
	private final OptionsDigest optionsDigest;

	/**
	 * optionsParams must be built first because the digest is read from it; the form field lookup
	 * result is cast to ZCFormField, so a component of another type fails here.
	 */
	public UnifiedSelOptionsAssist(SelectionFieldParams selectionFieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		optionsParams = new UnifiedOptionsParams(selectionFieldParams, ltdOptionsPhaseLimit);
		formField = (ZCFormField) CPAImplUtil.MMB.getFormField(selectionFieldParams.getFormCompId());
		optionsDigest = optionsParams.getOptionDigest();
	}

	/**
	 * The mapped-only flag is checked before the default-only flag, so it wins when both are set.
	 * Every branch except the single-select default computes a range that casts the digest to
	 * LimitedOptionsDigest, so the digest must be LODNoSearch or LODContainsSearch.
	 */
	public SelectionFieldOptions getLimitedFieldOptions() throws Exception {
		if(optionsParams.isFetchMappedOptionsOnly()) {
			return getMappedLimitedOptions();
		} else if(optionsParams.isFetchDefaultOptionsOnly()) {
			return getDefaultLimitedOptions();
		} else {
			return getActualLimitedOptions();
		}
	}
	
	/**
	 * The three all-options builders cast the digest to AllOptionsDigest before querying, so this
	 * entry needs that digest type; paging continues through the saved last-option values rather
	 * than row offsets.
	 */
	public SelectionFieldOptions getAllFieldOptions() throws Exception {
		if(formField.isInlineSingleSelct()) {
			return doGetAllISSFieldOptions();
		} else if(CPAImplUtil.isOldSingleSelectField(formField)) {
			return doGetAllOldSSFieldOptions();
		} else {
			return doGetAllMSFieldOptions();
		}
	}
	
	private SelectionFieldOptions getDefaultLimitedOptions() throws Exception {
		if(CPAImplUtil.isSelectionSSField(formField)) {
			return getDefaultSSFieldOption();
		} else {
			return doGetDefaultMSFieldOptions();
		}
	}
	
	/**
	 * Returns an empty list when the field has no default and one option otherwise; the digest is
	 * neither attached nor advanced on this path.
	 */
	private SelectionFieldOptions getDefaultSSFieldOption() throws Exception {
		Object defaultValue = formField.getDefaultValue();
		List<SelectionOption> optionsList = new ArrayList<SelectionOption>();
		
		if(defaultValue != null) {
			String defaultValueStr = defaultValue.toString();
			
			// The sequence lookups throw DataProcessException when the default text matches no
			// stored option, so a stale default fails the whole call.
			if(optionsParams.needToFetchSeqNo()) {
				Long seqNo = formField.isInlineSingleSelct() ? 
								getSeqNumberForISSDefaultOption(defaultValueStr) :
								getSeqNumberForOldSSDefaultOption(defaultValueStr);
				optionsList.add( new SelectionOption(defaultValueStr, seqNo));

			} else {
				optionsList.add( new SelectionOption(defaultValueStr));

			}
		}
		
		return new SelectionFieldOptions(optionsList);
		
	}
	
	/**
	 * Selects rows of the referenced table whose default-value column matches Boolean.TRUE and
	 * whose sequence number passes comparator code 4, limited to the current window.
	 */
	private SelectionFieldOptions doGetDefaultMSFieldOptions() throws Exception {
		String tableName = formField.getRefFormTableName();
		
		Column optionValueCol =  Column.getColumn(tableName, formField.getRefFormField().getColumnName());		
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());		
		Column defaultValueCol = Column.getColumn(tableName, CPAEnums.SystemField.MS_DEFAULT_VALUE_COLUMN.getColumnName());		
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		
		selQuery.addSelectColumn(optionValueCol);
		
		if(optionsParams.needToFetchSeqNo()) {
			selQuery.addSelectColumn(seqNoCol);
		}
		
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 4);
		Criteria defaultValCrit = ZCCriteria.get(defaultValueCol, Boolean.TRUE, 0);
		
		selQuery.setCriteria( seqNoCrit.and(defaultValCrit) );
		selQuery.setRange(getRangeForLtdOptsFetch());
				
		SelectionFieldOptions fieldOptions = getSelectionFieldOptions(selQuery); 

		// Over 50 defaults is only logged; all fetched options are still returned.
		if(fieldOptions.getOptions().size() > 50) {
			LOGGER.log(Level.SEVERE, "Default Options for given SelectionOption is greater than limit {0}", new Object[]{fieldOptions.getOptions().size()});
		}
		
		return fieldOptions;
		
	}
	
	private SelectionFieldOptions getActualLimitedOptions() throws Exception {
		if(formField.isInlineSingleSelct()) {
			return doGetISSFieldOptions();
		} else if(CPAImplUtil.isOldSingleSelectField(formField)) {
			return doGetOldSSFieldOptions();
		} else {
			return doGetMSFieldOptions();
		}
	}
	
	private SelectionFieldOptions doGetISSFieldOptions() throws Exception {
		// The metadata path avoids a database query but ignores the search term and the in/not-in
		// values; the database path applies them.
		return optionsParams.canUseMetaCachingForInlineSS() ? fetchISSFieldOptionsUsingMeta() : fetchISSFieldOptionsFromDB();
	}
	
	/**
	 * Builds options from the field's cached limited picklist, with sequence numbers when asked
	 * for, and takes the has-more flag from the cache instead of an extra row.
	 */
	private SelectionFieldOptions fetchISSFieldOptionsUsingMeta() throws Exception {
		SelectFieldMeta.LimitedPicklistValues limitedPicklistValues = formField.getSelectFieldMeta().getLimitedPicklistValues();
		List<SelectionOption> selectionOptions = new ArrayList<SelectionOption>();
		
		if(optionsParams.needToFetchSeqNo()) {
			Set<Map.Entry<String, Integer>> optionsVsSeqNo = limitedPicklistValues.getValuesWithSeqNoIterator();
			
			for(Map.Entry<String, Integer> optionAndSeqNo : optionsVsSeqNo) {
				selectionOptions.add(new SelectionOption(optionAndSeqNo.getKey(), Long.valueOf(optionAndSeqNo.getValue())));
			}
			
		} else {
			
			Iterator<String> itr = limitedPicklistValues.getValuesIterator();
			
			while(itr.hasNext()) {
				selectionOptions.add(new SelectionOption(itr.next()));
			}
		}
		
		// No resume values are passed because this path runs only under a limited-options digest,
		// which never stores them.
		setOptionsDigestForNextPhase(limitedPicklistValues.hasMoreOptions(), selectionOptions.size(), null);
		
		return new SelectionFieldOptions(selectionOptions, optionsDigest.getOptionsDigest());
	}
	
	/**
	 * Adds the search, not-in and in filters to the base picklist query with AND; each is skipped
	 * when null or empty, so with none set only the component and sequence filters apply.
	 */
	private SelectionFieldOptions fetchISSFieldOptionsFromDB() throws Exception {
		SelectQuery selectQuery = getISSQueryWithoutSearchCriteria();
		Column optionValueCol =  Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		
		Criteria criteria = selectQuery.getCriteria();		
		String searchTerm = optionsParams.getSearchTerm();
		
		if(searchTerm != null) {
			criteria = criteria.and(getContainsCriteria(optionValueCol, searchTerm));
		}
		
		Object[] notInArray = optionsParams.getNotInValuesArray();

		if(notInArray != null && notInArray.length > 0) {
			criteria = criteria.and(ZCCriteria.get(optionValueCol, notInArray, 9));
		}
		
		Object[] inArray = optionsParams.getInValuesArray();
		
		if(inArray != null && inArray.length > 0) {
			criteria = criteria.and(ZCCriteria.get(optionValueCol, inArray, 8));
		}
				
		selectQuery.setCriteria(criteria);
		
		selectQuery.setRange(getRangeForLtdOptsFetch());
		
		return getSelectionFieldOptions(selectQuery);
	}
	
	/**
	 * Same filter chain as the inline path, but the option column is the referenced field's column
	 * in the referenced form table.
	 */
	private SelectionFieldOptions doGetOldSSFieldOptions() throws Exception {
		SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
		String tableName = formField.getRefFormTableName();
		
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());		
		
		Criteria criteria = selQuery.getCriteria();
		String searchTerm = optionsParams.getSearchTerm();
		
		if(searchTerm != null) {
			criteria = criteria.and(getContainsCriteria(optionValueCol, searchTerm));
		}
		
		Object[] notInArray = optionsParams.getNotInValuesArray();

		if(notInArray != null && notInArray.length > 0) {
			criteria = criteria.and(ZCCriteria.get(optionValueCol, notInArray, 9));
		}
		
		Object[] inArray = optionsParams.getInValuesArray();
		
		if(inArray != null && inArray.length > 0) {
			criteria = criteria.and(ZCCriteria.get(optionValueCol, inArray, 8));
		}
		
		selQuery.setCriteria(criteria);
		selQuery.setRange(getRangeForLtdOptsFetch());
		
		return getSelectionFieldOptions(selQuery);
	}
	
	
	/**
	 * Only the search term narrows the multi-select query; in and not-in values are not applied on
	 * this path.
	 */
	private SelectionFieldOptions doGetMSFieldOptions() throws Exception {
		SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
	
		String searchTerm = optionsParams.getSearchTerm();
		
		if(searchTerm != null) {
			// The column is built from getRefForm().getTableName(), while the base query uses
			// getRefFormTableName(); both must name the same table for the filter to apply to the
			// selected rows.
			Column optionValueCol = Column.getColumn(formField.getRefForm().getTableName(), formField.getRefFormField().getColumnName());
			
			selQuery.setCriteria(
					selQuery.getCriteria().and(
							getContainsCriteria(optionValueCol, searchTerm)
							)
					);
		}
		
		selQuery.setRange(getRangeForLtdOptsFetch());
		
		return getSelectionFieldOptions(selQuery);
	}
	
	private SelectionFieldOptions getMappedLimitedOptions() throws Exception {
		if(formField.isInlineSingleSelct()) {
			return doGetMappedISSFieldOptions();
		} else if(CPAImplUtil.isOldSingleSelectField(formField)) {
			return doGetMappedOldSSFieldOptions();
		} else {
			return doGetMappedMSFieldOptions();
		}
	}
	
	/**
	 * Lists the distinct values actually stored in this field's column of the form's own table,
	 * not the picklist, filtered with comparator code 1 against null. Sorting falls back to
	 * ascending on the value when no sort is given.
	 */
	private SelectionFieldOptions doGetMappedISSFieldOptions() throws Exception {
		ZCForm form = formField.getForm();
		String tableName = form.getTableName();
		
		Column optColumn = Column.getColumn(tableName, formField.getColumnName());
		Column distinctOptColumn = optColumn.distinct();
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(distinctOptColumn);
		
		Criteria optNullCrit = ZCCriteria.get(optColumn, null, 1);
		selQuery.setCriteria(optNullCrit);
		
		CPAEnums.Sort sort = optionsParams.getSort();
		SortColumn sortCol;
		
		if(sort != null) {
			sortCol = new SortColumn(distinctOptColumn, sort.equals(CPAEnums.Sort.ASC));
		} else {
			sortCol = new SortColumn(distinctOptColumn, true);
		}
		
		selQuery.addSortColumn(sortCol);
		
		selQuery.setRange(getRangeForLtdOptsFetch());
		
		return  getSelectionFieldOptions(selQuery);
	}
	
	/**
	 * The join to the mapping table keeps only referenced-table options that appear there, and
	 * grouping by the referenced primary key collapses repeats caused by several mapping rows.
	 */
	private SelectionFieldOptions doGetMappedOldSSFieldOptions() throws Exception {
		SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
		//selection column is already distinct. so no need to apply distinct.
		
		selQuery.addJoin(getRelRefTableJoin());
		selQuery.setGroupByClause(getGroupByRefTablePK());
		selQuery.setRange(getRangeForLtdOptsFetch());
		
		return getSelectionFieldOptions(selQuery);
	}
	
	private SelectionFieldOptions doGetMappedMSFieldOptions() throws Exception {
		SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
		//selection column is already distinct. so no need to apply distinct.
		
		selQuery.addJoin(getRelRefTableJoin());
		selQuery.setGroupByClause(getGroupByRefTablePK());
		selQuery.setRange(getRangeForLtdOptsFetch());
		
		return getSelectionFieldOptions(selQuery);
	}
	
	/**
	 * Column layout matters here: the option value is column 1, the sequence number column 2 and
	 * the option id column 3. getSelectionFieldOptions reads columns 1 or 2 and 3 to build the
	 * resume key.
	 */
	private SelectionFieldOptions doGetAllISSFieldOptions() throws Exception {
		SelectQuery selQuery = getISSQueryWithoutSearchCriteria();
		
		//seq num may be already selected. check it first.
		boolean isSeqNoAlreadySelected = optionsParams.needToFetchSeqNo();
		
		// The sequence number is added here only when the base query did not already select it, so
		// it always lands in column 2.
		if(!isSeqNoAlreadySelected) {
			Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
			selQuery.addSelectColumn(seqNoCol);
		}
		
		Column optionIdCol = new Column("Form_Picklist_Value", "VALUE_ID");

		selQuery.addSelectColumn(optionIdCol);
		// Sorting by id after the primary sort gives a total order, so the saved (sort value, id)
		// pair identifies an exact resume point.
		selQuery.addSortColumn(new SortColumn(optionIdCol, true));
		
		// The first call has no saved values and starts at the beginning; later calls add the
		// resume criteria ahead of the base criteria with AND.
		if(Objects.nonNull( ((AllOptionsDigest)optionsDigest).getLastOptionValues()) ) {
			Criteria criteria = getCriteriaForSort(selQuery.getSortColumns()).and(selQuery.getCriteria());
			selQuery.setCriteria(criteria);
		}
		
		// Always starts at row 1 because the resume criteria already skip earlier rows; one row
		// beyond the required count is fetched to detect whether more remain.
		selQuery.setRange(new Range(1, optionsParams.getRequiredOptionsCount() + 1));
		
		return getSelectionFieldOptions(selQuery);
	}
	
	/**
	 * Same paging scheme as the inline variant, using the referenced table's primary key as the
	 * tie-breaking id in column 3.
	 */
	private SelectionFieldOptions doGetAllOldSSFieldOptions() throws Exception {
		
		ZCForm refForm = formField.getRefForm();
		Column refPKColumn = new Column(refForm.getTableName(), refForm.getPKColumnName());
		SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
		
		//seq num may be already selected. check it first.
		boolean isSeqNoAlreadySelected = optionsParams.needToFetchSeqNo();
		
		if(!isSeqNoAlreadySelected) {
			Column seqNoCol = Column.getColumn(refForm.getTableName(), CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
			selQuery.addSelectColumn(seqNoCol);
		}
		
		selQuery.addSelectColumn(refPKColumn);
		selQuery.addSortColumn(new SortColumn(refPKColumn, true));
		
		if(Objects.nonNull( ((AllOptionsDigest)optionsDigest).getLastOptionValues()) ) {
			Criteria criteria = getCriteriaForSort(selQuery.getSortColumns()).and(selQuery.getCriteria());
			selQuery.setCriteria(criteria);
		}
		
		selQuery.setRange(new Range(1, optionsParams.getRequiredOptionsCount() + 1));
		
		return getSelectionFieldOptions(selQuery);
	}
	
	/**
	 * Same paging scheme for multi-select fields, with the referenced form's primary key as the id
	 * column.
	 */
	private SelectionFieldOptions doGetAllMSFieldOptions() throws Exception {
		
		ZCForm refForm = formField.getRefForm();
		Column refPKColumn = new Column(refForm.getTableName(), refForm.getPKColumnName());
		SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
		
		//seq num may be already selected. check it first.
		boolean isSeqNoAlreadySelected = optionsParams.needToFetchSeqNo();
		
		if(!isSeqNoAlreadySelected) {
			Column seqNoCol = Column.getColumn(refForm.getTableName(), CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
			selQuery.addSelectColumn(seqNoCol);
		}
		
		selQuery.addSelectColumn(refPKColumn);
		selQuery.addSortColumn(new SortColumn(refPKColumn, true));
		
		if(Objects.nonNull( ((AllOptionsDigest)optionsDigest).getLastOptionValues()) ) {
			Criteria criteria = getCriteriaForSort(selQuery.getSortColumns());
			criteria = criteria.and(selQuery.getCriteria());
			
			selQuery.setCriteria(criteria);
		}
		
		selQuery.setRange(new Range(1, optionsParams.getRequiredOptionsCount() + 1));
		
		return getSelectionFieldOptions(selQuery);
	}
	
	/**
	 * Base picklist query: option value, optional sequence number, limited to this field's
	 * component id with comparator code 0 and the sequence number filtered by comparator code 5.
	 */
	private SelectQuery getISSQueryWithoutSearchCriteria() {
		
		Column formCompCol = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
		selQuery.addSelectColumn(optionValueCol);
		
		if(optionsParams.needToFetchSeqNo()) {
			selQuery.addSelectColumn(seqNoCol);
		}
				
		Criteria formCompCrit = ZCCriteria.get(formCompCol, formField.getFormComponentId(), 0);
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 5);
				
		selQuery.setCriteria( formCompCrit.and(seqNoCrit) );
		
		CPAEnums.Sort sort = optionsParams.getSort();
		SortColumn sortCol;
		
		// A requested sort orders by option text; otherwise rows follow sequence number ascending.
		// getSelectionFieldOptions and getCriteriaForSort rely on this same choice to pick the
		// resume column.
		if(sort != null) {
			sortCol = new SortColumn(optionValueCol, sort.equals(CPAEnums.Sort.ASC));
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}
		
		selQuery.addSortColumn(sortCol);
		
		return selQuery;
	}
	
	
	/**
	 * Base query on the referenced form table for old single-select fields, filtering sequence
	 * numbers with comparator code 4 and sorting as in the inline query.
	 */
	private SelectQuery getOldSSQueryWithoutSearchCriteria() throws MissingMetaObjectException, DataAccessException {
		String tableName = formField.getRefFormTableName();
		
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());		
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(optionValueCol);
		
		if(optionsParams.needToFetchSeqNo()) {
			selQuery.addSelectColumn(seqNoCol);
		}
		
		selQuery.setCriteria(ZCCriteria.get(seqNoCol, 0, 4));
		
		CPAEnums.Sort sort = optionsParams.getSort();
		SortColumn sortCol;
		
		if(sort != null) {
			sortCol = new SortColumn(optionValueCol, sort.equals(CPAEnums.Sort.ASC));
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}
		
		selQuery.addSortColumn(sortCol);		
		
		return selQuery;
	}
	
	/**
	 * Same shape as the old single-select query, except the option column comes from
	 * getRefFormField().
	 */
	private SelectQuery getMSQueryWithoutSearchCriteria() throws MissingMetaObjectException, DataAccessException {
		String tableName = formField.getRefFormTableName();
		
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField().getColumnName());		
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());		
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(optionValueCol);
		
		if(optionsParams.needToFetchSeqNo()) {
			selQuery.addSelectColumn(seqNoCol);
		}
		
		selQuery.setCriteria(ZCCriteria.get(seqNoCol, 0, 4));
		
		CPAEnums.Sort sort = optionsParams.getSort();
		SortColumn sortCol;
		
		if(sort != null) {
			sortCol = new SortColumn(optionValueCol, sort.equals(CPAEnums.Sort.ASC));
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}
		
		selQuery.addSortColumn(sortCol);		
		
		return selQuery;
	}
	
	
	/**
	 * Looks up one row matching this component id and the exact default text; range (1, 1) stops
	 * after the first match.
	 */
	private Long getSeqNumberForISSDefaultOption(String defaultOption) throws Exception {
		Column formCompCol =  Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
		selQuery.addSelectColumn(seqNoCol);
		
		Criteria criteria = ZCCriteria.get(formCompCol, formField.getFormComponentId(), 0);
		criteria = criteria.and(ZCCriteria.get(optionValueCol, defaultOption, 0));
		criteria = criteria.and(ZCCriteria.get(seqNoCol, Integer.valueOf(0), 5));
		
		selQuery.setCriteria( criteria );
		selQuery.setRange( new Range(1, 1) );
		
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if(dataSet.next() == false) {
				LOGGER.log(Level.SEVERE, "No option found for the given default value, Default Value : {0}, FieldId : {1}", new Object[]{defaultOption, formField.getFormComponentId()});
				throw new DataProcessException(DataProcessException.InternalErrorCode.DATA_PROCESS_EXCEPTION, new Object[] {});
			} else {
				// inline single select stores the seq num as an integer
				return (long) ((Integer) dataSet.getValue(1)).intValue();
			}
		}
	}

	/**
	 * Same lookup against the referenced form table; the first match is returned.
	 */
	private Long getSeqNumberForOldSSDefaultOption(String defaultOption) throws Exception {
		String tableName = formField.getRefFormTableName();
		
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(seqNoCol);
		
		Criteria criteria = ZCCriteria.get(seqNoCol, 0, 4);
		criteria = criteria.and(ZCCriteria.get(optionValueCol, defaultOption, 0));
		
		selQuery.setCriteria( criteria );
		selQuery.setRange( new Range(1, 1) );
		
		
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if(dataSet.next() == false) {
				LOGGER.log(Level.SEVERE, "No option found for the given default value, Default Value : {0}, FieldId : {1}", new Object[]{defaultOption, formField.getFormComponentId()});
				throw new DataProcessException(DataProcessException.InternalErrorCode.DATA_PROCESS_EXCEPTION, new Object[] {});
			} else {
				// Old single-select tables hold the sequence number as a Long, so it is cast
				// directly, unlike the inline Integer case.
				return (Long) dataSet.getValue(1);
			}
		}
		
	}
	
	/**
	 * Runs the query and turns each row into an option, trims the extra look-ahead row, and
	 * records the resume key for all-options paging. The range must be set before the call, since
	 * its object count decides the has-more flag.
	 */
	private SelectionFieldOptions getSelectionFieldOptions(SelectQuery selQuery) throws Exception {
		List<SelectionOption> options = new ArrayList<SelectionOption>();
		
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			String[] lastOptionSortValues = null; 
			
			while(dataSet.next() != false) {
				SelectionOption option;
				
				if(optionsParams.needToFetchSeqNo()) {				
					// Inline single-select sequence numbers come back as Integer and are widened;
					// other kinds return Long.
					Long seqNo =  formField.isInlineSingleSelct() ?
										Long.valueOf(((Integer) dataSet.getValue(2)).intValue())
											: (Long) dataSet.getValue(2);
										
					option = new SelectionOption(dataSet.getValue(1).toString(), seqNo);
				} else {
					option = new SelectionOption(dataSet.getValue(1).toString());
				}
				
				options.add(option);
				
				// Captured at the row that equals the required count, which is the last row kept.
				// Column 1 holds the option text when sorted, column 2 the sequence number when
				// not, and column 3 the id.
				if(optionsDigest instanceof AllOptionsDigest && options.size() == optionsParams.getRequiredOptionsCount()) {
					lastOptionSortValues = new String[] {dataSet.getValue(optionsParams.getSort() != null ? 1 : 2).toString(), dataSet.getValue(3).toString()}; 
				}
			}		
			
			boolean hasMoreOptions = false;
			
			// one extra row is fetched to know whether more options are left
			if(options.size() == selQuery.getRange().getNumberOfObjects()) {
				hasMoreOptions = true;
				options.remove(options.size() -1);
			} 
			
			// Must run after the loop because it decrements the required count that the loop
			// compared against.
			setOptionsDigestForNextPhase(hasMoreOptions, options.size(), lastOptionSortValues);
		}		
		return new SelectionFieldOptions(options, optionsDigest.getOptionsDigest());
	}
	
	/**
	 * Advances the digest after a fetch. When more options remain, only an all-options digest
	 * stores the resume values. When none remain, the three known digest types are marked
	 * exhausted and any other type throws DataValidationException. Then the phase number rises,
	 * the remaining required count falls by the fetched count, and limited digests add that count
	 * to their offset.
	 */
	private void setOptionsDigestForNextPhase(boolean hasMoreOptions, int fetchedOptionsCount, String[] lastOptionSortValues) throws DataValidationException {
		if(hasMoreOptions) {
			if(optionsDigest instanceof AllOptionsDigest) {
				((AllOptionsDigest) optionsDigest).setLastOptionValues(lastOptionSortValues);
			}
		} else {
			if(optionsDigest instanceof AllOptionsDigest) {
				((AllOptionsDigest) optionsDigest).setNoOptionsLeft();			
			} else if(optionsDigest instanceof LODNoSearch) {
				((LODNoSearch) optionsDigest).setNoOptionsLeft();				
			} else if(optionsDigest instanceof LODContainsSearch) {
				((LODContainsSearch) optionsDigest).setNoOptionsLeft();			
			} else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of OptionsDigest", optionsDigest.getClass().getName()});
			}
		}
		
		optionsDigest.incPhaseNumber();
		optionsParams.decRequiredOptionsCount(fetchedOptionsCount);
		
		if(optionsDigest instanceof LODNoSearch) {
			((LODNoSearch) optionsDigest).incFetchedOptionsCount(fetchedOptionsCount);			
		} else if(optionsDigest instanceof LODContainsSearch) {
			((LODContainsSearch) optionsDigest).incFetchedOptionsCount(fetchedOptionsCount);		
		}
	}
	
	private Criteria getContainsCriteria(Column column, String searchTerm) {
		return ZCCriteria.get(column, searchTerm, 12);
	}
	
	/**
	 * Builds the resume condition for keyset paging from the two sort columns and the first sort
	 * value (option text when a sort is requested, else sequence number) and id saved from the
	 * last row. Expects exactly two sort columns in that order and the id (and an unsorted
	 * sequence number) to parse as longs, or parseLong throws.
	 */
	private Criteria getCriteriaForSort(List<SortColumn> sortColumns) {
		String[] lastOptionValues = ((AllOptionsDigest)optionsDigest).getLastOptionValues();
		CPAEnums.Sort sort = optionsParams.getSort();
		
		// With a sort, the saved option text is compared as a string; without one, the saved
		// sequence number is parsed to a long to match the numeric column.
		Object prevSortValue = sort != null ? lastOptionValues[0] : Long.parseLong(lastOptionValues[0]);
		Long prevOptionId = Long.parseLong(lastOptionValues[1]);
		// Ascending or unsorted paging uses comparator code 5 on the first column, descending uses
		// 7; the id comparison always uses 5 because the id sort is always ascending.
		int afterComparator = (sort == null || sort.equals(CPAEnums.Sort.ASC)) ? 5 : 7;
		
		// The result is (first column equal to the saved value AND id compared with the saved id)
		// OR (first column compared with the saved value), so ties on the first column resume by
		// id.
		Criteria criteria = ZCCriteria.get(sortColumns.get(0).getColumn(), prevSortValue, 0);
		criteria = criteria.and(ZCCriteria.get(sortColumns.get(1).getColumn(), prevOptionId, 5));
		criteria = criteria.or(ZCCriteria.get(sortColumns.get(0).getColumn(), prevSortValue, afterComparator));
		
		return criteria;		
	}
	
	/**
	 * Offset paging for limited fetches. Example: 20 already fetched, 10 required, loaded count -1
	 * gives start 21 with 11 rows. With a loaded count of 25, the difference 5 moves the start to
	 * 26 and cuts the count to 5 + 1 = 6. The extra row feeds the has-more check.
	 */
	private Range getRangeForLtdOptsFetch() {
		LimitedOptionsDigest ltdOptionsDigest = (LimitedOptionsDigest) optionsDigest;
		
		// Any limited digest that is not LODNoSearch is cast to LODContainsSearch, so only these
		// two types are accepted here.
		int fetchedOptionsCount = ltdOptionsDigest instanceof LODNoSearch ? 
				((LODNoSearch) ltdOptionsDigest).getFetchedOptionsCount() : ((LODContainsSearch) ltdOptionsDigest).getFetchedOptionsCount();
						
		int startIndex = fetchedOptionsCount + 1;
		int noOfObjects = optionsParams.getRequiredOptionsCount();
		int loadedOptionsCount = optionsParams.getLoadedOptionsCount();
		
		// A loaded count of -1 means none was supplied, and the window follows the digest's own
		// fetched count.
		if(loadedOptionsCount != -1) {
			int difference = loadedOptionsCount - fetchedOptionsCount;
			
			startIndex += difference;
			noOfObjects -= difference;
		}
		return new Range(startIndex, noOfObjects + 1);
	}
	
	private Join getRelRefTableJoin() throws MissingMetaObjectException, DataAccessException, MetaDataException {
		String relTableName = formField.getMappingTableName();
		String refTableName = formField.getRefFormTableName();
		
		String[] refPK = new String[] {formField.getRefForm().getPKColumnName()};
		String[] relRefPK = new String[] {formField.getRelRefPkColumnName()};
		
		// Joins the referenced table to the mapping table on the referenced primary key against
		// the mapping table's reference column, using join type code 2.
		return new Join(refTableName, relTableName, refPK, relRefPK, 2);
	}
	
	private GroupByClause getGroupByRefTablePK() throws MissingMetaObjectException, DataAccessException, MetaDataException {
		// Grouping on the referenced primary key only, with the boolean flag false, yields one row
		// per referenced option even when many mapping rows match.
		GroupByColumn refPKGroupBy = new GroupByColumn(new Column(formField.getRefFormTableName(), formField.getRefForm().getPKColumnName()), false);
		return new GroupByClause(Collections.singletonList(refPKGroupBy));
	}
}
