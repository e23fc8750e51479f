/*
 * Stand-in for the kotlinx.android.synthetic view properties of layout activity_select_auth (the
 * Kotlin Android Extensions plugin no longer runs): each property finds the layout's view by its id.
 */
package kotlinx.android.synthetic.main.activity_select_auth

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torsazo.assistant.R

val Activity.auth_list: RecyclerView get() = findViewById(R.id.auth_list)
val Activity.auth_device_list: RecyclerView get() = findViewById(R.id.auth_device_list)
val Activity.rvMusicAuthList: RecyclerView get() = findViewById(R.id.rvMusicAuthList)
val Activity.auth_device_tip_tv: TextView get() = findViewById(R.id.auth_device_tip_tv)
val Activity.auth_tip_list: RecyclerView get() = findViewById(R.id.auth_tip_list)
val Activity.txtGetReward: TextView get() = findViewById(R.id.txtGetReward)
