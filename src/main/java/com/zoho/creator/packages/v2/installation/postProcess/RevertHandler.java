/*
 * Undoes post-installation work module by module, passing each module's data from the held queue
 * and its saved state map to that module's processor. Modules run in queue insertion order, and a
 * failure in one is logged so the rest still revert.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RevertHandler
{
	private static Logger logger = Logger.getLogger(RevertHandler.class.getName());
	private PostProcessQueue postProcessQ = new PostProcessQueue();
	private HashMap<PostProcessModule, HashMap<Long, JSONObject>> stateMaintenance = new HashMap<>();
		
	public void revert()
	{
		postProcessQ.getPostProcessData().forEach((comp, metaObj) -> {
			try 
			{
				// Builds a DataLoader from the current space id for each module; a module with no
				// saved state gets null.
				comp.getPostInsProcessor().revert(metaObj, stateMaintenance.get(comp), DataLoader.getInstance(AppCreatorUtil.getZohoSpaceId()));
			} 
			catch (Exception e)
			{
				logger.log(Level.SEVERE, ":::Error in Revert Handler for Comptype "+comp.name()+":::", e);
			}
		});
	}
	public void revert(DataLoader dataLdr)
	{
		postProcessQ.getPostProcessData().forEach((comp, metaObj) -> {
			try 
			{
				comp.getPostInsProcessor().revert(metaObj, stateMaintenance.get(comp), dataLdr);
			} 
			catch (Exception e)
			{
				logger.log(Level.SEVERE, ":::Error in Revert Handler for Comptype "+comp.name()+":::", e);
			}
		});
	}

	public PostProcessQueue getPostProcessQ() {
		return postProcessQ;
	}

	public void setPostProcessQ(PostProcessQueue postProcessQ) {
		this.postProcessQ = postProcessQ;
	}
	
	/**
	 * Replaces the held queue, as setPostProcessQ does, rather than merging entries.
	 */
	public void addToPostProcessQ(PostProcessQueue postProcessQ){
		this.postProcessQ = postProcessQ;
	}

	public HashMap<PostProcessModule, HashMap<Long, JSONObject>> getStateMaintenance() {
		return stateMaintenance;
	}

	public void setStateMaintenance(HashMap<PostProcessModule, HashMap<Long, JSONObject>> stateMaintenance) {
		this.stateMaintenance = stateMaintenance;
	}
}
