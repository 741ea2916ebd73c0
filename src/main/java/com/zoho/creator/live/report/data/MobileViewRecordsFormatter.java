/*
 * Turns the values of one record in a report into plain strings and JSON for a mobile client, one
 * formatX override per kind of field. Most overrides simply map a null or empty value to an empty
 * result. formatImage rewrites an img tag's source path using the request's scope, application,
 * view and record, then pulls out the bare URL. The subform, lookup and related-field methods walk
 * the inherited record's related records and collect each one's display value. They then report
 * the count through ViewUtil.validateMultiSelectData. Request context comes throughout from the
 * thread-bound Variables in AuthUtil.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class MobileViewRecordsFormatter extends APIFormatter
{
	private static final Logger LOGGER = Logger.getLogger(MobileViewRecordsFormatter.class.getName());
	
	/**
	 * Set through setIsFullImgValNeeded; formatImage reads it to decide whether to prefix the
	 * image path with scheme and host.
	 */
	public boolean isFullImgValNeeded = false;
	
	@Override
	public Object formatDefault(ZCViewField field,ZCFormField fField, Object value) throws Exception
	{
		// Gives the client an empty string instead of a JSON null; any other value passes through
		// unchanged.
		if(value == null)
		{
			value = "";
		}
		return value;
	}
	
	@Override
	public void setIsFullImgValNeeded(boolean isNeeded)
	{
		this.isFullImgValNeeded = isNeeded;
	}
	
	@Override
	public Object formatImage(ZCViewField field,ZCFormField fField, Object value) throws Exception
	{
		if(value == null || value.toString().isEmpty())
		{
			return "";
		}
		String returnValue = value.toString();
		ZCView view = field.getView();
		// The path is rewritten only when the value is an img tag whose source holds the
		// /sharedBy/ marker. For example,
		// "/sharedBy/appLinkName/viewLinkName/fieldName/image/x.jpg" with scope s, app a1, view v,
		// record 5 and field Photo, and no private key, becomes
		// "/s/a1/v/5/Photo/image-download/x.jpg".
		if(returnValue.indexOf("<img") != -1 && returnValue.indexOf("src") != -1 && returnValue.indexOf("/sharedBy/") != -1)
		{
			// The record's link ID is read from the first field (index 0) of the field's form;
			// when it is missing or empty, the view segment carries no record ID.
			Object recordLinkID = record.getValue(field.getFormField().getForm().getFormField(0).getFormComponentId());
			returnValue = returnValue.replaceAll("/sharedBy/", "/"+((Variables)AuthUtil.variables.get()).getScope().getScopeName()+"/");
			returnValue = returnValue.replaceAll("appLinkName", ((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName());
			if(recordLinkID != null && !recordLinkID.equals("")) 
			{
				// For a Creator 5 application shown as a related view, the path names the parent
				// view rather than this field's own view.
				if(ZohoCreatorUtil.isCreator5App(((Variables)AuthUtil.variables.get()).getApplication().getAppId()) && viewAttr.getAttrVal("isRelatedView") != null && Boolean.parseBoolean(viewAttr.getAttrVal("isRelatedView").toString()))
				{
					returnValue = returnValue.replaceAll("viewLinkName", parentView.getViewLinkName()+"/"+recordLinkID);
				}
				else
					returnValue = returnValue.replaceAll("viewLinkName", view.getViewLinkName()+"/"+recordLinkID);
			}
			else
			{
				returnValue = returnValue.replaceAll("viewLinkName", view.getViewLinkName());
			}
			// A field inside the view's own subview uses its label alone; otherwise the mapping
			// select field's label is put in front, as in "Items.Photo".
			String fieldName = field.isInLocalSubView() ? field.getFormField().getLabelName() : field.getMappingSelectField().getLabelName() + "." + field.getFormField().getLabelName();
			returnValue = returnValue.replaceAll("fieldName", fieldName);
			String imageDownload = "/image-download/";
			// When the request carries a private key, it is placed in the path after
			// /image-download/.
			String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey();
			if(StringUtils.isNotEmpty(privateKey)){
				imageDownload = imageDownload+privateKey+"/";
			}
			returnValue = returnValue.replaceAll("/image/", imageDownload);
		}
		if(returnValue.indexOf("<img") != -1 && returnValue.indexOf("src") != -1)
		{
			try
			{
				Elements imgDoc = Jsoup.parse(returnValue).select("img[src]");
				// Takes the first matched img and prefers its downqual attribute over src.
				returnValue = imgDoc.hasAttr("downqual") ? imgDoc.attr("downqual") : imgDoc.attr("src");
			}
			catch(Exception exp)
			{
				LOGGER.log(Level.SEVERE, "Corruption in Image");
				// If parsing throws, this falls back to plain text: it strips the exact prefix
				// '<img src = "' and cuts at the next double quote, leaving the bare path.
				returnValue = returnValue.replace("<img src = \"", "");
				if(returnValue.indexOf("\"") > 0)
				{
					returnValue = returnValue.substring(0, returnValue.indexOf("\""));
				}
			}
		}
		Variables vars = (Variables)AuthUtil.variables.get();
		// Customer portal requests use the host the request came in on; all others use the
		// configured domain of the creatorexportserver.
		String creatorurl=vars.isCustomerPortal()?vars.getRequest().getServerName():PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		return isFullImgValNeeded ? (vars.getRequest().getScheme()+"://"+creatorurl+returnValue) : returnValue;
	}

	@Override
	public Object formatFileUpload(ZCViewField field,ZCFormField fField, Object value) throws Exception
	{
		String returnValue = "";
		if(value == null || value.toString().isEmpty())
		{
			return "";
		}
		// The value may list several files separated by commas; the loop keeps overwriting, so the
		// last entry is returned. For "a.pdf,b.pdf" the result is "b.pdf".
		String[] fileArray = value.toString().split(",");
		for(String file : fileArray)
		{
			returnValue = file;
		}
		return returnValue;
	}
	
	@Override
	public Object formatAudioUpload(ZCViewField field, Object value) throws Exception 
	{
		// An empty or null value gives an empty JSON object rather than an empty string.
		JSONObject opAudioFile = new JSONObject();
		if(value == null || value.toString().isEmpty())
		{
			return opAudioFile;
		}
		// As with file uploads, each comma-separated entry overwrites the last, so value and size
		// describe the last file.
		String[] fileArray = value.toString().split(",");
		for(String file : fileArray)
		{
			String fileDispVal = file;
			opAudioFile.put("value", fileDispVal);
			opAudioFile.put("size", getsize(file, 138));
		}
		return opAudioFile;
	}

	@Override
	public Object formatVideoUpload(ZCViewField field, Object value) throws Exception 
	{
		JSONObject opVideoFile = new JSONObject();
		if(value == null || value.toString().isEmpty())
		{
			return opVideoFile;
		}
		String[] fileArray = value.toString().split(",");
		for(String file : fileArray)
		{
			String fileDispVal = file;
			opVideoFile.put("value", fileDispVal);
			opVideoFile.put("size", getsize(file, 138));
		}
		return opVideoFile;
	}
	
	/**
	 * Reads the size embedded in a stored name between the first and second underscore. For
	 * "ab_2048_clip.mp4" the remaining name is "2048_clip.mp4" and the result is "2048". A name
	 * with one underscore or none gives "".
	 */
	private Object getsize(String fileName, int type)
	{
		String fileSize = "";
		String splitter = "_";
		if(fileName.length() != 0)
		{
			if(fileName.contains(splitter))
			{
				int charIndex = fileName.indexOf(splitter);
				String remainingName = fileName.substring(charIndex + 1, fileName.length());
				int remainIndex = remainingName.indexOf(splitter);
				if(remainIndex != -1)
				{
					fileSize = remainingName.substring(0, remainIndex);
				}
				String zfsFilename= "";
				if(type == 138 || type == 137)
				{
					zfsFilename = remainingName.substring(remainIndex + 1, remainingName.length());
				}
				else if(type == 18)
				{
					zfsFilename = remainingName;
				}
				fileName = zfsFilename;
			}
		}
		return fileSize;
	}
	
	@Override
	public Object formatSignature(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		
		// A null value or a string that is empty after toString gives ""; anything else is
		// returned as it came.
		if (value == null || StringUtils.isEmpty(value.toString())) {
			return ""; 
		}
		
		else {
			
			return value; 
		
		}
			
	}

	
	@Override
	public Object formatSubform(ZCViewField field, ZCFormField fField, Object value) throws Exception
	{
		ZCView view = field.getView();
		ZCView childView = null;
		// A linked view component ID of -1 means the field has no linked view, so there is no
		// child view to look up.
		boolean isLinkedView = field.getLinkedViewCompId().longValue() != -1;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		if(isLinkedView)
		{
			childView = mmb.getView(field.getLinkedViewCompId());
		}
		return getSubFormWrap(isLinkedView, view, childView, field, fField);
	}

	private Object getSubFormWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField, ZCFormField fField) throws Exception
	{
		fField.getRefFormField();
		// Related rows are fetched for the mapping select field in the order given by
		// getSubFormSorting; each one becomes a JSON object holding a value and, when a child view
		// exists, a linkrecid.
		Iterator<Record> relRecs = record.getRelatedRecords(viewField.getMappingSelectField().getFormComponentId(),getSubFormSorting(fField));
		Record relRecord = null;
		JSONArray records = new JSONArray();
		int relRecordCount = 0;
		while(relRecs.hasNext())
		{
			relRecord = relRecs.next();
			if(relRecord == null)
			{
				continue;
			}
			StringBuilder sb = new StringBuilder();
			JSONObject eachrec = new JSONObject();
			String childViewLinkId = "";
			if( childView != null)
			{
				// The child view's base form field named "ID" gives the component whose value
				// links this row to a record in the child view.
				Long idVal = childView.getBaseForm().getFormField("ID").getFormComponentId();
				childViewLinkId = relRecord.getValue(idVal) != null ? relRecord.getValue(idVal).toString() : "";
			}
			if(relRecord.getDisplayValue(viewField.getFormField().getFormComponentId()) != null){
				Object oplist = relRecord.getDisplayValue(viewField.getFormField().getFormComponentId());
				// A list display value is joined with bare commas, for example "a,b,c"; only
				// scalar values get the media and composite handling below.
				if(oplist instanceof List)
				{
					Iterator oplstitr = ((List)oplist).iterator();
					while(oplstitr.hasNext())
					{
						sb.append(oplstitr.next());
						if(oplstitr.hasNext())
						{
							sb.append(",");
						}
					}
				}
				else
				{
					// 20: image, 18: file, 137: audio, 138: video, 36: signature
					int fieldType = viewField.getComponentType().getIntValue();
					if(fieldType == 20) 
					{
						oplist = "<img src = \""+formatImage(viewField, viewField.getFormField(), oplist)+"\" border = \"0\"></img>";
					}
					else if(fieldType == 18) 
					{
						oplist = "<a href = \""+formatFileUpload(viewField, viewField.getFormField(), oplist)+"\" linkname=\""+fField.getLabelName()+"."+viewField.getFormField().getLabelName()+"\" type=\"file\"></a>";
					}
					else if(fieldType == 137) 
					{
						oplist = "<a href = \""+formatFileUpload(viewField, viewField.getFormField(), oplist)+"\" linkname=\""+fField.getLabelName()+"."+viewField.getFormField().getLabelName()+"\" type=\"audio\"></a>";
					}
					else if(fieldType == 138) 
					{
						oplist = "<a href = \""+formatFileUpload(viewField, viewField.getFormField(), oplist)+"\" linkname=\""+fField.getLabelName()+"."+viewField.getFormField().getLabelName()+"\" type=\"video\"></a>";
					}
					else if(fieldType == 36) 
					{
						oplist = "<a href = \""+formatFileUpload(viewField, viewField.getFormField(), oplist)+"\" linkname=\""+fField.getLabelName()+"."+viewField.getFormField().getLabelName()+"\" type=\"signature\"></a>";
					}
					// Composite fields are rendered with formatComposite using the related record,
					// so their parts come from that row.
					if(oplist != null && viewField.getFormField().isCompositeComponent())
					{
						oplist = formatComposite(viewField, oplist, relRecord);
					}
					if(oplist != null && (viewField.getComponentType() == ZCDBFormField.ComponentType.TEXT_AREA || viewField.getComponentType() == ZCDBFormField.ComponentType.TEXT))
					{
						oplist = oplist.toString();
					}
					sb.append(oplist);
				}
			}
			// Each merge field appends its separator even when its value is null, so the positions
			// of later fields in the joined string stay fixed.
			for(ZCViewField mfield: viewField.getSubViewCompsMergeFields())
			{
				Object value = relRecord.getDisplayValue(mfield.getFormField().getFormComponentId());
				if(value != null)
				{
					int fieldType = mfield.getComponentType().getIntValue();
					if(fieldType == 20) 
					{
						value = "<img src = \""+formatImage(mfield, mfield.getFormField(), value)+"\" border = \"0\"></img>";
					}
					else if(fieldType == 18) 
					{
						value = "<a href = \""+formatFileUpload(mfield, mfield.getFormField(), value)+"\" linkname=\""+fField.getLabelName()+"."+mfield.getFormField().getLabelName()+"\" type=\"file\"></a>";
					}
					else if(fieldType == 137) 
					{
						value = "<a href = \""+formatFileUpload(mfield, mfield.getFormField(), value)+"\" linkname=\""+fField.getLabelName()+"."+mfield.getFormField().getLabelName()+"\" type=\"audio\"></a>";
					}
					else if(fieldType == 138) 
					{
						value = "<a href = \""+formatFileUpload(mfield, mfield.getFormField(), value)+"\" linkname=\""+fField.getLabelName()+"."+mfield.getFormField().getLabelName()+"\" type=\"video\"></a>";
					}
					else if(fieldType == 36) 
					{
						value = "<a href = \""+formatFileUpload(mfield, mfield.getFormField(), value)+"\" linkname=\""+fField.getLabelName()+"."+mfield.getFormField().getLabelName()+"\" type=\"signature\"></a>";
					}
				}
				// Collection values in merge fields are joined with a comma and a space, unlike
				// the main field's bare commas.
				if(value instanceof Collection)
				{
					StringBuilder subsb = new StringBuilder();
					boolean iFlag = true; 
					for(Object v : (Collection)value)
					{
						if(!iFlag)
						{
							subsb.append(", ");
						}
						subsb.append(v);
						iFlag = false;
					}
					value = subsb.toString();
				}
				if(value!=null)
				{
					if(mfield.getFormField().isCompositeComponent())
					{
						value = formatComposite(mfield, value, relRecord);
					}
					if(mfield.getComponentType() == ZCDBFormField.ComponentType.TEXT_AREA || mfield.getComponentType() == ZCDBFormField.ComponentType.TEXT)
					{
						value = value.toString();
					}
					sb.append(mfield.getMergeSeparator()).append(value);
				}
				else
				{
					sb.append(mfield.getMergeSeparator());
				}
			} 
			// linkrecid is added only when a child view gave a non-empty ID.
			if(!"".equalsIgnoreCase(childViewLinkId))
			{ 
				eachrec.put("linkrecid", childViewLinkId);
			}
			eachrec.put("value", sb);
			records.put(eachrec);
			relRecordCount++;
			// The count is incremented before the check, so the loop stops after the 2501st row.
			if(relRecordCount > 2500){
				break;
			}
		}
		// The row count is passed with true here; formatLookup and formatRelated pass false.
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, true, this, String.valueOf(record.getValue(idField)));
		return records;
	}
	
	
	@Override
	public Object formatLookup(ZCViewField field, ZCFormField fField, Object value) throws Exception 
	{
		if (value == null) {
			return "";
		}
		ZCView view = field.getView();
		ZCView childView = null;
		boolean isLinkedView = field.getLinkedViewCompId().longValue() != -1;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// idVal stays 0 and formSelectFields stays null unless the linked child view exists; in
		// that case values are returned bare, without linkrecid.
		Long idVal = 0L;
		Iterator<Record> formSelectFields = null;
		if(isLinkedView)
		{
			childView = mmb.getView(field.getLinkedViewCompId());
			if(childView != null)
			{
				idVal = childView.getBaseForm().getFormField("ID").getFormComponentId();
				formSelectFields = record.getRelatedRecords(fField.getFormComponentId());
			}
		}
		if(value instanceof Collection){
			
			JSONArray sb = new JSONArray();
                        Object wrapvalue = null;
			int relRecordCount = ((Collection)value).size();
			// The check runs on the collection's size before any value is formatted.
			ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this, String.valueOf(record.getValue(idField)));
			for(Object val : (Collection)value){
                            wrapvalue = getLookupWrap(isLinkedView, view, childView,field, val);
                            if(formSelectFields!=null)
                            {
                               JSONObject wrappedValue = new JSONObject();
                               // One related record is taken per value, so values and related
                               // records are paired in order; there must be at least as many
                               // related records as values.
                               Record formSelectField = formSelectFields.next();
                               String childViewLinkId = formSelectField.getValue(idVal) != null ? formSelectField.getValue(idVal).toString() : "";
                               wrappedValue.put("value",wrapvalue);
                               wrappedValue.put("linkrecid", childViewLinkId); 
                               sb.put(wrappedValue);
                            }
                            else
                            {
                                sb.put(wrapvalue);
                            }
			}
			return sb;
		}else{
                        // A single value is paired with the first related record, when a child
                        // view exists.
                        Object wrapvalue = getLookupWrap(isLinkedView, view, childView, field, value);
                        if(formSelectFields!=null)
                        {
                            JSONObject wrappedValue = new JSONObject();
                            Record formSelectField = formSelectFields.next();
                            String childViewLinkId = formSelectField.getValue(idVal) != null ? formSelectField.getValue(idVal).toString() : "";
                            wrappedValue.put("value",wrapvalue);
                            wrappedValue.put("linkrecid", childViewLinkId); 
                            return wrappedValue;
                        }
                        else {
                            return wrapvalue;
                        }
                }
	}
	
	private  Object getLookupWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField, Object value) throws Exception
	{
		// Returns the value's string form, or "" for null.
		Object returnValue = value != null ? value.toString() : "";
		return returnValue;
	}

	@Override
	public Object formatRelated(ZCViewField field, ZCFormField fField, Object value) throws Exception
	{
		// Reads related records through the mapping select field and builds one result from the
		// display value of fField in each record.
		Iterator<Record> records = this.record.getRelatedRecords(field.getMappingSelectField().getFormComponentId());
		StringBuilder sb = new StringBuilder();
		Long fcId = fField.getFormComponentId();
		int formCompType = fField.getComponentType().getIntValue();
		JSONArray opJSON = new JSONArray();
		JSONArray composite_op = new JSONArray();
		JSONArray phoneArray = new JSONArray();
		JSONArray arArray = new JSONArray();
		int relRecordCount = 0;
		while(records.hasNext())
		{
			Record rec = records.next();
			// A null display value becomes "" so the type handling below always has a value.
			Object val = rec.getDisplayValue(fcId)!=null? rec.getDisplayValue(fcId):"";
			// For a collection value, each element is converted by type: 20 through formatImage
			// and 21 through formatURL. Elements of type 13 go to opJSON, and all others are added
			// as they are. The array is then appended to sb as JSON text.
			if(val instanceof Collection){
				JSONArray out = new JSONArray();
				String mulsel="";
				for(Object fieldVal : (Collection)val){
					if(formCompType == 20){
						out.put(formatImage(field, fField, fieldVal).toString());
					}else if(formCompType == 21){
						out.put(formatURL(field, fieldVal).toString());
					}
					else if(formCompType == 13)
					{
						opJSON.put(fieldVal);
					}
					else{
						out.put(fieldVal);
					}
				}
				// mulsel is only trimmed and added here when it is non-empty.
				if( !"".equalsIgnoreCase(mulsel) )
				{
					mulsel=mulsel.substring(0,mulsel.lastIndexOf(","));
					opJSON.put(mulsel.trim());
				}
				sb.append(out);
			}
			else
			{
				// Composite values go into their own array rather than into the joined string, and
				// they get no separator.
				if(fField.isCompositeComponent())
				{
					composite_op.put(formatComposite(field, val, rec));
				}
				else
				{
					if(formCompType == 20){
						sb.append(formatImage(field, fField, val).toString());
					}
					else if(formCompType == 39){
						// Type 39 fields that the wrapper reports as AR fields are collected as
						// objects; the others are appended as text.
						if(ZCFormFieldWrapper.getInstance(fField).isARField()){
							arArray.put(formatLinkField(field, fField, val, rec));
						}
						else{
							sb.append(formatLinkField(field, fField, val, rec).toString());
						}
					}
					else if(formCompType == 21)
					{
						sb.append(formatURL(field, val).toString());
					}
					else if(formCompType == 8)
					{
						phoneArray.put(formatPhoneNumber(field, val));
					}
					else
					{
						sb.append(val.toString());
					}
					// The ", " separator is added only while more records follow, so "a, b, c" has
					// no trailing comma. A record skipped by the 2500 cap can still leave one
					// behind.
					sb = (records.hasNext())? sb.append(", "): sb;
				}
			}

			relRecordCount++;
			if(relRecordCount > 2500){
				break;
			}
		}
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this, String.valueOf(record.getValue(idField)));
		// The return value depends on type, in this order: composite, phone (8), AR link (39),
		// type 13, then the joined string. In the first three cases an array with one element is
		// unwrapped, so one related record gives a single value rather than an array.
		if(fField.isCompositeComponent() && composite_op.length()>0)
		{
			if(composite_op.length()==1)
			{
				return composite_op.get(0);
			}
			return composite_op;
		}
		else if(formCompType == 8 && phoneArray.length()>0)
		{
			if(phoneArray.length()==1)
			{
				return phoneArray.get(0);
			}
			return phoneArray;
		}
		else if(formCompType == 39 && ZCFormFieldWrapper.getInstance(fField).isARField() && arArray.length()>0)
		{
			if(arArray.length()==1)
			{
				return arArray.get(0);
			}
			return arArray;
		}
		else if(formCompType == 13 && opJSON.length()>0){
			return opJSON;
		}
		else{
			return sb.toString();
		}
	}
}
