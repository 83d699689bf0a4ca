package com.lanvebex.accessrights.model.itf;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Low-level service layer for business object services.
 */
public interface IServicesBase 
{
	/**
	 * Retrieve user name from PID
	 *
	 * @param context
	 * @param userPID
	 * @return  The user name
	 * @throws Exception
	 */
	String getPersonName(Context context, String userPID) throws Exception;
	/**
	 * Retrieve user PID from name
	 *
	 * @param context
	 * @param userName
	 * @return  The user physical ID
	 * @throws Exception
	 */
	String getPersonPhysicalID(Context context, String userName) throws Exception;

	/**
     * Get attribute data for a list of objects. 
     *
     * @param context
	 * @param objectPIDs	A lits of physical IDs of the objects to get values
	 * @param attributeNames The list of human readable attribute names
     * @return The list of map (attributName, value) for the requested objects
     * @throws Exception
     */
    public List<Map<String,Object>> getBusinessObjectsAttributeValues(Context context, List<String> objectPIDs, List<String> attributeNames) throws Exception;

    /**
     * Get attribute data for one object.
     *
     * @param context
	 * @param objectPID	A physical IDs of the object to get values
	 * @param attributeNames The list of human readable attribute names
     * @return The attribute values for the requested object
     * @throws Exception
     */
    public Map<String,Object> getBusinessObjectAttributeValues(Context context, String objectPID, List<String> attributeNames) throws Exception;
    		
	/**
	 * Update attribute data for one an object.
	 *
	 * @param context
	 * @param objectPID	A physical IDs of the object to get values
	 * @param values		Map of attributes and associated values
	 * @throws Exception
	 */
	public void modifyBusinessObjectAttributeValues(Context context, String objectPID, Map<String,Object> values) throws Exception;

    /**
     * Change the owner of a business object
     * 
     * @param context
     * @param objectPID
     * @param owner
     * @throws Exception
     */
    public void modifyBusinessObjectOwnerValue(Context context, String objectPID, String owner) throws Exception;

	/**
	 * Create business object
	 * @param objectType
	 * @param objectName
	 * @param objectRev
	 * @param values values to be initialized at creation
	 * @return
	 * @throws Exception
	 */
	public String createBusinessObject(Context context, String objectType, String objectName, String objectRev, String objectPolicy, String objectVault, String objectDescription, String objectOwner, Map<String,Object> values) throws Exception;

	/**
	 * Create business object
	 * @param objectType
	 * @param objectName
	 * @param objectRev
	 * @param objectVault
	 * @param objectDescription
	 * @param values
	 * @param parentPID parent object PID
	 * @param relationType relationship type to the parent object
	 * @return
	 * @throws Exception
	 */
	public String createComposedBusinessObject(Context context, String objectType, String objectName, String objectRev, String objectPolicy, String objectVault, String objectDescription, 
			Map<String,Object> values, String parentPID, String relationType) throws Exception;

    /**
     * Create a physical link between two objects
     * 
     * @param context
     * @param linkType
     * @param firstObjectPID
     * @param secondObjectPID
     * @param linkName
     * @param linkOwner
     * @param values
     * @return
     * @throws Exception
     */
    public String createRelationship(Context context, String linkType, String firstObjectPID, String secondObjectPID, String linkName, String linkOwner, Map<String,Object> values) throws Exception;

    /**
     * Delete a physical link between between two objects
     *
     * @param context
     * @param linkPID
     * @throws Exception
     */
    public void deleteRelationship(Context context, String linkPID) throws Exception;

    /**
     * Update attribute data for a relationship.
     *
     * @param context
     * @param relPID	A physical ID of the relationship to get values
     * @param values		Map of attributes and associated values
     * @throws Exception
     */
	public void modifyRelationshipAttributeValues(Context context, String relPID, Map<String,Object> values) throws Exception;
	
	/**
	 * Query business objects
	 * 
	 * @param context
	 * @param objectType		type of the object (case sensitive)
	 * @param objectName		name pattern
	 * @param objectRevision	revision pattern
	 * @param whereCondition	where condition, on object level
	 * @param selectables		The list of selectables to retrieve
	 * @param unpack
	 * @return					list of maps, one per row in the result
	 * @throws Exception
	 */
	public List<Map<String,Object>> queryBusinessObject(Context context, String objectType, String objectName, String objectRevision, String whereCondition, List<String> selectables, short unpack) throws Exception;
	/**
	 * Replace macros and build the where condition 
	 * 
	 * @param macro
	 * @param operateur
	 * @param values
	 * @return
	 */
	public String StringWhereClause(String macro, String operateur, List<String> values);
}
