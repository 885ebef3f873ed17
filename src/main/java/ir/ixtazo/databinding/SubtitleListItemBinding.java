/*
 * Declares the typed handle for the subtitle row layout. It holds the eight row views as final
 * fields and two bound variables, a click callback and a subtitle. Its static factories either
 * inflate R.layout.subtitle_list_item or attach to a view that is already inflated. The setters
 * are abstract so that SubtitleListItemBindingImpl can set a dirty bit and schedule a rebind; the
 * getters just return the stored fields.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Subtitle;
import ir.ixtazo.ui.common.SubtitleClickCallback;

public abstract class SubtitleListItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView comment;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView expand;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView name1;
    @NonNull
    public final TextView name2;
    @NonNull
    public final TextView name3;
    @NonNull
    public final TextView name4;

    /**
     * Written by the subclass setters before they request a rebind, and read back by getCallback
     * and getSubtitle; neither value is checked here.
     */
    @Bindable
    public SubtitleClickCallback mCallback;
    @Bindable
    public Subtitle mSubtitle;

    /**
     * The views arrive already looked up from the inflated hierarchy; _localFieldCount is the
     * number of observable fields the binding tracks, and SubtitleListItemBindingImpl passes zero.
     */
    public SubtitleListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView comment, RelativeLayout container, ImageView expand, TextView name, TextView name1, TextView name2, TextView name3, TextView name4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.comment = comment;
        this.container = container;
        this.expand = expand;
        this.name = name;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.name4 = name4;
    }

    public abstract void setCallback(@Nullable SubtitleClickCallback callback);

    @Nullable
    public SubtitleClickCallback getCallback() {
        return mCallback;
    }

    public abstract void setSubtitle(@Nullable Subtitle subtitle);

    @Nullable
    public Subtitle getSubtitle() {
        return mSubtitle;
    }

    /**
     * Delegates to the component overload with a null component, so callers need no binding
     * component.
     */
    @NonNull
    public static SubtitleListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static SubtitleListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.subtitle_list_item, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root is not attached and its layout params are not
     * resolved against any container.
     */
    @NonNull
    public static SubtitleListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static SubtitleListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.subtitle_list_item, null, false, component);
    }

    /**
     * The view must be the root of an inflated subtitle_list_item for the cast in the overload
     * below to hold.
     */
    public static SubtitleListItemBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static SubtitleListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (SubtitleListItemBinding) ViewDataBinding.bind(component, view, R.layout.subtitle_list_item);
    }
}
