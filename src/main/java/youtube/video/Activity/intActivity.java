/*
 * Shows a themed screen whose button opens SplashActivity again and finishes itself, so the
 * startup chain is retried from the beginning.
 */
package youtube.video.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import animate.me.R;

import app.api.constant.Constant;

public class intActivity extends AppCompatActivity {
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Constant.isDarkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_int);
        button = findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish drops this screen, so Back from the splash does not return here.
                Intent intent = new Intent(intActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
