/*
 * Builds and runs a Commons Chain of commands for the user or permission action stored in a shared
 * AppUserContext. The constructor keeps the context, and process reads its action, adds that
 * action's commands in order and executes the chain once with that same context, so every command
 * reads and writes one shared object. Failures are handled per case: some cases log and swallow,
 * some log and rethrow, some pass only ZohoCreatorException through, and some have no try block at
 * all.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.ZohoCreatorException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

public class AppUserProcessor extends ChainBase{
	
	private static final Logger LOGGER = Logger.getLogger(AppUserProcessor.class.getName());
	/**
	 * The one context handed to every command in the chain; commands share their results through
	 * it.
	 */
	AppUserContext mainContext;
	
	public AppUserProcessor(AppUserContext mainContext){
		this.mainContext = mainContext;
	}
	
	/**
	 * Commons Chain freezes a ChainBase once execute runs, so a second call on the same instance
	 * fails in addCommand with IllegalStateException. Inside most try blocks that failure is only
	 * logged. Use a new processor per action.
	 */
	public void process() throws Exception{
		// A null action throws NullPointerException at the switch below, before any command is
		// added.
		AppUserContext.UserAction action = mainContext.getAction();
		switch (action){
			
			case MIG_ADD_PROFILE:
				// The chain runs commands in the order added, and a command that returns true ends
				// it, so later commands are skipped.
				addCommand(new UpdateProfile());
				// With no profile permissions, only UpdateProfile runs here; the permission, field
				// and report-visibility steps need that data.
				if(mainContext.getProfilePermissions() != null){
					addCommand(new UpdateProfilePermissions());
					addCommand(new UpdateFieldPermissions());
					addCommand(new UpdateReportVisibility());
				}
				execute(mainContext);
				
				break;
					
			case UPDATEPORTALUSERS:
			case UPDATEAPPUSERS :
				try{
					// Demo users get only the application-user update, with no account, profile or
					// mail step.
					if(mainContext.isDemoUser()){
						addCommand(new UpdateApplicationUsers());
						execute(mainContext);
					}else{
						// UpdateAccountUsers is skipped when isZohoOne is true.
						if(!mainContext.isZohoOne()){
							addCommand(new UpdateAccountUsers());
						}
						addCommand(new UpdateProfile());
						if(mainContext.getProfilePermissions() != null){
							addCommand(new UpdateProfilePermissions());
							addCommand(new UpdateFieldPermissions());
							addCommand(new UpdateReportVisibility());
						}
						addCommand(new UpdateApplicationUsers());
						addCommand(new ProcessMailNotification());
						execute(mainContext);
					}
				}catch(ZohoCreatorException ze){
					throw ze;
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
				break;	
			
			case ADDAPPUSERS :
				try{
					// Account users are updated before application users, and mail runs last.
					addCommand(new UpdateAccountUsers());
					addCommand(new UpdateApplicationUsers());
					addCommand(new ProcessMailNotification());
					execute(mainContext);
				}catch(ZohoCreatorException ze){
					throw ze;
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
				break;	
			
			// ROLEHIERARCHY, CREATEROLE and UPDATEROLE all run the same single UpdateRole command
			// and swallow any failure.
			case ROLEHIERARCHY :
				try{
					addCommand(new UpdateRole());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}	
			
				break;

			case CREATEROLE :
				try{
					addCommand(new UpdateRole());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}	
			
				break;
				
			case UPDATEROLE :
				try{
					addCommand(new UpdateRole());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}	
			
				break;
			
			case DELETEAPPUSER :	
				try{
					addCommand(new UpdateApplicationUsers());
					addCommand(new UpdateReportVisibility());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					// Unlike MOVEAPPUSERS, a failure here is logged and still thrown to the
					// caller.
					throw e;
				}
				break;

			case MOVEAPPUSERS :
				try{
					addCommand(new UpdateApplicationUsers());
					addCommand(new UpdateReportVisibility());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
				break;
				
			case UPDATEPROFILE :
				try{
					addCommand(new UpdateProfile());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
				break;
				
			case DELETEPROFILE :
				try{
					// Application users are updated before the profile itself in this chain.
					addCommand(new UpdateApplicationUsers());
					addCommand(new UpdateProfile());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
				break;
				
			case UPDATEPERMISSIONS :
				try{
					addCommand(new UpdateProfile());
					addCommand(new UpdateProfilePermissions());
					addCommand(new UpdateFieldPermissions());
					addCommand(new UpdateReportVisibility());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
					// Logged and rethrown, so a permission-update failure stops the caller.
					throw e;
				}
				break;
				
			case SENDNOTIFICATION :
				try{
					addCommand(new ProcessMailNotification());
					execute(mainContext);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}	
			
				break;
				
			case SHARED_ANALYTICS :
				// These last three cases have no try block, so their failures propagate without
				// being logged.
				addCommand(new UpdateProfile());
				addCommand(new UpdateReportVisibility());
				execute(mainContext);
				break;
			
			case UPDATE_PROFILE_PERMISSION :
				addCommand(new UpdateProfile());
				addCommand(new UpdateProfilePermissions());
				execute(mainContext);
				break;
				
			case UPDATEUSERSTATUS :
				addCommand(new UpdateApplicationUsers());
				execute(mainContext);
				break;

			// An action with no case runs no command.
			default:
				break;
		}
	}

}
