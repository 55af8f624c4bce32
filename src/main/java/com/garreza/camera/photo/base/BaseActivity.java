/*
 * Base for the app's activities: onCreate prepares the window and status bar, inflates the layout
 * a subclass names through getLayoutId, binds ButterKnife views, then hands over to init, and
 * onDestroy releases those bindings. Two helpers pass single-permission requests and checks to the
 * shared PermissionHelper.
 */
package com.garreza.camera.photo.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garreza.camera.photo.util.PermissionHelper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * requestWindowFeature only works before any content is set, so onCreate calls this ahead of
     * setContentView, and a failure here is only logged. On API 21 and up the status bar gets a
     * fixed colour; API 19 and 20 lack setStatusBarColor and get a translucent status bar instead.
     */
    private void initStatusBar() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.parseColor("#2D3E50"));
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    /**
     * The single permission is wrapped in a one-element array and sent with request code 0.
     */
    public void requestPermission(String permission, PermissionHelper.PermissionCallback callback) {
        PermissionHelper.getInstance().requestPermissions(this, new String[]{permission}, 0, callback);
    }

    public boolean hasPermission(String permission) {
        return PermissionHelper.getInstance().hasPermission(permission);
    }

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();

        setContentView(getLayoutId());
        // Binding must follow setContentView so the views exist, and must come before init so
        // subclasses can use them.
        unbinder = ButterKnife.bind(this);

        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
