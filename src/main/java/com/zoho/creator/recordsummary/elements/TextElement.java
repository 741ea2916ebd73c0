/*
 * Represents a text block of a record summary whose HTML content can embed field placeholders and
 * image fields. getJSONFromDSImport and getDSTemplate convert an element's JSON between two forms.
 * One refers to fields by label name, under the keys "Fields", "Label_Name" and "Related_Fields".
 * The other refers to them by form component id, under "fields", "formCompId" and "relFields".
 * Each direction builds a placeholder map, and ContentGenerationUtil.getValueString turns that map
 * and the content into the new content. The JSON constructor keeps the content and the id-based
 * field list, and getHtmlTemplate validates each listed field through isValidField before it
 * parses the content with Jsoup and rewrites its img tags.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TextElement implements BaseElement
{
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger("TextElement");
    
    String id;
    /**
     * HTML of the element; isValidField replaces it with the getValueString result, so it changes
     * as fields are validated.
     */
    String content;
    
    /**
     * Holds the same JSONObject instances as insertedFieldsJson, so changes made through this list
     * (relFields pruning, isInsertField) also show in the element's original JSON.
     */
    List<JSONObject> fields;
    JSONArray insertedFieldsJson;
    /**
     * Only handed on to TemplatesUtil and ContentGenerationUtil while img tags are resolved.
     */
    Map<String,Object> contextMap;
    
    JSONObject textElemJsonObj;
    
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
    
    /**
     * Leaves every field null. getJSONFromDSImport and getDSTemplate read only their parameters,
     * so they can be called on an instance built this way.
     */
    public TextElement()
    {
    }

    /**
     * Converts the label-based form to the id-based form. Example: Fields [{"Label_Name":"Name"}]
     * where Name has component id 101 gives valueMap {"Name":"${101}"} and fields
     * [{"formCompId":101}]. Every resolved id is also appended to usedFields, which belongs to the
     * caller. Returns elemJSON itself when Fields is missing or empty, and null when an exception
     * is caught.
     */
    @Override
    public JSONObject getJSONFromDSImport(JSONObject elemJSON,ZCForm form,JSONArray usedFields)
    {
        try
        {
            JSONObject fieldJSONObj = new JSONObject();
            JSONArray fieldsArray = elemJSON.has("Fields") ? elemJSON.getJSONArray("Fields") :  new JSONArray();
            if(fieldsArray.length() == 0)
            {
                return elemJSON;
            }
            JSONArray newFieldsArray = new JSONArray();
            JSONArray newRelFieldsArray = null;
            Map<String,Object> valueMap = new HashMap<>();  
            String fieldContent = elemJSON.has("content") ? String.valueOf(elemJSON.get("content")) : "";
            ZCFormField formfield = null;
        
            for(int i = 0; i < fieldsArray.length(); i++)
            {
                JSONObject fieldJSON = fieldsArray.getJSONObject(i);;
                String formCompLinkName = String.valueOf(fieldJSON.get("Label_Name"));
                // Fields are looked up by link name within the given form only.
                formfield = form.getFormField(formCompLinkName);
                // Recreated for each field so related ids never carry over from one field to the
                // next.
                newRelFieldsArray = new JSONArray();
                if(formfield != null)
                {
                    // Related fields are resolved through the lookup's referenced form; if
                    // getRefForm returns null the loop condition fails at once and no related keys
                    // are added to the map.
                    if(fieldJSON.has("Related_Fields"))
                    {
                        JSONArray relFieldsArray = fieldJSON.getJSONArray("Related_Fields");
                        ZCFormField refFormField = null;
                                ZCForm refForm = formfield.getRefForm();
                                for(int j = 0; j < relFieldsArray.length() && refForm != null; j++)
                                {
                                    refFormField = refForm.getFormField(relFieldsArray.get(j).toString());
                                    if(refFormField == null)
                                    {
                                        // A related name not found in the referenced form maps to
                                        // an empty string and is left out of relFields and
                                        // usedFields.
                                        valueMap.put(formfield.getLabelName() + "." + relFieldsArray.get(j).toString(), "");

                                    }
                                    else
                                    {
                                        // Key is "<label>.<related name>" and value "${<parent
                                        // id>.<related id>}", e.g. label Customer with id 55 and
                                        // related Email with id 77 gives "Customer.Email" ->
                                        // "${55.77}".
                                        valueMap.put(formfield.getLabelName() + "." + relFieldsArray.get(j).toString(), "${"+formfield.getFormComponentId() + "." + refFormField.getFormComponentId() +"}");
                                        newRelFieldsArray.put(refFormField.getFormComponentId());
                                        usedFields.put(refFormField.getFormComponentId());
                                    }
                                }
                            }
                            
                            // The parent's own key is added after its related keys, so usedFields
                            // receives the related ids before the parent id.
                            valueMap.put(formfield.getLabelName(), "${"+formfield.getFormComponentId()+"}");
                            usedFields.put(formfield.getFormComponentId());
                        }
                else
                {
                    // For an unresolved link name, the name and each "<name>.<related>" key map to
                    // an empty string.
                    valueMap.put(formCompLinkName,"");
                    if(fieldsArray.getJSONObject(i).has("Related_Fields"))
                    {
                        JSONArray relFieldsArray = fieldsArray.getJSONObject(i).getJSONArray("Related_Fields");
                        
                        for(int j = 0; j < relFieldsArray.length(); j++)
                        {
                            valueMap.put(formCompLinkName + "." + relFieldsArray.get(j).toString(), "");
                        }
                    }
                }
                JSONObject tempFieldJSONObj = new JSONObject();
                tempFieldJSONObj.put("formCompId", formfield.getFormComponentId());
                // relFields is written only when at least one related field resolved, so an empty
                // array is never emitted.
                if(newRelFieldsArray.length() > 0)
                {
                    tempFieldJSONObj.put("relFields", newRelFieldsArray);
                }
                newFieldsArray.put(tempFieldJSONObj);
            }
            
            // All fields are gathered before this single getValueString call, so the content is
            // rewritten once with the complete map.
            fieldContent = ContentGenerationUtil.getInstance().getValueString(valueMap, fieldContent);
            fieldJSONObj.put("content", fieldContent);
            fieldJSONObj.put("fields", newFieldsArray);
            // A new object holding only content and fields is returned; other keys of elemJSON are
            // not copied.
            return fieldJSONObj;
        }
        catch(Exception e)
            {
                logger.log(Level.SEVERE, "Error occurred while extracting the ds import", e);
            }
            return null;
    }
    
    /**
     * Turns id-based fields into label-based ones. Example: fields
     * [{"formCompId":101,"relFields":[202]}] where 101 is Customer and 202 is Email gives valueMap
     * {"101":"${Customer}","101.202":"${Customer.Email}"} and Fields
     * [{"Label_Name":"Customer","Related_Fields":["Email"]}]. elemJSONObject is changed in place
     * and returned; selFieldsObj is not read. An exception returns an empty JSONObject.
     */
    @Override
    public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj)
    {
        try
        {
            JSONArray fieldsArray = elemJSONObject.has("fields") ? elemJSONObject.getJSONArray("fields") :  new JSONArray();
            if(fieldsArray.length() == 0)
            {
                return elemJSONObject;
            }
            JSONArray newFieldsArray = new JSONArray(); 
            JSONArray newRelFieldsArray = null;
            Map<String,Object> valueMap = new HashMap<>();  
            String fieldContent = elemJSONObject.has("content") ? String.valueOf(elemJSONObject.get("content")) : "";
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCFormField formfield = null;
            for(int i = 0; i < fieldsArray.length(); i++)
            {
                newRelFieldsArray = new JSONArray();
                // Going through toString lets formCompId parse whether stored as a number or a
                // string; a non-numeric value throws NumberFormatException and ends in the outer
                // catch.
                Long formCompId = Long.valueOf(fieldsArray.getJSONObject(i).get("formCompId").toString());
                formfield = null;
                try
                {
                    // A missing field is logged and left null so the rest of the element still
                    // converts.
                    formfield = mmb.getFormField(formCompId);
                }
                catch(MissingMetaObjectException ex)
                {
                    logger.log(Level.SEVERE,"Skipping formfield "+formCompId+" from element",ex);
                }
                if(formfield != null)
                {
                    if(fieldsArray.getJSONObject(i).has("relFields"))
                    {
                        JSONArray relFieldsArray = fieldsArray.getJSONObject(i).getJSONArray("relFields");
                        ZCFormField refFormField = null;
                        for(int j = 0; j < relFieldsArray.length(); j++)
                        {
                            refFormField = null;
                            try
                            {
                                refFormField = mmb.getFormField(Long.valueOf(String.valueOf(relFieldsArray.get(j))));
                            }
                            catch (MissingMetaObjectException e)
                            {
                                logger.log(Level.SEVERE,"Skipping relatedfield "+formCompId+" from element",e);
                            }
                            if(refFormField == null)
                            {
                                valueMap.put(formCompId+"."+relFieldsArray.get(j), "");
                            
                            }
                            else
                            {
                                valueMap.put(formCompId+"."+relFieldsArray.get(j), "${"+formfield.getLabelName() +"."+ refFormField.getLabelName()+"}");
                                // Related_Fields carries label names, mirroring the ids that
                                // relFields held.
                                newRelFieldsArray.put(refFormField.getLabelName());
                            }
                        }
                    }
                    valueMap.put(String.valueOf(formCompId), "${"+formfield.getLabelName()+"}"); 
                }
                else
                {
                    // Keys for an unresolved id and its related ids map to empty strings.
                    valueMap.put(String.valueOf(formCompId),"");
                    if(fieldsArray.getJSONObject(i).has("relFields"))
                    {
                        JSONArray relFieldsArray = fieldsArray.getJSONObject(i).getJSONArray("relFields");

                        for(int j = 0; j < relFieldsArray.length(); j++)
                        {
                            valueMap.put(formCompId + "." + relFieldsArray.get(j), "");
                        }
                    }
                }
                // Unresolved fields still contribute their blanking keys above but are left out of
                // the Fields array.
                if(formfield == null)
                {
                    continue;
                }
                JSONObject tempFieldJSONObj = new JSONObject();
                tempFieldJSONObj.put("Label_Name", formfield.getLabelName());
                if(newRelFieldsArray.length() > 0)
                {
                    tempFieldJSONObj.put("Related_Fields", newRelFieldsArray);
                }
                newFieldsArray.put(tempFieldJSONObj);
            }
            fieldContent = ContentGenerationUtil.getInstance().getValueString(valueMap, fieldContent);
            elemJSONObject.put("content", fieldContent);
            elemJSONObject.put("Fields", newFieldsArray);
            // The id-based key is dropped so the result carries only the label-based Fields.
            elemJSONObject.remove("fields");
            return elemJSONObject;
        }
     catch(Exception e)
     {
         logger.log(Level.SEVERE,"Error occurred in the ds preparation",e);
     }
        return new JSONObject();
    }

    /**
     * Reads content (empty when absent), id and the fields array; an exception is logged and
     * leaves the instance partly set.
     */
    public TextElement(JSONObject textElemJsonObj, Map<String,Object> contextMap)
    {
        try
        {
            this.textElemJsonObj = textElemJsonObj;
            this.contextMap = contextMap;
            
            fields = new ArrayList<JSONObject>();
        
            this.content = textElemJsonObj.has("content")? String.valueOf(textElemJsonObj.get("content")) : "";
            // Without an id, one is generated from System.nanoTime, so it differs on each
            // construction.
            this.id = textElemJsonObj.has("id")? String.valueOf(textElemJsonObj.get("id")) : "u_elem_" + System.nanoTime();
            
            insertedFieldsJson = textElemJsonObj.has("fields") ? textElemJsonObj.getJSONArray("fields") : new JSONArray();
            JSONObject fieldObj = null;
            for(int i = 0; i < insertedFieldsJson.length(); i++)
            {
                fieldObj = insertedFieldsJson.getJSONObject(i);
                fields.add(fieldObj);
            }
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Error Occurred during serialization of TextElement",e);
        }
    }
    
    /**
     * Checks that the field and each of its related fields exist, and as side effects prunes
     * relFields and passes blanking keys for missing ones to getValueString, which rewrites
     * this.content. Returns false when formCompId is absent, the field is missing, a related field
     * is missing, or an exception is caught. Example: {"formCompId":101,"relFields":[202,303]}
     * with 303 not found puts "101.303" -> "" in the map and returns false.
     */
    public boolean isValidField(JSONObject jsonObj) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        try
        {
            Map<String,Object> valuesMap = new HashMap<String,Object>();
            boolean isValid = false;
            if(!jsonObj.has("formCompId"))
            {
                return false;
            }
            ZCFormField formField = null;
            try
            {
                // Any exception from the lookup, not only a missing object, is treated as a
                // missing field.
                formField = mmb.getFormField(Long.valueOf(String.valueOf(jsonObj.get("formCompId"))));
            }
            catch (Exception e)
            {
                logger.log(Level.SEVERE,"Exception",e);
            }
            if(formField != null)
            {
                isValid = true;
                if(jsonObj.has("relFields"))
                {
                    JSONArray relFields = jsonObj.getJSONArray("relFields");
                    JSONArray newrelFields = new JSONArray();
                    for(int i = 0; i < relFields.length(); i++)
                    {
                        ZCFormField refField = null;
                        try {
                            refField = mmb.getFormField(Long.valueOf(String.valueOf(relFields.get(i))));
                            // An id is kept only if its lookup did not throw; ids whose lookup
                            // throws are dropped from relFields.
                            newrelFields.put(relFields.get(i));
                        }
                        catch(Exception e) {
                            logger.log(Level.INFO,e.getMessage(),e);
                        }
                        if(refField == null)
                        {
                            valuesMap.put(formField.getFormComponentId()+"."+ String.valueOf(relFields.get(i)), "");
                            isValid = false;
                        }
                    }
                    // relFields is overwritten on the caller's object, which is also an entry of
                    // fields.
                    jsonObj.put("relFields", newrelFields);
                }
            }
            else
            {
                valuesMap.put(String.valueOf(jsonObj.get("formCompId")), "");
                if(jsonObj.has("relFields"))
                {
                    JSONArray relFields = jsonObj.getJSONArray("relFields");
                    for(int i = 0; i < relFields.length(); i++)
                    {
                        // Related entries here may be nested objects with their own relFields;
                        // each nested id is keyed under the top-level formCompId.
                        if(relFields.get(i) instanceof JSONObject )
                        {
                            if(relFields.getJSONObject(i).has("relFields"))
                            {
                                JSONArray relFieldsArray = relFields.getJSONObject(i).getJSONArray("relFields");

                                for(int j = 0; j < relFieldsArray.length(); j++)
                                {
                                    valuesMap.put(jsonObj.get("formCompId") + "." + relFieldsArray.get(j).toString(), "");
                                }
                            }
                        }
                        else
                        {
                            valuesMap.put(jsonObj.get("formCompId")+"."+ relFields.get(i).toString(), "");
                        }
                    }
                }
            }
            // Runs for valid fields too, with an empty map in that case.
            this.content = ContentGenerationUtil.getInstance().getValueString(valuesMap, this.content);
            return isValid;
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Error Occured during the validation of the consistency of the insert fields",e);
        }
        return false;
    }
    
    /**
     * Validates insert fields first, because isValidField rewrites this.content and the Jsoup
     * parse below must see the rewritten text. Valid fields are marked isInsertField and appended
     * to selFieldsObj, and so is an entry for each image field found.
     */
    public String getHtmlTemplate(JSONArray selFieldsObj)
    {
        try
        {
            for(JSONObject jsonObj : fields)
            {
                if(isValidField(jsonObj)) {
                    jsonObj.put("isInsertField",true);
                    selFieldsObj.put(jsonObj);
                }
            }
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE,"Exception occurred while processing",e);
        }
        // Jsoup.parse wraps the content in html, head and body, and doc.toString() at the end
        // returns that whole document.
        Document doc = Jsoup.parse(this.content);
        Elements imgElems = doc.getElementsByTag("img");
        for(Element elem : imgElems){
            String src = elem.attr("src");
            String formCompID = "";
            String imageId = elem.attr("id");
            // Only img tags with an id are looked up as image fields; others keep formCompID empty
            // and only have src rewritten.
            if(!imageId.isEmpty()) {
                Map<String, String> imageParamMap = new HashMap<String, String>();
                Boolean isImageExists = TemplatesUtil.setParamsFromImgArray(imageId, contextMap , imageParamMap);
                if(isImageExists && imageParamMap.containsKey("formCompId")){
                    formCompID = imageParamMap.get("formCompId");
                    try
                    {
                        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        // An image whose field no longer exists is removed from the document and
                        // its src is not rewritten. If the lookup throws instead, the error is
                        // logged and the image is kept.
                        if(mmb.getFormField(Long.valueOf(formCompID)) ==  null) {
                            elem.remove();
                            continue;
                        }
                    }
                    catch (Exception e)
                    {
                        logger.log(Level.SEVERE,"Exception while verifying image field element inside text",e);
                    }
                    elem.attr("formCompId", formCompID);
                    elem.attr("imagetype", "imgField");
                    try{
                        JSONObject fieldObj = new JSONObject();
                        fieldObj.put("formCompId",formCompID);
                        fieldObj.put("isImageTrue",true);
                        // fieldObj is added before the AR check; isARField set afterwards still
                        // appears because the array holds the same object.
                        selFieldsObj.put(fieldObj);
                        boolean isCompareField=FormFieldMetaUtil.getInstance(Long.valueOf(formCompID)).isARField();
                        if(isCompareField)
                        {
                            // The placeholder joins the id and "arConfig" with no separator, e.g.
                            // "${101arConfig}".
                            elem.attr("arConfig","${"+formCompID+"arConfig}");
                            fieldObj.put("isARField",true);
                        }
                    }
                    catch(Exception e)
                    {
                        logger.log(Level.SEVERE,"Exception occurred while adding fields",e);
                    }
                }
            }

            // Runs for every image not removed above, with an empty formCompID for plain images.
            src = ContentGenerationUtil.getImageUrl(src, formCompID, contextMap);
            elem.attr("src", src);
        }
        return doc.toString();
    }
    
    /**
     * Fixed values, the same for every text element.
     */
    public String getClassName()
    {
        return "zpelement-wrapper text";
    }
    
    public String getElType()
    {
        return "h1";
    }
}
