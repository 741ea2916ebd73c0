// Log-view search query grammar, written from the generated listener/visitor (SearchQueryListener, SearchQueryVisitor) and their callers (SearchQueryBaseListener, SearchQueryTransformer, LogViewManagerImpl).
grammar SearchQuery;

options { caseInsensitive = true; }

// ---------------------------------------------------------------- queries

// Whole input: one query kind, surrounding spaces allowed.
searchQuery
    : optionalSpace
      ( browseQuery
      | reindexQuery
      | liveLogsQuery
      | relatedLogsTemplateSearchQuery
      | parseQuery
      | aggregationQuery
      | simpleQueryWithFieldSelectOptions
      )
      mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces EOF
    ;

// browse logtype="x" ... | sort f asc | limit 10 | from 20
browseQuery
    : BROWSE mandatorySpaceWithOptionalSpaces simpleQuery browseQueryOptions*
    ;

// reindex logtype="x" ...
reindexQuery
    : REINDEX mandatorySpaceWithOptionalSpaces simpleQuery
    ;

// livelogs logtype="x" ... | include(a, b)
liveLogsQuery
    : LIVELOGS mandatorySpaceWithOptionalSpaces simpleQuery searchQueryOptions*
    ;

// logtype="x" a = 1 | sort a desc | limit 10 | include(a, b) | export csv
simpleQueryWithFieldSelectOptions
    : simpleQuery searchQueryOptions*
    ;

// logtype="x" ... | relatedlogs(source_field, "template")
relatedLogsTemplateSearchQuery
    : simpleQuery optionalSpace PIPE optionalSpace RELATEDLOGS optionalSpace LPAREN optionalSpace
      sourceLogTypeFieldName optionalSpace COMMA optionalSpace relatedLogsTemplateFieldValue optionalSpace RPAREN
      queryOptions*
    ;

browseQueryOptions
    : optionalSpace PIPE optionalSpace (simpleQuerySortOption | limit | from)
    ;

searchQueryOptions
    : optionalSpace PIPE optionalSpace (queryOptions | fieldSelectOptions | exportopts)
    ;

queryOptions
    : simpleQuerySortOption
    | limit
    | from
    ;

// Options allowed after an aggregation: ordering of buckets, bucket count and bucket filter.
queryFilterOptions
    : optionalSpace PIPE optionalSpace (sortOptions | limit | having)
    ;

// logtype="x" ... | count(a), max(b) as top_b | groupby host | having count(a) > 5
// A bucket aggregation alone counts the records of each bucket.
aggregationQuery
    : simpleQuery
      ( optionalSpace PIPE optionalSpace statisticalAggregationQuery bucketAggregationOptions*
      | bucketAggregationOptions+
      )
      queryFilterOptions*
    ;

simpleQuerySortOption
    : multisort
    | sort
    ;

// logtype="x" ... | parse message "user=* action=*" as parsed
parseQuery
    : simpleQuery (optionalSpace PIPE optionalSpace parseExp)+ searchQueryOptions*
    ;

bucketAggregationOptions
    : optionalSpace PIPE optionalSpace (groupBy | histogram | dateRange | timeSlice)
    ;

statisticalAggregationQuery
    : statisticalAggregationOptions (optionalSpace COMMA optionalSpace statisticalAggregationOptions)*
    ;

statisticalAggregationOptions
    : ( count
      | distinctFunction
      | tophitsFunction
      | topFunction
      | percentileNewFormat
      | percentile
      | movingFunction
      | specialAggregationFunction
      | aggregationFunction
      )
      statisticalAggregationFilterOptions? alias?
    ;

// count(a) where status = 500, count(b) where level in ("ERROR", "FATAL")
statisticalAggregationFilterOptions
    : mandatorySpaceWithOptionalSpaces WHERE mandatorySpaceWithOptionalSpaces (multiValueFieldCriteria | simpleFieldCriteria)
    ;

