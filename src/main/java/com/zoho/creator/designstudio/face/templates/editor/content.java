/*
 * Renders a content model into HTML with inline CSS, either for an editing canvas or for a live
 * page, chosen by the rendering_mode value read in the constructor. execute walks the section ids,
 * and contentMacro looks each id up in the content's elements map and hands the entry to the
 * include method for its type. Container types call contentMacro again for their children. Style
 * text is assembled by pluginStyleMacro and pluginLayoutMacro, which route each style part to a
 * small CSS-producing include. Every include shares the $includeDepth counter and the $currentFile
 * name, so calls must stay balanced, and nesting deeper than 50 returns error text instead of
 * markup.
 */
package com.zoho.creator.designstudio.face.templates.editor;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;
import com.zoho.creator.designstudio.util.I18N;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import com.zoho.face.compiler.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Implements FaceTemplate. An instance carries render state in plain fields: the include depth,
 * the current file name, and the content field that contentMacro overwrites. Two execute calls
 * running at once on one instance would therefore share and disturb that state.
 */
public class content implements FaceTemplate {
	/**
	 * The content model whose "type", "sections" and "elements" keys drive execute. contentMacro
	 * assigns its second argument to this field, so after any call it holds whatever model was
	 * passed last. Every caller shown passes this same field back in, which leaves it unchanged.
	 */
	FaceValue content;
	
	private static final String $contentsignup_zs__738 = "' name=\"Email\" id=\"Email\"\n                            tabindex=\"1\"/>\n                        <span id=\"emailErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">";
	
	private static final String $contentxycoordinates_zs__75 = "events";
	
	private static final String $contentxycoordinates_zs__74 = "\n  ";
	
	private static final String $contentxycoordinates_zs__77 = "\n        ";
	
	private static final String $contentxycoordinates_zs__76 = "\n>\n    ";
	
	private static final String $contentxycoordinates_zs__71 = "\" \n  data-element-type=\"xycoordinates\" \n  class=\"zc-portal-canvas-container\"\n  ";
	
	private static final String $contentsignup_zs__731 = "Enter your full name";
	
	private static final String $contentxycoordinates_zs__70 = "\n<div data-element-id=\"";
	
	private static final String $contentsignup_zs__732 = "' name=\"Name\" id=\"Name\"  tabindex=\"1\"/>\n                        <span id=\"nameErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">";
	
	private static final String $contentxycoordinates_zs__73 = "\n        draggable=\"true\"\n  ";
	
	private static final String $contentxycoordinates_zs__72 = "canvas";
	
	private static final String $contentsignup_zs__730 = " $namePlaceHolder ";
	
	private static final String $contentsignup_zs__735 = "</label></div>\n                    <div class=\"input zc-portal-signup-loginIddiv\" id=\"loginIdDiv\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='";
	
	private static final String $contentsignup_zs__736 = " $emailPlaceHolder ";
	
	private static final String $contentsignup_zs__733 = " $emailAddressLabel ";
	
	private static final String $contentsignup_zs__734 = "Email Address";
	
	private static final String $contentsignup_zs__748 = "Already have an account?";
	
	private static final String $contentsignup_zs__749 = "</span>\n                    <a href='";
	
	private static final String $contentpluginborder_zs__7_140 = "\n\n\t";
	
	private static final String $contentsignup_zs__742 = "\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-captcha-field zc-ds-input-elem\" type=\"text\" name=\"imageText\" id=\"imageText\"\n                                    autocomplete=\"off\" placeholder=\"$captchaPlaceHolder\" tabindex=\"1\" />\n                                <div class=\"zc-captcha\"> <img class=\"za-captcha\" src=\"$captchaURL\"\n                                        id=\"captchaImage\" />\n                                    <span id=\"zcPortalCaptchaReload\"><a href=\"javascript:;\" id=\"reloadCaptcha\"\n                                            class=\"link\" tabindex=\"1\"></a> </span>\n                                </div>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ";
	
	private static final String $contentsignup_zs__743 = "\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-ds-input-elem\"\n                                    type=\"text\" name=\"captcha\" id=\"captcha\" placeholder=\"Enter Captcha\" disabled tabindex=\"1\" />\n                                    <span class=\"zc-dem-captcha\" tabindex=\"1\">\n                                        <span>6G8fd2</span>\n                                        <i class=\"zc-pt zc-pt-redo\"></i>\n                                    </span>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ";
	
	private static final String $contentpluginborder_zs__7_142 = "thickness";
	
	private static final String $contentsignup_zs__740 = "Captcha";
	
	private static final String $contentpluginborder_zs__7_141 = "color";
	
	private static final String $contentsignup_zs__741 = "</label></div>\n                    ";
	
	private static final String $contentpluginborder_zs__7_144 = ";\n\t\tborder-style:solid;\n\t\tborder-width:";
	
	private static final String $contentsignup_zs__746 = "</span>\n                    </button>\n                </div>\n                <div class=\"input btn-link\"> \n                    <span class=\"zc-portal-subtext\">";
	
	private static final String $contentpluginborder_zs__7_143 = "\n\t\tborder-color:";
	
	private static final String $contentsignup_zs__747 = " $alreadyHaveAccountMessage ";
	
	private static final String $contentpluginborder_zs__7_146 = "\n\n";
	
	private static final String $contentsignup_zs__744 = "\n                    <input type=\"hidden\" name=\"cdigest\" id=\"cdigest\" value=\"$cdigestValue\" />\n                    <input type=\"hidden\" name=\"portalLinkName\" id=\"portalName\" value=\"$appLinkName\" />\n                </form>\n                <div class=\"input\">\n                    <button id=\"signupBtn\" class=\"btn\" type=\"submit\" tabindex=\"1\"><span>\n                        ";
	
	private static final String $contentpluginborder_zs__7_145 = ";\n\t";
	
	private static final String $contentsignup_zs__745 = " $mobileSignUpMessage ";
	
	private static final String $contentsignup_zs__759 = "'] #signupBtn\").click(function(){\n                portalLivePage && portalLivePage.submitSignUpForm(currEl, $submitSignupFormParamString);\n            });\n            $(\"[data-element-id='";
	
	private static final String $contentsignup_zs__753 = "Sign In";
	
	private static final String $contentsignup_zs__754 = "</a>\n                </div>\n                <div id=\"loadingEl\" class=\"zc-dem-loader-container\" style=\"display:none;\">\n                    <div class=\"ball-pulse-container\">\n                        <div>\n                        </div>\n                        <div></div>\n                        <div></div>\n                        <div></div>\n                    </div>\n                </div>\n            </div>\n        </div>\n        <div class=\"zc-phone-country-field-container\" id=\"phoneFieldWrapper\">\n        </div>\n        ";
	
	private static final String $contentsignup_zs__751 = "' tabindex=\"1\">";
	
	private static final String $contentsignup_zs__752 = " $signInMessage ";
	
	private static final String $contentsignin_zs__720 = "\"] {\n\t\t\t\t";
	
	private static final String $contentsignup_zs__757 = "\n        var i18n = {\n                \"zc.settings.live.cp.captchaabove\"  : \"$captchaabove\",\n                \"zc.cp.nameempty\" \t: \"$nameempty\",\n                \"zc.cp.namemaxlen\" \t: \"$namemaxlen\",\n                \"zc.cp.emailmaxlen\" : \"$emailmaxlen\",\n                \"zc.cp.invalidemail\"  : \"$invalidemail\",\n                \"zc.cp.new.validnumber\"   : \"$validnumber\",\n                \"zc.cp.captchaerror\": \"$captchaerror\",\n                \"zc.cp.emailexists\" : \"$emailexists\",\n                \"zc.cp.commonerror\" : \"$commonerror\",\n                \"zc.settings.builder.customerrestriction.signup\" : \"$customerrestrictionsignup\",\n                \"zc.cp.new.namespecialchar\" : \"$namespecialchar\"\n            };\n\n        document.addEventListener(\"DOMContentLoaded\", function () {\n            var currEl = $(\"[data-element-id='";
	
	private static final String $contentsignin_zs__721 = "style";
	
	private static final String $contentsignup_zs__758 = "']\");\n            portalLivePage.setupSignupForm(currEl, $setupSignupFormParamString);\n            $(\"[data-element-id='";
	
	private static final String $contentsignin_zs__722 = "element-style";
	
	private static final String $contentsignup_zs__755 = "\n            <div id=\"signupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$thanksImageURL\" />\n                    <div class=\"welcome_txt\">$sentMailMessage</div>\n                </div>\n            </div>\n            <div id=\"mobilesignupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$mobileSignupImgUrl\" />\n                    <div id=\"mobileSuccessMsg\" class=\"welcome_txt\">$mobileSuccessMsg</div>\n                <a id=\"signinLink\" class=\"zc-signin-link\" tabindex=\"1\">$clicktosignin</a>\n                </div>\n            </div>\n            <div class=\"Error-msg\">\n                <span class=\"error_icon\"></span>\n                <span class=\"error_message\"></span>\n            </div>\n        ";
	
	private static final String $contentsignin_zs__723 = "type";
	
	private static final String $contentsignup_zs__756 = "\n    </div>\n</div>\n\n<script type=\"text/javascript\">\n    ";
	
	private static final String $contentsignin_zs__724 = "\n\t\t\t\t";
	
	private static final String $contentsignin_zs__725 = "layout";
	
	private static final String $contentsignin_zs__726 = "\n\t\t\t}\n\t\t</style>\n\t";
	
	private static final String $contentsignin_zs__727 = "\n";
	
	private static final String $contentsignin_zs__728 = "\n\n</div>\n";
	
	private static final String $contentsignup_zs__750 = " $loginURL ";
	
	private static final String $contentmenuitem_zs__740 = " a.zc-portal-menuitem-text";
	
	private static final String $contentmenuitem_zs__741 = ".active";
	
	private static final String $content19 = "\n                        [data-element-id=\"";
	
	private static final String $content18 = "\n                    ";
	
	private static final String $content17 = "menu";
	
	private static final String $contentmenuitem_zs__744 = "\n                ";
	
	private static final String $content16 = "\n\n\n                ";
	
	private static final String $contentsignin_zs__710 = "title_text_color";
	
	private static final String $contentmenuitem_zs__745 = "\n            }\n        </style>\n    ";
	
	private static final String $content15 = "active";
	
	private static final String $contentsignin_zs__711 = "\">Sign In</p>\n\t\t\t<form class=\"zc-dem-sign-form-wrap\">\n\t\t\t\t<input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Enter Email Address\" style=\"color: ";
	
	private static final String $contentmenuitem_zs__742 = "{\n                ";
	
	private static final String $content14 = "hover";
	
	private static final String $contentsignin_zs__712 = "\" disabled />\n\t\t\t\t<span class=\"error-message\">error</span>\n\t\t\t\t<button type=\"submit\" class=\"btn\">Next</button>\n\t\t\t</form>\n\t\t\t<!-- <button>Next</button> -->\n\t\t\t<div class=\"btn-link zc-text-align-center\">\n\t\t\t\t<a href=\"#\">Forgot Password?</a>\n\t\t\t\t<p class=\"zc-dem-signin-account\"><span class=\"zc-portal-subtext\" style=\"color: ";
	
	private static final String $contentmenuitem_zs__743 = "element-style";
	
	private static final String $content13 = "style";
	
	private static final String $contentsignin_zs__713 = "body_text_color";
	
	private static final String $content12 = "element";
	
	private static final String $contentsignin_zs__714 = "\">Don't have an account?</span><a href=\"#\"> Sign Up</a></p>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n\n";
	
	private static final String $content11 = "\n                ";
	
	private static final String $contentsignin_zs__715 = "live";
	
	private static final String $contentmenuitem_zs__746 = "\n    ";
	
	private static final String $content10 = "\n            ";
	
	private static final String $contentsignin_zs__716 = "\n\n\t<div id=\"signinPage\" class=\"\">\n\t\t<div class=\"portaliframe\">\n\t\t\t<iframe class=\"siginiframe\" id=\"signinFrame\" name=\"zohoiam\" frameborder=\"0\" src=\"$signInFrameURL\"></iframe>\n\t\t</div>\n\t\t<!-- <div class=\"portalloginborder\"></div> -->\n\t\t<div class=\"btn-link\">\n\t\t\t<a href=\"$resetURL\">$forgotPasswordMessage</a>\n\t\t</div>\n\t\t$showSignUpMessage\n\t</div>\n\n";
	
	private static final String $contentmenuitem_zs__747 = "\n\n";
	
	private static final String $contentsignin_zs__717 = "\n\n";
	
	private static final String $contentsignup_zs__760 = "'] #zcPortalCaptchaReload\").click(function(){\n                $('#reloadCaptcha').addClass('zc-captcha-icon-rotated');\n                portalLivePage && portalLivePage.getNewCaptcha(currEl, '$sharedBy', '$appLinkName');\n                $('#reloadCaptcha').removeClass('zc-captcha-icon-rotated');\n            });\n        });\n    ";
	
	private static final String $contentsignin_zs__718 = "\n\t";
	
	private static final String $contentsignup_zs__761 = "\n</script>  \n";
	
	private static final String $contentsignin_zs__719 = "\n\t\t<style type=\"text/css\">\n\t\t\t[data-element-id=\"";
	
	private static final String $contentsignin_zs__70 = "<div\n    data-element-id=\"";
	
	private static final String $contentsignin_zs__71 = "\"\n    data-element-type=\"signin\" \n\t";
	
	private static final String $contentsignin_zs__74 = "\n>\n\n";
	
	private static final String $contentsignin_zs__75 = "\n\n<div class=\"zc-dem-signin-container\">\n\t<div class=\"zc-dem-portal-form-wrap\">\n\t\t<div class=\"\">\n\t\t\t<p id=\"headtitle\" class=\"zc-ds-form-title\" style=\"font-family: ";
	
	private static final String $contentsignin_zs__72 = "canvas";
	
	private static final String $contentsignin_zs__73 = "\n        draggable=\"true\"\n    ";
	
	private static final String $contentpluginstyle_zs__7_147 = "100";
	
	private static final String $contentimage_zs__722 = "image";
	
	private static final String $contentpluginstyle_zs__7_146 = "";
	
	private static final String $contentimage_zs__721 = "\n                    ";
	
	private static final String $contentpluginstyle_zs__7_149 = "%;\n    ";
	
	private static final String $contentimage_zs__724 = "\n                }\n            </style>\n        ";
	
	private static final String $content29 = "\n                    li[data-element-id=\"";
	
	private static final String $contentpluginstyle_zs__7_148 = "\n        opacity: ";
	
	private static final String $contentimage_zs__723 = "image-properties";
	
	private static final String $content28 = "menu_item";
	
	private static final String $contentpluginstyle_zs__7_143 = "align";
	
	private static final String $content27 = "\n                    }\n\n                ";
	
	private static final String $contentpluginstyle_zs__7_142 = "\n    ";
	
	private static final String $content26 = "layout";
	
	private static final String $contentpluginstyle_zs__7_145 = "opacity";
	
	private static final String $contentimage_zs__720 = "idle";
	
	private static final String $content25 = "\"].zc-portal-menu-container  { \n                        ";
	
	private static final String $contentpluginstyle_zs__7_144 = "text-align";
	
	private static final String $content24 = "\n                    [data-element-id=\"";
	
	private static final String $content23 = "\n                        }\n                    ";
	
	private static final String $content22 = "idle";
	
	private static final String $contentpluginstyle_zs__7_141 = "font";
	
	private static final String $content21 = "element-style";
	
	private static final String $contentpluginstyle_zs__7_140 = "\n\n    ";
	
	private static final String $content20 = "\"].zc-portal-menu-container .zc-portal-menu-list-container{\n                            ";
	
	private static final String $contentimage_zs__725 = "\n\n</div>\n";
	
	private static final String $contentimage_zs__711 = "\n        ";
	
	private static final String $contentimage_zs__710 = "\" />\n\n    ";
	
	private static final String $contentimage_zs__713 = "\"] {\n                    ";
	
	private static final String $contentimage_zs__712 = "\n            <style type=\"text/css\">\n                [data-element-id=\"";
	
	private static final String $content39 = "image-properties";
	
	private static final String $content38 = "\"] .zc-portal-img-elem {\n                        ";
	
	private static final String $content37 = "image";
	
	private static final String $content36 = "\n\n                ";
	
	private static final String $content35 = "\"] {\n                        ";
	
	private static final String $contentimage_zs__719 = "element-style";
	
	private static final String $content34 = "\n                    \n                    [data-element-id=\"";
	
	private static final String $contentimage_zs__718 = "style";
	
	private static final String $content33 = "\n                    }\n                ";
	
	private static final String $content32 = "\n                        ";
	
	private static final String $content31 = "\n                            ";
	
	private static final String $contentimage_zs__715 = "type";
	
	private static final String $content30 = "\"] a.zc-portal-menuitem-text {\n                        ";
	
	private static final String $contentimage_zs__714 = "layout";
	
	private static final String $contentimage_zs__717 = "\"] .zc-portal-img-elem {\n                    ";
	
	private static final String $contentimage_zs__716 = "\n                }\n\n                [data-element-id=\"";
	
	private static final String $contentpluginbackground_zs__7_145 = "\n\t";
	
	private static final String $contentpluginlayout_zs__7_1412 = "\n\n            width: ";
	
	private static final String $contentpluginbackground_zs__7_146 = "image";
	
	private static final String $contentpluginlayout_zs__7_1413 = ";\n\n        ";
	
	private static final String $contentpluginbackground_zs__7_147 = "\n\t\t";
	
	private static final String $contentpluginlayout_zs__7_1410 = ";\n        \n        ";
	
	private static final String $contentpluginbackground_zs__7_148 = "canvas";
	
	private static final String $contentpluginlayout_zs__7_1411 = "value";
	
	private static final String $contentpluginflexproperties_zs__7_14_1931 = "edgeToEdge";
	
	private static final String $contentpluginbackground_zs__7_149 = "\n\t\t\t";
	
	private static final String $contentpluginlayout_zs__7_1416 = "\n        \n            height: ";
	
	private static final String $contentpluginflexproperties_zs__7_14_1932 = "space-between";
	
