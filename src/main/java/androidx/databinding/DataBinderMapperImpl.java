package androidx.databinding;

import android.view.View;

import ir.ixtazo.R;
import ir.ixtazo.databinding.FeedbackBindingImpl;
import ir.ixtazo.databinding.FragmentHelpBindingImpl;
import ir.ixtazo.databinding.FragmentSearchResultBindingImpl;
import ir.ixtazo.databinding.FragmentShowDetailsBindingImpl;
import ir.ixtazo.databinding.FragmentTrendingBindingImpl;
import ir.ixtazo.databinding.ItemQuestionBindingImpl;
import ir.ixtazo.databinding.ItemSearchResultBindingImpl;
import ir.ixtazo.databinding.ItemSuggestionBindingImpl;
import ir.ixtazo.databinding.ItemTrendBindingImpl;
import ir.ixtazo.databinding.LoadingStateBindingImpl;
import ir.ixtazo.databinding.SubtitleListItemBindingImpl;

/**
 * The mapper data binding's compiler would have generated for this app: a layout id to the
 * committed *BindingImpl of that layout. DataBindingUtil loads it by this class name, which is why
 * it lives in the androidx.databinding package.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An if chain rather than a switch, so it does not depend on R's ids being constants.
        if (layoutId == R.layout.feedback) {
            checkRootTag(view, "feedback");
            return new FeedbackBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_help) {
            checkRootTag(view, "fragment_help");
            return new FragmentHelpBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_search_result) {
            checkRootTag(view, "fragment_search_result");
            return new FragmentSearchResultBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_show_details) {
            checkRootTag(view, "fragment_show_details");
            return new FragmentShowDetailsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_trending) {
            checkRootTag(view, "fragment_trending");
            return new FragmentTrendingBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_question) {
            checkRootTag(view, "item_question");
            return new ItemQuestionBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_search_result) {
            checkRootTag(view, "item_search_result");
            return new ItemSearchResultBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_suggestion) {
            checkRootTag(view, "item_suggestion");
            return new ItemSuggestionBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_trend) {
            checkRootTag(view, "item_trend");
            return new ItemTrendBindingImpl(component, view);
        }
        if (layoutId == R.layout.loading_state) {
            checkRootTag(view, "loading_state");
            return new LoadingStateBindingImpl(component, view);
        }
        if (layoutId == R.layout.subtitle_list_item) {
            checkRootTag(view, "subtitle_list_item");
            return new SubtitleListItemBindingImpl(component, view);
        }
        // Not a data binding layout.
        return null;
    }

    /**
     * The root's tag tells that the view really is that layout's root, so a wrong view fails here
     * rather than with a ClassCastException inside the binding.
     */
    private static void checkRootTag(View view, String layoutName) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("The root of layout " + layoutName
                    + " must be tagged layout/" + layoutName + "_0");
        }
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid."
                    + " Received: " + tag);
        }
    }
}