// logtype="x", optionally followed by criteria joined with AND.
simpleQuery
    : logTypeCriteria (simpleQueryLogicalOporator expression)?
    ;

// The join between the log type criteria and the rest; the AND may be left out.
simpleQueryLogicalOporator
    : mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces (AND mandatorySpaceWithOptionalSpaces)?
    ;

// ---------------------------------------------------------------- field names

fieldNameOptions
    : svFieldName
    ;

// A single name segment; keywords that can also be field names are accepted here.
svFieldName
    : IDENTIFIER
    | COUNT | MIN | MAX | AVG | SUM | FIRST | LAST | DISTINCT | TOP | TOPHITS | PERCENTILE | PERCENTILE_SHORT
    | KEY | JSON | CSV | NESTED | SORT | LIMIT | FROM | BROWSE | REINDEX | PARSE | EXPORT
    | K | MN | BN | B | KB | MB | GB | TB | MS | S | MINUTE | HOUR | DAY | WEEK | MONTH | YEAR
    ;

// .child of a nested (JSON) field; the text keeps the dot.
nestedFieldName
    : nestedFieldNameDot svFieldName
    ;

nestedFieldNameDot
    : DOT
    ;

// request.headers.host
fieldName
    : fieldNameOptions nestedFieldName*
    ;

aliasName
    : svFieldName
    | STRING
    ;

alias
    : mandatorySpaceWithOptionalSpaces AS mandatorySpaceWithOptionalSpaces aliasName
    ;

// include(a, b) / exclude(a)
fieldSelectOptions
    : (INCLUDE | EXCLUDE) optionalSpace LPAREN optionalSpace fieldName
      (optionalSpace COMMA mandatorySpaceForAutoCompletionOnly fieldName)* optionalSpace RPAREN
    ;

// ---------------------------------------------------------------- notations

// 10k, 2mn, 1bn
numberNotations
    : K | MN | BN
    ;

// 512b, 10kb, 5mb, 1gb, 2tb
sizeNotations
    : B | KB | MB | GB | TB
    ;

// 500ms, 30s, 5m, 2h, 1d, 1w
durationNotations
    : MS | S | MINUTE | HOUR | DAY | WEEK
    ;

// ---------------------------------------------------------------- parse / export

parseExp
    : PARSE mandatorySpaceWithOptionalSpaces fieldName mandatorySpaceWithOptionalSpaces parseExpValue alias?
    ;

// The pattern, * marking the parts to extract.
parseExpValue
    : STRING
    ;

exportopts
    : EXPORT mandatorySpaceWithOptionalSpaces formatNotations
    ;

// ---------------------------------------------------------------- aggregation functions

// first(a) / last(a)
specialAggregationFunction
    : (FIRST | LAST) optionalSpace LPAREN optionalSpace fieldName optionalSpace RPAREN
    ;

// min(a) / max(a) / avg(a) / sum(a)
aggregationFunction
    : aggregationFunctionKeywords optionalSpace LPAREN optionalSpace fieldName optionalSpace RPAREN
    ;

// movingavg(bucket, window[, alpha[, learning period]])
movingFunction
    : MOVINGAVG optionalSpace LPAREN optionalSpace bucketpath optionalSpace COMMA optionalSpace positiveNumber
      (optionalSpace COMMA optionalSpace alpha (optionalSpace COMMA optionalSpace learningPeriod)?)?
      optionalSpace RPAREN
    ;

// The aggregation the moving function runs over: its alias or the function itself.
bucketpath
    : aggregationFunctionForSortAndHaving
    ;

// Smoothing factor, 0 to 1.
alpha
    : decimalOrPositiveNumber
    ;

// Number of buckets used before values are predicted.
learningPeriod
    : positiveNumber
    ;

aggregationFunctionKeywords
    : MIN | MAX | AVG | SUM
    ;

// distinct(a)
distinctFunction
    : DISTINCT optionalSpace LPAREN optionalSpace fieldName optionalSpace RPAREN
    ;

