/*
 * Drives the download notice from both sides. update() sends JavaScript's update call through the
 * host, takes the service start that it queued, and runs that start in a built
 * DownloadNotificationService. tap() replays one of the notice's buttons into the same service.
 * Events the module sends back are collected through the host's listeners, and the notice is read
 * from the notification manager. Each test must call update() before it reads the notice or taps a
 * button, because the notice and its buttons exist only after that.
 */
package com.belrivik.downloads

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Looper
import com.belrivik.app.MainActivity
import com.belrivik.app.MainApplication
import com.facebook.react.ReactHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Acts as JavaScript through the app's running host, and as Android through the service. */
@RunWith(RobolectricTestRunner::class)
class DarkLoveDownloadsTest {
  private lateinit var app: Application
  private lateinit var host: ReactHost
  /**
   * Each event the module sends, as its name and body, in the order they arrive; filled by the
   * listener added in start().
   */
  private val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
  private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))
  /**
   * The notice posted under id 7701; null before any update and after it is cancelled.
   */
  private val notice: Notification? get() = manager.getNotification(7701)
  /**
   * Throws when there is no notice, so read it only after update().
   */
  private val text get() = notice!!.extras.getCharSequence(Notification.EXTRA_TEXT)!!.toString()

  @Before
  fun start() {
    // Setting up the activity starts the host, which creates the native modules; js() cannot find
    // DarkLoveDownloads before this runs.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    app = activity.application
    host = (app as MainApplication).reactHost
    host.jsEventListeners += { name, body -> events += name to body }
  }

  /**
   * Arguments go through as given, so numbers are written as doubles (3.0), the way JavaScript
   * passes them.
   */
  private fun js(function: String, vararg args: Any?) = host.callAsync("DarkLoveDownloads", function, *args)

  /** JavaScript's update, then the service's start as Android runs it. */
  private fun update(vararg fields: Pair<String, Any?>): ServiceController<DownloadNotificationService> {
    // Later pairs replace these defaults by key. With the defaults, 0.437 shows as 43%, 2,300,000
    // written bytes as 3 MB and 1,500,000,000 total bytes as 1,50 GB.
    val notice = mapOf("session" to "s1", "episodeId" to "e1", "title" to "Dark Love", "number" to 3.0,
        "progress" to 0.437, "written" to 2_300_000.0, "total" to 1_500_000_000.0) + fields
    js("update", notice)
    // Takes the start intent that the update queued off Robolectric's queue, so each update's
    // intent is read once.
    val intent = shadowOf(app).nextStartedService
    // Start flags 0 and start id 1; later replays use ids 2 and 3.
    return Robolectric.buildService(DownloadNotificationService::class.java, intent).create().startCommand(0, 1)
  }

  private fun tap(service: ServiceController<DownloadNotificationService>, button: Int) {
    // Sends the button's saved PendingIntent intent to the running service, as a tap would. Idling
    // the main looper then runs the work it posts before the test asserts.
    service.get().onStartCommand(shadowOf(notice!!.actions[button].actionIntent).savedIntent, 0, 2)
    shadowOf(Looper.getMainLooper()).idle()
  }

  /**
   * Titles in button order: index 0 is pause or continue, index 1 is cancel.
   */
  private fun titles() = notice!!.actions.map { it.title.toString() }

  @Test
  fun updateShowsTheProgressNoticeInTheForeground() {
    val service = update("queued" to 2.0)
    assertSame(notice, shadowOf(service.get()).lastForegroundNotification)
    // A queue count of 2 adds the second line; without "queued", the later tests show a single
    // line.
    assertEquals("Episódio 3 • 43% (3 MB/1,50 GB)\n2 na fila", text)
    assertTrue(notice!!.flags and Notification.FLAG_ONGOING_EVENT != 0)
    assertEquals(listOf("Pausar", "Cancelar"), titles())
    assertEquals("belrivik://downloads", shadowOf(notice!!.contentIntent).savedIntent.dataString)
    assertEquals("Downloads de episódios", app.getSystemService(NotificationManager::class.java)
        .getNotificationChannel("offline-downloads-v1").name)
  }

  @Test
  fun progressTextFollowsPauseAndPreparationAndTheGivenLabels() {
    update("paused" to true)
    assertEquals("Episódio 3 • Pausado", text)
    assertEquals(listOf("Continuar", "Cancelar"), titles())
    // A total of zero replaces the percentage with the preparing text and makes the progress bar
    // indeterminate.
    update("total" to 0.0)
    assertEquals("Episódio 3 • Preparando download…", text)
    assertTrue(notice!!.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
    // Only the given labels change, so cancel stays Cancelar; en-US also switches the decimal
    // comma to a point (1.50 GB).
    update("language" to "en-US", "queued" to 1.0, "labels" to mapOf("episode" to "Episode", "queue" to "queued", "pause" to "Pause"))
    assertEquals("Episode 3 • 43% (3 MB/1.50 GB)\n1 queued", text)
    assertEquals(listOf("Pause", "Cancelar"), titles())
  }

  @Test
  fun anUpdateQueuedBeforeAnotherSessionTookOverIsIgnored() {
    // Captures the start for session "old" before session "new" takes over, then delivers it
    // afterwards with start id 3.
    js("update", mapOf("session" to "old", "number" to 1.0))
    val stale = shadowOf(app).nextStartedService
    val service = update("session" to "new")
    service.get().onStartCommand(stale, 0, 3)
    // The stale start makes the service stop itself, yet the notice keeps the new session's text,
    // and its button still reports session "new".
    assertTrue(shadowOf(service.get()).isStoppedBySelf)
    assertEquals("Episódio 3 • 43% (3 MB/1,50 GB)", text)
    tap(service, 0)
    assertEquals("new", events.single().second!!["session"])
  }

  @Test
  fun pauseReachesJavaScriptAndSwapsTheButton() {
    val service = update()
    tap(service, 0)
    // A tap sends exactly one onDownloadAction event, which carries the action, the session and
    // the episode.
    assertEquals(listOf("onDownloadAction" to mapOf("action" to "pause", "session" to "s1", "episodeId" to "e1")), events)
    assertEquals(listOf("Continuar", "Cancelar"), titles())
    tap(service, 1)
    assertEquals("cancel", events.last().second!!["action"])
    // Cancel is reported, but the buttons keep the paused state set by the earlier tap.
    assertEquals(listOf("Continuar", "Cancelar"), titles())
  }

  @Test
  fun buttonsOfAnotherEpisodeAreIgnoredAndWithoutAListenerTheNoticeGoes() {
    val service = update()
    // Episode e0 does not match the shown e1, so this pause sends no event and leaves the buttons
    // as they were.
    service.get().onStartCommand(Intent(app, DownloadNotificationService::class.java).setAction("com.belrivik.downloads.pause")
        .putExtra("session", "s1").putExtra("episodeId", "e0"), 0, 2)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf<Any>(), events)
    assertEquals(listOf("Pausar", "Cancelar"), titles())
    // With no listener set, a tap removes the notice and sends nothing.
    DownloadActions.listener = null
    tap(service, 0)
    assertNull(notice)
    assertEquals(listOf<Any>(), events)
  }

  @Test
  fun finishPostsTheCompletionNoticeForTheOwnerOnly() {
    update()
    // Arguments are the session, title, number and an id that ends up in the offline link; session
    // s2 is not the owner, so nothing changes.
    js("finish", "s2", "Dark Love", 3.0, "r9")
    assertEquals("Episódio 3 • 43% (3 MB/1,50 GB)", text)
    js("finish", "s1", "Dark Love", 3.0, "r9")
    assertEquals("Episódio 3 • Download concluído", text)
    assertEquals("belrivik://offline/r9", shadowOf(notice!!.contentIntent).savedIntent.dataString)
    // The completion notice is no longer ongoing, so the user can dismiss it.
    assertTrue(notice!!.flags and Notification.FLAG_ONGOING_EVENT == 0)
  }

  @Test
  fun clearStopsTheServiceForTheOwnerOnly() {
    update()
    // A clear from a session that does not own the notice is ignored.
    js("clear", "s2")
    assertNotNull(notice)
    js("clear", "s1")
    assertNull(notice)
    assertEquals(DownloadNotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
  }

  @Test
  fun theTimeLimitTellsJavaScriptToStopThenClears() {
    val service = update()
    // Simulates Android's foreground time limit for a data-sync service: JavaScript is told to
    // stop, then the notice is removed.
    service.get().onTimeout(1, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("stop", events.single().second!!["action"])
    assertNull(notice)
  }

  @Test
  fun teardownDropsOnlyItsOwnListenerAndStopsTheService() {
    // A listener set after the module's own one must survive the module's teardown.
    val newer: (Map<String, Any>) -> Unit = {}
    DownloadActions.listener = newer
    host.destroy()
    assertSame(newer, DownloadActions.listener)
    assertNotNull(shadowOf(app).nextStoppedService)
    // Restarting the host creates the module again, which sets its own listener; this second
    // teardown then clears it.
    host.start("main")
    host.destroy()
    assertNull(DownloadActions.listener)
  }
}
