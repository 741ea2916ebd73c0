/*
 * Renders a subform field inside a live form. fillMetaInfo overrides the LiveField hook to record
 * the subform's display settings in dataMap. For a parent form whose subform has user fields, it
 * also builds a SubformProcessor over a child context cloned from the parent form attributes. That
 * processor is stored under SUBFORMFIELDS_PROCESSOR in processorMap, which the two getters read,
 * and getDataMap returns the field's data map.
 */
package com.zoho.creator.live.dao;

import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.form.LiveField;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.processor.SubformProcessor;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubformFieldDao extends LiveField implements RendererDao,CreatorProcessorHolder{

	/**
	 * Created fresh in each fillMetaInfo call. It holds values by name, so a caller must use the
	 * getter whose cast matches the stored value; SUBFORMFIELDS_PROCESSOR holds a single
	 * processor.
	 */
	private Map<String,Object> processorMap;
	
	public SubformFieldDao(ZCFormField formfield,
			FormLiveContext context) throws Exception {
		super(formfield, context);
		
	}

	@Override
	public CreatorProcessor<?> getProcessor(String name)
	{
		return (CreatorProcessor<?>) processorMap.get(name);
	}
	@Override
	public List<CreatorProcessor<?>> getProcessorsList(String name)
	{
		return (List<CreatorProcessor<?>>) processorMap.get(name);
	}

	@Override
	public DataMap getDataMap() throws Exception
	{
		return getFieldDataMap();
	}

	@Override
	protected void fillMetaInfo() throws Exception
	{
		processorMap=new HashMap<>();
		// Outside the parent form, processorMap stays empty and dataMap gets no subform keys.
		if(context.isParentForm() == false){
			return ;
		}
		ZCForm subForm=field.getRefForm();
		if(subForm.getUserFields().size()>0)
		{
			ZCForm refForm = field.getRefForm();
			ZCApplication zcRefApp;
			// A reference form with a non-zero page id takes its date, time-zone and hour-format
			// settings from its own application; page id 0 uses the application of the form that
			// holds this field.
			if(refForm.getPageId() != 0)
			{
				zcRefApp = refForm.getApplication();
			}
			else
			{
				zcRefApp = field.getForm().getApplication();
			}
			// The child context works on a copy of the parent form attributes aimed at the
			// reference form, and it records this field as its parent.
			FormAttribute formAttr = context.getFormAttr().cloneFormAttr(refForm);
			
			FormLiveContext subformContext=new FormLiveContext(formAttr);
			subformContext.setDateFormat(zcRefApp.getDateFormat());
			subformContext.setTimeZone(zcRefApp.getTimeZone());
			subformContext.setParentField(field);
			subformContext.setIs24HrFormat(zcRefApp.is24HourFormat());
			
			SubformProcessor subformProcessor=new SubformProcessor(subformContext);
			
			
			processorMap.put("SUBFORMFIELDS_PROCESSOR", subformProcessor);
		}
		
		dataMap.put(RendererCons.FIELDCOMPTYPE,field.getDisplayType());
		// Page id 0 marks the new subform type and is stored as the string "true" or "false".
		dataMap.put(RendererCons.ISNEWTYPESUBFORM, ""+(subForm.getPageId()==0));
		dataMap.put(RendererCons.SUBFORMDEFROWS, field.getFormSubFormFieldEntity().getDefRows());
		dataMap.put(RendererCons.SUBFORMMAXROW, field.getFormSubFormFieldEntity().getMaxRows());
		// Apps with C5 Deluge execution check on-add and on-delete row actions for the current
		// access operation; other apps pick the file-based or the plain check depending on
		// isNewPopulation.
		if(CommonUtil.isC5DelugeExecution(field.getForm().getApplication())){
			dataMap.put(RendererCons.SUBFORMHASADDROW, field.hasOnAddRow(getFormAttribute().getAccessType().getOperation()));
			dataMap.put(RendererCons.SUBFORMHASDELETEROW, field.hasOnDeleteRow(getFormAttribute().getAccessType().getOperation()));
		}else{
			dataMap.put(RendererCons.SUBFORMHASADDROW,getFormAttribute().isNewPopulation()?field.hasSubFormOnAddRowFile():field.hasSubFormOnAddRow());
			dataMap.put(RendererCons.SUBFORMHASDELETEROW, getFormAttribute().isNewPopulation()?field.hasSubFormOnDeleteRowFile():field.hasSubFormOnDeleteRow());
		}
		dataMap.put(RendererCons.REFFORMLINKNAME, subForm.getLinkName());
		ZCApplication subFormApp = subForm.getApplication();
		if(subFormApp != null){
			dataMap.put(RendererCons.REFAPPLINKNAME, subFormApp.getApplicationLinkName());
		}

		// New-type subforms, with page id 0, show the field's label; the others show the
		// referenced form's name.
		String refFormDisplayName = LiveUtil.stripHtmlTags(subForm.getPageId() == 0?field.getDisplayName() :subForm.getDisplayName());
		
		dataMap.put(RendererCons.REFFORMDISPNAME, refFormDisplayName);
		dataMap.put(RendererCons.SUBFORMAUTOWIDTH,field.getFormSubFormFieldEntity().getAutoWidth());
	}

}
