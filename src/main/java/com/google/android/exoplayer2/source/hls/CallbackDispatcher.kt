/*
 * Routes callbacks from video playback, HLS extraction, billing, maps, charts, task chaining,
 * image loading and telemetry encoding through one class. Its only state is the integer type,
 * fixed at construction and never changed. Methods that switch on type pick a branch on each call,
 * so one instance acts as a different implementation depending on the number it was built with.
 * Byte encoding goes through apply, bundle restoring through fromBundle, and app and device facts
 * through extract. HLS chunk parsing goes through createExtractor, which builds a
 * MediaParser-backed extractor unless FileTypes.a of format.S returns 13. No call order is needed,
 * since each method works only from its arguments and type.
 */
package com.google.android.exoplayer2.source.hls

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import androidx.work.impl.f
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.datatransport.Transformer
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.google.android.exoplayer2.source.mediaparser.MediaParserUtil
import com.google.android.exoplayer2.source.mediaparser.OutputConsumerAdapterV30
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.util.FileTypes
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableList
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.messaging.ProtoEncoderDoNotUse
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.qn.device.listener.QNResultCallback
import com.squareup.picasso.Picasso
import common.text.format.util.StringFormatter
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.training.gpsmap.view.GpsPathMapView
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset

/**
 * One class serves many unrelated callback interfaces. The type given to the constructor picks
 * the behaviour in every method that switches on it. Methods that don't switch behave the same for
 * every type.
 */
