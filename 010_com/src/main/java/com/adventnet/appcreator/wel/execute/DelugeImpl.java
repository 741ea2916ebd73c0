/*
 * Implements the platform hooks that the script interpreter calls through ExternalInterface.
 * Parsed criteria trees become CPA FieldCriteria, through getDelugeCriteria, constructFormFieldMap
 * and buildCPACriteria, or legacy Criteria. Values are checked and converted before a column write
 * by validateAndGetValue and after a read by getHandledValue. Lookup, subform and group rows are
 * loaded into the runtime entity sets, and view, report, template and file attachments are
 * assembled before a mail is sent. Each instance keeps its system properties, file source, trigger
 * info, two workflow flags and a URL parse cache. Form beans must be loaded with
 * loadNViewCompDetails before their components are looked up.
 */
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
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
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
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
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
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.Validation;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.live.DelugeFileUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashSet;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.deluge.error.ErrorConstants;
import java.sql.SQLException;
import java.time.LocalDateTime;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.CustomStatement;
import java.util.Collections;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.FormUtil;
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
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.resource.CodecUtil;
import java.io.InputStream;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.deluge.function.FunctionDetailInterface;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;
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
import org.apache.commons.lang.StringUtils;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.execute.CalculateFields;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.execute.DelugeExecutionRestriction;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.blueprint.execution.BlueprintDelugeTask;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.encryption.KeyPair;
import com.zoho.deluge.function.RunTimeArg;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.MickyImpl;
import java.security.MessageDigest;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;

/**
 * Every getInstance call builds a new object, so the workflow flags and the parsedUrls cache last
 * only as long as the reference the caller keeps.
 */
public class DelugeImpl implements ExternalInterface
{
   /**
    * File source used to duplicate uploaded file paths, fetch file details and content, and build
    * attachment maps; the shorter factories fill it with CreatorDelugeFileSource.getInstance().
    */
   private final CreatorDelugeFileSource delugeFileSource;
    /**
     * Source of the admin and login user, app link name, action type, IP address and the execution
     * limits that getExecutionDetails reads; almost every write and mail path reads it.
     */
    private final DelugeSystemProps systemProps;
    /**
     * May be null when a factory without trigger info was used; this class only hands it back
     * through getTriggerComponentMetaInfo.
     */
    private final TriggerComponentMetaInfo triggerComponentMetaInfo;
    /**
     * Set only through setPageWorkflow and read by isPageWorkflow; it starts false for every new
     * instance.
     */
    boolean isPagewWf = false;
    /**
     * Set only through setCustomWorkflow and read by isCustomWorkflow; it starts false.
     */
    boolean isCustomWorkflow = false;

    /**
     * Cache from a raw URL field string to its parsed parts, filled by getUrlSubFieldValue so that
     * reading several sub-fields of one value parses it once; entries are never removed, so it
     * grows with each distinct URL this instance sees.
     */
    private final HashMap<String, Hashtable> parsedUrls = new HashMap<>();
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Package-private so that callers go through the getInstance factories, which supply defaults
     * for the file source and the trigger info.
     */
    DelugeImpl(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource, TriggerComponentMetaInfo triggerComponentMetaInfo)
    {
        this.systemProps = sysProps;
        this.delugeFileSource = delugeFileSource;
        this.triggerComponentMetaInfo = triggerComponentMetaInfo;
    }
    
