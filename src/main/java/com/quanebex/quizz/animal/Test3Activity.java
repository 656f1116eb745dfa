/*
 * Shows the activity_test3 layout and has no other behaviour.
 */
package com.quanebex.quizz.animal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Test3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test3);
    }


}
