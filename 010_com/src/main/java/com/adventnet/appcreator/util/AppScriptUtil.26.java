package com.adventnet.appcreator.util;
import com.adventnet.appcreator.components.Form;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.styles.Theme;
import com.adventnet.appcreator.styles.ThemeOption;
import com.adventnet.appcreator.styles.ThemeProperty;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppScriptUtil
{
    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName()); 

    public static String getProfileDetails(Long profileId, ZCApplication zcapp) throws Exception
    {
	ZCAppResource resource = zcapp.getResource();
	Profiles profile = resource.getProfileEntity(profileId);
        StringBuilder profileDetails = new StringBuilder();
	String profileType="";
        boolean permissionModel=zcapp.isPermissionModelApp();
	// Profile types 1 to 3 map to named types; any other value is written as "undefined".
	switch(profile.getType())
	{
		case 1:
		profileType="Users_Permissions";
		break;
		case 2:	
		profileType="Customer_Portal";
		break;
		case 3:
		profileType="Developer";
		break;
		default:
		profileType="undefined";
		break;
	}
	// Builds a nested block, e.g. for a profile "Sales" of type 3: "\"Sales\"", then "{", "name =
	// \"Sales\"", "type = Developer", the permissions line and the closing "}", indented with
	// tabs.
	profileDetails.append("\""+profile.getName()+"\"\n");
	profileDetails.append("\t\t{\n");
	profileDetails.append("\t\t\tname = \""+profile.getName()+"\"\n");
	profileDetails.append("\t\t\ttype = "+profileType+"\n");
	profileDetails.append("\t\t\tpermissions = {Chat:"+resource.isChatpermitted(profileId)+", Predefined:"+resource.getProfilePermissions(profileId).getIsPreDefined()
                                +", ApiAccess:"+resource.getProfilePermissions(profileId).isAPIAccessEnabled()+", PIIAccess:"+resource.getProfilePermissions(profileId).isPIIAccessEnabled()
	                        +", ePHIAccess:"+resource.getProfilePermissions(profileId).isEPHIAccessEnabled()+"}\n");
        boolean moduleFlag=false;
	// Predefined profiles stop after the permissions line, with no description or module, report,
	// field or page sections.
	if(!resource.getProfilePermissions(profileId).getIsPreDefined())
	{
		profileDetails.append("\t\t\tdescription = \""+resource.getProfileDescription(profileId).trim()+"\"\n");
                // Modulewise Permission Details
                for(com.zoho.creator.entitymodel.appcreator.Form form : zcapp.getFormEntitiesList())
                {
                     if(!moduleFlag)
                     {
                         profileDetails.append("\t\t\tModulePermissions \n\t\t\t{");
                         moduleFlag=true;
                     }
                     profileDetails.append("\n\t\t\t\t"+form.getFormIdBean().getComponentName()+"\n\t\t\t\t{");
                     if(resource.getProfilePermissions(profileId).hasModulePermissions(form.getFormId()))
                     {
                         StringBuilder profilePermissions=new StringBuilder();
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.TAB_VISIBILITY)
                                                         ?"Tab,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.ADD_RECORD)
                                                         ?"Create,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.ACCESS_RECORD)
                                                         ?"View,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.EDIT_RECORD)
                                                         ?"Edit,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.DELETE_RECORD)
                                                         ?"Delete,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.VIEW_ALL_RECORD)
                                                         ?"Viewall,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.MODIFY_ALL_RECORD)
                                                         ?"Modifyall,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.IMPORT_RECORDS)
                                                         ?"Import,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.EXPORT_RECORDS)
                                                         ?"Export,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.SEARCH_RECORD)
                                                         ?"Search,":"");
                         
                         // Comment permissions are listed only when record comments are enabled
                         // for this application.
                         if(BusinessUtil.isRecordCommentsEnabled(zcapp.getApplicationId()))
                         {
                             profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.READ_COMMENTS) 
                                                            ? "read_comm," : ""); 
                             profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.WRITE_COMMENTS) 
                                                            ? "write_comm," : "");
                         }
                         // Report creation permission is listed only when shared analytics is
                         // enabled for this application.
                         if(BusinessUtil.isSharedAnalyticsEnabled(zcapp.getApplicationId()))
                         {
                             profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.CREATE_NEW_REPORT) 
                                                            ? "create_new_report," : "");
                         }
                             
                         if(profilePermissions!=null && StringUtils.isNotEmpty(profilePermissions.toString()))
                         {
                             // Removes the trailing comma, e.g. "Tab,Create,View," becomes
                             // "Tab,Create,View". The non-empty check guarantees there is a
                             // character to remove.
                             profilePermissions.setLength(profilePermissions.length()-1);
                             profileDetails.append("\n\t\t\t\t\tenabled = ");
                             profileDetails.append(profilePermissions);
                         }
                     }
                     // Report permissions are written only for permission model apps, and only for
                     // reports granting View, Edit or Delete.
                     if(permissionModel && zcapp.getViewsAndReports(form.getFormId())!=null)
                     {
                         // Iterates over a copy of the app's report list, so the loop does not
                         // walk the list the application holds.
                         Iterator<Page_Component> viewsAndReports=new ArrayList<Page_Component>(zcapp.getViewsAndReports(form.getFormId())).iterator();
                         if(viewsAndReports.hasNext())
                         {
                             StringBuffer reportPermission = new StringBuffer();
                             while(viewsAndReports.hasNext())
                             {
                             	Page_Component comp = viewsAndReports.next();
                             	if(resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(), ProfileConstants.ACCESS_RECORD)||
                             		resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(), ProfileConstants.EDIT_RECORD)||
                             		resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(), ProfileConstants.DELETE_RECORD))
                             	{
                             	    reportPermission.append("\n\t\t\t\t\t\t"+comp.getComponentName()+"={");
                             	    reportPermission.append(resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(),ProfileConstants.ACCESS_RECORD)
                                                	    ?"\"View\",":"");
                             	    reportPermission.append(resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(),ProfileConstants.EDIT_RECORD)
                                                	    ?"\"Edit\",":"");
                             	    reportPermission.append(resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(),ProfileConstants.DELETE_RECORD)
                                                	    ?"\"Delete\",":"");
                             	    // Removes the trailing comma after the last quoted action. At
                             	    // least one of the three checks held to enter this block, so
                             	    // the character removed is always a comma, never the "{".
                             	    reportPermission.setLength(reportPermission.length()-1);
                             	    reportPermission.append("}");
                             	}
                            }
                             // The ReportPermissions block is omitted when no report under this
                             // form grants any of the three actions.
                             if(!reportPermission.toString().isEmpty())
                             {
                                 profileDetails.append("\n\t\t\t\t\tReportPermissions\n\t\t\t\t\t{");
                                 profileDetails.append(reportPermission);
                                 profileDetails.append("\n\t\t\t\t\t}");
                             }
                         }
                     }
                     ZCForm zcform=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(form.getFormId());
                     boolean allFieldVisibility= resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.ALL_FIELDS_VISIBILITY);
                     boolean allFieldReadOnly= resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.ALL_FIELDS_READONLY);
                     // With all fields visible, the per-field list is replaced by one line and no
                     // readonly detail is written for this form.
                     if(!allFieldVisibility)
                     {
                         Iterator<Form_Component> formComponents= zcform.getFormComponentEntities();
                         boolean flag=false;
                         while(formComponents.hasNext())
                         {
                             Form_Component formComponent=formComponents.next();
                             // Skips components whose type is in the ignored system list and whose
                             // sequence number is negative, and also any component with sequence
                             // number -2104 whatever its type, because the && binds tighter than
                             // the ||.
                             if(Fields.ignoreSysFieldList.contains(formComponent.getComponentType()) &&  formComponent.getSequenceNumber() < 0 || formComponent.getSequenceNumber()==-2104)
                             {
                                 continue;
                             }
                             // A sequence number of zero or below marks a system field; readonly
                             // is emitted only for user fields further down.
                             boolean isSytemField = formComponent.getSequenceNumber() <= 0;
                             boolean fieldVisibility = !isSytemField || allFieldVisibility || resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY);
                             // user fields are always listed, system fields only when hidden
                             if(!isSytemField || !fieldVisibility)
                             {
                                 if(!flag)
                                 {
                                     profileDetails.append("\n\t\t\t\t\tFieldPermissions\n\t\t\t\t\t{");
                                     flag=true;
                                 }
                                 profileDetails.append("\n\t\t\t\t\t\t"+formComponent.getLabelName()+"{");
                                 // The reported visibility comes from the field permission itself,
                                 // not from fieldVisibility, which is forced true for user fields.
                                 profileDetails.append("visibility:"+(allFieldVisibility?"true,":(resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY) 
                                                        ?"true,":"false,")));
                                 if(!isSytemField)
                                 {
                                     profileDetails.append("readonly:"+(allFieldReadOnly?"true,":(resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_READONLY) 
                                                            ?"true,":"false,")));
                                 }
                                 // Drops the trailing comma of the last attribute, e.g.
                                 // "Name{visibility:true,readonly:false," becomes
                                 // "Name{visibility:true,readonly:false" before the closing brace.
                                 // "visibility" is always appended, so there is always a comma to
                                 // drop.
                                 profileDetails.setLength(profileDetails.length()-1);
                                 profileDetails.append("}");
                             }
                         }
                         if(flag)
                         {
                            profileDetails.append("\n\t\t\t\t\t}");
                         }
                     }
                     else{
                         profileDetails.append("\n\t\t\t\t\tallFieldsVisible= true");
                     }
                     profileDetails.append("\n\t\t\t\t}");
                }
                // Page wise Permission details
                for(Page_Component page:zcapp.getPagesList())
                {
                            // A page is listed only when the profile holds module permissions for
                            // it, and enabled is "tab" or left empty.
                            if(resource.getProfilePermissions(profileId).hasModulePermissions(page.getPageComponentId()))
                            {
                                profileDetails.append("\n\t\t\t\t"+page.getComponentName()+"\n\t\t\t\t{");
                                profileDetails.append("\n\t\t\t\t\tenabled = "+(resource.getProfilePermissions(profileId).isPermitted(page.getPageComponentId(),ProfileConstants.TAB_VISIBILITY)
                                                        ?"tab":""));
                                profileDetails.append("\n\t\t\t\t}");
                            }
                }
                profileDetails.append(moduleFlag?"\n\t\t\t}" : "");
                // Page wise Permission details ends
	} 
	profileDetails.append("\n\t\t}");
	return profileDetails.toString();

    }
    
    public static String generateColor(DataObject dataObject) throws Exception
    {
	Row dlcRow = dataObject.getRow("Default_Color_Component");
	Integer colorValue = (Integer)dlcRow.get("COLOR_VALUE");
	LayoutUtil.getThemeProperties();
	List options = LayoutUtil.getColorOptions();
	for(int i=0;i<options.size();i++)
	{
		ThemeOption opt = (ThemeOption)options.get(i);
		// Returns the first matching option; when none match, a fixed "undefined" text is returned
		// instead of a color line.
		if(colorValue == opt.getValue())
		{
			return "color = \""+opt.getDelugeName()+"\"";
			
		}
	}
	return "color name = undefined";

    }
    public static String generateNewLiveTheme(Row webAppRow)
    {
        // A missing NEW_THEME_TYPE is treated as 0, which produces an empty string.
        Integer newlivetheme = webAppRow.get("NEW_THEME_TYPE") == null ? 0 : (Integer) webAppRow.get("NEW_THEME_TYPE");
        return newlivetheme.equals(0) ? "" : "new theme = "+(Integer) webAppRow.get("NEW_THEME_TYPE"); 
    }
    
	public static String generateNewLiveTheme(WebApplication webAppRow) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(webAppRow.getApplicationId());
			AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
			// Device type 1 is passed when looking up the configuration; the layout palette of
			// that configuration takes precedence over the stored theme type.
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
			App_Device_Layout_Color_Palette layoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
			
			if (layoutColorPalette != null) {
				return "new theme = " + layoutColorPalette.getLayoutType();
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}
		
        Integer newlivetheme = webAppRow.getNewThemeType();
        // A theme type of 0 yields an empty string, so no theme line is written.
        return newlivetheme.equals(0) ? "" : "new theme = "+webAppRow.getNewThemeType();
    }
    
    public static String generateNewLiveThemeColor(ZCApplication app, Long sharedBy) throws DataAccessException
    {
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
		App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceConfigId);
		String themeColor = null;
		
		App_Device_Theme appDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceConfigId);
		// Priority order: the device theme palette unless it is 100, then the preset palette, then
		// the first app theme's color code, and finally "1".
		if (appDeviceTheme != null && appDeviceTheme.getColorPalette().intValue() != 100) {
			return String.valueOf(appDeviceTheme.getColorPalette());
		} else if (presetColorPalette != null) {
			return String.valueOf(presetColorPalette.getPresetColorPalette());
		} 
		if (app.getThemes().hasNext()) {
			// Only the first theme returned by the application is consulted.
			JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, 1L, (App_Themes)app.getThemes().next());
			if (config.has("THEMECOLORCODE")) {
				try {
					themeColor = config.get("THEMECOLORCODE")+"";
					try {
						// A color code that is not valid for the app's default theme type is
						// discarded, so the result falls back to "1".
						boolean isValidColor = ApplicationThemeUtil.DefaultThemes
								.isValidThemeColorCode(app.getNewDefaultThemeType(), Integer.valueOf(themeColor));
						if (!isValidColor) {
							themeColor = null;
						}
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception", e);
					}
				} catch (JSONException e) {
					out.log(Level.SEVERE, "Exception", e);
				}
			}
		}
		return themeColor == null ? "1" : themeColor;
    }
    
    public static String generateNewLiveThemeColorForHandhelds(ZCApplication app, int deviceType, int platform) throws DataAccessException
    {
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceConfigId);
		String themeColor = null;
		// The preset palette wins over the theme config row for the given device type and
		// platform.
		if (presetColorPalette != null) {
			return DataModelConstants.APP_THEME_COLOUR.getColourName(presetColorPalette.getPresetColorPalette());
		} 
		if (app.getAppThemeConfigRow(deviceType, platform) != null) {
			themeColor = DataModelConstants.APP_THEME_COLOUR
					.getColourName(app.getAppThemeConfigRow(deviceType, platform).getColor());
		}
		// Falls back to "blue" when there is no config row or its color has no name.
		return themeColor == null ? "blue" : themeColor;
    }
    
    public static String getBaseThemeDelugeName(Integer baseThemeValue) throws Exception
    {
	List themePro = LayoutUtil.getThemes();
	for(int index=0;index<themePro.size();index++)
	{
		Theme temp= (Theme)themePro.get(index);
		if(temp.getThemeValue()==baseThemeValue)
		{
			return temp.getDelugeName();
		}

	}
	// An unknown theme value yields an empty name, so generateTheme writes base theme = "".
	return "";
    }
    
    public static String generateTheme(DataObject dataObject,int tabIndex) throws Exception
    {

	Row dtcRow = dataObject.getRow("Default_Theme_Component");
	Integer theVal=(Integer)dtcRow.get("THEME_VALUE");
	String themeName=AppScriptUtil.getBaseThemeDelugeName(theVal);
	// The name is quoted here, while generateBaseTheme writes it unquoted.
	String str=GenerationUtil.getTabString(tabIndex)+"base theme = \""+themeName+"\"";
	return str;

    }
    public static String generateCustomProperties(HashMap cusPro,int tabLength) throws Exception
    {
	String returnString="";
	// HashMap gives no fixed key order, so the order of the generated lines can differ between
	// calls.
	Iterator it =cusPro.keySet().iterator();
	List tpList=LayoutUtil.getThemeProperties();
        String keyPart="";
        String valuePart="";
        while(it.hasNext())
	{
		String keyName=(String)it.next();
		Integer keyValue = (Integer)  cusPro.get(keyName);
		for(int index =0;index<tpList.size();index++)
		{
			ThemeProperty temp = (ThemeProperty)tpList.get(index);
			// Property keys match case-insensitively; when several options share the value, the
			// last one matching sets the value part.
			if(temp.getKey().equalsIgnoreCase(keyName))
			{
				keyPart = temp.getDelugeName();
				List toList = temp.getThemeOptions();
				for(int opt=0;opt<toList.size();opt++)
				{
					ThemeOption theopt = (ThemeOption)toList.get(opt);
					if(theopt.getValue()==keyValue){
						valuePart= theopt.getDelugeName();
					}
				}
			}
		}
		// A line is written only when both a key name and a value name were found, e.g. key part X
		// and value part Y at tab length 2 give two tabs followed by "X = Y" and a newline.
		if(!keyPart.equals("")&&!valuePart.equals("")){
			returnString+=GenerationUtil.getTabString(tabLength)+keyPart+" = "+valuePart+"\n";
		}

	}
	return returnString;



    }
    public static String generateBaseTheme(DataObject dataObject) throws Exception

    {
	 Row dtRow = dataObject.getRow("Default_Theme_Component");
	 Integer themeValue = (Integer) dtRow.get("THEME_VALUE");
	 List themeList = LayoutUtil.getThemes();
	 for(int index=0;index<themeList.size();index++)
	 {
		Theme the = (Theme)themeList.get(index);
		if(the.getThemeValue()==themeValue){
			return "base theme = "+the.getDelugeName();
		}
	 }
	 // Used when no theme matches the stored THEME_VALUE.
	 return "base theme = not defined";


    }
    public static String generateCustomTheme(DataObject dataObject) throws Exception
    {
	Row tempRow = dataObject.getRow("Custom_Theme_Component");
	if( tempRow!=null)
	{
		String themeName = (String)tempRow.get("THEME_NAME");
		return "custom theme = "+themeName;
	}
	// Returns null, not an empty string, when there is no custom theme row.
	return null;

    }
    public static String generateCustomThemeProp(DataObject dataObject) throws Exception
    {
	StringBuffer buf = new StringBuffer();
	Iterator iterator =  dataObject.getRows("Custom_Theme_Component_Config");
	if(iterator!=null)
	{
		while(iterator.hasNext()){
			Row temp = (Row)iterator.next();
			String key = (String)temp.get("CONFIG_KEY");
			String value = (String)temp.get("CONFIG_VALUE");
			buf.append(key+" = "+value+"\n");
		}
		// the collected properties are not returned
		buf.toString();
	}
	return "";    
    }       
    public static String generateHtmlViewString(Long appid,String viewDispName,Long workflowid) throws Exception
    {
        int tabLength=0;
        GenerateWorkFlow genWFlow = new GenerateWorkFlow();
        // Header and type output are switched off so that only the header string passed below
        // heads the workflow.
        genWFlow.setHeaderShow(false);
        genWFlow.setTypeShow(false);
        Vector sbVector = new Vector();
        StringBuffer sb1 = new StringBuffer();
        String headerStr="htmlpage "+GenerationUtil.addQuotes(viewDispName);
        sbVector.addAll(genWFlow.generateHtmlPageWorkflow(appid,workflowid,headerStr,""));
        GenerationUtil.generateBufferFromVector(sb1,sbVector,tabLength);
        String sb1Str=sb1.toString();
        // Removes every "<%%>" marker from the generated text; the pattern holds no regex
        // metacharacters, so it matches literally.
        sb1Str=sb1Str.replaceAll("<%%>","");                
        return sb1Str;
    }
    
    public static String validateFunctionDeletion(Long appid,Long workflowid,Long sharedBy) throws Exception
    {
	MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	ZCApplication app=mmb.getApplication(appid);
	String errorMsg=ReferenceUtil.getFunctionReferredError(workflowid,app);
        String returnStr="";
        // A non-empty message from the reference check means the function is still referred to and
        // is returned as it is instead of the allow reply.
        if(!errorMsg.equals(""))
        {                
               returnStr=errorMsg;
        }
        else
        {
                returnStr="<allowfndel>true</allowfndel><iscustomact>false</iscustomact><isfailure>false</isfailure>";
        }
        return returnStr;
    }    

    public static String validateFunctionDeletion(Long appid,Long workflowid) throws DataAccessException
    {
	Hashtable returnHash= WELUtil.deleteWorkflowAccess(appid, workflowid, true);
        String returnStr="";
        // A function reference blocks deletion and is checked before any view action; the view
        // action is reported only when deletion is allowed.
        if(returnHash.get("fnref")!=null)
        {                
               // The reply is a sequence of bare XML elements with no enclosing root element.
               returnStr="<allowfndel>false</allowfndel><fnref>"+returnHash.get("fnref")+"</fnref><isfailure>false</isfailure>";
        }
        else
        {
                if(returnHash.get("viewact")!=null)
                	returnStr="<allowfndel>true</allowfndel><iscustomact>true</iscustomact><customact>"+returnHash.get("viewact")+"</customact><isfailure>false</isfailure>";
                else
                	returnStr="<allowfndel>true</allowfndel><iscustomact>false</iscustomact><isfailure>false</isfailure>";
        }
        return returnStr;
    }    
    
}
