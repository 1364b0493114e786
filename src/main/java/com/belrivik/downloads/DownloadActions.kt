/*
 * Passes notification button actions to a single listener, always on the main thread.
 */
package com.belrivik.downloads

import android.os.Handler
import android.os.Looper

object DownloadActions {
  @Volatile var listener: ((Map<String, Any>) -> Unit)? = null

  fun emit(action: String, session: String, episode: String) {
    // The listener is read when the posted block runs, so a listener removed in between receives
    // nothing.
    Handler(Looper.getMainLooper()).post {
      listener?.invoke(mapOf("action" to action, "session" to session, "episodeId" to episode))
    }
  }
}
