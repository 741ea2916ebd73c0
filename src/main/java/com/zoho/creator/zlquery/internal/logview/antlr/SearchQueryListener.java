/*
 * Declares the callbacks that a depth-first walk over a search-query parse tree delivers: one
 * enter and one exit method for each of 121 rule contexts, each taking that context object from
 * SearchQueryParser. ParseTreeWalker calls enterX when it reaches a node of rule X, then walks the
 * node's children, then calls exitX with the same ctx, so each pair brackets every callback for
 * that node's subtree. All 242 methods are abstract, so an implementing class must define every
 * one, plus the four methods inherited from ParseTreeListener. The interface holds no state;
 * whatever the callbacks build up lives in the implementing object.
 */
package com.zoho.creator.zlquery.internal.logview.antlr;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Extending ParseTreeListener lets an instance be passed to ParseTreeWalker.walk. For each rule
 * node the walker calls enterEveryRule and then the rule-specific enter method declared here. On
 * the way out it calls the rule-specific exit method and then exitEveryRule. Token leaves reach
 * visitTerminal or visitErrorNode, never these methods.
 */
public interface SearchQueryListener extends ParseTreeListener {

	/**
	 * Runs for a searchQuery node before any callback for its children. When a walk starts at such
	 * a node, this is the first rule-specific call and exitSearchQuery is the last, so state reset
	 * here and read in exitSearchQuery spans the whole walk.
	 */
	public abstract  void enterSearchQuery(SearchQueryParser.SearchQueryContext ctx);

	/**
	 * Receives the very ctx object that the matching enterSearchQuery got, so ctx identity can key
	 * anything stored on entry and collected here.
	 */
	public abstract  void exitSearchQuery(SearchQueryParser.SearchQueryContext ctx);

	/**
	 * Only browseQuery nodes trigger this pair. Callbacks for any rule nested beneath such a node,
	 * for example browseQueryOptions, all fall between enterBrowseQuery and exitBrowseQuery.
	 */
	public abstract  void enterBrowseQuery(SearchQueryParser.BrowseQueryContext ctx);

	public abstract  void exitBrowseQuery(SearchQueryParser.BrowseQueryContext ctx);

	/**
	 * Like every method here it returns void, so any value derived from a reindexQuery node has to
	 * be kept in the implementing object, for example in a ParseTreeProperty keyed by ctx.
	 */
	public abstract  void enterReindexQuery(SearchQueryParser.ReindexQueryContext ctx);

	public abstract  void exitReindexQuery(SearchQueryParser.ReindexQueryContext ctx);

	/**
	 * For a liveLogsQuery node with child rules A and B, the calls run enterLiveLogsQuery, enter
	 * A, exit A, enter B, exit B, exitLiveLogsQuery.
	 */
	public abstract  void enterLiveLogsQuery(SearchQueryParser.LiveLogsQueryContext ctx);

	public abstract  void exitLiveLogsQuery(SearchQueryParser.LiveLogsQueryContext ctx);

	/**
	 * Runs once per occurrence of the rule. A rule matched twice in one query yields two separate
	 * enter and exit pairs with two different ctx objects, so per-node data must not be kept in a
	 * single field that the second occurrence would overwrite.
	 */
	public abstract  void enterSimpleQueryWithFieldSelectOptions(SearchQueryParser.SimpleQueryWithFieldSelectOptionsContext ctx);

	public abstract  void exitSimpleQueryWithFieldSelectOptions(SearchQueryParser.SimpleQueryWithFieldSelectOptionsContext ctx);

	/**
	 * Sub-rule accessors on this ctx return null for a single child, or an empty list for a
	 * repeated one, when that part is absent or when error recovery built the node from incomplete
	 * input. Results need checking before use.
	 */
	public abstract  void enterRelatedLogsTemplateSearchQuery(SearchQueryParser.RelatedLogsTemplateSearchQueryContext ctx);

	public abstract  void exitRelatedLogsTemplateSearchQuery(SearchQueryParser.RelatedLogsTemplateSearchQueryContext ctx);

	/**
	 * browseQueryOptions and searchQueryOptions are distinct context types, so a listener that
	 * handles both kinds of options must implement both pairs; the walker never routes one to the
	 * other.
	 */
	public abstract  void enterBrowseQueryOptions(SearchQueryParser.BrowseQueryOptionsContext ctx);

	public abstract  void exitBrowseQueryOptions(SearchQueryParser.BrowseQueryOptionsContext ctx);

	public abstract  void enterSearchQueryOptions(SearchQueryParser.SearchQueryOptionsContext ctx);

