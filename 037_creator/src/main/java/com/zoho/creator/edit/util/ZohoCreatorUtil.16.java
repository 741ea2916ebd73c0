package com.zoho.creator.edit.util;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCreatorUtil 
{
    private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());

    /**
     * Builds the script text of a workflow, either through the file population generator or,
     * otherwise, from the generated workflow with its outer braces stripped.
     * @throws GenerationException
     */
    public static String getWorkflowString(Long workflowID, Long sharedByZUID, Long appId, boolean isADLMPatchDSexport) throws GenerationException
    {
        String returnStr = null;
		try
        {
		    if (BusinessUtil.isNewPopulation())
	        {
				returnStr = FilePopulationUtil.generateScript(workflowID, sharedByZUID, appId, "\t", isADLMPatchDSexport);
			}
	        else
	        {
	        	GenerateWorkFlow gen = new GenerateWorkFlow();
				gen.setHeaderShow(false);
	   		 	Vector v = gen.generateUserWorkflow(appId, workflowID);
	   		 	StringBuffer sb = new StringBuffer();
	   		 	GenerationUtil.generateBufferFromVector(sb, v, -1);
	   		 	returnStr = sb.toString();
	   		 	// Stripping happens only when both markers occur. It keeps the text from just
	   		 	// after the first "{\n" up to the last "}\n". For example, "w {\n a\n}\n" becomes
	   		 	// " a\n".
	   		 	if(returnStr != null && (returnStr.indexOf("{\n") != -1) && (returnStr.indexOf("}\n") != -1)) //No I18N
	   		 	{
	   		 		returnStr = returnStr.substring(returnStr.indexOf("{\n") + 2,returnStr.lastIndexOf("}\n")); //No I18N
	   		 	}
			}
			return returnStr;
		}
		catch (Exception e) 
        {
               // Every failure is rethrown as GenerationException carrying only the message. The
               // stack trace is kept only in this log entry.
               out.log(Level.SEVERE,"Exception",e);
		       throw new GenerationException(e.getMessage());
		}
    }
	
    public static List getCustomProcessTypes(int eventType, int customProcessType)
    {
        // The requested type always comes first, and at most one related type follows it.
        List scriptTypes = new ArrayList();
        scriptTypes.add(customProcessType);
        
        // Types 3 and 14 take 7 whatever the event type, so they never reach the switches below.
        if(customProcessType == 3 || customProcessType == 14)
        {
            scriptTypes.add(7);
        }
        else if(eventType == 4)
        {
            switch(customProcessType)
            {
                case 1 :
                case 12 :
                        scriptTypes.add(5);
                        break;
                case 3 :
                case 14 :
                        scriptTypes.add(7);
                        break;
            }
        }
        else if(eventType == 1)
        {            
            switch(customProcessType)
            {
                case 11 :
                        scriptTypes.add(31);
                        break;
                case 21 :
                         scriptTypes.add(32);
                         break;
                case 23 :
                         scriptTypes.add(33);
                         break;
                case 24 :
                         scriptTypes.add(34);
                         break;
            }   
        }
        else if(eventType == 2)
        {
            switch(customProcessType)
            {
                case 11 :
                         scriptTypes.add(41);
                         break;
                case 21 :
                         scriptTypes.add(42);
                         break;
                case 23 :
                         scriptTypes.add(43);
                         break;
                case 24 :
                         scriptTypes.add(44);
                         break;		
            }
        }
        return scriptTypes;
    }
    
	/**
	 * Picks the section (or, when returnPageIdInstead is set, the page) for a report of the given form
	 * in the given deviceType; creates a default section when no fitting one exists.
	 * @return sectionId or pageId, null on error
	 */
    public static Long chooseSectionForReport(ZCApplication app,Long baseFormId, int deviceType, Boolean returnPageIdInstead)
    {
       Long sectionid = null;
       try
       {
           List<Application_Section> applicationSection = app.getApplicationSectionList(deviceType);
           // With no sections for this device type, nothing is chosen and null comes back.
           if(applicationSection!=null && applicationSection.size() > 0)
           {
               List<AppCreator_Views> views;
               ZCForm form = app.getForm(baseFormId);
               views = form.getViews();
               // Order of preference: first, the section of any visible view of this form. Next,
               // the form's own section. Then any visible section named like the form. Last, a new
               // default section, or page 1 when a page id is asked for.
               for(int viewIndex = 0;viewIndex < views.size();viewIndex++)
               {
                   AppCreator_Views appView = views.get(viewIndex);
                   if(appView!=null)
                   {
                       Long viewid = appView.getViewId();
                       Long sectionId = app.getPageCompSectionId(viewid, deviceType);
                       for(Iterator<Section_Components> sectionComponents = app.getSectionPageComponents(sectionId);sectionComponents.hasNext();)
                       {
                           Section_Components secComponent = sectionComponents.next();
                           if(secComponent.getPageComponentId().equals(viewid) && !secComponent.getIsHidden())
                           {
                            // returnPageIdInstead is unboxed here, so a null value throws. The
                            // catch then logs it, and the method returns null.
                            sectionid = !returnPageIdInstead ? secComponent.getSectionId() : app.getPageComponentEntity(viewid).getPageId() ;
                            return sectionid;
                           }
                       }
                   }
               }
               Long secId = app.getPageCompSectionId(form.getFormId(), deviceType);
               Application_Section applSection = app.getApplicationSectionEntity(secId);
               
               Iterator<Section_Components> secCompItr = app.getSectionComponents(applSection);
                   
               // The flag ends false only if some component is visible and the form's own
               // component is not found hidden. A hidden entry for the form sets it back to true
               // and stops the loop, even after visible ones. An empty section stays true and is
               // skipped.
               Boolean isHiddenSec = true;
               while(secCompItr.hasNext())
               {
                   Section_Components secComp = secCompItr.next();
                   if(!secComp.getIsHidden())
                   {
                       isHiddenSec = false;
                   }
                   else 
                   {
                       if(secComp.getPageComponentId().equals(form.getFormId()))
                       {
                           isHiddenSec = true;
                           break;
                       }
                   }
               }
               if(!isHiddenSec)
               {
                   Long pageId = app.getPageComponentEntity(form.getFormId()).getPageId();
                   Iterator<Section_Components> pageCompList = app.getSectionPageComponents(secId);
                   // Counting stops at two because the test below only asks whether there is
                   // exactly one visible form.
                   int noOfFormsInSec = 0;
                   while(pageCompList.hasNext())
                   {
                       Section_Components secComp = pageCompList.next();
                       if(!secComp.getIsHidden() && app.getAppComponentsDetails().isForm(secComp.getPageComponentId()))
                       {
                           noOfFormsInSec ++;
                           if(noOfFormsInSec > 1)
                           {
                               break;
                           }
                       }
                   }
                   // The form's own section is reused only if it holds exactly one visible form,
                   // or if it carries the form's display name.
                   if(noOfFormsInSec == 1 || applSection.getSectionName().equals(form.getDisplayName()))
                   {
                       sectionid = !returnPageIdInstead ? secId : pageId ;
                       return sectionid;
                   }
               }
               ListIterator<Application_Section> applicationSectionItr = applicationSection.listIterator();
               while (applicationSectionItr.hasNext()) 
               {
                   Application_Section appSection = applicationSectionItr.next();
                   if(appSection!=null)
                   {
                       if(appSection.getSectionName().equals(form.getDisplayName()))
                       {
                           Iterator<Section_Components> sectionCompItr = app.getSectionComponents(appSection);
                           Boolean isHiddenSection = true;
                           while(sectionCompItr.hasNext())
                           {
                               Section_Components secComp = sectionCompItr.next();
                               if(!secComp.getIsHidden())
                               {
                                   isHiddenSection = false;
                                   break;
                               }
                           }
                           if(!isHiddenSection)
                           {
                               Long sectionId = appSection.getSectionId();
                               if(!returnPageIdInstead)
                               {
                                   return sectionId;
                               }
                               else
                               {
                                   Application_Page appPage = app.getApplicationPageEntity(appSection.getSectionLinkName());
                                   return appPage.getPageId();
                               }
                           }
                       }
                   }
               }
               if(!returnPageIdInstead)
               {
                   Long newSectionID = (Long)createDefaultAppSection(app.getApplicationId(), form.getDisplayName(), deviceType, false);
                   sectionid = newSectionID;
               }
               else
               {
                   sectionid = 1L;//For Home Page
               }
           }
       }
       catch (Exception e) 
       {
           out.log(Level.SEVERE,"Error while choosing section ::",e);
       }
       return sectionid;
    }
	/**
	 * Picks the section (or, when returnPageIdInstead is set, the page) for a page component
	 * in the given deviceType; creates a default section when no fitting one exists.
	 * @param app
	 * @param pageCompDispName
	 * @param deviceType
	 * @param returnPageIdInstead
	 * @return sectionId or pageId, null on error
	 */
    public static Long chooseSectionForPage(ZCApplication app,String pageCompDispName, int deviceType, Boolean returnPageIdInstead) 
    {
       try
       {
           Long newSectionId = null;
           List<Application_Section> applicationSection = app.getApplicationSectionList(deviceType);
           if(applicationSection!=null && applicationSection.size() > 0)
           {
               // The first page found visible in its device section decides the result, in the
               // order the entities iterate. pageCompDispName is used only when a new default
               // section has to be created.
               for(Iterator<ZCPages> zcPageItr = app.getZCPagesEntities();zcPageItr.hasNext();)
               {
                   ZCPages zcPage = zcPageItr.next();
                   Long secId = app.getPageCompSectionId(zcPage.getZcpagesId(), deviceType);
                   Application_Section appSection = app.getApplicationSectionDeviceEntity(secId, deviceType);
                   if(appSection!=null)
                   {
                       for(Iterator<Section_Components> secCompItr = app.getSectionComponents(appSection);secCompItr.hasNext();)
                       {
                           Section_Components secComp = secCompItr.next();
                           if(!secComp.getIsHidden() && secComp.getPageComponentId().equals(zcPage.getZcpagesId()))
                           {
                               newSectionId = !returnPageIdInstead ? secComp.getSectionId() : app.getApplicationPageEntity(appSection.getSectionLinkName()).getPageId();
                               return newSectionId;
                           }
                       }
                   }
               }
               newSectionId = !returnPageIdInstead ? ((Long)createDefaultAppSection(app.getApplicationId(), pageCompDispName, deviceType, false)): 1L;
           }
           return newSectionId;
       }
       catch (Exception e) 
       {
           out.log(Level.SEVERE,"Error while choosing section ::",e);
       }
       return null;
    }
    
    /**
     * For duplicating reports and pages
     * @throws MissingMetaObjectException
     * @throws Exception
     */
    public static Long chooseSectionForDuplicatedReportOrPage(ZCApplication app, String dispName, Long originalCompId, Long baseFormId, int deviceType, Boolean isPages) throws MissingMetaObjectException, Exception
    {
        // These lookups sit outside the try, so their exceptions reach the caller. Failures inside
        // the try return null instead.
        List<Application_Section> applicationSection = app.getApplicationSectionList(deviceType);
        Long secId = app.getPageCompSectionId(originalCompId, deviceType);
        Long deviceSectionId = null;
        try
        {
            // Device type 1 always picks afresh. Other devices keep the original component's
            // section if it still has any visible component.
            if(deviceType == 1)
            {
                deviceSectionId = isPages ? chooseSectionForPage(app, dispName, deviceType, false) : chooseSectionForReport(app, baseFormId, deviceType, false);
            }
            else
            {
                // For devices other than 1, an empty section list leaves the result null.
                if(applicationSection!=null && applicationSection.size() > 0)
                {
                    Application_Section appSection = app.getApplicationSectionDeviceEntity(secId, deviceType);
                    Boolean isHiddenSec = true;
                    if(appSection!=null)
                    {
                        for(Iterator<Section_Components> secCompItr = app.getSectionComponents(appSection);secCompItr.hasNext();)
                        {
                            Section_Components secComp = secCompItr.next();
                            if(!secComp.getIsHidden())
                            {
                                isHiddenSec = false;
                                break;
                            }
                        }
                    }
                    if(!isHiddenSec)
                    {
                        deviceSectionId = secId;
                    }
                    else
                    {
                        deviceSectionId = isPages ? chooseSectionForPage(app, dispName, deviceType, false) : chooseSectionForReport(app, baseFormId, deviceType, false);
                    }
                }
            }
            return deviceSectionId;
        }
        catch (Exception e) 
        {
            out.log(Level.SEVERE,"Error while choosing section ::",e);
        }
        return null;
    }
    
    public static FormBean getIntegrationFormBean(ZCDataSource dataSource, ApplicationBean appBean) throws Exception {
        // appBean must be a DelugeAppBean; any other type fails on this cast.
        DelugeAppBean delugeAppBean = (DelugeAppBean) appBean;
        // Only during a data source import that is not an update is the form taken from the bean's
        // own data source mapping. Every other case queries the stored third-party forms.
        if (delugeAppBean.isFromAppImportDs() && !delugeAppBean.isUpdate()) {
            String datasourceLinkName = dataSource.getLinkName();
            if (delugeAppBean.hasDatasourceIntegrationForm(datasourceLinkName)) {
                return delugeAppBean.getFormBean(delugeAppBean.getDatasourceIntegrationFormLinkName(datasourceLinkName));
            }
        } else {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
            List<Long> tpFormIds = app.getThirdPartyFormsIds();
            
            SelectQuery query = new SelectQueryImpl(new Table("Third_Party_Form")); //No I18N
            query.addSelectColumn(Column.getColumn("Third_Party_Form", "THIRD_PARTY_FORM_ID"));
            query.addSelectColumn(Column.getColumn("Third_Party_Form", "IS_USER_ADDED"));
            query.addJoin(new Join("Third_Party_Form", "Integration_Service_Module", new String[] {"SERVICE_MODULE_ID"},  //No I18N
                new String[] {"SERVICE_MODULE_ID"}, 2));
            
            // The query is limited to this application's third-party form ids and to the data
            // source's module. Only the first matching row is used.
            Criteria criteria = ZCCriteria.get(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"), tpFormIds.toArray(), 8);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Third_Party_Form", "SERVICE_MODULE_ID"), dataSource.getModuleId(), 0));
            query.setCriteria(criteria);
			
	    DataObject dObj = DataAccess.get(query);
            if (dObj.getRow("Third_Party_Form") != null) {
                Row tpFormRow = dObj.getRow("Third_Party_Form");
                String tpFormLinkName = app.getForm((Long) tpFormRow.get("THIRD_PARTY_FORM_ID")).getFormLinkName(); // No I18N
                FormBean formBean = appBean.getFormBean(tpFormLinkName);
                // IS_USER_ADDED from the stored row overrides the flag on the bean already held by
                // appBean.
                formBean.setIsUserAdded((Boolean) tpFormRow.get("IS_USER_ADDED"));
                return formBean;
            }
        }
        return null;
    }
    
    private static List<ModuleFieldInfo> toFieldDTO(JSONArray fields) throws Exception {
		List<ModuleFieldInfo> fieldsDto = null;
		// A null or empty array gives null, not an empty list.
		if (fields != null && fields.length() > 0) {
			fieldsDto = new ArrayList<ModuleFieldInfo>();
			for (int index = 0; index < fields.length(); index++) {
				JSONObject field = fields.getJSONObject(index);
				ModuleFieldInfo fieldDto = new ModuleFieldInfo();
				// A missing isMandatory counts as false.
				fieldDto.setMandatory(field.has("isMandatory") ? field.getBoolean("isMandatory") : false);
                fieldDto.setDisplayName(field.getString("displayName"));
                fieldDto.setLinkName(field.getString("linkName"));
                // fieldType is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException.
                Integer fieldType = Integer.valueOf(field.getString("fieldType"));
                fieldDto.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldType));
                if(field.has("pickListValues")) {
                	JSONArray fieldOptions = field.getJSONArray("pickListValues");
                	if(fieldOptions != null && fieldOptions.length() > 0) {
                		JSONArray options = new JSONArray();
                		Iterator iter = fieldOptions.iterator();
                		while(iter.hasNext()) {
                			JSONObject option = new JSONObject();
                			// Each pick-list entry becomes an option whose key and value are both
                			// its string form.
                			String optionValue = iter.next().toString();
                			option.put("key", optionValue);
                			option.put("value", optionValue);
                			options.put(option);
                		}
                		fieldDto.setPickListValues(options);
                	}
                }
                fieldsDto.add(fieldDto);
			}
		}
		return fieldsDto;
	}
    
    private static FormBean getIntegrationFormBean(Long ownerZuid, ApplicationBean appBean, String formDispName,
            String formLinkName, List<ModuleFieldInfo> fields, boolean isUserAdded) throws Exception {
        DelugeFormBean formBean = new DelugeFormBean(formLinkName);
        formBean.setFormDisplayName(formDispName);
        formBean.setAppBean(appBean);
        // Identifier fields get -10. The others are numbered from 2 in list order. For fields [id,
        // a, b], the numbers are -10, 2 and 3.
        int seqNum = 1;

        for (ModuleFieldInfo field : fields) {
            int fieldType = field.getFieldType().getCreatorFieldType();
            FormComponentBean formComponentBean = BeanCreationUtil.getFormComponentBean(fieldType, field.getLinkName(), field.getDisplayName());
            ZCFormField.ComponentType compType = ZCFormField.ComponentType.fromValue(fieldType);
			switch (compType.getIntValue()) {
			// Type 3 gets height 100 and type 24 gets height 200. Other types keep the default
			// height.
			case 3:
				formComponentBean.setHeight(100);
				break;
			case 24:
				formComponentBean.setHeight(200);
				break;
			case 13:
			case 29:
				// Types 13 and 29 are rebuilt as a related component whose options are the
				// pick-list keys. From here on, this new bean is the one configured and added.
				RelatedFormComponentBean relComponentBean = new RelatedFormComponentBean(field.getDisplayName(),
						field.getLinkName());
				field.getPickListValues();
				List<String> options = new ArrayList<String>();
				// These types need pick-list values to be set. toFieldDTO sets them only when the
				// JSON list is non-empty.
				field.getPickListValues().forEach(object -> {
					options.add(((JSONObject) object).getString("key"));
				});
				relComponentBean.setOptions(options.toArray(new String[options.size()]));
				// Drop-downs get display type 1100; every other choice field gets 102.
				int selectDisplayType = (fieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType())
						? 1100
						: 102;
				relComponentBean.setDisplayType(selectDisplayType);
				formComponentBean = relComponentBean;
			default:
				break;
			}
            formComponentBean.setAdd(true);
            formComponentBean.setIsMandatory(field.isMandatory());
            formComponentBean.setFieldRow((short)1);
            formComponentBean.setFieldColumn((byte)1);
            // Mandatory fields are shown (1) and not hidden. Optional fields get 3 and are hidden.
            formComponentBean.setShowto(field.isMandatory() ? 1 : 3);
            formComponentBean.setvisibilityType(field.isMandatory() ? 1 : 3);
            formComponentBean.setIsHidden(!field.isMandatory());
            formComponentBean.setComponentType(fieldType);
            ModuleUtil.resetIntegFormFieldMaxLength(formComponentBean);
            // Population is initialized after the type, visibility and maximum length are set, and
            // before the sequence number is assigned.
            Population pp = PopulationController.getPopulationObject(formComponentBean);
            pp.initialize();
            if(field.isIdentifier()) {
            	formComponentBean.setSequenceNumber(-10);
            } else {
            	seqNum++;
            	formComponentBean.setSequenceNumber(seqNum);
            }
             
            // The position is built only after the sequence number is final. parseShort throws if
            // that number falls outside the short range.
            FieldPosition fieldPos = new FieldPosition(formComponentBean.getFieldSize(), Short.parseShort(formComponentBean.getSequenceNumber() + ""), formComponentBean.getFieldRow(),
                Byte.valueOf(formComponentBean.getFieldColumn() + "").byteValue());
            formComponentBean.setNewFieldPosition(fieldPos.getHex());
            formComponentBean.setFormBean(formBean);
            formBean.addFormComponentBean(formComponentBean);
        }
        formBean.setIsThirdPartyForm(true);
        formBean.setIsUserAdded(isUserAdded);
        // Forms not added by a user are marked as system section components.
        formBean.setSystemSectionComponent(!isUserAdded);
        formBean.setAutoView(false);
        formBean.setIsAddedUserIdEnabled(true);
        formBean.setSuccessMsg("Data Added Successfully!"); //No I18N
        ValidateTree.addDefaultFields(formBean, true);
        // The form link id comes from a counter on the application bean, which is why appBean must
        // be a DelugeAppBean.
        formBean.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) appBean));
        return formBean;
    }

    public static FormBean createIntegrationForm(Long ownerZuid, ApplicationBean appBean, String formDispName,
            String formLinkName, ZCDataSource datasource, boolean isUserAdded) throws Exception {
        try {
            // The data source is attached before Form.add runs. Errors are logged and then
            // rethrown unchanged.
            FormBean formBean = getIntegrationFormBean(ownerZuid, appBean, formDispName, formLinkName, ModuleUtil.toFieldDTO(datasource.getFields()), isUserAdded);
            formBean.setDataSource(datasource);
            Form form = new Form(formBean);
            form.add();
            return formBean;
        } catch (Exception ee) {
            out.log(Level.SEVERE, " :::: Error while creating DS for integration form ::: ", ee);
            throw ee;
        }
    }

    public static FormBean getIntegrationFormBean(Long ownerZuid, SymbolTable appBean, String formDispName, String formLinkName,
        List<ZCDataSourceField> fields, boolean isUserAdded) throws Exception {
        // This overload converts data source fields with ModuleUtil.toFieldDTO, not the JSON
        // converter in this class.
        return getIntegrationFormBean(ownerZuid, (ApplicationBean) appBean, formDispName, formLinkName, ModuleUtil.toFieldDTO(fields), isUserAdded);
    }

    /**
     * The two overloads below treat the form as not user added. They log any failure and return
     * null instead of throwing.
     */
    public static FormBean getIntegrationFormBean(Long ownerZuid, SymbolTable appBean, String formDispName, String formLinkName,
		List<ModuleFieldInfo> fields) {
        try {
            return getIntegrationFormBean(ownerZuid, (ApplicationBean) appBean, formDispName, formLinkName, fields, false);
        } catch (Exception ee) {
            out.log(Level.SEVERE, " :::: Error while creating DS for integration form ::: ", ee);
        }
        return null;
    }

    public static FormBean getIntegrationFormBean(Long ownerZuid, SymbolTable appBean, String formDispName, String formLinkName,
		JSONArray fields) {

        try {
            // A null or empty array becomes null here, and iterating it then fails. That failure
            // is logged and null is returned.
            return getIntegrationFormBean(ownerZuid, (ApplicationBean) appBean, formDispName, formLinkName, toFieldDTO(fields), false);
        } catch (Exception ee) {
            out.log(Level.SEVERE, " :::: Error while creating DS for integration form ::: ", ee);
        }
        return null;
    }
}