	private static final String $contentpluginlayout_zs__7_1417 = "\n\n            height: ";
	
	private static final String $contentpluginlayout_zs__7_1414 = "\n   \n    ";
	
	private static final String $contentpluginflexproperties_zs__7_14_1930 = "bottomRight";
	
	private static final String $contentpluginlayout_zs__7_1415 = "height";
	
	private static final String $contentpluginflexproperties_zs__7_14_1935 = "\n\n        ";
	
	private static final String $contentcreatepassword_zs__7_143 = "\n        draggable=\"true\"\n    ";
	
	private static final String $contentpluginflexproperties_zs__7_14_1936 = "justify-content";
	
	private static final String $contentcreatepassword_zs__7_144 = "\n>\n\n";
	
	private static final String $contentpluginflexproperties_zs__7_14_1933 = "equalSplit";
	
	private static final String $contentpluginlayout_zs__7_1418 = "constraints";
	
	private static final String $contentcreatepassword_zs__7_145 = "\n\n\n<div class=\"zc-dem-createpassword-conainer zc-dem-portal-form-wrap\">\n        \n        <div>\n            <h5 class=\"zc-ds-form-title\">Create Password</h5>\n        </div>\n\n        <div class=\"\">\n        <form>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"createpassword\" class=\"zc-portal-label\">Enter your password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"\n                        type=\"password\" name=\"createpassword\" id=\"createpassword\" disabled\n                        placeholder=\"Enter your password\" tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"confirmpassword\"  class=\"zc-portal-label\">Confirm Password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"  \n                        type=\"password\" name=\"confirmpassword\" id=\"confirmpassword\"\n                        placeholder=\"Re-enter to confirm password\" disabled tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-confirm-btn\">\n                <button id=\"nextbtn\" tabindex=\"1\" class=\"btn\" name=\"submit\">Confirm</button>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n\n";
	
	private static final String $contentpluginflexproperties_zs__7_14_1934 = "space-evenly";
	
	private static final String $contentpluginbackground_zs__7_140 = "\n\n\t";
	
	private static final String $contentpluginlayout_zs__7_1419 = "\n    \n";
	
	private static final String $contentcreatepassword_zs__7_146 = "live";
	
	private static final String $contentpluginbackground_zs__7_141 = "color";
	
	private static final String $contentpluginbackground_zs__7_142 = "";
	
	private static final String $contentcreatepassword_zs__7_140 = "<div data-element-id=\"";
	
	private static final String $contentpluginflexproperties_zs__7_14_1937 = "align-items";
	
	private static final String $contentpluginbackground_zs__7_143 = "\n\t\tbackground-color: ";
	
	private static final String $contentcreatepassword_zs__7_141 = "\" \n    data-element-type=\"create_password\" \n    ";
	
	private static final String $contentpluginflexproperties_zs__7_14_1938 = "align-content";
	
	private static final String $contentpluginbackground_zs__7_144 = ";\n\t";
	
	private static final String $contentcreatepassword_zs__7_142 = "canvas";
	
	private static final String $contentpluginimageproperties_zs__7_14_2010 = "fit";
	
	private static final String $contentmenuitem_zs__711 = "is_active";
	
	private static final String $contentmenuitem_zs__712 = " active ";
	
	private static final String $content49 = "\n\n  \t";
	
	private static final String $content48 = "\n\n";
	
	private static final String $content47 = "\n";
	
	private static final String $contentmenuitem_zs__710 = "style";

	private static final String $content46 = "\n\n        </style>\n    ";
	private static final String $contentmenuitem_zs__715 = " onclick=\"return false;\" ";
	private static final String $content45 = "\n                \n            ";
	private static final String $contentmenuitem_zs__716 = " \n        ";
	private static final String $content44 = "\"].active {\n                            ";
	private static final String $contentmenuitem_zs__713 = " \" ";
	private static final String $content43 = "\"] a.zc-portal-menuitem-text.active {\n                            ";
	private static final String $contentmenuitem_zs__714 = "canvas";
	private static final String $content42 = "\"]:hover {\n                            ";
	private static final String $contentmenuitem_zs__719 = " href=\"/";
	private static final String $content41 = "\"]:hover a.zc-portal-menuitem-text {\n                            ";
	private static final String $content40 = "\n                        li[data-element-id=\"";
	private static final String $contentmenuitem_zs__717 = "/";
	private static final String $contentmenuitem_zs__718 = " href=\"/\" ";
	private static final String $contentpluginimageproperties_zs__7_14_203 = "\n        ";
	private static final String $contentpluginimageproperties_zs__7_14_202 = "";
	private static final String $contentpluginimageproperties_zs__7_14_201 = "size";
	private static final String $contentpluginimageproperties_zs__7_14_200 = "\n\t";
	private static final String $contenticon_zs__79 = "events";
	private static final String $contentpluginimageproperties_zs__7_14_207 = ";\n\t    ";
	private static final String $contenticon_zs__78 = "\n  ";
	private static final String $contentpluginimageproperties_zs__7_14_206 = "\n\t\t    object-position: ";
	private static final String $contenticon_zs__77 = "\n        draggable=\"true\"\n  ";
	private static final String $contentpluginimageproperties_zs__7_14_205 = "position";
	private static final String $contenticon_zs__76 = "canvas";
	private static final String $contentpluginimageproperties_zs__7_14_204 = "stretch";
	private static final String $contenticon_zs__75 = " \n  ";
	private static final String $contenticon_zs__74 = "class=\"active\"";
	private static final String $contenticon_zs__73 = "is_active";
	private static final String $contentpluginimageproperties_zs__7_14_209 = "\n            object-fit: cover;\n        ";
	private static final String $contenticon_zs__72 = "style";
	private static final String $contentpluginimageproperties_zs__7_14_208 = "fill";
	private static final String $contenticon_zs__71 = "\" \n  data-element-type=\"icon\" \n  ";
	private static final String $contenticon_zs__70 = "<div data-element-id=\"";
	private static final String $contentsignin_zs__78 = "family";
	private static final String $contentsignin_zs__79 = "; color: ";
	private static final String $contentsignin_zs__76 = "typography";
	private static final String $contentsignin_zs__77 = "font";
	private static final String $contentcreatepassword_zs__7_147 = "\n\n<div id=\"confirmPwdPage\">\n    <div>\n    <div class=\"addpwd-title\">\n                <p>$createPasswordTitle</p>\n    </div>\n    <div class=\"form-container\">\n                <iframe name=\"zohoiam\" id=\"confirmpwdFrame\" frameborder=\"0\" scrolling=\"no\"\n                    src=\"$confirmPassUrl\"></iframe><br>\n            </div>\n    </div>\n</div>\n\n";
	private static final String $contentcreatepassword_zs__7_148 = "\n\n";
	private static final String $content59 = "\n    \n        ";
	private static final String $contentcreatepassword_zs__7_149 = "\n    ";
	private static final String $content58 = "heading";
	private static final String $content57 = "    \n\n    ";
	private static final String $content56 = "xycoordinates";
	private static final String $content55 = "\n\n        ";
	private static final String $content54 = "canvas";
	private static final String $content53 = "\n        ";
	private static final String $content52 = "\n\n    ";
	private static final String $contentpluginlayout_zs__7_1420 = "\n";
	private static final String $content51 = "";
	private static final String $content50 = "\n  \t";
	private static final String $content60 = "\n    \n    ";
	private static final String $contentmenu_zs__716 = "\n            ";
	private static final String $contentmenu_zs__717 = "\n            <ul class=\"zc-portal-menu-list-container\">\n            ";
	private static final String $contentmenu_zs__718 = "elements";
	private static final String $contentmenu_zs__719 = "\n            <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem style=\"display:none\"> \n                <span class=\"zc-portal-text\" data-more-element > More </span>\n                <ul class=\"zc-portal-submenu-container\"></ul>\n            </li>\n        </ul> \n    </nav>\n\n";
	private static final String $contentforgotpassword_zs__7_1420 = "style";
	private static final String $contentforgotpassword_zs__7_1421 = "element-style";
	private static final String $contentmenu_zs__710 = " draggable=\"true\" ";
	private static final String $contentmenu_zs__711 = " >\n\n             ";
	private static final String $contentmenu_zs__712 = "\n                ";
	private static final String $contentmenu_zs__713 = "style";
	private static final String $contentmenu_zs__714 = "layout";
	private static final String $contentmenu_zs__715 = "";
	private static final String $contentmenuitem_zs__730 = "\n                <span><i></i></span>\n            ";
	private static final String $contentforgotpassword_zs__7_1426 = "\n    ";
	private static final String $contentforgotpassword_zs__7_1427 = "\n\n</div>\n\n";
	private static final String $contentforgotpassword_zs__7_1424 = "layout";
	private static final String $contentmenuitem_zs__733 = " > \n                ";
	private static final String $contentforgotpassword_zs__7_1425 = "\n                }\n            </style>\n        ";
	private static final String $contentmenuitem_zs__734 = "display_name";
	private static final String $contentforgotpassword_zs__7_1422 = "type";
	private static final String $contentmenuitem_zs__731 = "\n            <span ";
	private static final String $content69 = "\n            overflow:hidden;\n        ";
	private static final String $contentforgotpassword_zs__7_1423 = "\n                    ";
	private static final String $contentmenuitem_zs__732 = " data-editor=\"true\" ";
	private static final String $content68 = "\n            display:flex;\n        ";
	private static final String $contentmenuitem_zs__737 = "\n        <style type=\"text/css\">\n            li[data-element-id=\"";
	private static final String $content67 = "create_password";
	private static final String $contentmenuitem_zs__738 = "\"]";
	private static final String $content66 = "forgot_password";
	private static final String $contentmenuitem_zs__735 = " \n            </span>\n    </a>\n</li>\n    \n\n";
	private static final String $content65 = "signup";
	private static final String $contentmenuitem_zs__736 = "\n \n    \n\n    ";
	private static final String $content64 = "signin";
	private static final String $content63 = "vertical_flex";
	private static final String $content62 = "horizontal_flex";
	private static final String $contentmenuitem_zs__739 = ":";
	private static final String $content61 = "icon";
	private static final String $content71 = "\n\n            ";
	private static final String $contentmenu_zs__727 = "\n    ";
	private static final String $content70 = "\n            overflow: auto;\n        ";
	private static final String $contentmenu_zs__728 = "\n\n";
	private static final String $contentforgotpassword_zs__7_1410 = "title_text_color";
	private static final String $contentmenu_zs__720 = "\n\n    \n\n    ";
	private static final String $contentmenu_zs__721 = "\n        <style type=\"text/css\">\n            [data-element-id=\"";
	private static final String $contentmenu_zs__722 = "\"].zc-portal-menu-container  { \n                ";
	private static final String $contentpluginimageproperties_zs__7_14_2012 = "\n            object-fit: unset;\n        ";
	private static final String $contentmenu_zs__723 = "\n            }\n            [data-element-id=\"";
	private static final String $contentpluginimageproperties_zs__7_14_2011 = "\n            object-fit: contain;\n        ";
	private static final String $contentmenu_zs__724 = "\"].zc-portal-menu-container .zc-portal-menu-list-container{\n                ";
	private static final String $contentmenu_zs__725 = "element-style";
	private static final String $contentpluginimageproperties_zs__7_14_2013 = "\n";
	private static final String $contentmenu_zs__726 = "\n            }\n        </style>\n    ";
	private static final String $contentforgotpassword_zs__7_1417 = "\n        ";
	private static final String $contentforgotpassword_zs__7_1418 = "\n            <style type=\"text/css\">\n                [data-element-id=\"";
	private static final String $contentforgotpassword_zs__7_1415 = "\n        <div id=\"resetpwPage\" class=\"\">\n            <div class=\"portaliframe\"><iframe class=\"resetiframe\" id=\"resetpwdFrame\" name=\"zohoiam\" frameborder=\"0\" scrolling=\"no\" src=\"$forgotPassURL\"></iframe></div>\n            <div class=\"btn-link\"><a href=\"$loginURL\" class=\"portalbacktologin\">$backToSignInMessage</a></div>\n        </div>\n    ";
	private static final String $contentforgotpassword_zs__7_1416 = "\n\n    ";
	private static final String $contentforgotpassword_zs__7_1413 = " id=\"login_id\"/>\n                    <span class=\"error-message\">This field cannot be left empty</span>  \n                    <button type=\"submit\" class=\"btn\">Next</button>\n                </form>\n                <a style=\"display:none;\" href=\"#\"></a>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n    ";
	private static final String $contentmenuitem_zs__722 = "\n            ";
	private static final String $contentforgotpassword_zs__7_1414 = "live";
	private static final String $contentmenuitem_zs__723 = "layout";
	private static final String $contentforgotpassword_zs__7_1411 = "\">Reset Password</p>\n                </div>\n                <p class=\"head_info\">Enter your registered email address to change your account password.</p>\n                <form class=\"zc-dem-sign-form-wrap\">\n                    <input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" ";
	private static final String $contentmenuitem_zs__720 = "\" ";
	private static final String $contentforgotpassword_zs__7_1412 = " disabled ";
	private static final String $contentmenuitem_zs__721 = " tabindex=\"1\">\n\n        ";
	private static final String $content79 = "flex-properties";
	private static final String $contentmenuitem_zs__726 = "active";
	private static final String $content78 = "border";
	private static final String $contentmenuitem_zs__727 = "\n        ";
	private static final String $content77 = "padding";
	private static final String $contentmenuitem_zs__724 = "hover";
	private static final String $content76 = "background";
	private static final String $contentmenuitem_zs__725 = "";
	private static final String $content75 = "box-shadow";
	private static final String $content74 = "border-radius";
	private static final String $content73 = "text-align";
	private static final String $contentforgotpassword_zs__7_1419 = "\"] {\n                    ";
	private static final String $contentmenuitem_zs__728 = "\n\n            ";
	private static final String $content72 = "font";
	private static final String $contentmenuitem_zs__729 = "has_icon";
	private static final String $content82 = "\n  ";
	private static final String $content81 = "constraints";
	private static final String $content80 = "\n        position: relative;\n    ";
	private static final String $contentpluginboxshadow_zs__7_14_185 = "blur";
	private static final String $contentpluginboxshadow_zs__7_14_184 = "y_offset";
	private static final String $contentpluginboxshadow_zs__7_14_183 = "x_offset";
	private static final String $contentpluginboxshadow_zs__7_14_182 = "";
	private static final String $contentpluginboxshadow_zs__7_14_181 = "preset";
	private static final String $contentpluginboxshadow_zs__7_14_180 = "\n\n    ";
	private static final String $contentpluginboxshadow_zs__7_14_189 = "px ";
	private static final String $contentpluginboxshadow_zs__7_14_188 = "\n        box-shadow: ";
	private static final String $contentpluginboxshadow_zs__7_14_187 = "color";
	private static final String $contentpluginboxshadow_zs__7_14_186 = "scale";
	private static final String $content89 = "onmouseout";
	private static final String $content88 = "onmouseover";
	private static final String $content87 = "onmouseleave";
	private static final String $content86 = "onmouseenter";
	private static final String $content85 = "ondblclick";
	private static final String $content84 = " \n        ";
	private static final String $content83 = "onclick";
	private static final String $content93 = "params";
	private static final String $contentpluginstyle_zs__7_1415 = "border";
	private static final String $content92 = "=\"";
	private static final String $contentpluginstyle_zs__7_1416 = "padding";
	private static final String $content91 = "action";
	private static final String $contentpluginstyle_zs__7_1413 = "box-shadow";
	private static final String $content90 = "\n\n  ";
	private static final String $contentpluginstyle_zs__7_1414 = "background";
	private static final String $contentpluginstyle_zs__7_1411 = "border-radius";
	private static final String $contentpluginstyle_zs__7_1412 = "shadow";
	private static final String $contentpluginborderradius_zs__7_14_210 = "value";
	private static final String $contentpluginstyle_zs__7_1410 = "corner_radius";
	private static final String $contentpluginborderradius_zs__7_14_212 = "0px";
	private static final String $contentpluginborderradius_zs__7_14_211 = "";
	private static final String $content99 = "\"\n    ";
	private static final String $contentpluginborderradius_zs__7_14_214 = ";\n";
	private static final String $content98 = "(this);\n                \n            ";
	private static final String $contentpluginborderradius_zs__7_14_213 = "\n\tborder-radius: ";
	private static final String $content97 = "\n                PortalEvents.";
	private static final String $content96 = "');\n\n            ";
	private static final String $content95 = "(this, '";
	private static final String $content94 = "\n\n                PortalEvents.";
	private static final String $contentpluginflexproperties_zs__7_14_1910 = "\n";
	private static final String $contentpluginflexproperties_zs__7_14_1913 = "flex-wrap";
	private static final String $contentpluginflexproperties_zs__7_14_1914 = "wrap";
	private static final String $contentpluginflexproperties_zs__7_14_1911 = "\n\n";
	private static final String $contentpluginflexproperties_zs__7_14_1912 = "flex-direction";
	private static final String $contentpluginflexproperties_zs__7_14_1917 = ";\n    ";
	private static final String $contentpluginflexproperties_zs__7_14_1918 = "align_items";
	private static final String $contentpluginflexproperties_zs__7_14_1915 = "none";
	private static final String $contentpluginflexproperties_zs__7_14_1916 = ":";
	private static final String $contentpluginstyle_zs__7_1419 = "\n";
	private static final String $contentpluginstyle_zs__7_1417 = "flex";
	private static final String $contentpluginstyle_zs__7_1418 = "flex-properties";
	private static final String $contentsignup_zs__76 = "\n>\n    ";
	private static final String $contentsignup_zs__77 = "\n        ";
	private static final String $contentsignup_zs__74 = "\n    ";
	private static final String $contentimage_zs__70 = "<div data-element-id=\"";
	private static final String $contentsignup_zs__75 = "events";
	private static final String $contentpluginflexproperties_zs__7_14_1920 = "\n            ";
	private static final String $contentimage_zs__72 = "canvas";
	private static final String $contentpluginflexproperties_zs__7_14_1921 = "flex-start";
	private static final String $contentimage_zs__71 = "\"  \n    data-element-type=\"image\"\n    ";
	private static final String $contentsignup_zs__78 = "\n            <style type=\"text/css\">\n                [data-element-id=\"";
	private static final String $contentimage_zs__74 = "\n    ";
	private static final String $contentsignup_zs__79 = "\"] {\n                    ";
	private static final String $contentimage_zs__73 = "\n        draggable=\"true\"\n    ";
	private static final String $contentpluginflexproperties_zs__7_14_1924 = "topRight";
	private static final String $contentpluginflexproperties_zs__7_14_1925 = "flex-end";
	private static final String $contentpluginflexproperties_zs__7_14_1922 = "top";
	private static final String $contentpluginflexproperties_zs__7_14_1923 = "center";
	private static final String $contentpluginflexproperties_zs__7_14_1928 = "bottomLeft";
	private static final String $contentsignup_zs__72 = "canvas";
	private static final String $contentpluginflexproperties_zs__7_14_1929 = "bottom";
	private static final String $contentsignup_zs__73 = "\n        draggable=\"true\"\n    ";
	private static final String $contentpluginflexproperties_zs__7_14_1926 = "left";
	private static final String $contentsignup_zs__70 = "<div data-element-id=\"";
	private static final String $contentpluginflexproperties_zs__7_14_1927 = "right";
	private static final String $contentsignup_zs__71 = "\" \n    data-element-type=\"signup\" \n    ";
	private static final String $contentpluginfont_zs__7_148 = "weight";
	private static final String $contentpluginflexproperties_zs__7_14_1919 = "topLeft";
	private static final String $contentpluginfont_zs__7_149 = "\n    font-weight:";
	private static final String $contentpluginfont_zs__7_146 = "\n    font-size:";
	private static final String $contentpluginfont_zs__7_147 = "px;\n";
	private static final String $contentpluginfont_zs__7_144 = "size";
	private static final String $contentpluginfont_zs__7_145 = "value";
	private static final String $contentpluginfont_zs__7_142 = ";\n";
	private static final String $contentimage_zs__76 = "\n>\n    \n        <img class=\"zc-portal-img-elem\" src=\"";
	private static final String $contentpluginfont_zs__7_143 = "\n";
	private static final String $contentimage_zs__75 = "events";
	private static final String $contentpluginfont_zs__7_140 = "family";
	private static final String $contentimage_zs__78 = "builder_src";
	private static final String $contentpluginfont_zs__7_141 = "\n    font-family:";
	private static final String $contentimage_zs__77 = "data";
	private static final String $contentimage_zs__79 = "src";
	/**
	 * Receives one SEVERE entry, carrying the exception, each time execute catches a failure while
	 * rendering.
	 */
	private static final Logger $LOGGER=Logger.getLogger(content.class.getName());
	
