/*
 * Presents a menu of loan categories. Each tile opens WebActivity with a page title under PAGE_KEY
 * and a web address under LINK_KEY. The tile listeners build the same kind of Intent and differ
 * only in those two extras, and the back arrow simply delegates to onBackPressed.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;

public class LoanTypeActivity extends AppCompatActivity {

    ImageView backIv;
    /**
     * There is one layout per loan category. Each is bound in onCreate and given a listener, so a
     * new category needs a field, a lookup and a listener here.
     */
    RelativeLayout carRly,
            homeRly,
            bikeRly,
            businessRly,
            personalRly,
            goldRly,
            creditRly,
            educationRly;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_type);

        backIv = findViewById(R.id.backIv);
        carRly = findViewById(R.id.carRly);
        homeRly = findViewById(R.id.homeRly);
        bikeRly = findViewById(R.id.bikeRly);
        businessRly = findViewById(R.id.businessRly);
        personalRly = findViewById(R.id.personalRly);
        goldRly = findViewById(R.id.goldRly);
        creditRly = findViewById(R.id.creditRly);
        educationRly = findViewById(R.id.educationRly);


        // Routes the on-screen arrow through the same path as the system back key.
        backIv.setOnClickListener(v -> {
            onBackPressed();
        });

        carRly.setOnClickListener(v -> {
            // WebActivity receives the title and address as extras, under the keys PAGE_KEY and
            // LINK_KEY that every tile below reuses.
            Intent i = new Intent(LoanTypeActivity.this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Car Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/car-loan.html");
            // With FLAG_ACTIVITY_NEW_TASK the system looks for a task matching WebActivity's
            // affinity and starts a new task only if none exists. setFlags also replaces any flags
            // set earlier on this Intent.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });


        homeRly.setOnClickListener(v -> {
            Intent i = new Intent(LoanTypeActivity.this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Home Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/home-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        bikeRly.setOnClickListener(v -> {
            Intent i = new Intent(LoanTypeActivity.this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Bike Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/two-wheeler-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        businessRly.setOnClickListener(v -> {
            Intent i = new Intent(LoanTypeActivity.this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Business Loan");
            i.putExtra("LINK_KEY", "https://www.hdfcbank.com/personal/borrow/popular-loans/business-loan");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });


        // Each remaining tile repeats the same four steps, so adding one means copying this block
        // with its own title and address.
        personalRly.setOnClickListener(v -> {
            Intent i = new Intent(LoanTypeActivity.this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Personal Loan");
            i.putExtra("LINK_KEY", "https://www.onemainfinancial.com/resources/loan-basics/what-documents-do-you-need-to-apply-for-a-personal-loan");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        goldRly.setOnClickListener(v -> {
            Intent i = new Intent(LoanTypeActivity.this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Gold Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/gold-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        creditRly.setOnClickListener(v -> {
            Intent i = new Intent(LoanTypeActivity.this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Credit Card Loan");
            i.putExtra("LINK_KEY", "https://www.hdfcbank.com/personal/borrow/popular-loans/loan-on-credit-card");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        // This is the last tile, and like the others it passes no extras beyond the title and
        // address.
        educationRly.setOnClickListener(v -> {
            Intent i = new Intent(LoanTypeActivity.this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Education Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/education-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });
    }
}
