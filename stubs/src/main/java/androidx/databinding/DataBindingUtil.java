/*
 * A small stand-in for the unserved androidx.databinding:databinding-runtime: inflating a layout
 * and binding it through the app's mapper.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    // The data binding compiler puts the app's mapper under this name, so the runtime (built
    // before the app) finds it without knowing the app's package.
    private static final String MAPPER_CLASS = "androidx.databinding.DataBinderMapperImpl";

    private static DataBinderMapper sMapper;

    private DataBindingUtil() {
    }

    /**
     * The app never sets a default component (its adapters are static), so there is none.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /**
     * Inflates layoutId and returns its binding, or null when it is not a data binding layout.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean attached = parent != null && attachToParent;
        int childrenBefore = attached ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!attached) {
            return bind(bindingComponent, view, layoutId);
        }
        // When attached, inflate returns the parent: the layout's root is the child just added.
        int added = parent.getChildCount() - childrenBefore;
        if (added != 1) {
            throw new IllegalStateException("Layout " + layoutId + " added " + added
                    + " views to its parent; this stand-in binds single-root layouts only");
        }
        return bind(bindingComponent, parent.getChildAt(parent.getChildCount() - 1), layoutId);
    }

    /**
     * Binds root, the root of a layoutId layout. A root that already has a binding keeps it,
     * because its tags were cleared when it was first mapped.
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        return (T) getMapper().getDataBinder(bindingComponent, root, layoutId);
    }

    private static synchronized DataBinderMapper getMapper() {
        if (sMapper == null) {
            try {
                Class<?> mapperClass = Class.forName(MAPPER_CLASS, true,
                        DataBindingUtil.class.getClassLoader());
                sMapper = (DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The app must ship " + MAPPER_CLASS
                        + " (layout id to binding) for data binding to work", e);
            }
        }
        return sMapper;
    }
}
