/*
 * Assembles and runs the ordered list of signup commands for one workspace context. process reads
 * the context's action, plus flags such as space reservation, bundle creation and on-premise
 * version, to choose which commands to add to this Commons Chain and in what order. For most
 * actions, or whenever the context is a scheduled run, the chain executes directly on the context.
 * After that it may record feature usage for certain request URIs. For the remaining actions, the
 * chain and the context are handed to a transaction wrapper looked up by space id.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.bean.AppCreatorScopeFilterBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.SpaceUtil.Version;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.signup.WorkspaceContext.Action;
import com.zoho.creator.chain.TransactionWrapper;
import com.zoho.creator.chain.TransactionWrapperBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Added commands run in insertion order. Once execute has run on this chain, Commons Chain freezes
 * it, and any later addCommand on the same instance throws IllegalStateException. So each instance
 * supports one process run on that path.
 */
public class WorkspaceProcessor extends ChainBase{
	/**
	 * The single context every added command receives, set only by the constructor. Whatever state
	 * one command leaves in it is what later commands in the chain see.
	 */
	WorkspaceContext mainContext;
	private static Logger logger = Logger.getLogger(WorkspaceProcessor.class.getName());

	public WorkspaceProcessor(WorkspaceContext context){
		mainContext=context;
	}
	
