/*
 * Bridges JavaScript download code to DownloadNotificationService through an Expo module.
 * JavaScript calls update, finish and clear to drive notifications for each session. Actions
 * passed to the shared DownloadActions.listener come back to JavaScript as onDownloadAction
 * events. The listener is set when the module is created and removed when it is destroyed, and the
 * service is then stopped.
 */
package com.belrivik.downloads

import android.content.Intent
import android.os.Build
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class DarkLoveDownloadsModule : Module() {
    /**
     * Kept as one stored lambda so that OnDestroy can check whether the shared slot still holds
     * this module's listener.
     */
    private val listener: (Map<String, Any?>) -> Unit = {
        sendEvent("onDownloadAction", it)
    }

    override fun definition() = ModuleDefinition {
        Name("DarkLoveDownloads")
        Events("onDownloadAction")

        OnCreate {
            DownloadActions.listener = listener
        }

        OnDestroy {
            // Clears the slot only if no newer module instance has replaced it.
            if (DownloadActions.listener == listener) DownloadActions.listener = null
            appContext.reactContext?.let {
                it.stopService(Intent(it, DownloadNotificationService::class.java))
            }
        }

        // Does nothing when no React context is attached, and finish and clear do the same.
        AsyncFunction("update") { notice: DownloadNotice ->
            val context = appContext.reactContext ?: return@AsyncFunction
            val intent = Intent(context, DownloadNotificationService::class.java).apply {
                action = DownloadNotificationService.UPDATE
                putExtra("session", notice.session)
                putExtra("episodeId", notice.episodeId)
                putExtra("title", notice.title)
                putExtra("number", notice.number)
                putExtra("progress", notice.progress)
                putExtra("written", notice.written)
                putExtra("total", notice.total)
                putExtra("paused", notice.paused)
                putExtra("queued", notice.queued)
            }
            // Passes language and labels through prepare instead of the intent, before the service
            // starts.
            DownloadNotificationService.prepare(
                context, notice.session, notice.language, notice.labels)
            // From API 26 on, the service is started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        AsyncFunction("finish") { session: String, title: String, number: Int, requestId: String ->
            val context = appContext.reactContext ?: return@AsyncFunction
            DownloadNotificationService.finish(context, session, title, number, requestId)
        }

        AsyncFunction("clear") { session: String ->
            val context = appContext.reactContext ?: return@AsyncFunction
            DownloadNotificationService.clear(context, session)
        }
    }
}