// tophits(5, a, b): the first 5 records of each bucket with the given fields.
tophitsFunction
    : TOPHITS optionalSpace LPAREN optionalSpace positiveNumber
      (optionalSpace COMMA optionalSpace fieldName)* optionalSpace RPAREN
    ;

// top(a, 10 desc)
topFunction
    : TOP optionalSpace LPAREN optionalSpace fieldName (optionalSpace COMMA optionalSpace topFunctionOptions)? optionalSpace RPAREN
    ;

topFunctionOptions
    : positiveNumber (mandatorySpaceWithOptionalSpaces (ASC | DESC))?
    ;

// p95(a)
percentileNewFormat
    : percentileOptions optionalSpace LPAREN optionalSpace fieldName optionalSpace RPAREN
    ;

percentileOptions
    : PERCENTILE_SHORT
    ;

// Order of group-by buckets: by count or by key.
simpleSortOptions
    : SORT mandatorySpaceWithOptionalSpaces (COUNT | KEY) mandatorySpaceWithOptionalSpaces (ASC | DESC)
    ;

// count() / count(a)
count
    : COUNT optionalSpace LPAREN optionalSpace (fieldName optionalSpace)? RPAREN
    ;

// groupby host, app as application with limit 5
groupBy
    : GROUPBY mandatorySpaceWithOptionalSpaces groupByOptions (optionalSpace COMMA optionalSpace groupByOptions)* withOption?
    ;

groupByOptions
    : fieldName alias?
    ;

withOption
    : mandatorySpaceWithOptionalSpaces WITH mandatorySpaceWithOptionalSpaces (simpleSortOptions | limit)
    ;

// having count(a) > 5, max(b) <= 100
having
    : HAVING mandatorySpaceWithOptionalSpaces simpleHaving (optionalSpace COMMA optionalSpace simpleHaving)*
    ;

simpleHaving
    : aggregationFunctionForSortAndHaving optionalSpace numericalRelationalOperator optionalSpace numericalFieldValue
    ;

// histogram(a, 100) / histogram(a, 10kb, [min = 0, max = 1000])
histogram
    : HISTOGRAM optionalSpace LPAREN optionalSpace fieldName optionalSpace COMMA optionalSpace histogramOptions optionalSpace RPAREN
    ;

histogramOptions
    : (numericalFieldValuesWithNotations | decimalOrPositiveNumber) (optionalSpace COMMA optionalSpace histogramRange)?
    ;

histogramRange
    : LBRACKET optionalSpace histogramRangeOption (optionalSpace COMMA optionalSpace histogramRangeOption)? optionalSpace RBRACKET
    ;

// Lower or upper bound of the buckets.
histogramRangeOption
    : (MIN | MAX) optionalSpace EQ optionalSpace numericalFieldValue
    ;

// percentile(a) / percentile(a, 50, 99.9)
percentile
    : PERCENTILE optionalSpace LPAREN optionalSpace fieldName (optionalSpace COMMA optionalSpace percentileCustom)? optionalSpace RPAREN
    ;

percentileCustom
    : decimalOrPositiveNumber (optionalSpace COMMA optionalSpace decimalOrPositiveNumber)*
    ;

dateRangeOptions
    : (dateFormat optionalSpace COMMA optionalSpace)? rangePair (optionalSpace COMMA optionalSpace rangePair)*
    ;

// daterange(time, "yyyy-MM-dd", ["2024-01-01", "2024-02-01"], ["2024-02-01", ])
dateRange
    : DATERANGE optionalSpace LPAREN optionalSpace fieldName optionalSpace COMMA optionalSpace dateRangeOptions optionalSpace RPAREN
    ;

dateFormat
    : STRING
    ;

// [from, to]; either end may be left open.
rangePair
    : LBRACKET optionalSpace (fieldValue optionalSpace)? COMMA optionalSpace (fieldValue optionalSpace)? RBRACKET
    ;

