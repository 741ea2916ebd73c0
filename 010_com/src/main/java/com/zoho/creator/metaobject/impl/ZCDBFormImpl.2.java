package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Lookup_Conf;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-form metadata is loaded lazily and cached on this instance. Nothing in this class clears the
 * caches, so changes made after the first load are not seen here.
 */
public class ZCDBFormImpl extends ZCDBForm
	{
		private static final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());
	
		private Row formEmailAliasRow;
		private JSONArray relatedListReferences;
		private Map<Long,Long> biDirectionalRelationPairCompIds;
		private Map<Long,Set<Long>> formCompIdVsReferringFileWorkflowIds;
		private Map<Long,Set<Long>> formCompIdVsReferringWorkflowIds;
		private Map<Long,Set<Long>> formCompIdVsReferringFormulaWorkflowIds;
		private Map<Long,Set<Long>> formCompIdVsDependentZiaVerticalFieldIds;
		private Map<Long,Set<Long>> formCompIdVsDependentZiaPredictionFieldIds;
	
		@Override
		public String getFormEmailAliasId() throws DataAccessException 
		{
			// Only a found alias row is cached. When no row exists, null is returned and every
			// later call queries again.
			if(formEmailAliasRow==null)
			{
				// The alias is looked up by the form's link id, not by its form id.
				DataObject dObj = MetaManagerBeanImpl.getPersistence().get("FormEmailAlias", ZCCriteria.get(new Column("FormEmailAlias", "FORM_LINK_ID"), getFormEntity().getFormLinkId(), 0));
				if(dObj != null && dObj.size("FormEmailAlias")>0)
				{
					formEmailAliasRow = dObj.getFirstRow("FormEmailAlias");
					if(formEmailAliasRow!=null)
					{
						return (String)formEmailAliasRow.get("ALIAS_EMAIL_ID");
					}
				}
				return null;
			}
			else
			{
				return (String)formEmailAliasRow.get("ALIAS_EMAIL_ID");
			}
		}
	
		@Override
		public synchronized JSONArray getRelatedListFields() throws DataAccessException, MissingMetaObjectException
		{
			if(relatedListReferences==null)
			{
				List<Long> formComponentIds = getFormComponentIds();
				SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
				sq.addJoin(Form_Select.getFormComponentIdJoin(1));
				sq.addJoin(Form_Select_Option.getFormComponentIdJoin(1));
				sq.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
				sq.addSelectColumn(new Column("Form_Component","FORM_ID"));
				sq.addSelectColumn(new Column("Form_Select","FORM_COMPONENT_ID"));
				sq.addSelectColumn(new Column("Form_Select_Option","OPTION_ID"));
				sq.addSelectColumn(new Column("Form_Select_Option","FORM_COMPONENT_ID"));
				sq.addSelectColumn(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"));
				sq.setCriteria(ZCCriteria.get(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(formComponentIds), 8));
				DataObject refFieldDetailsDO = MetaManagerBeanImpl.getPersistence().get(sq);
				// The array is assigned before it is filled. This is only sound because every read
				// happens inside this synchronized method. If the query above throws, the field
				// stays null and the next call retries.
				relatedListReferences = new JSONArray();
				Iterator<Row> dependentFormComponents = refFieldDetailsDO.getRows("Form_Component");
				while(dependentFormComponents.hasNext())
				{
					Row dependentFormComponent = dependentFormComponents.next();
					// Components that belong to the referenced blueprint job form are left out.
					// When there is no such form, every referring component is kept.
					if(getRefBlueprintJobForm()==null || !dependentFormComponent.get("FORM_ID").equals(getRefBlueprintJobForm().getFormId()) )
					{
						Row formSelectRow = refFieldDetailsDO.getRow("Form_Select", dependentFormComponent);
						Row baseFormComponent = refFieldDetailsDO.getRow("Form_Select_Option",formSelectRow);
						JSONObject lookupReference = new JSONObject();
						try
						{
							// Rows from the query describe other forms' lookups that point at this
							// form. The base is this form's referenced component and the dependent
							// is the other form's lookup, marked isSameFormRelation false.
							lookupReference.put("baseFormComponentId",baseFormComponent.get("REF_FORM_COMPONENT_ID"));
							lookupReference.put("dependentFormComponentId",dependentFormComponent.get("FORM_COMPONENT_ID"));
							lookupReference.put("dependentFormId",dependentFormComponent.get("FORM_ID"));
							lookupReference.put("isSameFormRelation",false);
							relatedListReferences.put(lookupReference);
						} 
						catch (JSONException e) 
						{
							// A JSON failure drops only this entry; the rest of the list is still
							// built.
							LOGGER.log(Level.SEVERE,e.getMessage(),e);
						}
					}
				}
				// This adds the form's own lookup and subform fields, pointing from the field to
				// the component it references, marked isSameFormRelation true. Blueprint stage and
				// blueprint job lookup fields are excluded. An exception is logged, and the
				// entries added before it stay in the cached array.
				try
				{
					Iterator<ZCFormField> selectedFields = getSelectFormFields();
					while(selectedFields.hasNext())
					{
						ZCFormField zcFormField = selectedFields.next();
						if((zcFormField.isLookupField() || zcFormField.isSubForm()) && !zcFormField.isBlueprintStageField() && !zcFormField.isBlueprintJobLookupfield())
						{
							JSONObject lookupReference = new JSONObject();
							lookupReference.put("baseFormComponentId",zcFormField.getFormComponentId());
							lookupReference.put("dependentFormComponentId",zcFormField.getRefFormComponentId());
							lookupReference.put("dependentFormId",zcFormField.getRefForm().getFormId());
							lookupReference.put("isSameFormRelation",true);
							relatedListReferences.put(lookupReference);
						} 
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE,e.getMessage(),e);
				}
			}
			return relatedListReferences;
		}
	
		@Override
		public Long getOtherSideFormCompId(Long lookupFormCompId) throws DataAccessException, MissingMetaObjectException 
		{
			if(biDirectionalRelationPairCompIds==null)
			{
				synchronized(this)
				{
					if(biDirectionalRelationPairCompIds==null)
					{
						List<Long> lookupFormComponents = getLookupFormComponents();
						Map<Long,Long> tempMap;
						if( !lookupFormComponents.isEmpty() )
						{
							SelectQuery selectQuery = new SelectQueryImpl( new Table( "Form_Select_Option" ) );
							selectQuery.addSelectColumn( new Column( null , "*" ) );
							selectQuery.addJoin( Form_Select_Lookup_Conf.getLeftOptionIdJoin( 1 , null, null) );
							selectQuery.addJoin( Form_Select_Lookup_Conf.getReversedRightOptionIdJoin( 1 , null, "rightFSO") );
							selectQuery.addJoin( Form_Select_Lookup_Conf.getRightOptionIdJoin( 1 , null, "rightFSLC") );
							selectQuery.addJoin( Form_Select_Lookup_Conf.getReversedLeftOptionIdJoin( 1 , "rightFSLC", "leftFSO") );
							selectQuery.setCriteria( ZCCriteria.get( new Column( "Form_Select_Option" , "FORM_COMPONENT_ID" ) ,lookupFormComponents.toArray() , 8 ) );
							DataObject dataObject = DataAccess.get( selectQuery );
							if( !dataObject.isEmpty() )
							{
								tempMap = new HashMap<>();
								Iterator<Row> formSelectOptions = dataObject.getRows( "Form_Select_Option" );
								while( formSelectOptions.hasNext() )
								{
									Row formSelectOption = formSelectOptions.next();
									Long currentFormsFormCompId = (Long)formSelectOption.get( "FORM_COMPONENT_ID" );	
									// An option can be the left side or the right side of a lookup
									// pair. The left join leads to the partner through rightFSO,
									// the right join through leftFSO. An option on neither side
									// gets no entry, so the lookup below returns null for it.
									Row leftOptionFSLCRow = dataObject.getRow( "Form_Select_Lookup_Conf" , formSelectOption );
									if( leftOptionFSLCRow != null )
									{
										Row rightOption = dataObject.getRow( "rightFSO" , leftOptionFSLCRow );
										if( rightOption != null )
										{
											Long otherForm_FormCompId = (Long)rightOption.get( "FORM_COMPONENT_ID" );
											tempMap.put( currentFormsFormCompId , otherForm_FormCompId );
										}
									}
									else
									{
										Row rightOptionFSLCRow = dataObject.getRow( "rightFSLC" , formSelectOption );
										if( rightOptionFSLCRow != null )
										{
											Row leftOption = dataObject.getRow( "leftFSO" , rightOptionFSLCRow );
											if( leftOption != null )
											{
												Long mappedFormFormCompId = (Long)leftOption.get( "FORM_COMPONENT_ID" );
												tempMap.put( currentFormsFormCompId ,mappedFormFormCompId );
											}
										}
									}
								}
							}
							else
							{
								tempMap = Map.of();
							}
						}
						else
						{
							// A form with no lookup fields skips the query and caches an empty
							// immutable map.
							tempMap = Map.of();
						}
						// The field is assigned only after the map is fully built, so a caller
						// that skips the lock never sees a half-filled map.
						biDirectionalRelationPairCompIds = tempMap;
					}
				}
			}
			return biDirectionalRelationPairCompIds.get( lookupFormCompId );
		}
	
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsReferringFileWorkflowIdsMap() throws Exception
		{
			if( formCompIdVsReferringFileWorkflowIds == null )
			{
				synchronized(this)
				{
					if(formCompIdVsReferringFileWorkflowIds==null)
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
						selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
						selectQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
						selectQuery.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String[]{"FORM_COMPONENT_ID"}, new String[]{"MODULE_COMPONENT_ID"}, 2));
						selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), getFormId(), 0));
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
						{
							while(ds.next())
							{
								// Rows are grouped per component and duplicates collapse in the
								// set. Rows (c1,f1),(c1,f2),(c2,f1) give {c1:{f1,f2}, c2:{f1}}.
								Long formComponentId = (Long)ds.getValue("FORM_COMPONENT_ID");
								Long wfFileId =  (Long)ds.getValue("FILE_ID");
								Set<Long> referringWorkflowIds = tempMap.get(formComponentId);
								if(referringWorkflowIds==null)
								{
									referringWorkflowIds = new HashSet<Long>();
									tempMap.put(formComponentId, referringWorkflowIds);
								}
								referringWorkflowIds.add(wfFileId);
							}
						}
						formCompIdVsReferringFileWorkflowIds = tempMap;
					}
				}
			}
			return formCompIdVsReferringFileWorkflowIds;
		}
	
		@Override
		public Set<Long> getReferingFileWorkflowIDs(Long formComponentId) throws Exception
		{
			// A component with no referring workflow gets an empty set instead of null. A
			// non-empty result is a read-only view over the cached set.
			Set<Long> referingFileWorkflowIDs = getFormCompIdVsReferringFileWorkflowIdsMap().get(formComponentId);
			if(referingFileWorkflowIDs==null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return Collections.unmodifiableSet(referingFileWorkflowIDs);
			}
		}
	
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsReferringWorkflowIdsMap() throws Exception
		{
			if( formCompIdVsReferringWorkflowIds == null )
			{
				synchronized(this)
				{
					if(formCompIdVsReferringWorkflowIds==null)
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
						selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
						selectQuery.addSelectColumn(new Column("Workflow_FormComponents", "WORKFLOW_ID"));
						selectQuery.addJoin(new Join("Form_Component", "Workflow_FormComponents", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
						selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), getFormId(), 0));
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
						{
							while(ds.next())
							{
								Long formComponentId = (Long)ds.getValue("FORM_COMPONENT_ID");
								// Despite the variable name, this holds WORKFLOW_ID, not a file
								// id.
								Long wfFileId =  (Long)ds.getValue("WORKFLOW_ID");
								Set<Long> referringWorkflowIds = tempMap.get(formComponentId);
								if(referringWorkflowIds==null)
								{
									referringWorkflowIds = new HashSet<Long>();
									tempMap.put(formComponentId, referringWorkflowIds);
								}
								referringWorkflowIds.add(wfFileId);
							}
						}
						formCompIdVsReferringWorkflowIds = tempMap;
					}
				}
			}
			return formCompIdVsReferringWorkflowIds;
		}
	
		@Override
		public Set<Long> getReferingWorkflowIDs(Long formComponentId) throws Exception
		{
			Set<Long> referingWorkflowIDs = getFormCompIdVsReferringWorkflowIdsMap().get(formComponentId);
			if(referingWorkflowIDs==null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return Collections.unmodifiableSet(referingWorkflowIDs);
			}
		}
	
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsReferringFormulaWorkflowIdsMap() throws Exception
		{
			if(formCompIdVsReferringFormulaWorkflowIds==null)
			{
				synchronized(this)
				{
					if(formCompIdVsReferringFormulaWorkflowIds==null)
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Script_Workflow"));
						selectQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
						selectQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
						selectQuery.addJoin(new Join("Form_Script_Workflow", "WF_In_File_ModuleComp", new String[]{"FILE_ID"}, new String[]{"FILE_ID"}, 2));
						// Rows are selected by formula component but keyed by
						// WF_In_File_ModuleComp.MODULE_COMPONENT_ID, so the map's keys are the
						// module components linked to each workflow file.
						selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Script_Workflow", "FORM_COMPONENT_ID"), getFormulaComponentIds().toArray(), 8));
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
						{
							while(ds.next())
							{
								Long formComponentId = (Long)ds.getValue("MODULE_COMPONENT_ID");
								Long wfFileId =  (Long)ds.getValue("FILE_ID");
								Set<Long> referringFormulaWorkflowIds = tempMap.get(formComponentId);
								if(referringFormulaWorkflowIds==null)
								{
									referringFormulaWorkflowIds = new HashSet<Long>();
									tempMap.put(formComponentId, referringFormulaWorkflowIds);
								}
								referringFormulaWorkflowIds.add(wfFileId);
							}
						}
						formCompIdVsReferringFormulaWorkflowIds = tempMap;
					}
				}
			}
			return formCompIdVsReferringFormulaWorkflowIds;
		}
	
		@Override
		public Set<Long> getReferingFormulaFileWorkflowIDs(Long formComponentId) throws Exception
		{
			// A component with no referring formula workflow gets an empty set. A non-empty result
			// is a read-only view over the cached set.
			Set<Long> referringFormulaFielWorkflowIds = getFormCompIdVsReferringFormulaWorkflowIdsMap().get(formComponentId);
			if(referringFormulaFielWorkflowIds==null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return Collections.unmodifiableSet(referringFormulaFielWorkflowIds);
			}
		}
	
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsDependentZiaVerticalFieldIdsMap() throws Exception
		{
			if(formCompIdVsDependentZiaVerticalFieldIds==null)
			{
				synchronized(this)
				{
					if(formCompIdVsDependentZiaVerticalFieldIds==null)
					{
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
						selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
						selectQuery.addSelectColumn(new Column("Zia_Input_Field", "FORM_COMPONENT_ID"));
						selectQuery.addJoin(Zia_Input_Field.getInputFieldIdJoin(2));
						selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), getFormId(), 0));
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
						{
							while(ds.next())
							{
								// Both selected columns are named FORM_COMPONENT_ID, so values are
								// read by position: 1 is this form's component and 2 is the Zia
								// input field's component. The positions follow the
								// addSelectColumn order above, so reordering those calls swaps key
								// and value.
								Long formComponentId = (Long)ds.getValue(1);
								Long ziaFormComponentId =  (Long)ds.getValue(2);
								Set<Long> dependentZiaVerticalFieldIds = tempMap.get(formComponentId);
								if(dependentZiaVerticalFieldIds==null)
								{
									dependentZiaVerticalFieldIds = new HashSet<Long>();
									tempMap.put(formComponentId, dependentZiaVerticalFieldIds);
								}
								dependentZiaVerticalFieldIds.add(ziaFormComponentId);
							}
						}
						formCompIdVsDependentZiaVerticalFieldIds = tempMap;
					}
				}
			}
			return formCompIdVsDependentZiaVerticalFieldIds;
		}
	
		@Override
		public Set<Long> getDependentZiaVerticalFieldIds(Long formComponentId) throws Exception
		{
			// A missing key yields an empty set. A non-empty result is a read-only view over the
			// cached set.
			Set<Long> dependentZiaFieldIds = getFormCompIdVsDependentZiaVerticalFieldIdsMap().get(formComponentId);
			if(dependentZiaFieldIds==null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return Collections.unmodifiableSet(dependentZiaFieldIds);
			}
		}
	
		@Override
		public Map<Long,Set<Long>> getFormCompIdVsDependentZiaPredictionFieldIdsMap() throws Exception
		{
			if(formCompIdVsDependentZiaPredictionFieldIds==null)
			{
				synchronized(this)
				{
					if(formCompIdVsDependentZiaPredictionFieldIds==null)
					{
						Map<Long,Set<Long>> tempMap = new HashMap<>();
						// Only Zia fields of type 1 are collected. If there are none, both queries
						// are skipped and an empty map is cached.
						Set<Long> predictionCompIds = new HashSet<>();
						for(ZCFormField ziaField:getZiaComponents())
						{
							// Zia type 1 marks a prediction field
							if(ziaField.getZiaType().intValue()==1)
							{
								predictionCompIds.add(ziaField.getFormComponentId());
							}
						}
						if(!predictionCompIds.isEmpty())
						{
							try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(FormDBQueryUtil.getPredictionDependentFieldsQuery(getFormId())))
							{
								while(ds.next())
								{
									// The key is the predictor (input) component and the value is
									// the prediction field that depends on it. Rows
									// (p1,z1),(p1,z2) give {p1:{z1,z2}}.
									Long formComponentId = (Long)ds.getValue("PREDICTOR_FORM_COMPONENT_ID");
									Long ziaPredictionFormCompId =  (Long)ds.getValue("FORM_COMPONENT_ID");
									Set<Long> dependentZiaPredictionFieldIds = tempMap.get(formComponentId);
									if(dependentZiaPredictionFieldIds==null)
									{
										dependentZiaPredictionFieldIds = new HashSet<Long>();
										tempMap.put(formComponentId, dependentZiaPredictionFieldIds);
									}
									dependentZiaPredictionFieldIds.add(ziaPredictionFormCompId);
									// A prediction field found by the query above is dropped from
									// the pending set, so the older query below runs only while
									// some prediction field is still unresolved.
									if(predictionCompIds.contains(ziaPredictionFormCompId))
									{
										predictionCompIds.remove(ziaPredictionFormCompId);
									}
								}
							}
							// Prediction fields not covered above fall back to the old dependency storage
							if(!predictionCompIds.isEmpty())
							{
								// This query is filtered by form id only, not by the pending ids.
								// Every row it returns is merged, including rows for prediction
								// fields already resolved above; the sets absorb the duplicates.
								try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(FormDBQueryUtil.getOldPredictionDependentFieldsQuery(getFormId())))
								{
									while(ds.next())
									{
										Long formComponentId = (Long)ds.getValue("DEPENDENT_FIELD_ID");
										Long ziaPredictionFormCompId =  (Long)ds.getValue("FORM_COMPONENT_ID");
										Set<Long> dependentZiaPredictionFieldIds = tempMap.get(formComponentId);
										if(dependentZiaPredictionFieldIds==null)
										{
											dependentZiaPredictionFieldIds = new HashSet<Long>();
											tempMap.put(formComponentId, dependentZiaPredictionFieldIds);
										}
										dependentZiaPredictionFieldIds.add(ziaPredictionFormCompId);
									}
								}
							}
						}
						formCompIdVsDependentZiaPredictionFieldIds = tempMap;
					}
				}
			}
			return formCompIdVsDependentZiaPredictionFieldIds;
		}
	
	}
