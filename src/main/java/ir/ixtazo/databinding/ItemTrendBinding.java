/*
 * Exposes the name view of the item_trend layout as a typed field and holds the Item and
 * ShowClickCallback bound to it. Every static factory reaches ViewDataBinding with
 * R.layout.item_trend and casts the result to this type. The setters are abstract so the subclass
 * can record a change and request a rebind. The getters only read the stored fields.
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

public abstract class ItemTrendBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  public ShowClickCallback mCallback;

  public Item mItem;

  /**
   * Receives the name view already resolved from the layout; other views stay private to the
   * subclass.
   */
  public ItemTrendBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Hands a null component to the four-argument overload, keeping root and attachToRoot.
   */
  @NonNull
  public static ItemTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ItemTrendBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * The fixed layout id is what lets the result be cast to this type.
   */
  @Deprecated
  @NonNull
  public static ItemTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemTrendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_trend, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemTrendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_trend, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_trend instead of inflating a new one.
   */
  public static ItemTrendBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemTrendBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTrendBinding)bind(component, view, R.layout.item_trend);
  }
}
