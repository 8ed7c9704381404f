/*
 * Runs CallbackDispatcher under Robolectric, where the number passed to the constructor selects
 * which behaviour a call takes. It checks extract, apply, the logging callbacks, the map and chart
 * hooks, the task continuations, fromBundle and createExtractor. Each test builds fresh
 * dispatchers, so the only state shared between calls is the Robolectric context, its package
 * manager and the log. Assertions fix exact strings and bytes, so any change to output formats or
 * log text fails here.
 */
package com.google.android.exoplayer2.source.hls

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import androidx.test.core.app.ApplicationProvider
import com.brightcove.player.event.Event
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.messaging.reporting.MessagingClientEvent
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.squareup.picasso.Picasso
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import velrato.android.ui.activity.presentation.screen.training.gpsmap.view.GpsPathMapView

/**
 * Robolectric supplies the Android classes these tests need, such as Bundle, the package manager,
 * ShadowLog and activities.
 */
@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {

    /**
     * The application context is shared within a test, so a feature or installer set earlier in a
     * test stays in effect for the assertions after it.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Collects only the message text logged under the tag "Velrato", in the order it was logged.
     */
    private fun logged() = ShadowLog.getLogsForTag("Velrato").map { it.msg }

    @Test
    fun extractReadsPlatformInfoFromTheContext() {
        // Writes to the context's ApplicationInfo directly; the asserts below expect these numbers
        // back as decimal strings.
        context.applicationInfo.targetSdkVersion = 33
        context.applicationInfo.minSdkVersion = 26
        assertEquals("33", CallbackDispatcher(6).extract(context))
        assertEquals("26", CallbackDispatcher(7).extract(context))

        val packageManager = shadowOf(context.packageManager)
        // With no watch or television feature present, the result is the empty string.
        assertEquals("", CallbackDispatcher(8).extract(context))
        packageManager.setSystemFeature("android.hardware.type.watch", true)
        assertEquals("watch", CallbackDispatcher(8).extract(context))
        // The watch feature is still set, yet the result becomes "tv", so television is checked
        // before watch.
        packageManager.setSystemFeature("android.hardware.type.television", true)
        assertEquals("tv", CallbackDispatcher(8).extract(context))

        assertEquals("", CallbackDispatcher(9).extract(context))
        // The installer name contains a space and a slash; the expected "store_app_v2" shows both
        // are turned into underscores.
        context.packageManager.setInstallerPackageName(context.packageName, "store app/v2")
        assertEquals("store_app_v2", CallbackDispatcher(9).extract(context))
    }

    @Test
    fun applyTurnsReportsAndEventsIntoBytes() {
        // The report is expected to serialise to compact JSON with exactly these two fields, read
        // back as UTF-8.
        assertEquals("""{"sdkVersion":"19.0","gmpAppId":"1:2:android:3"}""",
            String(CallbackDispatcher(10).apply(CrashlyticsReport("19.0", "1:2:android:3")) as ByteArray, Charsets.UTF_8))

        val event = MessagingClientEvent.newBuilder().setProjectNumber(42).setMessageId("msg-7").build()
        // Only checks that the message id appears in the bytes; ISO-8859-1 maps every byte to one
        // char, so decoding the bytes never fails.
        val proto = CallbackDispatcher(13).apply(MessagingClientEventExtension.newBuilder().setMessagingClientEvent(event).build()) as ByteArray
        assertTrue(String(proto, Charsets.ISO_8859_1).contains("msg-7"))

        // The expected bytes are written out literally, so any change in how the metric is encoded
        // breaks this assertion.
        assertArrayEquals(byteArrayOf(0x0A, 3, 'a'.code.toByte(), 'p'.code.toByte(), 'p'.code.toByte()),
            CallbackDispatcher(0).apply(PerfMetric("app")) as ByteArray)
        // Passing anything other than a metric fails with a ClassCastException, not a null result.
        assertTrue(runCatching { CallbackDispatcher(0).apply("not a metric") }.exceptionOrNull() is ClassCastException)
    }

    @Test
    fun failuresAndEventsAreLogged() {
        val picasso = Picasso.Builder(context).build()
        // A failure for this host writes nothing to the log, as the empty-list assertion confirms.
        CallbackDispatcher(0).onImageLoadFailed(picasso, Uri.parse("https://static.test/img.png"), Exception("ignored"))
        assertEquals(emptyList<String>(), logged())

        // These three calls log four lines: the failed URL with its prefix, then the exception
        // message as a separate entry, then the event with its properties map, then the failure
        // message.
        CallbackDispatcher(0).onImageLoadFailed(picasso, Uri.parse("https://cdn.example/img.png"), Exception("404"))
        CallbackDispatcher(0).processEvent(Event("play", mapOf("video" to "v1")))
        CallbackDispatcher(0).onFailure(IllegalStateException("fetch failed"))
        assertEquals(listOf("FAILED: requesting image url: https://cdn.example/img.png", "404",
            "EVENT - play - properties: {video=v1}", "fetch failed"), logged())
    }

    @Test
    fun mapClickAndChartFillAndContinuations() {
        // The map view is placed in a running activity before the click, and the click's
        // coordinates must end up in selectedPoint.
        val view = GpsPathMapView(context)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        CallbackDispatcher(0).onMapClick(LatLng(52.37, 4.89))
        assertEquals(LatLng(52.37, 4.89), view.selectedPoint)

        // Only yMin is overridden; the dispatcher's fill position must equal it, for example -2.5.
        val set = object : ILineDataSet { override val yMin = -2.5f }
        assertEquals(-2.5f, CallbackDispatcher(0).getFillLinePosition(set, object : LineDataProvider {}))

        // The continuation returns a task that is already complete and whose result is null.
        val task = CallbackDispatcher(15).then(ConfigFetchHandler.FetchResponse())
        assertTrue(task.isComplete)
        assertNull(task.result)
        // The same successful task gives 403 with one code and -1 with another, so the result
        // depends only on the constructor number.
        assertEquals(403, CallbackDispatcher(11).then(Tasks.forResult<Any?>("ok")))
        assertEquals(-1, CallbackDispatcher(12).then(Tasks.forResult<Any?>("ok")))
    }

    @Test
    fun fromBundleBuildsCueColorInfoAndVideoSize() {
        // Bundle keys come from Cue.a by index, so the numbers below are positions passed to
        // Cue.a.
        fun key(i: Int) = Cue.a(i)
        val cue = CallbackDispatcher(2).fromBundle(Bundle().apply {
            putCharSequence(key(0), "Hello")
            putSerializable(key(1), Layout.Alignment.ALIGN_CENTER)
            putFloat(key(4), 0.5f) // no partner at key 5: the line stays unset
            putFloat(key(10), 0.1f); putInt(key(9), 1)
            putInt(key(13), 0x112233) // window colour without flag 14: not set
        }) as Cue
        assertEquals("Hello", cue.text)
        assertEquals(Layout.Alignment.ALIGN_CENTER, cue.textAlignment)
        // With key 4 present but key 5 missing, the line is left as DIMEN_UNSET.
        assertEquals(Cue.DIMEN_UNSET, cue.line)
        // Size and size type are read as a pair, keys 10 and 9.
        assertEquals(0.1f, cue.textSize)
        assertEquals(1, cue.textSizeType)
        // The colour is stored even though the flag is absent; only windowColorSet stays false.
        assertEquals(0x112233, cue.windowColor)
        assertEquals(false, cue.windowColorSet)
        // With key 14 true, windowColorSet becomes true.
        val flagged = CallbackDispatcher(2).fromBundle(Bundle().apply { putInt(key(13), 1); putBoolean(key(14), true) }) as Cue
        assertEquals(true, flagged.windowColorSet)

        val color = CallbackDispatcher(4).fromBundle(Bundle().apply {
            putInt(ColorInfo.a(0), 6); putInt(ColorInfo.a(2), 7); putByteArray(ColorInfo.a(3), byteArrayOf(9))
        }) as ColorInfo
        // Key 1 was never put, so colorRange comes back as -1 while the two supplied values pass
        // through.
        assertEquals(listOf(6, -1, 7), listOf(color.colorSpace, color.colorRange, color.colorTransfer))
        // The byte array is copied over by content, as assertArrayEquals compares the bytes.
        assertArrayEquals(byteArrayOf(9), color.hdrStaticInfo)

        val size = CallbackDispatcher(0).fromBundle(Bundle().apply {
            putInt(VideoSize.a(0), 1920); putInt(VideoSize.a(1), 1080); putInt(VideoSize.a(2), 90)
        })
        // Only keys 0 to 2 are put, so the 1.0f in the expected VideoSize does not come from the
        // bundle.
        assertEquals(VideoSize(1920, 1.0f, 1080, 90), size)
    }

    @Test
    fun createExtractorPicksWebvttOrMediaParser() {
        val adjuster = TimestampAdjuster()
        // The helper writes the MIME type into the builder's k field and the language "nl" into
        // the format's s field.
        fun format(mime: String) = Format(Format.Builder().apply { k = mime }).apply { s = "nl" }
        fun extract(format: Format, input: ByteArray) = CallbackDispatcher(0).createExtractor(Uri.parse("https://cdn.example/seg"),
            format, null, adjuster, null, DefaultExtractorInput(input), PlayerId())

        // A text/vtt format gives a BundledHlsMediaChunkExtractor even with empty input, and its
        // extractor carries the format's language.
        val webvtt = extract(format("text/vtt"), ByteArray(0)) as BundledHlsMediaChunkExtractor
        assertEquals("nl", webvtt.extractor.language)

        // Five transport stream packets: each 188 bytes, starting with the sync byte 0x47.
        val ts = ByteArray(188 * 5).also { for (i in 0 until 5) it[i * 188] = 0x47 }
        // A video/mp2t format with valid packets gives a MediaParser-based extractor.
        val parsed = extract(format("video/mp2t"), ts) as MediaParserHlsMediaChunkExtractor
        assertEquals("android.media.mediaparser.TsParser", parsed.mediaParser.parserName)
        // The parser name the output consumer records must match the name MediaParser reports.
        assertEquals(parsed.mediaParser.parserName, parsed.outputConsumerAdapter.selectedParserName)
        // With no caption formats passed in, the muxed caption list holds just
        // application/cea-608.
        assertEquals(listOf("application/cea-608"), parsed.muxedCaptionMediaFormats.map { it.getString("mime") })
        assertTrue(parsed.outputConsumerAdapter.o.isEmpty())
        // The extractor keeps a positive count of leading bytes to skip.
        assertTrue(parsed.leadingBytesToSkip > 0)
    }
}
