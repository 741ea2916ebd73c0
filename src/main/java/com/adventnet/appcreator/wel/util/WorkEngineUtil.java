/*
 * Builds the source text of generated script expressions from integer operator codes and
 * already-rendered operand strings, and holds the lookup tables that link integration operators to
 * function names, service scopes and endpoint URL templates. A caller passes an operator constant
 * plus operand text to one of the get...String or get...Expression methods; the method chooses a
 * template by switch and joins the parts. Before that, isExprHasFunction, isEncloseWithBracketNeed
 * and the arithmetic checks decide whether an operand needs parentheses, and generateParameters
 * joins argument lists. The two static blocks fill the shared maps and lists, hand several of them
 * to ServicesConfig or FunctionsConfig, and then replace each with an unmodifiable view. All of
 * these tables are therefore read-only once the class has loaded. The remaining methods convert
 * between labels, codes, charset names and content types.
 */
package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.services.config.ServicesConfig;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every member is static and no method here writes a static field, so callers use the constants,
 * the read-only tables and pure string builders without creating an instance or setting anything
 * up first.
 */
public class WorkEngineUtil
{

    /**
     * Written to only by checkIgnoreCaseHashVal, which logs any exception raised while it scans a
     * map.
     */
    private static Logger out = Logger.getLogger(WorkEngineUtil.class.getName());

    /**
     * Context keywords read by getModelValueForCriteria, which compares them without regard to
     * case and maps insidecriteria, independent, this and my to the CONTEXT_TYPE_* codes below.
     */
    public static final String PARSER_INSIDECRITERIA = "insidecriteria";
    public static final String PARSER_INDEPENDENT = "independent";
    public static final String PARSER_THIS = "this";
    public static final String PARSER_MY = "my";

    /**
     * Position codes read by isBraceNeeded, where JOIN_TO_RIGHT stands for the left operand of the
     * parent expression and JOIN_TO_LEFT for the right one.
     */
    public static final int JOIN_TO_LEFT = 1;
    public static final int JOIN_TO_RIGHT = 0;

    /**
     * Codes returned by getModelValueForCriteria; a null keyword also yields
     * CONTEXT_TYPE_INDEPENDENT, while an unknown keyword yields null.
     */
    public static final int CONTEXT_TYPE_INDEPENDENT = 1;
    public static final int CONTEXT_TYPE_WORKFLOW = 2;
    public static final int CONTEXT_TYPE_INNER = 3;
    public static final int CONTEXT_TYPE_INSIDECRITERIA = 4;

    public static final String GENERATION_INSIDECRITERIA = "criteria.";
    public static final String GENERATION_INDEPENDENT = "";
    public static final String GENERATION_THIS = "this.";
    public static final String GENERATION_MY = "my.";
    public static final String GENERATION_THISAPP  = "thisapp";

    public static boolean isLoopTask = false;
    public static int noOfTimes = 0;

    /**
     * Expression-kind codes. Numbers repeat across the groups in this class
     * (BOOLEAN_TIME_COMPARISON_CONSTANT, TIME_CONSTANTS and AGG_COUNT_DO are all 62), so a code
     * only has a meaning together with the group it was read for, and a single switch cannot list
     * two constants that share a value.
     */
    public static final int BOOLEAN_TABLE_VARS = 1;
    public static final int BOOLEAN_TEMPLATE_VARS = 2;
    public static final int BOOLEAN_SET_COMP_VAR = 3;
    public static final int BOOLEAN_EXISTS_VAR = 4;
    public static final int BOOLEAN_NUM_COMP_CONST = 5;
    public static final int BOOLEAN_NUM_COMP_EXP = 6;
    public static final int BOOLEAN_STR_OP_CONST = 7;
    public static final int BOOLEAN_STR_OP_STR = 8;
    public static final int BOOLEAN_CONST_OP_STR = 9;
    public static final int BOOLEAN_TIME_COMPARISON = 10;
    public static final int BOOLEAN_TIME_COMPARISON_CONST = 110;
    public static final int BOOLEAN_BOOL_COMP_BOOL = 705;
    public static final int BOOLEAN_SDO_EXPRESSION = 11;
    public static final int BOOLEAN_NDO_EXPRESSION = 12;
    public static final int COMPOSED_EXPRESSIONS = 13;
    public static final int BOOLEAN_EXP_WITH_TERMS = 14;
    public static final int BOOLEAN_EXP_TERMS = 15;
    public static final int BOOLEAN_NEG_EXPRESSIONS = 16;
    public static final int BOOLEAN_TIME_COMPARISON_CONSTANT = 62;
    public static final int BOOLEAN_TIME_COMPARISON_DATE_CONSTANT = 703;
    public static final int BOOLEAN_TIME_COMPARISON_DATETIME_CONSTANT = 704;

    public static final int CUSTOM_BOOLEAN_EXPRESSION = 17;

    public static final int INTEGRAL_TABLE_VARS = 18;
    public static final int INTEGRAL_TEMPLATE_VARS = 19;
    public static final int INTEGRAL_AGG_VARIABLES = 20;
    public static final int NUMERIC_RANK_VARIABLES = 21;
    public static final int NUMERIC_EXP_OP_EXP = 22;
    public static final int NUMERIC_EXP_OP_CONST = 23;
    public static final int NUMERIC_CONST_OP_EXP = 24;
    public static final int INTEGRAL_DOB_EXPRESSION =25;
    public static final int STRING_DERIVED_NUM_VAR = 26;

    public static final int STRING_TABLE_VARS = 27;
    public static final int STRING_EXP_OP_EXP = 28;
    public static final int STRING_EXP_OP_CONST = 29;
    public static final int STRING_CONST_OP_EXP = 30;
    public static final int STRING_EXPR_TO_STRING = 300;
	public static final int NUM_EXPR_TO_STR = 2000;
	public static final int TO_HEX = 2001;
    public static final int STR_STRING_FUNCTION = 301;
    public static final int STR_FUNCTION = 310;
    public static final int STR_MESSAGE_CONST = 311;
    public static final int STRING_DOB_EXPRESSION = 31;

    public static final int BOOLEAN_EXPRESSION = 32;
    public static final int STRING_EXPRESSION = 33;
    public static final int NUMERIC_EXPRESSION = 34;
    public static final int INTEGRAL_EXPRESSION = 212;
    public static final int TIME_EXPRESSION = 351;
    public static final int PATTERN_EXPRESSION = 352;
    public static final int COLL_EXPRESSION = 353;

    public static final int STRING_TASK_TO_STR = 354;
    public static final int INTEGRAL_TASK_TO_INT = 355;
    public static final int DECIMAL_TASK_TO_DEC = 356;
    public static final int TIME_TASK_TO_TIME = 357;
    public static final int BOOLEAN_TASK_TO_BOOL = 358;
    public static final int STRING_WORKFLOW_EXPR = 359;
    public static final int INTEGRAL_WORKFLOW_EXPR = 360;
    public static final int DECIMAL_WORKFLOW_EXPR = 361;
    public static final int TIME_WORKFLOW_EXPR = 362;
    public static final int BOOLEAN_WORKFLOW_EXPR = 363;

    public static final int RELVARS_TO_VIEWS = 35;
    public static final int RELVARS_TO_TABLES = 36;

    public static final int RENAME_OPERATOR = 37;
    public static final int SELECTION_OPERATOR = 38;
    public static final int PROJECTION_OPERATOR = 390;

    public static final int STRING_TEMPLATE_VARS = 39;

    public static final int CONCATENATED_TASK_TEMPLATE = 40;
    public static final int ITERATOR_TASK_TEMPLATE = 41;
    public static final int LOOP_TASK_TEMPLATE = 42;
    public static final int UPDATE_ROW_TASK_TEMPLATE = 43;
    public static final int ADD_ROW_TASK_TEMPLATE = 430;
    public static final int UPDATE_TEMPLATE_VARIABLE = 44;
    public static final int DELETE_DB_TASK_TEMPLATE = 45;
// collection work flow tasks
    public static final int COLLECTION_ITERATOR_TASK__TEMPLATE = 46;

// facility to invoke user defined functions
    public static final int JAVA_TASK_TEMPLATES = 47;
    public static final int C_TASK_TEMPLATES = 470;

    public static final int INS_COLL_TO_TBL_TASK = 471;
    public static final int COLL_DERIVED_INT_VAR = 472;
    public static final int COLL_SORT_EXPR = 473;
    public static final int UPDATE_COLL_VAR_TASK = 474;
    public static final int UPROW_COLLECTIONTASK = 475;
    public static final int INTEGRAL_DOAGG_VARIABLES = 476;
    public static final int DECIMAL_DOAGG_VARIABLES = 477;
    public static final int DATE_DOAGG_VARIABLES = 478;
    public static final int LIST_DOAGG_VARIABLES = 479;

// WHILE LOOP
    public static final int WHILE_LOOP_TASK_TEMPLATE = 48;

    public static final int INTEGRAL_OBJ_EXPRESSION = 49;
    public static final int STRING_OBJ_EXPRESSION = 50;

    public static final int TASK_TEMPLATES = 51;
    public static final int RULES = 52;

    public static final int TIME_VARIABLES = 53;
    public static final int TIME_TEMPLATE_VARIABLES = 54;
    public static final int TIME_OPERATOR_DELTA = 55;

    public static final int COMMENTS = 56;
    // duration
    public static final int TIME_CONSTANTS = 62;
    // boolean
    public static final int BOOLEAN_CONSTANTS = 63;
    // date

    public static final int DATE_CONSTANTS = 701;
    // datetime
    public static final int DATE_TIME_CONSTANTS = 702;
    //date
    public static final int BOOLEAN_TIME_COMPARISON_DATE_CONST = BOOLEAN_TIME_COMPARISON_DATE_CONSTANT;
    //datetime
    public static final int BOOLEAN_TIME_COMPARISON_DATETIME_CONST = BOOLEAN_TIME_COMPARISON_DATETIME_CONSTANT;
    public static final int COLL_TEMPLATE_VARS = 670;
    
    public static final int TERMINATE_WORKFLOW = 130;
    public static final int DECIMAL_AGG_VARIABLES = 132;
    public static final int INTEGRAL_EXP_OP_EXP = 133;
    public static final int INTEGRAL_EXP_OP_CONST = 134;
    public static final int INTEGRAL_CONST_OP_EXP = 135;
    public static final int INTEGRAL_TIME_OP_TIME = 224;
    public static final int DEFAULT_COMMENT = 0;
    public static final int COMMENT_BEFORE_LOOP = 1;
    public static final int NULL_TEMPLATE_VARS = 225;
    public static final int BOOLEAN_EXPR_OPR_EXPR = 226;
    
    public static final int DATE_EXPR_TO_DATE = 227;

    /**
     * Arithmetic operator codes. getNumericExpressionString renders 1 to 5 as +, -, *, / and %,
     * isBraceNeeded uses them to judge precedence between a child and its parent, and
     * getDateExpressionString accepts only PLUS and MINUS.
     */
    public static final int ARITH_OPR_PLUS = 1;
    public static final int ARITH_OPR_MINUS = 2;
    public static final int ARITH_OPR_MULTIPLY = 3;
    public static final int ARITH_OPR_DIVIDE = 4;
    public static final int ARITH_OPR_REMAINDER = 5;

    /**
     * Relational operator codes for the getBooleanExpression* builders. REL_OPR_EQ is written as
     * == and REL_OPR_EQ_2 as a single =. REL_OPR_STARTS_WITH and REL_OPR_ENDS_WITH further down
     * reuse 21 and 22, the values of LOG_OPR_AND and LOG_OPR_OR.
     */
    public static final int REL_OPR_LT = 11;
    public static final int REL_OPR_GT = 12;
    public static final int REL_OPR_LE = 13;
    public static final int REL_OPR_GE = 14;
    public static final int REL_OPR_EQ = 15;
    public static final int REL_OPR_NE = 16;
    public static final int REL_OPR_CONTAINS = 18;
    public static final int REL_OPR_NOTCONTAINS = 19;
    public static final int REL_OPR_MATCHES_REGEX = 62;
    public static final int LOG_OPR_AND = 21;
    public static final int LOG_OPR_OR = 22;
    public static final int REL_OPR_EQ_2 = 30;

    // string operators
    public static final int STR_CONCATENATE = 31;
    public static final int OPERATOR_REMOVE = 32;
    public static final int STR_ELIMINATE_FIRST_INSTANCE = 33;
    public static final int STR_ELIMINATE_LAST_INSTANCE = 34;
    public static final int STR_GET_STRING_AFTER_SUBSTRING = 35;
    public static final int STR_GET_STRING_BEFORE_SUBSTRING = 36;
    public static final int STR_CONVERT_TO_UPPERCASE = 37;
    public static final int STR_TRIM = 126;
    public static final int STR_CONVERT_TO_LOWERCASE = 38;
    public static final int STR_KEEP_ONLY_ALPHANUMERIC = 39;
    public static final int STR_KEEP_ONLY_ALPHA = 40;
    public static final int STR_ELIMINATE_ALPHANUMERIC = 41;
    public static final int STR_ELIMINATE_ALPHA = 42;
    public static final int STR_SUB_STRING = 127;
    public static final int STR_EQUALS_IGNORE = 128;
    public static final int STR_OPERATOR_REPLACEFIRST = 129;
    public static final int STR_OPERATOR_REPLACEALL = 130;
    public static final int STR_GET_JSON = 600;

    /**
     * Codes rendered by getNumericExpressionFromString; INDEX_OF and LAST_INDEX_OF are also
     * accepted by getListBasedFunctions for list expressions.
     */
    public static final int STR_SIZEOF = 43;
    public static final int STR_NUM_OCCURRENCES = 44;
    public static final int INDEX_OF = 45;
    public static final int STR_NUM_CHARACTERS_AFTER_FIRST_OCCURRENCE = 46;
    public static final int LAST_INDEX_OF = 47;
    public static final int STR_NUM_CHARACTERS_AFTER_LAST_OCCURRENCE = 48;

    /**
     * Date-part codes, rendered by getStringExpression as a method call on the left operand with
     * rightVal as the argument.
     */
    public static final int DATE_GETDAY = 150;
    public static final int DATE_GETMONTH = 151;
    public static final int DATE_GETYEAR = 152;
    public static final int DATE_GETDAYOFWEEK = 153;
    public static final int DATE_GETWEEKOFYEAR = 154;
    public static final int DATE_GETHOUR = 601;
    public static final int DATE_GETMINUTES = 602;
    public static final int DATE_GETSECONDS = 603;
    public static final int DATE_GETDAYOFYEAR = 604;


    /**
     * UNARY_OPR_CONSTANT makes getNumericExpressionString and getStringExpression return the left
     * operand on its own, without any operator text.
     */
    public static final int UNARY_OPR_CONSTANT = 51;
    public static final int UNARY_OPR_MINUS = 52;

    /**
     * Aggregate codes that getAggregateOperatorString turns into calls such as getSum or count;
     * the *_DO codes further down are not handled by that method.
     */
    public static final int AGG_SUM = 55;
    public static final int AGG_AVG = 56;
    public static final int AGG_MAX = 57;
    public static final int AGG_MIN = 58;
    public static final int AGG_COUNT = 59;
    public static final int AGG_COUNTD = 60;
    public static final int AGG_SUMD = 61;

    // details object aggregates
    public static final int AGG_COUNT_DO = 62;
    public static final int AGG_SUM_DO = 63;
    public static final int AGG_AVERAGE_DO = 64;
    public static final int AGG_MAX_DO = 65;
    public static final int AGG_MIN_DO = 66;

    public static final int AGG_NEWCOUNT_DO = 67;
    public static final int AGG_DISTINCT_DO = 68; 
    public static final int AGG_MEDIAN_DO = 69;


    /**
     * Time unit codes. getDateExpressionString produces text only for TIME_UNIT_SECS; any other
     * unit leads it to return the empty string.
     */
    public static final int TIME_UNIT_NANOSECS = 1;
    public static final int TIME_UNIT_MICROSECS = 2;
    public static final int TIME_UNIT_MILLISECS = 3;
    public static final int TIME_UNIT_SECS = 4;
    public static final int TIME_UNIT_MINS = 5;
    public static final int TIME_UNIT_HOURS = 6;
    public static final int TIME_UNIT_DAYS = 7;
    public static final int TIME_UNIT_WEEKS = 8;
    public static final int TIME_UNIT_MONTHS = 9;

    public static final int GENERATEJS_CLEAR = 9;
    public static final int GENERATEJS_HIDE = 10;
    public static final int GENERATEJS_SHOW = 11;
    public static final int GENERATEJS_ADD = 13;
    public static final int GENERATEJS_ENABLE = 14;
    public static final int GENERATEJS_DISABLE = 15;

    //JS Operators

    public static final int GENERATEJS_SETVALUE = 12;

    public static final int GENERATEJS_SELECT = 1001;
    public static final int GENERATEJS_DESELECT = 1002;
    public static final int GENERATEJS_SELECTALL = 1003;
    public static final int GENERATEJS_DESELECTALL = 1004;
    public static final int GENERATEJS_APPEND = 1005;
    public static final int VALUE_ARG = 1 ;
    public static final int NVIEW_VARIABLE_ARG = 2;

    //Popup task
    public static final int GENERATEJS_POPUP = 1006;

    //external operators
    public static final int EXTERNAL_OPERATOR_GETPARAM = 1;
    /**
     * External operator codes: getMapExternalFunctionString renders GETPARAM, FIELDPROPERTY and
     * FIELDMAP, and getListExternalFunctionString renders INIT_EXTERNAL_FUN. Both return the
     * literal word error for any other code.
     */
    public static final int EXTERNAL_OPERATOR_FIELDPROPERTY = 2;
    public static final int MAP_EXTERNAL_FUNCTIONS = 293;
    public static final int LIST_EXTERNAL_FUNCTIONS = 293;
    public static final int MAP_EXTERNAL_PARAMETER = 1;
    public static final int INIT_EXTERNAL_FUN = 3;
    public static final int EXTERNAL_OPERATOR_FIELDMAP = 4;

    //email
    public static final int EMAIL_TASK = 70;
    //System Functions
    public static final String CURRENT_MONTH = "CURRENT_MONTH";
    public static final String CURRENT_YEAR = "CURRENT_YEAR";
    public static final String SYSTEM_NAME = "SYSTEM_NAME";

    //String Criteria Operators
    public static final int REL_OPR_STARTS_WITH = 21;
    /**
     * String criteria codes rendered by getBooleanExpressionStrings as leftVal.method(rightVal)
     * inside outer parentheses, with the method names taken from OperatorConstants.
     */
    public static final int REL_OPR_ENDS_WITH = 22;
    public static final int REL_OPR_EQUALS_IGNORE_CASE = 23;
    public static final int REG_MATCHES = 24;
    public static final int REG_FIND = 25;