	/**
	 * Set by each include on entry and cleared to "" on exit; it is not restored to the caller's
	 * name. Both execute's error message and the ExceededMaxIterationsException thrown by the
	 * loops read it, so the name they report depends on which include ran last.
	 */
	String $currentFile="content";
	/**
	 * Number of include methods currently on the call stack. Each include adds one on entry and
	 * subtracts one on a normal return, and that includes the early return of its depth guard. An
	 * exception thrown out of an include skips the decrement.
	 */
	int $includeDepth=0;
	/**
	 * Nesting limit of 50. The depth guard in each include method compares against the same
	 * number, written there as a literal.
	 */
	private static final int $MAX_DEPTH=50;

	/**
	 * Wrapped from the form's "mobile_view" entry when the template is constructed.
	 */
	FaceValue mobile_view;
	/**
	 * Selects the output flavour. "canvas" adds draggable attributes, editor markers, cancelled
	 * clicks and per-element style blocks. "live" adds event attributes, the page-wide style block
	 * and the live page markup. Any other value takes neither branch, so each include falls back
	 * to its plain defaults.
	 */
	FaceValue rendering_mode;
	/**
	 * Taken from the context map's "i18n" entry. It is null when the one-argument constructor is
	 * used, because that constructor passes an empty map. An entry of another type fails the cast
	 * when the template is constructed.
	 */
	I18N i18n;

	/**
	 * Convenience form that supplies an empty context map, so i18n ends up null.
	 */
	public content(Map contentForm)
	{
		this(contentForm, new HashMap());
	}
	/**
	 * Copies the three model values out of contentForm. A missing key yields a FaceValue built
	 * from null, so later code checks these values through FaceValue tests rather than for
	 * presence.
	 */
	public content(Map contentForm, Map context) {

		mobile_view = new FaceValue(contentForm.get("mobile_view"));
		rendering_mode = new FaceValue(contentForm.get("rendering_mode"));
		content = new FaceValue(contentForm.get("content"));
		i18n=(I18N) context.get("i18n");
	}

