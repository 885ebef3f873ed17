/*
 * Holds typed references to the views of the fragment_show_details layout, plus the two variables
 * that drive them: a LiveData of a Resource wrapping a Show, and a RetryCallback. The static
 * inflate and bind methods go through ViewDataBinding to inflate the layout or attach to an
 * existing view, and cast the result to this type. The setters are abstract so the subclass can
 * record dirty state and schedule a rebind, while the getters return whatever the last setter
 * stored.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Resource;
import ir.ixtazo.service.model.Show;
import ir.ixtazo.ui.common.RetryCallback;

public abstract class FragmentShowDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final Button changeLanguage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView subtitleList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView year;

  /**
   * Written by the subclass setter and read during each binding pass; while null, the name, year
   * and image views receive null values.
   */
  @Bindable
  public LiveData<Resource<Show>> mResource;

  @Bindable
  public RetryCallback mRetryCallback;

  /**
   * Receives views the subclass has already located by slot in the inflated hierarchy;
   * _localFieldCount is how many observable slots the base class tracks, and the subclass passes 1
   * for the single LiveData.
   */
  public FragmentShowDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarLayout, Button changeLanguage, TextView emptyText, ImageView imageView,
      TextView name, RecyclerView subtitleList, Toolbar toolbar, TextView year) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.changeLanguage = changeLanguage;
    this.emptyText = emptyText;
    this.imageView = imageView;
    this.name = name;
    this.subtitleList = subtitleList;
    this.toolbar = toolbar;
    this.year = year;
  }

  /**
   * Implementations must store the value in mResource, because getResource reads only that field,
   * and must request a rebind for the views to change.
   */
  public abstract void setResource(@Nullable LiveData<Resource<Show>> resource);

  @Nullable
  public LiveData<Resource<Show>> getResource() {
    return mResource;
  }

  public abstract void setRetryCallback(@Nullable RetryCallback retryCallback);

  @Nullable
  public RetryCallback getRetryCallback() {
    return mRetryCallback;
  }

  @NonNull
  public static FragmentShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null component makes the base class use its default binding component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static FragmentShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because this layout id always resolves to a subclass of this type; with
    // attachToRoot false, a non-null root supplies only layout parameters.
    return (FragmentShowDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_show_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, not attached, and a null component.
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static FragmentShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentShowDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_show_details, null, false, component);
  }

  @NonNull
  public static FragmentShowDetailsBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_show_details; the view must come from that layout
    // or the cast fails.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static FragmentShowDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static ViewDataBinding.bind, which locates or builds the binding for
    // this layout id.
    return (FragmentShowDetailsBinding)bind(component, view, R.layout.fragment_show_details);
  }
}