    public static final int OPR_UNION = 100;
    public static final int IS_DIGIT = 101;
    public static final int IS_NON_DIGIT = 102;
    public static final int SIMPLE_DOT = 103;
    public static final int WHITE_SPACE_CHAR = 104;
    public static final int NON_WHITE_SPACE_CHAR = 105;
    public static final int WORD_CHAR = 106;
    public static final int NON_WORD_CHAR = 107;
    public static final int GREEDY_ASTERISK = 108;
    public static final int GREEDY_PLUS = 109;
    public static final int GREEDY_QUESTION = 110;
    public static final int RELUCTANT_QUESTION = 111;
    public static final int RELUCTANT_PLUS = 112;
    public static final int RELUCTANT_ASTERISK = 113;
    public static final int POSSESIVE_QUESTION = 114;
    public static final int POSSESIVE_PLUS = 115;
    public static final int POSSESIVE_ASTERISK = 116;
    public static final int SIMPLE_BACKSLASH = 117;
    public static final int QUOTES = 118;
    public static final int WORD_BOUNDARY = 119;
    public static final int NON_WORD_BOUNDARY = 120;
    public static final int LINE_BEGIN = 121;
    public static final int LINE_END = 122;

    public static final int INTEGRAL_EXPR_TO_INTEGRAL = 68;
    public static final int TIME_EXPR_TO_TIME = 69;

    // tasks
    public static final int CR_TABLE_TASK = 70;
    public static final int PRINT_TASK = 71;

    public static final int BOOLEAN_REG_EXPR = 72;
    public static final int CHAR_CLASS_EXPRESSION = 73;
    public static final int SIMPLE_EXPRESSION = 74;
    public static final int CLASS_EXPR_OP_EXPR = 75;
    public static final int PARENT_CHAR_CLASS_EXPR = 76;
    public static final int PRE_DEFN_CHAR_CLASS = 77;
    public static final int USER_DEFN_CHAR_CLASS = 78;
    public static final int UDEF_CHAR_CLASS_CONST = 79;
    public static final int UDEF_CHAR_CLASS_EXPR = 80;
    public static final int UDEF_EXPR_OPR_EXPR = 81;
    public static final int UDEF_CLASS_RANGE = 82;
    public static final int QUANTIFIER_OPERATOR = 83;
    public static final int QUANTIFIER_RANGE = 84;
    public static final int SPLIT_EXPRESSION = 85;
    public static final int PATTERN_STRING = 86;
    public static final int PATTERN_TABLE_VARS = 87;
    public static final int PATTERN_TEMPLATE_VARS = 88;
    
    public static final int START_END_COUNT = 90;
    public static final int GROUP_COUNT = 91;
    public static final int MATCHER_GROUP = 92;
    
