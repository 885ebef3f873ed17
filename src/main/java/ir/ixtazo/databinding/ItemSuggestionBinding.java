/*
 * Exposes the name view of the item_suggestion layout as a typed field and holds the Item and
 * ShowClickCallback bound to it. All static factories reach ViewDataBinding with
 * R.layout.item_suggestion and cast the result to this type. The setters are abstract so the
 * subclass can record a change and schedule a rebind. The getters only read the stored fields.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Item;
import ir.ixtazo.ui.common.ShowClickCallback;

public abstract class ItemSuggestionBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  /**
   * The subclass hands this callback the stored Item when the container is clicked.
   */
  public ShowClickCallback mCallback;

  public Item mItem;

  public ItemSuggestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
  }

  public abstract void setCallback(@Nullable ShowClickCallback callback);

  @Nullable
  public ShowClickCallback getCallback() {
    return mCallback;
  }

  public abstract void setItem(@Nullable Item item);

  @Nullable
  public Item getItem() {
    return mItem;
  }

  /**
   * Passes a null component on and forwards root and attachToRoot unchanged.
   */
  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates with no parent and does not attach.
   */
  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * The layout id fixed here is what lets the result be cast to this type.
   */
  @Deprecated
  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSuggestionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_suggestion, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSuggestionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_suggestion, null, false, component);
  }

  /**
   * Wraps an existing view inflated from item_suggestion rather than inflating a new one.
   */
  public static ItemSuggestionBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemSuggestionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSuggestionBinding)bind(component, view, R.layout.item_suggestion);
  }
}
