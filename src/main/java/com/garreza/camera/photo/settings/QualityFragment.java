/*
 * Settings screen for picking one of four capture quality levels, general, ordinary, hd and
 * fullhd, stored as strings through AppPreferences. Each level has a clickable row and a check
 * icon, and updateQualityIcons shows the icon for one level and hides the rest. Tapping a row that
 * is not the current level logs an Answers custom event when Fabric is initialized, saves the new
 * level and refreshes the icons, while tapping the current level does nothing.
 */
package com.garreza.camera.photo.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.EventKeys;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

/**
 * 拍摄质量
 */

public class QualityFragment extends Fragment {

    private LinearLayout generalLayout, ordinaryLayout, hdLayout, fullhdLayout;
    /**
     * Check marks beside each level; they must be looked up before updateQualityIcons runs.
     */
    private ImageView generalIcon, ordinaryIcon, hdIcon, fullhdIcon;

    /**
     * Shows the icon for the given level and hides the other three; a string matching none of the
     * four leaves every icon as it was. For example, "hd" makes hdIcon visible and hides the
     * general, ordinary and fullhd icons.
     */
    private void updateQualityIcons(String quality) {
        if (quality.equals("general")) {
            generalIcon.setVisibility(View.VISIBLE);
            fullhdIcon.setVisibility(View.GONE);
            hdIcon.setVisibility(View.GONE);
            ordinaryIcon.setVisibility(View.GONE);
        } else if (quality.equals("ordinary")) {
            generalIcon.setVisibility(View.GONE);
            fullhdIcon.setVisibility(View.GONE);
            hdIcon.setVisibility(View.GONE);
            ordinaryIcon.setVisibility(View.VISIBLE);
        } else if (quality.equals("hd")) {
            generalIcon.setVisibility(View.GONE);
            fullhdIcon.setVisibility(View.GONE);
            hdIcon.setVisibility(View.VISIBLE);
            ordinaryIcon.setVisibility(View.GONE);
        } else if (quality.equals("fullhd")) {
            generalIcon.setVisibility(View.GONE);
            fullhdIcon.setVisibility(View.VISIBLE);
            hdIcon.setVisibility(View.GONE);
            ordinaryIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View qualityView = inflater.inflate(R.layout.fragment_quality, container, false);

        generalLayout = (LinearLayout) qualityView.findViewById(R.id.general);
        generalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing against the stored value first means a repeat tap neither logs an
                // event nor rewrites the preference.
                if (!AppPreferences.getQuality().equals("general")) {
                    // Analytics is sent only when Fabric has been set up; saving and the icon
                    // update happen either way.
                    if (Fabric.isInitialized()) {
                        CustomEvent customEvent = new CustomEvent(EventKeys.settingsGeneral);
                        // The event for this level carries one attribute, keyed by the level and
                        // valued with EventKeys.count.
                        customEvent.putCustomAttribute(EventKeys.general, EventKeys.count);
                        Answers.getInstance().logCustom(customEvent);
                    }
                    AppPreferences.setQuality("general");
                    QualityFragment.this.updateQualityIcons("general");
                }
            }
        });

        ordinaryLayout = (LinearLayout) qualityView.findViewById(R.id.ordinary);
        ordinaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the general row, with the ordinary event keys and value.
                if (!AppPreferences.getQuality().equals("ordinary")) {
                    if (Fabric.isInitialized()) {
                        CustomEvent customEvent = new CustomEvent(EventKeys.settingsOrdinary);
                        customEvent.putCustomAttribute(EventKeys.ordinary, EventKeys.count);
                        Answers.getInstance().logCustom(customEvent);
                    }
                    AppPreferences.setQuality("ordinary");
                    QualityFragment.this.updateQualityIcons("ordinary");
                }
            }
        });
        hdLayout = (LinearLayout) qualityView.findViewById(R.id.hd);
        hdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, using the hd event keys and value.
                if (!AppPreferences.getQuality().equals("hd")) {
                    if (Fabric.isInitialized()) {
                        CustomEvent customEvent = new CustomEvent(EventKeys.settingsHd);
                        customEvent.putCustomAttribute(EventKeys.hd, EventKeys.count);
                        Answers.getInstance().logCustom(customEvent);
                    }
                    AppPreferences.setQuality("hd");
                    QualityFragment.this.updateQualityIcons("hd");
                }
            }
        });
        fullhdLayout = (LinearLayout) qualityView.findViewById(R.id.fullhd);
        fullhdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, using the full-HD event keys and the fullhd value.
                if (!AppPreferences.getQuality().equals("fullhd")) {
                    if (Fabric.isInitialized()) {
                        CustomEvent customEvent = new CustomEvent(EventKeys.settingsFullHd);
                        customEvent.putCustomAttribute(EventKeys.fullHd, EventKeys.count);
                        Answers.getInstance().logCustom(customEvent);
                    }
                    AppPreferences.setQuality("fullhd");
                    QualityFragment.this.updateQualityIcons("fullhd");
                }
            }
        });
        // Clicks are handled only after this method returns, so the listeners above find these
        // icons assigned.
        generalIcon = (ImageView) qualityView.findViewById(R.id.iv_general);
        ordinaryIcon = (ImageView) qualityView.findViewById(R.id.iv_ordinary);
        hdIcon = (ImageView) qualityView.findViewById(R.id.iv_hd);
        fullhdIcon = (ImageView) qualityView.findViewById(R.id.iv_fullhd);
        // Marks the level already saved, so the screen opens with the current choice checked.
        updateQualityIcons(AppPreferences.getQuality());
        return qualityView;
    }
}
