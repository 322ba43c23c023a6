/*
 * Congratulates the player after all 90 questions: it sets the win message and wires the menu
 * button to start the menu screen. It does not hide the status bar, and its button does not call
 * finish.
 */
package com.elvara.carmodel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class completeGame extends AppCompatActivity {

    Button menu;
    TextView message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_game);

        message = findViewById(R.id.win);
        menu = findViewById(R.id.menuComplete);

        View.OnClickListener clickMenu = new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(completeGame.this, First.class);
                startActivity(intent);
            }
        };
        menu.setOnClickListener(clickMenu);
        message.setText("All the Car Logo guessed . \n \n You real car expert ! ");
    }
}
