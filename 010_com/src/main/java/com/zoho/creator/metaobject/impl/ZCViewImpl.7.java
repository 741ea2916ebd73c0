package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the SQL for a view: one main query over the base form's table, plus side subqueries for
 * select and subform data that are handed back through relationTableList.
 */
public class ZCViewImpl extends ZCView 
{

	private static Logger out = Logger.getLogger(ZCView.class.getName());
	/**
	 * This method returns the base Query of the view
	 * @return SelectQuery base query for the view
	 */	
	@Override
	@Deprecated
	public SelectQuery getBaseQuery(List<ZCDBFormField.ComponentType> excludeFields, List<Long> excludeColumns, Hashtable relationTableList) throws Exception
	{
		ZCForm baseForm = this.getBaseForm();
		List<SelectQuery> subQueryList = new ArrayList<SelectQuery>();	
		List<String> subQueryaddedAliasedTables = new ArrayList<String>();
		List sortColumnsTableName =relationTableList.get("sortColumnsTableName")!=null? (List) relationTableList.get("sortColumnsTableName"):new ArrayList();
		List sortColumnsFormComponent = (relationTableList.get("sortColumnsFormComponent")!=null?(List)relationTableList.get("sortColumnsFormComponent"):new ArrayList());
		 
		MetaManagerBean mmb = null;
		
		// A failing form-field lookup is logged and ends the loop. Sort aliases collected before
		// the failure are kept, and the later ones are silently missing.
		try
		{
			mmb = MetaManagerBeanImpl.getInstance();
			if(!sortColumnsFormComponent.isEmpty())
			{
				for(int i=0;i<sortColumnsFormComponent.size();i++)
				{
					Long formComponentId=(Long)sortColumnsFormComponent.get(i);
			 
					ZCFormField field = (ZCFormField) mmb.getFormField(formComponentId);
			 
					// Only single- and multi-select sort fields add their table alias. An alias in
					// this list makes the branches below join that table into the main query
					// instead of a separate subquery, so the sort column is present in the main
					// query.
					if(field.getComponentType()==ZCDBFormField.ComponentType.MULTI_SELECT || field.getComponentType()==ZCDBFormField.ComponentType.SINGLE_SELECT)
					{
						String tname = field.getTableAlias();
			
						if(!sortColumnsTableName.contains(tname))
						{
							sortColumnsTableName.add(tname);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		
		// Maps a table alias (view field alias or ref-form alias) to the subquery already built
		// for it, so later fields on the same alias add columns to that subquery instead of
		// creating another one.
		HashMap subQueryHashMap = new HashMap();
		if(baseForm != null)
		{
			SelectQuery viewQuery = null;
			viewQuery =	new SelectQueryImpl(new Table(baseForm.getTableName()));
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(), "RECORD_LINK_ID"));
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
			// Fields are handled in view order. The first field on an alias creates the shared
			// join or subquery, and later fields only add columns.
			Iterator<ZCViewField> fields = this.getViewFields().iterator();
			// This one list records table aliases, mapping table names, mapping aliases and
			// composite (AL) aliases alike, and it is shared by the main query and every subquery.
			// A name and an alias that happen to be equal suppress each other's join.
			List<String> addedAliasedTables = new ArrayList<String>();
			List<String> addedRecLinkId = new ArrayList<String>();
			
			addedRecLinkId.add(baseForm.getTableName());
			/****
			 * 
			 * This below block is to add the select query columns
			 * 
			 */
			
			while(fields.hasNext())
			{
				ZCViewField viewField = fields.next();
				
				// A field is skipped when it is null, a custom action, of an excluded component
				// type (its own or its mapping select field's), or listed in excludeColumns. A
				// field in excludeColumns is still kept if it is a sort field or its form
				// component is one of the sort components, because sorting needs its column.
				// getFormField() is only reached for fields that are in excludeColumns.
				if(viewField==null || viewField.isCustomAction() || ((excludeColumns.contains(viewField.getViewComponentId()))&& !(viewField.isSortField()|| sortColumnsFormComponent.contains(viewField.getFormField().getFormComponentId())))|| (viewField.getMappingSelectField() != null && excludeFields.contains(viewField.getMappingSelectField().getComponentType())) || (excludeFields.contains(viewField.getComponentType())))
					continue;
				
				
				if(!viewField.isInLocalSubView())
				{
					ZCFormField mappingSelectField = viewField.getMappingSelectField();
					Boolean isSubViewQuery = false;
					Boolean isMergrSubViewQuery = false;
					
					if(mappingSelectField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT || mappingSelectField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)
					{
						if(viewField.isSubformMergeField()) continue;
						// Both candidate subqueries are created up front. A subquery only reaches
						// subQueryList when a branch below adds it, so an unused one is dropped.
						SelectQuery subViewQuery = new SelectQueryImpl(new Table(baseForm.getTableName()));
						SelectQuery mergeSubViewQuery = new SelectQueryImpl(new Table(baseForm.getTableName()));
						if(mappingSelectField != null)
						{
							if(!((viewField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) || (viewField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)))
							{
								if(mappingSelectField.isSubForm())
								{
									if(!sortColumnsTableName.contains(viewField.getTableAlias()))
									{
										if(viewField.isCompositeComponent())	
										{
											ZCFormField parentField = viewField.getFormField().getParentGroupField();
											String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
											// The alias ties the AL table to both the view field
											// and its group parent. For example, component 101
											// under parent 55 gives "101_55_<AL table>". Two
											// fields of one group therefore get separate AL joins.
											String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;
										 
											subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
										 
											subViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
										 
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
					    
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
										 
											subViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
							  
											subViewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
										 
							  
											// The guard checks the list shared with the main
											// query. An alias already recorded elsewhere stops the
											// join from being added to this subquery.
											if(!(addedAliasedTables.contains(alTableAlias)))
											{
												Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, viewField.getTableName(), alTableAlias, 1);
												subViewQuery.addJoin(groupFieldJoin);
											 
												subViewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							
												subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), parentField.getColumnName()));
							
												addedAliasedTables.add(alTableAlias);
											}
											  
											try
											{
												List<List> mergeCompListItr = viewField.getSubViewCompsMergeFileds();
												for(List mergeFieldsList: mergeCompListItr)
												{
													ZCViewField mergeField = (ZCViewField)mergeFieldsList.get(0);
							        		
													if(mergeField.isCompositeComponent())
													{				
														subViewQuery.addSelectColumn(new Column(alTableAlias, mergeField.getFormField().getColumnName()));
													}
												}
											}
											catch(Exception e)
											{
												// A failure while reading merge fields is logged at
												// INFO and the method goes on, so the query is still
												// built without those columns.
												out.log(Level.INFO, "Error while getting CompositeComponent fields", e);
											}
							  
											subViewQuery.addSelectColumn(new Column(alTableAlias, viewField.getColumnName()) );
										}
										else
										{
											subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
							  
											subViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
							  
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
							    
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
							  
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
							  
											subViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
							  
											subViewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
										}
										
										subQueryaddedAliasedTables.add(viewField.getTableAlias());            
										subQueryHashMap.put(viewField.getTableAlias(), subViewQuery);
										subQueryList.add(subViewQuery);
										isSubViewQuery = true;
									}
									else
									{
										viewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
							    
										viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
							
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
							      
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
							  
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
							
										if(!(addedAliasedTables.contains(mappingSelectField.getMappingTableName())))
										{
											viewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
							    
											viewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
											
											addedAliasedTables.add(mappingSelectField.getMappingTableName());
										}
									}
								}
								else if (!((mappingSelectField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)||(sortColumnsTableName.contains(viewField.getTableAlias()))))
								{
									if(subQueryHashMap.get(viewField.getTableAlias()) == null) 
									{
										subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
									    
										subViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
									  
										subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
										
										subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
									  
										subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
									  
										subViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
									  
										subViewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
												
										subQueryaddedAliasedTables.add(viewField.getTableAlias());
										
										subQueryHashMap.put(viewField.getTableAlias(), subViewQuery);
										subQueryList.add(subViewQuery);
									}
									else
									{
										subViewQuery = (SelectQuery)subQueryHashMap.get(viewField.getTableAlias());
										subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName())); 
									}
									isSubViewQuery = true;
								}
								else
								{
									// Single-select mappings and sorted aliases go into the main
									// query. The alias guard keeps the mapping joins and key
									// columns from being added twice when several fields read the
									// same referenced table.
									String refFormTableAlias = viewField.getTableAlias();
									if(!addedAliasedTables.contains(refFormTableAlias))
									{
										viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
										
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
									  
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
										if(!addedAliasedTables.contains(mappingSelectField.getMappingTableName()))
										{
											viewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
									  
											viewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
											
											addedAliasedTables.add(mappingSelectField.getMappingTableName());
										}
										addedAliasedTables.add(refFormTableAlias);
										if(!addedRecLinkId.contains(refFormTableAlias))
										{
											addedRecLinkId.add(refFormTableAlias);
										}
									}
			            		   
									ZCFormField groupField = viewField.getFormField();
									if(groupField.isCompositeComponent())
									{								 
										ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());					
										String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());		
										String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;							
										if(!addedAliasedTables.contains(alTableAlias))
										{
											Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, groupField.getTableName(), alTableAlias, 1);
											viewQuery.addJoin(groupFieldJoin);
											viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));							
											viewQuery.addSelectColumn(new Column(viewField.getTableName(), parentField.getColumnName()));							
											addedAliasedTables.add(alTableAlias);
										}
										try
										{
											Iterator<List> mergeCompListItr = viewField.getSubViewCompsMergeFileds().iterator();
											while(mergeCompListItr.hasNext())
											{
												List mergeFieldsList = mergeCompListItr.next();
												ZCViewField mergeField = (ZCViewField)mergeFieldsList.get(0);
									  
												viewQuery.addSelectColumn(new Column(alTableAlias, mergeField.getFormField().getColumnName()));
											}
										}
										catch(Exception e)
										{
											out.log(Level.INFO, "Error while getting CompositeComponent fields", e);
										}
										viewQuery.addSelectColumn(new Column(alTableAlias, viewField.getColumnName()));
										// composite fields skip the merge field handling below
										continue;
									}
									else
									{
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
									}
								}
							}
							else if(!sortColumnsTableName.contains(viewField.getRefFormTableAlias()))
							{
								mergeSubViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
								    
								mergeSubViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
								   
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
								  
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
									
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
						  
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), viewField.getRefFormTableName() + "_PK"));
							      
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), "RECORD_LINK_ID"));
						  
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), viewField.getColumnName()));
							
								mergeSubViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));

								mergeSubViewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
							 
								mergeSubViewQuery.addJoin(new Join( new Table(viewField.getTableName(),  viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								  
								mergeSubViewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));

								for(ZCFormField column: viewField.getCombinedLookupColumn())
								{
									if(column.isCompositeComponent())
									{					
										ZCFormField parentField = column.getForm().getFormField(column.getGroupComponentEntity().getFormComponentId());					
										String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());		
										String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;							
										if(!addedAliasedTables.contains(alTableAlias))
										{
											Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, viewField.getRefFormTableAlias(), alTableAlias, 1);
											mergeSubViewQuery.addJoin(groupFieldJoin);
											mergeSubViewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));							
											mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), parentField.getColumnName()));							
											addedAliasedTables.add(alTableAlias);
										}	 			
										mergeSubViewQuery.addSelectColumn(new Column(alTableAlias, column.getColumnName()));							 								 								   
									}
									else
									{
										mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), column.getColumnName()));
									}
								}
							   
								// This merge subquery is never put into subQueryHashMap, so no
								// later field reuses it.
								subQueryList.add(mergeSubViewQuery);
								isMergrSubViewQuery = true;
							} 
							else
							{
								viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
								
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
							      
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
							  
								viewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
								  
								viewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), viewField.getRefFormTableName() + "_PK"));
							      
								viewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), "RECORD_LINK_ID"));
						  
								viewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), viewField.getColumnName()));
						  
								List<String> combinedLookupColumnNames = viewField.getCombinedLookupColumnNames();

								for(String columnName: combinedLookupColumnNames)
								{
									viewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), columnName));
								}
								
								if(!(addedAliasedTables.contains(mappingSelectField.getMappingTableName())))
								{
									viewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
									viewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
									addedAliasedTables.add(mappingSelectField.getMappingTableName());
								}
								
								viewQuery.addJoin(new Join( new Table(viewField.getTableName(),  viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								viewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));
							}
							
							// Composite merge fields are skipped because they were handled
							// earlier. Select merge fields each get their own subquery. Other
							// merge fields go to whichever query this view field used, in the
							// order merge subquery, then field subquery, then main query.
							List<ZCViewField> subViewCompsMergeFields = viewField.getSubViewCompsMergeFields();
							
							for(int i = 0 ; i<subViewCompsMergeFields.size(); i++)
							{

								ZCViewField mergeField = subViewCompsMergeFields.get(i);
								
								if(mergeField.isCompositeComponent()) 
								{
									continue;
								}
								
								if(mergeField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT || mergeField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)
								{
									SelectQuery mergeFieldSubViewQuery = new SelectQueryImpl(new Table(baseForm.getTableName()));
									mergeFieldSubViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
									mergeFieldSubViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getMappingTableAlias(), "*"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getRefFormTableAlias(), mergeField.getRefFormTableName() + "_PK"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getRefFormTableAlias(), "RECORD_LINK_ID"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getRefFormTableAlias(), mergeField.getColumnName()));
									
									List<String> combinedLookupColumnNames = mergeField.getCombinedLookupColumnNames();

									for(String columnName: combinedLookupColumnNames)
									{
										mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getRefFormTableAlias(), columnName));
									}
									
									mergeFieldSubViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1));
									mergeFieldSubViewQuery.addJoin(new Join(new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(), viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1));
									// The merge field's own joins start from its table alias. They
									// connect to the first two joins only through that alias,
									// which must be the same as the view field's alias for the
									// chain to be joined.
									mergeFieldSubViewQuery.addJoin(new Join(new Table(mergeField.getTableName(), mergeField.getTableAlias()), new Table(mergeField.getMappingTableName(), mergeField.getMappingTableAlias()), new String[]{mergeField.getFormPKColumnName()}, new String[]{mergeField.getFormPKColumnName()}, 1));
									mergeFieldSubViewQuery.addJoin(new Join( new Table(mergeField.getMappingTableName(), mergeField.getMappingTableAlias()), new Table(mergeField.getRefFormTableName(), mergeField.getRefFormTableAlias()), new String[]{mergeField.getRefFormPKColumnName()}, new String[]{mergeField.getRefFormPKColumnName()}, 1));
									subQueryList.add(mergeFieldSubViewQuery);
								}
								else
								{
									if(isMergrSubViewQuery)
									{
										mergeSubViewQuery.addSelectColumn(new Column(mergeField.getTableAlias(), mergeField.getColumnName()));
									}
									else if(isSubViewQuery)
									{
										subViewQuery.addSelectColumn(new Column(mergeField.getTableAlias(), mergeField.getColumnName()));
									}
									else
									{
										viewQuery.addSelectColumn(new Column(mergeField.getTableAlias(), mergeField.getColumnName()));
									}
								}
							}
						}
						continue;
					}
					else  
					{ 
						// Any other mapping type joins the mapped table into the main query once
						// per view-field alias. There is no continue here, so the field goes on to
						// the select/composite/plain handling below.
						if(!addedAliasedTables.contains(viewField.getTableAlias()))
						{
							if (mappingSelectField != null)
							{
								viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
					
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
					
								viewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
								viewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
							}
							addedAliasedTables.add(viewField.getTableAlias());
					
							// RECORD_LINK_ID is selected at most once per alias. Selecting it
							// twice would duplicate the column.
							if(!addedRecLinkId.contains(viewField.getTableAlias()))
							{
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
								addedRecLinkId.add(viewField.getTableAlias());
							}
						}
					}
				}
				
				// Select fields: MULTI_SELECT goes to a subquery keyed by the referenced form's
				// alias, unless that alias is a sort table. Every other select type is joined into
				// the main query.
				if(viewField.isSelectField())
				{
					if(viewField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT)
					{
						SelectQuery subViewQuery = new SelectQueryImpl(new Table(viewField.getTableName()));
						String refFormTableAlias = viewField.getRefFormTableAlias();
						if(!sortColumnsTableName.contains(refFormTableAlias))
						{
							if(subQueryHashMap.get(viewField.getRefFormTableAlias()) != null)
							{
								subViewQuery = (SelectQuery)subQueryHashMap.get(viewField.getRefFormTableAlias());
								List<String> combinedLookupColumnNames = viewField.getCombinedLookupColumnNames();
								
								for(String columnName: combinedLookupColumnNames)
								{
									subViewQuery.addSelectColumn(new Column(refFormTableAlias, columnName));
								}
							}
							else
							{
								subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), "RECORD_LINK_ID"));					
								subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
								/**
								 * 
								 * <BASE_TABLE>.RECORD_LINK_ID
								 * <BASE_TABLE>.<BASE_TABLE_PK>
								 *      RELATION_TABLE_11.*
								 *      <FORM_TABLE_ALIAS>.<FORM_PK_COLUMN>
								 *      <FORM_TABLE_ALIAS>.<COLUMN>
								 *      <FORM_TABLE_ALIAS>.RECORD_LINK_ID
								 *      <COMBINED_LK_COLUMN>
								 * 
								 */	
								subViewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
								subViewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getRefFormPKColumnName()));
								subViewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getColumnName()));
								subViewQuery.addSelectColumn(new Column(refFormTableAlias, "RECORD_LINK_ID"));
			    			
								subViewQuery.addJoin(new Join( new Table(viewField.getTableName(), viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								subViewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));
			        			
								for(ZCFormField column: viewField.getCombinedLookupColumn())
								{
									if (column.isCompositeComponent())
									{
										ZCFormField parentField = column.getForm().getFormField(column.getGroupComponentEntity().getFormComponentId());                                                        
										String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());                   
										String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;                                                                                
		              
										if(!addedAliasedTables.contains(alTableAlias))
										{
											Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, refFormTableAlias, alTableAlias, 1);
		                                                     
											subViewQuery.addJoin(groupFieldJoin);
		              
											subViewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
		            
											subViewQuery.addSelectColumn(new Column(refFormTableAlias, parentField.getColumnName()));
		            
											addedAliasedTables.add(alTableAlias);
										}
		              
										subViewQuery.addSelectColumn(new Column(alTableAlias, column.getColumnName()));
									}
									else
									{
										subViewQuery.addSelectColumn(new Column(refFormTableAlias, column.getColumnName()));
									}
								}
								subQueryList.add(subViewQuery);
								subQueryHashMap.put(refFormTableAlias, subViewQuery); 
							}
						}
						else
						{
							viewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
									
							viewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getRefFormPKColumnName()));

							viewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getColumnName()));
							viewQuery.addSelectColumn(new Column(refFormTableAlias, "RECORD_LINK_ID"));
							// In the main query the joins are guarded by mapping table name, so
							// they are added once per mapping table.
							if(!(addedAliasedTables.contains(viewField.getMappingTableName())))
							{
								viewQuery.addJoin(new Join( new Table(viewField.getTableName(), viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								viewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));
								addedAliasedTables.add(viewField.getMappingTableName());
							}

							List<String> combinedLookupColumnNames = viewField.getCombinedLookupColumnNames();

							for(String columnName: combinedLookupColumnNames)
							{
								viewQuery.addSelectColumn(new Column(refFormTableAlias, columnName));
							}
						}   
					}    
					else
					{
						String refFormTableAlias = viewField.getRefFormTableAlias();
						if(!addedAliasedTables.contains(refFormTableAlias))
						{
							viewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
							viewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getRefFormPKColumnName()));
							viewQuery.addSelectColumn(new Column(refFormTableAlias, "RECORD_LINK_ID"));
			            	
							//FORM_A.*
							//FORM_B.*
							//<TABLE_ALIAS>.<RELATION_TABLE_PK>
							//<RELATION_TABLE_ALIAS>.* 
			
							/*SELECT FORM_A.* , FORM_B.* , RELATION_TABLE.RELATION_TABLE_ID, RELATION_TABLE.* FROM FORM_A INNER JOIN RELATION_TABLE ON FORM_A.id = RELATION_TABLE.id
							 * INNER JOIN  FORM_B ON FORM_B.id = RELATION_TABLE.id
							 * 
							 */
			    			
							if(!addedAliasedTables.contains(viewField.getMappingTableAlias()))
							{
								viewQuery.addJoin(new Join( new Table(viewField.getTableName(), viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								viewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));
							}
							addedAliasedTables.add(refFormTableAlias);
							addedAliasedTables.add(viewField.getMappingTableAlias());
							if(!addedRecLinkId.contains(refFormTableAlias))
							{
								addedRecLinkId.add(refFormTableAlias);
							}
						}
						
						// The referenced column is added on every pass, even when the ref table
						// was joined by an earlier field. This lets several fields read different
						// columns of one join.
						viewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getRefFieldColumnName()));
						
						for(ZCFormField column: viewField.getCombinedLookupColumn())
						{
							if(column.isCompositeComponent())
							{
								ZCFormField parentField = column.getForm().getFormField(column.getGroupComponentEntity().getFormComponentId());											
								String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());									
								String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;																	
								if(!addedAliasedTables.contains(alTableAlias))
								{
									Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, refFormTableAlias, alTableAlias, 1);
									viewQuery.addJoin(groupFieldJoin);
													
									viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
													
									viewQuery.addSelectColumn(new Column(refFormTableAlias, parentField.getColumnName()));
													
									addedAliasedTables.add(alTableAlias);
								}
									
								viewQuery.addSelectColumn(new Column(alTableAlias, column.getColumnName()));
							}																   
							else
							{
								viewQuery.addSelectColumn(new Column(refFormTableAlias, column.getColumnName()));
							}
						}
					}
					// Select fields are done here and never fall into the plain-column handling
					// below.
					continue;
				}
				else if(viewField.isCompositeComponent())
				{
					
					ZCFormField groupField = viewField.getFormField();
				  
					ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
				  
					String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
				  
					// This alias has no view field id, so all base-form fields of one group share
					// a single AL join. For example, parent 55 gives "55_<AL table>".
					String alTableAlias=parentField.getFormComponentId()+"_"+alTableName;
				  
					if(!addedAliasedTables.contains(alTableAlias))
					{
						//struct composite field
						Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, groupField.getTableName(), alTableAlias, 1);
						viewQuery.addJoin(groupFieldJoin);
				    
						viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
				    
						viewQuery.addSelectColumn(new Column(viewField.getTableName(), parentField.getColumnName()));
				    
						addedAliasedTables.add(alTableAlias);
					}
				  
					try
					{
						Iterator<List> mergeCompListItr = viewField.getSubViewCompsMergeFileds().iterator();
						while(mergeCompListItr.hasNext())
						{
							List mergeFieldsList = mergeCompListItr.next();
							ZCViewField mergeField = (ZCViewField)mergeFieldsList.get(0);
							viewQuery.addSelectColumn(new Column(alTableAlias, mergeField.getFormField().getColumnName()));
						}
					}
					catch(Exception e)
					{
						out.log(Level.INFO, "Error while getting CompositeComponent fields", e);
					}
			  
					/* in case of base field as composite*/
					viewQuery.addSelectColumn(new Column(alTableAlias, viewField.getColumnName()));
					continue;
				}   
				// Subform merge fields get no column of their own here. Merge-field columns are
				// added through a parent's getSubViewCompsMergeFields loop above.
				if (viewField.isSubformMergeField()){
					continue;
				}
				else
				{
					// An external field also selects the column of its linked component, from the
					// same table alias.
					if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD)
					{
						String columnName = viewField.getFormField().getExternalLinkFormComponent().getColumnName();
						viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), columnName));
					}
					viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
						
					if(!addedRecLinkId.contains(viewField.getTableAlias()))
					{
						viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
						addedRecLinkId.add(viewField.getTableAlias());
					}
				}
			}
			
			// Subqueries are returned only through relationTableList under "subQueryList". When
			// none were built, any earlier value for that key is left as it was.
			if(subQueryList.size() > 0)
			{
				relationTableList.put("subQueryList", subQueryList);
			}
			// Only the main query is returned. Results from the subqueries must be matched to it
			// through the selected keys and RECORD_LINK_ID columns.
			return viewQuery;
		}
		// A null base form gives null. The sort-column lookup above has already run and may have
		// changed the caller's list.
		return null;
	}

}
