/*
 * Builds the JSON tree that a hierarchical viewer shows for a list of package patches. createTree
 * first indexes every patch by a "typeInt#componentId" key. A second pass over the list links form
 * fields to parent fields, subform field orders to subform fields, and listing system fields to
 * their form. A third pass hangs form children (fields, workflows, reports, orders, buttons) on
 * the form patch. A final pass over the index groups top-level patches into sections of the json
 * field. Results build up in instance fields that createTree never resets, so getInstance supplies
 * each build with its own empty state.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.FormWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FunctionPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageConstants.ViewerType;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class HierarchicalView extends Viewer
{

	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(HierarchicalView.class.getName());

	public Map<String, Map<String, List<Patch>>> view = new HashMap<String, Map<String, List<Patch>>>();
	/**
	 * Tree returned by createTree, with top-level keys such as "forms", "profiles", "web",
	 * "mobile", "tablet", "pages" and "functions", filled in the final pass.
	 */
	public JSONObject json = new JSONObject();
	/**
	 * Function keys grouped by namespace; copied into json under "functions" only when at least
	 * one function was seen.
	 */
	public org.json.JSONObject functionJSON = new org.json.JSONObject();
	/**
	 * Keys ("FORMFIELD#id") of dummy parent fields already put into a form's "fieldset", so that a
	 * dummy parent shared by several child fields is listed there once; the list spans every form
	 * in the call.
	 */
	public List<String> addedList = new ArrayList<String>();

	/**
	 * Instances are created through getInstance.
	 */
	protected HierarchicalView(ViewerType viewer)
	{
		super(viewer);
	}

	/**
	 * Returns a new instance on every call, so each tree starts from empty json, functionJSON and
	 * addedList.
	 */
	public static HierarchicalView getInstance(ViewerType viewer)
	{

		return new HierarchicalView(viewer);
	}

	@Override
	public JSONObject createTree(Long appID, List<Patch> patchesList) throws Exception
	{

		// Index of patches by "typeInt#componentId", e.g. a type whose int value is 5 with
		// component id 100 gives "5#100"; later steps add dummy parents here, and with duplicate
		// keys the last patch in the list wins.
		Map<String, Patch> mapTmp = new HashMap<String, Patch>();

		for (Patch current : patchesList)
		{

			mapTmp.put(String.valueOf(((PackageComponentTypes) current.packageComponentTypes).getIntValue()) + "#" + current.getComponentId(), current);
		}

		for (Patch current : patchesList)
		{

			// The patch's own key in the same format as mapTmp keys; this is what parent nodes
			// store to refer to the patch.
			String type = String.valueOf(current.packageComponentTypes.getIntValue() + "#" + current.componentId);

			if (current.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELDORDER))
			{

				FormFieldOrderPatch orderPatch = (FormFieldOrderPatch) current;

				// A subform field order belongs to the subform field (a FORMFIELD keyed by
				// getFormCompId), not to the form, so it is recorded on that field here and
				// skipped in the third pass.
				if (orderPatch.isSubformFieldOrder())
				{

					String subformKey = PackageComponentTypes.FORMFIELDORDER.getIntValue() + "#" + current.getComponentId();
					String parentKey = PackageComponentTypes.FORMFIELD.getIntValue() + "#" + orderPatch.getFormCompId();
					Patch parent = mapTmp.get(parentKey);

					// A placeholder parent flagged isDummy is created when the subform field has
					// no patch of its own, so the relation can still be recorded and later listed.
					if (parent == null)
					{

						parent = Patch.getInstance(PackageComponentTypes.FORMFIELD.getIntValue(), orderPatch.getFormCompId());
						parent.isDummy = true;
						mapTmp.put(parentKey, parent);
					}

					if (!subformKey.isEmpty())
					{
						// Only a modified order is recorded, as a single "order" value that a
						// later modified order would replace.
						if (current.status.equals(PatchStatus.MODIFIED))
						{
							parent.hierarchicalMap.put("order", subformKey);
						}

					}
				}
			}

			if (current.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELD))
			{

				FormFieldPatch fieldPatch = (FormFieldPatch) current;
				// The form's patch may be null when the form itself has no change in the list.
				Patch formPatch = mapTmp.get(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getparentComponentId());

				if (formPatch != null)
				{
					/*
					 * There should not be fields present in tracking as form is deleted
					 */
					if (formPatch.status.equals(PackageConstants.PatchStatus.DELETED))
					{
						// Fields of a deleted form get none of the field handling below.
						continue;
					}
				}

				boolean isSubFormField = fieldPatch.isSubFormField();

				// Deleted fields outside subforms, section fields and system fields are not tracked here.
				if ((!isSubFormField && current.status.equals(PatchStatus.DELETED)) || fieldPatch.isSectionField() || (fieldPatch.isSystemField()))
				{
					continue;

				}

				LOGGER.log(Level.INFO, "Tracking Check PatchID::PatchID:::{0},", new Object[]
				{ current.getComponentId() });

				// Listing system fields are grouped on the form under a "systemfields" object, one
				// array per kind, e.g. {"blueprint":["k1"],"ipaddress":["k2"]}.
				if (fieldPatch.isListingSystemFields())
				{

					JSONObject json = new JSONObject();

					// When the form has no patch, one is created; it is stored back in mapTmp
					// below so the third and final passes see these system fields, but it is not
					// flagged isDummy.
					if (formPatch == null)
					{

						formPatch = Patch.getInstance(fieldPatch.getParentType().getIntValue(), fieldPatch.getparentComponentId());
					}

					String ipOrBpField = "";

					// Blueprint is checked before IP address, and every other listing system field
					// falls into "geolocation".
					if (fieldPatch.isBlueprintField())
					{
						ipOrBpField = "blueprint";
					}
					else if (fieldPatch.isIPAdressField())
					{
						ipOrBpField = "ipaddress";
					}
					else
					{
						ipOrBpField = "geolocation";
					}

					if (formPatch.hierarchicalMap.has("systemfields"))
					{
						json = formPatch.hierarchicalMap.getJSONObject("systemfields");

						JSONArray array = new JSONArray();

						if (json.has(ipOrBpField))
						{
							// JSONArray.put returns the same array, so the existing array is
							// extended in place and then put back unchanged.
							array = json.getJSONArray(ipOrBpField).put(type);
						}
						else
						{
							array.put(type);
						}

						json.put(ipOrBpField, array);
					}
					else
					{

						JSONArray array = new JSONArray();

						array.put(type);
						json.put(ipOrBpField, array);
					}
					formPatch.hierarchicalMap.put("systemfields", json);
					mapTmp.put(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getparentComponentId(), formPatch);
				}

				// Parent field of this field; for inline subform fields it is replaced by the
				// subform field that holds them.
				Long id = fieldPatch.getParentFieldID(fieldPatch.componentId);

				if (isSubFormField)
				{

					id = fieldPatch.getParentFieldForInlineSubformField();
				}
				// With no parent field id nothing is recorded; such a field can still be listed by
				// the third pass if it is a section or subform field.
				if (id != null)
				{

					LOGGER.log(Level.INFO, "ParentFieldID for Tracking Check::ParentID:::{0},CurrentPatchId::: {1} ,Status {2}", new Object[]
					{ id, current.getComponentId(), current.getStatus().getStringValue() });

					String parentType = PackageComponentTypes.FORMFIELD.getIntValue() + "#" + id;

					Patch parent = mapTmp.get(parentType);

					JSONArray array = new JSONArray();

					if (parent == null)
					{

						parent = Patch.getInstance(PackageComponentTypes.FORMFIELD.getIntValue(), id);
						parent.isDummy = true;
						mapTmp.put(parentType, parent);
					}

					// Child keys are appended to the parent's "fields" array in patchesList order,
					// e.g. two children give ["k1","k2"].
					if (parent.hierarchicalMap.has("fields"))
					{

						array = (JSONArray) parent.hierarchicalMap.get("fields");
						array.put(type);
					}
					else
					{

						array.put(type);
					}

					parent.hierarchicalMap.put("fields", array);
				}
			}
		}

		// This below block is used to construct in hierarchical format what are actions done on parent component.

		for (Patch current : patchesList)
		{

			// String form of the component type; it is rebound below to the section name
			// ("fieldset", "workflows", "reports", "order" ...) that becomes the key in the
			// parent's hierarchicalMap.
			String type = current.packageComponentTypes.getStringValue();

			if (current.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES))
			{

				// Contextual messages are listed once per application in the final pass instead of
				// under a parent.
				continue;
			}

			PackageComponentTypes parentType = current.getParentType();

			// Only patches whose parent is a form are attached here; every patch, attached or not,
			// is still seen by the final pass through mapTmp.
			if (parentType != null)
			{
				if (parentType.equals(PackageConstants.PackageComponentTypes.FORM))
				{
					Long parentId = current.getparentComponentId();

					String key = parentType.getIntValue() + "#" + parentId;
					Patch parent = mapTmp.get(key);

					// A dummy form node is created when the form itself is unchanged, so its
					// changed children still have a node to hang on.
					if (parent == null)
					{

						parent = Patch.getInstance(parentType.getIntValue(), current.getparentComponentId());
						parent.isDummy = true;
						mapTmp.put(key, parent);
					}

					if (current.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELDORDER))
					{

                		FormFieldOrderPatch orderPatch = (FormFieldOrderPatch) current;

                		// Subform field orders were already attached to their subform field in the
                		// second pass.
                		if (orderPatch.isSubform)
                		{
                			continue;
                		}

					}

					if (parent != null)
					{

						PackageComponentTypes pType = null;

						boolean isSec = false;
						boolean isSubForm = false;
						// Default key this patch is listed under; device configurations of reports
						// and views replace it with the report key.
						String patchKey = current.packageComponentTypes.getIntValue() + "#" + current.getComponentId();

						if (type.equals(PackageConstants.PackageComponentTypes.FORMFIELD.getStringValue()))
						{
							type = "fieldset";

							if (current.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELD))
							{

								FormFieldPatch fieldPatch = (FormFieldPatch) current;
								boolean isSubformField = fieldPatch.isSubFormField();
								Patch formPatch = mapTmp.get(fieldPatch.getParentType().getIntValue() + "#" + fieldPatch.getparentComponentId());

								// IP address, location and system fields, and fields of deleted forms, are not listed here.
								if (fieldPatch.isIPAdressField() || fieldPatch.isLocationField() || fieldPatch.isSystemField() || formPatch.status.equals(PackageConstants.PatchStatus.DELETED))
								{
									continue;
								}
								else
								{
									// A deleted field that is neither in a subform nor a subform
									// itself is listed flat under "deletedfields" instead of in
									// the fieldset, and needs no further handling.
									if (fieldPatch.status.equals(PackageConstants.PatchStatus.DELETED) && !isSubformField && !fieldPatch.isSubForm() && !fieldPatch.isSystemField())
									{

										org.json.JSONArray json = new org.json.JSONArray();

										if (parent.hierarchicalMap.has("deletedfields"))
										{
											json = parent.hierarchicalMap.getJSONArray("deletedfields");
										}
										json.put(patchKey);
										parent.hierarchicalMap.put("deletedfields", json);
										continue;
									}
									else
									{
										if (!fieldPatch.isSectionField())
										{
											// Track the parent field this form field belongs to.
											Long id = fieldPatch.getParentFieldID(fieldPatch.componentId);
											if (isSubformField)
											{
												id = fieldPatch.getParentFieldForInlineSubformField();
											}

											// When the parent field is a dummy (it has no patch of
											// its own), the dummy node is put into the form's
											// fieldset instead of this field; the field itself is
											// reached through the dummy's "fields" array built in
											// the second pass.
											if (id != null)
											{
												LOGGER.log(Level.INFO, "ParentFieldID for Tracking::ParentID:::{0},CurrentPatchId::: {1} ,Status {2}", new Object[]
												{ id, current.getComponentId(), current.getStatus().getStringValue() });

												String parentType1 = PackageComponentTypes.FORMFIELD.getIntValue() + "#" + id;

												Patch parent1 = mapTmp.get(parentType1);

												if (parent1.isDummy)
												{
													JSONArray json1 = null;

													if (parent.hierarchicalMap.has(type))
													{
														json1 = (JSONArray) parent.hierarchicalMap.get(type);

														// The skip applies only once the fieldset exists;
														// addedList keeps a dummy parent with several
														// changed children from being added a second time.
														if (addedList.contains(parentType1))
														{

															continue;
														}
													}
													else
													{

														json1 = new JSONArray();
													}
													addedList.add(parentType1);
													// JSONObject.put returns the object itself, so the
													// fieldset receives the dummy's whole
													// hierarchicalMap, now carrying its "id" and its
													// "fields".
													json1.put(parent1.hierarchicalMap.put("id", parentType1));
													parent.hierarchicalMap.put(type, json1);

													if (!parent1.isCounted)
													{

														parent1.isCounted = true;
													}

													// Nothing more is done for this field, because its
													// entry already came through the dummy parent.
													continue;
												}
											}
										}

										// These flags decide later whether the field gets its own
										// fieldset entry; plain fields that reach that point are
										// not added, since they appear only inside a parent
										// field's "fields".
										if (fieldPatch.isSectionField())
										{
											isSec = true;
										}

										if (fieldPatch.isSubForm())
										{
											isSubForm = true;
										}
									}
								}
							}
						}
						else if (type.equals(PackageConstants.PackageComponentTypes.FORMMOBILECONFIGURATION.getStringValue()))
						{

							// ignore this component

							continue;
						}
						else if (type.equals(PackageConstants.PackageComponentTypes.FORMTABLETCONFIGURATION.getStringValue()))
						{

							// ignore this component

							continue;
						}
						else if (type.equals(PackageConstants.PackageComponentTypes.REPORTMOBILECONFIGURATION.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.REPORTTABLETCONFIGURATION.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.VIEWMOBILECONFIGURATION.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.VIEWTABLETCONFIGURATION.getStringValue()))
						{

							// Device configurations of reports and views are listed under the
							// parent's REPORT key, in an array named after the configuration type,
							// so several configurations of one report give repeated report keys.
							patchKey = PackageConstants.PackageComponentTypes.REPORT.getIntValue() + "#" + current.getparentComponentId();
						}
						else if (type.equals(PackageConstants.PackageComponentTypes.REPORT_WORKFLOW.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.PAYMENT_WORKFLOW.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.APPROVAL_WORKFLOW.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.FORMWORKFLOW.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.SCHEDULE_WORKFLOW.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.BLUEPRINT_WORKFLOW.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER.getStringValue())) // Workflow code
						{

							if (type.equals(PackageConstants.PackageComponentTypes.FORMWORKFLOW.getStringValue()))
							{

								FormWorkflowPatch wfPatch = (FormWorkflowPatch) current;

								// Don't track pre-action workflow patches.
								if (wfPatch.isPreActionWF() == true)
								{
									continue;
								}


							}
							if (type.equals(PackageConstants.PackageComponentTypes.SCHEDULE_WORKFLOW.getStringValue()))
							{

								// A schedule workflow attached to a form is removed from mapTmp so
								// the final pass does not also list it under "customschedules".
								mapTmp.remove(patchKey);
							}

							if (type.equals(PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER.getStringValue()))
							{
								// Only modified blueprint orders are listed; added and deleted
								// ones are left out.
								if (current.status.equals(PatchStatus.ADDED) || current.status.equals(PatchStatus.DELETED))
								{

									continue;
								}
							}

							pType = current.packageComponentTypes;

							// Workflows sit under one "workflows" object with one array per
							// listing subtype, e.g. {"workflows":{subType:["k1","k2"]}}.
							String subType = PackageConstants.getWfListingType(pType);

							org.json.JSONArray wfJSON = new org.json.JSONArray();

							org.json.JSONObject wholeJSON = new org.json.JSONObject();

							if (parent.hierarchicalMap.has("workflows"))
							{
								wholeJSON = parent.hierarchicalMap.getJSONObject("workflows");
							}

							if (wholeJSON.has(subType))
							{

								wfJSON = wholeJSON.getJSONArray(subType);
							}
							wfJSON.put(patchKey);
							wholeJSON.put(subType, wfJSON);
							type = "workflows";
							parent.hierarchicalMap.put(type, wholeJSON);
							continue;
						}
						else
						{
							// Reports and views share one "reports" array on the form.
							if (type.equals(PackageConstants.PackageComponentTypes.REPORT.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.VIEW.getStringValue()))
							{
								type = "reports";
							}
							else if (type.equals(PackageConstants.PackageComponentTypes.FORMFIELDORDER.getStringValue()))
							{

								// A field order is kept only when modified, and then as a single
								// value rather than an array.
								if (current.status.equals(PatchStatus.MODIFIED))
								{
									type = "order";
								}
								else
								{

									continue;
								}
							}
							else if (type.equals(PackageConstants.PackageComponentTypes.FORMBUTTONORDER.getStringValue()) || type.equals(PackageConstants.PackageComponentTypes.FORMBUTTON.getStringValue()))
							{

								// Buttons and button order are listed only for stateless forms
								// that are not deleted; a button order, like the field order,
								// counts only when modified.
								FormPatch formPatch = (FormPatch) parent;

								if (parent.status.equals(PatchStatus.DELETED))
								{

									continue;
								}

								if (formPatch.isStatelessForm())
								{

									if (type.equals(PackageConstants.PackageComponentTypes.FORMBUTTON.getStringValue()))
									{

										type = "formbutton";
									}
									else if (type.equals(PackageConstants.PackageComponentTypes.FORMBUTTONORDER.getStringValue()))
									{

										if (current.status.equals(PatchStatus.MODIFIED))
										{

											type = "formbuttonorder";
										}
										else
										{

											continue;
										}
									}
								}
								else
								{

									continue;
								}
							}
						}

						// Local array for the chosen section, taken from the parent when it
						// already exists; this name hides the json field inside this block.
						JSONArray json;

						if (parent.hierarchicalMap.has(type))
						{
							json = (JSONArray) parent.hierarchicalMap.get(type);
						}
						else
						{

							json = new JSONArray();

						}

						// A fieldset entry holds the field's own hierarchicalMap stamped with its
						// id, so children collected under "fields" in the second pass nest inside
						// it.
						if (type.equals("fieldset"))
						{
							if (isSec || isSubForm)
							{

								json.put(current.hierarchicalMap.put("id", patchKey));

								parent.hierarchicalMap.put(type, json);
							}
						}
						else if (type.equals("order") || type.equals("formbuttonorder") && current.status.equals(PatchStatus.MODIFIED))
						{

							parent.hierarchicalMap.put(type, patchKey);
						}
						else
						{

							// Every other section is an array of keys, e.g. two reports give
							// "reports":["k1","k2"].
							json.put(patchKey);

							parent.hierarchicalMap.put(type, json);
						}
					}
				}
			}
		}

		// The below block groups the patches into top-level sections
		// (forms, profiles, web, mobile, tablet, pages, functions, ...).

		for (Map.Entry<String, Patch> map : mapTmp.entrySet())
		{
			// HashMap iteration order is unspecified, so the order of entries in each section
			// array is not the order of patchesList; dummy parents created above are visited too.
			Patch patch = map.getValue();




			// Only the types listed here become top-level entries; fields, workflows and other
			// children reach the tree only through the nodes they were attached to.
			switch (patch.packageComponentTypes)
			{

				case FORM:
					// For a form that is not deleted, its metadata is fetched, and an inline
					// subform form is left out of "forms"; a deleted form is added without this
					// lookup.
					if (!PackageUtil.isComponentDeleted(appID, patch.getComponentId(), patch.getComponentType()))
					{
						ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(patch.componentId);
						if (zcForm.isInlineSubForm())
						{
							continue;
						}
					}
					String key = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();

					JSONArray array = new JSONArray();

					// The form's whole hierarchicalMap, with all children gathered in the earlier
					// passes, is stored in "forms" under its key.
					patch.hierarchicalMap.put("id", key);

					if (this.json.has("forms"))
					{
						array = (JSONArray) this.json.get("forms");
					}

					if (!patch.isCounted)
					{
						patch.isCounted = true;
					}

					array.put(patch.hierarchicalMap);

					this.json.put("forms", array);
					break;

				case USER_PROFILE:

					JSONArray array1 = new JSONArray();

					String key1 = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("profiles"))
					{
						array1 = (JSONArray) this.json.get("profiles");
					}
					array1.put(key1);

					this.json.put("profiles", array1);
					break;

				case PORTAL_PROFILE:

					JSONArray pArray = new JSONArray();

					String pKey = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("portal_profiles"))
					{
						pArray = (JSONArray) this.json.get("portal_profiles");
					}
					pArray.put(pKey);

					this.json.put("portal_profiles", pArray);
					break;

				case ROLE:
				case ROLE_STATUS:

					// Roles and role statuses are keyed by their listing subtype, with one value
					// per subtype built from the application id, and the first patch seen wins.
					String subType = PackageConstants.getRolesTypes(patch.packageComponentTypes);

					JSONObject rolesandStatus = new JSONObject();

					if (this.json.has("rolesandstatus"))
					{

						rolesandStatus = (JSONObject) this.json.getJSONObject("rolesandstatus");
					}
					if (!rolesandStatus.has(subType))
					{
						key1 = patch.packageComponentTypes.getIntValue() + "#" + patch.getZCApplication().getApplicationId();
						rolesandStatus.put(subType, key1);

						this.json.put("rolesandstatus", rolesandStatus);
					}
					break;

				case DATASHARINGRULE:

					JSONArray array3 = new JSONArray();

					String key3 = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("data_sharing"))
					{
						array3 = (JSONArray) this.json.get("data_sharing");
					}
					array3.put(key3);

					this.json.put("data_sharing", array3);
					break;

				case SECTION:
				case SECTIONORDERWEB:
				case THEMEWEB:

					// Web, mobile and tablet groups share one rule: section keys accumulate in
					// "sections", while "order" and "theme" hold one key and, once the group
					// exists, keep the first key set.
					JSONObject jsonobj = new JSONObject();
					JSONArray array4 = new JSONArray();

					String key4 = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();

					if (this.json.has("web"))
					{
						jsonobj = (JSONObject) this.json.get("web");

						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.SECTION))
						{

							if (jsonobj.has("sections"))
							{
								array4 = (JSONArray) jsonobj.get("sections");
							}

							array4.put(key4);

							jsonobj.put("sections", array4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.SECTIONORDERWEB))
						{
							if (!jsonobj.has("order"))
							{
								jsonobj.put("order", key4);
							}
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.THEMEWEB))
						{
							if (!jsonobj.has("theme"))
							{
								jsonobj.put("theme", key4);
							}
						}
					}
					else
					{

						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.SECTION))
						{
							array4.put(key4);

							jsonobj.put("sections", array4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.SECTIONORDERWEB))
						{
							jsonobj.put("order", key4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.THEMEWEB))
						{
							jsonobj.put("theme", key4);
						}
					}
					this.json.put("web", jsonobj);
					break;

				case MOBILESECTION:
				case SECTIONORDERMOBILE:
				case THEMEMOBILE:

					jsonobj = new JSONObject();
					array4 = new JSONArray();

					key4 = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();

					if (this.json.has("mobile"))
					{
						jsonobj = (JSONObject) this.json.get("mobile");

						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.MOBILESECTION))
						{

							if (jsonobj.has("sections"))
							{
								array4 = (JSONArray) jsonobj.get("sections");
							}

							array4.put(key4);

							jsonobj.put("sections", array4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.SECTIONORDERMOBILE))
						{
							if (!jsonobj.has("order"))
							{
								jsonobj.put("order", key4);
							}
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.THEMEMOBILE))
						{
							if (!jsonobj.has("theme"))
							{
								jsonobj.put("theme", key4);
							}
						}
					}
					else
					{

						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.MOBILESECTION))
						{
							array4.put(key4);

							jsonobj.put("sections", array4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.SECTIONORDERMOBILE))
						{
							jsonobj.put("order", key4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.THEMEMOBILE))
						{
							jsonobj.put("theme", key4);
						}
					}
					this.json.put("mobile", jsonobj);
					break;

				case TABLETSECTION:
				case SECTIONORDERTABLET:
				case THEMETABLET:

					jsonobj = new JSONObject();
					array4 = new JSONArray();

					key4 = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();

					if (this.json.has("tablet"))
					{
						jsonobj = (JSONObject) this.json.get("tablet");

						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.TABLETSECTION))
						{

							if (jsonobj.has("sections"))
							{
								array4 = (JSONArray) jsonobj.get("sections");
							}

							array4.put(key4);

							jsonobj.put("sections", array4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.SECTIONORDERTABLET))
						{
							if (!jsonobj.has("order"))
							{
								jsonobj.put("order", key4);
							}
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.THEMETABLET))
						{
							if (!jsonobj.has("theme"))
							{
								jsonobj.put("theme", key4);
							}
						}
					}
					else
					{

						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.TABLETSECTION))
						{
							array4.put(key4);

							jsonobj.put("sections", array4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.SECTIONORDERTABLET))
						{
							jsonobj.put("order", key4);
						}
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.THEMETABLET))
						{
							jsonobj.put("theme", key4);
						}
					}
					this.json.put("tablet", jsonobj);
					break;

				case FUNCTION:

					// Functions are grouped by namespace in functionJSON, which is attached to the
					// tree after the loop.
					FunctionPatch functionPatch = (FunctionPatch) patch;
					String key10 = functionPatch.packageComponentTypes.getIntValue() + "#" + functionPatch.getComponentId();
					String nameSpace = functionPatch.getNameSpace();

					JSONArray functionArray = new JSONArray();

					if (functionJSON.has(nameSpace))
					{
						functionArray = (JSONArray) functionJSON.get(nameSpace);
					}

					functionArray.put(key10);
					functionJSON.put(nameSpace, functionArray);

					break;

				case PAGE:
				case PAGEMOBILECONFIGURATION:
				case PAGETABLETCONFIGURATION:

					String pagekey = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();

					// Mobile and tablet page configurations are listed under their parent page's
					// PAGE key, with deleted ones skipped.
					if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGEMOBILECONFIGURATION) || patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.PAGETABLETCONFIGURATION))
					{

						// Deleted mobile or tablet page configurations are skipped.
						if (patch.status.equals(PackageConstants.PatchStatus.DELETED))
						{

							continue;
						}

						pagekey = PackageConstants.PackageComponentTypes.PAGE.getIntValue() + "#" + patch.getparentComponentId();
					}
					JSONArray array11 = new JSONArray();

					if (this.json.has("pages"))
					{
						array11 = (JSONArray) this.json.get("pages");

						// A page key already in "pages" is not added again, so a page and its
						// configurations produce one entry.
						boolean isHasPage = isHasComponent(array11, pagekey);

						if (isHasPage)
						{
							continue;
						}

					}
					array11.put(pagekey);

					this.json.put("pages", array11);
					break;

				case CONNECTION:
					JSONArray array13 = new JSONArray();

					String connectionKey = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("connections"))
					{
						array13 = (JSONArray) this.json.get("connections");
					}
					array13.put(connectionKey);

					this.json.put("connections", array13);
					break;

				case LOCALIZATIONSELECTION:
				case DATETIMESETTINGS:

					String keyLocalization = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					// "settings" holds one key, so when both kinds are present the one visited
					// last in map order stays.
					this.json.put("settings", keyLocalization);
					break;

				case LOCALIZATIONADDITION:

					JSONArray arrayLocalization = new JSONArray();

					String keyLocAdd = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("localization"))
					{
						arrayLocalization = (JSONArray) this.json.get("localization");
					}
					arrayLocalization.put(keyLocAdd);
					this.json.put("localization", arrayLocalization);
					break;

				case SCHEDULE_WORKFLOW:

					JSONArray arrayScheduleWorkflow = new JSONArray();

					String keyScheduleWorkflow = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("customschedules"))
					{
						arrayScheduleWorkflow = (JSONArray) this.json.get("customschedules");
					}
					arrayScheduleWorkflow.put(keyScheduleWorkflow);

					this.json.put("customschedules", arrayScheduleWorkflow);
					break;

				case WIDGET:
					JSONArray arrayWidget = new JSONArray();

					String keyWidget = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					if (this.json.has("widgets"))
					{
						arrayWidget = (JSONArray) this.json.get("widgets");
					}
					arrayWidget.put(keyWidget);

					this.json.put("widgets", arrayWidget);
					break;

				case FORMRECORDSUMMARY:

					String summaryKey = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					// Record summaries are grouped under "templates" by the parent component's
					// display name, one array per name.
					JSONObject tempJSON = new JSONObject();
					JSONArray summaryArray = new JSONArray();

					String name = patch.getParentComponentDisplayName();

					if (this.json.has("templates"))
					{

						tempJSON = (JSONObject) this.json.get("templates");

						if (tempJSON.has(name))
						{
							summaryArray = (JSONArray) tempJSON.get(name);
						}
					}

					summaryArray.put(summaryKey);
					tempJSON.put(name, summaryArray);

					this.json.put("templates", tempJSON);
					break;

				case ICON:

					String keyForIcon = patch.packageComponentTypes.getIntValue() + "#" + patch.getComponentId();
					// "icons" holds one key, the last icon patch visited.
					this.json.put("icons", keyForIcon);
					break;

				case CONTEXTUALMESSAGES:
					// Only the first contextual message patch is used, and the key is built from
					// the application id instead of the component id.
					if (!this.json.has("contextual_messages"))
					{

						String keyCTM = patch.packageComponentTypes.getIntValue() + "#" + patch.getZCApplication().getApplicationId();
						this.json.put("contextual_messages", keyCTM);
					}
					break;

				default:
					break;

			}
		}

		// The "functions" section is added only when at least one function patch was seen.
		if (functionJSON.length() != 0)
		{
			this.json.put("functions", functionJSON);
		}

		return this.json;

	}

	/**
	 * Linear scan that returns true at the first element equal to id and false for an empty array;
	 * it reads each element as a string.
	 */
	public static boolean isHasComponent(JSONArray jsonArray, String id)
	{

		int size = jsonArray.length();
		for (int i = 0; i < size; i++)
		{

			String key = jsonArray.getString(i);

			if (id.equals(key))
			{
				return true;
			}
		}
		return false;
	}

}
