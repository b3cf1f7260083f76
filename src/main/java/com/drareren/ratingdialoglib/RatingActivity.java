/*
 * Shows a rating prompt with an app icon and a message built from the app name in the start
 * intent. It sends back to the caller, as the activity result, which of its three buttons was
 * pressed. newIntent packs the two extras that loadIntentExtras reads in onCreate before the views
 * are filled.
 */
package com.drareren.ratingdialoglib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

public class RatingActivity extends AppCompatActivity {

    private String message;

    private int iconResId;

    private void loadIntentExtras() {
        final Resources res = getResources();
        final Intent intent = getIntent();

        // The three pieces are joined as they are, so any spacing around the app name must come
        // from the two string resources.
        message = res.getString(R.string.message_1)
                + intent.getStringExtra("APP_NAME_EXTRA")
                + res.getString(R.string.message_2);

        // Falls back to the platform default app icon when the caller passes no icon extra.
        iconResId = intent.getIntExtra("ICON_APP_EXTRA", android.R.drawable.sym_def_app_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so both fields are set before the views below display them.
        loadIntentExtras();
        setContentView(R.layout.activity_rating);

        ImageView imageView = findViewById(R.id.iconApp);
        imageView.setImageResource(iconResId);
        ((AppCompatTextView)findViewById(R.id.txtMesage)).setText(message);

        Button btnNoThanks = findViewById(R.id.btnNoThanks);
        Button btnRateNow = findViewById(R.id.btnRateNow);
        Button btnLater = findViewById(R.id.btnLater);

        btnNoThanks.setOnClickListener(view -> {
            // No thanks returns 1 and Rate now returns 2, both with RESULT_OK; Later returns
            // RESULT_CANCELED with no extra, so callers check the result code before the extra.
            setResult(RESULT_OK, new Intent().putExtra("RESULT_BUTTON_EXTRA", 1));
            finish();
        });

        btnRateNow.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putExtra("RESULT_BUTTON_EXTRA", 2));
            finish();
        });

        btnLater.setOnClickListener(view -> {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        });
    }

    /**
     * The extra keys here must match the ones read in loadIntentExtras.
     */
    public static Intent newIntent(Context context, int icon, String appName) {
        return new Intent(context, RatingActivity.class)
                .putExtra("APP_NAME_EXTRA", appName)
                .putExtra("ICON_APP_EXTRA", icon);
    }
}
