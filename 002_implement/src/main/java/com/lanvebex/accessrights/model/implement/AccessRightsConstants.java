/*
 * Holds the type, relationship, attribute, policy and vault names and the select expressions used
 * to query and build sharing data. Several select strings are assembled from the attribute
 * constants, so renaming an attribute also changes the matching select. The group-related fields
 * at the end are not final and can be reassigned at runtime.
 */
package com.lanvebex.accessrights.model.implement;

import com.lanvebex.accessrights.model.itf.EAccessRight;

public final class AccessRightsConstants {
	public static final String TYPE_PERSON = "Person";
	public static final String TYPE_COLLECTION = "Collection";
	public static final String TYPE_COLLECTION_CONTENT_PROXY = "Collection Content Access";
	public static final String RELATIONSHIP_COLLECTION_CONTENT = "Collection Content";
	/**
	 * Same text as TYPE_COLLECTION_CONTENT_PROXY and POLICY_COLLECTION_CONTENT_ACCESS, but these
	 * are separate constants, so changing one leaves the others unchanged.
	 */
	public static final String RELATIONSHIP_COLLECTION_CONTENT_PROXY = "Collection Content Access";
	public static final String RELATIONSHIP_OBJECT_SHARING = "Sharing Access";
	public static final String RELATIONSHIP_COLLECTION_SHARING = "Collection Sharing Access";
	public static final String ATTRIBUTE_TITLE = "Title";
	public static final String ATTRIBUTE_SHARING_ACCESS = "Access";
	public static final String ATTRIBUTE_CONTENT_SHARING_ACCESS = "Content Access";
	public static final String POLICY_COLLECTION = "Collection";
	public static final String POLICY_COLLECTION_CONTENT_ACCESS = "Collection Content Access";
	/**
	 * Same value as REVISION_DEFAULT, but kept as its own constant.
	 */
	public static final String REVISION_COLLECTION_DEFAULT = "-";
	public static final String SELECT_CURRENT_ACCESS = "current.access";
	public static final String SELECT_ID = "id";
	public static final String SELECT_NAME = "name";
	public static final String SELECT_OWNER = "owner";
	public static final String SELECT_OWNERSHIP = "ownership";
	public static final String SELECT_OWNERSHIP_ACCESS = "ownership.access";
	public static final String SELECT_OWNERSHIP_BUSINESSOBJECT = "ownership.businessobject";
	public static final String SELECT_OWNERSHIP_COMMENT = "ownership.comment";
	public static final String SELECT_OWNERSHIP_PROJECT = "ownership.project";
	public static final String SELECT_PHYSICALID = "physicalid";
	public static final String SELECT_TYPE = "type";
	/**
	 * Evaluates to "attribute[Title]", reading the attribute's value directly.
	 */
	public static final String SELECT_TITLE = "attribute[" + ATTRIBUTE_TITLE + "]";
	/**
	 * Evaluates to "attribute[Access].value", with the value explicitly selected through the
	 * attribute.
	 */
	public static final String SELECT_ATTRIBUTE_ACCESS_VALUE = "attribute[" + ATTRIBUTE_SHARING_ACCESS + "].value";
	public static final String SELECT_ATTRIBUTE_CONTENT_ACCESS_VALUE = "attribute[" + ATTRIBUTE_CONTENT_SHARING_ACCESS + "].value";
	public static final String VAULT_DEFAULT = "eService Production";
	public static final String REVISION_DEFAULT = "-";
	public static final String COMMENT_COLLECTION_OWNERSHIP = "78D379F9-03AE-4BDA-8D7C-4D9F92D34825";
	public static final String STRING_CONNECT = "connect";
	public static final String STRING_RELATIONSHIP = "relationship";
	public static final String STRING_PHYSICALID = "physicalid";
	/**
	 * Shorthand for the edit_share right, without referring to the enum each time.
	 */
	public static final EAccessRight EACCESSRIGHT_EDIT_SHARE = EAccessRight.edit_share;
	/**
	 * Unlike the fields above, this is not final; it evaluates to "attribute[Group URI]" unless
	 * reassigned.
	 */
	public static String ATTRIBUTE_GROUP_URI = "attribute[" + "Group URI" + "]";
	public static String ATTRIBUTE_GROUP_CESTAMP = "attribute[" + "Group CEStamp" + "]";
	public static String TYPE_GROUP_BASE = "Group";
	public static String TYPE_GROUP = "Group Proxy";
	public static String RELATION_GROUP_MEMBER = "Group Member";
	public static String POLICY_GROUP = "Group Proxy";
	
}
