/*
 * Robolectric tests that call SDK library entry points directly and check their answers and saved
 * state. The libraries covered include the licence check, media players, dynamic releases and
 * bundle zip patches, resource download checks, the dex AOP interceptor chain, TLS certificate
 * pinning, amnet storage and alarms, upgrade preferences, scene strategies, the Zeta capture
 * pipeline and its UI config, a push guide dialog, Youku HTTP and playlists, Bluetooth discovery
 * and pairing, camera frames and the system photo picker. One StandInServer serves the whole
 * class, and TestHost.closeAll runs after each test. Unlike the container tests, no consent runs
 * before each test; only the hot-patch test calls it. The zip and md5 helpers build input archives
 * and the checksums the fetcher compares against.
 */
package com.selsara.android.sdk

import android.Manifest
import android.app.AlarmManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Looper
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner.ScannerCompatDelegate
import com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner.ScannerDelegateImplV23
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothServiceImpl
import com.alibaba.ariver.commonability.bluetooth.bt.Response
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseContextImpl
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.HandleResult
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.AndroidBSPatch
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.UC7ZHandler
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.ResourceFetcher
import com.alipay.dexaop.Chain
import com.alipay.dexaop.ChainInterceptor
import com.alipay.dexaop.DexAOPCenter
import com.alipay.dexaop.proxy.PointInterceptor
import com.alipay.ma.aiboost.SceneStrategyCenter
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil
import com.alipay.mobile.antcamera.ACSurfaceView
import com.alipay.mobile.antcamera.callbacks.ACCallbacks.PreviewCallback
import com.alipay.mobile.antcamera.service.AntCameraService
import com.alipay.mobile.beehive.photo.data.PhotoContext
import com.alipay.mobile.beehive.photo.data.PhotoItem
import com.alipay.mobile.beehive.photo.ui.SystemPhotoTransparentActivity
import com.alipay.mobile.common.amnet.biz.alarm.AlarmTimerService
import com.alipay.mobile.common.transportext.amnet.StorageManager
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem
import com.alipay.mpaas.bundle.patch.BundlePatch
import com.alipay.mpaas.bundle.patch.ZipPatch
import com.alipay.mpaas.bundle.record.EntryType
import com.alipay.mpaas.bundle.record.ZipEntryRecord
import com.alipay.mpaas.bundle.record.ZipFileRecord
import com.alipay.mpaas.bundle.zip.ZipHandler
import com.alipay.multimedia.mediaplayer.service.player.AndroidMediaPlayer
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer
import com.alipay.multimedia.mediaplayer.service.player.YoukuPlayer
import com.alipay.multimedia.mediaplayer.service.service.MediaPlayerFactory
import com.drabelio.zeta.android.ConfigStore
import com.drabelio.zeta.android.DocScanTask
import com.drabelio.zeta.android.PresenterCallback
import com.drabelio.zeta.android.ScanDocRenderViewTask
import com.drabelio.zeta.android.TaskEngine
import com.drabelio.zeta.android.TaskResult
import com.drabelio.zeta.android.ZDocRecorder
import com.drabelio.zeta.android.ZDocTitleBarTask
import com.drabelio.zeta.android.ZetaProcessor
import com.drabelio.zeta.api.CaptureModeEnum
import com.drabelio.zeta.api.ZetaDocConfig
import com.drabelio.zeta.api.ZetaFacade
import com.drabelio.zeta.api.ZetaFaceConfig
import com.drabelio.zeta.api.ZetaMotionLivenessTypeEnum
import com.drabelio.zeta.api.ZetaResponse
import com.drabelio.zeta.zdoc.ZDocActivity
import com.mpaas.android.verify.zeta.R as ZetaR
import com.mpaas.control.api.Constant
import com.mpaas.control.api.LicenceUtils
import com.mpaas.isec.api.ISecConfig
import com.mpaas.isec.api.ISecUtil
import com.mpaas.isec.api.ModuleConfig
import com.selsara.android.TestHost
import com.vivo.push.guide.GuideDialogManager
import com.youku.playerservice.DefaultDataSourceProcessor
import com.youku.playerservice.data.SdkVideoInfo
import com.youku.playerservice.data.request.DTNHttpTask
import com.youku.upsplayer.data.RequestData
import io.sigpipe.jbsdiff.Diff
import org.json.JSONArray
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.StandInServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.security.KeyStore
import java.security.MessageDigest
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSocket

