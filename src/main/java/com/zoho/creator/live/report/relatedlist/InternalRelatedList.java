/*
 * Serves a related list whose records are linked to a base record through a lookup field.
 * getRelatedListDataMap finds the stored related-list entry for the block and checks whether the
 * linking field sits on the base form or the related form. It then builds a criteria for the
 * linked records and fetches one page of them through Finder. getFilterCriteriaForRelatedReport
 * turns the view's encoded filter string into criteria over the related form's fields.
 * fillRelatedBlockInfo writes the relation details, the add-record permission and the sorting into
 * the block JSON. All three methods read dataBlock and viewAttr, so they need the two-argument
 * constructor.
 */
package com.zoho.creator.live.report.relatedlist;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.APIFormatter;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.report.data.MobileViewRecordsFormatter;
import com.zoho.creator.live.report.data.Range;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.ua.UAFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternalRelatedList extends RelatedList
{
  /**
   * Both stay null under the no-argument constructor, and every data method dereferences them.
   */
  private DataBlock dataBlock=null;
  private ViewAttribute viewAttr=null;
  private static Logger logger = Logger.getLogger(InternalRelatedList.class.getName());

  public InternalRelatedList(ViewAttribute viewAttr,DataBlock dataBlock)
  {
    this.viewAttr=viewAttr;
    this.dataBlock=dataBlock;
  }

  /**
   * Holds one stored related-list row (Internal_Related_List) of a report template, without a
   * data block to render.
   */
  public InternalRelatedList()
  {
  }

  /**
   * Values of one stored row, set through the setters; none of the data methods here reads them.
   */
  private Long relatedListId=null;
  private Long autoViewId=null;
  private Long relatedFormComponentId=null;
  private int relatedListType;

  public Long getRelatedListId()
  {
    return relatedListId;
  }

  public void setRelatedListId(Long relatedListId)
  {
    this.relatedListId=relatedListId;
  }

  public Long getAutoViewId()
  {
    return autoViewId;
  }

  public void setAutoViewId(Long autoViewId)
  {
    this.autoViewId=autoViewId;
  }

  public Long getRelatedFormComponentId()
  {
    return relatedFormComponentId;
  }

  public void setRelatedFormComponentId(Long relatedFormComponentId)
  {
    this.relatedFormComponentId=relatedFormComponentId;
  }

  public int getRelatedListType()
  {
    return relatedListType;
  }

  public void setRelatedListType(int relatedListType)
  {
    this.relatedListType=relatedListType;
  }
  
  @Override
  public JSONArray getRelatedListDataMap() throws Exception
  {
    String identifier=dataBlock.getBaseIdentifier();
    ZCView zcView=dataBlock.getBaseZCView();
    ZCForm form=zcView.getBaseForm();
    ZCView relatedView=dataBlock.getZCView();
    ZCForm relatedForm=relatedView.getBaseForm();
    
    // The request's device type is mapped through the view configuration and then to a template
    // type; this picks the report template that holds the block's related-list entry.
    Integer actualDeviceType = viewAttr.getDeviceType();
    Integer deviceType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, zcView);
    Integer templateType = LayoutConstants.getTemplateType(deviceType,true);
    ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
    Internal_Related_List internalRelatedList=zcReportTemplate.getInternalRelatedListEntity(identifier);
    Long formComponentId=internalRelatedList.getFormComponentId();
    // A linked-view context supplies the record id under destrecordid; otherwise the request's own
    // record link id is used.
    Object recLinkId = viewAttr.getLinkedViewInfo() != null ? viewAttr.getLinkedViewInfo().get("destrecordid") : viewAttr.getRecLinkID();
    // True when the stored component id is a field of the base form, so the base record holds the
    // links. Otherwise the field is on the related form and points back to the base record.
    Boolean isSameRelationShip=form.getFormField(formComponentId)!=null;
    ZCFormField relatedFormField=isSameRelationShip?form.getFormField(formComponentId):relatedForm.getFormField(formComponentId);
    // Name of the column that the lookup field refers to; the record criteria filter on it.
    String criteriaColumnName = MetaManagerBeanImpl.getInstance().getFormField(relatedFormField.getFormSelectOptionEntity().getRefFormComponentId()).getColumnName();
    // Stored in the view attributes under relatedFormField so that later steps reading them can
    // reach the field.
    viewAttr.setAttrVal("relatedFormField", relatedFormField);
    Criteria recordCriteria=null;
    if(isSameRelationShip)
    {
      // Collect the linked record ids held by the base record's field
      RecordQuery recordQueryImplFromSameRel=RecordQuery.getInstance(form.getFormId());
      recordQueryImplFromSameRel.addSelectField(FormFieldSet.getInstance(new Long[]{relatedFormField.getFormComponentId()}));
      // Selects only the base record whose record link id matches, reading just the linking field.
      recordQueryImplFromSameRel.setCriteria(ZCCriteria.get(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID), recLinkId, 0));
      // Records arrive in batches of a hundred; the do-while loop reads the current batch and
      // fetches the next until fillNextBatch returns false.
      RecordSet rset = QueryManager.getInstance().getRecordSet(recordQueryImplFromSameRel, CPAEnums.BatchSize.HUNDRED);
      logger.log(Level.INFO, "RecordSet \n\n\n "+rset);
      logger.log(Level.INFO, "ZCFormField \n\n\n "+relatedFormField.getFormComponentId());
      List<Object> recLinkIdList = new ArrayList<Object>();
      do {
           Iterator<Optional<Record>> recordsItr = rset.getRecords();
           while (recordsItr.hasNext()) {
				Optional<Record> optRecord = recordsItr.next();
				if (optRecord.isPresent()) {
					Record record = optRecord.get();
					// For component type 13 the value is a list. Long items are taken as ids, and
					// for Record items the value of the field's referenced component is taken; any
					// other item is skipped. Other types add the single value as it is, which may
					// be null.
					if (relatedFormField.getComponentType().getIntValue() == 13) {
						List valList = (List) record.getValue(relatedFormField.getFormComponentId()); 
						if(valList!=null){
							int valListSize = valList.size();
							for(int k=0;k<valListSize;k++){
								if(valList.get(k) instanceof Long){
									recLinkIdList.add(valList.get(k));
								}else if(valList.get(k) instanceof Record){
									Record subformReccord = (Record)valList.get(k);
									recLinkIdList.add(subformReccord.getValue(relatedFormField.getRefFormComponentId()));
								}
							}
						}
					}else{
						recLinkIdList.add(record.getValue(relatedFormField.getFormComponentId()));
					}
				}
           }
       } while (rset.fillNextBatch());   	  
      // Related records are matched against every collected id at once, using operator code 8 with
      // the id array.
      recordCriteria = ZCCriteria.get(
			new Column(relatedForm.getTableName(), criteriaColumnName),
			recLinkIdList.toArray(), 8);
    }
    else
    {
      // Related records are those whose lookup column, under the referenced form's table alias,
      // matches the base record id.
      recordCriteria=ZCCriteria.get(new Column(relatedFormField.getRefFormTableAlias(), criteriaColumnName), recLinkId, 0);
    }
    Range relatedListRange=Range.getInstance(relatedView,viewAttr);
    Integer startIndex=1;
    // A fromIDX of -1 means no start was given, so paging starts at 1; each page is capped at 50
    // records.
    if(viewAttr.getFromIDX().intValue()!=-1)
    {
      startIndex=viewAttr.getFromIDX();
    }
    relatedListRange.setFrom(startIndex);
    relatedListRange.setLimit(50);
    // These flags are set before Finder is built, so the Finder created from viewAttr can read
    // them.
    viewAttr.setAttrVal("isRelatedView", true);
    viewAttr.setAttrVal("baseidentifier", dataBlock.getBaseIdentifier());
    Finder finder=Finder.getInstance(relatedView, zcView, viewAttr, zcView.getApplication(), relatedListRange, recordCriteria);
    // accessMode must be set, since equals is called on it. In API mode, a version that compares
    // as 1 against "2.0" gets the mobile records formatter, and any other version, including
    // "2.0", gets the API formatter.
    if(viewAttr.getAttrVal("accessMode").equals("apiMode")) {	
		String apiVersion = viewAttr.getAttrVal("zcversion").toString();
		boolean aboveVersion2_0 = ApiUtil.versionCompare(apiVersion,"2.0") == 1 ? true : false;
		if(aboveVersion2_0) {
			MobileViewRecordsFormatter mobileViewRecordsFormatter = new MobileViewRecordsFormatter();
			finder.setFormatter(mobileViewRecordsFormatter);
		}else {
			APIFormatter apiFormatter = new APIFormatter();
			finder.setFormatter(apiFormatter);
		}
	}
    JSONArray dataJSONArray=(JSONArray)finder.getData();
    JSONArray recordList=new JSONArray();
    // Only the data array of the first result element is read, and its rows are copied into a new
    // array. An empty result gives an empty array.
    if(dataJSONArray.length()!=0){
      dataJSONArray=dataJSONArray.getJSONObject(0).getJSONArray("data");
      for(int recordIndex=0;recordIndex<dataJSONArray.length();recordIndex++)
      {
        JSONObject recordObject=dataJSONArray.getJSONObject(recordIndex);
        recordList.put(recordObject);
      }
    }

    return recordList;
  }
  /**
   * Parses a filter string of ";"-separated entries, each "name:value", skipping "All" and
   * CustomFilter entries. A value split by the comma escape token gives alternatives that are
   * ORed, and the groups of different entries are ANDed. For example, Status with values Open and
   * Closed yields (Status = Open OR Status = Closed). The result is null when no field entry
   * exists. A null filter value, or an entry without a colon, throws.
   */
  public Criteria getFilterCriteriaForRelatedReport() throws Exception
  {
    ZCForm relatedForm=dataBlock.getZCView().getBaseForm();
    ZCApplication app = dataBlock.getBaseZCView().getApplication();
    Criteria filterCrit=null;
    String filterVal = viewAttr.getFilterVal();
    List filterValList = new ArrayList();
    String[] filterValArr = filterVal.split(";");
    for(int filterCount=0;filterCount<filterValArr.length;filterCount++){
      String filter = filterValArr[filterCount];
      if(!"All".equals(filter)){
        int colonIDX = filter.indexOf(":");
        String delugeName = filter.substring(0, colonIDX);
        String critVal = filter.substring(colonIDX + 1);
        // Restore characters that were escaped in the filter value
        critVal = critVal.replaceAll("@#zohocolon#@", ":");
        critVal = critVal.replaceAll("@#zohosemicolon#@", ";");
        critVal = critVal.replaceAll("@#zohoquots#@", "\"");
        critVal = critVal.replaceAll("zohooslash", "/");
        if(!delugeName.equalsIgnoreCase("CustomFilter")){
          String[] filterMulArr = critVal.split("@#zoho-comma#@");
          for(int idx = 0; idx < filterMulArr.length; idx++){
            filterValList.add(delugeName + ":" + filterMulArr[idx]);
          }
          // The view name is needed to resolve the table alias of a plain deluge name further
          // down.
          String nViewName = AppCreatorUtil.getNViewName(relatedForm.getFormId());
          Integer mappingCompType = 0;
          Long mappingCompFCID = -1L;
          Long formCompId=null;
          Integer compType = null;
          ZCFormField formField = null;
          // A dotted name like "Lookup.Field" resolves Field on the lookup's referenced form;
          // compType and mappingCompType then both hold the referenced field's type.
          if(delugeName.indexOf(".") != -1){
            String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
            delugeName = delugeName.substring(delugeName.indexOf(".") + 1);
            ZCFormField mappingFormField = relatedForm.getFormField(mappingCompName);
            ZCForm refForm = mappingFormField.getRefForm();
            ZCFormField refformField = refForm.getFormField(delugeName);
            formField = refformField;
            mappingCompType = refformField.getComponentType().getIntValue();
            mappingCompFCID = mappingFormField.getFormComponentId();
            formCompId = refformField.getFormComponentId();
            compType = refformField.getComponentType().getIntValue();
          }
          else{
            formField = relatedForm.getFormField(delugeName);
            formCompId = formField.getFormComponentId();
            compType = formField.getComponentType().getIntValue();
          }
          DataObject pathDobj = DataAccess.constructDataObject();
          String tableAliasName = null;
          // For mapping types 33 and 34 the alias is the mapping field's component id joined by
          // "_" to the table name from getALTableName; for example, id 5001 gives "5001_" followed
          // by that name.
          if((mappingCompType == 33) || (mappingCompType == 34)){
            String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
            tableAliasName = mappingCompFCID + "_" + alTableName;
          }
          else
          {
            tableAliasName = ReportsUtil.getTableAliasFromDelugeName(delugeName, nViewName,pathDobj);
          }
          // Types 12 and 13 compare against the referenced field's column under the alias. Types
          // 10 and 22 build date criteria using the application's time zone and date format. All
          // other types compare the field's own column.
          if(compType == 12 || compType == 13)
          {
            String columnName = (formField.getRefFormField()).getColumnName();
            Criteria tempCrit = null;
            for(int valIDX = 0; valIDX < filterMulArr.length;valIDX++)
            {
              Criteria mulCrit=new Criteria(new Column(tableAliasName,columnName), filterMulArr[valIDX], 0);
              tempCrit = tempCrit==null ? mulCrit : tempCrit.or(mulCrit);
            }
            filterCrit = filterCrit==null ? tempCrit : filterCrit.and(tempCrit);
          }
          else if(compType == 10 || compType == 22)
          {
            Criteria tempCrit = null;
            for(int valIDX = 0; valIDX < filterMulArr.length;valIDX++)
            {
              Criteria mulCrit = AppCreatorUtil.getCriteriaForDateCrit(formCompId,filterMulArr[valIDX],app.getTimeZone(),app.getDateFormat());
              tempCrit = tempCrit==null ? mulCrit : tempCrit.or(mulCrit);
            }
            filterCrit = filterCrit==null ? tempCrit : filterCrit.and(tempCrit);
          }
          else
          {
            String critTableName = relatedForm.getTableName();
            // Falls back to the related form's table only when no alias was found.
            critTableName = tableAliasName!=null ? tableAliasName : critTableName;
            Criteria tempCrit = null;
            for(int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
              Criteria mulCrit = new Criteria(new Column(critTableName, formField.getColumnName()), filterMulArr[valIDX], 0);
              tempCrit = tempCrit==null ? mulCrit : tempCrit.or(mulCrit);
            }
            filterCrit = filterCrit==null ? tempCrit : filterCrit.and(tempCrit);
          }
        }
      }
    }
    return filterCrit;
  }
  @Override
  public void fillRelatedBlockInfo(JSONObject dataBlockJSONObject) throws Exception
  {
    String identifier=dataBlock.getBaseIdentifier();
    ZCView zcView=dataBlock.getBaseZCView();
    ZCForm form=zcView.getBaseForm();
    ZCView relatedView=dataBlock.getZCView();
    ZCForm relatedForm=relatedView.getBaseForm();
    // Maps the request's device type by the view configuration, as getRelatedListDataMap does.
    Integer deviceType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(viewAttr.getDeviceType(), zcView);
    Integer templateType = LayoutConstants.getTemplateType(deviceType,true);
    ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
    Internal_Related_List internalRelatedList=zcReportTemplate.getInternalRelatedListEntity(identifier);
    Long formComponentId=internalRelatedList.getFormComponentId();
    Boolean isSameRelationShip=form.getFormField(formComponentId)!=null;
    ZCFormField relatedFormField=isSameRelationShip?form.getFormField(formComponentId):relatedForm.getFormField(formComponentId);
    String relatedAppLinkName = relatedFormField.getForm().getApplication().getApplicationLinkName();


    dataBlockJSONObject.put("RELATED_FIELD_FORM_COMPONENT_ID", relatedFormField.getFormComponentId());
    dataBlockJSONObject.put("RELATED_FIELD_DELUGE_NAME", relatedFormField.getLabelName());
	// Environment apps report their production app link name, so the block refers to the
	// production app.
	dataBlockJSONObject.put("RELATED_APP_LINK_NAME", EnvironmentUtil.isEnvironmentApp(relatedAppLinkName)? EnvironmentUtil.getProductionAppLinkName(relatedAppLinkName) : relatedAppLinkName);
    
    dataBlockJSONObject.put("RELATED_VIEW_ID", relatedView.getViewId());
    dataBlockJSONObject.put("RELATED_FORM_LINK_NAME", isSameRelationShip ? form.getFormLinkName() : relatedForm.getFormLinkName());
    dataBlockJSONObject.put("ISSAMEFORMRELATION", isSameRelationShip);
    // VISIBILITY comes from UAFormField's accessibility result for the linking field.
    dataBlockJSONObject.put("VISIBILITY", UAFormField.getInstance(relatedFormField.getFormComponentId()).isFieldAccessible());
    boolean isShowToAddRecord = false;
    // Add-record is offered only when the link is on a separate related form and is not a subform
    // field. In that case the related form's add permission decides.
    if(!isSameRelationShip && form.getFormId() != relatedForm.getFormId())
    {
      if(!(relatedFormField.isSubForm()))
      {
        UAForm uaForm = UAForm.getInstance(relatedForm.getFormId(), relatedForm.getApplicationId());
        isShowToAddRecord = uaForm.isAddRecordAllowed();
      }
    }
    boolean isViewSortingPresented=false;
    // Each sort entry is a String array whose index 1 holds the direction and index 2 the field;
    // the entries are copied unchanged into VIEW_SORTING.
    List sortByList = viewAttr.getOrderByList(true);
    if(!sortByList.isEmpty())
    {
      List finalList = new ArrayList();
      String orderStr = "";
      for(int i= 0;i<sortByList.size();i++)
      {
        String[] orderArr = (String[]) sortByList.get(i);
        String isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ?  "true" : "false";

        orderStr += orderArr[2] + ":" + isAsc + ";";
        finalList.add(sortByList.get(i));
      }
      dataBlockJSONObject.put("VIEW_SORTING",finalList);
    }
    // The flag is true exactly when a sort order exists, and in that case VIEW_SORTING has also
    // been set.
    dataBlockJSONObject.put("ISVIEW_SORTING", !sortByList.isEmpty());
    dataBlockJSONObject.put("ISSHOW_ADDRECORD", isShowToAddRecord);
  }
}
