/*
 * Binding adapters used from layout XML through data binding. One loads an image URL into an
 * ImageView with Glide, caching it on disk, rounding its corners and cross-fading it in. The other
 * maps a boolean onto the view's visibility.
 */
package ir.ixtazo.ui.common

import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import ir.ixtazo.R

object CustomBindingAdapter {
    @JvmStatic
    @BindingAdapter(value = ["imageUrlRounded"])
    fun loadImage(view: ImageView, url: String?) {
        // The corner radius comes from the rounded_corners dimension, and toInt truncates it, so
        // 12.7 pixels becomes 12.
        Glide
            .with(view.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(
                RoundedCorners(
                    view.context.resources.getDimension(R.dimen.rounded_corners).toInt()
                )
            )
            .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().build()))
            .into(view)
    }

    @JvmStatic
    @BindingAdapter("android:visibility")
    fun showHide(view: View, show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.visibility = if (show) View.VISIBLE else View.GONE
    }
}
