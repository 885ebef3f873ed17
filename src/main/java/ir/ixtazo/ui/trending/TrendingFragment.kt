/*
 * Shows a trending list that turns into a suggestion list while the user types, and passes taps,
 * keyboard searches, help and language changes to TrendingViewModel. The fragment owns the views
 * and a single SearchAdapter, and both LiveData lists feed that one adapter. Whether the search
 * box is empty decides which list may replace what is shown. One-shot view model events (show
 * detail, search, help) lead to navigation, and each is followed by onNavigationComplete. The
 * toolbar's navigation icon follows searchIcon, and clicking it empties the box and sets
 * searchIcon back to true.
 */
package ir.ixtazo.ui.trending

import android.app.Activity
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import ir.ixtazo.MainActivity
import ir.ixtazo.R
import ir.ixtazo.databinding.FragmentTrendingBinding
import ir.ixtazo.service.model.Item
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.ui.common.RetryCallback
import ir.ixtazo.ui.common.SearchAdapter
import ir.ixtazo.ui.common.SubtitleLanguageDialogCallback
import ir.ixtazo.utils.Analytics

class TrendingFragment : Fragment() {
    private lateinit var viewModel: TrendingViewModel
    private lateinit var searchAdapter: SearchAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentTrendingBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_trending, container, false
        )
        // Tapping an entry hides the keyboard, then hands the item to the view model; the lambda
        // reads viewModel only when it runs, which is after the view model is obtained further
        // down.
        searchAdapter = SearchAdapter { item ->
            dismissKeyboard(binding.root.windowToken)
            viewModel.onItemClick(item)
        }

        // The cast throws unless the host is an AppCompatActivity, because the toolbar must become
        // its support action bar.
        setHasOptionsMenu(true)
        (activity as AppCompatActivity?)!!.setSupportActionBar(binding.toolbar)

        binding.rv.adapter = searchAdapter

        binding.toolbar.setNavigationOnClickListener {
            // Clearing the text also fires the watcher below, so the view model receives an empty
            // query.
            binding.editText.setText("")
            binding.editText.clearFocus()
            viewModel.searchIcon.value = true
        }

        binding.retryCallback = object : RetryCallback {
            override fun retry() {
                viewModel.retry()
            }
        }
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including programmatic ones such as clearing, sends the whole
                // current text as the query.
                viewModel.setQuery(s.toString())
            }
        })
        binding.editText.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            var handled = false
            // The keyboard's search key searches for the raw typed text wrapped in a Suggestion;
            // other actions return false so the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.onItemClick(Suggestion(v.text.toString()))
                handled = true
            }
            handled
        }
        // Listeners set up above may refer to viewModel, but they only run after this assignment,
        // so the lateinit field is set by then.
        viewModel = ViewModelProvider(this).get(TrendingViewModel::class.java)
        // Data binding needs the view's lifecycle owner to observe LiveData such as the resource
        // bound next.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.resource = viewModel.trendListObservable

        viewModel.suggestionListObservable.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Suggestions fill the list only while text is present, so a result arriving after
                // the box is cleared does not cover the trending list.
                if (binding.editText.text.isNotEmpty()) {
                    searchAdapter.submitList(it)
                }
            }
        })
        // Errors are logged but do not stop any data from being shown; the trend list is shown,
        // and its size logged, only while the box is empty.
        viewModel.trendListObservable.observe(viewLifecycleOwner, Observer {
            if (it.error != null) {
                Analytics.logError(context, it.error, "popular")
            }
            val list = it.data
            if (list != null) {
                if (binding.editText.text.isEmpty()) {
                    searchAdapter.submitList(list)

                    // log trending list
                    Analytics.logTrendsCount(context, list.size)
                }
            }

        })
        viewModel.eventShowDetail.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                Analytics.logTrends(context, it)
                val action = TrendingFragmentDirections.actionTrendingFragmentToShowFragment(it)
                val navController = NavHostFragment.findNavController(this)
                // Navigation happens only while trending is the current destination, because this
                // action could not be resolved from another one; onNavigationComplete runs either
                // way.
                if (navController.currentDestination?.id == R.id.trendingFragment) {
                    navController.navigate(action)
                }
                viewModel.onNavigationComplete()
            }
        })
        viewModel.eventSearchAction.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // a typed leading "the " is restored on the chosen title
                if (Regex("^the ", RegexOption.IGNORE_CASE).containsMatchIn(binding.editText.text) &&
                    it.kind.isNotEmpty()
                ) {
                    // Example: typed text "the road", name "Road" and a non-empty kind give "The
                    // Road"; the event's object is changed in place before its fields are passed
                    // on.
                    it.name = "The " + it.name
                }
                val action = TrendingFragmentDirections.actionTrendingFragmentToSearchResult(
                    it.name,
                    it.kind,
                    it.year
                )
                val navController = NavHostFragment.findNavController(this)
                if (navController.currentDestination?.id == R.id.trendingFragment) {
                    navController.navigate(action)
                }
                viewModel.onNavigationComplete()
            }
        })
        viewModel.searchIcon.observe(viewLifecycleOwner, Observer {
            // true shows the search icon, and false shows the back arrow.
            if (it) {
                binding.toolbar.setNavigationIcon(R.drawable.ic_search_black_24dp)
            } else {
                binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            }
        })
        viewModel.eventHelp.observe(viewLifecycleOwner, Observer {
            if (it) {
                val navController = NavHostFragment.findNavController(this)
                if (navController.currentDestination?.id == R.id.trendingFragment) {
                    navController.navigate(TrendingFragmentDirections.actionTrendingFragmentToHelpFragment())
                }
                viewModel.onNavigationComplete()
            }
        })

        return binding.root
    }

    private fun dismissKeyboard(windowToken: IBinder) {
        // This hides the soft keyboard for the given window, and does nothing if there is no
        // activity or the service is not an InputMethodManager.
        val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_help -> viewModel.onHelpClick()
            R.id.action_language -> {
                (activity as? MainActivity)?.let {
                    it.changeSubtitleLanguage(object : SubtitleLanguageDialogCallback {
                        override fun onLanguageSelected(lang: String) {
                            // The shown list is emptied before the new language is sent, so items
                            // from the previous language are not left on screen while new data
                            // arrives.
                            searchAdapter.submitList(emptyList<Item>())
                            viewModel.setLang(lang)
                        }
                    }
                    )
                }
            }
        }
        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item)
    }


}
