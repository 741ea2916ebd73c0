/*
 * Builds a commons-chain command list over one shared context and runs it. Each command reads and
 * writes the same DataSpaceInfo, so the order matters. For example, AssociateWorkspace sets the
 * client scope that ImportApp and HandleDeveloperSpace then use.
 */
package com.zoho.creator.verticals.space.core;

import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.space.signup.AddtoAccessStat;
import com.zoho.creator.verticals.space.signup.AssociatePlan;
import com.zoho.creator.verticals.space.signup.AssociateSpace;
import com.zoho.creator.verticals.space.signup.ExecuteHandlers;
import com.zoho.creator.verticals.space.signup.InitiateReplacementSpace;
import com.zoho.creator.verticals.space.signup.UpdatePreference;

import org.apache.commons.chain.impl.ChainBase;

public class DataSpaceProcessor extends ChainBase{
	private ClientSpaceContext spaceContext = null;
	
	public DataSpaceProcessor(ClientSpaceContext spaceContext)
	{
		this.spaceContext=spaceContext;
	}
	
	/**
	 * ChainBase freezes on its first execute, so calling either method a second time on the same
	 * processor throws IllegalStateException; use a fresh processor for each run.
	 */
	public void reserveSpace() throws Exception
	{
	    addCommand(new AssociateWorkspace());
	    addCommand(new ImportApp());
	    // On creation, HandleDeveloperSpace returns true and ends the chain. Here it is already
	    // the last command.
	    addCommand(new HandleDeveloperSpace());
	    execute(spaceContext);
	}
	
	public void clientSignup() throws Exception
	{
		addCommand(new AssociateSpace());
		addCommand(new AssociatePlan());
	    addCommand(new AssociateWorkspace());
	    // On creation, this command returns true, so UpdatePreference and every command after it
	    // are skipped.
	    addCommand(new HandleDeveloperSpace());
	    addCommand(new UpdatePreference());
		addCommand(new AddtoAccessStat());
		addCommand(new ExecuteHandlers());
		addCommand(new InitiateReplacementSpace());
		execute(spaceContext);
	}
}
