/*
 * Runs the settings tab. It shows either a signed-in header (avatar and name) or a sign-in prompt,
 * depending on whether the account provider holds a token, and it hides or restyles sections for
 * OEM and local-login modes. Click listeners are attached once the view exists; they open the
 * settings, help, feedback and account screens, and fragment arguments can jump straight to one of
 * them. The avatar goes through loadHeadIcon, which shows a default image, then a cached file,
 * then asks HeadIconLoader to download a URL whose answer arrives in setHeadBitmap; both paths
 * crop through makeCircleBitmap.
 */
package com.mm.android.phone.kotlin

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.base.config.DeviceTaskLauncher
import com.mm.android.base.headicon.HeadIconLoader
import com.mm.android.base.utils.AppUtils
import com.mm.android.base.utils.PathUtils
import com.mm.android.base.views.CommonWebViewActivity
import com.mm.android.base.views.SplashCountrySelectActivity
import com.mm.android.dahua.utility.LogHelper
import com.mm.android.direct.gdmssphone.R
import com.mm.android.messagemodule.phone.PersonMessageActivity
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent
import com.mm.android.mobilecommon.eventbus.event.BaseEvent
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle
import com.mm.android.mobilecommon.utils.BitmapHelper
import com.mm.android.mobilecommon.utils.CommonHelper
import com.mm.android.phone.account.UserAccountInfoActivity
import com.mm.android.phone.more.PasswordSettingActivity
import com.mm.android.provider.AppSessionManager as ProviderManager
import com.mm.android.usermodule.constants.UserModuleConstants
import com.mm.buss.commonmodule.device.DeviceTask.DeviceTaskListener
import com.nostra13.universalimageloader.core.download.ImageDownloader

import java.io.File
import java.util.Locale

import org.jetbrains.anko.onClick

import me.weyye.hipermission.HiPermission

/**
 * Implements HeadIconListener so that HeadIconLoader.load(this, url) in loadHeadIcon can deliver
 * the downloaded avatar back to setHeadBitmap.
 */