	public abstract  void exitSearchQueryOptions(SearchQueryParser.SearchQueryOptionsContext ctx);

	/**
	 * A separate method exists for queryOptions itself, which under ANTLR's naming means the rule
	 * has no labelled alternatives. Every alternative it accepts therefore arrives here, and which
	 * one matched must be read from the ctx children or text.
	 */
	public abstract  void enterQueryOptions(SearchQueryParser.QueryOptionsContext ctx);

	public abstract  void exitQueryOptions(SearchQueryParser.QueryOptionsContext ctx);

	/**
	 * If parsing hit an error inside this rule, the walker still enters and exits the partial
	 * node; ctx.exception then holds the RecognitionException that recovery recorded.
	 */
	public abstract  void enterQueryFilterOptions(SearchQueryParser.QueryFilterOptionsContext ctx);

	public abstract  void exitQueryFilterOptions(SearchQueryParser.QueryFilterOptionsContext ctx);

	public abstract  void enterAggregationQuery(SearchQueryParser.AggregationQueryContext ctx);

	/**
	 * Any nested rules under this node, such as bucketAggregationOptions or
	 * statisticalAggregationQuery, have already had their exit calls when this runs, so results
	 * gathered from them are complete here.
	 */
	public abstract  void exitAggregationQuery(SearchQueryParser.AggregationQueryContext ctx);

	public abstract  void enterSimpleQuerySortOption(SearchQueryParser.SimpleQuerySortOptionContext ctx);

	public abstract  void exitSimpleQuerySortOption(SearchQueryParser.SimpleQuerySortOptionContext ctx);

	/**
	 * ctx.getText() gives the concatenated text of the node's tokens. Turning that text into
	 * values is left entirely to the implementation.
	 */
	public abstract  void enterParseQuery(SearchQueryParser.ParseQueryContext ctx);

	public abstract  void exitParseQuery(SearchQueryParser.ParseQueryContext ctx);

	public abstract  void enterBucketAggregationOptions(SearchQueryParser.BucketAggregationOptionsContext ctx);

	public abstract  void exitBucketAggregationOptions(SearchQueryParser.BucketAggregationOptionsContext ctx);

	/**
	 * statisticalAggregationQuery, its options and its filter options are three separate contexts.
	 * A parent's enter always comes before its children's, so an implementation can open a
	 * container on enter and let the nested option callbacks fill it.
	 */
	public abstract  void enterStatisticalAggregationQuery(SearchQueryParser.StatisticalAggregationQueryContext ctx);

	public abstract  void exitStatisticalAggregationQuery(SearchQueryParser.StatisticalAggregationQueryContext ctx);

	public abstract  void enterStatisticalAggregationOptions(SearchQueryParser.StatisticalAggregationOptionsContext ctx);

	public abstract  void exitStatisticalAggregationOptions(SearchQueryParser.StatisticalAggregationOptionsContext ctx);

	public abstract  void enterStatisticalAggregationFilterOptions(SearchQueryParser.StatisticalAggregationFilterOptionsContext ctx);

	public abstract  void exitStatisticalAggregationFilterOptions(SearchQueryParser.StatisticalAggregationFilterOptionsContext ctx);

	/**
	 * When simpleQuery nodes nest, the pairs nest too. For an outer node O holding an inner node
	 * I, the calls run enterSimpleQuery(O), enterSimpleQuery(I), exitSimpleQuery(I),
	 * exitSimpleQuery(O), which keeps a push-on-enter, pop-on-exit stack balanced.
	 */
	public abstract  void enterSimpleQuery(SearchQueryParser.SimpleQueryContext ctx);

	public abstract  void exitSimpleQuery(SearchQueryParser.SimpleQueryContext ctx);

	/**
	 * Which logical operator was matched is not told by which method runs, since one pair serves
	 * every alternative of the rule. It has to be read from ctx.
	 */
	public abstract  void enterSimpleQueryLogicalOporator(SearchQueryParser.SimpleQueryLogicalOporatorContext ctx);

	public abstract  void exitSimpleQueryLogicalOporator(SearchQueryParser.SimpleQueryLogicalOporatorContext ctx);

	public abstract  void enterFieldNameOptions(SearchQueryParser.FieldNameOptionsContext ctx);

	public abstract  void exitFieldNameOptions(SearchQueryParser.FieldNameOptionsContext ctx);

