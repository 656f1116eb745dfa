package com.quanebex.quizz.animal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher menu, to which every screen's back handling returns: opens the category choice or the
 * stats, and closes itself as the other screens do.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView textViewPlay = findViewById(R.id.textViewPlay);
        textViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ListCategoriesActivity.class));
                finish();
            }
        });

        TextView textViewStats = findViewById(R.id.textViewStats);
        textViewStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, StatsActivity.class));
                finish();
            }
        });
    }
}