    /**
     * Produces the whole page. It writes an outer div whose class is the content type plus
     * "-container", so type "page" gives "page-container". It then writes one contentMacro result
     * per section id and, in live mode, one trimmed style block covering every element. If any
     * step throws, the exception is logged and an error line is appended after whatever was built
     * so far, so the caller always gets a string.
     */
    public String execute(Map outercontext){
        // Holds the main output while the live style block is built separately in temp.
        StringBuilder trimtemp = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        try{
            // never assigned in this template, so menu layouts are rendered from an empty value
            FaceValue layout=new FaceValue();
            
            // Position data for the section loop. Each pass overwrites its keys, so after the loop
            // the map describes only the last section.
            FaceValue loop = new FaceValue(new HashMap());
            temp.append("<div class=\"zpcontent-container ");;
            temp.append(new FaceValue(content.get("type")));;
            temp.append("-container\">\n    ");;
            loop.put("length",  0);;
            // Sections must be a list. Any value that isList rejects renders no sections, and only
            // the closing div and the optional style block follow.
            if(new FaceValue(content.get("sections")).isList()) {
                int index0 = 0;
                List tempcheckList = new FaceValue(content.get("sections")).toList();
                // The expression reduces to the list size. With 3 sections, len is 3, index0 runs
                // 0 to 2 and index runs 1 to 3.
                int len =  ((tempcheckList.size() - 0 + 1 - 1) / 1);
                for(int index1 = 0 ; index1 < tempcheckList.size() ; index1++ ) {
                    // The limit is checked inside the loop, so a list of 2001 or more throws on
                    // its first pass before any section is rendered. The exception is caught at
                    // the end of this method and turned into the error text.
                    if(len > 2000) {
                        throw new ExceededMaxIterationsException("content",len,$currentFile);
                    }else {
                        loop.put("length",  len);;
                    }
                    loop.put("index0",  index0);;
                    // rindex is computed before index0 is advanced and rindex0 after. For len 3,
                    // the first pass gives rindex 3 and rindex0 2, and the last pass gives rindex
                    // 1 and rindex0 0.
                    loop.put("rindex",  (len - index0));;
                    index0 = index0 + 1;
                    loop.put("index",  index0);
                    loop.put("rindex0",  (len - index0));;
                    // first, last, odd and even are all derived from the 1-based index, so the
                    // first pass is odd and the second even.
                    loop.put("first",  index0 == 1);;
                    loop.put("last",  index0 == len);;
                    loop.put("odd",  index0 % 2 != 0);;
                    loop.put("even",  index0 % 2 == 0);;
                    // Each list entry is a section id, not a model; contentMacro resolves it
                    // against content.elements.
                    FaceValue section = new FaceValue(tempcheckList.get(index1));
                    temp.append("\n      ");;
                    // Passes the content field as the second argument. contentMacro stores that
                    // argument back into the field, so passing the field itself keeps it
                    // unchanged.
                    temp.append(contentMacro(section,content));;
                    temp.append("\n    ");;
                }
            }
            
            FaceValue include_loop = new FaceValue(new HashMap());
            temp.append("\n</div>\n\n");;
            // Only live rendering collects element styles in this place. Canvas rendering writes a
            // style block inside each element's own markup instead.
            if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))){
                temp.append("\n    ");;
                // the style block is rendered into its own buffer so it can be trimmed
                trimtemp =  temp;;
                temp = new StringBuilder();;
                temp.append("\n        <style id=\"elementStyles\" type=\"text/css\">\n            ");;
                new FaceValue(content.get("elements"));
                temp.append("\n            ");;
                include_loop.put("length",  0);;
                // Elements must be a map keyed by element id. The keys are copied into a list so
                // each one gets loop position data. Rules appear in the iteration order of the
                // map's key set.
                if (new FaceValue(content.get("elements")).isMap()) {
                    int index0 = 0;
                    List l = new ArrayList<>(new FaceValue(content.get("elements")).toMap().keySet());
                    int len =  l.size();
                    for(int index1 = 0 ; index1 < l.size(); index1++ ) {
                        if(len > 2000) {
                            throw new ExceededMaxIterationsException("content",len,$currentFile);
                        }else {
                            include_loop.put("length",  len);
                        }
                        include_loop.put("index0",  index0);;
                        include_loop.put("rindex",  (len - index0));;
                        index0 = index0 + 1;
                        include_loop.put("index",  index0);
                        include_loop.put("rindex0",  (len - index0));;
                        include_loop.put("first",  index0 == 1);;
                        include_loop.put("last",  index0 == len);;
                        include_loop.put("odd",  index0 % 2 != 0);;
                        include_loop.put("even",  index0 % 2 == 0);;
                        // The key is cast to String. A non-string key throws ClassCastException
                        // and ends the whole render in the catch block.
                        FaceValue elementId =new FaceValue((String) l.get(index1));
                        FaceValue element =new FaceValue(new FaceValue(content.get("elements")).get(elementId.toString()));
                        FaceValue element_obj =new FaceValue();
                        FaceValue element_style =new FaceValue();
                        FaceValue element_hover_styles =new FaceValue();
                        FaceValue element_active_styles =new FaceValue();
                        FaceValue element_type =new FaceValue();
                        temp.append("\n                ");;
                        // The style data sits two levels down, in element.element.style, while the
                        // type is on the outer entry. Hover and active states are read as sub-maps
                        // of that style.
                        element_obj =  new FaceValue(element.get("element"));
                        temp.append("\n                ");;
                        element_style =  new FaceValue(element_obj.get("style"));
                        temp.append("\n                ");;
                        element_hover_styles =  new FaceValue(element_style.get("hover"));
                        temp.append("\n                ");;
                        element_active_styles =  new FaceValue(element_style.get("active"));
                        temp.append("\n                ");;
                        // The element type decides both the selector used and the base rules that
                        // pluginElementStateStyleMacro adds.
                        element_type =  new FaceValue(element.get("type"));
                        temp.append("\n\n\n                ");;
                        // Menus style their inner list container, menu items style their anchor,
                        // and every other type styles its own element-id wrapper. The menu and
                        // menu item branches pass the layout local, which holds an empty
                        // FaceValue. Only the wrapper branch passes the element's own layout.
                        if(new FaceFilters(element_type).equalExp(new FaceValue("menu"))){
                            temp.append("\n                    ");;
                            if(element_style.parseBooleanValue()){
                                temp.append("\n                        [data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"].zc-portal-menu-container .zc-portal-menu-list-container{\n                            ");;
                                // Arguments run style model, plugin name, element type and state.
                                // The "idle" state lets pluginElementStateStyleMacro add the
                                // per-type base rule before the style plugins run.
                                temp.append(pluginElementStateStyleMacro(element_style,new FaceValue("element-style"),element_type,new FaceValue("idle")));;
                                temp.append("\n                        }\n                    ");;
                            }
                            temp.append("\n                    [data-element-id=\"");;
                            temp.append(elementId);;
                            temp.append("\"].zc-portal-menu-container  { \n                        ");;
                            temp.append(pluginLayoutMacro(layout,new FaceValue("layout"),element_type));;
                            temp.append("\n                    }\n\n                ");;
                        }else if(new FaceFilters(element_type).equalExp(new FaceValue("menu_item"))){
                            temp.append("\n                    li[data-element-id=\"");;
                            temp.append(elementId);;
                            temp.append("\"] a.zc-portal-menuitem-text {\n                        ");;
                            if(element_style.parseBooleanValue()){
                                temp.append("\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_style,new FaceValue("element-style"),element_type,new FaceValue("idle")));;
                                temp.append("\n                        ");;
                            }
                            temp.append("\n                        ");;
                            temp.append(pluginLayoutMacro(layout,new FaceValue("layout"),element_type));;
                            temp.append("\n                    }\n                ");;
                        }else{
                            temp.append("\n                    \n                    [data-element-id=\"");;
                            temp.append(elementId);;
                            temp.append("\"] {\n                        ");;
                            if(element_style.parseBooleanValue()){
                                temp.append("\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_style,new FaceValue("element-style"),element_type,new FaceValue("idle")));;
                                temp.append("\n                        ");;
                            }
                            temp.append("\n                        ");;
                            // The wrapper rule takes its layout from element.layout on the inner
                            // object, not from the outer entry.
                            temp.append(pluginLayoutMacro(new FaceValue(element_obj.get("layout")),new FaceValue("layout"),element_type));;
                            temp.append("\n                    }\n                ");;
                        }
                        temp.append("\n\n                ");;
                        // Images get a second rule for the inner img tag. It repeats the idle
                        // styles and adds the image-properties of style.image, which set
                        // object-fit and object-position.
                        if(new FaceFilters(element_type).equalExp(new FaceValue("image"))){
                            temp.append("\n                    [data-element-id=\"");;
                            temp.append(elementId);;
                            temp.append("\"] .zc-portal-img-elem {\n                        ");;
                            temp.append(pluginElementStateStyleMacro(element_style,new FaceValue("element-style"),element_type,new FaceValue("idle")));;
                            temp.append("\n                        ");;
                            temp.append(pluginStyleMacro(new FaceValue(element_style.get("image")),new FaceValue("image-properties")));;
                            temp.append("\n                    }\n                ");;
                        }
                        temp.append("\n\n                ");;
                        // Menu items use li:hover followed by the anchor selector, so hovering
                        // anywhere on the list entry restyles the link. Other types put :hover on
                        // their own wrapper.
                        if(element_hover_styles.parseBooleanValue()){
                            temp.append("\n                    ");;
                            if(new FaceFilters(element_type).equalExp(new FaceValue("menu_item"))){
                                temp.append("\n                        li[data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"]:hover a.zc-portal-menuitem-text {\n                            ");;
                                // Hover styles pass state "hover", so no idle base rule is
                                // repeated inside the hover rule.
                                temp.append(pluginElementStateStyleMacro(element_hover_styles,new FaceValue("element-style"),element_type,new FaceValue("hover")));;
                                temp.append("\n                        }\n                    ");;
                            }else{
                                temp.append("\n                        [data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"]:hover {\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_hover_styles,new FaceValue("element-style"),element_type,new FaceValue("hover")));;
                                temp.append("\n                        }\n                    ");;
                            }
                            temp.append("\n                ");;
                        }
                        temp.append("\n                ");;
                        // Active rules target the .active class. Menu item anchors, headings and
                        // icons add that class when style.is_active is true.
                        if(element_active_styles.parseBooleanValue()){
                            temp.append("\n                    ");;
                            if(new FaceFilters(element_type).equalExp(new FaceValue("menu_item"))){
                                temp.append("\n                        li[data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"] a.zc-portal-menuitem-text.active {\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_active_styles,new FaceValue("element-style"),element_type,new FaceValue("active")));;
                                temp.append("\n                        }\n                    ");;
                            }else{
                                temp.append("\n                        [data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"].active {\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_active_styles,new FaceValue("element-style"),element_type,new FaceValue("active")));;
                                temp.append("\n                        }\n                    ");;
                            }
                            temp.append("\n                ");;
                        }
                        temp.append("\n                \n            ");;
                    }
                }
                new FaceValue(new HashMap());
                temp.append("\n\n        </style>\n    ");;
                // Captures the style text, restores the saved builder and appends the text through
                // trimContent, which flattens the block onto one line. The builder must be
                // restored before this append; appending to the new builder would lose all markup
                // built before the style block.
                FaceValue stylecontent =new FaceValue(temp.toString());
                temp =  trimtemp;;
                temp.append("\n    ");;
                temp.append(trimContent(stylecontent));;
                temp.append("\n");;
            }
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n\n");;
            temp.append("\n");;
        }catch(Exception e){
            // The suffix names the file active when the exception escaped: "content" if no include
            // had run, the include's name if the exception was thrown inside one, and nothing if
            // the last include had already finished and cleared the name.
            $LOGGER.log(Level.SEVERE, "Exception occured in generating content", e);
            temp.append("Error occured in generating content");
            if(!$currentFile.isEmpty()){
                temp.append(" in ").append($currentFile);
            }
        }
        // Returns the full markup or, after a failure, the partial markup followed by the error
        // line.
        return temp.toString();
    }
    /**
     * Parses JSON text with json-simple into a FaceValue. Malformed text yields an empty
     * JSONObject instead of an exception.
     */
    private FaceValue $parseJSON(String jsonData){
        FaceValue jsonValue = null;
        try {
            JSONParser parser = new JSONParser();
            jsonValue = new FaceValue(parser.parse(jsonData));
        } catch(ParseException ex) {
            // Json parse exception
            jsonValue = new FaceValue(new JSONObject());
        }
        return jsonValue;
    }
    /**
     * Turns a flex model into gap and flexbox declarations. Nothing inside is written unless
     * direction is "row" or "column". Gap is written in px unless it is empty or "0", so gap 8
     * gives "gap: 8px;".
     */
    private String $inc_$_contentpluginflexproperties_zs__7_14_19(Map <String, FaceValue> ctx) {
    
        // A context without "model" falls back to an empty FaceValue, and the include then writes
        // only blank lines.
        FaceValue model = ctx.containsKey("model")?ctx.get("model"):new FaceValue();
        $currentFile = "content-plugin-flex-properties";
        $includeDepth++;
        // The guard undoes its own increment before returning, which keeps $includeDepth balanced
        // for the caller. The error string then takes the place of the CSS fragment in the
        // caller's output.
        if($includeDepth > 50) {
            String tmp = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + tmp;
        }
        StringBuilder templateSB = new StringBuilder();
        if(model.parseBooleanValue()){
            templateSB.append("\n    ");;
            if(new FaceFilters(new FaceValue(model.get("direction"))).equalExp(new FaceValue("row"))||new FaceFilters(new FaceValue(model.get("direction"))).equalExp(new FaceValue("column"))){
                templateSB.append("\n        ");;
                if(new FaceValue(model.get("gap")).parseBooleanValue()&&new FaceFilters(new FaceValue(model.get("gap"))).notEqualExp(new FaceValue(""))&&new FaceFilters(new FaceValue(model.get("gap"))).notEqualExp(new FaceValue("0"))){
                    templateSB.append("\n            gap: ");;
                    templateSB.append(new FaceValue(model.get("gap")));;
                    templateSB.append("px;\n        ");;
                }
                templateSB.append("\n        ");;
                // generateFlexProperties adds flex-direction, the alignment pair and flex-wrap
                // from the same model.
                templateSB.append(generateFlexProperties(model));;
                templateSB.append("\n    ");;
            }
            templateSB.append("\n");;
        }
        templateSB.append("\n\n");;
        templateSB.append("\n\n");;
        templateSB.append("\n\n");;
        $currentFile = "";
        ctx.put("model", model);
        $includeDepth--;
        return templateSB.toString();
    }
    /**
     * Builds background declarations from a color and an optional image sub-map. It writes nothing
     * unless the model itself is truthy.
     */
    private String $inc_$_contentpluginbackground_zs__7_14(Map <String, FaceValue> ctx) {
    
        FaceValue modelImg = ctx.containsKey("modelImg")?ctx.get("modelImg"):new FaceValue();
        FaceValue imgSource = ctx.containsKey("imgSource")?ctx.get("imgSource"):new FaceValue();
        FaceValue model = ctx.containsKey("model")?ctx.get("model"):new FaceValue();
        $currentFile = "content-plugin-background";
        $includeDepth++;
        if($includeDepth > 50) {
            String tmp = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + tmp;
        }
        StringBuilder templateSB = new StringBuilder();
        if(model.parseBooleanValue()){
            templateSB.append("\n\n\t");;
            // Only an empty color is rejected here. Any other value, such as "#fff", is written as
            // background-color unchanged.
            if(new FaceFilters(new FaceValue(model.get("color"))).notEqualExp(new FaceValue(""))){
                templateSB.append("\n\t\tbackground-color: ");;
                templateSB.append(new FaceValue(model.get("color")));;
                templateSB.append(";\n\t");;
            }
            templateSB.append("\n\t");;
            if(new FaceValue(model.get("image")).parseBooleanValue()){
                templateSB.append("\n\t\t");;
                modelImg =  new FaceValue(model.get("image"));
                templateSB.append("\n\t\t");;
                // Canvas rendering uses the image's builder_src and every other mode uses src.
                // This mirrors the choice made for the img tag of image elements.
                if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
                    templateSB.append("\n\t\t\t");;
                    imgSource =  new FaceValue(modelImg.get("builder_src"));
                    templateSB.append("\n\t\t");;
                }else{
                    templateSB.append("\n\t\t\t");;
                    imgSource =  new FaceValue(modelImg.get("src"));
                    templateSB.append("\n\t\t");;
                }
                templateSB.append("\n\t\t");;
                // An empty path and a bare "/" both count as no image. Neither writes
                // background-image, and the position and size rules nested under it are skipped
                // too.
                if(new FaceFilters(imgSource).notEqualExp(new FaceValue("")) && new FaceFilters(imgSource).notEqualExp(new FaceValue("/"))){
                    templateSB.append("\n\t\t\tbackground-image:url( ");;
                    templateSB.append(imgSource);;
                    templateSB.append(" );\n\t\t\t");;
                    if(new FaceFilters(new FaceValue(modelImg.get("position"))).notEqualExp(new FaceValue(""))){
                        templateSB.append("\n\t\t\t\tbackground-position: ");;
                        templateSB.append(new FaceValue(modelImg.get("position")));;
                        templateSB.append(";\n\t\t\t");;
                    }
                    templateSB.append("\n\t\t\t");;
                    if(new FaceFilters(new FaceValue(modelImg.get("size"))).notEqualExp(new FaceValue(""))){
                        templateSB.append("\n\t\t\t\t");;
                        // Every size except "tile" turns repetition off. Tile turns it back on and
                        // may add a percentage size, so tile with percentage 25 gives
                        // background-repeat: repeat and background-size: 25%.
                        if(new FaceFilters(new FaceValue(modelImg.get("size"))).notEqualExp(new FaceValue("tile"))){
                            templateSB.append("\n\t\t\t\t\tbackground-repeat: no-repeat;\n\t\t\t\t");;
                        }
                        templateSB.append("\n\t\t\t\t");;
                        // fill maps to cover, fit to contain and stretch to "100% 100%". An
                        // unknown non-empty size keeps only the no-repeat rule.
                        if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("fill"))){
                            templateSB.append("\n\t\t\t\t\tbackground-size: cover;\n\t\t\t\t");;
                        }else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("fit"))){
                            templateSB.append("\n\t\t\t\t\tbackground-size: contain;\n\t\t\t\t");;
                        }else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("stretch"))){
                            templateSB.append("\n\t\t\t\t\tbackground-size: 100% 100%;\n\t\t\t\t");;
                        }else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("tile"))){
                            templateSB.append("\n\t\t\t\t\tbackground-repeat: repeat;\n\t\t\t\t\t");;
                            if(new FaceValue(modelImg.get("percentage")).parseBooleanValue()&&new FaceFilters(new FaceValue(modelImg.get("percentage"))).notEqualExp(new FaceValue(""))){
                                templateSB.append("\n\t\t\t\t\t\tbackground-size: ");;
                                templateSB.append(new FaceValue(modelImg.get("percentage")));;
                                templateSB.append("%;\n\t\t\t\t\t");;
                            }
                            templateSB.append("\n\t\t\t\t");;
                        }
                        templateSB.append("\n\t\t\t");;
                    }
                    templateSB.append("\n\t\t");;
                }
                templateSB.append("\n\t");;
            }
            templateSB.append("\n\n");;
        }
        $currentFile = "";
        ctx.put("modelImg", modelImg);
        ctx.put("imgSource", imgSource);
        ctx.put("model", model);
        $includeDepth--;
        return templateSB.toString();
    }
    /**
     * Writes a solid border only when both color and thickness are truthy. Thickness is written as
     * given, so it must already carry its unit: color #333 with thickness 2px gives
     * border-width:2px.
     */
    private String $inc_$_contentpluginborder_zs__7_14(Map <String, FaceValue> ctx) {
    
        FaceValue model = ctx.containsKey("model")?ctx.get("model"):new FaceValue();
        $currentFile = "content-plugin-border";
        $includeDepth++;
        if($includeDepth > 50) {
            String tmp = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + tmp;
        }
        StringBuilder templateSB = new StringBuilder();
        if(model.parseBooleanValue()){
            templateSB.append("\n\n\t");;
            if(new FaceValue(model.get("color")).parseBooleanValue()&&new FaceValue(model.get("thickness")).parseBooleanValue()){
                templateSB.append("\n\t\tborder-color:");;
                templateSB.append(new FaceValue(model.get("color")));;
                templateSB.append(";\n\t\tborder-style:solid;\n\t\tborder-width:");;
                templateSB.append(new FaceValue(model.get("thickness")));;
                templateSB.append(";\n\t");;
            }
            templateSB.append("\n\n");;
        }
        $currentFile = "";
        ctx.put("model", model);
        $includeDepth--;
        return templateSB.toString();
    }

	/**
	 * Renders the sign-in element. Canvas mode shows a static, disabled preview form. Live mode
	 * writes markup holding literal $-prefixed tokens such as $signInFrameURL, which this class
	 * never replaces. Other modes get only the wrapper div.
	 */
	private String $inc_$_contentsignin_zs__7(Map<String, FaceValue> args) {
		FaceValue elementId = args.containsKey("elementId") ? args.get("elementId") : new FaceValue();
		FaceValue ElementCSS = args.containsKey("ElementCSS") ? args.get("ElementCSS") : new FaceValue();
		FaceValue model = args.containsKey("model") ? args.get("model") : new FaceValue();
		FaceValue element = args.containsKey("element") ? args.get("element") : new FaceValue();
		$currentFile = "content-signin";
		$includeDepth++;
		// Guard against runaway nested includes
		if ($includeDepth > 50) {
			String prevFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + prevFile;
		}
		StringBuilder buffer = new StringBuilder();
		StringBuilder s = new StringBuilder();
		FaceValue loop = new FaceValue(new HashMap());
		buffer.append("<div\n    data-element-id=\"");
		buffer.append(elementId);
		buffer.append("\"\n    data-element-type=\"signin\" \n\t");
		// Canvas mode marks the wrapper draggable; the same test chooses the preview form below.
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n        draggable=\"true\"\n    ");
		}
		buffer.append("\n>\n\n");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n\n<div class=\"zc-dem-signin-container\">\n\t<div class=\"zc-dem-portal-form-wrap\">\n\t\t<div class=\"\">\n\t\t\t<p id=\"headtitle\" class=\"zc-ds-form-title\" style=\"font-family: ");
			// typography.font is reached by chained get calls, and its family and title_text_color
			// go into the title's inline style.
			buffer.append(new FaceValue(element.get("typography").get("font").get("family")));
			buffer.append("; color: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("title_text_color")));
			buffer.append("\">Sign In</p>\n\t\t\t<form class=\"zc-dem-sign-form-wrap\">\n\t\t\t\t<input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Enter Email Address\" style=\"color: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("family")));
			buffer.append("; color: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("title_text_color")));
			buffer.append("\" disabled />\n\t\t\t\t<span class=\"error-message\">error</span>\n\t\t\t\t<button type=\"submit\" class=\"btn\">Next</button>\n\t\t\t</form>\n\t\t\t<!-- <button>Next</button> -->\n\t\t\t<div class=\"btn-link zc-text-align-center\">\n\t\t\t\t<a href=\"#\">Forgot Password?</a>\n\t\t\t\t<p class=\"zc-dem-signin-account\"><span class=\"zc-portal-subtext\" style=\"color: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("body_text_color")));
			buffer.append("\">Don't have an account?</span><a href=\"#\"> Sign Up</a></p>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n\n");
		} else if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			// The live branch is fixed text. Its $-tokens, and the sign-up prompt token inside it,
			// pass through unchanged.
			buffer.append("\n\n\t<div id=\"signinPage\" class=\"\">\n\t\t<div class=\"portaliframe\">\n\t\t\t<iframe class=\"siginiframe\" id=\"signinFrame\" name=\"zohoiam\" frameborder=\"0\" src=\"$signInFrameURL\"></iframe>\n\t\t</div>\n\t\t<!-- <div class=\"portalloginborder\"></div> -->\n\t\t<div class=\"btn-link\">\n\t\t\t<a href=\"$resetURL\">$forgotPasswordMessage</a>\n\t\t</div>\n\t\t$showSignUpMessage\n\t</div>\n\n");
		}
		buffer.append("\n\n");
		// Canvas mode builds the element's style and layout in a separate builder so trimContent
		// can flatten them before they join the markup.
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n\t");
			StringBuilder temp_dat1 = new StringBuilder();
			temp_dat1.append("\n\t\t<style type=\"text/css\">\n\t\t\t[data-element-id=\"");
			temp_dat1.append(elementId);
			temp_dat1.append("\"] {\n\t\t\t\t");
			// Only three arguments are passed, so the state is empty and the idle base rules for
			// the type are not added to this block.
			temp_dat1.append(pluginElementStateStyleMacro(
												new FaceValue(element.get("style")),
												new FaceValue("element-style"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n\t\t\t\t");
			temp_dat1.append(pluginLayoutMacro(
												new FaceValue(element.get("layout")),
												new FaceValue("layout"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n\t\t\t}\n\t\t</style>\n\t");
			// The style text is stored in ElementCSS, which is written back to args at the end of
			// the method.
			ElementCSS = new FaceValue(temp_dat1.toString());
			buffer.append("\n\t");
			buffer.append(trimContent(ElementCSS));
			buffer.append("\n");
		}
		buffer.append("\n\n</div>\n");
		$currentFile = "";
		// Writes the possibly updated locals back into args; contentMacro reads them from that map
		// after the call.
		args.put("elementId", elementId);
		args.put("ElementCSS", ElementCSS);
		args.put("model", model);
		args.put("element", element);
		$includeDepth--;
		return buffer.toString();
	};

	/**
	 * Renders the sign-up form. Each label, placeholder and button text is chosen per mode: live
	 * writes a $-token such as $nameLabel, which this class leaves unreplaced, and any other mode
	 * writes a fixed default such as "Name". The script element is always written. Its body, which
	 * wires form setup, submit and captcha reload handlers to this element id, is filled in only
	 * in live mode.
	 */
	private String $inc_$_contentsignup_zs__7(Map<String, FaceValue> args) {
		FaceValue elementId = args.containsKey("elementId") ? args.get("elementId") : new FaceValue();
		FaceValue ElementCSS = args.containsKey("ElementCSS") ? args.get("ElementCSS") : new FaceValue();
		FaceValue model = args.containsKey("model") ? args.get("model") : new FaceValue();
		FaceValue element = args.containsKey("element") ? args.get("element") : new FaceValue();
		$currentFile = "content-signup";
		$includeDepth++;
		// Guard against runaway nested includes
		if ($includeDepth > 50) {
			String prevFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + prevFile;
		}
		StringBuilder buffer = new StringBuilder();
		StringBuilder s = new StringBuilder();
		FaceValue loop = new FaceValue(new HashMap());
		buffer.append("<div data-element-id=\"");
		buffer.append(elementId);
		buffer.append("\" \n    data-element-type=\"signup\" \n    ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n        draggable=\"true\"\n    ");
		}
		buffer.append("\n    ");
		// Event attributes are written only in live mode; in other modes eventsMacro returns
		// whitespace alone.
		buffer.append(eventsMacro(new FaceValue(element.get("events")),
						
						rendering_mode
					));
		buffer.append("\n>\n    ");
		// Canvas mode puts a trimmed style block for this element ahead of the form markup.
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n        ");
			StringBuilder temp_dat1 = new StringBuilder();
			temp_dat1.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			temp_dat1.append(elementId);
			temp_dat1.append("\"] {\n                    ");
			temp_dat1.append(pluginElementStateStyleMacro(
												new FaceValue(element.get("style")),
												new FaceValue("element-style"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n                    ");
			temp_dat1.append(pluginLayoutMacro(
												new FaceValue(element.get("layout")),
												new FaceValue("layout"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n                }\n            </style>\n        ");
			// ElementCSS keeps the untrimmed style text; only the trimmed copy goes into the
			// output.
			ElementCSS = new FaceValue(temp_dat1.toString());
			buffer.append("\n        ");
			buffer.append(trimContent(ElementCSS));
			buffer.append("\n    ");
		}
		buffer.append("\n    \n    <div class=\"portalDiv\">\n        <div id=\"signupPage\" class=\"zc-portal-signup-container\">\n            <div>\n                <p class=\"zc-ds-form-title\" id=\"headtitle\" style=\"font-family: ");
		buffer.append(new FaceValue(element.get("typography").get("font").get("family")));
		buffer.append("; color: ");
		buffer.append(new FaceValue(element.get("typography").get("font").get("title_text_color")));
		buffer.append("\" >");
		// Live mode writes the $signUpMessage token as the title; other modes write the words Sign
		// Up.
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $signUpMessage ");
		} else {
			buffer.append("Sign Up");
		}
		buffer.append("</p>\n            </div>\n            <div class=\"portalsignupmargin\">\n                <form method=\"post\">\n                    <div><label class=\"zc-portal-label\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $nameLabel ");
		} else {
			buffer.append("Name");
		}
		buffer.append("</label></div>\n                    <div class=\"input\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $namePlaceHolder ");
		} else {
			buffer.append("Enter your full name");
		}
		buffer.append("' name=\"Name\" id=\"Name\"  tabindex=\"1\"/>\n                        <span id=\"nameErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $emailAddressLabel ");
		} else {
			buffer.append("Email Address");
		}
		buffer.append("</label></div>\n                    <div class=\"input zc-portal-signup-loginIddiv\" id=\"loginIdDiv\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $emailPlaceHolder ");
		} else {
			buffer.append("contact@abc.com");
		}
		// The email placeholder follows the same rule: the live token, or a sample address
		// elsewhere.
		buffer.append("' name=\"Email\" id=\"Email\"\n                            tabindex=\"1\"/>\n                        <span id=\"emailErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $captchaLabel ");
		} else {
			buffer.append("Captcha");
		}
		buffer.append("</label></div>\n                    ");
		// Live mode shows an entry field, an image driven by the $captchaURL token and a reload
		// control. Other modes show a disabled field next to a fixed sample code.
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append("\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-captcha-field zc-ds-input-elem\" type=\"text\" name=\"imageText\" id=\"imageText\"\n                                    autocomplete=\"off\" placeholder=\"$captchaPlaceHolder\" tabindex=\"1\" />\n                                <div class=\"zc-captcha\"> <img class=\"za-captcha\" src=\"$captchaURL\"\n                                        id=\"captchaImage\" />\n                                    <span id=\"zcPortalCaptchaReload\"><a href=\"javascript:;\" id=\"reloadCaptcha\"\n                                            class=\"link\" tabindex=\"1\"></a> </span>\n                                </div>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ");
		} else {
			buffer.append("\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-ds-input-elem\"\n                                    type=\"text\" name=\"captcha\" id=\"captcha\" placeholder=\"Enter Captcha\" disabled tabindex=\"1\" />\n                                    <span class=\"zc-dem-captcha\" tabindex=\"1\">\n                                        <span>6G8fd2</span>\n                                        <i class=\"zc-pt zc-pt-redo\"></i>\n                                    </span>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ");
		}
		// The hidden inputs carry the $cdigestValue and $appLinkName tokens in every mode, not
		// only in live mode.
		buffer.append("\n                    <input type=\"hidden\" name=\"cdigest\" id=\"cdigest\" value=\"$cdigestValue\" />\n                    <input type=\"hidden\" name=\"portalLinkName\" id=\"portalName\" value=\"$appLinkName\" />\n                </form>\n                <div class=\"input\">\n                    <button id=\"signupBtn\" class=\"btn\" type=\"submit\" tabindex=\"1\"><span>\n                        ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $mobileSignUpMessage ");
		} else {
			buffer.append("Sign Up");
		}
		buffer.append("</span>\n                    </button>\n                </div>\n                <div class=\"input btn-link\"> \n                    <span class=\"zc-portal-subtext\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $alreadyHaveAccountMessage ");
		} else {
			buffer.append("Already have an account?");
		}
		buffer.append("</span>\n                    <a href='");
		// Outside live mode nothing is written between the quotes, so the sign-in link gets
		// href=''.
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $loginURL ");
		}
		buffer.append("' tabindex=\"1\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $signInMessage ");
		} else {
			buffer.append("Sign In");
		}
		buffer.append("</a>\n                </div>\n                <div id=\"loadingEl\" class=\"zc-dem-loader-container\" style=\"display:none;\">\n                    <div class=\"ball-pulse-container\">\n                        <div>\n                        </div>\n                        <div></div>\n                        <div></div>\n                        <div></div>\n                    </div>\n                </div>\n            </div>\n        </div>\n        <div class=\"zc-phone-country-field-container\" id=\"phoneFieldWrapper\">\n        </div>\n        ");
		// The success and error panels exist only in live markup; the canvas preview ends after
		// the phone field container.
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append("\n            <div id=\"signupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$thanksImageURL\" />\n                    <div class=\"welcome_txt\">$sentMailMessage</div>\n                </div>\n            </div>\n            <div id=\"mobilesignupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$mobileSignupImgUrl\" />\n                    <div id=\"mobileSuccessMsg\" class=\"welcome_txt\">$mobileSuccessMsg</div>\n                <a id=\"signinLink\" class=\"zc-signin-link\" tabindex=\"1\">$clicktosignin</a>\n                </div>\n            </div>\n            <div class=\"Error-msg\">\n                <span class=\"error_icon\"></span>\n                <span class=\"error_message\"></span>\n            </div>\n        ");
		}
		buffer.append("\n    </div>\n</div>\n\n<script type=\"text/javascript\">\n    ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			// The i18n object maps message keys to $-tokens. After DOMContentLoaded the script
			// finds this element by its id and binds form setup, the sign-up button and the
			// captcha reload link to it.
			buffer.append("\n        var i18n = {\n                \"zc.settings.live.cp.captchaabove\"  : \"$captchaabove\",\n                \"zc.cp.nameempty\" \t: \"$nameempty\",\n                \"zc.cp.namemaxlen\" \t: \"$namemaxlen\",\n                \"zc.cp.emailmaxlen\" : \"$emailmaxlen\",\n                \"zc.cp.invalidemail\"  : \"$invalidemail\",\n                \"zc.cp.new.validnumber\"   : \"$validnumber\",\n                \"zc.cp.captchaerror\": \"$captchaerror\",\n                \"zc.cp.emailexists\" : \"$emailexists\",\n                \"zc.cp.commonerror\" : \"$commonerror\",\n                \"zc.settings.builder.customerrestriction.signup\" : \"$customerrestrictionsignup\",\n                \"zc.cp.new.namespecialchar\" : \"$namespecialchar\"\n            };\n\n        document.addEventListener(\"DOMContentLoaded\", function () {\n            var currEl = $(\"[data-element-id='");
			buffer.append(elementId);
			buffer.append("']\");\n            portalLivePage.setupSignupForm(currEl, $setupSignupFormParamString);\n            $(\"[data-element-id='");
			buffer.append(elementId);
			buffer.append("'] #signupBtn\").click(function(){\n                portalLivePage && portalLivePage.submitSignUpForm(currEl, $submitSignupFormParamString);\n            });\n            $(\"[data-element-id='");
			buffer.append(elementId);
			buffer.append("'] #zcPortalCaptchaReload\").click(function(){\n                $('#reloadCaptcha').addClass('zc-captcha-icon-rotated');\n                portalLivePage && portalLivePage.getNewCaptcha(currEl, '$sharedBy', '$appLinkName');\n                $('#reloadCaptcha').removeClass('zc-captcha-icon-rotated');\n            });\n        });\n    ");
		}
		// The closing script tag is written in every mode, so non-live output carries an empty
		// script element.
		buffer.append("\n</script>  \n");
		$currentFile = "";
		args.put("elementId", elementId);
		args.put("ElementCSS", ElementCSS);
		args.put("model", model);
		args.put("element", element);
		$includeDepth--;
		return buffer.toString();
	};

	/**
	 * Renders a canvas container. In canvas mode it writes a trimmed style block holding only
	 * layout rules, then one contentMacro result per child id in model.elements.
	 */
	private String $inc_$_contentcanvas_zs__7(Map<String, FaceValue> args) {
		FaceValue elementId = args.containsKey("elementId") ? args.get("elementId") : new FaceValue();
		FaceValue ElementCSS = args.containsKey("ElementCSS") ? args.get("ElementCSS") : new FaceValue();
		FaceValue context = args.containsKey("context") ? args.get("context") : new FaceValue();
		FaceValue model = args.containsKey("model") ? args.get("model") : new FaceValue();
		FaceValue element = args.containsKey("element") ? args.get("element") : new FaceValue();
		$currentFile = "content-canvas";
		$includeDepth++;
		// Guard against runaway nested includes
		if ($includeDepth > 50) {
			String prevFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + prevFile;
		}
		StringBuilder buffer = new StringBuilder();
		StringBuilder s = new StringBuilder();
		FaceValue loop = new FaceValue(new HashMap());
		buffer.append("<div data-element-id=\"");
		buffer.append(elementId);
		buffer.append("\" data-element-type=\"canvas\" class=\"zc-canvas-container\">\n    \n     ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n        ");
			StringBuilder temp_dat1 = new StringBuilder();
			temp_dat1.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			temp_dat1.append(elementId);
			temp_dat1.append("\"] {\n                    ");
			// Layout is called with model.type, which is "canvas" for this include, so
			// pluginLayoutMacro adds position: relative to the container.
			temp_dat1.append(pluginLayoutMacro(
												new FaceValue(element.get("layout")),
												new FaceValue("layout"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n                }\n            </style>\n        ");
			ElementCSS = new FaceValue(temp_dat1.toString());
			buffer.append("\n        ");
			buffer.append(trimContent(ElementCSS));
			buffer.append("\n    ");
		}
		buffer.append("\n\n    ");
		loop.put("length", 0);
		// Children come from model.elements as a list of ids. Each is resolved by contentMacro,
		// which can call back into this method for a nested canvas and so raise $includeDepth one
		// level per nesting.
		if (new FaceValue(model.get("elements")).isList()) {
			List valArray = new FaceValue(model.get("elements")).toList();
			int start = 0;
			int length = valArray.size();
			// The expression reduces to the list size, and the same 2000 limit used by execute
			// applies to each child list.
			int totalCount = (length-start+1-1)/1;
			for(int index = 0; index<valArray.size(); index++) {
				if (totalCount>2000) {
					throw new ExceededMaxIterationsException("model", totalCount, $currentFile);
				}
				// Loop metadata exposed to the template
				loop.put("length", totalCount);
				loop.put("index0", start);
				loop.put("rindex", totalCount-start);
				start++;
				loop.put("index", start);
				loop.put("rindex0", totalCount-start);
				loop.put("first", start==1);
				loop.put("last", start==totalCount);
				loop.put("odd", start%2!=0);
				loop.put("even", start%2==0);
				// The element local is reused for the child id. After the loop it holds the last
				// child id, and that value is what gets written back to args.
				element = new FaceValue(valArray.get(index));
				buffer.append("\n        ");
				// Passes the content field so the lookup map stays the same, and passes context on
				// so children receive the same context value.
				buffer.append(contentMacro(
												element,
												content,
												context
											));
				buffer.append("\n    ");
			}
		}
		loop = new FaceValue(new HashMap());
		buffer.append("\n</div>\n\n\n");
		$currentFile = "";
		args.put("elementId", elementId);
		args.put("ElementCSS", ElementCSS);
		args.put("context", context);
		args.put("model", model);
		args.put("element", element);
		$includeDepth--;
		return buffer.toString();
	};

	/**
	 * Writes box-shadow only when preset is non-empty and all five parts are truthy. The four
	 * lengths get px, so x 2, y 4, blur 6, scale 1 and color #000 give "box-shadow: 2px 4px 6px
	 * 1px #000;".
	 */
	private String $inc_$_contentpluginboxshadow_zs__7_14_18(Map<String, FaceValue> $inParams) {
		FaceValue model = $inParams.containsKey("model") ? $inParams.get("model") : new FaceValue();
		$currentFile = "content-plugin-box-shadow";
		$includeDepth++;
		if ($includeDepth > 50) {
			String $errorFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + $errorFile;
		}
		StringBuilder $buf = new StringBuilder();
		StringBuilder $macroOutput = new StringBuilder();
		FaceValue $tempObj = new FaceValue(new HashMap());
		if (model.parseBooleanValue()) {
			$buf.append("\n\n    ");
			if (new FaceFilters(new FaceValue(model.get("preset"))).notEqualExp(new FaceValue("")) && new FaceValue(model.get("x_offset")).parseBooleanValue() && new FaceValue(model.get("y_offset")).parseBooleanValue() && new FaceValue(model.get("blur")).parseBooleanValue() && new FaceValue(model.get("scale")).parseBooleanValue() && new FaceValue(model.get("color")).parseBooleanValue()) {
				$buf.append("\n        box-shadow: ");
				$buf.append(new FaceValue(model.get("x_offset")));
				$buf.append("px ");
				$buf.append(new FaceValue(model.get("y_offset")));
				$buf.append("px ");
				$buf.append(new FaceValue(model.get("blur")));
				$buf.append("px ");
				$buf.append(new FaceValue(model.get("scale")));
				$buf.append("px ");
				$buf.append(new FaceValue(model.get("color")));
				$buf.append(";\n    ");
			}
			$buf.append("\n\n");
		}
		$currentFile = "";
		$inParams.put("model", model);
		$includeDepth--;
		return $buf.toString();
	}

	/**
	 * Emits font-family, font-size, font-weight and color, each only when its own value is truthy.
	 * Size is read from size.value and always gets px, so a size of {value: 14} becomes
	 * "font-size:14px;".
	 */
	private String $inc_$_contentpluginfont_zs__7_14(Map<String, FaceValue> $inParams) {
		FaceValue model = $inParams.containsKey("model") ? $inParams.get("model") : new FaceValue();
		$currentFile = "content-plugin-font";
		$includeDepth++;
		if ($includeDepth > 50) {
			String $errorFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + $errorFile;
		}
		StringBuilder $buf = new StringBuilder();
		StringBuilder $macroOutput = new StringBuilder();
		FaceValue $tempObj = new FaceValue(new HashMap());
		if (new FaceValue(model.get("family")).parseBooleanValue()) {
			$buf.append("\n    font-family:");
			$buf.append(new FaceValue(model.get("family")));
			$buf.append(";\n");
		}
		$buf.append("\n");
		// Both the size map and its value must be truthy; a size map without a value writes no
		// font-size.
		if (new FaceValue(model.get("size")).parseBooleanValue() && new FaceValue(model.get("size").get("value")).parseBooleanValue()) {
			$buf.append("\n    font-size:");
			$buf.append(new FaceValue(model.get("size").get("value")));
			$buf.append("px;\n");
		}
		$buf.append("\n");
		if (new FaceValue(model.get("weight")).parseBooleanValue()) {
			$buf.append("\n    font-weight:");
			$buf.append(new FaceValue(model.get("weight")));
			$buf.append(";\n");
		}
		$buf.append("\n");
		if (new FaceValue(model.get("color")).parseBooleanValue()) {
			$buf.append("\n    color:");
			$buf.append(new FaceValue(model.get("color")));
			$buf.append(";\n");
		}
		$currentFile = "";
		$inParams.put("model", model);
		$includeDepth--;
		return $buf.toString();
	}

	/**
	 * Turns a constraints model into positioning rules. position is written as given. For
	 * "absolute" a centring rule is chosen from which sides are enabled, and each enabled side is
	 * then written as its value joined with its unit.
	 */
	private String $inc_$_contentpluginconstraints_zs__7_14(Map<String, FaceValue> $inParams) {
		FaceValue rightValueWithUnit = $inParams.containsKey("rightValueWithUnit") ? $inParams.get("rightValueWithUnit") : new FaceValue();
		FaceValue bottomValueWithUnit = $inParams.containsKey("bottomValueWithUnit") ? $inParams.get("bottomValueWithUnit") : new FaceValue();
		FaceValue model = $inParams.containsKey("model") ? $inParams.get("model") : new FaceValue();
		FaceValue topValueWithUnit = $inParams.containsKey("topValueWithUnit") ? $inParams.get("topValueWithUnit") : new FaceValue();
		FaceValue leftValueWithUnit = $inParams.containsKey("leftValueWithUnit") ? $inParams.get("leftValueWithUnit") : new FaceValue();
		$currentFile = "content-plugin-constraints";
		$includeDepth++;
		if ($includeDepth > 50) {
			String $errorFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + $errorFile;
		}
		StringBuilder $buf = new StringBuilder();
		StringBuilder $macroOutput = new StringBuilder();
		FaceValue $tempObj = new FaceValue(new HashMap());
		// Nothing is written, not even position, unless both the model and its position are
		// truthy.
		if (model.parseBooleanValue() && new FaceValue(model.get("position")).parseBooleanValue()) {
			$buf.append("\n    position: ");
			$buf.append(new FaceValue(model.get("position")));
			$buf.append(";\n\n    ");
			if (new FaceFilters(new FaceValue(model.get("position"))).equalExp(new FaceValue("absolute"))) {
				$buf.append("\n        ");
				// With no side enabled the element is centred on both axes. With neither left nor
				// right it is centred horizontally, and with neither top nor bottom vertically.
				// Example: only top enabled gives left: 50% with translateX(-50%), followed by the
				// top rule below.
				if ((!new FaceValue(model.get("left").get("is_enabled")).parseBooleanValue()) && (!new FaceValue(model.get("right").get("is_enabled")).parseBooleanValue()) && (!new FaceValue(model.get("top").get("is_enabled")).parseBooleanValue()) && (!new FaceValue(model.get("bottom").get("is_enabled")).parseBooleanValue())) {
					$buf.append(" \n            left: 50%;\n            top: 50%;\n            transform: translate(-50%, -50%);\n        ");
				} else {
					if ((!new FaceValue(model.get("left").get("is_enabled")).parseBooleanValue()) && (!new FaceValue(model.get("right").get("is_enabled")).parseBooleanValue())) {
						$buf.append("\n            left: 50%;\n            transform: translateX(-50%);\n        ");
					} else {
						if ((!new FaceValue(model.get("top").get("is_enabled")).parseBooleanValue()) && (!new FaceValue(model.get("bottom").get("is_enabled")).parseBooleanValue())) {
							$buf.append("\n            top: 50%;\n            transform: translateY(-50%);\n        ");
						}
					}
				}
				$buf.append("\n    ");
			}
			$buf.append("\n\n    ");
			// A side needs both its is_enabled flag and a truthy side map before any rule for it
			// is considered.
			if ((new FaceValue(model.get("left").get("is_enabled")).parseBooleanValue()) && (new FaceValue(model.get("left")).parseBooleanValue())) {
				$buf.append("\n        ");
				// FaceFilters.plus combines the value and the unit. A falsy result, or one equal
				// to "px" or "%" alone, is skipped, so the side writes nothing.
				leftValueWithUnit = new FaceFilters(new FaceValue(model.get("left").get("value"))).plus(new FaceValue[]{new FaceValue(model.get("left").get("unit"))}).toFaceValue();
				$buf.append("\n        ");
				if ((leftValueWithUnit.parseBooleanValue()) && (new FaceFilters(leftValueWithUnit).notEqualExp(new FaceValue("px"))) && (new FaceFilters(leftValueWithUnit).notEqualExp(new FaceValue("%")))) {
					$buf.append("\n            left: ");
					$buf.append(leftValueWithUnit);
					$buf.append(";\n        ");
				}
				$buf.append("\n    ");
			}
			$buf.append("\n    \n    ");
			if ((new FaceValue(model.get("right").get("is_enabled")).parseBooleanValue()) && (new FaceValue(model.get("right")).parseBooleanValue())) {
				$buf.append("\n        ");
				rightValueWithUnit = new FaceFilters(new FaceValue(model.get("right").get("value"))).plus(new FaceValue[]{new FaceValue(model.get("right").get("unit"))}).toFaceValue();
				$buf.append("\n        ");
				if ((rightValueWithUnit.parseBooleanValue()) && (new FaceFilters(rightValueWithUnit).notEqualExp(new FaceValue("px"))) && (new FaceFilters(rightValueWithUnit).notEqualExp(new FaceValue("%")))) {
					$buf.append("\n            right: ");
					$buf.append(rightValueWithUnit);
					$buf.append(";\n        ");
				}
				$buf.append("\n    ");
			}
			$buf.append("\n\n    ");
			if ((new FaceValue(model.get("top").get("is_enabled")).parseBooleanValue()) && (new FaceValue(model.get("top")).parseBooleanValue())) {
				$buf.append("\n        ");
				topValueWithUnit = new FaceFilters(new FaceValue(model.get("top").get("value"))).plus(new FaceValue[]{new FaceValue(model.get("top").get("unit"))}).toFaceValue();
				$buf.append("\n        ");
				if ((topValueWithUnit.parseBooleanValue()) && (new FaceFilters(topValueWithUnit).notEqualExp(new FaceValue("px"))) && (new FaceFilters(topValueWithUnit).notEqualExp(new FaceValue("%")))) {
					$buf.append("\n            top: ");
					$buf.append(topValueWithUnit);
					$buf.append(";\n        ");
				}
				$buf.append("\n    ");
			}
			$buf.append("\n\n    ");
			if ((new FaceValue(model.get("bottom").get("is_enabled")).parseBooleanValue()) && (new FaceValue(model.get("bottom")).parseBooleanValue())) {
				$buf.append("\n        ");
				bottomValueWithUnit = new FaceFilters(new FaceValue(model.get("bottom").get("value"))).plus(new FaceValue[]{new FaceValue(model.get("bottom").get("unit"))}).toFaceValue();
				$buf.append("\n        ");
				if ((bottomValueWithUnit.parseBooleanValue()) && (new FaceFilters(bottomValueWithUnit).notEqualExp(new FaceValue("px"))) && (new FaceFilters(bottomValueWithUnit).notEqualExp(new FaceValue("%")))) {
					$buf.append("\n            bottom: ");
					$buf.append(bottomValueWithUnit);
					$buf.append(";\n        ");
				}
				$buf.append("\n    ");
			}
			$buf.append("\n\n");
		}
		// A trailing newline is written even when the model is empty.
		$buf.append("\n");
		$currentFile = "";
		$inParams.put("rightValueWithUnit", rightValueWithUnit);
		$inParams.put("bottomValueWithUnit", bottomValueWithUnit);
		$inParams.put("model", model);
		$inParams.put("topValueWithUnit", topValueWithUnit);
		$inParams.put("leftValueWithUnit", leftValueWithUnit);
		$includeDepth--;
		return $buf.toString();
	}

	/**
	 * Maps size to object-fit: fill gives cover, fit gives contain, stretch gives unset.
	 * object-position is written only when size is not stretch and position is non-empty.
	 */
	private String $inc_$_contentpluginimageproperties_zs__7_14_20(Map<String, FaceValue> $inParams) {
		FaceValue model = $inParams.containsKey("model") ? $inParams.get("model") : new FaceValue();
		$currentFile = "content-plugin-image-properties";
		$includeDepth++;
		if ($includeDepth > 50) {
			String $errorFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + $errorFile;
		}
		StringBuilder $buf = new StringBuilder();
		StringBuilder $macroOutput = new StringBuilder();
		FaceValue $tempObj = new FaceValue(new HashMap());
		if (model.parseBooleanValue()) {
			$buf.append("\n\t");
			// An empty size writes nothing at all, not even a position.
			if (new FaceFilters(new FaceValue(model.get("size"))).notEqualExp(new FaceValue(""))) {
				$buf.append("\n        ");
				if ((new FaceFilters(new FaceValue(model.get("size"))).notEqualExp(new FaceValue("stretch"))) && (new FaceFilters(new FaceValue(model.get("position"))).notEqualExp(new FaceValue("")))) {
					$buf.append("\n\t\t    object-position: ");
					$buf.append(new FaceValue(model.get("position")));
					$buf.append(";\n\t    ");
				}
				$buf.append("\n        ");
				if (new FaceFilters(new FaceValue(model.get("size"))).equalExp(new FaceValue("fill"))) {
					$buf.append("\n            object-fit: cover;\n        ");
				} else if (new FaceFilters(new FaceValue(model.get("size"))).equalExp(new FaceValue("fit"))) {
					$buf.append("\n            object-fit: contain;\n        ");
				} else if (new FaceFilters(new FaceValue(model.get("size"))).equalExp(new FaceValue("stretch"))) {
					$buf.append("\n            object-fit: unset;\n        ");
				}
				$buf.append("\n\t");
			}
			$buf.append("\n");
		}
		$currentFile = "";
		$inParams.put("model", model);
		$includeDepth--;
		return $buf.toString();
	}

	/**
	 * Fans one style map out to the style plugins in a fixed order: font, text-align, opacity,
	 * border-radius, box-shadow, background, border, padding and flex. Each part passes through
	 * pluginStyleMacro, which skips it when falsy.
	 */
	private String $inc_$_contentpluginstyle_zs__7_14(Map<String, FaceValue> $inParams) {
		FaceValue model = $inParams.containsKey("model") ? $inParams.get("model") : new FaceValue();
		$currentFile = "content-plugin-style";
		$includeDepth++;
		if ($includeDepth > 50) {
			String $errorFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + $errorFile;
		}
		StringBuilder $buf = new StringBuilder();
		StringBuilder $macroOutput = new StringBuilder();
		FaceValue $tempObj = new FaceValue(new HashMap());
		if (model.parseBooleanValue()) {
			$buf.append("\n\n    ");
			// Model keys and plugin names differ for several parts: align goes to text-align,
			// corner_radius to border-radius, shadow to box-shadow, and flex to flex-properties.
			$buf.append(pluginStyleMacro(new FaceValue(model.get("font")), new FaceValue("font")));
			$buf.append("\n    ");
			$buf.append(pluginStyleMacro(new FaceValue(model.get("align")), new FaceValue("text-align")));
			$buf.append("\n\n    ");
			// Opacity is stored as a whole percentage and written with %, so 40 gives "opacity:
			// 40%;". The value 100 and an empty value are skipped.
			if ((new FaceValue(model.get("opacity")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("opacity"))).notEqualExp(new FaceValue(""))) && (new FaceFilters(new FaceValue(model.get("opacity"))).notEqualExp(new FaceValue("100")))) {
				$buf.append("\n        opacity: ");
				$buf.append(new FaceValue(model.get("opacity")));
				$buf.append("%;\n    ");
			}
			$buf.append("\n\n    ");
			$buf.append(pluginStyleMacro(new FaceValue(model.get("corner_radius")), new FaceValue("border-radius")));
			$buf.append("\n    ");
			$buf.append(pluginStyleMacro(new FaceValue(model.get("shadow")), new FaceValue("box-shadow")));
			$buf.append("\n    ");
			$buf.append(pluginStyleMacro(new FaceValue(model.get("background")), new FaceValue("background")));
			$buf.append("\n    ");
			$buf.append(pluginStyleMacro(new FaceValue(model.get("border")), new FaceValue("border")));
			$buf.append("\n    ");
			$buf.append(pluginStyleMacro(new FaceValue(model.get("padding")), new FaceValue("padding")));
			$buf.append("\n    ");
			// Flex comes last, so its gap and alignment rules follow the box rules in the output.
			$buf.append(pluginStyleMacro(new FaceValue(model.get("flex")), new FaceValue("flex-properties")));
			$buf.append("\n");
		}
		$buf.append("\n");
		$currentFile = "";
		$inParams.put("model", model);
		$includeDepth--;
		return $buf.toString();
	}

	/**
	 * Writes padding either as one shorthand value or per side, choosing by the is_even flag.
	 */
	private String $inc_$_contentpluginpadding_zs__7_14(Map<String, FaceValue> $inParams) {
		FaceValue model = $inParams.containsKey("model") ? $inParams.get("model") : new FaceValue();
		$currentFile = "content-plugin-padding";
		$includeDepth++;
		if ($includeDepth > 50) {
			String $errorFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + $errorFile;
		}
		StringBuilder $buf = new StringBuilder();
		StringBuilder $macroOutput = new StringBuilder();
		FaceValue $tempObj = new FaceValue(new HashMap());
		if (model.parseBooleanValue()) {
			$buf.append("\n\n    ");
			if (new FaceValue(model.get("is_even")).parseBooleanValue()) {
				$buf.append("\n\n        ");
				// Even padding needs a value other than "" and "0" and a non-empty unit. Value 12
				// with unit px gives "padding:12px;".
				if ((new FaceValue(model.get("value")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("value"))).notEqualExp(new FaceValue(""))) && (new FaceFilters(new FaceValue(model.get("value"))).notEqualExp(new FaceValue("0"))) && (new FaceValue(model.get("unit")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("unit"))).notEqualExp(new FaceValue("")))) {
					$buf.append("\n            padding:");
					$buf.append(new FaceValue(model.get("value")));
					$buf.append(new FaceValue(model.get("unit")));
					$buf.append(";\n        ");
				}
				$buf.append("\n\n    ");
			}else{
				$buf.append("\n\n        ");
				// Uneven padding uses logical properties: top maps to padding-block-start, right
				// to padding-inline-end, bottom to padding-block-end and left to
				// padding-inline-start. Each side is checked on its own, so a side at "0" is
				// simply left out.
				if ((new FaceValue(model.get("top").get("value")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("top").get("value"))).notEqualExp(new FaceValue(""))) && (new FaceFilters(new FaceValue(model.get("top").get("value"))).notEqualExp(new FaceValue("0"))) && (new FaceValue(model.get("top").get("unit")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("top").get("unit"))).notEqualExp(new FaceValue("")))) {
					$buf.append("\n            padding-block-start:");
					$buf.append(new FaceValue(model.get("top").get("value")));
					$buf.append(new FaceValue(model.get("top").get("unit")));
					$buf.append(";\n        ");
				}
				$buf.append("\n        ");
				if ((new FaceValue(model.get("right").get("value")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("right").get("value"))).notEqualExp(new FaceValue(""))) && (new FaceFilters(new FaceValue(model.get("right").get("value"))).notEqualExp(new FaceValue("0"))) && (new FaceValue(model.get("right").get("unit")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("right").get("unit"))).notEqualExp(new FaceValue("")))) {
					$buf.append("\n            padding-inline-end:");
					$buf.append(new FaceValue(model.get("right").get("value")));
					$buf.append(new FaceValue(model.get("right").get("unit")));
					$buf.append(";\n        ");
				}
				$buf.append("\n        ");
				if ((new FaceValue(model.get("bottom").get("value")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("bottom").get("value"))).notEqualExp(new FaceValue(""))) && (new FaceFilters(new FaceValue(model.get("bottom").get("value"))).notEqualExp(new FaceValue("0"))) && (new FaceValue(model.get("bottom").get("unit")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("bottom").get("unit"))).notEqualExp(new FaceValue("")))) {
					$buf.append("\n            padding-block-end:");
					$buf.append(new FaceValue(model.get("bottom").get("value")));
					$buf.append(new FaceValue(model.get("bottom").get("unit")));
					$buf.append(";\n        ");
				}
				$buf.append("\n        ");
				if ((new FaceValue(model.get("left").get("value")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("left").get("value"))).notEqualExp(new FaceValue(""))) && (new FaceFilters(new FaceValue(model.get("left").get("value"))).notEqualExp(new FaceValue("0"))) && (new FaceValue(model.get("left").get("unit")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("left").get("unit"))).notEqualExp(new FaceValue("")))) {
					$buf.append("\n            padding-inline-start:");
					$buf.append(new FaceValue(model.get("left").get("value")));
					$buf.append(new FaceValue(model.get("left").get("unit")));
					$buf.append(";\n        ");
				}
				$buf.append("\n\n    ");
			}
			$buf.append("\n");
		}
		$buf.append("\n");
		$currentFile = "";
		$inParams.put("model", model);
		$includeDepth--;
		return $buf.toString();
	}

    /**
     * Renders a free-positioned container with class zc-portal-canvas-container. Unlike the canvas
     * container, it writes live event attributes and the element's own style rules as well as its
     * layout, then renders child ids through contentMacro.
     */
    private String $inc_$_contentxycoordinates_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue ElementCSS = __macroArgs.containsKey("ElementCSS") ? __macroArgs.get("ElementCSS") : new FaceValue();