	/**
	 * svFieldName, nestedFieldName, nestedFieldNameDot and fieldName each get their own pair. When
	 * a name rule sits inside another, the inner one's exit runs before the outer one's, so the
	 * full name is known by the outer exit.
	 */
	public abstract  void enterSvFieldName(SearchQueryParser.SvFieldNameContext ctx);

	public abstract  void exitSvFieldName(SearchQueryParser.SvFieldNameContext ctx);

	public abstract  void enterNestedFieldName(SearchQueryParser.NestedFieldNameContext ctx);

	public abstract  void exitNestedFieldName(SearchQueryParser.NestedFieldNameContext ctx);

	public abstract  void enterNestedFieldNameDot(SearchQueryParser.NestedFieldNameDotContext ctx);

	public abstract  void exitNestedFieldNameDot(SearchQueryParser.NestedFieldNameDotContext ctx);

	public abstract  void enterFieldName(SearchQueryParser.FieldNameContext ctx);

	public abstract  void exitFieldName(SearchQueryParser.FieldNameContext ctx);

	/**
	 * aliasName and alias are separate contexts, each with its own pair, so an alias handled in
	 * one is not seen by the other's callbacks.
	 */
	public abstract  void enterAliasName(SearchQueryParser.AliasNameContext ctx);

	public abstract  void exitAliasName(SearchQueryParser.AliasNameContext ctx);

	public abstract  void enterAlias(SearchQueryParser.AliasContext ctx);

	public abstract  void exitAlias(SearchQueryParser.AliasContext ctx);

	/**
	 * fieldSelectOptions runs in tree order among its siblings, so fields recorded here keep the
	 * left-to-right order in which they appear in the query text.
	 */
	public abstract  void enterFieldSelectOptions(SearchQueryParser.FieldSelectOptionsContext ctx);

	public abstract  void exitFieldSelectOptions(SearchQueryParser.FieldSelectOptionsContext ctx);

	/**
	 * Number, size and duration notations arrive as unconverted text. If an implementation turns
	 * it into an int with Integer.parseInt, a value beyond int range such as 3000000000 throws
	 * NumberFormatException.
	 */
	public abstract  void enterNumberNotations(SearchQueryParser.NumberNotationsContext ctx);

	public abstract  void exitNumberNotations(SearchQueryParser.NumberNotationsContext ctx);

	public abstract  void enterSizeNotations(SearchQueryParser.SizeNotationsContext ctx);

	public abstract  void exitSizeNotations(SearchQueryParser.SizeNotationsContext ctx);

	public abstract  void enterDurationNotations(SearchQueryParser.DurationNotationsContext ctx);

	public abstract  void exitDurationNotations(SearchQueryParser.DurationNotationsContext ctx);

	/**
	 * parseExp and parseExpValue are separate contexts. If parseExpValue appears inside parseExp,
	 * its pair completes before exitParseExp.
	 */
	public abstract  void enterParseExp(SearchQueryParser.ParseExpContext ctx);

	public abstract  void exitParseExp(SearchQueryParser.ParseExpContext ctx);

	public abstract  void enterParseExpValue(SearchQueryParser.ParseExpValueContext ctx);

	public abstract  void exitParseExpValue(SearchQueryParser.ParseExpValueContext ctx);

	/**
	 * If any callback, this one included, throws, ParseTreeWalker does not catch the exception.
	 * The walk stops and the exits of every node still open never run, leaving any enter-time
	 * state unbalanced.
	 */
	public abstract  void enterExportopts(SearchQueryParser.ExportoptsContext ctx);

	public abstract  void exitExportopts(SearchQueryParser.ExportoptsContext ctx);

	public abstract  void enterSpecialAggregationFunction(SearchQueryParser.SpecialAggregationFunctionContext ctx);

	public abstract  void exitSpecialAggregationFunction(SearchQueryParser.SpecialAggregationFunctionContext ctx);

	public abstract  void enterAggregationFunction(SearchQueryParser.AggregationFunctionContext ctx);

	public abstract  void exitAggregationFunction(SearchQueryParser.AggregationFunctionContext ctx);

	/**
	 * movingFunction, bucketpath, alpha and learningPeriod are each their own context. A value
	 * needed while handling one of them is only available here if an earlier callback in the walk
	 * has already stored it.
	 */
	public abstract  void enterMovingFunction(SearchQueryParser.MovingFunctionContext ctx);

	public abstract  void exitMovingFunction(SearchQueryParser.MovingFunctionContext ctx);

	public abstract  void enterBucketpath(SearchQueryParser.BucketpathContext ctx);

	public abstract  void exitBucketpath(SearchQueryParser.BucketpathContext ctx);

	public abstract  void enterAlpha(SearchQueryParser.AlphaContext ctx);

