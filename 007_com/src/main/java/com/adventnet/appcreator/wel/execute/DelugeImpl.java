package com.adventnet.appcreator.wel.execute;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.execute.ZCDGroupField;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.DotExpression;
import com.zoho.deluge.execute.expression.ExpressionUtil;
import com.zoho.deluge.execute.expression.FunctionExpression;
import com.zoho.deluge.execute.expression.ReferenceIDExpression;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.expression.BooleanFieldCriteria;
import com.zoho.deluge.execute.expression.ExecutionContext;
import com.zoho.deluge.execute.expression.FetchCriteria;
import com.zoho.deluge.execute.expression.NegateCriteria;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.deluge.execute.ZCDLinkField;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.DataTypesUtil;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.deluge.execute.EvalBuiltInFunction;
import com.zoho.deluge.util.TransactionUtil;
import java.text.SimpleDateFormat;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.deluge.execute.ZCDUsersField;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.expression.FunctionCriteria;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import java.util.Iterator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.Validation;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.common.library.TextUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.ZCDEmailField;
import com.zoho.creator.deluge.execute.ZCDInlineSelectField;
import com.zoho.creator.deluge.execute.ZCDNumberField;
import com.zoho.creator.deluge.execute.ZCDTextField;
import com.zoho.creator.deluge.execute.ZCDUrlField;
import com.zoho.creator.deluge.live.DelugeFileUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashSet;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import java.time.LocalDateTime;
import org.json.JSONObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.deluge.livedata.RunTimeApp;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.statements.CustomStatement;
import java.util.Collections;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Range;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.resource.CodecUtil;
import java.io.InputStream;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.CustomFunctionDetail;
import com.zoho.creator.deluge.execute.DelugeCacheUtil;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.pricing.AccountProfile;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.execute.CalculateFields;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.execute.DelugeExecutionRestriction;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.blueprint.execution.BlueprintDelugeTask;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.encryption.KeyPair;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.expression.ThisAppVariableExpression;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.security.MessageDigest;
import com.zoho.creator.authz.internal.helper.PortalHelperImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.deluge.execute.expression.ExpressionLevelContext;
import com.zoho.deluge.function.RunTimeArg;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.iengine.constants.ZeptoMailConstants;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.deluge.livedata.FileAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.livedata.ReportAttachmentDetailsHolder;
import com.zoho.deluge.livedata.TemplateAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ViewAttachmentDetailsHolder;
import com.zoho.deluge.mail.Mail;
import jakarta.mail.Address;
import jakarta.mail.MessagingException;
import jakarta.mail.SendFailedException;
import jakarta.mail.internet.AddressException;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds per-instance state for one Deluge execution: the workflow flags and the property,
 * file-source and trigger references given at creation.
 */
