/*
 * Shows a static about screen. onCreate picks the dark or light theme from Constant.isDarkMode and
 * inflates the layout. It makes the toolbar's up arrow act as a Back press, then fills four text
 * views with the name, email, website and contact values held in Constant.
 */
package youtube.video.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import animate.me.R;

import app.api.constant.Constant;

public class AboutActivity extends AppCompatActivity {

    TextView companyView, emailView, websiteView, contactView;
    Toolbar toolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // keep the default theme.
        if (Constant.isDarkMode) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//show back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        companyView = findViewById(R.id.company);
        emailView = findViewById(R.id.email);
        websiteView = findViewById(R.id.website);
        contactView = findViewById(R.id.contact);

        // These values are read only once, here; later changes to Constant show only when the
        // screen is created again.
        companyView.setText(Constant.companyName);
        emailView.setText(Constant.companyEmail);
        websiteView.setText(Constant.companyWebsite);
        contactView.setText(Constant.companyContact);

    }
}