	public abstract  void exitAlpha(SearchQueryParser.AlphaContext ctx);

	public abstract  void enterLearningPeriod(SearchQueryParser.LearningPeriodContext ctx);

	public abstract  void exitLearningPeriod(SearchQueryParser.LearningPeriodContext ctx);

	/**
	 * aggregationFunctionKeywords has its own pair apart from aggregationFunctionKeywordsForSort,
	 * so the same keyword text may arrive through either, depending on where it sits in the tree.
	 */
	public abstract  void enterAggregationFunctionKeywords(SearchQueryParser.AggregationFunctionKeywordsContext ctx);

	public abstract  void exitAggregationFunctionKeywords(SearchQueryParser.AggregationFunctionKeywordsContext ctx);

	public abstract  void enterDistinctFunction(SearchQueryParser.DistinctFunctionContext ctx);

	public abstract  void exitDistinctFunction(SearchQueryParser.DistinctFunctionContext ctx);

	public abstract  void enterTophitsFunction(SearchQueryParser.TophitsFunctionContext ctx);

	public abstract  void exitTophitsFunction(SearchQueryParser.TophitsFunctionContext ctx);

	/**
	 * topFunction and topFunctionOptions are separate contexts; any options nested under a
	 * topFunction node finish their exit calls before exitTopFunction.
	 */
	public abstract  void enterTopFunction(SearchQueryParser.TopFunctionContext ctx);

	public abstract  void exitTopFunction(SearchQueryParser.TopFunctionContext ctx);

	public abstract  void enterTopFunctionOptions(SearchQueryParser.TopFunctionOptionsContext ctx);

	public abstract  void exitTopFunctionOptions(SearchQueryParser.TopFunctionOptionsContext ctx);

	/**
	 * percentileNewFormat, percentileOptions, percentile and percentileCustom each arrive through
	 * their own pair, so support for all of them needs all four pairs handled.
	 */
	public abstract  void enterPercentileNewFormat(SearchQueryParser.PercentileNewFormatContext ctx);

	public abstract  void exitPercentileNewFormat(SearchQueryParser.PercentileNewFormatContext ctx);

	public abstract  void enterPercentileOptions(SearchQueryParser.PercentileOptionsContext ctx);

	public abstract  void exitPercentileOptions(SearchQueryParser.PercentileOptionsContext ctx);

	public abstract  void enterSimpleSortOptions(SearchQueryParser.SimpleSortOptionsContext ctx);

	public abstract  void exitSimpleSortOptions(SearchQueryParser.SimpleSortOptionsContext ctx);

	public abstract  void enterCount(SearchQueryParser.CountContext ctx);

	public abstract  void exitCount(SearchQueryParser.CountContext ctx);

	/**
	 * Any groupByOptions or withOption nodes under a groupBy node run between enterGroupBy and
	 * exitGroupBy.
	 */
	public abstract  void enterGroupBy(SearchQueryParser.GroupByContext ctx);

	public abstract  void exitGroupBy(SearchQueryParser.GroupByContext ctx);

	public abstract  void enterGroupByOptions(SearchQueryParser.GroupByOptionsContext ctx);

	public abstract  void exitGroupByOptions(SearchQueryParser.GroupByOptionsContext ctx);

	public abstract  void enterWithOption(SearchQueryParser.WithOptionContext ctx);

	public abstract  void exitWithOption(SearchQueryParser.WithOptionContext ctx);

	/**
	 * having and simpleHaving are distinct contexts. If one sits under the other, the inner exit
	 * runs first, so a condition built from the inner node can be attached in the outer exit.
	 */
	public abstract  void enterHaving(SearchQueryParser.HavingContext ctx);

	public abstract  void exitHaving(SearchQueryParser.HavingContext ctx);

	public abstract  void enterSimpleHaving(SearchQueryParser.SimpleHavingContext ctx);

	public abstract  void exitSimpleHaving(SearchQueryParser.SimpleHavingContext ctx);

	/**
	 * Any nested histogramOptions, histogramRange or histogramRangeOption callbacks fall inside
	 * this pair, in left-to-right order.
	 */
	public abstract  void enterHistogram(SearchQueryParser.HistogramContext ctx);

	public abstract  void exitHistogram(SearchQueryParser.HistogramContext ctx);

	public abstract  void enterHistogramOptions(SearchQueryParser.HistogramOptionsContext ctx);

	public abstract  void exitHistogramOptions(SearchQueryParser.HistogramOptionsContext ctx);