public class DelugeImpl implements ExternalInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
    private final CreatorDelugeFileSource delugeFileSource;
    private final DelugeSystemProps systemProps;
    private final TriggerComponentMetaInfo triggerComponentMetaInfo;
    boolean isPagewWf = false;
    boolean isCustomWorkflow = false;
    private final HashMap<String, Hashtable<?, ?>> parsedUrls = new HashMap<>();
    private final HashMap<String, Integer> criteriaUsageCounter = new HashMap<>();


    /**
     * Package-private; callers go through getInstance. triggerComponentMetaInfo may be null, since
     * the two-argument overloads pass null.
     */
    DelugeImpl(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource, TriggerComponentMetaInfo triggerComponentMetaInfo) {
        this.systemProps = sysProps;
        this.delugeFileSource = delugeFileSource;
        this.triggerComponentMetaInfo = triggerComponentMetaInfo;
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps) {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance());
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, TriggerComponentMetaInfo triggerComponentMetaInfo) {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance(), triggerComponentMetaInfo);
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource) {
        return getInstance(sysProps, delugeFileSource, null);
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource, TriggerComponentMetaInfo triggerComponentMetaInfo) {
        return new DelugeImpl(sysProps, delugeFileSource, triggerComponentMetaInfo);
    }

    @Override
    public DelugeSystemProps getSystemProperties() {
        return this.systemProps;
    }

    public String getUserFieldDisplayValue(String userID, NViewComponent formComponentBean) throws Exception {
        return ExecutionUtil.getUserFieldDisplayValue(((ZCDelugeField) formComponentBean).getZCField(), userID);
    }

    @Override
    public CreatorDelugeFileSource getDelugeFileSource() {
        return this.delugeFileSource;
    }

    public void setCustomWorkflow(boolean val) {
        this.isCustomWorkflow = val;
    }

    public boolean isCustomWorkflow() {
        return isCustomWorkflow;
    }

    public void setPageWorkflow(boolean value) {
        this.isPagewWf = value;
    }

    @Override
    public boolean isPageWorkflow() {
        return this.isPagewWf;
    }

    /**
     * Always returns null.
     */
    public String getAPIKey() {
        return null;
    }

    /**
     * Returns a message key, not text. Only plans "v1" and "v2" tell integration calls apart from
     * webhooks. Any failure reading the plan falls back to the generic key.
     */
    public String generateURLTaskErrorMessage(String functionName) {
        try {
            String version = UpdatePlanImpl.getInstance().getPlanVersion();
            if ("v1".equals(version) || "v2".equals(version)) {
                return FunctionsUtil.isIntegrationFunction(functionName) ? "integrationApiTaskWarn" : "webhooksTaskWarn";
            } else {
                return "externalCallTaskWarn";
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while generating URLTask ErrorMessages ::::", e);
            return "externalCallTaskWarn";
        }

    }

    public String getCurrentServiceName() {
        return IAMProxy.getInstance().getCurrentServiceName();
    }


    /**
     * Joins non-null values in each lookup entry's key order, so missing parts leave no empty
     * slots. For example, line1 = "1 Main" and city = null with separator ", " give "1 Main". If
     * no values are present the result is "".
     */
    public String getCompositeFieldValueFromEntity(Entity groupEntity, NViewComponent nviewComp) {
        ZCDGroupField groupField = (ZCDGroupField) nviewComp;
        boolean isAddress = groupField.isAddressComponent();
        List<String> fieldValues = new ArrayList<>();
        Map<String, Object> elements = groupEntity.getEntityElements();
        for (Map<String, Object> lookupEntry : groupField.getCombinedLookupProp()) {
            List<String> fieldSet = new ArrayList<>(lookupEntry.keySet());
            // For addresses, latitude and longitude never appear in the joined text.
            if (isAddress) {
                fieldSet.remove("latitude");
                fieldSet.remove("longitude");
            }
            for (String field : fieldSet) {
                Object value = elements.get(field);

                if (value != null) {
                    fieldValues.add(value.toString());
                }
            }
        }
        return String.join(groupField.getSeparator(), fieldValues);
    }

    public String getServiceAPIUrl(String functionName) {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getServiceApiUrl();
    }

    public String getScope(String functionName) {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getIscScope();
    }

    /**
     * The map must hold "isMultiSelect": a missing entry unboxes null into the boolean parameter
     * and throws NullPointerException. constructFormFieldMap always sets it.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, String opr) {
        FieldOperator operator = findCPAOperator((Boolean) formFieldMap.get("isMultiSelect"), value, opr);
        return buildCPACriteria(formFieldMap, value, operator);
    }

    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr) {
        return buildCPACriteria(formFieldMap, value, opr, true, true);
    }

    /**
     * Reads the keys written by constructFormFieldMap. Builds one sub-criteria per form field ID
     * and folds them left: three IDs with isAnd give (a and b) and c. An empty FormFields list
     * returns null.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr, boolean caseSensitive, boolean isAnd) {
        List<Long> formFields = (List) formFieldMap.get("FormFields");
        RelationshipPath relationshipPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
        String tableName = (String) formFieldMap.get("TableName");
        String columnName = (String) formFieldMap.get("ColumnName");
        String dataType = null;
        try {
            // A failed metadata lookup is only logged; dataType stays null and buildCriteria then
            // leaves case sensitivity as requested.
            dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception while building CPA criteria ::::", ex);
        }
        FieldCriteria finalCriteria = null;
        for (Long formCompId : formFields) {
            FormField formField = FormField.getInstance(relationshipPath, formCompId);
            FieldCriteria subCriteria = buildCriteria(formField, value, opr, caseSensitive, dataType);
            finalCriteria = finalCriteria == null ? subCriteria : isAnd ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria);
        }
        return finalCriteria;
    }

    /**
     * oprStr must be non-null, since both equals() and the switch throw on null.
     * "is_not".toUpperCase() is "IS_NOT", so only the upper-case spelling matches. For
     * multi-select fields, any operator other than equality or "in" on a list, and any unmatched
     * scalar operator such as "!=", falls back to NOT_IN. A null value with ">" is not caught by
     * the null checks and reaches the switch.
     */
    private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr) {
        FieldOperator operator;
        if (isMultiSelect) {
            if (value == null && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is"))) {
                operator = MultiSelectDeprecatedOperator.IS_NULL;
            } else if (value == null && (oprStr.equals("!=") || oprStr.equals("is_not".toUpperCase()))) {
                operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
            } else if (value instanceof List) {

                // Every HAS_ANY use is logged at SEVERE, with an extra entry above 20 elements.
                if (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in")) {
                    operator = MultiSelectOperator.HAS_ANY;
                    LOGGER.log(Level.SEVERE, "HAS_ANY OPERATOR IS USED IN CRTIERIA");
                    if (((List) value).size() > 20) {
                        LOGGER.log(Level.SEVERE, "HAS_ANY IS USED WITH LIST :::: SIZE = {0}", ((List) value).size());
                    }
                } else {
                    operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            } else {
                switch (oprStr) {
                    case "==":
                    case "=":
                    case "is":
                        operator = MultiSelectOperator.HAS;
                        break;
                    case ">":
                        operator = MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
                        break;
                    case ">=":
                        operator = MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
                        break;
                    case "<":
                        operator = MultiSelectDeprecatedOperator.HAS_LESS_THAN;
                        break;
                    case "<=":
                        operator = MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
                        break;
                    default:
                        operator = MultiSelectDeprecatedOperator.NOT_IN;
                        break;
                }
            }
        } else {
            operator = DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);

            // A list keeps the basic operator unless it is equality (becomes IN) or "!="/"IS_NOT"
            // (becomes NOT_IN); e.g. ">" with a list stays the ">" operator.
            if (value instanceof List) {
                operator = oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is") ? BasicFieldOperator.IN
                        : oprStr.equals("is_not".toUpperCase()) || oprStr.equals("!=") ? BasicFieldOperator.NOT_IN : operator;
            }

        }
        return operator;
    }

    /**
     * Lists become arrays only for BasicFieldOperator; multi-select operators keep the List. A
     * scalar with the multi-select NOT_IN is wrapped in a one-element list, but a scalar with
     * BasicFieldOperator.NOT_IN is not. When feature 779 is on, list values are always matched
     * case-insensitively.
     */
    private FieldCriteria buildCriteria(FormField formField, Object expressionVal, FieldOperator operator, boolean caseSensitive, String dataType) {
        if (expressionVal instanceof List) {

            caseSensitive = !FeatureUtil.isFeatureEnabled(779) && caseSensitive;

            expressionVal = operator instanceof BasicFieldOperator ? ((List) expressionVal).toArray() : expressionVal;
        } else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN)) {
            List temp = new ArrayList();
            temp.add(expressionVal);
            expressionVal = temp;
        }
        boolean isARField = false;
        try {
            // If the wrapper lookup fails, error 110 is filed and building continues with
            // isARField false.
            isARField = ZCFormFieldWrapper.getInstance(formField.getFormCompId()).isARField();
        } catch (Exception exp) {
            ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, exp);
            LOGGER.log(Level.SEVERE, "Exception while building criteria ::::", eexp);
            ErrorUtil.fileError(eexp);
        }
        // Case sensitivity only applies to text-like columns
        if ((expressionVal instanceof FormField) || (dataType != null && !(dataType.equals("CHAR") || dataType.equals("VARCHAR") || dataType.equals("TEXT") || dataType.equals("TINYTEXT") || dataType.equals("BLOB") || dataType.equals("MEDIUMTEXT") || dataType.equals("MEDIUMBLOB") || dataType.equals("LONGTEXT") || dataType.equals("LONGBLOB") || isARField))) {
            caseSensitive = false;
        }

        // Only these six basic operators have case-sensitive variants; every other operator,
        // including all multi-select ones, passes through unchanged.
        if (caseSensitive) {
            if (operator.equals(BasicFieldOperator.EQUAL)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_EQUAL;
            } else if (operator.equals(BasicFieldOperator.NOT_EQUAL)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
            } else if (operator.equals(BasicFieldOperator.IN)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_IN;
            } else if (operator.equals(BasicFieldOperator.NOT_IN)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
            } else if (operator.equals(BasicFieldOperator.STARTS_WITH)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
            } else if (operator.equals(BasicFieldOperator.ENDS_WITH)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
            }
        }

        // By now a List survives only with multi-select operators, since basic ones got an array
        // above. HAS_ANY is logged past 6 elements, HAS_ALL at any size.
        if (expressionVal instanceof List && operator == MultiSelectOperator.HAS_ANY && ((List) expressionVal).size() > 6) {
            LOGGER.log(Level.SEVERE, "has any used with list in cpa > 6::: size of list= {0}", ((List) expressionVal).size());
        } else if (expressionVal instanceof List && operator == MultiSelectOperator.HAS_ALL) {
            LOGGER.log(Level.SEVERE, "has all used with list in cpa ::: size of list= {0}", ((List) expressionVal).size());
        }
        return new FieldCriteria(formField, expressionVal, operator);

    }


    /**
     * For tree types 191 or 28, the first child names the start field, either by a numeric ID
     * (type 815) or by link name. A custom field is returned at once; otherwise the grandchild's
     * text selects the next component. Non-numeric ID text throws NumberFormatException.
     */
    private ZCDelugeField getFormComponent(CommonTree fieldTree, ZCDelugeForm form) {
        String fieldLinkName = fieldTree.getText();
        ZCDelugeField field = null;
        if (fieldTree.getType() == 191 || fieldTree.getType() == 28) {
            fieldTree = (CommonTree) fieldTree.getChild(0);
            fieldLinkName = fieldTree.getText();
            if (fieldTree.getType() == 815) {
                Long compID = Long.valueOf(fieldLinkName);
                field = form.getFormField(compID);
                if (field.isCustomField()) {
                    return field;
                }
            } else {
                LOGGER.log(Level.SEVERE, "fieldLinkName used in deluge execution");
                field = form.getFormField(fieldLinkName);
            }
            fieldLinkName = fieldTree.getChild(0).getText();
        }
        Long fieldId = Long.valueOf(fieldLinkName);
        return field != null ? field.getNextComponent(fieldId) : form.getFormField(fieldId);
    }

    private ZCDelugeField getFormComponent(DelugeExpression fieldExpr, ZCDelugeForm formBean) {
        String fieldLinkName = ExpressionUtil.getTextOfExpression(fieldExpr);
        ZCDelugeField nviewComp = null;

        if (fieldExpr instanceof DotExpression) {
            DotExpression endlessValueExpr = (DotExpression) fieldExpr;
            DotExpression.Member fieldNode = endlessValueExpr.getChild(0);
            if (fieldNode.isReferenceID()) {
                Long compID = Long.valueOf(fieldLinkName);
                nviewComp = formBean.getFormField(compID);
                if (nviewComp.isCustomField()) {
                    // Only the reference-ID branch returns a custom field directly; a field found
                    // by link name still steps to its next component.
                    return nviewComp; //If isCustomField, it will be the last component
                }
            } else {
                LOGGER.log(Level.SEVERE, "fieldLinkName used in deluge execution");
                nviewComp = formBean.getFormField(fieldLinkName);
            }
            fieldLinkName = fieldNode.getChild(0).getText();
        }
        return nviewComp != null ? nviewComp.getNextComponent(Long.valueOf(fieldLinkName)) : formBean.getNViewCompDetail(Long.valueOf(fieldLinkName));
    }

    /**
     * A non-null fieldTree takes precedence; otherwise fieldExpr is used. Each related hop records
     * its component ID for the relationship path and switches form to the referenced form, so
     * later lookups resolve there.
     */
    private HashMap<String, Object> constructFormFieldMap(ZCDelugeForm form, CommonTree fieldTree, DelugeExpression fieldExpr) {
        boolean isTreeBasedExecution = fieldTree != null;
        List<Long> relationShipIDs = new ArrayList<>();
        List<Long> formFieldIDs = new ArrayList<>();
        boolean hasMultiSelectField = false;
        ZCDelugeField field = null;

        if (fieldExpr instanceof FunctionExpression.FirstNodeExpression) { //Functional node
            fieldExpr = ((FunctionExpression.FirstNodeExpression) fieldExpr).getExpression();
        }

        DotExpression.Member endlessValueNode = null;

        if (isTreeBasedExecution && (fieldTree.getType() == 191 || fieldTree.getType() == 28)) {
            CommonTree childTree = (CommonTree) fieldTree.getChild(0);
            fieldTree = childTree;
            Long compID = Long.valueOf(fieldTree.getText());
            field = form.getFormField(compID);
            int totalPaths = 0;
            if (field.isCustomField()) {
                formFieldIDs.add(compID);
            } else if (Util.isRelatedComponent(field)) {
                hasMultiSelectField = field.isMultiSelectComponent();
                form = field.getReferencedForm();
                relationShipIDs.add(field.getComponentID());
                // The last child is the target, so childCount - 1 children are path steps; with
                // three children there are two steps and the child at index 2 becomes the target.
                totalPaths = fieldTree.getChildCount() - 1;
                for (int pathInd = 0; pathInd < totalPaths; pathInd++) {
                    fieldTree = (CommonTree) fieldTree.getChild(pathInd);
                    compID = Long.valueOf(fieldTree.getText());
                    field = field.getNextComponent(compID);
                    // Users fields met along the path are added as criteria fields in addition to
                    // the final target.
                    if (field.isUsersField()) {
                        formFieldIDs.add(Long.valueOf(fieldTree.getText()));
                    }
                }
            }

            fieldTree = (CommonTree) childTree.getChild(totalPaths);
        } else if (fieldExpr instanceof DotExpression) { //endlessValueNode
            DotExpression dotExpression = (DotExpression) fieldExpr;
            DotExpression.Member childNode = dotExpression.getChild(0);
            endlessValueNode = childNode;
            Long compID = Long.valueOf(endlessValueNode.getText());
            field = form.getFormField(compID);
            int totalPaths = 0;
            if (field.isCustomField()) {
                formFieldIDs.add(compID);
            } else if (Util.isRelatedComponent(field)) {
                hasMultiSelectField = field.isMultiSelectComponent();
                form = field.getReferencedForm();
                relationShipIDs.add(field.getComponentID());
                totalPaths = endlessValueNode.getChildCount() - 1;
                for (int pathInd = 0; pathInd < totalPaths; pathInd++) {
                    endlessValueNode = endlessValueNode.getChild(pathInd);
                    compID = Long.valueOf(endlessValueNode.getText());
                    field = field.getNextComponent(compID);
                    if (field.isUsersField()) {
                        formFieldIDs.add(Long.valueOf(endlessValueNode.getText()));
                    }
                }
            }
            endlessValueNode = childNode.getChild(totalPaths);
        }
        // A group field expands to all its component IDs. An integration component adds a
        // relationship hop and targets the referenced form's field. Anything else uses the ID
        // itself.
        if ((isTreeBasedExecution && fieldTree.getType() == 815) || (fieldExpr instanceof ReferenceIDExpression) || (endlessValueNode != null && endlessValueNode.isReferenceID())) { //ref id
            Long compID;
            if (isTreeBasedExecution) {
                compID = Long.valueOf(fieldTree.getText());
            } else {
                String compName = fieldExpr instanceof ReferenceIDExpression ? ((ReferenceIDExpression) fieldExpr).getText() : endlessValueNode.getText();
                // A null name leaves compID null, which is passed on to the component lookup as
                // is.
                compID = compName != null ? Long.valueOf(compName) : null;
            }
            field = field != null ? field.getNextComponent(compID) : form.getFormField(compID);
            if (field.isGroupField()) {
                field.getGroupComponents().forEach(gc -> formFieldIDs.add(gc.getComponentID()));
            } else if (field.isIntegrationComponent()) {
                hasMultiSelectField = field.isMultiSelectComponent();
                String comp = field.getRefNViewComp();
                form = field.getReferencedForm();
                relationShipIDs.add(field.getComponentID());
                field = form.getFormField(comp);
                formFieldIDs.add(field.getComponentID());
            } else {
                formFieldIDs.add(compID);
            }
        }
        RelationshipPath relationshipPath = null;
        // The path is built only after a relation hop. If building it fails, it stays null and the
        // criteria are built without a path.
        if (!relationShipIDs.isEmpty()) {
            Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
            try {
                relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
            } catch (DataValidationException | LimitationException e) {
                LOGGER.log(Level.SEVERE, "Exception while obtaining relation path ::::", e);
            }
        }
        HashMap<String, Object> formFieldMap = new HashMap<>();
        // Lookups and subforms compare against the referenced form's displayed column.
        // Multi-select and non-inline selects use the referenced table. Multi-file fields use the
        // nested form's column.
        if (field.isLookup() || field.isSubForm()) {
            ZCDelugeForm lkpForm = field.getReferencedForm();
            formFieldMap.put("TableName", field.getRefNViewTableName());
            formFieldMap.put("ColumnName", lkpForm.getFormField(field.getRefNViewComp()).getColumnName());
        } else if (field.isMultiSelectComponent() || (field.isSelectComponent() && !field.isInlineComponent())) {
            formFieldMap.put("TableName", field.getRefNViewTableName());
            formFieldMap.put("ColumnName", field.getColumnName());
        } else if (field.isMultiFileComponent()) {
            formFieldMap.put("TableName", field.getNestedFormCompBean().getForm().getTableName());
            formFieldMap.put("ColumnName", field.getNestedFormCompBean().getColumnName());
        } else {
            formFieldMap.put("TableName", field.getForm().getTableName());
            formFieldMap.put("ColumnName", field.getColumnName());
        }
        formFieldMap.put("isEncrypted", field.getIsEncrypted());
        // A multi-select hop anywhere on the path marks the whole criterion multi-select, whatever
        // the final field is.
        formFieldMap.put("isMultiSelect", hasMultiSelectField ? hasMultiSelectField : field.isMultiSelectComponent() || field.isMultiSelectUsersField() || field.isMultiFileComponent());
        formFieldMap.put("FormFields", formFieldIDs);
        formFieldMap.put("RelationshipPath", relationshipPath);
        return formFieldMap;
    }

    /**
     * Passes true as the fourth argument of the four-argument overload.
     */
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator) {
        return getProperCriteria(columnObj, expressionVal, operator, true);
    }

    @Override
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive) {
        if (expressionVal instanceof List) {
            expressionVal = ((List) expressionVal).toArray();
            // Only list values are affected: when feature 779 is enabled, case sensitivity is
            // forced off for them, while single values keep the caller's flag. The list is passed
            // to Criteria as an array.
            caseSensitive = !FeatureUtil.isFeatureEnabled(779)&& caseSensitive;
        }
        return new Criteria(columnObj, expressionVal, operator, caseSensitive);
    }

    /*
     * Builds the field criteria from a CommonTree criteria
     */
    @Override
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate) {
        return getDelugeCriteria(referencer, referencer.getExprEvaluator(), (ZCDelugeForm) refNView, criteriaTree, isNegate);
    }
    
    /*
     * Builds the field criteria from a FetchCriteria expression
     */
    @Override
    public FieldCriteria getDelugeCriteriaUsingExpr(ExecutionContext executionContext, NView formBean, FetchCriteria<?, ?> criteria, boolean isNegate) {
        return getDelugeCriteriaUsingExpr(executionContext, (ZCDelugeForm) formBean, criteria, isNegate);
    }
    
    
    
    /**
     * Recursively translates a parsed criteria tree into a FieldCriteria for the given form.
     * Negation travels down as a flag and is applied at the leaves.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, EvalExpression exprEvaluator, ZCDelugeForm form, CommonTree criteriaTree, boolean isNegate) {
        FieldCriteria fieldCriteria = null;
        // With no criteria at all, the result is ID != 0, which matches every record with a
        // non-zero ID.
        if (criteriaTree == null) {
            Long compId = form.getFormField("ID").getFormComponentId();
            FormField formField = FormField.getInstance(compId);
            fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
            return fieldCriteria;
        }
        // A node of type 8 is replaced by its first child before dispatch, so none of the branches
        // below ever sees the wrapper itself.
        criteriaTree = criteriaTree.getType() == 8 ? (CommonTree) criteriaTree.getChild(0) : criteriaTree;
        // 753 joins both sides with AND, 752 with OR
        if (criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 753 || criteriaTree.getType() == 752)) {
            FieldCriteria leftCri = getDelugeCriteria(referencer, exprEvaluator, form, (CommonTree) criteriaTree.getChild(0), isNegate);
            FieldCriteria rightCri = getDelugeCriteria(referencer, exprEvaluator, form, (CommonTree) criteriaTree.getChild(1), isNegate);
            if (criteriaTree.getType() == 753) {
                fieldCriteria = leftCri.and(rightCri);
            }
            else {
                fieldCriteria = leftCri.or(rightCri);
            }
        }
        else if(criteriaTree.getType() == 140){
            String criteriaString = criteriaTree.getChild(0).getText()+" "+criteriaTree.getChild(1).getText();
            // If the filter name is not valid, fieldCriteria stays null and null is returned.
            if(BuiltInFunctions.isValidCriteria(criteriaString)){
                CommonTree argTree = (CommonTree)criteriaTree.getChild(2);
                CommonTree countTree =  (CommonTree)argTree.getFirstChildWithType(141);
                // The count argument is optional. When present, its value must print as a whole
                // number, or Long.parseLong throws NumberFormatException (for example on "3.5").
                Long count = countTree == null?null:Long.parseLong(exprEvaluator.evaluateExpression((CommonTree)countTree.getChild(0)).toString());
                // The argument tree must have a child of type 17; without one this line throws
                // NullPointerException.
                CommonTree fieldTree = (CommonTree)argTree.getFirstChildWithType(17).getChild(0);
                HashMap formFieldMap = constructFormFieldMap(form, fieldTree, null);
                Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
                // Logged at SEVERE on every use of a filter criteria, not only on failure.
                LOGGER.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
                fieldCriteria = getFilterCriteria(referencer, null,fieldTree, oprInt,count, isNegate,formFieldMap,form);
            }
        }
        else if (criteriaTree.getType() == 29) {
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
            String functionName = functionTree.getText();
            CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(33);
            // A function with no arguments compares against null, which still goes through
            // getFetchVal.
            Object expressionVal = (argumentsTree != null) ? exprEvaluator.evaluateExpression((CommonTree) argumentsTree.getChild(0)) : null;
            expressionVal = exprEvaluator.getFetchVal(expressionVal);
            CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(31);
            // The field sits under the type 31 node when one is present, otherwise it is the
            // function node's first child.
            CommonTree fieldTree = appNameVar != null ? (CommonTree) appNameVar.getChild(0) : (CommonTree) functionTree.getChild(0);
            HashMap formFieldMap = constructFormFieldMap(form, fieldTree, null);
            trackInvalidFnOperatorUsage(form, fieldTree, functionName, expressionVal);
            ZCDelugeField field = getFormComponent(fieldTree, form);
            if (field.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}",getSystemProperties().getAdminZuID().toString());
            }
            boolean caseSensitive = false;
            // Only startswith and endswith compare case-sensitively; every other function is
            // case-insensitive.
            if (functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith")) {
                caseSensitive = true;
            }
            fieldCriteria = getFunctionCPACriteriaForFetchTask(field, functionTree, null, caseSensitive, expressionVal, formFieldMap, isNegate,referencer);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        }
        else if(criteriaTree.getType() == 754){            
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);      
            // The child is built with negation on, whatever the incoming flag is.
            fieldCriteria = getDelugeCriteria(referencer, exprEvaluator, form, functionTree, Boolean.TRUE);
        }
        else if((criteriaTree.getChildCount() == 0 && criteriaTree.getType() == 815) || (criteriaTree.getChildCount() == 1 && criteriaTree.getType() == 191)) {
            HashMap formFieldMap = constructFormFieldMap(form, criteriaTree, null);
            fieldCriteria = buildCPACriteria(formFieldMap, 1, BasicFieldOperator.EQUAL);
            fieldCriteria = isNegate?fieldCriteria.negate():fieldCriteria;                
        }
        else {
            CommonTree expression = (CommonTree) criteriaTree.getChild(1);
            HashMap formFieldMap = constructFormFieldMap(form, (CommonTree) criteriaTree.getChild(0), null);
            // When the right side is a field of this same form, the criteria compares field to
            // field using a FormField rather than a value. This path returns early and skips the
            // system-lookup mapping and the operator-usage tracking below.
            if(expression.getType()==815 && form.hasNViewComp(Long.valueOf(expression.getText()))){
                HashMap exprformFieldMap = constructFormFieldMap(form, (CommonTree) criteriaTree.getChild(1), null);
                List<Long> formFields = (List) exprformFieldMap.get("FormFields");
                RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
                Long formCompId = formFields.get(0);      
                Object expressionVal = FormField.getInstance(relationshipPath, formCompId);
                try {
                    // This check only logs; the criteria is still built when the value is null or
                    // empty. The try/catch covers only the logging.
                    if(expressionVal == null || (expressionVal != null && expressionVal instanceof List && ((List) expressionVal).isEmpty())){
                            LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{criteriaTree.getText()});
                    }
                }
                catch (Exception exp) {
                    LOGGER.log(Level.SEVERE,"Unable to get stats cast ::::", exp);
                }                
                // fieldCriteria is still null at this point, so the criteria is always built here.
                fieldCriteria = (fieldCriteria == null) ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;
                fieldCriteria = isNegate?fieldCriteria.negate():fieldCriteria;
                return fieldCriteria;
            }
            CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
            ZCDelugeField field = getFormComponent(fieldTree, form);
            if (field.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}",getSystemProperties().getAdminZuID().toString());
            }
            Object expressionVal;        
            // With a run-time form present, a type 815 operand reads that field's current value
            // from the form instead of evaluating the expression.
            if(expression.getType()==815 && referencer.getRunTimeForm() != null){
                expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
            }
            else{
                expressionVal = exprEvaluator.evaluateExpression(expression);
            }
            // For system user lookups, the user values are first resolved to user IDs. A null
            // value takes the resolved list as is. A list stays a list, but if nothing resolved
            // from a non-empty input, INVALID_USER_NAME is added so the list is not left empty.
            // For example, ["a","b"] with no matches becomes [INVALID_USER_NAME]. A single value
            // becomes the first resolved ID, or INVALID_USER_NAME if none resolved.
            if (field.isSystemLookup()) {
                List val = getUserIDs(fieldTree, true, expressionVal, field);
                if(expressionVal == null) {
                    expressionVal = val;
                } else if(expressionVal instanceof List) {
                    if(val.isEmpty() && !((List) expressionVal).isEmpty()) {
                        val.add(OperatorConstants.INVALID_USER_NAME);
                    }
                    expressionVal = val;
                } else {
                    expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
                }
            }
            trackInvalidOperatorUsage(form, fieldTree, criteriaTree.getText(), expressionVal);            
            DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(field.getDataType());
            // Returns directly and hands isNegate to getFieldCriteria; no negation is applied in
            // this method for this branch.
            return getFieldCriteria(expressionVal, referencer, field, criteriaTree.getText(), delugeDataType, form, formFieldMap,fieldCriteria,isNegate);
        }
        return fieldCriteria;

    }
    
    /**
     * Same translation as the tree-based overload, working on FetchCriteria objects instead of
     * parse-tree nodes.
     */
    public FieldCriteria getDelugeCriteriaUsingExpr(ExecutionContext executionContext, ZCDelugeForm form, FetchCriteria<?, ?> criteria, boolean isNegate) {
        FieldCriteria fieldCriteria = null;
        ExecutionReferencer referencer = executionContext.getReference();
        if (criteria == null) {
            Long compId = form.getFormField("ID").getComponentID();
            FormField formField = FormField.getInstance(compId);
            fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
            return fieldCriteria;
        }
        if (criteria.getFetchCriteriaType().equals(FetchCriteria.FetchCriteriaType.LOGICAL_CRITERIA)) {
            FieldCriteria leftCri = getDelugeCriteriaUsingExpr(executionContext, form, (FetchCriteria<?, ?>) criteria.getLeft(), isNegate);
            FieldCriteria rightCri = getDelugeCriteriaUsingExpr(executionContext, form, (FetchCriteria<?, ?>) criteria.getRight(), isNegate);
            // Any logical operator other than "&&" is joined with OR.
            if (criteria.getOperator().equals("&&")) {
                fieldCriteria = leftCri.and(rightCri);
            }
            else {
                fieldCriteria = leftCri.or(rightCri);
            }
        } 
        else if (criteria.getFetchCriteriaType().equals(FetchCriteria.FetchCriteriaType.FILTER_CRITERIA)) {
            if(BuiltInFunctions.isValidCriteria(criteria.getOperator())){
                // For filter criteria, the right side is the optional count and the left side is
                // the field.
                Long count = criteria.getRight() == null?null:Long.parseLong(((DelugeExpression)criteria.getRight()).evaluate(executionContext).toString());
                HashMap formFieldMap = constructFormFieldMap(form, null, (DelugeExpression) criteria.getLeft());
                Integer oprInt = BuiltInFunctions.getBuiltInInt(criteria.getOperator(), null);
                LOGGER.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
                fieldCriteria = getFilterCriteria(referencer, (DelugeExpression) criteria.getLeft(), null,oprInt,count, isNegate,formFieldMap,form);
            }
        }
        else if (criteria.getFetchCriteriaType().equals(FetchCriteria.FetchCriteriaType.FUNCTION_CRITERIA)) {
            // The right side holds the value to compare, the left side wraps the field expression
            String functionName = criteria.getOperator();
            DelugeExpression rightExpression = (DelugeExpression)criteria.getRight();
            Object expressionVal = null;
            if(rightExpression != null){
                expressionVal = rightExpression.evaluate(executionContext);
            }
            expressionVal = ExpressionUtil.getFetchVal(expressionVal, executionContext.getReference());
            // If the left side is not a FirstNodeExpression, a null field expression is passed on
            // to the map and component lookups.
            FunctionExpression.FirstNodeExpression firstNodeExpression = criteria.getLeft() instanceof FunctionExpression.FirstNodeExpression ? (FunctionExpression.FirstNodeExpression)criteria.getLeft() : null;
            DelugeExpression fieldExpr = firstNodeExpression!=null? firstNodeExpression.getExpression() : null;
            HashMap formFieldMap = constructFormFieldMap(form, null, fieldExpr);
            ZCDelugeField nviewComponent = getFormComponent(fieldExpr, form);
            if (nviewComponent.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}",getSystemProperties().getAdminZuID().toString());
            }
            boolean caseSensitive = false;
            if (functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith")) {
                caseSensitive = true;
            }
            fieldCriteria = getFunctionCPACriteriaForFetchTask(nviewComponent, null, criteria, caseSensitive, expressionVal, formFieldMap, isNegate,referencer);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        }
        else if(criteria instanceof NegateCriteria){
            fieldCriteria = getDelugeCriteriaUsingExpr(executionContext, form, (FetchCriteria<?, ?>) criteria.getLeft(), Boolean.TRUE);
        }
        else if((criteria instanceof BooleanFieldCriteria)) {
            HashMap formFieldMap = constructFormFieldMap(form, null, (DelugeExpression) criteria.getLeft());
            fieldCriteria = buildCPACriteria(formFieldMap, 1, BasicFieldOperator.EQUAL);
            fieldCriteria = isNegate?fieldCriteria.negate():fieldCriteria;                
        }
        else {
            DelugeExpression rightExpression = (DelugeExpression)criteria.getRight();            
            HashMap formFieldMap = constructFormFieldMap(form, null, (DelugeExpression) criteria.getLeft());
            // Relies on the ReferenceIDExpression printing as the numeric component ID;
            // Long.valueOf throws NumberFormatException otherwise.
            if(rightExpression instanceof ReferenceIDExpression && form.hasNViewComp(Long.valueOf(rightExpression.toString()))){
                HashMap exprformFieldMap = constructFormFieldMap(form, null, rightExpression);
                List<Long> formFields = (List) exprformFieldMap.get("FormFields");
                RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
                Long formCompId = formFields.get(0);      
                Object expressionVal = FormField.getInstance(relationshipPath, formCompId);
                try {
                    if(expressionVal == null || (expressionVal != null && expressionVal instanceof List && ((List) expressionVal).isEmpty())){
                            LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{criteria.getOperator()});
                    }
                }
                catch (Exception exp) {
                    LOGGER.log(Level.SEVERE,"Unable to get stats cast ::::", exp);
                }                
                // fieldCriteria is still null here, so the criteria is always built from the
                // field-to-field comparison.
                fieldCriteria = (fieldCriteria == null) ? buildCPACriteria(formFieldMap, expressionVal, criteria.getOperator()) : fieldCriteria;
                fieldCriteria = isNegate?fieldCriteria.negate():fieldCriteria;
                return fieldCriteria;
            }
            Object expressionVal;        
            DelugeExpression fieldExpr = (DelugeExpression)criteria.getLeft();
            ZCDelugeField nviewComp = getFormComponent(fieldExpr, form);
            if (nviewComp.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}",getSystemProperties().getAdminZuID().toString());
            }
            // With a run-time form, a referenced field's current value is read from it rather than
            // evaluated.
            if(rightExpression instanceof ReferenceIDExpression && referencer.getRunTimeForm() != null){
                expressionVal = ExpressionUtil.getFieldValue(Long.valueOf(rightExpression.toString()), referencer);
            }
            else{
                expressionVal = rightExpression.evaluate(executionContext);
            }
            // Same user-ID mapping as the tree-based version: unresolved non-empty input becomes
            // INVALID_USER_NAME, never an empty list.
            if (nviewComp.isSystemLookup()) {
                List val = getUserIDs(criteria, true, expressionVal, nviewComp);
                if(expressionVal == null) {
                    expressionVal = val;
                } else if(expressionVal instanceof List) {
                    if(val.isEmpty() && !((List) expressionVal).isEmpty()) {
                        val.add(OperatorConstants.INVALID_USER_NAME);
                    }
                    expressionVal = val;
                } else {
                    expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
                }
            }
            DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(nviewComp.getDataType());
            // Negation is left to getFieldCriteria through isNegate.
            return getFieldCriteria(expressionVal, referencer, nviewComp, criteria.getOperator(), delugeDataType, form, formFieldMap,fieldCriteria,isNegate);
        }
        return fieldCriteria;
    }

	/**
	 * Builds the criteria for a field, converting the expression value to the type of the field first.
	 */
	private FieldCriteria getFieldCriteria(Object expressionVal, ExecutionReferencer referencer, ZCDelugeField nviewComp, String operator, DataTypes.DelugeType delugeDataType, ZCDelugeForm formBean, HashMap<String, Object> formFieldMap, FieldCriteria fieldCriteria, boolean isNegate) {
		try {
			// Local references are resolved to their actual values before any field-type
			// conversion. The default target type is LIST.
			if (expressionVal instanceof LocalValueObject) {
				NViewComponent refComponent = ((ValueInterface)expressionVal).getNViewComponent();
				DataTypes.DelugeType dataType = DataTypes.DelugeType.LIST;
				if (refComponent != null) {
					NViewComponent origialComponent = refComponent;
					// Group fields compare by primary keys, not by displayed values.
					if ( refComponent.isGroupField() ) {
						expressionVal = ValueInterface.class.cast(expressionVal).getPKs();
					} else {
						// For a lookup, the data type comes from the field it displays in the
						// referenced form.
						if (refComponent.isLookup()) {
							ZCDelugeForm tempRefComp=(ZCDelugeForm) refComponent.getRefNView();
							refComponent = tempRefComp.getFormField(refComponent.getRefNViewComp());
						}
						if (refComponent != null) {
							dataType = DataTypes.DelugeType.fromStringType(refComponent.getDataType());
							ValueInterface valObj = (ValueInterface) expressionVal;
							List lookupValList = ExpressionUtil.getLookupFieldValues(valObj, referencer);
							expressionVal = lookupValList;
							// Multi-select sources and collections keep every value. Otherwise
							// only the first value is used, and an empty result becomes null.
							if (origialComponent.isMultiSelectComponent() || valObj.isCollection()) {
								dataType = DataTypes.DelugeType.LIST;
							} else {
								if (lookupValList != null && lookupValList.size() > 0) {
									expressionVal = lookupValList.get(0);
								} else {
									expressionVal = null;
								}
							}
						}
					}
				} else {
					expressionVal = ExpressionUtil.getLookupFieldValues((ValueInterface) expressionVal,referencer);
				}
				expressionVal = expressionVal != null ? DataTypesUtil.typeCast(expressionVal, dataType,referencer):null;
			}
			// A single value compared against a LIST field is wrapped in a one-element list. An
			// existing list is left unchanged.
			if (delugeDataType == DataTypes.DelugeType.LIST && (expressionVal != null && ! (expressionVal instanceof List))) {
				List temp = new ArrayList();
				temp.add(expressionVal);
				expressionVal = temp;
			} else if (expressionVal instanceof Boolean) {
				// Booleans are compared as 1 or 0.
				expressionVal = ((Boolean)expressionVal) ? 1 : 0;
			} else if( expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.NOT_EQUAL)){
				try {
					expressionVal = (Object) validateAndGetValue(nviewComp, expressionVal, false, false );
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::",e);
				}
			} else if(expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.NOT_EQUAL)){
				boolean isEncryted = (Boolean)formFieldMap.get("isEncrypted");
				Date dt = (java.util.Date) expressionVal;
				Timestamp time1 = new Timestamp(dt.getTime());
				try {
					time1 = (Timestamp) validateAndGetValue(nviewComp, time1, false, false );
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::",e);
				}
				// For ">" on an unencrypted field the original Date is left as the value, and the
				// criteria is built from it below. An encrypted field gets a single
				// exact-timestamp comparison instead of a range.
				if(!(operator.equals(">")) && !(isEncryted)){
					// a date compared to a date-time field covers the whole day
					expressionVal = new Timestamp(time1.getTime() + 86400000 -1);
					// The range is start-inclusive and end-exclusive, so it runs from time1 up to
					// but not including time1 + 86399999 ms.
					fieldCriteria = buildCPACriteria(formFieldMap, time1, ">=").and(buildCPACriteria(formFieldMap, expressionVal , "<"));
					// For NOT_EQUAL the whole-day range is negated, so it matches values outside
					// that day. isNegate is applied again at the end, on top of this.
					if (DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.NOT_EQUAL) {
						fieldCriteria = fieldCriteria.negate();
					}
				}else if(isEncryted){
					expressionVal = time1;
				}
			}else {
				if (expressionVal != null) {
					DataTypes.DelugeType delugeValType = DataTypes.DelugeType.getDataType(expressionVal);
					// The value's own type overrides the field's type unless it is NVIEW or
					// unknown.
					if(delugeValType != null && !delugeValType.equals(DataTypes.DelugeType.NVIEW) && !delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString())){
						delugeDataType = delugeValType;
					}
					expressionVal = DataTypesUtil.typeCast(expressionVal,delugeDataType,referencer);
				}
				try {
					// A lookup that shows a date-time field is validated as that date-time field.
					if (nviewComp.isLookup()) {
						formBean = (ZCDelugeForm)nviewComp.getReferencedForm();
						ZCDelugeField refComp = formBean.getFormField(nviewComp.getRefNViewComp());
						if (refComp.isDateTimeComponent()) {
							nviewComp = refComp;
						}
					}
					if (nviewComp.isTimeComponent()) {
						expressionVal = expressionVal==null?expressionVal:extractcdaTimeValue(expressionVal);
					}
					if ((nviewComp.isDateComponent() || nviewComp.isDateTimeComponent())) {
						if(expressionVal instanceof List) {
							List<Object> temp = new ArrayList<Object>();
							for (Object eachElement : (List<Object>)expressionVal) {
								// This only logs the case. The element is still validated below.
								if(nviewComp.getComponentType().intValue() == 22 && eachElement instanceof Long) {
									LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
								}
								Object validatedValue = validateAndGetValue(nviewComp, eachElement, false, false);
								temp.add(validatedValue);
							}
							expressionVal = temp;
						} else{
							if(nviewComp.getComponentType().intValue() == 22 && expressionVal instanceof Long) {
								LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
							}
							expressionVal = (Object) validateAndGetValue(nviewComp, expressionVal, false, false );
						}
					} else if (nviewComp.isLinkField() && expressionVal != null) {
						// AR link fields compare by plain strings, or by an array of strings for a
						// list.
						if(nviewComp.isARField()) {
							if(expressionVal instanceof List) {
								List<String> optionValues = (List<String>)expressionVal;
								expressionVal = optionValues.toArray();
							} else {
								expressionVal = expressionVal.toString();
							}
						} else {
							Long appID = nviewComp.getNView().getAppID();
							// With blueprint V2, stage and status values become picklist options
							// of this link component. NAME builds its own criteria on the display
							// name reached through the form's first relation.
							if (BlueprintUtil.isBlueprintV2Enabled(appID)) {
								BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((ZCDLinkField)nviewComp).getLabelName());
								switch (jobField) {
									case CURRENT_STAGE:
									case STATUS: {
										ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
										if (expressionVal instanceof String) {
											expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
										} else if(expressionVal instanceof List){
											List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
											List<String> optionValues = (List<String>)expressionVal;
											for (String optionVal : optionValues) {
												optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
											}
											expressionVal = optionsList.toArray();
										}			
										break;
									}
									case NAME: {
										RelationshipPath relPath = (RelationshipPath)formFieldMap.get("RelationshipPath");
										FormRelation rel = (FormRelation)(relPath.getRelations()[0]);
										ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
										Relation[] relation = {rel, blueprintModuleRelation};
										ModuleField blueprintField = new ModuleField(new RelationshipPath(relation), "_DisplayName");
										// Lists are passed as arrays to the CPA criteria.
										if(expressionVal instanceof List){
											expressionVal = ((List<Object>)expressionVal).toArray();
										}
										FieldOperator fieldOperator = findCPAOperator((Boolean)formFieldMap.get("isMultiSelect"), expressionVal, operator);
										fieldCriteria = new FieldCriteria(blueprintField, expressionVal, fieldOperator);
										break;
									}
									default:
										break;
								}
							} else {
								ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
								if (expressionVal instanceof String) {
									expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
								}
								else if(expressionVal instanceof List){
									List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
									List<String> optionValues = (List<String>)expressionVal;
									for (String optionVal : optionValues) {
										optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
									}
									expressionVal = optionsList.toArray();
								}
							}
						}
					}					
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Unable to type cast {0} to  {1} based on the field type.",new Object[]{expressionVal.getClass(),delugeDataType});
					LOGGER.log(Level.SEVERE, "Exception captured ::::",e);
				}
			}			
		}
		catch (ParseException e) {
			LOGGER.log(Level.SEVERE, "Unable to type cast {0} to  {1} based on the field type.",new Object[]{expressionVal.getClass(),delugeDataType});
			LOGGER.log(Level.SEVERE, "Exception captured ::::",e);
		}

		try{
			// An empty or null value is only logged. A criteria is still built with it.
			if(expressionVal == null || expressionVal != null && expressionVal instanceof List && ((List)expressionVal).isEmpty()){
				LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{operator});
			}
		}catch(Exception exp){
			LOGGER.log(Level.SEVERE, "Unable to get stats cast ::::",exp);
		}
		// A criteria already built here (the date range or the blueprint NAME case) is kept.
		// Otherwise one is built from the converted value and operator.
		fieldCriteria=fieldCriteria==null?buildCPACriteria(formFieldMap, expressionVal, operator):fieldCriteria;
		// Negation is applied last, so it also covers criteria built in the special branches.
		fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		return fieldCriteria;
	}

    /**
     * Builds a date-range criteria for the field from the operator code, relative to now in the
     * app time zone. Where a case uses count, it is the number of days, weeks, months or years.
     * Lower bounds are inclusive and upper bounds exclusive.
     */
    private FieldCriteria getFilterCriteria(ExecutionReferencer referencer, DelugeExpression fieldExpr, CommonTree fieldTree,Integer oprInt, Long count, boolean isNegate, HashMap<String, Object> formFieldMap,ZCDelugeForm formBean)
    {
        // A non-null tree selects the tree-based path; otherwise the field is resolved from
        // fieldExpr.
        boolean isTreeBasedExecution = fieldTree != null;
        String appTimeZone  = referencer.getSymbolTable().getTimeZone();
        String dbTimeZone   = getTimeZone();
        // The built-in functions take the app zone, so week, month and year starts fall on
        // app-zone calendar days.
        EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(),getTimeZone(), appTimeZone,referencer.getSymbolTable().is24HrFormat(), loadAndGetBuiltInLimitations());    	
        // appNow is the current moment in app time, and every bound below is derived from it.
        Timestamp now = new Timestamp(System.currentTimeMillis());    
        Timestamp appNow=DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
        boolean isDateTimeColumn=(isTreeBasedExecution ? getFormComponent(fieldTree, formBean) : getFormComponent(fieldExpr, formBean)).isDateTimeComponent();
        FieldCriteria cri1 = null;FieldCriteria cri2 = null;
        // each operator code maps to a date range bounded by cri1 and cri2
        switch(oprInt)
        {
            case 376 :
            {
                // The range runs from count days before today up to today, both at app-zone
                // midnight. With count 3 it covers the three whole days before today and excludes
                // today.
                Timestamp start=evalBuiltinFunc.setTimeToZero(appNow);
                // For date-time columns the app-zone midnight is shifted into the database zone.
                // With the app at UTC+5:30 and the database at UTC, midnight becomes 18:30 of the
                // previous day. Date-only columns keep the app-zone calendar value.
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.subday(start, count), BasicFieldOperator.GREATER_EQUAL);
                break;
            }
            case 377 :
            {
                // The range starts count weeks before the start of this week and ends at today's
                // midnight, so today itself is excluded.
                Timestamp start=evalBuiltinFunc.tostartofweek(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                Timestamp end=evalBuiltinFunc.setTimeToZero(appNow);
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, count), BasicFieldOperator.GREATER_EQUAL);            	  	
                break;
            }   
            case 378 :
            {
                Timestamp start=evalBuiltinFunc.tostartofmonth(appNow);
                // The month step is taken before the zone shift, so the lower bound is the first
                // of a month in app time. With count 2 the range runs from the start of the month
                // two months back up to today's midnight.
                start  = evalBuiltinFunc.submonth(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                Timestamp end=evalBuiltinFunc.setTimeToZero(appNow);
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);              
                break;
            }
            case 379 :
            {
                Timestamp start=evalBuiltinFunc.tostartofyear(appNow);
                start=evalBuiltinFunc.subyear(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                Timestamp end=evalBuiltinFunc.setTimeToZero(appNow);
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);              
                break;
            }
            case 380 :
            {
                // The range is the whole previous week, from one week before the start of this
                // week up to that start.
                Timestamp start=evalBuiltinFunc.tostartofweek(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, Long.valueOf(1l)), BasicFieldOperator.GREATER_EQUAL);
                break;
            }
            case 381 :
            {
                Timestamp start=evalBuiltinFunc.tostartofmonth(appNow);
                // Here end is one month before the start of this month and serves as the lower
                // bound, so the range is the whole previous month. Both bounds are shifted after
                // the month step.
                Timestamp end=evalBuiltinFunc.submonth(start, 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL);
                break;
            }
            case 382 :
            {
                // The range is the whole previous year.
                Timestamp start=evalBuiltinFunc.tostartofyear(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start, Long.valueOf(1l)), BasicFieldOperator.GREATER_EQUAL);
                break;
            }
            case 383 :
            {
                // The range starts at tomorrow's midnight and spans count days, so today is
                // excluded. With count 1 only tomorrow matches.
                Timestamp start=evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, 1l));
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                Timestamp end=evalBuiltinFunc.addday(start, count);
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 384 :
            {
                // The range covers count weeks, starting with next week.
                Timestamp start=evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow), 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count), BasicFieldOperator.LESS_THAN);              
                break;
            }  
            case 385 :
            {
                // The range covers count months, starting with next month. The upper bound is
                // computed before the zone shift, like the lower one.
                Timestamp start=evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow), 1l);
                Timestamp end=evalBuiltinFunc.addmonth(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);             
                break;
            }
            case 386 :
            {
                // The range covers count years, starting with next year.
                Timestamp start=evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow), 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN);              
                break;
            }   
            case 387 :
            {
                // Only next week matches, from its start up to the start of the week after.
                Timestamp start= evalBuiltinFunc.tostartofweek(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, Long.valueOf(1l)), BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, Long.valueOf(2l)), BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 388 :
            {
                // Only next month matches.
                Timestamp start=evalBuiltinFunc.tostartofmonth(appNow);
                Timestamp end=evalBuiltinFunc.addmonth(start, 2l);
                start=evalBuiltinFunc.addmonth(start, 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                break;
            }   
            case 389 :
            {
                // Only next year matches.
                Timestamp start=evalBuiltinFunc.tostartofyear(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, Long.valueOf(1l)), BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, Long.valueOf(2l)), BasicFieldOperator.LESS_THAN);              
                break;
            }   
            case 390 :
            {
                // The range is the current week, including the days after today.
                Timestamp start=evalBuiltinFunc.tostartofweek(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 391 :
            {
                // The range is the current month.
                Timestamp start=evalBuiltinFunc.tostartofmonth(appNow);
                Timestamp end=evalBuiltinFunc.addmonth(start, 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 392 :
            {
                // The range is the current year.
                Timestamp start=evalBuiltinFunc.tostartofyear(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 393 :
            {
                // The range is a single whole day, count days before today. With count 0 that day
                // is today.
                Timestamp start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow,count));
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addday(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);                
                break;
            }
            case 394 :
            {
                // The range is a single week, count weeks before this one.
                Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                start = evalBuiltinFunc.subweek(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);                
                break;
            }
            case 395 :
            {
                // The range is a single month, count months before this one.
                Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                start = evalBuiltinFunc.submonth(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addmonth(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);                
                break;
            }
            case 396 :
            {
                // The range is a single year, count years before this one.
                Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                start = evalBuiltinFunc.subyear(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);    
                break;
            }
        }
        // Both bounds are combined unconditionally, so oprInt must be one of the codes handled
        // above. A null oprInt already fails on unboxing at the switch.
        FieldCriteria fieldCriteria=cri1.and(cri2);
        // Negation applies to the whole range, so it matches values outside either bound.
        fieldCriteria=isNegate?fieldCriteria.negate():fieldCriteria;
        return fieldCriteria;
    }

    /**
     * Returns a Time for the time of day in value. Values that are not a Timestamp go to Time.from
     * as their string form, and a null value fails at toString.
     */
    private Object extractcdaTimeValue(Object value) throws Exception {
        String newTime = value.toString();
        if (value instanceof Timestamp) {
            // keep only the time of day from a full timestamp
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            // parse reads only the leading part of the string, so the fractional seconds that
            // Timestamp.toString appends are ignored. Formatters are created per call because
            // SimpleDateFormat is not thread-safe.
            Date date = new SimpleDateFormat(format).parse(newTime);
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        return Time.from(newTime);
    }

    /**
     * Maps a fetch-task function such as contains or isEmpty on the field to a criteria. It
     * returns null when field is null or when no branch below matches the function.
     */
    public FieldCriteria getFunctionCPACriteriaForFetchTask(ZCDelugeField field,CommonTree functionTree, FetchCriteria<?, ?> fetchCriteria, boolean caseSensitive, Object expressionVal,HashMap<String, Object> formFieldMap, boolean isNegate, ExecutionReferencer reference) {
        FieldCriteria cri = null;
        boolean isTreeBasedFlow = functionTree != null;
        String functionName =isTreeBasedFlow?functionTree.getText():fetchCriteria.getOperator();
        if (field != null) {
            // formFieldMap must hold a Boolean under isMultiSelect, because a missing entry fails
            // on unboxing.
            boolean isMultiSelect = (Boolean) formFieldMap.get("isMultiSelect");
            if (field.isSystemLookup()) {
                expressionVal = isTreeBasedFlow?getUserIDs(functionTree,caseSensitive, expressionVal, field):getUserIDs(fetchCriteria,caseSensitive, expressionVal, field);
                // With no matching users the criteria matches empty values instead of an IN over
                // an empty list.
                if (((List) expressionVal).isEmpty()) {
                    LOGGER.log(Level.SEVERE,"logger for userfield case");
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL): buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                } else {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY) : buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.IN);
                }
            } else if (field.isGroupField()) {
                // Group fields support only contains and isEmpty, matched case-sensitively. Other
                // functions leave cri null.
                if (functionName.equals("contains")) {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS, false, false) : buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.CONTAINS, false, false);
                } else if (functionName.equals("isEmpty")) {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL, false, true) :
                            buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true);
                }
            } else if (field.isLinkField()) {
                // Link fields support isEmpty, and only AR fields also get the text functions
                // below. Any other function leaves cri null.
                if (functionName.equalsIgnoreCase("isEmpty")) {
                    cri = buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                }
                if (field.isARField()) {
                    if (functionName.equalsIgnoreCase("contains")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.CONTAINS);
                    } else if (functionName.equalsIgnoreCase("startswith")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.STARTS_WITH);
                    } else if (functionName.equalsIgnoreCase("endswith")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.ENDS_WITH);
                    }
                }
            } else if (functionName.equalsIgnoreCase("isEmpty")) {
                if (isMultiSelect) {
                    cri = buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL);
                }
                else {
                    // Single-value isEmpty matches both an empty string and null.
                    cri = buildCPACriteria(formFieldMap, "", BasicFieldOperator.EQUAL, false, true);
                    cri=cri.or(buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true));
                }
            } else {
                if (isMultiSelect) {
                    // A list with contains on a multi-select uses HAS_ALL, so every listed value
                    // must be present. Each such use is logged with the app and component.
                    if (functionName.equals("contains") && expressionVal instanceof List) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, MultiSelectOperator.HAS_ALL, caseSensitive, true);
                        Long appID = reference.getRunTimeApp() != null ? reference.getRunTimeApp().getAppID() : null;
                        LOGGER.log(Level.SEVERE,"HAS_ALL USED IN CRITERIA:: LIST SIZE = {0} :: Value = {1,e}  :: FileID ={2} :: AppID = {3} :: CompID = {4} :: CompName ={5} ::",
                                new Object[]{((List) expressionVal).size(),expressionVal.toString(),reference.getFileID(),appID, field.getComponentID(), field.getLinkName()});
                    } else {
                        // All other functions map through DelugeCPAConstants, for multi-select and
                        // single fields alike.
                        cri = buildCPACriteria(formFieldMap, expressionVal,
                                DelugeCPAConstants.getMultiCPACriteriaOperator(functionName), caseSensitive, true);
                    }
                } else {
                    cri = buildCPACriteria(formFieldMap, expressionVal,
                            DelugeCPAConstants.getBasicCPACriteriaOperator(functionName), caseSensitive, true);
                }
            }
        }
        return cri;
    }

	public Criteria getFunctionCriteriaForFetchTask(Query qry, NView parentNView, NViewComponent nviewComponent, CommonTree functionTree, Boolean caseSensitive, Object expressionVal, Column columnObj) {
		// The parent must be a ZCDelugeForm and the component a ZCDelugeField, or the casts throw.
		ZCDelugeForm form = (ZCDelugeForm) parentNView;
		ZCDelugeField field = (ZCDelugeField) nviewComponent;
		
		Criteria cri = null;
		String functionName = functionTree.getText();
		switch (functionName.toLowerCase()) {
		// These operators are only logged here; they still go through the same criteria building
		// below.
		case "notcontains": 
			LOGGER.log(Level.SEVERE,"NOT CONTAINS in fetch Records Criteria" ); 
			break; 
		case "matches": 
			LOGGER.log(Level.SEVERE,"MATCHES in fetch Records Criteria" ); 
			break; 
		}
		// A null field gives a null criteria.
		if(field != null) {
			if(field.isSystemLookup()) {
				expressionVal = getUserIDs(functionTree,caseSensitive,expressionVal,field);
				// An empty ID list becomes an equals-null criteria instead of an IN with no
				// values.
				if(((List)expressionVal).isEmpty()) {
					LOGGER.log(Level.SEVERE,"logger for userfield case" );
					cri = getProperCriteria(columnObj, null, QueryUtil.getCriteriaOperator("="));
				} else {
					cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator("in"));   
				}
			} else if(field.isLinkField() && functionName.equalsIgnoreCase("isEmpty")){
				Column newColumnObj = new Column(field.getForm().getTableName(),field.getColumnName());
				cri = getProperCriteria(newColumnObj, null, QueryUtil.getCriteriaOperator("="));
			} else if(field.isGroupField()) {
				// Only the exact lower-case "contains" takes this path; other spellings build no
				// criteria for a group field.
				if(functionName.equals("contains")) {
					String tableName = form.getTableName();
					CommonTree fieldTree = (CommonTree)functionTree.getChild(0);
					StringBuilder aliasCompID = new StringBuilder();
					SelectQuery selQry = (SelectQuery) qry;
					if(fieldTree.getType() == 191 || fieldTree.getType() == 28) {
						fieldTree = (CommonTree) fieldTree.getChild(0);
						String fetVarName = fieldTree.getText();
						field = form.getFormField(Long.valueOf(fetVarName));
						tableName = field.getRefNViewTableName();
						// Worked example: path node 12 with children 34 and 56 gives totalPaths 1,
						// so aliasCompID is "12_" and the final group field is component 56; only
						// the last child is left out of the loop.
						int totalPaths = fieldTree.getChildCount() - 1;
						if (totalPaths > 0 || field.isAliasedLookup()) {
							aliasCompID = new StringBuilder(fetVarName).append("_");
						}
						for (int child = 0; child < totalPaths; ++child) {
							fetVarName = fieldTree.getChild(child).getText();
							// The last hop before the group field joins the alias only for an
							// aliased lookup, so the alias matches the one the lookup join already
							// uses.
							if ((child + 1 < totalPaths || field.isAliasedLookup())) {
								aliasCompID.append(fetVarName).append("_");
							}
							field = field.getNextComponent(Long.valueOf(fetVarName));
							tableName = field.getRefNViewTableName();
						}
						field = field.getNextComponent(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
					}

					String groupTableName = field.getRefNViewTableName();
					// The alias is the lookup path plus the group field's component ID and table,
					// so the same group field reached by two paths gets two joins.
					String childAlias =aliasCompID.toString() + field.getComponentID() + "_" + groupTableName;
					String tableAlias = aliasCompID + tableName;
					// Several criteria on one group field share this alias, and the check keeps
					// the join from being added a second time.
					if (!selQry.isTableInJoin(childAlias)) {
						Join refJoin = new Join(new Table(tableName, tableAlias), new Table(groupTableName, childAlias), new String[]{field.getColumnName()}, new String[]{field.getRefNViewPK()}, 1);
						selQry.addJoin(refJoin);
					}
					for (ZCDelugeField groupComponent : (field.getGroupComponents())) {
						Column subCompColumnObj = new Column(childAlias, groupComponent.getColumnName());
						QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
						Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()));
						// A group field contains the value when any one of its sub-columns does,
						// so the sub-criteria are OR-ed together.
						cri = (cri == null) ? subCriteria : cri.or(subCriteria);
					}
				}
				else if(functionName.equals("isEmpty")) {
					cri = getProperCriteria(columnObj, null, 0);
				}
				
			} else {
				if(functionTree.getText().equalsIgnoreCase("isEmpty")){
					// Empty means either an empty string or null, so both are OR-ed.
					cri = getProperCriteria(columnObj, "", 0);
					cri = cri.or(getProperCriteria(columnObj, null, 0));
					LOGGER.log(Level.INFO,"::IS EMPTY FUNC CRITERIA:::" );
				} else {
					cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()),caseSensitive);
				}
			}
		}
		return cri;
	}

	/**
	 * Same rules as the tree overload, with the operator and field path read from a FetchCriteria.
	 */
	public Criteria getFunctionCriteriaForFetchTask(Query qry, NView parentNView, NViewComponent nviewComponent, FetchCriteria<?, ?> criteria, Boolean caseSensitive, Object expressionVal, Column columnObj)
	{
		Criteria cri = null;
		String functionName = criteria.getOperator();
		switch (functionName.toLowerCase()) {
		case "notcontains": 
			LOGGER.log(Level.SEVERE,"NOT CONTAINS in fetch Records Criteria" ); 
			break; 
		case "matches": 
			LOGGER.log(Level.SEVERE,"MATCHES in fetch Records Criteria" ); 
			break; 
		}
		if(nviewComponent != null) {
			if(nviewComponent.isSystemLookup()) {
				expressionVal = getUserIDs(criteria,caseSensitive,expressionVal,nviewComponent);
				if(((List)expressionVal).isEmpty()) {
					LOGGER.log(Level.SEVERE,"logger for userfield case" );
					cri = getProperCriteria(columnObj, null, QueryUtil.getCriteriaOperator("="));
				} else {
					cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator("in"));   
				}
			}  
			else if(nviewComponent.isLinkField() && functionName.equalsIgnoreCase("isEmpty")) {
				Column newColumnObj = new Column(nviewComponent.getNView().getTableName(),nviewComponent.getColumnName());
				cri = getProperCriteria(newColumnObj, null, QueryUtil.getCriteriaOperator("="));
			}
			else if(nviewComponent.isGroupField()) {
				if (functionName.equals("contains")){
					String tableName = parentNView.getTableName();
					DelugeExpression fieldExpression = (DelugeExpression) criteria.getLeft();
					String fetVarName, aliasCompID = "";
					SelectQuery selQry = (SelectQuery) qry;
					if(fieldExpression instanceof DotExpression) {
						DotExpression.Member fieldTree = ((DotExpression) fieldExpression).getChild(0);
						fetVarName = fieldTree.getText();
						nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
						tableName = nviewComponent.getRefNViewTableName();
						// Same path walk as the tree overload: the last child names the group
						// field, and the earlier ones are lookup hops.
						int totalPaths = fieldTree.getChildCount() - 1;
						if (totalPaths > 0 || nviewComponent.isAliasedLookup()) {
							aliasCompID = fetVarName + "_";
						}
						for (int child = 0; child < totalPaths; ++child) {
							fetVarName = fieldTree.getChild(child).getText();
							if ((child + 1 < totalPaths || nviewComponent.isAliasedLookup())) {
								aliasCompID += fetVarName + "_";
							}
							nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fetVarName));
							tableName = nviewComponent.getRefNViewTableName();
						}
						nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
					}

					String groupTableName = nviewComponent.getRefNViewTableName();
					// aliasCompID is empty unless the field sits behind a lookup path or an
					// aliased lookup.
					String childAlias =aliasCompID + nviewComponent.getComponentID() + "_" + groupTableName;
					String tableAlias = aliasCompID + tableName;
					if (!selQry.isTableInJoin(childAlias)) {
						Join refJoin = new Join(new Table(tableName, tableAlias), new Table(groupTableName, childAlias), new String[]{nviewComponent.getColumnName()}, new String[]{nviewComponent.getRefNViewPK()}, 1);
						selQry.addJoin(refJoin);
					}
					List<NViewComponent> groupComponents = nviewComponent.getGroupComponents();
					for (NViewComponent groupComponent : groupComponents) {
						Column subCompColumnObj = new Column(childAlias, groupComponent.getColumnName());
						QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
						Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(criteria.getOperator()));
						cri = (cri == null) ? subCriteria : cri.or(subCriteria);
					}
				} 
				else if(functionName.equals("isEmpty")) {
					cri = getProperCriteria(columnObj, null, 0);
				}
			}
			else {
				if(criteria.getOperator().equalsIgnoreCase("isEmpty")){
					cri = getProperCriteria(columnObj, "", 0);
					cri = cri.or(getProperCriteria(columnObj, null, 0));
					LOGGER.log(Level.INFO,"::IS EMPTY FUNC CRITERIA:::" );
				}  
				else {
					cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(criteria.getOperator()),caseSensitive);
				}
			}
		}
		return cri;
	}
	
	
	public String subCompName(CommonTree exprTree) {
		// Walks down through the last child, so the deepest trailing name picks the sub-field; a
		// null tree means the plain field.
		while (exprTree!=null && (exprTree.getChildCount() > 0 || exprTree.getType() == 815)) {
			exprTree = (CommonTree) exprTree.getChild(exprTree.getChildCount()-1);
		}
		if(exprTree!=null) {
			String subComp = exprTree.getText();
			// The sub-field name becomes a column of MyUsers, and two names are mapped to column
			// names that differ from their display names.
			if("Email".equalsIgnoreCase(subComp)) {
				return "EMAIL_ID";
			}
			else if("mobilenumber".equalsIgnoreCase(subComp)) {
				return "MOBILE_NUMBER";
			}
			else {
				return subComp.toUpperCase();
			}
		} else {
			return "USER_NAME";
		}
	}
	
	public List getUserIDs(CommonTree exprTree,Boolean caseSensitive,Object expressionVal, NViewComponent field) {
		
		// When the parent node has type 29, this node's text is the operator and its first child
		// holds the field path.
		if(exprTree.getParent().getType() == 29) {
			int opr = QueryUtil.getCriteriaOperator(exprTree.getText());
			exprTree = (CommonTree)exprTree.getChild(0);
			String subComp = subCompName(exprTree);
			return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComp);
		} else {
			String subComponentName = subCompName(exprTree);
			return getUserIDs(subComponentName, expressionVal, caseSensitive, field);
		}
		
	}
	
	
	private List<?> getUserIDs(String subComponentName, Object expressionVal, Boolean caseSensitive, NViewComponent field) {
		// A List value picks operator 8 and always goes to the query path; only a single non-null
		// value can take the direct lookup.
		int opr = (expressionVal instanceof List) ? 8 : 0;
		if(expressionVal != null && opr == 0){
			switch (subComponentName) {
				case "USER_NAME":
					// A name that matches no user gives an empty list, and the caller turns that
					// into an equals-null criteria.
					Long userId = getUserIdFromUserName(expressionVal);
					return (userId != null) ? List.of(userId) : new ArrayList<>();
		 
				case "EMAIL_ID":
					Integer userFieldsType =  ((ZCDUsersField)field).getSystemSelectType();
					// Only system users fields resolve the email directly; other user field types
					// search the table by email.
					if(userFieldsType == DataModelConstants.SYSTEM_USERS_FIELD) {
						userId = getUserIdFromEmailId(expressionVal);
						return (userId!=null)?List.of(userId):new ArrayList<>();
					}
					else {
						LOGGER.log(Level.SEVERE,"Fetch Criteria 'EQUALS' with Portal User Email ID");
						return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
					}
					
				default:
					LOGGER.log(Level.SEVERE,"Users Field Fetch Criteria with SubField :: {0}",subComponentName);
					return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
			}
		} else {
			return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
		}
	}
	
	/**
	 * A function criteria always queries MyUsers, whatever the value shape.
	 */
	public List getUserIDs(FetchCriteria<?, ?> criteria, Boolean caseSensitive, Object expressionVal, NViewComponent nviewComp) {
		if(criteria instanceof FunctionCriteria) {
			int opr = QueryUtil.getCriteriaOperator(criteria.getOperator());
			String subComp = subCompName((DelugeExpression)criteria.getLeft());
			return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComp);
		}
		DelugeExpression expression = (DelugeExpression)criteria.getLeft();
		String subComponentName = subCompName(expression);
		return getUserIDs(subComponentName, expressionVal, caseSensitive, nviewComp);
	}

	
	public String subCompName(DelugeExpression expression) {
		if(expression instanceof FunctionExpression.FirstNodeExpression) {
			expression = ((FunctionExpression.FirstNodeExpression) expression).getExpression();
		}
		String subComp = null;
		if(expression instanceof DotExpression) {
			DotExpression.Member member = ((DotExpression) expression).getChild(0);
			// Numeric members are component IDs on the path and are stepped over, so the first
			// non-numeric leaf is the sub-field.
			while (member != null && ( member.getChildCount() > 0 || DataTypes.isNumber(member.getText()))) {
				member = member.getChild(0);
			}
			if(member!=null) {
				subComp = member.getText();
			}
		}
		if(subComp!=null) {
			if("Email".equalsIgnoreCase(subComp)) {
				return "EMAIL_ID";
			}
			else if("mobilenumber".equalsIgnoreCase(subComp)) {
				return "MOBILE_NUMBER";
			}
			else {
				return subComp.toUpperCase();
			}
		} else {
			// A bare users field with no sub-field matches on the user name.
			return "USER_NAME";
		}
	}

	
	/**
	 * The result holds the USER_ID of every MyUsers row where the sub-field column matches the
	 * value under opr.
	 */
	public List fireAndGetUserIDs(int opr, Object expressionVal, Boolean caseSensitive,String subCompName) {
		try{
			com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
			sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
			sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName), expressionVal, opr, caseSensitive));
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator rows = dataObject.getRows("MyUsers");
			expressionVal = new ArrayList<Long>();
			while(rows.hasNext()) {
				Object row = rows.next();
				Long userID = (Long.valueOf(((Row) row).get("USER_ID").toString()));
				((ArrayList<Long>)expressionVal).add(userID);
			}
		} catch(DataAccessException e){
			LOGGER.log(Level.SEVERE,"DBException Suppressed while fetching user ids. Exception captured while fire and get user ids ::::", e);
			expressionVal = new ArrayList<Long>();
		}
		return (List)expressionVal;
	}

	public Long getUserIdFromEmailId(Object emailID) {
		try {
			// Null or empty input and any lookup failure give null, which callers treat as no
			// matching user.
			if(emailID == null || emailID.toString().isEmpty()) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while fetcing UserID from Meta ::::", ex);
			return null;
		}
	}

	public Long getUserIdFromUserName(Object userName) {
		try {
			if(userName == null || userName.toString().isEmpty()) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while fetcing UserID from Meta ::::", ex);
			return null;
		}
	}

	public Hashtable<String,Object> getFileContent(String filePath, String adminUserDisp, boolean isContentNeeded, int maxContentSize, int linenum) {
		Hashtable<String,Object> returnMap = new Hashtable<String,Object>();
		int oneMB = 1048576;
		byte[] bytes = null;
		try {
			LOGGER.log(Level.SEVERE,":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath,adminUserDisp});			
			if(isContentNeeded) {
				bytes = DelugeUtil.getDocumentContent(filePath, maxContentSize);
				// The byte length is compared with the attachment maximum, which is also in bytes.
				returnMap.put("status", (bytes.length > 0 && (bytes.length > getExecutionDetails().getEmailAttachmentMaxSize())));
				returnMap.put("filecontent", bytes);
			}
			// When content is not requested, bytes stays null and the length is 0.
			returnMap.put("filelength", (bytes!=null)?bytes.length:0);
			returnMap.put("filename", filePath);
			returnMap.put("filetype", "mixed");

			try {
				String fileType = "";
				if(filePath != null && !filePath.isEmpty()){
					String[] filetypearray = filePath.split("\\.");
					// The type is the text after the last dot: "a.tar.gz" gives "gz", and a name
					// with no dot gives "".
					fileType = (filetypearray.length > 1)?filetypearray[filetypearray.length-1]:fileType;
				}
				
				if(bytes != null) {
					// The checks are not exclusive, so a 20 MB file logs the 15, 10 and 5 MB
					// lines.
					if (bytes.length > (50 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
					if (bytes.length > (15 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
					if (bytes.length > (10 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
					if (bytes.length > (5 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
					// Strictly between 1 and 5 MB; a file of exactly 5 MB is logged by neither
					// this line nor the one above.
					if (bytes.length > (1 * oneMB) && bytes.length < (5 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
				}
			} catch(Exception contentEx) {
				LOGGER.log(Level.SEVERE,"Exception while getting file content ::::",contentEx);	
			}
		} catch (SizeLimitExceededException rex) {
			LOGGER.log(Level.SEVERE,"Runtime Exception while Fetching File for filepath ::::", rex);
			// The limit is reported in whole MB: a maxContentSize of 10485760 is shown as 10.
			ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{String.valueOf(maxContentSize/oneMB)}, linenum, rex);
			ErrorUtil.fileError(eex);
		}    
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while reading file content ::::",e);	
		}
		return returnMap;
	}

    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
        ZCApplication zcapp;
        try {
            zcapp = MetaManagerBeanImpl.getInstance().getApplication(systemProps.getAppLinkName());

            // Apps on the permission model skip this task without sharing or removing anything.
            if (zcapp.isPermissionModelApp())
            {
                return;
            }
        } catch (MissingMetaObjectException e) {
            throw new Exception("Exception while Executing Share task");
        }

        // While share migration is in progress, both share and unshare are refused: code 107 for
        // sharing, 108 for removal. The message uses the locale of the current request.
        if (ShareMigrationUtil.isMigrationInitiated(zcapp.getApplicationId()))
        {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            Locale locale = AppCreatorUtil.getLocale(request);

            throw ExecutionException.getInstance(isShare ? 107 : 108,
                                                 "AppUndergoingMigration",
                                                 LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"),
                                                 -1);
        }

        List<Object> returnList = new ArrayList<>();
        if (isShare) {
            try {
                ShareUtil.shareUsers(shareTos, compID, compTypeInt, systemProps.getAdminZuID().toString());
            } catch (ZohoCreatorException ze) {
                LOGGER.log(Level.SEVERE, "Execption occured while executing Share Task ::::", ze);
                returnList.add(ze.getMessage());
            }
        } else {
            returnList = ShareUtil.removeSharing(shareTos, compID.longValue(), compTypeInt.intValue(), systemProps.getAdminZuID().toString());
        }
    }

    public List<Entity> getEntityForHardCodedValues(String tableName, String columnName, List values) {
        List<Entity> entities = new ArrayList<>();
        try {
            Criteria criteria = ExecutionUtil.transformCriteriaForNullColumns(tableName, columnName, values);

            Iterator<Row> rowIterator = ExecutionUtil.getRecords(tableName, criteria, null).getRows(tableName);
            while (rowIterator.hasNext()) {
                Row r = rowIterator.next();
                Entity entity = Util.convertRowToEntity(r, ExecutionUtil.getTablePK(tableName));
                entities.add(entity);
            }
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed while getting entity for hard code values ::::", e);
        }
        return entities;
    }

    public Object convertDateTimeValue(String dateFormat, String timeZone, Object value) {
        if (value instanceof java.sql.Date) {
            Date dateVal = (java.sql.Date) value;
            Timestamp currentDateTime = new Timestamp(System.currentTimeMillis());
            try {
                //Getting current time and appending to the date
                String time = " " + currentDateTime.getHours() + ":" + currentDateTime.getMinutes() + ":" + currentDateTime.getSeconds();
                // The current time is appended, not midnight, so the zone conversion below shifts
                // the date only when the wall-clock time crosses midnight in the target zone.
                // Parts are not zero-padded, so 09:05:03 becomes " 9:5:3".
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal + time, dateFormat, timeZone, getTimeZone());
                // Drops the time part again so a java.sql.Date comes back, holding the date as
                // seen after conversion.
                dateVal = new java.sql.Date(dateVal.getYear(), dateVal.getMonth(), dateVal.getDate());
            } catch (ParseException e) {
                // On a parse failure the caller gets the original value unchanged.
                dateVal = (java.sql.Date) value;
                LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
            }
            return dateVal;
        } else if (value instanceof Timestamp) {
            // Timestamp.toString() carries a time part, so the date-only pattern must be extended
            // to parse it.
            dateFormat = dateFormat + " HH:mm:ss";
            Timestamp dateVal = (Timestamp) value;
            try {
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString(), dateFormat, timeZone, getTimeZone());
            } catch (ParseException e) {
                LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
                dateVal = (Timestamp) value;
            }
            return dateVal;

        } else {
            //For values that are neither a date nor a timestamp.
            if (dateFormat != null) {
                DateFormat df = new SimpleDateFormat(dateFormat);
                try {
                    if (timeZone != null) {
                        df.setTimeZone(TimeZone.getTimeZone(timeZone));
                    }
                    // Requires a non-null value here.
                    Date theDate = df.parse(value.toString());
                    if (value instanceof Timestamp) {
                        return new Timestamp(theDate.getTime());
                    } else {
                        Calendar cd = Calendar.getInstance();
                        cd.setTime(theDate);
                        return new java.sql.Date(cd.getTimeInMillis());
                    }
                } catch (ParseException pe) {
                    LOGGER.log(Level.SEVERE, "Unable to parse the date or timestamp value. Exception captured ::::", pe);
                }
            }
        }
        return value;
    }

    public java.sql.Time extractTimeValue(Object value) throws Exception {
        String newTime = value.toString();
        // Timestamps are reduced to HH:mm:ss before Time.from; other values go in as their
        // toString(). value must be non-null.
        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            Date date = new SimpleDateFormat(format).parse(newTime);
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time timeValue = Time.from(newTime);
        return timeValue.getSQLTime();
    }

    @Override
    public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa) throws Exception {
        // Delegates with null as the extra argument.
        return validateAndGetValue(nviewComp, value, encrypt, isCpa, null);
    }

    /**
     * This method validates the given value for the field object specified and Returns the final
     * value that needs to be inserted into the DB
     *
     * @param nviewComp
     * @param value
     * @param encrypt
     * @param cdaClsName
     * @return
     * @throws Exception
     */
    @Override
    public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa, String cdaClsName)
            throws Exception
    {
        // The component must be a ZCDelugeField, or the cast throws ClassCastException.
        ZCDelugeField field = (ZCDelugeField)nviewComp;
        ZCFormField formField = field.getZCField();

        // Null is returned unchanged before any conversion, length check or encryption.
        if (value == null)
        {
            return value;
        }
        try
        {
            // Component types not listed fall through unchanged to the character length check and
            // encryption.
            switch (field.getComponentType().intValue())
            {
                case 36://Linkname
                case 24:
                case 3://Phone Number
                {
                    // Dates become text in the app date format only for string-typed fields while
                    // flag 346 is off. Every other value uses toString().
                    if ((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346))
                    {
                        String dateFormat = field.getForm().getApp().getDateFormat();
                        value = DataTypes.convertDateToString(value, dateFormat, field.getForm().getApp().is24HrFormat());
                    }
                    else
                    {
                        value = value.toString();
                    }
                    // Over-long text is cut to the column's byte limit rather than rejected.
                    value = TextUtil.truncateByBytes((String)value, FormValidator.getTextColumnMaxLength(formField));
                    break;
                }
                case 1://Single Line
                {
                    ZCDTextField textComp = (ZCDTextField)field;
                    int maxLength = textComp.getMaxLength();
                    // Unlike phone fields, single line text over the maximum is rejected, not cut.
                    // The length is taken from toString() before any date formatting.
                    if (maxLength < value.toString().length())
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[]{field.getLinkName(), String.valueOf(textComp.getMaxLength())}, -1);
                    }
                    if ((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346))
                    {
                        String dateFormat = field.getForm().getApp().getDateFormat();
                        value = DataTypes.convertDateToString(value, dateFormat, field.getForm().getApp().is24HrFormat());
                    }
                    else
                    {
                        value = value.toString();
                    }
                    break;
                }
                case 4://Email
                {
                    String emailID = value.toString();
                    // Format is validated before length, so an invalid address reports
                    // invalidEmailId even when it is also too long.
                    if (!Validation.isValidEmailAddress(emailID))
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "invalidEmailId", new String[]{field.getLinkName()}, -1);
                    }

                    ZCDEmailField emailComp = (ZCDEmailField)field;
                    int maxLength = emailComp.getMaxLength();
                    if (maxLength < value.toString().length())
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[]{field.getLinkName(), String.valueOf(emailComp.getMaxLength())}, -1);
                    }
                    break;
                }
                case 6://Slider
                case 7://Number
                case 5: //Decimal
                case 19://Currency
                {
                    ZCDNumberField numberComp = (ZCDNumberField)field;
                    String valueInPlainString;
                    // The parse sits outside the inner try, so a non-numeric value raises
                    // NumberFormatException from here directly rather than the invalidNumberDet
                    // error.
                    BigDecimal val = new BigDecimal(value.toString());
                    try
                    {
                        // longValue drops any fraction, so comparing it back as doubles rejects
                        // fractional input. 12.5 gives 12, 12.0 != 12.5, and an error is thrown;
                        // 12.0 is accepted as 12.
                        if (field.getDataType().equals("BIGINT"))
                        {
                            Long longVal = val.longValue();
                            BigDecimal roundedVal = new BigDecimal(longVal.longValue());
                            if (roundedVal.doubleValue() != val.doubleValue())
                            {
                                throw ExecutionException.getInstance(100, "invalidNumberExcep", "decimalNumberToNumber", new String[]{field.getLinkName()}, -1);
                            }
                            value = longVal;
                            valueInPlainString = value.toString();
                        }
                        else
                        {
                            // this check is to convert normal input decimal point values to round of
                            // values with respect to component decimal length
                            valueInPlainString = val.toPlainString();
                            // Rounds HALF_UP to the field's decimal length, then strips trailing
                            // zeros. With length 2, 3.14159 gives 3.14, 2.500 gives 2.5, and 2.999
                            // gives 3.
                            if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains("."))
                            {
                                val = val.setScale(numberComp.getZCField().getDecimalLength(), RoundingMode.HALF_UP);
                                value = new BigDecimal(val.stripTrailingZeros().toPlainString());
                                valueInPlainString = ((BigDecimal)value).toPlainString();
                            }
                            // Whole numbers of unencrypted fields get ".0" added, so 3 is stored
                            // as 3.0. Encrypted fields keep the value as it is.
                            if (!valueInPlainString.contains("."))
                            {
                                Object temp = field.getIsEncrypted() ? value : new BigDecimal(valueInPlainString + ".0");
                                value = temp;
                            }
                            valueInPlainString = field.getIsEncrypted() ? value.toString() : ((BigDecimal)value).toPlainString();
                        }

                        LOGGER.log(Level.INFO, " ---DEL IMPL----FINAL value----{0,e}", value);
                    }
                    catch (NumberFormatException nfe)
                    {
                        throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet", new String[]{field.getLinkName()}, -1, nfe);
                    }
                    // The length counts every character of the plain string, including '.' and
                    // '-'.
                    int maxLength = numberComp.getMaxLength();
                    int valLength = valueInPlainString.length();
                    if (maxLength < valLength)
                    {
                        LOGGER.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}", new Object[]{field.getLinkName(), numberComp.getMaxLength(), valueInPlainString.length()});
                        // When the cut point would leave a trailing '.', one character less is
                        // kept. With max length 5, "1234.567" has '.' at index 4, so "1234" is
                        // kept and becomes 1234.0.
                        int endVal = value.toString().charAt(numberComp.getMaxLength() - 1) != '.' ? numberComp.getMaxLength() : numberComp.getMaxLength() - 1;
                        if (field.getDataType().equals("BIGINT"))
                        {
                            value = Long.valueOf(valueInPlainString.substring(0, endVal));
                        }
                        else
                        {
                            // After truncation a non-BIGINT value is a Double, not a BigDecimal,
                            // and a BIGINT value is a Long.
                            value = Double.parseDouble(valueInPlainString.substring(0, endVal));
                        }
                    }
                    break;
                }
                case 8://Formula
                {
                    if ((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346))
                    {
                        String dateFormat = field.getForm().getApp().getDateFormat();
                        value = DataTypes.convertDateToString(value, dateFormat, field.getForm().getApp().is24HrFormat());
                    }
                    else
                    {
                        value = value.toString();
                    }
                    // Formula text over 50 characters is rejected, not cut.
                    if (50 < value.toString().length())
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "defaultLengthExceeded", new String[]{field.getLinkName(), "50"}, -1);
                    }
                    break;
                }
                case 9: //Checkbox
                {
                    // A non-Boolean value is only logged and is passed on unchanged.
                    if (!(value instanceof Boolean))
                    {
                        try
                        {
                            LOGGER.log(Level.SEVERE, "checkbox val check {0,e}", value.toString());
                        }
                        catch (Exception e)
                        {
                            LOGGER.log(Level.SEVERE, "checkbox val check. Exception capture ::::", e);
                        }
                    }
                    break;
                }
                case 10: //date
                {
                    java.sql.Date formValue;
                    String userDateFormat = field.getForm().getApp().getDateFormat();
                    // Timestamp and java.sql.Date become java.sql.Date, and a Long is read as
                    // epoch millis. Any other object, a plain java.util.Date included, is parsed
                    // from its toString() with the app date format.
                    if ((value instanceof Timestamp) || (value instanceof java.sql.Date))
                    {
                        Date date = (Date)value;
                        formValue = new java.sql.Date(date.getTime());
                        value = formValue;
                    }
                    else if (value instanceof Long)
                    {
                        long val = (Long)value;
                        formValue = new java.sql.Date(val);
                        value = formValue;
                    }
                    else
                    {
                        String dateVal = value.toString();
                        try
                        {
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
                            // A null parse result is returned at once, skipping the work-week
                            // check and encryption.
                            if (value == null)
                            {
                                return value;
                            }
                            Date date = (Date)value;
                            value = new java.sql.Date(date.getTime());
                        }
                        catch (ParseException e)
                        {
                            LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Excpetion captured ::::", e);
                        }
                    }
                    try
                    {
                        String userTimeZone = field.getForm().getApp().getTimeZone();
                        Date date = (Date)value;
                        // A date outside the work week is only logged and is still stored.
                        if(!CPAImplUtil.isValidWorkWeekDay(formField, date, Calendar.getInstance(TimeZone.getTimeZone(userTimeZone))))
	                    {
		                    LOGGER.log(Level.SEVERE,"::::CPA Date Validation {0}::::",field.getNView().getFormID());
	                    }
                    } catch (Exception ex){
		                LOGGER.log(Level.SEVERE,"Exception while doing CPA Date Validation :::",ex);
	                }
                    break;
                }
                case 11: //Time
                {
                    // CPA inserts use extractcdaTimeValue, and all others use extractTimeValue.
                    value = isCpa ? extractcdaTimeValue(value) : extractTimeValue(value);
                    break;
                }
                case 22: //Date Time
                {
                    Timestamp timestamp;
                    String userDateFormat = field.getForm().getApp().getDateFormat();
                    String userTimeZone = field.getForm().getApp().getTimeZone();
                    // Epoch millis leave the switch here. This skips the work-hour check and the
                    // time zone conversion, but not the length check or encryption after the
                    // switch.
                    if (value instanceof Long)
                    {
                        timestamp = new Timestamp((Long)value);
                        value = timestamp;
                        LOGGER.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
                        break;
                    }
                    else if ((value instanceof Timestamp) || (value instanceof java.sql.Date))
                    {
                    }
                    else
                    {
                        String dateVal = value.toString();
                        try
                        {
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat);
                        }
                        catch (ParseException e)
                        {
                            LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Exception captured ::::", e);
                            // On a parse failure the value stays the original string and is not
                            // converted to another time zone.
                            break;
                        }
                    }


                    try
                    {
                        Date date = (Date)value;
                        // The work-hour result is only logged and never rejects the value. It runs
                        // on the value before time zone conversion.
                        if (!CPAImplUtil.isValidWorkHour(formField, date, Calendar.getInstance(TimeZone.getTimeZone(userTimeZone))))
                        {
                            LOGGER.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::", field.getNView().getFormID());
                        }
                    }
                    catch (Exception ex){
                        LOGGER.log(Level.SEVERE, "Exception while doing CPA Date time Validation :::", ex);
                    }
                    Timestamp ts;
                    if (value instanceof Timestamp)
                    {
                        ts = (Timestamp)value;
                    }
                    else
                    {
                        Date date = (Date)value;
                        ts = new Timestamp(date.getTime());
                    }
                    // Converts from the app's time zone to the zone returned by getTimeZone();
                    // Timestamp and java.sql.Date inputs are converted too.
                    value = DataTypes.convertTimeZone(ts, userTimeZone, this.getTimeZone());

                    break;
                }
                case 32:
                case 12://Dropdown
                case 13://User Lookup
                {
                    // Integration fields map an empty list to null. Any other value is persisted,
                    // and the referenced primary key is stored in its place.
                    if (field.isIntegrationComponent())
                    {
                        if (value instanceof List && ((List)value).isEmpty())
                        {
                            return null;
                        }
                        Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(field.getFormComponentId(), value.toString(), systemProps);
                        value = row.get(field.getRefNViewPK());
                        break;
                    }

                    // Single-select fields keep only the first element of a non-empty list.
                    value = field.isSingleSelectComponent() && value instanceof List && !((List)value).isEmpty() ? ((List)value).get(0) : value;

                    ZCDelugeForm referencedForm = field.getReferencedForm();
                    if ("-Select-".equals(value))
                    {
                        LOGGER.log(Level.SEVERE, ":::InsertCPAUtil:::validateAndGetValueforCPA:::value ::: {0} :: Field :: {1} ", new Object[]{value, field.getComponentType()});
                    }
                    if(field.isLookup())
                    {
                        ZCDelugeField refComp = referencedForm.getFormField(field.getRefNViewComp());
                        // A placeholder or empty value for a lookup to a string field stores
                        // nothing.
                        if(("-Select-".equals(value) || "".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString()))
                        {
                            //When lookup field and referenced field is single line/phone/email, no need to persist value
                            return null;
                        }
                        // Each element is validated again against the referenced field with
                        // encryption on, keeping list order, so the criteria match stored values.
                        if(refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup())
                        {
                            //To handle the scenario when date component is referenced
                            if(value instanceof List)
                            {
                                List<Object> temp = new ArrayList<>();
                                for(Iterator<Object> itr = ((List<Object>)value).iterator(); itr.hasNext();)
                                {
                                    Object eachElement = itr.next();
                                    Object validatedValue = validateAndGetValue(refComp, eachElement, true, false);
                                    temp.add(validatedValue);
                                }
                                value = temp;
                            }
                            else
                            {
                                value = validateAndGetValue(refComp, value, true, false);
                            }
                        }
                    }
                    else if(field.getComponentType().intValue() == 12)//Dropdown and non lookup case
                    {
                        // A placeholder or empty value for a non-lookup dropdown stores nothing.
                        if("-Select-".equals(value) || "".equals(value))
                        {
                            //When dropdown and unreferenced field is selected with default value, no need to persist value
                            return null;
                        }
                    }
                    String tableName = referencedForm.getTableName();
                    boolean isList = value instanceof List;

                    // 8 is the IN comparator, 0 the EQUAL comparator
                    Criteria lookupCriteria = null;
                    // While flag 305 is on, non-lookup fields build their criteria through
                    // ZCCriteria.
                    if (!field.isLookup() && FeatureUtil.isFeatureEnabled(305))
                    {
                        lookupCriteria = ZCCriteria.get(new Column(tableName, field.getColumnName()), isList ? ((List)value).toArray() : value, isList ? 8 : 0);
                    }
                    else
                    {
                        lookupCriteria = new Criteria(new Column(tableName, field.getColumnName()), isList ? ((List)value).toArray() : value, isList ? 8 : 0);
                    }
                    value = getValueForColumn(tableName, lookupCriteria, referencedForm.getPk(), field);
                    // Duplicates are removed and first-occurrence order is kept, so [3, 1, 3]
                    // becomes [3, 1].
                    if (value instanceof List)
                    {
                        List valList = (List) value;
                        LinkedHashSet valSet = new LinkedHashSet(valList);
                        value = new ArrayList(valSet);
                    }
                    break;
                }
                case 44://Content
                case 138:
                case 43://Audio
                case 137://Video
                case 18://File
                {
                    try
                    {
                        // Multi-file values are checked before duplication. ExecutionException is
                        // rethrown as it is, so limit errors are not swallowed by the generic
                        // handler below.
                        if (field.isMultiFileComponent())
                            validateMultiFileComponentValue(field, value);
                        value = getDelugeFileSource().getDuplicatedFilePath(value, field.getComponentType(), cdaClsName, this.systemProps.getAdminZuID());
                    }
                    catch (ExecutionException ee)
                    {
                        throw ee;
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Invalid Files updated through Deluge - File Type : {0}, Value : {1},", new Object[]{value.getClass(), value});
                        LOGGER.log(Level.SEVERE, "ValidateAndGetValue unable to duplicate file path. Exception Trace ::::", e);
                        // For multi-file fields any other failure becomes invalidFileUploadValue.
                        // Single-file fields fall back to getFilePath on the string form.
                        if (field.isMultiFileComponent())
                            throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{field.getLinkName()}, -1);
                        value = getFilePath(value.toString(), null);
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 20: //Image
                {
                    // Only new-live admins get a duplicated copy, and only for non-string values
                    // or strings that are ZFS images. Everything else is logged and kept as given.
                    boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(this.systemProps.getAdminZuID()));
                    boolean isExternalImageLink = value instanceof String && !FileHandler.isZFSImage((String) value);
                    if (isNewLive && !isExternalImageLink)
                        value = getDelugeFileSource().getDuplicatedFilePath(value, field.getComponentType(), cdaClsName, this.systemProps.getAdminZuID());
                    else
                    {
                        if (value instanceof String)
                            DelugeFileUtil.logFileCorruptions(value.toString(), cdaClsName, field.getComponentType());
                        else
                            LOGGER.log(Level.SEVERE, "Recieved a non-string value for image field with class type - {0} and value - {1}", new Object[]{value.getClass().toString(), value});
                    }
                    // Non-string results are stored as their text and cut to the column's byte
                    // limit.
                    if (!(value instanceof String))
                    {
                        value = value.toString();
                    }
                    value = TextUtil.truncateByBytes((String)value, FormValidator.getTextColumnMaxLength(formField));
                    break;
                }
                case 21: //Url
                {
                    value = value.toString();
                    // Values already starting with "<a" are kept as they are. Others are wrapped
                    // with a "new" or "same" target taken from the field.
                    if (((String)value).startsWith("<a"))
                    {
                        LOGGER.log(Level.SEVERE, "Url Field Value with <a> tag");
                    }
                    else
                    {
                        HashMap<String, Object> urlDetails = new HashMap<String, Object>();
                        urlDetails.put("zcurl-", value);
                        String target = ((ZCDUrlField)field).getTarget() == Fields.TARGET_NEW_WINDOW ? "new" : "same";
                        urlDetails.put("zctarg-", target);
                        value = AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    value = TextUtil.truncateByBytes((String)value, FormValidator.getTextColumnMaxLength(formField));
                    break;
                }
                case 38://LOCK_CONST
                {
                    // The value must be a String. An unknown lock name stores null.
                    Fields.RECORD_STATUS.LOCK_CONST constant = Fields.RECORD_STATUS.LOCK_CONST.getLockContant((String)value);
                    if (constant != null)
                    {
                        value = constant.getIntValue();
                    }
                    else
                    {
                        value = null;
                    }
                    break;
                }
                case 39://AR_STATUS
                case 46://AR_MODIFIEDTIME
                case 47://AR_MODIFIEDBY
                case 48://AR_SHARED
                case 49://AR_COMMENT
                {
                    if (!field.isARField())
                    {
                        // The AR model lookup below runs only if fileError returns.
                        ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd", new String[]{field.getLinkName()}, -1));
                    }
                    ARDetails arDetails = ARDetails.getInstance();
                    value = arDetails.getARModelID(String.valueOf(value));
                    break;
                }
                case 15:
                {
                    if(field.isDateTimeComponent())
                    {
                        String userDateFormat = field.getForm().getApp().getDateFormat();
                        String userTimeZone = field.getForm().getApp().getTimeZone();

                        try
                        {
                            String dateVal = value.toString();
                            // A conversion failure is only logged. The original string is then cut
                            // to the column's byte limit below.
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat, this.getTimeZone() , userTimeZone);
                            Date date = (Date)value;
                            value = new Timestamp(date.getTime());
                        }
                        catch (Exception e)
                        {
                            LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::", e);
                        }
                    }
                    else if(field.isTimeComponent())
                    {
                        Time timeValue = Time.from(value.toString());
                        value = timeValue.getSQLTime();
                    }
                    // Only string results are cut, so converted Timestamp and time values pass
                    // through.
                    if(value instanceof String)
                    {
                        value = TextUtil.truncateByBytes((String)value, FormValidator.getTextColumnMaxLength(formField));
                    }
                    break;
                }
                case 30: {
                    // A Map is read through its "value" and "type" keys. Any other value is cast
                    // to String and treated as a user name.
                    if (value instanceof Map) {
                        Map<String, String> userValueType = (Map<String, String>) value;
                        value = this.getUserIdFromUserValue(userValueType.get("value"), userValueType.get("type"),field.getFormComponentId());
                    }else {
                        value = this.getUserIdFromUserValue((String) value, "USER_NAME",field.getFormComponentId());
                    }
                    // A null or INVALID_USER_NAME result is an error only for users fields. Other
                    // fields pass it on as the stored value.
                    if ((value == null || value.equals(OperatorConstants.INVALID_USER_NAME)) && field.isUsersField()) {
                        throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[]{field.getLinkName()}, -1);
                    }
                    break;
                }
                case 29: //Relation_Name
                {
                    ZCDInlineSelectField relCompBean = (ZCDInlineSelectField)field;
                    // The length is measured after date formatting, so the limit applies to the
                    // stored text.
                    if ((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346))
                    {
                        String dateFormat = field.getForm().getApp().getDateFormat();
                        value = DataTypes.convertDateToString(value, dateFormat, field.getForm().getApp().is24HrFormat());
                    }
                    else
                    {
                        value = value.toString();
                    }
                    int maxLength = relCompBean.getMaxLength();
                    if (maxLength < value.toString().length())
                    {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "dropdownLengthExceeded", new String[]{field.getLinkName(), String.valueOf(relCompBean.getMaxLength())}, -1);
                    }
                    break;
                }
            }
            // checks whether the number of charactars in the value does not
            // exceed the maximum number of characters allowed for storing
            // character type components.
            if (FormConstants.charTypeFields.contains(field.getComponentType()))
            {
                // The cast needs a String here. Any CreatorCustomException other than
                // columnMaxLengthError is only logged, and the value is kept.
                try
                {
                    com.zoho.creator.live.util.FormValidator.validateColumnLength(formField, (String)value);
                }
                catch (CreatorCustomException ccex)
                {
                    LOGGER.log(Level.SEVERE, "Exception captured while validating and getting values ::::", ccex);

                    if (ccex.getMessage() != null && ccex.getMessage().equals("columnMaxLengthError"))
                    {
                        HashMap errorDetailsMap = ccex.getErrorDetailMap();
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[]{field.getLinkName(), String.valueOf(errorDetailsMap.get("MAX_LENGTH"))}, -1, ccex);
                    }
                }
            }
            // Encryption comes last, so rounding, truncation and length checks all apply to the
            // plain value. It needs both the encrypt argument and an encrypted field.
            if (encrypt && field.getIsEncrypted())
            {
                value = EARUtil.encrypt(formField, value);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Unable to create other app CATCH block :::",e);
            throw e;
        }
        return value;
    }

     /**
      * Only an ArrayList is accepted, so other List types are rejected. The count may equal
      * getFileCount() but not exceed it: with 5 allowed, 5 files pass and 6 fail. An empty list
      * passes.
      */
     public void validateMultiFileComponentValue(ZCDelugeField field, Object value) throws ExecutionException {

        if (!(value instanceof ArrayList)) {
           throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{field.getLinkName()}, -1);
        }
        if (((ArrayList<String>) value).size() > field.getFileCount()) {
            throw ExecutionException.getInstance(100, "fileUploadLimit", "fileUploadLimit",new String[]{field.getLinkName(), String.valueOf(field.getFileCount())}, -1);
        }

    }

	public HashMap <String,EntitySet> fetchIntegrationData(NViewComponent nViewComponent, String recId) throws Exception 
	{
		ZCDelugeField formField = (ZCDelugeField)nViewComponent;
		// The response keys are form field link names and are mapped to their column names below.
		JSONObject responseData = com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(formField.getFormComponentId(), recId);
		HashMap <String,EntitySet> returnMap = new HashMap<String,EntitySet>();
		if(responseData!=null)
		{
			ZCDelugeForm referencedForm = formField.getReferencedForm();
			Entity entity = new Entity(referencedForm.getTableName());
			Iterator<String> iter = responseData.keys();
			com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(referencedForm.getTableName());
			while(iter.hasNext())
			{
				String fieldName = iter.next();
				String colName = referencedForm.getFormField(fieldName).getColumnName();
				entity.addColumn(Util.convertToColumnValObj(table, colName, responseData.get(fieldName)));
			}
			EntitySet entitySet = EntitySet.getInstance();
			entitySet.addEntity(entity);
			returnMap.put(referencedForm.getTableName(), entitySet);
		}
		// Empty when no integration data is returned. Otherwise it holds a single entity keyed by
		// the referenced form's table name.
		return returnMap;
	}
	
	public void updateDefaultColumns(ZCDelugeForm parentNView , UpdateQuery updQry) throws Exception
	{
		for(ZCDelugeField systemField : parentNView.getSystemFields())
		{
			String columnName = systemField.getColumnName();
			Long userID = getUserId(systemProps.getLoginName());
			// An invalid login name is recorded as the public user.
			if(userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID = getPublicUserId();
			}
			if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
			{
				if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
				{
					// Migrated forms also keep the modified-user name column in step with the ID.
					if(FormUtil.isMigratedForm(parentNView.getFormID()))
					{
						updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(systemField,systemProps.getLoginName()));
					}
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID, getHandledSystemValue(systemField,userID));
				}
				else
				{
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(systemField,systemProps.getLoginName()));
				}
			}
			else if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				// The current time is not rounded here, unlike the defaults used on insert.
				updQry.addColumn(columnName, getHandledSystemValue(systemField,new java.sql.Timestamp(System.currentTimeMillis())));
			}
			else if("Modified_User_IP_Address".equals(systemField.getLinkName()))
			{
				updQry.addColumn(columnName, getHandledSystemValue(systemField,systemProps.getIPAddress()));
			}
		}
	}
	
	public Object getHandledSystemValue(ZCDelugeField systemField, Object value) throws DataAccessException, EARException
	{
		// Null is passed through without encryption.
		if(value == null)
		{
			return null;
		}
		if(systemField!=null && systemField.getIsEncrypted())
		{
			value = EARUtil.encrypt(systemField.getZCField(),value);
		}
		
		return value;
	}
	
	public void addDefaultColumns(NView parentNView, Entity entity) throws DataAccessException
	{
		Map<String, Object> defaultColumns = getDefaultColumns((ZCDelugeForm) parentNView,null);
		for (String columnName : defaultColumns.keySet()){
			// Added and modified times are left out, so any existing time values on the entity are
			// not overwritten here.
			if(!columnName.equals(DataModelConstants.COLUMN_ADDEDTIME) && !columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				entity.addOrUpdateColumn(columnName, defaultColumns.get(columnName));
			}
		}
	}
	private Map<String,Object> getDefaultColumns (ZCDelugeForm parentNView,Long userID) throws DataAccessException{
		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// Rounds to the nearest whole second, e.g. 12:00:05.734 becomes 12:00:06.000 and
		// 12:00:05.499 becomes 12:00:05.000.
		if(addedTime.getNanos()>=500000000)
		{
			addedTime.setSeconds(addedTime.getSeconds()+1);
		}
		addedTime.setNanos(0);
		boolean isNewForm = FormUtil.isNewForm(parentNView.getFormID());
		Map<String,Object> defaultColumnsMap = new HashMap<String, Object>();
		userID = (userID == null)? getUserId(systemProps.getLoginName()) : userID;
		// The name is looked up from the ID before any public-user substitution below.
		String addedUser = AppCreatorAuthUtil.getUserName(userID);
		// Migrated forms store both the ID and the name columns, new forms only the ID columns,
		// and other forms only the name columns.
		if(FormUtil.isMigratedForm(parentNView.getFormID()))
		{
			if(userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID = getPublicUserId();
			}
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
		}
		
		else
		{
			if (isNewForm){
				if( userID.equals(OperatorConstants.INVALID_USER_NAME)){
					userID = getPublicUserId();
				}
				defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
				defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
			}
			else{
				defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER,  addedUser);
				defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
			}
		}
		HashMap <String, ZCFormField> ipFieldsMap = null;
		if(parentNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)){
			try {
				ipFieldsMap = ZCFormWrapper.getInstance(parentNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while getting IP_Fields Map ::::", ex);
			}
			defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), systemProps.getIPAddress());
		}
		if(parentNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
		{
			defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), systemProps.getIPAddress());
		}
		// Added and modified time share one rounded timestamp, so a new record starts with both
		// equal.
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);
		return defaultColumnsMap;
	}
	
	@Override
	public void addDefaultColumns(NView parentNView, InsertQuery insQry, Entity entity) throws Exception
	{
		ZCDelugeForm form = (ZCDelugeForm) parentNView;
		java.util.HashMap<Column,Object> columns = insQry.getColumns();
		Long addedUser=null;
		Column addCol =new Column(insQry.getTableName(),DataModelConstants.COLUMN_ADDEDUSER_ID);
		if(columns.containsKey(addCol))
		{
			addedUser = (Long)columns.get(addCol);
		}
		// If the insert already carries an added-user ID, the defaults are built for that user
		// instead of the login user.
		Map<String,Object> defaultColumns = getDefaultColumns(form,addedUser);
		// Encrypted system fields get their default encrypted before it reaches the entity or the
		// query.
		for(ZCDelugeField systemField : form.getSystemFields())
		{
			if(systemField != null && defaultColumns.containsKey(systemField.getColumnName()))
			{
				Object handledValue = getHandledSystemValue(systemField, defaultColumns.get(systemField.getColumnName()));
				defaultColumns.put(systemField.getColumnName(),handledValue);
			}
		}
		ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(form.getFormID()).getFormField("Added_User_IP_Address");
		String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName();
		for (String columnName : defaultColumns.keySet()){
			Object value = defaultColumns.get(columnName);
			if(columnName.equals(addIPColName) || columnName.equals(DataModelConstants.COLUMN_ADDEDTIME))
			{
				if(!columns.containsKey(columnName))
				{
					entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(form.getTableName()), columnName, value));
					insQry.addColumn(columnName, value);
				}
			}
			else
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(form.getTableName()), columnName, value));
				insQry.addColumn(columnName, value);
			}
		}
	}

	@Override
	public List<Long> addInitialColumns(NView parentNView, InsertQuery insQry, Entity entity) throws Exception
	{
		ZCDelugeForm form = (ZCDelugeForm) parentNView;
		List<Long> initialColumns = new ArrayList<Long>();
		for(ZCDelugeField field : form.getFormFields())
		{
			ZCFormField formField = field.getZCField();
			Object val;
			if(formField.getHasSystemVariable())
			{
				JSONObject configVals = new JSONObject();
				configVals.put("deluge", systemProps);
				val = formField.getFormattedInitialValue(configVals);
				val = validateAndGetValue(field,val,true,false);
			}
			else
			{
				val =  formField.getInitialValue();
				// Component types 4, 1 and 8 are validated, while all other types go through
				// getHandledValue.
				if(formField.getFormComponentEntity().getComponentType() != 4 && formField.getFormComponentEntity().getComponentType() != 1 && formField.getFormComponentEntity().getComponentType() != 8)
				{
					val = getHandledValue(field,val);
				}
				else
				{
					val = validateAndGetValue(field,val,true,false);
				}
			}
			// Component types 20 and 18 are added even when their value is empty.
			if((formField.getFormComponentEntity().getComponentType()==20 || formField.getFormComponentEntity().getComponentType()==18) || !formField.isRelatedField() && val!=null && !val.equals(""))
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(form.getTableName()), field.getColumnName(), val));
				initialColumns.add(field.getComponentID());
				// The entity gets the raw value, while the insert query gets the escaped one.
				insQry.addColumn(field.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
			}
		}
		// Returns the component IDs of the fields that received an initial value.
		return initialColumns;
	}
	
	public Object getHandledValue(NViewComponent nViewComponent,Object value)
	{
		ZCDelugeField field = (ZCDelugeField)nViewComponent;
		// Null or blank values are returned unchanged, without decryption or conversion.
		if(value!= null && !value.toString().trim().isEmpty())
		{
			if(field.getIsEncrypted())
			{
				try
				{
					value = EARUtil.decrypt(field.getZCField() ,value);
				}
				catch(RuntimeException re)
				{
					LOGGER.log(Level.SEVERE,":::RuntimeException:::",re);
					if(isSQLExceptionCause(re,getExecutionDetails().getMaxSQLExceptionDepth()))
					{
						LOGGER.log(Level.SEVERE,":::SQLException:::",re);
						// Only a failure caused by an SQLException is filed as error 104, while
						// others are only logged.
						ErrorConstants.fileError(104,"sqlErrorCause","sqlException",-1);
					}
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE,"Exception while decrypting value length {0}",value.toString().length());
					LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
				}
				
			}
			switch(field.getComponentType())
			{
				case 5 : case 6 : case 7 : case 19 :
					// A UniqueValueHolder is returned as null rather than converted to a number.
					if(value instanceof UniqueValueHolder){
						return null;
					}
					if (value instanceof LocalValueObject) 
					{
						// A lookup value uses only its first element, and an empty lookup gives
						// null.
						List<Object> val = ((ValueInterface) value).getLookupFieldValues();
						if (val == null || val.isEmpty()) 
						{
							return null;
						}
						value = val.get(0);
					}
					ZCDNumberField numberComp = (ZCDNumberField)field;
					int decimalLength = numberComp.getDecimalLength();
					try
					{
						// The field's own decimal length overrides the component's, and the
						// component's value stays if this lookup fails.
						decimalLength = field.getZCField().getDecimalLength();
					}
					catch(RuntimeException re)
					{
						LOGGER.log(Level.SEVERE,":::RuntimeException:::",re);
						if(isSQLExceptionCause(re,getExecutionDetails().getMaxSQLExceptionDepth()))
						{
							LOGGER.log(Level.SEVERE,":::SQLException:::",re);
							ErrorConstants.fileError(104,"sqlErrorCause","sqlException",-1);
						}
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while getting field for decimal length : {0,e} with trace ::::",field.getColumnName());
						LOGGER.log(Level.SEVERE,"Exception trace ::::",e);
					}
					// With decimals, rounds half up, e.g. 2.345 at 2 places becomes 2.35. For
					// BIGINT or no decimals, longValue drops the fraction, e.g. 12.7 becomes 12.
					if(decimalLength > 0 && !field.getDataType().equals("BIGINT"))
					{
						BigDecimal val = new BigDecimal(value.toString());
						value = val.setScale(decimalLength,RoundingMode.HALF_UP);
					}
					else
					{
						BigDecimal val = new BigDecimal(value.toString());
						value = val.longValue();
						LOGGER.log(Level.INFO, "getHandledvalue {0,e}", new Object[]{value});
					}
					break;
				case 10 :
					String userDateFormat = field.getForm().getApp().getDateFormat();
					String dateVal = value.toString();
					try
					{
						// Date-only values are parsed without time-zone conversion, and on failure
						// the original string is kept.
						value = DataTypes.convertStringToDate(dateVal,userDateFormat,null,null);
						value = new java.sql.Date(((Date)value).getTime());
					} catch (Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while converting value to date. Exception captured ::::",e);
					}
					break;
				case 11 :
					value = com.zoho.commons.db.rdbms.datatype.Time.from(value.toString());
					// continues into the image handling below
				case 20:
					boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
					String imgValue = String.valueOf(value);
					if (isNewLive && DelugeFileUtil.isImagePath(imgValue))
					{
						value = ImageHandler.addDomainInImageURL(imgValue);
					}
					break;
				case 12:
				case 13:
				case 32:
					try
					{
						if(field.getReferencedForm()!=null)
						{
							// Resolves the value using the referenced form's field, so it is
							// handled by that field's type.
							value = getHandledValue(field.getReferencedForm().getFormField(field.getRefNViewComp()),value);
						}
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while getting refNview ::::",e);
					}
					break;
				case 15 :
					if(field.isDateTimeComponent())
					{
						userDateFormat = field.getForm().getApp().getDateFormat();
						String userTimeZone = field.getForm().getApp().getTimeZone();
						dateVal = value.toString();
						try
						{
							// Date-time values are parsed in the app's time zone and converted to
							// getTimeZone().
							value = DataTypes.convertStringToDate(dateVal,userDateFormat,userTimeZone,getTimeZone());
							value = new java.sql.Timestamp(((Date)value).getTime());
						} catch (Exception e)
						{
							LOGGER.log(Level.SEVERE,"Exception while converting value to date time ::::",e);
						}
					}
					else if(field.isTimeComponent())
					{
						value = com.zoho.commons.db.rdbms.datatype.Time.from(value.toString());
					}
					break;
				case 22:
					userDateFormat = field.getForm().getApp().getDateFormat();
					String userTimeZone = field.getForm().getApp().getTimeZone();
					// A LocalDateTime is first turned into Timestamp text so the same string
					// parser handles both forms.
					if (value instanceof LocalDateTime) {
						dateVal = Timestamp.valueOf((LocalDateTime)value).toString();
					}
					else {
						dateVal = value.toString();
					}
					try
					{
						value = DataTypes.convertStringToDate(dateVal,userDateFormat,userTimeZone,getTimeZone());
						value = new java.sql.Timestamp(((Date)value).getTime());
					} catch (Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while converting value to date time. Exception captured ::::",e);
					}
					break;
				case 30:
					try
					{
						if(field.isMultiSelectUsersField())
						{
							// If any element is not numeric, the exception skips the assignment
							// below and the original value is kept.
							List<String> handledVals = new ArrayList<String>();
							if(value instanceof java.util.List)
							{
								for(Object val : (java.util.List<Object>)value)
								{
									handledVals.add(AppCreatorAuthUtil.getUserName(Long.parseLong(val.toString())));
								}
							}
							else if(value instanceof Long)
							{
								handledVals.add(AppCreatorAuthUtil.getUserName((Long)value));
							}
							value = handledVals;
						}
						else
						{
							// A non-numeric value is left as given and only logged.
							value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
						}
					}
					catch(NumberFormatException ne)
					{
						LOGGER.log(Level.SEVERE, "Given value is already a username : {0,e}.",value);
						LOGGER.log(Level.SEVERE, "Exception captured ::::", ne);
					}
					catch(DataAccessException de)
					{
						LOGGER.log(Level.SEVERE, "DBException Suppressed while getting username for the value : {0,e}.",value);
						LOGGER.log(Level.SEVERE, "Exception captured ::::", de);
					}
					break;
				case 38:
					Integer isStatus = (Integer) value;
					Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
					// An unknown lock status gives null.
					if(lockConst != null) return lockConst.getDisplayValue();
					value = null;
					break;
				case 39:
				case 46:
				case 47:
				case 48:
				case 49:
					ZCDLinkField linkBean = (ZCDLinkField)field;
					if(linkBean.isARField())
					{
						try
						{
							ARDetails arDetails = ARDetails.getInstance();
							// AR fields turn the numeric value into the AR model name.
							value = arDetails.getARModelName(Long.parseLong(String.valueOf(value)));
						}
						catch (RuntimeException re)
						{
							LOGGER.log(Level.SEVERE,":::RuntimeException:::",re);
							if(isSQLExceptionCause(re,getExecutionDetails().getMaxSQLExceptionDepth()))
							{
								LOGGER.log(Level.SEVERE,":::SQLException:::",re);
								ErrorConstants.fileError(104,"sqlErrorCause","sqlException",-1);
							}
						}
						catch (Exception exp)
						{
							LOGGER.log(Level.SEVERE, "Exception while getting OptionValue for LinkField ::::",exp);
						}
					}
					else
					{
						try
						{
							Long appID = linkBean.getForm().getAppID();
							if(BlueprintUtil.isBlueprintV2Enabled(appID))
							{
								BlueprintConstants.JOB_FIELDS jobField =  BlueprintConstants.JOB_FIELDS.fromLabelName(linkBean.getLabelName());
								switch(jobField)
								{
									case CURRENT_STAGE:
									case STATUS:
										ZCFormField zcField = field.getZCField();
										value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
										break;
									case NAME:
										Long blueprintID = (Long)value;
										value = ZCBlueprint.getInstance(blueprintID).getDisplayName();
										break;
								}
								// This break leaves the outer switch, so Blueprint V2 apps never
								// reach the option-ID lookup below, and labels other than these
								// three keep their value.
								break;
							}
								ZCFormField zcField = field.getZCField();
								if(value instanceof String)
								{
									value = value.toString();
									// A String value is taken as already being the option value
									// and leaves the outer switch unconverted.
									break;
								}
								value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
						} catch (Exception e)
						{
							LOGGER.log(Level.SEVERE, "Exception while getting value for LinkField ::::",e);
							// A failed option lookup is filed as execution error 110, and the
							// value stays unconverted.
							ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria","invalidCriteriaDet", -1,e);
							ErrorUtil.fileError(eexp);
						}
					}
					break;
			}
		}
		return value;
	}

  /**
   * Walks the cause chain at most maxSQLExceptionDepth levels. With a depth of 2, it checks cause
   * and cause.getCause(). The depth limit bounds the recursion even if causes form a cycle. A null
   * cause or a depth of 0 or less gives false.
   */
  private boolean isSQLExceptionCause(Throwable cause, int maxSQLExceptionDepth)
  {
    if(cause == null || maxSQLExceptionDepth <= 0)
    {
      return false;
    }
    if(cause instanceof SQLException)
    {
      return true;
    }
    return isSQLExceptionCause(cause.getCause(), maxSQLExceptionDepth - 1);
  }

  /**
   * This method is responsible to get value for the column once the criteria is formed.
   */
  public Object getValueForColumn(String tableName, Criteria criteria, String columnName, ZCDelugeField field) throws Exception {
    return getValueForColumn(tableName, criteria, new Column(tableName, columnName), field);
  }
  /**
   * Fetches the rows matching criteria and returns selectColumn's value from them. When a matched
   * value has no row, non-lookup select components insert it as a new row, and any other field
   * throws. With comparator 8, the criteria value must be an Object[], and a List is returned, one
   * entry per value.
   */
  public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, ZCDelugeField field) throws Exception {
    Persistence pers = PopulationUtil.getPersistence();
    com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
    selQry.addSelectColumn(new Column(null, "*"));
    selQry.setCriteria(criteria);
    DataObject resultantObject = pers.get(selQry);
    Object returnValue;

    // The stored and matched column comes from the criteria, not from selectColumn. selectColumn
    // only decides which value is returned.
    String columnName = criteria.getColumn().getColumnName();
    if(criteria.getComparator() == 8)
    {
      List<Object> values = new ArrayList<Object>();
      Object[] valList = (Object[]) criteria.getValue();
      // The sequence number is looked up once and then incremented for each row added in this
      // call. Lookup fields never add rows, so their -1 is never written.
      Long seqNo = isNonLookupComponent(field) ? WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1l;
      DataObject dobj = DataAccess.constructDataObject();
      for(int valInd = 0; valInd < valList.length; valInd++)
      {
        // For lookup fields, or while feature 305 is off, a plain Criteria is used; otherwise
        // ZCCriteria builds it.
        Criteria valCriteria = field.isLookup() || !FeatureUtil.isFeatureEnabled(305) ?
                                new Criteria(new Column(tableName, columnName), valList[valInd], 0) :
                                ZCCriteria.get(new Column(tableName, columnName), valList[valInd], 0);
        Row valRow = resultantObject.getRow(tableName, valCriteria);
        if(valRow == null && isNonLookupComponent(field))
        {
          Row childRow = new Row(tableName);
          childRow.set(columnName,valList[valInd]);
          childRow.set("SEQUENCE_NUMBER", seqNo);
          dobj.addRow(childRow);
          seqNo++;
        }
        else if(valRow != null)
        {
          values.add(valRow.get(selectColumn.getColumnName()));
        }
        else
        {
          // The error names the field, the missing value and the referenced view.
          throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{field.getLinkName(), String.valueOf(valList[valInd]), field.getRefNViewName()}, -1);
        }
      }
      pers.add(dobj);
      // Newly added rows are read only after all existing values, so the returned list holds
      // existing values first and new ones after them, not in input order.
      Iterator<Row> rows = (Iterator<Row>)dobj.getRows(tableName);
      while(rows.hasNext())
      {
        Row valRow = rows.next();
        values.add(valRow.get(selectColumn.getColumnName()));
      }
      return values;
    }
    else
    {
      Row valRow = resultantObject.getRow(tableName);
      if(valRow == null && isNonLookupComponent(field))
      {
        Long seqNo = WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER");
        DataObject dobj = DataAccess.constructDataObject();
        valRow = new Row(tableName);
        valRow.set(columnName, criteria.getValue());
        valRow.set("SEQUENCE_NUMBER", seqNo);
        dobj.addRow(valRow);
        pers.add(dobj);
        returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
      }
      else if(valRow != null)
      {
        returnValue = valRow.get(selectColumn.getColumnName());
      }
      else
      {
        throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{field.getLinkName(), String.valueOf(criteria.getValue()), field.getRefNViewName()}, -1);
      }
      return returnValue;
    }
  }


  public boolean isClientSelectTaskEnabled(){
    return FeatureUtil.isFeatureEnabled(777);
  }

  public boolean isNonLookupComponent(NViewComponent nviewComp)
  {
    // && binds tighter than ||, so the inline exclusion applies only to select components. A
    // non-lookup multi-select counts even when it is inline.
    return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || nviewComp.isSelectComponent() && !nviewComp.isInlineComponent());
  }

  /**
   * Non-inline select fields: the value, whether a JSONArray, List, array or scalar, is normalised
   * to strings and resolved to records of the referenced form. Multi-file fields: each file
   * becomes a new nested-form entity. Any other field, and a null select value, is returned
   * unchanged.
   */
  public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws com.adventnet.persistence.DataAccessException
  {
    LiveAppData liveApp = (LiveAppData) runTimeApp;
    ZCDelugeField field = (ZCDelugeField) formField;
    if (field.isSelectComponent() && !field.isInlineComponent())
    {
      ZCDelugeForm referencedForm = field.getReferencedForm();
      String tableName = referencedForm.getTableName();
      if(value == null)
      {
        return value;
      }
      List<Column> selectColumns = new ArrayList<Column>();
      selectColumns.add(new Column(tableName, referencedForm.getPk()));
      selectColumns.add(new Column(tableName, referencedForm.getBasedIDColumn()));
      List<String> selectColumnNames = new ArrayList<String>();
      selectColumnNames.add(referencedForm.getPk());
      selectColumnNames.add(referencedForm.getBasedIDColumn());
      // The based-ID column is already selected, so it is not added a second time.
      if(!referencedForm.getBasedIDColumn().equals(selectColumn))
      {
        selectColumns.add(new Column(tableName, selectColumn));
        selectColumnNames.add(selectColumn);
      }
      boolean isLookup = field.isLookup();
      Object[] valueList;
      boolean isSingleSelectComp = field.isSingleSelectComponent();
      if(value instanceof JSONArray)
      {
        valueList = convertToArray((JSONArray)value);
      }
      else if(value instanceof List)
      {
        if (isSingleSelectComp) {
          // A single select keeps only the first list element, or null for an empty list. value is
          // reassigned so the integration branch sees that element.
          value = ((List<Object>)value).size()>0?((List<Object>)value).get(0):null;
          valueList = new Object[1];
          valueList[0] = value;
        } else {
          valueList = ((List) value).toArray();
        }
      }
      else if(value instanceof Object[])
      {
        // The caller's array is reused, not copied, so the string conversion below overwrites the
        // caller's elements.
        valueList = (Object[]) value;
      }
      else
      {
        valueList = new Object[1];
        valueList[0] = value;
      }
      if(valueList.length > 0) {
        // Only the first element's type is checked, and that choice applies to every element. If
        // conversion fails part way, the error is logged and the later elements keep their
        // original values.
        if(valueList[0] instanceof Timestamp) {
          try {
            for (int i = 0; i < valueList.length; i++) {
              valueList[i] = validateAndGetValue(referencedForm.getFormField(field.getRefNViewComp()), valueList[i], true, false).toString();
            }
          } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while getting db value ::::", ex);
          }
        } else {
          for (int i = 0; i < valueList.length; i++) {
            valueList[i] = valueList[i] != null ? valueList[i].toString() : null;
          }
        }
      }
      if(isSingleSelectComp)
      {
        Row dataRow = null;
        // If the integration call fails, the error is logged and dataRow may stay null, in which
        // case null is returned. A primary key that is not a Long is replaced by a temporary one.
        if(field.isIntegrationComponent()) {
          try {
            dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(field.getFormComponentId(),
                                                      value.toString(), systemProps);
            if (!(dataRow.get(field.getRefNViewPK()) instanceof Long)) {
              dataRow.set(field.getRefNViewPK(), ExecutionUtil.getNextTemporaryPK(liveApp, field));
            }
          } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting db integ value ::::", e);
          }
        } else {
          DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valueList, selectColumns, isLookup);
          dataRow = valueObject.getRow(tableName);
        }
        return dataRow != null ? ExecutionUtil.getValueFromRow(dataRow, liveApp, referencedForm, field, selectColumnNames)
                				: null;
      }
      else
      {
        DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valueList, selectColumns,isLookup);
        Iterator<Row> dataRows = valueObject.getRows(tableName);
        return ExecutionUtil.getValueFromRows(dataRows, liveApp, referencedForm, field, selectColumnNames);
      }
    }
    else if(field.isMultiFileComponent())
    {
      // value must be an ArrayList of strings. Each file gets a temporary pk and is added to the
      // nested form's entity set as a current entity. The pks are returned in input order.
      ZCDelugeForm nestedForm = field.getNestedFormCompBean().getForm();
      com.zoho.deluge.query.Table nestedFormTable = new com.zoho.deluge.query.Table(nestedForm.getTableName());
      List<Long> pkList = new ArrayList<Long>();
      EntitySet nestedFormEntitySet = runTimeApp.getApp(nestedForm.getAppID()).getForm(nestedForm.getFormID()).getEntitySet();
      ArrayList<String> fileValues = (ArrayList<String>) value;
      for (String fileValue : fileValues) {
        Long pk = ExecutionUtil.getNextTemporaryPK((LiveAppData) runTimeApp,field);
        Entity nestedFormEntity = new Entity(nestedForm.getTableName(), nestedForm.getPk());
        nestedFormEntity.addColumn(com.zoho.deluge.util.Util.convertToColumnValObj(nestedFormTable,selectColumn,fileValue));
        nestedFormEntity.addColumn(com.zoho.deluge.util.Util.convertToColumnValObj(nestedFormTable,nestedForm.getPk(),pk));
        nestedFormEntity.setPK(pk);
        pkList.add(pk);
        nestedFormEntitySet.addEntity(nestedFormEntity);
        nestedFormEntitySet.addCurrentEntity(nestedFormEntity, true);
      }
      return pkList;
    }
    else
    {
      return value;
    }
  }

  /**
   * This method populates the value of lookup fields and returns the entities.
   */
  public List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities, boolean isCurrentEntity) throws DataAccessException {
    if (entities == null || entities.isEmpty())
      return entities;
    ZCDelugeField parentField = (ZCDelugeField) nviewComp;
    ZCDelugeField currentField = (ZCDelugeField) currComp;
    Entity entity;
    Set<Long> pksToFetch = new HashSet<Long>();
    String columnName = currentField.getColumnName();
    boolean isGroupField = currentField.isGroupField();
    Iterator<Entity> iter = entities.iterator();
    List<Long> groupPks = new ArrayList<Long>();
    while (iter.hasNext()) {
      entity = iter.next();
      if (entity == null || entity.hasColumn(columnName)) {
        if (entity != null && isGroupField) {
          Long groupPk = (Long) entity.getValue(columnName);
          if (groupPk != null) {
            groupPks.add(groupPk);
          }
        }
        continue;
      } else if (entity.getPK() != null) {
        pksToFetch.add(entity.getPK());
      } else {
        LOGGER.log(Level.SEVERE, "null entity pk in populateRelatedValues");
      }
    }
    com.adventnet.ds.query.SelectQuery sq = null;
    ZCDelugeForm referencedForm = parentField.getReferencedForm();
    // Collects the input entities so that their pks can be looked up after the fetch.
    EntitySet entitySet = EntitySet.getInstance();
    entitySet.addEntities(entities);
    List<String> selectColumnNames = null;
    if (!pksToFetch.isEmpty()) {
      sq = new SelectQueryImpl(new Table(referencedForm.getTableName()));
      selectColumnNames = DelugeUtil.addColumnsToSelectQuery(referencedForm, currentField, sq);
      sq.setCriteria(ZCCriteria.get(new Column(referencedForm.getTableName(), referencedForm.getPk()), pksToFetch.toArray(),
          8));
      if(isGroupField) {
        String tableName = currentField.getRefNViewTableName();
        String tablePk = currentField.getRefNViewPK();
        sq.addJoin(new Join(referencedForm.getTableName(), tableName, new String[]{currentField.getColumnName()}, new String[]{tablePk}, 1));
        sq.addSelectColumn(new Column(tableName, "*"));
      }
    } else if (isGroupField && checkPkInFormEntity(runTimeApp.getForm(currentField.getGroupFormId()).getEntitySet(), groupPks, null,isCurrentEntity)) {
      if (!groupPks.isEmpty()) {
        String tableName = currentField.getRefNViewTableName();
        String tablePk = currentField.getRefNViewPK();
        sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.setCriteria(ZCCriteria.get(new Column(tableName, tablePk), groupPks.toArray(), 8));
      }
    }
    if (sq != null){
      DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
      for (Object tableNameObj : relatedObject.getTableNames()) {
        String tableNameStr = tableNameObj.toString();
        Iterator<Row> childRecords = relatedObject.getRows(tableNameStr);
        if (isGroupField && tableNameStr.equals(currentField.getRefNViewTableName())) {
          ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, (LiveFormData)
              runTimeApp.getForm(currentField.getGroupFormId()), referencedForm);
        } else {
          ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, referencedForm, parentField, selectColumnNames);
        }
      }
      // Returns entities from the referenced form's entity set, looked up by the input pks, not
      // the objects that were passed in.
      return runTimeApp.getApp(referencedForm.getAppID()).getForm(referencedForm.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
    }
    return entities;
  }

  /**
   * Removes from the list the pks already present in the entity set and returns whether any pk is left.
   */
  public boolean checkPkInFormEntity(EntitySet entitySet, List<Long> pks, String colName,boolean isCurrentEntity) {
    List<Long> copyOfPKs = new ArrayList<Long>(pks);
    // Iterates a copy because pks is shrunk inside the loop. Removing from the list being iterated
    // would throw ConcurrentModificationException.
    for (Long pk : copyOfPKs) {
      Entity entity = entitySet.getEntity(pk, isCurrentEntity);
      if (entity != null && (colName == null || entity.hasColumn(colName))) {
        // pks holds Long objects, so this calls remove(Object) and drops the matching value, not
        // the element at that index.
        pks.remove(pk);
      }
    }
    return !pks.isEmpty();
  }

  /**
   * Fills the field's related value on entity. Multi-file fields store a list of nested-row pks
   * under the field's column. Other fields store the fetched value under the relation table name.
   */
  public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws DataAccessException {
    ZCDelugeForm form = (ZCDelugeForm)nview;
    ZCDelugeField field = (ZCDelugeField)nviewComp;
    ZCDelugeForm parentForm = field.getForm();
    boolean isRelExist = entity.hasColumn(field.getRelTableName());
    Object pkValue = isRelExist ? entity.getValue(field.getRelTableName()) : null;
    List<String> selectedCols;
    DataObject relatedObject; com.adventnet.ds.query.SelectQuery sq;
    if(field.isMultiFileComponent()) {
      pkValue = entity.getValue(parentForm.getPk());
      sq = new SelectQueryImpl(new Table(form.getTableName()));
      sq.addSelectColumn(new Column(form.getTableName(), form.getPk()));
      sq.addSelectColumn(new Column(form.getTableName(), field.getNestedFormCompBean().getColumnName()));
      sq.setCriteria(new Criteria(new Column(form.getTableName(), parentForm.getPk()), pkValue, 0));
      DataObject nestedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> rows = nestedObject.getRows(form.getTableName());
      com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(form.getTableName());
      EntitySet nestedFormEntitySet = runTimeApp.getForm(form.getFormID()).getEntitySet();
      List<Long> pkList = new ArrayList<Long>();
      while (rows.hasNext()) {
        Row dataRow = rows.next();
        Long rowPk = dataRow.getLong(form.getPk());
        Entity nestedFormEntity = new Entity(form.getTableName(), form.getPk());
        nestedFormEntity.addColumn(com.zoho.deluge.util.Util.convertToColumnValObj(table,
                field.getNestedFormCompBean().getColumnName(), dataRow.getString(field.getNestedFormCompBean().getColumnName())));
        nestedFormEntity.addColumn(com.zoho.deluge.util.Util.convertToColumnValObj(table,form.getPk(),rowPk));
        nestedFormEntitySet.addEntity(nestedFormEntity);
        pkList.add(rowPk);
      }
      entity.addOrUpdateColumn(field.getColumnName(),pkList);
    }
    else {
      if (isRelExist && pkValue != null) {
        sq = new SelectQueryImpl(new Table(form.getTableName()));
        selectedCols = DelugeUtil.addColumnsToSelectQuery(form, field, sq);
        // A Long pk is matched with comparator 0. An ArrayList is first turned into an array so
        // that it can be matched with comparator 8.
        if(pkValue instanceof Long) {
          sq.setCriteria(ZCCriteria.get(
                         new Column(form.getTableName(), form.getPk()), pkValue, 0));
        }
        else {
          pkValue = pkValue instanceof ArrayList ? ((ArrayList) pkValue).toArray() : pkValue;
          sq.setCriteria(ZCCriteria.get(
                         new Column(form.getTableName(), form.getPk()), pkValue, 8));
        }
      } else {
        pkValue = entity.getValue(parentForm.getPk());
        if (field.isSelfLookUp()) {
          sq = new SelectQueryImpl(new Table(field.getRelTableName()));
          selectedCols = DelugeUtil.addColumnsToSelectQuery(form, field, sq);
          sq.setCriteria(new Criteria(new Column(field.getRelTableName(), parentForm.getPk()), pkValue, 0));
          sq.addJoin(new Join(field.getRelTableName(), form.getTableName(), new String[]{field.getSelfLookUpRelPK()}, new String[]{form.getPk()}, 2));
        } else {
          sq = new SelectQueryImpl(new Table(parentForm.getTableName()));
          sq.addSelectColumn(new Column(parentForm.getTableName(), parentForm.getPk()));
          sq.addSelectColumn(new Column(field.getRelTableName(), "*"));
          selectedCols = DelugeUtil.addColumnsToSelectQuery(form, field, sq);
          // Without a Long parent pk, no query is run, and an empty list is stored as the related
          // value.
          if (!(pkValue instanceof Long)) {
            entity.addOrUpdateColumn(field.getRelTableName(), new ArrayList());
            return;
          }
          sq.setCriteria(new Criteria(new Column(parentForm.getTableName(), parentForm.getPk()), pkValue, 0));
          sq.addJoin(new Join(parentForm.getTableName(), field.getRelTableName(), new String[]{parentForm.getPk()}, new String[]{parentForm.getPk()}, 2));
          sq.addJoin(new Join(field.getRelTableName(), form.getTableName(), new String[]{form.getPk()}, new String[]{form.getPk()}, 2));
        }
      }
      relatedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> childRecords = relatedObject.getRows(form.getTableName());
      Object value = ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, form, field, subFormEntity, selectedCols);
      // For component type 12, a list result is reduced to its first element, or null when it is
      // empty.
      if (field.getComponentType().intValue() == 12 && value instanceof List) {
          value = ((List) value).isEmpty() ? null : !((List) value).isEmpty() ? ((List) value).get(0) : value;
      }
      entity.addOrUpdateColumn(field.getRelTableName(), value);
    }
  }

    private void populateCompValues(LiveAppData liveAppData, ZCDelugeField subFormComp, Entity entity, HashMap<String, EntitySet> relatedEntities) throws Exception {
        ZCDelugeForm subform = subFormComp.getForm();
        String tableName = subform.getTableName();
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(subform.getTableName(), subform.getPk()));
        // The query is limited to this entity's own primary key. It selects that key, then only
        // the columns missing from the entity are added below.
        sq.setCriteria(new Criteria(new Column(subform.getTableName(), subform.getPk()), entity.getValue(subform.getPk()), 0));
        List<String> colNames = new ArrayList<>();
        List<ZCDelugeField> groupFields = new ArrayList<>();
        Set<Long> referredFieldsInFormula = DelugeUtil.getReferredFieldsInFormula(subFormComp.getComponentID());
        for (Long fieldId : referredFieldsInFormula) {
            ZCDelugeField field = subform.getFormField(fieldId);
            String relTable = field.getRelTableName();
            // Because && binds tighter than ||, a field is fetched when it has a relation table
            // missing from the entity, or whenever its own column is missing, even if the relation
            // column is already present.
            if (relTable != null && !entity.hasColumn(relTable) || !entity.hasColumn(field.getColumnName())) {
                String columnName;
                if (relTable != null) {
                    columnName = relTable;
                    Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{subform.getPk()}, new String[]{subform.getPk()}, 1);
                    sq.addJoin(refJoin);
                    sq.addSelectColumn(new Column(relTable, field.getRefNViewPK()));
                } else {
                    columnName = field.getColumnName();
                    sq.addSelectColumn(new Column(subform.getTableName(), columnName));
                }
                colNames.add(columnName);
            }
            if (field.isGroupField()) {
                groupFields.add(field);
            }
        }
        if (!colNames.isEmpty()) {
            DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
            Iterator<Row> childRecords = relatedObject.getRows(subform.getTableName());
            while (childRecords.hasNext()) {
                Row dataRow = childRecords.next();
                // Each returned row overwrites the same entity columns, so when the join yields
                // several rows, the last row's values remain.
                for (String colName : colNames) {
                    entity.addOrUpdateColumn(colName, dataRow.get(colName));
                }
            }
        }
        if (!groupFields.isEmpty()) {
            // Group-field data must be loaded into liveAppData before its entity sets are taken
            // from it below.
            fetchDataForGroupFields(subform, liveAppData, entity.getValue(subform.getPk()));
            for (ZCDelugeField groupField : groupFields) {
                // Related entities are keyed by the group field's referenced table name.
                relatedEntities.put(groupField.getRefNViewTableName(), liveAppData.getForm(groupField.getGroupFormId()).getEntitySet());
            }
        }
    }

    private void fetchDataForGroupFields(ZCDelugeForm form, LiveAppData liveAppData, Object pks) throws Exception {
        List<Entity> entities = null;
        EntitySet entitySet = liveAppData.getApp(form.getAppID()).getForm(form.getFormID()).getEntitySet();
        // pks may be either one Long or a List of record keys.
        if (pks instanceof List) {
            entities = entitySet.getEntity((List<Long>) pks);
        } else if (pks instanceof Long) {
            entities = new ArrayList<>();
            entities.add(entitySet.getEntity((Long) pks));
        }
        HashMap<String, List<Long>> tableVsPks = new HashMap<>();
        List<ZCDelugeField> groupFields = form.getGroupFields();
        if (!groupFields.isEmpty()) {
            for (Entity entity : entities) {
                for (ZCDelugeField groupField : groupFields) {
                    Object val = entity.getValue(groupField.getColumnName());
                    String refTable = groupField.getRefNViewTableName();
                    // Keys are grouped by referenced table, so each table is queried once no
                    // matter how many entities or group fields point at it.
                    if (tableVsPks.containsKey(refTable)) {
                        tableVsPks.get(refTable).add((Long) val);
                    } else {
                        List<Long> groupPKs = new ArrayList<>();
                        groupPKs.add((Long) val);
                        tableVsPks.put(refTable, groupPKs);
                    }
                }
            }
            for (String tableName : tableVsPks.keySet()) {
                com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                sq.addSelectColumn(new Column(tableName, "*"));
                // The key column of a group table is named by adding "_PK" to the table name. All
                // collected keys for one table go into a single query using operator 8.
                sq.setCriteria(new Criteria(new Column(tableName, tableName + "_PK"), tableVsPks.get(tableName).toArray(), 8));
                DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
                Iterator<Row> childRecords = relatedObject.getRows(tableName);
                ExecutionUtil.getValueFromGroupTableRows(childRecords, liveAppData, liveAppData.getFormFromTable(tableName), form);
            }
        }
    }

    private Object[] convertToArray(JSONArray valueArray) {
        try {
            // An empty array gives null rather than an empty Object[]. Any failure during
            // conversion also gives null.
            if (valueArray.isEmpty()) {
                return null;
            }
            Object[] valueArr = new Object[valueArray.length()];
            for (int i = 0; i < valueArray.length(); i++) {
                valueArr[i] = valueArray.get(i);
            }
            return valueArr;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception captured while converting to array ::::", ex);
            return null;
        }
    }

    public Set<Long> getReferredFieldsInZia(Long formCompID) {
        try {
            ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
            // Only Zia base fields and prediction-dependent fields can have Zia references. Every
            // other field gets an empty set.
            if (!field.isZiaBaseField() && !field.isPredictionDependentField()) {
                return Collections.emptySet();
            }
            ZCForm form = field.getForm();
            Set<Long> referredFieldIds = new HashSet<>();
            for (ZCFormField ziaField : form.getZiaComponents()) {
                for (ZCFormField depFld : ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields()) {
                    // When this field is one of a Zia component's dependents, all of that
                    // component's dependents are added, including this field itself.
                    if (depFld.getFormComponentId().equals(field.getFormComponentId())) {
                        for (ZCFormField f : ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields()) {
                            referredFieldIds.add(f.getFormComponentId());
                        }
                    }
                }
            }
            return referredFieldIds;
        } catch (Exception e) {
            Logger.getLogger(DelugeImpl.class.getName()).log(Level.SEVERE, "Exception in getUsedCompsInZia ::::", e);
            return Collections.emptySet();
        }
    }

    public Set<Long> getReferredFieldsInBarcode(Long formCompID) throws Exception {
        Set<Long> usedComps = ZCFormFieldUtil.getBarcodeFieldsForOperandField((ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID));
        // A null from the barcode utility is returned as an empty set, so callers can use addAll
        // safely.
        return usedComps == null ? Collections.emptySet() : usedComps;
    }

    private InsertQuery addToRelatedCompQueries(ZCDelugeForm form, Long pk, ZCDelugeField lookupField, Long updValue) {
        ZCDelugeForm referencedForm = lookupField.getReferencedForm();
        if (lookupField.getRelTableName() != null) {
            InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(lookupField.getRelTableName()));
            insQry.addColumn(form.getPk(), pk);
            // A users field stores its referenced component column. Other lookups store the
            // referenced form's primary key.
            insQry.addColumn((lookupField.isUsersField() ? lookupField.getRefNViewComp() : referencedForm.getPk()), updValue);
            return insQry;
        }
        // Returns null when the lookup field has no relation table.
        return null;
    }

    private HashMap<Long, Object> getCompIdVSvalue(ZCDelugeForm form, Entity entity) throws Exception {
        HashMap<Long, Object> formComps = new HashMap<>();
        for (ZCDelugeField field : form.getFormFields()) {
            // Relation-backed fields are read from their relation column and turned into record
            // IDs. Other fields are read directly from their own column. Fields the entity lacks
            // are left out of the map.
            String columnName = field.getRelTableName() != null ? field.getRelTableName() : field.getColumnName();
            if (entity.hasColumn(columnName)) {
                Object value;
                value = field.getRelTableName() != null ? getRecordIDForLookup(field, entity.getValue(columnName)) : entity.getValue(columnName);
                formComps.put(field.getComponentID(), value);
            }
        }
        return formComps;
    }

    public Object getRecordIDForLookup(ZCDelugeField field, Object value) {
        String tableName = field.getRefNViewTableName();
        Criteria lookupCriteria;
        if (value instanceof List) {
            lookupCriteria = ZCCriteria.get(new Column(tableName, field.getRefNViewPK()), ((List) value).toArray(), 8);
        } else {
            lookupCriteria = ZCCriteria.get(new Column(tableName, field.getRefNViewPK()), value, 0);
        }
        Object recordID = null;
        // A failed lookup is logged and returns null instead of throwing.
        try {
            recordID = getValueForColumn(tableName, lookupCriteria, (String) Fields.defaultFieldColumns.get("ID"), field);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception While fetching the record ids ::::", e);
        }
        if (recordID instanceof List) {
            // Lookups can return the same record ID more than once. The LinkedHashSet drops
            // repeats and keeps first-seen order, so [5, 3, 5] becomes [5, 3].
            recordID = new ArrayList<>(new LinkedHashSet((List) recordID));
        }
        value = recordID;
        return value;
    }

    private void addZiaFieldsToEntities(ZCDelugeForm form, Long pk, LiveAppData liveAppData) throws Exception {
        List<Long> ziaCompIds = form.getZiaComponentIds();
        if (!ziaCompIds.isEmpty()) {
            EntitySet eSet = liveAppData.getForm(form.getFormID()).getEntitySet();
            Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
            // In the subform variant, the entity is located by its pk. addZiaFields uses the set's
            // current entity instead.
            HashMap<Long, Object> currentFormIdVsValues = getCompIdVSvalue(form, currentSubFormEntity);
            Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
            if (!ziafieldValues.isEmpty()) {
                for (Long compID : ziafieldValues.keySet()) {
                    ZCDelugeField field = form.getFormField(compID);
                    String columnName = field.getColumnName();
                    Object value = ziafieldValues.get(compID);
                    try {
                        // If validation fails, it is logged and the unvalidated value is still
                        // written to the entity.
                        value = validateAndGetValue(field, value, true, false, "Data Access");
                    } catch (Exception exp) {
                        LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
                    }
                    if (Util.isRelatedComponent(field)) {
                        columnName = field.getRelTableName();
                    }
                    currentSubFormEntity.addOrUpdateColumn(columnName, value);
                }
            }
        }
    }

    @Override
    public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) throws Exception {
        ZCDelugeForm form = (ZCDelugeForm) refNView;
        List<Long> ziaCompIds = form.getZiaComponentIds();
        List<InsertQuery> insertQueryList = new ArrayList<>();
        if (!ziaCompIds.isEmpty()) {
            EntitySet currentEntitySet = entitySet.get(form.getTableName());
            Entity currentEntity = currentEntitySet.getCurrentEntity();
            HashMap<Long, Object> currentFormIdVsValues = getCompIdVSvalue(form, currentEntity);
            Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
            if (!ziafieldValues.isEmpty()) {
                for (Long compID : ziafieldValues.keySet()) {
                    ZCDelugeField field = form.getFormField(compID);
                    Object value = (Object) ziafieldValues.get(compID);
                    // An empty string from the Zia calculation becomes null only for fields that
                    // DelugeUtil says need null. Other fields keep the empty string.
                    value = value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(field) ? null : value;
                    try {
                        value = validateAndGetValue(field, value, true, false, "Data Access");
                    } catch (Exception exp) {
                        LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
                    }
                    if (Util.isRelatedComponent(field)) {
                        if (value != null) {
                            // Related-component values must parse as a Long record ID, or
                            // Long.parseLong throws. The entity records the value under the
                            // relation table name, not under a column name.
                            InsertQuery inq = addToRelatedCompQueries(form, currentEntity.getPK(), field, Long.parseLong(value.toString()));
                            insertQueryList.add(inq);
                            currentEntity.addOrUpdateColumn(field.getRelTableName(), value);
                        }
                    } else {
                        String columnName = field.getColumnName();
                        currentEntity.addOrUpdateColumn(columnName, value);
                        value = DelugeUtil.escapeCharactersForInsertQry(value);
                        if (value instanceof Boolean && field.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
                            // Boolean values for BOOLEAN fields go into the insert query as 1 or
                            // 0. The entity above already holds the value before this conversion
                            // and before escaping.
                            value = (value == Boolean.TRUE) ? 1 : 0;
                        }
                        insertQuery.addColumn(field.getColumnName(), value);
                    }
                }
            }
        }
        return insertQueryList;
    }

    public Object getDefaultValue(int actionType, NViewComponent nviewComp) {
        LOGGER.log(Level.SEVERE, ":::: COLUMN DEFAULT VALUE FOR NVIEWCOMPONENT - {0} ON ACTIONTYPE {1}::::", new Object[]{nviewComp.getComponentType(), actionType});
        return ComponentUtil.getColumnDefaultValue(actionType, (ZCDelugeField) nviewComp);
    }

    public void updateFormulaFields(ZCDelugeForm form, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) throws Exception {
        CalculateFormula.addFormulaFieldsToUpdateQuery(form, updQry, formulaCompIDs, entity, usedCompIds, relatedEntities, systemProps, delugeFileSource);
    }

    public boolean isPortal(Long zuid) {
        try {
            // Any failure while resolving the user counts as not a portal user.
            return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
        } catch (Exception e1) {
            LOGGER.log(Level.SEVERE, "portal check error ::::", e1);
            return false;
        }
    }

    private void changeUserProfile(String appLinkName, String screenName, String profileName, boolean sendMail, boolean isPortal) throws Exception {
        try {
            if (isPortal) {
                OrgUtil.changePortalUserProfile(appLinkName, screenName, profileName, sendMail);
            } else {
                OrgUtil.changeOrgUserProfile(appLinkName, screenName, profileName, sendMail);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in profile.::::{0}", isPortal);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", ex);
            // The exception is rethrown after logging, so callers still see the failure.
            throw ex;
        }
    }

    private String changeUsersStatus(String[] emailIds, boolean status) throws Exception {
        // User status changes only when running on the platform. Otherwise "failed" is returned
        // without calling the service.
        if (AuthUtil.isPlatform()) {
            Long spaceID = AppCreatorUtil.getZohoSpaceId();

            try {
                // The status is sent as "Active" or "InActive" for the current space ID.
                ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", Long.toString(spaceID));
                return "success";
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception while changing the user status ::::", ex);
                throw ex;
            }
        }

        return "failed";
    }

    public void executeCustomStatement(CustomStatement statement) {
    }

    public List<Long> getReferredFields(Long formCompId) throws Exception {
        List<Long> referredFields = new ArrayList<>();
        // The results join formula, Zia, then barcode references, in that order. Duplicates across
        // the three sources are kept.
        referredFields.addAll(DelugeUtil.getReferredFieldsInFormula(formCompId));
        referredFields.addAll(getReferredFieldsInZia(formCompId));
        referredFields.addAll(getReferredFieldsInBarcode(formCompId));
        return referredFields;
    }

    public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws DataAccessException {
        try {
            // A null value deletes nothing.
            if (val != null) {
                ZCDelugeField field = (ZCDelugeField) formComponent;
                int operator = val instanceof List ? 8 : 0;
                val = val instanceof List ? ((List) val).toArray() : val;
                // Any existing relation row that already points at these referenced records is
                // deleted first, which keeps each referenced record linked only once. A list is
                // deleted with operator 8 over its array form, and a single value with operator 0.
                PopulationUtil.getPersistence().delete(new Criteria(new Column(field.getRelTableName(), field.getRefNViewPK()), val, operator));
            }
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed. Not able to add record incase of lookup. Exception captured ::::", e);
            // The exception is rethrown after logging despite the message wording.
            throw e;
        }
    }

    public String getSendMailServerAddr() {
        return null;
    }

    public String getSendMailPort() {
        return null;
    }

	/**
	 * Only accounts without the new live feature, asking for type 5, get the file built here;
	 * every other combination is handed to AttachmentUtil.getNewLiveAttachmentTable.
	 */
	public Hashtable getAttachmentFilePaths(Long viewID,String type,Criteria viewCriteria, String timeZone) throws Exception{
		String loginUser = getSystemProperties().getLoginName();
		Long loginUserZuid = getSystemProperties().getLoginZUID();
		Long loginUserID = null;
		// The user ID is resolved only when there is a login name, so it stays null for runs
		// without one.
		if(loginUser != null) {
			loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
		}
		
		int fileType = AttachmentUtil.getFileType(type);
		boolean isNewLiveUser = FeatureStatusUtil.isNewLiveEnabled(getSystemProperties().getAdminZuID().toString());
		Hashtable returnMap = new Hashtable();

		if(!isNewLiveUser && fileType == 5) {
			LOGGER.log(Level.INFO, "--- NEW POPULATION - OLD PDF ATTACHMENT {0} ", type);
			byte[] bytes = null;
			List headerList = new ArrayList();
	        String fileContent = "";
	        String fileExtn = "";
			Long baseCritExprID = null;
			Long adminUserZuid = getSystemProperties().getAdminZuID();
			getSystemProperties().getAdminName();
			String adminUser = getSystemProperties().getAdminName();
			Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
			Long sharedByID = AppCreatorAuthUtil.getUserID( adminUserZuid.toString() );
			Range range = new Range(1,0);

			DataObject viewObject = AppScriptUtil.getViewDetails(viewID);
			Long viewLinkID = (Long)viewObject.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");
			Row pageComponentRow = viewObject.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,0));
			String viewLinkName = (String)pageComponentRow.get("COMPONENT_NAME");
	        String viewDisplayName = (String)pageComponentRow.get("DISPLAY_NAME");
			Row appcreatorViewRow = viewObject.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID,0));
			Integer viewType = (Integer)appcreatorViewRow.get("VIEW_TYPE");
			Long formID = (Long)viewObject.getFirstRow("Sub_View").get("FORM_ID");
			Row baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria_Workflow",new Criteria(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"),viewID,0));
			if(baseCriteriaRow != null)
				baseCritExprID = (Long) baseCriteriaRow.get("FILE_ID");
			
			//base form & table Name
			Criteria formCriteria	= new Criteria(new Column("Sub_View","VIEW_ORDER"),"1",0);
			// The Sub_View row with VIEW_ORDER "1" is taken as the base form; its table name is
			// what the primary key list and data fetches run against.
			long formId				= (Long)viewObject.getRow("Sub_View",formCriteria).get("FORM_ID");
			formCriteria				= new Criteria( new Column( "Form","FORM_ID" ),formId ,0);
			String baseTableName	= (String)viewObject.getRow("Form",formCriteria).get("TABLE_NAME");

			HashMap request	= new HashMap();
			request.put("sharedByID", sharedByID);
			request.put("loginUserID",loginUserID);
			request.put("appOwner",adminUser);
			request.put("sharedBy",adminUser);
			request.put("loginUser",loginUser);
			request.put("secLevel",1);
			request.put("viewID",viewID);
			request.put("adminUserZuid", String.valueOf(adminUserZuid));

			DataObject viewDetails = CreatorCacheUtil.getActualViewComponents(viewID);
			DataObject formDetailsDO = FormUtil.getFormDetails(formID,false,true,true,true,true,false);

			List svcIDList = new ArrayList();
			List dispNameList = new ArrayList();
			List formCompIDList = new ArrayList();
			List formCompTypeList = new ArrayList();
			List groupByColIndices = new ArrayList();
			List groupByIDs = new ArrayList();
			HashMap autoFilterOptionMap = new HashMap();
			LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();
			HashMap hiddenColsMap = new HashMap();

			DataObject appDetails	= AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
			String appLinkName = (String) appDetails.getRow("WebApplication").get("LINK_NAME");
			HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO,formID);
			HashMap viewSpecificPropertyMap	= ViewUtil.getViewPropertiesMap(viewID);
			HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request,adminUser,loginUser,adminUser,appDetails,formActionMap,viewSpecificPropertyMap);

			viewPropsMap.put("viewID", viewID);
			viewPropsMap.put("nViewName",AppCreatorUtil.getNViewName(formID));
			HashMap mergeCompHashMap = new HashMap();
			//collecting the deluge names of the view's visible columns
			com.adventnet.ds.query.SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("SubView_Components", "User_View_Comps", new String[] { "VIEW_COMPONENT_ID" }, new String[]{ "VIEW_COMPONENT_ID" }, 1));
			selectQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[]{ "FORM_COMPONENT_ID" }, 2));
			Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
			String visibleColumns="";
			selectQuery.setCriteria(hasUserViewCompsCri);
			try {
				DataObject newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
				Iterator<Row> formCompItr = newDobj.getRows("Form_Component");
				while(formCompItr.hasNext()){
					Row formCompRow = formCompItr.next();
					String delugeName = (String) formCompRow.get("LABEL_NAME");
					// Builds a semicolon-joined list of label names, for example
					// "Name;Email;Phone". If the query fails, the error is only logged and
					// whatever was joined so far goes into "showColumns".
					if(visibleColumns!="")
					{
						visibleColumns+=";"+delugeName;
					}
					else
					{
						visibleColumns=delugeName;
					}
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception Occurred in fetching rows ::::",e);
			}
			
			request.put("showColumns",visibleColumns);

			List c5SeqList = new ArrayList();
			List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request,viewDetails,viewID,formDetailsDO,formID,dispNameList,formCompIDList,formCompTypeList,svcIDList,hiddenColsMap,groupByIDs,groupByColIndices,autoFilterFieldsMap,autoFilterOptionMap,viewPropsMap,mergeCompHashMap,c5SeqList);
			List orderByList = AttachmentUtil.getOrderByList(viewDetails,viewID);
			String dateFormat = "dd-MMM-yyyy";
			// Keeps "dd-MMM-yyyy" unless the application row supplies its own DATE_FORMAT.
			if (appDetails != null) {
				Row webAppRow = appDetails.getRow("WebApplication");
				if (webAppRow != null) {
					appLinkName = (String) webAppRow.get("LINK_NAME");
					request.put("appLinkName", appLinkName);
					dateFormat = (String) webAppRow.get("DATE_FORMAT");
				}
			}

			int isRestrictionReached = 0;
			List masterList = null;

			Hashtable relationTableList = new Hashtable();
			List viewMetaData = new ArrayList();
			List refCompList = new ArrayList();

			com.adventnet.ds.query.SelectQuery viewQuery = ViewManager.getActualQueryForReport(null,Boolean.FALSE.booleanValue(),viewDetails,appDetails,baseCritExprID,null,viewCriteria,orderByList,viewMetaData,viewCompPropsList,request,c5SeqList,true);
			List pkList = ViewManager.getPKListForView(viewQuery,range,baseTableName);

			int pkListSize = pkList!=null?pkList.size():0;
			int fetchedRecCount = 0;
			int countedBytes = 0;
			int fetchLimit = 10000;

			// A null key list still runs one batch, because pkListSize is then 0 and the loop
			// condition fails after the first pass. An empty list runs no batch at all.
			boolean needToGenerate = pkList == null || pkListSize > fetchedRecCount;

			switch (fileType) {
				case 1: {
					fileExtn = "xls";
					WorkbookSettings workbookSettings = new WorkbookSettings();
					workbookSettings.setLocale(locale);
					workbookSettings.setEncoding("UTF-8");
					File tempFile = new File(viewLinkName + ".xls");
					WritableWorkbook workbook = Workbook.createWorkbook(tempFile, workbookSettings);
					int sheetIndex = 0;
					WritableSheet sheet = workbook.createSheet(viewLinkName, sheetIndex);
					while (needToGenerate) {
						masterList = AttachmentUtil.getMasterListData( viewQuery, viewDetails,relationTableList,viewMetaData,refCompList,viewID,baseTableName,pkList,dateFormat,timeZone,null,viewCompPropsList,true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						// Row 0 of the first batch is the header, so it is left out of the record
						// count. With 25000 keys and a limit of 10000: 10001 rows count as 10000,
						// then 20000, then 25000, and the loop stops.
						fetchedRecCount += fetchedRecCount == 0 ? (masterList.size()-1) : masterList.size();
						HashMap<String, List<Object>> exportDataMap = new HashMap<>();
						List<Object> dataList = new ArrayList<>();
						dataList.add(viewCompPropsList);
						dataList.add(masterList);
						dataList.add(false);
						exportDataMap.put(viewLinkName, dataList);
						AttachmentUtil.constructXLS(sheet, exportDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, dateFormat, returnMap);
						// returnMap is passed into each constructXLS call, and its "countedBytes"
						// is added to the running total. That key also stays in the map this
						// method returns.
						countedBytes = returnMap.containsKey("countedBytes") ? (countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString())) : countedBytes;
						// Integer division means the limit trips only at 16 MiB or more.
						// 16,777,216 bytes gives 16 > 15, but 16,700,000 bytes gives 15 and
						// passes.
						if (countedBytes > 0 && countedBytes / (1024*1024) > 15) {
							isRestrictionReached = 1;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount;
					}
					// The workbook is written and closed even after the limit is hit, but its
					// bytes are read back only when the limit was not reached.
					workbook.write();
					workbook.close();
					if (isRestrictionReached != 1) {
						FileInputStream fileInputStream = new FileInputStream(tempFile);
						ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
						try {
							int bytecontent;
							while ((bytecontent = fileInputStream.read()) != -1) {
								byteArrOutputStream.write(bytecontent);
							}
							bytes = byteArrOutputStream.toByteArray();
						} finally {
							fileInputStream.close();
						}
					}
					break;
				}
				case 2:
				case 3: {
					String separator = fileType == 2 ? "," : "\t";
					fileExtn = fileType == 2 ? "csv" : "tsv";
					StringBuilder fileStr = new StringBuilder();
					while (needToGenerate) {
						masterList = AttachmentUtil.getMasterListData( viewQuery, viewDetails,relationTableList,viewMetaData,refCompList,viewID,baseTableName,pkList,dateFormat,timeZone,null,viewCompPropsList,true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						fetchedRecCount += fetchedRecCount == 0 ? (masterList.size()-1) : masterList.size();
						AttachmentUtil.constructCSV(fileStr, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, separator, returnMap, null);
						// fileStr accumulates every batch, so the whole text is re-encoded each
						// pass and countedBytes holds the total, not a per-batch figure.
						// getBytes() uses the platform default charset. When the limit trips,
						// these bytes are still returned along with status true.
						bytes = fileStr.toString().getBytes();
						countedBytes = bytes.length;
						if (countedBytes > 0 && countedBytes / (1024*1024) > 15) {
							isRestrictionReached = 1;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount;
					}
					break;
				}
				case 5: {
					fileExtn = "pdf";
					if (viewCriteria != null) {
						//storing in a cache
						CreatorCassandraCachePool cachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
						// Adding System.nanoTime() makes each cache key distinct for the same
						// admin.
						String critCacheKey = adminUser+"_"+System.nanoTime()+"_MailAttCrit";
						cachePool.putToCache(critCacheKey, viewCriteria);
						LOGGER.log(Level.SEVERE, "CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", critCacheKey);
					}
					List pdfDataList = new ArrayList();
					List richTextList = new ArrayList();
					while (needToGenerate) {
						masterList = AttachmentUtil.getMasterListData( viewQuery, viewDetails,relationTableList,viewMetaData,refCompList,viewID,baseTableName,pkList,dateFormat,timeZone,null,viewCompPropsList,true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						fetchedRecCount += fetchedRecCount == 0 ? (masterList.size()-1) : masterList.size();
						// The header taken from the first batch's row 0 is reused for all later
						// batches.
						headerList = headerList.isEmpty() ? (List)masterList.get(0) : headerList;
						AttachmentUtil.constructPDF(headerList, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, timeZone, pdfDataList, richTextList, returnMap);
						countedBytes = returnMap.containsKey("countedBytes") ? (countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString())) : countedBytes;
						if (countedBytes > 0 && countedBytes / (1024*1024) > 15) {
							isRestrictionReached = 1;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount;
			        }
					// When the limit was reached, no PDF is generated, so "filecontent" is left
					// out and "status" is true.
					if (isRestrictionReached != 1) {
						HashMap pdfDataMap = new HashMap();
						pdfDataMap.put("resultList", pdfDataList);
						pdfDataMap.put("rtfList", richTextList);
						bytes = AttachmentUtil.generatePDF(pdfDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), locale, timeZone);
					}
					break;
				}
				default:
					break;
			}
			
			if(bytes != null) {
				returnMap.put("filecontent", bytes);
				returnMap.put("filelength", bytes.length);
			}
			returnMap.put("filetype", fileExtn);
			returnMap.put("filename", viewDisplayName+"."+fileExtn);
			// "status" true means the 15 MiB restriction stopped the export.
			returnMap.put("status", isRestrictionReached == 1);
		} else {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView view = mmb.getView(viewID);
				ZCApplication app = view.getApplication();
				ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
				HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
				LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ",getSystemProperties().getLoginMailID());
				// When there is no HTTP request (a workflow run, not a user call), a login name
				// whose ID was not resolved is looked up by mail ID instead.
				if(currentReq == null && loginUserID == null && loginUser != null) {
					loginUserID = zcAccountUser.getUserIdFromEmailid(getSystemProperties().getLoginMailID());
				}
				LinkedHashMap<String, String> variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
				// Only portal requests add "reqDetails", as JSON carrying the isPortal attribute.
				if(currentReq != null && currentReq.getAttribute("isPortal") != null) {
					JSONObject reqDetails = new JSONObject();
					reqDetails.put("isCustomerPortal", (Object) currentReq.getAttribute("isPortal"));
					variablesInfo.put("reqDetails", reqDetails.toString());
				}
				AuthUtil.initPublicVariables(variablesInfo);
				AuthModel.getInstance(app.getApplicationId());

				LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[] {currentReq == null && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID()), ZohoCreatorUtil.isAccountCreator5()});

				// With no request, on a Creator 5 account with a super admin login, the export
				// runs as the application owner's user.
				if(currentReq == null && ZohoCreatorUtil.isAccountCreator5() && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())) {
					ZCAppResource zcAppResource = app.getResource();
					Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
					loginUserID = applicationOwner.getUserId();
					String appAdminMailId = zcAccountUser.getEmailFromZuid(zcAccountUser.getMyUserEntity(loginUserID).getZuid());

					LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ", new Object[] {appAdminMailId, getSystemProperties().getLoginMailID()});

					// Variables were already built for the login user, so they are rebuilt only
					// when the owner's mail differs from the login mail.
					if(!appAdminMailId.equals(getSystemProperties().getLoginMailID())) {
						variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
						AuthUtil.initPublicVariables(variablesInfo);
					}

					LOGGER.log(Level.INFO, "--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}", getSystemProperties().getAdminZuID().toString());
				}
				LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ", isNewLiveUser);
				return AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser, viewID, type, viewCriteria);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, " EXCEPTION IN NEW POPULATION ATTACHMENT ::::", ex);
				// Any failure in this path returns the empty returnMap, with no "status" or
				// "filecontent" keys.
				return returnMap;
			}
		}
		return returnMap;
	}
	public Hashtable getReportContent(Long reportId ) throws Exception{
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		Hashtable workFlowHash = new Hashtable();
		Hashtable returnHash = new Hashtable();
		com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream,reportId,workFlowHash);
		byte[] bytes = outputstream.toByteArray();
		String fileName = AppCreatorUtil.getPageCompDisplayName(reportId);
		// "status" uses the same integer MiB test as the view export. Unlike that export, the
		// content is still returned when it is true.
		returnHash.put("status", bytes.length > 0 && bytes.length / (1024*1024) > 15);
		returnHash.put("filecontent", bytes);
		returnHash.put("filelength", bytes!=null?bytes.length:0);
		returnHash.put("filename", fileName+".pdf");
		returnHash.put("filetype", "pdf");
		return returnHash;
	}
	
	/**
	 * Name of the column used as the record identifier.
	 */
	public String getBaseIDColumn() {
		return "RECORD_LINK_ID";
	}

	public Hashtable<String,Object> getTemplateDetails(Long templateID,Long recordID,String fileTypeStr) throws Exception
	{
		String templateName = BeanCreationUtil.getTemplateName(templateID);
		String templateFileName = templateName+".pdf";
		Hashtable<String,Object> returnHash = new Hashtable<String,Object>();
		long timeTaken;
		// Any type other than "INLINE", compared case-insensitively, is generated as a PDF.
		if(!fileTypeStr.equalsIgnoreCase("INLINE"))
		{
			long startTime = System.currentTimeMillis();
			Map<String,Object> pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateFileName);
			timeTaken = System.currentTimeMillis() - startTime;
			returnHash.put("status",pdfRespMap.get("status"));
			// When the attachment limit is exceeded, only the status is returned, with no file
			// keys.
			if(SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status")))
			{
				return returnHash;
			}
			// A response without pdfBytes gives an empty array, so the reported length is 0.
			byte[] bytes = pdfRespMap.containsKey("pdfBytes")? (byte[]) pdfRespMap.get("pdfBytes"):new byte[0];
			returnHash.put("filetype",fileTypeStr);
			returnHash.put("filecontent",bytes);
			returnHash.put("filelength",bytes!=null?bytes.length:0);
			returnHash.put("filename",templateFileName);
		}
		else
		{
			long startTime = System.currentTimeMillis();
			HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);	
			timeTaken = System.currentTimeMillis() - startTime;
			// String.valueOf turns a missing content into the text "null", so content is never
			// null here.
			String content = String.valueOf(templateHash.get("content"));
			returnHash.put("filetype",fileTypeStr);
			returnHash.put("filecontent",content);
			returnHash.put("filelength",content!=null?content.length():0);
			returnHash.put("filename",templateFileName);
			// The template map must contain attachmentTable. Inline images are added only when it
			// is non-empty.
			Hashtable attachmentHash = (Hashtable) templateHash.get("attachmentTable");
			if(!attachmentHash.isEmpty())
			{
				returnHash.put("inlineImagesHash",attachmentHash);	
			}
		}
		LOGGER.log(Level.SEVERE, "Sendmail template generation ::: templateName = {0} ::: time taken = {1} ms ::: RecordId = {2}",new Object[]{templateName,timeTaken,recordID});	
		return returnHash;
	}

	public Long getUserId(String screenName)
	{
		try {
			
			Long userID = AppCreatorAuthUtil.getUserIdForUserName(screenName);
			if(userID != null)
			{
				return userID;
			}
			LOGGER.log(Level.INFO, "usercase logger 2 null");
			// A missing user gives INVALID_USER_NAME. Only a lookup exception yields null.
			return OperatorConstants.INVALID_USER_NAME;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		
		return null;
	}
	public java.lang.Long getPublicUserId() throws DataAccessException{
		return AppCreatorAuthUtil.getPublicUserID();
	}

	
	/**
	 * Callers build one table across calls. The first call opens the table and the final call
	 * closes it, so a single-row table passes both flags as true.
	 */
	public String getUserSubmittedData(String compName,Object value,boolean isFirst,boolean isFinal){
		String namesVsValues = "";
		if(isFirst){
			namesVsValues = "<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
		}
		namesVsValues = namesVsValues+"<tr><th align=left>"+escapeHtml(compName)+"</th><td>"+escapeHtml(value)+"</td></tr>";
		if(isFinal){
			namesVsValues = namesVsValues+"</table>";
		}
		return namesVsValues;
	}

	/**
	 * Escapes the five HTML-significant characters so submitted names and values render as text. A
	 * null input becomes "null".
	 */
	private static String escapeHtml(Object text){
		String str = String.valueOf(text);
		StringBuilder sb = new StringBuilder(str.length());
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	@Override
	public String getTimeZone(){
		return DataModelConstants.DEFAULTTIMEZONE;
	}
	
	public Object getUserId(Object value, NViewComponent nviewComp)
	{
		ZCDelugeField field = (ZCDelugeField) nviewComp;
		
		// Only system lookup fields are converted. List elements must be Strings, and each result
		// may be an ID, INVALID_USER_NAME or null.
		if (value != null && field.isSystemLookup()) {
			if (value instanceof List) {
				List userNames = (List) value;
				List<Object> idList = new ArrayList<>();
				for (Object userName : userNames) {
					idList.add(getUserId((String) userName));
				}
				return idList;
			} else {
				return getUserId((String) value);
			}
		}
		return value;
	}

	public Long getUserIdFromUserValue(String scopeName,String subCompName,java.lang.Long componentId)
	{
		Long userID = null;
		try
		{
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			boolean isPortalField = zcFormField != null && zcFormField.getSystemSelectType() == DataModelConstants.SYSTEM_CUSTOMERS_FIELD;
			// A null subCompName or "USER_NAME" looks up by user name, and "EMAIL_ID" or "Email"
			// looks up by email. Any other sub-component leaves userID null.
			if(subCompName != null && !subCompName.equalsIgnoreCase("USER_NAME"))
			{
				if(subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email"))
				{
					if(isPortalField) {
						// Portal emails are resolved within the form's application, so the same
						// email can map to different users in different applications.
						java.lang.Long appId = zcFormField.getForm().getApplicationId();
						userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName,appId);
					}
					else {
						userID = AppCreatorAuthUtil.getUserIdForEmail(scopeName);
					}
				}
			}
			else
			{
				userID = AppCreatorAuthUtil.getUserIdForUserName(scopeName);
			}
			// The found user's portal status must match the field's kind. This check runs only for
			// users fields, or when no field metadata was found.
			if(userID != null && (zcFormField == null || zcFormField.isUsersField())
					&& (zcAccountUsers.isPortalUser(userID) != isPortalField))
			{
				userID = 101L;
			}
		}catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		return userID;
	}

	public Column constructColumnObjectForCustomField(SelectQuery selQry,NViewComponent nviewComp,boolean isCriteria)
	{
		ZCDelugeField field = (ZCDelugeField) nviewComp;
		Column columnObj = null;
		if(field.isSystemLookup())
		{
			String tableName = field.getForm().getTableName();
			String columnName = field.getColumnName();	
			if(field.isMultiSelectUsersField())
			{
				String relTable = field.getRelTableName();
				String tablePK = field.getForm().getPk();
				// Adds the join only once per query, so repeated references to the same field
				// share one join.
				if(!selQry.isTableInJoin(relTable))
				{
					Join refJoin = new Join(new Table(tableName,tableName),new Table(relTable,relTable),new String[] {tablePK},new String[] {tablePK},1);
					selQry.addJoin(refJoin);
				}
				tableName = relTable;
				// For multi-select users fields, the column is read from the relation table rather
				// than the form table.
				columnName = "USER_ID";
			}
			columnObj = new Column(tableName, columnName);
			// The column data type is set only when the column is used in a criteria.
			if(isCriteria)
			{
				QueryUtil.setColumnDataType(columnObj, tableName);
			}				
		}
		// Non-system-lookup fields return null.
		return columnObj;
	}

	public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry,NViewComponent parentComponent,NViewComponent nviewComp)
	{	
		ZCDelugeField parentField   = (ZCDelugeField)parentComponent;
		ZCDelugeField currentField  = (ZCDelugeField)nviewComp;
		String relTable             = currentField.getRelTableName();
		// Prefixes the alias with the parent component ID, so the same relation table joined under
		// different parents gets distinct names. For example, parent 42 with table R gives "42_R".
		String childAlias           = parentField!=null?(parentField.getComponentID()+"_"+relTable):relTable;
		ZCDelugeForm form           = currentField.getForm();					
		if(!selQry.isTableInJoin(childAlias))
		{
			Join refJoin = new Join(new Table(form.getTableName(),form.getTableName()),new Table(relTable,childAlias),new String[] {form.getPk()},new String[] {form.getPk()},1);
			selQry.addJoin(refJoin);
		}

		Column columnObj = new Column(childAlias,"USER_ID");
		QueryUtil.setColumnDataType(columnObj, relTable);
		return columnObj;
	}

	public List<Long> getUserID(String columnName, Object value) {
        com.adventnet.ds.query.SelectQuery sq;
        Column columnObj = new Column("MyUsers",columnName.toUpperCase());
		QueryUtil.setColumnDataType(columnObj, "MyUsers");
		sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
		// A List value and a single value are passed to getProperCriteria with different operator
		// codes.
		Criteria cri = getProperCriteria(columnObj, value, value instanceof List ? 8 : 0);
		sq.setCriteria(cri);
		List<Long> userIDs = new ArrayList<>();
		try 
		{
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rows = dataObject.getRows("MyUsers");
			if (rows.hasNext()) 
			{
				while (rows.hasNext()) 
				{
					Row row = rows.next();
					Long userID = Long.valueOf(row.get("USER_ID").toString());
					userIDs.add(userID);
				}
			} else {
				// An empty result still yields a one-element list holding INVALID_USER_NAME, so
				// callers can tell "no such user" from a database failure, which returns null.
				userIDs.add(OperatorConstants.INVALID_USER_NAME);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,"DBException Suppressed while fetching user ids ::::", e);
			return null;
		}
		return userIDs;
    }
	
	public List<Object> getCustomFetchValues(NViewComponent nviewComp,String subCompName,List<Object> actualVals,boolean isList)
	{
		ZCDelugeField field = (ZCDelugeField)nviewComp;
		List<Object> returnVals = new ArrayList<>();
		if(field.isMultiSelectUsersField())
		{
			if(!isList)
			{
				// In single-value mode only the first element is used. An empty list falls through
				// as the list itself, so the loop adds nothing. A null list adds one null entry.
				Object val = actualVals != null && !actualVals.isEmpty() ? actualVals.get(0) : actualVals;
				if(val instanceof List)
				{
					for(Object i : (List<Object>)val)
					{
						returnVals.add(getCustomFetchValue(field,subCompName,i));
					}
				}
				else
				{
					returnVals.add(val == null ? val : getCustomFetchValue(field,subCompName,val));
				}
			}
			else
			{
				for(Object iterList : actualVals)
				{
					// In list mode every element of actualVals must itself be a List, or the cast
					// fails.
					for(Object i : (List<Object>)iterList)
					{
						returnVals.add(getCustomFetchValue(field,subCompName,i));
					}
				}	
			}
		}
		else
		{
			if(actualVals == null)
			{
				return null;
			}
			for(Object i : actualVals)
			{
				returnVals.add(getCustomFetchValue(field,subCompName,i));
			}
		}
		return returnVals;
	}

	public Object getCustomFetchValue(ZCDelugeField field,String subCompName,Object actualVal)
	{
		try{
			String val1;
			String val2;
			switch (field.getComponentType())
			{
			// The file field type skips the switch and is resolved by the file lookup after it.
			case 18:
				// resolved through the file details below
				break;
			case 20:
				Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
				imgDetails = (Hashtable)imgDetails.get("splitHash");
				if(subCompName.equalsIgnoreCase("source"))
				{
					return imgDetails.get("zcsource-");
				}
				else if(subCompName.equalsIgnoreCase("link"))
				{
					return imgDetails.get("zcfieldlink-");
				}
				else if(subCompName.equalsIgnoreCase("alttext"))
				{
					return imgDetails.get("zcalttext-");
				}
				else if(subCompName.equalsIgnoreCase("target"))
				{
					return imgDetails.get("zctarget-");
				}
				else if(subCompName.equalsIgnoreCase("title"))
				{
					return imgDetails.get("zctitle-");
				}
				return actualVal;
			case 137:
			case 138:
				String fieldString = actualVal.toString();
				val1 = fieldString.substring(0, fieldString.indexOf("_"));
				// Keeps the text before the first underscore and everything from the second
				// underscore on, dropping the middle part. For example, "a_b_c" becomes "a" + "_c"
				// = "a_c". With fewer than two underscores, substring(-1) throws; the outer catch
				// logs it and returns the value unchanged.
				val2 = fieldString.substring(fieldString.indexOf("_", fieldString.indexOf("_") + 1));
				actualVal = val1 + val2;
				break;
			case 30:
				return DelugeUtil.getUserSubFieldValue(actualVal,subCompName);
			case 21:
				return getUrlSubFieldValue((String)actualVal,subCompName.toUpperCase());
			case 42:
				Entity entity = (Entity) actualVal;
				String fieldVal = (String) entity.getValue(field.getColumnName());
				if ( fieldVal == null ) {
					return null;
				}
				// Only a Long record link ID is passed on. Any other type is sent as null.
				Long recordLinkId = entity.getRecordLinkID() instanceof Long ? (Long) entity.getRecordLinkID() : null;
				Map<String,Object> barcodeFileDetails = BarCodeFieldUtil.getBarcodeImage(getSystemProperties().getAdminName(), field.getComponentID(), recordLinkId, fieldVal);
				int statusCode = (Integer) barcodeFileDetails.get("status_code");
				// A 429 status is reported as a throttle error and any other non-200 status as a
				// general error. Both are filed, and execution then continues to the sub-component
				// check.
				if (statusCode == 429) {
					ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "throttle_error", "ThrottleError", new String[0], -1));
				} else if (statusCode != 200) {
					ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[0], -1));
				}
				// Any sub-component other than "file" returns the original entity unchanged.
				if ( subCompName.toLowerCase().equals("file") ) {
					// Try-with-resources closes the barcode stream on every return path, including
					// the error paths.
					try ( InputStream is =  (InputStream) barcodeFileDetails.get("data_stream")) {
						if ( is == null ) {
							return null;
						}
						// barcode image is limited to 5 MB
						byte[] bytes = AppCreatorUtil
						.getByteArray(IOUtils.wrapSizeLimitedStream(is, 5242880));
              	 		return bytes!=null?new com.zoho.deluge.file.File((String) barcodeFileDetails.get("file_name"), bytes):bytes;	
					} catch ( Exception ex ) {
						// The size-limit exception may arrive wrapped, so its cause is checked
						// too.
						if((ex instanceof SizeLimitExceededException) || (ex.getCause() instanceof SizeLimitExceededException)) {	
							ErrorUtil.fileError(ExecutionException.getInstance(101, "fileLimitCause","fileSizeLimitExceeded", new String[]{"5"}, -1));
							return null;
						}
						else {
							LOGGER.log(Level.SEVERE, "Exception in getting bytearray from inputStream", ex);
							ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[0], -1));
							return null;
						}
					}
				}
				return actualVal;
			default:
				return actualVal;
			}
			// File bytes are fetched only when content or the file object is requested. Name and
			// type lookups skip loading the file.
			boolean isContentNeeded = subCompName.equalsIgnoreCase("content") || subCompName.equalsIgnoreCase("_file");
			Map<String,Object> fileDetails = null;
			try {
				fileDetails = getDelugeFileSource().getFileDetailsWithSizeRestr((String)actualVal,getSystemProperties().getAdminName() , isContentNeeded,getExecutionDetails().getFileSize(),-1);
			} catch(ExecutionException e) {
				int oneMB = 1048576;
				// Reports the limit in whole megabytes using integer division. For example, a
				// 5767168-byte limit shows as 5, not 5.5.
				ExecutionException eex = 
                        ExecutionException.getInstance(101, "fileLimitCause","fileSizeLimitExceeded", new String[]{String.valueOf(getExecutionDetails().getFileSize()/oneMB)}, -1);
				ErrorUtil.fileError(eex);	
			}
			if(getDelugeFileSource().isFailureStatus(fileDetails)){
				LOGGER.log(Level.SEVERE, "Exception While fetching File Details");
			}

			if(fileDetails.isEmpty())
			{
				return null;
			}	
			if(subCompName.equalsIgnoreCase("name"))
			{
				return fileDetails.get("filename").toString();
			}
			else if(subCompName.equalsIgnoreCase("actualname")){
				return fileDetails.get("actualFileName");
			}
			else if(subCompName.equalsIgnoreCase("type"))
			{
				return fileDetails.get("filetype");
			}
			else if(subCompName.equalsIgnoreCase("content")){
					Object bytes = fileDetails.get("filecontent");
				    // Decodes with the platform default charset.
				    return bytes != null ? new String((byte[])bytes) : null;
			}
			else if(subCompName.equalsIgnoreCase("_file")){
				Object bytes = fileDetails.get("filecontent");
                return bytes != null ? new com.zoho.deluge.file.File((String)actualVal,(byte[])bytes) : null;
			
		}
			
			return actualVal;
		}catch(ExecutionException exp)
		{
			ErrorUtil.fileError(exp);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while spliting customField value into subcomponents ::::", e);
		}
		return actualVal;
	}

	private String getUrlSubFieldValue(String url, String subCompName) throws Exception {
		Hashtable<?,?> urlDetails;
		// Each distinct URL string is parsed only once per instance.
		if(parsedUrls.containsKey(url)){
			urlDetails=parsedUrls.get(url);
		}
		else{
			urlDetails = AppCreatorUtil.parseUrlString(url);
            parsedUrls.put(url,urlDetails);
		}
		switch(subCompName) {
			case "URL":
				return (String) urlDetails.get("zcurl");
			case "LINKNAME":
				return (String) urlDetails.get("zclnkname");
			case "TITLE":
				return (String) urlDetails.get("zctitle");
			case "TARGET":
				// Reports "new" whenever the key is present, whatever its value, and "same"
				// otherwise.
				return urlDetails.containsKey("zctargnew") ? "new" : "same";
			default:
				// Unknown sub-components throw here. The caller catches this, logs it and returns
				// the original value.
				throw new IllegalStateException("Unexpected value for : " + subCompName);
		}
	}

	@Override
	public Object constructCustomField(NViewComponent nviewComp,String subCompName,Object subCompVal, Object actualVal)
	{
		ZCDelugeField field = (ZCDelugeField)nviewComp;
		try{
			switch (field.getComponentType())
			{
			case 21:
				// Rebuilds the stored URL string after replacing one part. Unknown sub-components
				// return the value unchanged.
				Hashtable urlDetails = AppCreatorUtil.parseUrlString((String)actualVal);
				urlDetails = (Hashtable)urlDetails.get("splitHash");
				if(subCompName.equalsIgnoreCase("url"))
				{
					urlDetails.put("zcurl-", subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("linkname")){
					urlDetails.put("zclnkname-", subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				}else if(subCompName.equalsIgnoreCase("title")){
					urlDetails.put("zctitle-", subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				}
				return actualVal;
			case 20:
				Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
				imgDetails = (Hashtable)imgDetails.get("splitHash");
				if(subCompName.equalsIgnoreCase("source"))
				{
					imgDetails.put("zcsource-", subCompVal);					
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("alttext"))
				{
					imgDetails.put("zcalttext-",subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("title"))
				{					
					imgDetails.put("zctitle-", subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("target"))
				{					
					imgDetails.put("zctarget-", subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("link"))
				{
					imgDetails.put("zcfieldlink-",subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}			
				return actualVal;
			// For this type, the new sub-component value replaces the whole value.
			case 30:
				return subCompVal;
			
			default:
				return actualVal;
			}
		}
		catch(Exception e)
		{
			// On a parse failure, the original value is returned unchanged.
			LOGGER.log(Level.SEVERE, "Exception while constructing customField value from subcomponents ::::", e);
		}
		return actualVal;
	}

    public String sha512(String url)
       {
      	return IAMUtil.sha512Hex(new String[]{url});
       }

    public String sha256(String url) throws Exception {
      try{
        return CodecUtil.sha256Hex(new String[]{url});
      }
      catch (Exception e){
       throw e;
      }
    }

    public String md5(String originaltext)
       {
      	return IAMUtil.MD5(originaltext);
       }

    /**
     * Returns null when both groupComponent and value are null, because nothing is loaded or
     * created. With no currentPk, a new entity with a temporary PK is created. Otherwise the
     * existing entity is loaded and refreshed from the referenced one.
     */
    public Entity updateGroupFieldEntity(NViewComponent groupField, NViewComponent groupComponent, RunTimeApp app, Long currentPk, boolean isCurrentEntity, Object value, boolean isCurrentValue) {
        Entity entity = null;
        if (groupComponent != null || value != null) {
            EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
            if (currentPk == null) {
                // A value that is not a Long gives no reference entity, so every group component
                // column of the new entity is set to null.
                Entity refEntity = value instanceof Long ? entitySet.getEntity((Long) value, isCurrentValue) : null;
                entity = createGroupFieldEntity((ZCDelugeField) groupField, refEntity, app, isCurrentEntity);
            } else {
                entity = entitySet.getEntity(currentPk, isCurrentEntity);
                if (value instanceof Long) {
                    Entity refEntity = entitySet.getEntity((Long) value, isCurrentValue);
                    copyGroupFieldEntity((ZCDelugeField) groupField, refEntity, entity);
                }
            }
            // Runs after the copy from the referenced entity, so the explicit value overwrites
            // whatever the copy put in this column.
            if (groupComponent != null) {
                entity.addOrUpdateColumn(groupComponent.getColumnName(), value);
            }
        }
        return entity;
    }

    private Entity createGroupFieldEntity(ZCDelugeField groupField, Entity refEntity, RunTimeApp app, boolean isCurrentEntity) {
        String groupTableName = groupField.getRefNViewTableName();
        String groupTablePk = groupField.getRefNViewPK();
        Entity newEntity = new Entity(groupTableName, groupTablePk);
        // The PK is temporary and is also stored as a column, so the entity carries its own key
        // among its values.
        Long groupPk = ExecutionUtil.getNextTemporaryPK((LiveAppData) app, groupField);
        newEntity.setPK(groupPk);
        newEntity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(groupTableName), groupTablePk, groupPk));
        copyGroupFieldEntity(groupField, refEntity, newEntity);
        EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
        // Current entities go into the current set without the extra flag; all others are added as
        // plain entities.
        if (isCurrentEntity) {
            entitySet.addCurrentEntity(newEntity, false);
        } else {
            entitySet.addEntity(newEntity);
        }
        return newEntity;
    }

    private void copyGroupFieldEntity(ZCDelugeField groupField, Entity fromEntity, Entity toEntity) {
        // Copying an entity onto itself is skipped. A null fromEntity clears every group component
        // column of toEntity to null.
        if (!toEntity.equals(fromEntity)) {
            for (ZCDelugeField groupComponent : groupField.getGroupComponents()) {
                String columnName = groupComponent.getColumnName();
                Object value = fromEntity != null ? fromEntity.getValue(columnName) : null;
                toEntity.addOrUpdateColumn(columnName, value);
            }
        }
    }

    public Boolean isURLContainsXSSVector(String url) {
        return AppCreatorUtil.isURLContainsXSSVector(url);
    }

    /**
     * Never returns null. A missing form gives an empty list, and a failure part-way keeps the IDs
     * gathered so far.
     */
    public List<Long> getFormFieldsSortBySeqNo(Long formId) {
        List<Long> orderedFormComponent = new ArrayList<Long>();
        try{
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            if(form != null){
                Iterator<ZCFormField> formComps = form.getFormFieldsSortBySeqNo();
                while (formComps.hasNext()) {
                    ZCFormField fc = formComps.next();
                    orderedFormComponent.add(fc.getFormComponentId());
                }
            }
        }catch (DataAccessException e){
            LOGGER.log(Level.SEVERE, "DBException Suppressed. Exception while using formid::::{0}", formId);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Exception while using formid::::{0}", formId);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
        }
        return orderedFormComponent;
    }

    public boolean isOldPopBuiltinFunc() {
        return FeatureUtil.isFeatureEnabled(327);
    }

    public boolean isFeatureEnabled(int property) {
        return FeatureUtil.isFeatureEnabled(property);
    }

    public boolean isAttachmentFeatureEnabled() {
        // Defaults to false, so a failed plan lookup disables attachments rather than failing the
        // caller.
        boolean isAttachmentFeatureEnabled = false;
        try {
            isAttachmentFeatureEnabled = AccountProfile.isPaidPlan();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in isAttachmentFeatureEnabled check ::::", e);
        }
        return isAttachmentFeatureEnabled;
    }

    private List<Long> getSubformDisplayableFields(ZCDelugeField subFormComp) {
        try {
            // Unlike the other lookups here, failure returns null, not an empty list.
            return ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getSubformDisplayableFields check ::::", e);
        }
        return null;
    }

    public boolean isCPAEnabled() {
        return FeatureUtil.isFeatureEnabled(778);
    }

    public boolean isCPAFetchCriteriaEnabled() {
        return FeatureUtil.isFeatureEnabled(780);
    }

    public boolean isCPAFetchCriteriaFormerEnabled() {
        return FeatureUtil.isFeatureEnabled(781);
    }

    public boolean isCPAInsertEnabled() {
        return FeatureUtil.isFeatureEnabled(546);
    }

    public boolean isExpressionBasedFlow() {
        String property = ServerSettings.getProperty("is_deluge_caching_enabled");
        // Both the server setting and the feature flag must be on. A missing setting parses as
        // false.
        return Boolean.parseBoolean(property) && FeatureUtil.isFeatureEnabled(644);
    }

    @Override
    public boolean isPKRestrictionEnabled() {
        return FeatureUtil.isFeatureEnabled(603);
    }

    public Boolean isEmailConfirmed(String mailId) {
        return CreatorIAMUtil.isEmailConfirmed(mailId);
    }

    public boolean isCollectionObjectSizeSkipNeeded() {
        return FeatureUtil.isFeatureEnabled(350);
    }

    @Override
    public CustomFunctionDetail getFunctionDetail(Long sharedBy, Long functionId) throws Exception {
        // The owning app is found from the function itself, then fetched through the cache for
        // sharedBy.
        Long appId = MetaManagerBeanImpl.getInstance().getCustomFunction(functionId).getApplicationId();
        ZCDelugeApp app = DelugeCacheUtil.getAppById(appId, sharedBy);
        return app.getFunctionDetail(functionId);
    }

    @Override
    public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames) {
        String scopeID = String.valueOf(systemProps.getAdminZuID());
        try{
        if (addedFileNames != null && !addedFileNames.isEmpty()) {
            BusinessUtil.updateFileCnt(scopeID, addedFileNames, true, true);
        }
        if (deletedFileNames != null && !deletedFileNames.isEmpty()) {
            BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false, true);
        }
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to update file size ::::", e);
        }
    }

    public String getFilePath(String fileName,Long fileSize) throws Exception {
        // The excluded-character pattern is applied as a regular expression before trimming, so
        // the length limit applies to the replaced name.
        String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList,"_");
        //To avoid file name exceeds the limit
        return FileUtil.trimFileBasedonMaxChars(filePath,fileSize);
    }

    /**
     * Maps display values to stored IDs. A List gives one ID per element, and elements without an
     * ID are dropped. A single value gives a list of zero or one IDs. The one-ID list from List.of
     * cannot be modified.
     */
    public List<Long> getLinkFieldIDs(Object expressionVal, NViewComponent nviewComp, Long formID) throws Exception
    {
        ZCDelugeField field = (ZCDelugeField) nviewComp;
        if(field.isARField())
        {
            try
            {
                ARDetails arDetails = ARDetails.getInstance();
                if(expressionVal instanceof List)
                {
                    return ((List<?>) expressionVal).stream()
                            .map(optionVal -> {
                                try {
                                    // A failed lookup for one element is logged and that element
                                    // is dropped, so the rest of the list is still converted.
                                    return arDetails.getARModelID(optionVal.toString());
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE, "Exception captured while getting AR Model IDS ::::", e);
                                    return null;
                                }
                            })
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
                }
                else
                {
                    Long optionId = arDetails.getARModelID(expressionVal.toString());
                    return optionId != null ? List.of(optionId) : new ArrayList<>();
                }
            }
            catch(Exception exp)
            {
                LOGGER.log(Level.SEVERE, "Exception captured while getting link field IDS ::::", exp);
                // After the error is filed, control falls through to the empty list at the end.
                ErrorUtil.fileError(ExecutionException.getInstance(105,"invalidState","errorAccessingARField",new String[]{field.getLinkName()},-1,exp));
            }
        }
        else
        {
            try
            {
                Long appID = field.getForm().getAppID();
                // Without Blueprint V2 every non-AR link field is treated as a static picklist
                // resolved through its own options.
                if (!BlueprintUtil.isBlueprintV2Enabled(appID)) {
                    ZCFormField zcField = field.getZCField();
                    if(expressionVal instanceof List)
                    {
                        return ((List<?>) expressionVal).stream()
                                .map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString()))
                                .filter(Objects::nonNull)
                                .collect(Collectors.toList());
                    }
                    else
                    {
                        Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
                        return optionId != null ? List.of(optionId) : new ArrayList<>();
                    }
                }
                else
                {
                    //isBlueprintV2Enabled CURRENT_STAGE, NAME, STATUS
                    BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(field.getLabelName());
                    switch (jobField){
                        case CURRENT_STAGE:
                        case STATUS: {
                            ZCFormField zcField = field.getZCField();
                            if (expressionVal instanceof List) {
                                return ((List<?>) expressionVal).stream()
                                        .map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString()))
                                        .filter(Objects::nonNull)
                                        .collect(Collectors.toList());
                            } else {
                                Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
                                return optionId != null ? List.of(optionId) : new ArrayList<>();
                            }
                        }
                        case NAME: {
                            // A single name is cast to String and wrapped in a modifiable list.
                            List<String> bpNames = expressionVal instanceof  List ? (List<String>) expressionVal : new ArrayList<>(Arrays.asList(((String) expressionVal)));
                            return BlueprintUtil.getBlueprintsMatchedWithDispName(formID, bpNames);
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // Errors here are only logged. The caller receives an empty list, the same as for
                // an unmatched value.
                LOGGER.log(Level.SEVERE, "Exception while getting ID for linkfield value ::::", e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Builds a join alias from the component IDs in order, then the table name, then "_a".
     * Components 11 and 22 with table "T" give "11_22_T_a". The same table joined through
     * different fields gets distinct aliases, and the same field chain always gets the same alias.
     */
    private String getTableAlias(List<ZCDelugeField> fieldList, String tableName) {
        StringBuilder tableAlias = new StringBuilder();
        for (ZCDelugeField field : fieldList) {
            tableAlias.append(field.getComponentID()).append("_");
        }
        tableAlias.append(tableName);
        tableAlias.append("_a");
        return tableAlias.toString();
    }

    public String getModuleTableName(ZCDelugeField field) {
        ZCDLinkField linkField = (ZCDLinkField) field;
        String moduleName = linkField.getLinkFieldModuleName();
        return ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(moduleName);
    }

    public Column constructColumnObjForLinkField(SelectQuery selQry, NView parentNView, NViewComponent nviewComp, NViewComponent parentNViewComp)
    {
        String mainTableName, mainTableAlias ;
        String mainTableColumn ;
        String childTableName = null, childTableAlias = null;
        String childTableColumn = null;
        Column columnObj = null;
        ZCDelugeForm form = (ZCDelugeForm) parentNView;
        ZCDelugeField field = (ZCDelugeField) nviewComp;
        ZCDelugeField parentField = (ZCDelugeField) parentNViewComp;
        if(field.isARField())
        {
            mainTableName = form.getTableName();
            mainTableAlias = mainTableName;
            // AR fields join AR_Model on AR_MODEL_ID and select DISPLAY_NAME, aliased by the field
            // alone.
            childTableName = "AR_Model";
            List<ZCDelugeField> nviewCompList =  List.of(field);
            childTableAlias = getTableAlias(nviewCompList, "AR_Model");
            mainTableColumn = field.getColumnName();
            childTableColumn = "AR_MODEL_ID";
            columnObj = new Column(childTableAlias, "DISPLAY_NAME");
        }else
        {
            mainTableName = form.getTableName();
            mainTableAlias = mainTableName;
            mainTableColumn = field.getColumnName();
            List<ZCDelugeField> nviewCompList = new ArrayList<>();
            try {
                if(BlueprintUtil.isBlueprintV2Enabled(field.getNView().getAppID())) {
                    //BLUEPRINT MODULE JOIN
                    nviewCompList.add(parentField);
                    nviewCompList.add(field);
                    childTableName = getModuleTableName(field);
                    childTableAlias = getTableAlias(nviewCompList, childTableName);

                    BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(field.getLabelName());
                    switch (jobField){
                        case CURRENT_STAGE:
                        case STATUS: {
                            childTableColumn = "OPTION_ID";
                            columnObj = new Column(childTableAlias, "OPTION_VALUE");
                            break;
                        }
                        case NAME: {
                            childTableColumn = "BLUEPRINT_ID";
                            columnObj = new Column(childTableAlias, "LINK_NAME");
                            break;
                        }
                    }
                }else {
                    //STATIC PICKLIST - form_picklist_option JOIN
                    nviewCompList.add(field);
                    // Static picklists join Form_Picklist_Option on OPTION_ID and read
                    // OPTION_VALUE. The alias depends only on this field, as in
                    // buildCriteriaForLinkFieldOld.
                    childTableName = "Form_Picklist_Option";
                    childTableAlias = getTableAlias(nviewCompList, "Form_Picklist_Option");
                    childTableColumn = "OPTION_ID";
                    columnObj = new Column(childTableAlias, "OPTION_VALUE");
                }
            } catch (Exception e) {
                ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria","invalidCriteriaDet",-1,e);
                LOGGER.log(Level.SEVERE, "Exception captured while constructing column objects for link field ::::", e);
                ErrorUtil.fileError(eexp);
            }
        }
        // The join is added only once per alias, so repeated criteria on the same field reuse one
        // join instead of joining the table again.
        if(!selQry.isTableInJoin(childTableAlias))
        {
            Join refJoin = new Join(new Table(mainTableName, mainTableAlias),new Table(childTableName, childTableAlias),new String[]{mainTableColumn},new String[]{childTableColumn},1);
            selQry.addJoin(refJoin);
        }
        // The column data type comes from the joined child table, not the main table.
        QueryUtil.setColumnDataType(columnObj, childTableName);
        return columnObj;
    }

    /**
     * Link fields get a join-aware criteria whose form depends on Blueprint V2 for the field's
     * app. Every other field gets a plain criteria on the column.
     */
    public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp, String tableName, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp)
    {
        ZCDelugeField field = (ZCDelugeField) nviewComp;
        Criteria mainCriteria = null;
        if(field.isLinkField())
        {
            try
            {
                if(BlueprintUtil.isBlueprintV2Enabled(field.getForm().getAppID()))
                {
                    //NEW CRITERIA
                    mainCriteria = buildCriteriaForLinkField(columnObj, expressionVal, field, opr, criteriaContext, (ZCDelugeField) parentNViewComp);
                }
                else
                {
                    //OLD CRITERIA
                    mainCriteria = buildCriteriaForLinkFieldOld(columnObj, expressionVal, field, tableName, opr, criteriaContext);
                }
            }
            catch (Exception e)
            {
                ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria","invalidCriteriaDet",-1,e);
                LOGGER.log(Level.SEVERE, "Exception captured while building final criteria ::::", e);
                ErrorUtil.fileError(eexp);
            }
        }
        else
        {
            //NORMAL FIELD CRITERIA
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }
        return mainCriteria;
    }

    public Criteria buildCriteriaForLinkFieldOld(Column columnObj, Object expressionVal, ZCDelugeField field, String mainTableName, int opr, CriteriaUtil.CriteriaContext criteriaContext)
    {
        // A null value is compared against the stored column on the main table directly, so no
        // join alias is needed.
        if (expressionVal == null) {
            Column stageColumnObj = new Column(mainTableName, field.getColumnName());
            return ZCCriteria.get(stageColumnObj, null, opr);
        }
        Criteria mainCriteria;
        if(field.isARField()) {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }else{
            mainCriteria =  getProperCriteria(columnObj, expressionVal, opr, false);
            // In filters, the joined picklist rows are also restricted to this field's
            // FORM_COMPONENT_ID, ANDed before the value criteria.
            if (CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
                List<ZCDelugeField> nviewCompList = new ArrayList<>();
                nviewCompList.add(field);
                Column colObj = new Column(getTableAlias(nviewCompList,"Form_Picklist_Option"), "FORM_COMPONENT_ID");
                Criteria formCompIDCrit = ZCCriteria.get(colObj, field.getFormComponentId(), 0);
                //COMBINATION :: ANDING WITH ACTUAL CRITERIA
                mainCriteria = formCompIDCrit.and(mainCriteria);
            }
        }
        return mainCriteria;
    }
    //NEW CRITERIA - BlueprintV2
    public Criteria buildCriteriaForLinkField(Column columnObj, Object expressionVal,  ZCDelugeField field, int opr, CriteriaUtil.CriteriaContext criteriaContext, ZCDelugeField parentField)
    {
        //null - linkfield criteria
        if(expressionVal == null)
        {
            String blueprintTable = field.getForm().getTableName();
            Column stageColumnObj =  new Column(blueprintTable,field.getColumnName());
            return ZCCriteria.get(stageColumnObj, null, opr);
        }
        Criteria mainCriteria;
        if(field.isARField())
        {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }
        else{
            mainCriteria =  getProperCriteria(columnObj, expressionVal, opr, false);
            // In filters, the joined module rows are restricted as well. Stage and status use the
            // field's FORM_COMPONENT_ID; NAME uses the FORM_ID of the parent field's form.
            if (CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext))
            {
                List<ZCDelugeField> nviewCompList = new ArrayList<>();
                String moduleTableName = getModuleTableName(field);
                Column colObj;
                String columnName = "";
                Long value = field.getFormComponentId();
                nviewCompList.add(parentField);

                BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(field.getLabelName());
                switch (jobField){
                    case CURRENT_STAGE:
                    case STATUS: {
                        columnName = "FORM_COMPONENT_ID";
                        value = field.getFormComponentId();
                        break;
                    }
                    case NAME: {
                        columnName = "FORM_ID";
                        value = parentField.getForm().getFormID();
                        break;
                    }
                }
                // Added after the parent, so the alias equals the one built in
                // constructColumnObjForLinkField.
                nviewCompList.add(field);
                colObj = new Column(getTableAlias(nviewCompList,moduleTableName), columnName);
                Criteria formCompIDCrit = ZCCriteria.get(colObj, value, 0);
                //COMBINATION :: ANDING WITH ACTUAL CRITERIA
                mainCriteria = formCompIDCrit.and(mainCriteria);
            }
        }
        return mainCriteria;
    }

    public String sha1(String key) throws Exception {
        // Hex SHA-1 of the single key.
        return CodecUtil.sha1Hex(new String[]{key});
    }

    @Override
    public String getSystemAppName(String appLinkName) {
        try {
            // An environment app resolves to its production link name. Any lookup failure falls
            // back to the name passed in.
            return EnvironmentUtil.isEnvironmentApp(appLinkName) ? EnvironmentUtil.getProductionAppLinkName(appLinkName) : appLinkName;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception Occurred while fetching App Environment LinkName ::::", e);
            return appLinkName;
        }
    }

    @Override
    public boolean isFileSizeLimitation() {
        return DelugeUtil.isFileSizeLimitation();
    }

    @Override
    public Map<String, Object> loadAndGetBuiltInLimitations() {
        return getExecutionDetails().getBuiltInTasksLimitation();
    }

    @Override
    public void pushMessage(String to, String title, String message) throws Exception {

    }

    @Override
    public FieldCriteria getCPACriteria(NView referencedForm, CriteriaFormer criteriaFormer, SymbolTable appBean) {
        return CPACriteriaBuilder.getCPACriteria((ZCDelugeForm) referencedForm, criteriaFormer, (ZCDelugeApp) appBean, this);
    }

    @Override
    public boolean isListBracketsNeeded() {
        return false;
    }

    @Override
    public String BASE16_ENCODE(byte[] input) {
        return IAMUtil.BASE16_ENCODE(input);
    }

    @Override
    public MessageDigest MD() {
        return IAMUtil.MD();
    }

    @Override
    public String getISCTicket(String functionName) {
        return null;
    }

    public boolean isBlueprintV2Enabled(Long appId) throws Exception {
        return BlueprintUtil.isBlueprintV2Enabled(appId);
    }

    private Map<String, Object> blueprintChangeStage(Resultant mainResultant, String formId, String blueprintWfID, Object stageID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        // Both formId and blueprintWfID must parse as long; the context keeps both the raw
        // parameters and the parsed IDs.
        blueprintcontext.setFormId(Long.parseLong(formId));
        blueprintcontext.setFormParam(formId);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTargetStageParam(stageID);
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTargetStageId(stageID);
        blueprintcontext.setRecordLinkId(recordID);
        blueprintcontext.setLineno(line);
        return BlueprintDelugeTask.getInstance(blueprintcontext).changeStage();
    }

    private Map<String, Object> blueprintExecuteTransition(Resultant mainResultant, String formID, String blueprintWfID, Object transitionID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        // The same parsing rule applies here: formID and blueprintWfID must be numeric strings.
        blueprintcontext.setFormId(Long.parseLong(formID));
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTransitionId(transitionID);
        blueprintcontext.setLineno(line);
        blueprintcontext.setFormParam(formID);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTransitionParam(transitionID);
        blueprintcontext.setRecordLinkId(recordID);
        return BlueprintDelugeTask.getInstance(blueprintcontext).executeTransition();
    }

    @Override
    public boolean hasSecretKeyPair(String secretKeyPairName) {
        return false;
    }

    @Override
    public KeyPair getSecretKeyPair(String secretKeyPairName) {
        return null;
    }

    public CreatorUserExecutionDetailsImpl getExecutionDetails() {
        // The user execution details are expected to be the Creator implementation, so the cast
        // succeeds.
        return (CreatorUserExecutionDetailsImpl) systemProps.getUserExecutionDetails();
    }

    public boolean isEnvironmentEnabled(Long appId) {
        // appId must not be null, because it is unboxed here.
        return EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
    }

    public boolean isEnvironmentEnabled(String appLinkName) {
        return EnvironmentUtil.isEnvironmentEnabledForApp(appLinkName);
    }

    @Override
    public Object getThisAppData(SymbolTable symbolTable, CommonTree thisAppTree, ExecutionReferencer reference) throws ExecutionException {
        // The second token is lowercased here because the comparisons in the string overload use
        // lowercase text.
        return getThisAppData(symbolTable, thisAppTree.getChild(0).getText().toLowerCase(), thisAppTree.getChild(1).getText(), reference);
    }

    @Override
    public Object getThisAppData(SymbolTable symbolTable, ThisAppVariableExpression thisAppVariableExpression, ExecutionReferencer reference) throws ExecutionException {
        return getThisAppData(symbolTable, thisAppVariableExpression.getSecondToken(), thisAppVariableExpression.getThirdToken(), reference);
    }

    public Object getThisAppData(SymbolTable symbolTable, String secondToken, String thirdToken, ExecutionReferencer reference) throws ExecutionException {
        // The second token must already be lowercase to match. The third token is lowercased, so
        // "Type" and "LINKNAME" are both accepted.
        if (secondToken.equals("environment")) {
            ZCDelugeApp app = (ZCDelugeApp) symbolTable;
            try {
                switch (thirdToken.toLowerCase()) {
                    case "type":
                        return app.getEnvironmentType();
                    case "linkname":
                        return app.getEnvironmentLinkName();
                    default:
                        // Any other environment property is rejected with error 141. This
                        // exception is not caught by the DataAccessException handler below.
                        throw ExecutionException.getInstance(141, "invalidENVVariable", "invalidEnvironmentVariable", -1);
                }
            }
            catch (DataAccessException e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
                throw ExecutionException.getInstance(1, "ENVVariableFetchFailure", "environmentVariableFetchFailed", -1);
            }
        }
        else if (secondToken.equals("VARIABLES".toLowerCase()) && reference.getSpecialVariableFactory() != null && reference.getSpecialVariableFactory().hasSpecialVariable(Long.valueOf(thirdToken))) {
            LOGGER.log(Level.SEVERE, "Code entered into evalThisFieldConstant :: thisapp.variables");
            SpecialVariable variable = reference.getSpecialVariableFactory().getSpecialVariable(Long.valueOf(thirdToken));
            return variable.getSpecialValue();
        }
        // Unknown second tokens, or variable IDs with no special variable, yield null.
        return null;
    }

    @Override
    public boolean isValidThisAppVariable(String secondToken) {
        return DelugeUtil.isValidThisAppVariable(secondToken);
    }

    @Override
    public TriggerComponentMetaInfo getTriggerComponentMetaInfo() {
        return triggerComponentMetaInfo;
    }

    @Override
    public void evalSubFormTask(ExecutionReferencer referencer, String functionName, ValueInterface valObj, List vals, CommonTree functionTree, FunctionExpression functionExpression) {
        // Exactly one of functionTree and functionExpression drives execution; when the tree is
        // null, the expression must be non-null.
        boolean isTreeBasedExecution = functionTree != null;
        CommonTree fieldTree = null;
        DelugeExpression fieldExpression = null;
        int functionLineNo;
        if (isTreeBasedExecution) {
            fieldTree = (CommonTree) functionTree.getChild(0);
            functionLineNo = functionTree.getLine();
        }
        else {
            fieldExpression = functionExpression.getFirstChildExpression().getExpression();
            functionLineNo = functionExpression.getLine();
        }

        try {
            LiveAppData liveAppData = (LiveAppData) referencer.getRunTimeApp();
            Entity currentMainFormEntity;
            // token type 28 is the tree form of a dotted variable access (see DotExpression below)
            if (isTreeBasedExecution && fieldTree.getType() == 28) {
                ValueInterface valueObject = (ValueInterface) referencer.getWfResult().getVariables().get(fieldTree.getChild(0).getText());
                // Only the first key of the dotted variable's record is used to find the main-form
                // entity.
                currentMainFormEntity = liveAppData.getForm(valueObject.getReferenceForm().getFormID()).getEntitySet().getEntity((Long) valueObject.getPKs().get(0));
            }
            else if(fieldExpression instanceof DotExpression) {
                DotExpression appliedExpression = (DotExpression) fieldExpression;
                ValueInterface valueObject = (ValueInterface) referencer.getWfResult().getVariables().get(appliedExpression.getChild(0).getText());
                currentMainFormEntity = liveAppData.getForm(valueObject.getReferenceForm().getFormID()).getEntitySet().getEntity((Long) valueObject.getPKs().get(0));
            }
            else {
                // When there is no dotted access, the subform belongs to the record of the form
                // currently running.
                currentMainFormEntity = ((LiveFormData) referencer.getRunTimeForm()).getCurrentEntity();
            }
            ZCDelugeField subformComp = (ZCDelugeField) valObj.getNViewComponent();

            if (functionName.equalsIgnoreCase("insert")) {
                List<Long> newPKs = new ArrayList<>();
                // A single argument may be a collection of rows or one row. When there are several
                // arguments, each one must be a single row. Anything else is logged and skipped,
                // so an empty or all-invalid argument list inserts nothing.
                if (vals.size() == 1) {  //to handle insert task as the below code to work also for single zcObject case
                    Object val = vals.get(0);
                    if (val instanceof TSCollection) {
                        List<ValueInterface> rows = (ArrayList) ((TSCollection) val).collObj;
                        if (rows != null) {
                            for (ValueInterface row : rows) {
                                newPKs.addAll(row.getPKs());
                            }
                        }
                    }
                    else if (val instanceof LocalValueObject) {
                        newPKs.addAll(((ValueInterface) val).getPKs());
                    }
                    else {
                        LOGGER.log(Level.SEVERE, "Invalid Argument for subform insert task with single value.");
                    }
                }
                else {
                    for (Object val : vals) {
                        if (val instanceof LocalValueObject) {
                            newPKs.addAll(((ValueInterface) val).getPKs());
                        }
                        else {
                            LOGGER.log(Level.SEVERE, "Invalid Argument for subform insert task with no or more than 1 value..");
                        }
                    }
                }

                // Nothing happens when no keys were collected.
                if (!newPKs.isEmpty()) {
                    ZCDelugeApp app = (ZCDelugeApp) referencer.getSymbolTable();
                    ZCDelugeForm subform = app.getForm(subformComp.getRefNViewID());
                    EntitySet eset = ((LiveAppData) referencer.getRunTimeApp(subform.getAppID())).getForm(subform.getFormID()).getEntitySet();
                    // token type 815 is the tree form of a reference id (see ReferenceIDExpression); client or validation actions only update the live entities
                    if (((isTreeBasedExecution && fieldTree.getType() == 815) || fieldExpression instanceof ReferenceIDExpression) && (getSystemProperties().isClientBasedAction() || getSystemProperties().isValidationBasedAction())) {
                        List pks = (List) currentMainFormEntity.getValue(subformComp.getRelTableName());
                        // The row count is taken before any new row is added, so numbering
                        // continues after the existing rows. With 3 rows already present and 2
                        // inserted, the new rows get t::row_4 and t::row_5.
                        int rowCount = pks.size();
                        int rowincrement = 1;
                        List<Map<String, Object>> subFormRows = new ArrayList<>();
                        for (Long pk : newPKs) {
                            // The clone returns a new key, and that key replaces the source key
                            // for the rest of the loop. The source entity is left untouched.
                            pk = eset.cloneAndAddToCurrEntity(eset.getEntity(pk));
                            pks.add(pk);

                            Entity newEntity = eset.getCurrentEntity(pk);
                            // The entity stores the prefixed row label, while the client map at
                            // the end of the loop carries the plain number.
                            newEntity.addOrUpdateColumn("rowNo", "t::row_" + (rowCount + rowincrement));
                            for (ZCDelugeField groupField : subform.getGroupFields()) {
                                if (newEntity.hasColumn(groupField.getColumnName()) && newEntity.getValue(groupField.getColumnName()) != null) {
                                    Long groupPk = (Long) newEntity.getValue(groupField.getColumnName());
                                    EntitySet groupEntitySet = ((LiveAppData) referencer.getRunTimeApp(groupField.getForm().getAppID())).getForm(groupField.getGroupFormId()).getEntitySet();
                                    Entity groupEntity = groupEntitySet.getEntity(groupPk);
                                    // Each group value is cloned as well, so the new row gets its
                                    // own copy of the group entity.
                                    groupPk = groupEntitySet.cloneAndAddToCurrEntity(groupEntity);
                                    newEntity.addOrUpdateColumn(groupField.getColumnName(), groupPk);
                                }
                            }

                            //Handling file fields for insertedRow
                            DelugeUtil.uploadSubformFilesTemporary(subform, newEntity, referencer);//To Handle File Field ;Stratuspath in Client Side.
                            addZiaFieldsToEntities(subform, pk, liveAppData);
                            // To handle formula fields for newly inserted rows
                            CalculateFormula.addFormulaFieldsToEntitySet(subform, pk, liveAppData, getSystemProperties(), this.getDelugeFileSource());
                            CalculateFields.addBarcodeFieldsToSubFormInsertRowEntity(referencer, subform, pk);
                            // If one row fails to convert, only its client map is skipped. Its key
                            // has already been added to pks, and rowincrement still advances, so
                            // later rows keep their numbers.
                            try {
                                Map<String, Object> eachRow = convertEntityToUIJSON(referencer, newEntity, subformComp);
                                eachRow.put("rowNo", rowCount + rowincrement);
                                subFormRows.add(eachRow);
                            }
                            catch (Exception e) {
                                LOGGER.log(Level.SEVERE, "Exception in Client Subform Insert/Clear ", e);
                            }
                            rowincrement++;
                        }
                        // pks was already changed in place, and it is written back here so the
                        // column holds the updated list.
                        currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), pks);

                        NView parentNView = subformComp.getNView();
                        CalculateFormula.addFormulaFieldsToClientTaskHolder(subform, subformComp, referencer, functionLineNo, systemProps);
                        FieldDetails field = new FieldDetails(parentNView.getFormLinkName(), subformComp.getLinkName());
                        field.setErrorLine(functionLineNo);
                        referencer.getResultant().getClientHolder().addTask(field, "insertrow", subFormRows);
                    }
                    else {
                        LOGGER.log(Level.SEVERE, "Mainform Record Update :: New Subform Row Inserted to DB");
                        // The caller's key list is extended in place with the new record IDs.
                        List<Long> recIDS = valObj.getPKs();
                        List<Long> newRecIDs = new ArrayList<>();
                        for (Entity entity : eset.getEntity(newPKs)) {
                            HashMap<Long, Object> subformComps = MickyImpl.getCompIdvsValue(subform, entity);
                            DelugeUtil.uploadSubformFilesPermanent(subform, subformComps, referencer);
                            InsertQuery subInsertQuery = new InsertQuery(new com.zoho.deluge.query.Table(subform.getTableName()));
                            // The insert returns a map whose "pk" entry is the new subform record
                            // ID.
                            newRecIDs.add((Long) referencer.getQueryInterface().insertRecords(subform, subformComps, subInsertQuery, new HashMap<>(), false, functionLineNo, referencer).get("pk"));
                        }
                        recIDS.addAll(newRecIDs);
                        ((MickyImpl) referencer.getQueryInterface()).populateRecToRelTable(subformComp, currentMainFormEntity.getPK(), newRecIDs);
                        currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), recIDS);

                        if (DelugeUtil.isFormulaCalculationNeeded(subformComp.getComponentID())) {
                            updateFormulaForSubform(referencer, subformComp, currentMainFormEntity);
                        }
                    }
                }
            }
            else if (functionName.equalsIgnoreCase("clear")) {
                // Unlike insert, a validation-based action does not take this client-only branch;
                // it goes through the database path below.
                if (getSystemProperties().isClientBasedAction() && ((isTreeBasedExecution && fieldTree.getType() == 815) || fieldExpression instanceof ReferenceIDExpression)) {
                    currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), new ArrayList<Long>());
                    FieldDetails field = new FieldDetails(subformComp.getForm().getFormLinkName(), subformComp.getLinkName());
                    field.setErrorLine(functionLineNo);
                    referencer.getResultant().getClientHolder().addTask(field, "clear", null);
                }
                else {
                    ((MickyImpl) referencer.getQueryInterface()).removeSubFormEntries(subformComp, currentMainFormEntity);
                    currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), new ArrayList<Long>());
                    if (DelugeUtil.isFormulaCalculationNeeded(subformComp.getComponentID())) {
                        updateFormulaForSubform(referencer, subformComp, currentMainFormEntity);
                    }
                }
            }
        }
        catch (DataAccessException ex) {
            LOGGER.log(Level.SEVERE, "DataAccessException:", ex);
            // A data access failure is filed as error 999 and not rethrown, so the task ends
            // without further changes.
            ErrorConstants.fileError(999, "sqlErrorCause", "sqlException", functionLineNo);
        }
        catch (ExecutionException eex) {
            if (eex.getCause() instanceof SQLException) {
                LOGGER.log(Level.SEVERE, "SQL Exception occurred in Subform Insert/Clear ", eex);
            }
            else {
                LOGGER.log(Level.SEVERE, "Execution Exception occurred in Subform Insert/Clear", eex);
            }
            ((DelugeExecutionRestriction) referencer.getExecutionRestrictions()).throwError(eex);
        }
        catch (Exception e) {
            // Any other exception is only logged, and the task ends quietly at whatever step it
            // had reached.
            LOGGER.log(Level.SEVERE, "Exception occurred in Subform Insert/Clear ", e);
        }
    }

    /**
     * This builds the client row map, keyed by subform field link names, for the displayable
     * fields only.
     */
    private Map<String, Object> convertEntityToUIJSON(ExecutionReferencer referencer, Entity entity, ZCDelugeField field) throws Exception {
        ZCDelugeForm subform = field.getReferencedForm();
        List<Long> subFormComponents = getSubformDisplayableFields(field);
        Map<String, Object> eachEntityMap = new HashMap<>();
        for (Long subCompID : subFormComponents) {
            ZCDelugeField subComp = subform.getFormField(subCompID);
            String compName = subComp.getLinkName();
            // Notes components are keyed by link name plus component ID, for example "memo_42".
            // Relation fields use their relation table, and all other fields use their column.
            String colName = subComp.isNotesComponent() ? compName + "_" + subCompID : subComp.getRelTableName() == null ? subComp.getColumnName() : subComp.getRelTableName();
            // Fields with no column or a null value are left out of the map entirely.
            if (entity.hasColumn(colName) && entity.getValue(colName) != null) {
                Object value = entity.getValue(colName);
                if (subComp.isGroupField()) {
                    // A group field's value is its group entity key, and it is expanded into a map
                    // of group component link names to typecast values.
                    Entity groupEntity = ((LiveAppData) referencer.getRunTimeApp()).getForm(subComp.getGroupFormId()).getEntitySet().getCurrentEntity((Long) value);
                    Map<String, Object> groupValueMap = new HashMap<>();
                    for (ZCDelugeField groupComponent : subComp.getGroupComponents()) {
                        Object subFieldValue = groupEntity.getValue(groupComponent.getColumnName());
                        subFieldValue = DataTypesUtil.typecastBasedOnNViewComp(groupComponent, subFieldValue, referencer);
                        groupValueMap.put(groupComponent.getLinkName(), subFieldValue);
                    }
                    value = groupValueMap;
                }
                else if (subComp.isFileBasedComponent() && value != null) {
                    value = this.getDelugeFileSource().getStratusFileDetails(value, subComp.getComponentType());
                }
                else if (!subComp.isUsersField() && subComp.getRelTableName() != null) {
                    value = getRelatedValue(referencer, subComp, value);
                }
                else if (!subComp.isSystemLookup()) {
                    Object handledValue = getHandledValue(subComp, value);
                    value = DataTypesUtil.typecastBasedOnNViewComp(subComp, handledValue, referencer);
                }
                eachEntityMap.put(compName, value);
            }
        }
        return eachEntityMap;
    }

    /**
     * The result mirrors the input. A list of keys gives a list of column values from the
     * referenced form, a single Long key gives one value, and null stays null.
     */
    private Object getRelatedValue(ExecutionReferencer referencer, ZCDelugeField field, Object value) {
        ZCDelugeForm referencedForm = field.getReferencedForm();
        EntitySet eset = ((LiveAppData) referencer.getRunTimeApp(referencedForm.getAppID())).getForm(referencedForm.getFormID()).getEntitySet();
        if (value != null) {
            if (value instanceof List) {
                List returnVals = new ArrayList();
                for (Entity entity : (List<Entity>) (List) eset.getEntity((List) value)) {
                    returnVals.add(entity.getValue(field.getColumnName()));
                }
                return returnVals;
            }
            else {
                return eset.getEntity((Long) value).getValue(field.getColumnName());
            }
        }
        else {
            return value;
        }
    }

	/**
	 * Recomputes the subform's formula fields for one main-form record and writes the result with
	 * a single update query.
	 */
	private void updateFormulaForSubform(ExecutionReferencer referencer, ZCDelugeField subformField, Entity currentMainFormEntity) throws Exception 
	{	
		ZCDelugeForm subform = subformField.getForm();
		String tableName = subform.getTableName();
		String tablePk = subform.getPk();
		
		HashMap<String, EntitySet> relatedEntities = new HashMap<String, EntitySet>();
		populateCompValues((LiveAppData) referencer.getRunTimeApp(), subformField, currentMainFormEntity, relatedEntities);
		EntitySet entitySet = EntitySet.getInstance();
		entitySet.addEntity(currentMainFormEntity, true);
		// Put after populateCompValues, so the main-form entity replaces any set that call stored
		// under the same table name.
		relatedEntities.put(currentMainFormEntity.getTableName(), entitySet);
		
		UpdateQuery updateQuery = new UpdateQuery(new com.zoho.deluge.query.Table(tableName));
		// Limits the update to the row whose subform primary key column equals the value the
		// main-form entity holds under that column name.
		Criteria updCri = new Criteria(new Column(tableName, tablePk), currentMainFormEntity.getValue(tablePk), 0);
		updateQuery.setCriteria(updCri);
		// Only the formula fields tied to this subform field's component are recomputed, using the
		// related entities gathered above.
		updateFormulaFields(subform, updateQuery, subform.getScriptComponentIds(), currentMainFormEntity, List.of(subformField.getComponentID()), relatedEntities);
		((MickyImpl) referencer.getQueryInterface()).fireWriteQueries(List.of(updateQuery));
	}

	/**
	 * Applies a list function to a multi-select value: argument 0 is the current list, changed in
	 * place, and argument 1 is the operand; only "remove" and "sort" return a value, and every
	 * other branch returns null.
	 */
	public Object updateMultiSelectCheckBoxComponent(ExecutionReferencer referencer, String functionName,
			NViewComponent nviewComp, RunTimeArg valuelist, RunTimeApp runTimeApp, RunTimeForm runtimeForm)
			throws DataAccessException
	{
		ZCDelugeField field = (ZCDelugeField) nviewComp;
		String selectColumn = field.getColumnName();
		Object val = valuelist.getArgValue(1);
		List value = (List) valuelist.getArgValue(0);
		Object returnval = null;
		switch (functionName)
		{
				case "add":
				// "add" and "addall" skip values already present, so the selection never gains
				// duplicates through them.
				if (!value.contains(val))
				{
					value.add(val);
				}
				break;
				case "addall":
				for (Object temp : (List) val)
				{
					if (!value.contains(temp))
					{
						value.add(temp);
					}
				}
				break;
				case "remove":
				// "remove" takes a position, not a value: "2" removes the third element and that
				// element is returned; non-numeric text throws NumberFormatException and an index
				// outside the list throws IndexOutOfBoundsException.
				returnval = value.remove(Long.valueOf(val.toString()).intValue());
				break;
				case "removeall":
				// removeAll drops every occurrence of each given value, while "removeelement"
				// below drops only the first match.
				value.removeAll((List) val);
				break;
				case "clear":
				value.clear();
				break;
				case "sort":
				// Only an explicit Boolean false sorts descending; true, null or any other value
				// sorts ascending, and elements that are not mutually comparable throw
				// ClassCastException.
				if (val instanceof Boolean && !((Boolean) val))
				{
					value.sort(Collections.reverseOrder());
				}
				else
				{
					Collections.sort(value);
				}
				returnval = value;
				break;
				case "removeelement":
				value.remove(val);
				break;
		}
		// This runs for every function name, including ones the switch does not match, so the list
		// is always written back to the entity even when it was not changed.
		val = updateLookupEntity(runTimeApp, field, value, selectColumn);
		runtimeForm.getCurrentEntity().addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(field.getForm().getTableName()), field.getRelTableName(), val));
		Map<FieldDetails, Object> setValueMap = referencer.getResultant().getClientHolder().getSetValue();
		// Entries for this field in the client set-value map are overwritten with the mutated list
		// so the client sees the new selection; put on an existing key is not a structural change,
		// so iterating the key set while doing it is allowed.
		for (FieldDetails fieldDetails : setValueMap.keySet())
		{
			if (fieldDetails.getFieldName().equals(field.getLinkName()))
			{
				setValueMap.put(fieldDetails, value);
			}
		}
		return returnval;
	}

	public Object evalServiceTask(String taskName, CommonTree functionTree, FunctionExpression functionExpression, ExecutionReferencer referencer) {
		// A non-null parse tree selects tree evaluation; otherwise the argument expressions of
		// functionExpression are evaluated.
		boolean isTreeBasedExecution = functionTree != null;
		LOGGER.log(Level.SEVERE, "evalServiceTask taskName: {0}", new Object[]{taskName});
		try 
		{
			switch (taskName)
			{
					case "APP.ASSIGNUSERINPROFILE":
					case "THISAPP.PORTAL.ASSIGNUSERINPROFILE":
					case "THISAPP.PERMISSIONS.ASSIGNUSERINPROFILE":
					// All user, role, profile and portal names go to evalOrgTask; a name added
					// here needs a matching case there.
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "THISAPP.PERMISSIONS.CHANGEUSERSSTATUS":
					case "THISAPP.PERMISSIONS.DELETEUSER":
					case "THISAPP.PORTAL.DELETEUSER":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ADMINUSERNAMES":
					case "THISAPP.PERMISSIONS.ADMINUSERNAMES":
					case "THISAPP.PORTAL.ADMINUSERNAMES":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.USERS":
					case "THISAPP.PERMISSIONS.USERS":
					case "THISAPP.PERMISSIONS.USEREMAILIDS":
					case "THISAPP.PORTAL.USEREMAILIDS":
					case "THISAPP.PORTAL.USERS":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ROLES":
					case "THISAPP.PERMISSIONS.ROLES":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.PROFILES":
					case "THISAPP.PERMISSIONS.PROFILES":
					case "THISAPP.PORTAL.PROFILES":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.USEREMAILIDS":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ADMINEMAILIDS":
					case "THISAPP.PERMISSIONS.ADMINEMAILIDS":
					case "THISAPP.PORTAL.ADMINEMAILIDS":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.LOGINUSERNAME":
					case "THISAPP.PERMISSIONS.LOGINUSERNAME":
					case "THISAPP.PORTAL.LOGINUSERNAME":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.LOGINUSEREMAILID":
					case "THISAPP.PERMISSIONS.LOGINUSEREMAILID":
					case "THISAPP.PORTAL.LOGINUSEREMAILID":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.LOGINUSERROLE":
					case "THISAPP.PERMISSIONS.LOGINUSERROLE":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.LOGINUSERPROFILE":
					case "THISAPP.PERMISSIONS.LOGINUSERPROFILE":
					case "THISAPP.PORTAL.LOGINUSERPROFILE":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ISUSERINROLE":
					case "THISAPP.PERMISSIONS.ISUSERINROLE":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ISUSERINPROFILE":
					case "THISAPP.PERMISSIONS.ISUSERINPROFILE":
					case "THISAPP.PORTAL.ISUSERINPROFILE":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.ROLEFORUSER":
					case "THISAPP.PERMISSIONS.ROLEFORUSER":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "APP.PROFILEFORUSER":
					case "THISAPP.PERMISSIONS.PROFILEFORUSER":
					case "THISAPP.PORTAL.PROFILEFORUSER":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "THISAPP.PORTAL.DOMAIN":
					case "THISAPP.PORTAL.STATUS":
					return evalOrgTask(taskName, functionTree, functionExpression, referencer);
					case "THISAPP.BLUEPRINT.CHANGESTAGE":
					case "THISAPP.BLUEPRINT.EXECUTETRANSITION":
					if(isTreeBasedExecution) {
						return evalBlueprintTask(taskName, functionTree, referencer);
					} else {
						return evalBlueprintTask(taskName, functionExpression, referencer);
					}
					case "THISAPP.LOCALIZATION.LANGUAGE":
					return evalLocalizationTask(taskName);
					// Unknown task names are logged and yield null instead of an error.
					default:
					LOGGER.log(Level.SEVERE, "Other service task: {0}",new Object[]{taskName});
					break;
			}
		}
		catch (ExecutionException ee)
		{
			throw ee;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception in evalServiceTask: ", e);
			// ExecutionException passes through unchanged; any other failure is wrapped with code
			// 1 and the line of whichever form is present, so one of functionTree or
			// functionExpression must be non-null.
			throw ExecutionException.getInstance(1, e.getMessage(), e.getMessage(), isTreeBasedExecution ? functionTree.getLine() : functionExpression.getLine());
		}
		return null;
	}

	private Object evalOrgTask(String taskName, CommonTree functionTree, FunctionExpression functionExpression, ExecutionReferencer referencer) throws Exception 
	{
		boolean isTreeBasedExecution = functionTree != null;
		ExecutionContext executionContext = new ExecutionContext(referencer, new ExpressionLevelContext());
		Resultant resultant = referencer.getResultant();
		ZCDelugeApp app = (ZCDelugeApp) referencer.getSymbolTable();
		EvalExpression evaluator = referencer.getExprEvaluator();
		Long appId = app.getAppID();
		String appLinkName = app.getAppLinkName();
		DelugeSystemProps systemProps = (DelugeSystemProps) referencer.getSystemProperties();
		Long zuid = systemProps.getLoginZUID();
		switch (taskName)
		{
				case "APP.ASSIGNUSERINPROFILE":
				case "THISAPP.PORTAL.ASSIGNUSERINPROFILE":
				case "THISAPP.PERMISSIONS.ASSIGNUSERINPROFILE":
				{
				// Every variant without PERMISSIONS in its name, including
				// APP.ASSIGNUSERINPROFILE, is treated as a portal call, and that flag also becomes
				// the sendMail default when no third argument is given.
				boolean isPortal = !taskName.contains("PERMISSIONS");
				String profileName;
				Object val;
				boolean sendMail;
				if(isTreeBasedExecution) {
					CommonTree argTree = (CommonTree) functionTree.getFirstChildWithType(33);
					profileName = (String) evaluator.evalExpressionAndReutrnCastVal((CommonTree) argTree.getChild(1), DataTypes.DelugeType.STRING);
					val = evaluator.evaluateExpression((CommonTree) argTree.getChild(0));
					// The arguments are user(s) at 0, profile at 1 and optional sendMail at 2;
					// getChild returns null for a missing position, so the default applies.
					sendMail = argTree.getChild(2) != null ? ((Boolean) evaluator.evaluateExpression((CommonTree) argTree.getChild(2))).booleanValue() : isPortal;
				} else {
					DelugeExpression[] args = functionExpression.getArguments();
					profileName = (String) ExpressionUtil.evalExpressionAndReutrnCastVal(args[1], DataTypes.DelugeType.STRING, executionContext);
					val = args[0].evaluate(executionContext);
					sendMail = (args.length == 3 && args[2] != null) ? ((Boolean) args[2].evaluate(executionContext)).booleanValue() : isPortal;
				}

				Map<String, Object> returnMap = new HashMap<>();
				// Each list element is converted with toString; if one change fails, the earlier
				// ones stay applied and the rest are skipped.
				if (DataTypes.isList(val))
				{
					ArrayList screenNames = (ArrayList) evaluator.typeCast(val, DataTypes.DelugeType.LIST);
					for (Object screenName : screenNames)
					{
						changeUserProfile(appLinkName, screenName.toString(), profileName, sendMail, isPortal);
					}
					returnMap.put("emailId", screenNames);
				}
				else
				{
					String screenName = (String) evaluator.typeCast(val, DataTypes.DelugeType.STRING);
					returnMap.put("emailId", screenName);
					changeUserProfile(appLinkName, screenName, profileName, sendMail, isPortal);
				}
				returnMap.put("profileName", profileName);
				return returnMap;
				}
				case "THISAPP.PERMISSIONS.CHANGEUSERSSTATUS":
				{
				// Starts empty so an argument that is neither a list nor a string changes no
				// users.
				String[] emailIds = new String[0];
				String status;
				if(isTreeBasedExecution) {
					CommonTree argTree = (CommonTree) functionTree.getFirstChildWithType(33);
					status = (String) evaluator.evalExpressionAndReutrnCastVal((CommonTree) argTree.getChild(1), DataTypes.DelugeType.STRING);
					Object val = evaluator.evaluateExpression((CommonTree) argTree.getChild(0));
					if (DataTypes.isList(val))
					{
						emailIds = ((List<?>) evaluator.typeCast(val, DataTypes.DelugeType.LIST)).stream().map(Object::toString).toArray(String[]::new);
					}
					else if (DataTypes.isString(val))
					{
						emailIds = new String[]
						{
								val.toString()
						};
					}
				} else {
					DelugeExpression[] args = functionExpression.getArguments();
					status = (String) ExpressionUtil.evalExpressionAndReutrnCastVal(args[1], DataTypes.DelugeType.STRING, executionContext);
					Object val = args[0].evaluate(executionContext);
					if (DataTypes.isList(val))
					{
						emailIds = ((List<?>) ExpressionUtil.typeCast(val, DataTypes.DelugeType.LIST, referencer)).stream().map(Object::toString).toArray(String[]::new);
					}
					else if (DataTypes.isString(val))
					{
						emailIds = new String[]
						{
								val.toString()
						};
					}
				}
				// Only the text "true", in any case, activates; every other status string means
				// false.
				return changeUsersStatus(emailIds, Boolean.parseBoolean(status));
				}
				case "APP.ADMINUSERNAMES":
				case "THISAPP.PERMISSIONS.ADMINUSERNAMES":
				case "THISAPP.PORTAL.ADMINUSERNAMES":
				return OrgUtil.getAdminUserNames(appId);
				case "APP.USERS":
				return OrgUtil.getAppUsers(appId);
				case "THISAPP.PERMISSIONS.USERS":
				case "THISAPP.PERMISSIONS.USEREMAILIDS":
				case "THISAPP.PORTAL.USEREMAILIDS":
				case "THISAPP.PORTAL.USERS":
				// These names are still accepted but always return null and log the call.
				LOGGER.log(Level.SEVERE, "Deprecated org task returning null: {0}",new Object[]{taskName});
				return null;
				case "APP.ROLES":
				case "THISAPP.PERMISSIONS.ROLES":
				return OrgUtil.getAppRoles(appId);
				case "APP.PROFILES":
				return OrgUtil.getAppProfiles(appId);
				case "THISAPP.PERMISSIONS.PROFILES":
				try
				{
					return OrgUtil.getOrgProfiles(appId);
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while getting list of org profiles ::::", e);
					throw e;
				}
				case "THISAPP.PORTAL.PROFILES":
				try
				{
					return OrgUtil.getPortalProfiles(appId);
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while getting list of portal profiles ::::", e);
					throw e;
				}
				case "APP.USEREMAILIDS":
				return OrgUtil.getAppUserEmailIds(appId);
				case "APP.ADMINEMAILIDS":
				case "THISAPP.PERMISSIONS.ADMINEMAILIDS":
				case "THISAPP.PORTAL.ADMINEMAILIDS":
				return OrgUtil.getAdminEmailIds(appId);
				case "APP.LOGINUSERNAME":
				case "THISAPP.PERMISSIONS.LOGINUSERNAME":
				return OrgUtil.getLoginUserName(zuid, appId, false);
				case "THISAPP.PORTAL.LOGINUSERNAME":
				// The last argument is true only for the PORTAL variants; the APP and PERMISSIONS
				// variants share the non-portal lookup.
				return OrgUtil.getLoginUserName(zuid, appId, true);
				case "APP.LOGINUSEREMAILID":
				case "THISAPP.PERMISSIONS.LOGINUSEREMAILID":
				return OrgUtil.getLoginUserEmailId(zuid, appId, false);
				case "THISAPP.PORTAL.LOGINUSEREMAILID":
				return OrgUtil.getLoginUserEmailId(zuid, appId, true);
				case "APP.LOGINUSERROLE":
				case "THISAPP.PERMISSIONS.LOGINUSERROLE":
				return OrgUtil.getLoginUserRole(zuid, appId);
				case "APP.LOGINUSERPROFILE":
				case "THISAPP.PERMISSIONS.LOGINUSERPROFILE":
				return OrgUtil.getLoginUserProfile(zuid, appId, false);
				case "THISAPP.PORTAL.LOGINUSERPROFILE":
				return OrgUtil.getLoginUserProfile(zuid, appId, true);
				case "THISAPP.PERMISSIONS.DELETEUSER":
				Map<String, Object> returnMap = new HashMap<>();
				String argValue;
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				returnMap.put("emailId", argValue);
				try
				{
					OrgUtil.removeUser(appLinkName, argValue);
				}
				catch (Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in org profile ::::", ex);
					throw ex;
				}
				// Each deleted email is recorded under the app link name so the resultant can
				// report it; this is only reached when removeUser did not throw, and repeated
				// deletes add duplicate entries.
				HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
				if (!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER"))
				{
					HashMap<String, List<String>> emailList = new HashMap<>();
					functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
				}
				HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
				// getOrDefault returns a fresh list when the app is absent, so the put below is
				// what stores it.
				List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<>());
				emlList.add(argValue);
				emailDetails.put(appLinkName, emlList);
				return returnMap;
				case "THISAPP.PORTAL.DELETEUSER":
				// Variables declared in one switch case share the switch scope, so returnMap and
				// the names below are reassigned rather than redeclared.
				returnMap = new HashMap<>();
				String argValue1;
				if(isTreeBasedExecution) {
					argValue1 = getArgValue(functionTree, evaluator);
				} else {
					argValue1 = getArgValue(functionExpression, executionContext);
				}
				returnMap.put("emailId", argValue1);
				try
				{
					OrgUtil.removePortalUser(appLinkName, argValue1);
				}
				catch (Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in org profile ::::", ex);
					throw ex;
				}
				functionExecDetails = resultant.getOrgFunctionDetails();
				if (!functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER"))
				{
					HashMap<String, List<String>> emailList = new HashMap<>();
					functionExecDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
				}
				emailDetails = functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
				List<String> emlList1 = emailDetails.getOrDefault(appLinkName, new ArrayList<>());
				emlList1.add(argValue1);
				emailDetails.put(appLinkName, emlList1);
				return returnMap;
				case "APP.ISUSERINROLE":
				case "THISAPP.PERMISSIONS.ISUSERINROLE":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.isUserInRole(argValue, zuid, appId);
				case "APP.ISUSERINPROFILE":
				case "THISAPP.PERMISSIONS.ISUSERINPROFILE":
				case "THISAPP.PORTAL.ISUSERINPROFILE":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.isUserInProfile(argValue, zuid, appId);
				case "APP.ROLEFORUSER":
				case "THISAPP.PERMISSIONS.ROLEFORUSER":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.getRoleForUser(argValue, appId);
				case "APP.PROFILEFORUSER":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.getProfileForUser(argValue, appId);
				case "THISAPP.PERMISSIONS.PROFILEFORUSER":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				// Unlike APP.PROFILEFORUSER, which uses getProfileForUser, the PERMISSIONS and
				// PORTAL forms look up by user name with a portal flag.
				return OrgUtil.getProfileForUserName(argValue, appId, false);
				case "THISAPP.PORTAL.PROFILEFORUSER":
				if(isTreeBasedExecution) {
					argValue = getArgValue(functionTree, evaluator);
				} else {
					argValue = getArgValue(functionExpression, executionContext);
				}
				return OrgUtil.getProfileForUserName(argValue, appId, true);
				case "THISAPP.PORTAL.DOMAIN":
				return PortalHelperImpl.getInstance().getPortalDomain(appId);
				case "THISAPP.PORTAL.STATUS":
				PortalConstants.STATUS portalStatus = PortalHelperImpl.getInstance().getPortalStatus(appId);
				// Returns the status name in lower case, or null when the app has no portal
				// status.
				return portalStatus != null ? portalStatus.toString().toLowerCase() : null;
				default:
				// Reached only when evalServiceTask routes a name that has no case here; it is
				// wrapped as an ExecutionException by the caller.
				throw new IllegalStateException("Unexpected value: " + taskName);
		}
	}

    /**
     * Only the first argument is read. A missing argument list or first argument gives null, and a
     * present one is evaluated and cast to String.
     */
    private static String getArgValue(CommonTree functionTree, EvalExpression evaluator)
    {
        CommonTree argTree = (CommonTree) functionTree.getFirstChildWithType(33);
        if (argTree == null)
        {
            return null;
        }
        CommonTree firstArg = (CommonTree) argTree.getChild(0);
        if (firstArg == null)
        {
            return null;
        }
        return (String) evaluator.evalExpressionAndReutrnCastVal(firstArg, DataTypes.DelugeType.STRING);
    }

    private static String getArgValue(FunctionExpression functionExpression, ExecutionContext executionContext)
    {
        // A null or empty argument array gives null, the same as the tree form.
        DelugeExpression[] args = functionExpression.getArguments();
        if (args == null || args.length == 0)
        {
            return null;
        }
        DelugeExpression firstArg = args[0];
        if (firstArg == null)
        {
            return null;
        }
        return (String) ExpressionUtil.evalExpressionAndReutrnCastVal(firstArg, DataTypes.DelugeType.STRING, executionContext);
    }

    private Map<String, Object> evalBlueprintTask(String taskName, CommonTree functionTree, ExecutionReferencer referencer) throws Exception
    {
        // The restriction check runs before any argument is evaluated, so a restricted action
        // never triggers argument side effects.
        if (RestrictionUtil.isBlueprintRestrictedAction(getSystemProperties().getActionType()))
        {
            throw new PopulateException("restrictedBlueprintAction", functionTree.getLine());
        }
        CommonTree argTree = (CommonTree) functionTree.getFirstChildWithType(33);
        // The form and blueprint ids are the literal node text and are never evaluated. The record
        // id comes from child 3, while child 2 is handled per task below.
        String formID = argTree.getChild(0).getText();
        String blueprintWfID = argTree.getChild(1).getText();
        Object recIDVal = referencer.getExprEvaluator().evaluateExpression((CommonTree) argTree.getChild(3));
        Long recID = null;
        if (recIDVal instanceof LocalValueObject)
        {
            LocalValueObject valObj = (LocalValueObject) recIDVal;
            if (valObj.getNViewComponent() != null && valObj.getNViewComponent().isLookup())
            {
                List<Object> vals = valObj.getLookupFieldValues();
                // Only the first lookup value is used. A Long is kept, and anything else is cast
                // to String and parsed, so "42" gives 42L. An empty or null list gives a null
                // record id, and a non-numeric string throws NumberFormatException.
                recID = (vals != null && !vals.isEmpty()) ? (vals.get(0) instanceof Long ? (Long) vals.get(0) : Long.valueOf((String) vals.get(0))) : null;
            }
        }
        else
        {
            // Null stays null and a Long is kept. Any other value must be a numeric String, or the
            // cast or parse throws.
            recID = (recIDVal != null) ? (recIDVal instanceof Long ? (Long) recIDVal : Long.valueOf((String) recIDVal)) : null;
        }
        Resultant mainResultant = referencer.getResultant();
        switch (taskName)
        {
            case "THISAPP.BLUEPRINT.CHANGESTAGE" ->
            {
                Object stageOrTransitionId;
                // A third argument of any node type other than 815 is evaluated and must yield a
                // String; a node of type 815 is parsed as a long instead. So the stage or
                // transition id reaching the blueprint call is either a String or a Long.
                if (argTree.getChild(2).getType() != 815)
                {
                    stageOrTransitionId = referencer.getExprEvaluator().evaluateExpression((CommonTree) argTree.getChild(2));
                    if (!(stageOrTransitionId instanceof String))
                    {
                        // "3" is the position of the offending argument
                        throw new PopulateException("blueprintInvalidDatatype", new String[]{"3", taskName}, argTree.getLine());
                    }
                }
                else
                {
                    stageOrTransitionId = Long.parseLong(argTree.getChild(2).getText());
                }
                return blueprintChangeStage(mainResultant, formID, blueprintWfID, stageOrTransitionId, recID, functionTree.getLine());
            }
            case "THISAPP.BLUEPRINT.EXECUTETRANSITION" ->
            {
                Object stageOrTransitionId;
                if (argTree.getChild(2).getType() != 815)
                {
                    stageOrTransitionId = referencer.getExprEvaluator().evaluateExpression((CommonTree) argTree.getChild(2));
                    if (!(stageOrTransitionId instanceof String))
                    {
                        throw new PopulateException("blueprintInvalidDatatype", new String[]{"3", taskName}, argTree.getLine());
                    }
                }
                else
                {
                    stageOrTransitionId = Long.parseLong(argTree.getChild(2).getText());
                }
                return blueprintExecuteTransition(mainResultant, formID, blueprintWfID, stageOrTransitionId, recID, functionTree.getLine());
            }
            // Only the two blueprint task names are accepted; any other name throws.
            default -> throw new IllegalStateException("Unexpected value: " + taskName);
        }
    }

    private Map<String, Object> evalBlueprintTask(String taskName, FunctionExpression functionExpression, ExecutionReferencer referencer) throws Exception
    {
        if (RestrictionUtil.isBlueprintRestrictedAction(getSystemProperties().getActionType()))
        {
            throw new PopulateException("restrictedBlueprintAction", functionExpression.getLine());
        }
        ExecutionContext executionContext = new ExecutionContext(referencer, new ExpressionLevelContext());
        DelugeExpression[] arguments = functionExpression.getArguments();
        // Like the tree form, the first two arguments are read as text, not evaluated.
        String formID = ExpressionUtil.getTextOfExpression(arguments[0]);
        String blueprintWfID = ExpressionUtil.getTextOfExpression(arguments[1]);
        DelugeExpression thirdArgumentExpression = arguments[2];
        Object stageOrTransitionId;
        // A ReferenceIDExpression is parsed from its text as a long. Any other expression is
        // evaluated and its value is passed on as is, with no String check.
        if (thirdArgumentExpression instanceof ReferenceIDExpression)
        {
            stageOrTransitionId = Long.parseLong(ExpressionUtil.getTextOfExpression(thirdArgumentExpression));
        }
        else
        {
            stageOrTransitionId = thirdArgumentExpression.evaluate(executionContext);
        }
        Object recIDVal = arguments[3].evaluate(executionContext);
        Long recID = null;
        if (recIDVal instanceof LocalValueObject)
        {
            LocalValueObject valObj = (LocalValueObject) recIDVal;
            if (valObj.getNViewComponent() != null && valObj.getNViewComponent().isLookup())
            {
                List<Object> vals = valObj.getLookupFieldValues();
                recID = (vals != null && !vals.isEmpty()) ? (vals.get(0) instanceof Long ? (Long) vals.get(0) : Long.valueOf((String) vals.get(0))) : null;
            }
        }
        else
        {
            recID = (recIDVal != null) ? (recIDVal instanceof Long ? (Long) recIDVal : Long.valueOf((String) recIDVal)) : null;
        }
        Resultant mainResultant = referencer.getResultant();
        switch (taskName)
        {
            case "THISAPP.BLUEPRINT.CHANGESTAGE" ->
            {
                return blueprintChangeStage(mainResultant, formID, blueprintWfID, stageOrTransitionId, recID, functionExpression.getLine());
            }
            case "THISAPP.BLUEPRINT.EXECUTETRANSITION" ->
            {
                return blueprintExecuteTransition(mainResultant, formID, blueprintWfID, stageOrTransitionId, recID, functionExpression.getLine());
            }
            default -> throw new IllegalStateException("Unexpected value: " + taskName);
        }
    }

    private String evalLocalizationTask(String taskName)
    {
        if (taskName.equals("THISAPP.LOCALIZATION.LANGUAGE"))
        {
            return getSystemProperties().getLanguage();
        }
        // Any other localization task name gives null.
        return null;
    }

    public void incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey usageKey)
    {
        // The first call for a key stores 1. Keys are enum names, so each usage key has one
        // counter per instance.
        criteriaUsageCounter.compute(usageKey.name(), (k, existingCount) -> existingCount == null ? 1 : existingCount + 1);
    }

    /**
     * Returns the criteria-usage counter map owned by this {@link DelugeImpl} instance.
     * Map keys are {@link DelugeConstants.CriteriaUsageKey#name()} values; values represent usage counts.
     */
    public Map<String, Integer> getCriteriaUsageCounter()
    {
        // This is the live field, so callers see later increments and any changes they make to it.
        return criteriaUsageCounter;
    }

    /**
     * Counts criteria patterns on multi-select, lookup and group fields. It never throws: failures
     * are logged, so criteria evaluation goes on.
     */
    private void trackInvalidOperatorUsage(ZCDelugeForm form, CommonTree fieldTree, String operator, Object expressionVal)
    {
        try
        {
            if (fieldTree == null)
            {
                return;
            }

            CommonTree normalizedFieldTree = getNormalizedCriteriaFieldTree(fieldTree);
            ZCDelugeField rootField = getRootFieldFromCriteriaTree(form, normalizedFieldTree);
            if (rootField == null)
            {
                return;
            }

            // This case is checked before the null guard below because it needs a null value: a
            // group field with no subfield compared with != null.
            boolean isGroupFieldNotEqualNullCriteria = rootField.isGroupField() && normalizedFieldTree.getChildCount() == 0 && "!=".equals(operator) && expressionVal == null;
            if (isGroupFieldNotEqualNullCriteria)
            {
                incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.NAME_NOT_EQUAL_NULL_CPA);
                return;
            }

            // Every remaining rule needs a non-null value.
            if (expressionVal == null)
            {
                return;
            }

            boolean isListValue = expressionVal instanceof List;
            boolean isMSLookup = rootField.isLookup() && rootField.isMultiSelectComponent();
            boolean isMSLookupSubfield = isMSLookup && normalizedFieldTree.getChildCount() > 0;

            // This counts without returning. Since "in" is not a range operator, the range check
            // below then ends the method.
            if (!isListValue && isMSLookup && "in".equalsIgnoreCase(operator))
            {
                if (isMSLookupSubfield)
                {
                    incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_SUBFIELD_IN_SINGLE_VALUE_CPA);
                }
                else
                {
                    incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_IN_SINGLE_VALUE_CPA);
                }
            }

            if (!isRangeOperator(operator))
            {
                return;
            }

            if (isMSLookup && isListValue)
            {
                incrementCriteriaUsageCount(isMSLookupSubfield ? DelugeConstants.CriteriaUsageKey.MS_LOOKUP_SUBFIELD_RANGE_LIST_VALUE_CPA : DelugeConstants.CriteriaUsageKey.MS_LOOKUP_RANGE_LIST_VALUE_CPA);
                return;
            }

            // Only non-lookup multi-select fields get here with both list and single values. A
            // multi-select lookup with a single range value is not counted.
            if (rootField.isMultiSelectComponent() && !rootField.isLookup())
            {
                incrementCriteriaUsageCount(isListValue ? DelugeConstants.CriteriaUsageKey.MS_RANGE_LIST_VALUE_CPA : DelugeConstants.CriteriaUsageKey.MS_RANGE_SINGLE_VALUE_CPA);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception in trackInvalidOperatorUsage: ", e);
        }
    }

    /**
     * Counts contains-with-list and isEmpty uses on multi-select fields. Exceptions are logged and
     * not rethrown.
     */
    private void trackInvalidFnOperatorUsage(ZCDelugeForm form, CommonTree fieldTree, String functionName, Object expressionVal)
    {
        try
        {
            if (fieldTree == null || functionName == null)
            {
                return;
            }

            CommonTree normalizedFieldTree = getNormalizedCriteriaFieldTree(fieldTree);
            ZCDelugeField rootField = getRootFieldFromCriteriaTree(form, normalizedFieldTree);
            if (rootField == null)
            {
                return;
            }

            boolean isContainsWithList = "contains".equalsIgnoreCase(functionName) && expressionVal instanceof List;
            boolean isEmpty = "isEmpty".equalsIgnoreCase(functionName);
            if (!isContainsWithList && !isEmpty)
            {
                return;
            }

            if (!rootField.isMultiSelectComponent())
            {
                return;
            }

            // For lookups, isEmpty is counted only on a subfield. A contains with a list is
            // counted on both the subfield and the root field.
            if (rootField.isLookup())
            {
                if (normalizedFieldTree.getChildCount() > 0)
                {
                    if (isContainsWithList)
                    {
                        incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_SUBFIELD_CONTAINS_LIST_CPA);
                    }
                    if (isEmpty)
                    {
                        incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_SUBFIELD_IS_EMPTY_CPA);
                    }
                }
                else if (isContainsWithList)
                {
                    incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_CONTAINS_LIST_CPA);
                }
                return;
            }

            if (isContainsWithList)
            {
                incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_CONTAINS_LIST_CPA);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception in trackInvalidFnOperatorUsage: ", e);
        }
    }

    private boolean isRangeOperator(String operator)
    {
        return ">".equals(operator) || ">=".equals(operator) || "<".equals(operator) || "<=".equals(operator);
    }

    private CommonTree getNormalizedCriteriaFieldTree(CommonTree fieldTree)
    {
        CommonTree normalizedFieldTree = fieldTree;
        // Unwrap a wrapping node to reach the field reference beneath it
        if (normalizedFieldTree.getType() == 191 || normalizedFieldTree.getType() == 28)
        {
            normalizedFieldTree = (CommonTree) normalizedFieldTree.getChild(0);
        }
        // Only one wrapping level is removed. Anything that is not then a node of type 815 gives
        // null, and callers stop tracking.
        return normalizedFieldTree != null && normalizedFieldTree.getType() == 815 ? normalizedFieldTree : null;
    }

    private ZCDelugeField getRootFieldFromCriteriaTree(ZCDelugeForm form, CommonTree normalizedFieldTree)
    {
        // The node text is parsed as a numeric field id. Non-numeric text throws
        // NumberFormatException, which the tracking methods catch and log.
        return normalizedFieldTree == null ? null : form.getFormField(Long.valueOf(normalizedFieldTree.getText()));
    }

	@SuppressWarnings("rawtypes")
	public Hashtable<String, Object> getAttachmentContent(String filePath, String adminUserDisp,int maxSize)
	{
		Hashtable<String, Object> returnMap = new Hashtable();
		byte[] bytes;
		try
		{
			LOGGER.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}",new Object[]{filePath,adminUserDisp});
			bytes = DelugeUtil.getDocumentContent(filePath,maxSize);
			// This inner try only protects the size logging below, so a logging failure never
			// turns a fetched file into a FAILURE result.
			try 
			{
				int oneMB = 1024*1024;
				String fileType = "";
				if(filePath != null && !filePath.isEmpty()) 
				{
					// Takes the text after the last dot as the type, e.g. "docs/report.final.pdf"
					// gives "pdf". A path with no dot leaves it empty.
					String[] filetypearray = filePath.split("\\.");
					fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length -1] : fileType; 
				}
				// These checks only log and never reject. They are not exclusive: a 20 MB file
				// logs the 15, 10 and 5 MB lines. Sizes are whole MB rounded down, so 12.9 MB logs
				// as 12.
				if(bytes.length > (50 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType});
				}
				if(bytes.length > (15 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType});
				}
				if(bytes.length > (10 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType});
				}
				if(bytes.length > (5 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType});
				}
				// Both bounds are strict, so a file of exactly 5 MB logs neither this line nor the
				// "exceeded 5MB" line.
				if(bytes.length > (oneMB) && bytes.length < (5 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType });
				}
			} 
			catch(Exception z) 
			{
				LOGGER.log(Level.SEVERE,"Exception captured while getting attachment content ::::",z);
			}
			
		}
		catch(SizeLimitExceededException rex)
		{
			LOGGER.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath ::::", rex);
			returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
			return returnMap;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while Fetching File for filepath ::::", e);
			returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
			return returnMap;
		}
		returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
		returnMap.put("filecontent", bytes);
		returnMap.put("filelength", bytes!=null ? bytes.length: 0);
		returnMap.put("filename", filePath);
		returnMap.put("filetype", "mixed");
		return returnMap;
	}
	
	
	/**
	 * True only for LIMITEXCEEDED. A map with no status gives false.
	 */
	public boolean checkIfLimitExceeded(Map<String, Object> fileAttachDetails)
	{
		SendMailUtil.attachmentsStatus attachStatus = (SendMailUtil.attachmentsStatus) fileAttachDetails.get("status");
		return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
	}
	
	public void setAppChainingHeader(ExecutionReferencer refObj,HashMap<String,String> headerMap,String urlString)
	{
		try
		{
			// The header goes only to Creator or Zoho API URLs. It is built once and cached on the
			// referencer, so later calls reuse it.
			if (isCreatorURL(urlString) && refObj != null) 
			{
				if(refObj.getAppInfoHeader() == null) 
				{
					refObj.setAppInfoHeader(DelugeUtil.getAppInfoHeader(refObj));
				}
				JSONObject appInfoHeader = refObj.getAppInfoHeader();
				headerMap.put("X-ZOHO-APP-INFO", appInfoHeader.toString());
			}
		}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map ::::", e);
			}
		
	}
	
	public boolean isCreatorURL(String url)
	{
		String creatorUrl = "https://"+DomainUtil.getRebrandDomainForKey("creatorservername");
        String zohoApiUrl = "https://www." + BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");
        switch (DataModelConstants.ZC_SETUPNAME) {
            case "au":  zohoApiUrl += ".com.au/creator";
                break;
            case "eu":  zohoApiUrl += ".eu/creator";
                break;
            case "in":  zohoApiUrl += ".in/creator";
                break;
            case "cn":  zohoApiUrl += ".com.cn/creator";
                break;
            default:    zohoApiUrl += ".com/creator";
                break;
        }
		return url.startsWith(creatorUrl)||url.startsWith(zohoApiUrl);
	}
	public void executeMailTask(MailClient mailClient) throws Exception 
	{
		String from = mailClient.getFromAddr();
		List<String> toAddr = mailClient.getToAddr();
		List<String> ccAddr = mailClient.getCCAddr();
		List<String> bccAddr= mailClient.getBCCAddr();
		List<String> replyToAddr = mailClient.getReplyTo();

		// Mail headers cannot hold line breaks, so newlines become spaces. A null subject is sent
		// as "".
		String subject = mailClient.getSubject() != null ? mailClient.getSubject().replace("\n", " ") : "";
		Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<String>(toAddr), subject);
		mail.setMailType(3);
		// Only "text/html" or "html", in any case, select HTML. Every other content type is sent
		// as plain text.
		mail.setMessage(mailClient.getMessage(), !mailClient.getContentType().equalsIgnoreCase("text/html") && !mailClient.getContentType().equalsIgnoreCase("html") ? Mail.ContentType.TEXT : Mail.ContentType.HTML);
			 if(ccAddr != null) {
				mail.setCCAddress(new ArrayList<String>(ccAddr));
			}
			if(bccAddr != null) {
				mail.setBCCAddress(new ArrayList<String>(bccAddr));
			}
			if(replyToAddr != null) {
				mail.setReplyToAddress(new ArrayList<String>(replyToAddr));
			}
			mail.setTag("Deluge");
			String adminUser = String.valueOf(this.getSystemProperties().getAdminZuID());
			{
				// Sending as the logged-in (non-admin, non-OAuth) user passes that user's ticket along
				Long loginUserZuid = this.getSystemProperties().getLoginZUID();
				String loginEmail = this.getSystemProperties().getLoginMailID();
				String adminEmail = getSystemProperties().getAdminMailID();
				if (ZeptoMailProcessor.getInstance().isZemIntegrated()) {
					mail.setZeptoMailIntegrated(true);
					// The user's ticket is attached only when all of these hold: the token is not
					// OAuth, someone is logged in, the sender is the login address, and that
					// address is not the admin's. Portal users also get the portal id; other users
					// need an account entry.
					boolean isOAuthTokenType = IAMUtil.getCurrentTokenType() != null && "OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name());
					if (!isOAuthTokenType && loginUserZuid != null && from.equalsIgnoreCase(loginEmail) && !loginEmail.equalsIgnoreCase(adminEmail)) {
						if (ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)) {
							mail.setCustomerPortalId(CreatorIAMUtil.getCurrentZaid());
							mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
						} else if (ZCAccountUsers.getInstance().isUserPresent(loginEmail)) {
							mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
						}
					}
				}
			}

			// Attachment handling calls setMessage again, so it may change the body set above.
			if(mailClient.getAttachMentHolder() != null && !mailClient.getAttachMentHolder().isEmpty())
			{
				generateAttachment(mailClient, mail);
			}
			try {
					String actionType = String.valueOf(this.getSystemProperties().getActionType());
					JSONObject response = mail.send();
					// A false result is only logged with recipient counts. The send still counts
					// as done.
					boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null, actionType);
					if(!mailSent)
					{
						int toAddrSize = toAddr != null ? toAddr.size() :0;
						int ccAddrSize = ccAddr  != null ? ccAddr.size() :0;
						int bccAddrSize = bccAddr  != null ? bccAddr.size() :0;
						LOGGER.severe("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::toAddr:: "+toAddrSize+ " ::ccAdrr:: "+ccAddrSize+" ::bccAddr:: "+bccAddrSize);
					}
					// Only these three ZeptoMail codes become script errors. Any other error
					// response returns normally after logging.
					if (ZeptoMailProcessor.getInstance().isZemIntegrated() && response.has("error")) 
					{
					LOGGER.log(Level.SEVERE,"ZEPTOMAIL ERROR CODE {0}", response.toString());
						String errorCode = response.optString("error");
						if(errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.UNVERIFIED_SENDER.getErroCode()) || errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXPIRED_ADMIN.getErroCode())|| errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXHAUSTED_ADMIN.getErroCode()))
						{
							String targeMessage = response.optString("message");
							String exceptionKey = ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.getErrorMessage(errorCode,targeMessage,ZCAccountUsers.getInstance().isSuperAdmin(this.getSystemProperties().getLoginZUID(),true));
							if(StringUtils.isEmpty(exceptionKey)) 
							{
								exceptionKey = "sendMailErrorduetoTech"; // No I18N
							}
							if(StringUtils.isNotEmpty(targeMessage))
							{
								// The service message, when present, is passed as a parameter of
								// the error.
								throw ExecutionException.getInstance(119,exceptionKey,exceptionKey,new String[] {targeMessage},-1);
							}
							throw ExecutionException.getInstance(119,exceptionKey,exceptionKey,-1);
						}
						
					}
				}
				catch(MessagingException mex) 
				{
					LOGGER.log(Level.SEVERE, "Error while send mail ::::", mex);
					// Invalid addresses are reported before valid-but-unsent ones. A
					// SendFailedException with neither, or any other MessagingException, returns
					// normally after logging.
					if(mex instanceof SendFailedException) 
					{
						SendFailedException sfex = (SendFailedException) mex;
						Address[] invalid = sfex.getInvalidAddresses();
						if(invalid != null) 
						{
							String[] addr =  new String[invalid.length];
							for(int i=0;i<invalid.length;i++) 
							{
								addr[i] = invalid[i].toString();
							}
							throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", addr, -1);
						}
						
						Address[] validUnsent = sfex.getValidUnsentAddresses();
						if(validUnsent != null) 
						{
							String[] addr =  new String[validUnsent.length];
							for(int i=0;i<validUnsent.length;i++) 
							{
								addr[i] = validUnsent[i].toString();
							}
							throw ExecutionException.getInstance(119, "validUnsentAddrExcep", "validUnsentAddrDetails", addr, -1);
						}
						
					}
					else if(mex instanceof AddressException) 
					{
						throw ExecutionException.getInstance(119,"invalidMailAddr","invalidMailAddr",-1);
					}
				}
				catch (ExecutionException eex) {
					throw eex;
				}
				catch (Exception e) 
				{
					LOGGER.log(Level.SEVERE, "DELUGE MAIL TASK EXECUTE ERROR ::::", e);
					// Any other failure is reported as an invalid-address error with an empty
					// detail.
					throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[] {""}, -1);
				}
	}

	/**
	 * Checks the feature first, then collects attachments while summing their byte lengths. If the
	 * cap is passed, it sends no attachments and appends a notice to the body instead.
	 */
	@SuppressWarnings("rawtypes")
	private void generateAttachment(MailClient mailClient, Mail mail) throws Exception
	{
		validateAttachmentFeature();
		List<MailAttachmentDetailsHolder> attachmentDetailsHolderList = mailClient.getAttachMentHolder();
		List<Map> attachmentFileTable = new ArrayList<Map>();
		int limit = 0;
		boolean isAttachLimitExceeded = false;
		String actualMessage =  mailClient.getMessage();
		for(MailAttachmentDetailsHolder eachAttachment : attachmentDetailsHolderList)
		{
			try
				{
				if(eachAttachment.getType() == "VIEW"){
					ViewAttachmentDetailsHolder viewAttachment = (ViewAttachmentDetailsHolder) eachAttachment;
					Map viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(),viewAttachment.getAttachmentFormat(),viewAttachment.getCriteria(), viewAttachment.getTimeZone());
					if(Boolean.TRUE.equals(viewAttachmentFileTable.get("status")))
					{
						isAttachLimitExceeded = true;
						break;
					}
					attachmentFileTable.add(viewAttachmentFileTable);
					// The running total is in bytes and is checked against
					// getEmailAttachmentMaxSize after each holder.
					limit = limit + (int)viewAttachmentFileTable.get("filelength");

				}
				else if(eachAttachment.getType() == "REPORT"){
					ReportAttachmentDetailsHolder viewAttachment = (ReportAttachmentDetailsHolder) eachAttachment;
					Map reportAttachmentFileTable = getReportContent(viewAttachment.getRecordID());
					attachmentFileTable.add(reportAttachmentFileTable);
					limit = limit + (int)reportAttachmentFileTable.get("filelength");
				}
				else if(eachAttachment.getType() == "TEMPLATE"){
					TemplateAttachmentDetailsHolder templateAttachment = (TemplateAttachmentDetailsHolder) eachAttachment;
					Map templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(),templateAttachment.getRecordID(),templateAttachment.getAttachmentFormat());
					// Inline templates are appended to the body. They count as attachments only
					// when they carry inline images.
					if(templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")){
						actualMessage = actualMessage + templateAttachmentFileTable.get("filecontent");
						if(templateAttachmentFileTable.containsKey("inlineImagesHash")){
							attachmentFileTable.add(templateAttachmentFileTable);
							limit = limit + (int)templateAttachmentFileTable.get("filelength");
						}		
					}
					else 
					{							
							// A template that came back LIMITEXCEEDED stops collection, and every
							// attachment is dropped.
							if(checkIfLimitExceeded(templateAttachmentFileTable)) 
							{
							    isAttachLimitExceeded = true;
							    break;
							}
							attachmentFileTable.add(templateAttachmentFileTable);
							limit = limit + (int)templateAttachmentFileTable.get("filelength");
					}
				}
				else {
					FileAttachmentDetailsHolder fileAttachmentDetailsHolder = (FileAttachmentDetailsHolder) eachAttachment;

					Object value = fileAttachmentDetailsHolder.getValue();
					// A single value is wrapped in a list so single and multi-file fields share
					// the loop below.
					if(!(value instanceof List))
					{
						List<Object> valList = new ArrayList<Object>();
						valList.add(value);
						value = valList;
					}

					for (Object val : (List<?>) value) {
						// File objects are taken as is. Other values must have non-empty text, so
						// null and "" are skipped with a log line.
						if (val != null && (val instanceof com.zoho.deluge.file.File || !val.toString().isEmpty())) {
							Map<String, Object> fileTable = getFileAttachmentDetails(val);
						
							if (fileTable != null && !fileTable.isEmpty())
							{
								if(fileTable.containsKey("status"))
								{
									if(checkIfLimitExceeded(fileTable)) 
									{
									    isAttachLimitExceeded = true;
									    break;
									}
								}
								attachmentFileTable.add(fileTable);
								limit += (int)fileTable.get("filelength");
							}
						} else {
							LOGGER.log(Level.SEVERE,"File Attachment Details is null or an empty string :::: {0}", new Object[] {val});		
						}
					}
				}
				
					 
				}
				catch (ExecutionException e) {
					throw e;
				}
				catch (Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception while sending mail <->. Exception captured ::::", ex);
				}
				if(limit > 0 && limit > this.getExecutionDetails().getEmailAttachmentMaxSize())
				{
					isAttachLimitExceeded = true;
					break;
				}
		}
		try {
			int oneMB = 1024*1024;
			 if(limit > oneMB && limit < (5* oneMB))
			 {
				 LOGGER.log(Level.SEVERE, "the total Attachment size is less than 5MB :::{0}", (limit/oneMB));
			 }
			 if(limit > (5 * oneMB)) 
			 {
				 LOGGER.log(Level.SEVERE, "the total Attachment size is greater than 5MB :::{0}", (limit/oneMB));
			 }
			 if(limit > (10* oneMB))
			 {
		         LOGGER.log(Level.SEVERE, "the total Attachment size is greater than 10MB :::{0}", (limit/oneMB));
			 }
		}
		catch(Exception z) {
			LOGGER.log(Level.SEVERE, "Exception captured while generating attachment ::::",z);
		}
		
		
		//skip all the attachments and intimate the user if all attachments cannot be accomodated in a single request
		if(isAttachLimitExceeded)
		{
		    
			LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB ::");
			if( actualMessage != null)
			{
				// The notice separator follows the content type: blank lines for text, br and hr
				// tags for HTML.
				if(!mailClient.getContentType().equalsIgnoreCase("text/html") && !mailClient.getContentType().equalsIgnoreCase("html")) {
				actualMessage = actualMessage+"\n\n"+ClientServiceFactory.getInstance().attachmentSizeExceed();
				}
				else {
					actualMessage = actualMessage+"<br><br><hr>"+ClientServiceFactory.getInstance().attachmentSizeExceed();	
				}
			}
			else
			{
				actualMessage = "<hr>"+ClientServiceFactory.getInstance().attachmentSizeExceed();	
			}
		      // It is all or nothing. Attachments collected before the cap was hit are discarded
		      // too.
		      attachmentFileTable = new ArrayList<Map>();
		}
		
		// Set again because inline templates and the size notice may have changed the body.
		mail.setMessage(actualMessage , !mailClient.getContentType().equalsIgnoreCase("text/html") && !mailClient.getContentType().equalsIgnoreCase("html") ? Mail.ContentType.TEXT : Mail.ContentType.HTML);

		for(Map attach: attachmentFileTable){
				// Entries with inline images add only those images, keyed by content id. Their own
				// filecontent is not attached.
				if(attach.containsKey("inlineImagesHash"))
				{
					Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
					for (Object key : inlineImagesHashEntity.keySet()) {

						Map<String,Object> contentMap = (Map)inlineImagesHashEntity.get(key);
						String contentType = (String)contentMap.get("contentType");


						mail.setInlineImage(key.toString(),(InputStream) contentMap.get("contentStream") , contentType);
					}
				}
				else
				{
					byte[] content = (byte[]) attach.get("filecontent");
					mail.setAttachment(attach.get("filename").toString(), content , attach.get("filetype").toString());
				}

			}

	}


	/**
	 * Returns a map like getAttachmentContent's, or null. For a path, a non-success status gives
	 * null, except LIMITEXCEEDED, which is returned so the caller can stop. "filename" is replaced
	 * by the actual file name. Any type other than File or String gives null.
	 */
	private Map<String, Object> getFileAttachmentDetails(Object value)
	{
		Map<String, Object> fileTable = null;
		if (value instanceof com.zoho.deluge.file.File)
		{
		    com.zoho.deluge.file.File file = (com.zoho.deluge.file.File) value;
		    byte[] content = file.getContentByteArray();
		    fileTable = new Hashtable<String, Object>();
		    fileTable.put("filecontent", content);
		    fileTable.put("filename", file.getName());
		    fileTable.put("filetype", "mixed");
		    fileTable.put("filelength",content!=null?content.length:0);

		} else if (value instanceof String)
		{
		    String filePath = (String) value;
		    fileTable = delugeFileSource.getFileDetailsMap(filePath, this.getSystemProperties().getAdminName(),this.getExecutionDetails().getEmailAttachmentMaxSize());

		    SendMailUtil.attachmentsStatus status = (SendMailUtil.attachmentsStatus) fileTable.get("status");
		    if (status != SendMailUtil.attachmentsStatus.SUCCESS)
		    {
			LOGGER.log(Level.SEVERE, "File details retrieval not successful \u00e2\u0080\u0094 {0}: {1}",
					new Object[] { status, value });
			return (status == SendMailUtil.attachmentsStatus.LIMITEXCEEDED) ? fileTable :null;
		    }

		    fileTable.put("filename", fileTable.get("actualFileName"));

		} else {
		    LOGGER.log(Level.SEVERE, "Unsupported value type: expected File or String, but got {0}: {1}.",
			    new Object[] { value.getClass(), value });
		}

		return fileTable;
	}
	
	private void validateAttachmentFeature() 
	{
		boolean isAttachmentSupported = false;
		try 
		{
			// If the check throws, attachments count as unsupported and the script fails with
			// error 101.
			isAttachmentSupported = FeatureUtil.isFeatureEnabled(2) || this.isAttachmentFeatureEnabled();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception captured while validating attachment feature ::::", e);
		}
		if(!isAttachmentSupported)
		{
			throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported", -1);	
		}
	}
}
