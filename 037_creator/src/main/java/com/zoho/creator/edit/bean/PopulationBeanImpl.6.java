package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PopulationBeanImpl implements PopulationBean
{
	private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());


	@Override
	public String deleteForm( String sharedBy, ZCForm form, ResourceBundle resrcBundle, String dryRunChype, FormDSHolder formDSHolder ) throws Exception
	{
		try
		{
			ZCApplication app = form.getApplication();

			boolean isNewPopulation = BusinessUtil.isNewPopulation();

			HashMap<String, Object> optionsMap = new HashMap<>();
			optionsMap.put( "form", form );
			optionsMap.put( "resrcBundle", resrcBundle );
			optionsMap.put( "references", ReferencesCheckUtil.References.FORMDELETION );
			String errorResponse = (String) ReferencesCheckUtil.getReferences( optionsMap );

			// An empty result from the reference check means nothing refers to the form. A
			// non-empty one is HTML that gets a header prepended and is returned to the caller.
			if( !errorResponse.isEmpty() )
			{
				String headerMsg = "";
				if( ZohoCreatorUtil.isCreator5App( app ) )
				{
					if( resrcBundle != null )
					{
						headerMsg = PopulationUtil.getMessage( resrcBundle, "zc.edit.deleteerrmsg", new String[]{ resrcBundle.getString( "zc.general.form" ) } );
					}
					else
					{
						headerMsg = "This form is used in the following places. Remove each occurrence and then proceed to delete.";
					}
					errorResponse = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + headerMsg + "</p></div>" + errorResponse;
				}
				else
				{
					if( resrcBundle != null )
					{
						headerMsg = "<p>" + PopulationUtil.getMessage( resrcBundle, "zc.formedit.field.formreferrederror", null ) + " " + PopulationUtil.getMessage( resrcBundle, "zc.formedit.field.deleteformerror", null ) + "</p>";
					}
					else
					{
						headerMsg = "<p> This form is referred in the following places. Please remove them and then delete this form. </p>";
					}
					errorResponse = headerMsg + errorResponse;
				}
			}

			// Deletion runs only when no references were found and no dry run was requested; a
			// non-null dryRunChype only reports the references and changes nothing.
			if( errorResponse.isEmpty() && ( dryRunChype == null ) )
			{
				Set<Long> connectionIdSet = new HashSet<>();
				Set<Long> serviceModuleIdSet = new HashSet<>();
				Long applicationId = form.getApplicationId();
				// Script details are captured while the fields are still being walked. The package
				// modified-time entries built from them are written only after the form itself has
				// been deleted.
				List<JSONObject> formFieldScriptDeletions = new ArrayList<>();
				if( isNewPopulation )
				{
					FilePopulation filePop = FilePopulation.getInstance( Long.valueOf( sharedBy ) );
					Iterator<ZCFormField> itr = form.getFormFields();
					while( itr.hasNext() )
					{
						ZCFormField formfield = itr.next();

						// Keys are deluge action types, so each field gets one deletion entry per
						// script action it holds.
						Map<Integer, Long> workflowTypeFileIdMap = formfield.getAllScriptActionsInFile();
						if( workflowTypeFileIdMap != null )
						{
							for (Iterator<Integer> iter = workflowTypeFileIdMap.keySet().iterator(); iter.hasNext();)
							{
								int delugeType = iter.next();
								PackageConstants.PackageComponentType componentType = PackageConstants.PackageComponentType.fromDeluegActionType( delugeType );
								JSONObject deletionDetail = new JSONObject();
								deletionDetail.put( "displayName", formfield.getDisplayName() + " - " + componentType.getWorkflowDisplayName() );
								deletionDetail.put( "linkName", formfield.getLabelName() );
								deletionDetail.put( "componentType", componentType );
								deletionDetail.put( "componentId", formfield.getFormComponentId() );
								deletionDetail.put( "parentFormId", formfield.getFormId() );
								formFieldScriptDeletions.add( deletionDetail );
							}
						}
						moveFieldActionToTrash( sharedBy, formfield );
						if( formfield.isIntegrationField() )
						{
							Long serviceModuleId = formfield.getServiceModuleId();
							if( serviceModuleId != null )
							{
								serviceModuleIdSet.add( serviceModuleId );
								// The sets collapse duplicates, so a service module or connection
								// shared by several integration fields has its reference removed
								// once.
								connectionIdSet.add( ZCDataSource.getInstance( serviceModuleId ).getConnectionId() );
							}
							PopulationUtil.checkMappingAndDeleteThirdPartyForm( formfield.getRefForm(), sharedBy, false, formDSHolder );
						}
					}

					List<Form_Button> buttons = IteratorUtils.toList( form.getButtons() );
					for( Form_Button button : buttons )
					{
						// The same action type 51 is used for both the lookup and the trash call,
						// so both point at the same button script entry.
						Long fileId = FilePopulationUtil.getFileIdForButton( button.getButtonId(), 51 );

						if( fileId != null )
						{
							JSONObject jsonObj = FilePopulationUtil.constructJsonObj( fileId, button.getButtonId(), button.getLabelName(), "BID" );
							filePop.moveToTrash( jsonObj, form.getApplicationId(), button.getButtonId(), 51 );
						}
					}
					// Every form-level file action is moved to trash under its own event type,
					// keyed by form id.
					Iterator<FormFileAction> formFileActionIter = form.getFormEventsDetails().getFormFileActionEntities();
					while( formFileActionIter.hasNext() )
					{
						FormFileAction formFileAction = formFileActionIter.next();
						int actionType = formFileAction.getEvent();
						Long fileID = formFileAction.getFileId();
						JSONObject jsonObj = FilePopulationUtil.constructJsonObj( fileID, form.getFormId(), form.getLinkName(), "FID" );
						filePop.moveToTrash( jsonObj, form.getApplicationId(), form.getFormId(), actionType );
					}
				}

				// Schedules, then workflows, approvals and blueprints tied to the form are removed
				// before the form itself is deleted.
				Iterator<Long> scheduleIds = ScheduleWorkflowUtil.getSchedulesList( form.getFormId() ).iterator();
				while( scheduleIds.hasNext() )
				{
					ZCWorkflows schedule = app.getWorkflow( scheduleIds.next() );
					deleteWorkflow( schedule );
				}

				Iterator<App_Workflows> workflows = app.getWorkflows( form.getFormId() );
				while( workflows.hasNext() )
				{
					App_Workflows workflowEnt = workflows.next();
					ZCWorkflows workflow = app.getWorkflow( workflowEnt.getWorkflowId() );
					deleteWorkflow( workflow );
				}

				Iterator<Approval> approvalWorkflows = form.getApproval();
				while( approvalWorkflows.hasNext() )
				{
					Approval approvalEnt = approvalWorkflows.next();
					ApprovalUtil.deleteApproval( app.getApplicationId(), form.getFormLinkName(), approvalEnt.getApprovalLinkName() );
				}

				BlueprintBuilderImpl.getInstance().deleteBlueprintsInForm( form.getFormId() );

				PopulationUtil.deleteForm( sharedBy, form, null, formDSHolder );
				// The connection and service module ids are only collected on the new-population
				// path, so on the other path these sets are empty and both loops are skipped.
				if( connectionIdSet.size() > 0 )
				{
					for( Long connectionId : connectionIdSet )
					{
						ConnectionReferenceUtil.deleteApplicationConnection( connectionId, applicationId );
					}
				}
				if( serviceModuleIdSet.size() > 0 )
				{
					for( Long serviceModuleId : serviceModuleIdSet )
					{
						DatasourceReferenceUtil.removeDatasourceReference( serviceModuleId, applicationId );
					}
				}
				for( JSONObject json : formFieldScriptDeletions )
				{
					JSONObject moreInfo = new JSONObject();
					moreInfo.put( "displayName", String.valueOf( json.get( "displayName" ) ) );
					moreInfo.put( "linkName", String.valueOf( json.get( "linkName" ) ) );
					moreInfo.put( "parentFormId", String.valueOf( json.get( "parentFormId" ) ) );

					Long componentId = json.getLong( "componentId" );
					AppUpdateManager.getInstance().updateModifiedTime( (PackageConstants.PackageComponentType) json.get( "componentType" ), componentId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString() );
				}
			}

			// This logs how many referenced places were listed, at SEVERE level, even when the
			// count is zero and the delete succeeded.
			logger.log(Level.SEVERE,"PopulationBeanImpl.deleteForm --- number of <li> ---> "+StringUtils.countMatches(errorResponse, "<li>"));
			return errorResponse;
		}
		catch( Exception exception )
		{
			logger.log( Level.SEVERE, ( "Exception while deleting form ::: " + exception.getMessage() ), exception );
			// The exception is logged and then rethrown unchanged, so callers still see the
			// failure.
			throw exception;
		}
	}


	@Override
	public void addFormTemplate( HttpServletRequest request, ZCApplication app, FormBean formBean, String temFormId, String ownerZID ) throws Exception
	{
		String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid( app.getApplicationId(), formBean.getFormDisplayName(), "form" );
		formBean.setFormLinkName( formLinkName );
		boolean autoview = false;
		// An empty page link name means a new page is created, with the page name passed as both
		// its name and display name. Otherwise the id of the existing page is looked up.
		// getPageLinkName must not return null.
		if( formBean.getPageLinkName().isEmpty() )
		{
			Row pageRow = addPage( app, formBean.getPageName(), formBean.getPageName() );
			formBean.setPageLinkName( (String) pageRow.get( "PAGE_LINK_NAME" ) );
			formBean.setPageName( (String) pageRow.get( "PAGE_NAME" ) );
			formBean.setPageID((Long) pageRow.get( "PAGE_ID" ) );
		}
		else
		{
			formBean.setPageID( app.getApplicationPageEntity( formBean.getPageLinkName() ).getPageId() );
		}

		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();

		// Stateless forms are added with storage value 2 and no auto view. All other forms use 1
		// and get an auto view.
		int dataStorage = 2;

		if( !(formBean.isStatelessForm()) )
		{
			autoview = true;
			dataStorage = 1;
		}
		zcBean.addNewForm( request, "template", app.getApplicationId(), formBean.getPageID(), autoview, formBean.getFormDisplayName(), app.getIsAppPublic(), temFormId, ownerZID, dataStorage, formBean.getPageName() );
	}


	@Override
	public void duplicateForm( HttpServletRequest request, ZCApplication app, FormBean formBean, Long ownerZID, Long loginUserZID ) throws Exception
	{
		String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid( app.getApplicationId(), formBean.getFormDisplayName(), "form" );
		formBean.setFormLinkName( formLinkName );
		if( formBean.getPageLinkName().isEmpty() )
		{
			Row pageRow = addPage( app, formBean.getPageName(), formBean.getPageName() );
			formBean.setPageLinkName( (String) pageRow.get( "PAGE_LINK_NAME" ) );
			formBean.setPageName( (String) pageRow.get( "PAGE_NAME" ) );
			formBean.setPageID((Long) pageRow.get( "PAGE_ID" ) );
		}
		else
		{
			formBean.setPageID( app.getApplicationPageEntity( formBean.getPageLinkName() ).getPageId() );
		}

		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid( spaceId );
		// When the space is an org, the space id is used in place of the logged-in user.
		Long zuid = zcuser.getIsOrg() ? spaceId : loginUserZID;
		String sharedByDisp = SpaceUtil.getScreenNameFromZid( spaceId );
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		String genFormScript = null;
		if( isNewPopulation )
		{
			genFormScript = PopulationUtil.getFormDef( app, formBean.getFormID(), formBean.getFormLinkName(), zuid );
		}
		else
		{
			GenerateForm generateForm = new GenerateForm( formBean.getFormID() );
			generateForm.setAppDateFormat( app.getDateFormat() );
			generateForm.setAppTimeZone( app.getTimeZone() );
			generateForm.setLocale( request.getLocale() );
			generateForm.setAppLinkName( app.getApplicationLinkName() );
			generateForm.setGenerateRecordSummary( true );
			genFormScript = generateForm.getFormString();
		}
		// Everything before the first "{" is dropped so the old form header can be replaced. For
		// example, "form old\n{...}" becomes "form new_link\n{...}". If the script has no "{",
		// indexOf gives -1 and substring throws.
		int brindex = genFormScript.indexOf( "{" );
		genFormScript = genFormScript.substring( brindex );
		String newFormDef = "form " + formBean.getFormLinkName() + "\n";
		// Replaces the display-name placeholder in the generated script with the new form's
		// display name.
		genFormScript = ZohoCreatorUtil.findReplace( genFormScript, "$$dispName$$", formBean.getFormDisplayName() );

		genFormScript = newFormDef + genFormScript;
		String ipAddress = request.getRemoteAddr();
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setOwnerZUID( zcuser.getIsOrg() ? spaceId : ownerZID );
		wfBean.setLoginZUID( loginUserZID );
		wfBean.setAppLinkName( app.getApplicationLinkName() );
		wfBean.setAppID( app.getApplicationId() );
		wfBean.setIpAddress( ipAddress );
		wfBean.setScript( genFormScript );
		formBean.setAutoView( true );
		wfBean.setWithAction( Boolean.valueOf( request.getParameter( "withAction" ) ) );
		wfBean.setIsFromTemplate( true );
		wfBean.setIsNewPopulation( BusinessUtil.isNewPopulation() );
		wfBean.setIsFormDuplication( true );
		DelugePopulationUtil.duplicateForm( wfBean, formBean.getPageID(), formBean.getPageName(), formBean.getPageLinkName(), formBean.getFormDisplayName(), formBean.getSectionID() );

		// The follow-up call goes through the looked-up bean rather than this instance.
		PopulationBean populationBean = (PopulationBean) BeanUtil.lookup( "PopulationBean" );
		populationBean.updatePreActionWorkflow( formBean.getFormID() );
		// Only Creator 5 apps copy the form's workflows, and only those of types 1, 8 and 7.
		if( ZohoCreatorUtil.isCreator5App( app ) )
		{
			List wfsToBeDuplicated = new ArrayList();
			wfsToBeDuplicated.add( Integer.valueOf( 1 ) );
			wfsToBeDuplicated.add( Integer.valueOf( 8 ) );
			wfsToBeDuplicated.add( Integer.valueOf( 7 ) );
			Iterator<App_Workflows> zcWflowItr = app.getWorkflowsForWFType( formBean.getFormID(), wfsToBeDuplicated );
			while( zcWflowItr.hasNext() )
			{
				App_Workflows appWf = zcWflowItr.next();
				// The application is reloaded on every pass so the name list is read fresh before
				// a link name is generated for the next copy.
				app = MetaManagerBeanImpl.getInstance().getApplication( app.getApplicationId() );
				List<String> workflowNameList = PopulationUtil.getWorkflowNameList( app );
				String workFlowLinkname = PopulationUtil.generateLinkeName( workflowNameList, appWf.getLinkName(), 1 );
				HashMap hashMap = GenerateScript.loadInitialValues( sharedByDisp, zuid, app );
				hashMap.put( "zcworkflowname", appWf.getLinkName() );
				hashMap.put( "isDuplicateWf", Boolean.valueOf( true ) );
				hashMap.put( "wfType", appWf.getType() );
				hashMap.put( "duplicateWfLinkName", workFlowLinkname );
				hashMap.put( "newFormLinkName", formBean.getFormLinkName() );
				String content = GenerateScript.getAppWFDefinition( hashMap );
				// A new bean is made per workflow, so no settings from the form duplication carry
				// over. setUpdate(false) adds the workflow rather than changing an existing one.
				wfBean = new WorkflowBean();
				wfBean.setFormLinkName( formBean.getFormLinkName() );
				wfBean.setOwnerZUID( zcuser.getIsOrg() ? spaceId : ownerZID );
				wfBean.setLoginZUID( loginUserZID );
				wfBean.setAppLinkName( app.getApplicationLinkName() );
				wfBean.setAppID( app.getApplicationId() );
				wfBean.setIpAddress( ipAddress );
				wfBean.setIsNewPopulation( BusinessUtil.isNewPopulation() );
				wfBean.setScript( content );
				wfBean.setUpdate( false );
				wfBean.setAppWorkFlowname( workFlowLinkname );
				DelugePopulationUtil.updateAppWorkFlow( wfBean );
			}
		}
	}

	@Override
	public void populateAppToDB( CommonTree appTree, ApplicationBean appBean, boolean isRestoreApp ) throws Exception
	{
		appBean.setIsRestoreApp( isRestoreApp );

		// appBean must really be a DelugeAppBean; any other implementation fails here with a
		// ClassCastException.
		SymbolTable symTable = (DelugeAppBean) appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow( symTable, new WorkFlowInfoImpl() );
		PopulateData populateData = new PopulateData( symTable, populateWorkflow );

		populateData.populateAppToDB( appTree );
		// The import flag is only known after population, so it is copied back to the bean
		// afterwards.
		appBean.setIsImportApp( populateData.isImportApp() );
	}

	@Override
	public void populateAppToDB( CommonTree appTree, AppDSContext dsContextObj ) throws Exception
	{
		// The restore flag is taken from the workflow bean and set before population reads it.
		dsContextObj.appBean.setIsRestoreApp( dsContextObj.wfBean.getIsRestoreApp() );

		PopulateData populateData = new PopulateData( dsContextObj );

		populateData.populateAppToDB( appTree );
		dsContextObj.appBean.setIsImportApp( populateData.isImportApp() );
	}

	@Override
	public void populateViewLazyComponents( AppDSContext dsImportObj ) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dObj = DataAccess.constructDataObject();

		// All lazy view components are gathered into one data object and written with a single
		// update.
		dsImportObj.getPopulatDataInstance().populateViewLazyComps( dObj );
		pers.update( dObj );
	}

	@Override
	public void populatePreCommit( CommonTree preCommitTree, FormBean formBean ) throws Exception
	{
		SymbolTable symTable = (DelugeAppBean) formBean.getAppBean();
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		PopulateWorkflow populateWorkflow = new PopulateWorkflow( symTable, new WorkFlowInfoImpl() );
		PopulateData populateData = new PopulateData( symTable, populateWorkflow );

		// Pre-action rows are collected into dataObject. Nothing is stored until the update at the
		// end of this method.
		populateData.populateFormPreAction( preCommitTree, formBean, dataObject );

		// New population removes file-based form actions; the other path removes the older form
		// action rows.
		if( populateData.isNewPopulation() )
		{
			populateData.deleteFormFileAction( ( (DelugeFormBean) formBean ).getAddedFormActions() );
		}
		else
		{
			populateData.deleteFormAction( ( (DelugeFormBean) formBean ).getAddedFormActions(), formBean );
		}

		populateData.deleteFormPreAction( formBean );
		pers.update( dataObject );
	}

	@Override
	public void addForm( FormTree formTree, ApplicationBean appBean ) throws Exception
	{
		SymbolTable symTable = (DelugeAppBean) appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow( symTable, new WorkFlowInfoImpl() );
		PopulateData populateData = new PopulateData( symTable, populateWorkflow );

		populateData.addForm( formTree );
	}

	@Override
	public void updateForm( FormTree formTree, ApplicationBean appBean, boolean withAction ) throws Exception
	{
		// The form bean is resolved before the update so its id is available for the modified-time
		// call. A link name with no matching form would leave formBean null and fail after the
		// form has already been updated.
		FormBean formBean = appBean.getFormBean( formTree.getFormLinkName() );
		SymbolTable symTable = (DelugeAppBean) appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow( symTable, new WorkFlowInfoImpl() );
		PopulateData populateData = new PopulateData( symTable, populateWorkflow );

		populateData.updateForm( formTree, withAction );
		TableUpdateManager.getInstance().updateModifiedTime( formBean.getFormID().longValue() );
	}

}
