/*
 * Turns one stored form into the indented lines of the application's form script. getFormString
 * reads the form and its components, buttons, workflows, restrictions, payment settings and record
 * templates. It writes them as lines into the shared sbVector, which
 * GenerationUtil.generateBufferFromVector joins with tabLength as indentation. createSectionString
 * orders components by sequence number and hands each to compscript, which writes one field block;
 * the generate* helpers either append to sbVector or return vectors of workflow lines built by
 * GenerateWorkFlow. sbVector only grows, so output from successive calls on one instance piles up,
 * and the setters must run before the generating call. getDuplicateSLFormString and
 * getStatelessFormString build forms that do not store data, from a form model or from
 * caller-supplied maps.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.ds.DSOperations;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.ByteArrayInputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Holds per-run state: the form key and name, the output line vector and the switches that decide
 * which sections are written. A new instance is needed for each independent script.
 */
public class GenerateForm {
    /**
     * Shared by every instance; exceptions caught inside generation methods are logged here, and
     * most are then rethrown as DataAccessException carrying only the message.
     */
    private static Logger out = Logger.getLogger(GenerateForm.class.getName());
    /**
     * Supplies the localized display names of the default Submit, Reset, Update and Cancel buttons
     * that generateOnAddWorkflows and generateOnEditWorkflows add when a form defines none.
     */
    private static ResourceBundle resource = ResourceBundle.getBundle("AppMessageResources");
    /**
     * Fixed order in which form-level events are written; getFormEventsInOrder keeps only the
     * events a form has, in this order. Per eventDisplayNameHash, 3, 1, 18 and 2 are on load, on
     * validate, web call and on success, and 14, 19, 12, 13, 15 and 16 repeat those names for the
     * edit and delete blocks. The list is unmodifiable, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List<Integer> formEventOrderList = Collections.unmodifiableList(new ArrayList<Integer>()
    {
      {
        add(3);
        add(1);
        add(18);
        add(2);
        add(14);
        add(19);
        add(12);
        add(13);
        add(15);
        add(16);
      }
    });

    /**
     * Maps an event code to the section name handed to GenerateWorkFlow.generateWorkFlow. Several
     * codes share a name, for example 1, 12 and 15 all give on validate, so the enclosing on add,
     * on edit or on delete block is what tells them apart. A code that is not in the map yields
     * null.
     */
    public static Map<Integer, String> eventDisplayNameHash = Collections.unmodifiableMap(new HashMap<Integer, String>()
    {
      {
        put(1, "on validate");
        put(2, "on success");
        put(18, "web call");
        put(3, "on load");
        put(12, "on validate");
        put(13, "on success");
        put(14, "on load");
        put(15, "on validate");
        put(16, "on success");
        put(19, "web call");
        put(10, "on update");
        put(11, "on user input");
        put(21, "on user input");
        put(20, "on update");
        put(51, "on click");
        put(23, "on add row");
        put(24, "on delete row");
      }
    });


    /**
     * Key of the form that getFormString loads. generateFormProperties and
     * generatePaymentProperties also read this field directly, so it must be set even when those
     * methods get a form id argument.
     */
    Long formID=null;
    /**
     * Set by getFormString from the form's COMPONENT_NAME and null before that. It is passed as
     * the form name to the on load, on success and web call workflows and to the three-argument
     * generateScriptFormCompWorkflow.
     */
    String formName=null;
    /**
     * Output buffer of script lines. Each element is one line or fragment ending in a newline, and
     * block openers and closers are separate elements. Helpers append to it in call order, so the
     * order of calls is the order of the script.
     */
    Vector sbVector= new Vector();
    /**
     * Passed as the indentation argument to GenerationUtil.generateBufferFromVector when the lines
     * are joined.
     */
    int tabLength=0;
    /**
     * When false, compscript writes neither the label line with its opening parenthesis nor the
     * closing parenthesis, leaving bare property lines for each field.
     */
    boolean HeaderShow=true;
    /**
     * Gates the whole actions block and the automation code that getFormString appends after it.
     */
    boolean FormActionShow=true;
    /**
     * Gates per-field workflows in compscript and the nested subfield blocks of non-inline
     * subforms.
     */
    boolean FormCompActionShow=true;
    Locale locale=null;
    /**
     * generateFormProperties builds its time pattern from this value followed by " HH:mm:ss" on
     * every getFormString call, so it has to be set before that call.
     */
    String appDateFormat=null;
    /**
     * Time zone id used by generateFormProperties to format restriction start and end times.
     */
    String appTimeZone=null;
    /**
     * Decides, through BusinessUtil.isFormBuilderEnabled, whether getFormString wraps columns.
     * getReferenceValue also uses it as the base app name when the base form's category is not
     * normal. compscript uses its own local link name instead.
     */
    String appLinkName = null;
    /**
     * getFormString writes an icon line only when formIconType is non-blank and CustomThemeUtil
     * accepts formIcon as a valid icon name for one of the two naming schemes it checks.
     */
    private String formIcon = null;
    private String formIconType = null;

    public String getFormIconType() {
        return formIconType;
    }

    public void setFormIconType(String formIconType) {
        this.formIconType = formIconType;
    }
    
    /**
     * When false, getFormString skips the record summary or print template block.
     */
    boolean generateRecordSummary=true;

    /**
     * Assigns the still-null formID to itself, so setFormID must be called before getFormString.
     */
    public GenerateForm()
    {
        setFormID(formID);
    }

    public GenerateForm(Long formID) {
        setFormID(formID);
    }

    public GenerateForm(Long formID, int tabLength) {
        setFormID(formID);
        setTabLength(tabLength);
    }

    public Long getFormID() {
        return this.formID;
    }

    public void setFormID(Long formID) {
        this.formID = formID;
    }

    public void setHeaderShow(boolean headershow) {
        this.HeaderShow=headershow;
    }

    public void setFormActionShow(boolean formactionshow) {
        this.FormActionShow=formactionshow;
    }

    public void setFormCompActionShow(boolean formcompactionshow) {
        this.FormCompActionShow=formcompactionshow;
    }

    public void setLocale(Locale locale)
    {
      this.locale = locale;
    }

    public void setAppDateFormat(String appDateFormat)
    {
      this.appDateFormat = appDateFormat;
    }

    public void setAppTimeZone(String appTimeZone)
    {
      this.appTimeZone = appTimeZone;
    }

    public void setAppLinkName(String appLinkName)
    {
      this.appLinkName = appLinkName;
    }

    public String getAppLinkName()
    {
	return this.appLinkName;
    }

    public void setGenerateRecordSummary(boolean generateRecordSummary)
    {
      this.generateRecordSummary = generateRecordSummary;
    }

    public String getFormIcon() {
        return formIcon;
    }

    public void setFormIcon(String formIcon) {
        this.formIcon = formIcon;
    }

    /**
     * When false, getFormString writes only the header properties and the later sections, with no
     * field blocks.
     */
    boolean generateFields=true;

    public void setGenerateFields(boolean generateFields)
    {
      this.generateFields = generateFields;
    }

    /**
     * When false, getFormString skips the payment block.
     */
    boolean generatePaymentProperties=true;

    public void setGeneratePaymentProperties(boolean generatePaymentProperties)
    {
      this.generatePaymentProperties = generatePaymentProperties;
    }

    /**
     * When true, displayname is written even if it equals the form's component name.
     */
    boolean generateDisplayNameProperty=false;

    public void SetGenerateDisplayNameProperty(boolean generateDisplayNameProperty)
    {
      this.generateDisplayNameProperty = generateDisplayNameProperty;
    }

    /**
     * Builds the full script of the form named by formID. It writes header properties, then the
     * field columns, then the customize block, actions, automation code, record summaries, payment
     * settings and restriction properties, closes the form brace and joins sbVector into text.
     * Exceptions from reading rows propagate to the caller.
     */
    public String getFormString() throws DataAccessException, MetaDataException
    {
      // The dimension data is merged in so that the Form_Label_Width_Config row can be found in
      // dataObject when the customize block is written.
      DataObject dataObject = PersistenceUtil.getFormDetails(formID,true,false);
	  DataObject formDimDO = FormUtil.getFormDimensionDetails(formID);
	  if(formDimDO != null){
		  dataObject.merge(formDimDO);
	  }
        // Cached in the field because workflow generation for on load, on success and web call
        // events needs the form name later in this run.
        formName=(String)dataObject.getRow("Page_Component").get("COMPONENT_NAME");
        sbVector.add("form" + "  " + dataObject.getRow("Page_Component").get("COMPONENT_NAME") + "\n");
        sbVector.add("{"+"\n");
        // For example, a component named Orders with display name Customer Orders gets a
        // displayname line; when the two names match, nothing is written unless
        // generateDisplayNameProperty is set.
        if(!dataObject.getRow("Page_Component").get("DISPLAY_NAME").equals(formName) || generateDisplayNameProperty)
        {
            sbVector.add("displayname"+"  =  "+  GenerationUtil.addQuotes(""+dataObject.getRow("Page_Component").get("DISPLAY_NAME")) +"\n");
        }
        if((Boolean)dataObject.getRow("Form").get("CAPTCHA_OPTION")){
            sbVector.add("captcha = true\n");
        }
        // A formType above 1 is written as a flag that turns off data storage. The same threshold
        // later decides whether the on add content gets its own braces and whether default buttons
        // are added.
        int formType = (Integer)dataObject.getRow("Form").get("FORM_TYPE");
        if(formType > 1){
            sbVector.add("store data in zc = false"+"\n");
        }
        // The success message is skipped both when it equals the form name and when it is the
        // built-in default text, so only a customised message reaches the script.
        if(!dataObject.getRow("Form").get("SUCCESS_MSG").equals(formName))
        {
          String msg = (String)dataObject.getRow("Form").get("SUCCESS_MSG");
          if(!msg.equals("Data Added SuccessFully!")){
            sbVector.add("success message"+"  =  "+  GenerationUtil.addQuotes(""+dataObject.getRow("Form").get("SUCCESS_MSG")) +"\n");
          }
        }


        // Values 1, 2 and 3 map to left, right and top; any other value writes no alignment line.
        int formAlignment = (Integer)dataObject.getRow("Form").get("FORM_ALIGNMENT");

        if(formAlignment == 1){
            sbVector.add("field alignment = left"+"\n");
        }else if(formAlignment == 2){
            sbVector.add("field alignment = right"+"\n");	
        }else if(formAlignment == 3){
            sbVector.add("field alignment = top"+"\n");
        }

        // The stored value is cast to Long; a zero value writes nothing.
        long featureProp = (Long)dataObject.getRow("Form").get("FEATURE_PROPERTY");
        if(0L != featureProp)
        {
          sbVector.add("feature property = "+ featureProp + "\n");
        }


        // A blank line separates the header properties from the field columns.
        sbVector.add("\n");

        if(generateFields)
        {
          // One map serves both column calls; createSectionString drains it completely, so it is
          // empty again before the second column is read.
          SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
          // Selects the components placed in display column 2 of this form.
          Criteria crit2 = new Criteria(new Column("Form_Component","FORM_ID"),formID,0);
          crit2 = crit2.and(new Criteria(new Column("Form_Component","DISPLAY_COLUMN"),2,0));

          // Selects the column 1 components; the extra condition below filters them by comparing
          // SEQUENCE_NUMBER with 0, while column 2 has no such filter.
          Criteria crit1_withoutid= new Criteria(new Column("Form_Component","FORM_ID"),formID,0);
          crit1_withoutid = crit1_withoutid.and(new Criteria(new Column("Form_Component","DISPLAY_COLUMN"),1,0));

          crit1_withoutid = crit1_withoutid.and(new Criteria(new Column("Form_Component","SEQUENCE_NUMBER"),new Integer(0),5));

          // Two independent iterators are taken up front, so consuming the first column leaves the
          // hasNext checks on the second column valid.
          Iterator ctts1_withoutID = dataObject.getRows("Form_Component",crit1_withoutid);
          Iterator ctts2 = dataObject.getRows("Form_Component",crit2);

          //generating Columns
          
		  boolean isNewFrmBuilder = BusinessUtil.isFormBuilderEnabled(getAppLinkName());
		  
          // Column 1 is wrapped in a column block only when column 2 also has fields. For example,
          // a form whose fields are all in column 1 gets its field blocks directly inside the form
          // braces.
          if(ctts1_withoutID.hasNext())
          {
            if(ctts2.hasNext() && !isNewFrmBuilder)
            {
              sbVector.add("column\n");
              sbVector.add("{"+"\n");
            }

            createSectionString(dataObject,ctts1_withoutID,sortedTasks);

            if(ctts2.hasNext() && !isNewFrmBuilder)
            {
              sbVector.add("}"+"\n");
            }
          }
          // Column 2, when present, is always wrapped unless the new form builder is in use.
          if(ctts2.hasNext())
          {
		  	if(!isNewFrmBuilder)
			{
			  sbVector.add("column\n");
			  sbVector.add("{"+"\n");
			}

            createSectionString(dataObject,ctts2,sortedTasks);

		   	if(!isNewFrmBuilder)
		    {
				sbVector.add("}"+"\n");
			}
          }
      }

		// The icon check first tries a prefixed icon name, storing it with the prefix stripped. If
		// that fails, it tries the other naming scheme against the icon type and keeps the name
		// unchanged.
		boolean hasValidIcon = false;
		String iconName = "";
		if(getFormIconType() != null && StringUtils.isNotBlank(getFormIconType()) && CustomThemeUtil.isValidFAIconName(getFormIcon())){
			iconName = CustomThemeUtil.stripFAPrefix(getFormIcon());
			hasValidIcon = true;
		}else if(getFormIconType() != null && StringUtils.isNotBlank(getFormIconType()) && CustomThemeUtil.isValidNucleoIconName(getFormIconType(),getFormIcon())){
			iconName = getFormIcon();
			hasValidIcon = true;
		}
		
		// Without merged dimension data, lwRow can only be found if dataObject already holds it; a
		// valid icon alone still produces a customize block holding only the icon line.
		if(formDimDO != null || hasValidIcon){
			
			Row lwRow = dataObject.getRow("Form_Label_Width_Config");
			if(lwRow != null || hasValidIcon){
			  sbVector.add("customize\n");
			  sbVector.add("(\n");
		    }
			
			// The width is written as LABEL_WIDTH directly followed by the unit text that
			// DataModelConstants.getUnitOfWidthStr returns for UNIT_OF_WIDTH.
			if(lwRow != null){
				sbVector.add("label width = "+lwRow.get("LABEL_WIDTH")+DataModelConstants.getUnitOfWidthStr(((Integer)lwRow.get("UNIT_OF_WIDTH")).intValue())+"\n");
			}
			
			if(hasValidIcon){
			  sbVector.add("icon = \""+iconName+"\"\n");
		    }
			
			if(lwRow != null || hasValidIcon){
				sbVector.add(")\n");
			}
		
		}
      if(FormActionShow)
      {
        // All three vectors are built before anything is written, so the actions block is opened
        // only when at least one of them has content. For formType 1 or less, onAddVector is never
        // empty, because generateOnAddWorkflows adds default Submit and Reset buttons whenever the
        // form's own buttons do not cover them.
        Vector onAddVector = generateOnAddWorkflows(dataObject,formType);
        Vector onEditVector = generateOnEditWorkflows(dataObject,formType);
        Vector onDeleteVector = generateOnDeleteWorkflows(dataObject);

        if(onAddVector.size() > 0 || onEditVector.size() > 0 || onDeleteVector.size() > 0)
        {
          sbVector.add("actions\n");
          sbVector.add("{"+"\n");

          if(onAddVector.size() > 0)
          {
            // For formType above 1, the on add lines go straight into the actions block with no on
            // add wrapper.
            if(formType <= 1){
              sbVector.add("on add\n");
              sbVector.add("{"+"\n");
            }

            sbVector.addAll(onAddVector);

            if(formType <= 1){
              sbVector.add("}"+"\n");
            }
          }
          if(onEditVector.size() > 0)
          {
            sbVector.add("on edit\n");
            sbVector.add("{"+"\n");

            sbVector.addAll(onEditVector);

            sbVector.add("}"+"\n");
          }
          if(onDeleteVector.size() > 0)
          {
            sbVector.add("on delete\n");
            sbVector.add("{"+"\n");

            sbVector.addAll(onDeleteVector);

            sbVector.add("}"+"\n");
          }
          sbVector.add("}"+"\n");
        }
        // Automation code follows the actions block and is appended even when no actions block was
        // written, as long as FormActionShow is true.
        sbVector.add(ZohoCreatorUtil.getAutomationDelugeCode(getFormID()));
      }
      // Record summary, payment and restriction properties are written in this order after actions
      // and before the form's closing brace.
      if(this.generateRecordSummary)
      {
        generateRecordSummaryProperties(sbVector,formID);
      }
      if(generatePaymentProperties)
      {
        generatePaymentProperties(sbVector,formID,dataObject);
      }
      Row formRow=  dataObject.getRow("Form");
      generateFormProperties(sbVector,formID,formRow);

      // Closes the brace opened after the form name; every block opened above must already be
      // closed, because the vector is joined in order.
      sbVector.add("}"+"\n");
      StringBuffer sb= new StringBuffer();
      GenerationUtil.generateBufferFromVector(sb,sbVector,tabLength);
      return sb.toString();
    }

    /**
     * Builds the script of a stateless copy of the form holding the given fields.
     */
    public String getDuplicateSLFormString(ZCForm form,String fieldnames[],String newFormDispName,String newFormName, HashMap<String,Object> initialValues)
    {
        // Writes a form that does not store data, named from the new display name and the form's
        // application id. Each id in fieldnames is parsed with Long.parseLong and its definition
        // is produced by DelugeScriptUtil.getFieldDefinitionStr. The caller's initialValues map is
        // reused and changed: its formField, isDefinition and isActionNeeded keys are overwritten
        // for each field and remain set after return. A non-numeric id or any other exception is
        // logged and yields the empty string, while lines already appended stay in sbVector.
        String str = "";
        
        try
        {
            String newFormDelugeName = AppScriptUtil.generateDelugeFmNameWithAppid(form.getApplicationId(), newFormDispName, "form");
            sbVector.add("form " + newFormDelugeName + "\n");
            sbVector.add("{" + "\n");
            sbVector.add("displayname  =  " + "\"" + newFormDispName + "\"" + "\n");
            sbVector.add("store data in zc = false"+"\n");
            // Alignment comes from the model's enum string value and captcha is written as the raw
            // boolean, unlike getFormString, which maps stored codes.
            sbVector.add("field alignment = " + form.getAlignment().getStringValue() + "\n");
            sbVector.add("captcha = " + form.getCaptchaOption() + "\n");

            for (int i = 0; i < fieldnames.length; i++)
            {
                ZCFormField field = form.getFormField(Long.parseLong(fieldnames[i]));
                initialValues.put("formField", field);
                initialValues.put("isDefinition", true);
                initialValues.put("isActionNeeded", false);
                String fieldDef = DelugeScriptUtil.getFieldDefinitionStr(initialValues);
                sbVector.add(fieldDef);
            }
			
			// The label width is always written in px here, whereas getFormString uses the stored
			// unit.
			if(form.getFormLayoutDetails().getFormLabelWidthConfigEntity() != null){
				sbVector.add("customize\n");
				sbVector.add("(\n");
				sbVector.add("label width = " + form.getFormLayoutDetails().getFormLabelWidthConfigEntity().getLabelWidth() + "px\n");
				sbVector.add(")\n");
			}
			
            //Adding Default Submit & Reset Actions
            sbVector.add("actions\n");
            sbVector.add("{" + "\n");

            sbVector.add("Submit\n");
            sbVector.add("(" + "\n");
            sbVector.add("type  =  submit\n");
            sbVector.add("displayname  =  \"Submit\"\n");
            sbVector.add(")" + "\n");

            sbVector.add("Reset\n");
            sbVector.add("(" + "\n");
            sbVector.add("type  =  reset\n");
            sbVector.add("displayname  =  \"Reset\"\n");
            sbVector.add(")" + "\n");

            sbVector.add("}" + "\n");

            sbVector.add("}" + "\n");

            StringBuffer sb = new StringBuffer();
            GenerationUtil.generateBufferFromVector(sb, sbVector, this.tabLength);
            str = sb.toString();
        }
        catch(Exception ex)
        {
            out.log(Level.SEVERE, "Exception while constructing duplicate form string. ", ex);
        }
        return str;
    }

