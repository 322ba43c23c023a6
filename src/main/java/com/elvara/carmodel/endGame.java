/*
 * Shows the final score to players who have already chosen to rate. It reads the points extra,
 * displays it in a "Try again" message and offers two buttons. One returns to the menu and the
 * other starts a new quiz, and each finishes this screen after starting the next one.
 */
package com.elvara.carmodel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class endGame extends AppCompatActivity {

    private TextView scored;
    private  int point;
    Handler h;
    private Button menu;
    private Button again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen expects the
        // points extra the quiz sends. If the bundle lacks the points key, getInt returns 0.
        point = extras.getInt("points");
        setContentView(R.layout.activity_end_game);


       scored = findViewById(R.id.scored);
        menu = findViewById(R.id.menu);
        again = findViewById(R.id.again);


        scored.setText("You scored " + point + " pts! "+ "\n \n" + "Try again ?" );

        View.OnClickListener clickMenu = new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(endGame.this, First.class);
                startActivity(intent);
                finish();
            }
        };


        View.OnClickListener clickAgain = new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(endGame.this , MainActivity.class);
                startActivity ( intent );
                finish();
            }
        };

        menu.setOnClickListener( clickMenu );
        again.setOnClickListener( clickAgain );

    }


}