	public abstract  void enterHistogramRange(SearchQueryParser.HistogramRangeContext ctx);

	public abstract  void exitHistogramRange(SearchQueryParser.HistogramRangeContext ctx);

	public abstract  void enterHistogramRangeOption(SearchQueryParser.HistogramRangeOptionContext ctx);

	public abstract  void exitHistogramRangeOption(SearchQueryParser.HistogramRangeOptionContext ctx);

	public abstract  void enterPercentile(SearchQueryParser.PercentileContext ctx);

	public abstract  void exitPercentile(SearchQueryParser.PercentileContext ctx);

	public abstract  void enterPercentileCustom(SearchQueryParser.PercentileCustomContext ctx);

	public abstract  void exitPercentileCustom(SearchQueryParser.PercentileCustomContext ctx);

	public abstract  void enterDateRangeOptions(SearchQueryParser.DateRangeOptionsContext ctx);

	public abstract  void exitDateRangeOptions(SearchQueryParser.DateRangeOptionsContext ctx);

	/**
	 * dateRange, dateFormat and rangePair each have their own pair. A rangePair under a dateRange
	 * node completes before exitDateRange, so pairs gathered there are complete by then.
	 */
	public abstract  void enterDateRange(SearchQueryParser.DateRangeContext ctx);

	public abstract  void exitDateRange(SearchQueryParser.DateRangeContext ctx);

	public abstract  void enterDateFormat(SearchQueryParser.DateFormatContext ctx);

	public abstract  void exitDateFormat(SearchQueryParser.DateFormatContext ctx);

	public abstract  void enterRangePair(SearchQueryParser.RangePairContext ctx);

	public abstract  void exitRangePair(SearchQueryParser.RangePairContext ctx);

	/**
	 * Any sliceValues or sliceNotations nodes under a timeSlice node run between these two calls.
	 */
	public abstract  void enterTimeSlice(SearchQueryParser.TimeSliceContext ctx);

	public abstract  void exitTimeSlice(SearchQueryParser.TimeSliceContext ctx);

	public abstract  void enterSliceValues(SearchQueryParser.SliceValuesContext ctx);

	public abstract  void exitSliceValues(SearchQueryParser.SliceValuesContext ctx);

	public abstract  void enterSliceNotations(SearchQueryParser.SliceNotationsContext ctx);

	public abstract  void exitSliceNotations(SearchQueryParser.SliceNotationsContext ctx);

	/**
	 * Sort handling is spread over sortOptions, sort, multisort and fieldSortMeta. Siblings are
	 * visited left to right, so entries recorded in their callbacks keep the order of the query
	 * text.
	 */
	public abstract  void enterSortOptions(SearchQueryParser.SortOptionsContext ctx);

	public abstract  void exitSortOptions(SearchQueryParser.SortOptionsContext ctx);

	public abstract  void enterAggregationFunctionForSortAndHaving(SearchQueryParser.AggregationFunctionForSortAndHavingContext ctx);

	public abstract  void exitAggregationFunctionForSortAndHaving(SearchQueryParser.AggregationFunctionForSortAndHavingContext ctx);

	public abstract  void enterAggregationFunctionKeywordsForSort(SearchQueryParser.AggregationFunctionKeywordsForSortContext ctx);

	public abstract  void exitAggregationFunctionKeywordsForSort(SearchQueryParser.AggregationFunctionKeywordsForSortContext ctx);

	public abstract  void enterSort(SearchQueryParser.SortContext ctx);

	public abstract  void exitSort(SearchQueryParser.SortContext ctx);

	public abstract  void enterMultisort(SearchQueryParser.MultisortContext ctx);

	public abstract  void exitMultisort(SearchQueryParser.MultisortContext ctx);

	public abstract  void enterFieldSortMeta(SearchQueryParser.FieldSortMetaContext ctx);

	public abstract  void exitFieldSortMeta(SearchQueryParser.FieldSortMetaContext ctx);

	/**
	 * limit and from arrive as separate contexts, so their values can turn up in either order and
	 * are only final once the enclosing node's exit has run.
	 */
	public abstract  void enterLimit(SearchQueryParser.LimitContext ctx);

	public abstract  void exitLimit(SearchQueryParser.LimitContext ctx);

	public abstract  void enterFrom(SearchQueryParser.FromContext ctx);

	public abstract  void exitFrom(SearchQueryParser.FromContext ctx);

	/**
	 * With nested expressionGroup nodes, the calls run enterExpression,
	 * enterExpressionGroup(outer), enterExpressionGroup(inner), exitExpressionGroup(inner),
	 * exitExpressionGroup(outer), exitExpression.
	 */
	public abstract  void enterExpression(SearchQueryParser.ExpressionContext ctx);

