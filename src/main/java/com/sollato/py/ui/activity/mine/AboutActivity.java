/*
 * Shows the installed app's version name and handles three buttons: one expands or collapses a
 * content section, one starts a version check through ThirdLoginUtils, and one closes the screen.
 * The isOpen flag holds the section's state between taps.
 */
package com.sollato.py.ui.activity.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.util.ThirdLoginUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
    private View about_content;
    private TextView about_version;
    private ImageView about_right;
    /**
     * Starts false, so the first tap on the score button treats the section as hidden and reveals
     * it.
     */
    private Boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        hideActionBar();
        initView();
    }

    private void initView() {
        about_content = findViewById(R.id.about_content);
        about_right = (ImageView) findViewById(R.id.about_right);
        about_version = (TextView) findViewById(R.id.about_version);

        PackageManager pm = this.getPackageManager();
        // Starts empty so that a failed package lookup still reaches the fallback on the label
        // below.
        String version = "";
        try {
            version = pm.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing or empty version name shows as "Android V1.0.0"; otherwise, for example, "2.3"
        // shows as "Android V2.3".
        about_version.setText("Android V"+(version == null || version.isEmpty() ? "1.0.0" : version));
    }

    public void onClick(View v){
        if (v.getId() == R.id.scoreBtn) {
            showContent();
        } else if (v.getId() == R.id.checkBtn) {
            // Skips the version check when the activity is already closing, so no check is started
            // from a screen that is going away.
            if (!isFinishing()) {
                checkClick();
            }

        } else if (v.getId() == R.id.backBtn) {
            finish();
        }
    }

    private void checkClick(){
        ThirdLoginUtils.checkVersion(this, true, true);
    }

    private void showContent(){
        // Each call flips the state, so taps alternate: the first shows the content with the down
        // arrow, the second hides it with the right arrow.
        if (!isOpen) {
            about_content.setVisibility(View.VISIBLE);
            about_right.setImageResource(R.mipmap.downx);
        } else {
            about_content.setVisibility(View.GONE);
            about_right.setImageResource(R.mipmap.rightx);
        }
        isOpen = !isOpen;
    }
}
