package com.zoho.creator.designstudio.face.templates.editor;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders CSS declaration fragments for content plugins from a model. Each include method shares
 * $currentFile and $includeDepth on this instance, and each reads its inputs from the given map
 * and writes them back.
 */
public class content implements FaceTemplate {
	/**
	 * Holds the name of the include last entered. Every include clears it to empty on exit.
	 */
	String $currentFile = "content";
	int $includeDepth = 0;
	FaceValue content;

	private String $inc_$_contentpluginboxshadow_zs__7_14_18(Map<String, FaceValue> $inParams) {
		// A missing "model" key falls back to an empty value, so the checks below treat it as
		// unset and write only whitespace.
		FaceValue model = $inParams.containsKey("model") ? $inParams.get("model") : new FaceValue();
		$currentFile = "content-plugin-box-shadow";
		$includeDepth++;
		// Nesting guard with a limit of 50. On overflow the counter is stepped back before
		// returning, so the enclosing level stays balanced. The error text is returned as rendered
		// output, not thrown: the 51st nested entry yields "Error... Include Depth Exceeded in
		// content-plugin-box-shadow".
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
			// All five parts must be set along with a non-empty preset. If any one is missing, the
			// whole declaration is dropped rather than written partly. For example, 2, 4, 6, 1 and
			// #000 render as "box-shadow: 2px 4px 6px 1px #000;".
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
		// Writes the model actually used back into the caller's map. If the key was absent, the
		// caller now holds the empty default created above.
		$inParams.put("model", model);
		// Must pair with the increment above on every return path, or later includes will hit the
		// limit early.
		$includeDepth--;
		return $buf.toString();
	}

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
		// Because of short-circuit evaluation, size.value is read only when size itself is set.
		// Font size is always written in px, for example 14 gives "font-size:14px;".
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

	private String $inc_$_contentpluginconstraints_zs__7_14(Map<String, FaceValue> $inParams) {
		// Each side's joined value starts from what the caller passed, or an empty value when the
		// key is absent.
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
		// Nothing is written unless a position is set. All the offset and centering rules below
		// apply only inside this block.
		if (model.parseBooleanValue() && new FaceValue(model.get("position")).parseBooleanValue()) {
			$buf.append("\n    position: ");
			$buf.append(new FaceValue(model.get("position")));
			$buf.append(";\n\n    ");
			// Centering rules apply only to absolute position. Other positions keep just the
			// explicit side offsets below.
			if (new FaceFilters(new FaceValue(model.get("position"))).equalExp(new FaceValue("absolute"))) {
				$buf.append("\n        ");
				// The case where no side is enabled must be tested first. Otherwise it would fall
				// into the horizontal-only branch and get translateX alone instead of centering on
				// both axes.
				if ((!new FaceValue(model.get("left").get("is_enabled")).parseBooleanValue()) && (!new FaceValue(model.get("right").get("is_enabled")).parseBooleanValue()) && (!new FaceValue(model.get("top").get("is_enabled")).parseBooleanValue()) && (!new FaceValue(model.get("bottom").get("is_enabled")).parseBooleanValue())) {
					$buf.append(" \n            left: 50%;\n            top: 50%;\n            transform: translate(-50%, -50%);\n        ");
				} else {
					// Reached only when at least one side is enabled. The horizontal case is
					// checked before the vertical one, and at most one of the two centering rules
					// is written.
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
			if ((new FaceValue(model.get("left").get("is_enabled")).parseBooleanValue()) && (new FaceValue(model.get("left")).parseBooleanValue())) {
				$buf.append("\n        ");
				// The value and unit are joined into one string, for example value 10 with unit
				// "px" gives "10px". A side whose value is empty joins to just "px" or "%", and
				// the check below drops it so no bare unit is written.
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
		$buf.append("\n");
		$currentFile = "";
		// The four joined values are written back so the caller can read them. A side that was not
		// enabled hands back whatever the caller passed in, or an empty value.
		$inParams.put("rightValueWithUnit", rightValueWithUnit);
		$inParams.put("bottomValueWithUnit", bottomValueWithUnit);
		$inParams.put("model", model);
		$inParams.put("topValueWithUnit", topValueWithUnit);
		$inParams.put("leftValueWithUnit", leftValueWithUnit);
		$includeDepth--;
		return $buf.toString();
	}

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
			if (new FaceFilters(new FaceValue(model.get("size"))).notEqualExp(new FaceValue(""))) {
				$buf.append("\n        ");
				// Object position is skipped for "stretch" and when no position is given. Size is
				// mapped as fill to cover, fit to contain and stretch to unset. Any other size
				// value writes no object-fit.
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
			// The order of these calls fixes the order of the declarations in the output. Each
			// call receives one sub-model and the key naming its property group.
			$buf.append(pluginStyleMacro(new FaceValue(model.get("font")), new FaceValue("font")));
			$buf.append("\n    ");
			$buf.append(pluginStyleMacro(new FaceValue(model.get("align")), new FaceValue("text-align")));
			$buf.append("\n\n    ");
			// The string "100" is skipped as the default. Any other value is written as a percent,
			// for example 40 gives "opacity: 40%;".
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
			$buf.append(pluginStyleMacro(new FaceValue(model.get("flex")), new FaceValue("flex-properties")));
			$buf.append("\n");
		}
		$buf.append("\n");
		$currentFile = "";
		$inParams.put("model", model);
		$includeDepth--;
		return $buf.toString();
	}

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
			// When is_even is set, one padding shorthand covers all sides. Otherwise each side
			// maps to a logical property: top to block-start, right to inline-end, bottom to
			// block-end and left to inline-start.
			if (new FaceValue(model.get("is_even")).parseBooleanValue()) {
				$buf.append("\n\n        ");
				// A value of "0" or an empty unit writes nothing. For example, value 8 with unit
				// "px" gives "padding:8px;".
				if ((new FaceValue(model.get("value")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("value"))).notEqualExp(new FaceValue(""))) && (new FaceFilters(new FaceValue(model.get("value"))).notEqualExp(new FaceValue("0"))) && (new FaceValue(model.get("unit")).parseBooleanValue()) && (new FaceFilters(new FaceValue(model.get("unit"))).notEqualExp(new FaceValue("")))) {
					$buf.append("\n            padding:");
					$buf.append(new FaceValue(model.get("value")));
					$buf.append(new FaceValue(model.get("unit")));
					$buf.append(";\n        ");
				}
				$buf.append("\n\n    ");
			}else{
				$buf.append("\n\n        ");
				// Each side is tested on its own, so any subset of the four may be written, in the
				// fixed order top, right, bottom, left.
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
}
