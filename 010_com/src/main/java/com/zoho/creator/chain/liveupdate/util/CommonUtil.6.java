package com.zoho.creator.chain.liveupdate.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;

public class CommonUtil {

private static Logger logger=Logger.getLogger(CommonUtil.class.getName());

	/**
	 * Returns an IN criteria on the form's primary key, listing every row that matches both the
	 * criteria file's criteria and the caller's criteria. The list is taken when this runs, so
	 * rows that start matching later are not in it.
	 */
	public static Criteria getPKBasedCriteria(ZCForm currentForm,BaseContext mainContext,Criteria criteria,Long criteriaFileId) throws Exception{

		Criteria baseCriteria=null;
		List joinList=new ArrayList();
		SelectQuery baseQuery=new SelectQueryImpl(new Table(currentForm.getTableName()));
		baseQuery.addSelectColumn(new Column(null,"*"));
		if(criteriaFileId!=null){
			ClientInterfaceImpl clientObject=new ClientInterfaceImpl(currentForm.getApplicationId(),null,new Long(mainContext.getSharedBy()),null);
			clientObject.setUserTimeZone(currentForm.getWebApplicationEntity().getTimeZone());
			Hashtable workflowTempHash=new Hashtable();
			AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());

			// The criteria and joins come from the Work Engine in the old population mode and from
			// DelugeCriteria in the new one. Both modes fill the same baseCriteria and joinList.
			if(!BusinessUtil.isNewPopulation()){
				//Work Engine execution 
			HashMap criteriaDetails=WorkEngineUtil.getCriteriaAndJoinDetails(criteriaFileId, workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
				JoinDetail joinDetail=(JoinDetail)criteriaDetails.get("joindetails");
				baseCriteria=(Criteria)criteriaDetails.get("criteria");
				// Join details are resolved against this form's id, so the joins hang off the
				// form's table.
				HashMap joinMap = JoinUtil.addJoinDetails(null, currentForm.getFormId().toString(), joinDetail);
				joinList = (List)joinMap.get("joinlist");
			}else{
				// If the new population lookup fails, the error is logged and baseCriteria stays
				// null. The query then filters on the caller's criteria alone.
				try{
					workflowTempHash.put("System.appname", currentForm.getApplication().getApplicationLinkName());
					workflowTempHash.put("System.adminZUID",mainContext.getSharedBy());
					workflowTempHash.put("System.loginZUID",mainContext.getLoginUserZuid());
					HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(criteriaFileId,Long.valueOf(mainContext.getSharedBy()),currentForm.getApplication(),currentForm,workflowTempHash);
					baseCriteria=(Criteria)criteriaDetails.get("criteria");
					// joinList keeps its empty default when no join details come back, so the loop
					// below adds no joins.
					joinList=(criteriaDetails.get("joindetails") != null)? (List)criteriaDetails.get("joindetails"):joinList;
				}catch(Exception e){
					logger.log(Level.SEVERE,"Error Occurred while forming Base Criteria for the form ::: {0,e} ::: in New Population ::: \nEXCEPTION MESSAGE ::: {1}", new Object[]{currentForm.getFormLinkName(),e.getMessage()});
					logger.log(Level.SEVERE,"Exception", e);
				}
			}
		}	
		// Joins must be on the query before it runs, because the criteria file's criteria can
		// refer to the joined tables.
		for (int i = 0; i < joinList.size(); i++) {
			Join join = (Join)joinList.get(i);
			baseQuery.addJoin(join);
		}
		// With no criteria file, only the caller's criteria applies. Otherwise the two are ANDed.
		criteria=(baseCriteria!=null) ? baseCriteria.and(criteria) : criteria;
		baseQuery.setCriteria(criteria);
		DataObject dobj=AppCreatorUtil.getPersistence().get(baseQuery);
		List<Long> pkList=new ArrayList();
		Iterator<Row> rowItr=dobj.getRows(currentForm.getTableName());
		while (rowItr.hasNext()) {
			Row row = (Row) rowItr.next();
			// Assumes the primary key column holds Long values. Any other type fails the cast.
			pkList.add((Long)row.get(currentForm.getPKColumnName()));
		}
		logger.log(Level.INFO, "LOG TO DEBUG basecriteria:{0} baseQuery:{1} dataObject:{2}", new Object[]{baseCriteria,baseQuery,dobj});
		// 8: IN comparator
		Criteria recCriteria=new Criteria(new Column(currentForm.getTableName(),currentForm.getPKColumnName()), AppCreatorUtil.getPrimitiveLongArray(pkList), 8);
		return recCriteria;

	}


