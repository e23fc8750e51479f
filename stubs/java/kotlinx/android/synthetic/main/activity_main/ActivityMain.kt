/*
 * Stand-in for the kotlinx.android.synthetic view properties of layout activity_main (the Kotlin
 * Android Extensions plugin no longer runs): each property finds the layout's view by its id.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.torsazo.assistant.R
import com.torsazo.assistant.ui.main.MainViewPager

val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.nav_view: NavigationView get() = findViewById(R.id.nav_view)
val Activity.pager: MainViewPager get() = findViewById(R.id.pager)
val Activity.title_icon: ImageView get() = findViewById(R.id.title_icon)
val Activity.helpview: View get() = findViewById(R.id.helpview)
val Activity.help_entry: ImageView get() = findViewById(R.id.help_entry)
val Activity.recreation_ll: LinearLayout get() = findViewById(R.id.recreation_ll)
val Activity.help_ll: LinearLayout get() = findViewById(R.id.help_ll)
val Activity.dialogue_ll: LinearLayout get() = findViewById(R.id.dialogue_ll)
val Activity.device_ll: LinearLayout get() = findViewById(R.id.device_ll)
val Activity.privacy_policy: TextView get() = findViewById(R.id.privacy_policy)
val Activity.user_agreement: TextView get() = findViewById(R.id.user_agreement)
