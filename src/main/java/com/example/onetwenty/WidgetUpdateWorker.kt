/*
 * Runs as a WorkManager background job that reads an access token and tenant slug from Flutter's
 * shared preferences, fetches entries over HTTP, and writes a summary of the first entry back into
 * the same preferences for the home-screen widget. The first array element is taken as the latest
 * reading; its value, trend arrow, relative time and a Low/High/Normal status are derived, plus a
 * history of up to 12 positive values. Missing credentials or an empty array end with success; a
 * non-200 response or any exception asks WorkManager to retry.
 * GlucoseWidgetProvider.updateAllWidgets is called only after the preferences commit.
 */
package com.example.onetwenty

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

class WidgetUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        /**
         * Returns "Just now" for an empty or unparseable string or an age under one minute, whole
         * minutes for under an hour (e.g. 150000 ms gives "2m ago"), and otherwise the clock time
         * in the device zone on a 12-hour clock.
         */
        fun formatTimeAgo(dateString: String): String {
            if (dateString.isEmpty()) return "Just now"
            return try {
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                // Strips fractional seconds, e.g. "T08:05:30.123Z" becomes "T08:05:30Z", and gives
                // a time with no Z or ±hh:mm offset a Z, so it is read as UTC. A given offset applies.
                val cleaned = dateString
                    .replace(Regex("\\.[0-9]+"), "")
                    .replace(Regex("(:\\d{2}:\\d{2})$"), "$1Z")
                val time = format.parse(cleaned)?.time ?: return "Just now"
                // A time in the future gives a negative diff, which falls into the "Just now"
                // branch.
                val diff = System.currentTimeMillis() - time
                when {
                    diff < 60_000 -> "Just now"
                    diff < 3_600_000 -> "${diff / 60_000}m ago"
                    else -> {
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = time
                        cal.timeZone = TimeZone.getDefault()
                        val h = cal.get(Calendar.HOUR)
                        // Calendar.HOUR is 0 for both noon and midnight, so 0 is shown as 12.
                        val hour = if (h == 0) 12 else h
                        val min = String.format("%02d", cal.get(Calendar.MINUTE))
                        val ampm = if (cal.get(Calendar.AM_PM) == Calendar.PM) "PM" else "AM"
                        "$hour:$min $ampm"
                    }
                }
            } catch (_: Exception) { "Just now" }
        }

        /**
         * Any name not listed, including an empty one, yields an empty string, so no arrow is
         * shown.
         */
        fun directionToArrow(dir: String): String = when (dir) {
            "DoubleUp" -> "⇈"
            "SingleUp" -> "↑"
            "FortyFiveUp" -> "↗"
            "Flat" -> "→"
            "FortyFiveDown" -> "↘"
            "SingleDown" -> "↓"
            "DoubleDown" -> "⇊"
            else -> ""
        }
    }

    override fun doWork(): Result {
        val ctx = applicationContext
        return try {
            // Keys carry the "flutter." prefix that the Flutter shared_preferences plugin uses in
            // this preferences file.
            val prefs = ctx.getSharedPreferences("FlutterSharedPreferences", Context.MODE_MULTI_PROCESS)
            val token = prefs.getString("flutter.access_token", null)
            val tenantSlug = prefs.getString("flutter.tenant_slug", null)

            // A missing login is not treated as a failure: returning success avoids retries until
            // the next scheduled run.
            if (token.isNullOrEmpty() || tenantSlug.isNullOrEmpty()) {
                Log.d("WidgetUpdateWorker", "No auth token or tenant slug, skipping")
                return Result.success()
            }

            // Fetch entries from API
            val baseUrl = prefs.getString("flutter.api_base_url", null) ?: "https://$tenantSlug.tenant-api.example"
            val url = URL("$baseUrl/api/v1/entries")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Authorization", "Bearer $token")
            conn.connectTimeout = 10000
            conn.readTimeout = 10000

            val responseCode = conn.responseCode
            // Any status other than 200, including other 2xx codes, is treated as transient and
            // retried.
            if (responseCode != 200) {
                Log.w("WidgetUpdateWorker", "API returned $responseCode")
                conn.disconnect()
                return Result.retry()
            }

            val reader = BufferedReader(InputStreamReader(conn.inputStream))
            // The finally block closes the reader and disconnects even if reading throws; that
            // exception then reaches the outer catch and leads to a retry.
            val response = try {
                reader.readText()
            } finally {
                reader.close()
                conn.disconnect()
            }

            val entries = JSONArray(response)
            if (entries.length() == 0) {
                Log.d("WidgetUpdateWorker", "No entries returned")
                return Result.success()
            }

            val latest = entries.getJSONObject(0)
            val value = latest.optInt("sgv", 0)
            val direction = latest.optString("direction", "")
            // Prefers sysTime, then dateString, then an empty string, which formatTimeAgo reports
            // as "Just now".
            val dateStr = latest.optString("sysTime", latest.optString("dateString", ""))
            val trendArrow = directionToArrow(direction)
            val timeAgo = formatTimeAgo(dateStr)

            // Get thresholds
            val configStr = prefs.getString("flutter.widget_config", null)
            var lowThreshold = 70
            var highThreshold = 180
            if (configStr != null) {
                try {
                    val config = JSONObject(configStr)
                    // Each threshold keeps its default if its key is missing; malformed JSON
                    // leaves both at 70 and 180.
                    lowThreshold = config.optInt("lowThreshold", 70)
                    highThreshold = config.optInt("highThreshold", 180)
                } catch (_: Exception) {}
            }

            val glucoseLevel = value.toString().toIntOrNull() ?: 0
            val status = when {
                // A value of 0 means no reading and counts as Normal rather than Low; with the
                // defaults, 65 is Low, 180 is High and 120 is Normal.
                glucoseLevel > 0 && glucoseLevel < lowThreshold -> "Low"
                glucoseLevel >= highThreshold -> "High"
                else -> "Normal"
            }

            // Build history (latest 12 values, oldest first)
            val history = mutableListOf<Double>()
            val count = minOf(entries.length(), 12)
            for (i in 0 until count) {
                val v = entries.getJSONObject(i).optDouble("sgv", 0.0)
                // Non-positive readings are skipped, so the history may hold fewer than count
                // values.
                if (v > 0) history.add(v)
            }
            // Entries are read as newest first, matching the latest reading being taken from index
            // 0.
            history.reverse() // oldest first

            // commit writes synchronously, so the values are stored before the widgets are told to
            // refresh.
            prefs.edit()
                .putString("flutter.widget_glucose_value", value.toString())
                .putString("flutter.widget_glucose_trend", trendArrow)
                .putString("flutter.widget_glucose_time", timeAgo)
                .putString("flutter.widget_glucose_status", status)
                .putString("flutter.widget_glucose_history", JSONArray(history).toString())
                .commit()

            Log.d("WidgetUpdateWorker", "Widget data updated: $value $trendArrow ($status)")
            GlucoseWidgetProvider.updateAllWidgets(ctx)
            Result.success()
        } catch (e: Exception) {
            Log.e("WidgetUpdateWorker", "Worker failed", e)
            Result.retry()
        }
    }
}
