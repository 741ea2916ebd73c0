/*
 * Builds a RecordQuery over a base form from field sets, compound sub-field sets and expression
 * fields, and checks the SelectQuery objects that RecordQueryAssist produces against expected
 * queries. The expected queries are built directly from the form metadata. The constructor
 * resolves the base form's table, primary key column and label-to-field map once. Each public test
 * method must first call initializeRecordQuery to rebuild recQuery, because the getActual methods
 * read it. test() sorts both sides by a join-hash key and compares select columns and joins
 * pairwise, ignoring order; it then compares the separate expression query. maxJoinTest() only
 * compares join counts per position after sorting both sides by join count.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.queryconstruction;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableExprQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableSelectQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;

public class QueryConstructionTester
{
	/**
	 * Keyed by label name so the names in FormFieldSet and CompoundSubFieldSet can be resolved; if
	 * two fields share a label, whichever the map iteration yields last is kept.
	 */
	private final Map<String, ZCFormField> baseZCFormFieldsMap = new HashMap();
	private final List<FormFieldSet> formFieldSets;
	private final List<CompoundSubFieldSet> compoundSubFieldSets;
	private final List<ExpressionField> expressionFields;

	private final RecordStore baseFormRecordStore;
	private final String baseFormTableName;
	private final String baseFormPkColumnName;
	private final ZCForm baseZCForm;

	/**
	 * Replaced on every call to initializeRecordQuery, so each test run starts from a fresh query.
	 */
	private RecordQuery recQuery;

	/**
	 * Passes null expression fields, so getExpectedExprSelectQuery returns null and test()
	 * requires that no expression query is produced.
	 */
	public QueryConstructionTester(Long baseFormId, List<FormFieldSet> formFieldSets, List<CompoundSubFieldSet> compoundSubFieldSets) throws Exception {
		this(baseFormId, formFieldSets, compoundSubFieldSets, null);
	}

	/**
	 * Any of the lists may be null; initializeRecordQuery and the expected-query builders skip a
	 * null list.
	 */
	public QueryConstructionTester(Long baseFormId, List<FormFieldSet> formFieldSets, List<CompoundSubFieldSet> compoundSubFieldSets, List<ExpressionField> expressionFields) throws Exception {
		this.formFieldSets = formFieldSets;
		this.compoundSubFieldSets = compoundSubFieldSets;
		this.expressionFields = expressionFields;

		baseFormRecordStore = new FormRecordStore(baseFormId);
		baseZCForm = (ZCForm) CPAImplUtil.MMB.getForm(baseFormId);
		baseFormTableName = ZCFormUtil.getTableName(baseZCForm);
		baseFormPkColumnName = ZCFormUtil.getPKColumnName(baseZCForm);

		// Only the values are used; the Long keys are discarded in favour of label names.
		for(Map.Entry<Long, ZCFormField> entry : baseZCForm.getFormFieldsMap().entrySet()) {
			ZCFormField zcFormField = entry.getValue();
			baseZCFormFieldsMap.put(zcFormField.getLabelName(), zcFormField);
		}
	}

	/**
	 * Both lists are sorted by the sum of their join hash codes so matching queries line up by
	 * index. Queries with equal sums, such as several join-free queries, keep their list order
	 * because the sort is stable.
	 */
	public void test() throws Exception {
		initializeRecordQuery();
		List<SelectQuery> expectedSelQueries = getExpectedSelectQueries();
		expectedSelQueries.sort(new SelQueryComparator());
		List<SelectQuery> actualSelQueries = getActualSelectQueries();
		actualSelQueries.sort(new SelQueryComparator());

		// Checked before the loop so that indexing into expectedSelQueries cannot go past its end.
		Assertions.assertEquals(expectedSelQueries.size(), actualSelQueries.size(), "Number of SelectQuery must be same");

		for(int index = 0; index < actualSelQueries.size(); index++) {
			SelectQuery actualSelectQuery = actualSelQueries.get(index);
			SelectQuery expSelectQuery = expectedSelQueries.get(index);

			UTUtil.assertEqualsIgnoreOrder(expSelectQuery.getSelectColumns(), actualSelectQuery.getSelectColumns(), "Select Columns must be same" + getDetailedMsg(expSelectQuery, actualSelectQuery));
			UTUtil.assertEqualsIgnoreOrder(expSelectQuery.getJoins(), actualSelectQuery.getJoins(), "Joins must be same" + getDetailedMsg(expSelectQuery, actualSelectQuery));
		}

		SelectQuery expectedExprSelQuery = getExpectedExprSelectQuery();
		// Runs validation and both processing phases again on a fresh RecordQueryAssist for the
		// same recQuery.
		SelectQuery actualExprSelQuery = getActualExprSelectQuery();

		// Passes only when both are null or both are present; columns and joins are compared only
		// in the second case.
		Assertions.assertEquals(expectedExprSelQuery == null, actualExprSelQuery == null, "Actual and Expected Expression Query should be null/not null");

		if(expectedExprSelQuery != null && actualExprSelQuery != null) {
			UTUtil.assertEqualsIgnoreOrder(expectedExprSelQuery.getSelectColumns(), actualExprSelQuery.getSelectColumns(), "Select Columns must be same" + getDetailedMsg(expectedExprSelQuery, actualExprSelQuery));
			UTUtil.assertEqualsIgnoreOrder(expectedExprSelQuery.getJoins(), actualExprSelQuery.getJoins(), "Joins must be same" + getDetailedMsg(expectedExprSelQuery, actualExprSelQuery));
		}
	}

	/**
	 * Sorts by join count, largest first, so the Nth query on each side is the Nth largest.
	 */
	public void maxJoinTest() throws Exception {
		initializeRecordQuery();
		List<SelectQuery> expectedSelQueries = getExpectedSelectQueries();
		expectedSelQueries.sort(new SelQueryComparatorUsingJoinSize());
		List<SelectQuery> actualSelQueries = getActualSelectQueries();
		actualSelQueries.sort(new SelQueryComparatorUsingJoinSize());

		Assertions.assertEquals(expectedSelQueries.size(), actualSelQueries.size(), "Number of SelectQuery must be same");

		for(int i = 0; i < expectedSelQueries.size(); i++) {
			Assertions.assertEquals(expectedSelQueries.get(i).getJoins().size(), actualSelQueries.get(i).getJoins().size(), "Number of SelectQuery Must be same");
		}
	}

	/**
	 * Renders both queries to SQL through RelationalAPI. Callers build this message eagerly as an
	 * argument, so it is computed even when the assertion passes.
	 */
	public String getDetailedMsg(SelectQuery exp, SelectQuery act) throws QueryConstructionException {
		return "\nExpected SelectQuery \n" + RelationalAPI.getInstance().getSelectSQL(exp) + "\n Actual SelectQuery\n" + RelationalAPI.getInstance().getSelectSQL(act);
	}

	/**
	 * Adds plain field sets, then compound sub-field sets, then expression fields, in list order.
	 */
	private void initializeRecordQuery() {
		recQuery = new RecordQuery(baseFormRecordStore);

		if(formFieldSets != null) {
			for(FormFieldSet formFieldSet : formFieldSets) {
				recQuery.addSelectField(formFieldSet);
			}
		}

		if(compoundSubFieldSets != null) {
			for(CompoundSubFieldSet compSubField : compoundSubFieldSets) {
				recQuery.addSelectField(compSubField);
			}
		}

		if(expressionFields != null) {
			for(ExpressionField exprField : expressionFields) {
				recQuery.addExpressionField(exprField);
			}
		}
	}

	/**
	 * Validation runs first, so an invalid query throws before either phase. Phase one must run
	 * before phase two for the collection to be filled.
	 */
	private QueryCollection getQueryCollection(RecordQuery recQuery) throws Exception {
		RecordQueryAssist rqAssist = new RecordQueryAssist(recQuery);

		RecordQueryValidator validator = rqAssist.getValidator();
		validator.validate();

		rqAssist.processPhaseOne();
		rqAssist.processPhaseTwo();

		return rqAssist.getQueryCollection();
	}

	private List<SelectQuery> getActualSelectQueries() throws Exception {
		return getQueryCollection(recQuery)
			.getExecSelectQueries()
			.stream()
			.map(ExecutableSelectQuery :: getSelectQuery)
			.collect(Collectors.toList());
	}

	private SelectQuery getActualExprSelectQuery() throws Exception {
		ExecutableExprQuery exprQuery = getQueryCollection(recQuery).getExecExprQuery();
		return exprQuery != null ? exprQuery.getSelectQuery() : null;
	}

	/**
	 * Every expected query starts from the base table and selects its primary key column.
	 */
	private SelectQuery getBasicSelectQuery() {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(baseFormTableName));
		selectQuery.addSelectColumn(new Column(baseFormTableName, baseFormPkColumnName));
		return selectQuery;
	}

	/**
	 * lastNonMSNonJoinExceededQueryIndex points at the query currently receiving plain, lookup and
	 * compound columns. Overflow queries are inserted just after it, while multi-select queries
	 * are appended at the end. For example, the main query sits at 0 and a multi-select query at
	 * 1; when the main query reaches 50 joins, a new query is inserted at 1 and the multi-select
	 * query moves to 2. Only the first query also selects RECORD_LINK_ID.
	 */
	private List<SelectQuery> getExpectedSelectQueries() throws Exception {
		int lastNonMSNonJoinExceededQueryIndex = 0;
		List<SelectQuery> selectQueries = new ArrayList<>();
		SelectQuery selectQuery = getBasicSelectQuery();
		selectQuery.addSelectColumn(new Column(baseFormTableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()));
		selectQueries.add(selectQuery);

		if(formFieldSets != null) {
			for(FormFieldSet formFieldSet : formFieldSets) {
				for(String labelName : formFieldSet.getFieldNames()) {
					// a query holds at most 50 joins; further fields go into a new query
					if(selectQuery.getJoins().size() == 50) {
						selectQuery = getBasicSelectQuery();
						// Inserting at the incremented index keeps main and overflow queries ahead
						// of the multi-select queries already appended. It also keeps selectQuery
						// and selectQueries.get(lastNonMSNonJoinExceededQueryIndex) pointing at
						// the same object.
						selectQueries.add(++lastNonMSNonJoinExceededQueryIndex, selectQuery);
					}

					// A label that is not on the base form yields null here, and the next call
					// throws a NullPointerException.
					ZCFormField zcFormField = baseZCFormFieldsMap.get(labelName);

					// Each multi-select field gets its own query, which does not count toward the
					// main query's join limit.
					if(zcFormField.isMultiSelectField()) {
						SelectQuery newSelectQuery = getBasicSelectQuery();
						selectQueries.add(newSelectQuery);
						constructRelatedFieldSelectQuery(newSelectQuery, zcFormField);
					}
					else if(zcFormField.isLookupField() || zcFormField.isOldInlineSingleSelect()) {
						// Lookup and old inline single-select fields add their two joins to the
						// current main query.
						constructRelatedFieldSelectQuery(selectQueries.get(lastNonMSNonJoinExceededQueryIndex), zcFormField);
					}
					else if(zcFormField.isMultiSelectSystemLookupField()) {
						SelectQuery newSelectQuery = getBasicSelectQuery();
						selectQueries.add(newSelectQuery);
						constructMSUserFieldSelectQuery(newSelectQuery, zcFormField);
					}
					else {
						// Any other field is a plain column on the base table and adds no join.
						selectQuery.addSelectColumn(new Column(baseFormTableName, ZCFormFieldUtil.getColumnName(zcFormField)));
					}
				}
			}
		}

		if(compoundSubFieldSets != null) {
			for(CompoundSubFieldSet compSubFieldSet : compoundSubFieldSets) {
				// The limit is checked once per compound set; each set adds a single join to the
				// alternate table.
				if(selectQuery.getJoins().size() == 50) {
					selectQuery = getBasicSelectQuery();
					selectQueries.add(++lastNonMSNonJoinExceededQueryIndex, selectQuery);
				}

				// The main field's column on the base table holds the key used to join its
				// alternate table.
				ZCFormField zcFormField = baseZCFormFieldsMap.get(compSubFieldSet.getMainFieldName());
				selectQuery.addSelectColumn(new Column(baseFormTableName, ZCFormFieldUtil.getColumnName(zcFormField)));
				constructCompositeQuery(selectQuery, zcFormField, Arrays.asList(compSubFieldSet.getFieldNames()));
			}
		}

		return selectQueries;
	}

	/**
	 * All expression fields go into one query with no join limit; the result is null when there
	 * are no expression fields.
	 */
	private SelectQuery getExpectedExprSelectQuery() throws Exception {
		if(expressionFields != null) {
			SelectQuery selectQuery = getBasicSelectQuery();

			for(ExpressionField exprField : expressionFields) {
				addNewFieldColumn(selectQuery, exprField);
			}

			return selectQuery;
		}

		return null;
	}

	/**
	 * Adds two joins: from the base table to the mapping table on the base primary key, then from
	 * the mapping table to the referenced form's aliased table. Referenced columns are selected
	 * through the alias. Which extra columns are added depends on the field kind.
	 */
	private void constructRelatedFieldSelectQuery(SelectQuery selectQuery, ZCFormField zcFormField) throws Exception {
		String refFormTableName = zcFormField.getRefFormTableName();
		String refFormTablePKColumnName = zcFormField.getRefFormPKColumnName();
		String refTableAliasName = zcFormField.getRefFormTableAlias();
		String relTableName = zcFormField.getMappingTableName();
		boolean isSelfLookup = zcFormField.isSelfLookupField();

		Table relTable = Table.getTable(relTableName, relTableName);
		Table refTable = Table.getTable(refFormTableName, refTableAliasName);

		selectQuery.addSelectColumn(new Column(refTableAliasName, refFormTablePKColumnName));
		selectQuery.addSelectColumn(new Column(refTableAliasName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()));

		selectQuery.addJoin(new Join(baseFormTableName, relTableName, new String[]{baseFormPkColumnName}, new String[]{baseFormPkColumnName}, 1));
		// In a self lookup the base and referenced tables share one primary key column name, so
		// the mapping table's reference column is matched as "ref_" plus that name.
		if(isSelfLookup) {
			selectQuery.addJoin(new Join(relTable, refTable, new String[]{"ref_" + refFormTablePKColumnName}, new String[]{refFormTablePKColumnName}, 1));
		}
		else {
			selectQuery.addJoin(new Join(relTable, refTable, new String[]{refFormTablePKColumnName}, new String[]{refFormTablePKColumnName}, 1));
		}

		if(zcFormField.isLookupField()) {
			// A lookup selects every combined lookup component, resolved to its column on the
			// referenced form.
			List<Form_Select_Fields> selectFields = zcFormField.getCombinedLookupComponents();
			ZCForm refForm = zcFormField.getRefForm();

			for(Form_Select_Fields selectField : selectFields) {
				selectQuery.addSelectColumn(new Column(refTableAliasName, ZCFormFieldUtil.getColumnName(refForm.getFormField(selectField.getFormComponentId()))));
			}
		}
		else if(zcFormField.isMultiSelectField()) {
			selectQuery.addSelectColumn(new Column(refTableAliasName, ZCFormFieldUtil.getColumnName(zcFormField.getRefFormField())));
			// A multi-select also selects the sequence number of each referenced row.
			selectQuery.addSelectColumn(new Column(refTableAliasName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName()));
		}
		else if(zcFormField.isOldInlineSingleSelect()) {
			selectQuery.addSelectColumn(new Column(refTableAliasName, ZCFormFieldUtil.getColumnName(zcFormField.getRefFormField())));
		}
	}

	/**
	 * Selects only the composite group members whose labels are listed, then joins the base column
	 * of the main field to the alternate table's primary key. The alias is the component id, "_",
	 * then the table name; for example, component 12 on table T gives "12_T".
	 */
	private void constructCompositeQuery(SelectQuery selectQuery, ZCFormField zcFormField, List<String> subFieldLabels) throws Exception {
		String altTableName = ZCFormFieldUtil.getAltTableName(zcFormField);
		String altTableAlias = zcFormField.getFormComponentId() + "_" + altTableName;
		// Only the first primary key column is used for the join.
		String altTablePKColumnName = MetaDataUtil.getTableDefinitionByName(altTableName).getPrimaryKey().getColumnList().get(0);

		for(ZCFormField formField : zcFormField.getCompositeGroupFields().values()) {
			if(subFieldLabels.contains(formField.getLabelName())) {
				selectQuery.addSelectColumn(new Column(altTableAlias, ZCFormFieldUtil.getColumnName(formField)));
			}
		}

		selectQuery.addJoin(new Join(Table.getTable(baseFormTableName), Table.getTable(altTableName, altTableAlias), new String[]{ZCFormFieldUtil.getColumnName(zcFormField)}, new String[]{altTablePKColumnName}, 1));
	}

	/**
	 * When the field has no system lookup table, nothing is added and the query keeps only the
	 * base primary key.
	 */
	private void constructMSUserFieldSelectQuery(SelectQuery selectQuery, ZCFormField zcFormField) {
		String relTableName = zcFormField.getSystemLookupTableName();

		if(relTableName != null) {
			selectQuery.addSelectColumn(new Column(relTableName, "USER_ID"));
			selectQuery.addJoin(new Join(baseFormTableName, relTableName, new String[]{baseFormPkColumnName}, new String[]{baseFormPkColumnName}, 1));
		}
	}

	/**
	 * Only ExpOperation is handled; any other ExpressionField leaves column null and fails the
	 * assertion below. An operation outside the five listed cases leaves operationType null.
	 */
	private void addNewFieldColumn(SelectQuery selectQuery, ExpressionField exprField) throws Exception {
		Column column = null;

		if(exprField instanceof ExpOperation) {
			Operation.operationType operationType = null;
			ExpOperation expOperation = (ExpOperation) exprField;

			switch(expOperation.getOperation()) {
				case ADD:
					operationType = Operation.operationType.ADD;
					break;
				case SUBTRACT:
					operationType = Operation.operationType.SUBTRACT;
					break;
				case MULTIPLY:
					operationType = Operation.operationType.MULTIPLY;
					break;
				case DIVIDE:
					operationType = Operation.operationType.DIVIDE;
					break;
				case MODULO:
					operationType = Operation.operationType.MODULO;
					break;
			}

			ComponentField lhsArg = expOperation.getLHSArgument();
			ZCForm lhsArgZCForm = baseZCForm;
			// Collects the component ids of the lookup fields along the path. The argument's table
			// alias is appended later; for example, ids 5 and 7 and alias A give "5_7_A", and with
			// no path the alias alone is used.
			StringJoiner lhsRelationCompId = new StringJoiner("_");
			RelationshipPath lhsRelPath = expOperation.getLHSArgument().getRelationshipPath();

			// Each relation adds its two joins and moves on to the form it references, so the
			// argument field is resolved on the last form in the path.
			if(lhsRelPath != null) {
				for(Relation relation : lhsRelPath.getRelations()) {
					Join[] joins = getJoinsForRelation(lhsArgZCForm, relation);
					selectQuery.addJoin(joins[0]);
					selectQuery.addJoin(joins[1]);
					lhsRelationCompId.add(lhsArgZCForm.getFormField(relation.getFieldName()).getFormComponentId().toString());
					lhsArgZCForm = lhsArgZCForm.getFormField(relation.getFieldName()).getRefForm();
				}
			}

			ZCFormField lhsFormField = lhsArgZCForm.getFormField(lhsArg.getFieldName());
			Object rhsArg = expOperation.getRHSArgument();

			// A field on the right side is resolved through its own relationship path in the same
			// way; any other value is passed to createOperation unchanged.
			if(rhsArg instanceof ComponentField) {
				ZCForm rhsArgZCForm = baseZCForm;
				StringJoiner rhsRelationCompId = new StringJoiner("_");
				RelationshipPath rhsRelPath = ((ComponentField) rhsArg).getRelationshipPath();

				if(rhsRelPath != null) {
					for(Relation relation : rhsRelPath.getRelations()) {
						Join[] joins = getJoinsForRelation(rhsArgZCForm, relation);
						selectQuery.addJoin(joins[0]);
						selectQuery.addJoin(joins[1]);
						rhsRelationCompId.add(rhsArgZCForm.getFormField(relation.getFieldName()).getFormComponentId().toString());
						rhsArgZCForm = rhsArgZCForm.getFormField(relation.getFieldName()).getRefForm();
					}
				}

				ZCFormField rhsFormField = rhsArgZCForm.getFormField(((ComponentField) rhsArg).getFieldName());
				column = Column.createOperation(operationType, new Column(lhsRelationCompId.add(lhsFormField.getTableAlias())+"", ZCFormFieldUtil.getColumnName(lhsFormField)), new Column(rhsRelationCompId.add(rhsFormField.getTableAlias())+"", ZCFormFieldUtil.getColumnName(rhsFormField)));
			}
			else {
				column = Column.createOperation(operationType, new Column(lhsRelationCompId.add(lhsFormField.getTableAlias())+"", ZCFormFieldUtil.getColumnName(lhsFormField)), rhsArg);
			}
		}

		Assertions.assertNotNull(column, "column should not be null");

		// The alias from the expression field is what ties this column to the expected result.
		column.setColumnAlias(exprField.getAlias());
		selectQuery.addSelectColumn(column);
	}

	/**
	 * Builds the same two-join shape as constructRelatedFieldSelectQuery, starting from the given
	 * form rather than the base form. Primary key column names are taken as the table name plus
	 * "_PK" instead of being read from the field.
	 */
	private Join[] getJoinsForRelation(ZCForm zcForm, Relation relation) throws Exception {
		Join[] joins = new Join[2];
		ZCFormField baseField = zcForm.getFormField(relation.getFieldName());
		String baseTableName = baseField.getTableName();
		String baseTablePKColumnName = baseTableName + "_PK";

		String relTableName = baseField.getMappingTableName();
		String refTableName = baseField.getRefFormTableName();
		String refTableAliasName = baseField.getRefFormTableAlias();
		String refTablePKColumnName = refTableName + "_PK";

		joins[0] = new Join(baseTableName, relTableName, new String[]{baseTablePKColumnName}, new String[]{baseTablePKColumnName}, 1);
		joins[1] = new Join(Table.getTable(relTableName, relTableName), Table.getTable(refTableName, refTableAliasName), new String[]{refTablePKColumnName}, new String[]{refTablePKColumnName}, 1);

		return joins;
	}

	/**
	 * The hash-code sum does not depend on join order, so two queries with the same joins in any
	 * order get the same key. Integer overflow just wraps, which still gives a consistent key.
	 */
	private static class SelQueryComparator implements Comparator<SelectQuery> {

		public int compare(SelectQuery selQuery1, SelectQuery selQuery2) {
			List<Join> selQuery1Joins = selQuery1.getJoins();
			List<Join> selQuery2Joins = selQuery2.getJoins();

			int hashCodeSumForSelQuery1 = selQuery1Joins.stream().mapToInt(Objects :: hashCode).sum();
			int hashCodeSumForSelQuery2 = selQuery2Joins.stream().mapToInt(Objects :: hashCode).sum();

			return Integer.compare(hashCodeSumForSelQuery1, hashCodeSumForSelQuery2);
		}
	}

	/**
	 * The arguments are swapped so that queries with more joins sort first.
	 */
	private static class SelQueryComparatorUsingJoinSize implements Comparator<SelectQuery> {

		public int compare(SelectQuery selQuery1, SelectQuery selQuery2) {
			return Integer.compare(selQuery2.getJoins().size(), selQuery1.getJoins().size());
		}
	}
}
