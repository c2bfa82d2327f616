// Stand-in for Matisse's picker screen (not served): hands the pick to the system picker and returns its
// Uris also as an extra (EXTRA_PICKED_URIS, read by Matisse.obtainResult), so a caller that checks the
// result's extras reads it.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_PICKER = "picker";
    public static final String EXTRA_PICKED_URIS = "picked_uris";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult((Intent) getIntent().getParcelableExtra(EXTRA_PICKER), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            data.putParcelableArrayListExtra(EXTRA_PICKED_URIS, new ArrayList<Uri>(Matisse.obtainResult(data)));
        }
        setResult(resultCode, data);
        finish();
    }
}
