package com.zoho.creator.designstudio.face.templates.editor.portal;
import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template for portal elements. Each public macro takes positional FaceValue arguments,
 * substitutes an empty FaceValue for any missing one and returns the rendered text.
 */
public class portal_container implements FaceTemplate {
	String $currentFile = "portal_container";
	FaceValue content;

//---------------------------------------------------------------
	public String pluginLayoutMacro(FaceValue... $params){
	//Unwraping Paramter
	FaceValue $layoutStyle=$params.length>0?$params[0]:new FaceValue();
	FaceValue $pluginName=$params.length>1?$params[1]:new FaceValue();
	FaceValue $zsElementType=$params.length>2?$params[2]:new FaceValue();
	FaceValue $parentModel=$params.length>3?$params[3]:new FaceValue();
	Map<String, FaceValue> parameters = new HashMap<>();
	StringBuilder $output=new StringBuilder();


    	$output.append("\n\n    ");//no i18n
	// Canvas and page_dashboard positioning is written whatever the layout style is, ahead of any
	// plugin output.
	if(new FaceFilters($zsElementType).equalExp(new FaceValue("canvas"))){		//no i18n
    		$output.append("\n        position: relative;\n    ");//no i18n
    	}
    	$output.append("\n\n    ");//no i18n
	if(new FaceFilters($zsElementType).equalExp(new FaceValue("page_dashboard"))){		//no i18n
    		$output.append("\n        position: relative;\n        width: 100%;\n        height: 100%;\n    ");//no i18n
    	}
    	$output.append("\n\n    ");//no i18n
	// Plugin output needs both a truthy layout style and a truthy plugin name. Names other than
	// "layout" and "constraints" add only whitespace.
	if($layoutStyle.parseBooleanValue() && $pluginName.parseBooleanValue()){		//no i18n
    		$output.append("\n\n        ");//no i18n
    		if(new FaceFilters($pluginName).equalExp(new FaceValue("layout"))){		//no i18n
    			$output.append("\n\n            ");//no i18n
    			parameters.put("pluginName", $pluginName);
    			parameters.put("layoutStyle", $layoutStyle);
    			parameters.put("parentModel", $parentModel);
    			parameters.put("zsElementType", $zsElementType);
    			$output.append($inc_$_ds_plugin_layout(parameters));
    			// Included templates may replace entries in parameters, so each value is read back
    			// here. A key the include removed becomes an empty FaceValue.
    			$pluginName = parameters.containsKey("pluginName")?(FaceValue)parameters.get("pluginName"):new FaceValue();//no i18n
    			$layoutStyle = parameters.containsKey("layoutStyle")?(FaceValue)parameters.get("layoutStyle"):new FaceValue();//no i18n
    			$parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    			$zsElementType = parameters.containsKey("zsElementType")?(FaceValue)parameters.get("zsElementType"):new FaceValue();//no i18n
    			$output.append("\n\n        ");//no i18n
    		}else if(new FaceFilters($pluginName).equalExp(new FaceValue("constraints"))){		//no i18n
    			$output.append("\n\n            ");//no i18n
    			parameters.put("pluginName", $pluginName);
    			parameters.put("layoutStyle", $layoutStyle);
    			parameters.put("parentModel", $parentModel);
    			parameters.put("zsElementType", $zsElementType);
    			$output.append($inc_$_ds_plugin_constraints(parameters));
    			$pluginName = parameters.containsKey("pluginName")?(FaceValue)parameters.get("pluginName"):new FaceValue();//no i18n
    			$layoutStyle = parameters.containsKey("layoutStyle")?(FaceValue)parameters.get("layoutStyle"):new FaceValue();//no i18n
    			$parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    			$zsElementType = parameters.containsKey("zsElementType")?(FaceValue)parameters.get("zsElementType"):new FaceValue();//no i18n
    			$output.append("\n\n        ");//no i18n
    		}
    		$output.append("\n\n    ");//no i18n
    	}
    	$output.append("\n\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	public String generateCSSForMenuElement(FaceValue... $params){
	//Unwraping Paramter
	FaceValue layoutStyle=$params.length>0?$params[0]:new FaceValue();
	FaceValue model=$params.length>1?$params[1]:new FaceValue();
	FaceValue elementId=$params.length>2?$params[2]:new FaceValue();
	FaceValue elementType=$params.length>3?$params[3]:new FaceValue();
	FaceValue $zsPlugin=$params.length>4?$params[4]:new FaceValue();
	// parentModel is never taken from the arguments here, so the nested macros always receive an
	// empty value.
	FaceValue parentModel=new FaceValue();
	//Parameter Unwrapping End

	StringBuilder $output=new StringBuilder();
	new StringBuilder();

    	$output.append("\n\n    \n\n    ");//no i18n
	// The style block is rendered separately and trimmed before it is added to the output
	StringBuilder $styleOutput=new StringBuilder();
	$styleOutput.append("\n        <style type=\"text/css\">\n            [data-element-id=\"");//no i18n
	$styleOutput.append(elementId);
	$styleOutput.append("\"].zc-portal-menu-container  { \n                ");//no i18n
	// All arguments were copied to locals above, so the varargs array can be replaced to pass
	// arguments to the nested macros.
	$params= new FaceValue[4];
	$params[0]=layoutStyle;
	// Passing "layout" as the plugin name selects the layout include in pluginLayoutMacro.
	$params[1]=new FaceValue("layout");//no i18n
	$params[2]=elementType;
	$params[3]=parentModel;
	$styleOutput.append(pluginLayoutMacro($params));
	$styleOutput.append("\n            }\n            [data-element-id=\"");//no i18n
	$styleOutput.append(elementId);
	$styleOutput.append("\"].zc-portal-menu-container .zc-portal-more-text .ui-2-menu-34 {\n                font-size:18px;\n            } \n            [data-element-id=\"");//no i18n
	$styleOutput.append(elementId);
	$styleOutput.append("\"].zc-portal-menu-container .zc-portal-menu-list-container{\n                ");//no i18n
	$params= new FaceValue[4];
	$params[0]=new FaceValue("element-style");//no i18n
	$params[1]=model;
	$params[2]=new FaceValue("idle");//no i18n
	$params[3]=parentModel;
	$styleOutput.append(pluginElementStateStyleMacro($params));
	$styleOutput.append("\n            }\n        </style>\n    ");//no i18n
	FaceValue style=new FaceValue($styleOutput.toString());
	$output.append("\n    ");//no i18n
	$params= new FaceValue[1];
	$params[0]=style;
	$output.append(trimContent($params));
	$output.append("\n\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	public String eventActionMacro(FaceValue... $params){
	// Created fresh per call, so loop state from one call never carries into the next.
	FaceValue $hasAction_Loopstatus=new FaceValue(new HashMap());
	//Unwraping Paramter
	FaceValue actions=$params.length>0?$params[0]:new FaceValue();
	FaceValue event=$params.length>1?$params[1]:new FaceValue();
	//Parameter Unwrapping End

	StringBuilder $output=new StringBuilder();
	new StringBuilder();

	$output.append("\n    ");//no i18n
	// The first pass only decides whether any item has a truthy action. Without it the attribute
	// would be written as event="" with nothing inside.
	FaceValue hasAction=new FaceValue(Boolean.valueOf(false));
	$output.append("\n\n    ");//no i18n
	$hasAction_Loopstatus.put("length", 0);//no i18n
	if(actions.isList()){
		List $_action_CopyOfList = actions.toList();
		int $rloop_index = 0;
		// The loop count equals the list size: for 5 items, (5 - 0 + 1 - 1) / 1 = 5.
		int $rloop_length = (((List) $_action_CopyOfList).size() - 0 + 1 - 1) / 1;
		for(int $rloop_item= 0;$rloop_item<$_action_CopyOfList.size();  $rloop_item+=1){
			// The limit is tested inside the loop, so an empty list never throws. A list of 2001
			// items throws before its first item is handled, after the text already appended to
			// the output.
			if($rloop_length > 2000) throw new ExceededMaxIterationsException("actions", $rloop_length, $currentFile);//no i18n
			$hasAction_Loopstatus.put("length", $rloop_length);//no i18n
			$hasAction_Loopstatus.put("index0", $rloop_index);//no i18n
			// For the second of 3 items this gives index0 1, index 2, rindex 2, rindex0 1, first
			// and last false, even true.
			$hasAction_Loopstatus.put("rindex", $rloop_length - $rloop_index);//no i18n
			$rloop_index++;
			$hasAction_Loopstatus.put("index", $rloop_index);//no i18n
			$hasAction_Loopstatus.put("rindex0", $rloop_length - $rloop_index);//no i18n
			$hasAction_Loopstatus.put("first",$rloop_index==1);//no i18n
			$hasAction_Loopstatus.put("last",$rloop_index==$rloop_length);//no i18n
			$hasAction_Loopstatus.put("odd",$rloop_index%2 !=0);//no i18n
			$hasAction_Loopstatus.put("even",$rloop_index%2 ==0);//no i18n
	FaceValue action=new FaceValue($_action_CopyOfList.get($rloop_item));
    		$output.append("\n        ");//no i18n
    		if(new FaceValue(action.get("action")).parseBooleanValue()){		//no i18n
    			$output.append("\n            ");//no i18n
    			hasAction=new FaceValue(Boolean.valueOf(true));
    			$output.append("\n        ");//no i18n
    		}
    		$output.append("\n    ");//no i18n
		}
	}
	FaceValue $action_Loopstatus=new FaceValue(new HashMap());
	$output.append("\n\n    ");//no i18n
	// The event attribute is written only when the first pass found a truthy action. Otherwise
	// nothing but whitespace is added.
	if(hasAction.parseBooleanValue()){		//no i18n
    		$output.append("\n        ");//no i18n
    		$output.append(event);
    		$output.append("=\"");//no i18n
		$action_Loopstatus.put("length", 0);//no i18n
		if(actions.isList()){
			List $_action_CopyOfList1 = actions.toList();
			int $rloop_index1 = 0;
			int $rloop_length1 = (((List) $_action_CopyOfList1).size() - 0 + 1 - 1) / 1;
			for(int $rloop_item1= 0;$rloop_item1<$_action_CopyOfList1.size();  $rloop_item1+=1){
				// Same 2000-item limit as the first pass over actions.
				if($rloop_length1 > 2000) throw new ExceededMaxIterationsException("actions", $rloop_length1, $currentFile);//no i18n
				$action_Loopstatus.put("length", $rloop_length1);//no i18n
				$action_Loopstatus.put("index0", $rloop_index1);//no i18n
				$action_Loopstatus.put("rindex", $rloop_length1 - $rloop_index1);//no i18n
				$rloop_index1++;
				$action_Loopstatus.put("index", $rloop_index1);//no i18n
				$action_Loopstatus.put("rindex0", $rloop_length1 - $rloop_index1);//no i18n
				$action_Loopstatus.put("first",$rloop_index1==1);//no i18n
				$action_Loopstatus.put("last",$rloop_index1==$rloop_length1);//no i18n
				$action_Loopstatus.put("odd",$rloop_index1%2 !=0);//no i18n
				$action_Loopstatus.put("even",$rloop_index1%2 ==0);//no i18n
	FaceValue action=new FaceValue($_action_CopyOfList1.get($rloop_item1));
    			$output.append("\n            ");//no i18n
    			// An item with both action and params becomes PortalEvents.name(this, 'params'),
    			// and one with only action becomes PortalEvents.name(this). Items without an
    			// action add only whitespace.
    			if(new FaceValue(action.get("action")).parseBooleanValue() && new FaceValue(action.get("params")).parseBooleanValue()){		//no i18n
    				$output.append("\n\n                PortalEvents.");//no i18n
    				// Only letters, digits, '_' and '$' survive, so "open-Page()" is written as
    				// openPage. Character.isLetterOrDigit also accepts non-ASCII letters such as
    				// 'é'.
    				$output.append(jsIdentifier(new FaceValue(action.get("action"))));//no i18n
    				$output.append("(this, '");//no i18n
    				$output.append(jsStringInAttribute(new FaceValue(action.get("params"))));//no i18n
    				$output.append("');\n\n            ");//no i18n
    			}else if(new FaceValue(action.get("action")).parseBooleanValue()){		//no i18n
    				$output.append("\n                PortalEvents.");//no i18n
    				$output.append(jsIdentifier(new FaceValue(action.get("action"))));//no i18n
    				$output.append("(this);\n                \n            ");//no i18n
    			}
    			$output.append("\n        ");//no i18n
			}
		}
    		$output.append("\"\n    ");//no i18n
	}
	$output.append("\n\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	public String portalElementMacro(FaceValue... $params){
	Map<String, FaceValue> parameters = new HashMap<>();
	//Unwraping Paramter
	FaceValue elementId=$params.length>0?$params[0]:new FaceValue();
	if($params.length>1){
		// content is a field, so it keeps the value from the last call that passed a second
		// argument. A call with only one argument reuses that value, and if no call has ever set
		// it, the lookup below throws a NullPointerException.
		content=$params[1];
	}
	FaceValue parentModel=$params.length>2?$params[2]:new FaceValue();
	//Parameter Unwrapping End

	StringBuilder $output=new StringBuilder();
	new StringBuilder();
    	$output.append("\n  \t");//no i18n
	FaceValue elements=new FaceValue(content.get("elements"));
    	$output.append("\n  \t");//no i18n
	// elementId keys into the content's element map, and the model's type below chooses which
	// include renders it.
	FaceValue model=new FaceValue(elements.get(elementId));
    	$output.append("\n    ");//no i18n
	FaceValue element=new FaceValue("");

    	$output.append("\n\n    ");//no i18n
	// element stays the empty string when the model has no truthy element entry.
	if(new FaceValue(model.get("element")).parseBooleanValue()){		//no i18n
    		$output.append("\n        ");//no i18n
		element=new FaceValue(model.get("element"));
    		$output.append("\n    ");//no i18n
	}
    	$output.append("\n\n\n    ");//no i18n
	// Types other than the six listed add only whitespace.
	if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("menu"))){		//no i18n
    		$output.append("\n\n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_menu(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n\n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("menu_item"))){		//no i18n
    		$output.append("\n\n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_menuitem(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n    \n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("signin"))){		//no i18n
    		$output.append("\n\n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_signin(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n\n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("signup"))){		//no i18n
    		$output.append("\n    \n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_signup(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n    \n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("forgot_password"))){		//no i18n
    		$output.append("\n    \n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_forgot_password(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n\n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("create_password"))){		//no i18n
    		$output.append("\n    \n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_create_password(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n        \n  \t");//no i18n
	}
    	$output.append("\n\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	public String generateLiveStylesForElement(FaceValue... $params){
	Map<String, FaceValue> parameters = new HashMap<>();
	//Unwraping Paramter
	FaceValue elementId=$params.length>0?$params[0]:new FaceValue();
	FaceValue model=$params.length>1?$params[1]:new FaceValue();
	FaceValue parentModel=$params.length>2?$params[2]:new FaceValue();
	FaceValue moduleName=$params.length>3?$params[3]:new FaceValue();
	//Parameter Unwrapping End

	StringBuilder $output=new StringBuilder();
	new StringBuilder();

    	$output.append("\n    ");//no i18n
	FaceValue elemData=new FaceValue(model.get("element"));
    	$output.append("\n    ");//no i18n
	FaceValue idleStyle=new FaceValue(elemData.get("style"));
    	$output.append("\n    ");//no i18n
	FaceValue hoverStyle=new FaceValue(idleStyle.get("hover"));
    	$output.append("\n    ");//no i18n
	FaceValue activeStyle=new FaceValue(idleStyle.get("active"));
    	$output.append("\n    ");//no i18n
	FaceValue elemLayout=new FaceValue(elemData.get("layout"));
    	$output.append("\n    ");//no i18n
	FaceValue elementType=new FaceValue(model.get("type"));
    	$output.append("\n\n    ");//no i18n
	FaceValue moduleStyleHandled=new FaceValue(Boolean.valueOf(false));
    	$output.append("\n    ");//no i18n
	// The portal style include runs only for module "portal". For any other module
	// moduleStyleHandled stays false, so the default rules below are written.
	if(new FaceFilters(moduleName).equalExp(new FaceValue("portal"))){		//no i18n
    		$output.append("\n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("idleStyle", idleStyle);
    		parameters.put("moduleStyleHandled", moduleStyleHandled);
    		parameters.put("activeStyle", activeStyle);
    		parameters.put("hoverStyle", hoverStyle);
    		parameters.put("elemData", elemData);
    		parameters.put("moduleName", moduleName);
    		parameters.put("model", model);
    		parameters.put("elementType", elementType);
    		parameters.put("parentModel", parentModel);
    		parameters.put("elemLayout", elemLayout);
    		$output.append($inc_$_portal_element_style(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		idleStyle = parameters.containsKey("idleStyle")?(FaceValue)parameters.get("idleStyle"):new FaceValue();//no i18n
    		// This read-back lets the included portal style template report that it wrote the
    		// element's rules itself. A truthy value here suppresses the default idle, hover and
    		// active blocks below.
    		moduleStyleHandled = parameters.containsKey("moduleStyleHandled")?(FaceValue)parameters.get("moduleStyleHandled"):new FaceValue();//no i18n
    		activeStyle = parameters.containsKey("activeStyle")?(FaceValue)parameters.get("activeStyle"):new FaceValue();//no i18n
    		hoverStyle = parameters.containsKey("hoverStyle")?(FaceValue)parameters.get("hoverStyle"):new FaceValue();//no i18n
    		elemData = parameters.containsKey("elemData")?(FaceValue)parameters.get("elemData"):new FaceValue();//no i18n
    		moduleName = parameters.containsKey("moduleName")?(FaceValue)parameters.get("moduleName"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		elementType = parameters.containsKey("elementType")?(FaceValue)parameters.get("elementType"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		elemLayout = parameters.containsKey("elemLayout")?(FaceValue)parameters.get("elemLayout"):new FaceValue();//no i18n
    		$output.append("\n        \n    ");//no i18n
	}
    	$output.append("\n\n    ");//no i18n
	if(!moduleStyleHandled.parseBooleanValue()){		//no i18n
    		$output.append("\n        ");//no i18n
		// Images put the layout on the wrapper, and the idle style plus image properties on the
		// inner .zc-portal-img-elem. Other types put both on the wrapper.
		if(new FaceFilters(elementType).equalExp(new FaceValue("image"))){		//no i18n
    			$output.append("\n            [data-element-id=\"");//no i18n
    			$output.append(elementId);
    			$output.append("\"]{\n            ");//no i18n
    			$params= new FaceValue[4];
    			// Layout is read from elemData directly, not from elemLayout, so a replacement of
    			// elemLayout by the include does not change it.
    			$params[0]=new FaceValue(elemData.get("layout"));
    			$params[1]=new FaceValue("layout");//no i18n
    			$params[2]=elementType;
    			$params[3]=parentModel;
    			$output.append(pluginLayoutMacro($params));
    			$output.append("  \n            }\n            [data-element-id=\"");//no i18n
    			$output.append(elementId);
    			$output.append("\"] .zc-portal-img-elem {\n                ");//no i18n
    			$params= new FaceValue[4];
    			$params[0]=new FaceValue("element-style");//no i18n
    			$params[1]=model;
    			$params[2]=new FaceValue("idle");//no i18n
    			$params[3]=parentModel;
    			$output.append(pluginElementStateStyleMacro($params));
    			$output.append("\n                ");//no i18n
    			$params= new FaceValue[2];
    			$params[0]=new FaceValue(idleStyle.get("image"));
    			$params[1]=new FaceValue("image-properties");//no i18n
    			$output.append(pluginStyleMacro($params));
    			$output.append("\n            }\n        ");//no i18n
    		}else{
    			$output.append("\n            [data-element-id=\"");//no i18n
    			$output.append(elementId);
    			$output.append("\"] {\n                ");//no i18n
    			// The idle state style is written only when the element has a truthy style entry.
    			// The layout is written regardless.
    			if(idleStyle.parseBooleanValue()){		//no i18n
    				$output.append("\n                    ");//no i18n
    				$params= new FaceValue[4];
    				$params[0]=new FaceValue("element-style");//no i18n
    				$params[1]=model;
    				$params[2]=new FaceValue("idle");//no i18n
    				$params[3]=parentModel;
    				$output.append(pluginElementStateStyleMacro($params));
    				$output.append("\n                ");//no i18n
    			}
    			$output.append("\n                ");//no i18n
    			$params= new FaceValue[4];
    			$params[0]=new FaceValue(elemData.get("layout"));
    			$params[1]=new FaceValue("layout");//no i18n
    			$params[2]=elementType;
    			$params[3]=parentModel;
    			$output.append(pluginLayoutMacro($params));
    			$output.append("\n            }\n        ");//no i18n
    		}
    		$output.append("\n    ");//no i18n
    	}
    	$output.append("\n\n    ");//no i18n
	// Hover rules need a hover entry inside the style and are skipped when the include handled the
	// styles.
	if(hoverStyle.parseBooleanValue() && !moduleStyleHandled.parseBooleanValue()){		//no i18n
    		$output.append("\n        [data-element-id=\"");//no i18n
    		$output.append(elementId);
    		$output.append("\"]:hover {\n            ");//no i18n
    		$params= new FaceValue[4];
    		$params[0]=new FaceValue("element-style");//no i18n
    		$params[1]=model;
    		$params[2]=new FaceValue("hover");//no i18n
    		$params[3]=parentModel;
    		$output.append(pluginElementStateStyleMacro($params));
    		$output.append("\n        }\n    ");//no i18n
    	}
    	$output.append("\n\n    ");//no i18n
	if(activeStyle.parseBooleanValue() && !moduleStyleHandled.parseBooleanValue()){		//no i18n
    		$output.append("\n        [data-element-id=\"");//no i18n
    		$output.append(elementId);
    		// The active state targets an "active" class on the element, not the :active
    		// pseudo-class.
    		$output.append("\"].active {\n            ");//no i18n
    		$params= new FaceValue[4];
    		$params[0]=new FaceValue("element-style");//no i18n
    		$params[1]=model;
    		$params[2]=new FaceValue("active");//no i18n
    		$params[3]=parentModel;
    		$output.append(pluginElementStateStyleMacro($params));
    		$output.append("\n        }\n    ");//no i18n
    	}
    	$output.append("\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	private static String jsIdentifier(FaceValue value){
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			if(c == '_' || c == '$' || Character.isLetterOrDigit(c)){
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String jsStringInAttribute(FaceValue value){
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			// Backslashes are doubled first so one in the input cannot start an escape in the
			// generated literal: a\b becomes a\\b.
			if(c == '\\'){
				out.append("\\\\");
			}else if(c < 0x20 || c == '\'' || c == '"' || c == '&' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029){
				out.append(String.format("\\u%04x", (int) c));//no i18n
			}else{
				out.append(c);
			}
		}
		return out.toString();
	}
//---------------------------------------------------------------
}
