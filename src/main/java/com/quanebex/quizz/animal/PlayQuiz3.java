/*
 * Runs one round of an odd-one-out picture quiz: eight images are drawn from four randomly picked
 * unlocked categories, used three, two, one and two times, and the player must tap the image whose
 * category appears only once. onCreate reads the win count from the UserInfo preferences to decide
 * how many categories are unlocked. It then fills the eight ImageViews with tagged pictures, keeps
 * the answer's name in solutionMem, and attaches the tap listeners after a one-second timer.
 * getAnimationFinal judges the first tap, updates the bottom texts and the error counter, then
 * calls getAnimationFinalImage on every image to highlight the answer and route the next tap to
 * PlayIntrus1 or to a fresh PlayQuiz3.
 */
package com.quanebex.quizz.animal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class PlayQuiz3 extends AppCompatActivity {
    /**
     * Preferences file shared with the rest of the app; counters in it are stored as decimal
     * strings, so Integer.valueOf throws NumberFormatException if a stored value is not numeric.
     */
    private SharedPreferences settings;
    public static final String PREFS_NAME = "UserInfo";
    public ImageView i01;
    public ImageView i02;
    public ImageView i03;
    public ImageView i04;
    public ImageView i05;
    public ImageView i06;
    public ImageView i07;
    public ImageView i08;

    /**
     * Indices into listCategories of every unlocked category, shuffled; its first four entries
     * decide the categories of the round.
     */
    public ArrayList<Integer> numCat;
    /**
     * Category index for each of the eight image slots, in slot order i01 to i08, built from
     * numCat and then shuffled.
     */
    public ArrayList<Integer> numCat2;
    public ArrayList<Integer> numSolution;
    public TextView solution;
    /**
     * Display name of the single-occurrence category, compared with each image's tag to tell
     * whether a tap is correct; null until an image of that category is placed.
     */
    public String solutionMem;
    /**
     * Win count read once in onCreate and used only to size the unlocked category pool.
     */
    public Integer intVictoires;
    public String idCategory0;
    private Animation anim1;

    public CountDownTimer myCountDownTimer;
    /**
     * Names of the category resources, read from the string-array named by idCategory0; each name
     * is also the name of that category's item array and of its display string.
     */
    private String[] listCategories;

    /**
     * Number of extra categories unlocked per block of wins, also the spacing of the win goals
     * shown after a correct answer.
     */
    public int stepVictory=5;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_playquiz3);



        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);

        i01 = findViewById(R.id.i01);
        i02 = findViewById(R.id.i02);
        i03 = findViewById(R.id.i03);
        i04 = findViewById(R.id.i04);
        i05 = findViewById(R.id.i05);
        i06 = findViewById(R.id.i06);
        i07 = findViewById(R.id.i07);
        i08 = findViewById(R.id.i08);

        i01.setVisibility(View.VISIBLE);
        i02.setVisibility(View.VISIBLE);
        i03.setVisibility(View.VISIBLE);
        i04.setVisibility(View.VISIBLE);
        i05.setVisibility(View.VISIBLE);
        i06.setVisibility(View.VISIBLE);

        // Charge la mémoire des victoires
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Missing key reads as "0", so a first run gets zero wins.
        intVictoires= Integer.valueOf(settings.getString("victoires", "0"));

        //Nombre de Categories
        idCategory0=getIntent().getStringExtra("idCategory0");
        // Without the extra the round falls back to the cat0 array; the chosen id is passed on to
        // every following screen through the same extra.
        if(idCategory0==null){idCategory0="cat0";}


        // getIdentifier returns 0 for an unknown name, and getStringArray then throws
        // Resources.NotFoundException, so idCategory0 must name an existing array resource.
        int resID = getResources().getIdentifier(idCategory0, "array", getPackageName());
        listCategories = getResources().getStringArray(resID);

        //Choisi une catégorie
        int compteurNbCategorie;
        // Unlocks the next multiple of stepVictory above the win count, capped at the number of
        // categories. With 7 wins: 5*(7/5)+5 = 10, so 10 categories are used if the array holds
        // more than 10, otherwise all of them. With 0 wins the first 5 are used.
        if((stepVictory*(intVictoires/stepVictory)+stepVictory)<listCategories.length)
        {
            compteurNbCategorie=stepVictory*(intVictoires/stepVictory)+stepVictory;
        }
        else //S'il reste moins de 'stepVictory' categorie à découvrir
        {
            compteurNbCategorie=listCategories.length;
        }

        // The pool needs at least four categories, otherwise numCat.get(3) below throws
        // IndexOutOfBoundsException.
        numCat=new ArrayList<Integer>();
        for(int i = 0; i<compteurNbCategorie ; i++)
        {
            numCat.add(i);
        }
        Collections.shuffle(numCat);

        // choix aléatoire des catégories des 8 images
        numCat2=new ArrayList<Integer>();
        // Slot plan before shuffling: first category three times, second twice, third once, fourth
        // twice, eight slots in all. Only the third category appears once, which makes it the
        // answer.
        numCat2.add(numCat.get(0));
        numCat2.add(numCat.get(0));
        numCat2.add(numCat.get(0));
        numCat2.add(numCat.get(1));
        numCat2.add(numCat.get(1));
        numCat2.add(numCat.get(2));
        numCat2.add(numCat.get(3));
        numCat2.add(numCat.get(3));

        // Shuffling spreads the repeated categories over random positions among the eight
        // ImageViews.
        Collections.shuffle(numCat2);


        //Indices des images possibles dans chaque catégorie
        ArrayList<Integer> arrayPhoto;
        arrayPhoto = new ArrayList<Integer>();
        // Candidate picture positions 0 to 4 inside a category's item array, so each category
        // array needs at least five entries.
        for(int u=0;u<5;u++)
        {
            arrayPhoto.add(u);
        }

        //La catégorie présente une seule fois est la solution
        numSolution = new ArrayList<Integer>();
        numSolution.add(numCat.get(2));

        // Tapping this view after an answer restarts the quiz; see getAnimationFinal.
        solution=findViewById(R.id.solution);

        String str1 =listCategories[numCat2.get(0)];
        int resID1 = getResources().getIdentifier(str1, "array", getPackageName());
        String[] listItems = getResources().getStringArray(resID1);
        Collections.shuffle(arrayPhoto);
        ArrayList<Integer> imgChoisie;
        imgChoisie = new ArrayList<Integer>();
        // The drawable for an item is the mipmap named "i" plus the item string. Its id is kept in
        // imgChoisie so later slots can avoid repeating the picture.
        int idImage1=getResources().getIdentifier("i"+listItems[arrayPhoto.get(0)], "mipmap", getPackageName());
        imgChoisie.add(idImage1);
        Drawable res0 = getResources().getDrawable(idImage1);
        i01.setImageDrawable(res0);
        int resID01 = getResources().getIdentifier(str1, "string", getPackageName());
        // The tag holds the category's display string, which getAnimationFinal and
        // getAnimationFinalImage compare with solutionMem.
        i01.setTag(getString(resID01));

        // Only the slot carrying the single-occurrence category sets solutionMem.
        if(numCat2.get(0)==numCat.get(2)){
        solutionMem = getString(resID01);}

        String str2 =listCategories[numCat2.get(1)];
        int resID2 = getResources().getIdentifier(str2, "array", getPackageName());
        String[] listItems2 = getResources().getStringArray(resID2);

        Collections.shuffle(arrayPhoto);
        int idImage2=getResources().getIdentifier("i"+listItems2[arrayPhoto.get(0)], "mipmap", getPackageName());
        // Reshuffles until a picture not yet shown is found, so a category that fills two or three
        // slots shows different pictures. The loop only ends if the category has enough distinct
        // pictures among its first five entries.
        while( imgChoisie.contains(idImage2)){Collections.shuffle(arrayPhoto);idImage2=getResources().getIdentifier("i"+listItems2[arrayPhoto.get(0)], "mipmap", getPackageName());}
        imgChoisie.add(idImage2);
        Drawable res1 = getResources().getDrawable(idImage2);
        i02.setImageDrawable(res1);
        int resID02 = getResources().getIdentifier(str2, "string", getPackageName());
        i02.setTag(getString(resID02));

        if(numCat2.get(1)==numCat.get(2)){
            solutionMem = getString(resID02);}

        String str3 =listCategories[numCat2.get(2)];
        int resID3 = getResources().getIdentifier(str3, "array", getPackageName());
        String[] listItems3 = getResources().getStringArray(resID3);

        Collections.shuffle(arrayPhoto);
        int idImage3=getResources().getIdentifier("i"+listItems3[arrayPhoto.get(0)], "mipmap", getPackageName());
        while( imgChoisie.contains(idImage3)){Collections.shuffle(arrayPhoto);idImage3=getResources().getIdentifier("i"+listItems3[arrayPhoto.get(0)], "mipmap", getPackageName());}
        imgChoisie.add(idImage3);
        Drawable res2 = getResources().getDrawable(idImage3);
        i03.setImageDrawable(res2);
        int resID03 = getResources().getIdentifier(str3, "string", getPackageName());
        i03.setTag(getString(resID03));

        if(numCat2.get(2)==numCat.get(2)){
            solutionMem = getString(resID03);}

        String str4 =listCategories[numCat2.get(3)];
        int resID4 = getResources().getIdentifier(str4, "array", getPackageName());
        String[] listItems4 = getResources().getStringArray(resID4);

        Collections.shuffle(arrayPhoto);
        int idImage4=getResources().getIdentifier("i"+listItems4[arrayPhoto.get(0)], "mipmap", getPackageName());
        while( imgChoisie.contains(idImage4)){Collections.shuffle(arrayPhoto);idImage4=getResources().getIdentifier("i"+listItems4[arrayPhoto.get(0)], "mipmap", getPackageName());}
        imgChoisie.add(idImage4);
        Drawable res3 = getResources().getDrawable(idImage4);
        i04.setImageDrawable(res3);
        int resID04 = getResources().getIdentifier(str4, "string", getPackageName());
        i04.setTag(getString(resID04));

        if(numCat2.get(3)==numCat.get(2)){
            solutionMem = getString(resID04);}

        String str5 =listCategories[numCat2.get(4)];
        int resID5 = getResources().getIdentifier(str5, "array", getPackageName());
        String[] listItems5 = getResources().getStringArray(resID5);

        Collections.shuffle(arrayPhoto);
        int idImage5=getResources().getIdentifier("i"+listItems5[arrayPhoto.get(0)], "mipmap", getPackageName());
        while( imgChoisie.contains(idImage5)){Collections.shuffle(arrayPhoto);idImage5=getResources().getIdentifier("i"+listItems5[arrayPhoto.get(0)], "mipmap", getPackageName());}
        imgChoisie.add(idImage5);
        Drawable res4 = getResources().getDrawable(idImage5);
        i05.setImageDrawable(res4);
        int resID05 = getResources().getIdentifier(str5, "string", getPackageName());
        i05.setTag(getString(resID05));

        if(numCat2.get(4)==numCat.get(2)){
            solutionMem = getString(resID05);}

        String str6 =listCategories[numCat2.get(5)];
        int resID6 = getResources().getIdentifier(str6, "array", getPackageName());
        String[] listItems6 = getResources().getStringArray(resID6);

        Collections.shuffle(arrayPhoto);
        int idImage6=getResources().getIdentifier("i"+listItems6[arrayPhoto.get(0)], "mipmap", getPackageName());
        while( imgChoisie.contains(idImage6)){Collections.shuffle(arrayPhoto);idImage6=getResources().getIdentifier("i"+listItems6[arrayPhoto.get(0)], "mipmap", getPackageName());}
        imgChoisie.add(idImage6);
        Drawable res5 = getResources().getDrawable(idImage6);
        i06.setImageDrawable(res5);
        int resID06 = getResources().getIdentifier(str6, "string", getPackageName());
        i06.setTag(getString(resID06));

        if(numCat2.get(5)==numCat.get(2)){
            solutionMem = getString(resID06);}

        String str7 =listCategories[numCat2.get(6)];
        int resID7 = getResources().getIdentifier(str7, "array", getPackageName());
        String[] listItems7 = getResources().getStringArray(resID7);

        Collections.shuffle(arrayPhoto);
        int idImage7=getResources().getIdentifier("i"+listItems7[arrayPhoto.get(0)], "mipmap", getPackageName());
        while( imgChoisie.contains(idImage7)){Collections.shuffle(arrayPhoto);idImage7=getResources().getIdentifier("i"+listItems7[arrayPhoto.get(0)], "mipmap", getPackageName());}
        imgChoisie.add(idImage7);
        Drawable res6 = getResources().getDrawable(idImage7);
        i07.setImageDrawable(res6);
        int resID07 = getResources().getIdentifier(str7, "string", getPackageName());
        i07.setTag(getString(resID07));

        if(numCat2.get(6)==numCat.get(2)){
            solutionMem = getString(resID07);}

        String str8 =listCategories[numCat2.get(7)];
        int resID8 = getResources().getIdentifier(str8, "array", getPackageName());
        String[] listItems8 = getResources().getStringArray(resID8);

        Collections.shuffle(arrayPhoto);
        int idImage8=getResources().getIdentifier("i"+listItems8[arrayPhoto.get(0)], "mipmap", getPackageName());
        while( imgChoisie.contains(idImage8)){Collections.shuffle(arrayPhoto);idImage8=getResources().getIdentifier("i"+listItems8[arrayPhoto.get(0)], "mipmap", getPackageName());}
        imgChoisie.add(idImage8);
        Drawable res7 = getResources().getDrawable(idImage8);
        i08.setImageDrawable(res7);
        int resID08 = getResources().getIdentifier(str8, "string", getPackageName());
        i08.setTag(getString(resID08));

        if(numCat2.get(7)==numCat.get(2)){
            solutionMem = getString(resID08);}

        // Runs once after one second; onTick does nothing. The images only get click listeners in
        // onFinish, so taps during the first second are ignored.
        myCountDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {

                i01.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getAnimationFinal(i01);

                    }});

                i02.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getAnimationFinal(i02);

                    }});

                i03.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getAnimationFinal(i03);

                    }});

                i04.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getAnimationFinal(i04);

                    }});

                i05.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getAnimationFinal(i05);

                    }});

                i06.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getAnimationFinal(i06);

                    }});

                i07.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getAnimationFinal(i07);

                    }});

                i08.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getAnimationFinal(i08);

                    }});
            }
        }.start();

    }

    @Override
    public void onBackPressed() {
        // Back always leads to MainActivity and closes this round, so earlier quiz screens are not
        // shown again.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    /**
     * Handles the first tap on any image, passed in as imgV. It reveals the bottom bars and
     * compares imgV's tag with solutionMem. A correct tap shows a message and links both bars to
     * PlayIntrus1. A wrong one shows the error, increments erreur2 and links the goal bar to a new
     * round. Every image is then handed to getAnimationFinalImage, which replaces the listeners
     * set in onCreate.
     */
    public void getAnimationFinal(ImageView imgV)
    {

        // Grows a view to 120% around its centre over 500 ms, holding the final size.
        anim1 = new ScaleAnimation(
                1f, 1.2f,
                1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim1.setFillAfter(true); // Needed to keep the result of the animation
        anim1.setDuration(500);

        // From here on, tapping the solution text starts a new round with the same category set.
        solution.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PlayQuiz3.this, PlayQuiz3.class);
                intent.putExtra("idCategory0",idCategory0);
                startActivity(intent);
                finish();
            }
        });

        imgV.setVisibility(View.VISIBLE);

        TextView bottomS=findViewById(R.id.bottomSolution);
        // Semi-transparent background shared by both bottom bars, applied whether the tap was
        // right or wrong.
        int color_background = Color.parseColor("#66f4ecf7");
        bottomS.setBackgroundColor(color_background);

        TextView bottomG=findViewById(R.id.bottomGoal);
        bottomG.setBackgroundColor(color_background);

        if( (imgV.getTag().equals(solutionMem) ) )
        {
            // Charge la mémoire des victoires
            settings =getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            // Win count is read fresh from preferences here, shadowing the field loaded in
            // onCreate.
            Integer intVictoires = Integer.valueOf(settings.getString("victoires", "0"));

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            TextView centerText=findViewById(R.id.centerText);

            // On a multiple of stepVictory while categories remain, the Lottie animation plays
            // with well_done3. Example: 10 wins and 20 categories gives 10%5 = 0, so it plays. A
            // count of 0 also qualifies whenever the array is not empty. Other counts alternate
            // between well_done and well_done2 by parity.
            if(intVictoires%stepVictory==0&& intVictoires<listCategories.length){
                LottieAnimationView anim_new_animal;
                anim_new_animal = findViewById(R.id.LottieAnim1);
                anim_new_animal.playAnimation();

                centerText.setText(getString(R.string.well_done3));
            }
            else {
                //Commentaire apres chaque réponse gagnante
                if(intVictoires%2==0){centerText.setText(getString(R.string.well_done));}
                else{centerText.setText(getString(R.string.well_done2));}
            }
            centerText.setVisibility(View.VISIBLE);
            centerText.startAnimation(animation);



            // Goal is the next multiple of stepVictory strictly above the count: 7 wins gives
            // (7/5+1)*5 = 10, and 10 wins gives 15. With 0 wins the goal bar keeps its layout
            // text.
            if(intVictoires>0){
                int nextGoal=(intVictoires/stepVictory+1)*stepVictory;

                bottomG.setText(getString(R.string.good_answer,solutionMem) + getString(R.string.next_goal,nextGoal));}

            // Both bars lead to PlayIntrus1 after a correct answer, carrying the same category
            // set.
            bottomG.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(PlayQuiz3.this, PlayIntrus1.class);
                    intent.putExtra("idCategory0",idCategory0);
                    startActivity(intent);
                    finish();
                }
            });

            bottomS.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(PlayQuiz3.this, PlayIntrus1.class);
                    intent.putExtra("idCategory0",idCategory0);
                    startActivity(intent);
                    finish();
                }
            });

        }
        else {

            bottomG.setTextColor(Color.parseColor("#FF0000"));
            // Message formatted with the tapped image's category name followed by the correct one.
            bottomG.setText(getString(R.string.error_2_str,imgV.getTag(),solutionMem));

            // Counts wrong answers under erreur2, also stored as a string. commit writes
            // synchronously, so the value is saved before the user can leave the screen.
            int erreur2 = Integer.valueOf(settings.getString("erreur2", "0"))+1;
            //Sauve la mémoire des erreur2
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("erreur2", String.valueOf(erreur2));
            editor.commit();

            bottomG.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade));
            bottomG.setVisibility(View.VISIBLE);

            // After a wrong answer only the goal bar starts a new round, and the solution bar gets
            // no listener.
            bottomG.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(PlayQuiz3.this, PlayQuiz3.class);
                    intent.putExtra("idCategory0",idCategory0);
                    startActivity(intent);
                    finish();
                }
            });
        }

        // Called for all eight images, so every earlier tap listener is replaced and no image can
        // be judged a second time.
        getAnimationFinalImage(i01,imgV);
        getAnimationFinalImage(i02,imgV);
        getAnimationFinalImage(i03,imgV);
        getAnimationFinalImage(i04,imgV);
        getAnimationFinalImage(i05,imgV);
        getAnimationFinalImage(i06,imgV);
        getAnimationFinalImage(i07,imgV);
        getAnimationFinalImage(i08,imgV);

    }
    /**
     * Pulses the correct image and fades the others. Tapping the correct image then moves on to
     * PlayIntrus1 if the first tap was right, or restarts this quiz if it was wrong. The
     * other images get empty listeners, which cancel the earlier ones so they can't be answered
     * again.
     */
    public void getAnimationFinalImage(ImageView imgV1, ImageView imgV2)
    {
        // Shrinks to 95% around the centre over 800 ms; with reverse mode and infinite repeat the
        // answer image pulses between full and 95% size until the screen closes.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 0.95f,
                1f, 0.95f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);

        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        // ****** Partie animation *****
        if( (imgV1.getTag().equals(solutionMem) ) )
        {
            imgV1.startAnimation(scaleAnimation);

            imgV1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent;
                    // imgV2 is the image tapped first, so the route depends on that first answer
                    // and not on this tap.
                    if(imgV2.getTag().equals(solutionMem) ) {
                        intent = new Intent(PlayQuiz3.this, PlayIntrus1.class);
                    }
                    else {
                        intent = new Intent(PlayQuiz3.this, PlayQuiz3.class);
                    }
                    intent.putExtra("idCategory0",idCategory0);
                    startActivity(intent);
                    finish();
                }
            });
        }
        else
        {
            // Transparance
            imgV1.setAlpha(0.5f);
            imgV1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }
    }
}
