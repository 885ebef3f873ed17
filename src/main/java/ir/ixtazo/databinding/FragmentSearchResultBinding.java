/*
 * Typed handle for the search result layout. It exposes the RecyclerView and the toolbar, and
 * holds two layout variables: a LiveData of a show-list Resource and a retry callback. The setters
 * are abstract so the implementation can register observation and mark views dirty. The getters
 * just return the stored fields. Static inflate and bind methods create the binding for
 * R.layout.fragment_search_result or attach it to an existing view.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Resource;
import ir.ixtazo.service.model.Show;
import ir.ixtazo.ui.common.RetryCallback;

import java.util.List;

public abstract class FragmentSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the LiveData itself, not its current value, so the bound views can follow later
   * emissions.
   */
  public LiveData<Resource<List<Show>>> mResource;

  /**
   * FragmentSearchResultBindingImpl reads this when a retry is requested, so replacing it affects
   * the next retry without a rebind.
   */
  public RetryCallback mRetryCallback;

  public FragmentSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rv, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.toolbar = toolbar;
  }

  /**
   * Implementations register the LiveData for observation and request a rebind. Assigning
   * mResource directly skips both, and the views would not update.
   */
  public abstract void setResource(@Nullable LiveData<Resource<List<Show>>> resource);

  @Nullable
  public LiveData<Resource<List<Show>>> getResource() {
    return mResource;
  }

  /**
   * Implementations store the callback and mark it dirty. The stored value is what a later retry
   * calls.
   */
  public abstract void setRetryCallback(@Nullable RetryCallback retryCallback);

  @Nullable
  public RetryCallback getRetryCallback() {
    return mRetryCallback;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the root view is added to root. Otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate overloads end here with the search result layout id.
    return ViewDataBinding.<FragmentSearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, root, attachToRoot, component);
  }

  public static FragmentSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.fragment_search_result.
    return (FragmentSearchResultBinding)bind(component, view, R.layout.fragment_search_result);
  }
}
