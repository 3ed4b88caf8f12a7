package com.selsara.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File
import java.time.Duration

/**
 * The README's start command (not part of the test suite): starts the stand-in server, lets Robolectric create
 * MyApplication, then starts the launcher activity and follows the program's own start path as the Android host would,
 * pressing what a user presses on first run (同意, 下一步, 立即体验), then starts it a second time (splash ad). It prints
 * each screen it reaches and saves target/start/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartProgram {
    /**
     * This runs only what is already due on the paused main looper. It does not move the looper
     * clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        println("screen: ${type.simpleName}")
        return activity
    }

    /** Runs the looper until the activity starts another one (requests run on IO threads meanwhile). */
    private fun next(activity: Activity, act: () -> Unit = {}): Intent {
        act()
        // The wait gives up after 30 seconds of real time.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            // Advancing the looper clock lets delayed posts such as timers fire. The short sleep
            // lets IO threads deliver answers in between.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            check(System.currentTimeMillis() < end) { "${activity.javaClass.simpleName} started nothing" }
            Thread.sleep(10)
        }
    }

    private fun dialog(activity: FragmentActivity): View {
        // single throws unless exactly one dialog fragment is attached.
        val d = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        println("dialog: ${d.javaClass.simpleName} (consent)")
        return d.requireView()
    }

    @Test
    fun start() {
        StandInServer.start()
        try {
            println("application: ${RuntimeEnvironment.getApplication().javaClass.name}")
            TestHost.registerPermissionGroups()
            val app = RuntimeEnvironment.getApplication()
            // getLaunchIntentForPackage returns null when no launcher activity is declared, and
            // the !! turns that into a failure.
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            // First run: consent, guide, home.
            val splash = launch(launcher) as FragmentActivity
            // The consent click stores first_run, so the second start below skips the dialog.
            var intent = next(splash) { dialog(splash).findViewById<View>(R.id.tvSure).performClick() }
            val guide = launch(intent)
            // It takes two taps: the first turns the guide to page two, the second (立即体验) starts
            // the home screen. Each idle lets a tap take effect.
            intent = next(guide) { repeat(2) { guide.findViewById<View>(R.id.tvCommit).performClick(); idle() } }
            launch(intent)
            // Second start: the splash ad from the server, then home.
            println("-- second start --")
            val splash2 = launch(launcher)
            // No action is given: the splash starts the home screen on its own after the ad.
            val home = launch(next(splash2))
            // Let the home tab's requests to the stand-in server come back before the picture is taken.
            repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            save(home, File("target/start/home.png"))
        } finally {
            // The server is stopped even when a step above fails.
            StandInServer.stop()
        }
    }

    private fun save(activity: Activity, file: File) {
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}