	public abstract  void exitExpression(SearchQueryParser.ExpressionContext ctx);

	public abstract  void enterExpressionGroup(SearchQueryParser.ExpressionGroupContext ctx);

	public abstract  void exitExpressionGroup(SearchQueryParser.ExpressionGroupContext ctx);

	public abstract  void enterNestedFieldCrFunctionKeywords(SearchQueryParser.NestedFieldCrFunctionKeywordsContext ctx);

	public abstract  void exitNestedFieldCrFunctionKeywords(SearchQueryParser.NestedFieldCrFunctionKeywordsContext ctx);

	/**
	 * nestedFieldCriteria, fieldCriteria and the specific criteria rules below are all distinct
	 * context types. A criterion is reported only through the pair of the rule that matched it,
	 * plus the pairs of its ancestors.
	 */
	public abstract  void enterNestedFieldCriteria(SearchQueryParser.NestedFieldCriteriaContext ctx);

	public abstract  void exitNestedFieldCriteria(SearchQueryParser.NestedFieldCriteriaContext ctx);

	public abstract  void enterFieldCriteria(SearchQueryParser.FieldCriteriaContext ctx);

	public abstract  void exitFieldCriteria(SearchQueryParser.FieldCriteriaContext ctx);

	public abstract  void enterNonCriteriaFunction(SearchQueryParser.NonCriteriaFunctionContext ctx);

	public abstract  void exitNonCriteriaFunction(SearchQueryParser.NonCriteriaFunctionContext ctx);

	public abstract  void enterComparissionCriteria(SearchQueryParser.ComparissionCriteriaContext ctx);

	public abstract  void exitComparissionCriteria(SearchQueryParser.ComparissionCriteriaContext ctx);

	public abstract  void enterSimpleFieldCriteria(SearchQueryParser.SimpleFieldCriteriaContext ctx);

	public abstract  void exitSimpleFieldCriteria(SearchQueryParser.SimpleFieldCriteriaContext ctx);

	public abstract  void enterMultiValueFieldCriteria(SearchQueryParser.MultiValueFieldCriteriaContext ctx);

	public abstract  void exitMultiValueFieldCriteria(SearchQueryParser.MultiValueFieldCriteriaContext ctx);

	/**
	 * inCriteriaOperator and inCriteria are separate contexts. Any multipleFieldValue nested under
	 * an inCriteria node runs between enterInCriteria and exitInCriteria.
	 */
	public abstract  void enterInCriteriaOperator(SearchQueryParser.InCriteriaOperatorContext ctx);

	public abstract  void exitInCriteriaOperator(SearchQueryParser.InCriteriaOperatorContext ctx);

	public abstract  void enterInCriteria(SearchQueryParser.InCriteriaContext ctx);

	public abstract  void exitInCriteria(SearchQueryParser.InCriteriaContext ctx);

	/**
	 * normalCriteriaFunctionParam and tipCriteriaFunctionParam are separate contexts, so an
	 * implementation has to handle both pairs to see both kinds of parameter.
	 */
	public abstract  void enterNormalCriteriaFunctionParam(SearchQueryParser.NormalCriteriaFunctionParamContext ctx);

	public abstract  void exitNormalCriteriaFunctionParam(SearchQueryParser.NormalCriteriaFunctionParamContext ctx);

	public abstract  void enterTipCriteriaFunctionParam(SearchQueryParser.TipCriteriaFunctionParamContext ctx);

	public abstract  void exitTipCriteriaFunctionParam(SearchQueryParser.TipCriteriaFunctionParamContext ctx);

	public abstract  void enterCriteriaFunction(SearchQueryParser.CriteriaFunctionContext ctx);

	public abstract  void exitCriteriaFunction(SearchQueryParser.CriteriaFunctionContext ctx);

	/**
	 * ipCriteriaFunction, domainCriteriaFunction and uriCriteriaFunction each have their own pair,
	 * and each keyword rule below also comes in a plain and a Tip form. That makes several
	 * disjoint context types to handle.
	 */
	public abstract  void enterIpCriteriaFunction(SearchQueryParser.IpCriteriaFunctionContext ctx);

	public abstract  void exitIpCriteriaFunction(SearchQueryParser.IpCriteriaFunctionContext ctx);

	public abstract  void enterDomainCriteriaFunction(SearchQueryParser.DomainCriteriaFunctionContext ctx);

