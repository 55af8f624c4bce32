/*
 * Subclass of BaseCompatActivity whose onCreate only defers to the parent and adds nothing.
 */
package com.garreza.camera.photo;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class SimpleBaseActivity extends BaseCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


}
