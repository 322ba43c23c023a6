/*
 * Runs the car-model quiz. onCreate lists the JPG files in the image asset folder as keys split by
 * an underscore into a brand part and a model part. nextPicture draws one unused key, shows its
 * picture and brand, and fills the answer buttons with models of that brand. Taps go through
 * buttonListener to guess, which adds 100 points and advances on a right pick, or hides the button
 * and spends one of five attempts. Scores go into the database table that the records screen
 * reads. A shared-preferences flag, set once the player taps a Rate button, stops the rating
 * prompts.
 */
package com.elvara.carmodel;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so that rateGame can check and show the ad loaded here, and each onCreate replaces it
     * with a new instance.
     */
    static InterstitialAd mInterstitialAd;

    private InputStream stream;
    private AssetManager assets;
    private  List<String> carNames;
    private  List<String> rightAnswersName;
    private  List<String> answersName;
    private String rightAnswer;
    private LinearLayout[] buttonLayout;
    private  List<String>  alreadyAnswer;
    private ImageView picture;
    private Random random;
    /**
     * Score, remaining tries and the 1-based question number, which start again at 0, 5 and 1 with
     * every new instance of this activity.
     */
    protected int points = 0;
    private int attempt = 5;
    private int question = 1;
    private String RATE = "Preferences";
    Integer n = 1;
    boolean rate;
    private Handler handler;

    sql table;
    private SQLiteDatabase db;
    ContentValues values;
    SharedPreferences setting;

    TextView questionLabel;
    TextView attemptLabel;
    TextView pointLabel;
    TextView answerLabel;
    TextView brandLabel;


    View decorView;
    PopupWindow pw;

    /**
     * Called once from onCreate and again by the listener each time the ad is closed, so a new ad
     * starts loading after every showing.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        questionLabel = findViewById(R.id.question);
        attemptLabel = findViewById(R.id.attempt);
        pointLabel = findViewById(R.id.points);
        answerLabel = findViewById(R.id.answer);
        brandLabel = findViewById(R.id.brand);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        handler = new Handler();
        assets = getAssets();
        carNames = new ArrayList<>();
        try {
            // assets.list gives the file names in the image folder. Removing ".jpg" turns a name
            // such as A_B.jpg into the key A_B, and a failed listing leaves the list empty.
            String[] nameArray = assets.list("image");
            for (String name : nameArray) {
                carNames.add(name.replace (".jpg", ""));
                Collections.shuffle(carNames);
            }
        }
        catch (IOException e) {
        }
        // Keeps two copies of the names. rightAnswersName loses one key per question, so no key is
        // asked twice in one game. answersName is rebuilt and reshuffled each question as the pool
        // of wrong choices.
        rightAnswersName = new ArrayList<>();
        for ( String  answerNameRight : carNames )
            rightAnswersName.add( answerNameRight );
        answersName = new ArrayList<>();
        for ( String answerName : carNames )
            answersName.add( answerName );

        // Inserts a row with RECORD 0 on every start. values is kept, so the later score inserts
        // reuse POSITION fr3 and change only RECORD.
        table = new sql(this, "BASE", null, 1);
        db = table.getWritableDatabase();
        values = new ContentValues();
        values.put("POSITION", "fr3");
        values.put("RECORD", 0);
        db.insert("TABLE_NAME", null, values);

        setting = getSharedPreferences(RATE, MODE_PRIVATE);
        // The flag is false until one of the Rate buttons stores true under "key".
        rate = setting.getBoolean("key", false);

        nextPicture();
    }





    /**
     * Sets up one question: it refreshes the labels, removes a random key from the remaining right
     * answers and loads its picture. It then fills every button with a same-brand model and writes
     * the right model over one random button. If the picture fails to open, the previous drawable
     * stays on screen.
     */
    public void nextPicture() {

            questionLabel.setText("Question \n" + question + "/90");
            attemptLabel.setText("Attempt \n" + attempt + "/5");
            pointLabel.setText("Point \n" + points );

            answersName = new ArrayList<>();
            for ( String answerName : carNames )
                answersName.add( answerName );
            Collections.shuffle ( answersName );

            random = new Random();
            // nextInt returns a value from 0 to size minus 1. For example, with 90 keys left, i
            // falls in 0 to 89 and 89 keys remain afterwards.
            int i = random.nextInt(rightAnswersName.size());
            rightAnswer = rightAnswersName.remove( i );

            picture = findViewById(R.id.imageView);
            try {
                stream = assets.open ( "image/" + rightAnswer + ".jpg" );
                    Drawable guessPicture = Drawable.createFromStream(stream, "");
                    picture.setImageDrawable( guessPicture );
                    stream.close();
            }
            catch (IOException e) {
            }


            // The right answer is placed at row 0 or 1 and button 0, 1 or 2, so each row needs at
            // least three buttons.
            buttonLayout = new LinearLayout[2];
            buttonLayout[0] = findViewById(R.id.layout1);
            buttonLayout[1] = findViewById(R.id.layout2);
            // The right answer is seeded into the used list, so no wrong-answer button shows it
            // before it is placed.
            alreadyAnswer = new ArrayList<>();
            alreadyAnswer.add("JK");
            alreadyAnswer.add( rightAnswer );

            // Each button gets a not yet used model of the same brand as the right answer
            for (LinearLayout layout : buttonLayout) {
                for (int btn = 0; btn < layout.getChildCount(); btn++) {
                    Button button = (Button) layout.getChildAt(btn);
                    button.setOnClickListener( buttonListener );
                    int found = 0;
                    // Takes names from the front of the shuffled pool until one has the right
                    // answer's brand and is unused. Every name taken, matching or not, goes into
                    // alreadyAnswer, so the pool shrinks by one on each pass.
                    while ( found < 1 ) {
                        String answer = answersName.remove( 0 );
                        if ( split ( answer , 0 ).equals( split ( rightAnswer , 0 ) ) ) {
                            boolean used = false;
                            for ( String r : alreadyAnswer )
                                if ( answer.equals( r ) )
                                    used = true;
                            if ( ! used ) {
                                button.setText( split ( answer , 1 ) );
                                // Re-enabling the button and setting alpha to 1 undoes the hiding
                                // that a wrong guess on the previous question applied.
                                button.setEnabled( true );
                                button.setAlpha( 1 );
                                found++;
                            }
                        }
                        alreadyAnswer.add( answer );
                    }
                }
            }

            // Overwrites the chosen button with the right model, which drops the model written
            // there before. For example, layout 1 and button 2 puts the answer on the third button
            // of the second row.
            int indexRightAnswerLayout = random.nextInt(2);
            int indexRightAnswerButton = random.nextInt(3);
            Button button = (Button) buttonLayout[indexRightAnswerLayout].getChildAt(indexRightAnswerButton);
            button.setText(split(rightAnswer, 1));
        brandLabel.setText(split(rightAnswer, 0));


    }

    /**
     * A single listener is shared by every answer button, and nextPicture attaches it to each
     * button it fills.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            guess( (Button) view);
        }
    };

    /**
     * The guess is judged by the tapped button's text against the model part of the right answer,
     * not by which button holds it.
     */
    private void guess(Button clickedButton) {
        String guess = clickedButton.getText().toString();
        if (guess.equals(split(rightAnswer, 1))) {

            points += 100;
            question++;

            // The question number is already incremented here, so the rating popup can appear at
            // questions 20, 40, 60 and 80, and only while the flag is false.
            if ( question%20 == 0 ) {
                setting = getSharedPreferences(RATE, MODE_PRIVATE);
                rate = setting.getBoolean("key", false);
                if ( !rate )
                    addPopUp();
            }


            // An interstitial is shown at questions 14, 28, 42, 56, 70 and 84, but only when one
            // has finished loading.
            if ( question%14 == 0 ) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            // Reaching 91 means 90 right answers. The score is saved, the completion screen starts
            // and this screen finishes. The flash below still runs, but the question < 91 test
            // skips nextPicture.
            if (question == 91) {
                values.put("RECORD", points);
                db.insert("TABLE_NAME", null, values);
                Intent intent = new Intent(this, completeGame.class);
                startActivity(intent);
                finish();
            }
            pointLabel.setTextColor(Color.YELLOW);
            // The point label turns yellow and is posted back to white after 700 ms on the main
            // thread; the same runnable also clears answerLabel.
            handler.postDelayed(new Runnable() {
                public void run() {
                    answerLabel.setText("");
                    pointLabel.setTextColor(Color.WHITE);
                }
            }, 700);
            if (question < 91) {
                nextPicture();
            }
        }

        else {
            // Disabling the button and setting alpha to 0 hides it and blocks repeat taps until
            // nextPicture fills it again.
            clickedButton.setEnabled (false);
            clickedButton.setAlpha(0);
            attempt -=1;
            attemptLabel.setText("Attempt \n" + attempt + "/5");
            attemptLabel.setTextColor(Color.RED);
            handler.postDelayed(new Runnable() {
                public void run() {
                    attemptLabel.setTextColor(Color.WHITE);
                }
            }, 700);
            // Attempts carry over between questions and are never refilled, so the fifth wrong tap
            // in the whole game ends it. The score is saved, and players who have not rated go to
            // rateGame while the others go to endGame, both with a points extra.
            if (attempt == 0) {
                values.put("RECORD", points);
                db.insert("TABLE_NAME", null, values);

                setting = getSharedPreferences(RATE, MODE_PRIVATE);
                rate = setting.getBoolean("key", false);
                if ( !rate ) {
                    Intent intent = new Intent(this, rateGame.class);
                    intent.putExtra("points", points);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(this, endGame.class);
                    intent.putExtra("points", points);
                    startActivity(intent);
                    finish();
                }
            }

        }
    }






    private String substring (String cut) {
        return cut.substring ( 0 , cut.length () - 1 );
    }

    /**
     * Builds a light-themed alert with two buttons. Rate stores true under "key", as the popup
     * does, and opens the store page; Cancel reapplies the fullscreen flag.
     */
    public void dialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog));
        builder.setTitle("Friends !");
        builder.setMessage("If You like this game, please rate it on Google Play !\nYou can also write a review about the game !  " +
                " \nBest regards, developer.");

        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setting = getSharedPreferences(RATE, MODE_PRIVATE);
                SharedPreferences.Editor editor = setting.edit();
                editor.putBoolean("key", true);
                editor.commit();
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizgame"));
                startActivity(browser);
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {

                hideStatusBar();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Index 0 gives the brand part and 1 the model part, so A_B gives A and B. A name without an
     * underscore has no index 1, and that lookup throws ArrayIndexOutOfBoundsException.
     */
    private String split(String str, int i) {
        return str.split("_")[i];
    }
    /**
     * Reapplies the fullscreen flag on both pause and resume, for example after the store page or
     * an ad returns to this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();

        hideStatusBar();
    }

    protected void onResume() {
        super.onResume();

        hideStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper that onCreate opened and kept open for the score inserts made during
        // play.
        super.onDestroy();
        table.close();
    }

    private void hideStatusBar() {
        decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }


    /**
     * Shows the rating message in a popup that fills the screen and is anchored to the decor view.
     * Any exception while building it is printed and the quiz carries on without the popup.
     */
    private void addPopUp () {

        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.rate,findViewById(R.id.rateGame));

            pw  = new
                    PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pw.showAtLocation(decorView, Gravity.TOP, 0, 0);

            TextView textPopUp = layout.findViewById(R.id.textPopUp);
            textPopUp.setText("If You like this game, please rate it on Google Play !\n\nYou can also write a review about the game !  " +
                    " \n\nBest regards, developer.");



            Button noThanksButton = layout.findViewById(R.id.noThanksButton);
            View.OnClickListener clickOK = new View.OnClickListener() {

                public void onClick(View v) {
                    pw.dismiss();
                }
            };
            noThanksButton.setOnClickListener(clickOK);


            Button ratePopUpButton = layout.findViewById(R.id.ratePopUpButton);
            View.OnClickListener clickRate = new View.OnClickListener() {

                public void onClick(View v) {
                    // commit writes the flag synchronously, so it is stored before the store page
                    // starts and the popup closes.
                    setting = getSharedPreferences(RATE, MODE_PRIVATE);
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putBoolean("key", true);
                    editor.commit();
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizgame"));
                    startActivity(browser);
                    pw.dismiss();
                }
            };
            ratePopUpButton.setOnClickListener(clickRate);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
