/*
 * Builds the option lists a client sees for selection, lookup and user fields, picked by the
 * runtime type of the given params. Selection fields go to a query helper chosen by field kind
 * (inline single select, old single select, multiselect), or a default-only path. Each helper
 * builds a SelectQuery that getSelectionFieldOptions runs. Lookup fields get their queries from
 * LookupOptionsAssistOld, run through getOptionsFromSelectQuery, and are then formatted into
 * display strings by FieldOptionRow. The handler holds no per-call state, so the single shared
 * instance can serve every call.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.LookupOptionsAssistOld;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.OptionsParams;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FieldOptionsHandler {

	private static final Logger LOGGER = Logger.getLogger(FieldOptionsHandler.class.getName());
	
	/**
	 * Sole instance handed out by getInstance; the private constructor stops any other from being
	 * made.
	 */
	private static final FieldOptionsHandler INSTANCE = new FieldOptionsHandler();
	
	private FieldOptionsHandler() {
		
	}
	
	public static FieldOptionsHandler getInstance()	{
		return INSTANCE;
	}
	
	/**
	 * Validation runs before any lookup, so bad params fail before the form field is fetched.
	 * Returns null when the params are none of the three handled types. The more-than-50 check on
	 * multiselect defaults only logs; every default row is still returned.
	 */
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception	{
		CPAValidator.getInstance().validateFieldParams(fieldParams);	
		Long formCompId = fieldParams.getFormCompId();
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
		FieldOptions fieldOptions = null;
		if(fieldParams instanceof SelectionFieldParams)	{
			OptionsParams optionsParams = new OptionsParams(fieldParams);
			// The default-only path answers from the field's own default value and does not apply
			// the search term, sort or range.
			if(optionsParams.isFetchDefaultOptionsOnly() == true)	{
				if(CPAImplUtil.isSelectionMSField(formField) == true)	{
					fieldOptions = doGetDefaultMSFieldOptions(formField,optionsParams);
					if(fieldOptions.getOptions().size() > 50)	{
						LOGGER.log(Level.SEVERE,"Default Options for given SelectionOption is greater than limit {0}", new Object[]{fieldOptions.getOptions().size()});
					}
				}
				else	{
					Object defaultValue = formField.getDefaultValue();
					List<SelectionOption> optionsList = new ArrayList<SelectionOption>();
					// A field with no default yields an empty option list, not null.
					if(defaultValue != null)	{
						String defaultValueStr = (String)defaultValue;
						// The sequence number lookup throws DataProcessException when the default
						// value matches no stored option row.
						if(optionsParams.needToFetchSeqNo() == true)	{
							Long seqNo;
							if(formField.isInlineSingleSelct() == true)	{
								seqNo = getSeqNumberForISSDefaultOption(formField,defaultValueStr);
							}
							else	{
								seqNo = getSeqNumberForOldSSDefaultOption(formField,defaultValueStr);
							}
							optionsList.add(new SelectionOption(defaultValueStr,seqNo));
						}
						else	{
							optionsList.add(new SelectionOption(defaultValueStr));
						}
					}
					fieldOptions = new SelectionFieldOptions(optionsList);
				}
			}
			else	{
				// Inline single select is checked first, so a field that is both inline and old
				// single select takes the inline path.
				if(formField.isInlineSingleSelct() == true)	{
					fieldOptions = doGetISSFieldOptions(formField,optionsParams);
				}
				else if(CPAImplUtil.isOldSingleSelectField(formField))	{
					fieldOptions = doGetSSFieldOptions(formField,optionsParams);
				}
				else	{
					fieldOptions = doGetMSFieldOptions(formField,optionsParams);
				}				
			}
		}
		else if(fieldParams instanceof LookupFieldParams)	{
			fieldOptions = doGetLookupFieldOptions((LookupFieldParams)fieldParams);
		} else if(fieldParams instanceof UserFieldParams) {
			fieldOptions = new UserFieldOptions(UserFieldHandler.getInstance().getUserFieldOptions((UserFieldParams)fieldParams));
		}
		return fieldOptions;
	}
	
	/**
	 * This private method returns default options for the given selection multiselect field
	 */
	
	private SelectionFieldOptions doGetDefaultMSFieldOptions(ZCFormField formField,OptionsParams optionsParams) throws Exception	{		
		// Default multiselect options live in the referenced form table and are marked by a flag
		// column, so only rows with that flag set to TRUE are returned. No sort or range is set,
		// so rows come in whatever order the query yields.
		String tableName = formField.getRefFormTableName();
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField().getColumnName());
		Column seqNoCol = Column.getColumn(tableName,CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
		Column defaultValueCol = Column.getColumn(tableName, CPAEnums.SystemField.MS_DEFAULT_VALUE_COLUMN.getColumnName());
		
		selQuery.addSelectColumn(optionValueCol);
		if(optionsParams.needToFetchSeqNo() == true)	{
			selQuery.addSelectColumn(seqNoCol);
		}		
		
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol,0,5);
		Criteria isDefaultValueCrit = ZCCriteria.get(defaultValueCol,Boolean.TRUE,0);
		selQuery.setCriteria(seqNoCrit.and(isDefaultValueCrit));
		// false makes getSelectionFieldOptions read the sequence number as a Long, which is the
		// type this table stores it in.
		return getSelectionFieldOptions(selQuery,false);
	}

	private SelectionFieldOptions doGetISSFieldOptions(ZCFormField formField,OptionsParams optionsParams) throws Exception
	{
		// Inline single select options are stored in the shared Form_Picklist_Value table, so
		// every query here must filter on this field's component id to keep out other fields'
		// options.
		String searchTerm = optionsParams.getSearchTerm();
		Range range = optionsParams.getRange();
		CPAEnums.Sort sort = optionsParams.getSort();
		
		
		Table table = Table.getTable("Form_Picklist_Value");
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		Column formCompCol = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
		
		selQuery.addSelectColumn(optionValueCol);
		if(optionsParams.needToFetchSeqNo() == true)	{
			selQuery.addSelectColumn(seqNoCol);
		}
		

		Criteria formCompCrit = ZCCriteria.get(formCompCol,formField.getFormComponentId(),0);
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol,0,5);
		Criteria crit = formCompCrit.and(seqNoCrit);
		
		if(searchTerm != null)	{
			crit = crit.and(getContainsCriteria(optionValueCol,searchTerm));
		}
		
		SortColumn sortCol = null;
		// ASC and DESC order by option text. With no sort given, options keep their
		// sequence-number order.
		if(sort != null)	{
			switch(sort)	{
			case ASC:
				sortCol = new SortColumn(optionValueCol, true);
				break;
			case DESC:
				sortCol = new SortColumn(optionValueCol, false);
				break;
			}
		}
		else	{
			sortCol = new SortColumn(seqNoCol, true);
		}
		selQuery.addSortColumn(sortCol);

		// Without a range every matching row is returned.
		if(Objects.nonNull(range)) {
			selQuery.setRange(range.getMickeyRange());
		}
		selQuery.setCriteria(crit);
		// true makes getSelectionFieldOptions read this table's sequence number as an Integer and
		// widen it to Long.
		return getSelectionFieldOptions(selQuery,true);
	}

	private SelectionFieldOptions doGetSSFieldOptions(ZCFormField formField,OptionsParams optionsParams) throws Exception
	{
		
		String searchTerm = optionsParams.getSearchTerm();
		CPAEnums.Sort sort = optionsParams.getSort();
		Range range = optionsParams.getRange();
		
		// Old single select options come from the referenced form table, with the option column
		// named by getRefFieldColumnName rather than by the referenced field object as in the
		// multiselect path.
		String tableName = formField.getRefFormTableName();
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
		Column seqNoCol = Column.getColumn(tableName,CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
		selQuery.addSelectColumn(optionValueCol);
		if(optionsParams.needToFetchSeqNo() == true)	{
			selQuery.addSelectColumn(seqNoCol);
		}
		

		Criteria crit = ZCCriteria.get(seqNoCol,0,4);
		if(searchTerm != null)	{
			crit = crit.and(getContainsCriteria(optionValueCol,searchTerm));
		}

		SortColumn sortCol = null;
		if(sort != null)	{
			switch(sort)	{
			case ASC:
				sortCol = new SortColumn(optionValueCol, true);
				break;
			case DESC:
				sortCol = new SortColumn(optionValueCol, false);
				break;
			}
		}
		else	{
			sortCol = new SortColumn(seqNoCol, true);
		}
		selQuery.addSortColumn(sortCol);
		
		if(Objects.nonNull(range)) {
			selQuery.setRange(range.getMickeyRange());
		}

		selQuery.setCriteria(crit);
		return getSelectionFieldOptions(selQuery,false);
	}
	
	/**
	 * This private method returns multiselect options for the given field
	 * @return MultiSelect Options
	 */
	
	private SelectionFieldOptions doGetMSFieldOptions(ZCFormField formField,OptionsParams optionsParams) throws Exception
	{
			
		String searchTerm = optionsParams.getSearchTerm();
		CPAEnums.Sort sort = optionsParams.getSort();
		Range range = optionsParams.getRange();

		String tableName = formField.getRefFormTableName();
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		// The option column comes from the referenced field's column name, as in the default
		// multiselect query.
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField().getColumnName());
		Column seqNoCol = Column.getColumn(tableName,CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());

		selQuery.addSelectColumn(optionValueCol);
		if(optionsParams.needToFetchSeqNo() == true)	{
			selQuery.addSelectColumn(seqNoCol);
		}
		

		Criteria crit = ZCCriteria.get(seqNoCol,0,4);
		if(searchTerm != null)	{
			crit = crit.and(getContainsCriteria(optionValueCol,searchTerm));
		}
		// Setting the criteria before the sort column is harmless, because the query only runs in
		// getSelectionFieldOptions.
		selQuery.setCriteria(crit);		

		SortColumn sortCol = null;
		if(sort != null)	{
			switch(sort)	{
			case ASC:
				sortCol = new SortColumn(optionValueCol, true);
				break;
			case DESC:
				sortCol = new SortColumn(optionValueCol, false);
				break;

			}
		}
		else	{
			sortCol = new SortColumn(seqNoCol, true);
		}
		selQuery.addSortColumn(sortCol);
		

		if(Objects.nonNull(range)) {
			selQuery.setRange(range.getMickeyRange());
		}
		return getSelectionFieldOptions(selQuery,false);
	}

	/**
	 * This private method returns sequence number for the given default value in the inline single select field
	 */
	
	private Long getSeqNumberForISSDefaultOption(ZCFormField zcFormField,String defaultOption) throws Exception
	{
		Column formCompCol = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");

		// Only the sequence number is selected, and the criteria tie it to this field, the exact
		// default text and the sequence number condition.
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
		selQuery.addSelectColumn(seqNoCol);

		Criteria criteria = ZCCriteria.get(formCompCol,zcFormField.getFormComponentId(),0);
		criteria = criteria.and(ZCCriteria.get(optionValueCol,defaultOption,0));
		criteria = criteria.and(ZCCriteria.get(seqNoCol,Integer.valueOf(0),5));
		selQuery.setCriteria(criteria);
		
		// A range of (1, 1) caps the result at one row, so only the first match is read.
		selQuery.setRange(new com.adventnet.ds.query.Range(1, 1));
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if(dataSet.next()) {
				// The picklist table holds the sequence number as an Integer; it is widened to
				// Long to match SelectionOption.
				return Long.valueOf(((Integer)dataSet.getValue(1)).intValue());
			}
		}
		// Reaching here means no row matched, so the miss is logged and reported as a processing
		// error instead of returning null.
		LOGGER.log(Level.SEVERE, "No option found for the given default value, Default Value : {0}, FieldId : {1}", new Object[]{defaultOption, zcFormField.getFormComponentId()});
		throw new DataProcessException(DataProcessException.InternalErrorCode.DATA_PROCESS_EXCEPTION);
	}


	
	/**
	 * This private method returns sequence number for the given default value in the old single select field
	 */
	
	private Long getSeqNumberForOldSSDefaultOption(ZCFormField zcFormField,String defaultOption) throws Exception
	{
		 
		String tableName = zcFormField.getRefFormTableName();

		Column optionValueCol = Column.getColumn(tableName,zcFormField.getRefFieldColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());

		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(seqNoCol);
		
		Criteria criteria = ZCCriteria.get(seqNoCol,0,4);
		criteria = criteria.and(ZCCriteria.get(optionValueCol,defaultOption,0));
		
		selQuery.setCriteria(criteria);
		// No range is set here, so if several rows match only the first one read is used.
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if(dataSet.next()) {
				// The referenced form table holds the sequence number as a Long, so it is cast
				// directly.
				return (Long)dataSet.getValue(1);
			}
		}
		LOGGER.log(Level.SEVERE, "No option found for the given default value, Default Value : {0}, FieldId : {1}", new Object[]{defaultOption, zcFormField.getFormComponentId()});
		throw new DataProcessException(DataProcessException.InternalErrorCode.DATA_PROCESS_EXCEPTION);
	}
	
	
	private LookupFieldOptions doGetLookupFieldOptions(LookupFieldParams lookupFieldParams)	throws Exception {
		// The assist object decides the query type, the display fields, the separators and the
		// range. This method only runs the queries it builds and merges their rows.
		LookupOptionsAssistOld	loAssist = new LookupOptionsAssistOld(lookupFieldParams);
		List<ZCFormField> displayFields = loAssist.getDisplayFields();//what to fetch
		List<String> separators = loAssist.getSeparators();
		
		// Each option query returns the display columns first and the reference value in the next
		// column. This count tells getOptionsFromSelectQuery where that column is.
		int noOfDispFields = displayFields.size();
		
		List<FieldOptionRow> unFormattedOptions = null;
		
		
		//based on query type
		LookupOptionsAssistOld.OptionsQueryType queryType = loAssist.getQueryType();
		switch(queryType)	{
			case WITHOUT_SEARCH_TERMS:
				SelectQuery selQuery = loAssist.getQueryWithoutSearchTermCriteria(true);
				unFormattedOptions = getOptionsFromSelectQuery(selQuery,noOfDispFields);
				break;
			// First page, no sort: starts-with matches fill the page first and any gap is topped
			// up from contains-but-not-starts-with matches. Example: a page of 10 with 7
			// starts-with rows asks for Range(1, 3) of the second kind and appends them.
			case SMALL_TABLE_WITHOUT_SORT_FIRST_TIME:
				selQuery = loAssist.getQueryForStartsWithCriteria(true);
				unFormattedOptions = getOptionsFromSelectQuery(selQuery,noOfDispFields);
				int noOfRows = unFormattedOptions.size();
				Range range = loAssist.getRange();
				int noOfObjects = range.getNumberOfObjects();
				if(noOfRows != noOfObjects)	{
					range = Range.getInstance(1, noOfObjects - noOfRows);
					selQuery = loAssist.getQueryForContainsButNotStartsWith(range);
					List<FieldOptionRow> unFormattedOptions2 = getOptionsFromSelectQuery(selQuery,noOfDispFields);
					unFormattedOptions.addAll(unFormattedOptions2);
				}
				break;
			// Later pages need the total number of starts-with matches, so every such primary key
			// is fetched and the requested start index is placed against that list.
			case SMALL_TABLE_WITHOUT_SORT_NEXT_TIME:
				selQuery = loAssist.getQueryForStartsWithCriteria(false);
				List<Long> pks = getPKsForStartsWith(selQuery);
				
				int noOfPKs = pks.size();
				range = loAssist.getRange();
				// lastGivenIndex counts the rows already returned on earlier pages. Example: start
				// index 11 means 10 rows were shown.
				int lastGivenIndex = range.getStartIndex() - 1;
				noOfObjects = range.getNumberOfObjects();
				// All starts-with matches were used on earlier pages, so this page is taken wholly
				// from the second kind. Example: 7 starts-with rows and lastGivenIndex 10 means 3
				// second-kind rows were already shown, so diff is 3 and the range starts at 4 for
				// 10 objects. An exact match of 10 starts the range at 1.
				if(noOfPKs <= lastGivenIndex)	{
					if(noOfPKs == lastGivenIndex)	{
						range = Range.getInstance(1, noOfObjects);
					}
					else	{
						int diff = lastGivenIndex - noOfPKs;
						range = Range.getInstance(diff + 1, noOfObjects);
					}
					selQuery = loAssist.getQueryForContainsButNotStartsWith(range);
					unFormattedOptions = getOptionsFromSelectQuery(selQuery,noOfDispFields);
				}
				else	{
					// Some starts-with rows remain. Example: 14 keys, lastGivenIndex 10 and a page
					// of 10 give toNoOfObjects 4, so keys 11 to 14 are fetched by IN criteria.
					int toNoOfObjects = noOfPKs - lastGivenIndex;
					if(noOfObjects < toNoOfObjects)	{
						toNoOfObjects = noOfObjects;
					}
					List<Long> subPKs = pks.subList(lastGivenIndex, lastGivenIndex + toNoOfObjects);
					selQuery = loAssist.getQueryWithInCriteriaForGivenStartsWithPks(subPKs);
					unFormattedOptions = getOptionsFromSelectQuery(selQuery,noOfDispFields);

					noOfObjects = range.getNumberOfObjects();
					int noOfRows2 = unFormattedOptions.size();
					// Any shortfall on the page is filled from the start of the second kind. In
					// the example above, 4 rows leave 6, so Range(1, 6) is appended.
					if(noOfRows2 != noOfObjects)	{
						range = Range.getInstance(1, noOfObjects - noOfRows2);
						selQuery = loAssist.getQueryForContainsButNotStartsWith(range);
						List<FieldOptionRow> unFormattedOptions2 = getOptionsFromSelectQuery(selQuery,noOfDispFields);
						unFormattedOptions.addAll(unFormattedOptions2);
					}
				}
				break;
			case SMALL_TABLE_WITH_SORT:
				selQuery = loAssist.getQueryForContainsSearchCriteria();
				unFormattedOptions = getOptionsFromSelectQuery(selQuery,noOfDispFields);
				break;
			case BIG_TABLE_WITH_OR_WITHOUT_SORT:
				selQuery = loAssist.getQueryForStartsWithCriteria(true);
				unFormattedOptions = getOptionsFromSelectQuery(selQuery,noOfDispFields);
				break;
		}
		// Every query type above sets unFormattedOptions before this point. The formatter and
		// separators here turn each raw row into one display string.
		List<LookupOption> formattedOptions = getFormattedOptions(unFormattedOptions,lookupFieldParams.getDataFormatter(),displayFields,separators);
		return new LookupFieldOptions(formattedOptions);
	}
	
	/**
	 * Column count tells whether the sequence number was selected. With one column only the option
	 * text is kept. With two, column 2 is the sequence number: an Integer for inline single select
	 * tables, a Long otherwise, and isInlineSS picks the cast.
	 */
	private SelectionFieldOptions getSelectionFieldOptions(SelectQuery selQuery,boolean isInlineSS) throws Exception	{
		List<SelectionOption> options = new ArrayList<SelectionOption>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsString-Mickey selQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsString-Mysql selQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			int colCount = dataSet.getColumnCount();
			while(dataSet.next())	{
				if(colCount == 1) {
					options.add(new SelectionOption(dataSet.getValue(1).toString()));
				}
				else	{
					options.add(new SelectionOption(dataSet.getValue(1).toString(), isInlineSS ? Long.valueOf((Integer)dataSet.getValue(2)) : (Long)dataSet.getValue(2)));
				}
			}
		}
		return new SelectionFieldOptions(options);
	}
	
	/**
	 * Used by every selection query that takes a search term, so the same match rule applies to
	 * all three field kinds.
	 */
	private Criteria getContainsCriteria(Column column,String searchTerm)	{
		return ZCCriteria.get(column,searchTerm,12);
	}
	
	/**
	 * Reads columns 1 to noOfDispFormComps as display values and the next column as the reference
	 * value. Example: with 2 display fields, columns 1 and 2 are shown and column 3 is the
	 * reference.
	 */
	private List<FieldOptionRow> getOptionsFromSelectQuery(SelectQuery selQuery,int noOfDispFormComps) throws Exception	{
		List<FieldOptionRow> rows = new ArrayList<FieldOptionRow>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mickey selQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mysql selQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			while(dataSet.next())	{
				List<Object> rowOfDisplayValues = new ArrayList<Object>(noOfDispFormComps);
				for(int i = 1; i <= noOfDispFormComps; i++)   {
					rowOfDisplayValues.add(dataSet.getValue(i));
				}
				Object refValue = dataSet.getValue(noOfDispFormComps + 1);
				rows.add(new FieldOptionRow(rowOfDisplayValues,refValue));
			}
		}
		return rows;
	}
	
	/**
	 * Reads only the first column of each row, as a Long, and keeps the query's row order so list
	 * positions line up with page indexes.
	 */
	private List<Long> getPKsForStartsWith(SelectQuery selQuery) throws Exception	{
		List<Long> pks = new ArrayList<Long>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getPKsForStartsWith-Mickey selQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getPKsForStartsWith-Mysql selQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			while(dataSet.next())	{
				pks.add((Long)dataSet.getValue(1));
			}
		}
		return pks;
	}
	
	/**
	 * Keeps row order, so the paging order built in doGetLookupFieldOptions carries through to the
	 * returned options.
	 */
	private List<LookupOption> getFormattedOptions(List<FieldOptionRow> rows,DataFormatter formatter,List<ZCFormField> displayFields,List<String> separators) throws Exception	{
		List<LookupOption> options = new ArrayList<LookupOption>(rows.size());
		for(FieldOptionRow row : rows)	{
			options.add(row.getFieldOptionsResultPair(formatter, displayFields, separators));
		}
		return options;
	}
	
	/**
	 * Holds one lookup result row: the raw display values in column order and the reference value
	 * of the option.
	 */
	private static class FieldOptionRow	{
		private final List<Object> unFormattedRow;
		private final Object refValue;
		public FieldOptionRow(List<Object> unFormattedRow,Object refFormCompValue)	{
			this.unFormattedRow = unFormattedRow;
			this.refValue = refFormCompValue;
		}
		
		/**
		 * The reference value must be non-null, since toString is called on it.
		 */
		public LookupOption getFieldOptionsResultPair(DataFormatter formatter,List<ZCFormField> displayFields,List<String> separators) throws Exception
		{
			String dispRow = getDisplayRow(formatter,displayFields,separators);
			return new LookupOption(dispRow,refValue.toString());
		}

		/**
		 * A separator is written before each value, so the separators and display fields must have
		 * at least as many entries as the row has values. Example: values v1 and v2 with
		 * separators s1 and s2 give s1 + f(v1) + s2 + f(v2).
		 */
		private String getDisplayRow(DataFormatter formatter,List<ZCFormField> displayFields,List<String> separators) throws Exception	{
			StringBuilder sb = new StringBuilder();
			Iterator<Object> rowsIter = unFormattedRow.iterator();
			Iterator<ZCFormField> dispFormCompItr = displayFields.iterator();
			Iterator<String> separatorItr = separators.iterator();
			while(rowsIter.hasNext())	{
				sb.append(separatorItr.next());
				sb.append(getFormattedValue(rowsIter.next(), formatter, dispFormCompItr.next()));
			}
			return sb.toString();
		}
		
		/**
		 * The formatter must return a String or null, and anything else is rejected. A null result
		 * is appended by StringBuilder as the text "null".
		 */
		private String getFormattedValue(Object rawValue,DataFormatter formatter,ZCFormField zcFormField) throws Exception	{
			Object val = formatter.getFormattedValue(rawValue, zcFormField);
			if(val == null || val instanceof String)	{
				return (String) val;
			}
			else	{
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,"FormattedValue",rawValue);
			}
		}
	}
}
