/*
 * Data binding component built from a Context, with no members of its own.
 */
package com.android.example.github.binding

import android.content.Context
import androidx.databinding.DataBindingComponent

class TDataBindingComponent(context: Context) : DataBindingComponent
