package com.lanvebex.i3dx.pno.group;

import com.lanvebex.accessrights.model.implement.AccessRightsConstants;
import com.lanvebex.accessrights.model.itf.IServicesBase;
import com.lanvebex.accessrights.model.itf.ServicesBaseProvider;

import jakarta.servlet.http.HttpSession;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.UUID;

/**
 * Creates the Group Proxy objects that stand for user groups in sharing. The group service that
 * would give a group's title and members is not reached, so a new proxy has no members; members
 * are "Group Member" relationships from the proxy to each Person.
 */
public class GroupProxyService {

    private String ugServiceUrl;
    private int clientTimeout;
    private String clientUser;
    private String clientPassword;

    public void setUGServiceUrl(String ugServiceUrl) {
        this.ugServiceUrl = ugServiceUrl;
    }

    public void prepareClientParams(int timeout, String user, String password) {
        this.clientTimeout = timeout;
        this.clientUser = user;
        this.clientPassword = password;
    }

    /**
     * Creates, for each group URI as given, a Group Proxy owned by the context user whose
     * "Group URI" attribute is that URI.
     */
    public void createGroupProxies(Context context, String[] groupUris, HttpSession session) throws Exception {
        IServicesBase servicesBase = ServicesBaseProvider.getServicesBaseServices();
        for (String groupUri : groupUris) {
            Map<String, Object> attributeValues = new HashMap<String, Object>();
            attributeValues.put("Group URI", groupUri);
            servicesBase.createBusinessObject(context, AccessRightsConstants.TYPE_GROUP, UUID.getNewUUIDHEXString(), AccessRightsConstants.REVISION_DEFAULT,
                    AccessRightsConstants.POLICY_GROUP, AccessRightsConstants.VAULT_DEFAULT, "", "", attributeValues);
        }
    }
}
