/*
 * Feeds a list of questions to a RecyclerView, binding each one to an item_question row through
 * data binding. The caller's list is held by reference, not copied, and one click listener is
 * shared by all rows and fixed when a row is created.
 */
package ir.ixtazo.ui.help;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import ir.ixtazo.R;
import ir.ixtazo.databinding.ItemQuestionBinding;
import ir.ixtazo.service.model.Question;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
    public List<Question> items;

    private final QuestionClickCallback questionClickCallback;

    public QuestionAdapter(QuestionClickCallback questionClickCallback) {
        this.questionClickCallback = questionClickCallback;
    }

    @Override
    public int getItemCount() {
        // Reports zero until a list has been set, so the view can be attached before any data
        // arrives.
        return items == null?0:items.size();
    }

    /**
     * Empties the held list in place, which is the very list passed to setQuestion, so setQuestion
     * must have been called first.
     */
    public void removeItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setQuestion(List<Question> items) {
        // The first list is announced as an insert of rows 0 to size minus one; later lists get a
        // full refresh, as no diff is computed.
        if (this.items== null) {
            this.items = items;
            notifyItemRangeInserted(0, items.size());
        } else {
            this.items = items;
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {

        Question question = this.items.get(position );
        holder.binding.setItem(question);
        holder.binding.executePendingBindings();
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemQuestionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_question, parent, false);
        binding.setCallback(questionClickCallback);

        return new QuestionViewHolder(binding);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public final ItemQuestionBinding binding;

        public QuestionViewHolder(ItemQuestionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
