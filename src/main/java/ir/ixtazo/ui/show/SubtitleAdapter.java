/*
 * Shows a list of subtitles in a RecyclerView and lets each row toggle an expanded state kept on
 * its Subtitle object. The first list is inserted wholesale. Each later list is compared with the
 * current one by DiffUtil, matching rows by URL, and only the differences are dispatched. Taps on
 * a row go to one shared callback set through data binding.
 */
package ir.ixtazo.ui.show;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import ir.ixtazo.R;
import ir.ixtazo.databinding.SubtitleListItemBinding;
import ir.ixtazo.service.model.Subtitle;
import ir.ixtazo.ui.common.SubtitleClickCallback;

import java.util.List;
import java.util.Objects;

public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder> {

    /**
     * Held by reference to the caller's list, so expanded flags set here are visible to whoever
     * owns that list.
     */
    private List<? extends Subtitle> subtitles;

    private final SubtitleClickCallback subtitleClickCallback;

    public SubtitleAdapter(SubtitleClickCallback subtitleClickCallback) {
        this.subtitleClickCallback = subtitleClickCallback;
    }

    @Override
    public int getItemCount() {
        return subtitles == null ? 0 : subtitles.size();
    }

    /**
     * Needs a non-null list. Example: with current rows A, B, C (by URL) and a new list A, C, the
     * diff reports one removal at position 1 and leaves A and C as they are.
     */
    public void setSubtitleList(final List<? extends Subtitle> subtitles) {
        if (this.subtitles == null) {
            this.subtitles = subtitles;
            notifyItemRangeInserted(0, subtitles.size());
        } else {
            final List<? extends Subtitle> newSubtitles = subtitles;
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return SubtitleAdapter.this.subtitles.size();
                }

                @Override
                public int getNewListSize() {
                    return newSubtitles.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    Subtitle newSubtitle = newSubtitles.get(newItemPosition);
                    Subtitle oldSubtitle = SubtitleAdapter.this.subtitles.get(oldItemPosition);
                    return newSubtitle.getUrl().equals(oldSubtitle.getUrl())
                            && Objects.equals(newSubtitle.getUrl(),
                            oldSubtitle.getUrl());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Subtitle newSubtitle = newSubtitles.get(newItemPosition);
                    Subtitle oldSubtitle = SubtitleAdapter.this.subtitles.get(oldItemPosition);
                    return newSubtitle.getUrl().equals(oldSubtitle.getUrl());
                }

            });
            // The field is swapped only after the diff, which reads the old list through it, and
            // before dispatch, so item counts queried during the update already reflect the new
            // list.
            this.subtitles = newSubtitles;
            result.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
        }
    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SubtitleListItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.subtitle_list_item,
                        parent, false);
        // The callback is fixed per holder at creation; only the subtitle changes on each bind.
        binding.setCallback(subtitleClickCallback);

        return new SubtitleViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(SubtitleViewHolder holder, int position) {
        holder.binding.setSubtitle(subtitles.get(position));
        // Applies the new subtitle at once, so a recycled row does not briefly show the previous
        // one.
        holder.binding.executePendingBindings();
        // A long press and the expand control both flip the row's expanded flag and rebind it. The
        // long press reports itself as consumed. The row's position is read at the tap, as a new
        // list can move the row without binding it again.
        holder.binding.container.setOnLongClickListener(view -> {
            // The listeners are replaced on every bind, so a recycled holder never keeps a lambda
            // from its earlier row; NO_POSITION means the row no longer maps to an item, and the
            // tap is ignored.
            int current = holder.getBindingAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return true;
            }
            subtitles.get(current).setExpanded(
                    !subtitles.get(current).getExpanded());
            notifyItemChanged(current);
            return true;
        });
        holder.binding.expand.setOnClickListener(view -> {
            int current = holder.getBindingAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            subtitles.get(current).setExpanded(
                    !subtitles.get(current).getExpanded());
            notifyItemChanged(current);
        });
    }

    public static class SubtitleViewHolder extends RecyclerView.ViewHolder {
        public final SubtitleListItemBinding binding;

        public SubtitleViewHolder(SubtitleListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
