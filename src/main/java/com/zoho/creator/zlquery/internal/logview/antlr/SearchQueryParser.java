// Generated from SearchQuery.g4 by ANTLR 4.13.2
package com.zoho.creator.zlquery.internal.logview.antlr;
import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.misc.*;
import org.antlr.v4.runtime.tree.*;
import java.util.List;
import java.util.Iterator;
import java.util.ArrayList;

@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast", "CheckReturnValue", "this-escape"})
public class SearchQueryParser extends Parser {
	static { RuntimeMetaData.checkVersion("4.13.2", RuntimeMetaData.VERSION); }

	protected static final DFA[] _decisionToDFA;
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	public static final int
		LOGTYPE=1, BROWSE=2, REINDEX=3, LIVELOGS=4, RELATEDLOGS=5, PARSE=6, EXPORT=7, 
		CSV=8, JSON=9, INCLUDE=10, EXCLUDE=11, AS=12, WHERE=13, SORT=14, ASC=15, 
		DESC=16, LIMIT=17, FROM=18, AND=19, OR=20, NOT=21, NESTED=22, IN=23, NOTIN=24, 
		CONTAINS=25, NOTCONTAINS=26, CONTAINSIGNORECASE=27, STARTSWITH=28, LIKE=29, 
		ISEMPTY=30, ISNOTEMPTY=31, ISPRIVATEIP=32, ISPUBLICIP=33, ISMALICIOUSIP=34, 
		ISVALIDDOMAIN=35, ISMALICIOUSDOMAIN=36, ISVALIDURI=37, ISMALICIOUSURI=38, 
		CONFIDENCESCORE=39, COUNT=40, MIN=41, MAX=42, AVG=43, SUM=44, FIRST=45, 
		LAST=46, DISTINCT=47, TOPHITS=48, TOP=49, PERCENTILE=50, PERCENTILE_SHORT=51, 
		MOVINGAVG=52, GROUPBY=53, WITH=54, KEY=55, HAVING=56, HISTOGRAM=57, DATERANGE=58, 
		TIMESLICE=59, K=60, MN=61, BN=62, B=63, KB=64, MB=65, GB=66, TB=67, MS=68, 
		S=69, MINUTE=70, HOUR=71, DAY=72, WEEK=73, MONTH=74, YEAR=75, PIPE=76, 
		LPAREN=77, RPAREN=78, LBRACKET=79, RBRACKET=80, COMMA=81, DOT=82, DEQ=83, 
		EQ=84, NEQ=85, GE=86, GT=87, LE=88, LT=89, MINUS=90, DECIMAL=91, NUMBER=92, 
		STRING=93, IDENTIFIER=94, SPACE=95;
	public static final int
		RULE_searchQuery = 0, RULE_browseQuery = 1, RULE_reindexQuery = 2, RULE_liveLogsQuery = 3, 
		RULE_simpleQueryWithFieldSelectOptions = 4, RULE_relatedLogsTemplateSearchQuery = 5, 
		RULE_browseQueryOptions = 6, RULE_searchQueryOptions = 7, RULE_queryOptions = 8, 
		RULE_queryFilterOptions = 9, RULE_aggregationQuery = 10, RULE_simpleQuerySortOption = 11, 
		RULE_parseQuery = 12, RULE_bucketAggregationOptions = 13, RULE_statisticalAggregationQuery = 14, 
		RULE_statisticalAggregationOptions = 15, RULE_statisticalAggregationFilterOptions = 16, 
		RULE_simpleQuery = 17, RULE_simpleQueryLogicalOporator = 18, RULE_fieldNameOptions = 19, 
		RULE_svFieldName = 20, RULE_nestedFieldName = 21, RULE_nestedFieldNameDot = 22, 
		RULE_fieldName = 23, RULE_aliasName = 24, RULE_alias = 25, RULE_fieldSelectOptions = 26, 
		RULE_numberNotations = 27, RULE_sizeNotations = 28, RULE_durationNotations = 29, 
		RULE_parseExp = 30, RULE_parseExpValue = 31, RULE_exportopts = 32, RULE_specialAggregationFunction = 33, 
		RULE_aggregationFunction = 34, RULE_movingFunction = 35, RULE_bucketpath = 36, 
		RULE_alpha = 37, RULE_learningPeriod = 38, RULE_aggregationFunctionKeywords = 39, 
		RULE_distinctFunction = 40, RULE_tophitsFunction = 41, RULE_topFunction = 42, 
		RULE_topFunctionOptions = 43, RULE_percentileNewFormat = 44, RULE_percentileOptions = 45, 
		RULE_simpleSortOptions = 46, RULE_count = 47, RULE_groupBy = 48, RULE_groupByOptions = 49, 
		RULE_withOption = 50, RULE_having = 51, RULE_simpleHaving = 52, RULE_histogram = 53, 
		RULE_histogramOptions = 54, RULE_histogramRange = 55, RULE_histogramRangeOption = 56, 
		RULE_percentile = 57, RULE_percentileCustom = 58, RULE_dateRangeOptions = 59, 
		RULE_dateRange = 60, RULE_dateFormat = 61, RULE_rangePair = 62, RULE_timeSlice = 63, 
		RULE_sliceValues = 64, RULE_sliceNotations = 65, RULE_sortOptions = 66, 
		RULE_aggregationFunctionForSortAndHaving = 67, RULE_aggregationFunctionKeywordsForSort = 68, 
		RULE_sort = 69, RULE_multisort = 70, RULE_fieldSortMeta = 71, RULE_limit = 72, 
		RULE_from = 73, RULE_expression = 74, RULE_expressionGroup = 75, RULE_nestedFieldCrFunctionKeywords = 76, 
		RULE_nestedFieldCriteria = 77, RULE_fieldCriteria = 78, RULE_nonCriteriaFunction = 79, 
		RULE_comparissionCriteria = 80, RULE_simpleFieldCriteria = 81, RULE_multiValueFieldCriteria = 82, 
		RULE_inCriteriaOperator = 83, RULE_inCriteria = 84, RULE_normalCriteriaFunctionParam = 85, 
		RULE_tipCriteriaFunctionParam = 86, RULE_criteriaFunction = 87, RULE_ipCriteriaFunction = 88, 
		RULE_domainCriteriaFunction = 89, RULE_uriCriteriaFunction = 90, RULE_criteriaFunctionKeywords = 91, 
		RULE_ipCriteriaFunctionKeywords = 92, RULE_tipIPCriteriaFunctionKeywords = 93, 
		RULE_domainCriteriaFunctionKeywords = 94, RULE_tipDomainCriteriaFunctionKeywords = 95, 
		RULE_uriCriteriaFunctionKeywords = 96, RULE_tipURICriteriaFunctionKeywords = 97, 
		RULE_confidenceScoreOperator = 98, RULE_tipOperatorOption = 99, RULE_tipOperatorExpression = 100, 
		RULE_multipleFieldValue = 101, RULE_numericalRelationalOperator = 102, 
		RULE_stringRelationalOperator = 103, RULE_logicalOperator = 104, RULE_formatNotations = 105, 
		RULE_numericalFieldValue = 106, RULE_positiveNumber = 107, RULE_decimalOrPositiveNumber = 108, 
		RULE_numericalFieldValuesWithNotations = 109, RULE_stringFieldValue = 110, 
		RULE_relatedLogsTemplateFieldValue = 111, RULE_sourceLogTypeFieldName = 112, 
		RULE_fieldValue = 113, RULE_logTypeValue = 114, RULE_logTypeCriteria = 115, 
		RULE_optionalSpace = 116, RULE_mandatorySpace = 117, RULE_mandatorySpaceForAutoCompletionOnly = 118, 
		RULE_mandatorySpaceWithOptionalSpaces = 119, RULE_mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces = 120;
	private static String[] makeRuleNames() {
		return new String[] {
			"searchQuery", "browseQuery", "reindexQuery", "liveLogsQuery", "simpleQueryWithFieldSelectOptions", 
			"relatedLogsTemplateSearchQuery", "browseQueryOptions", "searchQueryOptions", 
			"queryOptions", "queryFilterOptions", "aggregationQuery", "simpleQuerySortOption", 
			"parseQuery", "bucketAggregationOptions", "statisticalAggregationQuery", 
			"statisticalAggregationOptions", "statisticalAggregationFilterOptions", 
			"simpleQuery", "simpleQueryLogicalOporator", "fieldNameOptions", "svFieldName", 
			"nestedFieldName", "nestedFieldNameDot", "fieldName", "aliasName", "alias", 
			"fieldSelectOptions", "numberNotations", "sizeNotations", "durationNotations", 
			"parseExp", "parseExpValue", "exportopts", "specialAggregationFunction", 
			"aggregationFunction", "movingFunction", "bucketpath", "alpha", "learningPeriod", 
			"aggregationFunctionKeywords", "distinctFunction", "tophitsFunction", 
			"topFunction", "topFunctionOptions", "percentileNewFormat", "percentileOptions", 
			"simpleSortOptions", "count", "groupBy", "groupByOptions", "withOption", 
			"having", "simpleHaving", "histogram", "histogramOptions", "histogramRange", 
			"histogramRangeOption", "percentile", "percentileCustom", "dateRangeOptions", 
			"dateRange", "dateFormat", "rangePair", "timeSlice", "sliceValues", "sliceNotations", 
			"sortOptions", "aggregationFunctionForSortAndHaving", "aggregationFunctionKeywordsForSort", 
			"sort", "multisort", "fieldSortMeta", "limit", "from", "expression", 
			"expressionGroup", "nestedFieldCrFunctionKeywords", "nestedFieldCriteria", 
			"fieldCriteria", "nonCriteriaFunction", "comparissionCriteria", "simpleFieldCriteria", 
			"multiValueFieldCriteria", "inCriteriaOperator", "inCriteria", "normalCriteriaFunctionParam", 
			"tipCriteriaFunctionParam", "criteriaFunction", "ipCriteriaFunction", 
			"domainCriteriaFunction", "uriCriteriaFunction", "criteriaFunctionKeywords", 
			"ipCriteriaFunctionKeywords", "tipIPCriteriaFunctionKeywords", "domainCriteriaFunctionKeywords", 
			"tipDomainCriteriaFunctionKeywords", "uriCriteriaFunctionKeywords", "tipURICriteriaFunctionKeywords", 
			"confidenceScoreOperator", "tipOperatorOption", "tipOperatorExpression", 
			"multipleFieldValue", "numericalRelationalOperator", "stringRelationalOperator", 
			"logicalOperator", "formatNotations", "numericalFieldValue", "positiveNumber", 
			"decimalOrPositiveNumber", "numericalFieldValuesWithNotations", "stringFieldValue", 
			"relatedLogsTemplateFieldValue", "sourceLogTypeFieldName", "fieldValue", 
			"logTypeValue", "logTypeCriteria", "optionalSpace", "mandatorySpace", 
			"mandatorySpaceForAutoCompletionOnly", "mandatorySpaceWithOptionalSpaces", 
			"mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces"
		};
	}
	public static final String[] ruleNames = makeRuleNames();

