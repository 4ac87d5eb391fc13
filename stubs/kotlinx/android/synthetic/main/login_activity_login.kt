// Stands in for the kotlin-android-extensions plugin's generated accessors of layout
// login_activity_login (the plugin does not load into kotlin-maven-plugin).
package kotlinx.android.synthetic.main.login_activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.tortenex.login.R

/**
 * Each access runs findViewById again, unlike the plugin's Activity accessors, which keep found
 * views in a per-activity cache.
 */
val Activity.phone_edit: EditText get() = findViewById(R.id.phone_edit)
val Activity.pwd_edit: EditText get() = findViewById(R.id.pwd_edit)
val Activity.vcode_edit: EditText get() = findViewById(R.id.vcode_edit)
val Activity.send_vcode_btn: TextView get() = findViewById(R.id.send_vcode_btn)
val Activity.tv_forget_pwd: TextView get() = findViewById(R.id.tv_forget_pwd)
val Activity.login_btn: Button get() = findViewById(R.id.login_btn)
val Activity.phone_login_btn: TextView get() = findViewById(R.id.phone_login_btn)
val Activity.wx_login_btn: TextView get() = findViewById(R.id.wx_login_btn)
val Activity.qq_login_btn: TextView get() = findViewById(R.id.qq_login_btn)
val Activity.agreement_content: TextView get() = findViewById(R.id.agreement_content)
