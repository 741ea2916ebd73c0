/*
 * Loads workflow function metadata in one of two modes chosen at construction. In one mode it
 * loads a single workflow with its templates, path, info, template data and variables. In the
 * other it loads a whole application with its workflows, templates, paths and info. Each mode runs
 * one joined query into an EntityDataSet, and the getters read only from that set. Each getter
 * belongs to one mode; calling it in the other mode logs a SEVERE message but still runs against
 * whatever the set holds.
 */
package com.zoho.creator.metaobject.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Application_Workflows;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.workengine.Template_Data;
import com.zoho.creator.entitymodel.workengine.Template_Variables;
import com.zoho.creator.entitymodel.workengine.Workflow_Info;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FunctionsMetaImpl implements FunctionsMeta {
	
	private static final Logger LOGGER = Logger.getLogger(FunctionsMetaImpl.class.getName());
	private EntityDataSet eds;
	/**
	 * Records which mode filled eds; each getter checks it only to decide whether to log.
	 */
	private boolean isSingleFunction;
	
	/**
	 * The id is a workflow id when isSingleFunction is true and an application id otherwise; for
	 * example, FunctionsMetaImpl(42L, true) loads rows filtered on Workflow_Info.WORKFLOW_ID with
	 * 42.
	 */
	protected FunctionsMetaImpl(Long id, boolean isSingleFunction) {
		if(isSingleFunction) {
			eds = fetchAllQueriesForWorkflow(id);
		} else {
			eds = fetchAllQueriesForApp(id);
		}
		this.isSingleFunction = isSingleFunction;
	}

	private EntityDataSet fetchAllQueriesForWorkflow(Long workflowId) {

		EntityDataSet eds = new EntityDataSet();
		Join[] joins = new Join[] {
			Workflow_Templates.getWorkflowTemplateIdJoin(1),
			Application_Workflows.getWorkflowIdJoin(1),
			Workflow_Templates.getReversedPathIdJoin(1),
			Workflow_Info.getWorkflowIdJoin(1),
		    Template_Data.getTemplateIdJoin(1),
			Template_Variables.getTemplateIdVariableNameJoin(1)
		};

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Templates"));
		// The query result is sorted on Template_Variables.SEQUENCE_ID.
		selectQuery.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));
		for(Join j : joins) {
			selectQuery.addJoin(j);
		}
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Workflow_Info", "WORKFLOW_ID"), workflowId, 0));
		try {
			eds.fill(selectQuery);
		} catch (EntityConstructionException e) {
			// A failed load is rethrown unchecked, so construction fails instead of leaving eds
			// empty.
			throw new RuntimeException(e);
		}
		return eds;
	}
	
	private EntityDataSet fetchAllQueriesForApp(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		// App mode joins no template data or template variable tables, so those rows are absent in
		// this mode.
		Join[] joins = new Join[] {
			Application_Workflows.getApplicationIdJoin(1),
			Application_Workflows.getReversedWorkflowIdJoin(1),
			Workflow_Templates.getReversedPathIdJoin(1),
			Workflow_Info.getWorkflowIdJoin(1)
		};

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		for(Join j : joins) {
			selectQuery.addJoin(j);
		}
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
		try {
			eds.fill(selectQuery);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		return eds;
	}
	
	@Override
	public Workflow_Info getWorkflowInfoEntity() {
		// A mode mismatch is only logged; the lookup below runs anyway.
		if(!isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWorkflowInfoEntity()");
		}
		return (Workflow_Info) eds.getEntities("Workflow_Info").next();
	}

	@Override
	public Workflow_Path getWorkflowPathEntity() {
		if(!isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWorkflowPathEntity()");
		}
		Iterator<Workflow_Path> iterator = eds.getEntities("Workflow_Path");
		// Returns null instead of failing when no Workflow_Path was loaded.
		return iterator.hasNext() ? iterator.next() : null;
	}

	@Override
	public Workflow_Templates getWorkflowTemplatesEntity() {
		if(!isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWorkflowTemplatesEntity()");
		}
		Iterator<Workflow_Templates> iterator = eds.getEntities("Workflow_Templates");
		return iterator.hasNext() ? iterator.next() : null;
	}

	@Override
	public Iterator<Template_Variables> getTemplateVariablesEntities() {
		if(!isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getTemplateVariablesEntities()");
		}
		// Filtering on sequenceId >= 0 yields the loaded variables whose sequence id is zero or
		// more.
		return eds.getEntities(Template_Variables.sequenceIdGreaterThanOrEqual(0));
	}

	@Override
	public Iterator<Template_Data> getTemplateDataEntities() {
		if(!isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getTemplateDataEntities()");
		}
		// Lazily maps each variable to its Template_Data through getTemplateIdVariableNameBean, so
		// the data beans follow the variables' selection and iteration; with three variables
		// loaded it yields three data beans, one per variable.
		return new Iterator<Template_Data>() {
			
			// Built when the adapter is created, which calls getTemplateVariablesEntities and so
			// logs a second SEVERE line in app mode. remove is not overridden, so it keeps
			// Iterator's default of throwing UnsupportedOperationException.
			private Iterator<Template_Variables> iterator = getTemplateVariablesEntities();
			
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Template_Data next() {
				return iterator.next().getTemplateIdVariableNameBean();
			}
		};
	}

	@Override
	public WebApplication getWebApplicationEntity() {
		if(isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWebApplicationEntity()");
		}
		Iterator<WebApplication> iterator = eds.getEntities("WebApplication");
		return iterator.hasNext() ? iterator.next() : null;
	}

	@Override
	public Workflow_Path getWorkflowPathEntity(String path) {
		if(isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWorkflowPathEntity(String)");
		}
		// Returns one matching path entity; getWorkflowPathEntities returns every match.
		return (Workflow_Path) eds.getEntity(Workflow_Path.pathEqual(path));
	}
	
	@Override
	public Iterator<Workflow_Path> getAllWorkflowPathEntities() {
		if(isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAllWorkflowPathEntities()");
		}
		return eds.getEntities("Workflow_Path");
	}

	@Override
	public Iterator<Workflow_Path> getWorkflowPathEntities(String path) {		
		if(isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWorkflowPathEntities(String)");
		}
		return eds.getEntities(Workflow_Path.pathEqual(path));
	}
	
	@Override
	public Workflow_Info getWorkflowInfoEntity(Workflow_Templates function) {
		if(isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWorkflowInfoEntity(Workflow_Templates)");
		}
		// Reads the template's own child Workflow_Info entities linked on WORKFLOW_ID, not eds,
		// and takes the first of them.
		return (Workflow_Info) function.getChildEntities("Workflow_Info", new String[]{"WORKFLOW_ID"}).next();
	}
	
	@Override
	public Iterator<Workflow_Templates> getWorkflowTemplatesEntities(String workflowName) {
		if(isSingleFunction) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWorkflowTemplatesEntities(String)");
		}
		return eds.getEntities(Workflow_Templates.workflowNameEqual(workflowName));
	}
}
