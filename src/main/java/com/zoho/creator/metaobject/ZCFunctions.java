/*
 * Declares, as abstract and deprecated, a function-workflow API on top of FunctionsMetaImpl. Every
 * method here is abstract, so a concrete subclass must implement all of them and the behaviour
 * lives there. The members cover workflow and application entities, template variables and
 * argument data, adding and modifying a function, and id lookups. They also cover Deluge script
 * generation, descriptions, workflow path and function listing, and the function's name, return
 * type and namespace.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.workengine.Template_Data;
import com.zoho.creator.entitymodel.workengine.Template_Variables;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.workflow.FunctionsMetaImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ZCFunctions extends FunctionsMetaImpl {
    /**
     * Only forwards applicationId and isNew to FunctionsMetaImpl; this class keeps no state of its
     * own.
     */
    protected ZCFunctions(Long applicationId, boolean isNew) {
        super(applicationId, isNew);
    }

    @Deprecated
    public abstract WebApplication getWorkflowEntityByAppID();

    @Deprecated
    public abstract Workflow_Templates getWorkflowEntity();

    @Deprecated
    public abstract Iterator<Template_Variables> getArgumentVariables();

    @Deprecated
    public abstract Iterator<Template_Data> getArguments();

    @Deprecated
    public abstract List<Template_Data> getArgumentsList();

    /**
     * Only addNewFunction and modifyFunction declare Exception. Only getWorkflowLinkID,
     * generateDelugeScript and updateWFInfo declare DataAccessException, and generateDelugeScript
     * also declares GenerationException. The remaining methods declare no checked exceptions.
     */
    @Deprecated
    public abstract Long addNewFunction(String name, String description, CreatorRequest cRequest) throws Exception;

    @Deprecated
    public abstract void modifyFunction(String name, String description, String data, Long functionId, CreatorRequest cRequest) throws Exception;

    @Deprecated
    public abstract Long getAppID();

    @Deprecated
    public abstract Long getWorkflowID();

    @Deprecated
    public abstract Long getWorkflowLinkID(Long appId) throws DataAccessException;

    @Deprecated
    public abstract String generateDelugeScript() throws DataAccessException, GenerationException;

    @Deprecated
    public abstract String getDescription(Workflow_Templates workflowTemplate);

    @Deprecated
    public abstract String getDescription();

    @Deprecated
    public abstract void updateWFInfo(Long workflowLinkId, String data) throws DataAccessException;

    @Deprecated
    public abstract List<Workflow_Path> getWorkflowPathEntities();

    @Deprecated
    public abstract List<Workflow_Templates> getFunctions(Workflow_Path workflowPath);

    @Deprecated
    public abstract List<Workflow_Templates> getListFunctionsOnly(Workflow_Path workflowPath);

    @Deprecated
    public abstract Long getWorkflowId(String functionName, String namespace);

    @Deprecated
    public abstract boolean isFunctionExists(String functionName, String namespace);

    @Deprecated
    public abstract String getFunctionName();

    @Deprecated
    public abstract String getReturnType();

    @Deprecated
    public abstract String getNameSpace();

    @Deprecated
    public abstract Map<String, Object> getZCFunctionMap();

}