// timeslice(5m) / timeslice(time, 1d)
timeSlice
    : TIMESLICE optionalSpace LPAREN optionalSpace (fieldName optionalSpace COMMA optionalSpace)? sliceValues optionalSpace RPAREN
    ;

sliceValues
    : positiveNumber sliceNotations
    ;

sliceNotations
    : durationNotations
    | MONTH
    | YEAR
    ;

// sort count(a) desc
sortOptions
    : SORT mandatorySpaceWithOptionalSpaces aggregationFunctionForSortAndHaving mandatorySpaceWithOptionalSpaces (ASC | DESC)
    ;

// An aggregation named by function and field, or by its alias.
aggregationFunctionForSortAndHaving
    : aggregationFunctionKeywordsForSort optionalSpace LPAREN optionalSpace (fieldName optionalSpace)? RPAREN
    | aliasName
    ;

aggregationFunctionKeywordsForSort
    : MIN | MAX | AVG | SUM | COUNT | DISTINCT
    ;

// sort a desc
sort
    : SORT mandatorySpaceWithOptionalSpaces fieldName mandatorySpaceWithOptionalSpaces (ASC | DESC)
    ;

// sort a desc, b asc
multisort
    : SORT mandatorySpaceWithOptionalSpaces fieldSortMeta (optionalSpace COMMA optionalSpace fieldSortMeta)+
    ;

fieldSortMeta
    : fieldName mandatorySpaceWithOptionalSpaces (ASC | DESC)
    ;

limit
    : LIMIT mandatorySpaceWithOptionalSpaces positiveNumber
    ;

// Offset of the first record.
from
    : FROM mandatorySpaceWithOptionalSpaces positiveNumber
    ;

// ---------------------------------------------------------------- criteria

expression
    : expression mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces logicalOperator
      mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces expression
    | expressionGroup
    | nestedFieldCriteria
    | fieldCriteria
    ;

expressionGroup
    : LPAREN optionalSpace expression optionalSpace RPAREN
    ;

nestedFieldCrFunctionKeywords
    : NOT
    | NESTED
    ;

// not (a = 1 or b = 2) / nested (items.name = "x" and items.price > 5)
nestedFieldCriteria
    : nestedFieldCrFunctionKeywords optionalSpace expressionGroup
    ;

fieldCriteria
    : criteriaFunction
    | ipCriteriaFunction
    | domainCriteriaFunction
    | uriCriteriaFunction
    | fieldName nonCriteriaFunction
    ;

nonCriteriaFunction
    : comparissionCriteria
    | mandatorySpaceWithOptionalSpaces inCriteria
    ;

// = 5, != "x", >= 10kb, contains "abc"
comparissionCriteria
    : optionalSpace (numericalRelationalOperator | stringRelationalOperator) optionalSpace fieldValue
    ;

simpleFieldCriteria
    : fieldName optionalSpace (numericalRelationalOperator | stringRelationalOperator) optionalSpace fieldValue
    ;

multiValueFieldCriteria
    : fieldName mandatorySpaceWithOptionalSpaces inCriteriaOperator optionalSpace multipleFieldValue
    ;

inCriteriaOperator
    : IN
    | NOTIN
    ;

// in ("a", "b") / notin (1, 2)
inCriteria
    : inCriteriaOperator optionalSpace LPAREN optionalSpace fieldValue
      (optionalSpace COMMA optionalSpace fieldValue)* optionalSpace RPAREN
    ;

normalCriteriaFunctionParam
    : fieldName
    ;

// field, then optionally the threat score condition
tipCriteriaFunctionParam
    : fieldName (optionalSpace COMMA optionalSpace tipOperatorExpression)?
    ;

// isempty(a) / isnotempty(a)
criteriaFunction
    : criteriaFunctionKeywords optionalSpace LPAREN optionalSpace normalCriteriaFunctionParam optionalSpace RPAREN
    ;