FaceValue boxElement = __macroArgs.containsKey("boxElement") ? __macroArgs.get("boxElement") : new FaceValue();
FaceValue context = __macroArgs.containsKey("context") ? __macroArgs.get("context") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-xycoordinates";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
__buf.append("\n");
__buf.append("<div data-element-id=\"");
__buf.append(elementId);
__buf.append("\" \n  data-element-type=\"xycoordinates\" \n  class=\"zc-portal-canvas-container\"\n  ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        draggable=\"true\"\n  ");
}
__buf.append("\n  ");
__buf.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
__buf.append("\n>\n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        ");
// __buf2 keeps the markup built so far while __buf collects the style text. Restoring it before
// the trimmed style is appended is what keeps the opening tag in the output.
__buf2 = __buf;
__buf = new StringBuilder();
__buf.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
__buf.append(elementId);
__buf.append("\"] {\n                    ");
// Three arguments only, so no idle base rule is added for this type.
__buf.append(pluginElementStateStyleMacro(new FaceValue(element.get("style")),new FaceValue("element-style"),new FaceValue(model.get("type"))));
__buf.append("\n                    ");
__buf.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type"))));
__buf.append("\n                }\n            </style>\n        ");
ElementCSS = new FaceValue(__buf.toString());
__buf = __buf2;
__buf.append("\n        ");
__buf.append(trimContent(ElementCSS));
__buf.append("\n    ");
}
__buf.append("\n    \n    ");
__zforloop.put("length", 0);
if(new FaceValue(model.get("elements")).isList())
{
    List __zforlist = new FaceValue(model.get("elements")). toList();
	int __zforCount = 0;
    int __zforlistsize = __zforlist.size() ;
    int __zforstart = 0;
    int __zforend = __zforlistsize;
    // The expression reduces to the list size; more than 2000 children throws on the first pass.
    int __zforNav = (__zforend - __zforstart + 1 - 1) / 1; 
    for(int __zi = __zforstart; __zi < __zforlist.size(); __zi++){
    	if(__zforNav > 2000){
    		throw(new ExceededMaxIterationsException("model",__zforNav,$currentFile));
    	}
    	__zforloop.put("length", __zforNav);
    	__zforloop.put("index0",__zforCount);
    	__zforloop.put("rindex",__zforNav - __zforCount);
    	__zforloop.put("index",++__zforCount);
    	__zforloop.put("rindex0",__zforNav - __zforCount);
    	__zforloop.put("first",__zforCount == 1);
    	__zforloop.put("last",__zforCount == __zforNav);
    	__zforloop.put("odd",__zforCount%2 != 0);
    	__zforloop.put("even",__zforCount%2 == 0);
    	boxElement = new FaceValue(__zforlist.get(__zi));
__buf.append("\n      ");
// Children get the content field and this element's context, so nested lookups use the same
// elements map.
__buf.append(contentMacro(boxElement,content,context));
__buf.append("\n    ");
}	
}
    Map<String, FaceValue> __zmacroctx = new HashMap<String, FaceValue>();
    FaceValue  __zmacroloop = new FaceValue( __zmacroctx);
