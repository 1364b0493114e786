/*
 * Foreground service that shows one ongoing notification for the active download and passes its
 * pause, resume and cancel buttons back to the app. The companion keeps the shared state: prepare
 * names the owner session, sets language and labels, and creates the channel. UPDATE intents from
 * that owner refill the instance fields and redraw. Button intents must match the stored session
 * and episode before they are sent through DownloadActions. clear and finish remove the
 * notification, and finish posts a tappable completion notice in its place.
 */
package com.belrivik.downloads

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.ceil

class DownloadNotificationService : Service() {
  private var session = ""
  private var episode = ""
  private var title = ""
  private var number = 0
  private var progress = 0.0
  private var written = 0.0
  private var total = 0.0
  private var paused = false
  private var queued = 0

  companion object {
    const val UPDATE = "com.belrivik.downloads.UPDATE"
    private const val CHANNEL = "offline-downloads-v1"
    private const val ID = 7701
    /**
     * Only the session stored here may update, clear or finish; prepare sets it and clear empties
     * it.
     */
    @Volatile private var owner = ""
    /**
     * A weak reference, so the companion does not keep a destroyed service alive.
     */
    private var instance = WeakReference<DownloadNotificationService?>(null)
    @Volatile private var language = "pt-BR"
    @Volatile private var labels = mapOf<String, String>()
    /**
     * A missing key falls back to the built-in text, for example label("pause", "Pausar") with
     * empty labels gives "Pausar".
     */
    private fun label(key: String, fallback: String) = labels[key] ?: fallback

    /**
     * Must run before any UPDATE is sent, because onStartCommand stops any update whose session
     * differs from owner.
     */
    fun prepare(context: Context, session: String, language: String = "pt-BR", labels: Map<String, String> = mapOf()) {
      owner = session
      Companion.language = language
      Companion.labels = labels
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL, label("channel", "Downloads de episódios"), NotificationManager.IMPORTANCE_LOW).apply {
          description = label("channelDescription", "Progresso dos downloads, pausa e cancelamento")
          setShowBadge(false)
        })
      }
    }

    fun clear(context: Context, session: String) {
      if (owner != session) return
      // Removes the foreground notification from the running instance before stopping it.
      instance.get()?.apply { stopForeground(Service.STOP_FOREGROUND_REMOVE); stopSelf() }
      context.stopService(Intent(context, DownloadNotificationService::class.java))
      context.getSystemService(NotificationManager::class.java).cancel(ID)
      owner = ""
    }

    fun finish(context: Context, session: String, title: String, number: Int, request: String) {
      // A call from any other session does nothing.
      if (owner != session) return
      // clear empties owner, so owner is set again at the end to let this session clear the
      // completion notice later.
      clear(context, session)
      val builder = NotificationCompat.Builder(context, CHANNEL)
        .setSmallIcon(R.drawable.darklove_download_notification)
        .setContentTitle(title)
        .setContentText("${label("episode", "Episódio")} $number • ${label("complete", "Download concluído")}")
        .setContentIntent(open(context, "belrivik://offline/$request"))
        .setAutoCancel(true)
        .setSilent(true)
        .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
      // A SecurityException from notify is ignored, so finish still completes and restores owner.
      try { context.getSystemService(NotificationManager::class.java).notify(ID, builder.build()) } catch (_: SecurityException) {}
      owner = session
    }

    private fun open(context: Context, url: String): PendingIntent {
      // Reuses the app's launch intent as a VIEW of the given URL, and SINGLE_TOP with CLEAR_TOP
      // brings an existing activity forward.
      val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        .apply { action = Intent.ACTION_VIEW; data = Uri.parse(url); addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) }
      return PendingIntent.getActivity(context, 7700, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
  }

  override fun onCreate() {
    super.onCreate()
    instance = WeakReference(this)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val manager = getSystemService(NotificationManager::class.java)
      manager.createNotificationChannel(NotificationChannel(CHANNEL, label("channel", "Downloads de episódios"), NotificationManager.IMPORTANCE_LOW).apply {
        description = label("channelDescription", "Progresso dos downloads, pausa e cancelamento")
        setShowBadge(false)
      })
    }
  }

  override fun onBind(intent: Intent?): IBinder? = null

  /**
   * When the system ends the foreground time, the app is told to stop this episode before the
   * notification is removed.
   */
  override fun onTimeout(startId: Int, fgsType: Int) {
    DownloadActions.emit("stop", session, episode)
    clear(this, session)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent?.action == UPDATE) {
      // An update from a session that is not the owner stops only this start request and leaves
      // the stored session as it is.
      val from = intent.getStringExtra("session").orEmpty()
      if (owner != from) { stopSelf(startId); return START_NOT_STICKY }
      session = from
      episode = intent.getStringExtra("episodeId").orEmpty()
      // A missing title falls back to "Dark Love".
      title = intent.getStringExtra("title") ?: "Dark Love"
      number = intent.getIntExtra("number", 0)
      progress = intent.getDoubleExtra("progress", 0.0)
      written = intent.getDoubleExtra("written", 0.0)
      total = intent.getDoubleExtra("total", 0.0)
      paused = intent.getBooleanExtra("paused", false)
      queued = intent.getIntExtra("queued", 0)
      show()
      return START_NOT_STICKY
    }
    // Button intents carry the session and episode current when the notification was built, so one
    // for another episode is ignored.
    if (intent == null || intent.getStringExtra("session") != session || intent.getStringExtra("episodeId") != episode) return START_NOT_STICKY
    // For example, "com.belrivik.downloads.pause" becomes "pause".
    val action = intent.action?.substringAfterLast('.') ?: ""
    if (action !in listOf("pause", "resume", "cancel")) return START_NOT_STICKY
    // With no listener, no one could act on the button, so the notification is removed instead.
    if (DownloadActions.listener == null) { clear(this, session); return START_NOT_STICKY }
    // Pause and resume redraw at once with the new state; cancel does not redraw and leaves
    // removal to the app.
    if (action != "cancel") { paused = action == "pause"; show() }
    DownloadActions.emit(action, session, episode)
    return START_NOT_STICKY
  }

  override fun onDestroy() {
    if (instance.get() === this) instance.clear()
    super.onDestroy()
  }

  private fun action(name: String): PendingIntent {
    val intent = Intent(this, DownloadNotificationService::class.java).apply {
      action = "com.belrivik.downloads.$name"
      putExtra("session", session)
      putExtra("episodeId", episode)
    }
    // Each action name gets its own request code, so the pause, resume and cancel intents keep
    // separate extras.
    return PendingIntent.getService(this, name.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
  }

  private fun show() {
    // Progress is clamped first; for example 0.457 gives 45 and 1.3 gives 100.
    val percent = (progress.coerceIn(0.0, 1.0) * 100).toInt()
    // Paused takes priority; otherwise sizes are shown only once the total is known.
    val detail = when {
      paused -> label("paused", "Pausado")
      total > 0 -> "$percent% (${bytes(written)}/${bytes(total)})"
      else -> label("preparing", "Preparando download…")
    }
    val notification = NotificationCompat.Builder(this, CHANNEL)
      .setSmallIcon(R.drawable.darklove_download_notification)
      .setContentTitle(title)
      .setContentText("${label("episode", "Episódio")} $number • $detail${if (queued > 0) "\n$queued ${label("queue", "na fila")}" else ""}")
      .setStyle(NotificationCompat.BigTextStyle().bigText("${label("episode", "Episódio")} $number • $detail${if (queued > 0) "\n$queued ${label("queue", "na fila")}" else ""}"))
      .setProgress(100, percent, total <= 0 && !paused)
      .setColor(0x71EB)
      .setOnlyAlertOnce(true)
      .setSilent(true)
      .setShowWhen(false)
      .setOngoing(true)
      .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
      .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
      .setContentIntent(open(this, "belrivik://downloads"))
      .addAction(0, if (paused) label("resume", "Continuar") else label("pause", "Pausar"), action(if (paused) "resume" else "pause"))
      .addAction(0, label("cancel", "Cancelar"), action("cancel"))
      .build()
    // From Android Q on, the data-sync type is passed with the foreground start.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) startForeground(ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    else {
      @Suppress("DEPRECATION")
      startForeground(ID, notification)
    }
  }

  /**
   * Decimal units: 1,500,000,000 gives "1.50 GB", formatted in the stored language, so pt-BR shows
   * "1,50 GB". Smaller values round up, so 2,500,000 gives "3 MB".
   */
  private fun bytes(value: Double) = if (value >= 1_000_000_000) String.format(Locale.forLanguageTag(language), "%.2f GB", value / 1_000_000_000) else "${ceil(value / 1_000_000).toInt()} MB"
}
