/*
 * Shows one show's details and its subtitle list, loaded by ShowViewModel for the slag taken from
 * the navigation arguments. onCreateView sets up the binding, passes the slag to the view model
 * and observes two LiveData streams. Loaded details fill the adapter and are stored in
 * currentShow. Help events navigate to the help screen. Tapping a subtitle queues a download,
 * first asking for storage permission when needed; picking a language clears the list and reloads
 * it, and tapping the show name opens a web search.
 */
package ir.ixtazo.ui.show

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.ixtazo.MainActivity
import ir.ixtazo.R
import ir.ixtazo.databinding.FragmentShowDetailsBinding
import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.model.Show
import ir.ixtazo.ui.common.RetryCallback
import ir.ixtazo.ui.common.SubtitleClickCallback
import ir.ixtazo.ui.common.SubtitleLanguageDialogCallback
import ir.ixtazo.utils.Analytics
import ir.ixtazo.utils.FileUtils
import ir.ixtazo.utils.PreferenceHelper
import java.util.regex.Pattern

class ShowFragment : Fragment() {

    private val REQUEST_WRITE_STORAGE: Int = 112
    private val PICKFILE_REQUEST_CODE: Int = REQUEST_WRITE_STORAGE
    private val args: ShowFragmentArgs by navArgs()
    private lateinit var viewModel: ShowViewModel
    private var downloadLink: String? = null
    private lateinit var subtitleAdapter: SubtitleAdapter
    /**
     * Set on each load that has data. google() and the download folder both read it, so before the
     * first load they get null.
     */
    private var currentShow: Show? = null

    private fun changeDefualtLanguage() {
        // Nothing happens when the host is not MainActivity, because the language dialog is opened
        // through it.
        val mainActivity: MainActivity? = activity as? MainActivity
        mainActivity?.changeSubtitleLanguage(object : SubtitleLanguageDialogCallback {
            override fun onLanguageSelected(lang: String) {
                // Cleared first so the old language's subtitles are not shown while the new list
                // loads.
                subtitleAdapter.setSubtitleList(emptyList())
                viewModel.setLang(lang)
            }
        })
    }

