/*
 * Turns a stored workflow template into lines of script source. Each public entry point records
 * the template ID, builds a WorkFlowStructureImpl through loadWorkFlow, and then either walks the
 * whole statement chain or reads one specific unit from it. The walk starts at the starting task
 * and runs through controlWorkFlow, which follows the next-statement links. It sends tasks to the
 * TaskManagerImpl, turns rules into if / else if / else blocks whose branches recurse back into
 * controlWorkFlow, and writes comment units as lines. Generated lines collect in the instance-wide
 * sbVector, which the vector-returning entry points hand back, so a reused instance keeps
 * appending to earlier output.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.CommentUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

	public class GenerateWorkFlow
	{
		private static Logger logger =Logger.getLogger(GenerateWorkFlow.class.getName());
		/**
		 * Every call passes this generator as well, so the task manager works against the same
		 * instance state (sbVector, flags, template ID) as this class.
		 */
		TaskManagerImpl taskManager = new TaskManagerImpl();
		/**
		 * controlWorkFlow keeps walking statements only while this is true; appendRule sets it to
		 * true when it is given a null unit ID.
		 */
		boolean alive = true;
		/**
		 * Set by each entry point before loadWorkFlow copies it into the structure. It is also the
		 * key for template-level comments and for next-statement lookups during the walk.
		 */
		long wfTemplateID = 0;
		/**
		 * startGeneration inserts this text into its buffer directly after the display-name line,
		 * if that line is found there.
		 */
		String extTaskTemplateVarsString ="";
		public List wfTemplateVarList = new ArrayList();
		public boolean isVerbose = false;
		/**
		 * Output lines in order, each normally ending in "\n". A line starting with "{" or "["
		 * opens an indent level in generateBufferFromVector, and one starting with "}" or "]"
		 * closes it.
		 */
		Vector sbVector = new Vector();
		/**
		 * Current indent depth for generateBufferFromVector; it is not reset, so it carries over
		 * between calls.
		 */
		public int tabLength = 0;
		/**
		 * Passed to AppScriptRuleEvaluator for every rule expression, so all rules of one instance
		 * share this map.
		 */
		HashMap symbolNameHash = new HashMap();
		String thisForm = null;
		/**
		 * When false, startGeneration leaves out the display name and its enclosing braces, while
		 * startUserGeneration leaves out only the signature line and keeps the braces.
		 */
		boolean HeaderShow = true;
		/**
		 * getTemplateArguments puts each argument's datatype before its name only while this is
		 * true.
		 */
		boolean typeShow = true;
		int event;
		boolean isHtmlPage = false;
		boolean isNewPopMigration=false;
		
		public void setisNewPopMigration(boolean isNewPopMigration){
			this.isNewPopMigration = isNewPopMigration;
		}
		
		public boolean getisNewPopMigration(){
			return isNewPopMigration;
		}

		public void setEvent(int event){
			this.event= event;
		}
		
		public int getEvent(){
			return event;
		}
		   
		public void setHeaderShow(boolean headershow)
		{
			this.HeaderShow = headershow;
		}
		
		public void setTypeShow(boolean typeShow)
		{
			this.typeShow =typeShow;
		}

		public GenerateWorkFlow()
		{
				}
		/**
		 * Loads the template from the mapper and generates it under the given display name. The
		 * result is the shared sbVector; the local buffer only serves the insertion step inside
		 * startGeneration.
		 */
		public Vector generateWorkFlow(CreatorWorkflowMapper creatorMapper,boolean isVerbose,String displayName,Long workflowTemplateID,String applicationName,String thisForm) throws Exception
		{
			this.isVerbose = isVerbose;
			this.wfTemplateID = workflowTemplateID;
			this.thisForm = thisForm;
			StringBuffer sb = new StringBuffer();
			long starttime = System.currentTimeMillis();
			WorkFlowStructureImpl wfStruct = loadWorkFlow(creatorMapper);
			long endtime = System.currentTimeMillis();
			starttime = System.currentTimeMillis();
			startGeneration(wfStruct,displayName,sb);
			endtime = System.currentTimeMillis();
			return sbVector;
		}
		
		/**
		 * isVerbose and thisForm are assigned to themselves here, so they keep whatever values the
		 * field defaults or an earlier call left.
		 */
		public Vector generateUserWorkflow(Long appID,Long workflowTemplateID) throws Exception
		{
			this.isVerbose = isVerbose;
			this.wfTemplateID = workflowTemplateID;
			this.thisForm = thisForm;
			long starttime = System.currentTimeMillis();
			WorkFlowStructureImpl wfStruct = loadWorkFlow(CreatorWorkflowMapper.createFromAppID(appID,null));
			long endtime = System.currentTimeMillis();
			starttime = System.currentTimeMillis();
			startUserGeneration(appID, wfStruct);
			endtime = System.currentTimeMillis();
			return sbVector;
		}
		
		/**
		 * The first line added is headerStr with the template's arguments in parentheses, followed
		 * by dispNameStr. The body is then wrapped in "<%{" and "}%>". If HeaderShow is true,
		 * generateUserHeader also adds its own signature line after that first line.
		 */
		public Vector generateHtmlPageWorkflow(Long appID,Long workflowTemplateID,String headerStr,String dispNameStr) throws Exception
		{
			this.isVerbose = isVerbose;
			this.wfTemplateID = workflowTemplateID;
			this.thisForm = thisForm;
			WorkFlowStructureImpl wfStruct = loadWorkFlow(CreatorWorkflowMapper.createFromAppID(appID,null));
			DataObject workflowObject = wfStruct.getWorkFlowTemplate();
			sbVector.add(headerStr+"("+getTemplateArguments(workflowObject)+")\n"+dispNameStr);
			startUserGeneration(appID, wfStruct, true);
			return sbVector;
		}
		
		/**
		 * Uses an empty variable prefix and generates only the unit that follows the starting
		 * task, returned as a single string instead of the vector.
		 */
		public String generateScriptCompWorkFlow(CreatorWorkflowMapper creatorMapper,boolean isVerbose,Long workflowTemplateID,String thisForm) throws Exception
		{
			this.isVerbose = isVerbose;
			this.wfTemplateID = workflowTemplateID;
			this.thisForm = thisForm;
			long starttime = System.currentTimeMillis();
			WorkFlowStructureImpl wfStruct = loadWorkFlow(creatorMapper);
			wfStruct.setVariablePrefix("");
			long endtime = System.currentTimeMillis();
			starttime = System.currentTimeMillis();
			String toRet=generateUpdateVarsTask(wfStruct);
			endtime = System.currentTimeMillis();
			return toRet;
		}
		
		/**
		 * Uses the "input." prefix. It expects the unit after the starting task to have an
		 * NView_Criteria_Task row, whose boolean expression ID is put into a key-only
		 * Boolean_Expressions row. That row goes to AppScriptCriteriaUtil together with the form's
		 * view name and fresh empty maps.
		 */
		public String generateCriteriaWorkflow(Long formID,Long workflowTemplateID) throws Exception
		{
			this.isVerbose = isVerbose;
			this.wfTemplateID = workflowTemplateID;
			this.thisForm = thisForm;
			CreatorWorkflowMapper creatorMapper=CreatorWorkflowMapper.createFromFormID(formID,null);
			WorkFlowStructureImpl wfStruct = loadWorkFlow(creatorMapper);
			wfStruct.setVariablePrefix("input.");
			DataObject statrtTaskTemplate = wfStruct.getStartingTask();	
			Row taskTemplatesRow = statrtTaskTemplate.getRow("Task_Templates");
			Long dummyTaskTemplateID = (Long)taskTemplatesRow.get("TASK_TEMPLATE_ID");
			Long statementID=wfStruct.getStatementID(workflowTemplateID,dummyTaskTemplateID);
			
			Long nextStatementID=wfStruct.getNextStatementID(workflowTemplateID,statementID);
			Long nViewCrGenTaskID=wfStruct.getWorkFlowUnitID(nextStatementID);//Criteria TaskID
			Row crGenTaskRow=wfStruct.getSpecificTaskTemplate(nViewCrGenTaskID,"NView_Criteria_Task");
			Long expID=(Long) crGenTaskRow.get("BOOLEAN_EXPRESSION_ID");
			Row booleanExpressionRow=new Row("Boolean_Expressions");
			booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", expID);
			String nviewName=AppCreatorUtil.getNViewName(formID);
			SymbolAliasImpl sym=new SymbolAliasImpl();
			String toRet=AppScriptCriteriaUtil.formCriteria(booleanExpressionRow,wfStruct,false,new HashMap(),"-1",new Hashtable(),nviewName,sym);
			return toRet;
		}
		/**
		 * Indents every line by the depth at that point. Closing lines decrement before they are
		 * written, so they line up with their opener. For example, "{", "a;", "}" starting at
		 * depth 0 gives depths 0, 1, 0.
		 */
		private void generateBufferFromVector(StringBuffer sb)
		{
			for(int i=0;i< sbVector.size();i++)
			{
				String line = (String)sbVector.elementAt(i);
				if(line.startsWith("{") || line.startsWith("["))
				{
					sb.append(WorkEngineUtil.getTabString(tabLength )+line);
					tabLength++;
				}
				else if(line.startsWith("}") || line.startsWith("]"))
				{
					tabLength--;
					sb.append(WorkEngineUtil.getTabString(tabLength)+line);
				}
				else
				{
					sb.append(WorkEngineUtil.getTabString(tabLength)+line);
				}
			}
		}

		/**
		 * Goes from the starting task to its statement, then to the next statement, and hands that
		 * statement's unit to the task manager for update-variable generation.
		 */
		private String generateUpdateVarsTask(WorkFlowStructureImpl wfStruct)throws Exception
		{
			DataObject statrtTaskTemplate = wfStruct.getStartingTask();	
			Row nextRow = statrtTaskTemplate.getRow("Task_Templates");
			Long taskTemplateID = (Long)nextRow.get("TASK_TEMPLATE_ID");
			Long statementID=wfStruct.getStatementID(new Long(wfTemplateID), taskTemplateID);
			Long nextStatementID=wfStruct.getNextStatementID(new Long(wfTemplateID), statementID);

			Long wfUnitID = wfStruct.getWorkFlowUnitID(nextStatementID);

			String toRetString=taskManager.generateUpdateVarsTask(wfUnitID,wfStruct,this);
			return toRetString;

		}


		/**
		 * Template comments go in a fixed order around the body: above-outer, the header,
		 * above-inner, the body, below-inner, the closing brace, below-outer. Changing that order
		 * moves user comments relative to the braces.
		 */
		private void startGeneration(WorkFlowStructureImpl wfStruct,String displayName,StringBuffer sb)throws Exception
		{

			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),new Long(wfTemplateID),CommentUtil.TEMPLATE_ABOVE_O,sbVector);
			String modifyWorkflow = displayName+"\n";
			if(HeaderShow)
			{
				sbVector.add(modifyWorkflow);
				sbVector.add("{\n");
			}

			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),new Long(wfTemplateID),CommentUtil.TEMPLATE_ABOVE_I,sbVector);
			createTaskAndRules(wfStruct);
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),new Long(wfTemplateID),CommentUtil.TEMPLATE_BELOW_I,sbVector);
			
			if(HeaderShow)
			{
				sbVector.add("}\n");
			}
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),new Long(wfTemplateID),CommentUtil.TEMPLATE_BELOW_O,sbVector);
			
			// If the display-name line is missing from sb, index is -1 and nothing is inserted.
			int index = sb.indexOf(modifyWorkflow);
			if(index != -1)
			{
				sb.insert(index + modifyWorkflow.length(),extTaskTemplateVarsString);
			}	
			

		}
		
		private void startUserGeneration(Long appID,WorkFlowStructureImpl wfStruct)throws Exception
		{
			startUserGeneration(appID, wfStruct, false);
		}
		
		/**
		 * Same comment placement as startGeneration, except that the braces are always written and
		 * only the signature line depends on HeaderShow. The HTML form switches to the "<%{" and
		 * "}%>" delimiters.
		 */
		private void startUserGeneration(Long appID,WorkFlowStructureImpl wfStruct,boolean isHmtlPage)throws Exception
		{
			
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),new Long(wfTemplateID),CommentUtil.TEMPLATE_ABOVE_O,sbVector);
			if(HeaderShow)
			{
				generateUserHeader(appID, wfStruct);
			}

			if(isHmtlPage){
				sbVector.add("<%{\n");
			}
			else{
				sbVector.add("{\n");
			}
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),new Long(wfTemplateID),CommentUtil.TEMPLATE_ABOVE_I,sbVector);
			createTaskAndRules(wfStruct);
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),new Long(wfTemplateID),CommentUtil.TEMPLATE_BELOW_I,sbVector);
			if(isHmtlPage){
				sbVector.add("}%>\n");
			}
			else{
				sbVector.add("}\n");
			}
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),new Long(wfTemplateID),CommentUtil.TEMPLATE_BELOW_O,sbVector);

		}
		
		/**
		 * Builds the signature line: the return type mapped back to script form, an optional
		 * "namespace." prefix, the name, the arguments and then the form-definition text. For
		 * example, with PATH "util" and name "calc" the line becomes "<type> util.calc(<args>)\n".
		 */
		private void generateUserHeader(Long appID,WorkFlowStructureImpl wfStruct) throws DataAccessException
		{
			
			DataObject workflowObject = wfStruct.getWorkFlowTemplate();
			Row workflowTemplatesRow = workflowObject.getRow("Workflow_Templates");
			Row workflowPathRow = workflowObject.getRow("Workflow_Path");
			Criteria cr = new Criteria(new Column("WebApplication","APPLICATION_ID"),appID,0);
			DataObject appObject = AppCreatorUtil.getCachedPer().get("WebApplication",cr);
			String linkName = (String)appObject.getRow("WebApplication").get("LINK_NAME");
			String nameSpace= (String) workflowPathRow.get("PATH");
			String returnType =(String)workflowTemplatesRow.get("RETURN_TYPE");
			returnType =CommonUtil.getWorkflowReturnTypeInReverse(returnType);
			String header = returnType+" ";
			// An empty path means the function sits at the top level, so no dot is written.
			if(!nameSpace.equals(""))
			{
				header =header+ nameSpace+".";
			}
			logger.log(Level.INFO,"Workflow Function details ::::"+header+ workflowTemplatesRow.get("WORKFLOW_NAME"));
			header =header+ workflowTemplatesRow.get("WORKFLOW_NAME")+ "("+ getTemplateArguments(workflowObject)+")\n";	
			header = header + IntegrationUtil.getFormDefFunctionString((Long) workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID")); 
			sbVector.add(header);
			
		}
		
		/**
		 * Groups the selected variable rows by SEQUENCE_ID in a TreeMap and empties it from the
		 * lowest key, so arguments come out in sequence order. Rows that share a sequence keep
		 * their iteration order. For example, b at sequence 2 and a at sequence 1 give "a, b".
		 */
		private String getTemplateArguments(DataObject workflowObject) throws DataAccessException
		{
			String arguments="";
			Criteria varcr = new Criteria(new Column("Template_Variables","SEQUENCE_ID"),new Long(-1),1);
			Iterator itr = workflowObject.getRows("Template_Variables",varcr);
			SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
			while(itr.hasNext())
			{

				Row varRow = (Row)itr.next();
				Integer seqNumber = (Integer)varRow.get("SEQUENCE_ID");
				if(sortedTasks.get(seqNumber)==null)
				{
					ArrayList list = new ArrayList();
					list.add(varRow);
					sortedTasks.put(seqNumber,list);
				}
				else
				{
					ArrayList list = (ArrayList)sortedTasks.get(seqNumber);
					list.add(varRow);
				}
			}
			while(sortedTasks.size()>0)
			{
				Object key = sortedTasks.firstKey();
				ArrayList<Row> list = (ArrayList)sortedTasks.remove(key);
				for(int index = 0;index<list.size();index++)
				{
					Row varRow = (Row)list.get(index);
					Row varDataRow =workflowObject.getRow("Template_Data",varRow);
					if(typeShow)
					{
						arguments+=CommonUtil.getVariableDatatypeInReverse(true,workflowObject,varDataRow )+" ";
					}
					arguments+=varDataRow.get("VARIABLE_NAME");
					// A separator is added unless this is the last row of the last group, so there
					// is never a trailing comma.
					if(sortedTasks.size()>0 || index<list.size()-1 )
					{
						arguments+=", ";
					}
				}
				
			} 
			return arguments;
		}
		/**
		 * Null unit IDs are ignored; otherwise the task manager writes the task for this unit.
		 */
		private void appendTask(Long wfUnitID,WorkFlowStructureImpl wfStruct)throws Exception
		{

			if(wfUnitID != null)
			{
				taskManager.addTask(wfUnitID,wfStruct,this);
			}
		}

		/**
		 * Each rules-to-statements row becomes one branch, and a SEQUENCE_NUMBER above 1 makes it
		 * an "else if". Each branch body is produced by a nested controlWorkFlow call starting at
		 * its statement, so nested rules recurse.
		 */
		private void appendRule(Long wfUnitID,WorkFlowStructureImpl wfStruct)throws Exception
		{

			if(wfUnitID != null)
			{
				Row curRule = wfStruct.getRule(wfUnitID);
				boolean evaluateSeq = ((Boolean)curRule.get("EVALUATE_SEQ")).booleanValue();
				
				List rttList =wfStruct.getRulesToStatements(wfUnitID);
				
				Iterator itr = rttList.iterator();
				while(itr.hasNext())
				{
					
					Row curRtt = (Row)itr.next();
					Long rttRuleID = (Long)curRtt.get("RULE_ID");
					Long booleanExpressionID = (Long)curRtt.get("BOOLEAN_EXPRESSION_ID");
					Long trueStatementID = (Long)curRtt.get("TRUE_STATEMENT_ID");
					Long falseStatementID = (Long)curRtt.get("FALSE_STATEMENT_ID");
					Long seqID=(Long)curRtt.get("SEQUENCE_NUMBER");
					// Offsets the rule comment positions per branch so that each branch keeps its
					// own comments; sequence 2, for instance, adds 2000.
					int position = seqID.intValue()*1000;
					sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),wfUnitID,CommentUtil.RULE_IF_ABOVE_O+position,sbVector);
					String trueString = AppScriptRuleEvaluator.evaluateRule(booleanExpressionID,wfStruct,isVerbose,symbolNameHash,thisForm);
					// Wraps the condition so the output always has parentheses; "x > 1" becomes
					// "(x > 1)".
					if(!trueString.startsWith("("))
					{
						trueString ="("+trueString+")";
					}
					if(seqID>1)
					{
						sbVector.add("else if "+trueString+"\n");
					}
					else
					{
						sbVector.add("if "+trueString+"\n");
					}
					sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),wfUnitID,CommentUtil.RULE_IF_ABOVE_I+position,sbVector);
					// Comment units at the head of the true branch are written before its brace,
					// and the branch start moves past them so they are not written twice.
					while(wfStruct.isCommentTask(trueStatementID,1))
					{
						sbVector.add(wfStruct.getCommentString(wfStruct.getWorkFlowUnitID(trueStatementID),1)+"\n");
						trueStatementID=wfStruct.getNextStatementID(wfTemplateID,trueStatementID);
					}
					sbVector.add("{\n");
					controlWorkFlow(trueStatementID,wfStruct);
					sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),wfUnitID,CommentUtil.RULE_IF_BELOW_I+position,sbVector);

					sbVector.add("}\n");

					// A null or 0 false statement means there is no else block for this row.
					if(falseStatementID != null && falseStatementID.longValue() != 0)
					{
						sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),wfUnitID,CommentUtil.RULE_ELSE_ABOVE_O,sbVector);
						sbVector.add("else\n");
						sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),wfUnitID,CommentUtil.RULE_ELSE_ABOVE_I,sbVector);
						// Leading comment units of the else branch are skipped forward in the same
						// way as those of the true branch.
						while(wfStruct.isCommentTask(falseStatementID,1))
						{
							sbVector.add(wfStruct.getCommentString(wfStruct.getWorkFlowUnitID(falseStatementID),1)+"\n");
							falseStatementID=wfStruct.getNextStatementID(wfTemplateID,falseStatementID);
						}
						sbVector.add("{\n");
						controlWorkFlow(falseStatementID,wfStruct);
						sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),wfUnitID,CommentUtil.RULE_ELSE_BELOW_I,sbVector);
						sbVector.add("}\n");
					}
				}//end while for evaluating respective boolean expressions

			}
			else
			{

				alive = true;
			}



		}

		/**
		 * The starting task is written directly first. The walk then begins at the starting task's
		 * own statement, so the chain after it is generated in order.
		 */
		private void createTaskAndRules(WorkFlowStructureImpl wfStruct)throws Exception
		{
			DataObject statrtTaskTemplate = wfStruct.getStartingTask();
			Row nextRow = statrtTaskTemplate.getRow("Task_Templates");
			Long taskTemplateID = (Long)nextRow.get("TASK_TEMPLATE_ID");
			taskManager.addTask(taskTemplateID,wfStruct,this);
			Long statementID=wfStruct.getStatementID(new Long(wfTemplateID), taskTemplateID);

			controlWorkFlow(statementID,wfStruct);

		}


		/**
		 * Follows next-statement links until one is null or 0. Units without an ID, or with a
		 * personality other than 51, 52 or 56, produce nothing, but the walk still moves on to the
		 * next statement.
		 */
		public void controlWorkFlow(Long statementID, WorkFlowStructureImpl wfStruct) throws Exception
		{
			Long wfUnitID = null;
			int personality = 0;

			while(alive && statementID != null && statementID.longValue() != 0)
			{
				wfUnitID = wfStruct.getWorkFlowUnitID(statementID);
				if(wfUnitID != null)
				{
					personality = wfStruct.getWorkFlowUnitPersonality(wfUnitID);
					switch(personality)
					{
						case 51: /* Task */
							sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(),wfUnitID,CommentUtil.TASK_ABOVE_O,sbVector);
							appendTask(wfUnitID, wfStruct);
							break;

						case 52: /* Rule */
							appendRule(wfUnitID, wfStruct);
							break;
						case 56:/*Comment*/
							sbVector.add(wfStruct.getCommentString(wfUnitID,0)+"\n");
							break;
						default:
							break;
					}
				}

				// After a rule the walk continues with the statement that follows the rule,
				// because its branches were already walked by nested calls.
				statementID = wfStruct.getNextStatementID(new Long(wfTemplateID), statementID);

			}//end while

		}

		/**
		 * The template ID must already be set, because initWFFromDB loads the template identified
		 * by it. Each load gets a new SymbolAliasImpl.
		 */
		private WorkFlowStructureImpl loadWorkFlow(CreatorWorkflowMapper creatorMapper) throws Exception
		{
			
			WorkFlowStructureImpl wfStruct = new WorkFlowStructureImpl(creatorMapper);
			wfStruct.setWorkFlowTemplateID(wfTemplateID);
			wfStruct.setSymbolAlias(new SymbolAliasImpl());
			wfStruct.initWFFromDB();
			return wfStruct;
		}
	}
