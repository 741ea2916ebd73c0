package com.zoho.creator.chain.liveupdate.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class CommonUtil {

	private static Logger logger=Logger.getLogger(CommonUtil.class.getName());

	
	/**
	 * Collects form component entities of upload-type fields. Custom action columns are skipped,
	 * and a mapped select field is preferred over the plain form field.
	 */
	public static List<Form_Component> getViewFieldAsUploadComponents(Iterator<ZCViewField> viewFieldsItr) throws DataAccessException, MissingMetaObjectException,Exception{
		List<Integer> uploadCompTypes=new ArrayList<Integer>();
		// upload component type codes
		uploadCompTypes.add(Integer.valueOf(18));
		uploadCompTypes.add(Integer.valueOf(20));
		uploadCompTypes.add(Integer.valueOf(36));
		List<Form_Component> labelNameList=new ArrayList<Form_Component>();
		while(viewFieldsItr.hasNext()){
			ZCViewField viewField=viewFieldsItr.next();
			if(viewField.isCustomAction()){
				continue;
			}
			ZCFormField formField=viewField.getMappingSelectField()!=null?viewField.getMappingSelectField():viewField.getFormField();
			// Only fields with view order 1 or less, or subform fields, are considered.
			if(viewField.getViewOrder()<=1 || formField.isSubForm()){
				if(formField!=null && uploadCompTypes.contains(formField.getComponentType().getIntValue())){
					labelNameList.add(formField.getFormComponentEntity());
				}
				
			}			
		}
		return labelNameList;
	}

	/**
	 * Returns the view's field list for the current user. Any exception is logged and whatever was
	 * built so far, possibly empty, is returned.
	 */
	public static List<String> getLiveViewFieldList(ZCView view, BaseContext baseContext){

		List<String> viewFieldList=new ArrayList<String>();
		try{			
				SelectQuery query = new SelectQueryImpl(new Table("User_View_Comps"));
				query.addSelectColumn(new Column(null,"*"));
				// Rows for the login user and the sharer are fetched in one query and separated in
				// memory below.
				Long[] userIdArr={baseContext.getLoginUserId(),baseContext.getSharedById()};
				Criteria criteria =new Criteria(new Column("User_View_Comps","USER_ID"),userIdArr,8);
				criteria = criteria.and(new Criteria(new Column("User_View_Comps","VIEW_ID"),view.getViewId(),0));			
				query.setCriteria(criteria);
				DataObject dObj = AppCreatorUtil.getPersistence().get(query);		
				List<Long> viewCompList=new ArrayList<Long>();
				if(dObj.size("User_View_Comps")>0){
					Criteria loginUserCri=new Criteria(new Column("User_View_Comps","USER_ID"),baseContext.getLoginUserId(),0);
					Iterator<Row> loginUserRows=dObj.getRows("User_View_Comps", loginUserCri);
					// The login user's own selection takes precedence. The sharer's rows are used
					// only when the login user has none.
					if(loginUserRows.hasNext()){
						while(loginUserRows.hasNext()){
							Row userViewComp=loginUserRows.next();
							Long viewCompID=(Long)userViewComp.get("VIEW_COMPONENT_ID");
							viewCompList.add(viewCompID);
		
						}
					}else{
						Criteria adminUserCri=new Criteria(new Column("User_View_Comps","USER_ID"),baseContext.getSharedById(),0);
						Iterator<Row> adminUserRows=dObj.getRows("User_View_Comps", adminUserCri);
						while(adminUserRows.hasNext()){
							Row userViewComp=adminUserRows.next();
							Long viewCompID=(Long)userViewComp.get("VIEW_COMPONENT_ID");
							viewCompList.add(viewCompID);
						}
					}
				}
				// An empty selection falls back to every field of the view.
				Iterator<ZCViewField> viewFieldsItr=viewCompList.size()>0? view.getViewFields(viewCompList):view.getViewFields().iterator();				
				if(viewFieldsItr.hasNext()){
					viewFieldList = getViewFieldList(viewFieldsItr);
				}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception",ex);
		}
		return viewFieldList;
		
		
	}

	/**
	 * The pattern is the app's date format plus " HH:mm:ss", in the app's time zone; "dd-MM-yyyy"
	 * becomes "dd-MM-yyyy HH:mm:ss". Returns null on failure, and callers treat null as an empty
	 * value.
	 */
	public static SimpleDateFormat getAppDateTimeFormat(ZCApplication application){
		SimpleDateFormat toDateTimeFormat=null;
		try{
			toDateTimeFormat=new SimpleDateFormat(application.getDateFormat() + " HH:mm:ss"); //No I18N
			toDateTimeFormat.setTimeZone(TimeZone.getTimeZone(application.getTimeZone()));
		}catch(Exception e){
			logger.log(Level.SEVERE,"Error while switching timezone and datetime format",e.getMessage());
		}
		return toDateTimeFormat;
	}

	
	/**
	 * Builds the display text of a combined lookup from each of its component fields, in iteration
	 * order.
	 */
	public static String getCombinedLookupValues(ZCFormField ffield,Row updatedRow,ZCAccount zcAccount,IndexedDO dataObj,SimpleDateFormat toDateTimeFormat) throws DataAccessException,MissingMetaObjectException,Exception{
		Iterator<ZCFormField> lookupFieldItr=ffield.getCombinedLookupFormFields();
		List<String> combinedValueList=new ArrayList<String>();
		
		String combinedLookupTemplate=ffield.getCombinedLookupTemplate();
		String referFieldColName=ffield.getRefFormField().getColumnName();
		while(lookupFieldItr.hasNext()){
			ZCFormField cmbField=lookupFieldItr.next();
			String value="";
			ZCApplication app=null;
			// The application depends only on ffield, so it is the same in every iteration.
			if(ffield.isSubForm()){
			 	app=BeanCreationUtil.getInlineSubFormApp(ffield.getParentForm());
			}else{
				app=ffield.getParentForm().getApplication();
			}
			// Creator 5 composite parts are read from an auxiliary table row, keyed by the parent
			// group field's column value. The alias is the component id, "_", then the table name;
			// for example, id 42 and table "X" give "42_X".
			if(ZohoCreatorUtil.isCreator5App(app) && cmbField.isCompositeComponent()){ //C5
				ZCFormField parentGroupField=cmbField.getParentGroupField();
				String alTableName=AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
				String alTableAlias=parentGroupField.getFormComponentId()+"_"+alTableName;
				// With a prefetched data object the row is looked up in memory. Without one, the
				// lookup query is run with a criteria on the alias key. Errors there are logged
				// and leave the value as "".
				if(dataObj!=null){
					Row alTableRow = dataObj.getRow(alTableAlias,alTableName+"_PK" , updatedRow.get(parentGroupField.getColumnName()));
					if(alTableRow!=null){	
						value=alTableRow.get(cmbField.getColumnName())!=null?alTableRow.get(cmbField.getColumnName()).toString():""; //No I18N 
					}
				}else{
					try{
						String colName=cmbField.getParentGroupField().getColumnName();
						SelectQuery selQuery=ffield.getLookupQuery();
						if(updatedRow.get(colName)!=null){
							selQuery.setCriteria(new Criteria(new Column(alTableAlias,alTableName+"_PK"),updatedRow.get(colName),0));						
							DataObject dataObjNI=AppCreatorUtil.getCachedPer().get(selQuery);
							Row altTableVal=dataObjNI.getRow(alTableAlias);
							if(altTableVal.get(cmbField.getColumnName())!=null){
								value=altTableVal.get(cmbField.getColumnName()).toString(); 
								
							}
						}
					}catch(Exception e){
						logger.log(Level.SEVERE,"Error Composite Combined lookup",e.getMessage()); //No I18N
					}
				}	 			
			}else{
				String colName=cmbField.getColumnName();
				if(ZCDBFormField.ComponentType.DATE_TIME==cmbField.getComponentType()){
					value = toDateTimeFormat!=null?cmbField.getFormattedTime(switchTimeZone(toDateTimeFormat, colName, updatedRow)):""; //No I18N
				}else if(ZCDBFormField.ComponentType.DATE==cmbField.getComponentType()){
					// Only the null check uses toDateTimeFormat here. getDate formats with the JVM
					// default locale's date style.
					value=toDateTimeFormat!=null?getDate(toDateTimeFormat, colName, updatedRow):"";
				}else if(ZCDBFormField.ComponentType.TIME==cmbField.getComponentType()){
					value=cmbField.getFormattedTime(value);
				}
				// Any value still empty falls back to the raw column value's toString, or "" when
				// the column is null.
				if("".equalsIgnoreCase(value)){ //No I18N 
					value=updatedRow.get(colName)!=null?updatedRow.get(colName).toString():""; //No I18N 
				}
				// Values reaching the user lookups must be numeric user ids. Long.parseLong
				// otherwise throws NumberFormatException, which is not caught in this method.
				if(zcAccount!=null && cmbField.isSystemLookupField()){
					ZCForm lookUpForm = cmbField.getForm();
					if(cmbField.isUsersField()){
						if(!"".equals(value)){
							System_Lookup_Template sysLookupTemp = cmbField.getSysteLookupDisplayEntity();
							if(sysLookupTemp!=null && FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue().equals(sysLookupTemp.getTemplate())){
								value = ZCAccountUsers.getInstance().getEmailId(Long.parseLong(value));
							}else{
								value=ZCAccountUsers.getInstance().getUserName(Long.parseLong(value));
							}		
						}
					}else{
						if(lookUpForm.isAddedUserIDBased() ||lookUpForm.isBothAddedUserIDNameBased()){
							value=ZCAccountUsers.getInstance().getUserName(Long.parseLong(value));
						}
					}
				}	
			}
			combinedValueList.add(value);
		}
		String combinedValue="";
		if(combinedValueList.size()>0){
			Object[] valueArray = combinedValueList.toArray(new Object[combinedValueList.size()]);
			// Value i fills placeholder {i}, so a template "{0} - {1}" with values "A" and "B"
			// gives "A - B". MessageFormat treats single quotes in the template as quoting.
			MessageFormat combinedLookupFormat=new MessageFormat(combinedLookupTemplate);
			combinedValue=combinedLookupFormat.format(valueArray);
		}else{
			// When there are no combined fields, the referenced field's raw column value is used
			// instead.
			combinedValue=updatedRow.get(referFieldColName)!=null?updatedRow.get(referFieldColName).toString():"";
		}
		return combinedValue;
	}
	
	/**
	 * Formats a date column with the given format and its time zone. A null column, or a value
	 * that is not a Date, gives "".
	 */
	private static String switchTimeZone(SimpleDateFormat toDateTimeFormat,String columnName,Row updatedRow){
		String value = "";
		try{
			Object dateObj=updatedRow.get(columnName);
			if(dateObj!=null){
				java.util.Date date=(java.util.Date)dateObj;
				value=toDateTimeFormat.format(date);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Date time Conversion Error"+e.getMessage(),e);
		}
		return value;
	}
	
	private static String getDate(SimpleDateFormat toDateTimeFormat,String columnName,Row updatedRow){
		String value = "";
		try{
			Object dateObj=updatedRow.get(columnName);
			if(dateObj!=null){
				java.util.Date date=(java.util.Date)dateObj;
				value=SimpleDateFormat.getDateInstance().format(date);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Date Conversion Error"+e.getMessage(),e);
		}
		return value;
	}

	
	/**
	 * Replaces ${key} placeholders from the map; "Hi ${x}" with x="5" gives "Hi 5". Keys missing
	 * from the map are left as written.
	 */
	public static String getTemplateStringValue(Map<String, Object> valuesMap, String templateString) {
		StrSubstitutor sub = new StrSubstitutor(valuesMap);
		String valueString = sub.replace(templateString);
		return valueString;
	}
	
	/**
	 * Modifies the given list in place and returns the same list. Each element is replaced by its
	 * substituted string.
	 */
	public static List getTemplateListValue(Map<String, Object> valuesMap, List templateList) {
		StrSubstitutor sub = new StrSubstitutor(valuesMap);
		for(int i=0;i<templateList.size();i++){ 
			templateList.set(i, sub.replace(templateList.get(i)));
		}
		return templateList;
	}
	
	/**
	 * Runs the criteria against the form table, with the joins it needs, and turns the matching
	 * rows into a criteria on the primary key. Returns null when the criteria object yields none
	 * or when anything fails; failures are logged at INFO. No matching rows give a criteria over
	 * an empty id array.
	 */
	public static Criteria getFinalCriteria(ZCForm form,CriteriaObject criteriaObj){
		
		Criteria finalCriteria=null;
		try{
			Criteria baseCriteria=null;
			List<String> criteriaCompList=new ArrayList<String>();
			Criteria criteria=criteriaObj.getMickeyCriteriaFromJSON();
			if(criteria==null){
				return null;
			}
			 SelectQuery query = new SelectQueryImpl(new Table(form.getTableName()));
			 query.addSelectColumn(new Column(form.getTableName(),"*"));
			 List<Join> joinList=getCriteriaJoins(form,criteria);
			 for(int i=0;i<joinList.size();i++){
				 Join join=joinList.get(i);
				 query.addJoin(join);
			 }
			 List<Table> tableList=query.getTableList();
			 for(int i=0;i<criteriaCompList.size();i++){
			 	String criteriaComp=criteriaCompList.get(i);
			 	if(!criteriaComp.contains(".")){
			 		ZCFormField formField=form.getFormField(criteriaComp);
				 	if(formField.isSingleSelectField()){
					 	query.addSelectColumn(new Column(formField.getMappingTableName(),"*"));
					 	query.addSelectColumn(new Column(formField.getRefFormTableAlias(),formField.getRefFormPKColumnName()));
					 	query.addSelectColumn(new Column(formField.getRefFormTableAlias(),formField.getRefFieldColumnName()));
					 	if(formField.isCombinedLookupField()){
				 			Iterator<ZCFormField> combinedLookupFields=formField.getCombinedLookupFormFields();
				 			while(combinedLookupFields.hasNext()){
				 				ZCFormField combinedLookupField=combinedLookupFields.next();
				 				query.addSelectColumn(new Column(formField.getRefFormTableAlias(),combinedLookupField.getColumnName()));
				 			}
				 		}
					 	Table temptable=new Table(formField.getMappingTableName());
					 	if(!tableList.contains(temptable)){
					 		 tableList.add(temptable);
						 	 query.addJoin(new Join(form.getTableName(),formField.getMappingTableName(),new String[]{form.getPKColumnName()},new String[]{form.getPKColumnName()},1));
							 if(formField.isAliasedField()){
								 query.addJoin(new Join(new Table(formField.getMappingTableName()),new Table(formField.getRefFormField().getTableName(),formField.getRefFormTableAlias()),new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()},1));
							 }else{
								 query.addJoin(new Join(formField.getMappingTableName(),formField.getRefFormTableAlias(),new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()},1));
								
							 }
				 		 }
				 	}
				}
			 }
			
			criteria=baseCriteria!=null?baseCriteria.and(criteria):criteria;
			query.setCriteria(criteria);
			List<Long> pkList=new ArrayList<Long>();
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			Iterator<Row> rowItr=dobj.getRows(form.getTableName());
			while(rowItr.hasNext()){
				Row row=rowItr.next();
				pkList.add((Long)row.get(form.getPKColumnName()));
			}
			Long[] idArray =pkList.toArray(new Long[pkList.size()]);
			finalCriteria=new Criteria(new Column(form.getTableName(), form.getPKColumnName()), idArray,8);
		}catch(Exception ex){
			logger.log(Level.INFO,ex.getMessage(),ex);
		}
	return finalCriteria;
	}	
	
	/**
	 * Walks the criteria tree recursively. A leaf column whose table alias differs from the form
	 * table is matched to the select field with that reference alias.
	 */
	public static List<Join> getCriteriaJoins(ZCForm form,Criteria crit) throws DataAccessException, MissingMetaObjectException, MetaDataException{
		List<Join> criteriaJoins=new ArrayList<Join>();
		if(crit!=null){
			Criteria leftCrit=crit.getLeftCriteria();
			Criteria rightCrit=crit.getRightCriteria();
			if(leftCrit!=null){
				List<Join> leftCritJoin=getCriteriaJoins(form,leftCrit);
				criteriaJoins.addAll(leftCritJoin);
			}
			if(rightCrit!=null){
				List<Join> rightCritJoin=getCriteriaJoins(form,rightCrit);
				criteriaJoins.addAll(rightCritJoin);
			}else{
				Column critCol=crit.getColumn();
				if(critCol!=null){
					String critTableAlias=critCol.getTableAlias();
					critCol.getColumnAlias();
					if(form!=null && !critTableAlias.equals(form.getTableName())){ //Alias check
						Iterator<ZCFormField> formFields=form.getFormFields();
						while(formFields.hasNext()){
							ZCFormField formField=formFields.next();
							if(formField.isSelectField()){
								String refFormTableAlias=formField.getRefFormTableAlias();
								if(refFormTableAlias.equals(critTableAlias)){
									Join join1=new Join(form.getTableName(),formField.getMappingTableName(),new String[]{form.getPKColumnName()},new String[]{form.getPKColumnName()},1);
									// The second join starts from the mapping table, so it must
									// follow the first. Duplicates are skipped using Join
									// equality, so shared aliases across leaves add one pair.
									Join join2=new Join(new Table(formField.getMappingTableName()),new Table(formField.getRefForm().getTableName(),formField.getRefFormTableAlias()),new String[]{formField.getRefForm().getPKColumnName()},new String[]{formField.getRefForm().getPKColumnName()},1);
									if(!criteriaJoins.contains(join1)){
										criteriaJoins.add(join1);
									}
									if(!criteriaJoins.contains(join2)){
										criteriaJoins.add(join2);
									}
								}
							}
						}
					}
				}
			}
		}
		return criteriaJoins;
	}
	
	/**
	 * A null email or one containing "@" is looked up as a portal email, and the first user
	 * present in the resource wins. Anything else is treated as a user name. Returns null when
	 * nothing matches or on any exception.
	 */
	public static MyUsers getPortalUserObj(ZCAccount account, ZCAppResource zcAppResource, String email) throws DataAccessException{
		MyUsers myUsers=null;
		try{
			ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
			if(email == null || email.contains("@")){ //No I18N
				List<Long> userIds=zcAccountUsers.getUserIdFromEmailidForPortal(email);
				if(userIds!=null && !userIds.isEmpty()){
					for(Long userId:userIds){
						if(zcAppResource.isUserPresent(userId)){
							myUsers=zcAccountUsers.getMyUserEntity(userId);
							break;
						}
					}
				}
			}else{
				Long userId=zcAccountUsers.getUserIdFromUserName(email);
				if(userId!=null){
					myUsers=zcAccountUsers.getMyUserEntity(userId);
				}
			}
		}catch (Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return myUsers;
	}
	/**
	 * Each migration is triggered only while its application property is unset. A non-null value,
	 * whatever it is, skips that step.
	 */
	public static void triggerWFMigration(HttpServletRequest request, String scopeid, ZCApplication zcApp, String fromPage){
		String appLinkName =zcApp.getApplicationLinkName();
		String automationMigration=zcApp.getApplicationPropertyValue(561);
		if(automationMigration==null){
			triggerAutomationMigration(request, scopeid, appLinkName, fromPage);
		}
		String scriptMigration=zcApp.getApplicationPropertyValue(562);
		if(scriptMigration==null){
			triggerDelugeScriptnMigration(request, scopeid, appLinkName, fromPage);
		}
		String scheduleMigration=zcApp.getApplicationPropertyValue(563);
		if(scheduleMigration==null){
			triggerScheduleMigration(request, scopeid, appLinkName, fromPage);
		}
	}

	/**
	 * Failures are logged and mailed, never rethrown. A failure to send the mail is only logged.
	 */
	public static void triggerAutomationMigration(HttpServletRequest request, String scopeid,String appLinkName, String fromPage){
		try {
			CreatorFiveMigrationBean cfm  =CreatorFiveMigration.getInstance(scopeid);
			cfm.migrateAutomation(scopeid, appLinkName, fromPage,561);
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"EXCEPTION IN AUTOMATION MIGRATION : SCOPE ID : {0,e} ::: APPLICATION NAME ::: {1,e} ::: FROM PAGE ::: {2} ::: EXCEPTION MESSAGE ::: {3}",new Object[]{scopeid, appLinkName, fromPage, ex.getMessage()});
			logger.log(Level.SEVERE,"Exception",ex);
			try{
				StringBuilder mailContent = new StringBuilder();
				mailContent.append("\n ********************************************");
				mailContent.append("\n \t\tModule : C5   Automation Migration\t\t");
				mailContent.append("\n ********************************************");
				mailContent.append("\n sharedBy = "+scopeid);
				mailContent.append("\n appLinkName = "+appLinkName);
				mailContent.append("\n fromPage = "+fromPage);
				
				// The request may be null, and then the URL lines are left out of the mail.
				if(request != null){
					mailContent.append("\n Request URL = "+request.getRequestURL());
					mailContent.append("\n Request URI = "+request.getRequestURI());
				}
				
				mailContent.append("\nException Strace :: \n\n" + ExceptionUtils.getStackTrace(ex));
				
				SendMailUtil.sendCreatorTeamMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, DataModelConstants.PRESALES_CC_EMAILS, null, "EXCEPTION IN AUTOMATION MIGRATION", String.valueOf(mailContent), null, "Team",request);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception while sending Error mail ::: "+e.getMessage(),e);
			}
		}
	}
	
}