	public abstract  void exitDomainCriteriaFunction(SearchQueryParser.DomainCriteriaFunctionContext ctx);

	public abstract  void enterUriCriteriaFunction(SearchQueryParser.UriCriteriaFunctionContext ctx);

	public abstract  void exitUriCriteriaFunction(SearchQueryParser.UriCriteriaFunctionContext ctx);

	public abstract  void enterCriteriaFunctionKeywords(SearchQueryParser.CriteriaFunctionKeywordsContext ctx);

	public abstract  void exitCriteriaFunctionKeywords(SearchQueryParser.CriteriaFunctionKeywordsContext ctx);

	public abstract  void enterIpCriteriaFunctionKeywords(SearchQueryParser.IpCriteriaFunctionKeywordsContext ctx);

	public abstract  void exitIpCriteriaFunctionKeywords(SearchQueryParser.IpCriteriaFunctionKeywordsContext ctx);

	public abstract  void enterTipIPCriteriaFunctionKeywords(SearchQueryParser.TipIPCriteriaFunctionKeywordsContext ctx);

	public abstract  void exitTipIPCriteriaFunctionKeywords(SearchQueryParser.TipIPCriteriaFunctionKeywordsContext ctx);

	public abstract  void enterDomainCriteriaFunctionKeywords(SearchQueryParser.DomainCriteriaFunctionKeywordsContext ctx);

	public abstract  void exitDomainCriteriaFunctionKeywords(SearchQueryParser.DomainCriteriaFunctionKeywordsContext ctx);

	public abstract  void enterTipDomainCriteriaFunctionKeywords(SearchQueryParser.TipDomainCriteriaFunctionKeywordsContext ctx);

	public abstract  void exitTipDomainCriteriaFunctionKeywords(SearchQueryParser.TipDomainCriteriaFunctionKeywordsContext ctx);

	public abstract  void enterUriCriteriaFunctionKeywords(SearchQueryParser.UriCriteriaFunctionKeywordsContext ctx);

	public abstract  void exitUriCriteriaFunctionKeywords(SearchQueryParser.UriCriteriaFunctionKeywordsContext ctx);

	public abstract  void enterTipURICriteriaFunctionKeywords(SearchQueryParser.TipURICriteriaFunctionKeywordsContext ctx);

	public abstract  void exitTipURICriteriaFunctionKeywords(SearchQueryParser.TipURICriteriaFunctionKeywordsContext ctx);

	/**
	 * confidenceScoreOperator, tipOperatorOption and tipOperatorExpression arrive separately. If
	 * any of them nest, the nested exit precedes the enclosing one.
	 */
	public abstract  void enterConfidenceScoreOperator(SearchQueryParser.ConfidenceScoreOperatorContext ctx);

	public abstract  void exitConfidenceScoreOperator(SearchQueryParser.ConfidenceScoreOperatorContext ctx);

	public abstract  void enterTipOperatorOption(SearchQueryParser.TipOperatorOptionContext ctx);

	public abstract  void exitTipOperatorOption(SearchQueryParser.TipOperatorOptionContext ctx);

	public abstract  void enterTipOperatorExpression(SearchQueryParser.TipOperatorExpressionContext ctx);

	public abstract  void exitTipOperatorExpression(SearchQueryParser.TipOperatorExpressionContext ctx);

	public abstract  void enterMultipleFieldValue(SearchQueryParser.MultipleFieldValueContext ctx);

	public abstract  void exitMultipleFieldValue(SearchQueryParser.MultipleFieldValueContext ctx);

	/**
	 * One pair serves every alternative of numericalRelationalOperator, and likewise of
	 * stringRelationalOperator, so the operator matched has to be read from ctx.
	 */
	public abstract  void enterNumericalRelationalOperator(SearchQueryParser.NumericalRelationalOperatorContext ctx);

	public abstract  void exitNumericalRelationalOperator(SearchQueryParser.NumericalRelationalOperatorContext ctx);

	public abstract  void enterStringRelationalOperator(SearchQueryParser.StringRelationalOperatorContext ctx);

	public abstract  void exitStringRelationalOperator(SearchQueryParser.StringRelationalOperatorContext ctx);

	public abstract  void enterLogicalOperator(SearchQueryParser.LogicalOperatorContext ctx);

	public abstract  void exitLogicalOperator(SearchQueryParser.LogicalOperatorContext ctx);

	public abstract  void enterFormatNotations(SearchQueryParser.FormatNotationsContext ctx);

	public abstract  void exitFormatNotations(SearchQueryParser.FormatNotationsContext ctx);

