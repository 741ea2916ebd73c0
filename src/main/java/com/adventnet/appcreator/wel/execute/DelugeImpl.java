/*
 * Implements the host hooks that a script engine calls through ExternalInterface. It turns parsed
 * criteria trees into field criteria or raw query criteria. It converts script values into stored
 * form for each field component type, and converts stored values back for scripts. It reads and
 * writes related, grouped and lookup rows, and fills default, formula and prediction-dependent
 * columns on insert and update. It also builds and sends mails with view, report, template and
 * file attachments. Each instance carries one execution's system properties, file source and
 * limits, and flags set on it change time limits and CPA checks.
 */
package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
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
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.DelugeLimitations;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalBuiltInFunction;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.exception.SizeLimitExceededException;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.TransactionUtil;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.Validation;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.TimeZone;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.livedata.RunTimeApp;
import org.json.JSONArray;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.query.InsertQuery;
import java.util.Collections;
import java.util.HashSet;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.CustomStatement;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import org.json.JSONObject;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.resource.CodecUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.query.DeleteQuery;
import java.util.Objects;
import java.util.stream.Collectors;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.mail.Mail;
import java.net.ConnectException;
import java.util.Properties;
import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.AddressException;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.blueprint.execution.BlueprintDelugeTask;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.deluge.livedata.FileAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ReportAttachmentDetailsHolder;
import com.zoho.deluge.livedata.TemplateAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ViewAttachmentDetailsHolder;
import com.zoho.deluge.query.CriteriaFormer;
import java.io.InputStream;
import java.security.MessageDigest;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.deluge.statements.ClientTaskConstructor;

/**
 * The constructor is package-private, so code outside this package gets instances only through the
 * static getInstance factories. All per-execution state lives in instance fields: the system
 * properties, the file source, a fresh limits object, the optional trigger metadata and the
 * workflow flags. Several methods cast that state to concrete types, such as the system properties
 * to DelugeSystemProps or the file source to a specific class, so mixing in other implementations
 * only works on paths that skip those casts.
 */
public class DelugeImpl implements ExternalInterface {

    /**
     * Stays null until setDataSource is called. While it is null, isCPAInsertEnabled and
     * isCPACrudEnabled return false whatever their feature flags say, so setting it is the
     * precondition for those two checks.
     */
    DataSource datasource = null;
    /**
     * Used to duplicate stored file and image paths in validateAndGetValue, to read file details
     * for sub-field values, and to load file attachments for mail. addFormulaFields and
     * updateFormulaFields cast it to a concrete file source class, so an instance built with
     * another implementation fails on those two paths.
     */
    DelugeFileSource delugeFileSource;
    /**
     * Created anew in the constructor for each instance. It supplies the email attachment size
     * cap, the maximum file size, the SQL cause depth used by isSQLExceptionCause, the built-in
     * function limits, and the action and schedule time limits.
     */
    DelugeLimitations delugeLimitations=null;
    /**
     * Only written by setPageWorkflow and only read by isPageWorkflow; no other method in this
     * class consults it.
     */
    boolean isPagewWf = false;
    boolean isCustomWorkflow = false;
    /**
     * Starts false and is only ever set to true by markAsSchedule, with no way to reset it.
     * getMaxDelugeExecutionTimeLimit reads it to choose between the schedule time limit and the
     * normal action time limit.
     */
    boolean isSchedule = false;

    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    public void setCustomWorkflow(boolean val){
        this.isCustomWorkflow = val;
    }

    public boolean isCustomWorkflow(){
        return this.isCustomWorkflow;
    }

    public void setPageWorkflow(boolean value) {
        this.isPagewWf = value;
    }

    public boolean isPageWorkflow() {
        return this.isPagewWf;
    }

    public boolean isSchedule(){
        return isSchedule;
    }
        
    /**
     * One-way switch: after this call getMaxDelugeExecutionTimeLimit returns the schedule limit
     * for the rest of this instance's life.
     */
    public void markAsSchedule() {
        this.isSchedule = true;
    }

    
    public void setDataSource(DataSource datasource) {
        this.datasource = datasource;
    }
        
    /**
     * Runs the formula recalculation for one component of one record with this instance's system
     * properties. The CalculateFormula constructor receives the record id first and the component
     * id second, the reverse of this method's parameter order, so callers pass (component, record)
     * here.
     */
    public void updateRefFormula(Long Compid, Long RecordId) {
        CalculateFormula calFormula = new CalculateFormula(RecordId,Compid, getSystemProperties()); 
        calFormula.execute();
    }
    
    /**
     * Set only by the constructor and never replaced. Most methods read admin and login identity,
     * app name, action type, language and IP address from it; executeShareTask,
     * validateAndGetValue and updateLookupEntity cast it to DelugeSystemProps.
     */
    SystemProperties systemProps;

    @Override
    public SystemProperties getSystemProperties(){
        return this.systemProps; 
    }
        
    public DelugeFileSource getDelugeFileSource() {
        return delugeFileSource;
    }
    
    /**
     * Set only by the three-argument getInstance overloads, right after construction; every other
     * factory leaves it null.
     */
    private TriggerComponentMetaInfo triggerComponentMetaInfo;

    /**
     * Takes the system properties and file source as given and always creates a new limits object,
     * so limits are never shared between instances.
     */
    DelugeImpl(SystemProperties sysProps, DelugeFileSource delugeFileSource) {
        this.systemProps = sysProps;
        this.delugeFileSource = delugeFileSource;
        delugeLimitations = new DelugeLimitations();
    }

    /**
     * Uses the shared default file source instance returned by
     * CreatorDelugeFileSource.getInstance().
     */
    public static DelugeImpl getInstance(final SystemProperties sysProps) {

        return new DelugeImpl(sysProps, CreatorDelugeFileSource.getInstance());
    }
    
    /**
     * Despite the parameter name, the second argument is the file source this instance will use
     * for file paths and attachments, not a data source.
     */
    public static DelugeImpl getInstance(final SystemProperties sysProps, DelugeFileSource delugeDataSource) {

        return new DelugeImpl(sysProps, delugeDataSource);
    }