    /**
     * Writes a form that does not store data and has a Submit action. Fields come either from the
     * stored components in dataObject or, when dataObject is null, from the dataType and initial
     * maps in delugeScript. delugeScript may also carry disableComp, setVariables, openurlvalue,
     * condition, sendMail and dbTable. Any exception is logged and the empty string is returned,
     * with partial lines left in sbVector.
     */
    public String getStatelessFormString(DataObject dataObject, String[] fieldnames, String newformname, Long appid, HashMap delugeScript){
     String str="";
	   try{
        String formDelugeName = "";
        int formAlignment = 1;
        String  formCompName = "";
        // Both branches build the same script name from appid and newformname; without a
        // dataObject the alignment stays 1, which writes left.
        if(dataObject != null )
        {
            formDelugeName = AppScriptUtil.generateDelugeFmNameWithAppid(appid, newformname, "form");
            formAlignment = (Integer)dataObject.getRow("Form").get("FORM_ALIGNMENT");
            formCompName = (String)dataObject.getRow("Page_Component").get("COMPONENT_NAME");
        }
        else
        {
            formDelugeName = AppScriptUtil.generateDelugeFmNameWithAppid(appid, newformname, "form");
        }
	    sbVector.add("form"+" " + formDelugeName + "\n");
        sbVector.add("{"+"\n");
        sbVector.add("displayname  =  " + "\""+newformname+"\""+"\n");
        sbVector.add("store data in zc = false"+"\n");
		if(formAlignment == 1)
        {
            sbVector.add("field alignment = left"+"\n");
        }
		else if(formAlignment == 2)
        {
            sbVector.add("field alignment = right"+"\n");
        }
        else if(formAlignment == 3)
        {
            sbVector.add("field alignment = top"+"\n");
        }
        // Missing keys simply yield null, and each feature below is skipped when its value is
        // null.
        String[] disableComp = (String[])delugeScript.get("disableComp");
        HashMap setVariables = (HashMap)delugeScript.get("setVariables");
        String openurlvalue = (String)delugeScript.get("openurlvalue");
        String condition = (String)delugeScript.get("condition");
        HashMap sendMail = (HashMap)delugeScript.get("sendMail");
		int disCompCnt=0;
        int setVariableCnt=0;

        if(dataObject != null){
            SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
            // With no field ids on an app for which isCreator5App holds, createSectionString gets
            // a null iterator and returns at once, so the form has no fields.
            if(fieldnames.length <= 0 && ZohoCreatorUtil.isCreator5App(appid) )
            {
                createSectionString(dataObject,null,sortedTasks);
            }
            else
            {
                // Picks the components whose FORM_COMPONENT_ID is among fieldnames;
                // createSectionString then writes them in sequence order.
                Criteria cri = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),fieldnames,8);
                Iterator frmComprows = dataObject.getRows("Form_Component",cri);
                createSectionString(dataObject,frmComprows,sortedTasks);
            }
        }else
        {
          HashMap dataTypeForComp = (HashMap)delugeScript.get("dataType");
          HashMap initial = (HashMap)delugeScript.get("initial");
          // Field order follows HashMap key order, which Java does not define, so the order of
          // generated fields is not stable from run to run.
          Iterator keys = dataTypeForComp.keySet().iterator();
          while(keys.hasNext())
          {
              String field=(String)keys.next();
              // The display name is turned into a script identifier by replacing reserved words
              // and spaces and trimming numbers and the edges; the original text stays as
              // displayname.
              String flabelName=AppCreatorUtil.replaceDelugeKeywords(field, "field");
              flabelName = AppCreatorUtil.replaceSpace(flabelName);
              flabelName=AppCreatorUtil.trimNumbers(flabelName);
              flabelName=AppCreatorUtil.trimEdges(flabelName);
              String type = dataTypeForComp.get(field).toString();
                sbVector.add(flabelName + "\n(\n");
                sbVector.add("displayname = "+"\"" + field +"\"" + "\n");
                sbVector.add("type = " + type +"\n");
                if(initial.get(field) != null)
                {

                    // number, decimal and USD initial values are written bare, and percentage gets
                    // a trailing %. Everything else is escaped and quoted.
                    if("number".equals(type) || "decimal".equals(type) || "USD".equals(type))
                    {
                        sbVector.add("initial value = " + initial.get(field) + "\n");
                    }
                    else if("percentage".equals(type))
                    {
                        sbVector.add("initial value = " + initial.get(field) + "%" + "\n");
                    }
                    else{
                        sbVector.add("initial value = "+ "\"" + GenerationUtil.escapeString((String) initial.get(field)) +"\"" + "\n");
                    }
                }
                sbVector.add(")"+"\n");
          }
        }// End of column generation

        
		// The counts default to 0, so an on load block is written only when there is something to
		// disable or a variable to set.
		if(disableComp!= null)
		{
			disCompCnt=disableComp.length;
		}
        if(setVariables != null)
        {
            setVariableCnt=setVariables.size();
        }
        
        
		sbVector.add("actions\n");
        sbVector.add("{"+"\n");
		if(disCompCnt !=0 || setVariableCnt !=0)
	{
		 sbVector.add("on load"+"\n");
	         sbVector.add("{"+"\n");
		// Each disableComp entry becomes a disable statement, and each setVariables entry becomes
		// an assignment whose value is written exactly as given, with no quoting.
		for(int i=0;i<disCompCnt;i++){
			sbVector.add("disable"+" " + disableComp[i] +";"+ "\n");
		}
                if(setVariables != null)
                {
                    Iterator keys = setVariables.keySet().iterator();
                    while(keys.hasNext()){
                        String field=(String)keys.next();
                        String value = (String) setVariables.get(field);
                        sbVector.add(field +" = " + value +";"+"\n");
                    }
                }
		 sbVector.add("}"+"\n");
	}
		
            sbVector.add("Submit\n");
            sbVector.add("(" + "\n");
            sbVector.add("type  =  submit\n");
            sbVector.add("displayname  =  " + "\"Submit\"" + "\n");
			// For apps where isCreator5App is false, the submit logic goes inside an on click
			// block. The condition is appended right after if, so the caller must include its
			// parentheses; for example (input.Age > 18) gives if(input.Age > 18).
			if(!ZohoCreatorUtil.isCreator5App(appid) )
            {
                sbVector.add("on click\n");
                sbVector.add("{\n");
				if(condition != null)
				{
                	sbVector.add("if"+condition+"\n");
                	sbVector.add("{"+"\n");
				}
            }

