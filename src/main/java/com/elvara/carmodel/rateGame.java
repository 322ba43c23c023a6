/*
 * Ends a game for players who have not yet chosen to rate. It shows the score from the points
 * extra and a rating request, and may show the quiz's interstitial ad. The button held in menu
 * stores true under "key" in the Preferences file, which sends later game overs to endGame, and
 * opens the store page. The other button starts a new quiz, and both buttons finish this screen.
 */
package com.elvara.carmodel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class rateGame extends AppCompatActivity {

    private TextView scored;
    private TextView rate;
    private  int point;
    Handler h;
    private Button menu;
    private Button again;
    private String RATE = "Preferences";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        point = extras.getInt("points");
        setContentView(R.layout.activity_rate_game);

        // Reads the static ad that MainActivity created, so the quiz must have run earlier in this
        // process. The ad is shown after a 100 ms delay and only if it had already loaded when
        // this check ran.
        if ( MainActivity.mInterstitialAd.isLoaded() ) {
            h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    MainActivity.mInterstitialAd.show();
                }
            }, 100);
        }
        scored = findViewById(R.id.scoredRate);
        menu = findViewById(R.id.menuRate);
        again = findViewById(R.id.againRate);
        rate = findViewById(R.id.textRate);


        scored.setText("You scored " + point + " pts ! " + "\n ");
        rate.setText("Friends !" + '\n' +
                " If You like this game, please rate it on Google Play ! "+ "\n" +
                " Best regards, developer." );


        // The "menu" button of this screen opens the store page to rate the game
        View.OnClickListener clickMenu = new View.OnClickListener() {

            public void onClick(View v) {
                // commit writes the flag synchronously, so it is stored before the store page
                // opens and this screen finishes.
                SharedPreferences setting = getSharedPreferences(RATE, MODE_PRIVATE);
                SharedPreferences.Editor editor = setting.edit();
                editor.putBoolean("key", true);
                editor.commit();
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizgame"));
                startActivity(browser);
                finish();
            }
        };


        View.OnClickListener clickAgain = new View.OnClickListener() {

            public void onClick(View v) {
                // Starting a new MainActivity resets points, attempts and the question number, and
                // finish removes this screen from the back stack.
                Intent intent = new Intent(rateGame.this , MainActivity.class);
                startActivity ( intent );
                finish();
            }
        };

        menu.setOnClickListener( clickMenu );
        again.setOnClickListener( clickAgain );

    }


}