    private fun getPermissionAndGetDownloadLink(downloadLink: String) {
        val hasPermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        // When FileUtils.isModernStorage() is true, no permission check is made; otherwise a
        // missing grant defers the download to onRequestPermissionsResult.
        if (FileUtils.isModernStorage() || hasPermission) {
            viewModel.download(downloadLink, FileUtils.getShowDownloadFolder(context, currentShow))
        } else {
            this@ShowFragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_STORAGE);
            // Remembered so the download can start once the permission is granted
            this@ShowFragment.downloadLink = downloadLink
        }
    }


    private val subtitleClickCallback: SubtitleClickCallback = SubtitleClickCallback {
        // The clicked subtitle's url is used as the download link.
        getPermissionAndGetDownloadLink(it.url)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentShowDetailsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_show_details, container, false)
        subtitleAdapter = SubtitleAdapter(subtitleClickCallback)
        binding.subtitleList.adapter = subtitleAdapter
        // Scoped to this fragment, so the view model and its loaded show outlive view recreation.
        viewModel = ViewModelProvider(this).get(ShowViewModel::class.java)
        // Setting the slag starts the switchMap load behind showDetailObservable.
        viewModel.setSlag(args.slag)
        setHasOptionsMenu(true)
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        binding.toolbar.title = ""
        binding.toolbar.setNavigationOnClickListener { v: View? -> navigateBack(v) }
        binding.retryCallback = object : RetryCallback {
            override fun retry() {
                viewModel.retry()
            }
        }
        binding.name.setOnClickListener { openGoogleSearch(it) }
        binding.changeLanguage.setOnClickListener { onChangeLanguageClick(it) }
        // Set here with the saved language and again after each load, so the text follows language
        // changes.
        binding.emptyText.text = getString(R.string.there_are_no_subtitles, getSubtitleLanguageName())

        binding.resource = viewModel.show
        // Without a lifecycle owner the binding would not observe the resource LiveData assigned
        // above.
        binding.lifecycleOwner = viewLifecycleOwner

        viewModel.showDetailObservable.observe(viewLifecycleOwner, Observer{
            onShowLoaded(binding, it)
        })
        viewModel.eventHelp.observe(viewLifecycleOwner, Observer { onHelpEvent(it) })
        return binding.root
    }

    private fun getSubtitleLanguageName(): String {
        val languageNamesArray: Array<String> = resources.getStringArray(R.array.subtitle_language_names)
        val languageCodesArray: Array<String> = resources.getStringArray(R.array.subtitle_language_ids)
        // Looks up the saved language code among the ids and returns the name at the same index in
        // the parallel names array.
        return languageNamesArray[languageCodesArray.indexOf(PreferenceHelper.getSubLang(requireContext()))]
    }

    private fun google() {
        // No search is made before a show has loaded or when its name is empty.
        val show = this.currentShow ?: return
        if (show.name.isEmpty()) {
            return
        }
        @Suppress("RegExpRedundantEscape")
        val somethingSeasonRegex: Pattern = Pattern.compile("\\D+ Season", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        @Suppress("RegExpRedundantEscape")
        val yearRegex: Pattern = Pattern.compile("(19[5-9]\\d|20[0-3]\\d)")

        // Hints the search at a series or a movie
        val movieOrTvSeriesPrefix = if (somethingSeasonRegex.matcher(show.year).find()) " (tv series)" else if (yearRegex.matcher(show.year).find()) " movie" else ""
        // Tries a Custom Tab first and falls back to a plain ACTION_VIEW intent with the same
        // query on any failure. For example, the name "Dune" with year "2021" searches for "Dune
        // movie".
        try {
            val builtIntent = CustomTabsIntent.Builder().setInstantAppsEnabled(true).build()
            builtIntent.intent.data = Uri.parse("https://www.google.com/search?q=${Uri.encode(show.name + movieOrTvSeriesPrefix)}")
            ContextCompat.startActivity(requireContext(), builtIntent.intent, null)
        } catch (e: Throwable) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=${Uri.encode(show.name + movieOrTvSeriesPrefix)}")))
        }
    }

    private fun navigateBack(view: View?) {
        findNavController().navigateUp()
    }

    private fun openGoogleSearch(view: View?) {
        google()
    }

    private fun onChangeLanguageClick(view: View?) {
        changeDefualtLanguage()
    }

    private fun onShowLoaded(binding: FragmentShowDetailsBinding, showResource: Resource<Show>) {
        // The error is logged even when data is also present, and handling goes on.
        if (showResource.error != null) {
            Analytics.logError(context, showResource.error, "show")
        }
        val show: Show? = showResource.data
        if (show != null) {
            subtitleAdapter.setSubtitleList(show.subtitles)
            // Asks for an in-app review one second after every load that has data.
            Handler().postDelayed({ this.requestAppReview() }, 1000)
            Analytics.logScreenShowDetail(context, show.name, show.subtitles?.size ?: 0)
            currentShow = show
            binding.emptyText.text = getString(R.string.there_are_no_subtitles, getSubtitleLanguageName())
        }
    }

    private fun requestAppReview() {
        val activity: MainActivity? = activity as MainActivity?
        activity?.showInAppReview()
    }

    private fun onHelpEvent(help: Boolean) {
        if (help) {
            val currentDestination: NavDestination? = findNavController().currentDestination
            if (currentDestination != null) {
                // Navigates only while this fragment is still the current destination, so an event
                // arriving on another screen does not fire this action.
                if (currentDestination.id == R.id.showFragment) {
                    findNavController().navigate(ShowFragmentDirections.actionShowFragmentToHelpFragment())
                }
            }
            // Resetting the flag keeps a re-observed true value from navigating again.
            viewModel.onNavigationComplete()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.show_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_help) {
            viewModel.onHelpClick()
        } else if (item.itemId == R.id.action_language) {
            changeDefualtLanguage()
        }
        // Both items still fall through to the default result rather than reporting the click as
        // handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_WRITE_STORAGE ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (downloadLink != null) viewModel.download(downloadLink!!, FileUtils.getShowDownloadFolder(context, currentShow))
                }
        }
    }
}
