/*
 * Record that carries one download's notification state, including size, queue count, language and
 * labels.
 */
package com.belrivik.downloads

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class DownloadNotice : Record {
  @Field var session = ""
  @Field var episodeId = ""
  @Field var number = 0
  @Field var title = ""
  @Field var progress = 0.0
  @Field var written = 0.0
  @Field var total = 0.0
  @Field var paused = false
  @Field var queued = 0
  /**
   * Labels default to empty, so the service's built-in texts are used.
   */
  @Field var language = "pt-BR"
  @Field var labels = mapOf<String, String>()
}
