package com.tortenex.common.core;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injects the router's @Autowired fields, sets the layout of getLayoutId, then runs initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean created;

    public abstract int getLayoutId();

    public void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(getLayoutId());
        created = true;
        initData();
    }

    @Override
    protected void onDestroy() {
        created = false;
        super.onDestroy();
    }

    /**
     * True from onCreate until onDestroy.
     */
    public boolean isCreated() {
        return created;
    }

    /**
     * Draws the layout behind the status bar when fullScreen is set; dark icons when lightBar is.
     */
    public void setSystemBarStyle(boolean fullScreen, boolean lightBar) {
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (lightBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
