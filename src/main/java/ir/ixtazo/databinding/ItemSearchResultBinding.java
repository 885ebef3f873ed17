/*
 * Exposes the comment, container and name views of the item_search_result layout as typed fields
 * and holds the Show and ShowClickCallback bound to it. Every static factory ends in
 * ViewDataBinding with R.layout.item_search_result and casts the result to this type. setItem and
 * setCallback are abstract so the subclass can store the value and schedule a rebind. The getters
 * only read the stored fields.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Show;
import ir.ixtazo.ui.common.ShowClickCallback;

public abstract class ItemSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView comment;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView name;

  public ShowClickCallback mCallback;

  public Show mItem;

  /**
   * Takes the views already resolved from the layout; the local field count goes straight to
   * ViewDataBinding.
   */
  public ItemSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView comment, FrameLayout container, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comment = comment;
    this.container = container;
    this.name = name;
  }

  /**
   * Implementations store the value in mCallback, which getCallback then returns.
   */
  public abstract void setCallback(@Nullable ShowClickCallback callback);

  @Nullable
  public ShowClickCallback getCallback() {
    return mCallback;
  }

  public abstract void setItem(@Nullable Show item);

  @Nullable
  public Show getItem() {
    return mItem;
  }

  /**
   * Passes a null component to the four-argument overload and forwards root and attachToRoot
   * unchanged.
   */
  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates through the two-argument overload, with no parent and attachToRoot false.
   */
  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * The layout id fixed here is what lets the inflated result be cast to this type.
   */
  @Deprecated
  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSearchResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_search_result, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSearchResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_search_result, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_search_result instead of inflating a new one; the
   * component is null here as well.
   */
  public static ItemSearchResultBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSearchResultBinding)bind(component, view, R.layout.item_search_result);
  }
}
