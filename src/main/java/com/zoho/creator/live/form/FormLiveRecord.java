/*
 * Holds one form record's data as a key-sorted map plus per-label lookup choices, and renders it
 * for the client. The constructor fills the map in a fixed order: prelims writes the subform flag,
 * form link name and access type, the subclass's processMap adds the record data, and
 * resolveParams then writes request-supplied initial values over matching keys. Factory chooses
 * the subclass from the access type and the form meta. toHashTable turns the map into one value
 * per form field, recursing into subform rows, and caches the result.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.request.FunctionalParam;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the base class of all the forms.This loads the records and functional
 * params .
 * 
 *
 */
public abstract class FormLiveRecord
{
  /**
   * Sorted by key; processMap may swap in a whole new map through setRecordsMap, which drops the
   * entries prelims already wrote.
   */
  private Map<String, Object> recordsMap = new TreeMap<String, Object>();
  private JSONObject lookupChoices = new JSONObject();
  protected LiveRecordConfig config;
  private static final Logger LOGGER = Logger.getLogger(FormLiveRecord.class.getName());

  public enum RecordType
  {
    DEFAULT_RECORD,
    USER_RECORD,
    INTEG_RECORD,
  }

  /**
   * processMap runs inside this superclass constructor, so a subclass's own field initializers
   * have not run yet when it is called; resolveParams comes last so its values replace anything
   * processMap stored under the same key.
   */
  FormLiveRecord(LiveRecordConfig config) throws Exception
  {
    this.config = config;
    prelims();
    processMap();
    resolveParams();
  }

  public FormAttribute getFormAttribute()
  {
    return config.getFormAttribute();
  }

  public ZCForm getForm()
  {
    return config.getForm();
  }

  protected void setRecordsMap(Map<String, Object> recordsMap)
  {
    this.recordsMap = recordsMap;
  }

  public void setData(String key, Object value)
  {
    recordsMap.put(key, value);
  }
  
  public Object getData(String key)
  {
    // Absent keys and null values both come back as "", so callers test emptiness with equals("")
    // rather than a null check, as toHashTable does.
    return recordsMap.get(key) != null ? recordsMap.get(key) : "";
  }

  public Map<String, Object> getRecordsMap()
  {
    return recordsMap;
  }

  public void addLookupChoice(String labelName, JSONArray choices) throws JSONException
  {
    lookupChoices.put(labelName, choices);
  }
  
  public JSONObject getLookupChoices()
  {
    return lookupChoices;
  }

  private void prelims() throws Exception
  {
    // ISSUBFORM is the negation of isParentForm, so a record built for a subform row carries true
    // here.
    setData(RendererCons.ISSUBFORM.name(), !config.isParentForm());
    setData(RendererCons.FORMLINKNAME.toString(), config.getForm().getLinkName());
    setData(RendererCons.FORMACCESSTYPE.toString(), config.getAccessType().getIntVal());
  }


  /**
   * This method resolves the functional params. - Initial values given for the
   * fields.
   */
  protected void resolveParams() 
  {    
    // Without a form attribute nothing is resolved and the map keeps what processMap produced.
    if(config.getFormAttribute() != null)
    {
      Iterator<FunctionalParam> paramsItr = config.getFormAttribute().getFunctionalParams();
      while(paramsItr.hasNext())
      {
        FunctionalParam param = paramsItr.next();
        Object value = param.getValue();
        try
        {
          ZCFormField field = config.getForm().getFormField(param.getName());       
          // If no field matches the parameter name or the value is null, the value is stored
          // unchanged under the parameter name by the setData after the try block.
          if(field != null && value != null)
          {
            String paramVal = value.toString();      
            if(!paramVal.equals(""))
            {
              // Zia fields are skipped outright: continue bypasses the final setData, so the
              // parameter is not stored at all.
              if(field.isZiaField())
              {
                continue;
              }
              else if(field.isLookupField())
              {
                Object displayVal = null;
                if(field.getComponentType().equals(ZCFormField.ComponentType.SINGLE_SELECT))
                {
                  displayVal = new LookupData(field).getSingleSelectLookupDisplayValue(paramVal);
                }
                else
                {
                  displayVal = new LookupData(field).getMultiSelectLookupDisplayValueMap(paramVal.split(","));
                }
                // Only the display value is added here, under the label plus -DISPLAY_VALUE; the
                // raw id string is still stored under the parameter name at the end of the loop.
                // Multi-select lookups split on commas, so "3,7" is looked up as two ids.
                setData(field.getLabelName() + "-DISPLAY_VALUE", displayVal);
              }
              else if(field.isMultiSelectField() && field.getSelectType() == 1)
              {
                // Multi-select fields with select type 1 store a split array under the label name,
                // e.g. "a,b" becomes ["a","b"]; in view-edit mode the array first goes through
                // LiveFormUtil.validateMultiSelectQueryParam. continue skips storing the raw
                // string.
                if(config.getFormAttribute().getAccessType().equals(LiveUtil.AccessType.VIEW_EDIT))
                {
                  setData(field.getLabelName(), LiveFormUtil.validateMultiSelectQueryParam(field,paramVal.split(",")));
                  continue;
                }
                else
                {
                  setData(field.getLabelName(), paramVal.split(","));
                  continue;
                }
              }
              else
              {
                // Component types 22 and 11 are reformatted by the field's getFormattedTime; every
                // other type keeps the string, apart from the type 8 case below.
                if(!(field.getComponentType().getIntValue() == 22 || field.getComponentType().getIntValue() == 11))
                {
                  // Values of component type 8 that start with a space get a leading '+'
                  if(field.getComponentType().getIntValue() == 8 && paramVal.startsWith(" "))
                  {
                    paramVal = paramVal.trim();
                    // Trace: " 123" trims to "123" and becomes "+123"; " +123" trims to "+123" and
                    // is kept as is.
                    paramVal = !paramVal.startsWith("+") ? ("+" + paramVal) : paramVal;
                  }
                }
                else
                {
                  paramVal = field.getFormattedTime(paramVal);
                }
              }
            }
            value = paramVal;
          }
        }
        catch(Exception e)
        {
          // A failure is logged and the loop goes on; value still holds the original parameter
          // value, so that is what the next line stores.
          LOGGER.log(Level.SEVERE,"Error while resolving params ",e);
        }
        setData(param.getName(), value);
      }
    }
  }

