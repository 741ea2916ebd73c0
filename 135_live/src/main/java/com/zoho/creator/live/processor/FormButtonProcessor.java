/*
 * Builds the button list for a rendered form and exposes it through HTML, JSON and client-JSON
 * builders. The DAO from generateDataObject computes the list on the first getDataMap call. Bulk
 * edit gets a single apply button. Other access types get the form's own buttons, filtered by
 * action type, with localized names and per-button events, plus a default pair when none match.
 * ButtonType supplies each button's id, HTML type, CSS class and default event. The client-JSON
 * builder reshapes that same map, turning each button map into a JSON object.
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
import com.zoho.creator.live.util.LiveUtil.AccessType;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormButtonProcessor extends CreatorProcessor<ZCForm> {
	/**
	 * Message keys are resolved through LiveUtil against the request locale, or through
	 * translation when TranslationUtil reports one.
	 */
	private static final String SUBMIT_KEY = "zc.home.submit", UPDATE_KEY = "zc.home.update" , CANCE_KEY = "zc.formlive.cancel" , RESET_KEY = "zc.formlive.reset", APPLY_KEY = "zc.general.apply";
	ZCForm form;
	/**
	 * Selects bulk-edit, view-edit or add behaviour; the initial LIVE_FORM value is always
	 * replaced by the constructor argument.
	 */
	AccessType accessType = AccessType.LIVE_FORM;
	/**
	 * Supplies the submit and reset captions that, when non-empty, override button names on live
	 * forms.
	 */
	FormAttribute formAttr;
	
	public FormButtonProcessor(FormLiveContext context, AccessType accessType) throws Exception {
		super(context.getForm());
		this.form = context.getForm();
		this.accessType = accessType;
		this.formAttr = context.getFormAttr();
	}

	@Override
	protected RendererDao generateDataObject() throws Exception {
		return new RendererDao() {
			private DataMap dataMap = null;
			@Override
			public DataMap getDataMap() throws Exception {
				// The map is built once per DAO and later calls return it unchanged, so locale or
				// translation changes after the first call do not appear.
				if(dataMap == null) {
					List<DataMap> formButtons = new ArrayList<DataMap> ();
					int formType = form.getFormEntity().getFormType();
					boolean hasTranslation = TranslationUtil.hasTranslation();
					boolean hasButtons = false;
					Variables variables = AuthUtil.variables.get();
					Locale locale = variables.getRequest().getLocale();
					// Bulk edit ignores the form's configured buttons and emits one submit-type
					// apply button, whose BUTTON_ID 61 and class match ButtonType.BUTTON, with
					// event 3 and an empty record button id.
					if(accessType == AccessType.BULK_EDIT) {
						DataMap buttonMap = new DataMap();
						buttonMap.put(RendererCons.BUTTONLABEL_NAME, "Apply");
						String applyButtonName = hasTranslation ? LiveUtil.getTranslatedValue(APPLY_KEY, "FormButton", locale, false) : LiveUtil.getMessage(locale, APPLY_KEY);
						buttonMap.put(RendererCons.BUTTONNAME, applyButtonName);
						buttonMap.put(RendererCons.BUTTON_TYPE, "submit");
						buttonMap.put(RendererCons.BUTTON_ID, 61);
						buttonMap.put(RendererCons.BUTTON_CLASSNAME, "zc-live-primary-btn");
						buttonMap.put(RendererCons.BUTTONID, "");
						buttonMap.put(RendererCons.BUTTONEVENT, 3);
						buttonMap.put(RendererCons.BUTTONDESC, "");
						
						formButtons.add(buttonMap);
					}
					else {
						// Edit views keep buttons whose action type is 2; every other access type
						// keeps action type 1.
						int actionType = accessType == AccessType.VIEW_EDIT ? 2 : 1; 
						boolean flag = (formType == 1 && (accessType == AccessType.VIEW_ADD) || (accessType == AccessType.LOOKUP_ADD));
						Iterator<Form_Button> formButtonItr = form.getButtons();
						// This is checked before the loop because the loop consumes the iterator;
						// it records whether the form defines any buttons at all, for the fallback
						// below.
						if(formButtonItr.hasNext()) {
							hasButtons = true;
						}
						while(formButtonItr.hasNext()) {
							Form_Button button = formButtonItr.next();
							Long buttonId = button.getButtonId();
							if(button.getActionType() == actionType) {
								DataMap buttonMap = new DataMap();
								buttonMap.put(RendererCons.BUTTONLABEL_NAME, button.getLabelName());
								int buttonType = form.getButtonType(buttonId);
								// Reset is recognised by display name, while cancel is recognised
								// by the form's button type for this id.
								boolean isResetButton = button.getDisplayName().equalsIgnoreCase(ButtonType.RESET.type);
								boolean isCancelButton = (buttonType == (ButtonType.CANCEL.intVal));
								// Maps the form's button type to its enum entry; the entry's type,
								// id, class and default event are copied into the map below.
								ButtonType buttonEnum = ButtonType.getButton(buttonType);
								String buttonDisplayName = "";
								// Name precedence is the rebranded translation keyed
								// FormButton.<id>, defaulting to the display name; then localized
								// messages for the standard reset/submit or update/cancel names;
								// else the stored display name.
								if(hasTranslation) {
									buttonDisplayName = TranslationUtil.getRebrandValue("FormButton."+button.getButtonId(), button.getDisplayName());
								}
								else if(actionType == 1 && (button.getDisplayName().equalsIgnoreCase(ButtonType.RESET.type) || button.getDisplayName().equalsIgnoreCase(ButtonType.SUBMIT.type))) {
									buttonDisplayName = isResetButton ? LiveUtil.getMessage(locale, RESET_KEY) : LiveUtil.getMessage(locale, SUBMIT_KEY);
								}
								else if(actionType == 2 && (button.getDisplayName().equalsIgnoreCase("update") || button.getDisplayName().equalsIgnoreCase("cancel"))) {
									// For edit buttons named update or cancel, the cancel message
									// is used only when the button type equals CANCEL's 64;
									// otherwise the update message is used.
									buttonDisplayName = isCancelButton ? LiveUtil.getMessage(locale, CANCE_KEY) : LiveUtil.getMessage(locale, UPDATE_KEY);
								}
								else {
									buttonDisplayName = button.getDisplayName();
								}
								// On a type-1 live form, a non-empty caption from the form
								// attributes replaces the name chosen above for buttons typed as
								// submit (62) or reset (63).
								if(formType == 1 && accessType == AccessType.LIVE_FORM) {
									if(buttonType == ButtonType.SUBMIT.intVal && !formAttr.getSubmitVal().isEmpty()) {
										buttonDisplayName = formAttr.getSubmitVal();
									}
									if(buttonType == ButtonType.RESET.intVal && !formAttr.getResetVal().isEmpty()) {
										buttonDisplayName = formAttr.getResetVal();
									}
								}
								buttonMap.put(RendererCons.BUTTONNAME, buttonDisplayName);
								buttonMap.put(RendererCons.BUTTON_TYPE, buttonEnum.type);
								buttonMap.put(RendererCons.BUTTON_ID, buttonEnum.intVal);
								buttonMap.put(RendererCons.BUTTON_CLASSNAME, buttonEnum.className);
								buttonMap.put(RendererCons.BUTTONID, buttonId+"");
								Integer buttonEvent = null;
								// Event precedence is the form's explicit event for this id, then
								// the event of its on-click action, then the enum default; for
								// example, a reset button with neither gets 2.
								buttonEvent = (form.getButtonEvent(buttonId) != null) ? form.getButtonEvent(buttonId).intValue() : ((form.getButtonOnClick(buttonId) != null) ? form.getButtonOnClick(buttonId).getEvent().intValue() : buttonEnum.event);
								buttonMap.put(RendererCons.BUTTONEVENT, buttonEvent);
								// HTML tags are stripped from descriptions; a null description
								// becomes an empty string.
								String buttonDesc = (button.getDescription() != null) ? LiveUtil.stripHtmlTags(button.getDescription()) : "";
								buttonMap.put(RendererCons.BUTTONDESC, buttonDesc);
								formButtons.add(buttonMap);
							}
						}
						// When a type-1 form has buttons but none match the action type, a default
						// pair is added. For action type 2 this is Update (SUBMIT: 62, submit,
						// event 1) and Cancel (CANCEL: 64, button, event 3); otherwise it is
						// Submit and Reset (RESET: 63, reset, event 2).
						if((formButtons.size() == 0) && (formType == 1) && (hasButtons)) {
							DataMap priButtonMap = new DataMap();
							ButtonType priButtonEnum = ButtonType.getButton(ButtonType.SUBMIT.intVal);
							priButtonMap.put(RendererCons.BUTTONLABEL_NAME, (actionType == 2) ? "Update" : "Submit");
							priButtonMap.put(RendererCons.BUTTONNAME, LiveUtil.getMessage(locale, (actionType == 2) ? UPDATE_KEY : SUBMIT_KEY));
							priButtonMap.put(RendererCons.BUTTON_TYPE, priButtonEnum.type);
							priButtonMap.put(RendererCons.BUTTON_ID, priButtonEnum.intVal);
							priButtonMap.put(RendererCons.BUTTON_CLASSNAME, priButtonEnum.className);
							priButtonMap.put(RendererCons.BUTTONID, "");
							priButtonMap.put(RendererCons.BUTTONEVENT, priButtonEnum.event);
							priButtonMap.put(RendererCons.BUTTONDESC, "");
							formButtons.add(priButtonMap);
							DataMap secButtonMap = new DataMap();
							ButtonType secButtonEnum = ButtonType.getButton(((actionType == 2) ? ButtonType.CANCEL.intVal : ButtonType.RESET.intVal));
							secButtonMap.put(RendererCons.BUTTONLABEL_NAME, (actionType == 2) ? "Cancel" : "Reset");
							secButtonMap.put(RendererCons.BUTTONNAME, LiveUtil.getMessage(locale, (actionType == 2) ? CANCE_KEY : RESET_KEY));
							secButtonMap.put(RendererCons.BUTTON_TYPE, secButtonEnum.type);
							secButtonMap.put(RendererCons.BUTTON_ID, secButtonEnum.intVal);
							secButtonMap.put(RendererCons.BUTTON_CLASSNAME, secButtonEnum.className);
							secButtonMap.put(RendererCons.BUTTONID, "");
							secButtonMap.put(RendererCons.BUTTONEVENT, secButtonEnum.event);
							secButtonMap.put(RendererCons.BUTTONDESC, "");
							formButtons.add(secButtonMap);
						}
					}
					// The result holds only the form type and the ordered button list.
					dataMap = new DataMap();
					dataMap.put(RendererCons.FORMTYPE, formType);
					dataMap.put(RendererCons.FORMBUTTONS, formButtons);
				}
				return dataMap;
			}
		};
	}
	
	/**
	 * Constructor order is intVal, event, type, className, so SUBMIT has id 62 and default event
	 * 1.
	 */
	enum ButtonType {
		SUBMIT(62,1,"submit","zc-live-primary-btn"),
		RESET(63,2,"reset","zc-live-secondary-btn"),
		CANCEL(64,3,"button","zc-live-secondary-btn"),
		BUTTON(61,3,"button","zc-live-primary-btn");
		
		int intVal;
		String type;
		String className;
		int event;
		/**
		 * Linear search by intVal; returns null for a button type not listed here.
		 */
		public static ButtonType getButton(int intVal) {
			for (ButtonType button : ButtonType.values()) {
				if (button.intVal == intVal) {
					return button;
				}
			}
			return null;
		}
		private ButtonType(int intVal, int event , String type, String className) {
			this.intVal = intVal;
			this.event = event;
			this.type = type;
			this.className = className;
		}
	}
	
	@Override
	public ResourceBuilder getResourceBuilder() throws Exception {
		return new ResourceBuilder() {

			@Override
			public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
				return new JSONBuilder(dao) {

					@Override
					public List<RendererCons> getAllowedKeys() {
						return null;
					}};
			}

			@Override
			public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
				return new HTMLBuilder(dao) {

					// Renders with the buttons.ftl template under the form path.
					@Override
					public CreatorTemplate getTemplate() throws Exception {
						return new CreatorTemplate () {

							@Override
							protected String getTemplatePath() {
								return "form";
							}

							@Override
							protected String getTemplateFile() {
								return "buttons.ftl";
							}
							
						};
					}
					
				};
			}

			@Override
			public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception {
				return new ClientJSONBuilder(dao) {

					@Override
					public DataMap getDataMap() throws Exception {
						// Takes the base map and replaces its FORMBUTTONS list with a JSONArray
						// holding one JSONObject per button, each carrying every key of that
						// button's map.
						DataMap buttonsMap = new DataMap(super.getDataMap());
						Iterator<DataMap> buttonsItr = ((List<DataMap>) buttonsMap.get("FORMBUTTONS")).iterator();
						JSONArray buttonsArr = new JSONArray();
						while(buttonsItr.hasNext()){
							DataMap buttonMap = buttonsItr.next();
							Iterator<String> keysItr = buttonMap.keySet().iterator();
							JSONObject buttonsJSON = new JSONObject();
							while(keysItr.hasNext()) {
								String key = keysItr.next();
								buttonsJSON.put(key, buttonMap.get(key));
							}
							buttonsArr.put(buttonsJSON);
						}
						buttonsMap.put(RendererCons.FORMBUTTONS, buttonsArr);
						return buttonsMap;
					}


					@Override
					public List<RendererCons> getAllowedKeys() {
						return null;
					}};
			}
		};
	}

}
