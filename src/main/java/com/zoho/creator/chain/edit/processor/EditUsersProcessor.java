/*
 * Splits the comma-separated email list in UsersUpdateContext into one child UserContext per
 * address, then runs a chain over the shared context. Validation, persistence and UpdateUsersInDB
 * run together inside a NewTransaction wrapper, and UserSync runs after that wrapped chain.
 * processContext must run before process so the child contexts exist.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.iam.IAMException;
import com.zoho.creator.chain.edit.command.UpdateUsersInDB;
import com.zoho.creator.chain.edit.command.UserOperation;
import com.zoho.creator.chain.edit.command.UserPersist;
import com.zoho.creator.chain.edit.command.UserSync;
import com.zoho.creator.chain.edit.command.ValidateUser;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.liveupdate.command.NewTransaction;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONException;

public class EditUsersProcessor extends ChainBase {
	
	UsersUpdateContext mainContext;
	
	public EditUsersProcessor(UsersUpdateContext  mainContext){
		this.mainContext = mainContext;
	}
	
	public void process() throws Exception{
		UserOperation userOperation = new UserOperation();
		userOperation.addCommand(new ValidateUser());
		userOperation.addCommand(new UserPersist());
		
		ChainBase persistChain = new ChainBase();
		persistChain.addCommand(userOperation);
		persistChain.addCommand(new UpdateUsersInDB());
		
		// UserSync sits outside the transaction-wrapped chain and is added after it, so it runs
		// only once that chain has finished.
		NewTransaction newTransactionChain = new NewTransaction(persistChain);
		addCommand(newTransactionChain);
		addCommand(new UserSync());
		
		execute(mainContext);
	}

	public void processContext() throws JSONException, IAMException{
		String emailIdsString = mainContext.getEmailIds();
		// Addresses are not trimmed, and an empty string still yields one empty entry, since split
		// returns [""] for it.
		String[] emailIds = emailIdsString.split(",");
		for(int i=0; i<emailIds.length; i++){
			UserContext userContext = new UserContext();
			userContext.setEmailString(emailIds[i]);
			mainContext.addEmailString(emailIds[i]);
			userContext.setParentContext(mainContext);
			mainContext.addUserContext(userContext);
		}
	}
	
}