  /**
   * Called from the constructor between prelims and resolveParams; implementations put the
   * record's values in through setData or setRecordsMap.
   */
  public abstract void processMap() throws Exception;

  public boolean isParentForm()
  {
    return config.isParentForm();
  }

  public String getParentName()
  {
    return config.getParentField().getLabelName();
  }

  public String getParentFormName() throws DataAccessException, MissingMetaObjectException
  {
    return config.getParentField().getForm().getLinkName();
  }

  public Long getParentFormCompID() throws DataAccessException, MissingMetaObjectException
  {
    return config.getParentField().getFormComponentId();
  }

  public ZCFormField getParentField()
  {
    return config.getParentField();
  }

  public String getRecStatus()
  {
    LiveUtil.Operation status = config.getAccessType().getOperation();
    // Only an ADD operation yields "added"; every other operation yields "nochange", the same
    // strings toHashTable writes as record::status.
    return status == LiveUtil.Operation.ADD ? "added" : "nochange";
  }

  /**
   * Cache for toHashTable: built on the first call and returned as is afterwards, so later setData
   * calls are not reflected in it.
   */
  Hashtable<String, Object> dataMap;

  public static class Factory
  {
    public static FormLiveRecord create(FormAttribute attr) throws Exception
    {
      // For view-edit the record link id from the attribute is copied into the config before the
      // subclass is chosen.
      LiveRecordConfig config = new LiveRecordConfig(attr);
      if(attr.getAccessType().equals(LiveUtil.AccessType.VIEW_EDIT))
      {
        config.setRecordLinkID(attr.getRecLinkID());
      }
      return create(config);
    }

    public static FormLiveRecord create(LiveRecordConfig config) throws Exception
    {
      FormAttribute attr = config.getFormAttribute();
      if(attr.getAccessType().equals(LiveUtil.AccessType.VIEW_EDIT))
      {
        // View-edit forms get an integration record when the form meta marks them third-party,
        // otherwise a user record; every other access type gets a default record.
        return attr.getMeta().isThirdpartyForm() ? create(config, RecordType.INTEG_RECORD) : create(config, RecordType.USER_RECORD);
      }

      return create(config, RecordType.DEFAULT_RECORD);
    }

    public static FormLiveRecord create(LiveRecordConfig config, RecordType type) throws Exception
    {
      switch (type)
      {
        case DEFAULT_RECORD:
          // Each constructor runs the base construction sequence, so the returned record is
          // already filled.
          return new FormDefaultRecord(config);
          
        case USER_RECORD:
          return new FormUserRecord(config);
          
        case INTEG_RECORD:
          return new FormIntegrationRecord(config);
          
          default:
            return null;
      }
    }
  }