	/**
	 * numericalFieldValue, positiveNumber, decimalOrPositiveNumber and
	 * numericalFieldValuesWithNotations give text only. Double.parseDouble on a decimal such as
	 * 1.5 gives 1.5, while Integer.parseInt on that text throws NumberFormatException.
	 */
	public abstract  void enterNumericalFieldValue(SearchQueryParser.NumericalFieldValueContext ctx);

	public abstract  void exitNumericalFieldValue(SearchQueryParser.NumericalFieldValueContext ctx);

	public abstract  void enterPositiveNumber(SearchQueryParser.PositiveNumberContext ctx);

	public abstract  void exitPositiveNumber(SearchQueryParser.PositiveNumberContext ctx);

	public abstract  void enterDecimalOrPositiveNumber(SearchQueryParser.DecimalOrPositiveNumberContext ctx);

	public abstract  void exitDecimalOrPositiveNumber(SearchQueryParser.DecimalOrPositiveNumberContext ctx);

	public abstract  void enterNumericalFieldValuesWithNotations(SearchQueryParser.NumericalFieldValuesWithNotationsContext ctx);

	public abstract  void exitNumericalFieldValuesWithNotations(SearchQueryParser.NumericalFieldValuesWithNotationsContext ctx);

	/**
	 * String values, template values, log-type values and field names arrive through their own
	 * pairs. getText() on these contexts returns the matched text exactly as written in the query.
	 */
	public abstract  void enterStringFieldValue(SearchQueryParser.StringFieldValueContext ctx);

	public abstract  void exitStringFieldValue(SearchQueryParser.StringFieldValueContext ctx);

	public abstract  void enterRelatedLogsTemplateFieldValue(SearchQueryParser.RelatedLogsTemplateFieldValueContext ctx);

	public abstract  void exitRelatedLogsTemplateFieldValue(SearchQueryParser.RelatedLogsTemplateFieldValueContext ctx);

	public abstract  void enterSourceLogTypeFieldName(SearchQueryParser.SourceLogTypeFieldNameContext ctx);

	public abstract  void exitSourceLogTypeFieldName(SearchQueryParser.SourceLogTypeFieldNameContext ctx);

	public abstract  void enterFieldValue(SearchQueryParser.FieldValueContext ctx);

	public abstract  void exitFieldValue(SearchQueryParser.FieldValueContext ctx);

	public abstract  void enterLogTypeValue(SearchQueryParser.LogTypeValueContext ctx);

	public abstract  void exitLogTypeValue(SearchQueryParser.LogTypeValueContext ctx);

	/**
	 * Any logTypeValue nodes under a logTypeCriteria node complete between these two calls.
	 */
	public abstract  void enterLogTypeCriteria(SearchQueryParser.LogTypeCriteriaContext ctx);

	public abstract  void exitLogTypeCriteria(SearchQueryParser.LogTypeCriteriaContext ctx);

	/**
	 * The space rules fire like any other rule, in tree order among their siblings.
	 * Implementations with nothing to do for them still have to declare these methods, usually
	 * with empty bodies.
	 */
	public abstract  void enterOptionalSpace(SearchQueryParser.OptionalSpaceContext ctx);

	public abstract  void exitOptionalSpace(SearchQueryParser.OptionalSpaceContext ctx);

	public abstract  void enterMandatorySpace(SearchQueryParser.MandatorySpaceContext ctx);

	public abstract  void exitMandatorySpace(SearchQueryParser.MandatorySpaceContext ctx);

	public abstract  void enterMandatorySpaceForAutoCompletionOnly(SearchQueryParser.MandatorySpaceForAutoCompletionOnlyContext ctx);

	public abstract  void exitMandatorySpaceForAutoCompletionOnly(SearchQueryParser.MandatorySpaceForAutoCompletionOnlyContext ctx);

	public abstract  void enterMandatorySpaceWithOptionalSpaces(SearchQueryParser.MandatorySpaceWithOptionalSpacesContext ctx);

	public abstract  void exitMandatorySpaceWithOptionalSpaces(SearchQueryParser.MandatorySpaceWithOptionalSpacesContext ctx);

	/**
	 * This is the last pair declared. Like the others, its ctx reaches the listener only when a
	 * node of this rule exists in the walked tree.
	 */
	public abstract  void enterMandatorySpaceForAutoCompletionOnlyWithOptionalSpaces(SearchQueryParser.MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext ctx);

	public abstract  void exitMandatorySpaceForAutoCompletionOnlyWithOptionalSpaces(SearchQueryParser.MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext ctx);
}