    /**
     * Uses a new CreatorDelugeFileSource and keeps the metadata of the component that triggered
     * the script.
     */
    public static DelugeImpl getInstance(final SystemProperties sysProps, TriggerComponentMetaInfo triggerComponentMetaInfo) {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance(), triggerComponentMetaInfo);
    }

    /**
     * Same as the two-argument factory, then stores the trigger metadata on the new instance
     * before returning it; getTriggerComponentMetaInfo returns exactly this object.
     */
    public static DelugeImpl getInstance(final SystemProperties sysProps, DelugeFileSource delugeDataSource, TriggerComponentMetaInfo triggerComponentMetaInfo) {
        DelugeImpl delugeImpl = new DelugeImpl(sysProps, delugeDataSource);
        delugeImpl.triggerComponentMetaInfo = triggerComponentMetaInfo;
        return delugeImpl;
    }

    /**
     * Null when the instance was built without trigger metadata.
     */
    public TriggerComponentMetaInfo getTriggerComponentMetaInfo() {
        return triggerComponentMetaInfo;
    }

    public String getAPIKey() {

        return WorkEngineUtil.APIKEY;
    }
    
    /**
     * Picks a message key from the plan version. For plan version v1 or v2, integration functions
     * get integrationApiTaskWarn and every other function webhooksTaskWarn. Any other version, and
     * any exception while reading the version or classifying the function, gives
     * externalCallTaskWarn.
     */
    public String generateURLTaskErrorMessage(String funcName) {
        try {
            String version = UpdatePlanImpl.getInstance().getPlanVersion();
            if ("v1".equals(version) || "v2".equals(version)) {
                if (FunctionsUtil.isIntegrationFunction(funcName)) {
                    return "integrationApiTaskWarn";
                }
                return "webhooksTaskWarn";
            }
        } catch(Exception e) {
            return "externalCallTaskWarn";
        }
        return "externalCallTaskWarn";
    }
    
    public String getCurrentServiceName() {
        return IAMProxy.getInstance().getCurrentServiceName();
    }

    /**
     * Joins the non-null sub-field values of a group entity in the order of the component's
     * combined lookup properties. Component type 34 (held in isAddressField) uses a comma
     * separator and skips latitude and longitude; other types use a space. Example: an address
     * with street A, city B and a null zip gives "A,B"; a name group with first X and last Y gives
     * "X Y".
     */
    public String getCompositeFieldValueFromEntity(Entity groupEntity, NViewComponent nviewComp) {
        StringBuilder groupFieldValue = new StringBuilder("");
        Map<String, Object> elements = groupEntity.getEntityElements();

        Iterator<Map<String, Object>> iter = nviewComp.getCombinedLookupProp().iterator();
        boolean isAddressField = nviewComp.getComponentType().intValue() == 34;
        String separator = isAddressField ? "," : " ";
        while (iter.hasNext()) {
            Map<String, Object> var = iter.next();
            // The key set is copied into a new list so that removing latitude and longitude below
            // does not alter the property map held by the component.
            List<String> fieldSet = new ArrayList<>(var.keySet());

            // not to add latitude and longitude.
            if (isAddressField) {
                fieldSet.remove("latitude");
                fieldSet.remove("longitude");
            }
            Iterator<String> fieldNames = fieldSet.iterator();
            while (fieldNames.hasNext()) {
                Object value = null;
                value = elements.get(fieldNames.next());
                if (value != null) {
                    groupFieldValue.append(value.toString() + separator);
                }
            }
        }
        // Both separators are one character long, so cutting the last character removes exactly
        // the trailing separator. Example: "A,B," becomes "A,B". If nothing was appended the
        // result is the empty string, which does not end with the separator and is returned as is.
        String compositeFieldValue = groupFieldValue.toString();
        return compositeFieldValue.endsWith(separator) ? compositeFieldValue.substring(0, groupFieldValue.length() - 1) : compositeFieldValue;
    }
    
    public String getServiceAPIUrl(String functionName){
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getServiceApiUrl();
    }
    
    public String getScope(String functionName){
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getIscScope();
    }
    
    /**
     * Resolves the operator text with findCPAOperator, using the map's isMultiSelect flag (which
     * must be present, since it is unboxed), then builds a case-sensitive criteria whose per-field
     * parts are joined with and.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, String opr) {
        FieldOperator operator = findCPAOperator((Boolean)formFieldMap.get("isMultiSelect"), value, opr);
        return buildCPACriteria(formFieldMap, value, operator);
    }
    
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr) {
        return buildCPACriteria(formFieldMap, value, opr, true, true);
    }
    
    /**
     * Builds one FieldCriteria per form field id in FormFields, all on the same RelationshipPath,
     * and folds them from left to right with and or or according to isAnd. The column's SQL type,
     * looked up from TableName and ColumnName, lets buildCriteria decide whether case-sensitive
     * operators apply. An empty FormFields list returns null.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr, boolean caseSensitive, boolean isAnd) {
        List<Long> formFields = (List<Long>)formFieldMap.get("FormFields");
        RelationshipPath relationshipPath = (RelationshipPath)formFieldMap.get("RelationshipPath");
        String tableName = (String) formFieldMap.get("TableName");
        String columnName = (String) formFieldMap.get("ColumnName");
        String dataType = null;
        try {
            // A failed type lookup is logged and leaves dataType null; buildCriteria then keeps
            // case sensitivity unless the value is another field.
            dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
        } catch (Exception ex) {
            logger.log(Level.INFO, ex.getMessage(), ex);
        }
        FieldCriteria finalCriteria = null;
        // Example: ids a, b and c with isAnd false give (a or b) or c; with isAnd true, (a and b)
        // and c. A single id returns its own criteria unchanged.
        for(Long formCompId: formFields) {
            FormField formField = FormField.getInstance(relationshipPath, formCompId);
            FieldCriteria subCriteria = buildCriteria(formField, value, opr, caseSensitive, dataType);
            finalCriteria = finalCriteria == null ? subCriteria : (isAnd ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
        }
        return finalCriteria;
    }
    
    /**
     * Maps operator text to a CPA operator. For multi-select fields: null with ==, = or is gives
     * IS_NULL; null with != or IS_NOT gives IS_NOT_NULL; a list with ==, =, is or in gives
     * HAS_ANY, and a list with any other text NOT_IN; a single value with equality gives HAS; <,
     * <=, > and >= give the HAS_ comparison forms; anything else falls back to NOT_IN. Other
     * fields use the basic operator table.
     */
    private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr) {
        FieldOperator operator = null;
  
        if (isMultiSelect) {
            // The not-null branch below compares with "is_not".toUpperCase(), which is IS_NOT, so
            // only the upper-case spelling matches there while the equality checks here use
            // lower-case "is".
            if (value == null && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is"))) {
                operator = MultiSelectDeprecatedOperator.IS_NULL;
            } 
            else if (value == null && (oprStr.equals("!=") || oprStr.equals("is_not".toUpperCase()))) {
                operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
            } 
            else if (value instanceof List) {
                if (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in")) {
                    operator = MultiSelectOperator.HAS_ANY;
                    logger.log(Level.SEVERE, "HAS_ANY OPERATOR IS USED IN CRTIERIA");
                    // Lists over 20 elements are only logged; the operator stays HAS_ANY whatever
                    // the size.
                    if (((List) value).size() > 20) {
                        logger.log(Level.SEVERE, "HAS_ANY IS USED WITH LIST :::: SIZE = {0}", ((List) value).size());
                    }
                } else {
                    operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            } else if (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is")) {
                operator = MultiSelectOperator.HAS;
            } 
            else if (oprStr.equals("<")) {
                operator = MultiSelectDeprecatedOperator.HAS_LESS_THAN;
            } else if (oprStr.equals("<=")) {
                operator = MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
            } else if (oprStr.equals(">")) {
                operator = MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
            } else if (oprStr.equals(">=")) {
                operator = MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
            } else {
                operator = MultiSelectDeprecatedOperator.NOT_IN;
            }
        } 
        else {
            // The cast assumes the basic operator table returns a BasicFieldOperator (or null) for
            // the text. For a list value, ==, = and is become IN, IS_NOT and != become NOT_IN, and
            // every other text keeps the table's result.
            operator = (BasicFieldOperator) DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);
            if (value instanceof List) {
                operator = (oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is")) ? BasicFieldOperator.IN
                        : ((oprStr.equals("is_not".toUpperCase())) || (oprStr.equals("!=")) ? BasicFieldOperator.NOT_IN
                        : operator);
            }
        }
        return operator;
    }
    
    /**
     * Normalises value and operator before building the FieldCriteria. A list value becomes an
     * array for basic operators and stays a list for multi-select operators; a single value used
     * with the deprecated NOT_IN is wrapped in a one-element list. Case sensitivity survives only
     * for text-like SQL types, AR fields or an unknown type, and never when the value is another
     * FormField; when it survives, equal, not-equal, in, not-in, starts-with and ends-with become
     * their case-sensitive forms.
     */
    public static FieldCriteria buildCriteria(FormField formField, Object expressionVal, FieldOperator operator, boolean caseSensitive, String dataType) {
        if (expressionVal instanceof List) {
            // With feature 779 enabled, every list comparison is case-insensitive regardless of
            // what the caller asked for.
            caseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : caseSensitive;
            expressionVal = operator instanceof BasicFieldOperator ? ((List) expressionVal).toArray() : expressionVal;
        }
        else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN)) {
            List temp = new ArrayList();
            temp.add(expressionVal);
            expressionVal = temp;
        }
        boolean isARField = false;
        try {
            // If the field wrapper lookup fails, an invalidCriteria error (code 110) is filed but
            // building goes on with isARField left false.
            isARField = ZCFormFieldWrapper.getInstance(formField.getFormCompId()).isARField();
        } catch (Exception exp) {
            ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1);
            ErrorUtil.fileError(eexp);
        }
        // Text-like types are CHAR, VARCHAR, TEXT, TINYTEXT, BLOB, MEDIUMTEXT, MEDIUMBLOB,
        // LONGTEXT and LONGBLOB. Example: a BIGINT or DATETIME column turns case sensitivity off
        // unless the field is an AR field; a null dataType leaves it unchanged.
        if (expressionVal instanceof FormField || (dataType != null && !dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT") && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT") && !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB") && !isARField)) {
            caseSensitive = false;
        }
        // Operators not listed here, such as comparisons or multi-select operators, pass through
        // unchanged even when case sensitivity is on.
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
        // Only logging: HAS_ANY lists above 20 elements and every HAS_ALL list are reported with
        // their size; the criteria built below is the same either way.
        if(expressionVal instanceof List && expressionVal != null && operator == MultiSelectOperator.HAS_ANY && ((List) expressionVal).size() > 20) {
            logger.log(Level.SEVERE,"has any used with list in cpa ::: size of list= {0}",((List) expressionVal).size());
        }
        else if (expressionVal instanceof List && expressionVal != null && operator == MultiSelectOperator.HAS_ALL) {
            logger.log(Level.SEVERE,"has all used with list in cpa ::: size of list= {0}",((List) expressionVal).size());
        }
        return new FieldCriteria(formField, expressionVal, operator);
    }
    
    /**
     * Resolves the component a field tree refers to. For tree types 188 and 27 the first child is
     * the path head: when it is type 760 its text is parsed as a component id, the view is loaded
     * if that id is missing, and a custom field is returned directly; otherwise the search moves
     * into the head's referenced view and the final name comes from the head's first child. A
     * plain tree resolves in refNView by id for type 760, or by name.
     */
    private NViewComponent getNViewComponent(CommonTree fieldTree, NView refNView) {
        String fieldLinkName =  fieldTree.getText();
        NViewComponent nviewComp = null;
        //Check and process relation paths
        if (fieldTree.getType() == 188 || fieldTree.getType() == 27) {
            fieldTree = (CommonTree) fieldTree.getChild(0);
            fieldLinkName = fieldTree.getText();
            if(fieldTree.getType() == 760) {
                Long compID = Long.valueOf(fieldLinkName);
                if(!refNView.hasNViewComp(compID)) {
                    try{
                        refNView.loadNViewCompDetails();
                    }catch(Exception e) {
                        logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
                    }
                }
                nviewComp = refNView.getNViewCompDetail(compID);
                if(nviewComp.isCustomField() ) {
                    return nviewComp;
                }
                else {
                    refNView = nviewComp.getRefNView();
                }
            }
            else {
                refNView = refNView.getNViewCompDetail(fieldLinkName).getRefNView();
            }
            fieldLinkName = fieldTree.getChild(0).getText();
        }
        // The view in use may have changed during the path step, so its components are loaded
        // again before the final lookup; a loading failure is only logged.
        try{
            refNView.loadNViewCompDetails();
        }catch(Exception e) {
            logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
        }
        if(fieldTree.getType() == 760) {
            return refNView.getNViewCompDetail(Long.valueOf(fieldLinkName));
        }
        return refNView.getNViewCompDetail(fieldLinkName);
     }
    
    /**
     * Lets callers continue when loading the view's components fails; the exception is logged at
     * INFO level and nothing is thrown.
     */
    public void loadNViewCompDetails(NView refNView) {
         try{
            refNView.loadNViewCompDetails();
        }catch(Exception ex) {
           logger.log(Level.INFO, ex.getMessage(), ex);
        }
    }
    
    /**
     * Builds the map read by buildCPACriteria: TableName and ColumnName for the SQL type lookup,
     * isEncrypted, isMultiSelect, FormFields (the ids to compare) and RelationshipPath (the
     * related ids leading to them, or null). For path trees (types 188 and 27) the head is
     * examined: a custom field is taken directly, a group field moves into its group view, and a
     * related field starts the relationship path and walks the intermediate children. The final id
     * tree is then resolved to the compared field ids.
     */
    private HashMap<String,Object> constructFormFieldMap(NView parentNView,CommonTree fieldTree) {
        Long compID = null;
        NViewComponent nviewCompDetail = null;
        int totalPaths=0;
        NView refNView = parentNView;
        List<Long> relationShipIDs = new ArrayList<>();
        HashMap<String, Object> formFieldMap = new HashMap<>();
        List<Long> formFieldIDs = new ArrayList<>();
        boolean hasMultiSelectField=false;
        //Check and process relation paths
       
         if (fieldTree.getType() == 188 || fieldTree.getType() == 27) {
            CommonTree childTree = (CommonTree) fieldTree.getChild(0);
            fieldTree = childTree;
            String fetVarName = fieldTree.getText();
            compID = Long.valueOf(fetVarName);
            if(!refNView.hasNViewComp(compID)) {
                try{
                    refNView.loadNViewCompDetails();
                }catch(Exception e) {
                    logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form {0,e}", refNView.getFormLinkName());
                }
            }
            nviewCompDetail = refNView.getNViewCompDetail(compID);
            if (nviewCompDetail.isCustomField()) {
                 formFieldIDs.add(compID);
            } 
            else if(nviewCompDetail.isGroupComponent()) {
                refNView = nviewCompDetail.getRefNView();
            }
            else if (Util.isRelatedComponent(nviewCompDetail)) {
                // totalPaths is still 0 at this point, so this block runs whenever the head is a
                // related field; it records only the head's id as the relationship path and walks
                // the remaining steps through referenced views.
                if(totalPaths == 0) {
                    hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                    refNView = nviewCompDetail.getRefNView();
                    relationShipIDs.add(nviewCompDetail.getComponentID());
                    // Example: head 11 with children 22, 33 and 44 gives totalPaths 2; the loop
                    // moves through views via 22 and 33, and child 44, picked after the loop, is
                    // the field that gets compared. Intermediate ids are not added to
                    // relationShipIDs.
                    totalPaths = fieldTree.getChildCount()-1;
                    for (int pathInd = 0; pathInd < totalPaths; pathInd++) {
                        fieldTree = (CommonTree) childTree.getChild(pathInd);
                        fetVarName = fieldTree.getText();
                        compID = Long.valueOf(fetVarName);
                        loadNViewCompDetails(refNView);
                        nviewCompDetail = refNView.getNViewCompDetail(compID);
                        refNView = nviewCompDetail.getRefNView();
                    }
                }
            }
            // For a custom or group head totalPaths stays 0, so the first child of the head
            // becomes the field tree that the code below resolves.
            fieldTree = (CommonTree) childTree.getChild(totalPaths);
        }
        loadNViewCompDetails(refNView);
        // Only a type 760 tree, whose text is an id, picks the final component here; otherwise
        // nviewCompDetail keeps the component found while walking the path.
        if (fieldTree.getType() == 760) {
            compID = Long.valueOf(fieldTree.getText());
            nviewCompDetail = refNView.getNViewCompDetail(compID);
            if(nviewCompDetail.isGroupComponent()) {
                NView groupNView = nviewCompDetail.getRefNView();
                // A group field compares every sub-field: the keys of the group view's component
                // map are looked up again to collect each sub-field id, in that map's iteration
                // order.
                groupNView.getNViewComponents().keySet().forEach(item->{
                    formFieldIDs.add(groupNView.getNViewCompDetail((String)item).getComponentID());
                });
            }else if(nviewCompDetail.isIntegrationComponent()){
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                String comp = nviewCompDetail.getRefNViewComp();
                refNView = nviewCompDetail.getRefNView();
                relationShipIDs.add(nviewCompDetail.getComponentID());
                loadNViewCompDetails(refNView);
                nviewCompDetail = refNView.getNViewCompDetail(comp);
                formFieldIDs.add(nviewCompDetail.getComponentID());                
            }
            else {
                formFieldIDs.add(compID);      
            }
        }
        // The relationship path is built only when related or integration ids were collected; if
        // the path is rejected, the error is logged and the criteria is built without a path.
        RelationshipPath relationshipPath = null;
        if (relationShipIDs.size() > 0) {
            Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
             try {
                relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
            } catch (DataValidationException | LimitationException e) {
                logger.log(Level.SEVERE, "Exception while obtaining relation path",e);
            }
        }
        // This table and column pair only feeds the SQL type lookup in buildCPACriteria. Lookup
        // and sub-form fields use the referenced form's display component, non-inline select
        // fields use the referenced table with their own column, and other fields use their own
        // form's table.
        if(nviewCompDetail.isLookup() || nviewCompDetail.isSubForm()) {
            NView lkpForm = (NView) nviewCompDetail.getRefNView();
            loadNViewCompDetails(lkpForm);
            formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
            formFieldMap.put("ColumnName", lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName());
        }
        else if (nviewCompDetail.isMultiSelectComponent() || (nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent())) {
            formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
            formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
        }
        else{
            formFieldMap.put("TableName", nviewCompDetail.getNView().getTableName());
            formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
        }
        formFieldMap.put("isEncrypted", nviewCompDetail.getIsEncrypted());
        // True when a related or integration head on the path was multi-select; otherwise it
        // reflects whether the final component is multi-select or a multi-select users field.
        formFieldMap.put("isMultiSelect", (hasMultiSelectField) ? hasMultiSelectField : (nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField()));
        formFieldMap.put("FormFields", formFieldIDs);
        formFieldMap.put("RelationshipPath", relationshipPath);
        return formFieldMap;
    }
    
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator) {
        return getProperCriteria(columnObj, expressionVal, operator,true);
    }
    /**
     * List values become arrays, and feature 779 makes every list comparison case-insensitive, the
     * same rule buildCriteria applies. The one-argument overload above passes true for case
     * sensitivity.
     */
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive) {
        if (expressionVal instanceof List) {
            expressionVal = ((List) expressionVal).toArray();
            caseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : caseSensitive;
        }
        return new Criteria(columnObj, expressionVal, operator, caseSensitive);
    }
    
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate) {
        return this.getDelugeCriteria(referencer, referencer.getExprEvaluator() , refNView, criteriaTree, isNegate);
    }
   
	/**
	 * Recursively turns a parsed criteria tree into a FieldCriteria against refNView. Type 8 roots
	 * are unwrapped first. Binary nodes 699 and 698 combine both sides with and or or. Node 138
	 * builds a date range from a built-in criteria name, node 28 builds a function criteria such
	 * as contains or isEmpty, node 700 re-enters with negation set, and a bare field (type 760
	 * with no children, or 188 with one) is tested for equal to 1. Every other node compares a
	 * field with an expression.
	 */
	public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, EvalExpression exprEvaluator,NView refNView, CommonTree criteriaTree, boolean isNegate )
	{
		FieldCriteria fieldCriteria = null;
		// With no criteria tree at all, the result is "ID field not equal to 0", built
		// case-insensitively as a BIGINT comparison, which stands in for a match on every record
		// with a non-zero ID.
		if(criteriaTree == null)
		{
			Long compId = refNView.getNViewCompDetail("ID").getComponentID();
			FormField formField = FormField.getInstance(compId);
			fieldCriteria = buildCriteria(formField,0,BasicFieldOperator.NOT_EQUAL,false, "BIGINT");
			return fieldCriteria;
		}
		
		criteriaTree = criteriaTree.getType() == 8 ? (CommonTree) criteriaTree.getChild(0) : criteriaTree; // Expression(8) will be the root if Expression is in the first level of tree.
		// isNegate is passed to both sides and each leaf negates itself, so the combined node is
		// not negated again. Example: under a negated node, a and b becomes (not a) and (not b).
		if(criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 699 || criteriaTree.getType() == 698))
		{
			FieldCriteria leftCri = this.getDelugeCriteria(referencer, exprEvaluator, refNView, (CommonTree) criteriaTree.getChild(0), isNegate);
			FieldCriteria rightCri = this.getDelugeCriteria(referencer, exprEvaluator, refNView, (CommonTree) criteriaTree.getChild(1), isNegate);
			
			if(criteriaTree.getType() == 699) 
			{
				fieldCriteria = leftCri.and(rightCri);
			}
			else 
			{
				fieldCriteria = leftCri.or(rightCri);
			}
		}
		else if(criteriaTree.getType() == 138){ // date range criteria
			// The first two children's texts, joined by a space, must form a criteria name
			// accepted by BuiltInFunctions.isValidCriteria; if not, fieldCriteria stays null and
			// null is returned.
			String criteriaString = criteriaTree.getChild(0).getText()+" "+criteriaTree.getChild(1).getText();
				if(BuiltInFunctions.isValidCriteria(criteriaString))
				{
					
					CommonTree argTree =(CommonTree) (((CommonTree) (criteriaTree.getChild(2))));
					CommonTree countTree = (CommonTree) argTree.getFirstChildWithType(139);//COUNT
					// The optional COUNT child (type 139) is evaluated and parsed as a long; when
					// absent, count is null and is passed as is to the day, week, month and year
					// functions of the count-based cases.
					Long count = countTree == null ? null : Long.parseLong(exprEvaluator.evaluateExpression((CommonTree) countTree.getChild(0)).toString());
					CommonTree fieldTree = (CommonTree) ((CommonTree) argTree.getFirstChildWithType(16)).getChild(0);
					HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView,fieldTree);

					Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
					logger.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
					// Boundaries are computed in the app time zone: the server's current time is
					// shifted from the server zone to the app zone, bounds are taken there, and
					// for date-time columns each bound is shifted back to the server zone.
					// Date-only columns keep app-zone bounds.
					String appTimeZone = referencer.getSymbolTable().getTimeZone();
					String dbTimeZone = this.getTimeZone();
					EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(),getTimeZone(),appTimeZone,referencer.getSymbolTable().is24HrFormat(),loadAndGetBuiltInLimitations());
					Timestamp now = new Timestamp(System.currentTimeMillis());
					Timestamp appNow = DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
					NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
					boolean isDateTimeColumn = nviewComp.isDateTimeComponent();
					FieldCriteria cri1 = null, cri2 = null;
					Timestamp start = null,end = null;
					switch (oprInt) {
						case 376: // last N days
							// Range is from midnight today minus count days up to, but not
							// including, midnight today. Example at 15:00 on the 10th with count
							// 3: from the 7th 00:00 to the 10th 00:00, so today is excluded.
							start = evalBuiltinFunc.setTimeToZero(appNow); 
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, ((Timestamp) evalBuiltinFunc.subday(start,count)), BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 377: // last N weeks
							// The lower bound is the start of this week minus count weeks and the
							// upper bound is midnight today, so earlier days of the current week
							// are included. Example: week starting on the 4th, today the 7th,
							// count 2: from 14 days before the 4th up to the 7th 00:00.
							start = evalBuiltinFunc.tostartofweek(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = evalBuiltinFunc.setTimeToZero(appNow);
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.subweek(start,count),BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 378: // last N months
							// The month subtraction happens before the zone shift here, unlike the
							// day and week cases. Example on the 20th of month 5 with count 2:
							// from the first of month 3 at 00:00 up to the 20th of month 5 at
							// 00:00.
							start = evalBuiltinFunc.tostartofmonth(appNow);
							start = ((Timestamp) evalBuiltinFunc.submonth(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = evalBuiltinFunc.setTimeToZero(appNow);
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 379: // last N years
							// Same pattern with years: the first day of this year minus count
							// years up to midnight today. Example with count 1 in the middle of a
							// year: from the first day of last year up to today 00:00.
							start = evalBuiltinFunc.tostartofyear(appNow);
							start = ((Timestamp) evalBuiltinFunc.subyear(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = evalBuiltinFunc.setTimeToZero(appNow);
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 380: // last week
							// Range is the previous whole week: from the start of this week minus
							// one week up to the start of this week.
							start = evalBuiltinFunc.tostartofweek(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.subweek(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 381: // last month
							// Here end is the first of the previous month. Note the naming: cri1
							// uses start (first of this month) as the upper bound and cri2 uses
							// end as the lower bound, so the range is the whole previous month.
							start = evalBuiltinFunc.tostartofmonth(appNow);
							end = (Timestamp)(evalBuiltinFunc.submonth(start,new Long(1)));  
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 382: // last year
							// Range is the previous whole year: from the first day of last year up
							// to the first day of this year.
							start = evalBuiltinFunc.tostartofyear(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.subyear(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 383: // next N days
							// Starts at tomorrow's midnight; the end is count days after the
							// shifted start. Example on the 10th with count 3: from the 11th 00:00
							// up to the 14th 00:00, today excluded.
							start = evalBuiltinFunc.setTimeToZero((Timestamp)evalBuiltinFunc.addday(appNow,new Long(1)));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = (Timestamp) evalBuiltinFunc.addday(start,count);
							cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);  
							break;
		
						case 384: // next N weeks
							// From the start of next week for count weeks; example with count 2:
							// the two weeks that follow the current one.
							start = (Timestamp)evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow),new Long(1));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,count),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 385: // next N months
							// From the first of next month for count months, both bounds computed
							// before the zone shift. Example in month 5 with count 2: from the
							// first of month 6 up to the first of month 8.
							start = (Timestamp)evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow),new Long(1));
							end = (Timestamp)evalBuiltinFunc.addmonth(start,count);	
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 386: // next N years
							// From the first day of next year for count years; example with count
							// 1: the whole next year.
							start = (Timestamp)evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow),new Long(1));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,count),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 387: // next week
							// Both bounds come from the shifted start of this week: plus one week
							// up to plus two weeks, which is the whole next week.
							start = evalBuiltinFunc.tostartofweek(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,new Long(2)),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 388: // next month
							// end is computed from the unshifted first of this month before start
							// itself is advanced, so the bounds are the first of this month plus 1
							// and plus 2 months: the whole next month.
							start = (Timestamp)evalBuiltinFunc.tostartofmonth(appNow);
							end = (Timestamp)(evalBuiltinFunc.addmonth(start,new Long(2)));  
							start =  (Timestamp)(evalBuiltinFunc.addmonth(start,new Long(1)));  
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 389: // next year
							// Bounds are the first day of this year plus 1 and plus 2 years, which
							// is the whole next year.
							start = (Timestamp)evalBuiltinFunc.tostartofyear(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,new Long(2)),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 390: // this week
							// From the start of this week up to one week later, so days of this
							// week that are still to come are included.
							start = evalBuiltinFunc.tostartofweek(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,new Long(1)),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 391: // this month
							// From the first of this month up to the first of next month; both
							// bounds are shifted separately for date-time columns.
							start = (Timestamp)evalBuiltinFunc.tostartofmonth(appNow);
							end = (Timestamp)evalBuiltinFunc.addmonth(start,new Long(1));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 392: // this year
							// From the first day of this year up to the first day of next year.
							start = (Timestamp)evalBuiltinFunc.tostartofyear(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,new Long(1)),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 393: // the single day that lies count days back
							// A single whole day count days back. Example on the 10th with count
							// 3: from the 7th 00:00 up to the 8th 00:00; count 0 selects today.
							start = (Timestamp) evalBuiltinFunc.subday(appNow, count);
							start = evalBuiltinFunc.setTimeToZero(start);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addday(start,new Long(1))
																	,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 394: // the single week that lies count weeks back
							// A single whole week count weeks back: the start of this week minus
							// count weeks, spanning one week.
							start = (Timestamp)evalBuiltinFunc.tostartofweek(appNow);
							start = ((Timestamp) evalBuiltinFunc.subweek(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,new Long(1))
																	,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 395: // the single month that lies count months back
							// A single whole month count months back: the first of that month up
							// to the first of the following month.
							start = evalBuiltinFunc.tostartofmonth(appNow);
							start = ((Timestamp) evalBuiltinFunc.submonth(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addmonth(start,new Long(1))
																	,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 396: // the single year that lies count years back
							// A single whole year count years back: its first day up to the first
							// day of the next year.
							start = evalBuiltinFunc.tostartofyear(appNow);
							start = ((Timestamp) evalBuiltinFunc.subyear(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,new Long(1))
																	,BasicFieldOperator.LESS_THAN);  
							break;
						default: break;
					}
					
					// Both bounds are joined with and, and negation applies to the whole range;
					// example: a negated "this week" matches values before this week or from next
					// week on.
					fieldCriteria = cri1.and(cri2);
					fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
				}
		}
		else if(criteriaTree.getType() == 28)
		{		
			// The first child is the function node. Its Arguments child (type 32), if present,
			// supplies the compared value, evaluated and then passed through getFetchVal. The
			// field tree is under the type 30 child when there is one, otherwise it is the
			// function node's first child.
			CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
			String functionName = functionTree.getText();
			
			
			CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(32); 	   //Arguments = 32
			Object expressionVal = argumentsTree != null ? exprEvaluator.evaluateExpression((CommonTree)argumentsTree.getChild(0)) : null;
			expressionVal	     = (Object) exprEvaluator.getFetchVal(expressionVal);
			
			CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(30);
			CommonTree fieldTree = appNameVar != null ? (CommonTree)appNameVar.getChild(0) : (CommonTree)functionTree.getChild(0);
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView,fieldTree);
			
			NViewComponent nviewComponent = getNViewComponent(fieldTree, refNView);
			if(nviewComponent.getComponentType().intValue() == 38)
			{
				logger.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}", this.getSystemProperties().getAdminZuID().toString());
			}
			
			// Only startswith and endswith are case-sensitive; contains, isEmpty and every other
			// function compare without case.
			boolean caseSensitive = functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith");
			
			fieldCriteria = this.getFunctionCPACriteriaForFetchTask(nviewComponent, functionTree, caseSensitive, expressionVal, formFieldMap, isNegate);
			
			// Negation is applied here, once, to the criteria returned for the function call.
			fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		}
		else if(criteriaTree.getType() == 700)//negated criteria
		{
			CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
			// The negated node's child is evaluated with isNegate set to true, so every leaf below
			// it negates itself.
			fieldCriteria = this.getDelugeCriteria(referencer, exprEvaluator, refNView, functionTree, Boolean.TRUE);
		}
		else if((criteriaTree.getChildCount() == 0 && criteriaTree.getType()== 760) || (criteriaTree.getChildCount() == 1 && criteriaTree.getType() == 188)) //VAR or UNARY_MAP
		{
			// A bare field used as a condition becomes "field equal to 1", and is negated when
			// under a negated node.
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, criteriaTree);
			fieldCriteria = buildCPACriteria(formFieldMap, 1, BasicFieldOperator.EQUAL);
			fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		}
		else
		{
			// Comparison node: child 0 is the field, child 1 the expression, and the node's own
			// text is the operator, such as == or <, passed on to the operator mapping.
			CommonTree expression = (CommonTree) criteriaTree.getChild(1);
			try {
				refNView.loadNViewCompDetails();
			}catch(Exception e) {
				logger.severe("Unable to load form fields while constructColumnObj for the form "+refNView.getFormLinkName());
			}
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(0));
			Object expressionVal = null;
			// An id expression that names a component of this form makes the comparison
			// field-to-field: the right side becomes a FormField on the first id and its path,
			// which also makes buildCriteria drop case sensitivity.
			if(expression.getType() == 760 && refNView.hasNViewComp(Long.valueOf(expression.getText())))//comparing to a particular field
			{
				HashMap<String, Object> exprformFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(1));
				List<Long> formFields = (List<Long>) exprformFieldMap.get("FormFields");
				RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
				Long formCompId = formFields.get(0);
				expressionVal = FormField.getInstance(relationshipPath,formCompId);
			}
			else
			{
				CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
				NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
				if(nviewComp.getComponentType().intValue() == 38)
				{
					logger.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}", this.getSystemProperties().getAdminZuID().toString());
				}
				
				// While a form is running, an id expression is read as that form's current field
				// value instead of being evaluated as an expression.
				if(expression.getType() == 760 && referencer.getRunTimeForm() != null) {
					expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
				}else {
					expressionVal = exprEvaluator.evaluateExpression(expression);
				}
				
				
				// Users fields compare user ids, so names or addresses are turned into ids by
				// getUserIDs. When input was given but nothing matched, INVALID_USER_NAME is used
				// so the value is never an empty list or empty single value.
				if(nviewComp.isSystemLookup() &&  expressionVal != null){
					List val = this.getUserIDs(fieldTree, true, expressionVal, nviewComp);
					if (expressionVal instanceof List) {
						if (val.isEmpty() && !((List) expressionVal).isEmpty()) {
							val.add(OperatorConstants.INVALID_USER_NAME);
						}
						expressionVal = val;
					}//For any other type convert
					else {
						expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
					}
				}
				DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(nviewComp.getDataType());
				
				try{
					
					// Record and lookup values (LocalValueObject) are reduced to plain values.
					// Group fields give their primary keys; lookup-backed records give the values
					// of the referenced display component, unwrapped to the first one unless the
					// field is multi-select or the value is a collection; an empty result becomes
					// null. Values without a component give the lookup values of their reference
					// form.
					if (expressionVal != null && ( expressionVal instanceof LocalValueObject ))//record type or lookup
					{
						NViewComponent refComponent = ((ValueInterface) expressionVal ).getNViewComponent();
						DataTypes.DelugeType dataType = DataTypes.DelugeType.LIST;
						if(refComponent != null) //for record type
						{
							NViewComponent originalComponent = refComponent;
							if(refComponent.isGroupComponent()){
								expressionVal = ((ValueInterface) expressionVal ).getPKs();
							}
							else{
								if(refComponent.isLookup()){
									NView tempRefComp = refComponent.getRefNView();
									try{
										tempRefComp.loadNViewCompDetails();
									}catch(Exception ex){
										logger.log(Level.INFO, "Unable to load refForm");
									}
									refComponent = tempRefComp.getNViewCompDetail(refComponent.getRefNViewComp());
								}
								
								if (refComponent != null) {
									dataType = DataTypes.DelugeType.fromStringType(refComponent.getDataType());
									ValueInterface valObj = (ValueInterface) expressionVal;
									List lookupValList = exprEvaluator.getLookupFieldValues(valObj);
									expressionVal = lookupValList;
									if (originalComponent.isMultiSelectComponent() || (valObj.isCollection())){//this is to verify whether it a multiselect field or an action script based collection
										dataType = DataTypes.DelugeType.LIST;
									}else if(lookupValList != null && lookupValList.size() > 0) {
										expressionVal = lookupValList.get(0);
									}
									else {
										expressionVal = null;
									}
								}
							}
						}
						else//for lookup
						{
							refComponent = ( (ValueInterface) expressionVal ).getReferenceForm().getNViewCompDetail(((ValueInterface) expressionVal ).getReferenceForm().getBasedIDColumn());
							expressionVal = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
						}
						// The reduced value is cast to the referenced component's type, or to LIST
						// when the value is or must stay a collection.
						expressionVal = expressionVal != null ? DataTypesUtil.typeCast(expressionVal, dataType, referencer) : null;
					}
					// List-typed fields always receive a list, wrapping a single value; Boolean
					// values become 1 for true and 0 for false.
					if(delugeDataType == DataTypes.DelugeType.LIST && expressionVal != null && ! (expressionVal instanceof List)){
						List temp = new ArrayList();
						temp.add(expressionVal);
						expressionVal = temp;
					}
					else if(expressionVal instanceof Boolean) {
						expressionVal = ((Boolean) expressionVal) == true ? 1 : 0;
					}
					else if(expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) )
					{
						try {
							// Timestamps compared by == or != with a date-time field are
							// normalised by validateAndGetValue first; a conversion failure is
							// logged and the raw timestamp is kept.
							expressionVal =  (Timestamp) this.validateAndGetValue(nviewComp, expressionVal, false, false);
						}
						catch(Exception e) {
							logger.log(Level.INFO, "Unable to convert Date {0}", new Object[] {e.getMessage()});
						}
					}
					else if(expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) )
					{
						// The encrypted flag comes from the field map built above; the Date is
						// turned into a Timestamp and normalised like a stored value before the
						// branches below use it.
						boolean isEncryted = (Boolean) formFieldMap.get("isEncrypted");						
						Date dt = (Date) expressionVal;
						Timestamp time1 = new Timestamp(dt.getTime());
						
						try {
							time1 =  (Timestamp) this.validateAndGetValue(nviewComp, time1, false, false);
						}
						catch(Exception e) {
							logger.log(Level.INFO, "Unable to convert Date {0}", new Object[] {e.getMessage()});
						}
						
						// For > the Date value is left unchanged; for encrypted fields the
						// normalised time1 replaces it and the ordinary comparison below is used
						// instead of a range.
						if(criteriaTree.getText().equals(">") || isEncryted)
						{
							if(isEncryted)
							{
								expressionVal = time1;
							}
						}
						else
						{
							// For == and != against a date-time field, a plain Date becomes a
							// whole-day range starting at time1 and ending before the start of the
							// next day, so 23:59:59.999 is still inside it.
							// NOT_EQUAL negates that range.
							expressionVal = new Timestamp(time1.getTime() + (1000*60*60*24));
							
							// Setting fieldCriteria here makes the final step below skip
							// buildCPACriteria, so the range criteria is the result.
							fieldCriteria = ((this.buildCPACriteria(formFieldMap, time1, ">=")).and(this.buildCPACriteria(formFieldMap, expressionVal, "<")));
							if(DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL){
								fieldCriteria = fieldCriteria.negate();
							}
						}
					}
					else
					{
						// The value is cast to its own detected type when that differs from the
						// field's type (NVIEW values excepted), otherwise to the field's type.
						if(expressionVal != null)
						{
							DataTypes.DelugeType delugeValType = DataTypes.DelugeType.getDataType(expressionVal);
							if(delugeValType != null && !delugeValType.equals(DataTypes.DelugeType.NVIEW) && !delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString())){
								delugeDataType = delugeValType;
							}
							expressionVal = DataTypesUtil.typeCast(expressionVal, delugeDataType, referencer);
						}
						try {
							// When a lookup displays a date-time component, that component
							// replaces nviewComp so the date conversion below uses its type and
							// time zone.
							if (nviewComp.isLookup()) {
								refNView = nviewComp.getRefNView();//this is to get the actual DATE_TIME component
								refNView.loadNViewCompDetails();
								NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
								if (refComp.isDateTimeComponent()) {
									nviewComp = refComp;
								}
							}
							// Time fields keep only the time of day, through extractcdaTimeValue;
							// a null value stays null.
							if (nviewComp.isTimeComponent()) {
								expressionVal = expressionVal == null ? expressionVal : extractcdaTimeValue(expressionVal, nviewComp.getNView().getSymbolTable().getDateFormat());
							}
							if (nviewComp.isDateComponent() || nviewComp.isDateTimeComponent()) {
								// Date and date-time values, alone or in lists, are converted
								// element by element with validateAndGetValue so they match the
								// stored form.
								if (expressionVal instanceof List) {
									List<Object> temp = new ArrayList<>();
									for (Object eachElement : (List<Object>) expressionVal)
									{
										// A Long compared with a component of type 22 is only
										// logged; it still goes through validateAndGetValue, which
										// turns it into a Timestamp.
										if (nviewComp.getComponentType().intValue() == 22 && eachElement instanceof Long) 
										{
											logger.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", 
												new Object[] {referencer.getSystemProperties().getAppName(),referencer.getSystemProperties().getActionType(),referencer.getFileID()});
										}
	
										Object validatedValue = this.validateAndGetValue(nviewComp, eachElement, false, false);
										temp.add(validatedValue);
									}
									expressionVal = temp;
								}
								else 
								{
									if(nviewComp.getComponentType().intValue() == 22 && expressionVal instanceof Long)
									{
										logger.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", 
											new Object[] {referencer.getSystemProperties().getAppName(),referencer.getSystemProperties().getActionType(),referencer.getFileID()});
									}
									expressionVal = this.validateAndGetValue(nviewComp, expressionVal, false, false);
								}
							}
							else if (nviewComp.isLinkField() && expressionVal != null) 
							{
								// AR link fields compare option text, lists as arrays. Other link
								// fields wrap option text in picklist option objects bound to the
								// field; with blueprint v2 on for the app, only STATUS and
								// CURRENT_STAGE are wrapped, and NAME compares the blueprint
								// display name.
								if(nviewComp.isARField()) 
								{
									if(expressionVal instanceof List) 
									{
										List<String> optionValues = (List<String>) expressionVal;
										expressionVal = optionValues.toArray();
									}
									else 
									{
										expressionVal = expressionVal.toString();
									}
								}
								else 
								{
									Long appID = nviewComp.getNView().getAppID();
									// Under blueprint v2, a label that is not STATUS,
									// CURRENT_STAGE or NAME leaves the value as it is.
									if(BlueprintUtil.isBlueprintV2Enabled(appID))
									{
										BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
										switch (jobField) 
										{
											case STATUS:
											case CURRENT_STAGE:
												ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
												if (expressionVal instanceof String) 
												{
													expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
												}
												else if (expressionVal instanceof List) 
												{
													List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
													List<String> optionValues = (List<String>) expressionVal;
													for (String optionVal : optionValues)
													{
														optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
													}
													expressionVal = optionsList.toArray();
												}
												break;

											case NAME:
												// The NAME criteria compares _DisplayName through a
												// path made of the field's first relation plus a
												// module relation named after NAME; setting
												// fieldCriteria here bypasses the generic build step
												// at the end.
												RelationshipPath relPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
												FormRelation rel = (FormRelation) relPath.getRelations()[0];
												ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
												Relation[] relation = {rel,blueprintModuleRelation};
												ModuleField blueprintField = new ModuleField(new RelationshipPath(relation),"_DisplayName");
												
												if(expressionVal instanceof String)
												{
													expressionVal = (String) expressionVal;
												}
												else if(expressionVal instanceof List)
												{
													expressionVal = ((List) expressionVal).toArray();
												}
												FieldOperator operator = findCPAOperator((Boolean)formFieldMap.get("isMultiSelect"), expressionVal, criteriaTree.getText());
												fieldCriteria = new FieldCriteria(blueprintField,expressionVal, operator);
												break;
												
											default:
												break;
										}
									}
									else
									{
										ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
										if (expressionVal instanceof String) 
										{
											expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
										}
										else if (expressionVal instanceof List) 
										{
											List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
											List<String> optionValues = (List<String>) expressionVal;
											for (String optionVal : optionValues)
											{
												optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
											}
											expressionVal = optionsList.toArray();
										}
									}
								}
							}
						}
						catch(Exception e) {
							// Any failure in the type-specific conversion is logged and the value,
							// as converted so far, is still used.
							logger.log(Level.INFO, "Unable to type cast {0} to  {1} based on the field type", new Object[] {expressionVal == null ? null : expressionVal.getClass(), delugeDataType});//No I18N
						}
					}
				}
				catch(IllegalArgumentException e) {
					// An IllegalArgumentException from a cast is logged and the value from before
					// the failing cast is used.
					logger.log(Level.INFO, "Unable to type cast {0} to  {1}", new Object[] {expressionVal.getClass(), delugeDataType});//No I18N
				}
			}
			try {
				// Null or empty right-hand values are logged for monitoring only and still go into
				// the criteria.
				if(expressionVal == null || ((expressionVal != null && (expressionVal instanceof List && ((List)expressionVal).isEmpty())))) {
					logger.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[] {criteriaTree.getText()});
				}
			} catch (Exception exp) {
				logger.log(Level.FINE, "Unable to get stats cast", exp);
			}
			
			// The generic builder runs only when no branch above already produced a criteria; the
			// node text is the operator passed to the operator mapping.
			fieldCriteria = fieldCriteria == null ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;//No I18N
			fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		}
		return fieldCriteria;
	}

    /**
     * Keeps only the time of day. A Timestamp is formatted as the SQL date format plus "
     * HH:mm:ss", parsed back and rendered as HH:mm:ss; any other value is used by its string form.
     * Example: a Timestamp at 14:05:09 gives Time.from("14:05:09").
     */
    private Object extractcdaTimeValue(Object value, String dateFormat) throws Exception {

        String newTime = value.toString();

        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            Date date = (new SimpleDateFormat(format)).parse( newTime );
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time timeValue = Time.from(newTime);
        return timeValue;
    }


    /**
     * Builds the criteria for a function call on the resolved component. Users fields first turn
     * the argument into user ids. Group fields handle contains and isEmpty, link fields handle
     * isEmpty, AR link fields also contains, startswith and endswith, and other fields use the
     * operator named by the function. A null component, or a function not handled for its kind,
     * returns null.
     */
    public FieldCriteria getFunctionCPACriteriaForFetchTask(NViewComponent nviewComponent, CommonTree functionTree, boolean caseSensitive, Object expressionVal, HashMap<String,Object> formFieldMap, boolean isNegate) {

        FieldCriteria cri = null;
        String functionName = functionTree.getText();

        if (nviewComponent != null) {

            boolean isMultiSelect = (Boolean) formFieldMap.get("isMultiSelect");

            if (nviewComponent.isSystemLookup()) {
                // With no matching users the test becomes is-null (multi-select) or equal to null;
                // otherwise contains-any (multi-select) or IN over the ids.
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);

                if (((List) expressionVal).isEmpty()) {
                    logger.log(Level.SEVERE,"logger for userfield case");
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap,null,MultiSelectDeprecatedOperator.IS_NULL) :  buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL); //Is Null or Is Empty
                } else {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap,expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY) : buildCPACriteria(formFieldMap,expressionVal,BasicFieldOperator.IN);
                }
            }
            else if (nviewComponent.isGroupComponent()) {

                if (functionName.equals("contains")) {
                    // isAnd false makes buildCPACriteria join the sub-field criteria with or, so
                    // contains on a group field matches when any sub-field contains the text,
                    // always without case.
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap,expressionVal, MultiSelectDeprecatedOperator.CONTAINS,false, false) : buildCPACriteria(formFieldMap,expressionVal, BasicFieldOperator.CONTAINS, false, false);
                } else if (functionName.equals("isEmpty")) {
                    // isAnd true here means every sub-field must be null for isEmpty to match.
                    cri =  isMultiSelect ?  buildCPACriteria(formFieldMap,null, MultiSelectDeprecatedOperator.IS_NULL,false, true) : buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL,false,true); //Is Null or Is Empty
                }

            }
            else if (nviewComponent.isLinkField()) {

                // isEmpty is set first; for AR fields the text functions below can set it instead,
                // but since the names differ only one branch applies to a given call.
                if (functionName.equalsIgnoreCase("isEmpty"))
                    cri = buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL);

                if (nviewComponent.isARField()) {
                    if (functionName.equalsIgnoreCase("contains"))
                        cri = buildCPACriteria(formFieldMap,expressionVal,BasicFieldOperator.CONTAINS);

                    else if (functionName.equalsIgnoreCase("startswith"))
                        cri = buildCPACriteria(formFieldMap,expressionVal,BasicFieldOperator.STARTS_WITH);

                    else if (functionName.equalsIgnoreCase("endswith"))
                        cri = buildCPACriteria(formFieldMap,expressionVal,BasicFieldOperator.ENDS_WITH);
                }
            }
            else {

                if (functionName.equalsIgnoreCase("isEmpty")) {
                    if (isMultiSelect) {
                        cri =  buildCPACriteria(formFieldMap,null,MultiSelectDeprecatedOperator.IS_NULL); //Is Null or Is Empty
                    }
                    else {
                        // For single-value fields isEmpty matches either the empty string or null.
                        cri = buildCPACriteria(formFieldMap,"",BasicFieldOperator.EQUAL, false, true);
                        cri = cri.or(buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL, false, true));
                    }

                } else if (isMultiSelect) {

                    // contains with a list on a multi-select field requires every listed value
                    // (HAS_ALL); other functions go through the multi-select operator table.
                    if (functionName.equals("contains") && expressionVal instanceof List) {
                        logger.log(Level.SEVERE, "HAS_ALL USED IN CRITERIA:: LIST SIZE = {0}", new Object[]{((List) expressionVal).size()});
                        cri = buildCPACriteria(formFieldMap,expressionVal, MultiSelectOperator.HAS_ALL, caseSensitive, true);
                    }
                    else {
                        cri = buildCPACriteria(formFieldMap,expressionVal, DelugeCPAConstants.getMultiCPACriteriaOperator(functionName), caseSensitive, true);
                    }
                }
                else {
                    cri = buildCPACriteria(formFieldMap,expressionVal, DelugeCPAConstants.getBasicCPACriteriaOperator(functionName), caseSensitive, true);
                }
            }

        }
        return cri;
    }


    /**
     * Raw-query counterpart of the method above, building Criteria on a column of qry instead of
     * FieldCriteria. Users fields become IN over ids, or equal to null when none match. isEmpty on
     * link fields tests the link column on its own table. contains on a group field joins the
     * group table into the select query and joins one criteria per sub-field with or. Other
     * isEmpty calls test empty string or null.
     */
    public Criteria getFunctionCriteriaForFetchTask(Query qry, NView parentNView, NViewComponent nviewComponent, CommonTree functionTree, Boolean caseSensitive, Object expressionVal, Column columnObj) {
        Criteria cri = null;
        String functionName = functionTree.getText();

        // notcontains and matches are only logged here; their criteria are built by the generic
        // branches below.
        switch (functionName.toLowerCase()) {
            case "notcontains": {
                logger.log(Level.SEVERE, "NOT CONTAINS in fetch Records Criteria");
            }
            break;

            case "matches": {
                logger.log(Level.SEVERE, "MATCHES in fetch Records Criteria");
            }
            break;
        }

        if (nviewComponent != null) {

            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);

                if (((List) expressionVal).isEmpty()) {
                    logger.log(Level.SEVERE,"logger for userfield case");
                    cri = getProperCriteria(columnObj, null, QueryUtil.getCriteriaOperator("="));
                } else {
                    cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator("in"));
                }
            }
            else if (nviewComponent.isLinkField() && functionName.equalsIgnoreCase("isEmpty")) {

                Column newColumnObj = new Column(nviewComponent.getNView().getTableName(), nviewComponent.getColumnName());
                cri = getProperCriteria(newColumnObj, null, QueryUtil.getCriteriaOperator("="));
            }
            else if (nviewComponent.isGroupComponent()) {

                if (functionName.equals("contains")) {
                    NView groupNView;
                    CommonTree fieldTree = (CommonTree) functionTree.getChild(0);
                    String aliasCompID = "";
                    SelectQuery selQry  = (SelectQuery) qry;
                    int type = fieldTree.getType();

                    // For a path tree the alias prefix lists the walked ids, each followed by an
                    // underscore. Example: head 11 (not an aliased lookup) with children 22 and
                    // 33: the prefix is "11_", 22 is not appended because it is the last step, and
                    // the child alias becomes "11_" plus the group field id, "_" and the group
                    // table name.
                    if (fieldTree.getType() == 188 || fieldTree.getType() == 27) {
                        fieldTree = (CommonTree) fieldTree.getChild(0);
                        String fetVarName = fieldTree.getText();
                        nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
                        parentNView = nviewComponent.getRefNView();
                        int totalPaths = fieldTree.getChildCount() - 1;

                        if (totalPaths > 0 || nviewComponent.isAliasedLookup()) {
                            aliasCompID = fetVarName + "_";
                        }

                        // Walk the lookup path, building the alias prefix for the joined tables
                        for (int child = 0; child < totalPaths; child++) {
                            try {
                                parentNView.loadNViewCompDetails();
                            }
                            catch (Exception e) {
                                logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
                            }
                            fetVarName = (String) fieldTree.getChild(child).getText();
                            // An intermediate id is appended when another step follows it or when
                            // the component reached so far is an aliased lookup.
                            if (child + 1 < totalPaths || nviewComponent.isAliasedLookup()) {
                                aliasCompID = aliasCompID + fetVarName + "_";
                            }
                            nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
                            parentNView = nviewComponent.getRefNView();
                        }
                        nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
                    }
                    groupNView = nviewComponent.getRefNView();
                    String groupTableName = groupNView.getTableName();
                    String childAlias = aliasCompID + nviewComponent.getComponentID()+ "_" + groupTableName;   // FK can be same for 2 diff joins
                    String tableName = parentNView.getTableName();
                    String tableAlias = aliasCompID + tableName;  //Customer_Details1_Customer_Details 

                    Iterator<String> iter = groupNView.getNViewComponents().keySet().iterator();
                    // The join is added only once per alias, so repeated contains on the same
                    // group field reuse the same joined table.
                    if (!selQry.isTableInJoin(childAlias)) {
                        Join refJoin = new Join(new Table(tableName, tableAlias), new Table(
                                        groupTableName, childAlias), new String[]{nviewComponent
                                        .getColumnName()}, new String[]{groupNView.getPk()}, 1);
                        selQry.addJoin(refJoin);
                    }

                    while (iter.hasNext()) {
                        NViewComponent subComp = groupNView.getNViewCompDetail(iter.next());
                        Column subCompColumnObj = new Column(childAlias, subComp.getColumnName());
                        QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
                        Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()));
                        cri = cri == null ? subCriteria : cri.or(subCriteria);
                    }
                }
                else if (functionName.equals("isEmpty")) {
                    cri = getProperCriteria(columnObj, null, 0);
                }

            }
            else if (functionTree.getText().equalsIgnoreCase("isEmpty")) {
                // Generic isEmpty: empty string or null.
                cri = getProperCriteria(columnObj, "", 0);
                cri = cri.or(getProperCriteria(columnObj, null, 0));
                logger.log(Level.INFO, "::IS EMPTY FUNC CRITERIA:::");
            } else {
                cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()), caseSensitive);
            }
        }
        return cri;
    }


    /**
     * Follows first children down while a node has children or numeric text, then names the
     * sub-field by the leaf's text in upper case, with Email mapped to EMAIL_ID. Example: a leaf
     * "user_id" gives USER_ID; a tree that runs out of nodes gives USER_NAME.
     */
    public String subCompName(CommonTree exprTree) {

        while (exprTree != null && (exprTree.getChildCount()>0 || DataTypes.isNumber(exprTree.getText()))) {
            exprTree = (CommonTree) exprTree.getChild(0);
        }

        if (exprTree != null) {
            String subComp = exprTree.getText();

            if ("Email".equalsIgnoreCase(subComp)) {
                return "EMAIL_ID";
            }
            return subComp.toUpperCase();
        }
        else {
            return "USER_NAME";
        }
    }

    /**
     * Returns the ids of users whose chosen sub-field matches expressionVal. For function calls
     * (parent type 28) the operator comes from the function name and the field tree is its first
     * child. Single USER_NAME values, and EMAIL_ID values for users fields of select type 1,
     * resolve through account metadata to one id or an empty list. Every other case queries
     * MyUsers on the sub-field column; a database failure gives an empty list.
     */
    public List getUserIDs(CommonTree exprTree, Boolean caseSensitive, Object expressionVal, NViewComponent nviewComp) {

        int opr;
        /*
         * Fields: USER_ID, USER_NAME, EMAIL_ID
         */

        if (exprTree.getParent().getType() == 28) {
            opr = QueryUtil.getCriteriaOperator(exprTree.getText());
            exprTree = (CommonTree) exprTree.getChild(0);
        }
        else {
            // Comparator 8 is used for list values and 0 for single values; only single values
            // take the direct lookups below.
            opr = (expressionVal instanceof List) ? 8 : 0;
            if (opr == 0) {
                Long userId     = null;
                String subComponentName = subCompName(exprTree); //USER_ID , USER_NAME, EMAIL_ID

                switch (subComponentName) {

                // USER_ID and unrecognised sub-field names are logged and then use the MyUsers
                // query below.
                case "USER_ID":
                default:
                    logger.log(Level.SEVERE,"Users Field Fetch Criteria with SubField :: {0}", subComponentName);
                    break;

                case "EMAIL_ID": {
                    Integer userFieldsType = ((SystemLookupComponentBean)nviewComp).getSystemSelectType();

                        // Only select type 1 resolves the address directly; other select types are
                        // logged and fall through to the query.
                        if (userFieldsType == 1) {
                            userId = getUserIdFromEmailId(expressionVal);
                            
                            if (userId != null) {
                                return Arrays.asList(userId);
                            }
                            return new ArrayList();
                        } else {
                            logger.log(Level.SEVERE,"Fetch Criteria 'EQUALS' with Portal User Email ID");
                        }
                }
                    break;

                case "USER_NAME":
                    userId = getUserIdFromUserName(expressionVal);

                    if (userId != null) {
                        return Arrays.asList(userId);
                    }
                    return new ArrayList();
                }
            }
        }

        // The query selects USER_ID where the sub-field column matches; the original value is
        // replaced by the list of ids found.
        try {
            com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
            sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
            sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName(exprTree)), expressionVal, opr, caseSensitive));
            DataObject dataObject = PopulationUtil.getPersistence().get(sq);
            Iterator rows = dataObject.getRows("MyUsers");
            expressionVal = new ArrayList();

            while (rows.hasNext()) {
                Object row = rows.next();
                Long userID = Long.valueOf(((Row) row).get("USER_ID").toString());
                ((List) expressionVal).add(userID);
            }
        }
        catch (DataAccessException e) {
            logger.log(Level.INFO, "fetching user ids:::");
            expressionVal = new ArrayList();
        }
        return (List) expressionVal;
    }

    /**
     * Null or empty input returns null without a lookup; any lookup error is logged and also gives
     * null.
     */
    public Long getUserIdFromEmailId(Object emailID) {
        try{
            if (emailID == null || "".equalsIgnoreCase(emailID.toString()) ){
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
        }
        catch (Exception ex){
            logger.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
        }
        return null;
    }

    /**
     * Same rules as the email lookup: null or empty input gives null, and errors are logged and
     * give null.
     */
    public Long getUserIdFromUserName(Object userName) {
        try{
            if (userName == null || "".equalsIgnoreCase(userName.toString()) ){
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
        }
        return null;
    }



    /**
     * Reads a file for a mail attachment through DelugeUtil, capped at maxContentSize. When
     * content is wanted, status is true if the byte count exceeds the email attachment limit. The
     * map also holds filelength (0 without content), filename set to the path, and filetype
     * "mixed". Going over the cap files error 101 with the cap in whole megabytes and returns the
     * map as built so far.
     */
    public Hashtable<String, Object> getFileContent(String filePath, String adminUserDisp, boolean isContentNeeded, int maxContentSize, int linenum) {
        Hashtable<String, Object> returnMap = new Hashtable<>();
        int oneMB = 1024 * 1024;
        byte[] bytes = null;

        try {
            logger.log(Level.SEVERE,":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath, adminUserDisp});

            if (isContentNeeded) {
                bytes = DelugeUtil.getDocumentContent(null, adminUserDisp, filePath, true, (maxContentSize));
                // The length in bytes is compared with the limit, which is also in bytes.
                returnMap.put("status", (bytes.length > 0 && bytes.length > delugeLimitations.getEmailAttachmentMaxSize() ));
                returnMap.put("filecontent", bytes);
            }
            returnMap.put("filelength", (bytes != null) ? bytes.length : 0);
            returnMap.put("filename", filePath);
            returnMap.put("filetype", "mixed");

            try {

                String fileType = "";

                if (filePath != null && !filePath.isEmpty()) {
                    // The extension is the text after the last dot. Example: "docs/report.v2.pdf"
                    // gives "pdf"; a path without a dot gives the empty string.
                    String[] filetypearray = filePath.split("\\.");
                    fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
                }

                if (bytes != null) {
                	
					// These thresholds only log and never reject. Example: a 12 MB file logs the
					// 10 MB and 5 MB lines; a 3 MB file logs only the "less than 5MB" line.
					if (bytes.length > 50 * oneMB) {
						logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
					}
					if (bytes.length > 15 * oneMB) {
						logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
					}
                    if (bytes.length > 10 * oneMB) {
                        logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
                    }
                    if (bytes.length > 5 * oneMB) {
                        logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
                    }
                    if (bytes.length > 1 * oneMB && bytes.length < 5 * oneMB) {
                        logger.log(Level.SEVERE, "FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
                    }
                }
            } catch (Exception z) {
                logger.log(Level.SEVERE, "Exception Occured");
            }
        }
        catch (SizeLimitExceededException rex) {
            logger.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath", rex);
            // Integer division gives whole megabytes for the message; example: a cap of 15,728,640
            // bytes reports 15.
            int size = maxContentSize / oneMB;
            ExecutionException eex = ExecutionException.getInstance(101,"fileLimitCause", "fileSizeLimitExceeded" , new String [] {size+""}, linenum);
            ErrorUtil.fileError(eex);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return returnMap;
    }

    /**
     * Shares or unshares a component with the given users for the script's app. Permission-model
     * apps return at once without changes. A missing app meta becomes a generic exception, and
     * while the app is being migrated error 107 (share) or 108 (remove) is thrown with a localized
     * message.
     */
    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
        ZCApplication zcapp;
        try {
            // The system properties are cast to DelugeSystemProps to read the app link name.
            zcapp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeSystemProps)systemProps).getAppLinkName());
            if (zcapp.isPermissionModelApp()) {
                return;
            }
        } catch (MissingMetaObjectException e) {
            throw new Exception("Error while Executing Share task");
        }
        // The migration check runs before any sharing change, so nothing is shared or removed
        // while a migration is in progress.
        if(MigrationUtil.isMigrationInitiated(zcapp.getApplicationId())){
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            Locale locale = AppCreatorUtil.getLocale(request);
            throw ExecutionException.getInstance(isShare?107:108, "AppUndergoingMigration",LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"),-1);
        }
        List<Object> returnList = new ArrayList<>();
        // Exceptions of the caught type from sharing are kept in a local list and do not reach the
        // caller; removal returns its own result list.
        if (isShare){
            try{
                ShareUtil.shareUsers(shareTos, compID, compTypeInt, systemProps.getAdminZuID().toString());
            }catch (ZohoCreatorException ze){
                returnList.add(ze.getMessage());
            }
        }else{
            returnList = ShareUtil.removeSharing(shareTos, compID.longValue(), compTypeInt.intValue(), systemProps.getAdminZuID().toString());
        }
    }

    /**
     * Selects the Form_Component rows of refNView's form whose ids are in columnsList and which
     * are mandatory, and throws error 109 listing their label names if any are found. Example: ids
     * {5, 6} where only 6 is mandatory with label "Name" gives an error naming [Name].
     */
    @Override
    public void checkForMandatoryFields(NView refNView, Set<Long> columnsList) throws DataAccessException,ExecutionException  {

        com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
        query.addSelectColumn(new Column(null,"*"));
        // Comparator 9 is applied to the array of ids; the two further conditions restrict the
        // rows to mandatory components of this form.
        Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),columnsList.toArray(),9);
        cr = cr.and(new Criteria(new Column("Form_Component","IS_MANDATORY"),Boolean.TRUE,0));
        cr = cr.and(new Criteria(new Column("Form_Component","FORM_ID"),refNView.getFormID(),0));
        query.setCriteria(cr);
        DataObject dataObject = PopulationUtil.getPersistence().get(query);
        Iterator<Row> rows = dataObject.getRows("Form_Component");
        List<String> columns = new ArrayList<>();
        while(rows.hasNext()) {
            Row row = rows.next();
            String labelName = FormUtil.getLabelNameFromRow(row);
            columns.add(labelName);
        }
        if (columns.size() > 0) {
            throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[]{columns.toString()},-1);
        }
    }

    /**
     * Loads the rows of tableName whose columnName matches pkValues and turns each into an Entity
     * keyed by the column named tableName + "_PK". A database error is logged and the entities
     * gathered so far are returned.
     */
    public List<Entity> getEntityForHardCodedValues(String tableName, String columnName, List pkValues) {
        List<Entity> entities = new ArrayList<>();
        try {
            Iterator<Row> iterRow = ExecutionUtil.getRecord(tableName, columnName, pkValues.toArray(), null);
            while(iterRow.hasNext()) {
                Row r = iterRow.next();
                Entity entity = Util.convertRowToEntity(r, tableName+"_PK");
                entities.add(entity);
            }
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return entities;
    }

    /**
     * Shifts a date or timestamp between time zones by way of text. A java.sql.Date gets the
     * current time of day appended, is parsed with dateFormat in timeZone, converted to
     * getTimeZone() and cut back to a date. A Timestamp is parsed with dateFormat plus "
     * HH:mm:ss". Other values are parsed from text with dateFormat in timeZone. A parse failure
     * returns the original value.
     */
    public Object convertDateTimeValue(String dateFormat,String timeZone,Object value){
   
        if(value instanceof java.sql.Date)
        {
                // Attach the current time of day so the date can be shifted between time zones
                Date dateVal = (java.sql.Date)value;
                Timestamp currentDateTime = new Timestamp(System.currentTimeMillis());
                try {
                    // The time parts are not zero-padded; example at 09:05:07 the appended text is
                    // " 9:5:7", which the date format must accept.
                    String time =" "+currentDateTime.getHours()+":"+currentDateTime.getMinutes()+":"+currentDateTime.getSeconds();
                    dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString()+time, dateFormat, timeZone,this.getTimeZone());
                    dateVal = new java.sql.Date(dateVal.getYear(), dateVal.getMonth(), dateVal.getDate());
                } catch (ParseException e) {
                     dateVal = (java.sql.Date)value;
                 }
                return dateVal;
        }
        else if(value instanceof Timestamp){
            // The Timestamp's own string form is parsed with the date format extended by "
            // HH:mm:ss".
            dateFormat = dateFormat + " HH:mm:ss";
            Timestamp dateVal = (Timestamp)value;
            try {
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString(), dateFormat, timeZone,this.getTimeZone());
            } catch (ParseException e) {
                dateVal = (Timestamp)value;
            }
            return dateVal;
        }
        else if(dateFormat != null)
        {
            // Only reached for values that are neither java.sql.Date nor Timestamp when a format
            // is given; the parsed result becomes a java.sql.Date.
            DateFormat df = new SimpleDateFormat(dateFormat);
            Date theDate;
            try
            {
                if(timeZone!=null)
                {
                    df.setTimeZone(TimeZone.getTimeZone(timeZone));
                }
                theDate = df.parse(value.toString());
                if(value instanceof java.sql.Timestamp)
                {
                    value = new Timestamp(theDate.getTime());   
                }
                else
                {
                    Calendar cd = Calendar.getInstance();
                    cd.setTime(theDate);
                    value = new java.sql.Date(cd.getTimeInMillis());  
                }
                return value;
            }
            catch (ParseException pe)
            {
                logger.log(Level.INFO, "Unable to parse the date or timestamp value : "+pe.getMessage(),pe);
                return value;
            }
        }
    return value;
    }
    /**
     * Returns the other app's symbol table, or null when it cannot be built, with the error
     * logged.
     */
    public SymbolTable getAppBean(String ownerZUID, String appLinkName) {
        try {
            DelugeAppBean otherApp = (DelugeAppBean)BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
            return otherApp;
        } catch (Exception e) {
            logger.log(Level.INFO, "Unable to create other app : " + e.getMessage());
            return null;
        }

    }
    /**
     * Same time extraction as extractcdaTimeValue, but returns the java.sql.Time form of the
     * parsed value.
     */
    public java.sql.Time extractTimeValue(Object value, String dateFormat) throws Exception {
        String newTime = value.toString();
        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            SimpleDateFormat simpleFormat = new SimpleDateFormat(format);
            java.util.Date date = simpleFormat.parse(newTime);
            simpleFormat = new SimpleDateFormat("HH:mm:ss");
            newTime = simpleFormat.format(date);

        }

        Time timeValue = Time.from(newTime);
        return timeValue.getSQLTime();
    }
    /**
     * Checks and converts a script value into the form stored for the component's type, throwing
     * ExecutionException for length, email, number or user errors. A null value returns null.
     * After the type switch, types listed in Fields.columnLengthValidatableFields get a
     * column-length check, and when encrypt is true for an encrypted field the value is encrypted
     * last. isCpa only chooses the time parser for type 11. Every error is logged and rethrown.
     */
    @Override
    public Object validateAndGetValue(final NViewComponent nviewComp, Object value,boolean encrypt,boolean isCpa) throws Exception  {
    	
		ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
		if(value == null) {
			return value;
		}
		try {
            switch(nviewComp.getComponentType()) {
				// The length check runs on the raw text before any conversion; a value over the
				// field's maximum length throws lengthExceeded (code 109).
				case 1:{
					SingleLineComponentBean textComp = (SingleLineComponentBean) nviewComp;
					if(textComp.getMaxLength() < value.toString().length()) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","lengthExceeded",new String[]{nviewComp.getLinkName(),""+textComp.getMaxLength()},-1);
					}
					// A Date or Timestamp for a STRING-typed field is rendered in the app's date
					// format, unless feature 346 is on, in which case toString is used like for
					// every other value.
					if(!(value instanceof Date || value instanceof Timestamp) || !nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) || FeatureUtil.isFeatureEnabled(346))
					{
						value = value.toString();
					}
					else
					{
						value=DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
					}
					break;
				}
				case 3:
				case 24:
				case 36:{
					if(!(value instanceof Date || value instanceof Timestamp) || !nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) || FeatureUtil.isFeatureEnabled(346))
					{
						value = value.toString();
					}
					else
					{
						value=DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
					}
					break;
				}
				case 4:{
					// The address must pass the email check before the length check; either
					// failure throws code 109.
					if(!Validation.isValidEmailAddress(value.toString())) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","invalidEmailId",new String[]{nviewComp.getLinkName()},-1);
					}
					EmailComponentBean emailComp = (EmailComponentBean) nviewComp;
					if(emailComp.getMaxLength() < value.toString().length()) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","lengthExceeded",new String[]{nviewComp.getLinkName(),""+emailComp.getMaxLength()},-1);
					}
					break;
				}
				case 5:
				case 6:
				case 7:
				case 19:{
					// BIGINT fields reject fractions: 12.0 becomes 12 but 12.5 throws
					// decimalNumberToNumber. Other types with decimals round half up to the
					// field's decimal length, strip trailing zeros and, for unencrypted fields,
					// get ".0" added to whole numbers. Example with 2 decimals: 3.456 gives 3.46,
					// 3.10 gives 3.1, 7 gives 7.0.
					NumberComponentBean numberComp = (NumberComponentBean)nviewComp;
					BigDecimal val = new BigDecimal(value.toString());
					String valueInPlainString = null;
					try {
						if(nviewComp.getDataType().equals("BIGINT")) {
							Long longVal = val.longValue();
							BigDecimal roundedVal = new BigDecimal(longVal.longValue());
							// The check compares the long value with the original as doubles; any
							// difference means the input had a fraction.
							if(roundedVal.doubleValue() != val.doubleValue()) {
								throw ExecutionException.getInstance(100, "invalidNumberExcep","decimalNumberToNumber",new String[]{nviewComp.getLinkName()},-1);
							}
							value = longVal; 
							valueInPlainString = value.toString();
						} else {
							valueInPlainString = val.toPlainString(); 
							if(numberComp.getDecimalLength()>0 && valueInPlainString.contains(".")) { 
								ZCFormField formDecimalField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(numberComp.getComponentID());
								// The scale comes from a fresh metadata lookup of the field, not
								// from numberComp's decimal length, which only decides whether
								// rounding happens.
								val = val.setScale(formDecimalField.getDecimalLength(),BigDecimal.ROUND_HALF_UP);
								value = new BigDecimal(val.stripTrailingZeros().toPlainString());
								valueInPlainString = ((BigDecimal)value).toPlainString();
							}
							if(!valueInPlainString.contains(".")) {
								value = nviewComp.getIsEncrypted()? value : new BigDecimal(valueInPlainString + ".0");
							}
							valueInPlainString = nviewComp.getIsEncrypted()? value.toString() : ((BigDecimal)value).toPlainString();
						}
						logger.log(Level.INFO," ---DEL IMPL----FINAL value----{0,e}",new Object[]{value});
					} catch (NumberFormatException nfe) {
						throw ExecutionException.getInstance(100, "invalidNumberExcep","invalidNumberDet",new String[]{nviewComp.getLinkName()},-1);
					}
					// Values longer than the allowed digits are truncated to the maximum length
					if(numberComp.getMaxLength() < valueInPlainString.length()) {
						logger.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}",new Object[]{nviewComp.getLinkName(),numberComp.getMaxLength(),valueInPlainString.length()});
						// The cut drops a trailing dot. Example: plain text "123.46" with maximum
						// length 5: index 4 holds "4", so "123.4" is kept; with maximum length 4,
						// index 3 holds ".", so "123" is kept.
						int endIndex = value.toString().charAt(numberComp.getMaxLength()-1) != '.' ? numberComp.getMaxLength() : (numberComp.getMaxLength() -1);
						if(nviewComp.getDataType().equals("BIGINT")) {
							value = Long.valueOf(valueInPlainString.substring(0,endIndex)); 
						} else {
							value = Double.parseDouble(valueInPlainString.substring(0,endIndex)); 
						}
					}
					break;
				}
				// After conversion the text must be at most 50 characters, else
				// defaultLengthExceeded (code 109).
				case 8 :{
					if(!(value instanceof Date || value instanceof Timestamp) || !nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) || FeatureUtil.isFeatureEnabled(346))
					{
						value = value.toString(); 
					}
					else
					{
						value=DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
					}
					if(50 < value.toString().length()) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","defaultLengthExceeded",new String[]{nviewComp.getLinkName(),"50"},-1);
					}
					break;
				}
				// Values that are not Boolean are only logged; the value passes through unchanged.
				case 9: {
					
						try
						{
							if(!(value instanceof Boolean))
							{
								logger.log(Level.SEVERE,"checkbox val check {0,e}",new Object[]{value.toString()});
							}
						}
						catch(Exception e)
						{
							logger.log(Level.SEVERE,"checkbox val check");
						}
					break;
				}
				// A Long is taken as epoch milliseconds; other non-date values are parsed with the
				// app date format. A null parse result returns null, and a parse failure keeps the
				// text, so the work-week check below only logs an error for it.
				case 10: {
					String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
					if (!(value instanceof Timestamp) && !(value instanceof java.sql.Date)) {
						if (value instanceof Long) {
							value = new java.sql.Date((Long) value);
						} else {
							String dateVal = value.toString();
							try {
								value = DataTypes.convertStringToDate(dateVal.toString(), userDateFormat, null, null);
								if (value == null) {
									return value;
								}
								value = new java.sql.Date(((Date) value).getTime());
							} catch (ParseException e) {
								logger.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
							}
						}
					}
					else
					{
						value = new java.sql.Date(((Date)value).getTime());  
					}
					try
					{
						String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
						java.util.Date date = (java.util.Date)value;
						// The work-week check only logs; a date outside the work week is still
						// accepted.
						if(!com.zoho.creator.cpaimpl.util.CPAImplUtil.isValidWorkWeekDay(formField, date, java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(userTimeZone))))
						{
							logger.log(Level.SEVERE, "::::CPA Date Validation {0}::::", nviewComp.getNView().getFormID());
						}
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, ":::Error while doing CPA Date Validation :::", ex);
					}
					
					
					break;
				}
				// Both parsers keep only the time of day; the non-CPA one returns a java.sql.Time.
				case 11: {
					if(isCpa)
					{
						value = extractcdaTimeValue(value,nviewComp.getNView().getSymbolTable().getDateFormat());
					}
					else
					{
						value = extractTimeValue(value,nviewComp.getNView().getSymbolTable().getDateFormat());
					}
					break;
				}
				// Integration components store the value as a third-party record and keep its
				// referenced key; an empty list means null. Other select and lookup fields map
				// display values to primary keys of the referenced table through
				// getValueForColumn, which can add missing options for non-lookup selects.
				case 12 :
				case 13:
				case 32: {
					if(nviewComp.isIntegrationComponent()) {
						if(value instanceof List && ((List)value).isEmpty()) {
							return null;
						}
						Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(nviewComp.getComponentID(),value.toString(),(DelugeSystemProps)systemProps,true);
                        value = row.get(nviewComp.getRefNViewPK());
					} else  {
						// A single-select field given a non-empty list keeps only its first
						// element.
						value = nviewComp.isSingleSelectComponent() && (value instanceof List) && ((List)value).size()>0 ? ((List)value).get(0):value;
						NView refNView = nviewComp.getRefNView();

						if(nviewComp.isLookup()){
							refNView.loadNViewCompDetails();
							NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
							// "-Select-" and "" mean no value for string-typed lookups; they
							// return null before any query.
							if(("-Select-".equals(value)||"".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())) {
								return null;
							}
							// Date, date-time and users display values are validated first, with
							// encryption, so they match the stored column values used in the
							// lookup criteria.
							if(refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup()){
								if(value instanceof List){
									List<Object> temp = new ArrayList<Object>();
									for(Object eachElement : (List<Object>)value){
										Object validatedValue = validateAndGetValue(refComp, eachElement, true,false);
										temp.add(validatedValue);
									}
									value = temp;
								}
								else {
									value = validateAndGetValue(refComp, value, true,false);
								}
							}
						} else if(nviewComp.getComponentType().intValue() == 12 && ("-Select-".equals(value)||"".equals(value))) {
							return null;
						}					
						String tableName = refNView.getTableName();
						Criteria lookupCriteria = null;
						// A list is matched with comparator 8 against all its elements, a single
						// value with comparator 0.
						if(value instanceof List) {
							lookupCriteria = new Criteria(new Column(tableName,nviewComp.getColumnName()),((List)value).toArray(),8);
						} else {
							lookupCriteria = new Criteria(new Column(tableName,nviewComp.getColumnName()),value,0);
						}
						Object pkValue  = getValueForColumn(tableName,lookupCriteria,refNView.getPk(),nviewComp);
						if(pkValue instanceof List ){
							// Duplicate keys are dropped while keeping their first-seen order.
							pkValue = new ArrayList<Object>(new LinkedHashSet((List)pkValue));
						}
						value = pkValue;
					}
					break;
				}
				// Type 15 is converted by the kind of result it holds: date-time text is parsed
				// with the app format, with the server zone and the user zone passed in that
				// order; time text becomes a SQL time; other kinds pass unchanged.
				case 15:
				{
					if(nviewComp.isDateTimeComponent()) {  
						String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
						String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
						String dateVal = value.toString();
						try {
							value = DataTypes.convertStringToDate(dateVal, userDateFormat, getTimeZone(), userTimeZone);
							value = new Timestamp(((Date) value).getTime());
						}
						catch (Exception e) {
							logger.log(Level.INFO, "Error while converting value to date time : {0}", e);
						}
					} else if(nviewComp.isTimeComponent()) {
						Time timeValue = Time.from(value.toString());
						value = timeValue.getSQLTime(); 
					} 
					break;
				}
				// Text is parsed with the app date format, and a parse failure returns the text
				// unchanged. Dates are checked against work hours (logging only) and then shifted
				// from the user zone to the server zone.
				case 22: {
					{
						String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
						String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
						// A Long becomes a Timestamp directly and breaks out before the work-hour
						// check and the zone shift.
						if (value instanceof Long) {
							value = new Timestamp((Long) value);
							logger.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
							break;
						} else if (!(value instanceof Timestamp) && !(value instanceof java.sql.Date)) {
							String dateVal = value.toString();
							try {
								value = DataTypes.convertStringToDate(dateVal, userDateFormat);
							} catch (ParseException e) {
								logger.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
								break;
							}
						}
						try
						{
							java.util.Date date = (java.util.Date)value;
							if(!com.zoho.creator.cpaimpl.util.CPAImplUtil.isValidWorkHour(formField, date, java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(userTimeZone))))
							{
								logger.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::", nviewComp.getNView().getFormID());
							}
						}
						catch(Exception ex)
						{
							logger.log(Level.SEVERE, ":::Error while doing CPA Date time Validation :::", ex);
						}
						// java.util.Date values are turned into Timestamps first so
						// convertTimeZone always receives a Timestamp.
						value=DataTypes.convertTimeZone((value instanceof Timestamp)?(Timestamp)value:new java.sql.Timestamp(((java.util.Date)value).getTime()), userTimeZone,getTimeZone());
					}
					break;
				}
				// Values that already start with an anchor tag are kept as text; plain text is
				// wrapped with the field's link target, 1 meaning "new" and anything else "same".
				case 21 : {
                                    value = value.toString();
                                    if(value.toString().startsWith("<a")){
                                        logger.log(Level.SEVERE, "Url Field Value with <a> tag");
                                    }else{
                                        HashMap<String,Object> urlDetails = new HashMap<String,Object>();
                                        urlDetails.put("zcurl-",value);
                                        String target = ((UrlComponentBean)nviewComp).getTarget() == 1? "new":"same";
                                        urlDetails.put("zctarg-",target);
                                        value = AppCreatorUtil.parseUrlField(urlDetails, "");
                                    }
                                    break;
                                }
				// For new-live admins, images stored internally are duplicated through the file
				// source; external links and other admins keep the value. The result is always
				// converted to a string.
				case 20 : {
					boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
					boolean isExternalImageLink = (value instanceof String) && !AppCreatorUtil.isZFSImage((String) value);
					if(isNewLive && !isExternalImageLink) {
						value  = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), systemProps.getLoginName(),systemProps.getAdminZuID());
					}
					if(!(value instanceof String)) {
						value = value.toString();
					}
					break;
				}
				// An ExecutionException from the file source propagates to the caller; any other
				// failure keeps the value's text form.
				case 18 :
				case 137:
				case 138: {
					try {
		                value = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), systemProps.getLoginName(),systemProps.getAdminZuID());
					}
					catch (ExecutionException e){
						throw e;
					}
					
					catch(Exception e) {
					    value = value.toString();
						logger.log(Level.INFO," ValidateAndGetValue unable to duplicate file path : " + e.getMessage());
					}
					break;
				}
				// Converted like single-line text, then the text must fit the related field's
				// maximum length or dropdownLengthExceeded (code 109) is thrown.
				case 29 : {
					RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)nviewComp;
					if(!(value instanceof Date || value instanceof Timestamp) || !nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) || FeatureUtil.isFeatureEnabled(346))
					{
						value = value.toString(); 
					}
					else
					{
						value=DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
					}
					
					if(relCompBean.getMaxLength() < value.toString().length()) {
						throw ExecutionException.getInstance(109, "insertStatementErrorCause","dropdownLengthExceeded",new String[]{nviewComp.getLinkName(),""+relCompBean.getMaxLength()},-1);
					}
					break;
				}
				// The cast assumes a String. A null or INVALID_USER_NAME result throws
				// invalidUserName only for users fields; otherwise the unresolved result is
				// stored.
				case 30 : {
					value = getUserIdFromUserValue((String)value, nviewComp.getUserTypeEmail(),nviewComp.getComponentID());
                                        if(value==null || value.equals(OperatorConstants.INVALID_USER_NAME)){
                                            if(nviewComp.isUsersField()){ // For checking whether the input email id is valid or not
                                                throw ExecutionException.getInstance(1, "invalidUserName","invalidUserNameErr",new String[]{nviewComp.getLinkName()},-1);
                                            }
                                        }
					break;
				}
                // Known lock texts become their integer constant; unknown text becomes null.
                case 38: {
                	Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockContant((String) value);
                	if(lockConst != null) {
                		value = lockConst.getIntValue();
                	} else {
                		value = null;
                	}
    				break;
                }
                // Only link type 4 can be written, by turning the text into an AR model id; any
                // other link type files error 116 and keeps the value.
                case 39:{
                    LinkComponentBean linkBean = (LinkComponentBean) nviewComp;
                    switch (linkBean.getLinkFieldType()) {
                        case 4: {
                            ARDetails arDetails = ARDetails.getInstance();
                            value = arDetails.getARModelID("" + value);
                            break;
                        }
                        default:
                        	ErrorUtil.fileError(ExecutionException.getInstance(116,"invalidState", "systemFieldsNoUpd",
                                new String[]{nviewComp.getLinkName()},-1));
                    }
                    break;
                }
			}
	        // Runs on the converted value, so the length is that of the stored text. Only the
	        // columnMaxLengthError message becomes an error with the reported maximum length;
	        // custom exceptions with other messages are ignored here.
	        if(Fields.columnLengthValidatableFields.contains(nviewComp.getComponentType())) {
	            try {
	                FormValidator.validateColumnLength(formField, (String)value);
	            } catch(CreatorCustomException ccex) {
	                if((ccex.getMessage() != null) && ccex.getMessage().equals("columnMaxLengthError")) {
	                    HashMap errorDetailsMap = ccex.getErrorDetailMap();
	                    throw ExecutionException.getInstance(109, "insertStatementErrorCause","lengthExceeded",new String[]{nviewComp.getLinkName(),""+errorDetailsMap.get("MAX_LENGTH")},-1);
	                }
	            }
	        }
			// Encryption is the last step, so all checks above see the plain value.
			value = (encrypt && nviewComp.getIsEncrypted())?EARUtil.encrypt(formField,value):value;
		} 
		catch(Exception e) {
			logger.log(Level.INFO,"Unable to create other app CATCH block:::",e);
			throw e;
		}
		return value;
	}

	/**
	 * Turns a stored value back into what scripts see. Encrypted fields are decrypted first. Then
	 * numbers get the field's scale, dates and date-times are parsed, user ids become user names,
	 * record-status integers become display text, and link option ids become option text. Null or
	 * blank values return untouched, and conversion failures are logged with the value left as it
	 * was.
	 */
	public Object getHandledValue(NViewComponent nviewComp, Object value) {
		
		if(value == null || value.toString().trim().isEmpty()) {
			return value;
		}
		value = value != null ? value : "";//No I18N
		
		// Decryption runs before the type switch, so every branch below works on plain values.
		if(nviewComp.getIsEncrypted()) {
			try {
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
				value = EARUtil.decrypt(formField, value);
			}
			catch (RuntimeException re) {
				logger.log(Level.SEVERE, ":::RuntimeException:::"+re.getMessage(), re);
				// A RuntimeException with an SQLException within the allowed cause depth files SQL
				// error 104; other failures are only logged.
				if (isSQLExceptionCause(re, delugeLimitations.getMaxSQLExceptionDepth())) {
					logger.log(Level.SEVERE, ":::SQLException:::", re);
					ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
				}
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Error while decrypting value length", value.toString().length());//No I18N
				logger.log(Level.INFO, "Error while decrypting value ", e.getMessage());//No I18N
			}
		}
		switch( nviewComp.getComponentType()) {
			case 5 :
			case 6 :
			case 7 :
			case 19 :
				// Unique-value placeholders read as null, and record objects are reduced to their
				// first lookup value, or null when they have none.
				if(value instanceof UniqueValueHolder) {
					return null;
				}
				else if(value instanceof LocalValueObject) {
					List val = ((ValueInterface)value).getLookupFieldValues();
					if(val == null || val.isEmpty()) {
						return null;
					}
					value = val.get(0);
				}
				NumberComponentBean numberComp = ((NumberComponentBean)nviewComp);
				int decimalLength = numberComp.getDecimalLength(); 
				try {
					// The decimal length is read again from the admin's field metadata; if that
					// fails, the component's own decimal length is kept.
					ZCFormField field = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZuID().toString(),nviewComp.getComponentID());
					decimalLength = field.getDecimalLength();
				}
				catch (RuntimeException re) {
					logger.log(Level.SEVERE, ":::RuntimeException:::"+re.getMessage(), re);
					if (isSQLExceptionCause(re, delugeLimitations.getMaxSQLExceptionDepth())) {
						logger.log(Level.SEVERE, ":::SQLException:::", re);
						ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
					}
				}
				catch(Exception e) {
					logger.log(Level.INFO, "Error while getting field for decimal length : {0,e} {1}", new Object[]{nviewComp.getColumnName(),e.getMessage()});//No I18N
				}
				// Example with 2 decimals: 5 gives 5.00 and 2.345 gives 2.35. BIGINT fields or
				// fields without decimals drop the fraction: 9.99 gives 9.
				if(decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT"))//No I18N
				{
					BigDecimal val = new BigDecimal(value.toString());
					value = val.setScale(decimalLength,BigDecimal.ROUND_HALF_UP);
				}
				else {
					BigDecimal val = new BigDecimal(value.toString());
					value = val.longValue();
					logger.log(Level.INFO, "getHandledvalue {0,e}", new Object[]{value});//No I18N
				}
				break;
			// Date text is parsed with the app date format and no zone change; a failure keeps the
			// text.
			case 10 :
				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();//No I18N
				String dateVal = value.toString();
				try {
					value =  DataTypes.convertStringToDate(dateVal, userDateFormat,null,null);
					value = new java.sql.Date(((Date)value).getTime());			
				}
				catch(Exception e) {
					logger.log(Level.INFO, "Error while converting value to date : {0}" , e.getMessage());//No I18N
				}	
				break;
			case 11 :
				// A time is parsed first; the fall-through then only changes text that contains
				// image tags, so a parsed time passes through unchanged.
				value = Time.from(value.toString());
				// falls through to the rich text handling
			case 20 :
				// For new live users, prefix relative "/sharedBy/" image sources with the export server domain
				boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
				String imgValue = String.valueOf(value);
				if (isNewLive && imgValue.indexOf("<img") != -1 && imgValue.indexOf("src") != -1 && imgValue.indexOf("/sharedBy/") != -1) { //No I18N
					String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
					imgValue = imgValue.replaceAll("/sharedBy/",  "https://"+creatorExportUrl+"/sharedBy/"); //No I18N
					value = imgValue;
				}
				break;
			// Lookup fields recurse into the referenced display component, so the value is handled
			// by that component's type.
			case 12 :
			case 13 :
			case 32 :
				try {
					if(nviewComp.getRefNView() != null) {
						nviewComp.getRefNView().loadNViewCompDetails();
						value = getHandledValue(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()), value);
					}
				}
				catch(Exception e) {
					logger.log(Level.INFO, "Error while getting refNview : "+e);//No I18N
				}
				break;
			// Type 15 date-times are parsed with the user zone and the server zone passed in that
			// order, the reverse of the order used in validateAndGetValue.
			case 15 :
				if(nviewComp.isDateTimeComponent()){
					String userDateFormat1 = nviewComp.getNView().getSymbolTable().getDateFormat();//No I18N
					String userTimeZone1 = nviewComp.getNView().getSymbolTable().getTimeZone();//No I18N
					String dateVal1 = value.toString();
					try {
						value =  DataTypes.convertStringToDate(dateVal1, userDateFormat1, userTimeZone1, getTimeZone());
						value = new Timestamp(((Date)value).getTime());		
					}
					catch(Exception e) {
						logger.log(Level.INFO, "Error while converting value to date time : {0}" , e);//No I18N
					}
				}
					else if(nviewComp.isTimeComponent()){
						value = Time.from(value.toString());
				}
				break;
			// Date-time text is parsed with the user zone and server zone and turned into a
			// Timestamp; failures keep the text.
			case 22 :
				String userDateFormat2 = nviewComp.getNView().getSymbolTable().getDateFormat();//No I18N
				String userTimeZone2 = nviewComp.getNView().getSymbolTable().getTimeZone();//No I18N
				String dateVal2 = value.toString();
				try {
					value =  DataTypes.convertStringToDate(dateVal2, userDateFormat2, userTimeZone2, getTimeZone());
					value = new Timestamp(((Date)value).getTime());		
				}
				catch(Exception e) {
					logger.log(Level.INFO, "Error while converting value to date time : {0}" , e.getMessage());//No I18N
				}	
				break;
			case 30 :
				//for multiSelect component make only handled value as username becoz of the value may be userID
				try {
					// Each id, either list elements or a single Long, becomes a user name. A
					// non-numeric element stops the loop with NumberFormatException, and the value
					// keeps its original form since the new list is never assigned.
					if(nviewComp.isMultiSelectUsersField()) {
						List<String> handledVals = new ArrayList<String>();
						if(value instanceof List) {
							List valueList = (List)value;
							for(Object val :valueList) {
								handledVals.add(AppCreatorAuthUtil.getUserName(Long.parseLong(val.toString())));
							}
						}
						else if(value instanceof Long) {
							handledVals.add(AppCreatorAuthUtil.getUserName((Long)value));
						}
						value = handledVals;	
					}
					else{
						value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
					}
				}
				catch(NumberFormatException ne) {
					logger.log(Level.INFO, "Given value is already a username : {0,e} {1}", new Object[]{value,ne});
				}
				catch(DataAccessException de) {
					logger.log(Level.INFO , "Error while getting username for the value : {0,e} {1}",new Object[]{value, de});
				}
				break;
			case 38 :
				// The cast assumes an Integer; a status without a known lock constant returns
				// null.
				Integer isStatus = (Integer)value;
				Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
				if (lockConst != null)
					return lockConst.getDisplayValue();
				return null;
			case 39 :
				LinkComponentBean linkBean = (LinkComponentBean)nviewComp;
				// Type 4 maps an AR model id to its name. Otherwise, with blueprint v2, STATUS and
				// CURRENT_STAGE ids become option text and NAME ids become the blueprint's display
				// name; without it, strings are kept and ids become option text. Failures file
				// invalidCriteria (code 110).
				if(linkBean.getLinkFieldType() == 4) {
					try {
						ARDetails arDetails = ARDetails.getInstance();
						value = arDetails.getARModelName(Long.parseLong(value+"")); //No I18N
					}
					catch (RuntimeException re) {
						logger.log(Level.SEVERE,":::RuntimeException:::"+re.getMessage(), re);
						if (isSQLExceptionCause(re, delugeLimitations.getMaxSQLExceptionDepth())) {
							logger.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					}
					catch (Exception exp) {
						logger.log(Level.INFO, "Error while getting OptionValue for LinkField : ", exp);//No I18N
					}
				}
				else{
					try{
						Long appID = linkBean.getNView().getAppID();
						// NAME assumes the stored value is a Long blueprint id.
						if(BlueprintUtil.isBlueprintV2Enabled(appID)) {
							BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(linkBean.getLabelName());
							switch(jobField) {
								case CURRENT_STAGE :
								case STATUS : {
									ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
									value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
									break;
								}
								case NAME : {
									Long blueprintID = (Long)value;
									String blueprintName = ZCBlueprint.getInstance(blueprintID).getDisplayName();
									value = blueprintName;
									break;
								}
								default :
									break;
							}
						}
						else{
							ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							if(value instanceof String) {
								value = value.toString();
							}
							else	{
								value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
							}
						}
					}
					catch(Exception e){
						logger.log(Level.INFO, "Error while getting value for LinkField : ",e );//No I18N
						ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria","invalidCriteriaDet",-1);
						ErrorUtil.fileError(eexp);
					}
				}
			default :  break;
		}
		
		return value;
	}
	
		
	/**
	 * Walks the cause chain for at most maxSQLExceptionDepth links. Example with depth 3:
	 * RuntimeException → wrapper → SQLException is found on the third link; with one more wrapper
	 * in between the SQLException would sit on a fourth link and false is returned.
	 */
	private boolean isSQLExceptionCause(Throwable cause, int maxSQLExceptionDepth) {
		if (cause == null || maxSQLExceptionDepth <= 0) {
			return false;
		}
		if (cause instanceof java.sql.SQLException) {
			return true;
		}
		return isSQLExceptionCause(cause.getCause(), maxSQLExceptionDepth - 1);
	}
	
	/**
	 * Convenience form that selects the named column of the same table.
	 */
	public Object getValueForColumn(String tableName, Criteria criteria,String columnName, NViewComponent nviewComp) throws Exception {
		
		return getValueForColumn(tableName, criteria, new Column(tableName, columnName), nviewComp);
	}
	
	/**
	 * Fetches the rows of tableName that match criteria and returns selectColumn's values. For
	 * comparator 8, each array value is matched to a fetched row in array order: non-lookup
	 * selects get new rows for missing values, appended after the existing values; lookups throw
	 * error 112 naming the missing value. Any other comparator expects one row, inserting it or
	 * failing the same way.
	 */
	public Object getValueForColumn(String tableName, Criteria criteria,Column selectColumn, NViewComponent nviewComp) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		Object returnValue = null;
		com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
		selQry.addSelectColumn(new Column(null,"*"));//No I18N
		selQry.setCriteria(criteria);
		DataObject resultantObject = pers.get(selQry);
		String columnName = criteria.getColumn().getColumnName();
		// Comparator 8 carries an array; each element is matched individually against the rows
		// fetched in one query.
		if(criteria.getComparator() == 8 ) {
			List values = new ArrayList();
			Object[] valList = (Object[]) criteria.getValue();
			// Sequence numbers are fetched only for non-lookup selects, which are the only ones
			// that insert; the first new row gets the fetched value and each next one one more.
			Long seqNo = isNonLookupComponent(nviewComp) ? com.adventnet.workengine.util.WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1L; //No I18N
			DataObject dobj = DataAccess.constructDataObject();
			int valInd = 0;
			while(valInd < valList.length) {
				Criteria valCriteria =  new Criteria(new Column(tableName,columnName), valList[valInd], 0);
				Row valRow = resultantObject.getRow(tableName, valCriteria);
				if(valRow == null && isNonLookupComponent(nviewComp)) {//No I18N
					valRow = new Row(tableName);
					valRow.set(columnName, valList[valInd]);
					valRow.set("SEQUENCE_NUMBER",seqNo++);//No I18N
					dobj.addRow(valRow);
				}
				else if(valRow != null) {
					values.add(valRow.get(selectColumn.getColumnName()));
				}
				else{
					throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(),valList[valInd]+"",nviewComp.getRefNViewName()},-1);
				}
				valInd++;
			}
			// All new rows are added in one persistence call; their selectColumn values are read
			// from those rows and appended after the values of the rows that already existed.
			pers.add(dobj);
			Iterator<Row> rows = dobj.getRows(tableName);
			while(rows.hasNext()) {
				Row valRow = rows.next();
				values.add(valRow.get(selectColumn.getColumnName()));
			}
			return values;
		}
		else {	
			// A single-value match uses the first row for the table in the result.
			Row valRow = resultantObject.getRow(tableName);
			if(valRow == null && isNonLookupComponent(nviewComp)) {//No I18N
				Long seqNo = com.adventnet.workengine.util.WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER"); //No I18N
				DataObject dobj = DataAccess.constructDataObject();
				valRow = new Row(tableName);
				valRow.set(columnName, criteria.getValue());
				valRow.set("SEQUENCE_NUMBER",seqNo);//No I18N
				dobj.addRow(valRow);
				pers.add(dobj);
				returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
			}
			else if(valRow != null)
				returnValue = valRow.get(selectColumn.getColumnName());
			else
				throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(),criteria.getValue()+"",nviewComp.getRefNViewName()},-1);
		}
		return returnValue;
	}
	
	public boolean isClientSelectTaskEnabled() {
		return FeatureUtil.isFeatureEnabled(777);
	}
	
	/**
	 * True for multi-select fields and non-inline select fields that are not lookups; these are
	 * the fields for which getValueForColumn adds missing options instead of failing.
	 */
	public boolean isNonLookupComponent(NViewComponent nviewComp) {
		return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || (nviewComp.isSelectComponent() && !nviewComp.isInlineComponent()));
	}
	
	/**
	 * For non-inline select fields, turns value (JSONArray, List, array or single value) into
	 * display texts, fetches or adds matching records through ExecutionUtil.getOrAddRecord and
	 * returns the value built from those rows. Other fields return value unchanged, and null
	 * returns null.
	 */
	public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws DataAccessException {
		LiveAppData liveApp = (LiveAppData)runTimeApp;
		if(formField.isSelectComponent() && !formField.isInlineComponent()) {
			NView formBean = formField.getRefNView();	
			String tableName = formBean.getTableName();		
			Object lookupField = null;
			if(value == null) {
				return value;
			}
			List<Column> selectColumns = new ArrayList<Column>();
			selectColumns.add(new Column(tableName, formBean.getPk()));
			selectColumns.add(new Column(tableName, formBean.getBasedIDColumn()));
			List<String> selectColumnNames = new ArrayList<String>();
			selectColumnNames.add(formBean.getPk());
			selectColumnNames.add(formBean.getBasedIDColumn());
			// The based-id column is always selected; the requested column is added only when it
			// differs from it.
			if(!formBean.getBasedIDColumn().equals(selectColumn)) {
				selectColumns.add(new Column(tableName,selectColumn));
				selectColumnNames.add(selectColumn);
			}
			boolean isLookup = formField.isLookup();
			boolean isSingleSelectComp = formField.isSingleSelectComponent();
			Object valuelist[] = null; 
			// An empty or unreadable JSONArray becomes an empty array, so no conversion and no
			// matches follow.
			if(value instanceof JSONArray){
				valuelist = convertToArray((JSONArray)value);
				valuelist = valuelist != null ? valuelist : new Object[0];
			}
			else if(value instanceof List) {
				// A single-select field keeps only the first list element, or null for an empty
				// list.
				if(isSingleSelectComp){
					value =  ((List)value).size()>0 ? ((List)value).get(0):null;
					valuelist = new Object[1];
					valuelist[0] = value;
				}
				else{
					valuelist = ((List)value).toArray();
				}
			}
			else if(value instanceof Object[]) {
				valuelist = (Object[])value;
			}	
			else {
				valuelist = new Object[1];
				valuelist[0] = value;
			}
			
			
			if(valuelist.length > 0){
				// When the first element is a Timestamp, every element is converted like a stored
				// value of the referenced display component and then to text; other values are
				// turned into text, keeping nulls.
				if (valuelist[0] instanceof Timestamp) {
						try {
							formBean.loadNViewCompDetails();
							for(int i=0;i<valuelist.length;i++)
								valuelist[i] = this.validateAndGetValue(formBean.getNViewCompDetail(formField.getRefNViewComp()), valuelist[i], true, false).toString();
							
						}
						catch(Exception ex){
							logger.log(Level.SEVERE, "Error while getting db value", ex);
						}
				}
				else{
					for(int i=0;i<valuelist.length;i++)
						valuelist[i] = valuelist[i] != null ? valuelist[i].toString() : null ;
				}
			}
			if(isSingleSelectComp) {
				DataObject valueObject = null;
				Row dataRow = null;
				// Integration fields persist the value as a third-party record; if the stored key
				// is not a Long, a new group key is generated and set on the row.
				if(formField.isIntegrationComponent()) {
					try{
						dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(formField.getComponentID(),value.toString(), (DelugeSystemProps)systemProps, false);
						if (!(dataRow.get(formField.getRefNViewPK()) instanceof Long))
							dataRow.set(formField.getRefNViewPK(), ExecutionUtil.getGroupFieldPK(liveApp, (DelugeFormComponentBean)formField));
					}
					catch (Exception e) {
						logger.log(Level.SEVERE, "Error while getting db integ value", e);
					}
				}else{
					valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
					dataRow = valueObject.getRow(tableName);
				}
				if(dataRow != null) {
					lookupField = ExecutionUtil.getValueFromRow(dataRow, liveApp, formBean, formField, selectColumnNames);
				}
			}
			else {
				// Multi-select fields fetch or add a record for each value and build the result
				// from all returned rows.
				DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
				Iterator<Row> dataRows = valueObject.getRows(tableName);
				lookupField = ExecutionUtil.getValueFromRows(dataRows,liveApp,formBean,formField, selectColumnNames);
			}
			return lookupField;
		}
		return value;
	}

	/**
	 * Organisation owners are replaced by the id from CreatorIAMUtil.getIscZuid(); other owners,
	 * and any failure, keep the given id.
	 */
	public Long getISCZuid(Long ownerZUID) {
		try{
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersByZuid(ownerZUID);
			boolean isOrg = users.getIsOrg();
			if(isOrg) {
				ownerZUID = CreatorIAMUtil.getIscZuid();
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Error while getting isc zuid",e);
		}
		return ownerZUID;
	}

	/**
	 * Reads this component's column for the entity's primary key and stores it on the entity. With
	 * no matching row, null is stored.
	 */
	@Override
	public void populateCustomFieldValues(RunTimeApp runTimeApp, NViewComponent nviewComp, Entity entity) throws DataAccessException{
		NView nview = nviewComp.getNView();
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(nview.getTableName()));
		sq.addSelectColumn(new Column(nview.getTableName(), nviewComp.getColumnName()));
		sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
		Object pkValue = entity.getValue(nview.getPk());
		sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), pkValue, 0));
		
		DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
		Object value = null;
		// If several rows came back, the value of the last one is kept.
		while(childRecords.hasNext()) {
			Row childRow = childRecords.next();
			value = childRow.get(nviewComp.getColumnName());
		}
		entity.addOrUpdateColumn(nviewComp.getColumnName(), value);
	}

	/**
	 * Fetches the related module records for the corresponding data object
	 * which used for showing the records in related list in live application pages
	 * 
	 * @return the related module records corresponding to data
	 * 
	 * @throws DataAccessException
	 */
	public List<Entity> populateRelatedValues(final RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities) throws DataAccessException{
		// Entities lacking the column are fetched from the referenced table; entities that have it
		// contribute their group key when the component is a group field. When nothing needs
		// fetching but some group keys are not loaded yet, the group table is read alone. Results
		// are merged into the runtime app, and the entities for the original keys are returned
		// from there; without a query the input list is returned.
		if(entities != null && entities.size() > 0){
			List<Entity> entitiesToBeFetched = new ArrayList<Entity>();
			String columnName = currComp.getColumnName();
			boolean hasGroupComp = currComp.isGroupComponent();
			Iterator<Entity> iter = entities.iterator();
			List<Long> pks = new ArrayList<Long>();
			while(iter.hasNext()){
				Entity entity = iter.next();
				if(entity!=null && !entity.hasColumn(columnName)){
					entitiesToBeFetched.add(entity);
				}
				else if(entity!=null && hasGroupComp){					
					pks.add((Long)entity.getValue(columnName));
				}
			}				
			
			com.adventnet.ds.query.SelectQuery sq = null;
			NView refNView = nviewComp.getRefNView();
			EntitySet entitySet = new EntitySet();
			entitySet.addEntities(entities);
			List<String> selectColumnNames = null;
			if(entitiesToBeFetched.size() > 0){
				EntitySet entitySetToBeFetched = new EntitySet();
				entitySetToBeFetched.addEntities(entitiesToBeFetched);
				sq = new SelectQueryImpl(new Table(refNView.getTableName())); 
				selectColumnNames = DelugeUtil.addColumnsToSelectQuery(refNView,currComp,sq);
				sq.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), entitySetToBeFetched.getPKs().toArray(), 8));
				if(hasGroupComp) {
						sq.addJoin(new Join(refNView.getTableName(), currComp.getRefNViewTableName(), new String[] {currComp.getColumnName()}, new String[] {currComp.getRefNViewPK()}, 1));
						sq.addSelectColumn(new Column(currComp.getRefNViewTableName(), "*"));
				}
				
			}
			else if(hasGroupComp && checkPkInFormEntity(runTimeApp.getForm(currComp.getRefNView().getGroupFormID()).getEntitySet(), pks, null)) {
				// checkPkInFormEntity removed the already loaded keys from pks, so only the
				// missing group rows are read here.
				sq = new SelectQueryImpl(new Table(currComp.getRefNViewTableName()));
				sq.addSelectColumn(new Column(currComp.getRefNViewTableName(),"*"));
				sq.setCriteria(new Criteria(new Column(currComp.getRefNViewTableName(), currComp.getRefNViewPK()), pks.toArray(), 8));
			}
			if(sq != null){
				DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
				Iterator tableNameIterator = relatedObject.getTableNames().iterator();	//viewTablesName list inside left join			
				while(tableNameIterator.hasNext()) {																
					String tableName = tableNameIterator.next().toString();
					Iterator childRecords = relatedObject.getRows(tableName);
					// Group table rows go into the group form's entity set; all other tables are
					// merged into the referenced view's form.
					if(hasGroupComp && tableName.equals(currComp.getRefNViewTableName())) {
						ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getForm(currComp.getRefNView().getGroupFormID()), refNView);
					}
					else {
						ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, refNView, nviewComp, selectColumnNames);		
					}
				}
				// Returns the runtime app's entities for all input keys, so both fetched and
				// already present entities come back.
				return runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
			}
		}
		return entities;
	}
	
	/**
	 * Removes from the given pks those whose entity already exists in the entity set
	 * (holding the given column, if one is given).
	 * 
	 * @return true if any pk is left to be fetched
	 */
	public boolean checkPkInFormEntity(EntitySet entitset, List<Long> pks, String colName) {
		// Iterates a copy so the list can be edited inside the loop; each duplicate in the copy
		// removes one occurrence, so all duplicates of a loaded key go. With an empty entity set
		// nothing is removed.
		List<Long> pKs = new ArrayList<Long>(pks);
		if(entitset.hasEntity()) {
			for(Long pk: pKs) {
				if(entitset.getEntity(pk) != null && (colName == null || entitset.getEntity(pk).hasColumn(colName))) {
					pks.remove(pk);
				}
			}
		}
		return !pks.isEmpty();
	}

	/**
	 * Fetches the referenced column value for the given form.
	 * Generally meta contains only reference column name, this had to changed into actual column values.
	 * 
	 * @throws DataAccessException
	 */
	public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws DataAccessException {

		try{
			nview.loadNViewCompDetails();
		}
		catch(Exception e) {
			logger.log(Level.INFO, e.getMessage());
		}
		NView parentNView = nviewComp.getNView();

		// The relation is present when the entity holds a value under the relation table name; its
		// key or keys then select the referenced rows directly.
		boolean isRelExist = entity.hasColumn(nviewComp.getRelTableName());
		com.adventnet.ds.query.SelectQuery sq = null;
		Object pkValue = isRelExist ? entity.getValue(nviewComp.getRelTableName()) : null;

		List<String> selectedCols = null;
		// A Long key is matched with comparator 0; an ArrayList is turned into an array and
		// matched with comparator 8, like any other array value.
		if (isRelExist && pkValue!=null) {//when relation exists and corresponding pk is given
			sq = new SelectQueryImpl(new Table(nview.getTableName())); 
			selectedCols = DelugeUtil.addColumnsToSelectQuery(nview,nviewComp,sq);
			if(pkValue instanceof Long) {
				sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), pkValue, 0));		
			}
			else {
				if(pkValue instanceof ArrayList) {
					pkValue = ((ArrayList) pkValue).toArray();
				}
				sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), (Object[]) pkValue, 8));	
			}

		} else {//self lookup, or a related field fetched through the relation table
			pkValue = entity.getValue(parentNView.getPk());
			// Self lookups read the relation table by the parent key and join the referenced table
			// through the self-lookup key column.
			if(nviewComp.isSelfLookUp()) {
				sq = new SelectQueryImpl(new Table(nviewComp.getRelTableName())); 
				selectedCols = DelugeUtil.addColumnsToSelectQuery(nview,nviewComp,sq);
				sq.setCriteria(new Criteria(new Column(nviewComp.getRelTableName(), parentNView.getPk()), pkValue, 0));	
				sq.addJoin(new Join(nviewComp.getRelTableName(),nview.getTableName(),new String[] { nviewComp.getSelfLookUpRelPK() },new String[] { nview.getPk() },2));

			} else {
				sq = new SelectQueryImpl(new Table(parentNView.getTableName())); 
				sq.addSelectColumn(new Column(parentNView.getTableName(), parentNView.getPk())); 
				sq.addSelectColumn(new Column(nviewComp.getRelTableName(), "*"));
				selectedCols = DelugeUtil.addColumnsToSelectQuery(nview,nviewComp,sq);
				// A parent key that is not a Long, such as a record not saved yet, stores an empty
				// list and returns without a query.
				if(!(pkValue instanceof Long)) {
					entity.addOrUpdateColumn(nviewComp.getRelTableName(), new ArrayList<Object>());
					return;
				}
				else {
					sq.setCriteria(new Criteria(new Column(parentNView.getTableName(), parentNView.getPk()), pkValue, 0));	
					sq.addJoin(new Join(parentNView.getTableName(),nviewComp.getRelTableName(),new String[] { parentNView.getPk() },new String[] { parentNView.getPk() },2));
					sq.addJoin(new Join(nviewComp.getRelTableName(),nview.getTableName(),new String[] { nview.getPk() },new String[] { nview.getPk() },2));
				} 
			}
		}
		DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
		Iterator childRecords = relatedObject.getRows(nview.getTableName());
		Object value = ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, nview, nviewComp, subFormEntity, selectedCols);
		if(nviewComp.getComponentType().intValue() == 12 && value instanceof List) { //for component type 12, keep only the first value of the list
			value = ((List) value).isEmpty() ? null : ((List) value).size() > 0 ?  ((List) value).get(0) : value;
		}
		entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
	}

	
	/**
	 * Fetches the related component values for the given multiple component ids
	 * 
	 * @throws DataAccessException
	 */
	public void populateCompValues(RunTimeApp runTimeApp, NView nview, List<Long> relatedIDs, Entity entity, HashMap<String, EntitySet> relatedEntities) throws DataAccessException {
		// Adds every requested column the entity lacks to one select query keyed by the entity's
		// primary key: related fields join their relation table and read its referenced key,
		// others read their own column. Group components also trigger fetchDataForGroupFields and
		// register their group entity sets in relatedEntities.
		try {
			nview.loadNViewCompDetails();
		}
		catch(Exception e) {
			logger.log(Level.INFO, e.getMessage());
		}
		String tableName = nview.getTableName();
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk())); 
		sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), entity.getValue(nview.getPk()), 0));
		List<String> colNames = new ArrayList<String>();
		List<NViewComponent> groupComps = new ArrayList<NViewComponent>();
		for(Long compID: relatedIDs) {
		    NViewComponent nviewComp = nview.getNViewCompDetail(compID);
			String relTable = nviewComp.getRelTableName();
			String columnName = null;
			// A related field is fetched when its relation column is missing; any field, related
			// or not, is fetched when its own column is missing.
			if((relTable!=null && !entity.hasColumn(relTable)) || !entity.hasColumn(nviewComp.getColumnName())) {
				if(relTable != null) {
					columnName = relTable;
					Join refJoin = new Join(new Table(tableName, tableName),new Table(relTable, relTable),new String[] { nview.getPk() },new String[] { nview.getPk() },1);
					sq.addJoin(refJoin);
					sq.addSelectColumn(new Column(relTable, nviewComp.getRefNViewPK())); 
				}
				else {
					columnName = nviewComp.getColumnName();
					sq.addSelectColumn(new Column(nview.getTableName(), columnName));	
				}
				colNames.add(columnName);
			}
			if(nviewComp.isGroupComponent()) {
				groupComps.add(nviewComp);
			}
		}
		if(!colNames.isEmpty()) {
			DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
			Iterator childRecords = relatedObject.getRows(nview.getTableName());
			while(childRecords.hasNext()) {
				Row dataRow = (Row) childRecords.next();
				// Each selected column is copied onto the entity; with several rows, such as
				// several relation rows for one record, the last row's value wins.
				for(String colName: colNames) {
					entity.addOrUpdateColumn(colName, dataRow.get(colName));
				}
			}
		}
		
		// Group components are handled even when no column was fetched, so their entity sets
		// always end up in relatedEntities.
		if(!groupComps.isEmpty()) {
			fetchDataForGroupFields(nview, runTimeApp, entity.getValue(nview.getPk()));
			for(NViewComponent groupComp: groupComps) {
				relatedEntities.put(groupComp.getRefNViewTableName(), runTimeApp.getFormFromTable(groupComp.getRefNViewTableName()).getEntitySet());
			}
		}
	}
	
	/**
	 * Collects the group keys held by the given entities in each group field, per group table,
	 * then loads those rows with one query per table into that table's runtime form. pks may be
	 * one Long or a List of keys.
	 */
	public static void fetchDataForGroupFields(NView nview, RunTimeApp runTimeApp, Object pks) throws DataAccessException {
		List<Entity> entities = null;
		EntitySet entitySet = runTimeApp.getApp(nview.getAppID()).getForm(nview.getFormID()).getEntitySet();
		if(pks instanceof List) {
			entities = entitySet.getEntity((List) pks);
		}
		else if(pks instanceof Long) {
			entities = new ArrayList<Entity>();
			entities.add(entitySet.getEntity((Long) pks));
		}

		// Maps each group table name to the keys to load; the same table used by several fields
		// gets one combined key list.
		HashMap<String, List<Long>> tableVsPks = new HashMap<String, List<Long>>();
		if(nview.getGroupFieldIDs() != null) {
			for(Entity entity : entities) {
				for(Long fieldID: nview.getGroupFieldIDs()) {				
					NViewComponent groupComp = nview.getNViewCompDetail(fieldID);
					Object val = entity.getValue(groupComp.getColumnName());
					String refTable = groupComp.getRefNViewTableName();				
					if(tableVsPks.containsKey(refTable)) {
						tableVsPks.get(refTable).add((Long) val);
					}
					else {
						List<Long> groupPKs = new ArrayList<Long>();
						groupPKs.add((Long) val);
						tableVsPks.put(refTable, groupPKs);
					}
				}
			}
			for(String tableName: tableVsPks.keySet()) {
				com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName)); 
				sq.addSelectColumn(new Column(tableName, "*"));
				// The key column of a group table is named after the table plus "_PK".
				sq.setCriteria(new Criteria(new Column(tableName, tableName+"_PK"), tableVsPks.get(tableName).toArray(), 8));
				DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
				Iterator childRecords = relatedObject.getRows(tableName);
				ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getFormFromTable(tableName), nview);
			}
		}
	}
	
	
	
	/**
	 * Copies JSONArray elements into an Object array; empty arrays and read errors return null.
	 */
	public static Object[] convertToArray(JSONArray valueArray) {
		Object[] valueArr;
		try {
			if(valueArray.length() > 0) {
				valueArr = new Object[valueArray.length()];
				for(int i=0; i < valueArray.length(); i++) {
				    valueArr[i] = valueArray.get(i);
				}
				return valueArr;
			}
		}
		catch(Exception ex) {
			logger.log(Level.INFO, ex.getMessage());
		}
		return null;
	}
	
	/*for zia prediction dependent comp ids*/
	public List<Long> getUsedCompsInZia(NView refNview, Long formCompID) {
		// Returns every field id that shares a prediction component with formCompID: for each
		// prediction component of the form whose dependent fields include it, all of that
		// component's dependents are collected, formCompID included. Fields that are neither base
		// nor dependent fields, and any error, give an empty list.
		try {
		    ZCFormField fld = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
				
			if(!fld.isZiaBaseField() && !fld.isPredictionDependentField()) {
				return Collections.EMPTY_LIST;
			}
			
			ZCForm form = fld.getForm();
			
			Set<Long> fldIdSet = new HashSet<Long>();
			// Ids are gathered in a set, so each appears once and the result follows set order,
			// not form order.
			for(Long ziaId : form.getZiaComponentIds()){
				ZCFormField ziaFld = form.getFormField(ziaId);
				for(ZCFormField depFld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()){
					if(depFld.getFormComponentId().equals(fld.getFormComponentId())){
						for(ZCFormField f : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()){
							fldIdSet.add(f.getFormComponentId());
						}
					}
				}
			}
			List<Long> list = new ArrayList<Long>();
			list.addAll(fldIdSet);
			return list;
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception in getUsedCompsInZia", e);
		}
		return Collections.EMPTY_LIST;
	}
	
	/*
	 * while inserting records into a form, if the input field is a lookup/modulus field
	 * build the insert query for the corresponding relation table data.
	 * */
	private InsertQuery addToRelatedCompQueries(NView parentNView, Long pk, NViewComponent lkpComp, Long updValue) {
		// The row links the parent key to updValue, stored in the referenced component's column
		// for users fields and in the referenced primary key column otherwise. Fields without a
		// relation table return null.
		NView refNView = lkpComp.getRefNView();
		if(lkpComp.getRelTableName() != null) {
			InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(lkpComp.getRelTableName()));
			insQry.addColumn(parentNView.getPk(), pk);
			insQry.addColumn(lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refNView.getPk(), updValue);
			return insQry;
		}
		return null;
	}

	/**
	 * Maps component id to value for every component the entity holds; related fields are read
	 * under their relation table name and turned into record ids. The result feeds
	 * DelugeUtil.calculateAllZiaComponents.
	 */
	public HashMap<Long, Object> getCompidVSvalue(NView refNView, Entity entity) {
        HashMap<Long, Object> formComps = new HashMap<Long, Object>();
        Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
        entity.getColumns();
		while(formCompBeans.hasNext()) {
			NViewComponent formComp = formCompBeans.next();
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if(entity.hasColumn(columnName)) {
                // Related values hold keys of the referenced table, so they are turned into that
                // table's ID column values.
                Object value = formComp.getRelTableName() != null ? getRecordIDForLookup(formComp, entity.getValue(columnName)) : entity.getValue(columnName);
                formComps.put(formComp.getComponentID(), value);
            }                
        }
        return formComps;
    }

    /**
     * Looks up the ID default column of the referenced rows whose primary keys are in value,
     * dropping duplicate ids while keeping order. A single key gives a single id. Errors are
     * logged and give null.
     */
    public Object getRecordIDForLookup(NViewComponent nviewComp,Object value) {
        Criteria lookupCriteria = null;
        try {
			nviewComp.getRefNView().loadNViewCompDetails();
		} catch(Exception e) {
			logger.log(Level.SEVERE,"Could Not load nviewcomponents::::");
		}
    	String tableName =  nviewComp.getRefNView().getTableName();     	
    	if(value instanceof List) {
    		lookupCriteria = new Criteria(new Column(tableName, nviewComp.getRefNView().getPk()), ((List)value).toArray(), 8);
    	}else {
    		lookupCriteria = new Criteria(new Column(tableName, nviewComp.getRefNView().getPk()), value, 0);    		
    	}
		Object recordID = null;
		try {
			// Goes through getValueForColumn, so a non-lookup select whose key has no row can get
			// a new row inserted.
			recordID = getValueForColumn(tableName, lookupCriteria, (String)Fields.defaultFieldColumns.get("ID"),nviewComp);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Exception While fetching the record ids");
		}
		if(recordID instanceof List) {
			recordID = new ArrayList<Object>(new LinkedHashSet<Object>((List)recordID)); 
		}
		return value = recordID;		
	}
    
    /**
     * Recalculates every prediction component of the form for record pk in the runtime app and
     * writes the validated results onto that record's entity, related fields under their relation
     * table name. Validation failures are logged and the raw result is written.
     */
    public void addZiaFieldsToEntities(NView refNView, Long pk, RunTimeApp runTimeApp) {
    	DelugeFormBean formBean = (DelugeFormBean) refNView;
    	List<Long> ziaCompIds = formBean.getZiaComponentIds();
    	if(!ziaCompIds.isEmpty()) {
    		 EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
    		 Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
    		 HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentSubFormEntity);
    		 Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
    		 if(!ziafieldValues.isEmpty()) {
    			 for(Long compID : ziafieldValues.keySet()) {
    				 NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
    				 String columnName = nviewComp.getColumnName();
    				 Object value = ziafieldValues.get(compID);
    				 try {
						 value = validateAndGetValue(nviewComp,value,true,false);
					 } catch (Exception exp) {
						 logger.log(Level.SEVERE,"Exception While updating the value ");
					 }
    				 if(Util.isRelatedComponent(nviewComp)) {
    					 columnName = nviewComp.getRelTableName();
    				 }
    				 currentSubFormEntity.addOrUpdateColumn(columnName, value);
    			 }
    		 }
    	}
    }

    /**
     * Insert-time counterpart: related results become separate insert queries on the relation
     * table, while other results are added to the main insert query, escaped, with booleans turned
     * into 1 or 0. Results are also stored on the current entity.
     */
    @Override
    public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
    	List<Long> ziaCompIds = ((DelugeFormBean)refNView).getZiaComponentIds();
    	List<InsertQuery> insertQueryList = new ArrayList<InsertQuery>();
    	if(!ziaCompIds.isEmpty()) {
    		 EntitySet currentEntitySet = entitySet.get(refNView.getTableName());
    		 Entity currentEntity = currentEntitySet.getCurrentEntity();
    		 HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentEntity);
    		 Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
    		 if(!ziafieldValues.isEmpty()) {
    			 for(Long compID : ziafieldValues.keySet()) {
    				 NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
    				 Object value = ziafieldValues.get(compID);
					 // Empty-string results become null for fields that
					 // DelugeUtil.isNullValueNeededForZia marks.
					 value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null: value;
    				 try {
    					 value = validateAndGetValue(nviewComp,value,true,false);
    				 } catch (Exception exp) {
						 logger.log(Level.SEVERE,"Exception While updating the value ");
					 }
    				 if(Util.isRelatedComponent(nviewComp)) {
    					 if(value != null) {
    						 // The validated related value is parsed as one numeric key, so a
    						 // related result must be a single key here.
    						 InsertQuery inq = addToRelatedCompQueries(refNView, currentEntity.getPK(), nviewComp, Long.parseLong(value.toString()));
    						 insertQueryList.add(inq);
    						 //Adding relational module entity for later use
    						 currentEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
    					 }
    				 }
    				 else {
    					 String columnName = nviewComp.getColumnName();
        				 currentEntity.addOrUpdateColumn(columnName, value);
        				 value = escapeCharactersForInsertQry(value);
						 if(value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
							 value = value == Boolean.TRUE ? 1 : 0;
						 }
						 insertQuery.addColumn(nviewComp.getColumnName(), value);
    				 }
    			 }
    		 }
    	}
    	return insertQueryList;
    }

  /**
   * Only predictions depending on usedCompIds are recomputed. Related results replace relation
   * rows at once through addRecordIntoRelComponent; other results go into updQry with quotes
   * escaped and booleans turned into 1 or 0.
   */
  @Override
  public void updateZiaFields(NView refNView, UpdateQuery updQry, Entity entity,  List<Long> usedCompIds, HashMap<String,EntitySet> relatedEntities) throws Exception
  {
    // With no dependent prediction fields, nothing is recomputed and updQry is left unchanged.
    List<Long> dependentZiaFieldIDs = FormUtil.getAllDependentZiaFields(refNView.getFormID(), usedCompIds);
    if(!dependentZiaFieldIDs.isEmpty())
    {
      HashMap<Long,Object> currentFormIdVsValues = getCompidVSvalue(refNView, entity);
      Map<Long,Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(dependentZiaFieldIDs, currentFormIdVsValues);
      if(!ziafieldValues.isEmpty())
      {
        for(Long compID : ziafieldValues.keySet())
        {
          NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
          Object value = ziafieldValues.get(compID);
          value = value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp) ? null : value;
          try
          {
            value = validateAndGetValue(nviewComp, value, true, false);
          }
          catch (Exception exp)
          {
            logger.log(Level.SEVERE, "Exception While updating the value ");
          }
          if (Util.isRelatedComponent(nviewComp)) {
            addRecordIntoRelComponent(refNView, nviewComp, entity.getPK(), value, 0);
            entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
            continue;
          }
          String columnName = nviewComp.getColumnName();
          entity.addOrUpdateColumn(columnName,  value);
          if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())){
            value = value == Boolean.TRUE ? 1 : 0;
          }
          updQry.addColumn(nviewComp.getColumnName(), escapeQuotesForUpdateQry(value));
        }
      }
    }
  }

  /**
   * Builds a runtime app for the admin and app, loads every given entity set into it, and runs all
   * formula components. The current entity's results are escaped and added to insertQuery, with
   * booleans turned into 1 or 0; formulas without a result column on the entity are skipped.
   */
  @Override
  public void addFormulaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
    List<Long> formulaCompIds = refNView.getScriptComponentIds();
    RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp("" + getSystemProperties().getAdminZuID(), refNView.getAppID());
    for(String tableName: entitySet.keySet()) {
      RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(), tableName, entitySet.get(tableName));
      runTimeApp.addForm(runTimeForm);
    }
    // The file source is cast to the concrete class expected by the data source factory.
    CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance((LiveAppData) runTimeApp, (CreatorDelugeFileSource) getDelugeFileSource());
    CalculateFormula calFormula = new CalculateFormula(formulaCompIds, getSystemProperties(), creatorDelugeDataSource);
    Resultant resultant = calFormula.executeAllFormula();
    EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
    if(newEntity.hasEntity()) {
      Entity currentEntity = newEntity.getCurrentEntity();
      for(int ind=0; ind<formulaCompIds.size(); ind++) {
        Long formCompID = formulaCompIds.get(ind);
        NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
        String columnName = nviewComp.getColumnName();
        if(currentEntity.hasColumn(columnName)) {
          Object value = currentEntity.getValue(columnName);
          value = escapeCharactersForInsertQry(value);
          if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
            value = value == Boolean.TRUE ? 1 : 0;
          }
          insertQuery.addColumn(nviewComp.getColumnName(), value);
        }
      }
    }
  }

  public Object getDefaultValue(int actionType, NViewComponent nviewComp) {
    return ComponentUtil.getColumnDefaultValue(actionType, (DelugeFormComponentBean) nviewComp);
  }

  /**
   * Recomputes only formulas affected by usedCompIds for this record. Results are merged into the
   * entity, and each formula the calculator reports as updated is added to updQry. A null
   * resultant leaves both unchanged.
   */
  @Override
  public void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity,  List<Long> usedCompIds, HashMap<String,EntitySet> relatedEntities){
    RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp("" + getSystemProperties().getAdminZuID(), refNView.getAppID());
    for(String tableName: relatedEntities.keySet()) {
      RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(), tableName, relatedEntities.get(tableName));
      runTimeApp.addForm(runTimeForm);
    }
    CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance((LiveAppData) runTimeApp, (CreatorDelugeFileSource) getDelugeFileSource());
    CalculateFormula calFormula = new CalculateFormula(entity.getPK(), formulaCompIDs, getSystemProperties(), creatorDelugeDataSource);
    Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
    if (resultant != null) {
      Entity newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getCurrentEntity();
      // Merging first keeps the caller's entity in step with the recalculated values before the
      // update columns are added.
      entity.mergeEntity(newEntity);
      for (Long compID : resultant.getUpdatedFormulaComps()) {
        NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
        String columnName = nviewComp.getColumnName();
        if(newEntity.hasColumn(columnName)) {
          Object value = newEntity.getValue(columnName);
          if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
            value = value == Boolean.TRUE ? 1 : 0;
          }
          updQry.addColumn(nviewComp.getColumnName(), escapeQuotesForUpdateQry(value));
        }
      }
    }
  }

  /**
   * Portal status of the user behind the given zuid; any error is logged and gives false.
   */
  public boolean isPortal(Long zuid) {
    try {
      return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
    } catch (Exception e1) {
      logger.log(Level.SEVERE, "portal check error");
      return false;
    }
  }

  /**
   * Dispatches app and permission functions by their upper-case full name to OrgUtil. DELETEUSER
   * variants remove the user, then record the address in the resultant's org-function details
   * under the function name and app link name, and return a map holding emailId. Example: two
   * permission deletes in app "a" give {THISAPP.PERMISSIONS.DELETEUSER: {a: [x, y]}}. Unknown
   * names return null.
   */
  public Object evalOrgFunction(String completeFunctionName, Long appId, String appLinkName, Long zuid, String argValue, boolean isPortal, Resultant resultant) throws Exception {
    String returnVal = null;
    try {
      switch (completeFunctionName) {
        case "APP.ADMINUSERNAMES":
        case "THISAPP.PERMISSIONS.ADMINUSERNAMES":
        case "THISAPP.PORTAL.ADMINUSERNAMES":
          return OrgUtil.getAdminUserNames(appId);
        case "APP.USERS":
          return OrgUtil.getAppUsers(appId);
        // These names return null without any lookup.
        case "THISAPP.PERMISSIONS.USERS":
          return null;
        case "THISAPP.PORTAL.USERS":
          return null;
        case "APP.ROLES":
        case "THISAPP.PERMISSIONS.ROLES":
          return OrgUtil.getAppRoles(appId);
        case "APP.PROFILES":
          return OrgUtil.getAppProfiles(appId);
        case "THISAPP.PERMISSIONS.PROFILES":
          try {
            return OrgUtil.getOrgProfiles(appId);
          } catch (Exception e) {
            logger.log(Level.INFO, "Error while getting list of org profiles.");
            throw e;
          }
        case "THISAPP.PORTAL.PROFILES":
          try {
            return OrgUtil.getPortalProfiles(appId);
          } catch (Exception e) {
            logger.log(Level.INFO, "Error while getting list of portal profiles.");
            throw e;
          }
        case "APP.USEREMAILIDS":
          return OrgUtil.getAppUserEmailIds(appId);
        case "THISAPP.PERMISSIONS.USEREMAILIDS":
          return null;
        case "THISAPP.PORTAL.USEREMAILIDS":
          return null;
        case "APP.ADMINEMAILIDS":
        case "THISAPP.PERMISSIONS.ADMINEMAILIDS":
        case "THISAPP.PORTAL.ADMINEMAILIDS":
          return OrgUtil.getAdminEmailIds(appId);
        case "APP.LOGINUSERNAME":
        case "THISAPP.PERMISSIONS.LOGINUSERNAME":
        case "THISAPP.PORTAL.LOGINUSERNAME":
          return OrgUtil.getLoginUserName(zuid, appId, isPortal);
        case "APP.LOGINUSEREMAILID":
        case "THISAPP.PERMISSIONS.LOGINUSEREMAILID":
        case "THISAPP.PORTAL.LOGINUSEREMAILID":
          return OrgUtil.getLoginUserEmailId(zuid, appId, isPortal);
        case "APP.LOGINUSERROLE":
        case "THISAPP.PERMISSIONS.LOGINUSERROLE":
          return OrgUtil.getLoginUserRole(zuid, appId);
        case "APP.LOGINUSERPROFILE":
        case "THISAPP.PERMISSIONS.LOGINUSERPROFILE":
        case "THISAPP.PORTAL.LOGINUSERPROFILE":
          return OrgUtil.getLoginUserProfile(zuid, appId, isPortal);
        case "THISAPP.PERMISSIONS.DELETEUSER": {
          Map<String, Object> returnMap = new HashMap<>();
          returnMap.put("emailId", argValue);
          try {
            OrgUtil.removeUser(appLinkName, argValue);
          } catch (Exception ex) {
            logger.log(Level.INFO, "Error while assigning/updating user in org profile.");
            throw ex;
          }
          // The inner maps are created on first use, so later deletes in the same execution append
          // to the same list.
          HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
          if(!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER")) {
            HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
            functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
          }
          HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
          List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<String>());
          emlList.add(argValue);
          emailDetails.put(appLinkName, emlList);
          return returnMap;
        }
        case "THISAPP.PORTAL.DELETEUSER": {
          Map<String, Object> returnMap = new HashMap<>();
          returnMap.put("emailId", argValue);
          try {
            OrgUtil.removePortalUser(appLinkName, argValue);
          } catch (Exception ex) {
            logger.log(Level.INFO, "Error while assigning/updating user in org profile.");
            throw ex;
          }
          HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
          if(!functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
            HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
            functionExecDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
          }
          HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
          List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<String>());
          emlList.add(argValue);
          emailDetails.put(appLinkName, emlList);
          return returnMap;
        }
        case "APP.ISUSERINROLE":
        case "THISAPP.PERMISSIONS.ISUSERINROLE":
          return OrgUtil.isUserInRole(argValue, zuid, appId);
        case "APP.ISUSERINPROFILE":
        case "THISAPP.PERMISSIONS.ISUSERINPROFILE":
        case "THISAPP.PORTAL.ISUSERINPROFILE":
          return OrgUtil.isUserInProfile(argValue, zuid, appId);
        case "APP.ROLEFORUSER":
        case "THISAPP.PERMISSIONS.ROLEFORUSER":
          return OrgUtil.getRoleForUser(argValue, appId);
        case "APP.PROFILEFORUSER":
          return OrgUtil.getProfileForUser(argValue, appId);
        case "THISAPP.PERMISSIONS.PROFILEFORUSER":
        case "THISAPP.PORTAL.PROFILEFORUSER":
          try {
            return OrgUtil.getProfileForUserName(argValue, appId, isPortal);
          } catch (Exception e) {
            logger.log(Level.INFO, "Error while getting profile for the given user name.");
            throw e;
          }
        case "THISAPP.LOCALIZATION.LANGUAGE":
          return getSystemProperties().getLanguage();
        default:
          break;
      }
    } catch (Exception e) {
      throw e;
    }
    return returnVal;
  }

  /**
   * Portal users change profile through the portal call, others through the organisation call;
   * failures are logged and rethrown.
   */
  public void changeUserProfile(String appLinkName, String screenName, String profileName, boolean sendMail, boolean isPortal) throws Exception {
    try {
      if (isPortal) {
        OrgUtil.changePortalUserProfile(appLinkName, screenName, profileName, sendMail);
      } else {
        OrgUtil.changeOrgUserProfile(appLinkName, screenName, profileName, sendMail);
      }
    } catch (Exception ex) {
      logger.log(Level.INFO, "Error while assigning/updating user in profile.::::" + isPortal);
      throw ex;
    }
  }

  /**
   * Only on the platform setup: true sets the users Active and false InActive in the current
   * space, returning "success". Elsewhere "failed" is returned without any change.
   */
  public String changeUsersStatus(String[] emailIds, boolean status) throws Exception {
    if(AuthUtil.isPlatform()){
      Long spaceID = AppCreatorUtil.getZohoSpaceId();
      try
      {
        ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", Long.toString(spaceID));
        return "success";
      }
      catch(Exception ex)
      {
        logger.log(Level.INFO, "Error while changing the user status.::::", ex);
        throw ex;
      }
    }
    return "failed";
  }

  @Override
  public Long updatePKColumnHandling(NView refNView, InsertQuery insQry, Entity entity) {
    return updatePKColumnHandling(refNView,insQry,false,entity);
  }

  /**
   * Generates values for a fresh row of the form's table, then copies its primary key into the
   * insert query and the entity. Unless isALTQuery, it also copies RECORD_LINK_ID, stored on the
   * entity under the based-id column name, and every auto-number column. A generation failure is
   * logged and leaves the key null. Returns the key.
   */
  @Override
  public Long updatePKColumnHandling(NView refNView, InsertQuery insQry, boolean isALTQuery, Entity entity){
    Row r = new Row(refNView.getTableName());
    try {
      DataAccess.generateValues(r);
    } catch (Exception ex) {
      logger.log(Level.INFO, "Not able to generate PK" + ex.getMessage());
    }
    Long pk = (Long) r.get(refNView.getPk());
    insQry.addColumn(refNView.getPk(), pk);
    entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getPk(), pk));
    entity.setPK(pk);
    // Group rows are inserted with isALTQuery true, so they get only a primary key.
    if (!isALTQuery) {
      Long id = (Long) r.get("RECORD_LINK_ID");
      insQry.addColumn("RECORD_LINK_ID", id);
      entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getBasedIDColumn(), id));
      DelugeFormBean nview = (DelugeFormBean) refNView;
      List<FormComponentBean> nviewComps;
      try {
        nviewComps = nview.getAutoNumberComps();
      } catch (Exception ex) {
        // Failing to read the auto-number fields aborts the insert with IllegalStateException
        // rather than inserting without them.
        throw new IllegalStateException("Unable to read the auto-number fields of form " + refNView.getFormID(), ex);
      }
      Iterator<FormComponentBean> compNames = nviewComps.iterator();
      while (compNames.hasNext()) {
        FormComponentBean nviewComp = compNames.next();
        insQry.addColumn(nviewComp.getColumnName(), r.get(nviewComp.getColumnName()));
        if(entity != null) {
          entity.addColumn(Util.convertToColumnValObj(nview.getTableName(), nviewComp.getColumnName(), r.get(nviewComp.getColumnName())));
        }
      }
    }
    return (Long) r.get(refNView.getPk());
  }

  public void executeCustomStatement(CustomStatement statement) {

  }

  public List<Long> getUsedCompsInFormula(NView refNview, Long formCompID) {
    return DelugeUtil.getUsedCompIDInFormula(formCompID);
  }

  /**
   * Deletes relation rows that already point at the referenced record or records in val, so after
   * the caller's insert each of them is linked only from the new parent. A null val deletes
   * nothing.
   */
  @Override
  public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws DataAccessException {
    try {
      if(val != null) {
        // list values are matched as a set, single values by equality
        int operator = val instanceof List ? 8 : 0;
        val = val instanceof List ? ((List)val).toArray() : val;
        PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), val, operator));
      }
    } catch (DataAccessException e) {
      logger.log(Level.INFO, "Not able to add record incase of lookup" + e.getMessage());
      throw e;
    }
  }

  /**
   * Maps the keys to record link ids, drops blueprint jobs for those records when the form has any
   * blueprint, and deletes the conversation posts of those records.
   */
  @Override
  public void deleteRecordDependencies(Long formID, List<Long> pkList) throws Exception {
    List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formID, pkList);
    ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
    if(form!= null && form.getFormBlueprintDetails().getBlueprints().hasNext())
    {
      BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
      bpOperation.dropJobs(recLinkIdList);
    }
    ConversationManager.deletePostsForRecords(formID, recLinkIdList);
  }

  /**
   * For inline sub-forms, deletes the sub-form rows whose keys the main entity holds under the
   * relation column. For other sub-forms, deletes the relation rows of the main record. Delete
   * failures are logged.
   */
  public void removeSubFormEntries(NViewComponent subFormComponent, Entity mainEntity)
  {
    Criteria c;
    if(subFormComponent.isInlineSubForm())
    {
      Object pks = mainEntity.getValue(subFormComponent.getRelTableName());
      // A single Long key is wrapped in a list so both cases use the same array criteria.
      if(pks instanceof Long)
      {
        List pk = new ArrayList();
        pk.add(pks);
        pks = pk;
      }
      Column column = new Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
      c = new Criteria(column, (((List) pks).toArray()), 8);
      logger.log(Level.SEVERE, "subform Row deleted by clear task:: SubFormID {0} Deleted Record Count {1}", new Object[]{subFormComponent.getRefNView().getFormID(), ((List) pks).size()});
    }
    else
    {
      Column column = new Column(subFormComponent.getRelTableName(), subFormComponent.getNView().getPk());
      c = new Criteria(column, mainEntity.getPK(), 0);
    }
    try {
      PopulationUtil.getPersistence().delete(c);
    } catch (DataAccessException e) {
      logger.log(Level.INFO, "error in deleting subform row");
    }
  }

  /**
   * Collects sub-form keys from every main entity that holds the relation column, single keys and
   * lists alike, and deletes those rows in one call; failures are logged.
   */
  @Override
  public void removeInlineSubFormEntries(NViewComponent subFormComponent ,EntitySet mainEntitySet)
  {
    Iterator<Entity> entities = mainEntitySet.getEntities();
    List pk = new ArrayList();
    while(entities.hasNext()) {
      Entity entity = entities.next();
      if(entity.hasColumn(subFormComponent.getRelTableName())) {
        Object pks = entity.getValue(subFormComponent.getRelTableName());
        if (pks instanceof Long) {
          pk.add(pks);
        } else if (pks instanceof List) {
          pk.addAll((List) pks);
        }
      }
    }
    Column column = new Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
    // With no keys collected the delete receives an empty array.
    Criteria c = new Criteria(column, (pk.toArray()), 8);
    try {
      PopulationUtil.getPersistence().delete(c);
      logger.log(Level.SEVERE, "Inline subform Row deleted:: SubFormID {0} Deleted Record Count {1}", new Object[]{subFormComponent.getRefNView().getFormID(), pk.size()});
    } catch (DataAccessException e) {
      logger.log(Level.INFO, "error in deleting subform row");
    }
  }

    /**
     * Replaces the relation rows of record pk. Existing rows are deleted first; then, for a
     * non-null val, one row per list element, or one for a single value, links pk to the value.
     * Data access errors are logged and rethrown.
     */
    @Override
    public void addRecordIntoRelComponent(NView form, NViewComponent formComponent, Long pk, Object val , int line )throws Exception
    {
        try {
            Persistence pers = PopulationUtil.getPersistence();

            // clear the existing relation rows of this record (0 = equal comparison)
            pers.delete(new Criteria(new Column(formComponent.getRelTableName(), form.getPk()), pk, 0));
            if(val != null) {
                pers = PopulationUtil.getPersistence();
                DataObject dobj = DataAccess.constructDataObject();
                
                // For a single-select referenced component, other parents' links to the same
                // records are removed first.
                if(formComponent.isRefCompSingleSelect()) {
                    restrictOneToOneDuplicateEntries(formComponent, val);
                }
                String relPKColumn = formComponent.getRefNViewPK();
                // Self lookups store the referenced key in their own relation key column instead
                // of the referenced primary key column.
                if(formComponent.isSelfLookUp()){
                	relPKColumn = formComponent.getSelfLookUpRelPK();
                }
                if((val != null) && (val instanceof java.util.List)){
                    List<Long> valList = (List)val;
                        for(int valInd=0; valInd<valList.size(); valInd++) {
                            Row lkpRow = new Row(formComponent.getRelTableName());
                            lkpRow.set(form.getPk(), pk);
                            lkpRow.set(relPKColumn, valList.get(valInd));
                            dobj.addRow(lkpRow);
                        }
                }
                else {
                    Row lkpRow = new Row(formComponent.getRelTableName());
                    lkpRow.set(form.getPk(), pk);
                    lkpRow.set(relPKColumn, val);
                    dobj.addRow(lkpRow);
                }
                pers.add(dobj);                
            }
        }
        catch (DataAccessException ex) {
            logger.log(Level.INFO, "Not able to add record incase of lookup" + ex.getMessage());
            throw ex;
        }
    }
    
    public String getSendMailServerAddr(){
    	return DataModelConstants.SEND_MAIL_SERVER;
    }
    
    public String getSendMailPort(){
        return DataModelConstants.SEND_MAIL_PORT;
    }

    /**
     * Renders a view as an attachment file and returns a Hashtable with filecontent, filelength,
     * filetype, filename and status, where status true means the size cap was hit. New-live
     * admins, and every format other than type 5, use the new attachment builder; an error there
     * returns an empty table. Otherwise the older path builds the view query and writes batches of
     * up to 10000 records as XLS (type 1), CSV (type 2), TSV (type 3) or PDF (type 5).
     */
    public Hashtable getAttachmentFilePaths(Long viewID,String type,Criteria viewCriteria,String timeZone) throws Exception
    {
     
            String loginUser = getSystemProperties().getLoginName();
            Long loginUserZuid = getSystemProperties().getLoginZUID();
            Long loginUserID = null;
            if (loginUser != null)
            {
                loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
            }

            int fileType = AttachmentUtil.getFileType(type);
            boolean isNewLiveUser = FeatureStatusUtil.isNewLiveEnabled(getSystemProperties().getAdminZuID().toString());
          
            Hashtable returnMap = new Hashtable();

            // The older path below is used only for type 5 when the admin is not new-live.
            if((isNewLiveUser) || (fileType != 5) ){


                try
                {
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    ZCView view = mmb.getView(viewID);
                    ZCApplication app = view.getApplication();
                    ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
             
                    HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
                    logger.log(Level.INFO,"--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ",new Object[]{getSystemProperties().getLoginMailID()});

                   // Without a request, the login user id falls back to a lookup by the login
                   // email address.
                   if(currentReq == null && loginUserID == null && loginUser != null)
                   {
                        loginUserID = zcAccountUser.getUserIdFromEmailid(getSystemProperties().getLoginMailID());
                    }
                    LinkedHashMap<String, String> variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
                    if(currentReq != null && currentReq.getAttribute("isPortal") != null){
                        JSONObject reqDetails = new JSONObject();
                        reqDetails.put("isCustomerPortal",currentReq.getAttribute("isPortal"));
                        variablesInfo.put("reqDetails", reqDetails.toString());
                    }
                    AuthUtil.initPublicVariables(variablesInfo);
                    AuthModel.getInstance(app.getApplicationId()); 
                    
                    logger.log(Level.INFO," -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[]{(currentReq == null && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())), ZohoCreatorUtil.isAccountCreator5()});                   
                    // Without a request, when the account check in this condition holds and the
                    // login user is a super admin, the view is evaluated as the app owner; the
                    // public variables are rebuilt only when the owner's address differs from the
                    // login address.
                    if(currentReq == null &&  ZohoCreatorUtil.isAccountCreator5() && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())){
                        ZCAppResource zcAppResource = mmb.getResource(app.getApplicationId());
                        Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
                        loginUserID = applicationOwner.getUserId();
                        String appAdminMailId = zcAccountUser.getEmailFromZuid(zcAccountUser.getMyUserEntity(loginUserID).getZuid());
                        logger.log(Level.INFO," -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ",new Object[]{appAdminMailId,getSystemProperties().getLoginMailID()});
                        if(!appAdminMailId.equals(getSystemProperties().getLoginMailID())){
                        variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
                         AuthUtil.initPublicVariables(variablesInfo);
                        }
                        logger.log(Level.INFO,"--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}",getSystemProperties().getAdminZuID().toString());
                    }

                    logger.log(Level.INFO,"--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ",isNewLiveUser);
                    return  AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser, viewID, type,viewCriteria);
                }
                catch(Exception ex){
                    logger.log(Level.SEVERE," EXCEPTION IN NEW POPULATION ATTACHMENT :::{0}",ex);
                        return returnMap;
                    }

                }else{


            // Older path: collects view, form and app metadata, builds the query, then exports in
            // batches.
            logger.log(Level.INFO,"--- NEW POPULATION - OLD PDF ATTACHMENT {0} ",type);
            byte[] bytes = null;
            String fileContent = "";
            Hashtable<String,String> workflowTempHash = null;
            // get required variable values
            Long baseCritExprID = null;
            Long adminUserZuid = getSystemProperties().getAdminZuID();
            getSystemProperties().getAdminName();
            String adminUser = getSystemProperties().getAdminName();
            Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));

            Long sharedByID = AppCreatorAuthUtil.getUserID(adminUserZuid.toString());

            Range range = new Range(1, 0);
            DataObject viewObject = AppScriptUtil.getViewDetails(viewID);
            Long viewLinkID = (Long) (viewObject.getFirstRow("AppCreator_Views")).get("VIEW_LINK_ID");
            Row pageComponentRow = viewObject.getRow("Page_Component", new Criteria(new com.adventnet.ds.query.Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));
            String viewLinkName = (String) pageComponentRow.get("COMPONENT_NAME");
            String viewDisplayName = (String) pageComponentRow.get("DISPLAY_NAME");
            Row appcreatorViewRow = viewObject.getRow("AppCreator_Views", new Criteria(new com.adventnet.ds.query.Column("AppCreator_Views", "VIEW_ID"), viewID, 0));
            Integer viewType = (Integer) appcreatorViewRow.get("VIEW_TYPE");
            Long formID = (Long) (viewObject.getFirstRow("Sub_View")).get("FORM_ID");

            Row baseCriteriaRow = null;
            // New population reads the base criteria workflow's file id; the older layout reads
            // the criteria expression id. Either row may be absent, leaving the id null.
            if (BusinessUtil.isNewPopulation()) {
                baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria_Workflow", new Criteria(new com.adventnet.ds.query.Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), viewID, 0));
                if (baseCriteriaRow != null) {
                    baseCritExprID = (Long) baseCriteriaRow.get("FILE_ID");
                }
            } else {
                //get base criteria line and fetch expression id
                baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria", new Criteria(new com.adventnet.ds.query.Column("View_To_BaseCriteria", "VIEW_ID"), viewID, 0));
                if (baseCriteriaRow != null) {
                    baseCritExprID = (Long) baseCriteriaRow.get("CRITERIA_EXPRESSION_ID");
                }
            }
            // The first form of the view (VIEW_ORDER "1") supplies the base table name.
            Criteria formCriteria = new Criteria(new com.adventnet.ds.query.Column("Sub_View", "VIEW_ORDER"), "1", 0);
            long formId = (Long) viewObject.getRow("Sub_View", formCriteria).get("FORM_ID");
            formCriteria = new Criteria(new com.adventnet.ds.query.Column("Form", "FORM_ID"), formId, 0);
            String baseTableName = (String) viewObject.getRow("Form", formCriteria).get("TABLE_NAME");

            HashMap request = new HashMap();
            request.put("sharedByID", sharedByID);
            request.put("loginUserID", loginUserID);
            request.put("appOwner", adminUser);
            request.put("sharedBy", adminUser);
            request.put("loginUser", loginUser);
            request.put("secLevel", new Integer(1));
            request.put("viewID", viewID);
            request.put("adminUserZuid", "" + adminUserZuid);

            DataObject viewDetails = CreatorCacheUtil.getActualViewComponents(viewID);

            DataObject formDetailsDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false);
            //prepare request metadata
            List svcIDList = new ArrayList();
            List dispNameList = new ArrayList();
            List formCompIDList = new ArrayList();
            List formCompTypeList = new ArrayList();
            List groupByColIndices = new ArrayList();
            List groupByIDs = new ArrayList();

            HashMap autoFilterOptionMap = new HashMap();
            LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();
            HashMap hiddenColsMap = new HashMap();

            DataObject appDetails = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
            String appLinkName = (String) (appDetails.getRow("WebApplication")).get("LINK_NAME");
            //setFormActionMap
            HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO, formID);
            HashMap viewSpecificPropertyMap = ViewUtil.getViewPropertiesMap(viewID);
            HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request, adminUser, loginUser, adminUser, appDetails, formActionMap, viewSpecificPropertyMap);
            viewPropsMap.put("viewID", viewID);

            viewPropsMap.put("nViewName", AppCreatorUtil.getNViewName(formID));
            HashMap mergeCompHashMap = new HashMap();

            // collect the labels of the columns shown in this view
            com.adventnet.ds.query.SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
            selectQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
            selectQuery.addJoin(new Join("SubView_Components", "User_View_Comps", new String[]
                    {
                        "VIEW_COMPONENT_ID"
                    }, new String[]
                    {
                        "VIEW_COMPONENT_ID"
                    }, 1));
            selectQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]
                    {
                        "FORM_COMPONENT_ID"
                    }, new String[]
                    {
                        "FORM_COMPONENT_ID"
                    }, 2));
            Criteria hasUserViewCompsCri = new Criteria(new com.adventnet.ds.query.Column("User_View_Comps", "VIEW_ID"), viewID, 0);
            String visibleColumns = "";
            selectQuery.setCriteria(hasUserViewCompsCri);
            try {
                DataObject newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Iterator<Row> formCompItr = newDobj.getRows("Form_Component");
                while(formCompItr.hasNext()) {
                    Row formCompRow = formCompItr.next();
                    String delugeName = (String)formCompRow.get("LABEL_NAME");
                    // visibleColumns becomes the label names joined by ";", for example
                    // "Name;Email;Phone".
                    if(visibleColumns != ""){
                        visibleColumns += (";"+delugeName);
                    } else{
                        visibleColumns = delugeName;
                    }
                }

            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception Occurred in fetching rows"+e);
            }

        request.put("showColumns",visibleColumns);


            List c5SeqList = new ArrayList();
            List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request, viewDetails, viewID, formDetailsDO, formID, dispNameList, formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap, viewPropsMap, mergeCompHashMap, c5SeqList);
            List orderByList = AttachmentUtil.getOrderByList(viewDetails, viewID);

            String dateFormat = "dd-MMM-yyyy";

            if (appDetails != null) {
                Row webAppRow = appDetails.getRow("WebApplication");
                if (webAppRow != null) {
                    appLinkName = (String) webAppRow.get("LINK_NAME");
                    request.put("appLinkName", appLinkName);
                    dateFormat = (String) webAppRow.get("DATE_FORMAT");
                }
            }

            boolean isLimitReached = false;
            String fileExtn = "";
            Hashtable relationTableList = new Hashtable();
            List viewMetaData = new ArrayList();
            List refCompList = new ArrayList();
            com.adventnet.ds.query.SelectQuery viewQuery = null;

            // Feature 53 on the admin's bean selects the report query builder; otherwise the page
            // query builder receives the workflow hash with the form link name added.
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("" + adminUserZuid);
            if (zcBean.getIsFeatureEnabled(53)) {
                viewQuery = ViewManager.getActualQueryForReport(null, Boolean.FALSE.booleanValue(), viewDetails, appDetails, baseCritExprID, null, viewCriteria, orderByList, viewMetaData, viewCompPropsList, request, c5SeqList, true);
            } else {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                workflowTempHash = ViewUtil.getWorkflowTempHash(zcApp);
                String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getFormLinkName();
                workflowTempHash.put("formLinkName", formLinkName);
                viewQuery = ViewManager.getActualQueryForPage(viewDetails, appDetails, viewID, baseCritExprID, null, workflowTempHash, viewCriteria, null, orderByList, baseTableName, "" + adminUserZuid, relationTableList, viewMetaData, refCompList, new HashMap(), new HashMap());

            }

            // The key list decides how many records are exported; Range(1, 0) is passed as is to
            // the key lookup.
            List pkList = ViewManager.getPKListForView(viewQuery, range, baseTableName);

            int pkListSize = (pkList != null) ? pkList.size() : 0;
            int fetchedRecCount = 0;
            int countedBytes = 0;
            int fetchLimit = 10000;
            // With no key list the loop starts anyway; an empty key list means nothing is
            // generated.
            boolean needToGenerate = (pkList != null) ? pkListSize > fetchedRecCount : true;

            // Each format pulls batches of up to fetchLimit records starting at fetchedRecCount
            // until all keys are covered or the size cap is reached.
            switch (fileType) {
                case 1:
                    fileExtn = "xls";
                    // Create workbook setting
                    WorkbookSettings workbookSettings = new WorkbookSettings();
                    workbookSettings.setLocale(locale);
                    workbookSettings.setEncoding("UTF-8");
                    // Create a new workbook in a temporary file of its own
                    File tempFile = File.createTempFile(viewLinkName + "_xls_", ".xls");
                    WritableWorkbook workbook = null;
                    boolean isWorkbookClosed = false;
                    try {
                    workbook = Workbook.createWorkbook(tempFile, workbookSettings);
                    // Create sheet
                    int sheetIndex = 0;
                    WritableSheet sheet = workbook.createSheet(viewLinkName, sheetIndex);
                    while (needToGenerate) {
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        // the first batch also holds the header row
                        fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : (fetchedRecCount + masterList.size());
                        HashMap<String, List<Object>> exportDataMap = new HashMap<String, List<Object>>();
                        List<Object> dataList = new ArrayList<Object>();
                        dataList.add(viewCompPropsList);
                        dataList.add(masterList);
                        dataList.add(false);
                        exportDataMap.put(viewLinkName, dataList);
                        AttachmentUtil.constructXLS(sheet, exportDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, dateFormat, returnMap);
                        countedBytes = (returnMap.containsKey("countedBytes")) ? countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString()) : countedBytes;
                        // The cap compares whole megabytes, so it triggers from 16 MB upward; once
                        // reached, the partial workbook is not attached.
                        if ((countedBytes > 0) && (((countedBytes / (1024 * 1024)) > 15))) {
                            isLimitReached = true;
                            break;
                        }
                        // Example: 25,000 keys in batches of 10000: the first batch holds a header
                        // plus 10000 rows and counts 10000; after the third batch the count
                        // reaches 25,000 and the loop ends.
                        needToGenerate = (pkListSize > fetchedRecCount);
                    }
                    // The workbook is written and closed before the temporary file is read; the
                    // finally block deletes the file in every case.
                    workbook.write();
                    workbook.close();
                    isWorkbookClosed = true;
                    // The file is copied byte by byte into memory only when the cap was not
                    // reached.
                    if (!isLimitReached) {
                        FileInputStream fileInputStream = new FileInputStream(tempFile);
                        ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
                        int bytecontent;
                        try {
                            while (((bytecontent = fileInputStream.read()) != -1)) {
                                byteArrOutputStream.write(bytecontent);
                            }
                            bytes = byteArrOutputStream.toByteArray();
                        } finally {
                            fileInputStream.close();
                        }
                    }
                    } finally {
                        if (workbook != null && !isWorkbookClosed) {
                            try {
                                workbook.close();
                            } catch (Exception closeEx) {
                                logger.log(Level.SEVERE, "Exception while closing the workbook ::::", closeEx);
                            }
                        }
                        // The temporary file is removed whether the export succeeded, hit the cap
                        // or failed.
                        tempFile.delete();
                    }
                    break;
                case 2:
                case 3:
                    // Type 2 uses commas and the csv extension, type 3 tabs and tsv.
                    String separator = (fileType == 2) ? "," : "\t";
                    fileExtn = (fileType == 2) ? "csv" : "tsv";
                    StringBuilder fileStr = new StringBuilder();
                    while (needToGenerate) {
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : (fetchedRecCount + masterList.size());
                        AttachmentUtil.constructCSV(fileStr, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, separator, returnMap, null);
                        // countedBytes is replaced by the full text size so far instead of being
                        // added to, because the builder holds all batches.
                        bytes = fileStr.toString().getBytes();
                        countedBytes = bytes.length;
                        if ((countedBytes > 0) && (((countedBytes / (1024 * 1024)) > 15))) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = (pkListSize > fetchedRecCount);
                    }
                    break;
                case 5:
                    fileExtn = "pdf";
                    String critCacheKey = "";
                    if (viewCriteria != null) {
                        // With a view criteria, the criteria is put into a cache under a key made
                        // of the admin name, nanoTime and a fixed suffix.
                        CreatorCassandraCachePool cachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
                        critCacheKey = adminUser + "_" + System.nanoTime() + "_MailAttCrit";
                        cachePool.putToCache(critCacheKey, viewCriteria);
                        logger.log(Level.SEVERE, "CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", critCacheKey);
        
                    }
                    List pdfDataList = new ArrayList();
                    List richTextList = new ArrayList();
                    List headerList = new ArrayList();
                    while (needToGenerate) {
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : (fetchedRecCount + masterList.size());
                        // The header row comes from the first batch and is reused for the later
                        // ones.
                        headerList = (headerList.size() == 0) ? (List) masterList.get(0) : headerList;
                        AttachmentUtil.constructPDF(headerList, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, timeZone, pdfDataList, richTextList, returnMap);
                        countedBytes = (returnMap.containsKey("countedBytes")) ? countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString()) : countedBytes;
                        if ((countedBytes > 0) && (((countedBytes / (1024 * 1024)) > 15))) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = (pkListSize > fetchedRecCount);
                    }
                    // The PDF is generated from all batches only when the cap was not reached.
                    if (!isLimitReached) {
                        HashMap pdfDataMap = new HashMap();
                        pdfDataMap.put("resultList", pdfDataList);
                        pdfDataMap.put("rtfList", richTextList);
                        bytes = AttachmentUtil.generatePDF(pdfDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), locale, timeZone);
                    }
                    break;
                default:
                    break;
            }


            // Without content (cap reached, or an empty result) only type, name and status are
            // set.
            if (bytes != null) {
                returnMap.put("filecontent", bytes);
                returnMap.put("filelength", bytes.length);
            }
            returnMap.put("filetype", fileExtn);
            returnMap.put("filename", viewDisplayName + "." + fileExtn);
            returnMap.put("status", isLimitReached);

            return returnMap;



        }
    }

    /**
     * Exports the report as a PDF in memory and returns it as an attachment map named after the
     * report's display name.
     */
    public Hashtable getReportContent(Long reportId) throws Exception {

        java.io.ByteArrayOutputStream outputstream = new java.io.ByteArrayOutputStream();
        Hashtable workFlowHash = new Hashtable();
        Hashtable returnHash = new Hashtable();
        com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream, reportId, workFlowHash);
        byte[] bytes = null;
        bytes = outputstream.toByteArray();
        String fileName = AppCreatorUtil.getPageCompDisplayName(reportId);
        // status is true above 15 whole megabytes, that is from 16 MB upward.
        returnHash.put("status", (bytes.length > 0 && ((bytes.length / (1024 * 1024)) > 15)));
        returnHash.put("filecontent", bytes);
        returnHash.put("filelength", (bytes != null) ? bytes.length : 0);
        returnHash.put("filename", fileName + ".pdf");
        returnHash.put("filetype", "pdf");
        return returnHash;

    }

    public String getBaseIDColumn() {
        return "RECORD_LINK_ID";
    }

    /**
     * Non-inline formats render the template as a PDF for the record; a LIMITEXCEEDED status
     * returns only the status. Inline format returns the template's HTML as filecontent, with
     * filelength as its character count, plus its inline images when there are any.
     */
    public Hashtable getTemplateDetails(Long templateID, Long recordID, String fileTypeStr) throws Exception {
        String templateName = BeanCreationUtil.getTemplateName(templateID) + ".pdf";
        if (!fileTypeStr.equalsIgnoreCase("INLINE")) {
            Map<String, Object> pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateName);
            Hashtable returnHash = new Hashtable();
            returnHash.put("status", pdfRespMap.get("status"));
            if(SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"))){
                return returnHash;
            }
            byte[] bytes = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
            returnHash.put("filetype", fileTypeStr);
            returnHash.put("filecontent", bytes);
            returnHash.put("filelength", (bytes != null ? bytes.length : 0));
            returnHash.put("filename", templateName);
            return returnHash;
        } else {
            HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);
            String content = String.valueOf(templateHash.get("content"));
            Hashtable returnHash = new Hashtable();
            returnHash.put("filetype", fileTypeStr);
            returnHash.put("filecontent", content);
            returnHash.put("filelength", (content != null ? content.length() : 0));
            returnHash.put("filename", templateName);
            Hashtable attachmentHash = (Hashtable) templateHash.get("attachmentTable");
            // inlineImagesHash is added only when there are images, which generateAttachment uses
            // to add them as inline parts.
            if (attachmentHash.size() > 0) {
                returnHash.put("inlineImagesHash", attachmentHash);
            }
            return returnHash;
        }
    }
    
    /**
     * Unknown names give INVALID_USER_NAME; lookup errors give null.
     */
    public Long getUserId(String screenName) {
        try {
            Long userID = AppCreatorAuthUtil.getUserIdForUserName(screenName);
            if (userID != null) {
                return userID;
            } else {
                logger.log(Level.INFO, "usercase logger 2 null");
                return OperatorConstants.INVALID_USER_NAME;
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Error on fetch getUserID");
            return null;
        }
    }
    
    public Long getPublicUserId() throws DataAccessException{
    	return AppCreatorAuthUtil.getPublicUserID();
    }
        
    /**
     * Builds one HTML table row per call: the first call also opens the table with its heading,
     * and the final call closes it. A single call with both flags gives a complete one-row table.
     */
    public String getUserSubmittedData(String compName, Object value, boolean isFirst, boolean isFinal) {

        String namesVsValues = "";
        if (isFirst ) {
            namesVsValues = "<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
        }
        namesVsValues += "<tr><th align=left>" + compName + "</th><td>" + value + "</td></tr>";
        if (isFinal) {
            namesVsValues += "</table>";
        }
        return namesVsValues;
    }

    @Override
    public String getTimeZone() {
        return DataModelConstants.DEFAULTTIMEZONE;
    }

    /**
     * For users fields, a name, or a list of names, becomes ids through getUserId; other fields
     * and null values pass through unchanged.
     */
    public Object getUserId(Object value, NViewComponent nviewComp) {
        NView refNView = nviewComp.getNView();
        FormUtil.isNewForm(refNView.getFormID());
        if (value != null) {
            if (nviewComp.isSystemLookup()) {
                if (value instanceof List) {
                    List userNames = (List) value;
                    List<Object> idList = new ArrayList<Object>();
                    for (Object userName : userNames) {
                        idList.add(getUserId((String) userName));
                    }
                    return idList;
                } else {
                    return getUserId((String) value);
                }
            } else {
                return value;
            }
        } else {
            return value;
        }
    }
    
    /**
     * Resolves by user name when subCompName is null or USER_NAME, and by email for EMAIL_ID or
     * Email; fields of select type 2 look the address up among the app's portal users. Errors are
     * logged and give null.
     */
    public Long getUserIdFromUserValue(String scopeName, String subCompName, Long componentId) {
        Long userID = null;
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            ZCFormField zcFormField = (ZCFormField) mmb.getFormField(componentId);
            // system select type 2 marks a portal users field
            boolean isPortal = zcFormField != null && 2 == zcFormField.getSystemSelectType();
            if (subCompName == null || subCompName.equalsIgnoreCase("USER_NAME")) {
                userID = AppCreatorAuthUtil.getUserIdForUserName(scopeName);
            } else if (subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email")) {
                if (isPortal) {
                    Long appId = zcFormField.getForm().getApplicationId();
                    userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName, appId);
                } else {
                    userID = AppCreatorAuthUtil.getUserIdForEmail(scopeName);
                }
            }
            // If a users field resolves to someone whose portal status differs from the field's,
            // the id is replaced with 101L.
            if (userID != null && (zcFormField == null || zcFormField.isUsersField()) && zcAccountUsers.isPortalUser(userID) != isPortal) {
                userID = 101L;
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Error on fetch getUserID");
        }
        return userID;
    }
    
    /**
     * Users fields only: a single users field reads its own column; a multi-select users field
     * joins its relation table once, by the form's key, and reads USER_ID. isCriteria also sets
     * the column's data type. Other fields return null.
     */
    public Column constructColumnObjectForCustomField(SelectQuery selQry, CommonTree childTree, NViewComponent nviewComp, boolean isCriteria) {
        Column columnObj = null;
        if (nviewComp.isSystemLookup()) {
            String tableName = nviewComp.getNView().getTableName();
            String columnName = nviewComp.getColumnName();
            if (nviewComp.isMultiSelectUsersField()) {
                String relTable = nviewComp.getRelTableName();
                String tablePK = nviewComp.getNView().getPk();
                if (!selQry.isTableInJoin(relTable)) {
                    Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable),
                            new String[]{tablePK}, new String[]{tablePK}, 1);
                    selQry.addJoin(refJoin);
                }
                tableName = relTable;
                columnName = "USER_ID";
            }
            columnObj = new Column(tableName, columnName);
            if(isCriteria) {
            	QueryUtil.setColumnDataType(columnObj, tableName);
            }
        }
        return columnObj;
    }

    /**
     * Joins the relation table of a multi-select users field and returns its USER_ID column.
     */
    public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry, NViewComponent parentComponent, NViewComponent nviewComp) {
        Column columnObj = null;
        String relTable = nviewComp.getRelTableName();
        // Under a parent component the alias is the parent id, "_" and the relation table, so two
        // parents reaching the same relation table get separate joins.
        String childAlias = parentComponent != null ? parentComponent.getComponentID() + "_" + relTable : relTable;
        NView currNView = nviewComp.getNView();
        if (!selQry.isTableInJoin(childAlias)) {
            Join refJoin = new Join(new Table(currNView.getTableName(), currNView.getTableName()),
                    new Table(relTable, childAlias), new String[]{currNView.getPk()},
                    new String[]{currNView.getPk()}, 1);
            selQry.addJoin(refJoin);
        }
        columnObj = new Column(childAlias, "USER_ID");
        QueryUtil.setColumnDataType(columnObj, relTable);
        return columnObj;
    }
    
    /**
     * Queries MyUsers on the upper-cased column, comparator 8 for lists and 0 otherwise. No match
     * gives a list holding only INVALID_USER_NAME; a database error gives null.
     */
    public List<Long> getUserID(String columnName , Object value){
    	Column columnObj = new Column("MyUsers",columnName.toUpperCase());
        QueryUtil.setColumnDataType(columnObj, "MyUsers");
    	com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
    	sq.addSelectColumn(new Column("MyUsers","USER_ID"));
        Criteria cri=getProperCriteria(columnObj,value,(value instanceof List)?8:0);
        sq.setCriteria(cri);
    	List<Long> UserIDs = new ArrayList<Long>();
      	try {
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rows = (Iterator<Row>) dataObject.getRows("MyUsers");
			// The marker is added only when the query found no user at all.
			if(rows.hasNext()){
	      		while(rows.hasNext()){
	        		Row row = rows.next();
	        		Long userID = Long.valueOf(row.get("USER_ID").toString());
	        		UserIDs.add(userID);
	        	}
	      	}
	      	else
	        UserIDs.add(OperatorConstants.INVALID_USER_NAME);
          	return UserIDs;
      	} 
        catch (DataAccessException e) {
			logger.log(Level.INFO,"fetching user ids:::");
			return null;
      	}
	}
   
    /**
     * Expands the requested sub-field for each fetched value. For multi-select users, a single
     * fetch takes the first value (a list of ids or one id) and a list fetch flattens every inner
     * list; other fields map each value, returning null for null input.
     */
    public List<Object> getCustomFetchValues(NViewComponent nviewComp, String subCompName, List<Object> actualVals, boolean isList) {
        List<Object> returnVals = new ArrayList<Object>();
        if(nviewComp.isMultiSelectUsersField()) {
            if(!isList) {
                // An empty list is passed on as val itself, which is a List, so nothing is added;
                // a null input adds a single null.
                Object val = actualVals != null && !actualVals.isEmpty() ? actualVals.get(0) : actualVals;
                if(val instanceof List) {
                    for(Object i : (List)val) {
                        returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
                    }
                } else {
                    returnVals.add(val == null ? val : getCustomFetchValue(nviewComp, subCompName, val));
                }
            } else {
                // Each element of actualVals must itself be a list of ids here.
                for(Object iterList : actualVals) {
                    for(Object i : (List)iterList) {
                        returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
                    }
                }
            }
        } else {
            // Other fields return null for a null input instead of an empty list.
            if(actualVals == null){
                return null;
            }
            for(Object i : actualVals) {
                returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
            }
        }
        return returnVals;
    }
    
    public Object getCustomFetchValue(NViewComponent nviewComp, String subCompName, Object actualVal) {
    	return getCustomFetchValue(nviewComp.getComponentType(), subCompName, actualVal);
    }

    /**
     * Image (20) and URL (21) values are split into parts and the requested part returned. Users
     * (30) return the requested user attribute, or null for the public user. Types 18, 137 and 138
     * go to the file source for name, actualname, type or content. Unknown sub-field names, and
     * errors, return the value itself.
     */
    public Object getCustomFetchValue(int compType, String subCompName, Object actualVal) {
    	try {
    		switch (compType) {
			case 18:
				break;
			case 20:
				// Image parts live in the parsed map's splitHash entry; an unknown part name
				// returns the full value.
				Hashtable imgDetails = AppCreatorUtil.parseImgString((String) actualVal);
				imgDetails = (Hashtable) imgDetails.get("splitHash");
				if (subCompName.toLowerCase().equals("source")) {
					return imgDetails.get("zcsource-");
				} else if (subCompName.toLowerCase().equals("link")) {
					return imgDetails.get("zcfieldlink-");
				} else if (subCompName.toLowerCase().equals("alttext")) {
					return imgDetails.get("zcalttext-");
				} else if (subCompName.toLowerCase().equals("target")) {
					return imgDetails.get("zctarget-");
				} else if (subCompName.toLowerCase().equals("title")) {
					return imgDetails.get("zctitle-");
				}
				return actualVal;
			case 21:
				// URL parts are read from the parsed map directly.
				Hashtable urlDetails = AppCreatorUtil.parseUrlString((String) actualVal);
				if (subCompName.toLowerCase().equals("url")) {
					return urlDetails.get("zcurl-");
				} else if (subCompName.toLowerCase().equals("linkname")) {
					return urlDetails.get("zclnkname-");
				} else if (subCompName.toLowerCase().equals("title")) {
					return urlDetails.get("zctitle-");
				} else if (subCompName.toLowerCase().equals("target")) {
					return urlDetails.get("zctarg-");
				}
				return actualVal;
			case 30:
                // The value may be an id or a user name; a value that does not parse as a number
                // is looked up by name.
                Long userID = null;
                try {
                    userID = Long.parseLong(actualVal.toString());
                } catch (Exception e) {
                    userID = AppCreatorAuthUtil.getUserIdForUserName(actualVal.toString());
                }
                logger.log(Level.SEVERE, "{0,e}", new Object[]{subCompName});
                MyUsers user = AppCreatorAuthUtil.getUser(userID);
                logger.log(Level.SEVERE, "{0,e}", new Object[]{subCompName});
                // The public user has no exposed attributes, so null is returned for it.
                if (user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)) {
                    return null;
                }
                // Upper-cased names are matched first; the inner switch handles exact spellings
                // whose upper-case forms are not in the outer list, such as Display_Name or
                // emailid.
                switch (subCompName.toUpperCase()) {
                    case "USER_ID":
                        return user.getUserId();
                    case "USER_NAME":
                        return user.getUserName();
                    case "FIRST_NAME":
                        return user.getFirstName();
                    case "LAST_NAME":
                        return user.getLastName();
                    case "EMAIL_ID":
                        return user.getEmailId();
                    case "STATUS":
                        return user.getStatus();
                    case "ROLE":
                        return user.getRole();
                    case "ZUID":
                        return user.getZuid();
                    case "CONFIRMATION_STATUS":
                        return user.getConfirmationStatus();
                    default:
                        // These names are matched case-sensitively; any other spelling returns the
                        // stored value.
                        switch (subCompName) {
                            case "Display_Name":
                                return CreatorUser.getUserByZuid(user.getZuid()).getDisplayName();
                            case "username":
                                return user.getUserName();
                            case "emailid":
                                return user.getEmailId();
                            case "Email":
                                return user.getEmailId();
                            default:
                                return actualVal;
                        }
                }
			case 137:
			case 138:
                // drops the part between the first and the second underscore
                String fieldString = actualVal.toString();
                // Example: "abc_123_file.pdf" gives "abc_file.pdf"; text with fewer than two
                // underscores throws, and the catch returns the value unchanged.
                String val1 = fieldString.substring(0, fieldString.indexOf("_"));
                String val2 = fieldString.substring(fieldString.indexOf("_", fieldString.indexOf("_") + 1));
                actualVal = val1 + val2;
                break;
			default:
				return actualVal;
    		}
			// File content is read only when the sub-field asked for is content.
			boolean isContentNeeded = false;
			if (subCompName.toLowerCase().equals("content")) {
				isContentNeeded = true;
			}
			Map<String, Object> fileDetails = null;
			// A size-limit error files code 101 with the maximum size in whole megabytes.
			try{
			fileDetails = getDelugeFileSource()
					.getFileDetailsWithSizeRestr((String) actualVal, getSystemProperties().getAdminName(),
							isContentNeeded, delugeLimitations.getMaxFileSize(), -1);
			}
			catch(ExecutionException e){
				final int oneMB = 1024*1024;
				ExecutionException eex= ExecutionException.getInstance(101,"fileLimitCause","fileSizeLimitExceeded",new String[] { (delugeLimitations.getMaxFileSize()/oneMB) + "" },-1);
				ErrorUtil.fileError(eex);
			}
			if (getDelugeFileSource().isFailureStatus(fileDetails)) {
				logger.log(Level.SEVERE, "Exception While fetching File Details");
			}
			// An empty details map means no file was found, and null is returned.
			if(fileDetails.isEmpty()) {
				return null;
			}
			if (subCompName.toLowerCase().equals("name")) {
				return fileDetails.get("filename").toString();
			} else if(subCompName.toLowerCase().equals("actualname")){
				String fileName = (String) fileDetails.get("actualFileName");
				return fileName;
			} else if (subCompName.toLowerCase().equals("type")) {
				return fileDetails.get("filetype");
			} else if (subCompName.toLowerCase().equals("content")) {
				Object bytes = fileDetails.get("filecontent");
				// Content is decoded with the platform default charset.
				return bytes != null ? new String((byte[]) bytes) : bytes;
			} else {
				return actualVal;
			}
    	} catch (ExecutionException exp) {
    		ErrorUtil.fileError(exp);
    		return actualVal;
    	} catch(Exception e) {
    		logger.log(Level.SEVERE, "Error while spliting customField value into subcomponents::::");
    		return actualVal;
    	}
    }
    
    /**
     * Write-side counterpart of getCustomFetchValue: replaces one part of an image or URL value
     * and rebuilds the stored text. A users field returns the new sub-field value as the whole
     * value. Unknown parts and other types return the original value, as do errors.
     */
    @Override
    public Object constructCustomField(NViewComponent nviewComp, String subCompName, Object subCompVal, Object actualVal) {
		int compType = nviewComp.getComponentType();
        try {
            switch (compType) {
                case 20:
                    Hashtable imgDetails = AppCreatorUtil.parseImgString((String) actualVal);
                    imgDetails = (Hashtable) imgDetails.get("splitHash");
                    if (subCompName.toLowerCase().equals("source")) {
                        imgDetails.put("zcsource-", subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    } else if (subCompName.toLowerCase().equals("alttext")) {
                        imgDetails.put("zcalttext-", subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    } else if (subCompName.toLowerCase().equals("title")) {
                        imgDetails.put("zctitle-", subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    } else if (subCompName.toLowerCase().equals("target")) {
                        imgDetails.put("zctarget-", subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    } else if (subCompName.toLowerCase().equals("link")) {
                        imgDetails.put("zcfieldlink-", subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    break;
                case 21:
                    // URL parts are taken from the splitHash entry of the parsed map before one of
                    // them is replaced.
                    Hashtable urlDetails = AppCreatorUtil.parseUrlString((String) actualVal);
                    urlDetails = (Hashtable) urlDetails.get("splitHash");
                    if (subCompName.toLowerCase().equals("url")) {
                        urlDetails.put("zcurl-", subCompVal);
                        return AppCreatorUtil.parseUrlField(urlDetails, "");
                    } else if (subCompName.toLowerCase().equals("linkname")) {
                    	urlDetails.put("zclnkname-", subCompVal);
                        return AppCreatorUtil.parseUrlField(urlDetails, "");
                    } else if (subCompName.toLowerCase().equals("title")) {
                    	urlDetails.put("zctitle-", subCompVal);
                    	return AppCreatorUtil.parseUrlField(urlDetails, "");
                    } 
                    break;
                // For users fields the new sub-field value becomes the stored value as is.
                case 30: 
                	return subCompVal;
                default:
                	return actualVal;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Error while constructing customField value from subcomponents::::");
            return actualVal;
        }
		return actualVal;
    }
    
    /**
     * Hex digests through library helpers; the parameter name does not restrict the input to URLs.
     */
    public String sha512(String url) {
        return IAMUtil.sha512Hex(url);
    }

    public String sha256(String url) throws Exception {
      return CodecUtil.sha256Hex(url);
    }	
    
	public String md5(String originaltext){
		return IAMUtil.MD5(originaltext);
	}
	
    /**
     * Creates a group row entity with a new key from ExecutionUtil, copies the sub-field values
     * from refEntity, and adds it to the group form's entity set before returning it.
     */
    public Entity createGroupFieldEntity(NViewComponent nviewComp, Entity refEntity, RunTimeApp app) {
        Entity newEntity = new Entity(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewTableName() + "_PK");
        Long altPK = ExecutionUtil.getGroupFieldPK((LiveAppData) app, (DelugeFormComponentBean) nviewComp);
        newEntity.setPK(altPK);
        newEntity.addColumn(Util.convertToColumnValObj(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewPK(), altPK));
        copyGroupFieldEntity(nviewComp, refEntity, newEntity);
        app.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
        return newEntity;
    }
    
    /**
     * Copies every sub-field column, storing null where the source lacks it or is null.
     */
    public void copyGroupFieldEntity(NViewComponent nviewComp, Entity fromEntity, Entity toEntity) {
        // Copying an entity onto itself is skipped.
        if (!toEntity.equals(fromEntity)) {
            NView refNview = nviewComp.getRefNView();
            Iterator<String> iter = refNview.getNViewComponents().keySet().iterator();
            while (iter.hasNext()) {
                NViewComponent subFieldComp = refNview.getNViewCompDetail(iter.next());
                String subFieldColName = subFieldComp.getColumnName();
                Object column_value = fromEntity != null ? (fromEntity.hasColumn(subFieldColName) ? fromEntity.getValue(subFieldColName) : null) : null;
                toEntity.addOrUpdateColumn(subFieldColName, column_value);
            }
        }
    }
    
    public Boolean isURLContainsXSSVector(String url){
    	return AppCreatorUtil.isURLContainsXSSVector(url);
    }

    /**
     * Applies an assignment to a group field of mainEntity and returns the queries to run. With an
     * existing group row: no value and no sub-field delete it and clear the link; a Map updates
     * every sub-field; a single sub-field update writes one column and deletes the row when it
     * leaves every sub-field empty. Without a row, a non-null value inserts a new one and links it
     * from the main record. Address values are checked for valid coordinates.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Query> updateGroupFieldValues(CommonTree statementTree, Entity mainEntity, NViewComponent nviewComp, Long subVarID, UpdateQuery updQry, Object updateValue, RunTimeApp runTimeApp, HashMap<String, EntitySet> relatedEntities, UpdateQuery mainQry) throws Exception {
        List<Query> queries = null;
        Long mainPK = mainEntity.getPK();
        NView refNView = nviewComp.getNView();
        Object obj = mainEntity.hasColumn(nviewComp.getColumnName()) ? mainEntity.getValue(nviewComp.getColumnName()) : null;
        String columnName = null;
        queries = new ArrayList<>();
        if (obj != null) {
            Long pk = (Long) obj;
            refNView = nviewComp.getRefNView();
            String altTableName = refNView.getTableName();
            Criteria criteria = new Criteria(new Column(altTableName, refNView.getPk()), pk, 0);
            // Assigning null to the whole group field deletes its row and sets the main record's
            // link column to null.
            if (updateValue == null && subVarID == null) {
                DeleteQuery delQry = new DeleteQuery(new com.zoho.deluge.query.Table(altTableName, refNView.getTableName()), criteria);
                queries.add(delQry);
                mainQry.addColumn(nviewComp.getColumnName(), null);
                mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), null);
            } else {
                Entity refEntity = runTimeApp.getForm(refNView.getGroupFormID()).getEntitySet().getEntity(pk);
                updQry.setCriteria(criteria);
                // A Map assignment validates latitude and longitude together for address fields,
                // treating missing values as empty.
                if(updateValue instanceof Map) {
                    HashMap<String, Object> valMap = (HashMap)updateValue;
                    if(nviewComp.isAddressComponent()) {
                        String latValue = valMap.get("latitude") == null ? "" : (String) valMap.get("latitude");
                        String longValue = valMap.get("longitude") == null ? "" : (String) valMap.get("longitude");
                        validateLatLongValues(latValue, longValue, statementTree.getLine());
                    }
                    Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
                    while (iter.hasNext()) {
                        NViewComponent subComp = refNView.getNViewCompDetail(iter.next());
                        String colName = subComp.getColumnName();
                        // Sub-fields missing from the map are written as null.
                        String colValue = valMap.get(colName) == null ? null : valMap.get(colName).toString();
                        Object val = colValue != null ? validateAndGetValue(subComp, colValue, true, false) : colValue; 
                        updQry.addColumn(colName, escapeQuotesForUpdateQry(val));
                        refEntity.addOrUpdateColumn(colName, val);
                    }
                    queries.add(updQry);
                }
                else {
                    DeleteQuery delQry = null;
                    boolean toDelete = false;
                    NViewComponent subComp = refNView.getNViewCompDetail(subVarID);
                    columnName = subComp.getColumnName();
                    String colValue = updateValue == null ? null : updateValue.toString();
                    if(nviewComp.isAddressComponent()) {
                        validateLatLongValues(refEntity, columnName, colValue, statementTree.getLine());
                    }
                    Object val = colValue != null ? validateAndGetValue(subComp, colValue, true, false) : colValue; 
                    refEntity.addOrUpdateColumn(columnName, val);
                    updQry.addColumn(columnName, escapeQuotesForUpdateQry(val));
                    // Example: clearing "city" when street and zip are already empty deletes the
                    // row; if zip still holds text the row is updated instead.
                    if (updateValue == null) {
                        // The grouped row is deleted only when all of its sub-fields are empty
                        toDelete = true;
                        Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
                        while(iter.hasNext() && toDelete) {
                            columnName = refNView.getNViewCompDetail(iter.next()).getColumnName();
                            String colvalue = (String) refEntity.getValue(columnName);
                            toDelete = (colvalue == null || colvalue.equals("")) ? true : false;
                        }
                    }
                    // Deleting also clears the link column on the main record and entity.
                    if (toDelete){
                        delQry = new DeleteQuery(new com.zoho.deluge.query.Table(altTableName, refNView.getTableName()), criteria);
                        mainQry.addColumn(nviewComp.getColumnName(), null);
                        mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), null);
                    }
                    queries.add(toDelete ? delQry : updQry);
                }
                // The updated group entity is also registered in relatedEntities for later steps
                // of the same statement.
                Util.updateEntitySetMap(relatedEntities, refEntity);
            }

        } else if (updateValue != null) {
            // No group row yet: a new row gets a fresh key, and the main record is updated to
            // point at it.
            NView altNView = nviewComp.getRefNView();
            String altTableName = altNView.getTableName();
            InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(altTableName));
            UpdateQuery upQuery = new UpdateQuery(new com.zoho.deluge.query.Table(refNView.getTableName()));
            upQuery.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), mainPK, 0));
            Entity newEntity = new Entity(altTableName, altNView.getPk());
            // isALTQuery true gives the new row only a primary key, without record link id or
            // auto-number columns.
            Object altPk = updatePKColumnHandling(altNView, insQry, true, newEntity);
            mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), altPk);
            upQuery.addColumn(nviewComp.getColumnName(), altPk);
            if (updateValue instanceof Map ) {
                HashMap<String, Object> valMap = (HashMap)updateValue;
                if(nviewComp.isAddressComponent()) {
                    String latValue = valMap.get("latitude") == null ? "" : (String) valMap.get("latitude");
                    String longValue = valMap.get("longitude") == null ? "" : (String) valMap.get("longitude");
                    validateLatLongValues(latValue, longValue, statementTree.getLine());
                }
                Iterator<String> iter = altNView.getNViewComponents().keySet().iterator();
                while (iter.hasNext()) {
                    NViewComponent subComp = altNView.getNViewCompDetail(iter.next());
                    String colName = subComp.getColumnName();
                    // Components missing from the value map get a null value
                    Object colVal = valMap.getOrDefault(colName, null);
                    if(colVal != null) {
                        colVal = validateAndGetValue(subComp, colVal, true, false);
                        insQry.addColumn(colName, escapeCharactersForInsertQry(colVal));
                    }
                    newEntity.addOrUpdateColumn(colName, colVal);
                }
            } 
            else {
                // A single sub-field assignment writes only that sub-field; all others start as
                // null on the new entity.
                Iterator<String> iter = altNView.getNViewComponents().keySet().iterator();
                while (iter.hasNext()) {
                    NViewComponent subComp = altNView.getNViewCompDetail(iter.next());
                    if(subComp.getComponentID().equals(subVarID)) {
                        String colName = subComp.getColumnName();
                        String colValue = updateValue.toString();
                        
                        // A single coordinate is checked only against its own range, since the
                        // other one is not set yet.
                        if(colName.equals("latitude")) {
                            validateLatValue(colValue, statementTree.getLine());
                        }
                        else if(colName.equals("longitude")) {
                            validateLongValue(colValue, statementTree.getLine());
                        }
                        
						Object val = colValue != null ? validateAndGetValue(subComp, colValue, true, false) : colValue;
                        insQry.addColumn(colName, escapeCharactersForInsertQry(val));
                        newEntity.addOrUpdateColumn(colName, val);
                    }
                    else {
                        newEntity.addOrUpdateColumn(subComp.getColumnName(),null);
                    }
                }
            }
            // The new entity is registered both in relatedEntities and in the group form's entity
            // set; the insert is listed before the update of the main record.
            Util.updateEntitySetMap(relatedEntities, newEntity);
            runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
            ((List) queries).add(insQry);
            queries.add(upQuery);
        }
        return queries;
    }

    /**
     * Returns "alt_" + formID when the id belongs to one of the AL tables registered under keys 33
     * or 34; otherwise null.
     */
    public static String getALTableFromFormID(Long formID){
        String altableName = null;
        if(isGroupFieldFormID(formID)){
            altableName = "alt_" + formID;
            return altableName;
        }
        return null;
    }

    /**
     * Compares formID with the numeric suffix of the AL table names registered under 33 and 34.
     * Example: table "alt_512" matches form id 512. Lookup or parse errors give false.
     */
    public static boolean isGroupFieldFormID(Long formID){
        try{
            if(AppCreatorUtil.hasALTableName(33)){
                if(formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(33).replace("alt_","")))){
                    return true;
                }
            }
            return AppCreatorUtil.hasALTableName(34) && formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(34).replace("alt_","")));
        }
        catch (NumberFormatException | DataAccessException de){
            logger.log(Level.INFO," Unable to get tableName ");
            return false;
        }
    }

    /**
     * Everything after the first underscore is parsed: "alt_512" gives 512.
     */
    public static Long getFormIDFromALTableName(String altableName){
        return Long.valueOf(altableName.substring(altableName.indexOf("_") + 1));
    }

    /**
     * True when the table name equals the AL table registered under 33 or 34; errors give false.
     */
    public static boolean isGroupTable(String tableName){
        try{
            if(AppCreatorUtil.hasALTableName(33)){
                if(tableName.equals(AppCreatorUtil.getALTableName(33))){
                    return true;
                }
            }
            return AppCreatorUtil.hasALTableName(34) && tableName.equals(AppCreatorUtil.getALTableName(34));
        }
        catch (NumberFormatException | DataAccessException e){
            logger.log(Level.INFO," Unable to get tableName ");
            return false;
        }
    }

    /**
     * Returns the form's field ids in sequence order; any error is logged and gives the ids
     * gathered so far, usually an empty list.
     */
    public List<Long> getFormFieldsSortBySeqNo(Long formId) {
        List<Long> orderedFormComponent = new ArrayList<>();
        try {
            ZCForm formObject = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            if (formObject != null) {
                Iterator<ZCFormField> formComps = formObject.getFormFieldsSortBySeqNo();
                while (formComps.hasNext()) {
                    ZCFormField fc = formComps.next();
                    orderedFormComponent.add(fc.getFormComponentId());
                }
            }
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
        } catch (MissingMetaObjectException e) {
            logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
        }

        return orderedFormComponent;
    }

    /**
     * Thin wrappers over feature flags, so other engine code can check them without importing the
     * feature utility.
     */
    public boolean isOldPopBuiltinFunc() {
        return FeatureUtil.isFeatureEnabled(327);
    }

    public boolean isFeatureEnabled(int property) {
        return FeatureUtil.isFeatureEnabled(property);
    }

    /**
     * True only for paid plans; any error reading the plan gives false.
     */
    public boolean isAttachmentFeatureEnabled() {
        boolean isAttachmentFeatureEnabled = false;
        try{
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo(); 
            isAttachmentFeatureEnabled = AccountProfile.isPaidPlan(planNo);
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Error in isAttachmentFeatureEnabled check ", e);   
        }
        return isAttachmentFeatureEnabled;
    }

    /**
     * Returns null when the sub-form's displayable fields cannot be read.
     */
    public List getSubformDisplayableFields(NViewComponent subFormComp) {
        List listOfCompIds = null;
        try{
            listOfCompIds =  ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Error in getSubformDisplayableFields check ", e);   
        }
        return listOfCompIds;
    }

    /**
     * Feature flag checks for the CPA criteria paths; each maps to one flag number.
     */
    public boolean isCPAEnabled() {
        return FeatureUtil.isFeatureEnabled(778);
    }

    public boolean isCPAFetchCriteriaEnabled() {
        return FeatureUtil.isFeatureEnabled(780);
    }

    public boolean isCPAFetchCriteriaFormerEnabled() {
        return FeatureUtil.isFeatureEnabled(781);
    }

    /**
     * Both CPA write checks need a data source set on this instance as well as their feature flag.
     */
    public boolean isCPAInsertEnabled() {
        if (datasource != null) {
            return FeatureUtil.isFeatureEnabled(546);
        } else {
            return false;
        }
    }

    public boolean isCPACrudEnabled() {
        if (datasource != null) {
            return FeatureUtil.isFeatureEnabled(532);
        } else {
            return false;
        }
    }

    /**
     * True when the address is confirmed, false otherwise.
     */
    public Boolean isEmailConfirmed(String mailid) {
        if (CreatorIAMUtil.isEmailConfirmed(mailid)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCollectionObjectSizeSkipNeeded() {
        return FeatureUtil.isFeatureEnabled(350);
    }

    /**
     * Rejects a coordinate pair outside latitude −90..+90 or longitude −180..+180 with error code
     * 1, at errorLine.
     */
    @Override
    public void validateLatLongValues(String latValue, String longValue, int errorLine) {
        if (!CommonUtil.isValidLatLon(latValue, longValue)) {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatLongValue",
                    new String[]{"-90", "+90", "-180", "+180"}, errorLine);
        }
    }

    /**
     * Validates the new coordinate together with the other coordinate already on the entity; if
     * that one is empty, only the new value's own range is checked. Example: new latitude 95 with
     * stored longitude 10 fails; new latitude 45 with no stored longitude passes. Other column
     * names are not checked.
     */
    public void validateLatLongValues(Entity refEntity, String colName, String value, int errorLine) {
        String latValue = refEntity.getValue("latitude") != null ? (String) refEntity.getValue("latitude") : "";
        String longValue = refEntity.getValue("longitude") != null ? (String) refEntity.getValue("longitude") : "";
        if (colName.equals("latitude") && !longValue.isEmpty()) {
            validateLatLongValues(value, longValue, errorLine);
        } else if (colName.equals("longitude") && !latValue.isEmpty()) {
            validateLatLongValues(latValue, value, errorLine);
        } else if (colName.equals("latitude")) {
            validateLatValue(value, errorLine);
        } else if (colName.equals("longitude")) {
            validateLongValue(value, errorLine);
        }
    }
    
    /**
     * Unparsable text and values outside −90..90 both raise the same error; −90 and 90 themselves
     * pass.
     */
    public void validateLatValue(String latValue, int errorLine){
        try {
            Double lat = Double.parseDouble(latValue);
            if (lat < -90.0 || lat > 90.0)
                throw new Exception();
        } catch (Exception ex) {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue",
                    new String[]{"latitude", "latitude", "-90", "+90"}, errorLine);
        }
    }
    
    /**
     * Same rule for longitude with bounds −180 and 180, which pass.
     */
    public void validateLongValue(String longValue, int errorLine){
        try {
            Double lon = Double.parseDouble(longValue);
            if (lon < -180.0 || lon > 180.0)
                throw new Exception();
        } catch (Exception ex) {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue",
                    new String[]{"longitude", "longitude", "-180", "+180"}, errorLine);
        }
    }

    /**
     * Finds the symbol table of the app that owns functionID. A cached app name is used directly.
     * Otherwise the function's details are read from file, the link name has "_" replaced by "-",
     * the mapping is cached, and the function detail is registered on the current or the other
     * app's table, which is returned.
     */
    public SymbolTable loadFunctionDetails(SymbolTable currentSymTable, Long functionID) throws Exception
    {
        DelugeAppBean currentAppSymTable = (DelugeAppBean) currentSymTable;
        String appLinkName = currentAppSymTable.getAppNameFromFuncID(functionID);
        if(appLinkName!= null){
            return appLinkName.equals(currentSymTable.getAppLinkName()) ? currentSymTable : currentAppSymTable.getSymbolTable(appLinkName);
        }
        else{
            Hashtable<String, Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(currentSymTable.getOwnerZUID(),functionID);
            appLinkName = (String)functionDetail.get("appLinkName");
            // Example: "my_app" becomes "my-app".
            appLinkName = appLinkName.replaceAll("_", "-");
            currentAppSymTable.setfunctionIDsVsAppName(functionID, appLinkName);
            if(appLinkName.equals(currentSymTable.getAppLinkName())){
                FunctionDetailInterface functionInterface = currentAppSymTable.getFunctionDetailInterface(functionDetail, functionID);
                currentAppSymTable.addFunctionDetail(functionInterface);
                return currentSymTable;
            }
            else{
                DelugeAppBean participatingAppBean = (DelugeAppBean)currentAppSymTable.getSymbolTable(appLinkName);
                FunctionDetailInterface functionInterface = participatingAppBean.getFunctionDetailInterface(functionDetail, functionID);
                participatingAppBean.addFunctionDetail(functionInterface);
                return participatingAppBean;
            }
            
        }
       
    }

    /**
     * Counts added files up and deleted files down for the admin's scope; errors are logged only.
     */
    @Override
    public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames) {
        String scopeID = "" + systemProps.getAdminZuID();
        try {
            if (addedFileNames != null && addedFileNames.size() > 0) {
                BusinessUtil.updateFileCnt(scopeID, addedFileNames, true);
            }
            if (deletedFileNames != null && deletedFileNames.size() > 0) {
                BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false);
            }
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Unable to update file size");
        }
    }

    @Override
    public String getFilePathForImage(String imageUrl){
        return FormFieldElementUtil.getImageName(imageUrl);
    }

    @Override
    public Object escapeCharactersForInsertQry(Object actualObject) {
        return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
    }

    @Override
    public Object escapeQuotesForUpdateQry(Object actualObject) {
        return WorkFlowInfoImpl.escapeQuotesForUpdateQry(actualObject);
    }

    /**
     * Replaces every character matching the excluded-parameter pattern with "_", then trims the
     * name according to the given file size.
     */
    public String getFilePath(String fileName, Long fileSize) throws Exception {
        String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
        return FileUtil.trimFileBasedonMaxChars(filePath, fileSize);
    }
    
    /**
     * Turns link field option text into ids. AR fields use AR model ids, dropping values without
     * one. Without blueprint v2, ids come from the field's option table; with it, STATUS and
     * CURRENT_STAGE use option ids and NAME uses blueprints of formID whose display names match.
     * Unresolved or failing cases return an empty list.
     */
    public List<Long> getLinkFieldIDs(CommonTree exprTree, Object expressionVal, NViewComponent nviewComp, Long formID) throws Exception {
        
        if(nviewComp.isARField()) {
            try{
                ARDetails arDetails = ARDetails.getInstance();
                if(expressionVal instanceof List) {
                    // Each failing lookup maps to null and is then filtered out, so one bad value
                    // does not drop the others.
                    return (List) ((List)expressionVal).stream().map(optionVal -> {
                        try {
                            return arDetails.getARModelID(optionVal.toString());
                        } catch(Exception e1) {
                            return null;
                        }
                    }).filter(Objects::nonNull).collect(Collectors.toList());
                }
                Long optionId = arDetails.getARModelID(expressionVal.toString());
                return optionId != null ? Arrays.asList(optionId) : new ArrayList<>();
            }catch(Exception exp){
                ErrorUtil.fileError(ExecutionException.getInstance(105, "invalidState", "errorAccessingARField",
                        new String[]{nviewComp.getLinkName()}, -1));
            }
            
        }
        else {
            try {
                Long appID = nviewComp.getNView().getAppID();
                if(!BlueprintUtil.isBlueprintV2Enabled(appID)) {
                    ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
                    if(expressionVal instanceof List) {
                        return (List) ((List)expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
                    }
                    Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
                    return optionId != null ? Arrays.asList(optionId): new ArrayList<>();
                }
                else {
                    BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
                    switch(jobField) {
                        case STATUS :
                        case CURRENT_STAGE: {
                            ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
                            if(expressionVal instanceof List) {
                                return (List) ((List)expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
                            }
                            Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
                            return optionId != null ? Arrays.asList(optionId): new ArrayList<>();
                        }
                        case NAME:{
                            // A single name is wrapped in a list so both forms go through the same
                            // blueprint match.
                            List<String> bpNames = (expressionVal instanceof List) ? (List)expressionVal : new ArrayList<>(Arrays.asList((String)expressionVal));
                            return BlueprintUtil.getBlueprintsMatchedWithDispName(formID, bpNames);
                        }
                        default:
                            break;
                    }
                }
            }
            catch(Exception e) {
                logger.log(Level.SEVERE, "Exception while getting ID for linkfield value", e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Example: components 11 and 22 with "Form_Picklist_Option" give
     * "11_22_Form_Picklist_Option_a". The criteria builders rebuild the same alias to reach the
     * joined table.
     */
    public static String getTableAlias(List<NViewComponent> nviewCompList, String tableName){
        StringBuilder tableAlias = new StringBuilder() ;
        for(NViewComponent nviewComp : nviewCompList) {
            tableAlias.append(nviewComp.getComponentID() + "_");
        }
        tableAlias.append(tableName);
        tableAlias.append("_a");
        return tableAlias.toString();
    }
    
    /**
     * Resolves the module meta table that backs the link field's module.
     */
    public String getModuleTableName(NViewComponent nviewComp) {
        LinkComponentBean linkCompBean = (LinkComponentBean) nviewComp;
        String moduleName = linkCompBean.getLinkFieldModuleName();
        return ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(moduleName);
    }

	/**
	 * Joins the table holding a link field's display text and returns its text column. AR fields
	 * join AR_Model on AR_MODEL_ID and read DISPLAY_NAME. Blueprint v2 apps join the module table
	 * under an alias of parent and field ids, reading OPTION_VALUE by OPTION_ID for STATUS and
	 * CURRENT_STAGE or LINK_NAME by BLUEPRINT_ID for NAME. Others join Form_Picklist_Option on
	 * OPTION_ID.
	 */
	@Override
	public Column constructColumnObjForLinkField(SelectQuery selQry,NView parentNView, NViewComponent nviewComp,NViewComponent parentNViewComp){
		String mainTableName = null;
		String mainTableAlias = null;
		String childTableName = null;
		String childTableAlias = null;
		String mainTableColumn = null;
		String childTableColumn = null;
		Column columnObj = null;
		if(nviewComp.isARField()){
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			childTableName = "AR_Model";
    		List<NViewComponent> nviewCompList =Arrays.asList(nviewComp);
    		childTableAlias = getTableAlias(nviewCompList,"AR_Model");
    		mainTableColumn= nviewComp.getColumnName();
    		childTableColumn="AR_MODEL_ID";
    		columnObj = new Column(childTableAlias,"DISPLAY_NAME");
		}
		else{
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			mainTableColumn = nviewComp.getColumnName();
			List<NViewComponent> nviewCompList = new ArrayList<>();
			try {
				if(BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					nviewCompList.add(parentNViewComp);
					nviewCompList.add(nviewComp);
					childTableName = getModuleTableName(nviewComp);
					childTableAlias = getTableAlias(nviewCompList,childTableName);
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
					switch(jobField){
						case CURRENT_STAGE:
						case STATUS: 
							childTableColumn="OPTION_ID";
							columnObj = new Column(childTableAlias,"OPTION_VALUE");
							break;
						case NAME:
							childTableColumn="BLUEPRINT_ID"; 
							columnObj = new Column(childTableAlias,"LINK_NAME");
							break;
					} 
				}else {
					nviewCompList.add(nviewComp);
					childTableName = "Form_Picklist_Option";
		    		childTableAlias = getTableAlias(nviewCompList,"Form_Picklist_Option");
		    		childTableColumn="OPTION_ID";
		    		columnObj = new Column(childTableAlias,"OPTION_VALUE");
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Exception occured ",e);//No I18N
				ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria","invalidCriteriaDet", -1);//NO I18N
				ErrorUtil.fileError(eexp);
			}
    		
    	}
		// The join is added once per alias, so repeated use of the same link field reuses it.
		if(!selQry.isTableInJoin(childTableAlias)) {
			Join refJoin = new Join(new Table(mainTableName,mainTableAlias),new Table(childTableName,childTableAlias),new String[]{mainTableColumn},new String[]{childTableColumn},1);
	    	selQry.addJoin(refJoin);
		}
		QueryUtil.setColumnDataType(columnObj, childTableName);
		return columnObj;
	}
	
	/**
	 * Link fields use the blueprint v2 builder when the app has it, otherwise the older builder;
	 * failures file invalidCriteria (code 110) and return null. Other fields get a plain criteria.
	 */
	@Override
	public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp , String tableName, int opr , CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
		if (nviewComp.isLinkField()){
			try {
				if(BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					return buildCriteriaForLinkField(columnObj,expressionVal,nviewComp,opr,criteriaContext,parentNViewComp);
				}
				return buildCriteriaForLinkFieldOld(columnObj,expressionVal,nviewComp,tableName,opr,criteriaContext);
				} catch(Exception e){
					logger.log(Level.SEVERE,"Exception occured ",e);//No I18N
					ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria","invalidCriteriaDet", -1);//NO I18N
					ErrorUtil.fileError(eexp);
					return null;
				}
		}
		return getProperCriteria(columnObj, expressionVal, opr);
	}

	/**
	 * Link field criteria calc
	 * Creator field supported
	 * @param columnObj
	 * @param expressionVal
	 * @param nviewComp
	 * @param mainTableName
	 * @param opr
	 * @param criteriaContext
	 * @return
	 */
	public Criteria buildCriteriaForLinkFieldOld(Column columnObj, Object expressionVal, NViewComponent nviewComp , String mainTableName, int opr,CriteriaUtil.CriteriaContext criteriaContext){
		if(expressionVal == null){
			Column stageColumnObj =  new Column(mainTableName, nviewComp.getColumnName());
			Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
			return emptyFieldCrit;
		}
		Criteria mainCriteria = null;
		if (nviewComp.isARField()){
			mainCriteria = getProperCriteria(columnObj,expressionVal,opr);
		}
		else{
			mainCriteria = getProperCriteria(columnObj,expressionVal,opr,false);
			// In FILTER context picklist criteria also match FORM_COMPONENT_ID on the same alias
			// that getTableAlias gave the join, limiting matches to this field's options.
			if(CriteriaUtil.CriteriaContext.FILTER.equals((CriteriaUtil.CriteriaContext)criteriaContext)){
				List<NViewComponent> nviewCompList = new ArrayList<>();
				nviewCompList.add(nviewComp);
				Column colObj = new Column(getTableAlias(nviewCompList,"Form_Picklist_Option"),"FORM_COMPONENT_ID");
				Criteria formCompIDCrit = ZCCriteria.get(colObj,nviewComp.getComponentID(),0);
				mainCriteria = formCompIDCrit.and(mainCriteria);
			}
		}
		return mainCriteria;
		
	}

	/**
	 * Link field criteria calc
	 * Blueprint fields supported
	 * @param columnObj
	 * @param expressionVal
	 * @param nviewComp
	 * @param opr
	 * @param criteriaContext
	 * @param parentNViewComp
	 * @return
	 */
	public Criteria buildCriteriaForLinkField(Column columnObj, Object expressionVal, NViewComponent nviewComp , int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp){

		if(expressionVal == null) {
			String blueprintTable = nviewComp.getNView().getTableName();
			Column stageColumnObj = new Column(blueprintTable, nviewComp.getColumnName());
			Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
			return emptyFieldCrit;
		}

		Criteria mainCriteria = null;
		if(nviewComp.isARField()) {
			mainCriteria = getProperCriteria(columnObj,expressionVal,opr);
		} else{
			mainCriteria = getProperCriteria(columnObj,expressionVal,opr,false);
			if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
				Column colObj;
				List<NViewComponent> nviewCompList = new ArrayList<>();
				String moduleTableName = getModuleTableName(nviewComp);
				String columnName = "";
				Long value = nviewComp.getComponentID();
				nviewCompList.add(parentNViewComp);
				// The alias lists the parent component and then this one, the same order used when
				// the join was built.
				BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
				switch(jobField) {
					case CURRENT_STAGE:
					case STATUS:
						columnName = "FORM_COMPONENT_ID";
						value = nviewComp.getComponentID();
						break;
					case NAME:
						columnName = "FORM_ID";
						value = parentNViewComp.getNView().getFormID();
						break;
				}
				nviewCompList.add(nviewComp);
				colObj = new Column(getTableAlias(nviewCompList, moduleTableName), columnName);
				Criteria formCompIDCrit = ZCCriteria.get(colObj, value, 0);
				mainCriteria = formCompIDCrit.and(mainCriteria);
			}
		}
		return mainCriteria;
	}
	
	
	/**
	 * Used in Deluge to find the hashed value via sha1
	 */
	@Override
	public String sha1(String key) throws Exception {
		// The key is passed as a one-element array to the hex helper.
		return CodecUtil.sha1Hex(new String[] {key});
	}
	

	
	/**
	 * Reads up to maxSize bytes of the file. Going over the cap returns only status LIMITEXCEEDED,
	 * and any other failure only FAILURE. Success returns the bytes with status SUCCESS, the path
	 * as filename and filetype "mixed".
	 */
	@Override
	public Hashtable<String, Object> getAttachmentContent(String filePath,String adminUserDisp,int maxSize){
		byte[] bytes = null;
		Hashtable<String, Object> returnMap = new Hashtable<String, Object>();
		try{
			logger.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}",new Object[]{filePath,adminUserDisp}); //No I18N
			bytes = DelugeUtil.getDocumentContent(null, adminUserDisp, filePath,true,maxSize);
			try {
				int oneMB = 1048576;
				String fileType = "";
				if(filePath!=null && !filePath.isEmpty()) {
					String[] filetypearray = filePath.split("\\.");
					fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length-1] : fileType;
				}
				// These size thresholds only log, like in getFileContent.
				if(bytes.length > 50 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
				if(bytes.length > 15 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
				if(bytes.length > 10 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
				if(bytes.length > 5 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
				if(bytes.length>oneMB && bytes.length < 5 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
			}catch(Exception ex) {
				logger.log(Level.SEVERE, "Exception Occured");
			}
		}
		catch( SizeLimitExceededException rex){
			// The map holds only the status, so callers check checkIfLimitExceeded before reading
			// content.
			logger.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath",rex);//No I18N
			returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);//No I18N
			return returnMap;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while Fetching File for filepath",e);//No I18N
			returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);//No I18N
			return returnMap;
		} 
		
		returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);//No I18N
		returnMap.put("filecontent", bytes);//No I18N
		returnMap.put("filelength", bytes!=null ? bytes.length : 0);//No I18N
		returnMap.put("filename", filePath);//No I18N
		returnMap.put("filetype", "mixed");//No I18N
		return returnMap;
	}
	
	/**
	 * True only for LIMITEXCEEDED; a missing status gives false.
	 */
	@Override
	public boolean checkIfLimitExceeded(Map<String,Object> fileAttachDetails) {
		SendMailUtil.attachmentsStatus attachStatus=(SendMailUtil.attachmentsStatus) fileAttachDetails.get("status");//No I18N
		return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
	}

	/**
	 * Only URLs accepted by isCreatorURL get the app-info header; the header is built once per
	 * referencer and reused. Errors are logged and the header is left out.
	 */
	@Override
	public void setAppChainingHeader(ExecutionReferencer refObj, HashMap<String, String> headerMap, String urlString) {
		try {
			if(isCreatorURL(urlString)) {
				if(refObj !=null) {
					if(refObj.getAppInfoHeader() == null) {//The app header is cached on the referencer and fetched only once
						JSONObject appInfoHeader = DelugeUtil.getAppInfoHeader(refObj);
						refObj.setAppInfoHeader(appInfoHeader);
					}
					JSONObject appInfoHeader = (JSONObject)refObj.getAppInfoHeader();
					headerMap.put("X-ZOHO-APP-INFO",appInfoHeader.toString());//No ZX18N_CHECK
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,  "Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ", e);
		}
	}
	
	@Override
	public boolean isCreatorURL(String url) {
		String creatorUrl = "https://"+BusinessUtil.getRebrandValForKey("creatorservername");
		String zohoApiUrl = "https://www."+BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");//No ZX18N_CHECK
		//Add based on DC, if more DC's are added
		switch (DataModelConstants.ZC_SETUPNAME) {
			case "au":
				zohoApiUrl += ".com.au/creator";//No ZX18N_CHECK
				break;
			case "eu":
				zohoApiUrl += ".eu/creator";//No ZX18N_CHECK
				break;
			case "in":
				zohoApiUrl += ".in/creator";//No ZX18N_CHECK
				break;
			case "cn":
				zohoApiUrl += ".com.cn/creator";//No ZX18N_CHECK
				break;
			default:
				zohoApiUrl += ".com/creator";//No ZX18N_CHECK
				break;
		}
		// A plain prefix test on the whole URL text.
		if(url.startsWith(creatorUrl) || url.startsWith(zohoApiUrl)) {
			return true;
		}
		return false;
	}

	
	/**
	 * Sends the mail described by mailClient. Error 119 is thrown unless the admin's address is
	 * confirmed. The body is HTML or text by content type, cc, bcc and reply-to are set when
	 * present, attachments are added, and the send response is passed to the error mail check.
	 * SendFailedException reports invalid, then valid-unsent addresses; other exceptions become
	 * invalidAddrExcep.
	 */
	@Override
	public void executeMailTask(MailClient mailClient) throws Exception{
		String mailid = getSystemProperties().getAdminMailID(); 
		// The confirmation check runs before any mail object is built.
		if(!isEmailConfirmed(mailid)){
			throw ExecutionException.getInstance(119, "invalidAccountNotVerified","invalidAccountNotVerified",-1);//NO I18N				
		}
		String serverAddress = getSendMailServerAddr();
		String port = getSendMailPort();
		String charset="UTF-8";
		Properties props = new Properties();	
		String from = mailClient.getFromAddr();
		props.setProperty("FROMADDRESS", from);//No I18N
		props.setProperty("SERVERADDRESS", serverAddress);//No I18N
		String subject = mailClient.getSubject();
		if(subject == null){
			subject = "";
		}
		props.setProperty("SUBJECT", subject);//No I18N
		props.setProperty("CHARSET", charset);//No I18N
		props.setProperty("PORT", port);//No I18N
		
		List<String> toAddr= mailClient.getToAddr();
		List<String> ccAddr= mailClient.getCCAddr();
		List<String> bccAddr= mailClient.getBCCAddr();
		List<String> replyToAddr = mailClient.getReplyTo();
		// Newlines in the subject are replaced with spaces.
		subject = subject.contains("\n") ? subject.replace("\n"," ") : subject;//No ZX18N_CHECK
		Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<String>(toAddr), subject);
		mail.setMailType(3);		
		// Content type "text/html" or "html", ignoring case, sends HTML; anything else sends text.
		mail.setMessage(mailClient.getMessage(),(mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html"))?Mail.ContentType.HTML:Mail.ContentType.TEXT );
		if(ccAddr != null){
			mail.setCCAddress(new ArrayList<String>(ccAddr));
		}
		if(bccAddr != null){
			mail.setBCCAddress(new ArrayList<String>(bccAddr));
		}
		if(replyToAddr != null){
			mail.setReplyToAddress(new ArrayList<String>(replyToAddr));
		}
		mail.setTag("Deluge");//No I18N
		// Attachments are built only when the holder list is non-empty; generateAttachment may
		// also rewrite the body.
		if(mailClient.getAttachMentHolder() != null && mailClient.getAttachMentHolder().size() > 0 ){
			generateAttachment(mailClient,mail);
		}
		
		try {
			String adminUser = "" + getSystemProperties().getAdminZuID();
			String actionType = ""+ getSystemProperties().getActionType();
		    JSONObject response = mail.send();
		    // A false result only logs the recipient counts; the method still returns normally.
		    boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null, actionType);
		    if(!mailSent){
		    	int toAddrSize = toAddr != null ?  toAddr.size() : 0;
		    	int ccAddrSize = ccAddr != null ?  ccAddr.size() : 0;
		    	int bccAddrSize = bccAddr != null ?  bccAddr.size() : 0;
		    	logger.severe("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::toAddr:: "+toAddrSize+" ::ccAdrr:: "+ccAddrSize+" ::bccAddr:: "+bccAddrSize);//NO I18N
		    }	   
		} catch (MessagingException mex) {
			logger.log(Level.SEVERE,"Error while send mail :", mex); //No I18N
			Exception ex = mex;
			//TODO parse exception class and pass the proper message
			if( ex instanceof SendFailedException ) {
				// Invalid addresses are reported first; valid-unsent ones only when there were
				// none invalid.
				javax.mail.SendFailedException sfex = ( javax.mail.SendFailedException ) ex;
				Address[] invalid = sfex.getInvalidAddresses();
				if ( invalid != null ) {
					String[] addr = new String[invalid.length ];
					for ( int i=0; i < invalid.length; i++ ) addr[i] = invalid[i].toString();					
					throw ExecutionException.getInstance(119, "invalidAddrExcep","invalidAddrDetails",addr,-1);//NO I18N
				}
				Address[] validUnsent = sfex.getValidUnsentAddresses();
				if ( validUnsent != null ) {
					String[] addr = new String[validUnsent.length];
					for ( int i=0; i < validUnsent.length; i++ ) addr[i] = validUnsent[i].toString();
					throw ExecutionException.getInstance(119, "validUnsentAddrExcep","validUnsentAddrDetails",addr,-1 );//NO I18N
				}
			}
			
			if(ex instanceof ConnectException ) logger.log(Level.INFO,"Error",ex);
			// Address errors become invalidMailAddr; other messaging errors end here without an
			// exception to the caller.
			if(ex instanceof AddressException ) throw ExecutionException.getInstance(119, "invalidMailAddr","invalidMailAddr",-1);//NO I18N
		} catch ( Exception e ) {
			// Any other exception becomes invalidAddrExcep with an empty address.
			throw ExecutionException.getInstance(119, "invalidAddrExcep","invalidAddrDetails",new String[]{""},-1);//NO I18N
		}
	}

    /**
     * Collects attachments into file maps while adding up their lengths, stopping at the first one
     * that reports its own cap or when the total passes the email attachment limit. On overflow
     * all attachments are dropped and a size-exceeded notice is appended to the body. Inline
     * templates add their HTML to the body and their images as inline parts. Failures other than
     * ExecutionException skip that attachment.
     */
    private void generateAttachment(MailClient mailClient, Mail mail) throws Exception{
        validateAttachmentFeature();
       
    	List<MailAttachmentDetailsHolder> attachmentDetailsHolderList = mailClient.getAttachMentHolder();

    	List<Map> attachmentFileTable = new ArrayList<>();

    	int limit = 0;
    	boolean isAttachLimitExceeded = false;
    	String actualMessage = mailClient.getMessage();
    	for(MailAttachmentDetailsHolder eachAttachment : attachmentDetailsHolderList){
    		try{
    			if(eachAttachment.getType() == "VIEW"){
    				ViewAttachmentDetailsHolder viewAttachment = (ViewAttachmentDetailsHolder) eachAttachment;					
    				Map viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(), viewAttachment.getAttachmentFormat(), viewAttachment.getCriteria(), viewAttachment.getTimeZone());
    				Object viewStatus = viewAttachmentFileTable.get("status");
    				// A view's status may be Boolean true from the older path or LIMITEXCEEDED;
    				// either ends the collection.
    				if(Boolean.TRUE.equals(viewStatus) || SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(viewStatus)){
    					isAttachLimitExceeded = true;
    					break;
    				}
    				// Views without a filelength entry are skipped, so an empty export is not
    				// attached.
    				if(viewAttachmentFileTable.get("filelength") == null){
    					logger.log(Level.SEVERE, "View attachment has no content ::::");
    					continue;
    				}
    				attachmentFileTable.add(viewAttachmentFileTable);
    				limit += (int) viewAttachmentFileTable.get("filelength");
    			} else if(eachAttachment.getType() == "REPORT"){
    				Map reportAttachmentFileTable = getReportContent(((ReportAttachmentDetailsHolder) eachAttachment).getRecordID());
    				attachmentFileTable.add(reportAttachmentFileTable);
    				limit += (int) reportAttachmentFileTable.get("filelength");

    			} else if(eachAttachment.getType() == "TEMPLATE"){
    				TemplateAttachmentDetailsHolder templateAttachment = (TemplateAttachmentDetailsHolder) eachAttachment;
        			Map templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(), templateAttachment.getRecordID(),templateAttachment.getAttachmentFormat());
    				// Inline templates extend the body; they enter the attachment list only when
    				// they carry inline images.
    				if(templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")){
    					actualMessage += templateAttachmentFileTable.get("filecontent");
    					if(templateAttachmentFileTable.containsKey("inlineImagesHash")){
                            attachmentFileTable.add(templateAttachmentFileTable);
                            limit += (int)templateAttachmentFileTable.get("filelength");
                        }
    				}
    				else{
    					// A non-inline template over its own cap stops the collection.
    					if(checkIfLimitExceeded(templateAttachmentFileTable)){
    						isAttachLimitExceeded = true;
    						break;
    					}
    					attachmentFileTable.add(templateAttachmentFileTable);
    					limit += (int) templateAttachmentFileTable.get("filelength");
    			    }

    			}  else {
                    Object value = ((FileAttachmentDetailsHolder) eachAttachment).getValue();
                    // File values may be a file object, a list of file objects, or a stored path
                    // read through the file source.
                    if(value instanceof com.zoho.deluge.file.File){
                    	Map fileTable = new Hashtable();
                    	fileTable.put("filecontent", ((com.zoho.deluge.file.File)value).getContentByteArray());
                    	fileTable.put("filename", ((com.zoho.deluge.file.File)value).getName());
                    	fileTable.put("filetype", "mixed");
                    	fileTable.put("filelength",
                    			((com.zoho.deluge.file.File)value).getContentByteArray() != null?((com.zoho.deluge.file.File)value).getContentByteArray().length : 0);
                    	attachmentFileTable.add(fileTable);
                    	limit += (int)fileTable.get("filelength");
                    }
                    else if(value instanceof List){
                    	for(Object val : ((List)value)){
                    		Map fileTable = new Hashtable();
                        	fileTable.put("filecontent", ((com.zoho.deluge.file.File)val).getContentByteArray());
                        	fileTable.put("filename", ((com.zoho.deluge.file.File)val).getName());	
                        	fileTable.put("filetype", "mixed");
                        	fileTable.put("filelength",
                        			((com.zoho.deluge.file.File)val).getContentByteArray() != null?((com.zoho.deluge.file.File)val).getContentByteArray().length : 0);
                        	attachmentFileTable.add(fileTable);
                        	limit += (int)fileTable.get("filelength");
                    	}
                    }
                    else{
                		// Stored paths are read with the email attachment cap; the stored actual
                		// name replaces the filename.
                		Map<String, Object> fileAttachment = delugeFileSource.getFileDetailsMap((String)value, getSystemProperties().getAdminName() , delugeLimitations.getEmailAttachmentMaxSize());
                		if(delugeFileSource.isFailureStatus(fileAttachment)){
                			logger.log(Level.SEVERE,"Exception While fetching File Details");
                		}
                		if(checkIfLimitExceeded(fileAttachment)){
                			isAttachLimitExceeded = true;
                			break;
                		}
                		String fileName = fileAttachment.get("actualFileName").toString();
                		fileAttachment.put("filename",fileName);
                		attachmentFileTable.add(fileAttachment);
                		limit += (int) fileAttachment.get("filelength");
                    }
                }
    		} catch(ExecutionException e){
    			throw e;
    		} catch (Exception ex) {
    			logger.log(Level.SEVERE, "Error while sending mail <-> " + ex.getMessage(), ex);
    		}
    		// Checked after every attachment. Example with a 10 MB cap: files of 6 MB and 5 MB
    		// stop at the second, and nothing is attached.
    		if(limit>0 && limit > delugeLimitations.getEmailAttachmentMaxSize()){
    			isAttachLimitExceeded = true;
    			break;
    		}
    	}
    	try {
    		int oneMB = 1024*1024;
        	// These size checks only log the total.
        	if(limit > oneMB && limit < 5*oneMB)
            {
                logger.log(Level.SEVERE,"the total Attachment size is less than 5MB :::{0}",limit/oneMB);
            }
			if(limit > 5*oneMB)
            {
                logger.log(Level.SEVERE,"the total Attachment size is greater than 5MB :::{0}",limit/oneMB);
            }
			if(limit > 10*oneMB)
            {
                logger.log(Level.SEVERE,"the total Attachment size is greater than 10MB :::{0}",limit/oneMB);
            }
		}
		catch (Exception z) {
			logger.log(Level.SEVERE,z.getMessage());
		}
    
    	String limitExceeedMsg = null;
    	// On overflow the notice follows a rule and blank lines for HTML, or two newlines for
    	// text; an empty body gets only the rule and the notice.
    	if(isAttachLimitExceeded){
    	logger.log(Level.SEVERE,"the total Attachment size is greator than 15MB ::");
    		if(actualMessage != null){
    			if(mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")){
    				actualMessage += "<br><br><hr>"+ ClientServiceFactory.getInstance().attachmentSizeExceed();
    			}
    			else {
    				actualMessage += "\n\n"+ ClientServiceFactory.getInstance().attachmentSizeExceed();
    			}
    		}
    		else{
    			actualMessage = "<hr>"+ ClientServiceFactory.getInstance().attachmentSizeExceed();
    		}
    		// Dropping the list means no attachment is sent at all when the total is too large.
    		attachmentFileTable = new ArrayList();
    	}
    	mail.setMessage(actualMessage , (!mailClient.getContentType().equalsIgnoreCase("text/html") && !mailClient.getContentType().equalsIgnoreCase("html"))?Mail.ContentType.TEXT : Mail.ContentType.HTML );
    	for(int attachmentIndex =0 ; attachmentIndex < attachmentFileTable.size() ; attachmentIndex++){
    		Map attach = attachmentFileTable.get(attachmentIndex);
    		// Maps with inline images add each image as an inline part keyed by its id; all others
    		// become normal attachments.
    		if(attach.containsKey("inlineImagesHash")){
    			Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
                for(Object key : inlineImagesHashEntity.keySet()){
                	Map<String, Object> contentMap = (Map<String, Object>) inlineImagesHashEntity.get(key);
                    String contentType = (String) contentMap.get("contentType");
                    mail.setInlineImage(key.toString(), (InputStream)contentMap.get("contentStream"), contentType);
                }
            } else {
                byte[] content =  (byte[]) attach.get("filecontent");
                mail.setAttachment(attach.get("filename").toString(), content ,attach.get("filetype").toString());
            }
    	}
    }

    /**
     * Attachments need feature 2 or a paid plan; otherwise error 101 is thrown before anything is
     * read.
     */
    private void validateAttachmentFeature() {
        boolean isAttachmentSupported = false;
        try {
            // An error during the check is logged and counts as not supported.
            isAttachmentSupported = FeatureUtil.isFeatureEnabled(2) || isAttachmentFeatureEnabled();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        if(!isAttachmentSupported){
            throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported", -1);
        }
    }

    /**
     * Environment apps resolve to their production link name; errors keep the given name.
     */
    public String getSystemAppName(String appLinkName){
        try
        {
            // Environment apps resolve to their production link name
            return EnvironmentUtil.isEnvironmentApp(appLinkName)?EnvironmentUtil.getProductionAppLinkName(appLinkName):appLinkName;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error Occurred while fetching App Environment LinkName", ex);
            return appLinkName;
        }
    }

    /**
     * Returns the column of the field's AR annotation field; errors file code 116 naming the field
     * and form, and return null.
     */
    @Override
    public String getARAnnotationColumn(NViewComponent nviewComp, int lineNum) {
        try {
            ZCFormField field =  ZCFormFieldWrapper.getInstance(nviewComp.getComponentID()).getARAnnotationField();
            return field.getColumnName();
        } catch (Exception exp) {
            ExecutionException eex =  ExecutionException.getInstance(116, "updateTaskError", "updateRecForService", new String[]{nviewComp.getLinkName(),nviewComp.getNView().getFormLinkName()},lineNum);
            ErrorUtil.fileError(eex);
        }
        return null;
    }

    public boolean isFileSizeLimitation() {
        return DelugeUtil.isFileSizeLimitation();
    }

    /**
     * Built-in function limits from this instance's limits object.
     */
    public Map<String, Object> loadAndGetBuiltInLimitations() {
        return delugeLimitations.getBuiltinTasksLimitations();
    }
    public void pushMessage(String to ,String title ,String message) throws Exception {
    }
    /**
     * Delegates to the CPA criteria builder, passing this instance so it can call back into the
     * methods here.
     */
    public FieldCriteria getCPACriteria(NView refNView, CriteriaFormer criteriaFormer, SymbolTable appBean){
        return CPACriteriaBuilder.getCPACriteria(refNView, criteriaFormer, (DelugeAppBean) appBean, this );
    }
    public boolean isListBracketsNeeded() {
        return false;
    }
    /**
     * Scheduled executions get the schedule time limit, all others the action limit.
     */
    public int getMaxDelugeExecutionTimeLimit() {
        return isSchedule ? delugeLimitations.getMaxScheduleActionTime() : delugeLimitations.getMaxDelugeActionTime() ;
    }
    public Object validateAndGetValue(NViewComponent nviewComp, Object value) throws Exception {
        return null;
    }
    public String BASE16_ENCODE (byte[] input)
	{
		return IAMUtil.BASE16_ENCODE(input); //No I18N
	}
	
	public MessageDigest MD ()
	{
		return IAMUtil.MD();
	}
    public String getISCTicket(String functionName) {
        return null;
    }
    public boolean isBlueprintV2Enabled(Long appId) throws Exception {
        return BlueprintUtil.isBlueprintV2Enabled(appId);
    }
    /**
     * Parses form, blueprint and stage ids as longs, keeping the original texts as parameters, and
     * runs the stage change; non-numeric ids throw NumberFormatException.
     */
    public Map<String, Object> blueprintChangeStage(Resultant mainResultant, String formId, String blueprintWfID, String stageID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        blueprintcontext.setFormId(Long.parseLong(formId));
        blueprintcontext.setFormParam(formId);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTargetStageParam(stageID);
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTargetStageId(Long.parseLong(stageID));
        blueprintcontext.setRecordLinkId(recordID);
        blueprintcontext.setLineno(line);
        return BlueprintDelugeTask.getInstance(blueprintcontext).changeStage();
    }
	 /**
	  * Same pattern for a transition: ids are parsed as longs and also kept as text parameters.
	  */
	 public Map<String, Object> blueprintExecuteTransition(Resultant mainResultant, String formID, String blueprintWfID, String transitionID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        blueprintcontext.setFormId(Long.parseLong(formID));
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTransitionId(Long.parseLong(transitionID));
        blueprintcontext.setLineno(line);
        blueprintcontext.setFormParam(formID);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTransitionParam(transitionID);
        blueprintcontext.setRecordLinkId(recordID);
        return BlueprintDelugeTask.getInstance(blueprintcontext).executeTransition();
    }

	/**
	 * Merges the new resultant into the main one with the final flag false.
	 */
	public void mergeResultants(Resultant mainResultant, Resultant newResultant) {
		ExecutionUtil.mergeResultants(mainResultant, newResultant,false);
	}

	/**
	 * Calls the integration API for the third-party record id and maps each response key, taken as
	 * a component name of the referenced view, to its column on one entity, returned under that
	 * view's table name. A null response gives an empty map.
	 */
	public HashMap<String,EntitySet> fetchIntegrationData(NViewComponent nviewComp,  String tpRecId) throws Exception
	{
		JSONObject responseData=com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(nviewComp.getComponentID(), tpRecId);
		HashMap returnMap=new HashMap();
		if(responseData!=null)
		{	
			NView refNView=nviewComp.getRefNView();
			Entity entity=new Entity(refNView.getTableName());
			for(Iterator iter=responseData.keys();iter.hasNext();)
			{
				String fieldName=iter.next().toString();
				String colName=(refNView.getNViewCompDetail(fieldName)).getColumnName();
				entity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), colName, responseData.get(fieldName)));
			}
			EntitySet entitySet=new EntitySet();
			entitySet.addEntity(entity);
			returnMap.put(refNView.getTableName(), entitySet);
		}
		return returnMap; 
	}
	
	
	/**
	 * Writes the modified-user, modified-time and modified IP columns for the form's system
	 * components. An unknown login user falls back to the public user id. For the user-id column,
	 * migrated forms also get the user name column. Each value is encrypted when its component is
	 * encrypted.
	 */
	@Override
	public void updateDefaultColumns(NView refNView, UpdateQuery updQry) throws Exception {

		List<FormComponentBean> modifiedCompNames=((DelugeFormBean) refNView).getSystemComponents(Boolean.TRUE);
		
		for(int compInd=0; compInd<modifiedCompNames.size(); compInd++)
		{
			NViewComponent nviwComp=(NViewComponent) modifiedCompNames.get(compInd);
			String columnName=nviwComp.getColumnName();
			Long userID=  getUserId(systemProps.getLoginName());
			// INVALID_USER_NAME means the login name did not resolve, so the public user id is
			// written instead.
			if(userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID= getPublicUserId();
			}
			// Forms with a user-id column store the id; others store the login name.
			if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
			{
				if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
				{
					// Migrated forms keep both the name and the id columns current.
					if(FormUtil.isMigratedForm(refNView.getFormID()))
					{
						updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(nviwComp, systemProps.getLoginName()));
					}
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID,  getHandledSystemValue(nviwComp, userID));
				}
				else
				{
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER,  getHandledSystemValue(nviwComp, systemProps.getLoginName()));
				}
			}
			else if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				updQry.addColumn(columnName, getHandledSystemValue(nviwComp, new Timestamp(System.currentTimeMillis())));
			}
			else if("Modified_User_IP_Address".equals(nviwComp.getLinkName())){
                updQry.addColumn(columnName, getHandledSystemValue(nviwComp, systemProps.getIPAddress()));
            }
            
		}
	}

	/**
	 * Encrypts the value for encrypted components; null stays null and other values pass
	 * unchanged.
	 */
	public Object getHandledSystemValue(NViewComponent nviewComp,Object value) throws DataAccessException, MissingMetaObjectException, EARException 
    {
    	if(value==null)return value;
    	if(nviewComp != null && nviewComp.getIsEncrypted())
    	{
    		ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
    		return EARUtil.encrypt(formField, value);
    	}
    	return value;
    }
	
	/**
	 * Recomputes the main form's formulas affected by the sub-form component and sends each result
	 * to the client as a setvariable task for that field, tagged with the statement's line.
	 */
	public void addFormulaFieldsForMainForm(NView refNView, NViewComponent subFormComp, Long pk, ExecutionReferencer referencer, CommonTree statementTree) 
	{
		List<Long> formulaCompIds=refNView.getScriptComponentIds();
		if(!formulaCompIds.isEmpty())
		{
			List usedCompIds= new ArrayList();
			usedCompIds.add(subFormComp.getComponentID());
			RunTimeApp runTimeApp=referencer.getRunTimeApp();
			
			CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance((LiveAppData) runTimeApp, (CreatorDelugeFileSource) referencer.getDelugeDataSource());
			CalculateFormula calFormula=new CalculateFormula(formulaCompIds, getSystemProperties(), creatorDelugeDataSource);
			// Only formulas depending on the sub-form component are recalculated; a null result
			// sends nothing.
			Resultant resultant=calFormula.executeModifiedCompFormulas(usedCompIds);
			if(resultant!=null)
			{
				EntitySet newEntity =resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
				if(newEntity.hasEntity())
				{
					Entity currentEntity =newEntity.getCurrentEntity();
					String formLinkName=refNView.getFormLinkName();
					int line=statementTree.getLine();
					// Results go to the client task holder rather than to the database.
					ClientTaskConstructor clientTaskHolder=referencer.getResultant().getClientHolder();
					for(int ind=0;ind<formulaCompIds.size();ind++)
					{
						Object value=null;
						Long formCompID=formulaCompIds.get(ind);
						NViewComponent nviewComp=refNView.getNViewCompDetail(formCompID);
						String columnName=nviewComp.getColumnName();
						if(currentEntity.hasColumn(columnName))
						{
							value =currentEntity.getValue(columnName);
							FieldDetails field= new FieldDetails(formLinkName,nviewComp.getLinkName());
							field.setErrorLine(line);
							clientTaskHolder.addTask(field,"setvariable", value);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Makes record pk the current entity, runs every formula, copies the results onto that entity,
	 * and then clears the current entity when a result came back.
	 */
	public void addFormulaFields(NView refNView, Long pk, RunTimeApp runTimeApp)
	{
		List<Long> formulaCompIds=refNView.getScriptComponentIds();
		
		// using runtimeapp passed from caller to calculate formula fields
		if(!formulaCompIds.isEmpty())
		{
			EntitySet eSet=runTimeApp.getForm(refNView.getFormID()).getEntitySet();
			Entity currentSubFormEntity=eSet.getCurrentEntity(pk);
			Entity entity=runTimeApp.getForm(refNView.getFormID()).getEntitySet().getCurrentEntity(pk);
			// Formula evaluation reads the current entity, so it must be set before the
			// calculation starts.
			eSet.setCurrentEntity(entity);
			
			CreatorDelugeDataSource creatorDelugeDataSource = CreatorDelugeDataSource.getInstance((LiveAppData) runTimeApp, (CreatorDelugeFileSource) getDelugeFileSource());
			CalculateFormula calFormula=new CalculateFormula(formulaCompIds, getSystemProperties(), creatorDelugeDataSource);
			Resultant resultant=calFormula.executeAllFormula();
			if(resultant!=null)
			{
				EntitySet newEntity =resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
				if(newEntity.hasEntity())
				{
					Entity currentEntity =newEntity.getCurrentEntity();
					for(int ind=0;ind<formulaCompIds.size();ind++)
					{
						Object value=null;
						Long formCompID=formulaCompIds.get(ind);
						NViewComponent nviewComp=refNView.getNViewCompDetail(formCompID);
						String columnName=nviewComp.getColumnName();
						if(currentEntity.hasColumn(columnName))
						{
							value =currentEntity.getValue(columnName);
							currentSubFormEntity.addOrUpdateColumn(nviewComp.getColumnName(), value);
						}
					}
				}
				// Clearing happens only when the calculator returned a result; otherwise the
				// record stays current.
				eSet.setCurrentEntity(null);
			}
		}
	}
	
	/**
	 * Applies the default column values for the login user to the entity, skipping added and
	 * modified time.
	 */
	public void addDefaultColumns(NView refNView, Entity entity) throws DataAccessException	{

		Map defaultCols = getDefaultColumns(refNView,null);
		for (Iterator iter = defaultCols.keySet().iterator(); iter.hasNext();) 
		{
			String colName = (String)iter.next();
			// Times are left out here, so only user and IP defaults reach the entity.
			if (!(colName.equals(DataModelConstants.COLUMN_ADDEDTIME) || colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)))
			{
				entity.addOrUpdateColumn(colName, defaultCols.get(colName));
			}
		}
	}
	
/**
 * Builds the added and modified user, time and IP defaults. Migrated forms get both id and name
 * columns, new forms only ids, other forms only names; an unknown user becomes the public user id
 * where ids are stored. IP columns are filled from the request IP when the form has those fields.
 */
public Map getDefaultColumns(NView refNView, Long userID) throws DataAccessException
{
	// round the current time to the nearest second
	Timestamp addedTime = new Timestamp(System.currentTimeMillis());
	// Example: 10:00:00.6 becomes 10:00:01.0 and 10:00:00.4 becomes 10:00:00.0.
	if(addedTime.getNanos() >= 500000000)
	{
		addedTime.setSeconds(addedTime.getSeconds()+1);
	}
	addedTime.setNanos(0);

	// The new-form result is read once and used in the branches below.
	boolean isNewForm=FormUtil.isNewForm(refNView.getFormID());
	Map<String,Object> defaultColumnsMap = new HashMap<String, Object>();
	
	userID=userID==null ? getUserId(systemProps.getLoginName()) : userID;
	// The name is looked up with the id from before the public-user substitution below.
	String addedUser = AppCreatorAuthUtil.getUserName(userID);
	// Migrated forms take precedence over the new-form branch, even when both hold.
	if(FormUtil.isMigratedForm(refNView.getFormID()) )
	{
		if(userID.equals(OperatorConstants.INVALID_USER_NAME))
		{
			userID=getPublicUserId();
		}
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID,userID);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID,userID);
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
	}
	else if(isNewForm)
	{
		if(userID.equals(OperatorConstants.INVALID_USER_NAME))
		{
			userID=getPublicUserId();
		}
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID,userID);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID,userID);
	}else{
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
	}
	//For IP address support
	HashMap<String,ZCFormField> ipFieldsMap = null;
	// The IP field map is read only when the form has one of the IP fields; a failure leaves it
	// null and no IP value is written.
	if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS) || refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
	{
		try {
			ipFieldsMap  = ZCFormWrapper.getInstance(refNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while getting IP_Fields Map", ex);
		}
	}
	if(ipFieldsMap != null && refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS))
	{
        defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), systemProps.getIPAddress());
	}
	if(ipFieldsMap != null && refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
	{
        defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), systemProps.getIPAddress());
	}
	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME,addedTime);
	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME,addedTime);
	return defaultColumnsMap;
	}




	/**
	 * Uses the added-user id already on the insert query, if any, for the defaults, encrypts
	 * values of encrypted system components, and writes the defaults to both the query and the
	 * entity.
	 */
	@Override
	public void addDefaultColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception {
		HashMap<Column, Object> columns = insQry.getColumns();
		Long addedUser=null;
		// A user id already set on the query wins over the login user.
		Column addCol = new Column(insQry.getTableName(), DataModelConstants.COLUMN_ADDEDUSER_ID);
		if(columns.containsKey(addCol))
		{
			addedUser=(Long) columns.get(addCol);
		}
		Map defaultCols = getDefaultColumns(refNView,addedUser);
		List systemComponents = refNView.getSystemComponents(false);
		for (Object nviewComp : systemComponents)
		{
			DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean)nviewComp;
			if(nviewComponent != null && defaultCols.containsKey(nviewComponent.getColumnName()))
			{
				Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getColumnName()));
				defaultCols.put(nviewComponent.getColumnName(), handledValue);
			}
		}
		Iterator iter = defaultCols.keySet().iterator();
		// The added IP column name is looked up from the form meta, or left empty when the form
		// has no such field.
		ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
		String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName(); 
		for (; iter.hasNext();) 
		{
			String colName = (String)iter.next();
			Object value=defaultCols.get(colName);
			
			// The added IP column and added time are written only when the query's column map has
			// no entry for that column. Every other default is always written.
			if(colName.equals(addIPColName) || colName.equals(DataModelConstants.COLUMN_ADDEDTIME)) {
				if(!columns.containsKey(new Column(insQry.getTableName(), colName))){
					entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
					insQry.addColumn(colName, value);
				}
			}
			else{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
				insQry.addColumn(colName, value);
			}
		}
	}




	/**
	 * Fills each field's initial value and returns the ids of the components added. Values with
	 * system variables are formatted with the system properties and validated like input; plain
	 * initial values are converted by getHandledValue.
	 */
	@Override
	public List<Long> addInitialColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		HashMap<String,NViewComponent> formCompList = refNView.getNViewComponents();
		List<Long> initialColumns = new ArrayList<Long>();
		for(String compName: formCompList.keySet())
		{
			Object val=null;
			NViewComponent nViewComp = formCompList.get(compName);
			ZCFormField formField=(ZCFormField)mmb.getFormField(nViewComp.getComponentID());
			// Formatted initial values are validated with encryption, as if typed in by a user.
			if(formField.getHasSystemVariable())
			{
				JSONObject configVals = new JSONObject();
				configVals.put("deluge", systemProps);
				val = formField.getFormattedInitialValue(configVals);
				val=validateAndGetValue(nViewComp, val, true, false);
			}
			else
			{
				val = formField.getInitialValue();
				val = getHandledValue(nViewComp,val);
			}
			// component types 20 and 18 are always added; others only when not related and non-empty
			if(formField.getFormComponentEntity().getComponentType().intValue()==20  
			|| formField.getFormComponentEntity().getComponentType().intValue()==18
			|| ((!formField.isRelatedField()) &&(val!=null && !val.equals("")))
			)
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
				initialColumns.add(nViewComp.getComponentID());
				insQry.addColumn(nViewComp.getColumnName(), escapeCharactersForInsertQry(val));
				
			}
		}
		return initialColumns;

	}

	 /**
	  * Requires an ArrayList with at most the component's file count. Example with a count of 3:
	  * four files throw fileUploadLimit, and a single file not in a list throws
	  * invalidFileUploadValue.
	  */
	 public void validateMultiFileComponentValue(NViewComponent nviewComp, Object value) throws ExecutionException
		{
		 	if(!(value instanceof ArrayList)){
		 		throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{nviewComp.getLinkName()} , -1);
		 	}else if(((ArrayList) value).size() > nviewComp.getFileCount()){
		 		throw ExecutionException.getInstance(100, "fileUploadLimit", "fileUploadLimit", new String[]{nviewComp.getLinkName(), String.valueOf(nviewComp.getFileCount())} , -1);
		 	}
		}

}