            // The insert statement is written only for apps where isCreator5App is false. It
            // copies each selected field into the same-named field of the stored form and skips
            // type 14 components, which compscript writes as plain text.
            if(dataObject != null )
            {
               
                if( !ZohoCreatorUtil.isCreator5App(appid)  )
                {
                    sbVector.add("insert into" + " " + formCompName +"\n");
                    sbVector.add("["+"\n");
                    sbVector.add("Added_User = zoho.loginuser"+"\n");
                    Criteria cri = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),fieldnames,8);
                    dataObject.getRows("Form_Component",cri);
                    Iterator frmComprows_bk = dataObject.getRows("Form_Component",cri);
                    while(frmComprows_bk.hasNext())
                    {
                        Row frmRow = (Row)frmComprows_bk.next();
                        String fieldLabelName = (String) frmRow.get("LABEL_NAME");
                        Integer fieldType = (Integer) frmRow.get("COMPONENT_TYPE");
                        if(fieldType!=14)
                        {
                            sbVector.add(fieldLabelName+" = "+fieldLabelName+"\n");
                        }
                    }
                  sbVector.add("]"+"\n");
                }
            }
            else
            {
               // Without a stored form, input values go into a map that a createRow call sends to
               // the table named by dbTable[0] and dbTable[1]. Inside the quotes, each name is
               // followed by a space.
               sbVector.add("rowInfo = map();"+"\n");
               HashMap compDataType = (HashMap) delugeScript.get("dataType");
               String[] dbTable = (String[]) delugeScript.get("dbTable");
               Iterator iter = compDataType.keySet().iterator();
               while(iter.hasNext())
               {
                   String field = (String)iter.next() ;
                   String flabelName=AppCreatorUtil.replaceDelugeKeywords(field, "field");
                   flabelName = AppCreatorUtil.replaceSpace(flabelName);
                   flabelName=AppCreatorUtil.trimNumbers(flabelName);
                   flabelName=AppCreatorUtil.trimEdges(flabelName);
                   String dataType = compDataType.get(field).toString();
                   // Decimal, percentage and USD inputs are converted with toString before they
                   // are put in the map; other types go in as they are.
                   if("decimal".equals(dataType) || "percentage".equals(dataType) || "USD".equals(dataType))
                   {
                      sbVector.add("rowInfo.put(\""+field+"\" , input."+flabelName+".toString());"+"\n");
                   }
                   else
                   {
                      sbVector.add("rowInfo.put(\""+field+"\" , input."+flabelName+");"+"\n");
                   }
                   
               }
               sbVector.add("mapResponse = zoho.reports.createRow( \""+dbTable[0] +" "+"\", "+ "\""+dbTable[1]+" \",rowInfo);"+"\n");
            }
            // The sendMail values are written unquoted as given. The From line reads the key
            // formAddress.
            if(sendMail != null)
			{

				sbVector.add("sendmail\n");
		        	sbVector.add("("+"\n");
		        	sbVector.add("To      : " + sendMail.get("toAddress") + "\n");
		        	sbVector.add("From    : " + sendMail.get("formAddress") + "\n");
		        	sbVector.add("Subject : " + sendMail.get("subject") + "\n");
		        	sbVector.add("Message : " + sendMail.get("message") + "\n");
		        	sbVector.add(")" + "\n");
			}
			// An explicit URL takes precedence; otherwise apps where isCreator5App is false reload
			// after submit.
			if(openurlvalue != null)
			{
				sbVector.add("openUrl(\"" + openurlvalue + "\", \"same window\");\n");
			}
			else if(!ZohoCreatorUtil.isCreator5App(appid)){
				sbVector.add("reload;"+"\n");
			}
			// Closes the if branch opened for the condition and adds an else branch that shows a
			// failure alert.
			if(condition != null)
			{
                                sbVector.add("}"+"\n");
                                sbVector.add("else"+"\n");
        			sbVector.add("{"+"\n");
				sbVector.add("alert(\"Failed to add data.\");"+"\n");
				sbVector.add("}"+"\n");
			}
		
			// Closes the on click block opened above for apps where isCreator5App is false.
			if(!ZohoCreatorUtil.isCreator5App(appid))
			{
				sbVector.add("}\n");
			}
			
			sbVector.add(")\n");

            sbVector.add("Reset\n");
            sbVector.add("(" + "\n");
            sbVector.add("type  =  reset\n");
            sbVector.add("displayname  =  " + "\"Reset\"" + "\n");
            sbVector.add(")" + "\n");

            sbVector.add("}"+"\n");
            sbVector.add("}"+"\n");

            StringBuffer sb= new StringBuffer();
            GenerationUtil.generateBufferFromVector(sb,sbVector,tabLength);
           str=sb.toString();
	  }catch(Exception ex){
		
			out.log(Level.SEVERE, "Exception", ex);
	   }
       return str;
    }

    /**
     * Groups the component rows by SEQUENCE_NUMBER into lists in sortedTasks, then removes the
     * lowest key each time and calls compscript for every row in its list. For example, rows A
     * with sequence 2, B with 1 and C with 2 come out as B, A, C. A null iterator returns before
     * touching the map; otherwise the map is always empty on return.
     */
    private void createSectionString(DataObject dataObject,Iterator ctts1,SortedMap sortedTasks) throws DataAccessException, MetaDataException
    {
       if(ctts1 == null)
        {
          return;
        }
        while(ctts1.hasNext())
        {
          Row curRow = (Row) ctts1.next();
          Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
          if( sortedTasks.get(seqNumber) == null )
          {
              ArrayList list = new ArrayList();
              list.add(curRow);
              sortedTasks.put(seqNumber, list );
          }
         else
         {
              ArrayList list = (ArrayList) sortedTasks.get(seqNumber);
              list.add(curRow);
         }
       }
        while(sortedTasks.size() > 0)
        {
          Object key = sortedTasks.firstKey();
          ArrayList list =(ArrayList) sortedTasks.remove(key);
          for(int index=0;index<list.size();index++)
            {
              compscript(list,index,dataObject);
            }
        }
    }

    /**
     * Returns one values line for a select component. For types 12 and 29, select type 1 lists
     * every value of the referenced table column, select type 4 writes a reference expression from
     * getReferenceValue, and select type 6 lists the stored picklist options. Type 13 handles
     * select types 1 and 4. Any other combination leaves the braces out, giving a values line with
     * nothing after the equals sign.
     */
    private String getListValues(DataObject dataObject, Row formComponentRow, Row formSelectRow, int type) throws DataAccessException, MetaDataException{

        StringBuffer sb= new StringBuffer();
        switch (type) {
        case 12:
        case 29:{
            dataObject.getRow("Form_Single_Select",formSelectRow);
            switch((Integer)formSelectRow.get("SELECT_TYPE")) {
            case 1:
                {
                    Criteria ctk = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
                    Row singleSelectOptionRow = dataObject.getRow("Form_Select_Option",ctk);

                    Long refFormComponentID = (Long)singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
                    Row refFormComponentRow = new Row("Form_Component");
                    refFormComponentRow.set("FORM_COMPONENT_ID",refFormComponentID);
                    refFormComponentRow = dataObject.findRow(refFormComponentRow);

                    String refColumnName = (String)refFormComponentRow.get("COLUMN_NAME");
                    Long formID = (Long)refFormComponentRow.get("FORM_ID");
                    Row formRow = new Row("Form");
                    formRow.set("FORM_ID",formID);
                    formRow = dataObject.findRow(formRow);
                    String refTableName = (String)formRow.get("TABLE_NAME");


                    // Select type 1 reads every row and column of the referenced form's table
                    // through PersistenceWrapper, so the list reflects the live records.
                    SelectQuery selQuery = new SelectQueryImpl(new Table(refTableName));
                    Column k = new Column(refTableName,"*");

                    selQuery.addSelectColumn(k);

                    DataObject resultant = PersistenceWrapper.get(selQuery);
                    PrimaryKeyDefinition pkd = MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey();
                    String pkName = (String) pkd.getColumnList().get(0);
                    String quotes="";
                    // Quoting follows the column's SQL type: character and BLOB values go through
                    // addQuotes, date and time values are wrapped in single quotes, and anything
                    // else, such as numbers, is written bare.
                    String dataType=MetaDataUtil.getTableDefinitionByName(refTableName).getColumnDefinitionByName(refColumnName).getDataType();
                    if(dataType.equalsIgnoreCase("BLOB") ||dataType.equalsIgnoreCase("CHAR") || dataType.equalsIgnoreCase("VARCHAR"))
                    {
                        quotes="\"";
                    }
                    else if(dataType.equalsIgnoreCase("DATE") || dataType.equalsIgnoreCase("DATETIME") || dataType.equalsIgnoreCase("TIME") || dataType.equalsIgnoreCase("TIMESTAMP"))
                    {
                        quotes="\'";
                    }
                    sb.append("{");
                    // Rows with a SEQUENCE_NUMBER are keyed by it; a later row with the same
                    // number replaces the earlier one in the map.
                    ArrayList picklistVal= new ArrayList();
                    resultant.getRows(refTableName);
                    SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
                    Iterator ctts = resultant.getRows(refTableName);

                    while(ctts.hasNext())
                    {
                      Row curRow =(Row) ctts.next();

                      Object seqNumber = curRow.get("SEQUENCE_NUMBER");
                        if(seqNumber!=null)
                        {
                            sortedTasks.put(seqNumber, curRow);
                        }
                        else
                        {
                            picklistVal.add(curRow);
                        }
                    }

                    // Rows without a number are appended after the largest number, in fetch order.
                    // For example, numbered rows 3 and 1 plus two unnumbered rows get keys 1, 3, 4
                    // and 5. This relies on the stored keys being Long.
                    long max_SeqNo= sortedTasks.isEmpty() ? 0L : (Long) sortedTasks.lastKey();
                    int max =0;
                    while(max<picklistVal.size())
                    {
                        max_SeqNo=max_SeqNo+1;
                        sortedTasks.put(max_SeqNo, (Row)picklistVal.get(max));
                        max=max+1;
                    }
                    while(sortedTasks.size() > 0)
                    {
                      Object key = sortedTasks.firstKey();
                      Row row1 = (Row) sortedTasks.remove(key);

                      String value= ""+row1.get(refColumnName);
                      Long seqNo = (Long)row1.get("SEQUENCE_NUMBER");

                      // Rows with a negative sequence number are left out of the list; unnumbered
                      // rows always stay.
                      if(seqNo == null || seqNo >= 0L)
                      {
                          if(quotes.equals("\""))
                          {
                              sb.append(GenerationUtil.addQuotes(value));
                          }
                          else
                          {
                            sb.append(quotes + value + quotes);
                          }

                          if(sortedTasks.size() > 0)
                          {
                            sb.append(",   ");
                          }
                      }
                    }
                    sb.append("}");
                break;
                }
            case 4:
                {
                    Criteria ctk = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
                    Row singleSelectOptionRow = dataObject.getRow("Form_Select_Option",ctk);

                    Long refFormComponentID = (Long)singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
                    sb.append(getReferenceValue(refFormComponentID,formComponentRow,formSelectRow,dataObject,true));
                break;
                }
            case 6:
                {
                    sb.append("{");
                    // Options are filtered by comparing SEQUENCE_NUMBER with 0 and then ordered by
                    // it; two options with the same number keep only the later one.
                    Criteria pickListCriteria = new Criteria(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
                    pickListCriteria = pickListCriteria.and(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"),Integer.valueOf(0),4);
                    Iterator ctts = dataObject.getRows("Form_Picklist_Value",pickListCriteria);
                    SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());

                    while(ctts.hasNext())
                    {
                        Row row = (Row) ctts.next();
                        Object seqNumber = row.get("SEQUENCE_NUMBER");
                        sortedTasks.put(seqNumber, row);
                    }

                    while(sortedTasks.size() > 0)
                    {
                        Object key = sortedTasks.firstKey();
                        Row row = (Row) sortedTasks.remove(key);
                        String value = ""+row.get("OPTION_VALUE");
                        sb.append(GenerationUtil.addQuotes(value));
                        if(sortedTasks.size() > 0)
                        {
                            sb.append(",   ");
                        }
                    }

                    sb.append("}");
                break;
                }

            }
        break;

        }
        // Multi-select components need a Form_Select_Option row; its REF_FORM_COMPONENT_ID is read
        // before the select type is checked, for both handled select types.
        case 13:
        {
            Row multiSelectRow = dataObject.getRow("Form_Multi_Select",formSelectRow);
            Integer displayTypeInt = (Integer)multiSelectRow.get("DISPLAY_TYPE");

            Criteria ctk = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
            Row singleSelectOptionRow = dataObject.getRow("Form_Select_Option",ctk);

            Long refFormComponentID = (Long)singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
            switch((Integer)formSelectRow.get("SELECT_TYPE"))
            {
            case 1:
            {
                Row refFormComponentRow = new Row("Form_Component");
                refFormComponentRow.set("FORM_COMPONENT_ID",refFormComponentID);
                refFormComponentRow = dataObject.findRow(refFormComponentRow);

                Long formID = (Long)refFormComponentRow.get("FORM_ID");
                Row formRow = new Row("Form");
                formRow.set("FORM_ID",formID);
                formRow = dataObject.findRow(formRow);
                String relColumnName = (String)refFormComponentRow.get("COLUMN_NAME");
                String relTableName = (String)formRow.get("TABLE_NAME");


                SelectQuery selQuery = new SelectQueryImpl(new Table(relTableName));
                Column k = new Column(relTableName,"*");

                selQuery.addSelectColumn(k);

                DataObject resultant = PersistenceWrapper.get(selQuery);
                PrimaryKeyDefinition pkd = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
                String pkName = (String) pkd.getColumnList().get(0);
                String quotes="";
                String dataType=MetaDataUtil.getTableDefinitionByName(relTableName).getColumnDefinitionByName(relColumnName).getDataType();
                if(dataType.equalsIgnoreCase("BLOB") ||dataType.equalsIgnoreCase("CHAR") || dataType.equalsIgnoreCase("VARCHAR"))
                {
                    quotes="\"";
                }
                else if(dataType.equalsIgnoreCase("DATE") || dataType.equalsIgnoreCase("DATETIME") || dataType.equalsIgnoreCase("TIME") || dataType.equalsIgnoreCase("TIMESTAMP"))
                {
                    quotes="\'";
                }

                sb.append("{");
                resultant.getRows(relTableName);
                SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
                ArrayList unnumberedRows = new ArrayList();
                Iterator ctts = resultant.getRows(relTableName);

                while(ctts.hasNext())
                {
                  Row curRow =(Row) ctts.next();

                  Object seqNumber = curRow.get("SEQUENCE_NUMBER");
                  if(seqNumber != null)
                  {
                      sortedTasks.put(seqNumber, curRow);
                  }
                  else
                  {
                      unnumberedRows.add(curRow);
                  }
                }
                // Unnumbered rows continue the numbering after the largest key, as in the
                // single-select case, so they come last in fetch order.
                long nextSeqNo = sortedTasks.isEmpty() ? 0L : (Long) sortedTasks.lastKey();
                for(int i=0;i<unnumberedRows.size();i++)
                {
                    nextSeqNo = nextSeqNo+1;
                    sortedTasks.put(nextSeqNo, unnumberedRows.get(i));
                }

                while(sortedTasks.size() > 0)
                {
                  Object key = sortedTasks.firstKey();
                  Row row1 = (Row) sortedTasks.remove(key);

                  String value= ""+row1.get(relColumnName);
                  Long seqNo = (Long)row1.get("SEQUENCE_NUMBER");

                  if(seqNo == null || seqNo >= 0L)
                  {
                      if(quotes.equals("\""))
                      {
                        sb.append(GenerationUtil.addQuotes(value));
                      }
                      else
                      {
                          sb.append(quotes+value+quotes);
                      }

                      if(sortedTasks.size() > 0)
                      {
                        sb.append(",   ");
                      }
                  }
                }


                sb.append("}") ;
                break;
            }
            case 4:
            {
                sb.append(getReferenceValue(refFormComponentID,formComponentRow,formSelectRow,dataObject,true));

                break;
            }
            }
        break;
        }
        }

        // The result always has the form values = {…} with two spaces around the equals sign and
        // ends in a newline, ready to be appended to sbVector.
        String valuesStr = sb.toString();
        String returnStr = "values" + "  " + "=" + "  " + valuesStr + "\n";
        return returnStr;
    }

    /**
     * Produces the expression text of one component workflow, such as a formula field's value,
     * through GenerateWorkFlow.generateScriptCompWorkFlow. Any failure is logged and rethrown as
     * DataAccessException with only the message.
     */
    public String generateScriptFormCompWorkflow(Long formComponentID,Long workflowID,String formName,DataObject dataObject) throws DataAccessException
    {
        GenerateWorkFlow gen = new GenerateWorkFlow();
        String expString="";
        try{
            expString=gen.generateScriptCompWorkFlow(CreatorWorkflowMapper.createFromFormCompID(formComponentID, dataObject),false,workflowID,formName);
	}catch (Exception e){
	   out.log(Level.SEVERE, "Exception", e);
	   throw new DataAccessException(e.getMessage());
	   }
        return expString;
    }

    /**
     * Same as the instance variant but uses no instance state, so it can be called without a
     * GenerateForm.
     */
    public static String generateScriptFormCompWorkflowString(DataObject dataObject,Long formComponentID,Long workflowID,String formName) throws DataAccessException
    {
        GenerateWorkFlow gen = new GenerateWorkFlow();
        String expString="";
        try{
            expString=gen.generateScriptCompWorkFlow(CreatorWorkflowMapper.createFromFormCompID(formComponentID, dataObject),false,workflowID,formName);
	   }catch (Exception e){
	   out.log(Level.SEVERE, "Exception", e);
	   throw new DataAccessException(e.getMessage());
	   }
        return expString;
    }

    /**
     * Builds the workflow mapper from the component and application ids instead of a loaded data
     * object.
     */
    public static String generateScriptFormCompWorkflowStringWithAppId(Long appID,Long formComponentID,Long workflowID,String formName) throws DataAccessException
    {
        GenerateWorkFlow gen = new GenerateWorkFlow();
        String expString="";
        try{
            expString=gen.generateScriptCompWorkFlow(CreatorWorkflowMapper.createFromFormCompAndAppID(formComponentID, appID),false,workflowID,formName);
	   }catch (Exception e){
	   out.log(Level.SEVERE, "Exception", e);
	   throw new DataAccessException(e.getMessage());
	   }
        return expString;
    }

    
    /**
     * Uses the cached formName, which is null until getFormString has run on this instance.
     */
    public String generateScriptFormCompWorkflow(Long formComponentID,Long workflowID,DataObject dataObject) throws DataAccessException
    {
        return this.generateScriptFormCompWorkflow(formComponentID, workflowID, this.formName ,dataObject);
    }

    /**
      * This method is used to generate the Action String
      */
    private Vector generateFormComponentWorkflow(DataObject dataObject,Long formComponentID,Long workflowID,Integer type) throws DataAccessException
    {
         // Returns a fresh vector and leaves sbVector untouched; the caller appends it. The
         // section name comes from eventDisplayNameHash, for example type 21 gives on user input
         // and 20 gives on update.
         Vector sbVector = new Vector();
         GenerateWorkFlow gen = new GenerateWorkFlow();
         try
         {
            sbVector.addAll(gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormCompID(formComponentID,dataObject),false,eventDisplayNameHash.get(type),workflowID,"appcreatorgen",formName));
         }
         catch (Exception e)
         {
            out.log(Level.SEVERE, "Exception", e);
            throw new DataAccessException(e.getMessage());
         }
        return sbVector;
    }

    /**
     * Builds the property lines of one form button: its type from Button_Config, or the plain
     * button type when no config row exists, then the quoted displayname and a quoted tooltip when
     * DESCRIPTION is non-empty. The result always holds at least two lines.
     */
    public Vector generateProperty(Row submitCompRow, DataObject buttonDO) throws DataAccessException
    {
        Vector sbVector = new Vector();

        String labelName = (String)submitCompRow.get("LABEL_NAME");
        String displayName = GenerationUtil.addQuotes((String)submitCompRow.get("DISPLAY_NAME"));
        String tooltip = (String)submitCompRow.get("DESCRIPTION");
        if(tooltip != null && !tooltip.equals(""))
        {
            tooltip = GenerationUtil.addQuotes(tooltip);
        }

        Criteria buttonCR = new Criteria(new Column("Button_Config","BUTTON_ID"),submitCompRow.get("BUTTON_ID"),0);
        Row butConfigRow = buttonDO.getRow("Button_Config",buttonCR);
        if(butConfigRow == null)
        {
           sbVector.add("type"+"  "+"="+"  "+"button"+"\n");
        }
        else
        {
           sbVector.add("type"+"  "+"="+"  "+DataModelConstants.getStringforButtonType((Integer)butConfigRow.get("BUTTON_TYPE"))+"\n");
        }
        sbVector.add("displayname"+"  =  "+ displayName + "\n");       
        if(tooltip != null && !tooltip.equals(""))
        {
            sbVector.add("tooltip"+"  =  "+  tooltip +"\n");
        }

       return sbVector;
    }
    /**
     * Collects the on add lines in this order: the on load workflow for event 3, the web call
     * workflow for event 18, one block per on-add button, then a default Submit and Reset when
     * formType is 1 or less and no matching button was found. Each button becomes its label
     * followed by a parenthesised list of properties and workflow lines.
     */
    private Vector generateOnAddWorkflows(DataObject dataObject,int formType) throws DataAccessException
    {
      Vector onAddVector = new Vector();
      boolean hasAction = false;
      boolean hasReset = false;

      onAddVector.addAll(generateOnLoadWorkflows(dataObject,3));
      onAddVector.addAll(generateWebCalldWorkflows(dataObject,18));

      Criteria cr = new Criteria(new Column("Form_Button","ACTION_TYPE"),DataModelConstants.BUTTON_ON_ADD,0);
      Iterator addItr =  dataObject.getRows("Form_Button",cr);

      while(addItr.hasNext())
      {
        // Stays -1 when the button has no Button_Config row, which sends the button to the on
        // click branch.
        int buttonType = -1;
        Row addCustCompRow = (Row)addItr.next();
	Criteria butCR = new Criteria(new Column("Button_Config","BUTTON_ID"),addCustCompRow.get("BUTTON_ID"),0);
	Row buttonTypeRow = dataObject.getRow("Button_Config",butCR);
	if(buttonTypeRow != null){
		buttonType = (Integer)buttonTypeRow.get("BUTTON_TYPE");
	}


        String labelName =  (String)addCustCompRow.get("LABEL_NAME");
        Vector compPropVec = new Vector();
        Vector actionVec = new Vector();

        compPropVec = generateProperty(addCustCompRow,dataObject);

        // A type 62 button counts as the submit action only on forms with formType 1 or less. It
        // gets the FormPreAction content as PreSubmit and the validate and success workflows.
        if((formType <= 1) && (buttonType == 62))//submit type
        {
          hasAction = true;
          Row formPreRow=dataObject.getRow("FormPreAction");
          if(formPreRow != null){
             String   xmlString=(String)formPreRow.get("CONTENT");
	      compPropVec.add("PreSubmit" + " = " + GenerationUtil.addQuotes(xmlString) + "\n" );
          }
          actionVec = generateSubmitCompWorkflows(dataObject,"add");
        }
	else if(buttonType == 63)//reset type
        {
          // Reset is recognised for every form type; its block carries only the properties from
          // generateProperty.
          hasReset = true;
          if(compPropVec.size() <= 0){
              compPropVec = new Vector();
              compPropVec.add("type" + "  =  " + "reset\n");
              compPropVec.add("displayname  =  \"" + labelName + "\"\n" );
          }
        }
        else
        {
          // Any other button gets its own on click workflows from Form_Button_WFlow.
          actionVec = generateWorkflows(dataObject,addCustCompRow);
        }

        if(compPropVec.size() > 0 || actionVec.size() > 0)
        {
          onAddVector.add(labelName + "\n");
          onAddVector.add("("+"\n");
          if(compPropVec.size() > 0)
          {
              onAddVector.addAll(compPropVec);
          }
          if(actionVec.size() > 0)
          {
              onAddVector.addAll(actionVec);
          }
          onAddVector.add(")"+"\n");
        }
      }

      // The default Submit gets the same PreSubmit and submit workflows a custom submit button
      // would have, with a localized display name.
      if(formType <= 1 && !hasAction)
      {
        onAddVector.add("Submit\n");
        onAddVector.add("("+"\n");
        onAddVector.add("type" + "  =  "+ "submit\n");
        onAddVector.add("displayname  =  \"" + resource.getString("zc.home.submit") + "\"\n" );
        Row formPreRow=dataObject.getRow("FormPreAction");
        if(formPreRow != null){
            String   xmlString=( (String)formPreRow.get("CONTENT")) + "\n";
            onAddVector.add("PreSubmit" + " = "+ GenerationUtil.addQuotes(xmlString) + "\n" );
        }
        Vector actionVec = generateSubmitCompWorkflows(dataObject,"add");
        if(actionVec.size() > 0)
        {
            onAddVector.addAll(actionVec);
        }

        onAddVector.add(")"+"\n");
      }
      if(formType <= 1 && !hasReset)
      {
         onAddVector.add("Reset\n");
         onAddVector.add("("+"\n");
         onAddVector.add("type" + "  =  " + "reset\n");
         onAddVector.add("displayname  =  \"" + resource.getString("zc.formlive.reset") + "\"\n" );
         onAddVector.add(")"+"\n");
      }
      return onAddVector;
    }

    /**
     * Mirrors generateOnAddWorkflows for editing: on load event 14 and web call event 19 first,
     * then on-edit buttons, where type 62 gets the edit submit workflows and type 64 is a cancel
     * button. It then adds a default Update and Cancel when formType is 1 or less and they are
     * missing.
     */
    private Vector generateOnEditWorkflows(DataObject dataObject,int formType) throws DataAccessException
    {
      Vector onEditVector = new Vector();
      boolean hasAction = false;
      boolean hasCancel = false;
      onEditVector.addAll(generateOnLoadWorkflows(dataObject,14));
      onEditVector.addAll(generateWebCalldWorkflows(dataObject,19));

      Criteria cr = new Criteria(new Column("Form_Button","ACTION_TYPE"),DataModelConstants.BUTTON_ON_EDIT,0);
      Iterator addItr =  dataObject.getRows("Form_Button",cr);

      while(addItr.hasNext())
      {
        int buttonType = -1;
        Row editCustCompRow = (Row)addItr.next();
	Criteria butCR = new Criteria(new Column("Button_Config","BUTTON_ID"),editCustCompRow.get("BUTTON_ID"),0);
	Row buttonTypeRow = dataObject.getRow("Button_Config",butCR);
	if(buttonTypeRow != null){
		buttonType = (Integer)buttonTypeRow.get("BUTTON_TYPE");
	}

        String labelName =  (String)editCustCompRow.get("LABEL_NAME");
        Vector compPropVec = new Vector();
        Vector actionVec = new Vector();
        compPropVec = generateProperty(editCustCompRow,dataObject);
        if((formType <= 1) && (buttonType == 62))//Update type
        {
          hasAction = true;
          actionVec = generateSubmitCompWorkflows(dataObject,"edit");
        }
		else if((formType <= 1) && (buttonType == 64))
        {
          hasCancel = true;
          if(compPropVec.size() <= 0){
              compPropVec = new Vector();
              compPropVec.add("type" + "  =  " + "cancel\n");
              compPropVec.add("displayname  =  \"" + labelName + "\"\n" );
          }
        }
		else
        {
          actionVec = generateWorkflows(dataObject,editCustCompRow);
        }
        if(compPropVec.size() > 0 || actionVec.size() > 0)
        {
          onEditVector.add(labelName + "\n");
          onEditVector.add("("+"\n");
          if(compPropVec.size() > 0)
          {
            onEditVector.addAll(compPropVec);
          }
          if(actionVec.size() > 0)
          {
              onEditVector.addAll(actionVec);
          }
          onEditVector.add(")"+"\n");
        }
      }

      if(formType <= 1 && !hasAction)
      {
        onEditVector.add("Update\n");
        onEditVector.add("("+"\n");
        onEditVector.add("type" + "  =  " + "submit\n");
        onEditVector.add("displayname  =  \"" + resource.getString("zc.home.update") + "\"\n" );
        Vector actionVec = generateSubmitCompWorkflows(dataObject,"edit");
        if(actionVec.size() > 0)
        {
            onEditVector.addAll(actionVec);
        }
        onEditVector.add(")"+"\n");
      }
	  if(formType <= 1 && !hasCancel)
      {
        onEditVector.add("Cancel\n");
        onEditVector.add("("+"\n");
        onEditVector.add("type" + "  =  " + "cancel\n");
        onEditVector.add("displayname  =  \"" + resource.getString("zc.home.cancel") + "\"\n" );
        onEditVector.add(")"+"\n");
      }
      return onEditVector;
    }


    /**
     * Returns the workflow lines of the single FormAction row for actEvent, or an empty vector
     * when the form has none. The form name is passed only for event 3, so the edit on load event
     * 14 gets null. setEvent must run before generateWorkFlow.
     */
    private Vector generateOnLoadWorkflows(DataObject dataObject,int actEvent) throws DataAccessException
    {
      Vector loadVector = new Vector();
      String thisForm = null;
      Long workflowID;
      Criteria cr = new Criteria(new Column("FormAction","EVENT"),actEvent,0);
      Row formActionRow = dataObject.getRow("FormAction",cr);
      if(formActionRow == null)
      {
        return loadVector;
      }
      if(actEvent == 3)
      {
         thisForm = this.formName;
      }
      workflowID = (Long)formActionRow.get("WORKFLOW_ID");
      GenerateWorkFlow gen = new GenerateWorkFlow();
      gen.setEvent(actEvent);
      try
      {
        loadVector.addAll(gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID((Long)formActionRow.get("FORM_ID"),dataObject),false,eventDisplayNameHash.get(actEvent),workflowID,"appcreatorgen",thisForm));
      }
      catch (Exception e)
      {
        out.log(Level.SEVERE, "Exception", e);
        throw new DataAccessException(e.getMessage());
      }
     return loadVector;
    }

    /**
     * Handles the two delete events in the fixed order 15 then 16, skipping either when it has no
     * FormAction row, and always passes a null form name.
     */
    private Vector generateOnDeleteWorkflows(DataObject dataObject) throws DataAccessException
    {
      Vector delVector = new Vector();

      List onDelActList = new ArrayList();
      String thisForm = null;
      Long workflowID;

      onDelActList.add(15);
      onDelActList.add(16);

      for(int i=0;i<onDelActList.size();i++)
      {
         Criteria cr = new Criteria(new Column("FormAction","EVENT"),onDelActList.get(i),0);
         Row formActionRow = dataObject.getRow("FormAction",cr);
         if(formActionRow == null)
         {
            continue;
         }
         workflowID = (Long)formActionRow.get("WORKFLOW_ID");
         GenerateWorkFlow gen = new GenerateWorkFlow();
         gen.setEvent((Integer)onDelActList.get(i));
         try
         {
            delVector.addAll(gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID((Long)formActionRow.get("FORM_ID"),dataObject),false,eventDisplayNameHash.get(onDelActList.get(i)),workflowID,"appcreatorgen",thisForm));
         }
         catch (Exception e)
         {
            out.log(Level.SEVERE, "Exception", e);
            throw new DataAccessException(e.getMessage());
         }
      }
    return delVector;
    }

    /**
     * Uses events 1 and 2 for add and 12 and 13 for any other actType. Once event 2 is reached the
     * form name stays set for the rest of the loop; for edit it stays null.
     */
    private Vector generateSubmitCompWorkflows(DataObject dataObject,String actType) throws DataAccessException
    {
      Vector subVector = new Vector();

      List onSubmitList = new ArrayList();
      String thisForm = null;
      Long workflowID;

      if(actType.equals("add"))
      {
        onSubmitList.add(1);
        onSubmitList.add(2);
      }
      else
      {
        onSubmitList.add(12);
        onSubmitList.add(13);
      }

      for(int i=0;i<onSubmitList.size();i++)
      {
        if(onSubmitList.get(i).equals(2))
        {
          thisForm = this.formName;
        }
         Criteria cr = new Criteria(new Column("FormAction","EVENT"),onSubmitList.get(i),0);
         Row formActionRow = dataObject.getRow("FormAction",cr);
         if(formActionRow == null)
         {
            continue;
         }
         workflowID = (Long)formActionRow.get("WORKFLOW_ID");
         GenerateWorkFlow gen = new GenerateWorkFlow();
         gen.setEvent((Integer)onSubmitList.get(i));
         try
         {
            subVector.addAll(gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID((Long)formActionRow.get("FORM_ID"),dataObject),false,eventDisplayNameHash.get(onSubmitList.get(i)),workflowID,"appcreatorgen",thisForm));
         }
         catch (Exception e)
         {
            out.log(Level.SEVERE, "Exception", e);
            throw new DataAccessException(e.getMessage());
         }
      }
    return subVector;
    }

    /**
     * Same pattern as generateOnLoadWorkflows for web call events, passing the form name only for
     * event 18.
     */
    private Vector generateWebCalldWorkflows(DataObject dataObject,int actEvent) throws DataAccessException
    {
      Vector webCallVector = new Vector();
      String thisForm = null;
      Long workflowID;
      Criteria cr = new Criteria(new Column("FormAction","EVENT"),actEvent,0);
      Row formActionRow = dataObject.getRow("FormAction",cr);
      if(formActionRow == null)
      {
        return webCallVector;
      }
      if(actEvent == 18)
      {
         thisForm = this.formName;
      }
      workflowID = (Long)formActionRow.get("WORKFLOW_ID");
      GenerateWorkFlow gen = new GenerateWorkFlow();
      gen.setEvent(actEvent);
     try
      {
         webCallVector.addAll(gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID((Long)formActionRow.get("FORM_ID"),dataObject),false,eventDisplayNameHash.get(actEvent),workflowID,"appcreatorgen",thisForm));
      }
      catch (Exception e)
      {
        out.log(Level.SEVERE, "Exception", e);
        throw new DataAccessException(e.getMessage());
      }

     return webCallVector;
    }

    /**
     * Only event 51, which eventDisplayNameHash calls on click, is looked up in Form_Button_WFlow
     * for this button id; without a matching row the result is empty.
     */
    private Vector generateWorkflows(DataObject dataObject,Row addCustCompRow) throws DataAccessException
    {
      Vector actVector = new Vector();

      List onActList = new ArrayList();
      String thisForm = null;
      Long workflowID;

      onActList.add(51);

      for(int i=0;i<onActList.size();i++)
      {
         Criteria cr = new Criteria(new Column("Form_Button_WFlow","BUTTON_ID"),addCustCompRow.get("BUTTON_ID"),0);
         cr = cr.and(new Criteria(new Column("Form_Button_WFlow","EVENT"),onActList.get(i),0));
         Row addCustCompWFlowRow = dataObject.getRow("Form_Button_WFlow",cr);
         if(addCustCompWFlowRow == null)
         {
            continue;
         }
         workflowID = (Long)addCustCompWFlowRow.get("WORKFLOW_ID");
         GenerateWorkFlow gen = new GenerateWorkFlow();
         gen.setEvent((Integer)onActList.get(i));
         try
         {
            actVector.addAll(gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID((Long)addCustCompRow.get("FORM_ID"),dataObject),false,eventDisplayNameHash.get(onActList.get(i)),workflowID,"appcreatorgen",thisForm));
         }
         catch (Exception e)
         {
            out.log(Level.SEVERE, "Exception", e);
            throw new DataAccessException(e.getMessage());
         }
      }
    return actVector;
    }

    /**
     * Builds the on add, on edit and on delete blocks from the form actions, in event order.
     */

    private Vector generateWorkflows(DataObject dataObject)throws DataAccessException
    {
      // Runs three passes over the form's ordered events with the ranges 1 to 3 for add, 12 to 14
      // for edit and 15 to 16 for delete, so web call events 18 and 19 are never written here. For
      // example, events {2, 3, 13} are ordered 3, 2, 13, giving an add block with 3 then 2 and an
      // edit block with 13. A FormAction row is assumed to exist for each listed event.
      Vector sbVector = new Vector();
      List eventOrderList = getFormEventsInOrder(dataObject);
      Long workflowID;
      int act_start = 1;
      int act_end = 3;
      String action_name = "add";
      for(int ii=0;ii<3;ii++)
      {
        boolean head_write = false;
        for(int i=0;i<eventOrderList.size();i++)
        {
           if(((Integer)eventOrderList.get(i)).intValue() >= act_start && ((Integer)eventOrderList.get(i)).intValue() <= act_end)
           {
               if(!head_write)
               {
                     sbVector.add("on  "+ action_name + "\n");
                     sbVector.add("{" + "\n");
                     head_write = true;
               }

               Criteria cr = new Criteria(new Column("FormAction","EVENT"),eventOrderList.get(i),0);
               String thisForm = null;
               String operation = "on submit";

               if(eventOrderList.get(i).equals(2))
               {
                   operation = "on commit";
                   thisForm = this.formName;
               }
               if(eventOrderList.get(i).equals(3))
               {
                   operation = "on load";
                   thisForm = this.formName;
               }
               Row formActionRow = dataObject.getRow("FormAction",cr);

               workflowID = (Long)formActionRow.get("WORKFLOW_ID");
               GenerateWorkFlow gen = new GenerateWorkFlow();
               gen.setEvent((Integer)eventOrderList.get(i));
               try
               {
                  sbVector.addAll(gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID((Long)formActionRow.get("FORM_ID"),dataObject),false,eventDisplayNameHash.get(eventOrderList.get(i)),workflowID,"appcreatorgen",thisForm));
               }
               catch (Exception e)
               {
                  out.log(Level.SEVERE, "Exception", e);
                  throw new DataAccessException(e.getMessage());
               }
          }
        }
        if(head_write)
        {
           sbVector.add("}" + "\n\n");
        }
        if(ii==0)
        {
           act_start = 12;
           act_end = 14;
           action_name = "edit";
        }
        else
        {
           act_start = 15;
           act_end = 16;
           action_name = "delete";
        }

      }
      return sbVector;
    }

    /**
     * Keeps formEventOrderList order and drops event codes that are missing from it, such as 10;
     * repeated events on the form appear only once because the loop walks the order list.
     */
    private List getFormEventsInOrder(DataObject dataObject) throws DataAccessException
    {
        Iterator itr = dataObject.get("FormAction","EVENT");
        List localEventList = new ArrayList();
        while(itr.hasNext())
        {
           localEventList.add(itr.next());
        }
        List localEventOrderList = new ArrayList();
        for(int i=0;i<formEventOrderList.size();i++)
        {
            if(localEventList.contains(formEventOrderList.get(i)))
            {
              localEventOrderList.add(formEventOrderList.get(i));
            }
        }
        return localEventOrderList;
    }

    /**
     * Returns the bracketed filter for a lookup, placed between form name and field name by
     * getReferenceValue. A Form_Select_Workflow row takes precedence and yields criteria from
     * GenerateWorkFlow for the referenced form. Otherwise a Form_Select_Criteria row yields a
     * boolean expression built against the referenced form's view name. With neither row the
     * result is empty. Failures are rethrown as DataAccessException.
     */
    private String getCriteriaString(DataObject dataObject,Row formSelectRow,Row refFormComponentRow) throws DataAccessException
    {

          Row row = dataObject.getRow("Form_Select_Workflow",formSelectRow);
          row = (row == null) ? dataObject.getRow("Form_Select_Criteria",formSelectRow):row;
          
          if(row == null)
          {
              return "";
          }
          
          try
          {
            if(row.getTableName().equals("Form_Select_Workflow"))
            {
              Long workflowTemplateID = (Long)row.get("WORKFLOW_ID");
              Long refFormID = (Long)refFormComponentRow.get("FORM_ID");
              GenerateWorkFlow generateWF = new GenerateWorkFlow();
              return "["+generateWF.generateCriteriaWorkflow(refFormID,workflowTemplateID)+"]";
            }
            else{
                List tableList = new ArrayList();
                tableList.add("Form_Component");
                tableList.add("Form");
                tableList.add("Form_To_SuperDO");
                tableList.add("NviewConfiguration");
                // The view name is found by reading the referenced component together with its
                // Form, Form_To_SuperDO and NviewConfiguration rows.
                String superDOName = (String)PersistenceWrapper.get( tableList, refFormComponentRow).getRow("NviewConfiguration").get("VIEWNAME");
                SymbolAliasImpl sym = new SymbolAliasImpl();
                return "["+AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormCompID((Long)row.get("FORM_COMPONENT_ID"), dataObject),(Long)row.get("CRITERIA_EXPRESSION_ID"),superDOName,sym)+"]"; 
            }
          }
	     catch (Exception e)
         {
            out.log(Level.SEVERE, "Exception", e);
            throw new DataAccessException(e.getMessage());
         }
    }

    /**
     * Appends one property line unless the validity check rejects the value. For a DEFAULT_VALUE
     * column of a simple, email or number row whose value is null, quoting is turned off and
     * isValidValue accepts it. For example, a text field with no default writes default value =
     * null bare.
     */
    private void generateProperty(String propertyString, Row row, String columnName, boolean checkValidity, boolean encloseInDouleQuotes, int type) throws MetaDataException
    {

              if(checkValidity && !isValidValue(row,columnName,type))
              {
                   return;
              }
              if(encloseInDouleQuotes)
              {
                  encloseInDouleQuotes = !isDefaultValue(row.getTableName(),columnName) || row.get(columnName) != null;
            }
            if(encloseInDouleQuotes)
            {
              sbVector.add(propertyString+"  =  "+  GenerationUtil.addQuotes(""+row.get(columnName)) +"\n");
	      }
              else
              {
                  sbVector.add(propertyString+"  =  "+row.get(columnName)+"\n");
              }
    }
    
    /**
     * Writes true only when the column holds Boolean true; a null row or value writes false. The
     * value is quoted or bare as requested.
     */
    private void generateEncryptionProperty(String propertyString, Row row, String columnName, boolean encloseInDoubleQuotes, int type) throws MetaDataException
    {
        Boolean isEncrypted = (row != null && row.get(columnName) != null) ? ((Boolean)row.get(columnName)).booleanValue() :false;
        Boolean dataStorageVal = false;
        
        if(isEncrypted)
        {
            dataStorageVal = true;
        }
	if(encloseInDoubleQuotes)
	{
          sbVector.add(propertyString+"  =  "+  GenerationUtil.addQuotes(""+dataStorageVal) +"\n");
	}
        else
        {
          sbVector.add(propertyString+"  =  "+dataStorageVal+"\n");
        }
    }
    
    /**
     * Bare values get two spaces and then the postfix; quoted values ignore the postfix. Callers
     * passing an empty postfix therefore get two trailing spaces, for example initial value = 100
     * followed by two spaces.
     */
    private void generateProperty(String propertyString, Row row, String columnName, boolean checkValidity, boolean encloseInDouleQuotes, String postfix, int type) throws MetaDataException
    {

              if(checkValidity && !isValidValue(row,columnName,type))
              {
                   return;
              }
        if(encloseInDouleQuotes)
        {
          sbVector.add(propertyString+"  =  "+  GenerationUtil.addQuotes(""+row.get(columnName)) +"\n");
	    }
        else
        {
                sbVector.add(propertyString+"  =  "+row.get(columnName)+"  "+postfix+"\n");
        }
    }

    /**
     * Like generateProperty, but writes the postfix directly after the value.
     */
    private void generateProperty_ForHeightWidth(String propertyString, Row row, String columnName, boolean checkValidity, boolean encloseInDouleQuotes, String postfix, int type) throws MetaDataException
    {

	// HEIGHT and WIDTH have no entry in getDefaultValue, so they are written whenever they are
	// non-null and non-empty. For example, HEIGHT 200 with px gives height = 200px.
	if(checkValidity && !isValidValue(row,columnName,type))
	{
	     return;
	}
        if(encloseInDouleQuotes)
	{
          sbVector.add(propertyString+"  =  "+  GenerationUtil.addQuotes(""+row.get(columnName)) +"\n");
	}
	else
	{
	        sbVector.add(propertyString+"  =  "+row.get(columnName)+postfix+"\n");
	}
    }

    /**
     * For simple, email and number rows the initial value lives in INITIAL_VALUE; for every other
     * table DEFAULT_VALUE plays that role. Date, select and URL defaults are therefore treated as
     * initial values.
     */
    private boolean isInitialValue(String tableName, String columnName)
    {
        if(tableName.equals("Form_Simple_Field") || tableName.equals("Form_Email_Field") || tableName.equals("Form_Number_Field"))
        {
            return columnName.equals("INITIAL_VALUE");
        }
        return columnName.equals("DEFAULT_VALUE");
    }

    /**
     * True only for DEFAULT_VALUE of the three tables that hold both an initial and a default
     * column.
     */
    private boolean isDefaultValue(String tableName, String columnName)
    {
        if(tableName.equals("Form_Simple_Field") || tableName.equals("Form_Email_Field") || tableName.equals("Form_Number_Field"))
        {
            return columnName.equals("DEFAULT_VALUE");
        }
        return false;
    }

    /**
     * The checks run in order: a null initial value is rejected, a null default value is accepted,
     * and otherwise a null value, an empty string or the per-type default from getDefaultValue is
     * rejected. For example, a text field's MAX_LENGTH of 255 matches the default and is left out,
     * while 100 is written.
     */
    private boolean isValidValue(Row textRow,String columName, int type) throws MetaDataException
    {
        String tableName = textRow.getTableName();
        Object defaultValue = getDefaultValue(tableName,columName,type);
        Object value = textRow.get(columName);
        if(isInitialValue(tableName,columName) && value == null )
        {
            return false;
        }
        if(isDefaultValue(tableName,columName) && value == null )
        {
            return true;
        }
        if(value == null || value.equals(defaultValue) || value.toString().equals(""))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns the value that counts as unset for a column and component type, so properties at
     * their default are not written. Type 19 serves only the decimal places of decimal number
     * fields. Pairs not listed return null, which means only null or empty values are treated as
     * unset.
     */
    private Object getDefaultValue(String tableName,String colName, int type)
    {
        if(colName.equalsIgnoreCase("TEXT_WIDTH"))
        {
            switch(type)
            {
               case 1 : return 50;
               case 2 : return 50;
               case 4 : return 50;
               case 5 : return 10;
               case 6 : return 10;
               case 7 : return 10;
               case 8 : return 50;
            }
        }
        else if(colName.equalsIgnoreCase("MAX_LENGTH"))
        {
            switch(type)
            {
               case 1 : return 255;
               case 2 : return 255;
               case 4 : return 255;
               case 5 : return 10;
               case 6 : return 10;
               case 7 : return 10;
               case 8 : return 50;
            }
        }
        else if(colName.equalsIgnoreCase("DECIMAL_LENGTH"))
        {
            switch(type)
            {
               case 5 : return 0;
               case 6 : return 2;
               case 7 : return 2;
               case 19 : return 2;
            }
        }
        else if(colName.equalsIgnoreCase("TEXT_ROWS"))
        {
            return 5;
        }
        else if(colName.equalsIgnoreCase("TEXT_COLUMNS"))
        {
            return 47;
        }
        else if(colName.equalsIgnoreCase("IS_HIDDEN"))
        {
            return false;
        }
        else if(colName.equalsIgnoreCase("VISIBILITY_TYPE"))
        {
            return 1;
        }
        return null;
    }

    /**
     * Writes the field's label line with optional prefixes; for example, a mandatory, unique field
     * Email gives must have unique Email, with the double spacing of the literals.
     */
    private void generateColumnHeader(Row formComponentRow)
    {
        Boolean isMandatory = (Boolean)formComponentRow.get("IS_MANDATORY");
        Boolean isUnique = (Boolean)formComponentRow.get("IS_UNIQUE");
        String displayName = (String)formComponentRow.get("DISPLAY_NAME");

 	    String prefix = "";
        if(isMandatory )
        {
             prefix = "must  have  ";
        }
        if(isUnique != null && isUnique.booleanValue())
        {
             prefix = prefix+"unique  ";
        }
        String labelName = (String)formComponentRow.get("LABEL_NAME");
        sbVector.add(prefix+labelName+"\n");
    }

  public int getTabLength()
  {
    return tabLength;
  }

  public void setTabLength(int tabLength)
  {
    this.tabLength = tabLength;
  }

    /**
     * Returns the shared sbVector that the other overload appends to.
     */
    public Vector compscript(List list,int index,DataObject dataObject) throws DataAccessException, MetaDataException
    {
      Row formComponentRow = (Row)list.get(index);

      return compscript(formComponentRow,dataObject);
    }

    /**
     * Writes one field block into sbVector and returns sbVector. It resolves the app link of the
     * component's form, then writes the header, an optional displayname, the type and properties
     * for the component type, nested subfield blocks for subforms, field workflows, position and
     * the closing parenthesis. A component labelled ID, in any case, writes only a blank line.
     * Unknown component types get no type line.
     */
    public Vector compscript(Row formComponentRow,DataObject dataObject) throws DataAccessException, MetaDataException
    {
      String lableName=(String)formComponentRow.get("LABEL_NAME");
      Long formCompID = (Long)formComponentRow.get("FORM_COMPONENT_ID");
      boolean isSubformCmp =false;
      Long inlineSubFormID = null ;
      boolean inlineSubForm=false;
      String appLinkName = "";
      // If the form model cannot be loaded, the link name stays empty and the width and position
      // checks below use an empty link name.
      try{
           MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
           ZCForm zcForm=(ZCForm)mmb.getForm((Long)formComponentRow.get("FORM_ID"));
           if(zcForm.isInlineSubForm()){
        	   appLinkName = BeanCreationUtil.getInlineSubFormApp(zcForm).getApplicationLinkName();
	   }else{
        	   appLinkName = zcForm.getApplication().getApplicationLinkName();   
	   }
           
      }catch(Exception e){
    	  out.log(Level.SEVERE, "Exception occurred while fetching App Link Name :: ", e);
      }
      if(!lableName.equalsIgnoreCase("ID"))
      {
        int type = ( (Integer) formComponentRow.get("COMPONENT_TYPE")).intValue();
        if(this.HeaderShow)
        {
          generateColumnHeader(formComponentRow);
          sbVector.add("("+"\n");
        }
        
       // Written only when the display name differs from the label; it still passes the validity
       // check and is quoted.
       if(!formComponentRow.get("DISPLAY_NAME").equals(formComponentRow.get("LABEL_NAME")))
       {
    	  generateProperty("displayname" , formComponentRow , "DISPLAY_NAME" , true, true, type);
	} 

        switch( ( (Integer) formComponentRow.get("COMPONENT_TYPE")) .intValue())
        {
          // Type 1 writes a text field. The scanner and camera options are added only when the
          // component has Form_User_Input or Mc_Camera_Properties rows.
          case 1:
          {
            Row commonTextFieldRow = dataObject.getRow("Form_Text_Field",formComponentRow);
	        
	        Row userInputRow = dataObject.getRow("Form_User_Input",formComponentRow);
	        Row cameraPropertiesRow = dataObject.getRow("Mc_Camera_Properties",formComponentRow);
            Row textRow = dataObject.getRow("Form_Simple_Field", commonTextFieldRow);

            sbVector.add("type  =  text\n");
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true , false, type);
            generateProperty("initial value" , textRow , "INITIAL_VALUE" , true, true, type);
            generateProperty("default value" , textRow , "DEFAULT_VALUE" , true, true, type);
            generateProperty("maxchar" , commonTextFieldRow , "MAX_LENGTH" , true, false, type);
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateFieldWidth(formComponentRow,appLinkName);

            Boolean isPrimary=(Boolean)formComponentRow.get("IS_PRIMARY");

             if(isPrimary != null && isPrimary)
             {
                 generateProperty("primary" , formComponentRow , "IS_PRIMARY" , true, false, type);
             }
              if(userInputRow != null){
                  generateUserInput(userInputRow);
              }
              if(cameraPropertiesRow != null){
                  generateCameraProperties(cameraPropertiesRow,userInputRow,false);
              }
	     break;
          }

          case 2:
          {
            Row commonTextFieldRow = dataObject.getRow("Form_Text_Field",formComponentRow);
            Row passwordRow = dataObject.getRow("Form_Password_Field",commonTextFieldRow);

            sbVector.add("type  =  password\n");
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            // NEED_CONFIRMATION is unboxed directly, and a confirmation label line follows only
            // when it is true.
            if((Boolean)passwordRow.get("NEED_CONFIRMATION"))
            {
              sbVector.add("needconfirmation  =  true\n");
              sbVector.add("confirmationlabel  =  "+  GenerationUtil.addQuotes(""+passwordRow.get("CONFIRMATION_LABEL")) +"\n");
            }
            else
            {
              sbVector.add("needconfirmation  =  false\n");
            }

            generateProperty("maxchar" , commonTextFieldRow , "MAX_LENGTH" , true, false, type);
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
	    break;
          }

           case 3:
          {
            dataObject.getRow("Form_Text_Area",formComponentRow);
            Row userInputRow = dataObject.getRow("Form_User_Input",formComponentRow);
            Row cameraPropertiesRow = dataObject.getRow("Mc_Camera_Properties",formComponentRow);
            sbVector.add("type  =  textarea\n");
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateProperty_ForHeightWidth("height" , formComponentRow , "HEIGHT" , true, false, "px", type);
            generateFieldWidth(formComponentRow,appLinkName);
            if(userInputRow != null){
                generateUserInput(userInputRow);
            }
            if(cameraPropertiesRow != null){
                generateCameraProperties(cameraPropertiesRow,userInputRow,false);
            }
	    break;
          }


          case 4:
          {
            Row commonTextFieldRow = dataObject.getRow("Form_Text_Field",formComponentRow);
            Row emailRow = dataObject.getRow("Form_Email_Field",commonTextFieldRow);
            Row userInputRow = dataObject.getRow("Form_User_Input",formComponentRow);
            Row cameraPropertiesRow = dataObject.getRow("Mc_Camera_Properties",formComponentRow);


            sbVector.add("type  =  email\n");
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            generateProperty("initial value" , emailRow , "INITIAL_VALUE" , true, true, type);
            generateProperty("default value" , emailRow , "DEFAULT_VALUE" , true, true, type);
            generateProperty("maxchar" , commonTextFieldRow , "MAX_LENGTH" , true, false, type);
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateFieldWidth(formComponentRow,appLinkName);
            if(userInputRow != null){
                generateUserInput(userInputRow);
            }
            if(cameraPropertiesRow != null){
                generateCameraProperties(cameraPropertiesRow,userInputRow,false);
            }
	    break;
          }

          case 5:
          {
            Row numberFieldRow = dataObject.getRow("Form_Number_Field",formComponentRow);
            Row userInputRow = dataObject.getRow("Form_User_Input",formComponentRow);
            Row cameraPropertiesRow = dataObject.getRow("Mc_Camera_Properties",formComponentRow);


            // A number field is written as decimal when it has any decimal places or its display
            // type is DECIMAL.
            if(  ( (Integer)numberFieldRow.get("DECIMAL_LENGTH")) .intValue() >0 || ((String)numberFieldRow.get("DISPLAY_TYPE")).equals("DECIMAL"))
            {
              sbVector.add("type  =  decimal\n");
		    }
		    else
            {
              sbVector.add("type  =  number\n");
		    }

            Boolean isPrimary = (Boolean)formComponentRow.get("IS_PRIMARY");

            if(isPrimary != null && isPrimary)
            {
              generateProperty("primary"  ,  formComponentRow  ,  "IS_PRIMARY"  ,  true  ,  false,  type);
            }


            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            generateProperty("initial value" , numberFieldRow , "INITIAL_VALUE" , true, false, type);
            generateProperty("maxchar" , numberFieldRow , "MAX_LENGTH" , true, false, type);

            if(  ( (Integer)numberFieldRow.get("DECIMAL_LENGTH")) .intValue() >0 || ((String)numberFieldRow.get("DISPLAY_TYPE")).equals("DECIMAL"))
            {
              // Type 19 makes the default for decimal places 2. For example, 2 places writes
              // nothing, while 0 places with display type DECIMAL writes decimalplace = 0.
              generateProperty("decimalplace" , numberFieldRow , "DECIMAL_LENGTH" , true, false, 19);
            }
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateFieldWidth(formComponentRow,appLinkName);
             if(userInputRow != null){
                generateUserInput(userInputRow);
            }
            if(cameraPropertiesRow != null){
                generateCameraProperties(cameraPropertiesRow,userInputRow,false);
            }
	    break;
          }
          case 6:
          {
            Row numberFieldRow = dataObject.getRow("Form_Number_Field",formComponentRow);
	        Row currencyRow = dataObject.getRow("Form_Currency", numberFieldRow);
            Row userInputRow = dataObject.getRow("Form_User_Input",formComponentRow);
            Row cameraPropertiesRow = dataObject.getRow("Mc_Camera_Properties",formComponentRow);


            // Without a currency row the field is a dollar field; otherwise the type is the first
            // three characters of the currency display text, and a format line is added only for a
            // non-default separator format.
            if(currencyRow == null)
            {
                sbVector.add("type  =  dollar\n");
                generateProperty("initial value" , numberFieldRow , "INITIAL_VALUE" , true, false,"", type);
            }
            else
            {
              Integer  currencyType = (Integer) currencyRow.get("CURRENCY_TYPE");
              switch(currencyType.intValue())
              {
                 default:
                 {
                  sbVector.add("type  =  "+ AppCreatorUtil.getCurrencyDisplay(((Integer)currencyRow.get("CURRENCY_TYPE")).intValue()).substring(0,3)+"\n");
                  if(((Integer)numberFieldRow.get("FORMAT")).intValue() != FormConstants.DEFAULTFORMAT)
                  {
                    sbVector.add("format  =  "+ FormFieldPropertiesUtil.SeparatorFormats.getScriptValueFromFormatType((Integer)numberFieldRow.get("FORMAT"))+"\n");
                  }
                   generateProperty("initial value" , numberFieldRow , "INITIAL_VALUE" , true, false,"", type);
                   break;
                 }
             }
      }

            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            generateProperty("maxchar" , numberFieldRow , "MAX_LENGTH" , true, false, type);
            generateProperty("decimalplace" , numberFieldRow , "DECIMAL_LENGTH" , true, false, type);
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateFieldWidth(formComponentRow,appLinkName);
             if(userInputRow != null){
                generateUserInput(userInputRow);
            }
            if(cameraPropertiesRow != null){
                generateCameraProperties(cameraPropertiesRow,userInputRow,false);
            }
	    break;
          }
          case 7:
          {
            Row numberFieldRow = dataObject.getRow("Form_Number_Field",formComponentRow);
            Row userInputRow = dataObject.getRow("Form_User_Input",formComponentRow);
            Row cameraPropertiesRow = dataObject.getRow("Mc_Camera_Properties",formComponentRow);

            sbVector.add("type"+"  =  percentage\n");
            // The percentage initial value is written bare with a % sign, for example 15 gives
            // 15%; INITIAL_VALUE counts as an initial value, so null writes nothing.
            if(isValidValue(numberFieldRow,"INITIAL_VALUE", type))
            {
                sbVector.add("initial value  =  " + numberFieldRow.get("INITIAL_VALUE") + "%" + "\n");
            }
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            generateProperty("maxchar" , numberFieldRow , "MAX_LENGTH" , true, false, type);
            generateProperty("decimalplace" , numberFieldRow , "DECIMAL_LENGTH" , true, false, type);
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateFieldWidth(formComponentRow,appLinkName);
             if(userInputRow != null){
                generateUserInput(userInputRow);
            }
            if(cameraPropertiesRow != null){
                generateCameraProperties(cameraPropertiesRow,userInputRow,false);
            }
	    break;
          }
          case 8:
          {
            Row phoneRow = dataObject.getRow("Form_Phone_Field",formComponentRow);

            sbVector.add("type"+"  =  phonenumber"+"\n");

            // Stored countries are a bracketed comma list; the brackets are removed and each item
            // is quoted. Whitespace after a comma is kept, because split does not trim.
            String allowedCountries = (String) phoneRow.get("ALLOWED_COUNTRIES");
            if( StringUtils.isNotBlank(allowedCountries))
            {
                allowedCountries = allowedCountries.replaceAll("\\[|\\]", "");
                StringBuffer sb = new StringBuffer();
                sb.append("allowedcountries"+"  =  {");
                String[] countries = allowedCountries.split(",");
                for (int i = 0; i < countries.length; i++)
                {
                    sb.append(GenerationUtil.addQuotes(countries[i]));
                    if ( i < (countries.length-1))
                    {
                        sb.append(",");
                    }
                }
                sb.append("}");
                sb.append("\n");
                sbVector.add(sb.toString());
            }

            String defaultCountry = (String) phoneRow.get("DEFAULT_COUNTRY");
            if( StringUtils.isNotBlank(defaultCountry))
            {
                generateProperty("defaultcountry" , phoneRow , "DEFAULT_COUNTRY" , true, true, type);
            }
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateFieldWidth(formComponentRow,appLinkName);
	    break;
          }

          case 9:
          {
            Row checkRow = dataObject.getRow("Form_Check_Box",formComponentRow);
            sbVector.add("type"+"  =  checkbox"+"\n");

            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            // A checkbox always gets an initial value line, true or false, whatever its default.
            if((Boolean)checkRow.get("IS_CHECKED"))
            {
              sbVector.add("initial value  =  true\n");
            }
            else
            {
              sbVector.add("initial value  =  false\n");
            }

            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
	    break;
          }

          // Types 10 and 22 share one branch for date and date-time fields.
          case 10:
          case 22:
          {

            Row dateRow = dataObject.getRow("Form_Date_Field",formComponentRow);

            if(type == 10)
            {
               sbVector.add("type"+"  =  date"+"\n");
		    }
		    else
            {
              sbVector.add("type"+"  =  datetime"+"\n");
		    }

            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            // DEFAULT_VALUE must be in the Timestamp.valueOf text form. A date prints in the
            // dd-MMM-yyyy pattern with the JVM default locale's month names, while a date-time is
            // first converted to the app's time zone and gets HH:mm:ss added. A malformed value is
            // logged and produces no initial value line.
            if(isValidValue(dateRow,"DEFAULT_VALUE", type))
            {
                try
                {
                    Timestamp d = Timestamp.valueOf((String)dateRow.get("DEFAULT_VALUE"));

                    if(type == 10)
                    {
                       SimpleDateFormat df=new SimpleDateFormat("dd-MMM-yyyy");
                       sbVector.add("initial value  =  '" +df.format(d) + "'\n");
                    }
                    else
                    {
                         SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                         ClientInterfaceImpl clientObject = new ClientInterfaceImpl(AppCreatorUtil.getAppIdForPageCompId((Long)formComponentRow.get("FORM_ID")) ,null,null,null);
                         d =(Timestamp) clientObject.getConvertedTimeZone(d,false);
                         sbVector.add("initial value  =  '" +df.format(d) + "'\n");
                    }
                }
                catch(IllegalArgumentException iae)
                {
                    out.log(Level.SEVERE, "Exception", iae);
                }
            }

            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateFieldWidth(formComponentRow,appLinkName);
            String workWeek = (String)dateRow.get("WORK_WEEK");
            
            // The allowed days are written from WORK_WEEK exactly as stored, while the allowed
            // hours line is written only for date-time fields with both bounds set, as start-end.
            if(workWeek != null && !workWeek.equals("")){
            	sbVector.add("alloweddays = "+workWeek+"\n");
            }
            if(type==22){
               
                String whStart =(String)dateRow.get("WHSTART");
                String whEnd =(String)dateRow.get("WHEND");
                if(whStart != null && whEnd != null)sbVector.add("allowedhours = "+ whStart + "-"+ whEnd+"\n");
            }
	    break;
          }

          case 12:
          case 29:
          {
            Row formSelectRow = dataObject.getRow("Form_Select",formComponentRow);

            Row formSingleSelectRow = dataObject.getRow("Form_Single_Select",formSelectRow);
	        int singleSelectDisplayType = (Integer) formSingleSelectRow.get("DISPLAY_TYPE");

            // Display types 101 and 1101 are written as radio buttons, and only those get a layout
            // line, when LAYOUT is above 1; every other display type is a picklist.
            if(singleSelectDisplayType != 101 && singleSelectDisplayType != 1101)
            {
              sbVector.add("type"+"  =  picklist"+"\n");
            }
            else
            {
              sbVector.add("type"+"  =  radiobuttons"+"\n");

              if(((Integer)formSelectRow.get("LAYOUT")).intValue() > 1)
              {
                  sbVector.add("layout = " + ((Integer)formSelectRow.get("LAYOUT")) + "\n");
              }
            }

	    // An integration field gets its service, module and connection from the data source. Any
	    // failure is only logged at info level and those lines are skipped.
	    Row formIntegRow = dataObject.getRow("Form_Integration_Field", formSelectRow);
	    if(formIntegRow != null)
	    {
				try {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					Long formId = (Long) formComponentRow.get("FORM_ID");
					ZCForm zcForm = (ZCForm) mmb.getForm(formId);
					ZCFormField field = zcForm.getFormField(formCompID);
					ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
					ZCConnection connection = datasource.getConnection();
					if(connection != null){
						sbVector.add("service  =  "+GenerationUtil.addQuotes(connection.getConnector().getDisplayName())+"\n");
					}
					sbVector.add("module  =  " +GenerationUtil.addQuotes(datasource.getApiLinkName())+ "\n");
					if(connection != null && connection.getConnectionId() != null){
						sbVector.add("integconnection  =  "+ GenerationUtil.addQuotes(connection.getConnectionId().toString())+"\n");
					}
					
				} catch (Exception e) {
					out.info(e.getMessage());
				}
	    }

	    // Service and module names for Form_Integ_Field rows are written lowercased and unquoted.
	    Row formextRow = dataObject.getRow("Form_Integ_Field",formSelectRow);
	    Integer moduleType = null;
	    Integer serviceType = null;
	    if(formextRow != null){
	  	    moduleType = (Integer)formextRow.get("MODULE_TYPE");
            serviceType = (Integer)formextRow.get("SERVICE_TYPE");
            sbVector.add("module"+"  =  "+ZohoIntegrationUtil.getModuleName(serviceType,moduleType).toLowerCase()+"\n");
            sbVector.add("service"+"  =  "+ZohoIntegrationUtil.getZohoServiceName(serviceType).toLowerCase()+"\n");
        }
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
           // Type 29 components are never treated as combined lookups.
           boolean isCombinedLookup = false;
            if(29 != ((Integer) formComponentRow.get("COMPONENT_TYPE")).intValue())
	        {
	          isCombinedLookup = isCombinedLookup(formCompID,dataObject);
	        }

            // Integration-backed selects write values only when the referenced field is labelled
            // username or emailid, as a fixed users expression. Other selects get getListValues
            // plus any bidirectional link.
            if( ((serviceType != null)&&(serviceType.intValue() == 1)) || (formIntegRow != null))
            {
			    Row extFORow = dataObject.getRow( "Form_Select_Option", formSelectRow);
                if(extFORow != null)
                {
                    Criteria ct = new Criteria( new Column("Form_Component", "FORM_COMPONENT_ID"), extFORow.get("REF_FORM_COMPONENT_ID"), 0);
                    Row extRefFcRow = dataObject.getRow("Form_Component", ct);
                    String refLabelName= (String)extRefFcRow.get("LABEL_NAME");
                    if(refLabelName.equalsIgnoreCase("username") || refLabelName.equalsIgnoreCase("emailid"))
                    {
				        sbVector.add("values"+"  =  zohocrm.Users."+ refLabelName+"\n");
                    }
                }
            }
		    else
            {

	            sbVector.add(getListValues(dataObject, formComponentRow,formSelectRow,( (Integer) formComponentRow.get("COMPONENT_TYPE")).intValue()));
                addBidirectionalFieldInfo(sbVector, dataObject, formComponentRow);
            }

            // The display format is written only for combined lookups that are not integration
            // fields. If building it fails, the brackets are written empty.
            if(isCombinedLookup && formIntegRow == null)
	        {
                String str = "";
                try
                {
                    str = generateCombinedLookupProperties(formCompID,dataObject);
                }
                catch(Exception  e)
                {
                    out.log(Level.SEVERE, "Exception", e);
                }
                sbVector.add("displayformat = [ " + str + " ]\n");
	        }
            // Form_Select DEFAULT_VALUE counts as an initial value, so a null value writes
            // nothing.
            generateProperty("initial value" , formSelectRow , "DEFAULT_VALUE" , true, true, type);

            // Select type 4, the reference-based lookup handled in getListValues, may also carry
            // the allow-new-entries block.
            if(((Integer)formSelectRow.get("SELECT_TYPE")).intValue() == 4)
            {
                generateFormSelectProperties(dataObject,formSelectRow,sbVector);
            }
            if((Boolean)formSelectRow.get("SORT_ENABLED"))
            {
              sbVector.add("sortorder  =  ascending\n");
		    }
            if(((Integer) formSelectRow.get("SEARCH_OPTION")).intValue() == DataModelConstants.ENABLE_SEARCH)
            {
              sbVector.add("searchable  =  true\n");
		    }
		    else if(((Integer)formSelectRow.get("SEARCH_OPTION")).intValue() == DataModelConstants.ADVANCED_SEARCH)
            {
              sbVector.add("advanced field search  =  true\n");
		    }

            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
	    
	    // Width is written only for display types 100, 1100 and 95.
	    int formSingleSelectDisplayType = (Integer) formSingleSelectRow.get("DISPLAY_TYPE");
	    if( (formSingleSelectDisplayType == 100) || (formSingleSelectDisplayType == 1100) || (formSingleSelectDisplayType == 95) ) {
		generateFieldWidth(formComponentRow,appLinkName);
	    }
            if(((Integer)formSelectRow.get("OTHERS_OPTION")).intValue() == 1)
                sbVector.add("others option = true\n");

	    break;
	  }
	  case 13:
          {
            Row formSelectRow = dataObject.getRow("Form_Select",formComponentRow);
            Row formMultiSelectRow = dataObject.getRow("Form_Multi_Select",formSelectRow);
            Integer mulType=(Integer)formMultiSelectRow.get("DISPLAY_TYPE");

            // Display types 97 and 99 are subforms, written as inline and grid; 103 is checkboxes,
            // and anything else is a list.
            switch(mulType)
            {
		      case 97:
		      {
		        sbVector.add("type"+"  =  inline"+"\n");
		        isSubformCmp=true;
		        break;
		      }
		      case 99:
		      {
		        sbVector.add("type"+"  =  grid"+"\n");
		        isSubformCmp=true;
		        break;
		      }
		      case 103:
		      {
		        sbVector.add("type"+"  =  checkboxes"+"\n");
		        break;
		      }
		      default:
		      {
		        sbVector.add("type"+"  =  list"+"\n");
		        break;
		      }
            }

            Criteria ctk = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
            Row singleSelectOptionRow = dataObject.getRow("Form_Select_Option",ctk);
            Long refFormComponentID = (Long)singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");

	    // For subforms, the referenced component is loaded with its Page_Component and Form rows.
	    // An inline-category form switches to nested field blocks instead of a values list.
	    if(isSubformCmp)
		  {
		    
		    SelectQuery query =  new SelectQueryImpl(new Table("Form_Component"));
		    query.addSelectColumn(new Column(null,"*"));
		    String[] baseTableColumns = {"FORM_ID"};
		    String[] referencedTableColumns = {"PAGE_COMPONENT_ID"};
		    Join join = new Join("Form_Component" ,"Page_Component", baseTableColumns, referencedTableColumns, 1);
		    query.addJoin(join);
		    query.addJoin(new Join("Form_Component", "Form", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, 2));
		    Criteria crt1 = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), refFormComponentID, 0);
		    query.setCriteria(crt1);
		    DataObject refFormCompDO = PersistenceWrapper.get(query);
		    Row refFormComponentRow = refFormCompDO.getRow("Form_Component");
		    inlineSubFormID = (Long)refFormComponentRow.get("FORM_ID");
		    Row formRow= refFormCompDO.getRow("Form");
		    Row pageCompRow= refFormCompDO.getRow("Page_Component");
		    Long pageID = (Long)pageCompRow.get("PAGE_ID");
		    if(FormEnums.FormCategory.isInlineForm((Integer)formRow.get("CATEGORY")))
        	{
		       inlineSubForm=true;
		    } 
		  }

            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);

            // Inline subforms get no values line, because their fields are written as nested
            // blocks further down.
            if(!inlineSubForm)
            {
              sbVector.add( getListValues(dataObject, formComponentRow,formSelectRow,( (Integer) formComponentRow.get("COMPONENT_TYPE")).intValue()) );
		      }

            addBidirectionalFieldInfo(sbVector, dataObject, formComponentRow);

		  	if(isSubformCmp)
	    	{
		          generateSubformRowDetails(sbVector,dataObject,formComponentRow,formCompID);
	    	}

            boolean isCombinedLookup = isCombinedLookup(formCompID,dataObject);
            if(isCombinedLookup)
            {
                String str = "";
                try
                {
                    str = generateCombinedLookupProperties(formCompID,dataObject);
                }
                catch(Exception  e)
                {
                    out.log(Level.SEVERE, "Exception", e);
                }
                sbVector.add("displayformat = [ " + str + " ]\n");
            }
            if(((Integer)formSelectRow.get("SELECT_TYPE")).intValue() == 4)
            {
                generateFormSelectProperties(dataObject,formSelectRow,sbVector);
            }
            if((Boolean)formSelectRow.get("SORT_ENABLED"))
            {
              sbVector.add("sortorder"+" = "+  "ascending"+"\n");
            }
			if(((Integer) formSelectRow.get("SEARCH_OPTION")).intValue()==DataModelConstants.ENABLE_SEARCH)
            {
              sbVector.add("searchable  =  true\n");
		    }
		    else if(((Integer)formSelectRow.get("SEARCH_OPTION")).intValue() == DataModelConstants.ADVANCED_SEARCH)
            {
              sbVector.add("advanced field search  =  true\n");
		    }
			
		    // Layout is written only for the checkboxes display and only when it is above 1.
		    if( ( (Integer)formSelectRow.get("LAYOUT")).intValue() > 1 && mulType.intValue() == 103)
            {
              sbVector.add("layout = " + ((Integer)formSelectRow.get("LAYOUT")) + "\n");
		    }
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);


            // Height and width are written only for multi-select display type 102.
            if( (((Integer)formMultiSelectRow.get("DISPLAY_TYPE")).intValue()) == 102)
            {
              generateProperty_ForHeightWidth("height" , formComponentRow , "HEIGHT" , true, false, "px", type);
	            generateFieldWidth(formComponentRow,appLinkName);
	    }

	    break;
          }
	  case 14:
          {
            Row plainTextRow = dataObject.getRow("Plain_Text",formComponentRow);
            sbVector.add("type"+"  =  plaintext"+"\n");

            Object textObj= (Object)plainTextRow.get("TEXT_VALUE");
            // Plain text may be stored as a stream or as a String. A non-empty stream is read as
            // UTF text and its backslashes are doubled before quoting, so a\b becomes a\\b; an
            // empty stream writes nothing.
            if((Object)textObj instanceof  ByteArrayInputStream)
            {
              ByteArrayInputStream textByte =(ByteArrayInputStream) textObj;
              if(textByte.available() > 0)
                sbVector.add( "value = "+ GenerationUtil.addQuotes(AppScriptUtil.byteToStringUTFSupport(textByte).replace("\\", "\\\\"))+"\n");
            }
            else
            {
              if(!((String)textObj).equals(""))
              {
                generateProperty("value" , plainTextRow , "TEXT_VALUE" , true, true, type);
              }
            }
	    break;
          }
	  case 15:
          {
	    Row scriptRow = dataObject.getRow("Form_Script_Field",formComponentRow);
            sbVector.add("type"+"  =  "+"formula"+"\n");

            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            // A formula's value is the generated workflow expression, written unquoted, and
            // visibility is IS_VISIBLE as stored.
            String expression = generateScriptFormCompWorkflow((Long)scriptRow.get("FORM_COMPONENT_ID"),(Long)scriptRow.get("WORKFLOW_ID"),dataObject);
            Row scriptCompRow = new Row("Form_Script_Field");
            scriptCompRow.set("FORM_COMPONENT_ID",(Long)scriptRow.get("FORM_COMPONENT_ID"));
	          sbVector.add("value"+"  =  "+expression+"\n" );
	          sbVector.add("visibility  =  " + scriptRow.get("IS_VISIBLE") +"\n");
	    break;
          }

	  case 18:
          {
            sbVector.add("type = upload file\n");
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            Row fileUploadRow = dataObject.getRow("Form_File_Upload",formComponentRow);
            String browseOpt = (String)fileUploadRow.get("BROWSE_OPTION");
            String browseStr = "";            
            
            // A stored BROWSE_OPTION takes precedence over the two flags. Either way, the last two
            // characters are cut, so both sources must end with a comma and a space. Two flags set
            // give two names joined by a comma and a space.
            if(browseOpt != null)
            {
                browseStr = ZohoCreatorUtil.getBrowseOptionFromHex(browseOpt);
            }
            else
            {
                if( (Boolean) fileUploadRow.get("IS_GOOGLEDOC_OPTION") )
                {
                    browseStr = browseStr + "google_docs, ";
                }
                if( (Boolean) fileUploadRow.get("IS_ZOHODOC_OPTION"))
                {
                    browseStr = browseStr + "zoho_docs, ";
                }
            }
	          
		    if(!browseStr.equals(""))
            {
                  browseStr = browseStr.substring(0,browseStr.length()-2);  
		      sbVector.add("browse = "+ browseStr +"\n");
		    }
            generateFieldWidth(formComponentRow,appLinkName);
	    break;
          }

          case 20:
          {
	    boolean enableFlag = false;
	    boolean sourceFlag = false;
            Row commonTextFieldRow = dataObject.getRow("Form_Text_Field",formComponentRow);
            Row imageRow = dataObject.getRow("Form_Image_Field",commonTextFieldRow);
            Row userInputRow = dataObject.getRow("Form_User_Input",formComponentRow);
            Row cameraPropertiesRow = dataObject.getRow("Mc_Camera_Properties",formComponentRow);
            sbVector.add("type  =  image\n");
            // Image TYPE 2 allows upload only, TYPE 3 adds a public URL; other values write no
            // source line.
            if( ((Integer)imageRow.get("TYPE")).intValue() == 2 || ((Integer)imageRow.get("TYPE")).intValue() == 3 )
            {
              sourceFlag = true;
            }
            if(sourceFlag)
            {
		String sourceStr = "";
		if( ((Integer)imageRow.get("TYPE")).intValue() == 2 )
                {
		  sourceStr = sourceStr + "file";
		}
		if( ((Integer)imageRow.get("TYPE")).intValue() == 3 )
                {
		  sourceStr = sourceStr + "public_url, file";
		}
		if(!sourceStr.equals(""))
                {
		    sbVector.add("source = "+ sourceStr +"\n");
		}
	    }
		
	    if(((Integer)imageRow.get("TARGET")).intValue() == 2)
            {
              sbVector.add("target  =  same window\n");
		    }
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);

            // Each enabled option adds a name and a comma with a space, and the final two
            // characters are trimmed, so all three flags give alt-text, link, title.
            if((Boolean)imageRow.get("ALT_REQUIRED") || (Boolean)imageRow.get("LINK_REQUIRED") || (Boolean)imageRow.get("TITLE_REQUIRED"))
            {
                enableFlag = true;
            }   
	    if(enableFlag)
            {
	        String enableStr = "";
		if((Boolean)imageRow.get("ALT_REQUIRED"))
                {
		  enableStr = enableStr + "alt-text, ";
		}
		if((Boolean)imageRow.get("LINK_REQUIRED"))
                {
		  enableStr = enableStr + "link, ";
		}
		if((Boolean)imageRow.get("TITLE_REQUIRED"))
                {
		  enableStr = enableStr + "title, ";
		}
		if(!enableStr.equals(""))
                {  
                  enableStr = enableStr.substring(0,enableStr.length()-2);
                }
				
		sbVector.add("enable  =  "+ enableStr +"\n");
	    }
            generateFieldWidth(formComponentRow,appLinkName);
             // Camera options for images are written in image mode, which needs no scanner
             // settings and allows the timer line.
             if(cameraPropertiesRow != null){
                generateCameraProperties(cameraPropertiesRow,userInputRow,true);
            }
	    
	    break;
           }
	  case 21:
          {
	    boolean enableFlag = false;

            Row commonTextFieldRow = dataObject.getRow("Form_Text_Field",formComponentRow);
            Row urlRow = dataObject.getRow("Form_Url_Field",commonTextFieldRow);
            Row userInputRow = dataObject.getRow("Form_User_Input",formComponentRow);
            Row cameraPropertiesRow = dataObject.getRow("Mc_Camera_Properties",formComponentRow);
            sbVector.add("type  =  url\n");
			
	    if(((Integer)urlRow.get("TARGET")).intValue() == 2)
            {
              sbVector.add("target  =  same window\n");
	    }
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            generateProperty("initial value" , urlRow , "DEFAULT_VALUE" , true, true, type);
            // Same trailing-separator trimming as for image fields, over the link name and title
            // options.
            if((Boolean)urlRow.get("LINKNAME_REQUIRED") ||  (Boolean)urlRow.get("TITLE_REQUIRED"))
            {
                enableFlag = true;
            }
            if(enableFlag)
            {
                String enableStr = "";
                if((Boolean)urlRow.get("LINKNAME_REQUIRED"))
                {
                  enableStr = enableStr + "linkname, ";
                }
                if((Boolean)urlRow.get("TITLE_REQUIRED"))
                {
                  enableStr = enableStr + "title, ";
                }
                if(!enableStr.equals(""))
                {
                  enableStr = enableStr.substring(0,enableStr.length()-2);
                }
				
                sbVector.add("enable  =  "+ enableStr +"\n");
            }
            generateFieldWidth(formComponentRow,appLinkName);
            if(userInputRow != null){
                generateUserInput(userInputRow);
            }
            if(cameraPropertiesRow != null){
                generateCameraProperties(cameraPropertiesRow,userInputRow,false);
            }
			break;
          }
          case 24:
          {
            sbVector.add("type = richtext\n");
            generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
            generateProperty_ForHeightWidth("height" , formComponentRow , "HEIGHT" , true, false, "px", type);
            generateFieldWidth(formComponentRow,appLinkName);
            generateRichTextProperties(sbVector, formComponentRow, dataObject);
	    break;
          }
          case 25:
            {
                    Row commonExternalFieldRow = dataObject.getRow("Form_External_Field",formComponentRow);
                    int serviceId = ((Long)commonExternalFieldRow.get("EXTERNAL_SERVICE")).intValue();
                    // Service 3 reads its module from EXTERNAL_MODULE and service 1 from
                    // EXTERNAL_FIELD; any other service writes no type line.
                    switch(serviceId)
                    {
                        case 3:
                        {
                                int moduleID = ((Long)commonExternalFieldRow.get("EXTERNAL_MODULE")).intValue();
                                sbVector.add("type  =  sdpod\n");
                                sbVector.add("module  =  "+ZohoIntegrationUtil.getSDPODLinkName(moduleID) + "\n");
                                break;
                        }
                        case 1:
                        {
                                int crmModuleID = ((Long)commonExternalFieldRow.get("EXTERNAL_FIELD")).intValue();
                                sbVector.add("type  =  zohocrm\n");
                                sbVector.add("module  =  "+ZohoIntegrationUtil.getCRMLinkName(crmModuleID) + "\n");
                                break;
                        }
                    }

                    generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
                    generateProperty("tooltip" , formComponentRow , "DESCRIPTION" , true, true, type);
                    Boolean isPrimary = (Boolean) formComponentRow.get("IS_PRIMARY");
                    if(isPrimary != null && isPrimary)
                    {
                        generateProperty("primary", formComponentRow, "IS_PRIMARY", true, false, type);
                    }
                    generateFieldWidth(formComponentRow,appLinkName);
                    break;
            }
	     
         case 30:
         {
	         sbVector.add("type = users\n");
             Row displayTypeRow = dataObject.getRow("System_Lookup_Template",formComponentRow);
             String colName = "UserName"; 
             // The users field shows user names unless its template row selects the email id.
             if( (displayTypeRow != null) && displayTypeRow.get("TEMPLATE").equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue()) )
             {
                     colName = "EmailID";
             }
             sbVector.add("displayformat = [ " + colName + " ]\n");
             // Any Component_Settings row for the field marks it as the record owner.
             Row recordOwnerRow = dataObject.getRow("Component_Settings",formComponentRow);
             if(recordOwnerRow != null)
             {
                sbVector.add("recordowner = true\n");
             }
             generateFieldWidth(formComponentRow,appLinkName);
             break;
        }
        case 31:
        {
            sbVector.add("type  =  autonumber\n");
	        generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
            Row autoNumberFieldRow = dataObject.getRow("Form_Auto_Number_Field",formComponentRow);
            Long startIndex = (Long) autoNumberFieldRow.get("START_INDEX");
            sbVector.add("start index  =  " + startIndex + "\n");
            break;
        }
        case 33:
        case 34:
        {
            // Types 33 and 34 are name and address fields. Address fields also get a map flag,
            // true only when RECORD_TYPE is 2, and the inline search flag.
            String compType = ( (Integer) formComponentRow.get("COMPONENT_TYPE")).intValue()== 33 ? "name" : "address";
            sbVector.add("type  =  "+compType+"\n");
			generateFieldWidth(formComponentRow,appLinkName);
            if( 34 == ((Integer) formComponentRow.get("COMPONENT_TYPE")).intValue())
            {
                Row addressRow = dataObject.getRow("Form_Address_Field",formComponentRow);
                Integer recordType = (Integer) addressRow.get("RECORD_TYPE");
                boolean searchEnabled = (Boolean) addressRow.get("SEARCH_ENABLED");
                boolean usemap =false;
                if(recordType.intValue() == 2 )
                {
                        usemap = true;
                } else if(recordType.intValue() == 1 )
                {
                    usemap = false;
                }
                sbVector.add("usemap  =  "+ usemap +"\n");
                sbVector.add("inlinesearch  =  "+ searchEnabled +"\n");
            }
            StringBuffer strbuf = new StringBuffer();
            // Each grouped sub-component gets its own nested block with its type from the
            // composite details of its column name. It also gets its display name and, when
            // hidden, visibility false.
            Iterator<Row> formCompGroupRows = dataObject.getRows("Form_Component_Group",new Criteria(new Column("Form_Component_Group", "FORM_COMPONENT_ID"), formCompID, 0));
            boolean isFirstComponent = true;
            while(formCompGroupRows.hasNext())
            {
                Row formCompGroupRow = formCompGroupRows.next();
                Row groupFormCompRow = dataObject.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID"), 0));
                String visibleFields = FormUtil.getLabelNameFromRow(groupFormCompRow) ;
                            sbVector.add(visibleFields+"\n");
                            sbVector.add("("+"\n");
                            sbVector.add("type = " +ZohoCreatorUtil.CompositeDetails.getCompositeDetail((String)groupFormCompRow.get("COLUMN_NAME")).getLabelName()+ "\n");
                            sbVector.add("displayname = \"" +groupFormCompRow.get("DISPLAY_NAME")+ "\"\n");
                            if((Boolean)groupFormCompRow.get("IS_HIDDEN")){
                                sbVector.add("visibility = false\n");
                            }
                            // Only the PREFIX sub-field gets a values list, taken from the option
                            // values of the name field in the form model; failures are logged and
                            // the list is skipped.
                            if(groupFormCompRow.get("COLUMN_NAME").equals("PREFIX")){
                                try{
                                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                                    Long formId = (Long) formComponentRow.get("FORM_ID");
                                    ZCForm zcFrm = (ZCForm) mmb.getForm(formId);
                                    ZCFormField nameField = zcFrm.getFormField(formCompID);
                                    strbuf = new StringBuffer();
                                    strbuf.append("{");
                                    Iterator<Object> choiceItr = FormBuilderUtil.getSelectFieldOptionValues(nameField).iterator();
                                    while(choiceItr.hasNext()){
                                    strbuf.append(GenerationUtil.addQuotes(choiceItr.next().toString()));
                                    if(choiceItr.hasNext()){
                                        strbuf.append(",");
                                    }
                                    }
                                    strbuf.append("}");
                                    sbVector.add("values  =  " +strbuf + "\n");
                                }catch(Exception e){
                                out.log(Level.SEVERE, "EXCEPTION WHILE FETCHING COMPOSITE PICK LIST" + e.getMessage(), e);
                                }
                            }
                            sbVector.add(")"+"\n");
            }
            break;
        }
        case 35:
        {
            sbVector.add("type  =  section\n");
            Row sectionRow = dataObject.getRow("Form_Section_Field",formComponentRow);
            // A missing section row writes visibility false.
            boolean isVisible = false;
            if(sectionRow != null)
            {
                isVisible = (Boolean)sectionRow.get("IS_ENABLED");
            }
            sbVector.add("visibility  =  "+ isVisible + "\n");
            break;
        }
        case 36:
            {
                sbVector.add("type  =  signature\n");
                generateProperty("private" , formComponentRow , "IS_HIDDEN" , true, false, type);
                generateFieldWidth(formComponentRow,appLinkName);
                break;
            }
	case 137:
	    {
    		sbVector.add("type  =  audio\n");
    		Row mediaRow = dataObject.getRow("Form_Media_Field",formComponentRow);
    		if(mediaRow != null)
    		{
    		    sbVector.add("duration  =  "+ mediaRow.get("DURATION") + "\n");
            }
            break;
        }	    
	case 138:
	    {
		sbVector.add("type  =  video\n");
		Row mediaRow = dataObject.getRow("Form_Media_Field",formComponentRow);
		if(mediaRow != null)
		{
		    sbVector.add("duration  =  "+ mediaRow.get("DURATION") + "\n");
		}
		break;
	}
      }
      
      // Subform fields are written as nested blocks keyed by sequence number. Two subfields with
      // the same number keep only the last one.
      if(isSubformCmp){

        SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
        DataObject subFormDataObject = null;
        
        // Inline subforms load the subform's own details, list its column 1 components and write
        // each with compscript against that data.
        if(inlineSubForm){
        	try {
                    subFormDataObject = FormUtil.getFormDetails(inlineSubFormID, false, false, true, true, true, false);
                } catch (Exception e) {
                    throw new DataAccessException(e.getMessage(), e);
                }
	        Criteria refFormCompsCrt = new Criteria( new Column("Form_Component","FORM_ID"),inlineSubFormID, 0);
	        refFormCompsCrt = refFormCompsCrt.and(new Criteria( new Column("Form_Component","DISPLAY_COLUMN"),1, 0));
	        refFormCompsCrt = refFormCompsCrt.and(new Criteria( new Column("Form_Component","SEQUENCE_NUMBER"), new Integer(0), 5));
	        Iterator refFormComps = subFormDataObject.getRows("Form_Component",refFormCompsCrt);
	        while(refFormComps.hasNext()){
	        	Row curRow = (Row) refFormComps.next();
	        	Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
	        	sortedTasks.put(seqNumber, curRow);
                }
	}

        // Each subfield keeps at most one action per hash: TYPE 21 goes to onchangeHash and every
        // other type to onupdateHash, and a later row for the same subfield replaces the earlier
        // one.
        HashMap onchangeHash = new HashMap();
        HashMap onupdateHash = new HashMap();

        if(this.FormCompActionShow)
        {
            List subFormCmpCmpList = new ArrayList();
            Iterator<Row> subFormCompActionRows;
            Criteria cr = new Criteria( new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"), formCompID, 0);
            subFormCompActionRows = dataObject.getRows("SubFormComp_CompAction",cr);

            while(subFormCompActionRows.hasNext())
            {
                Row actRow = subFormCompActionRows.next();

                if(!subFormCmpCmpList.contains(actRow.get("SUB_FORM_COMP_COMPONENT_ID")))
                {
                    subFormCmpCmpList.add((Long)actRow.get("SUB_FORM_COMP_COMPONENT_ID"));
                }

                if(actRow.get("TYPE").equals(21))
                {
                    onchangeHash.put(actRow.get("SUB_FORM_COMP_COMPONENT_ID"), actRow);
                }
                else
                {
                    onupdateHash.put(actRow.get("SUB_FORM_COMP_COMPONENT_ID"), actRow);
                }
            }

            // For non-inline subforms, only subfields that have actions are loaded, so when
            // actions are hidden sortedTasks stays empty and no nested blocks are written.
            if(!inlineSubForm)
            {
	        SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
                sq.addSelectColumn(new Column("Form_Component", "*"));
                cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(subFormCmpCmpList), 8);
                sq.setCriteria(cr);
                subFormDataObject = AppCreatorUtil.getPersistence().get(sq);

		Iterator refFormComps = subFormDataObject.getRows("Form_Component");
		while(refFormComps.hasNext()){
		    Row curRow = (Row) refFormComps.next();
		    Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
		    sortedTasks.put(seqNumber, curRow);
		}
            }
        }

	  while(sortedTasks.size() > 0)
        {
	      Object key = sortedTasks.firstKey();
	      Row curRow = (Row)sortedTasks.remove(key);
          Long curFormCompID = (Long)curRow.get("FORM_COMPONENT_ID");
          if(inlineSubForm){
              compscript(curRow,subFormDataObject);
		      // Drops the last line the nested compscript call appended. With HeaderShow on this
		      // is its closing parenthesis, so the subfield's actions can be written inside its
		      // block before it is closed below.
		      sbVector.remove(sbVector.size()-1);
		  }

          if (this.FormCompActionShow)
          {
                  if(!inlineSubForm ){
		          sbVector.add(curRow.get("LABEL_NAME")+"\n");
		          sbVector.add("("+"\n");
		  	  }
              Row subFormActionRow = (Row) onchangeHash.get(curFormCompID);
              if(subFormActionRow != null)
              {
                  // Subfield workflows are generated through the subform component's id, with the
                  // action's TYPE choosing the section name.
                  sbVector.addAll(generateFormComponentWorkflow(dataObject,formCompID,(Long)subFormActionRow.get("WORKFLOW_ID"),(Integer)subFormActionRow.get("TYPE"))  );
              }
              subFormActionRow = (Row) onupdateHash.get(curFormCompID);
              if(subFormActionRow != null)
              {
                  sbVector.addAll(generateFormComponentWorkflow(dataObject,formCompID,(Long)subFormActionRow.get("WORKFLOW_ID"),(Integer)subFormActionRow.get("TYPE"))  );
              }
	      }
	      // Every nested block opened above is closed here; non-inline blocks are only opened when
	      // actions are shown.
	      if(inlineSubForm || this.FormCompActionShow){
		      sbVector.add( ")"+"\n" );
	      }
        }
      }

      if(this.FormCompActionShow)
      {
	Iterator formComponentActionRows = dataObject.getRows("FormCompAction",formComponentRow);
	while(formComponentActionRows.hasNext())
        {
          Row formComponentActionRow = (Row)formComponentActionRows.next();
	  // Event 11 actions, on user input, are skipped for rich text fields (type 24); all other
	  // field actions are written in row order.
	  if( ((Integer)formComponentActionRow.get("TYPE")).intValue() == 11 && ((Integer) formComponentRow.get("COMPONENT_TYPE")).intValue() == 24 )
          {
	    continue;
	  }
	  else
          {
             sbVector.addAll(generateFormComponentWorkflow(dataObject,(Long)formComponentActionRow.get("FORM_COMPONENT_ID"),(Long)formComponentActionRow.get("WORKFLOW_ID"),(Integer)formComponentActionRow.get("TYPE")));
	  }
	}
      }

      // Position lines must come before the closing parenthesis so they stay inside the field
      // block.
      generateFieldPosition(formComponentRow,appLinkName);
      if(this.HeaderShow)
      {
        sbVector.add( ")"+"\n"+"\n" );
      }
    }
    else
    {
      sbVector.add("\n");
    }
    return sbVector;
    }


    /**
     * With the new form builder, a stored POSITION with size 0 falls back to the pixel width. Any
     * other size writes the named size from getFieldSize, and no POSITION also uses the pixel
     * width. Without the new builder the pixel width is always used, for example WIDTH 300 gives
     * width = 300px.
     */
    private void generateFieldWidth(Row formComponentRow, String appLinkName) throws MetaDataException
    {
        int type = ( (Integer) formComponentRow.get("COMPONENT_TYPE") ).intValue();
        boolean isNewFrmBuilder = BusinessUtil.isFormBuilderEnabled(appLinkName);
        if(isNewFrmBuilder)
        {
            String fieldPosStr = (String) formComponentRow.get("POSITION");
            if(fieldPosStr != null)
            {
				FieldPosition fieldPos = new FieldPosition(fieldPosStr);
				int fieldSize = fieldPos.getSize();
				if(fieldSize == 0){
                	generateProperty_ForHeightWidth("width" , formComponentRow , "WIDTH" , true , false, "px", type);
                }else{
                	sbVector.add("width = " + ZohoCreatorUtil.getFieldSize(fieldSize) + "\n");
                }
            }
            else
            {
                int fieldSize = 2;
                if(formComponentRow.get("WIDTH") != null)
                {
                    fieldSize =  ( (Integer) formComponentRow.get("WIDTH") ).intValue();
                }
                generateProperty_ForHeightWidth("width" , formComponentRow , "WIDTH" , true , false, "px", type);
            }
        }
        else
        {
                generateProperty_ForHeightWidth("width" , formComponentRow , "WIDTH" , true , false, "px", type);
        }

    }

    /**
     * Each true flag writes one line, and false flags write nothing. DISABLE_MANUAL true writes
     * the manual input line.
     */
    private void generateUserInput(Row userInputRow) throws MetaDataException
    {
        if((Boolean)userInputRow.get("IS_QRCODE"))
        {
            sbVector.add("qrcode  =  true\n");
        }
        if((Boolean)userInputRow.get("IS_BARCODE"))
        {
            sbVector.add("barcode  =  true\n");
        }
        if((Boolean)userInputRow.get("DISABLE_MANUAL"))
        {
            sbVector.add("manual input  =  true\n");
        }
    }

    /**
     * Camera options apply to image fields, or to fields with QR code or barcode scanning enabled.
     * For those other fields userInputRow must be present. The timer line is for images only,
     * camera 1 and 2 map to primary and secondary, and a preview duration of -1 writes nothing.
     */
    private void generateCameraProperties(Row cameraPropertiesRow,Row userInputRow,boolean isImageField) throws MetaDataException
    {
        if(isImageField || (Boolean)userInputRow.get("IS_QRCODE") || (Boolean)userInputRow.get("IS_BARCODE"))
        {
            if((Boolean)cameraPropertiesRow.get("SHOW_ONLOAD"))
            {
                sbVector.add("show onload  =  true\n");
            }
            if(isImageField && (Boolean)cameraPropertiesRow.get("TIMER"))
            {
                sbVector.add("timer allowed  =  true\n");
            }
            if(((Integer)cameraPropertiesRow.get("DEFAULT_CAMERA")).intValue() == 1)
            {
                sbVector.add("camera  =  primary\n");
            }
            if(((Integer)cameraPropertiesRow.get("DEFAULT_CAMERA")).intValue() == 2)
            {
                sbVector.add("camera  =  secondary\n");
            }
            if(((Integer)cameraPropertiesRow.get("PREVIEW_DURATION")).intValue() != -1)
            {
                sbVector.add("preview duration  =  "+ cameraPropertiesRow.get("PREVIEW_DURATION")+"\n");
            }
            if((Boolean)cameraPropertiesRow.get("SHOW_GALLERY"))
            {
                sbVector.add("show gallery  =  true\n");
            }
            if((Boolean)cameraPropertiesRow.get("SWITCH_CAMERA"))
            {
                sbVector.add("switch camera  =  true\n");
            }
            if((Boolean)cameraPropertiesRow.get("SUBMIT_AFTER_SCAN"))
            {
                sbVector.add("submit onscan  =  true\n");
            }
         }

    }

    /**
     * Only with the new form builder: a POSITION with a row above 0 writes its row and column, a
     * row of 0 writes nothing, and a missing POSITION writes row 1 and the component's
     * DISPLAY_COLUMN.
     */
    private void generateFieldPosition(Row formComponentRow, String appLinkName) throws MetaDataException
    {
        boolean isNewFrmBuilder = BusinessUtil.isFormBuilderEnabled(appLinkName);
        if(isNewFrmBuilder)
        {
            String fieldPosStr = (String) formComponentRow.get("POSITION");
            if(fieldPosStr != null)
            {
                FieldPosition fieldPos = new FieldPosition(fieldPosStr);
                if(fieldPos.getRow() > 0)
                {
                    sbVector.add("row = "+ fieldPos.getRow() +"\n");
                    sbVector.add("column = "+ fieldPos.getColumn() +"\n");
                }
            }
            else
            {
                sbVector.add("row = 1 \n");
                sbVector.add("column = "+ formComponentRow.get("DISPLAY_COLUMN") +"\n");
            }

        }
    }


    
  /**
   * Reads the enabled toolbar options of a rich text field. Font family and font size values are
   * set aside, and any other enabled value turns the toolbar on. Tool codes 1 to 17 map to names
   * in a fixed order, and sizes and families are listed only when codes 4 and 3 are enabled. For
   * example, enabled codes 1 and 10 give toolbar = enable with the line style, link. If no names
   * result, the toolbar is disabled. Exceptions are logged, leaving any lines already written.
   */
  void generateRichTextProperties(Vector sb, Row formComponentRow , DataObject dataObject) {
        try{
                Column cl = new Column("Form_RichTextEditor_Options", "FORM_COMPONENT_ID");
                Criteria cr = new Criteria(cl, formComponentRow.get("FORM_COMPONENT_ID"), 0);
                Iterator it =dataObject.getRows("Form_RichTextEditor_Options",cr);
                List li = new ArrayList();
                List fontSizeList = new ArrayList();
                List fontFamilyList = new ArrayList();
                Vector v1 = new Vector();
                Vector v2 = new Vector();
                Vector v3 = new Vector();
                boolean isDisable = true;
                while(it.hasNext()) {
                    Row row = (Row)it.next();
                    if((Boolean)row.get("IS_ENABLED")) {
                        Object options = row.get("TOOL_VALUE");
                        if(DataModelConstants.isFontFamily((Integer)options)){
                            fontFamilyList.add(options);
                            continue;
                        }
                        else if(FieldEnums.Toolbar_Font_Size.getPropertyFromDBValue((Integer)options,false) != null){
                            fontSizeList.add(options);
                            continue;
                        }
                        isDisable = false;
                        li.add(options);
                    }
                }
                if(isDisable) {
                    sb.add("toolbar = disable\n");
                }
                else {
                    if(li.contains(1)) {
                        v1.add("style");
                    }
                    if(li.contains(2)) {
                        v1.add("strike-through");
                    }
                   
                    if(li.contains(5)) {
                        v1.add("indent");
                    }
                    if(li.contains(6)) {
                        v1.add("font-color");
                    }
                    if(li.contains(7)) {
                        v1.add("background-color");
                    }
                    if(li.contains(8)) {
                        v1.add("remove-formatting");
                    }
                    
                    if(li.contains(9)) {
                        v1.add("alignment");
                    }
                    if(li.contains(10)) {
                        v1.add("link");
                    }
                    if(li.contains(11)) {
                        v1.add("table");
                    }
                    
                    if(li.contains(12)) {
                        v1.add("ruler");
                    }
                    if(li.contains(13)) {
                        v1.add("bullets-and-numbering");
                    }
                    
                    if(li.contains(14)) {
                        v1.add("script-text");
                    }
                    if(li.contains(15)) {
                        v1.add("code");
                    }
                    if(li.contains(16)) {
                        v1.add("html");
                    }
                    if(li.contains(17)) {
                        v1.add("quote");
                    }
                   
                    if(li.contains(4)) {
                        for (int i=0;i<fontSizeList.size();i++)
                        {
                            v2.add(DataModelConstants.getFontSize((Integer)fontSizeList.get(i)));
                        }
                    }
                    if(li.contains(3)) {
                        for (int i=0;i<fontFamilyList.size();i++)
                        {
                            v3.add("\"" + DataModelConstants.getFontFamily((Integer)fontFamilyList.get(i))+ "\"");
                        }
                    }
                    String st1="";
                    String st2="";
                    String st3="";
                    for(int i=0; i < v1.size();i++) {
                        if(i == 0) {
                            st1 = st1+v1.elementAt(i);
                        }
                        else {
                            st1 = st1+ ", "+v1.elementAt(i);
                        }
                    }
                    for(int i=0;i< v2.size(); i++) {
                        if(i == 0) {
                            st2 = st2+v2.elementAt(i);
                        }
                        else {
                            st2 = st2+ ", "+v2.elementAt(i);
                        }
                    }
                    for(int i=0;i< v3.size(); i++) {
                        if(i == 0) {
                            st3 = st3+v3.elementAt(i);
                        }
                        else {
                            st3 = st3+ ", "+v3.elementAt(i);
                        }
                    }
                    // The three groups are written inside one bracket pair, with a trailing comma
                    // on a group only when a later group follows.
                    if(st1.equals("") && st2.equals("") && st3.equals(""))
                    sb.add("toolbar = disable\n");
                    else
                    {
                        sb.add("toolbar = enable\n");
                        sb.add("[\n");
                        if(!(st1.equals("")))
                        {
                            if(st2.equals("") && st3.equals(""))
                                sb.add(st1+"\n");
                            else
                                sb.add(st1+",\n");
                        }
                        if(!(st2.equals("")))
                        {
                            st2=("font-size : {"+st2+"}");
                            if(!st3.equals(""))
                            {
                            sb.add(st2+",\n");
                            }
                            else
                            {
                                sb.add(st2+"\n");
                            }
                        }
                        if(!(st3.equals("")))
                        {
                            st3=("font-family : {"+st3+"}");
                            sb.add(st3+"\n");
                        }
                        sb.add("]\n");
                    }
                }
       }catch(Exception e){
                out.log(Level.SEVERE, "Exception", e);
            }
  }
  
   /**
    * Writes the allow-new-entries block only when a Form_Select_Properties row exists. pick added
    * value appears only when it is false and alignment only when TEXT_ALIGN is not 1, while
    * displayname is always written. Failures are logged.
    */
   private void generateFormSelectProperties(DataObject dataObject,Row formSelectRow,Vector sb) {
	try{
	    Row formSelectPropertiesRow = dataObject.getRow("Form_Select_Properties",formSelectRow);
	    if(formSelectPropertiesRow == null){
		return;
	    }
	    Boolean pickAddedValue = (Boolean)formSelectPropertiesRow.get("PICK_ADDED_VALUE");
	    String text = (String)formSelectPropertiesRow.get("TEXT");
	    Integer textAlign = (Integer)formSelectPropertiesRow.get("TEXT_ALIGN");
	    sb.add("allow new entries = true\n");
	    sb.add("[\n");
	    if(!pickAddedValue){
		sb.add("pick added value = "+pickAddedValue+"\n");
	    }
	    sb.add("displayname = \""+text+"\"\n");
	    if(textAlign != 1){
	       sb.add("alignment = "+ AppScriptUtil.getLookUPLinkAlignment(textAlign)+"\n");
	    }
	    sb.add("]\n");
	}catch(Exception e){
	       out.log(Level.SEVERE, "Exception", e);
	}
    }

