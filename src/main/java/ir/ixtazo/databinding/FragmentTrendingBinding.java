/*
 * Holds typed references to the fragment_trending layout's edit text, list and toolbar, plus two
 * variables: a LiveData of a Resource wrapping a list of Trend, and a RetryCallback. The static
 * inflate and bind methods go through ViewDataBinding for this layout id and cast the result to
 * this type. The setters are abstract, so the subclass decides how a change is recorded and
 * rebound.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Resource;
import ir.ixtazo.service.model.Trend;
import ir.ixtazo.ui.common.RetryCallback;

import java.util.List;

public abstract class FragmentTrendingBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written by the subclass setter; only the included loading layout consumes its current value.
   */
  @Bindable
  public LiveData<Resource<List<Trend>>> mResource;

  @Bindable
  public RetryCallback mRetryCallback;

  /**
   * The subclass passes views already found by slot, and 1 as the count of observable local
   * fields.
   */
  public FragmentTrendingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, RecyclerView rv, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.rv = rv;
    this.toolbar = toolbar;
  }

  /**
   * Implementations must store the value in mResource for getResource to return it.
   */
  public abstract void setResource(@Nullable LiveData<Resource<List<Trend>>> resource);

  @Nullable
  public LiveData<Resource<List<Trend>>> getResource() {
    return mResource;
  }

  public abstract void setRetryCallback(@Nullable RetryCallback retryCallback);

  @Nullable
  public RetryCallback getRetryCallback() {
    return mRetryCallback;
  }

  @NonNull
  public static FragmentTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static FragmentTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on fragment_trending always resolving to a subclass of this type; a non-null
    // root with attachToRoot false supplies only layout parameters.
    return (FragmentTrendingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_trending, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, not attached, and the default component.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static FragmentTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentTrendingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_trending, null, false, component);
  }

  @NonNull
  public static FragmentTrendingBinding bind(@NonNull View view) {
    // The view must have been inflated from fragment_trending, or the cast fails.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static FragmentTrendingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTrendingBinding)bind(component, view, R.layout.fragment_trending);
  }
}