__buf.append("\n</div>\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("ElementCSS",ElementCSS);
__macroArgs.put("boxElement",boxElement);
__macroArgs.put("context",context);
__macroArgs.put("model",model);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
/**
 * Renders an img whose src is data.builder_src on the canvas and data.src otherwise, inside a
 * wrapper div. In canvas mode the wrapper also carries a style block: layout on the wrapper, then
 * idle element style plus image-properties on the img.
 */
private String $inc_$_contentimage_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue ElementCSS = __macroArgs.containsKey("ElementCSS") ? __macroArgs.get("ElementCSS") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-image";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
__buf.append("<div data-element-id=\"");
__buf.append(elementId);
__buf.append("\"  \n    data-element-type=\"image\"\n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        draggable=\"true\"\n    ");
}
__buf.append("\n    ");
__buf.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
__buf.append("\n>\n    \n        <img class=\"zc-portal-img-elem\" src=\"");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append(new FaceValue(element.get("data").get("builder_src")));
}
else {
__buf.append(new FaceValue(element.get("data").get("src")));
}
__buf.append("\" />\n\n    ");
// Canvas mode puts the style block after the img tag, inside the wrapper div.
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        ");
__buf2 = __buf;
__buf = new StringBuilder();
__buf.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
__buf.append(elementId);
__buf.append("\"] {\n                    ");
__buf.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type"))));
__buf.append("\n                }\n\n                [data-element-id=\"");
__buf.append(elementId);
__buf.append("\"] .zc-portal-img-elem {\n                    ");
// The "idle" state makes pluginElementStateStyleMacro add overflow:hidden for the image type
// before the style plugins run.
__buf.append(pluginElementStateStyleMacro(new FaceValue(element.get("style")),new FaceValue("element-style"),new FaceValue(model.get("type")),new FaceValue("idle")));
__buf.append("\n                    ");
// pluginStyleMacro accepts the third argument but only forwards it into the include's scope map.
__buf.append(pluginStyleMacro(new FaceValue(element.get("style").get("image")),new FaceValue("image-properties"),new FaceValue(model.get("type"))));
__buf.append("\n                }\n            </style>\n        ");
ElementCSS = new FaceValue(__buf.toString());
__buf = __buf2;
__buf.append("\n        ");
__buf.append(trimContent(ElementCSS));
__buf.append("\n    ");
}
__buf.append("\n\n</div>\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("ElementCSS",ElementCSS);
__macroArgs.put("model",model);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
/**
 * Renders one li menu entry holding an anchor. The href is "/" when link_url is exactly "/", and
 * otherwise "/" joined to link_url, so "about" gives href="/about". In canvas mode clicks are
 * cancelled and three style blocks, for normal, hover and active states, are written inside the
 * anchor.
 */
private String $inc_$_contentmenuitem_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue renderingMode = __macroArgs.containsKey("renderingMode") ? __macroArgs.get("renderingMode") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue elementType = __macroArgs.containsKey("elementType") ? __macroArgs.get("elementType") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-menuitem";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
// Copies the instance mode into the local that is written back to the scope map; the data-editor
// check below reads this local.
renderingMode = rendering_mode;
__buf.append("\n");
elementType = new FaceValue(model.get("type"));
__buf.append("\n\n<li class=\"zc-portal-menuitem-container zc-flex\" data-element-id=\"");
__buf.append(elementId);
__buf.append("\" data-element-type=\"");
__buf.append(elementType);
__buf.append("\"\n   >\n\n    <a data-element-url=\"");
__buf.append(new FaceValue(element.get("data").get("link_url")));
__buf.append("\" data-component-id=\"");
__buf.append(new FaceValue(element.get("data").get("component_id")));
__buf.append("\"\n        class=\"zc-portal-menuitem-text ");
// An active item gets the active class on its anchor, which the .active rules in the style blocks
// target.
if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue()){
__buf.append(" active ");
}
__buf.append(" \" ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append(" onclick=\"return false;\" ");
}
__buf.append(" \n        ");
if(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).equalExp(new FaceValue("/"))){
__buf.append(" href=\"/\" ");
}
else {
__buf.append(" href=\"/");
__buf.append(new FaceValue(element.get("data").get("link_url")));
__buf.append("\" ");
}
__buf.append(" tabindex=\"1\">\n\n        ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n            ");
// Argument order for generateCSSForListElement is style, layout, element id, type and state. The
// hover and active calls pass an empty layout, so only the normal block carries sizing.
__buf.append(generateCSSForListElement(new FaceValue(element.get("style")),new FaceValue(element.get("layout")),elementId,new FaceValue(model.get("type"))));
__buf.append("\n            ");
__buf.append(generateCSSForListElement(new FaceValue(element.get("style").get("hover")),new FaceValue(""),elementId,new FaceValue(model.get("type")),new FaceValue("hover")));
__buf.append("\n            ");
__buf.append(generateCSSForListElement(new FaceValue(element.get("style").get("active")),new FaceValue(""),elementId,new FaceValue(model.get("type")),new FaceValue("active")));
__buf.append("\n        ");
}
__buf.append("\n\n            ");
// has_icon adds an empty span and i pair ahead of the label text.
if(new FaceValue(element.get("data").get("has_icon")).parseBooleanValue()){
__buf.append("\n                <span><i></i></span>\n            ");
}
__buf.append("\n            <span ");
if(new FaceFilters(renderingMode).equalExp(new FaceValue("canvas"))){
__buf.append(" data-editor=\"true\" ");
}
__buf.append(" > \n                ");
// The display name is written into the span as given.
__buf.append(new FaceValue(element.get("data").get("display_name")));
__buf.append(" \n            </span>\n    </a>\n</li>\n    \n\n");
__buf.append("\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("renderingMode",renderingMode);
__macroArgs.put("model",model);
__macroArgs.put("elementType",elementType);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
/**
 * Writes border-radius when value is neither "" nor "0px", so "8px" gives "border-radius: 8px;".
 * The unit comes inside the value, and a bare "0" is still written.
 */
private String $inc_$_contentpluginborderradius_zs__7_14_21(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();

		$currentFile =  "content-plugin-border-radius";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
if(model.parseBooleanValue() && new FaceFilters(new FaceValue(model.get("value"))).notEqualExp(new FaceValue("")) && new FaceFilters(new FaceValue(model.get("value"))).notEqualExp(new FaceValue("0px")))
{
__buf.append("\n\tborder-radius: ");
__buf.append(new FaceValue(model.get("value")));
__buf.append(";\n");
}
		$currentFile = "";
__macroArgs.put("model",model);
$includeDepth--;
return __buf.toString();
    }
/**
 * Renders a heading wrapper. It adds an optional data-component-id, an active class, canvas drag
 * and editor markers and live events, then a p holding element.content as given.
 */
private String $inc_$_contentheading_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue ElementCSS = __macroArgs.containsKey("ElementCSS") ? __macroArgs.get("ElementCSS") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-heading";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
__buf.append("\n<div data-element-id=\"");
__buf.append(elementId);
__buf.append("\" \n    data-element-type=\"heading\" \n    ");
// The component id attribute is left out when its value is falsy or empty.
if(new FaceValue(element.get("data").get("component_id")).parseBooleanValue() && new FaceFilters(new FaceValue(element.get("data").get("component_id"))).notEqualExp(new FaceValue(""))){
__buf.append("data-component-id=\"");
__buf.append(new FaceValue(element.get("data").get("component_id")));
__buf.append("\" ");
}
__buf.append("\n    ");
if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue()){
__buf.append("class=\"active\"");
}
__buf.append(" \n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        draggable=\"true\"\n    ");
}
__buf.append("\n    ");
__buf.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
__buf.append(" \n>\n\n    ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n        ");
__buf2 = __buf;
__buf = new StringBuilder();
__buf.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
__buf.append(elementId);
__buf.append("\"] {\n                    ");
// Passing "idle" adds display:flex for headings ahead of the style plugins.
__buf.append(pluginElementStateStyleMacro(new FaceValue(element.get("style")),new FaceValue("element-style"),new FaceValue(model.get("type")),new FaceValue("idle")));
__buf.append("\n                    ");
__buf.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type"))));
__buf.append("\n                }\n            </style>\n        ");
ElementCSS = new FaceValue(__buf.toString());
__buf = __buf2;
__buf.append("\n        ");
__buf.append(trimContent(ElementCSS));
__buf.append("\n    ");
}
__buf.append("\n  \n    <p class=\"zc-portal-text\"\n        ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n            data-editor=\"true\"\n        ");
}
__buf.append("\n    >\n        ");
// element.content is read from the element object itself, not from its data map.
__buf.append(new FaceValue(element.get("content")));
__buf.append("\n    </p>\n</div>\n\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("ElementCSS",ElementCSS);
__macroArgs.put("model",model);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }
/**
 * Renders a nav holding a ul of child menu entries resolved through contentMacro, followed by a
 * hidden More item whose submenu list starts empty. show_more adds the submenu class to the nav.
 */
