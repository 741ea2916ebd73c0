package com.zoho.creator.zlquery.internal.logview.antlr;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link SearchQueryParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface SearchQueryVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#searchQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSearchQuery(SearchQueryParser.SearchQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#browseQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBrowseQuery(SearchQueryParser.BrowseQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#reindexQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitReindexQuery(SearchQueryParser.ReindexQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#liveLogsQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLiveLogsQuery(SearchQueryParser.LiveLogsQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#simpleQueryWithFieldSelectOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleQueryWithFieldSelectOptions(SearchQueryParser.SimpleQueryWithFieldSelectOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#relatedLogsTemplateSearchQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRelatedLogsTemplateSearchQuery(SearchQueryParser.RelatedLogsTemplateSearchQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#browseQueryOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBrowseQueryOptions(SearchQueryParser.BrowseQueryOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#searchQueryOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSearchQueryOptions(SearchQueryParser.SearchQueryOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#queryOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitQueryOptions(SearchQueryParser.QueryOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#queryFilterOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitQueryFilterOptions(SearchQueryParser.QueryFilterOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#aggregationQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAggregationQuery(SearchQueryParser.AggregationQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#simpleQuerySortOption}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleQuerySortOption(SearchQueryParser.SimpleQuerySortOptionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#parseQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParseQuery(SearchQueryParser.ParseQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#bucketAggregationOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBucketAggregationOptions(SearchQueryParser.BucketAggregationOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#statisticalAggregationQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStatisticalAggregationQuery(SearchQueryParser.StatisticalAggregationQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#statisticalAggregationOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStatisticalAggregationOptions(SearchQueryParser.StatisticalAggregationOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#statisticalAggregationFilterOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStatisticalAggregationFilterOptions(SearchQueryParser.StatisticalAggregationFilterOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#simpleQuery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleQuery(SearchQueryParser.SimpleQueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#simpleQueryLogicalOporator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleQueryLogicalOporator(SearchQueryParser.SimpleQueryLogicalOporatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#fieldNameOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFieldNameOptions(SearchQueryParser.FieldNameOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#svFieldName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSvFieldName(SearchQueryParser.SvFieldNameContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#nestedFieldName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNestedFieldName(SearchQueryParser.NestedFieldNameContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#nestedFieldNameDot}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNestedFieldNameDot(SearchQueryParser.NestedFieldNameDotContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#fieldName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFieldName(SearchQueryParser.FieldNameContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#aliasName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAliasName(SearchQueryParser.AliasNameContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#alias}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAlias(SearchQueryParser.AliasContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#fieldSelectOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFieldSelectOptions(SearchQueryParser.FieldSelectOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#numberNotations}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumberNotations(SearchQueryParser.NumberNotationsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#sizeNotations}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSizeNotations(SearchQueryParser.SizeNotationsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#durationNotations}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDurationNotations(SearchQueryParser.DurationNotationsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#parseExp}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParseExp(SearchQueryParser.ParseExpContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#parseExpValue}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParseExpValue(SearchQueryParser.ParseExpValueContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#exportopts}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExportopts(SearchQueryParser.ExportoptsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#specialAggregationFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSpecialAggregationFunction(SearchQueryParser.SpecialAggregationFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#aggregationFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAggregationFunction(SearchQueryParser.AggregationFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#movingFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMovingFunction(SearchQueryParser.MovingFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#bucketpath}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBucketpath(SearchQueryParser.BucketpathContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#alpha}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAlpha(SearchQueryParser.AlphaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#learningPeriod}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLearningPeriod(SearchQueryParser.LearningPeriodContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#aggregationFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAggregationFunctionKeywords(SearchQueryParser.AggregationFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#distinctFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDistinctFunction(SearchQueryParser.DistinctFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#tophitsFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTophitsFunction(SearchQueryParser.TophitsFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#topFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTopFunction(SearchQueryParser.TopFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#topFunctionOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTopFunctionOptions(SearchQueryParser.TopFunctionOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#percentileNewFormat}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPercentileNewFormat(SearchQueryParser.PercentileNewFormatContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#percentileOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPercentileOptions(SearchQueryParser.PercentileOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#simpleSortOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleSortOptions(SearchQueryParser.SimpleSortOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#count}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCount(SearchQueryParser.CountContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#groupBy}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGroupBy(SearchQueryParser.GroupByContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#groupByOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGroupByOptions(SearchQueryParser.GroupByOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#withOption}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWithOption(SearchQueryParser.WithOptionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#having}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHaving(SearchQueryParser.HavingContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#simpleHaving}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleHaving(SearchQueryParser.SimpleHavingContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#histogram}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHistogram(SearchQueryParser.HistogramContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#histogramOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHistogramOptions(SearchQueryParser.HistogramOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#histogramRange}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHistogramRange(SearchQueryParser.HistogramRangeContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#histogramRangeOption}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHistogramRangeOption(SearchQueryParser.HistogramRangeOptionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#percentile}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPercentile(SearchQueryParser.PercentileContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#percentileCustom}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPercentileCustom(SearchQueryParser.PercentileCustomContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#dateRangeOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDateRangeOptions(SearchQueryParser.DateRangeOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#dateRange}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDateRange(SearchQueryParser.DateRangeContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#dateFormat}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDateFormat(SearchQueryParser.DateFormatContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#rangePair}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRangePair(SearchQueryParser.RangePairContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#timeSlice}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTimeSlice(SearchQueryParser.TimeSliceContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#sliceValues}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSliceValues(SearchQueryParser.SliceValuesContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#sliceNotations}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSliceNotations(SearchQueryParser.SliceNotationsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#sortOptions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSortOptions(SearchQueryParser.SortOptionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#aggregationFunctionForSortAndHaving}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAggregationFunctionForSortAndHaving(SearchQueryParser.AggregationFunctionForSortAndHavingContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#aggregationFunctionKeywordsForSort}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAggregationFunctionKeywordsForSort(SearchQueryParser.AggregationFunctionKeywordsForSortContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#sort}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSort(SearchQueryParser.SortContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#multisort}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMultisort(SearchQueryParser.MultisortContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#fieldSortMeta}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFieldSortMeta(SearchQueryParser.FieldSortMetaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#limit}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLimit(SearchQueryParser.LimitContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#from}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFrom(SearchQueryParser.FromContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpression(SearchQueryParser.ExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#expressionGroup}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpressionGroup(SearchQueryParser.ExpressionGroupContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#nestedFieldCrFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNestedFieldCrFunctionKeywords(SearchQueryParser.NestedFieldCrFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#nestedFieldCriteria}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNestedFieldCriteria(SearchQueryParser.NestedFieldCriteriaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#fieldCriteria}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFieldCriteria(SearchQueryParser.FieldCriteriaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#nonCriteriaFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNonCriteriaFunction(SearchQueryParser.NonCriteriaFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#comparissionCriteria}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitComparissionCriteria(SearchQueryParser.ComparissionCriteriaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#simpleFieldCriteria}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleFieldCriteria(SearchQueryParser.SimpleFieldCriteriaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#multiValueFieldCriteria}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMultiValueFieldCriteria(SearchQueryParser.MultiValueFieldCriteriaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#inCriteriaOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInCriteriaOperator(SearchQueryParser.InCriteriaOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#inCriteria}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInCriteria(SearchQueryParser.InCriteriaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#normalCriteriaFunctionParam}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNormalCriteriaFunctionParam(SearchQueryParser.NormalCriteriaFunctionParamContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#tipCriteriaFunctionParam}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTipCriteriaFunctionParam(SearchQueryParser.TipCriteriaFunctionParamContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#criteriaFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCriteriaFunction(SearchQueryParser.CriteriaFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#ipCriteriaFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIpCriteriaFunction(SearchQueryParser.IpCriteriaFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#domainCriteriaFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDomainCriteriaFunction(SearchQueryParser.DomainCriteriaFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#uriCriteriaFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUriCriteriaFunction(SearchQueryParser.UriCriteriaFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#criteriaFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCriteriaFunctionKeywords(SearchQueryParser.CriteriaFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#ipCriteriaFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIpCriteriaFunctionKeywords(SearchQueryParser.IpCriteriaFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#tipIPCriteriaFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTipIPCriteriaFunctionKeywords(SearchQueryParser.TipIPCriteriaFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#domainCriteriaFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDomainCriteriaFunctionKeywords(SearchQueryParser.DomainCriteriaFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#tipDomainCriteriaFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTipDomainCriteriaFunctionKeywords(SearchQueryParser.TipDomainCriteriaFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#uriCriteriaFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUriCriteriaFunctionKeywords(SearchQueryParser.UriCriteriaFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#tipURICriteriaFunctionKeywords}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTipURICriteriaFunctionKeywords(SearchQueryParser.TipURICriteriaFunctionKeywordsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#confidenceScoreOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConfidenceScoreOperator(SearchQueryParser.ConfidenceScoreOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#tipOperatorOption}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTipOperatorOption(SearchQueryParser.TipOperatorOptionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#tipOperatorExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTipOperatorExpression(SearchQueryParser.TipOperatorExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#multipleFieldValue}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMultipleFieldValue(SearchQueryParser.MultipleFieldValueContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#numericalRelationalOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumericalRelationalOperator(SearchQueryParser.NumericalRelationalOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#stringRelationalOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStringRelationalOperator(SearchQueryParser.StringRelationalOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#logicalOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLogicalOperator(SearchQueryParser.LogicalOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#formatNotations}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormatNotations(SearchQueryParser.FormatNotationsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#numericalFieldValue}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumericalFieldValue(SearchQueryParser.NumericalFieldValueContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#positiveNumber}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPositiveNumber(SearchQueryParser.PositiveNumberContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#decimalOrPositiveNumber}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDecimalOrPositiveNumber(SearchQueryParser.DecimalOrPositiveNumberContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#numericalFieldValuesWithNotations}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumericalFieldValuesWithNotations(SearchQueryParser.NumericalFieldValuesWithNotationsContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#stringFieldValue}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStringFieldValue(SearchQueryParser.StringFieldValueContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#relatedLogsTemplateFieldValue}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRelatedLogsTemplateFieldValue(SearchQueryParser.RelatedLogsTemplateFieldValueContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#sourceLogTypeFieldName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSourceLogTypeFieldName(SearchQueryParser.SourceLogTypeFieldNameContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#fieldValue}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFieldValue(SearchQueryParser.FieldValueContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#logTypeValue}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLogTypeValue(SearchQueryParser.LogTypeValueContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#logTypeCriteria}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLogTypeCriteria(SearchQueryParser.LogTypeCriteriaContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#optionalSpace}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOptionalSpace(SearchQueryParser.OptionalSpaceContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#mandatorySpace}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMandatorySpace(SearchQueryParser.MandatorySpaceContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#mandatorySpaceForAutoCompletionOnly}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMandatorySpaceForAutoCompletionOnly(SearchQueryParser.MandatorySpaceForAutoCompletionOnlyContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#mandatorySpaceWithOptionalSpaces}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMandatorySpaceWithOptionalSpaces(SearchQueryParser.MandatorySpaceWithOptionalSpacesContext ctx);
	/**
	 * Visit a parse tree produced by {@link SearchQueryParser#mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMandatorySpaceForAutoCompletionOnlyWithOptionalSpaces(SearchQueryParser.MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext ctx);
}
