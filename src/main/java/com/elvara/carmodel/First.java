/*
 * Serves as the menu screen. It hides the status bar, loads its layout and then wires four
 * buttons. Three of them start the quiz, the records table and the help screen. The fourth sends
 * the store page address to whatever app can view it.
 */
package com.elvara.carmodel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class First extends AppCompatActivity {

    private Button play;
    private Button table;
    private Button help;
    private Button rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the status bar through the window's decor view before super.onCreate runs and
        // before the layout is set.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        play = findViewById(R.id.play);
        table = findViewById(R.id.table);
        help = findViewById(R.id.help);
        rate = findViewById(R.id.rateButton);


        View.OnClickListener clickPlay = new View.OnClickListener() {

            public void onClick(View v) {
                // Each menu listener only starts its target and never calls finish, so this menu
                // stays on the back stack under the opened screen.
                Intent intent = new Intent(First.this, MainActivity.class);
                startActivity(intent);
            }
        };
        play.setOnClickListener(clickPlay);

        View.OnClickListener clickTable = new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(First.this, Table.class);
                startActivity(intent);
            }
        };
        table.setOnClickListener(clickTable);

        View.OnClickListener clickHelp = new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(First.this, Help.class);
                startActivity(intent);
            }
        };
        help.setOnClickListener(clickHelp);

        View.OnClickListener clickRate = new View.OnClickListener() {

            public void onClick(View v) {
                // An ACTION_VIEW intent lets the system pick the app that opens the address, and
                // startActivity throws ActivityNotFoundException if no app can.
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizgame"));
                startActivity(browser);
            }
        };
        rate.setOnClickListener(clickRate);

    }


}
