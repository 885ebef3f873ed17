/*
 * A small stand-in for the unserved androidx.databinding:databinding-runtime: the mapper from a
 * layout id to the binding class for it. The app ships the implementation,
 * androidx.databinding.DataBinderMapperImpl, as the data binding compiler would have generated it.
 */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    /**
     * Returns a new binding for view, the root of a layoutId layout, or null when layoutId is not
     * a data binding layout.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);
}