private String $inc_$_contentmenu_zs__7(Map<String, FaceValue> __macroArgs) {
// param mapping 
FaceValue elementId = __macroArgs.containsKey("elementId") ? __macroArgs.get("elementId") : new FaceValue();
FaceValue renderingMode = __macroArgs.containsKey("renderingMode") ? __macroArgs.get("renderingMode") : new FaceValue();
FaceValue boxElement = __macroArgs.containsKey("boxElement") ? __macroArgs.get("boxElement") : new FaceValue();
FaceValue listElementClassName = __macroArgs.containsKey("listElementClassName") ? __macroArgs.get("listElementClassName") : new FaceValue();
FaceValue context = __macroArgs.containsKey("context") ? __macroArgs.get("context") : new FaceValue();
FaceValue model = __macroArgs.containsKey("model") ? __macroArgs.get("model") : new FaceValue();
FaceValue elementType = __macroArgs.containsKey("elementType") ? __macroArgs.get("elementType") : new FaceValue();
FaceValue element = __macroArgs.containsKey("element") ? __macroArgs.get("element") : new FaceValue();

		$currentFile =  "content-menu";
		$includeDepth++;
		if($includeDepth > 50){
			String errFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+errFile;
		}
    StringBuilder __buf = new StringBuilder();
    StringBuilder __buf2 = new StringBuilder();

    Map<String, FaceValue> __ctx = new HashMap<String, FaceValue>();
    FaceValue __zforloop = new FaceValue(__ctx);
renderingMode = rendering_mode;
__buf.append("\n");
elementType = new FaceValue(model.get("type"));
__buf.append("\n\n    <nav  aria-label=\"Menu Navigation\"  data-element-id=\"");
__buf.append(elementId);
__buf.append("\" data-element-type=\"");
__buf.append(elementType);
__buf.append("\"\n          class=\"zc-portal-menu-container zc-flex zc-row-nowrap\n          ");
if(new FaceValue(element.get("data").get("show_more")).parseBooleanValue()){
__buf.append(" submenu ");
}
__buf.append("\" \n          ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append(" draggable=\"true\" ");
}
__buf.append(" >\n\n             ");
if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
__buf.append("\n                ");
__buf.append(generateCSSForListElement(new FaceValue(element.get("style")),new FaceValue(element.get("layout")),listElementClassName,elementId,new FaceValue(model.get("type")),new FaceValue("")));
__buf.append("\n            ");
}
__buf.append("\n            <ul class=\"zc-portal-menu-list-container\">\n            ");
__zforloop.put("length", 0);
// Menu children are element ids, and each id normally resolves to a menu_item that renders its own
// li.
if(new FaceValue(model.get("elements")).isList())
{
    List __zforlist = new FaceValue(model.get("elements")). toList();
	int __zforCount = 0;
    int __zforlistsize = __zforlist.size() ;
    int __zforstart = 0;
    int __zforend = __zforlistsize;
    int __zforNav = (__zforend - __zforstart + 1 - 1) / 1; 
    for(int __zi = __zforstart; __zi < __zforlist.size(); __zi++){
    	if(__zforNav > 2000){
    		throw(new ExceededMaxIterationsException("model",__zforNav,$currentFile));
    	}
    	__zforloop.put("length", __zforNav);
    	__zforloop.put("index0",__zforCount);
    	__zforloop.put("rindex",__zforNav - __zforCount);
    	__zforloop.put("index",++__zforCount);
    	__zforloop.put("rindex0",__zforNav - __zforCount);
    	__zforloop.put("first",__zforCount == 1);
    	__zforloop.put("last",__zforCount == __zforNav);
    	__zforloop.put("odd",__zforCount%2 != 0);
    	__zforloop.put("even",__zforCount%2 == 0);
    	boxElement = new FaceValue(__zforlist.get(__zi));
__buf.append("\n                ");
__buf.append(contentMacro(boxElement,content,context));
__buf.append("\n            ");
}	
}
    Map<String, FaceValue> __zmacroctx = new HashMap<String, FaceValue>();
    FaceValue  __zmacroloop = new FaceValue( __zmacroctx);
// The More entry is always present but hidden by inline style.
__buf.append("\n            <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem style=\"display:none\"> \n                <span class=\"zc-portal-text\" data-more-element > More </span>\n                <ul class=\"zc-portal-submenu-container\"></ul>\n            </li>\n        </ul> \n    </nav>\n\n");
__buf.append("\n");
		$currentFile = "";
