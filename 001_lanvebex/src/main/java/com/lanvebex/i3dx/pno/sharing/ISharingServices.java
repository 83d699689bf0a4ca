/*
 * Joins the access rights navigation and authoring interfaces into one type and adds no methods of
 * its own.
 */
package com.lanvebex.i3dx.pno.sharing;

import com.lanvebex.accessrights.model.itf.IAccessRightsAuthoringServices;
import com.lanvebex.accessrights.model.itf.IAccessRightsNavigationServices;

public interface ISharingServices
extends IAccessRightsNavigationServices, IAccessRightsAuthoringServices {
}
