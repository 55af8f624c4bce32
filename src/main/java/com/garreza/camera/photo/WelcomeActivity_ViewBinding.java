/*
 * Binds WelcomeActivity's three layout fields from a source view through Butter Knife's Utils,
 * which throws when a view is missing or has the wrong type. unbind clears those fields again.
 */
package com.garreza.camera.photo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder{

    private WelcomeActivity target;

    public WelcomeActivity_ViewBinding(WelcomeActivity target,View source){
        this.target = target;
        target.mWelcomelayout =  Utils.findRequiredViewAsType(source, R.id.welcomelayout, "field 'mWelcomelayout'",RelativeLayout.class);
        target.mSplash =  Utils.findRequiredViewAsType(source, R.id.splash, "field 'mSplash'", FrameLayout.class);
        target.mWelcomeContainads =  Utils.findRequiredViewAsType(source, R.id.welcome_containads, "field 'mWelcomeContainads'",RelativeLayout.class);
    }

    @Override
    public void unbind(){
        WelcomeActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target reference is dropped first, so the fields are cleared only once.
        this.target = null;

        target.mWelcomelayout = null;
        target.mSplash = null;
        target.mWelcomeContainads = null;
    }

}