ipCriteriaFunction
    : ipCriteriaFunctionKeywords optionalSpace LPAREN optionalSpace normalCriteriaFunctionParam optionalSpace RPAREN
    | tipIPCriteriaFunctionKeywords optionalSpace LPAREN optionalSpace tipCriteriaFunctionParam optionalSpace RPAREN
    ;

domainCriteriaFunction
    : domainCriteriaFunctionKeywords optionalSpace LPAREN optionalSpace normalCriteriaFunctionParam optionalSpace RPAREN
    | tipDomainCriteriaFunctionKeywords optionalSpace LPAREN optionalSpace tipCriteriaFunctionParam optionalSpace RPAREN
    ;

uriCriteriaFunction
    : uriCriteriaFunctionKeywords optionalSpace LPAREN optionalSpace normalCriteriaFunctionParam optionalSpace RPAREN
    | tipURICriteriaFunctionKeywords optionalSpace LPAREN optionalSpace tipCriteriaFunctionParam optionalSpace RPAREN
    ;

criteriaFunctionKeywords
    : ISEMPTY
    | ISNOTEMPTY
    ;

ipCriteriaFunctionKeywords
    : ISPRIVATEIP
    | ISPUBLICIP
    ;

tipIPCriteriaFunctionKeywords
    : ISMALICIOUSIP
    ;

domainCriteriaFunctionKeywords
    : ISVALIDDOMAIN
    ;

tipDomainCriteriaFunctionKeywords
    : ISMALICIOUSDOMAIN
    ;

uriCriteriaFunctionKeywords
    : ISVALIDURI
    ;

tipURICriteriaFunctionKeywords
    : ISMALICIOUSURI
    ;

confidenceScoreOperator
    : CONFIDENCESCORE
    ;

// confidencescore >= 80
tipOperatorOption
    : confidenceScoreOperator optionalSpace numericalRelationalOperator optionalSpace positiveNumber
    ;

tipOperatorExpression
    : tipOperatorOption
    ;

// ("a", "b")
multipleFieldValue
    : LPAREN optionalSpace fieldValue (optionalSpace COMMA optionalSpace fieldValue)* optionalSpace RPAREN
    ;

numericalRelationalOperator
    : DEQ | EQ | NEQ | GE | GT | LE | LT
    ;

stringRelationalOperator
    : CONTAINSIGNORECASE | NOTCONTAINS | CONTAINS | STARTSWITH | LIKE
    ;

logicalOperator
    : AND
    | OR
    ;

formatNotations
    : CSV
    | JSON
    ;

numericalFieldValue
    : MINUS? decimalOrPositiveNumber
    ;

positiveNumber
    : NUMBER
    ;

decimalOrPositiveNumber
    : DECIMAL
    | NUMBER
    ;

numericalFieldValuesWithNotations
    : decimalOrPositiveNumber (numberNotations | sizeNotations | durationNotations)
    ;

stringFieldValue
    : STRING
    ;

relatedLogsTemplateFieldValue
    : STRING
    ;

sourceLogTypeFieldName
    : fieldName
    ;

fieldValue
    : numericalFieldValuesWithNotations
    | numericalFieldValue
    | stringFieldValue
    ;

// The log type (or log view) name, quoted or bare.
logTypeValue
    : STRING
    | IDENTIFIER
    ;

// logtype="errors"
logTypeCriteria
    : LOGTYPE optionalSpace EQ optionalSpace logTypeValue
    ;

// ---------------------------------------------------------------- spaces (spaces are tokens of the query)

optionalSpace
    : SPACE*
    ;

mandatorySpace
    : SPACE
    ;

// Where the completer offers a space; the parser accepts one or none.
mandatorySpaceForAutoCompletionOnly
    : SPACE?
    ;

mandatorySpaceWithOptionalSpaces
    : mandatorySpace optionalSpace
    ;

mandatorySpaceForAutoCompletionOnlyWithOptionalSpaces
    : optionalSpace
    ;

