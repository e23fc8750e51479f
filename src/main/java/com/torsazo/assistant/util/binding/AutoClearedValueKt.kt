/*
 * Creates an auto-cleared delegate bound to the receiving fragment's lifecycle.
 */
package com.torsazo.assistant.util.binding

import androidx.fragment.app.Fragment

fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
