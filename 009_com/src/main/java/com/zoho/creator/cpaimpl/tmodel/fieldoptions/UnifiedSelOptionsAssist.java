/*
 * Builds and runs select queries that return the options of a selection field, either all of them
 * page by page or a limited slice in search, mapped or default mode. Each public method picks a
 * query builder by field kind (inline single select, old single select, otherwise the multi select
 * path), the builder adds criteria, sort and range, and getSelectionFieldOptions runs the query
 * and turns the first selected column into options. The OptionsDigest taken from the parameters is
 * shared state: each query run through getSelectionFieldOptions updates its phase number,
 * remaining count, fetched count or saved sort keys, and the returned SelectionFieldOptions
 * carries it so a later call can resume. Queries ask for one row more than needed so the reader
 * can tell whether options remain beyond the page.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LimitedOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnifiedSelOptionsAssist {
	private static final Logger LOGGER = Logger.getLogger(UnifiedSelOptionsAssist.class.getName());

	/**
	 * Field whose options are read; looked up from the form component id in the constructor and
	 * used by every query builder to choose tables and columns.
	 */
	private final ZCFormField formField;

	private final UnifiedOptionsParams optionsParams;
	
	/**
	 * Paging state shared by all fetch paths; its concrete subtype decides which branches
	 * getSelectionFieldOptions and getRangeForLtdOptsFetch take, and it is changed after every
	 * query.
	 */
	private OptionsDigest optionsDigest;
	
	/**
	 * The digest comes from the params, so its subtype must suit the public method called later:
	 * the all-options paths cast it to AllOptionsDigest and the limited paths to
	 * LimitedOptionsDigest.
	 */
	public UnifiedSelOptionsAssist(SelectionFieldParams selectionFieldParams, boolean isToFetchAllOptions) throws Exception{
		optionsParams = new UnifiedOptionsParams(selectionFieldParams,isToFetchAllOptions);
		formField = CPAImplUtil.MMB.getFormField(selectionFieldParams.getFormCompId());
		optionsDigest = optionsParams.getOptionDigest();
	}

	/**
	 * This method fetches all the options associated with the given selection field.
	 * @return returns a SelectionFieldOption object with all the options. If there are no options present will return SelectionFieldOptions with empty list of options.
	 * @throws Exception If there is any error in fetching the options
	 */
	public SelectionFieldOptions getAllFieldOptions() throws Exception{
		// Inline single select is tested before the old single select check, so a field matching
		// both takes the inline path.
		if(formField.isInlineSingleSelct()) {
			return doGetAllISSFieldOptions();
		} else if(CPAImplUtil.isOldSingleSelectField(formField)) {
			return doGetAllOldSSFieldOptions();
		} else {
			return doGetAllMSFieldOptions();
		}
	}

	/**
	 * This method fetches the set of options associated with the given selection field with some limitations
	 * @return returns a SelectionFieldOption object with some limited set options. If there are no options present will return SelectionFieldOptions with empty list of options.
	 * @throws Exception If there is any error in fetching the options
	 */
	public SelectionFieldOptions getLimitedFieldOptions() throws Exception{
		// Mapped mode is checked before default mode, and both before the plain search path, so a
		// request asking for more than one gets the first match.
		if(optionsParams.isFetchMappedOptionsOnly()){
			if(formField.isInlineSingleSelct()) {
				return doGetMappedISSFieldOptions();
			} else if(CPAImplUtil.isOldSingleSelectField(formField)) {
				return doGetMappedOldSSFieldOptions();
			}else {
				return doGetMappedMSFieldOptions();
			}
		} else if(optionsParams.isFetchDefaultOptionsOnly()){
			if(CPAImplUtil.isSelectionSSField(formField)){
				// The single-select default comes from the field definition with no query, so the
				// digest is neither read nor advanced on this path.
				return doGetDefaultSSFieldOption();
			}else{
				return doGetDefaultMSFieldOptions();
			}
		}else{
			if(formField.isInlineSingleSelct()) {
				return doGetISSFieldOptions();
			} else if(CPAImplUtil.isOldSingleSelectField(formField)) {
				return doGetOldSSFieldOptions();
			} else {
				return doGetMSFieldOptions();
			}
		}
	}
	
	private SelectionFieldOptions doGetDefaultSSFieldOption() {
		Object defaultValue = formField.getDefaultValue();
		List<SelectionOption> optionsList = new ArrayList<>();
		if(defaultValue!=null){
				// At most one option, the default's string form; a null default gives an empty
				// list.
				optionsList.add(new SelectionOption(defaultValue.toString()));
		}
		return new SelectionFieldOptions(optionsList);
	}
	
	private SelectionFieldOptions doGetDefaultMSFieldOptions() throws Exception {
		String tableName = formField.getRefFormTableName();
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField().getColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
		Column defaultValueCol = Column.getColumn(tableName, CPAEnums.SystemField.MS_DEFAULT_VALUE_COLUMN.getColumnName());
		selQuery.addSelectColumn(optionValueCol);
		// No Range is set on this query; the row count is trimmed only by getSelectionFieldOptions
		// against the digest's required count.
		Criteria seqNoCrit = CDACriteria.get(seqNoCol, 0, 5);
		Criteria isDefaultValueCrit = CDACriteria.get(defaultValueCol,Boolean.TRUE, 0);
		selQuery.setCriteria(seqNoCrit.and(isDefaultValueCrit));
		SelectionFieldOptions fieldOptions = getSelectionFieldOptions(selQuery);
		// Exceeding 50 is only logged; the list is still returned.
		if(fieldOptions.getOptions().size()>50){
			LOGGER.log(Level.SEVERE,"Default Options for given SelectionOption is greater than limit {0}",new Object[]{fieldOptions.getOptions().size()});
		}
		return fieldOptions;
	}
	
	private SelectionFieldOptions doGetISSFieldOptions() throws Exception {
		SelectQuery selectQuery = getISSQueryWithoutSearchCriteria();
		String searchTerm = optionsParams.getSearchTerm();
		// Starts from the base criteria (this component's rows plus the sequence-number filter)
		// and ANDs each optional filter onto it.
		Criteria criteria = selectQuery.getCriteria();
		String tableName = "Form_Picklist_Value";
		Column optionValueCol = Column.getColumn(tableName, "OPTION_VALUE");
		if(searchTerm!=null){
			criteria = criteria.and(getContainsCriteria(optionValueCol, searchTerm));
		}
		// The not-in and in lists are applied only when non-empty, so an empty array adds no
		// filter rather than matching nothing.
		Object[] notInArray = optionsParams.getNotInValuesArray();
		if(notInArray!=null && notInArray.length>0){
			Criteria notInCrit = CDACriteria.get(optionValueCol, notInArray, 9);
			criteria = criteria.and(notInCrit);
		}
		Object[] inArray = optionsParams.getInValuesArray();
		if(inArray!=null && inArray.length>0){
			Criteria inCrit = CDACriteria.get(optionValueCol,inArray,8);
			criteria = criteria.and(inCrit);
		}
		selectQuery.setCriteria(criteria);
		// The range starts after the options already fetched, so repeated calls walk forward
		// through the filtered list.
		selectQuery.setRange(getRangeForLtdOptsFetch());
		return getSelectionFieldOptions(selectQuery);
	}
	
	private SelectionFieldOptions doGetMappedISSFieldOptions() throws Exception {
		ZCForm form = formField.getForm();
		String tableName = form.getTableName();
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column optColumn = Column.getColumn(tableName, formField.getColumnName());
		// Reads distinct values from the field's own column in its form table rather than the
		// picklist table, so each value stored in some record appears once.
		Column distinctOptColumn = (Column) optColumn.distinct();
		selQuery.addSelectColumn(distinctOptColumn);
		Criteria optNullCrit = CDACriteria.get(optColumn, null, 1);
		selQuery.setCriteria(optNullCrit);
		SortColumn sortCol = null;
		CPAEnums.Sort sort = optionsParams.getSort();
		// Without an explicit sort the distinct values are ordered ascending.
		if(sort!=null){
			switch(sort){
				case ASC :sortCol = new SortColumn(distinctOptColumn, true);break;
				case DESC :sortCol = new SortColumn(distinctOptColumn, false);break;
			}
		} else {
			sortCol = new SortColumn(distinctOptColumn, true);
		}
		selQuery.addSortColumn(sortCol);
		selQuery.setRange(getRangeForLtdOptsFetch());
		return getSelectionFieldOptions(selQuery);
	}
	
	private SelectionFieldOptions doGetAllISSFieldOptions() throws Exception {
		// Paging key: the base query's first sort column plus the option's VALUE_ID order rows
		// uniquely, so the next page can start just past the last row returned.
		SelectQuery selQuery = getISSQueryWithoutSearchCriteria();
		Column optionIdCol = new Column("Form_Picklist_Value", "VALUE_ID");
		String firstSortColumnType;
		// When the base sort is by sequence number that column is also selected so it can be read
		// back as a resume key; when sorting by option value, the already selected value column
		// serves as the key. The type string tells getValuesForSortCriteria how to parse it.
		if(((SortColumn) selQuery.getSortColumns().get(0)).getColumn().getColumnName().equals("SEQUENCE_NUMBER")){
			firstSortColumnType = "BIGINT";
			selQuery.addSelectColumn(((SortColumn) selQuery.getSortColumns().get(0)).getColumn());
		} else {
			firstSortColumnType = "CHAR";
		}
		selQuery.addSelectColumn(optionIdCol);
		// The tiebreaker follows the requested direction, ascending when no sort is given.
		boolean isAscOrder = Objects.isNull(optionsParams.getSort())||optionsParams.getSort().equals(CPAEnums.Sort.ASC)?true:false;
		selQuery.addSortColumn(new SortColumn(optionIdCol, isAscOrder));
		// Only a later phase has saved keys; the first call reads from the start of the ordered
		// list.
		if(Objects.nonNull(((AllOptionsDigest) optionsDigest).getLastOptionValues())) {
			Criteria criteria=getCriteriaForSort(selQuery.getSortColumns(), new String[]{firstSortColumnType,"BIGINT"}, isAscOrder);
			criteria=criteria.and(selQuery.getCriteria());
			selQuery.setCriteria(criteria);
		}
		// One row more than required is requested; getSelectionFieldOptions uses the extra row
		// only to detect that more options remain and then drops it. With 50 required, up to 51
		// rows are read.
		selQuery.setRange(new Range(1, optionsDigest.getRequiredOptionsCount() +1));
		return getSelectionFieldOptions(selQuery);
	}

	private SelectionFieldOptions doGetOldSSFieldOptions() throws Exception {
		SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
		String tableName = formField.getRefFormTableName();
		// Unlike the multi select builder, the value column here is resolved through
		// getRefFieldColumnName.
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
		Criteria criteria = selQuery.getCriteria();
		String searchTerm = optionsParams.getSearchTerm();
		if(searchTerm!=null){
			criteria = criteria.and(getContainsCriteria(optionValueCol,searchTerm));
		}
		Object[] notInArray = optionsParams.getNotInValuesArray();
		if(notInArray!=null && notInArray.length>0){
			Criteria notInCrit = CDACriteria.get(optionValueCol, notInArray, 9);
			criteria = criteria.and(notInCrit);
		}
		Object[] inArray = optionsParams.getInValuesArray();
		if(inArray!=null && inArray.length>0){
			Criteria inCrit = CDACriteria.get(optionValueCol,inArray,8);
			criteria = criteria.and(inCrit);
		}
		selQuery.setCriteria(criteria);
		selQuery.setRange(getRangeForLtdOptsFetch());
		return getSelectionFieldOptions(selQuery);
	}

	private SelectionFieldOptions doGetMappedOldSSFieldOptions() throws Exception {
		SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
		// The mapping-table join can yield one row per linking record; grouping on the reference
		// table's key collapses these so each option appears once.
		selQuery.addJoin(getRelRefTableJoin());
		selQuery.setRange(getRangeForLtdOptsFetch());
		selQuery.setGroupByClause(getGroupByRefTablePK());
		return getSelectionFieldOptions(selQuery);
	}
	
	private SelectionFieldOptions doGetAllOldSSFieldOptions() throws Exception{
		SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
		ZCForm refForm = formField.getRefForm();
		// The reference form's primary key is the tiebreaker, saved as a BIGINT key alongside the
		// first sort column.
		Column refPKColumn = new Column(refForm.getTableName(), refForm.getPKColumnName());
		String firstSortColumnType;
		if(((SortColumn) selQuery.getSortColumns().get(0)).getColumn().getColumnName().equals(CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName())){
			firstSortColumnType = "BIGINT";
			selQuery.addSelectColumn(((SortColumn) selQuery.getSortColumns().get(0)).getColumn());
		} else {
			firstSortColumnType = "CHAR";
		}
		selQuery.addSelectColumn(refPKColumn);
		// Same direction rule as the inline path: ascending unless DESC is requested.
		boolean isAscOrder = Objects.nonNull(optionsParams.getSort())?(optionsParams.getSort().equals(CPAEnums.Sort.ASC)?true:false):true;
		selQuery.addSortColumn(new SortColumn(refPKColumn, isAscOrder));
		if(Objects.nonNull(((AllOptionsDigest) optionsDigest).getLastOptionValues())) {
			Criteria criteria=getCriteriaForSort(selQuery.getSortColumns(), new String[]{firstSortColumnType,"BIGINT"}, isAscOrder);
			criteria=criteria.and(selQuery.getCriteria());
			selQuery.setCriteria(criteria);
		}
		// Same probe row as the other all-options paths: required count plus one.
		selQuery.setRange(new Range(1, optionsDigest.getRequiredOptionsCount() +1));
		return getSelectionFieldOptions(selQuery);
	}
	
	
	private SelectionFieldOptions doGetMSFieldOptions() throws Exception {
		SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
		String searchTerm = optionsParams.getSearchTerm();
		if(searchTerm!=null){
			// The search criterion is ANDed with the base criteria; with no search term the base
			// query runs unchanged, and this path applies no in or not-in lists.
			Column optionValueCol = Column.getColumn(formField.getRefForm().getTableName(), formField.getRefFormField().getColumnName());
			Criteria criteria = getContainsCriteria(optionValueCol,searchTerm);
			criteria = criteria.and(selQuery.getCriteria());
			selQuery.setCriteria(criteria);
		}
		selQuery.setRange(getRangeForLtdOptsFetch());
		return getSelectionFieldOptions(selQuery);
	}

	private SelectionFieldOptions doGetMappedMSFieldOptions() throws Exception {
		SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
		// Grouping on the reference key after the join keeps one row per referenced option.
		selQuery.addJoin(getRelRefTableJoin());
		selQuery.setRange(getRangeForLtdOptsFetch());
		selQuery.setGroupByClause(getGroupByRefTablePK());
		return getSelectionFieldOptions(selQuery);
	}
	
	private SelectionFieldOptions doGetAllMSFieldOptions() throws Exception{
		SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
		ZCForm refForm = formField.getRefForm();
		// Same paging scheme as the old single select path, keyed on the first sort column and the
		// reference form's primary key.
		Column refPKColumn = new Column(refForm.getTableName(), refForm.getPKColumnName());
		String firstSortColumnType;
		if(((SortColumn) selQuery.getSortColumns().get(0)).getColumn().getColumnName().equals(CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName())){
			firstSortColumnType = "BIGINT";
			selQuery.addSelectColumn(((SortColumn) selQuery.getSortColumns().get(0)).getColumn());
		} else {
			firstSortColumnType = "CHAR";
		}
		selQuery.addSelectColumn(refPKColumn);
		boolean isAscOrder = Objects.nonNull(optionsParams.getSort())?(optionsParams.getSort().equals(CPAEnums.Sort.ASC)?true:false):true;
		selQuery.addSortColumn(new SortColumn(refPKColumn, isAscOrder));
		if(Objects.nonNull(((AllOptionsDigest) optionsDigest).getLastOptionValues())) {
			Criteria criteria=getCriteriaForSort(selQuery.getSortColumns(), new String[]{firstSortColumnType,"BIGINT"}, isAscOrder);
			criteria=criteria.and(selQuery.getCriteria());
			selQuery.setCriteria(criteria);
		}
		selQuery.setRange(new Range(1, optionsDigest.getRequiredOptionsCount() +1));
		return getSelectionFieldOptions(selQuery);
	}
	
	/**
	 * Reads column 1 of each row as the option text; for all-options fetches it also records, at
	 * the row that fills the required count, the last two selected columns as resume keys.
	 */
	private SelectionFieldOptions getSelectionFieldOptions(SelectQuery selQuery) throws Exception{
		List<SelectionOption> options = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			String[] lastOptionSortValues = null;
			while(dataSet.next()){
				options.add(new SelectionOption(dataSet.getValue(1).toString()));
				// The last two selected columns hold the sort keys used to resume the next fetch
				if(optionsDigest instanceof AllOptionsDigest && options.size() == optionsDigest.getRequiredOptionsCount()) {
					int selColumnsSize = selQuery.getSelectColumns().size();
					// With select columns [option value, sequence number, key], selColumnsSize is
					// 3, so values 2 and 3 are saved; with [option value, key] it is 2, so values
					// 1 and 2.
					lastOptionSortValues = new String[] {dataSet.getValue(selColumnsSize-1).toString(),dataSet.getValue(selColumnsSize).toString()};
				}
			}
			// At most the required count came back, so nothing lies beyond this page and the
			// digest is marked exhausted; any other digest subtype raises IllegalArgumentException
			// here.
			if(options.size() <= optionsDigest.getRequiredOptionsCount()) {
				if(optionsDigest instanceof AllOptionsDigest) {
					((AllOptionsDigest) optionsDigest).setNoOptionsLeft();
				} else if (optionsDigest instanceof LODNoSearch) {
					((LODNoSearch) optionsDigest).setNoOptionsLeft();
				} else if(optionsDigest instanceof LODContainsSearch) {
					((LODContainsSearch) optionsDigest).setNoOptionsLeft();
				} else {
					throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid instance of OptionsDigest is given");
				}
			} else {
				// More than required means the probe row was read; it is dropped, and the saved
				// keys belong to the last row kept, which is why they were captured when the count
				// reached the required number.
				options.remove(options.size()-1);
				// When the required count is zero the single probe row is dropped, nothing was
				// captured, and no keys are saved.
				if(optionsDigest instanceof AllOptionsDigest && options.size() > 0) {
					((AllOptionsDigest) optionsDigest).setLastOptionValues(lastOptionSortValues);
				}
			}
			// The remaining count shrinks by the options kept, and the limited digests advance
			// their fetched count by the same amount, which getRangeForLtdOptsFetch uses as the
			// next start offset.
			optionsDigest.incPhaseNumber();
			optionsDigest.decRequiredOptionsCount(options.size());
			if(optionsDigest instanceof LODNoSearch) {
				((LODNoSearch) optionsDigest).incFetchedOptionsCount(options.size());
			} else if(optionsDigest instanceof LODContainsSearch) {
				((LODContainsSearch) optionsDigest).incFetchedOptionsCount(options.size());
			}
		}
		// The digest's getOptionsDigest value is returned with the options so a caller can pass it
		// back for the next phase.
		return new SelectionFieldOptions(options,optionsDigest.getOptionsDigest());
	}
	
	/**
	 * Base query for inline single select: picklist rows of this component under the
	 * sequence-number criterion; callers add search, paging and range.
	 */
	private SelectQuery getISSQueryWithoutSearchCriteria(){
		String tableName = "Form_Picklist_Value";
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column formCompCol = Column.getColumn(tableName,"FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn(tableName, "OPTION_VALUE");
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()); 
		selQuery.addSelectColumn(optionValueCol);
		Criteria formCompCrit = CDACriteria.get(formCompCol, formField.getFormComponentId(), 0);
		Criteria seqNoCrit = CDACriteria.get(seqNoCol, 0, 5);
		Criteria criteria = formCompCrit.and(seqNoCrit);
		selQuery.setCriteria(criteria);
		CPAEnums.Sort sort = optionsParams.getSort();
		SortColumn sortCol = null;
		// An explicit sort orders by option text, otherwise by sequence number ascending; the
		// column chosen here is sort column 0, which the all-options paths read back.
		if(sort!=null){
			switch(sort){
				case ASC :sortCol = new SortColumn(optionValueCol, true);break;
				case DESC :sortCol = new SortColumn(optionValueCol, false);break;
			}
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}
		selQuery.addSortColumn(sortCol);
		return selQuery;
	}
	
	private SelectQuery getOldSSQueryWithoutSearchCriteria() throws MissingMetaObjectException, DataAccessException{
		String tableName = formField.getRefFormTableName();
		Table table =  Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		// Base query for old single select, reading the reference form's table with the same sort
		// rules as the other builders.
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
		selQuery.addSelectColumn(optionValueCol);
		Criteria crit = CDACriteria.get(seqNoCol, 0, 5);
		selQuery.setCriteria(crit);
		SortColumn sortCol = null;
		CPAEnums.Sort sort = optionsParams.getSort();
		if(sort!=null){
			switch(sort){
				case ASC :sortCol = new SortColumn(optionValueCol, true);break;
				case DESC :sortCol = new SortColumn(optionValueCol, false);break;
			}
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}
		selQuery.addSortColumn(sortCol);
		return selQuery;
	}
	
	private SelectQuery getMSQueryWithoutSearchCriteria() throws MissingMetaObjectException, DataAccessException{
		String tableName = formField.getRefFormTableName();
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		// Differs from the old single select builder only in resolving the value column through
		// getRefFormField.
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField().getColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
		selQuery.addSelectColumn(optionValueCol);
		Criteria crit = CDACriteria.get(seqNoCol, 0, 5);
		selQuery.setCriteria(crit);
		CPAEnums.Sort sort = optionsParams.getSort();
		SortColumn sortCol = null;
		if(sort!=null){
			switch(sort){
				case ASC :sortCol = new SortColumn(optionValueCol, true);break;
				case DESC :sortCol = new SortColumn(optionValueCol, false);break;
			}
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}
		selQuery.addSortColumn(sortCol);
		return selQuery;
	}
	
	/**
	 * Single place where the search comparison is built, shared by every search path.
	 */
	private Criteria getContainsCriteria(Column column, String searchTerm){
		return CDACriteria.get(column, searchTerm, 12);
	}
	
	// Keyset pagination: (first = last AND second after last) OR first after last
	private Criteria getCriteriaForSort(List<SortColumn> sortColumns,String[] columnDataTypes, boolean isAsc) throws LimitationException {
		// Values come from the digest's saved keys, so this runs only after getLastOptionValues is
		// non-null, as each caller checks.
		Object[] values = getValuesForSortCriteria(columnDataTypes);
		// sortColumns must hold at least two entries: index 0 the base sort, index 1 the
		// tiebreaker added by the caller.
		Criteria criteria = CDACriteria.get(sortColumns.get(0).getColumn(), values[0], 0);
		// The comparator code switches with isAsc so the same condition moves forward in either
		// sort direction.
		criteria = criteria.and(CDACriteria.get(sortColumns.get(1).getColumn(), values[1], isAsc?5:7));
		criteria = criteria.or(CDACriteria.get(sortColumns.get(0).getColumn(), values[0], isAsc?5:7));
		return criteria;
	}
	
	private Object[] getValuesForSortCriteria(String[] columnDataTypes) throws LimitationException {
		Object[] values = new Object[columnDataTypes.length];
		// Entries pair by index with columnDataTypes, so the saved key array must be at least as
		// long as the type array, two for each caller.
		String[] lastOptionValues = ((AllOptionsDigest) optionsDigest).getLastOptionValues();
		for(int index = 0;index<columnDataTypes.length;index++) {
			Object val;
			switch(columnDataTypes[index]) {
				case "CHAR" : {
					val = lastOptionValues[index];
					break;
				}
				case "BIGINT": {
					// A non-numeric saved key raises NumberFormatException. Keys {"7", "1023"}
					// with types {BIGINT, BIGINT} become {7L, 1023L}; with {CHAR, BIGINT} the
					// first stays a string.
					val = Long.parseLong(lastOptionValues[index]);
					break;
				}
				default: {
					throw new LimitationException("Given Column Data Type is not supported, Column Data Type : " + columnDataTypes[index]);
				}
			}
			values[index] = val;
		}
		return values;
	}
	
	private Range getRangeForLtdOptsFetch(){
		LimitedOptionsDigest ltdOptionsDigest = (LimitedOptionsDigest) optionsDigest;
		// The digest must be LODNoSearch or LODContainsSearch, since any other limited digest is
		// cast to LODContainsSearch. With 40 fetched and 10 required this gives Range(41, 11), the
		// extra row being the probe for more options.
		int startIndex = ltdOptionsDigest instanceof LODNoSearch?((LODNoSearch) ltdOptionsDigest).getFetchedOptionsCount()+1:((LODContainsSearch) ltdOptionsDigest).getFetchedOptionsCount() +1;
		int noOfObjects =  optionsDigest.getRequiredOptionsCount();
		return new Range(startIndex, noOfObjects+1);
	}
	
	private Join getRelRefTableJoin() throws MissingMetaObjectException, DataAccessException, MetaDataException{
		String relTableName = formField.getMappingTableName();
		String refTableName = formField.getRefFormTableName();
		// Pairs the reference form's primary key with the mapping table's reference key column to
		// link the two tables.
		String[] refPK = new String[]{formField.getRefForm().getPKColumnName()};
		String[] relRefPK = new String[]{formField.getRelRefPkColumnName()};
		return new Join(refTableName,relTableName,refPK,relRefPK,2);
	}
	
	private GroupByClause getGroupByRefTablePK() throws MissingMetaObjectException, DataAccessException, MetaDataException{
		// Grouping on the primary key alone collapses the duplicate rows the mapping join can
		// produce.
		GroupByColumn refPKGroupBy = new GroupByColumn(new Column(formField.getRefFormTableName(), formField.getRefForm().getPKColumnName()), false);
		return new GroupByClause(Collections.singletonList(refPKGroupBy));
	}
	
	
}
