package com.zoho.creator.designstudio.face.templates.editor.portal;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;

/**
 * Template for the portal container that turns a flex alignment preset into CSS alignment
 * properties.
 */
public class portal_container implements FaceTemplate
{
	/**
	 * Builds the alignment part of the container style. addStylePropertyIfExists is called once
	 * each for justify-content, align-items and align-content, or not at all.
	 */
	public String generateAlignAndJustifyProperty(FaceValue... vars)
	{
		FaceValue alignItemAttr=new FaceValue(new HashMap<Object,Object>());
		FaceValue justifyContAttr=new FaceValue();
		FaceValue alignAndJustifyAttr=new FaceValue();
		FaceValue alignContAttr=new FaceValue();
		StringBuilder builder=new StringBuilder();
		StringBuilder tempBuilder=new StringBuilder();
		// Only the first argument is read, through its wrap, direction, align_items, justify_hitem
		// and justify_vitem entries. Further arguments are ignored. With no argument the lookups
		// run against a fresh empty FaceValue.
		if(vars.length>0){
			alignAndJustifyAttr=vars[0];
		}
		// The whitespace appends reproduce the template's layout. They are part of the returned
		// text whether or not any property is written.
		builder.append("\n    \n    ");
		// Both values start as the empty string, which the final guard reads as unset. A value is
		// emitted only if some preset branch below replaces it.
		justifyContAttr=new FaceValue("");
		builder.append("\n    ");

		alignContAttr=new FaceValue("");

		// The wrap-reverse test runs first and does not require align_items to be non-empty. An
		// empty or unknown preset there still matches nothing and leaves both values at "".
		builder.append("\n\n    ");
		// Map the align_items preset to justify-content / align values, depending on wrap mode and flex direction
		if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("wrap"))).equalExp(new FaceValue("wrap-reverse"))){
			builder.append("\n\n        ");
			// Under wrap-reverse CSS swaps the cross-axis start and end, so every align value here
			// mirrors the plain row table: top maps to flex-end and bottom to flex-start.
			// justify-content is unchanged. For example bottomRight gives justify-content flex-end
			// and align flex-start, against flex-end and flex-end without wrap-reverse.
			if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("direction"))).equalExp(new FaceValue("row"))){
				builder.append("\n\n            ");
				if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("top"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("left"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("center"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("right"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottom"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))){
					// edgeToEdge and equalSplit spread items along the main axis with
					// space-between and space-evenly. The cross-axis side then has to come from a
					// separate key.
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-between");

					builder.append("\n                ");
					// For the spread presets in row direction only justify_hitem picks the
					// cross-axis side. "bottom" gives flex-start and "center" gives center. Any
					// other value, including none, falls to flex-end, which is the top under
					// wrap-reverse.
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("bottom"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("equalSplit"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-evenly");

					builder.append("\n                ");
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("bottom"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				builder.append("\n\n        ");

			}
			else{
				// Any direction other than "row", including a missing one, is handled as column.
				// justify-content follows the vertical part of the preset and align follows the
				// horizontal part, with left and right swapped for wrap-reverse. For example
				// topRight gives flex-start and flex-start here, and left gives center and
				// flex-end.
				builder.append("\n            ");
				if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("top"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("left"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("center"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("right"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottom"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-between");

					builder.append("\n                ");
					// In column direction the side comes from justify_vitem instead. "right" gives
					// flex-start under wrap-reverse, "center" gives center, and anything else
					// gives flex-end.
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("right"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("equalSplit"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-evenly");

					builder.append("\n                ");
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("right"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				builder.append("\n\n        ");

			}
			builder.append("\n    \n\n    ");

		}
		else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).notEqualExp(new FaceValue(""))){
			// Reached only when wrap is not wrap-reverse and align_items is non-empty, so these
			// tables use the unreversed cross axis.
			builder.append("\n\n        ");
			if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("direction"))).equalExp(new FaceValue("row"))){
				builder.append("\n\n            ");
				// In row direction the horizontal part of the preset drives justify-content and
				// the vertical part drives align. For example topLeft gives flex-start and
				// flex-start, and bottomRight gives flex-end and flex-end.
				if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("top"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("left"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("center"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("right"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottom"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-between");

					builder.append("\n                ");
					// Without wrap-reverse the side maps directly. "bottom" gives flex-end,
					// "center" gives center, and anything else, including none, gives flex-start.
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("bottom"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("equalSplit"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-evenly");

					builder.append("\n                ");
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("bottom"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				builder.append("\n\n        ");

			}
			else{
				builder.append("\n\n            ");
				// In column direction without wrap-reverse the vertical part goes to
				// justify-content and the horizontal part to align. For example right gives center
				// and flex-end, and bottomLeft gives flex-end and flex-start.
				if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("top"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("left"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("center"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("right"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottom"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-between");

					builder.append("\n                ");
					// "right" gives flex-end, "center" gives center, and anything else, including
					// none, gives flex-start.
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("right"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("equalSplit"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-evenly");

					builder.append("\n                ");
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("right"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				builder.append("\n            \n        ");

			}
			builder.append("\n        \n    ");

		}
		builder.append("\n\n\n    ");
		// Both values must be non-empty before any property is written. They start as "" and stay
		// that way when align_items is empty, missing or not one of the listed presets. Such input
		// yields only whitespace, with no justify-content or align properties.
		if(new FaceFilters(justifyContAttr).notEqualExp(new FaceValue(""))&&new FaceFilters(alignContAttr).notEqualExp(new FaceValue(""))){
			builder.append("\n        ");
			builder.append(addStylePropertyIfExists(new FaceValue("justify-content"),justifyContAttr));
			builder.append("\n        ");
			builder.append(addStylePropertyIfExists(new FaceValue("align-items"),alignContAttr));
			builder.append("\n        ");
			// align-content takes the same value as align-items. When items wrap onto several
			// lines, the lines then pack toward the same cross-axis side as the items inside each
			// line.
			builder.append(addStylePropertyIfExists(new FaceValue("align-content"),alignContAttr));
			builder.append("\n\n    ");

		}
		
		builder.append("\n\n");
		return builder.toString();
	}

}
