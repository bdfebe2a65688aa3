/*
 * Shows the guide screen once; tapping the next button stores FIRST_START as false in the "AQSH"
 * preferences and then opens the login screen.
 */
package com.lanlerio.aqsh.ui.fun.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;

public class GuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        findViewById(R.id.guide_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferencedUtils.getInstance(GuideActivity.this, "AQSH")
                        .putBoolean("FIRST_START", false);

                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // Finishing removes the guide from the back stack, so pressing Back on the login
                // screen does not return here.
                finish();
            }
        });
    }
}