// ---------------------------------------------------------------- lexer

LOGTYPE            : 'logtype' ;
BROWSE             : 'browse' ;
REINDEX            : 'reindex' ;
LIVELOGS           : 'livelogs' ;
RELATEDLOGS        : 'relatedlogs' ;
PARSE              : 'parse' ;
EXPORT             : 'export' ;
CSV                : 'csv' ;
JSON               : 'json' ;
INCLUDE            : 'include' ;
EXCLUDE            : 'exclude' ;
AS                 : 'as' ;
WHERE              : 'where' ;
SORT               : 'sort' ;
ASC                : 'asc' ;
DESC               : 'desc' ;
LIMIT              : 'limit' ;
FROM               : 'from' ;
AND                : 'and' ;
OR                 : 'or' ;
NOT                : 'not' ;
NESTED             : 'nested' ;
IN                 : 'in' ;
NOTIN              : 'notin' ;
CONTAINS           : 'contains' ;
NOTCONTAINS        : 'notcontains' ;
CONTAINSIGNORECASE : 'containsignorecase' ;
STARTSWITH         : 'startswith' ;
LIKE               : 'like' ;
ISEMPTY            : 'isempty' ;
ISNOTEMPTY         : 'isnotempty' ;
ISPRIVATEIP        : 'isprivateip' ;
ISPUBLICIP         : 'ispublicip' ;
ISMALICIOUSIP      : 'ismaliciousip' ;
ISVALIDDOMAIN      : 'isvaliddomain' ;
ISMALICIOUSDOMAIN  : 'ismaliciousdomain' ;
ISVALIDURI         : 'isvaliduri' ;
ISMALICIOUSURI     : 'ismaliciousuri' ;
CONFIDENCESCORE    : 'confidencescore' ;
COUNT              : 'count' ;
MIN                : 'min' ;
MAX                : 'max' ;
AVG                : 'avg' ;
SUM                : 'sum' ;
FIRST              : 'first' ;
LAST               : 'last' ;
DISTINCT           : 'distinct' ;
TOPHITS            : 'tophits' ;
TOP                : 'top' ;
PERCENTILE         : 'percentile' ;
PERCENTILE_SHORT   : 'p' [0-9]+ ('.' [0-9]+)? ;
MOVINGAVG          : 'movingavg' ;
GROUPBY            : 'groupby' ;
WITH               : 'with' ;
KEY                : 'key' ;
HAVING             : 'having' ;
HISTOGRAM          : 'histogram' ;
DATERANGE          : 'daterange' ;
TIMESLICE          : 'timeslice' ;

K                  : 'k' ;
MN                 : 'mn' ;
BN                 : 'bn' ;
B                  : 'b' ;
KB                 : 'kb' ;
MB                 : 'mb' ;
GB                 : 'gb' ;
TB                 : 'tb' ;
MS                 : 'ms' ;
S                  : 's' ;
MINUTE             : 'm' ;
HOUR               : 'h' ;
DAY                : 'd' ;
WEEK               : 'w' ;
MONTH              : 'mo' ;
YEAR               : 'y' ;

PIPE               : '|' ;
LPAREN             : '(' ;
RPAREN             : ')' ;
LBRACKET           : '[' ;
RBRACKET           : ']' ;
COMMA              : ',' ;
DOT                : '.' ;
DEQ                : '==' ;
EQ                 : '=' ;
NEQ                : '!=' ;
GE                 : '>=' ;
GT                 : '>' ;
LE                 : '<=' ;
LT                 : '<' ;
MINUS              : '-' ;

DECIMAL            : [0-9]* '.' [0-9]+ ;
NUMBER             : [0-9]+ ;
STRING             : '"' ('\\' . | ~["\\\r\n])* '"' ;
IDENTIFIER         : [a-z_@$] [a-z0-9_@$]* ;
SPACE              : [ \t\r\n] ;
