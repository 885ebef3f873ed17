/*
 * A rating dialog that opens with the happy face shown. Tapping a star swaps the face to sad or
 * wink and logs which prompt was shown. Each of the four buttons logs an analytics event and
 * dismisses the dialog, and rate and feedback then start an outside activity. The happy, sad and
 * wink views are kept exclusive: each helper makes one visible and the other two invisible.
 * display is the entry point, and it shows a new instance under TAG.
 */
package ir.ixtazo.ui.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ir.ixtazo.R
import ir.ixtazo.databinding.FeedbackBinding
import ir.ixtazo.utils.Analytics

class FeedbackDialog : DialogFragment() {
    private lateinit var binding: FeedbackBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must exist before happy() runs and before any listener is set, because all
        // of them reach views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.feedback, container, false)
        happy()

        // Stars 1 to 4 ask for feedback, star 5 asks for a review
        binding.star1.setOnClickListener { sad() }
        binding.star2.setOnClickListener { sad() }
        binding.star3.setOnClickListener { sad() }
        binding.star4.setOnClickListener { sad() }
        binding.star5.setOnClickListener { wink() }

        binding.later.setOnClickListener { later() }
        binding.rateNow.setOnClickListener { rate() }
        binding.sendFeedback.setOnClickListener { feedback() }
        binding.doNotShowAgain.setOnClickListener { never() }
        return binding.root

    }

    private fun feedback() {
        Analytics.logRateSendFeedback(context)
        dismiss()
        // ACTION_SENDTO with a mailto URI keeps the chooser to apps that handle email.
        val feedback = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse("mailto:support@mail.example")
        )
        try {
            // Any exception from starting the chooser is caught and ignored, so the dialog simply
            // closes.
            startActivity(Intent.createChooser(feedback, getString(R.string.send_feedback)))
        } catch (e: Exception) {

        }
    }

    private fun happy() {
        binding.happy.visibility = View.VISIBLE
        binding.sad.visibility = View.INVISIBLE
        binding.wink.visibility = View.INVISIBLE
    }

    private fun later() {
        Analytics.logRateLater(context)
        dismiss()
    }

    private fun never() {
        Analytics.logRateNever(context)
        dismiss()
    }

    private fun rate() {
        // Here the dialog is dismissed before the event is logged, while later, never and feedback
        // log first.
        dismiss()
        Analytics.logRateReview(context)
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=ir.ixtazo")
                )
            )
        } catch (e: ActivityNotFoundException) {
            // Shown when no installed app can handle the VIEW intent for the store page.
            Toast.makeText(
                context, "GooglePlay app not found ",
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Tapping any of stars 1 to 4 again re-logs the ask-feedback event each time.
     */
    private fun sad() {
        binding.sad.visibility = View.VISIBLE
        binding.happy.visibility = View.INVISIBLE
        binding.wink.visibility = View.INVISIBLE
        Analytics.logRateAskFeedback(context)
    }

    /**
     * Like sad(), this logs on every tap of star 5, not just the first.
     */
    private fun wink() {
        binding.wink.visibility = View.VISIBLE
        binding.happy.visibility = View.INVISIBLE
        binding.sad.visibility = View.INVISIBLE
        Analytics.logRateAskReview(context)
    }

    override fun onStart() {
        super.onStart()

        // Stretches the dialog to the full screen width while its height follows the content.
        dialog?.window?.let {
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

        // Replaces the window's background with a transparent drawable, so only the layout's own
        // background shows.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.dialog_background_transparent)
    }

    companion object {
        const val TAG = "example_dialog"
        /**
         * Each call creates and shows another instance, so calling it twice stacks two dialogs.
         */
        fun display(fragmentManager: FragmentManager): FeedbackDialog {
            val dialogFragment = FeedbackDialog()
            dialogFragment.show(fragmentManager, TAG)
            return dialogFragment
        }
    }
}