	/**
	 * Nothing executes until the matching branch has added all its commands. An action with no
	 * branch adds none, so the chain runs with no commands.
	 */
	public void process() throws Exception {
		logger.log(Level.INFO, "executing "+getClass().getName());
		if(mainContext.getAction()!=null){
			// CREATEFROMEXTERNAL and CREATEZOHOONEWORKSPACE build identical five-step sequences:
			// reservation, public DB, signup, default workspace, then nullify.
			if(mainContext.getAction().equals(Action.CREATEFROMEXTERNAL)){
				addCommand(new CheckAndReserveDataSpace());
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
				addCommand(new HandleDefaultWorkSpace());
				addCommand(new NullifyZuidVsPlan());
			}
			else if(mainContext.getAction().equals(Action.CREATEZOHOONEWORKSPACE)){
				addCommand(new CheckAndReserveDataSpace());
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
				addCommand(new HandleDefaultWorkSpace());
				addCommand(new NullifyZuidVsPlan());
			}

			else if(mainContext.getAction().equals(Action.CREATEDEVELOPERWORKSPACE) || mainContext.getAction().equals(Action.SERVICECREATORDEVWORKSPACE)){
				// Developer and service developer workspaces follow the same order but never add
				// HandleDefaultWorkSpace.
				addCommand(new CheckAndReserveDataSpace());
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
				addCommand(new NullifyZuidVsPlan());
			}
			else if(mainContext.getAction().equals(Action.DC_MIGRATION_WORKSPACE)){
				addCommand(new HandlePublicDB());
				// During DC migration only HandlePublicDB is unconditional. Reservation, signup,
				// default-workspace and nullify steps are added only when the context reports the
				// space as reserved, and here reservation comes after HandlePublicDB.
				if(mainContext.isSpaceReserved()){
					addCommand(new CheckAndReserveDataSpace());
					addCommand(new DoSignupStuff());
					addCommand(new HandleDefaultWorkSpace());
					addCommand(new NullifyZuidVsPlan());
				}
			}
			else if(mainContext.getAction() == Action.CREATOR_DC_MIGRATION_2_0){
				addCommand(new HandlePublicDB());
				if(mainContext.isSpaceReserved()){
					addCommand(new HandleDefaultWorkSpace());
					addCommand(new NullifyZuidVsPlan());
				}
			}
			else if(mainContext.getAction() == Action.MOCK_DC_MIGRATION_WORKSPACE){
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
				addCommand(new NullifyZuidVsPlan());
			}
			else if(mainContext.getAction() == Action.CREATOR_MOCK_DC_MIGRATION_2_0){
				// The mock 2.0 migration touches only the public DB and the nullify step.
				addCommand(new HandlePublicDB());
				addCommand(new NullifyZuidVsPlan());
			}
			else if(mainContext.getAction() == Action.CREATE_SERVICE_CLIENT_WORKSPACE)
			{
				addCommand(new CheckAndReserveDataSpace());
				addCommand(new HandlePublicDB());
				addCommand(new ServiceClientSignup());
				addCommand(new NullifyZuidVsPlan());
			}
			else if(mainContext.getAction() == Action.CONNECT){
				// CONNECT, SDPOD and CAMPUS stop after DoSignupStuff and never add
				// NullifyZuidVsPlan.
				addCommand(new CheckAndReserveDataSpace());
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
			}
			else if(mainContext.getAction() == Action.CONNECT_DC_MIGRATION_2_0){
				addCommand(new HandlePublicDB());
			}
			else if(mainContext.getAction() == Action.SDPOD){
				addCommand(new CheckAndReserveDataSpace());
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
			}
			else if(mainContext.getAction() == Action.CREATOR){
				// isStandAloneC6 decides whether reservation precedes HandlePublicDB and whether
				// signup and nullify follow the trial-plan step. For example, a space that is not
				// standalone gets HandlePublicDB, HandleTrailPlanStuff and HandleDefaultWorkSpace,
				// plus CreateBundle if the context asks for it.
				boolean isStandAloneC6 = SpaceUtil.isStandAloneC6(Long.valueOf(mainContext.getSpaceId()));
				if(isStandAloneC6){
					addCommand(new CheckAndReserveDataSpace());
				}
				addCommand(new HandlePublicDB());
				addCommand(new HandleTrailPlanStuff());
				if(isStandAloneC6){
					addCommand(new DoSignupStuff());
					addCommand(new NullifyZuidVsPlan());
				}
				addCommand(new HandleDefaultWorkSpace());
				if(mainContext.isCreateBundle()){
					addCommand(new CreateBundle());
				}				
			}
			else if(mainContext.getAction() == Action.ON_PREMISE_SIGNUP){
				addCommand(new HandlePublicDB());
				// Only CREATOR_6 on-premise signups go through signup, default-workspace and
				// nullify steps; every other version gets the trial-plan step instead.
				if(mainContext.getVersion() == Version.CREATOR_6){
					addCommand(new DoSignupStuff());
					addCommand(new HandleDefaultWorkSpace());
					addCommand(new NullifyZuidVsPlan());
				} else {
					addCommand(new HandleTrailPlanStuff());
				}
			}
			else if(mainContext.getAction() == Action.ON_PREMISE_USER_DB){
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
				addCommand(new HandleDefaultWorkSpace());
				addCommand(new NullifyZuidVsPlan());
			}
			else if(mainContext.getAction() == Action.CREATOR_PLATFORM_EXTENSION_WORKSPACE){
				addCommand(new HandlePublicDB());
				// Here HandlePublicDB runs before CheckAndReserveDataSpace, the reverse of most
				// creation actions above.
				addCommand(new CheckAndReserveDataSpace());
				addCommand(new DoSignupStuff());
				addCommand(new NullifyZuidVsPlan());
			}
			else if(mainContext.getAction() == Action.CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE){
				addCommand(new CheckAndReserveDataSpace());
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
				addCommand(new NullifyZuidVsPlan());
			}
			else if(mainContext.getAction() == Action.MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE){
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
			}
			else if (mainContext.getAction() == Action.CAMPUS) {
				logger.log(Level.INFO, "Adding CAMPUS Commands {0}",getClass().getName());
		    	addCommand(new CheckAndReserveDataSpace());
				addCommand(new HandlePublicDB());
				addCommand(new DoSignupStuff());
			}
		}
		// The scheduled flag sends any action through direct execution. Otherwise only the listed
		// actions do, which leaves the 2.0 migration, CONNECT_DC_MIGRATION_2_0 and on-premise
		// actions, among any others, to the transaction wrapper below.
		if(mainContext.getAction().equals(Action.MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE)||mainContext.getAction().equals(Action.CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE)||mainContext.getAction().equals(Action.CREATEFROMEXTERNAL)||mainContext.getAction().equals(Action.DC_MIGRATION_WORKSPACE)||mainContext.getAction() == Action.CONNECT||mainContext.getAction() == Action.SDPOD||mainContext.getAction().equals(Action.CREATOR)||mainContext.getAction().equals(Action.CREATEDEVELOPERWORKSPACE)||mainContext.getAction().equals(Action.CREATOR_PLATFORM_EXTENSION_WORKSPACE) ||mainContext.getAction().equals(Action.SERVICECREATORDEVWORKSPACE) || mainContext.getAction().equals(Action.CREATEZOHOONEWORKSPACE) || mainContext.getIsSchedule()  || mainContext.getAction() == Action.CREATE_SERVICE_CLIENT_WORKSPACE || mainContext.getAction().equals(Action.MOCK_DC_MIGRATION_WORKSPACE)||mainContext.getAction().equals(Action.CAMPUS)){
			logger.log(Level.INFO, "Exceuting Processor Commands"+ getClass().getName());
			execute(mainContext);
			HttpServletRequest curHttpServletRequest = mainContext.getRequest();
			if(curHttpServletRequest != null) {
				String curReqURI = curHttpServletRequest.getRequestURI();
				// Feature tracking happens only after the chain has executed without throwing, and
				// only for requests whose URI contains one of these four paths.
				if(curReqURI != null && (curReqURI.contains("/userhome/installApplication") || curReqURI.contains("/galleryappinstallation") || curReqURI.contains("/importDS") || curReqURI.contains("/_zohoone_/zohandler"))){
					
					// To track Feature
					AppCreatorScopeFilterBean obj =  (AppCreatorScopeFilterBean)BeanUtil.lookup("AppCreatorScopeFilterBean",mainContext.getSpaceId());
					if(curReqURI.contains("/_zohoone_/zohandler")) {
						
						// The handler path is reported under a fixed account-creation path, so
						// tracking records that string rather than the raw request URI.
						curReqURI = "/_zohoone_/accountcreation";
					}
					obj.trackFeature(curHttpServletRequest, curReqURI, mainContext.getSpaceId());
				}
			}
		}
		else{
			// The wrapper bean is fetched per space id and given this chain and the context; how
			// it runs them is up to that bean.
			TransactionWrapperBean txn = TransactionWrapper.getInstance(mainContext.getSpaceId());
		    txn.execute(this, mainContext);
		}
	}
}
