package com.selsara.android.sdk

import android.app.Activity
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseContextImpl
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.AndroidBSPatch
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.UC7ZHandler
import com.alipay.mpaas.bundle.patch.BundlePatch
import com.alipay.mpaas.bundle.patch.ZipPatch
import com.alipay.mpaas.bundle.record.EntryType
import com.alipay.mpaas.bundle.record.ZipEntryRecord
import com.alipay.mpaas.bundle.record.ZipFileRecord
import com.alipay.mpaas.bundle.zip.ZipHandler
import com.drabelio.zeta.android.ConfigStore
import com.drabelio.zeta.android.PresenterCallback
import com.drabelio.zeta.api.ZetaDocConfig
import com.drabelio.zeta.api.ZetaFacade
import com.drabelio.zeta.api.ZetaResponse
import com.mpaas.android.verify.zeta.R
import com.selsara.android.TestHost
import com.youku.playerservice.DefaultDataSourceProcessor
import com.youku.playerservice.data.SdkVideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** SDK fragments run from their entry points: hot patch, bundle patch, Youku playlist, Zeta UI strings. */
@RunWith(RobolectricTestRunner::class)
class SdkFragmentsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun zip(file: File, entries: Map<String, ByteArray>): File {
        ZipOutputStream(file.outputStream()).use { out ->
            entries.forEach { (name, bytes) -> out.putNextEntry(ZipEntry(name)); out.write(bytes); out.closeEntry() }
        }
        return file
    }

    @Test
    fun hotPatchIsProcessedAndReportedNotApplied() {
        TestHost.consent()   // the framework starts, with its hot-fix runtimes
        val manifest = "Manifest-Version: 1.0\nPatch-Name: hotpatch-7\nCreated-Time: Mon Jan 06 10:00:00 GMT 2025\n" +
            "From-File: hotpatch-7.jar\nfix7-PatchType: instant-run\nfix7-LoadOnAdd: false\n\n"
        val patch = zip(File(app.filesDir, "hotpatch-7.jar"), mapOf("META-INF/PATCH.MF" to manifest.toByteArray(),
            "fix7" to ByteArray(32) { it.toByte() }))
        val entity = DynamicReleaseEntity("7", "hotpatch", "7", "HOTPATCH", "fix 7", patch.path)

        val result = DynamicReleaseContextImpl(app).processDynamicReleaseInternal("HOTPATCH", 1, null, listOf(entity), null)
        assertEquals(DynamicReleaseProcessResult.FAILED, result)
    }

    @Test
    fun bundlePatchWritesTheMergedZip() {
        val dir = File(app.filesDir, "bundle").apply { mkdirs() }
        val old = zip(File(dir, "shop.zip"), mapOf("a.txt" to "old a".toByteArray(), "b.txt" to "b".toByteArray(),
            "gone.txt" to "x".toByteArray()))
        fun file(name: String) = ZipEntryRecord.Builder().name(name).entryType(EntryType.FILE).build()
        val records = ZipFileRecord.Builder().records(listOf(file("a.txt"), file("b.txt"), file("c.txt"))).build()
        val patch = zip(File(dir, "shop-diff.zip"), mapOf("entry_records.pb" to records.toByteArray(),
            "a.txt" to "new a".toByteArray(), "c.txt" to "c".toByteArray()))
        val out = File(app.filesDir, "merged").apply { mkdirs() }

        val merged = BundlePatch(ZipPatch(ZipHandler(), UC7ZHandler(app), AndroidBSPatch())).patch(old, patch, out, null, null)

        assertEquals(File(out, "merged_shop.zip"), merged)
        ZipFile(merged).use { z ->
            assertEquals(listOf("a.txt", "b.txt", "c.txt"), z.entries().toList().map { it.name })
            assertEquals("new a", z.getInputStream(z.getEntry("a.txt")).reader().readText())
            assertEquals("b", z.getInputStream(z.getEntry("b.txt")).reader().readText())
        }
    }

    @Test
    fun youkuUrlIsThePlaylistOfTheUpsSegments() {
        val ups = """{"data":{"show":{"youku_register_num":"YK-1"},"stream":[{"stream_type":"mp4hd",
            "milliseconds_video":30000,"segs":[
            {"cdn_url":"https://cdn.example/v/1.ts","total_milliseconds_video":10000,"size":100,"backup_url":["https://bk.example/1.ts"]},
            {"cdn_url":"https://cdn.example/v/2.ts","total_milliseconds_video":20000,"size":200}]}]}}"""

        val url = DefaultDataSourceProcessor().getUrl(SdkVideoInfo("XMTIz", ups))

        assertEquals("#PLSEXTM3U\n#EXT-X-TARGETDURATION:30000\n#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n" +
            "#EXTINF:10000 HD 0\nhttps://cdn.example/v/1.ts;https://bk.example/1.ts\n" +
            "#EXTINF:20000\nhttps://cdn.example/v/2.ts\n#EXT-X-ENDLIST\n", url)
    }

    @Test
    fun zetaStringsResolveFromTheUnpackedTableWhileTheLicenceRefuses() {
        val ui = zip(File(app.filesDir, "zeta-ui.zip"), mapOf("strings_en.json" to """{"zdoc_capture":"Capture"}""".toByteArray()))
        val config = ZetaDocConfig("biz-1").apply { license = "no-licence"; locale = "en-US"; uiConfigPath = ui.path }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var response: ZetaResponse? = null
        ZetaFacade.getInstance().start(activity, config, null) { response = it }
        TestHost.idleUntil { response != null }
        assertNotEquals("SUCCESS", response!!.result.resultStatus)

        var started = false
        ConfigStore.getInstance().init(app, config, object : PresenterCallback {
            override fun onStart() { started = true }
            override fun onMessage(content: String) {}
            override fun onError(code: String) {}
        })
        TestHost.idleUntil { started }
        val strings = ConfigStore.getInstance().stringResolver
        assertEquals("Capture", strings.getString2(app, "zdoc_capture", R.string.zdoc_capture))
        assertEquals(app.getString(R.string.zdoc_retry), strings.getString2(app, "zdoc_retry", R.string.zdoc_retry))
    }
}
