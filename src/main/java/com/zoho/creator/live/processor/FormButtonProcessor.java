/*
 * Builds the data for a form's button bar and renders it through a template or as client JSON. The
 * anonymous RendererDao builds a DataMap once and caches it; the map holds the form type and an
 * ordered list of per-button maps. Bulk edit gets a single Apply button. Other access types keep
 * only the form's buttons whose action type matches the view, work out a label and event for each,
 * and add a default pair when nothing matches. The client JSON builder turns that same list into a
 * JSONArray of JSONObjects.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormButtonProcessor extends CreatorProcessor<ZCForm>{
	
	/**
	 * Message keys resolved through LiveUtil.getMessage or the translation lookup to give
	 * localized labels.
	 */
	private static final String SUBMIT_KEY="zc.home.submit";
	private static final String UPDATE_KEY="zc.home.update";
	private static final String CANCE_KEY="zc.formlive.cancel";
	private static final String RESET_KEY="zc.formlive.reset";
	private static final String APPLY_KEY="zc.general.apply";
	
	ZCForm form;
	
	/**
	 * Starts as LIVE_FORM and is then always replaced by the constructor argument.
	 */
	LiveUtil.AccessType accessType=LiveUtil.AccessType.LIVE_FORM;
	
	FormAttribute formAttr;
	
	public FormButtonProcessor(FormLiveContext context,LiveUtil.AccessType accessType) throws Exception 
	{
		super(context.getForm());
		this.form= context.getForm();
		this.accessType=accessType;
		this.formAttr=context.getFormAttr();
	}

	@Override
	protected  RendererDao generateDataObject() throws Exception 
	{
		
		return new RendererDao()
		{
			// Stays null until the first getDataMap call. Later calls on the same dao return the
			// same cached map without reading the form again.
			private DataMap dataMap=null;
			@Override
			public DataMap getDataMap() throws Exception 
			{
				if(dataMap==null)
				{
					List<DataMap> formButtons= new ArrayList<DataMap>();
					
					int formType= form.getFormEntity().getFormType();
					boolean hasTranslation =TranslationUtil.hasTranslation();
					// The request locale read here localizes every label chosen from a message key
					// below.
					Variables variables = (Variables) AuthUtil.variables.get();
					Locale locale = variables.getRequest().getLocale();
					
					if(accessType==LiveUtil.AccessType.BULK_EDIT)
					{
						DataMap buttonMap=new DataMap();
						//key button label name for js
						buttonMap.put(RendererCons.BUTTONLABEL_NAME, "Apply");
						
						String applyButtonName=APPLY_KEY;
						
						if(hasTranslation)
						{
							applyButtonName=LiveUtil.getTranslatedValue(APPLY_KEY,"FormButton",locale,false);
						}
						else
						{
							applyButtonName=LiveUtil.getMessage(locale, APPLY_KEY);
						}
						
						buttonMap.put(RendererCons.BUTTONNAME, applyButtonName);
														
						buttonMap.put(RendererCons.BUTTON_TYPE, "submit");
						
						// 61 is ButtonType.BUTTON's intVal, which gives this button the BUTTON
						// default event of 3.
						buttonMap.put(RendererCons.BUTTON_ID, 61);
												
						buttonMap.put(RendererCons.BUTTON_CLASSNAME, "zc-live-primary-btn");
						
						buttonMap.put(RendererCons.BUTTONID, "");
						
						buttonMap.put(RendererCons.BUTTONEVENT, ButtonType.BUTTON.event);
						
						buttonMap.put(RendererCons.BUTTONDESC, "");
						
						formButtons.add(buttonMap);
					}
					else
					{
						// Action type 2 selects edit buttons for VIEW_EDIT. Every other non-bulk
						// access type uses 1, so only buttons with that action type are emitted.
						int actionType=accessType==LiveUtil.AccessType.VIEW_EDIT?2:1;
						
						boolean flag= (formType==1 && accessType==LiveUtil.AccessType.VIEW_ADD) ||  accessType==LiveUtil.AccessType.LOOKUP_ADD;
						
						Iterator<Form_Button> formButtonItr=form.getButtons();
						
						// Read before the loop consumes the iterator. The fallback below needs to
						// know whether the form had any buttons at all, not only matching ones.
						boolean hasButtons=formButtonItr.hasNext();
						
						while(formButtonItr.hasNext())
						{
							Form_Button button=formButtonItr.next();
							Long buttonId=button.getButtonId();
							
							if(button.getActionType().intValue()==actionType)
							{
								DataMap buttonMap=new DataMap();
								
								//key button label name for js
								buttonMap.put(RendererCons.BUTTONLABEL_NAME, button.getLabelName());
								
								// The enum fields are dereferenced below, so this must be one of
								// 61–64; ButtonType.getButton returns null for any other value.
								int buttonType=form.getButtonType(buttonId);
								
								// Reset is recognized by its display name, ignoring case. Cancel
								// is recognized by its button type.
								boolean isResetButton =button.getDisplayName().equalsIgnoreCase(ButtonType.RESET.type);
								
								boolean isCancelButton = buttonType==ButtonType.CANCEL.intVal;
								
								
								ButtonType buttonEnum=ButtonType.getButton(buttonType);
								
								String buttonDisplayName="";
								
								// Label precedence: a translation rebrand keyed "FormButton.<id>"
								// that defaults to the display name; then localized submit/reset
								// text for add buttons or update/cancel text for edit buttons;
								// otherwise the raw display name.
								if(hasTranslation)
								{
									buttonDisplayName=TranslationUtil.getRebrandValue("FormButton."+button.getButtonId(), button.getDisplayName());
								}
								else if(actionType==1 && (button.getDisplayName().equalsIgnoreCase(ButtonType.RESET.type)||button.getDisplayName().equalsIgnoreCase(ButtonType.SUBMIT.type)))
								{
									buttonDisplayName=isResetButton?LiveUtil.getMessage(locale, RESET_KEY):LiveUtil.getMessage(locale, SUBMIT_KEY);
								}
								else if(actionType==2 && (button.getDisplayName().equalsIgnoreCase("update")||button.getDisplayName().equalsIgnoreCase("cancel")))
								{
									buttonDisplayName=isCancelButton?LiveUtil.getMessage(locale, CANCE_KEY):LiveUtil.getMessage(locale, UPDATE_KEY);
								}
								else
								{
									buttonDisplayName=button.getDisplayName();
								}
								
								// On a live standalone form (type 1), non-empty submit or reset
								// values from the form attributes override any label chosen above.
								if(formType==1 && accessType==LiveUtil.AccessType.LIVE_FORM)
								{
									if(buttonType==ButtonType.SUBMIT.intVal && !formAttr.getSubmitVal().isEmpty())
									{
										buttonDisplayName=formAttr.getSubmitVal();
									}
									if(buttonType==ButtonType.RESET.intVal && !formAttr.getResetVal().isEmpty())
									{
										buttonDisplayName=formAttr.getResetVal();
									}
								}
								
																
								buttonMap.put(RendererCons.BUTTONNAME, buttonDisplayName);
								
								buttonMap.put(RendererCons.BUTTON_TYPE, buttonEnum.type);
								
								// BUTTON_ID holds the enum code (61–64). BUTTONID below holds the
								// form's own button id as a string.
								buttonMap.put(RendererCons.BUTTON_ID, (buttonEnum.intVal));
								
								buttonMap.put(RendererCons.BUTTON_CLASSNAME, buttonEnum.className);
								
								buttonMap.put(RendererCons.BUTTONID, ""+buttonId);
								
								Integer buttonEvent=null;
								
								// Event precedence: the button's explicit event, then its on-click
								// handler's event, then the enum default (submit 1, reset 2,
								// cancel and button 3).
								buttonEvent= form.getButtonEvent(buttonId)!=null? form.getButtonEvent(buttonId).intValue():(form.getButtonOnClick(buttonId)!=null? form.getButtonOnClick(buttonId).getEvent().intValue():buttonEnum.event);
								
								
								buttonMap.put(RendererCons.BUTTONEVENT, buttonEvent);
								
								// A null description becomes an empty string. Otherwise HTML tags
								// are stripped before the text is stored.
								String buttonDesc=button.getDescription()!=null?LiveUtil.stripHtmlTags(button.getDescription()):"";
								
								buttonMap.put(RendererCons.BUTTONDESC, buttonDesc);
								
								formButtons.add(buttonMap);
							}
							
						}
						
						
						// Applies when a type-1 form has buttons but none matches the action type.
						// For example, an edit view whose buttons are all action type 1 gets an
						// Update (62) button followed by a Cancel (64) button; an add view gets
						// Submit (62) and Reset (63).
						if(formButtons.size()==0 && formType==1 && hasButtons)
						{
							
							DataMap priButtonMap=new DataMap();
							ButtonType priButtonEnum=ButtonType.getButton(62);						
							priButtonMap.put(RendererCons.BUTTONLABEL_NAME, actionType==2?"Update":"Submit");
							priButtonMap.put(RendererCons.BUTTONNAME,LiveUtil.getMessage(locale, actionType==2?UPDATE_KEY:SUBMIT_KEY));
							priButtonMap.put(RendererCons.BUTTON_TYPE, priButtonEnum.type);
							priButtonMap.put(RendererCons.BUTTON_ID, (priButtonEnum.intVal));
							priButtonMap.put(RendererCons.BUTTON_CLASSNAME, priButtonEnum.className);
							priButtonMap.put(RendererCons.BUTTONID, "");
							priButtonMap.put(RendererCons.BUTTONEVENT, priButtonEnum.event);
							priButtonMap.put(RendererCons.BUTTONDESC, "");
							formButtons.add(priButtonMap);
							
							
							DataMap secButtonMap=new DataMap();
							ButtonType secButtonEnum=ButtonType.getButton(actionType==2?64:63);						
							secButtonMap.put(RendererCons.BUTTONLABEL_NAME, actionType==2?"Cancel":"Reset");
							secButtonMap.put(RendererCons.BUTTONNAME,LiveUtil.getMessage(locale, actionType==2?CANCE_KEY:RESET_KEY));
							secButtonMap.put(RendererCons.BUTTON_TYPE, secButtonEnum.type);
							secButtonMap.put(RendererCons.BUTTON_ID, (secButtonEnum.intVal));
							secButtonMap.put(RendererCons.BUTTON_CLASSNAME, secButtonEnum.className);
							secButtonMap.put(RendererCons.BUTTONID, "");
							secButtonMap.put(RendererCons.BUTTONEVENT, secButtonEnum.event);
							secButtonMap.put(RendererCons.BUTTONDESC, "");
							formButtons.add(secButtonMap);
						}
					}
					// The result map is created only after the button list is complete, so a
					// failure while building leaves dataMap null and a later call rebuilds it.
					dataMap=new DataMap();
					dataMap.put(RendererCons.FORMTYPE, formType);
					dataMap.put(RendererCons.FORMBUTTONS, formButtons);
				}
				return dataMap;
				
			}
		};
	}
	
	
	enum ButtonType
	{
		/**
		 * Arguments are (intVal, event, type, className). For example, RESET is code 63, event 2,
		 * HTML type "reset", secondary style.
		 */
		SUBMIT(62,1,"submit","zc-live-primary-btn"),RESET(63,2,"reset","zc-live-secondary-btn"),CANCEL(64,3,"button","zc-live-secondary-btn"),BUTTON(61,3,"button","zc-live-primary-btn");
		int intVal;
		String type;
		String className;
		int event;

		/**
		 * Scans the constants in order and returns the first whose code matches, or null if none
		 * does.
		 */
		public static ButtonType getButton(int intVal) 
		{
			for(ButtonType button : ButtonType.values())
			{
				if(button.intVal==intVal)
				{
					return button;
				}
			}
			return null;
		}

		ButtonType(int intVal,int event,String type,String className) 
		{
			this.intVal=intVal;
			this.event=event;
			this.type=type;
			this.className=className;
			
		}
	}

	@Override
	public ResourceBuilder getResourceBuilder() throws Exception 
	{
		return new ResourceBuilder()
		{
			
			@Override
			public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception 
			{
				return new JSONBuilder(dao)
				{
					@Override
					public List<RendererCons> getAllowedKeys() 
					{
						return null;
					}
				};
			}
			
			@Override
			public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception 
			{
				return new HTMLBuilder(dao)
				{
					
					@Override
					public CreatorTemplate getTemplate() throws Exception 
					{
						// The template is located by path "form" and file "buttons.ftl".
						return new CreatorTemplate()
						{
							
							@Override
							protected String getTemplatePath() 
							{
								return "form";
							}
							
							@Override
							protected String getTemplateFile() 
							{
								return "buttons.ftl";
							}
						};
					}
				};
			}
			
			@Override
			public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception 
			{
				return new ClientJSONBuilder(dao)
				{
					
					@SuppressWarnings("unchecked")
					@Override
					public DataMap getDataMap() throws Exception 
					{
						// Starts from the parent builder's data map, then swaps FORMBUTTONS for
						// its JSON form.
						DataMap buttonsMap=new DataMap(super.getDataMap());
						
						// Reads the list by the string key "FORMBUTTONS" through an unchecked cast
						// to List<DataMap>.
						Iterator<DataMap> buttonsItr=((List<DataMap>)buttonsMap.get("FORMBUTTONS")).iterator();
						
						JSONArray buttonsArr=new JSONArray();
						
						while(buttonsItr.hasNext())
						{
							DataMap buttonMap = buttonsItr.next();
							// Every key of a button map becomes a JSON property with its value
							// copied unchanged. The array keeps the buttons in list order.
							Iterator<String> keysItr=buttonMap.keySet().iterator(); 
							JSONObject buttonsJSON=new JSONObject();
							while(keysItr.hasNext())
							{
								String key=keysItr.next();
								buttonsJSON.put(key, buttonMap.get(key));
							}
							buttonsArr.put(buttonsJSON);
						}
						
						buttonsMap.put(RendererCons.FORMBUTTONS, buttonsArr);
						return buttonsMap;
					}
					
					@Override
					public List<RendererCons> getAllowedKeys() 
					{
						return null;
					}
				};
			}
		};
	}

}
