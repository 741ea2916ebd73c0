package com.zoho.creator.packages.command;

import com.zoho.creator.chain.TransactionWrapper;
import com.zoho.creator.chain.TransactionWrapperBean;
import com.zoho.creator.packages.error.PatchException;

import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Builds one Commons Chain command list per public method and runs it on the shared PatchContext.
 * Commands run in the order they are added, and a thrown exception stops the rest. ChainBase
 * rejects addCommand once the chain has executed, so each instance serves a single method call.
 */
public class PatchProcessor extends ChainBase
{  
    private static final Logger LOGGER = Logger.getLogger(PatchProcessor.class.getName());
    
    PatchContext mainContext;
    
    public PatchProcessor(PatchContext context)
    {
        mainContext= context;
    }

    /**
     * Function to apply the patch on a main application through API
     *
     * @throws Exception
     */
    public void apiUpdate() throws Exception
    {
        addCommand(new ProcessPatch());
        addCommand(new PreInstallPatch());
        addCommand(new InstallPatch());
        // Unlike install and installToProduction, this path gets the transaction wrapper without
        // an admin user id.
        TransactionWrapperBean transaction = TransactionWrapper.getInstance();
        transaction.execute(this,mainContext);
    }
    
    /**
     * Function to call to get the target version for which the given sandbox app 
     * version has to be upgraded.
     */
    public void showSandboxCreateVersion() throws Exception {
		addCommand(new ProcessPatch());
        execute(mainContext);
    }

    /**
     * Function to validate the given array of components against the target
     * application
     *
     * @throws PatchException
     * @throws Exception
     */
    public void validate() throws PatchException, Exception
    {
        addCommand(new ProcessPatch());
        addCommand(new FillPatchVariables());
        addCommand(new ValidatePatch());
        execute(mainContext);
    }

    /**
     * Builds a new version; UpdatePatchInDB runs last, after GeneratePatch and CreatePatch.
     */
    public void createVersion() throws Exception
    {
        addCommand(new ProcessPatch());
        addCommand(new FillPatchVariables());
        addCommand(new GeneratePatch());
        addCommand(new CreatePatch());
        addCommand(new UpdatePatchInDB());
        execute(mainContext);
    }

    /**
     * Function to call to get the components of the version to be installed in
     * target application.
     *
     * @throws Exception
     */
    public void showVersionComponents() throws Exception
    {
        addCommand(new ProcessPatch());
        execute(mainContext);
    }

    /**
     * Function to call to get the components to be created or deployed in sandbox.
     *
     * @throws Exception
     */
    public void showComponents() throws Exception
    {
        addCommand(new ProcessPatch());
        execute(mainContext);
    }

    /**
     * Function to apply the patch on an application through IDE
     *
     * @throws Exception
     */
     
    public void install() throws Exception
    {
        addCommand(new ProcessPatch());
        addCommand(new AppConfig());
        addCommand(new FillPatchVariables());
        addCommand(new PreInstallPatch());
        addCommand(new InstallPatch());
        addCommand(new UpdatePatchInDB());
        // PatchMigration is added only for service contexts, so it runs after UpdatePatchInDB.
        if(mainContext.isService()){
            addCommand(new PatchMigration());
        }
        // getAdminUser() must be non-null here; its zuid is passed to the transaction wrapper.
        TransactionWrapperBean transaction = TransactionWrapper.getInstance(mainContext.getAdminUser().getZuidAsString());
        transaction.execute(this,mainContext);
    }
    
	public void installToProduction() throws Exception {
		addCommand(new ProcessPatch());
		addCommand(new AppConfig());
		addCommand(new FillPatchVariables());
		addCommand(new PreInstallPatch());
		addCommand(new InstallPatch());
		addCommand(new UpdatePatchInDB());
		addCommand(new StoreChangedPatches());
		TransactionWrapperBean transaction = TransactionWrapper
				.getInstance(mainContext.getAdminUser().getZuidAsString());
		transaction.execute(this, mainContext);
	}

    public void installFromClient() throws Exception
    {
        addCommand(new ProcessPatch());
        addCommand(new AppConfig());
        addCommand(new FillPatchVariables());
        // When the whole application is installed, PreInstallPatch is skipped, and with it the
        // check for components already present in the client.
        if(!mainContext.getWholeApplication()){
            addCommand(new PreInstallPatch());
        }
        addCommand(new InstallPatch());
        // Hidden installs skip UpdatePatchInDB.
        if(!mainContext.isHiddedInstall()) addCommand(new UpdatePatchInDB());
        execute(mainContext);
    }

    public void installEntireAppDs() throws Exception
    {
        addCommand(new ProcessPatch());
        addCommand(new InstallPatch());
        addCommand(new UpdatePatchInDB());
        execute(mainContext);
    }

    public void generateScript() throws Exception
    {
        addCommand(new GeneratePatch());
        execute(mainContext);
    }

    public void installToDeveloper() throws Exception
    {
        addCommand(new ProcessPatch());
        addCommand(new FillPatchVariables());
        addCommand(new PreInstallPatch());
        addCommand(new InstallPatch());
        addCommand(new UpdatePatchInDB());
        execute(mainContext);
    }

    /**
     * Processes patches and stores the change set without installing anything.
     */
    public void prepareClientVersionPatch() throws Exception
    {
        addCommand(new ProcessPatch());
        addCommand(new StoreChangedPatches());
        execute(mainContext);
    }
}
