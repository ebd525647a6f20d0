package com.example.onetwenty

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import app.widget.GlucoseWidgetRenderer

import java.util.concurrent.TimeUnit

class GlucoseWidgetProvider : AppWidgetProvider() {

    companion object {
        @JvmStatic
        fun updateAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, GlucoseWidgetProvider::class.java))
            updateWidgets(context, appWidgetManager, ids)
        }

        private fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
            // The stored data is read once and drawn into every widget.
            val data = GlucoseWidgetRenderer.loadWidgetData(context)
            for (appWidgetId in appWidgetIds) {
                val views = RemoteViews(context.packageName, R.layout.glucose_widget)
                GlucoseWidgetRenderer.bindViews(context, views, data)
                GlucoseWidgetRenderer.bindGraph(context, views, data)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetManager, appWidgetIds)
        val request = PeriodicWorkRequest.Builder(WidgetUpdateWorker::class.java, 15, TimeUnit.MINUTES).build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("widget_update", ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
