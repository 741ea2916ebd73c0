/*
 * Implements the external interface that the Deluge script engine calls back into, so that a
 * script running inside an application can read and write form records, filter them, look up
 * users, send mail and build attachments. Parsed criteria trees enter through getDelugeCriteria,
 * which walks the tree, resolves each field with constructFormFieldMap and turns each comparison
 * into field criteria through buildCPACriteria and buildCriteria, while getProperCriteria and
 * getFunctionCriteriaForFetchTask build plain column criteria for the select-query path. Values
 * bound for a column pass through validateAndGetValue, and values read back pass through
 * getHandledValue, both switching on the component type. An instance keeps the system properties
 * and file source given to it, plus flags and a data source set by the caller; getExecutionDetails
 * reads the per-user size limits from those properties, so the properties must carry them before
 * any attachment or file method runs.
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
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.TransactionUtil;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.Validation;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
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
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import org.json.JSONObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.deluge.error.ErrorConstants;
import java.sql.SQLException;
import java.time.LocalDateTime;
import org.json.JSONArray;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.CalculateFields;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.statements.CustomStatement;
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
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import java.io.InputStream;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.resource.CodecUtil;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.iengine.constants.ZeptoMailConstants;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.mail.Mail;
import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.AddressException;
import org.apache.commons.lang.StringUtils;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.blueprint.execution.BlueprintDelugeTask;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.deluge.encryption.KeyPair;
import com.zoho.deluge.livedata.FileAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ReportAttachmentDetailsHolder;
import com.zoho.deluge.livedata.TemplateAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ViewAttachmentDetailsHolder;
import com.zoho.deluge.query.CriteriaFormer;
import java.security.MessageDigest;

public class DelugeImpl implements ExternalInterface
{
	/**
	 * File source used to duplicate, size and read files for file fields, barcode images and mail
	 * attachments; it is set once by the constructor and handed out through getDelugeFileSource,
	 * so every file operation of one script goes through the same source.
	 */
	DelugeFileSource delugeFileSource;
	/**
	 * Properties of the running script, such as the login and admin users, app link name, IP
	 * address, language and execution limits; many methods read user identity or limits from here
	 * without a null check, so the instance is only usable with a non-null value.
	 */
	SystemProperties systemProps;
	/**
	 * Set through setPageWorkflow and reported by isPageWorkflow; no other method of this class
	 * reads it, so it only carries the caller's choice back to the engine.
	 */
	boolean isPagewWf = false;
	/**
	 * Set through setCustomWorkflow and read back through isCustomWorkflow; like the page flag, it
	 * changes no behaviour inside this class.
	 */
	boolean isCustomWorkflow = false;
	/**
	 * Stays null until setDataSource is called; while it is null, isCPAInsertEnabled,
	 * isCPACrudEnabled and isPKRestrictionEnabled all return false without consulting their
	 * feature flags, so the data source acts as a gate in front of those features.
	 */
	DataSource datasource = null;
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	/**
	 * Package-private so outside callers go through getInstance; each call makes a fresh object,
	 * which means the workflow flags and data source belong to that one instance and are not
	 * shared between scripts.
	 */
	DelugeImpl(SystemProperties sysProps, DelugeFileSource delugeFileSource)
	{
		systemProps = sysProps;
		this.delugeFileSource = delugeFileSource;
	}

    public static DelugeImpl getInstance(SystemProperties sysProps)
    {
        // Uses a new CreatorDelugeFileSource when the caller has no file source of its own.
        return getInstance(sysProps, new CreatorDelugeFileSource());
    }

    public static DelugeImpl getInstance(SystemProperties sysProps, DelugeFileSource delugeDataSource)
    {
        return new DelugeImpl(sysProps, delugeDataSource);
    }

    @Override
	public SystemProperties getSystemProperties()
	{
		return systemProps;
	}

    @Override
    public DelugeFileSource getDelugeFileSource()
    {
        return delugeFileSource;
    }

	public void setCustomWorkflow(boolean val)
	{
		isCustomWorkflow = val;
	}

	public boolean isCustomWorkflow()
	{
		return isCustomWorkflow;
	}

	public void setPageWorkflow(boolean value)
	{
		isPagewWf = value;
	}

	@Override
	public boolean isPageWorkflow()
	{
		return isPagewWf;
	}

	public void setDataSource(DataSource datasource)
	{
		this.datasource = datasource;
	}

	public String getAPIKey()
	{
		return null;
	}

    /**
     * Picks the message key for a warning about a task that calls outside the app, based on the
     * account's plan version. For plan versions v1 and v2 the key tells integration functions
     * apart from webhooks through FunctionsUtil; every other version gets externalCallTaskWarn.
     */
    public String generateURLTaskErrorMessage(String functionName)
    {
        try
        {
            String version = UpdatePlanImpl.getInstance().getPlanVersion();
            if("v1".equals(version) || "v2".equals(version))
            {
                return (FunctionsUtil.isIntegrationFunction(functionName)) ? "integrationApiTaskWarn" : "webhooksTaskWarn";
            }
            else
            {
                return "externalCallTaskWarn";
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception while generating URLTask ErrorMessages ::::", e);
            return "externalCallTaskWarn";
        }
    }

    public String getCurrentServiceName()
    {
        return IAMProxy.getInstance().getCurrentServiceName();
    }

    /**
     * Joins the sub-field values of a composite field into one string, in the order the
     * component's combined lookup properties list their keys. Values are looked up by those keys
     * in the entity's element map, and null values are left out. Example for an address with
     * street Main, city Paris and a null state: the result is Main,Paris; for another composite
     * field with values John and Smith it is John Smith.
     */
    public String getCompositeFieldValueFromEntity(Entity groupEntity, NViewComponent nviewComp)
    {
        StringBuilder groupFieldValue = new StringBuilder();
        Map<String, Object> elements = groupEntity.getEntityElements();
        Iterator<Map<String, Object>> iter = nviewComp.getCombinedLookupProp().iterator();
        // component type 34 is the address field
        boolean isAddressField = nviewComp.getComponentType().intValue() == 34;
        String separator = isAddressField ? "," : " ";
        while (iter.hasNext())
        {
            Map<String, Object> lookupProp = iter.next();
            // Copied into a new list so removing the coordinate keys does not alter the
            // component's own property map, which later calls still rely on.
            List<String> fieldSet = new ArrayList<>(lookupProp.keySet());
            // Address coordinates are stored among the sub-fields but are not part of the readable
            // address, so they are dropped before joining.
            if (isAddressField)
            {
                fieldSet.remove("latitude");
                fieldSet.remove("longitude");
            }
            Iterator<String> fieldNames = fieldSet.iterator();
            while (fieldNames.hasNext())
            {
                Object value = elements.get(fieldNames.next());
                if (value != null)
                {
                    // Every value is followed by the separator, so the string always ends with one
                    // when anything was added; it is cut off after the loop.
                    groupFieldValue.append(value+separator);
                }
            }
        }

        String compositeFieldValue = groupFieldValue.toString();
        // Both separators are one character, so dropping the last character removes exactly the
        // trailing separator. When no value was found the string is empty, does not end with the
        // separator and is returned as the empty string.
        return compositeFieldValue.endsWith(separator) ? compositeFieldValue.substring(0, groupFieldValue.length() - 1) : compositeFieldValue;
    }

    /**
     * Returns the service API URL recorded for the named integration function in IntegrationUtil's
     * function details; getScope below reads the scope of the same record.
     */
    public String getServiceAPIUrl(String functionName)
    {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getServiceApiUrl();
    }

    public String getScope(String functionName)
    {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getIscScope();
    }

    /**
     * Entry point for criteria whose operator is still a string: findCPAOperator picks the field
     * operator from the field's multi-select flag, the value's shape and the string, and the
     * result is built with case sensitivity requested and sub-criteria joined with and.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value,  String opr)
    {
        // The cast unboxes isMultiSelect, so the map must hold it; constructFormFieldMap puts it
        // on every map it returns.
        FieldOperator operator = findCPAOperator((Boolean)formFieldMap.get("isMultiSelect"), value, opr);
        return buildCPACriteria(formFieldMap, value, operator);
    }

    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value,  FieldOperator opr)
    {
        return buildCPACriteria(formFieldMap, value, opr, true, true);
    }

    /**
     * Builds one FieldCriteria per form field id under FormFields, each reached through the stored
     * RelationshipPath, and joins them with and or or according to isAnd. A group field lists
     * several ids, so comparing one value against a group of three sub-fields gives three criteria
     * chained together. The column's database type is read once from the TableName and ColumnName
     * entries and passed down so buildCriteria can drop case sensitivity on non-text columns. An
     * empty FormFields list returns null.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr, boolean caseSensitive, boolean isAnd)
    {
        List<Long> formFields = (List<Long>) formFieldMap.get("FormFields");
        RelationshipPath relationshipPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
        String tableName = (String) formFieldMap.get("TableName");
        String columnName = (String) formFieldMap.get("ColumnName");

        String dataType = null;
        try
        {
            dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
        }
        catch (Exception ex)
        {
            // If the type cannot be read it stays null, and buildCriteria then keeps whatever case
            // sensitivity was asked for.
            LOGGER.log(Level.SEVERE,"Exception while building CPA criteria ::::", ex);
        }

        FieldCriteria finalCriteria = null;
        for (Long formCompId : formFields)
        {
            FormField formField = FormField.getInstance(relationshipPath, formCompId);
            FieldCriteria subCriteria = DelugeImpl.buildCriteria(formField, value, opr, caseSensitive, dataType);
            // The first sub-criteria starts the chain; each later one is joined with and when
            // isAnd is true and with or otherwise, so with isAnd false a match on any sub-field is
            // enough.
            finalCriteria = finalCriteria == null ? subCriteria : (isAnd ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
        }
        return finalCriteria;
    }

    /**
     * Maps an operator string to a field operator. Multi-select fields use the multi-select sets:
     * a null value with an equality word gives IS_NULL and with an inequality word IS_NOT_NULL, a
     * list with an equality word or in gives HAS_ANY and with anything else NOT_IN, and a single
     * value maps each comparison to its HAS form. Other fields start from the basic operator given
     * by DelugeCPAConstants.
     */
    private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr)
    {
        FieldOperator operator;
        if (isMultiSelect)
        {
            // The equality word is matched as lower-case is, while the inequality word is matched
            // as "is_not" upper-cased, that is IS_NOT; == and = and != are matched as symbols.
            if (value ==  null && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is")))
            {
                operator = MultiSelectDeprecatedOperator.IS_NULL;
            }
            else if (value ==  null && (oprStr.equals("!=") || oprStr.equals("is_not".toUpperCase())))
            {
                operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
            }
            else if (value instanceof List)
            {
                if (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in"))
                {
                    operator =  MultiSelectOperator.HAS_ANY;
                    LOGGER.log(Level.SEVERE, "HAS_ANY OPERATOR IS USED IN CRTIERIA");
                    // Lists longer than 20 elements get an extra log line to track large HAS_ANY
                    // filters; the operator chosen is the same whatever the size.
                    if (((List) value).size() > 20)
                    {
                        LOGGER.log(Level.SEVERE, "HAS_ANY IS USED WITH LIST :::: SIZE = {0}", ((List) value).size());
                    }
                }
                else
                {
                    operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            }
            else
            {
                // A single value on a multi-select field: equality means the stored list holds the
                // value, and each ordering operator becomes its HAS form, for example < becomes
                // HAS_LESS_THAN. Any other string, including !=, falls to NOT_IN, which
                // buildCriteria later feeds with a one-element list.
                switch (oprStr)
                {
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
                }
            }
        }
        else
        {
            operator = DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);
            if (value instanceof List)
            {
                // For a list value on a single-value field, an equality word becomes IN and an
                // inequality word becomes NOT_IN, so "status == list" tests membership; any other
                // operator keeps the value given by getBasicCPACriteriaOperator.
                operator = oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is") ? BasicFieldOperator.IN : oprStr.equals("is_not".toUpperCase()) || oprStr.equals("!=") ? BasicFieldOperator.NOT_IN : operator;

            }
        }
        return operator;
    }

    /**
     * Turns one form field, value and operator into a FieldCriteria after adjusting the value's
     * shape and the case rule. Lists become arrays for basic operators but stay lists for
     * multi-select ones, and a single value under NOT_IN is wrapped in a one-element list. Case
     * sensitivity is then dropped for field-to-field comparisons and for non-text column types,
     * and when it survives the equality, in, starts-with and ends-with operators are swapped for
     * their case-sensitive versions.
     */
    public static FieldCriteria buildCriteria(FormField formField,Object  expressionVal,FieldOperator operator, boolean caseSensitive, String dataType)
    {
        if (expressionVal instanceof List)
        {
            // When feature flag 779 is enabled, list values are matched without case, whatever the
            // caller asked for.
            caseSensitive = !FeatureUtil.isFeatureEnabled(779) && caseSensitive;
            //converting list to array
            expressionVal = (operator instanceof BasicFieldOperator) ?((List) expressionVal).toArray() : expressionVal;
        }
        // converting single value to a list
        // currently supports only in case of not_in operator
        else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN))
        {
            List temp = new ArrayList<>();
            temp.add(expressionVal);
            expressionVal = temp;
        }

        // If the field metadata cannot be read, an invalidCriteria error is filed with the script
        // and the field is treated as not being an AR field.
        boolean isARField = false;
        try
        {
            isARField = ZCFormFieldWrapper.getInstance(formField.getFormCompId()).isARField();
        }
        catch (Exception exp)
        {
            ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, exp);
            LOGGER.log(Level.SEVERE, "Exception while building criteria ::::", eexp);
            ErrorUtil.fileError(eexp);
        }

        // Example: an INTEGER column has a type outside the text and blob list, so a
        // case-sensitive request is turned off; a VARCHAR column keeps it; a null type, from a
        // failed lookup, keeps it as well. An AR field keeps the request whatever its column type,
        // and a FormField value always drops it.
        if (expressionVal instanceof FormField || (dataType != null && !dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT")
            && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT") &&
            !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB") && !isARField))
        {
            caseSensitive = false;
        }

        // Only these six operators have case-sensitive forms; every other operator, and every
        // multi-select operator, is passed on unchanged even when case sensitivity is still on.
        if (caseSensitive)
        {
            if (operator.equals(BasicFieldOperator.EQUAL))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_EQUAL;
            }
            else if (operator.equals(BasicFieldOperator.NOT_EQUAL))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
            }
            else if (operator.equals(BasicFieldOperator.IN))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_IN;
            }
            else if (operator.equals(BasicFieldOperator.NOT_IN))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
            }
            else if (operator.equals(BasicFieldOperator.STARTS_WITH))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
            }
            else if (operator.equals(BasicFieldOperator.ENDS_WITH))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
            }
        }

        // Large HAS_ANY lists and every HAS_ALL list are only logged for tracking; the criteria
        // itself is built the same way.
        if (expressionVal instanceof List && operator == MultiSelectOperator.HAS_ANY && ((List)expressionVal).size() > 6)
        {
            LOGGER.log(Level.SEVERE,"has any used with list in cpa > 6::: size of list= {0}", ((List)expressionVal).size());
        }
        else if (expressionVal instanceof List && operator == MultiSelectOperator.HAS_ALL ){
            LOGGER.log(Level.SEVERE,"has all used with list in cpa ::: size of list= {0}", ((List) expressionVal).size());
        }

        return new FieldCriteria(formField, expressionVal, operator);
    }

    /**
     * Finds the component that a criteria field node refers to. A plain node carries the component
     * id as its text and is looked up on refNView. A path node's first child names the related
     * component, by id when its type is 779 and by link name otherwise, and that child's own first
     * child names the target, fetched with getNextComponent from the related component. A custom
     * field at the head of a path is returned as it is.
     */
    private NViewComponent getNViewComponent(CommonTree fieldTree, NView refNView)
    {
        String fieldLinkName = fieldTree.getText();
        NViewComponent nviewComp = null;

        // Components must be loaded before any lookup below; a load failure is only logged, so the
        // lookups may then find nothing.
        loadNViewCompDetails(refNView);
        // token types 190 and 28 mark a path to a related field
        if (fieldTree.getType() == 190 || fieldTree.getType() == 28)
        {
            fieldTree = (CommonTree) fieldTree.getChild(0);
            fieldLinkName = fieldTree.getText();
            if (fieldTree.getType() == 779)
            {
                Long compID = Long.valueOf(fieldLinkName);
                nviewComp = refNView.getNViewCompDetail(compID);
                if (nviewComp.isCustomField())
                {
                    return nviewComp;
                }
            }
            else
            {
                LOGGER.log(Level.SEVERE, "fieldLinkName used in deluge execution");
                nviewComp = refNView.getNViewCompDetail(fieldLinkName);
            }
            // Only the first child of the head is followed here, so the target is always one hop
            // from the related component, unlike constructFormFieldMap, which walks longer paths.
            fieldLinkName = fieldTree.getChild(0).getText();
        }
        return nviewComp != null ? nviewComp.getNextComponent(Long.valueOf(fieldLinkName)) : refNView.getNViewCompDetail(Long.valueOf(fieldLinkName));
    }


    /**
     * Wraps the component load so that a failure is logged instead of thrown, letting criteria
     * building go on with whatever components are already loaded.
     */
    public void loadNViewCompDetails(NView refNView)
    {
        try
        {
            refNView.loadNViewCompDetails();
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Exception in loading form components",ex);
        }
    }

    /**
     * Resolves a criteria field node into the map buildCPACriteria reads: TableName and ColumnName
     * of the stored column, the FormFields ids to compare, the RelationshipPath that reaches them,
     * and the isEncrypted and isMultiSelect flags. A path through related components adds the head
     * component's id to the path and moves refNView to the related form; a group field expands to
     * all its sub-components; an integration component becomes a one-hop relationship to its
     * referenced field.
     */
    private HashMap<String, Object> constructFormFieldMap(NView parentNView, CommonTree fieldTree)
    {
        NView refNView = parentNView;
        List<Long> relationShipIDs = new ArrayList<>();
        List<Long> formFieldIDs = new ArrayList<>();
        boolean hasMultiSelectField = false;
        NViewComponent nviewCompDetail = null;
        if (fieldTree.getType() == 190 || fieldTree.getType() == 28)
        {
            CommonTree childTree = (CommonTree) fieldTree.getChild(0);
            fieldTree = childTree;
            Long compID = Long.valueOf(fieldTree.getText());
            // The components are loaded only when the head id is missing, so repeated criteria on
            // the same form avoid reloading.
            if (!refNView.hasNViewComp(compID))
            {
                try
                {
                    refNView.loadNViewCompDetails();
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE,"Unable to load form fields while constructColumnObj for the form {0,e}.", refNView.getFormLinkName());
                    LOGGER.log(Level.SEVERE,"Exception captured ::::", e);
                }
            }
            nviewCompDetail = refNView.getNViewCompDetail(compID);
            // Counts the hops under the head node; its last child is the target field. Example: a
            // head with children a, b and c walks a and b as hops and takes c as target. A custom
            // field head has no hops, so its first child is taken.
            int totalPaths = 0;
            if (nviewCompDetail.isCustomField())
            {
                // A custom field is compared directly by its own id and adds nothing to the
                // relationship path.
                formFieldIDs.add(compID);
            }
            else if(Util.isRelatedComponent(nviewCompDetail))
            {
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                // From here on columns resolve on the related form, and the head component's id
                // starts the relationship path.
                refNView = nviewCompDetail.getRefNView();
                relationShipIDs.add(nviewCompDetail.getComponentID());
                totalPaths = fieldTree.getChildCount() - 1;
                for (int pathInd = 0; pathInd < totalPaths; pathInd++)
                {
                    fieldTree = (CommonTree) childTree.getChild(pathInd);
                    compID = Long.valueOf(fieldTree.getText());
                    nviewCompDetail = nviewCompDetail.getNextComponent(compID);
                }
            }
            fieldTree = (CommonTree) childTree.getChild(totalPaths);
        }

        loadNViewCompDetails(refNView);

        if (fieldTree.getType() == 779)
        {
            Long compID = Long.valueOf(fieldTree.getText());
            // When a path was walked, the target is the next component from the last hop;
            // otherwise it is looked up on the form itself.
            nviewCompDetail = nviewCompDetail != null ? nviewCompDetail.getNextComponent(compID) : refNView.getNViewCompDetail(compID);
            if (nviewCompDetail.isGroupField())
            {
                // A group field is compared through each sub-component, so one criteria becomes
                // several that buildCPACriteria chains together.
                List<NViewComponent> groupComponents = nviewCompDetail.getGroupComponents();
                groupComponents.forEach(gc ->formFieldIDs.add(gc.getComponentID()));
            }
            else if (nviewCompDetail.isIntegrationComponent())
            {
                // An integration component counts as a one-hop relationship: its id joins the path
                // and the compared field is its referenced component on the related form, which is
                // loaded first.
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                String comp = nviewCompDetail.getRefNViewComp();
                refNView = nviewCompDetail.getRefNView();
                relationShipIDs.add(nviewCompDetail.getComponentID());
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
        if (!relationShipIDs.isEmpty())
        {
            Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
            try
            {
                relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
            }
            catch (DataValidationException | LimitationException e)
            {
               // If the path cannot be built it stays null, and the fields are then addressed
               // without a relationship path.
               LOGGER.log(Level.SEVERE,"Exception while obtaining relation path ::::", e);
            }
        }

        HashMap<String, Object> formFieldMap = new HashMap<>();
        // Single-value fields and inline select fields use the component's own table; multi-select
        // fields and non-inline select fields read the referenced table, where their values are
        // kept.
        if (!nviewCompDetail.isLookup() && !nviewCompDetail.isSubForm())
        {
            if(!nviewCompDetail.isMultiSelectComponent() && !(nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent()))
            {
                formFieldMap.put("TableName", nviewCompDetail.getNView().getTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
            }
            else
            {
                formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
            }
        }
        else
        {
            // Lookups and subforms are compared through the referenced form's display column, so
            // that form is loaded before its display component is looked up.
            NView lkpForm = nviewCompDetail.getRefNView();
            loadNViewCompDetails(lkpForm);
            formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
            formFieldMap.put("ColumnName", lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName());
        }

        formFieldMap.put("isEncrypted",nviewCompDetail.getIsEncrypted());
        // A multi-select relationship on the path makes the whole criteria multi-select, even when
        // the target field itself holds one value; otherwise the target's own multi-select or
        // multi-user flag decides.
        formFieldMap.put("isMultiSelect", hasMultiSelectField ? hasMultiSelectField : (nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField()));
        formFieldMap.put("FormFields", formFieldIDs);
        formFieldMap.put("RelationshipPath", relationshipPath);
        return formFieldMap;
    }
    
    /**
     * Builds a column-level Criteria for the select-query path with case-sensitive matching by
     * default.
     */
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator)
    {
        return getProperCriteria(columnObj, expressionVal, operator, true);
    }
    
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive)
    {
    	// List values are passed on as arrays; when feature flag 779 is enabled they are also
    	// matched without case, the same rule buildCriteria applies.
    	if (expressionVal instanceof List)
       {
            expressionVal = ((List) expressionVal).toArray();
            caseSensitive = !FeatureUtil.isFeatureEnabled(779) && caseSensitive;
       }
        
    	return new Criteria(columnObj,  expressionVal, operator, caseSensitive);
    }

    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate)
    {
        // Uses the referencer's own expression evaluator to compute right-hand values.
        return getDelugeCriteria(referencer, referencer.getExprEvaluator(), refNView,  criteriaTree, isNegate);
    }


    /**
     * Converts a parsed criteria tree into a FieldCriteria on refNView, recursing through and and
     * or nodes. A null tree means no filter and becomes a condition that the record id is not 0.
     * Date-range nodes compute boundaries relative to now, function nodes go through
     * getFunctionCPACriteriaForFetchTask, negation nodes recurse with isNegate set, a bare field
     * is tested for equality with 1, and every other node is a comparison whose right side is
     * evaluated, converted to the field's stored form and passed to buildCPACriteria.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, EvalExpression exprEvaluator, NView refNView, CommonTree criteriaTree, boolean isNegate) {
        FieldCriteria fieldCriteria = null;
        if (criteriaTree == null) {
            Long compId = refNView.getNViewCompDetail("ID").getComponentID();
            FormField formField = FormField.getInstance(compId);
            fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
            return fieldCriteria;
        }
        // A wrapper node of type 8 is replaced by its single child before anything else is read.
        criteriaTree = criteriaTree.getType() == 8 ? (CommonTree) criteriaTree.getChild(0) : criteriaTree;
        // Binary nodes of type 717 join their two sides with and and type 716 with or; isNegate is
        // handed to both sides unchanged.
        if (criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 717 || criteriaTree.getType() == 716)) {
            FieldCriteria leftCri = getDelugeCriteria(referencer, exprEvaluator, refNView, (CommonTree) criteriaTree.getChild(0), isNegate);
            FieldCriteria rightCri = getDelugeCriteria(referencer, exprEvaluator, refNView, (CommonTree) criteriaTree.getChild(1), isNegate);
            if (criteriaTree.getType() == 717) {
                fieldCriteria = leftCri.and(rightCri);
            } else {
                fieldCriteria = leftCri.or(rightCri);
            }
        } 
        // date range criteria relative to the current date
        else if (criteriaTree.getType() == 139) {
            // The first two children form the phrase that isValidCriteria checks and getBuiltInInt
            // turns into the operator code used by the switch below.
            String criteriaString = criteriaTree.getChild(0).getText() + " " + criteriaTree.getChild(1).getText();
            if (BuiltInFunctions.isValidCriteria(criteriaString)) {
                CommonTree argTree = (CommonTree) criteriaTree.getChild(2);
                CommonTree countTree = (CommonTree) argTree.getFirstChildWithType(140);
                // The optional count comes from the type-140 child, evaluated as an expression and
                // parsed as a Long; without that child it stays null. Cases 380 to 382 and 387 to
                // 392 do not use it.
                Long count = countTree == null ? null : Long.parseLong(exprEvaluator.evaluateExpression((CommonTree) countTree.getChild(0)).toString());
                CommonTree fieldTree = (CommonTree) argTree.getFirstChildWithType(17).getChild(0);
                HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, fieldTree);
                //get operator
                Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
                LOGGER.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
                // Two zones are involved: appTimeZone is the script's zone and dbTimeZone is the
                // fixed default that getTimeZone returns.
                String appTimeZone = referencer.getSymbolTable().getTimeZone();
                String dbTimeZone = getTimeZone();
                EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(), getTimeZone(), appTimeZone, referencer.getSymbolTable().is24HrFormat(), loadAndGetBuiltInLimitations());
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // Boundaries such as the start of today or of this week are found on the app's
                // clock, so today means today in the app's zone.
                Timestamp appNow = DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
                NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
                // Only date-time columns store instants, so their boundaries are shifted back to
                // the database zone; date columns compare against the app-local boundary as
                // computed.
                boolean isDateTimeColumn = nviewComp.isDateTimeComponent();

                // Each case fills cri1 and cri2, which are joined with and into a half-open range
                // from start up to but not including end. Example for case 376 with count 3 when
                // today is day D: start is D at 00:00, and the range covers D-3 at 00:00 up to D
                // at 00:00, that is the three whole days before today.
                FieldCriteria cri1 = null, cri2 = null;
                switch (oprInt) {
                    case 376:
                        //xyz < startofday(today()), xyz >= subday(startofday(today()), count)
                        Timestamp start = evalBuiltinFunc.setTimeToZero(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subday(start, count), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 377:
                        //xyz < startofday(today()), xyz >= subweek(startofweek(today()), count)
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        Timestamp end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        // Here the lower bound is count weeks before the start of this week and
                        // the upper bound is the start of today, so the current week's earlier
                        // days are included.
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, count), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 378:
                        //xyz < startofday(today()), xyz >= submonth(startofmonth(today()), count)
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        // The months are subtracted before the zone shift, so the lower bound is
                        // the first of a month in the app's zone.
                        start = evalBuiltinFunc.submonth(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 379:
                        //xyz < startofday(today()), xyz >= subyear(startofyear(today()), count)
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = evalBuiltinFunc.subyear(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 380:
                        //xyz < startofweek(today()), xyz >= subweek(startofweek(today()),1)
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, 1L), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 381:
                        //xyz < startofmonth(today()), xyz >= submonth(startofmonth(today()),1)
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        end = evalBuiltinFunc.submonth(start, 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 382:
                        //xyz < startofyear(today()), xyz >= subyear(startofyear(today()),1)
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start, 1L), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 383:
                        //xyz >= startofday(tomorrow), xyz < addday(startofday(tomorrow),lexp);
                        start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, 1L));
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = evalBuiltinFunc.addday(start, count);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    case 384:
                        //xyz >= addweek(startofweek(today()),1), xyz < addweek(addweek(startofweek(today()),1),lexp);
                        start = evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow), 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        // The upper bound is count weeks after the start of next week, so count 1
                        // covers exactly next week.
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count), BasicFieldOperator.LESS_THAN);
                        break;
                    case 385:
                        //xyz >= addmonth(startofmonth(today()),1), xyz < addmonth(startofmonth(today()),1+count);
                        start = evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow), 1L);
                        end = evalBuiltinFunc.addmonth(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    case 386:
                        //xyz >= addyear(startofyear(today()),1), xyz < addyear(addyear(startofyear(today()),1),lexp);
                        start = evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow), 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN);
                        break;
                    case 387:
                        //xyz >= addweek(startofweek(today()),1), xyz < addweek(startofweek(today()),2);
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1L), BasicFieldOperator.GREATER_EQUAL);
                        // Example: if this week starts on day W, the range runs from W+7 up to
                        // W+14, exactly next week; the count is not used.
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 2L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 388:
                        //xyz >= addmonth(startofmonth(today()),1), xyz < addmonth(startofmonth(today()),2);
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        end = evalBuiltinFunc.addmonth(start, 2L);
                        start = evalBuiltinFunc.addmonth(start, 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    case 389:
                        //xyz >= addyear(startofyear(today()),1), xyz < addyear(startofyear(today()),2);
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1L), BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 2L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 390:
                        //xyz >= startofweek(today()), xyz < addweek(startofweek(today()),1);
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 391:
                        //xyz >= startofmonth(today()), xyz < addmonth(startofmonth(today()),1);
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        end = evalBuiltinFunc.addmonth(start, 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    case 392:
                        //xyz >= startofyear(today()), xyz < addyear(startofyear(today()),1);
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 393:
                        //xyz >= startofday(subday(today(), lexp)), xyz < addday(startofday(subday(today(), lexp)),1);
                        start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow, count));
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addday(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 394:
                        //xyz >= subweek(startofweek(today()), lexp), xyz < addweek(subweek(startofweek(today()), lexp),1);
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = evalBuiltinFunc.subweek(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 395:
                        //xyz >= submonth(startofmonth(today()), lexp), xyz < addmonth(submonth(startofmonth(today()), lexp),1);
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        start = evalBuiltinFunc.submonth(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addmonth(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 396:
                        //xyz >= subyear(startofyear(today()), lexp), xyz < addyear(subyear(startofyear(today()), lexp),1);
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = evalBuiltinFunc.subyear(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    default:
                        break;
                }
                // Negation applies to the whole range, so a negated filter matches values outside
                // it.
                fieldCriteria = cri1.and(cri2);
                fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
            }
        } else if (criteriaTree.getType() == 29) {
            // The function node carries the field as its first child, unless an app-name node of
            // type 31 wraps it; the first argument, when present, is evaluated and unwrapped from
            // a fetch result to get the compared value.
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);

            String functionName = functionTree.getText();
            CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(33);
            Object expressionVal = argumentsTree != null ? exprEvaluator.evaluateExpression((CommonTree) argumentsTree.getChild(0)) : null;
            expressionVal = exprEvaluator.getFetchVal(expressionVal);

            CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(31);
            CommonTree fieldTree = appNameVar != null ? (CommonTree) appNameVar.getChild(0) : (CommonTree) functionTree.getChild(0);
            //form field used in function
            HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, fieldTree);
            //Check for Record Status Field component
            NViewComponent nviewComponent = getNViewComponent(fieldTree, refNView);
            if (nviewComponent.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}", getSystemProperties().getAdminZuID().toString());
            }
            // Only startswith and endswith are compared with case; every other function name
            // passes false.
            boolean caseSensitive = functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith");
            fieldCriteria = getFunctionCPACriteriaForFetchTask(nviewComponent, functionTree, caseSensitive, expressionVal, formFieldMap, isNegate, referencer);
            // Negation is applied once here, to whatever the function builder returned.
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        } else if (criteriaTree.getType() == 718) {
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
            // Type 718 wraps a negated condition: its child is rebuilt with isNegate set to true,
            // whatever flag came in.
            fieldCriteria = getDelugeCriteria(referencer, exprEvaluator, refNView, functionTree, Boolean.TRUE);
        } else if ((criteriaTree.getChildCount() == 0 && criteriaTree.getType() == 779) || (criteriaTree.getChildCount() == 1 && criteriaTree.getType() == 190)) {
            HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, criteriaTree);
            // A bare field with no comparison is treated as a flag and tested for equality with 1,
            // matching how boolean values are turned into 1 and 0 further down.
            fieldCriteria = buildCPACriteria(formFieldMap, Integer.valueOf(1), BasicFieldOperator.EQUAL);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        } else {
            // In a comparison node the text is the operator, the first child the field and the
            // second child the expression.
            CommonTree expression = (CommonTree) criteriaTree.getChild(1);
            try {
                refNView.loadNViewCompDetails();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Unable to load form fields while constructColumnObj for the form {0}", refNView.getFormLinkName());
                LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
            }
            //form field used in criteria
            HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(0));
            Object expressionVal;
            // When the right side is itself a field of this form, the comparison is field against
            // field: the value becomes a FormField, which later makes buildCriteria drop case
            // sensitivity.
            if ((expression.getType() == 779) && refNView.hasNViewComp(Long.valueOf(expression.getText()))) {
                //If the operation is field-field, then execute the code to override default behavior.
                HashMap<String, Object> exprformFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(1));
                List<Long> formFields = (List) exprformFieldMap.get("FormFields");
                RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
                Long formCompId = formFields.get(0);
                expressionVal = FormField.getInstance(relationshipPath, formCompId);
            } else {
                CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
                NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
                if (nviewComp.getComponentType().intValue() == 38) {
                    LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}", getSystemProperties().getAdminZuID().toString());
                }
                // A bare field id on the right, while a record is being processed, reads that
                // field's current value instead of evaluating the node.
                if (expression.getType() == 779 && referencer.getRunTimeForm() != null) { //No I18N
                    expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
                } else {
                    expressionVal = exprEvaluator.evaluateExpression(expression);
                }

                // User fields store ids while scripts give names or emails, so the value is turned
                // into ids with getUserIDs. When a non-empty list matches nobody, the
                // INVALID_USER_NAME marker is added, and a single unmatched value is replaced by
                // it, so the filter still compares against a value instead of becoming a null
                // test.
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

                //get the datatype of the column
                DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(nviewComp.getDataType());
                try {
                    // A value taken from a record variable is reduced to plain values: a group
                    // field gives its record keys, a lookup gives the values of its referenced
                    // display field, and for a single, non-collection lookup only the first of
                    // them is kept, or null when there are none.
                    if (expressionVal instanceof LocalValueObject) {
                        //If expressionVal is LocalValueObject, see to it that Deluge related Filters are given a cleaner object
                        NViewComponent refComponent = ((ValueInterface) expressionVal).getNViewComponent();
                        DataTypes.DelugeType dataType = DataTypes.DelugeType.LIST;
                        if (refComponent != null) {
                            NViewComponent originalComponent = refComponent;
                            if (refComponent.isGroupField()) {
                                expressionVal = ((ValueInterface) expressionVal).getPKs();
                            } else {
                                if (refComponent.isLookup()) {
                                    NView tempRefComp = refComponent.getRefNView();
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
                                    if (originalComponent.isMultiSelectComponent() || valObj.isCollection()) {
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
                            // Without a component on the value, the lookup values are read from
                            // the value object directly and cast as a list.
                            refComponent = ((ValueInterface) expressionVal).getReferenceForm().getNViewCompDetail(((ValueInterface) expressionVal).getReferenceForm().getBasedIDColumn());
                            expressionVal = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
                        }
                        // dataType stays LIST unless a single referenced value set it to the
                        // display field's type, so collections are always cast as lists.
                        expressionVal = expressionVal != null ? DataTypesUtil.typeCast(expressionVal, dataType, referencer) : null;
                    }
                    //type cast the expression value to the type of the field.
                    if (delugeDataType == DataTypes.DelugeType.LIST && expressionVal != null && !(expressionVal instanceof List)) {
                        List temp = new ArrayList();
                        temp.add(expressionVal);
                        expressionVal = temp;
                    } else if (expressionVal instanceof Boolean) {
                        // Booleans are stored as 1 and 0, so true becomes 1 and false becomes 0.
                        expressionVal = ((Boolean) expressionVal) ? 1 : 0;
                    } else if (expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
                        try {
                            // A timestamp compared for equality with a date-time field is
                            // converted by validateAndGetValue, which moves it into the database
                            // zone; a conversion failure is logged and the original is kept.
                            expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::", e);
                        }
                    } else if (expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
                        // A date compared for equality with a date-time field matches the whole
                        // day: the date becomes a range from its converted midnight up to 24 hours
                        // later, and for != that range is negated. Example: day D gives >= D 00:00
                        // and < D+1 00:00 after conversion. Encrypted fields skip the range and
                        // compare against the converted instant.
                        boolean isEncryted = (Boolean) formFieldMap.get("isEncrypted");
                        Date dt = (Date) expressionVal;
                        Timestamp time1 = new Timestamp(dt.getTime());
                        try {
                            time1 = (Timestamp) validateAndGetValue(nviewComp, time1, false, false);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::", e);
                        }
                        //match the whole day as a range unless the field is encrypted
                        if (!criteriaTree.getText().equals(">") && !isEncryted) {
                            expressionVal = new Timestamp(time1.getTime() + 24 * 60 * 60 * 1000); // start of the next day
                            fieldCriteria = buildCPACriteria(formFieldMap, time1, ">=").and(buildCPACriteria(formFieldMap, expressionVal, "<"));
                            if (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) {
                                fieldCriteria = fieldCriteria.negate();
                            }
                        } else if (isEncryted) {
                            expressionVal = time1;
                        }
                    } else {
                        if (expressionVal != null) {
                            // If the evaluated value has its own type that differs from the
                            // field's, and is not a form reference, the value's type is used for
                            // the cast, so the value keeps its type here and validateAndGetValue
                            // below does the field-specific conversion.
                            DataTypes.DelugeType delugeValType = DataTypes.DelugeType.getDataType(expressionVal);
                            if (delugeValType != null && !(delugeValType.equals(DataTypes.DelugeType.NVIEW)) && !delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString())) {
                                delugeDataType = delugeValType;
                            }
                            expressionVal = DataTypesUtil.typeCast(expressionVal, delugeDataType, referencer);
                        }
                        try {
                            // For a lookup whose display field is a date-time, that display
                            // component is used for the date conversion below.
                            if (nviewComp.isLookup()) {
                                refNView = nviewComp.getRefNView();
                                refNView.loadNViewCompDetails();
                                NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
                                if (refComp.isDateTimeComponent()) {
                                    nviewComp = refComp;
                                }
                            }
                            if (nviewComp.isTimeComponent()) {
                                // Time fields compare against a Time built from the HH:mm:ss part
                                // of the value.
                                expressionVal = (expressionVal == null) ? expressionVal : extractcdaTimeValue(expressionVal, nviewComp.getNView().getSymbolTable().getDateFormat());
                            }
                            // Link fields are not run through validateAndGetValue: AR fields
                            // compare by option text, with a list becoming an array, and other
                            // link fields compare picklist option objects built from the option
                            // text, with blueprint fields handled per job field.
                            if (!nviewComp.isDateComponent() && !nviewComp.isDateTimeComponent()) {
                                if (nviewComp.isLinkField() && expressionVal != null) {
                                    if (nviewComp.isARField()) {
                                        if (expressionVal instanceof List) {
                                            List<String> optionValues = (List) expressionVal;
                                            expressionVal = optionValues.toArray();
                                        } else {
                                            expressionVal = expressionVal.toString();
                                        }
                                    } else {
                                        Long appID = nviewComp.getNView().getAppID();
                                        if (BlueprintUtil.isBlueprintV2Enabled(appID)) {
                                            BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
                                            switch (jobField) {
                                                case STATUS:
                                                case CURRENT_STAGE:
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
                                                    break;
                                                // A blueprint name goes through the blueprint module
                                                // relation to its _DisplayName field, so the
                                                // criteria is built here and the buildCPACriteria
                                                // call at the end is not used for it.
                                                case NAME:
                                                    RelationshipPath relPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
                                                    FormRelation rel = (FormRelation) relPath.getRelations()[0];
                                                    ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
                                                    Relation relation[] = {(Relation) rel, blueprintModuleRelation};
                                                    ModuleField blueprintField = new ModuleField(new RelationshipPath(relation), "_DisplayName"); //No I18N
                                                    if (expressionVal instanceof List) {
                                                        expressionVal = ((List) expressionVal).toArray();
                                                    }
                                                    FieldOperator operator = findCPAOperator((Boolean) formFieldMap.get("isMultiSelect"), expressionVal, criteriaTree.getText());
                                                    fieldCriteria = new FieldCriteria(blueprintField, expressionVal, operator);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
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
                            } else {
                                // Every other field, dates included, is validated element by
                                // element so each value reaches the column's stored form, for
                                // example a date-time moved to the database zone.
                                if (expressionVal instanceof List) {
                                    List<Object> temp = new ArrayList<>();
                                    for (Object eachElement : (List) expressionVal) {
                                        if (nviewComp.getComponentType().intValue() == 22 && eachElement instanceof Long) {
                                            LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
                                        }
                                        Object validatedValue = validateAndGetValue(nviewComp, eachElement, false, false);
                                        temp.add(validatedValue);
                                    }
                                    expressionVal = temp;
                                } else {
                                    if (nviewComp.getComponentType().intValue() == 22 && expressionVal instanceof Long) {
                                        LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
                                    }
                                    expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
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
                // Null or empty values are only logged; the criteria is still built from them.
                if ((expressionVal == null) || (expressionVal != null && expressionVal instanceof List && ((List) expressionVal).isEmpty())) {
                    LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{criteriaTree.getText()});
                }
            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "Unable to get stats cast ::::", exp);
            }
            // A criteria already built above, for a whole-day date range or a blueprint name, is
            // kept; otherwise one is built from the operator text.
            fieldCriteria = fieldCriteria == null ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        }
        return fieldCriteria;
    }

	/**
	 * <p>Gets the time value from the passed Timestamp or time object, as HH:mm:ss.</p>
	 * @param newvalue Contains time value Object
	 * @param dataFormat not used
	 * @return Object containing converted Time value
	 * @throws Exception Throws exception when the timestamp cannot be parsed
	 */
	private Object extractcdaTimeValue(Object newvalue,String dataFormat) throws Exception
	{	
		// A Timestamp's text is the SQL date followed by HH:mm:ss, so it is parsed and only the
		// time part is kept; any other value goes to Time.from as its plain string.
		String newTime = newvalue.toString();
		if(newvalue instanceof Timestamp)
		{
			String format = TransactionUtil.sqlDateFormat+" HH:mm:ss";
	    	Date date = new SimpleDateFormat(format).parse(newTime);
			newTime = new SimpleDateFormat("HH:mm:ss").format(date);
		}
		Time timeValue = Time.from(newTime);
		return timeValue;
	}
	
	/**
	 * Builds the criteria for a function-style filter such as contains, startswith, endswith or
	 * isEmpty, choosing operators by field kind. User fields are first turned into matching user
	 * ids; group fields support contains and isEmpty over their sub-fields; link fields support
	 * isEmpty, and AR link fields also contains, startswith and endswith; other fields treat
	 * isEmpty as empty-or-null and map every other name to a multi-select or basic operator. A
	 * null component, or an unsupported name on a group or link field, gives null.
	 */
	public FieldCriteria getFunctionCPACriteriaForFetchTask(NViewComponent nviewComponent, CommonTree criteriaTree, boolean caseSensitive, Object expressionVal,HashMap<String,Object> hMap,boolean isNegate, ExecutionReferencer ref)
	{
		FieldCriteria cri = null;
		String fieldName = criteriaTree.getText();
		if(nviewComponent!=null)
		{
			boolean isMultiSelect = (boolean)hMap.get("isMultiSelect");
			if(nviewComponent.isSystemLookup())
			{
				// getUserIDs runs the function against the user table, so the criteria compares
				// stored ids with the ids that matched; when nobody matched, the field is tested
				// for null.
				expressionVal = getUserIDs(criteriaTree, caseSensitive, expressionVal, nviewComponent);
				if(((List)expressionVal).isEmpty())
				{
					LOGGER.log(Level.SEVERE, "logger for userfield case");
					cri = isMultiSelect ? buildCPACriteria(hMap,null,MultiSelectDeprecatedOperator.IS_NULL) : buildCPACriteria(hMap,null,(BasicFieldOperator.EQUAL));
				}
				else {
					// Multi-user fields match when any stored user is among the ids; single user
					// fields use IN.
					cri = isMultiSelect ? buildCPACriteria(hMap,(expressionVal),MultiSelectDeprecatedOperator.CONTAINS_ANY) : buildCPACriteria(hMap,(expressionVal),BasicFieldOperator.IN);
				}
			}
			else if(nviewComponent.isGroupField())
			{
				if(fieldName.equals("contains"))
				{
					// Group sub-fields are joined with or and compared without case, so contains
					// matches when any sub-field holds the text.
					cri = isMultiSelect ?  buildCPACriteria(hMap,expressionVal, MultiSelectDeprecatedOperator.CONTAINS,false,false) : buildCPACriteria(hMap,expressionVal,BasicFieldOperator.CONTAINS,false,false);
				}
				else if(fieldName.equals("isEmpty"))
				{
					// isEmpty on a group joins its sub-fields with and, so every sub-field must be
					// empty.
					cri = isMultiSelect ?  buildCPACriteria(hMap,null,MultiSelectDeprecatedOperator.IS_NULL,false,true) : buildCPACriteria(hMap,null,BasicFieldOperator.EQUAL,false,true);
				}
			}
			else if(nviewComponent.isLinkField())
			{
				if(fieldName.equalsIgnoreCase("isEmpty")) {
					// isEmpty on a link field tests the stored column for null.
					cri = buildCPACriteria(hMap,null,(BasicFieldOperator.EQUAL));
				}
				if(nviewComponent.isARField())
				{
					if(fieldName.equalsIgnoreCase("contains"))
					{
						cri = buildCPACriteria(hMap,expressionVal,BasicFieldOperator.CONTAINS);
					}
					else if(fieldName.equalsIgnoreCase("startswith"))
					{
						cri = buildCPACriteria(hMap,expressionVal,BasicFieldOperator.STARTS_WITH);
					}
					else if(fieldName.equalsIgnoreCase("endswith"))
					{
						cri = buildCPACriteria(hMap,expressionVal,BasicFieldOperator.ENDS_WITH);
					}	
				}
			}
			else if(fieldName.equalsIgnoreCase("isEmpty"))
			{
				if(isMultiSelect) {
					cri = buildCPACriteria(hMap,null,(MultiSelectDeprecatedOperator.IS_NULL));
				}
				else {
					// isEmpty on a single-value field matches the empty string or null; case
					// sensitivity is off so the plain equality operator is used.
					cri = buildCPACriteria(hMap,"",(BasicFieldOperator.EQUAL), false, true);
					cri = cri.or(buildCPACriteria(hMap,null,(BasicFieldOperator.EQUAL), false, true));
				}
			}
			else if(isMultiSelect)
			{
				if(fieldName.equals("contains") && expressionVal instanceof List) {// a list value must match all of its elements
					cri = buildCPACriteria(hMap,(expressionVal),MultiSelectOperator.HAS_ALL, caseSensitive, true);
					Long appID = (ref.getRunTimeApp() != null) ? ref.getRunTimeApp().getAppID() : null;
					LOGGER.log(Level.SEVERE,"HAS_ALL USED IN CRITERIA:: LIST SIZE = {0} :: Value = {1,e}  :: FileID ={2} :: AppID = {3} :: CompID = {4} :: CompName ={5} ::", new Object[]{((List) expressionVal).size(), expressionVal.toString(), ref.getFileID(), appID, nviewComponent.getComponentID() ,nviewComponent.getLinkName()});
				}
				else {
					// Other multi-select functions get their operator from
					// getMultiCPACriteriaOperator, keeping the case rule passed in.
					cri = buildCPACriteria(hMap,(expressionVal),DelugeCPAConstants.getMultiCPACriteriaOperator(fieldName),caseSensitive, true);
				}
			}
			else
			{
				cri = buildCPACriteria(hMap,expressionVal,DelugeCPAConstants.getBasicCPACriteriaOperator(fieldName),caseSensitive, true);
			}
		}
		return cri;
	}
	
	/**
	 * Column-level counterpart of getFunctionCPACriteriaForFetchTask that returns a Criteria on
	 * criCol for the select query qry. notcontains and matches are only logged before the normal
	 * handling. For contains on a group field reached through lookups, the group table is joined
	 * into qry under an alias built from the lookup path, and the value is tested against every
	 * sub-field column, joined with or.
	 */
	public Criteria getFunctionCriteriaForFetchTask(Query qry,NView nview,NViewComponent nviewComponent, CommonTree criteriaTree, Boolean caseSensitive, Object expressionVal, Column criCol)
	{
		Criteria cri = null;
		String fieldName = criteriaTree.getText();
		switch ( fieldName.toLowerCase() )
		{
			case "notcontains" : 
				LOGGER.log(Level.SEVERE, "NOT CONTAINS in fetch Records Criteria");
								break;
			case "matches" : 
				LOGGER.log(Level.SEVERE, "MATCHES in fetch Records Criteria");
								break;
		}
		if(nviewComponent!=null)
		{
			if(nviewComponent.isSystemLookup())
			{
				expressionVal = getUserIDs(criteriaTree, caseSensitive, expressionVal, nviewComponent);
				if(((List)expressionVal).isEmpty()) {
					LOGGER.log(Level.SEVERE, "logger for userfield case");
					// No matching user gives a test for null on the user column.
					cri = getProperCriteria(criCol, null, (QueryUtil.getCriteriaOperator("=")));
				}
				else {
					cri = getProperCriteria(criCol, expressionVal, (QueryUtil.getCriteriaOperator("in")));
				}
			}
			else if(nviewComponent.isLinkField() && fieldName.equalsIgnoreCase("isEmpty")) {
				// isEmpty on a link field tests the field's own column on its form table, not
				// criCol.
				Column newColumnObj = new Column(nviewComponent.getNView().getTableName(),nviewComponent.getColumnName());
				cri = getProperCriteria(newColumnObj, null, (QueryUtil.getCriteriaOperator("=")));
			}
			else if(nviewComponent.isGroupField())
			{
				if(fieldName.equals("contains"))
				{
					String tableName = nview.getTableName();
					CommonTree expr = (CommonTree) criteriaTree.getChild(0);
					// The alias prefix records lookup hops as id_, so paths through different
					// lookups to the same group table get different join aliases. Example: a head
					// 11 with children 22 and 33, none aliased, gives the prefix 11_; 22 is the
					// last hop and is not added, so the group table joins as 11_33_ plus its table
					// name.
					String aliasCompID = "";
					SelectQuery selQry = (SelectQuery) qry;
					// follow the lookup path of the field expression to the group field
					if(expr.getType() == 190 || expr.getType() == 28)
					{
						expr = (CommonTree) expr.getChild(0);
						String fetVarName = expr.getText();
						nviewComponent = nview.getNViewCompDetail(Long.valueOf(fetVarName));
						tableName = nviewComponent.getRefNViewTableName();
						int totalPaths = expr.getChildCount()-1;
						if(totalPaths > 0 || nviewComponent.isAliasedLookup())
						{
							aliasCompID = fetVarName+"_";
						}
						for(int child =0; child < totalPaths; child++)
						{
							fetVarName = expr.getChild(child).getText( );
							if(child+1 < totalPaths || nviewComponent.isAliasedLookup())
							{
								aliasCompID = aliasCompID + fetVarName+"_";
							}
							nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fetVarName));
							tableName = nviewComponent.getRefNViewTableName();
						}
						nviewComponent=nviewComponent.getNextComponent(Long.valueOf(expr.getChild(totalPaths).getText()));
					}
					String groupTableName = nviewComponent.getRefNViewTableName( );
					String childAlias = aliasCompID+nviewComponent.getComponentID()+"_"+groupTableName;
					String tableAlias = aliasCompID+tableName;
					// The join is added once per alias, so several filters on the same group field
					// reuse it.
					if(!selQry.isTableInJoin(childAlias))
					{
						Join refJoin = new Join(new Table(tableName,tableAlias) , new Table(groupTableName,childAlias), new String[] { nviewComponent.getColumnName() }, new String[] { nviewComponent.getRefNViewPK() }, 1);
						selQry.addJoin(refJoin);
					}
					List<NViewComponent> groupComponents = nviewComponent.getGroupComponents();
					for(NViewComponent groupComponent : groupComponents)
					{
						Column subCompColumnObj = new Column(childAlias,groupComponent.getColumnName());
						QueryUtil.setColumnDataType(subCompColumnObj,groupTableName);
						Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, ( QueryUtil.getCriteriaOperator( criteriaTree.getText( ) )));
						cri = ( cri == null ) ? subCriteria : cri.or(subCriteria);
					}
				}
				else if(fieldName.equals("isEmpty"))
				{
					// isEmpty on a group field tests the parent's group column against null with
					// comparator 0.
					cri = getProperCriteria(criCol,null,0);
				}
			}
			else if(criteriaTree.getText().equalsIgnoreCase("isEmpty"))
			{
				// Other fields treat isEmpty as the column being the empty string or null.
				cri = getProperCriteria(criCol,"",0);
				cri = cri.or(getProperCriteria(criCol,null, 0));
				LOGGER.log(Level.INFO, "::IS EMPTY FUNC CRITERIA:::");
			}
			else {
				cri = getProperCriteria(criCol, expressionVal, (QueryUtil.getCriteriaOperator(criteriaTree.getText())), (boolean)caseSensitive);
			}
		}
		return cri;
	}
	
	/**
	 * Finds the sub-field name at the bottom of a users-field expression and maps it to a MyUsers
	 * column: Email to EMAIL_ID, mobilenumber to MOBILE_NUMBER, anything else upper-cased, so name
	 * becomes NAME. Numeric texts are ids, so the walk goes past them; a bare field id with no
	 * sub-field ends the walk on null and gives USER_NAME.
	 */
	public String subCompName(CommonTree expr)
	{
		// walk down to the innermost node, which names the sub field
		while(expr!=null && (expr.getChildCount()>0 || DataTypes.isNumber(expr.getText())))
		{
			expr = (CommonTree) expr.getChild(0);
		}
		if(expr != null)
		{
			String subComp = expr.getText();
			if("Email".equalsIgnoreCase(subComp))
			{
				return "EMAIL_ID";
			}
			if("mobilenumber".equalsIgnoreCase(subComp))
			{
				return "MOBILE_NUMBER";
			}
			return subComp.toUpperCase();
		}
		return "USER_NAME";
	}
	
	/**
	 * Turns a users-field comparison value into matching user ids. Inside a function criteria, a
	 * parent node of type 29, the function's operator is run against the sub-field column.
	 * Otherwise a list uses comparator 8 and a single value 0; a single user name, or a single
	 * email on a field whose select type is 1, is resolved through the account user lookup, and
	 * every other case queries MyUsers with fireAndGetUserIDs.
	 */
	public List getUserIDs(CommonTree expr, Boolean caseSensitive, Object expressionVal, NViewComponent nviewComp)
	{
		int opr;
		if(expr.getParent().getType() == 29)
		{
			opr = QueryUtil.getCriteriaOperator(expr.getText()); // userfields.contains(), beginswith()
			expr = (CommonTree) expr.getChild(0);
			String subComp = subCompName(expr);
			return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComp);
		}
		else {
			opr = (expressionVal instanceof List) ? 8 : 0;
			String subComponentName = subCompName(expr);
			if(expressionVal != null && opr == 0)
			{
				switch (subComponentName)
				{
				case "USER_NAME":
					Long userId = getUserIdFromUserName(expressionVal);
					// A found id comes back in an immutable one-element list; no match gives an
					// empty mutable list, which getDelugeCriteria may add a marker to.
					return (userId != null) ? List.of(userId) : new ArrayList<Long>();
				case "EMAIL_ID":
					Integer userFieldsType = ((SystemLookupComponentBean) nviewComp).getSystemSelectType();
					if( userFieldsType.intValue() == 1)
					{
						userId = getUserIdFromEmailId(expressionVal);
						return (userId != null) ? List.of(userId) : new ArrayList<Long>();
					}
					else {
						LOGGER.log(Level.SEVERE, "Fetch Criteria 'EQUALS' with Portal User Email ID");
						return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
					}
				default:
					LOGGER.log(Level.SEVERE, "Users Field Fetch Criteria with SubField :: {0}", subComponentName);
					return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
				}
			}
			else
			{
				return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
			}
		}
	}
	
