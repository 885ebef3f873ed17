/*
 * Binds one subtitle row. setCallback and setSubtitle store a value, set a dirty bit and schedule
 * a rebind. executeBindings later takes and clears the bits under the lock and pushes the subtitle
 * into the views. A collapsed row shows only the first name, a one-line comment and the
 * expand-more icon. An expanded row shows up to five names, depending on the list's size, a
 * three-line comment and the expand-less icon. Clicks on the container come back through an
 * OnClickListener into this class, which hands the current subtitle to the current callback.
 */
package ir.ixtazo.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import ir.ixtazo.R;
import ir.ixtazo.generated.callback.OnClickListener;
import ir.ixtazo.service.model.Subtitle;
import ir.ixtazo.ui.common.SubtitleClickCallback;

import java.util.List;

/**
 * Serves as its own click target so the single container listener reaches mCallback and mSubtitle
 * as they are at click time.
 */
public class SubtitleListItemBindingImpl extends SubtitleListItemBinding implements OnClickListener.Listener {

    /**
     * With no included layouts and no views mapped only by id, mapBindings finds every row view
     * through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created once in the constructor with source id 1 and attached to the container on the full
     * rebind.
     */
    @NonNull
    private final View.OnClickListener mContainerClickListener;

    /**
     * Bit 0x1 means the callback changed, 0x2 that the subtitle changed, and 0x4 asks for a full
     * rebind. Higher bits are only set inside executeBindings, to record which branch of the
     * expanded check was taken. The constructor's invalidateAll replaces the initial all-ones
     * value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public SubtitleListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the eight tagged views of the row into an array whose indices the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SubtitleListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root RelativeLayout and comment sits at index 7, after name, the expand
        // icon and the four extra name views. The local field count is 0 because no observable
        // fields are bound, which is also why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[7]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        // Clears the tags the layout used for view lookup now that the views are held in fields.
        this.comment.setTag(null);
        this.container.setTag(null);
        this.expand.setTag(null);
        this.name.setTag(null);
        this.name1.setTag(null);
        this.name2.setTag(null);
        this.name3.setTag(null);
        this.name4.setTag(null);
        setRootTag(root);
        // Must exist before invalidateAll, because the first executeBindings pass attaches it to
        // the container.
        mContainerClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags; bit 0x4 alone makes executeBindings refresh
            // every view and attach the click listener.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts as pending, including the full-rebind bit, until executeBindings
            // clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 1 and 5 match the property ids the setters pass to notifyPropertyChanged; any other
        // id returns false so the caller knows this layout has no such variable.
        if (1 == variableId) {
            setCallback((SubtitleClickCallback) variable);
        } else if (5 == variableId) {
            setSubtitle((Subtitle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCallback(@Nullable SubtitleClickCallback Callback) {
        this.mCallback = Callback;
        synchronized (this) {
            // The callback bit alone changes no view in executeBindings, because the click handler
            // reads mCallback when the click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable Subtitle Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized (this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next pass re-reads every view that depends
            // on the subtitle.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets its
        // bit for the next pass instead of having it wiped here.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subtitleSubtitle = null;
        Drawable expandDrawable = null;
        String nameName = null;
        int name4Visibility = 0;
        Subtitle subtitle = mSubtitle;
        String nameName2 = null;
        String nameName4 = null;
        boolean subtitleExpanded = false;
        int subtitleExpandedCommentMaxLines = 0;
        List<String> subtitleName = null;
        int subtitleNameSize = 0;
        String nameName3 = null;
        boolean subtitleNameSizeAbove2 = false;
        int name1Visibility = 0;
        String nameName1 = null;
        boolean subtitleNameSizeAbove4 = false;
        boolean name3Shown = false;
        float subtitleExpandedDimensionRoundedCorners = 0;
        boolean name4Shown = false;
        boolean name2Shown = false;
        boolean name1Shown = false;
        int subtitleExpandedDimensionRoundedCornersPadding = 0;
        boolean subtitleNameSizeAbove3 = false;
        boolean subtitleNameSizeAbove1 = false;
        int name3Visibility = 0;
        int name2Visibility = 0;

        // Runs for a subtitle change or a full rebind. With a null subtitle every value keeps its
        // default: texts are null, the extra names are gone, the comment has one line and the icon
        // is expand-more.
        if ((dirtyFlags & 0x6L) != 0) {

                if (subtitle != null) {
                    // read subtitle.expanded
                    subtitleExpanded = subtitle.getExpanded();
                    // read subtitle.name
                    subtitleName = subtitle.getName();
                    // read subtitle.subtitle
                    subtitleSubtitle = subtitle.getSubtitle();
                }
            if ((dirtyFlags & 0x6L) != 0) {
                // The expanded branch sets the bits 0x1000, 0x4000, 0x400000 and 0x1000000. The
                // size checks below are gated on exactly these bits, so a collapsed row never
                // reads the name list's size.
                if (subtitleExpanded) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x800000L;
                }
            }

                // read subtitle.expanded ? 3 : 1
                subtitleExpandedCommentMaxLines = ((subtitleExpanded) ? (3) : (1));
                // read AppCompatResources.getDrawable(expand.getContext(), subtitle.expanded ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp)
                expandDrawable = AppCompatResources.getDrawable(expand.getContext(), ((subtitleExpanded) ? (R.drawable.ic_expand_less_black_24dp) : (R.drawable.ic_expand_more_black_24dp)));

            // getFromList returns null for an index past the end of the list, so a two-name list
            // leaves name2, name3 and name4 with null text.
            if (subtitleName != null) {
                // read getFromList(subtitle.name, 1)
                nameName1 = ViewDataBinding.getFromList(subtitleName, 1);
                // read getFromList(subtitle.name, 3)
                nameName3 = ViewDataBinding.getFromList(subtitleName, 3);
                // read getFromList(subtitle.name, 0)
                nameName = ViewDataBinding.getFromList(subtitleName, 0);
                // read getFromList(subtitle.name, 2)
                nameName2 = ViewDataBinding.getFromList(subtitleName, 2);
                // read getFromList(subtitle.name, 4)
                nameName4 = ViewDataBinding.getFromList(subtitleName, 4);
            }
        }
        // Mask 0x1405000 is the union of the four expanded-branch bits. Example: an expanded
        // subtitle with three names gives size 3, so the size > 1 and size > 2 checks are true and
        // the size > 3 and size > 4 checks are false.
        if ((dirtyFlags & 0x1405000L) != 0) {

                if (subtitleName != null) {
                    // read subtitle.name.size()
                    subtitleNameSize = subtitleName.size();
                }
                // read subtitle.name.size() > 1
                subtitleNameSizeAbove1 = (dirtyFlags & 0x400000L) != 0 && (subtitleNameSize) > (1);
                // read subtitle.name.size() > 3
                subtitleNameSizeAbove3 = (dirtyFlags & 0x1000000L) != 0 && (subtitleNameSize) > (3);
                // read subtitle.name.size() > 2
                subtitleNameSizeAbove2 = (dirtyFlags & 0x1000L) != 0 && (subtitleNameSize) > (2);
                // read subtitle.name.size() > 4
                subtitleNameSizeAbove4 = (dirtyFlags & 0x4000L) != 0 && (subtitleNameSize) > (4);

        }
        // A name row after the first shows only when the subtitle is expanded and the list holds
        // more entries than that row's index. In the three-name example name1 and name2 show while
        // name3 and name4 stay gone.
        if ((dirtyFlags & 0x6L) != 0) {

                // read subtitle.expanded ? subtitle.name.size() > 2 : false
                name2Shown = ((subtitleExpanded) ? (subtitleNameSizeAbove2) : (false));
                // read subtitle.expanded ? subtitle.name.size() > 4 : false
                name4Shown = ((subtitleExpanded) ? (subtitleNameSizeAbove4) : (false));
                // read subtitle.expanded ? subtitle.name.size() > 1 : false
                name1Shown = ((subtitleExpanded) ? (subtitleNameSizeAbove1) : (false));
                // read subtitle.expanded ? subtitle.name.size() > 3 : false
                name3Shown = ((subtitleExpanded) ? (subtitleNameSizeAbove3) : (false));

            if((dirtyFlags & 0x6L) != 0) {
                if(name2Shown) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(name4Shown) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(name1Shown) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(name3Shown) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // GONE rather than INVISIBLE takes hidden rows out of the layout, so the item shrinks
            // when collapsed.
            name2Visibility = ((name2Shown) ? (View.VISIBLE) : (View.GONE));
            name4Visibility = ((name4Shown) ? (View.VISIBLE) : (View.GONE));
            // read name1 shown ? @dimen/rounded_corners : 0
            subtitleExpandedDimensionRoundedCorners = ((name1Shown) ? (comment.getResources().getDimension(R.dimen.rounded_corners)) : (0));
            name1Visibility = ((name1Shown) ? (View.VISIBLE) : (View.GONE));
            name3Visibility = ((name3Shown) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // round to pixels, keeping a non-zero dimension non-zero
                subtitleExpandedDimensionRoundedCornersPadding = ((int) (0.5F + subtitleExpandedDimensionRoundedCorners));
                // Example: a dimension of 0.3 rounds to 0 and becomes 1, and -0.3 becomes -1, so
                // only an exact zero yields zero padding.
                if (subtitleExpandedDimensionRoundedCornersPadding == 0 && subtitleExpandedDimensionRoundedCorners != 0.0F) {
                    subtitleExpandedDimensionRoundedCornersPadding = subtitleExpandedDimensionRoundedCorners > 0.0F ? 1 : -1;
                }

            // The comment's top padding becomes the rounded_corners dimension when name1 is shown
            // and zero otherwise; the other three paddings are kept as they are.
            this.comment.setPadding(this.comment.getPaddingLeft(), subtitleExpandedDimensionRoundedCornersPadding, this.comment.getPaddingRight(), this.comment.getPaddingBottom());
            this.comment.setMaxLines(subtitleExpandedCommentMaxLines);
            TextViewBindingAdapter.setText(this.comment, subtitleSubtitle);
            this.expand.setImageDrawable(expandDrawable);
            TextViewBindingAdapter.setText(this.name, nameName);
            // Visibility and text are set for every name row on each pass, so a row last bound to
            // an expanded subtitle is reset when a collapsed one is bound.
            this.name1.setVisibility(name1Visibility);
            TextViewBindingAdapter.setText(this.name1, nameName1);
            this.name2.setVisibility(name2Visibility);
            TextViewBindingAdapter.setText(this.name2, nameName2);
            this.name3.setVisibility(name3Visibility);
            TextViewBindingAdapter.setText(this.name3, nameName3);
            this.name4.setVisibility(name4Visibility);
            TextViewBindingAdapter.setText(this.name4, nameName4);
        }
        // Only the full-rebind bit attaches the listener, which happens in the first pass after
        // construction; later subtitle or callback changes leave it in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.container.setOnClickListener(mContainerClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // Both fields are read at click time, so the latest setCallback and setSubtitle values
        // apply even before a rebind runs.
        SubtitleClickCallback callback = mCallback;
        boolean callbackNotNull = false;
        Subtitle subtitle = mSubtitle;

        // sourceId is not checked because the container listener is the only one. A null callback
        // drops the click, while a null subtitle is passed on as is.
        callbackNotNull = (callback) != (null);
        if (callbackNotNull) {

            callback.onClick(subtitle);
        }
    }
}
