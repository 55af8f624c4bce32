/*
 * Base activity that stores a reference to itself in the public activity field during onCreate.
 */
package com.garreza.camera.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseCompatActivity extends AppCompatActivity {
	
	public Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

}
