package com.aspose.gridweb;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import com.aspose.gridweb.compat.system.web.ui.Control;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;
import com.aspose.gridweb.dotnet.lib.web.ui.NamingContainer;
import com.aspose.gridweb.dotnet.system.EventArgs;

/**
 * The web control base of the grid control (MainWeb): the page it sits on, its life cycle (init, load,
 * child controls, pre-render, dispose), its view state and its size.
 */
public class BaseWebControl extends WebControl {
    private final StateBag viewState = new StateBag();
    private ExtPage page;
    private boolean childControlsCreated;

    public BaseWebControl() {
        super("div");
    }

    /**
     * The page the control sits on: its own, or else its parent's; null outside a page.
     */
    public ExtPage get_Page() {
        if (page != null) {
            return page;
        }
        for (Control c = get_Parent(); c != null; c = c.get_Parent()) {
            if (c instanceof BaseWebControl && ((BaseWebControl) c).page != null) {
                return ((BaseWebControl) c).page;
            }
        }
        return null;
    }

    public void set_Page(ExtPage value) {
        page = value;
    }

    /**
     * The id of the control in the posted form: the ids of its naming containers and its own, joined by '$'.
     */
    public String get_UniqueID() {
        if (get_ID() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(get_ID());
        for (Control c = get_Parent(); c != null; c = c.get_Parent()) {
            if (c instanceof NamingContainer && c.get_ID() != null) {
                sb.insert(0, c.get_ID() + "$");
            }
        }
        return sb.toString();
    }

    /**
     * Resolves an application-relative URL ("~/...") against the page's context path; other URLs stay.
     */
    public String ResolveUrl(String url) {
        ExtPage p = get_Page();
        if (url != null && url.startsWith("~/") && p != null) {
            return p.getContextPath() + url.substring(1);
        }
        return url;
    }

    public Unit get_Width() {
        return Unit.Parse(get_Style().get("width"));
    }

    public Unit get_Height() {
        return Unit.Parse(get_Style().get("height"));
    }

    public Unit getWidth() {
        return get_Width();
    }

    public void setWidth(Unit value) {
        set_Width(value);
    }

    public Unit getHeight() {
        return get_Height();
    }

    public void setHeight(Unit value) {
        set_Height(value);
    }

    /**
     * Starts the control's life on a request: from now on the view state records the values set.
     */
    protected void OnInit(EventArgs e) {
        setTrackViewState();
    }

    /**
     * Loads the control on a request; on a post back the child controls are made now, so that they can
     * take the posted values.
     */
    protected void OnLoad(EventArgs e) {
        if (get_Page() != null && get_Page().get_IsPostBack()) {
            EnsureChildControls();
        }
    }

    /**
     * Prepares the control for rendering: its child controls are made if they were not yet.
     */
    protected void OnPreRender(EventArgs e) {
        EnsureChildControls();
    }

    protected void EnsureChildControls() {
        if (!childControlsCreated) {
            CreateChildControls();
        }
    }

    /**
     * Makes the control's child controls; subclasses add theirs after calling this.
     */
    public void CreateChildControls() {
        childControlsCreated = true;
    }

    /**
     * Releases the control at the end of a request: its child controls are disposed and removed, and the
     * page is forgotten.
     */
    public void Dispose() {
        for (int i = 0; i < get_Controls().getCount(); i++) {
            Control child = get_Controls().getControl(i);
            if (child instanceof BaseWebControl) {
                ((BaseWebControl) child).Dispose();
            }
        }
        get_Controls().clear();
        childControlsCreated = false;
        page = null;
    }

    public StateBag get_ViewState() {
        return viewState;
    }

    /**
     * From now on the values set in the view state are the ones SaveViewState keeps.
     */
    public void setTrackViewState() {
        viewState.tracking = true;
    }

    /**
     * The values set in the view state since tracking began, or null when there are none.
     */
    protected Object SaveViewState() {
        if (viewState.dirty.isEmpty()) {
            return null;
        }
        HashMap<String, Object> state = new HashMap<String, Object>();
        for (String key : viewState.dirty) {
            state.put(key, viewState.values.get(key));
        }
        return state;
    }

    /**
     * Takes back the values SaveViewState kept on the previous request.
     */
    protected void LoadViewState(Object savedState) {
        if (savedState instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) savedState).entrySet()) {
                viewState.set(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    /**
     * The values of a control kept between requests (System.Web.UI.StateBag).
     */
    public static final class StateBag {
        private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
        private final LinkedHashSet<String> dirty = new LinkedHashSet<String>();
        private boolean tracking;

        public Object get(String key) {
            return values.get(key);
        }

        public void set(String key, Object value) {
            values.put(key, value);
            if (tracking) {
                dirty.add(key);
            }
        }
    }
}
