/*
 * Property delegate for a Fragment that holds a value until the fragment's lifecycle reaches
 * ON_DESTROY, then drops it.
 */
package com.torsazo.assistant.util.binding

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(private val fragment: Fragment) {
    private var _value: T? = null

    init {
        // Fragment 销毁时清空 value
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Tied to the fragment's own lifecycle, not its view lifecycle.
                _value = null
            }
        })
    }

    /**
     * Throws if read before any set, or after destroy has cleared it.
     */
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T = _value
            ?: throw IllegalStateException("should never call auto-cleared-value get " +
                    "when it might not be available")

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }
}
