// Stands in for the kotlin-android-extensions plugin's generated accessors of layout
// main_fragment_home (the plugin does not load into kotlin-maven-plugin), in their Fragment form.
package kotlinx.android.synthetic.main.main_fragment_home

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.tortenex.common.view.banner.Banner
import com.tortenex.ntmu.R
import com.tortenex.user.widget.DeltaIndicator

val Fragment.banner: Banner get() = view!!.findViewById(R.id.banner)
val Fragment.content_vp: ViewPager get() = view!!.findViewById(R.id.content_vp)
val Fragment.tab_layout: DeltaIndicator get() = view!!.findViewById(R.id.tab_layout)
val Fragment.create_chat_btn: TextView get() = view!!.findViewById(R.id.create_chat_btn)
val Fragment.search_btn: TextView get() = view!!.findViewById(R.id.search_btn)
