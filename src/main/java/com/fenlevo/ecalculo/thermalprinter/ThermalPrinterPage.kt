/*
 * Keeps an ordered list of items for a thermal printer page (text with centring and typeface,
 * scaled images, images fetched from a URL, and line breaks) and builds an on-screen preview of
 * them. The add methods append to one shared list. removeItem and clearPage edit it, getPageItems
 * exposes it, and getAndroidPreview walks it in order. Images are scaled to the printer width,
 * keeping their aspect ratio, before they are stored. The preview draws each non-blank text to a
 * bitmap through PrintUtilImage and separates items with empty views sized by
 * ThermalPrinter.LINE_SPACING.
 */
package com.fenlevo.ecalculo.thermalprinter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.NetworkOnMainThreadException
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenlevo.ecalculo.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ThermalPrinterPage {

    /**
     * The order of insertion is the order of the preview, and removeItem indexes into this list.
     */
    private val pageItems = arrayListOf<PrintData>()

    /**
     * The text is stored as given. Blank text is kept here, but the preview skips it.
     */
    @SuppressLint("WrongConstant")
    fun addText(
        text: String,
        center: Boolean = false,
        typeface: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    ) {
        pageItems.add(PrintDataText(text, center, typeface))
    }

    /**
     * Stores the same kind of item as addText, built from the same arguments in the same way.
     */
    @SuppressLint("WrongConstant")
    fun addTextSmall(
        text: String,
        center: Boolean = false,
        typeface: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    ) {
        pageItems.add(PrintDataText(text, center, typeface))
    }


    /**
     * A null bitmap (the callers' logo before its download has finished, or with no logo) adds
     * nothing.
     */
    fun addImage(bitmap: Bitmap?, center: Boolean, printerSize: Float) {
        bitmap?.let { pageItems.add(PrintDataImage(getResizedBitmap(it, printerSize), center)) }
    }

    /**
     * The bitmap argument is passed on, but the stored image is sized from the download only. If
     * the fetch yields null, nothing is added.
     */
    fun addImageUrl(bitmap: Bitmap, url: String, printerSize: Float) {
        getBitmapFromURL(url, bitmap, printerSize)?.let {
            pageItems.add(PrintDataImageUrl(it))
        }
    }

    fun addLineBreak(lines: Int = 1) {
        pageItems.add(PrintDataBreak(lines))
    }

    /**
     * removeAt throws IndexOutOfBoundsException for any pos outside 0 until the list size.
     */
    fun removeItem(pos: Int) {
        pageItems.removeAt(pos)
    }

    /**
     * The width is fixed to printerSize and the height follows the aspect ratio, truncated. For
     * example, a 400x200 image with printerSize 384 gives an aspect of 2.0, so the result is
     * 384x192. Filtering is off, so pixels are sampled without smoothing.
     */
    private fun getResizedBitmap(originalBitmap: Bitmap, printerSize: Float): Bitmap {
        val aspectRatio = originalBitmap.width.toFloat() / originalBitmap.height.toFloat()

        val width = printerSize.toInt()
        val height = (printerSize / aspectRatio).toInt()

        return Bitmap.createScaledBitmap(originalBitmap, width, height, false)
    }

    /**
     * A null or malformed src throws MalformedURLException, which is an IOException, so the result
     * is null. A call on the main thread also yields null. On success the result is scaled from
     * the downloaded image.
     */
    fun getBitmapFromURL(src: String?, originalBitmap: Bitmap, printerSize: Float): Bitmap? {
        return try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            // decodeStream returns null for data it cannot decode, and then the method returns
            // null.
            val downloadedBitmap = BitmapFactory.decodeStream(input) ?: return null

            // Uses the same width and height rule as getResizedBitmap.
            val aspectRatio = downloadedBitmap.width.toFloat() / downloadedBitmap.height.toFloat()

            val width = printerSize.toInt()
            val height = (printerSize / aspectRatio).toInt()

            return Bitmap.createScaledBitmap(downloadedBitmap, width, height, false)
        } catch (e: IOException) {
            null
        } catch (e: NetworkOnMainThreadException) {
            null
        }
    }

    fun getPageItems(): List<PrintData> {
        return pageItems
    }

    fun isEmpty(): Boolean {
        return pageItems.size <= 0
    }

    fun clearPage() {
        pageItems.clear()
    }

    /**
     * Builds a new layout on each call and adds one or more views per item in list order.
     */
    fun getAndroidPreview(context: Context): LinearLayout {

        val previewLayout = LinearLayout(context)

        previewLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        previewLayout.orientation = LinearLayout.VERTICAL
        previewLayout.gravity = Gravity.CENTER

        // CENTER places the bitmap at its own size without scaling it, inside a full-width row.
        fun getImageView(bitmap: Bitmap) = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            scaleType = ImageView.ScaleType.CENTER
            adjustViewBounds = true
            setImageBitmap(bitmap)
        }

        fun getTextView(bitmap: Bitmap) = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            scaleType = ImageView.ScaleType.CENTER
            adjustViewBounds = true
            setImageBitmap(bitmap)
        }

        // The height in pixels is LINE_SPACING times lines.
        fun getLineBreakView(lines: Int) = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ThermalPrinter.LINE_SPACING * lines)
            )
        }

        // An empty page gives an empty, full-size layout.
        if (pageItems.isEmpty()) {
            return previewLayout
        }

        getPageItems().forEach { item ->
            when (item) {

                is PrintDataText -> {
                    // Blank text adds nothing, not even the spacer that follows it.
                    if (item.text.isNotBlank()) {
                        // The font size and page width come from dimension resources read in
                        // pixels.
                        val bitmap = PrintUtilImage.convertTextToBitmap(
                            item.text,
                            item.center,
                            context.resources.getDimension(R.dimen.font_size_px),
                            context.resources.getDimension(R.dimen.printer_size_px),
                            item.typeface
                        )
                        previewLayout.addView(getTextView(bitmap))
                        // Every text is followed by a gap two line spacings tall.
                        previewLayout.addView(getLineBreakView(2))
                    }
                }

                is PrintDataImage -> {
                    previewLayout.addView(getImageView(item.bitmap))
                }

                is PrintDataBreak -> {
                    fun addLineBreak(lines: Int = 1) {
                        // Adds one extra line, so a break of 1 shows as two spacings.
                        previewLayout.addView(getLineBreakView(lines + 1))
                    }
                    addLineBreak(item.lines)
                }

                is PrintDataImageUrl -> {
                }
            }
        }
        return previewLayout
    }
}
