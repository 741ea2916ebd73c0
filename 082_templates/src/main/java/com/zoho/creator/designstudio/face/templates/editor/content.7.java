package com.zoho.creator.designstudio.face.templates.editor;

import com.zoho.face.compiler.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders the "content" template family. Each private method renders one include into a string and
 * shares the depth counter, the current file name and the render mode stored on this instance, so
 * one instance should not render two templates at the same time.
 */
public class content implements FaceTemplate
{
	String $currentFile = "content";
	/**
	 * Goes up by one on entry to each include and down by one on every exit path, including the
	 * depth-exceeded return. That keeps nested includes balanced.
	 */
	int $includeDepth = 0;
	/**
	 * Every include compares this with "canvas" or "live". Any other value, including an unset
	 * one, drops the mode-specific markup and leaves only the wrapper element.
	 */
	FaceValue rendering_mode;
	/**
	 * Passed unchanged as the second argument to contentMacro for every child of a flex element.
	 */
	FaceValue content;
	
	/**
	 * Renders the create-password element. Canvas mode gives a disabled static form plus a scoped
	 * style block. Live mode gives a wrapper whose $-prefixed tokens are written literally,
	 * because this method does not substitute them.
	 */
	private String $inc_$_contentcreatepassword_zs__7_14(Map<String,FaceValue> currentParams){
		// A missing key falls back to a fresh FaceValue instead of null, so the chained get calls
		// below always have a receiver.
		FaceValue elementId = currentParams.containsKey("elementId") ? currentParams.get("elementId") : new FaceValue();
		FaceValue elementCss = currentParams.containsKey("ElementCSS") ? currentParams.get("ElementCSS") : new FaceValue();
		FaceValue model = currentParams.containsKey("model") ? currentParams.get("model") : new FaceValue();
		FaceValue element = currentParams.containsKey("element") ? currentParams.get("element") : new FaceValue();
		
		// This is a single shared field, and the exit path sets it to "" instead of the caller's
		// name. After a nested include returns, the outer include no longer has its own name here.
		$currentFile = "content-create-password";
		$includeDepth +=1;
		// Limits nesting to 50 includes. The 51st returns an error string in place of markup
		// rather than throwing, and undoes its own increment first.
		if($includeDepth > 50)
		{
			String cFileName = this.$currentFile;
			this.$currentFile = "";
			$includeDepth -=1;
			return "Error... Include Depth Exceeded in "+cFileName;
		}
		StringBuilder p =  new StringBuilder();
		StringBuilder p_chunk = new StringBuilder();
		FaceValue loop_0Object=new FaceValue((Map<Object,Object>)(new HashMap<Object,Object>()));
		p.append("<div data-element-id=\"");
		// The id is HTML-escaped because it goes inside a quoted attribute and is reused as an
		// attribute selector value in the style block.
		p.append((new FaceFilters(elementId).escHtml().toFaceValue()));
		p.append("\" \n    data-element-type=\"create_password\" \n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n        draggable=\"true\"\n    ");
		}
		p.append("\n>\n\n");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n\n\n<div class=\"zc-dem-createpassword-conainer zc-dem-portal-form-wrap\">\n        \n        <div>\n            <h5 class=\"zc-ds-form-title\">Create Password</h5>\n        </div>\n\n        <div class=\"\">\n        <form>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"createpassword\" class=\"zc-portal-label\">Enter your password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"\n                        type=\"password\" name=\"createpassword\" id=\"createpassword\" disabled\n                        placeholder=\"Enter your password\" tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"confirmpassword\"  class=\"zc-portal-label\">Confirm Password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"  \n                        type=\"password\" name=\"confirmpassword\" id=\"confirmpassword\"\n                        placeholder=\"Re-enter to confirm password\" disabled tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-confirm-btn\">\n                <button id=\"nextbtn\" tabindex=\"1\" class=\"btn\" name=\"submit\">Confirm</button>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n\n");
		}
		else if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))){
			p.append("\n\n<div id=\"confirmPwdPage\">\n    <div>\n    <div class=\"addpwd-title\">\n                <p>$createPasswordTitle</p>\n    </div>\n    <div class=\"form-container\">\n                <iframe name=\"zohoiam\" id=\"confirmpwdFrame\" frameborder=\"0\" scrolling=\"no\"\n                    src=\"$confirmPassUrl\"></iframe><br>\n            </div>\n    </div>\n</div>\n\n");
		}
		p.append("\n\n");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n    ");
			// Render the style block into a separate buffer, then resume the main output
			p_chunk = p;
			p = new StringBuilder();
			
			p.append("\n        <style type=\"text/css\">\n            [data-element-id=\"");
			p.append((new FaceFilters(elementId).escHtml().toFaceValue()));
			p.append("\"] {\n                ");
			p.append(pluginElementStateStyleMacro(new FaceValue((Object)element.get("style")) ,new FaceValue("element-style") ,new FaceValue((Object)model.get("type"))));
			p.append("\n                ");
			p.append(pluginLayoutMacro(new FaceValue((Object)element.get("layout")) ,new FaceValue("layout") ,new FaceValue((Object)model.get("type"))));
			p.append("\n            }\n        </style>\n    ");
			
			// Replaces any ElementCSS the caller passed. The write-back below hands this rendered
			// style text back through currentParams.
			elementCss= new FaceValue(p.toString());
			p = p_chunk;
			p.append("\n    ");
			p.append(trimContent(elementCss));
			p.append("\n");
		}
		p.append("\n\n</div>\n");
		// Writes the locals back so the caller's map holds any values changed during rendering. In
		// canvas mode that includes the new ElementCSS.
		currentParams.put("elementId",elementId);
		currentParams.put("ElementCSS",elementCss);
		currentParams.put("model",model);
		currentParams.put("element",element);
		this.$currentFile = "";
		$includeDepth -=1;
		return p.toString();
	}
	
	/**
	 * Emits CSS declarations only. Nothing is output unless model is truthy, and each of
	 * text-align and align-items appears only when its own key is truthy. For example, horizontal
	 * "center" alone gives "text-align: center;".
	 */
	private String $inc_$_contentplugintextalign_zs__7_14_19(Map<String,FaceValue> currentParams){
		FaceValue model = currentParams.containsKey("model") ? currentParams.get("model") : new FaceValue();
		
		$currentFile = "content-plugin-text-align";
		$includeDepth +=1;
		if($includeDepth > 50)
		{
			String cFileName = this.$currentFile;
			this.$currentFile = "";
			$includeDepth -=1;
			return "Error... Include Depth Exceeded in "+cFileName;
		}
		StringBuilder p =  new StringBuilder();
		StringBuilder p_chunk = new StringBuilder();
		FaceValue loop_0Object=new FaceValue((Map<Object,Object>)(new HashMap<Object,Object>()));
		if(model.parseBooleanValue()){
			p.append("\n\n    ");
			if(new FaceValue((Object)model.get("horizontal")).parseBooleanValue()){
				p.append("\n        text-align: ");
				p.append((new FaceFilters(new FaceValue((Object)model.get("horizontal"))).escHtml().toFaceValue()));
				p.append(";\n    ");
			}
			p.append("\n\n    ");
			if(new FaceValue((Object)model.get("vertical")).parseBooleanValue()){
				p.append("\n        align-items: ");
				p.append((new FaceFilters(new FaceValue((Object)model.get("vertical"))).escHtml().toFaceValue()));
				p.append(";\n    ");
			}
			p.append("\n\t\n");
		}
		p.append("\n");
		currentParams.put("model",model);
		this.$currentFile = "";
		$includeDepth -=1;
		return p.toString();
	}
	
	/**
	 * Emits width and height declarations from model.width and model.height, then passes
	 * model.constraints on to pluginLayoutMacro with elementType.
	 */
	private String $inc_$_contentpluginlayout_zs__7_14(Map<String,FaceValue> currentParams){
		FaceValue model = currentParams.containsKey("model") ? currentParams.get("model") : new FaceValue();
		FaceValue elementType = currentParams.containsKey("elementType") ? currentParams.get("elementType") : new FaceValue();
		FaceValue zsElementType = currentParams.containsKey("zsElementType") ? currentParams.get("zsElementType") : new FaceValue();
		
		$currentFile = "content-plugin-layout";
		$includeDepth +=1;
		if($includeDepth > 50)
		{
			String cFileName = this.$currentFile;
			this.$currentFile = "";
			$includeDepth -=1;
			return "Error... Include Depth Exceeded in "+cFileName;
		}
		StringBuilder p =  new StringBuilder();
		StringBuilder p_chunk = new StringBuilder();
		FaceValue loop_0Object=new FaceValue((Map<Object,Object>)(new HashMap<Object,Object>()));
		if(model.parseBooleanValue()){
			p.append("\n\n    ");
			// The unit "fill-content" suppresses the width declaration entirely.
			if(new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).notEqualExp(new FaceValue("fill-content"))){
				p.append("\n\n        ");
				// Only a "heading" with auto width gets max-content. Other auto units fall through
				// to the else branch below and emit "width: auto;".
				if(new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).equalExp(new FaceValue("auto")) && new FaceFilters(zsElementType).equalExp(new FaceValue("heading"))){
					p.append("\n\n            width: max-content;\n\n        ");
				}
				else{
					// Numeric units need a truthy value. For example, value 50 with unit "%" gives
					// "width: 50%;", and an absent value emits nothing. The unit is written
					// directly after the value with no separator.
					if((!new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).equalExp(new FaceValue("auto"))) && (!new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).equalExp(new FaceValue("fit-content")))){
						if(new FaceValue((Object)model.get("width").get("value")).parseBooleanValue()){
							p.append("\n\n            width: ");
							p.append((new FaceFilters(new FaceValue((Object)model.get("width").get("value"))).escHtml().toFaceValue()));
							p.append((new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).escHtml().toFaceValue()));
							p.append(";\n\n        ");
						}
					}
					else{
						// Here the unit is "auto" or "fit-content", and it is used as the CSS
						// value itself.
						p.append("\n        \n            width: ");
						p.append((new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).escHtml().toFaceValue()));
						p.append(";\n        \n        ");
					}
				}
				p.append("\n\n    ");
			}
			p.append("\n   \n    ");
			// Same rules as width but with no heading special case, so an auto height always emits
			// "height: auto;".
			if(new FaceFilters(new FaceValue((Object)model.get("height").get("unit"))).notEqualExp(new FaceValue("fill-content"))){
				p.append("\n\n        ");
				if((!new FaceFilters(new FaceValue((Object)model.get("height").get("unit"))).equalExp(new FaceValue("auto"))) && (!new FaceFilters(new FaceValue((Object)model.get("height").get("unit"))).equalExp(new FaceValue("fit-content")))){
					if(new FaceValue((Object)model.get("height").get("value")).parseBooleanValue()){
						p.append("\n\n            height: ");
						p.append((new FaceFilters(new FaceValue((Object)model.get("height").get("value"))).escHtml().toFaceValue()));
						p.append((new FaceFilters(new FaceValue((Object)model.get("height").get("unit"))).escHtml().toFaceValue()));
						p.append(";\n\n        ");
					}
				}
				else{
					p.append("\n        \n            height: ");
					p.append((new FaceFilters(new FaceValue((Object)model.get("height").get("unit"))).escHtml().toFaceValue()));
					p.append(";\n\n        ");
				}
				p.append("\n\n    ");
			}
			p.append("\n\n    ");
			p.append(pluginLayoutMacro(new FaceValue((Object)model.get("constraints")) ,new FaceValue("constraints") ,elementType));
			p.append("\n    \n");
		}
		p.append("\n");
		currentParams.put("model",model);
		currentParams.put("elementType",elementType);
		currentParams.put("zsElementType",zsElementType);
		this.$currentFile = "";
		$includeDepth -=1;
		return p.toString();
	}
	
	/**
	 * Renders the forgot-password element. Canvas mode gives a disabled preview form styled from
	 * element.typography.font. Live mode gives a wrapper with $-prefixed tokens written literally.
	 */
	private String $inc_$_contentforgotpassword_zs__7_14(Map<String,FaceValue> currentParams){
		FaceValue elementId = currentParams.containsKey("elementId") ? currentParams.get("elementId") : new FaceValue();
		FaceValue elementCss = currentParams.containsKey("ElementCSS") ? currentParams.get("ElementCSS") : new FaceValue();
		FaceValue model = currentParams.containsKey("model") ? currentParams.get("model") : new FaceValue();
		FaceValue element = currentParams.containsKey("element") ? currentParams.get("element") : new FaceValue();
		
		$currentFile = "content-forgot-password";
		$includeDepth +=1;
		if($includeDepth > 50)
		{
			String cFileName = this.$currentFile;
			this.$currentFile = "";
			$includeDepth -=1;
			return "Error... Include Depth Exceeded in "+cFileName;
		}
		StringBuilder p =  new StringBuilder();
		StringBuilder p_chunk = new StringBuilder();
		FaceValue loop_0Object=new FaceValue((Map<Object,Object>)(new HashMap<Object,Object>()));
		p.append("<div data-element-id=\"");
		p.append((new FaceFilters(elementId).escHtml().toFaceValue()));
		p.append("\" \n    data-element-type=\"forgot_password\" \n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n        draggable=\"true\"\n    ");
		}
		p.append("\n>\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n    <div class=\"zc-dem-signin-container\">\n        <div class=\"zc-dem-portal-form-wrap\">\n            <div class=\"\">\n                <div>\n                    <p id=\"headtitle\" class=\"zc-ds-form-title\" style=\"font-family: ");
			// The font family and title color go into an inline style attribute, so both are
			// HTML-escaped.
			p.append((new FaceFilters(new FaceValue((Object)element.get("typography").get("font").get("family"))).escHtml().toFaceValue()));
			p.append("; color: ");
			p.append((new FaceFilters(new FaceValue((Object)element.get("typography").get("font").get("title_text_color"))).escHtml().toFaceValue()));
			p.append("\">Reset Password</p>\n                </div>\n                <p class=\"head_info\">Enter your registered email address to change your account password.</p>\n                <form class=\"zc-dem-sign-form-wrap\">\n                    <input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" ");
			if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
				p.append(" disabled ");
			}
			p.append(" id=\"login_id\"/>\n                    <span class=\"error-message\">This field cannot be left empty</span>  \n                    <button type=\"submit\" class=\"btn\">Next</button>\n                </form>\n                <a style=\"display:none;\" href=\"#\"></a>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n    ");
		}
		else if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))){
			p.append("\n        <div id=\"resetpwPage\" class=\"\">\n            <div class=\"portaliframe\"><iframe class=\"resetiframe\" id=\"resetpwdFrame\" name=\"zohoiam\" frameborder=\"0\" scrolling=\"no\" src=\"$forgotPassURL\"></iframe></div>\n            <div class=\"btn-link\"><a href=\"$loginURL\" class=\"portalbacktologin\">$backToSignInMessage</a></div>\n        </div>\n    ");
		}
		p.append("\n\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n        ");
			// Render the style block into a separate buffer, then resume the main output
			p_chunk = p;
			p = new StringBuilder();
			
			p.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			p.append((new FaceFilters(elementId).escHtml().toFaceValue()));
			p.append("\"] {\n                    ");
			p.append(pluginElementStateStyleMacro(new FaceValue((Object)element.get("style")) ,new FaceValue("element-style") ,new FaceValue((Object)model.get("type"))));
			p.append("\n                    ");
			p.append(pluginLayoutMacro(new FaceValue((Object)element.get("layout")) ,new FaceValue("layout") ,new FaceValue((Object)model.get("type"))));
			p.append("\n                }\n            </style>\n        ");
			
			elementCss= new FaceValue(p.toString());
			p = p_chunk;
			p.append("\n        ");
			p.append(trimContent(elementCss));
			p.append("\n    ");
		}
		p.append("\n\n</div>\n\n");
		currentParams.put("elementId",elementId);
		currentParams.put("ElementCSS",elementCss);
		currentParams.put("model",model);
		currentParams.put("element",element);
		this.$currentFile = "";
		$includeDepth -=1;
		return p.toString();
	}
	
	/**
	 * Renders an icon element. The i element's class list is the style variant followed by the
	 * escaped data.content.
	 */
	private String $inc_$_contenticon_zs__7(Map<String,FaceValue> currentParams){
		FaceValue elementId = currentParams.containsKey("elementId") ? currentParams.get("elementId") : new FaceValue();
		FaceValue elementCss = currentParams.containsKey("ElementCSS") ? currentParams.get("ElementCSS") : new FaceValue();
		FaceValue model = currentParams.containsKey("model") ? currentParams.get("model") : new FaceValue();
		FaceValue element = currentParams.containsKey("element") ? currentParams.get("element") : new FaceValue();
		
		$currentFile = "content-icon";
		$includeDepth +=1;
		if($includeDepth > 50)
		{
			String cFileName = this.$currentFile;
			this.$currentFile = "";
			$includeDepth -=1;
			return "Error... Include Depth Exceeded in "+cFileName;
		}
		StringBuilder p =  new StringBuilder();
		StringBuilder p_chunk = new StringBuilder();
		FaceValue loop_0Object=new FaceValue((Map<Object,Object>)(new HashMap<Object,Object>()));
		p.append("<div data-element-id=\"");
		p.append((new FaceFilters(elementId).escHtml().toFaceValue()));
		p.append("\" \n  data-element-type=\"icon\" \n  ");
		// Adds class="active" only when style.is_active is truthy. Otherwise no class attribute is
		// written on the wrapper.
		if(new FaceValue((Object)element.get("style").get("is_active")).parseBooleanValue()){
			p.append("class=\"active\"");
		}
		p.append(" \n  ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n        draggable=\"true\"\n  ");
		}
		p.append("\n  ");
		p.append(eventsMacro(new FaceValue((Object)element.get("events")) ,rendering_mode));
		p.append("\n>\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n        ");
			// Render the style block into a separate buffer, then resume the main output
			p_chunk = p;
			p = new StringBuilder();
			
			p.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			p.append((new FaceFilters(elementId).escHtml().toFaceValue()));
			p.append("\"] {\n                    ");
			p.append(pluginElementStateStyleMacro(new FaceValue((Object)element.get("style")) ,new FaceValue("element-style") ,new FaceValue((Object)model.get("type"))));
			p.append("\n                    ");
			p.append(pluginLayoutMacro(new FaceValue((Object)element.get("layout")) ,new FaceValue("layout") ,new FaceValue((Object)model.get("type"))));
			p.append("\n                }\n            </style>\n        ");
			
			elementCss= new FaceValue(p.toString());
			p = p_chunk;
			p.append("\n        ");
			p.append(trimContent(elementCss));
			p.append("\n    ");
		}
		p.append("\n\n    <i class=\"");
		// Only the exact value "solid" selects the solid variant. A missing value or any other
		// value gives the outline variant.
		if((new FaceValue((Object)element.get("style").get("font").get("awesome"))).parseBooleanValue() && new FaceFilters(new FaceValue((Object)element.get("style").get("font").get("awesome"))).equalExp(new FaceValue("solid"))){
			p.append(" zc-li-solid ");
		}
		else{
			p.append(" zc-li-outline ");
		}
		p.append(" ");
		p.append((new FaceFilters(new FaceValue((Object)element.get("data").get("content"))).escHtml().toFaceValue()));
		p.append(" \"></i>\n</div>\n");
		currentParams.put("elementId",elementId);
		currentParams.put("ElementCSS",elementCss);
		currentParams.put("model",model);
		currentParams.put("element",element);
		this.$currentFile = "";
		$includeDepth -=1;
		return p.toString();
	}
	
	/**
	 * Renders a flex container and then each entry of model.elements through contentMacro, so
	 * children are rendered in list order inside this wrapper.
	 */
	private String $inc_$_contentflexelement_zs__7_12(Map<String,FaceValue> currentParams){
		FaceValue elementId = currentParams.containsKey("elementId") ? currentParams.get("elementId") : new FaceValue();
		FaceValue renderingMode = currentParams.containsKey("renderingMode") ? currentParams.get("renderingMode") : new FaceValue();
		FaceValue elementCss = currentParams.containsKey("ElementCSS") ? currentParams.get("ElementCSS") : new FaceValue();
		FaceValue boxElement = currentParams.containsKey("boxElement") ? currentParams.get("boxElement") : new FaceValue();
		FaceValue model = currentParams.containsKey("model") ? currentParams.get("model") : new FaceValue();
		FaceValue elementType = currentParams.containsKey("elementType") ? currentParams.get("elementType") : new FaceValue();
		FaceValue element = currentParams.containsKey("element") ? currentParams.get("element") : new FaceValue();
		
		$currentFile = "content-flex-element";
		$includeDepth +=1;
		if($includeDepth > 50)
		{
			String cFileName = this.$currentFile;
			this.$currentFile = "";
			$includeDepth -=1;
			return "Error... Include Depth Exceeded in "+cFileName;
		}
		StringBuilder p =  new StringBuilder();
		StringBuilder p_chunk = new StringBuilder();
		FaceValue loop_0Object=new FaceValue((Map<Object,Object>)(new HashMap<Object,Object>()));
		FaceValue loop_0list;
		int loop_0Length;
		// The instance-wide mode overrides any renderingMode the caller passed. The overridden
		// value is what gets written back to currentParams.
		renderingMode=rendering_mode;
		p.append("\n");
		// The element type always comes from model.type, replacing a passed elementType. It is
		// used both as data-element-type and in the write-back.
		elementType=new FaceValue((Object)model.get("type"));
		p.append("\n\n\n<div data-element-id=\"");
		p.append((new FaceFilters(elementId).escHtml().toFaceValue()));
		p.append("\" data-element-type=\"");
		p.append((new FaceFilters(elementType).escHtml().toFaceValue()));
		p.append("\" \n    ");
		p.append(eventsMacro(new FaceValue((Object)element.get("events")) ,rendering_mode));
		p.append("  \n    class=\"zc-flex\"\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n        draggable=\"true\"\n    ");
		}
		p.append("\n>\n\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
			p.append("\n        ");
			// Render the style block into a separate buffer, then resume the main output
			p_chunk = p;
			p = new StringBuilder();
			
			p.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			p.append((new FaceFilters(elementId).escHtml().toFaceValue()));
			p.append("\"] {\n                    ");
			// Unlike the other includes, this call passes a fourth argument, "idle".
			p.append(pluginElementStateStyleMacro(new FaceValue((Object)element.get("style")) ,new FaceValue("element-style") ,new FaceValue((Object)model.get("type")) ,new FaceValue("idle")));
			p.append("\n                    ");
			p.append(pluginLayoutMacro(new FaceValue((Object)element.get("layout")) ,new FaceValue("layout") ,new FaceValue((Object)model.get("type"))));
			p.append("\n                }\n            </style>\n        ");
			
			elementCss= new FaceValue(p.toString());
			p = p_chunk;
			p.append("\n        ");
			p.append(trimContent(elementCss));
			p.append("\n    ");
		}
		p.append("\n    \n    ");
		// If model.elements is not a list, no children render and the loop length stays 0.
		loop_0Object.put("length",0);
		if(new FaceValue((Object)model.get("elements")).isList()){
			int i=0;
			loop_0list=new FaceValue((Object)model.get("elements"));
			List list = loop_0list.toList();
			// This reduces to list.size(). For example, 3 elements give length 3.
			loop_0Length=(int)((list.size()-0+1-1)/1);
			for(int loop_0Index = 0;loop_0Index < list.size();loop_0Index++){
				// The size check sits inside the loop. An empty list never throws, and a list of
				// 2001 or more throws before its first child is rendered.
				if(loop_0Length > 2000){
					throw new ExceededMaxIterationsException("model",loop_0Length,$currentFile);
				}
				loop_0Object.put("length",loop_0Length);
				loop_0Object.put("index0",i);
				// This is computed before i is incremented. With 3 elements, the first item gets
				// index0 0, rindex 3, index 1 and rindex0 2, and the last gets index0 2, rindex 1,
				// index 3, rindex0 0 and last set to true.
				loop_0Object.put("rindex",loop_0Length-i);
				i++;
				loop_0Object.put("index",i);
				loop_0Object.put("rindex0",loop_0Length-i);
				loop_0Object.put("first",(i == 1));
				loop_0Object.put("last",(i == loop_0Length));
				loop_0Object.put("odd",(i%2 != 0));
				loop_0Object.put("even",(i%2 == 0));
				// After the loop, boxElement holds the last child, and that is what gets written
				// back to currentParams. With no list, the passed value is kept.
				boxElement=new FaceValue(list.get(loop_0Index));
				p.append("\n        ");
				p.append(contentMacro(boxElement ,content));
				p.append("\n    ");
			}
		}
		new FaceValue((Object)(new HashMap<Object,Object>()));
		p.append("\n</div>\n\n");
		currentParams.put("elementId",elementId);
		currentParams.put("renderingMode",renderingMode);
		currentParams.put("ElementCSS",elementCss);
		currentParams.put("boxElement",boxElement);
		currentParams.put("model",model);
		currentParams.put("elementType",elementType);
		currentParams.put("element",element);
		this.$currentFile = "";
		$includeDepth -=1;
		return p.toString();
	}
}