class CallbackDispatcher(@JvmField val type: Int) :
    HlsExtractorFactory,
    HlsPlaylistTracker.Factory,
    Bundleable.Creator<Bundleable>,
    CacheKeyFactory,
    LibraryVersionComponent.VersionExtractor<Context>,
    Transformer<Any?, Any?>,
    Continuation<Any?, Int>,
    SuccessContinuation<ConfigFetchHandler.FetchResponse, Void>,
    Picasso.Listener,
    OnFailureListener,
    PurchasesUpdatedListener,
    QNResultCallback,
    EventListener,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraIdleListener,
    IFillFormatter {

    /**
     * For 20, 21 and 23 the value is dropped. Every other type forwards it to f.E.
     */
    override fun a(value: String?) {
        // For the forwarding types a null value is passed on to f.E as it is, with no check here.
        when (type) {
            20 -> return
            21 -> return
            23 -> return
            else -> f.E(value)
        }
    }

    /**
     * The result is always a byte array. Any type other than 10 or 13 casts the input to
     * PerfMetric, so a different input type throws ClassCastException.
     */
    override fun apply(input: Any?): Any? = when (type) {
        // Type 10 turns the report into a String with CrashlyticsReportJsonTransform.a.b and
        // encodes that String as UTF-8 bytes; a non-CrashlyticsReport input throws
        // ClassCastException.
        10 -> CrashlyticsReportJsonTransform.a.b(input as CrashlyticsReport)
            .toByteArray(Charset.forName("UTF-8"))
        13 -> {
            // The cast checks the input and smart-casts it for the encoder, so a wrong type throws
            // before any stream is created.
            input as MessagingClientEventExtension
            // The stream is filled inside apply and toByteArray runs afterwards, so on an
            // IOException the bytes written so far, possibly none, are still returned.
            ByteArrayOutputStream().apply {
                try {
                    ProtoEncoderDoNotUse.encode(input, this)
                } catch (e: IOException) {
                    // Writing to an in-memory stream; the failure is ignored
                    return@apply
                }
            }.toByteArray()
        }
        else -> (input as PerfMetric).toByteArray()
    }

    /**
     * Both branches return an already completed task with a null result, so type 15 behaves like
     * any other type and the response is never read.
     */
    override fun then(response: ConfigFetchHandler.FetchResponse?): Task<Void> = when (type) {
        15 -> Tasks.forResult(null as Void?)
        else -> Tasks.forResult(null as Void?)
    }

    /**
     * The click goes to GpsPathMapView.handleMapClick whatever the type.
     */
    override fun onMapClick(latLng: LatLng) {
        GpsPathMapView.handleMapClick(latLng)
    }

    /**
     * The task's result is ignored. Only type decides the value: 11 gives 403, everything else
     * gives -1.
     */
    override fun then(task: Task<Any?>): Int = when (type) {
        11 -> 403
        else -> -1
    }

    override fun onFailure(e: Exception) {
        // Only the exception's message is passed to Logger.log, not the exception or its stack
        // trace.
        Logger.log(e.message)
    }

    /**
     * Each branch falls back to an empty string when there is nothing to report, so the result is
     * never null.
     */
    override fun extract(context: Context): String = when (type) {
        6 -> {
            // applicationInfo is read as nullable, so a context without it gives an empty string
            // instead of throwing.
            val applicationInfo = context.applicationInfo
            applicationInfo?.targetSdkVersion?.toString() ?: ""
        }
        7 -> {
            val applicationInfo = context.applicationInfo
            applicationInfo?.minSdkVersion?.toString() ?: ""
        }
        8 -> {
            // Features are checked in a fixed order (television, watch, automotive, embedded) and
            // the first match wins, so a device reporting both television and watch gives "tv".
            if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                "tv"
            } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                "watch"
            } else if (context.packageManager
                .hasSystemFeature("android.hardware.type.automotive")
            ) {
                "auto"
            } else {
                if (context.packageManager
                        .hasSystemFeature("android.hardware.type.embedded")
                ) {
                    "embedded"
                } else {
                    ""
                }
            }
        }
        else -> {
            // getInstallerPackageName returns null when no installer is recorded; the result is
            // then an empty string and FirebaseCommonRegistrar.a is not called.
            val installerPackageName =
                context.packageManager.getInstallerPackageName(context.packageName)
            installerPackageName?.let { FirebaseCommonRegistrar.a(it) } ?: ""
        }
    }

    /**
     * Each branch reads values under keys built by a static a(index) on the target class and
     * creates a new object; missing keys leave builder or constructor defaults in place.
     */
    override fun fromBundle(bundle: Bundle): Bundleable = when (type) {
        2 -> {
            val builder = Cue.Builder()
            (bundle.getCharSequence(Cue.a(0)))?.let { builder.a = it }
            (bundle.getSerializable(Cue.a(1)) as Layout.Alignment?)?.let { builder.c = it }
            (bundle.getSerializable(Cue.a(2)) as Layout.Alignment?)?.let { builder.d = it }
            (bundle.getParcelable<Bitmap>(Cue.a(3)))?.let { builder.b = it }
            // The float under key 4 and the int under key 5 are set together only when both keys
            // exist; if either is missing, e and f both keep their builder defaults.
            if (bundle.containsKey(Cue.a(4)) && bundle.containsKey(Cue.a(5))) {
                val f = bundle.getFloat(Cue.a(4))
                val i = bundle.getInt(Cue.a(5))
                builder.e = f
                builder.f = i
            }
            if (bundle.containsKey(Cue.a(6))) {
                builder.g = bundle.getInt(Cue.a(6))
            }
            if (bundle.containsKey(Cue.a(7))) {
                builder.h = bundle.getFloat(Cue.a(7))
            }
            if (bundle.containsKey(Cue.a(8))) {
                builder.i = bundle.getInt(Cue.a(8))
            }
            // Key 10 feeds the float k and key 9 feeds the int j, the reverse of their numeric
            // order, and both keys must be present.
            if (bundle.containsKey(Cue.a(10)) && bundle.containsKey(Cue.a(9))) {
                val f = bundle.getFloat(Cue.a(10))
                val i = bundle.getInt(Cue.a(9))
                builder.k = f
                builder.j = i
            }
            if (bundle.containsKey(Cue.a(11))) {
                builder.l = bundle.getFloat(Cue.a(11))
            }
            if (bundle.containsKey(Cue.a(12))) {
                builder.m = bundle.getFloat(Cue.a(12))
            }
            // The presence of key 13 sets o and switches n on.
            if (bundle.containsKey(Cue.a(13))) {
                builder.o = bundle.getInt(Cue.a(13))
                builder.n = true
            }
            // This runs after the key-13 step, so n stays true only if key 14 also holds true; a
            // bundle with key 13 but no key 14 ends with o set and n false.
            if (!bundle.getBoolean(Cue.a(14), false)) {
                builder.n = false
            }
            if (bundle.containsKey(Cue.a(15))) {
                builder.p = bundle.getInt(Cue.a(15))
            }
            if (bundle.containsKey(Cue.a(16))) {
                builder.q = bundle.getFloat(Cue.a(16))
            }
            // The result of builder.a() is the Bundleable returned for type 2.
            builder.a()
        }
        4 -> {
            // Missing keys read as -1 for the three ints, and getByteArray gives null for a
            // missing key 3; the array is passed second, between rgba and rgba2.
            val rgba = bundle.getInt(ColorInfo.a(0), -1)
            val rgba2 = bundle.getInt(ColorInfo.a(1), -1)
            val linearTransfer = bundle.getInt(ColorInfo.a(2), -1)
            ColorInfo(rgba, bundle.getByteArray(ColorInfo.a(3)), rgba2, linearTransfer)
        }
        else -> {
            // Defaults are 0 for width, height and rotation and 1.0 for the ratio, so an empty
            // bundle gives VideoSize(0, 1.0f, 0, 0); the ratio is passed second, before height.
            val width = bundle.getInt(VideoSize.a(0), 0)
            val height = bundle.getInt(VideoSize.a(1), 0)
            val unappliedRotationDegrees = bundle.getInt(VideoSize.a(2), 0)
            val pixelWidthHeightRatio = bundle.getFloat(VideoSize.a(3), 1.0f)
            VideoSize(width, pixelWidthHeightRatio, height, unappliedRotationDegrees)
        }
    }

    /**
     * Camera idle events are accepted and ignored for every type.
     */
    override fun onCameraIdle() {
    }

    /**
     * The fill reaches down to the data set's own smallest y value, not to zero; for y values 3, 7
     * and 5 the fill line sits at 3.
     */
    override fun getFillLinePosition(set: ILineDataSet, provider: LineDataProvider): Float =
        set.yMin


    override fun onImageLoadFailed(picasso: Picasso, uri: Uri, e: Exception) {
        // URLs containing "static.test" are not logged; any other URL logs a wrapper exception
        // naming the URL and then the original exception.
        if (!uri.toString().contains("static.test")) {
            Logger.logException(Exception(StringFormatter.concat("FAILED: requesting image url: ", uri)))
            Logger.logException(e)
        }
    }

    @Throws(IOException::class)
    override fun createExtractor(
        uri: Uri,
        format: Format,
        list: List<Format?>?,
        timestampAdjuster: TimestampAdjuster,
        map: Map<String?, List<String?>?>?,
        input: DefaultExtractorInput,
        id: PlayerId
    ): HlsMediaChunkExtractor {
        // When FileTypes.a of format.S returns 13, a WebvttExtractor built from format.s and the
        // timestamp adjuster is wrapped; any other value builds the MediaParser path.
        return if (FileTypes.a(format.S) == 13) {
            BundledHlsMediaChunkExtractor(WebvttExtractor(format.s, timestampAdjuster), format, timestampAdjuster)
        } else {
            // Whether list was supplied decides modifySubtitleFormat, which is passed to both the
            // parser factory and the final extractor.
            val modifySubtitleFormat = list != null
            val mediaFormatsBuilder = ImmutableList.Builder<MediaFormat>()
            if (list != null) {
                for (i in list.indices) {
                    // Each entry, including null ones, is converted with MediaParserUtil.b in list
                    // order.
                    mediaFormatsBuilder.add(MediaParserUtil.b(list[i]))
                }
            } else {
                // With no list, a single Format whose builder field k is "application/cea-608" is
                // used instead.
                val builder = Format.Builder()
                builder.k = "application/cea-608"
                mediaFormatsBuilder.add(MediaParserUtil.b(Format(builder)))
            }
            val mediaFormats = mediaFormatsBuilder.build()
            val outputConsumerAdapterV30 = OutputConsumerAdapterV30()
            // A null list is stored as an empty ImmutableList, so o is never null.
            outputConsumerAdapterV30.o = if (list == null) ImmutableList.of() else list
            outputConsumerAdapterV30.n = timestampAdjuster
            // The parser is created from the adapter, format, flag, media formats and player id,
            // together with the six parser names listed below.
            val mediaParser = MediaParserHlsMediaChunkExtractor.g(
                outputConsumerAdapterV30,
                format,
                modifySubtitleFormat,
                mediaFormats,
                id,
                "android.media.mediaparser.FragmentedMp4Parser",
                "android.media.mediaparser.Ac3Parser",
                "android.media.mediaparser.Ac4Parser",
                "android.media.mediaparser.AdtsParser",
                "android.media.mediaparser.Mp3Parser",
                "android.media.mediaparser.TsParser"
            )
            val peekingInputReader = MediaParserHlsMediaChunkExtractor.PeekingInputReader(input)
            // The parser name is read only after b.r has been called with the parser and the
            // peeking reader, and that name is then passed to the adapter's c.
            b.r(mediaParser, peekingInputReader)
            outputConsumerAdapterV30.c(mediaParser.parserName)
            // The extractor receives the same parser, adapter, flag and media format list built
            // above, plus peekingInputReader.b.
            MediaParserHlsMediaChunkExtractor(mediaParser, outputConsumerAdapterV30, format, modifySubtitleFormat, mediaFormats, peekingInputReader.b, id)
        }
    }

    /**
     * Every type returns without reading result or purchases, so purchase updates have no effect
     * here.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        when (type) {
            19 -> return
            else -> return
        }
    }

    override fun processEvent(event: Event) {
        // Every event is logged with its type and properties, whatever the dispatcher's type.
        Logger.log("EVENT - ${event.type} - properties: ${event.properties}")
    }
}
