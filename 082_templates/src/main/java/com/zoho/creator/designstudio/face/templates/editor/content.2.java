package com.zoho.creator.designstudio.face.templates.editor;

import com.zoho.creator.designstudio.util.I18N;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A FaceTemplate that holds the text fragments of the content layout as constants, plus three
 * values read from the form map. Several constants have identical text, such as "canvas", "style"
 * and "\n". Java interns equal string constants, but each name is still its own declaration, so
 * editing one leaves the others untouched.
 */
public class content implements FaceTemplate
{
	private static final String $content46 = "\n\n        </style>\n    ";
	/**
	 * The leading and trailing spaces keep this attribute apart from whatever attributes are
	 * written on either side of it in the same tag. Removing them would glue attributes together.
	 */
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
	/**
	 * This ends inside an open quote after data-element-id=", so the selector only becomes valid
	 * once an id and a fragment starting with "] follow it. The hover, active and plain endings
	 * nearby each supply that closing quote.
	 */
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
	/**
	 * The newlines and indentation are part of the output markup, and draggable="true" is emitted
	 * as literal attribute text.
	 */
	private static final String $contenticon_zs__77 = "\n        draggable=\"true\"\n  ";
	private static final String $contentpluginimageproperties_zs__7_14_205 = "position";
	private static final String $contenticon_zs__76 = "canvas";
	private static final String $contentpluginimageproperties_zs__7_14_204 = "stretch";
	private static final String $contenticon_zs__75 = " \n  ";
	private static final String $contenticon_zs__74 = "class=\"active\"";
	private static final String $contenticon_zs__73 = "is_active";
	/**
	 * One of several object-fit choices, each kept as a complete CSS declaration with its own
	 * newlines rather than as a bare value.
	 */
	private static final String $contentpluginimageproperties_zs__7_14_209 = "\n            object-fit: cover;\n        ";
	private static final String $contenticon_zs__72 = "style";
	private static final String $contentpluginimageproperties_zs__7_14_208 = "fill";
	private static final String $contenticon_zs__71 = "\" \n  data-element-type=\"icon\" \n  ";
	private static final String $contenticon_zs__70 = "<div data-element-id=\"";
	private static final String $contentsignin_zs__78 = "family";
	private static final String $contentsignin_zs__79 = "; color: ";
	private static final String $contentsignin_zs__76 = "typography";
	private static final String $contentsignin_zs__77 = "font";
	/**
	 * Java does not expand the $ words inside this literal, so $createPasswordTitle and
	 * $confirmPassUrl stay in the text exactly as written. Whatever replaces them has to match
	 * these spellings.
	 */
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
	/**
	 * The More item is written with display:none, so it does not show up until something outside
	 * this markup changes its style. The list also closes the ul and nav opened earlier.
	 */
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
	/**
	 * Opens a style element and an li selector in one piece. The matching close is the fragment
	 * ending in </style>, and both have to stay paired when either one is edited.
	 */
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
	/**
	 * This fragment opens a style block and leaves an attribute value open after
	 * data-element-id=". The element id must come next, and the fragment that follows must begin
	 * with the closing quote and bracket. A later fragment must also close the style tag, or the
	 * CSS spills into the page.
	 */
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
	/**
	 * $forgotPassURL, $loginURL and $backToSignInMessage are plain characters of the literal, not
	 * Java expressions. Renaming one here breaks any match on that exact spelling.
	 */
	private static final String $contentforgotpassword_zs__7_1415 = "\n        <div id=\"resetpwPage\" class=\"\">\n            <div class=\"portaliframe\"><iframe class=\"resetiframe\" id=\"resetpwdFrame\" name=\"zohoiam\" frameborder=\"0\" scrolling=\"no\" src=\"$forgotPassURL\"></iframe></div>\n            <div class=\"btn-link\"><a href=\"$loginURL\" class=\"portalbacktologin\">$backToSignInMessage</a></div>\n        </div>\n    ";
	private static final String $contentforgotpassword_zs__7_1416 = "\n\n    ";
	/**
	 * The English messages and the button label are fixed in this literal and do not go through
	 * the i18n field. Changing their wording means editing this constant.
	 */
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
	/**
	 * Any value placed in front of this fragment gains a px unit and a trailing space; for
	 * example, 4 becomes "4px ". The space is what separates the shadow lengths, so trimming it
	 * would run them together.
	 */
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
	/**
	 * The zero radius already includes its px unit, unlike the numeric fragments that add px after
	 * a value.
	 */
	private static final String $contentpluginborderradius_zs__7_14_212 = "0px";
	private static final String $contentpluginborderradius_zs__7_14_211 = "";
	private static final String $content99 = "\"\n    ";
	private static final String $contentpluginborderradius_zs__7_14_214 = ";\n";
	private static final String $content98 = "(this);\n                \n            ";
	private static final String $contentpluginborderradius_zs__7_14_213 = "\n\tborder-radius: ";
	/**
	 * Paired with the "(this);" fragment, this yields a call that passes only the element, with no
	 * second argument.
	 */
	private static final String $content97 = "\n                PortalEvents.";
	private static final String $content96 = "');\n\n            ";
	private static final String $content95 = "(this, '";
	/**
	 * Joined in order with an event name, a value, and the two constants that follow, these pieces
	 * read PortalEvents.name(this, 'value');. The argument sits inside single quotes taken from
	 * the fragments themselves.
	 */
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
	/**
	 * This fragment and the "px;\n" constant below carry no number between them, so a size placed
	 * between them reads, for example, "font-size:14px;". A size written with its own unit would
	 * come out doubled, as in 14pxpx.
	 */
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
	 * The logger is named after this class's full name, so logging levels set for that name apply
	 * here.
	 */
	private static final Logger $LOGGER=Logger.getLogger(content.class.getName());
	
	/**
	 * This field is package-private and not final, so other code in the same package can reassign
	 * it after construction.
	 */
	String $currentFile="content";
	int $includeDepth=0;
	private static final int $MAX_DEPTH=50;

	/**
	 * These three are copied once, in the constructor, from the "mobile_view", "rendering_mode"
	 * and "content" keys. Later changes to the map do not replace them.
	 */
	FaceValue mobile_view;
	FaceValue rendering_mode;
	FaceValue content;
	I18N i18n;

	public content(Map contentForm)
	{
		// The context passed on is a new empty HashMap, so the lookup of "i18n" finds nothing and
		// i18n ends up null on every instance built through this constructor.
		this(contentForm, new HashMap());
	}
	/**
	 * contentForm and context must both be non-null, since get is called on each straight away. A
	 * key that is absent from contentForm still produces a FaceValue, built around whatever get
	 * returns for it. The "i18n" entry is cast to I18N, so an entry of any other type throws
	 * ClassCastException here, while a missing entry leaves i18n null.
	 */
	public content(Map contentForm, Map context) {

		mobile_view = new FaceValue(contentForm.get("mobile_view"));
		rendering_mode = new FaceValue(contentForm.get("rendering_mode"));
		content = new FaceValue(contentForm.get("content"));
		i18n=(I18N) context.get("i18n");
	}

}