    public static final int START_COUNT = 26;
    public static final int END_COUNT = 27;

//workflow

public static final int WORKFLOW_TASK = 97;
public static final int CR_DATAOBJ_TASK = 98 ;
public static final int COMMIT_DATAOBJ_TASK = 99;
public static final int UPDATE_DATAOBJ_TASK = 100;
public static final int UPD_DATAOBJ_VAR_TASK = 101;
public static final int ADD_DATAOBJ_VAR_TASK = 102;
public static final int ITER_DATAOBJ_TASK = 103;

public static final int ITER_TABLE_TASK = 104;

public static final int BOOLEAN_DATAOBJ_VARS = 105;
public static final int INTEGRAL_DATAOBJ_VARS = 106 ;
public static final int STRING_DATAOBJ_VARS = 107;
public static final int TIME_DATAOBJ_VARS = 108;
public static final int PATTERN_DATAOBJ_VARS = 109;
public static final int INTEGRAL_ROW_COUNT = 110;

public static final int TIME_AGG_VARIABLES = 111;

// Collection Tasks
public static final int CR_COLLECTION_VAR_TASK = 112;
public static final int CR_ROW_COLLECTION_TASK = 113;
public static final int UPD_ROWATTRB_COLLECTION_TASK = 114;
public static final int DEL_ROW_COLLECTION_TASK = 115;
public static final int ITER_COLLECTION_TASK = 116;

public static final int STRING_COLL_VARS = 117;
public static final int INTEGRAL_COLL_VARS = 118;
public static final int DECIMAL_COLL_VARS = 131;
public static final int BOOLEAN_COLL_VARS = 119;
public static final int TIME_COLL_VARS = 120;

public static final int ITER_DATAOBJECT_TASK = 121;

public static final int STRING_SYSTEM_DATAOBJ_VARS = 139;
public static final int STRING_SYSTEM_TABLE_VARS = 140;

// decimal data type

public static final int DECIMAL_EXPRESSION = 213;
public static final int DECIMAL_TABLE_VARS = 214;
public static final int DECIMAL_TEMPLATE_VARS = 215;
public static final int DECIMAL_DOB_EXPRESSION = 216;
public static final int DECIMAL_DATAOBJ_VARS = 217;

public static final int NUMERIC_EXP_OP_DECIMAL = 218;
public static final int NUMERIC_DECIMAL_OP_EXP = 219;
public static final int BOOLEAN_NUM_COMP_DECIMAL = 220;
public static final int BOOLEAN_DECIMAL_DATAOBJ = 221;
public static final int DECIMAL_EXPR_TO_DECIMAL = 222;
public static final int DECIMAL_OBJ_EXPRESSION = 223;

/**
 * Message levels returned by getPrintConstant; PRINT_NORMAL is also what that method falls back to
 * for a label it does not recognise.
 */
public static final int PRINT_NORMAL = 1;
public static final int PRINT_INFO = 2;
public static final int PRINT_ALERT = 3;
public static final int PRINT_SUCCESS = 4;

//JS OPERATORS
public static final int GENERATEJS_TASK = 1300;
public static final int GENERATEJS_SETVALUETASK = 1301;

public static final int GENERATE_ALERT_TASK = 1302;


//List Operators

public static final int LIST_DEFAULT_CONSTRUCTOR = 1101;
/**
 * Constructor codes for getListConstructors, which wraps the joined parameters in a typed form
 * such as List:String(...) or, for LIST_FLOWERLIST_CONSTRUCTOR, in a brace literal.
 */
public static final int LIST_STRING_CONSTRUCTOR = 1102;
public static final int LIST_LONG_CONSTRUCTOR = 1103;
public static final int LIST_FLOAT_CONSTRUCTOR = 1104;
public static final int LIST_DATE_CONSTRUCTOR = 1105;
public static final int LIST_BOOL_CONSTRUCTOR = 1106;
public static final int LIST_FLOWERLIST_CONSTRUCTOR = 1107;
public static final int LIST_MAP_CONSTRUCTOR = 1110;
public static final int LIST_EXPRESSION = 1200;
public static final int LIST_TEMPLATE_VARS = 1201; 
public static final int LIST_CONSTRUCTORS = 1202; 
public static final int TASK_LIST_FUNCTIONS = 1203;
public static final int BOOL_LIST_FUNCTIONS = 1204;
public static final int LIST_LIST_FUNCTIONS = 1205;
public static final int STR_LIST_FUNCTIONS = 1206;
public static final int INT_LIST_FUNCTIONS = 1207;
public static final int DEC_LIST_FUNCTIONS = 1208;
public static final int DATE_LIST_FUNCTIONS = 1209;
public static final int LIST_STRING_FUNCTIONS = 1210;
public static final int ITERATE_LIST = 1211;
public static final int LIST_DATAOBJECT_VARS = 1212;
public static final int XML_LIST_FUNCTIONS = 1213;
public static final int LIST_TASK_TO_LIST = 1214;
public static final int MAP_LIST_FUNCTIONS = 1215;
public static final int LIST_WORKFLOW_EXPR = 1216;
/**
 * Task-level list operation codes; getTaskListFunctionOperator turns each into the method name
 * written into generated code.
 */
public static final int TASK_LIST_FUNCTIONS_ADD = 1;
public static final int TASK_LIST_FUNCTIONS_REMOVE_INDEX = 2;
public static final int TASK_LIST_FUNCTIONS_REMOVEELEMENT = 3;
public static final int TASK_LIST_FUNCTIONS_ADDALL = 4;
public static final int TASK_LIST_FUNCTIONS_REMOVEALL = 5;
public static final int TASK_LIST_FUNCTIONS_CLEAR = 6;
public static final int TASK_LIST_FUNCTIONS_SORT = 7;

public static final int LIST_DATAOBJECT_OPR1 = 1;
public static final int LIST_DATAOBJECT_OPR2 =2;

/**
 * List method codes rendered by getListBasedFunctions as expressionStr.method(args).
 */
public static final int OPERATOR_GET = 1300;
public static final int OPERATOR_SORT = 1301;
public static final int OPERATOR_SIZE = 1302;
public static final int OPERATOR_ISEMPTY = 1303;
public static final int OPERATOR_SUBLIST = 1304;
public static final int OPERATOR_TOLIST = 1305;

public static final int OPERATOR_TOXMLLIST = 1310;
public static final int OPERATOR_DISTINCT = 1311;
public static final int OPERATOR_INTERSECT = 1316;

public static final int OPERATOR_CLONE = 1307;
/**
 * Membership operators for getListCriteriaString, written out as the keywords in and not in
 * between the two operands.
 */
public static final int CRITERIA_IN  = 1308;
public static final int CRITERIA_NOT_IN  = 1309;
public static final int STRING_FIELDVALUE_FUNCTION  = 1312;

public static final int LIST_FORMFIELDS_FUNCTION  = 1313;
public static final int OPERATOR_TOJSONLIST  = 1315;

//Dataobject Functions
public static final int STR_DO_VARS = 1401;
public static final int STR_SYSTEM_DO_VARS = 1407;
public static final int INT_DO_VARS = 1402;
public static final int DEC_DO_VARS = 1403;
public static final int BOOL_DO_VARS = 1404;
public static final int DATE_DO_VARS = 1405;
public static final int LIST_DO_VARS = 1406;

public static final int STR_COND_EXPR = 1411;
public static final int INT_COND_EXPR = 1412;
public static final int DEC_COND_EXPR = 1413;
public static final int BOOL_COND_EXPR = 1414;
public static final int DATE_COND_EXPR = 1415;
public static final int MAP_COND_EXPR = 1416;
public static final int LIST_COND_EXPR = 1417;
public static final int PORTAL_FUNCTION =  1418;


//option functions

public static final int NUMBER_EXPR_OPR_IEXPR = 500;
/**
 * Math function codes rendered by getNumericExpressionString as a method call on the left operand;
 * ROUND, POWER, MAX and MIN pass rightVal as the argument and the rest take no argument.
 */
public static final int NUM_ROUND = 200;
public static final int NUM_POWER = 201;
public static final int NUM_MAX= 202;
public static final int NUM_MIN = 203;
public static final int NUM_ABS = 204;
public static final int NUM_LOG  = 205;
public static final int NUM_SQRT = 206;
public static final int NUM_EXP = 209;
public static final int NUM_SIN = 210;
public static final int NUM_COS = 211;
public static final int NUM_TAN = 212;


/**
 * Date arithmetic codes rendered by getTimeManipulateExpressionString as addX or subX calls;
 * TIME_ADDBUSINESSDAY has no subtracting counterpart among the TIME_SUB* codes.
 */
public static final int TIME_ADDYEAR = 228;
public static final int TIME_ADDMONTH = 229;
public static final int TIME_ADDWEEK = 230;
public static final int TIME_ADDDAY = 231;
public static final int TIME_ADDBUSINESSDAY = 242;
public static final int TIME_ADDHOUR = 232;
public static final int TIME_ADDMINUTES = 233;
public static final int TIME_ADDSECONDS = 234;

public static final int TIME_SUBYEAR = 235;
public static final int TIME_SUBMONTH = 236;
public static final int TIME_SUBWEEK = 237;
public static final int TIME_SUBDAY = 238;
public static final int TIME_SUBHOUR = 239;
public static final int TIME_SUBMINUTES = 240;
public static final int TIME_SUBSECONDS = 241;

public static final int IS_BLANK_OPR = 350;
public static final int IS_DATE_OPR = 351;
public static final int IS_NULL_OPR = 352;
public static final int IS_NUMBER_OPR = 353;
public static final int IS_TEXT_OPR = 354;
public static final int CONTAINS_OPR = 345;
public static final int MATCHES_OPR = 346;
public static final int ENDS_WITH_OPR = 347;
public static final int EQUALS_IGNORE_CASE_OPR = 348;
public static final int STARTS_WITH_OPR = 349;

public static final int CONTAINS_IGNORECASE_OPR = 419;
public static final int NOT_CONTAINS_OPR = 420;
public static final int ENDSWITH_IGNORECASE_OPR = 421;
public static final int STARTSWITH_IGNORECASE_OPR = 426;

public static final int TIME_TEXP_OP_IEXP = 501;
public static final int MAP_EXPRESSION = 502;
/**
 * Map constructor kinds for getMapConstrctorString: an empty map(), map(args), and a brace
 * literal.
 */
public static final int MAP_DEFAULT_CONSTRUCTOR = 1;
public static final int MAP_PARAMETER_CONSTRUCTOR = 2;
public static final int MAP_PYTHON_STYLE_CONSTRUCTOR = 3;
public static final int MAP_CONSTRUCTORS = 243;
public static final int MAP_TEMPLATE_VARS = 245;
/**
 * Map operator codes rendered by getMapExpressionString as calls on the left map expression.
 */
public static final int MAP_OPERATOR_GET = 246;
public static final int MAP_OPERATOR_SIZE = 247;
public static final int MAP_OPERATOR_CONTAINS_KEY = 249;
public static final int MAP_OPERATOR_CONTAINS_VALUE = 250;
public static final int MAP_OPERATOR_KEYS = 251;
public static final int MAP_OPERATOR_ASSIGN =  260;
public static final int MAP_OPERATOR_ISEMPTY = 262;
public static final int MAP_OPERATOR_VALUES = 263;
public static final int MAP_OPERATOR_TO_MAP = 273;
public static final int MAP_OPERATOR_REMOVE = 284;

/**
 * Task-level map operation codes, named by getTaskMapFunctionOperator.
 */
public static final int TASK_MAP_OPERATOR_REMOVE = 248;
public static final int TASK_MAP_OPERATOR_PUT = 252;
public static final int TASK_MAP_FUNCTIONS = 253;
public static final int TASK_MAP_OPERATOR_CLEAR = 259;
public static final int TASK_MAP_OPERATOR_PUTALL = 261;


public static final int STRING_MEXP_OP_SEXP = 244;
public static final int INTEGRAL_MEXP_OP_SEXP = 254;
public static final int NUMERIC_MEXP_OP_SEXP = 255;
public static final int LIST_MEXP_OP_SEXP = 256;
public static final int BOOL_MEXP_OP_SEXP = 257;
public static final int TIME_MEXP_OP_SEXP = 258;
public static final int MAP_MEXP_OP_SEXP = 258;
public static final int MAP_EXP_TO_MAP = 272;
public static final int MAP_TASK_TO_MAP = 279;
public static final int MAP_WORKFLOW_EXPR = 364;

//URL OPerators
// list wise
public static final int URL_OPERATOR_GETURL = 271;
public static final int URL_OPERATOR_GETURL1 = 281;
public static final int URL_OPERATOR_POSTURL = 282;
public static final int URL_OPERATOR_MULTIPARTPOST = 283;
public static final int URL_OPERATOR_POSTURL_DATA = 300;
public static final int URL_FUNCTIONS = 270;
public static final int STR_URL_FUNCTIONS = 285;
public static final int URL_OPERATOR_ENCODE = 286;
public static final int URL_OPERATOR_BASE64ENCODE = 333;
public static final int URL_OPERATOR_BASE64DECODE = 334;
public static final int URL_OPERATOR_ENCODER = 335;
public static final int URL_OPERATOR_DECODER = 336;

public static final int URL_OPERATOR_AESENCODE = 432;
public static final int URL_OPERATOR_AESDECODE = 433;
public static final int URL_OPERATOR_SHA512 = 434;
public static final int URL_OPERATOR_HMACSHA1 = 435;
public static final int URL_OPERATOR_MD5 = 436;

//invoice ops
public static final int URL_OPERATOR_CREATEINVOICE = 285;
public static final int URL_OPERATOR_CREATE_INVOICE = 302;
public static final int URL_OPERATOR_CREATEPAYMENT = 311;
public static final int URL_OPERATOR_CREATEESTIMATE = 312;
public static final int URL_OPERATOR_CREATEEXPENSE = 313;
public static final int URL_OPERATOR_CREATEEXPENSECATEGORY = 314;

public static final int URL_OPERATOR_CRMGETRECORDBYID = 315;


public static final int URL_OPERATOR_ADDITEMS = 316;
public static final int URL_OPERATOR_GETITEMS = 317;
public static final int URL_OPERATOR_SEARCHITEMS = 318;

public static final int URL_OPERATOR_SENDMAIL = 319;


public static final int URL_OPERATOR_GETINVOICES = 320;
public static final int URL_OPERATOR_GETINVOICESWITHRANGE = 328;

public static final int URL_OPERATOR_RECRUITADDRECORD = 327;
public static final int URL_OPERATOR_RECRUITGETRECORDS = 322;
public static final int URL_OPERATOR_RECRUITSEARCHRECORDS = 323;
public static final int URL_OPERATOR_RECRUITUPDATERECORD = 324;
public static final int URL_OPERATOR_RECRUITGETRECORDBYID = 325;
public static final int URL_OPERATOR_RECRUITUPLOADDOC = 326;

//activation ops
public static final int URL_OPERATOR_GAPPUSERS = 288;
public static final int URL_OPERATOR_GAPPS_CREATEEVENT = 308;
public static final int URL_OPERATOR_GAPPS_CREATEEVENTS = 309;


//CRM

public static final int URL_OPERATOR_CRMCREATE = 289;
public static final int URL_OPERATOR_CRM_CREATE = 303;
public static final int URL_OPERATOR_CRMATTACHFILE = 321;
public static final int URL_OPERATOR_CRMGETRECORDS = 291;
public static final int URL_OPERATOR_CRMSEARCHRECORDS = 292;
public static final int URL_OPERATOR_CREATEINVOICEDRAFT = 293;
public static final int URL_OPERATOR_CREATE_INVOICEDRAFT = 304;
public static final int URL_OPERATOR_CRMSEARCHPDCRECORDS = 294;
public static final int URL_OPERATOR_CREATEINVOICECUSTOMER = 295;
public static final int URL_OPERATOR_CREATE_INVOICECUSTOMER = 305;
public static final int URL_OPERATOR_CREATEREPORTSROW = 296;
public static final int URL_OPERATOR_GETINVOICEINFO = 297;
public static final int URL_OPERATOR_CREATEEVENT = 298;
public static final int URL_OPERATOR_CREATE = 299;
public static final int URL_OPERATOR_CRMUPDATERECORD = 301;
public static final int URL_OPERATOR_UPDATEREPORTSDATA = 306;
public static final int URL_OPERATOR_DELETEREPORTSROW = 307;
public static final int URL_OPERATOR_CRMGETRELATEDRECORDS = 310;

// SDP OD
public static final int URL_OPERATOR_SDPOP_CREATE = 420;
public static final int URL_OPERATOR_SDPOP_UPDATE = 421;
public static final int URL_OPERATOR_SDPOP_REPLYREQUEST = 422;
public static final int URL_OPERATOR_SDPOP_CLOSEREQUEST = 423;
public static final int URL_OPERATOR_SDPOP_ASSOCIATE = 424;


// portal operators 
public static final int OPERATOR_PORTAL_ADDUSER = 337;

public static final int LIST_URL_FUNCTIONS = 290;
public static final int XML_EXPRESSION = 278;

public static final int DATAOBJECT_EXPRESSION = 290;
public static final int DATAOBJECT_EXPR_VAR = 291;
public static final int DATAOBJECT_EXPR_DEFINE = 292;
public static final int NVIEW_DATAOBJ_VARS = 293;


public static final int DATAOBJ_DO_VARS = 294;

//Xml Function

public static final int STRING_XEXP_OP_SEXP = 274;
public static final int XML_EXP_TO_XML = 275;
public static final int XML_TEMPLATE_VARS = 277;
public static final int XML_OPERATOR_EXECUTE = 276;


public static final int OPEN_URL_TASK = 280;
public static final int HTML_CONTENT_TASK = 281;

public static final int INSERT_ROW_NVIEW_TASK = 287;
public static final int DELETE_ROW_DATAOBJ_VAR_TASK = 288;
public static final int SHARECOMPONENTS_TASK = 289;
public static final String SHARE_APPLICATION = "APPLICATION";
public static final String SHARE_SECTION = "SECTION";
public static final String SHARE_PAGE = "PAGE";
public static final String SHARE_TAB = "TAB";
public static final String SHARE_FORM = "FORM";
public static final String SHARE_VIEW = "VIEW";
public static final String SHARE_REPORT = "REPORT";
public static final String SHARE_ACTION_STR = "SHARE";
public static final String UNSHARE_ACTION_STR = "UNSHARE";
public static final String SHARE_PERMISSION = "PERMISSION";

public static final int SHARE_FORM_CONST = 1;
public static final int SHARE_VIEW_CONST = 2;

public static final int SHARE_ACTION = 1;
public static final int UNSHARE_ACTION =2;

/**
 * Form data operators: getListFormDataFunctionString renders GETFIELDNAMES and
 * getStringFormDataFunctionString renders GETFIELDVALUE; each returns the empty string for the
 * other code.
 */
public static final int FORMDATA_OPERATOR_GETFIELDNAMES = 1;
public static final int FORMDATA_OPERATOR_GETFIELDVALUE = 2;


public static final int FORM_JS_TASK = 1314;
public static final int FORMJS_RELOAD = 1;
public static final int OPERATOR_ESCAPEHTML = 1400;
  //type conversion Functions
public static final int BOOL_STRING_FUNCTION = 302;
public static final int INT_STRING_FUNCTION = 303;
public static final int TIME_TIME_FUNCTION = 304;
public static final int NUM_NUM_FUNCTION = 305;
public static final int INT_TIME_FUNCTION = 306;

public static final int TIME_FUNCTION = 311;
public static final int EXPRESSION_TASK = 122;
public static final int EMAIL_ATTACHMENT_VIEW = 1;
public static final int EMAIL_ATTACHMENT_FILE = 2;
public static final int EMAIL_ATTACHMENT_REPORT = 3;
public static final int EMAIL_ATTACHMENT_TEMPLATE = 4;
public static final String EMAIL_VIEW = "VIEW";

public static final int INT_STATIC_FUNCTION = 328;
public static final int TIME_STATIC_FUNCTION = 329;

public static final int STRING_STATIC_FUNCTION = 330;
public static final int BOOL_STATIC_FUNCTION = 331;
public static final int DECIMAL_STATIC_FUNCTION = 332;
public static final int INTEGRAL_DOEXPR_AGG_VARS = 340;
public static final int DECIMAL_DOEXPR_AGG_VARS = 341;
public static final int TIME_DOEXPR_AGG_VARS = 342;
public static final int LIST_DOEXPR_AGG_VARS = 343;

/**
 * Maps an operator number, given as text such as CREATEINVOICE, to its endpoint URL template.
 * Placeholders such as {moduleName}, {recType}, {reqID}, {invoiceId}, {returnType} and {action}
 * are stored literally in the string. The static block fills it and then swaps in an unmodifiable
 * view, so getServiceAPIUrl is the only read path here.
 */
public static Map serviceAPIUrl = new HashMap();
/**
 * Read once from the ZCProperties configuration while the class initializes; being static final,
 * it keeps that value for the life of the class.
 */
public static final String APIKEY = PropertiesUtil.ZCProperties.get("apikey");
      
/**
 * Scope name to ISC id as an Integer, read by getServiceID. The static block adds its entries,
 * passes the map to ServicesConfig.populateServiceScopeVsIdMap and only then wraps it as
 * unmodifiable.
 */
public static Map serviceID = new HashMap();
/**
 * Function name to scope name. Every key is lower-cased when it is put, so a lookup must
 * lower-case the function name as well or names written with capitals will not be found.
 */
public static Map invokeFunIscScopes = new HashMap();
/**
 * Operator number as Integer to the function name that getInvokeUrlString writes into generated
 * code.
 */
public static Map invokeURLOperatorVsVal = new HashMap();
/**
 * ISC id to service name, read by getServiceName; only some ids receive an entry in the static
 * block.
 */
public static Map scopeIDVsserviceName = new HashMap();
/**
 * ISC ids gathered into a list that is handed to ServicesConfig.populateScopeIdList before it is
 * wrapped as unmodifiable.
 */
public static List authTokenServices = new ArrayList();
/**
 * Numeric scope ids shared by serviceID, scopeIDVsserviceName, authTokenServices, getISCScope and
 * getServiceName; the same number has to be used in each place for the lookups to line up.
 */
public static final int ISC_INVOICE_ID = 2;
public static final int ISC_CREATOR_ID = 3;
public static final int ISC_GAPPS_ID = 4;
public static final int ISC_GAPPCAL_ID = 9;
public static final int ISC_CRM_ID = 5;
public static final int ISC_REPORTS_ID = 6;
public static final int ISC_CALENDAR_ID = 7;
public static final int ISC_PEOPLE_ID = 8; 
public static final int ISC_MAIL_ID = 10; 
public static final int ISC_RECRUIT_ID = 11;
public static final int ISC_SDPOD_ID = 12;
public static final int ISC_SUPPORT_ID = 13; 
public static final int ISC_BOOKS_ID = 14;
public static final int ISC_CONNECT_ID = 15;
public static final int ISC_ZOHODOCS_ID=16;
public static final int ISC_SUBSCRIPTIONS_ID=17;
public static final int ISC_CHAT_ID = 18;
public static final int ISC_PROJECTS_ID = 20;
public static final int ISC_ZOHOCREATOR_ID = 22;
public static final int ISC_INVENTORY_ID = 23;
public static final int ISC_SIGN_ID = 24;
public static final int ISC_MDM_ID = 25;

//***************************** Service URL Constants ***********************************
public static final String CREATEINVOICE = "285"; 
public static final String CREATEPAYMENT = "311"; 
public static final String CREATEESTIMATE = "312"; 
public static final String CREATEEXPENSE = "313"; 
public static final String CREATEEXPENSECATEGORY = "314"; 

public static final String CRMGETRECORDBYID = "315";

public static final String ADDITEMS = "316"; 
public static final String GETITEMS = "317"; 
public static final String SEARCHITEMS = "318"; 

public static final String SENDMAIL = "319"; 

  
 
public static final String GETINVOICES = "320";
public static final String GETINVOICESWITHRANGE = "328";

public static final String RECRUITADDRECORD = "327";
public static final String RECRUITGETRECORDS = "322";
public static final String RECRUITSEARCHRECORDS = "323";
public static final String RECRUITUPDATERECORD = "324";
public static final String RECRUITGETRECORDBYID = "325";
public static final String RECRUITUPLOADDOC = "326";

public static final String CUSTOMERDETAILS = "284"; 
public static final String GAPPUSERS = "288";
public static final String GAPPS_CREATEEVENT = "308";
public static final String GAPPS_CREATEEVENTS = "309";
public static final String ADDCUSTOMER = "287"; 
public static final String CRMCREATION = "289"; 
public static final String CRMATTACHFILE = "321"; 
public static final String CRMGETRECORDS = "291"; 
public static final String CRMSEARCHRECORDS = "292"; 
public static final String CONVERTINVOICETOOPEN = "293"; 
public static final String CRMSEARCHPDCRECORDS = "294"; 
public static final String CREATEINVOICECUSTOMER = "295"; 
public static final String CREATEREPORTSROW = "296"; 
public static final String GETINVOICEINFO = "297"; 
public static final String CREATEEVENT = "298"; 
public static final String CREATE = "299"; 
public static final String CRMUPDATERECORD = "301";  
public static final String UPDATEREPORTSDATA = "306";  
public static final String DELETEREPORTSROW = "307";  
public static final String CRMGETRELATEDRECORDS = "310";  

public static final String SDPODCREATE = "420";  
public static final String SDPODUPDATE = "421";  
public static final String SDPODREPLYREQUEST = "422";  
public static final String SDPODCLOSEREQUEST = "423";  
public static final String SDPODASSOCIATE = "424";  

/**
 * Module names gathered, in this order, into the CRM_MODULES list below.
 */
public static final String CRM_LEADS = "leads";
public static final String CRM_CONTACTS = "contacts";
public static final String CRM_ACCOUNTS = "accounts";
public static final String CRM_TASKS = "tasks";
public static final String CRM_EVENTS = "events";
public static final String CRM_POTENTIALS = "potentials";
public static final String CRM_CASES = "cases";
public static final String CRM_SOLUTIONS = "solutions";
public static final String CRM_PRODUCTS = "products";
public static final String CRM_PRICEBOOKS = "pricebooks";
public static final String CRM_VENDORS = "vendors";
public static final String CRM_QUOTES = "quotes";
public static final String CRM_PURCHASEORDERS = "purchaseorders";
public static final String CRM_SALESORDERS = "salesorders";
public static final String CRM_INVOICES = "invoices";
public static final String CRM_CAMPAIGNS = "campaigns";
public static final String CRM_NOTES = "notes";

public static final String RECRUIT_JOBOPENIENGS = "JobOpenings";
public static final String RECRUIT_CANDITATES = "Candidates";
public static final String RECRUIT_CLIENTS = "Clients";
public static final String RECRUIT_CLIENTCONTACTS = "ClientContacts";

public static final String FORM_COMPONENT_ID = "FORMCOMPONENTID";


public static final int INTEGRAL_INSERTROW = 230;
//################### CRM MODULES #####################


public static final List<String> CRM_MODULES = Collections.unmodifiableList(new ArrayList<String>() {{
    // The double-brace initializer creates an anonymous ArrayList subclass whose add calls run in
    // this order; the result is wrapped as unmodifiable, so add or remove on CRM_MODULES throws
    // UnsupportedOperationException.
    add(CRM_LEADS);
    add(CRM_CONTACTS);
    add(CRM_ACCOUNTS);
    add(CRM_TASKS);
    add(CRM_EVENTS);
    add(CRM_POTENTIALS);
    add(CRM_CASES);
    add(CRM_SOLUTIONS);
    add(CRM_PRODUCTS);
    add(CRM_PRICEBOOKS); 
    add(CRM_VENDORS);
    add(CRM_QUOTES);
    add(CRM_PURCHASEORDERS);
    add(CRM_SALESORDERS);
    add(CRM_INVOICES);
    add(CRM_CAMPAIGNS);
    add(CRM_NOTES);
  }});

public static final List<String> CRM_CV_MODULES = Collections.unmodifiableList(new ArrayList<String>() {{
    // Copies CRM_MODULES first. This depends on that field being declared, and therefore
    // initialized, earlier in the class; placing this declaration above it would make addAll read
    // null and fail class initialization.
    addAll(CRM_MODULES);
    add("all open leads");
    add("my leads");
    add("todays leads");
    add("my accounts");
    add("my contacts");
    add("open tasks");
    add("my open tasks");
    add("todays tasks");
    add("my events");
    add("todays events");
    add("open events");
    add("my potentials");
    add("my cases");
    add("open cases");
    add("todays cases");
    add("my solutions");
    add("published solutions");
    add("my products");
    add("my vendors");
    add("my quotes");
    add("my purchase orders");
    add("my sales orders");
    add("my invoices");
    add(CRM_PURCHASEORDERS);
    add(CRM_SALESORDERS);
    add(CRM_INVOICES);
  } });

public static final List<String> RECRUIT_MODULES = Collections.unmodifiableList(new ArrayList<String>() {{
    // Same unmodifiable double-brace pattern, holding the four RECRUIT_* names in declaration
    // order.
    add(RECRUIT_JOBOPENIENGS);
    add(RECRUIT_CANDITATES);
    add(RECRUIT_CLIENTS);
    add(RECRUIT_CLIENTCONTACTS);
  } });

/**
 * Codes for built-in system values; getFunctionInt returns FUNC_APP_NAME, FUNC_APP_URI or
 * FUNC_IP_ADDRESS for the three System names it recognises.
 */
public static final int FUNC_APP_NAME = 5000;
public static final int FUNC_IP_ADDRESS = 5001;
public static final int FUNC_APP_URI = 5002;
public static final int ADMIN_NAME_OPR = 5003;
public static final int ADMIN_EMAIL_OPR = 5004;
public static final int LOGINUSER_NAME_OPR = 5005;
public static final int LOGINUSER_EMAIL_OPR = 5006;
public static final int CURRENT_DATE_OPR = 5007;
public static final int CURRENT_TIME_OPR = 5008;
public static final int NOW = 5009;
public static final int TODAY = 5010;
public static final int TOMORROW = 5011;
public static final int YESTERDAY = 5012;

/**
 * Content-type codes produced by getContTypeInt and read by getContTypeStr, getContTypeOriginalStr
 * and needTagTriming; TEXT_PLAIN_NO_HTML_TRIMING is the plain text code for which needTagTriming
 * returns false.
 */
public static final int TEXT_HTML = 0;
public static final int TEXT_PLAIN = 1;
public static final int TEXT_PLAIN_NO_HTML_TRIMING = 2;

static{
  
  // Each put stores an endpoint template under its string operator key. The base parts come from
  // DataModelConstants, ZCProperties and BusinessUtil during class initialization, so an exception
  // from any of them surfaces as ExceptionInInitializerError and leaves the class unusable.
  serviceAPIUrl.put(CREATEINVOICE, DataModelConstants.INTEGRATIONINVOICEURL+"/api/view/{moduleName}/create");
  serviceAPIUrl.put(CREATEPAYMENT, DataModelConstants.INTEGRATIONINVOICEURL+"/api/payments/create");
  serviceAPIUrl.put(CREATEESTIMATE, DataModelConstants.INTEGRATIONINVOICEURL+"/api/estimates/create");
  serviceAPIUrl.put(CREATEEXPENSE, DataModelConstants.INTEGRATIONINVOICEURL+"/api/expenses/create");
  serviceAPIUrl.put(CREATEEXPENSECATEGORY, DataModelConstants.INTEGRATIONINVOICEURL+"/api/expensecategories/create");
  
  serviceAPIUrl.put(ADDITEMS, DataModelConstants.INTEGRATIONINVOICEURL+"/api/items/create");
  serviceAPIUrl.put(GETITEMS, DataModelConstants.INTEGRATIONINVOICEURL+"/api/items/");
  serviceAPIUrl.put(SEARCHITEMS, DataModelConstants.INTEGRATIONINVOICEURL+"/api/view/search/items/");
  
  
  serviceAPIUrl.put(SENDMAIL, PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationMailUrl")+"/mail/MailAPI");
  
  serviceAPIUrl.put(GETINVOICES, DataModelConstants.INTEGRATIONINVOICEURL+"/api/invoices/" );
  
  serviceAPIUrl.put(GETINVOICESWITHRANGE, DataModelConstants.INTEGRATIONINVOICEURL+"/api/invoices/" );

  
  serviceAPIUrl.put(CUSTOMERDETAILS, DataModelConstants.INTEGRATIONINVOICEURL+"/api/view/search/{moduleName}/");
  
  serviceAPIUrl.put(GAPPUSERS, DataModelConstants.INTEGRATIONGADGETSURL+"/cgapps.do");
  serviceAPIUrl.put(GAPPS_CREATEEVENT, DataModelConstants.INTEGRATIONGADGETSURL+"/ogcal.do");
  serviceAPIUrl.put(GAPPS_CREATEEVENTS, DataModelConstants.INTEGRATIONGADGETSURL+"/ogcal.do");
  

  serviceAPIUrl.put(CRMCREATION, DataModelConstants.CRMDOMAIN+"/crm/internal/xml/{moduleName}/insertRecords");
  serviceAPIUrl.put(CRMATTACHFILE, DataModelConstants.CRMDOMAIN+"/crm/internal/xml/{moduleName}/uploadFile");
  serviceAPIUrl.put(CRMGETRECORDS, DataModelConstants.CRMDOMAIN+"/crm/internal/json/{moduleName}/{recType}"); 
  serviceAPIUrl.put(CRMGETRECORDBYID, DataModelConstants.CRMDOMAIN+"/crm/internal/json/{moduleName}/getRecordById"); 
  serviceAPIUrl.put(CRMSEARCHRECORDS, DataModelConstants.CRMDOMAIN+"/crm/internal/json/{moduleName}/getSearchRecords"); 
  serviceAPIUrl.put(CRMUPDATERECORD, DataModelConstants.CRMDOMAIN+"/crm/internal/xml/{moduleName}/updateRecords"); 
  
  
  serviceAPIUrl.put(CONVERTINVOICETOOPEN, DataModelConstants.INTEGRATIONINVOICEURL+"/api/invoices/converttoopen/{invoiceId}" );
  serviceAPIUrl.put(CRMSEARCHPDCRECORDS, DataModelConstants.CRMDOMAIN+"/crm/internal/json/{moduleName}/getSearchRecordsByPDC"); 
  
  serviceAPIUrl.put(CREATEINVOICECUSTOMER, DataModelConstants.INTEGRATIONINVOICEURL+"/api/customers/create");
  serviceAPIUrl.put(CREATEREPORTSROW, DataModelConstants.reportsUrlConstants.REPURLHTTPS+"/api/");
  serviceAPIUrl.put(UPDATEREPORTSDATA, DataModelConstants.reportsUrlConstants.REPURLHTTPS+"/api/");
  serviceAPIUrl.put(GETINVOICEINFO, DataModelConstants.INTEGRATIONINVOICEURL+"/api/invoices/");
  serviceAPIUrl.put(CREATEEVENT, DataModelConstants.INTEGRATIONCALENDARURL+"/api/private/json/addEvent");
  serviceAPIUrl.put(DELETEREPORTSROW, DataModelConstants.reportsUrlConstants.REPURLHTTPS+"/api/");
  
  serviceAPIUrl.put(CRMGETRELATEDRECORDS, DataModelConstants.CRMDOMAIN+"/crm/internal/json/{moduleName}/getRelatedRecords");
  
  
  serviceAPIUrl.put(RECRUITADDRECORD, PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")+"/ats/private/xml/{moduleName}/addRecords");
  serviceAPIUrl.put(RECRUITGETRECORDS, PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")+"/ats/private/json/{moduleName}/getRecords");
  serviceAPIUrl.put(RECRUITSEARCHRECORDS, PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")+"/ats/private/json/{moduleName}/getRecords");
  serviceAPIUrl.put(RECRUITUPDATERECORD, PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")+"/ats/private/xml/{moduleName}/updateRecords");
  serviceAPIUrl.put(RECRUITGETRECORDBYID, PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")+"/ats/private/json/{moduleName}/getRecordById");
  serviceAPIUrl.put(RECRUITUPLOADDOC, PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationRecruitUrl")+"/ats/private/xml/Candidates/uploadDocument");
  
  serviceAPIUrl.put(CREATE, DataModelConstants.INTEGRATIONPEOPLEURL+"/api");
  
  // The host part of these entries is looked up through BusinessUtil.getRebrandValForKey
  // separately for each put while the class loads.
  serviceAPIUrl.put(SDPODCREATE, "http://"+BusinessUtil.getRebrandValForKey("sdpodUrl")+"/api/json/request");
  serviceAPIUrl.put(SDPODUPDATE, "http://"+BusinessUtil.getRebrandValForKey("sdpodUrl")+"/api/json/request/{reqID}");
  serviceAPIUrl.put(SDPODREPLYREQUEST, "http://"+BusinessUtil.getRebrandValForKey("sdpodUrl")+"/api/json/request/{reqID}");
  serviceAPIUrl.put(SDPODCLOSEREQUEST, "http://"+BusinessUtil.getRebrandValForKey("sdpodUrl")+"/api/json/request/{reqID}");
  serviceAPIUrl.put(SDPODASSOCIATE, "http://"+BusinessUtil.getRebrandValForKey("sdpodUrl")+"/api/json/request/{reqID}/{moduleName}");
  
  
  serviceAPIUrl.put("13", PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSupportUrl")+"/api/{returnType}/{moduleName}/{action}");
  
  

  // From this point serviceAPIUrl is an unmodifiable view and any later put throws
  // UnsupportedOperationException, so every entry has to be added above this line.
  serviceAPIUrl = Collections.unmodifiableMap(serviceAPIUrl);
  
  serviceID.put("invoiceapi", ISC_INVOICE_ID);
  serviceID.put("Creator", ISC_CREATOR_ID);
  serviceID.put("Gapps", ISC_GAPPS_ID);
  serviceID.put("gcalSync", ISC_GAPPCAL_ID);
  serviceID.put("CRM", ISC_CRM_ID);
  serviceID.put("zrwritescope", ISC_REPORTS_ID);
  serviceID.put("calendarapi", ISC_CALENDAR_ID);
  serviceID.put("peopleapi", ISC_PEOPLE_ID);

  serviceID.put("MailAPI", ISC_MAIL_ID); 
  serviceID.put("recruitapi", ISC_RECRUIT_ID);
  serviceID.put("ZohoReports", 1);
  serviceID.put("sdpodapi", ISC_SDPOD_ID);
  serviceID.put("ZohoMDM", ISC_MDM_ID);

  // ServicesConfig receives the map while it is still modifiable; the wrap follows on the next
  // statement.
  ServicesConfig.populateServiceScopeVsIdMap(serviceID);

  serviceID = Collections.unmodifiableMap(serviceID);
  

  // Only nine ids get a service name here, so getServiceName returns null for any id left without
  // an entry.
  scopeIDVsserviceName.put(ISC_GAPPCAL_ID, "ZohoGadgets"); 
  scopeIDVsserviceName.put(ISC_CALENDAR_ID, "zohocalendar");
  scopeIDVsserviceName.put(ISC_MAIL_ID, "VirtualOffice"); 
  scopeIDVsserviceName.put(ISC_RECRUIT_ID, "zohopeople");
  scopeIDVsserviceName.put(ISC_PEOPLE_ID, "people");
  // This name comes from the rebrand configuration at load time instead of a literal, unlike the
  // other entries in this map.
  scopeIDVsserviceName.put(ISC_REPORTS_ID, BusinessUtil.getRebrandValForKey("reportsServiceName"));
  scopeIDVsserviceName.put(ISC_SDPOD_ID, "SDPOnDemand");
  scopeIDVsserviceName.put(ISC_INVOICE_ID, "ZohoInvoice");
  scopeIDVsserviceName.put(ISC_MDM_ID, "ZohoMDM");

  ServicesConfig.populateServiceScopeIdVsNameMap(scopeIDVsserviceName);
  
  scopeIDVsserviceName = Collections.unmodifiableMap(scopeIDVsserviceName);
  
  
  
  // toLowerCase is applied to each literal before the put, so keys such as createEvent are stored
  // as createevent and the stored form never contains capitals.
  invokeFunIscScopes.put("zoho.gapps.users".toLowerCase(), "Gapps");
  invokeFunIscScopes.put("zoho.gapps.createEvent".toLowerCase(), "gcalSync");
  invokeFunIscScopes.put("zoho.gapps.createEvents".toLowerCase(), "gcalSync");
  invokeFunIscScopes.put("zoho.invoice._createinvoice".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.createinvoice".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.createpayment".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.createestimate".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.createexpense".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.createexpensecategory".toLowerCase(), "invoiceapi");
  
  invokeFunIscScopes.put("zoho.invoice.additems".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.getitems".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.searchitems".toLowerCase(), "invoiceapi");
  
  invokeFunIscScopes.put("sendmail".toLowerCase(), "MailAPI");
  
  invokeFunIscScopes.put("zoho.invoice._getInvoices".toLowerCase(), "invoiceapi"); 
  invokeFunIscScopes.put("zoho.invoice.getInvoices".toLowerCase(), "invoiceapi"); 
  
  invokeFunIscScopes.put("zoho.crm._create".toLowerCase(), "CRM"); 
  invokeFunIscScopes.put("zoho.crm.create".toLowerCase(), "CRM");
  invokeFunIscScopes.put("zoho.crm.attachFile".toLowerCase(), "CRM");
  invokeFunIscScopes.put("zoho.crm.getRecords".toLowerCase(), "CRM");
  invokeFunIscScopes.put("zoho.crm.getRecordById".toLowerCase(), "CRM");
  invokeFunIscScopes.put("zoho.crm.searchRecords".toLowerCase(), "CRM");
  invokeFunIscScopes.put("zoho.crm.updateRecord".toLowerCase(), "CRM");
  
  invokeFunIscScopes.put("zoho.invoice._createdraft".toLowerCase(), "invoiceapi");  
  invokeFunIscScopes.put("zoho.invoice.createdraft".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.crm.searchRecordsByPDC".toLowerCase(), "CRM");
  invokeFunIscScopes.put("zoho.invoice._createcustomer".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.createcustomer".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.invoice.getInvoiceInfo".toLowerCase(), "invoiceapi");
  invokeFunIscScopes.put("zoho.calendar.createEvent".toLowerCase(), "calendarapi");
  invokeFunIscScopes.put("zoho.reports.createRow".toLowerCase(), "zrwritescope");
  invokeFunIscScopes.put("zoho.reports.updatedata".toLowerCase(), "zrwritescope");
  invokeFunIscScopes.put("zoho.reports.deleteRow".toLowerCase(), "zrwritescope");
  invokeFunIscScopes.put("zoho.crm.getRelatedRecords".toLowerCase(), "CRM");
  
 
  invokeFunIscScopes.put("zoho.recruit._addRecord".toLowerCase(), "recruitapi");
  invokeFunIscScopes.put("zoho.recruit._getRecords".toLowerCase(), "recruitapi");
  invokeFunIscScopes.put("zoho.recruit._searchRecords".toLowerCase(), "recruitapi");
  invokeFunIscScopes.put("zoho.recruit._updateRecord".toLowerCase(), "recruitapi");
  invokeFunIscScopes.put("zoho.recruit._getRecordById".toLowerCase(), "recruitapi");
  invokeFunIscScopes.put("zoho.recruit._uploadDocument".toLowerCase(), "recruitapi");
  
  invokeFunIscScopes.put("zoho.people.create".toLowerCase(), "people");
  
  invokeFunIscScopes.put("zoho.sdpod.create".toLowerCase(),"sdpodapi");
  invokeFunIscScopes.put("zoho.sdpod.update".toLowerCase(),"sdpodapi");
  invokeFunIscScopes.put("zoho.sdpod.replyRequest".toLowerCase(),"sdpodapi");
  invokeFunIscScopes.put("zoho.sdpod.closeRequest".toLowerCase(),"sdpodapi");
  invokeFunIscScopes.put("zoho.sdpod.associate".toLowerCase(),"sdpodapi");

  // The same key was already put a few lines above; a HashMap keeps one value per key, so the
  // value from this later put is the one stored.
  invokeFunIscScopes.put("zoho.people.create".toLowerCase(),"peopleapi");
  invokeFunIscScopes.put("zoho.people.update".toLowerCase(),"peopleapi");
  invokeFunIscScopes.put("zoho.people.getRecords".toLowerCase(),"peopleapi");
  invokeFunIscScopes.put("zoho.people.getRecordById".toLowerCase(),"peopleapi");

  // FunctionsConfig receives the scope map before it is wrapped as unmodifiable on the following
  // statement.
  FunctionsConfig.populateFunctionVsScopeMap(invokeFunIscScopes); 
  
  invokeFunIscScopes = Collections.unmodifiableMap(invokeFunIscScopes);
  
  
  
  
  
  
  // The int literals autobox to Integer keys, which is why getInvokeUrlString can pass its int
  // operator to containsKey and get and still find these entries.
  invokeURLOperatorVsVal.put(285, "zoho.invoice._createinvoice");
  invokeURLOperatorVsVal.put(302, "zoho.invoice.createinvoice");
  invokeURLOperatorVsVal.put(311, "zoho.invoice.createpayment");
  invokeURLOperatorVsVal.put(312, "zoho.invoice.createestimate");
  invokeURLOperatorVsVal.put(313, "zoho.invoice.createexpense");
  invokeURLOperatorVsVal.put(314, "zoho.invoice.createexpensecategory");
  
  invokeURLOperatorVsVal.put(316, "zoho.invoice.additems");
  invokeURLOperatorVsVal.put(317, "zoho.invoice.getitems");
  invokeURLOperatorVsVal.put(318, "zoho.invoice.searchitems");
  
  invokeURLOperatorVsVal.put(319, "sendmail");
  invokeURLOperatorVsVal.put(320, "zoho.invoice._getInvoices"); 
  invokeURLOperatorVsVal.put(328, "zoho.invoice.getInvoices"); 
  invokeURLOperatorVsVal.put(296, "zoho.reports.createRow");
  invokeURLOperatorVsVal.put(297, "zoho.invoice.getInvoiceInfo");
  invokeURLOperatorVsVal.put(299, "zoho.people.create");
    
  invokeURLOperatorVsVal.put(298, "zoho.calendar.createEvent");
  invokeURLOperatorVsVal.put(288, "zoho.gapps.users");
  invokeURLOperatorVsVal.put(308, "zoho.gapps.createEvent");
  invokeURLOperatorVsVal.put(309, "zoho.gapps.createEvents");
  
  invokeURLOperatorVsVal.put(289, "zoho.crm._create"); 
  invokeURLOperatorVsVal.put(303, "zoho.crm.create");
  invokeURLOperatorVsVal.put(321, "zoho.crm.attachFile");
  invokeURLOperatorVsVal.put(291, "zoho.crm.getRecords");
  invokeURLOperatorVsVal.put(315, "zoho.crm.getRecordById");
  invokeURLOperatorVsVal.put(292, "zoho.crm.searchRecords");
  invokeURLOperatorVsVal.put(301, "zoho.crm.updateRecord");
  
  invokeURLOperatorVsVal.put(293, "zoho.invoice._createdraft");  
  invokeURLOperatorVsVal.put(304, "zoho.invoice.createdraft");
  invokeURLOperatorVsVal.put(294, "zoho.crm.searchRecordsByPDC");
  invokeURLOperatorVsVal.put(295, "zoho.invoice._createcustomer");
  invokeURLOperatorVsVal.put(305, "zoho.invoice.createcustomer");
  invokeURLOperatorVsVal.put(306, "zoho.reports.updatedata");
  invokeURLOperatorVsVal.put(310, "zoho.crm.getRelatedRecords");
  invokeURLOperatorVsVal.put(307, "zoho.reports.deleteRow");
  


  invokeURLOperatorVsVal.put(327, "zoho.recruit._addRecord");
  invokeURLOperatorVsVal.put(322, "zoho.recruit._getRecords");
  invokeURLOperatorVsVal.put(323, "zoho.recruit._searchRecords");
  invokeURLOperatorVsVal.put(324, "zoho.recruit._updateRecord");
  invokeURLOperatorVsVal.put(325, "zoho.recruit._getRecordById");
  invokeURLOperatorVsVal.put(326, "zoho.recruit._uploadDocument");
  
  invokeURLOperatorVsVal.put(420, "zoho.sdpod.create");
  invokeURLOperatorVsVal.put(421, "zoho.sdpod.update");
  invokeURLOperatorVsVal.put(422, "zoho.sdpod.replyRequest");
  invokeURLOperatorVsVal.put(423, "zoho.sdpod.closeRequest");
  invokeURLOperatorVsVal.put(424, "zoho.sdpod.associate");

  // FunctionsConfig receives the operator map before it becomes an unmodifiable view.
  FunctionsConfig.populateOperatorConstantVsFullNameMap(invokeURLOperatorVsVal);
  invokeURLOperatorVsVal = Collections.unmodifiableMap(invokeURLOperatorVsVal);
  
  
  
  
  
  // These five ids make up authTokenServices; the list keeps this insertion order.
  authTokenServices.add(ISC_CALENDAR_ID);
  authTokenServices.add(ISC_RECRUIT_ID);
  authTokenServices.add(ISC_SDPOD_ID);
  authTokenServices.add(ISC_MAIL_ID);
  authTokenServices.add(ISC_PEOPLE_ID);

  ServicesConfig.populateScopeIdList(authTokenServices);

  authTokenServices = Collections.unmodifiableList(authTokenServices);
  

  
}
  /**
   * Language labels spelled the way getLanguageforEncode returns them; getEncodeforLanguage
   * accepts the same names in any case.
   */
  public static List languageList = new ArrayList();
  /**
   * Content-type labels that getContTypeInt accepts without regard to case and that
   * getContTypeOriginalStr returns.
   */
  public static List conttypeList = new ArrayList();
  /**
   * Word list filled in the static block below with entries such as if, else, for, each and the
   * type names string, map, list and int.
   */
  public static List<String> delugeKeywordList = new ArrayList<String>();
  static{
   // This second static block runs after the three list fields above are initialized, because
   // static field initializers and static blocks execute in the order they appear in the class.
   languageList.add("English");
   languageList.add("Japanese");
   languageList.add("Chinese");
   conttypeList.add("HTML");
   conttypeList.add("Plain Text");
   delugeKeywordList.add("action");
   delugeKeywordList.add("actions");
   delugeKeywordList.add("as");
   delugeKeywordList.add("can");
   delugeKeywordList.add("column");
   delugeKeywordList.add("columnone");
   delugeKeywordList.add("columnthree");
   delugeKeywordList.add("columntwo");
   delugeKeywordList.add("count");
   delugeKeywordList.add("date");
   delugeKeywordList.add("delete");
   delugeKeywordList.add("each");
   delugeKeywordList.add("else");
   delugeKeywordList.add("for");
   delugeKeywordList.add("if");
   delugeKeywordList.add("in");
   delugeKeywordList.add("include");
   delugeKeywordList.add("index");
   delugeKeywordList.add("input");
   delugeKeywordList.add("length");
   delugeKeywordList.add("must");
   delugeKeywordList.add("new");
   delugeKeywordList.add("on");
   delugeKeywordList.add("unique");
   delugeKeywordList.add("subject");
   delugeKeywordList.add("ticket");
   delugeKeywordList.add("push");
   delugeKeywordList.add("medium");
   delugeKeywordList.add("sender");
   delugeKeywordList.add("scope");
   delugeKeywordList.add("file");
   delugeKeywordList.add("invokeurl");
   delugeKeywordList.add("string");
   delugeKeywordList.add("map");
   delugeKeywordList.add("list");
   delugeKeywordList.add("void");
   delugeKeywordList.add("bool");
   delugeKeywordList.add("int");
   delugeKeywordList.add("float");
   delugeKeywordList.add("true");
   delugeKeywordList.add("false");
   
   // After these assignments the three lists reject changes with UnsupportedOperationException.
   languageList = Collections.unmodifiableList(languageList);
   conttypeList = Collections.unmodifiableList(conttypeList);
   delugeKeywordList = Collections.unmodifiableList(delugeKeywordList);
  }

  
  /**
   * Maps a TASK_LIST_FUNCTIONS_* code to the list method name written into generated code, for
   * example TASK_LIST_FUNCTIONS_REMOVE_INDEX to remove and TASK_LIST_FUNCTIONS_REMOVEELEMENT to
   * removeelement. Any code outside 1 to 7 gives the empty string.
   */
  public static String getTaskListFunctionOperator(int operator)
  {
    switch(operator)
    {
      case TASK_LIST_FUNCTIONS_ADD:
        return "add";
      case TASK_LIST_FUNCTIONS_REMOVE_INDEX:
        return "remove";
      case TASK_LIST_FUNCTIONS_REMOVEELEMENT:
        return "removeelement";
      case TASK_LIST_FUNCTIONS_ADDALL:
        return "addall";
      case TASK_LIST_FUNCTIONS_REMOVEALL:
        return "removeall";
      case TASK_LIST_FUNCTIONS_CLEAR:
        return "clear";
      case TASK_LIST_FUNCTIONS_SORT:
        return "sort";
    }
    return "";
  }
  
  /**
   * Maps TASK_MAP_OPERATOR_* codes to map method names; putAll keeps its capital A while every
   * list name above is lower case. Unknown codes give the empty string.
   */
  public static String getTaskMapFunctionOperator(int operator)
  {
    switch(operator)
    {
      case TASK_MAP_OPERATOR_REMOVE:
        return "remove";
      case TASK_MAP_OPERATOR_PUT:
        return "put";
      case TASK_MAP_OPERATOR_CLEAR:
        return "clear";
      case TASK_MAP_OPERATOR_PUTALL:
        return "putAll";
    }
    return "";
  }

  /**
   * Maps a print label to a PRINT_* level, ignoring case; the success level needs the full label
   * SUCCESS MESSAGE. Any other label stays at PRINT_NORMAL, and a null type throws
   * NullPointerException at the first comparison.
   */
  public static  int getPrintConstant(String type)
  {
        int toReturn = WorkEngineUtil.PRINT_NORMAL;

       if(type.equalsIgnoreCase("PRINT"))
       {
           toReturn = WorkEngineUtil.PRINT_NORMAL;
       }
       else if(type.equalsIgnoreCase("INFO"))
       {
           toReturn = WorkEngineUtil.PRINT_INFO;
       }
       else if(type.equalsIgnoreCase("ALERT"))
       {
           toReturn = WorkEngineUtil.PRINT_ALERT;
       }
       else if(type.equalsIgnoreCase("SUCCESS MESSAGE"))
       {
           toReturn = WorkEngineUtil.PRINT_SUCCESS;
       }
     return toReturn;
  }

 /**
  * Builds indentation by repeated concatenation: 3 gives three tab characters, and zero or a
  * negative length skips the loop and returns the empty string.
  */
 public static String getTabString(int tabLength)
 {
    String toReturn = "";

    for(int i =0;i < tabLength;i++)
    {
        toReturn += "\t";
    }

    return toReturn;
}
  /**
   * Returns the FUNC_* code for the three System names it knows, compared with case, and -1 for
   * any other name; a null name throws NullPointerException.
   */
  public static int getFunctionInt(String functionname)
  {
      if(functionname.equals("System.appName"))
      {
          return WorkEngineUtil.FUNC_APP_NAME;
      }
      if(functionname.equals("System.appUri"))
      {
          return WorkEngineUtil.FUNC_APP_URI;
      }
      if(functionname.equals("System.ipaddress"))
      {
          return WorkEngineUtil.FUNC_IP_ADDRESS;
      }
  return -1;
  }
  /**
   * Returns false only for the same three System names, so every other name, including one this
   * class does not know, is treated as taking parameters.
   */
  public static boolean hasParameter(String functionname)
  {
      if(functionname.equals("System.appName")
            || functionname.equals("System.ipaddress")
            || functionname.equals("System.appUri"))
      {
          return false;
      }
  return true;
  }
  /**
   * Returns the charset for a language label, ignoring case: english gives UTF-8, japanese
   * ISO-2022-JP and chinese GB2312; any other label gives null.
   */
  public static String getEncodeforLanguage(String language)
  {
    if(language.equalsIgnoreCase("english"))
      return "UTF-8";
    else if(language.equalsIgnoreCase("japanese"))
      return "ISO-2022-JP";
    else if(language.equalsIgnoreCase("chinese"))
      return "GB2312";
    return null;
  }
  
/**
 * Inverse of getEncodeforLanguage, except that the charset name must match exactly, so utf-8
 * written in lower case gives null.
 */
public static String getLanguageforEncode(String encode)
  {
    if(encode.equals("UTF-8"))
      return "English";
    else if(encode.equals("ISO-2022-JP"))
      return "Japanese";
    else if(encode.equals("GB2312"))
      return "Chinese";
    return null;
  }
  /**
   * Turns a content-type label into a TEXT_* code, ignoring case. plain text becomes TEXT_PLAIN
   * when trimHtml is true and TEXT_PLAIN_NO_HTML_TRIMING when it is false; any other label gives
   * -1.
   */
  public static int getContTypeInt(String conttype,boolean trimHtml)
  {
      if(conttype.equalsIgnoreCase("html"))
       return WorkEngineUtil.TEXT_HTML;
      if(conttype.equalsIgnoreCase("plain text"))
       return trimHtml ? WorkEngineUtil.TEXT_PLAIN :WorkEngineUtil.TEXT_PLAIN_NO_HTML_TRIMING;
  return -1;
  }
/**
 * Only TEXT_PLAIN maps to text/plain; every other value, including TEXT_PLAIN_NO_HTML_TRIMING and
 * -1, returns text/html.
 */
public static String getContTypeStr(int conttype)
  {
      switch(conttype)
      {
          case WorkEngineUtil.TEXT_HTML : return "text/html";

          case WorkEngineUtil.TEXT_PLAIN: return "text/plain";
      }
  return "text/html";
}
  
  /**
   * to get the Trimming status from the content type given. 
   */
  public static boolean needTagTriming(int conttype)
  {
    // Trimming stays on for every code except TEXT_PLAIN_NO_HTML_TRIMING, including -1 from an
    // unrecognised label.
    return conttype != WorkEngineUtil.TEXT_PLAIN_NO_HTML_TRIMING;
  }
  
  /**
   * <br> Purpose :: this method is used to get content type String from the int value given. 
   * @return the String of the select box like  HTML and Plain text.
   */
  public static String getContTypeOriginalStr(int conttype)
  {
      // Both plain text codes give the same label, so turning that label back into a code through
      // getContTypeInt needs the trim flag from elsewhere; any other code falls back to HTML.
      switch(conttype)
      {
          case WorkEngineUtil.TEXT_HTML : return "HTML";

          case WorkEngineUtil.TEXT_PLAIN: return "Plain Text";

          case WorkEngineUtil.TEXT_PLAIN_NO_HTML_TRIMING: return "Plain Text";

      }
  return "HTML";
}
/**
 * Maps a stored type name to a script type name by exact, case-sensitive comparison; INTEGER and
 * BIGINT both become int. Any name that passes the earlier checks and contains LIST becomes list,
 * so STRING stays string while STRINGLIST becomes list. A name matching nothing gives the empty
 * string.
 */
public static String getDatatype(String datatype)
  {
      String toReturn = "";
      if(datatype.equals("INTEGER")){
          toReturn="int";
      }
      else if(datatype.equals("BIGINT")){
          toReturn="int";
      }
      else if(datatype.equals("DECIMAL"))
      {
          toReturn="float";
      }
      else if(datatype.equals("BOOLEAN"))
      {
          toReturn="bool";
      }
      else if(datatype.equals("TIMESTAMP"))
      {
          toReturn="date";
      }
      else if(datatype.equals("STRING"))
      {
          toReturn="string";
      }
      else if(datatype.contains("LIST"))
      {
        // contains rather than equals, so every type name holding LIST reaches this branch once
        // the exact checks above have failed.
        toReturn="list";
      }
      else if(datatype.equals("XML"))
      {
          toReturn="xml";
      }

    return toReturn;
  }

  /**
   * Gives the literal default for a script type name, ignoring case: 0 for int and long, 0.0 for
   * float, false for bool, and the empty string for string and for any other name such as list or
   * xml.
   */
  public static String getDefValue(String datatype){
      String toReturn="";
      if(datatype.equalsIgnoreCase("int")){
          toReturn="0";
      }
      else if(datatype.equalsIgnoreCase("float")){
          toReturn="0.0";
      }
      else if(datatype.equalsIgnoreCase("bool")){
          toReturn="false";
      }
      else if(datatype.equalsIgnoreCase("long")){
          toReturn="0";
      }
      else if(datatype.equalsIgnoreCase("date")){
          // The date default is returned already wrapped in single quotes, unlike the numeric and
          // boolean defaults.
          toReturn="'0000-00-00'";
      }
      else if(datatype.equalsIgnoreCase("string")){
          toReturn="";
      }
    return toReturn;
  }
  /**
   * Builds an emptiness test from an equality code: REL_OPR_EQ or REL_OPR_EQ_2 gives
   * empty(leftVal), REL_OPR_NE gives exists(leftVal), and any other code gives the empty string.
   * rightVal does not take part in the result.
   */
  public static String getExtNumericAggCarsString(Object leftVal,int oper,Object rightVal)
  {
    switch(oper)
    {
      case WorkEngineUtil.REL_OPR_EQ :
      case WorkEngineUtil.REL_OPR_EQ_2 : return   "empty(" + leftVal + ")";

      case WorkEngineUtil.REL_OPR_NE : return   "exists(" + leftVal + ")";

    }
  return "";
  }
  /**
   * Renders a comparison as parenthesized infix text with two spaces around the operator, for
   * example a, REL_OPR_LT, b gives (a  <  b). Only the equality codes check for null; the ordering
   * codes print a null operand as the text null. Codes not handled give the empty string.
   */
  public static String getBooleanExpressionString(Object leftVal,int operator,Object rightVal)
  {
      switch(operator)
     {
         case WorkEngineUtil.REL_OPR_LT : return  "(" + leftVal + "  <  " + rightVal + ")";

         case WorkEngineUtil.REL_OPR_GT : return  "(" + leftVal + "  >  " + rightVal + ")";

         case WorkEngineUtil.REL_OPR_LE : return  "(" + leftVal + "  <=  " + rightVal + ")";

         case WorkEngineUtil.REL_OPR_GE : return  "(" + leftVal + "  >=  " + rightVal + ")";

         case WorkEngineUtil.REL_OPR_EQ :
         case WorkEngineUtil.REL_OPR_EQ_2 :
                        // A null on either side turns equality into an is null test on the other
                        // operand; when both are null the left check runs first and the text reads
                        // (null is null).
                        if(leftVal == null)
                            return "(" + rightVal + " is null)";

                        if(rightVal == null)
                            return "(" + leftVal + " is null)";

                        // The two equality codes differ only in the symbol written: REL_OPR_EQ
                        // gives == and REL_OPR_EQ_2 gives a single =.
                        if(operator == WorkEngineUtil.REL_OPR_EQ)
                          return  "(" + leftVal + "  ==  " + rightVal + ")";
                        else
                          return  "(" + leftVal + "  =  " + rightVal + ")";

         case WorkEngineUtil.REL_OPR_NE :
         {
                        if(leftVal == null)
                            return "(" + rightVal + " is not null)";

                        if(rightVal == null)
                            return "(" + leftVal + " is not null)";

                        return  "(" + leftVal + "  !=  " + rightVal + ")";
         }
     }
     return "";
  }
  /**
   * Same infix templates as getBooleanExpressionString for time operands, but with no null checks,
   * and the two equality forms carry three spaces before the symbol. Codes not handled give the
   * empty string.
   */
  public static String getBooleanExpressionTime(Object leftVal,int operator,Object rightVal)
  {
  switch(operator)
     {

        case WorkEngineUtil.REL_OPR_LT : return  "(" + leftVal + "  <  " + rightVal + ")";
                                

        case WorkEngineUtil.REL_OPR_GT : return  "(" + leftVal + "  >  " + rightVal + ")";
                              

        case WorkEngineUtil.REL_OPR_LE : return  "(" + leftVal + "  <=  " + rightVal + ")";
        
        case WorkEngineUtil.REL_OPR_GE : return  "(" + leftVal + "  >=  " + rightVal + ")";
        
        
        case WorkEngineUtil.REL_OPR_EQ : return  "(" + leftVal + "   ==  " + rightVal + ")";
                                      
        

        case WorkEngineUtil.REL_OPR_NE :
                                        return  "(" + leftVal + "  !=  " + rightVal + ")";
                                      

        case WorkEngineUtil.REL_OPR_EQ_2 :
        return  "(" + leftVal + "   =  " + rightVal + ")";
                                      
     }

  return "";
  }
  /**
   * Renders string comparisons. The equality codes use infix symbols; CONTAINS, NOTCONTAINS,
   * STARTS_WITH, ENDS_WITH and MATCHES_REGEX become leftVal.method(rightVal) with the method name
   * from OperatorConstants; STR_EQUALS_IGNORE calls equalsIgnoreCase. Each result sits inside one
   * outer pair of parentheses, and any other code gives the empty string.
   */
  public static String getBooleanExpressionStrings(String leftVal,int operator,String rightVal)
  {
  switch(operator)
     {

        case WorkEngineUtil.REL_OPR_EQ : return  "(" + leftVal + "  ==  " + rightVal + ")";

        case WorkEngineUtil.REL_OPR_NE :
                                        return  "(" + leftVal + "  !=  " + rightVal + ")";

        case WorkEngineUtil.REL_OPR_EQ_2 :
                                        return  "(" + leftVal + "  =  " + rightVal + ")";

        case WorkEngineUtil.REL_OPR_CONTAINS :
                                    return  "(" + leftVal + "." + OperatorConstants.CONTANS_STRING +
                                                        "(" + rightVal + "))" ;
        case WorkEngineUtil.REL_OPR_NOTCONTAINS :
                                    return  "(" + leftVal + "." + OperatorConstants.DOES_NOT_CONTAIN +
                                                        "(" + rightVal + "))" ;
        case WorkEngineUtil.REL_OPR_STARTS_WITH :
                                    return  "(" + leftVal + "." + OperatorConstants.STARTS_WITH +
                                                        "(" + rightVal + "))" ;
        case WorkEngineUtil.REL_OPR_ENDS_WITH :
                                    return  "(" + leftVal + "." + OperatorConstants.ENDS_WITH +
                                                        "(" + rightVal + "))" ;
        case WorkEngineUtil.REL_OPR_MATCHES_REGEX :
                                   return  "(" + leftVal + "." + OperatorConstants.matchesRegex +
                                                       "(" + rightVal + "))" ;
        case WorkEngineUtil.STR_EQUALS_IGNORE :
                                            return "(" + leftVal + "." +
                                                                 "equalsIgnoreCase" +
                                                                 "(" + rightVal + "))";
     }

  return "";
  }
  /**
   * Overload chosen by the compiler when both arguments are statically Date; each Date is written
   * through its toString form. Only GT, LE, EQ and EQ_2 are handled here, so LT, GE and NE return
   * the empty string.
   */
  public  static String getBooleanExpressionString(Date leftVal,int operator,Date rightVal)
  {
  switch(operator)
     {

         case WorkEngineUtil.REL_OPR_GT : return  "(" + leftVal + "  >  " + rightVal + ")";

         case WorkEngineUtil.REL_OPR_LE:
                                    
                                    return  "(" + leftVal + "  <=  " + rightVal + ")";
                                    

         case WorkEngineUtil.REL_OPR_EQ :
        return  "(" + leftVal + "  ==  " + rightVal + ")";
                                      

         case WorkEngineUtil.REL_OPR_EQ_2 :
        return  "(" + leftVal + "  =  " + rightVal + ")";
                                      
     }
  return "";
  }

  /**
   * Decides whether a child arithmetic expression needs parentheses inside its parent. Position -1
   * means no parent, so braces stay. Under + none are needed. Under - the left child never needs
   * them and the right child needs them unless it is * or /. Under * a child that is * or / needs
   * none. Under / only a left child that is * or / drops them. Any other parent, including % and
   * -1, keeps them. Example: parent -, right child + keeps a - (b + c).
   */
  public static boolean isBraceNeeded(int position,int parentOperator,int operator)
  {
  if(position != -1)
  {
      switch(parentOperator)
      {
          case WorkEngineUtil.ARITH_OPR_PLUS : return false ;

          case WorkEngineUtil.ARITH_OPR_MINUS : if(position == JOIN_TO_RIGHT)
                                                return false ;
                                                if(operator == WorkEngineUtil.ARITH_OPR_DIVIDE || operator == WorkEngineUtil.ARITH_OPR_MULTIPLY)
                                                {
                                                  return false;
                                                }
                                                break;
          case WorkEngineUtil.ARITH_OPR_MULTIPLY :
                                                if(operator == WorkEngineUtil.ARITH_OPR_DIVIDE || operator == WorkEngineUtil.ARITH_OPR_MULTIPLY)
                                                {
                                                  return false;
                                                }
                                                break;

          case WorkEngineUtil.ARITH_OPR_DIVIDE : if(position == JOIN_TO_RIGHT )
                                                {
                                                      if((operator == WorkEngineUtil.ARITH_OPR_DIVIDE || operator == WorkEngineUtil.ARITH_OPR_MULTIPLY))
                                                      {
                                                          return false;
                                                      }
                                                }
      }

  }
  return true;
  }





  /**
   * Renders an arithmetic or math-function expression. parentExprDetails must not be null; it may
   * hold a String under position and an Integer under operator, describing where this expression
   * sits in its parent. Infix operators get parentheses only when isBraceNeeded asks for them;
   * function forms never get them. Unknown codes give NOT VALID.
   */
  public static String getNumericExpressionString(Object leftVal,int operator,Object rightVal,Hashtable parentExprDetails)
  {

  int parentOperator = -1;
  int position = -1;
// a "left" position is encoded as 0, any other position as 1
if(parentExprDetails.get("position") != null)
{
if(((String)parentExprDetails.get("position")).equals("left"))
{
position = WorkEngineUtil.JOIN_TO_RIGHT;
}
else
{
position = WorkEngineUtil.JOIN_TO_LEFT;
}
}
// parentOperator stays -1 when no operator entry is present, which isBraceNeeded treats like any
// unlisted parent and keeps the braces; an entry of another type than Integer throws
// ClassCastException on the cast.
if(parentExprDetails.get("operator") != null)
{
parentOperator = (Integer)parentExprDetails.get("operator");
}
  String leftBrace = "(";
  String rightBrace = ")";
  
  // Worked example: leftVal a, rightVal b, operator PLUS, parent operator MINUS and position right
  // set position to 1. isBraceNeeded(1, 2, 1) breaks out of the MINUS case and returns true, so
  // the result is (a  +  b).
  boolean isBraceNeeded = isBraceNeeded(position,parentOperator,operator);

  if(!isBraceNeeded)
  {
    leftBrace = "";
    rightBrace = "";
  }

  switch(operator)
  {
          case WorkEngineUtil.ARITH_OPR_PLUS :
                                          return leftBrace + leftVal + "  +  " + rightVal + rightBrace;

          case WorkEngineUtil.ARITH_OPR_MINUS :
                                           return leftBrace + leftVal + "  -  " + rightVal + rightBrace;

          case WorkEngineUtil.ARITH_OPR_MULTIPLY:

                                          return  leftBrace + leftVal + "  *  " + rightVal + rightBrace;

          case WorkEngineUtil.ARITH_OPR_DIVIDE :

                                          return leftBrace + leftVal + "  /  " + rightVal + rightBrace;

          case WorkEngineUtil.ARITH_OPR_REMAINDER :

                                          return leftBrace + leftVal + "  %  " + rightVal + rightBrace;

          case WorkEngineUtil.UNARY_OPR_CONSTANT :
                                          // UNARY_OPR_CONSTANT ignores both rightVal and the brace
                                          // decision and returns the left operand as text.
                                          return leftVal + "";

          case WorkEngineUtil.NUM_ROUND :return leftVal + ".round(" + rightVal + ")";

          case WorkEngineUtil.NUM_POWER :return leftVal +  ".power(" + rightVal + ")";

          case WorkEngineUtil.NUM_MAX :return leftVal + ".max(" + rightVal + ")";

          case WorkEngineUtil.NUM_MIN :return leftVal + ".min(" + rightVal + ")";

          // These one-operand math forms ignore rightVal and render an empty argument list.
          case WorkEngineUtil.NUM_ABS :return leftVal + ".abs()";

          case WorkEngineUtil.NUM_LOG :return leftVal + ".log()";

          case WorkEngineUtil.NUM_SQRT :return leftVal + ".sqrt()";

          case WorkEngineUtil.NUM_EXP :return leftVal + ".exp()";

          case WorkEngineUtil.NUM_SIN :return leftVal + ".sin()";

          case WorkEngineUtil.NUM_COS :return leftVal + ".cos()";

          case WorkEngineUtil.NUM_TAN :return leftVal + ".tan()";



  }

     return "NOT VALID";
  }
  /**
   * Renders a string or date operation on leftVal. leftVal is wrapped in parentheses first if it
   * already contains a function name, or, for operators other than concatenation, if it contains +
   * and is not already enclosed; the operator then picks a template. rightVal must not be null
   * because its length is read at the start. Unknown codes give NOT VALID.
   */
  public static  String getStringExpression(String leftVal,int operator,String rightVal)

  {

  StringBuffer exprString = new StringBuffer(leftVal);
  int rightValLength = rightVal.length();
  int startIndex = -1;
  char[] sourceChar = null;
  char[] resultChar = null;
  int j = 0;
  boolean isFunction = WorkEngineUtil.isExprHasFunction(leftVal);
  if(isFunction)
  {
     leftVal = "("+leftVal+")";
  }
  else
  {
     boolean toEnclose = WorkEngineUtil.isEncloseWithBracketNeed(leftVal);

     // Concatenation keeps the left operand unwrapped, so a + b concatenated with c is written as
     // a + b + c.
     if(toEnclose && operator != STR_CONCATENATE)
     {
        leftVal = "("+leftVal+")";
     }
  }
  switch(operator)
  {
          
          
          case WorkEngineUtil.STR_CONCATENATE : return leftVal + " + " + rightVal ;

          case WorkEngineUtil.OPERATOR_REMOVE :return leftVal + "." + "remove" + "(" + rightVal + ")";

          case WorkEngineUtil.STR_ELIMINATE_FIRST_INSTANCE : return leftVal + "." + OperatorConstants.ELIMINATE_FIRST_OCCURANCE + "(" + rightVal + ")";
                                                             
                                                             

          case WorkEngineUtil.STR_ELIMINATE_LAST_INSTANCE : return leftVal + "." + OperatorConstants.ELIMINATE_LAST_OCCURANCE + "(" + rightVal + ")";
                                                           

          case WorkEngineUtil.STR_GET_STRING_AFTER_SUBSTRING : return leftVal + "." + OperatorConstants.GET_SUFFIX + "(" + rightVal + ")";
                                                             
                                                             

          case WorkEngineUtil.STR_GET_STRING_BEFORE_SUBSTRING : return leftVal + "." + OperatorConstants.GET_PREFIX + "(" + rightVal + ")";
                                                             
                                                             

          case WorkEngineUtil.STR_CONVERT_TO_UPPERCASE :return leftVal + "." + OperatorConstants.TO_UPPER_CASE + "(" + rightVal + ")";


          case WorkEngineUtil.STR_TRIM :
          // Checks the leftVal that may already have been wrapped above, so a + anywhere in it,
          // even inside those parentheses, adds one more pair around it before trim is applied.
          if(WorkEngineUtil.isStringExpHasArithOperation(leftVal))
          {
            leftVal = "("+leftVal+")";
          }
          return leftVal + "." + OperatorConstants.TRIM + "(" + rightVal + ")";

     case WorkEngineUtil.STR_CONVERT_TO_LOWERCASE :return leftVal + "." + OperatorConstants.TO_LOWER_STRING + "(" + rightVal + ")";

     case WorkEngineUtil.STR_KEEP_ONLY_ALPHANUMERIC : return leftVal + "." + OperatorConstants.GET_ONLY_ALPHANUMERIC + "(" + rightVal + ")";
                                                      
                                                      

     case WorkEngineUtil.STR_KEEP_ONLY_ALPHA : return leftVal + "." + OperatorConstants.GET_ONLY_ALPHABETIC + "(" + rightVal + ")";
                                              

     case WorkEngineUtil.STR_ELIMINATE_ALPHANUMERIC : return leftVal + "." + OperatorConstants.REMOVE_ALL_ALPHANUMERIC + "(" + rightVal + ")";
                                                      
                                                      

     case WorkEngineUtil.STR_ELIMINATE_ALPHA :return leftVal + "." + OperatorConstants.REMOVE_ALL_ALPHABETS + "(" + rightVal + ")";

     case WorkEngineUtil.STR_GET_JSON :return  leftVal+ "." + "getJSON" + "(" + rightVal + ")";

     case WorkEngineUtil.DATE_GETDAY : return  leftVal + "." + OperatorConstants.GETDAY + "(" + rightVal + ")";
                                         

     case WorkEngineUtil.DATE_GETMONTH : return  leftVal + "." + OperatorConstants.GETMONTH + "(" + rightVal + ")";
                                          

     case WorkEngineUtil.DATE_GETYEAR : return  leftVal + "." + OperatorConstants.GETYEAR + "(" + rightVal + ")";
                                        

     case WorkEngineUtil.DATE_GETDAYOFWEEK : return  leftVal + "." + OperatorConstants.GETDAYOFWEEK + "(" + rightVal + ")";
                                             
                                             
                                             


     case WorkEngineUtil.DATE_GETWEEKOFYEAR : return  leftVal + "." + OperatorConstants.GETWEEKOFYEAR + "(" + rightVal + ")";

     case WorkEngineUtil.DATE_GETHOUR : return  leftVal + "." + OperatorConstants.GETHOUR + "(" + rightVal + ")";

     case WorkEngineUtil.DATE_GETMINUTES : return  leftVal + "." + OperatorConstants.GETMINUTES + "(" + rightVal + ")";

     case WorkEngineUtil.DATE_GETSECONDS : return  leftVal + "." + OperatorConstants.GETSECONDS + "(" + rightVal + ")";
                                              
                                              
                                              
     // Returns leftVal after any wrapping done above, so a leftVal containing + comes back
     // enclosed in parentheses.
     case WorkEngineUtil.UNARY_OPR_CONSTANT :     return  leftVal;
                                                  

     case WorkEngineUtil.MAP_OPERATOR_GET  :      return  leftVal+ "." + "get" + "(" + rightVal + ")";

     case WorkEngineUtil.STR_EQUALS_IGNORE:      return  leftVal+ "." + "equalsIgnoreCase" + "(" + rightVal + ")";

     case WorkEngineUtil.XML_OPERATOR_EXECUTE:      return  leftVal+ "." + "executeXPath" + "(" + rightVal + ")";
     // escapeHTML ignores rightVal and always renders with empty parentheses.
     case WorkEngineUtil.OPERATOR_ESCAPEHTML:      return  leftVal+ "." + "escapeHTML" + "()";

  }



     return "NOT VALID";
  }


  /**
   * Renders a list constructor around the parameters joined by generateParameters, for example
   * LIST_LONG_CONSTRUCTOR with 1 and 2 gives List:Int(1, 2). A null or empty list gives empty
   * parentheses, and an unknown code gives the empty string.
   */
  public static String getListConstructors(int operator,List parameterList)
  {
      switch(operator)
      {
          case WorkEngineUtil.LIST_DEFAULT_CONSTRUCTOR :
          {
              return "List(" + generateParameters(parameterList)+")";
          }
          case WorkEngineUtil.LIST_STRING_CONSTRUCTOR :
          {
            return "List:String(" + generateParameters(parameterList)+")";
          }
          case WorkEngineUtil.LIST_LONG_CONSTRUCTOR :
          {
            return "List:Int(" + generateParameters(parameterList)+")";
          }
          case WorkEngineUtil.LIST_FLOAT_CONSTRUCTOR :
          {
            return "List:Float(" + generateParameters(parameterList)+")";
          }
          case WorkEngineUtil.LIST_DATE_CONSTRUCTOR :
          {
            return "List:Date(" + generateParameters(parameterList)+")";
          }
          case WorkEngineUtil.LIST_BOOL_CONSTRUCTOR :
          {
            return "List:Bool(" + generateParameters(parameterList)+")";
          }
          case WorkEngineUtil.LIST_FLOWERLIST_CONSTRUCTOR :
          {
            // Brace literal instead of a named constructor: the parameters a and b give {a, b}.
            return "{" + generateParameters(parameterList)+"}";
          }
          case WorkEngineUtil.LIST_MAP_CONSTRUCTOR :
          {
            return "List:Map(" + generateParameters(parameterList)+")";
          }
      }
      return "";
  }


  /**
   * Renders a method call on a list expression. Most operators pass the parameters joined by
   * generateParameters; clone, toXmlList, distinct and toJSONList always render with empty
   * parentheses whatever the list holds. Unknown codes give the empty string.
   */
  public static String getListBasedFunctions(String expressionStr,int operator,List parameterList)
  {
      switch(operator)
      {
          case WorkEngineUtil.REL_OPR_CONTAINS :
          {
              return expressionStr + "." + OperatorConstants.CONTANS_STRING + "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.OPERATOR_REMOVE :
          {
              return expressionStr + "." + "remove" + "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.INDEX_OF :
          {
              return expressionStr + "." + OperatorConstants.INDEXOF+ "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.LAST_INDEX_OF :
          {
              return expressionStr + "." + OperatorConstants.LAST_INDEX_OF+ "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.OPERATOR_GET :
          {
              return expressionStr + "." + "get" + "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.OPERATOR_SORT :
          {
              return expressionStr + "." + "sort" + "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.OPERATOR_SIZE :
          {
              return expressionStr + "." + "size" + "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.OPERATOR_ISEMPTY :
          {
              return expressionStr + "." + "isEmpty" + "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.OPERATOR_SUBLIST :
          {
              return expressionStr + "." + "subList" + "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.OPERATOR_TOLIST :
          {
              return expressionStr + "." + "toList" + "(" + generateParameters(parameterList) + ")";
          }
          case WorkEngineUtil.OPERATOR_CLONE :
          {
              return expressionStr + "." + "clone" + "()";
          }
          case WorkEngineUtil.OPERATOR_TOXMLLIST :
          {
              return expressionStr + "." + "toXmlList" + "()";
          }
          case WorkEngineUtil.OPERATOR_DISTINCT :
          {
              return expressionStr + "." + "distinct" + "()";
          }
          case WorkEngineUtil.OPERATOR_INTERSECT :
          {
              // intersect is the only list operator here that builds its argument text with
              // generateFunctionParameters.
              return expressionStr + "." + "intersect" + "("+generateFunctionParameters(parameterList)+")";
          }
          case WorkEngineUtil.OPERATOR_TOJSONLIST :
          {
              return expressionStr + "." + "toJSONList" + "()";
          }
      }
      return "";
  }
  // joins the parameters with "," and no space, unlike generateParameters
  public static String generateFunctionParameters(List parameterList)
  {
       // Each element is appended with its string form and a separator follows every element
       // except the last, so a and b give a,b; a null or empty list gives the empty string.
       String parameterString = "";
        if(parameterList != null)
        {
            for(int i=0;i<parameterList.size();i++)
            {
               parameterString = parameterString + parameterList.get(i);
               if(parameterList.size()-1 > i)
               {
                   parameterString = parameterString + ",";
               }
            }
        }

    return parameterString ;
  }
  /**
   * Builds a membership test such as x in y or x not in y; any other code gives the empty string.
   */
  public static String getListCriteriaString(String expString,String listString,int operator)
  {
      switch(operator)
      {
          case WorkEngineUtil.CRITERIA_IN :
          {
              return expString + " " + "in" + " " + listString;
          }
          case WorkEngineUtil.CRITERIA_NOT_IN :
          {
              return expString + " " + "not in" + " " + listString;
          }
      }
      return "";
  }

  /**
   * Joins list elements with comma and space, for example a, b, c. Elements are written through
   * string concatenation, so a null element appears as the text null, and a null or empty list
   * gives the empty string. Most renderers in this class build their argument text through this
   * method.
   */
  private static String generateParameters(List parameterList)
  {
       String parameterString = "";
        if(parameterList != null)
        {
            for(int i=0;i<parameterList.size();i++)
            {
               parameterString = parameterString + parameterList.get(i);
               if(parameterList.size()-1 > i)
               {
                   parameterString = parameterString + ", ";
               }
            }
        }

    return parameterString ;
  }

  /**
   * Appends the toString conversion call, wrapping exprString in parentheses first when
   * isExprHasFunction finds a function name in it.
   */
  public static String getToStringExpressionString(String exprString,String parameter)
  {
    if(WorkEngineUtil.isExprHasFunction(exprString))
    {
      exprString = "("+exprString+")";
    }

    return exprString + "." + OperatorConstants.TO_STRING + "(" + parameter + ")";
  }
  
  /**
   * Same wrapping rule as getToStringExpressionString, appending toHex with no argument.
   */
  public static String getToHexExpressionString(String exprString)
  {
    if(WorkEngineUtil.isExprHasFunction(exprString))
    {
      exprString = "("+exprString+")";
    }

    return exprString + "." + "toHex" + "()";
  }

  /**
   * Wraps exprString when it holds a function name or any of + - * / %, then appends the long
   * conversion call. A leading minus sign, as in -5, also triggers the wrap and gives (-5)
   * followed by the call.
   */
  public static String getToNumericExpressionString(String exprString)
  {
    if(WorkEngineUtil.isExprHasFunction(exprString) || WorkEngineUtil.isExprHasArithmaticOperation(exprString))
    {
      exprString = "("+exprString+")";
    }

    return exprString + "." + OperatorConstants.TO_LONG + "()";
  }
  
  /**
   * Same wrapping rule as getToNumericExpressionString, appending toDecimal with no argument.
   */
  public static String getToDecimalExpressionString(String exprString)
  {
    if(WorkEngineUtil.isExprHasFunction(exprString) || WorkEngineUtil.isExprHasArithmaticOperation(exprString))
    {
      exprString = "("+exprString+")";
    }

    return exprString + "." + "toDecimal" + "()";
  }

  /**
   * Wraps like getToNumericExpressionString, then passes usrTimeFormat, plus timeZone when it is
   * not null, to the time conversion call; a null timeZone gives the one-argument form.
   */
  public static String getToTimeExpressionString(String exprString,String usrTimeFormat, String timeZone)
  {
    if(WorkEngineUtil.isExprHasFunction(exprString) || WorkEngineUtil.isExprHasArithmaticOperation(exprString))
    {
      exprString = "("+exprString+")";
    }
    if(timeZone != null){
        return exprString + "." + OperatorConstants.TO_TIME + "(" + usrTimeFormat + ", " + timeZone +")";
    }
    else
        return exprString + "." + OperatorConstants.TO_TIME + "(" + usrTimeFormat + ")";
  }

  /**
   * When exprString equals AppScriptUtil.CURRENT_TIME, ignoring case, the result is
   * AppScriptUtil.CURRENT_DATE by itself and dateFormat is not used; otherwise the usual wrapping
   * applies before the date conversion call.
   */
  public static String getToDateExpressionString(String exprString,String dateFormat)
  {
    if(exprString.equalsIgnoreCase(AppScriptUtil.CURRENT_TIME))
    {
      return AppScriptUtil.CURRENT_DATE;
    }
    else if(WorkEngineUtil.isExprHasFunction(exprString) || WorkEngineUtil.isExprHasArithmaticOperation(exprString))
    {
      exprString = "("+exprString+")";
    }

    return exprString + "." + OperatorConstants.TO_DATE + "(" + dateFormat + ")";
  }

  /**
   * Adds or subtracts a number of seconds, written as a quoted duration from getDeltaTimeString.
   * Only TIME_UNIT_SECS produces text: for PLUS with another unit, control continues into the
   * MINUS case, whose inner switch also needs SECS, so the method returns the empty string.
   * Example: base d, PLUS, SECS, 90 gives (d  +  '0W:0D:0H:1M:30S').
   */
  public static String getDateExpressionString(String baseDateString,int operator,int timeUnit,int deltaTime)
  {
  String deltaTimeString = WorkEngineUtil.getDeltaTimeString(deltaTime);

  switch(operator)
  {
          
          case WorkEngineUtil.ARITH_OPR_PLUS : switch(timeUnit)
                                              {
                                                  case WorkEngineUtil.TIME_UNIT_SECS :
                                                      return "(" + baseDateString + "  +  '" + deltaTimeString + "')";
                                              }
          case WorkEngineUtil.ARITH_OPR_MINUS :switch(timeUnit)
                                              {
                                                  case WorkEngineUtil.TIME_UNIT_SECS :
                                                      return "(" + baseDateString + "  -  '" + deltaTimeString + "')";
                                              }

  }
  return "";
}
 /**
  * Splits a count of seconds into weeks, days, hours, minutes and seconds, each step passing its
  * remainder to the next. Example: 90061 gives 0W:1D:1H:1M:1S. Every field is written even when it
  * is zero. A negative count follows Java's truncating division, so -90 gives 0W:0D:0H:-1M:-30S.
  */
 public static String getDeltaTimeString(int deltaTime)
 {
   String toReturn = "";

   List dateList = WorkEngineUtil.getDeltaString(deltaTime,604800,"W");

   toReturn = (String)dateList.get(0);

   deltaTime = (Integer)dateList.get(1);

   dateList = WorkEngineUtil.getDeltaString(deltaTime,86400,"D");

   toReturn +=  ":" + dateList.get(0);
   
   deltaTime = (Integer)dateList.get(1);

   dateList = WorkEngineUtil.getDeltaString(deltaTime,3600,"H");

   toReturn +=  ":" + dateList.get(0);
   
   deltaTime = (Integer)dateList.get(1);
   
   dateList = WorkEngineUtil.getDeltaString(deltaTime,60,"M");

   toReturn +=  ":" + dateList.get(0);
   
   deltaTime = (Integer)dateList.get(1);

   toReturn +=  ":" + deltaTime + "S";

   if(toReturn.startsWith(":"))
   {
       toReturn = toReturn.substring(1);
   }

  return toReturn;
}

     /**
      * Returns a two-element list: the quotient deltaTime/dateint with unit appended, as a String,
      * then the remainder as an Integer. Example: 3661, 3600 and H give [1H, 61]. A dateint of
      * zero throws ArithmeticException.
      */
     public static List getDeltaString(int deltaTime,int dateint,String unit)
    {
        List toReturnList = new ArrayList();

        String toReturn = "";

        // Integer division truncates toward zero and % keeps the sign of deltaTime, so the
        // quotient and remainder always recombine to the input.
        int divide = deltaTime/dateint;

        int deltaTimeString = deltaTime%dateint;

        toReturnList.add(divide + unit);

        // The remainder is boxed here and getDeltaTimeString casts it back with (Integer) before
        // the next step.
        toReturnList.add(new Integer(deltaTimeString));

    return toReturnList;
    }
  /**
   * Renders a string-to-number operation. leftVal is wrapped only when it contains a function
   * name; unlike getStringExpression, a + alone does not cause wrapping. Codes other than the four
   * handled give the empty string.
   */
  public static String getNumericExpressionFromString(String leftVal,int operator,String rightVal)
  {
    boolean isFunction = WorkEngineUtil.isExprHasFunction(leftVal);
    if(isFunction)
    {
       leftVal = "("+leftVal+")";
    }

    switch(operator)
    {
            
            // The length call takes no argument, so rightVal is not used for STR_SIZEOF.
            case WorkEngineUtil.STR_SIZEOF : return  leftVal + "." + OperatorConstants.LENGTH + "()";

            case WorkEngineUtil.STR_NUM_OCCURRENCES : return  leftVal + "." + OperatorConstants.GET_OCCURENCE_COUNT + "(" + rightVal + ")";

            

            case WorkEngineUtil.INDEX_OF : return leftVal + "." + OperatorConstants.INDEXOF + "(" + rightVal + ")";

            

            case WorkEngineUtil.LAST_INDEX_OF : return leftVal + "." + OperatorConstants.LAST_INDEX_OF + "(" + rightVal + ")";

            

            

    }

       return "";
    }
    /**
     * Renders date arithmetic as leftVal.addX(rightVal) or leftVal.subX(rightVal), wrapping
     * leftVal first when it contains a function name. Unknown codes give the empty string.
     */
    public static  String getTimeManipulateExpressionString(String leftVal,int operator,String rightVal)

  {
  boolean isFunction = WorkEngineUtil.isExprHasFunction(leftVal);
  if(isFunction)
  {
     leftVal = "("+leftVal+")";
  }
  switch(operator)
  {
          case WorkEngineUtil.TIME_ADDYEAR : return leftVal + "." + "addYear" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_ADDMONTH : return leftVal + "." + "addMonth" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_ADDWEEK : return leftVal + "." + "addWeek" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_ADDDAY : return leftVal + "." + "addDay" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_ADDBUSINESSDAY : return leftVal + "." + "addBusinessday" + "(" + rightVal + ")";

          case WorkEngineUtil.TIME_ADDHOUR : return leftVal + "." + "addHour" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_ADDMINUTES : return leftVal + "." + "addMinutes" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_ADDSECONDS : return leftVal + "." + "addSeconds" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_SUBYEAR :
                        return leftVal + "." + "subYear" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_SUBMONTH :
                        return leftVal + "." + "subMonth" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_SUBWEEK :
                        return leftVal + "." + "subWeek" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_SUBDAY :
                        return leftVal + "." + "subDay" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_SUBHOUR :
                        return leftVal + "." + "subHour" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_SUBMINUTES :
                        return leftVal + "." + "subMinutes" + "(" + rightVal + ")" ;

          case WorkEngineUtil.TIME_SUBSECONDS :
                        return leftVal + "." + "subSeconds" + "(" + rightVal + ")" ;
  }

  return "";
  }

  /**
   * Renders URL fetch calls with false appended as the last argument, for example
   * URL_OPERATOR_GETURL1 with u gives getUrl(u,false); an empty list gives getUrl(,false). Any
   * other code goes to getInvokeUrlString, which gives the empty string for operators it has no
   * entry for.
   */
  public static String getMapUrlFunctionString(int operator,List parameterList) throws Exception
  {
    switch(operator)
    {
      case WorkEngineUtil.URL_OPERATOR_GETURL :
        return "getWebData("+WorkEngineUtil.generateParameters(parameterList)+",false)";
      case WorkEngineUtil.URL_OPERATOR_GETURL1 :
        return "getUrl("+WorkEngineUtil.generateParameters(parameterList)+",false)";
      case WorkEngineUtil.URL_OPERATOR_POSTURL :
        return "postUrl("+WorkEngineUtil.generateParameters(parameterList)+",false)";
      case WorkEngineUtil.URL_OPERATOR_MULTIPARTPOST :
        return "multipartPost("+WorkEngineUtil.generateParameters(parameterList)+",false)";
      case WorkEngineUtil.URL_OPERATOR_POSTURL_DATA :
        return "postUrl("+WorkEngineUtil.generateParameters(parameterList)+",false)";
      default :
        return WorkEngineUtil.getInvokeUrlString(operator,parameterList);
    }

  }

	/**
	 * Only OPERATOR_PORTAL_ADDUSER is rendered, with the parameters joined by generateParameters;
	 * every other code gives the empty string.
	 */
	public static String getPortalFunctionString(int operator,List parameterList) throws Exception
	{
		switch (operator)
		{
			case WorkEngineUtil.OPERATOR_PORTAL_ADDUSER :
				return "zoho.portal.addUser("+WorkEngineUtil.generateParameters(parameterList)+")";	
			default :
				return "";
		}
	}
  
  /**
   * Same URL calls as getMapUrlFunctionString but without the trailing false, plus the encoding,
   * encryption and hashing helpers, each rendered as a call over the joined parameters.
   * URL_OPERATOR_GETURL is not listed here, so it takes the default path to getInvokeUrlString.
   */
  public static String getStringUrlFunctionString(int operator,List parameterList) throws Exception
  {
    switch(operator)
    {
      case WorkEngineUtil.URL_OPERATOR_GETURL1 :
        return "getUrl("+WorkEngineUtil.generateParameters(parameterList)+")";
      case WorkEngineUtil.URL_OPERATOR_POSTURL_DATA :
        return "postUrl("+WorkEngineUtil.generateParameters(parameterList)+")";
      case WorkEngineUtil.URL_OPERATOR_POSTURL :
        return "postUrl("+WorkEngineUtil.generateParameters(parameterList)+")";
      case WorkEngineUtil.URL_OPERATOR_MULTIPARTPOST :
        return "multipartPost("+WorkEngineUtil.generateParameters(parameterList)+")";
      case WorkEngineUtil.URL_OPERATOR_ENCODE :
        return "encodeUrl("+WorkEngineUtil.generateParameters(parameterList)+")";

      case WorkEngineUtil.URL_OPERATOR_BASE64ENCODE :
        return "zoho.encryption.base64Encode("+WorkEngineUtil.generateParameters(parameterList)+")";

      case WorkEngineUtil.URL_OPERATOR_BASE64DECODE :
        return "zoho.encryption.base64Decode("+WorkEngineUtil.generateParameters(parameterList)+")";

      case WorkEngineUtil.URL_OPERATOR_ENCODER :
        return "zoho.encryption.urlEncode("+WorkEngineUtil.generateParameters(parameterList)+")";

      case WorkEngineUtil.URL_OPERATOR_DECODER :
        return "zoho.encryption.urlDecode("+WorkEngineUtil.generateParameters(parameterList)+")";

      case WorkEngineUtil.URL_OPERATOR_AESENCODE :
        return "zoho.encryption.aesEncode("+WorkEngineUtil.generateParameters(parameterList)+")";

      case WorkEngineUtil.URL_OPERATOR_AESDECODE :
        return "zoho.encryption.aesDecode("+WorkEngineUtil.generateParameters(parameterList)+")";
        
      case WorkEngineUtil.URL_OPERATOR_SHA512 :
        return "zoho.encryption.sha512("+WorkEngineUtil.generateParameters(parameterList)+")";
        
      case WorkEngineUtil.URL_OPERATOR_HMACSHA1 :
        return "zoho.encryption.hmacsha1("+WorkEngineUtil.generateParameters(parameterList)+")";
        
      case WorkEngineUtil.URL_OPERATOR_MD5 :
        return "zoho.encryption.md5("+WorkEngineUtil.generateParameters(parameterList)+")";


      default :
        return WorkEngineUtil.getInvokeUrlString(operator,parameterList);
    }

  }

  /**
   * Delegates straight to getInvokeUrlString; list-valued URL operators have no built-in templates
   * of their own.
   */
  public static String getListUrlFunctionString(int operator,List parameterList) throws Exception
  {
    return WorkEngineUtil.getInvokeUrlString(operator,parameterList);
  }

  /**
   * Renders getFieldValue over the joined parameters for FORMDATA_OPERATOR_GETFIELDVALUE and the
   * empty string for any other code.
   */
  public static String getStringFormDataFunctionString(int operator,List parameterList) throws Exception
  {

    switch(operator)
    {
      case WorkEngineUtil.FORMDATA_OPERATOR_GETFIELDVALUE :
        return "getFieldValue("+WorkEngineUtil.generateParameters(parameterList)+")";
     }
     return "";
  }
  /**
   * Renders getFieldNames over the joined parameters for FORMDATA_OPERATOR_GETFIELDNAMES and the
   * empty string for any other code.
   */
  public static String getListFormDataFunctionString(int operator,List parameterList) throws Exception
  {


    switch(operator)
    {
      case WorkEngineUtil.FORMDATA_OPERATOR_GETFIELDNAMES :
        return "getFieldNames("+WorkEngineUtil.generateParameters(parameterList)+")";
     }
     return "";
  }

  /**
   * Renders the three external map accessors; only EXTERNAL_OPERATOR_FIELDMAP passes parameters,
   * the other two always render with empty parentheses. Unknown codes return the literal error.
   */
  public static String getMapExternalFunctionString(int operator,List parameterList)
  {
        switch(operator)
        {
          case EXTERNAL_OPERATOR_GETPARAM :
            return "getExternalParams()";

          case EXTERNAL_OPERATOR_FIELDPROPERTY :
            return "getFieldProperty()";
          case EXTERNAL_OPERATOR_FIELDMAP :
            return "getFieldMap("+WorkEngineUtil.generateParameters(parameterList)+")";
        }
        return "error";

  }

  /**
   * Only INIT_EXTERNAL_FUN is rendered; any other code returns the literal error.
   */
  public static String getListExternalFunctionString(int operator,List parameterList)
  {
        switch(operator)
        {
          case INIT_EXTERNAL_FUN :
            return "getExternalValues("+WorkEngineUtil.generateParameters(parameterList)+")";

        }
        return "error";

  }

  /**
   * Renders map operations on leftExpString, wrapped first when it contains a function name.
   * rightExpObject is used as text only when it is a String and counts as empty otherwise.
   * MAP_OPERATOR_ISEMPTY and MAP_OPERATOR_TO_MAP ignore it, MAP_OPERATOR_ASSIGN returns the left
   * side alone, and unknown codes give the empty string.
   */
  public static  String getMapExpressionString(String leftExpString, int operator, Object rightExpObject)
      throws Exception {
      String rightExpString = "";
      if (rightExpObject instanceof String)
          rightExpString = (String) rightExpObject;
      boolean isFunction = WorkEngineUtil.isExprHasFunction(leftExpString);
      if (isFunction)
          leftExpString = "(" + leftExpString + ")";
      switch (operator) {
          case WorkEngineUtil.MAP_OPERATOR_GET:
              return  leftExpString + "." + "get" + "(" + rightExpString + ")";
          case WorkEngineUtil.MAP_OPERATOR_SIZE:
              return  leftExpString + "." + "size" + "(" + rightExpString + ")";
          case WorkEngineUtil.MAP_OPERATOR_ISEMPTY:
              return  leftExpString + "." + "isEmpty" + "()";
          case WorkEngineUtil.MAP_OPERATOR_CONTAINS_KEY:
              // containKey and containValue cast rightExpObject to List, so a String there throws
              // ClassCastException; null gives empty parentheses because generateParameters
              // returns the empty string for it.
              return  leftExpString + "." + "containKey" + "(" + WorkEngineUtil.generateParameters((List)rightExpObject) + ")";
          case WorkEngineUtil.MAP_OPERATOR_CONTAINS_VALUE:
              return  leftExpString + "." + "containValue" + "(" + WorkEngineUtil.generateParameters((List)rightExpObject) + ")";
          case WorkEngineUtil.MAP_OPERATOR_KEYS:
              return  leftExpString + "." + "keys" + "(" + rightExpString + ")";
          case WorkEngineUtil.MAP_OPERATOR_ASSIGN:
              return  leftExpString;
          case WorkEngineUtil.MAP_OPERATOR_TO_MAP:
              return  leftExpString + "." + "toMap" + "()";
          case WorkEngineUtil.MAP_OPERATOR_REMOVE:
              return  leftExpString + "." + "remove" + "(" + rightExpString + ")";
      }
      return "";
  }

  /**
   * Passes the empty string as the argument, so MAP_PARAMETER_CONSTRUCTOR gives map() and
   * MAP_PYTHON_STYLE_CONSTRUCTOR gives a brace pair with two spaces inside.
   */
  public static String getMapConstrctorString(int constructorType) throws Exception {
      return WorkEngineUtil.getMapConstrctorString(constructorType , "");
  }

  /**
   * A List argument is joined with generateParameters and a String is inserted as it is. For
   * MAP_PARAMETER_CONSTRUCTOR with any other argument, including null, control continues into the
   * brace-literal case, so null gives { null }. Unknown constructor types give Not Valid.
   */
  public static String getMapConstrctorString(int constructorType,Object rightExpression) throws Exception
  {
      switch(constructorType)
      {
          case WorkEngineUtil.MAP_DEFAULT_CONSTRUCTOR :
          {
              return "map()";
          }
          case WorkEngineUtil.MAP_PARAMETER_CONSTRUCTOR :
          {
              if(rightExpression instanceof List)
              {
                   return "map(" + WorkEngineUtil.generateParameters((List)rightExpression) + ")";
              }
              else if(rightExpression instanceof String)
              {
                   return "map("+rightExpression+")";
              }
          }
          case WorkEngineUtil.MAP_PYTHON_STYLE_CONSTRUCTOR :
          {
            return  "{ " + rightExpression + " }";
          }
      }
      return "Not Valid";
  }
  /**
   * Casts leftExpObject to String, so any other type throws ClassCastException; it is wrapped when
   * it contains a function name, then rendered as toXML() or executeXPath(right). Unknown codes
   * give inValid xml.
   */
  public static String getXmlExpressionString(Object leftExpObject, int operator, Object rightExpObject){
      String leftExpString = (String)leftExpObject;
      boolean isFunction = WorkEngineUtil.isExprHasFunction(leftExpString);
      if(isFunction)
      {
         leftExpString = "("+leftExpString+")";
      }
      switch(operator){

          case WorkEngineUtil.XML_EXP_TO_XML :
              return leftExpString + "." + "toXML" + "()";

          case WorkEngineUtil.XML_OPERATOR_EXECUTE :
              return leftExpString + "." + "executeXPath" + "(" + rightExpObject + ")";
      }
    return "inValid xml";
       }

  /**
   * Same as the two-argument overload with time output not forced, so a value at midnight is
   * written as a date only.
   */
  public static String getDateString(Date datetime)
  {
    return getDateString(datetime,Boolean.valueOf(false));
  }
/**
 * Formats datetime as a quoted literal using dateFormat. A value at exactly 00:00:00 in the
 * default time zone, judged from AM_PM, HOUR, MINUTE and SECOND so milliseconds are ignored, gets
 * the date pattern alone unless isTimeGenerate is true; otherwise HH:mm:ss is appended.
 * isTimeGenerate is unboxed only at midnight, so null throws NullPointerException only then.
 */
public static String getDateString(Date datetime,String dateFormat,Boolean isTimeGenerate )
  {


    Calendar calendar = Calendar.getInstance();
    calendar.setTime(datetime);

    if(calendar.get(Calendar.AM_PM)==0
    && calendar.get(Calendar.HOUR)==0
    && calendar.get(Calendar.MINUTE)==0
    && calendar.get(Calendar.SECOND)==0 && !isTimeGenerate){

    SimpleDateFormat df =  new SimpleDateFormat(dateFormat);

    return "'" + df.format(datetime) + "'";
    }
    else{

    SimpleDateFormat df =  new SimpleDateFormat(dateFormat + " HH:mm:ss");

    return "'" + df.format(datetime) + "'";
    }
  }

  /**
   * Fixed dd-MMM-yyyy pattern, with HH:mm:ss added when the time is not midnight or isTimeGenerate
   * is true. No Locale is passed to SimpleDateFormat, so month abbreviations follow the default
   * locale.
   */
  public static String getDateString(Date datetime,Boolean isTimeGenerate)
  {
  
    
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(datetime);
    
    if(calendar.get(Calendar.AM_PM)==0
    && calendar.get(Calendar.HOUR)==0
    && calendar.get(Calendar.MINUTE)==0
    && calendar.get(Calendar.SECOND)==0 && !isTimeGenerate){

    SimpleDateFormat df =  new SimpleDateFormat("dd-MMM-yyyy");

        return "'" + df.format(datetime) + "'";
    }
    else{

    SimpleDateFormat df =  new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

        return "'" + df.format(datetime) + "'";
    }
  }

  /**
   * True unless the time part is exactly 00:00:00 in the default time zone; milliseconds are not
   * checked, so a value only a few milliseconds past midnight still counts as a plain date.
   */
  public static boolean isDateTime(Date datetime)
  {


    Calendar calendar = Calendar.getInstance();
    calendar.setTime(datetime);

    if(calendar.get(Calendar.AM_PM)==0
    && calendar.get(Calendar.HOUR)==0
    && calendar.get(Calendar.MINUTE)==0
    && calendar.get(Calendar.SECOND)==0){
    return false;
    }
    else{
    return true;
    }
    }

  /**
   * Delegates with doesExtAggOperExists set to false, so AGG_COUNT always produces the count(...)
   * form.
   */
  public static String getAggregateOperatorString(int aggOperator, String relvarString, String attributeName)
  {
    return getAggregateOperatorString(aggOperator,relvarString,attributeName,false);
  }

  /**
   * Renders an aggregate call over relvarString. For example (T) with AGG_SUM and amount gives
   * getSum(T, amount). AGG_COUNT ignores attributeName and, when doesExtAggOperExists is true,
   * returns the stripped relvarString with no wrapper at all. Unknown codes give the empty string.
   */
  public static String getAggregateOperatorString(int aggOperator, String relvarString, String attributeName,boolean doesExtAggOperExists)
  {
    

    if(relvarString.startsWith("("))
    {
        // Removes exactly one character from each end whenever the text starts with (, expecting
        // the last character to be its matching ). A string that is only ( makes substring(1, 0)
        // throw StringIndexOutOfBoundsException.
        relvarString = relvarString.substring(1,relvarString.length()-1);
    }
    switch(aggOperator)
    {
      case WorkEngineUtil.AGG_SUM :  return  "getSum(" + relvarString + ", " + attributeName + ")";

      case WorkEngineUtil.AGG_AVG :   return  "getAverage(" + relvarString + ",  " + attributeName + ")";

      case WorkEngineUtil.AGG_MAX :  return  "getMaxVal(" + relvarString + ",  " + attributeName + ")";

      case WorkEngineUtil.AGG_MIN :   return  "getMinVal(" + relvarString + ",  " + attributeName + ")";

      case WorkEngineUtil.AGG_COUNT :    
          if(doesExtAggOperExists)
              return relvarString;
          else
              return  "count(" + relvarString + ")";

      case WorkEngineUtil.AGG_COUNTD :    return  "getDistinctValCount(" + relvarString + ",  " + attributeName + ")";

      case WorkEngineUtil.AGG_SUMD :   return  "getDistinctValSum(" + relvarString + ",  " + attributeName + ")";

}

return "";
}

  /**
   * Strips one outer pair the same way as getAggregateOperatorString, then writes a verbose where
   * clause or the concise bracket form: (a > 1) gives  where  a > 1 or  [a > 1], both starting
   * with a space.
   */
  public static String getWhereCondition(String expString,boolean isVerbose)
     {
     if(expString.startsWith("("))
      {
          expString = expString.substring(1,expString.length()-1);
     }
     
     if(isVerbose)
     {
         return  " where  " + expString;
     }
     else
     {
         return  " [" + expString + "]";
     }
  }
  /**
   * Concise form with no leading space, for example (a > 1) becomes [a > 1]; the same
   * single-character edge case as getWhereCondition applies to the stripping.
   */
  public static String getWhereConditionConciseSingleColumn(String expString)
  {
    if(expString.startsWith("("))
    {
      expString = expString.substring(1,expString.length()-1);
    }

    return  "[" + expString + "]";
  }
public static String getFetchTableExpression(String tableName)
{
return tableName ;
}

/**
 * type 0 gives a dot followed by the trimmed column text, type 1 defers to the one-argument
 * overload, and any other type throws Exception with an explanatory message.
 */
public static String getFetchColumnExpression(String selectColString,int type) throws Exception
{
if(type == 0)
{
  selectColString =  "."+selectColString.trim();
  return selectColString;
}
 else if(type == 1)
 {
   return getFetchColumnExpression(selectColString);
 }
 throw new Exception("Unknown Type in FetchColumnExpression");
}

/**
 * Returns the empty string for a blank column list or for * or all, meaning no include clause is
 * written; otherwise include, two spaces and the trimmed list. A null argument throws
 * NullPointerException at the trim.
 */
public static String getFetchColumnExpression(String selectColString)
{
selectColString = selectColString.trim();

if(selectColString.equals(""))
{
return "";

}
else if(selectColString.equals("*") || selectColString.equals("all"))
{
return "";
}

return  "include" + "  " + selectColString;
}
  
  public static String getFetchExpression(String tableName,String columnName)
  {
    return tableName + "." + columnName ;
  }

/**
 * A blank column list becomes *, so the result is always a complete fetch expression such as fetch
 * *  from  T.
 */
public static String getFetchExpressionView(String tableName,String selectColString)
{
selectColString = selectColString.trim();

if(selectColString.equals(""))
{
return "fetch" + "  *  " + "from" + "  " + tableName;
}
else
{
return "fetch" + "  " + selectColString + "  " + "from" + "  " + tableName;
}
}

/**
 * Maps a context keyword to a CONTEXT_TYPE_* code, ignoring case. null counts as independent, but
 * an unrecognised keyword returns null, so a caller that unboxes the result has to check for it
 * first.
 */
public static Integer getModelValueForCriteria(String constValue)
  {
  if(constValue == null)
  {
    return WorkEngineUtil.CONTEXT_TYPE_INDEPENDENT;
  }
  else if(constValue.equalsIgnoreCase(PARSER_INSIDECRITERIA))
  {
    return WorkEngineUtil.CONTEXT_TYPE_INSIDECRITERIA;
  }
  else if(constValue.equalsIgnoreCase(PARSER_INDEPENDENT))
  {
    return WorkEngineUtil.CONTEXT_TYPE_INDEPENDENT;
  }
  else if(constValue.equalsIgnoreCase(PARSER_THIS))
  {
    return WorkEngineUtil.CONTEXT_TYPE_WORKFLOW;
  }
  else if(constValue.equalsIgnoreCase(PARSER_MY))
  {
    return WorkEngineUtil.CONTEXT_TYPE_INNER;
  }

  return null;
}

/**
 * Looks only for +; getStringExpression uses it before applying trim, while the wider check in
 * isExprHasArithmaticOperation serves the conversion builders.
 */
public static boolean isStringExpHasArithOperation(String leftVal)
{
  if(leftVal.indexOf("+") != -1)
  {
    return true;
  }
  return false;
}
/**
 * Any of + - * / % anywhere in the text counts, including a leading minus sign or one of these
 * characters inside a quoted literal.
 */
public static boolean isExprHasArithmaticOperation(String leftVal)
{
  if((leftVal.indexOf("+") != -1) ||(leftVal.indexOf("-") != -1)
      ||(leftVal.indexOf("*") != -1) ||(leftVal.indexOf("/") != -1) ||(leftVal.indexOf("%") != -1))
  {
    return true;
  }
  return false;
}
/**
 * Plain substring search over method names from OperatorConstants and many literals, without word
 * boundaries: a variable named target contains get and therefore counts as a function. Every
 * caller in this class reacts to true by wrapping the operand in parentheses before appending its
 * own method call.
 */
public static boolean isExprHasFunction(String leftVal)
{
  if((leftVal.indexOf(OperatorConstants.CONCATENATE) != -1) ||(leftVal.indexOf("remove") != -1) 
      ||(leftVal.indexOf(OperatorConstants.ELIMINATE_FIRST_OCCURANCE) != -1) ||(leftVal.indexOf(OperatorConstants.ELIMINATE_LAST_OCCURANCE) != -1)
      ||(leftVal.indexOf(OperatorConstants.GET_SUFFIX) != -1) ||(leftVal.indexOf(OperatorConstants.GET_PREFIX) != -1)
      ||(leftVal.indexOf(OperatorConstants.TO_UPPER_CASE) != -1) ||(leftVal.indexOf(OperatorConstants.TO_LOWER_STRING) != -1)
      ||(leftVal.indexOf(OperatorConstants.TRIM) != -1) ||(leftVal.indexOf(OperatorConstants.GETDAY) != -1)
      ||(leftVal.indexOf(OperatorConstants.GETMONTH) != -1) ||(leftVal.indexOf(OperatorConstants.GETYEAR) != -1)
      ||(leftVal.indexOf(OperatorConstants.GETDAYOFWEEK) != -1) ||(leftVal.indexOf(OperatorConstants.GETWEEKOFYEAR) != -1)
      ||(leftVal.indexOf(OperatorConstants.GET_ONLY_ALPHANUMERIC) != -1) ||(leftVal.indexOf(OperatorConstants.GET_ONLY_ALPHABETIC) != -1)
      ||(leftVal.indexOf(OperatorConstants.REMOVE_ALL_ALPHANUMERIC) != -1) ||(leftVal.indexOf(OperatorConstants.REMOVE_ALL_ALPHABETS) != -1)
      ||(leftVal.indexOf(OperatorConstants.LENGTH) != -1) ||(leftVal.indexOf(OperatorConstants.GET_OCCURENCE_COUNT) != -1)
      ||(leftVal.indexOf(OperatorConstants.INDEXOF) != -1) ||(leftVal.indexOf(OperatorConstants.CHAR_COUNT_AFTER) != -1)
      ||(leftVal.indexOf(OperatorConstants.LAST_INDEX_OF) != -1) || (leftVal.indexOf(OperatorConstants.EQUALS) != -1)
      ||(leftVal.indexOf(OperatorConstants.CONTANS_STRING) != -1) ||(leftVal.indexOf(OperatorConstants.DOES_NOT_CONTAIN) != -1)
      ||(leftVal.indexOf(OperatorConstants.STARTS_WITH) != -1) ||(leftVal.indexOf(OperatorConstants.ENDS_WITH) != -1)
      ||(leftVal.indexOf(OperatorConstants.SUBRACT) != -1) ||(leftVal.indexOf(OperatorConstants.EQUALS_TIME) != -1)
      ||(leftVal.indexOf(OperatorConstants.OCCURS_BEFORE) != -1) ||(leftVal.indexOf(OperatorConstants.OCCURS_AFTER) != -1)
      ||(leftVal.indexOf(OperatorConstants.GET_SUM) != -1) ||(leftVal.indexOf(OperatorConstants.GET_AVERAGE) != -1)
      ||(leftVal.indexOf(OperatorConstants.GET_MIN_VALUE) != -1) ||(leftVal.indexOf(OperatorConstants.GET_MAX_VALUE) != -1)
      ||(leftVal.indexOf(OperatorConstants.SIZE) != -1) ||(leftVal.indexOf(OperatorConstants.SIZE_IN_DO) != -1)
      ||(leftVal.indexOf(OperatorConstants.EXISTS) != -1) ||(leftVal.indexOf(OperatorConstants.EMPTY) != -1)
      ||(leftVal.indexOf(OperatorConstants.DISTINCT_VAL_COUNT) != -1) ||(leftVal.indexOf(OperatorConstants.DISTINCT_VAL_SUM) != -1)
      ||(leftVal.indexOf(OperatorConstants.TO_STRING) != -1) ||(leftVal.indexOf(OperatorConstants.TO_LONG) != -1) 
      ||(leftVal.indexOf("toDecimal") != -1) || (leftVal.indexOf(OperatorConstants.TO_DATE)!=-1)
      ||(leftVal.indexOf(OperatorConstants.TO_TIME)!=-1) ||(leftVal.indexOf(OperatorConstants.COLL_SIZE) != -1)
      ||(leftVal.indexOf(OperatorConstants.ROUND) != -1) || (leftVal.indexOf(OperatorConstants.POWER) != -1)
      ||(leftVal.indexOf(OperatorConstants.MAX) != -1) || (leftVal.indexOf(OperatorConstants.GETHOUR) != -1)
      ||(leftVal.indexOf(OperatorConstants.GETMINUTES) != -1) || (leftVal.indexOf(OperatorConstants.GETSECONDS) != -1)
      ||(leftVal.indexOf(OperatorConstants.SUB_STRING) != -1) || (leftVal.indexOf("equalsIgnoreCase") != -1)
      ||(leftVal.indexOf("addYear") !=-1) ||(leftVal.indexOf("addMonth") !=-1)||(leftVal.indexOf("addWeek") !=-1)
      ||(leftVal.indexOf("addDay") !=-1) ||(leftVal.indexOf("addBusinessday") !=-1)||(leftVal.indexOf("addHour") !=-1)
      ||(leftVal.indexOf("addMinutes") !=-1) ||(leftVal.indexOf("addSeconds") !=-1)||(leftVal.indexOf("getUrl") !=-1)
      ||(leftVal.indexOf("postUrl") !=-1) ||(leftVal.indexOf("multipartPost") !=-1)||(leftVal.indexOf("encodeUrl") !=-1)
      ||(leftVal.indexOf("zoho.invoice._createinvoice") !=-1)|| (leftVal.indexOf("zoho.invoice.createpayment") !=-1)
      ||(leftVal.indexOf("zoho.invoice.createestimate") !=-1) ||(leftVal.indexOf("zoho.invoice.createexpense") !=-1) 
      ||(leftVal.indexOf("zoho.invoice.createexpensecategory") !=-1) || (leftVal.indexOf("zoho.invoice.additems") !=-1)
      ||(leftVal.indexOf("zoho.invoice.getitems") !=-1) ||(leftVal.indexOf("zoho.invoice.searchitems") !=-1)||(leftVal.indexOf("sendmail") !=-1)
      ||(leftVal.indexOf("zoho.invoice._getInvoices") !=-1)|| (leftVal.indexOf("zoho.invoice.getInvoices") !=-1)
      ||(leftVal.indexOf("zoho.recruit._addRecord") !=-1)|| (leftVal.indexOf("zoho.recruit._getRecords") !=-1)
      ||(leftVal.indexOf("zoho.recruit._searchRecords") !=-1)|| (leftVal.indexOf("zoho.recruit._updateRecord") !=-1)
      ||(leftVal.indexOf("zoho.recruit._getRecordById") !=-1)|| (leftVal.indexOf("zoho.recruit._uploadDocument") !=-1)
      
      ||(leftVal.indexOf("zoho.gapps.users") != -1) || (leftVal.indexOf("remove") != -1)
      ||(leftVal.indexOf("sort") != -1) || (leftVal.indexOf("clone") != -1)
      ||(leftVal.indexOf("size") != -1) ||(leftVal.indexOf("isEmpty") != -1)
      ||(leftVal.indexOf("subList") != -1) ||(leftVal.indexOf("toList") != -1)
      ||(leftVal.indexOf("toXmlList") != -1) ||(leftVal.indexOf("distinct") != -1)
      ||(leftVal.indexOf("intersect") != -1) ||(leftVal.indexOf("subYear") != -1)
      ||(leftVal.indexOf("subMonth") != -1) ||(leftVal.indexOf("subWeek") != -1)
      ||(leftVal.indexOf("subDay") != -1) 
      ||(leftVal.indexOf("subHour") != -1) ||(leftVal.indexOf("subMinutes") != -1)
      ||(leftVal.indexOf("subSeconds") != -1) 
      ||(leftVal.indexOf("containKey") != -1) 
      ||(leftVal.indexOf("containValue") != -1) 
      ||(leftVal.indexOf("clear") != -1)
      ||(leftVal.indexOf("keys") != -1) 
      ||(leftVal.indexOf("isEmpty") != -1) 
      ||(leftVal.indexOf("toMap") != -1) 
      ||(leftVal.indexOf("get") != -1) 
      ||(leftVal.indexOf("remove") != -1) 
      ||(leftVal.indexOf("getJSON") != -1) 
      ||(leftVal.indexOf("toJSONList") != -1)
   )
  {
    return true;
  }
return false;
}
/**
 * Trims first. Text that already starts with ( and ends with ) needs nothing more; otherwise
 * parentheses are needed only when it contains +. Example: a + b gives true, while (a + b) and a *
 * b give false.
 */
public static boolean isEncloseWithBracketNeed(String exprString)
{

  exprString = exprString.trim();

  if((exprString.startsWith("(")) && (exprString.endsWith(")")))
  {
    return false;
  }
  if(exprString.indexOf("+") == -1){

  return false;
  }
  else{
  return true;
  }
}
/**
 * Returns the stored URL template for an operator number given as text, or null when no entry
 * exists.
 */
public static String getServiceAPIUrl(String preDefCons){
return (String)serviceAPIUrl.get(preDefCons);
}

/**
 * The lookup result is cast to Integer and unboxed, so a service name with no entry throws
 * NullPointerException instead of returning a default id.
 */
public static int getServiceID(String serviceName) {
    return (Integer) WorkEngineUtil.serviceID.get(serviceName);
}

/**
 * Returns null for an id with no entry in scopeIDVsserviceName.
 */
public static String getServiceName(int serviceID) {
    return (String) WorkEngineUtil.scopeIDVsserviceName.get(serviceID);
}

/**
 * Maps an ISC id to a scope name through a fixed chain of comparisons. Ids matched nowhere, such
 * as ISC_CREATOR_ID, fall back to the current service name from IAMProxy.
 */
public static String getISCScope(int scopeId){
  String iscscope = "";
  if(scopeId==ISC_INVOICE_ID){
    iscscope="invoiceapi";
  }
  else if(scopeId==ISC_GAPPCAL_ID){
    iscscope="gcalSync";
  }
  else if(scopeId==ISC_SUBSCRIPTIONS_ID){
    iscscope="subscriptionsapi";
  }
  else if(scopeId==ISC_ZOHODOCS_ID){
    iscscope="docsapi";
  }
  else if(scopeId==ISC_REPORTS_ID){
    iscscope="zrwritescope";
  }
  else if(scopeId==ISC_CALENDAR_ID){
    iscscope = "calendarapi";
  }
  else if(scopeId==ISC_MAIL_ID){
    iscscope = "MailAPI";
  }
  else if(scopeId==ISC_RECRUIT_ID){
    iscscope = "recruitapi";
  }
  else if(scopeId == ISC_SDPOD_ID){
    iscscope="sdpodapi";
  }
  else if(scopeId==ISC_SUPPORT_ID)
  {
    iscscope="supportapi";
  }
  else if(scopeId==ISC_BOOKS_ID)
  {
    iscscope="booksapi";
  }
  else if(scopeId==ISC_CONNECT_ID){
    iscscope="pulseapi";
  }
  else if(scopeId==ISC_CRM_ID && BusinessUtil.getRebrandValForKey("servicename").equals("skydesk")){
    // Because of the short-circuit &&, the rebrand lookup only runs for ISC_CRM_ID; when its value
    // is not the one compared here, the CRM id also falls through to the IAMProxy service name.
    iscscope="skyDeskCRM";
  }
  else if(scopeId==ISC_CHAT_ID){
    iscscope="ChatUsageAPI";
  }
  else{
    iscscope=IAMProxy.getInstance().getCurrentServiceName();
  }
return iscscope;
}


/**
 * Looks up the function name for an operator and appends its argument list joined by
 * generateParameters, for example an operator mapped to f with a and b gives f(a, b), and an empty
 * list gives f(). An operator with no entry gives the empty string, and parameterList is only
 * read, and then must not be null, when an entry exists.
 */
public static String getInvokeUrlString(int operator,List parameterList)
  {
    String invokeUrl = "";
    // The int operator autoboxes to Integer here, matching the Integer keys put in the static
    // block.
    if(invokeURLOperatorVsVal.containsKey(operator))
    {
        invokeUrl = invokeURLOperatorVsVal.get(operator).toString();

        if(parameterList.size() > 0)
        {
          invokeUrl = invokeUrl + "(" + generateParameters(parameterList) + ")";
        }
        else
        {
          invokeUrl = invokeUrl + "()";
        }
    }
    return invokeUrl;
  }
     
  /**
   * Case-insensitive linear search: with isKey true it compares each key's string form with val
   * and returns the mapped value, with isKey false it compares values and returns the key. Every
   * entry is visited, so with several matches the last one in iteration order wins. A null val
   * never matches. A null valMap throws before the try, so the exception reaches the caller.
   */
  public static Object checkIgnoreCaseHashVal(Map valMap,String val,boolean isKey)
  {
    Object returnVal = null;
    
    Set keys = valMap.keySet();
    
    try
    {
      Iterator itr = keys.iterator();
      while(itr.hasNext())
      {
        Object key = itr.next();
        Object originalVal = valMap.get(key);
        
        if(isKey)
        {
          String keyStr = key.toString();
          if(keyStr.equalsIgnoreCase(val))
          {
            returnVal = originalVal;
          }
        }
        else
        {
          // A null value has no toString, so it throws here and the scan stops at the catch below.
          String valStr = originalVal.toString();
          if(valStr.equalsIgnoreCase(val))
          {
            returnVal = key;
          }
        }
      }
    }
    catch(Exception ex)
    {
      // Because the exception is caught and only logged, the method still returns whatever match
      // was recorded before the failure, or null if none was.
      out.log(Level.SEVERE,"Exception",ex);
    }
    
    
    return returnVal;
  }
  
    /**
     * Renders insertRow over the parameters joined with comma and space; a null or empty list
     * gives insertRow().
     */
    public static String getInsertRecordStr(List parameterList) {
        return "insertRow(" + generateParameters(parameterList) + ")";
    }

}
