package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders the portal container template; each $inc_ method renders one included file.
 * $includeDepth and $currentFile are instance fields shared by every include method, so one
 * instance should render one template at a time, or concurrent renders would mix their depth
 * counts.
 */
public class portal_container implements FaceTemplate{
  String $currentFile = "portal_container";
  int $includeDepth = 0;
  FaceValue rendering_mode;
  FaceValue content;

  /**
   * Renders the portal sign-in element. Canvas gets a static mock form plus scoped styles; live
   * gets the sign-in iframe markup.
   */
  private String $inc_$_portal_signin(Map<String,FaceValue> $prevContext){
    // Locals are copied in from the caller's context. A missing key becomes an empty FaceValue
    // rather than null.
    FaceValue fillProperyClass = $prevContext.containsKey("fillProperyClass")?$prevContext.get("fillProperyClass"):new FaceValue();
    FaceValue elementId = $prevContext.containsKey("elementId")?$prevContext.get("elementId"):new FaceValue();
    FaceValue ElementCSS = $prevContext.containsKey("ElementCSS")?$prevContext.get("ElementCSS"):new FaceValue();
    FaceValue mobileResponsiveClasses = $prevContext.containsKey("mobileResponsiveClasses")?$prevContext.get("mobileResponsiveClasses"):new FaceValue();
    FaceValue model = $prevContext.containsKey("model")?$prevContext.get("model"):new FaceValue();
    FaceValue parentModel = $prevContext.containsKey("parentModel")?$prevContext.get("parentModel"):new FaceValue();
    FaceValue element = $prevContext.containsKey("element")?$prevContext.get("element"):new FaceValue();
    $currentFile = "/designstudio/modules/portal/face/portal_signin";
    // The counter goes up on entry and down on every exit path, the early error return included,
    // so it always equals the current include nesting.
    $includeDepth++;
    // Guard against runaway recursive includes
    if((($includeDepth) > (50))){
      String noformat16 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      // Up to 50 nested includes render. The 51st returns this error text as its output instead of
      // throwing, and skips the context write-back below.
      return "Error... Include Depth Exceeded in " + noformat16;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    Map<String,FaceValue> $montmp2 = new HashMap<String,FaceValue>();
    StringBuilder noformat8 = noformat2;
    
    StringBuilder $montmp3 = new StringBuilder();
    $montmp3.append("");
    $montmp3.append("\n    ");
    // The macro output is wrapped in newlines and indentation; trimContent is applied when it goes
    // into the class attribute further down.
    $montmp3.append(generateMobileResponsiveClassesForElement(parentModel,rendering_mode));
    $montmp3.append("\n");
    mobileResponsiveClasses = new FaceValue($montmp3.toString());
    StringBuilder noformat11 = noformat8;
    noformat11.append("\n");
    
    StringBuilder noformat13 = noformat11;
    StringBuilder $montmp4 = new StringBuilder();
    $montmp4.append("");
    $montmp4.append("\n    ");
    $montmp4.append(generateFillPropertyClassesForFlexElements(element,parentModel));
    $montmp4.append("\n");
    fillProperyClass = new FaceValue($montmp4.toString());
    StringBuilder noformat18 = noformat13;
    noformat18.append("\n<div\n    data-element-id=\"");
    noformat18.append(elementId);
    noformat18.append("\"\n    data-element-type=\"signin\" \n\tclass=\"");
    noformat18.append(trimContent(fillProperyClass));
    noformat18.append(" ");
    noformat18.append(trimContent(mobileResponsiveClasses));
    noformat18.append("\"\n\t");
    
    // Canvas mode is the editor preview, so the root gets draggable="true"; other modes omit it.
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      noformat18.append("\n        draggable=\"true\"\n    ");
    }
    noformat18.append("\n>\n\n");
    
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      // Static preview markup: the form has no action and the Next button is disabled, so nothing
      // is submitted from the canvas.
      noformat18.append("\n\n<div class=\"zc-dem-signin-container\">\n\t<div class=\"zc-dem-portal-form-wrap\">\n\t\t<div class=\"\">\n\t\t\t<p id=\"headtitle\" class=\"zc-ds-form-title zc-mb-30\">Sign In</p>\n\t\t\t<form class=\"zc-dem-sign-form-wrap\">\n\t\t\t\t<input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" />\n\t\t\t\t<span class=\"error-message\">error</span>\n\t\t\t\t<button type=\"submit\" class=\"btn\" disabled>Next</button>\n\t\t\t</form>\n\t\t\t<!-- <button>Next</button> -->\n\t\t\t<div class=\"btn-link zc-text-align-center\">\n\t\t\t\t<a href=\"#\">Forgot Password?</a>\n\t\t\t\t<p class=\"zc-dem-signin-account\"><span class=\"zc-portal-subtext\">Don't have an account?</span><a href=\"#\"> Sign Up</a></p>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n\n");
    }
    else if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("live"))))){
      // The $signInFrameURL, $resetURL, $forgotPasswordMessage and $showSignUpMessage tokens are
      // appended as literal text; nothing in this method replaces them. A mode other than canvas
      // or live gets only the outer div.
      noformat18.append("\n\n\t<div id=\"signinPage\" class=\"\">\n\t\t<div class=\"portaliframe\">\n\t\t\t<iframe class=\"siginiframe\" id=\"signinFrame\" name=\"zohoiam\" frameborder=\"0\" src=\"$signInFrameURL\"></iframe>\n\t\t</div>\n\t\t<!-- <div class=\"portalloginborder\"></div> -->\n\t\t<div class=\"btn-link\">\n\t\t\t<a href=\"$resetURL\">$forgotPasswordMessage</a>\n\t\t</div>\n\t\t$showSignUpMessage\n\t</div>\n\n");
    }
    noformat18.append("\n\n");
    
    // Styles are emitted only on the canvas. Every selector is scoped by data-element-id, so two
    // sign-in elements on one page do not style each other.
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      noformat18.append("\n\t");
      StringBuilder noformat25 = noformat18;
      StringBuilder $montmp5 = new StringBuilder();
      $montmp5.append("");
      $montmp5.append("\n\t\t<style type=\"text/css\">\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] {\n\t\t\t\t");
      $montmp5.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
      $montmp5.append("\n\t\t\t\t");
      $montmp5.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
      $montmp5.append("\n\t\t\t}\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] .zc-ds-form-title {\n\t\t\t\t");
      // Heading font and colour are written only when typography is set. The font-family line also
      // needs both font and font.family to be truthy.
      if(((new FaceValue(element.get("style").get("typography"))).parseBooleanValue())){
        $montmp5.append("\n\t\t\t\t\t");
        if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
          $montmp5.append("\n\t\t\t\t\t\tfont-family: ");
          $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
          $montmp5.append(";\n\t\t\t\t\t");
        }
        $montmp5.append("\n\t\t\t\t\t");
        $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("heading")),new FaceValue("color"),new FaceValue("color")));
        $montmp5.append("\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] input {\n\t\t\t\t");
      $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field")),new FaceValue("field")));
      $montmp5.append("\n\t\t\t\t");
      // Unlike the heading rule, this font-family check does not first test typography.
      if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
        $montmp5.append("\n\t\t\t\t\tfont-family: ");
        $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
        $montmp5.append(";\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] input::placeholder {\n\t\t\t\t");
      if(((new FaceValue(element.get("style").get("field"))).parseBooleanValue())){
        $montmp5.append("\n\t\t\t\t\t");
        $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field").get("placeholder")),new FaceValue("color"),new FaceValue("color")));
        $montmp5.append("\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t\t");
      if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
        $montmp5.append("\n\t\t\t\t\tfont-family: ");
        $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
        $montmp5.append(";\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      // Button and button:hover get the same declarations, so hovering does not change the
      // button's look.
      $montmp5.append("\"] button,\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] button:hover {\n\t\t\t\t");
      $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("button")),new FaceValue("button")));
      $montmp5.append("\n\t\t\t\t");
      if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
        $montmp5.append("\n\t\t\t\t\tfont-family: ");
        $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
        $montmp5.append(";\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] .zc-portal-subtext {\n\t\t\t\t");
      if(((new FaceValue(element.get("style").get("typography"))).parseBooleanValue())){
        $montmp5.append("\n\t\t\t\t\t");
        if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
          $montmp5.append("\n\t\t\t\t\t\tfont-family: ");
          $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
          $montmp5.append(";\n\t\t\t\t\t");
        }
        $montmp5.append("\n\t\t\t\t\t");
        $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("body")),new FaceValue("color"),new FaceValue("color")));
        $montmp5.append("\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] a,\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      // .bluetext_action is not scoped by data-element-id, so these link rules reach every such
      // element on the page.
      $montmp5.append("\"] a:hover,\n\t\t\t.bluetext_action {\n\t\t\t\t");
      if((((new FaceValue(element.get("style").get("typography"))).parseBooleanValue()) && (((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue())))){
        $montmp5.append("\n\t\t\t\t\tfont-family: ");
        $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
        $montmp5.append(";\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t\t");
      if(((new FaceValue(element.get("style").get("link"))).parseBooleanValue())){
        $montmp5.append("\n\t\t\t\t\t");
        $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("link").get("text")),new FaceValue("color"),new FaceValue("color")));
        $montmp5.append("\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\t\t</style>\n\t");
      // ElementCSS holds the whole style block and is also written back to the context.
      ElementCSS = new FaceValue($montmp5.toString());
      noformat25 = noformat18;
      noformat25.append("\n\t");
      noformat25.append(trimContent(ElementCSS));
      noformat25.append("\n");
      noformat18 = noformat25;
    }
    noformat18.append("\n\n</div>\n");
    // $currentFile is cleared, not restored to the includer's name, so after any include returns
    // the caller sees "".
    $currentFile= "";
    // Copy-out: values assigned in this include, such as mobileResponsiveClasses and ElementCSS,
    // become visible to the including template. Keys that were absent on entry are now added with
    // their empty defaults.
    $prevContext.put("fillProperyClass",fillProperyClass);
    $prevContext.put("elementId",elementId);
    $prevContext.put("ElementCSS",ElementCSS);
    $prevContext.put("mobileResponsiveClasses",mobileResponsiveClasses);
    $prevContext.put("model",model);
    $prevContext.put("parentModel",parentModel);
    $prevContext.put("element",element);
    $includeDepth--;
    return noformat18.toString();
  }


  /**
   * Renders an xy-coordinates container, then each child of model.elements through elementMacro
   * with the content field passed along.
   */
  private String $inc_$_ds_xycoordinates(Map<String,FaceValue> $prevContext){
    FaceValue elementId = $prevContext.containsKey("elementId")?$prevContext.get("elementId"):new FaceValue();
    FaceValue ElementCSS = $prevContext.containsKey("ElementCSS")?$prevContext.get("ElementCSS"):new FaceValue();
    FaceValue mobileResponsiveClasses = $prevContext.containsKey("mobileResponsiveClasses")?$prevContext.get("mobileResponsiveClasses"):new FaceValue();
    FaceValue boxElement = $prevContext.containsKey("boxElement")?$prevContext.get("boxElement"):new FaceValue();
    FaceValue model = $prevContext.containsKey("model")?$prevContext.get("model"):new FaceValue();
    FaceValue parentModel = $prevContext.containsKey("parentModel")?$prevContext.get("parentModel"):new FaceValue();
    FaceValue element = $prevContext.containsKey("element")?$prevContext.get("element"):new FaceValue();
    $currentFile = "/designstudio/core/face/ds_xycoordinates";
    $includeDepth++;
    if((($includeDepth) > (50))){
      String noformat18 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      return "Error... Include Depth Exceeded in " + noformat18;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    // Loop bookkeeping values (length, index, first, last, ...)
    FaceValue $montmp9 = new FaceValue(new HashMap());
    noformat2.append("\n");
    
    StringBuilder noformat8 = noformat2;
    StringBuilder $montmp7 = new StringBuilder();
    $montmp7.append("");
    $montmp7.append("\n    ");
    $montmp7.append(generateMobileResponsiveClassesForElement(parentModel,rendering_mode));
    $montmp7.append("\n");
    mobileResponsiveClasses = new FaceValue($montmp7.toString());
    StringBuilder noformat13 = noformat8;
    noformat13.append("\n<div data-element-id=\"");
    noformat13.append(elementId);
    noformat13.append("\" \n  data-element-type=\"xycoordinates\" \n  class=\"zc-portal-canvas-container ");
    noformat13.append(trimContent(mobileResponsiveClasses));
    noformat13.append("\"\n  ");
    
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      noformat13.append("\n        draggable=\"true\"\n  ");
    }
    noformat13.append("\n  ");
    // Events markup goes on the root tag in every mode, unlike draggable.
    noformat13.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
    noformat13.append("\n>\n    ");
    
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      noformat13.append("\n        ");
      StringBuilder noformat18 = noformat13;
      StringBuilder $montmp8 = new StringBuilder();
      $montmp8.append("");
      $montmp8.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
      $montmp8.append(elementId);
      $montmp8.append("\"] {\n                    ");
      $montmp8.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
      $montmp8.append("\n                    ");
      $montmp8.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
      $montmp8.append("\n                }\n            </style>\n        ");
      ElementCSS = new FaceValue($montmp8.toString());
      noformat18 = noformat13;
      noformat18.append("\n        ");
      noformat18.append(trimContent(ElementCSS));
      noformat18.append("\n    ");
      noformat13 = noformat18;
    }
    noformat13.append("\n    \n    ");
    
    // length starts at 0, so an empty or non-list elements value leaves it at 0 and the loop body
    // never runs.
    $montmp9.put("length", 0);
    if((new FaceValue(model.get("elements"))).isList()){
      List listvalue = (new FaceValue(model.get("elements"))).toList();
      int $index= 0;
      // The arithmetic reduces to the list size: 5 elements give $length 5.
      int $length = (((listvalue.size()) - (0) + (1) - (1))/1);
      for(int listiterator = 0; listiterator < listvalue.size(); listiterator++)
      {
        $index++;
        // The cap is checked inside the loop, so an empty list never throws. A list of more than
        // 2000 throws on the first pass, before any element is rendered.
        if($length > 2000){
          throw new ExceededMaxIterationsException("model", $length,this.$currentFile);
        }
        $montmp9.put("length",$length);
        // For item 2 of 3: index 2, index0 1, rindex 2, rindex0 1, first and last false, even
        // true, odd false.
        $montmp9.put("index0",$index-1);
        $montmp9.put("rindex",$length-$index+1);
        $montmp9.put("index",$index);
        $montmp9.put("rindex0",$length-$index);
        $montmp9.put("first",($index == 1));
        $montmp9.put("last",($index == $length));
        $montmp9.put("odd",((($index % 2) != 0)));
        $montmp9.put("even",(($index % 2) == 0));
    
    // After the loop boxElement holds the last item, and that is what gets written back. If
    // elements is empty or not a list, the incoming value is kept.
    boxElement = new FaceValue(listvalue.get(listiterator));
    noformat13.append("\n      ");
    noformat13.append(elementMacro(boxElement,content,model));
    noformat13.append("\n    ");
      }
    }
    noformat13.append("\n</div>\n");
    $currentFile= "";
    $prevContext.put("elementId",elementId);
    $prevContext.put("ElementCSS",ElementCSS);
    $prevContext.put("mobileResponsiveClasses",mobileResponsiveClasses);
    $prevContext.put("boxElement",boxElement);
    $prevContext.put("model",model);
    $prevContext.put("parentModel",parentModel);
    $prevContext.put("element",element);
    $includeDepth--;
    return noformat13.toString();
  }


  /**
   * Emits the CSS declarations for one stateStyle map, one plugin macro call per property in a
   * fixed order.
   */
  private String $inc_$_ds_plugin_style(Map<String,FaceValue> $prevContext){
    FaceValue stateStyle = $prevContext.containsKey("stateStyle")?$prevContext.get("stateStyle"):new FaceValue();
    FaceValue zsElementType = $prevContext.containsKey("zsElementType")?$prevContext.get("zsElementType"):new FaceValue();
    $currentFile = "/designstudio/core/face/utils/ds_plugin_style";
    $includeDepth++;
    if((($includeDepth) > (50))){
      String noformat30 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      return "Error... Include Depth Exceeded in " + noformat30;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    Map<String,FaceValue> $montmp2 = new HashMap<String,FaceValue>();
    StringBuilder noformat8 = noformat2;
    
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("font")),new FaceValue("font")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("align")),new FaceValue("text-align")));
    noformat8.append("\n\n");
    
    // Opacity is written only when it is truthy, non-empty and not "100", so full opacity adds no
    // declaration. A value of 40 becomes "opacity: 40%;".
    if((((new FaceValue(stateStyle.get("opacity"))).parseBooleanValue()) && (((new FaceFilters(new FaceValue(stateStyle.get("opacity")))).notEqualExp((new FaceValue("")))) && ((new FaceFilters(new FaceValue(stateStyle.get("opacity")))).notEqualExp((new FaceValue("100"))))))){
      noformat8.append("\n    opacity: ");
      noformat8.append((new FaceValue(stateStyle.get("opacity"))));
      noformat8.append("%;\n");
    }
    noformat8.append("\n\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("corner_radius")),new FaceValue("border-radius")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("shadow")),new FaceValue("box-shadow")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("background")),new FaceValue("background")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("border")),new FaceValue("border")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("padding")),new FaceValue("padding")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("margin")),new FaceValue("margin")));
    noformat8.append("\n");
    // Only the flex call passes zsElementType, the value read from context.
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("flex")),new FaceValue("flex-properties"),zsElementType));
    $currentFile= "";
    $prevContext.put("stateStyle",stateStyle);
    $prevContext.put("zsElementType",zsElementType);
    $includeDepth--;
    return noformat8.toString();
  }


  /**
   * Reads and writes no variables itself. It hands the caller's map straight to the events
   * include, so whatever that include writes back lands in the caller's context.
   */
  private String $inc_$_ds_base_plugin(Map<String,FaceValue> $prevContext){
    $currentFile = "/designstudio/core/face/utils/ds_base_plugin";
    $includeDepth++;
    if((($includeDepth) > (50))){
      String noformat36 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      return "Error... Include Depth Exceeded in " + noformat36;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    Map<String,FaceValue> $montmp2 = new HashMap<String,FaceValue>();
    StringBuilder noformat8 = noformat2;
    noformat8.append("\n\n");
    noformat8.append("\n\n");
    noformat8.append("\n\n");
    noformat8.append($inc_$_ds_events($prevContext));
    noformat8.append("\n\n\n");
    noformat8.append("\n\n\n");
    noformat8.append("\n\n");
    $currentFile= "";
    $includeDepth--;
    return noformat8.toString();
  }


  private String $inc_$_ds_plugin_border_radius(Map<String,FaceValue> $prevContext){
    FaceValue stateStyle = $prevContext.containsKey("stateStyle")?$prevContext.get("stateStyle"):new FaceValue();
    $currentFile = "/designstudio/core/face/utils/ds_plugin_border_radius";
    $includeDepth++;
    if((($includeDepth) > (50))){
      String noformat42 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      return "Error... Include Depth Exceeded in " + noformat42;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    Map<String,FaceValue> $montmp2 = new HashMap<String,FaceValue>();
    
    // border-radius is written only when value is not "". A value of "8px" with important set
    // gives "border-radius: 8px  !important ;", with two spaces before !important.
    if(((new FaceFilters(new FaceValue(stateStyle.get("value")))).notEqualExp((new FaceValue("")))) ){
      StringBuilder noformat10 = noformat2;
      noformat10.append("\n\t\n\tborder-radius: ");
      noformat10.append((new FaceValue(stateStyle.get("value"))));
      noformat10.append(" ");
      if((new FaceValue(stateStyle.get("important"))).parseBooleanValue()){
        noformat10.append(" !important ");
      }
      noformat10.append(";\n");
      noformat2 = noformat10;
    }
    $currentFile= "";
    $prevContext.put("stateStyle",stateStyle);
    $includeDepth--;
    return noformat2.toString();
  }


}