__macroArgs.put("elementId",elementId);
__macroArgs.put("renderingMode",renderingMode);
__macroArgs.put("boxElement",boxElement);
__macroArgs.put("listElementClassName",listElementClassName);
__macroArgs.put("context",context);
__macroArgs.put("model",model);
__macroArgs.put("elementType",elementType);
__macroArgs.put("element",element);
$includeDepth--;
return __buf.toString();
    }

	/**
	 * Renders the create-password element. The canvas gets a disabled preview form, and live mode
	 * gets markup with the $createPasswordTitle and $confirmPassUrl tokens, which this class
	 * leaves unreplaced. Other modes get only the wrapper. The element id is passed through
	 * escHtml wherever it is written.
	 */
	private String $inc_$_contentcreatepassword_zs__7_14(Map<String,FaceValue> currentParams){
		FaceValue elementId = currentParams.containsKey("elementId") ? currentParams.get("elementId") : new FaceValue();
		FaceValue elementCss = currentParams.containsKey("ElementCSS") ? currentParams.get("ElementCSS") : new FaceValue();
		FaceValue model = currentParams.containsKey("model") ? currentParams.get("model") : new FaceValue();
		FaceValue element = currentParams.containsKey("element") ? currentParams.get("element") : new FaceValue();
		
		$currentFile = "content-create-password";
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
			// Three arguments only, so the state is empty and no idle base rule is added.
			p.append(pluginElementStateStyleMacro(new FaceValue((Object)element.get("style")) ,new FaceValue("element-style") ,new FaceValue((Object)model.get("type"))));
			p.append("\n                ");
			p.append(pluginLayoutMacro(new FaceValue((Object)element.get("layout")) ,new FaceValue("layout") ,new FaceValue((Object)model.get("type"))));
			p.append("\n            }\n        </style>\n    ");
			
			elementCss= new FaceValue(p.toString());
			p = p_chunk;
			p.append("\n    ");
			// The trimmed style block follows the form markup inside the same wrapper div.
			p.append(trimContent(elementCss));
			p.append("\n");
		}
		p.append("\n\n</div>\n");
		currentParams.put("elementId",elementId);
		currentParams.put("ElementCSS",elementCss);
		currentParams.put("model",model);
		currentParams.put("element",element);
		this.$currentFile = "";
		$includeDepth -=1;
		return p.toString();
	}
	
	/**
	 * Writes text-align from horizontal and align-items from vertical, each escaped with escHtml
	 * and each only when truthy.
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
	 * Writes width and height rules, then asks pluginLayoutMacro for constraint rules from
	 * model.constraints.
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
			// The unit "fill-content" suppresses the width rule entirely.
			if(new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).notEqualExp(new FaceValue("fill-content"))){
				p.append("\n\n        ");
				// Headings with unit auto get width: max-content. Other types with auto or
				// fit-content take the else branch below and write the unit word itself as the
				// width.
				if(new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).equalExp(new FaceValue("auto")) && new FaceFilters(zsElementType).equalExp(new FaceValue("heading"))){
					p.append("\n\n            width: max-content;\n\n        ");
				}
				else{
					// Any other unit needs a truthy value, so value 320 with unit px gives "width:
					// 320px;". Without a value, nothing is written.
					if((!new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).equalExp(new FaceValue("auto"))) && (!new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).equalExp(new FaceValue("fit-content")))){
						if(new FaceValue((Object)model.get("width").get("value")).parseBooleanValue()){
							p.append("\n\n            width: ");
							p.append((new FaceFilters(new FaceValue((Object)model.get("width").get("value"))).escHtml().toFaceValue()));
							p.append((new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).escHtml().toFaceValue()));
							p.append(";\n\n        ");
						}
					}
					else{
						p.append("\n        \n            width: ");
						p.append((new FaceFilters(new FaceValue((Object)model.get("width").get("unit"))).escHtml().toFaceValue()));
						p.append(";\n        \n        ");
					}
				}
				p.append("\n\n    ");
			}
			p.append("\n   \n    ");
			// Height follows the width rules, but without the heading case: auto gives "height:
			// auto;".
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
			// Constraints go through pluginLayoutMacro again, which routes the "constraints" name
			// to the constraints include.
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
	 * Renders the forgot-password element: a disabled preview form on the canvas, live markup
	 * using the $forgotPassURL and $loginURL tokens, and only the wrapper in other modes.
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
			p.append((new FaceFilters(new FaceValue((Object)element.get("typography").get("font").get("family"))).escHtml().toFaceValue()));
			p.append("; color: ");
			p.append((new FaceFilters(new FaceValue((Object)element.get("typography").get("font").get("title_text_color"))).escHtml().toFaceValue()));
			p.append("\">Reset Password</p>\n                </div>\n                <p class=\"head_info\">Enter your registered email address to change your account password.</p>\n                <form class=\"zc-dem-sign-form-wrap\">\n                    <input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" ");
			// Always true inside the canvas branch, so the preview email field is always disabled.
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
			// Three arguments only, so no idle base rule is added.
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
	 * Renders an icon as an i element. Its class list holds zc-li-solid when style.font.awesome is
	 * "solid" and zc-li-outline otherwise, followed by data.content escaped with escHtml, so the
	 * content acts as a class name.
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
		// An active icon gets the active class on its wrapper div.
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
	 * Renders a horizontal_flex or vertical_flex container: a zc-flex div with the type in
	 * data-element-type, live event attributes, a canvas drag marker and a style block, then each
	 * child id through contentMacro.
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
		renderingMode=rendering_mode;
		p.append("\n");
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
			// The "idle" state adds overflow: auto for both flex types.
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
		loop_0Object.put("length",0);
		if(new FaceValue((Object)model.get("elements")).isList()){
			int i=0;
			loop_0list=new FaceValue((Object)model.get("elements"));
			List list = loop_0list.toList();
			// The expression reduces to the list size; more than 2000 children throws on the first
			// pass.
			loop_0Length=(int)((list.size()-0+1-1)/1);
			for(int loop_0Index = 0;loop_0Index < list.size();loop_0Index++){
				if(loop_0Length > 2000){
					throw new ExceededMaxIterationsException("model",loop_0Length,$currentFile);
				}
				loop_0Object.put("length",loop_0Length);
				loop_0Object.put("index0",i);
				loop_0Object.put("rindex",loop_0Length-i);
				i++;
				loop_0Object.put("index",i);
				loop_0Object.put("rindex0",loop_0Length-i);
				loop_0Object.put("first",(i == 1));
				loop_0Object.put("last",(i == loop_0Length));
				loop_0Object.put("odd",(i%2 != 0));
				loop_0Object.put("even",(i%2 == 0));
				boxElement=new FaceValue(list.get(loop_0Index));
				p.append("\n        ");
				// Only two arguments are passed, so children of a flex container receive an empty
				// context.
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

    /**
     * Flattens a block of text onto one line: it trims the ends, turns newlines into spaces, drops
     * tabs and removes double spaces. Example: "a {\n\tcolor:red;\n}" becomes "a { color:red; }".
     */
    public String trimContent(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        // The replacements run in this order. Newlines become spaces before double spaces are
        // removed, so indentation that followed a newline is reduced as well.
        buffer.append(new FaceFilters(faceVarName1).trim().replace(new FaceValue("\n"),new  FaceValue(" ")).replace(new FaceValue("\t"),new  FaceValue("")).replace(new FaceValue("  "),new  FaceValue("")).toFaceValue());
        return buffer.toString();
    }

    /**
     * Routes a style model to the include named by the second argument. Both model and name must
     * be truthy. The recognised names are element-style, font, text-align, border-radius,
     * box-shadow, background, padding, border, image-properties and flex-properties; any other
     * name writes only whitespace.
     */
    public String pluginStyleMacro(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        FaceValue faceVarName3 = new FaceValue();
        FaceValue faceVarName4 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName2 = arguments[1];
        }
        if(arguments.length>2)
        {
            faceVarName3 = arguments[2];
        }
        if(arguments.length>3)
        {
            faceVarName4 = arguments[3];
        }
        buffer.append("\n    ");
        if (faceVarName1.parseBooleanValue() && faceVarName2.parseBooleanValue())
        {
            buffer.append("\n\n        ");
            if (new FaceFilters(faceVarName2).equalExp( new FaceValue("element-style")))
            {
                buffer.append("\n\n            ");
                // The include reads only "model" from this map; the other keys are carried in the
                // scope and written back.
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginstyle_zs__7_14(parentContext));
                // values handed back by the include; not used further
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("font")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginfont_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("text-align")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentplugintextalign_zs__7_14_19(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("border-radius")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginborderradius_zs__7_14_21(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("box-shadow")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginboxshadow_zs__7_14_18(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("background")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginbackground_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("padding")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginpadding_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("border")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginborder_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("image-properties")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginimageproperties_zs__7_14_20(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("flex-properties")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginflexproperties_zs__7_14_19(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            buffer.append("\n\n    ");
        }
        buffer.append("\n\n");
        return buffer.toString();
    }

    /**
     * Writes inline event attributes. The first argument is the events map and the second the
     * rendering mode. Each of the six event names present and truthy in the map becomes one
     * attribute through eventActionMacro.
     */
    public String eventsMacro(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName2 = arguments[1];
        }
        buffer.append("\n  ");
        // The mode must equal "live", so canvas previews never get handlers.
        if (faceVarName1.parseBooleanValue() && new FaceFilters(faceVarName2).equalExp( new FaceValue("live")))
        {
            buffer.append("\n\n    ");
            if (new FaceValue(faceVarName1.get("onclick")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onclick")), new FaceValue("onclick")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("ondblclick")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("ondblclick")), new FaceValue("ondblclick")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("onmouseenter")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onmouseenter")), new FaceValue("onmouseenter")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("onmouseleave")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onmouseleave")), new FaceValue("onmouseleave")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("onmouseover")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onmouseover")), new FaceValue("onmouseover")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("onmouseout")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onmouseout")), new FaceValue("onmouseout")));
                buffer.append("\n    ");
            }
            buffer.append("\n\n  ");
        }
        buffer.append("\n\n");
        return buffer.toString();
    }

    /**
     * Writes "name:value;" for the name and value given. Nothing is written when the value is
     * falsy, empty or "none", so ("flex-wrap", "wrap") gives "flex-wrap:wrap;".
     */
    public String addStylePropertyIfExists(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName2 = arguments[1];
        }
        buffer.append("\n    ");
        if (faceVarName2.parseBooleanValue() && new FaceFilters(faceVarName2).notEqualExp( new FaceValue("none")) && new FaceFilters(faceVarName2).notEqualExp( new FaceValue("")))
        {
            buffer.append("\n        ");
            buffer.append(faceVarName1);
            buffer.append(":");
            buffer.append(faceVarName2);
            buffer.append(";\n    ");
        }
        buffer.append("\n");
        return buffer.toString();
    }

    /**
     * Adds position: relative when the third argument equals "canvas", then routes "layout" to the
     * layout include and "constraints" to the constraints include. The relative rule is written
     * even when the model is empty.
     */
    public String pluginLayoutMacro(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        FaceValue faceVarName3 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName2 = arguments[1];
        }
        if(arguments.length>2)
        {
            faceVarName3 = arguments[2];
        }
        buffer.append("\n\n    ");
        if (new FaceFilters(faceVarName3).equalExp( new FaceValue("canvas")))
        {
            buffer.append("\n        position: relative;\n    ");
        }
        buffer.append("\n\n    ");
        if (faceVarName1.parseBooleanValue() && faceVarName2.parseBooleanValue())
        {
            buffer.append("\n\n        ");
            if (new FaceFilters(faceVarName2).equalExp( new FaceValue("layout")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("model", faceVarName1);
                // The type is passed under zsElementType, which the layout include uses for its
                // heading width rule.
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginlayout_zs__7_14(parentContext));
                // values handed back by the include; not used further
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("constraints")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginconstraints_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            buffer.append("\n\n    ");
        }
        buffer.append("\n\n");
        return buffer.toString();
    }

    /**
     * Builds one style block for a menu item's anchor. Arguments are style, layout, element id,
     * type and an optional state. State "hover" puts :hover on the li and "active" adds .active to
     * the anchor, so id m1 with hover gives li[data-element-id="m1"]:hover
     * a.zc-portal-menuitem-text.
     */
    public String generateCSSForListElement(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName6 = new FaceValue();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName3 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        FaceValue faceVarName5 = new FaceValue();
        FaceValue faceVarName4 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName3 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName4 = arguments[1];
        }
        if(arguments.length>2)
        {
            faceVarName6 = arguments[2];
        }
        if(arguments.length>3)
        {
            faceVarName5 = arguments[3];
        }
        if(arguments.length>4)
        {
            faceVarName2 = arguments[4];
        }
        buffer.append("\n \n    \n\n    ");
        // the style block is captured separately and trimmed before output
        macrosb1 = new StringBuilder();
        macrosb1.append("\n        <style type=\"text/css\">\n            li[data-element-id=\"");
        macrosb1.append(faceVarName6);
        macrosb1.append("\"]");
        if (new FaceFilters(faceVarName2).notEqualExp( new FaceValue("")) && new FaceFilters(faceVarName2).equalExp( new FaceValue("hover")))
        {
            macrosb1.append(":");
            macrosb1.append(faceVarName2);
        }
        macrosb1.append(" a.zc-portal-menuitem-text");
        if (new FaceFilters(faceVarName2).notEqualExp( new FaceValue("")) && new FaceFilters(faceVarName2).equalExp( new FaceValue("active")))
        {
            macrosb1.append(".active");
        }
        macrosb1.append("{\n                ");
        // Three arguments only, so no idle base rule is added to menu items.
        macrosb1.append(pluginElementStateStyleMacro(faceVarName3, new FaceValue("element-style"), faceVarName5));
        macrosb1.append("\n                ");
        macrosb1.append(pluginLayoutMacro(faceVarName4, new FaceValue("layout"), faceVarName5));
        macrosb1.append("\n            }\n        </style>\n    ");
        // The finished block is flattened by trimContent before it is returned.
        faceVarName1 = new FaceValue(macrosb1.toString());
        buffer.append("\n    ");
        buffer.append(trimContent(faceVarName1));
        buffer.append("\n\n");
        return buffer.toString();
    }

    /**
     * Writes one event attribute whose value calls PortalEvents for each action in the list. The
     * arguments are the action list, then the attribute name. A first pass only checks whether any
     * entry has an action, so a list with no actions writes no attribute at all.
     */
    public String eventActionMacro(FaceValue... arguments) {
        FaceValue forloop = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        FaceValue faceVarName3 = new FaceValue();
        FaceValue faceVarName4 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName2 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName1 = arguments[1];
        }
        buffer.append("\n    ");
        faceVarName3 = new FaceValue(false);
        buffer.append("\n\n    ");
        // first pass: find out whether any entry has an action
        forloop.put("length", 0);
        // A value that is not a list leaves the flag false, and the method returns whitespace.
        if (faceVarName2.isList())
        {
            List<?> actions = faceVarName2.toList();
            int index = 0;
            int length = actions.size();
            for (int position = 0; position < actions.size(); position++)
            {
                if (length > 2000)
                {
                    throw new ExceededMaxIterationsException("actions", length, $currentFile);
                }
                forloop.put("length", length);
                forloop.put("index0", index);
                forloop.put("rindex", length - index);
                index++;
                forloop.put("index", index);
                forloop.put("rindex0", length - index);
                forloop.put("first", index == 1);
                forloop.put("last", index == length);
                forloop.put("odd", index % 2 != 0);
                forloop.put("even", index % 2 == 0);
                FaceValue item = new FaceValue(actions.get(position));
                buffer.append("\n        ");
                if (new FaceValue(item.get("action")).parseBooleanValue())
                {
                    buffer.append("\n            ");
                    faceVarName3 = new FaceValue(true);
                    buffer.append("\n        ");
                }
                buffer.append("\n    ");
            }
        }
        FaceValue secondForloop = new FaceValue(new HashMap<>());
        buffer.append("\n\n    ");
        // Second pass: writes the attribute, with one call per entry that has an action. Example:
        // onclick with [{action: "open", params: "x"}] gives onclick="PortalEvents['open'](this,
        // 'x');", with whitespace around each call.
        if (faceVarName3.parseBooleanValue())
        {
            buffer.append("\n        ");
            buffer.append(faceVarName1);
            buffer.append("=\"");
            secondForloop.put("length", 0);
            if (faceVarName2.isList())
            {
                List<?> actions = faceVarName2.toList();
                int index = 0;
                int length = actions.size();
                for (int position = 0; position < actions.size(); position++)
                {
                    if (length > 2000)
                    {
                        throw new ExceededMaxIterationsException("actions", length, $currentFile);
                    }
                    secondForloop.put("length", length);
                    secondForloop.put("index0", index);
                    secondForloop.put("rindex", length - index);
                    index++;
                    secondForloop.put("index", index);
                    secondForloop.put("rindex0", length - index);
                    secondForloop.put("first", index == 1);
                    secondForloop.put("last", index == length);
                    secondForloop.put("odd", index % 2 != 0);
                    secondForloop.put("even", index % 2 == 0);
                    FaceValue item = new FaceValue(actions.get(position));
                    buffer.append("\n            ");
                    if (new FaceValue(item.get("action")).parseBooleanValue() && new FaceValue(item.get("params")).parseBooleanValue())
                    {
                        buffer.append("\n\n                PortalEvents['");
                        buffer.append(escapeScriptString(new FaceValue(item.get("action"))));
                        buffer.append("'](this, '");
                        buffer.append(escapeScriptString(new FaceValue(item.get("params"))));
                        buffer.append("');\n\n            ");
                    }
                    else if (new FaceValue(item.get("action")).parseBooleanValue())
                    {
                        buffer.append("\n                PortalEvents['");
                        buffer.append(escapeScriptString(new FaceValue(item.get("action"))));
                        buffer.append("'](this);\n                \n            ");
                    }
                    buffer.append("\n        ");
                }
            }
            new FaceValue(new HashMap<>());
            buffer.append("\"\n    ");
        }
        buffer.append("\n\n");
        return buffer.toString();
    }

    // encodes a value for a single-quoted script string inside a double-quoted attribute
    private String escapeScriptString(FaceValue value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.' || c == ',' || c == ' ') {
                sb.append(c);
            } else {
                // A character outside the Basic Multilingual Plane arrives as two surrogate units,
                // and each gets its own escape.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

	/**
	 * Writes flex-direction, the alignment pair and flex-wrap for one flex model; each property is
	 * skipped when its value is empty or "none".
	 */
	public String generateFlexProperties(FaceValue ...values) {
		FaceValue content = new FaceValue(new HashMap());
		Map<String, FaceValue> localScope = new HashMap<String, FaceValue>();
		FaceValue flex = new FaceValue();
		StringBuilder builder = new StringBuilder();
		StringBuilder output = new StringBuilder();
		if (values.length>0) {
			flex = values[0];
		}
		builder.append("\n    ");
		builder.append(addStylePropertyIfExists(new FaceValue("flex-direction"),new FaceValue(flex.get("direction"))));
		builder.append("\n    ");
		builder.append(generateAlignAndJustifyProperty(flex));
		builder.append("\n    ");
		builder.append(addStylePropertyIfExists(new FaceValue("flex-wrap"),new FaceValue(flex.get("wrap"))));
		builder.append("\n");
		return builder.toString();
	}
	// Renders one content element by dispatching to the include template for its type.
	public String contentMacro(FaceValue ...values) {
		// The scope map passed to each include is also where the include writes its locals back.
		FaceValue scope = new FaceValue(new HashMap());
		Map<String, FaceValue> localScope = new HashMap<String, FaceValue>();
		FaceValue elementId = new FaceValue();
		FaceValue contentElements = new FaceValue();
		FaceValue context = new FaceValue();
		FaceValue model = new FaceValue();
		FaceValue element = new FaceValue();
		StringBuilder builder = new StringBuilder();
		StringBuilder output = new StringBuilder();
		if (values.length>0) {
			elementId = values[0];
		}
		if (values.length>1) {
			// No local named content exists in this method, so this assignment writes the instance
			// field. Every include that reads content afterwards sees this value.
			content = values[1];
		}
		if (values.length>2) {
			context = values[2];
		}
		builder.append("\n\n  \t");
		contentElements = new FaceValue(content.get("elements"));
		builder.append("\n  \t");
		// The id is looked up in content.elements. When the resulting model.type matches none of
		// the listed types, the method returns only whitespace.
		model = new FaceValue(contentElements.get(elementId));
		builder.append("\n    ");
		element = new FaceValue("");
		builder.append("\n\n    ");
		// element defaults to "" when the model has no truthy element entry; includes then read
		// their fields from that empty value.
		if (new FaceValue(model.get("element")).parseBooleanValue()) {
			builder.append("\n        ");
			element = new FaceValue(model.get("element"));
			builder.append("\n    ");
		}
		builder.append("\n\n    ");
		// Types are tested in order: canvas, xycoordinates, heading, image and icon. Next, any
		// type that is neither horizontal_flex nor vertical_flex is tried against menu, menu_item,
		// signin, signup, forgot_password and create_password. The two flex types go to the flex
		// element include.
		if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("canvas"))) {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentcanvas_zs__7(localScope));
			// read the scope back after the include
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n\n    ");
		} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("xycoordinates"))) {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentxycoordinates_zs__7(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("    \n\n    ");
		} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("heading"))) {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentheading_zs__7(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n\n    ");
		} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("image"))) {
			builder.append("\n    \n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentimage_zs__7(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n    \n    ");
		} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("icon"))) {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contenticon_zs__7(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n\n    ");
		} else if (!new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("horizontal_flex"))
				&& !new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("vertical_flex"))) {
			if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("menu"))) {
				builder.append("\n\n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentmenu_zs__7(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n\n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("menu_item"))) {
				builder.append("\n\n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentmenuitem_zs__7(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n    \n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("signin"))) {
				builder.append("\n\n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentsignin_zs__7(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n\n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("signup"))) {
				builder.append("\n    \n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentsignup_zs__7(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n    \n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("forgot_password"))) {
				builder.append("\n    \n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentforgotpassword_zs__7_14(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n\n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("create_password"))) {
				builder.append("\n    \n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentcreatepassword_zs__7_14(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n  \t");
			}
		} else  {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentflexelement_zs__7_12(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n    \n    ");
		}
		builder.append("\n\n");
		return builder.toString();
	}
	/**
	 * Arguments are style model, plugin name, element type and state. In the idle state it first
	 * adds a base rule for the type: display:flex for heading, overflow:hidden for image, and
	 * overflow: auto for either flex type. It then hands the style model and plugin name to
	 * pluginStyleMacro.
	 */
	public String pluginElementStateStyleMacro(FaceValue ...values) {
		FaceValue content = new FaceValue(new HashMap());
		Map<String, FaceValue> localScope = new HashMap<String, FaceValue>();
		FaceValue model = new FaceValue();
		FaceValue theme = new FaceValue();
		FaceValue element = new FaceValue();
		FaceValue context = new FaceValue();
		FaceValue position = new FaceValue();
		StringBuilder builder = new StringBuilder();
		StringBuilder output = new StringBuilder();
		if (values.length>0) {
			model = values[0];
		}
		if (values.length>1) {
			theme = values[1];
		}
		if (values.length>2) {
			position = values[2];
		}
		if (values.length>3) {
			context = values[3];
		}
		builder.append("\n    ");
		// Callers that pass only three arguments leave the state empty, so these base rules appear
		// only where "idle" is passed explicitly.
		if (new FaceFilters(context).equalExp(new FaceValue("idle"))) {
			builder.append("\n        ");
			if (new FaceFilters(position).equalExp(new FaceValue("heading"))) {
				builder.append("\n            display:flex;\n        ");
			} else if (new FaceFilters(position).equalExp(new FaceValue("image"))) {
				builder.append("\n            overflow:hidden;\n        ");
			} else if ((new FaceFilters(position).equalExp(new FaceValue("horizontal_flex"))) || (new FaceFilters(position).equalExp(new FaceValue("vertical_flex")))) {
				builder.append("\n            overflow: auto;\n        ");
			}
			builder.append("\n    ");
		}
		builder.append("\n\n    ");
		output.append(pluginStyleMacro(model,theme,element));
		builder.append(output.toString());
		builder.append("\n");
		return builder.toString();
	}
	/**
	 * Maps the align_items keyword to an align and a justify value on a 3x3 grid, plus edgeToEdge
	 * (space-between) and equalSplit (space-evenly). It then assigns those values to
	 * justify-content, align-items and align-content according to the direction. An unrecognised
	 * keyword leaves both values empty, so nothing is written.
	 */
	public String generateAlignAndJustifyProperty(FaceValue ...values) {
		FaceValue content = new FaceValue(new HashMap());
		Map<String, FaceValue> localScope = new HashMap<String, FaceValue>();
		FaceValue alignItems = new FaceValue();
		FaceValue flex = new FaceValue();
		FaceValue direction = new FaceValue();
		StringBuilder builder = new StringBuilder();
		StringBuilder output = new StringBuilder();
		if (values.length>0) {
			flex = values[0];
		}
		builder.append("\n    ");
		if (new FaceFilters(new FaceValue(flex.get("align_items"))).notEqualExp(new FaceValue(""))) {
			builder.append("\n        ");
			FaceValue align = new FaceValue("");
			builder.append("\n        ");
			FaceValue justify = new FaceValue("");
			builder.append("\n        ");
			// The first word of the keyword sets justify (top gives flex-start, bottom gives
			// flex-end) and the side sets align (Left gives flex-start, Right gives flex-end); a
			// keyword without a side gives center.
			if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("topLeft"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-start");
				builder.append("\n            ");
				justify = new FaceValue("flex-start");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("top"))) {
				builder.append("\n            ");
				align = new FaceValue("center");
				builder.append("\n            ");
				justify = new FaceValue("flex-start");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("topRight"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-end");
				builder.append("\n            ");
				justify = new FaceValue("flex-start");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("left"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-start");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("center"))) {
				builder.append("\n            ");
				align = new FaceValue("center");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("right"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-end");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("bottomLeft"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-start");
				builder.append("\n            ");
				justify = new FaceValue("flex-end");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("bottom"))) {
				builder.append("\n            ");
				align = new FaceValue("center");
				builder.append("\n            ");
				justify = new FaceValue("flex-end");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("bottomRight"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-end");
				builder.append("\n            ");
				justify = new FaceValue("flex-end");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))) {
				builder.append("\n            ");
				align = new FaceValue("space-between");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("equalSplit"))) {
				builder.append("\n            ");
				align = new FaceValue("space-evenly");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			}
			builder.append("\n\n        ");
			// For rows, or for the two spacing keywords, justify-content takes the align value.
			// Example: topRight with direction "row" gives justify-content:flex-end and
			// align-items:flex-start, while direction "column" gives justify-content:flex-start
			// and align-items:flex-end.
			if ((new FaceFilters(new FaceValue(flex.get("direction"))).equalExp(new FaceValue("row"))) || (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))) || (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("equalSplit")))) {
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("justify-content"),align));
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("align-items"),justify));
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("align-content"),justify));
				builder.append("\n        ");
			} else  {
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("justify-content"),justify));
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("align-items"),align));
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("align-content"),align));
				builder.append("\n        ");
			}
			builder.append("\n    ");
		}
		builder.append("\n");
		return builder.toString();
	}
}