    /**
     * The overloads chain down to the four-argument factory: a missing file source becomes the
     * shared CreatorDelugeFileSource instance, and missing trigger info becomes null.
     */
    public static DelugeImpl getInstance(DelugeSystemProps sysProps)
    {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance());
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, TriggerComponentMetaInfo triggerComponentMetaInfo)
    {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance(), triggerComponentMetaInfo);
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource)
    {
        return getInstance(sysProps, delugeFileSource, null);
    }
    
    /**
     * The only place that calls the constructor; there is no caching or reuse of instances.
     */
    public static DelugeImpl getInstance(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource, TriggerComponentMetaInfo triggerComponentMetaInfo)
    {
        return new DelugeImpl(sysProps, delugeFileSource, triggerComponentMetaInfo);
    }
    
    @Override
    public DelugeSystemProps getSystemProperties()
    {
        return this.systemProps;
    }

    @Override
    public CreatorDelugeFileSource getDelugeFileSource() {
        return this.delugeFileSource;
    }
    
    public void setCustomWorkflow(boolean val) {
        isCustomWorkflow = val;
    }
    
    public boolean isCustomWorkflow() {
        return isCustomWorkflow;
    }
    
    public void setPageWorkflow(boolean value)
    {
        this.isPagewWf = value;
    }
    
    @Override
    public boolean isPageWorkflow()
    {
        return this.isPagewWf;
    }

    /**
     * Always null in this implementation.
     */
    public String getAPIKey()
    {
        return null;
    }
    
    /**
     * Picks the message key for a URL task warning from the plan version: plans "v1" and "v2" get
     * "integrationApiTaskWarn" for integration functions and "webhooksTaskWarn" otherwise. Every
     * other version, and any failure while reading the plan, falls back to "externalCallTaskWarn".
     * Example: plan "v2" with a name that FunctionsUtil.isIntegrationFunction accepts gives
     * "integrationApiTaskWarn".
     */
    public String generateURLTaskErrorMessage(String functionName)
    {
        try
        {
            String version = UpdatePlanImpl.getInstance().getPlanVersion();
            if("v1".equals(version) || "v2".equals(version))
            {
                return FunctionsUtil.isIntegrationFunction(functionName) ? "integrationApiTaskWarn" : "webhooksTaskWarn";
            }
            else
            {
                 return "externalCallTaskWarn";
            }
            
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception while generating URLTask ErrorMessages ::::", ex);
            return "externalCallTaskWarn";
        }
    }

    public String getCurrentServiceName()
    {
        return IAMProxy.getInstance().getCurrentServiceName();
    }
    
    /**
     * Builds one display string from a composite field's sub-values. The sub-field names come from
     * the keys of each map in getCombinedLookupProp, in map key order, and each non-null value is
     * followed by the separator. Component type 34 (the code's isAddressField) uses a comma and
     * skips the latitude and longitude keys; other types use a space. Example: values "A" and "B"
     * with a space give "A B " and then "A B" once the trailing separator is dropped.
     */
    public String getCompositeFieldValueFromEntity(Entity groupEntity, NViewComponent nviewComp)
    {
        StringBuilder groupFieldValue = new StringBuilder();
        
        Map<String, Object> elements = groupEntity.getEntityElements();
        Iterator<Map<String, Object>> iter = nviewComp.getCombinedLookupProp().iterator();
        boolean isAddressField = nviewComp.getComponentType().intValue() == 34;
        String separator = isAddressField ? "," : " ";
        while(iter.hasNext())
        {
            Map<String, Object> var = iter.next();
            // Copies the keys into a new list so that removing latitude and longitude does not
            // change the component's own map.
            List<String> fieldSet = new ArrayList<>(var.keySet());
            if(isAddressField)
            {
                fieldSet.remove("latitude");
                fieldSet.remove("longitude");
            }
            Iterator<String> fieldNames = fieldSet.iterator();
            while( fieldNames.hasNext() )
            {
                Object value = elements.get(fieldNames.next());
                // Null sub-values are skipped entirely, so missing parts never produce a doubled
                // separator.
                if( value != null)
                {
                    groupFieldValue.append(value+separator);
                }
            }
        }
        String compositeFieldValue = groupFieldValue.toString();
        // Each separator is one character, so cutting the last character removes exactly the
        // trailing one; an empty result has no separator and is returned as it is.
        return compositeFieldValue.endsWith(separator) ? compositeFieldValue.substring(0, groupFieldValue.length()-1) : compositeFieldValue;
    }
    
    public String getServiceAPIUrl(String functionName)
    {
        // Both getters resolve the integration function detail by name through IntegrationUtil and
        // return one property from it.
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getServiceApiUrl();

    }
    public String getScope(String functionName)
    {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getIscScope();
    }
    
    /// deluge to cpa criteria methods

    public FieldCriteria buildCPACriteria( HashMap<String, Object> formFieldMap, Object value, String opr)
    {
        FieldOperator operator = findCPAOperator( (Boolean) formFieldMap.get("isMultiSelect"), value, opr);
        return buildCPACriteria(formFieldMap, value, operator);
    }
    
    /**
     * Defaults to a case-sensitive comparison and to AND-combining the sub-criteria when the map
     * lists several fields.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr)
    {
        return buildCPACriteria(formFieldMap, value, opr, true, true);
    }

    /**
     * Reads the keys that constructFormFieldMap fills in and builds one FieldCriteria per id in
     * FormFields, all on the same RelationshipPath, then folds them left to right with and or or.
     * Example: a group field with sub-fields f1, f2 and f3 and isAnd false gives (f1 OR f2) OR f3.
     * An empty FormFields list leaves the result null.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr, boolean caseSensitive, boolean isAnd)
    {
        List<Long> formFields = (List<Long>) formFieldMap.get("FormFields");
        RelationshipPath relationshipPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
        String tableName = (String) formFieldMap.get("TableName");
        String columnName = (String) formFieldMap.get("ColumnName");
        String dataType=null;
    	try
        {
            // The column's SQL data type decides in buildCriteria whether a case-sensitive
            // operator may be used; if the lookup fails it stays null and only the value and the
            // AR flag decide.
            dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.INFO, "Exception while building CPA criteria ::::", ex);
        }
        FieldCriteria finalCriteria = null;
        for (Long  formCompId : formFields)
        {
            FormField formField = FormField.getInstance(relationshipPath, formCompId);
            FieldCriteria subCriteria = buildCriteria(formField, value, opr, caseSensitive, dataType);
            // The first sub-criterion starts the chain; each later one is joined with and or or
            // according to isAnd.
            finalCriteria = (finalCriteria == null) ? subCriteria : ((isAnd) ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
        }

        return finalCriteria;
    }

    /**
     * Maps an operator string and a value to a CPA operator. For multi-select fields: a null value
     * with equality gives IS_NULL, and with "!=" or "IS_NOT" gives IS_NOT_NULL; a list value with
     * equality or "in" gives HAS_ANY and anything else NOT_IN; a single value uses the switch
     * below. Example: a multi-select with ["a","b"] and "in" gives HAS_ANY, and with a single "a"
     * and ">=" gives HAS_GREATER_EQUAL.
     */
    private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr)
    {
        FieldOperator operator;
        if (isMultiSelect)
        {
            if ((value == null) && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is")))
            {
                operator = MultiSelectDeprecatedOperator.IS_NULL;
            }
            else if ( (value == null) && ( (oprStr.equals("!=")) || (oprStr.equals("is_not".toUpperCase())) ))
            {
                operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
            }
            else if (value instanceof List)
            {
                if ( oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in") )
                {
                    operator = MultiSelectOperator.HAS_ANY;
                    LOGGER.log(Level.SEVERE, "HAS_ANY OPERATOR IS USED IN CRTIERIA");
                    // Lists longer than 20 values are only logged; the operator stays HAS_ANY.
                    if(((List)value).size() > 20)
                    {
                        LOGGER.log(Level.SEVERE, "HAS_ANY IS USED WITH LIST :::: SIZE = {0}", ((List)value).size());
                    }
                }
                else
                {
                    operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            }
            else
            {
                // A single value against a multi-select: equality means the field has that value,
                // the comparison operators map to their HAS_ variants, and every other operator
                // string falls to NOT_IN.
                switch (oprStr) {
                    case "==":
                    case "=":
                    case "is":
                        operator = MultiSelectOperator.HAS;
                        break;
                    case "<":
                        operator = MultiSelectDeprecatedOperator.HAS_LESS_THAN;
                        break;
                    case "<=":
                        operator = MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
                        break;
                    case ">":
                        operator = MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
                        break;
                    case ">=":
                        operator = MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
                        break;
                    default:
                        operator = MultiSelectDeprecatedOperator.NOT_IN;
                        break;
                }
            }
        }
        else
        {
            // For ordinary fields the base operator comes from DelugeCPAConstants; a list value
            // then turns equality into IN and "IS_NOT" or "!=" into NOT_IN, and leaves any other
            // operator as it was.
            operator = DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);
            if (value instanceof List)
            {
                    operator = ( ( oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is") ) ? BasicFieldOperator.IN
                            : (( oprStr.equals("is_not".toUpperCase())|| oprStr.equals("!=") ) ? BasicFieldOperator.NOT_IN : operator ));
            }
        }

        return operator;
    }

   /**
    * Turns a resolved field, value and operator into a FieldCriteria, adjusting the value and the
    * operator first. List values become arrays for basic operators, and a single value under the
    * multi-select NOT_IN is wrapped in a list. Case sensitivity is then dropped for field-to-field
    * comparisons and for non-text columns of non-AR fields. Example: EQUAL with "Abc" on a VARCHAR
    * column gives CASE_SENSITIVE_EQUAL, but on a BIGINT column it stays EQUAL.
    */
   private FieldCriteria buildCriteria( FormField formField, Object expressionVal,  FieldOperator operator, boolean caseSensitive, String dataType)
    {
        if (expressionVal instanceof List)
        {
            // While feature 779 is enabled, comparisons against a list are never case sensitive,
            // whatever the caller asked.
            caseSensitive = (!FeatureUtil.isFeatureEnabled(779)) && caseSensitive;
            // Basic operators take the values as an array; multi-select operators keep the List
            // itself.
            expressionVal = (operator instanceof BasicFieldOperator) ? ((List<?>) expressionVal).toArray() : expressionVal;
        }
        else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN))
        {
            List temp = new ArrayList();
            temp.add(expressionVal);
            expressionVal = temp;
        }
        boolean isARField=false;
        try{
        	// If the AR lookup fails, the error is filed and the field is treated as non-AR, which
        	// lets the data-type rule below turn off case sensitivity.
        	isARField=ZCFormFieldWrapper.getInstance(formField.getFormCompId()).isARField();
        }
        catch(Exception exp){
        	ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, exp);
        	LOGGER.log(Level.SEVERE, "Exception while building criteria ::::", eexp);
        	ErrorUtil.fileError(eexp);
        }
        
        // Any data type outside the listed text and blob types counts as non-text; a null data
        // type does not trigger this rule.
        if ((expressionVal instanceof FormField) || ((dataType != null && (!dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT") && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT")
		  && !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB")))&&!isARField))
        {
            caseSensitive = false;
        }
        // Only these six operators have case-sensitive twins; comparisons such as LESS_THAN or
        // CONTAINS are passed through unchanged.
        if(caseSensitive) {
        	if (operator.equals(BasicFieldOperator.EQUAL)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_EQUAL;
        	}else if (operator.equals(BasicFieldOperator.NOT_EQUAL)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
        	}else if (operator.equals(BasicFieldOperator.IN)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_IN;
        	}else if (operator.equals(BasicFieldOperator.NOT_IN)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
        	}else if (operator.equals(BasicFieldOperator.STARTS_WITH)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
        	}else if (operator.equals(BasicFieldOperator.ENDS_WITH)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
        	}
        }
        // Logging only: large HAS_ANY lists and every HAS_ALL list are recorded, but the criteria
        // are built the same way.
        if(expressionVal instanceof List && operator == MultiSelectOperator.HAS_ANY && ((List)expressionVal).size()>6)
        {
            LOGGER.log(Level.SEVERE, "has any used with list in cpa > 6::: size of list= {0}", ((List)expressionVal).size());
        }
        else if(expressionVal instanceof List && operator == MultiSelectOperator.HAS_ALL)
        {
            LOGGER.log(Level.SEVERE, "has all used with list in cpa ::: size of list= {0}", ((List)expressionVal).size());
        }
       
        return new FieldCriteria(formField, expressionVal, operator);
     }
 
     /*Method to get the FormComponentBean of the FormComponent, given the CommonTree*/
    private DelugeFormComponentBean getFormComponent(CommonTree fieldTree, DelugeFormBean formBean)
    {
        String fieldLinkName = fieldTree.getText();
        DelugeFormComponentBean nviewComp = null;
        // Components are loaded first so that the lookups below see them; a load failure is only
        // logged.
        loadNViewCompDetails(formBean);
        if (fieldTree.getType() == 190 || fieldTree.getType() == 28)
        {
            fieldTree = (CommonTree) fieldTree.getChild(0);
            fieldLinkName = fieldTree.getText();
            if (fieldTree.getType() == 812)
            {
                Long compID = Long.valueOf(fieldLinkName);
                nviewComp = formBean.getNViewCompDetail(compID);
                // Custom fields have no further path step, so the component named by the node is
                // itself the result.
                if (nviewComp.isCustomField())
                {
                    return nviewComp;
                }
            }
            else
            {
                LOGGER.log(Level.SEVERE, "fieldLinkName used in deluge execution");
                nviewComp = formBean.getNViewCompDetail(fieldLinkName);
            }
            fieldLinkName = fieldTree.getChild(0).getText();
        }
        // Only one step is followed from the starting component; when there was no path, the
        // node's own text must hold a numeric component id.
        return nviewComp != null ? nviewComp.getNextComponent(Long.valueOf(fieldLinkName)) : formBean.getNViewCompDetail(Long.valueOf(fieldLinkName));
    }

    /*Load NView Component details*/
    public void loadNViewCompDetails(DelugeFormBean formBean)
    {
        try
        {
            formBean.loadNViewCompDetails();
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception in loading form components", ex);
        }
    }

    
    /**
     * Resolves a field node into the map that buildCPACriteria reads: TableName, ColumnName,
     * isEncrypted, isMultiSelect, FormFields (component ids) and RelationshipPath. Path nodes are
     * walked first: related components add their id to the relationship list and move the search
     * to the referenced form, and users fields met on the way become form fields. The leaf then
     * adds its own id, or every sub-field for a group, or hops once more through an integration
     * component.
     */
    private HashMap<String, Object> constructFormFieldMap( DelugeFormBean parentNView, CommonTree fieldTree)
    {
        DelugeFormBean refNView = parentNView;
        List<Long> relationShipIDs = new ArrayList<>();
        List<Long> formFieldIDs = new ArrayList<>();

        boolean hasMultiSelectField = false;
        NViewComponent nviewCompDetail = null;
        if (fieldTree.getType() == 190 || fieldTree.getType() == 28)
        {
            CommonTree childTree = (CommonTree) fieldTree.getChild(0);
            fieldTree = childTree;
            Long compID = Long.valueOf(fieldTree.getText());
            // The form is reloaded only when it does not already know the component, so repeated
            // criteria on the same form avoid a reload.
            if (!refNView.hasNViewComp(compID))
            {
                try
                {
                    refNView.loadNViewCompDetails();
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "Unable to load form fields while constructColumnObj for the form {0,e}.",refNView.getFormLinkName());
                    LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
                }
            }
            nviewCompDetail = refNView.getNViewCompDetail(compID);
            
            // Stays 0 for custom fields, so the leaf read below is the first child of the path
            // node.
            int totalPaths = 0;
            if (nviewCompDetail.isCustomField())
            {
                formFieldIDs.add(compID);
            }
            else if (Util.isRelatedComponent(nviewCompDetail))
            {
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                refNView = (DelugeFormBean) nviewCompDetail.getRefNView();
                relationShipIDs.add( nviewCompDetail.getComponentID());
                // The last child of the path node is the leaf field, so the number of steps is the
                // child count minus one. Example: children [a, b, leaf] give two steps, and the
                // leaf is read from index 2.
                totalPaths = fieldTree.getChildCount() - 1;
                for (int pathInd = 0; pathInd < totalPaths; ++pathInd)
                {
                    fieldTree = (CommonTree) fieldTree.getChild(pathInd);
                    compID = Long.valueOf(fieldTree.getText());
                    // Each step moves nviewCompDetail to the next component, and users fields met
                    // on the path are recorded as form fields to filter on.
                    nviewCompDetail = nviewCompDetail.getNextComponent(compID);
                    if( nviewCompDetail.isUsersField() ){
                        formFieldIDs.add( Long.valueOf(fieldTree.getText()) );
                    }
                }
               
            }
            // The leaf is taken from the original path node by index, independent of how fieldTree
            // moved in the loop.
            fieldTree = (CommonTree) childTree.getChild( totalPaths );
        }
        // Loads the form that now owns the leaf, which is the referenced form after a
        // related-component path.
        loadNViewCompDetails(refNView);

        if (fieldTree.getType() == 812)
        {
            Long compID = Long.valueOf(fieldTree.getText());
            // After a path the leaf is resolved relative to the last step; without one it is
            // looked up on the form itself.
            nviewCompDetail =  nviewCompDetail != null ? nviewCompDetail.getNextComponent(compID)
                : refNView.getNViewCompDetail(compID);
            
            if(nviewCompDetail.isGroupField())
            {
                // A group field is filtered through all of its sub-fields, which buildCPACriteria
                // later combines into one criterion.
                List<NViewComponent> groupComponents = nviewCompDetail.getGroupComponents();
                groupComponents.forEach((gc) -> {
                    formFieldIDs.add(gc.getComponentID());
                });
            }
            else if (nviewCompDetail.isIntegrationComponent())
            {
                // An integration component redirects the filter to the referenced form's display
                // field and adds itself to the relationship path.
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                String comp = nviewCompDetail.getRefNViewComp();
                refNView = (DelugeFormBean) nviewCompDetail.getRefNView();
                relationShipIDs.add( nviewCompDetail.getComponentID());
                loadNViewCompDetails(refNView);
                nviewCompDetail = refNView.getNViewCompDetail(comp);
                formFieldIDs.add(nviewCompDetail.getComponentID());
            }
            else
            {
                formFieldIDs.add(compID);
            }   
        }
        
        RelationshipPath relationshipPath = null;
        // A path is built only when there was at least one relation; if building it fails, the
        // error is logged and a null path makes the criteria address the field directly.
        if (!relationShipIDs.isEmpty())
        {
            Long[] RelationshipPathIDs = relationShipIDs.toArray( new Long[relationShipIDs.size()]);
            try
            {
                relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
            }
            catch (DataValidationException | LimitationException e)
            {
                LOGGER.log(Level.SEVERE, "Exception while obtaining relation path ::::", e);
            }
        }

        HashMap formFieldMap = new HashMap();
        // Lookups and subforms store their values on the referenced form, so their table and
        // column come from the referenced display field.
        if( !nviewCompDetail.isLookup() && !nviewCompDetail.isSubForm())
        {
            // Multi-select and non-inline select values live in a separate referenced table;
            // multi-file values live in the nested form's table; everything else is a column of
            // the component's own table.
            if( nviewCompDetail.isMultiSelectComponent() || ( nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent() ) )
            {
                formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
            }
            else if( nviewCompDetail.isMultiFileComponent() )
            {
                formFieldMap.put("TableName", ((DelugeFormComponentBean) nviewCompDetail.getNestedFormCompBean()).getFormBean().getTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getNestedFormCompBean().getColumnName());
            }
            else
            {
                formFieldMap.put("TableName", nviewCompDetail.getNView().getTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
            }
        }
        else
        {
            DelugeFormBean lkpForm = (DelugeFormBean)nviewCompDetail.getRefNView();
            loadNViewCompDetails(lkpForm);
            formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
            formFieldMap.put("ColumnName", lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName());
        }
        formFieldMap.put("isEncrypted",nviewCompDetail.getIsEncrypted());
        
        // A multi-select relation met on the path marks the whole criterion multi-select;
        // otherwise the leaf decides, counting multi-select, multi-user and multi-file fields.
        formFieldMap.put("isMultiSelect", (hasMultiSelectField) ? hasMultiSelectField : (nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField() || nviewCompDetail.isMultiFileComponent()));
        formFieldMap.put("FormFields", formFieldIDs);
        formFieldMap.put("RelationshipPath", relationshipPath);
        return formFieldMap;
    }

    /**
     * Case-sensitive by default.
     */
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator)
    {
        return getProperCriteria( columnObj, expressionVal, operator, true);
    }

    /**
     * Legacy Criteria counterpart of buildCriteria: list values become arrays, and feature 779
     * turns case sensitivity off for lists exactly as in the CPA path.
     */
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive)
    {
        if (expressionVal instanceof List)
        {
            expressionVal = ((List) expressionVal).toArray();
            caseSensitive = (!FeatureUtil.isFeatureEnabled(779)) && caseSensitive;
        }
        return new Criteria(columnObj, expressionVal, operator, caseSensitive);
    }
    
    /**
     * Adapter that casts the NView to DelugeFormBean and uses the referencer's own expression
     * evaluator.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate)
    {
        return getDelugeCriteria(referencer, referencer.getExprEvaluator(), (DelugeFormBean) refNView, criteriaTree, isNegate);
    }

    /**
     * Recursively turns a criteria tree into a FieldCriteria. And/or nodes recurse into both
     * sides; a date built-in node becomes a time range; a function node becomes a function
     * criterion; a not node negates its child; a bare field means field == 1; anything else is a
     * binary comparison. isNegate is passed down unchanged, and each leaf negates its own result.
     * A null tree gives a criterion on the ID field.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, EvalExpression exprEvaluator, DelugeFormBean formBean, CommonTree criteriaTree, boolean isNegate) {
        FieldCriteria fieldCriteria = null;
        if (criteriaTree == null) {
            //to handle the &ID<> null case
            Long compId = formBean.getNViewCompDetail("ID").getComponentID();
            FormField formField = FormField.getInstance(compId);
            // ID != 0 with case sensitivity off on a BIGINT column, which is the criterion used
            // when the tree is absent.
            fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
            return fieldCriteria;
        }
        // A type-8 node only wraps the real criterion, so its single child is used instead.
        criteriaTree = (criteriaTree.getType() == 8) ? (CommonTree) criteriaTree.getChild(0) : criteriaTree;
        if (criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 750 || criteriaTree.getType() == 749)) {
            FieldCriteria leftCri = getDelugeCriteria(referencer, exprEvaluator, formBean, (CommonTree) criteriaTree.getChild(0), isNegate);
            FieldCriteria rightCri = getDelugeCriteria(referencer, exprEvaluator, formBean, (CommonTree) criteriaTree.getChild(1), isNegate);
            // Type 750 combines the two sides with and; the other two-child logical type, 749,
            // combines them with or.
            if (criteriaTree.getType() == 750) {
                fieldCriteria = leftCri.and(rightCri);
            } else {
                fieldCriteria = leftCri.or(rightCri);
            }
        } else if (criteriaTree.getType() == 139) {
            String criteriaString = criteriaTree.getChild(0).getText() + " " + criteriaTree.getChild(1).getText();
            // Date range built-ins: the first two child tokens form the built-in name, and
            // BuiltInFunctions both validates it and maps it to the operator code switched on
            // below.
            if (BuiltInFunctions.isValidCriteria(criteriaString)) {
                CommonTree argTree = (CommonTree) criteriaTree.getChild(2);
                CommonTree countTree = (CommonTree) argTree.getFirstChildWithType(140);
                // The optional count argument is the child of type 140; it is evaluated and parsed
                // as a long and stays null when it is absent.
                Long count = (countTree == null) ? null : Long.parseLong(exprEvaluator.evaluateExpression((CommonTree) countTree.getChild(0)).toString());
                CommonTree fieldTree = (CommonTree) argTree.getFirstChildWithType(17).getChild(0);
                HashMap<String, Object> formFieldMap = constructFormFieldMap(formBean, fieldTree);
                Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
                LOGGER.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
                // The current time is shifted from the database zone to the app zone, so that
                // start-of-day, week, month and year boundaries follow the user's calendar.
                String appTimeZone = referencer.getSymbolTable().getTimeZone();//app timezone
                String dbTimeZone = getTimeZone();//db timezone
                EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(), getTimeZone(), appTimeZone, referencer.getSymbolTable().is24HrFormat(), loadAndGetBuiltInLimitations());
                Timestamp now = new Timestamp(System.currentTimeMillis());
                Timestamp appNow = DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
                // Date-time columns store values in the database zone, so their range bounds are
                // converted back from the app zone; date columns keep bounds computed in the app
                // zone.
                boolean isDateTimeColumn = getFormComponent(fieldTree, formBean).isDateTimeComponent();
                FieldCriteria cri1 = null;
                FieldCriteria cri2 = null;
                // date filter operator codes as returned by BuiltInFunctions
                switch (oprInt) {
                    // Range [today's midnight minus count days, today's midnight), which excludes
                    // today. Example: count 3 on day D matches days D-3, D-2 and D-1.
                    case 376: {
                        Timestamp start = evalBuiltinFunc.setTimeToZero(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subday(start, count), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // From the start of the week count weeks back up to today's midnight: the
                    // lower bound is the start of the current week minus count weeks, and today is
                    // excluded.
                    case 377: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        Timestamp end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, count), BasicFieldOperator.GREATER_EQUAL);
                        // From the start of the month count months back up to today's midnight,
                        // excluding today.
                        break;
                    }
                    case 378: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        start = evalBuiltinFunc.submonth(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        Timestamp end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // From the start of the year count years back up to today's midnight,
                    // excluding today.
                    case 379: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = evalBuiltinFunc.subyear(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        Timestamp end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // The whole previous week: [start of this week minus one week, start of this
                    // week).
                    case 380: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, 1l), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // The whole previous month: the upper bound is the start of this month and the
                    // lower bound is one month earlier; the LESS_THAN and GREATER_EQUAL roles
                    // match those bounds.
                    case 381: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        Timestamp end = evalBuiltinFunc.submonth(start, 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // The whole previous year: [start of this year minus one year, start of this
                    // year).
                    case 382: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start, 1l), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // The next count days starting tomorrow: [tomorrow's midnight, plus count
                    // days). Example: count 2 on day D matches D+1 and D+2.
                    case 383: {
                        Timestamp start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, 1l));
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        Timestamp end = evalBuiltinFunc.addday(start, count);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The next count whole weeks, starting at the beginning of next week.
                    case 384: {
                        Timestamp start = evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow), 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The next count whole months, starting at the beginning of next month.
                    case 385: {
                        Timestamp start = evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow), 1l);
                        Timestamp end = evalBuiltinFunc.addmonth(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The next count whole years, starting at the beginning of next year.
                    case 386: {
                        Timestamp start = evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow), 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // Next week only: [start of this week plus one week, plus two weeks).
                    case 387: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1l), BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 2l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // Next month only: [start of this month plus one month, plus two months).
                    case 388: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        Timestamp end = evalBuiltinFunc.addmonth(start, 2l);
                        start = evalBuiltinFunc.addmonth(start, 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // Next year only: [start of this year plus one year, plus two years).
                    case 389: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1l), BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 2l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The current week: [start of this week, plus one week).
                    case 390: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The current month: [start of this month, start of next month).
                    case 391: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        Timestamp end = evalBuiltinFunc.addmonth(start, 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The current year: [start of this year, plus one year).
                    case 392: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The single day count days ago: [midnight of now minus count days, plus one
                    // day). Example: count 2 on day D matches only D-2.
                    case 393: {
                        Timestamp start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow, count));
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addday(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The single week count weeks before the current one.
                    case 394: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = evalBuiltinFunc.subweek(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The single month count months before the current one.
                    case 395: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        start = evalBuiltinFunc.submonth(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addmonth(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The single year count years before the current one.
                    case 396: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = evalBuiltinFunc.subyear(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                }
                // The two bounds are AND-combined into one range, and negation applies to the
                // whole range, so a negated built-in matches values outside it.
                fieldCriteria = cri1.and(cri2);
                fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
            }
        } else if (criteriaTree.getType() == 29) {//function criteria like contains
            // Function criteria such as contains: the argument list is the child of type 33, and
            // the field sits under an app-name node (type 31) when one is present, or else is the
            // function's first child.
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
            String functionName = functionTree.getText();
            CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(33);
            Object expressionVal = (argumentsTree != null) ? exprEvaluator.evaluateExpression((CommonTree) argumentsTree.getChild(0)) : null;
            // getFetchVal normalises the evaluated argument before it is compared.
            expressionVal = exprEvaluator.getFetchVal(expressionVal);
            CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(31);
            CommonTree fieldTree = (appNameVar != null) ? (CommonTree) appNameVar.getChild(0) : (CommonTree) functionTree.getChild(0);
            HashMap<String, Object> formFieldMap = constructFormFieldMap(formBean, fieldTree);
            DelugeFormComponentBean nviewComponent = getFormComponent(fieldTree, formBean);
            if (nviewComponent.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}", getSystemProperties().getAdminZuID().toString());
            }
            // Only startswith and endswith compare case-sensitively; every other function compares
            // case-insensitively.
            boolean caseSensitive = functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith");
            fieldCriteria = getFunctionCPACriteriaForFetchTask(nviewComponent, functionTree, caseSensitive, expressionVal, formFieldMap, isNegate, referencer);
            // The negation is applied here, after the function criterion has been built.
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        } else if (criteriaTree.getType() == 751) {//not function like not(statment)
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
            // The child is evaluated with negation on, whatever the enclosing isNegate was.
            fieldCriteria = getDelugeCriteria(referencer, exprEvaluator, formBean, functionTree, Boolean.TRUE.booleanValue());
        } else if ((criteriaTree.getChildCount() == 0 && criteriaTree.getType() == 812) || (criteriaTree.getChildCount() == 1 && criteriaTree.getType() == 190)) {
            //to handle the &ID.ZohoID or &ID case
            HashMap<String, Object> formFieldMap = constructFormFieldMap(formBean, criteriaTree);
            // A field written alone as the condition is tested for equality with 1.
            fieldCriteria = buildCPACriteria(formFieldMap, Integer.valueOf(1), BasicFieldOperator.EQUAL);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        } else {
            // Binary comparison: child 0 is the field, child 1 is the right-hand expression, and
            // the node's own text is the operator.
            CommonTree expression = (CommonTree) criteriaTree.getChild(1);
            try {//To load the form fields if not loaded
                formBean.loadNViewCompDetails();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Unable to load form fields while constructColumnObj for the form {0}", formBean.getFormLinkName());
                LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
            }
            HashMap<String, Object> formFieldMap = constructFormFieldMap(formBean, (CommonTree) criteriaTree.getChild(0));
            Object expressionVal;
            // A right-hand side that is a field of the same form gives a field-to-field
            // comparison; passing a FormField as the value also makes buildCriteria drop case
            // sensitivity.
            if (expression.getType() == 812 && formBean.hasNViewComp(Long.valueOf(expression.getText()))) {
                HashMap<String, Object> exprformFieldMap = constructFormFieldMap(formBean, (CommonTree) criteriaTree.getChild(1));
                List<Long> formFields = (List) exprformFieldMap.get("FormFields");
                RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
                Long formCompId = formFields.get(0);
                expressionVal = FormField.getInstance(relationshipPath, formCompId);
            } else {
                CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
                DelugeFormComponentBean nviewComp = getFormComponent(fieldTree, formBean);
                if (nviewComp.getComponentType().intValue() == 38) {
                    LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}", getSystemProperties().getAdminZuID().toString());
                }
                // Inside a form action with a runtime form, a right-hand component id is read from
                // the form's current values instead of being evaluated as an expression.
                if (expression.getType() == 812 && referencer.getRunTimeForm() != null) {
                    expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
                } else {
                    expressionVal = exprEvaluator.evaluateExpression(expression);
                }
                // User fields are stored as user ids, so the given names or emails are turned into
                // ids. A non-empty input with no matching user becomes INVALID_USER_NAME, so that
                // the criterion matches nothing rather than everything; a single unmatched value
                // gets the same marker.
                if (nviewComp.isSystemLookup()) {
                    List val = getUserIDs(fieldTree, true, expressionVal, nviewComp);
                    if (expressionVal == null) {
                        expressionVal = val;
                    } else if (expressionVal instanceof List) {
                        if (val.isEmpty() && !((List) expressionVal).isEmpty()) {
                            val.add(OperatorConstants.INVALID_USER_NAME);
                        }
                        expressionVal = val;
                    } else {
                        expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
                    }
                }
                DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(nviewComp.getDataType());
                try {
                    // Fetched record values are reduced to plain values: a group gives its PKs,
                    // and a lookup gives the values of the referenced display field, typed by that
                    // field. A single-valued lookup keeps only the first value, or null when there
                    // is none; multi-select or collection values stay lists.
                    if (expressionVal instanceof LocalValueObject) {
                        NViewComponent refComponent = ((ValueInterface) expressionVal).getNViewComponent();
                        DataTypes.DelugeType dataType = DataTypes.DelugeType.LIST;
                        if (refComponent != null) {//might be a reference lookup
                            NViewComponent originalComponent = refComponent;
                            if (refComponent.isGroupField()) {
                                expressionVal = ((ValueInterface) expressionVal).getPKs();
                            } else {
                                if (refComponent.isLookup()) {
                                    DelugeFormBean tempRefComp = (DelugeFormBean) refComponent.getRefNView();
                                    try {
                                        tempRefComp.loadNViewCompDetails();
                                    } catch (Exception ex) {
                                        LOGGER.log(Level.SEVERE, "Unable to load refForm. Exception captured ::::", ex);
                                    }
                                    refComponent = tempRefComp.getNViewCompDetail(refComponent.getRefNViewComp());
                                }
                                if (refComponent != null) {
                                    dataType = DataTypes.DelugeType.fromStringType(refComponent.getDataType());
                                    ValueInterface valObj = (ValueInterface) expressionVal;
                                    List lookupValList = exprEvaluator.getLookupFieldValues(valObj);
                                    expressionVal = lookupValList;
                                    if (!(originalComponent.isMultiSelectComponent() || valObj.isCollection())) {
                                        if (lookupValList != null && lookupValList.size() > 0) {
                                            expressionVal = lookupValList.get(0);
                                        } else {
                                            expressionVal = null;
                                        }
                                    } else {
                                        dataType = DataTypes.DelugeType.LIST;
                                    }
                                }
                            }
                        } else {//lookup field
                            // Values without a component come from a direct lookup on the
                            // referenced form, keyed by that form's ID column.
                            refComponent = ((ValueInterface) expressionVal).getReferenceForm().getNViewCompDetail(((ValueInterface) expressionVal).getReferenceForm().getBasedIDColumn());
                            expressionVal = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
                        }
                        expressionVal = (expressionVal != null) ? DataTypesUtil.typeCast(expressionVal, dataType, referencer) : null;
                    }
                    // List-typed fields always get a list, so a single value is wrapped.
                    if (delugeDataType == DataTypes.DelugeType.LIST && expressionVal != null && !(expressionVal instanceof List)) {
                        List temp = new ArrayList();
                        temp.add(expressionVal);
                        expressionVal = temp;
                    } else if (expressionVal instanceof Boolean) {
                        // Booleans are compared as the 1 or 0 they are stored as.
                        expressionVal = ((Boolean) expressionVal).booleanValue() ? 1 : 0;
                    } else if (expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
                        try {
                            expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::", e);
                        }
                    } else if (expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
                        //if = and != operator is used for date time field, it should convert exact date as returning timestamp value
                        boolean isEncryted = (Boolean) formFieldMap.get("isEncrypted");
                        Date dt = (Date) expressionVal;
                        Timestamp time1 = new Timestamp(dt.getTime());
                        try {
                            time1 = (Timestamp) validateAndGetValue(nviewComp, time1, false, false);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::", e);
                        }
                        // Equality of a plain date against a date-time field means the whole day:
                        // [t, t + 86400000 - 1 ms), and != negates that range. Encrypted columns
                        // cannot be range-compared, so they are matched exactly against the
                        // converted timestamp.
                        if (!criteriaTree.getText().equals(">") && !isEncryted) {
                            expressionVal = new Timestamp(time1.getTime() + 24 * 60 * 60 * 1000 - 1);
                            fieldCriteria = buildCPACriteria(formFieldMap, time1, ">=").and(buildCPACriteria(formFieldMap, expressionVal, "<"));
                            if (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) {
                                fieldCriteria = fieldCriteria.negate();
                            }
                        } else if (isEncryted) {//encrypted fields are compared against the exact timestamp
                            expressionVal = time1;
                        }
                    } else {
                        // When the value's own type is known, is not NVIEW and differs from the
                        // field's type, it is cast to its own type; otherwise it is cast to the
                        // field's type.
                        if (expressionVal != null) {
                            DataTypes.DelugeType delugeValType = DataTypes.DelugeType.getDataType(expressionVal);
                            if (delugeValType != null && !delugeValType.equals(DataTypes.DelugeType.NVIEW) && !delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString())) {
                                delugeDataType = delugeValType;
                            }
                            expressionVal = DataTypesUtil.typeCast(expressionVal, delugeDataType, referencer);
                        }
                        try {
                            // A lookup whose display field is date-time is checked against that
                            // referenced field, so that its format and zone rules apply.
                            if (nviewComp.isLookup()) {
                                formBean = nviewComp.getRefNView();
                                formBean.loadNViewCompDetails();
                                DelugeFormComponentBean refComp = formBean.getNViewCompDetail(nviewComp.getRefNViewComp());
                                if (refComp.isDateTimeComponent()) {
                                    nviewComp = refComp;
                                }
                            }
                            if (nviewComp.isTimeComponent()) {
                                // Time fields compare against a time-of-day value, so timestamps
                                // and strings are reduced to hours, minutes and seconds.
                                expressionVal = (expressionVal == null) ? expressionVal : extractcdaTimeValue(expressionVal, nviewComp.getNView().getSymbolTable().getDateFormat());
                            }
                            if (nviewComp.isDateComponent() || nviewComp.isDateTimeComponent()) {
                                //date and date time values are validated against the field
                                if (expressionVal instanceof List) {
                                    List<Object> temp = new ArrayList<>();
                                    for (Object eachElement : (List) expressionVal) {
                                        if (nviewComp.getComponentType().intValue() == 22 && eachElement instanceof Long) {
                                            LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), Integer.valueOf(referencer.getSystemProperties().getActionType()), referencer.getFileID()});
                                        }
                                        Object validatedValue = validateAndGetValue(nviewComp, eachElement, false, false);
                                        temp.add(validatedValue);
                                    }
                                    expressionVal = temp;
                                } else {
                                    if (nviewComp.getComponentType().intValue() == 22 && expressionVal instanceof Long) {
                                        LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), Integer.valueOf(referencer.getSystemProperties().getActionType()), referencer.getFileID()});
                                    }
                                    expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
                                }
                            } else if (nviewComp.isLinkField() && expressionVal != null) {
                                // AR link fields compare against their text values, and a list
                                // becomes an array as basic operators require.
                                if (nviewComp.isARField()) {
                                    if (expressionVal instanceof List) {
                                        List<String> optionValues = (List) expressionVal;
                                        expressionVal = optionValues.toArray();
                                    } else {
                                        expressionVal = expressionVal.toString();
                                    }

                                } else {
                                    Long appID = nviewComp.getNView().getAppID();
                                    // With the newer blueprint model the job field decides: STATUS
                                    // and CURRENT_STAGE compare picklist options, and NAME filters
                                    // the blueprint module's display name through a relation path.
                                    if (BlueprintUtil.isBlueprintV2Enabled(appID)) {
                                        BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) (Object) nviewComp).getLabelName());
                                        switch (jobField) {
                                            case STATUS:
                                            case CURRENT_STAGE: {
                                                ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
                                                if (expressionVal instanceof String) {
                                                    expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
                                                } else if (expressionVal instanceof List) {
                                                    List<ZCMFormPicklistOption> optionsList = new ArrayList<>();
                                                    List<String> optionValues = (List) expressionVal;
                                                    for (String optionVal : optionValues) {
                                                        optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
                                                    }
                                                    expressionVal = optionsList.toArray();

                                                }
                                            }
                                            break;

                                            case NAME: {
                                                // The blueprint relation is appended after the first
                                                // relation of the field's path, and the criterion is
                                                // built here directly, so the generic build at the
                                                // end keeps it.
                                                RelationshipPath relPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
                                                FormRelation rel = (FormRelation) relPath.getRelations()[0];
                                                ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
                                                Relation relation[] = {rel, blueprintModuleRelation};
                                                ModuleField blueprintField = new ModuleField(new RelationshipPath(relation), "_DisplayName");
                                                if (expressionVal instanceof List) {
                                                    expressionVal = ((List) expressionVal).toArray();
                                                }
                                                FieldOperator operator = findCPAOperator((Boolean) formFieldMap.get("isMultiSelect"), expressionVal, criteriaTree.getText());
                                                fieldCriteria = new FieldCriteria(blueprintField, expressionVal, operator);
                                            }
                                            break;
                                        }
                                    } else {
                                        // Without the newer blueprint model, link field values
                                        // become picklist options of the component, whether given
                                        // as one string or as a list.
                                        ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
                                        if (expressionVal instanceof String) {
                                            expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
                                        } else if (expressionVal instanceof List) {
                                            List<ZCMFormPicklistOption> optionsList = new ArrayList<>();
                                            List<String> optionValues = (List) expressionVal;
                                            for (String optionVal : optionValues) {
                                                optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
                                            }
                                            expressionVal = optionsList.toArray();

                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to type cast {0} to  {1} based on the field type.", new Object[]{expressionVal.getClass(), delugeDataType});
                            LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
                        }
                    }
                } catch (ParseException e) {
                    LOGGER.log(Level.SEVERE, "Unable to type cast {0} to  {1} based on the field type.", new Object[]{expressionVal.getClass(), delugeDataType});
                    LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
                }

            }
            try {
                if (expressionVal == null || (expressionVal != null && (expressionVal instanceof List) && ((List) expressionVal).isEmpty())) {
                    LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{criteriaTree.getText()});
                }
            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "Unable to get stats cast ::::", exp);
            }
            // A criterion built earlier, such as the whole-day range or the blueprint NAME filter,
            // is kept; otherwise the operator text is mapped through buildCPACriteria.
            fieldCriteria = (fieldCriteria == null) ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        }
        return fieldCriteria;
    }

    /**
     * Returns a time-of-day value. A Timestamp is printed with the SQL date format plus "
     * HH:mm:ss" and then reduced to "HH:mm:ss"; any other value is parsed from its toString.
     * Example: a timestamp at 13:45:10 gives Time.from("13:45:10").
     */
    private Object extractcdaTimeValue(Object value, String dateFormat) throws Exception {
        String newTime = value.toString();
        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            Date date = new SimpleDateFormat(format).parse(newTime);
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time timeValue = Time.from(newTime);
        return timeValue;
    }

    /**
     * Maps a function criterion onto CPA operators by field kind. User fields: ids, or a null
     * check when none match. Group fields: contains ORs across sub-fields and isEmpty ANDs null
     * checks. Link fields: isEmpty and, for AR, contains, startswith and endswith. Other fields:
     * isEmpty means empty string or null, a multi-select contains with a list needs every item
     * (HAS_ALL), and other functions map through DelugeCPAConstants. It returns null for a null
     * component or an unmatched group or link function.
     */
    public FieldCriteria getFunctionCPACriteriaForFetchTask(NViewComponent nviewComponent, CommonTree functionTree, boolean caseSensitive, Object expressionVal, HashMap<String, Object> formFieldMap, boolean isNegate, ExecutionReferencer reference) {
        FieldCriteria cri = null;
        String functionName = functionTree.getText();
        if (nviewComponent != null) {
            boolean isMultiSelect = (boolean) formFieldMap.get("isMultiSelect");

            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);
                if (((List) expressionVal).isEmpty()) {    // If no matching user is found
                    LOGGER.log(Level.SEVERE, "logger for userfield case");
                    // No matching user gives a null check, so the criterion does not silently
                    // match every record.
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL) : buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                } else {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY) : buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.IN);
                }
            } else if (nviewComponent.isGroupField()) {
                if (functionName.equals("contains")) {
                    // Group contains is case-insensitive and OR-combined, so a match in any
                    // sub-field qualifies.
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS, false, false) : buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.CONTAINS, false, false);
                } else if (functionName.equals("isEmpty")) {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL, false, true) : buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true);
                }
            } else if (nviewComponent.isLinkField()) {
                if (functionName.equalsIgnoreCase("isEmpty")) {
                    cri = buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                }
                if (nviewComponent.isARField()) {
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
                } else {
                    // For ordinary single-value fields, isEmpty matches both the empty string and
                    // null.
                    cri = buildCPACriteria(formFieldMap, "", BasicFieldOperator.EQUAL, false, true);
                    cri = cri.or(buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true));
                }
            } else {
                if (isMultiSelect) {
                    if (functionName.equals("contains") && expressionVal instanceof List) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, MultiSelectOperator.HAS_ALL, caseSensitive, true);
                        Long appID = (reference.getRunTimeApp()!=null)?reference.getRunTimeApp().getAppID():null;
                        LOGGER.log(Level.SEVERE, "HAS_ALL USED IN CRITERIA:: LIST SIZE = {0} :: Value = {1,e}  :: FileID ={2} :: AppID = {3} :: CompID = {4} :: CompName ={5} ::", new Object[]{((List) expressionVal).size(), expressionVal.toString(), reference.getFileID(),  appID, nviewComponent.getComponentID(), nviewComponent.getLinkName()});
                    } else {
                        cri = buildCPACriteria(formFieldMap, expressionVal, DelugeCPAConstants.getMultiCPACriteriaOperator(functionName), caseSensitive, true);
                    }
                } else {
                    cri = buildCPACriteria(formFieldMap, expressionVal, DelugeCPAConstants.getBasicCPACriteriaOperator(functionName), caseSensitive, true);
                }
            }
        }
        return cri;
    }

    /**
     * Legacy Criteria form of the function mapping, used with a SelectQuery that it may extend.
     * For group contains it joins the group table under an alias built from the lookup path and
     * ORs one criterion per sub-column. notcontains and matches are only logged before the normal
     * mapping.
     */
    public Criteria getFunctionCriteriaForFetchTask(Query qry, NView parentNView, NViewComponent nviewComponent, CommonTree functionTree, Boolean caseSensitive, Object expressionVal, Column columnObj) {
        Criteria cri = null;
        String functionName = functionTree.getText();
        switch (functionName.toLowerCase()) {
            case "notcontains":
                LOGGER.log(Level.SEVERE, "NOT CONTAINS in fetch Records Criteria");
                break;
            case "matches":
                LOGGER.log(Level.SEVERE, "MATCHES in fetch Records Criteria");
                break;
            default:
                break;
        }
        if (nviewComponent != null) {
            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);
                if (((List) expressionVal).isEmpty()) {    // If no matching user is found
                    LOGGER.log(Level.SEVERE, "logger for userfield case");
                    cri = getProperCriteria(columnObj, null, QueryUtil.getCriteriaOperator("="));
                } else {
                    cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator("in"));
                }
            } else if (nviewComponent.isLinkField() && functionName.equalsIgnoreCase("isEmpty")) {
                Column newColumnObj = new Column(nviewComponent.getNView().getTableName(), nviewComponent.getColumnName());
                cri = getProperCriteria(newColumnObj, null, QueryUtil.getCriteriaOperator("="));
            } else if (nviewComponent.isGroupField()) {
                if (functionName.equals("contains")) {
                    String tableName = parentNView.getTableName();
                    CommonTree fieldTree = (CommonTree) functionTree.getChild(0);
                    String aliasCompID = "";
                    SelectQuery selQry = (SelectQuery) qry;
                    // Field given as a lookup path: walk it down to the group field, building the join alias
                    if (fieldTree.getType() == 190 || fieldTree.getType() == 28) {
                        fieldTree = (CommonTree) fieldTree.getChild(0);
                        String fetVarName = fieldTree.getText();
                        nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
                        tableName = nviewComponent.getRefNViewTableName();

                        int totalPaths = fieldTree.getChildCount() - 1;
                        if (totalPaths > 0 || nviewComponent.isAliasedLookup()) {
                            aliasCompID = fetVarName + "_";
                        }
                        for (int child = 0; child < totalPaths; child++) {
                            fetVarName = fieldTree.getChild(child).getText();
                            if (child + 1 < totalPaths || nviewComponent.isAliasedLookup()) {
                                aliasCompID = aliasCompID + fetVarName + "_";
                            }
                            nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fetVarName));
                            tableName = nviewComponent.getRefNViewTableName();
                        }
                        nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
                    }
                    String groupTableName = nviewComponent.getRefNViewTableName();
                    String childAlias = aliasCompID + nviewComponent.getComponentID() + "_" + groupTableName;
                    String tableAlias = aliasCompID + tableName;
                    // The join is added once per alias, so several criteria on the same group path
                    // reuse it.
                    if (!selQry.isTableInJoin(childAlias)) {
                        Join refJoin = new Join(new Table(tableName, tableAlias), new Table(groupTableName, childAlias), new String[]{nviewComponent.getColumnName()}, new String[]{nviewComponent.getRefNViewPK()}, 1);
                        selQry.addJoin(refJoin);
                    }
                    List<NViewComponent> groupComponents = nviewComponent.getGroupComponents();
                    for (NViewComponent groupComponent : groupComponents) {
                        Column subCompColumnObj = new Column(childAlias, groupComponent.getColumnName());
                        QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
                        Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()));
                        cri = (cri == null) ? subCriteria : cri.or(subCriteria);
                    }
                } else if (functionName.equals("isEmpty")) {
                    // The comparator 0 with a null value is the null check used for group and
                    // generic isEmpty.
                    cri = getProperCriteria(columnObj, null, 0);
                }
            } else if (functionTree.getText().equalsIgnoreCase("isEmpty")) {
                cri = getProperCriteria(columnObj, "", 0);
                cri = cri.or(getProperCriteria(columnObj, null, 0));

                LOGGER.log(Level.INFO, "::IS EMPTY FUNC CRITERIA:::");
            } else {
                cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()), caseSensitive);
            }
        }
        return cri;
    }

    /**
     * Finds the user sub-field named at the end of a field path by descending through the last
     * child while a node has children or is type 812. Email maps to EMAIL_ID, mobilenumber to
     * MOBILE_NUMBER, and any other name is upper-cased to a MyUsers column. A bare field node ends
     * the walk with no node and selects USER_NAME.
     */
    public String subCompName(CommonTree exprTree) {
        while (exprTree != null && (exprTree.getChildCount() > 0 || exprTree.getType() == 812)) {
            exprTree = (CommonTree) exprTree.getChild(exprTree.getChildCount() - 1);
        }
        String subComp;
        if (exprTree != null) {
            subComp = exprTree.getText(); // This contains sub Component name
            if ("Email".equalsIgnoreCase(subComp)) {
                return "EMAIL_ID";
            } else if ("mobilenumber".equalsIgnoreCase(subComp)) {
                return "MOBILE_NUMBER";
            } else {
                return subComp.toUpperCase();
            }
        } else {
            return "USER_NAME";
        }
    }

    /**
     * Resolves user field criteria values to user ids. Under a function node (type 29) the
     * function text gives the operator. Otherwise a list uses comparator 8 (IN) and a single value
     * 0; single names and regular-user emails resolve through ZCAccountUsers, and portal emails
     * and other sub-fields fall through to a MyUsers query.
     */
    public List getUserIDs(CommonTree exprTree, Boolean caseSensitive, Object expressionVal, NViewComponent nviewComp) {
        if (exprTree.getParent().getType() == 29) {
            int opr = QueryUtil.getCriteriaOperator(exprTree.getText());
            exprTree = (CommonTree) exprTree.getChild(0);  //This contains userfield name
            String subComp = subCompName(exprTree);
            return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComp);
        } else {
            // A null value also takes comparator 0 and skips the shortcuts, so it reaches the
            // MyUsers query as a null comparison.
            int opr = (expressionVal instanceof List ? 8 : 0); // Supports 'In' Operator in List query
            String subComponentName = subCompName(exprTree);
            if (expressionVal != null && opr == 0) {
                switch (subComponentName) {
                    case "USER_NAME":
                        Long userId = getUserIdFromUserName(expressionVal);
                        return userId != null ? List.of(userId) : new ArrayList();
                    case "EMAIL_ID":
                        // Portal-user fields cannot use the account lookup by email, so they are
                        // queried through MyUsers instead.
                        Integer userFieldsType = ((SystemLookupComponentBean) nviewComp).getSystemSelectType(); // Differentiating Portaluser fields and normal user fields
                        if (userFieldsType.intValue() == DataModelConstants.SYSTEM_USERS_FIELD) {
                            userId = getUserIdFromEmailId(expressionVal);
                            return userId != null ? List.of(userId) : new ArrayList();
                        } else {
                            LOGGER.log(Level.SEVERE, "Fetch Criteria 'EQUALS' with Portal User Email ID");
                            return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
                        }
                    default:
                        LOGGER.log(Level.SEVERE, "Users Field Fetch Criteria with SubField :: {0}", subComponentName);
                }
            }
            return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
        }
    }

    /**
     * Selects USER_ID from MyUsers where the named sub-field column compares to the value with the
     * given comparator. Example: comparator 8 with ["u1","u2"] on USER_NAME returns the ids of
     * both users. Database errors give an empty list, which callers treat as no match.
     */
    public List fireAndGetUserIDs(int opr, Object expressionVal, Boolean caseSensitive, String subCompName) {
        try {
            com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
            sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
            sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName), expressionVal, opr, caseSensitive));
            DataObject dataObject = PopulationUtil.getPersistence().get(sq);
            Iterator rows = dataObject.getRows("MyUsers");
            expressionVal = new ArrayList();
            while (rows.hasNext()) {
                Row r = (Row) rows.next();
                Long userID = Long.valueOf(r.get("USER_ID").toString());
                ((List) expressionVal).add(userID);
            }

        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed while fetching user ids. Exception captured while fire and get user ids ::::", e);
            expressionVal = new ArrayList();
        }
        return (List) expressionVal;
    }

    /**
     * Null or empty input gives null without a lookup, and lookup errors are logged and also give
     * null.
     */
    public Long getUserIdFromEmailId(Object emailID) {
        try {
            if (emailID == null || emailID.toString().isEmpty()) {
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta ::::", ex);
            return null;
        }
    }

    /**
     * Same contract as the email variant, but it resolves the local user name.
     */
    public Long getUserIdFromUserName(Object userName) {
        //maps local username to user id
        try {
            if (userName == null || userName.toString().isEmpty()) {
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta ::::", ex);
            return null;
        }
    }

    /**
     * Reads a file for a mail attachment into a map with filecontent, filelength, filename,
     * filetype "mixed" and status. Status is true when the whole megabytes (bytes / 1048576,
     * rounded down) exceed getEmailAttachmentMaxSize(). Example: 6291456 bytes is 6 MB, which
     * against a maximum of 5 gives true. Without content, no status is set and filelength is 0.
     */
    public Hashtable<String, Object> getFileContent(String filePath, String adminUserDisp, boolean isContentNeeded, int maxContentSize, int linenum) {
        Hashtable<String, Object> returnMap = new Hashtable<>();
        int oneMB = 1024 * 1024;
        byte[] bytes = null;
        try {
            LOGGER.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath, adminUserDisp});
            if (isContentNeeded) {
                bytes = DelugeUtil.getDocumentContent(null, adminUserDisp, filePath, true, maxContentSize);
                returnMap.put("status", ((bytes.length > 0 && (bytes.length / oneMB) > getExecutionDetails().getEmailAttachmentMaxSize())));
                returnMap.put("filecontent", bytes);
            }
            returnMap.put("filelength", bytes != null ? bytes.length : 0);
            returnMap.put("filename", filePath);
            returnMap.put("filetype", "mixed");
            try {
                String fileType = "";
                if (filePath != null && !filePath.isEmpty()) {
                    // The file type used in the size logs is the text after the last dot, or ""
                    // when the path has no dot.
                    String[] filetypearray = filePath.split("\\.");
                    fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
                }
                if (bytes != null) {
                    // The thresholds are independent, so a 20 MB file logs the 50 MB check as not
                    // reached but writes the 15, 10 and 5 MB lines.
                    if (bytes.length > (50 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                    if (bytes.length > (15 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                    if (bytes.length > (10 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                    if (bytes.length > (5 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                    if (bytes.length > oneMB && bytes.length < (5 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                }
            } catch (Exception z) {
                LOGGER.log(Level.SEVERE, "Exception while getting file content ::::", z);
            }
        } catch (SizeLimitExceededException rex) {
            LOGGER.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath ::::", rex);
            ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{String.valueOf((maxContentSize / oneMB))}, linenum, rex);
            ErrorUtil.fileError(eex);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while reading file content ::::", e);
        }
        return returnMap;
    }

    /**
     * Shares or unshares a component with users. Apps on the permission model return at once.
     * Missing app metadata becomes a plain Exception, and an app under share migration is refused
     * with code 107 for sharing or 108 for removal. A failure from the sharing utility is logged
     * and not rethrown.
     */
    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
        ZCApplication zcapp;
        try {
            zcapp = MetaManagerBeanImpl.getInstance().getApplication(systemProps.getAppLinkName());

            if (zcapp.isPermissionModelApp()) {
                return;
            }

        } catch (MissingMetaObjectException e) {
            throw new Exception("Exception while Executing Share task");
        }

        if (ShareMigrationUtil.isMigrationInitiated(zcapp.getApplicationId())) {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            Locale locale = AppCreatorUtil.getLocale(request);
            throw ExecutionException.getInstance(
                    isShare ? 107 : 108,
                    "AppUndergoingMigration", LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"), -1
            );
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


    /**
     * Loads rows whose column matches the given values, with null values handled by ExecutionUtil,
     * and turns each row into an Entity keyed by the table's PK; database errors leave the list
     * partial or empty.
     */
    public List<Entity> getEntityForHardCodedValues(String tableName, String columnName,List values) {
        List<Entity> entities = new ArrayList<>();
        try {
            Criteria criteria = ExecutionUtil.transformCriteriaForNullColumns(tableName, columnName, values);
            Iterator<Row> rowIterator = ExecutionUtil.getRecords(tableName,criteria,null).getRows(tableName);

            while(rowIterator.hasNext()){
                Row r = rowIterator.next();
                Entity entity = Util.convertRowToEntity(r, ExecutionUtil.getTablePK(tableName));
                entities.add(entity);
            }
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed while getting entity for hard code values ::::", e);
        }
        return entities;
    }

    /**
     * Shifts a date or timestamp between the invoking zone and this class's database zone. A
     * java.sql.Date gets the current clock time appended so that the conversion can move it across
     * midnight; the result is then cut back to a date, so the current time decides whether the day
     * changes. Timestamps are re-parsed with the format plus " HH:mm:ss". Other values are parsed
     * with fieldType in the invoking zone, and parse failures return the input.
     */
    public Object convertDateTimeValue(String fieldType, String invoketimezone, Object dateVal){
        if(dateVal instanceof java.sql.Date) {
            java.sql.Date date = (java.sql.Date) dateVal;
            Timestamp currentDate = new Timestamp(System.currentTimeMillis());
            try {
                // append the current time so the date can be converted between time zones
                String currentTime = " " + currentDate.getHours() + ":" + currentDate.getMinutes() + ":" + currentDate.getSeconds();
                Timestamp timeStamp = (Timestamp) DataTypes.convertStringToDate((date + currentTime), fieldType, invoketimezone, this.getTimeZone());
                date = new java.sql.Date(timeStamp.getYear(), timeStamp.getMonth(), timeStamp.getDate());
            } catch (ParseException e) {
                date = (java.sql.Date) dateVal;
                LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
            }
            return date;
        }else if(dateVal instanceof Timestamp) {
            fieldType = fieldType + " HH:mm:ss";
            Timestamp date = (Timestamp) dateVal;
            try {
                date = (Timestamp) DataTypes.convertStringToDate(date.toString(), fieldType, invoketimezone, this.getTimeZone());
            } catch (ParseException e) {
                LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
                date = (Timestamp) dateVal;
            }
            return date;
        } else {
            if(fieldType != null) {
                DateFormat df = new SimpleDateFormat(fieldType);
                try {
                    if(invoketimezone != null) {
                        df.setTimeZone(TimeZone.getTimeZone(invoketimezone));
                    }
                    Date theDate = df.parse(dateVal.toString());
                    if(dateVal instanceof Timestamp){
                        return new Timestamp(theDate.getTime());
                    }
                    Calendar cd = Calendar.getInstance();
                    cd.setTime(theDate);
                    return new java.sql.Date(cd.getTimeInMillis());
                } catch (ParseException pe) {
                    LOGGER.log(Level.SEVERE, "Unable to parse the date or timestamp value. Exception captured ::::", pe);
                }
            }
            return dateVal;
        }
    }

    /**
     * Returns null when BeanCreationUtil cannot build the other app's symbol table.
     */
    public SymbolTable getAppBean(String ownerZUID, String appLinkName) {
        try {
            return BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to create other app. Excpeion captured ::::", e);
        }
        return null;
    }

    /**
     * Like extractcdaTimeValue, but returns java.sql.Time; for a Timestamp the fieldType argument
     * is replaced by the SQL date-time pattern.
     */
    public java.sql.Time extractTimeValue(Object value, String fieldType) throws Exception {
        String updatedTime = value.toString();
        if(value instanceof Timestamp) {
            fieldType = TransactionUtil.sqlDateFormat+" HH:mm:ss";
            Date date = new SimpleDateFormat(fieldType).parse(updatedTime);
            updatedTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time time = Time.from(updatedTime);
        return time.getSQLTime();
    }

    @Override
    public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa) throws Exception {
        // No class type is passed, so the file branches below get null for it.
        return this.validateAndGetValue(nviewComp, value, encrypt, isCpa, (String)null);
    }

    /**
     * Converts a script value into what a column write expects and rejects invalid input,
     * switching on component type. Each case checks length, format or number limits, parses dates
     * and times, or resolves lookup, user and link values to ids. Char-type fields then get a
     * column length check, and encryption, when requested and the field is encrypted, comes last
     * so that every check sees plaintext. Errors are logged and rethrown.
     */
    @Override
    public Object validateAndGetValue(NViewComponent nviewComp ,Object value,boolean encrypt,boolean isCpa,String classType) throws Exception {

        ZCFormField formField =(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
        // The field metadata is fetched before the null check, so even null values need a
        // resolvable component.
        if(value == null){
            return value;
        }
        try{
            switch (nviewComp.getComponentType()) {
            case 1:
                SingleLineComponentBean textComp = (SingleLineComponentBean) nviewComp;
                // A value longer than the configured maximum is rejected with code 109 rather than
                // truncated.
                if (textComp.getMaxLength() < value.toString().length()) {
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] {nviewComp.getLinkName(),String.valueOf(textComp.getMaxLength())}, -1);
                }
                // Dates written into a string field are formatted with the app's date format and
                // 24-hour setting unless feature 346 is enabled; otherwise the value's toString is
                // stored.
                if(((value instanceof Date) || (value instanceof Timestamp)) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)){
                    value = DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
                }
                else{
                    value = value.toString();
                }
                break;
            case 4:
                // The email format is checked before the length, so a malformed long address
                // reports the format error.
                if(!Validation.isValidEmailAddress(value.toString())){
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "invalidEmailId", new String[] {nviewComp.getLinkName()}, -1);
                }
                EmailComponentBean emailComp = (EmailComponentBean)nviewComp;
                if (emailComp.getMaxLength() < value.toString().length()) {
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] {nviewComp.getLinkName(),String.valueOf(emailComp.getMaxLength())}, -1);
                }
                break;
            case 3:
            case 24:
            case 36:
                if(((value instanceof Date) || (value instanceof Timestamp)) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)){
                    value = DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
                }
                else{
                    value = value.toString();
                }
                // Types 3, 24 and 36 only log values over the maximum length and do not reject
                // them here.
                DelugeUtil.printMaxLengthLogger(formField,value);
                break;
            case 5:
            case 6:
            case 7:
            case 19:
                NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
                BigDecimal val = new BigDecimal(value.toString());
                String valueInPlainString;
                try {
                    // BIGINT fields take only whole numbers: the value is rounded to a long and
                    // compared back. Example: "12.0" becomes 12, while "12.5" fails with
                    // decimalNumberToNumber.
                    if(nviewComp.getDataType().equals("BIGINT")) {
                    	    Long longVal = val.longValue();
						BigDecimal roundedVal = new BigDecimal(longVal);
						if(roundedVal.doubleValue() == val.doubleValue()) {
							value = longVal;
	                        valueInPlainString = value.toString();
						}else {
							throw ExecutionException.getInstance(100, "invalidNumberExcep", "decimalNumberToNumber", new String[] {nviewComp.getLinkName()}, -1);
						}
                    }
                    else {

	                    	valueInPlainString = val.toPlainString();

	                    	// Decimal fields are rounded HALF_UP to the field's decimal length,
	                    	// and trailing zeros are stripped. Example: length 2 turns "3.14159"
	                    	// into 3.14 and "2.500" into 2.5.
	                    	if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains(".")) {

	                    		ZCFormField formDecimalField = (ZCFormField) MetaManagerBeanImpl.getInstance()
	                    				.getFormField(numberComp.getComponentID());
	                    		
	                    		// We are stripping trailing zeros to get just the required decimal digits.
	                    		val = val.setScale(formDecimalField.getDecimalLength(), RoundingMode.HALF_UP);
	                    		value = new BigDecimal(val.stripTrailingZeros().toPlainString());
	                    		valueInPlainString = ((BigDecimal) value).toPlainString();
	                    	}
	                    	// Values without a decimal point get ".0", so that a stored decimal
	                    	// keeps decimal form; encrypted fields keep the value as it is.
	                    	// Example: "7" becomes 7.0, and "2.00" rounded and stripped to "2"
	                    	// also becomes 2.0.
	                    	if (!valueInPlainString.contains(".")) {
	                    		value = nviewComp.getIsEncrypted() ? value
	                    				: new BigDecimal(valueInPlainString + ".0");
	                    	}
	                    	valueInPlainString = nviewComp.getIsEncrypted() ? value.toString()
	                    			: ((BigDecimal) value).toPlainString();
                    }
                    LOGGER.log(Level.INFO, " ---DEL IMPL----FINAL value----{0,e}",
                            new Object[] { value });
                }
                catch (NumberFormatException nfe) {
                    throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet", new String[] {nviewComp.getLinkName()}, -1, nfe);
                }
                if (numberComp.getMaxLength() < valueInPlainString.length()) {
                    LOGGER.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}", new Object[]{nviewComp.getLinkName(),numberComp.getMaxLength(),valueInPlainString.length()});

                    // Too many digits truncate the plain string to the maximum length, stepping
                    // back one character when the cut would end on the decimal point. Example:
                    // maximum 5 turns "123456.7" into 12345, and "1234.567" into 1234.
                    int endIndex = value.toString().charAt(numberComp.getMaxLength() - 1) == '.' ? numberComp.getMaxLength() - 1 : numberComp.getMaxLength();
					if (nviewComp.getDataType().equals("BIGINT")) {
						value = Long.valueOf(valueInPlainString.substring(0, endIndex));
                    } else {
						value = Double.parseDouble(valueInPlainString.substring(0, endIndex));
                    }

                }
                break;
            case 9:
                try {
                    // Non-Boolean checkbox values are only logged and are stored unchanged.
                    if(!(value instanceof Boolean)){
                        LOGGER.log(Level.SEVERE,"checkbox val check {0,e}",new Object[]{value.toString()});
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "checkbox val check. Exception capture ::::", e);
                }
                break;
            case 10:
                String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                // Date fields become java.sql.Date: timestamps and dates keep their instant, a
                // Long is read as epoch milliseconds, and strings are parsed with the app date
                // format. A parse result of null returns null; a parse failure leaves the string.
                if(value instanceof Timestamp || value instanceof java.sql.Date){
                    value = new java.sql.Date(((Date)value).getTime());
                }
                else if(value instanceof Long){
                    value = new java.sql.Date((Long)value);
                }
                else{
                    String dateVal= value.toString();
                    try {
                        value = DataTypes.convertStringToDate(dateVal, userDateFormat,null,null);
                        if(value == null) return value;
                        value = new java.sql.Date(((Date)value).getTime());
                    } catch (ParseException e) {
                        LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Excpetion captured ::::", e);
                    }
                }
                try {
                    String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
					Date date = (Date) value;
                    // The work-week check only logs; it never rejects the date.
                    if (!CPAImplUtil.isValidWorkWeekDay(formField,date,Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
                        LOGGER.log(Level.SEVERE, "::::CPA Date Validation {0}::::",nviewComp.getNView().getFormID());
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception while doing CPA Date Validation :::", ex);
                }
                break;
            case 11:
                // The CPA path expects the commons Time type; other writes get java.sql.Time.
                if(isCpa){
                    value = extractcdaTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
                }
                else{
                    value = extractTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
                }
                break;
            case 12:
            case 13:
            case 32:
                // Integration lookups store the third-party value through IntegrationUtil and
                // return the referenced row's PK; an empty list means no value.
                if (nviewComp.isIntegrationComponent()) {
                    if(value instanceof List && ((List)value).isEmpty()){
                        return null;
                    }
                    Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(nviewComp.getComponentID(), value.toString(), systemProps);
                    value = row.get(nviewComp.getRefNViewPK());
                    break;
                }
                // Single-select fields accept a list and keep its first element.
                value = nviewComp.isSingleSelectComponent() && value instanceof List && ((List)value).size()>0? ((List)value).get(0) : value;
                DelugeFormBean formBean = (DelugeFormBean) nviewComp.getRefNView();

                if("-Select-".equals(value)){
                    LOGGER.log(Level.SEVERE, ":::InsertCPAUtil:::validateAndGetValueforCPA:::value ::: {0} :: Field :: {1} ",new Object[]{value,nviewComp.getComponentType()});
                }
                if(nviewComp.isLookup()){
                    formBean.loadNViewCompDetails();
                    NViewComponent refComp= formBean.getNViewCompDetail(nviewComp.getRefNViewComp());
                    // A placeholder or empty value for a lookup to a string display field means no
                    // selection, so null is stored.
                    if(("-Select-".equals(value) || "".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())){
                        return null;
                    }
                    // Date, date-time and user display fields are converted first, element by
                    // element, so that they match how the referenced form stores them.
                    if(refComp.isDateComponent()||refComp.isDateTimeComponent()|| refComp.isSystemLookup()){ // handled different date formats
                        if(value instanceof List){
                        	List<Object> temp = new ArrayList<Object>();
							for (Object eachElement : (List) value) {
								Object validatedValue= validateAndGetValue(refComp, eachElement, true, false);
								temp.add(validatedValue);
							}
							value = temp;
                        } else{
                            value = validateAndGetValue(refComp,value,true,false);
                        }
                    }
                }else if(nviewComp.getComponentType() == 12 && ("-Select-".equals(value) || "".equals(value))) {
                    return null;
                }
                String tableName = formBean.getTableName();
                boolean isList = value instanceof List;
                // Plain Criteria is used for lookups, or when feature 305 is off; ZCCriteria
                // otherwise. Lists use comparator 8 and single values 0.
                Criteria lookupCriteria = (nviewComp.isLookup() || !FeatureUtil.isFeatureEnabled(305)) ? new Criteria(new Column(tableName, nviewComp.getColumnName()), isList ? ((List)value).toArray() : value, isList ? 8 : 0) : ZCCriteria.get(new Column(tableName, nviewComp.getColumnName()),isList ? ((List)value).toArray() : value,isList ? 8 : 0);
                // Returns the PKs of the matching rows; for multi-select and non-inline select
                // fields, missing values are first inserted as new rows.
                Object pkValue = getValueForColumn(tableName, lookupCriteria, formBean.getPk(), nviewComp);
                // Drop duplicate primary keys, keeping their order
                if(pkValue instanceof List){
                    pkValue = new ArrayList<>(new LinkedHashSet<Object>((List) pkValue));
                }
                value = pkValue;
                break;
            case 15:
                // Date-time strings are parsed with the app format and both zones; time values
                // become java.sql.Time; other values pass through.
                if(nviewComp.isDateTimeComponent()) {
                    userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                    String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                    String dateVal = value.toString();
                    try {
                        value = DataTypes.convertStringToDate(dateVal, userDateFormat,getTimeZone(),userTimeZone);
                        value = new Timestamp(((Date)value).getTime());
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::",e);
                    }
                }else if(nviewComp.isTimeComponent()){
                    Time timeValue = Time.from(value.toString());
                    value = timeValue.getSQLTime();
                }
                DelugeUtil.printMaxLengthLogger(formField,value);
                break;
            case 8:
                if(((value instanceof Date) || (value instanceof Timestamp)) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)){
                    value = DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
                }
                else{
                    value = value.toString();
                }
                // Type 8 has a fixed limit of 50 characters instead of a configured maximum.
                if(50 < value.toString().length()){
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "defaultLengthExceeded", 
                            new String[] {nviewComp.getLinkName(),"50"}, -1);
                }
                break;
            case 20:
                boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
                boolean isExternalImageLink = (value instanceof String) && !AppCreatorUtil.isZFSImage((String) value);
                // For accounts on the new live flow, internal image paths are duplicated through
                // the file source; external links and older accounts only log possible file
                // corruption.
                if (isNewLive && !isExternalImageLink) {
                    value = getDelugeFileSource().getDuplicatedFilePath(value, 20, classType, systemProps.getAdminZuID());
                }
                else if(value instanceof String){
                	DelugeFileUtil.logFileCorruptions(value.toString(), classType, 20);
                }
                else {
                    LOGGER.log(Level.SEVERE,"Recieved a non-string value for image field with class type - {0} and value - {1}", new Object[]{value.getClass().toString(), value});
                }
                if (!(value instanceof String)) {
                    value = value.toString();
                }
                DelugeUtil.printMaxLengthLogger(formField, value);
                break;
            case 18:
            case 43:
            case 44:
            case 137:
            case 138:
                try {
                    // Multi-file values must first pass the ArrayList type and file count check.
                    if(nviewComp.isMultiFileComponent()) {
                       validateMultiFileComponentValue(nviewComp, value);
                    }
                    value = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), classType, systemProps.getAdminZuID());
                } catch (ExecutionException ee){
                	throw ee;
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,
							"Invalid Files updated through Deluge - File Type : {0}, Value : {1},",
							new Object[] { value.getClass(), value });
					LOGGER.log(Level.SEVERE,
							"ValidateAndGetValue unable to duplicate file path. Exception Trace ::::",
							e);
                    // A failed duplication is fatal for multi-file fields; single files fall back
                    // to a sanitised path built from the value's text.
                    if (nviewComp.isMultiFileComponent()) {
                        throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{nviewComp.getLinkName()}, -1);
                    }
                    value = getFilePath(value.toString(),null);
                }
                DelugeUtil.printMaxLengthLogger(formField, value);
                break;
            case 21:
                value = value.toString();
                // Values that already start with an anchor tag are stored as they are; plain URLs
                // are wrapped in the field's markup with target "new" or "same" taken from the
                // component.
                if(((String)value).startsWith("<a")){
                    LOGGER.log(Level.SEVERE, "Url Field Value with "+"<a>"+" tag");
                }
                else{
                    HashMap<String, Object> urlDetails= new HashMap<String,Object>();
                    urlDetails.put("zcurl-", value);
                    String target = ((UrlComponentBean)nviewComp).getTarget() == Fields.TARGET_NEW_WINDOW ? "new" : "same";
                    urlDetails.put("zctarg-", target);
                    value = AppCreatorUtil.parseUrlField(urlDetails, "");
                }
                DelugeUtil.printMaxLengthLogger(formField, value);
                break;
            case 22:
                userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                // A Long is read as epoch milliseconds and returned at once, skipping the
                // work-hour check and the zone conversion below.
                if(value instanceof Long){
                    value = (new Timestamp((Long) value));
                    LOGGER.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
                    break;
                }
                if (!(value instanceof Timestamp  || value instanceof java.sql.Date)) {
                    String dateVal = value.toString();
                    try {
                        value = DataTypes.convertStringToDate(dateVal, userDateFormat);
                    } catch (ParseException e) {
                        LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Exception captured ::::", e);
                        break;
                    }

                }
                try {
                    Date date = (Date) value;
                    if (!CPAImplUtil.isValidWorkHour(formField,date,Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
                        LOGGER.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::",nviewComp.getNView().getFormID());
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception while doing CPA Date time Validation :::", ex);
                }

				// The final value is moved from the user's zone to the database zone returned by
				// getTimeZone().
				value = DataTypes.convertTimeZone(
						value instanceof Timestamp ? (Timestamp) value
								: new Timestamp(((Date) value).getTime()),
						userTimeZone, getTimeZone());
                break;
            case 29:
                RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) nviewComp;
                if(((value instanceof Date) || (value instanceof Timestamp)) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)){
                    value = DataTypes.convertDateToString(value,nviewComp.getNView().getSymbolTable().getDateFormat(),nviewComp.getNView().getSymbolTable().is24HrFormat());
                }
                else{
                    value = value.toString();
                }
                if (relCompBean.getMaxLength() < value.toString().length()) {
                    throw ExecutionException.getInstance(109, "insertStatementErrorCause", "dropdownLengthExceeded", new String[] {nviewComp.getLinkName(),String.valueOf(relCompBean.getMaxLength())}, -1);
                }
                break;
            case 38:
                // Status text maps to its stored integer, and unknown text becomes null.
                Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockContant((String)value);
                if(lockConst != null){
                    value = lockConst.getIntValue();
                }else{
                    value=null;
                }
                break;
            case 39:
            case 46:
			case 47:
			case 48:
    		case 49:
            	
            	// Only save-enabled link fields may be updated
            	if(((LinkComponentBean) nviewComp).getLinkFieldType() != 4) {
                    ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd", new String[] {nviewComp.getLinkName()}, -1)); 
        		}
            	ARDetails arDetails = ARDetails.getInstance();
            	value = arDetails.getARModelID(String.valueOf(value));
				break;
            case 30:
                String systemValue = (String)value;
                // Users are resolved by email or by name, as getUserTypeEmail chooses; an
                // unresolved value or INVALID_USER_NAME on a users field is rejected with error 1.
                value=getUserIdFromUserValue(systemValue, nviewComp.getUserTypeEmail(), nviewComp.getComponentID());
                if ((value==null || value.equals(OperatorConstants.INVALID_USER_NAME))&& nviewComp.isUsersField()) {
                    throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[]{nviewComp.getLinkName()}, -1);
                }
                break;
            default:
                break;
		}
            // Only a columnMaxLengthError becomes an ExecutionException; other
            // CreatorCustomException failures are logged and the value is kept.
            if(FormConstants.charTypeFields.contains(nviewComp.getComponentType())) {
                try {
                    FormValidator.validateColumnLength(formField, (String) value);
                }
                catch(CreatorCustomException ccex){
                    LOGGER.log(Level.SEVERE, "Exception captured while validating and getting values ::::", ccex);
                    if(ccex.getMessage()!=null && ccex.getMessage().equals("columnMaxLengthError")){
                        HashMap errorDetailsMap = ccex.getErrorDetailMap();
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] {nviewComp.getLinkName(), String.valueOf(errorDetailsMap.get("MAX_LENGTH"))}, -1, ccex);
                    }
                }
            }
            value = encrypt && nviewComp.getIsEncrypted() ? EARUtil.encrypt(formField,value) : value;
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to create other app CATCH block :::", e);
            throw e;
        }
        return value;
    }

	/**
	 * Reverse of validateAndGetValue: turns a stored column value into what a script sees. Null
	 * and blank values return unchanged, and encrypted fields are decrypted first. Decryption
	 * failures are logged, and a SQLException among the first getMaxSQLExceptionDepth causes files
	 * an SQL error.
	 */
	public Object getHandledValue(NViewComponent nviewComp, Object value)
	{
		if (value == null || value.toString().trim().isEmpty())
		{
			return value;
		}

		value = value != null ? value : "";

		if (nviewComp.getIsEncrypted())
		{
			try
			{
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
				value = EARUtil.decrypt(formField, value);
			}
			catch (RuntimeException re)
			{
				LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
				if (isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth()))
				{
					LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
					ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception while decrypting value length {0}", value.toString().length());
				LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
			}
		}

		switch (nviewComp.getComponentType())
		{
			case 5:
			case 6:
			case 7:
			case 19:
				// A UniqueValueHolder number becomes null, and a fetched record value is reduced
				// to its first lookup value, or null when there is none.
				if (value instanceof UniqueValueHolder)
				{
					value = null;
				}
				else
				{
					if (value instanceof LocalValueObject)
					{
						List val = ((ValueInterface)value).getLookupFieldValues();
						if (val == null || val.isEmpty())
						{
							return null;
						}
						value = val.get(0);
					}

					NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
					int decimalLength = numberComp.getDecimalLength();
					try
					{
						// The decimal length comes from fresh field metadata when that lookup
						// works, and falls back to the bean's value otherwise.
						ZCFormField field = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZuID().toString(), nviewComp.getComponentID());
						decimalLength = field.getDecimalLength();
					}
					catch (RuntimeException re)
					{
						LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
						if (isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth()))
						{
							LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					}
					catch (Exception e)
					{
						LOGGER.log(Level.SEVERE, "Exception while getting field for decimal length : {0,e} with trace ::::", nviewComp.getColumnName());
						LOGGER.log(Level.SEVERE, "Exception trace ::::", e);
					}
					// Decimal fields are scaled HALF_UP, and everything else becomes a long.
					// Example: length 2 turns "3.456" into 3.46; a BIGINT "7.9" becomes 7, since
					// longValue truncates.
					if (decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT"))
					{
						BigDecimal val = new BigDecimal(value.toString());
						value = val.setScale(decimalLength, RoundingMode.HALF_UP);
					}
					else
					{
						BigDecimal val = new BigDecimal(value.toString());
						value = val.longValue();
						LOGGER.log(Level.INFO, "getHandledvalue {0,e}", value);
					}
				}
			break;
			case 10:
				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String dateVal = value.toString();
				try
				{
					// Date strings are parsed with the app date format into java.sql.Date; on
					// failure the string is kept.
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
					value = new java.sql.Date(((Date) value).getTime());
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while converting value to date. Exception captured ::::", e);
				}
			break;
			case 11:
				value = Time.from(value.toString());
			case 20:
				boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
				String imgValue = String.valueOf(value);
				// On the new live flow an internal image path gets the domain added so that the
				// client can load it.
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
					if (nviewComp.getRefNView() != null)
					{
						nviewComp.getRefNView().loadNViewCompDetails();
						// Lookup values are handled as the referenced display field would handle
						// them, by recursing on that component.
						value = getHandledValue(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()), value);
					}
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while getting refNview ::::", e);
				}
			break;
			case 15:
				if (nviewComp.isDateTimeComponent()) 
				{
					userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
					String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
					dateVal = value.toString();
					try 
					{
						value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, getTimeZone());
						value = new Timestamp(((Date) value).getTime());
					}
					catch (Exception e) 
					{
						LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::", e);
					}
				}
				else if (nviewComp.isTimeComponent()) 
				{
					value = Time.from(value.toString());
				}
			break;
			case 22:
				userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();

				if (value instanceof LocalDateTime) 
				{
					// A LocalDateTime is printed through Timestamp so that it reaches the same
					// string parser as other values.
					dateVal = Timestamp.valueOf(((LocalDateTime) value)).toString();
				}
				else 
				{
					dateVal = value.toString();
				}

				try
				{
					// The string is parsed with the app format and both zones and returned as a
					// Timestamp; on failure the original is kept.
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, getTimeZone());
					value = new Timestamp(((Date) value).getTime());
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while converting value to date time. Exception captured ::::", e);
				}
			break;
			case 30:
				try
				{
					// Multi-user fields give a list of user names, built from a list of ids or
					// from a single Long id.
					if (nviewComp.isMultiSelectUsersField())
					{
						List<String> handledVals = new ArrayList<>();
						if (value instanceof List)
						{
							for (Object val : (List) value)
							{
								handledVals.add(AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(val.toString()))));
							}
						}
						else if (value instanceof Long)
						{
							handledVals.add(AppCreatorAuthUtil.getUserName((Long) value));
						}
						value = handledVals;
						break;
					}
					value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
				}
				catch (NumberFormatException ne)
				{
					LOGGER.log(Level.SEVERE, "Given value is already a username : {0,e}.", value);
					LOGGER.log(Level.SEVERE, "Exception captured ::::", ne);
				}
				catch (DataAccessException de)
				{
					LOGGER.log(Level.SEVERE, "DBException Suppressed while getting username for the value : {0,e}.", value);
					LOGGER.log(Level.SEVERE, "Exception captured ::::", de);
				}
			break;
			case 38:
				Integer isStatus = (Integer) value;
				Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
				if (lockConst != null)
				{
					// Returns directly, so status values skip the rest of the method.
					return lockConst.getDisplayValue();
				}
				else
				{
					return null;
				}

			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				LinkComponentBean linkBean = (LinkComponentBean) nviewComp;

				// Link field type 4 holds an approval model id
				if (linkBean.getLinkFieldType() == 4)
				{
					try
					{
						ARDetails arDetails = ARDetails.getInstance();
						value = arDetails.getARModelName(Long.parseLong(String.valueOf(value)));
					}
					catch (RuntimeException re)
					{
						LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
						if (isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth()))
						{
							LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					}
					catch (Exception exp)
					{
						LOGGER.log(Level.SEVERE, "Exception while getting OptionValue for LinkField ::::", exp);
					}
				}
				else
				{
					try
					{
						Long appID = linkBean.getNView().getAppID();

						// With the newer blueprint model, STATUS and CURRENT_STAGE ids become
						// option values, and NAME ids become the blueprint's display name; the
						// break then leaves the whole switch.
						if (BlueprintUtil.isBlueprintV2Enabled(appID))
						{
							BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(linkBean.getLabelName());
							switch (jobField)
							{
								case CURRENT_STAGE:
								case STATUS:
									ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
									value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
									break;

								case NAME:
									Long blueprintID = (Long) value;
									String blueprintName = ZCBlueprint.getInstance(blueprintID).getDisplayName();
									value = blueprintName;
									break;
							}
							break;
						}

						ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());

						// Without the newer blueprint model, strings are kept and numeric option
						// ids become their option value.
						if (value instanceof String) {
							value = value.toString();
						} else {
							value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
						}
					}
					catch (Exception e)
					{
						LOGGER.log(Level.SEVERE, "Exception while getting value for LinkField ::::", e);
						ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, e);
						ErrorUtil.fileError(eexp);
					}
				}

			break;
			default:
			break;
		}

		return value;
	}
	
	/**
	 * Walks the cause chain, counting the given exception as the first step. Example: depth 3
	 * checks the exception, its cause and that cause's cause, so a SQLException one level deeper
	 * is not seen. A null exception or a depth of zero or less gives false.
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
	
	public Object getValueForColumn(String tableName, Criteria criteria, String columnName, NViewComponent nviewComp) throws Exception
	{
		return getValueForColumn(tableName, criteria, new Column(tableName, columnName), nviewComp);
	}

	/**
	 * Looks up the rows matching the criteria and returns the selected column. For IN criteria
	 * (comparator 8) each value is matched on its own. A missing value on a non-lookup select is
	 * inserted with the next SEQUENCE_NUMBER, and a missing lookup value fails with error 112.
	 * Existing matches come first in input order and new rows are appended after them. Example:
	 * [a, b, c] with only b new gives [pk(a), pk(c), pk(b)].
	 */
	public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
		selQry.addSelectColumn(new Column(null, "*"));
		selQry.setCriteria(criteria);
		DataObject resultantObject = pers.get(selQry);
		String columnName = criteria.getColumn().getColumnName();
		// Comparator 8 means the criteria value is an array of values
		if (criteria.getComparator() == 8)
		{
			List values = new java.util.ArrayList();
			Object[] valList = (Object[]) criteria.getValue();
			// New rows are numbered one after another, starting at the value getMaximumValue
			// returns; lookups never create rows, so for them it is -1.
			Long seqNo = isNonLookupComponent(nviewComp) ? WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1L;
			DataObject dobj = DataAccess.constructDataObject();
			for (int valInd=0;valInd < valList.length; valInd++)
			{
				Criteria valCriteria = !nviewComp.isLookup() && FeatureUtil.isFeatureEnabled(305) ?
										ZCCriteria.get(new Column(tableName, columnName), valList[valInd], 0) :
										new Criteria(new Column(tableName, columnName), valList[valInd], 0);
				Row valRow = resultantObject.getRow(tableName, valCriteria);
				if (valRow == null && isNonLookupComponent(nviewComp))
				{
					Row childRow = new Row(tableName);
					childRow.set(columnName, valList[valInd]);
					childRow.set("SEQUENCE_NUMBER", seqNo++);
					dobj.addRow(childRow);
				}
				else if (valRow == null)
				{
					throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), String.valueOf(valList[valInd]), nviewComp.getRefNViewName()}, -1);
				}
				else
				{
					values.add(valRow.get(selectColumn.getColumnName()));
				}
			}
			// The created rows are persisted before their values are read, so that their generated
			// keys are available.
			pers.add(dobj);
			Iterator<Row> rows = dobj.getRows(tableName);
			while (rows.hasNext())
			{
				Row valRow = rows.next();
				values.add(valRow.get(selectColumn.getColumnName()));
			}
			return values;
		}
		else
		{
			// For a single value only the first matching row is used.
			Row valRow = resultantObject.getRow(tableName);
			Object returnValue;
			if (valRow == null && isNonLookupComponent(nviewComp))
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
			else if (valRow == null)
			{
				throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), String.valueOf(criteria.getValue()), nviewComp.getRefNViewName()}, -1);
			}
			else
			{
				returnValue = valRow.get(selectColumn.getColumnName());
			}
			return returnValue;
		}
	}

	public boolean isClientSelectTaskEnabled()
	{
		return FeatureUtil.isFeatureEnabled(777);
	}

	public boolean isNonLookupComponent(NViewComponent nviewComp)
	{
		// Multi-select and non-inline select fields that are not lookups keep their options in a
		// separate table that writes may extend.
		return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || (nviewComp.isSelectComponent() && !nviewComp.isInlineComponent()));
	}

  /**
   * Prepares a related field value for the runtime entity. Non-inline select values are normalised
   * to string keys; single selects go through the integration store or getOrAddRecord for one row,
   * and multi-selects for all rows. Multi-file values become new temporary nested-form entities,
   * and their PKs are returned. Any other field, or a null select value, returns the value
   * unchanged.
   */
  public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value,String selectColumn) throws DataAccessException
   {
     LiveAppData liveApp = (LiveAppData) runTimeApp;
     DelugeFormComponentBean formComponent = (DelugeFormComponentBean) formField;
     if((formComponent.isSelectComponent() && !formComponent.isInlineComponent()) )
     {
        DelugeFormBean formBean = formComponent.getRefNView();
        String tableName = formBean.getTableName();
        if(value == null)
        {
	  return value;
        }
        List<Column> selectColumns = new ArrayList<Column>();
        selectColumns.add(new Column(tableName, formBean.getPk()));
        selectColumns.add(new Column(tableName, formBean.getBasedIDColumn()));
        List<String> selectColumnNames = new ArrayList<String>();
        selectColumnNames.add(formBean.getPk());
        selectColumnNames.add(formBean.getBasedIDColumn());
        // The ID column is already selected, so the requested column is added only when it
        // differs.
        if(!formBean.getBasedIDColumn().equals(selectColumn))
        {
           selectColumns.add(new Column(tableName, selectColumn));
           selectColumnNames.add(selectColumn);
        }
        boolean isLookup = formComponent.isLookup();
        boolean isSingleSelectComp = formComponent.isSingleSelectComponent();
        Object[] valuelist;
        if(value instanceof JSONArray) {
          valuelist = convertToArray((JSONArray)value);
        }
        else if(value instanceof List)
        {
	  // A single select keeps the list's first element; an empty list gives a one-element array
	  // holding null.
	  if(isSingleSelectComp) {
	    value = (((List)value).size()>0)?(((List)value).get(0)):null;
	    valuelist = new Object[1];
	    valuelist[0] = value;
	  }
	  else {
	    valuelist = ((List)value).toArray();
	  }
        }
        else if( value instanceof Object[]){
	   valuelist = (Object[])value ;
        }
        else
        {
	   valuelist = new Object[1];
	   valuelist[0] = value;
        }
	if(valuelist.length > 0)
	{
	  // When the first value is a Timestamp, every value is converted through the referenced
	  // field's rules and stringified; otherwise each value is just stringified.
	  if(valuelist[0] instanceof java.sql.Timestamp)
	  {
	    try
	    {
	      formBean.loadNViewCompDetails();
	      //Converting the value to database format.
	      for(int i = 0; i < valuelist.length; i++) {
		  valuelist[i] =  validateAndGetValue(formBean.getNViewCompDetail(formComponent.getRefNViewComp()), valuelist[i],true,false).toString();
	      }
	    }
	    catch(Exception ex)
	    {
	      LOGGER.log(Level.SEVERE,"Exception while getting db value ::::",ex);
	    }
	  }
	  else
	  {
	    for(int i = 0; i < valuelist.length; i++) {
		  valuelist[i] = (valuelist[i]!=null)?valuelist[i].toString():null;
	    }
	  }
	}
        if(isSingleSelectComp)
        {
          Row dataRow = null;
          if(formComponent.isIntegrationComponent())
          {
	    try
	    {
	      dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(formComponent.getComponentID(), value.toString(), systemProps);
	      // A non-Long PK from the integration store is replaced by a temporary PK, so that the
	      // entity sets can key the row.
	      if(!(dataRow.get(formComponent.getRefNViewPK()) instanceof Long))
	      {
		dataRow.set(formComponent.getRefNViewPK(),ExecutionUtil.getNextTemporaryPK(liveApp,formComponent));
	      }
	    }
	    catch(Exception e)
	    {
	      LOGGER.log(Level.SEVERE,"Exception while getting db integ value ::::",e);
	    }

          }
	  else
	  {
	    DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
	    dataRow = valueObject.getRow(tableName);
	  }
	  if(dataRow != null)
	  {
            return ExecutionUtil.getValueFromRow(dataRow, liveApp, formBean, formComponent, selectColumnNames);
	  }
	  else
	  {
	    return null;
	  }
        }
        else//MultiSelect
        {
          DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
          Iterator<Row> dataRows = valueObject.getRows(tableName);
          return ExecutionUtil.getValueFromRows(dataRows, liveApp, formBean, formComponent, selectColumnNames);
        }
     }
     else if(formField.isMultiFileComponent())
     {
       // Each file path becomes a nested-form entity with a fresh temporary PK, registered both as
       // an entity and as a current entity.
       DelugeFormBean nestedNView = (DelugeFormBean)formField.getNestedFormCompBean().getNView();
       com.zoho.deluge.query.Table  nestedFormTable = new com.zoho.deluge.query.Table(nestedNView.getTableName());
       List<Long> pkList = new ArrayList<Long>();
       EntitySet nestedFormEntitySet = runTimeApp.getApp(nestedNView.getAppID()).getForm(nestedNView.getFormID()).getEntitySet();
       ArrayList<String> fileValues = (java.util.ArrayList)value;
       for(String fileValue :fileValues)
       {
         Long pk = ExecutionUtil.getNextTemporaryPK((LiveAppData)runTimeApp,(DelugeFormComponentBean)formField);
         Entity nestedFormEntity = new Entity(nestedNView.getTableName(),nestedNView.getPk());
         nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, selectColumn, fileValue));
         nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedNView.getPk(), pk));
         nestedFormEntity.setPK(pk);
         pkList.add(pk);
         nestedFormEntitySet.addEntity(nestedFormEntity);
         nestedFormEntitySet.addCurrentEntity(nestedFormEntity, true);
       }
       return pkList;
     }
     return value;
   }

  /**
   * Organisation spaces act through the ISC zuid; anything else, including a failed lookup,
   * returns the input zuid.
   */
  public Long getISCZuid(Long ownerZUID)
  {
    try
    {
      PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
      ZCUsers users = pMmbi.getZCUsersBySpaceId(ownerZUID);
      if(users.getIsOrg())
      {
        ownerZUID = CreatorIAMUtil.getIscZuid();
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception while getting isc zuid ::::",e);
    }
    return ownerZUID;
  }

 /*
  * Adding values to entities, if necessary.
  */
  public List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp,List<Entity> entities, boolean isCurrentEntity) throws DataAccessException
  {
    if (entities == null || entities.isEmpty()) {
      return entities;
    }

    Set<Long> pksToFetch = new HashSet<Long>();
    String columnName = currComp.getColumnName();
    boolean isGroupField = currComp.isGroupField();
    Iterator<Entity> iter = entities.iterator();
    List<Long> groupPks = new ArrayList<Long>();
    // looping through each entity and checking if each entity has the column
    while (iter.hasNext())
    {
      Entity entity = iter.next();
      // Entities without a PK cannot be fetched and are only logged.
      if (entity != null && (!entity.hasColumn(columnName)))
      {
        if (entity.getPK() != null)
          pksToFetch.add(entity.getPK());
        else
          LOGGER.log(Level.SEVERE,"null entity pk in populateRelatedValues");
      }
      else if (entity!= null && isGroupField) {
        Long groupPk = (Long) entity.getValue(columnName);
        if(groupPk != null) {
          groupPks.add(groupPk);
        }
      }
    }
    com.adventnet.ds.query.SelectQuery sq = null;
    DelugeFormComponentBean parentComponent = (DelugeFormComponentBean)nviewComp;
    DelugeFormBean formBean = parentComponent.getRefNView();
    List<String> selectColumnNames = null;
    EntitySet entitySet = EntitySet.getInstance();
    entitySet.addEntities(entities);
    if (!pksToFetch.isEmpty())
    {
      sq = new SelectQueryImpl(new Table(formBean.getTableName()));
      selectColumnNames = DelugeUtil.addColumnsToSelectQuery(formBean, (DelugeFormComponentBean) currComp, sq);
      sq.setCriteria(ZCCriteria.get(new Column(formBean.getTableName(), formBean.getPk()), pksToFetch.toArray(), 8));
      /* Fetching all parent component values based on the group table PK */
      if (isGroupField) {
        String tableName = currComp.getRefNViewTableName();
        String tablePk = currComp.getRefNViewPK();
        sq.addJoin(new Join(formBean.getTableName(), tableName, new String[]{currComp.getColumnName()}, new String[]{tablePk}, 1));
        sq.addSelectColumn(new Column(tableName, "*"));
      }
    }
    else {
      /* Fetching only group values from the group table, if group values are not already present */
      if(isGroupField && checkPkInFormEntity(runTimeApp.getForm(currComp.getGroupFormId()).getEntitySet(), groupPks, null, isCurrentEntity) && !groupPks.isEmpty())
      {
        String tableName = currComp.getRefNViewTableName();
        String tablePk = currComp.getRefNViewPK();
        sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.setCriteria(ZCCriteria.get(new Column(tableName, tablePk), groupPks.toArray(), 8));
      }
    }
    if(sq != null)
    {
      DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
      for(Object tableNameObj : relatedObject.getTableNames())
      {
        String tableNameStr = tableNameObj.toString();
        Iterator<Row> childRecords = relatedObject.getRows(tableNameStr);
        // Group table rows go into the group form's entity set; all other rows become values of
        // the parent component.
        if(isGroupField && tableNameStr.equals(currComp.getRefNViewTableName()))
        {
          ExecutionUtil.getValueFromGroupTableRows(childRecords,(LiveAppData) runTimeApp,runTimeApp.getForm(currComp.getGroupFormId()),formBean);
        }
        else
        {
          ExecutionUtil.getValueFromRows(childRecords, (LiveAppData)runTimeApp, formBean,parentComponent, selectColumnNames);
        }
      }
      /*Getting updated entities from Entityset*/
      return runTimeApp.getApp(formBean.getAppID()).getForm(formBean.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
    }
    return entities;
  }

  /**
   * Removes from pks, in place, every key whose entity is present (and has colName, when one is
   * given), and returns whether any key remains. Example: [1,2,3] with entities for 1 and 3 leaves
   * [2] and returns true. It walks a copy, so removal is safe while iterating.
   */
  public boolean checkPkInFormEntity(EntitySet entitySet,List<Long> pks,String colName,boolean isCurrentEntity)
  {
    List<Long> copyOfPKs = new ArrayList<Long>(pks);
    for(Long pk:copyOfPKs)
    {
      Entity entity = entitySet.getEntity(pk, isCurrentEntity);
      if(entity != null && (colName == null || entity.hasColumn(colName)))
      {
        pks.remove(pk);
      }
    }
    return !pks.isEmpty();
  }

  /**
   * Loads one related component's value into an entity. Multi-file fields read their nested rows
   * by the parent PK and store the list of row PKs. Other fields query the referenced form by the
   * PKs already held in the relation column. Failing that, they go through the relation table,
   * self-joined for self lookups, or joined from the parent form otherwise. Type 12 keeps a single
   * value.
   */
  public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity,boolean subFormEntity) throws DataAccessException
  {
    DelugeFormBean formBean = (DelugeFormBean)nview;
    DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)nviewComp;
    try
    {
      formBean.loadNViewCompDetails();
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception captured while populating related component values ::::",e);
    }
    NView parentNView = formComponentBean.getNView();
    boolean isRelExist = entity.hasColumn(formComponentBean.getRelTableName());
    Object pkValue = isRelExist ? entity.getValue(formComponentBean.getRelTableName()) : null;
    if(formComponentBean.isMultiFileComponent())
    {
      pkValue = entity.getValue(parentNView.getPk());
      com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(nview.getTableName()));
      sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
      sq.addSelectColumn(new Column(nview.getTableName(), formComponentBean.getNestedFormCompBean().getColumnName()));
      sq.setCriteria(new Criteria(new Column(nview.getTableName(), parentNView.getPk()), pkValue, 0));
      DataObject nestedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> rows = nestedObject.getRows(formBean.getTableName());
      Row dataRow;
      Long rowPk;
      Entity nestedFormEntity;
      com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(formBean.getTableName());
      EntitySet nestedFormEntitySet = runTimeApp.getForm(formBean.getFormID()).getEntitySet();
      List<Long> pkList = new ArrayList<Long>();
      while (rows.hasNext()) {
        dataRow = rows.next();
        rowPk = dataRow.getLong(formBean.getPk());
        nestedFormEntity = new Entity(formBean.getTableName(), formBean.getPk());
        nestedFormEntity.addColumn(Util.convertToColumnValObj(table,formComponentBean.getNestedFormCompBean().getColumnName(),dataRow.getString(formComponentBean.getNestedFormCompBean().getColumnName())));
        nestedFormEntity.addColumn(Util.convertToColumnValObj(table,formBean.getPk(),rowPk));
        nestedFormEntitySet.addEntity(nestedFormEntity);
        pkList.add(rowPk);
      }
      entity.addOrUpdateColumn(formComponentBean.getColumnName(),pkList);
    }
    else {
      com.adventnet.ds.query.SelectQuery sq;
      List<String> selectedCols;
      if (isRelExist && pkValue != null) {
        sq = new SelectQueryImpl(new Table(formBean.getTableName()));
        selectedCols = DelugeUtil.addColumnsToSelectQuery(formBean, formComponentBean, sq);
        if(pkValue instanceof Long)
        {
          sq.setCriteria(ZCCriteria.get(new Column(formBean.getTableName(), formBean.getPk()), pkValue, 0));
        }
        else
        {
          if (pkValue instanceof ArrayList) {
            pkValue = ((ArrayList)pkValue).toArray();
          }
          sq.setCriteria(ZCCriteria.get(new Column(formBean.getTableName(), formBean.getPk()), pkValue, 8));
        }
      }
      else {
        pkValue = entity.getValue(parentNView.getPk());
        if(formComponentBean.isSelfLookUp())
        {
          sq = new SelectQueryImpl(new Table(formComponentBean.getRelTableName()));
          selectedCols = DelugeUtil.addColumnsToSelectQuery(formBean, formComponentBean, sq);
          sq.setCriteria(new Criteria(new Column(formComponentBean.getRelTableName(), parentNView.getPk()), pkValue, 0));
          sq.addJoin(new Join(formComponentBean.getRelTableName() , formBean.getTableName(), new String[]{formComponentBean.getSelfLookUpRelPK()}, new String[]{formBean.getPk()},2));
        }
        else
        {
          sq = new SelectQueryImpl(new Table(parentNView.getTableName()));
          sq.addSelectColumn(new Column(parentNView.getTableName(), parentNView.getPk()));
          sq.addSelectColumn(new Column(formComponentBean.getRelTableName(), "*"));
          selectedCols = DelugeUtil.addColumnsToSelectQuery(formBean, formComponentBean, sq);

    	    // Without a Long parent PK no query can run, so the relation column is set to an empty
    	    // list.
    	    if(!(pkValue instanceof Long))
    	    {
    	      entity.addOrUpdateColumn(formComponentBean.getRelTableName(),new ArrayList<Long>() );
    	      return ;
    	    }

  	    sq.setCriteria(new Criteria(new Column(parentNView.getTableName(), parentNView.getPk()), pkValue, 0));
          sq.addJoin(new Join(parentNView.getTableName() , formComponentBean.getRelTableName(), new String[]{parentNView.getPk()}, new String[]{parentNView.getPk()},2));

          sq.addJoin(new Join(formComponentBean.getRelTableName(), formBean.getTableName(), new String[]{formBean.getPk()}, new String[]{formBean.getPk()}, 2));
        }
      }
      DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> childRecords = relatedObject.getRows(formBean.getTableName());
      Object value =  ExecutionUtil.getValueFromRows(childRecords,(LiveAppData)runTimeApp,formBean, formComponentBean, subFormEntity, selectedCols);

      if(formComponentBean.getComponentType().intValue() == 12 && (value instanceof List) )
      {
        // An empty result becomes null, and otherwise the first value is kept.
        value = ((List)value).isEmpty() ? null :((List)value).size()>0 ? ((List)value).get(0) : value;
      }
      entity.addOrUpdateColumn(formComponentBean.getRelTableName(),value);
    }
  }

  /**
   * Loads into the main record's entity the columns that the subform component's formulas read but
   * the entity lacks. Related fields are fetched through their relation table under the relation
   * table name; plain fields are fetched by column. Group fields also load their group rows, and
   * the group entity sets are added to relatedEntities keyed by group table.
   */
  private void populateCompValues(LiveAppData liveAppData, DelugeFormComponentBean subFormComp,Entity entity,HashMap<String, EntitySet> relatedEntities) throws Exception
  {
    DelugeFormBean formBean = (DelugeFormBean)subFormComp.getFormBean();
    try
    {
      formBean.loadNViewCompDetails();
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception captured while populating component values ::::",e);
    }
    String tableName = formBean.getTableName();
    com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
    sq.addSelectColumn(new Column(formBean.getTableName(), formBean.getPk()));
    sq.setCriteria(new Criteria(new Column(formBean.getTableName(), formBean.getPk()), entity.getValue(formBean.getPk()), 0));
    List<String> colNames = new ArrayList<String>();
    List<NViewComponent> groupFields = new ArrayList<NViewComponent>();
    Set<Long> referredFieldsInFormula = DelugeUtil.getReferredFieldsInFormula(subFormComp.getComponentID());
    for(Long fieldId:referredFieldsInFormula)
    {
      DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldId);
      String relTable = formComponentBean.getRelTableName();
      // A field is fetched when its relation column, or its plain column, is missing from the
      // entity.
      if(((relTable != null && !entity.hasColumn(relTable)) || !entity.hasColumn(formComponentBean.getColumnName()))) {
        String columnName;
        if(relTable != null) {
          columnName = relTable;
          Join refJoin = new Join(new Table(tableName,tableName),new Table(relTable,relTable), new String[]{formBean.getPk()}, new String[]{formBean.getPk()}, 1);
          sq.addJoin(refJoin);
          sq.addSelectColumn(new Column(relTable, formComponentBean.getRefNViewPK()));
        }
        else{
          columnName = formComponentBean.getColumnName();
          sq.addSelectColumn(new Column(formBean.getTableName(), columnName));
        }
        colNames.add(columnName);
      }
      if(formComponentBean.isGroupField()) {
        groupFields.add(formComponentBean);
      }
    }
    if(!colNames.isEmpty())
    {
      DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> childRecords = relatedObject.getRows(formBean.getTableName());
      while(childRecords.hasNext())
      {
        Row dataRow = childRecords.next();
        for(String colName:colNames)
        {
          entity.addOrUpdateColumn(colName, dataRow.get(colName));
        }
      }
    }
    if(!groupFields.isEmpty())
    {
      fetchDataForGroupFields(formBean, liveAppData, entity.getValue(formBean.getPk()));
      for(NViewComponent groupField: groupFields)
      {
        relatedEntities.put(((DelugeFormComponentBean)groupField).getRefNViewTableName(), liveAppData.getForm(groupField.getGroupFormId()).getEntitySet());
      }
    }
  }

  /**
   * Collects the group PKs of each group table from the given entities, then runs one IN query per
   * table on its "<table>_PK" column. The rows go into liveAppData's group entity sets; a single
   * Long PK is treated as a one-entity list.
   */
  private void fetchDataForGroupFields(DelugeFormBean delugeFormBean, LiveAppData liveAppData, Object pks) throws Exception {
    List<Entity> entities = null;
    EntitySet entitySet = liveAppData.getApp(delugeFormBean.getAppID()).getForm(delugeFormBean.getFormID()).getEntitySet();
    if (pks instanceof List) {
      entities = entitySet.getEntity((List) pks);
    }
    else if(pks instanceof Long)
    {
      entities = new ArrayList<Entity>();
      entities.add(entitySet.getEntity((Long) pks));
    }
    HashMap<String, List<Long>> tableVsPks = new HashMap<String, List<Long>>();
    if(delugeFormBean.getGroupFieldIDs() != null)
    {
      for(Entity entity:entities)
      {
        for(Long fieldID:delugeFormBean.getGroupFieldIDs())
        {
          DelugeFormComponentBean groupComp = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(fieldID);
          Object val = entity.getValue(groupComp.getColumnName());
          String refTable = groupComp.getRefNViewTableName();
          if (tableVsPks.containsKey(refTable))
          {
            tableVsPks.get(refTable).add((Long)val);
          }
          else
          {
            List<Long> groupPKs = new ArrayList<Long>();
            groupPKs.add((Long)val);
            tableVsPks.put(refTable,groupPKs);
          }
        }
      }
      for(String tableName:tableVsPks.keySet())
      {
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.setCriteria(new Criteria(new Column(tableName, tableName + "_PK"), tableVsPks.get(tableName).toArray(), 8));//No i18N
        DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
        Iterator<Row> childRecords = relatedObject.getRows(tableName);
        ExecutionUtil.getValueFromGroupTableRows(childRecords, liveAppData,liveAppData.getFormFromTable(tableName),delugeFormBean);
      }
    }
  }

  /**
   * An empty array gives null, as does any failure while reading it.
   */
  private Object[] convertToArray(JSONArray valueArray) {
    try {
      if (valueArray.length() <= 0) 
      {
        return null;
      }
      Object[] valueArr = new Object[valueArray.length()];
      for (int i = 0; i < valueArray.length(); i++)
      {
        valueArr[i] = valueArray.get(i);
      }
      return valueArr;
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception captured while converting to array ::::", ex);
    }
    return null;
  }
  
  
  
  
  /**
   * Returns the ids of fields tied to this field through the form's prediction components. When
   * the field is neither a base nor a dependent field, the set is empty. Otherwise each component
   * whose getZiaDependentFields list includes this field adds every field in that list, this field
   * included. Errors give an empty set.
   */
  public Set<Long> getReferredFieldsInZia(Long formCompID)
  {
    try
    {
      ZCFormField fld = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompID);
      if ((!fld.isZiaBaseField()) && (!fld.isPredictionDependentField())) {
        return Collections.emptySet();
      }
      ZCForm form = fld.getForm();
      Set<Long> fldIdSet = new HashSet();
      
      for (Long ziaId : form.getZiaComponentIds()) {
        ZCFormField ziaFld = form.getFormField(ziaId);
        for (ZCFormField depFld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields())
        {
          if (depFld.getFormComponentId().equals(fld.getFormComponentId()))
          {
            for (ZCFormField f : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()) {
              fldIdSet.add(f.getFormComponentId());
            }
          }
        }
      }
      return fldIdSet;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception in getUsedCompsInZia ::::", e);
    }
    return Collections.emptySet();
  }
  
  
  /**
   * A null answer from ZCFormFieldUtil becomes an empty set, so callers can merge the result
   * directly.
   */
  public Set<Long> getReferredFieldsInBarcode(Long formCompID)
    throws Exception
  {
    Set<Long> usedComps = ZCFormFieldUtil.getBarcodeFieldsForOperandField(BeanCreationUtil.getFormField(formCompID));
    return usedComps == null ? Collections.emptySet() : usedComps;
  }
  
  
  /**
   * Builds the relation-table insert that links a parent record to one referenced key: the parent
   * PK plus the referenced PK, or the referenced component's column for users fields. Returns null
   * when the component has no relation table.
   */
  private InsertQuery addToRelatedCompQueries(NView parentNView, Long pk, NViewComponent lkpComp, Long updValue)
  {
    NView refNView = lkpComp.getRefNView();
    if(lkpComp.getRelTableName() != null)
    {
      InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(lkpComp.getRelTableName()));
      insQry.addColumn(parentNView.getPk(), pk);
      insQry.addColumn(lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refNView.getPk(), updValue);
      return insQry;
    }
    return null;
  }
  
  
  /**
   * Maps component id to value for every column the entity holds; related components contribute
   * the referenced records' ID values instead of their PKs.
   */
  private HashMap<Long,Object> getCompIdVSvalue(DelugeFormBean formBean, Entity entity)
  {
    HashMap<Long, Object> formComps = new HashMap();
    for (FormComponentBean formComponentBean : formBean.getNViewComponents().values()) {
      DelugeFormComponentBean formComp = (DelugeFormComponentBean)formComponentBean;
      String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
      if (entity.hasColumn(columnName)) {
        Object value = formComp.getRelTableName() != null ? getRecordIDForLookup(formComp, entity.getValue(columnName)) : entity.getValue(columnName);
        formComps.put(formComp.getComponentID(), value);
      }
    }
    return formComps;
  }
  
  /**
   * Turns referenced-form PKs into the values of those records' ID column, using IN (comparator 8)
   * for lists and EQUAL (0) otherwise. Duplicates are removed while the order is kept, and a
   * failed lookup gives null.
   */
  public Object getRecordIDForLookup(NViewComponent nviewComp, Object value)
  {
    try
    {
      nviewComp.getRefNView().loadNViewCompDetails();
    } catch (Exception e1) {
      LOGGER.log(Level.SEVERE, "Could Not load nviewcomponents ::::", e1);
    }
    String tableName = nviewComp.getRefNViewTableName();
    Criteria lookupCriteria;
    // a list of keys is matched with IN (8), a single key with EQUAL (0)
    if ((value instanceof List)) {
      lookupCriteria = ZCCriteria.get(new Column(tableName, nviewComp.getRefNViewPK()), ((List)value).toArray(), 8);
    } else {
      lookupCriteria = ZCCriteria.get(new Column(tableName, nviewComp.getRefNViewPK()), value, 0);
    }
    Object recordID = null;
    try {
      recordID = getValueForColumn(tableName, lookupCriteria, (String)Fields.defaultFieldColumns.get("ID"), nviewComp);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception While fetching the record ids ::::", e);
    }
    if ((recordID instanceof List)) {
      recordID = new ArrayList(new LinkedHashSet((List)recordID));
    }
    value = recordID;
    return value;
  }
  
  
  /**
   * Recomputes prediction fields for a subform row from its current values, converts each result
   * through validateAndGetValue, and writes it into the entity under its column, or under the
   * relation table name for related components. A failed conversion is logged and the raw result
   * is kept.
   */
  private void addZiaFieldsToEntities(DelugeFormBean formBean, Long pk, LiveAppData liveAppData)
  {
    List<Long> ziaCompIds = formBean.getZiaComponentIds();
    if (!ziaCompIds.isEmpty()) {
      EntitySet eSet = liveAppData.getForm(formBean.getFormID()).getEntitySet();
      Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
      HashMap<Long, Object> currentFormIdVsValues = getCompIdVSvalue(formBean, currentSubFormEntity);
      
      Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
      if (!ziafieldValues.isEmpty()) {
        for (Long compID : ziafieldValues.keySet()) {
          DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)formBean.getFormComponentBean(compID);
          String columnName = formComponentBean.getColumnName();
          Object value = ziafieldValues.get(compID);
          try {
            value = validateAndGetValue(formComponentBean, value, true, false, "Data Access");
          }
          catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
          }
          if (Util.isRelatedComponent(formComponentBean)) {
            columnName = formComponentBean.getRelTableName();
          }
          currentSubFormEntity.addOrUpdateColumn(columnName, value);
        }
      }
    }
  }
  
  
  /**
   * Insert-time version of the prediction fields. Values come from the current entity, with an
   * empty string turned into null where DelugeUtil requires it, and are then converted. Related
   * results add a relation-table insert and update the entity. Other results update the entity and
   * the main insert, with booleans stored as 1 or 0.
   */
  @Override
  public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet)
  {
    DelugeFormBean formBean = (DelugeFormBean)refNView;
    List<Long> ziaCompIds = formBean.getZiaComponentIds();
    List<InsertQuery> insertQueryList = new ArrayList();
    if (!ziaCompIds.isEmpty()) {
      EntitySet currentEntitySet = entitySet.get(formBean.getTableName());
      Entity currentEntity = currentEntitySet.getCurrentEntity();
      HashMap<Long,Object> currentFormIdVsValues = getCompIdVSvalue((DelugeFormBean)refNView, currentEntity);
      
      Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
      if (!ziafieldValues.isEmpty()) {
        for (Long compID : ziafieldValues.keySet()) {
          NViewComponent nviewComp = formBean.getNViewCompDetail(compID);
          Object value = ziafieldValues.get(compID);
          value = (value != null) && (value.equals("")) && (DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null : value;
          try {
            value = validateAndGetValue(nviewComp, value, true, false, "Data Access");
          }
          catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
          }
          if (Util.isRelatedComponent(nviewComp)) {
            if (value != null) {
              InsertQuery inq = addToRelatedCompQueries(refNView, currentEntity.getPK(), nviewComp, Long.parseLong(value.toString()));
              insertQueryList.add(inq);
              currentEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
            }
          } else {
            String columnName = nviewComp.getColumnName();
            currentEntity.addOrUpdateColumn(columnName, value);
            value = DelugeUtil.escapeCharactersForInsertQry(value);
            // boolean columns are stored as 1 / 0
            if (((value instanceof Boolean)) && (nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString()))) {
              value = value == Boolean.TRUE ? Integer.valueOf(1) : Integer.valueOf(0);
            }
            insertQuery.addColumn(nviewComp.getColumnName(), value);
          }
        }
      }
    }
    

    return insertQueryList;
  }
  
  public Object getDefaultValue(int actionType, NViewComponent nviewComp)
  {
    LOGGER.log(Level.SEVERE, ":::: COLUMN DEFAULT VALUE FOR NVIEWCOMPONENT - {0} ON ACTIONTYPE {1}::::", new Object[] { nviewComp.getComponentType(), Integer.valueOf(actionType) });
    return ComponentUtil.getColumnDefaultValue(actionType, (DelugeFormComponentBean)nviewComp);
  }
  
  /**
   * Delegates to CalculateFormula with this instance's system properties and file source.
   */
  public void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities)
    throws Exception
  {
    CalculateFormula.addFormulaFieldsToUpdateQuery(refNView, updQry, formulaCompIDs, entity, usedCompIds, relatedEntities, systemProps, delugeFileSource);
  }
  
  
  /**
   * Lookup failures count as not a portal user.
   */
  public boolean isPortal(Long zuid)
  {
    try
    {
      return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
    }
    catch (Exception e1) {
      LOGGER.log(Level.SEVERE, "portal check error ::::", e1); }
    return false;
  }
  
  
  
  /**
   * Answers app and organisation functions by name: the app-, permission- and portal-scoped
   * spellings share the OrgUtil call that fits them, and a few spellings return null. The
   * DELETEUSER variants remove the user and then record the email in the resultant, per function
   * name and app link name, so the removals can be reported after execution. Unknown names give
   * null.
   */
  public Object evalOrgFunction(String completeFunctionName, Long appId, String appLinkName, Long zuid, String argValue, boolean isPortal, Resultant resultant)
    throws Exception
  {
    String returnVal = null;
    try
    {
      switch (completeFunctionName) {
      case "APP.ADMINUSERNAMES": 
      case "THISAPP.PERMISSIONS.ADMINUSERNAMES": 
      case "THISAPP.PORTAL.ADMINUSERNAMES": 
        return OrgUtil.getAdminUserNames(appId);
      case "APP.USERS": 
        return OrgUtil.getAppUsers(appId);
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
        }
        catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception while getting list of org profiles ::::", e);
          throw e;
        }
      case "THISAPP.PORTAL.PROFILES": 
        try {
          return OrgUtil.getPortalProfiles(appId);
        }
        catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception while getting list of portal profiles ::::", e);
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
      case "THISAPP.PERMISSIONS.DELETEUSER": 
      {
        Map<String, Object> returnMap = new HashMap();
        returnMap.put("emailId", argValue);
        try {
          OrgUtil.removeUser(appLinkName, argValue);
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in org profile ::::", ex);
          throw ex;
        }
        // The per-function and per-app maps are created on first use, so repeated deletions append
        // to the same list. Example: two deletions in one app leave a two-item list under that
        // app's link name.
        HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
        if (!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER"))
        {
          HashMap<String, List<String>> emailList = new HashMap();
          functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
        }
        HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
        List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList());
        emlList.add(argValue);
        emailDetails.put(appLinkName, emlList);
        return returnMap;
      }
        
      case "THISAPP.PORTAL.DELETEUSER": 
      {
        Map<String, Object> returnMap = new HashMap();
        returnMap.put("emailId", argValue);
        try {
          OrgUtil.removePortalUser(appLinkName, argValue);
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in org profile ::::", ex);
          throw ex;
        }
        HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
        if (!functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER"))
        {
          HashMap<String, List<String>> emailList = new HashMap();
          functionExecDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
        }
        HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
        List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList());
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
        }
        catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception while getting profile for the given user name ::::", e);
          throw e;
        }
      case "THISAPP.LOCALIZATION.LANGUAGE": 
        return getSystemProperties().getLanguage();
      default:
        return returnVal;
      }
      
    }
    catch (Exception e)
    {

      throw e;
    }
  }
  


  public void changeUserProfile(String appLinkName, String screenName, String profileName, boolean sendMail, boolean isPortal)
    throws Exception
  {
    try
    {
      // Portal users and organisation users are changed through separate OrgUtil calls.
      if (isPortal) {
        OrgUtil.changePortalUserProfile(appLinkName, screenName, profileName, sendMail);
      }
      else {
        OrgUtil.changeOrgUserProfile(appLinkName, screenName, profileName, sendMail);
      }
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in profile.::::{0}", Boolean.valueOf(isPortal));
      LOGGER.log(Level.SEVERE, "Exception captured ::::", ex);
      throw ex;
    }
  }
  


  public String changeUsersStatus(String[] emailIds, boolean status)
    throws Exception
  {
    // Only in platform mode; elsewhere it returns "failed" without changing anything.
    if (AuthUtil.isPlatform())
    {
      Long spaceID = AppCreatorUtil.getZohoSpaceId();
      try
      {
        ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", 
        
          Long.toString(spaceID.longValue()));
        return "success";
      } catch (Exception ex) {
        LOGGER.log(Level.SEVERE, "Exception while changing the user status ::::", ex);
        throw ex;
      }
    }
    
    return "failed";
  }

    /**
     * Intentionally empty here.
     */
    public void executeCustomStatement(CustomStatement statement)
    {}

  /**
   * Merges the formula, prediction and barcode references in that order; a field referenced in
   * more than one way appears more than once.
   */
  public List<Long> getReferredFields(Long formCompId) throws Exception
  {
    List<Long> referredFields = new ArrayList();
    referredFields.addAll(DelugeUtil.getReferredFieldsInFormula(formCompId));
    referredFields.addAll(getReferredFieldsInZia(formCompId));
    referredFields.addAll(getReferredFieldsInBarcode(formCompId));
    return referredFields;
  }
  

  /**
   * Deletes every relation-table row that points at the given referenced key or keys, using IN for
   * lists and EQUAL otherwise; a null value deletes nothing.
   */
  public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val)
    throws DataAccessException
  {
    try
    {
      if (val != null)
      {
        int operator = (val instanceof List) ? 8 : 0;
        val = (val instanceof List) ? ((List)val).toArray() : val;
        PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), 
          val, operator));
      }
    } catch (DataAccessException e) {
      LOGGER.log(Level.SEVERE, "DBException Suppressed. Not able to add record incase of lookup. Exception captured ::::", e);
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
     * Builds a view attachment as a map with filecontent, filelength, filetype, filename and
     * status. PDF requests from accounts outside the new live flow run the legacy export below;
     * everything else goes to AttachmentUtil.getNewLiveAttachmentTable after the request-scope
     * user variables are set. In the legacy path, status true means the 15 MB limit was passed and
     * no content is attached.
     */
    public Hashtable getAttachmentFilePaths(Long viewID, String type, Criteria viewCriteria, String timeZone) throws Exception {
        String loginUser = getSystemProperties().getLoginName();
        Long loginUserZuid = getSystemProperties().getLoginZUID();
        Long loginUserID = null;
        if (loginUser != null) {
            loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
        }
        int filetype_int = AttachmentUtil.getFileType(type);
        boolean IS_NEWLIVE_USER = FeatureStatusUtil.isNewLiveEnabled(getSystemProperties().getAdminZuID().toString());
        Hashtable returnMap = new Hashtable();
        // Only PDF attachments of accounts without the new live population take the legacy export path
        if (!IS_NEWLIVE_USER && filetype_int == 5) {
            LOGGER.log(Level.INFO, "--- NEW POPULATION - OLD PDF ATTACHMENT {0} ", type);
            byte[] bytes = null;
            String filecontent = "";    //NO I18N

            Long base_crit_expr_id = null;
            Long admin_user_zuid = getSystemProperties().getAdminZuID();
            getSystemProperties().getAdminName();
            Locale userlocale = null;
            String appowner = getSystemProperties().getAdminName();
            userlocale = GeneralUtil.getLocale(String.valueOf(admin_user_zuid));
            Long sharedByID = AppCreatorAuthUtil.getUserID(admin_user_zuid.toString());
            Range range = new Range(1, 0);
            DataObject viewObjectDataObject = AppScriptUtil.getViewDetails(viewID);
            Long viewLinkID = (Long) viewObjectDataObject.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");    //NO I18N
            Row rowViewCompRow = viewObjectDataObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));    //NO I18N
            String viewDisplayName = (String) rowViewCompRow.get("COMPONENT_NAME");    //NO I18N
            String displayName = (String) rowViewCompRow.get("DISPLAY_NAME");    //NO I18N
            Row rowAppcreatorViewRow = viewObjectDataObject.getRow("AppCreator_Views", new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0));    //NO I18N
            Integer viewType = (Integer) rowAppcreatorViewRow.get("VIEW_TYPE");    //NO I18N
            Long formID = (Long) viewObjectDataObject.getFirstRow("Sub_View").get("FORM_ID");    //NO I18N
            // The base criteria id comes from the workflow mapping table under the new population,
            // and from the criteria expression table otherwise.
            if (BusinessUtil.isNewPopulation()) {
                Row rowjViewToBaseExprRow = viewObjectDataObject.getRow("View_To_BaseCriteria_Workflow", new Criteria(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), viewID, 0));    //NO I18N
                if (rowjViewToBaseExprRow != null) {
                    base_crit_expr_id = (Long) rowjViewToBaseExprRow.get("FILE_ID");    //NO I18N
                }
            } else {
                Row rowjViewToBaseExprRow = viewObjectDataObject.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "VIEW_ID"), viewID, 0));    //NO I18N
                if (rowjViewToBaseExprRow != null) {
                    base_crit_expr_id = (Long) rowjViewToBaseExprRow.get("CRITERIA_EXPRESSION_ID");    //NO I18N
                }
            }
            // The first sub-view (VIEW_ORDER "1") supplies the form and its table.
            Criteria subViewCriteria = new Criteria(new Column("Sub_View", "VIEW_ORDER"), "1", 0);    //NO I18N
            Row subViewRow = viewObjectDataObject.getRow("Sub_View", subViewCriteria);
            long form_id = (Long) subViewRow.get("FORM_ID");    //NO I18N
            subViewCriteria = new Criteria(new Column("Form", "FORM_ID"), Long.valueOf(form_id), 0);    //NO I18N
            Row formRow = viewObjectDataObject.getRow("Form", subViewCriteria);
            String tableName = (String) formRow.get("TABLE_NAME");    //NO I18N

            HashMap request = new HashMap();

            request.put("sharedByID", sharedByID);
            request.put("loginUserID", loginUserID);
            request.put("appOwner", appowner);
            request.put("sharedBy", appowner);
            request.put("loginUser", loginUser);
            request.put("secLevel", 1);
            request.put("viewID", viewID);

            request.put("adminUserZuid", String.valueOf(admin_user_zuid));
            DataObject viewDO = CreatorCacheUtil.getActualViewComponents(viewID);
            DataObject formDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false);
            List svcIDList = new ArrayList();
            List dispNameList = new ArrayList();
            List formCompIDList = new ArrayList();
            List formCompTypeList = new ArrayList();
            List groupByColIndices = new ArrayList();
            List groupByIDs = new ArrayList();
            HashMap autoFilterOptionMap = new HashMap();
            LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();
            HashMap hiddenColsMap = new HashMap();
            DataObject appDO = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
            Row webappRow = appDO.getRow("WebApplication");    //NO I18N
            String appLinkName = (String) webappRow.get("LINK_NAME");    //NO I18N
            HashMap inputMap = FormUtil.getFormActionsInMap(formDO, formID);
            HashMap behaviourMap = ViewUtil.getViewPropertiesMap(viewID);
            HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request, appowner, loginUser, appowner, appDO, inputMap, behaviourMap);
            viewPropsMap.put("viewID", viewID);
            viewPropsMap.put("nViewName", AppCreatorUtil.getNViewName(formID));
            HashMap mergeCompHashMap = new HashMap();
            com.adventnet.ds.query.SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("SubView_Components", "User_View_Comps", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));    //NO I18N
            selectQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));    //NO I18N
            Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);    //NO I18N
            String showColumns = "";
            selectQuery.setCriteria(hasUserViewCompsCri);
            // showColumns is the view's field label names joined by ";" in row order, handed to
            // the export code through the request map.
            try {
                DataObject newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Iterator formCompItr = newDobj.getRows("Form_Component");
                while (formCompItr.hasNext()) {
                    Row formCompRow = (Row) formCompItr.next();
                    String delugeName = (String) formCompRow.get("LABEL_NAME");    //NO I18N
                    if (showColumns != "") {
                        showColumns = showColumns + ";" + delugeName;
                    } else {
                        showColumns = delugeName;
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception Occurred in fetching rows ::::", e);
            }
            request.put("showColumns", showColumns);
            List componentLinkNamesList = new ArrayList();
            List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request, viewDO, viewID, formDO, formID, dispNameList, formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap, viewPropsMap, mergeCompHashMap, componentLinkNamesList);
            List orderByList = AttachmentUtil.getOrderByList(viewDO, viewID);
            String dtFormat = "dd-MMM-yyyy";    //NO I18N
            if (appDO != null) {
                Row appDORow = appDO.getRow("WebApplication");    //NO I18N
                if (appDORow != null) {
                    appLinkName = (String) appDORow.get("LINK_NAME");    //NO I18N
                    request.put("appLinkName", appLinkName);
                    dtFormat = (String) appDORow.get("DATE_FORMAT");    //NO I18N
                }
            }
            boolean isLimitReached = false;
            String fileType = "";    //NO I18N
            List masterList;
            List<Object> dataList;
            Hashtable relationcompnamelist = new Hashtable();
            List zs_var_names = new ArrayList();
            List view_component_names = new ArrayList();
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(String.valueOf(admin_user_zuid));
            com.adventnet.ds.query.SelectQuery sQuery;
            // Feature 53 builds the report query; otherwise the page query is built with the form
            // link name added to the workflow hash.
            if (zcBean.getIsFeatureEnabled(53)) {
                sQuery = ViewManager.getActualQueryForReport(null, Boolean.FALSE, viewDO, appDO, base_crit_expr_id, null, viewCriteria, orderByList, zs_var_names, viewCompPropsList, request, componentLinkNamesList, Boolean.TRUE);
            } else {
                ZCApplication zca = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                Hashtable<String, String> wftemphash = ViewUtil.getWorkflowTempHash(zca);
                String formLinkName = MetaManagerBeanImpl.getInstance().getForm(form_id).getFormLinkName();
                wftemphash.put("formLinkName", formLinkName);
                sQuery = ViewManager.getActualQueryForPage(viewDO, appDO, viewID, base_crit_expr_id, null, wftemphash, viewCriteria, null, orderByList, tableName, String.valueOf(admin_user_zuid), relationcompnamelist, zs_var_names, view_component_names, new HashMap(), new HashMap());
            }
            List rows = ViewManager.getPKListForView(sQuery, range, tableName);
            int totalRecordCount = rows != null ? rows.size() : 0;
            int fetchedRecCount = 0, fileByteCount = 0;
            int selectFetchCount = 10000;
            // Export runs in batches of up to 10000 records until the fetched count reaches the
            // total; when the PK list is null, the first round still runs.
            boolean nextQueryround = rows == null || totalRecordCount > fetchedRecCount;
            switch (filetype_int) {
                case 1:
                    fileType = "xls";    //NO I18N
                    WorkbookSettings ws = new WorkbookSettings();
                    ws.setLocale(userlocale);
                    ws.setEncoding("UTF-8");    //NO I18N
                    File tempFile = new File(viewDisplayName + ".xls");    //NO I18N
                    WritableWorkbook workbook = Workbook.createWorkbook(tempFile, ws);
                    try {
                    try {
                    int formIndex = 0;
                    WritableSheet sheet = workbook.createSheet(viewDisplayName, formIndex);
                    while (nextQueryround) {
                        masterList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationcompnamelist, zs_var_names, view_component_names, viewID, tableName, rows, dtFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, selectFetchCount);
                        // The first batch holds one extra leading entry (the PDF branch uses it as
                        // the table data), so it is not counted as a record.
                        fetchedRecCount += ((fetchedRecCount == 0) ? masterList.size() - 1 : masterList.size());

                        HashMap<String, List<Object>> dataMap = new HashMap<String, List<Object>>();
                        dataList = new ArrayList<Object>();
                        dataList.add(viewCompPropsList);
                        dataList.add(masterList);
                        dataList.add(Boolean.FALSE);
                        dataMap.put(viewDisplayName, dataList);
                        AttachmentUtil.constructXLS(sheet, dataMap, viewDisplayName, appLinkName, admin_user_zuid.toString(), viewType, userlocale, dtFormat, returnMap);
                        // Sizes are summed from each batch's countedBytes; more than 15 whole
                        // megabytes stops the export and marks the limit as reached.
                        fileByteCount = (returnMap.containsKey("countedBytes") ? (fileByteCount + Integer.parseInt(returnMap.get("countedBytes").toString())) : fileByteCount);
                        if (fileByteCount > 0) {
                            if ((fileByteCount / (1024 * 1024)) > 15) {
                                isLimitReached = true;
                                break;
                            }
                        }
                        nextQueryround = totalRecordCount > fetchedRecCount;
                    }
                    // The workbook is always closed and the temporary file always deleted; the
                    // bytes are read back only when the limit was not hit.
                    workbook.write();
                    } finally {
                        workbook.close();
                    }
                    if (!isLimitReached) {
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
                    } finally {
                        tempFile.delete();
                    }
                    break;
                case 2:
                case 3:
                    String delimter = (filetype_int == 2) ? "," : "\t";
                    fileType = (filetype_int == 2) ? "csv" : "tsv";    //NO I18N
                    StringBuilder filestr = new StringBuilder();
                    while (nextQueryround) {
                        masterList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationcompnamelist, zs_var_names, view_component_names, viewID, tableName, rows, dtFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, selectFetchCount);
                        fetchedRecCount += ((fetchedRecCount == 0) ? masterList.size() - 1 : masterList.size());
                        AttachmentUtil.constructCSV(filestr, masterList, viewCompPropsList, viewDisplayName, appLinkName, admin_user_zuid.toString(), viewType, userlocale, delimter, returnMap, null);
                        // The whole buffer is re-encoded after each batch, so fileByteCount is the
                        // total size so far, not one batch.
                        bytes = filestr.toString().getBytes();
                        fileByteCount = bytes.length;
                        if (fileByteCount > 0) {
                            if ((fileByteCount / (1024 * 1024)) > 15) {
                                isLimitReached = true;
                                break;
                            }
                        }
                        nextQueryround = totalRecordCount > fetchedRecCount;
                    }
                    break;
                case 5:
                    fileType = "pdf";    //NO I18N
                    if (viewCriteria != null) {
                        CreatorCassandraCachePool poolcache = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
                        String cachekey = appowner + "_" + System.nanoTime() + "_MailAttCrit";
                        // The criteria are cached under a key made from the owner and
                        // System.nanoTime(); the key is only logged here.
                        poolcache.putToCache(cachekey, viewCriteria);
                        LOGGER.log(Level.SEVERE, "CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", cachekey);
                    }
                    List resultList = new ArrayList();
                    List rtfList = new ArrayList();
                    List tableDataList = new ArrayList();
                    while (nextQueryround) {
                        masterList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationcompnamelist, zs_var_names, view_component_names, viewID, tableName, rows, dtFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, selectFetchCount);
                        fetchedRecCount += ((fetchedRecCount == 0) ? masterList.size() - 1 : masterList.size());
                        tableDataList = tableDataList.isEmpty() ? (List) masterList.get(0) : tableDataList;
                        AttachmentUtil.constructPDF(tableDataList, masterList, viewCompPropsList, viewDisplayName, appLinkName, admin_user_zuid.toString(), viewType, userlocale, timeZone, resultList, rtfList, returnMap);
                        fileByteCount = (returnMap.containsKey("countedBytes") ? (fileByteCount + Integer.parseInt(returnMap.get("countedBytes").toString())) : fileByteCount);
                        if (fileByteCount > 0) {
                            if ((fileByteCount / (1024 * 1024)) > 15) {
                                isLimitReached = true;
                                break;
                            }
                        }
                        nextQueryround = totalRecordCount > fetchedRecCount;
                    }
                    if (!isLimitReached) {
                        HashMap pdfMap = new HashMap();
                        pdfMap.put("resultList", resultList);
                        pdfMap.put("rtfList", rtfList);
                        // The PDF is generated only when every batch stayed under the limit.
                        bytes = AttachmentUtil.generatePDF(pdfMap, viewDisplayName, appLinkName, admin_user_zuid.toString(), userlocale, timeZone);
                    }
                    break;
                default:
                    break;
            }
            if (bytes != null) {
                returnMap.put("filecontent", bytes);    //NO I18N
                returnMap.put("filelength", bytes.length);    //NO I18N
            }
            returnMap.put("filetype", fileType);    //NO I18N
            returnMap.put("filename", displayName + "." + fileType);    //NO I18N
            returnMap.put("status", isLimitReached);    //NO I18N
        } else {
            try {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCView view = mmb.getView(viewID);
                ZCApplication app = view.getApplication();
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
                LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ", getSystemProperties().getLoginMailID());
                // With no request and no resolved id, the login user is found by login email.
                if (currentReq == null && loginUserID == null && loginUser != null) {
                    loginUserID = zcAccountUser.getUserIdFromEmailid(getSystemProperties().getLoginMailID());
                }
                LinkedHashMap<String, String> variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
                if (currentReq != null && currentReq.getAttribute("isPortal") != null) {
                    JSONObject reqDetails = new JSONObject();
                    reqDetails.put("isCustomerPortal", currentReq.getAttribute("isPortal"));
                    variablesInfo.put("reqDetails", reqDetails.toString());
                }
                AuthUtil.initPublicVariables(variablesInfo);
                AuthModel.getInstance(app.getApplicationId());
                LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[]{(currentReq == null && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())), ZohoCreatorUtil.isAccountCreator5()});
                // A background run by a super admin on an account-creator-5 account acts as the
                // app owner, and the user variables are rebuilt when the owner is someone else.
                if (currentReq == null && ZohoCreatorUtil.isAccountCreator5() && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())) {
                    ZCAppResource zcAppResource = app.getResource();
                    Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
                    loginUserID = applicationOwner.getUserId();
                    String appAdminMailId = zcAccountUser.getEmailFromZuid(zcAccountUser.getMyUserEntity(loginUserID).getZuid());
                    LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ", new Object[]{appAdminMailId, getSystemProperties().getLoginMailID()});
                    if (!appAdminMailId.equals(getSystemProperties().getLoginMailID())) {
                        variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
                        AuthUtil.initPublicVariables(variablesInfo);
                    }
                    LOGGER.log(Level.INFO, "--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}", getSystemProperties().getAdminZuID().toString());
                }
                LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ", IS_NEWLIVE_USER);
                returnMap = AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser, viewID, type, viewCriteria);
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, " EXCEPTION IN NEW POPULATION ATTACHMENT ::::", ex);
            }
        }
        return returnMap;
    }

    /**
     * Exports a report as PDF into memory; status is true when the size is over 15 whole
     * megabytes, but the content is returned either way.
     */
    public Hashtable getReportContent(Long reportId) throws Exception {
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        Hashtable workFlowHash = new Hashtable();
        Hashtable returnHash = new Hashtable();
        com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream, reportId, workFlowHash);
        byte[] bytes = outputstream.toByteArray();
        String filename = com.adventnet.appcreator.util.AppCreatorUtil.getPageCompDisplayName(reportId);
        Boolean status = (bytes.length > 0) && (((bytes.length) / (1024 * 1024)) > 15) ? true : false;
        returnHash.put("status", status);
        returnHash.put("filecontent", bytes);
        returnHash.put("filelength", bytes != null ? bytes.length : 0);
        returnHash.put("filename", filename + ".pdf");
        returnHash.put("filetype", "pdf");
        return returnHash;
    }

	public String getBaseIDColumn() {
		return "RECORD_LINK_ID";
	}

	/**
	 * Non-inline templates are rendered to PDF; when the status is LIMITEXCEEDED, only the status
	 * is returned. Inline templates return the HTML content and, when there are any, inline images
	 * under inlineImagesHash, which generateAttachment adds as inline parts.
	 */
	public Hashtable getTemplateDetails(Long templateID, Long recordID, String fileTypeStr) throws Exception {
		String templateName = BeanCreationUtil.getTemplateName(templateID) + ".pdf";
		if (!fileTypeStr.equalsIgnoreCase("INLINE")) {
			Map<String, Object> pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateName);
			Hashtable returnHash = new Hashtable<>();
			returnHash.put("status", pdfRespMap.get("status"));
			if (SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"))) {
				return returnHash;
			}
			byte[] bytes = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
			returnHash.put("filetype", fileTypeStr);
			returnHash.put("filecontent", bytes);
			returnHash.put("filelength", bytes != null ? bytes.length : 0);
			returnHash.put("filename", templateName);
			return returnHash;
		} else {
			HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);
			String content = String.valueOf(templateHash.get("content"));
			Hashtable returnHash = new Hashtable<>();
			returnHash.put("filetype", fileTypeStr);
			returnHash.put("filecontent", content);
			returnHash.put("filelength", content != null ? content.length() : 0);
			returnHash.put("filename", templateName);
			Hashtable attachmentHash = (Hashtable) templateHash.get("attachmentTable");
			if (attachmentHash.size() > 0) {
				returnHash.put("inlineImagesHash", attachmentHash);
			}
			return returnHash;
		}
	}

	/**
	 * An unknown name gives INVALID_USER_NAME, and a lookup error gives null.
	 */
	public Long getUserId(String screenName) {
		try {
			Long userID = AppCreatorAuthUtil.getUserIdForUserName(screenName);
			if(userID != null){
				return userID;
			}else{
				LOGGER.log(Level.INFO,"usercase logger 2 null");
				return OperatorConstants.INVALID_USER_NAME;
			}
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		return null;
	}

	public Long getPublicUserId() throws DataAccessException{
		return AppCreatorAuthUtil.getPublicUserID();
	}

	/**
	 * Builds one HTML table row with the name and value escaped; isFirst opens the table with a
	 * heading and isFinal closes it. Example: ("Name", "A<B", true, true) gives the heading row,
	 * then "<tr><th align=left>Name</th><td>A&lt;B</td></tr>", then "</table>".
	 */
	public String getUserSubmittedData(String compName, Object value, boolean isFirst, boolean isFinal) {
		String namesVsValues = "";
		if (isFirst) {
			namesVsValues = "<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
		}
		namesVsValues += "<tr><th align=left>" + escapeHtml(String.valueOf(compName)) + "</th><td>" + escapeHtml(String.valueOf(value)) + "</td></tr>";
		if (isFinal) {
			namesVsValues = namesVsValues + "</table>";
		}
		return namesVsValues;
	}

	/**
	 * Escapes the five HTML-significant characters one at a time, e.g. "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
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
	public String getTimeZone() {
		return DataModelConstants.DEFAULTTIMEZONE;
	}

	/**
	 * Turns user names into ids for system lookup fields, one by one for lists; other fields and
	 * null values pass through.
	 */
	public Object getUserId(Object value, NViewComponent nviewComp) {
		NView refNView = nviewComp.getNView();
		FormUtil.isNewForm(refNView.getFormID());
		if (value != null && nviewComp.isSystemLookup()) {
			if (value instanceof List) {
				List userNames = (List) value;
				List<Object> idList = new ArrayList();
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

	/**
	 * Resolves a user field value to a user id: by user name when the sub-field is null or
	 * USER_NAME, by email for EMAIL_ID or Email, using the portal lookup for portal fields. When
	 * the user's portal status does not match the field, the id is replaced by 101. Errors leave
	 * null.
	 */
	public Long getUserIdFromUserValue(String scopeName,String subCompName,Long componentId){
		Long userID = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCFormField zcFormField = (ZCFormField)mmb.getFormField(componentId);
			boolean isPortalField = zcFormField != null && zcFormField.getSystemSelectType() == DataModelConstants.SYSTEM_CUSTOMERS_FIELD;
			if(subCompName==null || subCompName.equalsIgnoreCase("USER_NAME")){
				userID = AppCreatorAuthUtil.getUserIdForUserName(scopeName);
			} else if (subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email")) {
				if (isPortalField) {
					Long appId = zcFormField.getForm().getApplicationId();
					userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName, appId);
				} else {
					userID = AppCreatorAuthUtil.getUserIdForEmail(scopeName);
				}
			}
			if (userID != null && (zcFormField == null || zcFormField.isUsersField()) &&
					zcAccountUsers.isPortalUser(userID) != isPortalField) {
				userID = 101L;
			}
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		return userID;
	}

	/**
	 * Gives the column to filter a user field on: the field's own column, or the USER_ID of its
	 * relation table joined once on the form PK for multi-user fields. It returns null for fields
	 * that are not system lookups.
	 */
	public Column constructColumnObjectForCustomField(SelectQuery selQry,CommonTree childTree, NViewComponent nviewComp,  boolean isCriteria) {
		Column columnObj = null;
		if(nviewComp.isSystemLookup()){
			String tableName = nviewComp.getNView().getTableName();
			String columnName = nviewComp.getColumnName();
			if(nviewComp.isMultiSelectUsersField()){
				String relTable = nviewComp.getRelTableName();
				String tablePK = nviewComp.getNView().getPk();
				if(!selQry.isTableInJoin(relTable)){
					Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{tablePK}, new String[]{tablePK}, 1);
					selQry.addJoin(refJoin);
				}
				tableName = relTable;
				columnName = "USER_ID";
			}
			columnObj = new Column(tableName, columnName);
			if(isCriteria){
				QueryUtil.setColumnDataType(columnObj,tableName);
			}
		}
		return columnObj;
	}

	public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry, NViewComponent parentComponent, NViewComponent nviewComp){
		String relTable = nviewComp.getRelTableName();
		// The relation table's alias is prefixed with the parent component id, so the same user
		// field reached through different parents joins separate copies.
		String childAlias = parentComponent != null ? parentComponent.getComponentID() + "_" + relTable : relTable;
		NView currNView = nviewComp.getNView();
		if(!selQry.isTableInJoin(relTable)){
			Join refJoin = new Join(new Table(currNView.getTableName(), currNView.getTableName()), new Table(relTable, childAlias), new String[]{currNView.getPk()}, new String[]{currNView.getPk()}, 1);
			selQry.addJoin(refJoin);
		}
		Column columnObj = new Column(childAlias, "USER_ID");
		QueryUtil.setColumnDataType(columnObj,relTable);
		return columnObj;
	}

	/**
	 * Looks up user ids in MyUsers by the named column, with IN for lists; no match gives
	 * [INVALID_USER_NAME] and a database error gives null.
	 */
	public List<Long> getUserID(String columnName, Object value) {
		Column columnObj = new Column("MyUsers",columnName.toUpperCase());
		QueryUtil.setColumnDataType(columnObj,"MyUsers");
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
		Criteria cri = getProperCriteria(columnObj, value, (value instanceof List) ? 8 : 0);
		sq.setCriteria(cri);
		List<Long> userIDs = new ArrayList<>();
		try {
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rows = dataObject.getRows("MyUsers");
			if (rows.hasNext()) {
				while(rows.hasNext()){
					Row row = rows.next();
					Long userID = Long.valueOf(row.get("USER_ID").toString());
					userIDs.add(userID);
				}
			} else {
				userIDs.add(OperatorConstants.INVALID_USER_NAME);
			}
			return userIDs;
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed while fetching user ids ::::", e);
		}
		return null;
	}

	/**
	 * Maps raw values to one sub-field value each. For multi-user fields with a single row, the
	 * first element, usually a list of ids, is expanded, and an empty input gives an empty result.
	 * With several rows each row's list is flattened in order. Other fields map value by value,
	 * and null input gives null.
	 */
	public List<Object> getCustomFetchValues(NViewComponent nviewComp, String subCompName, List<Object> actualVals,boolean isList) {
		List<Object> returnVals = new ArrayList<>();
		if(nviewComp.isMultiSelectUsersField()){
			if(!isList){
				Object val = actualVals != null && !actualVals.isEmpty() ? actualVals.get(0) : actualVals;
				if(val instanceof List){
					for(Object i:(List)val){
						returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
					}
				}else{
					returnVals.add(val==null?val:getCustomFetchValue(nviewComp,subCompName,val));
				}
			}else{
				for(Object iterList : actualVals){
					for(Object i : (List)iterList){
						returnVals.add(getCustomFetchValue(nviewComp,subCompName,i));
					}
				}
			}
		}else {
			if(actualVals == null) {
				return null;
			}
			for(Object i:actualVals){
				returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
			}
		}
		return returnVals;
	}

	/**
	 * Extracts a sub-field from a field value: image and URL parts from the parsed markup, user
	 * details through DelugeUtil, and barcode images with throttling (429) and other non-200
	 * statuses filed as errors. File fields, and types 137 and 138, fall through to the file
	 * lookup below.
	 */
	public Object getCustomFetchValue(NViewComponent nviewComp, String subCompName, Object actualVal) {
		try {
			switch (nviewComp.getComponentType()) {
				case 18:
					break;
				case 20:
					Hashtable imgDetails = AppCreatorUtil.parseImgString((String) actualVal);
					imgDetails = (Hashtable) imgDetails.get("splitHash");
					if (subCompName.equalsIgnoreCase("source")) {
						return imgDetails.get("zcsource-");
					} else if (subCompName.equalsIgnoreCase("link")) {
						return imgDetails.get("zcfieldlink-");
					} else if (subCompName.equalsIgnoreCase("alttext")) {
						return imgDetails.get("zcalttext-");
					} else if (subCompName.equalsIgnoreCase("target")) {
						return imgDetails.get("zctarget-");
					} else if (subCompName.equalsIgnoreCase("title")) {
						return imgDetails.get("zctitle-");
					}
					return actualVal;
				case 21:
					return getUrlSubFieldValue((String) actualVal, subCompName.toUpperCase());
				case 30:
					return DelugeUtil.getUserSubFieldValue(actualVal, subCompName);
				case 42:
					Entity entity = (Entity) actualVal;
					String fieldVal = (String) entity.getValue(nviewComp.getColumnName());
					if (fieldVal == null) {
						return null;
					}
					// entities without a Long record link id are looked up with a null id
					Long recordLinkId = entity.getRecordLinkID() instanceof Long ? (Long) entity.getRecordLinkID() : null;
					Map<String, Object> barcodeFileDetails = BarCodeFieldUtil.getBarcodeImage(getSystemProperties().getAdminName(), nviewComp.getComponentID(), recordLinkId, fieldVal);
					int statusCode = (int) barcodeFileDetails.get("status_code");
					if (statusCode == 429) {
						ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "throttle_error", "ThrottleError", new String[]{}, -1));
					} else if (statusCode != 200) {
						ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[]{}, -1));
					}
					// The barcode file is read through a 5 MB size-limited stream, and a size
					// failure files fileSizeLimitExceeded with "5".
					if (subCompName.toLowerCase().equals("file")) {
						try (InputStream is = (InputStream) barcodeFileDetails.get("data_stream")) {
							if (is == null) {
								return null;
							}
							byte[] bytes = AppCreatorUtil.getByteArray(IOUtils.wrapSizeLimitedStream(is, 5 * 1024 * 1024));
							return bytes != null ? new com.zoho.deluge.file.File((String) barcodeFileDetails.get("file_name"), bytes) : bytes;
						} catch (Exception ex) {
							if (ex instanceof SizeLimitExceededException || ex.getCause() instanceof SizeLimitExceededException) {
								ErrorUtil.fileError(ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{"5"}, -1));
							} else {
								LOGGER.log(Level.SEVERE, "Exception in getting bytearray from inputStream", ex);
								ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[]{}, -1));
							}
							return null;
						}
					}
					return actualVal;
				case 137:
				case 138:
					String fieldString = actualVal.toString();
					// The text between the first underscore and the second is removed before the
					// file lookup. Example: "a_b_c" becomes "a_c".
					String val1 = fieldString.substring(0, fieldString.indexOf("_"));
					String val2 = fieldString.substring(fieldString.indexOf("_", fieldString.indexOf("_") + 1));
					actualVal = val1 + val2;
					break;
				default:
					return actualVal;
			}
			// Content is fetched only for the content and _file sub-fields; name, actualname and
			// type need only the details.
			boolean isContentNeeded = subCompName.equalsIgnoreCase("content") || subCompName.equalsIgnoreCase("_file");
			Map<String, Object> fileDetails = null;
			try {
				fileDetails = getDelugeFileSource().getFileDetailsWithSizeRestr((String) actualVal, getSystemProperties().getAdminName(), isContentNeeded, getExecutionDetails().getFileSize(), -1);
			} catch (ExecutionException e) {
				int oneMB = 1048576;
				ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{String.valueOf(getExecutionDetails().getFileSize() / oneMB)}, -1);
				ErrorUtil.fileError(eex);
			}
			if (getDelugeFileSource().isFailureStatus(fileDetails)) {
				LOGGER.log(Level.SEVERE, "Exception While fetching File Details");
			}
			if (fileDetails.isEmpty()) {
				return null;
			} else if (subCompName.equalsIgnoreCase("name")) {
				return fileDetails.get("filename").toString();
			} else if (subCompName.equalsIgnoreCase("actualname")) {
				return fileDetails.get("actualFileName");
			} else if (subCompName.equalsIgnoreCase("type")) {
				return fileDetails.get("filetype");
			} else if (subCompName.equalsIgnoreCase("content")) {
				Object bytes = fileDetails.get("filecontent");
				return bytes != null ? new String((byte[]) bytes) : null;
			} else if (subCompName.equalsIgnoreCase("_file")) {
				Object bytes = fileDetails.get("filecontent");
				return bytes != null ? new com.zoho.deluge.file.File((String) actualVal, (byte[]) bytes) : null;
			}
			return actualVal;
		} catch(ExecutionException exp){
			ErrorUtil.fileError(exp);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while spliting customField value into subcomponents ::::", e);
		}
		return actualVal;
	}

	/**
	 * Parses each URL string once per instance and reads one part: TARGET is "new" only when the
	 * zctargnew key is present. Unknown sub-field names throw IllegalStateException, which
	 * getCustomFetchValue logs before returning the raw value.
	 */
	private String getUrlSubFieldValue(String url, String subCompName) throws Exception {
		Hashtable urlDetails;
		if (parsedUrls.containsKey(url)) {
			urlDetails = parsedUrls.get(url);
		} else {
			urlDetails = AppCreatorUtil.parseUrlString(url);
			parsedUrls.put(url,urlDetails);
		}
		switch (subCompName) {
			case "URL":
				return (String) urlDetails.get("zcurl");
			case "LINKNAME":
				return (String) urlDetails.get("zclnkname");
			case "TITLE":
				return (String) urlDetails.get("zctitle");
			case "TARGET":
				return urlDetails.containsKey("zctargnew") ? "new" : "same";
			default:
				throw new IllegalStateException("Unexpected value for : " + subCompName);
		}
	}

	/**
	 * Inverse of getCustomFetchValue: replaces one part of an image or URL value and rebuilds the
	 * markup. User fields take the sub-value itself, and unknown parts or failures return the
	 * original value.
	 */
	@Override
	public Object constructCustomField(NViewComponent nviewComp, String subCompName, Object subCompVal, Object actualVal) {
		int compType = nviewComp.getComponentType();
		try {
			switch (compType) {
				case 20:
					Hashtable imgDetails = AppCreatorUtil.parseImgString((String) actualVal);
					imgDetails = (Hashtable) imgDetails.get("splitHash");

					if (subCompName.equalsIgnoreCase("source")) {
						imgDetails.put("zcsource-", subCompVal);
						return AppCreatorUtil.parseImageField(imgDetails, "");
					} else if (subCompName.equalsIgnoreCase("alttext")) {
						imgDetails.put("zcalttext-", subCompVal);
						return AppCreatorUtil.parseImageField(imgDetails, "");
					} else if (subCompName.equalsIgnoreCase("title")) {
						imgDetails.put("zctitle-", subCompVal);
						return AppCreatorUtil.parseImageField(imgDetails, "");
					} else if (subCompName.equalsIgnoreCase("target")) {
						imgDetails.put("zctarget-", subCompVal);
						return  AppCreatorUtil.parseImageField(imgDetails, "");
					} else if (subCompName.equalsIgnoreCase("link")) {
						imgDetails.put("zcfieldlink-", subCompVal);
						return AppCreatorUtil.parseImageField(imgDetails, "");
					}
					return actualVal;
				case 21:
					Hashtable urlDetails = AppCreatorUtil.parseUrlString((String) actualVal);
					urlDetails = (Hashtable) urlDetails.get("splitHash");

					if (subCompName.equalsIgnoreCase("url")) {
						urlDetails.put("zcurl-", subCompVal);
						return  AppCreatorUtil.parseUrlField(urlDetails, "");
					} else if (subCompName.equalsIgnoreCase("linkname")) {
						urlDetails.put("zclnkname-", subCompVal);
						return  AppCreatorUtil.parseUrlField(urlDetails, "");
					} else if (subCompName.equalsIgnoreCase("title")) {
						urlDetails.put("zctitle-", subCompVal);
						return  AppCreatorUtil.parseUrlField(urlDetails, "");
					}
					return actualVal;
				case 30:
					return subCompVal;
				default:
					return actualVal;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while constructing customField value from subcomponents ::::", e);
		}
		return actualVal;
	}

	public String sha512(String url){
		return IAMUtil.sha512Hex(new String[]{url});
	}

	public String sha256(String url) throws Exception{
		return CodecUtil.sha256Hex(new String[]{url});
	}

	public String md5(String originaltext){
		return IAMUtil.MD5(originaltext);
	}

	/**
	 * Keeps a group-field entity in step with a write. With no current PK, a new group entity is
	 * created, copied from the entity that a Long value refers to. With one, the existing entity
	 * is copied over from the referenced entity. A given group component then gets its column set
	 * to the value. Nothing happens when both component and value are null.
	 */
	public Entity updateGroupFieldEntity(NViewComponent groupField, NViewComponent groupComponent, RunTimeApp app, Long currentPk, boolean isCurrentEntity, Object value, boolean isCurrentValue) {
		Entity entity = null;
		if (groupComponent != null || value != null) {
			EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
			if (currentPk == null) {
				Entity refEntity = (value instanceof Long) ? entitySet.getEntity((Long) value, isCurrentValue) : null;
				entity = createGroupFieldEntity(groupField, refEntity, app, isCurrentEntity);
			} else {
				entity = entitySet.getEntity(currentPk, isCurrentEntity);
				if (value instanceof Long) {
					Entity refEntity = entitySet.getEntity((Long) value, isCurrentValue);
					copyGroupFieldEntity(groupField, refEntity, entity);
				}
			}
			if (groupComponent != null) {
				entity.addOrUpdateColumn(groupComponent.getColumnName(), value);
			}
		}
		return entity;
	}

	/**
	 * The new group entity gets a temporary PK and is registered as a current or a regular entity
	 * according to isCurrentEntity.
	 */
	private Entity createGroupFieldEntity(NViewComponent groupField, Entity refEntity, RunTimeApp app, boolean isCurrentEntity) {
		String groupTableName = groupField.getRefNViewTableName();
		String groupTablePk = groupField.getRefNViewPK();
		Entity newEntity = new Entity(groupTableName, groupTablePk);
		Long groupPk = ExecutionUtil.getNextTemporaryPK((LiveAppData) app, (DelugeFormComponentBean) groupField);
		newEntity.setPK(groupPk);
		newEntity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(groupTableName), groupTablePk, groupPk));
		copyGroupFieldEntity(groupField, refEntity, newEntity);
		EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
		if (isCurrentEntity) {
			entitySet.addCurrentEntity(newEntity, false);
		}
		else {
			entitySet.addEntity(newEntity);
		}
		return newEntity;
	}

	/**
	 * Copying an entity onto itself is skipped; a null source clears every sub-field column of the
	 * target.
	 */
	private void copyGroupFieldEntity(NViewComponent groupField, Entity fromEntity, Entity toEntity) {
		if (!toEntity.equals(fromEntity)) {
			List<NViewComponent> groupComponents = groupField.getGroupComponents();
			for (NViewComponent groupComponent : groupComponents) {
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
	 * Failures leave the list partial or empty.
	 */
	public List<Long> getFormFieldsSortBySeqNo(Long formId){
		List<Long> orderedFormComponent = new ArrayList<>();
		try {
			ZCForm formObject = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			if(null!=formObject){
				Iterator<ZCFormField> formComps = formObject.getFormFieldsSortBySeqNo();
				while(formComps.hasNext()) {
					ZCFormField fc=formComps.next();
					orderedFormComponent.add(fc.getFormComponentId());
				}
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Exception while using formid::::{0}", formId);
			LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
		} catch (Exception e) {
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
	
	/**
	 * Any failure while checking the plan counts as not enabled.
	 */
	public boolean isAttachmentFeatureEnabled() {
		boolean isAttachmentFeatureEnabled = false;
		try {
			isAttachmentFeatureEnabled = AccountProfile.isPaidPlan();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isAttachmentFeatureEnabled check ::::", e);
		}
		return isAttachmentFeatureEnabled;
	}

	private List<Long> getSubformDisplayableFields(DelugeFormComponentBean subFormComp) {
		List<Long> listOfCompIds = null;
		try {
			listOfCompIds = ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());	
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSubformDisplayableFields check ::::", e);
		}
		return listOfCompIds;
	}

	public boolean isCPAEnabled(){
		return FeatureUtil.isFeatureEnabled(778);

	}

	public boolean isCPAFetchCriteriaEnabled(){
		return FeatureUtil.isFeatureEnabled(780);

	}
	
	public boolean isCPAFetchCriteriaFormerEnabled(){
		return FeatureUtil.isFeatureEnabled(781);
	}
	
	public boolean isCPAInsertEnabled(){
		return FeatureUtil.isFeatureEnabled(546);

	}
	
	public boolean isCPACrudEnabled() {
		return FeatureUtil.isFeatureEnabled(532);
	}	
	
	@Override
	public boolean isPKRestrictionEnabled() {
		return FeatureUtil.isFeatureEnabled(603);//No I18N
		}

	public Boolean isEmailConfirmed(String mailId) {
		return CreatorIAMUtil.isEmailConfirmed(mailId);
	}

	public boolean isCollectionObjectSizeSkipNeeded(){
		return FeatureUtil.isFeatureEnabled(350);
	}
	
	/**
	 * Finds the symbol table that owns a custom function. A known function id returns the current
	 * table or that app's table. Otherwise the details are loaded, underscores in the app link
	 * name become hyphens, the id-to-app mapping is recorded and the function detail is added to
	 * the owning app's bean. Example: "my_app" becomes "my-app".
	 */
	public SymbolTable loadFunctionDetails(SymbolTable currentSymTable, Long functionID) throws Exception {
		DelugeAppBean currentAppSymTable = (DelugeAppBean) currentSymTable;
		String appLinkName = currentAppSymTable.getAppNameFromFuncID(functionID);
		if (appLinkName != null) {
			return appLinkName.equals(currentSymTable.getAppLinkName()) ? currentSymTable : currentAppSymTable.getSymbolTable(appLinkName);
		}
		Hashtable<String, Object> functionDetail = DelugeUtil.getCustomFunctionDetailsWithScript(functionID);
		appLinkName = (String) functionDetail.get("appLinkName");
		appLinkName = appLinkName.replaceAll("_", "-");//No I18N
		currentAppSymTable.setFunctionIDsVsAppName(functionID, appLinkName);
		if(appLinkName.equals(currentSymTable.getAppLinkName())) {
			FunctionDetailInterface functionInterface = currentAppSymTable.getFunctionDetailInterface(functionDetail, functionID);
			currentAppSymTable.addFunctionDetail(functionInterface);
			return currentSymTable;
		}
		DelugeAppBean participatingAppBean = (DelugeAppBean) currentAppSymTable.getSymbolTable(appLinkName);
		FunctionDetailInterface functionInterface = participatingAppBean.getFunctionDetailInterface(functionDetail, functionID);
		participatingAppBean.addFunctionDetail(functionInterface);
		return participatingAppBean;
	}

	/**
	 * Added and removed file names adjust the account's file count separately; failures are only
	 * logged.
	 */
	@Override
	public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames){
		String scopeID = String.valueOf(systemProps.getAdminZuID());
		try{
			if(addedFileNames != null && addedFileNames.size() > 0){
				BusinessUtil.updateFileCnt(scopeID, addedFileNames, true);
			}
			if(deletedFileNames != null && deletedFileNames.size() > 0) {
				BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false);
			}
		}catch (Exception e){
			LOGGER.log(Level.SEVERE, "Unable to update file size ::::", e);
		}
	}

	/**
	 * Replaces excluded characters with "_" and trims the result through FileUtil according to
	 * fileSize.
	 */
	public String getFilePath(String fileName, Long fileSize) throws Exception{
		String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		return FileUtil.trimFileBasedonMaxChars(filePath, fileSize);
	}
	
	/**
	 * Turns link field text values into stored ids. AR fields give model ids; picklists without
	 * the newer blueprint model give option ids; with it, NAME gives blueprint ids matched by
	 * display name and STATUS and CURRENT_STAGE give option ids. Unresolved values are dropped,
	 * and failures end in an empty list.
	 */
	public List<Long> getLinkFieldIDs(CommonTree exprTree, Object expressionVal, NViewComponent nviewComp, Long formID) throws Exception
	{
		if(nviewComp.isARField()) {
			try {
				ARDetails arDetails = ARDetails.getInstance();
				if(expressionVal instanceof List) {
					return ((List<?>) expressionVal).stream().map(optionVal -> {
						try {
							return arDetails.getARModelID(optionVal.toString());
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Exception captured while getting AR Model IDS ::::", e);
							return null;
						}
					}).filter(Objects::nonNull).collect(Collectors.toList());
				}
				
				else {
					Long optionId = arDetails.getARModelID(expressionVal.toString());
					return (optionId != null) ? List.of(optionId) :  new ArrayList<Long>();
				}
			}catch(Exception exp) {
				LOGGER.log(Level.SEVERE, "Exception captured while getting link field IDS ::::", exp);
				ErrorUtil.fileError(ExecutionException.getInstance(105, "invalidState", "errorAccessingARField", new String[] {nviewComp.getLinkName()},-1,exp));
			}
		}

		else {
			try {
				Long appID = nviewComp.getNView().getAppID();
				if(!BlueprintUtil.isBlueprintV2Enabled(appID)) {
					ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
					if(expressionVal instanceof List) {
						return ((List<?>) expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
					}
					else {
						Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
						return (optionId != null) ? List.of(optionId) :  new ArrayList<Long>();
					}	
				}
				else {
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
					switch(jobField) {
						case NAME : {
							List<String> bpNames = (expressionVal instanceof List)?(List<String>) expressionVal: new ArrayList<>(Arrays.asList((String)expressionVal));
							return BlueprintUtil.getBlueprintsMatchedWithDispName(formID, bpNames);
						}
						case CURRENT_STAGE :
						case STATUS : {
							ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							if(expressionVal instanceof List) {
								return ((List<?>) expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
							}
							else {
								Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
								return (optionId != null) ? List.of(optionId) :  new ArrayList<Long>();
							}
						}
					}
				}	
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting ID for linkfield value ::::", e);
			}
		}
		return new ArrayList<Long>();
	}

	/**
	 * Builds an alias from the components' ids, then the table and "_a". Example: components 11
	 * and 22 on table T give "11_22_T_a".
	 */
	private String getTableAlias(List<NViewComponent> nviewCompList, String tableName) {
		StringBuilder tableAlias = new StringBuilder();
		for (NViewComponent nviewComp : nviewCompList) {
			tableAlias.append(nviewComp.getComponentID() + "_");//No I18N
		}
		tableAlias.append(tableName);
		tableAlias.append("_a");//No I18N
		return tableAlias.toString();
	}

	public String getModuleTableName(NViewComponent nviewComp) {
		LinkComponentBean linkCompBean = (LinkComponentBean) nviewComp;
		String moduleName = linkCompBean.getLinkFieldModuleName();
		return ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(moduleName);
	}	

	/**
	 * Joins the table that holds a link field's display text and returns the column to compare:
	 * AR_Model.DISPLAY_NAME for AR fields, and the module table or Form_Picklist_Option otherwise.
	 * The join is added only once per alias.
	 */
	public Column constructColumnObjForLinkField(SelectQuery selQry, NView parentNView, NViewComponent nviewComp, NViewComponent parentNViewComp) {
		String childTableName = null;
		String childTableAlias = null;
		String childTableColumn = null;
		Column columnObj = null;
		String mainTableName;
		String mainTableAlias;
		String mainTableColumn;

		if(nviewComp.isARField()) {
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			childTableName = "AR_Model";//No I18N
			List<NViewComponent> nviewCompList = List.of(nviewComp);
			childTableAlias = getTableAlias(nviewCompList, "AR_Model");//No I18N
			mainTableColumn = nviewComp.getColumnName();
			childTableColumn = "AR_MODEL_ID";//No I18N
			columnObj = new Column(childTableAlias, "DISPLAY_NAME");//No I18N
		}

		else {
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			mainTableColumn = nviewComp.getColumnName();
			List<NViewComponent> nviewCompList = new ArrayList<NViewComponent>();
			try {
				// With the newer blueprint model the alias includes the parent component, so that
				// each parent path gets its own join; the join column is OPTION_ID for status and
				// stage and BLUEPRINT_ID for name.
				if(BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					nviewCompList.add(parentNViewComp);
					nviewCompList.add(nviewComp);
					childTableName = getModuleTableName(nviewComp);
					childTableAlias = getTableAlias(nviewCompList, childTableName);
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
					
					switch(jobField) {
					case STATUS :
					case CURRENT_STAGE : {
						childTableColumn = "OPTION_ID";//No I18N
						columnObj = new Column(childTableAlias, "OPTION_VALUE");//No I18N
						break;
					}
					case NAME : {
						childTableColumn = "BLUEPRINT_ID";//No I18N
						columnObj = new Column(childTableAlias, "LINK_NAME");//No I18N
						break;
					}
					}
				}
				else {
					nviewCompList.add(nviewComp);
					childTableName = "Form_Picklist_Option";//No I18N
					childTableAlias = getTableAlias(nviewCompList, "Form_Picklist_Option");//No I18N
					childTableColumn = "OPTION_ID";//No I18N
					columnObj = new Column(childTableAlias, "OPTION_VALUE");//No I18N
				}
			}catch (Exception e) {
				ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1,e);
				LOGGER.log(Level.SEVERE, "Exception captured while constructing column objects for link field ::::" , e);
				ErrorUtil.fileError(eexp);
			}	
		}
		if(!selQry.isTableInJoin(childTableAlias)) {
			Join refJoin = new Join(new Table(mainTableName, mainTableAlias), new Table(childTableName, childTableAlias), new String[] { mainTableColumn }, new String[] { childTableColumn }, 1);
			selQry.addJoin(refJoin);
		}
		QueryUtil.setColumnDataType(columnObj, childTableName);
		return columnObj;
	}

	/**
	 * Link fields are routed to the builder for the app's blueprint model, and other fields use
	 * getProperCriteria; a failure is filed and gives null.
	 */
	public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp, String tableName, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp){
		if(nviewComp.isLinkField()) {
			try {
				if(BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					return buildCriteriaForLinkField(columnObj, expressionVal, nviewComp, opr, criteriaContext, parentNViewComp);
				}
				else {
					return buildCriteriaForLinkFieldOld(columnObj, expressionVal, nviewComp, tableName, opr, criteriaContext);
				}
			} catch (Exception e) {
				ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1,e);
				LOGGER.log(Level.SEVERE, "Exception captured while building final criteria ::::" , e);
				ErrorUtil.fileError(eexp);
			}
		}
		else {
			return getProperCriteria(columnObj, expressionVal, opr);
		}
		return null;
	}

	/**
	 * A null value tests the field's own column. AR text is compared case-sensitively and picklist
	 * text is not; in filter context the picklist alias is also limited to this field's options by
	 * FORM_COMPONENT_ID.
	 */
	public Criteria buildCriteriaForLinkFieldOld(Column columnObj, Object expressionVal, NViewComponent nviewComp, String mainTableName, int opr, CriteriaUtil.CriteriaContext criteriaContext) {
		if(expressionVal == null){
			Column stageColumnObj =  new Column(mainTableName, nviewComp.getColumnName());
			Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
			return emptyFieldCrit;
		}
		Criteria mainCriteria;
		if(nviewComp.isARField()) {
			mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
		}
		else {
			mainCriteria = getProperCriteria(columnObj, expressionVal, opr, false);
			if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
				List<NViewComponent> nviewCompList = new ArrayList<NViewComponent>();
				nviewCompList.add(nviewComp);
				Column colObj = new Column(getTableAlias(nviewCompList, "Form_Picklist_Option"), "FORM_COMPONENT_ID");//No I18N
				Criteria formCompIDCrit = ZCCriteria.get(colObj, nviewComp.getComponentID(), 0);
				mainCriteria = formCompIDCrit.and(mainCriteria);
			}
		}
		return mainCriteria;
	}

	/**
	 * Same idea for the newer blueprint model: filters limit STATUS and CURRENT_STAGE rows by
	 * FORM_COMPONENT_ID and NAME rows by the parent form's FORM_ID, on the same alias that
	 * constructColumnObjForLinkField joined.
	 */
	public Criteria buildCriteriaForLinkField(Column columnObj, Object expressionVal, NViewComponent nviewComp, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
		if(expressionVal == null){
			String blueprintTable =  nviewComp.getNView().getTableName();
			Column stageColumnObj =  new Column(blueprintTable, nviewComp.getColumnName());
			Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
			return emptyFieldCrit;
		}
		Criteria mainCriteria;
		if(nviewComp.isARField()) {
			mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
		}
		else {
			mainCriteria = getProperCriteria(columnObj, expressionVal, opr, false);
			if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
				List<NViewComponent> nviewCompList = new ArrayList<NViewComponent>();
				String moduleTableName = getModuleTableName(nviewComp);
				String columnName = "";
				Long value = nviewComp.getComponentID();

				nviewCompList.add(parentNViewComp);
				BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());

				switch(jobField) {
					case STATUS :
					case CURRENT_STAGE : {
						columnName = "FORM_COMPONENT_ID";//No I18N
						value = nviewComp.getComponentID();
						break;
					}
					case NAME : {
						columnName = "FORM_ID";//No I18N
						value = parentNViewComp.getNView().getFormID();
						break;
					}
				}
				nviewCompList.add(nviewComp);
				Column colObj = new Column(getTableAlias(nviewCompList, moduleTableName), columnName);
				Criteria formCompIDCrit = ZCCriteria.get(colObj, value, 0);
				mainCriteria = formCompIDCrit.and(mainCriteria);
			}
		}
		return mainCriteria;
	}
	
	public String sha1(String key) throws Exception {
		return CodecUtil.sha1Hex(key); // No I18N
	}

  /**
   * Reads an attachment file and returns a map whose status is SUCCESS, LIMITEXCEEDED or FAILURE;
   * only SUCCESS carries the content, the length, the path as filename and the type "mixed".
   */
  public Hashtable<String,Object> getAttachmentContent(String filePath, String adminUserDisp,int maxSize) 
  {
    Hashtable<String,Object> returnMap = new Hashtable<>();
    byte[] bytes;
    try 
    {
      LOGGER.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}" ,new Object[] {filePath, adminUserDisp});
      bytes = DelugeUtil.getDocumentContent(null,adminUserDisp, filePath,true,maxSize);
      //get filetype and size from filePath.
      try{
        final int oneMB = 1048576;
        String fileType ="";
        if(filePath != null && !filePath.isEmpty()){
          String[] filetypearray = filePath.split("\\.");
          fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length -1]: fileType;
        }
        //log message for more than 50 MB attachment.
        if(bytes.length > 50*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
        if(bytes.length > 15*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
        if(bytes.length > 10*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
        if(bytes.length > 5*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
        if(bytes.length > oneMB && bytes.length < 5*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
      }
      catch(Exception z) {
        LOGGER.log(Level.SEVERE, "Exception captured while getting attachment content ::::", z);
      }
    }
    catch (SizeLimitExceededException rex) 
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
    returnMap.put("filelength", (bytes != null) ? bytes.length : 0);
    returnMap.put("filename", filePath);
    returnMap.put("filetype", "mixed");
    
    return returnMap;
  }
  
  @Override
  public boolean checkIfLimitExceeded(Map<String,Object> fileAttachDetails)
  {
    // Maps without a status, or with any other status, count as not exceeded.
    SendMailUtil.attachmentsStatus attachStatus = (SendMailUtil.attachmentsStatus)fileAttachDetails.get("status");
    return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
  }
  
  /**
   * Only URLs to the platform's own servers get the app info header; the header is built once per
   * referencer and then reused.
   */
  @Override
  public void setAppChainingHeader(ExecutionReferencer refObj,HashMap<String,String> headerMap,String urlString)
  {
    try {
        if(isCreatorURL(urlString) && refObj != null) {
            if (refObj.getAppInfoHeader() == null) {
                refObj.setAppInfoHeader(DelugeUtil.getAppInfoHeader(refObj));
            }
            
            JSONObject appInfoHeader = refObj.getAppInfoHeader();
            headerMap.put("X-ZOHO-APP-INFO", appInfoHeader.toString());
        }
    } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map ::::", e);
    }
  }
  
  @Override
  public boolean isCreatorURL(String url) {
      // A URL counts as internal when it starts with the server base or with the API domain plus
      // the regional suffix and "/creator"; the setup name picks .com.au, .eu, .in or .com.cn, and
      // .com by default.
      String creatorUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
      
      String zohoApiUrl = "https://www." + BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");
      
      switch(DataModelConstants.ZC_SETUPNAME) {
          case "au":
              zohoApiUrl = zohoApiUrl + ".com.au/creator";
              break;
          case "eu":
              zohoApiUrl = zohoApiUrl + ".eu/creator";
              break;
          case "in":
              zohoApiUrl = zohoApiUrl + ".in/creator";
              break;
          case "cn":
              zohoApiUrl = zohoApiUrl + ".com.cn/creator";
              break;
          default:
              zohoApiUrl = zohoApiUrl + ".com/creator";
              break;
      }
      
      return ((url.startsWith(creatorUrl)) || (url.startsWith(zohoApiUrl)));
  }

  /**
   * Builds and sends a mail task's message. Newlines in the subject become spaces, and "text/html"
   * or "html" selects HTML content. Recipients are copied, and attachments are added when present.
   * Send failures become ExecutionException code 119 with keys for invalid, unsent or malformed
   * addresses; a MessagingException that fits none of these is only logged.
   */
  @Override
  public void executeMailTask(MailClient mailClient) throws Exception 
  {
    String from = mailClient.getFromAddr();
    List<String> toAddr = mailClient.getToAddr();
    List<String> ccAddr = mailClient.getCCAddr();
    List<String> bccAddr = mailClient.getBCCAddr();
    List<String> replyToAddr = mailClient.getReplyTo();
    String subject = (mailClient.getSubject()!=null)?mailClient.getSubject().replace("\n", " "):"";
    
    final Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<>(toAddr), subject);
    mail.setMailType(3);
    mail.setMessage(mailClient.getMessage(), (mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")) ? Mail.ContentType.HTML : Mail.ContentType.TEXT);
    if (ccAddr != null) 
    {
      mail.setCCAddress(new ArrayList<>(ccAddr));
    }
    if (bccAddr != null) 
    {
      mail.setBCCAddress(new ArrayList<>(bccAddr));
    }
    if (replyToAddr != null) 
    {
      mail.setReplyToAddress(new ArrayList<>(replyToAddr));
    }
    mail.setTag("Deluge");
    
    final String adminUser = String.valueOf(getSystemProperties().getAdminZuID());
    
    Long loginUserZuid = getSystemProperties().getLoginZUID();
    String loginEmail = getSystemProperties().getLoginMailID();
    String adminEmail = getSystemProperties().getAdminMailID();
    // When isZemIntegrated() is true, the mail is flagged for that processor and may carry the
    // sender's ticket, or the portal id and ticket for portal users.
    if(ZeptoMailProcessor.getInstance().isZemIntegrated()) {
      mail.setZeptoMailIntegrated(true);
      boolean isOAuthTokenType = IAMUtil.getCurrentTokenType() != null && ("OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name()));
      //Only for mails sent as the logged-in user, who is not the admin
      if(!isOAuthTokenType && loginUserZuid != null && from.equalsIgnoreCase(loginEmail) && !loginEmail.equalsIgnoreCase(adminEmail)) {
        if(ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)) {
          mail.setCustomerPortalId(CreatorIAMUtil.getCurrentZaid());
          mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
        } else if (ZCAccountUsers.getInstance().isUserPresent(loginEmail)) {
          mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
        }
      }
    }
    if(mailClient.getAttachMentHolder()!=null && !mailClient.getAttachMentHolder().isEmpty()){
        generateAttachment(mailClient,mail);
    }
    try 
    {
      String actionType = String.valueOf(getSystemProperties().getActionType());

      JSONObject response = mail.send();
      // A false result only logs the recipient counts; the method goes on to the error checks
      // below.
      boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null, actionType);
      if(!mailSent) {
        //transmail error - log the recipient counts
        int toAddrSize = (toAddr!=null) ? toAddr.size() : 0;
        int ccAddrSize = (ccAddr!=null) ? ccAddr.size() : 0;
        int bccAddrSize = (bccAddr!=null) ? bccAddr.size() : 0;

        StringBuilder str = new StringBuilder();
        str.append("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::");
        str.append("toAddr:: ").append(toAddrSize).append(" ::");
        str.append("ccAdrr:: ").append(ccAddrSize).append(" ::");
        str.append("bccAddr:: ").append(bccAddrSize);
        LOGGER.severe(str.toString());
      }
      if(ZeptoMailProcessor.getInstance().isZemIntegrated() && response.has("error")) {
        LOGGER.log(Level.SEVERE, "ZEPTOMAIL ERROR CODE {0}", response.toString());
        String errorCode = response.optString("error");
        // Only unverified-sender and credit errors are raised to the script, with a message key
        // chosen by whether the login user is a super admin; other processor errors are only
        // logged.
        if (errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.UNVERIFIED_SENDER.getErroCode()) || errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXPIRED_ADMIN.getErroCode()) || errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXHAUSTED_ADMIN.getErroCode())) {
          String targetMessage = response.optString("message");
          String exceptionKey = ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.getErrorMessage(errorCode, targetMessage, ZCAccountUsers.getInstance().isSuperAdmin(getSystemProperties().getLoginZUID(), true));
          if (StringUtils.isEmpty(exceptionKey)) {
            exceptionKey = "sendMailErrorduetoTech";
          }
          if (StringUtils.isNotEmpty(targetMessage)) {
            throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, new String[] {targetMessage}, -1);
          } 
          throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, -1);          
        }
      }
    }
    catch (MessagingException mex) 
    {
      LOGGER.log(Level.SEVERE, "Error while send mail ::::", mex);
      if (mex instanceof SendFailedException) 
      {
        final SendFailedException sfex = (SendFailedException) mex;
        Address[] invalid = sfex.getInvalidAddresses();
        if (invalid != null) 
        {
          final String[] addr = new String[invalid.length];
          for (int i = 0; i < invalid.length; i++) 
          {
            addr[i] = invalid[i].toString();
          }
          throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", addr, -1);
        }
        invalid = sfex.getValidUnsentAddresses();
        if (invalid != null) 
        {
          final String[] addr = new String[invalid.length];
          for (int i = 0; i < invalid.length; i++)
          {
            addr[i] = invalid[i].toString();
          }
          throw ExecutionException.getInstance(119, "validUnsentAddrExcep", "validUnsentAddrDetails", addr, -1);
        }
      }
      else if (mex instanceof AddressException) 
      {
        throw ExecutionException.getInstance(119, "invalidMailAddr", "invalidMailAddr", -1);
      }
    }
    catch (ExecutionException eex)
    {
      throw eex;
    }
    catch (Exception e) 
    { 
      LOGGER.log(Level.SEVERE, "DELUGE MAIL TASK EXECUTE ERROR ::::", e);
      throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[] 
      {""}, -1);
    }
  }
  
  /**
   * Collects attachment data for each holder type, in order. Views, reports, templates and file
   * values each add a map whose filelength is summed. A view or template over the limit, a file
   * over the limit, or a running total above getEmailAttachmentMaxSize() stops collection and
   * drops every attachment. The message then gets a size notice.
   */
  private void generateAttachment(MailClient mailClient,Mail mail) throws Exception{
    //check validation for attachment feature
    validateAttachmentFeature(); 

    List<MailAttachmentDetailsHolder> attachmentDetailsHolderList= mailClient.getAttachMentHolder();
    List<Map> attachmentFileTable = new ArrayList<>();
    int limit=0;
    boolean isAttachLimitExceeded=false;
    String actualMessage = mailClient.getMessage();
    for(MailAttachmentDetailsHolder eachAttachment:attachmentDetailsHolderList){
      try{
        if(eachAttachment.getType()=="VIEW"){
          ViewAttachmentDetailsHolder viewAttachment = (ViewAttachmentDetailsHolder)eachAttachment;
          Map viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(),
                                                            viewAttachment.getAttachmentFormat(),viewAttachment.getCriteria(),viewAttachment.getTimeZone());
          if(viewAttachmentFileTable.containsKey("filelength")){
            attachmentFileTable.add(viewAttachmentFileTable);
            limit+=(int)viewAttachmentFileTable.get("filelength");
          }
          else if(Boolean.TRUE.equals(viewAttachmentFileTable.get("status"))){
            isAttachLimitExceeded=true;
            break;
          }
        }
        else if(eachAttachment.getType() == "REPORT"){
          Map reportAttachmentFileTable = getReportContent(((ReportAttachmentDetailsHolder)eachAttachment).getRecordID());
          attachmentFileTable.add(reportAttachmentFileTable);
          limit+=(int)reportAttachmentFileTable.get("filelength");
        }
        else if(eachAttachment.getType()=="TEMPLATE"){
          TemplateAttachmentDetailsHolder templateAttachment = (TemplateAttachmentDetailsHolder)eachAttachment;
          Map templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(),
              templateAttachment.getRecordID(),templateAttachment.getAttachmentFormat());
          // Inline templates append their HTML to the message and are attached only for their
          // inline images.
          if(templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")){
            actualMessage = actualMessage + templateAttachmentFileTable.get("filecontent");
            if(templateAttachmentFileTable.containsKey("inlineImagesHash")){
                attachmentFileTable.add(templateAttachmentFileTable);
                limit+=(int)templateAttachmentFileTable.get("filelength");
            }
          }
          else{
            if(checkIfLimitExceeded(templateAttachmentFileTable)){
              isAttachLimitExceeded=true;
              break;
            }
            attachmentFileTable.add(templateAttachmentFileTable);
            limit+=(int)templateAttachmentFileTable.get("filelength");
          }
        }
        else{
          Object value = ((FileAttachmentDetailsHolder) eachAttachment).getValue();
          List<Object> objectList;
          if (!(value instanceof List)) {
              objectList = new ArrayList<>();
              objectList.add(value);
              value = objectList;
          }

          for (Object val : (List<Object>) value) {
            // Empty strings and nulls are skipped with a log; File objects are always processed.
            if((val!=null) && (val instanceof com.zoho.deluge.file.File || !val.toString().isEmpty())){
              Map<String, Object> fileTable = getFileAttachmentDetails(val);
         
              if(fileTable != null && !fileTable.isEmpty()){
                if(fileTable.containsKey("status") && checkIfLimitExceeded(fileTable)){
                  isAttachLimitExceeded=true;
                  break;
                } 
                attachmentFileTable.add(fileTable);
                limit+=(int)fileTable.get("filelength");
              }
            }
            else{
              LOGGER.log(Level.SEVERE,"File Attachment Details is null or an empty string :::: {0}", new Object[]
                {
                  val
                }); 
            }
          }
        }
      }
      catch(ExecutionException e){
        throw e;
      }
      catch(Exception ex){
        LOGGER.log(Level.SEVERE,"Exception while sending mail <->. Exception captured ::::", ex);
      }
      // The running total is checked after each holder, so the holder that crosses the limit still
      // stops the loop.
      if(limit>0 && limit > getExecutionDetails().getEmailAttachmentMaxSize()){
        isAttachLimitExceeded=true;
        break;
      }
    }

    try{
      final int oneMB = 1048576;
      if(limit > oneMB && limit < 5*oneMB){
        LOGGER.log(Level.SEVERE,"the total Attachment size is less than 5MB :::{0}", (limit/oneMB));
      }
      if(limit > 5*oneMB){
        LOGGER.log(Level.SEVERE,"the total Attachment size is greater than 5MB :::{0}", (limit/oneMB));
      }
      if(limit > 10*oneMB){
        LOGGER.log(Level.SEVERE,"the total Attachment size is greater than 10MB :::{0}", (limit/oneMB));
      }
    }
    catch(Exception z) {
        LOGGER.log(Level.SEVERE, "Exception captured while generating attachment ::::", z);
      }

    // Over the limit, every attachment is dropped and the notice is appended after a rule in HTML
    // or after blank lines in text; a null message becomes the notice alone.
    if(isAttachLimitExceeded){ 
      LOGGER.log(Level.SEVERE,"the total Attachment size is greator than 15MB ::");
      attachmentFileTable = new ArrayList<>();
      if(actualMessage!=null){
        if(mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")){
          actualMessage = actualMessage + "<br><br><hr>"+ClientServiceFactory.getInstance().attachmentSizeExceed();
        }
        else{
          actualMessage = actualMessage + "\n\n"+ClientServiceFactory.getInstance().attachmentSizeExceed();
        }
      }
      else{
        actualMessage = "<hr>"+ClientServiceFactory.getInstance().attachmentSizeExceed();
      }
    }
    // The message is set again because inline templates or the size notice may have changed it.
    mail.setMessage(actualMessage, (mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")) ? Mail.ContentType.HTML : Mail.ContentType.TEXT);
    for(Map attach:attachmentFileTable) {
      if(attach.containsKey("inlineImagesHash")) {
          Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
          for(Object key : inlineImagesHashEntity.keySet()) {
          Map<String,Object> contentMap = (Map) inlineImagesHashEntity.get(key);
          String contentType = (String) contentMap.get("contentType");
          mail.setInlineImage(key.toString(), (InputStream) contentMap.get("contentStream"), contentType);
          }
      } else {
        byte[] content=(byte[])attach.get("filecontent");
        mail.setAttachment(attach.get("filename").toString(), content,attach.get("filetype").toString());
      }
    }
  }
  
  /**
   * File objects supply their content directly; paths are read through the file source with the
   * attachment limit, and any status other than SUCCESS gives null. Other value types are logged
   * and give null.
   */
  private Map<String, Object> getFileAttachmentDetails(Object value){
    Map<String, Object> fileTable = null;
    if (value instanceof com.zoho.deluge.file.File) {
       com.zoho.deluge.file.File file = (com.zoho.deluge.file.File) value;
       byte[] content=file.getContentByteArray();
       fileTable = new Hashtable<>();
       fileTable.put("filecontent",content);
       fileTable.put("filename", file.getName());
       fileTable.put("filetype", "mixed");
       fileTable.put("filelength", ((content != null) ? content.length : 0));
    }
    else if (value instanceof String)
    {
        String filePath = (String) value;        
        fileTable = delugeFileSource.getFileDetailsMap(filePath, getSystemProperties().getAdminName(), getExecutionDetails().getEmailAttachmentMaxSize());
        SendMailUtil.attachmentsStatus status = (SendMailUtil.attachmentsStatus) fileTable.get("status");
        if(status != SendMailUtil.attachmentsStatus.SUCCESS){
            LOGGER.log(Level.SEVERE,"File details retrieval not successful â€” {0}: {1}", new Object[]{status, value});
            return null;
        }
        fileTable.put("filename", fileTable.get("actualFileName"));
    } 
    else
    {
          LOGGER.log(Level.SEVERE,"Unsupported value type: expected File or String, but got {0}: {1}.", new Object[]{value.getClass(), value});
    }
    return fileTable;
  }
  
  /**
   * Attachments need feature 2 or a paid plan; if neither holds, error 101 is raised, and a failed
   * check counts as not supported.
   */
  private void validateAttachmentFeature(){
    boolean isAttachmentSupported=false;
    try{
      isAttachmentSupported = FeatureUtil.isFeatureEnabled(2)||isAttachmentFeatureEnabled();
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE,"Exception captured while validating attachment feature ::::", e);
    }
    if(!isAttachmentSupported){
      throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported",-1);
    }
  }

  /**
   * Environment apps report their production app link name; on failure the given name is returned.
   */
  public String getSystemAppName(String appLinkName) {
    try {
      return EnvironmentUtil.isEnvironmentApp(appLinkName) ? EnvironmentUtil.getProductionAppLinkName(appLinkName) : appLinkName;
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception Occurred while fetching App Environment LinkName ::::", e);
      return appLinkName;
    }
  }

  public boolean isFileSizeLimitation() {
    return DelugeUtil.isFileSizeLimitation();
  }

  public Map<String, Object> loadAndGetBuiltInLimitations() {
    return getExecutionDetails().getBuiltInTasksLimitation();
  }

  public void pushMessage(String to, String title, String message) throws Exception {
  }

  public FieldCriteria getCPACriteria(NView refNView, CriteriaFormer criteriaFormer, SymbolTable appBean) {
    return CPACriteriaBuilder.getCPACriteria(refNView, criteriaFormer, (DelugeAppBean) appBean, this);
  }

  public boolean isListBracketsNeeded() {
    return false;
  }

  public String BASE16_ENCODE(byte[] input) {
    return IAMUtil.BASE16_ENCODE(input);
  }

  public MessageDigest MD() {
    return IAMUtil.MD();
  }

  public String getISCTicket(String functionName) {
    return null;
  }

  public boolean isBlueprintV2Enabled(Long appId) throws Exception {
    return BlueprintUtil.isBlueprintV2Enabled(appId);
  }

  /**
   * The string ids are parsed with Long.parseLong, so non-numeric ids throw before the stage
   * change runs.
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

  public boolean hasSecretKeyPair(String secretKeyPairName) {
    return false;
  }

  public KeyPair getSecretKeyPair(String secretKeyPairName) {
    return null;
  }

  public CreatorUserExecutionDetailsImpl getExecutionDetails() {
    return (CreatorUserExecutionDetailsImpl) systemProps.getUserExecutionDetails();
  }

  public boolean isEnvironmentEnabled(Long appId) {
    return EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
  }

  public boolean isEnvironmentEnabled(String appLinkName) {
    return EnvironmentUtil.isEnvironmentEnabledForApp(appLinkName);
  }

  public TriggerComponentMetaInfo getTriggerComponentMetaInfo() {
    return triggerComponentMetaInfo;
  }

  /**
   * Runs subform insert and clear on the main record found from a record variable (node type 28)
   * or the current form. In client or validation actions on a direct field, inserts clone rows
   * into the current entity, compute derived fields and queue an insertrow UI task. Otherwise rows
   * are persisted and linked, and formulas are updated. Clear empties the relation column, through
   * a client task or by deleting the rows.
   */
  public void evalSubFormTask(ExecutionReferencer referencer, String functionName, ValueInterface valObj, List vals, CommonTree functionTree) {
    try {
      CommonTree fieldTree = (CommonTree) functionTree.getChild(0);
      LiveAppData liveAppData = (LiveAppData) referencer.getRunTimeApp();
      Entity currentMainFormEntity;
      if (fieldTree.getType() == 28) {
        ValueInterface valueObject = (ValueInterface) referencer.getWfResult().getVariables().get(fieldTree.getChild(0).getText());
        currentMainFormEntity = liveAppData.getForm(valueObject.getReferenceForm().getFormID()).getEntitySet().getEntity((Long) valueObject.getPKs().get(0));
      }
      else {
        currentMainFormEntity = ((LiveFormData) referencer.getRunTimeForm()).getCurrentEntity();
      }
      DelugeFormComponentBean subformComp = (DelugeFormComponentBean) valObj.getNViewComponent();
      if (functionName.equalsIgnoreCase("insert")) {
        List<Long> newPKs = new ArrayList<>();
        // One argument may be a collection of rows or a single row; several arguments must each be
        // a row, and anything else is logged and skipped.
        if (vals.size() == 1) {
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
        if (!newPKs.isEmpty()) {
          DelugeAppBean delugeAppBean = (DelugeAppBean) referencer.getSymbolTable();
          DelugeFormBean formBean = (DelugeFormBean) delugeAppBean.getNView(subformComp.getRefNViewID());
          EntitySet eset = ((LiveAppData) referencer.getRunTimeApp(formBean.getAppID())).getForm(formBean.getFormID()).getEntitySet();
          if (fieldTree.getType() == 812 && (getSystemProperties().isClientBasedAction() || getSystemProperties().isValidationBasedAction())) {
            List pks = (List) currentMainFormEntity.getValue(subformComp.getRelTableName());
            int rowCount = pks.size();
            int rowincrement = 1;
            List<Map<String, Object>> subFormRows = new ArrayList<Map<String, Object>>();
            for (Long pk : newPKs) {
              pk = eset.cloneAndAddToCurrEntity(eset.getEntity(pk));
              pks.add(pk);
              Entity newEntity = eset.getCurrentEntity(pk);
              // Rows are numbered after the existing ones. Example: 3 existing rows and 2 inserts
              // give rowNo 4 and 5, with entity keys "t::row_4" and "t::row_5".
              newEntity.addOrUpdateColumn("rowNo", "t::row_" + (rowCount + rowincrement));
              List<Long> groupIDs = formBean.getGroupFieldIDs();
              if (groupIDs != null) {
                for (Long groupField : groupIDs) {
                  DelugeFormComponentBean groupComp = (DelugeFormComponentBean) formBean.getFormComponentBean(groupField);
                  if (newEntity.hasColumn(groupComp.getColumnName()) && newEntity.getValue(groupComp.getColumnName()) != null) {
                    Long groupPk = (Long) newEntity.getValue(groupComp.getColumnName());
                    EntitySet groupEntitySet = ((LiveAppData) referencer.getRunTimeApp(groupComp.getFormBean().getApplicationId())).getForm(groupComp.getGroupFormId()).getEntitySet();
                    Entity groupEntity = groupEntitySet.getEntity(groupPk);
                    // Group values are cloned too, so the new row does not share a group entity
                    // with its source.
                    groupPk = groupEntitySet.cloneAndAddToCurrEntity(groupEntity);
                    newEntity.addOrUpdateColumn(groupComp.getColumnName(), groupPk);
                  }
                }
              }
              DelugeUtil.uploadSubformFilesTemporary(formBean, newEntity, referencer);
              addZiaFieldsToEntities(formBean, pk, liveAppData);
              CalculateFormula.addFormulaFieldsToEntitySet(formBean, pk, liveAppData, getSystemProperties(), getDelugeFileSource());
              CalculateFields.addBarcodeFieldsToSubFormInsertRowEntity(referencer, formBean, pk);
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
            currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), pks);
            NView parentNView = subformComp.getNView();
            CalculateFormula.addFormulaFieldsToClientTaskHolder(formBean, subformComp, referencer, functionTree, systemProps);
            FieldDetails field = new FieldDetails(parentNView.getFormLinkName(), subformComp.getLinkName());
            field.setErrorLine(fieldTree.getLine());
            referencer.getResultant().getClientHolder().addTask(field, "insertrow", subFormRows);
          }
          else {
            LOGGER.log(Level.SEVERE, "Mainform Record Update :: New Subform Row Inserted to DB");
            List<Long> recIDS = (List<Long>) valObj.getPKs();
            List<Long> newRecIDs = new ArrayList<Long>();
            for (Entity entity : eset.getEntity(newPKs)) {
              HashMap<Long, Object> subformComps = DelugeUtil.getCompIdVSvalue(formBean, entity);
              DelugeUtil.uploadSubformFilesPermanent(formBean, subformComps, referencer);
              com.zoho.deluge.query.InsertQuery subInsertQuery = new com.zoho.deluge.query.InsertQuery(new com.zoho.deluge.query.Table(formBean.getTableName()));
              // Each new row is inserted as its own record, and the returned pk is collected so
              // the rows can be linked to the main record.
              newRecIDs.add((Long) referencer.getQueryInterface().insertRecords(formBean, subformComps, subInsertQuery, new HashMap<>(), false, functionTree.getLine(), referencer).get("pk"));
            }
            recIDS.addAll(newRecIDs);
            ((MickyImpl) referencer.getQueryInterface()).populateRecToRelTable(subformComp, currentMainFormEntity.getPK(), newRecIDs);
            currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), recIDS);
            updateFormula(referencer, subformComp, currentMainFormEntity);
          }
        }
      }
      else if (functionName.equalsIgnoreCase("clear")) {
        if (getSystemProperties().isClientBasedAction() && fieldTree.getType() == 812) {
          currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), new ArrayList<Long>());
          FieldDetails field = new FieldDetails(subformComp.getFormBean().getFormLinkName(), subformComp.getLinkName());
          field.setErrorLine(fieldTree.getLine());
          referencer.getResultant().getClientHolder().addTask(field, "clear", null);
        }
        else {
          ((MickyImpl) referencer.getQueryInterface()).removeSubFormEntries(subformComp, currentMainFormEntity);
          currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), new ArrayList<Long>());
          updateFormula(referencer, subformComp, currentMainFormEntity);
        }
      }
    }
    catch (DataAccessException ex) {
      LOGGER.log(Level.SEVERE, "DataAccessException:", ex);
      ErrorConstants.fileError(999, "sqlErrorCause", "sqlException", functionTree.getLine());
    }
    catch (ExecutionException eex) {
      if (eex.getCause() instanceof java.sql.SQLException) {
        LOGGER.log(Level.SEVERE, "SQL Exception occurred in Subform Insert/Clear ", eex.getCause());
      }
      else {
        LOGGER.log(Level.SEVERE, "Execution Exception occurred in Subform Insert/Clear", eex.getCause());
      }
      ((DelugeExecutionRestriction) referencer.getExecutionRestrictions()).throwError(eex);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred in Subform Insert/Clear ", e);
    }
  }

  /**
   * Builds the UI map for one subform row from its displayable fields, keyed by link name. Group
   * fields become a map of typed sub-values, file fields become stored file details, plain and
   * user fields are converted (system lookups stay raw) and related fields are read from their
   * referenced entities. Missing or null columns are left out.
   */
  private Map<String, Object> convertEntityToUIJSON(ExecutionReferencer referencer, Entity entity, DelugeFormComponentBean nViewComp) throws Exception {
    DelugeFormBean subFormNView = (DelugeFormBean) nViewComp.getRefNView();
    List<Long> subFormComponents = getSubformDisplayableFields(nViewComp);
    Map<String, Object> eachEntityMap = new HashMap<String, Object>();
    for (Long subCompID : subFormComponents) {
      DelugeFormComponentBean subComp = (DelugeFormComponentBean) subFormNView.getNViewCompDetail(subCompID);
      String compName = subComp.getLinkName();
      String colName = subComp.getRelTableName() == null ? subComp.getColumnName() : subComp.getRelTableName();
      if (entity.hasColumn(colName) && entity.getValue(colName) != null) {
        Object value = entity.getValue(colName);
        if (subComp.isGroupField()) {
          Entity groupEntity = ((LiveAppData) referencer.getRunTimeApp()).getForm(subComp.getGroupFormId()).getEntitySet().getCurrentEntity((Long) value);
          Map<String, Object> groupValueMap = new HashMap<String, Object>();
          List<FormComponentBean> groupComponents = subComp.getGroupComponents();
          for (FormComponentBean groupComponent : groupComponents) {
            DelugeFormComponentBean groupComp = (DelugeFormComponentBean) groupComponent;
            Object subFieldValue = groupEntity.getValue(groupComp.getColumnName());
            subFieldValue = DataTypesUtil.typecastBasedOnNViewComp(groupComp, subFieldValue, referencer);
            groupValueMap.put(groupComp.getLinkName(), subFieldValue);
          }
          value = groupValueMap;
        }
        else if (subComp.isFileBasedComponent() && value != null) {
          value = getDelugeFileSource().getStratusFileDetails(value, subComp.getComponentType());
        }
        else if (subComp.isUsersField() || subComp.getRelTableName() == null) {
          if (!subComp.isSystemLookup()) {
            Object handledValue = getHandledValue(subComp, value);
            value = DataTypesUtil.typecastBasedOnNViewComp(subComp, handledValue, referencer);
          }
        }
        else {
          value = getRelatedValue(referencer, subComp, value);
        }
        eachEntityMap.put(compName, value);
      }
    }
    return eachEntityMap;
  }

  /**
   * Reads the component's column from the referenced form's entities, one value per PK in a list
   * or a single value for one PK.
   */
  private Object getRelatedValue(ExecutionReferencer referencer, DelugeFormComponentBean nViewComp, Object value) {
    DelugeFormBean refNView = (DelugeFormBean) nViewComp.getRefNView();
    EntitySet eset = ((LiveAppData) referencer.getRunTimeApp(refNView.getAppID())).getForm(refNView.getFormID()).getEntitySet();
    if (value != null) {
      if (value instanceof List) {
        List returnVals = new ArrayList();
        for (Entity entity : eset.getEntity((List<Long>) value)) {
          returnVals.add(entity.getValue(nViewComp.getColumnName()));
        }
        return returnVals;
      }
      else {
        return eset.getEntity((Long) value).getValue(nViewComp.getColumnName());
      }
    }
    return value;
  }

  /**
   * Recomputes the main record's formula fields after a subform change: the fields that the
   * formulas need are loaded, an update keyed by the record's PK is built with the subform
   * component as the changed field, and the update is fired.
   */
  private void updateFormula(ExecutionReferencer referencer, DelugeFormComponentBean nviewComp, Entity currentMainFormEntity) throws Exception {
    DelugeFormBean formBean = (DelugeFormBean) nviewComp.getFormBean();
    String tableName = formBean.getTableName();
    String tablePk = formBean.getPk();
    HashMap<String, EntitySet> relatedEntities = new HashMap<String, EntitySet>();
    populateCompValues((LiveAppData) referencer.getRunTimeApp(), nviewComp, currentMainFormEntity, relatedEntities);
    EntitySet entitySet = EntitySet.getInstance();
    entitySet.addEntity(currentMainFormEntity, true);
    relatedEntities.put(currentMainFormEntity.getTableName(), entitySet);
    UpdateQuery updateQuery = new UpdateQuery(new com.zoho.deluge.query.Table(tableName));
    Criteria updCri = new Criteria(new Column(tableName, tablePk), currentMainFormEntity.getValue(tablePk), 0);
    updateQuery.setCriteria(updCri);
    updateFormulaFields(formBean, updateQuery, formBean.getScriptComponentIds(), currentMainFormEntity, List.of(nviewComp.getComponentID()), relatedEntities);
    ((MickyImpl) referencer.getQueryInterface()).fireWriteQueries(List.of(updateQuery));
  }

  /**
   * Applies a list function to a multi-select value (argument 0), with argument 1 as the operand.
   * add and addall skip duplicates, remove drops by index and returns the removed item, and sort
   * orders ascending unless given false, then returns the list. The result is stored through
   * updateLookupEntity and copied into the client set-value entries for this field. Example: [b,
   * a] with add "a" stays the same, and sort gives [a, b].
   */
  public Object updateMultiSelectCheckBoxComponent(ExecutionReferencer referencer, String functionName, NViewComponent nviewComp, RunTimeArg valuelist, RunTimeApp runTimeApp, RunTimeForm runtimeForm) throws DataAccessException {
    DelugeFormComponentBean nView = (DelugeFormComponentBean) nviewComp;
    String selectColumn = nView.getColumnName();
    Object val = valuelist.getArgValue(1);
    List value = (List) valuelist.getArgValue(0);
    Object returnval = null;
    switch (functionName) {
      case "add": {
        if (!value.contains(val)) {
          value.add(val);
        }
        break;
      }
      case "addall": {
        for (Object temp : (List) val) {
          if (!value.contains(temp)) {
            value.add(temp);
          }
        }
        break;
      }
      case "remove": {
        int index = Long.valueOf(val.toString()).intValue();
        returnval = value.remove(index);
        break;
      }
      case "removeall": {
        value.removeAll((List) val);
        break;
      }
      case "clear": {
        value.clear();
        break;
      }
      case "sort": {
        if (val instanceof Boolean && (boolean) val == false) {
          value.sort(Collections.reverseOrder());
        }
        else {
          Collections.sort(value);
        }
        returnval = value;
        break;
      }
      case "removeelement": {
        value.remove(val);
        break;
      }
    }
    val = updateLookupEntity(runTimeApp, nView, value, selectColumn);
    runtimeForm.getCurrentEntity().addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(nView.getFormBean().getTableName()), nView.getRelTableName(), val));
    Map<FieldDetails, Object> setValueMap = referencer.getResultant().getClientHolder().getSetValue();
    for (FieldDetails field : setValueMap.keySet()) {
      if (field.getFieldName().equals(nView.getLinkName())) {
        setValueMap.put(field, value);
      }
    }
    return returnval;
  }

	 /**
	  * Multi-file values must be an ArrayList no larger than the field's file count. Example: a
	  * count of 3 with 4 files raises fileUploadLimit.
	  */
	 public void validateMultiFileComponentValue(NViewComponent nviewComp, Object value) throws ExecutionException
		{
		 	if(!(value instanceof ArrayList)){
		 		throw ExecutionException.getInstance(100, "invalidFileUploadValue", "invalidFileUploadValue", new String[]{nviewComp.getLinkName()} , -1);
		 	}else if(((ArrayList) value).size() > nviewComp.getFileCount()){
		 		throw ExecutionException.getInstance(100, "fileUploadLimit", "fileUploadLimit", new String[]{nviewComp.getLinkName(), String.valueOf(nviewComp.getFileCount())} , -1);
		 	}
		}
	 
	 /**
	  * Fetches a third-party record for an integration component and maps each JSON key, a field
	  * link name, to its column in one entity, returned under the form's table name; a null
	  * response gives an empty map.
	  */
	 public HashMap<String,EntitySet> fetchIntegrationData(NViewComponent nviewComp,String tpRecId) throws Exception{
			
			JSONObject responseData=com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(nviewComp.getComponentID(),tpRecId);
			HashMap returnMap = new HashMap();
			if(responseData != null){
				DelugeFormBean formBean = (DelugeFormBean)nviewComp.getRefNView();
				Entity entity = new Entity(formBean.getTableName());
				Iterator iter = responseData.keys();
				com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(formBean.getTableName());
				while(iter.hasNext()){
					String fieldName = iter.next().toString();
					String colName = formBean.getNViewCompDetail(fieldName).getColumnName();
					entity.addColumn(Util.convertToColumnValObj(table,colName,responseData.get(fieldName)));
				}
				EntitySet entitySet = EntitySet.getInstance();
				entitySet.addEntity(entity);
				returnMap.put(formBean.getTableName(),entitySet);
			}
			return returnMap;
		}
	 
	 /**
	  * Sets the modified-user, modified-time and modified-IP system columns on an update. An
	  * unknown login user falls back to the public user id, and migrated forms write both the user
	  * name and the user id columns.
	  */
	 @Override
	 public void updateDefaultColumns(NView refNView,UpdateQuery updQry) throws Exception{
			List<FormComponentBean> modifiedCompNames = ((DelugeFormBean) refNView).getSystemComponents(Boolean.TRUE);
			for(int compInd=0;compInd<modifiedCompNames.size();compInd++){
				DelugeFormComponentBean formComponent = (DelugeFormComponentBean)modifiedCompNames.get(compInd);
				String columnName = formComponent.getColumnName();
				Long userID = getUserId(systemProps.getLoginName());
				if (userID.equals(OperatorConstants.INVALID_USER_NAME)){
					userID = getPublicUserId();
				}
				if (columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
				{
					if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)){
						if(FormUtil.isMigratedForm(refNView.getFormID())) {
							updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER,getHandledSystemValue(formComponent,systemProps.getLoginName()));
						}
						updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID, getHandledSystemValue(formComponent,userID));
					}else{
						updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(formComponent,systemProps.getLoginName()));
					}
				}
				else if (columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)){
					updQry.addColumn(columnName, getHandledSystemValue(formComponent,new Timestamp(System.currentTimeMillis())));
				}
				else if("Modified_User_IP_Address".equals(formComponent.getLinkName())) {
					updQry.addColumn(columnName, getHandledSystemValue(formComponent,systemProps.getIPAddress()));
				}
			}
		}
    /**
     * Encrypts system values for encrypted fields and leaves everything else, including null,
     * unchanged.
     */
    public Object getHandledSystemValue(NViewComponent nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException{
        if (value == null){
            return value;
        }
        if (nviewComp != null && nviewComp.getIsEncrypted()){
            ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
            return EARUtil.encrypt(formField, value);
        }
        return value;
    }
	
	 /**
	  * Copies the default system columns into an entity, but leaves out added time and modified
	  * time.
	  */
	 public void addDefaultColumns(NView refNView, Entity entity) throws DataAccessException {
        Map defaultCols = getDefaultColumns(refNView,null);
        Iterator iter = defaultCols.keySet().iterator();
        while(iter.hasNext()){
            String colName = (String)iter.next();
            if (colName.equals(DataModelConstants.COLUMN_ADDEDTIME) || colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)){
                continue;
            }
            entity.addOrUpdateColumn(colName, defaultCols.get(colName));
        }
    }
    /**
     * Builds the default system column values. The timestamp is rounded to the nearest second: .6
     * s rounds up a whole second and .4 s is dropped. Migrated forms get user ids and names, new
     * forms only ids and old forms only names, with unknown users mapped to the public user. IP
     * columns are added when the form has those fields.
     */
    public Map getDefaultColumns(NView refNView,Long userID) throws DataAccessException{
        Timestamp addedTime = new Timestamp(System.currentTimeMillis());
        // round to the nearest second
        if(addedTime.getNanos() >= 500000000){
            addedTime.setSeconds(addedTime.getSeconds()+1);
        }
        addedTime.setNanos(0);
        boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());
        Map<String, Object> defaultColumnsMap = new HashMap<String, Object>();
        
        userID = userID == null ? getUserId(this.systemProps.getLoginName()) : userID;
        String addedUser = AppCreatorAuthUtil.getUserName(userID);
        if(FormUtil.isMigratedForm(refNView.getFormID())) {
        	if (userID.equals(OperatorConstants.INVALID_USER_NAME)){
        		userID = getPublicUserId();
        	}
        	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID,userID);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID,userID);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER,addedUser);
        }
        else if(isNewForm) {
        	if (userID.equals(OperatorConstants.INVALID_USER_NAME)){
        		userID = getPublicUserId();
        	}
        	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID,userID);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID,userID);
        }
		else{
        	defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
        	defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER,addedUser);
        }
        HashMap<String,ZCFormField> ipFieldsMap=null;
        if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS) || refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
            try {
                ipFieldsMap = ZCFormWrapper.getInstance(refNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception while getting IP_Fields Map ::::", ex);
            }
        }
        if(ipFieldsMap != null && refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)) {
            defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), systemProps.getIPAddress());
        }
        if(ipFieldsMap != null && refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
        	defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), systemProps.getIPAddress());
        }
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME,addedTime);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME,addedTime);
        return defaultColumnsMap;
    }    
	 
	 /**
	  * Adds the default columns to an insert and its entity, keeping an added-user id already in
	  * the query and encrypting the values of encrypted system fields. Added IP and added time are
	  * written only when the insert does not already set them; the other defaults are always
	  * written.
	  */
	 @Override
	 public void addDefaultColumns(NView refNView,InsertQuery insQry,Entity entity) throws Exception
		{
			HashMap<Column,Object> columns=insQry.getColumns();
			Long addedUser=null;
	        Column addCol = new Column(insQry.getTableName(),DataModelConstants.COLUMN_ADDEDUSER_ID);
	        if(columns.containsKey(addCol)){
	        	addedUser=(Long)columns.get(addCol);
	        }
			Map defaultCols=getDefaultColumns(refNView,addedUser);
			for (Object nviewComp : refNView.getSystemComponents(false)) {
				DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean)nviewComp;
                if(nviewComponent != null && defaultCols.containsKey(nviewComponent.getColumnName())) {
                    Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getColumnName()));
                    defaultCols.put(nviewComponent.getColumnName(), handledValue);
                }
            }
			Iterator iter=defaultCols.keySet().iterator();
			ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
			String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName(); 
			while (iter.hasNext()) {
				String colName = (String)iter.next();
				Object value = defaultCols.get(colName);
				if(colName.equals(addIPColName) || colName.equals(DataModelConstants.COLUMN_ADDEDTIME)){
					if(!columns.containsKey(new Column(insQry.getTableName(), colName))){
                        entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
						insQry.addColumn(colName,value);
					}
				}else{
                    entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
					insQry.addColumn(colName,value);
				}
			}
		}
	
	 /**
	  * Writes each field's initial value into a new record. Values with system variables are
	  * formatted and converted; plain initial values are converted by validateAndGetValue for
	  * types 4, 1 and 8 and by getHandledValue otherwise. Returns the ids of the components
	  * written.
	  */
	 @Override
	 public List<Long> addInitialColumns(NView refNView,InsertQuery insQry, Entity entity) throws Exception {
        MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
        HashMap<String,NViewComponent> formCompList = refNView.getNViewComponents();
        List<Long> initialColumns = new ArrayList<Long>();
        for(String compName:formCompList.keySet()){
            NViewComponent nViewComp = formCompList.get(compName);
            ZCFormField formField = (ZCFormField)mmb.getFormField(nViewComp.getComponentID());
            Object val;
            if(formField.getHasSystemVariable()){
                JSONObject configVals = new JSONObject();
                configVals.put("deluge", systemProps);
                val = formField.getFormattedInitialValue(configVals);
                val = validateAndGetValue(nViewComp, val, true, false);
            } else{
            	val = formField.getInitialValue();
				if(formField.getFormComponentEntity().getComponentType().intValue() == 4 || formField.getFormComponentEntity().getComponentType().intValue() == 1 || formField.getFormComponentEntity().getComponentType().intValue() == 8){
					val = validateAndGetValue(nViewComp, val, true, false);
				}
				else {
					val = getHandledValue(nViewComp, val);
				}
			}
			// component types 20 and 18 are always written; others only with a non-empty, non-related value
			if(formField.getFormComponentEntity().getComponentType().intValue() == 20 || formField.getFormComponentEntity().getComponentType().intValue() == 18 || !formField.isRelatedField() && (val != null && !val.equals(""))){
                entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
                initialColumns.add(nViewComp.getComponentID());
				insQry.addColumn(nViewComp.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
            }
        }
        return initialColumns;
    }
}