	private static String[] makeLiteralNames() {
		return new String[] {
			null, "'logtype'", "'browse'", "'reindex'", "'livelogs'", "'relatedlogs'", 
			"'parse'", "'export'", "'csv'", "'json'", "'include'", "'exclude'", "'as'", 
			"'where'", "'sort'", "'asc'", "'desc'", "'limit'", "'from'", "'and'", 
			"'or'", "'not'", "'nested'", "'in'", "'notin'", "'contains'", "'notcontains'", 
			"'containsignorecase'", "'startswith'", "'like'", "'isempty'", "'isnotempty'", 
			"'isprivateip'", "'ispublicip'", "'ismaliciousip'", "'isvaliddomain'", 
			"'ismaliciousdomain'", "'isvaliduri'", "'ismaliciousuri'", "'confidencescore'", 
			"'count'", "'min'", "'max'", "'avg'", "'sum'", "'first'", "'last'", "'distinct'", 
			"'tophits'", "'top'", "'percentile'", null, "'movingavg'", "'groupby'", 
			"'with'", "'key'", "'having'", "'histogram'", "'daterange'", "'timeslice'", 
			"'k'", "'mn'", "'bn'", "'b'", "'kb'", "'mb'", "'gb'", "'tb'", "'ms'", 
			"'s'", "'m'", "'h'", "'d'", "'w'", "'mo'", "'y'", "'|'", "'('", "')'", 
			"'['", "']'", "','", "'.'", "'=='", "'='", "'!='", "'>='", "'>'", "'<='", 
			"'<'", "'-'"
		};
	}
	private static final String[] _LITERAL_NAMES = makeLiteralNames();
	private static String[] makeSymbolicNames() {
		return new String[] {
			null, "LOGTYPE", "BROWSE", "REINDEX", "LIVELOGS", "RELATEDLOGS", "PARSE", 
			"EXPORT", "CSV", "JSON", "INCLUDE", "EXCLUDE", "AS", "WHERE", "SORT", 
			"ASC", "DESC", "LIMIT", "FROM", "AND", "OR", "NOT", "NESTED", "IN", "NOTIN", 
			"CONTAINS", "NOTCONTAINS", "CONTAINSIGNORECASE", "STARTSWITH", "LIKE", 
			"ISEMPTY", "ISNOTEMPTY", "ISPRIVATEIP", "ISPUBLICIP", "ISMALICIOUSIP", 
			"ISVALIDDOMAIN", "ISMALICIOUSDOMAIN", "ISVALIDURI", "ISMALICIOUSURI", 
			"CONFIDENCESCORE", "COUNT", "MIN", "MAX", "AVG", "SUM", "FIRST", "LAST", 
			"DISTINCT", "TOPHITS", "TOP", "PERCENTILE", "PERCENTILE_SHORT", "MOVINGAVG", 
			"GROUPBY", "WITH", "KEY", "HAVING", "HISTOGRAM", "DATERANGE", "TIMESLICE", 
			"K", "MN", "BN", "B", "KB", "MB", "GB", "TB", "MS", "S", "MINUTE", "HOUR", 
			"DAY", "WEEK", "MONTH", "YEAR", "PIPE", "LPAREN", "RPAREN", "LBRACKET", 
			"RBRACKET", "COMMA", "DOT", "DEQ", "EQ", "NEQ", "GE", "GT", "LE", "LT", 
			"MINUS", "DECIMAL", "NUMBER", "STRING", "IDENTIFIER", "SPACE"
		};
	}
	private static final String[] _SYMBOLIC_NAMES = makeSymbolicNames();
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES);

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	static {
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override

	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}

	@Override
	public String getGrammarFileName() { return "SearchQuery.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public ATN getATN() { return _ATN; }

	public SearchQueryParser(TokenStream input) {
		super(input);
		_interp = new ParserATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SearchQueryContext extends ParserRuleContext {
		public OptionalSpaceContext optionalSpace() {
			return getRuleContext(OptionalSpaceContext.class,0);
		}
		public MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext.class,0);
		}
		public TerminalNode EOF() { return getToken(SearchQueryParser.EOF, 0); }
		public BrowseQueryContext browseQuery() {
			return getRuleContext(BrowseQueryContext.class,0);
		}
		public ReindexQueryContext reindexQuery() {
			return getRuleContext(ReindexQueryContext.class,0);
		}
		public LiveLogsQueryContext liveLogsQuery() {
			return getRuleContext(LiveLogsQueryContext.class,0);
		}
		public RelatedLogsTemplateSearchQueryContext relatedLogsTemplateSearchQuery() {
			return getRuleContext(RelatedLogsTemplateSearchQueryContext.class,0);
		}
		public ParseQueryContext parseQuery() {
			return getRuleContext(ParseQueryContext.class,0);
		}
		public AggregationQueryContext aggregationQuery() {
			return getRuleContext(AggregationQueryContext.class,0);
		}
		public SimpleQueryWithFieldSelectOptionsContext simpleQueryWithFieldSelectOptions() {
			return getRuleContext(SimpleQueryWithFieldSelectOptionsContext.class,0);
		}
		public SearchQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_searchQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSearchQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSearchQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSearchQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SearchQueryContext searchQuery() throws RecognitionException {
		SearchQueryContext _localctx = new SearchQueryContext(_ctx, getState());
		enterRule(_localctx, 0, RULE_searchQuery);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(242);
			optionalSpace();
			setState(250);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,0,_ctx) ) {
			case 1:
				{
				setState(243);
				browseQuery();
				}
				break;
			case 2:
				{
				setState(244);
				reindexQuery();
				}
				break;
			case 3:
				{
				setState(245);
				liveLogsQuery();
				}
				break;
			case 4:
				{
				setState(246);
				relatedLogsTemplateSearchQuery();
				}
				break;
			case 5:
				{
				setState(247);
				parseQuery();
				}
				break;
			case 6:
				{
				setState(248);
				aggregationQuery();
				}
				break;
			case 7:
				{
				setState(249);
				simpleQueryWithFieldSelectOptions();
				}
				break;
			}
			setState(252);
			mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces();
			setState(253);
			match(EOF);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class BrowseQueryContext extends ParserRuleContext {
		public TerminalNode BROWSE() { return getToken(SearchQueryParser.BROWSE, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public SimpleQueryContext simpleQuery() {
			return getRuleContext(SimpleQueryContext.class,0);
		}
		public List<BrowseQueryOptionsContext> browseQueryOptions() {
			return getRuleContexts(BrowseQueryOptionsContext.class);
		}
		public BrowseQueryOptionsContext browseQueryOptions(int i) {
			return getRuleContext(BrowseQueryOptionsContext.class,i);
		}
		public BrowseQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_browseQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterBrowseQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitBrowseQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitBrowseQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final BrowseQueryContext browseQuery() throws RecognitionException {
		BrowseQueryContext _localctx = new BrowseQueryContext(_ctx, getState());
		enterRule(_localctx, 2, RULE_browseQuery);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(255);
			match(BROWSE);
			setState(256);
			mandatorySpaceWithOptionalSpaces();
			setState(257);
			simpleQuery();
			setState(261);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,1,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(258);
					browseQueryOptions();
					}
					} 
				}
				setState(263);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,1,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ReindexQueryContext extends ParserRuleContext {
		public TerminalNode REINDEX() { return getToken(SearchQueryParser.REINDEX, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public SimpleQueryContext simpleQuery() {
			return getRuleContext(SimpleQueryContext.class,0);
		}
		public ReindexQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_reindexQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterReindexQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitReindexQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitReindexQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ReindexQueryContext reindexQuery() throws RecognitionException {
		ReindexQueryContext _localctx = new ReindexQueryContext(_ctx, getState());
		enterRule(_localctx, 4, RULE_reindexQuery);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(264);
			match(REINDEX);
			setState(265);
			mandatorySpaceWithOptionalSpaces();
			setState(266);
			simpleQuery();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class LiveLogsQueryContext extends ParserRuleContext {
		public TerminalNode LIVELOGS() { return getToken(SearchQueryParser.LIVELOGS, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public SimpleQueryContext simpleQuery() {
			return getRuleContext(SimpleQueryContext.class,0);
		}
		public List<SearchQueryOptionsContext> searchQueryOptions() {
			return getRuleContexts(SearchQueryOptionsContext.class);
		}
		public SearchQueryOptionsContext searchQueryOptions(int i) {
			return getRuleContext(SearchQueryOptionsContext.class,i);
		}
		public LiveLogsQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_liveLogsQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterLiveLogsQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitLiveLogsQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitLiveLogsQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LiveLogsQueryContext liveLogsQuery() throws RecognitionException {
		LiveLogsQueryContext _localctx = new LiveLogsQueryContext(_ctx, getState());
		enterRule(_localctx, 6, RULE_liveLogsQuery);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(268);
			match(LIVELOGS);
			setState(269);
			mandatorySpaceWithOptionalSpaces();
			setState(270);
			simpleQuery();
			setState(274);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,2,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(271);
					searchQueryOptions();
					}
					} 
				}
				setState(276);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,2,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SimpleQueryWithFieldSelectOptionsContext extends ParserRuleContext {
		public SimpleQueryContext simpleQuery() {
			return getRuleContext(SimpleQueryContext.class,0);
		}
		public List<SearchQueryOptionsContext> searchQueryOptions() {
			return getRuleContexts(SearchQueryOptionsContext.class);
		}
		public SearchQueryOptionsContext searchQueryOptions(int i) {
			return getRuleContext(SearchQueryOptionsContext.class,i);
		}
		public SimpleQueryWithFieldSelectOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_simpleQueryWithFieldSelectOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSimpleQueryWithFieldSelectOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSimpleQueryWithFieldSelectOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSimpleQueryWithFieldSelectOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SimpleQueryWithFieldSelectOptionsContext simpleQueryWithFieldSelectOptions() throws RecognitionException {
		SimpleQueryWithFieldSelectOptionsContext _localctx = new SimpleQueryWithFieldSelectOptionsContext(_ctx, getState());
		enterRule(_localctx, 8, RULE_simpleQueryWithFieldSelectOptions);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(277);
			simpleQuery();
			setState(281);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,3,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(278);
					searchQueryOptions();
					}
					} 
				}
				setState(283);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,3,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class RelatedLogsTemplateSearchQueryContext extends ParserRuleContext {
		public SimpleQueryContext simpleQuery() {
			return getRuleContext(SimpleQueryContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode PIPE() { return getToken(SearchQueryParser.PIPE, 0); }
		public TerminalNode RELATEDLOGS() { return getToken(SearchQueryParser.RELATEDLOGS, 0); }
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public SourceLogTypeFieldNameContext sourceLogTypeFieldName() {
			return getRuleContext(SourceLogTypeFieldNameContext.class,0);
		}
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public RelatedLogsTemplateFieldValueContext relatedLogsTemplateFieldValue() {
			return getRuleContext(RelatedLogsTemplateFieldValueContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public List<QueryOptionsContext> queryOptions() {
			return getRuleContexts(QueryOptionsContext.class);
		}
		public QueryOptionsContext queryOptions(int i) {
			return getRuleContext(QueryOptionsContext.class,i);
		}
		public RelatedLogsTemplateSearchQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_relatedLogsTemplateSearchQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterRelatedLogsTemplateSearchQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitRelatedLogsTemplateSearchQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitRelatedLogsTemplateSearchQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final RelatedLogsTemplateSearchQueryContext relatedLogsTemplateSearchQuery() throws RecognitionException {
		RelatedLogsTemplateSearchQueryContext _localctx = new RelatedLogsTemplateSearchQueryContext(_ctx, getState());
		enterRule(_localctx, 10, RULE_relatedLogsTemplateSearchQuery);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(284);
			simpleQuery();
			setState(285);
			optionalSpace();
			setState(286);
			match(PIPE);
			setState(287);
			optionalSpace();
			setState(288);
			match(RELATEDLOGS);
			setState(289);
			optionalSpace();
			setState(290);
			match(LPAREN);
			setState(291);
			optionalSpace();
			setState(292);
			sourceLogTypeFieldName();
			setState(293);
			optionalSpace();
			setState(294);
			match(COMMA);
			setState(295);
			optionalSpace();
			setState(296);
			relatedLogsTemplateFieldValue();
			setState(297);
			optionalSpace();
			setState(298);
			match(RPAREN);
			setState(302);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while ((((_la) & ~0x3f) == 0 && ((1L << _la) & 409600L) != 0)) {
				{
				{
				setState(299);
				queryOptions();
				}
				}
				setState(304);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class BrowseQueryOptionsContext extends ParserRuleContext {
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode PIPE() { return getToken(SearchQueryParser.PIPE, 0); }
		public SimpleQuerySortOptionContext simpleQuerySortOption() {
			return getRuleContext(SimpleQuerySortOptionContext.class,0);
		}
		public LimitContext limit() {
			return getRuleContext(LimitContext.class,0);
		}
		public FromContext from() {
			return getRuleContext(FromContext.class,0);
		}
		public BrowseQueryOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_browseQueryOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterBrowseQueryOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitBrowseQueryOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitBrowseQueryOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final BrowseQueryOptionsContext browseQueryOptions() throws RecognitionException {
		BrowseQueryOptionsContext _localctx = new BrowseQueryOptionsContext(_ctx, getState());
		enterRule(_localctx, 12, RULE_browseQueryOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(305);
			optionalSpace();
			setState(306);
			match(PIPE);
			setState(307);
			optionalSpace();
			setState(311);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case SORT:
				{
				setState(308);
				simpleQuerySortOption();
				}
				break;
			case LIMIT:
				{
				setState(309);
				limit();
				}
				break;
			case FROM:
				{
				setState(310);
				from();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SearchQueryOptionsContext extends ParserRuleContext {
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode PIPE() { return getToken(SearchQueryParser.PIPE, 0); }
		public QueryOptionsContext queryOptions() {
			return getRuleContext(QueryOptionsContext.class,0);
		}
		public FieldSelectOptionsContext fieldSelectOptions() {
			return getRuleContext(FieldSelectOptionsContext.class,0);
		}
		public ExportoptsContext exportopts() {
			return getRuleContext(ExportoptsContext.class,0);
		}
		public SearchQueryOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_searchQueryOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSearchQueryOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSearchQueryOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSearchQueryOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SearchQueryOptionsContext searchQueryOptions() throws RecognitionException {
		SearchQueryOptionsContext _localctx = new SearchQueryOptionsContext(_ctx, getState());
		enterRule(_localctx, 14, RULE_searchQueryOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(313);
			optionalSpace();
			setState(314);
			match(PIPE);
			setState(315);
			optionalSpace();
			setState(319);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case SORT:
			case LIMIT:
			case FROM:
				{
				setState(316);
				queryOptions();
				}
				break;
			case INCLUDE:
			case EXCLUDE:
				{
				setState(317);
				fieldSelectOptions();
				}
				break;
			case EXPORT:
				{
				setState(318);
				exportopts();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class QueryOptionsContext extends ParserRuleContext {
		public SimpleQuerySortOptionContext simpleQuerySortOption() {
			return getRuleContext(SimpleQuerySortOptionContext.class,0);
		}
		public LimitContext limit() {
			return getRuleContext(LimitContext.class,0);
		}
		public FromContext from() {
			return getRuleContext(FromContext.class,0);
		}
		public QueryOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_queryOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterQueryOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitQueryOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitQueryOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final QueryOptionsContext queryOptions() throws RecognitionException {
		QueryOptionsContext _localctx = new QueryOptionsContext(_ctx, getState());
		enterRule(_localctx, 16, RULE_queryOptions);
		try {
			setState(324);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case SORT:
				enterOuterAlt(_localctx, 1);
				{
				setState(321);
				simpleQuerySortOption();
				}
				break;
			case LIMIT:
				enterOuterAlt(_localctx, 2);
				{
				setState(322);
				limit();
				}
				break;
			case FROM:
				enterOuterAlt(_localctx, 3);
				{
				setState(323);
				from();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class QueryFilterOptionsContext extends ParserRuleContext {
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode PIPE() { return getToken(SearchQueryParser.PIPE, 0); }
		public SortOptionsContext sortOptions() {
			return getRuleContext(SortOptionsContext.class,0);
		}
		public LimitContext limit() {
			return getRuleContext(LimitContext.class,0);
		}
		public HavingContext having() {
			return getRuleContext(HavingContext.class,0);
		}
		public QueryFilterOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_queryFilterOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterQueryFilterOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitQueryFilterOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitQueryFilterOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final QueryFilterOptionsContext queryFilterOptions() throws RecognitionException {
		QueryFilterOptionsContext _localctx = new QueryFilterOptionsContext(_ctx, getState());
		enterRule(_localctx, 18, RULE_queryFilterOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(326);
			optionalSpace();
			setState(327);
			match(PIPE);
			setState(328);
			optionalSpace();
			setState(332);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case SORT:
				{
				setState(329);
				sortOptions();
				}
				break;
			case LIMIT:
				{
				setState(330);
				limit();
				}
				break;
			case HAVING:
				{
				setState(331);
				having();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AggregationQueryContext extends ParserRuleContext {
		public SimpleQueryContext simpleQuery() {
			return getRuleContext(SimpleQueryContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode PIPE() { return getToken(SearchQueryParser.PIPE, 0); }
		public StatisticalAggregationQueryContext statisticalAggregationQuery() {
			return getRuleContext(StatisticalAggregationQueryContext.class,0);
		}
		public List<QueryFilterOptionsContext> queryFilterOptions() {
			return getRuleContexts(QueryFilterOptionsContext.class);
		}
		public QueryFilterOptionsContext queryFilterOptions(int i) {
			return getRuleContext(QueryFilterOptionsContext.class,i);
		}
		public List<BucketAggregationOptionsContext> bucketAggregationOptions() {
			return getRuleContexts(BucketAggregationOptionsContext.class);
		}
		public BucketAggregationOptionsContext bucketAggregationOptions(int i) {
			return getRuleContext(BucketAggregationOptionsContext.class,i);
		}
		public AggregationQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_aggregationQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterAggregationQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitAggregationQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitAggregationQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AggregationQueryContext aggregationQuery() throws RecognitionException {
		AggregationQueryContext _localctx = new AggregationQueryContext(_ctx, getState());
		enterRule(_localctx, 20, RULE_aggregationQuery);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(334);
			simpleQuery();
			setState(350);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,11,_ctx) ) {
			case 1:
				{
				setState(335);
				optionalSpace();
				setState(336);
				match(PIPE);
				setState(337);
				optionalSpace();
				setState(338);
				statisticalAggregationQuery();
				setState(342);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,9,_ctx);
				while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
					if ( _alt==1 ) {
						{
						{
						setState(339);
						bucketAggregationOptions();
						}
						} 
					}
					setState(344);
					_errHandler.sync(this);
					_alt = getInterpreter().adaptivePredict(_input,9,_ctx);
				}
				}
				break;
			case 2:
				{
				setState(346); 
				_errHandler.sync(this);
				_alt = 1;
				do {
					switch (_alt) {
					case 1:
						{
						{
						setState(345);
						bucketAggregationOptions();
						}
						}
						break;
					default:
						throw new NoViableAltException(this);
					}
					setState(348); 
					_errHandler.sync(this);
					_alt = getInterpreter().adaptivePredict(_input,10,_ctx);
				} while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER );
				}
				break;
			}
			setState(355);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,12,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(352);
					queryFilterOptions();
					}
					} 
				}
				setState(357);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,12,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SimpleQuerySortOptionContext extends ParserRuleContext {
		public MultisortContext multisort() {
			return getRuleContext(MultisortContext.class,0);
		}
		public SortContext sort() {
			return getRuleContext(SortContext.class,0);
		}
		public SimpleQuerySortOptionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_simpleQuerySortOption; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSimpleQuerySortOption(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSimpleQuerySortOption(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSimpleQuerySortOption(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SimpleQuerySortOptionContext simpleQuerySortOption() throws RecognitionException {
		SimpleQuerySortOptionContext _localctx = new SimpleQuerySortOptionContext(_ctx, getState());
		enterRule(_localctx, 22, RULE_simpleQuerySortOption);
		try {
			setState(360);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,13,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(358);
				multisort();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(359);
				sort();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ParseQueryContext extends ParserRuleContext {
		public SimpleQueryContext simpleQuery() {
			return getRuleContext(SimpleQueryContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<TerminalNode> PIPE() { return getTokens(SearchQueryParser.PIPE); }
		public TerminalNode PIPE(int i) {
			return getToken(SearchQueryParser.PIPE, i);
		}
		public List<ParseExpContext> parseExp() {
			return getRuleContexts(ParseExpContext.class);
		}
		public ParseExpContext parseExp(int i) {
			return getRuleContext(ParseExpContext.class,i);
		}
		public List<SearchQueryOptionsContext> searchQueryOptions() {
			return getRuleContexts(SearchQueryOptionsContext.class);
		}
		public SearchQueryOptionsContext searchQueryOptions(int i) {
			return getRuleContext(SearchQueryOptionsContext.class,i);
		}
		public ParseQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_parseQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterParseQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitParseQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitParseQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ParseQueryContext parseQuery() throws RecognitionException {
		ParseQueryContext _localctx = new ParseQueryContext(_ctx, getState());
		enterRule(_localctx, 24, RULE_parseQuery);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(362);
			simpleQuery();
			setState(368); 
			_errHandler.sync(this);
			_alt = 1;
			do {
				switch (_alt) {
				case 1:
					{
					{
					setState(363);
					optionalSpace();
					setState(364);
					match(PIPE);
					setState(365);
					optionalSpace();
					setState(366);
					parseExp();
					}
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				setState(370); 
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,14,_ctx);
			} while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER );
			setState(375);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,15,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(372);
					searchQueryOptions();
					}
					} 
				}
				setState(377);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,15,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class BucketAggregationOptionsContext extends ParserRuleContext {
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode PIPE() { return getToken(SearchQueryParser.PIPE, 0); }
		public GroupByContext groupBy() {
			return getRuleContext(GroupByContext.class,0);
		}
		public HistogramContext histogram() {
			return getRuleContext(HistogramContext.class,0);
		}
		public DateRangeContext dateRange() {
			return getRuleContext(DateRangeContext.class,0);
		}
		public TimeSliceContext timeSlice() {
			return getRuleContext(TimeSliceContext.class,0);
		}
		public BucketAggregationOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_bucketAggregationOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterBucketAggregationOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitBucketAggregationOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitBucketAggregationOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final BucketAggregationOptionsContext bucketAggregationOptions() throws RecognitionException {
		BucketAggregationOptionsContext _localctx = new BucketAggregationOptionsContext(_ctx, getState());
		enterRule(_localctx, 26, RULE_bucketAggregationOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(378);
			optionalSpace();
			setState(379);
			match(PIPE);
			setState(380);
			optionalSpace();
			setState(385);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case GROUPBY:
				{
				setState(381);
				groupBy();
				}
				break;
			case HISTOGRAM:
				{
				setState(382);
				histogram();
				}
				break;
			case DATERANGE:
				{
				setState(383);
				dateRange();
				}
				break;
			case TIMESLICE:
				{
				setState(384);
				timeSlice();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class StatisticalAggregationQueryContext extends ParserRuleContext {
		public List<StatisticalAggregationOptionsContext> statisticalAggregationOptions() {
			return getRuleContexts(StatisticalAggregationOptionsContext.class);
		}
		public StatisticalAggregationOptionsContext statisticalAggregationOptions(int i) {
			return getRuleContext(StatisticalAggregationOptionsContext.class,i);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public StatisticalAggregationQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_statisticalAggregationQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterStatisticalAggregationQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitStatisticalAggregationQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitStatisticalAggregationQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StatisticalAggregationQueryContext statisticalAggregationQuery() throws RecognitionException {
		StatisticalAggregationQueryContext _localctx = new StatisticalAggregationQueryContext(_ctx, getState());
		enterRule(_localctx, 28, RULE_statisticalAggregationQuery);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(387);
			statisticalAggregationOptions();
			setState(395);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,17,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(388);
					optionalSpace();
					setState(389);
					match(COMMA);
					setState(390);
					optionalSpace();
					setState(391);
					statisticalAggregationOptions();
					}
					} 
				}
				setState(397);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,17,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class StatisticalAggregationOptionsContext extends ParserRuleContext {
		public CountContext count() {
			return getRuleContext(CountContext.class,0);
		}
		public DistinctFunctionContext distinctFunction() {
			return getRuleContext(DistinctFunctionContext.class,0);
		}
		public TophitsFunctionContext tophitsFunction() {
			return getRuleContext(TophitsFunctionContext.class,0);
		}
		public TopFunctionContext topFunction() {
			return getRuleContext(TopFunctionContext.class,0);
		}
		public PercentileNewFormatContext percentileNewFormat() {
			return getRuleContext(PercentileNewFormatContext.class,0);
		}
		public PercentileContext percentile() {
			return getRuleContext(PercentileContext.class,0);
		}
		public MovingFunctionContext movingFunction() {
			return getRuleContext(MovingFunctionContext.class,0);
		}
		public SpecialAggregationFunctionContext specialAggregationFunction() {
			return getRuleContext(SpecialAggregationFunctionContext.class,0);
		}
		public AggregationFunctionContext aggregationFunction() {
			return getRuleContext(AggregationFunctionContext.class,0);
		}
		public StatisticalAggregationFilterOptionsContext statisticalAggregationFilterOptions() {
			return getRuleContext(StatisticalAggregationFilterOptionsContext.class,0);
		}
		public AliasContext alias() {
			return getRuleContext(AliasContext.class,0);
		}
		public StatisticalAggregationOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_statisticalAggregationOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterStatisticalAggregationOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitStatisticalAggregationOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitStatisticalAggregationOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StatisticalAggregationOptionsContext statisticalAggregationOptions() throws RecognitionException {
		StatisticalAggregationOptionsContext _localctx = new StatisticalAggregationOptionsContext(_ctx, getState());
		enterRule(_localctx, 30, RULE_statisticalAggregationOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(407);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case COUNT:
				{
				setState(398);
				count();
				}
				break;
			case DISTINCT:
				{
				setState(399);
				distinctFunction();
				}
				break;
			case TOPHITS:
				{
				setState(400);
				tophitsFunction();
				}
				break;
			case TOP:
				{
				setState(401);
				topFunction();
				}
				break;
			case PERCENTILE_SHORT:
				{
				setState(402);
				percentileNewFormat();
				}
				break;
			case PERCENTILE:
				{
				setState(403);
				percentile();
				}
				break;
			case MOVINGAVG:
				{
				setState(404);
				movingFunction();
				}
				break;
			case FIRST:
			case LAST:
				{
				setState(405);
				specialAggregationFunction();
				}
				break;
			case MIN:
			case MAX:
			case AVG:
			case SUM:
				{
				setState(406);
				aggregationFunction();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			setState(410);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,19,_ctx) ) {
			case 1:
				{
				setState(409);
				statisticalAggregationFilterOptions();
				}
				break;
			}
			setState(413);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,20,_ctx) ) {
			case 1:
				{
				setState(412);
				alias();
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class StatisticalAggregationFilterOptionsContext extends ParserRuleContext {
		public List<MandatorySpaceWithOptionalSpacesContext> mandatorySpaceWithOptionalSpaces() {
			return getRuleContexts(MandatorySpaceWithOptionalSpacesContext.class);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces(int i) {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,i);
		}
		public TerminalNode WHERE() { return getToken(SearchQueryParser.WHERE, 0); }
		public MultiValueFieldCriteriaContext multiValueFieldCriteria() {
			return getRuleContext(MultiValueFieldCriteriaContext.class,0);
		}
		public SimpleFieldCriteriaContext simpleFieldCriteria() {
			return getRuleContext(SimpleFieldCriteriaContext.class,0);
		}
		public StatisticalAggregationFilterOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_statisticalAggregationFilterOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterStatisticalAggregationFilterOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitStatisticalAggregationFilterOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitStatisticalAggregationFilterOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StatisticalAggregationFilterOptionsContext statisticalAggregationFilterOptions() throws RecognitionException {
		StatisticalAggregationFilterOptionsContext _localctx = new StatisticalAggregationFilterOptionsContext(_ctx, getState());
		enterRule(_localctx, 32, RULE_statisticalAggregationFilterOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(415);
			mandatorySpaceWithOptionalSpaces();
			setState(416);
			match(WHERE);
			setState(417);
			mandatorySpaceWithOptionalSpaces();
			setState(420);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,21,_ctx) ) {
			case 1:
				{
				setState(418);
				multiValueFieldCriteria();
				}
				break;
			case 2:
				{
				setState(419);
				simpleFieldCriteria();
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SimpleQueryContext extends ParserRuleContext {
		public LogTypeCriteriaContext logTypeCriteria() {
			return getRuleContext(LogTypeCriteriaContext.class,0);
		}
		public SimpleQueryLogicalOporatorContext simpleQueryLogicalOporator() {
			return getRuleContext(SimpleQueryLogicalOporatorContext.class,0);
		}
		public ExpressionContext expression() {
			return getRuleContext(ExpressionContext.class,0);
		}
		public SimpleQueryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_simpleQuery; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSimpleQuery(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSimpleQuery(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSimpleQuery(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SimpleQueryContext simpleQuery() throws RecognitionException {
		SimpleQueryContext _localctx = new SimpleQueryContext(_ctx, getState());
		enterRule(_localctx, 34, RULE_simpleQuery);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(422);
			logTypeCriteria();
			setState(426);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,22,_ctx) ) {
			case 1:
				{
				setState(423);
				simpleQueryLogicalOporator();
				setState(424);
				expression(0);
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SimpleQueryLogicalOporatorContext extends ParserRuleContext {
		public MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext.class,0);
		}
		public TerminalNode AND() { return getToken(SearchQueryParser.AND, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public SimpleQueryLogicalOporatorContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_simpleQueryLogicalOporator; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSimpleQueryLogicalOporator(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSimpleQueryLogicalOporator(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSimpleQueryLogicalOporator(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SimpleQueryLogicalOporatorContext simpleQueryLogicalOporator() throws RecognitionException {
		SimpleQueryLogicalOporatorContext _localctx = new SimpleQueryLogicalOporatorContext(_ctx, getState());
		enterRule(_localctx, 36, RULE_simpleQueryLogicalOporator);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(428);
			mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces();
			setState(431);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==AND) {
				{
				setState(429);
				match(AND);
				setState(430);
				mandatorySpaceWithOptionalSpaces();
				}
			}

			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FieldNameOptionsContext extends ParserRuleContext {
		public SvFieldNameContext svFieldName() {
			return getRuleContext(SvFieldNameContext.class,0);
		}
		public FieldNameOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fieldNameOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterFieldNameOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitFieldNameOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitFieldNameOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FieldNameOptionsContext fieldNameOptions() throws RecognitionException {
		FieldNameOptionsContext _localctx = new FieldNameOptionsContext(_ctx, getState());
		enterRule(_localctx, 38, RULE_fieldNameOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(433);
			svFieldName();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SvFieldNameContext extends ParserRuleContext {
		public TerminalNode IDENTIFIER() { return getToken(SearchQueryParser.IDENTIFIER, 0); }
		public TerminalNode COUNT() { return getToken(SearchQueryParser.COUNT, 0); }
		public TerminalNode MIN() { return getToken(SearchQueryParser.MIN, 0); }
		public TerminalNode MAX() { return getToken(SearchQueryParser.MAX, 0); }
		public TerminalNode AVG() { return getToken(SearchQueryParser.AVG, 0); }
		public TerminalNode SUM() { return getToken(SearchQueryParser.SUM, 0); }
		public TerminalNode FIRST() { return getToken(SearchQueryParser.FIRST, 0); }
		public TerminalNode LAST() { return getToken(SearchQueryParser.LAST, 0); }
		public TerminalNode DISTINCT() { return getToken(SearchQueryParser.DISTINCT, 0); }
		public TerminalNode TOP() { return getToken(SearchQueryParser.TOP, 0); }
		public TerminalNode TOPHITS() { return getToken(SearchQueryParser.TOPHITS, 0); }
		public TerminalNode PERCENTILE() { return getToken(SearchQueryParser.PERCENTILE, 0); }
		public TerminalNode PERCENTILE_SHORT() { return getToken(SearchQueryParser.PERCENTILE_SHORT, 0); }
		public TerminalNode KEY() { return getToken(SearchQueryParser.KEY, 0); }
		public TerminalNode JSON() { return getToken(SearchQueryParser.JSON, 0); }
		public TerminalNode CSV() { return getToken(SearchQueryParser.CSV, 0); }
		public TerminalNode NESTED() { return getToken(SearchQueryParser.NESTED, 0); }
		public TerminalNode SORT() { return getToken(SearchQueryParser.SORT, 0); }
		public TerminalNode LIMIT() { return getToken(SearchQueryParser.LIMIT, 0); }
		public TerminalNode FROM() { return getToken(SearchQueryParser.FROM, 0); }
		public TerminalNode BROWSE() { return getToken(SearchQueryParser.BROWSE, 0); }
		public TerminalNode REINDEX() { return getToken(SearchQueryParser.REINDEX, 0); }
		public TerminalNode PARSE() { return getToken(SearchQueryParser.PARSE, 0); }
		public TerminalNode EXPORT() { return getToken(SearchQueryParser.EXPORT, 0); }
		public TerminalNode K() { return getToken(SearchQueryParser.K, 0); }
		public TerminalNode MN() { return getToken(SearchQueryParser.MN, 0); }
		public TerminalNode BN() { return getToken(SearchQueryParser.BN, 0); }
		public TerminalNode B() { return getToken(SearchQueryParser.B, 0); }
		public TerminalNode KB() { return getToken(SearchQueryParser.KB, 0); }
		public TerminalNode MB() { return getToken(SearchQueryParser.MB, 0); }
		public TerminalNode GB() { return getToken(SearchQueryParser.GB, 0); }
		public TerminalNode TB() { return getToken(SearchQueryParser.TB, 0); }
		public TerminalNode MS() { return getToken(SearchQueryParser.MS, 0); }
		public TerminalNode S() { return getToken(SearchQueryParser.S, 0); }
		public TerminalNode MINUTE() { return getToken(SearchQueryParser.MINUTE, 0); }
		public TerminalNode HOUR() { return getToken(SearchQueryParser.HOUR, 0); }
		public TerminalNode DAY() { return getToken(SearchQueryParser.DAY, 0); }
		public TerminalNode WEEK() { return getToken(SearchQueryParser.WEEK, 0); }
		public TerminalNode MONTH() { return getToken(SearchQueryParser.MONTH, 0); }
		public TerminalNode YEAR() { return getToken(SearchQueryParser.YEAR, 0); }
		public SvFieldNameContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_svFieldName; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSvFieldName(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSvFieldName(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSvFieldName(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SvFieldNameContext svFieldName() throws RecognitionException {
		SvFieldNameContext _localctx = new SvFieldNameContext(_ctx, getState());
		enterRule(_localctx, 40, RULE_svFieldName);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(435);
			_la = _input.LA(1);
			if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & -1112390207467535412L) != 0) || ((((_la - 64)) & ~0x3f) == 0 && ((1L << (_la - 64)) & 1073745919L) != 0)) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NestedFieldNameContext extends ParserRuleContext {
		public NestedFieldNameDotContext nestedFieldNameDot() {
			return getRuleContext(NestedFieldNameDotContext.class,0);
		}
		public SvFieldNameContext svFieldName() {
			return getRuleContext(SvFieldNameContext.class,0);
		}
		public NestedFieldNameContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_nestedFieldName; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNestedFieldName(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNestedFieldName(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNestedFieldName(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NestedFieldNameContext nestedFieldName() throws RecognitionException {
		NestedFieldNameContext _localctx = new NestedFieldNameContext(_ctx, getState());
		enterRule(_localctx, 42, RULE_nestedFieldName);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(437);
			nestedFieldNameDot();
			setState(438);
			svFieldName();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NestedFieldNameDotContext extends ParserRuleContext {
		public TerminalNode DOT() { return getToken(SearchQueryParser.DOT, 0); }
		public NestedFieldNameDotContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_nestedFieldNameDot; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNestedFieldNameDot(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNestedFieldNameDot(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNestedFieldNameDot(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NestedFieldNameDotContext nestedFieldNameDot() throws RecognitionException {
		NestedFieldNameDotContext _localctx = new NestedFieldNameDotContext(_ctx, getState());
		enterRule(_localctx, 44, RULE_nestedFieldNameDot);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(440);
			match(DOT);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FieldNameContext extends ParserRuleContext {
		public FieldNameOptionsContext fieldNameOptions() {
			return getRuleContext(FieldNameOptionsContext.class,0);
		}
		public List<NestedFieldNameContext> nestedFieldName() {
			return getRuleContexts(NestedFieldNameContext.class);
		}
		public NestedFieldNameContext nestedFieldName(int i) {
			return getRuleContext(NestedFieldNameContext.class,i);
		}
		public FieldNameContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fieldName; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterFieldName(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitFieldName(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitFieldName(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FieldNameContext fieldName() throws RecognitionException {
		FieldNameContext _localctx = new FieldNameContext(_ctx, getState());
		enterRule(_localctx, 46, RULE_fieldName);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(442);
			fieldNameOptions();
			setState(446);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==DOT) {
				{
				{
				setState(443);
				nestedFieldName();
				}
				}
				setState(448);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AliasNameContext extends ParserRuleContext {
		public SvFieldNameContext svFieldName() {
			return getRuleContext(SvFieldNameContext.class,0);
		}
		public TerminalNode STRING() { return getToken(SearchQueryParser.STRING, 0); }
		public AliasNameContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_aliasName; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterAliasName(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitAliasName(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitAliasName(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AliasNameContext aliasName() throws RecognitionException {
		AliasNameContext _localctx = new AliasNameContext(_ctx, getState());
		enterRule(_localctx, 48, RULE_aliasName);
		try {
			setState(451);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case BROWSE:
			case REINDEX:
			case PARSE:
			case EXPORT:
			case CSV:
			case JSON:
			case SORT:
			case LIMIT:
			case FROM:
			case NESTED:
			case COUNT:
			case MIN:
			case MAX:
			case AVG:
			case SUM:
			case FIRST:
			case LAST:
			case DISTINCT:
			case TOPHITS:
			case TOP:
			case PERCENTILE:
			case PERCENTILE_SHORT:
			case KEY:
			case K:
			case MN:
			case BN:
			case B:
			case KB:
			case MB:
			case GB:
			case TB:
			case MS:
			case S:
			case MINUTE:
			case HOUR:
			case DAY:
			case WEEK:
			case MONTH:
			case YEAR:
			case IDENTIFIER:
				enterOuterAlt(_localctx, 1);
				{
				setState(449);
				svFieldName();
				}
				break;
			case STRING:
				enterOuterAlt(_localctx, 2);
				{
				setState(450);
				match(STRING);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AliasContext extends ParserRuleContext {
		public List<MandatorySpaceWithOptionalSpacesContext> mandatorySpaceWithOptionalSpaces() {
			return getRuleContexts(MandatorySpaceWithOptionalSpacesContext.class);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces(int i) {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,i);
		}
		public TerminalNode AS() { return getToken(SearchQueryParser.AS, 0); }
		public AliasNameContext aliasName() {
			return getRuleContext(AliasNameContext.class,0);
		}
		public AliasContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_alias; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterAlias(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitAlias(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitAlias(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AliasContext alias() throws RecognitionException {
		AliasContext _localctx = new AliasContext(_ctx, getState());
		enterRule(_localctx, 50, RULE_alias);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(453);
			mandatorySpaceWithOptionalSpaces();
			setState(454);
			match(AS);
			setState(455);
			mandatorySpaceWithOptionalSpaces();
			setState(456);
			aliasName();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FieldSelectOptionsContext extends ParserRuleContext {
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public List<FieldNameContext> fieldName() {
			return getRuleContexts(FieldNameContext.class);
		}
		public FieldNameContext fieldName(int i) {
			return getRuleContext(FieldNameContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public TerminalNode INCLUDE() { return getToken(SearchQueryParser.INCLUDE, 0); }
		public TerminalNode EXCLUDE() { return getToken(SearchQueryParser.EXCLUDE, 0); }
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public List<MandatorySpaceForAutoCompletionOnlyContext> mandatorySpaceForAutoCompletionOnly() {
			return getRuleContexts(MandatorySpaceForAutoCompletionOnlyContext.class);
		}
		public MandatorySpaceForAutoCompletionOnlyContext mandatorySpaceForAutoCompletionOnly(int i) {
			return getRuleContext(MandatorySpaceForAutoCompletionOnlyContext.class,i);
		}
		public FieldSelectOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fieldSelectOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterFieldSelectOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitFieldSelectOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitFieldSelectOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FieldSelectOptionsContext fieldSelectOptions() throws RecognitionException {
		FieldSelectOptionsContext _localctx = new FieldSelectOptionsContext(_ctx, getState());
		enterRule(_localctx, 52, RULE_fieldSelectOptions);
		int _la;
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(458);
			_la = _input.LA(1);
			if ( !(_la==INCLUDE || _la==EXCLUDE) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			setState(459);
			optionalSpace();
			setState(460);
			match(LPAREN);
			setState(461);
			optionalSpace();
			setState(462);
			fieldName();
			setState(470);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,26,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(463);
					optionalSpace();
					setState(464);
					match(COMMA);
					setState(465);
					mandatorySpaceForAutoCompletionOnly();
					setState(466);
					fieldName();
					}
					} 
				}
				setState(472);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,26,_ctx);
			}
			setState(473);
			optionalSpace();
			setState(474);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NumberNotationsContext extends ParserRuleContext {
		public TerminalNode K() { return getToken(SearchQueryParser.K, 0); }
		public TerminalNode MN() { return getToken(SearchQueryParser.MN, 0); }
		public TerminalNode BN() { return getToken(SearchQueryParser.BN, 0); }
		public NumberNotationsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numberNotations; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNumberNotations(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNumberNotations(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNumberNotations(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumberNotationsContext numberNotations() throws RecognitionException {
		NumberNotationsContext _localctx = new NumberNotationsContext(_ctx, getState());
		enterRule(_localctx, 54, RULE_numberNotations);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(476);
			_la = _input.LA(1);
			if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 8070450532247928832L) != 0)) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SizeNotationsContext extends ParserRuleContext {
		public TerminalNode B() { return getToken(SearchQueryParser.B, 0); }
		public TerminalNode KB() { return getToken(SearchQueryParser.KB, 0); }
		public TerminalNode MB() { return getToken(SearchQueryParser.MB, 0); }
		public TerminalNode GB() { return getToken(SearchQueryParser.GB, 0); }
		public TerminalNode TB() { return getToken(SearchQueryParser.TB, 0); }
		public SizeNotationsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sizeNotations; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSizeNotations(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSizeNotations(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSizeNotations(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SizeNotationsContext sizeNotations() throws RecognitionException {
		SizeNotationsContext _localctx = new SizeNotationsContext(_ctx, getState());
		enterRule(_localctx, 56, RULE_sizeNotations);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(478);
			_la = _input.LA(1);
			if ( !(((((_la - 63)) & ~0x3f) == 0 && ((1L << (_la - 63)) & 31L) != 0)) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class DurationNotationsContext extends ParserRuleContext {
		public TerminalNode MS() { return getToken(SearchQueryParser.MS, 0); }
		public TerminalNode S() { return getToken(SearchQueryParser.S, 0); }
		public TerminalNode MINUTE() { return getToken(SearchQueryParser.MINUTE, 0); }
		public TerminalNode HOUR() { return getToken(SearchQueryParser.HOUR, 0); }
		public TerminalNode DAY() { return getToken(SearchQueryParser.DAY, 0); }
		public TerminalNode WEEK() { return getToken(SearchQueryParser.WEEK, 0); }
		public DurationNotationsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_durationNotations; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterDurationNotations(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitDurationNotations(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitDurationNotations(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DurationNotationsContext durationNotations() throws RecognitionException {
		DurationNotationsContext _localctx = new DurationNotationsContext(_ctx, getState());
		enterRule(_localctx, 58, RULE_durationNotations);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(480);
			_la = _input.LA(1);
			if ( !(((((_la - 68)) & ~0x3f) == 0 && ((1L << (_la - 68)) & 63L) != 0)) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ParseExpContext extends ParserRuleContext {
		public TerminalNode PARSE() { return getToken(SearchQueryParser.PARSE, 0); }
		public List<MandatorySpaceWithOptionalSpacesContext> mandatorySpaceWithOptionalSpaces() {
			return getRuleContexts(MandatorySpaceWithOptionalSpacesContext.class);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces(int i) {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,i);
		}
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public ParseExpValueContext parseExpValue() {
			return getRuleContext(ParseExpValueContext.class,0);
		}
		public AliasContext alias() {
			return getRuleContext(AliasContext.class,0);
		}
		public ParseExpContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_parseExp; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterParseExp(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitParseExp(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitParseExp(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ParseExpContext parseExp() throws RecognitionException {
		ParseExpContext _localctx = new ParseExpContext(_ctx, getState());
		enterRule(_localctx, 60, RULE_parseExp);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(482);
			match(PARSE);
			setState(483);
			mandatorySpaceWithOptionalSpaces();
			setState(484);
			fieldName();
			setState(485);
			mandatorySpaceWithOptionalSpaces();
			setState(486);
			parseExpValue();
			setState(488);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,27,_ctx) ) {
			case 1:
				{
				setState(487);
				alias();
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ParseExpValueContext extends ParserRuleContext {
		public TerminalNode STRING() { return getToken(SearchQueryParser.STRING, 0); }
		public ParseExpValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_parseExpValue; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterParseExpValue(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitParseExpValue(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitParseExpValue(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ParseExpValueContext parseExpValue() throws RecognitionException {
		ParseExpValueContext _localctx = new ParseExpValueContext(_ctx, getState());
		enterRule(_localctx, 62, RULE_parseExpValue);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(490);
			match(STRING);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ExportoptsContext extends ParserRuleContext {
		public TerminalNode EXPORT() { return getToken(SearchQueryParser.EXPORT, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public FormatNotationsContext formatNotations() {
			return getRuleContext(FormatNotationsContext.class,0);
		}
		public ExportoptsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_exportopts; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterExportopts(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitExportopts(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitExportopts(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExportoptsContext exportopts() throws RecognitionException {
		ExportoptsContext _localctx = new ExportoptsContext(_ctx, getState());
		enterRule(_localctx, 64, RULE_exportopts);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(492);
			match(EXPORT);
			setState(493);
			mandatorySpaceWithOptionalSpaces();
			setState(494);
			formatNotations();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SpecialAggregationFunctionContext extends ParserRuleContext {
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public TerminalNode FIRST() { return getToken(SearchQueryParser.FIRST, 0); }
		public TerminalNode LAST() { return getToken(SearchQueryParser.LAST, 0); }
		public SpecialAggregationFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_specialAggregationFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSpecialAggregationFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSpecialAggregationFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSpecialAggregationFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SpecialAggregationFunctionContext specialAggregationFunction() throws RecognitionException {
		SpecialAggregationFunctionContext _localctx = new SpecialAggregationFunctionContext(_ctx, getState());
		enterRule(_localctx, 66, RULE_specialAggregationFunction);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(496);
			_la = _input.LA(1);
			if ( !(_la==FIRST || _la==LAST) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			setState(497);
			optionalSpace();
			setState(498);
			match(LPAREN);
			setState(499);
			optionalSpace();
			setState(500);
			fieldName();
			setState(501);
			optionalSpace();
			setState(502);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AggregationFunctionContext extends ParserRuleContext {
		public AggregationFunctionKeywordsContext aggregationFunctionKeywords() {
			return getRuleContext(AggregationFunctionKeywordsContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public AggregationFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_aggregationFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterAggregationFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitAggregationFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitAggregationFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AggregationFunctionContext aggregationFunction() throws RecognitionException {
		AggregationFunctionContext _localctx = new AggregationFunctionContext(_ctx, getState());
		enterRule(_localctx, 68, RULE_aggregationFunction);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(504);
			aggregationFunctionKeywords();
			setState(505);
			optionalSpace();
			setState(506);
			match(LPAREN);
			setState(507);
			optionalSpace();
			setState(508);
			fieldName();
			setState(509);
			optionalSpace();
			setState(510);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MovingFunctionContext extends ParserRuleContext {
		public TerminalNode MOVINGAVG() { return getToken(SearchQueryParser.MOVINGAVG, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public BucketpathContext bucketpath() {
			return getRuleContext(BucketpathContext.class,0);
		}
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public PositiveNumberContext positiveNumber() {
			return getRuleContext(PositiveNumberContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public AlphaContext alpha() {
			return getRuleContext(AlphaContext.class,0);
		}
		public LearningPeriodContext learningPeriod() {
			return getRuleContext(LearningPeriodContext.class,0);
		}
		public MovingFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_movingFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterMovingFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitMovingFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitMovingFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MovingFunctionContext movingFunction() throws RecognitionException {
		MovingFunctionContext _localctx = new MovingFunctionContext(_ctx, getState());
		enterRule(_localctx, 70, RULE_movingFunction);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(512);
			match(MOVINGAVG);
			setState(513);
			optionalSpace();
			setState(514);
			match(LPAREN);
			setState(515);
			optionalSpace();
			setState(516);
			bucketpath();
			setState(517);
			optionalSpace();
			setState(518);
			match(COMMA);
			setState(519);
			optionalSpace();
			setState(520);
			positiveNumber();
			setState(532);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,29,_ctx) ) {
			case 1:
				{
				setState(521);
				optionalSpace();
				setState(522);
				match(COMMA);
				setState(523);
				optionalSpace();
				setState(524);
				alpha();
				setState(530);
				_errHandler.sync(this);
				switch ( getInterpreter().adaptivePredict(_input,28,_ctx) ) {
				case 1:
					{
					setState(525);
					optionalSpace();
					setState(526);
					match(COMMA);
					setState(527);
					optionalSpace();
					setState(528);
					learningPeriod();
					}
					break;
				}
				}
				break;
			}
			setState(534);
			optionalSpace();
			setState(535);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class BucketpathContext extends ParserRuleContext {
		public AggregationFunctionForSortAndHavingContext aggregationFunctionForSortAndHaving() {
			return getRuleContext(AggregationFunctionForSortAndHavingContext.class,0);
		}
		public BucketpathContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_bucketpath; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterBucketpath(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitBucketpath(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitBucketpath(this);
			else return visitor.visitChildren(this);
		}
	}

	public final BucketpathContext bucketpath() throws RecognitionException {
		BucketpathContext _localctx = new BucketpathContext(_ctx, getState());
		enterRule(_localctx, 72, RULE_bucketpath);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(537);
			aggregationFunctionForSortAndHaving();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AlphaContext extends ParserRuleContext {
		public DecimalOrPositiveNumberContext decimalOrPositiveNumber() {
			return getRuleContext(DecimalOrPositiveNumberContext.class,0);
		}
		public AlphaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_alpha; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterAlpha(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitAlpha(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitAlpha(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AlphaContext alpha() throws RecognitionException {
		AlphaContext _localctx = new AlphaContext(_ctx, getState());
		enterRule(_localctx, 74, RULE_alpha);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(539);
			decimalOrPositiveNumber();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class LearningPeriodContext extends ParserRuleContext {
		public PositiveNumberContext positiveNumber() {
			return getRuleContext(PositiveNumberContext.class,0);
		}
		public LearningPeriodContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_learningPeriod; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterLearningPeriod(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitLearningPeriod(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitLearningPeriod(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LearningPeriodContext learningPeriod() throws RecognitionException {
		LearningPeriodContext _localctx = new LearningPeriodContext(_ctx, getState());
		enterRule(_localctx, 76, RULE_learningPeriod);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(541);
			positiveNumber();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AggregationFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode MIN() { return getToken(SearchQueryParser.MIN, 0); }
		public TerminalNode MAX() { return getToken(SearchQueryParser.MAX, 0); }
		public TerminalNode AVG() { return getToken(SearchQueryParser.AVG, 0); }
		public TerminalNode SUM() { return getToken(SearchQueryParser.SUM, 0); }
		public AggregationFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_aggregationFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterAggregationFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitAggregationFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitAggregationFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AggregationFunctionKeywordsContext aggregationFunctionKeywords() throws RecognitionException {
		AggregationFunctionKeywordsContext _localctx = new AggregationFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 78, RULE_aggregationFunctionKeywords);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(543);
			_la = _input.LA(1);
			if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 32985348833280L) != 0)) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class DistinctFunctionContext extends ParserRuleContext {
		public TerminalNode DISTINCT() { return getToken(SearchQueryParser.DISTINCT, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public DistinctFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_distinctFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterDistinctFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitDistinctFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitDistinctFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DistinctFunctionContext distinctFunction() throws RecognitionException {
		DistinctFunctionContext _localctx = new DistinctFunctionContext(_ctx, getState());
		enterRule(_localctx, 80, RULE_distinctFunction);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(545);
			match(DISTINCT);
			setState(546);
			optionalSpace();
			setState(547);
			match(LPAREN);
			setState(548);
			optionalSpace();
			setState(549);
			fieldName();
			setState(550);
			optionalSpace();
			setState(551);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TophitsFunctionContext extends ParserRuleContext {
		public TerminalNode TOPHITS() { return getToken(SearchQueryParser.TOPHITS, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public PositiveNumberContext positiveNumber() {
			return getRuleContext(PositiveNumberContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public List<FieldNameContext> fieldName() {
			return getRuleContexts(FieldNameContext.class);
		}
		public FieldNameContext fieldName(int i) {
			return getRuleContext(FieldNameContext.class,i);
		}
		public TophitsFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_tophitsFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTophitsFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTophitsFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTophitsFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TophitsFunctionContext tophitsFunction() throws RecognitionException {
		TophitsFunctionContext _localctx = new TophitsFunctionContext(_ctx, getState());
		enterRule(_localctx, 82, RULE_tophitsFunction);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(553);
			match(TOPHITS);
			setState(554);
			optionalSpace();
			setState(555);
			match(LPAREN);
			setState(556);
			optionalSpace();
			setState(557);
			positiveNumber();
			setState(565);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,30,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(558);
					optionalSpace();
					setState(559);
					match(COMMA);
					setState(560);
					optionalSpace();
					setState(561);
					fieldName();
					}
					} 
				}
				setState(567);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,30,_ctx);
			}
			setState(568);
			optionalSpace();
			setState(569);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TopFunctionContext extends ParserRuleContext {
		public TerminalNode TOP() { return getToken(SearchQueryParser.TOP, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public TopFunctionOptionsContext topFunctionOptions() {
			return getRuleContext(TopFunctionOptionsContext.class,0);
		}
		public TopFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_topFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTopFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTopFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTopFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TopFunctionContext topFunction() throws RecognitionException {
		TopFunctionContext _localctx = new TopFunctionContext(_ctx, getState());
		enterRule(_localctx, 84, RULE_topFunction);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(571);
			match(TOP);
			setState(572);
			optionalSpace();
			setState(573);
			match(LPAREN);
			setState(574);
			optionalSpace();
			setState(575);
			fieldName();
			setState(581);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,31,_ctx) ) {
			case 1:
				{
				setState(576);
				optionalSpace();
				setState(577);
				match(COMMA);
				setState(578);
				optionalSpace();
				setState(579);
				topFunctionOptions();
				}
				break;
			}
			setState(583);
			optionalSpace();
			setState(584);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TopFunctionOptionsContext extends ParserRuleContext {
		public PositiveNumberContext positiveNumber() {
			return getRuleContext(PositiveNumberContext.class,0);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public TerminalNode ASC() { return getToken(SearchQueryParser.ASC, 0); }
		public TerminalNode DESC() { return getToken(SearchQueryParser.DESC, 0); }
		public TopFunctionOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_topFunctionOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTopFunctionOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTopFunctionOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTopFunctionOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TopFunctionOptionsContext topFunctionOptions() throws RecognitionException {
		TopFunctionOptionsContext _localctx = new TopFunctionOptionsContext(_ctx, getState());
		enterRule(_localctx, 86, RULE_topFunctionOptions);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(586);
			positiveNumber();
			setState(590);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,32,_ctx) ) {
			case 1:
				{
				setState(587);
				mandatorySpaceWithOptionalSpaces();
				setState(588);
				_la = _input.LA(1);
				if ( !(_la==ASC || _la==DESC) ) {
				_errHandler.recoverInline(this);
				}
				else {
					if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class PercentileNewFormatContext extends ParserRuleContext {
		public PercentileOptionsContext percentileOptions() {
			return getRuleContext(PercentileOptionsContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public PercentileNewFormatContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_percentileNewFormat; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterPercentileNewFormat(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitPercentileNewFormat(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitPercentileNewFormat(this);
			else return visitor.visitChildren(this);
		}
	}

	public final PercentileNewFormatContext percentileNewFormat() throws RecognitionException {
		PercentileNewFormatContext _localctx = new PercentileNewFormatContext(_ctx, getState());
		enterRule(_localctx, 88, RULE_percentileNewFormat);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(592);
			percentileOptions();
			setState(593);
			optionalSpace();
			setState(594);
			match(LPAREN);
			setState(595);
			optionalSpace();
			setState(596);
			fieldName();
			setState(597);
			optionalSpace();
			setState(598);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class PercentileOptionsContext extends ParserRuleContext {
		public TerminalNode PERCENTILE_SHORT() { return getToken(SearchQueryParser.PERCENTILE_SHORT, 0); }
		public PercentileOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_percentileOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterPercentileOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitPercentileOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitPercentileOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final PercentileOptionsContext percentileOptions() throws RecognitionException {
		PercentileOptionsContext _localctx = new PercentileOptionsContext(_ctx, getState());
		enterRule(_localctx, 90, RULE_percentileOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(600);
			match(PERCENTILE_SHORT);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SimpleSortOptionsContext extends ParserRuleContext {
		public TerminalNode SORT() { return getToken(SearchQueryParser.SORT, 0); }
		public List<MandatorySpaceWithOptionalSpacesContext> mandatorySpaceWithOptionalSpaces() {
			return getRuleContexts(MandatorySpaceWithOptionalSpacesContext.class);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces(int i) {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,i);
		}
		public TerminalNode COUNT() { return getToken(SearchQueryParser.COUNT, 0); }
		public TerminalNode KEY() { return getToken(SearchQueryParser.KEY, 0); }
		public TerminalNode ASC() { return getToken(SearchQueryParser.ASC, 0); }
		public TerminalNode DESC() { return getToken(SearchQueryParser.DESC, 0); }
		public SimpleSortOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_simpleSortOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSimpleSortOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSimpleSortOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSimpleSortOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SimpleSortOptionsContext simpleSortOptions() throws RecognitionException {
		SimpleSortOptionsContext _localctx = new SimpleSortOptionsContext(_ctx, getState());
		enterRule(_localctx, 92, RULE_simpleSortOptions);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(602);
			match(SORT);
			setState(603);
			mandatorySpaceWithOptionalSpaces();
			setState(604);
			_la = _input.LA(1);
			if ( !(_la==COUNT || _la==KEY) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			setState(605);
			mandatorySpaceWithOptionalSpaces();
			setState(606);
			_la = _input.LA(1);
			if ( !(_la==ASC || _la==DESC) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class CountContext extends ParserRuleContext {
		public TerminalNode COUNT() { return getToken(SearchQueryParser.COUNT, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public CountContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_count; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterCount(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitCount(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitCount(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CountContext count() throws RecognitionException {
		CountContext _localctx = new CountContext(_ctx, getState());
		enterRule(_localctx, 94, RULE_count);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(608);
			match(COUNT);
			setState(609);
			optionalSpace();
			setState(610);
			match(LPAREN);
			setState(611);
			optionalSpace();
			setState(615);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if ((((_la) & ~0x3f) == 0 && ((1L << _la) & -1112390207467535412L) != 0) || ((((_la - 64)) & ~0x3f) == 0 && ((1L << (_la - 64)) & 1073745919L) != 0)) {
				{
				setState(612);
				fieldName();
				setState(613);
				optionalSpace();
				}
			}

			setState(617);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class GroupByContext extends ParserRuleContext {
		public TerminalNode GROUPBY() { return getToken(SearchQueryParser.GROUPBY, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public List<GroupByOptionsContext> groupByOptions() {
			return getRuleContexts(GroupByOptionsContext.class);
		}
		public GroupByOptionsContext groupByOptions(int i) {
			return getRuleContext(GroupByOptionsContext.class,i);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public WithOptionContext withOption() {
			return getRuleContext(WithOptionContext.class,0);
		}
		public GroupByContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_groupBy; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterGroupBy(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitGroupBy(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitGroupBy(this);
			else return visitor.visitChildren(this);
		}
	}

	public final GroupByContext groupBy() throws RecognitionException {
		GroupByContext _localctx = new GroupByContext(_ctx, getState());
		enterRule(_localctx, 96, RULE_groupBy);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(619);
			match(GROUPBY);
			setState(620);
			mandatorySpaceWithOptionalSpaces();
			setState(621);
			groupByOptions();
			setState(629);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,34,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(622);
					optionalSpace();
					setState(623);
					match(COMMA);
					setState(624);
					optionalSpace();
					setState(625);
					groupByOptions();
					}
					} 
				}
				setState(631);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,34,_ctx);
			}
			setState(633);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,35,_ctx) ) {
			case 1:
				{
				setState(632);
				withOption();
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class GroupByOptionsContext extends ParserRuleContext {
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public AliasContext alias() {
			return getRuleContext(AliasContext.class,0);
		}
		public GroupByOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_groupByOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterGroupByOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitGroupByOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitGroupByOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final GroupByOptionsContext groupByOptions() throws RecognitionException {
		GroupByOptionsContext _localctx = new GroupByOptionsContext(_ctx, getState());
		enterRule(_localctx, 98, RULE_groupByOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(635);
			fieldName();
			setState(637);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,36,_ctx) ) {
			case 1:
				{
				setState(636);
				alias();
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class WithOptionContext extends ParserRuleContext {
		public List<MandatorySpaceWithOptionalSpacesContext> mandatorySpaceWithOptionalSpaces() {
			return getRuleContexts(MandatorySpaceWithOptionalSpacesContext.class);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces(int i) {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,i);
		}
		public TerminalNode WITH() { return getToken(SearchQueryParser.WITH, 0); }
		public SimpleSortOptionsContext simpleSortOptions() {
			return getRuleContext(SimpleSortOptionsContext.class,0);
		}
		public LimitContext limit() {
			return getRuleContext(LimitContext.class,0);
		}
		public WithOptionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_withOption; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterWithOption(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitWithOption(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitWithOption(this);
			else return visitor.visitChildren(this);
		}
	}

	public final WithOptionContext withOption() throws RecognitionException {
		WithOptionContext _localctx = new WithOptionContext(_ctx, getState());
		enterRule(_localctx, 100, RULE_withOption);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(639);
			mandatorySpaceWithOptionalSpaces();
			setState(640);
			match(WITH);
			setState(641);
			mandatorySpaceWithOptionalSpaces();
			setState(644);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case SORT:
				{
				setState(642);
				simpleSortOptions();
				}
				break;
			case LIMIT:
				{
				setState(643);
				limit();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class HavingContext extends ParserRuleContext {
		public TerminalNode HAVING() { return getToken(SearchQueryParser.HAVING, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public List<SimpleHavingContext> simpleHaving() {
			return getRuleContexts(SimpleHavingContext.class);
		}
		public SimpleHavingContext simpleHaving(int i) {
			return getRuleContext(SimpleHavingContext.class,i);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public HavingContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_having; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterHaving(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitHaving(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitHaving(this);
			else return visitor.visitChildren(this);
		}
	}

	public final HavingContext having() throws RecognitionException {
		HavingContext _localctx = new HavingContext(_ctx, getState());
		enterRule(_localctx, 102, RULE_having);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(646);
			match(HAVING);
			setState(647);
			mandatorySpaceWithOptionalSpaces();
			setState(648);
			simpleHaving();
			setState(656);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,38,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(649);
					optionalSpace();
					setState(650);
					match(COMMA);
					setState(651);
					optionalSpace();
					setState(652);
					simpleHaving();
					}
					} 
				}
				setState(658);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,38,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SimpleHavingContext extends ParserRuleContext {
		public AggregationFunctionForSortAndHavingContext aggregationFunctionForSortAndHaving() {
			return getRuleContext(AggregationFunctionForSortAndHavingContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public NumericalRelationalOperatorContext numericalRelationalOperator() {
			return getRuleContext(NumericalRelationalOperatorContext.class,0);
		}
		public NumericalFieldValueContext numericalFieldValue() {
			return getRuleContext(NumericalFieldValueContext.class,0);
		}
		public SimpleHavingContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_simpleHaving; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSimpleHaving(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSimpleHaving(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSimpleHaving(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SimpleHavingContext simpleHaving() throws RecognitionException {
		SimpleHavingContext _localctx = new SimpleHavingContext(_ctx, getState());
		enterRule(_localctx, 104, RULE_simpleHaving);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(659);
			aggregationFunctionForSortAndHaving();
			setState(660);
			optionalSpace();
			setState(661);
			numericalRelationalOperator();
			setState(662);
			optionalSpace();
			setState(663);
			numericalFieldValue();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class HistogramContext extends ParserRuleContext {
		public TerminalNode HISTOGRAM() { return getToken(SearchQueryParser.HISTOGRAM, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public HistogramOptionsContext histogramOptions() {
			return getRuleContext(HistogramOptionsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public HistogramContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_histogram; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterHistogram(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitHistogram(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitHistogram(this);
			else return visitor.visitChildren(this);
		}
	}

	public final HistogramContext histogram() throws RecognitionException {
		HistogramContext _localctx = new HistogramContext(_ctx, getState());
		enterRule(_localctx, 106, RULE_histogram);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(665);
			match(HISTOGRAM);
			setState(666);
			optionalSpace();
			setState(667);
			match(LPAREN);
			setState(668);
			optionalSpace();
			setState(669);
			fieldName();
			setState(670);
			optionalSpace();
			setState(671);
			match(COMMA);
			setState(672);
			optionalSpace();
			setState(673);
			histogramOptions();
			setState(674);
			optionalSpace();
			setState(675);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class HistogramOptionsContext extends ParserRuleContext {
		public NumericalFieldValuesWithNotationsContext numericalFieldValuesWithNotations() {
			return getRuleContext(NumericalFieldValuesWithNotationsContext.class,0);
		}
		public DecimalOrPositiveNumberContext decimalOrPositiveNumber() {
			return getRuleContext(DecimalOrPositiveNumberContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public HistogramRangeContext histogramRange() {
			return getRuleContext(HistogramRangeContext.class,0);
		}
		public HistogramOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_histogramOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterHistogramOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitHistogramOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitHistogramOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final HistogramOptionsContext histogramOptions() throws RecognitionException {
		HistogramOptionsContext _localctx = new HistogramOptionsContext(_ctx, getState());
		enterRule(_localctx, 108, RULE_histogramOptions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(679);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,39,_ctx) ) {
			case 1:
				{
				setState(677);
				numericalFieldValuesWithNotations();
				}
				break;
			case 2:
				{
				setState(678);
				decimalOrPositiveNumber();
				}
				break;
			}
			setState(686);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,40,_ctx) ) {
			case 1:
				{
				setState(681);
				optionalSpace();
				setState(682);
				match(COMMA);
				setState(683);
				optionalSpace();
				setState(684);
				histogramRange();
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class HistogramRangeContext extends ParserRuleContext {
		public TerminalNode LBRACKET() { return getToken(SearchQueryParser.LBRACKET, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<HistogramRangeOptionContext> histogramRangeOption() {
			return getRuleContexts(HistogramRangeOptionContext.class);
		}
		public HistogramRangeOptionContext histogramRangeOption(int i) {
			return getRuleContext(HistogramRangeOptionContext.class,i);
		}
		public TerminalNode RBRACKET() { return getToken(SearchQueryParser.RBRACKET, 0); }
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public HistogramRangeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_histogramRange; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterHistogramRange(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitHistogramRange(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitHistogramRange(this);
			else return visitor.visitChildren(this);
		}
	}

	public final HistogramRangeContext histogramRange() throws RecognitionException {
		HistogramRangeContext _localctx = new HistogramRangeContext(_ctx, getState());
		enterRule(_localctx, 110, RULE_histogramRange);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(688);
			match(LBRACKET);
			setState(689);
			optionalSpace();
			setState(690);
			histogramRangeOption();
			setState(696);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,41,_ctx) ) {
			case 1:
				{
				setState(691);
				optionalSpace();
				setState(692);
				match(COMMA);
				setState(693);
				optionalSpace();
				setState(694);
				histogramRangeOption();
				}
				break;
			}
			setState(698);
			optionalSpace();
			setState(699);
			match(RBRACKET);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class HistogramRangeOptionContext extends ParserRuleContext {
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode EQ() { return getToken(SearchQueryParser.EQ, 0); }
		public NumericalFieldValueContext numericalFieldValue() {
			return getRuleContext(NumericalFieldValueContext.class,0);
		}
		public TerminalNode MIN() { return getToken(SearchQueryParser.MIN, 0); }
		public TerminalNode MAX() { return getToken(SearchQueryParser.MAX, 0); }
		public HistogramRangeOptionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_histogramRangeOption; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterHistogramRangeOption(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitHistogramRangeOption(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitHistogramRangeOption(this);
			else return visitor.visitChildren(this);
		}
	}

	public final HistogramRangeOptionContext histogramRangeOption() throws RecognitionException {
		HistogramRangeOptionContext _localctx = new HistogramRangeOptionContext(_ctx, getState());
		enterRule(_localctx, 112, RULE_histogramRangeOption);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(701);
			_la = _input.LA(1);
			if ( !(_la==MIN || _la==MAX) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			setState(702);
			optionalSpace();
			setState(703);
			match(EQ);
			setState(704);
			optionalSpace();
			setState(705);
			numericalFieldValue();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class PercentileContext extends ParserRuleContext {
		public TerminalNode PERCENTILE() { return getToken(SearchQueryParser.PERCENTILE, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public PercentileCustomContext percentileCustom() {
			return getRuleContext(PercentileCustomContext.class,0);
		}
		public PercentileContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_percentile; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterPercentile(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitPercentile(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitPercentile(this);
			else return visitor.visitChildren(this);
		}
	}

	public final PercentileContext percentile() throws RecognitionException {
		PercentileContext _localctx = new PercentileContext(_ctx, getState());
		enterRule(_localctx, 114, RULE_percentile);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(707);
			match(PERCENTILE);
			setState(708);
			optionalSpace();
			setState(709);
			match(LPAREN);
			setState(710);
			optionalSpace();
			setState(711);
			fieldName();
			setState(717);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,42,_ctx) ) {
			case 1:
				{
				setState(712);
				optionalSpace();
				setState(713);
				match(COMMA);
				setState(714);
				optionalSpace();
				setState(715);
				percentileCustom();
				}
				break;
			}
			setState(719);
			optionalSpace();
			setState(720);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class PercentileCustomContext extends ParserRuleContext {
		public List<DecimalOrPositiveNumberContext> decimalOrPositiveNumber() {
			return getRuleContexts(DecimalOrPositiveNumberContext.class);
		}
		public DecimalOrPositiveNumberContext decimalOrPositiveNumber(int i) {
			return getRuleContext(DecimalOrPositiveNumberContext.class,i);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public PercentileCustomContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_percentileCustom; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterPercentileCustom(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitPercentileCustom(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitPercentileCustom(this);
			else return visitor.visitChildren(this);
		}
	}

	public final PercentileCustomContext percentileCustom() throws RecognitionException {
		PercentileCustomContext _localctx = new PercentileCustomContext(_ctx, getState());
		enterRule(_localctx, 116, RULE_percentileCustom);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(722);
			decimalOrPositiveNumber();
			setState(730);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,43,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(723);
					optionalSpace();
					setState(724);
					match(COMMA);
					setState(725);
					optionalSpace();
					setState(726);
					decimalOrPositiveNumber();
					}
					} 
				}
				setState(732);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,43,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class DateRangeOptionsContext extends ParserRuleContext {
		public List<RangePairContext> rangePair() {
			return getRuleContexts(RangePairContext.class);
		}
		public RangePairContext rangePair(int i) {
			return getRuleContext(RangePairContext.class,i);
		}
		public DateFormatContext dateFormat() {
			return getRuleContext(DateFormatContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public DateRangeOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_dateRangeOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterDateRangeOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitDateRangeOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitDateRangeOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DateRangeOptionsContext dateRangeOptions() throws RecognitionException {
		DateRangeOptionsContext _localctx = new DateRangeOptionsContext(_ctx, getState());
		enterRule(_localctx, 118, RULE_dateRangeOptions);
		int _la;
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(738);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==STRING) {
				{
				setState(733);
				dateFormat();
				setState(734);
				optionalSpace();
				setState(735);
				match(COMMA);
				setState(736);
				optionalSpace();
				}
			}

			setState(740);
			rangePair();
			setState(748);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,45,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(741);
					optionalSpace();
					setState(742);
					match(COMMA);
					setState(743);
					optionalSpace();
					setState(744);
					rangePair();
					}
					} 
				}
				setState(750);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,45,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class DateRangeContext extends ParserRuleContext {
		public TerminalNode DATERANGE() { return getToken(SearchQueryParser.DATERANGE, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public DateRangeOptionsContext dateRangeOptions() {
			return getRuleContext(DateRangeOptionsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public DateRangeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_dateRange; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterDateRange(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitDateRange(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitDateRange(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DateRangeContext dateRange() throws RecognitionException {
		DateRangeContext _localctx = new DateRangeContext(_ctx, getState());
		enterRule(_localctx, 120, RULE_dateRange);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(751);
			match(DATERANGE);
			setState(752);
			optionalSpace();
			setState(753);
			match(LPAREN);
			setState(754);
			optionalSpace();
			setState(755);
			fieldName();
			setState(756);
			optionalSpace();
			setState(757);
			match(COMMA);
			setState(758);
			optionalSpace();
			setState(759);
			dateRangeOptions();
			setState(760);
			optionalSpace();
			setState(761);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class DateFormatContext extends ParserRuleContext {
		public TerminalNode STRING() { return getToken(SearchQueryParser.STRING, 0); }
		public DateFormatContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_dateFormat; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterDateFormat(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitDateFormat(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitDateFormat(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DateFormatContext dateFormat() throws RecognitionException {
		DateFormatContext _localctx = new DateFormatContext(_ctx, getState());
		enterRule(_localctx, 122, RULE_dateFormat);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(763);
			match(STRING);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class RangePairContext extends ParserRuleContext {
		public TerminalNode LBRACKET() { return getToken(SearchQueryParser.LBRACKET, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public TerminalNode RBRACKET() { return getToken(SearchQueryParser.RBRACKET, 0); }
		public List<FieldValueContext> fieldValue() {
			return getRuleContexts(FieldValueContext.class);
		}
		public FieldValueContext fieldValue(int i) {
			return getRuleContext(FieldValueContext.class,i);
		}
		public RangePairContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_rangePair; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterRangePair(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitRangePair(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitRangePair(this);
			else return visitor.visitChildren(this);
		}
	}

	public final RangePairContext rangePair() throws RecognitionException {
		RangePairContext _localctx = new RangePairContext(_ctx, getState());
		enterRule(_localctx, 124, RULE_rangePair);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(765);
			match(LBRACKET);
			setState(766);
			optionalSpace();
			setState(770);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (((((_la - 90)) & ~0x3f) == 0 && ((1L << (_la - 90)) & 15L) != 0)) {
				{
				setState(767);
				fieldValue();
				setState(768);
				optionalSpace();
				}
			}

			setState(772);
			match(COMMA);
			setState(773);
			optionalSpace();
			setState(777);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (((((_la - 90)) & ~0x3f) == 0 && ((1L << (_la - 90)) & 15L) != 0)) {
				{
				setState(774);
				fieldValue();
				setState(775);
				optionalSpace();
				}
			}

			setState(779);
			match(RBRACKET);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TimeSliceContext extends ParserRuleContext {
		public TerminalNode TIMESLICE() { return getToken(SearchQueryParser.TIMESLICE, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public SliceValuesContext sliceValues() {
			return getRuleContext(SliceValuesContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public TimeSliceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_timeSlice; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTimeSlice(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTimeSlice(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTimeSlice(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TimeSliceContext timeSlice() throws RecognitionException {
		TimeSliceContext _localctx = new TimeSliceContext(_ctx, getState());
		enterRule(_localctx, 126, RULE_timeSlice);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(781);
			match(TIMESLICE);
			setState(782);
			optionalSpace();
			setState(783);
			match(LPAREN);
			setState(784);
			optionalSpace();
			setState(790);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if ((((_la) & ~0x3f) == 0 && ((1L << _la) & -1112390207467535412L) != 0) || ((((_la - 64)) & ~0x3f) == 0 && ((1L << (_la - 64)) & 1073745919L) != 0)) {
				{
				setState(785);
				fieldName();
				setState(786);
				optionalSpace();
				setState(787);
				match(COMMA);
				setState(788);
				optionalSpace();
				}
			}

			setState(792);
			sliceValues();
			setState(793);
			optionalSpace();
			setState(794);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SliceValuesContext extends ParserRuleContext {
		public PositiveNumberContext positiveNumber() {
			return getRuleContext(PositiveNumberContext.class,0);
		}
		public SliceNotationsContext sliceNotations() {
			return getRuleContext(SliceNotationsContext.class,0);
		}
		public SliceValuesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sliceValues; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSliceValues(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSliceValues(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSliceValues(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SliceValuesContext sliceValues() throws RecognitionException {
		SliceValuesContext _localctx = new SliceValuesContext(_ctx, getState());
		enterRule(_localctx, 128, RULE_sliceValues);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(796);
			positiveNumber();
			setState(797);
			sliceNotations();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SliceNotationsContext extends ParserRuleContext {
		public DurationNotationsContext durationNotations() {
			return getRuleContext(DurationNotationsContext.class,0);
		}
		public TerminalNode MONTH() { return getToken(SearchQueryParser.MONTH, 0); }
		public TerminalNode YEAR() { return getToken(SearchQueryParser.YEAR, 0); }
		public SliceNotationsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sliceNotations; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSliceNotations(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSliceNotations(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSliceNotations(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SliceNotationsContext sliceNotations() throws RecognitionException {
		SliceNotationsContext _localctx = new SliceNotationsContext(_ctx, getState());
		enterRule(_localctx, 130, RULE_sliceNotations);
		try {
			setState(802);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case MS:
			case S:
			case MINUTE:
			case HOUR:
			case DAY:
			case WEEK:
				enterOuterAlt(_localctx, 1);
				{
				setState(799);
				durationNotations();
				}
				break;
			case MONTH:
				enterOuterAlt(_localctx, 2);
				{
				setState(800);
				match(MONTH);
				}
				break;
			case YEAR:
				enterOuterAlt(_localctx, 3);
				{
				setState(801);
				match(YEAR);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SortOptionsContext extends ParserRuleContext {
		public TerminalNode SORT() { return getToken(SearchQueryParser.SORT, 0); }
		public List<MandatorySpaceWithOptionalSpacesContext> mandatorySpaceWithOptionalSpaces() {
			return getRuleContexts(MandatorySpaceWithOptionalSpacesContext.class);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces(int i) {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,i);
		}
		public AggregationFunctionForSortAndHavingContext aggregationFunctionForSortAndHaving() {
			return getRuleContext(AggregationFunctionForSortAndHavingContext.class,0);
		}
		public TerminalNode ASC() { return getToken(SearchQueryParser.ASC, 0); }
		public TerminalNode DESC() { return getToken(SearchQueryParser.DESC, 0); }
		public SortOptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sortOptions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSortOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSortOptions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSortOptions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SortOptionsContext sortOptions() throws RecognitionException {
		SortOptionsContext _localctx = new SortOptionsContext(_ctx, getState());
		enterRule(_localctx, 132, RULE_sortOptions);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(804);
			match(SORT);
			setState(805);
			mandatorySpaceWithOptionalSpaces();
			setState(806);
			aggregationFunctionForSortAndHaving();
			setState(807);
			mandatorySpaceWithOptionalSpaces();
			setState(808);
			_la = _input.LA(1);
			if ( !(_la==ASC || _la==DESC) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AggregationFunctionForSortAndHavingContext extends ParserRuleContext {
		public AggregationFunctionKeywordsForSortContext aggregationFunctionKeywordsForSort() {
			return getRuleContext(AggregationFunctionKeywordsForSortContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public AliasNameContext aliasName() {
			return getRuleContext(AliasNameContext.class,0);
		}
		public AggregationFunctionForSortAndHavingContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_aggregationFunctionForSortAndHaving; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterAggregationFunctionForSortAndHaving(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitAggregationFunctionForSortAndHaving(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitAggregationFunctionForSortAndHaving(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AggregationFunctionForSortAndHavingContext aggregationFunctionForSortAndHaving() throws RecognitionException {
		AggregationFunctionForSortAndHavingContext _localctx = new AggregationFunctionForSortAndHavingContext(_ctx, getState());
		enterRule(_localctx, 134, RULE_aggregationFunctionForSortAndHaving);
		int _la;
		try {
			setState(822);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,51,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(810);
				aggregationFunctionKeywordsForSort();
				setState(811);
				optionalSpace();
				setState(812);
				match(LPAREN);
				setState(813);
				optionalSpace();
				setState(817);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if ((((_la) & ~0x3f) == 0 && ((1L << _la) & -1112390207467535412L) != 0) || ((((_la - 64)) & ~0x3f) == 0 && ((1L << (_la - 64)) & 1073745919L) != 0)) {
					{
					setState(814);
					fieldName();
					setState(815);
					optionalSpace();
					}
				}

				setState(819);
				match(RPAREN);
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(821);
				aliasName();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AggregationFunctionKeywordsForSortContext extends ParserRuleContext {
		public TerminalNode MIN() { return getToken(SearchQueryParser.MIN, 0); }
		public TerminalNode MAX() { return getToken(SearchQueryParser.MAX, 0); }
		public TerminalNode AVG() { return getToken(SearchQueryParser.AVG, 0); }
		public TerminalNode SUM() { return getToken(SearchQueryParser.SUM, 0); }
		public TerminalNode COUNT() { return getToken(SearchQueryParser.COUNT, 0); }
		public TerminalNode DISTINCT() { return getToken(SearchQueryParser.DISTINCT, 0); }
		public AggregationFunctionKeywordsForSortContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_aggregationFunctionKeywordsForSort; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterAggregationFunctionKeywordsForSort(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitAggregationFunctionKeywordsForSort(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitAggregationFunctionKeywordsForSort(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AggregationFunctionKeywordsForSortContext aggregationFunctionKeywordsForSort() throws RecognitionException {
		AggregationFunctionKeywordsForSortContext _localctx = new AggregationFunctionKeywordsForSortContext(_ctx, getState());
		enterRule(_localctx, 136, RULE_aggregationFunctionKeywordsForSort);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(824);
			_la = _input.LA(1);
			if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 174822348816384L) != 0)) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SortContext extends ParserRuleContext {
		public TerminalNode SORT() { return getToken(SearchQueryParser.SORT, 0); }
		public List<MandatorySpaceWithOptionalSpacesContext> mandatorySpaceWithOptionalSpaces() {
			return getRuleContexts(MandatorySpaceWithOptionalSpacesContext.class);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces(int i) {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,i);
		}
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public TerminalNode ASC() { return getToken(SearchQueryParser.ASC, 0); }
		public TerminalNode DESC() { return getToken(SearchQueryParser.DESC, 0); }
		public SortContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sort; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSort(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSort(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSort(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SortContext sort() throws RecognitionException {
		SortContext _localctx = new SortContext(_ctx, getState());
		enterRule(_localctx, 138, RULE_sort);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(826);
			match(SORT);
			setState(827);
			mandatorySpaceWithOptionalSpaces();
			setState(828);
			fieldName();
			setState(829);
			mandatorySpaceWithOptionalSpaces();
			setState(830);
			_la = _input.LA(1);
			if ( !(_la==ASC || _la==DESC) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MultisortContext extends ParserRuleContext {
		public TerminalNode SORT() { return getToken(SearchQueryParser.SORT, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public List<FieldSortMetaContext> fieldSortMeta() {
			return getRuleContexts(FieldSortMetaContext.class);
		}
		public FieldSortMetaContext fieldSortMeta(int i) {
			return getRuleContext(FieldSortMetaContext.class,i);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public MultisortContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_multisort; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterMultisort(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitMultisort(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitMultisort(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MultisortContext multisort() throws RecognitionException {
		MultisortContext _localctx = new MultisortContext(_ctx, getState());
		enterRule(_localctx, 140, RULE_multisort);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(832);
			match(SORT);
			setState(833);
			mandatorySpaceWithOptionalSpaces();
			setState(834);
			fieldSortMeta();
			setState(840); 
			_errHandler.sync(this);
			_alt = 1;
			do {
				switch (_alt) {
				case 1:
					{
					{
					setState(835);
					optionalSpace();
					setState(836);
					match(COMMA);
					setState(837);
					optionalSpace();
					setState(838);
					fieldSortMeta();
					}
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				setState(842); 
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,52,_ctx);
			} while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER );
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FieldSortMetaContext extends ParserRuleContext {
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public TerminalNode ASC() { return getToken(SearchQueryParser.ASC, 0); }
		public TerminalNode DESC() { return getToken(SearchQueryParser.DESC, 0); }
		public FieldSortMetaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fieldSortMeta; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterFieldSortMeta(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitFieldSortMeta(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitFieldSortMeta(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FieldSortMetaContext fieldSortMeta() throws RecognitionException {
		FieldSortMetaContext _localctx = new FieldSortMetaContext(_ctx, getState());
		enterRule(_localctx, 142, RULE_fieldSortMeta);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(844);
			fieldName();
			setState(845);
			mandatorySpaceWithOptionalSpaces();
			setState(846);
			_la = _input.LA(1);
			if ( !(_la==ASC || _la==DESC) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class LimitContext extends ParserRuleContext {
		public TerminalNode LIMIT() { return getToken(SearchQueryParser.LIMIT, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public PositiveNumberContext positiveNumber() {
			return getRuleContext(PositiveNumberContext.class,0);
		}
		public LimitContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_limit; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterLimit(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitLimit(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitLimit(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LimitContext limit() throws RecognitionException {
		LimitContext _localctx = new LimitContext(_ctx, getState());
		enterRule(_localctx, 144, RULE_limit);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(848);
			match(LIMIT);
			setState(849);
			mandatorySpaceWithOptionalSpaces();
			setState(850);
			positiveNumber();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FromContext extends ParserRuleContext {
		public TerminalNode FROM() { return getToken(SearchQueryParser.FROM, 0); }
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public PositiveNumberContext positiveNumber() {
			return getRuleContext(PositiveNumberContext.class,0);
		}
		public FromContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_from; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterFrom(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitFrom(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitFrom(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FromContext from() throws RecognitionException {
		FromContext _localctx = new FromContext(_ctx, getState());
		enterRule(_localctx, 146, RULE_from);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(852);
			match(FROM);
			setState(853);
			mandatorySpaceWithOptionalSpaces();
			setState(854);
			positiveNumber();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ExpressionContext extends ParserRuleContext {
		public ExpressionGroupContext expressionGroup() {
			return getRuleContext(ExpressionGroupContext.class,0);
		}
		public NestedFieldCriteriaContext nestedFieldCriteria() {
			return getRuleContext(NestedFieldCriteriaContext.class,0);
		}
		public FieldCriteriaContext fieldCriteria() {
			return getRuleContext(FieldCriteriaContext.class,0);
		}
		public List<ExpressionContext> expression() {
			return getRuleContexts(ExpressionContext.class);
		}
		public ExpressionContext expression(int i) {
			return getRuleContext(ExpressionContext.class,i);
		}
		public List<MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext> mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces() {
			return getRuleContexts(MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext.class);
		}
		public MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces(int i) {
			return getRuleContext(MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext.class,i);
		}
		public LogicalOperatorContext logicalOperator() {
			return getRuleContext(LogicalOperatorContext.class,0);
		}
		public ExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExpressionContext expression() throws RecognitionException {
		return expression(0);
	}

	private ExpressionContext expression(int _p) throws RecognitionException {
		ParserRuleContext _parentctx = _ctx;
		int _parentState = getState();
		ExpressionContext _localctx = new ExpressionContext(_ctx, _parentState);
		ExpressionContext _prevctx = _localctx;
		int _startState = 148;
		enterRecursionRule(_localctx, 148, RULE_expression, _p);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(860);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,53,_ctx) ) {
			case 1:
				{
				setState(857);
				expressionGroup();
				}
				break;
			case 2:
				{
				setState(858);
				nestedFieldCriteria();
				}
				break;
			case 3:
				{
				setState(859);
				fieldCriteria();
				}
				break;
			}
			_ctx.stop = _input.LT(-1);
			setState(870);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,54,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					if ( _parseListeners!=null ) triggerExitRuleEvent();
					_prevctx = _localctx;
					{
					{
					_localctx = new ExpressionContext(_parentctx, _parentState);
					pushNewRecursionContext(_localctx, _startState, RULE_expression);
					setState(862);
					if (!(precpred(_ctx, 4))) throw new FailedPredicateException(this, "precpred(_ctx, 4)");
					setState(863);
					mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces();
					setState(864);
					logicalOperator();
					setState(865);
					mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces();
					setState(866);
					expression(5);
					}
					} 
				}
				setState(872);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,54,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			unrollRecursionContexts(_parentctx);
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ExpressionGroupContext extends ParserRuleContext {
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public ExpressionContext expression() {
			return getRuleContext(ExpressionContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public ExpressionGroupContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expressionGroup; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterExpressionGroup(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitExpressionGroup(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitExpressionGroup(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExpressionGroupContext expressionGroup() throws RecognitionException {
		ExpressionGroupContext _localctx = new ExpressionGroupContext(_ctx, getState());
		enterRule(_localctx, 150, RULE_expressionGroup);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(873);
			match(LPAREN);
			setState(874);
			optionalSpace();
			setState(875);
			expression(0);
			setState(876);
			optionalSpace();
			setState(877);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NestedFieldCrFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode NOT() { return getToken(SearchQueryParser.NOT, 0); }
		public TerminalNode NESTED() { return getToken(SearchQueryParser.NESTED, 0); }
		public NestedFieldCrFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_nestedFieldCrFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNestedFieldCrFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNestedFieldCrFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNestedFieldCrFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NestedFieldCrFunctionKeywordsContext nestedFieldCrFunctionKeywords() throws RecognitionException {
		NestedFieldCrFunctionKeywordsContext _localctx = new NestedFieldCrFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 152, RULE_nestedFieldCrFunctionKeywords);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(879);
			_la = _input.LA(1);
			if ( !(_la==NOT || _la==NESTED) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NestedFieldCriteriaContext extends ParserRuleContext {
		public NestedFieldCrFunctionKeywordsContext nestedFieldCrFunctionKeywords() {
			return getRuleContext(NestedFieldCrFunctionKeywordsContext.class,0);
		}
		public OptionalSpaceContext optionalSpace() {
			return getRuleContext(OptionalSpaceContext.class,0);
		}
		public ExpressionGroupContext expressionGroup() {
			return getRuleContext(ExpressionGroupContext.class,0);
		}
		public NestedFieldCriteriaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_nestedFieldCriteria; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNestedFieldCriteria(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNestedFieldCriteria(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNestedFieldCriteria(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NestedFieldCriteriaContext nestedFieldCriteria() throws RecognitionException {
		NestedFieldCriteriaContext _localctx = new NestedFieldCriteriaContext(_ctx, getState());
		enterRule(_localctx, 154, RULE_nestedFieldCriteria);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(881);
			nestedFieldCrFunctionKeywords();
			setState(882);
			optionalSpace();
			setState(883);
			expressionGroup();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FieldCriteriaContext extends ParserRuleContext {
		public CriteriaFunctionContext criteriaFunction() {
			return getRuleContext(CriteriaFunctionContext.class,0);
		}
		public IpCriteriaFunctionContext ipCriteriaFunction() {
			return getRuleContext(IpCriteriaFunctionContext.class,0);
		}
		public DomainCriteriaFunctionContext domainCriteriaFunction() {
			return getRuleContext(DomainCriteriaFunctionContext.class,0);
		}
		public UriCriteriaFunctionContext uriCriteriaFunction() {
			return getRuleContext(UriCriteriaFunctionContext.class,0);
		}
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public NonCriteriaFunctionContext nonCriteriaFunction() {
			return getRuleContext(NonCriteriaFunctionContext.class,0);
		}
		public FieldCriteriaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fieldCriteria; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterFieldCriteria(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitFieldCriteria(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitFieldCriteria(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FieldCriteriaContext fieldCriteria() throws RecognitionException {
		FieldCriteriaContext _localctx = new FieldCriteriaContext(_ctx, getState());
		enterRule(_localctx, 156, RULE_fieldCriteria);
		try {
			setState(892);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case ISEMPTY:
			case ISNOTEMPTY:
				enterOuterAlt(_localctx, 1);
				{
				setState(885);
				criteriaFunction();
				}
				break;
			case ISPRIVATEIP:
			case ISPUBLICIP:
			case ISMALICIOUSIP:
				enterOuterAlt(_localctx, 2);
				{
				setState(886);
				ipCriteriaFunction();
				}
				break;
			case ISVALIDDOMAIN:
			case ISMALICIOUSDOMAIN:
				enterOuterAlt(_localctx, 3);
				{
				setState(887);
				domainCriteriaFunction();
				}
				break;
			case ISVALIDURI:
			case ISMALICIOUSURI:
				enterOuterAlt(_localctx, 4);
				{
				setState(888);
				uriCriteriaFunction();
				}
				break;
			case BROWSE:
			case REINDEX:
			case PARSE:
			case EXPORT:
			case CSV:
			case JSON:
			case SORT:
			case LIMIT:
			case FROM:
			case NESTED:
			case COUNT:
			case MIN:
			case MAX:
			case AVG:
			case SUM:
			case FIRST:
			case LAST:
			case DISTINCT:
			case TOPHITS:
			case TOP:
			case PERCENTILE:
			case PERCENTILE_SHORT:
			case KEY:
			case K:
			case MN:
			case BN:
			case B:
			case KB:
			case MB:
			case GB:
			case TB:
			case MS:
			case S:
			case MINUTE:
			case HOUR:
			case DAY:
			case WEEK:
			case MONTH:
			case YEAR:
			case IDENTIFIER:
				enterOuterAlt(_localctx, 5);
				{
				setState(889);
				fieldName();
				setState(890);
				nonCriteriaFunction();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NonCriteriaFunctionContext extends ParserRuleContext {
		public ComparissionCriteriaContext comparissionCriteria() {
			return getRuleContext(ComparissionCriteriaContext.class,0);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public InCriteriaContext inCriteria() {
			return getRuleContext(InCriteriaContext.class,0);
		}
		public NonCriteriaFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_nonCriteriaFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNonCriteriaFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNonCriteriaFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNonCriteriaFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NonCriteriaFunctionContext nonCriteriaFunction() throws RecognitionException {
		NonCriteriaFunctionContext _localctx = new NonCriteriaFunctionContext(_ctx, getState());
		enterRule(_localctx, 158, RULE_nonCriteriaFunction);
		try {
			setState(898);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,56,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(894);
				comparissionCriteria();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(895);
				mandatorySpaceWithOptionalSpaces();
				setState(896);
				inCriteria();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ComparissionCriteriaContext extends ParserRuleContext {
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public FieldValueContext fieldValue() {
			return getRuleContext(FieldValueContext.class,0);
		}
		public NumericalRelationalOperatorContext numericalRelationalOperator() {
			return getRuleContext(NumericalRelationalOperatorContext.class,0);
		}
		public StringRelationalOperatorContext stringRelationalOperator() {
			return getRuleContext(StringRelationalOperatorContext.class,0);
		}
		public ComparissionCriteriaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_comparissionCriteria; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterComparissionCriteria(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitComparissionCriteria(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitComparissionCriteria(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ComparissionCriteriaContext comparissionCriteria() throws RecognitionException {
		ComparissionCriteriaContext _localctx = new ComparissionCriteriaContext(_ctx, getState());
		enterRule(_localctx, 160, RULE_comparissionCriteria);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(900);
			optionalSpace();
			setState(903);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case DEQ:
			case EQ:
			case NEQ:
			case GE:
			case GT:
			case LE:
			case LT:
				{
				setState(901);
				numericalRelationalOperator();
				}
				break;
			case CONTAINS:
			case NOTCONTAINS:
			case CONTAINSIGNORECASE:
			case STARTSWITH:
			case LIKE:
				{
				setState(902);
				stringRelationalOperator();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			setState(905);
			optionalSpace();
			setState(906);
			fieldValue();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SimpleFieldCriteriaContext extends ParserRuleContext {
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public FieldValueContext fieldValue() {
			return getRuleContext(FieldValueContext.class,0);
		}
		public NumericalRelationalOperatorContext numericalRelationalOperator() {
			return getRuleContext(NumericalRelationalOperatorContext.class,0);
		}
		public StringRelationalOperatorContext stringRelationalOperator() {
			return getRuleContext(StringRelationalOperatorContext.class,0);
		}
		public SimpleFieldCriteriaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_simpleFieldCriteria; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSimpleFieldCriteria(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSimpleFieldCriteria(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSimpleFieldCriteria(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SimpleFieldCriteriaContext simpleFieldCriteria() throws RecognitionException {
		SimpleFieldCriteriaContext _localctx = new SimpleFieldCriteriaContext(_ctx, getState());
		enterRule(_localctx, 162, RULE_simpleFieldCriteria);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(908);
			fieldName();
			setState(909);
			optionalSpace();
			setState(912);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case DEQ:
			case EQ:
			case NEQ:
			case GE:
			case GT:
			case LE:
			case LT:
				{
				setState(910);
				numericalRelationalOperator();
				}
				break;
			case CONTAINS:
			case NOTCONTAINS:
			case CONTAINSIGNORECASE:
			case STARTSWITH:
			case LIKE:
				{
				setState(911);
				stringRelationalOperator();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			setState(914);
			optionalSpace();
			setState(915);
			fieldValue();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MultiValueFieldCriteriaContext extends ParserRuleContext {
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() {
			return getRuleContext(MandatorySpaceWithOptionalSpacesContext.class,0);
		}
		public InCriteriaOperatorContext inCriteriaOperator() {
			return getRuleContext(InCriteriaOperatorContext.class,0);
		}
		public OptionalSpaceContext optionalSpace() {
			return getRuleContext(OptionalSpaceContext.class,0);
		}
		public MultipleFieldValueContext multipleFieldValue() {
			return getRuleContext(MultipleFieldValueContext.class,0);
		}
		public MultiValueFieldCriteriaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_multiValueFieldCriteria; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterMultiValueFieldCriteria(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitMultiValueFieldCriteria(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitMultiValueFieldCriteria(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MultiValueFieldCriteriaContext multiValueFieldCriteria() throws RecognitionException {
		MultiValueFieldCriteriaContext _localctx = new MultiValueFieldCriteriaContext(_ctx, getState());
		enterRule(_localctx, 164, RULE_multiValueFieldCriteria);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(917);
			fieldName();
			setState(918);
			mandatorySpaceWithOptionalSpaces();
			setState(919);
			inCriteriaOperator();
			setState(920);
			optionalSpace();
			setState(921);
			multipleFieldValue();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class InCriteriaOperatorContext extends ParserRuleContext {
		public TerminalNode IN() { return getToken(SearchQueryParser.IN, 0); }
		public TerminalNode NOTIN() { return getToken(SearchQueryParser.NOTIN, 0); }
		public InCriteriaOperatorContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_inCriteriaOperator; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterInCriteriaOperator(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitInCriteriaOperator(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitInCriteriaOperator(this);
			else return visitor.visitChildren(this);
		}
	}

	public final InCriteriaOperatorContext inCriteriaOperator() throws RecognitionException {
		InCriteriaOperatorContext _localctx = new InCriteriaOperatorContext(_ctx, getState());
		enterRule(_localctx, 166, RULE_inCriteriaOperator);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(923);
			_la = _input.LA(1);
			if ( !(_la==IN || _la==NOTIN) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class InCriteriaContext extends ParserRuleContext {
		public InCriteriaOperatorContext inCriteriaOperator() {
			return getRuleContext(InCriteriaOperatorContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public List<FieldValueContext> fieldValue() {
			return getRuleContexts(FieldValueContext.class);
		}
		public FieldValueContext fieldValue(int i) {
			return getRuleContext(FieldValueContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public InCriteriaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_inCriteria; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterInCriteria(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitInCriteria(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitInCriteria(this);
			else return visitor.visitChildren(this);
		}
	}

	public final InCriteriaContext inCriteria() throws RecognitionException {
		InCriteriaContext _localctx = new InCriteriaContext(_ctx, getState());
		enterRule(_localctx, 168, RULE_inCriteria);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(925);
			inCriteriaOperator();
			setState(926);
			optionalSpace();
			setState(927);
			match(LPAREN);
			setState(928);
			optionalSpace();
			setState(929);
			fieldValue();
			setState(937);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,59,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(930);
					optionalSpace();
					setState(931);
					match(COMMA);
					setState(932);
					optionalSpace();
					setState(933);
					fieldValue();
					}
					} 
				}
				setState(939);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,59,_ctx);
			}
			setState(940);
			optionalSpace();
			setState(941);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NormalCriteriaFunctionParamContext extends ParserRuleContext {
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public NormalCriteriaFunctionParamContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_normalCriteriaFunctionParam; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNormalCriteriaFunctionParam(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNormalCriteriaFunctionParam(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNormalCriteriaFunctionParam(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NormalCriteriaFunctionParamContext normalCriteriaFunctionParam() throws RecognitionException {
		NormalCriteriaFunctionParamContext _localctx = new NormalCriteriaFunctionParamContext(_ctx, getState());
		enterRule(_localctx, 170, RULE_normalCriteriaFunctionParam);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(943);
			fieldName();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TipCriteriaFunctionParamContext extends ParserRuleContext {
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode COMMA() { return getToken(SearchQueryParser.COMMA, 0); }
		public TipOperatorExpressionContext tipOperatorExpression() {
			return getRuleContext(TipOperatorExpressionContext.class,0);
		}
		public TipCriteriaFunctionParamContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_tipCriteriaFunctionParam; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTipCriteriaFunctionParam(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTipCriteriaFunctionParam(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTipCriteriaFunctionParam(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TipCriteriaFunctionParamContext tipCriteriaFunctionParam() throws RecognitionException {
		TipCriteriaFunctionParamContext _localctx = new TipCriteriaFunctionParamContext(_ctx, getState());
		enterRule(_localctx, 172, RULE_tipCriteriaFunctionParam);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(945);
			fieldName();
			setState(951);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,60,_ctx) ) {
			case 1:
				{
				setState(946);
				optionalSpace();
				setState(947);
				match(COMMA);
				setState(948);
				optionalSpace();
				setState(949);
				tipOperatorExpression();
				}
				break;
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class CriteriaFunctionContext extends ParserRuleContext {
		public CriteriaFunctionKeywordsContext criteriaFunctionKeywords() {
			return getRuleContext(CriteriaFunctionKeywordsContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public NormalCriteriaFunctionParamContext normalCriteriaFunctionParam() {
			return getRuleContext(NormalCriteriaFunctionParamContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public CriteriaFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_criteriaFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterCriteriaFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitCriteriaFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitCriteriaFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CriteriaFunctionContext criteriaFunction() throws RecognitionException {
		CriteriaFunctionContext _localctx = new CriteriaFunctionContext(_ctx, getState());
		enterRule(_localctx, 174, RULE_criteriaFunction);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(953);
			criteriaFunctionKeywords();
			setState(954);
			optionalSpace();
			setState(955);
			match(LPAREN);
			setState(956);
			optionalSpace();
			setState(957);
			normalCriteriaFunctionParam();
			setState(958);
			optionalSpace();
			setState(959);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class IpCriteriaFunctionContext extends ParserRuleContext {
		public IpCriteriaFunctionKeywordsContext ipCriteriaFunctionKeywords() {
			return getRuleContext(IpCriteriaFunctionKeywordsContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public NormalCriteriaFunctionParamContext normalCriteriaFunctionParam() {
			return getRuleContext(NormalCriteriaFunctionParamContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public TipIPCriteriaFunctionKeywordsContext tipIPCriteriaFunctionKeywords() {
			return getRuleContext(TipIPCriteriaFunctionKeywordsContext.class,0);
		}
		public TipCriteriaFunctionParamContext tipCriteriaFunctionParam() {
			return getRuleContext(TipCriteriaFunctionParamContext.class,0);
		}
		public IpCriteriaFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_ipCriteriaFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterIpCriteriaFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitIpCriteriaFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitIpCriteriaFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final IpCriteriaFunctionContext ipCriteriaFunction() throws RecognitionException {
		IpCriteriaFunctionContext _localctx = new IpCriteriaFunctionContext(_ctx, getState());
		enterRule(_localctx, 176, RULE_ipCriteriaFunction);
		try {
			setState(977);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case ISPRIVATEIP:
			case ISPUBLICIP:
				enterOuterAlt(_localctx, 1);
				{
				setState(961);
				ipCriteriaFunctionKeywords();
				setState(962);
				optionalSpace();
				setState(963);
				match(LPAREN);
				setState(964);
				optionalSpace();
				setState(965);
				normalCriteriaFunctionParam();
				setState(966);
				optionalSpace();
				setState(967);
				match(RPAREN);
				}
				break;
			case ISMALICIOUSIP:
				enterOuterAlt(_localctx, 2);
				{
				setState(969);
				tipIPCriteriaFunctionKeywords();
				setState(970);
				optionalSpace();
				setState(971);
				match(LPAREN);
				setState(972);
				optionalSpace();
				setState(973);
				tipCriteriaFunctionParam();
				setState(974);
				optionalSpace();
				setState(975);
				match(RPAREN);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class DomainCriteriaFunctionContext extends ParserRuleContext {
		public DomainCriteriaFunctionKeywordsContext domainCriteriaFunctionKeywords() {
			return getRuleContext(DomainCriteriaFunctionKeywordsContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public NormalCriteriaFunctionParamContext normalCriteriaFunctionParam() {
			return getRuleContext(NormalCriteriaFunctionParamContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public TipDomainCriteriaFunctionKeywordsContext tipDomainCriteriaFunctionKeywords() {
			return getRuleContext(TipDomainCriteriaFunctionKeywordsContext.class,0);
		}
		public TipCriteriaFunctionParamContext tipCriteriaFunctionParam() {
			return getRuleContext(TipCriteriaFunctionParamContext.class,0);
		}
		public DomainCriteriaFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_domainCriteriaFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterDomainCriteriaFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitDomainCriteriaFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitDomainCriteriaFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DomainCriteriaFunctionContext domainCriteriaFunction() throws RecognitionException {
		DomainCriteriaFunctionContext _localctx = new DomainCriteriaFunctionContext(_ctx, getState());
		enterRule(_localctx, 178, RULE_domainCriteriaFunction);
		try {
			setState(995);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case ISVALIDDOMAIN:
				enterOuterAlt(_localctx, 1);
				{
				setState(979);
				domainCriteriaFunctionKeywords();
				setState(980);
				optionalSpace();
				setState(981);
				match(LPAREN);
				setState(982);
				optionalSpace();
				setState(983);
				normalCriteriaFunctionParam();
				setState(984);
				optionalSpace();
				setState(985);
				match(RPAREN);
				}
				break;
			case ISMALICIOUSDOMAIN:
				enterOuterAlt(_localctx, 2);
				{
				setState(987);
				tipDomainCriteriaFunctionKeywords();
				setState(988);
				optionalSpace();
				setState(989);
				match(LPAREN);
				setState(990);
				optionalSpace();
				setState(991);
				tipCriteriaFunctionParam();
				setState(992);
				optionalSpace();
				setState(993);
				match(RPAREN);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class UriCriteriaFunctionContext extends ParserRuleContext {
		public UriCriteriaFunctionKeywordsContext uriCriteriaFunctionKeywords() {
			return getRuleContext(UriCriteriaFunctionKeywordsContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public NormalCriteriaFunctionParamContext normalCriteriaFunctionParam() {
			return getRuleContext(NormalCriteriaFunctionParamContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public TipURICriteriaFunctionKeywordsContext tipURICriteriaFunctionKeywords() {
			return getRuleContext(TipURICriteriaFunctionKeywordsContext.class,0);
		}
		public TipCriteriaFunctionParamContext tipCriteriaFunctionParam() {
			return getRuleContext(TipCriteriaFunctionParamContext.class,0);
		}
		public UriCriteriaFunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_uriCriteriaFunction; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterUriCriteriaFunction(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitUriCriteriaFunction(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitUriCriteriaFunction(this);
			else return visitor.visitChildren(this);
		}
	}

	public final UriCriteriaFunctionContext uriCriteriaFunction() throws RecognitionException {
		UriCriteriaFunctionContext _localctx = new UriCriteriaFunctionContext(_ctx, getState());
		enterRule(_localctx, 180, RULE_uriCriteriaFunction);
		try {
			setState(1013);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case ISVALIDURI:
				enterOuterAlt(_localctx, 1);
				{
				setState(997);
				uriCriteriaFunctionKeywords();
				setState(998);
				optionalSpace();
				setState(999);
				match(LPAREN);
				setState(1000);
				optionalSpace();
				setState(1001);
				normalCriteriaFunctionParam();
				setState(1002);
				optionalSpace();
				setState(1003);
				match(RPAREN);
				}
				break;
			case ISMALICIOUSURI:
				enterOuterAlt(_localctx, 2);
				{
				setState(1005);
				tipURICriteriaFunctionKeywords();
				setState(1006);
				optionalSpace();
				setState(1007);
				match(LPAREN);
				setState(1008);
				optionalSpace();
				setState(1009);
				tipCriteriaFunctionParam();
				setState(1010);
				optionalSpace();
				setState(1011);
				match(RPAREN);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class CriteriaFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode ISEMPTY() { return getToken(SearchQueryParser.ISEMPTY, 0); }
		public TerminalNode ISNOTEMPTY() { return getToken(SearchQueryParser.ISNOTEMPTY, 0); }
		public CriteriaFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_criteriaFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterCriteriaFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitCriteriaFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitCriteriaFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CriteriaFunctionKeywordsContext criteriaFunctionKeywords() throws RecognitionException {
		CriteriaFunctionKeywordsContext _localctx = new CriteriaFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 182, RULE_criteriaFunctionKeywords);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1015);
			_la = _input.LA(1);
			if ( !(_la==ISEMPTY || _la==ISNOTEMPTY) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class IpCriteriaFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode ISPRIVATEIP() { return getToken(SearchQueryParser.ISPRIVATEIP, 0); }
		public TerminalNode ISPUBLICIP() { return getToken(SearchQueryParser.ISPUBLICIP, 0); }
		public IpCriteriaFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_ipCriteriaFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterIpCriteriaFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitIpCriteriaFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitIpCriteriaFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final IpCriteriaFunctionKeywordsContext ipCriteriaFunctionKeywords() throws RecognitionException {
		IpCriteriaFunctionKeywordsContext _localctx = new IpCriteriaFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 184, RULE_ipCriteriaFunctionKeywords);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1017);
			_la = _input.LA(1);
			if ( !(_la==ISPRIVATEIP || _la==ISPUBLICIP) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TipIPCriteriaFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode ISMALICIOUSIP() { return getToken(SearchQueryParser.ISMALICIOUSIP, 0); }
		public TipIPCriteriaFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_tipIPCriteriaFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTipIPCriteriaFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTipIPCriteriaFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTipIPCriteriaFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TipIPCriteriaFunctionKeywordsContext tipIPCriteriaFunctionKeywords() throws RecognitionException {
		TipIPCriteriaFunctionKeywordsContext _localctx = new TipIPCriteriaFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 186, RULE_tipIPCriteriaFunctionKeywords);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1019);
			match(ISMALICIOUSIP);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class DomainCriteriaFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode ISVALIDDOMAIN() { return getToken(SearchQueryParser.ISVALIDDOMAIN, 0); }
		public DomainCriteriaFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_domainCriteriaFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterDomainCriteriaFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitDomainCriteriaFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitDomainCriteriaFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DomainCriteriaFunctionKeywordsContext domainCriteriaFunctionKeywords() throws RecognitionException {
		DomainCriteriaFunctionKeywordsContext _localctx = new DomainCriteriaFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 188, RULE_domainCriteriaFunctionKeywords);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1021);
			match(ISVALIDDOMAIN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TipDomainCriteriaFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode ISMALICIOUSDOMAIN() { return getToken(SearchQueryParser.ISMALICIOUSDOMAIN, 0); }
		public TipDomainCriteriaFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_tipDomainCriteriaFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTipDomainCriteriaFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTipDomainCriteriaFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTipDomainCriteriaFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TipDomainCriteriaFunctionKeywordsContext tipDomainCriteriaFunctionKeywords() throws RecognitionException {
		TipDomainCriteriaFunctionKeywordsContext _localctx = new TipDomainCriteriaFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 190, RULE_tipDomainCriteriaFunctionKeywords);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1023);
			match(ISMALICIOUSDOMAIN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class UriCriteriaFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode ISVALIDURI() { return getToken(SearchQueryParser.ISVALIDURI, 0); }
		public UriCriteriaFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_uriCriteriaFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterUriCriteriaFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitUriCriteriaFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitUriCriteriaFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final UriCriteriaFunctionKeywordsContext uriCriteriaFunctionKeywords() throws RecognitionException {
		UriCriteriaFunctionKeywordsContext _localctx = new UriCriteriaFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 192, RULE_uriCriteriaFunctionKeywords);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1025);
			match(ISVALIDURI);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TipURICriteriaFunctionKeywordsContext extends ParserRuleContext {
		public TerminalNode ISMALICIOUSURI() { return getToken(SearchQueryParser.ISMALICIOUSURI, 0); }
		public TipURICriteriaFunctionKeywordsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_tipURICriteriaFunctionKeywords; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTipURICriteriaFunctionKeywords(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTipURICriteriaFunctionKeywords(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTipURICriteriaFunctionKeywords(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TipURICriteriaFunctionKeywordsContext tipURICriteriaFunctionKeywords() throws RecognitionException {
		TipURICriteriaFunctionKeywordsContext _localctx = new TipURICriteriaFunctionKeywordsContext(_ctx, getState());
		enterRule(_localctx, 194, RULE_tipURICriteriaFunctionKeywords);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1027);
			match(ISMALICIOUSURI);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ConfidenceScoreOperatorContext extends ParserRuleContext {
		public TerminalNode CONFIDENCESCORE() { return getToken(SearchQueryParser.CONFIDENCESCORE, 0); }
		public ConfidenceScoreOperatorContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_confidenceScoreOperator; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterConfidenceScoreOperator(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitConfidenceScoreOperator(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitConfidenceScoreOperator(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ConfidenceScoreOperatorContext confidenceScoreOperator() throws RecognitionException {
		ConfidenceScoreOperatorContext _localctx = new ConfidenceScoreOperatorContext(_ctx, getState());
		enterRule(_localctx, 196, RULE_confidenceScoreOperator);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1029);
			match(CONFIDENCESCORE);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TipOperatorOptionContext extends ParserRuleContext {
		public ConfidenceScoreOperatorContext confidenceScoreOperator() {
			return getRuleContext(ConfidenceScoreOperatorContext.class,0);
		}
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public NumericalRelationalOperatorContext numericalRelationalOperator() {
			return getRuleContext(NumericalRelationalOperatorContext.class,0);
		}
		public PositiveNumberContext positiveNumber() {
			return getRuleContext(PositiveNumberContext.class,0);
		}
		public TipOperatorOptionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_tipOperatorOption; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTipOperatorOption(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTipOperatorOption(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTipOperatorOption(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TipOperatorOptionContext tipOperatorOption() throws RecognitionException {
		TipOperatorOptionContext _localctx = new TipOperatorOptionContext(_ctx, getState());
		enterRule(_localctx, 198, RULE_tipOperatorOption);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1031);
			confidenceScoreOperator();
			setState(1032);
			optionalSpace();
			setState(1033);
			numericalRelationalOperator();
			setState(1034);
			optionalSpace();
			setState(1035);
			positiveNumber();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TipOperatorExpressionContext extends ParserRuleContext {
		public TipOperatorOptionContext tipOperatorOption() {
			return getRuleContext(TipOperatorOptionContext.class,0);
		}
		public TipOperatorExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_tipOperatorExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterTipOperatorExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitTipOperatorExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitTipOperatorExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TipOperatorExpressionContext tipOperatorExpression() throws RecognitionException {
		TipOperatorExpressionContext _localctx = new TipOperatorExpressionContext(_ctx, getState());
		enterRule(_localctx, 200, RULE_tipOperatorExpression);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1037);
			tipOperatorOption();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MultipleFieldValueContext extends ParserRuleContext {
		public TerminalNode LPAREN() { return getToken(SearchQueryParser.LPAREN, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public List<FieldValueContext> fieldValue() {
			return getRuleContexts(FieldValueContext.class);
		}
		public FieldValueContext fieldValue(int i) {
			return getRuleContext(FieldValueContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(SearchQueryParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(SearchQueryParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SearchQueryParser.COMMA, i);
		}
		public MultipleFieldValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_multipleFieldValue; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterMultipleFieldValue(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitMultipleFieldValue(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitMultipleFieldValue(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MultipleFieldValueContext multipleFieldValue() throws RecognitionException {
		MultipleFieldValueContext _localctx = new MultipleFieldValueContext(_ctx, getState());
		enterRule(_localctx, 202, RULE_multipleFieldValue);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(1039);
			match(LPAREN);
			setState(1040);
			optionalSpace();
			setState(1041);
			fieldValue();
			setState(1049);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,64,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(1042);
					optionalSpace();
					setState(1043);
					match(COMMA);
					setState(1044);
					optionalSpace();
					setState(1045);
					fieldValue();
					}
					} 
				}
				setState(1051);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,64,_ctx);
			}
			setState(1052);
			optionalSpace();
			setState(1053);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NumericalRelationalOperatorContext extends ParserRuleContext {
		public TerminalNode DEQ() { return getToken(SearchQueryParser.DEQ, 0); }
		public TerminalNode EQ() { return getToken(SearchQueryParser.EQ, 0); }
		public TerminalNode NEQ() { return getToken(SearchQueryParser.NEQ, 0); }
		public TerminalNode GE() { return getToken(SearchQueryParser.GE, 0); }
		public TerminalNode GT() { return getToken(SearchQueryParser.GT, 0); }
		public TerminalNode LE() { return getToken(SearchQueryParser.LE, 0); }
		public TerminalNode LT() { return getToken(SearchQueryParser.LT, 0); }
		public NumericalRelationalOperatorContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numericalRelationalOperator; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNumericalRelationalOperator(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNumericalRelationalOperator(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNumericalRelationalOperator(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumericalRelationalOperatorContext numericalRelationalOperator() throws RecognitionException {
		NumericalRelationalOperatorContext _localctx = new NumericalRelationalOperatorContext(_ctx, getState());
		enterRule(_localctx, 204, RULE_numericalRelationalOperator);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1055);
			_la = _input.LA(1);
			if ( !(((((_la - 83)) & ~0x3f) == 0 && ((1L << (_la - 83)) & 127L) != 0)) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class StringRelationalOperatorContext extends ParserRuleContext {
		public TerminalNode CONTAINSIGNORECASE() { return getToken(SearchQueryParser.CONTAINSIGNORECASE, 0); }
		public TerminalNode NOTCONTAINS() { return getToken(SearchQueryParser.NOTCONTAINS, 0); }
		public TerminalNode CONTAINS() { return getToken(SearchQueryParser.CONTAINS, 0); }
		public TerminalNode STARTSWITH() { return getToken(SearchQueryParser.STARTSWITH, 0); }
		public TerminalNode LIKE() { return getToken(SearchQueryParser.LIKE, 0); }
		public StringRelationalOperatorContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_stringRelationalOperator; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterStringRelationalOperator(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitStringRelationalOperator(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitStringRelationalOperator(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StringRelationalOperatorContext stringRelationalOperator() throws RecognitionException {
		StringRelationalOperatorContext _localctx = new StringRelationalOperatorContext(_ctx, getState());
		enterRule(_localctx, 206, RULE_stringRelationalOperator);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1057);
			_la = _input.LA(1);
			if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 1040187392L) != 0)) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class LogicalOperatorContext extends ParserRuleContext {
		public TerminalNode AND() { return getToken(SearchQueryParser.AND, 0); }
		public TerminalNode OR() { return getToken(SearchQueryParser.OR, 0); }
		public LogicalOperatorContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_logicalOperator; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterLogicalOperator(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitLogicalOperator(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitLogicalOperator(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LogicalOperatorContext logicalOperator() throws RecognitionException {
		LogicalOperatorContext _localctx = new LogicalOperatorContext(_ctx, getState());
		enterRule(_localctx, 208, RULE_logicalOperator);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1059);
			_la = _input.LA(1);
			if ( !(_la==AND || _la==OR) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FormatNotationsContext extends ParserRuleContext {
		public TerminalNode CSV() { return getToken(SearchQueryParser.CSV, 0); }
		public TerminalNode JSON() { return getToken(SearchQueryParser.JSON, 0); }
		public FormatNotationsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_formatNotations; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterFormatNotations(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitFormatNotations(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitFormatNotations(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FormatNotationsContext formatNotations() throws RecognitionException {
		FormatNotationsContext _localctx = new FormatNotationsContext(_ctx, getState());
		enterRule(_localctx, 210, RULE_formatNotations);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1061);
			_la = _input.LA(1);
			if ( !(_la==CSV || _la==JSON) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NumericalFieldValueContext extends ParserRuleContext {
		public DecimalOrPositiveNumberContext decimalOrPositiveNumber() {
			return getRuleContext(DecimalOrPositiveNumberContext.class,0);
		}
		public TerminalNode MINUS() { return getToken(SearchQueryParser.MINUS, 0); }
		public NumericalFieldValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numericalFieldValue; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNumericalFieldValue(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNumericalFieldValue(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNumericalFieldValue(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumericalFieldValueContext numericalFieldValue() throws RecognitionException {
		NumericalFieldValueContext _localctx = new NumericalFieldValueContext(_ctx, getState());
		enterRule(_localctx, 212, RULE_numericalFieldValue);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1064);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==MINUS) {
				{
				setState(1063);
				match(MINUS);
				}
			}

			setState(1066);
			decimalOrPositiveNumber();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class PositiveNumberContext extends ParserRuleContext {
		public TerminalNode NUMBER() { return getToken(SearchQueryParser.NUMBER, 0); }
		public PositiveNumberContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_positiveNumber; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterPositiveNumber(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitPositiveNumber(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitPositiveNumber(this);
			else return visitor.visitChildren(this);
		}
	}

	public final PositiveNumberContext positiveNumber() throws RecognitionException {
		PositiveNumberContext _localctx = new PositiveNumberContext(_ctx, getState());
		enterRule(_localctx, 214, RULE_positiveNumber);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1068);
			match(NUMBER);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class DecimalOrPositiveNumberContext extends ParserRuleContext {
		public TerminalNode DECIMAL() { return getToken(SearchQueryParser.DECIMAL, 0); }
		public TerminalNode NUMBER() { return getToken(SearchQueryParser.NUMBER, 0); }
		public DecimalOrPositiveNumberContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_decimalOrPositiveNumber; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterDecimalOrPositiveNumber(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitDecimalOrPositiveNumber(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitDecimalOrPositiveNumber(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DecimalOrPositiveNumberContext decimalOrPositiveNumber() throws RecognitionException {
		DecimalOrPositiveNumberContext _localctx = new DecimalOrPositiveNumberContext(_ctx, getState());
		enterRule(_localctx, 216, RULE_decimalOrPositiveNumber);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1070);
			_la = _input.LA(1);
			if ( !(_la==DECIMAL || _la==NUMBER) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class NumericalFieldValuesWithNotationsContext extends ParserRuleContext {
		public DecimalOrPositiveNumberContext decimalOrPositiveNumber() {
			return getRuleContext(DecimalOrPositiveNumberContext.class,0);
		}
		public NumberNotationsContext numberNotations() {
			return getRuleContext(NumberNotationsContext.class,0);
		}
		public SizeNotationsContext sizeNotations() {
			return getRuleContext(SizeNotationsContext.class,0);
		}
		public DurationNotationsContext durationNotations() {
			return getRuleContext(DurationNotationsContext.class,0);
		}
		public NumericalFieldValuesWithNotationsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numericalFieldValuesWithNotations; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterNumericalFieldValuesWithNotations(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitNumericalFieldValuesWithNotations(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitNumericalFieldValuesWithNotations(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumericalFieldValuesWithNotationsContext numericalFieldValuesWithNotations() throws RecognitionException {
		NumericalFieldValuesWithNotationsContext _localctx = new NumericalFieldValuesWithNotationsContext(_ctx, getState());
		enterRule(_localctx, 218, RULE_numericalFieldValuesWithNotations);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1072);
			decimalOrPositiveNumber();
			setState(1076);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case K:
			case MN:
			case BN:
				{
				setState(1073);
				numberNotations();
				}
				break;
			case B:
			case KB:
			case MB:
			case GB:
			case TB:
				{
				setState(1074);
				sizeNotations();
				}
				break;
			case MS:
			case S:
			case MINUTE:
			case HOUR:
			case DAY:
			case WEEK:
				{
				setState(1075);
				durationNotations();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class StringFieldValueContext extends ParserRuleContext {
		public TerminalNode STRING() { return getToken(SearchQueryParser.STRING, 0); }
		public StringFieldValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_stringFieldValue; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterStringFieldValue(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitStringFieldValue(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitStringFieldValue(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StringFieldValueContext stringFieldValue() throws RecognitionException {
		StringFieldValueContext _localctx = new StringFieldValueContext(_ctx, getState());
		enterRule(_localctx, 220, RULE_stringFieldValue);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1078);
			match(STRING);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class RelatedLogsTemplateFieldValueContext extends ParserRuleContext {
		public TerminalNode STRING() { return getToken(SearchQueryParser.STRING, 0); }
		public RelatedLogsTemplateFieldValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_relatedLogsTemplateFieldValue; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterRelatedLogsTemplateFieldValue(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitRelatedLogsTemplateFieldValue(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitRelatedLogsTemplateFieldValue(this);
			else return visitor.visitChildren(this);
		}
	}

	public final RelatedLogsTemplateFieldValueContext relatedLogsTemplateFieldValue() throws RecognitionException {
		RelatedLogsTemplateFieldValueContext _localctx = new RelatedLogsTemplateFieldValueContext(_ctx, getState());
		enterRule(_localctx, 222, RULE_relatedLogsTemplateFieldValue);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1080);
			match(STRING);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SourceLogTypeFieldNameContext extends ParserRuleContext {
		public FieldNameContext fieldName() {
			return getRuleContext(FieldNameContext.class,0);
		}
		public SourceLogTypeFieldNameContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sourceLogTypeFieldName; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterSourceLogTypeFieldName(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitSourceLogTypeFieldName(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitSourceLogTypeFieldName(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SourceLogTypeFieldNameContext sourceLogTypeFieldName() throws RecognitionException {
		SourceLogTypeFieldNameContext _localctx = new SourceLogTypeFieldNameContext(_ctx, getState());
		enterRule(_localctx, 224, RULE_sourceLogTypeFieldName);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1082);
			fieldName();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FieldValueContext extends ParserRuleContext {
		public NumericalFieldValuesWithNotationsContext numericalFieldValuesWithNotations() {
			return getRuleContext(NumericalFieldValuesWithNotationsContext.class,0);
		}
		public NumericalFieldValueContext numericalFieldValue() {
			return getRuleContext(NumericalFieldValueContext.class,0);
		}
		public StringFieldValueContext stringFieldValue() {
			return getRuleContext(StringFieldValueContext.class,0);
		}
		public FieldValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fieldValue; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterFieldValue(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitFieldValue(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitFieldValue(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FieldValueContext fieldValue() throws RecognitionException {
		FieldValueContext _localctx = new FieldValueContext(_ctx, getState());
		enterRule(_localctx, 226, RULE_fieldValue);
		try {
			setState(1087);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,67,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(1084);
				numericalFieldValuesWithNotations();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(1085);
				numericalFieldValue();
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
				setState(1086);
				stringFieldValue();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class LogTypeValueContext extends ParserRuleContext {
		public TerminalNode STRING() { return getToken(SearchQueryParser.STRING, 0); }
		public TerminalNode IDENTIFIER() { return getToken(SearchQueryParser.IDENTIFIER, 0); }
		public LogTypeValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_logTypeValue; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterLogTypeValue(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitLogTypeValue(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitLogTypeValue(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LogTypeValueContext logTypeValue() throws RecognitionException {
		LogTypeValueContext _localctx = new LogTypeValueContext(_ctx, getState());
		enterRule(_localctx, 228, RULE_logTypeValue);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1089);
			_la = _input.LA(1);
			if ( !(_la==STRING || _la==IDENTIFIER) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class LogTypeCriteriaContext extends ParserRuleContext {
		public TerminalNode LOGTYPE() { return getToken(SearchQueryParser.LOGTYPE, 0); }
		public List<OptionalSpaceContext> optionalSpace() {
			return getRuleContexts(OptionalSpaceContext.class);
		}
		public OptionalSpaceContext optionalSpace(int i) {
			return getRuleContext(OptionalSpaceContext.class,i);
		}
		public TerminalNode EQ() { return getToken(SearchQueryParser.EQ, 0); }
		public LogTypeValueContext logTypeValue() {
			return getRuleContext(LogTypeValueContext.class,0);
		}
		public LogTypeCriteriaContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_logTypeCriteria; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterLogTypeCriteria(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitLogTypeCriteria(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitLogTypeCriteria(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LogTypeCriteriaContext logTypeCriteria() throws RecognitionException {
		LogTypeCriteriaContext _localctx = new LogTypeCriteriaContext(_ctx, getState());
		enterRule(_localctx, 230, RULE_logTypeCriteria);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1091);
			match(LOGTYPE);
			setState(1092);
			optionalSpace();
			setState(1093);
			match(EQ);
			setState(1094);
			optionalSpace();
			setState(1095);
			logTypeValue();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class OptionalSpaceContext extends ParserRuleContext {
		public List<TerminalNode> SPACE() { return getTokens(SearchQueryParser.SPACE); }
		public TerminalNode SPACE(int i) {
			return getToken(SearchQueryParser.SPACE, i);
		}
		public OptionalSpaceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_optionalSpace; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterOptionalSpace(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitOptionalSpace(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitOptionalSpace(this);
			else return visitor.visitChildren(this);
		}
	}

	public final OptionalSpaceContext optionalSpace() throws RecognitionException {
		OptionalSpaceContext _localctx = new OptionalSpaceContext(_ctx, getState());
		enterRule(_localctx, 232, RULE_optionalSpace);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1100);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==SPACE) {
				{
				{
				setState(1097);
				match(SPACE);
				}
				}
				setState(1102);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MandatorySpaceContext extends ParserRuleContext {
		public TerminalNode SPACE() { return getToken(SearchQueryParser.SPACE, 0); }
		public MandatorySpaceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_mandatorySpace; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterMandatorySpace(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitMandatorySpace(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitMandatorySpace(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MandatorySpaceContext mandatorySpace() throws RecognitionException {
		MandatorySpaceContext _localctx = new MandatorySpaceContext(_ctx, getState());
		enterRule(_localctx, 234, RULE_mandatorySpace);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1103);
			match(SPACE);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MandatorySpaceForAutoCompletionOnlyContext extends ParserRuleContext {
		public TerminalNode SPACE() { return getToken(SearchQueryParser.SPACE, 0); }
		public MandatorySpaceForAutoCompletionOnlyContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_mandatorySpaceForAutoCompletionOnly; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterMandatorySpaceForAutoCompletionOnly(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitMandatorySpaceForAutoCompletionOnly(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitMandatorySpaceForAutoCompletionOnly(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MandatorySpaceForAutoCompletionOnlyContext mandatorySpaceForAutoCompletionOnly() throws RecognitionException {
		MandatorySpaceForAutoCompletionOnlyContext _localctx = new MandatorySpaceForAutoCompletionOnlyContext(_ctx, getState());
		enterRule(_localctx, 236, RULE_mandatorySpaceForAutoCompletionOnly);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1106);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==SPACE) {
				{
				setState(1105);
				match(SPACE);
				}
			}

			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MandatorySpaceWithOptionalSpacesContext extends ParserRuleContext {
		public MandatorySpaceContext mandatorySpace() {
			return getRuleContext(MandatorySpaceContext.class,0);
		}
		public OptionalSpaceContext optionalSpace() {
			return getRuleContext(OptionalSpaceContext.class,0);
		}
		public MandatorySpaceWithOptionalSpacesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_mandatorySpaceWithOptionalSpaces; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterMandatorySpaceWithOptionalSpaces(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitMandatorySpaceWithOptionalSpaces(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitMandatorySpaceWithOptionalSpaces(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MandatorySpaceWithOptionalSpacesContext mandatorySpaceWithOptionalSpaces() throws RecognitionException {
		MandatorySpaceWithOptionalSpacesContext _localctx = new MandatorySpaceWithOptionalSpacesContext(_ctx, getState());
		enterRule(_localctx, 238, RULE_mandatorySpaceWithOptionalSpaces);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1108);
			mandatorySpace();
			setState(1109);
			optionalSpace();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext extends ParserRuleContext {
		public OptionalSpaceContext optionalSpace() {
			return getRuleContext(OptionalSpaceContext.class,0);
		}
		public MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).enterMandatorySpaceForAutoCompletionOnlyWithOptionalSpaces(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SearchQueryListener ) ((SearchQueryListener)listener).exitMandatorySpaceForAutoCompletionOnlyWithOptionalSpaces(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof SearchQueryVisitor ) return ((SearchQueryVisitor<? extends T>)visitor).visitMandatorySpaceForAutoCompletionOnlyWithOptionalSpaces(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces() throws RecognitionException {
		MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext _localctx = new MandatorySpaceForAutoCompletionOnlyWithOptionalSpacesContext(_ctx, getState());
		enterRule(_localctx, 240, RULE_mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(1111);
			optionalSpace();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public boolean sempred(RuleContext _localctx, int ruleIndex, int predIndex) {
		switch (ruleIndex) {
		case 74:
			return expression_sempred((ExpressionContext)_localctx, predIndex);
		}
		return true;
	}
	private boolean expression_sempred(ExpressionContext _localctx, int predIndex) {
		switch (predIndex) {
		case 0:
			return precpred(_ctx, 4);
		}
		return true;
	}

	public static final String _serializedATN =
		"\u0004\u0001_\u045a\u0002\u0000\u0007\u0000\u0002\u0001\u0007\u0001\u0002"+
		"\u0002\u0007\u0002\u0002\u0003\u0007\u0003\u0002\u0004\u0007\u0004\u0002"+
		"\u0005\u0007\u0005\u0002\u0006\u0007\u0006\u0002\u0007\u0007\u0007\u0002"+
		"\b\u0007\b\u0002\t\u0007\t\u0002\n\u0007\n\u0002\u000b\u0007\u000b\u0002"+
		"\f\u0007\f\u0002\r\u0007\r\u0002\u000e\u0007\u000e\u0002\u000f\u0007\u000f"+
		"\u0002\u0010\u0007\u0010\u0002\u0011\u0007\u0011\u0002\u0012\u0007\u0012"+
		"\u0002\u0013\u0007\u0013\u0002\u0014\u0007\u0014\u0002\u0015\u0007\u0015"+
		"\u0002\u0016\u0007\u0016\u0002\u0017\u0007\u0017\u0002\u0018\u0007\u0018"+
		"\u0002\u0019\u0007\u0019\u0002\u001a\u0007\u001a\u0002\u001b\u0007\u001b"+
		"\u0002\u001c\u0007\u001c\u0002\u001d\u0007\u001d\u0002\u001e\u0007\u001e"+
		"\u0002\u001f\u0007\u001f\u0002 \u0007 \u0002!\u0007!\u0002\"\u0007\"\u0002"+
		"#\u0007#\u0002$\u0007$\u0002%\u0007%\u0002&\u0007&\u0002\'\u0007\'\u0002"+
		"(\u0007(\u0002)\u0007)\u0002*\u0007*\u0002+\u0007+\u0002,\u0007,\u0002"+
		"-\u0007-\u0002.\u0007.\u0002/\u0007/\u00020\u00070\u00021\u00071\u0002"+
		"2\u00072\u00023\u00073\u00024\u00074\u00025\u00075\u00026\u00076\u0002"+
		"7\u00077\u00028\u00078\u00029\u00079\u0002:\u0007:\u0002;\u0007;\u0002"+
		"<\u0007<\u0002=\u0007=\u0002>\u0007>\u0002?\u0007?\u0002@\u0007@\u0002"+
		"A\u0007A\u0002B\u0007B\u0002C\u0007C\u0002D\u0007D\u0002E\u0007E\u0002"+
		"F\u0007F\u0002G\u0007G\u0002H\u0007H\u0002I\u0007I\u0002J\u0007J\u0002"+
		"K\u0007K\u0002L\u0007L\u0002M\u0007M\u0002N\u0007N\u0002O\u0007O\u0002"+
		"P\u0007P\u0002Q\u0007Q\u0002R\u0007R\u0002S\u0007S\u0002T\u0007T\u0002"+
		"U\u0007U\u0002V\u0007V\u0002W\u0007W\u0002X\u0007X\u0002Y\u0007Y\u0002"+
		"Z\u0007Z\u0002[\u0007[\u0002\\\u0007\\\u0002]\u0007]\u0002^\u0007^\u0002"+
		"_\u0007_\u0002`\u0007`\u0002a\u0007a\u0002b\u0007b\u0002c\u0007c\u0002"+
		"d\u0007d\u0002e\u0007e\u0002f\u0007f\u0002g\u0007g\u0002h\u0007h\u0002"+
		"i\u0007i\u0002j\u0007j\u0002k\u0007k\u0002l\u0007l\u0002m\u0007m\u0002"+
		"n\u0007n\u0002o\u0007o\u0002p\u0007p\u0002q\u0007q\u0002r\u0007r\u0002"+
		"s\u0007s\u0002t\u0007t\u0002u\u0007u\u0002v\u0007v\u0002w\u0007w\u0002"+
		"x\u0007x\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001"+
		"\u0000\u0001\u0000\u0001\u0000\u0003\u0000\u00fb\b\u0000\u0001\u0000\u0001"+
		"\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0005"+
		"\u0001\u0104\b\u0001\n\u0001\f\u0001\u0107\t\u0001\u0001\u0002\u0001\u0002"+
		"\u0001\u0002\u0001\u0002\u0001\u0003\u0001\u0003\u0001\u0003\u0001\u0003"+
		"\u0005\u0003\u0111\b\u0003\n\u0003\f\u0003\u0114\t\u0003\u0001\u0004\u0001"+
		"\u0004\u0005\u0004\u0118\b\u0004\n\u0004\f\u0004\u011b\t\u0004\u0001\u0005"+
		"\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005"+
		"\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005"+
		"\u0001\u0005\u0001\u0005\u0001\u0005\u0005\u0005\u012d\b\u0005\n\u0005"+
		"\f\u0005\u0130\t\u0005\u0001\u0006\u0001\u0006\u0001\u0006\u0001\u0006"+
		"\u0001\u0006\u0001\u0006\u0003\u0006\u0138\b\u0006\u0001\u0007\u0001\u0007"+
		"\u0001\u0007\u0001\u0007\u0001\u0007\u0001\u0007\u0003\u0007\u0140\b\u0007"+
		"\u0001\b\u0001\b\u0001\b\u0003\b\u0145\b\b\u0001\t\u0001\t\u0001\t\u0001"+
		"\t\u0001\t\u0001\t\u0003\t\u014d\b\t\u0001\n\u0001\n\u0001\n\u0001\n\u0001"+
		"\n\u0001\n\u0005\n\u0155\b\n\n\n\f\n\u0158\t\n\u0001\n\u0004\n\u015b\b"+
		"\n\u000b\n\f\n\u015c\u0003\n\u015f\b\n\u0001\n\u0005\n\u0162\b\n\n\n\f"+
		"\n\u0165\t\n\u0001\u000b\u0001\u000b\u0003\u000b\u0169\b\u000b\u0001\f"+
		"\u0001\f\u0001\f\u0001\f\u0001\f\u0001\f\u0004\f\u0171\b\f\u000b\f\f\f"+
		"\u0172\u0001\f\u0005\f\u0176\b\f\n\f\f\f\u0179\t\f\u0001\r\u0001\r\u0001"+
		"\r\u0001\r\u0001\r\u0001\r\u0001\r\u0003\r\u0182\b\r\u0001\u000e\u0001"+
		"\u000e\u0001\u000e\u0001\u000e\u0001\u000e\u0001\u000e\u0005\u000e\u018a"+
		"\b\u000e\n\u000e\f\u000e\u018d\t\u000e\u0001\u000f\u0001\u000f\u0001\u000f"+
		"\u0001\u000f\u0001\u000f\u0001\u000f\u0001\u000f\u0001\u000f\u0001\u000f"+
		"\u0003\u000f\u0198\b\u000f\u0001\u000f\u0003\u000f\u019b\b\u000f\u0001"+
		"\u000f\u0003\u000f\u019e\b\u000f\u0001\u0010\u0001\u0010\u0001\u0010\u0001"+
		"\u0010\u0001\u0010\u0003\u0010\u01a5\b\u0010\u0001\u0011\u0001\u0011\u0001"+
		"\u0011\u0001\u0011\u0003\u0011\u01ab\b\u0011\u0001\u0012\u0001\u0012\u0001"+
		"\u0012\u0003\u0012\u01b0\b\u0012\u0001\u0013\u0001\u0013\u0001\u0014\u0001"+
		"\u0014\u0001\u0015\u0001\u0015\u0001\u0015\u0001\u0016\u0001\u0016\u0001"+
		"\u0017\u0001\u0017\u0005\u0017\u01bd\b\u0017\n\u0017\f\u0017\u01c0\t\u0017"+
		"\u0001\u0018\u0001\u0018\u0003\u0018\u01c4\b\u0018\u0001\u0019\u0001\u0019"+
		"\u0001\u0019\u0001\u0019\u0001\u0019\u0001\u001a\u0001\u001a\u0001\u001a"+
		"\u0001\u001a\u0001\u001a\u0001\u001a\u0001\u001a\u0001\u001a\u0001\u001a"+
		"\u0001\u001a\u0005\u001a\u01d5\b\u001a\n\u001a\f\u001a\u01d8\t\u001a\u0001"+
		"\u001a\u0001\u001a\u0001\u001a\u0001\u001b\u0001\u001b\u0001\u001c\u0001"+
		"\u001c\u0001\u001d\u0001\u001d\u0001\u001e\u0001\u001e\u0001\u001e\u0001"+
		"\u001e\u0001\u001e\u0001\u001e\u0003\u001e\u01e9\b\u001e\u0001\u001f\u0001"+
		"\u001f\u0001 \u0001 \u0001 \u0001 \u0001!\u0001!\u0001!\u0001!\u0001!"+
		"\u0001!\u0001!\u0001!\u0001\"\u0001\"\u0001\"\u0001\"\u0001\"\u0001\""+
		"\u0001\"\u0001\"\u0001#\u0001#\u0001#\u0001#\u0001#\u0001#\u0001#\u0001"+
		"#\u0001#\u0001#\u0001#\u0001#\u0001#\u0001#\u0001#\u0001#\u0001#\u0001"+
		"#\u0003#\u0213\b#\u0003#\u0215\b#\u0001#\u0001#\u0001#\u0001$\u0001$\u0001"+
		"%\u0001%\u0001&\u0001&\u0001\'\u0001\'\u0001(\u0001(\u0001(\u0001(\u0001"+
		"(\u0001(\u0001(\u0001(\u0001)\u0001)\u0001)\u0001)\u0001)\u0001)\u0001"+
		")\u0001)\u0001)\u0001)\u0005)\u0234\b)\n)\f)\u0237\t)\u0001)\u0001)\u0001"+
		")\u0001*\u0001*\u0001*\u0001*\u0001*\u0001*\u0001*\u0001*\u0001*\u0001"+
		"*\u0003*\u0246\b*\u0001*\u0001*\u0001*\u0001+\u0001+\u0001+\u0001+\u0003"+
		"+\u024f\b+\u0001,\u0001,\u0001,\u0001,\u0001,\u0001,\u0001,\u0001,\u0001"+
		"-\u0001-\u0001.\u0001.\u0001.\u0001.\u0001.\u0001.\u0001/\u0001/\u0001"+
		"/\u0001/\u0001/\u0001/\u0001/\u0003/\u0268\b/\u0001/\u0001/\u00010\u0001"+
		"0\u00010\u00010\u00010\u00010\u00010\u00010\u00050\u0274\b0\n0\f0\u0277"+
		"\t0\u00010\u00030\u027a\b0\u00011\u00011\u00031\u027e\b1\u00012\u0001"+
		"2\u00012\u00012\u00012\u00032\u0285\b2\u00013\u00013\u00013\u00013\u0001"+
		"3\u00013\u00013\u00013\u00053\u028f\b3\n3\f3\u0292\t3\u00014\u00014\u0001"+
		"4\u00014\u00014\u00014\u00015\u00015\u00015\u00015\u00015\u00015\u0001"+
		"5\u00015\u00015\u00015\u00015\u00015\u00016\u00016\u00036\u02a8\b6\u0001"+
		"6\u00016\u00016\u00016\u00016\u00036\u02af\b6\u00017\u00017\u00017\u0001"+
		"7\u00017\u00017\u00017\u00017\u00037\u02b9\b7\u00017\u00017\u00017\u0001"+
		"8\u00018\u00018\u00018\u00018\u00018\u00019\u00019\u00019\u00019\u0001"+
		"9\u00019\u00019\u00019\u00019\u00019\u00039\u02ce\b9\u00019\u00019\u0001"+
		"9\u0001:\u0001:\u0001:\u0001:\u0001:\u0001:\u0005:\u02d9\b:\n:\f:\u02dc"+
		"\t:\u0001;\u0001;\u0001;\u0001;\u0001;\u0003;\u02e3\b;\u0001;\u0001;\u0001"+
		";\u0001;\u0001;\u0001;\u0005;\u02eb\b;\n;\f;\u02ee\t;\u0001<\u0001<\u0001"+
		"<\u0001<\u0001<\u0001<\u0001<\u0001<\u0001<\u0001<\u0001<\u0001<\u0001"+
		"=\u0001=\u0001>\u0001>\u0001>\u0001>\u0001>\u0003>\u0303\b>\u0001>\u0001"+
		">\u0001>\u0001>\u0001>\u0003>\u030a\b>\u0001>\u0001>\u0001?\u0001?\u0001"+
		"?\u0001?\u0001?\u0001?\u0001?\u0001?\u0001?\u0003?\u0317\b?\u0001?\u0001"+
		"?\u0001?\u0001?\u0001@\u0001@\u0001@\u0001A\u0001A\u0001A\u0003A\u0323"+
		"\bA\u0001B\u0001B\u0001B\u0001B\u0001B\u0001B\u0001C\u0001C\u0001C\u0001"+
		"C\u0001C\u0001C\u0001C\u0003C\u0332\bC\u0001C\u0001C\u0001C\u0003C\u0337"+
		"\bC\u0001D\u0001D\u0001E\u0001E\u0001E\u0001E\u0001E\u0001E\u0001F\u0001"+
		"F\u0001F\u0001F\u0001F\u0001F\u0001F\u0001F\u0004F\u0349\bF\u000bF\fF"+
		"\u034a\u0001G\u0001G\u0001G\u0001G\u0001H\u0001H\u0001H\u0001H\u0001I"+
		"\u0001I\u0001I\u0001I\u0001J\u0001J\u0001J\u0001J\u0003J\u035d\bJ\u0001"+
		"J\u0001J\u0001J\u0001J\u0001J\u0001J\u0005J\u0365\bJ\nJ\fJ\u0368\tJ\u0001"+
		"K\u0001K\u0001K\u0001K\u0001K\u0001K\u0001L\u0001L\u0001M\u0001M\u0001"+
		"M\u0001M\u0001N\u0001N\u0001N\u0001N\u0001N\u0001N\u0001N\u0003N\u037d"+
		"\bN\u0001O\u0001O\u0001O\u0001O\u0003O\u0383\bO\u0001P\u0001P\u0001P\u0003"+
		"P\u0388\bP\u0001P\u0001P\u0001P\u0001Q\u0001Q\u0001Q\u0001Q\u0003Q\u0391"+
		"\bQ\u0001Q\u0001Q\u0001Q\u0001R\u0001R\u0001R\u0001R\u0001R\u0001R\u0001"+
		"S\u0001S\u0001T\u0001T\u0001T\u0001T\u0001T\u0001T\u0001T\u0001T\u0001"+
		"T\u0001T\u0005T\u03a8\bT\nT\fT\u03ab\tT\u0001T\u0001T\u0001T\u0001U\u0001"+
		"U\u0001V\u0001V\u0001V\u0001V\u0001V\u0001V\u0003V\u03b8\bV\u0001W\u0001"+
		"W\u0001W\u0001W\u0001W\u0001W\u0001W\u0001W\u0001X\u0001X\u0001X\u0001"+
		"X\u0001X\u0001X\u0001X\u0001X\u0001X\u0001X\u0001X\u0001X\u0001X\u0001"+
		"X\u0001X\u0001X\u0003X\u03d2\bX\u0001Y\u0001Y\u0001Y\u0001Y\u0001Y\u0001"+
		"Y\u0001Y\u0001Y\u0001Y\u0001Y\u0001Y\u0001Y\u0001Y\u0001Y\u0001Y\u0001"+
		"Y\u0003Y\u03e4\bY\u0001Z\u0001Z\u0001Z\u0001Z\u0001Z\u0001Z\u0001Z\u0001"+
		"Z\u0001Z\u0001Z\u0001Z\u0001Z\u0001Z\u0001Z\u0001Z\u0001Z\u0003Z\u03f6"+
		"\bZ\u0001[\u0001[\u0001\\\u0001\\\u0001]\u0001]\u0001^\u0001^\u0001_\u0001"+
		"_\u0001`\u0001`\u0001a\u0001a\u0001b\u0001b\u0001c\u0001c\u0001c\u0001"+
		"c\u0001c\u0001c\u0001d\u0001d\u0001e\u0001e\u0001e\u0001e\u0001e\u0001"+
		"e\u0001e\u0001e\u0005e\u0418\be\ne\fe\u041b\te\u0001e\u0001e\u0001e\u0001"+
		"f\u0001f\u0001g\u0001g\u0001h\u0001h\u0001i\u0001i\u0001j\u0003j\u0429"+
		"\bj\u0001j\u0001j\u0001k\u0001k\u0001l\u0001l\u0001m\u0001m\u0001m\u0001"+
		"m\u0003m\u0435\bm\u0001n\u0001n\u0001o\u0001o\u0001p\u0001p\u0001q\u0001"+
		"q\u0001q\u0003q\u0440\bq\u0001r\u0001r\u0001s\u0001s\u0001s\u0001s\u0001"+
		"s\u0001s\u0001t\u0005t\u044b\bt\nt\ft\u044e\tt\u0001u\u0001u\u0001v\u0003"+
		"v\u0453\bv\u0001w\u0001w\u0001w\u0001x\u0001x\u0001x\u0000\u0001\u0094"+
		"y\u0000\u0002\u0004\u0006\b\n\f\u000e\u0010\u0012\u0014\u0016\u0018\u001a"+
		"\u001c\u001e \"$&(*,.02468:<>@BDFHJLNPRTVXZ\\^`bdfhjlnprtvxz|~\u0080\u0082"+
		"\u0084\u0086\u0088\u008a\u008c\u008e\u0090\u0092\u0094\u0096\u0098\u009a"+
		"\u009c\u009e\u00a0\u00a2\u00a4\u00a6\u00a8\u00aa\u00ac\u00ae\u00b0\u00b2"+
		"\u00b4\u00b6\u00b8\u00ba\u00bc\u00be\u00c0\u00c2\u00c4\u00c6\u00c8\u00ca"+
		"\u00cc\u00ce\u00d0\u00d2\u00d4\u00d6\u00d8\u00da\u00dc\u00de\u00e0\u00e2"+
		"\u00e4\u00e6\u00e8\u00ea\u00ec\u00ee\u00f0\u0000\u0015\t\u0000\u0002\u0003"+
		"\u0006\t\u000e\u000e\u0011\u0012\u0016\u0016(377<K^^\u0001\u0000\n\u000b"+
		"\u0001\u0000<>\u0001\u0000?C\u0001\u0000DI\u0001\u0000-.\u0001\u0000)"+
		",\u0001\u0000\u000f\u0010\u0002\u0000((77\u0001\u0000)*\u0002\u0000(,"+
		"//\u0001\u0000\u0015\u0016\u0001\u0000\u0017\u0018\u0001\u0000\u001e\u001f"+
		"\u0001\u0000 !\u0001\u0000SY\u0001\u0000\u0019\u001d\u0001\u0000\u0013"+
		"\u0014\u0001\u0000\b\t\u0001\u0000[\\\u0001\u0000]^\u043f\u0000\u00f2"+
		"\u0001\u0000\u0000\u0000\u0002\u00ff\u0001\u0000\u0000\u0000\u0004\u0108"+
		"\u0001\u0000\u0000\u0000\u0006\u010c\u0001\u0000\u0000\u0000\b\u0115\u0001"+
		"\u0000\u0000\u0000\n\u011c\u0001\u0000\u0000\u0000\f\u0131\u0001\u0000"+
		"\u0000\u0000\u000e\u0139\u0001\u0000\u0000\u0000\u0010\u0144\u0001\u0000"+
		"\u0000\u0000\u0012\u0146\u0001\u0000\u0000\u0000\u0014\u014e\u0001\u0000"+
		"\u0000\u0000\u0016\u0168\u0001\u0000\u0000\u0000\u0018\u016a\u0001\u0000"+
		"\u0000\u0000\u001a\u017a\u0001\u0000\u0000\u0000\u001c\u0183\u0001\u0000"+
		"\u0000\u0000\u001e\u0197\u0001\u0000\u0000\u0000 \u019f\u0001\u0000\u0000"+
		"\u0000\"\u01a6\u0001\u0000\u0000\u0000$\u01ac\u0001\u0000\u0000\u0000"+
		"&\u01b1\u0001\u0000\u0000\u0000(\u01b3\u0001\u0000\u0000\u0000*\u01b5"+
		"\u0001\u0000\u0000\u0000,\u01b8\u0001\u0000\u0000\u0000.\u01ba\u0001\u0000"+
		"\u0000\u00000\u01c3\u0001\u0000\u0000\u00002\u01c5\u0001\u0000\u0000\u0000"+
		"4\u01ca\u0001\u0000\u0000\u00006\u01dc\u0001\u0000\u0000\u00008\u01de"+
		"\u0001\u0000\u0000\u0000:\u01e0\u0001\u0000\u0000\u0000<\u01e2\u0001\u0000"+
		"\u0000\u0000>\u01ea\u0001\u0000\u0000\u0000@\u01ec\u0001\u0000\u0000\u0000"+
		"B\u01f0\u0001\u0000\u0000\u0000D\u01f8\u0001\u0000\u0000\u0000F\u0200"+
		"\u0001\u0000\u0000\u0000H\u0219\u0001\u0000\u0000\u0000J\u021b\u0001\u0000"+
		"\u0000\u0000L\u021d\u0001\u0000\u0000\u0000N\u021f\u0001\u0000\u0000\u0000"+
		"P\u0221\u0001\u0000\u0000\u0000R\u0229\u0001\u0000\u0000\u0000T\u023b"+
		"\u0001\u0000\u0000\u0000V\u024a\u0001\u0000\u0000\u0000X\u0250\u0001\u0000"+
		"\u0000\u0000Z\u0258\u0001\u0000\u0000\u0000\\\u025a\u0001\u0000\u0000"+
		"\u0000^\u0260\u0001\u0000\u0000\u0000`\u026b\u0001\u0000\u0000\u0000b"+
		"\u027b\u0001\u0000\u0000\u0000d\u027f\u0001\u0000\u0000\u0000f\u0286\u0001"+
		"\u0000\u0000\u0000h\u0293\u0001\u0000\u0000\u0000j\u0299\u0001\u0000\u0000"+
		"\u0000l\u02a7\u0001\u0000\u0000\u0000n\u02b0\u0001\u0000\u0000\u0000p"+
		"\u02bd\u0001\u0000\u0000\u0000r\u02c3\u0001\u0000\u0000\u0000t\u02d2\u0001"+
		"\u0000\u0000\u0000v\u02e2\u0001\u0000\u0000\u0000x\u02ef\u0001\u0000\u0000"+
		"\u0000z\u02fb\u0001\u0000\u0000\u0000|\u02fd\u0001\u0000\u0000\u0000~"+
		"\u030d\u0001\u0000\u0000\u0000\u0080\u031c\u0001\u0000\u0000\u0000\u0082"+
		"\u0322\u0001\u0000\u0000\u0000\u0084\u0324\u0001\u0000\u0000\u0000\u0086"+
		"\u0336\u0001\u0000\u0000\u0000\u0088\u0338\u0001\u0000\u0000\u0000\u008a"+
		"\u033a\u0001\u0000\u0000\u0000\u008c\u0340\u0001\u0000\u0000\u0000\u008e"+
		"\u034c\u0001\u0000\u0000\u0000\u0090\u0350\u0001\u0000\u0000\u0000\u0092"+
		"\u0354\u0001\u0000\u0000\u0000\u0094\u035c\u0001\u0000\u0000\u0000\u0096"+
		"\u0369\u0001\u0000\u0000\u0000\u0098\u036f\u0001\u0000\u0000\u0000\u009a"+
		"\u0371\u0001\u0000\u0000\u0000\u009c\u037c\u0001\u0000\u0000\u0000\u009e"+
		"\u0382\u0001\u0000\u0000\u0000\u00a0\u0384\u0001\u0000\u0000\u0000\u00a2"+
		"\u038c\u0001\u0000\u0000\u0000\u00a4\u0395\u0001\u0000\u0000\u0000\u00a6"+
		"\u039b\u0001\u0000\u0000\u0000\u00a8\u039d\u0001\u0000\u0000\u0000\u00aa"+
		"\u03af\u0001\u0000\u0000\u0000\u00ac\u03b1\u0001\u0000\u0000\u0000\u00ae"+
		"\u03b9\u0001\u0000\u0000\u0000\u00b0\u03d1\u0001\u0000\u0000\u0000\u00b2"+
		"\u03e3\u0001\u0000\u0000\u0000\u00b4\u03f5\u0001\u0000\u0000\u0000\u00b6"+
		"\u03f7\u0001\u0000\u0000\u0000\u00b8\u03f9\u0001\u0000\u0000\u0000\u00ba"+
		"\u03fb\u0001\u0000\u0000\u0000\u00bc\u03fd\u0001\u0000\u0000\u0000\u00be"+
		"\u03ff\u0001\u0000\u0000\u0000\u00c0\u0401\u0001\u0000\u0000\u0000\u00c2"+
		"\u0403\u0001\u0000\u0000\u0000\u00c4\u0405\u0001\u0000\u0000\u0000\u00c6"+
		"\u0407\u0001\u0000\u0000\u0000\u00c8\u040d\u0001\u0000\u0000\u0000\u00ca"+
		"\u040f\u0001\u0000\u0000\u0000\u00cc\u041f\u0001\u0000\u0000\u0000\u00ce"+
		"\u0421\u0001\u0000\u0000\u0000\u00d0\u0423\u0001\u0000\u0000\u0000\u00d2"+
		"\u0425\u0001\u0000\u0000\u0000\u00d4\u0428\u0001\u0000\u0000\u0000\u00d6"+
		"\u042c\u0001\u0000\u0000\u0000\u00d8\u042e\u0001\u0000\u0000\u0000\u00da"+
		"\u0430\u0001\u0000\u0000\u0000\u00dc\u0436\u0001\u0000\u0000\u0000\u00de"+
		"\u0438\u0001\u0000\u0000\u0000\u00e0\u043a\u0001\u0000\u0000\u0000\u00e2"+
		"\u043f\u0001\u0000\u0000\u0000\u00e4\u0441\u0001\u0000\u0000\u0000\u00e6"+
		"\u0443\u0001\u0000\u0000\u0000\u00e8\u044c\u0001\u0000\u0000\u0000\u00ea"+
		"\u044f\u0001\u0000\u0000\u0000\u00ec\u0452\u0001\u0000\u0000\u0000\u00ee"+
		"\u0454\u0001\u0000\u0000\u0000\u00f0\u0457\u0001\u0000\u0000\u0000\u00f2"+
		"\u00fa\u0003\u00e8t\u0000\u00f3\u00fb\u0003\u0002\u0001\u0000\u00f4\u00fb"+
		"\u0003\u0004\u0002\u0000\u00f5\u00fb\u0003\u0006\u0003\u0000\u00f6\u00fb"+
		"\u0003\n\u0005\u0000\u00f7\u00fb\u0003\u0018\f\u0000\u00f8\u00fb\u0003"+
		"\u0014\n\u0000\u00f9\u00fb\u0003\b\u0004\u0000\u00fa\u00f3\u0001\u0000"+
		"\u0000\u0000\u00fa\u00f4\u0001\u0000\u0000\u0000\u00fa\u00f5\u0001\u0000"+
		"\u0000\u0000\u00fa\u00f6\u0001\u0000\u0000\u0000\u00fa\u00f7\u0001\u0000"+
		"\u0000\u0000\u00fa\u00f8\u0001\u0000\u0000\u0000\u00fa\u00f9\u0001\u0000"+
		"\u0000\u0000\u00fb\u00fc\u0001\u0000\u0000\u0000\u00fc\u00fd\u0003\u00f0"+
		"x\u0000\u00fd\u00fe\u0005\u0000\u0000\u0001\u00fe\u0001\u0001\u0000\u0000"+
		"\u0000\u00ff\u0100\u0005\u0002\u0000\u0000\u0100\u0101\u0003\u00eew\u0000"+
		"\u0101\u0105\u0003\"\u0011\u0000\u0102\u0104\u0003\f\u0006\u0000\u0103"+
		"\u0102\u0001\u0000\u0000\u0000\u0104\u0107\u0001\u0000\u0000\u0000\u0105"+
		"\u0103\u0001\u0000\u0000\u0000\u0105\u0106\u0001\u0000\u0000\u0000\u0106"+
		"\u0003\u0001\u0000\u0000\u0000\u0107\u0105\u0001\u0000\u0000\u0000\u0108"+
		"\u0109\u0005\u0003\u0000\u0000\u0109\u010a\u0003\u00eew\u0000\u010a\u010b"+
		"\u0003\"\u0011\u0000\u010b\u0005\u0001\u0000\u0000\u0000\u010c\u010d\u0005"+
		"\u0004\u0000\u0000\u010d\u010e\u0003\u00eew\u0000\u010e\u0112\u0003\""+
		"\u0011\u0000\u010f\u0111\u0003\u000e\u0007\u0000\u0110\u010f\u0001\u0000"+
		"\u0000\u0000\u0111\u0114\u0001\u0000\u0000\u0000\u0112\u0110\u0001\u0000"+
		"\u0000\u0000\u0112\u0113\u0001\u0000\u0000\u0000\u0113\u0007\u0001\u0000"+
		"\u0000\u0000\u0114\u0112\u0001\u0000\u0000\u0000\u0115\u0119\u0003\"\u0011"+
		"\u0000\u0116\u0118\u0003\u000e\u0007\u0000\u0117\u0116\u0001\u0000\u0000"+
		"\u0000\u0118\u011b\u0001\u0000\u0000\u0000\u0119\u0117\u0001\u0000\u0000"+
		"\u0000\u0119\u011a\u0001\u0000\u0000\u0000\u011a\t\u0001\u0000\u0000\u0000"+
		"\u011b\u0119\u0001\u0000\u0000\u0000\u011c\u011d\u0003\"\u0011\u0000\u011d"+
		"\u011e\u0003\u00e8t\u0000\u011e\u011f\u0005L\u0000\u0000\u011f\u0120\u0003"+
		"\u00e8t\u0000\u0120\u0121\u0005\u0005\u0000\u0000\u0121\u0122\u0003\u00e8"+
		"t\u0000\u0122\u0123\u0005M\u0000\u0000\u0123\u0124\u0003\u00e8t\u0000"+
		"\u0124\u0125\u0003\u00e0p\u0000\u0125\u0126\u0003\u00e8t\u0000\u0126\u0127"+
		"\u0005Q\u0000\u0000\u0127\u0128\u0003\u00e8t\u0000\u0128\u0129\u0003\u00de"+
		"o\u0000\u0129\u012a\u0003\u00e8t\u0000\u012a\u012e\u0005N\u0000\u0000"+
		"\u012b\u012d\u0003\u0010\b\u0000\u012c\u012b\u0001\u0000\u0000\u0000\u012d"+
		"\u0130\u0001\u0000\u0000\u0000\u012e\u012c\u0001\u0000\u0000\u0000\u012e"+
		"\u012f\u0001\u0000\u0000\u0000\u012f\u000b\u0001\u0000\u0000\u0000\u0130"+
		"\u012e\u0001\u0000\u0000\u0000\u0131\u0132\u0003\u00e8t\u0000\u0132\u0133"+
		"\u0005L\u0000\u0000\u0133\u0137\u0003\u00e8t\u0000\u0134\u0138\u0003\u0016"+
		"\u000b\u0000\u0135\u0138\u0003\u0090H\u0000\u0136\u0138\u0003\u0092I\u0000"+
		"\u0137\u0134\u0001\u0000\u0000\u0000\u0137\u0135\u0001\u0000\u0000\u0000"+
		"\u0137\u0136\u0001\u0000\u0000\u0000\u0138\r\u0001\u0000\u0000\u0000\u0139"+
		"\u013a\u0003\u00e8t\u0000\u013a\u013b\u0005L\u0000\u0000\u013b\u013f\u0003"+
		"\u00e8t\u0000\u013c\u0140\u0003\u0010\b\u0000\u013d\u0140\u00034\u001a"+
		"\u0000\u013e\u0140\u0003@ \u0000\u013f\u013c\u0001\u0000\u0000\u0000\u013f"+
		"\u013d\u0001\u0000\u0000\u0000\u013f\u013e\u0001\u0000\u0000\u0000\u0140"+
		"\u000f\u0001\u0000\u0000\u0000\u0141\u0145\u0003\u0016\u000b\u0000\u0142"+
		"\u0145\u0003\u0090H\u0000\u0143\u0145\u0003\u0092I\u0000\u0144\u0141\u0001"+
		"\u0000\u0000\u0000\u0144\u0142\u0001\u0000\u0000\u0000\u0144\u0143\u0001"+
		"\u0000\u0000\u0000\u0145\u0011\u0001\u0000\u0000\u0000\u0146\u0147\u0003"+
		"\u00e8t\u0000\u0147\u0148\u0005L\u0000\u0000\u0148\u014c\u0003\u00e8t"+
		"\u0000\u0149\u014d\u0003\u0084B\u0000\u014a\u014d\u0003\u0090H\u0000\u014b"+
		"\u014d\u0003f3\u0000\u014c\u0149\u0001\u0000\u0000\u0000\u014c\u014a\u0001"+
		"\u0000\u0000\u0000\u014c\u014b\u0001\u0000\u0000\u0000\u014d\u0013\u0001"+
		"\u0000\u0000\u0000\u014e\u015e\u0003\"\u0011\u0000\u014f\u0150\u0003\u00e8"+
		"t\u0000\u0150\u0151\u0005L\u0000\u0000\u0151\u0152\u0003\u00e8t\u0000"+
		"\u0152\u0156\u0003\u001c\u000e\u0000\u0153\u0155\u0003\u001a\r\u0000\u0154"+
		"\u0153\u0001\u0000\u0000\u0000\u0155\u0158\u0001\u0000\u0000\u0000\u0156"+
		"\u0154\u0001\u0000\u0000\u0000\u0156\u0157\u0001\u0000\u0000\u0000\u0157"+
		"\u015f\u0001\u0000\u0000\u0000\u0158\u0156\u0001\u0000\u0000\u0000\u0159"+
		"\u015b\u0003\u001a\r\u0000\u015a\u0159\u0001\u0000\u0000\u0000\u015b\u015c"+
		"\u0001\u0000\u0000\u0000\u015c\u015a\u0001\u0000\u0000\u0000\u015c\u015d"+
		"\u0001\u0000\u0000\u0000\u015d\u015f\u0001\u0000\u0000\u0000\u015e\u014f"+
		"\u0001\u0000\u0000\u0000\u015e\u015a\u0001\u0000\u0000\u0000\u015f\u0163"+
		"\u0001\u0000\u0000\u0000\u0160\u0162\u0003\u0012\t\u0000\u0161\u0160\u0001"+
		"\u0000\u0000\u0000\u0162\u0165\u0001\u0000\u0000\u0000\u0163\u0161\u0001"+
		"\u0000\u0000\u0000\u0163\u0164\u0001\u0000\u0000\u0000\u0164\u0015\u0001"+
		"\u0000\u0000\u0000\u0165\u0163\u0001\u0000\u0000\u0000\u0166\u0169\u0003"+
		"\u008cF\u0000\u0167\u0169\u0003\u008aE\u0000\u0168\u0166\u0001\u0000\u0000"+
		"\u0000\u0168\u0167\u0001\u0000\u0000\u0000\u0169\u0017\u0001\u0000\u0000"+
		"\u0000\u016a\u0170\u0003\"\u0011\u0000\u016b\u016c\u0003\u00e8t\u0000"+
		"\u016c\u016d\u0005L\u0000\u0000\u016d\u016e\u0003\u00e8t\u0000\u016e\u016f"+
		"\u0003<\u001e\u0000\u016f\u0171\u0001\u0000\u0000\u0000\u0170\u016b\u0001"+
		"\u0000\u0000\u0000\u0171\u0172\u0001\u0000\u0000\u0000\u0172\u0170\u0001"+
		"\u0000\u0000\u0000\u0172\u0173\u0001\u0000\u0000\u0000\u0173\u0177\u0001"+
		"\u0000\u0000\u0000\u0174\u0176\u0003\u000e\u0007\u0000\u0175\u0174\u0001"+
		"\u0000\u0000\u0000\u0176\u0179\u0001\u0000\u0000\u0000\u0177\u0175\u0001"+
		"\u0000\u0000\u0000\u0177\u0178\u0001\u0000\u0000\u0000\u0178\u0019\u0001"+
		"\u0000\u0000\u0000\u0179\u0177\u0001\u0000\u0000\u0000\u017a\u017b\u0003"+
		"\u00e8t\u0000\u017b\u017c\u0005L\u0000\u0000\u017c\u0181\u0003\u00e8t"+
		"\u0000\u017d\u0182\u0003`0\u0000\u017e\u0182\u0003j5\u0000\u017f\u0182"+
		"\u0003x<\u0000\u0180\u0182\u0003~?\u0000\u0181\u017d\u0001\u0000\u0000"+
		"\u0000\u0181\u017e\u0001\u0000\u0000\u0000\u0181\u017f\u0001\u0000\u0000"+
		"\u0000\u0181\u0180\u0001\u0000\u0000\u0000\u0182\u001b\u0001\u0000\u0000"+
		"\u0000\u0183\u018b\u0003\u001e\u000f\u0000\u0184\u0185\u0003\u00e8t\u0000"+
		"\u0185\u0186\u0005Q\u0000\u0000\u0186\u0187\u0003\u00e8t\u0000\u0187\u0188"+
		"\u0003\u001e\u000f\u0000\u0188\u018a\u0001\u0000\u0000\u0000\u0189\u0184"+
		"\u0001\u0000\u0000\u0000\u018a\u018d\u0001\u0000\u0000\u0000\u018b\u0189"+
		"\u0001\u0000\u0000\u0000\u018b\u018c\u0001\u0000\u0000\u0000\u018c\u001d"+
		"\u0001\u0000\u0000\u0000\u018d\u018b\u0001\u0000\u0000\u0000\u018e\u0198"+
		"\u0003^/\u0000\u018f\u0198\u0003P(\u0000\u0190\u0198\u0003R)\u0000\u0191"+
		"\u0198\u0003T*\u0000\u0192\u0198\u0003X,\u0000\u0193\u0198\u0003r9\u0000"+
		"\u0194\u0198\u0003F#\u0000\u0195\u0198\u0003B!\u0000\u0196\u0198\u0003"+
		"D\"\u0000\u0197\u018e\u0001\u0000\u0000\u0000\u0197\u018f\u0001\u0000"+
		"\u0000\u0000\u0197\u0190\u0001\u0000\u0000\u0000\u0197\u0191\u0001\u0000"+
		"\u0000\u0000\u0197\u0192\u0001\u0000\u0000\u0000\u0197\u0193\u0001\u0000"+
		"\u0000\u0000\u0197\u0194\u0001\u0000\u0000\u0000\u0197\u0195\u0001\u0000"+
		"\u0000\u0000\u0197\u0196\u0001\u0000\u0000\u0000\u0198\u019a\u0001\u0000"+
		"\u0000\u0000\u0199\u019b\u0003 \u0010\u0000\u019a\u0199\u0001\u0000\u0000"+
		"\u0000\u019a\u019b\u0001\u0000\u0000\u0000\u019b\u019d\u0001\u0000\u0000"+
		"\u0000\u019c\u019e\u00032\u0019\u0000\u019d\u019c\u0001\u0000\u0000\u0000"+
		"\u019d\u019e\u0001\u0000\u0000\u0000\u019e\u001f\u0001\u0000\u0000\u0000"+
		"\u019f\u01a0\u0003\u00eew\u0000\u01a0\u01a1\u0005\r\u0000\u0000\u01a1"+
		"\u01a4\u0003\u00eew\u0000\u01a2\u01a5\u0003\u00a4R\u0000\u01a3\u01a5\u0003"+
		"\u00a2Q\u0000\u01a4\u01a2\u0001\u0000\u0000\u0000\u01a4\u01a3\u0001\u0000"+
		"\u0000\u0000\u01a5!\u0001\u0000\u0000\u0000\u01a6\u01aa\u0003\u00e6s\u0000"+
		"\u01a7\u01a8\u0003$\u0012\u0000\u01a8\u01a9\u0003\u0094J\u0000\u01a9\u01ab"+
		"\u0001\u0000\u0000\u0000\u01aa\u01a7\u0001\u0000\u0000\u0000\u01aa\u01ab"+
		"\u0001\u0000\u0000\u0000\u01ab#\u0001\u0000\u0000\u0000\u01ac\u01af\u0003"+
		"\u00f0x\u0000\u01ad\u01ae\u0005\u0013\u0000\u0000\u01ae\u01b0\u0003\u00ee"+
		"w\u0000\u01af\u01ad\u0001\u0000\u0000\u0000\u01af\u01b0\u0001\u0000\u0000"+
		"\u0000\u01b0%\u0001\u0000\u0000\u0000\u01b1\u01b2\u0003(\u0014\u0000\u01b2"+
		"\'\u0001\u0000\u0000\u0000\u01b3\u01b4\u0007\u0000\u0000\u0000\u01b4)"+
		"\u0001\u0000\u0000\u0000\u01b5\u01b6\u0003,\u0016\u0000\u01b6\u01b7\u0003"+
		"(\u0014\u0000\u01b7+\u0001\u0000\u0000\u0000\u01b8\u01b9\u0005R\u0000"+
		"\u0000\u01b9-\u0001\u0000\u0000\u0000\u01ba\u01be\u0003&\u0013\u0000\u01bb"+
		"\u01bd\u0003*\u0015\u0000\u01bc\u01bb\u0001\u0000\u0000\u0000\u01bd\u01c0"+
		"\u0001\u0000\u0000\u0000\u01be\u01bc\u0001\u0000\u0000\u0000\u01be\u01bf"+
		"\u0001\u0000\u0000\u0000\u01bf/\u0001\u0000\u0000\u0000\u01c0\u01be\u0001"+
		"\u0000\u0000\u0000\u01c1\u01c4\u0003(\u0014\u0000\u01c2\u01c4\u0005]\u0000"+
		"\u0000\u01c3\u01c1\u0001\u0000\u0000\u0000\u01c3\u01c2\u0001\u0000\u0000"+
		"\u0000\u01c41\u0001\u0000\u0000\u0000\u01c5\u01c6\u0003\u00eew\u0000\u01c6"+
		"\u01c7\u0005\f\u0000\u0000\u01c7\u01c8\u0003\u00eew\u0000\u01c8\u01c9"+
		"\u00030\u0018\u0000\u01c93\u0001\u0000\u0000\u0000\u01ca\u01cb\u0007\u0001"+
		"\u0000\u0000\u01cb\u01cc\u0003\u00e8t\u0000\u01cc\u01cd\u0005M\u0000\u0000"+
		"\u01cd\u01ce\u0003\u00e8t\u0000\u01ce\u01d6\u0003.\u0017\u0000\u01cf\u01d0"+
		"\u0003\u00e8t\u0000\u01d0\u01d1\u0005Q\u0000\u0000\u01d1\u01d2\u0003\u00ec"+
		"v\u0000\u01d2\u01d3\u0003.\u0017\u0000\u01d3\u01d5\u0001\u0000\u0000\u0000"+
		"\u01d4\u01cf\u0001\u0000\u0000\u0000\u01d5\u01d8\u0001\u0000\u0000\u0000"+
		"\u01d6\u01d4\u0001\u0000\u0000\u0000\u01d6\u01d7\u0001\u0000\u0000\u0000"+
		"\u01d7\u01d9\u0001\u0000\u0000\u0000\u01d8\u01d6\u0001\u0000\u0000\u0000"+
		"\u01d9\u01da\u0003\u00e8t\u0000\u01da\u01db\u0005N\u0000\u0000\u01db5"+
		"\u0001\u0000\u0000\u0000\u01dc\u01dd\u0007\u0002\u0000\u0000\u01dd7\u0001"+
		"\u0000\u0000\u0000\u01de\u01df\u0007\u0003\u0000\u0000\u01df9\u0001\u0000"+
		"\u0000\u0000\u01e0\u01e1\u0007\u0004\u0000\u0000\u01e1;\u0001\u0000\u0000"+
		"\u0000\u01e2\u01e3\u0005\u0006\u0000\u0000\u01e3\u01e4\u0003\u00eew\u0000"+
		"\u01e4\u01e5\u0003.\u0017\u0000\u01e5\u01e6\u0003\u00eew\u0000\u01e6\u01e8"+
		"\u0003>\u001f\u0000\u01e7\u01e9\u00032\u0019\u0000\u01e8\u01e7\u0001\u0000"+
		"\u0000\u0000\u01e8\u01e9\u0001\u0000\u0000\u0000\u01e9=\u0001\u0000\u0000"+
		"\u0000\u01ea\u01eb\u0005]\u0000\u0000\u01eb?\u0001\u0000\u0000\u0000\u01ec"+
		"\u01ed\u0005\u0007\u0000\u0000\u01ed\u01ee\u0003\u00eew\u0000\u01ee\u01ef"+
		"\u0003\u00d2i\u0000\u01efA\u0001\u0000\u0000\u0000\u01f0\u01f1\u0007\u0005"+
		"\u0000\u0000\u01f1\u01f2\u0003\u00e8t\u0000\u01f2\u01f3\u0005M\u0000\u0000"+
		"\u01f3\u01f4\u0003\u00e8t\u0000\u01f4\u01f5\u0003.\u0017\u0000\u01f5\u01f6"+
		"\u0003\u00e8t\u0000\u01f6\u01f7\u0005N\u0000\u0000\u01f7C\u0001\u0000"+
		"\u0000\u0000\u01f8\u01f9\u0003N\'\u0000\u01f9\u01fa\u0003\u00e8t\u0000"+
		"\u01fa\u01fb\u0005M\u0000\u0000\u01fb\u01fc\u0003\u00e8t\u0000\u01fc\u01fd"+
		"\u0003.\u0017\u0000\u01fd\u01fe\u0003\u00e8t\u0000\u01fe\u01ff\u0005N"+
		"\u0000\u0000\u01ffE\u0001\u0000\u0000\u0000\u0200\u0201\u00054\u0000\u0000"+
		"\u0201\u0202\u0003\u00e8t\u0000\u0202\u0203\u0005M\u0000\u0000\u0203\u0204"+
		"\u0003\u00e8t\u0000\u0204\u0205\u0003H$\u0000\u0205\u0206\u0003\u00e8"+
		"t\u0000\u0206\u0207\u0005Q\u0000\u0000\u0207\u0208\u0003\u00e8t\u0000"+
		"\u0208\u0214\u0003\u00d6k\u0000\u0209\u020a\u0003\u00e8t\u0000\u020a\u020b"+
		"\u0005Q\u0000\u0000\u020b\u020c\u0003\u00e8t\u0000\u020c\u0212\u0003J"+
		"%\u0000\u020d\u020e\u0003\u00e8t\u0000\u020e\u020f\u0005Q\u0000\u0000"+
		"\u020f\u0210\u0003\u00e8t\u0000\u0210\u0211\u0003L&\u0000\u0211\u0213"+
		"\u0001\u0000\u0000\u0000\u0212\u020d\u0001\u0000\u0000\u0000\u0212\u0213"+
		"\u0001\u0000\u0000\u0000\u0213\u0215\u0001\u0000\u0000\u0000\u0214\u0209"+
		"\u0001\u0000\u0000\u0000\u0214\u0215\u0001\u0000\u0000\u0000\u0215\u0216"+
		"\u0001\u0000\u0000\u0000\u0216\u0217\u0003\u00e8t\u0000\u0217\u0218\u0005"+
		"N\u0000\u0000\u0218G\u0001\u0000\u0000\u0000\u0219\u021a\u0003\u0086C"+
		"\u0000\u021aI\u0001\u0000\u0000\u0000\u021b\u021c\u0003\u00d8l\u0000\u021c"+
		"K\u0001\u0000\u0000\u0000\u021d\u021e\u0003\u00d6k\u0000\u021eM\u0001"+
		"\u0000\u0000\u0000\u021f\u0220\u0007\u0006\u0000\u0000\u0220O\u0001\u0000"+
		"\u0000\u0000\u0221\u0222\u0005/\u0000\u0000\u0222\u0223\u0003\u00e8t\u0000"+
		"\u0223\u0224\u0005M\u0000\u0000\u0224\u0225\u0003\u00e8t\u0000\u0225\u0226"+
		"\u0003.\u0017\u0000\u0226\u0227\u0003\u00e8t\u0000\u0227\u0228\u0005N"+
		"\u0000\u0000\u0228Q\u0001\u0000\u0000\u0000\u0229\u022a\u00050\u0000\u0000"+
		"\u022a\u022b\u0003\u00e8t\u0000\u022b\u022c\u0005M\u0000\u0000\u022c\u022d"+
		"\u0003\u00e8t\u0000\u022d\u0235\u0003\u00d6k\u0000\u022e\u022f\u0003\u00e8"+
		"t\u0000\u022f\u0230\u0005Q\u0000\u0000\u0230\u0231\u0003\u00e8t\u0000"+
		"\u0231\u0232\u0003.\u0017\u0000\u0232\u0234\u0001\u0000\u0000\u0000\u0233"+
		"\u022e\u0001\u0000\u0000\u0000\u0234\u0237\u0001\u0000\u0000\u0000\u0235"+
		"\u0233\u0001\u0000\u0000\u0000\u0235\u0236\u0001\u0000\u0000\u0000\u0236"+
		"\u0238\u0001\u0000\u0000\u0000\u0237\u0235\u0001\u0000\u0000\u0000\u0238"+
		"\u0239\u0003\u00e8t\u0000\u0239\u023a\u0005N\u0000\u0000\u023aS\u0001"+
		"\u0000\u0000\u0000\u023b\u023c\u00051\u0000\u0000\u023c\u023d\u0003\u00e8"+
		"t\u0000\u023d\u023e\u0005M\u0000\u0000\u023e\u023f\u0003\u00e8t\u0000"+
		"\u023f\u0245\u0003.\u0017\u0000\u0240\u0241\u0003\u00e8t\u0000\u0241\u0242"+
		"\u0005Q\u0000\u0000\u0242\u0243\u0003\u00e8t\u0000\u0243\u0244\u0003V"+
		"+\u0000\u0244\u0246\u0001\u0000\u0000\u0000\u0245\u0240\u0001\u0000\u0000"+
		"\u0000\u0245\u0246\u0001\u0000\u0000\u0000\u0246\u0247\u0001\u0000\u0000"+
		"\u0000\u0247\u0248\u0003\u00e8t\u0000\u0248\u0249\u0005N\u0000\u0000\u0249"+
		"U\u0001\u0000\u0000\u0000\u024a\u024e\u0003\u00d6k\u0000\u024b\u024c\u0003"+
		"\u00eew\u0000\u024c\u024d\u0007\u0007\u0000\u0000\u024d\u024f\u0001\u0000"+
		"\u0000\u0000\u024e\u024b\u0001\u0000\u0000\u0000\u024e\u024f\u0001\u0000"+
		"\u0000\u0000\u024fW\u0001\u0000\u0000\u0000\u0250\u0251\u0003Z-\u0000"+
		"\u0251\u0252\u0003\u00e8t\u0000\u0252\u0253\u0005M\u0000\u0000\u0253\u0254"+
		"\u0003\u00e8t\u0000\u0254\u0255\u0003.\u0017\u0000\u0255\u0256\u0003\u00e8"+
		"t\u0000\u0256\u0257\u0005N\u0000\u0000\u0257Y\u0001\u0000\u0000\u0000"+
		"\u0258\u0259\u00053\u0000\u0000\u0259[\u0001\u0000\u0000\u0000\u025a\u025b"+
		"\u0005\u000e\u0000\u0000\u025b\u025c\u0003\u00eew\u0000\u025c\u025d\u0007"+
		"\b\u0000\u0000\u025d\u025e\u0003\u00eew\u0000\u025e\u025f\u0007\u0007"+
		"\u0000\u0000\u025f]\u0001\u0000\u0000\u0000\u0260\u0261\u0005(\u0000\u0000"+
		"\u0261\u0262\u0003\u00e8t\u0000\u0262\u0263\u0005M\u0000\u0000\u0263\u0267"+
		"\u0003\u00e8t\u0000\u0264\u0265\u0003.\u0017\u0000\u0265\u0266\u0003\u00e8"+
		"t\u0000\u0266\u0268\u0001\u0000\u0000\u0000\u0267\u0264\u0001\u0000\u0000"+
		"\u0000\u0267\u0268\u0001\u0000\u0000\u0000\u0268\u0269\u0001\u0000\u0000"+
		"\u0000\u0269\u026a\u0005N\u0000\u0000\u026a_\u0001\u0000\u0000\u0000\u026b"+
		"\u026c\u00055\u0000\u0000\u026c\u026d\u0003\u00eew\u0000\u026d\u0275\u0003"+
		"b1\u0000\u026e\u026f\u0003\u00e8t\u0000\u026f\u0270\u0005Q\u0000\u0000"+
		"\u0270\u0271\u0003\u00e8t\u0000\u0271\u0272\u0003b1\u0000\u0272\u0274"+
		"\u0001\u0000\u0000\u0000\u0273\u026e\u0001\u0000\u0000\u0000\u0274\u0277"+
		"\u0001\u0000\u0000\u0000\u0275\u0273\u0001\u0000\u0000\u0000\u0275\u0276"+
		"\u0001\u0000\u0000\u0000\u0276\u0279\u0001\u0000\u0000\u0000\u0277\u0275"+
		"\u0001\u0000\u0000\u0000\u0278\u027a\u0003d2\u0000\u0279\u0278\u0001\u0000"+
		"\u0000\u0000\u0279\u027a\u0001\u0000\u0000\u0000\u027aa\u0001\u0000\u0000"+
		"\u0000\u027b\u027d\u0003.\u0017\u0000\u027c\u027e\u00032\u0019\u0000\u027d"+
		"\u027c\u0001\u0000\u0000\u0000\u027d\u027e\u0001\u0000\u0000\u0000\u027e"+
		"c\u0001\u0000\u0000\u0000\u027f\u0280\u0003\u00eew\u0000\u0280\u0281\u0005"+
		"6\u0000\u0000\u0281\u0284\u0003\u00eew\u0000\u0282\u0285\u0003\\.\u0000"+
		"\u0283\u0285\u0003\u0090H\u0000\u0284\u0282\u0001\u0000\u0000\u0000\u0284"+
		"\u0283\u0001\u0000\u0000\u0000\u0285e\u0001\u0000\u0000\u0000\u0286\u0287"+
		"\u00058\u0000\u0000\u0287\u0288\u0003\u00eew\u0000\u0288\u0290\u0003h"+
		"4\u0000\u0289\u028a\u0003\u00e8t\u0000\u028a\u028b\u0005Q\u0000\u0000"+
		"\u028b\u028c\u0003\u00e8t\u0000\u028c\u028d\u0003h4\u0000\u028d\u028f"+
		"\u0001\u0000\u0000\u0000\u028e\u0289\u0001\u0000\u0000\u0000\u028f\u0292"+
		"\u0001\u0000\u0000\u0000\u0290\u028e\u0001\u0000\u0000\u0000\u0290\u0291"+
		"\u0001\u0000\u0000\u0000\u0291g\u0001\u0000\u0000\u0000\u0292\u0290\u0001"+
		"\u0000\u0000\u0000\u0293\u0294\u0003\u0086C\u0000\u0294\u0295\u0003\u00e8"+
		"t\u0000\u0295\u0296\u0003\u00ccf\u0000\u0296\u0297\u0003\u00e8t\u0000"+
		"\u0297\u0298\u0003\u00d4j\u0000\u0298i\u0001\u0000\u0000\u0000\u0299\u029a"+
		"\u00059\u0000\u0000\u029a\u029b\u0003\u00e8t\u0000\u029b\u029c\u0005M"+
		"\u0000\u0000\u029c\u029d\u0003\u00e8t\u0000\u029d\u029e\u0003.\u0017\u0000"+
		"\u029e\u029f\u0003\u00e8t\u0000\u029f\u02a0\u0005Q\u0000\u0000\u02a0\u02a1"+
		"\u0003\u00e8t\u0000\u02a1\u02a2\u0003l6\u0000\u02a2\u02a3\u0003\u00e8"+
		"t\u0000\u02a3\u02a4\u0005N\u0000\u0000\u02a4k\u0001\u0000\u0000\u0000"+
		"\u02a5\u02a8\u0003\u00dam\u0000\u02a6\u02a8\u0003\u00d8l\u0000\u02a7\u02a5"+
		"\u0001\u0000\u0000\u0000\u02a7\u02a6\u0001\u0000\u0000\u0000\u02a8\u02ae"+
		"\u0001\u0000\u0000\u0000\u02a9\u02aa\u0003\u00e8t\u0000\u02aa\u02ab\u0005"+
		"Q\u0000\u0000\u02ab\u02ac\u0003\u00e8t\u0000\u02ac\u02ad\u0003n7\u0000"+
		"\u02ad\u02af\u0001\u0000\u0000\u0000\u02ae\u02a9\u0001\u0000\u0000\u0000"+
		"\u02ae\u02af\u0001\u0000\u0000\u0000\u02afm\u0001\u0000\u0000\u0000\u02b0"+
		"\u02b1\u0005O\u0000\u0000\u02b1\u02b2\u0003\u00e8t\u0000\u02b2\u02b8\u0003"+
		"p8\u0000\u02b3\u02b4\u0003\u00e8t\u0000\u02b4\u02b5\u0005Q\u0000\u0000"+
		"\u02b5\u02b6\u0003\u00e8t\u0000\u02b6\u02b7\u0003p8\u0000\u02b7\u02b9"+
		"\u0001\u0000\u0000\u0000\u02b8\u02b3\u0001\u0000\u0000\u0000\u02b8\u02b9"+
		"\u0001\u0000\u0000\u0000\u02b9\u02ba\u0001\u0000\u0000\u0000\u02ba\u02bb"+
		"\u0003\u00e8t\u0000\u02bb\u02bc\u0005P\u0000\u0000\u02bco\u0001\u0000"+
		"\u0000\u0000\u02bd\u02be\u0007\t\u0000\u0000\u02be\u02bf\u0003\u00e8t"+
		"\u0000\u02bf\u02c0\u0005T\u0000\u0000\u02c0\u02c1\u0003\u00e8t\u0000\u02c1"+
		"\u02c2\u0003\u00d4j\u0000\u02c2q\u0001\u0000\u0000\u0000\u02c3\u02c4\u0005"+
		"2\u0000\u0000\u02c4\u02c5\u0003\u00e8t\u0000\u02c5\u02c6\u0005M\u0000"+
		"\u0000\u02c6\u02c7\u0003\u00e8t\u0000\u02c7\u02cd\u0003.\u0017\u0000\u02c8"+
		"\u02c9\u0003\u00e8t\u0000\u02c9\u02ca\u0005Q\u0000\u0000\u02ca\u02cb\u0003"+
		"\u00e8t\u0000\u02cb\u02cc\u0003t:\u0000\u02cc\u02ce\u0001\u0000\u0000"+
		"\u0000\u02cd\u02c8\u0001\u0000\u0000\u0000\u02cd\u02ce\u0001\u0000\u0000"+
		"\u0000\u02ce\u02cf\u0001\u0000\u0000\u0000\u02cf\u02d0\u0003\u00e8t\u0000"+
		"\u02d0\u02d1\u0005N\u0000\u0000\u02d1s\u0001\u0000\u0000\u0000\u02d2\u02da"+
		"\u0003\u00d8l\u0000\u02d3\u02d4\u0003\u00e8t\u0000\u02d4\u02d5\u0005Q"+
		"\u0000\u0000\u02d5\u02d6\u0003\u00e8t\u0000\u02d6\u02d7\u0003\u00d8l\u0000"+
		"\u02d7\u02d9\u0001\u0000\u0000\u0000\u02d8\u02d3\u0001\u0000\u0000\u0000"+
		"\u02d9\u02dc\u0001\u0000\u0000\u0000\u02da\u02d8\u0001\u0000\u0000\u0000"+
		"\u02da\u02db\u0001\u0000\u0000\u0000\u02dbu\u0001\u0000\u0000\u0000\u02dc"+
		"\u02da\u0001\u0000\u0000\u0000\u02dd\u02de\u0003z=\u0000\u02de\u02df\u0003"+
		"\u00e8t\u0000\u02df\u02e0\u0005Q\u0000\u0000\u02e0\u02e1\u0003\u00e8t"+
		"\u0000\u02e1\u02e3\u0001\u0000\u0000\u0000\u02e2\u02dd\u0001\u0000\u0000"+
		"\u0000\u02e2\u02e3\u0001\u0000\u0000\u0000\u02e3\u02e4\u0001\u0000\u0000"+
		"\u0000\u02e4\u02ec\u0003|>\u0000\u02e5\u02e6\u0003\u00e8t\u0000\u02e6"+
		"\u02e7\u0005Q\u0000\u0000\u02e7\u02e8\u0003\u00e8t\u0000\u02e8\u02e9\u0003"+
		"|>\u0000\u02e9\u02eb\u0001\u0000\u0000\u0000\u02ea\u02e5\u0001\u0000\u0000"+
		"\u0000\u02eb\u02ee\u0001\u0000\u0000\u0000\u02ec\u02ea\u0001\u0000\u0000"+
		"\u0000\u02ec\u02ed\u0001\u0000\u0000\u0000\u02edw\u0001\u0000\u0000\u0000"+
		"\u02ee\u02ec\u0001\u0000\u0000\u0000\u02ef\u02f0\u0005:\u0000\u0000\u02f0"+
		"\u02f1\u0003\u00e8t\u0000\u02f1\u02f2\u0005M\u0000\u0000\u02f2\u02f3\u0003"+
		"\u00e8t\u0000\u02f3\u02f4\u0003.\u0017\u0000\u02f4\u02f5\u0003\u00e8t"+
		"\u0000\u02f5\u02f6\u0005Q\u0000\u0000\u02f6\u02f7\u0003\u00e8t\u0000\u02f7"+
		"\u02f8\u0003v;\u0000\u02f8\u02f9\u0003\u00e8t\u0000\u02f9\u02fa\u0005"+
		"N\u0000\u0000\u02fay\u0001\u0000\u0000\u0000\u02fb\u02fc\u0005]\u0000"+
		"\u0000\u02fc{\u0001\u0000\u0000\u0000\u02fd\u02fe\u0005O\u0000\u0000\u02fe"+
		"\u0302\u0003\u00e8t\u0000\u02ff\u0300\u0003\u00e2q\u0000\u0300\u0301\u0003"+
		"\u00e8t\u0000\u0301\u0303\u0001\u0000\u0000\u0000\u0302\u02ff\u0001\u0000"+
		"\u0000\u0000\u0302\u0303\u0001\u0000\u0000\u0000\u0303\u0304\u0001\u0000"+
		"\u0000\u0000\u0304\u0305\u0005Q\u0000\u0000\u0305\u0309\u0003\u00e8t\u0000"+
		"\u0306\u0307\u0003\u00e2q\u0000\u0307\u0308\u0003\u00e8t\u0000\u0308\u030a"+
		"\u0001\u0000\u0000\u0000\u0309\u0306\u0001\u0000\u0000\u0000\u0309\u030a"+
		"\u0001\u0000\u0000\u0000\u030a\u030b\u0001\u0000\u0000\u0000\u030b\u030c"+
		"\u0005P\u0000\u0000\u030c}\u0001\u0000\u0000\u0000\u030d\u030e\u0005;"+
		"\u0000\u0000\u030e\u030f\u0003\u00e8t\u0000\u030f\u0310\u0005M\u0000\u0000"+
		"\u0310\u0316\u0003\u00e8t\u0000\u0311\u0312\u0003.\u0017\u0000\u0312\u0313"+
		"\u0003\u00e8t\u0000\u0313\u0314\u0005Q\u0000\u0000\u0314\u0315\u0003\u00e8"+
		"t\u0000\u0315\u0317\u0001\u0000\u0000\u0000\u0316\u0311\u0001\u0000\u0000"+
		"\u0000\u0316\u0317\u0001\u0000\u0000\u0000\u0317\u0318\u0001\u0000\u0000"+
		"\u0000\u0318\u0319\u0003\u0080@\u0000\u0319\u031a\u0003\u00e8t\u0000\u031a"+
		"\u031b\u0005N\u0000\u0000\u031b\u007f\u0001\u0000\u0000\u0000\u031c\u031d"+
		"\u0003\u00d6k\u0000\u031d\u031e\u0003\u0082A\u0000\u031e\u0081\u0001\u0000"+
		"\u0000\u0000\u031f\u0323\u0003:\u001d\u0000\u0320\u0323\u0005J\u0000\u0000"+
		"\u0321\u0323\u0005K\u0000\u0000\u0322\u031f\u0001\u0000\u0000\u0000\u0322"+
		"\u0320\u0001\u0000\u0000\u0000\u0322\u0321\u0001\u0000\u0000\u0000\u0323"+
		"\u0083\u0001\u0000\u0000\u0000\u0324\u0325\u0005\u000e\u0000\u0000\u0325"+
		"\u0326\u0003\u00eew\u0000\u0326\u0327\u0003\u0086C\u0000\u0327\u0328\u0003"+
		"\u00eew\u0000\u0328\u0329\u0007\u0007\u0000\u0000\u0329\u0085\u0001\u0000"+
		"\u0000\u0000\u032a\u032b\u0003\u0088D\u0000\u032b\u032c\u0003\u00e8t\u0000"+
		"\u032c\u032d\u0005M\u0000\u0000\u032d\u0331\u0003\u00e8t\u0000\u032e\u032f"+
		"\u0003.\u0017\u0000\u032f\u0330\u0003\u00e8t\u0000\u0330\u0332\u0001\u0000"+
		"\u0000\u0000\u0331\u032e\u0001\u0000\u0000\u0000\u0331\u0332\u0001\u0000"+
		"\u0000\u0000\u0332\u0333\u0001\u0000\u0000\u0000\u0333\u0334\u0005N\u0000"+
		"\u0000\u0334\u0337\u0001\u0000\u0000\u0000\u0335\u0337\u00030\u0018\u0000"+
		"\u0336\u032a\u0001\u0000\u0000\u0000\u0336\u0335\u0001\u0000\u0000\u0000"+
		"\u0337\u0087\u0001\u0000\u0000\u0000\u0338\u0339\u0007\n\u0000\u0000\u0339"+
		"\u0089\u0001\u0000\u0000\u0000\u033a\u033b\u0005\u000e\u0000\u0000\u033b"+
		"\u033c\u0003\u00eew\u0000\u033c\u033d\u0003.\u0017\u0000\u033d\u033e\u0003"+
		"\u00eew\u0000\u033e\u033f\u0007\u0007\u0000\u0000\u033f\u008b\u0001\u0000"+
		"\u0000\u0000\u0340\u0341\u0005\u000e\u0000\u0000\u0341\u0342\u0003\u00ee"+
		"w\u0000\u0342\u0348\u0003\u008eG\u0000\u0343\u0344\u0003\u00e8t\u0000"+
		"\u0344\u0345\u0005Q\u0000\u0000\u0345\u0346\u0003\u00e8t\u0000\u0346\u0347"+
		"\u0003\u008eG\u0000\u0347\u0349\u0001\u0000\u0000\u0000\u0348\u0343\u0001"+
		"\u0000\u0000\u0000\u0349\u034a\u0001\u0000\u0000\u0000\u034a\u0348\u0001"+
		"\u0000\u0000\u0000\u034a\u034b\u0001\u0000\u0000\u0000\u034b\u008d\u0001"+
		"\u0000\u0000\u0000\u034c\u034d\u0003.\u0017\u0000\u034d\u034e\u0003\u00ee"+
		"w\u0000\u034e\u034f\u0007\u0007\u0000\u0000\u034f\u008f\u0001\u0000\u0000"+
		"\u0000\u0350\u0351\u0005\u0011\u0000\u0000\u0351\u0352\u0003\u00eew\u0000"+
		"\u0352\u0353\u0003\u00d6k\u0000\u0353\u0091\u0001\u0000\u0000\u0000\u0354"+
		"\u0355\u0005\u0012\u0000\u0000\u0355\u0356\u0003\u00eew\u0000\u0356\u0357"+
		"\u0003\u00d6k\u0000\u0357\u0093\u0001\u0000\u0000\u0000\u0358\u0359\u0006"+
		"J\uffff\uffff\u0000\u0359\u035d\u0003\u0096K\u0000\u035a\u035d\u0003\u009a"+
		"M\u0000\u035b\u035d\u0003\u009cN\u0000\u035c\u0358\u0001\u0000\u0000\u0000"+
		"\u035c\u035a\u0001\u0000\u0000\u0000\u035c\u035b\u0001\u0000\u0000\u0000"+
		"\u035d\u0366\u0001\u0000\u0000\u0000\u035e\u035f\n\u0004\u0000\u0000\u035f"+
		"\u0360\u0003\u00f0x\u0000\u0360\u0361\u0003\u00d0h\u0000\u0361\u0362\u0003"+
		"\u00f0x\u0000\u0362\u0363\u0003\u0094J\u0005\u0363\u0365\u0001\u0000\u0000"+
		"\u0000\u0364\u035e\u0001\u0000\u0000\u0000\u0365\u0368\u0001\u0000\u0000"+
		"\u0000\u0366\u0364\u0001\u0000\u0000\u0000\u0366\u0367\u0001\u0000\u0000"+
		"\u0000\u0367\u0095\u0001\u0000\u0000\u0000\u0368\u0366\u0001\u0000\u0000"+
		"\u0000\u0369\u036a\u0005M\u0000\u0000\u036a\u036b\u0003\u00e8t\u0000\u036b"+
		"\u036c\u0003\u0094J\u0000\u036c\u036d\u0003\u00e8t\u0000\u036d\u036e\u0005"+
		"N\u0000\u0000\u036e\u0097\u0001\u0000\u0000\u0000\u036f\u0370\u0007\u000b"+
		"\u0000\u0000\u0370\u0099\u0001\u0000\u0000\u0000\u0371\u0372\u0003\u0098"+
		"L\u0000\u0372\u0373\u0003\u00e8t\u0000\u0373\u0374\u0003\u0096K\u0000"+
		"\u0374\u009b\u0001\u0000\u0000\u0000\u0375\u037d\u0003\u00aeW\u0000\u0376"+
		"\u037d\u0003\u00b0X\u0000\u0377\u037d\u0003\u00b2Y\u0000\u0378\u037d\u0003"+
		"\u00b4Z\u0000\u0379\u037a\u0003.\u0017\u0000\u037a\u037b\u0003\u009eO"+
		"\u0000\u037b\u037d\u0001\u0000\u0000\u0000\u037c\u0375\u0001\u0000\u0000"+
		"\u0000\u037c\u0376\u0001\u0000\u0000\u0000\u037c\u0377\u0001\u0000\u0000"+
		"\u0000\u037c\u0378\u0001\u0000\u0000\u0000\u037c\u0379\u0001\u0000\u0000"+
		"\u0000\u037d\u009d\u0001\u0000\u0000\u0000\u037e\u0383\u0003\u00a0P\u0000"+
		"\u037f\u0380\u0003\u00eew\u0000\u0380\u0381\u0003\u00a8T\u0000\u0381\u0383"+
		"\u0001\u0000\u0000\u0000\u0382\u037e\u0001\u0000\u0000\u0000\u0382\u037f"+
		"\u0001\u0000\u0000\u0000\u0383\u009f\u0001\u0000\u0000\u0000\u0384\u0387"+
		"\u0003\u00e8t\u0000\u0385\u0388\u0003\u00ccf\u0000\u0386\u0388\u0003\u00ce"+
		"g\u0000\u0387\u0385\u0001\u0000\u0000\u0000\u0387\u0386\u0001\u0000\u0000"+
		"\u0000\u0388\u0389\u0001\u0000\u0000\u0000\u0389\u038a\u0003\u00e8t\u0000"+
		"\u038a\u038b\u0003\u00e2q\u0000\u038b\u00a1\u0001\u0000\u0000\u0000\u038c"+
		"\u038d\u0003.\u0017\u0000\u038d\u0390\u0003\u00e8t\u0000\u038e\u0391\u0003"+
		"\u00ccf\u0000\u038f\u0391\u0003\u00ceg\u0000\u0390\u038e\u0001\u0000\u0000"+
		"\u0000\u0390\u038f\u0001\u0000\u0000\u0000\u0391\u0392\u0001\u0000\u0000"+
		"\u0000\u0392\u0393\u0003\u00e8t\u0000\u0393\u0394\u0003\u00e2q\u0000\u0394"+
		"\u00a3\u0001\u0000\u0000\u0000\u0395\u0396\u0003.\u0017\u0000\u0396\u0397"+
		"\u0003\u00eew\u0000\u0397\u0398\u0003\u00a6S\u0000\u0398\u0399\u0003\u00e8"+
		"t\u0000\u0399\u039a\u0003\u00cae\u0000\u039a\u00a5\u0001\u0000\u0000\u0000"+
		"\u039b\u039c\u0007\f\u0000\u0000\u039c\u00a7\u0001\u0000\u0000\u0000\u039d"+
		"\u039e\u0003\u00a6S\u0000\u039e\u039f\u0003\u00e8t\u0000\u039f\u03a0\u0005"+
		"M\u0000\u0000\u03a0\u03a1\u0003\u00e8t\u0000\u03a1\u03a9\u0003\u00e2q"+
		"\u0000\u03a2\u03a3\u0003\u00e8t\u0000\u03a3\u03a4\u0005Q\u0000\u0000\u03a4"+
		"\u03a5\u0003\u00e8t\u0000\u03a5\u03a6\u0003\u00e2q\u0000\u03a6\u03a8\u0001"+
		"\u0000\u0000\u0000\u03a7\u03a2\u0001\u0000\u0000\u0000\u03a8\u03ab\u0001"+
		"\u0000\u0000\u0000\u03a9\u03a7\u0001\u0000\u0000\u0000\u03a9\u03aa\u0001"+
		"\u0000\u0000\u0000\u03aa\u03ac\u0001\u0000\u0000\u0000\u03ab\u03a9\u0001"+
		"\u0000\u0000\u0000\u03ac\u03ad\u0003\u00e8t\u0000\u03ad\u03ae\u0005N\u0000"+
		"\u0000\u03ae\u00a9\u0001\u0000\u0000\u0000\u03af\u03b0\u0003.\u0017\u0000"+
		"\u03b0\u00ab\u0001\u0000\u0000\u0000\u03b1\u03b7\u0003.\u0017\u0000\u03b2"+
		"\u03b3\u0003\u00e8t\u0000\u03b3\u03b4\u0005Q\u0000\u0000\u03b4\u03b5\u0003"+
		"\u00e8t\u0000\u03b5\u03b6\u0003\u00c8d\u0000\u03b6\u03b8\u0001\u0000\u0000"+
		"\u0000\u03b7\u03b2\u0001\u0000\u0000\u0000\u03b7\u03b8\u0001\u0000\u0000"+
		"\u0000\u03b8\u00ad\u0001\u0000\u0000\u0000\u03b9\u03ba\u0003\u00b6[\u0000"+
		"\u03ba\u03bb\u0003\u00e8t\u0000\u03bb\u03bc\u0005M\u0000\u0000\u03bc\u03bd"+
		"\u0003\u00e8t\u0000\u03bd\u03be\u0003\u00aaU\u0000\u03be\u03bf\u0003\u00e8"+
		"t\u0000\u03bf\u03c0\u0005N\u0000\u0000\u03c0\u00af\u0001\u0000\u0000\u0000"+
		"\u03c1\u03c2\u0003\u00b8\\\u0000\u03c2\u03c3\u0003\u00e8t\u0000\u03c3"+
		"\u03c4\u0005M\u0000\u0000\u03c4\u03c5\u0003\u00e8t\u0000\u03c5\u03c6\u0003"+
		"\u00aaU\u0000\u03c6\u03c7\u0003\u00e8t\u0000\u03c7\u03c8\u0005N\u0000"+
		"\u0000\u03c8\u03d2\u0001\u0000\u0000\u0000\u03c9\u03ca\u0003\u00ba]\u0000"+
		"\u03ca\u03cb\u0003\u00e8t\u0000\u03cb\u03cc\u0005M\u0000\u0000\u03cc\u03cd"+
		"\u0003\u00e8t\u0000\u03cd\u03ce\u0003\u00acV\u0000\u03ce\u03cf\u0003\u00e8"+
		"t\u0000\u03cf\u03d0\u0005N\u0000\u0000\u03d0\u03d2\u0001\u0000\u0000\u0000"+
		"\u03d1\u03c1\u0001\u0000\u0000\u0000\u03d1\u03c9\u0001\u0000\u0000\u0000"+
		"\u03d2\u00b1\u0001\u0000\u0000\u0000\u03d3\u03d4\u0003\u00bc^\u0000\u03d4"+
		"\u03d5\u0003\u00e8t\u0000\u03d5\u03d6\u0005M\u0000\u0000\u03d6\u03d7\u0003"+
		"\u00e8t\u0000\u03d7\u03d8\u0003\u00aaU\u0000\u03d8\u03d9\u0003\u00e8t"+
		"\u0000\u03d9\u03da\u0005N\u0000\u0000\u03da\u03e4\u0001\u0000\u0000\u0000"+
		"\u03db\u03dc\u0003\u00be_\u0000\u03dc\u03dd\u0003\u00e8t\u0000\u03dd\u03de"+
		"\u0005M\u0000\u0000\u03de\u03df\u0003\u00e8t\u0000\u03df\u03e0\u0003\u00ac"+
		"V\u0000\u03e0\u03e1\u0003\u00e8t\u0000\u03e1\u03e2\u0005N\u0000\u0000"+
		"\u03e2\u03e4\u0001\u0000\u0000\u0000\u03e3\u03d3\u0001\u0000\u0000\u0000"+
		"\u03e3\u03db\u0001\u0000\u0000\u0000\u03e4\u00b3\u0001\u0000\u0000\u0000"+
		"\u03e5\u03e6\u0003\u00c0`\u0000\u03e6\u03e7\u0003\u00e8t\u0000\u03e7\u03e8"+
		"\u0005M\u0000\u0000\u03e8\u03e9\u0003\u00e8t\u0000\u03e9\u03ea\u0003\u00aa"+
		"U\u0000\u03ea\u03eb\u0003\u00e8t\u0000\u03eb\u03ec\u0005N\u0000\u0000"+
		"\u03ec\u03f6\u0001\u0000\u0000\u0000\u03ed\u03ee\u0003\u00c2a\u0000\u03ee"+
		"\u03ef\u0003\u00e8t\u0000\u03ef\u03f0\u0005M\u0000\u0000\u03f0\u03f1\u0003"+
		"\u00e8t\u0000\u03f1\u03f2\u0003\u00acV\u0000\u03f2\u03f3\u0003\u00e8t"+
		"\u0000\u03f3\u03f4\u0005N\u0000\u0000\u03f4\u03f6\u0001\u0000\u0000\u0000"+
		"\u03f5\u03e5\u0001\u0000\u0000\u0000\u03f5\u03ed\u0001\u0000\u0000\u0000"+
		"\u03f6\u00b5\u0001\u0000\u0000\u0000\u03f7\u03f8\u0007\r\u0000\u0000\u03f8"+
		"\u00b7\u0001\u0000\u0000\u0000\u03f9\u03fa\u0007\u000e\u0000\u0000\u03fa"+
		"\u00b9\u0001\u0000\u0000\u0000\u03fb\u03fc\u0005\"\u0000\u0000\u03fc\u00bb"+
		"\u0001\u0000\u0000\u0000\u03fd\u03fe\u0005#\u0000\u0000\u03fe\u00bd\u0001"+
		"\u0000\u0000\u0000\u03ff\u0400\u0005$\u0000\u0000\u0400\u00bf\u0001\u0000"+
		"\u0000\u0000\u0401\u0402\u0005%\u0000\u0000\u0402\u00c1\u0001\u0000\u0000"+
		"\u0000\u0403\u0404\u0005&\u0000\u0000\u0404\u00c3\u0001\u0000\u0000\u0000"+
		"\u0405\u0406\u0005\'\u0000\u0000\u0406\u00c5\u0001\u0000\u0000\u0000\u0407"+
		"\u0408\u0003\u00c4b\u0000\u0408\u0409\u0003\u00e8t\u0000\u0409\u040a\u0003"+
		"\u00ccf\u0000\u040a\u040b\u0003\u00e8t\u0000\u040b\u040c\u0003\u00d6k"+
		"\u0000\u040c\u00c7\u0001\u0000\u0000\u0000\u040d\u040e\u0003\u00c6c\u0000"+
		"\u040e\u00c9\u0001\u0000\u0000\u0000\u040f\u0410\u0005M\u0000\u0000\u0410"+
		"\u0411\u0003\u00e8t\u0000\u0411\u0419\u0003\u00e2q\u0000\u0412\u0413\u0003"+
		"\u00e8t\u0000\u0413\u0414\u0005Q\u0000\u0000\u0414\u0415\u0003\u00e8t"+
		"\u0000\u0415\u0416\u0003\u00e2q\u0000\u0416\u0418\u0001\u0000\u0000\u0000"+
		"\u0417\u0412\u0001\u0000\u0000\u0000\u0418\u041b\u0001\u0000\u0000\u0000"+
		"\u0419\u0417\u0001\u0000\u0000\u0000\u0419\u041a\u0001\u0000\u0000\u0000"+
		"\u041a\u041c\u0001\u0000\u0000\u0000\u041b\u0419\u0001\u0000\u0000\u0000"+
		"\u041c\u041d\u0003\u00e8t\u0000\u041d\u041e\u0005N\u0000\u0000\u041e\u00cb"+
		"\u0001\u0000\u0000\u0000\u041f\u0420\u0007\u000f\u0000\u0000\u0420\u00cd"+
		"\u0001\u0000\u0000\u0000\u0421\u0422\u0007\u0010\u0000\u0000\u0422\u00cf"+
		"\u0001\u0000\u0000\u0000\u0423\u0424\u0007\u0011\u0000\u0000\u0424\u00d1"+
		"\u0001\u0000\u0000\u0000\u0425\u0426\u0007\u0012\u0000\u0000\u0426\u00d3"+
		"\u0001\u0000\u0000\u0000\u0427\u0429\u0005Z\u0000\u0000\u0428\u0427\u0001"+
		"\u0000\u0000\u0000\u0428\u0429\u0001\u0000\u0000\u0000\u0429\u042a\u0001"+
		"\u0000\u0000\u0000\u042a\u042b\u0003\u00d8l\u0000\u042b\u00d5\u0001\u0000"+
		"\u0000\u0000\u042c\u042d\u0005\\\u0000\u0000\u042d\u00d7\u0001\u0000\u0000"+
		"\u0000\u042e\u042f\u0007\u0013\u0000\u0000\u042f\u00d9\u0001\u0000\u0000"+
		"\u0000\u0430\u0434\u0003\u00d8l\u0000\u0431\u0435\u00036\u001b\u0000\u0432"+
		"\u0435\u00038\u001c\u0000\u0433\u0435\u0003:\u001d\u0000\u0434\u0431\u0001"+
		"\u0000\u0000\u0000\u0434\u0432\u0001\u0000\u0000\u0000\u0434\u0433\u0001"+
		"\u0000\u0000\u0000\u0435\u00db\u0001\u0000\u0000\u0000\u0436\u0437\u0005"+
		"]\u0000\u0000\u0437\u00dd\u0001\u0000\u0000\u0000\u0438\u0439\u0005]\u0000"+
		"\u0000\u0439\u00df\u0001\u0000\u0000\u0000\u043a\u043b\u0003.\u0017\u0000"+
		"\u043b\u00e1\u0001\u0000\u0000\u0000\u043c\u0440\u0003\u00dam\u0000\u043d"+
		"\u0440\u0003\u00d4j\u0000\u043e\u0440\u0003\u00dcn\u0000\u043f\u043c\u0001"+
		"\u0000\u0000\u0000\u043f\u043d\u0001\u0000\u0000\u0000\u043f\u043e\u0001"+
		"\u0000\u0000\u0000\u0440\u00e3\u0001\u0000\u0000\u0000\u0441\u0442\u0007"+
		"\u0014\u0000\u0000\u0442\u00e5\u0001\u0000\u0000\u0000\u0443\u0444\u0005"+
		"\u0001\u0000\u0000\u0444\u0445\u0003\u00e8t\u0000\u0445\u0446\u0005T\u0000"+
		"\u0000\u0446\u0447\u0003\u00e8t\u0000\u0447\u0448\u0003\u00e4r\u0000\u0448"+
		"\u00e7\u0001\u0000\u0000\u0000\u0449\u044b\u0005_\u0000\u0000\u044a\u0449"+
		"\u0001\u0000\u0000\u0000\u044b\u044e\u0001\u0000\u0000\u0000\u044c\u044a"+
		"\u0001\u0000\u0000\u0000\u044c\u044d\u0001\u0000\u0000\u0000\u044d\u00e9"+
		"\u0001\u0000\u0000\u0000\u044e\u044c\u0001\u0000\u0000\u0000\u044f\u0450"+
		"\u0005_\u0000\u0000\u0450\u00eb\u0001\u0000\u0000\u0000\u0451\u0453\u0005"+
		"_\u0000\u0000\u0452\u0451\u0001\u0000\u0000\u0000\u0452\u0453\u0001\u0000"+
		"\u0000\u0000\u0453\u00ed\u0001\u0000\u0000\u0000\u0454\u0455\u0003\u00ea"+
		"u\u0000\u0455\u0456\u0003\u00e8t\u0000\u0456\u00ef\u0001\u0000\u0000\u0000"+
		"\u0457\u0458\u0003\u00e8t\u0000\u0458\u00f1\u0001\u0000\u0000\u0000F\u00fa"+
		"\u0105\u0112\u0119\u012e\u0137\u013f\u0144\u014c\u0156\u015c\u015e\u0163"+
		"\u0168\u0172\u0177\u0181\u018b\u0197\u019a\u019d\u01a4\u01aa\u01af\u01be"+
		"\u01c3\u01d6\u01e8\u0212\u0214\u0235\u0245\u024e\u0267\u0275\u0279\u027d"+
		"\u0284\u0290\u02a7\u02ae\u02b8\u02cd\u02da\u02e2\u02ec\u0302\u0309\u0316"+
		"\u0322\u0331\u0336\u034a\u035c\u0366\u037c\u0382\u0387\u0390\u03a9\u03b7"+
		"\u03d1\u03e3\u03f5\u0419\u0428\u0434\u043f\u044c\u0452";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}