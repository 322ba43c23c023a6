/*
 * Lists the best scores. It opens the same database the quiz writes to and queries every row
 * sorted by RECORD from highest to lowest. It copies the RECORD values of at most the first ten
 * rows into a list, which an ArrayAdapter shows in the list view.
 */
package com.elvara.carmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Table extends AppCompatActivity {

    int rowCount ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);

        sql table = new sql(this,"BASE",null,1);
        SQLiteDatabase db = table.getWritableDatabase();
        // Passing null for the columns and filters reads every column of every row, so the RECORD
        // 0 rows inserted at each game start are listed too.
        Cursor cursor = db.query("TABLE_NAME", null, null, null, null, null, "RECORD DESC");

        int count = cursor.getCount();
        cursor.moveToFirst();

        List<String> records = new ArrayList<>();

            // rowCount is the row count capped at ten: 3 rows give 3, and 25 rows give 10.
            if (count < 10)
                rowCount = count;
        else rowCount = 10;


            // The cursor is moved to the first row before the loop and advanced after each read,
            // so pass i reads the i-th highest record. With zero rows the loop never runs.
            for ( int i = 0 ; i < rowCount  ; i++ ) {

                String record = cursor.getString(cursor.getColumnIndex("RECORD"));
                cursor.moveToNext();
                records.add(record);

            }
            cursor.close();
            db.close();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.line, records);

            ListView listview = findViewById(R.id.activity_table);
            listview.setAdapter(adapter);

 }





}