/** The SDK fragments' own entries (jobs 37, 40-46), called as the program that loads them calls them. */
@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {
    /**
     * The server is started once for the class. HOST is the host name that the TLS and DTN tests
     * put in their requests.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
        const val HOST = "test-api.example-app.example"
    }

    /**
     * Runs after every test, including a failed one.
     */
    @After fun close() = TestHost.closeAll()

    /**
     * A getter rather than a stored value, so each use reads the application that Robolectric made
     * for the current test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Writes the entries in the map's iteration order; for a mapOf map this is insertion order. It
     * returns the same file so callers can build and use an archive in one expression. use closes
     * the stream, which writes the zip's central directory, even if a write throws.
     */
    private fun zip(file: File, entries: Map<String, ByteArray>): File {
        ZipOutputStream(file.outputStream()).use { out ->
            entries.forEach { (name, bytes) -> out.putNextEntry(ZipEntry(name)); out.write(bytes); out.closeEntry() }
        }
        return file
    }

    /**
     * Lowercase hex, two digits per byte even for negative bytes (for example -1 gives "ff"), so
     * every digest is 32 characters, the form the fetcher compares against.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun licenceCheckRefusesWithoutALicence() {
        // A valid module with no licence present is refused with LICENSE_CHECK_INVALID.
        assertEquals(LicenceUtils.LICENSE_CHECK_INVALID, LicenceUtils.licenceValid(app, Constant.Module.OCR_IdCard_RenXiang, "1.0.0"))
        // An unknown module id such as 99 is refused with a different code,
        // LICENSE_MODULE_ID_INVALID, before any licence check result.
        assertEquals(LicenceUtils.LICENSE_MODULE_ID_INVALID, LicenceUtils.licenceValid(app, 99, "1.0.0"))
    }

    @Test
    fun audioPlayersPlayWhatTheFactoryPicks() {
        val live = "rtmp://live.example/room/8"
        // The shadow player reports 90,000 ms duration and no preparation delay for this source,
        // so prepareAsync can finish under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(live), ShadowMediaPlayer.MediaInfo(90_000, 0))
        val factory = MediaPlayerFactory.getIns()
        // init with the URL decides what createMediaPlayer makes: the rtmp URL gives a YoukuPlayer
        // without proxy support, and the https mp3 below gives an AndroidMediaPlayer with it.
        factory.init(live)
        val player = factory.createMediaPlayer()
        assertTrue(player is YoukuPlayer)
        assertFalse(factory.supportProxy())
        var prepared = false
        player.setOnPreparedListener(IMediaPlayer.OnPreparedListener { prepared = true })
        player.setDataSource(live)
        player.prepareAsync()
        // prepareAsync answers through the listener, so the test idles until it fires before
        // calling start.
        TestHost.idleUntil { prepared }
        player.start()
        assertTrue(player.isPlaying)
        assertEquals(90_000L, player.duration)
        // A seek to the full duration counts as the end, and a seek to 0 counts as the start.
        player.seekTo(90_000)
        assertTrue(player.isSeekToTheEnd)
        player.seekTo(0)
        assertTrue(player.isSeekToTheStart)
        player.release()

        factory.init("https://media.example/voice/1.mp3")
        assertTrue(factory.createMediaPlayer() is AndroidMediaPlayer)
        assertTrue(factory.supportProxy())
    }

    @Test
    fun releaseContextKeepsWhatNoProcessorTakesAndRefusesAnEmptyRelease() {
        val context = DynamicReleaseContext.getInstance(app)
        val entity = DynamicReleaseEntity("20250101", "cmd_clean_cache", "1", "CMD", "", null)
        // A CMD release whose entity no processor takes is answered NOT_PROCESSED, not FAILED.
        assertEquals(DynamicReleaseProcessResult.NOT_PROCESSED,
            context.processDynamicReleaseInternal("CMD", 1, arrayListOf(), arrayListOf(entity), null))
        // A BUNDLE release with both lists empty is refused as FAILED.
        assertEquals(DynamicReleaseProcessResult.FAILED,
            context.processDynamicReleaseInternal("BUNDLE", 2, arrayListOf(), arrayListOf(), null))
    }

    @Test
    fun resourceFetcherKeepsOnlyVerifiedFiles() {
        val url = "https://public-obs.example/upload/standin/patch_icon.png"
        // The served bytes are fetched up front, so the expected MD5 is computed from exactly what
        // the server returns.
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        val inline = "{\"scene\":\"scan\"}".toByteArray()
        // Shared fields are set first and then the per-item block, which adds either inline
        // content or a URL plus its MD5.
        fun item(id: String, block: DynamicResourceItem.() -> Unit) = DynamicResourceItem().apply {
            resId = id; resVersion = "1"; resType = "file"; resStatus = 1; fileName = "$id.bin"; block()
        }
        val items = listOf(
            item("inline") { fileContent = Base64.encodeToString(inline, Base64.NO_WRAP); fileMD5 = md5(inline) },
            item("fetched") { fileUrl = url; fileMD5 = md5(served) },
            item("tampered") { fileUrl = url; fileMD5 = md5("other".toByteArray()) })
        val info = DynamicResourceInfo().apply { version = "20250101"; bizType = com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType.BUNDLE }
        val got = ResourceFetcher(app).downloadItems(info, items, RequestInfo(), 0, 3, null)
        // Only items whose bytes match their MD5 come back, in input order; the tampered one is
        // dropped without failing the call.
        assertEquals(listOf("inline", "fetched"), got.map { it.resId })
        // Each kept item's location is a file path holding exactly the bytes that were checked.
        assertTrue(inline.contentEquals(File(got[0].location).readBytes()))
        assertTrue(served.contentEquals(File(got[1].location).readBytes()))
    }

    @Test
    fun dexAopInterceptorsWrapTheCallInPriorityOrder() {
        val point = "android.telephony.TelephonyManager.getDeviceId()"
        // The invoker answers a fixed id and is what the chain finally calls when every
        // interceptor proceeds.
        val original = object : PointInterceptor.Invoker<String>("getDeviceId", arrayOf(), "java.lang.String") {
            override fun invokeMethod(thisObject: String?, vararg args: Any?): Any = "860000000000001"
        }
        // mask never calls proceed, so it ends the chain with its own value.
        val mask = ChainInterceptor<String, Any> { "***" }
        val log = mutableListOf<String>()
        val audit = ChainInterceptor<String, Any> { chain: Chain<String, Any> -> log.add("audit"); chain.proceed() }
        // With no interceptor registered, the call goes straight to the invoker.
        assertEquals("860000000000001", DexAOPCenter.processInvoke(point, "tm", original, arrayOf()))
        DexAOPCenter.registerPointInterceptor(point, mask, 10.toShort())
        DexAOPCenter.registerPointInterceptor(point, audit, 20.toShort())
        // Trace: audit (20) logs and proceeds into mask (10), which answers "***". If mask ran
        // first, the log would stay empty.
        assertEquals("***", DexAOPCenter.processInvoke(point, "tm", original, arrayOf()))
        assertEquals(listOf("audit"), log)                                   // the higher priority ran first and went on
        // After both are removed, the chain is empty again and the invoker's value comes back.
        DexAOPCenter.unregisterPointInterceptor(point, mask)
        DexAOPCenter.unregisterPointInterceptor(point, audit)
        assertEquals("860000000000001", DexAOPCenter.processInvoke(point, "tm", original, arrayOf()))
    }

    @Test
    fun isecTrustsOnlyTheConfiguredCertificate() {
        ISecConfig.initConfig(app)
        // The trust store named by the javax.net.ssl.trustStore property is loaded as PKCS12 with
        // its store password.
        val trust = KeyStore.getInstance("PKCS12").apply {
            FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { load(it, "standin".toCharArray()) }
        }
        // The first alias's certificate is DER-encoded and then Base64-encoded without line
        // breaks, the form passed to trustedCerts below.
        val cert = Base64.encodeToString(trust.getCertificate(trust.aliases().nextElement()).encoded, Base64.NO_WRAP)
        fun handshake(certs: Array<String>): String {
            val factory = ISecUtil.getSocketFactoryByConfig(ModuleConfig().apply { trustedCerts = certs; sslProtocol = "TLSv1.2" })
            val raw = Socket().apply { connect(InetSocketAddress("127.0.0.1", 443), 5000) }
            (factory.createSocket(raw, HOST, 443, true) as SSLSocket).use { tls ->
                tls.outputStream.write("GET /system/dict/data/type/show_zone HTTP/1.1\r\nHost: $HOST\r\nConnection: close\r\n\r\n".toByteArray())
                return tls.inputStream.bufferedReader().readLine()
            }
        }
        // With the server's certificate configured, the handshake completes and the answer starts
        // with a 200 status line.
        assertTrue(handshake(arrayOf(cert)).startsWith("HTTP/1.1 200"))
        try {
            handshake(arrayOf())
            // fail throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it.
            fail("a server outside the configured certificates was trusted")
        } catch (expected: Exception) {
            // The refusal may come as an SSLException, wrapped as its cause, or as a
            // GeneralSecurityException; all three count.
            assertTrue(expected is SSLException || expected.cause is SSLException || expected is java.security.GeneralSecurityException)
        }
    }

    @Test
    fun amnetStorageAlarmAndUpgradeRecordsKeepTheirState() {
        val storage = StorageManager()
        storage.putCommonAsync("amnet_ip_list", "10.0.0.8:443".toByteArray())
        // A value written with putCommonAsync can be read back right after the call.
        assertEquals("10.0.0.8:443", String(storage.getCommon("amnet_ip_list")))
        // Writing an empty array clears the key, so getCommon answers null.
        storage.putCommonAsync("amnet_ip_list", ByteArray(0))
        assertNull(storage.getCommon("amnet_ip_list"))

        AlarmTimerService.init(app, "amnet")
        // Schedules alarm id 7 with the value 30_000 and reports success.
        assertTrue(AlarmTimerService.startAlarmTimer(7, 30_000))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.nextScheduledAlarm!!
        // The scheduled PendingIntent's saved intent carries the id as the string extra "alarmId",
        // here "7".
        assertEquals("7", shadowOf(alarm.operation).savedIntent.getStringExtra("alarmId"))
        assertTrue(AlarmTimerService.cancelAlarmTimer(7))
        // Cancelling by the same id leaves no alarm scheduled.
        assertTrue(alarms.scheduledAlarms.isEmpty())

        SharePreferenceUtil.setClickUpgradeTargetVersion("2.2.0", SharePreferenceUtil.FORCE_INSTALL)
        assertEquals("2.2.0", SharePreferenceUtil.getTargetVersion())
        assertEquals(SharePreferenceUtil.FORCE_INSTALL, SharePreferenceUtil.getUpgradeInstallType())
        // Each call adds one to the stored count, so two calls read back as 2.
        SharePreferenceUtil.recordDownloadFailed(); SharePreferenceUtil.recordDownloadFailed()
        assertEquals(2, SharePreferenceUtil.getDownloadFailedCount())
        // Parts compare as numbers, so 10 beats 9, where a plain string comparison would rank
        // "2.1.10" below "2.1.9".
        assertTrue(SharePreferenceUtil.compareVersionIgnoreLength("2.1.10", "2.1.9") > 0)
        // Missing trailing parts count as zero, so "2.2" equals "2.2.0".
        assertEquals(0, SharePreferenceUtil.compareVersionIgnoreLength("2.2", "2.2.0"))

        val strategies = JSONArray("""[{"code":"qr","basicModels":[{"modelName":"qrcode","scope":0.8}],
            "thirdModels":[{"modelName":"doc","modelId":"m1","scope":5,"outMaxDim":"640","needSyncDownload":"true"}]}]""")
        // For code "qr" the result lists the basic model first with type 1, then the third-party
        // model with type 2 and subType "sec".
        val scenes = SceneStrategyCenter.parseCodeStrategies(2, "qr", strategies)!!
        assertEquals(listOf("qrcode", "sec"), scenes.map { it.subType })
        assertEquals(listOf(1, 2), scenes.map { it.type })
        // A code with no entry in the array answers null, not an empty list.
        assertNull(SceneStrategyCenter.parseCodeStrategies(2, "barcode", strategies))
    }

    @Test
    fun amnetStorageForgetsARemovedKey() {
        val storage = StorageManager()
        storage.putCommonAsync("amnet_ip_list", "10.0.0.8:443".toByteArray())
        // removeCommon after an async put leaves nothing to read.
        storage.removeCommon("amnet_ip_list")
        assertNull(storage.getCommon("amnet_ip_list"))
    }

    @Test
    fun zetaCaptureRefusesAtTheLicence() {
        val activity = TestHost.open(FragmentActivity::class.java).get()
        val answers = mutableListOf<ZetaResponse>()
        // The face config uses the first motion liveness type. Each start answers through the
        // callback rather than by return value.
        ZetaFacade.getInstance().start(activity, ZetaFaceConfig("biz-face").motionLivenessList(ZetaMotionLivenessTypeEnum.values().first()),
            null, { answers.add(it) })
        ZetaFacade.getInstance().start(activity, ZetaDocConfig("biz-doc"), null, { answers.add(it) })
        // Both starts must answer before their results are checked.
        TestHost.idleUntil { answers.size == 2 }
        assertTrue(answers.all { it.result.resultCode != 0 })
        assertNull(shadowOf(activity).nextStartedActivity)                       // no capture screen
        // metaInfo holds only Base64 characters.
        assertTrue(ZetaFacade.metaInfo().matches(Regex("[A-Za-z0-9+/=]+")))
    }

    /** The document screen's tasks, run by the pipeline's own engine on the document screen with [config]. */
    private fun runDocTasks(config: ZetaDocConfig, vararg tasks: ZetaProcessor): TaskResult {
        // The store gets the config before the document screen opens, and the callback ignores
        // every event.
        ConfigStore.getInstance().init(app, config, object : PresenterCallback {
            override fun onStart() {}
            override fun onMessage(content: String) {}
            override fun onError(code: String) {}
        })
        val doc = TestHost.open(ZDocActivity::class.java).get()
        var result: TaskResult? = null
        // The tasks run in the given order. Params are keyed both by plain names and by the class
        // names of ZetaDocConfig and ZDocRecorder, with screen and surface both 720x1280 and eight
        // zero floats as config points.
        TaskEngine().setTasks(mutableListOf(*tasks)).setParams(hashMapOf<String, Any>(
            "zetaDocPipeActivity" to doc, ZetaDocConfig::class.java.name to config, ZDocRecorder::class.java.name to ZDocRecorder(),
            "docScreenSize" to Point(720, 1280), "docSurfaceViewSize" to Point(720, 1280), "docConfigPoints" to FloatArray(8)))
            .start { result = it }
        // start answers through its callback, so the helper idles until a result exists.
        TestHost.idleUntil { result != null }
        return result!!
    }

    @Test
    fun zetaDocRenderViewAndTitleBarTasksPassOn() {
        val result = runDocTasks(ZetaDocConfig("biz-doc"), ScanDocRenderViewTask(), ZDocTitleBarTask())
        assertEquals(TaskResult.TaskResultStatus.TASK_RESULT_SUCCESS, result.status)
        // After both tasks pass, the final result still carries the config points as a FloatArray.
        assertTrue(result.extras["docConfigPoints"] is FloatArray)
    }

    @Test
    fun zetaDocScanTimeoutEndsAsAFailure() {
        // A one-second timeout, in the no-frame scan mode, is what ends the scan here.
        val config = ZetaDocConfig("biz-doc").captureMode(CaptureModeEnum.SCAN_NO_FRAME).apply { timeOutSeconds = 1 }
        val result = runDocTasks(config, DocScanTask())
        assertEquals(TaskResult.TaskResultStatus.TASK_RESULT_FAILURE, result.status)
        assertTrue(result.code, result.code.startsWith("63"))                  // cancelled from timeout
    }

    @Test
    fun zetaUiConfigNeedsTheLocalesStringsAndResolvesFromThem() {
        // Wraps the outer zip helper with a fresh temp file and turns each text into bytes.
        fun zip(vararg entries: Pair<String, String>) =
            zip(File.createTempFile("uiconfig", ".zip"), entries.associate { (name, text) -> name to text.toByteArray() })
        // Each load starts with said empty, inits the store with the path and locale, and returns
        // the first callback's value: "start", the message text, or "error <code>".
        fun load(path: String, locale: String): String {
            var said: String? = null
            ConfigStore.getInstance().init(app, ZetaDocConfig("biz").uiConfigPath(path).locale(locale), object : PresenterCallback {
                override fun onStart() { said = "start" }
                override fun onMessage(content: String) { said = content }
                override fun onError(code: String) { said = "error $code" }
            })
            TestHost.idleUntil { said != null }
            return said!!
        }
        // The locale en-US is served by the strings_en.json file, and the load reports start.
        assertEquals("start", load(zip("strings_en.json" to """{"zdoc_capture":"Capture"}""", "colors.json" to "{}").path, "en-US"))
        val strings = ConfigStore.getInstance().stringResolver
        // A key present in the zip's strings overrides the bundled resource.
        assertEquals("Capture", strings.getString2(app, "zdoc_capture", ZetaR.string.zdoc_capture))
        // A key absent from the zip falls back to the app's own resource string.
        assertEquals(app.getString(ZetaR.string.zdoc_retry), strings.getString2(app, "zdoc_retry", ZetaR.string.zdoc_retry))
        // With only strings_en-US.json present, locale zh-CN finds no strings file and answers a
        // message, not an error.
        assertTrue(load(zip("strings_en-US.json" to "{}").path, "zh-CN").startsWith("locale setting failed"))
        // A zip path that does not exist is reported through onError.
        assertTrue(load("/no/such/uiconfig.zip", "zh-CN").startsWith("error"))
    }

    @Test
    fun vivoGuideDialogAnswersWithItsResultCodes() {
        val codes = java.util.Collections.synchronizedList(mutableListOf<Int>())
        val shown = TestHost.open(FragmentActivity::class.java).get()
        // This activity is already finishing when the dialog is asked for.
        val gone = TestHost.open(FragmentActivity::class.java).get().apply { finish() }
        // The finished activity is answered 8105.
        GuideDialogManager.getInstance().showGuideDialog(gone) { codes.add(it) }
        TestHost.idleUntil { codes.size == 1 }
        // A live activity is answered 8106.
        GuideDialogManager.getInstance().showGuideDialog(shown) { codes.add(it) }
        TestHost.idleUntil { codes.size == 2 }
        // Two throttled calls with a 0 argument: one is answered 8106 and the other 1002, in
        // either order, hence the set comparison.
        GuideDialogManager.getInstance().showGuideDialogThrottled(shown, { codes.add(it) }, 0)
        GuideDialogManager.getInstance().showGuideDialogThrottled(shown, { codes.add(it) }, 0)
        TestHost.idleUntil { codes.size == 4 }
        assertEquals(listOf(8105, 8106), codes.take(2))
        assertEquals(setOf(1002, 8106), codes.drop(2).toSet())                 // the second call came too soon
    }

    @Test
    fun dtnHttpTaskReadsTheAnswerAndItsFailure() {
        val infos = mutableListOf<String>()
        // The callback collects one info line per answered request.
        val task = DTNHttpTask { infos.add(it) }
        val ok = task.getData(RequestData().apply { url = "https://$HOST/system/dict/data/type/show_zone"; connect_timeout = 5000 })
        // The show_zone request succeeds and its body text is kept in data.
        assertTrue(ok.connectStat.connect_success)
        assertTrue(ok.data.contains("硚口区"))
        // For the successful request the info line lists every field as null.
        assertEquals(listOf("use_dtn:null;dtn_ver:null;reuselink:null;provider:null;gray_group:null"), infos)
        val missing = task.getData(RequestData().apply { url = "https://$HOST/no/such/api"; connect_timeout = 5000 })
        // A 404 counts as a failed connection that still records the status code, and data stays
        // null.
        assertFalse(missing.connectStat.connect_success)
        assertEquals(404, missing.connectStat.response_code)
        assertNull(missing.data)
    }

    @Test
    fun bluetoothServiceFindsDevicesOnTheHostsAdapter() {
        val found = mutableListOf<BluetoothDeviceMirror>()
        val service = BluetoothServiceImpl()
        // onCreate binds the service to the app before any callback or discovery.
        service.onCreate(app)
        service.setBluetoothCallback(object : BluetoothSocketCallback {
            override fun onError(socketId: String?, message: Response.Message?) {}
            override fun onSocketStateChanged(socketId: String?, isOpen: Boolean, message: Response.Message?) {}
            override fun onListening(socketId: String?) {}
            override fun onMessage(socketId: String?, message: ByteArray?) {}
            override fun onDeviceFound(devices: Collection<BluetoothDeviceMirror>) { found.addAll(devices) }
            override fun onConnectionChanged(deviceId: String?, connected: Boolean) {}
            override fun onSendMessage(socketId: String?, success: Boolean, response: Response?) {}
        })
        // Without location permission, discovery answers PERMISSION_DENIED's code.
        assertEquals(Response.PERMISSION_DENIED.code, service.startBluetoothDevicesDiscovery(false, 0).toJSONObject()["error"])
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // After both location permissions are granted, discovery succeeds and isDiscovery turns
        // true.
        assertEquals(true, service.startBluetoothDevicesDiscovery(false, 0).toJSONObject()["success"])
        assertTrue(service.isDiscovery)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC")
        // The RSSI extra is put as a Short, -60.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_RSSI, (-60).toShort()))
        TestHost.idleUntil { found.isNotEmpty() }
        // The found device is reported once, by its address.
        assertEquals("00:11:22:AA:BB:CC", found.single().deviceId)
        // The service also keeps the device in its own list.
        assertEquals(listOf("00:11:22:AA:BB:CC"), service.bluetoothDevices.map { it.deviceId })
        service.onDestroy()
    }

    @Test
    fun scannerCountsCoarseLocationAloneAsGrantedBeforeApi29() {
        // The constructor is reached by reflection with access turned on, and given the default
        // adapter.
        val scanner = ScannerDelegateImplV23::class.java.getDeclaredConstructor(BluetoothAdapter::class.java)
            .apply { isAccessible = true }.newInstance(BluetoothAdapter.getDefaultAdapter())
        // checkConditions returns bit flags; masking with the denied bit shows it set while no
        // location permission is granted.
        assertEquals(ScannerCompatDelegate.CONDITION_DENIED_LOCATION_PERMISSION,
            scanner.checkConditions(app) and ScannerCompatDelegate.CONDITION_DENIED_LOCATION_PERMISSION)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Masking with both bits: after coarse location alone, only the granted bit remains and
        // the denied bit is clear.
        assertEquals(ScannerCompatDelegate.CONDITION_GRANTED_LOCATION_PERMISSION,
            scanner.checkConditions(app) and (ScannerCompatDelegate.CONDITION_GRANTED_LOCATION_PERMISSION
                or ScannerCompatDelegate.CONDITION_DENIED_LOCATION_PERMISSION))
    }

    @Test
    fun bluetoothPairingReportsItsSuccessOnly() {
        val service = BluetoothServiceImpl()
        service.onCreate(app)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:DD")
        // The shadow device reports that createBond started.
        shadowOf(device).setCreatedBond(true)
        val answers = mutableListOf<Any?>()
        // Each answer is recorded as its error value, or "success" when it has none.
        service.makeBluetoothPair("00:11:22:AA:BB:DD", null, 5000) { _, response -> answers.add(response.toJSONObject()["error"] ?: "success") }
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
        TestHost.idleUntil { answers.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))   // past the pairing timeout
        // Exactly one answer: the bonded broadcast gave success, and the timeout added nothing
        // after it.
        assertEquals(listOf<Any?>("success"), answers)
        service.onDestroy()
    }

    @Test
    fun hotPatchIsProcessedAndReportedNotApplied() {
        TestHost.consent()   // the framework starts, with its hot-fix runtimes
        // The manifest names the patch, its source jar and entry fix7 as instant-run with
        // LoadOnAdd false; the blank line ends the main section.
        val manifest = "Manifest-Version: 1.0\nPatch-Name: hotpatch-7\nCreated-Time: Mon Jan 06 10:00:00 GMT 2025\n" +
            "From-File: hotpatch-7.jar\nfix7-PatchType: instant-run\nfix7-LoadOnAdd: false\n\n"
        // The jar holds the manifest and a 32-byte fix7 entry with bytes 0 to 31.
        val patch = zip(File(app.filesDir, "hotpatch-7.jar"), mapOf("META-INF/PATCH.MF" to manifest.toByteArray(),
            "fix7" to ByteArray(32) { it.toByte() }))
        val entity = DynamicReleaseEntity("7", "hotpatch", "7", "HOTPATCH", "fix 7", patch.path)

        val result = DynamicReleaseContextImpl(app).processDynamicReleaseInternal("HOTPATCH", 1, null, listOf(entity), null)
        // The patch is processed but reported FAILED, that is, not applied.
        assertEquals(DynamicReleaseProcessResult.FAILED, result)
    }

    @Test
    fun appliedBundleReleaseKeepsItsFiles() {
        val file = File(app.filesDir, "bundle/20250102/shop.zip").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(8)) }
        val entity = DynamicReleaseEntity("20250102", "shop", "2", "BUNDLE", "", file.path)
        // A SUCCESS_NEED_RESTART result is handled as true for the BUNDLE release.
        assertTrue(HandleResult().handleProcessResult(app, DynamicReleaseProcessResult.SUCCESS_NEED_RESTART, "BUNDLE",
            "20250102", null, listOf(entity), null))
        assertTrue(file.exists())                                             // applied at the next start from here
    }

    @Test
    fun bundlePatchWritesTheMergedZip() {
        val dir = File(app.filesDir, "bundle").apply { mkdirs() }
        // The old bundle holds a.txt, b.txt and gone.txt.
        val old = zip(File(dir, "shop.zip"), mapOf("a.txt" to "old a".toByteArray(), "b.txt" to "b".toByteArray(),
            "gone.txt" to "x".toByteArray()))
        fun file(name: String) = ZipEntryRecord.Builder().name(name).entryType(EntryType.FILE).build()
        // The records list the entries of the merged zip in order; gone.txt is not listed, so it
        // is dropped.
        val records = ZipFileRecord.Builder().records(listOf(file("a.txt"), file("b.txt"), file("c.txt"))).build()
        // The patch zip holds the records as entry_records.pb, a.txt as a diff, and c.txt whole.
        // b.txt is absent, so it is copied from the old zip.
        val patch = zip(File(dir, "shop-diff.zip"), mapOf("entry_records.pb" to records.toByteArray(),
            "a.txt" to ByteArrayOutputStream().also { Diff.diff("old a".toByteArray(), "new a".toByteArray(), it) }.toByteArray(),
            "c.txt" to "c".toByteArray()))   // a.txt as a bsdiff diff, c.txt whole
        val out = File(app.filesDir, "merged").apply { mkdirs() }

        // The merged zip is written into out, named "merged_" plus the old file's name.
        val merged = BundlePatch(ZipPatch(ZipHandler(), UC7ZHandler(app), AndroidBSPatch())).patch(old, patch, out, null, null)

        assertEquals(File(out, "merged_shop.zip"), merged)
        ZipFile(merged).use { z ->
            assertEquals(listOf("a.txt", "b.txt", "c.txt"), z.entries().toList().map { it.name })
            assertEquals("new a", z.getInputStream(z.getEntry("a.txt")).reader().readText())
            assertEquals("b", z.getInputStream(z.getEntry("b.txt")).reader().readText())
            assertEquals("c", z.getInputStream(z.getEntry("c.txt")).reader().readText())
        }
    }

    @Test
    fun bundlePatchAddsANewAsset() {
        val dir = File(app.filesDir, "bundle-assets").apply { mkdirs() }
        val old = zip(File(dir, "shop.zip"), mapOf("a.txt" to "a".toByteArray()))
        fun file(name: String) = ZipEntryRecord.Builder().name(name).entryType(EntryType.FILE).build()
        // The new entry sits under assets/ and exists only in the patch.
        val records = ZipFileRecord.Builder().records(listOf(file("a.txt"), file("assets/new.txt"))).build()
        val patch = zip(File(dir, "shop-diff.zip"), mapOf("entry_records.pb" to records.toByteArray(),
            "assets/new.txt" to "new".toByteArray()))
        val out = File(app.filesDir, "merged-assets").apply { mkdirs() }

        val merged = BundlePatch(ZipPatch(ZipHandler(), UC7ZHandler(app), AndroidBSPatch())).patch(old, patch, out, null, null)

        ZipFile(merged).use { z ->
            assertEquals("a", z.getInputStream(z.getEntry("a.txt")).reader().readText())
            // A path under assets/ missing from the old zip is taken whole from the patch.
            assertEquals("new", z.getInputStream(z.getEntry("assets/new.txt")).reader().readText())
        }
    }

    @Test
    fun youkuUrlIsThePlaylistOfTheUpsSegments() {
        // One mp4hd stream of 30000 ms in two segments; only the first segment has a backup URL.
        val ups = """{"data":{"show":{"youku_register_num":"YK-1"},"stream":[{"stream_type":"mp4hd",
            "milliseconds_video":30000,"segs":[
            {"cdn_url":"https://cdn.example/v/1.ts","total_milliseconds_video":10000,"size":100,"backup_url":["https://bk.example/1.ts"]},
            {"cdn_url":"https://cdn.example/v/2.ts","total_milliseconds_video":20000,"size":200}]}]}}"""

        // The URL is built from the ups JSON alone, with no network call here.
        val url = DefaultDataSourceProcessor().getUrl(SdkVideoInfo("XMTIz", ups))

        // The target duration is the stream's milliseconds_video (30000), and each EXTINF is its
        // segment's total_milliseconds_video. Only the first segment adds "HD 0", and a backup URL
        // follows the cdn URL after ';'.
        assertEquals("#PLSEXTM3U\n#EXT-X-TARGETDURATION:30000\n#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n" +
            "#EXTINF:10000 HD 0\nhttps://cdn.example/v/1.ts;https://bk.example/1.ts\n" +
            "#EXTINF:20000\nhttps://cdn.example/v/2.ts\n#EXT-X-ENDLIST\n", url)
    }

    @Test
    fun surfaceViewHandsCameraFramesToItsFrameListener() {
        val view = ACSurfaceView(app)
        val frames = mutableListOf<ByteArray>()
        view.setFrameListener(PreviewCallback { data, _ -> frames += data })
        // cameraService is a private field, read by reflection to reach the service the view feeds
        // from.
        val service = ACSurfaceView::class.java.getDeclaredField("cameraService").apply { isAccessible = true }.get(view) as AntCameraService
        val frame = byteArrayOf(1, 2, 3)
        service.onPreviewFrame(frame, null)      // as the camera manager hands each preview frame on
        service.release()
        // listOf(frame) equality compares ByteArrays by identity, so the listener got this same
        // array, not a copy.
        assertEquals(listOf(frame), frames)
    }

    @Test
    fun systemPhotoPickKeepsItsContextAcrossARecreate() {
        var picked: List<PhotoItem>? = null
        // The context is not kept in a variable; the activity gets only its index "pick-9" through
        // the intent, yet the listener is still called at the end.
        PhotoContext("pick-9", PhotoContext.PhotoSelectListener { photos, _ -> picked = photos })
        val intent = Intent(app, SystemPhotoTransparentActivity::class.java).putExtra("contextIndex", "pick-9")
        val controller = TestHost.open(SystemPhotoTransparentActivity::class.java, intent)
        // On first creation the activity opens the system picker with ACTION_GET_CONTENT for a
        // result.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(controller.get()).nextStartedActivityForResult.intent.action)
        controller.recreate()                    // rotated while the picker is open
        // After the recreate no second picker is started.
        assertNull(shadowOf(controller.get()).nextStartedActivityForResult)
        val photo = File(app.cacheDir, "pick-9.jpg").apply { writeBytes(byteArrayOf(1)) }
        // The album result is the photo's file URI as a string, and the call answers true.
        assertTrue(controller.get().onSystemAlbumResult(Uri.fromFile(photo).toString()))
        TestHost.idleUntil { picked != null }
        // The listener gets one photo whose path is the same URI string.
        assertEquals(Uri.fromFile(photo).toString(), picked!!.single().photoPath)
    }
}