  @SuppressWarnings("unchecked")
  public Hashtable<String, Object> toHashTable() throws Exception
  {
    if(dataMap == null)
    {
      dataMap = new Hashtable<String, Object>();
 
      // Only fields with a sequence number above zero are rendered.
      Iterator<ZCFormField> fieldsItr = getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(0));
      while (fieldsItr.hasNext())
      {
        ZCFormField field = (ZCFormField) fieldsItr.next();
        String labelName = field.getLabelName();
        Object data = getData(labelName);
//Not to send  empty params
        if(!data.equals(""))
        {       
          // Subform values are lists of row records; they are rendered only in a parent form and
          // left out otherwise.
          if (field.isSubForm())
          {
            if(config.isParentForm())
            {
              JSONObject subformJSON = new JSONObject();
              FormLiveRecord voidRow = null;
              int defRows = field.getFormSubFormFieldEntity().getDefRows();
              int currRows = 0;
              for (Iterator<FormLiveRecord> subformRowItr = ((List<FormLiveRecord>) data).iterator(); subformRowItr.hasNext();)
              {
                FormLiveRecord subformRec = subformRowItr.next();
                // Rows with a positive RowCount are existing rows, serialized recursively and
                // keyed ID_RowCount with status nochange; a row whose RowCount is not positive is
                // kept as the template for new rows, the last such row winning.
                if (((Integer) subformRec.getData("RowCount")) > 0)
                {
                  JSONObject subformRecJSON = new JSONObject(subformRec.toHashTable());
                  subformRecJSON.put("ID", subformRec.getData("ID"));
                  subformRecJSON.put("record::status", "nochange");
                  subformJSON.put(subformRec.getData("ID") + "_" + subformRec.getData("RowCount"), subformRecJSON);
                  currRows++;
                }
                else
                {
                  voidRow = subformRec;
                }
              }
  
              // Pads up to the subform's default row count with copies of the template row marked
              // added. Example: defRows 3 and two existing rows add one row keyed ID_3; with three
              // or more existing rows nothing is added.
              for (; currRows < defRows; currRows++)
              {
                JSONObject newRowJSON = new JSONObject(voidRow.toHashTable());
                newRowJSON.put("record::status", "added");
                subformJSON.put(voidRow.getData("ID") + "_" + (currRows + 1), newRowJSON);
              }
  
              dataMap.put(labelName, subformJSON.toString());
            }
          }
//For multi select conversion          
          else if(field.isMultiSelectField())
          {
            JSONArray resultArr = new JSONArray();
            // Multi-select data is a JSONArray of objects; only each referFieldValue is kept,
            // emitted as a JSON array string.
            JSONArray valArr = (JSONArray) data;
            for(int i = 0, l = valArr.length(); i < l; i++)
            {
              resultArr.put(valArr.getJSONObject(i).get("referFieldValue"));
            }
            dataMap.put(labelName, resultArr.toString());
          }
//For single select conversion          
          else if(field.isSingleSelectField())
          {
            JSONObject valueJSON = (JSONObject) data;
            // Single-select keeps just the referFieldValue of the stored object.
            dataMap.put(labelName, valueJSON.get("referFieldValue"));
          }
          else
          {
            ZCFormField.ComponentType compType = field.getComponentType();
//HANDLE FOR URL      
            if(compType == ZCFormField.ComponentType.URL)
            {
              JSONObject urlJSON = new JSONObject();
              // Target 1 maps to "new", anything else to "same"; every key carries the label, e.g.
              // zcurl-Website for a field labelled Website.
              String target = field.getFormUrlFieldEntity().getTarget()==1?"new":"same";
              Hashtable urlValHash = AppCreatorUtil.parseUrlString((String) data);
              urlJSON.put("zcurl-"+labelName,urlValHash.get("zcurl"));
              urlJSON.put("zctarg-"+labelName,target);
              if(urlValHash.get("zclnkname")!=null)
              {
                urlJSON.put("zclnkname-"+labelName,urlValHash.get("zclnkname"));
              }
              if(urlValHash.get("zctitle")!=null)
              {
                urlJSON.put("zctitle-"+labelName,urlValHash.get("zctitle"));
              }
              dataMap.put(labelName, urlJSON.toString());
            }
//HANDLE FOR IMAGE            
            else if(compType == ZCFormField.ComponentType.IMAGE)
            {
              JSONObject imageJSON = new JSONObject();
              boolean isLocalImgSRC = false;
              Hashtable imageValHash = AppCreatorUtil.parseImgString((String) data);
              String imgsrcval = (String)imageValHash.get("imgsource");
              if(imgsrcval!=null && imgsrcval!="" && imgsrcval.startsWith("/sharedBy/appLinkName/"))
              {
                isLocalImgSRC = true;
              }
              // Image type 2 is used when the source lies under /sharedBy/appLinkName/ or the
              // field's own image type is 2; otherwise 1.
              int zcImgType = (isLocalImgSRC||field.getImageType()==2)?2:1;
              if(imageValHash.get("imgsource")!=null)
              {
                imageJSON.put("zcsource-"+labelName,imageValHash.get("imgsource"));
              }
              if(imageValHash.get("imgfieldlink")!=null)
              {
                imageJSON.put("zcfieldlink-"+labelName,imageValHash.get("imgfieldlink"));
              }
              if(imageValHash.get("imgtitle")!=null)
              {
                imageJSON.put("zctitle-"+labelName,imageValHash.get("imgtitle"));
              }
              if(imageValHash.get("imgalttext")!=null)
              {
                imageJSON.put("zcalttext-"+labelName,imageValHash.get("imgalttext"));
              }
              imageJSON.put("zcimagetype-"+labelName,zcImgType);
              imageJSON.put("addToStore",false);
              dataMap.put(labelName, imageJSON.toString());
            }
            else
            {
              // Any other field is sent as its string form via concatenation.
              dataMap.put(labelName, data + "");
            }
          }
        }
      }
    }
    return dataMap;
  }
}
