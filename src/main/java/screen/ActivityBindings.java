package screen;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import bindings.ControlsBindings;

import com.google.android.material.tabs.TabLayout;

import views.MainBindings;

/**
 * The main screen's binding: the root, the button bar, the tabs, the controls bar and the pager.
 */
public final class ActivityBindings {
    public final ConstraintLayout root;
    public final MainBindings buttons;
    public final TabLayout tabs;
    public final ControlsBindings controls;
    public final ViewPager pager;

    /**
     * Each view is kept as passed in. Nothing here checks for null.
     */
    public ActivityBindings(ConstraintLayout root, MainBindings buttons, TabLayout tabs, ControlsBindings controls, ViewPager pager) {
        this.root = root;
        this.buttons = buttons;
        this.tabs = tabs;
        this.controls = controls;
        this.pager = pager;
    }
}
