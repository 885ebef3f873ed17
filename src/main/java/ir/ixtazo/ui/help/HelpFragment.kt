/*
 * Shows a help screen: a list of questions loaded through HelpViewModel, a feedback button that
 * opens a mail chooser, and toolbar menu items that open web pages. onCreateView inflates the data
 * binding and installs the toolbar. onActivityCreated runs after it and relies on that binding: it
 * gets the view model and wires the retry callback, the question adapter and the observers.
 * Question data flows from the view model's LiveData into the layout through binding.resource and
 * into the adapter through showQuestions.
 */
package ir.ixtazo.ui.help

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import ir.ixtazo.R
import ir.ixtazo.databinding.FragmentHelpBinding
import ir.ixtazo.service.model.Question
import ir.ixtazo.service.model.Resource
import ir.ixtazo.ui.common.RetryCallback
import ir.ixtazo.utils.Analytics

class HelpFragment : Fragment() {
    val TAG = "help"


    companion object {
        fun newInstance() = HelpFragment()
    }

    /**
     * All three are set in onCreateView or onActivityCreated, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HelpViewModel
    private lateinit var binding: FragmentHelpBinding
    private lateinit var questionAdapter: QuestionAdapter


    /**
     * Fires an ACTION_VIEW intent for the URL. When no installed app can handle it, a short toast
     * is shown instead, but only while the fragment still has a context.
     */
    private fun openWebPage(url: String?) {
        val webpage: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        try {
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            context?.let { Toast.makeText(it,"No App Found To Open $url",Toast.LENGTH_SHORT).show() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help, container, false)
        setHasOptionsMenu(true)
        // The cast assumes an AppCompatActivity host. If setSupportActionBar throws
        // IllegalStateException, the toolbar is hidden rather than left on screen without acting
        // as the action bar.
        try {
            (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        } catch (ex: IllegalStateException) {
            binding.toolbar.visibility = View.GONE
        }

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(HelpViewModel::class.java)
        Analytics.logHelpFragment(context)
        binding.toolbar.setNavigationOnClickListener(::navigateUp)
        binding.retryCallback = object : RetryCallback {
            override fun retry() {
                viewModel.retry()
            }
        }
        // On a tap, logs the question id and opens that same id, parsed as a URI, in a custom tab;
        // requireContext throws if the fragment is detached by then.
        questionAdapter = QuestionAdapter { question ->
            Analytics.logHelpQuestion(context, question.id)
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(requireContext(), Uri.parse(question.id))
        }
        binding.rv.adapter = questionAdapter
        setHasOptionsMenu(true)
        binding.resource = viewModel.questionListObservable
        // Needed so the layout's binding to the resource LiveData updates with the view lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.feedback.setOnClickListener(::sendFeedback)
        // Only non-null data reaches the adapter, so a resource without data leaves the current
        // list in place.
        viewModel.questionListObservable.observe(viewLifecycleOwner, ::showQuestions)
    }

    /**
     * Every item, matched or not, is reported as consumed by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){
            R.id.action_website->{
                openWebPage("https://app.example/")
            }
            R.id.action_instagram->{
                openWebPage("https://www.instagram.com/example_app/")
            }
        }

        return true
    }
    private fun navigateUp(view: View) {
        findNavController().navigateUp()
    }

    private fun sendFeedback(view: View){
        Analytics.logHelpSendFeedback(context)
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "support@app.example" ))
        try {
            // Any exception from starting the chooser is swallowed, so the tap then does nothing
            // visible.
            startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)));
        }catch (ex:Exception){
            // no app available to send the mail
        }
    }

    private fun showQuestions(resource: Resource<List<Question>>) {
        resource.data?.let {
            questionAdapter.setQuestion(it)
        }
    }
}
