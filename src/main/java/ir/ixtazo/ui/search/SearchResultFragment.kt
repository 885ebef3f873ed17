/*
 * Shows search results for a query, year and kind received as navigation arguments, and moves on
 * to a show or help screen when the view model raises events. onCreateView builds the binding,
 * adapter and toolbar, hands the arguments to SearchResultViewModel as a Suggestion, then observes
 * the result list and three event LiveData. Each event handler navigates only while searchResult
 * is still the current destination and then reports completion to the view model. When a search
 * returns exactly one show, it is selected automatically instead of being listed.
 */
package ir.ixtazo.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.ixtazo.R
import ir.ixtazo.databinding.FragmentSearchResultBinding
import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.model.Show
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.ui.common.RetryCallback
import ir.ixtazo.ui.common.SearchAdapter
import ir.ixtazo.utils.Analytics

class SearchResultFragment : Fragment() {
    private val args: SearchResultFragmentArgs by navArgs()
    private lateinit var searchAdapter: SearchAdapter
    private lateinit var viewModel: SearchResultViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<FragmentSearchResultBinding>(
            inflater,
            R.layout.fragment_search_result,
            container,
            false
        )
        Analytics.logScreenSearchResult(context, args.query, args.kind)
        viewModel = ViewModelProvider(this).get(SearchResultViewModel::class.java)
        // The adapter's item is cast to Show, so any other item type throws ClassCastException
        // here.
        searchAdapter = SearchAdapter { show ->
            viewModel.onItemClick(show as Show)
        }
        binding.rv.adapter = searchAdapter
        binding.toolbar.title = args.query

        setHasOptionsMenu(true)
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        // Taps on the toolbar body and on its navigation icon both navigate up.
        binding.toolbar.setOnClickListener(::onNavigateBack)

        binding.toolbar.setNavigationOnClickListener(::onToolbarNavigate)
        binding.retryCallback = object : RetryCallback {
            override fun retry() {
                viewModel.retry()
            }
        }
        binding.resource = viewModel.showListObservable
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this).get(SearchResultViewModel::class.java)
        // Only the query, year and kind come from the arguments; the other Suggestion fields are
        // filled with empty strings and zero.
        viewModel.setShowQuery(Suggestion(args.query, args.year, "", args.kind, 0, ""))
        viewModel.showListObservable.observe(viewLifecycleOwner, ::showSearchResults)
        viewModel.eventShowDetail.observe(viewLifecycleOwner, ::navigateToShow)
        // Auto-select events use the second show action, while ordinary item clicks use the first;
        // both pass the same detail string.
        viewModel.eventAutoSelect.observe(viewLifecycleOwner, ::navigateToShowSuggestion)
        viewModel.eventHelp.observe(viewLifecycleOwner, ::navigateToHelp)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_help -> viewModel.onHelpClick()
        }
        // The help click is not reported as consumed; the result comes from the superclass.
        return super.onOptionsItemSelected(item)
    }


    private fun navigateToShow(it: String?) {
        it?.let {
            navigateToShowFragment(it, isSuggestion = false)
        }
    }

    private fun navigateToShowSuggestion(it: String?) {
        if (it != null) {
            navigateToShowFragment(it, true)
        }
    }

    private fun navigateToShowFragment(
        details: String,
        isSuggestion: Boolean
    ) {
        val action = if (isSuggestion) SearchResultFragmentDirections.actionSearchResultToShowFragment2(
            details
        ) else SearchResultFragmentDirections.actionSearchResultToShowFragment(details)
        // The destination check keeps a repeated or late event from calling an action that does
        // not exist from another destination, which the Navigation library rejects with an
        // exception.
        if (findNavController().currentDestination?.id == R.id.searchResult) {
            findNavController().navigate(action)
        }
        // Runs even when the check above skipped navigation.
        viewModel.onNavigationComplete()
    }

    private fun navigateToHelp(shouldNavigate: Boolean) {
        // A false value is ignored and does not report completion.
        if (shouldNavigate) {
            if (findNavController().currentDestination?.id == R.id.searchResult) {
                findNavController().navigate(SearchResultFragmentDirections.actionSearchResultToHelpFragment())
            }
            viewModel.onNavigationComplete()
        }
    }

    private fun onNavigateBack(view: View) {
        findNavController().navigateUp()
    }

    private fun onToolbarNavigate(view: View) {
        findNavController().navigateUp()
    }

    private fun showSearchResults(resource: Resource<List<Show>>) {
        resource.error?.let {
            Analytics.logError(context, it, "search")
        }
        resource.data?.let {
            Analytics.logSearchResult(
                context,
                args.query,
                args.kind,
                it.size
            )
            // For example, a result list of one show calls onItemClick with true and leads to
            // navigation. Lists of zero shows, or of two or more, are submitted to the adapter.
            if (it.size == 1) {
                viewModel.onItemClick(it[0], true)
            } else {
                searchAdapter.submitList(it)
            }
        }
    }


}
