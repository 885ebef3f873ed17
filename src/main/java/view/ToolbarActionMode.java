/*
 * Implements an appcompat ActionMode whose title, subtitle and custom view live on a given
 * ActionBarContextView and whose menu is a MenuBuilder it creates itself. Item selections, menu
 * mode changes and invalidate are forwarded to the ActionMode.Callback, and finish notifies that
 * callback, guarded by a flag.
 */
package view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;

import java.lang.ref.WeakReference;

public class ToolbarActionMode extends ActionMode implements MenuBuilder.Callback {
    public Context context;

    public ActionBarContextView contextView;
    public ActionMode.Callback callback;
    public MenuBuilder menu;

    /**
     * Weakly held so the mode does not keep a detached custom view alive; getCustomView returns
     * null once it is collected or if it was never set.
     */
    public WeakReference<View> customViewRef;
    /**
     * Set by the first finish; later calls return early, so onDestroyActionMode runs at most once.
     */
    public boolean finished;
    public ToolbarActionMode(Context context, ActionBarContextView view, ActionMode.Callback callback,
                             boolean isFloating) {
        this.context = context;
        this.contextView = view;
        this.callback = callback;
        MenuBuilder menu =
                new MenuBuilder(view.getContext());
        // Items added without their own show-as-action setting go in the bar if there is room.
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menu;
        this.menu.setCallback(this);

    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // The callback's result tells MenuBuilder whether the selection was handled.
        return callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // Re-prepares the menu before opening the overflow, so it shows the items as the callback
        // has just set them.
        invalidate();
        contextView.showOverflowMenu();

    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }


    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A fresh inflater on each call, tied to the context view's context, as the menu is.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public void invalidate() {
        // Uses the same menu each time; the callback's boolean result is ignored.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.isTitleOptional();
    }

    @Override
    public void setCustomView(View customView) {
        contextView.setCustomView(customView);
        customViewRef = customView != null ? new WeakReference<>(customView) : null;

    }

    @Override
    public void setSubtitle(int resId) {
        // Resource ids resolve through the constructor's context, not the view's.
        String title = context.getString(resId);
        contextView.setSubtitle(title);

    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);

    }

    @Override
    public void setTitle(int resId) {
        String title = context.getString(resId);
        contextView.setTitle(title);

    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);

    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // The hint is recorded on the mode by super and is also applied to the context view.
        super.setTitleOptionalHint(titleOptional);
        contextView.setTitleOptional(titleOptional);

    }
}