class UniSettingFragment :
    BaseFragment(),
    HeadIconLoader.HeadIconListener {
    /**
     * Callback from HeadIconLoader; the downloaded avatar is cropped to the same 400x400 circle
     * used for the cached file. The safe-call on view skips the update if the fragment's view has
     * already been destroyed.
     */
    override fun setHeadBitmap(bitmap: Bitmap?) {
        val circleBitmap = makeCircleBitmap(bitmap!!)
        view?.findViewById<ImageView>(R.id.logined_icon)?.setImageBitmap(circleBitmap)
    }

    /**
     * The base class handles the event first. Anything that is not a DMSSCommonEvent returns
     * early, and only USER_HEAD_IMG_UPDATE triggers a reload, so an avatar changed elsewhere shows
     * up without waiting for onResume.
     */
    override fun onMessageEvent(event: BaseEvent?) {
        super.onMessageEvent(event)
        val ncEvent = if (event is DMSSCommonEvent) event else return
        when (ncEvent.code) {
            DMSSCommonEvent.USER_HEAD_IMG_UPDATE -> {
                loadHeadIcon()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.mm.android.direct.mclarenphone.R.layout.uni_setting_layout, null)
    }

    /**
     * Listeners are attached here rather than in onCreateView because setupClickListeners uses
     * requireView(), which throws until onCreateView has returned a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupClickListeners()
    }

    /**
     * Recomputes the whole layout on each resume, so signing in or out on another screen is
     * reflected when the user returns.
     */
    override fun onResume() {
        super.onResume()

        val accountProvider = ProviderManager.getAccountProvider()

        // A non-empty token is the only test for being signed in. Null and "" both count as signed
        // out and show the sign-in prompt instead of the account header.
        val showLoginedLayout = !accountProvider.token().isNullOrEmpty()

        requireView().findViewById<RelativeLayout>(R.id.logined_layout).apply {
            visibility = if (!showLoginedLayout) View.GONE else View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.logining_layout).apply {
            visibility = if (!showLoginedLayout) View.VISIBLE else View.GONE
        }
        val userInfo = accountProvider.userInfo
        val name = if (TextUtils.isEmpty(userInfo.nickName)) userInfo.email else userInfo.nickName
        requireView().findViewById<TextView>(R.id.logined_name).apply {
            text = if (!showLoginedLayout) "" else name
        }
        requireView().findViewById<LinearLayout>(R.id.wifi_check_tool).apply {
            visibility = if (!showLoginedLayout) View.GONE else View.VISIBLE
        }
        requireView().findViewById<View>(R.id.local_config_view).apply {
            visibility = if (!showLoginedLayout) View.GONE else View.VISIBLE
        }
        // Runs after the token-based toggling, so in builds without cloud accounts both the header
        // and the sign-in prompt stay hidden whatever the token says.
        if (!OEMMoudle.instance().isNeedCloudAccount()) {
            requireView().findViewById<RelativeLayout>(R.id.logined_layout).apply {
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.logining_layout).apply {
                visibility = View.GONE
            }
        }
        val isLocal = "DMSS" == "EasyViewerLite"
                || "DMSS" == "Lite"
                || ProviderManager.getDMSSLocalDataProvider().isLocalLogin()
        // Not local: the title bar is hidden and the login area shown, and local_config gets the
        // top-rounded background because it sits directly under the login area. Local: the title
        // shows the common settings string without a back image, and local_config uses the plain
        // list background.
        if (!isLocal) {
            requireView().findViewById<View>(R.id.title).apply {
                visibility = View.GONE
            }
            requireView().findViewById<RelativeLayout>(R.id.login_area).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.local_config).setBackgroundResource(com.mm.android.direct.mclarenphone.R.drawable.cameralist_list_bg_top_radius_selector)


        } else {
            requireView().findViewById<View>(R.id.title).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.title_left_image).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.title_center).setText(com.mm.android.mobilecommon.R.string.common_setting)

            requireView().findViewById<RelativeLayout>(R.id.login_area).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.local_config).setBackgroundResource(com.mm.android.mobilecommon.R.drawable.cameralist_list_bg_selector)
        }
        if (OEMMoudle.instance().isCustomVersion()) {
            requireView().findViewById<TextView>(R.id.help_des).text = getString(com.mm.android.mobilecommon.R.string.fun_help)
        }

        // Called last so the avatar is refreshed after the header visibility has been settled.
        loadHeadIcon()
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 124 is handled; a null result Intent is dropped without showing a
        // dialog.
        if (requestCode == 124) {
            data?.let { networkMsg ->
                handleScanResult(networkMsg)
            }
        }
    }

    /**
     * Shows a progress dialog and passes the "result" extra with the fixed "DMSS" tag to
     * DeviceTaskLauncher. The listener always closes the dialog. Result 1 toasts success; any
     * other value toasts the failure text with the message in parentheses, e.g.
     * "<failed>(timeout)".
     */
    private fun handleScanResult(networkMsg: Intent?) {
        networkMsg?.let {
            showProgressDialog(com.mm.android.direct.mclarenphone.R.layout.common_progressdialog_layout)
            DeviceTaskLauncher.startDeviceTask(
                object : DeviceTaskListener {
                    override fun onResult(
                        result: Int,
                        message: String?,
                    ) {
                        dissmissProgressDialog()
                        if (result == 1) {
                            toast(com.mm.android.mobilecommon.R.string.more_reset_request_success, 20000)
                        } else {
                            val errorDes = getString(com.mm.android.mobilecommon.R.string.more_reset_request_failed) + "(" + message + ")"
                            toast(errorDes, 0)
                        }
                    }
                },
                it.getStringExtra("result"),
                "DMSS",
            )
        }
    }

    private fun setupClickListeners() {
        // Before opening the login screen, this reports the app id with the jail/root flag and
        // stores the login config. greenChannel() makes ARouter skip its interceptors for this
        // navigation, and "from"=0 is passed to the login activity.
        requireView().findViewById<Button>(R.id.logining_btn).onClick {
            ProviderManager.getAppProvider().getAppId().run {
                val jailOrRoot = AppUtils.getJailOrRoot(activity)
                ProviderManager.getReportProvider().report(
                    this, "phone", "", "", "", jailOrRoot, 1,
                )
            }
            ProviderManager.getAppProvider().saveLoginConfig(UserModuleConstants.LOGIN_CONFIG_KEY, UserModuleConstants.LOGIN_CONFIG_VALUE)

            ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                .withTransition(com.mm.android.direct.mclarenphone.R.anim.activity_right, com.mm.android.direct.mclarenphone.R.anim.activity_left)
                .withInt("from", 0).greenChannel().navigation(activity)
        }
        requireView().findViewById<ImageView>(R.id.logined_icon).onClick {
            goToActivity(Intent(context, UserAccountInfoActivity::class.java).putExtra("from", "0"))
        }
        requireView().findViewById<TextView>(R.id.logined_name).onClick {
            goToActivity(Intent(context, UserAccountInfoActivity::class.java).putExtra("from", "0"))
        }
        requireView().findViewById<LinearLayout>(R.id.local_config).onClick {
            goToActivity(Intent(context, UniLocalSettingActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.general_setting).onClick {
            goToActivity(Intent(context, UniGeneralSettingActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.sys_msg).onClick {
            goToActivity(Intent(context, PersonMessageActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.country_select_change).onClick {
            goToActivity(Intent(context, SplashCountrySelectActivity::class.java).putExtra("type", "Change"))
        }
        requireView().findViewById<LinearLayout>(R.id.pwd_protect).onClick {
            // Request code 1 is not handled by onActivityResult, so the returned result is
            // ignored.
            goToActivityForResult(Intent(context, PasswordSettingActivity::class.java), 1)
        }
        requireView().findViewById<LinearLayout>(R.id.help).onClick {
            // When the Flutter feature is enabled, the provider's activity class replaces the
            // native help list.
            if (ProviderManager.getDMSSMainProvider().isFlutterFunEnabled()) {
                goToActivity(Intent(context, ProviderManager.getFlutterFunProvider().getFunActivityClass()))
            } else {
                goToActivity(Intent(context, UniHelpListActivity::class.java))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.about).onClick {
            goToActivity(Intent(context, UniAboutActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.feed_back).onClick {
             openFeedback()
        }
        requireView().findViewById<LinearLayout>(R.id.more_func).onClick {
            goToActivity(Intent(context, UniMoreFuncActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.wifi_check_tool).onClick {
            goToActivity(Intent(context, ProviderManager.getDMSSDeviceAddProvider().getDeviceAddActivityClass()))
        }
        // 根据传入参数跳转到指定页面
        arguments?.run {
            // The -1 default means an absent key never navigates; only an explicit 1 opens general
            // settings immediately.
            if (getInt("general_goto", -1) == 1) {
                goToActivity(Intent(context, UniGeneralSettingActivity::class.java))
            }
            // The push-message check runs 300 ms later on a Handler bound to the calling (main)
            // thread's looper, so it is queued behind the fragment's startup work. getBoolean
            // defaults to false when "sys_push" is missing.
            Handler().postDelayed({
                if (getBoolean("sys_push")) {
                    goToActivity(Intent(context, PersonMessageActivity::class.java))
                }
            }, 300)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Page selected by openFeedback for Chinese-language devices; feedbackUrl below is used for
     * every other language.
     */
    private var feedbackUrlZh = "https://mobile.cloud.example/feedback/feedback.jsp?lang=cn"
    private var feedbackUrl = "https://mobile.cloud.example/feedback/feedback.jsp"

    //意见反馈
    protected fun openFeedback() {
        // getLanguage() returns only the language code, so zh_CN and zh_TW both match "zh" and get
        // the Chinese page.
        val language: String = Locale.getDefault().getLanguage()
        val currentFeedbackUrl =
            when (language) {
                "zh" -> feedbackUrlZh
                else -> feedbackUrl
            }

        val intent = Intent()
        intent.putExtra("URL", currentFeedbackUrl)
        // The title is passed as a string resource id, not as text, for CommonWebViewActivity to
        // resolve.
        intent.putExtra("title_center", com.mm.android.mobilecommon.R.string.fun_feedback)
        intent.putExtra("isFeedBack", true)
        intent.setClass(requireActivity(), CommonWebViewActivity::class.java)
        goToActivityForResult(intent, 1)
    }

    /**
     * Does nothing when signed out. Otherwise it first sets the default drawable so a previous
     * user's avatar is not left visible, then tries the local file, then the remote URL; a later
     * download replaces whatever the file step showed.
     */
    private fun loadHeadIcon() {
        val accountProvider = ProviderManager.getAccountProvider()
        if (!accountProvider.token().isNullOrEmpty()) {
            view?.findViewById<ImageView>(R.id.logined_icon)?.setImageResource(com.mm.android.mobilecommon.R.drawable.me_body_account)
            //	没有存储权限时使用默认头像
            if (HiPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val photoDir = PathUtils.getPhotoDir()
                // The cache file name is the lower-cased user id plus ".jpg"; e.g. id "12AB" looks
                // for "12ab.jpg" in the photo directory.
                val fileName = ProviderManager.getAccountProvider().userId().toString().toLowerCase() + ".jpg"
                val mPhotoFile = File(photoDir, fileName)
                if (mPhotoFile.exists()) {
                    LogHelper.d("blue", "mPhotoFile exist", null)
                    val mPhotoUri = ImageDownloader.Scheme.FILE.wrap(mPhotoFile.path)
                    if (!TextUtils.isEmpty(mPhotoUri)) {
                        BitmapHelper.getImage(mPhotoFile.path)?.let { it ->
                            val bitmap = makeCircleBitmap(it)
                            view?.findViewById<ImageView>(R.id.logined_icon)?.setImageBitmap(bitmap)
                        }
                    }
                } else {
                    // With no cached file, the provider's head-icon URL is cleared to "".
                    ProviderManager.getAccountProvider().setHeadIconUrl("")
                    LogHelper.d("blue", "mPhotoFile not exist", null)
                }
            }

            val userInfo = ProviderManager.getAccountProvider().userInfo
            val handleHeadImg = userInfo.headIconUrl
            LogHelper.d("blue", "handleHeadImg = $handleHeadImg", null)
            // startsWith("http") also accepts https URLs. The download only starts when
            // CommonHelper.isLoadPhoto() allows it, and its result comes back through
            // setHeadBitmap.
            if (CommonHelper.isLoadPhoto() && handleHeadImg.startsWith("http")) {
                LogHelper.d("blue", "handleHeadImg reload", null)
                HeadIconLoader.load(this@UniSettingFragment, handleHeadImg)
            }
        }
    }

    /**
     * Scales to 400x400 without keeping the aspect ratio (e.g. a 1200x800 photo is squashed), then
     * draws an opaque circle of radius 200 centred at (200,200) on a transparent bitmap.
     */
    fun makeCircleBitmap(bitmap: Bitmap): Bitmap {
        val desiredWidth = 400
        val desiredHeight = 400
        val newBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true)
        val b = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val r = newBitmap.width / 2f
        canvas.drawCircle(r, r, r, paint)
        // reset() clears the anti-alias flag and any other state before the xfermode is set.
        // SRC_IN keeps the photo only where the circle already has alpha, so the corners stay
        // transparent while the circle's edge stays smooth from the first anti-aliased draw.
        paint.reset()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(newBitmap, 0f, 0f, paint)
        return b
    }
}
