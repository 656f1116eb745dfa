/*
 * Runs one round of a picture quiz in which the player must match a shown photo to one of five
 * category titles. onCreate reads the saved win count, unlocks categories in steps of stepVictory,
 * picks five distinct categories at random, shows a photo from the first of them and tags the
 * image with its title as the right answer. Each title tap goes to getAnimationFinal, which locks
 * the answers, stores the new win or error count in the "UserInfo" preferences and wires the
 * footer and image to the next screen. The share button calls fctShareIntent, which saves the
 * photo through persistImage and sends it with the five choices.
 */
package com.quanebex.quizz.animal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PlayIntrus1 extends AppCompatActivity {

    public Drawable myDrawable;
    public ImageView i01;
    public TextView solution0, solution1, solution2, solution3, solution4, solution, solution5;
    /**
     * Mipmap resource id of the photo on screen; fctShareIntent decodes this same id to build the
     * shared image.
     */
    public int idImageSolution;
    /**
     * suggestions holds the numbered list of the five titles for the share text; idPhoto is the
     * photo's entry from its category array, reused in the download link.
     */
    public String suggestions, idPhoto;
    public ArrayList<Integer> numCat;
    /**
     * Category names read from the string array named by idCategory0; each name is itself the name
     * of a photo array and of a title string.
     */
    public String[] listCategories;
    /**
     * The five displayed titles, shuffled, so the index of the right answer is random.
     */
    public ArrayList<String> arrayCat;
    public ArrayList<Integer> arrayCatTotal;
    /**
     * Number of correct answers loaded from preferences; it drives how many categories are in play
     * and which milestone message appears.
     */
    public Integer intVictoires;
    /**
     * Wins needed per unlock step: every five wins adds five more categories to the pool.
     */
    public int stepVictory = 5;
    // Name of the file
    public static final String PREFS_NAME = "UserInfo";
    // Declare a "SharedPreferences" object
    private SharedPreferences settings;
    public Button btnShare;
    public CountDownTimer myCountDownTimer;
    public String idCategory0;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playintrus1);
        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);


        // Restore the "SharedPreferences" object
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The count is stored as a string under "victoires" and defaults to "0"; Integer.valueOf
        // throws NumberFormatException if the stored text is not a number.
        intVictoires = Integer.valueOf(settings.getString("victoires", "0"));
        i01 = findViewById(R.id.i01);

        // When started without the extra, the round falls back to the "cat0" array.
        idCategory0 = getIntent().getStringExtra("idCategory0");
        if(idCategory0==null){
            idCategory0="cat0";
        }
        // getIdentifier returns 0 for an unknown name, and getStringArray then throws
        // Resources.NotFoundException.
        int id = getResources().getIdentifier(idCategory0, "array", getPackageName());


        listCategories = getResources().getStringArray(id);


        // Only the categories unlocked so far (next multiple of stepVictory) are used
        int numberOfCategories;
        // Rounds the win count down to a multiple of five and adds one step. Example: 7 wins gives
        // 7/5*5+5 = 10, so with 12 categories only the first 10 are used; with 8 categories all 8
        // are. Five titles are read later, so the category array needs at least five entries.
        if (intVictoires / stepVictory * stepVictory + stepVictory < listCategories.length) {
            numberOfCategories = ((intVictoires / stepVictory) * stepVictory) + stepVictory;
        } else {
            numberOfCategories = listCategories.length;
        }


        // Indices of the unlocked categories in random order; the first five become this round's
        // candidates.
        numCat = new ArrayList<>(); // Ceci va stocker indice  de catégories
        for (int i = 0; i < numberOfCategories; i++) {
            numCat.add(i);
        }
        Collections.shuffle(numCat);



        ArrayList<Integer> arrayPhoto = new ArrayList<>();
        // The photo comes from the first five entries of the chosen category's array, so each such
        // array needs at least five items.
        for (Integer i = 0; i < 5; i++) {
            arrayPhoto.add(i);
        }


        arrayCatTotal = new ArrayList<>();
        for (Integer i = 0; i < 4; i++) {
            arrayCatTotal.add(i);
        }
        Collections.shuffle(arrayCatTotal);


        // The category at the first shuffled index supplies both the photo and the correct title;
        // the next four are only distractors.
        String idCategory = listCategories[numCat.get(0)];
        int idCat = getResources().getIdentifier(idCategory, "array", getPackageName());
        String[] listPhotos = getResources().getStringArray(idCat);

        Collections.shuffle(arrayPhoto);
        idPhoto = listPhotos[arrayPhoto.get(0)];

        // Photo resources are named "i" followed by the photo entry.
        idImageSolution = getResources().getIdentifier("i" + idPhoto, "mipmap", getPackageName());


        myDrawable = getResources().getDrawable(idImageSolution);

        i01.setImageDrawable(myDrawable);
        int idTitle = getResources().getIdentifier(idCategory, "string", getPackageName());
        
        // The tag carries the correct title so getAnimationFinal can compare it with the tapped
        // text.
        i01.setTag(getString(idTitle));
        
        arrayCat = new ArrayList<>();
        arrayCat.add(getString(idTitle));
        String idCategory1 = listCategories[numCat.get(1)];

        int idTitle1 = getResources().getIdentifier(idCategory1, "string", getPackageName());
        
        arrayCat.add(getString(idTitle1));

        String idCategory2 = listCategories[numCat.get(2)];
        int idTitle2 = getResources().getIdentifier(idCategory2, "string", getPackageName());
        
        arrayCat.add(getString(idTitle2));

        String idCategory3 = listCategories[numCat.get(3)];
        int idTitle3 = getResources().getIdentifier(idCategory3, "string", getPackageName());
        
        arrayCat.add(getString(idTitle3));

        String idCategory4 = listCategories[numCat.get(4)];
        int idTitle4 = getResources().getIdentifier(idCategory4, "string", getPackageName());
        
        arrayCat.add(getString(idTitle4));
        // Shuffled after all five titles are added so the right answer is not always in the first
        // slot.
        Collections.shuffle(arrayCat);


        solution0 = findViewById(R.id.solution0);
        solution0.setText(arrayCat.get(0));


        // Every answer view reports itself to getAnimationFinal, which decides right or wrong by
        // its text.
        solution0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAnimationFinal(solution0);
            }
        });

        solution1 = findViewById(R.id.solution1);
        solution1.setText(arrayCat.get(1));
        solution1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAnimationFinal(solution1);
            }
        });

        solution2 = findViewById(R.id.solution2);
        solution2.setText(arrayCat.get(2));

        solution2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAnimationFinal(solution2);
            }
        });

        solution3 = findViewById(R.id.solution3);
        solution3.setText(arrayCat.get(3));

        solution3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAnimationFinal(solution3);
            }
        });

        solution4 = findViewById(R.id.solution4);
        solution4.setText(arrayCat.get(4));

        solution4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAnimationFinal(solution4);
            }
        });

        // Built once here; fctShareIntent appends it to the shared message so the recipient sees
        // the same five choices.
        suggestions = "\n1. " + arrayCat.get(0) + "\n2. " + arrayCat.get(1) + "\n3. " + arrayCat.get(2) + "\n4. " + arrayCat.get(3) + "\n5. " + arrayCat.get(4);


        solution = findViewById(R.id.solution);
        LinearLayout bottomLinearLayout = findViewById(R.id.bottomLinear);
        int color2 = ContextCompat.getColor(getApplicationContext(), R.color.colorV1);
        int color3 = ContextCompat.getColor(getApplicationContext(), R.color.colorV6);


        // The share button is created in code and appended to the bottom layout, after any views
        // the layout already holds.
        btnShare = new Button(this);
        btnShare.setBackgroundColor(color2);
        Drawable mDrawableShare;
        mDrawableShare = getApplicationContext().getResources().getDrawable(R.mipmap.ic_share);

        btnShare.setCompoundDrawablesWithIntrinsicBounds(mDrawableShare, null, null, null);
        btnShare.setText(getString(R.string.ask_help));
        btnShare.setTextColor(color3);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fctShareIntent();
            }
        });
        bottomLinearLayout.addView(btnShare);

    }

    /**
     * Ends the round for the tapped answer. It starts an endless pulse on the photo (scale 1 to
     * 0.95 around its center, 800 ms, reversing), replaces every answer listener with a no-op,
     * greys all wrong titles, then branches on whether the tapped title equals the photo's tag.
     */
    public void getAnimationFinal(TextView solutionFinal) {
        ScaleAnimation scale = new ScaleAnimation(1, 0.95f, 1, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(800);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setRepeatCount(Animation.INFINITE);
        i01.startAnimation(scale);
        // Disable further answers
        solution0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        solution1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        solution2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        solution3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        solution4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        TextView bottomText = findViewById(R.id.bottomText);
        int newColor = Color.parseColor("#CCf4ecf7");
        bottomText.setBackgroundColor(newColor);

        int newColorText = Color.parseColor("#6a6b6a");
        // Only the title equal to the tag keeps its original color, so the correct answer stands
        // out whichever one was tapped.
        if (!String.valueOf(solution0.getText()).equals(String.valueOf(i01.getTag()))) {
            solution0.setTextColor(newColorText);
        }

        if (!String.valueOf(solution1.getText()).equals(String.valueOf(i01.getTag()))) {
            solution1.setTextColor(newColorText);
        }

        if (!String.valueOf(solution2.getText()).equals(String.valueOf(i01.getTag()))) {
            solution2.setTextColor(newColorText);
        }

        if (!String.valueOf(solution3.getText()).equals(String.valueOf(i01.getTag()))) {
            solution3.setTextColor(newColorText);
        }

        if (!String.valueOf(solution4.getText()).equals(String.valueOf(i01.getTag()))) {
            solution4.setTextColor(newColorText);
        }

        // Correct branch: the tapped view's text matches the title stored in the photo's tag.
        if (i01.getTag().equals(solutionFinal.getText())) {
            intVictoires++;
            Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);

            TextView solutionFinalColor = findViewById(R.id.centerText);
            int newColor6 = ContextCompat.getColor(getApplicationContext(), R.color.colorV6);
            int newColorButton = ContextCompat.getColor(getApplicationContext(), R.color.colorNoir);
            solutionFinalColor.setTextColor(newColor6);
            // Picks the message. Example with 20 categories: 10 wins gives well_done3 (milestone),
            // 8 gives well_done, 9 gives well_done2.
            if (intVictoires % stepVictory == 0 && intVictoires < listCategories.length) {
                solutionFinalColor.setText(getString(R.string.well_done3));

            } else if (intVictoires % 2 == 0) {

                solutionFinalColor.setText(getString(R.string.well_done));

            } else {
                solutionFinalColor.setText(getString(R.string.well_done2));

            }

            solutionFinalColor.setVisibility(View.VISIBLE);
            solutionFinalColor.startAnimation(animFadeIn);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("victoires", String.valueOf(intVictoires));

            // commit writes synchronously, so the new count is on disk before the player can leave
            // for the next screen.
            editor.commit();
            bottomText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent myIntent = new Intent(PlayIntrus1.this, PlayQuiz3.class);
                    myIntent.putExtra("idCategory0", idCategory0);
                    startActivity(myIntent);
                    finish();
                }
            });

            String resultat = getString(R.string.that_s_right, intVictoires);
            if (intVictoires > 0) {
                // Next multiple of five above the current count. Example: 7 wins gives (1+1)*5 =
                // 10, so the footer shows next_goal with 10; 9 wins gives 10 too, a gap of 1,
                // which selects next_goal2 instead.
                int stepNext = (intVictoires / stepVictory + 1) * stepVictory;
                // On reaching a milestone, the titles at indices intVictoires to intVictoires+4
                // are listed; these are exactly the five categories the formula in onCreate adds
                // next round (for 10 wins, indices 10 to 14 of a pool that grows to 15).
                if (intVictoires % stepVictory == 0 && intVictoires < listCategories.length) {
                    LottieAnimationView animationView1 = findViewById(R.id.LottieAnim1);
                    animationView1.playAnimation();
                    int idTitle1 = getResources().getIdentifier(listCategories[intVictoires], "string", getPackageName());
                    int idTitle2 = getResources().getIdentifier(listCategories[intVictoires + 1], "string", getPackageName());
                    int idTitle3 = getResources().getIdentifier(listCategories[intVictoires + 2], "string", getPackageName());
                    int idTitle4 = getResources().getIdentifier(listCategories[intVictoires + 3], "string", getPackageName());
                    int idTitle5 = getResources().getIdentifier(listCategories[intVictoires + 4], "string", getPackageName());


                    bottomText.setTextColor(newColorButton);
                    bottomText.setTextSize(getResources().getDimension(R.dimen.textsize1));
                    bottomText.setText(getString(R.string.next_goal3, stepVictory, getString(idTitle1), getString(idTitle2), getString(idTitle3), getString(idTitle4), getString(idTitle5)));

                } else if (stepNext - intVictoires == 1) {
                    bottomText.setTextColor(newColor6);
                    bottomText.setText(resultat + getString(R.string.next_goal2));
                } else {
                    bottomText.setText(resultat + getString(R.string.next_goal, stepNext));

                }
            }


            // After a right answer, tapping the footer starts PlayQuiz3 in the same category and
            // closes this screen.
            bottomText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent myIntent = new Intent(PlayIntrus1.this, PlayQuiz3.class);
                    myIntent.putExtra("idCategory0", idCategory0);
                    startActivity(myIntent);
                    finish();
                }
            });


            // Tapping the photo does the same as the footer, so either view continues the game.
            i01.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent myIntent = new Intent(PlayIntrus1.this, PlayQuiz3.class);
                    myIntent.putExtra("idCategory0", idCategory0);
                    startActivity(myIntent);
                    finish();
                }
            });

            LinearLayout btnLinear = findViewById(R.id.bottomLinear);

            btnLinear.setBackgroundColor(newColor);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            int newColorBtn = ContextCompat.getColor(getApplicationContext(), R.color.colorV1);
            // A download button is added beside the share button in the bottom layout only after a
            // right answer.
            Button btn = new Button(this);
            btn.setBackgroundColor(newColorBtn);
            Drawable mDrawable;
            mDrawable = getApplicationContext().getResources().getDrawable(R.mipmap.ic_download);
            btn.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);


            btnLinear.addView(btn);

            // The width is set after addView so the layout params exist; integer division gives,
            // for a 1080 px screen, 135 px.
            btn.getLayoutParams().width = Math.round(width / 8);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens a browser page for this photo, passing its id and the device's
                    // language code.
                    String lang = Locale.getDefault().getLanguage();
                    String strGet = "http://www.picture-portal.example/goPhoto.php?id=" + idPhoto + "&lang=" + lang;

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(strGet));
                    startActivity(intent);

                }

            });

            // Clears the share label after a right answer, leaving only its icon.
            btnShare.setText("");

        } else {

            // Wrong branch: shows the tapped title against the correct one in red.
            bottomText.setTextColor(Color.parseColor("#FF0000"));
            bottomText.setText(getString(R.string.error_2_str, solutionFinal.getText(), i01.getTag()));
            // The error tally is kept as a string under "erreur2", default "0", and raised by one
            // per wrong answer.
            Integer intError = Integer.valueOf(settings.getString("erreur2", "0"));
            int newValueIntError = intError + 1;
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("erreur2", String.valueOf(newValueIntError));
            editor.commit();
            solutionFinal.setTextColor(newColorText);
            Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);

            bottomText.startAnimation(animFadeIn);
            bottomText.setVisibility(View.VISIBLE);


            // After a wrong answer, tapping the footer starts a fresh round of this same screen in
            // the same category.
            bottomText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent myIntent = new Intent(PlayIntrus1.this, PlayIntrus1.class);
                    myIntent.putExtra("idCategory0", idCategory0);
                    startActivity(myIntent);
                    finish();
                }
            });


            i01.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent myIntent = new Intent(PlayIntrus1.this, PlayIntrus1.class);
                    myIntent.putExtra("idCategory0", idCategory0);
                    startActivity(myIntent);
                    finish();
                }
            });

        }

    }


    /**
     * Logs a share event to Firebase Analytics, then decodes the current photo, saves it through
     * persistImage, turns the file into a content URI and opens a chooser with the image, a
     * subject and a text that holds the five suggestions. Only ActivityNotFoundException is
     * caught, and it is just logged.
     */
    private void fctShareIntent() {

        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();

            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SHARE");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SHARE");
            bundle.putString("method", "PLAYINTRUS");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);


            String packageNameReal = getPackageName();

            try {
                Bitmap b = BitmapFactory.decodeResource(getResources(), idImageSolution);


                File file = persistImage(b);


                shareIntent.setType("image/*");

                // FileProvider needs the authority, here the package name, to match a declared
                // provider whose paths include the images folder in internal storage.
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName(), file);
                String mimeType = getContentResolver().getType(photoURI);

                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                shareIntent.setType(mimeType);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject) + " " + getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.textShareHello) + getString(R.string.textShareQuestion) + suggestions + getString(R.string.textShare, packageNameReal));


                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // The read grant lets the receiving app open the private file through the content
                // URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "send"));

            } catch (ActivityNotFoundException e) {
                Log.d("Error", "Error shareIntent " + e);
            }
        } catch (ActivityNotFoundException e) {
            Log.d("Error", "Error shareIntent " + e);
        }

    }


    /**
     * Writes the bitmap as JPEG at quality 100 to images/quizz.jpg in app-private storage,
     * creating the folder when missing. Each share overwrites the same file, and the file is
     * returned even if writing failed, in which case the error is only logged.
     */
    private File persistImage(Bitmap bitmap) {
        File dir = new File(getFilesDir(), "images");
        if (!dir.exists()) {
            dir.mkdir();
        }

        File imageFile = new File(dir, "quizz.jpg");
        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Err", "Error writing bitmap", e);
        }

        return imageFile;
    }


    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and ends this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
