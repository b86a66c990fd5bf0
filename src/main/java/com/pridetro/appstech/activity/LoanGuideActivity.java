/*
 * Counts cash: the user enters how many pieces of each of ten denominations, from 2000 down to 1,
 * and the screen shows each row's value, the total number of pieces and the grand total. The
 * activity is the TextWatcher for all ten inputs, and any edit to any field parses all ten again,
 * so the count and value fields are rebuilt from scratch each time rather than adjusted. Empty or
 * unparsable input counts as zero.
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;

public class LoanGuideActivity extends AppCompatActivity implements TextWatcher {

    ImageView backIv;
    /**
     * One count input per denomination, in descending order from 2000 to 1.
     */
    EditText twoThousandEt, fiveHundredEt, twoHundredEt, oneHundredEt, fiftyEt, twentyEt,
            tenEt, fiveEt, twoEt, oneEt;
    /**
     * Matching value outputs, plus notesTv for the number of pieces and totalTv for the summed
     * value.
     */
    TextView twoThousandTv, fiveHundredTv, twoHundredTv, oneHundredTv, fiftyTv, twentyTv,
            tenTv, fiveTv, twoTv, oneTv, notesTv, wordsTv, totalTv;

    /**
     * Parsed piece count for each denomination, reset to 0 when its field does not parse.
     */
    int twoThousand = 0;
    int fiveHundred = 0;
    int twoHundred = 0;
    int oneHundred = 0;
    int fifty = 0;
    int twenty = 0;
    int ten = 0;
    int five = 0;
    int two = 0;
    int one = 0;
    int notes, total;
    /**
     * Value for each denomination, count times face value; total sums these.
     */
    int twoThousands = 0;
    int fiveHundreds = 0;
    int twoHundreds = 0;
    int oneHundreds = 0;
    int fiftys = 0;
    int twentys = 0;
    int tens = 0;
    int fives = 0;
    int twos = 0;
    int ones = 0;
    int words;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_guide);

        backIv = findViewById(R.id.backIv);

        backIv.setOnClickListener(v->{
            onBackPressed();
        });

        twoThousandEt = findViewById(R.id.twoThousandEt);
        fiveHundredEt = findViewById(R.id.fiveHundredEt);
        twoHundredEt = findViewById(R.id.twoHundredEt);
        oneHundredEt = findViewById(R.id.oneHundredEt);
        fiftyEt = findViewById(R.id.fiftyEt);
        twentyEt = findViewById(R.id.twentyEt);
        tenEt = findViewById(R.id.tenEt);
        fiveEt = findViewById(R.id.fiveEt);
        twoEt = findViewById(R.id.twoEt);
        oneEt = findViewById(R.id.oneEt);

        twoThousandTv = findViewById(R.id.twoThousandTv);
        fiveHundredTv = findViewById(R.id.fiveHundredTv);
        twoHundredTv = findViewById(R.id.twoHundredTv);
        oneHundredTv = findViewById(R.id.oneHundredTv);
        fiftyTv = findViewById(R.id.fiftyTv);
        twentyTv = findViewById(R.id.twentyTv);
        tenTv = findViewById(R.id.tenTv);
        fiveTv = findViewById(R.id.fiveTv);
        twoTv = findViewById(R.id.twoTv);
        oneTv = findViewById(R.id.oneTv);
        notesTv = findViewById(R.id.notesTv);
        totalTv = findViewById(R.id.totalTv);
        wordsTv = findViewById(R.id.wordsTv);

        // One watcher instance serves all ten fields, so onTextChanged cannot tell which field
        // changed and recomputes every row.
        twoThousandEt.addTextChangedListener(this);
        fiveHundredEt.addTextChangedListener(this);
        twoHundredEt.addTextChangedListener(this);
        oneHundredEt.addTextChangedListener(this);
        fiftyEt.addTextChangedListener(this);
        twentyEt.addTextChangedListener(this);
        tenEt.addTextChangedListener(this);
        fiveEt.addTextChangedListener(this);
        twoEt.addTextChangedListener(this);
        oneEt.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs after the edit has been applied, so reading the fields with getText sees the new value.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            // An empty field, a lone sign, or a count beyond int range throws
            // NumberFormatException, and the catch then shows 0 for that row. Example: entering 3
            // in the 2000 field gives twoThousands 6000 and shows "6000".
            twoThousand = Integer.parseInt(twoThousandEt.getText().toString().trim());
            twoThousands = twoThousand * 2000;
            twoThousandTv.setText(String.valueOf(twoThousand*2000));

        } catch (NumberFormatException | NullPointerException e) {
            twoThousand = 0;
            twoThousands =0;
            twoThousandTv.setText("0");
        }

        try {
            fiveHundred = Integer.parseInt(fiveHundredEt.getText().toString().trim());
            fiveHundreds = fiveHundred * 500;
            fiveHundredTv.setText(String.valueOf(fiveHundred*500));

        } catch (NumberFormatException | NullPointerException e) {
            fiveHundred = 0;
            fiveHundreds = 0;
            fiveHundredTv.setText("0");
        }

        try {
            twoHundred = Integer.parseInt(twoHundredEt.getText().toString().trim());
            twoHundreds = twoHundred * 200;
            twoHundredTv.setText(String.valueOf(twoHundred*200));

        } catch (NumberFormatException | NullPointerException e) {
            twoHundred = 0;
            twoHundreds = 0;
            twoHundredTv.setText("0");
        }

        try {
            oneHundred = Integer.parseInt(oneHundredEt.getText().toString().trim());
            oneHundreds = oneHundred * 100;
            oneHundredTv.setText(String.valueOf(oneHundred*100));

        } catch (NumberFormatException | NullPointerException e) {
            oneHundred = 0;
            oneHundreds = 0;
            oneHundredTv.setText("0");
        }

        try {
            fifty = Integer.parseInt(fiftyEt.getText().toString().trim());
            fiftys = fifty * 50;
            fiftyTv.setText(String.valueOf(fifty*50));

        } catch (NumberFormatException | NullPointerException e) {
            fifty = 0;
            fiftys = 0;
            fiftyTv.setText("0");
        }

        try {
            twenty = Integer.parseInt(twentyEt.getText().toString().trim());
            twentys = twenty * 20;
            twentyTv.setText(String.valueOf(twenty*20));

        } catch (NumberFormatException | NullPointerException e) {
            twenty = 0;
            twentys = 0;
            twentyTv.setText("0");
        }

        try {
            ten = Integer.parseInt(tenEt.getText().toString().trim());
            tens = ten * 10;
            tenTv.setText(String.valueOf(ten*10));

        } catch (NumberFormatException | NullPointerException e) {
            ten = 0;
            tens = 0;
            tenTv.setText("0");
        }

        try {
            five = Integer.parseInt(fiveEt.getText().toString().trim());
            fives = five * 5;
            fiveTv.setText(String.valueOf(five*5));

        } catch (NumberFormatException | NullPointerException e) {
            five = 0;
            fives = 0;
            fiveTv.setText("0");
        }

        try {
            two = Integer.parseInt(twoEt.getText().toString().trim());
            twos = two * 2;
            twoTv.setText(String.valueOf(two*2));

        } catch (NumberFormatException | NullPointerException e) {
            two = 0;
            twos = 0;
            twoTv.setText("0");
        }

        try {
            one = Integer.parseInt(oneEt.getText().toString().trim());
            // The face value is 1, so the count is also the value.
            ones = one;
            oneTv.setText(String.valueOf(one));

        } catch (NumberFormatException | NullPointerException e) {
            one = 0;
            ones = 0;
            oneTv.setText("0");
        }

        // Number of pieces across all denominations; with 3 in the 2000 field and 2 in the 50
        // field, this is 5.
        notes = twoThousand+fiveHundred+twoHundred+oneHundred+fifty+twenty+ten+five+two+one;
        notesTv.setText(String.valueOf(notes));

        // The same example gives 6000 + 100 = 6100.
        total = twoThousands+fiveHundreds+twoHundreds+oneHundreds+fiftys+twentys+tens+fives+twos+ones;
        totalTv.setText(String.valueOf(total));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