/**
 * Returns a reference expression of the form app.Form[criteria].Field. The app part is dropped
 * when the referenced form belongs to the base app, and hyphens in the app link become
 * underscores, so sales-app gives sales_app.Orders.Name. On any exception it returns null, which
 * StringBuffer.append in getListValues writes as the text null.
 */
private String getReferenceValue(Long refFormComponentID,Row formComponentRow,Row formSelectRow,DataObject dataObject,boolean islookup)
    {
        try
        {
           String appName = null;
           String fieldName = null;
           String formName = null;
           String criteriaString ="";

           SelectQuery query =  new SelectQueryImpl(new Table("Form_Component"));
           query.addSelectColumn(new Column(null,"*"));
           Criteria crt1 = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), refFormComponentID, 0);
           query.setCriteria(crt1);
           Row refFormComponentRow = PersistenceWrapper.get(query).getRow("Form_Component");

           Long refFormID = (Long)refFormComponentRow.get("FORM_ID");
           DataObject appDetails = AppCreatorUtil.getAppDetailsForFormId(refFormID);
           appName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");


           Long baseFormID = (Long)formComponentRow.get("FORM_ID");
          
           // The base form's Form and Page_Component rows are looked up in the caller's
           // dataObject, with the form id used as the page component id.
           Row refFormRow = (Row)dataObject.getRow("Form", new Criteria( new Column("Form","FORM_ID"),baseFormID,0));

           Row pageComponentRow = (Row)dataObject.getRow("Page_Component", new Criteria( new Column("Page_Component","PAGE_COMPONENT_ID"),baseFormID,0));

           Long baseFormPageID = (Long)pageComponentRow.get("PAGE_ID");
           String baseAppName = null;

           // For normal forms the base app comes from the base form's own application; for other
           // categories it falls back to appLinkName, and if that is null the two apps never
           // match.
           if( FormEnums.FormCategory.isNormalForm((Integer)refFormRow.get("CATEGORY")) ) {
               DataObject baseAppDetails = AppCreatorUtil.getAppDetailsForFormId(baseFormID);
               baseAppName = (String)baseAppDetails.getRow("WebApplication").get("LINK_NAME");
           } else {
               if( getAppLinkName() != null) {
                   baseAppName = getAppLinkName();
               }
           }

           if(appName.equals(baseAppName))
           {
              appName = null;
           }

           query =  new SelectQueryImpl(new Table("Page_Component"));
           query.addSelectColumn(new Column(null,"*"));
           Criteria cr = new Criteria( new Column("Page_Component","PAGE_COMPONENT_ID"),refFormID,0);
           query.setCriteria(cr);
           DataObject localObject = PersistenceWrapper.get(query);

           formName = (String)localObject.getFirstValue("Page_Component","COMPONENT_NAME");

           if(islookup)
           {
             criteriaString = getCriteriaString(dataObject,formSelectRow,refFormComponentRow);
           }

           fieldName = (String)refFormComponentRow.get("LABEL_NAME");

           if(appName == null)
           {
             return formName + criteriaString + "." + fieldName;
           }
           appName = appName.replace('-', '_');

           return appName+"."+formName + criteriaString + "." + fieldName ;
            }
            catch(Exception e)
            {
	           out.log(Level.SEVERE, "Exception", e);
           }
       
        return null;
    }