	/**
	 * Works like getPKBasedCriteria, but only through the Work Engine in every mode, and without a
	 * caller criteria. It selects just the primary key column. With no criteriaId the query has no
	 * criteria, so every row's key ends up in the IN list. Any exception is logged and the method
	 * returns null.
	 */
	public static Criteria getBaseViewCriteria(ZCForm currentForm,Long criteriaId, BaseContext mainContext){

		try{
			Criteria baseCriteria=null;
			SelectQuery baseQuery=new SelectQueryImpl(new Table(currentForm.getTableName()));
			baseQuery.addSelectColumn(new Column(currentForm.getTableName(),currentForm.getPKColumnName()));
			if(criteriaId!=null){
				ClientInterfaceImpl clientObject=new ClientInterfaceImpl(currentForm.getApplicationId(),null,new Long(mainContext.getSharedBy()),null);
				clientObject.setUserTimeZone(currentForm.getWebApplicationEntity().getTimeZone());
				Hashtable workflowTempHash=new Hashtable();
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());
				//Work Engine execution
				HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaId,workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
				JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
				baseCriteria = (Criteria)criteriaDetails.get("criteria");
				HashMap joinMap = JoinUtil.addJoinDetails(null, currentForm.getFormId().toString(), joinDetail);
				List joinList = (List)joinMap.get("joinlist");
				for (int i = 0; i < joinList.size(); i++) {
					Join join = (Join)joinList.get(i);
					baseQuery.addJoin(join);
				}
			}
			baseQuery.setCriteria(baseCriteria);
			DataObject dobj=AppCreatorUtil.getPersistence().get(baseQuery);
			List<Long> pkList=new ArrayList();
			Iterator<Row> dataRows=dobj.getRows(currentForm.getTableName());
			while (dataRows.hasNext()) {
				Row dataRow = (Row) dataRows.next();
				pkList.add((Long)dataRow.get(currentForm.getPKColumnName()));
			}
			// 8: IN comparator
			Criteria pkCriteira=new Criteria(new Column(currentForm.getTableName(), currentForm.getPKColumnName()), pkList.toArray(new Long[pkList.size()]), 8);
			return pkCriteira;
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
			return null;
		}
	}

	/**
	 * True only when a row with this RECORD_LINK_ID exists and also meets the view's base
	 * criteria. Any exception is logged at INFO and the method returns false.
	 */
	public static Boolean checkCriteriaRange(ZCView currentView, BaseContext mainContext, Long rowId){
		boolean isPermitted = false;
		Criteria baseCriteria = null; 
		try{
			ZCForm currentForm = currentView.getBaseForm();
			String tableName = currentForm.getTableName();
			SelectQuery baseQuery = new SelectQueryImpl(new Table(tableName));
			// The criteria id comes from a different view property in each population mode.
			Long criteriaExpressionID = BusinessUtil.isNewPopulation() ? currentView.getBaseCriteriaFileID() : currentView.getCriteriaExpressionId();
			// 0: EQUAL comparator
			Criteria recordCriteria = new Criteria(new Column(tableName, "RECORD_LINK_ID"),rowId,0);
			if(criteriaExpressionID != null){
				List joinList = new ArrayList();
				Hashtable workflowTempHash=new Hashtable();
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());
				if(BusinessUtil.isNewPopulation()){
					try{
						workflowTempHash.put("System.appname", currentForm.getApplication().getApplicationLinkName());
						workflowTempHash.put("System.adminZUID",mainContext.getSharedBy());
						workflowTempHash.put("System.loginZUID",mainContext.getLoginUserZuid());
						HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(criteriaExpressionID,Long.valueOf(mainContext.getSharedBy()),currentForm.getApplication(),currentForm,workflowTempHash);
						baseCriteria=(Criteria)criteriaDetails.get("criteria");
						joinList=(criteriaDetails.get("joindetails") != null)? (List)criteriaDetails.get("joindetails"):joinList;
					}catch(Exception ex){
						logger.log(Level.SEVERE,"Exception - base criteria fetch - new population :"+currentView.getViewId()+":::::"+ex.getMessage(),ex);
					}
				}else{
					//Pass a ClientInterface object
					ClientInterfaceImpl clientObject=new ClientInterfaceImpl(currentForm.getApplicationId(),null,new Long(mainContext.getSharedBy()),null);
					// Only this Work Engine path passes the view details to the client object.
					clientObject.setViewDetails(true, currentView.getViewId());
					clientObject.setUserTimeZone(currentForm.getWebApplicationEntity().getTimeZone());
					HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionID,workflowTempHash,clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
					JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
					HashMap joinMap = JoinUtil.addJoinDetails(null, currentForm.getFormId().toString(), joinDetail);
					baseCriteria = (Criteria)criteriaDetails.get("criteria");
					joinList = (List)joinMap.get("joinlist");
				}
				for (int i = 0; i < joinList.size(); i++) {
					Join join = (Join)joinList.get(i);
					baseQuery.addJoin(join);
				}
			}
			// The record filter is always applied. The view criteria is ANDed on only when one was
			// resolved.
			recordCriteria= (baseCriteria != null) ? recordCriteria.and(baseCriteria) : recordCriteria;
			baseQuery.addSelectColumn(new Column(null,"*"));
			baseQuery.setCriteria(recordCriteria);
			DataObject recordDobj = AppCreatorUtil.getPersistence().get(baseQuery);
			isPermitted = recordDobj.getRow(tableName)!=null ? true : false;
		}catch(Exception e){
			logger.log(Level.INFO, e.getMessage(),e);
		}
		return isPermitted;
	}

	/**
	 * Builds a context where the application owner is the login user. The admin is the owner when
	 * the owner is the super admin, and otherwise the first MyUsers row whose ROLE equals 1. The
	 * admin user's id always comes from the sharedBy argument, not from the row that was read. Any
	 * exception is logged and the method returns null, so callers must handle a null context.
	 */
	public static BaseContext getBaseContext(String sharedBy, ZCForm form) {
    	try {
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
    		
    		MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
    		Long appOwnerId = MMB.getApplication(form.getApplicationMeta().getApplicationId()).getResource().getApplicationOwner().getUserId();
    		MyUsers appOwner = zohoCreatorBean.getMyUserEntity(appOwnerId);
    		BaseContext baseContext = new BaseContext(); 
    		String sharedByZuid = null, sharedByDisp = null, sharedByEmailID = null;
    		String loginUserZUID = String.valueOf(appOwner.get("ZUID"));
    		String loginUserDisp = (String) appOwner.get("USER_NAME");
    		String loginUserEmailID = (String) appOwner.get("EMAIL_ID");
    		
    		// The super admin owner is reused as admin, which saves the MyUsers query.
    		if(MMB.getSuperAdminZuid().equals(appOwner.getZuid())) {
    			sharedByZuid = loginUserZUID;
    			sharedByDisp = loginUserDisp;
    			sharedByEmailID = loginUserEmailID;
    		} else {
	    		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
	    		sq.addSelectColumn(new Column("MyUsers","USER_ID"));
	    		sq.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
	    		sq.addSelectColumn(new Column("MyUsers","ZUID"));
	    		sq.addSelectColumn(new Column("MyUsers","USER_NAME"));
	    		sq.addSelectColumn(new Column("MyUsers","ROLE"));  	
		    	sq.setCriteria(ZCCriteria.get(new Column("MyUsers","ROLE"),1,0));
		    	DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);
		    	Row myusersRow = dataObject.getRow("MyUsers");
		    	sharedByEmailID = (String)myusersRow.get("EMAIL_ID");
		    	sharedByZuid = String.valueOf(myusersRow.get("ZUID"));
		        sharedByDisp = (String)myusersRow.get("USER_NAME");
    		}
	        BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedBy), sharedByDisp, sharedByEmailID);
	        BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZUID), loginUserDisp, loginUserEmailID);
			baseContext.setAdminUser(adminUser);
			baseContext.setLoginUser(loginUser);
			baseContext.setLoginUserId(Long.parseLong(loginUserZUID)); 
	        baseContext.setSharedById(Long.parseLong(sharedBy));
	        return baseContext;
    	} catch (Exception e) {
    		logger.log(Level.SEVERE,e.getMessage(), e);
    		return null;
    	}
    }
    
	/**
	 * Builds a context from sharedBy and the first MyUsers row whose ROLE equals 1. The login user
	 * carries that row's ZUID, name and email, while loginUserId and sharedById are both set to
	 * sharedBy. Any exception is logged at INFO and the method returns null.
	 */
	public static BaseContext getBaseContext(String sharedBy) {
    	try {
    		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
    		sq.addSelectColumn(new Column(null,"*"));  	
	    	sq.setCriteria(ZCCriteria.get(new Column("MyUsers","ROLE"),1,0));

	    	DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);

	    	Row myusersRow = dataObject.getRow("MyUsers");
	    	String sharedByEmailID = (String)myusersRow.get("EMAIL_ID");
	    	String sharedByZuid = String.valueOf(myusersRow.get("ZUID"));
	        String sharedByDisp = (String)myusersRow.get("USER_NAME");
	        BaseContext baseContext = new BaseContext(); 
	        BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedBy), sharedByDisp, sharedByEmailID);
	        BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(sharedByZuid), sharedByDisp, sharedByEmailID);
			baseContext.setAdminUser(adminUser);
			baseContext.setLoginUser(loginUser);
			baseContext.setLoginUserId(Long.parseLong(sharedBy)); 
	        baseContext.setSharedById(Long.parseLong(sharedBy));
	        return baseContext;
    	} catch (Exception e) {
    		logger.log(Level.INFO,e.getMessage(), e);
    		return null;
    	}
    }
    
	/**
	 * Reads users and flags from request attributes. Long.parseLong throws NumberFormatException
	 * when the sharedBy attribute or the login ZUID is null or not numeric.
	 */
	public static BaseContext getBaseContextFromRequest(HttpServletRequest request){

		String sharedByZuid = (String) request.getAttribute("sharedBy");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String sharedByEmailID = (String) request.getAttribute("sharedByEmailID");
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
		String loginUserDisp = (String) request.getAttribute("loginUserDisp");
		String loginUserEmailID = (String) request.getAttribute("loginUserEmailID");
		// When no email attribute is set, the email is looked up from sharedBy.
		if(sharedByEmailID == null){
			sharedByEmailID = AppCreatorUtil.getEmailFromUserName(sharedByZuid);
		}
		BaseContext baseContext = new BaseContext();  
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedByZuid), sharedByDisp, sharedByEmailID);
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid), loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);
		String ipAddress = request!=null ? request.getRemoteAddr() : "";
		baseContext.setIpAddress(ipAddress);
		if(request.getAttribute("isOrg") != null && (Boolean)request.getAttribute("isOrg")){
			baseContext.setIsOrg(true);
		}
		// A portal flag only counts for non-org requests, so an org request is never marked as a
		// portal.
		boolean isPortal = (request.getAttribute("isPortal")) == null ? false : (Boolean)request.getAttribute("isPortal");
		boolean isOrg = (request.getAttribute("isOrg")) == null ? false : (Boolean)request.getAttribute("isOrg");
		if(isPortal & !isOrg){
			baseContext.setIsPortal(true);
		}
        Long loginUserId = (Long) request.getAttribute("loginUserID");
        // An anonymous visitor to a public form or view falls back to publicUserID. Otherwise
        // loginUserId stays null.
        if(loginUserId == null){
        	if((request.getAttribute("isFormPublic") != null && (Boolean)request.getAttribute("isFormPublic")) || (request.getAttribute("isViewPublic")!=null && ((Boolean)request.getAttribute("isViewPublic")).booleanValue()) ){
				loginUserId = (Long) request.getAttribute("publicUserID");
			}
        }
		baseContext.setLoginUserId(loginUserId);
		Long sharedById = (Long) request.getAttribute("sharedByID");
		baseContext.setSharedById(sharedById);
		return baseContext;
	}
    
	/**
	 * Builds the context from AuthUtil.variables instead of a request. The admin is the scope, and
	 * its email is the super admin's email.
	 */
	public static BaseContext getBaseContextFromVariables(){

		Variables variables = AuthUtil.variables.get();
		BaseContext baseContext = new BaseContext();
		
		String ownerEmail = null;
		try {
			ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
			ownerEmail = accountUsers.getSuperAdminEmail();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(variables.getScope().getScopeId(), variables.getScope().getScopeName(), ownerEmail);
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(variables.getLogin().getLoginZuid(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail());
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);
		baseContext.setIpAddress(variables.getIPAddress());
		baseContext.setIsOrg(variables.getScope().isOrg());
		// As in the request variant, the portal flag is set only when the scope is not an org.
		if(variables.isCustomerPortal() & !variables.getScope().isOrg()){
			baseContext.setIsPortal(true);
		}
		baseContext.setLoginUserId(variables.getLogin().getLoginUserId());
		return baseContext;
	}

	/**
	 * Same as the seven-argument overload, with isPlain set to false.
	 */
	public static Object getValueFromRowBasedOnCompType(DataObject dObj,Row tableRow,ZCFormField field, String loginUserTimeZone, String dateTimeFormat, boolean isLabel) throws DataAccessException, MetaException, MetaDataException, JSONException, ParseException {
		return getValueFromRowBasedOnCompType(dObj, tableRow, field, loginUserTimeZone, dateTimeFormat, isLabel, false);
	}

	/**
	 * Delegates to the eight-argument overload with false as the last argument.
	 */
	public static Object getValueFromRowBasedOnCompType(DataObject dObj,Row tableRow,ZCFormField field, String loginUserTimeZone, String dateTimeFormat, boolean isLabel,boolean isPlain) throws DataAccessException,MetaException,MetaDataException, JSONException, ParseException {
		return getValueFromRowBasedOnCompType(dObj, tableRow, field, loginUserTimeZone, dateTimeFormat, isLabel, isPlain, false);
	}
}