/**
 * Queries MyUsers for the USER_ID of rows whose sub-field column matches the value under the given
 * comparator and case rule, and returns them as Longs in row order. A database failure is logged
 * and gives an empty list, which callers handle like no match.
 */
public List fireAndGetUserIDs(int opr, Object expressionVal, Boolean caseSensitive, String subCompName)
{
	try
	{
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers","USER_ID"));
		// caseSensitive is unboxed here, so callers must pass a non-null Boolean.
		sq.setCriteria(getProperCriteria(new Column("MyUsers",subCompName),expressionVal,opr,(boolean)caseSensitive));
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		Iterator rows = dataObject.getRows("MyUsers");
		expressionVal = new ArrayList();
		while(rows.hasNext())
		{
			Object row = rows.next();
			Long userID = Long.valueOf(((Row) row).get("USER_ID").toString());
			((List)expressionVal).add(userID);
		}
	}
	catch(DataAccessException e)
	{
		LOGGER.log(Level.SEVERE, "DBException Suppressed while fetching user ids. Exception captured while fire and get user ids ::::",e);
		expressionVal = new ArrayList();
	}
	return (List) expressionVal;
	}

	/**
	 * Gets the user ID for the given email ID, or null if it is empty or the lookup fails.
	 */
public Long getUserIdFromEmailId(Object emailID)
{
	try
	{
		if(emailID == null || emailID.toString().isEmpty())
		{
			return null;
		}
		return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
	}
	catch(Exception ex)
	{
		LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta ::::", ex);
	}
	return null;
}
	/**
	 * Counterpart of getUserIdFromEmailId that looks up by user name: a null or empty name, an
	 * unknown name or a lookup failure all give null.
	 */
	public Long getUserIdFromUserName(Object userName)
	{
		try
		{
			if(userName == null || userName.toString().isEmpty())
			{
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta ::::", ex);
		}
		return null;
	}
	
	/**
	 * Gets the file content for send mail attachments, along with its status, length, name and type.
	 */
	public Hashtable<String, Object> getFileContent(String filepath, String adminuserdisp, boolean isContentNeeded,int maxContentSize, int linenum)
	{
		Hashtable<String, Object> returnmap = new Hashtable<String, Object>();
		
		// The megabyte size here, 1048576 bytes, is used both for the size logs and for the limit
		// shown in an error message.
		int oneMB = 1024*1024;
		
		byte[] bytes = null;
		
		try {
			LOGGER.log(Level.SEVERE,":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}",new Object[]{filepath,adminuserdisp});
			
			if(isContentNeeded)
			{
				// Reads at most maxContentSize bytes; a larger file throws
				// SizeLimitExceededException, which is caught below and filed as a script error.
				bytes = DelugeUtil.getDocumentContent( null, adminuserdisp, filepath, true, maxContentSize );
				// The length in bytes is compared against the limit, which is also in bytes.
				returnmap.put("status", bytes.length > 0 && bytes.length > getExecutionDetails().getEmailAttachmentMaxSize() );
				returnmap.put("filecontent", bytes);
			}
			// filelength is 0 when the content was not asked for, since no bytes were read.
			returnmap.put("filelength", bytes != null ? bytes.length : 0);
			returnmap.put("filename", filepath);
			returnmap.put("filetype", "mixed");
			try
			{
				String fileType = "";
				if(filepath != null && !filepath.isEmpty())
				{
					// The extension is the text after the last dot, used only in the size logs; a
					// name with no dot leaves it empty, so a.b.pdf gives pdf.
					String[] filetypearray = filepath.split("\\.");
					fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
				}
				if(bytes != null)
				{
					// The size logs are cumulative: a 12 MB file writes the 10 MB and 5 MB lines,
					// and only files between 1 and 5 MB write the last line.
					if(bytes.length > (50 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
					if(bytes.length > (15 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
					if(bytes.length > (10 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
					if(bytes.length > (5 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
					if(bytes.length > oneMB && bytes.length < (5 * oneMB) ) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
				}
			}
			catch (Exception z) {
				LOGGER.log(Level.SEVERE,"Exception while getting file content ::::",z);
			}
		}
		catch (SizeLimitExceededException rex) {
			LOGGER.log(Level.SEVERE,"Runtime Exception while Fetching File for filepath ::::",rex);
			// The limit in the message is maxContentSize in whole megabytes, so a limit of
			// 10485760 bytes shows as 10.
			ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[] {String.valueOf(maxContentSize/oneMB)}, linenum, rex );
			ErrorUtil.fileError(eex);
		}
		catch (Exception e) {
			// Any other failure returns the map with only the keys filled before it, which is
			// empty when the read itself failed.
			LOGGER.log(Level.SEVERE,"Exception while reading file content ::::",e);
		}
				
		return returnmap;
	}

    /**
     * Shares or unshares a component with the given users for apps that still use the older
     * sharing model. Apps on the permission model return at once without doing anything; an app
     * whose share migration has started raises an execution error instead of sharing, with code
     * 107 for share and 108 for unshare.
     */
    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
        ZCApplication zcapp;
        try {
            // The app is found by link name from the properties, which must be DelugeSystemProps;
            // a missing app fails the task with a plain Exception.
            zcapp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeSystemProps)systemProps).getAppLinkName());
            if(zcapp.isPermissionModelApp()) {
                return;
            }
        } 
        catch (MissingMetaObjectException e) {
            throw new Exception("Exception while Executing Share task");
        }
       if(ShareMigrationUtil.isMigrationInitiated(zcapp.getApplicationId())){
        	HttpServletRequest request=SecurityUtil.getCurrentRequest();
            Locale locale=AppCreatorUtil.getLocale(request);
        	  throw ExecutionException.getInstance(isShare ? 107 : 108, "AppUndergoingMigration",LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"), -1);
        }
        List<Object> returnList = new ArrayList();

		if (isShare) {
            try {
				// A share failure is logged and its message collected, so the task carries on
				// instead of failing.
				ShareUtil.shareUsers(shareTos, compID, compTypeInt, systemProps.getAdminZuID().toString());
            } catch (ZohoCreatorException ze) {
                LOGGER.log(Level.SEVERE, "Execption occured while executing Share Task ::::", ze);
				returnList.add(ze.getMessage());
            }
        } else {
			returnList = ShareUtil.removeSharing(shareTos, compID.longValue(), compTypeInt.intValue(), systemProps.getAdminZuID().toString());
        }
    } 
    
    public List<Entity> getEntityForHardCodedValues(String baseEntity, String column, List hardCodedValues) {
        List<Entity> entities = new ArrayList<Entity>();
        try {
            // Reads the rows of baseEntity whose column matches any of the values and wraps each
            // as an Entity keyed by the table's _PK column; a database failure is logged and
            // returns the entities gathered so far, often none.
            Iterator<Row> iterRow = ExecutionUtil.getRecord(baseEntity, column, hardCodedValues.toArray(), null);
            while(iterRow.hasNext()) {
                Row r = iterRow.next();
                Entity entity = Util.convertRowToEntity(r, baseEntity + "_PK");
                entities.add(entity);
            }
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE,"DBException Suppressed while getting entity for hard code values ::::", e);
        }
        return entities;
    } 

    /**
     * Re-reads a date or timestamp in outFormat and timeZone, converting against the database zone
     * from getTimeZone. A java.sql.Date gets the current time of day added before conversion and
     * is cut back to a date afterwards, so the zone shift uses the present hour; a Timestamp gets
     * HH:mm:ss added to the format. Other values are parsed from their string with outFormat, and
     * anything that cannot be parsed comes back unchanged.
     */
    public Object convertDateTimeValue(String outFormat, String timeZone, Object date) {
        if(date instanceof java.sql.Date) {
            Date dateVal = (java.sql.Date) date;
            Timestamp currentDateTime = new Timestamp(System.currentTimeMillis());
			try {
                 // the date is parsed with the current time of day appended
                 String time = " " + currentDateTime.getHours() + ":"
						+ currentDateTime.getMinutes() + ":"
						+ currentDateTime.getSeconds();
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal + time, outFormat, timeZone, getTimeZone());
				// Only the year, month and day of the converted instant are kept in a new date,
				// dropping the time of day that was added.
				dateVal = new java.sql.Date(dateVal.getYear(), dateVal.getMonth(), dateVal.getDate());
            } catch (ParseException e) {
                dateVal = (java.sql.Date) date;
					LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
            }
            return dateVal;
        }
        if(date instanceof Timestamp) {
            // The format is widened so the Timestamp's full date and time text can be parsed.
            outFormat += " HH:mm:ss";
            Timestamp dateVal = (Timestamp) date;
            try {
                dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString(), outFormat, timeZone, getTimeZone()); 
            } catch (ParseException e) {
				LOGGER.log(Level.SEVERE, "Exception occured while parsing date time value ::::", e);
                dateVal = (Timestamp) date;
            }
            return dateVal;
        }
        if(outFormat != null) {
            DateFormat df = new SimpleDateFormat(outFormat);
            try {
                // A null timeZone leaves the formatter on the JVM default zone.
                if (timeZone != null) {
                    df.setTimeZone(TimeZone.getTimeZone(timeZone));
                }
                java.util.Date theDate = df.parse(date.toString());
                if(date instanceof Timestamp) {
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
        return date;

    }

     public SymbolTable getAppBean(String owner, String app){
        try {
            // Builds the symbol table of another app of the given owner; any failure is logged and
            // gives null.
            return (DelugeAppBean) BeanCreationUtil.getAppBean(owner, app);
        } catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to create other app. Excpeion captured ::::", e);
        }
        return null;
    }
    
        /**
         * Same parsing as extractcdaTimeValue but returns a java.sql.Time; validateAndGetValue
         * uses it outside the CPA path.
         */
        public java.sql.Time extractTimeValue(Object exprVal, String timeFormat) throws Exception {
		String newTime = exprVal.toString();
		if (exprVal instanceof Timestamp) {
			String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
			SimpleDateFormat timeFormatObj = new SimpleDateFormat(format);
			Date date = timeFormatObj.parse(newTime);
			timeFormatObj = new SimpleDateFormat("HH:mm:ss");
			newTime = timeFormatObj.format(date);
		}
        com.zoho.commons.db.rdbms.datatype.Time timeValue = com.zoho.commons.db.rdbms.datatype.Time.from(newTime);
        return timeValue.getSQLTime();
    }

    /**
     * Checks a value against a field's rules and converts it to the form stored in its column,
     * switching on the component type. Length checks throw execution errors for text, email and
     * dropdown fields; numbers are fitted to the field's decimals or digit count; dates become
     * java.sql dates and date-times move to the database zone; lookups and selects become the
     * referenced record's key, with new options added for non-lookup selects. After the switch,
     * character fields get a column length check, and when encrypt is true encrypted fields are
     * encrypted. Null is returned unchanged.
     */
    @Override
    public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa)
            throws Exception {
        ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
        if (value == null) {
            return value;
        }
        try {
            switch (nviewComp.getComponentType()) {
                case 1: {
                    SingleLineComponentBean textComp = (SingleLineComponentBean) nviewComp;
                    // The length is checked on the value's string form before any date formatting,
                    // using the field's own maximum.
                    if (textComp.getMaxLength() < value.toString().length()) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded",
                                new String[]{nviewComp.getLinkName(), String.valueOf(textComp.getMaxLength())}, -1);
                    }
                    // With feature 346 enabled, a date given to a text field keeps its toString
                    // form; otherwise it is formatted with the app's date format and 12 or 24-hour
                    // setting.
                    if ((value instanceof Date || value instanceof Timestamp)
                            && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) {
                        if (FeatureUtil.isFeatureEnabled(346)) {
                            value = value.toString();
                        } else {
                            value = DataTypes.convertDateToString(value,
                                    nviewComp.getNView().getSymbolTable().getDateFormat(),
                                    nviewComp.getNView().getSymbolTable().is24HrFormat());
                        }
                    } else {
                        value = value.toString();
                    }
                    break;
                }
                case 3:
                case 36:
                case 24: {
                    if ((value instanceof Date || value instanceof Timestamp)
                            && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) {
                        if (FeatureUtil.isFeatureEnabled(346)) {
                            value = value.toString();
                        } else {
                            value = DataTypes.convertDateToString(value,
                                    nviewComp.getNView().getSymbolTable().getDateFormat(),
                                    nviewComp.getNView().getSymbolTable().is24HrFormat());
                        }
                    } else {
                        value = value.toString();
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 4: {
                    if (!Validation.isValidEmailAddress(value.toString())) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "invalidEmailId",
                                new String[]{nviewComp.getLinkName()}, -1);
                    }
                    EmailComponentBean emailComp = (EmailComponentBean) nviewComp;
                    if (emailComp.getMaxLength() < value.toString().length()) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded",
                                new String[]{nviewComp.getLinkName(), String.valueOf(emailComp.getMaxLength())}, -1);
                    }
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 19: {
                    NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
                    // Example on a BIGINT column: 12.0 is accepted as 12, while 12.5 throws
                    // decimalNumberToNumber because its whole part differs from the value; text
                    // that is not a number throws invalidNumberDet.
                    BigDecimal val = new BigDecimal(value.toString());
                    String valueInPlainString;
                    try {
                        if (nviewComp.getDataType().equals("BIGINT")) {
                            Long longVal = val.longValue();
                            BigDecimal roundedVal = new BigDecimal(longVal.longValue());
                            if (roundedVal.doubleValue() != val.doubleValue()) {
                                throw ExecutionException.getInstance(100, "invalidNumberExcep",
                                        "decimalNumberToNumber", new String[]{nviewComp.getLinkName()}, -1);
                            }
                            value = longVal;
                            valueInPlainString = value.toString();
                        } else {
                            valueInPlainString = val.toPlainString();
                            if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains(".")) {
                                ZCFormField formDecimalField = (ZCFormField) MetaManagerBeanImpl.getInstance()
                                        .getFormField(numberComp.getComponentID());
                                // Example with two decimal places: 3.14159 becomes 3.14 and 2.50
                                // becomes 2.5 after trailing zeros are stripped. A value with no
                                // dot, such as 7, becomes 7.0 unless the field is encrypted, in
                                // which case the original object is kept.
                                val = val.setScale(formDecimalField.getDecimalLength(), RoundingMode.HALF_UP);
                                value = new BigDecimal(val.stripTrailingZeros().toPlainString());
                                valueInPlainString = ((BigDecimal) value).toPlainString();
                            }
                            if (!valueInPlainString.contains(".")) {
                                value = nviewComp.getIsEncrypted().booleanValue() ? value
                                        : new BigDecimal(valueInPlainString + ".0");
                            }
                            valueInPlainString = nviewComp.getIsEncrypted().booleanValue() ? value.toString()
                                    : ((BigDecimal) value).toPlainString();
                        }
                        LOGGER.log(Level.INFO, " ---DEL IMPL----FINAL value----{0,e}", new Object[]{value});
                    } catch (NumberFormatException nfe) {
                        throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet",
                                new String[]{nviewComp.getLinkName()}, -1, nfe);
                    }
                    // A plain string longer than the field's digit limit is cut to that many
                    // characters, or one fewer if the cut would end on the dot. Example with limit
                    // 4: 12345.6 becomes 1234.0 and 123.45 becomes 123.0, as Doubles, because the
                    // fourth character of 123.45 is the dot; on a BIGINT column the result is a
                    // Long.
                    if (numberComp.getMaxLength() < valueInPlainString.length()) {
                        LOGGER.log(Level.SEVERE,
                                "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}",
                                new Object[]{nviewComp.getLinkName(), numberComp.getMaxLength(),
                                        valueInPlainString.length()});
                        int endIndex = value.toString().charAt(numberComp.getMaxLength() - 1) != '.'
                                ? numberComp.getMaxLength()
                                : numberComp.getMaxLength() - 1;
                        if (nviewComp.getDataType().equals("BIGINT")) {
                            value = Long.valueOf(valueInPlainString.substring(0, endIndex));
                        } else {
                            value = Double.parseDouble(valueInPlainString.substring(0, endIndex));
                        }
                    }
                    break;
                }
                case 8: {
                    if ((value instanceof Date || value instanceof Timestamp)
                            && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) {
                        if (FeatureUtil.isFeatureEnabled(346)) {
                            value = value.toString();
                        } else {
                            value = DataTypes.convertDateToString(value,
                                    nviewComp.getNView().getSymbolTable().getDateFormat(),
                                    nviewComp.getNView().getSymbolTable().is24HrFormat());
                        }
                    } else {
                        value = value.toString();
                    }
                    // Fields of this type have a fixed 50-character limit, whatever their
                    // settings.
                    if (50 < value.toString().length()) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "defaultLengthExceeded",
                                new String[]{nviewComp.getLinkName(), "50"}, -1);
                    }
                    break;
                }
                case 9: {
                    // A checkbox value that is not a Boolean is only logged and passes through
                    // unchanged.
                    if (!(value instanceof Boolean)) {
                        try {
                            LOGGER.log(Level.SEVERE, "checkbox val check {0,e}", new Object[]{value.toString()});
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "checkbox val check. Exception capture ::::", e);
                        }
                    }
                    break;
                }
                case 10: {
                    String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                    // Timestamps and dates keep their instant as a java.sql.Date, a Long is read
                    // as epoch milliseconds, and text is parsed with the app's date format; text
                    // that parses to null returns null, and a failed parse is logged and leaves
                    // the text.
                    if (value instanceof Timestamp || value instanceof java.sql.Date) {
                        value = (new java.sql.Date(((Date) value).getTime()));
                    } else if (value instanceof Long) {
                        value = new java.sql.Date(((Long) value).longValue());
                    } else {
                        String dateVal = value.toString();
                        try {
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
                            if (value == null) {
                                return value;
                            }
                            value = new java.sql.Date(((Date) value).getTime());
                        } catch (ParseException e) {
                            LOGGER.log(Level.SEVERE,
                                    " ValidateAndGetValue date convertion failed. Excpetion captured ::::", e);
                        }
                    }
                    // The work-week check only logs a mismatch; it never rejects the value.
                    try {
                        String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                        Date date = (Date) value;
                        if (!CPAImplUtil.isValidWorkWeekDay(formField, date,
                                Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
                            LOGGER.log(Level.SEVERE, "::::CPA Date Validation {0}::::",
                                    nviewComp.getNView().getFormID());
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception while doing CPA Date Validation :::", ex);
                    }
                    break;
                }
                case 11: {
                    if (isCpa) {
                        // CPA callers get the commons Time type and other callers a java.sql.Time,
                        // both from the HH:mm:ss part.
                        value = extractcdaTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
                    } else {
                        value = extractTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
                    }
                    break;
                }
                case 12:
                case 13:
                case 32: {
                    // An integration select stores the value through persistDataForInsertTaskDS
                    // and keeps the key of the stored row; an empty list gives null.
                    if (nviewComp.isIntegrationComponent()) {
                        if (value instanceof List && ((List) value).isEmpty()) {
                            return null;
                        }
                        Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(
                                nviewComp.getComponentID(), value.toString(), (DelugeSystemProps) systemProps);
                        value = row.get(nviewComp.getRefNViewPK());
                        break;
                    }
                    // A list given to a single-select field keeps only its first element.
                    value = nviewComp.isSingleSelectComponent() && value instanceof List
                            && ((List) value).size() > 0 ? ((List) value).get(0) : value;
                    NView refNView = nviewComp.getRefNView();
                    if (nviewComp.isLookup()) {
                        refNView.loadNViewCompDetails();
                        NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
                        // -Select- or an empty string on a text display field means no choice, so
                        // null is returned.
                        if (("-Select-".equals(value) || "".equals(value)) && refComp.getDataType()
                                .equals(DataTypes.DelugeType.STRING.getTypeAsString())) {
                            return null;
                        }
                        // Lookups whose display field is a date, date-time or user field have the
                        // value converted to that field's stored form first, so the match below
                        // compares like with like.
                        if (refComp.isDateComponent() || refComp.isDateTimeComponent()
                                || refComp.isSystemLookup()) {
                            if (value instanceof List) {
                                List<Object> temp = new ArrayList<>();
                                for (Object eachElement : (List) value) {
                                    Object validatedValue = validateAndGetValue(refComp, eachElement, true, false);
                                    temp.add(validatedValue);
                                }
                                value = temp;
                            } else {
                                value = validateAndGetValue(refComp, value, true, false);
                            }
                        }
                    } else {
                        // On a component of type 12 that is not a lookup, -Select- and the empty
                        // string also mean no choice.
                        if (nviewComp.getComponentType() == 12 && ("-Select-".equals(value) || "".equals(value))) {
                            return null;
                        }
                    }
                    String tableName = refNView.getTableName();
                    Criteria lookupCriteria;
                    // The value is then matched against the field's column in the referenced table
                    // with the list comparator 8 or the single comparator 0, and getValueForColumn
                    // returns the matching keys.
                    if (value instanceof List) {
                        lookupCriteria = new Criteria(new Column(tableName, nviewComp.getColumnName()),
                                ((List) value).toArray(), 8);
                    } else {
                        lookupCriteria = new Criteria(new Column(tableName, nviewComp.getColumnName()), value, 0);
                    }
                    Object pkValue = getValueForColumn(tableName, lookupCriteria, refNView.getPk(), nviewComp);
                    if (pkValue instanceof List) {
                        // Duplicate keys are removed while keeping first-seen order, so [5, 7, 5]
                        // becomes [5, 7].
                        pkValue = new ArrayList<>(new LinkedHashSet<>((List<?>) pkValue));
                    }
                    value = pkValue;
                    break;
                }
                case 15: {
                    // This type covers both date-time and time values: date-time text is parsed in
                    // the app's format and zone, time text becomes a java.sql.Time.
                    if (nviewComp.isDateTimeComponent()) {
                        String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                        String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                        String dateVal = value.toString();
                        try {
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat, getTimeZone(), userTimeZone);
                            value = new Timestamp(((Date) value).getTime());
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::", e);
                        }
                    } else if (nviewComp.isTimeComponent()) {
                        Time timeValue = Time.from(value.toString());
                        value = timeValue.getSQLTime();
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 18:
                case 138:
                case 137: {
                    // File values are copied to a new path for this record; an ExecutionException,
                    // such as a limit error, is rethrown unchanged, and any other failure falls
                    // back to the given name cleaned by getFilePath.
                    try {
                        value = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(),
                                systemProps.getLoginName(), systemProps.getAdminZuID());
                    } catch (ExecutionException e) {
                        throw e;
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Invalid Files updated through Deluge - File Type : {0}, Value : {1},", new Object[]{value.getClass(), value});
                        LOGGER.log(Level.SEVERE, "ValidateAndGetValue unable to duplicate file path. Exception Trace ::::", e);
                        value = getFilePath(value.toString(), null);
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 20: {
                    // On new-live accounts, values that point at stored files are duplicated like
                    // file fields, while external image links are kept as given; the result is
                    // always stored as a string.
                    boolean isNewLive = FeatureStatusUtil
                            .isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
                    boolean isExternalImageLink = value instanceof String
                            && !AppCreatorUtil.isZFSImage((String) value);
                    if (isNewLive && !isExternalImageLink) {
                        value = getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(),
                                systemProps.getLoginName(), systemProps.getAdminZuID());
                    }
                    if (!(value instanceof String)) {
                        value = value.toString();
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 21: {
                    value = value.toString();
                    // A value that already holds an anchor tag is kept; a bare URL is wrapped by
                    // parseUrlField with the field's target, new for target 1 and same otherwise.
                    if (((String) value).startsWith("<a")) {
                        LOGGER.log(Level.SEVERE, "Url Field Value with <a> tag");
                    } else {
                        HashMap<String, Object> urlDetails = new HashMap<>();
                        urlDetails.put("zcurl-", value);
                        String target = ((UrlComponentBean) nviewComp).getTarget() == 1 ? "new" : "same";
                        urlDetails.put("zctarg-", target);
                        value = AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    DelugeUtil.printMaxLengthLogger(formField, value);
                    break;
                }
                case 22: {
                    String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
                    String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
                    // A Long is read as epoch milliseconds and returned without the checks and
                    // zone shift the other inputs get.
                    if (value instanceof Long) {
                        value = new Timestamp((Long) value);
                        LOGGER.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
                        break;
                    }
                    if (!(value instanceof Timestamp) && !(value instanceof java.sql.Date)) {
                        String dateVal = value.toString();
                        try {
                            // Text is parsed with the app's date format; a failed parse is logged
                            // and skips the work-hour check and the zone shift.
                            value = DataTypes.convertStringToDate(dateVal, userDateFormat);
                        } catch (ParseException e) {
                            LOGGER.log(Level.SEVERE, " ValidateAndGetValue date convertion failed. Exception captured ::::", e);
                            break;
                        }
                    }
                    try {
                        Date date = (Date) value;
                        if (!CPAImplUtil.isValidWorkHour(formField, date,
                                Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
                            LOGGER.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::",
                                    nviewComp.getNView().getFormID());
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception while doing CPA Date time Validation :::", ex);
                    }
                    // The instant is moved from the app user's zone to the database zone, so every
                    // stored date-time uses the same zone.
                    value = DataTypes.convertTimeZone(
                            value instanceof Timestamp
                                    ? (Timestamp) value
                                    : new Timestamp(((Date) value).getTime()),
                            userTimeZone, getTimeZone());
                    break;
                }
                case 38: {
                    // The status text is mapped to its lock constant's integer; text that matches
                    // no constant gives null.
                    Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST
                            .getLockContant((String) value);
                    if (lockConst != null) {
                        value = lockConst.getIntValue();
                    } else {
                        value = null;
                    }
                    break;
                }
                case 30:
                    // The value is resolved to a user id by name or by email, depending on the
                    // field's user type; for a users field, a null result or the INVALID_USER_NAME
                    // marker raises invalidUserName.
                    value = getUserIdFromUserValue((String) value, nviewComp.getUserTypeEmail(),
                            nviewComp.getComponentID());
                    if ((value == null || value.equals(OperatorConstants.INVALID_USER_NAME))
                            && nviewComp.isUsersField()) {
                        throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr",
                                new String[]{nviewComp.getLinkName()}, -1);
                    }
                    break;
                case 29: {
                    RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) nviewComp;
                    // Dropdown values get the same date formatting as text fields and are then
                    // checked against the dropdown's maximum length.
                    if ((value instanceof Date || value instanceof Timestamp)
                            && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType())) {
                        if (FeatureUtil.isFeatureEnabled(346)) {
                            value = value.toString();
                        } else {
                            value = DataTypes.convertDateToString(value,
                                    nviewComp.getNView().getSymbolTable().getDateFormat(),
                                    nviewComp.getNView().getSymbolTable().is24HrFormat());
                        }
                    } else {
                        value = value.toString();
                    }
                    if (relCompBean.getMaxLength() < value.toString().length()) {
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "dropdownLengthExceeded",
                                new String[]{nviewComp.getLinkName(), String.valueOf(relCompBean.getMaxLength())}, -1);
                    }
                    break;
                }
                case 39: {
                    // Only link fields of link type 4 may be set; any other type files a
                    // systemFieldsNoUpd error, and the text is then turned into its AR model id.
                    if (((LinkComponentBean) nviewComp).getLinkFieldType() != 4) {
                        ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd",
                                new String[]{nviewComp.getLinkName()}, -1));
                    }
                    ARDetails arDetails = ARDetails.getInstance();
                    value = arDetails.getARModelID(String.valueOf(value));
                    break;
                }
                default: {
                    break;
                }
            }
            // Character-type fields are also checked against the column length; only a
            // columnMaxLengthError becomes an execution error, and other validation errors are
            // logged and ignored.
            if (FormConstants.charTypeFields.contains(nviewComp.getComponentType())) {
                try {
                    FormValidator.validateColumnLength(formField, (String) value);
                } catch (CreatorCustomException ccex) {
                    LOGGER.log(Level.SEVERE, "Exception captured while validating and getting values ::::", ccex);
                    if (ccex.getMessage() != null && ccex.getMessage().equals("columnMaxLengthError")) {
                        HashMap errorDetailsMap = ccex.getErrorDetailMap();
                        throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded",
                                new String[]{nviewComp.getLinkName(), String.valueOf(errorDetailsMap.get("MAX_LENGTH"))},
                                -1, ccex);
                    }
                }
            }
            // Encryption runs last, so the encrypted value is the converted one rather than the
            // value as given.
            value = encrypt && nviewComp.getIsEncrypted().booleanValue()
                    ? EARUtil.encrypt(formField, value) : value;
            return value;
        } catch (Exception e) {
            // Every failure is logged and rethrown unchanged, so the caller sees the original
            // error.
            LOGGER.log(Level.SEVERE, "Unable to create other app CATCH block :::", e);
            throw e;
        }
    }

	/**
	 * Adds the system columns an update must refresh: modified user name and id, modified time,
	 * and the modifier's IP address, each encrypted when its field is. The login user's id is
	 * resolved for every system component; an unknown name gives INVALID_USER_NAME, which is
	 * replaced by the public user id. Migrated forms write the user name next to the id.
	 */
	@Override
	public void updateDefaultColumns(NView refNView, UpdateQuery updQry) throws Exception
	{
		
		List<DelugeFormComponentBean> modifiedCompNames = ((DelugeFormBean) refNView).getSystemComponents(Boolean.TRUE);
		
		for(int compInd=0; compInd<modifiedCompNames.size(); compInd++)
		{
			NViewComponent nviwComp = modifiedCompNames.get(compInd);
			String columnName = nviwComp.getColumnName();
			Long userID = getUserId(systemProps.getLoginName());
			
			if(userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID = getPublicUserId();
			}
			
			if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
			{
				if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))
				{
					if(FormUtil.isMigratedForm(refNView.getFormID()))
					{
						updQry.addColumn((DataModelConstants.COLUMN_MODIFIEDUSER), getHandledSystemValue(nviwComp, systemProps.getLoginName()));
					}
					
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID, getHandledSystemValue(nviwComp, userID));
				}
				else
				{
					updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(nviwComp, systemProps.getLoginName()));	
				}			
			}
			else if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				// Each update stamps the current time, unlike inserts, which round it to the
				// second in getDefaultColumns.
				updQry.addColumn(columnName, getHandledSystemValue(nviwComp, new Timestamp(System.currentTimeMillis())));
			}
			else if("Modified_User_IP_Address".equals(nviwComp.getLinkName())){
				updQry.addColumn(columnName, getHandledSystemValue(nviwComp, systemProps.getIPAddress()));
			}
		}
	}

		
	/**
	 * Encrypts a system value when its field is marked encrypted; null and values of plain fields
	 * pass through unchanged.
	 */
	public Object getHandledSystemValue(NViewComponent nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException
	{
	    if (value == null)
	    {
	        return value;
	    }
	    
		if(nviewComp != null && nviewComp.getIsEncrypted())
		{
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			return EARUtil.encrypt(formField, value);
		} 
		
		return value;
	}

	public void addFormulaFieldsForMainForm(NView refNView, NViewComponent subFormComp, Long pk, ExecutionReferencer referencer, CommonTree statementTree)
	{
	    CalculateFormula.addFormulaFieldsToClientTaskHolder(refNView, subFormComp, pk, referencer, statementTree, systemProps);	
	}
	
	public void addFormulaFields(NView refNView, Long pk, RunTimeApp dataSet)
	{
		CalculateFormula.addFormulaFieldsToEntitySet(refNView, pk, dataSet, systemProps, delugeFileSource);
	}
	
	/**
	 * Copies the default system columns into the in-memory entity, leaving out added and modified
	 * time.
	 */
	public void addDefaultColumns(NView refNView, Entity entity) throws DataAccessException
	{	
		Map defaultCols = getDefaultColumns(refNView, null);
		Iterator iter = defaultCols.keySet().iterator();
		while (iter.hasNext())
		{
			String colName = (String) iter.next();
			if(!colName.equals(DataModelConstants.COLUMN_ADDEDTIME) && !colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME))
			{
				entity.addOrUpdateColumn(colName, defaultCols.get(colName));	
			}
		}
	}

	/**
	 * Builds the system column values for a new record: user ids for new and migrated forms, user
	 * names for migrated and other forms, IP addresses when the form has those fields, and one
	 * timestamp shared by added and modified time. A null userID means the login user. An unknown
	 * user, INVALID_USER_NAME, is replaced by the public user id on migrated and new forms.
	 */
	public Map getDefaultColumns(NView refNView, Long userID) throws DataAccessException
	{
		// Round the current time to the nearest second
		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// Example: 12:00:00.6 becomes 12:00:01.0, while 12:00:00.4 becomes 12:00:00.0.
		if(addedTime.getNanos() >= 500000000)
		{
			addedTime.setSeconds(addedTime.getSeconds() + 1);
		}
		addedTime.setNanos(0);
		boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());

		Map<String, Object> defaultColumnsMap = new HashMap<String, Object>();
		userID = (userID == null ? getUserId(systemProps.getLoginName()) : userID);
		// The user name is looked up before any public-user swap, so it belongs to the original
		// id.
		String addedUser = AppCreatorAuthUtil.getUserName(userID);
		if(FormUtil.isMigratedForm(refNView.getFormID())){
			if(userID.equals(OperatorConstants.INVALID_USER_NAME)){
				userID = getPublicUserId();			
			}
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
		}
		else if(isNewForm)
		{
			if(userID.equals(OperatorConstants.INVALID_USER_NAME)){
				userID = getPublicUserId();
			}
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
		}
		else
		{
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
		}

		HashMap<String, ZCFormField> ipFieldsMap = null;
		// The IP field map is loaded only when the added IP field exists, and the modified IP
		// entry reads the same map.
		if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)){
			try{
				ipFieldsMap = ZCFormWrapper.getInstance(refNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
			}
			catch(Exception ex){
				LOGGER.log(Level.SEVERE, "Exception while getting IP_Fields Map ::::", ex);
			}
			defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), systemProps.getIPAddress());
		}
		if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)){
			defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), systemProps.getIPAddress());
		}
		// Added and modified time share one rounded timestamp, so a new record shows no gap
		// between them.
		defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
		defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);		

		return defaultColumnsMap;
	}

	/**
	 * Adds the default system columns to both an insert query and its entity. If the query already
	 * carries an added-user id, the defaults are computed for that user instead of the login user.
	 * Values of encrypted system fields are encrypted first. The added IP and added time columns
	 * are added only when the query's column map does not already hold them, while every other
	 * default is added in all cases.
	 */
	@Override
	public void addDefaultColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception
	{
		HashMap<Column, Object> columns = insQry.getColumns();
		Long addedUser = null;
		Column addCol = new Column(insQry.getTableName(), DataModelConstants.COLUMN_ADDEDUSER_ID);
		if(columns.containsKey(addCol)){
			addedUser = (Long)columns.get(addCol);
		}
		Map defaultCols = getDefaultColumns(refNView, addedUser);
		for(Object nviewComp : refNView.getSystemComponents(false))
		{
			
			DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean) nviewComp;
			if(nviewComponent != null)
			{
				if(defaultCols.containsKey(nviewComponent.getColumnName()))
				{	
					Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getColumnName()));
					defaultCols.put(nviewComponent.getColumnName(), handledValue);
				}
			}
		}
		Iterator iter = defaultCols.keySet().iterator();		
		// A form without an added IP field gives an empty column name here, which no default
		// column matches.
		ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
		String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName(); 	
		while (iter.hasNext())
		{
			String colName = (String) iter.next();
			Object value = defaultCols.get(colName);
			if(colName.equals(addIPColName) || colName.equals(DataModelConstants.COLUMN_ADDEDTIME)){
				if(!columns.containsKey(colName)){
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
	 * Fills a new record with each field's initial value and returns the ids of the fields it set.
	 * Initial values with system variables are formatted with the script's properties, then
	 * validated and encrypted by validateAndGetValue; plain initial values go through
	 * getHandledValue. Other fields are added only when they are not related fields and the value
	 * is neither null nor empty.
	 */
	@Override
	public List<Long> addInitialColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception
	{
		MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
		HashMap<String, NViewComponent> formCompList = refNView.getNViewComponents();
		List<Long> initialColumns = new ArrayList<Long>();
		for(String compName : formCompList.keySet())
		{
			NViewComponent nViewComp = formCompList.get(compName); 
			ZCFormField formField = (ZCFormField) mmb.getFormField(nViewComp.getComponentID());
			Object val;
			if(formField.getHasSystemVariable())
			{
				JSONObject configVals = new JSONObject();
				configVals.put("deluge", systemProps);
				val = formField.getFormattedInitialValue(configVals);
				val = validateAndGetValue(nViewComp, val, true, false);
			}
			else
			{
				val = formField.getInitialValue();
				val = getHandledValue(nViewComp, val);
			}
				
			// Component types 20 and 18 are always stored, even when the initial value is empty
			if(formField.getFormComponentEntity().getComponentType().intValue() == 20 || formField.getFormComponentEntity().getComponentType().intValue() == 18) 
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
				initialColumns.add(nViewComp.getComponentID());
				// The insert query gets the value with characters escaped for the insert, while
				// the entity keeps the unescaped value.
				insQry.addColumn(nViewComp.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
			} 
			else if(!formField.isRelatedField() && val != null && !val.equals(""))
			{
				entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
				initialColumns.add(nViewComp.getComponentID());
				insQry.addColumn(nViewComp.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));	
			}
		}
		return initialColumns;
	}

	/**
	 * Fetches one third-party record for an integration component and returns it as a one-entity
	 * set keyed by the referenced table name; response keys are field link names mapped to their
	 * columns, and a null response gives an empty map.
	 */
	public HashMap<String, EntitySet> fetchIntegrationData(NViewComponent nviewComp, String tpRecId) throws Exception
	{
		JSONObject responseData =  com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(nviewComp.getComponentID(), tpRecId);
		HashMap returnMap = new HashMap();
		if (responseData != null)
		{
			NView refNView = nviewComp.getRefNView();
			Entity entity = new Entity(refNView.getTableName());
			Iterator iter = responseData.keys();
			com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(refNView.getTableName());
			while (iter.hasNext())
			{
				String fieldName = iter.next().toString();
				String colName = refNView.getNViewCompDetail(fieldName).getColumnName();
				entity.addColumn(Util.convertToColumnValObj(table, colName, responseData.get(fieldName)));
			}
			EntitySet entitySet = EntitySet.getInstance();
			entitySet.addEntity(entity);
			returnMap.put(refNView.getTableName(), entitySet);
		}
		return returnMap;
	}

	/**
	 * Converts a stored value back into the form a script sees, the reverse of
	 * validateAndGetValue: encrypted values are decrypted, numbers are scaled or made whole, date
	 * and date-time text is parsed into java.sql types, user ids become user names, lookups
	 * recurse into their display field, record status and link ids become display text, and image
	 * links get the export server's domain. Null and blank values come back unchanged.
	 */
	@Override
	public Object getHandledValue(NViewComponent nviewComp, Object value) {
		if (value == null || value.toString().trim().isEmpty()) {
			return value;
		}
		value = value != null ? value : "";
		if (nviewComp.getIsEncrypted() ){
            try {
                ZCFormField zcff = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
                value = EARUtil.decrypt(zcff, value);
            }
            catch(RuntimeException re){
                LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
                // A RuntimeException whose cause chain holds an SQLException within the configured
                // depth is filed as an SQL error; other failures are only logged and leave the
                // value as read.
                if(isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth())){
                    LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
                    ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
                }
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while decrypting value length {0}", value.toString().length());
                LOGGER.log(Level.SEVERE, "Exception captured ::::" , e);
            }
		}

		switch (nviewComp.getComponentType()) {
			case 6:
			case 7:
			case 5:
			case 19:
					// A unique-value placeholder means no real value yet, so null is returned; a
					// record variable gives its first lookup value, or null when it has none.
					if (value instanceof UniqueValueHolder) {
						return null;
					}
					else if(value instanceof LocalValueObject) {
						List val = ((ValueInterface) value).getLookupFieldValues();
						if(val == null || val.isEmpty()){
							return null;
						}
						else{
							value = val.get(0);
						}
					}
					NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
					int decimalLength = numberComp.getDecimalLength();
					try {
						// The live field metadata overrides the bean's decimal length when it can
						// be read; failures leave the bean's value.
						ZCFormField countField = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZuID().toString(), nviewComp.getComponentID());
						decimalLength = countField.getDecimalLength();
					}
					catch(RuntimeException re){
						LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
						if(isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth())){
							LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while getting field for decimal length : {0,e} with trace ::::", nviewComp.getColumnName());
						LOGGER.log(Level.SEVERE, "Exception trace ::::", ex);
					}
					// Example with two decimals: 3.14159 becomes 3.14; on a BIGINT column, or with
					// no decimals, 3.9 becomes 3 because longValue drops the fraction.
					if (decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT")) {
						BigDecimal val = new BigDecimal(value.toString());
						value = val.setScale(decimalLength, RoundingMode.HALF_UP);
					} else {
						BigDecimal val = new BigDecimal(value.toString());
						value = val.longValue();
						LOGGER.log(Level.INFO, "getHandledvalue {0,e}", new Object[]{value});
					}
                    break;
			case 22:// Date Time field
				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
				String dateVal;
				// LocalDateTime values are first turned into Timestamp text so they parse like the
				// rest.
				if(value instanceof LocalDateTime){
					Timestamp ts =Timestamp.valueOf((LocalDateTime)value);
					dateVal=ts.toString();
					}
				else
				 dateVal = value.toString();
				try {
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, getTimeZone());
					value = new java.sql.Timestamp(((Date)value).getTime());
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while converting value to date time. Exception captured ::::", ex);
				}
				break;
			case 10:// Date field
				userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				dateVal = value.toString();
				try {
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
					value = new java.sql.Date(((Date)value).getTime());
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while converting value to date. Exception captured ::::", ex);
				}
				break;
			case 30:
			try{
				// Multi-user fields turn each id into a name; a single Long becomes a one-name
				// list and any other single value an empty list. A value that is not numeric is
				// treated as already being a name and left unchanged.
				if (nviewComp.isMultiSelectUsersField()) {
					List<String> handledVals = new ArrayList<String>();
					if (value instanceof List) {
						for (Object val : (List) value) {
							handledVals.add(AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(val.toString()))));
						}
					} else {
						if (value instanceof Long) {
							handledVals.add(AppCreatorAuthUtil.getUserName((Long) value));
						}
					}
					value = handledVals;
				} else {
					value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
				}
				}
				catch(NumberFormatException ne){
					LOGGER.log(Level.SEVERE, "Given value is already a username : {0,e}.", value);
					LOGGER.log(Level.SEVERE, "Exception captured ::::",ne);
				}
				catch(DataAccessException de){
					LOGGER.log(Level.SEVERE, "DBException Suppressed while getting username for the value : {0,e}.", value);
					LOGGER.log(Level.SEVERE, "Exception captured ::::",de);
				}
				break;
			case 12:
			case 13:
			case 32:
				try {
					// Lookups are handled by recursing into the referenced display field, so the
					// value takes that field's readable form.
					if(nviewComp.getRefNView() != null){
						nviewComp.getRefNView().loadNViewCompDetails();
						value = getHandledValue(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()), value);
					}
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while getting refNview ::::", ex);
				}
				break;
			case 15://DateTime 
				if(nviewComp.isDateTimeComponent()){
					userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
					userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
					dateVal = value.toString();   
					try {
						value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, getTimeZone());
						value = new java.sql.Timestamp(((Date)value).getTime());

					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::", ex);
					}
				}
				else if(nviewComp.isTimeComponent()){
					value = Time.from(value.toString());
				}
			break;
			case 38:
				// The stored integer is mapped back to its lock constant's display text; an
				// unknown integer gives null.
				Integer isStatus = (Integer)value;
				Fields.RECORD_STATUS.LOCK_CONST lk_constant = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
				if(lk_constant!=null){
				return lk_constant.getDisplayValue();
				}
				return null;
			case 39:
				LinkComponentBean m_LinkBean = (LinkComponentBean)nviewComp;
				// Link type 4 stores AR model ids, which are turned back into model names.
				if(m_LinkBean.getLinkFieldType()==4) {
					try {
						ARDetails arDetailsIns = ARDetails.getInstance();
						value = arDetailsIns.getARModelName(Long.parseLong(String.valueOf(value)));
					}
					catch(RuntimeException re){
						LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
						if(isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth())){
							LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					}
					catch(Exception exp){
						LOGGER.log(Level.SEVERE, "Exception while getting OptionValue for LinkField ::::" ,exp);
					}
				}
				else{
					try {
						 Long appID = m_LinkBean.getNView().getAppID();
						 // With blueprint v2, status and current stage store option ids shown as
						 // option values, and the name stores a blueprint id shown as its display
						 // name; without it, option ids become option values and text is kept.
						 if(BlueprintUtil.isBlueprintV2Enabled(appID)) {
							 BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(m_LinkBean.getLabelName());
							 switch (jobField) {
								 case CURRENT_STAGE:
								 case STATUS:
									 ZCFormField zcField =(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
									 value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
									 break;
								 case NAME:
									 Long blueprintID = (Long) value;
									 String blueprintName = ZCBlueprint.getInstance(blueprintID).getDisplayName();
									 value = blueprintName;
									 break;
								 default:
									 break;
							 }
						 }else {
							 ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							 if (value instanceof String) {
								 value = value.toString();
							 } else {
								 value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
							 }
						 }
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while getting value for LinkField ::::", ex);
						ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, ex);
						ErrorUtil.fileError(eexp);
					}
				}
			break;
			case 11:// Time Component
				value = Time.from(value.toString());
				// no break: continues into case 20
			case 20:

				// On new-live accounts, image tags whose source uses the relative /sharedBy/ path
				// get the export server's domain put in front, so the source becomes an absolute
				// https address.
				boolean isNewLive= FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
				String imgValue=String.valueOf(value);
				if(isNewLive && imgValue.indexOf("<img")!=-1 && imgValue.indexOf("src")!=-1 && imgValue.indexOf("/sharedBy/")!= -1){
					String creatorExportUrl  = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
					imgValue=imgValue.replaceAll("/sharedBy/","https://"+creatorExportUrl+"/sharedBy/");
					value=imgValue;
				}
				break;
			default:
				break;
		}
		return value;
	}
	
	/**
     * To check if the given throwable's cause has an SQLException.
     *
     * @param cause Throwable object
     * @return boolean.
     */
    private boolean isSQLExceptionCause(Throwable cause, int maxSQLExceptionDepth) {
    	if(maxSQLExceptionDepth <= 0) { // depth limit reached
    		return false;
    	}
    	
        if (cause instanceof SQLException) {
            return true;
        } else {
            // Each step down the cause chain uses one unit of depth. Example: with depth 3, an
            // SQLException two causes down is found, while one four causes down is not.
            return ((cause != null) && isSQLExceptionCause(cause.getCause(), maxSQLExceptionDepth-1));
        }
    }
	
	@Override
	public Object getValueForColumn(String tableName, Criteria criteria, String columnName, NViewComponent nviewComp) throws Exception {
		return getValueForColumn(tableName, criteria, new Column(tableName, columnName), nviewComp);
	}
	
	/**
	 * Reads rows of tableName matching the criteria and returns selectColumn from them: one value
	 * for a single-value criteria, or a list for a list criteria with comparator 8. For non-lookup
	 * select fields, values with no row are added to the table as new rows with rising
	 * SEQUENCE_NUMBER, creating the option on first use; for lookups a missing value raises
	 * nonLkpValExcep.
	 */
	@Override
	public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception {

		Persistence pers = PopulationUtil.getPersistence();

		com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
		selQry.addSelectColumn(new Column(null, "*"));
		selQry.setCriteria(criteria);
		DataObject resultantObject = pers.get(selQry);
		String columnName = criteria.getColumn().getColumnName();
		if (criteria.getComparator() == 8) {
			List values = new ArrayList();
			Object[] valList = (Object[]) criteria.getValue();
			// New rows are numbered from the table's current maximum upward, one per row; example:
			// a maximum of 9 and two new values give rows numbered 9 and 10.
			Long seqNo = isNonLookupComponent(nviewComp) ? WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1L;
			DataObject dobj = DataAccess.constructDataObject();
			for (int valInd = 0; valInd < valList.length; valInd++) {
				Criteria valCriteria = new Criteria(new Column(tableName, columnName), valList[valInd],0);
				Row valRow = resultantObject.getRow(tableName, valCriteria);
				if (valRow == null && isNonLookupComponent(nviewComp)) {
					Row childRow = new Row(tableName);
					childRow.set(columnName, valList[valInd]);
					childRow.set("SEQUENCE_NUMBER", seqNo);
					dobj.addRow(childRow);
					seqNo++;
				} else if (valRow == null) {
					throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), String.valueOf(valList[valInd]), nviewComp.getRefNViewName()}, -1);
				} else {
					// Found values are added in the order given, and all newly added rows follow
					// after them, so the result can be ordered differently from the input.
					values.add(valRow.get(selectColumn.getColumnName()));
				}
			}
			pers.add(dobj);
			Iterator<Row> rows = dobj.getRows(tableName);
			while (rows.hasNext()) {
				Row valRow = rows.next();
				values.add(valRow.get(selectColumn.getColumnName()));
			}
			return values;
		} else {
			// For a single value only the first matching row is used.
			Row valRow = resultantObject.getRow(tableName);
			Object returnValue;
			if (valRow == null && isNonLookupComponent(nviewComp)) {
				Long seqNo = WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER");
				DataObject dobj = DataAccess.constructDataObject();
				valRow = new Row(tableName);
				valRow.set(columnName, criteria.getValue());
				valRow.set("SEQUENCE_NUMBER", seqNo);
				dobj.addRow(valRow);
				pers.add(dobj);
				// The returned column is read from the row after it has been added to the
				// database.
				returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
			} else if (valRow == null) {
				throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), String.valueOf((Object) criteria.getValue()), nviewComp.getRefNViewName()}, -1);
			} else {
				returnValue = valRow.get(selectColumn.getColumnName());
			}
			return returnValue;
		}
	}

	@Override
	public boolean isClientSelectTaskEnabled() {
		return FeatureUtil.isFeatureEnabled(777);
	}

	@Override
	public boolean isNonLookupComponent(NViewComponent nviewComp) {
		// True for multi-select fields and for non-inline select fields, as long as they are not
		// lookups; these are the fields whose missing values getValueForColumn adds as new rows.
		return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || nviewComp.isSelectComponent() && !(nviewComp.isInlineComponent()));
	}

	/**
	 * For non-inline select fields, resolves the given display values to rows of the referenced
	 * table, adding rows that do not exist yet, and returns what getValueFromRow or
	 * getValueFromRows build from them. Values may be a JSONArray, a List, an array or a single
	 * value; timestamps are first converted to the display field's stored form and all other
	 * values to strings. Other fields, and null values, are returned unchanged.
	 */
	@Override
	public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws DataAccessException {
		LiveAppData liveApp = (LiveAppData) runTimeApp;
		if(formField.isSelectComponent() && !formField.isInlineComponent()){
			NView formBean = formField.getRefNView();
			String tableName = formBean.getTableName();
			if (value == null) {
				return value;
			}

			List<Column> selectColumns = new ArrayList<Column>();
			selectColumns.add(new Column(tableName, formBean.getPk()));
			selectColumns.add(new Column(tableName, formBean.getBasedIDColumn()));

			List<String> selectColumnNames = new ArrayList();
			selectColumnNames.add(formBean.getPk());
			selectColumnNames.add(formBean.getBasedIDColumn());

			// The key and based-id columns are always selected, and selectColumn is added only
			// when it differs from the based-id column, so no column appears twice.
			if (!formBean.getBasedIDColumn().equals(selectColumn)) {
				selectColumns.add(new Column(tableName, selectColumn));
				selectColumnNames.add(selectColumn);
			}
			boolean isLookup = formField.isLookup();
			boolean isSingleSelectComp = formField.isSingleSelectComponent();

			Object valuelist[];
			if (value instanceof JSONArray) {
				valuelist = convertToArray((JSONArray) value);
			} else if (value instanceof List) {
				if (isSingleSelectComp) {
					// A single-select field keeps only the first list element, or null for an
					// empty list.
					value = ((List) value).size() > 0 ? ((List) value).get(0) : null;
					valuelist = new Object[1];
					valuelist[0] = value;
				} else {
					valuelist = ((List) value).toArray();
				}
			} else if (value instanceof Object[]) {
				valuelist = (Object[]) value;
			} else {
				valuelist = new Object[1];
				valuelist[0] = value;
			}

			if (valuelist.length > 0) {
				// The type of the first element decides for the whole array, so a mix of
				// timestamps and other values is handled by the first element's kind.
				if (valuelist[0] instanceof java.sql.Timestamp) {
					try {
						formBean.loadNViewCompDetails();
						for (int i = 0; i < valuelist.length; i++) {
							valuelist[i] = validateAndGetValue(formBean.getNViewCompDetail(formField.getRefNViewComp()), valuelist[i], true ,false).toString();
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while getting db value ::::" , ex);
					}
				} else {
					for (int i = 0; i < valuelist.length; i++) {
						valuelist[i] = valuelist[i] != null ? valuelist[i].toString() : null;
					}
				}
			}

			if (isSingleSelectComp) {
				DataObject valueObject;
				Row dataRow = null;
				if (formField.isIntegrationComponent()) {
					try{
						dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(formField.getComponentID(), value.toString(), (DelugeSystemProps) systemProps);
						// An integration row whose key is not a Long gets a temporary key from the
						// live app data, so it can be referenced before it is saved.
						if (!(dataRow.get(formField.getRefNViewPK()) instanceof java.lang.Long)) {
							dataRow.set(formField.getRefNViewPK(), ExecutionUtil.getNextTemporaryPK(liveApp, (DelugeFormComponentBean) formField));
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception while getting db integ value ::::" , ex);
					}
				} else {
					valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
					dataRow = valueObject.getRow(tableName);
				}
				if (dataRow != null) {
					return ExecutionUtil.getValueFromRow(dataRow, liveApp, formBean, formField, selectColumnNames);
				} else {
					return null;
				}
			} else {
				DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
				Iterator<Row> dataRows = valueObject.getRows(tableName);
				return ExecutionUtil.getValueFromRows(dataRows, liveApp, formBean, formField, selectColumnNames);
			}
		}
		return value;
	}

	/**
	 * Returns the service zuid in place of the owner's when the owner's space is an organisation;
	 * otherwise, or on any failure, the owner zuid is returned.
	 */
	@Override
	public Long getISCZuid(Long ownerZUID) {
		try{
			PublicUserMetaManagerBean pMmbi=PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersBySpaceId(ownerZUID);
			if(users.getIsOrg()) {
				ownerZUID=CreatorIAMUtil.getIscZuid();
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while getting isc zuid ::::", e);
		}
		return ownerZUID;
	}
	
	/**
	 * Loads the referenced records for a list of lookup entities in one query, then returns the
	 * entities again from the app's entity set. Entities missing the current component's column
	 * are fetched from the referenced table by key; when all are present and the component is a
	 * group field, only group rows not already held by the group form are fetched. When nothing
	 * needs fetching the input list is returned unchanged.
	 */
	@Override
	public List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities, boolean isCurrentEntity) throws DataAccessException {
		if(entities != null && !entities.isEmpty()) {
			List<Entity> entitiesToBeFetched = new ArrayList<Entity>();
			String columnName = currComp.getColumnName();
			boolean isGroupField = currComp.isGroupField();
			Iterator<Entity> iter = entities.iterator();
			List<Long> pks= new ArrayList<Long>();
			while(iter.hasNext()) {
				Entity entity = iter.next();
				if(entity != null && !entity.hasColumn(columnName)) {
					entitiesToBeFetched.add(entity);
				} else if(entity != null && isGroupField){
					// Only entities that already hold the group column contribute keys for the
					// group-only fetch.
					pks.add((Long) entity.getValue(columnName));
				}
			}
			com.adventnet.ds.query.SelectQuery sq = null;
			NView refNView = nviewComp.getRefNView();
			EntitySet entitySet = EntitySet.getInstance();
			entitySet.addEntities(entities);
			List<String> selectColumnNames = null;
			if(!entitiesToBeFetched.isEmpty()){
				EntitySet entitySetToBeFetched = EntitySet.getInstance();
				entitySetToBeFetched.addEntities(entitiesToBeFetched);
				sq = new SelectQueryImpl(new Table(refNView.getTableName()));
				selectColumnNames = DelugeUtil.addColumnsToSelectQuery(refNView, currComp, sq);
				sq.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), entitySetToBeFetched.getPKs().toArray(), 8));
				if(isGroupField){
					String tableName = currComp.getRefNViewTableName();
					String tablePk = currComp.getRefNViewPK();
					// For a group field, the group table is joined on the group column so one
					// query returns both the records and their group rows.
					sq.addJoin(new Join(refNView.getTableName(), tableName, new String[]{currComp.getColumnName()}, new String[]{tablePk}, 1));
					sq.addSelectColumn(new Column(tableName, "*"));
				}
			} else if(isGroupField){
				if(checkPkInFormEntity(runTimeApp.getForm(currComp.getGroupFormId()).getEntitySet(), pks, null, isCurrentEntity)){
					String tableName = currComp.getRefNViewTableName();
					String tablePk = currComp.getRefNViewPK();
					sq = new SelectQueryImpl(new Table(tableName));
					sq.addSelectColumn(new Column(tableName, "*"));
					sq.setCriteria(ZCCriteria.get(new Column(tableName, tablePk), pks.toArray(), 8));
				}
			}
			if(sq!= null) {
				DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
				for (Object tableNameObj : relatedObject.getTableNames()) {
					String tableNameStr = tableNameObj.toString();
					Iterator<Row> childRecords = relatedObject.getRows(tableNameStr);
					// Group table rows fill the group form's entity set; all other rows fill the
					// referenced form's set.
					if(isGroupField && tableNameStr.equals(currComp.getRefNViewTableName())) {
						ExecutionUtil.getValueFromGroupTableRows(childRecords,(LiveAppData)runTimeApp, runTimeApp.getForm(currComp.getGroupFormId()), refNView);
					} else {
						ExecutionUtil.getValueFromRows(childRecords,(LiveAppData) runTimeApp, refNView, nviewComp, selectColumnNames);
					}
				}
				// The entities are read back from the referenced form's entity set by the original
				// keys, after the fetched rows have been added to it.
				return runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
			}
		}
		return entities;
	}
	
	@Override
	public boolean checkPkInFormEntity(EntitySet entitySet, List<Long> pks, String colName, boolean isCurrentEntity){
		// Removes from pks every key whose entity is already held, with colName present when one
		// is given, and reports whether any keys remain to fetch; the list passed in is changed.
		// Example: [1, 2, 3] with 2 held becomes [1, 3] and the result is true.
		List<Long> copyOfPKs = new ArrayList<Long>(pks);
		for(Long pk : copyOfPKs){
			Entity entity = entitySet.getEntity(pk, isCurrentEntity);
			if(entity != null && (colName == null || entity.hasColumn(colName))){
				pks.remove(pk);
			}
		}
		return !pks.isEmpty();
	}
	
	/**
	 * This populates the lookup and related component values of the given entity with respect to the NViewComponent 
	 * @param nviewComp (The NViewComponent of the NView to which the given entity belongs to)
	 * @param entity (The entity(One Record) for which we have to find the related records)
	 * @throws DataAccessException
	 */
	@Override
	public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws DataAccessException {
		try {
			nview.loadNViewCompDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception captured while populating related component values ::::", e);
		}
		NView parentNView = nviewComp.getNView();
		boolean isRelExist = entity.hasColumn(nviewComp.getRelTableName());
		Object pkValue = isRelExist ? entity.getValue(nviewComp.getRelTableName()) : null;
		com.adventnet.ds.query.SelectQuery sq;
		List<String> selectedCols;
		// When the entity already holds the related keys under the relation table's name, the
		// referenced rows are read directly by those keys, with comparator 0 for one key and 8 for
		// several.
		if(isRelExist && pkValue != null) {
			sq = new SelectQueryImpl(new Table(nview.getTableName()));
			selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp,sq);
			if (pkValue instanceof Long) {
				sq.setCriteria(ZCCriteria.get(new Column(nview.getTableName(),nview.getPk()),pkValue, 0));
			} else {
				if (pkValue instanceof ArrayList) {
					pkValue = ((ArrayList)pkValue).toArray();
				}
				sq.setCriteria(ZCCriteria.get(new Column(nview.getTableName(),nview.getPk()),pkValue, 8));
			}
		} else {
			pkValue = entity.getValue(parentNView.getPk());
			// A self lookup goes through the relation table joined back to the same form's table.
			if(nviewComp.isSelfLookUp()){
				sq = new SelectQueryImpl(new Table(nviewComp.getRelTableName()));
				selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp,sq);
				sq.setCriteria(new Criteria(new Column(nviewComp.getRelTableName(),parentNView.getPk()), pkValue, 0));
				sq.addJoin(new Join(nviewComp.getRelTableName(),nview.getTableName(),new String[] {nviewComp.getSelfLookUpRelPK()},new String[]{nview.getPk()},2));
			} else {
				sq = new SelectQueryImpl(new Table(parentNView.getTableName()));
				sq.addSelectColumn(new Column(parentNView.getTableName(), parentNView.getPk()));
				sq.addSelectColumn(new Column(nviewComp.getRelTableName(), "*"));
				selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp,sq);
				// A parent key that is not a Long sets the related value to an empty list without
				// querying.
				if (!(pkValue instanceof Long)) {
					entity.addOrUpdateColumn(nviewComp.getRelTableName(),	new ArrayList());
					return;
				}
				sq.setCriteria(new Criteria(new Column(parentNView.getTableName(), parentNView.getPk()),pkValue, 0));
				sq.addJoin(new Join(parentNView.getTableName(),	nviewComp.getRelTableName(), new String[] { parentNView.getPk() }, new String[] { parentNView.getPk() },2));
				sq.addJoin(new Join(nviewComp.getRelTableName(),nview.getTableName(), new String[] { nview.getPk() }, new String[] { nview.getPk() },2));
			}
		}
		DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
		Object value = ExecutionUtil.getValueFromRows(childRecords,(LiveAppData) runTimeApp,nview, nviewComp, subFormEntity, selectedCols);
		// For a component of type 12 the list is reduced to its first element, or to null when
		// empty.
		if(nviewComp.getComponentType()==12 && value instanceof List) {
			value = ((List) value).isEmpty()?null:((List) value).size()>0? ((List) value).get(0) : value;
		}
		entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
	}
	
	/**
	 * This populates the component values of the given entity with respect to the components 
	 * @param relatedIDs (The components having the values to be fetched)
	 * @param entity (The entity(One Record) for which we have to find the related records)
	 * @throws DataAccessException
	 */
	@Override
	public void populateCompValues(RunTimeApp runTimeApp, NView nview, List<Long> relatedIDs, Entity entity, HashMap<String, EntitySet> relatedEntities) throws DataAccessException{
		try {
			nview.loadNViewCompDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception captured while populating component values ::::", e);
		}
		String tableName = nview.getTableName();
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
		sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), entity.getValue(nview.getPk()), 0));
		List<String> colNames = new ArrayList<String>();
		List<NViewComponent> groupFields = new ArrayList<NViewComponent>();
		for(Long compID : relatedIDs){
			NViewComponent nviewComp = nview.getNViewCompDetail(compID);
			String relTable = nviewComp.getRelTableName();
			// A component is fetched when its relation table is set and missing from the entity,
			// or when its own column is missing.
			if(relTable != null && !entity.hasColumn(relTable) || !entity.hasColumn(nviewComp.getColumnName())){
				String columnName;
				if(relTable != null){
					columnName = relTable;
					// Relation tables are joined on the form's key and supply their referenced key
					// column, stored on the entity under the relation table's name.
					Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[] {nview.getPk()}, new String[]{nview.getPk()}, 1);
					sq.addJoin(refJoin);
					sq.addSelectColumn(new Column(relTable, nviewComp.getRefNViewPK()));
				} else {
					columnName = nviewComp.getColumnName();
					sq.addSelectColumn(new Column(nview.getTableName(), columnName));
				}
				colNames.add(columnName);
			}
			if(nviewComp.isGroupField()){
				groupFields.add(nviewComp);
			}
		}
		if(!colNames.isEmpty()){
			DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
			while(childRecords.hasNext()){
				Row dataRow = childRecords.next();
				for(String colName : colNames){
					entity.addOrUpdateColumn(colName, dataRow.get(colName));
				}
			}
		}
		// Group fields are loaded afterwards, and each group form's entity set is handed back
		// through relatedEntities under its table name.
		if(!groupFields.isEmpty()){
			fetchDataForGroupFields(nview, runTimeApp, entity.getValue(nview.getPk()));
			for(NViewComponent groupField : groupFields){
				relatedEntities.put(groupField.getRefNViewTableName(), runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet());
			}
		}
	}
	
	/**
	 * Loads group field rows for one record key or a list of keys: each entity's group keys are
	 * gathered per group table, one query runs per table, and the rows fill the group forms'
	 * entity sets through getValueFromGroupTableRows. Group tables are keyed by a column named
	 * after the table plus _PK.
	 */
	public static void fetchDataForGroupFields(NView nview, RunTimeApp runTimeApp, Object pks) throws DataAccessException{
		List<Entity> entities = null;
		EntitySet entitySet = runTimeApp.getApp(nview.getAppID()).getForm(nview.getFormID()).getEntitySet();
		if(pks instanceof List){
			entities = entitySet.getEntity((List)pks);
		} else if(pks instanceof Long){
			entities = new ArrayList<Entity>();
			entities.add(entitySet.getEntity((Long)pks));
		}
		HashMap<String,List<Long>> tableVsPks= new HashMap<String, List<Long>>();
		if(nview.getGroupFieldIDs() != null){
			for(Entity entity : entities){
				for(Long fieldID : nview.getGroupFieldIDs()){
					NViewComponent groupComp = nview.getNViewCompDetail(fieldID);
					Object val = entity.getValue(groupComp.getColumnName());
					String refTable = groupComp.getRefNViewTableName();
					if(tableVsPks.containsKey(refTable)){
						tableVsPks.get(refTable).add((Long)val);
					} else {
						List<Long> groupPKs = new ArrayList<Long>();
						groupPKs.add((Long)val);
						tableVsPks.put(refTable, groupPKs);
					}
				}
			}
			for(String tableName : tableVsPks.keySet()){
				com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
				sq.addSelectColumn(new Column(tableName, "*"));
				sq.setCriteria(new Criteria(new Column(tableName, tableName+"_PK"), tableVsPks.get(tableName).toArray(), 8));
				DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
				Iterator<Row> childRecords = relatedObject.getRows(tableName);
				ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getFormFromTable(tableName), nview);
			}
		}
	}

	public static Object[] convertToArray(JSONArray valueArray) {
		try {
			// An empty array gives null, like a failure, not an empty array.
			if(valueArray.length()<=0){
				return null;
			}
			Object[] valueArr = new Object[valueArray.length()];
			for (int i = 0; i < valueArray.length(); i++) {
				valueArr[i] = valueArray.get(i);
			}
			return valueArr;
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception captured while converting to array ::::", ex);
			return null;
		}
	}
	
	/**
	 * Collects the ids of every field that shares a prediction component with the given field, the
	 * field included, when the field is a base or dependent field of one. Fields with neither
	 * role, and failures, give an empty list.
	 */
	public List<Long> getUsedCompsInZia(Long formCompID) {
		try{
			ZCFormField fld = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
			if(!fld.isZiaBaseField() && !fld.isPredictionDependentField()){
				return Collections.EMPTY_LIST;
			}
			ZCForm form = fld.getForm();
			Set<Long> fldIdSet = new HashSet<Long>();
			for(Long ziaId : form.getZiaComponentIds()){
				ZCFormField ziaFld = form.getFormField(ziaId);
				for(ZCFormField depFld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()){
					// When the given field is one of this component's dependents, all of the
					// component's dependents are added; the set removes repeats across components.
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
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception in getUsedCompsInZia ::::", e);
			return Collections.EMPTY_LIST;
		}
	}

	public Set<Long> getUsedCompsInBarcode(Long formCompID) throws Exception {
		Set<Long> usedComps = ZCFormFieldUtil.getBarcodeFieldsForOperandField(BeanCreationUtil.getFormField(formCompID));
		// A null result from the barcode lookup becomes an empty set, so callers can iterate
		// without a null check.
		return usedComps == null ? new HashSet<Long>() : usedComps;
	}
	
	/**
	 * Builds an insert into a lookup's relation table pairing the parent key with the new value;
	 * user fields write into the referenced user column instead of the form key. A lookup without
	 * a relation table gives null.
	 */
	private com.zoho.deluge.query.InsertQuery addToRelatedCompQueries(NView parentNView, Long pk, NViewComponent lkpComp, Long updValue) {
		NView refNView = lkpComp.getRefNView();
		if (lkpComp.getRelTableName() != null) {
			com.zoho.deluge.query.InsertQuery insQry = new com.zoho.deluge.query.InsertQuery(new com.zoho.deluge.query.Table(lkpComp.getRelTableName()));
			insQry.addColumn(parentNView.getPk(), pk);
			insQry.addColumn(lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refNView.getPk(),
					updValue);
			return insQry;
		}
		return null;
	}
	
	/**
	 * This method takes the NView bean and entity as input and builds a compID vs value map
	 */
	public HashMap<Long, Object> getCompidVSvalue(NView refNView, Entity entity) {
		HashMap<Long,Object> formComps =new HashMap<Long,Object>();
		Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
		while(formCompBeans.hasNext()) {
			NViewComponent formComp = formCompBeans.next();
			// Related components are stored under their relation table's name and hold keys, which
			// getRecordIDForLookup turns into the referenced records' ID values.
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if(entity.hasColumn(columnName)) {
				Object value = formComp.getRelTableName() != null ? getRecordIDForLookup(formComp, entity.getValue(columnName)) : entity.getValue(columnName);
				formComps.put(formComp.getComponentID(), value);
			}
		}
		return formComps;
	}
	
	/**
	 * Reads the ID column of the referenced records whose key matches the value, with comparator 8
	 * for lists and 0 otherwise; lists are de-duplicated in first-seen order and failures give
	 * null.
	 */
	public Object getRecordIDForLookup(NViewComponent nviewComp, Object value) {
		try {
			nviewComp.getRefNView().loadNViewCompDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Could Not load nviewcomponents ::::", e);
		}
		String tableName = nviewComp.getRefNViewTableName();
		Criteria lookupCriteria;
		if(value instanceof List) {
			lookupCriteria = ZCCriteria.get(new Column(tableName, nviewComp.getRefNViewPK()), ((List) value).toArray(), 8);
		} else {
			lookupCriteria = ZCCriteria.get(new Column(tableName, nviewComp.getRefNViewPK()), value, 0);
		}
		Object recordID = null;
		try {
			recordID = getValueForColumn(tableName, lookupCriteria, (String)Fields.defaultFieldColumns.get("ID"), nviewComp);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception While fetching the record ids ::::", e);
		}
		if(recordID instanceof List) {
			recordID = new ArrayList<Long>(new LinkedHashSet<Long>((List)recordID));
		}
		value = recordID;
		return value;
	}

	@Override
	public void addBarcodeFieldsToEntity(ExecutionReferencer referencer, NView formNView, Long pk) throws Exception {
		CalculateFields.addBarcodeFieldsToSubFormInsertRowEntity(referencer, formNView,pk);	
	}
	
	/**
	 * Recomputes the form's prediction fields from the current values of the subform row with key
	 * pk and writes the validated results into that entity; related results go under the relation
	 * table's name, others under their column.
	 */
	@Override
	public void addZiaFieldsToEntities(NView refNView, Long pk, RunTimeApp runTimeApp) {
		DelugeFormBean formBean = (DelugeFormBean)refNView;
		List<Long> ziaCompIds = formBean.getZiaComponentIds();
		if(!ziaCompIds.isEmpty()) {
			EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
			Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
			HashMap<Long,Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentSubFormEntity);
			Map<Long,Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
			if(!ziafieldValues.isEmpty()) {
				for(Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					String columnName = nviewComp.getColumnName();
					Object value = ziafieldValues.get(compID);
					try {
						value = validateAndGetValue(nviewComp, value, true, false);
					}catch(Exception exp){
						LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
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
	 * Same computation for a main-form insert: results are written to the current entity and to
	 * the insert query, and related results become separate inserts into their relation tables,
	 * which are returned for the caller to run.
	 */
	@Override
	public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
		List<Long> ziaCompIds = refNView.getZiaComponentIds();
		List<InsertQuery> insertQueryList = new ArrayList<>();
		if(!ziaCompIds.isEmpty()) {
			EntitySet currentEntitySet = entitySet.get(refNView.getTableName());
			Entity currentEntity = currentEntitySet.getCurrentEntity();
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentEntity);
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
			if(!ziafieldValues.isEmpty()) {
				for(Long compID: ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					Object value = ziafieldValues.get(compID);
					// An empty string becomes null for fields that DelugeUtil marks as needing
					// null.
					value = (value == null) ? value : value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp) ? null : value;

					try {
						value = validateAndGetValue(nviewComp, value, true, false);
					}
					catch(Exception exp) {
						LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
					}
					if(Util.isRelatedComponent(nviewComp)) {
						if(value != null) {
							InsertQuery inq = addToRelatedCompQueries(refNView, currentEntity.getPK(), nviewComp, Long.parseLong(value.toString()));
							insertQueryList.add(inq);
							currentEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
						}
					}
					else {
						String columnName = nviewComp.getColumnName();
						currentEntity.addOrUpdateColumn(columnName, value);
						value = DelugeUtil.escapeCharactersForInsertQry(value);

						// Booleans on boolean columns are stored as 1 and 0 in the insert, while
						// the entity keeps the Boolean.
						if(value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
							value = (value == Boolean.TRUE) ? 1 : 0;
						}
						insertQuery.addColumn(nviewComp.getColumnName(), value);
					}
				}
			}

		}
		return insertQueryList;
	}

	public Object getDefaultValue(int actionType, NViewComponent nviewComp) {
		return ComponentUtil.getColumnDefaultValue(actionType, (DelugeFormComponentBean) nviewComp);
	}

	@Override
	public void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) {
		CalculateFormula.addFormulaFieldsToUpdateQuery(refNView, updQry, formulaCompIDs, entity, usedCompIds, relatedEntities, systemProps, delugeFileSource);
	}

	/**
	 * Looks the user up by zuid and checks portal membership; failures are logged and read as not
	 * a portal user.
	 */
	public boolean isPortal(Long zuid) {
		try {
			 return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
		}
		catch (Exception e1) {
			LOGGER.log(Level.SEVERE,"portal check error ::::",e1);
		}
		return false;
	}

	/**
	 * Runs a built-in app or permissions function by its full upper-case name. Read functions
	 * return lists or values from OrgUtil; the two delete-user functions remove the user, then
	 * record the email under the app link name in the resultant's org function details and return
	 * a map holding the email. Names with no case give null.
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
				case "THISAPP.PERMISSIONS.USERS":
					// These names are accepted but return null.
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
				catch(Exception e) {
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
					 Map<String, Object> returnMap = new HashMap<String, Object>();
					 returnMap.put("emailId", argValue);
					 try {
						 OrgUtil.removeUser(appLinkName,argValue);
					 }
					 catch (Exception ex) {
						 LOGGER.log(Level.SEVERE,"Exception while assigning/updating user in org profile ::::", ex);
						 throw ex;
					 }
					 HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
					 if(!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER")) {
						 HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
						 functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
					 }
					 HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
					 // getOrDefault plus put creates the per-app list on first use, and later
					 // removals in the same run append to it.
					 List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<>());
					 emlList.add(argValue);
					 emailDetails.put(appLinkName, emlList);
					 return returnMap;
				case "THISAPP.PORTAL.DELETEUSER":
					 Map<String, Object> returnMapPORTAL = new HashMap<String, Object>();
					 returnMapPORTAL.put("emailId", argValue);
					 try {
						 OrgUtil.removePortalUser(appLinkName,argValue);
					 }
					 catch (Exception ex) {
						 LOGGER.log(Level.SEVERE,"Exception while assigning/updating user in org profile ::::", ex);
						 throw ex;
					 }
					 HashMap<String, HashMap<String, List<String>>> functionExecPortalDetails = resultant.getOrgFunctionDetails();
					 if(!functionExecPortalDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
						 HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
						 functionExecPortalDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
					 }
					 HashMap<String, List<String>> emailPortalDetails = functionExecPortalDetails.get("THISAPP.PORTAL.DELETEUSER");
					 List<String> emlPortalList = emailPortalDetails.getOrDefault(appLinkName, new ArrayList<>());
					 emlPortalList.add(argValue);
					 emailPortalDetails.put(appLinkName, emlPortalList);
					 return returnMapPORTAL;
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
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while getting profile for the given user name ::::", e);
					throw e;
				}
				case "THISAPP.LOCALIZATION.LANGUAGE":
					return getSystemProperties().getLanguage();
				default:break;
			}

		}
		catch(Exception e) {
			throw e;
		}
		return returnVal;
	}
	
	/**
	 * Moves a user to another profile, in the portal when isPortal is true and in the organisation
	 * otherwise; failures are logged with the portal flag and rethrown.
	 */
	public void changeUserProfile(String appLinkName,String screenName, String profileName, boolean sendMail, boolean isPortal) throws Exception {
		try {
			if(isPortal) {
				OrgUtil.changePortalUserProfile(appLinkName,screenName,profileName,sendMail);
			}
			else{
				OrgUtil.changeOrgUserProfile(appLinkName,screenName,profileName,sendMail);
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while assigning/updating user in profile.::::{0}",isPortal);
			LOGGER.log(Level.SEVERE,"Exception captured ::::",ex);
			throw ex;
		}
	}
	
	public String changeUsersStatus(String[] emailIds, boolean status) throws Exception {
		// Only on the platform setup is the status changed, returning success; elsewhere the
		// method returns failed without doing anything.
		if(AuthUtil.isPlatform()) {
			Long spaceID = AppCreatorUtil.getZohoSpaceId();
			try {
				ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", Long.toString(spaceID));
				return "success";
			}
			catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while changing the user status ::::", ex);
				throw ex;
			}
		}
		return "failed";
	}

	public void executeCustomStatement(CustomStatement statement) {

	}

	public List<Long> getUsedCompsInFormula(Long formCompId) {
		return DelugeUtil.getUsedCompIDInFormula(formCompId);
	}

	/**
	 * Deletes rows of the relation table whose referenced key matches the value; a null value
	 * deletes nothing and a database failure is logged and rethrown.
	 */
	public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws DataAccessException {
		try {
			if(val != null) {
				// criteria operator: IN for a list of values, EQUAL otherwise
				int operator = val instanceof List ? 8 : 0;
				val = val instanceof List ? ((List) val).toArray() : val;
				PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), val, operator));
			}
		}
		catch (DataAccessException e) {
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
	 * Builds the attachment of the given view in the requested file type.
	 *
	 * @param viewID
	 * @param fileExtn
	 * @param viewCriteria
	 * @param timeZone
	 *
	 * @return Hashtable with the file content, length, type, name and limit status
	 */
	@Override
	public Hashtable getAttachmentFilePaths(Long viewID, String fileExtn, Criteria viewCriteria, String timeZone) throws Exception{
		String loginUser = this.getSystemProperties().getLoginName();
		Long loginUserZuid = this.getSystemProperties().getLoginZUID();
		Long loginUserID = null;
		// The login user id is resolved from the login zuid only when a login name exists.
		if(loginUser!=null){
			loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
		}
		int fileType = AttachmentUtil.getFileType(fileExtn);
		String adminZuid = this.getSystemProperties().getAdminZuID().toString();
		boolean isNewLiveUser = FeatureStatusUtil.isNewLiveEnabled(adminZuid);
		Hashtable returnMap = new Hashtable();
		// New-live accounts, and every non-PDF type, use the new attachment builder; only PDF on
		// other accounts takes the branch further down.
		if(isNewLiveUser || fileType != 5) {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView view = mmb.getView(viewID);
				ZCApplication app = view.getApplication();
				ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
				HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
				LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ", new Object[]{this.getSystemProperties().getLoginMailID()});
				// Without a current request, and when the zuid gave no id, the user is found by
				// the login email instead.
				if(currentReq == null && loginUserID == null && loginUser != null){
					loginUserID = zcAccountUser.getUserIdFromEmailid(this.getSystemProperties().getLoginMailID());
				}
				LinkedHashMap<String, String> variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
				if(currentReq != null && currentReq.getAttribute("isPortal") !=null) {
					JSONObject reqDetails = new JSONObject();
					reqDetails.put("isCustomerPortal", currentReq.getAttribute("isPortal"));
					variablesInfo.put("reqDetails", reqDetails.toString());
				}
				AuthUtil.initPublicVariables(variablesInfo);    
				AuthModel.getInstance(app.getApplicationId());
				LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[]{currentReq == null && zcAccountUser.isSuperAdmin(this.getSystemProperties().getLoginMailID()), ZohoCreatorUtil.isAccountCreator5()});
				// Without a request, a super admin on an account where isAccountCreator5 holds is
				// switched to the app owner's user id, and the report variables are rebuilt when
				// the owner's email differs from the login email.
				if(currentReq == null && ZohoCreatorUtil.isAccountCreator5() && zcAccountUser.isSuperAdmin(this.getSystemProperties().getLoginMailID())) 
				{
					ZCAppResource zcAppResource = app.getResource();
					Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
					loginUserID = applicationOwner.getUserId();
					String appAdminMailId = zcAccountUser.getEmailFromZuid(zcAccountUser.getMyUserEntity(loginUserID).getZuid());
					LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ", new Object[]{appAdminMailId, this.getSystemProperties().getLoginMailID()});
					if(!appAdminMailId.equals(this.getSystemProperties().getLoginMailID()))
					{
						variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);                    
						AuthUtil.initPublicVariables(variablesInfo);
					}
					LOGGER.log(Level.INFO, "--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}", this.getSystemProperties().getAdminZuID().toString());
				}
				LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ", new Object[]{ isNewLiveUser});
				return AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser, viewID, fileExtn, viewCriteria);
			} catch (Exception ex) {
				// A failure here is logged and the empty map is returned, which callers see as an
				// attachment with no content.
				LOGGER.log(Level.SEVERE, " EXCEPTION IN NEW POPULATION ATTACHMENT ::::",ex);
			}
		}
		else
		{
		
			LOGGER.log(Level.INFO, "--- NEW POPULATION - OLD PDF ATTACHMENT {0} ", fileExtn);
			byte[] bytes=null;
			String fileex="";
			String strfileContent = "";
			Long baseCritExprID = null;
	
			Long adminUserZuid = this.getSystemProperties().getAdminZuID();
			this.getSystemProperties().getAdminName();
			String adminName=this.getSystemProperties().getAdminName();
			Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
			Long sharedByID = AppCreatorAuthUtil.getUserID(adminUserZuid.toString());
			Range range = new Range(1,0);
			DataObject viewObject = AppScriptUtil.getViewDetails(viewID);
			Long viewLinkID = (Long) viewObject.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");
			Row pageComponentRow = viewObject.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,0));
			String viewLinkName = (String)pageComponentRow.get("COMPONENT_NAME");
			String viewDisplayName = (String)pageComponentRow.get("DISPLAY_NAME");
			Row appcreatorViewRow = viewObject.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID,0));
			Integer viewType = (Integer)appcreatorViewRow.get("VIEW_TYPE");
			Long formID = (Long)viewObject.getFirstRow("Sub_View").get("FORM_ID");
	
			// The base criteria comes from the workflow file id when new population is on and from
			// the criteria expression otherwise; a view without one leaves it null.
			if(BusinessUtil.isNewPopulation()){
				Row baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria_Workflow",new Criteria(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"),viewID,0));
				if(baseCriteriaRow != null){
					baseCritExprID = (Long)baseCriteriaRow.get("FILE_ID");
				}
			}
			else
			{
				Row baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria",new Criteria(new Column("View_To_BaseCriteria","VIEW_ID"),viewID,0));
				if(baseCriteriaRow != null){
					baseCritExprID = (Long)baseCriteriaRow.get("CRITERIA_EXPRESSION_ID");
				}
			}
	
			// The form with view order 1 gives the base table used by the query and the record key
			// list.
			Criteria formCriteria = new Criteria(new Column("Sub_View","VIEW_ORDER"),"1",0);        
			long formId = (Long)viewObject.getRow("Sub_View",formCriteria).get("FORM_ID");
			formCriteria = new Criteria(new Column("Form","FORM_ID"), formId, 0);
			String baseTableName = (String)viewObject.getRow("Form",formCriteria).get("TABLE_NAME");
	
			HashMap request = new HashMap();
			request.put("sharedByID", sharedByID);
			request.put("loginUserID", loginUserID);
			request.put("appOwner", adminName);
			request.put("sharedBy", adminName);
			request.put("loginUser", loginUser);
			request.put("secLevel",1);
			request.put("viewID",viewID);
			request.put("adminUserZuid",String.valueOf(adminUserZuid));
			DataObject viewDetails = CreatorCacheUtil.getActualViewComponents(viewID);
			DataObject formDetailsDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false);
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
			Row appDetailsRow = appDetails.getRow("WebApplication");    
			String appLinkName=(String)appDetailsRow.get("LINK_NAME");

			HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO,formID);
			HashMap viewSpecificPropertyMap = ViewUtil.getViewPropertiesMap(viewID);
			HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request,adminName,loginUser,adminName,appDetails,formActionMap,viewSpecificPropertyMap);
			viewPropsMap.put("viewID", viewID);
			viewPropsMap.put("nViewName", AppCreatorUtil.getNViewName(formID));
			HashMap mergeCompHashMap = new HashMap();
	
			com.adventnet.ds.query.SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("SubView_Components","User_View_Comps",new String[] {"VIEW_COMPONENT_ID"}, new String[] {"VIEW_COMPONENT_ID"}, 1));
			selectQuery.addJoin(new Join("SubView_Components","Form_Component",new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
	
			Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps","VIEW_ID"),viewID,0);
			String visibleColumns = "";
			selectQuery.setCriteria(hasUserViewCompsCri);
			try{
				DataObject newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
				Row formCompRow;
				Iterator<Row> formCompItr = newDobj.getRows("Form_Component");
				while(formCompItr.hasNext()){
					formCompRow = formCompItr.next();
					String delugeName = (String)formCompRow.get("LABEL_NAME"); 
					// The label names of the shown columns are joined with semicolons into
					// showColumns.
					if(visibleColumns!=""){
						visibleColumns = visibleColumns + ";" + delugeName;
					}
					else{
						visibleColumns = delugeName;
					}
				}
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception Occurred in fetching rows ::::", e);
			}
			request.put("showColumns", visibleColumns);
	
			List c5SeqList = new ArrayList();
			List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request,viewDetails,viewID,formDetailsDO,formID,dispNameList,formCompIDList,formCompTypeList,svcIDList,hiddenColsMap,groupByIDs,groupByColIndices,autoFilterFieldsMap,autoFilterOptionMap,viewPropsMap,mergeCompHashMap,c5SeqList);
			List orderByList=AttachmentUtil.getOrderByList(viewDetails,viewID);
			String dateFormat = "dd-MMM-yyyy";
			if(appDetails != null){
				Row webAppRow = appDetails.getRow("WebApplication");
				if(webAppRow!=null){
					appLinkName = (String)webAppRow.get("LINK_NAME");
					request.put("appLinkName", appLinkName);
					dateFormat = (String)webAppRow.get("DATE_FORMAT");
				}
			}
			boolean isLimitReached = false;
			com.adventnet.ds.query.SelectQuery viewQuery;
			Hashtable relationTableList = new Hashtable();
			List viewMetaData = new ArrayList();
			List refCompList =new ArrayList();
	
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(String.valueOf(adminUserZuid));
	
			// Feature 53 chooses the report query builder; otherwise the page query is built with
			// the app's workflow values.
			if(zcBean.getIsFeatureEnabled(53)){
				viewQuery = ViewManager.getActualQueryForReport(null, Boolean.FALSE.booleanValue(), viewDetails, appDetails, baseCritExprID, null,viewCriteria, orderByList,viewMetaData,viewCompPropsList,request,c5SeqList);
			}
			else{
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				Hashtable<String,String> workflowTempHash = ViewUtil.getWorkflowTempHash(zcApp);
				String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getFormLinkName();
				workflowTempHash.put("formLinkName", formLinkName);
				viewQuery = ViewManager.getActualQueryForPage(viewDetails, appDetails, viewID, baseCritExprID, null, workflowTempHash,viewCriteria, null, orderByList, baseTableName, String.valueOf(adminUserZuid), relationTableList, viewMetaData,refCompList,new HashMap() , new HashMap());
	
			}
	
			List PKList = ViewManager.getPKListForView(viewQuery, range,baseTableName);
			int pkListSize =  PKList != null ? PKList.size() : 0;
			int fetchedRecCount = 0;
			int countedBytes = 0;
			// Records are read in batches of at most 10000, starting at fetchedRecCount, until the
			// key list is used up or the size limit is hit.
			int fetchLimit = 10000;
			boolean needToGenerate = false;
			if (PKList == null || (pkListSize > fetchedRecCount)) {
				needToGenerate = true;
			}
	
			// Records are fetched in batches; generation stops once the content exceeds 15 MB
			switch (fileType) {
				case 1: // XLS
					fileex = "xls";
					WorkbookSettings workbookSettings = new WorkbookSettings();
					workbookSettings.setLocale(locale);
					workbookSettings.setEncoding("UTF-8");
					// The temporary workbook gets a unique name that starts with the view link
					// name, so exports of the same view do not share a file.
					File tempFile = File.createTempFile(viewLinkName + "_xls_", ".xls");
					WritableWorkbook workbook = null;
					boolean isWorkbookClosed = false;
					try {
					workbook = Workbook.createWorkbook(tempFile,workbookSettings);
					int sheetIndex = 0;
					WritableSheet sheet = workbook.createSheet(viewLinkName, sheetIndex);
                    
					while ( needToGenerate == true) {
						List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData,refCompList, viewID, baseTableName, PKList, dateFormat, timeZone, null, viewCompPropsList, true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						// On the first batch one entry is subtracted from the count. Example: 100
						// keys and a first batch of 101 entries give a count of 100, so the loop
						// ends after one batch.
						fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : fetchedRecCount + masterList.size();
						HashMap<String, List<Object>> exportDataMap = new HashMap<String, List<Object>>();
						List<Object> dataList = new ArrayList<Object>();
						dataList.add(viewCompPropsList);
						dataList.add(masterList);
						dataList.add(false);
						exportDataMap.put(viewLinkName, dataList);
						AttachmentUtil.constructXLS(sheet,exportDataMap,viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, dateFormat, returnMap);
						if(returnMap.containsKey("countedBytes")) {
							countedBytes += Integer.parseInt(returnMap.get("countedBytes").toString());
						}
						// The running byte total is checked after every batch; more than 15 whole
						// megabytes stops the export and sets the limit flag. Integer division
						// means 15.9 MB still passes while 16 MB stops it.
						if (countedBytes > 0 && countedBytes / (1024 * 1024) > 15) {
							isLimitReached = true;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount ? true : false;
					}
					// The workbook is written and closed before the temporary file is read back,
					// and the close is recorded so the finally block does not close it twice.
					workbook.write();
					workbook.close();
					isWorkbookClosed = true;
					// When the limit was hit the file is not read, so no content is returned.
					if (isLimitReached == false) {
						FileInputStream fileInputStream = new FileInputStream(tempFile);
						ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
						try {
							int bytecontent = 0;
							while((bytecontent = fileInputStream.read()) != -1) {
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
								LOGGER.log(Level.SEVERE, "Exception while closing the workbook ::::", closeEx);
							}
						}
						// The temporary file is deleted whatever happened above.
						tempFile.delete();
					}
					break;
	
				case 2: // CSV/TSV
				case 3:
					// File type 2 uses commas and the csv extension, type 3 tabs and tsv.
					String separator = (fileType == 2) ? "," : "\t";
					fileex = (fileType == 2) ? "csv" : "tsv";
					StringBuilder fileStr = new StringBuilder();
					while ( needToGenerate == true) {
						List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData,refCompList, viewID, baseTableName, PKList, dateFormat, timeZone, null, viewCompPropsList, true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : fetchedRecCount + masterList.size();
						AttachmentUtil.constructCSV(fileStr, masterList,viewCompPropsList,viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, separator, returnMap,null);
						// The whole text so far is turned into bytes after each batch, so
						// countedBytes is the running total and not a per-batch figure.
						bytes = fileStr.toString().getBytes();
						countedBytes = bytes.length;
						if (countedBytes > 0 && countedBytes / (1024 * 1024) > 15) {
							isLimitReached = true;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount ? true : false;
					}
					break;
	
				case 5: // PDF
					fileex = "pdf";
					CreatorCassandraCachePool cachePool = null;
					String mailatcrit = null;
					if(viewCriteria!=null)
					{
						cachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
						// A view criteria is put into the shared cache under a key built from the
						// admin name and the current nano time.
						mailatcrit = adminName+"_"+System.nanoTime()+"_MailAttCrit";
						cachePool.putToCache(mailatcrit, viewCriteria);
						LOGGER.log(Level.SEVERE,"CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", new Object[]{mailatcrit});
					}
					List pdfDataList = new ArrayList(); 
					List richTextList = new ArrayList();
					List headerList = new ArrayList(); 
					while ( needToGenerate == true) {
						List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData,refCompList, viewID, baseTableName, PKList, dateFormat, timeZone, null, viewCompPropsList, true,mergeCompHashMap,true,orderByList,request,fetchedRecCount,fetchLimit);
						fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : fetchedRecCount + masterList.size();
						// The first batch's first entry is kept as the header list for every later
						// batch.
						headerList = headerList.isEmpty() ? (List)masterList.get(0) : headerList;
						AttachmentUtil.constructPDF(headerList, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale,timeZone,pdfDataList, richTextList, returnMap);
						if(returnMap.containsKey("countedBytes")) {
							countedBytes += Integer.parseInt(returnMap.get("countedBytes").toString());
						}
						if (countedBytes > 0 && countedBytes / (1024 * 1024) > 15) {
							isLimitReached = true;
							break;
						}
						needToGenerate = pkListSize > fetchedRecCount ? true : false;
					}
					// The PDF is rendered only once, from all gathered batches, and only when the
					// size limit was not reached.
					if (isLimitReached == false) {
						HashMap pdfDataMap = new HashMap();
						pdfDataMap.put("resultList",pdfDataList);
						pdfDataMap.put("rtfList",richTextList);
						bytes = AttachmentUtil.generatePDF(pdfDataMap,viewLinkName,appLinkName,adminUserZuid.toString(),locale,timeZone);
					}
					break;
			}
			if(bytes!=null)
			{
				returnMap.put("filecontent",bytes);
				returnMap.put("filelength",bytes.length);
			}
			returnMap.put("filetype",fileex);
			returnMap.put("filename",viewDisplayName+"."+fileex);
			// status is true when the size limit was hit, which generateAttachment reads as limit
			// exceeded.
			returnMap.put("status",isLimitReached);
		}
		return returnMap;
	}

	/**
	 * Exports a report as PDF into memory and returns it under the same keys as the other
	 * attachment builders; status is true when the PDF is larger than 15 whole megabytes.
	 */
	public Hashtable getReportContent(Long reportId) throws Exception {
	    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
    	Hashtable workFlowHash = new Hashtable();
		Hashtable returnHash = new Hashtable();
    	com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream,  reportId,workFlowHash);
    	byte[] bytes = outputstream.toByteArray();
    	String fileName = AppCreatorUtil.getPageCompDisplayName(reportId);
    	returnHash.put("status",bytes.length > 0 && (bytes.length/(1024*1024)) > 15 );
    	returnHash.put("filecontent",bytes);
    	returnHash.put("filelength",(bytes!=null) ? bytes.length : 0);
    	returnHash.put("filename",fileName+".pdf");
    	returnHash.put("filetype","pdf");
		return returnHash;
	}
	
	public String getBaseIDColumn(){
		return "RECORD_LINK_ID";
	}
	
	/**
	 * Renders a record through a template, as a PDF attachment, or for INLINE as HTML content with
	 * its inline images. A PDF whose status is LIMITEXCEEDED comes back holding only the status
	 * key.
	 */
	public Hashtable getTemplateDetails(Long templateID, Long recordID, String fileTypeStr) throws Exception {
		String templateName = BeanCreationUtil.getTemplateName(templateID)+".pdf";
		if(!fileTypeStr.equalsIgnoreCase("INLINE")){
			Map pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID,recordID,templateName);
			Hashtable returnHash = new Hashtable();
			returnHash.put("status",pdfRespMap.get("status"));
			if(SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"))){
				return returnHash;
			}
			byte[] bytes=(pdfRespMap.containsKey("pdfBytes")) ? (byte[])pdfRespMap.get("pdfBytes") : new byte[0];
			returnHash.put("filetype",fileTypeStr);
			returnHash.put("filecontent",bytes);
			returnHash.put("filelength",(bytes!=null) ? bytes.length : 0);
			returnHash.put("filename",templateName);
			return returnHash;
		} else {
			HashMap templateHash=BeanCreationUtil.getTemplateContent(templateID,recordID);
			String content = String.valueOf(templateHash.get("content"));
			Hashtable returnHash = new Hashtable();
			returnHash.put("filetype",fileTypeStr);
			returnHash.put("filecontent",content);
			returnHash.put("filelength",(content!=null) ? content.length() : 0);
			returnHash.put("filename",templateName);
			Hashtable attachmentHash = (Hashtable)templateHash.get("attachmentTable");	
			// Inline images are added only when the template has any, so generateAttachment
			// attaches them only then.
			if(attachmentHash.size()>0){
				returnHash.put("inlineImagesHash",attachmentHash);
			}
			return returnHash;
		}
	}
	
	/**
	 * Returns the id for a user name, the INVALID_USER_NAME marker when no such user exists, or
	 * null when the lookup fails.
	 */
	public Long getUserId(String screenName){
		try {
			Long userID=AppCreatorAuthUtil.getUserIdForUserName(screenName);
			if(userID != null){
				return userID;
			} 
			LOGGER.log(Level.INFO, "usercase logger 2 null");
			return OperatorConstants.INVALID_USER_NAME;
		} catch (Exception ex) {
    		LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
    	}
		return null;
	}
	
	/**
	 * This method will return current public user id
	 * @return Long
	 * @throws DataAccessException
	 */
	public Long getPublicUserId() throws DataAccessException
	{
		return AppCreatorAuthUtil.getPublicUserID();
	}
	
	/**
	 * Builds one HTML table row of name and value; the first call opens the table with a title row
	 * and the last call closes it, so callers pass isFirst on the first row and isFinal on the
	 * last. Names and values are inserted as given.
	 */
	public  String getUserSubmittedData(String compName,Object value,boolean isFirst,boolean isFinal){
		String namesVsValues="";
		if(isFirst){
			namesVsValues="<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
		}
		namesVsValues+="<tr><th align=left>"+compName+"</th><td>"+value+"</td></tr>";
		if(isFinal){
			namesVsValues+="</table>";
		}
		return namesVsValues;
	}
	
	@Override
	public String getTimeZone()
	{
		return DataModelConstants.DEFAULTTIMEZONE;
	}
	
	/**
	 * For user fields, turns a name or list of names into ids with getUserId; other fields and
	 * null return the value unchanged. List elements must be strings.
	 */
	public Object getUserId(Object value, NViewComponent nviewComp) {
    	NView refNView = nviewComp.getNView();
    	FormUtil.isNewForm(refNView.getFormID());
    	if(value!=null && nviewComp.isSystemLookup()) {
    		if(value instanceof List) {
    			List userNames = (List)value;
    			List<Object> idList = new ArrayList<Object>();
    			for(Object userName : userNames) {
    				idList.add(getUserId((String) userName));
    			}
    			return idList;
    		}
    		return getUserId((String)value);
    	}
    	return value;
    }
	
	/**
	 * Finds a user id by name or by email; on portal user fields, with select type 2, the email is
	 * matched among the app's portal users. On users fields, an id whose portal status differs
	 * from the field's is replaced by 101. Failures give null.
	 */
	public Long getUserIdFromUserValue(String scopeName, String subCompName, Long componentId) {
		Long userID = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCFormField zcFormField = (ZCFormField) mmb.getFormField(componentId);
			boolean isPortalField = zcFormField != null && zcFormField.getSystemSelectType() == 2;
			if (subCompName == null || subCompName.equalsIgnoreCase("USER_NAME")) {
				userID=AppCreatorAuthUtil.getUserIdForUserName(scopeName);
			} else if (subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email")) {
				if(isPortalField) {
					Long appId = zcFormField.getForm().getApplicationId();
					userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName, appId);
				}
				else {
					userID=AppCreatorAuthUtil.getUserIdForEmail(scopeName);
				}
			}
			if (userID != null) {
				if (zcFormField == null || zcFormField.isUsersField()) {
					if (zcAccountUsers.isPortalUser(userID) != isPortalField) {
						userID = 101L; 
					}
				} 
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		return userID;
	}
	
	/**
	 * For user fields, gives the column that holds the user: the field's own column, or for
	 * multi-user fields the USER_ID column of its relation table, joined once to the form table on
	 * its key. Other fields give null.
	 */
	public Column constructColumnObjectForCustomField(SelectQuery selQry, CommonTree childTree, NViewComponent nviewComp, boolean isCriteria) {
		Column columnObj = null;
		if(nviewComp.isSystemLookup()) {
			String tableName = nviewComp.getNView().getTableName();
			String columnName = nviewComp.getColumnName();
			if(nviewComp.isMultiSelectUsersField()) {
				String relTable = nviewComp.getRelTableName();
				String tablePK = (nviewComp.getNView()).getPk();
				if(!selQry.isTableInJoin(relTable)) {
					Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{tablePK}, new String[]{tablePK}, 1);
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
	
	public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry, NViewComponent parentComponent, NViewComponent nviewComp) {
		String relTable = nviewComp.getRelTableName();
		// The alias is prefixed with the parent component's id when one is given, so the same
		// relation table reached from two parents gets two aliases.
		String childAlias = (parentComponent != null ? (parentComponent.getComponentID()+"_"+relTable) : relTable);
		Column columnObj = null;
		NView currNView = nviewComp.getNView();
		if(!selQry.isTableInJoin(relTable)) {
			Join refJoin = new Join(new Table(currNView.getTableName(), currNView.getTableName()), new Table(relTable, childAlias), new String[]{currNView.getPk()}, new String[]{currNView.getPk()}, 1);
			selQry.addJoin(refJoin);
		}
		columnObj = new Column(childAlias, "USER_ID");
		QueryUtil.setColumnDataType(columnObj, relTable);
		return columnObj;
	}
	
	/**
	 * Returns the ids of MyUsers rows whose column, upper-cased, matches the value; no match gives
	 * a list holding only INVALID_USER_NAME, and a database failure gives null.
	 */
	public List<Long> getUserID(String columnName,Object value){
		Column columnObj = new Column("MyUsers",columnName.toUpperCase());
		QueryUtil.setColumnDataType(columnObj, "MyUsers");
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers","USER_ID"));
		// operator 8 for a list of values, 0 for a single value
		Criteria cri = getProperCriteria(columnObj,value,(value instanceof List) ? 8 : 0);
		sq.setCriteria(cri);
		List<Long> userIDs = new ArrayList<Long>();
		try {
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rows = dataObject.getRows("MyUsers");
			if(rows.hasNext()) {
				while(rows.hasNext()) {
					Row row = rows.next();
					Long userID = Long.valueOf(row.get("USER_ID").toString());
					userIDs.add(userID);
				}		
			} else {
				userIDs.add(OperatorConstants.INVALID_USER_NAME);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed while fetching user ids ::::",e);
			return null;
		}
		return userIDs;
	}
	
	/**
	 * Applies getCustomFetchValue to fetched values. For multi-user fields each fetched value is
	 * itself a list of users; with isList false only the first fetched value is expanded, and with
	 * isList true every one is. Null values on other fields give null.
	 */
	public List<Object> getCustomFetchValues(NViewComponent nviewComp, String subCompName, List<Object> actualVals, boolean isList) {
		List<Object> returnVals = new ArrayList<Object>();
		if(nviewComp.isMultiSelectUsersField()) {
			 if(!isList) {
				Object val = ((actualVals != null && !actualVals.isEmpty()) ? actualVals.get(0) : actualVals);
				if(val instanceof List) {
				    for(Object i : (List)val) {
					    returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
				    }
				}else{
					returnVals.add(((val == null) ? val : getCustomFetchValue(nviewComp,subCompName,val)));
				}
			} else {
				for(Object iterList : actualVals) {
					for(Object i : (List)iterList) {
						returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
					}
				}
			}
		} else {
			if(actualVals == null) {
				return null;
			}
			for(Object i : actualVals) {
				returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
			}
		}
		return returnVals;
	}
	
	/**
	 * Reads a named sub-part out of a composite value: image and URL parts from their parsed
	 * strings, user sub-fields, a barcode image file, or a file's name, type, content or file
	 * object. Unknown sub-names give the value unchanged, and errors are filed or logged and also
	 * give the value unchanged.
	 */
	public Object getCustomFetchValue(NViewComponent nviewComp, String subCompName, Object actualVal) {
		try {
			switch(nviewComp.getComponentType()) {
                case 20:
                    // The image string is parsed and its split parts are read by their zc prefixed
                    // keys.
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
                    Hashtable urlDetails = AppCreatorUtil.parseUrlString((String) actualVal);
                    if (subCompName.equalsIgnoreCase("url")) {
                        return urlDetails.get("zcurl-");
                    } else if (subCompName.equalsIgnoreCase("linkname")) {
                        return urlDetails.get("zclnkname-");
                    } else if (subCompName.equalsIgnoreCase("title")) {
                        return urlDetails.get("zctitle-");
                    } else if (subCompName.equalsIgnoreCase("target")) {
                        return urlDetails.get("zctarg-");
                    }
                    return actualVal;
                case 30:
                    return DelugeUtil.getUserSubFieldValue(actualVal, subCompName);
                case 42:
                    Entity entity = (Entity) actualVal;
                    // A barcode field with no stored value gives null without calling the image
                    // service.
                    String fieldVal = (String) entity.getValue(nviewComp.getColumnName());
                    if (fieldVal == null) {
                        return null;
                    }
                    Long recordLinkId = (entity.getRecordLinkID() instanceof Long) ? (Long) entity.getRecordLinkID() : null;
                    Map<String, Object> barcodeFileDetails = BarCodeFieldUtil.getBarcodeImage(getSystemProperties().getAdminName(), nviewComp.getComponentID(), recordLinkId, fieldVal);
                    int statusCode = (Integer) barcodeFileDetails.get("status_code");
                    // HTTP 429 files a throttle error and any other non-200 status a general
                    // error; both are filed with the script, not thrown from here.
                    if (statusCode == 429) {
                        ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "throttle_error", "ThrottleError", new String[]{}, -1));
                    } else if (statusCode != 200) {
                        ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[]{}, -1));
                    }
                    if (subCompName.toLowerCase().equals("file")) {
                        try {
                            try (InputStream is = (InputStream) barcodeFileDetails.get("data_stream")) {
                                if (is == null) {
                                    return null;
                                }
                                // The image stream is capped at 5 MB; a larger image files
                                // fileSizeLimitExceeded showing 5.
                                byte[] bytes = AppCreatorUtil.getByteArray(IOUtils.wrapSizeLimitedStream(is, 5 * 1024 * 1024));
                                return bytes != null ? new com.zoho.deluge.file.File((String) barcodeFileDetails.get("file_name"), bytes) : bytes;
                            }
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
                    // drop the segment between the first and second "_" before the file lookup
                    String fieldString = actualVal.toString();
                    // Example: a_b_c.pdf becomes a_c.pdf, the part from the first underscore up to
                    // the second is removed.
                    String val1 = fieldString.substring(0, fieldString.indexOf("_"));
                    String val2 = fieldString.substring(fieldString.indexOf("_", fieldString.indexOf("_") + 1));
                    actualVal = val1 + val2;
                    // falls through
                case 18:
                    // Content is read only for content and _file, so name or type lookups do not
                    // load the bytes.
                    boolean isContentNeeded = subCompName.equalsIgnoreCase("content") || subCompName.equalsIgnoreCase("_file");
                    Map<String, Object> fileDetails = null;
                    try {
                        fileDetails = getDelugeFileSource().getFileDetailsWithSizeRestr((String) actualVal, getSystemProperties().getAdminName(), isContentNeeded, getExecutionDetails().getFileSize(), -1);
                    } catch (ExecutionException e) {
                        // The limit in the message is the file size limit in whole megabytes, so
                        // 5242880 bytes shows as 5.
                        int oneMB = 1024 * 1024;
                        ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{String.valueOf(getExecutionDetails().getFileSize() / oneMB)}, -1);
                        ErrorUtil.fileError(eex);
                    }

                    if (getDelugeFileSource().isFailureStatus(fileDetails)) {
                        LOGGER.log(Level.SEVERE, "Exception While fetching File Details");
                    }
                    // An empty detail map gives null; the name, type and content keys are read
                    // only when the map has entries.
                    if (fileDetails.isEmpty()) {
                        return null;
                    } else if (subCompName.equalsIgnoreCase("name")) {
                        return fileDetails.get("filename").toString();
                    } else if (subCompName.equalsIgnoreCase("actualname")) {
                        String fileName = (String) fileDetails.get("actualFileName");
                        return fileName;
                    } else if (subCompName.equalsIgnoreCase("type")) {
                        return fileDetails.get("filetype");
                    } else if (subCompName.equalsIgnoreCase("content")) {
                        Object bytes = fileDetails.get("filecontent");
                        // content decodes the bytes as a string in the JVM's default charset,
                        // while _file wraps the raw bytes in a file object.
                        return (bytes != null) ? new String((byte[]) bytes) : bytes;
                    } else if (subCompName.equalsIgnoreCase("_file")) {
                        Object bytes = fileDetails.get("filecontent");
                        return (bytes != null) ? new com.zoho.deluge.file.File((String) actualVal, (byte[]) bytes) : bytes;
                    }
                	return actualVal;
			}
		}catch(ExecutionException exp){
			ErrorUtil.fileError(exp);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while spliting customField value into subcomponents ::::",e);
		}
		return actualVal;
	}	
	
	/**
	 * Rebuilds a composite value after one sub-part changes: the URL or image string is parsed,
	 * the named part replaced and the string rebuilt; user fields take the new value directly.
	 * Other types, unknown part names and failures return the original value.
	 */
	@Override
	public Object constructCustomField(NViewComponent nviewComp, String subCompName, Object subCompVal, Object actualVal) {
		int compType = nviewComp.getComponentType();
		try{
		switch(compType) {
			case 21:
				Hashtable urlDetails = AppCreatorUtil.parseUrlString((String)actualVal);
				urlDetails = (Hashtable)urlDetails.get("splitHash");
				if(subCompName.equalsIgnoreCase("url")){
					urlDetails.put("zcurl-",subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				} else if(subCompName.equalsIgnoreCase("linkname")){
					urlDetails.put("zclnkname-",subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				} else if(subCompName.equalsIgnoreCase("title")){
					urlDetails.put("zctitle-",subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				}				
				break;
			case 20:
				Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
				imgDetails = (Hashtable)imgDetails.get("splitHash");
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
					return AppCreatorUtil.parseImageField(imgDetails, "");
				} else if (subCompName.equalsIgnoreCase("link")) {
					imgDetails.put("zcfieldlink-",subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails, "");
				}
				break;
			case 30:
				return subCompVal;
		}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while constructing customField value from subcomponents ::::",e);
			return actualVal;
		}
		return actualVal;
	}

	/**
	 * sha512, sha256 and md5 return hex digests of the given text through IAMUtil and CodecUtil.
	 */
	public String sha512(String url) {
		return IAMUtil.sha512Hex(new String[] {url});
	}

	public String sha256(String url) throws Exception {
		return CodecUtil.sha256Hex(new String[] { url });
	}

	public String md5(String originaltext) {
		return IAMUtil.MD5(originaltext);
	}

	/**
	 * Finds or creates the group field entity for a record and writes one sub-field. With no
	 * current key a new entity is created, copying every sub-field from the entity the value
	 * points to when the value is a Long key; with a key, the existing entity is reused and
	 * overwritten from that referenced entity. Then groupComponent, if given, gets the value in
	 * its column. If both groupComponent and value are null nothing happens and null is returned.
	 */
	public Entity updateGroupFieldEntity(NViewComponent groupField, NViewComponent groupComponent,
			RunTimeApp app, Long currentPk, boolean isCurrentEntity, Object value, boolean isCurrentValue) {	
		Entity entity = null;
		if (groupComponent != null || value != null) {
			EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
			if (currentPk == null) {
				Entity refEntity = (value instanceof Long) ?
					entitySet.getEntity((Long) value, isCurrentValue) : null;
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
		
	private Entity createGroupFieldEntity(NViewComponent groupField, Entity refEntity,
			RunTimeApp app, boolean isCurrentEntity) {
		String groupTableName = groupField.getRefNViewTableName();
		String groupTablePk = groupField.getRefNViewPK();
		Entity newEntity = new Entity(groupTableName, groupTablePk);
		// New group entities get a temporary key from the live app data and are registered in the
		// group form's entity set, as current or plain entity.
		Long groupPk = ExecutionUtil.getNextTemporaryPK((LiveAppData) app, (DelugeFormComponentBean) groupField);
		newEntity.setPK(groupPk);
		newEntity.addColumn(Util.convertToColumnValObj(
				new com.zoho.deluge.query.Table(groupTableName), groupTablePk, groupPk));
		copyGroupFieldEntity(groupField, refEntity, newEntity);
		EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
		if (isCurrentEntity) {
			entitySet.addCurrentEntity(newEntity, false);
		} else {
			entitySet.addEntity(newEntity);
		}
		return newEntity;
	}
	
	private void copyGroupFieldEntity(NViewComponent groupField, Entity fromEntity, Entity toEntity) {
		// Copying an entity onto itself is skipped; a null source sets every sub-field to null.
		if (! ((Object) toEntity).equals(fromEntity)) {
			List<NViewComponent> groupComponents = groupField.getGroupComponents();
			for (NViewComponent groupComponent : groupComponents) {
				String columnName = groupComponent.getColumnName();
				Object value = (fromEntity != null) ? fromEntity.getValue(columnName) : null;
				toEntity.addOrUpdateColumn(columnName, value);
			}
		}
	}
	
	public Boolean isURLContainsXSSVector(String url) {
		return AppCreatorUtil.isURLContainsXSSVector(url);
	}
	
	public static String getALTableFromFormID(Long formID) {
		return (isGroupFieldFormID(formID)) ? ExecutionUtil.getAltTableName(formID) : null;
	}

	public static boolean isGroupFieldFormID(Long formID) {
		try {
			// The group field form ids are the tables registered under 33 and 34, whose names are
			// alt_ followed by the form id, so alt_123 matches form id 123.
			if (AppCreatorUtil.hasALTableName(33)) {
				if (formID.equals(Long.valueOf((AppCreatorUtil.getALTableName(33)).replace("alt_", "")))) {
					return true;
				}
			}
			if (AppCreatorUtil.hasALTableName(34)) {
				if (formID.equals(Long.valueOf((AppCreatorUtil.getALTableName(34)).replace("alt_", "")))) {
					return true;
				}
			}
		} catch (NumberFormatException ne) {
			LOGGER.log(Level.SEVERE, " Exception while checking if is a group field form id ::::", ne);
		} catch (DataAccessException de) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Unable to get tableName ::::", de);
		}
		return false;
	}
	
	public static Long getFormIDFromALTableName(String altableName) {
		// Reads the form id after the first underscore, so alt_123 gives 123.
		return Long.valueOf(altableName.substring(altableName.indexOf("_")+1));
	}
	
	public static boolean isGroupTable(String tableName) {
		try {
			if (AppCreatorUtil.hasALTableName(33)) {
				if (tableName.equals(AppCreatorUtil.getALTableName(33))) {
					return true;
				}
			}
			if (AppCreatorUtil.hasALTableName(34)) {
				if (tableName.equals(AppCreatorUtil.getALTableName(34))) {
					return true;
				}
			}
		} catch (NumberFormatException ne) {
			LOGGER.log(Level.SEVERE, " Exception while checking if is a group table ::::",ne);
		} catch (DataAccessException de) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Unable to get tableName ::::", de);
		}
		return false;
	}
	
	public List<Long>  getFormFieldsSortBySeqNo(Long formId) {
		List<Long> orderedFormComponent = new ArrayList<>();
		try {
			ZCForm formObject = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			if (formObject != null) {
				// Ids come in the form's sequence order; failures are logged and return the ids
				// gathered so far.
				Iterator<ZCFormField> itrFormComp = formObject.getFormFieldsSortBySeqNo();
				while (itrFormComp.hasNext()) {
					ZCFormField fc = itrFormComp.next();
					orderedFormComponent.add(fc.getFormComponentId());
				}
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Exception while using formid::::{0}", formId);
			LOGGER.log(Level.SEVERE, "Exception captured ::::",e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while using formid::::{0}", formId);
			LOGGER.log(Level.SEVERE, "Exception captured ::::",e);			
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
		boolean isAttachmentFeatureEnabled=false;
		try{
			isAttachmentFeatureEnabled=AccountProfile.isPaidPlan();
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception in isAttachmentFeatureEnabled check ::::",e);
		}
		return isAttachmentFeatureEnabled;
	}
	
	public List getSubformDisplayableFields(NViewComponent subFormComp) {
		List listOfCompIds = null;
		try {
			listOfCompIds = ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getSubformDisplayableFields check ::::", e);
		}
		return listOfCompIds;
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
		if(datasource!=null){
			return FeatureUtil.isFeatureEnabled(546);
		}
		return false;
	}
	
	public boolean isCPACrudEnabled() {
		if(datasource!=null){
			return FeatureUtil.isFeatureEnabled(532);
		}
		return false;
	}
	
	@Override
	public boolean isPKRestrictionEnabled() {
		if(datasource!=null){
			return FeatureUtil.isFeatureEnabled(603);
		}
		return false;
	}
	
	public Boolean isEmailConfirmed(String mailId) {
		return CreatorIAMUtil.isEmailConfirmed(mailId);
	}
	
	public boolean isCollectionObjectSizeSkipNeeded() {
		return FeatureUtil.isFeatureEnabled(350);
	}

	public SymbolTable loadFunctionDetails(SymbolTable currentSymTable, Long functionID) throws Exception {	
		DelugeAppBean currentAppSymTable = (DelugeAppBean) currentSymTable;
	    // A function already mapped to an app returns the current table or that app's table.
	    // Otherwise its details are read from file and its app link name gets underscores turned
	    // into hyphens, so my_app is recorded as my-app.
	    String appLinkName = currentAppSymTable.getAppNameFromFuncID(functionID);
		if (appLinkName != null) {
			return (appLinkName.equals(currentSymTable.getAppLinkName())) ? currentSymTable : currentAppSymTable.getSymbolTable(appLinkName);
		} else {
			// Function not yet mapped to an app: load its details and register them with the owning app
			Hashtable<String,Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(currentSymTable.getOwnerZUID(), functionID);
			appLinkName = (String) functionDetail.get("appLinkName");		
			appLinkName = appLinkName.replaceAll("_", "-");
			currentAppSymTable.setfunctionIDsVsAppName(functionID,appLinkName);
			if (appLinkName.equals(currentSymTable.getAppLinkName())) {
				FunctionDetailInterface functionInterface = currentAppSymTable.getFunctionDetailInterface(functionDetail, functionID);
				currentAppSymTable.addFunctionDetail(functionInterface);
				return currentSymTable;
			} else {
				DelugeAppBean participatingAppBean = (DelugeAppBean)currentAppSymTable.getSymbolTable(appLinkName);
				FunctionDetailInterface functionInterface = participatingAppBean.getFunctionDetailInterface(functionDetail, functionID);
				participatingAppBean.addFunctionDetail(functionInterface);
				return participatingAppBean;	
			}
		}
	}
	
	@Override
	public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames){
		String scopeID = String.valueOf(systemProps.getAdminZuID());
		try {
			// Added names raise the account's file counts and deleted names lower them; failures
			// are only logged.
			if (addedFileNames != null && addedFileNames.size() > 0 ) {
				BusinessUtil.updateFileCnt(scopeID, addedFileNames, true);
			}
			if (deletedFileNames != null && deletedFileNames.size() > 0 ) {
				BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to update file size ::::", e);
		}	
	}

	public String getFilePath(String fileName, Long fileSize) throws Exception {
		// Replaces characters matched by the excluded pattern with underscores, then trims the
		// name to the length allowed for fileSize.
		String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");//this is ZFS related constant in data model constant
		return FileUtil.trimFileBasedonMaxChars(filePath, fileSize); 
	}

	/**
	 * Turns link field option text into ids: AR fields map to AR model ids, other link fields to
	 * picklist option ids, and blueprint name fields to blueprints matching the names. Texts with
	 * no id are dropped, and failures give an empty list, after filing an error for AR fields.
	 */
	public List<Long> getLinkFieldIDs(CommonTree exprTree, Object expressionVal, NViewComponent nviewComp, Long formID)
			throws Exception {
		if (nviewComp.isARField()) {
			try {
				ARDetails arDetails = ARDetails.getInstance();
				if (expressionVal instanceof List) {
					return (List) ((List)expressionVal).stream().map((optionVal) -> {
						try {
							return arDetails.getARModelID(optionVal.toString());
						} catch (Exception e1) {
							LOGGER.log(Level.SEVERE, "Exception captured while getting AR Model IDS ::::", e1);
							return null;
						}
					}).filter(Objects::nonNull).collect(Collectors.toList());
				} else {
					Long optionId = arDetails.getARModelID(expressionVal.toString());
					return (optionId != null) ? List.of(optionId) : new ArrayList<>();
				}
			} catch (Exception exp) {
				LOGGER.log(Level.SEVERE, "Exception captured while getting link field IDS ::::", exp);
				ErrorUtil.fileError(ExecutionException.getInstance(105, "invalidState", "errorAccessingARField", new String[] { nviewComp.getLinkName() }, -1 , exp));
			}
		} else {
			try {
				Long appID = nviewComp.getNView().getAppID();
				if (!(BlueprintUtil.isBlueprintV2Enabled(appID))) {
					ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
					if (expressionVal instanceof List) {
						return (List) ((List)expressionVal).stream().map((optionVal) -> (zcField.getOptionIdFromOptionValue(optionVal.toString()))).filter(Objects::nonNull).collect(Collectors.toList());
					} else {	
						Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
						return (optionId != null ) ? List.of(optionId) : new ArrayList<>(); 
					}
				} else {
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
					switch(jobField) {
						case STATUS:
						case CURRENT_STAGE:
							ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							if (expressionVal instanceof List) {
								return (List) ((List)expressionVal).stream().map((optionVal) -> (zcField.getOptionIdFromOptionValue(optionVal.toString()))).filter(Objects::nonNull).collect(Collectors.toList());
							} else {	
								Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
								return (optionId != null ) ? List.of(optionId) : new ArrayList<>(); 
							}
						case NAME:
							List<String> bpNames = (expressionVal instanceof List) ? (List<String>) expressionVal : new ArrayList<String>(Arrays.asList((String) expressionVal));
							return BlueprintUtil.getBlueprintsMatchedWithDispName(formID, bpNames);
						default:
							break;
					} 	
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting ID for linkfield value ::::", e);
			}
		}
		return new ArrayList<>();
	}

	/**
	 * Example: components 11 and 22 with table T give 11_22_T_a.
	 */
	public static String getTableAlias(List<NViewComponent> nviewCompList, String tableName) {
		StringBuilder tableAlias =  new StringBuilder();
		for (NViewComponent nviewComp : nviewCompList) {
			tableAlias.append(nviewComp.getComponentID()+"_");
		}
		tableAlias.append(tableName);
		tableAlias.append("_a");
		return tableAlias.toString();
	}
	
	public String getModuleTableName(NViewComponent nviewComp) {
		LinkComponentBean linkCompBean = (LinkComponentBean) nviewComp;
		String moduleName = linkCompBean.getLinkFieldModuleName();
		return ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(moduleName);
	}

	/**
	 * Joins the table that holds a link field's display text and returns its display column: AR
	 * fields join AR_Model for DISPLAY_NAME, plain link fields join Form_Picklist_Option for
	 * OPTION_VALUE, and blueprint fields join the module table for option values or blueprint link
	 * names. The alias is built from the component ids, so each link field gets its own join.
	 */
	public Column constructColumnObjForLinkField(SelectQuery selQry, NView parentNView, NViewComponent nviewComp, NViewComponent parentNViewComp) {
		String childTableName = null;
		String childTableAlias = null;
		String childTableColumn = null;
		Column columnObj = null;
		String mainTableName;
		String mainTableAlias;
		String mainTableColumn;
		if (nviewComp.isARField()) {
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			childTableName = "AR_Model";
			List<NViewComponent> nviewCompList = List.of(nviewComp);
			childTableAlias = getTableAlias(nviewCompList, "AR_Model");
			mainTableColumn = nviewComp.getColumnName();
			childTableColumn = "AR_MODEL_ID";
			columnObj =	new Column(childTableAlias, "DISPLAY_NAME");
		} else {
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			mainTableColumn = nviewComp.getColumnName();
			List<NViewComponent> nviewCompList = new ArrayList<>();
			try {
				if (BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					nviewCompList.add(parentNViewComp);
					nviewCompList.add(nviewComp);
					childTableName = getModuleTableName(nviewComp);
					childTableAlias = getTableAlias(nviewCompList, childTableName);
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
					switch (jobField) {
						case STATUS:
						case CURRENT_STAGE:
							childTableColumn = "OPTION_ID";
							columnObj = new Column(childTableAlias, "OPTION_VALUE");
							break;
						case NAME:
							childTableColumn = "BLUEPRINT_ID";
							columnObj = new Column(childTableAlias, "LINK_NAME");
							break;
						default:
							break;
					}
				} else {
					nviewCompList.add(nviewComp);
					childTableName = "Form_Picklist_Option";
					childTableAlias = getTableAlias(nviewCompList, "Form_Picklist_Option");
					childTableColumn = "OPTION_ID";
					columnObj = new Column(childTableAlias, "OPTION_VALUE");
				}
			} catch (Exception e) {
			    ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria", "invalidCriteriaDet",-1,e);
			    LOGGER.log(Level.SEVERE,"Exception captured while constructing column objects for link field ::::",e);
			    ErrorUtil.fileError(eexp);
			}
		}

		// The join is added once per alias, so repeated criteria on one link field reuse it.
		if (! selQry.isTableInJoin(childTableAlias)) {
			Join refJoin = new Join(new Table(mainTableName, mainTableAlias), new Table(childTableName, childTableAlias),  new String[] { mainTableColumn }, new String[] { childTableColumn }, 1);				
	        selQry.addJoin(refJoin);
		}
		QueryUtil.setColumnDataType(columnObj, childTableName);
		return columnObj;
	}
	
	public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp, String tableName, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
		// Link fields go to the blueprint or picklist criteria builder; every other field gets a
		// plain column criteria.
		if (nviewComp.isLinkField()) {
			try {
				if (BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {	
					return buildCriteriaForLinkField(columnObj, expressionVal, nviewComp, opr, criteriaContext, parentNViewComp);
				} else {
					return buildCriteriaForLinkFieldOld(columnObj, expressionVal, nviewComp, tableName, opr, criteriaContext);
				}
			} catch (Exception e) {
				ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria", "invalidCriteriaDet",-1,e);
				LOGGER.log(Level.SEVERE,"Exception captured while building final criteria ::::",e);
				ErrorUtil.fileError(eexp);
			}
		} else {
			return getProperCriteria(columnObj, expressionVal, opr);
		}
		return null;
	}

    public Criteria buildCriteriaForLinkFieldOld(Column columnObj, Object expressionVal, NViewComponent nviewComp, String mainTableName, int opr, CriteriaUtil.CriteriaContext criteriaContext) {
        // A null value tests the link field's own column on the main table; otherwise the display
        // column is compared, without case for picklist fields. In filters the picklist join is
        // also limited to this field's component id, so only its own options match.
        if(expressionVal == null) {
            Column stageColumnObj = new Column(mainTableName, nviewComp.getColumnName());
            Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
            return emptyFieldCrit;
        }
        Criteria mainCriteria;
        if (nviewComp.isARField()) {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }
        else {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr, false);
            if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
                List<NViewComponent> nviewCompList = new ArrayList<>();
                nviewCompList.add(nviewComp);
                Column colObj = new Column(getTableAlias(nviewCompList, "Form_Picklist_Option"), "FORM_COMPONENT_ID");
                Criteria formCompIDCrit = ZCCriteria.get(colObj, nviewComp.getComponentID(), 0);
                mainCriteria = formCompIDCrit.and(mainCriteria);
            }
        }
        return mainCriteria;
    }

    public Criteria buildCriteriaForLinkField(Column columnObj, Object expressionVal, NViewComponent nviewComp, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
        // A null value tests the field's column on its blueprint table. In filters, status and
        // current stage limit the module table by component id, and the name limits it by the
        // parent form's id.
        if(expressionVal == null) {
            String blueprintTable = nviewComp.getNView().getTableName();
            Column stageColumnObj = new Column(blueprintTable, nviewComp.getColumnName());
            Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
            return emptyFieldCrit;
        }
        Criteria mainCriteria;
        if (nviewComp.isARField()) {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }
        else {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr, false);
            if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
                List<NViewComponent> nviewCompList = new ArrayList<>();
                String moduleTableName = getModuleTableName(nviewComp);
                String columnName = "";
                Long value = nviewComp.getComponentID();

                nviewCompList.add(parentNViewComp);
                BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
                switch (jobField) {
                    case CURRENT_STAGE:
                    case STATUS:
                        columnName = "FORM_COMPONENT_ID";
                        value = nviewComp.getComponentID();
                        break;
                    case NAME:
                        columnName = "FORM_ID";
                        value = parentNViewComp.getNView().getFormID();
                        break;
                    default:
                        break;
                }

                nviewCompList.add(nviewComp);
                Column colObj = new Column(getTableAlias(nviewCompList, moduleTableName), columnName);
                Criteria formCompIDCrit = ZCCriteria.get(colObj, value, 0);
                mainCriteria = formCompIDCrit.and(mainCriteria);
            }
        }
        return mainCriteria;
    }

    public String sha1(String Key) throws Exception{
        // Method to calculate SHA-1 hash value
        return CodecUtil.sha1Hex(new String[] { Key });
    }

    /**
     * Reads a file for a mail attachment up to maxSize bytes and returns it with status SUCCESS,
     * LIMITEXCEEDED when it is larger, or FAILURE on other errors; the size logs use the same
     * bands as getFileContent.
     */
    public Hashtable<String, Object> getAttachmentContent(String filePath, String adminUserDisp, int maxSize) {
        Hashtable<String, Object> returnMap = new Hashtable<String, Object>();
        byte[] bytes;
        try {
            LOGGER.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath, adminUserDisp});
            bytes = DelugeUtil.getDocumentContent(null, adminUserDisp, filePath, true, maxSize);

            // Size logging only; a failure here must not fail the attachment fetch
            try {
                int oneMB = 1048576;
                String fileType = "";
                if(filePath != null && !filePath.isEmpty()) {
                        String[] filetypearray = filePath.split("\\.");
                        fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
                }

                if(bytes.length > 50 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 15 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 10 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 5 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > oneMB && bytes.length < 5 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
            } catch (Exception z) {
                LOGGER.log(Level.SEVERE, "Exception captured while getting attachment content ::::", z);
            }
        }
        catch (SizeLimitExceededException rex) {
            LOGGER.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath ::::", rex);
            returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
            return returnMap;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Fetching File for filepath ::::", e);
            returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            return returnMap;
        }
        returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
        returnMap.put("filecontent", bytes);
        returnMap.put("filelength", bytes != null ? bytes.length : 0);
        returnMap.put("filename", filePath);
        returnMap.put("filetype", "mixed");
        return returnMap;
    }

    /**
     * A missing status gives false, as does any status other than LIMITEXCEEDED.
     */
    public boolean checkIfLimitExceeded(Map<String, Object> fileAttachDetails) {
        SendMailUtil.attachmentsStatus attachStatus = (SendMailUtil.attachmentsStatus)fileAttachDetails.get("status");
        return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
    }

    public void setAppChainingHeader(ExecutionReferencer refObj, HashMap<String, String> headerMap, String urlString) {
        try {
            // The app info header is built once per referencer and reused, and is added only for
            // calls to this service's own server or API addresses.
            if (isCreatorURL(urlString) && refObj != null) {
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

    public boolean isCreatorURL(String url) {
        // The API prefix ends with the region suffix of this setup, so setup eu expects
        // .eu/creator and any unlisted setup .com/creator.
        String creatorUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
        String zohoApiUrl = "https://www." + BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");

        switch (DataModelConstants.ZC_SETUPNAME) {
            case "au":
                zohoApiUrl += ".com.au/creator";
                break;
            case "eu":
                zohoApiUrl += ".eu/creator";
                break;
            case "in":
                zohoApiUrl += ".in/creator";
                break;
            case "cn":
                zohoApiUrl += ".com.cn/creator";
                break;
            default:
                zohoApiUrl += ".com/creator";
                break;
        }

        return url.startsWith(creatorUrl) || url.startsWith(zohoApiUrl);
    }

    /**
     * Sends a script's mail: builds the message from the mail client, attaches files through
     * generateAttachment, sends it and turns send errors into execution errors. Newlines in the
     * subject become spaces, and the content counts as HTML for text/html or html. When the
     * external mail integration is on and a signed-in, non-admin sender mails from their own
     * address without an OAuth token, the current user's ticket is attached, with the portal id
     * for portal users.
     */
    public void executeMailTask(MailClient mailClient) throws Exception {
        String from = mailClient.getFromAddr();
        List<String> toAddr = mailClient.getToAddr();
        List<String> ccAddr = mailClient.getCCAddr();
        List<String> bccAddr = mailClient.getBCCAddr();
        List<String> replyToAddr = mailClient.getReplyTo();
        String subject = mailClient.getSubject() != null ? mailClient.getSubject().replace("\n", " ") : "";

        Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<>(toAddr), subject);
        mail.setMailType(3);

        mail.setMessage(mailClient.getMessage(), mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")
                ? Mail.ContentType.HTML : Mail.ContentType.TEXT);

        if (ccAddr != null) {
            mail.setCCAddress(new ArrayList<>(ccAddr));
        }

        if (bccAddr != null) {
            mail.setBCCAddress(new ArrayList<>(bccAddr));
        }

        if (replyToAddr != null) {
            mail.setReplyToAddress(new ArrayList<>(replyToAddr));
        }
        mail.setTag("Deluge");
        String adminUser = String.valueOf(getSystemProperties().getAdminZuID());
        Long loginUserZuid = getSystemProperties().getLoginZUID();
        String loginEmail = getSystemProperties().getLoginMailID();
        String adminEmail = getSystemProperties().getAdminMailID();

        if (ZeptoMailProcessor.getInstance().isZemIntegrated()) {
            mail.setZeptoMailIntegrated(true);
            boolean isOAuthTokenType = IAMUtil.getCurrentTokenType() == null ? false : "OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name());
            if (!isOAuthTokenType && loginUserZuid != null && from.equalsIgnoreCase(loginEmail) && !loginEmail.equalsIgnoreCase(adminEmail)) {
                if (ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)) {
                    mail.setCustomerPortalId(CreatorIAMUtil.getCurrentZaid());
                    mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
                } else if (ZCAccountUsers.getInstance().isUserPresent(loginEmail)) {
                    mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
                }
            }
        }

        // generateAttachment may replace the message set above, adding inline template content or
        // a size notice.
        if (mailClient.getAttachMentHolder() != null && !mailClient.getAttachMentHolder().isEmpty()) {
            generateAttachment(mailClient, mail);
        }
        try {
            String actionType = String.valueOf(getSystemProperties().getActionType());
            JSONObject response=mail.send();
            // A failed transmail report is only logged with the address counts.
            boolean mailSent=ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null,actionType);
            if(!mailSent) {
                int toAddrSize = toAddr != null ? toAddr.size() : 0;
                int ccAddrSize = ccAddr != null ? ccAddr.size() : 0;
                int bccAddrSize = bccAddr != null ? bccAddr.size() : 0;
                LOGGER.severe("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::toAddr:: "+toAddrSize+" ::ccAdrr:: "+ccAddrSize+" ::bccAddr:: "+bccAddrSize);
            }
            // Sender-verification and credit errors from the mail integration become execution
            // errors, carrying the service's message when it has one.
            if (ZeptoMailProcessor.getInstance().isZemIntegrated() && response.has("error")) {
                LOGGER.log(Level.SEVERE, "ZEPTOMAIL ERROR CODE {0}", response.toString());
                String errorCode = response.optString("error");
                if (errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.UNVERIFIED_SENDER.getErroCode()) ||
                        errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXPIRED_ADMIN.getErroCode()) ||
                        errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXHAUSTED_ADMIN.getErroCode())) {
                    String targetMessage = response.optString("message");
                    String exceptionKey = ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.getErrorMessage(errorCode,targetMessage,ZCAccountUsers.getInstance().isSuperAdmin(getSystemProperties().getLoginZUID(),true));
                    if(StringUtils.isEmpty(exceptionKey)){
                        exceptionKey = "sendMailErrorduetoTech";
                    }
                    if (StringUtils.isNotEmpty(targetMessage)) {
                        throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, new String[]{targetMessage}, -1);
                    } else {
                        throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, -1);
                    }
                }
            }
        } catch (MessagingException mex) {
            LOGGER.log(Level.SEVERE, "Error while send mail ::::", mex);
            // Invalid addresses are reported first; only when there are none are valid but unsent
            // addresses reported.
            if (mex instanceof SendFailedException) {
                SendFailedException sfex = (SendFailedException)mex;
                Address[] invalid = sfex.getInvalidAddresses();
                if (invalid != null){
                    String[] addr=new String[invalid.length];
                    for (int i = 0; i < invalid.length; i++) {
                        addr[i]=invalid[i].toString();
                    }
                    throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", addr, -1);
                }
                Address[] validUnsent = sfex.getValidUnsentAddresses();
                if (validUnsent != null) {
                    String[] addr=new String[validUnsent.length];
                    for (int i = 0; i < validUnsent.length; i++) {
                        addr[i]=validUnsent[i].toString();
                    }
                    throw ExecutionException.getInstance(119, "validUnsentAddrExcep", "validUnsentAddrDetails", addr, -1);
                }
            } else if (mex instanceof AddressException) {
                throw ExecutionException.getInstance(119, "invalidMailAddr", "invalidMailAddr", -1);
            }
        } catch (ExecutionException eex) {
            throw eex;
        } catch (Exception e) {
            // Any other failure is reported as an invalid-address error with an empty detail.
            LOGGER.log(Level.SEVERE, "DELUGE MAIL TASK EXECUTE ERROR ::::", e);
            throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[]{""}, -1);
        }
    }

    /**
     * Collects attachments of views, reports, templates and files into maps with filename,
     * filecontent, filetype and filelength, keeping a running byte total. When one item reports
     * its limit, or the total passes the account's email attachment maximum, collection stops,
     * every attachment is dropped and a size notice is added to the message. Inline templates add
     * their HTML to the message and attach their inline images.
     */
    private void generateAttachment(MailClient mailClient, Mail mail) throws Exception {
        validateAttachmentFeature();
        List<MailAttachmentDetailsHolder> attachmentDetailsHolderList = mailClient.getAttachMentHolder();
        List<Map> attachmentFileTable = new ArrayList<>();
        int limit = 0;
        boolean isAttachLimitExceeded = false;
        String actualMessage = mailClient.getMessage();
        for (MailAttachmentDetailsHolder eachAttachment : attachmentDetailsHolderList) {
            try {
                if (eachAttachment.getType() == "VIEW") {
                    ViewAttachmentDetailsHolder viewAttachment = (ViewAttachmentDetailsHolder) eachAttachment;
                    Map viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(), viewAttachment.getAttachmentFormat(), viewAttachment.getCriteria(), viewAttachment.getTimeZone());
                    Object viewStatus = viewAttachmentFileTable.get("status");
                    if (Boolean.TRUE.equals(viewStatus) || SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(viewStatus)) {
                        isAttachLimitExceeded = true;
                        break;
                    }
                    // A view that came back without content is skipped instead of attached.
                    if (viewAttachmentFileTable.get("filelength") == null) {
                        LOGGER.log(Level.SEVERE, "View attachment has no content ::::");
                        continue;
                    }
                    attachmentFileTable.add(viewAttachmentFileTable);
                    limit += (int) viewAttachmentFileTable.get("filelength");
                } else if (eachAttachment.getType() == "REPORT") {
                    Map reportAttachmentFileTable = getReportContent(((ReportAttachmentDetailsHolder) eachAttachment).getRecordID());
                    attachmentFileTable.add(reportAttachmentFileTable);
                    limit += (int) reportAttachmentFileTable.get("filelength");
                } else if (eachAttachment.getType() == "TEMPLATE") {
                    TemplateAttachmentDetailsHolder templateAttachment = (TemplateAttachmentDetailsHolder) eachAttachment;
                    Map templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(), templateAttachment.getRecordID(), templateAttachment.getAttachmentFormat());
                    if (templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")) {
                        actualMessage += templateAttachmentFileTable.get("filecontent");
                        if (templateAttachmentFileTable.containsKey("inlineImagesHash")) {
                            attachmentFileTable.add(templateAttachmentFileTable);
                            limit += (int) templateAttachmentFileTable.get("filelength");
                        }
                    } else {
                        if (checkIfLimitExceeded(templateAttachmentFileTable)) {
                            isAttachLimitExceeded = true;
                            break;
                        }
                        attachmentFileTable.add(templateAttachmentFileTable);
                        limit += (int) templateAttachmentFileTable.get("filelength");
                    }
                } else {
                    Object value = ((FileAttachmentDetailsHolder) eachAttachment).getValue();
                    if (value instanceof com.zoho.deluge.file.File) {
                        Map fileTable = new Hashtable();
                        fileTable.put("filecontent", ((com.zoho.deluge.file.File) value).getContentByteArray());
                        fileTable.put("filename", ((com.zoho.deluge.file.File) value).getName());
                        fileTable.put("filetype", "mixed");
                        fileTable.put("filelength", ((com.zoho.deluge.file.File) value).getContentByteArray() != null ? ((com.zoho.deluge.file.File) value).getContentByteArray().length : 0);
                        attachmentFileTable.add(fileTable);
                        limit += (int) fileTable.get("filelength");
                    } else if (value instanceof List) {
                        for (Object val : (List) value) {
                            Map fileTable = new Hashtable();
                            fileTable.put("filecontent", ((com.zoho.deluge.file.File) val).getContentByteArray());
                            fileTable.put("filename", ((com.zoho.deluge.file.File) val).getName());
                            fileTable.put("filetype", "mixed");
                            fileTable.put("filelength", ((com.zoho.deluge.file.File) val).getContentByteArray() != null ? ((com.zoho.deluge.file.File) val).getContentByteArray().length : 0);
                            attachmentFileTable.add(fileTable);
                            limit += (int) fileTable.get("filelength");
                        }
                    } else {
                        // A null or empty file value is logged and skipped, so one missing file
                        // does not stop the mail.
                        if (value == null || ((String) value).isEmpty()) {
                            LOGGER.log(Level.SEVERE, "File Attachment Details is null or an empty string :::: {0}", new Object[]{value});
                            // to not to break the flow when the file Object is null
                            continue;
                        }
                        Map<String, Object> fileAttachment = delugeFileSource.getFileDetailsMap((String) value, getSystemProperties().getAdminName(), getExecutionDetails().getEmailAttachmentMaxSize());
                        if (delugeFileSource.isFailureStatus(fileAttachment)) {
                            LOGGER.log(Level.SEVERE, "Exception While fetching File Details");
                            //To not to break the flow when the file details could not be fetched
                            continue;
                        }
                        if (checkIfLimitExceeded(fileAttachment)) {
                            isAttachLimitExceeded = true;
                            break;
                        }
                        String fileName = ((String) fileAttachment.get("actualFileName"));
                        fileAttachment.put("filename", fileName);
                        attachmentFileTable.add(fileAttachment);
                        limit += (int) fileAttachment.get("filelength");
                    }
                }

            } catch (ExecutionException e) {
                throw e;
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception while sending mail <->. Exception captured ::::", ex);
            }
            // Example: with a 10 MB maximum, attachments of 6 MB and 5 MB stop the loop after the
            // second, and then no attachment is sent at all.
            if (limit > 0 && limit > getExecutionDetails().getEmailAttachmentMaxSize()) {
                isAttachLimitExceeded = true;
                break;
            }

        }
        try {
            int oneMB = 1048576;
            if (limit > oneMB && limit < 5 * oneMB) {
                LOGGER.log(Level.SEVERE, "the total Attachment size is less than 5MB :::{0}", limit / oneMB);
            }
            if (limit > 5 * oneMB) {
                LOGGER.log(Level.SEVERE, "the total Attachment size is greater than 5MB :::{0}", limit / oneMB);
            }
            if (limit > 10 * oneMB) {
                LOGGER.log(Level.SEVERE, "the total Attachment size is greater than 10MB :::{0}", limit / oneMB);
            }
        } catch (Exception z) {
            LOGGER.log(Level.SEVERE, "Exception captured while generating attachment ::::", z);
        }

        // The notice follows an hr line for HTML and two newlines for text; with no message the
        // notice alone is used.
        if (isAttachLimitExceeded) {
            LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB ::");
            if (actualMessage != null) {
                if (mailClient.getContentType().equalsIgnoreCase("text/html") || (mailClient.getContentType()).equalsIgnoreCase("html")) {
                    actualMessage += "<br><br><hr>" + ClientServiceFactory.getInstance().attachmentSizeExceed();
                } else {
                    actualMessage += "\n\n" + ClientServiceFactory.getInstance().attachmentSizeExceed();
                }
            } else {
                actualMessage = "<hr>" + ClientServiceFactory.getInstance().attachmentSizeExceed();
            }
            attachmentFileTable = new ArrayList<>();
        }
        mail.setMessage(actualMessage, (mailClient.getContentType().equalsIgnoreCase("text/html")
                || (mailClient.getContentType()).equalsIgnoreCase("html")) ? Mail.ContentType.HTML : Mail.ContentType.TEXT);
        // Inline image maps attach each image stream under its key; other maps attach their bytes
        // under their file name.
        for (Map attach : attachmentFileTable) {
            if (attach.containsKey("inlineImagesHash")) {
                Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
                for (Object key : inlineImagesHashEntity.keySet()) {
                    Map<String, Object> contentMap = (Map<String, Object>) inlineImagesHashEntity.get(key);
                    String contentType = (String) contentMap.get("contentType");
                    mail.setInlineImage(key.toString(), (InputStream) contentMap.get("contentStream"), contentType);
                }
            } else {
                byte[] content = (byte[]) attach.get("filecontent");
                mail.setAttachment(attach.get("filename").toString(), content, attach.get("filetype").toString());
            }
        }
    }

    /**
     * Attachments need feature 2 or a paid plan; otherwise an execution error stops the mail
     * before anything is gathered.
     */
    private void validateAttachmentFeature() {
        boolean isAttachmentSupported = false;
        try {
            isAttachmentSupported = FeatureUtil.isFeatureEnabled(2)
                    || isAttachmentFeatureEnabled();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception captured while validating attachment feature ::::", e);
        }
        if (!isAttachmentSupported) {
            throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported", -1);
        }
    }

    @Override
    public String getSystemAppName(String appLinkName) {
        try {
            // Environment copies resolve to their production app's link name; other names, and
            // failures, return the name given.
            if (EnvironmentUtil.isEnvironmentApp(appLinkName)) {
                return EnvironmentUtil.getProductionAppLinkName(appLinkName);
            }
            return appLinkName;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception Occurred while fetching App Environment LinkName ::::", e);
            return appLinkName;
        }
    }

    public boolean isFileSizeLimitation() {
        return DelugeUtil.isFileSizeLimitation();
    }

    @Override
    public Map<String, Object> loadAndGetBuiltInLimitations() {
        return getExecutionDetails().getBuiltInTasksLimitation();
    }

    public void pushMessage(String to, String title, String message) throws Exception {
    }

    @Override
    public FieldCriteria getCPACriteria(NView refNView, final CriteriaFormer criteriaFormer, SymbolTable appBean) {
        return CPACriteriaBuilder.getCPACriteria(refNView, criteriaFormer, (DelugeAppBean) appBean, this);
    }

    public boolean isListBracketsNeeded() {
        return false;
    }

    /**
     * This two-argument overload returns null; the four-argument version does the conversion.
     */
    public Object validateAndGetValue(NViewComponent nviewComp, Object value) throws Exception {
        return null;
    }

    public String BASE16_ENCODE(byte[] input) {
        return IAMUtil.BASE16_ENCODE(input);
    }

    public MessageDigest MD() {
        return IAMUtil.MD();
    }

    @Override
    public String getISCTicket(String functionName) {
        return null;
    }

    @Override
    public boolean isBlueprintV2Enabled(Long appId) throws Exception {
        return BlueprintUtil.isBlueprintV2Enabled(appId);
    }

    @Override
    public Map<String, Object> blueprintChangeStage(Resultant mainResultant, String formId, String blueprintWfID, String stageID, Long recordID, int line) throws Exception {
        // The form, blueprint and stage ids are parsed from text, so bad text throws
        // NumberFormatException, and the raw strings are also kept as parameters.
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

    @Override
    public Map<String, Object> blueprintExecuteTransition(Resultant mainResultant, String formID, String blueprintWfID, String transitionID, Long recordID, int line) throws Exception {
        // Same set-up as the stage change, with a transition id instead of a stage id.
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

    @Override
    public boolean hasSecretKeyPair(String secretKeyPairName) {
        return false;
    }

    @Override
    public KeyPair getSecretKeyPair(String secretKeyPairName) {
        return null;
    }

    @Override
    public CreatorUserExecutionDetailsImpl getExecutionDetails() {
        // The properties' user execution details carry the file, attachment and built-in limits
        // used elsewhere in this class.
        return (CreatorUserExecutionDetailsImpl) systemProps.getUserExecutionDetails();
    }

    @Override
    public boolean isEnvironmentEnabled(Long appId) {
        return EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
    }

    @Override
    public boolean isEnvironmentEnabled(String appLinkName) {
        return EnvironmentUtil.isEnvironmentEnabledForApp(appLinkName);
    }
}