/**
 * Reads the isEnabled payment setting and treats any exception as enabled.
 */
private boolean PaymentEnabled(Long formID){
        try
        {
            HashMap   getPaymentHash=PaymentFeatureUtil.getPaymentSettings(formID);
            String isPaypalPayment = getPaymentHash.get("isEnabled").toString();
            if(isPaypalPayment == "true")
            return true;

           else
            return false;
           
        }
         catch(Exception e)
        {
            return true;
        }
    }
/**
 * Maps the enabled flag to the enable or disable word that opens the payment block.
 */
private String isPayment(boolean isPaymentEnabled){
  try{if(isPaymentEnabled)
           return "enable";
    else
           return "disable";
  }
  catch(Exception e)
        {
            return "disable";
        }
}

/**
 * Reads payment settings for the instance's formID and writes a block only when they are not the
 * default settings. The header and closing brace go to sbVector and the body to sb, so sb must be
 * sbVector, as getFormString passes it. Errors while writing the body are logged, and the closing
 * brace is still written.
 */
void generatePaymentProperties(Vector sb,Long formId,DataObject paymentObject) throws DataAccessException, MetaDataException {
    HashMap   getPaymentHash=PaymentFeatureUtil.getPaymentSettings(formID);
    boolean isPaymentEnabled = ( (Boolean )getPaymentHash.get("isEnabled")).booleanValue();
    if(!( (Boolean )getPaymentHash.get("isDefaultSettings")).booleanValue())
    {
      sbVector.add(isPayment(isPaymentEnabled)+" "+"payment"+"\n");
      sbVector.add("{"+"\n");
      String ar [] = {"type", "paypalaccount", "environment", "currency",  "needpayeraddress", "paypallanguage", "recurduration", "description", "amount", "quantity"};

    try{
          sb.add(ar[0]+" : "+AppCreatorUtil.pmtTypeDisplay(((Integer)getPaymentHash.get("basicPaymentType")).intValue())+"\n");
          sb.add(ar[1]+" : \""+getPaymentHash.get("paypalAccountEmail").toString()+"\""+"\n");
          sb.add(ar[2] +" : "+AppCreatorUtil.pmtEnvDisplay(((Integer)getPaymentHash.get("environment")).intValue())+"\n");
          sb.add(ar[3]+" : "+AppCreatorUtil.getCurrencyDisplay(((Integer)getPaymentHash.get("currency")).intValue()).substring(0,3)+"\n");
          if(getPaymentHash.get("needShippingAddr") != null) {
              String needShippingAddr = String.valueOf(getPaymentHash.get("needShippingAddr"));
              if("true".equals(needShippingAddr)) {
               sb.add(ar[4]+" : yes"+"\n");
              } else {
                sb.add(ar[4]+" : no"+"\n");
              }
          }
          if(getPaymentHash.get("paypalLanguage") != null) {
            sb.add(ar[5]+" : "+getPaymentHash.get("paypalLanguage")+"\n");
          }
          // The recurrence is stored as count-unit; for example 3-M gives 3 months and 1-W gives 1
          // week, while a unit other than D, W, M or Y writes nothing.
          if(getPaymentHash.get("recurDuration") != null) {
            String recurDuration = String.valueOf(getPaymentHash.get("recurDuration"));
            String[] recurDurationParts = recurDuration.split("-");
            int duration = Integer.valueOf(recurDurationParts[0]);
            if("D".equals(recurDurationParts[1])) {
                if(duration > 1)
                    sb.add(ar[6]+" : "+duration+" days"+"\n");
                else
                    sb.add(ar[6]+" : "+duration+" day"+"\n");
            }

            else if("W".equals(recurDurationParts[1])) {
                if(duration > 1)
                    sb.add(ar[6]+" : "+duration+" weeks"+"\n");
                else
                    sb.add(ar[6]+" : "+duration+" week"+"\n");
            }
            else if("M".equals(recurDurationParts[1])) {
                if(duration > 1)
                    sb.add(ar[6]+" : "+duration+" months"+"\n");
                else
                    sb.add(ar[6]+" : "+duration+" month"+"\n");
            }
            else if("Y".equals(recurDurationParts[1])) {
                if(duration > 1)
                    sb.add(ar[6]+" : "+duration+" years"+"\n");
                else
                    sb.add(ar[6]+" : "+duration+" year"+"\n");
            }

          }

          // Each payment attribute is written as its key and the label of the mapped form
          // component; attributes whose component is not in paymentObject are skipped.
          HashMap pmtBasicAttrMap = (HashMap) getPaymentHash.get("pmtBasicAttrMap");
          Iterator keyItr = pmtBasicAttrMap.keySet().iterator();
          while(keyItr.hasNext())
          {
                String key = (String)keyItr.next();
                HashMap attrMap = (HashMap)pmtBasicAttrMap.get(key);

                Long compId = (Long)attrMap.get("attributeFormComponentId");
                Column formCompIDCol = new Column("Form_Component", "FORM_COMPONENT_ID");
                Criteria formCt = new Criteria(formCompIDCol, compId, 0);
                Row labelRow = paymentObject.getRow("Form_Component",formCt);
                if(labelRow != null)
                {
                    sb.add(key+" : "+(String)labelRow.get("LABEL_NAME")+"\n");
                }
          }

    } catch(Exception e) {
        out.log(Level.SEVERE, "Exception", e);
    }
    sbVector.add("}"+"\n");
  }
}

    /**
     * Writes a properties block from the form's restrictions, read for the instance's formID, in
     * the order start time, end time, total entries, entries per user, entries per IP. Times are
     * epoch milliseconds formatted with the app date pattern and time zone. Per-user and per-IP
     * counts are written only when the value is 1. For example, a total of 100 with a message
     * gives allowed count = 100 plus a quoted exceed message. No restriction rows means no block.
     */
    void generateFormProperties(Vector sb,Long formId,Row formRow) throws DataAccessException, MetaDataException
    {
        Vector propertiesVector = new Vector();
        DataObject formRestrictionsDO = FormUtil.getFormRestrictions(formID);
        String dateFormat = appDateFormat + " HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(appTimeZone));
        boolean oneEntryPerIP = false;
        boolean oneEntryPerUser = false;
        Long noOfAllowedEntries = new Long(-1);
	List validationList = new ArrayList();
	validationList.add(1);
	validationList.add(2);
	validationList.add(5);
	validationList.add(4);
	validationList.add(3);
	try
	{
	    for(int i=0;i<validationList.size();i++)
	    {
		Integer restrictionType=(Integer)validationList.get(i);
		Criteria restCri = new Criteria(new Column("Form_Restriction","RESTRICTION_TYPE"),restrictionType,0);
		Row formRestRow = formRestrictionsDO.getRow("Form_Restriction",restCri);
		if(formRestRow != null)
		{
		    Long restrictionValue = (Long)formRestRow.get("RESTRICTION_VALUE");
		    if( 1 == restrictionType.intValue() )
		    {
			propertiesVector.add("start time"+"\n");
			propertiesVector.add("{"+"\n");
			String formStartTime  = simpleDateFormat.format(new Date(restrictionValue.longValue())).toString(); 
			propertiesVector.add("time"+" = '"+formStartTime+"'"+"\n");
			if(formRestRow.get("RESTRICTION_MESSAGE") != null)
			{
			    String formStartMsg = (String)formRestRow.get("RESTRICTION_MESSAGE");
			    propertiesVector.add("start message"+" = "+GenerationUtil.addQuotes(formStartMsg)+"\n");
			}
			propertiesVector.add("}"+"\n");
		    }
		    if(2 == restrictionType.intValue() )
		    {
			propertiesVector.add("end time"+"\n");
			propertiesVector.add("{"+"\n");
			String formEndTime  = simpleDateFormat.format(new Date(restrictionValue.longValue())).toString(); 
			propertiesVector.add("time"+" = '"+formEndTime+"'"+"\n");
			if(formRestRow.get("RESTRICTION_MESSAGE") != null)
			{
			    String formEndMsg = (String)formRestRow.get("RESTRICTION_MESSAGE");
			    propertiesVector.add("expiration message"+" = "+GenerationUtil.addQuotes(formEndMsg)+"\n");
			}
			propertiesVector.add("}"+"\n");
		    }
		    if(5 == restrictionType.intValue() )
		    {
			propertiesVector.add("total entries"+"\n");
			propertiesVector.add("{"+"\n");
			noOfAllowedEntries = restrictionValue;
			propertiesVector.add("allowed count"+" = "+noOfAllowedEntries+"\n");
			if(formRestRow.get("RESTRICTION_MESSAGE") != null)
			{
			    String allowedEntriesMsg = (String)formRestRow.get("RESTRICTION_MESSAGE");
			    propertiesVector.add("exceed message"+" = "+GenerationUtil.addQuotes(allowedEntriesMsg)+"\n");
			}
			propertiesVector.add("}"+"\n");
		    }
		    if(4 == restrictionType.intValue() )
		    {
			propertiesVector.add("entries per user"+"\n");
			propertiesVector.add("{"+"\n");
			if( restrictionValue.longValue() == 1)
			{
			    oneEntryPerUser = true;
			    propertiesVector.add("allowed count"+" = "+ 1 + "\n");
			}
			if(formRestRow.get("RESTRICTION_MESSAGE") != null)
			{
			    String oneEntryPerUserMsg = (String)formRestRow.get("RESTRICTION_MESSAGE");
			    propertiesVector.add("exceed message"+" = "+GenerationUtil.addQuotes(oneEntryPerUserMsg)+"\n");
			}
			propertiesVector.add("}"+"\n");
		    }
		    if(3 == restrictionType.intValue() )
		    {
			propertiesVector.add("entries per ip"+"\n");
			propertiesVector.add("{"+"\n");
			if( restrictionValue.longValue() == 1)
			{
			    oneEntryPerIP = true;
			    propertiesVector.add("allowed count"+" = "+ 1 + "\n");
			}
			if(formRestRow.get("RESTRICTION_MESSAGE") != null)
			{
			    String oneEntryPerIPMsg = (String)formRestRow.get("RESTRICTION_MESSAGE");
			    propertiesVector.add("exceed message"+" = "+GenerationUtil.addQuotes(oneEntryPerIPMsg)+"\n");
			}
			propertiesVector.add("}"+"\n");
		    }
		}
	    }
	}
	catch(Exception e)
	{
	    out.log(Level.SEVERE, "EXCEPTION WHILE FORMING FORM'PROPERTIES DEFINITIONS " + e.getMessage(),e);
	}
	if(!propertiesVector.isEmpty())
	{
	    sbVector.add("properties"+"\n");
	    sbVector.add("{"+"\n");
	    Iterator itr = propertiesVector.iterator();
	    while( itr.hasNext() )
	    {
		sbVector.add((String)itr.next());
	    }
	    sbVector.add("}"+"\n");
	}
    }

    /**
     * Writes every record template of the form under one header: print template when the app
     * passes isCreator5App, record summary otherwise. Each template is written as link name as
     * quoted display name, with its exported JSON content when present. Each template is logged at
     * INFO, and exceptions are logged and not rethrown.
     */
    void generateRecordSummaryProperties(Vector sb,Long formID) throws DataAccessException, MetaDataException
    {
	try
	{
          MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
          ZCForm zcFrm = (ZCForm) mmb.getForm(formID);
          Iterator<ZCRecordTemplate> zcTemplatesItr = zcFrm.getZCTemplates();
          boolean isRecordSummaryPresent = false;
          if(zcTemplatesItr.hasNext())
          {
              isRecordSummaryPresent = true;
              ZCApplication app = ZohoCreatorUtil.getZCAppFromForm(zcFrm);
              if( ZohoCreatorUtil.isCreator5App(app) )
              {
                  sbVector.add("print template\n");
              }
              else
              {
                  sbVector.add("record summary\n");
              }
              sbVector.add("{"+"\n");
          }
          while(zcTemplatesItr.hasNext())
          {
              ZCRecordTemplate zcTemplate = zcTemplatesItr.next();
              String templateLinkName = zcTemplate.getLinkName();
              String templateDispName = zcTemplate.getDisplayName();
              out.log(Level.INFO,"RECORDSUMMARY TEMPLATE LINKNAME "+templateLinkName+" TEMPLATEDISPLAYNAME "+templateDispName+" FORMLINKNAME "+zcFrm.getFormLinkName());
              String templateJSONContent = DSOperations.getInstance(zcTemplate).getJSONContentForDSExport();
              sbVector.add(templateLinkName+" as " + GenerationUtil.addQuotes(templateDispName) + "\n");
              sbVector.add("{"+ "\n" );
              if(templateJSONContent != null)
              {
                  sbVector.add("content = " + templateJSONContent + "\n");
              }
              sbVector.add("}"+"\n");
          }
          if(isRecordSummaryPresent)
          {
              sbVector.add("}"+"\n");
          }
	}
	catch(Exception e)
	{
	    out.log(Level.SEVERE, "EXCEPTION WHILE GENERATING RECORD SUMMARY PROPERTIES " + e.getMessage(),e);
	}
    }

    /**
     * Builds the record summary block for a single template into a new vector, always with the
     * record summary header; on error the partly filled vector is returned.
     */
    public Vector generateRecordSummaryForTemplate(Long templateId) throws DataAccessException, MetaDataException{
    Vector sbv = new Vector();
    try
    {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCRecordTemplate zcTemplate = mmb.getTemplate(templateId);
      sbv.add("record summary\n");
      sbv.add("{"+"\n");
      String templateLinkName = zcTemplate.getLinkName();
      String templateDispName = zcTemplate.getDisplayName();
      String templateJSONContent = DSOperations.getInstance(zcTemplate).getJSONContentForDSExport();
      sbv.add(templateLinkName+" as " + GenerationUtil.addQuotes(templateDispName) + "\n");
      sbv.add("{"+ "\n" );
      if(templateJSONContent != null)
      {
        sbv.add("content = " + templateJSONContent + "\n");
      }
      sbv.add("}"+"\n");
      sbv.add("}"+"\n");
    }
    catch(Exception e)
    {
        out.log(Level.SEVERE, "EXCEPTION WHILE FORMING RECORD SUMMARY DEFINITION " + e.getMessage(),e);
    }
    return sbv;
  }

  /**
   * True when the component's select option has at least one Form_Select_Fields row; the component
   * must have a Form_Select_Option row.
   */
  private boolean isCombinedLookup(Long formCompID, DataObject dataObject) throws DataAccessException
    {
      Column cl = new Column("Form_Select_Option", "FORM_COMPONENT_ID");
      Criteria cr = new Criteria(cl, formCompID, 0);
      Row optionIdRow = dataObject.getRow("Form_Select_Option", cr);
      Long optionId = (Long)optionIdRow.get("OPTION_ID");

      Column c2 = new Column("Form_Select_Fields", "OPTION_ID");
      Criteria cri = new Criteria(c2, optionId, 0);
      return (dataObject.getRow("Form_Select_Fields", cri) != null );
    }

    /**
     * Joins the display fields of a combined lookup with plus signs, in row order. A non-empty
     * separator or any trailing spaces become a quoted, escaped string, padded with spaces, and a
     * plus sign. For example, FirstName with no separator followed by LastName with separator
     * comma and one space gives FirstName + ", " + LastName, if escapeString leaves the comma as
     * is. Sub-fields of composite fields are written as the base field's label, a dot and the
     * sub-field link name.
     */
    public String generateCombinedLookupProperties(Long formCompID, DataObject combinedLookupObject) throws Exception, DataAccessException, MetaDataException
    {
        String str = "";
        Column cl = new Column("Form_Select_Option", "FORM_COMPONENT_ID");
        Criteria cr = new Criteria(cl, formCompID, 0);
        Row optionIdRow = combinedLookupObject.getRow("Form_Select_Option", cr);
        Long optionId = (Long)optionIdRow.get("OPTION_ID");

        Column c2 = new Column("Form_Select_Fields", "OPTION_ID");
        Criteria cri = new Criteria(c2, optionId, 0);
        Iterator itr = combinedLookupObject.getRows("Form_Select_Fields", cri);


        while(itr.hasNext())
        {
            Row compRow = (Row) itr.next();
            String separator = (String)compRow.get("SEPARATOR");
            int trailingSpace = ((Integer)compRow.get("TRAILING_SPACE")).intValue();
            if(!separator.equals("") || trailingSpace != 0)
            {
                separator = GenerationUtil.escapeString(separator);
                str = str + "\"" + separator;
                for(int i = 0; i < trailingSpace; i++)
                {
                    str = str + " ";
                }
                str = str + "\" + ";
            }
            Long compId = (Long)compRow.get("FORM_COMPONENT_ID");
            Column compIdCol = new Column("Form_Component", "FORM_COMPONENT_ID");
            Criteria compCt = new Criteria(compIdCol, compId, 0);
            Row labelRow = combinedLookupObject.getRow("Form_Component", compCt );
            if(labelRow != null)
            {
                String labelName = (String)labelRow.get("LABEL_NAME");
                Long formCompId = (Long)labelRow.get("FORM_COMPONENT_ID");
                Row formCompGroupRow = (Row)combinedLookupObject.getRow("CompLKDisFC_REV_Form_Component_Group",new Criteria(new Column("CompLKDisFC_REV_Form_Component_Group","GROUPED_FORM_COMPONENT_ID"), formCompId, 0));
                if( formCompGroupRow != null){
                    Row baseFldRow = (Row)combinedLookupObject.getRow("Form_Component", new Criteria( new Column("Form_Component","FORM_COMPONENT_ID"), (Long)formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
                    String baseLabelName = (String)baseFldRow.get("LABEL_NAME");
                    labelName = baseLabelName + "."+ FormUtil.getCommonSubFieldLinkName(labelName);
                    
                }
                str = str+labelName;
            }
            if(itr.hasNext())
            {
                str = str + " + ";
            }
        }
        return str;
    }

    
    /**
     * Writes the label of the field on the other side of a two-way relation, when one exists;
     * lookup failures are logged only at fine level and write nothing.
     */
    private static void addBidirectionalFieldInfo(Vector sb,DataObject dataObject, Row formCompRow)throws DataAccessException
    {
        Row formSelRow = dataObject.getRow("Form_Select",formCompRow);
        Long fcID= (Long)formSelRow.get("FORM_COMPONENT_ID");
        try
        {
           ZCFormField field=  ((ZCFormField)(MetaManagerBeanImpl.getInstance()).getFormField(fcID));
           ZCFormField relField = field.getOtherSideComponent(); 
           if(relField!=null)
           {
               sb.add("bidirectional = "+ relField.getLabelName()+"\n");
           }
        }catch(Exception e)
        {
            out.fine("Error while fetching the relfield::"+fcID); 
        }
    }
  
  /**
   * Writes subform sizing lines only for non-default values: width when set and not -1, auto width
   * only when false, defaultrow when not 0 and maxrow when not -1. For example, DEF_ROWS 3 with
   * MAX_ROWS -1 writes only defaultrow = 3.
   */
  public static void generateSubformRowDetails(Vector sb,DataObject dataObject, Row formCompRow,Long formCompID) throws DataAccessException
    {
        int defaultRowValue = 0;
        int maxRowValue = -1;
        Integer subformWidth = null;
        Criteria crit = new Criteria( new Column("Form_Component","FORM_COMPONENT_ID"),formCompID, 0);
        Row formComponentRow = dataObject.getRow("Form_Component",crit);
        if(formComponentRow != null){
        	subformWidth = ((Integer)formComponentRow.get("WIDTH"));
        	if( subformWidth != null && subformWidth.intValue() != -1 ){
        		sb.add("width = " + subformWidth + "px\n");
        	}
        }
        Criteria cr = new Criteria(new Column("Form_SubForm_Field","FORM_COMPONENT_ID"),formCompID,0);
        Row subformDefaultRow = dataObject.getRow("Form_SubForm_Field",cr);
        if(subformDefaultRow != null)
        {
        	Boolean autoWidth = (Boolean)subformDefaultRow.get("AUTO_WIDTH");
        	if( !autoWidth ){
        		sb.add("auto width = " + autoWidth + "\n");
        	}
            defaultRowValue = (Integer)subformDefaultRow.get("DEF_ROWS");
            if( defaultRowValue != 0)
            {
                sb.add("defaultrow = "+defaultRowValue+"\n");
            }
            maxRowValue = (Integer)subformDefaultRow.get("MAX_ROWS");
            if( maxRowValue != -1)
            {
                sb.add("maxrow = "+maxRowValue+"\n");
            }
        }
    }

    /**
     * Appends the value and a comma with a space, so appendString("a, ", "b") returns "a, b, "; a
     * null or empty value leaves mainStr unchanged.
     */
    public static String appendString(String mainStr,String toAppendStr)
    {
        if(toAppendStr != null && !(toAppendStr.equals("")))
                        mainStr  =  mainStr + toAppendStr + ", ";
        return mainStr;
    }
    
}
