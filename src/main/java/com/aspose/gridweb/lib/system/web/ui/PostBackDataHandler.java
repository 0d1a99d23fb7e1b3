package com.aspose.gridweb.lib.system.web.ui;

import com.aspose.gridweb.dotnet.system.collections.NameValueCollection;

/**
 * A control that reads the values posted back for it (System.Web.UI.IPostBackDataHandler).
 */
public interface PostBackDataHandler
{
    /**
     * Reads the posted values of the control.
     *
     * @param postDataKey the key of the control in the posted form
     * @param postCollection all the posted form values
     * @return true when the state of the control changed
     */
    boolean LoadPostData(String postDataKey, NameValueCollection postCollection);

    /**
     * Raises the change events of the control after its posted values were loaded.
     */
    void RaisePostDataChangedEvent();
}
