/*
 * Common data for a sample entry: its sample type, a title string resource, and the TuSdk helper a
 * subclass creates when it opens.
 */
package com.garreza.camera.photo.base;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public abstract class BaseSample {
    public SampleTypes.SampleType sampleType;
    public int titleRes;
    public TuSdkHelperComponent helper;

    public BaseSample(SampleTypes.SampleType type, int title){
        this.sampleType = type;
        this.titleRes = title;
    }
}
