/*
 * Shows the stored win count, the three error counters, a privacy-policy link and the app's
 * version name, all read once when the screen is created. Back returns to MainActivity.
 */
package com.quanebex.quizz.animal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StatsActivity extends AppCompatActivity {

    private SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_stats);

        // Same file as PlayQuiz3.PREFS_NAME. Keys missing from it show as "0".
        settings =getSharedPreferences("UserInfo", MODE_PRIVATE);

        // Nbre de Victoires
        String strVictoires =settings.getString("victoires", "0");
        TextView tv11=findViewById(R.id.textView11);
        tv11.setText(strVictoires);

        // Erreur de type1
        String strErreur1 =settings.getString("erreur1", "0");
        TextView tv21=findViewById(R.id.textView21);
        tv21.setText(strErreur1);

        // Erreur de type2
        String strErreur2 =settings.getString("erreur2", "0");
        TextView tv31=findViewById(R.id.textView31);
        tv31.setText(strErreur2);

        // Erreur de type3
        String strErreur3 =settings.getString("erreur3", "0");
        TextView tv41=findViewById(R.id.textView41);
        tv41.setText(strErreur3);

        // Politique de confidentialité
        TextView policy =findViewById(R.id.textView110);
        // Linkify finds the web address in the text and makes it a tappable link.
        policy.setText("\n\n" + getString(R.string.policy) + " https://www.animal-quiz.example/policy.php");
        Linkify.addLinks(policy, Linkify.WEB_URLS);

        // Version
        try {
            // Reads the versionName of this app's own package.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView tv101=findViewById(R.id.textView101);
            tv101.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and closes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


}
