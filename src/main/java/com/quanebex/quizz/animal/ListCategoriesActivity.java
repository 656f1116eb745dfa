package com.quanebex.quizz.animal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Offers two quiz categories; each title sends its array name ("cat0" or "cat1") to
 * PlayQuiz3 under the extra key "idCategory0", which PlayQuiz3 and PlayIntrus1 read back under the
 * same key.
 */
public class ListCategoriesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_categories);

        TextView textViewTitle1 = findViewById(R.id.textViewTitle1);
        textViewTitle1.setText("ANIMAL");

        textViewTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ListCategoriesActivity.this, PlayQuiz3.class);
                myIntent.putExtra("idCategory0", "cat0");
                startActivity(myIntent);
                // This screen is closed after starting the game, so back from the game does not
                // return here; the game's own back handling goes to MainActivity.
                finish();
            }
        });

        TextView textViewTitle2 = findViewById(R.id.textViewTitle2);
        textViewTitle2.setText("OISEAU");

        textViewTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent (ListCategoriesActivity.this, PlayQuiz3.class);
                myIntent.putExtra("idCategory0", "cat1");
                startActivity(myIntent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always restarts MainActivity and closes this screen instead of popping the task
        // stack.
        // Calls the main activity
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
