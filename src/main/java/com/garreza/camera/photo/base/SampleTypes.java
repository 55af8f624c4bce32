/*
 * Groups the sample categories; BaseSample stores one of these, and both camera samples use
 * APISample.
 */
package com.garreza.camera.photo.base;

public class SampleTypes {
    public enum SampleType{
        /**
         * Gee 主题
         */
        GeeTheme,
        /**
         * 产品套件
         */
        SuiteSample,
        /**
         * 组件
         */
        ComponentSample,
        /**
         * 特色功能
         */
        FeatureSample,
        /**
         * UI 组件
         */
        UISample,
        /**
         * 接口
         */
        APISample,
    }
}
